/*
 * Screen that lists the bookmarks in one folder. The user can open subfolders and step back up,
 * reorder items by dragging, and, in manage mode, check items and delete them together with
 * everything under them. parentId is the folder on show; each reload asks HistoryFacade.listRecent
 * for its children and refills the BookmarkListAdapter. Checks are kept in the map from the static
 * BookmarkListAdapter.getCheckedStates(), mirrored by selectedPositions and selectedCount, which
 * ManageBookmarksDeleteListener reads. A drag order is written back as visit counts when the user
 * moves to another folder. Changes are broadcast on the EventBus as an IndexedVersion with index
 * 1401.
 */
package com.proj.sun.bkhis.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.proj.sun.activity.BaseActivity;
import com.proj.sun.bkhis.ui.AdapterMode;
import com.proj.sun.bkhis.ui.BookmarkListAdapter;
import com.proj.sun.bkhis.ui.BookmarkUtils;
import com.proj.sun.bkhis.view.DragListView;
import com.proj.sun.bkhis.view.DragStateListener;
import com.proj.sun.bkhis.view.ItemMoveListener;
import com.proj.sun.bkhis.view.ItemSelectListener;
import com.proj.sun.history.HistoryFacade;
import com.proj.sun.db.entity.BookmarkItem;
import com.proj.sun.model.IndexedVersion;
import com.proj.sun.view.cusdlg.CustomAlertDialog;
import com.rlk.phoenix.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManageBookmarksActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ItemMoveListener, DragStateListener,
		ItemSelectListener {

	private RelativeLayout titleBar;
	private LinearLayout backLayout;
	private RelativeLayout titleContainer;
	private TextView titleView;
	private RelativeLayout selectAllLayout;
	private ImageView selectAllIcon;
	/**
	 * This flag is static, so every instance of the screen shares it; onCreate and resetSelection
	 * set it back to false.
	 */
	private static boolean selectAllChecked = false;
	Context context;

	private RelativeLayout folderButton;

	private DragListView listView;
	private TextView emptyView;
	private TextView newFolderButton;
	private TextView addBookmarkButton;
	private TextView addBookmarkDivider;
	private TextView importExportButton;
	private TextView deleteButton;
	private LinearLayout buttonContainer;

	/**
	 * Id of the folder whose children are listed. The value 1 is treated as the top level: the
	 * up-folder button is hidden there, and back leaves the screen.
	 */
	private long parentId = 1;
	/**
	 * Adapter positions of the checked rows in manage mode. The delete listener removes the items
	 * at these positions, so they must match the adapter's current list.
	 */
	ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
	long pendingId = 0L;
	BookmarkListAdapter adapter;
	/**
	 * Number of checked rows. It is shown in the title and compared with the adapter count to
	 * decide whether select-all appears checked.
	 */
	private long selectedCount = 0;

	/**
	 * Set once a drag moves an item. While it is true, each folder change saves the current order
	 * first.
	 */
	private boolean orderChanged = false;

	private final String browserPackage = "com.android.browser";
	private final Uri browserUri = Uri.parse("content://" + browserPackage);
	private final Uri bookmarksUri = Uri.withAppendedPath(browserUri, "bookmarks");

	String sortOrder = (new StringBuilder()).append("_id").append(" ASC").toString();

	/**
	 * Chosen from the bookmarktype extra in onCreate. MODE_LOCAL hides the editing buttons at
	 * start and again whenever manage mode is left.
	 */
	private int bookmarkMode = BookmarkMode.MODE_NORMAL;

	/**
	 * Reloads the current folder when an IndexedVersion with index 1401 or 1415 arrives; other
	 * indexes are ignored. Delivery is on the main thread, so the adapter and views can be changed
	 * directly. This screen posts 1401 itself after saving order or deleting, so it also reloads
	 * after its own changes.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvtBookMark(final IndexedVersion event) {
		switch (event.getIndex()) {
		case 1401:
		case 1415:
			reloadBookmarks();
			break;
		}
	}

	private int level = 1;
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_bookmarks);
		context = this;
		folderButton = (RelativeLayout) findViewById(R.id.folderbtn);
		folderButton.setOnClickListener(this);
		TextView titleText = (TextView) findViewById(R.id.titlebar_title);
		titleText.setText(R.string.manage_bookmark);
		LinearLayout mainTitleBar = (LinearLayout) findViewById(R.id.title_back_layout);
		mainTitleBar.setOnClickListener(new ManageBookmarksBackListener(this));
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		backLayout = (LinearLayout) findViewById(R.id.back);
		titleContainer = (RelativeLayout) findViewById(R.id.title_container);
		titleView = (TextView) findViewById(R.id.title);
		selectAllLayout = (RelativeLayout) findViewById(R.id.selectall_relative);
		selectAllIcon = (ImageView) findViewById(R.id.selectall);
		listView = (DragListView) findViewById(R.id.list);
		emptyView = (TextView) findViewById(R.id.emptyview);
		buttonContainer = (LinearLayout) findViewById(R.id.button_container);
		newFolderButton = (TextView) findViewById(R.id.newfolder);
		addBookmarkButton = (TextView) findViewById(R.id.addbookmark);
		addBookmarkDivider = (TextView) findViewById(R.id.addbookmark_rightdiver);
		importExportButton = (TextView) findViewById(R.id.importorexport);
		deleteButton = (TextView) findViewById(R.id.delete);

		// Edit mode stays off until a long press enters manage mode. The activity itself handles
		// drag moves, drag state, selection, clicks and long clicks.
		listView.setEditMode(false);
		listView.setFastScrollEnabled(false);
		listView.setOnItemMoveListener(this);
		listView.setDragStateListener(this);
		listView.setItemSelectListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		backLayout.setOnClickListener(this);
		selectAllLayout.setOnClickListener(this);
		newFolderButton.setOnClickListener(this);
		addBookmarkButton.setOnClickListener(this);
		importExportButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		// Delete starts disabled because nothing is checked yet.
		setDeleteEnabled(false);
		// The first load lists the children of folder 1, the top level.
		ArrayList<BookmarkItem> mBookmarks = HistoryFacade.getInstance().listRecent(context, parentId);
		adapter = new BookmarkListAdapter(context, mBookmarks);
		listView.setAdapter(adapter);
		adapter.setViewMode(AdapterMode.NORMAL);
		// Resets the shared static flag, which an earlier instance may have left true.
		selectAllChecked = false;

		// Shows the empty-view text instead of the list when the top folder has no items.
		updateEmptyState();
		Intent intent = getIntent();
		// A missing bookmarktype extra, or any value other than the NAME_LOCAL label, gives normal
		// mode. The local label hides every editing button and the select-all control.
		String type = intent.getStringExtra("bookmarktype");
		if (type != null) {
			if (type.equals(BookmarkType.NAME_LOCAL.toString())) {
				bookmarkMode = BookmarkMode.MODE_LOCAL;
			} else {
				bookmarkMode = BookmarkMode.MODE_NORMAL;
			}
			listView.setEditMode(false);

			if (bookmarkMode == BookmarkMode.MODE_LOCAL) {
				deleteButton.setVisibility(View.GONE);
				newFolderButton.setVisibility(View.GONE);
				addBookmarkButton.setVisibility(View.GONE);
				addBookmarkDivider.setVisibility(View.GONE);
				importExportButton.setVisibility(View.GONE);
				selectAllLayout.setVisibility(View.GONE);
			}
		} else {
			bookmarkMode = BookmarkMode.MODE_NORMAL;
		}
		// Registered after the adapter exists, because onEvtBookMark reloads into it. It is
		// unregistered in onDestroy.
		EventBus.getDefault().register(this);

	}

	/**
	 * Swaps the list for the empty-view text when the adapter has no items, so it is run after
	 * each reload.
	 */
	private void updateEmptyState() {
		if (adapter.isEmpty()) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * Queries the children of parentId again and replaces the adapter contents. Any code that
	 * changes parentId calls this to show the new folder.
	 */
	final void reloadBookmarks() {
		ArrayList<BookmarkItem> items = HistoryFacade.getInstance().listRecent(context, parentId);
		adapter.setItems(items);
		adapter.notifyDataSetChanged();
		updateEmptyState();
	}

	/**
	 * Saves the on-screen order by giving each item a visit count that falls with its position.
	 * With 4 items, row 0 gets 4, row 1 gets 3 and row 3 gets 1, so higher rows always hold higher
	 * counts.
	 */
	private void saveBookmarkOrder() {
		int count = adapter.getCount();

		try {
			for (int i = 0; i < count; i++) {
				BookmarkItem item = (BookmarkItem) adapter.getItem(i);
				if (item != null) {
					HistoryFacade.getInstance().setVisits(context, item.id, count - i);
				}
			}
		} catch (Exception err) {
			// A failure partway through leaves the earlier items updated and the later ones
			// unchanged; the event below is posted either way.
			err.printStackTrace();
		}
		// Posting 1401 tells every subscriber, this screen included, to reload.
		EventBus.getDefault().post(new IndexedVersion().setIndex(1401));
	}

	@Override
	public void onBackPressed() {
		// Back works in stages: it first leaves manage mode, then goes up one folder level, and
		// only at the top folder closes the screen.
		if (adapter.getViewMode() == AdapterMode.MANAGE) {
			adapter.setViewMode(AdapterMode.NORMAL);
			adapter.notifyDataSetChanged();
			resetSelection();
			setManageMode(false);
			titleContainer.setVisibility(View.INVISIBLE);
			titleBar.setVisibility(View.VISIBLE);
		} else if (parentId != 1) {
			// The drag order of the folder being left is saved before parentId changes, because
			// saving reads the adapter's current rows.
			if (orderChanged)
				saveBookmarkOrder();
			// The id that getLastVisit returns for the current folder becomes the new folder to
			// show.
			parentId = HistoryFacade.getInstance().getLastVisit(context, parentId);
			if (parentId == 1) {
				folderButton.setVisibility(View.GONE);
			}
			reloadBookmarks();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Clears all selection state together (the flag, the count, the position list and the
	 * adapter's checks) and redraws the select-all icon unchecked. It runs when manage mode ends,
	 * when the folder button goes up a level, and after deleting.
	 */
	final void resetSelection() {
		selectAllChecked = false;
		selectedCount = 0;
		selectedPositions.clear();
		adapter.setAllChecked(false);
		selectAllIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.skin_checkbox_all_normal));
	}

	/**
	 * Rebuilds selectedPositions from the adapter's checked-state map instead of marking rows
	 * itself, so it must run after adapter.setAllChecked. With select false it only empties the
	 * list.
	 */
	private void selectAll(boolean select) {
		selectedPositions.clear();
		if (select) {
			for (int i = 0; i < adapter.getCount(); i++) {
				if (BookmarkListAdapter.getCheckedStates().get(i)) {
					selectedPositions.add(i);
				}
			}
		}
	}

	@Override
	public void onClick(final View v) {
		if (v == folderButton) {
			selectAllIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.skin_checkbox_all_normal));
			// Order is persisted here, on back to the parent folder and when entering a subfolder.
			if (orderChanged)
				saveBookmarkOrder();

			// The folder button goes up one level as back does, but it also clears the selection.
			parentId = HistoryFacade.getInstance().getLastVisit(context, parentId);
			reloadBookmarks();
			resetSelection();
			if (parentId == 1) {
				folderButton.setVisibility(View.GONE);
			}
		} else if (v == backLayout) {
			onBackPressed();
		} else if (v == addBookmarkButton) {
			Intent intent = new Intent(this, EditBookmarkActivity.class);
			intent.putExtra("is_folder", false);
			intent.putExtra("parent", parentId);
			intent.putExtra("title", "");
			intent.putExtra("url", "http://");
			startActivity(intent);
		} else if (v == newFolderButton) {
			try {
				// Any exception from opening the folder editor is only printed.
				BookmarkUtils.openFolder(context, null, true, parentId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (v == deleteButton) {
			// Items are deleted in ManageBookmarksDeleteListener only after the user confirms;
			// cancel closes the dialog and changes nothing.
			AlertDialog.Builder builder = CustomAlertDialog.createBuilder(this);
			builder.setTitle(R.string.ct_menu_remove_bookmark);
			builder.setMessage(getString(R.string.delete_bookmark_warning_dialog));
			builder.setPositiveButton(R.string.ok, new ManageBookmarksDeleteListener(this));
			builder.setNegativeButton(R.string.cancel, null).show();
		} else if (v == selectAllLayout) {
			// Toggles select-all. Checking marks every adapter row and counts them with
			// countChecked; unchecking clears every row and sets the count to zero.
			if (!selectAllChecked) {
				selectAllChecked = true;
				adapter.setAllChecked(true);
				selectAll(true);
				selectedCount = adapter.countChecked();
				selectAllIcon.setHovered(true);
			} else {
				selectAllChecked = false;
				adapter.setAllChecked(false);
				selectAll(false);
				selectedCount = 0;
				selectAllIcon.setHovered(false);
			}
			updateSelectionCount(selectedCount);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int pos, final long id) {
		final BookmarkItem item = (BookmarkItem) adapter.getItem(pos);
		// In normal mode, tapping a folder opens it and tapping a bookmark does nothing. In manage
		// mode, a tap toggles that row's check and keeps selectedCount and selectedPositions in
		// step with the map.
		if (adapter.getViewMode() == AdapterMode.NORMAL) {
			if (item.isFolder) {
				if (orderChanged)
					saveBookmarkOrder();
				parentId = item.id;
				reloadBookmarks();
				folderButton.setVisibility(View.VISIBLE);
			}
		} else {
			try {
				if (BookmarkListAdapter.getCheckedStates().get(pos)) {
					selectedCount--;
					BookmarkListAdapter.getCheckedStates().put(pos, false);
					if (selectedPositions.contains(pos)) {
						// The cast to Object selects remove(Object), which removes the value pos
						// rather than the element at index pos.
						selectedPositions.remove((Object) pos);
					}
				} else {
					selectedCount++;
					BookmarkListAdapter.getCheckedStates().put(pos, true);
					selectedPositions.add(pos);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			updateSelectionCount(selectedCount);
			adapter.notifyDataSetChanged();
		}
	}

	private void updateSelectionCount(long counts) {
		// Select-all shows as checked only when at least one row is checked and every row is. With
		// 5 rows, a count of 5 checks it and 4 leaves it off; an empty list with a count of 0
		// never checks it.
		if (counts > 0 && counts == adapter.getCount()) {
			selectAllChecked = true;
			selectAllIcon.setHovered(true);
		} else {
			selectAllChecked = false;
			selectAllIcon.setHovered(false);
		}

		// Delete is enabled for any count above zero, and the title shows the count.
		if (counts > 0) {
			setDeleteEnabled(true);
		} else {
			setDeleteEnabled(false);
		}
		titleView.setText(getString(R.string.bookmark_manage_select, counts));
	}

	private void setDeleteEnabled(boolean isEnable) {
		if (isEnable) {
			deleteButton.setEnabled(true);
		} else {
			deleteButton.setEnabled(false);
		}
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int pos, final long id) {
		// A long press on any row enters manage mode without checking that row. It returns false,
		// so the long press is reported as not consumed.
		adapter.setViewMode(AdapterMode.MANAGE);
		adapter.notifyDataSetChanged();
		setManageMode(true);
		return false;
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Only request code 100 returning RESULT_OK reloads the list and broadcasts 1401; all
		// other results are ignored.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			reloadBookmarks();
			EventBus.getDefault().post(new IndexedVersion().setIndex(1401));
		}
	}

	/**
	 * Switches the title and button row between the manage and normal layouts. It does not change
	 * the adapter's view mode, so callers set that themselves.
	 */
	final void setManageMode(final boolean manageMode) {
		if (manageMode) {
			if (folderButton.getVisibility() == View.VISIBLE) {
				folderButton.setVisibility(View.GONE);
			}
			titleBar.setVisibility(View.INVISIBLE);
			titleContainer.setVisibility(View.VISIBLE);
			listView.setEditMode(true);
			titleView.setText(getString(R.string.bookmark_manage_select, 0));

			deleteButton.setVisibility(View.VISIBLE);
			setDeleteEnabled(false);
			newFolderButton.setVisibility(View.GONE);
			addBookmarkButton.setVisibility(View.GONE);
			addBookmarkDivider.setVisibility(View.GONE);
			importExportButton.setVisibility(View.GONE);
			selectAllLayout.setVisibility(View.VISIBLE);
		} else {
			// On leaving manage mode, the up-folder button returns only below the top folder, and
			// local mode keeps every editing button hidden.
			if (parentId != 1) {
				folderButton.setVisibility(View.VISIBLE);
			}
			listView.setEditMode(false);
			
			if(bookmarkMode == BookmarkMode.MODE_LOCAL){
				titleView.setText("bookmark_cloud_sync");
				deleteButton.setVisibility(View.GONE);
				newFolderButton.setVisibility(View.GONE);
				addBookmarkButton.setVisibility(View.GONE);
				addBookmarkDivider.setVisibility(View.GONE);
				importExportButton.setVisibility(View.GONE);
				selectAllLayout.setVisibility(View.GONE);
			}else{
				titleView.setText(R.string.manage_bookmark);
				deleteButton.setVisibility(View.GONE);
				newFolderButton.setVisibility(View.VISIBLE);
				addBookmarkButton.setVisibility(View.VISIBLE);
				addBookmarkDivider.setVisibility(View.VISIBLE);
				importExportButton.setVisibility(View.GONE);
				selectAllLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Deletes everything under folderId, depth first. For each item that listPrevious returns, it
	 * deletes the row, calls setBookmarked with true, then recurses into that item, so nested
	 * folders are emptied at any depth. folderId itself is not deleted here; the caller removes
	 * it.
	 */
	void deleteFolderTree(long folderId) {
		ArrayList<BookmarkItem> mBookmarks = HistoryFacade.getInstance().listPrevious(context, folderId);
		if (mBookmarks != null) {
			Iterator<BookmarkItem> iterator = mBookmarks.iterator();
			while (iterator.hasNext()) {
				BookmarkItem item = iterator.next();
				HistoryFacade.getInstance().deleteById(context, item.id);
				HistoryFacade.getInstance().setBookmarked(context, item.id, true);
				deleteFolderTree(item.id);
			}
		}
	}

	// methods of ItemMoveListener
	@Override
	public final void onItemMoved(int fromPosition, int toPosition) {
		// Repeats a drag in the adapter by removing the item and inserting it again at the target
		// position, then marks the order as changed so it is saved on the next folder change. A
		// drop on the item's own position is ignored.
		if (fromPosition != toPosition) {
			final BookmarkItem item = (BookmarkItem) adapter.getItem(fromPosition);
			adapter.removeItem(item);
			adapter.insertItem(item, toPosition);
			adapter.notifyDataSetChanged();
			orderChanged = true;
		}
	}

	// methods of DragStateListener
	@Override
	public final int getFolderCount() {
		// Returns the folder count from BookmarkListAdapter's static getter, or 0 before the
		// adapter has been created.
		return adapter != null ? BookmarkListAdapter.getFolderCount() : 0;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops EventBus from delivering reload events to this destroyed screen.
		EventBus.getDefault().unregister(this);
	}
}
