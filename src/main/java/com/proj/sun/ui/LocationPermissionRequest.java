/*
 * Links the Android location permission to a web page's geolocation prompt. Once the app holds the
 * permission, onGranted shows a dialog asking whether the origin may use location, and its two
 * buttons answer the WebView callback through AllowLocationListener and DenyLocationListener. If
 * the app permission is refused, onDenied refuses the origin at once, without a dialog.
 */
package com.proj.sun.ui;

import android.app.AlertDialog;
import android.webkit.GeolocationPermissions;

import com.permission.request.PermissionCallback;
import com.proj.sun.view.cusdlg.CustomAlertDialog;
import com.rlk.phoenix.R;

final class LocationPermissionRequest extends PermissionCallback {
    final TabChromeClient client;
    final String origin;
    final GeolocationPermissions.Callback callback;

    LocationPermissionRequest(TabChromeClient client, String origin, GeolocationPermissions.Callback callback) {
        this.client = client;
        this.origin = origin;
        this.callback = callback;
    }

    @Override
    public final void onGranted() {
        AlertDialog.Builder builder = CustomAlertDialog.createBuilder(client.tab.activity);
        builder.setTitle(client.tab.activity.getString(R.string.gps_location));
        // Origins longer than 50 characters are shortened: a 60-character origin shows its first
        // 50 characters followed by "...", while a 50-character origin is shown unchanged.
        String str = this.origin.length() > 50 ? this.origin.subSequence(0, 50) + "..." : this.origin;
        builder.setMessage(str + client.tab.activity.getString(R.string.message_location)).setCancelable(true).setPositiveButton(client.tab.activity.getString(R.string.action_allow), new AllowLocationListener(this)).setNegativeButton(client.tab.activity.getString(R.string.action_dont_allow), new DenyLocationListener(this));
        builder.show();
    }

    @Override
    public final void onDenied() {
        // The refusal is passed with retain set to true, the same as the dialog's deny button.
        this.callback.invoke(this.origin, false, true);
    }
}
