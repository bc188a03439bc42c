/*
 * Checkbox listener in the restore dialog that stores the inverse of the checked state as
 * restorePageInfo; checking it stores false, so the next restoreTabs takes the branch without the
 * dialog.
 */
package com.proj.sun.activity;

import android.widget.CompoundButton;

final class RestorePromptCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final TabRestoreHelper presenter;

    RestorePromptCheckListener(TabRestoreHelper tabRestoreHelper)
    {
        super();
        presenter = tabRestoreHelper;
    }

    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        presenter.settings.setRestorePageInfo(!flag);
    }
}
