package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * STAND-IN for the remote servers the code talks to (every one of them sits on a reserved
 * {@code *.example} host). One JDK HTTP server on 127.0.0.1 and a free port; the project's HTTP
 * clients, with the system property {@code gc.http.redirect} set to {@link #url()}, send
 * {@code scheme://host/path?query} here as {@code /host/path?query}. The first path segment picks
 * the host's handler; each handler answers from what was sent and from its own state. Every
 * request served is kept, so a test or a run can read what reached the server.
 */
public final class StandInServer {

    /** The setting that points the code's remote hosts at this server. */
    public static final String REDIRECT_PROPERTY = "gc.http.redirect";

    /** One request as it reached the server. */
    public static final class Request {
        public final String method;
        public final String host;
        /** Path on the original host, starting with "/". */
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final String body;
        /** The body's bytes as they came. */
        public final byte[] bytes;
        /** Query parameters and, for a form body, its fields; decoded, the last value wins. */
        public final Map<String, String> params;

        Request(String method, String host, String path, String query, Map<String, String> headers, byte[] bytes) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.bytes = bytes;
            this.body = new String(bytes, StandardCharsets.UTF_8);
            Map<String, String> p = new LinkedHashMap<>();
            parseForm(query, p);
            String type = headers.get("content-type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body, p);
            }
            this.params = Collections.unmodifiableMap(p);
        }

        public String param(String name) {
            return params.get(name);
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query == null ? "" : "?" + query);
        }
    }

    /** What a handler sends back. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;
        /** Headers sent besides Content-Type. */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply json(String json) {
            return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The server side of one original host. */
    public interface Host {
        Reply handle(Request request) throws Exception;
    }

    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Map<String, Host> hosts = new HashMap<>();
    private final List<Request> served = new ArrayList<>();

    private StandInServer() throws IOException {
        hosts.put("rcv.adsdk.example", new AdReportCollector());
        TrackerServer tracker = new TrackerServer();
        hosts.put("logserver.tracker.example", tracker);
        hosts.put("logserver-v3.tracker.example", tracker);
        hosts.put("ddd.tracker.example", tracker);
        PassportServer passport = new PassportServer();
        hosts.put("passport-game-api.tracker.example", passport);
        GameCenterBackend backend = new GameCenterBackend();
        backend.channelMember = passport::memberOf;
        hosts.put(GameCenterBackend.HOST, backend);
        UploadStorage storage = new UploadStorage();
        storage.sessionValid = passport::isTokenValid;
        hosts.put(UploadStorage.TOKEN_HOST, storage);
        hosts.put(UploadStorage.BUCKET_HOST, storage);
        hosts.put(UploadStorage.IMAGE_HOST, storage);
        hosts.put("abconfig.example", new AppConfigServer());
        hosts.put("upgrade.example", new UpgradeServer());
        PushServer push = new PushServer();
        hosts.put("gw.example", push);
        hosts.put("pushapi.example", push);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
    }

    /** Starts a server on a free loopback port and points {@code gc.http.redirect} at it. */
    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer();
        server.http.start();
        System.setProperty(REDIRECT_PROPERTY, server.url());
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty(REDIRECT_PROPERTY);
        http.stop(0);
        executor.shutdownNow();
    }

    /** The handler of one original host, to read its state. */
    @SuppressWarnings("unchecked")
    public <T extends Host> T host(String name) {
        return (T) hosts.get(name);
    }

    /** The requests served so far for {@code host} (all hosts when null), oldest first. */
    public List<Request> requests(String host) {
        synchronized (served) {
            List<Request> out = new ArrayList<>();
            for (Request r : served) {
                if (host == null || host.equals(r.host)) {
                    out.add(r);
                }
            }
            return out;
        }
    }

    /**
     * Waits until a request for {@code host} whose path starts with {@code pathPrefix} has been
     * handled, and returns the first such; null when none came in time.
     */
    public Request await(String host, String pathPrefix, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        synchronized (served) {
            while (true) {
                for (Request r : served) {
                    if (r.host.equals(host) && r.path.startsWith(pathPrefix)) {
                        return r;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                served.wait(left);
            }
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
                headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
            String raw = exchange.getRequestURI().toString().split("\\?", 2)[0];
            int slash = raw.indexOf('/', 1);
            String host = slash < 0 ? raw.substring(1) : raw.substring(1, slash);
            String path = slash < 0 ? "/" : raw.substring(slash);
            // A client on an IP endpoint that names the original host in its Host header (the OSS
            // SDK does) keeps its whole path.
            if (hosts.containsKey(headers.get("host"))) {
                host = headers.get("host");
                path = raw;
            }
            Request request = new Request(exchange.getRequestMethod(), host, decode(path),
                    exchange.getRequestURI().getRawQuery(), headers, readAll(exchange.getRequestBody()));
            Host handler = hosts.get(host);
            try {
                reply = handler == null ? Reply.text(404, "unknown host " + host) : handler.handle(request);
            } finally {
                synchronized (served) {
                    served.add(request);
                    served.notifyAll();
                }
            }
        } catch (Exception e) {
            reply = Reply.text(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            into.put(decode(name), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
