/* Part of the stand-in for the forum's API server (ForumApiServer): the personal area. A user's home page (with its
 * background) and details, profile edits, character tags, greetings, follows, fans and their remark names, the
 * meet-friends profile, likes and their notices, the gifts sent between users and the popularity they give, rewards
 * and a post's reward ranking, the wallet (gold, balance, bills and their details, gold messages, withdrawal), orders
 * (kept in ForumData) and the shipping addresses. Payments never arrive here by themselves: gold and balance start at
 * nothing, and whatever is bought stays an open, unpaid order; gold bought or a recharge is added once its order is
 * marked paid. The balance is drawn to an Alipay account with the pay password. */
package com.fentavex.net.forum.apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.apiserver.ForumData.Order;
import com.fentavex.net.forum.apiserver.ForumData.Post;
import com.fentavex.net.forum.apiserver.ForumData.User;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.fentavex.net.forum.apiserver.ForumApiServer.BAD_INPUT;
import static com.fentavex.net.forum.apiserver.ForumApiServer.error;
import static com.fentavex.net.forum.apiserver.ForumApiServer.ok;

class MyEndpoints {

    static final int NO_SUCH_USER = 1100;
    static final int NOT_ENOUGH_GOLD = 815;
    static final long WEEK = 7 * 86400000L;
    static final int GOLD_A_YUAN = 10;
    static final String WALLET_PAGE = "wallet-records";
    static final String GOLD_PAGE = "my-gold";

    /**
     * What the personal area keeps of a user beyond ForumData.User.
     */
    static class Personal {
        String nickname = "";
        int gold;
        final List<JSONObject> tags = new ArrayList<>();
        final List<JSONObject> addresses = new ArrayList<>();
        /**
         * The changes of the gold (kind 1) and of the balance (kind 2), newest last, as the asset details ask for them.
         */
        final List<JSONObject> bills = new ArrayList<>();
        /**
         * The newest bill that the gold messages no longer show (message/list-gold-del).
         */
        int goldMessagesCleared;
        /**
         * The paid gold purchases already added to the gold.
         */
        final Set<Integer> creditedOrders = new HashSet<>();
        /**
         * The orders of the user's recharges (wallet/recharge).
         */
        final Set<Integer> recharges = new HashSet<>();
        /**
         * The meet-friends profile saved by meet/edit: its photos, declaration and avatar sync.
         */
        final List<JSONObject> photos = new ArrayList<>();
        String declaration = "";
        int syncAvatar;
        int lastPhotoId;
        String height = "";
        String weight = "";
        /**
         * The voice introduction saved by meet/edit: {url, txt, attach_time, status 1 (shown)}; url "" for none.
         */
        JSONObject audio = new JSONObject().fluentPut("url", "").fluentPut("txt", "").fluentPut("attach_time", 0)
                .fluentPut("status", 1);
    }

    /**
     * A gift sent: who to whom, which and how many, and when.
     */
    static class Gift {
        int from;
        int to;
        JSONObject kind;
        int num;
        long time;
        /**
         * Set once the receiver has exchanged the gift's value for gold.
         */
        boolean exchanged;
    }

