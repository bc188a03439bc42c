/*
 * Supplies the tab pages to the ViewPager from a fixed list, bookmarks at index 0 and history at
 * index 1, with title strings in the same order. Its constructor creates both pages and also
 * stores them in the owning fragment's fields, so the fragment, its listeners and the pager share
 * the same instances.
 */
package com.proj.sun.bkhis;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.proj.sun.bkhis.ui.BookmarksFragment;
import com.proj.sun.bkhis.ui.HistoryFragment;
import com.rlk.phoenix.R;

import java.util.ArrayList;
import java.util.List;

public final class BookmarkHistoryPagerAdapter extends FragmentPagerAdapter {
	private int[] titleResIds;
	
	final BookmarkHistoryFragment fragment;
	private List<TabFragment> pages = new ArrayList();

	@Override
	public final Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when no fragment is attached under the position's
		// tag.
		return this.pages.get(position);
	}

	public BookmarkHistoryPagerAdapter(BookmarkHistoryFragment fragment, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.fragment = fragment;
		this.fragment.bookmarkFragment = new BookmarksFragment();
		pages.add(this.fragment.bookmarkFragment);
		
		this.fragment.historyFragment = new HistoryFragment();
		pages.add(this.fragment.historyFragment);
		this.titleResIds = new int[] { R.string.tab_bookmarks, R.string.tab_history };
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		return this.fragment.getResources().getString(this.titleResIds[position]);
	}

	@Override
	public final int getCount() {
		return this.pages != null ? this.pages.size() : 0;
	}
	
	public final List<TabFragment> getPages() {
		return this.pages;
	}
}
