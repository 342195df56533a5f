// Stand-in for the app's backend server (not available): coins, gifts, recharge goods and (unpaid) orders,
// daily sign-in and tasks, guards, call records and the TV-wall gift shout-outs.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static backend.Reply.map;

final class PayApi {
    static final int SIGN_REWARD = 20;
    /** One guard period: its price in coins and its days. */
    static final int GUARD_PRICE = 1000, GUARD_DAYS = 7;
    static final long TV_SECONDS = 60;

    private PayApi() {
    }

    static void register(Map<String, StandInServer.Handler> h, Store s, StandInServer server) {
        h.put("getGiftList", r -> {
            Store.User u = s.user(r.l("a"));
            if (u == null) return Api.noUser();
            List<Map<String, Object>> gifts = new ArrayList<>();
            for (Store.Gift g : s.gifts) {
                gifts.add(map("a", g.id, "b", "1:" + g.price, "c", g.name, "d", Arrays.asList(1, 10, 66, 99), "e", 1,
                        "f", server.baseUrl() + "files/gift/", "g", "1", "h", ""));
            }
            return Reply.ok(map("a", gifts, "b", u.gold + u.bonusGold));
        });
        h.put("sendGift", r -> sendGift(s, r));
        h.put("getUserPackage", r -> {
            Store.User u = s.user(r.l("a"));
            if (u == null) return Api.noUser();
            List<Long> visitors = new ArrayList<>(s.visitors.getOrDefault(u.id, new java.util.LinkedHashMap<>()).keySet());
            Store.User last = visitors.isEmpty() ? null : s.user(visitors.get(visitors.size() - 1));
            return Reply.ok(map("a", u.gold, "c", visitors.size(), "d", u.gold, "e", u.bonusGold, "f", true,
                    "g", System.currentTimeMillis(), "i", !visitors.isEmpty(), "j", false, "k", 0,
                    "visitorName", last == null ? "" : last.nickname));
        });
        // b 1: the VIP packages (c = days), otherwise the coin goods
        h.put("getRechargeInfo", r -> {
            Store.User u = s.user(r.l("a"));
            if (u == null) return Api.noUser();
            List<Map<String, Object>> goods = new ArrayList<>();
            for (Store.Goods g : s.goods) {
                if (g.vip != (r.i("b") == 1)) continue;
                boolean first = g.first && !boughtBefore(s, u.id, g.id);
                goods.add(map("a", g.id, "c", g.coins, "d", g.rmb, "e", first, "g", first ? g.bonus : 0, "i", g.id == 2 || g.id == 101 ? 1 : 0));
            }
            return Reply.ok(map("a", goods, "b", u.gold, "c", u.bonusGold, "d", 0));
        });
        h.put("saveOrders", r -> order(s, r, false));
        h.put("saveOrderGift", r -> order(s, r, true));
        h.put("orderState", r -> {
            Store.Order o = s.orders.get(r.s("b"));
            if (o == null || o.userId != r.l("a")) return Reply.fail(1, "订单不存在");
            return o.paid ? Reply.ok(map("a", 1, "b", o.id), "支付成功") : Reply.fail(1, "订单未支付");
        });
        h.put("requestDaySign", r -> {
            Store.User u = s.user(r.l("a"));
            if (u == null) return Api.noUser();
            long today = System.currentTimeMillis() / 86_400_000L;
            if (u.lastSignDay == today) return Reply.fail(1, "今天已经签到过了");
            u.signDays = u.lastSignDay == today - 1 ? u.signDays % 7 + 1 : 1;
            u.lastSignDay = today;
            u.bonusGold += (long) SIGN_REWARD * u.signDays;
            return Reply.ok(null, "签到成功，获得" + SIGN_REWARD * u.signDays + "金币");
        });
        h.put("getTaskInfo", r -> {
            Store.User u = s.user(r.l("a"));
            if (u == null) return Api.noUser();
            long today = System.currentTimeMillis() / 86_400_000L;
            boolean signed = u.lastSignDay == today;
            int done = signed || u.lastSignDay == today - 1 ? u.signDays : 0;
            List<String> days = new ArrayList<>();
            for (int d = 1; d <= 7; d++) days.add(d + ":" + SIGN_REWARD * d);
            // the new-user gift pack (d) and the return reward (j, k title, l text) are told once
            List<String> gift = u.newUserGift;
            String[] back = u.returnReward;
            u.newUserGift = new ArrayList<>();
            u.returnReward = null;
            return Reply.ok(map("a", false, "b", map("a", !signed, "b", days, "c", done, "d", signed),
                    "c", map("a", u.gold + u.bonusGold, "b", new ArrayList<>()), "d", map("a", !gift.isEmpty(), "c", gift),
                    "g", !signed, "h", u.vip > 0, "i", u.vip == 2, "j", back != null,
                    "k", back == null ? "" : back[0], "l", back == null ? "" : back[1]));
        });
        h.put("getTVNotifyContent", r -> Reply.ok(tvItems(s, server)));
        h.put("getBarrageNotifyContent", r -> Reply.ok(tvItems(s, server)));
        // c periods of GUARD_DAYS; a running guard is extended
        h.put("openGuard", r -> {
            Store.User me = s.user(r.l("a")), t = s.user(r.l("b"));
            if (me == null || t == null || me.id == t.id) return Api.noUser();
            int periods = Math.max(1, r.i("c"));
            if (!pay(me, (long) GUARD_PRICE * periods)) return Reply.fail(3, "金币不足，请先充值");
            Store.Guard g = s.guard(me.id, t.id);
            if (g == null) {
                g = new Store.Guard();
                g.guardian = me.id;
                g.guarded = t.id;
                g.start = g.until = System.currentTimeMillis();
                s.guards.add(g);
            }
            g.until += periods * GUARD_DAYS * 86_400_000L;
            return Reply.ok(null, "守护成功");
        });
        // user a turns down the guard of user b
        h.put("rejectGuard", r -> {
            Store.Guard g = s.guard(r.l("b"), r.l("a"));
            if (g == null) return Reply.fail(1, "没有该守护");
            s.guards.remove(g);
            return Reply.ok(null);
        });
        // female: who guards her; male: whom he guards
        h.put("getGuardList", r -> {
            Store.User me = s.user(r.l("a"));
            if (me == null) return Api.noUser();
            List<Map<String, Object>> all = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (Store.Guard g : s.guards) {
                if (g.until <= now || (me.sex == 0 ? g.guarded : g.guardian) != me.id) continue;
                Store.User o = s.user(me.sex == 0 ? g.guardian : g.guarded);
                if (o != null) all.add(0, map("a", o.id, "b", o.nickname, "c", Api.fileUrl(server, o.avatar),
                        "d", "剩余" + ((g.until - now + 86_399_999L) / 86_400_000L) + "天"));
            }
            return Reply.ok(map("a", Api.page(all, r.i("b")), "b", Api.pages(all.size())));
        });
        // the heartbeat of a connected call (VideoCall: the user, the other side, the call type) is refused when
        // either side is unknown; calls are recorded at getIntimacy
        h.put("heartbeat1v1", r -> s.user(r.l("a")) == null || s.user(r.l("b")) == null ? Api.noUser() : Reply.ok(null));
        h.put("getCallRecordList", r -> {
            long me = r.l("a");
            List<Map<String, Object>> all = new ArrayList<>();
            for (long[] c : s.calls) {
                Store.User other = s.user(c[0] == me ? c[1] : c[1] == me ? c[0] : -1);
                if (other != null) all.add(0, map("b", other.id, "c", other.nickname, "d", Api.fileUrl(server, other.avatar),
                        "e", Api.date(c[2], "yyyy-MM-dd HH:mm")));
            }
            return Reply.ok(map("a", Api.page(all, r.i("b")), "c", Api.pages(all.size())));
        });
        h.put("weekCallDetail", r -> Reply.ok(map()));
        h.put("updateChatV2", r -> Reply.ok(null));
    }

