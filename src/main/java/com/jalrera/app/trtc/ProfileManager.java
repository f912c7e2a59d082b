package com.jalrera.app.trtc;

import android.text.TextUtils;

/**
 * Keeps the profile id of the logged-in user.
 */
public class ProfileManager {

    private static ProfileManager sInstance;

    private String userId;

    public interface ActionCallback {
        void onSuccess();

        void onFailed(int code, String msg);
    }

    private ProfileManager() {
    }

    public static synchronized ProfileManager getInstance() {
        if (sInstance == null) {
            sInstance = new ProfileManager();
        }
        return sInstance;
    }

    public void login(String userId, String sig, ActionCallback callback) {
        if (TextUtils.isEmpty(userId)) {
            callback.onFailed(-1, "用户ID为空");
            return;
        }
        this.userId = userId;
        callback.onSuccess();
    }

}
