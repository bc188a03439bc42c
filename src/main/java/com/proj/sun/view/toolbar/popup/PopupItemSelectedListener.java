/*
 * Listens to the suggestion list's selection. Clearing the selection does nothing.
 */
package com.proj.sun.view.toolbar.popup;

import android.view.View;
import android.widget.AdapterView;

/**
 * A real selection (by key or trackball) shows the list selector again.
 */
final class PopupItemSelectedListener implements AdapterView.OnItemSelectedListener {

  final SuggestionPopup popup;

  PopupItemSelectedListener(SuggestionPopup popup) {
    this.popup = popup;
  }

  @Override public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    SuggestionListLayout list = popup.listContainer;
    // -1 is AdapterView.INVALID_POSITION, so no real row is selected; a null container is skipped.
    if (position != -1 && list != null) {
      list.setListTouchModeEnabled(false);
    }
  }

  @Override public final void onNothingSelected(AdapterView<?> parent) {
  }
}
