/*
 * Continues a page's file-chooser request once the permission manager answers: a grant stores a
 * new FileChooser on the owning ActivityController and starts it with the page's callback, while a
 * denial hands null to that callback, so the page's chooser ends with no file.
 */
package com.proj.sun.activity;

import android.webkit.ValueCallback;

import com.permission.request.PermissionCallback;
import com.proj.sun.ui.FileChooser;

final class FileChooserPermissionCallback extends PermissionCallback {
    final ValueCallback callback;
    final ActivityController owner;

    FileChooserPermissionCallback(ActivityController activityController, ValueCallback valueCallback) {
        this.owner = activityController;
        this.callback = valueCallback;
    }

    /**
     * Each grant replaces any earlier fileChooser with a new one bound to this callback.
     */
    @Override
    public final void onGranted() {
        this.owner.fileChooser = new FileChooser(this.owner.activity);
        this.owner.fileChooser.start(this.callback);
    }

    @Override
    public final void onDenied() {
        this.callback.onReceiveValue(null);
    }
}
