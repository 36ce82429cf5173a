/*
 * Tests LoginChecker.check against the StandInServer under Robolectric. Each test first stores a
 * user through UserInfoManager: one from a real guest login, one with a made-up token, or none at
 * all. It then calls check, which runs the main looper until the callback fires and asserts that
 * it fired exactly once, on the main thread. The token and code the callback received are then
 * compared with the stored login state. Before each test, setUp starts a fresh server and calls
 * App.init with a newly created activity.
 */
package com.norvarel.open.qbase.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.open.biz.account.UserInfo;
import com.norvarel.open.biz.login.LoginManager;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.repository.LoginResult;
import com.norvarel.open.qbase.account.UserInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/**
 * LoginChecker validates the stored token at the passport stand-in and answers once on the main
 * thread.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginCheckerTest {

    /**
     * Host whose request log the no-token test inspects through server.requests; an empty log
     * proves the checker made no call there.
     */
    private static final String HOST = "passport-game-api.tracker.example";

    private StandInServer server;
    private Activity activity;
    /**
     * Written by the callback in check. JUnit creates a new test instance for each test, so these
     * start at 0 and null every time.
     */
    private int calls;
    private String token;
    private int code;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).create().get();
        App.init(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void check() throws InterruptedException {
        LoginChecker.check((t, c, message) -> {
            // Fails the test if the answer is delivered on any thread other than the main looper.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            calls++;
            token = t;
            code = c;
        });
        // Polls for up to 10 s. Each idle runs main-looper tasks posted by the network thread, and
        // the 5 ms sleep gives that thread time to progress.
        long end = System.currentTimeMillis() + 10000;
        while (calls == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // A final idle after the first answer runs any second posted callback, so assertEquals(1,
        // calls) catches a duplicate answer.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls);
    }

    @Test
    public void aValidTokenIsKept() throws Exception {
        final UserInfo[] guest = new UserInfo[1];
        LoginManager.getInstance().guestLogin(activity, new LoginCallback<LoginResult<UserInfo>>() {
            public void onSuccess(LoginResult<UserInfo> result) {
                guest[0] = result.data;
            }

            public void onFailed(Throwable error) {
            }

            public void onCancel() {
            }
        });
        // Same polling as in check, this time waiting for the guest login to hand back a
        // server-issued user.
        long end = System.currentTimeMillis() + 10000;
        while (guest[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Stores the server-issued user, so check validates a token the server knows and should
        // keep it.
        UserInfoManager.saveUserInfo(guest[0]);
        check();
        assertEquals(guest[0].getToken(), token);
        assertEquals(0, code);
        assertTrue(UserInfoManager.isLogin());
    }

    @Test
    public void aTokenTheServerRefusesIsForgotten() throws Exception {
        UserInfoManager.saveUserInfo(JSONUtils.fromJson("{\"token\":\"never-issued\"}", UserInfo.class));
        check();
        assertEquals("never-issued", token);
        // The refused token is still passed back, with code -126, and the stored login is cleared.
        assertEquals(-126, code);
        assertFalse(UserInfoManager.isLogin());
    }

    @Test
    public void noStoredTokenAnswersWithoutAskingTheServer() throws Exception {
        // With no stored user, the checker answers with an empty token and -126, and it sends
        // nothing to HOST.
        UserInfoManager.saveUserInfo(null);
        check();
        assertEquals("", token);
        assertEquals(-126, code);
        assertTrue(server.requests(HOST).isEmpty());
    }
}
