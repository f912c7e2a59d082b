package com.jalrera.app.entity;

import java.io.Serializable;

/**
 * The user kept by UserInfoProvider (on disk through ObjectCache). Empty = no userId = logged out.
 */
public class UserInfoBean implements Serializable {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Null and "" both count as logged out. " " has length 1, so it counts as logged in.
     */
    public boolean isEmpty() {
        return userId == null || userId.length() == 0;
    }

    public boolean isNotEmpty() {
        return !isEmpty();
    }
}
