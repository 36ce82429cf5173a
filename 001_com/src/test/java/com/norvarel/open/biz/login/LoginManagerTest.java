/*
 * Exercises LoginManager's network flows against the PassportServer that StandInServer hosts for
 * the passport host, covering codes, captchas, the several login kinds, binding, history, refresh
 * and logout. Every call takes an Outcome. Its await pumps the main looper until exactly one
 * callback has arrived, after which data unwraps a LoginResult with code 0 and apiCode reads a
 * LoginApiException's code. Server state carries over within a test: a code from sendCode is read
 * back through passport.smsCode, then spent by a login, reset or bind. Each test uses phone
 * numbers of its own.
 */
package com.norvarel.open.biz.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.norvarel.framework.core.common.App;
import com.norvarel.open.biz.account.UserInfo;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.callback.LoginErrorException;
import com.norvarel.open.biz.login.config.LoginConfig;
import com.norvarel.open.biz.login.model.CaptchaData;
import com.norvarel.open.biz.login.model.CodeSentData;
import com.norvarel.open.biz.login.model.HistoryLoginInfo;
import com.norvarel.open.biz.login.repository.LoginApiException;
import com.norvarel.open.biz.login.repository.LoginResult;
import com.norvarel.open.qbase.account.UserInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;

import stubs.server.PassportServer;
import stubs.server.StandInServer;

