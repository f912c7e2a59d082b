// Stand-in for the iOS-style dialog library zhangphil.iosdialog (zhangphil.iosdialog.widget.AlertDialog),
// which can't be had here. Only the members the app calls: a dialog with title, message and up to two
// buttons, built on android.app.AlertDialog; a button click runs its listener and then closes the dialog.
package zhangphil.iosdialog.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog {
    private final Context context;
    private android.app.AlertDialog dialog;

    public AlertDialog(Context context) {
        this.context = context;
    }

    /**
     * Makes the dialog; the flag says whether a touch outside it closes it.
     */
    public AlertDialog builder(boolean cancelOnTouchOutside) {
        dialog = new android.app.AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        return this;
    }

    public AlertDialog setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        dialog.setMessage(msg);
        return this;
    }

    public AlertDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private void setButton(int which, String text, final View.OnClickListener listener) {
        dialog.setButton(which, text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int button) {
                if (listener != null) {
                    listener.onClick(dialog.getButton(button));
                }
                dialog.dismiss();
            }
        });
    }
}
