package com.brinotia.innotechpush;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.brinotia.innotechpush.socket.SocketCons;
import com.brinotia.innotechpush.utils.LogUtils;
import com.brinotia.innotechpush.utils.TokenUtils;
import com.inno.innosdk.pb.InnoMain;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.HttpManager;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.napi.handler.StringRequestHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The push client's calls to the push servers SocketCons names: the gateway
 * ({@link SocketCons#host()}) and the socket channel's server (the host of
 * {@link SocketCons#socketAddr()}). Each posts a form and returns at once; a reply whose code is
 * not 0, or none, is only logged.
 */
public final class BrinotiaPushMethod {

    private static final String PATH_NOTIFY = "/msg/notify";

    private BrinotiaPushMethod() {
    }

    /** The device token of the anti-fraud SDK. */
    public static String getTK(Context context) {
        return InnoMain.loadInfo(context);
    }

    /** Reports message events (e.g. [{"msg_ids":["42"],"type":9004}], clicked) to the socket channel's server. */
    public static void clientMsgNotifyCS(Context context, JSONArray msgs) {
        Uri socket = Uri.parse(SocketCons.socketAddr());
        post(context, socket.getScheme() + "://" + socket.getEncodedAuthority() + PATH_NOTIFY, notifyForm(context, msgs), null);
    }

    /** Reports message events to the gateway. */
    public static void clientMsgNotify(Context context, JSONArray msgs) {
        post(context, "http://" + SocketCons.host() + PATH_NOTIFY, notifyForm(context, msgs), null);
    }

    /**
     * Registers the device with the gateway unless it has a guid; the guid the server gives is
     * stored for {@link TokenUtils#getGuid}.
     */
    public static void register(final Context context) {
        if (!TextUtils.isEmpty(TokenUtils.getGuid(context))) {
            return;
        }
        post(context, "http://" + SocketCons.host() + "/register",
                NameValueUtils.init().append("tuid", InnoMain.loadTuid(context)), new DataListener() {
                    @Override
                    public void onData(JSONObject data) {
                        TokenUtils.saveGuid(context, data.optString("guid"));
                    }
                });
    }

    /** Binds {@code alias} (the user's member id) to this device's guid on the gateway. */
    public static void setAlias(Context context, String alias) {
        post(context, "http://" + SocketCons.host() + "/alias",
                NameValueUtils.init().append("guid", TokenUtils.getGuid(context)).append("alias", alias), null);
    }

    private static NameValueUtils notifyForm(Context context, JSONArray msgs) {
        return NameValueUtils.init().append("guid", TokenUtils.getGuid(context)).append("tk", getTK(context))
                .append("msgs", msgs.toString());
    }

    private static void post(final Context context, final String url, NameValueUtils form, final DataListener listener) {
        HttpManager.getInstance().request(Method.Post, url, null, form.build(), new StringRequestHandler() {
            @Override
            public void onSuccess(HttpRequest request, int statusCode, String body) {
                try {
                    JSONObject reply = new JSONObject(body);
                    if (reply.optInt("code", -1) == 0) {
                        if (listener != null) {
                            listener.onData(reply.getJSONObject("data"));
                        }
                        return;
                    }
                } catch (JSONException e) {
                    // logged below
                }
                LogUtils.e(context, url + " refused: " + body);
            }

            @Override
            public void onFailed(HttpRequest request, String response, Throwable e) {
                LogUtils.e(context, url + " failed: " + e);
            }
        });
    }

    private interface DataListener {
        void onData(JSONObject data);
    }
}
