/*
 * Handler for the dialog's setting_not_restore button: dismisses the dialog, discards the saved
 * tabs, builds the main UI and turns lost-tab restore off.
 */
package com.proj.sun.activity;

import android.content.DialogInterface;
import android.os.Bundle;

final class RestoreNoClickListener
    implements android.content.DialogInterface.OnClickListener
{


    final Bundle savedState;
    final TabRestoreHelper helper;

    RestoreNoClickListener(TabRestoreHelper tabRestoreHelper, Bundle bundle)
    {
        super();
        helper = tabRestoreHelper;
        savedState = bundle;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        // Tabs are discarded before setupUi because setupUi opens a new tab when the tab manager
        // is empty.
        helper.activity.getTabManager().discardSavedTabs();
        helper.setupUi(savedState);
        helper.restoreSettings.setRestoreLostTabsEnabled(false);
    }
}
