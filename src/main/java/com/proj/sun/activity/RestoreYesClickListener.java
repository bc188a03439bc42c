package com.proj.sun.activity;

import android.content.DialogInterface;
import android.os.Bundle;

/**
 * "Restore" choice: restores saved tabs, builds the UI, then turns lost-tab restore on for later
 * launches.
 */
final class RestoreYesClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final Bundle restorer;
    final TabRestoreHelper restorer1;

    RestoreYesClickListener(TabRestoreHelper tabRestoreHelper, Bundle bundle)
    {
        super();
        restorer1 = tabRestoreHelper;
        restorer = bundle;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        restorer1.activity.getTabManager().restoreSavedTabs();
        restorer1.setupUi(restorer);
        restorer1.restoreSettings.setRestoreLostTabsEnabled(true);
    }
}
