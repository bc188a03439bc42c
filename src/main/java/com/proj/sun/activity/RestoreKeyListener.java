/*
 * Key listener for the restore-tabs dialog that lets one key make the do-not-restore choice, the
 * same steps as RestoreNoClickListener.
 */
package com.proj.sun.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

final class RestoreKeyListener
    implements android.content.DialogInterface.OnKeyListener
{

    final Bundle savedState;
    final TabRestoreHelper helper;

    RestoreKeyListener(TabRestoreHelper tabRestoreHelper, Bundle bundle)
    {
        super();
        helper = tabRestoreHelper;
        savedState = bundle;
    }

    public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
        // Only key code 4 with repeat count 0 acts, so repeats from a held key are ignored;
        // returning false leaves the event unconsumed.
        if (i == 4 && keyevent.getRepeatCount() == 0)
        {
            dialoginterface.dismiss();
            helper.activity.getTabManager().discardSavedTabs();
            helper.setupUi(savedState);
            helper.restoreSettings.setRestoreLostTabsEnabled(false);
        }
        return false;
    }
}
