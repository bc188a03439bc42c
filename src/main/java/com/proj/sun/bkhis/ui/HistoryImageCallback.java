/*
 * Receives favicon load results for history rows. A success sets the loaded drawable, a failure
 * sets the skin's "skin_bookmark_icon_web" drawable, and a null view is ignored in both cases.
 */
package com.proj.sun.bkhis.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.skin.manager.SkinManager;
import com.proj.sun.utils.ImageLoadCallback;

final class HistoryImageCallback implements ImageLoadCallback {

	final HistoryAdapter owner;
	
	HistoryImageCallback(HistoryAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadFailed(ImageView img) {
		if (img != null) {
			img.setImageDrawable(SkinManager.getInstance().getSkinResources().getDrawable("skin_bookmark_icon_web"));
		}
	}

	@Override
	public void onLoaded(ImageView img, Drawable drawable) {
		if (img != null) {
			img.setImageDrawable(drawable);
		}
	}

}
