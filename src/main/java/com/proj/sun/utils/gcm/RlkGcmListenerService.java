/*
 * Receives downstream messages from Google Cloud Messaging. For each message that carries a
 * message_id, it sends a Gcm analytics event with that ID as the action through the application's
 * tracker, then logs the sender and the payload.
 */
package com.proj.sun.utils.gcm;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.gcm.GcmListenerService;
import com.proj.sun.app.SunApp;

public class RlkGcmListenerService extends GcmListenerService {

    private Tracker tracker;
    @Override
    public void onMessageReceived(String from, Bundle data) {

        // The tracker is taken from the application once, on the first message, and reused for
        // every later message.
        if (tracker == null) {
            tracker = ((SunApp)getApplication()).getTracker();
        }

        String messageId = data.getString("message_id");
        if (messageId != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Gcm")
                    .setAction(messageId)
                    .build());
        }

        Log.d("RlkGcmListenerService", "From: " + from);
        Log.d("RlkGcmListenerService", "Data: " + data);

        if (from.startsWith("/topics/")) {
            //这是一条话题的消息
        } else {
            //只是发送给这一台设备的Message。
        }
    }
}
