package com.quaveza.gcenter.sdk.api.basic;

/**
 * Result of a game center call, on the main thread.
 */
public interface IRequestCallback<T> {

    void onSuccess(T response);

    void onFailed(BasicApiException e);

    void onCancel();
}
