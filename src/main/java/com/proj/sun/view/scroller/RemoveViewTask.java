/*
 * Deferred removal posted by PageScrollView.hide; when run, it detaches the panel from its
 * contentLayout.
 */
package com.proj.sun.view.scroller;

final class RemoveViewTask implements Runnable {
    RemoveViewTask(PageScrollView pscrol) {
        owner = pscrol;
    }

    private final PageScrollView owner;

    @Override
    public final void run() {
        owner.contentLayout.removeView(owner);
    }
}
