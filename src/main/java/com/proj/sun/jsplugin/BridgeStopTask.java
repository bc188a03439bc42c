/*
 * Runnable wrapper that calls the bridge's hideLoadError when it is run, deferring that call until
 * execution.
 */
package com.proj.sun.jsplugin;

final class BridgeStopTask implements Runnable {
    final WebJsBridge bridge;

    BridgeStopTask(WebJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        this.bridge.hideLoadError();
    }
}
