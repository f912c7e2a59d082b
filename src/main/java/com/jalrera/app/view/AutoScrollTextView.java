/*
 * A TextView subclass that only adds a TAG constant and a Context-only constructor.
 */
package com.jalrera.app.view;

import android.content.Context;
import android.widget.TextView;

public class AutoScrollTextView extends TextView {
    public static final String TAG = AutoScrollTextView.class.getSimpleName();

    public AutoScrollTextView(Context context) {
        super(context);
    }
}
