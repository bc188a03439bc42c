/*
 * Text watcher that turns the edit screen's OK control back on at each text change, the reverse of
 * what EditBookmarkRefreshRunnable does.
 */
package com.proj.sun.bkhis.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class TitleTextWatcher implements TextWatcher {
	final EditBookmarkActivity activity;

	TitleTextWatcher(EditBookmarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		// Any edit enables OK, including one that leaves the text empty.
		activity.setOkEnabled(true);
	}

	@Override
	public final void afterTextChanged(final Editable s) {
	}
}
