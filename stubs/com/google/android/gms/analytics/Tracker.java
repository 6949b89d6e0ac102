/*
 * Stand-in for Google Analytics' Tracker (an analytics service, not served here): it logs each
 * hit it is sent, with the screen name set last.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {

    public static final String TAG = "GAv4";

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> fields = new TreeMap<String, String>(hit);
        fields.put("&tid", trackingId);
        if (screenName != null) {
            fields.put("&cd", screenName);
        }
        Log.i(TAG, "hit " + fields);
    }
}
