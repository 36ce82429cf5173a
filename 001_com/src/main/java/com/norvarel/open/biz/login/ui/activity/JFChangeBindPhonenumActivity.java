/*
 * Lets a signed-in user bind or change the phone number on their account using an SMS code.
 * initView picks the title from the "requestway" extra, wires tracking listeners and styles the
 * confirm button. The get-code tap runs network and phone checks and calls sendCode, and success
 * starts a 60-second countdown. A server failure opens an image-check dialog that reports back
 * through onCodeSent, and closing it before any code was sent finishes the page. The confirm tap
 * calls changePhone, and on success updates the cached UserInfo, sets RESULT_OK and closes the
 * page.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.utils.PhoneUtil;
import com.norvarel.open.biz.account.UserInfo;
import com.norvarel.open.biz.login.LoginManager;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.model.CodeSentData;
import com.norvarel.open.biz.login.repository.LoginApiException;
import com.norvarel.open.biz.login.repository.LoginResult;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.R2;
import com.norvarel.open.biz.login.ui.base.BaseActivity;
import com.norvarel.open.biz.login.ui.report.PageTracker;
import com.norvarel.open.biz.login.ui.util.LoginUiHelper;
import com.norvarel.open.biz.login.ui.widget.ClearEditText;
import com.norvarel.open.biz.login.ui.widget.span.SpanBuilder;
import com.norvarel.qukan.pop.PopManager;

/**
 * 更换绑定手机
 */
public class JFChangeBindPhonenumActivity extends BaseActivity implements GraphVerifyDialog.OnVerifyCodeSentListener {

    @Nullable
    @BindView(R2.id.back_change)
    ImageView backChange;

    @Nullable
    @BindView(R2.id.contact_kefu_change)
    TextView contactKefuChange;

    @Nullable
    @BindView(R2.id.edt_login_tel_change)
    ClearEditText edtLoginTelChange;

    @Nullable
    @BindView(R2.id.tv_get_captcha_change)
    TextView tvGetCaptchaChange;

    @Nullable
    @BindView(R2.id.ll_login_pwd_change)
    LinearLayout llLoginPwdChange;

    @Nullable
    @BindView(R2.id.ll_inout_captcha_change)
    ClearEditText llInoutCaptchaChange;

    @Nullable
    @BindView(R2.id.btn_confirm_change)
    Button btnConfirmChange;

    @Nullable
    @BindView(R2.id.rl_real_container)
    LinearLayout rlRealContainer;

    @Nullable
    @BindView(R2.id.tx_change)
    TextView textViewChange;

    /**
     * Created lazily by the first startCountDown call and reused after that; onDestroy cancels it.
     */
    private CountDownTimer captchaTimer;
    /**
     * Read from the intent in initView; it only chooses the title text.
     */
    private int requestWay;
    /**
     * The next three fields are refilled from the inputs and the provider on each confirm tap.
     */
    private String phoneNumber;
    private String captchaCode;
    private String userId;
    /**
     * Cleared by sendCaptcha and set only by onCodeSent, so the image-check dismiss handler can
     * tell whether a code went out through the dialog.
     */
    private boolean captchaSent = false;

    @Override
    public int getLayoutId() {
        return R.layout.account_view_change_phonenumber;
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();
    }