    /** Takes coins, given coins first; false (nothing taken) when the two balances are short. */
    static boolean pay(Store.User u, long coins) {
        if (u.gold + u.bonusGold < coins) return false;
        long fromBonus = Math.min(u.bonusGold, coins);
        u.bonusGold -= fromBonus;
        u.gold -= coins - fromBonus;
        u.spent += coins;
        return true;
    }

    /** b "giftId:count" entries, c the receiver, d the charge source. */
    private static Reply sendGift(Store s, Req r) {
        Store.User me = s.user(r.l("a")), to = s.user(r.l("c"));
        if (me == null || to == null) return Api.noUser();
        if (s.blocked(to.id, me.id)) return Reply.fail(1, "对方已将你拉黑");
        Store.Gift gift = null;
        int count = 0;
        long total = 0;
        for (String entry : r.strings("b")) {
            String[] p = entry.split(":");
            int id = UserApi.toInt(p[0]), n = p.length > 1 ? Math.max(1, UserApi.toInt(p[1])) : 1;
            for (Store.Gift g : s.gifts) {
                if (g.id != id) continue;
                gift = g;
                count += n;
                total += (long) g.price * n;
            }
        }
        if (gift == null) return Reply.fail(1, "礼物不存在");
        if (!pay(me, total)) return Reply.fail(3, "金币不足，请先充值");
        to.received += total;
        s.addIntimacy(me.id, to.id, Math.max(1, total / 10));
        s.giftEvents.add(new Object[]{me.id, to.id, gift, count, System.currentTimeMillis()});
        return Reply.ok(map("a", me.gold + me.bonusGold, "b", UserApi.level(me.spent), "c", count, "d", gift.price,
                "e", r.i("d"), "f", 0L, "g", gift.name), "赠送成功");
    }

