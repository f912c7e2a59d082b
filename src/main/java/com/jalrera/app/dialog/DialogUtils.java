/*
 * Builds a title-less loading dialog from the dialog_loading layout and returns it unshown; the
 * private constructor leaves only the static method.
 */
package com.jalrera.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalrera.app.R;

public class DialogUtils {

    private DialogUtils() {
    }

    /** A small loading dialog (spinner and message); the caller shows it. */
    public static Dialog createLoadingDialog(Context context, String msg) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        TextView textView = dialog.findViewById(R.id.loading_text);
        // A null or empty message hides the text view, so the dialog shows the rest of the layout
        // without a blank line of text.
        if (TextUtils.isEmpty(msg)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(msg);
        }
        return dialog;
    }
}
