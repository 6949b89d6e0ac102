/*
 * Stand-in for Kochava's Tracker (an attribution service, not served here): it logs what it is
 * configured with and each event.
 */
package com.kochava.base;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Tracker {

    public static final String TAG = "Kochava";

    private Tracker() {
    }

    public static void configure(Configuration configuration) {
        Log.i(TAG, "configure " + configuration.appGuid + " log level " + configuration.logLevel);
    }

    public static void sendEvent(Event event) {
        Log.i(TAG, "event " + event.name + " " + event.custom);
    }

    public static final class Configuration {
        private String appGuid;
        private int logLevel;

        public Configuration(Context context) {
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        public Configuration setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }
    }

    public static final class Event {
        private String name;
        private final Map<String, String> custom = new LinkedHashMap<String, String>();

        public Event(String name) {
            this.name = name;
        }

        public Event addCustom(String key, String value) {
            custom.put(key, value);
            return this;
        }

        public Event setName(String name) {
            this.name = name;
            return this;
        }
    }
}
