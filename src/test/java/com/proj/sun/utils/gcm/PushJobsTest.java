/*
 * Follows push registration from the app's start. The queued registration service is run directly,
 * first against a push server that is stopped, then against one that is running. The token is
 * expected in preferences only after a registration succeeds, and then only one registration is
 * made. A received message is then checked as an analytics event after the start's screen view.
 */
package com.proj.sun.utils.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.Tracker;
import com.proj.stub.server.PushServer;
import com.proj.sun.activity.AppStartTest;
import com.proj.sun.activity.MainActivity;
import com.proj.sun.app.SunApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * Push from the app's start: the started registration service registers its token with the push
 * server (the stand-in on 127.0.0.1) and keeps it only on success; a message becomes an event.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @Test
    public void startRegistersTheTokenOnceItIsTakenAndMessagesAreTracked() throws Exception {
        // Port 0 picks a free port; stopping at once leaves a url nothing listens on, so the first
        // registration fails.
        PushServer server = new PushServer(0);
        String url = server.getRegisterUrl();
        server.stop();
        System.setProperty("push.server", url);
        MainActivity main = AppStartTest.start();
        // The app start must have queued the registration service; its intent is reused for each
        // run below.
        Intent started = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // The server is down: nothing is kept, so the next run tries again.
        Robolectric.buildIntentService(RegistrationIntentService.class, started).handleIntent();
        assertEquals("", prefs.getString("TOKEN", ""));

        server = new PushServer(0);
        System.setProperty("push.server", server.getRegisterUrl());
        try {
            // Two runs, one registration: the second run is expected to find the kept token and
            // not register again.
            Robolectric.buildIntentService(RegistrationIntentService.class, started).handleIntent();
            Robolectric.buildIntentService(RegistrationIntentService.class, started).handleIntent();
            assertEquals(1, server.registrations.size());
            JSONObject sent = new JSONObject(server.registrations.get(0));
            assertEquals(main.getPackageName(), sent.getString("packageName"));
            assertEquals(sent.getString("gcmToken"), prefs.getString("TOKEN", ""));
            // The token sent is expected to end with the iid sent beside it.
            assertTrue(sent.getString("gcmToken").endsWith(sent.getString("iid")));
        } finally {
            // The server is stopped and the property cleared even on failure, so later tests don't
            // reach this url.
            server.stop();
            System.clearProperty("push.server");
        }

        Bundle message = new Bundle();
        message.putString("message_id", "m-1");
        Robolectric.buildService(RlkGcmListenerService.class).create().get().onMessageReceived("/topics/global", message);
        Tracker tracker = ((SunApp) main.getApplication()).getTracker();
        // The first hit is the start's screen view; the last is the message's event, action m-1,
        // with the screen name carried along.
        assertEquals(Map.of("type", "screenview", "screen", "MainActivity"), tracker.hits.get(0));
        assertEquals(Map.of("type", "event", "category", "Gcm", "action", "m-1", "screen", "MainActivity"),
                tracker.hits.get(tracker.hits.size() - 1));
    }
}
