/*
 * Toggles one history entry into or out of the bookmarks from its star icon, then posts index 1401
 * so the bookmark list reloads.
 */
package com.proj.sun.bkhis.ui;

import android.view.View;
import android.widget.ImageView;

import com.proj.sun.history.HistoryFacade;
import com.proj.sun.db.entity.HistoryItem;
import com.proj.sun.model.IndexedVersion;
import com.rlk.phoenix.R;

import org.greenrobot.eventbus.EventBus;

final class HistoryStarClickListener implements View.OnClickListener {

	final HistoryAdapter adapter;
	final HistoryItem item;
	
	HistoryStarClickListener(HistoryAdapter adapter, HistoryItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		HistoryItem item = this.item;
		if(item != null) {
		    // A null or empty URL counts as not present, so it goes to the insert branch.
		    boolean hasIcon = item.url != null && !item.url.equals("") && HistoryFacade.getInstance().hasIcon(adapter.context, item.url);
			if (hasIcon) {
				// When hasIcon reports the URL, it is removed through deleteByUrl and the star is
				// drawn as off.
				HistoryFacade.getInstance().deleteByUrl(adapter.context, item.url);
				((ImageView)v).setImageResource(R.drawable.bookmark_history_star_normal);
			} else {
				// Inserts under parent 1, the same folder id the bookmark list opens at.
				HistoryFacade.getInstance().insertPage(adapter.context, item.url, item.title, item.icon, 1L);
				((ImageView)v).setImageResource(R.drawable.bookmark_history_star_on);
			}
			EventBus.getDefault().post(new IndexedVersion().setIndex(1401));
		}
	}

}
