/*
 * List adapter for the folder rows of a BookmarkDirActivity. It reads the activity's folders list
 * on every call instead of keeping its own copy, so changes to that list appear after the next
 * redraw. Each row shows the folder title, indented by its nesting level, and a radio icon. The
 * icon is on only for the row given to setSelectedPosition. Rows are recycled, and each inflated
 * row keeps its views in a FolderViewHolder stored as its tag.
 */
package com.proj.sun.bkhis.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.proj.sun.db.entity.BookmarkItem;
import com.rlk.phoenix.R;

final class FolderListAdapter extends BaseAdapter {
	final BookmarkDirActivity activity;
	private final int indentPx;
	private Context context;
	/**
	 * -1 matches no row, so every icon is drawn unselected until a position is set.
	 */
	private int selectedPosition = -1;
	private LayoutInflater inflater;

	public FolderListAdapter(BookmarkDirActivity activity, Context ctx) {
		super();
		this.activity = activity;
		this.context = ctx;
		indentPx = ctx.getResources().getDimensionPixelSize(R.dimen.select_bookmark_folder_item_inc_left);
		inflater = LayoutInflater.from(ctx);
	}

	public final void setSelectedPosition(final int pos) {
		selectedPosition = pos;
	}

	@Override
	public final int getCount() {
		// A null folders list counts as empty, which gives zero rows.
		return activity.folders != null ? activity.folders.size() : 0;
	}

	@Override
	public final Object getItem(final int pos) {
		return activity.folders != null ? (BookmarkItem) activity.folders.get(pos) : null;
	}

	@Override
	public final long getItemId(final int pos) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0L;
	}

	@Override
	public final View getView(final int pos, final View view, final ViewGroup parent) {
		FolderViewHolder folderViewHolder;
		View convertView = view;
		// A row is inflated and its child views looked up only when there is no recycled view to
		// reuse.
		if (convertView == null) {
			folderViewHolder = new FolderViewHolder(this);
			convertView = inflater.inflate(R.layout.bookmarks_folderitem, null);
			folderViewHolder.nameView = (TextView) convertView.findViewById(R.id.foldername);
			folderViewHolder.iconView = (ImageView) convertView.findViewById(R.id.radio);
			convertView.setTag(folderViewHolder);
		} else {
			folderViewHolder = (FolderViewHolder) convertView.getTag();
		}
		folderViewHolder.nameView.setText(((BookmarkItem) activity.folders.get(pos)).title);
		// The indent is the level, capped at 8, times indentPx. With a 20px step, level 3 gives
		// 60px of left padding, and level 12 gives 160px, the same as level 8.
		folderViewHolder.nameView.setPadding(Math.min(((BookmarkItem) activity.folders.get(pos)).level, 8)
				* indentPx, folderViewHolder.nameView.getPaddingTop(), folderViewHolder.nameView.getPaddingRight(),
				folderViewHolder.nameView.getPaddingBottom());
		// A recycled row may carry the other icon, so both branches set it explicitly.
		if (pos == selectedPosition) {
			folderViewHolder.iconView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.skin_common_radio_on));
			return convertView;
		}
		folderViewHolder.iconView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.skin_common_radio_normal));
		return convertView;
	}
}
