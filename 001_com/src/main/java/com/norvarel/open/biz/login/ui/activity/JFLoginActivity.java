/*
 * An Android login screen that hosts a non-swipeable pager of login pages (phone code, account and
 * password, WeChat, plus extra pages at indexes 3 and 4 used for the last WeChat login and login
 * history) and runs whichever login the user picks through LoginManager. Static start methods put
 * options into Intent extras; initialize and readIntentExtras copy them into fields, initView
 * builds the pager adapter, setupListeners wires adapter callbacks and the page listener, and
 * applyLoginStyle picks the starting page. The shared field currentPage is both the pager index
 * and the index into LoginStatistics.PAGE_NAMES for every report. EventBus events from other
 * screens can switch pages, submit a phone captcha or close the screen.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.inno.innosdk.pb.InnoMain;
import com.blur.helper.BlurHelper;
import com.norvarel.framework.core.utils.ActivityUtils;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.core.utils.ViewUtils;
import com.norvarel.framework.ui.dialog.CommonDialog;
import com.norvarel.open.biz.account.UserInfo;
import com.norvarel.open.biz.login.LoginManager;
import com.norvarel.open.biz.login.config.LoginConfig;
import com.norvarel.open.biz.login.model.HistoryLoginInfo;
import com.norvarel.open.biz.login.model.WechatLoginInfo;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.callback.LoginErrorException;
import com.norvarel.open.biz.login.repository.LoginApiException;
import com.norvarel.open.biz.login.repository.LoginResult;
import com.norvarel.open.biz.login.ui.LoginResultDispatcher;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.R2;
import com.norvarel.open.biz.login.ui.adapter.LoginPagerAdapter;
import com.norvarel.open.biz.login.ui.error.ErrorDialogHelper;
import com.norvarel.open.biz.login.ui.base.BaseActivity;
import com.norvarel.open.biz.login.ui.base.LoginNetNoticeDialog;
import com.norvarel.open.biz.login.ui.event.FinishPageEvent;
import com.norvarel.open.biz.login.ui.event.InputCaptchaEvent;
import com.norvarel.open.biz.login.ui.event.LoginErrorEvent;
import com.norvarel.open.biz.login.ui.event.SwitchLoginWayEvent;
import com.norvarel.open.biz.login.ui.report.PageTracker;
import com.norvarel.open.biz.login.ui.holder.LoginHolderCallback;
import com.norvarel.open.biz.login.ui.util.HolderUtil;
import com.norvarel.open.biz.login.ui.util.LoginStatistics;
import com.norvarel.open.biz.login.ui.util.LoginUiHelper;
import com.norvarel.open.biz.login.ui.widget.LoginViewPager;
import com.norvarel.open.biz.login.ui.widget.SlowScroller;
import com.norvarel.open.biz.login.ui.widget.touch.CloseTouchListener;
import com.norvarel.qukan.pop.PopManager;
import com.norvarel.qukan.pop.QKPageConfig;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself on EventBus in initialize and unregisters in onDestroy, so the subscriber
 * methods below only receive events while the activity exists.
 */
public class JFLoginActivity extends BaseActivity implements View.OnClickListener, QKPageConfig.PageNameProvider {

    /**
     * Maps a LoginApiException code to the label of the confirm button in the error dialog; a code
     * missing from this table gets no dialog, and handleErrorAction switches on the same three
     * codes to decide what that button does.
     */
    public static final SparseArray<String> errorMessages = new SparseArray<>();
    public static final SparseArray<String> extraMessages = new SparseArray<>();

    static {
        errorMessages.put(40105, "找回密码");
        errorMessages.put(40121, "免注册登录");
        errorMessages.put(40122, "联系客服");
    }

    /**
     * Quintic ease-out used by the pager scroller: t is shifted to t-1, then (t-1)^5 + 1 is
     * returned, so 0 maps to 0 and 1 maps to 1, while t = 0.5 gives -0.03125 + 1 = 0.96875,
     * meaning most of the motion happens early.
     */
    private static final Interpolator scrollInterpolator = new Interpolator() {
        public float getInterpolation(float t) {
            --t;
            return t * t * t * t * t + 1.0f;
        }
    };

