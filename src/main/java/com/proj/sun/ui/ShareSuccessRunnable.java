/*
 * Posted to the UI thread once the picture is fully written; it reports 0, which makes
 * onShareResult open the share chooser.
 */
package com.proj.sun.ui;

final class ShareSuccessRunnable implements Runnable {
    final ShareDownloadCallback handler;

    ShareSuccessRunnable(ShareDownloadCallback shareDownloadCallback) {
        this.handler = shareDownloadCallback;
    }

    @Override
    public final void run() {
        this.handler.handler.onShareResult(0);
    }
}
