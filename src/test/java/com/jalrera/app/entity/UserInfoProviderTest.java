/*
 * Checks that a user stored with setUserInfo is found again after the static userInfo cache is
 * cleared, as after a process restart, and that loginOut ends the logged-in state.
 */
package com.jalrera.app.entity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserInfoProviderTest {

    @Test
    public void savedUserOutlivesARestartUntilLoggedOut() {
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u-7781");
        UserInfoProvider.setUserInfo(user);

        // With the cache cleared by reflection, the assertion below needs getUserInfo to rebuild
        // the user without it.
        ReflectionHelpers.setStaticField(UserInfoProvider.class, "userInfo", null);
        assertEquals("u-7781", UserInfoProvider.getUserInfo().getUserId());
        assertTrue(UserInfoProvider.isLogin());

        UserInfoProvider.loginOut();
        assertFalse(UserInfoProvider.isLogin());
    }
}
