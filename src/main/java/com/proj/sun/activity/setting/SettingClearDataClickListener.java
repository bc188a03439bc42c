/*
 * Only the first tap reaches onClearData until the posted reset runs; butterknife's flag is
 * shared, so a tap on another debounced view in that window is dropped too.
 */
package com.proj.sun.activity.setting;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks to SettingActivity.onClearData.
 */
final class SettingClearDataClickListener extends DebouncingOnClickListener {
  final SettingActivity$$ViewBinder viewBinder;
  final SettingActivity activity;

  SettingClearDataClickListener(SettingActivity$$ViewBinder viewBinder, SettingActivity activity) {
    this.viewBinder = viewBinder;
    this.activity = activity;
  }

  @Override public final void doClick(View view) {
    activity.onClearData(view);
  }
}
