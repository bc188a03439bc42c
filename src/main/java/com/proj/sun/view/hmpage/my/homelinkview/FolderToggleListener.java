package com.proj.sun.view.hmpage.my.homelinkview;

import android.view.View;

/**
 * collapsed true means the grid is hidden. It starts false, with the grid visible.
 */
final class FolderToggleListener implements View.OnClickListener {
	final LinkGroupView linkGroupView;

	FolderToggleListener(LinkGroupView linkGroupView) {
		this.linkGroupView = linkGroupView;
	}

	@Override
    public final void onClick(View view) {
		if (linkGroupView.collapsed) {
			linkGroupView.collapsed = false;
			linkGroupView.dataView.setVisibility(View.VISIBLE);
		} else {
			linkGroupView.collapsed = true;
			linkGroupView.dataView.setVisibility(View.GONE);
		}

	}
}
