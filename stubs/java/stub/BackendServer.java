// Plain stand-in for the SDK's back end, a server that can't be had here (see the class comment).
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

/**
 * Plain stand-in for the SDK's back end (sign-in, accounts, SMS codes, orders, platform coins,
 * notices, messages, gift codes), a server that can't be had here. A small HTTP server on
 * 127.0.0.1 that keeps everything in memory. The app reaches it through the JVM settings
 * http.proxyHost=127.0.0.1 / http.proxyPort=PORT, so requests arrive with absolute URIs and are
 * dispatched on their path:
 * <ul>
 * <li>/sdk/*.php (any server host): the JSON channel, body and reply in the salted "z...m"
 * encoding (as SdkUtils.encodeData with SdkParam's alphabet) then gzip, session cookie HUOSHUID;</li>
 * <li>/api/... (api2 host): the form channel, query parameters, plain JSON;</li>
 * <li>/service/getIpInfo.php: the ip lookup, plain JSON;</li>
 * <li>anything else: a minimal HTML page (agreement, pay pages, kefu, message detail).</li>
 * </ul>
 * SMS codes are generated at random and printed on stdout. Billing answers unpaid: orders stay
 * unpaid and a new account has 0 platform coins; only a test's own call (payOrder, creditCoins)
 * pays an order or credits coins.
 * <p>
 * Run: {@code java stubs/java/stub/BackendServer.java PORT}
 */
public final class BackendServer {

    /** SdkParam's alphabet: the salt of the z...m encoding. */
    static final char[] SALT =
            "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ*!/+=#".toCharArray();
    static final int RECORDS_PER_PAGE = 8;

    private static final Object LOCK = new Object();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static BackendServer current;

    // ---- state, reset by start() ----
    private static KeyPair keyPair;
    private static List<String> sessions;
    private static Map<String, Acct> accounts;      // memId -> account
    private static Map<String, String> tokens;      // user token -> memId
    private static Map<String, String> codes;       // type:phone -> code
    private static Map<String, String> lastCodes;   // phone -> last code sent
    private static Map<String, Order> orders;       // order id -> order
    private static List<Notice> notices;
    private static List<Message> messages;
    private static List<Gift> gifts;
    private static List<Object[]> vipLevels;        // {title, recharge}
    private static int nextId;
    private static boolean enableSpeedup;
    private static String state;
    private static long firstTime;
    private static int requireBind;
    private static boolean identityCheck;           // login asks uncertified accounts to verify

    private final HttpServer http;
    private final ExecutorService pool;

    static final class Acct {
        String memId, username, password, phone = "", nickname;
        int coins, authStatus;
    }

    static final class Order {
        String id, memId, payToken, amount, product, desc, serverId, roleId, attach, appId;
        String channel = "", status = "1";
        long time;
    }

    static final class Notice { int id; String title, text; }

    static final class Message { int id; String title; long time; }

