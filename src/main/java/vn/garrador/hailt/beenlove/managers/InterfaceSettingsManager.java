/*
 * Stores two interface choices in the app's default SharedPreferences, both reached through the
 * enum singleton get: a font file name under key font and an int under key th_c. Each getter and
 * setter looks the preferences up afresh from App.getApp(), so the enum holds no state of its own,
 * and every write goes through apply().
 */
package vn.garrador.hailt.beenlove.managers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import vn.garrador.hailt.beenlove.App;

public enum InterfaceSettingsManager {

    get;

    /******************************************************************************************************
     * GET FONT
     ******************************************************************************************************/
    public String getFont() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getApp());
        // When nothing has been stored under font, the default file name given here is returned
        // instead.
        return preferences.getString("font", "lp_pamega_script.ttf");
    }

    /******************************************************************************************************
     * PUT FONT
     ******************************************************************************************************/
    public void putFont(String fileNameFont) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getApp());
        preferences.edit()
                .putString("font", fileNameFont)
                .apply();
    }

    /******************************************************************************************************
     * GET THEME COLOR
     ******************************************************************************************************/
    public int getThemeColor() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getApp());
        // A missing th_c entry reads as 0, the same value a caller gets after storing 0.
        return preferences.getInt("th_c", 0);
    }

    /******************************************************************************************************
     * PUT THEME COLOR
     ******************************************************************************************************/
    public void putThemeColor(int position){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getApp());
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getThemeColor call right after sees the new value.
        preferences.edit()
                .putInt("th_c", position)
                .apply();
    }
}
