/*
 * Posted to the UI thread when writing the downloaded picture fails; it reports -4, which
 * onShareResult shows as the save error.
 */
package com.proj.sun.ui;

final class SaveErrorRunnable implements Runnable {
    final ShareDownloadCallback handler;

    SaveErrorRunnable(ShareDownloadCallback shareDownloadCallback) {
        this.handler = shareDownloadCallback;
    }

    @Override
    public final void run() {
        this.handler.handler.onShareResult(-4);
    }
}
