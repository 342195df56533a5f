// Stand-in for the app's backend server (not available): the endpoint table and what several endpoints share
// (user cards, paging, times, file addresses).
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.Reply.map;

final class Api {
    static final int PAGE_SIZE = 20;

    private Api() {
    }

    static void register(Map<String, StandInServer.Handler> h, Store s, StandInServer server) {
        AccountApi.register(h, s, server);
        UserApi.register(h, s, server);
        SocialApi.register(h, s, server);
        PayApi.register(h, s, server);
    }

    static String date(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    static int pages(int count) {
        return Math.max(1, (count + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    /** Page 1 is the first; a page past the end is empty. */
    static <T> List<T> page(List<T> all, int page) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * PAGE_SIZE);
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    /** Address of a stored file, or the value itself when it already is an address (or empty). */
    static String fileUrl(StandInServer server, String key) {
        if (key == null || key.isEmpty() || key.contains("://")) return key == null ? "" : key;
        return server.baseUrl() + "files/" + key;
    }

    static Reply noUser() {
        return Reply.fail(1, "用户不存在");
    }

    static Store.Report fileReport(Store s, long reporter, long target, String reason, String desc, String images) {
        Store.Report r = new Store.Report();
        r.id = s.nextReportId++;
        r.reporter = reporter;
        r.target = target;
        r.reason = reason == null ? "" : reason;
        r.desc = desc == null ? "" : desc;
        r.images = images == null ? "" : images;
        // distinct times: the app keys its read marks by this text
        r.time = Math.max(System.currentTimeMillis(), s.reports.isEmpty() ? 0 : s.reports.get(s.reports.size() - 1).time + 1000);
        s.reports.add(r);
        return r;
    }

    /** Other users as the home lists and cards show them (OnlineUserInfo keys), blacklisted ones left out. */
    static List<Store.User> others(Store s, long viewer) {
        List<Store.User> out = new ArrayList<>();
        for (Store.User u : s.users.values()) {
            if (u.id != viewer && !s.blocked(viewer, u.id) && !s.blocked(u.id, viewer) && u.banned == 0) out.add(u);
        }
        return out;
    }

    /** accost: the viewer may still greet the user (true until greeted); the video is the user's cover video. */
    static Map<String, Object> onlineUser(Store s, StandInServer server, Store.User u, long viewer) {
        List<Map<String, Object>> dynamics = new ArrayList<>();
        for (Store.Post p : s.posts) {
            if (p.owner != u.id) continue;
            for (String m : p.type == 3 ? p.covers : p.media) dynamics.add(map("url", fileUrl(server, m), "type", p.type));
        }
        List<String> photos = new ArrayList<>();
        for (String name : u.album) photos.add(fileUrl(server, "album/" + u.id + "_" + name));
        boolean online = s.online(u);
        return map("a", u.id, "b", u.nickname, "c", fileUrl(server, u.avatar), "d", u.age, "e", u.sex,
                "f", u.city, "g", u.sign, "h", 0, "i", "", "j", 0, "k", u.vip > 0,
                "l", "", "m", 0, "p", "", "n", u.sign, "o", "", "q", fileUrl(server, u.avatar), "r", "",
                "s", photos, "t", dynamics, "u", s.fans(u.id), "v", "", "w", online, "x", false,
                "province", u.city, "accost", !s.set(s.greets, viewer).contains(u.id),
                "wellChosenVideoUrl", fileUrl(server, u.videoCover), "bannerList", Collections.emptyList(),
                "videoCoverPath", fileUrl(server, u.videoCover), "height", 0, "income", "", "job", "",
                "address", u.city, "onlineState", online ? "在线" : "离线",
                "voiceUrl", fileUrl(server, u.voiceSign), "voiceTime", u.voiceTime, "better", false);
    }
}
