package com.proj.sun.activity;

import android.Manifest;
import android.os.Bundle;

import com.permission.request.PermissionManager;

/**
 * The launcher: asks for storage, which downloads, screenshots and the night skin use, and
 * LaunchPermissionCallback then opens MainActivity.
 */
public class LaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionManager.getInstance().requestPermissions(this,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new LaunchPermissionCallback(this));
    }
}
