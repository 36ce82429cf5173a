/*
 * Shows the SMS-code entry for the phone number in its arguments and sends the first code while
 * its view is built. A server refusal of that send opens GraphVerifyDialog, whose onCodeSent, like
 * a direct success, starts the 60-second lock on the resend link. Every box edit rebuilds the code
 * from the leading captchaLength boxes and, once it is full, hands it to the listener or posts an
 * InputCaptchaEvent. The timer and the view bindings live from onCreateView to onDestroyView.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norvarel.framework.core.utils.KeyboardUtils;
import com.norvarel.open.biz.login.LoginManager;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.model.CodeSentData;
import com.norvarel.open.biz.login.repository.LoginApiException;
import com.norvarel.open.biz.login.repository.LoginResult;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.event.InputCaptchaEvent;
import com.norvarel.open.biz.login.ui.event.SwitchLoginWayEvent;
import com.norvarel.open.biz.login.ui.util.LoginUiHelper;
import com.norvarel.open.biz.login.ui.widget.ListenEditText;
import com.norvarel.qukan.pop.PopManager;

import org.greenrobot.eventbus.EventBus;

/**
 * The SMS-code page laid over the login and bind-phone screens. It sends the code when it opens
 * (through the picture check when the server asks for one) and may resend it after a 60 s count;
 * the typed code goes to its listener, or, without one, to the login page as an InputCaptchaEvent.
 */
public class CaptchaFragment extends Fragment implements GraphVerifyDialog.OnVerifyCodeSentListener {

    /** SMS type of a login code. */
    private static final int TYPE_LOGIN = 1;
    /** SMS type of a code for binding a phone. */
    private static final int TYPE_BIND_TEL = 6;

    /**
     * Takes the full code in place of the InputCaptchaEvent; it only has effect if set before the
     * last box is filled.
     */
    public interface OnCaptchaListener {
        void onCaptcha(String code);
    }

    TextView tvHasSendCaptcha;
    TextView tvCountDown;
    ListenEditText edtInput1;
    ListenEditText edtInput2;
    ListenEditText edtInput3;
    ListenEditText edtInput4;
    TextView tvOtherWay1;
    TextView tvOtherWay2;
    LinearLayout llOtherLoginWay;

    /**
     * The four boxes in screen order, built in onCreateView; the index that onBoxChanged gets is a
     * position in this array.
     */
    private EditText[] boxes;
    /**
     * How many leading boxes make a full code; boxes past this count are never read.
     */
    private int captchaLength = 4;
    private OnCaptchaListener listener;
    private CountDownTimer countDown;
    private Unbinder unbinder;
    private String phone;
    private int type;

