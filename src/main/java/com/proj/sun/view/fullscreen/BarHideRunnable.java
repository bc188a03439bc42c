package com.proj.sun.view.fullscreen;

/* package */ final class BarHideRunnable implements Runnable {

	final BarController owner;

	/* package */ BarHideRunnable(BarController owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Same lock as resetCount().
		synchronized (owner) {
			if (owner.locked) {
				// Don't do anything.
			} else if (owner.visible) {
				// Only hide if visible. Hides the shown bars as a tap on the page does: the top bar
				// stays only for a tab that keeps it, and the exit button shows again.
				owner.toggle();
			}
		}
	}

}
