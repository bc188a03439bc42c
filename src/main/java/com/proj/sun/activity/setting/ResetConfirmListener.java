package com.proj.sun.activity.setting;

import android.content.DialogInterface;

/**
 * Confirm button of the reset dialog: restores the defaults and refreshes the rows.
 */
final class ResetConfirmListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    ResetConfirmListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SettingActivity.resetSettings(activity);
    }
}
