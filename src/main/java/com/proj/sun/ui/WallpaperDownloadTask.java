/*
 * AsyncTask that downloads an image, decodes it into a Bitmap and sets it as the device wallpaper,
 * working on the fields of its WallpaperSetter. doInBackground fetches over HttpURLConnection and
 * stores the decoded bitmap in owner.wallpaper. onPostExecute runs on the UI thread, dismisses the
 * progress dialog, calls WallpaperManager.setBitmap on success and sends 0 or -1 to the owner's
 * result handler. The owner's cancelled flag, which cancelling the dialog also sets, turns any
 * finished download into -1.
 */
package com.proj.sun.ui;

import android.app.WallpaperManager;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class WallpaperDownloadTask extends AsyncTask<Object, Void, Integer> {
    final WallpaperSetter owner;

    public WallpaperDownloadTask(WallpaperSetter wallpaperSetter) {
        this.owner = wallpaperSetter;
    }

    @Override
    protected final Integer doInBackground(Object[] params) {
        return downloadWallpaper();
    }

    @Override
    protected final void onPostExecute(Integer result) {
        Integer errorCode = result;
        if (owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
        // On success the bitmap reference is dropped after setBitmap. A setBitmap failure reports
        // -1 and marks the owner cancelled.
        if (errorCode.intValue() == 0) {
            WallpaperManager wpManager = WallpaperManager.getInstance(owner.context);
            try {
                wpManager.setBitmap(owner.wallpaper);
                owner.wallpaper = null;
                owner.resultHandler.sendEmptyMessage(0);
            } catch (IOException e) {
                owner.resultHandler.sendEmptyMessage(-1);
                owner.cancelled = true;
                e.printStackTrace();
            }
            return;
        }
        owner.wallpaper = null;
        owner.resultHandler.sendEmptyMessage(-1);
    }

    private Integer downloadWallpaper() {
        byte[] buffer = null;
        owner.wallpaper = null;
        HttpURLConnection conn = null;
        try {
            String urlPath = owner.imageUrl;
            URL url = new URL(urlPath);
            conn = (HttpURLConnection) url.openConnection();
            // A 5 s connect timeout; no read timeout is set.
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            // A non-200 status leaves buffer null, so buffer.length throws, and the catch below
            // marks the owner cancelled.
            if (conn.getResponseCode() == 200) {
                InputStream inputStream = conn.getInputStream();
                buffer = readStream(inputStream);
            }
            owner.wallpaper = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
        } catch (Exception e) {
            e.printStackTrace();
            owner.cancelled = true;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // The result depends only on cancelled, so a dialog cancel during the download also yields
        // -1. The flag is never reset to false after construction, so later runs with the same
        // owner report -1 as well.
        Integer result = owner.cancelled ? -1 : 0;
        return result;
    }

    /**
     * Collects the stream into memory in 1024-byte chunks until read returns -1, then closes the
     * stream and returns every byte read.
     */
    private static byte[] readStream(InputStream inputStream) throws Exception {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] tmpBuf = new byte[1024];
        while (true) {
            int len = inputStream.read(tmpBuf);
            if (len == -1) {
                inputStream.close();
                return bout.toByteArray();
            }
            bout.write(tmpBuf, 0, len);
        }
    }
}
