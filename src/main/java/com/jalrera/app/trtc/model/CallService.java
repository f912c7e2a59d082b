package com.jalrera.app.trtc.model;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background service that runs while a user is logged in: started after login, stopped on
 * logout.
 */
public class CallService extends Service {

    public static void start(Context context) {
        Intent starter = new Intent(context, CallService.class);
        // Calling start again while the service runs only delivers another start command.
        context.startService(starter);
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, CallService.class);
        context.stopService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started service only. Returning null refuses binding.
        return null;
    }

}
