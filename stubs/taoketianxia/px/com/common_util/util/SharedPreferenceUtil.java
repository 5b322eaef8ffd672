package taoketianxia.px.com.common_util.util;

import android.content.Context;
import android.content.SharedPreferences;

import taoketianxia.px.com.common_util.BaseApplication;

/**
 * Stand-in for the vendor's common utility library (common_util), which no registry serves: key-value
 * settings of the application in one SharedPreferences file. Writes are committed at once.
 */
public class SharedPreferenceUtil {

    /**
     * The preferences file all values live in.
     */
    public static final String FILE_NAME = "common_util_sp";

    private static SharedPreferences getSp() {
        return BaseApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, Integer, Boolean, Long or Float; other types are not stored.
     */
    public static void setParam(String key, Object object) {
        SharedPreferences.Editor editor = getSp().edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        }
        editor.commit();
    }

    /**
     * Returns the stored value of the default's type, or the default when the key is absent.
     * A default of another type is returned as it is.
     */
    public static Object getParam(String key, Object defaultObject) {
        SharedPreferences sp = getSp();
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        return defaultObject;
    }

    /**
     * Removes the given keys.
     */
    public static void clear(String... keys) {
        SharedPreferences.Editor editor = getSp().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.commit();
    }
}
