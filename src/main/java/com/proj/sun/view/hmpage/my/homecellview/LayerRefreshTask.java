/*
 * Runnable that calls scrollDown on the CellLayer it was given when it runs.
 */
package com.proj.sun.view.hmpage.my.homecellview;

final class LayerRefreshTask implements Runnable {
    final CellLayer layer;
    LayerRefreshTask(CellLayer cellLayer){
        this.layer = cellLayer;
    }

    @Override
    public final void run() {
        layer.scrollDown();
    }
}
