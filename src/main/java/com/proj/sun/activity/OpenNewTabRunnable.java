package com.proj.sun.activity;

import com.proj.sun.ui.OpenSource;

/**
 * Opens the new-tab page, the same URL setupUi uses when there are no tabs.
 */
final class OpenNewTabRunnable
    implements Runnable
{

    final OpenSource source;
    final ActivityController owner;

    OpenNewTabRunnable(ActivityController activitycontroller, OpenSource opensource)
    {
        super();
        owner = activitycontroller;
        source = opensource;
        
    }

    public final void run()
    {
        // owner.activity is read when run() executes, not when the runnable is built.
        owner.activity.getTabManager().openTab("proj://newtab/", source);
    }
}
