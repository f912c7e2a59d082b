package com.jalrera.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The application. On start it reads back the session LoginActivity saved in the "cpos"
 * preferences, so a login survives a restart.
 */
public class AppContext extends Application {
    /**
     * Null until onCreate below has run, so getApplication() gives null before that.
     */
    private static AppContext application;

    public static AppContext getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // Name and mode must match what LoginActivity writes, or every field reads back as "" and
        // the user appears logged out.
        SharedPreferences cposShared = getSharedPreferences("cpos", Context.MODE_PRIVATE);
        BaseActivity.token = readString(cposShared, "token");
        BaseActivity.userid = readString(cposShared, "userid");
        BaseActivity.phone = readString(cposShared, "phone");
        BaseActivity.name = readString(cposShared, "name");
        BaseActivity.img = readString(cposShared, "img");
    }

    // A missing entry gives "", so the session fields are never null.
    private static String readString(SharedPreferences shared, String key) {
        String value = shared.getString(key, "");
        return value == null ? "" : value;
    }
}
