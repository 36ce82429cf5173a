package stubs.server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the AB / global-config server {@code abconfig.example}. It keeps feature switches per
 * app id. {@code GET /config} app_id, name (comma-separated feature names) answers
 * {@code {"code":0,"data":{"features":[{name, enable, config}]}}} with the app's features of those
 * names (all of them without name); an app without features gets none; no app_id gets code 40001.
 * A test sets a feature with {@link #setFeature}.
 */
public final class AppConfigServer implements StandInServer.Host {

    private final Gson gson = new Gson();
    private final Map<String, Map<String, Map<String, Object>>> features = new HashMap<>();

    /** Sets feature {@code name} of app {@code appId}: on when enable is 1, with its config values. */
    public synchronized void setFeature(String appId, String name, int enable, Map<String, String> config) {
        Map<String, Object> feature = new LinkedHashMap<>();
        feature.put("name", name);
        feature.put("enable", enable);
        feature.put("config", config);
        features.computeIfAbsent(appId, k -> new LinkedHashMap<>()).put(name, feature);
    }

    @Override
    public synchronized StandInServer.Reply handle(StandInServer.Request request) {
        if (!request.path.equals("/config")) {
            return StandInServer.Reply.text(404, "no such path " + request.path);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        String appId = request.param("app_id");
        if (appId == null || appId.isEmpty()) {
            answer.put("code", 40001);
            answer.put("message", "app_id is required");
            return StandInServer.Reply.json(gson.toJson(answer));
        }
        String names = request.param("name");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> feature : features.getOrDefault(appId, new HashMap<>()).values()) {
            if (names == null || Arrays.asList(names.split(",")).contains(feature.get("name"))) {
                found.add(feature);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("features", found);
        answer.put("code", 0);
        answer.put("data", data);
        return StandInServer.Reply.json(gson.toJson(answer));
    }
}
