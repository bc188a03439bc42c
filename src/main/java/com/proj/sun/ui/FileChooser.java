package com.proj.sun.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * Lets the user pick a file, or take a photo, for a page's file input. The pick runs as request
 * 400 and its result must come back through handleResult.
 */
public final class FileChooser {
    private final Activity activity;
    private ValueCallback<Uri[]> callback;

    public FileChooser(Activity activity) {
        this.activity = activity;
    }

    public final void start(ValueCallback<Uri[]> callback) {
        this.callback = callback;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("*/*");
        Intent chooser = Intent.createChooser(pick, null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        try {
            activity.startActivityForResult(chooser, 400);
        } catch (Exception e) {
            handleResult(Activity.RESULT_CANCELED, null);
        }
    }

    public final boolean isFinished() {
        return callback == null;
    }

    /**
     * The page gets the chosen files, or null when nothing was chosen; it is answered only once.
     */
    public final void handleResult(int resultCode, Intent data) {
        if (callback != null) {
            callback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            callback = null;
        }
    }
}
