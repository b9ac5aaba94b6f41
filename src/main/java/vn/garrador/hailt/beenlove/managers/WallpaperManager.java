/*
 * Keeps two independent wallpaper settings in the default SharedPreferences: a URI string under
 * wpp1 and a resource id under wpp2, chosen by the putWallpaper overload.
 */
package vn.garrador.hailt.beenlove.managers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import vn.garrador.hailt.beenlove.App;

public enum WallpaperManager {

    get;

    public String getWallpaperString() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getApp());
        return preferences.getString("wpp1", "");
    }

    public int getWallpaperInt() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getApp());
        return preferences.getInt("wpp2", 0);
    }

    /**
     * Writing one key leaves the other untouched, so both can hold values at once, and this code
     * does not decide which one applies.
     */
    public void putWallpaper(String uri) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getApp());
        preferences.edit()
                .putString("wpp1", uri)
                .apply();
    }

    public void putWallpaper(int idRes) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getApp());
        preferences.edit()
                .putInt("wpp2", idRes)
                .apply();
    }

}
