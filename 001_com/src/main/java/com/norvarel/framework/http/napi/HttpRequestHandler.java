package com.norvarel.framework.http.napi;

/**
 * Receives the outcome of a request. {@link #dispatchResponse} and the progress calls run on the
 * worker thread; onSuccess, onFailed and onCancel on the main thread, exactly one of them.
 */
public interface HttpRequestHandler<T> {

    /**
     * Turns a 2xx response into the value given to {@link #onSuccess}; a throw fails the request.
     */
    T dispatchResponse(HttpRequest request, HttpResponse response) throws Throwable;

    void onUploadProgress(HttpRequest request, long current, long total);

    void onDownloadProgress(HttpRequest request, long current, long total);

    void onSuccess(HttpRequest request, int statusCode, T data);

    /**
     * {@code response} is the body of a non-2xx answer, null when none came.
     */
    void onFailed(HttpRequest request, String response, Throwable e);

    void onCancel(HttpRequest request);

    /**
     * A handler that does nothing; subclasses override what they need.
     */
    class DefaultHttpRequestHandler<T> implements HttpRequestHandler<T> {

        @Override
        public T dispatchResponse(HttpRequest request, HttpResponse response) throws Throwable {
            return null;
        }

        @Override
        public void onUploadProgress(HttpRequest request, long current, long total) {
        }

        @Override
        public void onDownloadProgress(HttpRequest request, long current, long total) {
        }

        @Override
        public void onSuccess(HttpRequest request, int statusCode, T data) {
        }

        @Override
        public void onFailed(HttpRequest request, String response, Throwable e) {
        }

        @Override
        public void onCancel(HttpRequest request) {
        }
    }
}
