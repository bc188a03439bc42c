/*
 * Holds the name and radio icon views of one folder row, so FolderListAdapter can reuse inflated
 * rows without looking them up again.
 */
package com.proj.sun.bkhis.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class FolderViewHolder {
	final FolderListAdapter adapter;
	TextView nameView;
	ImageView iconView;

	FolderViewHolder(final FolderListAdapter adapter) {
		this.adapter = adapter;
	}
}
