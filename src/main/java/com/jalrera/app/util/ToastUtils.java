/*
 * Shows toasts through the application context, so callers need no Activity or Context of their
 * own.
 */
package com.jalrera.app.util;

import android.widget.Toast;

import com.jalrera.app.AppContext;

public class ToastUtils {

    private ToastUtils() {
    }

    public static void makeToast(String msg) {
        makeToast(msg, false);
    }

    /** isLong: show for Toast.LENGTH_LONG instead of LENGTH_SHORT. */
    public static void makeToast(String msg, boolean isLong) {
        Toast.makeText(AppContext.getApplication(), msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
