package com.proj.sun.activity;

/**
 * Clears browsing data on execute, but only while enabled is true.
 */
final class ClearDataOnExitAction extends SettingAction
{

    final ActivityController owner2;

    public ClearDataOnExitAction(ActivityController activitycontroller, boolean flag)
    {
        super(activitycontroller, false);
        owner2 = activitycontroller;

    }

    final boolean execute()
    {
        if (enabled)
        {
            DownloadPermissionHelper.clearBrowsingData(owner2.activity);
        }
        // Returns true whether or not anything was cleared.
        return true;
    }
}
