package com.quaveza.gcenter.sdk.interfaces;

/**
 * Outcome of opening the Alipay authorisation.
 */
public interface IAliPayAuthCallBack {

    void openAliPaySuccess();

    void openAliPayFailure(int status, String msg);
}
