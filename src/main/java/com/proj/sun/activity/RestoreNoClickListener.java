package com.proj.sun.activity;

import android.content.DialogInterface;
import android.os.Bundle;

/**
 * "Do not restore" choice: discards saved tabs, builds the UI, then turns lost-tab restore off.
 */
final class RestoreNoClickListener
    implements android.content.DialogInterface.OnClickListener
{


    final Bundle restorer;
    final TabRestoreHelper restorer1;

    RestoreNoClickListener(TabRestoreHelper tabRestoreHelper, Bundle bundle)
    {
        super();
        restorer1 = tabRestoreHelper;
        restorer = bundle;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        restorer1.activity.getTabManager().discardSavedTabs();
        restorer1.setupUi(restorer);
        restorer1.restoreSettings.setRestoreLostTabsEnabled(false);
    }
}
