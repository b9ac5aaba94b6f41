/*
 * Stand-in for Google Analytics' GoogleAnalytics (com.google.android.gms.analytics), which no
 * registry here serves. It hands out trackers that send nothing anywhere.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * The tracking ID is ignored in this stub, unlike the library, which binds the tracker to it.
     */
    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
