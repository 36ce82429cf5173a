package com.norvarel.open.biz.login.ui.event;

/**
 * A login was refused by the server with {@code code}.
 */
public class LoginErrorEvent {

    public int code;
}