    static void register(final ForumApiServer server) {
        final ForumData data = server.data;
        final Map<Integer, Personal> personal = new HashMap<>();
        final List<Gift> gifts = new ArrayList<>();
        // The greetings one may send, and the gifts one may give (gold a piece).
        final List<String> greetings = Arrays.asList("你好，很高兴认识你", "在吗？一起聊聊吧");
        final List<JSONObject> giftKinds = Arrays.asList(
                new JSONObject().fluentPut("gid", 1).fluentPut("name", "鲜花").fluentPut("gold", 0),
                new JSONObject().fluentPut("gid", 2).fluentPut("name", "跑车").fluentPut("gold", 100));
        final List<JSONObject> tags = new ArrayList<>();
        for (String name : new String[]{"开朗", "安静", "爱运动", "宅", "吃货"}) {
            tags.add(new JSONObject().fluentPut("id", tags.size() + 1).fluentPut("name", name));
        }
        for (JSONObject kind : giftKinds) {
            kind.fluentPut("cover", server.imageUrl("forum"));
        }

        server.serve("user/profile", false, call -> {
            User user = data.users.get(call.number("uid"));
            if (user == null) {
                return error(NO_SUCH_USER, "用户不存在");
            }
            Map<String, Integer> received = new HashMap<>();
            List<JSONObject> shown = new ArrayList<>();
            for (Gift gift : gifts) {
                if (gift.to == user.uid && !received.containsKey(gift.kind.getString("cover"))) {
                    received.put(gift.kind.getString("cover"), shown.size());
                    shown.add(new JSONObject().fluentPut("cover", gift.kind.getString("cover")).fluentPut("num", 0));
                }
                if (gift.to == user.uid) {
                    JSONObject item = shown.get(received.get(gift.kind.getString("cover")));
                    item.put("num", item.getIntValue("num") + gift.num);
                }
            }
            return ok(new JSONObject().fluentPut("uid", user.uid).fluentPut("username", user.username)
                    .fluentPut("faceurl", user.avatar).fluentPut("avatar", user.avatar).fluentPut("sign", user.sign)
                    .fluentPut("gender", user.gender).fluentPut("fans", data.followers(user))
                    .fluentPut("follows", user.following.size()).fluentPut("hot", popularity(gifts, user.uid, 0))
                    .fluentPut("cover", String.valueOf(user.cover)).fluentPut("level", String.valueOf(data.experience(user)))
                    .fluentPut("show_name", call.user == null ? "" : call.user.memos.getOrDefault(user.uid, ""))
                    .fluentPut("isattention", call.user != null && call.user.following.contains(user.uid) ? 1 : 0)
                    .fluentPut("is_be_followed", call.user != null && user.following.contains(call.user.uid) ? 1 : 0)
                    .fluentPut("home_page_privacy", new JSONObject().fluentPut("user_list_who", 0))
                    .fluentPut("gifts", shown));
        });
        server.serve("user/profile-judge", true, call -> ok(completion(call.user, personal(personal, call.user))));
        // One field a call, as UserApi.updateProfileField sends it.
        server.serve("user/edit", true, call -> {
            User user = call.user;
            Personal mine = personal(personal, user);
            if (call.params.containsKey("sign")) {
                user.sign = call.text("sign");
            } else if (call.params.containsKey("gender")) {
                int gender = call.number("gender");
                if (gender < 0 || gender > 2) {
                    return error(BAD_INPUT, "性别不正确");
                }
                user.gender = gender;
            } else if (call.params.containsKey("birthday")) {
                user.birthday = call.text("birthday");
            } else if (call.params.containsKey("nickname")) {
                mine.nickname = call.text("nickname");
            } else {
                return error(BAD_INPUT, "没有要修改的资料");
            }
            return ok(completion(user, mine));
        });

        // The meet-friends profile as the profile editor reads it: what the user filled in here and elsewhere; of the
        // rows it shows, those that this server keeps.
        server.serve("user/jiaoyou-info", true, call -> {
            Personal mine = personal(personal, call.user);
            JSONObject filled = completion(call.user, mine);
            JSONObject list = new JSONObject().fluentPut("gender", "").fluentPut("birthday", call.user.birthday)
                    .fluentPut("height", mine.height).fluentPut("weight", mine.weight);
            return ok(new JSONObject().fluentPut("sync_avatar", mine.syncAvatar).fluentPut("photos", mine.photos)
                    .fluentPut("declaration", mine.declaration).fluentPut("declaration_status", 1).fluentPut("tags", mine.tags)
                    .fluentPut("audio", mine.audio).fluentPut("list", list)
                    .fluentPut("list_visible", new JSONObject().fluentPut("constellation", 1).fluentPut("weight", 1))
                    .fluentPut("profile_percent", new JSONObject().fluentPut("percent_int", filled.get("profile_percent"))));
        });
        // The profile editor's save: the photos kept (less photo_del_ids) and added (whose big picture is the one
        // uploaded), in the order sent, the declaration, gender, birthday (seconds), height and weight; a saved profile
        // joins meeting people. The other choices are labels of the app's lists, which this server doesn't hold.
        server.serve("meet/edit", true, call -> {
            Personal mine = personal(personal, call.user);
            List<String> deleted = Arrays.asList(call.text("photo_del_ids").split(","));
            List<JSONObject> photos = new ArrayList<>();
            JSONArray sent = call.params.getJSONArray("photos");
            for (int i = 0; sent != null && i < sent.size(); i++) {
                JSONObject photo = sent.getJSONObject(i);
                if (photo.getIntValue("id") == 0) {
                    photo.put("id", ++mine.lastPhotoId);
                }
                if (!deleted.contains(photo.getString("id"))) {
                    photos.add(new JSONObject().fluentPut("id", photo.getIntValue("id"))
                            .fluentPut("url", server.fileUrl(photo.getString("url")))
                            .fluentPut("big_url", server.fileUrl(photo.getString(photo.containsKey("big_url") ? "big_url" : "url")))
                            .fluentPut("video_url", photo.getString("video_url"))
                            .fluentPut("key", photo.getString("key")).fluentPut("width", photo.getIntValue("width"))
                            .fluentPut("height", photo.getIntValue("height")));
                }
            }
            if (photos.isEmpty()) {
                return error(BAD_INPUT, "交友照片没有上传哦！");
            }
            mine.photos.clear();
            mine.photos.addAll(photos);
            call.user.joinedMeet = 1;
            if (call.params.containsKey("declaration")) {
                mine.declaration = call.text("declaration");
            }
            // The voice introduction, when the editor sends it; a null one clears it.
            if (call.params.containsKey("audio")) {
                JSONObject audio = call.params.getJSONObject("audio");
                mine.audio = audio == null || audio.getString("url") == null ? new Personal().audio : new JSONObject()
                        .fluentPut("url", server.fileUrl(audio.getString("url"))).fluentPut("txt", audio.getString("txt"))
                        .fluentPut("attach_time", audio.getIntValue("attach_time")).fluentPut("status", 1);
            }
            mine.syncAvatar = call.number("sync_avatar");
            call.user.gender = call.number("gender");
            call.user.birthday = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                    .format(new Date((long) (call.params.getDoubleValue("birthday") * 1000)));
            mine.height = call.number("height") > 0 ? call.number("height") + "CM" : "";
            mine.weight = call.number("weight") > 0 ? call.number("weight") + "KG" : "";
            return ok(new JSONObject().fluentPut("all_photos", mine.photos).fluentPut("share_txt", mine.declaration));
        });
        server.serve("user/tag-list", true, call -> ok(tags));
        // The tags chosen, by their ids ("1,3"); at most ten.
        server.serve("user/set-tag", true, call -> {
            List<JSONObject> chosen = new ArrayList<>();
            for (String id : call.text("tags_id").split(",")) {
                if (id.isEmpty()) {
                    continue;
                }
                int index = Integer.parseInt(id.trim()) - 1;
                if (index < 0 || index >= tags.size()) {
                    return error(BAD_INPUT, "标签不存在");
                }
                chosen.add(tags.get(index));
            }
            if (chosen.size() > 10) {
                return error(BAD_INPUT, "最多选择10个标签");
            }
            Personal mine = personal(personal, call.user);
            mine.tags.clear();
            mine.tags.addAll(chosen);
            return ok(null);
        });

        // Meet-friends choices: {who, whom, type, when}; type 1 of a choice likes the user, 2 passes. A like leaves the
        // user liked a meeting notice, or, returning theirs, one of the pair made for each of the two.
        final List<long[]> likes = new ArrayList<>();
        final Map<Integer, List<JSONObject>> meetNotices = new HashMap<>();
        server.serve("meet/choice", true, call -> {
            User other = data.users.get(call.number("user_id"));
            int type = call.number("type");
            if (other == null || other == call.user || (type != 1 && type != 2)) {
                return error(BAD_INPUT, other == null ? "用户不存在" : "参数错误");
            }
            likes.removeIf(like -> like[0] == call.user.uid && like[1] == other.uid);
            likes.add(new long[]{call.user.uid, other.uid, type, System.currentTimeMillis()});
            if (type == 1 && liked(likes, other.uid, call.user.uid)) {
                meetNotice(meetNotices, other, call.user, "你和" + call.user.username + "配对成功");
                meetNotice(meetNotices, call.user, other, "你和" + other.username + "配对成功");
            } else if (type == 1) {
                meetNotice(meetNotices, other, call.user, call.user.username + "喜欢了你");
            }
            return ok(null);
        });
        // The caller's meeting notices, newest first, a page after the notice last_id (0: the first page).
        server.serve("message/jiaoyou-message-list", true, call -> {
            List<JSONObject> page = new ArrayList<>();
            for (JSONObject notice : meetNotices.getOrDefault(call.user.uid, Collections.emptyList())) {
                if ((call.number("last_id") == 0 || notice.getIntValue("id") < call.number("last_id"))
                        && page.size() < ContentEndpoints.PAGE) {
                    page.add(notice);
                }
            }
            return ok(page);
        });
        server.serve("message/jiaoyou-message-list-del", true, call -> {
            meetNotices.remove(call.user.uid);
            return ok(null);
        });
        // The cards to meet: the other users who joined the meeting and whom the caller hasn't chosen yet, a page after
        // last_user_id.
        server.serve("meet/view", true, call -> {
            List<JSONObject> users = new ArrayList<>();
            for (User user : data.users.values()) {
                if (user != call.user && user.joinedMeet == 1 && user.uid > call.number("last_user_id")
                        && users.size() < ContentEndpoints.PAGE
                        && !chosen(likes, call.user.uid, user.uid, 1) && !chosen(likes, call.user.uid, user.uid, 2)) {
                    users.add(meetCard(user, call.user, personal(personal, user)));
                }
            }
            return ok(users);
        });
        // Friends to make: the other users who joined the meeting, of the gender asked for (0: either), newest first.
        server.serve("meet/list", true, call -> {
            List<JSONObject> users = new ArrayList<>();
            for (User user : data.users.values()) {
                if (user != call.user && user.joinedMeet == 1
                        && (call.number("gender") == 0 || user.gender == call.number("gender"))) {
                    users.add(0, meetCard(user, call.user, personal(personal, user)));
                }
            }
            return ok(ContentEndpoints.page(users, Math.max(call.number("page"), 1)));
        });
        // The cards seen again: the users the caller passed over, by page.
        server.serve("meet/view-again", true, call -> {
            List<JSONObject> users = new ArrayList<>();
            for (User user : data.users.values()) {
                if (chosen(likes, call.user.uid, user.uid, 2)) {
                    users.add(meetCard(user, call.user, personal(personal, user)));
                }
            }
            return ok(ContentEndpoints.page(users, Math.max(call.number("page"), 1)));
        });
        // Takes back the caller's like of uid.
        server.serve("meet/drop-like", true, call -> likes.removeIf(like -> like[0] == call.user.uid
                && like[1] == call.number("uid") && like[2] == 1) ? ok(null) : error(BAD_INPUT, "你还没有喜欢TA"));
        // The users who like uid and whom uid doesn't like, newest like first, with when they liked.
        server.serve("meet/stranger-liker-list", true, call -> {
            List<JSONObject> likers = new ArrayList<>();
            for (long[] like : likes) {
                User liker = data.users.get((int) like[0]);
                if (like[1] == call.number("uid") && like[2] == 1 && !liked(likes, call.number("uid"), liker.uid)) {
                    likers.add(0, new JSONObject().fluentPut("user_id", liker.uid).fluentPut("user_name", liker.username)
                            .fluentPut("avatar", liker.avatar).fluentPut("time", new SimpleDateFormat("yyyy-MM-dd HH:mm",
                                    Locale.CHINA).format(new Date(like[3]))));
                }
            }
            return ok(ContentEndpoints.page(likers, Math.max(call.number("page"), 1)));
        });
        // type 0: who likes me, 1: whom I like, 2: both.
        server.serve("meet/my-meet", true, call -> {
            List<JSONObject> users = new ArrayList<>();
            for (User user : data.users.values()) {
                boolean likesMe = liked(likes, user.uid, call.user.uid);
                boolean liked = liked(likes, call.user.uid, user.uid);
                int type = call.number("type");
                if (type == 0 ? likesMe : type == 1 ? liked : likesMe && liked) {
                    users.add(meetCard(user, call.user, personal(personal, user)));
                }
            }
            return ok(ContentEndpoints.page(users, Math.max(call.number("page"), 1)));
        });

        server.serve("message/hi-list", true, call -> {
            List<JSONObject> items = new ArrayList<>();
            for (int i = 0; i < greetings.size(); i++) {
                items.add(new JSONObject().fluentPut("id", i + 1).fluentPut("text", greetings.get(i)));
            }
            return ok(items);
        });
        // The greeting goes to the other user as a chat message that the app sends.
        server.serve("message/say-hi", true, call -> {
            User other = data.users.get(call.number("uid"));
            int greeting = call.number("notifytext_id");
            if (other == null || other == call.user || greeting < 1 || greeting > greetings.size()) {
                return error(BAD_INPUT, other == null ? "用户不存在" : "不能打招呼");
            }
            return ok(new JSONObject().fluentPut("uid", other.uid).fluentPut("nickname", other.username)
                    .fluentPut("avatar", other.avatar).fluentPut("content", greetings.get(greeting - 1)));
        });
        // What the user posted, newest first, as modules of the user's page.
        server.serve("user/list", false, call -> {
            List<Post> posted = new ArrayList<>();
            for (Post thread : ContentEndpoints.newest(data.threads)) {
                if (thread.uid == call.number("uid")) {
                    posted.add(thread);
                }
            }
            return ok(ContentEndpoints.modules(Collections.emptyList(),
                    ContentEndpoints.threadItems(data, ContentEndpoints.page(posted, Math.max(call.number("page"), 1)))));
        });
        // type 1: the users the caller follows, 0: the caller's fans.
        server.serve("user/friends", true, call -> {
            List<User> friends = new ArrayList<>();
            for (User user : data.users.values()) {
                if (call.number("type") == 1 ? call.user.following.contains(user.uid)
                        : user.following.contains(call.user.uid)) {
                    friends.add(user);
                }
            }
            List<JSONObject> items = new ArrayList<>();
            for (User user : ContentEndpoints.page(friends, Math.max(call.number("page"), 1))) {
                items.add(new JSONObject().fluentPut("uid", String.valueOf(user.uid)).fluentPut("username", user.username)
                        .fluentPut("face", user.avatar).fluentPut("sign", user.sign).fluentPut("gender", user.gender)
                        .fluentPut("vipid", 0).fluentPut("show_name", call.user.memos.getOrDefault(user.uid, ""))
                        .fluentPut("is_follow", call.user.following.contains(user.uid) ? 1 : 0));
            }
            return ok(items);
        });
        // The caller's remark name (show_name) for a user the caller follows (follower_id); an empty one clears it.
        server.serve("user/memo", true, call -> {
            User other = data.users.get(call.number("follower_id"));
            if (other == null || !call.user.following.contains(other.uid)) {
                return error(BAD_INPUT, other == null ? "用户不存在" : "只能给关注的人设置备注");
            }
            if (call.text("show_name").isEmpty()) {
                call.user.memos.remove(other.uid);
            } else {
                call.user.memos.put(other.uid, call.text("show_name"));
            }
            return ok(null);
        });
        // The background of the caller's home page: one of the app's twelve, by its number (id).
        server.serve("user/select-cover", true, call -> {
            if (call.number("id") < 1 || call.number("id") > 12) {
                return error(BAD_INPUT, "背景不存在");
            }
            call.user.cover = call.number("id");
            return ok(null);
        });

        server.serve("gift/dialog", true, call -> ok(new JSONObject().fluentPut("gifts", giftKinds)
                .fluentPut("gold", String.valueOf(paidUp(data, personal, call.user).gold))));
        // A gift is paid with gold; one the sender's gold doesn't cover isn't sent.
        server.serve("gift/send", true, call -> {
            User to = data.users.get(call.number("to_uid"));
            int gid = call.number("gid");
            int num = call.number("num");
            if (to == null || to == call.user || gid < 1 || gid > giftKinds.size() || num < 1) {
                return error(BAD_INPUT, to == call.user ? "不能送给自己" : "参数错误");
            }
            Personal mine = paidUp(data, personal, call.user);
            int cost = giftKinds.get(gid - 1).getIntValue("gold") * num;
            if (cost > mine.gold) {
                return error(NOT_ENOUGH_GOLD, "金币不足");
            }
            addGoldBill(mine, -cost, "赠送礼物");
            Gift gift = new Gift();
            gift.from = call.user.uid;
            gift.to = to.uid;
            gift.kind = giftKinds.get(gid - 1);
            gift.num = num;
            gift.time = System.currentTimeMillis();
            gifts.add(gift);
            return ok(new JSONObject().fluentPut("is_pay", 1).fluentPut("order_id", gifts.size()));
        });
        // What the gifts received are worth: gold (type 0) for the gold they cost; no cash, as none was paid.
        server.serve("gift/convert-index", true, call -> ok(new JSONObject()
                .fluentPut("cash", new JSONObject().fluentPut("is_open", 0).fluentPut("num", "0.00").fluentPut("text", ""))
                .fluentPut("gold", new JSONObject().fluentPut("is_open", 1)
                        .fluentPut("num", String.valueOf(giftIncome(gifts, call.user.uid, false)))
                        .fluentPut("text", "收到的礼物可按价值兑换为金币"))));
        server.serve("gift/convert", true, call -> {
            int income = giftIncome(gifts, call.user.uid, true);
            if (call.number("type") != 0 || income == 0) {
                return error(BAD_INPUT, call.number("type") != 0 ? "暂不支持提现" : "没有可兑换的礼物");
            }
            addGoldBill(personal(personal, call.user), income, "礼物兑换");
            return ok(new JSONObject().fluentPut("title", "兑换成功").fluentPut("msg", "已兑换" + income + "金币"));
        });
        // The exchanges made: the gold bills of the gifts' value.
        server.serve("gift/convert-list", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            int total = 0;
            for (JSONObject bill : personal(personal, call.user).bills) {
                if (call.number("type") == 0 && bill.getString("type").equals("礼物兑换")) {
                    list.add(0, new JSONObject().fluentPut("num", bill.getString("amount"))
                            .fluentPut("time", bill.getString("date")));
                    total += bill.getIntValue("amount");
                }
            }
            return ok(new JSONObject().fluentPut("total", String.valueOf(total))
                    .fluentPut("list", ContentEndpoints.page(list, Math.max(call.number("page"), 1))));
        });
        server.serve("user/mygift-receive", true, call -> ok(giftList(data, gifts, call, false)));
        server.serve("user/mygift-send", true, call -> ok(giftList(data, gifts, call, true)));
        // The users who gave uid gifts, most popularity first: type 0 this week, else all time.
        server.serve("user/hot-list", false, call -> {
            User user = data.users.get(call.number("uid"));
            if (user == null) {
                return error(NO_SUCH_USER, "用户不存在");
            }
            long since = call.number("type") == 0 ? System.currentTimeMillis() - WEEK : 0;
            List<User> givers = new ArrayList<>();
            for (Gift gift : gifts) {
                User giver = data.users.get(gift.from);
                if (gift.to == user.uid && gift.time >= since && !givers.contains(giver)) {
                    givers.add(giver);
                }
            }
            givers.sort((a, b) -> popularity(gifts, user.uid, b.uid, since) - popularity(gifts, user.uid, a.uid, since));
            List<JSONObject> rank = new ArrayList<>();
            for (User giver : givers) {
                rank.add(hotEntry(giver, rank.size() + 1, popularity(gifts, user.uid, giver.uid, since)));
            }
            JSONObject answer = new JSONObject().fluentPut("rank", call.number("page") > 1 ? Collections.emptyList() : rank)
                    .fluentPut("hot_king", givers.isEmpty() ? "" : givers.get(0).username);
            if (call.user != null) {
                answer.put("user_send", hotEntry(call.user, givers.indexOf(call.user) + 1,
                        popularity(gifts, user.uid, call.user.uid, since)));
            }
            return ok(answer);
        });

