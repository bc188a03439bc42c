/*
 * Runnable that passes its stored URL to the bridge's preloadPage when it is run.
 */
package com.proj.sun.jsplugin;

final class UrlLoadTask implements Runnable {
    final WebJsBridge bridge;
    final String url;

    UrlLoadTask(WebJsBridge bridge, String url) {
        this.bridge = bridge;
        this.url = url;
    }

    @Override
    public final void run() {
        this.bridge.preloadPage(this.url);
    }
}