    static final class Gift {
        String id, title, body;
        List<String> codes = new ArrayList<>();
        Map<String, String> claimed = new HashMap<>(); // memId -> code
    }

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.start();
    }

    // =============================== test-facing ===============================

    /** Starts a fresh server (new key pair, empty accounts and orders) on port (0 = any free). */
    public static BackendServer start(int port) throws IOException {
        synchronized (LOCK) {
            if (current != null) current.stop();
            reset();
            current = new BackendServer(port);
            return current;
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        synchronized (LOCK) {
            if (current == this) current = null;
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(Integer.parseInt(args[0]));
        System.out.println("backend stand-in listening on 127.0.0.1:" + server.getPort());
    }

    /** A test's own call: marks the order paid. */
    public static boolean payOrder(String orderId) {
        synchronized (LOCK) {
            Order o = orders.get(orderId);
            if (o == null) return false;
            o.status = "2";
            return true;
        }
    }

    /** A test's own call: adds platform coins to the account (user name, phone or member id). */
    public static boolean creditCoins(String account, int coins) {
        synchronized (LOCK) {
            Acct a = find(account);
            if (a == null) a = accounts.get(account);
            if (a == null) return false;
            a.coins += coins;
            return true;
        }
    }

    /** The last SMS code sent to the phone, or null. */
    public static String lastCode(String phone) {
        synchronized (LOCK) {
            return lastCodes.get(phone);
        }
    }

    /** Creates an account with no phone (e.g. a guest "su" + 8 digits); returns its member id. */
    public static String addAccount(String username, String password) {
        synchronized (LOCK) {
            return newAccount(username, password, "").memId;
        }
    }

    /** Creates an account bound to the phone; returns its member id. */
    public static String addAccount(String username, String password, String phone) {
        synchronized (LOCK) {
            return newAccount(username, password, phone).memId;
        }
    }

    /** On: a login of an account without real-name verification names the identity page. */
    public static void setIdentityCheck(boolean on) {
        synchronized (LOCK) {
            identityCheck = on;
        }
    }

    /** The game's config that init.php hands out. */
    public static void setConfig(boolean speedup, String configState, long openTime, int bind) {
        synchronized (LOCK) {
            enableSpeedup = speedup;
            state = configState;
            firstTime = openTime;
            requireBind = bind;
        }
    }

    public static int addNotice(String title, String text) {
        synchronized (LOCK) {
            Notice n = new Notice();
            n.id = ++nextId;
            n.title = title;
            n.text = text;
            notices.add(n);
            return n.id;
        }
    }

    public static int addMessage(String title) {
        synchronized (LOCK) {
            Message m = new Message();
            m.id = ++nextId;
            m.title = title;
            m.time = System.currentTimeMillis() / 1000 + messages.size();
            messages.add(0, m);
            return m.id;
        }
    }

    /** Adds a gift pack with count random codes; returns its id. */
    public static String addGift(String title, String body, int count) {
        synchronized (LOCK) {
            Gift g = new Gift();
            g.id = String.valueOf(++nextId);
            g.title = title;
            g.body = body;
            for (int i = 0; i < count; i++) g.codes.add(hex(5).toUpperCase());
            gifts.add(g);
            return g.id;
        }
    }

    private static void reset() {
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(1024);
            keyPair = gen.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        sessions = new ArrayList<>();
        accounts = new LinkedHashMap<>();
        tokens = new HashMap<>();
        codes = new HashMap<>();
        lastCodes = new HashMap<>();
        orders = new LinkedHashMap<>();
        notices = new ArrayList<>();
        messages = new ArrayList<>();
        gifts = new ArrayList<>();
        vipLevels = new ArrayList<>();
        nextId = 100000;
        enableSpeedup = true;
        state = "1";
        firstTime = 0;
        requireBind = 1;
        identityCheck = false;
        addNotice("Notice", "Welcome to the game.");
        addMessage("Server maintenance");
        addMessage("New event");
        addGift("Starter pack", "Gold x100", 5);
        addGift("VIP pack", "Gold x500", 3);
        for (int i = 1; i <= 5; i++) vipLevels.add(new Object[]{"VIP" + i, String.valueOf(i * i * 100)});
    }

    // =============================== HTTP ===============================

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null ? "/" : uri.getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> query = parseForm(uri.getRawQuery());
            String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
            System.out.println("[backend] " + ex.getRequestMethod() + " " + host + path);
            if (path.startsWith("/sdk/") && path.endsWith(".php")) {
                jsonChannel(ex, path, body);
            } else if (path.startsWith("/api/")) {
                Map<String, Object> reply;
                synchronized (LOCK) {
                    reply = form(path.substring(5), query);
                }
                send(ex, 200, "application/json", Json.write(reply).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/service/getIpInfo.php")) {
                send(ex, 200, "application/json", Json.write(ipInfo(query.get("ip"))).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/avatar/")) {
                send(ex, 200, "image/png", avatar(path));
            } else {
                send(ex, 200, "text/html; charset=utf-8", page(path, query, body).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private void jsonChannel(HttpExchange ex, String path, byte[] body) throws IOException {
        if (body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) body = gunzip(body);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("z") && text.endsWith("m")) text = decode(text);
        @SuppressWarnings("unchecked")
        Map<String, Object> req = text.startsWith("{") ? (Map<String, Object>) Json.parse(text) : new HashMap<>();
        String sid = cookie(ex.getRequestHeaders().getFirst("Cookie"), "HUOSHUID");
        Map<String, Object> reply;
        synchronized (LOCK) {
            if (path.equals("/sdk/init.php")) {
                if (sid == null || !sessions.contains(sid)) {
                    sid = hex(16);
                    sessions.add(sid);
                }
                ex.getResponseHeaders().add("Set-Cookie", "HUOSHUID=" + sid + "; path=/");
                reply = init(req, sid, ex.getRemoteAddress().getAddress().getHostAddress());
            } else if (sid == null || !sessions.contains(sid)) {
                reply = result(-24, "Session expired", null);
            } else {
                reply = sdk(path, req);
            }
        }
        send(ex, 200, "application/octet-stream", gzip(encode(Json.write(reply)).getBytes(StandardCharsets.UTF_8)));
    }

    // =============================== JSON channel ===============================

    private static Map<String, Object> init(Map<String, Object> req, String sid, String clientIp) {
        String appId = str(req, "a");
        Map<String, Object> data = obj(
                "a", toInt(appId),
                "b", clientIp,
                "c", System.currentTimeMillis() / 1000,
                "d", str(req, "c"),
                "rsa", Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()),
                "f", sid,
                "e", obj("qq", "800000001", "qqgroup", "600000001", "wx", "game_service"),
                "config", obj("enable_speedup", enableSpeedup, "state", state,
                        "first_time", firstTime, "require_bind", requireBind),
                "game_id", appId);
        return result(1, "ok", data);
    }

    private static Map<String, Object> sdk(String path, Map<String, Object> req) {
        switch (path) {
            case "/sdk/login.php": {
                Acct a = find(str(req, "b"));
                if (a == null || !a.password.equals(str(req, "h"))) return fail("Wrong account or password");
                return loginData(a);
            }
            case "/sdk/registerMobile.php": {
                String phone = str(req, "b");
                if (!isPhone(phone)) return fail("Invalid phone number");
                if (find(phone) != null) return fail("This phone is already registered");
                if ("0".equals(str(req, "q"))) return sendCode("reg", phone);
                if (str(req, "h").isEmpty()) return fail("Password is empty");
                if (!useCode("reg", phone, str(req, "r"))) return fail("Wrong verification code");
                return loginData(newAccount(phone, str(req, "h"), phone));
            }
            case "/sdk/logout.php":
                tokens.remove(str(req, "z"));
                return result(1, "Logged out", null);
            case "/sdk/notice2.php": {
                if (notices.isEmpty()) return fail("No notice");
                Notice n = notices.get(notices.size() - 1);
                return result(1, "ok", obj("a", n.id, "b", n.title, "c", n.text));
            }
            default:
                break;
        }
        Acct user = user(str(req, "z"), str(req, "v"));
        if (user == null) return fail("Login expired, please log in again");
        switch (path) {
            case "/sdk/pay.php": {
                double amount = toDouble(str(req, "o"));
                if (amount < 0.01) return fail("Invalid amount");
                Order o = new Order();
                o.id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++nextId);
                o.memId = user.memId;
                o.payToken = hex(16);
                o.amount = str(req, "o");
                o.serverId = str(req, "i");
                o.product = str(req, "k");
                o.desc = str(req, "l");
                o.attach = str(req, "m");
                o.roleId = str(req, "p");
                o.appId = str(req, "a");
                o.time = System.currentTimeMillis() / 1000;
                orders.put(o.id, o);
                return result(1, "Order placed", obj("a", o.id, "b", o.payToken));
            }
            case "/sdk/payRecord.php": {
                boolean paidOnly = "1".equals(str(req, "t"));
                int page = Math.max(1, toInt(str(req, "u")));
                List<Object> list = new ArrayList<>();
                List<Order> mine = new ArrayList<>();
                for (Order o : orders.values())
                    if (o.memId.equals(user.memId) && (!paidOnly || "2".equals(o.status))) mine.add(0, o);
                for (int i = (page - 1) * RECORDS_PER_PAGE; i < Math.min(mine.size(), page * RECORDS_PER_PAGE); i++) {
                    Order o = mine.get(i);
                    // OrderListCallback reads its row fields under the key "" (a time, parsed as seconds)
                    list.add(obj("game_name", "Game " + o.appId, "order_id", o.id, "amount", o.amount,
                            "product", o.product, "status", o.status, "time", o.time, "", o.time));
                }
                return result(1, "ok", list);
            }
            case "/sdk/alipay/alipay.php": {
                Order o = order(user, str(req, "ai"));
                if (o == null) return fail("Order not found");
                o.channel = "alipay";
                return result(1, "ok", obj("a", "out_trade_no=" + o.id + "&total_fee=" + o.amount
                        + "&subject=" + URLEncoder.encode(o.product, StandardCharsets.UTF_8)));
            }
            case "/sdk/nowpay/nowpay.php": {
                Order o = order(user, str(req, "ai"));
                if (o == null) return fail("Order not found");
                if (str(req, "j").isEmpty()) return fail("Unknown pay type");
                o.channel = str(req, "j");
                return result(1, "ok", obj("a", "mhtOrderNo=" + o.id + "&mhtOrderAmt="
                        + Math.round(toDouble(o.amount) * 100) + "&payChannelType=" + o.channel));
            }
            case "/sdk/ptbpay/getptb.php":
                return result(1, "Balance: " + user.coins, obj("a", String.valueOf(user.coins)));
            case "/sdk/ptbpay/ptbpay.php": {
                Order o = order(user, str(req, "ai"));
                if (o == null) return fail("Order not found");
                if ("2".equals(o.status)) return fail("Order already paid");
                // charged from the order it keeps: ceil(amount x 10) coins
                int need = new BigDecimal(o.amount).scaleByPowerOfTen(1).setScale(0, RoundingMode.CEILING).intValue();
                if (user.coins < need)
                    return fail("Not enough platform coins: balance " + user.coins + ", need " + need);
                user.coins -= need;
                o.channel = "ptbpay";
                o.status = "2";
                return result(1, o.id, null);
            }
            case "/sdk/shengpay/shengpay.php": {
                Order o = order(user, str(req, "ai"));
                if (o == null) return fail("Order not found");
                o.channel = str(req, "j");
                Map<String, Object> fields = obj("orderNo", o.id, "orderAmount", o.amount,
                        "productName", o.product, "notifyUrl", "http://u.gamehub.example/sdk/shengpay/notify.php",
                        "pageUrl", "http://u.gamehub.example/sdk/shengpay/return.php");
                fields.put("or", o.id + o.amount + o.product);
                return result(1, "ok", obj("a", o.id, "b", URLEncoder.encode(Json.write(fields), StandardCharsets.UTF_8)));
            }
            case "/sdk/queryOrder.php": {
                Order o = orders.get(str(req, "ak"));
                if (o == null || !o.memId.equals(user.memId)) return fail("Order not found");
                // the order under "a" (OrderQueryCallback) and under "" (QueryOrderCallback)
                Map<String, Object> order = obj("order_id", o.id, "status", o.status, "amount", o.amount);
                return result(1, "ok", obj("a", order, "", order));
            }
            default:
                return fail("Unknown request " + path);
        }
    }

    private static Map<String, Object> loginData(Acct a) {
        String token = hex(16);
        tokens.put(token, a.memId);
        // "": the identity page (loginKey) the login callers read under that key
        return result(1, "Login success", obj("a", a.memId, "b", token, "c", a.phone.isEmpty() ? 0 : 1,
                "", identityCheck && a.authStatus != 2 ? "float.php/float/sdk/identity.html?id=" + a.memId : ""));
    }

    // =============================== form channel ===============================

    private static Map<String, Object> form(String api, Map<String, String> q) {
        String phone = q.getOrDefault("phone", "");
        if (api.equals("game/read")) {
            List<Object> vip = new ArrayList<>();
            for (Object[] v : vipLevels) vip.add(obj("level_title", v[0], "recharge", v[1]));
            return result(1, "ok", obj("detail", obj("activity", "Recharge events for " + q.getOrDefault("packageName", ""),
                    "classid", "1", "vip_price", vip, "kefu_qq_url", "", "newstext", "", "smalltext", "")));
        }
        if (api.equals("user/resetPassword")) {
            Acct a = byPhone(phone);
            if (a == null) return fail("No account with this phone");
            String pass = rsaDecrypt(q.get("password"));
            if (pass == null || pass.isEmpty()) return fail("Invalid password");
            if (!useCode("4", phone, q.get("code"))) return fail("Wrong verification code");
            a.password = pass;
            return result(1, "Password reset", null);
        }
        if (api.equals("sms/send") && "4".equals(q.get("type"))) {
            if (byPhone(phone) == null) return fail("No account with this phone");
            return sendCode("4", phone);
        }
        Acct user = user(q.get("token"), null);
        if (user == null) return fail("Please log in first");
        switch (api) {
            case "user/info":
                return result(1, "ok", obj("avatar", "http://u.gamehub.example/avatar/" + user.memId + ".png",
                        "username", user.username, "nickname", user.nickname, "user_id", user.memId,
                        "mobile", user.phone, "ptb", user.coins));
            case "user/infoEx":
                return result(1, "ok", obj("auth_status", user.authStatus));
            case "user/changeInfo": {
                String nick = q.getOrDefault("nickname", "").trim();
                if (nick.isEmpty()) return fail("Nickname is empty");
                user.nickname = nick;
                return result(1, "Nickname changed", null);
            }
            case "user/certification": {
                String name = q.getOrDefault("realName", "").trim();
                String id = q.getOrDefault("idCard", "").trim();
                if (name.isEmpty() || !id.matches("\\d{17}[\\dXx]")) return fail("Invalid name or ID number");
                user.authStatus = 2;
                return result(1, "Verified", null);
            }
            case "sms/send": {
                if (!isPhone(phone)) return fail("Invalid phone number");
                String type = q.getOrDefault("type", "");
                if (type.equals("5")) {
                    Acct other = find(phone);
                    if (other != null) return fail("This phone is already bound");
                } else if (type.equals("6")) {
                    if (!phone.equals(user.phone)) return fail("This is not the bound phone");
                } else {
                    return fail("Unknown code type");
                }
                return sendCode(type, phone);
            }
            case "user/bindPhone":
                if (find(phone) != null) return fail("This phone is already bound");
                if (!useCode("5", phone, q.get("code"))) return fail("Wrong verification code");
                user.phone = phone;
                return result(1, "Phone bound", null);
            case "user/unbindPhone":
                if (!phone.equals(user.phone)) return fail("This is not the bound phone");
                if (!useCode("6", phone, q.get("code"))) return fail("Wrong verification code");
                user.phone = "";
                return result(1, "Phone unbound", null);
            case "user/changePassword": {
                String old = rsaDecrypt(q.get("password"));
                String pass = rsaDecrypt(q.get("newPassword"));
                if (old == null || !old.equals(user.password)) return fail("Old password is wrong");
                if (pass == null || pass.isEmpty()) return fail("Invalid new password");
                user.password = pass;
                return result(1, "Password changed", null);
            }
            case "card/index": {
                List<Object> list = new ArrayList<>();
                int page = Math.max(1, toInt(q.get("page")));
                for (int i = (page - 1) * 20; i < Math.min(gifts.size(), page * 20); i++) {
                    Gift g = gifts.get(i);
                    String mine = g.claimed.get(user.memId);
                    int total = g.codes.size() + g.claimed.size(); // remain: percent left; yi_ling_qu: claims so far
                    list.add(obj("id", g.id, "title", g.title, "cardbody", g.body, "cardpass", mine == null ? "" : mine,
                            "remain", total == 0 ? 0 : g.codes.size() * 100 / total, "yi_ling_qu", g.claimed.size()));
                }
                return result(1, "ok", obj("list", list));
            }
            case "card/get": {
                Gift g = null;
                for (Gift each : gifts) if (each.id.equals(q.get("cardId"))) g = each;
                if (g == null) return fail("Gift not found");
                String code = g.claimed.get(user.memId);
                if (code == null) {
                    if (g.codes.isEmpty()) return fail("No codes left");
                    code = g.codes.remove(0);
                    g.claimed.put(user.memId, code);
                }
                return result(1, "Claimed", obj("cardpass", code));
            }
            case "news/message": {
                int page = Math.max(1, toInt(q.get("page")));
                int rows = Math.max(1, toInt(q.getOrDefault("listRows", "20")));
                List<Object> list = new ArrayList<>();
                for (int i = (page - 1) * rows; i < Math.min(messages.size(), page * rows); i++) {
                    Message m = messages.get(i);
                    list.add(obj("id", m.id, "titleurl", "http://u.gamehub.example/float.php/float/news/detail.html?id=" + m.id,
                            "title", m.title, "newstime", m.time));
                }
                return result(1, "ok", obj("list", list));
            }
            default:
                return fail("Unknown request " + api);
        }
    }

    private static Map<String, Object> ipInfo(String ip) {
        if (ip == null || !ip.matches("\\d{1,3}(\\.\\d{1,3}){3}")) return fail("Invalid ip");
        boolean local = ip.startsWith("127.") || ip.startsWith("10.") || ip.startsWith("192.168.");
        return result(1, "ok", obj("ip", ip, "city_id", local ? "local" : String.valueOf(100000 + Math.abs(ip.hashCode()) % 900000)));
    }

    // =============================== pages ===============================

    private static String page(String path, Map<String, String> query, byte[] body) {
        String text = path;
        if (path.endsWith("pay_center.html")) {
            Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
            String data = form.getOrDefault("data", "");
            Object order = data.startsWith("z") ? Json.parse(decode(data)) : null;
            Object num = order instanceof Map ? ((Map<?, ?>) order).get("order_num") : null;
            synchronized (LOCK) {
                Order o = num == null ? null : orders.get(num.toString());
                text = o == null ? "Order not found" : "Order " + o.id + ": " + o.amount + " (" + o.product + ")";
            }
        } else if (path.endsWith("news/detail.html")) {
            synchronized (LOCK) {
                for (Message m : messages) if (String.valueOf(m.id).equals(query.get("id"))) text = m.title;
            }
        }
        String safe = text.replace("&", "&amp;").replace("<", "&lt;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + safe
                + "</title></head><body><p>" + safe + "</p></body></html>";
    }

    private static byte[] avatar(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(path.hashCode() | 0x404040).getRGB();
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // =============================== accounts, codes ===============================

    /** The account whose user name or bound phone is name. */
    private static Acct find(String name) {
        if (name == null || name.isEmpty()) return null;
        for (Acct a : accounts.values()) if (name.equals(a.username) || name.equals(a.phone)) return a;
        return null;
    }

    private static Acct byPhone(String phone) {
        for (Acct a : accounts.values()) if (!phone.isEmpty() && phone.equals(a.phone)) return a;
        return null;
    }

    private static Acct user(String token, String memId) {
        String id = token == null ? null : tokens.get(token);
        if (id == null || (memId != null && !memId.isEmpty() && !memId.equals(id))) return null;
        return accounts.get(id);
    }

    private static Order order(Acct user, String payToken) {
        for (Order o : orders.values()) if (o.payToken.equals(payToken) && o.memId.equals(user.memId)) return o;
        return null;
    }

    private static Acct newAccount(String username, String password, String phone) {
        Acct a = new Acct();
        a.memId = String.valueOf(++nextId);
        a.username = username;
        a.nickname = username;
        a.password = password;
        a.phone = phone;
        accounts.put(a.memId, a);
        return a;
    }

    private static Map<String, Object> sendCode(String type, String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(type + ":" + phone, code);
        lastCodes.put(phone, code);
        System.out.println("[backend] SMS to " + phone + " (type " + type + "): code " + code);
        return result(1, "Code sent", null);
    }

    private static boolean useCode(String type, String phone, String code) {
        String key = type + ":" + phone;
        if (code == null || !code.equals(codes.get(key))) return false;
        codes.remove(key);
        return true;
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("\\d{11}");
    }

    private static String rsaDecrypt(String base64) {
        if (base64 == null) return null;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // =============================== encoding ===============================

    /** The salted z...m encoding, as SdkUtils.encodeData: chunked base64, each char plus salt. */
    static String encode(String data) {
        String b64 = Base64.getMimeEncoder().encodeToString(data.getBytes(StandardCharsets.UTF_8));
        if (!b64.isEmpty()) b64 += "\r\n";
        StringBuilder sb = new StringBuilder("z");
        for (int i = 0; i < b64.length(); i++) {
            if (i > 0) sb.append('_');
            sb.append(b64.charAt(i) + SALT[i % SALT.length]);
        }
        return sb.append('m').toString();
    }

    /** The reverse, as SdkUtils.decodeData. */
    static String decode(String data) {
        String[] parts = data.substring(1, data.length() - 1).split("_");
        StringBuilder b64 = new StringBuilder();
        for (int i = 0; i < parts.length; i++)
            if (!parts[i].isEmpty()) b64.append((char) (Integer.parseInt(parts[i]) - SALT[i % SALT.length]));
        return new String(Base64.getMimeDecoder().decode(b64.toString()), StandardCharsets.UTF_8);
    }

    static byte[] gzip(byte[] in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(in);
        }
        return out.toByteArray();
    }

    static byte[] gunzip(byte[] in) throws IOException {
        try (InputStream gz = new GZIPInputStream(new ByteArrayInputStream(in))) {
            return gz.readAllBytes();
        }
    }

    // =============================== helpers ===============================

    private static Map<String, Object> result(int code, String msg, Object data) {
        return obj("code", code, "msg", msg, "data", data);
    }

    private static Map<String, Object> fail(String msg) {
        return result(0, msg, null);
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : v.toString();
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String cookie(String header, String name) {
        if (header == null) return null;
        for (String part : header.split(";")) {
            String p = part.trim();
            if (p.startsWith(name + "=")) return p.substring(name.length() + 1);
        }
        return null;
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** A minimal JSON reader and writer (objects as LinkedHashMap, arrays as ArrayList). */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json p = new Json(text);
            Object v = p.value();
            p.ws();
            if (p.i != p.s.length()) throw new IllegalArgumentException("trailing data at " + p.i);
            return v;
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    ws();
                    String k = string();
                    ws();
                    expect(':');
                    m.put(k, value());
                    ws();
                    if (s.charAt(i++) == '}') return m;
                    if (s.charAt(i - 1) != ',') throw new IllegalArgumentException("bad object at " + i);
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    ws();
                    if (s.charAt(i++) == ']') return l;
                    if (s.charAt(i - 1) != ',') throw new IllegalArgumentException("bad array at " + i);
                }
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String num = s.substring(start, i);
            if (num.isEmpty()) throw new IllegalArgumentException("bad value at " + start);
            return num.matches("-?\\d+") ? (Object) Long.valueOf(num) : (Object) Double.valueOf(num);
        }

        private void expect(char c) {
            if (s.charAt(i++) != c) throw new IllegalArgumentException("expected " + c + " at " + (i - 1));
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return sb.toString();
                if (c != '\\') { sb.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'n': sb.append('\n'); break;
                    case 'r': sb.append('\r'); break;
                    case 't': sb.append('\t'); break;
                    case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: sb.append(e);
                }
            }
        }

        /** Writes JSON with every non-ASCII character escaped, so any charset reads it back. */
        static String write(Object o) {
            StringBuilder sb = new StringBuilder();
            write(sb, o);
            return sb.toString();
        }

        private static void write(StringBuilder sb, Object o) {
            if (o == null) {
                sb.append("null");
            } else if (o instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    if (!first) sb.append(',');
                    first = false;
                    quote(sb, String.valueOf(e.getKey()));
                    sb.append(':');
                    write(sb, e.getValue());
                }
                sb.append('}');
            } else if (o instanceof Collection) {
                sb.append('[');
                boolean first = true;
                for (Object v : (Collection<?>) o) {
                    if (!first) sb.append(',');
                    first = false;
                    write(sb, v);
                }
                sb.append(']');
            } else if (o instanceof Number || o instanceof Boolean) {
                sb.append(o);
            } else {
                quote(sb, o.toString());
            }
        }

        private static void quote(StringBuilder sb, String v) {
            sb.append('"');
            for (char c : v.toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20 || c > 0x7e) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }
}
