/*
 * Keeps the current user in one static field backed by a disk copy in ObjectCache. Reads load the
 * user lazily from disk, login writes disk and then memory, and logout clears both.
 */
package com.jalrera.app.entity;

import android.content.Context;

import com.jalrera.app.AppContext;

public class UserInfoProvider {
    private UserInfoProvider() {

    }


    private static UserInfoBean userInfo;

    /**
     * 当前用户,未登录时为空的用户数据
     *
     * @return userInfo
     */
    public static UserInfoBean getUserInfo() {
        // An empty in-memory user also triggers a reload, so while logged out every call reads the
        // disk again. With nothing stored, a fresh empty bean is cached, so the result is never
        // null.
        if (userInfo == null || userInfo.isEmpty()) {
            UserInfoBean info = ObjectCache.getDisk(UserInfoBean.class);
            if (info != null) {
                userInfo = info;
            } else {
                userInfo = new UserInfoBean();
            }
        }

        return userInfo;
    }

    /**
     * 登录成功后 - 保存用户数据
     *
     * @param context  ApplicationContext
     * @param userInfo userInfo
     */
    public static void setUserInfo(Context context, UserInfoBean userInfo) {
        if (userInfo == null) {
            // Replacing null here keeps both the disk copy and the cached field non-null.
            userInfo = new UserInfoBean();
        }
        saveInfo(context, userInfo);
        UserInfoProvider.userInfo = userInfo;
    }

    public static void setUserInfo(UserInfoBean userInfo) {
        setUserInfo(AppContext.getApplication(), userInfo);
    }

    /**
     * 当前是否已登录,只看用户数据是否为空
     *
     * @return 是否已登录
     */
    public static boolean isLogin() {
        // Called for its side effect, which guarantees userInfo is non-null before isNotEmpty
        // runs.
        getUserInfo();
        return userInfo.isNotEmpty();
    }

    /**
     * 注销
     */
    public static void loginOut() {
        removeInfo();
        userInfo = null;
    }

    private static void saveInfo(Context context, UserInfoBean userInfo) {
        ObjectCache.putDisk(userInfo);
    }

    private static void removeInfo() {
        ObjectCache.removeDisk(UserInfoBean.class);
    }

    public static void saveInfo() {
        ObjectCache.putDisk(userInfo);
    }
}
