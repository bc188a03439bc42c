// Stand-in for the runtime-permission library's callback: told whether all asked permissions were granted.
package com.permission.request;

public abstract class PermissionCallback {
    public abstract void onGranted();

    public abstract void onDenied();
}
