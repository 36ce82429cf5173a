/*
 * Runs API requests on a shared thread pool and allows only one request of each type in flight at
 * a time. enqueueRequest records the type in activeRequests and hands off to postRequest.
 * postRequest builds the request for that type and sends it through HttpManager with a
 * ResponseHandler. The handler parses the body through the request's converter, reports to the
 * ResponseCallback, and releases the type on success, failure or cancel. Handles of sent requests
 * are kept in a map keyed weakly by the calling context.
 */
package com.norvarel.bridge.helper;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.norvarel.bridge.model.UploadImageTokenRequest;
import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.framework.core.utils.NameValueUtils.NameValuePair;
import com.norvarel.framework.http.napi.Configure;
import com.norvarel.framework.http.napi.HttpManager;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.HttpRequestHandler;
import com.norvarel.framework.http.napi.HttpResponse;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.napi.RequestHandle;
import com.norvarel.framework.http.napi.handler.ResponseParser;
import com.norvarel.framework.http.request.ApiRequest;
import com.norvarel.platform.log.PlatformLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

/**
 * @Description Enqueue AND CallBack.
 */
public class HttpUtils {

    /**
     * Types with a request in flight. Entries are added in enqueueRequest and removed by
     * ResponseHandler's success, failure or cancel callbacks, or at once for a type that sends
     * nothing, so a type stays blocked until one of those runs.
     */
    private static final List<Integer> activeRequests = Collections.synchronizedList(new ArrayList<Integer>());

    /**
     * Keys are held weakly, so an entry can go away once its context is otherwise unreachable. The
     * handle itself is also held only through a WeakReference.
     */
    private static WeakHashMap<Object, WeakReference<RequestHandle>> requestRefs = new WeakHashMap<Object, WeakReference<RequestHandle>>();

    /**
     * It is not allow duplicate submission.
     */
    private static boolean isRequesting(int type) {
        return activeRequests.contains(type);
    }

    /**
     * Runs the request on the thread pool unless one of the same type is still pending.
     */
    public static void enqueueRequest(final Context context, final int type, List<NameValuePair> form, final ResponseCallback callback, final RequestCallback requestCallback, boolean foreground) {
        // A second call for a type that is still pending is logged and dropped without invoking
        // its callback.
        if (isRequesting(type)) {
            PlatformLog.log("请求中...");
            return;
        }
        activeRequests.add(type);
        // A null form is replaced by an empty list, so postRequest always receives a list.
        final List<NameValuePair> safeList = form == null ? new ArrayList<NameValuePair>(0) : form;
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                postRequest(context, type, safeList, callback, requestCallback);
            }
        });
    }

    public static void postRequest(Context context, final int type, List<NameValuePair> form, final ResponseCallback callback, RequestCallback requestCallback) {
        // upload image token request
        if (type == 200010) {
            ApiRequest request = new UploadImageTokenRequest();
            // This request is sent unsigned, through the needSign override. Its response goes to a
            // ResponseHandler that parses with UploadImageTokenRequest.
            RequestHandle requestRef = HttpManager.getInstance().request(Method.Post, request.getUrl(), null, form, new Configure.CommonConfigure() {
                @Override
                public boolean needSign() {
                    return false;
                }
            }, new ResponseHandler(type, request, callback));
            // A later request from the same context replaces the handle stored for it.
            requestRefs.put(context, new WeakReference<RequestHandle>(requestRef));
        } else {
            Log.e("HttpUtils", "error request type:" + Integer.toString(type));
            activeRequests.remove(Integer.valueOf(type));
        }
    }

    /**
     * Same as enqueueRequest with no RequestCallback.
     */
    public static void request(Context context, int type, List<NameValuePair> form, ResponseCallback callback, boolean foreground) {
        enqueueRequest(context, type, form, callback, null, foreground);
    }

    /**
     * deque request.(failed or succeed)
     */
    private static class ResponseHandler extends HttpRequestHandler.DefaultHttpRequestHandler {

        private ApiRequest converter;

        private int requestType;

        private ResponseCallback callback;

        public ResponseHandler(int type, ApiRequest converter, ResponseCallback callback) {
            this.requestType = type;
            this.converter = converter;
            this.callback = callback;
        }

        @Override
        public Object dispatchResponse(@Nullable HttpRequest request, HttpResponse response) throws Throwable {
            Object converted = null;
            try {
                // Parsing runs in two steps: body to string, then string to the request's model.
                // Any exception is swallowed and leaves the result null, so a malformed body
                // yields null instead of an error.
                String content = ResponseParser.parseToString(response);
                converted = converter.parseResponse(content);
            } catch (Exception ignore) {
            }
            return converted;
        }

        @Override
        public void onUploadProgress(@Nullable HttpRequest request, long current, long total) {
            super.onUploadProgress(request, current, total);
        }

        @Override
        public void onDownloadProgress(@Nullable HttpRequest request, long current, long total) {
            super.onDownloadProgress(request, current, total);
        }

        @Override
        public void onSuccess(@Nullable HttpRequest request, int statusCode, Object data) {
            // The type is released before the callback runs, so the callback may enqueue the same
            // type again.
            activeRequests.remove(Integer.valueOf(requestType));
            if (callback != null) {
                // Success is reported as whether a request object came with the callback, with
                // code 0 and the parsed data, which may be null.
                callback.onResponse(request != null, 0, requestType, null, data);
            }
        }

        @Override
        public void onFailed(@Nullable HttpRequest request, String response, Throwable e) {
            activeRequests.remove(Integer.valueOf(requestType));
            if (callback != null) {
                // A failure always reports success false, code 1 and no data. The response text
                // and the exception are not passed on.
                callback.onResponse(false, 1, requestType, null, null);
            }
        }

        @Override
        public void onCancel(@Nullable HttpRequest request) {
            // Cancelling only frees the type; the callback is not told.
            activeRequests.remove(Integer.valueOf(requestType));
        }
    }

    public interface ResponseCallback {

        /**
         * data carries the parsed object on success and null on failure.
         */
        public void onResponse(boolean success, int code, int type, String message, Object data);
    }

    public interface RequestCallback {

    }
}