        server.serve("wallet/account", true, call -> {
            Personal mine = paidUp(data, personal, call.user);
            return ok(new JSONObject().fluentPut("gold_name", "金币").fluentPut("gold_store_name", "金币商城")
                    .fluentPut("gold", String.valueOf(mine.gold)).fluentPut("balance", yuan(call.user.balance))
                    .fluentPut("pay", 1).fluentPut("buy_gold", data.settings.getIntValue("open_buy_gold"))
                    .fluentPut("buy_gold_str", "1元=" + GOLD_A_YUAN + "金币").fluentPut("buy_gold_cash", 1.0 / GOLD_A_YUAN)
                    .fluentPut("cash", 1).fluentPut("charge", 1).fluentPut("gift", 1).fluentPut("tips", "")
                    .fluentPut("record", ""));
        });
        // The regions an address is picked from: provinces, their cities, the cities' districts, by parent id.
        final Map<Integer, List<JSONObject>> regions = new HashMap<>();
        addRegions(regions, 0, 100, "浙江省", "广东省");
        addRegions(regions, 100, 1000, "杭州市", "宁波市");
        addRegions(regions, 101, 1010, "广州市");
        addRegions(regions, 1000, 10000, "西湖区", "上城区");
        addRegions(regions, 1001, 10010, "海曙区");
        addRegions(regions, 1010, 10100, "天河区");
        server.serve("address/get-provinces", false, call -> ok(regions.get(0)));
        server.serve("address/get-cities", false, call -> ok(regions.getOrDefault(call.number("id"),
                Collections.emptyList())));
        server.serve("address/get-areas", false, call -> ok(regions.getOrDefault(call.number("id"),
                Collections.emptyList())));

