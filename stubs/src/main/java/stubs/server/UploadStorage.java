package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

/**
 * STAND-IN for the image store: the upload-token server {@code storage.example} and the OSS
 * bucket its tokens name. {@code POST /sts/token} (form {@code app_id}, {@code qdata} = Base64 of
 * the sealed JSON the client sends, which the Inno stand-in leaves plain) issues STS credentials
 * derived from that request, good for an hour, to a user of the same app whose token {@link #sessionValid}
 * accepts (StandInServer asks the passport stand-in; alone, any non-empty token). A put to the
 * bucket with a live security token and its access key stores the object and answers as OSS does:
 * 200 with the content's MD5 as ETag; a GET on the image host the tokens name ({@link #IMAGE_HOST})
 * serves it. Through the redirect the OSS SDK has an IP endpoint: it
 * names the bucket's host ({@link #BUCKET_HOST}) in the Host header and puts to {@code //<key>}.
 */
public final class UploadStorage implements StandInServer.Host {

    public static final String TOKEN_HOST = "storage.example";
    static final String BUCKET = "gc-upload";
    public static final String BUCKET_HOST = BUCKET + ".oss." + TOKEN_HOST;
    public static final String IMAGE_HOST = "img." + TOKEN_HOST;
    static final long TOKEN_MILLIS = 3600_000L;

    public volatile Predicate<String> sessionValid = t -> !t.isEmpty();

    /** Expiry of each security token issued, by token. */
    private final Map<String, Long> expiries = new HashMap<>();
    private final Map<String, String> keyIds = new HashMap<>();
    private final Map<String, byte[]> objects = new LinkedHashMap<>();

    @Override
    public synchronized StandInServer.Reply handle(StandInServer.Request request) throws Exception {
        if (request.host.equals(TOKEN_HOST) && request.path.equals("/sts/token") && request.method.equals("POST")) {
            return issue(request);
        }
        if (request.host.equals(BUCKET_HOST) && request.method.equals("PUT")) {
            String token = request.headers.get("x-oss-security-token");
            Long expiry = expiries.get(token);
            String auth = request.headers.get("authorization");
            if (expiry == null || expiry < System.currentTimeMillis() || auth == null || !auth.startsWith("OSS " + keyIds.get(token) + ":")) {
                return StandInServer.Reply.text(403, "<Error><Code>AccessDenied</Code></Error>");
            }
            objects.put(request.path.replaceFirst("^/+", ""), request.bytes);
            StandInServer.Reply reply = new StandInServer.Reply(200, "text/plain", new byte[0]);
            reply.headers.put("ETag", "\"" + hex(MessageDigest.getInstance("MD5").digest(request.bytes)).toUpperCase() + "\"");
            return reply;
        }
        byte[] object = objects.get(request.path.replaceFirst("^/+", ""));
        if (request.host.equals(IMAGE_HOST) && request.method.equals("GET") && object != null) {
            return new StandInServer.Reply(200, "image/jpeg", object);
        }
        return StandInServer.Reply.text(404, "no such path " + request.path);
    }

    private StandInServer.Reply issue(StandInServer.Request request) throws Exception {
        JsonObject query;
        try {
            query = new Gson().fromJson(new String(Base64.getDecoder().decode(request.param("qdata")), StandardCharsets.UTF_8), JsonObject.class);
        } catch (RuntimeException e) {
            return error("bad qdata");
        }
        String appId = request.param("app_id");
        if (query == null || appId == null || !query.has("app_id") || !appId.equals(query.get("app_id").getAsString())) {
            return error("app_id does not match qdata");
        }
        if (!query.has("token") || !sessionValid.test(query.get("token").getAsString())) {
            return error("not signed in");
        }
        String seed = request.param("qdata") + expiries.size();
        String securityToken = hex(MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8)));
        long expiration = System.currentTimeMillis() + TOKEN_MILLIS;
        String keyId = "STS." + securityToken.substring(0, 16);
        expiries.put(securityToken, expiration);
        keyIds.put(securityToken, keyId);
        String biz = query.has("biz") && !query.get("biz").isJsonNull() ? query.get("biz").getAsString() : "default";
        JsonObject data = new JsonObject();
        data.addProperty("access_key_id", keyId);
        data.addProperty("access_key_secret", securityToken.substring(16, 48));
        data.addProperty("expiration", expiration);
        data.addProperty("security_token", securityToken);
        data.addProperty("bucket_name", BUCKET);
        data.addProperty("end_point", "https://oss." + TOKEN_HOST);
        data.addProperty("file_name", "img/" + appId + "/" + biz + "/" + securityToken.substring(48) + "_");
        data.addProperty("file_domain", "https://" + IMAGE_HOST);
        JsonObject body = new JsonObject();
        body.addProperty("code", 0);
        body.add("data", data);
        body.addProperty("msg", "ok");
        return StandInServer.Reply.json(body.toString());
    }

    private static StandInServer.Reply error(String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("code", 1);
        body.addProperty("msg", msg);
        return StandInServer.Reply.json(body.toString());
    }

    /** The object stored under {@code key}; null when none was put. */
    public synchronized byte[] object(String key) {
        return objects.get(key);
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }
}
