// Stand-in for the app's backend server (not available): its state, kept in memory.
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    static final SecureRandom RANDOM = new SecureRandom();

    static final class User {
        long id;
        String phone = "";
        String nickname = "";
        int sex;            // 0 female, 1 male
        String avatar = "";
        String sign = "";
        int age = 22;
        String birthday = "";   // "yyyy-MM-dd"
        String city = "";
        String token = "";
        long gold;          // coins
        int vip;            // 0 none, 1 vip, 2 svip
        int banned;         // 0, or the code answered to this user (2 kicked, 7 banned)
        String voiceSign = "";
        int voiceTime;
        String lat = "", lon = "";
        int syncHello, authHello, showLocation = 1, hideLev, disturb, spare; // updateSayHello switches b..g
        int huaweiAuth;
        int logout;         // 1 when the account is applied for deletion
        long lastSignDay = -1;
        int signDays;
        long bonusGold;     // given coins (rewards), usable for gifts and calls
        long spent, received; // coins spent on gifts / gift value received (wealth and charm levels)
        String videoCover = "";
        String contactPhone = "", contactWechat = "";
        List<String[]> hellos = new ArrayList<>();            // greeting texts {id, text}
        int videoPrice = 60, voicePrice = 30; // coins a minute
        List<String> album = new ArrayList<>();               // file names under files/album/<id>_
        Map<String, Object> base = new LinkedHashMap<>();     // detail profile, EditUserBaseInfo letters
        long lastSeen;
        long created = System.currentTimeMillis();
        String newFriendUrl = "";                             // the new-friend reward page told on the home lists
        List<String> newUserGift = new ArrayList<>();         // gifts of the new-user pack, told once at the next task query
        String[] returnReward;                                // {title, text} of the return reward, told once
    }

    static final class Post {
        String id;
        long owner;
        int type;           // 2 pictures, 3 video
        String content = "";
        List<String> media = new ArrayList<>();
        List<String> covers = new ArrayList<>();
        long time;
        Set<Long> likes = new LinkedHashSet<>();
        int reads;
    }

    static final class Report {
        long id;
        long reporter, target;
        String reason = "", desc = "", images = "", result = "";
        int state;          // 0 in progress, 1 handled
        long time;
    }

    static final class Gift {
        int id;
        String name;
        int price;
    }

    static final class Goods {
        int id, coins, rmb, bonus; // coins: the VIP days for a VIP package
        boolean first, vip;
    }

    static final class Guard {
        long guardian, guarded, start, until;
    }

    static final class Order {
        String id;
        long userId;
        int goodsId, payType;
        boolean gift, paid;
        float amount;
    }

    static final class Release {
        String version, desc;
        boolean force;
    }

    static final class Banner {
        String title = "", picture = "", link = "";  // picture a file key under files/ or an address
        long expires;       // ms: the advert's end
    }

    Release release;        // the newest published app version, null = none
    Banner advert;          // the splash advert, null = none
    final Map<String, List<Banner>> banners = new HashMap<>(); // place ("home", "messages") -> its banners
    long nextUserId = 100001, nextReportId = 1, nextPostId = 1, nextOrderId = 1, nextHelloId = 1;
    int nextGiftId = 1;
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> userByPhone = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> weChatCodes = new HashMap<>();  // one-time WeChat auth code -> WeChat account
    final Map<String, Long> userByWeChat = new HashMap<>();
    final Map<Long, Set<Long>> follows = new HashMap<>();   // follower -> followed
    final Map<Long, Set<Long>> blacklist = new HashMap<>(); // owner -> blocked
    final Map<String, Long> intimacy = new HashMap<>();     // "small_big" -> degrees
    final Map<Long, LinkedHashMap<Long, Long>> visitors = new HashMap<>(); // viewed -> viewer -> last visit, oldest first
    final Map<Long, Set<Long>> greets = new HashMap<>();    // greeter -> greeted
    final List<Guard> guards = new ArrayList<>();
    final Map<String, Integer> messages = new HashMap<>();  // "from_to" -> messages sent
    final List<long[]> calls = new ArrayList<>();           // {caller, callee, time}
    final List<Object[]> giftEvents = new ArrayList<>();    // {from, to, Gift, count, time}
    final List<Post> posts = new ArrayList<>();
    final List<Report> reports = new ArrayList<>();
    final List<Gift> gifts = new ArrayList<>();
    final List<Goods> goods = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    boolean videoMatch;     // the video-date match is open

    Store() {
        String[][] gifts = {{"玫瑰", "10"}, {"爱心", "52"}, {"棒棒糖", "99"}, {"跑车", "1314"}};
        for (String[] g : gifts) addGift(g[0], Integer.parseInt(g[1]));
        // the recharge catalogue: rmb -> coins (10 coins a yuan), the first purchase of each gives a bonus
        int[] rmb = {6, 30, 68, 128, 328, 648};
        for (int i = 0; i < rmb.length; i++) {
            Goods g = new Goods();
            g.id = i + 1;
            g.rmb = rmb[i];
            g.coins = rmb[i] * 10;
            g.first = true;
            g.bonus = rmb[i] * 2;
            goods.add(g);
        }
        // VIP packages: days for yuan
        int[][] vip = {{30, 30}, {90, 78}, {365, 268}};
        for (int i = 0; i < vip.length; i++) {
            Goods g = new Goods();
            g.id = 101 + i;
            g.coins = vip[i][0];
            g.rmb = vip[i][1];
            g.vip = true;
            goods.add(g);
        }
    }

    void visit(long viewer, long viewed) {
        LinkedHashMap<Long, Long> m = visitors.computeIfAbsent(viewed, k -> new LinkedHashMap<>());
        m.remove(viewer);
        m.put(viewer, System.currentTimeMillis());
    }

    /** The active guard of guardian over guarded, or null. */
    Guard guard(long guardian, long guarded) {
        for (Guard g : guards) {
            if (g.guardian == guardian && g.guarded == guarded && g.until > System.currentTimeMillis()) return g;
        }
        return null;
    }

    Gift addGift(String name, int price) {
        Gift g = new Gift();
        g.id = nextGiftId++;
        g.name = name;
        g.price = price;
        gifts.add(g);
        return g;
    }

    User user(long id) {
        return users.get(id);
    }

    User newUser(String phone, String nickname, int sex, String avatar) {
        User u = new User();
        u.id = nextUserId++;
        u.phone = phone == null ? "" : phone;
        u.nickname = nickname == null || nickname.isEmpty() ? "用户" + u.id : nickname;
        u.sex = sex;
        u.avatar = avatar == null ? "" : avatar;
        users.put(u.id, u);
        if (!u.phone.isEmpty()) userByPhone.put(u.phone, u.id);
        return u;
    }

    static String newToken() {
        return Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
    }

    Set<Long> set(Map<Long, Set<Long>> m, long key) {
        return m.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    boolean follows(long a, long b) {
        return set(follows, a).contains(b);
    }

    boolean blocked(long owner, long other) {
        return set(blacklist, owner).contains(other);
    }

    static String pair(long a, long b) {
        return Math.min(a, b) + "_" + Math.max(a, b);
    }

    long intimacy(long a, long b) {
        return intimacy.getOrDefault(pair(a, b), 0L);
    }

    void addIntimacy(long a, long b, long degrees) {
        intimacy.merge(pair(a, b), degrees, Long::sum);
    }

    int fans(long id) {
        int n = 0;
        for (Set<Long> s : follows.values()) if (s.contains(id)) n++;
        return n;
    }

    boolean online(User u) {
        return System.currentTimeMillis() - u.lastSeen < 5 * 60_000L;
    }
}