    /** {@code from} "BindTel": a code for binding the phone, without the other login ways. */
    public static CaptchaFragment newInstance(String phone, String from) {
        // The values go in the arguments bundle, which Android keeps when it recreates the
        // fragment, so onCreateView reads them from there.
        Bundle args = new Bundle();
        args.putString("phone", phone);
        args.putString("from", from);
        CaptchaFragment fragment = new CaptchaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** The page has four boxes: a longer code is taken as four digits, the length the server sends. */
    public void setCaptchaLength(int length) {
        // Capped at the box count: 6 gives 4, and 3 gives 3, so then only the first three boxes
        // are read.
        captchaLength = Math.min(length, 4);
    }

    public void setOnCaptchaListener(OnCaptchaListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_fragment_captcha, container, false);
        unbinder = ButterKnife.bind(this, view);
        phone = getArguments().getString("phone");
        // Only the exact string "BindTel" picks the bind type and hides the other login ways; any
        // other value, null included, means a login code.
        boolean bindTel = "BindTel".equals(getArguments().getString("from"));
        type = bindTel ? TYPE_BIND_TEL : TYPE_LOGIN;
        llOtherLoginWay.setVisibility(bindTel ? View.GONE : View.VISIBLE);
        tvHasSendCaptcha.setText("验证码已发送至 " + phone);
        // This order sets which box follows which when focus moves on.
        boxes = new EditText[]{edtInput1, edtInput2, edtInput3, edtInput4};
        for (int i = 0; i < boxes.length; i++) {
            final int index = i;
            boxes[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    onBoxChanged(index);
                }
            });
        }
        // Runs last, so the phone and the count-down view are ready when the answer arrives.
        sendCode();
        return view;
    }

    /** A filled box moves on to the next; the last one filled hands on the code. */
    private void onBoxChanged(int index) {
        // Rebuilt from scratch on every edit, so deleting a digit just makes the code short again.
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < captchaLength; i++) {
            code.append(boxes[i].getText());
        }
        // Example with length 4: "1","2","3","4" gives "1234", which is handed on; typing "2" into
        // the second box of "1","2","","" leaves two characters, so focus moves to the third box.
        if (code.length() == captchaLength) {
            if (listener != null) {
                listener.onCaptcha(code.toString());
            } else {
                EventBus.getDefault().post(new InputCaptchaEvent(phone, code.toString(), type));
            }
        } else if (boxes[index].length() > 0 && index + 1 < captchaLength) {
            boxes[index + 1].requestFocus();
        }
    }

    private void sendCode() {
        // An empty picture answer and id 0 mean no picture check; if the server wants one,
        // onFailed turns to the dialog.
        LoginManager.getInstance().sendCode(getActivity(), phone, type, "", 0, new LoginCallback<LoginResult<CodeSentData>>() {
            @Override
            public void onSuccess(LoginResult<CodeSentData> result) {
                // The answer can come after the fragment is detached, when its activity and views
                // are gone, so nothing is started then.
                if (isAdded()) {
                    startCountDown();
                }
            }

            @Override
            public void onFailed(Throwable error) {
                if (!isAdded()) {
                    return;
                }
                // A server refusal with any code shows its message and then opens the picture
                // check; local failures, such as no connection, only show the message.
                if (error instanceof LoginApiException) {
                    LoginUiHelper.showError(getActivity(), error);
                    PopManager.show(getActivity(), new GraphVerifyDialog(getActivity(), phone, type, CaptchaFragment.this));
                } else {
                    LoginUiHelper.showError(getActivity(), error);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void onCodeSent(int sendId) {
        // The dialog sent the code after a right picture answer, so the same lock as a direct send
        // starts.
        startCountDown();
    }

    private void startCountDown() {
        tvCountDown.setEnabled(false);
        // 60 000 ms ticking every 1000 ms: at 59 999 ms left the text reads "59s…", since the
        // integer division drops the partial second.
        countDown = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvCountDown.setText(millisUntilFinished / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                tvCountDown.setEnabled(true);
                tvCountDown.setText("重新获取");
            }
        }.start();
    }

    void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_count_down) {
            // Taps during the count are ignored, because the view stays disabled until onFinish.
            if (tvCountDown.isEnabled()) {
                sendCode();
            }
        } else if (id == R.id.tv_last_step) {
            close();
        } else if (id == R.id.tv_custom_service) {
            LoginUiHelper.getProvider().toCustomerService(getActivity());
        } else if (id == R.id.tv_other_way_1 || id == R.id.tv_other_way_2) {
            // way 1 is WeChat (page 2), way 2 the password (page 1)
            EventBus.getDefault().post(new SwitchLoginWayEvent(id == R.id.tv_other_way_1 ? 2 : 1));
            close();
        } else if (id == R.id.rl_captcha) {
            // Opens the keyboard on the first empty box; when all boxes are full, nothing happens.
            for (EditText box : boxes) {
                if (box.length() == 0) {
                    KeyboardUtils.showKeyboard(box);
                    return;
                }
            }
        }
    }

    /** Takes the page off its screen. */
    public void close() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onDestroyView() {
        // Cancelled before unbinding, because onTick and onFinish write to tvCountDown; it is null
        // when no send has succeeded.
        if (countDown != null) {
            countDown.cancel();
        }
        unbinder.unbind();
        super.onDestroyView();
    }
}