/**
 * LoginManager against the passport stand-in, reached through the registered LoginHostProvider and
 * the gc.http.redirect setting; every outcome is checked to arrive on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    /**
     * Host the passport calls go to; server.host registers a PassportServer for it, and the
     * redirect property routes requests there.
     */
    private static final String HOST = "passport-game-api.tracker.example";

    private final LoginManager manager = LoginManager.getInstance();
    private StandInServer server;
    private PassportServer passport;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        passport = server.host(HOST);
        activity = Robolectric.buildActivity(Activity.class).create().get();
        App.init(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The one outcome of a call. */
    static class Outcome implements LoginCallback<Object> {
        /**
         * calls counts callbacks of any kind so await can require exactly one; result holds
         * onSuccess's value and error holds onFailed's.
         */
        Object result;
        Throwable error;
        int calls;

        /**
         * Runs first in every callback: a callback delivered off the main looper throws here
         * before being counted, so await then fails with zero calls.
         */
        private void done() {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            calls++;
        }

        @Override
        public void onSuccess(Object result) {
            done();
            this.result = result;
        }

        @Override
        public void onFailed(Throwable error) {
            done();
            this.error = error;
        }

        @Override
        public void onCancel() {
            done();
        }

        /**
         * Pumps the main looper every 5 ms for at most 10 s until a callback has been counted,
         * then requires exactly one.
         */
        Outcome await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (calls == 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            assertEquals(1, calls);
            return this;
        }

        @SuppressWarnings("unchecked")
        <T> T data() {
            assertNull(error);
            assertEquals(0, ((LoginResult<T>) result).code);
            return ((LoginResult<T>) result).data;
        }

        /**
         * Only for failures raised as LoginApiException; a LoginErrorException would throw
         * ClassCastException here, which is why the local-error tests cast error themselves.
         */
        int apiCode() {
            return ((LoginApiException) error).code;
        }
    }

    /**
     * Asks for a code with an empty captcha answer and captcha id 0, requires a positive sendId,
     * then returns the code the server recorded for the number.
     */
    private String sendCode(String telephone) throws InterruptedException {
        Outcome sent = new Outcome();
        manager.sendCode(activity, telephone, 1, "", 0, sent);
        assertTrue(sent.await().<CodeSentData>data().sendId > 0);
        return passport.smsCode(telephone);
    }

    /**
     * Sends a fresh code and logs in with it. A second code while one is still unused needs a
     * captcha, so this only suits a number with no pending code.
     */
    private UserInfo telLogin(String telephone) throws InterruptedException {
        Outcome login = new Outcome();
        manager.loginByTel(activity, telephone, sendCode(telephone), 1, login);
        return login.await().data();
    }

    private Outcome accountLogin(String account, String password) throws InterruptedException {
        Outcome login = new Outcome();
        manager.loginByAccount(activity, account, password, login);
        return login.await();
    }

    @Test
    public void telLoginWithTheSmsCodeRegistersTheNumberOnceAndReturnsAToken() throws Exception {
        String code = sendCode("13800000001");
        Outcome wrong = new Outcome();
        // Picks a code sure to differ from the real one: "1111" when the real code is "0000",
        // otherwise "0000".
        manager.loginByTel(activity, "13800000001", code.equals("0000") ? "1111" : "0000", 1, wrong);
        assertEquals(40201, wrong.await().apiCode());

        Outcome login = new Outcome();
        manager.loginByTel(activity, "13800000001", code, 1, login);
        UserInfo user = login.await().data();
        assertFalse(user.getToken().isEmpty());
        assertTrue(user.isBindPhone());
        assertFalse(user.isGuest());

        Outcome reused = new Outcome();
        // The code that just logged in is spent, so reusing it gets the same 40201 as a wrong
        // code.
        manager.loginByTel(activity, "13800000001", code, 1, reused);
        assertEquals(40201, reused.await().apiCode());
        // A fresh code signs in to the same member, since the number was registered once, but
        // issues a new token.
        UserInfo again = telLogin("13800000001");
        assertEquals(user.getMemberId(), again.getMemberId());
        assertNotEquals(user.getToken(), again.getToken());
    }

    @Test
    public void accountLoginRefusesMissingPasswordWrongPasswordAndLocksUntilReset() throws Exception {
        // 40121 comes both before the number has signed in and after a phone login, since neither
        // sets a password.
        assertEquals(40121, accountLogin("13800000002", "secret").apiCode());
        telLogin("13800000002");
        assertEquals(40121, accountLogin("13800000002", "secret").apiCode());

        Outcome reset = new Outcome();
        // Setting a password needs a fresh SMS code; afterwards the account login returns a token.
        manager.resetPassword(activity, "13800000002", sendCode("13800000002"), "secret", reset);
        reset.await().data();
        assertFalse(accountLogin("13800000002", "secret").<UserInfo>data().getToken().isEmpty());

        // Four wrong passwords each give 40105; the fifth gives 40122, and from then on even the
        // right password is refused with 40122 and a non-empty message.
        for (int i = 0; i < 4; i++) {
            assertEquals(40105, accountLogin("13800000002", "wrong").apiCode());
        }
        assertEquals(40122, accountLogin("13800000002", "wrong").apiCode());
        Outcome locked = accountLogin("13800000002", "secret");
        assertEquals(40122, locked.apiCode());
        assertFalse(locked.error.getMessage().isEmpty());

        reset = new Outcome();
        // Another reset with a new code lifts the lock and sets the new password.
        manager.resetPassword(activity, "13800000002", sendCode("13800000002"), "newer", reset);
        reset.await().data();
        assertFalse(accountLogin("13800000002", "newer").<UserInfo>data().getToken().isEmpty());
    }

    @Test
    public void aSecondSmsCodeNeedsTheAnswerOfAFreshPictureCaptcha() throws Exception {
        sendCode("13800000003");
        Outcome unchecked = new Outcome();
        // A code is still pending for the number, so asking again without a captcha (empty answer,
        // id 0) is refused with 40301.
        manager.sendCode(activity, "13800000003", 1, "", 0, unchecked);
        assertEquals(40301, unchecked.await().apiCode());

        Outcome captcha = new Outcome();
        manager.requestCaptcha(activity, "13800000003", 6, captcha);
        CaptchaData picture = captcha.await().data();
        // The picture comes as base64 PNG; decoding it through BitmapFactory and finding a
        // 48-pixel width shows the bytes form a real image.
        byte[] png = Base64.decode(picture.imageBase64, 0);
        assertEquals(48, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
        // The server exposes the answer it drew for that captcha id.
        String answer = passport.captchaAnswer(picture.captchaId);

        Outcome wrong = new Outcome();
        // A wrong answer gives 40303 and uses up the captcha, so the right answer afterwards gets
        // 40302 and a fresh captcha is needed.
        manager.sendCode(activity, "13800000003", 1, answer.equals("0000") ? "1111" : "0000", picture.captchaId, wrong);
        assertEquals(40303, wrong.await().apiCode());
        Outcome spent = new Outcome();
        manager.sendCode(activity, "13800000003", 1, answer, picture.captchaId, spent);
        assertEquals(40302, spent.await().apiCode());

        captcha = new Outcome();
        manager.requestCaptcha(activity, "13800000003", 6, captcha);
        picture = captcha.await().data();
        Outcome sent = new Outcome();
        manager.sendCode(activity, "13800000003", 1, passport.captchaAnswer(picture.captchaId), picture.captchaId, sent);
        assertTrue(sent.await().<CodeSentData>data().sendId > 0);
    }

    @Test
    public void bindAndChangePhoneNeedAValidTokenAndAFreeNumber() throws Exception {
        Outcome guest = new Outcome();
        manager.guestLogin(activity, guest);
        UserInfo user = guest.await().data();
        assertFalse(user.isBindPhone());

        Outcome bind = new Outcome();
        // A guest starts without a phone; binding a number with the guest's token and a fresh code
        // marks it bound.
        manager.bindTel(activity, user.getToken(), "13800000004", 0, sendCode("13800000004"), bind);
        assertTrue(bind.await().<UserInfo>data().isBindPhone());

        // changePhone takes only a member id, so the user saved here supplies the signed-in state;
        // after the user is cleared below, the same call fails with -126.
        UserInfoManager.saveUserInfo(user);
        // This phone login registers 13800000005 to another member, so moving the guest's phone to
        // it is refused with 40205.
        telLogin("13800000005");
        Outcome taken = new Outcome();
        manager.changePhone(activity, user.getMemberId(), "13800000005", sendCode("13800000005"), 0, taken);
        assertEquals(40205, taken.await().apiCode());
        Outcome change = new Outcome();
        // A free number is accepted and afterwards signs in to the guest's member id.
        manager.changePhone(activity, user.getMemberId(), "13800000006", sendCode("13800000006"), 0, change);
        assertEquals(user.getMemberId(), change.await().<UserInfo>data().getMemberId());
        assertEquals(user.getMemberId(), telLogin("13800000006").getMemberId());

        Outcome badToken = new Outcome();
        manager.bindTel(activity, "no-such-token", "13800000007", 0, sendCode("13800000007"), badToken);
        // An unknown token is refused with -126, the same code given after logout.
        assertEquals(-126, badToken.await().apiCode());
        UserInfoManager.saveUserInfo(null);
        Outcome changeSignedOut = new Outcome();
        // Reads the code already sent instead of sending another: it is still unused, and a second
        // request would need a captcha.
        manager.changePhone(activity, user.getMemberId(), "13800000007", passport.smsCode("13800000007"), 0, changeSignedOut);
        assertEquals(-126, changeSignedOut.await().apiCode());
    }

    @Test
    public void guestAndAutoLoginFollowThisDevice() throws Exception {
        Outcome none = new Outcome();
        // Before any login on this device, auto login has nothing to resume and fails with 40401.
        manager.autoLogin(activity, none);
        assertEquals(40401, none.await().apiCode());

        Outcome first = new Outcome();
        // The second guest login is issued before the first is awaited, yet both yield the same
        // member, so the guest identity follows the device.
        manager.guestLogin(activity, first);
        Outcome second = new Outcome();
        manager.guestLogin(activity, second);
        UserInfo guest = first.await().data();
        assertTrue(guest.isGuest());
        assertEquals(guest.getMemberId(), second.await().<UserInfo>data().getMemberId());

        UserInfo user = telLogin("13800000008");
        Outcome auto = new Outcome();
        // Auto login resumes the latest account on the device, here the phone login, with a new
        // token.
        manager.autoLogin(activity, auto);
        UserInfo again = auto.await().data();
        assertEquals(user.getMemberId(), again.getMemberId());
        assertNotEquals(user.getToken(), again.getToken());
    }

    @Test
    public void historyListsTheWaysOfTheAccountsSeenOnThisDeviceNewestFirst() throws Exception {
        Outcome empty = new Outcome();
        // With no logins on the device the history list is empty, not null.
        manager.loadHistory(activity, LoginConfig.getInstance().getHistoryParams(), empty);
        assertEquals(Collections.emptyList(), empty.await().<HistoryLoginInfo>data().getHistoryList());

        telLogin("13800000009");
        Outcome noSim = new Outcome();
        // Fast login reads the SIM's line number; with none set it fails locally with
        // LoginErrorException 1005.
        manager.fastLogin(activity, noSim);
        assertEquals(1005, ((LoginErrorException) noSim.await().error).errorCode);
        // Once the TelephonyManager shadow reports a line number, fast login signs that number in
        // as a phone-bound account.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800000010");
        Outcome fast = new Outcome();
        manager.fastLogin(activity, fast);
        assertTrue(fast.await().<UserInfo>data().isBindPhone());
        Outcome guest = new Outcome();
        manager.guestLogin(activity, guest);
        guest.await();

        Outcome history = new Outcome();
        manager.loadHistory(activity, LoginConfig.getInstance().getHistoryParams(), history);
        // After phone, fast and guest logins the list is newest first, and the guest login does
        // not appear in it.
        assertEquals(Arrays.asList("fast_login", "tel_login"), history.await().<HistoryLoginInfo>data().getHistoryList());
    }

    @Test
    public void refreshUserInfoServesTheTokenUntilLogout() throws Exception {
        UserInfo user = telLogin("13800000011");
        Outcome refresh = new Outcome();
        // Refresh with a live token returns the profile, whose nickname ends with the number's
        // last four digits, 0011.
        manager.refreshUserInfo(activity, user.getToken(), refresh);
        UserInfo profile = refresh.await().data();
        assertEquals("用户0011", profile.getNickname());
        assertTrue(profile.isBindPhone());

        Outcome logout = new Outcome();
        // After logout the same token is refused with -126, and auto login finds nothing to resume
        // (40401).
        manager.logout(activity, user.getToken(), logout);
        logout.await().data();
        Outcome after = new Outcome();
        manager.refreshUserInfo(activity, user.getToken(), after);
        assertEquals(-126, after.await().apiCode());
        Outcome auto = new Outcome();
        manager.autoLogin(activity, auto);
        assertEquals(40401, auto.await().apiCode());
    }

    @Test
    public void noServerAndNoWechatEndInLocalErrors() throws Exception {
        int closedPort;
        // A free port closed at once leaves nothing listening, so pointing the redirect there
        // makes every request fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(StandInServer.REDIRECT_PROPERTY, "http://127.0.0.1:" + closedPort);
        Outcome offline = new Outcome();
        manager.guestLogin(activity, offline);
        // A failed connection surfaces as local LoginErrorException 1001 rather than an API code.
        assertEquals(1001, ((LoginErrorException) offline.await().error).errorCode);

        // With WeChat absent, as isWechatInstalled confirms, requestWechatInfo fails locally with
        // 1002.
        assertFalse(manager.isWechatInstalled());
        Outcome wechat = new Outcome();
        manager.requestWechatInfo(activity, "normal", wechat);
        assertEquals(1002, ((LoginErrorException) wechat.await().error).errorCode);
    }
}
