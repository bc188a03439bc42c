package com.proj.sun.view.toolbar;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final CertificateDialogHelper dialog;

    DialogCancelListener(CertificateDialogHelper helper) {
        this.dialog = helper;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // The helper drops its dialog reference, so it no longer points at a closed dialog, and
        // the page info dialog comes back.
        this.dialog.dialog = null;
        this.dialog.activity.showPageInfo(this.dialog.listener);
    }
}
