/*
 * A titleless dialog built from dialog_loading that sets or hides its one text line and displays
 * itself during construction, so callers only create it and later dismiss it.
 */
package com.jalrera.app.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalrera.app.R;

/**
 * A progress dialog that shows itself when it is created; dismiss() closes it.
 */
public class ProgersssDialog extends Dialog {

    public ProgersssDialog(Context context) {
        // Without an explicit message, the loading string resource is used.
        this(context, context.getString(R.string.loading));
    }

    public ProgersssDialog(Context context, String message) {
        super(context);
        // The window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        TextView textView = findViewById(R.id.loading_text);
        // A null or empty message hides the text view with GONE, so it takes no space in the
        // layout.
        if (TextUtils.isEmpty(message)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(message);
        }
        // A touch outside does not close the dialog, but the back key still cancels it because the
        // dialog keeps its default cancelable setting.
        setCanceledOnTouchOutside(false);
        show();
    }
}
