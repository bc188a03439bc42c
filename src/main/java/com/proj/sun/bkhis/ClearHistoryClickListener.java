/*
 * Opens a confirmation dialog for clearing all history; the positive button hands off to
 * ClearHistoryConfirmListener, and the negative button gets no listener of its own.
 */
package com.proj.sun.bkhis;

import android.view.View;

import com.proj.sun.view.cusdlg.CustomAlertDialog;
import com.rlk.phoenix.R;

final class ClearHistoryClickListener implements View.OnClickListener {
	final BookmarkHistoryFragment outer;

	ClearHistoryClickListener(BookmarkHistoryFragment fragment) {
		this.outer = fragment;
	}

	@Override
	public final void onClick(View view) {
		CustomAlertDialog.createBuilder(this.outer.getActivity())
		.setTitle(R.string.history_clear_all)
		.setMessage(R.string.query_history_clear_all)
		.setPositiveButton(R.string.ok, new ClearHistoryConfirmListener(this))
		.setNegativeButton(R.string.pic_cancel, null).show();
	}
}
