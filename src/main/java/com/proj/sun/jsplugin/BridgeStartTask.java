/*
 * Runnable wrapper that calls the bridge's showLoadFailure when it is run.
 */
package com.proj.sun.jsplugin;

final class BridgeStartTask implements Runnable {
    final WebJsBridge bridge;

    BridgeStartTask(WebJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        this.bridge.showLoadFailure();
    }
}
