/*
 * Removes its URL from ActivityController.pendingUrls, so openRtsp may launch that URL again.
 */
package com.proj.sun.activity;

final class RemoveUrlRunnable implements Runnable {
    final String url;

    RemoveUrlRunnable(String url) {
        this.url = url;
    }

    @Override
    public final void run() {
        ActivityController.pendingUrls.remove(this.url);
    }
}
