/*
 * Runnable whose run calls the static WebJsBridge.stopPreload, independent of which bridge it was
 * built with.
 */
package com.proj.sun.jsplugin;

final class StaticInitTask implements Runnable {
    final WebJsBridge bridge;

    StaticInitTask(WebJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        WebJsBridge.stopPreload();
    }
}
