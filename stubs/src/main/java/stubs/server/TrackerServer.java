package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the event tracker's log servers ({@code logserver.tracker.example},
 * {@code logserver-v3.tracker.example} for inno events, {@code ddd.tracker.example} for cmd
 * events): {@code POST /report} with the form fields {@code topic} and {@code data} (a JSON array
 * of events; Base64 of it when {@code encrypt} is 1) stores the events under their topic and
 * answers {@code {"code":0,"count":<events taken>}}; a post without topic or with bad data gets 400.
 */
public final class TrackerServer implements StandInServer.Host {

    private final Map<String, List<Map<String, Object>>> events = new HashMap<>();

    @Override
    public synchronized StandInServer.Reply handle(StandInServer.Request request) {
        if (!request.method.equals("POST") || !request.path.equals("/report")) {
            return StandInServer.Reply.text(404, "no such path " + request.path);
        }
        String topic = request.param("topic");
        String data = request.param("data");
        if (topic == null || topic.isEmpty() || data == null) {
            return StandInServer.Reply.text(400, "topic and data are required");
        }
        List<Map<String, Object>> batch;
        try {
            if ("1".equals(request.param("encrypt"))) {
                data = new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
            }
            batch = new Gson().fromJson(data, new TypeToken<List<Map<String, Object>>>() { }.getType());
        } catch (JsonParseException | IllegalArgumentException e) {
            return StandInServer.Reply.text(400, "bad data: " + e.getMessage());
        }
        if (batch == null) {
            return StandInServer.Reply.text(400, "no events");
        }
        events.computeIfAbsent(topic, k -> new ArrayList<>()).addAll(batch);
        return StandInServer.Reply.json("{\"code\":0,\"count\":" + batch.size() + "}");
    }

    /** The events stored under {@code topic}, oldest first (numbers as Double). */
    public synchronized List<Map<String, Object>> events(String topic) {
        List<Map<String, Object>> list = events.get(topic);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
