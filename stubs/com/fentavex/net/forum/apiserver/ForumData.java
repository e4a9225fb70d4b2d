/* Part of the stand-in for the forum's API server (ForumApiServer): everything that server knows, kept in memory
 * for as long as it runs: users with their login tokens and follows, the codes sent to phones and mail
 * addresses, forums (plates) with their threads, replies, likes and collections, pai posts with likes and replies,
 * the orders to pay, and the server's settings, home columns, ads and activities. It starts with a few plain
 * entries. */
package com.fentavex.net.forum.apiserver;

import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

class ForumData {

    static class User {
        int uid;
        String username;
        String password;
        /**
         * The pay password as the app sends it, "" until it is set with a code (wallet/find-payment-key).
         */
        String payKey = "";
        String phone = "";
        String email = "";
        int gender;
        String avatar;
        String sign = "";
        /**
         * yyyy-MM-dd, or "" while not given.
         */
        String birthday = "";
        String rewardText = "";
        /**
         * The user's balance, in fen (hundredths of a yuan).
         */
        long balance;
        /**
         * The login token that calls needing a login carry; a new login replaces it.
         */
        String token;
        /**
         * The password of the user's chat account.
         */
        String chatToken = UUID.randomUUID().toString().replace("-", "");
        boolean admin;
        int joinedMeet;
        int groups;
        final Set<Integer> following = new LinkedHashSet<>();
        /**
         * The remark names the user gave other users (user/memo), by their uid.
         */
        final Map<Integer, String> memos = new HashMap<>();
        /**
         * The background of the user's home page, 1 to 12 of the app's own; 0 for the first, as none was picked.
         */
        int cover;
        /**
         * Where the user last looked for people nearby, {longitude, latitude}, and when; null while unknown or
         * cleared.
         */
        double[] place;
        long placedAt;
        /**
         * The newest message the user cleared, by kind of message (user/message-list's type).
         */
        final Map<Integer, Integer> messagesCleared = new HashMap<>();
    }

    static class Forum {
        int fid;
        String name;
        /**
         * The group the forum is listed under, or the forum it is a sub-forum of.
         */
        int parent;
        final Set<Integer> followers = new LinkedHashSet<>();
        /**
         * The forum's thread types: their names by typeid.
         */
        final Map<Integer, String> types = new LinkedHashMap<>();
    }

    /**
     * A special topic (subject/index): its name and summary, and the forums whose threads are its tags' lists.
     */
    static class Subject {
        int sid;
        String name;
        String desc;
        final List<Integer> fids = new ArrayList<>();
    }

    static class Reply {
        int id;
        int uid;
        /**
         * The reply this one answers, 0 for none.
         */
        int replyTo;
        String content;
        long created = System.currentTimeMillis();
    }

    /**
     * A thread of a forum, or, with fid 0, a pai post.
     */
    static class Post {
        int id;
        int fid;
        /**
         * The thread type of the forum that the thread is in, 0 for none.
         */
        int typeid;
        int uid;
        String title;
        String content;
        long created;
        int views;
        final Set<Integer> likes = new LinkedHashSet<>();
        final Set<Integer> collectors = new HashSet<>();
        final List<Reply> replies = new ArrayList<>();
        /**
         * The pictures of a pai post, as the app sent them: {url, w, h}.
         */
        final List<JSONObject> attaches = new ArrayList<>();
        /**
         * The video of a pai post, as the app sent it ({url, w, h}), with the address of its file; null for none.
         */
        JSONObject video;
    }

