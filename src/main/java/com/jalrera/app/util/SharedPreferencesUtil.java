package com.jalrera.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept in the "share_data" preferences.
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "share_data";
    private final SharedPreferences sharedPreferences;

    public SharedPreferencesUtil(Context context) {
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** The stored int value of key; defaultObject when absent. */
    public Object getSharedPreference(String key, Object defaultObject) {
        // defaultObject must be an Integer. Another type throws ClassCastException, and null
        // throws NullPointerException on unboxing. A stored non-int value also throws.
        return sharedPreferences.getInt(key, (Integer) defaultObject);
    }
}
