/*
 * Lazily created singleton whose login answers through the callback synchronously, on the caller's
 * thread, before it returns.
 */
package com.jalrera.app.trtc;

import android.text.TextUtils;

/**
 * The profile login of the logged-in user: an empty user id fails.
 */
public class ProfileManager {

    private static ProfileManager sInstance;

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
        // TextUtils.isEmpty treats null and "" alike, so both take the failure path with code -1.
        if (TextUtils.isEmpty(userId)) {
            callback.onFailed(-1, "用户ID为空");
            return;
        }
        callback.onSuccess();
    }

}
