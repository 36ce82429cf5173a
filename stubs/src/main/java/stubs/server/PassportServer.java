package stubs.server;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * STAND-IN for the passport (sign-in) server {@code passport-game-api.tracker.example}. It keeps
 * accounts, devices, sessions, SMS codes and picture captchas in memory. Every path takes a form
 * and answers {@code {"code", "message", "data"}}; code 0 is success. A call carrying a token
 * that is unknown, logged out or expired gets -126.
 * <ul>
 * <li>{@code /sms/send} telephone, captcha, captcha_id: a new 4-digit code for the number; while an
 * earlier one is unused, only with a right picture captcha → {send_id}</li>
 * <li>{@code /captcha/image} telephone[, token] → {captcha_id, image_base64 (PNG of 4 digits)}</li>
 * <li>{@code /login/tel} telephone, code, device: a number's first login makes its account;
 * {@code /login/account} account (number or member id), password, device: 40121 no such account or
 * no password, 40105 wrong password, 40122 locked after 5 wrong ones (until a reset);
 * {@code /login/guest} device: the device's guest account; {@code /login/auto} device: the last
 * user of the device; {@code /login/fast} carrier_token (of the carrier stand-in), device
 * → user with a new token</li>
 * <li>{@code /login/history} device → {history_list}: login ways of the accounts seen on it</li>
 * <li>{@code /user/info} token → user; {@code /user/bind_tel} token, telephone, code and
 * {@code /user/change_tel} token, member_id, telephone, code → user with the number;
 * {@code /user/logout} token; {@code /password/reset} telephone, code, password</li>
 * </ul>
 * A test reads what a user would read on the phone or screen: {@link #smsCode} and
 * {@link #captchaAnswer}.
 */
public final class PassportServer implements StandInServer.Host {

    private static final long SESSION_MILLIS = 30L * 24 * 3600 * 1000;
    private static final int MAX_WRONG_PASSWORDS = 5;
    /** Segments a-g of the digits 0-9 as drawn in the captcha. */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    /** x, y, width, height of segments a-g in a 12x20 cell. */
    private static final int[][] SEGMENT_RECTS = {{2, 2, 8, 2}, {8, 2, 2, 9}, {8, 10, 2, 8}, {2, 16, 8, 2},
            {2, 10, 2, 8}, {2, 2, 2, 9}, {2, 9, 8, 2}};

    private static final class Account {
        String memberId;
        String telephone;
        String nickname;
        String password;
        int wrongPasswords;
        boolean guest;
        String way;
    }

    private static final class Session {
        Account account;
        String device;
        long expires;
    }

    /** An SMS code or a picture captcha: its answer, for whom, and whether it was used. */
    private static final class Code {
        String answer;
        String telephone;
        boolean used;
    }

    private static final class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Account> guests = new HashMap<>();
    private final Map<String, Account> lastUsers = new HashMap<>();
    private final Map<String, LinkedList<Account>> seen = new HashMap<>();
    private final Map<String, Code> smsCodes = new HashMap<>();
    private final List<Code> captchas = new ArrayList<>();
    private int sendCount;

    @Override
    public synchronized StandInServer.Reply handle(StandInServer.Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            answer.put("data", serve(request.path, request.params));
            answer.put("code", 0);
            answer.put("message", "");
        } catch (Refusal refusal) {
            answer.put("code", refusal.code);
            answer.put("message", refusal.getMessage());
        } catch (IOException e) {
            return StandInServer.Reply.text(500, String.valueOf(e));
        }
        return StandInServer.Reply.json(gson.toJson(answer));
    }

    /** The last SMS code sent to {@code telephone}, as its owner reads it; null when none was. */
    public synchronized String smsCode(String telephone) {
        Code code = smsCodes.get(telephone);
        return code == null ? null : code.answer;
    }

    /** Whether {@code token} is a live session (the game-center backend accepts only these). */
    public synchronized boolean isTokenValid(String token) {
        Session session = sessions.get(token);
        return session != null && session.expires >= System.currentTimeMillis();
    }

    /** The member whose live session {@code token} is; null when it is none. */
    public synchronized String memberOf(String token) {
        return isTokenValid(token) ? sessions.get(token).account.memberId : null;
    }

    /** The digits shown by picture captcha {@code captchaId}; null when there is no such captcha. */
    public synchronized String captchaAnswer(int captchaId) {
        return captchaId < 1 || captchaId > captchas.size() ? null : captchas.get(captchaId - 1).answer;
    }

    private Object serve(String path, Map<String, String> p) throws Refusal, IOException {
        String telephone = p.get("telephone");
        String device = p.get("device");
        switch (path) {
            case "/sms/send":
                return sendSms(telephone, p.get("captcha"), p.get("captcha_id"));
            case "/captcha/image":
                if (p.get("token") != null && !p.get("token").isEmpty()) {
                    session(p);
                }
                Code captcha = newCode(telephone);
                captchas.add(captcha);
                Map<String, Object> image = new LinkedHashMap<>();
                image.put("captcha_id", captchas.size());
                image.put("image_base64", Base64.getEncoder().encodeToString(png(captcha.answer)));
                return image;
            case "/login/tel":
                useSmsCode(telephone, p.get("code"));
                return login(phoneAccount(telephone), "tel_login", device);
            case "/login/account":
                return login(checkPassword(p.get("account"), p.get("password")), "account_login", device);
            case "/login/guest":
                Account guest = guests.get(device);
                if (guest == null) {
                    guest = newAccount(null);
                    guest.guest = true;
                    guest.nickname = "游客" + guest.memberId;
                    guests.put(device, guest);
                }
                return login(guest, null, device);
            case "/login/auto":
                Account last = lastUsers.get(device);
                if (last == null) {
                    throw new Refusal(40401, "本设备没有可自动登录的账号");
                }
                return login(last, null, device);
            case "/login/fast":
                String number = carrierNumber(p.get("carrier_token"));
                return login(phoneAccount(number), "fast_login", device);
            case "/login/history":
                List<String> ways = new ArrayList<>();
                for (Account account : seen.getOrDefault(device, new LinkedList<Account>())) {
                    if (!account.guest && !ways.contains(account.way)) {
                        ways.add(account.way);
                    }
                }
                return Collections.singletonMap("history_list", ways);
            case "/user/info":
                return user(session(p).account, p.get("token"));
            case "/user/bind_tel":
            case "/user/change_tel":
                Session session = session(p);
                if (path.equals("/user/change_tel") && !session.account.memberId.equals(p.get("member_id"))) {
                    throw new Refusal(40003, "账号信息不符");
                }
                useSmsCode(telephone, p.get("code"));
                Account owner = phoneOwner(telephone);
                if (owner != null && owner != session.account) {
                    throw new Refusal(40205, "该手机号已绑定其他账号");
                }
                session.account.telephone = telephone;
                return user(session.account, p.get("token"));
            case "/user/logout":
                Session ended = session(p);
                sessions.remove(p.get("token"));
                lastUsers.remove(ended.device, ended.account);
                return new HashMap<>();
            case "/password/reset":
                useSmsCode(telephone, p.get("code"));
                Account account = phoneOwner(telephone);
                if (account == null) {
                    throw new Refusal(40121, "该手机号未注册");
                }
                account.password = p.get("password");
                account.wrongPasswords = 0;
                return new HashMap<>();
            default:
                throw new Refusal(404, "no such path " + path);
        }
    }

    private Object sendSms(String telephone, String captcha, String captchaId) throws Refusal {
        if (telephone == null || !telephone.matches("1\\d{10}")) {
            throw new Refusal(40001, "手机号格式不正确");
        }
        Code pending = smsCodes.get(telephone);
        if (captcha != null && !captcha.isEmpty()) {
            int id = captchaId == null || !captchaId.matches("\\d{1,9}") ? 0 : Integer.parseInt(captchaId);
            Code picture = id < 1 || id > captchas.size() ? null : captchas.get(id - 1);
            if (picture == null || picture.used || !telephone.equals(picture.telephone)) {
                throw new Refusal(40302, "图形验证码已失效，请刷新");
            }
            picture.used = true;
            if (!picture.answer.equals(captcha)) {
                throw new Refusal(40303, "图形验证码错误");
            }
        } else if (pending != null && !pending.used) {
            throw new Refusal(40301, "请先完成图形验证");
        }
        smsCodes.put(telephone, newCode(telephone));
        return Collections.singletonMap("send_id", ++sendCount);
    }

    private void useSmsCode(String telephone, String answer) throws Refusal {
        Code code = smsCodes.get(telephone);
        if (code == null || code.used || !code.answer.equals(answer)) {
            throw new Refusal(40201, "验证码错误或已失效");
        }
        code.used = true;
    }

    private Account checkPassword(String name, String password) throws Refusal {
        Account account = phoneOwner(name);
        if (account == null) {
            account = accounts.get(name);
        }
        if (account == null || account.password == null) {
            throw new Refusal(40121, "账号未注册或未设置密码，可使用免注册登录");
        }
        if (account.wrongPasswords >= MAX_WRONG_PASSWORDS) {
            throw new Refusal(40122, "账号已锁定，请联系客服");
        }
        if (!account.password.equals(password)) {
            if (++account.wrongPasswords >= MAX_WRONG_PASSWORDS) {
                throw new Refusal(40122, "密码错误次数过多，账号已锁定，请联系客服");
            }
            throw new Refusal(40105, "密码错误");
        }
        account.wrongPasswords = 0;
        return account;
    }

    private String carrierNumber(String carrierToken) throws Refusal {
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(carrierToken == null ? "" : carrierToken), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            decoded = "";
        }
        if (!decoded.matches("carrier:1\\d{10}")) {
            throw new Refusal(40203, "本机号码校验失败");
        }
        return decoded.substring("carrier:".length());
    }

    /** The account of {@code telephone}, made on its first login. */
    private Account phoneAccount(String telephone) {
        Account account = phoneOwner(telephone);
        if (account == null) {
            account = newAccount(telephone);
            account.nickname = "用户" + telephone.substring(telephone.length() - 4);
        }
        return account;
    }

    private Account phoneOwner(String telephone) {
        for (Account account : accounts.values()) {
            if (telephone != null && telephone.equals(account.telephone)) {
                return account;
            }
        }
        return null;
    }

    private Account newAccount(String telephone) {
        Account account = new Account();
        account.memberId = String.valueOf(10001 + accounts.size());
        account.telephone = telephone;
        accounts.put(account.memberId, account);
        return account;
    }

    private Map<String, Object> login(Account account, String way, String device) throws Refusal {
        if (device == null || device.isEmpty()) {
            throw new Refusal(40002, "缺少设备信息");
        }
        Session session = new Session();
        session.account = account;
        session.device = device;
        session.expires = System.currentTimeMillis() + SESSION_MILLIS;
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, session);
        if (way != null) {
            account.way = way;
        }
        lastUsers.put(device, account);
        LinkedList<Account> history = seen.computeIfAbsent(device, d -> new LinkedList<>());
        history.remove(account);
        history.addFirst(account);
        return user(account, token);
    }

    private Session session(Map<String, String> p) throws Refusal {
        Session session = sessions.get(p.get("token"));
        if (session == null || session.expires < System.currentTimeMillis()) {
            sessions.remove(p.get("token"));
            throw new Refusal(-126, "登录已失效，请重新登录");
        }
        return session;
    }

    private static Map<String, Object> user(Account account, String token) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("token", token);
        user.put("member_id", account.memberId);
        user.put("nickname", account.nickname);
        user.put("telephone", account.telephone == null ? "" : account.telephone);
        user.put("bind_tel", account.telephone == null ? 0 : 1);
        user.put("bind_wechat", 0);
        user.put("is_guest", account.guest ? 1 : 0);
        return user;
    }

    private Code newCode(String telephone) {
        Code code = new Code();
        code.answer = String.format("%04d", random.nextInt(10000));
        code.telephone = telephone;
        return code;
    }

    /** An 8-bit grey PNG of {@code digits} in seven-segment shapes, black on white. */
    private static byte[] png(String digits) throws IOException {
        int width = digits.length() * 12, height = 20;
        byte[] raw = new byte[height * (width + 1)];
        Arrays.fill(raw, (byte) 0xFF);
        for (int y = 0; y < height; y++) {
            raw[y * (width + 1)] = 0;
        }
        for (int i = 0; i < digits.length(); i++) {
            int segments = SEGMENTS[digits.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((segments >> s & 1) == 0) {
                    continue;
                }
                int[] r = SEGMENT_RECTS[s];
                for (int y = r[1]; y < r[1] + r[3]; y++) {
                    for (int x = i * 12 + r[0]; x < i * 12 + r[0] + r[2]; x++) {
                        raw[y * (width + 1) + 1 + x] = 0;
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[]{8, 0, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
            deflater.write(raw);
        }
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        d.write(typeBytes);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
