/*
 * Backs the bookmark list: each row shows one BookmarkItem in one of three looks chosen by
 * viewMode, a normal row with a favicon, an edit row with an edit button, or a selection row with
 * a check image. Selection state lives in a static map from row index to Boolean and the folder
 * count in a static int; both are shared by every instance and rebuilt whenever a constructor or
 * setItems runs with a non-null list. Edit buttons and check images carry their row index as a
 * tag, which EditClickListener reads back.
 */
package com.proj.sun.bkhis.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.proj.sun.db.entity.BookmarkItem;
import com.proj.sun.utils.EventBusHelper;
import com.proj.sun.utils.ImageLoadCallback;
import com.rlk.phoenix.R;
import com.skin.manager.SkinManager;

import java.util.ArrayList;
import java.util.HashMap;

public final class BookmarkListAdapter extends BaseAdapter {
	ImageLoadCallback iconCallback;
	Context context;
	/**
	 * Static, so getFolderCount reports the count from whichever instance last set a non-null
	 * list.
	 */
	private static int folderCount;
	ArrayList<BookmarkItem> items;
	private LayoutInflater inflater;
	private int viewMode;
	/**
	 * Keys are row indices 0 to size-1; every new adapter replaces the map, so getCheckedStates
	 * returns the one built most recently.
	 */
	private static HashMap<Integer, Boolean> checkedStates;
	
	static {
		folderCount = 0;
	}
	
	public BookmarkListAdapter(Context context, ArrayList<BookmarkItem> items) {
		this.iconCallback = new IconLoadCallback(this);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		checkedStates = new HashMap();
		if (this.items != null) {
			setAllChecked(false);
			folderCount = countFolders();
		}
	}
	
	public static HashMap<Integer, Boolean> getCheckedStates() {
		return checkedStates;
	}
	
