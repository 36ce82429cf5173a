package com.norvarel.open.biz.login.activity;

/**
 * WeChat's answer to an auth request, posted on EventBus by the app's WeChat entry activity:
 * the auth {@code code}, or none and WeChat's {@code errCode}.
 */
public class WechatAuthEvent {

    public String code;

    public int errCode;
}
