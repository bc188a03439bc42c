/*
 * Copies the bundled night.skin asset into the app storage directory on a background thread, then
 * asks NightManager to load the copied file back on the main thread. Any existing copy is deleted
 * first, so the new file is written from scratch.
 */
package com.proj.sun.event;

import android.content.Context;
import android.os.AsyncTask;

import com.proj.sun.app.SunApp;
import com.proj.sun.utils.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class NightCopyTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
        return copySkinToStorage();
    }

    @Override
    protected void onPostExecute(Void result) {
        NightManager.applySkin();
    }

    private static Void copySkinToStorage() {
        String saveFile = null;
        try {
            Context ctx = SunApp.getContext();
            String path = PathUtils.getStoragePath();
            File file = new File(path + "/night.skin");
            if (file.exists()) {
                file.delete();
            }
            saveFile = path + "/night.skin";
            try (OutputStream out = new FileOutputStream(saveFile);
                 InputStream in = ctx.getAssets().open("night.skin")) {
                byte[] buffer = new byte[1024];
                // The loop ends when read returns -1 at end of stream; each pass writes only the
                // bytes actually read.
                int hasRead = in.read(buffer);
                while (hasRead > 0) {
                    out.write(buffer, 0, hasRead);
                    hasRead = in.read(buffer);
                }
                out.flush();
            }
        } catch (IOException e) {
            // An I/O failure is only logged, and onPostExecute still calls applySkin on whatever
            // file is present.
            e.printStackTrace();
        }
        return null;
    }
}
