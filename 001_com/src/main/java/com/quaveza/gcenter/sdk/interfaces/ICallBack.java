package com.quaveza.gcenter.sdk.interfaces;

/**
 * One callback for every outcome, told apart by its code.
 */
public interface ICallBack<T> {

    void onCallBack(int code, T result);
}
