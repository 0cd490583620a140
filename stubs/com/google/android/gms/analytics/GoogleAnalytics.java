/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics), which is not served here.
 * It sends nothing over the network: its trackers keep the hits they are sent, none while the app
 * is opted out. Only the members that the app calls.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class GoogleAnalytics {

    private static final Map<Context, GoogleAnalytics> instances = new WeakHashMap<>();

    private boolean appOptOut;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        GoogleAnalytics analytics = instances.get(app);
        if (analytics == null) {
            analytics = new GoogleAnalytics();
            instances.put(app, analytics);
        }
        return analytics;
    }

    public Tracker newTracker(String trackingId) {
        // The tracking id is ignored here, while the library's tracker sends its hits to the
        // property that id names.
        return new Tracker(this);
    }

    public boolean getAppOptOut() {
        return appOptOut;
    }

    public void setAppOptOut(boolean optOut) {
        appOptOut = optOut;
    }
}
