// Stand-in for the app's backend server (not available): follows, blacklist, greetings, chat-message reports,
// relation lists, posts and likes, reports, contact details.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static backend.Reply.map;

final class SocialApi {
    private SocialApi() {
    }

    static void register(Map<String, StandInServer.Handler> h, Store s, StandInServer server) {
        h.put("follow", r -> AccountApi.update(s, r, me -> {
            for (long id : r.longs("b")) if (id != me.id && s.user(id) != null) s.set(s.follows, me.id).add(id);
        }));
        h.put("cancelFollow", r -> AccountApi.update(s, r, me -> s.set(s.follows, me.id).remove(r.l("b"))));
        // toggles: a blacklisted user is taken off the list
        h.put("addBlackList", r -> {
            long me = r.l("a"), other = r.l("b");
            if (s.user(me) == null || s.user(other) == null) return Api.noUser();
            if (s.set(s.blacklist, me).remove(other)) return Reply.ok(null, "已取消拉黑");
            s.set(s.blacklist, me).add(other);
            s.set(s.follows, me).remove(other);
            return Reply.ok(null, "已拉黑");
        });
        h.put("interact", r -> {
            Store.User me = s.user(r.l("a")), t = s.user(r.l("b"));
            if (me == null || t == null) return Api.noUser();
            if (s.blocked(t.id, me.id)) return Reply.fail(1, "对方已将你拉黑");
            s.set(s.greets, me.id).add(t.id);
            return Reply.ok(null, me.sex == 1 ? "搭讪成功" : "拍一拍成功");
        });
        h.put("sendchatuplist2", r -> greet(s, r));
        // a female greets with one of her greetings: c a voice greeting id, d a text greeting id (getmyHelloContentListV2)
        h.put("sendchatuplistV4", r -> {
            Store.User me = s.user(r.l("a"));
            if (me == null) return Api.noUser();
            boolean known = false;
            for (String[] t : me.hellos) known |= t[0].equals(r.s("d"));
            return known ? greet(s, r) : Reply.fail(1, "请选择打招呼的内容");
        });
        h.put("sendAutoHelloInfo", r -> greet(s, r));
        h.put("getRelationList", r -> relations(s, server, r));
        h.put("sendImMessageV2", r -> {
            Store.User me = s.user(r.l("a")), t = s.user(r.l("b"));
            if (me == null || t == null) return Api.noUser();
            if (s.blocked(t.id, me.id)) return Reply.fail(1, "对方已将你拉黑，消息发送失败");
            int count = s.messages.merge(me.id + "_" + t.id, 1, Integer::sum);
            s.addIntimacy(me.id, t.id, 1);
            return Reply.ok(map("e", s.intimacy(me.id, t.id), "g", -1, "h", 0, "i", count));
        });
        // c text, d media (';'-joined file keys; the video for type 3), e the video cover
        h.put("sendDynamicImg", r -> publish(s, r));
        h.put("publishDynamicVideo", r -> publish(s, r));
        h.put("requestPersonaDynamic", r -> {
            Store.User me = s.user(r.l("a")), t = s.user(r.l("b"));
            if (me == null || t == null) return Api.noUser();
            List<Store.Post> all = new ArrayList<>();
            for (Store.Post p : s.posts) if (p.owner == t.id) all.add(0, p);
            List<Map<String, Object>> page = new ArrayList<>();
            for (Store.Post p : Api.page(all, r.i("c"))) {
                if (p.owner != me.id) p.reads++;
                page.add(post(s, server, p, t, me.id));
            }
            return Reply.ok(map("a", page, "b", Math.max(1, r.i("c")), "c", Api.pages(all.size())));
        });
        // c 1 like, 2 unlike
        h.put("getlikeDynamic", r -> {
            for (Store.Post p : s.posts) {
                if (!p.id.equals(r.s("b"))) continue;
                if (r.i("c") == 1) p.likes.add(r.l("a"));
                else p.likes.remove(r.l("a"));
                return Reply.ok(null);
            }
            return Reply.fail(1, "动态不存在");
        });
        h.put("getReportInfo", r -> reports(s, r));
        h.put("askContactDetails", r -> s.user(r.l("b")) == null ? Api.noUser() : Reply.ok(null, "已邀请对方填写联系方式"));
        // b the user whose contact details are asked for; c 1 phone, 2 WeChat, else both (data: the text)
        h.put("viewContactDetails", r -> {
            Store.User t = s.user(r.l("b"));
            if (t == null) return Api.noUser();
            String phone = r.i("c") == 2 || t.contactPhone.isEmpty() ? "" : "手机号：" + t.contactPhone;
            String wechat = r.i("c") == 1 || t.contactWechat.isEmpty() ? "" : "微信：" + t.contactWechat;
            String text = (phone + " " + wechat).trim();
            return text.isEmpty() ? Reply.fail(1, "对方暂未填写联系方式") : Reply.ok(text, text);
        });
        // a agrees to exchange contact details with b: needs a's own details
        h.put("exchangeConnect", r -> {
            Store.User me = s.user(r.l("a"));
            if (me == null || s.user(r.l("b")) == null) return Api.noUser();
            if (me.contactPhone.isEmpty() && me.contactWechat.isEmpty()) return Reply.fail(1, "请先填写你的联系方式");
            return Reply.ok(null, "已同意交换联系方式");
        });
        // every user's posts, newest first, blacklisted users left out
        h.put("getdynamicPlaza", r -> {
            long me = r.l("a");
            if (s.user(me) == null) return Api.noUser();
            List<Store.Post> all = new ArrayList<>();
            for (Store.Post p : s.posts) if (!s.blocked(me, p.owner) && !s.blocked(p.owner, me)) all.add(0, p);
            List<Map<String, Object>> page = new ArrayList<>();
            for (Store.Post p : Api.page(all, r.i("b"))) page.add(post(s, server, p, s.user(p.owner), me));
            return Reply.ok(map("a", page, "b", Math.max(1, r.i("b")), "c", Api.pages(all.size())));
        });
    }

