package com.norvarel.bridge.base.apimodel;

/**
 * Hands a JS api's result back to the page that called it.
 */
public interface CompletionHandler<T> {

    void complete(T result);
}
