/*
 * Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics), which no registry
 * here serves. It drops the screen name and every hit: no analytics service is reached.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void setScreenName(String screenName) {
        // No analytics service: the screen name names no hit.
    }

    public void send(Map<String, String> hit) {
        // No analytics service: the hit is dropped.
    }
}
