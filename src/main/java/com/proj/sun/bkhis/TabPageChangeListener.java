/*
 * Keeps the tab header in step with the pager: it slides the underline during scrolling and, on
 * selection, updates the action buttons, the activity title and both tab icons.
 */
package com.proj.sun.bkhis;

import android.support.v4.view.ViewPager;

import com.proj.sun.activity.BHActivity;
import com.rlk.phoenix.R;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final BookmarkHistoryFragment fragment;
	
	TabPageChangeListener(BookmarkHistoryFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onPageScrollStateChanged(int state) {
	}
	
	@Override
	public final void onPageScrolled(int positionOffset, float positionOffsetPixels, int widthAndSpace) {
	    	// Per the listener contract the first argument is the page index and the third the
	    	// pixel offset: underline width 200, page 0, offset 300 gives 0 + 150 = 150.
	    	fragment.underline.setTranslationX(fragment.underline.getWidth() * positionOffset + (widthAndSpace / 2));
	}
	
	@Override
	public final void onPageSelected(int position) {
	        // The host activity must be a BHActivity, or the cast below throws.
	        fragment.updateActionButtons(position);
	        ((BHActivity) fragment.getActivity()).setTitleForTab(position);
	        if (position == 0) {
	            fragment.bookmarkIcon.setImageResource(R.drawable.skin_tab_bookmark_on);
	            fragment.historyIcon.setImageResource(R.drawable.skin_tab_history);
	        } else {
	        	fragment.bookmarkIcon.setImageResource(R.drawable.skin_tab_bookmark);
	        	fragment.historyIcon.setImageResource(R.drawable.skin_tab_history_on);
	        }
	}
}
