// Stand-in for the app's backend server (not available): a small HTTP server on a free loopback port that keeps
// its state in memory and computes every answer from the request and that state. POST /{name} with a JSON body
// answers {"code":0,"msg":"...","data":{...}} (code 0 = ok; 2 kicked, 7 banned); PUT /files/{path} stores raw
// bytes and GET /files/{path} serves them. SMS codes are printed to the log instead of being sent.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StandInServer {
    interface Handler {
        Reply handle(Req r);
    }

    private static StandInServer running;

    final Store store = new Store();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private final HttpServer http;

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        Api.register(handlers, store, this);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        log("listening at " + baseUrl());
    }

    /** Starts the server once and returns the running one. */
    public static synchronized StandInServer start() {
        if (running == null) {
            try {
                running = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server could not start", e);
            }
        }
        return running;
    }

    /** The server's address, ending with "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    // ---- seeding, for tests and the start command ----

    /**
     * Adds a user (sex 0 female, 1 male; avatar a file key under files/ or an address) and returns its id.
     * With a phone number the user can log in by SMS code; phone null = none.
     */
    public synchronized long addUser(String phone, String nickname, int sex, String avatar) {
        if (phone != null && store.userByPhone.containsKey(phone)) throw new IllegalArgumentException("phone in use: " + phone);
        Store.User u = store.newUser(phone, nickname, sex, avatar);
        u.lastSeen = System.currentTimeMillis();
        return u.id;
    }

    /** Adds coins to a user's balance. */
    public synchronized void giveGold(long userId, long gold) {
        Store.User u = store.user(userId);
        if (u != null) u.gold += gold;
    }

    /**
     * Files a report by reporterId against targetId and returns its id; result null = still in progress
     * (state 0), else handled (state 1) with that result.
     */
    public synchronized long addReport(long reporterId, long targetId, String reason, String desc, String result) {
        Store.Report r = Api.fileReport(store, reporterId, targetId, reason, desc, "");
        if (result != null) {
            r.state = 1;
            r.result = result;
        }
        return r.id;
    }

    /** As addReport, with pictures: images '#'-joined file keys (or addresses), as the app files them. */
    public synchronized long addReport(long reporterId, long targetId, String reason, String desc, String images, String result) {
        long id = addReport(reporterId, targetId, reason, desc, result);
        for (Store.Report r : store.reports) if (r.id == id) r.images = images == null ? "" : images;
        return id;
    }

    /**
     * The payment service's notice that an order (its out_trade_no) is paid: the coins (and a first-purchase bonus)
     * go to the user. False when there is no such unpaid order.
     */
    public synchronized boolean payOrder(String orderId) {
        return PayApi.markPaid(store, orderId);
    }

    /** The user's latest order as "goodsId payType paid|unpaid", or null when none. */
    public synchronized String lastOrder(long userId) {
        Store.Order last = null;
        for (Store.Order o : store.orders.values()) if (o.userId == userId) last = o;
        return last == null ? null : last.goodsId + " " + last.payType + " " + (last.paid ? "paid" : "unpaid");
    }

    /** Adds a gift (price in coins) to the gift list and returns its id; its icon is files/gift/{id}.png. */
    public synchronized int addGift(String name, int price) {
        return store.addGift(name, price).id;
    }

    /** The last SMS code made for a phone number (what the phone would have received), or null. */
    public synchronized String smsCode(String phone) {
        return store.smsCodes.get(phone);
    }

    /**
     * What WeChat would give the app after the user of that WeChat account allowed the login: a one-time
     * auth code, which the server exchanges for the account.
     */
    public synchronized String weChatCode(String weChatAccount) {
        String code = "wx" + Store.newToken();
        store.weChatCodes.put(code, weChatAccount);
        return code;
    }

    /**
     * Publishes a new app version (force: the update is required); older apps are told of it. Version null
     * withdraws it.
     */
    public synchronized void publishVersion(String version, String desc, boolean force) {
        if (version == null) {
            store.release = null;
            return;
        }
        Store.Release r = new Store.Release();
        r.version = version;
        r.desc = desc;
        r.force = force;
        store.release = r;
    }

    /**
     * Puts the splash advert (picture a file key under files/ or an address, link an address, shown until
     * expiresAt in ms): the app fetches it at a start and shows it from the next launch. Picture null withdraws it.
     */
    public synchronized void putAdvert(String picture, String link, long expiresAt) {
        if (picture == null) {
            store.advert = null;
            return;
        }
        store.advert = banner("", picture, link);
        store.advert.expires = expiresAt;
    }

    /**
     * Adds a banner (picture a file key under files/ or an address, link an address) to a place: "home" the
     * banner row of the home lists (its first also a female user's home activity dialog), "messages" the
     * Messages tab and the chat page. Place null withdraws every banner.
     */
    public synchronized void addBanner(String place, String title, String picture, String link) {
        if (place == null) store.banners.clear();
        else store.banners.computeIfAbsent(place, k -> new java.util.ArrayList<>()).add(banner(title, picture, link));
    }

    private static Store.Banner banner(String title, String picture, String link) {
        Store.Banner b = new Store.Banner();
        b.title = title == null ? "" : title;
        b.picture = picture;
        b.link = link == null ? "" : link;
        return b;
    }

    /** Makes every later request of this user answer the given code (2 kicked, 7 banned; 0 lifts it). */
    public synchronized void ban(long userId, int code) {
        Store.User u = store.user(userId);
        if (u != null) u.banned = code;
    }

    /** Opens (or closes) the video-date match for every user. */
    public synchronized void setVideoMatch(boolean open) {
        store.videoMatch = open;
    }

    /** The user's home lists tell of the new-friend reward (its page on this server). */
    public synchronized void offerNewFriendReward(long userId) {
        Store.User u = store.user(userId);
        if (u != null) u.newFriendUrl = baseUrl() + "files/web/invite.html";
    }

    /** The user's next task query tells of a new-user gift pack with these gifts (once). */
    public synchronized void offerNewUserGift(long userId, String... gifts) {
        Store.User u = store.user(userId);
        if (u != null) u.newUserGift = new java.util.ArrayList<>(java.util.Arrays.asList(gifts));
    }

    /** The user's next task query tells of a return reward with this title and text (once). */
    public synchronized void offerReturnReward(long userId, String title, String text) {
        Store.User u = store.user(userId);
        if (u != null) u.returnReward = new String[]{title, text};
    }

    // ---- HTTP ----

    static void log(String line) {
        System.out.println("[stand-in server] " + line);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] in = read(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                String key = path.substring("/files/".length());
                if ("PUT".equals(method) || "POST".equals(method)) {
                    files.put(key, in);
                    send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
                } else {
                    byte[] data = files.get(key);
                    if (data == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    else send(ex, 200, contentType(key), data);
                }
                return;
            }
            String name = path.substring(1);
            Reply reply = answer(name, new String(in, StandardCharsets.UTF_8));
            JsonObject out = new JsonObject();
            out.addProperty("code", reply.code);
            out.addProperty("msg", reply.msg);
            if (reply.data != null) out.add("data", gson.toJsonTree(reply.data));
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            log("error: " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private synchronized Reply answer(String name, String json) {
        Handler h = handlers.get(name);
        if (h == null) {
            log(name + ": no such endpoint");
            return Reply.fail(404, "unknown endpoint " + name);
        }
        JsonObject body = json.trim().startsWith("{") ? JsonParser.parseString(json).getAsJsonObject() : new JsonObject();
        Req r = new Req(name, body);
        // a kicked or banned user gets its code on every request
        Store.User caller = store.user(r.l("a"));
        if (caller != null && caller.banned != 0 && !name.equals("getCheckIos")) {
            return Reply.fail(caller.banned, caller.banned == 7 ? "账号已被封禁" : "账号已在其他设备登录");
        }
        if (caller != null) caller.lastSeen = System.currentTimeMillis();
        Reply reply = h.handle(r);
        log(r + " -> " + reply.code + " " + reply.msg);
        return reply;
    }

    void putFile(String path, byte[] data) {
        files.put(path, data);
    }

    private static String contentType(String path) {
        String t = URLConnection.guessContentTypeFromName(path);
        return t == null ? "application/octet-stream" : t;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
