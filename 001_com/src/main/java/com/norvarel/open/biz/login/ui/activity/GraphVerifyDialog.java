/*
 * Shows a full-screen dialog where the user types the characters of a picture captcha before a
 * code is sent for the account. It fetches the captcha image through LoginManager, decodes it from
 * Base64 and scales it into ivCode, and keeps captchaId for the submit. When the RoundPwdView
 * entry is complete, it shows an animated waiting text and sends the typed code with that
 * captchaId. On success it hands the sendId to the listener and closes; on an API failure it shows
 * the message and loads a new captcha. pendingRequest and pendingCancelToken hold the newest
 * request, which cancel and dismiss release.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvarel.framework.core.utils.BitmapUtils;
import com.norvarel.framework.core.utils.KeyboardUtils;
import com.norvarel.open.biz.login.LoginManager;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.model.CaptchaData;
import com.norvarel.open.biz.login.model.CodeSentData;
import com.norvarel.open.biz.login.repository.LoginApiException;
import com.norvarel.open.biz.login.repository.LoginResult;
import com.norvarel.open.biz.login.ui.base.BaseDialog;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.report.PageTracker;
import com.norvarel.open.biz.login.ui.util.LoginUiHelper;
import com.norvarel.open.biz.login.ui.util.RequestCanceller;
import com.norvarel.open.biz.login.ui.widget.roundPwdView.RoundPwdView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class GraphVerifyDialog extends BaseDialog {
    /**
     * Frames of the waiting text, each with one more dot than the last; startPromptAnimation steps
     * through them by index.
     */
    private static String[] loadingTexts = new String[]{"正在验证中,请稍后", "正在验证中,请稍后.", "正在验证中,请稍后..", "正在验证中,请稍后..."};
    /**
     * These views are filled in by GraphVerifyDialog_ViewBinding when ButterKnife.bind runs in the
     * constructor, and they are set back to null by its unbind.
     */
    @BindView(2131558607)
    ImageView ivCode;
    @BindView(2131558609)
    ImageView ivRefresh;
    @BindView(2131558605)
    ImageView ivVerifyClose;
    @BindView(2131558606)
    LinearLayout llGraphVerification;
    @BindView(2131558604)
    RelativeLayout rlViewContainer;
    @BindView(2131558608)
    FrameLayout rlRefresh;
    @BindView(2131558610)
    RoundPwdView rpvNormal;
    @BindView(2131558603)
    FrameLayout svRoot;
    @BindView(2131558611)
    TextView tvPrompt;
    @BindView(2131558572)
    TextView tvTitle;
    private final String accountKey;
    private final Activity activity;
    private OnVerifyCodeSentListener codeSentListener;
    /**
     * Id of the captcha whose image is on screen, sent with the typed code; it stays 0 until the
     * first image is displayed.
     */
    private int captchaId;
    // Request in flight and its token, released when the dialog closes.
    private RequestCanceller.CancelToken pendingCancelToken;
    private RequestCanceller pendingRequest;
    /**
     * Drives the waiting text while a code is being submitted; it is null when no animation is
     * running.
     */
    private ValueAnimator promptAnimator;
    /**
     * Passed to both LoginManager requests and used to pick the tracking page path.
     */
    private final int verifyType;

    /**
     * Receives the sendId of a sent code; when the listener is null, no toast or callback happens
     * on success.
     */
    public interface OnVerifyCodeSentListener {
        void onCodeSent(int sendId);
    }

    public GraphVerifyDialog(final Activity activity, final String accountKey, final int verifyType, OnVerifyCodeSentListener codeSentListener) {
        super(activity, R.style.AlphaDialog);
        setContentView(R.layout.account_dialog_graph_verify);
        // MATCH_PARENT on both axes makes the dialog fill the window, and ADJUST_RESIZE lets the
        // layout shrink when the keyboard opens.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Binding must come before the field uses below, which touch rpvNormal and tvPrompt.
        ButterKnife.bind(this);
        this.accountKey = accountKey;
        this.verifyType = verifyType;
        this.codeSentListener = codeSentListener;
        this.activity = activity;
        setCancelable(true);
        this.rpvNormal.setPasswordVisibility(true);
        // Posting defers the first captcha load to a later turn of the UI thread, which gives the
        // views a chance to be laid out; onCaptchaLoaded drops the image if ivCode still has no
        // size.
        this.tvPrompt.post(new Runnable() {
            @Override
            public void run() {
                GraphVerifyDialog.this.loadCaptcha();
            }
        });
        this.rpvNormal.setOuterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of verifyType 6, 2, 3 and 9 maps to its own page path for the tracking
                // event, and any other value falls back to the login-proving path; getImageCode
                // uses the same mapping.
                if (verifyType == 6) {
                    PageTracker.track("/page/banding_proving", "inputpicture.click");
                } else if (verifyType == 2) {
                    PageTracker.track("/page/change_code", "inputpicture.click");
                } else if (verifyType == 3) {
                    PageTracker.track("/page/alter_code", "inputpicture.click");
                } else if (verifyType == 9) {
                    PageTracker.track("/page/change_banding_proving", "inputpicture.click");
                } else {
                    PageTracker.track("/page/tel_login_proving", "inputpicture.click");
                }
            }
        });
        this.rpvNormal.setOnPasswordChangedListener(new RoundPwdView.OnPasswordChangedListener() {
            @Override
            public void onPasswordChanged(String password) {
            }

            @Override
            public void onPasswordComplete(String password) {
                GraphVerifyDialog.this.startPromptAnimation();
                GraphVerifyDialog.this.submitGraphCode(password);
            }
        });
    }

    @Override
    public void cancel() {
        // Cancels the request in flight before closing; the back key, the close icon and a
        // successful send all reach this method.
        cancelPendingRequest();
        super.cancel();
    }

    @Override
    public void dismiss() {
        cancelPendingRequest();
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Cancels the newest request through its token and forgets it; with no token, the reference is
     * just dropped. Only one request is tracked, because loadCaptcha and submitGraphCode each
     * overwrite both fields.
     */
    private void cancelPendingRequest() {
        if (this.pendingRequest != null) {
            if (this.pendingCancelToken == null) {
                this.pendingRequest = null;
                return;
            }
            this.pendingRequest.cancel(this.pendingCancelToken);
            this.pendingRequest = null;
        }
    }

    /**
     * Bound to both the image and the refresh frame: it records a tracking event, loads a new
     * captcha and empties the entry.
     */
    @OnClick({2131558608, 2131558607})
    public void getImageCode() {
        if (this.verifyType == 6) {
            PageTracker.track("/page/banding_proving", "refreshpicture.click");
        } else if (this.verifyType == 2) {
            PageTracker.track("/page/change_code", "refreshpicture.click");
        } else if (this.verifyType == 3) {
            PageTracker.track("/page/alter_code", "refreshpicture.click");
        } else if (this.verifyType == 9) {
            PageTracker.track("/page/change_banding_proving", "refreshpicture.click");
        } else {
            PageTracker.track("/page/tel_login_proving", "refreshpicture.click");
        }
        loadCaptcha();
        // Clearing here discards any partly typed code that belonged to the old image.
        this.rpvNormal.clear();
    }

    @OnClick({2131558605})
    public void onViewClicked() {
        cancel();
    }

    /**
     * Hides the prompt and spins the refresh icon until the callback stops it. The handle returned
     * by requestCaptcha is stored in a fresh token so that a later cancel reaches this request.
     */
    private void loadCaptcha() {
        this.tvPrompt.setVisibility(View.INVISIBLE);
        startRefreshAnimation();
        this.pendingRequest = new RequestCanceller();
        this.pendingCancelToken = new RequestCanceller.CancelToken();
        this.pendingCancelToken.handle = LoginManager.getInstance().requestCaptcha(this.activity, this.accountKey, this.verifyType, new LoginCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSuccess(Object data) {
                onCaptchaLoaded((LoginResult) data);
            }

            public void onCaptchaLoaded(LoginResult<CaptchaData> loginResult) {
                CaptchaData captcha = loginResult.data;
                GraphVerifyDialog.this.stopRefreshAnimation();
                // The image arrives as Base64 text; if decoding gives no bitmap, the old image and
                // captchaId stay in place.
                byte[] imageBytes = Base64.decode(captcha.imageBase64.getBytes(), Base64.DEFAULT);
                Bitmap bitmap = GraphVerifyDialog.this.decodeImage(imageBytes);
                if (bitmap == null) {
                    return;
                }
                // The image can only be scaled once the view has been laid out.
                if (GraphVerifyDialog.this.ivCode == null || GraphVerifyDialog.this.ivCode.getWidth() <= 0 || GraphVerifyDialog.this.ivCode.getHeight() <= 0) {
                    return;
                }
                GraphVerifyDialog.this.ivCode.setImageBitmap(BitmapUtils.scale(bitmap, GraphVerifyDialog.this.ivCode.getWidth(), GraphVerifyDialog.this.ivCode.getHeight()));
                // captchaId is updated only together with a shown image, so the id sent with the
                // typed code matches the picture on screen.
                GraphVerifyDialog.this.captchaId = captcha.captchaId;
            }

            @Override
            public void onFailed(Throwable throwable) {
                GraphVerifyDialog.this.stopRefreshAnimation();
                // For an API error, code -126 first hands the activity to the provider's onLogout,
                // then the error is shown; any other throwable gets a generic connection-failure
                // toast.
                if (throwable instanceof LoginApiException) {
                    LoginApiException exception = (LoginApiException) throwable;
                    if (exception.code == -126) {
                        LoginUiHelper.getProvider().onLogout(GraphVerifyDialog.this.activity);
                    }
                    LoginUiHelper.showError(GraphVerifyDialog.this.activity, throwable);
                    return;
                }
                LoginUiHelper.showToast(GraphVerifyDialog.this.activity, "连接失败，请稍后重试");
            }
        });
    }

    private void startRefreshAnimation() {
        this.ivRefresh.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.account_rotate_verify_refresh));
    }

    private void stopRefreshAnimation() {
        this.ivRefresh.clearAnimation();
    }

    /**
     * Returns null for an empty array without calling BitmapFactory, which itself returns null for
     * bytes it cannot decode.
     */
    private Bitmap decodeImage(byte[] byteArray) {
        if (byteArray.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }

    private void startPromptAnimation() {
        // An earlier waiting text still running is stopped first.
        stopPromptAnimation();
        // Values run from 0 to loadingTexts.length, that is 0 to 4, over each 1000 ms cycle and
        // repeat until cancelled. The end value 4 is out of range and is skipped by the guard, so
        // frames 0 to 3 are shown.
        this.promptAnimator = ValueAnimator.ofInt(0, loadingTexts.length);
        this.promptAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.promptAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int valueInt = ((Integer) animation.getAnimatedValue()).intValue();
                if (valueInt < 0 || valueInt >= GraphVerifyDialog.loadingTexts.length) {
                    return;
                }
                // Each frame resets the colour to green and makes tvPrompt visible, which undoes
                // the red error style that a failed submit leaves.
                GraphVerifyDialog.this.tvPrompt.setTextColor(GraphVerifyDialog.this.getContext().getResources().getColor(R.color.green_d));
                GraphVerifyDialog.this.tvPrompt.setText(GraphVerifyDialog.loadingTexts[valueInt]);
                GraphVerifyDialog.this.tvPrompt.setVisibility(View.VISIBLE);
            }
        });
        this.promptAnimator.setDuration(1000);
        this.promptAnimator.start();
    }

    private void stopPromptAnimation() {
        if (this.promptAnimator != null) {
            this.promptAnimator.cancel();
            this.promptAnimator = null;
        }
    }

    /**
     * Sends the typed code with the captchaId of the image on screen. Like loadCaptcha, it
     * replaces the pending request, so only this newest call can be cancelled.
     */
    private void submitGraphCode(String graphCode) {
        this.pendingRequest = new RequestCanceller();
        this.pendingCancelToken = new RequestCanceller.CancelToken();
        this.pendingCancelToken.handle = LoginManager.getInstance().sendCode(this.activity, this.accountKey, this.verifyType, graphCode, this.captchaId, new LoginCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSuccess(Object data) {
                onCodeSent((LoginResult) data);
            }

            public void onCodeSent(LoginResult<CodeSentData> loginResult) {
                CodeSentData codeSent = loginResult.data;
                GraphVerifyDialog.this.stopPromptAnimation();
                if (GraphVerifyDialog.this.codeSentListener != null) {
                    LoginUiHelper.showToast(GraphVerifyDialog.this.activity, "验证码已发送");
                    GraphVerifyDialog.this.codeSentListener.onCodeSent(codeSent.sendId);
                }
                // cancel also drops the pending request, which has already finished at this point.
                GraphVerifyDialog.this.cancel();
            }

            @Override
            public void onFailed(Throwable throwable) {
                GraphVerifyDialog.this.stopPromptAnimation();
                // getImageCode runs before the red server message is set, because loadCaptcha
                // hides tvPrompt and would otherwise hide the message; it also records a refresh
                // tracking event. The keyboard is reopened on the entry 500 ms later on the main
                // thread.
                if (throwable instanceof LoginApiException) {
                    LoginApiException exception = (LoginApiException) throwable;
                    GraphVerifyDialog.this.rpvNormal.clear();
                    GraphVerifyDialog.this.getImageCode();
                    GraphVerifyDialog.this.tvPrompt.setTextColor(GraphVerifyDialog.this.getContext().getResources().getColor(R.color.red));
                    GraphVerifyDialog.this.tvPrompt.setText(exception.getMessage());
                    GraphVerifyDialog.this.tvPrompt.setVisibility(View.VISIBLE);
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtils.showKeyboard(GraphVerifyDialog.this.rpvNormal);
                        }
                    }, 500, TimeUnit.MILLISECONDS);
                    return;
                }
                // The waiting text goes and the entry is cleared for another try.
                GraphVerifyDialog.this.rpvNormal.clear();
                GraphVerifyDialog.this.tvPrompt.setVisibility(View.INVISIBLE);
                LoginUiHelper.showToast(GraphVerifyDialog.this.activity, "连接失败，请稍后重试");
            }
        });
    }
}
