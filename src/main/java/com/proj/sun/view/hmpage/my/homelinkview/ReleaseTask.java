/*
 * Ends a press: clears pressed and repaints the cell plain, then blocks new touches until
 * ResetTouchTask runs 300 ms later.
 */
package com.proj.sun.view.hmpage.my.homelinkview;

import android.os.Handler;

final class ReleaseTask implements Runnable {
	final GroupDataView view;

	ReleaseTask(GroupDataView view) {
		this.view = view;
	}

	@Override
    public final void run() {
        view.pressed = false;
        view.invalidateSelected();
        view.touchEnabled = false;
        Handler handler = new Handler();
        handler.postDelayed(new ResetTouchTask(this), 300);


	}
}
