package com.norvarel.open.biz.login.callback;

/**
 * A login that failed on this side: 1001 no answer from the server, 1002 WeChat not installed,
 * 1003 WeChat auth failed, 1004 WeChat auth cancelled, 1005 no carrier number for a fast login.
 */
public class LoginErrorException extends Exception {

    public final int errorCode;

    public LoginErrorException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
