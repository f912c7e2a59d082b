package com.jalrera.app.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The download progress dialog of the app update (MainActivity; DownLoadManager sets its
 * progress).
 */
public class CommonProgressDialog extends ProgressDialog {

    /**
     * Adds nothing to ProgressDialog. The caller sets the style, maximum and progress.
     */
    public CommonProgressDialog(Context context) {
        super(context);
    }
}
