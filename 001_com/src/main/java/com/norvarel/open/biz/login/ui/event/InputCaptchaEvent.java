package com.norvarel.open.biz.login.ui.event;

/**
 * The SMS code for {@code phone} is typed in: sign in with it.
 */
public class InputCaptchaEvent {

    public String phone;
    public String code;
    /** The SMS type the code was sent for. */
    public int type;

    public InputCaptchaEvent(String phone, String code, int type) {
        this.phone = phone;
        this.code = code;
        this.type = type;
    }
}
