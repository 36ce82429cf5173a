package com.norvarel.open.biz.login.callback;

/**
 * Outcome of a {@code LoginManager} call, on the main thread: exactly one of the three.
 */
public interface LoginCallback<T> {

    void onSuccess(T result);

    /**
     * A refusal of the server ({@code LoginApiException}) or a local failure ({@link LoginErrorException}).
     */
    void onFailed(Throwable error);

    void onCancel();
}
