/*
 * Single-instance store for the lock flag and the passcode, kept in App.getApp()'s default
 * SharedPreferences under keys "lst" and "pcl".
 */
package vn.garrador.hailt.beenlove.passcode;

import android.preference.PreferenceManager;

import vn.garrador.hailt.beenlove.App;

public enum PasscodeLockManager {
    get;

    /**
     * apply() updates the in-memory value at once and writes to disk in the background.
     */
    public void putLockStatus(Boolean isLock) {
        PreferenceManager
                .getDefaultSharedPreferences(App.getApp())
                .edit()
                .putBoolean("lst", isLock)
                .apply();
    }
    public Boolean isLock() {
        return PreferenceManager
                .getDefaultSharedPreferences(App.getApp())
                .getBoolean("lst", false);
    }
    public void putPasscode(String passcode) {
        PreferenceManager
                .getDefaultSharedPreferences(App.getApp())
                .edit()
                .putString("pcl", passcode)
                .apply();
    }
    /**
     * Returns "0000" until a passcode has been saved, so that PIN unlocks a fresh install.
     */
    public String getPasscode(){
        return PreferenceManager
                .getDefaultSharedPreferences(App.getApp())
                .getString("pcl", "0000");
    }
}
