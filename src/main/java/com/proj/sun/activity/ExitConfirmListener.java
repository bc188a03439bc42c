package com.proj.sun.activity;

import android.content.DialogInterface;

import java.util.List;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
    final List actions;
    final ActivityController owner;

    ExitConfirmListener(ActivityController activityController, List list) {
        this.owner = activityController;
        this.actions = list;
    }

    /**
     * Calls execute on every action, checked or not, in list order, and only then exits the app.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        for (int i = 0; i < this.actions.size(); i++) {
            ((SettingAction) this.actions.get(i)).execute();
        }
        this.owner.exitApp();
    }
}
