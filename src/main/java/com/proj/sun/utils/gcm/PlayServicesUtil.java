/*
 * Checks whether Google Play services can run on this device. Only when the check returns SUCCESS
 * does it start RegistrationIntentService to get and register a messaging token; otherwise it only
 * logs.
 */
package com.proj.sun.utils.gcm;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public final class PlayServicesUtil {
    public static void checkPlayServices(Context context) {
        boolean checkPlayService = true;
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        if (result != ConnectionResult.SUCCESS) {
            // A resolvable error only logs its result code here: no resolution dialog is shown,
            // and registration is still skipped.
            if(googleAPI.isUserResolvableError(result)) {
                Log.e("RlkGcm", "Code: " + result);
            } else {
                Log.i("RlkGcm", "This device is not supported.");
            }
            checkPlayService = false;
        }

        if (checkPlayService) {
            context.startService(new Intent(context, RegistrationIntentService.class));
        } else {
            Log.e("RlkGcm", "check play service failed");
        }
    }
}
