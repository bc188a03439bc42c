/*
 * Handler for the dialog's setting_restore button: dismisses the dialog, restores the saved tabs,
 * builds the main UI and turns lost-tab restore on.
 */
package com.proj.sun.activity;

import android.content.DialogInterface;
import android.os.Bundle;

final class RestoreYesClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final Bundle savedState;
    final TabRestoreHelper helper;

    RestoreYesClickListener(TabRestoreHelper tabRestoreHelper, Bundle bundle)
    {
        super();
        helper = tabRestoreHelper;
        savedState = bundle;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        // Restoring before setupUi lets the restored tabs fill the manager, so setupUi adds a new
        // tab only if the manager is still empty.
        helper.activity.getTabManager().restoreSavedTabs();
        helper.setupUi(savedState);
        helper.restoreSettings.setRestoreLostTabsEnabled(true);
    }
}
