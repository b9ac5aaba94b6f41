/*
 * Offers generic typed access to the default SharedPreferences through a lazily created singleton:
 * get picks the typed getter from the requested Class, and put picks the typed setter from the
 * runtime type of the value. Only String, Boolean, Float, Integer and Long are handled.
 */
package vn.garrador.hailt.beenlove.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import vn.garrador.hailt.beenlove.utils.Constant;

/********************************************************************
 * QUẢN LY THẢM SỐ SAVE TRONG ỨNG DỤNG
 ********************************************************************/
public class SettingsManager implements Constant {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static SettingsManager mInstance;
    private SharedPreferences mSharedPreferences;

    /***************************************************************************************************
     * KHỞI TẠO BIẾN LƯU GIỮ TRỮ DƯỢC LIỆU
     ***************************************************************************************************/
    private SettingsManager(Context context) {
        // The preferences are resolved once, from the context given to the first getInstance call.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /***************************************************************************************************
     * GET INSTANCE
     ***************************************************************************************************/
    public static SettingsManager getInstance(Context context) {
        // Contexts passed on later calls are ignored once the instance exists.
        if (mInstance == null)
            mInstance = new SettingsManager(context);
        return mInstance;
    }

    /***************************************************************************************************
     * HÀM TRUY CẬP GIÁ TRỊ SAVE TRONG SETTING VỚI KEY VÀ KIỂU GIÁ TRỊ
     ***************************************************************************************************/
    @SuppressWarnings("unchecked")
    public <T> T get(String key, Class<T> clazz) {
        // Classes are compared by identity, so primitive class literals such as boolean.class
        // match no branch and yield null. Missing keys give an empty string, false or 0.
        if (clazz == String.class) {
            return (T) mSharedPreferences.getString(key, "");
        } else if (clazz == Boolean.class) {
            return (T) Boolean.valueOf(mSharedPreferences.getBoolean(key, false));
        } else if (clazz == Float.class) {
            return (T) Float.valueOf(mSharedPreferences.getFloat(key, 0));
        } else if (clazz == Integer.class) {
            return (T) Integer.valueOf(mSharedPreferences.getInt(key, 0));
        } else if (clazz == Long.class) {
            return (T) Long.valueOf(mSharedPreferences.getLong(key, 0));
        }
        // Any other class, such as Double.class, returns null.
        return null;
    }

    /***************************************************************************************************
     * HÀM LƯU GIÁ TRỊ VỚI KEY VÀ CÁC KIỂU DỮ LIỆU KHÁC NHAU
     ***************************************************************************************************/
    public <T> void put(String key, T object) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // A value of any other type, or null, matches no branch; apply() then commits an empty
        // edit and nothing changes.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        }
        editor.apply();
    }
}
