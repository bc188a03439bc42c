/*
 * Runs the capture editor's save or share step. doInBackground passes the file name to
 * saveImageOf, and onPostExecute, back on the main thread, treats a null result as failure and
 * shows a toast.
 */
package com.proj.sun.activity.capture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.proj.sun.model.NameHolder;
import com.rlk.phoenix.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Saves through saveImageOf off the main thread. On success it posts the path as a NameHolder or
 * opens a share chooser. The activity finishes in every outcome, failure included.
 */
final class SaveImageTask extends AsyncTask {
    final CaptureEditActivity activity;
    /**
     * True posts the saved path on the default EventBus; false sends the file to a share chooser.
     */
    boolean saveToGallery;
    String fileName;


    @Override
    protected final Object doInBackground(Object[] params) {
        return CaptureEditActivity.saveImageOf(activity, fileName);
    }

    @Override
    protected final void onPostExecute(Object param) {
        // saveImageOf must return a String path or null; any other type fails this cast.
        final String path = (String) param;
        super.onPostExecute(path);
        if (path != null) {
            if (saveToGallery) {
                EventBus.getDefault().post(new NameHolder(path));
            } else {//share
                Activity localActivity;
                final Activity self = activity;
                localActivity = activity;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                intent.setType("image/png");
                Intent outer = Intent.createChooser(intent, localActivity.getTitle());
                self.startActivity(outer);
            }
        } else {
            Toast.makeText(activity, R.string.screenshot_save_failed, Toast.LENGTH_SHORT).show();
        }
        activity.finish();
    }

    SaveImageTask(CaptureEditActivity activity, boolean saveToGallery, String fileName) {
        this.activity = activity;
        this.saveToGallery = saveToGallery;
        this.fileName = fileName;
    }
}
