package com.quaveza.gcenter.sdk.interfaces;

/**
 * Outcome of a payment.
 */
public interface IPayCallBack {

    void payResult(int code, String msg);
}
