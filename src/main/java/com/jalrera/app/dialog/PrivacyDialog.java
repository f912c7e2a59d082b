package com.jalrera.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.jalrera.app.R;

/**
 * The first-use privacy dialog (ShowActivity): tv_privacy_tips for the text, btn_exit and
 * btn_enter. The content is set here, so its views can be looked up before show().
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        // Must precede setContentView, which in turn lets callers find views before show().
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);
        // Only the two buttons close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