    /** An unpaid order is paid: coin goods add their coins (and the bonus of a first purchase) to the balance. */
    static boolean markPaid(Store s, String orderId) {
        Store.Order o = s.orders.get(orderId);
        Store.User u = o == null || o.paid ? null : s.user(o.userId);
        if (u == null) return false;
        for (Store.Goods g : s.goods) {
            if (g.id != o.goodsId || g.vip) continue;
            if (g.first && !boughtBefore(s, u.id, g.id)) u.bonusGold += g.bonus;
            u.gold += g.coins;
        }
        o.paid = true;
        return true;
    }

    private static boolean boughtBefore(Store s, long userId, int goodsId) {
        for (Store.Order o : s.orders.values()) if (o.userId == userId && o.goodsId == goodsId && o.paid) return true;
        return false;
    }

    /** b goods id, c pay model (11 WeChat, 15 Alipay). The order stays unpaid: no payment service confirms it. */
    private static Reply order(Store s, Req r, boolean gift) {
        Store.User u = s.user(r.l("a"));
        if (u == null) return Api.noUser();
        Store.Goods goods = null;
        for (Store.Goods g : s.goods) if (g.id == r.i("b")) goods = g;
        if (goods == null) return Reply.fail(1, "商品不存在");
        if (r.i("c") != 11 && r.i("c") != 15) return Reply.fail(1, "不支持的支付方式");
        Store.Order o = new Store.Order();
        o.id = String.valueOf(s.nextOrderId++);
        o.userId = u.id;
        o.goodsId = goods.id;
        o.payType = r.i("c");
        o.gift = gift;
        o.amount = goods.rmb;
        s.orders.put(o.id, o);
        String orderString = "out_trade_no=" + o.id + "&total_amount=" + goods.rmb + "&subject=" + goods.coins + "金币";
        return Reply.ok(map("a", Integer.parseInt(o.id), "c", orderString, "d", o.amount, "e", false));
    }

    /** Gifts of the last minute, oldest first, each with the seconds it is still shown. */
    private static List<Map<String, Object>> tvItems(Store s, StandInServer server) {
        List<Map<String, Object>> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Object[] e : s.giftEvents) {
            long left = TV_SECONDS - (now - (Long) e[4]) / 1000;
            Store.User from = s.user((Long) e[0]), to = s.user((Long) e[1]);
            Store.Gift g = (Store.Gift) e[2];
            if (left <= 0 || from == null || to == null) continue;
            out.add(map("s1", from.nickname, "s2", "送给", "s3", to.nickname, "s4", g.name + "x" + e[3], "subtitle", "",
                    "icon1", Api.fileUrl(server, from.avatar), "icon2", server.baseUrl() + "files/gift/" + g.id + ".png", "ttl", left));
        }
        return out;
    }
}
