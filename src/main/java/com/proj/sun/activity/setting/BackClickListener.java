/*
 * Debounced click handler that forwards a click to the about screen's onBack method. Only the
 * activity is used; the binder passed in is simply held.
 */
package com.proj.sun.activity.setting;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BackClickListener extends DebouncingOnClickListener {
  final AboutActivity$$ViewBinder viewBinder;
  final AboutActivity activity;

  BackClickListener(AboutActivity$$ViewBinder viewBinder, AboutActivity activity) {
    this.viewBinder = viewBinder;
    this.activity = activity;
  }

  @Override public final void doClick(View view) {
    activity.onBack(view);
  }
}
