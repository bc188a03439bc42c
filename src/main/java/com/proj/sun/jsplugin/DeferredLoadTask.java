/*
 * Captures a URL and a reload flag at construction and passes both unchanged to the bridge's
 * insertPage when the task runs.
 */
package com.proj.sun.jsplugin;

final class DeferredLoadTask implements Runnable {
    final WebJsBridge bridge;
    final String url;
    final boolean reload;

    DeferredLoadTask(WebJsBridge bridge, String url, boolean reload) {
        this.bridge = bridge;
        this.url = url;
        this.reload = reload;
    }

    @Override
    public final void run() {
        this.bridge.insertPage(this.url, this.reload);
    }
}
