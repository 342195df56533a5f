// Stand-in for the app's backend server (not available): start config, SMS codes, login, session and settings.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static backend.Reply.map;

final class AccountApi {
    private AccountApi() {
    }

    static void register(Map<String, StandInServer.Handler> h, Store s, StandInServer server) {
        for (String page : new String[]{"privacy", "service", "charge", "vip", "invite", "income", "report", "help", "auth", "goddess"}) {
            server.putFile("web/" + page + ".html", ("<html><body><h3>" + page + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
        }
        String web = server.baseUrl() + "files/web/";
        // base url b without the trailing "/": FishInitManager appends one
        // i, j, k: the splash advert's picture, end (ms) and link, empty when there is none
        h.put("getCheckIos", r -> {
            Map<String, Object> ad = s.advert == null ? map("img", "", "expireTime", "", "url", "") : banner(server, s.advert);
            return Reply.ok(map("a", 0, "b", server.baseUrl().substring(0, server.baseUrl().length() - 1),
                    "d", web + "privacy.html", "e", web + "service.html", "f", web + "charge.html", "g", 1,
                    "h", web + "vip.html", "i", ad.get("img"), "j", ad.get("expireTime"), "k", ad.get("url")));
        });
        h.put("getTelCode", r -> {
            String phone = r.s("b");
            if (!phone.matches("\\d{11}")) return Reply.fail(1, "手机号格式不正确");
            String code = String.format("%06d", Store.RANDOM.nextInt(1_000_000));
            s.smsCodes.put(phone, code);
            StandInServer.log("SMS code for " + phone + ": " + code);
            return Reply.ok(null, "验证码已发送");
        });
        h.put("login", r -> login(s, server, r));
        h.put("bindAccount", r -> {
            Store.User u = s.user(r.l("a"));
            String phone = r.s("c");
            if (u == null) return Api.noUser();
            if (!checkCode(s, phone, r.s("d"))) return Reply.fail(1, "验证码错误");
            Long owner = s.userByPhone.get(phone);
            if (owner != null && owner != u.id) return Reply.fail(1, "该手机号已绑定其他账号");
            s.userByPhone.remove(u.phone);
            u.phone = phone;
            s.userByPhone.put(phone, u.id);
            return Reply.ok(null, "绑定成功");
        });
        // a: 0 when the app's version b is the newest published one (or none is), else 1 (2 when the update is
        // required); b what the new version brings, c where to download it
        h.put("checkVersion", r -> {
            Store.Release v = s.release;
            if (v == null || compareVersions(v.version, r.s("b")) <= 0) return Reply.ok(map("a", 0, "b", "", "c", ""));
            return Reply.ok(map("a", v.force ? 2 : 1, "b", v.desc, "c", server.baseUrl() + "files/app/" + v.version + ".apk"));
        });
        h.put("getOssCfg", r -> Reply.ok(map("a", server.baseUrl() + "files/")));
        h.put("getImSig", r -> {
            Store.User u = s.user(r.l("a"));
            return u == null ? Api.noUser() : Reply.ok(map("a", imSig(u)));
        });
        h.put("userHeart", r -> Reply.ok(null));
        h.put("getSyncUserStartAppTwo", r -> s.user(r.l("a")) == null ? Api.noUser() : Reply.ok(null));
        h.put("getInitShow", r -> Reply.ok(null));
        h.put("getwechatAuthorTwo", r -> Reply.fail(1, "未开通微信授权"));
        h.put("sendHuaWeiAuthor", r -> update(s, r, u -> u.huaweiAuth = r.i("b")));
        h.put("applyLogout", r -> update(s, r, u -> u.logout = 1));
        h.put("recalledLogout", r -> update(s, r, u -> u.logout = 0));
        h.put("uploadLocation", r -> update(s, r, u -> {
            u.lat = r.s("b");
            u.lon = r.s("c");
        }));
        // a null (absent) switch is left as it is
        h.put("updateSayHello", r -> update(s, r, u -> {
            if (r.has("b")) u.syncHello = r.i("b");
            if (r.has("c")) u.authHello = r.i("c");
            if (r.has("d")) u.showLocation = r.i("d");
            if (r.has("e")) u.hideLev = r.i("e");
            if (r.has("f")) u.disturb = r.i("f");
            if (r.has("g")) u.spare = r.i("g");
        }));
        h.put("setVideoConfig", r -> update(s, r, u -> {
            if (r.has("b")) u.videoPrice = r.i("b");
            if (r.has("c")) u.voicePrice = r.i("c");
        }));
        h.put("getHtmlUrl", r -> {
            Store.User u = s.user(r.l("a"));
            if (u == null) return Api.noUser();
            return Reply.ok(map("inviteH5", web + "invite.html", "incomeUrl", web + "income.html", "helpCenter", web + "help.html",
                    "authUrl", web + "auth.html", "qualityGoddessUrl", web + "goddess.html", "videoConver", Api.fileUrl(server, u.videoCover)));
        });
        // b the banners of the Messages tab and the chat page, d the splash advert (none or one), f the home banners
        h.put("getBannerList", r -> Reply.ok(map("b", banners(server, s.banners.get("messages")),
                "d", banners(server, s.advert == null ? null : Collections.singletonList(s.advert)),
                "f", banners(server, s.banners.get("home")))));
        h.put("getMatch", r -> Reply.ok(map("a", 30, "b", 15, "c", s.videoMatch)));
    }

    /** Banners as the app's bean reads them: img picture address, url link, title, expireTime end in ms ("" none). */
    private static List<Map<String, Object>> banners(StandInServer server, List<Store.Banner> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (list != null) for (Store.Banner b : list) out.add(banner(server, b));
        return out;
    }

    private static Map<String, Object> banner(StandInServer server, Store.Banner b) {
        return map("img", Api.fileUrl(server, b.picture), "url", b.link, "title", b.title,
                "expireTime", b.expires == 0 ? "" : String.valueOf(b.expires));
    }

    /** "1.10.2" against "1.9": by number, part by part; a missing or empty part counts 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? UserApi.toInt(x[i]) : 0, i < y.length ? UserApi.toInt(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    interface Change {
        void apply(Store.User u);
    }

    static Reply update(Store s, Req r, Change change) {
        Store.User u = s.user(r.l("a"));
        if (u == null) return Api.noUser();
        change.apply(u);
        return Reply.ok(null);
    }

    static String imSig(Store.User u) {
        return "sig-" + u.id + "-" + u.token;
    }

    private static boolean checkCode(Store s, String phone, String code) {
        String sent = s.smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) return false;
        s.smsCodes.remove(phone);
        return true;
    }

    /**
     * b 1: phone c + SMS code e (the user is made at first login); b 2: WeChat auth code e (the user is made at
     * the account's first login); b 0: quick login with uid a + token k.
     */
    private static Reply login(Store s, StandInServer server, Req r) {
        Store.User u;
        if (r.i("b") == 1) {
            String phone = r.s("c");
            if (!checkCode(s, phone, r.s("e"))) return Reply.fail(1, "验证码错误或已过期");
            Long id = s.userByPhone.get(phone);
            u = id == null ? s.newUser(phone, "", 1, "") : s.user(id);
            u.token = Store.newToken();
        } else if (r.i("b") == 2) {
            String account = s.weChatCodes.remove(r.s("e"));
            if (account == null) return Reply.fail(1, "微信授权已失效，请重新授权");
            Long id = s.userByWeChat.get(account);
            u = id == null ? s.newUser(null, "", 1, "") : s.user(id);
            s.userByWeChat.put(account, u.id);
            u.token = Store.newToken();
        } else {
            u = s.user(r.l("a"));
            if (u == null || u.token.isEmpty() || !u.token.equals(r.s("k"))) return Reply.fail(1, "登录已过期，请使用手机号登录");
        }
        if (u.banned != 0) return Reply.fail(u.banned, u.banned == 7 ? "账号已被封禁" : "账号已在其他设备登录");
        u.lastSeen = System.currentTimeMillis();
        return Reply.ok(map("a", u.id, "b", u.token, "c", u.nickname, "d", Api.fileUrl(server, u.avatar), "e", u.sex, "f", imSig(u)), "登录成功");
    }
}