    private static Reply greet(Store s, Req r) {
        Store.User me = s.user(r.l("a"));
        if (me == null) return Api.noUser();
        int n = 0;
        for (long id : r.longs("b")) {
            if (s.user(id) == null || s.blocked(id, me.id)) continue;
            s.set(s.greets, me.id).add(id);
            n++;
        }
        return n == 0 ? Reply.fail(1, "打招呼失败") : Reply.ok(null, "已向" + n + "位用户打招呼");
    }

    /** b 1 friends (mutual follows), 2 following, 3 fans, 4 blacklist, 5 close friends (by intimacy). */
    private static Reply relations(Store s, StandInServer server, Req r) {
        long me = r.l("a");
        if (s.user(me) == null) return Api.noUser();
        List<Store.User> list = new ArrayList<>();
        for (Store.User u : s.users.values()) {
            if (u.id == me) continue;
            boolean in;
            switch (r.i("b")) {
                case 1: in = s.follows(me, u.id) && s.follows(u.id, me); break;
                case 2: in = s.follows(me, u.id); break;
                case 3: in = s.follows(u.id, me); break;
                case 4: in = s.blocked(me, u.id); break;
                default: in = s.intimacy(me, u.id) > 0 && !s.blocked(me, u.id);
            }
            if (in) list.add(u);
        }
        if (r.i("b") == 5) list.sort((x, y) -> Long.compare(s.intimacy(me, y.id), s.intimacy(me, x.id)));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.User u : Api.page(list, r.i("c"))) {
            out.add(map("a", u.id, "b", u.nickname, "c", Api.fileUrl(server, u.avatar), "d", (double) s.intimacy(me, u.id), "e", s.online(u)));
        }
        return Reply.ok(out);
    }

    private static Reply publish(Store s, Req r) {
        Store.User me = s.user(r.l("a"));
        if (me == null) return Api.noUser();
        List<String> media = UserApi.split(r.s("d"), ";");
        if (media.isEmpty() && r.s("c").trim().isEmpty()) return Reply.fail(1, "动态内容不能为空");
        Store.Post p = new Store.Post();
        p.id = String.valueOf(s.nextPostId++);
        p.owner = me.id;
        p.type = r.i("b");
        p.content = r.s("c");
        p.media = media;
        if (!r.s("e").isEmpty()) p.covers = Collections.singletonList(r.s("e"));
        p.time = System.currentTimeMillis();
        s.posts.add(p);
        return Reply.ok(null, "发布成功");
    }

    private static Map<String, Object> post(Store s, StandInServer server, Store.Post p, Store.User owner, long viewer) {
        List<String> media = new ArrayList<>(), covers = new ArrayList<>();
        for (String m : p.media) media.add(Api.fileUrl(server, m));
        for (String c : p.covers) covers.add(Api.fileUrl(server, c));
        return map("a", p.id, "b", p.type, "c", p.content, "d", media, "e", Api.date(p.time, "yyyy-MM-dd"), "g", covers,
                "h", String.valueOf(p.likes.size()), "i", p.reads, "k", Api.fileUrl(server, owner.avatar),
                "l", owner.nickname, "n", p.likes.contains(viewer), "p", owner.id);
    }

    /** b 1 the user's own reports, 2 reports against the user; newest first. */
    private static Reply reports(Store s, Req r) {
        long me = r.l("a");
        boolean mine = r.i("b") == 1;
        List<Map<String, Object>> all = new ArrayList<>();
        for (Store.Report rep : s.reports) {
            if ((mine ? rep.reporter : rep.target) != me) continue;
            Store.User other = s.user(mine ? rep.target : rep.reporter);
            all.add(0, map("b", other == null ? "" : other.nickname, "c", rep.state, "d", rep.desc,
                    "e", Api.date(rep.time, "yyyy-MM-dd HH:mm:ss"), "f", rep.images, "g", rep.reason, "h", rep.result));
        }
        int page = Math.max(1, r.i("c"));
        return Reply.ok(map("a", Api.page(all, page), "b", Api.pages(all.size()), "c", page));
    }
}
