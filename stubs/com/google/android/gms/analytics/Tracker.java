/*
 * Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics), which no registry
 * here serves. It keeps the screen name and drops every hit: no analytics service is reached.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        // No analytics service: the hit is dropped.
    }
}
