/*
 * Runs 300 ms after a press; if the press is still held, marks it long and paints its highlight.
 */
package com.proj.sun.view.hmpage.my.homelinkview;

final class PressCheckTask implements Runnable {
	final GroupDataView view;

	PressCheckTask(GroupDataView view) {
		this.view = view;
	}

	@Override
    public final void run() {
		if (view.pressed) {
			view.longPressTriggered = true;
			view.invalidateSelected();
		}
	}
}
