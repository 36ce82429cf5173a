/*
 * Sends form-encoded GET or POST requests off the main thread and routes each outcome through a
 * RequestHandle. The request methods wrap the call in an HttpRequest and a RequestHandle and queue
 * execute on ThreadPool. execute builds the URL, passes it through redirect, writes the form body
 * for Post, reads the whole response and hands the result to handle.finish, which delivers at most
 * one final callback. A handle cancelled before the pool starts the task makes no connection at
 * all.
 */
package com.norvarel.framework.http.napi;

import android.util.Log;

import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.framework.core.utils.NameValueUtils.NameValuePair;
import com.norvarel.framework.http.napi.handler.ResponseParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's HTTP client on HttpURLConnection. A request runs on {@link ThreadPool}; its handler
 * hears the outcome on the main thread: 2xx gives onSuccess with what dispatchResponse made of the
 * answer, another status gives onFailed with the body and an IOException, an I/O error gives
 * onFailed with no body.
 */
public class HttpManager {

    /** System property that sends every remote host to one server (see {@link #redirect}). */
    public static final String REDIRECT_PROPERTY = "gc.http.redirect";

    private static final String TAG = "HttpManager";

    /**
     * Applies to both connect and read, in milliseconds; a timeout is an IOException and so ends
     * as onFailed with a null body.
     */
    private static final int TIMEOUT = 15000;

    private static final HttpManager INSTANCE = new HttpManager();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    /**
     * When {@code gc.http.redirect} is set, {@code scheme://host[:port]/path?query} becomes
     * {@code <redirect>/host/path?query}; otherwise the URL is returned as it is. Every HTTP client
     * of the app sends its URLs through here.
     */
    public static String redirect(String url) {
        // The property is read on every call, so setting it at runtime affects the next request.
        String target = System.getProperty(REDIRECT_PROPERTY);
        int scheme = url.indexOf("://");
        if (target == null || target.isEmpty() || scheme < 0) {
            return url;
        }
        int start = scheme + 3;
        int end = start;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        String host = url.substring(start, end);
        int colon = host.indexOf(':');
        // Dropping the port maps every port of a host to the same path on the redirect server.
        if (colon >= 0) {
            host = host.substring(0, colon);
        }
        String rest = url.substring(end);
        return target + "/" + host + (rest.startsWith("/") ? rest : "/" + rest);
    }

    /**
     * Same as the full form with the default {@link Configure.CommonConfigure}.
     */
    public <T> RequestHandle request(Method method, String url, Map<String, String> headers, List<NameValuePair> params, HttpRequestHandler<T> handler) {
        return request(method, url, headers, params, new Configure.CommonConfigure(), handler);
    }

    /**
     * Starts the request and returns at once; {@code headers} and {@code params} may be null.
     */
    public <T> RequestHandle request(Method method, String url, Map<String, String> headers, List<NameValuePair> params, Configure configure, final HttpRequestHandler<T> handler) {
        // A null params becomes an empty list so encode can iterate without a check; a non-null
        // list is passed on as given.
        final HttpRequest request = new HttpRequest(method, url, headers, params == null ? new ArrayList<NameValuePair>() : params);
        final RequestHandle handle = new RequestHandle(request, handler);
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Skips the network when cancel ran before the pool picked the task up; a cancel
                // after this check still wins, because finish re-checks the flag on the main
                // thread.
                if (!handle.isDone()) {
                    execute(request, handle, handler);
                }
            }
        });
        return handle;
    }

    private static <T> void execute(final HttpRequest request, RequestHandle handle, final HttpRequestHandler<T> handler) {
        HttpURLConnection conn = null;
        try {
            String form = encode(request.params);
            String url = request.url;
            // The form goes after '?', or after '&' when the URL already has a query, e.g.
            // "/a?x=1" plus "y=2" gives "/a?x=1&y=2"; redirect runs afterwards, so the query is
            // kept.
            if (request.method == Method.Get && !form.isEmpty()) {
                url += (url.indexOf('?') < 0 ? "?" : "&") + form;
            }
            conn = (HttpURLConnection) new URL(redirect(url)).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (request.headers != null) {
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Post sends the same encoded form as the body; caller headers are set first, so this
            // Content-Type replaces any they gave.
            if (request.method == Method.Post) {
                byte[] body = form.getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
                handler.onUploadProgress(request, body.length, body.length);
            }
            final int code = conn.getResponseCode();
            // Codes of 400 and above read the error stream, others the normal stream; readAll
            // turns a null stream into an empty body.
            byte[] bytes = readAll(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
            handler.onDownloadProgress(request, bytes.length, bytes.length);
            HttpResponse response = new HttpResponse(conn.getContentType(), bytes);
            // Only 2xx counts as success; dispatchResponse runs on this worker thread, and
            // anything it throws is caught below and reported as onFailed with a null body.
            if (code / 100 == 2) {
                final T data = handler.dispatchResponse(request, response);
                handle.finish(new Runnable() {
                    @Override
                    public void run() {
                        handler.onSuccess(request, code, data);
                    }
                });
            } else {
                final String body = ResponseParser.parseToString(response);
                handle.finish(new Runnable() {
                    @Override
                    public void run() {
                        handler.onFailed(request, body, new IOException("HTTP " + code));
                    }
                });
            }
        } catch (final Throwable e) {
            // Catching Throwable sends bad URLs, I/O errors and handler exceptions alike to
            // onFailed with the original throwable.
            Log.w(TAG, request + " failed: " + e);
            handle.finish(new Runnable() {
                @Override
                public void run() {
                    handler.onFailed(request, null, e);
                }
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String encode(List<NameValuePair> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : params) {
            // Both name and value are URL-encoded as UTF-8 and pairs are joined with '&', e.g.
            // ("q","a b") and ("n","1") give "q=a+b&n=1".
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try {
                byte[] buf = new byte[8192];
                int n;
                // Reads 8 KB at a time until read stops returning bytes; the finally closes the
                // stream even when a read throws.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
        }
        return out.toByteArray();
    }
}
