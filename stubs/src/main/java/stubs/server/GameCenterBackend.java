package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

/**
 * STAND-IN for the game-center backend ({@code gamecenter-backend.example}, the SDK's GCHosts.NEW_HOST): every
 * {@code /x/...} endpoint of GameCenterApi, answered in the envelope {"code":0,"message":"","data":...} from
 * what was sent and the server's own state. A channel token gets a g_token (one account, with its member id,
 * per passport member the token belongs to); a g_token gets tickets, its label, its cert and teen-mode answers, user info and share
 * links; the start config, the label questions and the Alipay app id are the server's settings. Code 10001
 * answers a channel token that {@link #channelMember} refuses or an unknown g_token; 400 a bad input.
 * StandInServer asks the passport stand-in ({@code channelMember = passport::memberOf}); alone, any
 * non-empty token without blanks is its own member.
 */
public final class GameCenterBackend implements StandInServer.Host {

    public static final String HOST = "gamecenter-backend.example";
    public static final int TOKEN_INVALID = 10001;

    /** A game-center user. */
    public static final class Account {
        public final String mid;
        /** The passport member of the channel tokens it signs in with. */
        public final String member;
        public boolean visitor;
        public boolean certified;
        public boolean teenMode;
        /** "" until the label questions are answered. */
        public String label = "";
        public String answer;
        /** Play time reported through /x/anti_addiction/tip. */
        public long playedSeconds;

        Account(String mid, String member, boolean certified) {
            this.mid = mid;
            this.member = member;
            this.certified = certified;
        }
    }

    /** One /x/laxin/report: the deep link, its type, the app's native id and the member, if known. */
    public static final class DeepLinkReport {
        public final String mid;
        public final String actStr;
        public final String type;
        public final String nativeId;

