package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN for the push servers: the gateway {@code gw.example} and the socket channel's server
 * {@code pushapi.example}. Form posts, answers {@code {"code":0,"data":...}}:
 * {@code /register} tuid → the device's guid (derived from the tuid, so the same on every
 * registration); {@code /alias} guid, alias binds the alias to a registered guid (code 404 for an
 * unknown one); {@code /msg/notify} guid, tk, msgs (a JSON array of message events) keeps the
 * events per host and answers how many it has (code 400 for bad msgs). A test reads the alias with
 * {@link #alias} and the kept events with {@link #reports}.
 */
public final class PushServer implements StandInServer.Host {

    private final Map<String, String> aliases = new HashMap<>();
    private final Map<String, List<String>> reports = new HashMap<>();

    @Override
    public synchronized StandInServer.Reply handle(StandInServer.Request request) {
        Map<String, Object> data = new LinkedHashMap<>();
        String guid = request.param("guid");
        switch (request.path) {
            case "/register":
                String tuid = request.param("tuid");
                if (tuid == null || tuid.isEmpty()) {
                    return answer(400, "tuid is required", null);
                }
                guid = UUID.nameUUIDFromBytes(("guid:" + tuid).getBytes(StandardCharsets.UTF_8)).toString();
                aliases.putIfAbsent(guid, "");
                data.put("guid", guid);
                return answer(0, "", data);
            case "/alias":
                String alias = request.param("alias");
                if (guid == null || !aliases.containsKey(guid)) {
                    return answer(404, "unknown guid", null);
                }
                aliases.put(guid, alias == null ? "" : alias);
                data.put("alias", aliases.get(guid));
                return answer(0, "", data);
            case "/msg/notify":
                String msgs = request.param("msgs");
                try {
                    if (msgs == null || new Gson().fromJson(msgs, List.class) == null) {
                        return answer(400, "msgs is required", null);
                    }
                } catch (JsonParseException e) {
                    return answer(400, "bad msgs: " + e.getMessage(), null);
                }
                List<String> kept = reports.computeIfAbsent(request.host, k -> new ArrayList<>());
                kept.add(msgs);
                data.put("count", kept.size());
                return answer(0, "", data);
            default:
                return StandInServer.Reply.text(404, "no such path " + request.path);
        }
    }

    /** The alias bound to {@code guid}; "" for a registered device without one, null for an unknown guid. */
    public synchronized String alias(String guid) {
        return aliases.get(guid);
    }

    /** The msgs arrays that reached {@code host}, oldest first. */
    public synchronized List<String> reports(String host) {
        List<String> kept = reports.get(host);
        return kept == null ? new ArrayList<>() : new ArrayList<>(kept);
    }

    private static StandInServer.Reply answer(int code, String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        answer.put("data", data);
        return StandInServer.Reply.json(new Gson().toJson(answer));
    }
}
