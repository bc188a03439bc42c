/*
 * Closes the SetDefaultActivity it was built with; every tap calls finish, with no debouncing.
 */
package com.proj.sun.activity.setting;

import android.view.View;

final class SetDefaultBackClickListener implements View.OnClickListener {
    final SetDefaultActivity activity;

    SetDefaultBackClickListener(SetDefaultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
