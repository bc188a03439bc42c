/*
 * Restores a cell view to full opacity when run; CellClickListener posts it 400 ms after dimming a
 * tapped cell to half alpha.
 */
package com.proj.sun.view.hmpage.my.homecellview;

import android.view.View;

final class AlphaResetTask implements Runnable {
    final CellClickListener clickListener;
    final View view;
    AlphaResetTask(CellClickListener clickListener,View view){
        this.clickListener = clickListener;
        this.view = view;
    }

    @Override
    public final void run() {
        view.setAlpha(1.0f);
    }
}
