/*
 * Keeps a static reference to the running Application so other code can reach it through getApp.
 * It also sends Google Analytics screen-view hits through a single tracker that is created on the
 * first sendTracker call.
 */
package vn.garrador.hailt.beenlove;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class App extends Application {

    /**
     * Assigned only in onCreate, so getApp returns null until the application has been created.
     */
    private static App app;
    private Tracker tracker;
    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public static App getApp() {
        return app;
    }

    /**
     * Synchronized so that concurrent first calls cannot each build their own tracker. Every call
     * sets the screen name before sending, so each hit carries the name it was given.
     */
    public synchronized void sendTracker(String screenName) {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker("UA-XXXXXXXXX-X");
        }
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
