/*
 * When run, rebuilds the menu's views and swallows any exception the rebuild throws.
 */
package com.proj.sun.view.popmenu;

final class RefreshRunnable implements Runnable {
    final PopMenu menu;

    RefreshRunnable(PopMenu menu1) {
        menu = menu1;
    }

    @Override
    public final void run() {
        try {
            PopMenu.rebuildViews(menu);
        } catch (Exception ex) {}
    }
}
