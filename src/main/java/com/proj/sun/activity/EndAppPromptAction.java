/*
 * Setting action that writes the inverse of enabled under the end_app_prompt key in the
 * controller's preferences.
 */
package com.proj.sun.activity;

import android.content.SharedPreferences;

final class EndAppPromptAction
    extends SettingAction
{

    final ActivityController controller;

    public EndAppPromptAction(ActivityController activitycontroller, boolean flag)
    {
        super(activitycontroller, false);
        controller = activitycontroller;
    }

    public final boolean execute()
    {
        SharedPreferences.Editor editor = controller.prefs.edit();
        boolean storeValue;
        // Example: enabled false stores true and enabled true stores false; apply writes
        // asynchronously, and execute returns true either way.
        if (!enabled)
        {
            storeValue = true;
        } else
        {
            storeValue = false;
        }
        editor.putBoolean("end_app_prompt", storeValue).apply();
        return true;
    }
}
