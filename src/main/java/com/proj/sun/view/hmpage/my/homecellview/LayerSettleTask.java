/*
 * Runnable that calls scrollUp on the CellLayer it was given when it runs.
 */
package com.proj.sun.view.hmpage.my.homecellview;

final class LayerSettleTask implements Runnable {
    final CellLayer layer;
    LayerSettleTask(CellLayer cellLayer){
        this.layer = cellLayer;
    }

    @Override
    public final void run() {
        layer.scrollUp();
    }
}
