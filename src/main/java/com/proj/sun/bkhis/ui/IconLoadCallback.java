/*
 * Receives the result of a row favicon load and puts the loaded drawable, or on failure the skin's
 * web-page icon, into the target ImageView; a null view is ignored.
 */
package com.proj.sun.bkhis.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.proj.sun.utils.ImageLoadCallback;
import com.skin.manager.SkinManager;

final class IconLoadCallback implements ImageLoadCallback {
	final BookmarkListAdapter adapter;

	IconLoadCallback(BookmarkListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onLoadFailed(ImageView imageView) {
		if (imageView != null) {
			imageView.setImageDrawable(SkinManager.getInstance().getSkinResources().getDrawable("skin_bookmark_icon_web"));
		}
	}

	@Override
	public final void onLoaded(ImageView imageView, Drawable drawable) {
		if (imageView != null) {
			imageView.setImageDrawable(drawable);
		}
	}
}
