package stubs.server;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN for the upgrade server {@code upgrade.example}. It keeps the latest release per app id
 * (none by default). {@code GET /check} app_id, version_code answers {@code {"code":0}} (no data)
 * when the app has no release newer than version_code, else {@code {"code":0,"data":{version_code,
 * version_name, url, description}}}; a missing or bad parameter gets code 40001. A test publishes
 * a release with {@link #release}.
 */
public final class UpgradeServer implements StandInServer.Host {

    private final Gson gson = new Gson();
    private final Map<String, Map<String, Object>> latest = new HashMap<>();

    public synchronized void release(String appId, int versionCode, String versionName, String url, String description) {
        Map<String, Object> release = new LinkedHashMap<>();
        release.put("version_code", versionCode);
        release.put("version_name", versionName);
        release.put("url", url);
        release.put("description", description);
        latest.put(appId, release);
    }

    @Override
    public synchronized StandInServer.Reply handle(StandInServer.Request request) {
        if (!request.path.equals("/check")) {
            return StandInServer.Reply.text(404, "no such path " + request.path);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        int installed;
        try {
            installed = Integer.parseInt(request.param("version_code"));
        } catch (NumberFormatException e) {
            installed = -1;
        }
        String appId = request.param("app_id");
        if (appId == null || installed < 0) {
            answer.put("code", 40001);
            answer.put("message", "app_id and version_code are required");
            return StandInServer.Reply.json(gson.toJson(answer));
        }
        Map<String, Object> release = latest.get(appId);
        answer.put("code", 0);
        answer.put("data", release != null && (Integer) release.get("version_code") > installed ? release : null);
        return StandInServer.Reply.json(gson.toJson(answer));
    }
}
