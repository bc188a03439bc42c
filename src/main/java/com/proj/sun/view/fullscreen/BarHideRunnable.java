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
				// Only hide if visible.
				owner.animator.cancel();
				// If pinned, only hide when the control bar reaches below the content top.
				if (!owner.pinned || owner.animator.controlBottom > owner.animator.contentTop) {
					owner.animator.setControlBottomTo(0);
				}
				owner.animator.setBottomTopTo(0);
				owner.animator.setContentTopTo(owner.topBarHeight);
				// 300 ms matches the controller's duration.
				owner.animator.animate(300L);
			}
		}
	}

}
