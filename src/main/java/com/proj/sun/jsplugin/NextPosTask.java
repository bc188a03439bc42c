/*
 * Runnable that keeps a bridge and a position, and passes the position to WebJsBridge.applyNextPos
 * when run.
 */
package com.proj.sun.jsplugin;

final class NextPosTask implements Runnable {
    final WebJsBridge owner;
    final int position;

    NextPosTask(WebJsBridge bridge, int pos) {
        owner = bridge;
        position = pos;
    }

    @Override
    public final void run() {
        owner.applyNextPos(position);
    }
}
