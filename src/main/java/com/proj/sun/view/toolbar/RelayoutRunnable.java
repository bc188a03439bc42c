/*
 * Runnable that asks its toolbar container for a new layout pass.
 */
package com.proj.sun.view.toolbar;

final class RelayoutRunnable implements Runnable {
    final ToolbarContainer container;

    RelayoutRunnable(ToolbarContainer container) {
        this.container = container;
    }

    public final void run() {
        this.container.requestLayout();
    }
}
