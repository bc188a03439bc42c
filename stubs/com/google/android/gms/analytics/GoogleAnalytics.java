// Stand-in for Google Play services analytics (GoogleAnalytics): hands out Trackers that keep their hits locally.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    // The tracker configuration resource is not read: nothing is sent anywhere.
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
