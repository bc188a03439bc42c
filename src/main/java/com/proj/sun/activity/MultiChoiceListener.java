/*
 * Writes each checkbox toggle of the exit dialog into the SettingAction at the same index, so the
 * list order must match the dialog's item order.
 */
package com.proj.sun.activity;

import android.content.DialogInterface;

import java.util.List;

final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final List actions;
    final ActivityController owner;

    MultiChoiceListener(ActivityController activityController, List list) {
        this.owner = activityController;
        this.actions = list;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        ((SettingAction) this.actions.get(which)).enabled = isChecked;
    }
}
