/*
 * Binds a phone number to the signed-in account through an SMS captcha. The phone field is
 * prefilled from the saved preference, or from the device number when that is empty. Clicking the
 * captcha button checks the network and the number. It then places a fresh CaptchaFragment in the
 * activity frame. onCaptchaSubmitted closes that fragment and sends the bind request with the
 * current user's token. On success it stores the new number on the user info, returns RESULT_OK,
 * finishes, and dispatches the launch callback code unless it is -1. phoneNumber is the state
 * shared between the click and the bind response.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvarel.bridge.helper.DeviceUtils;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.utils.PhoneUtil;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.open.biz.account.UserInfo;
import com.norvarel.open.biz.login.LoginManager;
import com.norvarel.open.biz.login.repository.LoginApiException;
import com.norvarel.open.biz.login.repository.LoginResult;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.LoginResultDispatcher;
import com.norvarel.open.biz.login.ui.base.BaseActivity;
import com.norvarel.open.biz.login.ui.report.PageTracker;
import com.norvarel.open.biz.login.ui.util.LoginUiHelper;
import com.norvarel.open.biz.login.ui.widget.ClearEditText;
import com.norvarel.open.biz.login.ui.widget.touch.TouchBounds;

/**
 * Bind mobile phone number.
 */
public class JFBindTelActivity extends BaseActivity {

  /**
   * Only callback_code is put on the intent, so the WeChat, web and force-bind extras read in
   * readIntentExtras stay null, false or 0 when launched this way.
   */
  public static void start(Context context, int callbackCode) {
    Intent intent = new Intent(context, JFBindTelActivity.class);
    intent.putExtra("callback_code", callbackCode);
    context.startActivity(intent);
  }

  @BindView(R.id.ll_phone)
  ClearEditText mLlPhone;
  @BindView(R.id.tv_get_captcha)
  Button mTvGetCaptcha;
  @BindView(R.id.tv_custom_service)
  TextView mTvCustomService;
  @BindView(R.id.tv_tips_bind_tel)
  TextView tvTips;

  /**
   * Set only after validation succeeds in getSmsCaptcha, so edits made to the field after the
   * captcha is requested do not change the number that is bound or stored.
   */
  private String phoneNumber;

  @OnClick(R.id.iv_close)
  public void closePage(View view) {
    finish();
  }

  private int callbackCode;
  private String wechatCode;
  private String loginJudge;
  private String webTokenCallback;
  private boolean fromWeb;
  private String loginWarning;
  private String savedPhone;
  private int forceBindCode;
  private String forceBindMessage;

  @Override
  public void readIntentExtras() {
    super.readIntentExtras();
    Intent intent = getIntent();
    // -1 is the default and the value handleSuccess checks before dispatching, so a launch without
    // this extra never triggers LoginResultDispatcher.
    callbackCode = intent.getIntExtra("callback_code", -1);
    wechatCode = intent.getStringExtra("wechat_code");
    loginJudge = intent.getStringExtra("key_login_judge");
    webTokenCallback = intent.getStringExtra("KEY_WEB_NEED_TOKEN_CALLBACK");
    fromWeb = intent.getBooleanExtra("key_is_from_web", false);
    // Comes from preferences rather than the intent; an empty value makes initViews hide the
    // customer-service text.
    loginWarning = (String) PreferenceUtil.getParam(this, "key_login_warning", "");
    forceBindCode = intent.getIntExtra("key_force_bind_tel_code", 0);
    forceBindMessage = intent.getStringExtra("key_force_bind_tel_msg");
  }


  @Override
  public int getLayoutId() {
    return R.layout.account_activity_bind_phone;
  }

