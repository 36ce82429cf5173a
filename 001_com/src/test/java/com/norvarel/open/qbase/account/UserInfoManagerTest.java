/*
 * Exercises UserInfoManager's static store, which is kept in the app's preferences. Saving writes
 * the user as JSON under key_user_info in gc_preferences, reads return new copies, and null, EMPTY
 * or logout leave an empty user rather than null. setUp passes the Robolectric application to
 * App.init before each test, and serverUser parses a new guest user on every call so tests never
 * share an instance.
 */
package com.norvarel.open.qbase.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.open.biz.account.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The account store: kept in the app's preferences, read as copies, never null.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoManagerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        App.init(app);
    }

    private static UserInfo serverUser() {
        // JSON shaped like a server reply; is_guest 1 makes isGuest() true.
        return JSONUtils.fromJson("{\"token\":\"t-1\",\"member_id\":\"10001\",\"nickname\":\"用户0001\",\"is_guest\":1}", UserInfo.class);
    }

    @Test
    public void savedUserIsReadBackFromThePreferences() {
        UserInfoManager.saveUserInfo(serverUser());

        // Reads the stored JSON straight from the preferences file, which proves the save reached
        // that file and key and not only memory.
        String stored = app.getSharedPreferences("gc_preferences", 0).getString("key_user_info", "");
        UserInfo read = JSONUtils.fromJson(stored, UserInfo.class);
        assertEquals("t-1", read.getToken());
        assertTrue(UserInfoManager.isLogin());
        assertEquals("t-1", UserInfoManager.getToken());
        assertEquals("10001", UserInfoManager.getMemberId());
        assertTrue(UserInfoManager.getUserInfo().isGuest());
        assertEquals("用户0001", UserInfoManager.getUserInfo().getNickname());
    }

    @Test
    public void readsAreCopiesThatChangeTheStoreOnlyWhenSaved() {
        UserInfoManager.saveUserInfo(serverUser());
        UserInfo first = UserInfoManager.getUserInfo();
        // Two reads return different objects, so editing one leaves the store unchanged until that
        // object is saved back.
        assertNotSame(first, UserInfoManager.getUserInfo());

        first.setBindPhone(1);
        assertFalse(UserInfoManager.getUserInfo().isBindPhone());
        UserInfoManager.saveUserInfo(first);
        assertTrue(UserInfoManager.getUserInfo().isBindPhone());
    }

    @Test
    public void nullEmptyAndLogoutLeaveAnEmptyUserNeverNull() {
        assertFalse(UserInfoManager.isLogin());
        UserInfo none = UserInfoManager.getUserInfo();
        // Even with nothing saved, the read is a new object and not the shared EMPTY instance, so
        // callers may change it.
        assertNotSame(UserInfo.EMPTY, none);

        UserInfoManager.saveUserInfo(serverUser());
        // Saving null after a login resets the store: isLogin turns false and the token reads as
        // an empty string rather than null.
        UserInfoManager.saveUserInfo(null);
        assertFalse(UserInfoManager.isLogin());
        assertEquals("", UserInfoManager.getUserInfo().getToken());

        UserInfoManager.saveUserInfo(serverUser());
        UserInfoManager.saveUserInfo(UserInfo.EMPTY);
        assertFalse(UserInfoManager.isLogin());

        UserInfoManager.saveUserInfo(serverUser());
        // logout also clears the guest flag and leaves the member id as an empty string.
        UserInfoManager.logout(app);
        assertFalse(UserInfoManager.getUserInfo().isGuest());
        assertEquals("", UserInfoManager.getMemberId());
    }
}
