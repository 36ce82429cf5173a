/*
 * Builds GET URLs, wraps each in an HttpJobMsg and runs it on a two-thread daemon pool owned by
 * the static instance. doGetRequest appends encoded query parameters and calls
 * newCall(...).enqueue. The job then rewrites the URL through redirect and fetches it with get. It
 * reports to the callback: onFailure when no answer came, onResponse otherwise, with an
 * IOException thrown by the callback only logged.
 */
package cn.privenex.sdk.common.http.lite;

import cn.privenex.sdk.bean.HttpJobMsg;
import cn.privenex.sdk.common.http.Call;
import cn.privenex.sdk.common.http.Callback;
import cn.privenex.sdk.common.http.Response;
import cn.privenex.sdk.utils.LogMan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small GET client on HttpURLConnection; every call runs on a background thread. When the system
 * property {@code gc.http.redirect} is set, {@code scheme://host[:port]/path?query} is sent to
 * {@code <redirect>/host/path?query} instead.
 */
public class HttpLite {

    /**
     * get() always returns this one, so callers going through get() share one pool.
     */
    private static final HttpLite INSTANCE = new HttpLite();

    /**
     * At most two requests run at once and further jobs wait in the pool's queue; daemon threads
     * do not keep the JVM alive.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "HttpLite");
        t.setDaemon(true);
        return t;
    });

    public static HttpLite get() {
        return INSTANCE;
    }

    /** GETs {@code url?k=v&...} (values URL-encoded, null as ""); the answer goes to {@code callback} when given. */
    public void doGetRequest(String url, Map<String, String> params, Callback callback) {
        StringBuilder sb = new StringBuilder(url);
        if (params != null) {
            char sep = url.indexOf('?') < 0 ? '?' : '&';
            for (Map.Entry<String, String> e : params.entrySet()) {
                sb.append(sep).append(encode(e.getKey())).append('=').append(encode(e.getValue()));
                sep = '&';
            }
        }
        HttpJobMsg msg = new HttpJobMsg();
        msg.url = sb.toString();
        newCall(msg).enqueue(callback);
    }

    public Call newCall(final HttpJobMsg msg) {
        return new Call() {
            @Override
            public void enqueue(final Callback callback) {
                // The callback may be null; run checks it before each use, so such a request only
                // logs its failures.
                executor.execute(() -> run(this, msg.url, callback));
            }
        };
    }

    private static void run(Call call, String url, Callback callback) {
        Response response;
        try {
            response = get(redirect(url));
        } catch (IOException | RuntimeException e) {
            LogMan.i("HttpLite", "GET " + url + " failed: " + e);
            if (callback != null) {
                callback.onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e));
            }
            return;
        }
        if (callback != null) {
            try {
                callback.onResponse(call, response);
            } catch (IOException e) {
                LogMan.i("HttpLite", "response of " + url + " not handled: " + e);
            }
        }
    }

    private static Response get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            int code = conn.getResponseCode();
            // Any status, even 500, yields a Response and goes to onResponse; the error stream can
            // be null, and then the body is empty text.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                in.close();
            }
            return new Response(code, out.toString("UTF-8"));
        } finally {
            // Runs on success and on exception alike, releasing the connection.
            conn.disconnect();
        }
    }

    static String redirect(String url) {
        String target = System.getProperty("gc.http.redirect");
        int scheme = url.indexOf("://");
        if (target == null || target.isEmpty() || scheme < 0) {
            return url;
        }
        int start = scheme + 3;
        int end = start;
        // The host ends at the first '/', '?' or '#', or at the end of the string.
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        String host = url.substring(start, end);
        int colon = host.indexOf(':');
        if (colon >= 0) {
            host = host.substring(0, colon);
        }
        String rest = url.substring(end);
        return target + "/" + host + (rest.startsWith("/") ? rest : "/" + rest);
    }

    private static String encode(String s) {
        try {
            // Null keys and values both become empty text.
            return s == null ? "" : URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
