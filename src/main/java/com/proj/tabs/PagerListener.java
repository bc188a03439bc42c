/*
 * Default pager callbacks that do nothing; canSwipe always refuses.
 */
package com.proj.tabs;

public class PagerListener {

	void onPageSelected(int position) {

	}

	void onSwipeStart() {
		
	}

	boolean canSwipe(int dx) {
		return false;
	}

	void onSwipeMove(int dx) {
		
	}

}
