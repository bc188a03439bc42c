package com.proj.sun.view.toolbar;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {
    final CertificateDialogHelper dialog;

    DialogConfirmListener(CertificateDialogHelper helper) {
        this.dialog = helper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The helper drops its dialog reference, so it no longer points at a closed dialog, and
        // the page info dialog comes back.
        this.dialog.dialog = null;
        this.dialog.activity.showPageInfo(this.dialog.listener);
    }
}
