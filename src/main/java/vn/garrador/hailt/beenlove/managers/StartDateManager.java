/*
 * Keeps the start date as a single long under key sdl in the default SharedPreferences, behind the
 * enum singleton get.
 */
package vn.garrador.hailt.beenlove.managers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import vn.garrador.hailt.beenlove.App;

public enum StartDateManager {

    get;

    /***************************************************************************************************
     * GET START DATE LONG
     ***************************************************************************************************/
    public long getStartDate() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getApp());
        // When nothing has been saved, 0 is returned, which callers cannot tell apart from a
        // stored 0.
        return preferences.getLong("sdl", 0);
    }

    /***************************************************************************************************
     * PUT START DATE LONG
     ***************************************************************************************************/
    public void putStartDate(long startDate) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getApp());
        // apply() makes the new value visible to getStartDate at once and writes it to disk in the
        // background.
        preferences.edit()
                .putLong("sdl", startDate)
                .apply();
    }

}
