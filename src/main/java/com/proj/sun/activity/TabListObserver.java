/*
 * Observer on the tab manager's data set that refreshes the bottom toolbar's tab count on each
 * change, skipping it while bottomToolbar is null; setupUi registers it once.
 */
package com.proj.sun.activity;

import android.database.DataSetObserver;

final class TabListObserver extends DataSetObserver
{

    final TabRestoreHelper owner;

    TabListObserver(TabRestoreHelper tabRestoreHelper)
    {
        super();
        owner = tabRestoreHelper;
    }

    public final void onChanged()
    {
        if (owner.activity.bottomToolbar != null)
        {
            owner.activity.bottomToolbar.updateTabCount();
        }
    }
}
