/*
 * Hosts a two-page ViewPager, bookmarks at index 0 and history at index 1, together with two tab
 * icons, a sliding underline and three action buttons. onCreateView builds the pager adapter,
 * whose constructor creates both pages and writes them into this fragment's bookmarkFragment and
 * historyFragment fields; pages restored by the fragment manager then replace them. The listener
 * classes of this package hold a reference to this fragment and read its package-private pager,
 * icons, underline, buttons and page fields, so onCreateView must have run before any of them
 * fires.
 */
package com.proj.sun.bkhis;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.proj.sun.bkhis.ui.BookmarksFragment;
import com.proj.sun.bkhis.ui.HistoryFragment;
import com.rlk.phoenix.R;
import com.skin.manager.SkinManager;

public final class BookmarkHistoryFragment extends Fragment {
	private View rootView;
	/**
	 * Package-private so the listeners can reach the pages; set by the adapter constructor, then
	 * swapped for restored instances in onCreateView.
	 */
	BookmarksFragment bookmarkFragment;
	HistoryFragment historyFragment;
	
	ViewPager pager;
	private BookmarkHistoryPagerAdapter pagerAdapter;
	
	Button manageBookmarkButton;
	Button clearTodayHistoryButton;
	Button clearHistoryButton;
	
	// 标签页下划线
	View underline;
	
	// 标签页Icon
	ImageView bookmarkIcon;
	ImageView historyIcon;
	
	// Shows only the action button that belongs to the selected tab
	final void updateActionButtons(int position) {
		// Hiding all three first keeps a button from the previous tab from staying visible;
		// position 1 then shows clearHistory, 2 shows none, and 0 or any other value falls through
		// to manageBookmark.
		this.manageBookmarkButton.setVisibility(View.GONE);
		this.clearTodayHistoryButton.setVisibility(View.GONE);
		this.clearHistoryButton.setVisibility(View.GONE);
		if (position != 0) {
			if (position == 1) {
				this.clearHistoryButton.setVisibility(View.VISIBLE);
				return;
			}
			if (position == 2) {
				return;
			}
		}
		this.manageBookmarkButton.setVisibility(View.VISIBLE);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.bookmark_history_fragment, null);
		
		// The adapter constructor overwrites both page fields with new instances, so the restore
		// lookups below must come after it.
		this.pagerAdapter = new BookmarkHistoryPagerAdapter(this, getFragmentManager());
		// After the activity is re-created the pager finds the restored pages by its tag and shows
		// those, so the fields and the page list must point at them, not at the new ones.
		Fragment restored = getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		// instanceof also rejects null, so on a first start the freshly created page stays in
		// place.
		if (restored instanceof BookmarksFragment) {
			this.bookmarkFragment = (BookmarksFragment) restored;
			this.pagerAdapter.getPages().set(0, this.bookmarkFragment);
		}
		restored = getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
		if (restored instanceof HistoryFragment) {
			this.historyFragment = (HistoryFragment) restored;
			this.pagerAdapter.getPages().set(1, this.historyFragment);
		}
		this.pager = (ViewPager) this.rootView.findViewById(R.id.pager);
		this.pager.setAdapter(this.pagerAdapter);
		this.pager.setOnPageChangeListener(new TabPageChangeListener(this));
		// A limit of 2 keeps both pages alive while switching tabs.
		this.pager.setOffscreenPageLimit(2);
		this.pager.setCurrentItem(0);
		
		this.bookmarkIcon = (ImageView) this.rootView.findViewById(R.id.bh_bookmark_icon);
		// Icons start in the state onPageSelected gives for position 0.
		this.bookmarkIcon.setImageResource(R.drawable.skin_tab_bookmark_on);
		this.bookmarkIcon.setOnClickListener(new BookmarkTabClickListener(this));
		
		this.historyIcon = (ImageView) this.rootView.findViewById(R.id.bh_history_icon);
		this.historyIcon.setImageResource(R.drawable.skin_tab_history);
		this.historyIcon.setOnClickListener(new HistoryTabClickListener(this));
		
		this.underline = this.rootView.findViewById(R.id.underline);
		
		this.manageBookmarkButton = (Button) this.rootView.findViewById(R.id.managebookmark);
		this.clearTodayHistoryButton = (Button) this.rootView.findViewById(R.id.clearTodayHistory);
		this.clearHistoryButton = (Button) this.rootView.findViewById(R.id.clearHistory);
		this.manageBookmarkButton.setOnClickListener(new ManageBookmarkClickListener(this));
		this.clearTodayHistoryButton.setOnClickListener(new ClearTodayHistoryClickListener(this));
		this.clearHistoryButton.setOnClickListener(new ClearHistoryClickListener(this));
		
		SkinManager.getInstance();
		SkinManager.applySkin(this.rootView);
		return this.rootView;
	}
	
	public final boolean checkEmpty() {
		for (TabFragment page : this.pagerAdapter.getPages()) {
		}
		return false;
	}
}