  @Override
  public void bindListeners() {

    mLlPhone.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // The button enables at 11 or more characters, e.g. 10 typed digits leave it disabled and
        // the 11th enables it; the real format check still happens on click in validatePhone.
        mTvGetCaptcha.setEnabled(s.length() >= 11);
        // Fires whenever the length lands on exactly 11, so typing back to 11 after a deletion
        // reports the event again.
        if (s.length() == 11){
          PageTracker.reportEvent("/page/banding_page", "inputtel.done", "done");
        }
      }
    });

    mLlPhone.setOnClearListener(new ClearEditText.OnClearListener() {
      @Override
      public void onClear(String content) {
        PageTracker.reportClick("/page/banding_page", "clear.click");
      }

      @Override
      public void onFocusChange(boolean focus) {
        if (focus) PageTracker.reportClick("/page/banding_page", "inputtel.click");
      }
    });
  }

  @Override
  public void initViews() {
    // The translucent status bar applies only in landscape on KitKat or later; the fullscreen and
    // light-status-bar flags are added only from Android 6.0.
    if (getResources() != null
        && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      //android 6.0
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        getWindow().getDecorView()
            .setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      }
    }
    String devicePhone = DeviceUtils.getPhoneNumber(this);
    savedPhone = (String) PreferenceUtil.getParam(this, "key_telephone", "");
    // A saved preference number wins; the device number is used only when the preference is empty.
    if (TextUtils.isEmpty(savedPhone) && !TextUtils.isEmpty(devicePhone)) {
      savedPhone = devicePhone;
    }
    // Installed before fillSavedPhone, so setting the saved number triggers onTextChanged and
    // shows the prefilled text at size 24.
    setupTextSizeWatcher(mLlPhone, 16, 24);

    if (!TextUtils.isEmpty(loginWarning)) {
      mTvCustomService.setText(loginWarning);
      // Pressed and original texts are the same string, so touching this view changes only its
      // colour.
      setupTouchFeedback(mTvCustomService, loginWarning, loginWarning);

    } else {
      mTvCustomService.setVisibility(View.INVISIBLE);
    }

    fillSavedPhone(mLlPhone);
    // The tip is shown only for a forceBindCode of exactly 40519; an empty message extra falls
    // back to the string resource.
    if (40519 == forceBindCode) {
      tvTips.setText(TextUtils.isEmpty(forceBindMessage) ? getString(R.string.tips_bind_tel) : forceBindMessage);
      tvTips.setVisibility(View.VISIBLE);
    } else {
      tvTips.setVisibility(View.GONE);
    }
    applyButtonStyle();
  }

  @Override
  protected void onResume() {
    // Reports the page show on every resume, including returns from other screens, not just on
    // first display.
    super.onResume();
    //上报PV
    PageTracker.reportShow("/page/banding_page", "banding_page.show");
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  private void applyButtonStyle() {
    mTvGetCaptcha.setBackgroundResource(LoginUiHelper.getUiConfig().getLoginButtonBackground());
    mTvGetCaptcha.setTextColor(ContextCompat.getColor(mTvGetCaptcha.getContext(), LoginUiHelper.getUiConfig().getLoginButtonTextColor()));
  }

  @OnClick(R.id.tv_custom_service)
  public void jumpCustomService() {
    LoginUiHelper.getProvider().toCustomerService(this);
  }


  @OnClick(R.id.tv_get_captcha)
  public void getSmsCaptcha(View view) {
    // Steps run in a fixed order: double-click guard, network check, click report, then
    // validation. An invalid number is therefore still reported as a click.
    if (ClickUtil.isFastDoubleClick()) return;

    if (!NetworkUtil.isNetworkConnected(this)) {
      LoginUiHelper.showToast(this, "网络尚未连接");
      return;
    }
    PageTracker.reportClick("/page/banding_page", "getsms.click");
    final String phone = mLlPhone.getText().toString();
    if (!validatePhone(phone, true)) return;

    phoneNumber = phone;
    // The fragment manager is fetched on first use and then reused for later clicks.
    if (fragmentManager == null) {
      fragmentManager = getSupportFragmentManager();
    }
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    // Any earlier captcha fragment is removed in the same transaction, so each click leaves one
    // new fragment for the current number in the frame.
    if (captchaFragment != null) {
      transaction.remove(captchaFragment);
      captchaFragment = null;
    }
    captchaFragment = CaptchaFragment.newInstance(phoneNumber, "BindTel");
    // The captcha fragment caps the length at its four boxes, so the code has four digits.
    captchaFragment.setCaptchaLength(6);
    captchaFragment.setOnCaptchaListener(CaptchaVerifyListenerFactory.create(this));
    // Back-stack entry lets Back pop the fragment; commitAllowingStateLoss avoids the exception
    // thrown when committing after state is saved, at the cost of that transaction not surviving a
    // restore.
    transaction.add(R.id.lc_activity_frame, captchaFragment).addToBackStack(null)
        .commitAllowingStateLoss();
  }

  /**
   * Null until the first captcha click; onCaptchaSubmitted dereferences it, so that method may run
   * only after getSmsCaptcha has created a fragment.
   */
  private CaptchaFragment captchaFragment;
  private FragmentManager fragmentManager;

  /**
   * Package-visible entry for the submitted code; closes the fragment before starting the bind
   * request.
   */
  final void onCaptchaSubmitted(final String captcha) {
    captchaFragment.close();
    bindPhone(captcha);
  }

  private void bindPhone(final String captcha) {
    // Sends the current user's token, the validated phoneNumber, a literal 0 and the captcha; the
    // result arrives through the callback below.
    LoginManager.getInstance().bindTel(this,
        LoginUiHelper.getProvider().getUserInfo().getToken(),
        phoneNumber, 0, captcha,
        new com.norvarel.open.biz.login.callback.LoginCallback() {
          @Override
          public void onSuccess(Object result) {
            handleSuccess((LoginResult) result);
          }

          // User info is updated and saved, and RESULT_OK is set before finish() so the caller
          // receives it. The dispatch with an empty payload runs after finish and is skipped when
          // callbackCode is -1.
          public void handleSuccess(LoginResult result) {
            LoginUiHelper.showToast(getApplicationContext(), "绑定成功");
            UserInfo userInfo = LoginUiHelper.getProvider().getUserInfo();
            userInfo.setBindPhone(1);
            userInfo.setTelephone(phoneNumber);
            LoginUiHelper.getProvider().updateUserInfo(JFBindTelActivity.this, userInfo);
            setResult(RESULT_OK);
            finish();
            if (callbackCode != -1) {
              LoginResultDispatcher.getInstance().dispatch(callbackCode, "");
            }
          }

          @Override
          public void onFailed(Throwable e) {
            if (e instanceof LoginApiException) {
              // API error code -126 additionally logs the user out before the error is shown; any
              // other Throwable only gets the generic connection toast.
              if (((LoginApiException) e).code == -126) {
                LoginUiHelper.getProvider().onLogout(JFBindTelActivity.this);
              }
              LoginUiHelper.showError(JFBindTelActivity.this, e);
            } else {
              LoginUiHelper.showToast(JFBindTelActivity.this, "连接失败，请稍后重试");
            }
          }

          @Override
          public void onCancel() {

          }
        });
  }

  /**
   * Returns false for an empty number and for one PhoneUtil rejects; toHint decides whether a
   * toast explains the rejection.
   */
  private boolean validatePhone(String phone, boolean toHint) {
    if (TextUtils.isEmpty(phone)) {
      if (toHint) LoginUiHelper.showToast(JFBindTelActivity.this, "手机号不能为空");
      return false;
    }

    if (!PhoneUtil.isPhoneNumber(phone)) {
      if (toHint) LoginUiHelper.showToast(this, "您输入的手机号不正确");
      return false;
    }
    return true;
  }

  /**
   * beforeTextChanged resets to defaultSize, then onTextChanged picks the final size. With 16 and
   * 24, clearing the field ends at 16 and typing "1" ends at 24.
   */
  private void setupTextSizeWatcher(final EditText editText, final int defaultSize,
      final int enlargedSize) {
    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        editText.setTextSize(defaultSize);
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
          editText.setTextSize(defaultSize);
        } else {
          editText.setTextSize(enlargedSize);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
  }

  @SuppressLint("ClickableViewAccessibility")
  private void setupTouchFeedback(final TextView view, final String pressedState,
      final String originState) {
    // Scaled touch slop is the tolerance handed on for the ACTION_MOVE bounds check.
    final int touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();

    view.setOnTouchListener(TouchFeedbackListenerFactory.create(this, view, originState, touchSlop, pressedState));
  }

  /**
   * Arguments match those setupTouchFeedback passes to TouchFeedbackListenerFactory. DOWN shows
   * pressedState in the clicked colour, UP restores originState in grey, and MOVE restores it only
   * when TouchBounds.contains is false. Every path returns false.
   */
  final boolean onTouchFeedback(TextView view, String pressedState, int touchSlop,
      String originState, View v, MotionEvent event) {
    switch (MotionEventCompat.getActionMasked(event)) {
      case MotionEvent.ACTION_DOWN:
        view.setText(pressedState);
        view.setTextColor(getResources().getColor(R.color.grey_login_clicked));
        break;
      case MotionEvent.ACTION_UP:
        view.setText(originState);
        view.setTextColor(getResources().getColor(R.color.gray_999999));
        break;
      case MotionEvent.ACTION_MOVE:
        if (TouchBounds.contains(event.getX(), event.getY(), touchSlop, new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()))) {
          return false;
        }
        view.setText(originState);
        view.setTextColor(getResources().getColor(R.color.gray_999999));
        break;
      default:
        break;
    }
    return false;
  }

  /**
   * Does nothing when savedPhone is empty; otherwise sets the text, which fires the field's
   * watchers, and moves the cursor to the end.
   */
  private void fillSavedPhone(ClearEditText clearEditText) {
    if (!TextUtils.isEmpty(savedPhone)) {
      clearEditText.setText(savedPhone);
      Editable editable = clearEditText.getText();
      if (editable != null) {
        int length = editable.length();
        if (length > 0) {
          clearEditText.setSelection(length);
        }
      }
    }
  }
}
