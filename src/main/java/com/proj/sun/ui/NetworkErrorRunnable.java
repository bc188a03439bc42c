/*
 * Posted to the UI thread by ShareDownloadCallback when the request fails or gets an unsuccessful
 * response; it reports -1, which onShareResult shows as the network error message.
 */
package com.proj.sun.ui;

final class NetworkErrorRunnable implements Runnable {
    final ShareDownloadCallback handler;

    NetworkErrorRunnable(ShareDownloadCallback shareDownloadCallback) {
        this.handler = shareDownloadCallback;
    }

    @Override
    public final void run() {
        this.handler.handler.onShareResult(-1);
    }
}
