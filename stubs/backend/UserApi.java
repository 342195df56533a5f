// Stand-in for the app's backend server (not available): own and other users' profiles, album, voice sign,
// home lists, greeting candidates and chat-page info.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Reply.map;

final class UserApi {
    /** Intimacy (degrees) needed before a call; 0 = calls are open. */
    static final long CALL_INTIMACY = 0;

    private UserApi() {
    }

    static void register(Map<String, StandInServer.Handler> h, Store s, StandInServer server) {
        h.put("getUserInfo", r -> {
            Store.User u = s.user(r.l("a"));
            return u == null ? Api.noUser() : Reply.ok(userInfo(s, server, u));
        });
        h.put("getPersonaHome", r -> {
            Store.User me = s.user(r.l("a")), t = s.user(r.l("b"));
            if (me == null || t == null) return Api.noUser();
            if (me.id != t.id) s.visit(me.id, t.id);
            return Reply.ok(persona(s, server, me, t));
        });
        h.put("getEditDetailInfo", r -> {
            Store.User u = s.user(r.l("a"));
            return u == null ? Api.noUser() : Reply.ok(base(u));
        });
        // b the profile letter, c its new value ("a" is also the nickname, "n" the region); or b "nickname" / "sign"
        h.put("modifyUserInfo", r -> AccountApi.update(s, r, u -> {
            String key = r.s("b"), value = r.s("c");
            if (key.equals("nickname") && !value.trim().isEmpty()) u.nickname = value.trim();
            if (key.equals("sign")) u.sign = value;
            if (key.equals("birthday")) setBirthday(u, value);
            if (key.length() != 1) return;
            boolean number = key.equals("b") || key.equals("c") || key.equals("m") || key.equals("o");
            u.base.put(key, number ? (Object) toInt(value) : value);
            if (key.equals("a") && !value.isEmpty()) u.nickname = value;
            if (key.equals("n")) u.city = value;
        }));
        // b ';'-joined names; c 1 avatar, 2 add to the album, 3 remove from the album
        h.put("uploadImg", r -> AccountApi.update(s, r, u -> {
            List<String> names = split(r.s("b"), ";");
            if (r.i("c") == 1 && !names.isEmpty()) u.avatar = names.get(0);
            if (r.i("c") == 2) for (String n : names) if (!u.album.contains(n)) u.album.add(n);
            if (r.i("c") == 3) u.album.removeAll(names);
        }));
        h.put("getImageList", r -> {
            Store.User t = s.user(r.l("b"));
            return t == null ? Api.noUser() : Reply.ok(map("a", server.baseUrl() + "files/album/", "b", new ArrayList<>(t.album)));
        });
        // b the stored file "voiceSign/<uid>_<name>" (a bare name is put in that folder), c seconds
        h.put("uploadVoiceSign", r -> AccountApi.update(s, r, u -> {
            String b = r.s("b");
            u.voiceSign = b.isEmpty() || b.contains("/") ? b : "voiceSign/" + u.id + "_" + b;
            u.voiceTime = r.i("c");
        }));
        // b the stored file of the cover video
        h.put("setVideoCover", r -> AccountApi.update(s, r, u -> u.videoCover = r.s("b")));
        // c 1 phone number, 2 WeChat id; b the value (empty clears it)
        h.put("setContactInfo", r -> AccountApi.update(s, r, u -> {
            if (r.i("c") == 1) u.contactPhone = r.s("b");
            if (r.i("c") == 2) u.contactWechat = r.s("b");
        }));
        h.put("getVisitorList", r -> {
            Store.User me = s.user(r.l("a"));
            if (me == null) return Api.noUser();
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map.Entry<Long, Long> v : s.visitors.getOrDefault(me.id, new java.util.LinkedHashMap<>()).entrySet()) {
                Store.User o = s.user(v.getKey());
                if (o != null) all.add(0, map("a", o.id, "b", o.nickname, "c", Api.fileUrl(server, o.avatar),
                        "d", Api.date(v.getValue(), "MM-dd HH:mm")));
            }
            return Reply.ok(map("a", Api.page(all, r.i("b")), "b", Api.pages(all.size())));
        });
        h.put("getHelloContentAdviceList", r -> Reply.ok(map("a", Arrays.asList(
                "你好呀，很高兴认识你，我喜欢旅行和美食，希望能遇到聊得来的你。",
                "嗨，我是一个爱笑的人，闲暇时喜欢听歌看电影，你呢？",
                "生活不止眼前的忙碌，还有诗和远方，愿意一起聊聊吗？"))));
        h.put("onlineUserList", r -> onlineUsers(s, server, r));
        // d: the lists show a banner row when the server has home banners
        h.put("getHomeTableList", r -> Reply.ok(map(
                "a", Arrays.asList(tab(5, "精选", 0, s), tab(1, "推荐", 1, s), tab(2, "附近", 0, s), tab(3, "新人", 0, s)),
                // the filter choices of tabs 1 and 3 (onlineUsers): the first one, "不限", is no filter
                "b", Arrays.asList(map("a", 0, "b", "不限"), map("a", 1, "b", "在线"), map("a", 2, "b", "有语音"), map("a", 3, "b", "有视频")),
                "c", false)));
        h.put("getQuickAccostUser", r -> accostUsers(s, server, r.l("a")));
        h.put("getQuickAccostUserMan", r -> {
            Store.User me = s.user(r.l("a"));
            if (me == null) return Api.noUser();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.User u : candidates(s, me)) {
                if (s.online(u)) list.add(map("a", u.id, "b", u.nickname, "c", Api.fileUrl(server, u.avatar),
                        "d", u.sign.isEmpty() ? (u.age + "岁 " + u.city).trim() : u.sign));
            }
            return Reply.ok(map("a", list));
        });
        // online users of the other sex with video calls on, greeted/followed ones first
        h.put("getVideoMatch", r -> {
            Store.User me = s.user(r.l("a"));
            if (me == null) return Api.noUser();
            List<Map<String, Object>> list = new ArrayList<>();
            List<Store.User> users = new ArrayList<>();
            for (Store.User u : Api.others(s, me.id)) if (u.sex != me.sex && s.online(u)) users.add(u);
            users.sort(Comparator.comparing((Store.User u) -> !s.follows(me.id, u.id) && !s.set(s.greets, me.id).contains(u.id)));
            for (Store.User u : users) list.add(Api.onlineUser(s, server, u, me.id));
            return Reply.ok(map("a", list, "d", 1, "e", false, "f", false, "g", false, "h", ""));
        });
        h.put("getchatuplist", r -> {
            Store.User me = s.user(r.l("a"));
            if (me == null) return Api.noUser();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.User u : candidates(s, me)) {
                if (list.size() == 8) break;
                list.add(map("a", u.id, "b", u.nickname, "c", Api.fileUrl(server, u.avatar), "d", 0, "e", s.online(u)));
            }
            return Reply.ok(map("a", list, "b", 1, "c", !me.hellos.isEmpty(), "textRecorded", !me.hellos.isEmpty(), "voiceRecorded", false));
        });
        // a the greeting texts {a id, b text}; b voice greetings (none can be made on this server)
        h.put("getmyHelloContentListV2", r -> {
            Store.User u = s.user(r.l("a"));
            if (u == null) return Api.noUser();
            List<Map<String, Object>> texts = new ArrayList<>();
            for (String[] t : u.hellos) texts.add(map("a", t[0], "b", t[1]));
            return Reply.ok(map("a", texts, "b", new ArrayList<>()));
        });
        // b the text (c 1 = text)
        h.put("addHelloContent", r -> {
            Store.User u = s.user(r.l("a"));
            if (u == null) return Api.noUser();
            if (r.s("b").trim().isEmpty()) return Reply.fail(1, "内容不能为空");
            u.hellos.add(new String[]{String.valueOf(s.nextHelloId++), r.s("b").trim()});
            return Reply.ok(null, "添加成功");
        });
        // b the greeting id
        h.put("delHelloContent", r -> {
            Store.User u = s.user(r.l("a"));
            if (u == null) return Api.noUser();
            return u.hellos.removeIf(t -> t[0].equals(r.s("b"))) ? Reply.ok(null, "删除成功") : Reply.fail(1, "内容不存在");
        });
        h.put("getHelloCfgV2", r -> Reply.ok(map("a", Collections.singletonList(map("a", "30-60", "b", 1, "c", 1)))));
        h.put("getVideoEffectCfg", r -> Reply.ok(map("a", Collections.singletonList(map("a", "60-120", "b", 1, "c", 2)))));
        h.put("getrefreshHello", r -> Reply.ok(map()));
        h.put("refreshVideoEffect", r -> s.user(r.l("a")) == null ? Api.noUser() : Reply.ok(map()));
        // the last check before the app opens its call page (CallManager): a call that passes it is kept as a
        // call record
        h.put("getIntimacy", r -> {
            long a = r.l("a"), b = r.l("b"), intimacy = s.intimacy(a, b);
            if (intimacy >= CALL_INTIMACY && s.user(a) != null && s.user(b) != null && a != b) {
                s.calls.add(new long[]{a, b, System.currentTimeMillis()});
            }
            return Reply.ok(map("a", intimacy, "b", CALL_INTIMACY));
        });
        h.put("getImPageInfo", r -> {
            Store.User me = s.user(r.l("a")), t = s.user(r.l("b"));
            return me == null || t == null ? Api.noUser() : Reply.ok(imPage(s, server, me, t));
        });
    }

    /** "yyyy-MM-dd"; the age follows it. */
    private static void setBirthday(Store.User u, String date) {
        try {
            java.time.LocalDate born = java.time.LocalDate.parse(date);
            u.age = java.time.Period.between(born, java.time.LocalDate.now()).getYears();
            u.birthday = date;
        } catch (java.time.format.DateTimeParseException ignored) {
        }
    }

    static int toInt(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static List<String> split(String joined, String sep) {
        List<String> out = new ArrayList<>();
        for (String p : joined.split(sep)) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    private static Map<String, Object> tab(int id, String title, int isDefault, Store s) {
        return map("a", id, "b", title, "c", isDefault, "d", s.banners.containsKey("home"));
    }

    /** Users of the other sex, online ones first, newest first, the ones already greeted left out. */
    static List<Store.User> candidates(Store s, Store.User me) {
        List<Store.User> out = new ArrayList<>();
        for (Store.User u : Api.others(s, me.id)) {
            if (u.sex != me.sex && !s.set(s.greets, me.id).contains(u.id)) out.add(0, u);
        }
        out.sort(Comparator.comparing((Store.User u) -> !s.online(u)));
        return out;
    }

    private static Reply accostUsers(Store s, StandInServer server, long id) {
        Store.User me = s.user(id);
        if (me == null) return Api.noUser();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.User u : candidates(s, me)) if (s.online(u) && list.size() < 10) list.add(Api.onlineUser(s, server, u, id));
        return Reply.ok(map("c", list, "d", 60));
    }

    /**
     * b tab (1 recommend, 2/4 nearby, 3 newcomers, 5 well-chosen: users with a video), c page, d the filter ids
     * (getHomeTableList b; all must match); users of the other sex. d of the answer is the first page number past
     * the end: the app asks for page p while p < d.
     */
    private static Reply onlineUsers(Store s, StandInServer server, Req r) {
        Store.User me = s.user(r.l("a"));
        if (me == null) return Api.noUser();
        int tab = r.i("b");
        List<Long> filters = r.longs("d");
        List<Store.User> list = new ArrayList<>();
        for (Store.User u : Api.others(s, me.id)) {
            if (u.sex != me.sex && (tab != 5 || !u.videoCover.isEmpty()) && matches(s, u, filters)) list.add(u);
        }
        if (tab == 3) {
            list.sort(Comparator.comparingLong((Store.User u) -> -u.created));
        } else if (tab == 2 || tab == 4) {
            list.sort(Comparator.comparingDouble((Store.User u) -> distance(me, u)));
        } else {
            list.sort(Comparator.comparing((Store.User u) -> !s.online(u)));
        }
        List<Map<String, Object>> page = new ArrayList<>();
        for (Store.User u : Api.page(list, r.i("c"))) page.add(Api.onlineUser(s, server, u, me.id));
        // e: a female viewer gets the one-tap greeting entry while someone is left to greet
        boolean greet = me.sex == 0 && !candidates(s, me).isEmpty();
        return Reply.ok(map("a", page, "d", Api.pages(list.size()), "e", greet, "f", false, "g", false, "h", me.newFriendUrl));
    }

    /** Filter ids: 1 online, 2 has a voice sign, 3 has a video; 0 (or none) no filter. */
    private static boolean matches(Store s, Store.User u, List<Long> filters) {
        for (long f : filters) {
            if (f == 1 && !s.online(u) || f == 2 && u.voiceSign.isEmpty() || f == 3 && u.videoCover.isEmpty()) return false;
        }
        return true;
    }

    private static double distance(Store.User a, Store.User b) {
        try {
            double dl = Double.parseDouble(a.lat) - Double.parseDouble(b.lat);
            double dn = Double.parseDouble(a.lon) - Double.parseDouble(b.lon);
            return dl * dl + dn * dn;
        } catch (NumberFormatException unknown) {
            return Double.MAX_VALUE;
        }
    }

    static int level(long coins) {
        return (int) Math.min(50, coins / 1000);
    }

    static Map<String, Object> base(Store.User u) {
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        for (char c = 'a'; c <= 'v'; c++) {
            String k = String.valueOf(c);
            boolean number = "bcmo".indexOf(c) >= 0;
            m.put(k, u.base.getOrDefault(k, number ? (Object) 0 : ""));
        }
        if (u.base.get("a") == null) m.put("a", u.nickname);
        return m;
    }

    /** Active guards: for a woman those who guard her, for a man those he guards (as getGuardList lists them). */
    private static int guards(Store s, Store.User u) {
        int n = 0;
        for (Store.Guard g : s.guards) if (g.until > System.currentTimeMillis() && (u.sex == 0 ? g.guarded : g.guardian) == u.id) n++;
        return n;
    }

    private static Map<String, Object> userInfo(Store s, StandInServer server, Store.User u) {
        int friends = 0;
        for (long other : s.set(s.follows, u.id)) if (s.follows(other, u.id)) friends++;
        boolean signedToday = u.lastSignDay == System.currentTimeMillis() / 86_400_000L;
        return map("a", u.nickname, "a1", "", "b", u.sex, "g", s.fans(u.id), "h", s.set(s.follows, u.id).size(),
                "l", Api.fileUrl(server, u.avatar), "t", friends, "v", level(u.spent), "charmLev", level(u.received),
                "hideLevCfg", 0, "guardNum", guards(s, u), "inviteTag", 1, "wechatInOff", 0, "hasBaseInfo", !u.base.isEmpty(),
                "bindLoginTel", !u.phone.isEmpty(), "haveTaskReward", !signedToday, "superUser", false,
                "svip", u.vip == 2, "vip", u.vip > 0, "syncHelloMsg", u.syncHello, "authHello", u.authHello,
                "showLocation", u.showLocation, "hideLev", u.hideLev);
    }

    private static Map<String, Object> persona(Store s, StandInServer server, Store.User me, Store.User t) {
        List<String> album = new ArrayList<>();
        for (String n : t.album) album.add(Api.fileUrl(server, "album/" + t.id + "_" + n));
        long payer = me.sex == 1 ? me.id : t.sex == 1 ? t.id : me.id;
        Store.Guard g = s.guard(me.id, t.id);
        long now = System.currentTimeMillis();
        return map("a", t.nickname, "b", t.sex, "c", t.age, "birthday", t.birthday, "e", t.sign, "i", t.city, "l", Api.fileUrl(server, t.avatar),
                "m", t.videoPrice, "n", t.voicePrice, "o", "1#1", "p", album, "r", 0, "v", level(t.spent),
                "y", s.blocked(me.id, t.id) ? 1 : 0, "z", s.follows(me.id, t.id) ? 1 : 0,
                "ban", t.banned == 7 ? 1 : 0, "logout", t.logout, "payUserId", payer, "sta", 0,
                "charmLev", level(t.received), "hideLev", t.hideLev,
                "guardDays", g == null ? 0 : (now - g.start) / 86_400_000L, "guardSurplusDays", g == null ? 0 : (g.until - now + 86_399_999L) / 86_400_000L,
                "guardInfo", map("guard", g != null ? 2 : me.sex == 1 && t.sex == 0 ? 1 : 0), "rechargeGold", PayApi.GUARD_PRICE, "showLocation", t.showLocation, "showTag", 1,
                "videoCover", Api.fileUrl(server, t.videoCover), "videoCoverThumb", Api.fileUrl(server, t.videoCover),
                "voiceSign", Api.fileUrl(server, t.voiceSign), "voiceTime", t.voiceTime,
                "accost", !s.set(s.greets, me.id).contains(t.id), "base", base(t),
                "superUser", false, "svip", t.vip == 2, "vip", t.vip > 0);
    }

    private static Map<String, Object> imPage(Store s, StandInServer server, Store.User me, Store.User t) {
        return map("c", 0, "e", 10, "f", 0, "g", "", "h", 0, "k", t.age, "l", t.city, "o", t.sign,
                "q", s.blocked(me.id, t.id), "r", s.intimacy(me.id, t.id), "t", CALL_INTIMACY, "u", CALL_INTIMACY,
                "w", 0, "x", 0, "y", 0, "z", Api.fileUrl(server, t.avatar), "tName", t.nickname,
                "blackList", s.blocked(me.id, t.id), "character", "", "guardLogo", false, "height", 0, "job", "",
                "province", t.city, "quickReplyTextList", new ArrayList<>(), "refutesRumors", "", "reportH5", server.baseUrl() + "files/web/report.html",
                "riskTipsUrl", "", "tagVersion", "", "topicList", new ArrayList<>(),
                "vipA", me.vip > 0, "vipB", t.vip > 0, "svipA", me.vip == 2, "svipB", t.vip == 2,
                "chat", true, "online", s.online(t), "payWarn", false, "superUser", false);
    }
}
