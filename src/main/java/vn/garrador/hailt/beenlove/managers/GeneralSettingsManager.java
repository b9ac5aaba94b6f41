/*
 * Stores one boolean flag under key sfz in the app's default SharedPreferences, reached through
 * the enum singleton get; ListAnniversary reads it to decide whether its day count starts at zero
 * or at one.
 */
package vn.garrador.hailt.beenlove.managers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import vn.garrador.hailt.beenlove.App;

public enum  GeneralSettingsManager {

    get;

    public boolean isStartFromZero() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getApp());
        return preferences.getBoolean("sfz", false);
    }

    public void putStartFromZero(Boolean startFromZero) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getApp());
        preferences.edit()
                .putBoolean("sfz", startFromZero)
                .apply();
    }

}
