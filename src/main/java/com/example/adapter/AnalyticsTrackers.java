package com.example.adapter;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's analytics trackers, one for each target, made once the app has initialised them.
 */
public final class AnalyticsTrackers {

    public enum Target {
        APP
    }

    private static final String APP_TRACKING_ID = "UA-XXXXXXXX-X";
    private static AnalyticsTrackers sInstance;

    private final Map<Target, Tracker> mTrackers = new HashMap<Target, Tracker>();
    private final Context mContext;

    private AnalyticsTrackers(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized void initialize(Context context) {
        if (sInstance == null) {
            sInstance = new AnalyticsTrackers(context);
        }
    }

    public static synchronized AnalyticsTrackers getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }
        return sInstance;
    }

    public synchronized Tracker get(Target target) {
        if (!mTrackers.containsKey(target)) {
            switch (target) {
                case APP:
                    mTrackers.put(target, GoogleAnalytics.getInstance(mContext).newTracker(APP_TRACKING_ID));
                    break;
                default:
                    throw new IllegalArgumentException("Unhandled analytics target " + target);
            }
        }
        return mTrackers.get(target);
    }
}
