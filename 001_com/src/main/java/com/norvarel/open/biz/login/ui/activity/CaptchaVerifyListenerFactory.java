package com.norvarel.open.biz.login.ui.activity;

/**
 * Hands the SMS code typed in the captcha page to the bind-phone screen.
 */
final class CaptchaVerifyListenerFactory {

    static CaptchaFragment.OnCaptchaListener create(final JFBindTelActivity activity) {
        return new CaptchaFragment.OnCaptchaListener() {
            @Override
            public void onCaptcha(String code) {
                activity.onCaptchaSubmitted(code);
            }
        };
    }
}
