/*
 * Holds the state that WallpaperDownloadTask and WallpaperResultHandler share for setting a
 * wallpaper from an image URL. setWallpaper shows a cancelable progress dialog and starts the
 * download task, which reads imageUrl, stores the bitmap and reports through resultHandler.
 * Cancelling the dialog only sets cancelled, which the task checks after the download ends.
 */
package com.proj.sun.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;

import com.rlk.phoenix.R;

public final class WallpaperSetter implements DialogInterface.OnCancelListener {

    Bitmap wallpaper;
    Handler resultHandler;
    Context context;
    String imageUrl;
    ProgressDialog progressDialog;
    /**
     * Set to false only in the constructor and to true on cancel or failure, so once true every
     * later result from this instance is -1.
     */
    boolean cancelled;

    public WallpaperSetter(Context context, String imageUrl) {
        cancelled = false;
        // Created in the constructor, so results are handled on the constructing thread's Looper.
        resultHandler = new WallpaperResultHandler(this);
        this.context = context;
        this.imageUrl = imageUrl;
    }

    public final void setWallpaper() {
        // A null imageUrl does nothing and shows no message.
        if (imageUrl != null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(context.getResources().getText(R.string.setting_wallpaper));
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(this);
            progressDialog.show();
            new WallpaperDownloadTask(this).execute();
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        cancelled = true;
    }
}
