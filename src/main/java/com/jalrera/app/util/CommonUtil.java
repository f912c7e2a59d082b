package com.jalrera.app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

public class CommonUtil {

    private CommonUtil() {
    }

    /** Screen size in pixels: x = width, y = height. */
    public static Point getSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // The area available to the app. It can be smaller than the physical screen, for example
        // without the navigation bar.
        windowManager.getDefaultDisplay().getSize(point);
        return point;
    }

    /**
     * Whitespace counts as non-empty: " " gives false.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** A String extra of the intent, null when absent. */
    public static String getIntentByString(Intent intent, String key) {
        // A null intent gives null instead of throwing.
        return intent == null ? null : intent.getStringExtra(key);
    }

    /** A String from the intent's extras bundle, null when absent. */
    public static String getBundleByString(Intent intent, String key) {
        Bundle bundle = intent == null ? null : intent.getExtras();
        return bundle == null ? null : bundle.getString(key);
    }

    /** An int from the intent's extras bundle, 0 when absent. */
    public static int getBundleByInt(Intent intent, String key) {
        Bundle bundle = intent == null ? null : intent.getExtras();
        // A key holding a non-int value also gives 0.
        return bundle == null ? 0 : bundle.getInt(key);
    }

    /** Puts the String into the intent's extras and returns the same intent. */
    public static Intent setBundleString(Intent intent, String key, String value) {
        // putExtras merges, so other extras are kept and an existing key is replaced.
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        intent.putExtras(bundle);
        return intent;
    }
}
