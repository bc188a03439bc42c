/*
 * Runs on the IntentService worker thread and fetches a messaging token from InstanceID. When that
 * token differs from the one saved under the preference key TOKEN, it sends the token with the
 * device ID to the push server through TokenRegistrar and subscribes it to each entry of topics.
 * The token is saved only after a successful send, so a failed run is retried the next time the
 * service starts, for example from RlkInstanceIDListenerService on a token refresh or from
 * PlayServicesUtil.
 */
package com.proj.sun.utils.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.rlk.phoenix.R;

import java.io.IOException;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    /**
     * Each name here becomes a subscription to /topics/ followed by that name.
     */
    private static final String[] topics = {"global"};
    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "RegistrationIntentService start");
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            //使用gcm提供的接口generate a Token.
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            Log.i(TAG, "GCM new Token received");

            // The empty default means no token has been saved yet, so on a first run any non-empty
            // token counts as new and gets registered.
            String oldToken = sharedPreferences.getString("TOKEN", "");
            Log.i(TAG, "GCM old Token present: " + !oldToken.isEmpty());

            DeviceInfo deviceInfo = null;
            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Without a telephony service, deviceInfo stays null and nothing is sent or saved.
            if (manager != null) {
                deviceInfo = new DeviceInfo();
                deviceInfo.deviceId         = manager.getDeviceId();
                deviceInfo.subscriberId     = manager.getSubscriberId();
                deviceInfo.line1Number      = manager.getLine1Number();
                deviceInfo.simSerialNumber  = manager.getSimSerialNumber();
                deviceInfo.networkOperator  = manager.getNetworkOperator();
            }
            if (deviceInfo != null && !oldToken.equals(token)) {
                //把新的token发送给服务器
                boolean sent = new TokenRegistrar().register(deviceInfo.deviceId,
                        getPackageName(),instanceID.getId(), token);

                //订阅话题service
                subscribeTopics(token);

                // This is reached only if subscribeTopics did not throw. An IOException there
                // jumps to the catch and skips this save even after a successful send.
                if (sent) {
                    //如果发送成功，那么把这个新的token保存起来
                    sharedPreferences.edit().putString("TOKEN", token).apply();
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
        }
    }

    private void subscribeTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic: topics) {
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }
}
