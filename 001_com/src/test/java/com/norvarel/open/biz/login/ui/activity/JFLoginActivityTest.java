package com.norvarel.open.biz.login.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.open.biz.login.LoginManager;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.qbase.account.UserInfoManager;
import com.quaveza.gcenter.sdk.GCenterSDK;
import com.quaveza.gcenter.sdk.entity.GCenterUserInfo;
import com.quaveza.gcenter.sdk.impl.GCenterSDKCallBackAdapter;
import com.quaveza.gcenter.sdk.view.user_label.GCUserLabelDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import stubs.server.PassportServer;
import stubs.server.StandInServer;

/**
 * The login page on the app's UI-kit config and login service, against the passport stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class JFLoginActivityTest {

    private static final String HOST = "passport-game-api.tracker.example";
    private static final String TEL = "13800000001";

    /** Login pages opened and not yet closed: they stay registered for the page events until destroyed. */
    private static final List<ActivityController<JFLoginActivity>> PAGES = new ArrayList<>();

    private StandInServer server;
    private PassportServer passport;

    @Before
    public void setUp() throws Exception {
        App.init(RuntimeEnvironment.getApplication());
        server = StandInServer.start();
        passport = server.host(HOST);
    }

    @After
    public void tearDown() {
        closePages();
        server.stop();
    }

    /** Closes the login pages a test opened, as Android ends a page that was left. */
    static void closePages() {
        for (ActivityController<JFLoginActivity> page : PAGES) {
            page.close();
        }
        PAGES.clear();
    }

    static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), JFLoginActivity.class);
    }

    static JFLoginActivity open(Intent intent) {
        ActivityController<JFLoginActivity> page = Robolectric.buildActivity(JFLoginActivity.class, intent).setup();
        PAGES.add(page);
        JFLoginActivity activity = page.get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 10000;
        T v;
        while ((v = value.get()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertNotNull(v);
        return v;
    }

    /** The outcome (result or error) of a LoginManager call. */
    public static Object call(Consumer<LoginCallback<Object>> request) {
        final Object[] outcome = new Object[1];
        request.accept(new LoginCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                outcome[0] = result;
            }

            @Override
            public void onFailed(Throwable error) {
                outcome[0] = error;
            }

            @Override
            public void onCancel() {
                outcome[0] = "cancelled";
            }
        });
        return await(() -> outcome[0]);
    }

    static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int page(JFLoginActivity activity) {
        return activity.getVpLogin().getCurrentItem();
    }

    @Test
    public void pageFollowsTheConfiguredDefaultTheCallersWayAndTheForcedWayAndWechatIsAbsent() {
        // The kit's default way (one-tap) wins over the way of the last login.
        PreferenceUtil.putObject(RuntimeEnvironment.getApplication(), "key_login_type", "account_login");
        assertEquals(3, page(open(intent())));
        // The caller's default way wins over the kit's.
        assertEquals(1, page(open(intent().putExtra("default_way", "account_login"))));
        // WeChat is not installed: its page gives way to the phone page.
        assertEquals(0, page(open(intent().putExtra("default_way", "wechat_login"))));
        // A forced way wins over both; forced WeChat opens the one-tap page, which offers WeChat too.
        Intent forced = intent().putExtra("default_way", "account_login").putExtra("is_force_login_way", true);
        assertEquals(0, page(open(new Intent(forced).putExtra("force_login_way", "force_tel_login"))));
        JFLoginActivity wechat = open(new Intent(forced).putExtra("force_login_way", "force_wechat_login"));
        assertEquals(3, page(wechat));
        // A forced way hides the links to the other ways.
        ArrayList<View> links = new ArrayList<>();
        wechat.getVpLogin().findViewsWithText(links, "密码登录", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(links.isEmpty());
        // WeChat is not installed: its login ends in that message.
        click(find(wechat.getVpLogin(), "微信登录"));
        assertEquals("你还没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGameSignsInOnThePhonePageWithTheSmsCodeOfTheCaptchaPage() {
        final List<Integer> heard = new ArrayList<>();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        GCenterSDK sdk = GCenterSDK.getInstance();
        sdk.setSDKCallBack(new GCenterSDKCallBackAdapter() {
            @Override
            public void GCenterSDKLoginCallBack(int code, String msg, GCenterUserInfo userInfo) {
                heard.add(code);
            }
        });
        sdk.init(game);
        sdk.callLoginPage(game);
        JFLoginActivity activity = open(shadowOf(game).getNextStartedActivity());
        // It opens on the one-tap page, which links to the phone page.
        assertEquals(3, page(activity));
        click(find(activity.getVpLogin(), "验证码登录"));
        assertEquals(0, page(activity));

        View getCode = find(activity.getVpLogin(), "获取验证码");
        ((EditText) ((ViewGroup) getCode.getParent()).getChildAt(0)).setText(TEL);
        click(getCode);
        // The captcha page sends the code when it opens.
        String code = await(() -> passport.smsCode(TEL));
        CaptchaFragment captcha = (CaptchaFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        EditText[] boxes = {captcha.edtInput1, captcha.edtInput2, captcha.edtInput3, captcha.edtInput4};
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].setText(code.substring(i, i + 1));
        }
        await(() -> heard.isEmpty() ? null : true);
        assertEquals("[53249]", heard.toString());
        assertTrue(UserInfoManager.isLogin());
        assertTrue(activity.isFinishing());
        assertEquals("tel_login", PreferenceUtil.getString(activity, "key_login_type"));
        assertTrue(server.requests(HOST).stream().anyMatch(r -> r.path.equals("/login/tel") && code.equals(r.param("code"))));
        // The new user skips the SDK's label questions that follow a login.
        await(() -> ShadowDialog.getLatestDialog() instanceof GCUserLabelDialog ? true : null);
        click(ShadowDialog.getLatestDialog().findViewById(com.quaveza.gcenter.sdk.R.id.ul_text_skip));
    }

    @Test
    public void accountRefusalsOfferTheirWayOut() {
        final JFLoginActivity activity = open(intent().putExtra("default_way", "account_login"));
        View login = find(activity.getVpLogin(), "账号登录");
        ViewGroup page = (ViewGroup) login.getParent();
        EditText account = (EditText) page.getChildAt(0);
        EditText password = (EditText) page.getChildAt(1);

        // 40121, no such account: the password-free (SMS) login opens the phone page.
        account.setText("13900000009");
        password.setText("secret");
        click(errorDialog(login, "免注册登录").mDuBtnConfirm);
        assertEquals(0, page(activity));

        // An account of the phone, with a password set through the SMS code.
        call(cb -> LoginManager.getInstance().sendCode(activity, TEL, 1, "", 0, cb));
        call(cb -> LoginManager.getInstance().loginByTel(activity, TEL, passport.smsCode(TEL), 1, cb));
        call(cb -> LoginManager.getInstance().sendCode(activity, TEL, 3, "", 0, cb));
        call(cb -> LoginManager.getInstance().resetPassword(activity, TEL, passport.smsCode(TEL), "secret", cb));

        // 40105, wrong password: finding the password opens its screen for the account.
        activity.getVpLogin().setCurrentItem(1, false);
        account.setText(TEL);
        password.setText("wrong");
        click(errorDialog(login, "找回密码").mDuBtnConfirm);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(JFFindPwdActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(TEL, started.getStringExtra("account"));

        // 40122, locked after the fifth wrong one: the dialog points to customer service.
        for (int i = 0; i < 3; i++) {
            click(errorDialog(login, "找回密码").mDuBtnCancel);
        }
        assertTrue(errorDialog(login, "联系客服").isShowing());
    }

    /** The error dialog that a click on {@code login} brings, with confirm button {@code action}. */
    private static ConfirmResultDialog errorDialog(View login, String action) {
        final Dialog before = ShadowDialog.getLatestDialog();
        click(login);
        ConfirmResultDialog dialog = await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != before && latest instanceof ConfirmResultDialog ? (ConfirmResultDialog) latest : null;
        });
        assertEquals(action, dialog.mDuBtnConfirm.getText().toString());
        return dialog;
    }
}
