/*
 * Shows bookmark folders as a list, lets the user walk into folders and back, and acts on single
 * bookmarks through a long-press menu. The first load comes from a delayed RefreshRunnable, which
 * queries off the main thread through LoadBookmarksTask. Later loads go through refreshList on the
 * main thread, on navigation or on EventBus events with index 1401 or 1415. currentFolderId is the
 * shared cursor: queryBookmarks reads it, item clicks and the folder button change it, and folder
 * 1 is the top level where the folder button is hidden. A long press sets selectedItem, and
 * onItemSelected reads it when a menu caption is picked.
 */
package com.proj.sun.bkhis.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.proj.sun.bkhis.TabFragment;
import com.proj.sun.bkhis.activity.EditBookmarkActivity;
import com.proj.sun.bkhis.activity.EditQuickActivity;
import com.proj.sun.bkhis.activity.ManageBookmarksActivity;
import com.proj.sun.history.HistoryFacade;
import com.proj.sun.db.entity.BookmarkItem;
import com.proj.sun.db.model.RootFolderInfo;
import com.proj.sun.model.IndexedVersion;
import com.proj.sun.model.ViewSpec;
import com.proj.sun.view.cusdlg.CustomAlertDialog;
import com.proj.sun.view.menu.ItemSelectListener;
import com.proj.sun.view.menu.MenuWindow;
import com.rlk.phoenix.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class BookmarksFragment extends TabFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
	AdapterView.OnItemLongClickListener, ItemSelectListener {

	private ListView listView;
	private TextView emptyView;
	private ImageView refreshImage;
	public BookmarkListAdapter bookmarkAdapter;

	private BookmarkItem selectedItem;

	/**
	 * Starts at 1, the top level; the folder button is hidden whenever this is 1.
	 */
	private long currentFolderId = 1L;
	
	/**
	 * Stays 0 when getRootFolder returns null. folderTitle then also stays null, and
	 * queryBookmarks only takes its plain branch.
	 */
	private long rootFolderId;
	private String folderTitle;
	
	private RelativeLayout folderButton;
	
	private View rootView;
	
	/**
	 * Runs refreshRunnable once, 300 ms after the view is created. onDestroy removes it so a
	 * pending first load does not start after the fragment is gone.
	 */
	private Handler refreshHandler = new Handler();
	
	private MenuWindow popupMenu = null;
	
	private Runnable refreshRunnable = new RefreshRunnable(this);
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_bookmarks, container, false);
		RootFolderInfo rootFolder = HistoryFacade.getInstance().getRootFolder(getActivity());
		if (rootFolder != null) {
			folderTitle = rootFolder.title;
			rootFolderId = HistoryFacade.getInstance().getFolderId(getActivity(), folderTitle);
		}
		// The adapter starts with no items; the first data arrives from the load scheduled below.
		bookmarkAdapter = new BookmarkListAdapter(getActivity(), null);
		bookmarkAdapter.setViewMode(AdapterMode.LIST);
		folderButton=(RelativeLayout)rootView.findViewById(R.id.folderbtn);
		folderButton.setOnClickListener(this);
		listView = (ListView) rootView.findViewById(R.id.scroll);
		listView.setDividerHeight(1);
		listView.setAdapter(bookmarkAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setFastScrollEnabled(true);
		emptyView = (TextView)rootView.findViewById(android.R.id.empty);
		refreshImage = (ImageView)rootView.findViewById(R.id.refresh_img);
		refreshHandler.postDelayed(refreshRunnable, 300);
		// Registration is paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
		return rootView;
	}
	
	/**
	 * Both branches stop and hide the refresh spinner; only the empty label's visibility depends
	 * on whether the adapter has rows.
	 */
	void updateEmptyState() {
		if (bookmarkAdapter.isEmpty()) {
			refreshImage.clearAnimation();
			refreshImage.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			refreshImage.clearAnimation();
			refreshImage.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * There are three cases. At folder 1 with a known root folder, the children of 1 are listed
	 * and a synthetic folder entry with id rootFolderId is placed first. At rootFolderId or
	 * rootFolderId+1, the two folders are shown as one list: the children of rootFolderId+1 first,
	 * then the root folder's entries. With rootFolderId 5, opening 5 or 6 gives the same merged
	 * list. Any other id lists its own children.
	 */
	ArrayList<BookmarkItem> queryBookmarks() {
		ArrayList<BookmarkItem> entries = null;
        if(currentFolderId == 1L && folderTitle!=null) {
        	entries = HistoryFacade.getInstance().getChildren(getActivity(), currentFolderId);
        	BookmarkItem rootItem = new BookmarkItem();
            rootItem.title = folderTitle;
            rootItem.isFolder = true;
            rootItem.id = rootFolderId;
            entries.add(0, rootItem);
        } else if(folderTitle!=null && (currentFolderId == rootFolderId || currentFolderId == rootFolderId+1L)) {
        	entries = HistoryFacade.getInstance().getFolderEntries(getActivity(), rootFolderId);
    		ArrayList<BookmarkItem> folderEntries = HistoryFacade.getInstance().getChildren(getActivity(), rootFolderId+1L);
    		entries.addAll(0, folderEntries);
        } else {
        	entries = HistoryFacade.getInstance().getChildren(getActivity(), currentFolderId);
        }
		return entries;
	}
	
	/**
	 * Unlike the first load, this queries on the calling thread, then updates the adapter and the
	 * empty state.
	 */
	private void refreshList() {
		ArrayList<BookmarkItem> entries = queryBookmarks();
		bookmarkAdapter.setItems(entries);
		bookmarkAdapter.notifyDataSetChanged();
		updateEmptyState();
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Stored so onItemSelected knows which row the chosen caption applies to.
		selectedItem = (BookmarkItem) bookmarkAdapter.getItem(position);
		// The menu window is created once and reused for later long presses.
		if(popupMenu == null) {
			popupMenu = new MenuWindow(getActivity());
		}
		String[] items = null;
		// Folders get the bm_folder_popup captions and bookmarks get bm_popup_third; the first
		// boolean passed to showAtAnchor follows the same choice.
		if (selectedItem.isFolder) {
			items = getActivity().getResources().getStringArray(R.array.bm_folder_popup);
			popupMenu.showAtAnchor(view, true, false, items);
		} else {
			items = getActivity().getResources().getStringArray(R.array.bm_popup_third);
			popupMenu.showAtAnchor(view, false, false, items);
		}
		popupMenu.list.setItemSelectListener(this);
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BookmarkItem item = (BookmarkItem) bookmarkAdapter.getItem(position);
		if (item != null) {
			// Entering a folder moves the cursor and reloads at once. Clicking a bookmark
			// broadcasts an open-in-current-tab request and closes the activity.
			if (item.isFolder) {
				currentFolderId = item.id;
				folderButton.setVisibility(View.VISIBLE);
				refreshList();
			} else {
				Intent intent = BookmarkUtils.createOpenIntent(item.url, false);
				BookmarkUtils.sendAndFinish(getActivity(), intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Goes up one level. From rootFolderId it jumps straight to 1. Otherwise getLastVisit
		// supplies the target, and a landing on rootFolderId+1 is mapped to rootFolderId so the
		// merged view keeps the root id. With rootFolderId 5, going back from a child of 6 reaches
		// 6, which becomes 5, and the next press reaches 1.
		if (v == folderButton) {
			if (currentFolderId == rootFolderId) {
				currentFolderId = 1L;
			} else {
				currentFolderId = HistoryFacade.getInstance().getLastVisit(getActivity(), currentFolderId);
				if(rootFolderId!=0 && currentFolderId == rootFolderId+1L)
					currentFolderId = rootFolderId;
			}
			refreshList();
			// The button is hidden only once navigation is back at the top level.
			if(currentFolderId == 1L)
				folderButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Passes the current folder id so the manage screen opens at the same place.
	 */
	public void openManageBookmarks() {
		Intent i = new Intent();
		i.putExtra("id", currentFolderId);
		i.setClassName(getActivity(), ManageBookmarksActivity.class.getName());
		startActivity(i);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Restores the folder button when returning inside a subfolder. The adapter is only
		// redrawn here, not queried again.
		if (currentFolderId != 1L) {
			folderButton.setVisibility(View.VISIBLE);
		}
		if (bookmarkAdapter != null) {
			bookmarkAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (refreshRunnable != null) {
			refreshHandler.removeCallbacks(refreshRunnable);
			refreshRunnable = null;
		}
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Delivered on the main thread because refreshList touches views; any index other than 1401 or
	 * 1415 is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvtBookMark(IndexedVersion evt) {
		// reload the list on bookmark change events
		switch (evt.getIndex()) {
		case 1401:
		case 1415:
			refreshList();
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvtWebViewLifeCur(ViewSpec spec) {

	}
	
	private String resolveString(int rid) {
		return getActivity().getResources().getString(rid);
	}

	@Override
	public void onItemSelected(String caption) {
		if (caption.equals(resolveString(R.string.ct_menu_open_in_new_tab_bg))) {
			Intent intent = BookmarkUtils.createOpenIntent(selectedItem.url, true);
			BookmarkUtils.sendAndFinish(getActivity(), intent);
		} else if (caption.equals(resolveString(R.string.ct_menu_remove_bookmark))) {
			// Removal waits for the dialog's OK, which goes to RemoveBookmarkListener with the
			// item captured here.
			BookmarkItem item = selectedItem;
			CustomAlertDialog.createBuilder(getActivity())
					.setTitle(R.string.ct_menu_remove_bookmark)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(getActivity().getString(R.string.delete_bookmark_warning, item.title))
					.setPositiveButton(R.string.ok, new RemoveBookmarkListener(this, item))
					.setNegativeButton(R.string.cancel, null).show();
		} else if (caption.equals(resolveString(R.string.ct_menu_edit_bookmark))) {
			BookmarkItem item = selectedItem;
			Intent i = new Intent(getActivity(), EditBookmarkActivity.class);
			// The id goes in a nested Bundle under "bookmark", and "edit_bookmark" is set to true.
			Bundle bundle = new Bundle();
			bundle.putLong("id", item.id);
			i.putExtra("bookmark", bundle);
			i.putExtra("edit_bookmark", true);
			getActivity().startActivity(i);
		} else if (caption.equals(resolveString(R.string.ct_menu_addshortcut))) {
			BookmarkItem item = selectedItem;
			// The shortcut and desktop captions both start EditQuickActivity and differ only in
			// the "type" extra, which holds the string resource id of the chosen caption.
			Intent i = new Intent(getActivity(), EditQuickActivity.class);
			i.putExtra("type", R.string.ct_menu_addshortcut);
			i.putExtra("title", item.title);
			i.putExtra("url", item.url);
			getActivity().startActivity(i);
		} else if (caption.equals(resolveString(R.string.ct_menu_sendto_desktop))) {
			BookmarkItem item = selectedItem;
			Intent i = new Intent(getActivity(), EditQuickActivity.class);
			i.putExtra("type", R.string.ct_menu_sendto_desktop);
			i.putExtra("title", item.title);
			i.putExtra("url", item.url);
			getActivity().startActivity(i);
		} else if (caption.equals(resolveString(R.string.ct_menu_rename_folder))) {
			// Renaming reuses the folder screen with isNew false and the current folder as the
			// parent.
			BookmarkUtils.openFolder(getActivity(), selectedItem, false, currentFolderId);
		} else if (caption.equals(resolveString(R.string.ct_menu_delete_root_folder))) {
			BookmarkUtils.confirmDeleteFolder(getActivity(), selectedItem.id, selectedItem.title);
		} else if (caption.equals(resolveString(R.string.ct_menu_open_in_new_tab))) {
			// This caption sends the open-in-new-window broadcast, then finishes the activity.
			Intent intent = BookmarkUtils.createOpenNewWindowIntent(selectedItem.url);
			getActivity().sendBroadcast(intent);
			getActivity().finish();
		} else if(caption.equals(resolveString(R.string.ct_menu_shareit))) {
			String title = selectedItem.title;
			String share_url = selectedItem.url;
			Resources res = getResources();
	        // The shared text is the URL followed directly by the start text, the app name and the
	        // end text; the title goes in as the subject.
	        String base = res.getString(R.string.share_content_start) + res.getString(R.string.app_name) + res.getString(R.string.share_content_end);
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TEXT, share_url+base);
			share.putExtra(Intent.EXTRA_SUBJECT, title);
			// If no app can take the chooser, the exception is caught and nothing is shown.
			try {
				getActivity().startActivity(Intent.createChooser(share, getString(R.string.choosertitle_sharevia)));
			} catch (android.content.ActivityNotFoundException ex) {
			}
		}
		if(popupMenu != null) {
			popupMenu.dismiss();
		}
	}
}
