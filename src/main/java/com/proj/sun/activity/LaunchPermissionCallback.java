/*
 * Permission callback for LaunchActivity: on grant it moves on to MainActivity, and on denial it
 * shows a toast and closes.
 */
package com.proj.sun.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.permission.request.PermissionCallback;

final class LaunchPermissionCallback
        extends PermissionCallback
{

    final LaunchActivity activity;

    LaunchPermissionCallback(LaunchActivity launchActivity)
    {
        super();
        activity = launchActivity;
    }

    @Override
    public final void onGranted()
    {
        LaunchActivity lunchactivity = activity;
        Log.d("LaunchActivity", "goMainActivity");
        // The launching intent itself is retargeted, so its action, data and extras reach
        // MainActivity unchanged; finish then removes LaunchActivity from the back stack.
        Intent it = lunchactivity.getIntent();
        it.setClassName(lunchactivity, MainActivity.class.getName());
        lunchactivity.startActivity(it);
        lunchactivity.finish();
        return;
    }

    @Override
    public final void onDenied()
    {

        // A denial closes the activity.
        Toast.makeText(activity, "some Permission is Denied,application will be closed", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