    @BindView(R2.id.iv_close)
    ImageView ivClose;
    @BindView(R2.id.vp_login)
    LoginViewPager vpLogin;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.iv_close_left)
    ImageView ivCloseLeft;

    /**
     * Created in initView; setupListeners calls setCallback on it with no null check, so it must
     * exist before listeners are wired.
     */
    private LoginPagerAdapter pagerAdapter;
    /**
     * Keys of the login pages to show, filled by loadLoginWays and never left empty.
     */
    private List<String> loginWays;

    /**
     * Read from the "login_target_page" extra; only the value "register" has an effect, through
     * isRegisterTarget.
     */
    private String loginTargetPage;
    private boolean forceLoginWayEnabled = false;
    private String forceLoginWayValue = "";
    private boolean historyLoginOpen;
    private String historyLoginWarning;
    /**
     * Normalized to "" when the extra is absent or empty.
     */
    private String fromSource;
    /**
     * -1 means no caller waits for the result; any other value is passed to LoginResultDispatcher
     * after a successful login.
     */
    private int callbackCode = -1;
    private boolean hideOther;
    private boolean hideGuestTips;
    private boolean toTelLoginImmediate;
    private boolean withSkip = false;
    private String defaultWay;
    /**
     * Value 1 makes onResume start a WeChat login without user input.
     */
    private int autoLoginWay = -1;
    /**
     * -1 until a page is chosen; the login success, failure and close paths turn -1 into 0 or skip
     * reporting, because it indexes LoginStatistics.PAGE_NAMES.
     */
    private int currentPage = -1;
    /**
     * Together with lastTitleTapTime this counts quick taps on the title for onQlab.
     */
    private int titleTapCount;
    private long lastTitleTapTime;
    private String fromPage = "";
    /**
     * Set to false after the first automatic WeChat login so that later onResume calls do not
     * repeat it.
     */
    private boolean autoLoginPending = true;
    /**
     * Kept so that finish can tell whether the screen was opened with extras and clear the helper
     * cache only then.
     */
    private Bundle intentExtras;

    /**
     * Set by whichever of the history callbacks or the 2000 ms timeout runs first, so the starting
     * page is chosen exactly once and the later arrivals return early.
     */
    private boolean historyLoadDone;

    private LoginNetNoticeDialog netNoticeDialog;

    /**
     * Shortcut for startWithCallbackCodeAndAutoWay with autoWay -1, which disables the automatic
     * WeChat login.
     */
    public static void startWithCallbackCode(final Context context,
                                             final int callbackCode) {
        startWithCallbackCodeAndAutoWay(context, callbackCode, -1);
    }

    public static void startWithCallbackCodeAndAutoWay(final Context context,
                                                       final int callbackCode,
                                                       final int autoWay) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context such as an application context or service, so the flag is added only in that
        // case.
        Intent intent = new Intent(context, JFLoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("callback_code", callbackCode);
        intent.putExtra("auto_login_way", autoWay);
        context.startActivity(intent);
    }

    public static void startNormal(final Context context) {
        startFrom(context, "normal");
    }

    public static void startFrom(final Context context, String from) {
        startFromImmediate(context, from, false);
    }

    /**
     * Chain of overloads that fill defaults: startFrom passes false for the immediate phone jump,
     * and this passes false for withSkip.
     */
    public static void startFromImmediate(final Context context, String from, boolean toTelLoginImmediate) {
        startFromWithSkip(context, from, toTelLoginImmediate, false);
    }

    public static void startFromWithSkip(final Context context,
                                         String from,
                                         boolean toTelLoginImmediate,
                                         boolean withSkip) {
        Intent intent = new Intent(context, JFLoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("from", from);
        intent.putExtra("to_tel_login_immediate_key", toTelLoginImmediate);
        intent.putExtra("with_skip", withSkip);
        context.startActivity(intent);
    }

    /**
     * Forces one login page; applyLoginStyle maps "force_tel_login" to page 0 and
     * "force_wechat_login" to page 3, and any other value leaves the normal choice in place.
     */
    public static void startForceLoginWay(final Context context,
                                          String way) {
        Intent intent = new Intent(context, JFLoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("from", "normal");
        intent.putExtra("to_tel_login_immediate_key", false);
        intent.putExtra("with_skip", false);
        intent.putExtra("is_force_login_way", true);
        intent.putExtra("force_login_way", way);
        context.startActivity(intent);
    }

    public LoginViewPager getVpLogin() {
        return vpLogin;
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_activity_login_switch;
    }

    /**
     * Copies launch options from the extras into fields before the views are built; initView reads
     * forceLoginWayEnabled and applyLoginStyle reads defaultWay, historyLoginOpen and the force
     * settings, so this must run first.
     */
    @Override
    public void initialize() {
        super.initialize();
        EventBus.getDefault().register(this);
        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            fromSource = intentExtras.getString("from", "");
            callbackCode = intentExtras.getInt("callback_code", -1);
            defaultWay = intentExtras.getString("default_way", "");
            hideOther = intentExtras.getBoolean("is_hide_other", false);
            hideGuestTips = intentExtras.getBoolean("is_hide_guest_tips", false);
            historyLoginOpen = intentExtras.getBoolean("is_history_login_open", false);
            historyLoginWarning = intentExtras.getString("history_login_warning");
            // The hide-other flag is also stored in preferences so that code outside this activity
            // can read it.
            PreferenceUtil.putObject(this, "is_hide_other", hideOther);
            autoLoginWay = intentExtras.getInt("auto_login_way", -1);
            fromPage = intentExtras.getString("from_page", "");
            forceLoginWayEnabled = intentExtras.getBoolean("is_force_login_way", false);
            forceLoginWayValue = intentExtras.getString("force_login_way", "");
        }
        if (TextUtils.isEmpty(fromSource)) {
            fromSource = "";
        }
        // Reads the extras that onNewIntent can change again, so a new launch of an existing
        // instance updates them too.
        readIntentExtras(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so that getIntent returns the newest Intent rather than the one that
        // first created the activity.
        setIntent(intent);
        readIntentExtras(getIntent());
        selectTargetPage();
    }

    /**
     * Jumps to the first page only when the adapter has exactly three pages and the caller asked
     * for the phone page immediately or for the register target; in every other case the current
     * page stays.
     */
    private void selectTargetPage() {
        boolean isRegisterTarget = isRegisterTarget(this.loginTargetPage);
        if (this.vpLogin == null || this.pagerAdapter == null || this.pagerAdapter.getCount() != 3 || !this.toTelLoginImmediate && !isRegisterTarget) {
        } else {
            this.vpLogin.setCurrentItem(0, false);
        }
    }

    public void readIntentExtras(Intent intent) {
        if (null != intent) {
            toTelLoginImmediate = intent.getBooleanExtra("to_tel_login_immediate_key", false);
            loginTargetPage = intent.getStringExtra("login_target_page");
            withSkip = intent.getBooleanExtra("with_skip", false);
        }
    }

    /**
     * The close icons get a touch listener here in addition to the click handler bound through
     * onClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        super.initView();
        ivClose.setOnTouchListener(new CloseTouchListener());
        ivCloseLeft.setOnTouchListener(new CloseTouchListener());
        loadLoginWays();
        // The adapter is built from loginWays and the force flag, so loadLoginWays must run before
        // it.
        pagerAdapter = new LoginPagerAdapter(this, loginWays, forceLoginWayEnabled);
        vpLogin.setAdapter(pagerAdapter);
        // Swiping is turned off; pages change only through setCurrentItem calls made in code.
        vpLogin.setPagingEnabled(false);
        setSlowScroller(vpLogin);
        showGuestModeDialog();
        // In landscape the pager gets a blurred copy of the right-hand part of the header as its
        // background.
        if (null != getResources() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            final View head = findViewById(R.id.rl_login_head);
            head.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {

                            if (vpLogin == null) {
                                return true;
                            }

                            int width = vpLogin.getMeasuredWidth();
                            int height = vpLogin.getMeasuredHeight();
                            // The listener stays registered until the pager has a real size,
                            // because a zero width or height cannot make a bitmap.
                            if (width == 0 || height == 0) {
                                return true;
                            }
                            head.getViewTreeObserver().removeOnPreDrawListener(this);
                            head.buildDrawingCache();

                            Bitmap bitmap = head.getDrawingCache();
                            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                            Canvas canvas = new Canvas(result);
                            // Copies the right edge of the header with the pager's size, then
                            // scales it into the new bitmap; for example a 1920 px wide header and
                            // an 800 px pager give a source rectangle from x 1120 to 1920.
                            canvas.drawBitmap(bitmap, new Rect(head.getMeasuredWidth() - vpLogin.getMeasuredWidth(), 0, head.getMeasuredWidth(), vpLogin.getMeasuredHeight()), new Rect(0, 0, vpLogin.getMeasuredWidth(), vpLogin.getMeasuredHeight()), null);
                            // Adds a translucent black layer over the copy before it is blurred,
                            // darkening the background behind the form.
                            canvas.drawColor(Color.parseColor("#33000000"));
                            vpLogin.setBackground(new BitmapDrawable(JFLoginActivity.this.getResources(), BlurHelper.with(JFLoginActivity.this).load(result).radius(3).sampling(16).blur()));
                            return true;
                        }
                    });
        }
    }

    /**
     * Shows the guest-account notice only when the caller did not hide it and the current user is
     * a guest; the button listener does nothing of its own.
     */
    private void showGuestModeDialog() {
        if (hideGuestTips) {
            return;
        }
        UserInfo userInfo = LoginUiHelper.getProvider().getUserInfo();
        if (userInfo == null || !userInfo.isGuest()) {
            return;
        }
        CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage("您正以游客模式游玩，如果登录已注册账号，游客账号的金币资产将消失。如果希望保留资产，请以新手机号或微信号登录。");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setPositiveBackground(R.drawable.account_dialog_positive_btn_bg);
        dialog.show();
    }

    /**
     * If the helper returns no login ways, the first page key is added so the adapter always has
     * at least one page; add is called on the returned list, so it has to be mutable.
     */
    private void loadLoginWays() {
        loginWays = LoginUiHelper.getLoginWays();
        if (loginWays.size() == 0) {
            loginWays.add(LoginPagerAdapter.PAGE_KEYS[0]);
        }
    }

    /**
     * Replaces the private ViewPager field mScroller through reflection so page changes use
     * SlowScroller with the ease-out curve above; if the field is missing or not accessible the
     * error is printed and the default scroller stays.
     */
    private void setSlowScroller(LoginViewPager viewpager) {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(viewpager, new SlowScroller(this, scrollInterpolator));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setupListeners() {
        super.setupListeners();
        // Posted so it runs after the pager has been laid out; it repeats the check in
        // selectTargetPage and also marks page 0 as current.
        vpLogin.post(new Runnable() {
            @Override
            public void run() {
                if (vpLogin == null || pagerAdapter == null) {
                    return;
                }
                boolean isRegisterTarget = isRegisterTarget(loginTargetPage);
                if (pagerAdapter.getCount() == 3 && (toTelLoginImmediate || isRegisterTarget)) {
                    vpLogin.setCurrentItem(0, false);
                    if (pagerAdapter != null) {
                        // The adapter is told about page 0 a moment later because the pager may
                        // already be on page 0, in which case ViewPager reports no page change and
                        // the adapter would never hear of the selection.
                        vpLogin.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pagerAdapter.onPageSelected(0);
                            }
                        }, 10);
                    }
                    currentPage = 0;
                }
            }
        });
        vpLogin.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every real page change keeps currentPage in step, so statistics and
                // reportPageShow use the visible page.
                currentPage = position;
                if (pagerAdapter != null) {
                    pagerAdapter.onPageSelected(position);
                }
                reportPageShow();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pagerAdapter.setCallback(new LoginHolderCallback() {
            @Override
            public void onAccountLogin(String account, String password) {
                loginByAccount(account, password);
            }

            @Override
            public void onWechatLogin() {
                loginByWechat();
            }

            @Override
            public void onFastLogin() {
                fastLogin();
            }

            // Page holders ask for page switches through these callbacks; the alive check stops
            // switches that arrive after the activity is finishing or destroyed.
            @Override
            public void onSwitchPage(int page) {
                if (!ActivityUtils.isActivityAlive(JFLoginActivity.this)) {
                    return;
                }
                if (vpLogin != null) {
                    vpLogin.setCurrentItem(page, false);
                }
            }

            @Override
            public void onSwitchPageWithText(int page, String text) {
                if (!ActivityUtils.isActivityAlive(JFLoginActivity.this)) {
                    return;
                }
                if (null != vpLogin) {
                    vpLogin.setCurrentItem(page, false);
                    // Passes the text on to the adapter as the register target together with the
                    // page switch.
                    pagerAdapter.setRegisterTarget(text);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With autoLoginWay 1 the WeChat login starts on the first resume; currentPage is set to 2
        // first so success or failure statistics use the WeChat page name.
        if (autoLoginPending && autoLoginWay == 1) {
            currentPage = 2;
            loginByWechat();
            autoLoginPending = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishCurrentEvent(FinishPageEvent event) {
        closeActivity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchLoginWay(SwitchLoginWayEvent event) {
        if (event == null) {
            return;
        }
        getVpLogin().setCurrentItem(event.index, false);
    }

    /**
     * Starts a phone login when a captcha page posts a non-empty code; the phone number, code and
     * type are taken from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInputCaptchaEvent(InputCaptchaEvent event) {
        if (!TextUtils.isEmpty(event.code)) {
            if (!NetworkUtil.isNetworkConnected(this)) {
                LoginUiHelper.showToast(this, "网络尚未连接");
            }
            loginByTel(event.phone, event.code, event.type);
        }
    }

    /**
     * Only one notice dialog instance is created and reused; it is shown through PopManager only
     * if it is not already on screen, and nothing happens once the activity is finishing.
     */
    public void showNetNoticeDialog(int type) {
        if (isFinishing()) {
            return;
        }
        if (netNoticeDialog == null) {
            netNoticeDialog = new LoginNetNoticeDialog(this);
        }
        if (!netNoticeDialog.isShowing()) {
            PopManager.show(this, netNoticeDialog);
        }
    }

    /**
     * Called at the start of both login outcomes and when history loading ends, so the notice
     * never outlives the request it covered.
     */
    public void dismissNetNoticeDialog() {
        if (netNoticeDialog != null) {
            netNoticeDialog.cancel();
        }
    }

    private void loginByAccount(final String account, final String password) {
        // The result object is cast to LoginResult of UserInfo, which is what LoginManager
        // delivers for this call; the account is passed on to failure handling so the
        // find-password action can prefill it.
        LoginManager.getInstance().loginByAccount(this, account, password, new LoginCallback() {
            @Override
            public void onSuccess(Object resultObj) {
                LoginResult<UserInfo> result = (LoginResult<UserInfo>) resultObj;
                handleResult(result);
            }

            public void handleResult(LoginResult<UserInfo> result) {
                UserInfo info = result.data;
                onLoginSuccess(info, "account_login");
            }

            @Override
            public void onFailed(Throwable exception) {
                onLoginFailed(exception, account, "account_login");
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public void loginByTel(final String telephone, String code, int orderType) {
        // The phone number is saved before the request is sent, so it is stored even if the login
        // fails.
        PreferenceUtil.putObject(this, "key_telephone", telephone);
        LoginManager.getInstance().loginByTel(this, telephone, code, orderType, new LoginCallback() {
            @Override
            public void onSuccess(Object resultObj) {
                LoginResult<UserInfo> result = (LoginResult<UserInfo>) resultObj;
                handleResult(result);
            }

            public void handleResult(LoginResult<UserInfo> result) {
                UserInfo info = result.data;
                // A successful phone login is tagged with login type 1 and the phone number before
                // the user info is saved.
                if (null != info) {
                    info.setLoginType(1);
                    info.setTelephone(telephone);
                }
                onLoginSuccess(info, "tel_login");
            }

            @Override
            public void onFailed(Throwable exception) {
                onLoginFailed(exception, "", "tel_login");
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void loginByWechat() {
        // Asks LoginManager for WeChat profile data and builds a UserInfo from only the nickname,
        // union id and, when present, the avatar URL.
        LoginManager.getInstance().requestWechatInfo(this, "normal", new LoginCallback() {
            @Override
            public void onSuccess(Object resultObj) {
                LoginResult<WechatLoginInfo> result = (LoginResult<WechatLoginInfo>) resultObj;
                handleResult(result);
            }

            public void handleResult(LoginResult<WechatLoginInfo> result) {
                //获取微信信息
                WechatLoginInfo info = result.data;
                UserInfo userModel = new UserInfo();
                userModel.setNickname(info.getNickname());
                userModel.setUnionId(info.getUnionId());
                if (info.getAvatar() != null) {
                    userModel.setAvatar(info.getAvatar().getUrl());
                }
                onLoginSuccess(userModel, "wechat_login");
            }

            @Override
            public void onFailed(Throwable exception) {
                onLoginFailed(exception, "", "wechat_login");
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public void fastLogin() {
        // On failure the pager moves to page 0 before the error is reported, so statistics name
        // page 0; if the adapter or pager is gone the failure is dropped without any report.
        LoginManager.getInstance().fastLogin(this, new LoginCallback() {
            @Override
            public void onSuccess(Object resultObj) {
                LoginResult<UserInfo> result = (LoginResult<UserInfo>) resultObj;
                handleResult(result);
            }

            public void handleResult(LoginResult<UserInfo> result) {
                UserInfo userModel = result.data;
                Log.i("qttTag", "onSuccess");
                onLoginSuccess(userModel, "fast_login");
            }

            @Override
            public void onFailed(Throwable exception) {
                Log.i("qttTag", "onFailed");
                if (pagerAdapter == null || vpLogin == null) {
                    return;
                }
                currentPage = 0;
                vpLogin.setCurrentItem(0, false);
                onLoginFailed(exception, "", "fast_login");
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Shared success path for every login kind: records the login type, saves the user through the
     * provider, reports statistics for the current page, sets RESULT_OK, notifies the provider and
     * marks that a login has happened; closing the screen is left to other code.
     */
    public void onLoginSuccess(UserInfo userModel, String loginType) {
        if (currentPage == -1) {
            currentPage = 0;
        }
        dismissNetNoticeDialog();
        // The stored login type is read back by applyLoginStyle on the next visit to pick the
        // starting page.
        PreferenceUtil.putObject(this, "key_login_type", loginType);

        LoginStatistics.markStep("before_save");
        LoginUiHelper.getProvider().updateUserInfo(this, userModel);
        LoginStatistics.markStep("login_success");
        LoginStatistics.reportAction(LoginStatistics.PAGE_NAMES[currentPage], loginType);
        // The map carries the member id when user info exists and the login action, and is handed
        // to InnoMain.changeValueMap.
        HashMap<String, Object> map = new HashMap<>(16);
        if (userModel != null) {
            map.put("member_id", userModel.getMemberId());
        }
        map.put("action", loginType);
        InnoMain.changeValueMap(map);

        setResult(RESULT_OK);
        LoginUiHelper.getProvider().onLogin(this, loginType, fromPage);

        PreferenceUtil.putBoolean(this, "has_logined_flag", true);

        // Without a callback code nobody waits for the dispatch, so it is skipped.
        if (callbackCode == -1) {
            return;
        }
        LoginResultDispatcher.getInstance().dispatch(callbackCode, "");
    }

    /**
     * Shared failure path: with no network it reports the error and shows a connection toast and
     * stops; otherwise it chooses a message by exception type, may show an action dialog, and
     * reports the error with a semicolon-joined detail string.
     */
    public void onLoginFailed(Throwable error, String account, String loginType) {
        if (currentPage == -1) {
            currentPage = 0;
        }
        dismissNetNoticeDialog();
        boolean networkIsAvailable = NetworkUtil.isNetworkConnected(getApplicationContext());
        String errorMsg = "登录失败";
        if (!networkIsAvailable) {
            LoginStatistics.reportError(LoginStatistics.PAGE_NAMES[currentPage], loginType
                    + "；网络异常");
            LoginUiHelper.showToast(this, "连接失败，请稍后重试");
            return;
        }
        int statisticsErrorCode = 0;
        if (error instanceof LoginErrorException) {
            LoginErrorException exception = (LoginErrorException) error;
            statisticsErrorCode = exception.errorCode;
            // Codes 1002 and 1004 get fixed toasts and their own text in the report; any other
            // LoginErrorException is shown through LoginUiHelper.showError.
            switch (exception.errorCode) {
                case 1002:
                    errorMsg = "微信-你还没有安装微信";
                    LoginUiHelper.showToast(this, "你还没有安装微信");
                    break;
                case 1004:
                    errorMsg = "微信-你已取消登录";
                    LoginUiHelper.showToast(this, "你已取消登录");
                    break;
                default:
                    LoginUiHelper.showError(this, error);
            }
        } else if (error instanceof LoginApiException) {
            LoginUiHelper.showError(this, error);
        } else {
            LoginUiHelper.showToast(this, "连接失败，请稍后重试");
        }
        // Both conditions must hold: the helper must allow a dialog for this error and the error
        // must be a LoginApiException, because handleLoginError only acts on that type.
        if (ErrorDialogHelper.shouldShowDialog(this, error) && error instanceof LoginApiException) {
            handleLoginError(account, error);
        }
        // The detail is loginType;message;errorMsg, with ;code appended only for a non-zero
        // LoginErrorException code; for example code 1004 on WeChat gives wechat_login;message;the
        // cancel text;1004.
        LoginStatistics.reportError(LoginStatistics.PAGE_NAMES[currentPage],
                loginType + ";" + error.getMessage() + ";" + errorMsg + (statisticsErrorCode != 0 ? ";" + statisticsErrorCode : ""));
    }

    /**
     * Hides the keyboard first so the dialog is not covered; the dialog needs a code listed in
     * errorMessages and a live activity, but a LoginErrorEvent with the code is posted for every
     * LoginApiException either way.
     */
    private void handleLoginError(String account, Throwable error) {
        View view = findViewById(android.R.id.content);
        ViewUtils.hideSoftInput(view);
        if (error instanceof LoginApiException) {
            LoginApiException exception = (LoginApiException) error;
            String text = errorMessages.get(exception.code);
            if (!TextUtils.isEmpty(text) && ActivityUtils.isActivityAlive(this)) {
                if (exception.code == 40121) {
                    PageTracker.track("/page/account_login", "guide.show");
                }
                showErrorDialog(account, exception, text);
            }
            LoginErrorEvent event = new LoginErrorEvent();
            event.code = exception.code;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * The dialog body is the exception message, the confirm button uses the label from
     * errorMessages, and the chosen button is passed to handleErrorAction.
     */
    private void showErrorDialog(final String account,
                                 final LoginApiException exception,
                                 final String actionText) {
        ConfirmResultDialog dialog = new ConfirmResultDialog(this);
        dialog.setTitleText("")
                .setDescText(exception.getMessage())
                .setTitleImage(R.mipmap.account_icon_login_error)
                .setCancelText("取消")
                .setConfirmText(actionText)
                .setOnResultListener(which -> handleErrorAction(exception, account, which));
        PopManager.show(this, dialog);
    }

    private void handleErrorAction(LoginApiException exception, String account, int action) {
        // action 1 means the dialog was cancelled
        if (action == 1) {
            if (exception.code == 40121) {
                PageTracker.track("/page/account_login", "guide.close");
            }
            return;
        }
        // The confirm button opens find-password with the typed account for 40105, returns to the
        // first page for 40121, and opens customer service for 40122; other codes do nothing.
        switch (exception.code) {
            case 40105:
                openFindPassword(account);
                break;
            case 40121:
                PageTracker.track("/page/account_login", "guide.login");
                showFirstPage();
                break;
            case 40122:
                toCustomerService();
                break;
            default:
                break;
        }
    }

    public void openFindPassword(String account) {
        JFFindPwdActivity.start(this, account);
    }

    private void showFirstPage() {
        if (pagerAdapter == null || vpLogin == null) {
            return;
        }
        vpLogin.setCurrentItem(0, false);
    }

    public void toCustomerService() {
        LoginUiHelper.getProvider().toCustomerService(this);
    }

    public void closeActivity() {
        finish();
    }

    /**
     * Reports a show event for pages 0, 1 and 2 only; -1 and indexes past the page key table are
     * ignored, and pages 3 and 4 send nothing.
     */
    private void reportPageShow() {
        if (currentPage == -1 || currentPage >= LoginPagerAdapter.PAGE_KEYS.length) {
            return;
        }
        if (currentPage == 0) {
            PageTracker.track("/page/tel_login", "tel_login.show");
        } else if (currentPage == 1) {
            PageTracker.track("/page/account_login", "account_login.show");
        } else if (currentPage == 2) {
            PageTracker.track("/page/wechat_login", "wechat_login.show");
        }
    }

    /**
     * True only when the target equals "register"; null or empty targets give false.
     */
    private boolean isRegisterTarget(String target) {
        boolean result = false;
        try {
            if (!TextUtils.isEmpty(target)) {
                result = "register".equals(target);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return result;
    }

    /**
     * Applies the configured header background and close icon, shows the left or right close
     * button as configured, and then chooses the starting page either from the login history
     * request or from stored and requested preferences.
     */
    @Override
    public void applyLoginStyle() {
        super.applyLoginStyle();
        int loginBackground = LoginUiHelper.getUiConfig().getLoginBackground();
        if (loginBackground != 0) {
            findViewById(R.id.rl_login_head)
                    .setBackgroundResource(loginBackground);
            // The translucent status bar is only turned on together with a custom background, and
            // only on KitKat and later where the flag exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow()
                        .addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        int closeImage = LoginUiHelper.getUiConfig().getCloseImage();
        if (closeImage != 0) {
            ivCloseLeft.setImageResource(closeImage);
            ivClose.setImageResource(closeImage);
        }
        if (LoginUiHelper.getUiConfig().getClosePosition()) {
            ivCloseLeft.setVisibility(View.VISIBLE);
        } else {
            ivClose.setVisibility(View.VISIBLE);
        }
        String lastLoginType = PreferenceUtil.getString(this, "key_login_type", "");

        // With history enabled the page is chosen asynchronously and a notice dialog covers the
        // wait; without it the page is chosen at once below.
        if (historyLoginOpen) {
            showNetNoticeDialog(2);
            LoginManager.getInstance().loadHistory(this, LoginConfig
                    .getInstance()
                    .getHistoryParams(), new LoginCallback() {
                @Override
                @SuppressWarnings("unchecked")
                public void onSuccess(Object resultObj) {
                    LoginResult<HistoryLoginInfo> result = (LoginResult<HistoryLoginInfo>) resultObj;
                    handleResult(result);
                }

                public void handleResult(LoginResult<HistoryLoginInfo> result) {

                    if (historyLoadDone) {
                        return;
                    }
                    historyLoadDone = true;
                    dismissNetNoticeDialog();
                    HistoryLoginInfo info = result.data;
                    // An empty or missing history list falls back to WeChat page 2 when WeChat is
                    // installed, otherwise phone page 0; a non-empty list switches to history page
                    // 4 and loads the entries into the adapter.
                    if (info == null || info.getHistoryList() == null || info.getHistoryList().isEmpty()) {
                        if (LoginManager.getInstance().isWechatInstalled()) {
                            currentPage = 2;
                        } else {
                            currentPage = 0;
                        }
                        selectLoginPage();
                    } else {
                        //有历史登录的情况
                        currentPage = 4;
                        pagerAdapter.setLoginWays(info.getHistoryList());
                        pagerAdapter.setHistoryWarning(historyLoginWarning);
                        selectLoginPage();
                    }
                }

                @Override
                public void onFailed(Throwable error) {

                    if (historyLoadDone) {
                        return;
                    }
                    historyLoadDone = true;
                    dismissNetNoticeDialog();
                    if (LoginManager.getInstance().isWechatInstalled()) {
                        currentPage = 2;
                    } else {
                        currentPage = 0;
                    }
                    selectLoginPage();
                }

                @Override
                public void onCancel() {
                    if (historyLoadDone) {
                        return;
                    }
                    historyLoadDone = true;
                    dismissNetNoticeDialog();
                    if (LoginManager.getInstance().isWechatInstalled()) {
                        currentPage = 2;
                    } else {
                        currentPage = 0;
                    }
                    selectLoginPage();
                }
            });
            // After 2000 ms the same fallback choice is made if no callback has arrived, so the
            // screen never waits on history loading indefinitely.
            vpLogin.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (historyLoadDone) {
                        return;
                    }
                    historyLoadDone = true;
                    dismissNetNoticeDialog();
                    if (LoginManager.getInstance().isWechatInstalled()) {
                        currentPage = 2;
                    } else {
                        currentPage = 0;
                    }
                    selectLoginPage();
                }
            }, 2000);
        } else {
            // Precedence of the starting page, from lowest to highest: WeChat installed or not,
            // the last login type, the saved way, the requested default way, the WeChat
            // availability check, and finally a forced way.
            if (LoginManager.getInstance().isWechatInstalled()) {
                currentPage = 2;
            } else {
                currentPage = 0;
            }
            List<String> telLoginWays = LoginUiHelper.getPreferredWays();
            // A last login through WeChat goes to page 3; a type found in loginWays goes to WeChat
            // if installed, else the account page for account login, else the phone page; a
            // preferred phone type goes to page 0.
            if ("wechat_login".equals(lastLoginType)) {
                currentPage = 3;
            } else if (loginWays.contains(lastLoginType)) {
                if (LoginManager.getInstance().isWechatInstalled()) {
                    currentPage = 2;
                } else if ("account_login".equals(lastLoginType)) {
                    currentPage = 1;
                } else {
                    currentPage = 0;
                }
            } else if (telLoginWays.contains(lastLoginType)) {
                currentPage = 0;
            }
            String savedWay = LoginUiHelper.getSavedWay();

            // The saved way and then the default way override the choice; an unknown key makes
            // indexOfLoginWay return 0, so it lands on the phone page.
            if (!savedWay.equals("")) {
                currentPage = indexOfLoginWay(savedWay);
            }
            if (!TextUtils.isEmpty(defaultWay)) {
                currentPage = indexOfLoginWay(defaultWay);
            }
            // Only page 2 is downgraded when WeChat is missing; page 3 chosen above is left as it
            // is.
            if (currentPage == 2) {
                if (!LoginManager.getInstance().isWechatInstalled()) {
                    currentPage = 0;
                }
            }
            if (currentPage == -1) {
                currentPage = 0;
            }

            // For example, a last login through WeChat yields page 3, but a forced
            // "force_tel_login" still ends on page 0.
            if (forceLoginWayEnabled) {
                if ("force_tel_login".equals(forceLoginWayValue)) {
                    currentPage = 0;
                } else if ("force_wechat_login".equals(forceLoginWayValue)) {
                    currentPage = 3;
                }
            }

            vpLogin.setCurrentItem(currentPage, false);
            if (pagerAdapter != null) {
                // Posted again so the adapter learns of the selection even when the pager was
                // already on that page.
                vpLogin.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pagerAdapter.onPageSelected(currentPage);
                    }
                }, 10);
            }
        }

        LoginStatistics.reportEnter(LoginManager.getInstance().isWechatInstalled(), currentPage, HolderUtil.getHolderInfo(), lastLoginType, defaultWay);
        LoginStatistics.markStep("enter_login_page");
    }

    /**
     * Applies the requested default way unless the history page 4 was chosen, drops page 2 to page
     * 0 when WeChat is not installed, then selects the page and notifies the adapter after 10 ms.
     */
    private void selectLoginPage() {
        if (vpLogin == null) {
            return;
        }
        if (!TextUtils.isEmpty(defaultWay) && currentPage != 4) {
            currentPage = indexOfLoginWay(defaultWay);
        }
        if (currentPage == 2) {
            if (!LoginManager.getInstance().isWechatInstalled()) {
                currentPage = 0;
            }
        }
        vpLogin.setCurrentItem(currentPage, false);
        if (pagerAdapter != null) {
            vpLogin.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pagerAdapter.onPageSelected(currentPage);
                }
            }, 10);
        }
    }

    /**
     * Linear search over the adapter's page keys; a key that matches none returns 0 rather than
     * -1.
     */
    private int indexOfLoginWay(String key) {
        int size = LoginPagerAdapter.PAGE_KEYS.length;
        for (int i = 0; i < size; i++) {
            if (LoginPagerAdapter.PAGE_KEYS[i].equals(key)) {
                return i;
            }
        }
        return 0;
    }

    @OnClick(R2.id.tv_title)
    public void onQlab() {
        if ((System.currentTimeMillis() - lastTitleTapTime) > 1000) {
            titleTapCount = 0;
            lastTitleTapTime = System.currentTimeMillis();
            return;
        }
        lastTitleTapTime = System.currentTimeMillis();
        titleTapCount++;
        if (titleTapCount >= 5) {
            LoginUiHelper.getProvider().onQlab(this);
            titleTapCount = 0;
        }
    }

    @OnClick({R2.id.iv_close, R2.id.iv_close_left})
    @Override
    public void onClick(View v) {
        // Quick repeated taps on either close icon are ignored so the close report is not sent
        // twice.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        if (currentPage != -1) {
            LoginStatistics.reportPageEvent(LoginStatistics.PAGE_NAMES[currentPage], "page_close");
        }
        ViewUtils.hideSoftInput(ivClose);
        finish();
    }

    @Override
    protected void onPostInit() {
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the register call in initialize, so the events stop once
        // the activity is destroyed.
        EventBus.getDefault().unregister(this);
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The helper cache is cleared only when the screen was opened with extras.
        if (intentExtras != null) {
            LoginUiHelper.clearCache();
        }
        LoginStatistics.markStep("leave_login_page");
        // The selection count preference is reset to 0 on every exit, whichever path closes the
        // screen.
        PreferenceUtil.putObject(this, "key_select_num", 0);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getPageName() {
        // Page name given to the pop-up manager through QKPageConfig.PageNameProvider.
        return "login";
    }
}
