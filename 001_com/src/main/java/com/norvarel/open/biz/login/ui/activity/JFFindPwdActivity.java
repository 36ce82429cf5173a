/*
 * Lets a user set a new password for a phone number after proving ownership with an SMS code.
 * initView runs during BaseActivity's onCreate: it disables the confirm button and the get-code
 * link, and fills in the phone field from the start extra. The text and focus methods then keep
 * the link, the button, the show/hide switch and the field underlines in step with what is typed.
 * getCaptcha asks LoginManager to send a code. A confirmed send, made directly or through
 * GraphVerifyDialog, starts a 60 s CountDownTimer held in countDown. confirm sends the phone, code
 * and new password to resetPassword and closes the screen on success.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvarel.framework.core.utils.PhoneUtil;
import com.norvarel.open.biz.login.LoginManager;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.repository.LoginApiException;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.base.BaseActivity;
import com.norvarel.open.biz.login.ui.util.LoginUiHelper;
import com.norvarel.open.biz.login.ui.widget.ClearEditText;
import com.norvarel.qukan.pop.PopManager;

/**
 * Sets a new password for the account of a phone number, proved by an SMS code (through the
 * picture check when the server asks for one).
 */
public class JFFindPwdActivity extends BaseActivity implements GraphVerifyDialog.OnVerifyCodeSentListener {

    /** SMS type (and picture-check page) of a password change. */
    private static final int TYPE_ALTER_PWD = 3;

    ClearEditText edtFindPhone;
    ClearEditText edtFindCaptcha;
    ClearEditText edtFindNewPwd;
    TextView tvGetCaptcha;
    TextView tvShowPwd;
    Button btnConfirm;
    /**
     * viewLine0, viewLine1 and viewLine2 are the underlines of the phone, code and password
     * fields, in that order, as onFocusChange picks them.
     */
    View viewLine0;
    View viewLine1;
    View viewLine2;

    /**
     * Non-null only while a count runs. onPhoneTextChanged reads it to keep the get-code link
     * disabled, onFinish sets it back to null, and onDestroy cancels it.
     */
    private CountDownTimer countDown;
    /**
     * Starts false. Each togglePwdVisibility flips it and chooses the field's transformation and
     * the switch label from the new value.
     */
    private boolean pwdVisible;

    /** {@code account}, when a phone number, is filled in. */
    public static void start(Context context, String account) {
        Intent intent = new Intent(context, JFFindPwdActivity.class);
        // initView reads this "account" extra back.
        intent.putExtra("account", account);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_activity_find_pwd;
    }

    @Override
    public void initView() {
        super.initView();
        // Both start disabled and are enabled only by the text-change methods.
        btnConfirm.setEnabled(false);
        tvGetCaptcha.setEnabled(false);
        // Makes the show/hide switch match whatever the password field holds before any typing.
        onPwdTextChanged(edtFindNewPwd.getText());
        String account = getIntent().getStringExtra("account");
        // Only a phone number is filled in, so an account name passed to start is left out.
        if (PhoneUtil.isPhoneNumber(account)) {
            edtFindPhone.setText(account);
        }
    }

    /** The line under the focused field is highlighted. */
    void onFocusChange(View view, boolean focused) {
        // Any view other than the phone or code field maps to viewLine2, the password line.
        View line = view == edtFindPhone ? viewLine0 : view == edtFindCaptcha ? viewLine1 : viewLine2;
        line.setBackgroundColor(ContextCompat.getColor(this, focused ? R.color.green_main_35AF5D : R.color.gray_999999));
    }

    /** A code can be asked for a whole number (while no count runs). */
    void onPhoneTextChanged(CharSequence text) {
        // The length check is only 11 characters, so "1380013800" (10 digits) keeps the link
        // disabled. getCaptcha still validates the number with PhoneUtil.
        tvGetCaptcha.setEnabled(countDown == null && text.length() == 11);
    }

    /** A whole code moves on to the password. */
    void onCaptchaTextChanged(CharSequence text) {
        // Moves focus only when the code reaches exactly 4 characters, not on every later change.
        if (text.length() == 4) {
            edtFindNewPwd.requestFocus();
        }
    }

    /** The show/hide switch is there only for a typed password. */
    void onPwdTextChanged(CharSequence text) {
        tvShowPwd.setVisibility(text.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /** Confirming needs all three fields. */
    void afterTextChanged(Editable editable) {
        // Checks only that each field is non-empty. The server judges the code and the password.
        btnConfirm.setEnabled(edtFindPhone.length() > 0 && edtFindCaptcha.length() > 0 && edtFindNewPwd.length() > 0);
    }

    void getCaptcha(View view) {
        final String phone = edtFindPhone.getText().toString();
        // An invalid number gets a toast and no request is sent.
        if (!PhoneUtil.isPhoneNumber(phone)) {
            LoginUiHelper.showToast(this, "您输入的手机号不正确");
            return;
        }
        LoginManager.getInstance().sendCode(this, phone, TYPE_ALTER_PWD, "", 0, new LoginCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                LoginUiHelper.showToast(JFFindPwdActivity.this, "验证码已发送");
                // Starts the same count that GraphVerifyDialog triggers through onCodeSent.
                onCodeSent(0);
            }

            @Override
            public void onFailed(Throwable error) {
                // A server refusal shows its message and then opens the picture check for the same
                // phone and SMS type. The dialog reports a sent code back through onCodeSent on
                // this activity.
                if (error instanceof LoginApiException) {
                    LoginUiHelper.showError(JFFindPwdActivity.this, error);
                    PopManager.show(JFFindPwdActivity.this, new GraphVerifyDialog(JFFindPwdActivity.this, phone, TYPE_ALTER_PWD, JFFindPwdActivity.this));
                } else {
                    // Other failures only show a toast; showError gives a generic text for them.
                    LoginUiHelper.showError(JFFindPwdActivity.this, error);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /** Starts the 60 s count before another code may be asked for. */
    @Override
    public void onCodeSent(int sendId) {
        // Disabled before the count starts, so a second tap cannot start a second timer.
        tvGetCaptcha.setEnabled(false);
        // Runs 60000 ms in total and ticks every 1000 ms.
        countDown = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division, so 59999 ms left shows "59s".
                tvGetCaptcha.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Cleared first so the onPhoneTextChanged call below sees no running count.
                countDown = null;
                tvGetCaptcha.setText(R.string.get_captcha);
                // Re-enables the link only if the phone field still holds 11 characters.
                onPhoneTextChanged(edtFindPhone.getText());
            }
        }.start();
    }

    void togglePwdVisibility(View view) {
        pwdVisible = !pwdVisible;
        edtFindNewPwd.setTransformationMethod(pwdVisible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Puts the cursor back at the end of the text after the transformation changes.
        edtFindNewPwd.setSelection(edtFindNewPwd.length());
        tvShowPwd.setText(pwdVisible ? "隐藏" : "显示");
    }

    void confirm(View view) {
        LoginManager.getInstance().resetPassword(this, edtFindPhone.getText().toString(), edtFindCaptcha.getText().toString(),
                edtFindNewPwd.getText().toString(), new LoginCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // Uses the application context because the activity finishes right after
                        // the toast is shown.
                        LoginUiHelper.showToast(getApplicationContext(), "密码已重置，请重新登录");
                        finish();
                    }

                    @Override
                    public void onFailed(Throwable error) {
                        LoginUiHelper.showError(JFFindPwdActivity.this, error);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its ticks no longer update the views after the screen is gone.
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();
    }
}
