package com.quaveza.gcenter.sdk.interfaces;

/**
 * A result with a GCCode: success with its data, or failure.
 */
public interface IBaseCallBack<T> {

    void success(int code, T data);

    void failure(int code);
}
