/*
 * Runs when the clear-all dialog is confirmed, reaching the history page through the click
 * listener's fragment reference; the dialog and button arguments are ignored.
 */
package com.proj.sun.bkhis;

import android.content.DialogInterface;

final class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {
	final ClearHistoryClickListener outer;

	ClearHistoryConfirmListener(ClearHistoryClickListener clickListener) {
		this.outer = clickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		outer.outer.historyFragment.clearAllHistory();
	}
}