    @Override
    public void initData() {
        super.initData();
    }
    @Override
    public void initView() {
        super.initView();
        // In landscape, from KitKat the status bar is made translucent, and from M the status bar
        // uses dark icons with the layout drawn under it.
        if (getResources() != null) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }

            }
        }

        // The value 10011 shows 更换手机号; 10013 and any other value show 绑定手机号.
        requestWay = getIntent().getExtras().getInt("requestway");
        if (requestWay == 10011) {
            textViewChange.setText("更换手机号");
        } else if (requestWay == 10013) {
            textViewChange.setText("绑定手机号");
        } else {
            textViewChange.setText("绑定手机号");
        }

        // Clearing the phone field and focusing it are reported under /page/change_banding;
        // nothing else happens here.
        edtLoginTelChange.setOnClearListener(new ClearEditText.OnClearListener() {
            @Override
            public void onClear(String content) {
                PageTracker.reportClick("/page/change_banding", "clear.click");

            }

            @Override
            public void onFocusChange(boolean hasFocus) {
                if (hasFocus) {
                    PageTracker.reportClick("/page/change_banding", "inputtel.click");
                }

            }
        });

        // Focus on the code field is reported under a separate page path,
        // /page/change_banding_proving.
        llInoutCaptchaChange.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    PageTracker.reportClick("/page/change_banding_proving", "inputsms.click");
                }
            }
        });
        applyButtonStyle();

    }

    /**
     * The colours come from LoginUiHelper's UI config, so this button matches the login screen's
     * button; the null check covers a layout without it.
     */
    private void applyButtonStyle() {
        if (btnConfirmChange != null) {
            btnConfirmChange.setBackgroundResource(LoginUiHelper.getUiConfig().getLoginButtonBackground());
            btnConfirmChange.setTextColor(ContextCompat.getColor(btnConfirmChange.getContext(), LoginUiHelper.getUiConfig().getLoginButtonTextColor()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.reportShow("/page/change_banding", "change_banding.show");

    }

    /**
     * Cancelling stops onTick from writing to the views of a destroyed page.
     */
    @Override
    protected void onDestroy() {
        if (captchaTimer != null) {
            captchaTimer.cancel();
        }
        super.onDestroy();
    }

    @OnClick(R2.id.back_change)
    @Optional
    public void back() {
        finish();
    }

    @OnClick(R2.id.tv_get_captcha_change)
    @Optional
    public void getCaptchaCode() {
        // The click is reported before the double-click guard, so taps that are later filtered out
        // are still counted.
        PageTracker.reportClick("/page/change_banding", "getsms.click");
        String phone = edtLoginTelChange.getText().toString();
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        if (!NetworkUtil.isNetworkConnected(this)) {
            LoginUiHelper.showToast(this, "网络尚未连接");
            return;
        }
        // Passing true makes checkPhone show the empty or invalid-number toast itself, so this
        // method only returns.
        if (!checkPhone(phone, true)) {
            return;
        }
        if (!TextUtils.isEmpty(phone)) {
            sendCaptcha(phone);
        }

    }

    @OnClick(R2.id.contact_kefu_change)
    @Optional
    public void contactKefu() {
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        LoginUiHelper.getProvider().toCustomerService(this);

    }

    /**
     * The click handler for the confirm button. An empty code or an empty member id sends nothing
     * and shows no message, while network and phone problems do show a toast.
     */
    @OnClick(R2.id.btn_confirm_change)
    @Optional
    public void changePhonenum() {
        phoneNumber = edtLoginTelChange.getText().toString();
        captchaCode = llInoutCaptchaChange.getText().toString();
        userId = LoginUiHelper.getProvider().getUserInfo().getMemberId();
        if (!NetworkUtil.isNetworkConnected(this)) {
            LoginUiHelper.showToast(this, "网络尚未连接");
            return;
        }
        if (!checkPhone(phoneNumber, true)) {
            return;
        }
        if (!TextUtils.isEmpty(phoneNumber)&&!TextUtils.isEmpty(captchaCode)&&!TextUtils.isEmpty(userId)) {
            bindPhone(phoneNumber, captchaCode, userId);
        }
    }

    /**
     * Counts 60000 ms in 1000 ms ticks. For example, with 45300 ms left the label becomes "45s可发送"
     * in grey, because integer division drops the fraction. Calling start again on the kept timer
     * restarts the count from 60 s. onFinish restores the get-code text and the green colour.
     */
    private void startCountDown() {
        if (captchaTimer == null) {
            captchaTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvGetCaptchaChange.setText(SpanBuilder.create()
                            .append(String.format("%ss可发送", millisUntilFinished / 1000))
                            .setForegroundColor(getResources().getColor(R.color.gray_999999))
                            .build());
                }

                @Override
                public void onFinish() {
                    tvGetCaptchaChange.setText(getResources().getString(R.string.get_captcha));
                    tvGetCaptchaChange.setTextColor(getResources().getColor(R.color.green_main_35AF5D));

                }
            };
        }
        captchaTimer.start();

    }

    /**
     * GraphVerifyDialog calls this when it has sent a code after the image check. Setting the flag
     * stops onGraphVerifyDismissed from closing the page, and the countdown starts as it does for
     * a direct send.
     */
    @Override
    public void onCodeSent(int sendId) {
        captchaSent = true;
        startCountDown();

    }

    /**
     * Returns false for empty text or text that PhoneUtil.isPhoneNumber rejects. The toast appears only
     * when showTip is true.
     */
    private boolean checkPhone(String phone, boolean showTip) {
        if (TextUtils.isEmpty(phone)) {
            if (showTip) {
                LoginUiHelper.showToast(this, "手机号不能为空");
            }
            return false;
        }

        if (!PhoneUtil.isPhoneNumber(phone)) {
            if (showTip) {
                LoginUiHelper.showToast(this, "您输入的手机号不正确");
            }
            return false;
        }
        return true;
    }

    private void bindPhone(String phoneNumber, String captchaCode, String userId) {
        // The member id passed to changePhone is read from the provider at call time.
        LoginManager.getInstance().changePhone(this, LoginUiHelper.getProvider().getUserInfo().getMemberId(), phoneNumber, captchaCode, 0, new LoginCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult result) {
                // On success, the provider's UserInfo is marked as bound and given the new number,
                // then written back through updateUserInfo. RESULT_OK tells the calling screen
                // that the change went through.
                LoginUiHelper.showToast(getApplicationContext(), "绑定成功");
                UserInfo loginUserInfo = LoginUiHelper.getProvider().getUserInfo();
                loginUserInfo.setBindPhone(1);
                loginUserInfo.setTelephone(phoneNumber);
                LoginUiHelper.getProvider().updateUserInfo(JFChangeBindPhonenumActivity.this,loginUserInfo);
                JFChangeBindPhonenumActivity.this.setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(Throwable error) {
                if (error instanceof LoginApiException) {
                    // An API error with code -126 also runs the provider's onLogout before the
                    // server's error is shown.
                    if (((LoginApiException) error).code == -126) {
                        LoginUiHelper.getProvider().onLogout(JFChangeBindPhonenumActivity.this);
                    }
                    LoginUiHelper.showError(JFChangeBindPhonenumActivity.this, error);
                } else {
                    // Errors that are not from the API, such as a network failure, get a generic
                    // retry toast.
                    LoginUiHelper.showToast(JFChangeBindPhonenumActivity.this, "连接失败，请稍后重试");
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void sendCaptcha(String phone) {
        // Reset before every request, so a code sent in an earlier attempt does not keep the page
        // open when a later image check is dismissed.
        captchaSent = false;
        LoginManager.getInstance().sendCode(this, phone, 2, "", 0, new LoginCallback<LoginResult<CodeSentData>>() {
            @Override
            public void onSuccess(LoginResult<CodeSentData> result) {
                // On a direct send, captchaSent stays false; it is only checked when the
                // image-check dialog is dismissed.
                LoginUiHelper.showToast(JFChangeBindPhonenumActivity.this, "验证码已发送");
                startCountDown();
            }

            @Override
            public void onFailed(Throwable error) {
                if (error instanceof LoginApiException) {
                    // The server's message is shown; a page still alive then offers the image
                    // check, with which the server may take the code.
                    LoginUiHelper.showError(JFChangeBindPhonenumActivity.this, error);
                    if (!isFinishing()) {
                        showGraphVerify();
                    }
                } else {
                    // Non-API failures show only the retry toast and do not open the image check.
                    LoginUiHelper.showToast(JFChangeBindPhonenumActivity.this, "连接失败，请稍后重试");
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * The dialog receives the phone field's current text and this activity as its sent-code
     * listener. It is shown through PopManager, and its dismissal goes to onGraphVerifyDismissed.
     */
    private void showGraphVerify() {
        PageTracker.reportShow("/page/change_banding_proving", "picture.show");
        GraphVerifyDialog dialog = new GraphVerifyDialog(this, edtLoginTelChange.getText().toString(), 9, this);
        dialog.setOnDismissListener(this::onGraphVerifyDismissed);
        PopManager.show(this, dialog);
    }

    // Closes the page when the image check is dismissed before a code was sent
    private void onGraphVerifyDismissed(DialogInterface dialog) {
        if (!captchaSent) {
            finish();
        }
    }
}
