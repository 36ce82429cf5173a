/*
 * Drives the account screens through their views, as a user would, on a plain Activity used as the
 * game, with the passport server that StandInServer hosts answering their calls. open builds the
 * activity of each started Intent through Robolectric and keeps its controller, so tearDown can
 * close every screen before stopping the server. Taps go through tap or JFLoginActivityTest.click.
 * The screens' requests finish asynchronously, so the tests wait on server state, toasts, dialogs
 * or finishing through JFLoginActivityTest.await.
 */
package com.norvarel.open.biz.login.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.open.biz.account.UserInfo;
import com.norvarel.open.biz.login.LoginManager;
import com.norvarel.open.biz.login.repository.LoginResult;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.qbase.account.UserInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.PassportServer;
import stubs.server.StandInServer;

/**
 * The account screens a user opens over the game: binding a phone, changing it past the
 * picture check, finding the password, binding WeChat where it is not installed; against the
 * passport stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private static final String TEL = "13800000003";
    private static final String OTHER_TEL = "13800000004";

    /**
     * Controllers of every screen opened, closed in tearDown in opening order.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private StandInServer server;
    private PassportServer passport;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // App is initialised with the application before any screen is built.
        App.init(RuntimeEnvironment.getApplication());
        server = StandInServer.start();
        passport = server.host("passport-game-api.tracker.example");
        game = open(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
    }

    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> screen : screens) {
            screen.close();
        }
        server.stop();
    }

    /** Starts the screen of {@code intent} as Android would; it is closed after the test. */
    private Activity open(Intent intent) throws Exception {
        // Loads the class named by the intent's component, so the intent must be explicit; setup
        // runs the activity through create to resume, and the looper is then drained so work
        // posted during start-up is done.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        screens.add(screen);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    /** A tap that ClickUtil lets through: its last tap may be an earlier test's, on that test's clock. */
    private static void tap(View view) {
        // Calling isFastDoubleClick records a tap now, and advancing the clock 600 ms puts the
        // real click outside ClickUtil's window whatever tap came before.
        ClickUtil.isFastDoubleClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        JFLoginActivityTest.click(view);
    }

    @SuppressWarnings("unchecked")
    private UserInfo signIn(String tel) {
        // Sends a code first so passport.smsCode has one to return, then logs in with it.
        JFLoginActivityTest.call(cb -> LoginManager.getInstance().sendCode(game, tel, 1, "", 0, cb));
        return ((LoginResult<UserInfo>) JFLoginActivityTest.call(cb -> LoginManager.getInstance().loginByTel(game, tel, passport.smsCode(tel), 1, cb))).data;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aGuestBindsAPhoneOnTheCodePageThenMovesItToAnotherNumberPastThePictureCheck() throws Exception {
        UserInfo guest = ((LoginResult<UserInfo>) JFLoginActivityTest.call(cb -> LoginManager.getInstance().guestLogin(game, cb))).data;
        UserInfoManager.saveUserInfo(guest);

        JFBindTelActivity.start(game, -1);
        // start only launches an intent from the game; the shadow hands that intent back and open
        // builds the screen from it.
        JFBindTelActivity bind = (JFBindTelActivity) open(shadowOf(game).getNextStartedActivity());
        bind.mLlPhone.setText(TEL);
        tap(bind.mTvGetCaptcha);
        String code = JFLoginActivityTest.await(() -> passport.smsCode(TEL));
        CaptchaFragment page = (CaptchaFragment) bind.getSupportFragmentManager().findFragmentById(R.id.lc_activity_frame);
        // The code is typed one digit per box; the page submits by itself once the boxes are full,
        // so the test only waits for the screen to finish.
        page.edtInput1.setText(code.substring(0, 1));
        page.edtInput2.setText(code.substring(1, 2));
        page.edtInput3.setText(code.substring(2, 3));
        page.edtInput4.setText(code.substring(3));
        JFLoginActivityTest.await(() -> bind.isFinishing() ? true : null);
        // The toast, the OK result and the saved user's bound flag together show the bind went
        // through.
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertTrue(UserInfoManager.getUserInfo().isBindPhone());

        JFChangeBindPhonenumActivity change = (JFChangeBindPhonenumActivity) open(
                new Intent(game, JFChangeBindPhonenumActivity.class).putExtra("requestway", 10011));
        change.edtLoginTelChange.setText(OTHER_TEL);
        tap(change.tvGetCaptchaChange);
        // Waits until the server holds a code for OTHER_TEL, so the next tap finds one pending.
        JFLoginActivityTest.await(() -> passport.smsCode(OTHER_TEL));
        // Asked again while that code is unused, the server wants the picture check first.
        tap(change.tvGetCaptchaChange);
        // The refusal arrives as a toast plus a GraphVerifyDialog, which may take a few loop
        // passes to appear.
        GraphVerifyDialog check = JFLoginActivityTest.await(() -> ShadowDialog.getLatestDialog() instanceof GraphVerifyDialog
                ? (GraphVerifyDialog) ShadowDialog.getLatestDialog() : null);
        assertEquals("请先完成图形验证", ShadowToast.getTextOfLatestToast());
        // The picture must be loaded before the answer is typed; typing the answer for captcha id
        // 1 submits it, and the dialog closes once the code is sent.
        JFLoginActivityTest.await(() -> check.ivCode.getDrawable());
        check.rpvNormal.setText(passport.captchaAnswer(1));
        JFLoginActivityTest.await(() -> check.isShowing() ? null : true);
        // The change screen stays open; the new SMS code is entered there and confirmed with a
        // click.
        assertFalse(change.isFinishing());
        change.llInoutCaptchaChange.setText(passport.smsCode(OTHER_TEL));
        JFLoginActivityTest.click(change.btnConfirmChange);
        JFLoginActivityTest.await(() -> change.isFinishing() ? true : null);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        // The new number signs in to the guest's account.
        assertEquals(guest.getMemberId(), signIn(OTHER_TEL).getMemberId());
    }

    @Test
    public void aForgottenPasswordIsSetAnewWithTheSmsCode() throws Exception {
        // The number needs an account before a password can be found for it.
        signIn(TEL);
        JFFindPwdActivity.start(game, TEL);
        JFFindPwdActivity find = (JFFindPwdActivity) open(shadowOf(game).getNextStartedActivity());
        JFLoginActivityTest.click(find.tvGetCaptcha);
        // The sent-code toast shows the request finished, so smsCode has a code to return.
        JFLoginActivityTest.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        find.edtFindCaptcha.setText(passport.smsCode(TEL));
        find.edtFindNewPwd.setText("n3w-secret");
        JFLoginActivityTest.click(find.btnConfirm);
        JFLoginActivityTest.await(() -> find.isFinishing() ? true : null);
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());
        Object login = JFLoginActivityTest.call(cb -> LoginManager.getInstance().loginByAccount(game, TEL, "n3w-secret", cb));
        // Any result other than a LoginResult is printed in the failure message.
        assertTrue(String.valueOf(login), login instanceof LoginResult);
    }

    @Test
    public void bindingWechatWhereItIsNotInstalledEndsInItsResultAndTheAskingScreenStays() throws Exception {
        JFForceBindWechatActivity ask = (JFForceBindWechatActivity) open(new Intent(game, JFForceBindWechatActivity.class));
        JFLoginActivityTest.click(ask.bindWechat);
        ShadowActivity.IntentForResult started = shadowOf(ask).getNextStartedActivityForResult();
        // With WeChat absent, tapping bind starts the WeChat screen for a result, with request
        // code 1009.
        assertEquals(1009, started.requestCode);
        Activity wechat = open(started.intent);
        // Built directly, that screen finishes at once with result 100.
        assertTrue(wechat.isFinishing());
        assertEquals(100, shadowOf(wechat).getResultCode());
        // Delivering that result back leaves the asking screen open.
        shadowOf(ask).receiveResult(started.intent, 100, null);
        assertFalse(ask.isFinishing());
    }
}
