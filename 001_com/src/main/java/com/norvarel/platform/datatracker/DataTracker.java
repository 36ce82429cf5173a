package com.norvarel.platform.datatracker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.inno.innosecure.InnoSecureUtils;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.HttpManager;
import com.norvarel.framework.http.napi.HttpRequestHandler;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.platform.datatracker.utils.TrackerUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The event tracker. An event is built as a JSON object (app, page, event, action, extend_info,
 * platform, time) and posted as the form fields {@code topic} and {@code data} (a JSON array of
 * events; Base64 of the Inno-sealed array, with {@code encrypt} 1, when asked) to the server
 * address the {@link IDataTrackerProvider} gives for its kind. {@link Event#track()} queues the
 * event, and the queue goes out every {@link #FLUSH_DELAY} ms, one post per address and topic;
 * {@link Event#trackImmediate()} posts at once. Without a provider, address or topic, or when the
 * post fails, the event is dropped.
 */
public class DataTracker {

    static final long FLUSH_DELAY = 3000;

    private static final int KIND_DEFAULT = 0, KIND_INNO = 1, KIND_CMD = 2;

    private static final int MSG_FLUSH = 1;

    private static final List<Event> queue = new ArrayList<>();

    /** Start time of each shown page, by page and page info. */
    private static final Map<String, Long> pageShows = new HashMap<>();

    private static final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            flush();
            return true;
        }
    });

    public static Event newEvent() {
        return new Event(KIND_DEFAULT);
    }

    public static Event newInnoEvent() {
        return new Event(KIND_INNO);
    }

    public static CmdEvent newCmdEvent() {
        return new CmdEvent();
    }

    private static void flush() {
        Map<String, List<Event>> batches = new LinkedHashMap<>();
        synchronized (queue) {
            for (Event event : queue) {
                String key = event.url + "\n" + event.topic + "\n" + event.encrypt;
                if (!batches.containsKey(key)) {
                    batches.put(key, new ArrayList<Event>());
                }
                batches.get(key).add(event);
            }
            queue.clear();
        }
        for (List<Event> batch : batches.values()) {
            send(batch);
        }
    }

    private static void send(List<Event> batch) {
        Event first = batch.get(0);
        JSONArray array = new JSONArray();
        for (Event event : batch) {
            array.put(event.json);
        }
        String data = array.toString();
        if (first.encrypt) {
            byte[] sealed = InnoSecureUtils.secureSo(App.get(), data, App.get().getPackageName());
            if (sealed == null) {
                return;
            }
            data = Base64.encodeToString(sealed, Base64.NO_WRAP);
        }
        HttpManager.getInstance().request(Method.Post, first.url, TrackerUtils.getPostHead("", ""),
                NameValueUtils.init().append("topic", first.topic).append("data", data).append("encrypt", first.encrypt ? "1" : "0").build(),
                new HttpRequestHandler.DefaultHttpRequestHandler<Object>());
    }

    /**
     * One event under construction; each setter returns it for chaining.
     */
    public static class Event {

        final JSONObject json = new JSONObject();

        private final int kind;

        String topic;

        String url;

        boolean encrypt;

        private String pageKey;

        Event(int kind) {
            this.kind = kind;
        }

        Event put(String name, Object value) {
            try {
                json.put(name, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        public Event app(String app) {
            return put("app", app);
        }

        public Event topic(String topic) {
            this.topic = topic;
            return this;
        }

        public Event page(String page) {
            pageKey = page;
            return put("page", page);
        }

        public Event page(String page, String pageInfo) {
            pageKey = page + "\n" + pageInfo;
            return put("page", page).put("page_info", pageInfo);
        }

        public Event event(String event) {
            return put("event", event);
        }

        public Event action(String action) {
            return put("action", action);
        }

        public Event extendInfo(Map<?, ?> extendInfo) {
            return put("extend_info", extendInfo == null ? null : new JSONObject(extendInfo));
        }

        public Event platform(String platform) {
            return put("platform", platform);
        }

        /** Sends the event sealed by the Inno SDK. */
        public Event encrypt(boolean encrypt) {
            this.encrypt = encrypt;
            return this;
        }

        /** Notes the time the page was shown; the page's leave event carries the time spent. */
        public Event onPageShow() {
            synchronized (pageShows) {
                pageShows.put(pageKey, System.currentTimeMillis());
            }
            return this;
        }

        /** Adds {@code duration}, the millis since the page's show event, when there was one. */
        public Event onPageLeave() {
            Long shown;
            synchronized (pageShows) {
                shown = pageShows.remove(pageKey);
            }
            return shown == null ? this : put("duration", System.currentTimeMillis() - shown);
        }

        public void track() {
            if (resolve()) {
                synchronized (queue) {
                    queue.add(this);
                }
                if (!handler.hasMessages(MSG_FLUSH)) {
                    handler.sendEmptyMessageDelayed(MSG_FLUSH, FLUSH_DELAY);
                }
            }
        }

        public void trackImmediate() {
            if (resolve()) {
                send(Collections.singletonList(this));
            }
        }

        /** Fills the address, and the app and topic left unset, from the provider. */
        private boolean resolve() {
            IDataTrackerProvider provider = ServiceManager.getService(IDataTrackerProvider.class);
            if (provider == null) {
                return false;
            }
            url = kind == KIND_CMD ? provider.getCmdServerAddress() : kind == KIND_INNO ? provider.getInnoServerAddress() : provider.getServerAddress();
            if (TextUtils.isEmpty(topic)) {
                topic = kind == KIND_CMD ? provider.getCmdTopic() : kind == KIND_INNO ? provider.getInnoTopic() : provider.getDefaultTopic();
            }
            if (!json.has("app")) {
                put("app", provider.getAppName());
            }
            put("time", System.currentTimeMillis());
            return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(topic);
        }
    }

    /**
     * A command event: a number and its values, sent to the provider's cmd address.
     */
    public static class CmdEvent extends Event {

        CmdEvent() {
            super(KIND_CMD);
        }

        public CmdEvent cmd(int cmd) {
            put("cmd", cmd);
            return this;
        }

        /** The values go into the event's JSON beside {@code cmd}. */
        public CmdEvent map(Map<?, ?> values) {
            for (Map.Entry<?, ?> entry : values.entrySet()) {
                put(String.valueOf(entry.getKey()), entry.getValue());
            }
            return this;
        }
    }
}
