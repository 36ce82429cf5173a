/*
 * Opens each account screen and dialog of the login module under Robolectric, checks that their
 * bound view fields are set, and checks that their enable rules react to typed input. A new
 * StandInServer is started before each test so screens that reach the network get answers, and the
 * graph check dialog waits for its captcha picture from it. tearDown closes the login pages that
 * JFLoginActivityTest.open registered and then stops the server, so pages opened in one test do
 * not carry into the next.
 */
package com.norvarel.open.biz.login.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import butterknife.ButterKnife;

import com.norvarel.framework.core.common.App;
import com.norvarel.open.biz.login.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

/**
 * The account screens and dialogs inflate their layouts with every bound view, on the app's UI-kit
 * config; the picture check loads its captcha from the passport stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    /**
     * Phone number typed into the bind, find-password and captcha screens.
     */
    private static final String TEL = "13800000002";

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        App.init(RuntimeEnvironment.getApplication());
        // Each test gets its own server, and tearDown stops it.
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        // JFLoginActivityTest.open keeps every page it builds in a shared static list, so those
        // pages must be closed here or they stay registered into later tests.
        JFLoginActivityTest.closePages();
        server.stop();
    }

    /**
     * Explicit intent that starts the given screen class inside the test application.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void screensAndDialogsInflateWithTheirBoundViews() {
        JFLoginActivity login = JFLoginActivityTest.open(JFLoginActivityTest.intent());
        // The login pager's adapter holds five pages.
        assertEquals(5, login.getVpLogin().getAdapter().getCount());
        // The app's config puts the close button on the left.
        assertEquals(View.VISIBLE, login.ivCloseLeft.getVisibility());
        assertEquals(View.INVISIBLE, login.ivClose.getVisibility());

        // 40519 is passed as the force-bind code extra, and the tips text is then expected to be
        // the bind-telephone tip string.
        JFBindTelActivity bindTel = Robolectric.buildActivity(JFBindTelActivity.class, intent(JFBindTelActivity.class)
                .putExtra("key_force_bind_tel_code", 40519)).setup().get();
        assertEquals(bindTel.getString(R.string.tips_bind_tel), bindTel.tvTips.getText().toString());
        // Get-captcha starts disabled while the phone field is empty and becomes enabled once TEL
        // is typed, so the button follows the field's content.
        assertFalse(bindTel.mTvGetCaptcha.isEnabled());
        bindTel.mLlPhone.setText(TEL);
        assertTrue(bindTel.mTvGetCaptcha.isEnabled());
        assertNotNull(bindTel.mTvCustomService);

        JFChangeBindPhonenumActivity change = Robolectric.buildActivity(JFChangeBindPhonenumActivity.class,
                intent(JFChangeBindPhonenumActivity.class).putExtra("requestway", 10011)).setup().get();
        // With requestway 10011 the title is checked against this literal; the asserts after it
        // only prove that each bound view was found in the layout.
        assertEquals("更换手机号", change.textViewChange.getText().toString());
        assertNotNull(change.backChange);
        assertNotNull(change.contactKefuChange);
        assertNotNull(change.edtLoginTelChange);
        assertNotNull(change.tvGetCaptchaChange);
        assertNotNull(change.llLoginPwdChange);
        assertNotNull(change.llInoutCaptchaChange);
        assertNotNull(change.btnConfirmChange);
        assertNotNull(change.rlRealContainer);

        // The account extra prefills the phone field, which is why get-captcha is already enabled
        // while confirm stays disabled until both the code and the new password are typed.
        JFFindPwdActivity findPwd = Robolectric.buildActivity(JFFindPwdActivity.class, intent(JFFindPwdActivity.class)
                .putExtra("account", TEL)).setup().get();
        assertEquals(TEL, findPwd.edtFindPhone.getText().toString());
        assertTrue(findPwd.tvGetCaptcha.isEnabled());
        assertFalse(findPwd.btnConfirm.isEnabled());
        findPwd.edtFindCaptcha.setText("1234");
        findPwd.edtFindNewPwd.setText("secret");
        assertTrue(findPwd.btnConfirm.isEnabled());
        assertNotNull(findPwd.viewLine0);
        assertNotNull(findPwd.viewLine2);

        // Built on the find-password screen with TEL, type 3 and no listener; after show(), await
        // polls until ivCode holds a drawable and fails if none arrives within ten seconds.
        GraphVerifyDialog graph = new GraphVerifyDialog(findPwd, TEL, 3, null);
        graph.show();
        JFLoginActivityTest.await(() -> graph.ivCode.getDrawable());
        assertNotNull(graph.rpvNormal);
        assertNotNull(graph.svRoot);
        assertNotNull(graph.tvTitle);

        // An empty title and an empty cancel text hide those two views (GONE), while confirm stays
        // visible.
        ConfirmResultDialog confirm = new ConfirmResultDialog(findPwd).setTitleText("").setCancelText("");
        assertEquals(View.GONE, confirm.mDcrTextTitle.getVisibility());
        assertEquals(View.GONE, confirm.mDuBtnCancel.getVisibility());
        assertEquals(View.VISIBLE, confirm.mDuBtnConfirm.getVisibility());

        final List<String> answers = new ArrayList<>();
        // An empty anonymous subclass; its layout and ButterKnife binding are then applied by hand
        // before the listener is set.
        BindTelephoneDialog bindDialog = new BindTelephoneDialog() {
        };
        bindDialog.setContentView(R.layout.account_dialog_bind_telephone);
        ButterKnife.bind(bindDialog);
        bindDialog.setOnBindTelephoneListener(new BindTelephoneDialog.OnBindTelephoneListener() {
            @Override
            public void onKnownClick() {
                answers.add("known");
            }

            @Override
            public void onBindTelephoneClick() {
                answers.add("bind");
            }
        });
        assertNotNull(bindDialog.rlContent);
        assertNotNull(bindDialog.imgTop);
        // Tapped while shown: ButterKnife lets the app's next tap through only from the window of the tapped view.
        bindDialog.show();
        // Runs pending main-thread work so the dialog's window is attached before the tap; only
        // "bind" may be recorded.
        shadowOf(Looper.getMainLooper()).idle();
        JFLoginActivityTest.click(bindDialog.btnBindTelephone);
        assertEquals("[bind]", answers.toString());
    }
}
