/*
 * Setting action that clears browsing data through DownloadPermissionHelper with the controller's
 * activity, but only while enabled is true; execute returns true either way.
 */
package com.proj.sun.activity;

final class ClearDataOnExitAction extends SettingAction
{

    final ActivityController controller;

    public ClearDataOnExitAction(ActivityController activitycontroller, boolean flag)
    {
        super(activitycontroller, false);
        controller = activitycontroller;

    }

    final boolean execute()
    {
        if (enabled)
        {
            DownloadPermissionHelper.clearBrowsingData(controller.activity);
        }
        return true;
    }
}
