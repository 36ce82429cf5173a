package com.quaveza.gcenter.sdk.interfaces;

/**
 * Outcome of a share.
 */
public interface IShareCallBack {

    void shareResult(int type, int status, String res);

    void shareError(int type, String msg);
}