    /**
     * Something bought: a recharge, gold, a cash reward or a red packet, open until it is paid or closed.
     */
    static class Order {
        int id;
        int uid;
        String title;
        String amount;
        /**
         * "open", "closed"; "paid" only once the payment service confirms, which never happens here.
         */
        String status = "open";
        /**
         * The result the app last reported from its payment SDK, -1 for none.
         */
        int reported = -1;
        /**
         * The gold that a purchase of gold brings once paid; 0 for any other order.
         */
        int gold;
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    /**
     * The account of a third-party login, by "platform:openId".
     */
    final Map<String, Integer> thirdLogins = new HashMap<>();
    /**
     * The last code sent to each phone or mail address, until it is checked.
     */
    final Map<String, String> sentCodes = new HashMap<>();
    /**
     * The addresses whose code was checked, until an account is registered with them.
     */
    final Set<String> verified = new HashSet<>();
    final List<Forum> forums = new ArrayList<>();
    /**
     * The groups that list the forums (forum/forums).
     */
    final List<Forum> forumGroups = new ArrayList<>();
    /**
     * The special topics, by sid less one.
     */
    final List<Subject> subjects = new ArrayList<>();
    /**
     * Threads and pai posts, newest last.
     */
    final List<Post> threads = new ArrayList<>();
    final List<Post> pais = new ArrayList<>();
    /**
     * The orders, by id less one.
     */
    final List<Order> orders = new ArrayList<>();
    /**
     * The reports users sent: what was reported (the params of the call), its kind, by whom and when.
     */
    final List<JSONObject> reports = new ArrayList<>();

    /**
     * The settings every start loads (home/base-setting), the home columns and the ads.
     */
    final JSONObject settings = new JSONObject();
    final List<JSONObject> columns = new ArrayList<>();
    final List<JSONObject> startAds = new ArrayList<>();
    final List<JSONObject> globalAds = new ArrayList<>();
    /**
     * The site's activities (home/activities): a title, a cover and the app's link to what it is about.
     */
    final List<JSONObject> activities = new ArrayList<>();
    /**
     * The newest release of the app; older versions are offered it.
     */
    final JSONObject release = new JSONObject();
    /**
     * 1 makes registration ask for a picture code; this server has none to show.
     */
    int imageCodeOpen = 0;
    int maxGroups = 3;

    private final Random random = new Random();
    private int nextId = 1;

    ForumData(String baseUrl) {
        User admin = addUser("admin", UUID.randomUUID().toString(), "", "");
        admin.admin = true;
        admin.avatar = ForumApiServer.imageUrl(baseUrl, "avatar");
        Forum news = addForum("站务公告");
        addForum("灌水闲聊");
        news.types.put(1, "新人");
        news.types.put(2, "版规");
        Post welcome = addThread(news.fid, admin.uid, "欢迎来到论坛", "新人报到请在这里回帖。");
        welcome.typeid = 1;
        addThread(news.fid, admin.uid, "论坛版规", "请文明发言。").typeid = 2;
        addPai(admin.uid, "今天天气不错");

        settings.fluentPut("admin_uid", admin.uid).fluentPut("admin_username", admin.username)
                .fluentPut("service_uid", admin.uid).fluentPut("default_fid", news.fid)
                .fluentPut("default_fname", news.name).fluentPut("default_national_country", "中国")
                .fluentPut("default_national_prefix", "86").fluentPut("open_phone_reg", 1)
                .fluentPut("gold_name", "金币").fluentPut("max_image_count", 9).fluentPut("open_create_group", 1)
                .fluentPut("open_pay", 1).fluentPut("open_buy_gold", 1)
                .fluentPut("allow_domains", Collections.singletonList(URI.create(baseUrl).getHost()));
        columns.add(new JSONObject().fluentPut("col_id", 1).fluentPut("col_name", "首页").fluentPut("col_type", 1));
        long now = System.currentTimeMillis() / 1000;
        startAds.add(new JSONObject().fluentPut("type", 0)
                .fluentPut("attach_url", ForumApiServer.imageUrl(baseUrl, "start-ad")).fluentPut("direct", "")
                .fluentPut("show_time", 3000).fluentPut("is_full_screen", 0).fluentPut("is_ad", 1)
                .fluentPut("start_time", now - 86400).fluentPut("end_time", now + 30 * 86400));
        release.fluentPut("version_code", 1).fluentPut("version_name", "1.0.0").fluentPut("url", "")
                .fluentPut("content", "");
        Forum group = addForum("社区");
        forums.remove(group);
        forumGroups.add(group);
        for (Forum forum : forums) {
            forum.parent = group.fid;
        }
        Subject guide = new Subject();
        guide.sid = subjects.size() + 1;
        guide.name = "新人指南";
        guide.desc = "初来乍到，先看看论坛的公告和大家的闲聊。";
        guide.fids.addAll(Arrays.asList(news.fid, forums.get(1).fid));
        subjects.add(guide);
        activities.add(new JSONObject().fluentPut("title", "新人报到").fluentPut("direct", ContentEndpoints.THREAD_LINK
                + welcome.id).fluentPut("cover", ForumApiServer.imageUrl(baseUrl, "subject")));
        activities.add(new JSONObject().fluentPut("title", guide.name).fluentPut("direct", "forum://zhuanti/?sid="
                + guide.sid).fluentPut("cover", ForumApiServer.imageUrl(baseUrl, "subject")));
    }

