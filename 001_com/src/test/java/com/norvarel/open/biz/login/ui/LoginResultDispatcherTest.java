/*
 * Checks that LoginResultDispatcher.logout signs the user out locally and tells the game's logout
 * callback, whether or not the server accepts the token. The test signs in a guest through
 * LoginManager, then saves that user and logs out twice with the same token, waiting for each
 * callback with JFLoginActivityTest's helpers. It finally counts the /user/logout requests the
 * server logged.
 */
package com.norvarel.open.biz.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.norvarel.open.biz.account.UserInfo;
import com.norvarel.open.biz.login.LoginManager;
import com.norvarel.open.biz.login.repository.LoginResult;
import com.norvarel.open.biz.login.ui.activity.JFLoginActivityTest;
import com.norvarel.open.qbase.account.UserInfoManager;
import com.quaveza.gcenter.sdk.GCenterSDK;
import com.quaveza.gcenter.sdk.impl.GCenterSDKCallBackAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

/**
 * Signing out through the dispatcher, against the passport stand-in, as the game hears it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginResultDispatcherTest {

    @Test
    @SuppressWarnings("unchecked")
    public void logoutSignsOutOnceWhateverTheServerAnswers() throws Exception {
        StandInServer server = StandInServer.start();
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> heard = new ArrayList<>();
        // Collects the code of every logout callback the SDK delivers; both rounds must report the
        // same code.
        GCenterSDK.getInstance().setSDKCallBack(new GCenterSDKCallBackAdapter() {
            @Override
            public void GCenterSDKLogoutCallBack(int code, String msg) {
                heard.add(code);
            }
        });
        // call runs the request and waits for its result; the cast assumes the guest login
        // succeeds.
        UserInfo guest = ((LoginResult<UserInfo>) JFLoginActivityTest.call(cb -> LoginManager.getInstance().guestLogin(activity, cb))).data;
        // The first logout ends the session at the server; the second one is refused (-126).
        for (int i = 1; i <= 2; i++) {
            final int logouts = i;
            // Saving again makes the second round start signed in, holding a token the server has
            // already ended.
            UserInfoManager.saveUserInfo(guest);
            assertTrue(UserInfoManager.isLogin());
            LoginResultDispatcher.logout(activity, guest.getToken());
            // The supplier returns null to keep waiting until this round's callback has arrived.
            JFLoginActivityTest.await(() -> heard.size() == logouts ? true : null);
            assertFalse(UserInfoManager.isLogin());
        }
        // A final pump lets any extra callback run, so a third entry would fail the next check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[57345, 57345]", heard.toString());
        // Both rounds reached the server, the refused second one included.
        assertEquals(2, server.requests("passport-game-api.tracker.example").stream().filter(r -> r.path.equals("/user/logout")).count());
        server.stop();
    }
}
