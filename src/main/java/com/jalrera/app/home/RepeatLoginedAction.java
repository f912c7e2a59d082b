/*
 * When created, this screen makes a CposWebService. On each start it builds a new ProgersssDialog
 * and starts a background thread running LoadAccountThread. That runnable's run body is empty, so
 * the thread ends at once, and this code never shows the dialog.
 */
package com.jalrera.app.home;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jalrera.app.view.ProgersssDialog;
import com.jalrera.app.webservice.CposWebService;

public class RepeatLoginedAction extends Activity {
    public ImageView backImageView;
    public ProgressBar progressBar;
    public CposWebService cposWebService;
    public ProgersssDialog progersssDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cposWebService = new CposWebService();

    }

    @Override
    protected void onStart() {
        super.onStart();
        progersssDialog = new ProgersssDialog(RepeatLoginedAction.this);
        Thread thread = new Thread(new LoadAccountThread());
        thread.start();
    }
    class LoadAccountThread implements Runnable {
        public LoadAccountThread() {
        }

        public void run() {
        }
    }
}