	public final void setAllChecked(boolean checked) {
		if ((this.items == null) || (checkedStates == null)) {
			return;
		}
		try {
			// Writes one entry per current row, so countChecked and selection-mode getView find a
			// key at every index; entries beyond the list size are not removed.
			int i = 0;
			for (;;) {
				if (i >= this.items.size()) {
					return;
				}
				checkedStates.put(Integer.valueOf(i), Boolean.valueOf(checked));
				i++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final int countChecked() {
		int checkedCount = 0;
		if (checkedStates != null) {
			for (int i = 0; i < this.items.size(); i++) {
				// Needs an entry for every index below the list size, since a missing key yields
				// null and booleanValue then throws.
				if (checkedStates.get(i).booleanValue()) {
					checkedCount++;
				}
			}
		}
		return checkedCount;
	}
	
	public static int getFolderCount() {
		return folderCount;
	}
	
	private int countFolders() {
		int folderCount = 0;
		if (this.items != null) {
			for (int i = 0; i < this.items.size(); i++) {
				if (this.items.get(i).isFolder) {
					folderCount++;
				}
			}
		}
		return folderCount;
	}
	
	/**
	 * Does not call notifyDataSetChanged, so the caller must do that for the list to redraw; a
	 * null list leaves the map and count untouched.
	 */
	public final void setItems(ArrayList<BookmarkItem> items) {
		this.items = items;
		if (this.items != null) {
			folderCount = countFolders();
			setAllChecked(false);
		}
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The layout is picked only when a row is first inflated, so a recycled row keeps the
		// layout of the mode it was created in.
		if (convertView == null) {
			if (this.viewMode == AdapterMode.NORMAL) {
				convertView = this.inflater.inflate(R.layout.bookmarks_listitem, null);
			} else {
				convertView = this.inflater.inflate(R.layout.bookmarks_manage_listitem, null);
			}
			holder = new ViewHolder();
			holder.favicon = ((ImageView) convertView.findViewById(R.id.favicon));
			holder.dragHandle = ((ImageView) convertView.findViewById(R.id.item_drag));
			View innerWrapper = convertView.findViewById(R.id.innerWrapper);
			holder.titleView = ((TextView) innerWrapper.findViewById(R.id.title));
			holder.urlView = ((TextView) innerWrapper.findViewById(R.id.url));
			holder.editButton = ((ImageView) convertView.findViewById(R.id.edit));
			holder.selectBox = ((ImageView) convertView.findViewById(R.id.select));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SkinManager.getInstance();
		SkinManager.applySkin(convertView);
		BookmarkItem item = this.items.get(position);
		// Only normal-mode non-folder rows request a favicon through EventBusHelper; every other
		// row gets the skin's folder drawable directly.
		if ((this.viewMode == AdapterMode.NORMAL) && (!item.isFolder)) {
			EventBusHelper.getInstance().loadImage(item.url, holder.favicon, this.iconCallback);
		} else {
			holder.favicon.setImageDrawable(SkinManager.getInstance().getSkinResources().getDrawable("skin_bookmark_icon_folder"));
		}
		BookmarkItem bookmark = this.items.get(position);
		holder.titleView.setText(bookmark.title);
		holder.urlView.setText(bookmark.url);
		holder.editButton.setTag(Integer.valueOf(position));
		holder.selectBox.setTag(Integer.valueOf(position));
		if (this.viewMode == AdapterMode.NORMAL) {
			holder.favicon.setVisibility(View.VISIBLE);
			holder.dragHandle.setVisibility(View.GONE);
			holder.selectBox.setVisibility(View.GONE);
			holder.editButton.setVisibility(View.GONE);
			if (bookmark.isFolder) {
				holder.editButton.setVisibility(View.GONE);
			}
		} else if (this.viewMode == AdapterMode.EDIT) {
			holder.dragHandle.setVisibility(View.VISIBLE);
			holder.favicon.setVisibility(View.GONE);
			holder.selectBox.setVisibility(View.GONE);
			// A type of system, in any letter case, hides the edit button in edit mode.
			if ((!TextUtils.isEmpty(bookmark.type)) && (bookmark.type.equalsIgnoreCase("system"))) {
				holder.editButton.setVisibility(View.GONE);
			} else {
				holder.editButton.setVisibility(View.VISIBLE);
			}
			if (bookmark.isFolder) {
				holder.urlView.setVisibility(View.GONE);
				holder.dragHandle.setVisibility(View.GONE);
			}
		} else {
			// Any mode other than NORMAL and EDIT is treated as selection mode, showing a check
			// image from the row's checkedStates entry.
			holder.dragHandle.setVisibility(View.GONE);
			holder.favicon.setVisibility(View.GONE);
			holder.editButton.setVisibility(View.GONE);
			if (checkedStates.get(position).booleanValue()) {
				holder.selectBox.setVisibility(View.VISIBLE);
				holder.selectBox.setImageDrawable(SkinManager.getInstance().getSkinResources().getDrawable("skin_alert_dialog_bt_check_on"));
			} else {
				holder.selectBox.setVisibility(View.VISIBLE);
				holder.selectBox.setImageDrawable(SkinManager.getInstance().getSkinResources().getDrawable("skin_alert_dialog_bt_check_off"));
			}
			if (bookmark.isFolder) {
				holder.urlView.setVisibility(View.GONE);
			}
			holder.dragHandle.setVisibility(View.GONE);
		}
		// Runs after every mode branch, so folders show their icon even in edit and selection
		// modes where the icon was hidden.
		if (bookmark.isFolder) {
			holder.favicon.setBackgroundDrawable(null);
			holder.favicon.setVisibility(View.VISIBLE);
		}
		// URL visibility is decided here last, overriding the folder cases above: a folder with a
		// non-empty url still shows it.
		if ((bookmark.url != null) && (!bookmark.url.isEmpty())) {
			holder.urlView.setVisibility(View.VISIBLE);
		} else {
			holder.urlView.setVisibility(View.GONE);
		}
		holder.dragHandle.setVisibility(View.GONE);
		
		// A new listener is attached on every bind; it reads the position from the button's tag
		// rather than capturing it.
		holder.editButton.setOnClickListener(new EditClickListener(this));
		return convertView;
	}
	
	@Override
	public final int getCount() {
		return this.items != null ? this.items.size() : 0;
	}
	
	@Override
	public final long getItemId(int position) {
		return 0L;
	}
	
	@Override
	public final Object getItem(int position) {
		if ((this.items != null) && (this.items.size() > position)) {
			return this.items.get(position);
		}
		return null;
	}
	
	public final void removeItem(BookmarkItem bookmark) {
		// List.remove(Object) drops the first equal item; checked states and folder count are not
		// recalculated.
		this.items.remove(bookmark);
		notifyDataSetChanged();
	}
	
	public final void insertItem(BookmarkItem bookmark, int position) {
		BookmarkItem itemToInsert = bookmark;
		// A null argument inserts an empty BookmarkItem; position must lie in 0..size or add
		// throws.
		if (bookmark == null) {
			itemToInsert = new BookmarkItem();
		}
		this.items.add(position, itemToInsert);
		notifyDataSetChanged();
	}
	
	public final void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}
	
	public final int getViewMode() {
		return this.viewMode;
	}
}