        DeepLinkReport(String mid, String actStr, String type, String nativeId) {
            this.mid = mid;
            this.actStr = actStr;
            this.type = type;
            this.nativeId = nativeId;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The member a channel token belongs to; null for a token refused. */
    public volatile Function<String, String> channelMember = t -> t != null && !t.isEmpty() && !t.matches(".*\\s.*") ? t : null;
    /** The start config's data: ad_config (slots, timings, extra), adv_index, risk, pay_config, wlx. */
    public final JsonObject startConfig = new JsonObject();
    /** The next this many start-config requests fail (code 50001). */
    public volatile int configFailures;
    /** The label questions (QuestionModel). */
    public final JsonObject questions;
    /** New accounts start certified; when not, /x/anti_addiction/cert asks for it. */
    public volatile boolean newAccountsCertified = true;
    public volatile int teenLimitMinutes = 60;
    public volatile String aliAppId = "gc-alipay-app";
    /** wlx ids sent with each ticket, none by default. */
    public volatile JsonObject ticketWlx;

    private final Map<String, Account> byMember = new HashMap<>();
    private final Map<String, Account> byGToken = new HashMap<>();
    private final Map<String, String> tickets = new HashMap<>();
    private final List<DeepLinkReport> deepLinks = new ArrayList<>();

    public GameCenterBackend() {
        JsonObject ad = new JsonObject();
        ad.addProperty("category", "wbhz");
        ad.addProperty("gdt_appid", "");
        ad.addProperty("video_ad_slot", "10001001");
        ad.addProperty("banner_ad_slot", "10001002");
        ad.addProperty("screen_ad_slot", "10001003");
        ad.addProperty("extra", "");
        startConfig.add("ad_config", ad);
        startConfig.add("adv_index", new JsonArray());
        startConfig.addProperty("risk", 0);
        JsonObject pay = new JsonObject();
        pay.addProperty("active_config", false);
        startConfig.add("pay_config", pay);
        questions = JsonParser.parseString("{\"title\":\"选择你的游戏偏好\",\"questions\":[{\"id\":\"q1\",\"title\":\"你更常玩哪类游戏？\","
                + "\"multi\":0,\"options\":[{\"id\":\"2\",\"text\":\"休闲\"},{\"id\":\"3\",\"text\":\"竞技\"},{\"id\":\"4\",\"text\":\"角色扮演\"}]}]}").getAsJsonObject();
    }

    @Override
    public synchronized StandInServer.Reply handle(StandInServer.Request r) {
        switch (r.path) {
            case "/x/user/token":
                return token(r);
            case "/x/v1/app/config":
                if (configFailures > 0) {
                    configFailures--;
                    return error(50001, "config unavailable");
                }
                return ok(startConfig);
            case "/x/gapp/pay-config":
                if (channelMember.apply(r.param("token")) == null) {
                    return error(TOKEN_INVALID, "token invalid");
                }
                return ok(map("access_token", "at-" + UUID.randomUUID(), "ali_app_id", aliAppId));
            case "/x/laxin/report":
                if (empty(r.param("act_str"))) {
                    return error(400, "act_str required");
                }
                Account reporter = byGToken.get(r.param("g_token"));
                deepLinks.add(new DeepLinkReport(reporter == null ? "" : reporter.mid, r.param("act_str"), r.param("type"), r.param("native_id")));
                return ok(new JsonObject());
            default:
        }
        Account account = byGToken.get(r.param("g_token"));
        if (account == null) {
            return r.path.startsWith("/x/") ? error(TOKEN_INVALID, "g_token invalid") : StandInServer.Reply.text(404, "no such path " + r.path);
        }
        switch (r.path) {
            case "/x/open/game":
                String ticket = "tk-" + UUID.randomUUID();
                tickets.put(ticket, r.param("g_token"));
                String appId = r.param("app_id");
                return ok(map("name", appId, "icon", "", "wlx", ticketWlx, "url", "https://" + HOST + "/game/" + encode(appId)
                        + "?ticket=" + ticket + "&app_id=" + encode(appId) + "&platform=" + encode(r.param("platform"))));
            case "/x/guide/collect/info":
                return ok(questions);
            case "/x/guide/collect/set":
                String label = labelOf(r.param("answer"));
                if (label == null) {
                    return error(400, "bad answer");
                }
                account.label = label;
                account.answer = r.param("answer");
                return ok(new JsonObject());
            case "/x/guide/collect/v2/query":
                boolean ask = account.label.isEmpty() && questions.getAsJsonArray("questions").size() > 0;
                return ok(map("label", account.label, "need_question", ask ? 1 : 0));
            case "/x/home-page/gapp/user-info":
                return ok(map("cert_status", account.certified ? "1" : "0", "certification_desc", account.certified ? "已实名" : "未实名",
                        "teen_mode_status", account.teenMode ? "1" : "0", "teen_mode_desc", account.teenMode ? "青少年模式已开启" : "青少年模式未开启"));
            case "/x/anti_addiction/tip":
                try {
                    account.playedSeconds += Long.parseLong(r.param("duration"));
                } catch (NumberFormatException e) {
                    return error(400, "bad duration");
                }
                long left = teenLimitMinutes - account.playedSeconds / 60;
                return ok(map("status", account.teenMode && left <= 0 ? "limit" : "ok", "tip", account.teenMode ? "今日还可游戏" + Math.max(left, 0) + "分钟" : ""));
            case "/x/anti_addiction/cert":
                return ok(account.certified ? map("show_switch", "off") : map("show_switch", "on", "title", "实名认证",
                        "content", "根据国家规定，游戏用户需完成实名认证", "url", "https://" + HOST + "/identify/cert.html?mid=" + account.mid));
            case "/x/anti_addiction/teen_mode":
                return ok(teenMode(account));
            case "/x/gapp/nlx-share":
                return share(account, r);
            default:
                return StandInServer.Reply.text(404, "no such path " + r.path);
        }
    }

    private StandInServer.Reply token(StandInServer.Request r) {
        String member = channelMember.apply(r.param("token"));
        if (member == null) {
            return error(TOKEN_INVALID, "token invalid");
        }
        Account account = byMember.get(member);
        if (account == null) {
            account = new Account(String.valueOf(100001 + byMember.size()), member, newAccountsCertified);
            byMember.put(member, account);
        }
        account.visitor = "visitor".equals(r.param("user_mode"));
        String gToken = "gt-" + UUID.randomUUID();
        byGToken.put(gToken, account);
        return ok(map("g_token", gToken, "mid", account.mid));
    }

    private Map<String, Object> teenMode(Account account) {
        if (!account.teenMode) {
            return map("show_switch", "off");
        }
        long played = account.playedSeconds / 60;
        boolean over = played >= teenLimitMinutes;
        return map("show_switch", "on", "type", over ? "limit" : "day", "title", "防沉迷提示",
                "content", over ? "今日游戏时间已用完，请明天再来" : "今日已游戏" + played + "分钟，还可游戏" + (teenLimitMinutes - played) + "分钟",
                "url", "https://" + HOST + "/identify/teenMode.html?mid=" + account.mid);
    }

    private StandInServer.Reply share(Account account, StandInServer.Request r) {
        JsonObject attach;
        try {
            attach = JsonParser.parseString(r.param("link_attach")).getAsJsonObject();
            JsonParser.parseString(r.param("extend_data")).getAsJsonObject();
        } catch (RuntimeException e) {
            return error(400, "extend_data and link_attach must be JSON objects");
        }
        StringBuilder link = new StringBuilder("https://" + HOST + "/share/" + account.mid + "?from=" + account.mid);
        for (Map.Entry<String, JsonElement> e : attach.entrySet()) {
            link.append('&').append(encode(e.getKey())).append('=').append(encode(e.getValue().getAsString()));
        }
        return ok(map("link", link.toString(), "extend", r.param("extend_data")));
    }

    /** The label an answer [{"id":"q1","options":["2"]}] gives: its first chosen option, if it is one of the questions'. */
    private String labelOf(String answer) {
        try {
            JsonObject first = JsonParser.parseString(answer).getAsJsonArray().get(0).getAsJsonObject();
            String option = first.getAsJsonArray("options").get(0).getAsString();
            for (JsonElement q : questions.getAsJsonArray("questions")) {
                if (q.getAsJsonObject().get("id").getAsString().equals(first.get("id").getAsString())) {
                    for (JsonElement o : q.getAsJsonObject().getAsJsonArray("options")) {
                        if (o.getAsJsonObject().get("id").getAsString().equals(option)) {
                            return option;
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            // not the expected JSON
        }
        return null;
    }

    /** The account a g_token belongs to; null for an unknown one. */
    public synchronized Account account(String gToken) {
        return byGToken.get(gToken);
    }

    /** The g_token a ticket was issued from; null for an unknown ticket. */
    public synchronized String gTokenOfTicket(String ticket) {
        return tickets.get(ticket);
    }

    public synchronized List<DeepLinkReport> deepLinks() {
        return new ArrayList<>(deepLinks);
    }

    private static StandInServer.Reply ok(Object data) {
        return StandInServer.Reply.json(GSON.toJson(map("code", 0, "message", "", "data", data)));
    }

    private static StandInServer.Reply error(int code, String message) {
        return StandInServer.Reply.json(GSON.toJson(map("code", code, "message", message)));
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
