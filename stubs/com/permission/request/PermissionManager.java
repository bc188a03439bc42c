// Stand-in for the runtime-permission library (imported as com.permission.request/.core, com.lib.permission, com.permissions.helper): asks Android and calls back granted or denied.
package com.permission.request;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PermissionManager {
    private static final int REQUEST_CODE = 1;
    private static PermissionManager instance;
    // Pending callbacks, keyed by the permissions they asked for.
    private final Map<String, PermissionCallback> pending = new HashMap<String, PermissionCallback>();

    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    // Grants at once when all are held; otherwise asks Android, and the activity forwards the answer.
    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                pending.put(Arrays.toString(permissions), callback);
                activity.requestPermissions(permissions, REQUEST_CODE);
                return;
            }
        }
        callback.onGranted();
    }

    public void onPermissionsResult(String[] permissions, int[] grantResults) {
        PermissionCallback callback = pending.remove(Arrays.toString(permissions));
        if (callback == null) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied();
                return;
            }
        }
        callback.onGranted();
    }
}
