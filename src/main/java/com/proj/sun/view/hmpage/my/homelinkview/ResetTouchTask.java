/*
 * Runs 300 ms after a release and lets the GroupDataView accept touches again.
 */
package com.proj.sun.view.hmpage.my.homelinkview;

final class ResetTouchTask implements Runnable {
	final ReleaseTask releaseTask;

	ResetTouchTask(ReleaseTask releaseTask) {
		this.releaseTask = releaseTask;
	}

	@Override
    public final void run() {
		this.releaseTask.view.touchEnabled = true;
	}
}
