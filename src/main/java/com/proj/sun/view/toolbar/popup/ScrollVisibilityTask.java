/*
 * Runnable that SuggestionListLayout.onSizeChanged posts 50 ms after a resize. It shows the
 * owner's scroll row only when the requested visibility is true and the device is in portrait,
 * hides it with GONE in every other case, and does nothing when the layout has no such row.
 */
package com.proj.sun.view.toolbar.popup;

import android.content.res.Configuration;
import android.view.View;

final class ScrollVisibilityTask implements Runnable {

  final SuggestionListLayout owner;

  final boolean visible;

  ScrollVisibilityTask(SuggestionListLayout hltHelper, final boolean isVisible) {
    owner = hltHelper;
    visible = isVisible;
  }

  @Override public final void run() {
    if (owner.scrollLayout != null) {
      int ori = owner.context.getResources().getConfiguration().orientation;
      // Orientation is read when the task runs, not when it was posted, so a rotation during the
      // delay is taken into account.
      if (visible && ori == Configuration.ORIENTATION_PORTRAIT) {
        owner.scrollLayout.setVisibility(View.VISIBLE);
      } else {
        owner.scrollLayout.setVisibility(View.GONE);
      }
    }
  }
}
