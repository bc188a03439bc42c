/*
 * Closes the SettingActivity it holds on each tap; unlike the binder's listeners, it is not
 * debounced.
 */
package com.proj.sun.activity.setting;

import android.view.View;

final class SettingBackClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingBackClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
