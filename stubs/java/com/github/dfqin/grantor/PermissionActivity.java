// Stand-in for the runtime-permission library com.github.dfqin:grantor (its permission activity), which
// can't be had here. A screen without UI that asks the system for the permissions it is started with and
// hands the answer to the listener PermissionsUtil keeps under the request key, then closes.
package com.github.dfqin.grantor;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;

public class PermissionActivity extends Activity {
    private static final int REQUEST_CODE = 64;

    private String key;
    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        key = getIntent().getStringExtra(PermissionsUtil.EXTRA_KEY);
        permissions = getIntent().getStringArrayExtra(PermissionsUtil.EXTRA_PERMISSIONS);
        if (key == null || permissions == null) {
            finish();
            return;
        }
        if (savedInstanceState != null) {
            // Recreated while the request is open: the system's answer is still to come.
            return;
        }
        if (PermissionsUtil.hasPermission(this, permissions)) {
            answer(permissions, new String[0]);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, REQUEST_CODE);
        } else {
            // Before Android 6 permissions are granted at install time only: what is missing stays refused.
            answer(permissions, missing(permissions));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An empty answer means the request was interrupted: nothing was granted.
        if (permissions.length == 0) {
            answer(this.permissions, missing(this.permissions));
        } else {
            answer(this.permissions, denied.toArray(new String[0]));
        }
    }

    private String[] missing(String[] asked) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : asked) {
            if (!PermissionsUtil.hasPermission(this, permission)) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    private void answer(String[] asked, String[] denied) {
        PermissionListener listener = PermissionsUtil.fetchListener(key);
        if (listener != null) {
            if (denied.length == 0) {
                listener.permissionGranted(asked);
            } else {
                listener.permissionDenied(denied);
            }
        }
        finish();
    }
}
