/*
 * Stores profile data for two parallel slots, numbered 1 and 2: for each slot an avatar string, a
 * nickname and a shape name, six String values in the app's default SharedPreferences. Everything
 * goes through the enum singleton get, and each method fetches the preferences from App.getApp()
 * when called, so the enum keeps no state and values are shared with every other reader of the
 * same preferences. Setters use apply(), which updates memory at once and writes to disk later.
 */
package vn.garrador.hailt.beenlove.managers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import vn.garrador.hailt.beenlove.App;
import vn.garrador.hailt.beenlove.R;

public enum  ProfileManager {

    /**
     * The single enum constant is the only instance; the JVM creates it once, when the enum is
     * first used.
     */
    get;

    /***************************************************************************************************
     * GET AVATAR 1
     ***************************************************************************************************/
    public String getAva1() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getApp());
        // An unset avatar reads as the empty string rather than null, so it can be detected by
        // checking for emptiness without a null check.
        return preferences.getString("ava1", "");
    }

    /***************************************************************************************************
     * PUT AVATAR 1
     ***************************************************************************************************/
    public void putAva1(String ava1) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getApp());
        // Passing null to putString removes the key, after which getAva1 falls back to the empty
        // string again.
        preferences.edit()
                .putString("ava1", ava1)
                .apply();
    }

    /***************************************************************************************************
     * GET AVATAR 2
     ***************************************************************************************************/
    public String getAva2() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getApp());
        // Same rules as slot 1 under its own key ava2, so the two avatars never overwrite each
        // other.
        return preferences.getString("ava2", "");
    }

    /***************************************************************************************************
     * PUT AVATAR 2
     ***************************************************************************************************/
    public void putAva2(String ava2) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getApp());
        preferences.edit()
                .putString("ava2", ava2)
                .apply();
    }

    /***************************************************************************************************
     * GET NICKNAME 1
     ***************************************************************************************************/
    public String getNickname1() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getApp());
        // Nicknames default to the empty string when unset.
        return preferences.getString("nn1", "");
    }

    /***************************************************************************************************
     * PUT NICKNAME 1
     ***************************************************************************************************/
    public void putNickname1(String nickname1) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getApp());
        preferences.edit()
                .putString("nn1", nickname1)
                .apply();
    }

    /***************************************************************************************************
     * GET NICKNAME 2
     ***************************************************************************************************/
    public String getNickname2() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getApp());
        return preferences.getString("nn2", "");
    }

    /***************************************************************************************************
     * PUT NICKNAME 2
     ***************************************************************************************************/
    public void putNickname2(String nickname2) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getApp());
        preferences.edit()
                .putString("nn2", nickname2)
                .apply();
    }

    /***************************************************************************************************
     * GET SHAPE OF AVATAR 1
     ***************************************************************************************************/
    public String getShapeOfAva1() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getApp());
        // The default is resolved on every call from R.string.ava_shape_2 through the application
        // context, so it follows the current resource language, while a stored value stays the
        // exact text that was saved. It equals the name of the second entry ListShapeOfAva builds.
        return preferences.getString("soa1", App.getApp().getString(R.string.ava_shape_2));
    }

    /***************************************************************************************************
     * PUT SHAPE OF AVATAR 1
     ***************************************************************************************************/
    public void putShapeOfAva1(String shapeOfAva1) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getApp());
        // The shape is stored as its display text, not as a resource id.
        preferences.edit()
                .putString("soa1", shapeOfAva1)
                .apply();
    }

    /***************************************************************************************************
     * GET SHAPE OF AVATAR 2
     ***************************************************************************************************/
    public String getShapeOfAva2() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getApp());
        // Both slots share the same default shape text.
        return preferences.getString("soa2", App.getApp().getString(R.string.ava_shape_2));
    }

    /***************************************************************************************************
     * PUT SHAPE OF AVATAR 2
     ***************************************************************************************************/
    public void putShapeOfAva2(String shapeOfAva2) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getApp());
        preferences.edit()
                .putString("soa2", shapeOfAva2)
                .apply();
    }

}
