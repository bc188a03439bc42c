// Stand-in for Google Play services analytics (Tracker): keeps every hit it is sent, readable in hits.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
    private String screenName;

    // Exceptions are reported nowhere.
    public void enableExceptionReporting(boolean enable) {
    }

    public void setScreenName(String name) {
        screenName = name;
    }

    // Keeps a copy of the hit with the current screen name.
    public synchronized void send(Map<String, String> hit) {
        Map<String, String> kept = new HashMap<String, String>(hit);
        if (screenName != null) {
            kept.put("screen", screenName);
        }
        hits.add(kept);
    }
}
