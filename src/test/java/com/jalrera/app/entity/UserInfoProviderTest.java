package com.jalrera.app.entity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserInfoProviderTest {

    @Test
    public void savedUserIsReadBackFromDiskAfterMemoryIsCleared() {
        UserInfoProvider.loginOut();
        assertFalse(UserInfoProvider.isLogin());
        UserInfoBean user = new UserInfoBean();
        user.setUserId("42");
        UserInfoProvider.setUserInfo(user);

        UserInfoProvider.loginOut();
        UserInfoBean read = UserInfoProvider.getUserInfo();
        assertEquals("42", read.getUserId());
        assertTrue(read != user);
        assertTrue(UserInfoProvider.isLogin());
    }
}
