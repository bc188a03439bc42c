/*
 * When the InstanceID token changes, restarts RegistrationIntentService so the new token is
 * fetched and sent to the server.
 */
package com.proj.sun.utils.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class RlkInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
