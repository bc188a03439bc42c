/*
 * Camera permission callback for MainActivity: on grant it starts CaptureActivity for a result
 * under request code 500, so the scan comes back to MainActivity's onActivityResult with that
 * code; on denial it shows a short toast.
 */
package com.proj.sun.activity;

import android.content.Intent;
import android.widget.Toast;

import com.permission.request.PermissionCallback;
import com.proj.zbar.CaptureActivity;

final class CameraPermissionCallback
        extends PermissionCallback
{

    final MainActivity activity;

    CameraPermissionCallback(MainActivity mainactivity)
    {
        super();
        this.activity = mainactivity;
    }

    @Override
    public final void onGranted()
    {
        Intent intent = new Intent(activity, CaptureActivity.class);
        activity.startActivityForResult(intent, 500);
    }


    @Override
    public final void onDenied()
    {
        Toast.makeText(activity, "CAMERA Denied", Toast.LENGTH_SHORT).show();
    }
}