        final List<Order> orders = data.orders;
        server.serve("wallet/recharge", true, call -> {
            double amount = call.params.getDoubleValue("amount");
            if (amount <= 0) {
                return error(BAD_INPUT, "充值金额不正确");
            }
            Order order = data.addOrder(call.user, "余额充值", amount);
            personal(personal, call.user).recharges.add(order.id);
            return ok(order.id);
        });
        // Gold is bought at GOLD_A_YUAN a yuan.
        server.serve("wallet/buy-gold", true, call -> {
            int gold = call.number("gold");
            if (gold <= 0) {
                return error(BAD_INPUT, "购买数量不正确");
            }
            Order order = data.addOrder(call.user, "购买" + gold + "金币", gold / (double) GOLD_A_YUAN);
            order.gold = gold;
            return ok(order.id);
        });
        server.serve("order/get-order-for-pay", true, call -> {
            Order order = openOrder(orders, call);
            return order == null ? error(BAD_INPUT, "订单不存在或已关闭") : ok(new JSONObject()
                    .fluentPut("title", order.title).fluentPut("amount", order.amount)
                    .fluentPut("address", personal(personal, call.user).addresses));
        });
        // Alipay (8) and WeChat (4) get what their SDKs take; the balance (2) holds nothing to pay with here.
        server.serve("order/pay-order", true, call -> {
            Order order = openOrder(orders, call);
            if (order == null) {
                return error(BAD_INPUT, "订单不存在或已关闭");
            }
            switch (call.number("pay_type")) {
                case 8:
                    return ok(new JSONObject().fluentPut("ali", "out_trade_no=" + order.id + "&total_amount="
                            + order.amount + "&subject=" + order.title));
                case 4:
                    return ok(new JSONObject().fluentPut("wx", new JSONObject().fluentPut("prepayid", "order" + order.id)
                            .fluentPut("noncestr", String.valueOf(order.id)).fluentPut("packageValue", "Sign=WXPay")
                            .fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000))));
                default:
                    return error(BAD_INPUT, "余额不足");
            }
        });
        // The app's report of its payment SDK's answer; only the payment service could mark the order paid.
        server.serve("order/pay-result", true, call -> {
            Order order = openOrder(orders, call);
            if (order == null) {
                return error(BAD_INPUT, "订单不存在或已关闭");
            }
            order.reported = call.number("result");
            return ok(null);
        });
        server.serve("order/close-order", true, call -> {
            Order order = openOrder(orders, call);
            if (order == null) {
                return error(BAD_INPUT, "订单不存在或已关闭");
            }
            order.status = "closed";
            return ok(null);
        });

        // A reward in gold (rewardtype 1) is paid from the sender's gold at once; one in cash (2) becomes an order, and
        // the reward stands once that is paid.
        final List<JSONObject> rewards = new ArrayList<>();
        server.serve("reward/reward", true, call -> {
            User to = data.users.get(call.number("touid"));
            double amount = call.params.getDoubleValue("gold");
            if (to == null || to == call.user || amount <= 0) {
                return error(BAD_INPUT, to == call.user ? "不能打赏自己" : "打赏金额不正确");
            }
            boolean cash = call.number("rewardtype") == 2;
            Personal mine = paidUp(data, personal, call.user);
            if (!cash && (amount != Math.floor(amount) || amount > mine.gold)) {
                return error(NOT_ENOUGH_GOLD, "金币不足");
            }
            Order order = cash ? data.addOrder(call.user, "打赏" + to.username, amount) : null;
            if (!cash) {
                addGoldBill(mine, -(int) amount, "打赏");
                addGoldBill(personal(personal, to), (int) amount, "收到打赏");
            }
            rewards.add(new JSONObject().fluentPut("to", to.uid).fluentPut("type", cash ? 2 : 1)
                    .fluentPut("uid", call.user.uid).fluentPut("avatar", call.user.avatar)
                    .fluentPut("username", call.user.username)
                    .fluentPut("amount", cash ? order.amount : String.valueOf((int) amount))
                    .fluentPut("desc", call.text("desc")).fluentPut("date", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                            .format(new Date())).fluentPut("sourceid", call.number("targetid"))
                    .fluentPut("order", cash ? order.id : 0));
            return ok(cash ? new JSONObject().fluentPut("cash", order.id) : new JSONObject().fluentPut("gold", (int) amount));
        });
        // The rewards the caller received, of one type (1 gold, 2 cash), newest first.
        server.serve("reward/my-list", true, call -> {
            List<JSONObject> received = new ArrayList<>();
            for (JSONObject reward : rewards) {
                if (reward.getIntValue("to") == call.user.uid && reward.getIntValue("type") == call.number("type")
                        && data.settled(reward.getIntValue("order"))) {
                    received.add(0, reward);
                }
            }
            return ok(ContentEndpoints.page(received, Math.max(call.number("page"), 1)));
        });
        // The reward ranking of a thread or pai post (type 1, id): each giver with the cash and gold given, the most
        // cash first, then the most gold. Type 2 ranks a bounty's answers, and this server keeps no bounties.
        server.serve("reward/reward-list", false, call -> {
            Map<Integer, double[]> given = new LinkedHashMap<>();
            for (JSONObject reward : rewards) {
                if (call.number("type") == 1 && reward.getIntValue("sourceid") == call.number("id")
                        && data.settled(reward.getIntValue("order"))) {
                    given.computeIfAbsent(reward.getIntValue("uid"), uid -> new double[2])
                            [reward.getIntValue("type") - 1] += reward.getDoubleValue("amount");
                }
            }
            List<Map.Entry<Integer, double[]>> ranked = new ArrayList<>(given.entrySet());
            ranked.sort((a, b) -> a.getValue()[1] != b.getValue()[1] ? Double.compare(b.getValue()[1], a.getValue()[1])
                    : Double.compare(b.getValue()[0], a.getValue()[0]));
            List<JSONObject> list = new ArrayList<>();
            for (Map.Entry<Integer, double[]> giver : ranked) {
                User user = data.users.get(giver.getKey());
                double[] sums = giver.getValue();
                String amount = (sums[1] > 0 ? String.format(Locale.US, "%.2f元", sums[1]) : "")
                        + (sums[0] > 0 && sums[1] > 0 ? " " : "") + (sums[0] > 0 ? (int) sums[0] + "金币" : "");
                list.add(new JSONObject().fluentPut("uid", user.uid).fluentPut("username", user.username)
                        .fluentPut("avatar", user.avatar).fluentPut("amount", amount));
            }
            return ok(new JSONObject().fluentPut("list", ContentEndpoints.page(list, Math.max(call.number("page"), 1))));
        });

        server.serve("wallet/gift-list", true, call -> ok(giftList(data, gifts, call, false)));
        // type 1: the gold's changes, 2: the balance's; newest first.
        server.serve("wallet/bill-list", true, call -> {
            List<JSONObject> bills = new ArrayList<>();
            for (JSONObject bill : paidUp(data, personal, call.user).bills) {
                if (bill.getIntValue("kind") == call.number("type")) {
                    bills.add(0, bill);
                }
            }
            return ok(ContentEndpoints.page(bills, Math.max(call.number("page"), 1)));
        });
        // One of the caller's bills (id), with what the balance or gold came to after it and the order it paid for.
        server.serve("wallet/bill-info", true, call -> {
            List<JSONObject> bills = paidUp(data, personal, call.user).bills;
            if (call.number("id") < 1 || call.number("id") > bills.size()) {
                return error(BAD_INPUT, "账单不存在");
            }
            JSONObject bill = bills.get(call.number("id") - 1);
            int kind = bill.getIntValue("kind");
            double after = 0;
            for (JSONObject earlier : bills.subList(0, call.number("id"))) {
                after += earlier.getIntValue("kind") == kind ? earlier.getDoubleValue("amount") : 0;
            }
            return ok(new JSONObject().fluentPut("type", bill.getString("type")).fluentPut("amount", bill.getString("amount"))
                    .fluentPut("type2", kind == 1 ? "金币" : "余额").fluentPut("date", bill.getString("date"))
                    .fluentPut("out_trade_no", bill.containsKey("order") ? bill.getString("order") : "")
                    .fluentPut("pay_type", "").fluentPut("trade_no", "")
                    .fluentPut("account_balance", kind == 1 ? (int) after + "金币" : String.format(Locale.US, "%.2f元", after))
                    .fluentPut("note", ""));
        });
        // The gold pocket's messages: the gold that came in (rewards received, gifts exchanged), newest first, those
        // before last_id when it is given, and none that list-gold-del cleared; detail_url is the wallet records' page.
        server.serve("message/list-gold", true, call -> {
            Personal mine = personal(personal, call.user);
            int lastId = call.number("last_id");
            List<JSONObject> messages = new ArrayList<>();
            for (JSONObject bill : mine.bills) {
                int id = bill.getIntValue("id");
                if (bill.getIntValue("kind") == 1 && bill.getString("amount").startsWith("+")
                        && id > mine.goldMessagesCleared && (lastId == 0 || id < lastId)) {
                    messages.add(0, new JSONObject().fluentPut("id", id).fluentPut("title", bill.getString("type"))
                            .fluentPut("content", bill.getString("amount") + "金币").fluentPut("time", bill.getString("date")));
                }
            }
            return ok(new JSONObject().fluentPut("detail_url", server.getBaseUrl() + WALLET_PAGE)
                    .fluentPut("list", ContentEndpoints.page(messages, 1)));
        });
        server.serve("message/list-gold-del", true, call -> {
            Personal mine = personal(personal, call.user);
            mine.goldMessagesCleared = mine.bills.size();
            return ok(null);
        });
        // The wallet notices' page (the settings' wallet_url): the records of the gold and the balance of the user whose
        // login cookies the app gives it, newest first.
        data.settings.put("wallet_url", server.getBaseUrl() + WALLET_PAGE);
        server.page(WALLET_PAGE, call -> {
            if (call.user == null) {
                return ForumEndpoints.html("钱包记录", "请先登录");
            }
            StringBuilder list = new StringBuilder("<ul>");
            List<JSONObject> bills = new ArrayList<>(paidUp(data, personal, call.user).bills);
            Collections.reverse(bills);
            for (JSONObject bill : bills) {
                list.append("<li>").append(bill.getString("type")).append(" ").append(bill.getString("amount"))
                        .append(bill.getIntValue("kind") == 1 ? "金币" : "元").append(" ").append(bill.getString("date"))
                        .append("</li>");
            }
            return ForumEndpoints.html("钱包记录", list.append("</ul>").toString());
        });
        // The gold page (the settings' gold_url, which the hint of too little gold opens): the gold of the user whose
        // login cookies the app gives it.
        data.settings.put("gold_url", server.getBaseUrl() + GOLD_PAGE);
        server.page(GOLD_PAGE, call -> call.user == null ? ForumEndpoints.html("我的金币", "请先登录")
                : ForumEndpoints.html("我的金币", "<p>金币：" + paidUp(data, personal, call.user).gold + "</p>"));
        // The balance can only be drawn as far as it goes, from one yuan, to Alipay (type 8), by a user with a phone and
        // the pay password.
        server.serve("wallet/cash-index", true, call -> {
            paidUp(data, personal, call.user);
            String balance = yuan(call.user.balance);
            return ok(new JSONObject().fluentPut("balance", balance).fluentPut("min", 1).fluentPut("max", balance)
                    .fluentPut("phone", call.user.phone.isEmpty() ? 0 : 1)
                    .fluentPut("pwd", call.user.payKey.isEmpty() ? 0 : 1).fluentPut("is_ali", 1).fluentPut("is_wx", 0)
                    .fluentPut("tips", ""));
        });
        server.serve("wallet/cash-apply", true, call -> {
            long amount = Math.round(call.params.getDoubleValue("amt") * 100);
            Personal mine = paidUp(data, personal, call.user);
            if (call.user.payKey.isEmpty() || !call.user.payKey.equals(call.text("key"))) {
                return error(BAD_INPUT, call.user.payKey.isEmpty() ? "请先设置支付密码" : "支付密码错误");
            }
            if (call.number("type") != 8 || call.text("account").isEmpty() || call.text("name").isEmpty()) {
                return error(BAD_INPUT, "请填写支付宝账号和姓名");
            }
            if (amount < 100 || amount > call.user.balance) {
                return error(BAD_INPUT, amount < 100 ? "提现金额不正确" : "余额不足");
            }
            addBalanceBill(call.user, mine, -amount, "提现");
            return ok(null);
        });

        server.serve("address/list", true, call -> ok(personal(personal, call.user).addresses));
        server.serve("address/add", true, call -> saveAddress(personal(personal, call.user), call, null));
        server.serve("address/modify", true, call -> {
            JSONObject address = findAddress(personal(personal, call.user), call.number("aid"));
            return address == null ? error(BAD_INPUT, "地址不存在")
                    : saveAddress(personal(personal, call.user), call, address);
        });
        server.serve("address/delete", true, call -> {
            Personal mine = personal(personal, call.user);
            return mine.addresses.remove(findAddress(mine, call.number("aid"))) ? ok(null)
                    : error(BAD_INPUT, "地址不存在");
        });
        server.serve("address/set-default", true, call -> {
            Personal mine = personal(personal, call.user);
            JSONObject address = findAddress(mine, call.number("aid"));
            if (address == null) {
                return error(BAD_INPUT, "地址不存在");
            }
            makeDefault(mine, address);
            return ok(null);
        });
    }

    private static void addRegions(Map<Integer, List<JSONObject>> regions, int parent, int firstId, String... names) {
        List<JSONObject> children = new ArrayList<>();
        for (String name : names) {
            children.add(new JSONObject().fluentPut("id", firstId + children.size()).fluentPut("name", name));
        }
        regions.put(parent, children);
    }

    /**
     * The caller's open order named by order_id, or null.
     */
    private static Order openOrder(List<Order> orders, ForumApiServer.Call call) {
        int id = call.number("order_id");
        Order order = id < 1 || id > orders.size() ? null : orders.get(id - 1);
        return order != null && order.uid == call.user.uid && order.status.equals("open") ? order : null;
    }

    /**
     * The gold that the gifts uid received and hasn't exchanged cost; exchange marks them exchanged.
     */
    private static int giftIncome(List<Gift> gifts, int uid, boolean exchange) {
        int gold = 0;
        for (Gift gift : gifts) {
            if (gift.to == uid && !gift.exchanged) {
                gold += gift.kind.getIntValue("gold") * gift.num;
                gift.exchanged = exchange;
            }
        }
        return gold;
    }

    private static void addGoldBill(Personal mine, int gold, String type) {
        mine.gold += gold;
        if (gold != 0) {
            mine.bills.add(new JSONObject().fluentPut("id", mine.bills.size() + 1).fluentPut("kind", 1)
                    .fluentPut("type", type).fluentPut("amount", (gold > 0 ? "+" : "") + gold)
                    .fluentPut("date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date())));
        }
    }

    private static void addBalanceBill(User user, Personal mine, long fen, String type) {
        user.balance += fen;
        mine.bills.add(new JSONObject().fluentPut("id", mine.bills.size() + 1).fluentPut("kind", 2).fluentPut("type", type)
                .fluentPut("amount", (fen > 0 ? "+" : "-") + yuan(Math.abs(fen)))
                .fluentPut("date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date())));
    }

    static String yuan(long fen) {
        return String.format(Locale.US, "%.2f", fen / 100.0);
    }

    /**
     * The user's personal state, with the gold of each purchase (wallet/buy-gold) and the money of each recharge whose
     * order was paid since, as a gold or balance bill that names its order.
     */
    private static Personal paidUp(ForumData data, Map<Integer, Personal> personal, User user) {
        Personal mine = personal(personal, user);
        for (Order order : data.orders) {
            if (order.uid == user.uid && (order.gold > 0 || mine.recharges.contains(order.id))
                    && order.status.equals("paid") && mine.creditedOrders.add(order.id)) {
                if (order.gold > 0) {
                    addGoldBill(mine, order.gold, "购买金币");
                } else {
                    addBalanceBill(user, mine, Math.round(Double.parseDouble(order.amount) * 100), "余额充值");
                }
                mine.bills.get(mine.bills.size() - 1).put("order", order.id);
            }
        }
        return mine;
    }

    /**
     * Leaves the user a meeting notice about from, newest first, which also reaches the user's chat from the
     * meeting's notice sender.
     */
    private static void meetNotice(Map<Integer, List<JSONObject>> notices, User user, User from, String content) {
        List<JSONObject> mine = notices.computeIfAbsent(user.uid, key -> new ArrayList<>());
        mine.add(0, new JSONObject().fluentPut("id", mine.isEmpty() ? 1 : mine.get(0).getIntValue("id") + 1)
                .fluentPut("user_id", from.uid).fluentPut("user_name", from.username).fluentPut("avatar", from.avatar)
                .fluentPut("content", content)
                .fluentPut("time", ContentEndpoints.time(System.currentTimeMillis())));
        ChatEndpoints.tellUser(ChatEndpoints.MEETING_NOTICES, "交友通知", user, content);
    }

    private static boolean liked(List<long[]> likes, int who, int whom) {
        return chosen(likes, who, whom, 1);
    }

    private static boolean chosen(List<long[]> choices, int who, int whom, int type) {
        for (long[] choice : choices) {
            if (choice[0] == who && choice[1] == whom && choice[2] == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * A user as the caller meets them: the age from their birthday (the profile editor's yyyy-MM-dd or my details'
     * yyyy/MM/dd), the height they saved, and how far they are from the caller where both places are known; each ""
     * while unknown.
     */
    private static JSONObject meetCard(User user, User caller, Personal theirs) {
        String age = user.birthday.isEmpty() ? ""
                : Period.between(LocalDate.parse(user.birthday.replace('/', '-')), LocalDate.now()).getYears() + "岁";
        String distance = user.place == null || caller.place == null ? ""
                : NearbyEndpoints.distanceText(NearbyEndpoints.distance(caller.place, user.place));
        return new JSONObject().fluentPut("user_id", user.uid).fluentPut("user_name", user.username)
                .fluentPut("avatar", user.avatar).fluentPut("age", age).fluentPut("height", theirs.height)
                .fluentPut("distance", distance);
    }

    static Personal personal(Map<Integer, Personal> personal, User user) {
        Personal mine = personal.get(user.uid);
        if (mine == null) {
            mine = new Personal();
            personal.put(user.uid, mine);
        }
        return mine;
    }

    /**
     * How much of the profile is filled in: avatar, signature, gender and birthday, a quarter each.
     */
    private static JSONObject completion(User user, Personal mine) {
        int filled = 0;
        for (boolean done : new boolean[]{user.avatar != null && !user.avatar.isEmpty(), !user.sign.isEmpty(),
                user.gender != 0, !user.birthday.isEmpty()}) {
            filled += done ? 1 : 0;
        }
        return new JSONObject().fluentPut("profile_done", filled == 4 ? 1 : 0)
                .fluentPut("profile_percent", filled * 25).fluentPut("profile_url", "");
    }

    /**
     * The popularity that giver (0: anyone) gave uid with gifts sent since the given time: one a gift.
     */
    private static int popularity(List<Gift> gifts, int uid, int giver, long since) {
        int hot = 0;
        for (Gift gift : gifts) {
            if (gift.to == uid && (giver == 0 || gift.from == giver) && gift.time >= since) {
                hot += gift.num;
            }
        }
        return hot;
    }

    private static int popularity(List<Gift> gifts, int uid, int giver) {
        return popularity(gifts, uid, giver, 0);
    }

    private static JSONObject hotEntry(User user, int rank, int hot) {
        return new JSONObject().fluentPut("rank", rank).fluentPut("user_id", user.uid).fluentPut("username", user.username)
                .fluentPut("avatar", user.avatar).fluentPut("hot", String.valueOf(hot));
    }

    /**
     * The gifts the caller sent (sent) or received, newest first, with the other user.
     */
    private static List<JSONObject> giftList(ForumData data, List<Gift> gifts, ForumApiServer.Call call, boolean sent) {
        List<Gift> mine = new ArrayList<>();
        for (Gift gift : gifts) {
            if ((sent ? gift.from : gift.to) == call.user.uid) {
                mine.add(0, gift);
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        List<JSONObject> items = new ArrayList<>();
        for (Gift gift : ContentEndpoints.page(mine, Math.max(call.number("page"), 1))) {
            User other = data.users.get(sent ? gift.to : gift.from);
            items.add(new JSONObject().fluentPut("avatar", other.avatar).fluentPut("user_name", other.username)
                    .fluentPut("gift_name", gift.kind.getString("name")).fluentPut("num", String.valueOf(gift.num))
                    .fluentPut("time", format.format(new Date(gift.time))));
        }
        return items;
    }

    private static JSONObject findAddress(Personal mine, int aid) {
        for (JSONObject address : mine.addresses) {
            if (address.getIntValue("aid") == aid) {
                return address;
            }
        }
        return null;
    }

    /**
     * Adds (address null) or changes an address; the first one, or one marked so, is the default.
     */
    private static JSONObject saveAddress(Personal mine, ForumApiServer.Call call, JSONObject address) {
        for (String key : new String[]{"name", "mobile", "province", "city", "detail"}) {
            if (call.text(key).isEmpty()) {
                return error(BAD_INPUT, "请填写完整的收货地址");
            }
        }
        if (address == null) {
            int aid = 1;
            for (JSONObject other : mine.addresses) {
                aid = Math.max(aid, other.getIntValue("aid") + 1);
            }
            address = new JSONObject().fluentPut("aid", aid).fluentPut("is_default", 0);
            mine.addresses.add(address);
        }
        for (String key : new String[]{"name", "mobile", "province", "city", "area", "detail"}) {
            address.put(key, call.text(key));
        }
        if (call.number("is_default") == 1 || mine.addresses.size() == 1) {
            makeDefault(mine, address);
        }
        return ok(null);
    }

    private static void makeDefault(Personal mine, JSONObject address) {
        for (JSONObject other : mine.addresses) {
            other.put("is_default", other == address ? 1 : 0);
        }
    }
}
