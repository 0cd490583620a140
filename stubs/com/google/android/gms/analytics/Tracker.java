/*
 * Stand-in for Google Analytics' Tracker (not served here): send() keeps each hit, with the screen
 * name set before it, in a list instead of sending it; nothing is kept while the app is opted out.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final GoogleAnalytics analytics;
    private final List<Map<String, String>> sentHits = new ArrayList<>();
    private String screenName;

    Tracker(GoogleAnalytics analytics) {
        this.analytics = analytics;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        if (!analytics.getAppOptOut()) {
            Map<String, String> hit = new HashMap<>(params);
            hit.put("&cd", screenName);
            sentHits.add(hit);
        }
    }

    /** The hits kept so far, for a check to read. */
    public List<Map<String, String>> getSentHits() {
        return sentHits;
    }
}
