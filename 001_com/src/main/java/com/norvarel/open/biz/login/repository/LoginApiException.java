package com.norvarel.open.biz.login.repository;

/**
 * The passport server's refusal: its non-zero code (-126 token invalid, 40105 wrong password,
 * 40121 no such account or no password, 40122 account locked, ...) and its message.
 */
public class LoginApiException extends Exception {

    public final int code;

    public LoginApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
