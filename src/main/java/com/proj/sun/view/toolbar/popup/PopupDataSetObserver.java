package com.proj.sun.view.toolbar.popup;

import android.database.DataSetObserver;

/**
 * Follows the adapter: a change re-measures a showing popup, an invalidation dismisses it.
 */
final class PopupDataSetObserver extends DataSetObserver {

  final SuggestionPopup popup;

  PopupDataSetObserver(SuggestionPopup popup, byte b) {
    this.popup = popup;
  }

  @Override public final void onChanged() {
    if (popup.isShowing()) {
      popup.show();
    }
  }

  @Override public final void onInvalidated() {
    popup.dismiss();
  }
}