    User addUser(String username, String password, String phone, String email) {
        User user = new User();
        user.uid = nextId++;
        user.username = username;
        user.password = password;
        user.phone = phone;
        user.email = email;
        users.put(user.uid, user);
        return user;
    }

    Forum addForum(String name) {
        Forum forum = new Forum();
        forum.fid = nextId++;
        forum.name = name;
        forums.add(forum);
        return forum;
    }

    Post addThread(int fid, int uid, String title, String content) {
        Post thread = newPost(uid, content);
        thread.fid = fid;
        thread.title = title;
        threads.add(thread);
        return thread;
    }

    Post addPai(int uid, String content) {
        Post pai = newPost(uid, content);
        pais.add(pai);
        return pai;
    }

    private Post newPost(int uid, String content) {
        Post post = new Post();
        post.id = nextId++;
        post.uid = uid;
        post.content = content;
        post.created = System.currentTimeMillis();
        return post;
    }

    Reply addReply(Post post, int uid, int replyTo, String content) {
        Reply reply = new Reply();
        reply.id = nextId++;
        reply.uid = uid;
        reply.replyTo = replyTo;
        reply.content = content;
        post.replies.add(reply);
        return reply;
    }

    Order addOrder(User user, String title, double amount) {
        Order order = new Order();
        order.id = orders.size() + 1;
        order.uid = user.uid;
        order.title = title;
        order.amount = String.format(Locale.US, "%.2f", amount);
        orders.add(order);
        return order;
    }

    /**
     * Whether what the order pays for stands: no order (0) is needed, or it is paid.
     */
    boolean settled(int orderId) {
        return orderId == 0 || orders.get(orderId - 1).status.equals("paid");
    }

    /**
     * The user whose name, phone or mail address is the account, or null.
     */
    User findAccount(String account) {
        if (account == null || account.isEmpty()) {
            return null;
        }
        for (User user : users.values()) {
            if (account.equalsIgnoreCase(user.username) || account.equals(user.phone)
                    || account.equalsIgnoreCase(user.email)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Gives the user a new login token, which ends the login of any other device.
     */
    String login(User user) {
        user.token = UUID.randomUUID().toString().replace("-", "");
        return user.token;
    }

    /**
     * The user whose id and login token these are, or null.
     */
    User session(String userId, String token) {
        try {
            User user = users.get(Integer.parseInt(userId));
            return user != null && user.token != null && user.token.equals(token) ? user : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    void sendCode(String address) {
        sentCodes.put(address, String.format("%06d", random.nextInt(1000000)));
    }

    Forum forum(int fid) {
        for (Forum forum : forums) {
            if (forum.fid == fid) {
                return forum;
            }
        }
        return null;
    }

    static Post find(List<Post> posts, int id) {
        for (Post post : posts) {
            if (post.id == id) {
                return post;
            }
        }
        return null;
    }

    static Reply findReply(Post post, int id) {
        for (Reply reply : post.replies) {
            if (reply.id == id) {
                return reply;
            }
        }
        return null;
    }

    int followers(User user) {
        int count = 0;
        for (User other : users.values()) {
            if (other.following.contains(user.uid)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Experience: 2 for each thread or pai post, 1 for each reply.
     */
    int experience(User user) {
        int points = 0;
        for (List<Post> posts : Arrays.asList(threads, pais)) {
            for (Post post : posts) {
                points += post.uid == user.uid ? 2 : 0;
                for (Reply reply : post.replies) {
                    points += reply.uid == user.uid ? 1 : 0;
                }
            }
        }
        return points;
    }
}
