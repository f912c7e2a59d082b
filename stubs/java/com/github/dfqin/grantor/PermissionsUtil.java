// Stand-in for the runtime-permission library com.github.dfqin:grantor (PermissionsUtil), which can't be
// had here. Only the members the app calls: hasPermission answers from the system's grants;
// requestPermission asks the system through PermissionActivity and calls the listener back with the answer.
package com.github.dfqin.grantor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.HashMap;

public class PermissionsUtil {
    static final String EXTRA_KEY = "key";
    static final String EXTRA_PERMISSIONS = "permissions";

    /** Listeners waiting for PermissionActivity's answer, by request key. */
    private static final HashMap<String, PermissionListener> listenerMap = new HashMap<>();
    private static int requestCount = 0;

    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(Context context, PermissionListener listener, String... permissions) {
        if (hasPermission(context, permissions)) {
            listener.permissionGranted(permissions);
            return;
        }
        String key = System.currentTimeMillis() + "_" + (requestCount++);
        listenerMap.put(key, listener);
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(EXTRA_KEY, key);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static PermissionListener fetchListener(String key) {
        return listenerMap.remove(key);
    }
}
