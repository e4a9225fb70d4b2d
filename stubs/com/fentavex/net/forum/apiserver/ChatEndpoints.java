/* Part of the stand-in for the forum's API server (ForumApiServer): what the chat and group screens ask the forum
 * server (the chat messages themselves stay in the app's chat SDK). A user's contacts are the users the user follows;
 * each user keeps a black list. Groups have an owner (their admin), members, a notice and a chat id (eid); a new
 * group is approved at once, as this server has nobody to review it. Joining goes through an application that the
 * owner agrees to or refuses; each step leaves a group notice for the user concerned, and an application and its answer
 * also reach that user's chat as a text from the group notices' sender. Who is in a group is told to the chat server
 * (the chat stand-in's store) at each change, as the forum server does. Red packets are kept as
 * orders to pay; a paid one is shared out evenly, one share a user, into the balance of those it is for. */
package com.fentavex.net.forum.apiserver;

import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.apiserver.ForumApiServer.Call;
import com.fentavex.net.forum.apiserver.ForumData.Post;
import com.fentavex.net.forum.apiserver.ForumData.Reply;
import com.fentavex.net.forum.apiserver.ForumData.User;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.fentavex.net.forum.apiserver.ForumApiServer.BAD_INPUT;
import static com.fentavex.net.forum.apiserver.ForumApiServer.error;
import static com.fentavex.net.forum.apiserver.ForumApiServer.ok;

class ChatEndpoints {

    static final int MAX_MEMBERS = 200;
    static final int MAX_INVITES = 10;
    // A group's status in service, as the app reads it (2 is refused, 3 under review).
    static final int PASSED = 1;
    // Notices: an application to the user's group, a refusal (apply again), a way into the group chat.
    static final int NOTICE_APPLICATION = 1;
    static final int NOTICE_APPLY_AGAIN = 2;
    static final int NOTICE_ENTER = 3;
    // An application's status: waiting, agreed, refused.
    static final int WAITING = 1;
    static final int AGREED = 2;
    static final int REFUSED = 3;
    // The chat senders of the group notices and of the meeting's, as the app's chat tab names them.
    static final String GROUP_NOTICES = "qianfan_group_notice";
    static final String MEETING_NOTICES = "qianfan_make_friend";

    static class Group {
        int gid;
        String eid;
        String name;
        String cover;
        /**
         * The picture of the group's QR code (GroupQrCodeActivity), one this server serves.
         */
        String qrUrl;
        String desc;
        String notice = "";
        String noticeAt = "";
        int owner;
        int status = PASSED;
        boolean searchable = true;
        final Set<Integer> members = new LinkedHashSet<>();
    }

    /**
     * A red packet, sent once its order (of the same id) is paid.
     */
    static class Packet {
        int id;
        int uid;
        int source;
        int sourceId;
        int num;
        String sum;
        String msg;
        final long time = System.currentTimeMillis();
        /**
         * The shares taken, by uid, in the order they were taken: {fen, when}.
         */
        final Map<Integer, long[]> shares = new LinkedHashMap<>();
    }

    static class Application {
        int id;
        int gid;
        int uid;
        String reason;
        String time;
        int status = WAITING;
        JSONObject ownerNotice;
    }

    /**
     * All the chat state of one server.
     */
    static class Chats {
        final Map<Integer, Set<Integer>> blackLists = new HashMap<>();
        final Map<Integer, Group> groups = new LinkedHashMap<>();
        final Map<Integer, Application> applications = new HashMap<>();
        final Map<Integer, Packet> packets = new LinkedHashMap<>();
        /**
         * Each user's group notices, newest first.
         */
        final Map<Integer, List<JSONObject>> notices = new HashMap<>();
        int nextId = 1;

        Set<Integer> blackList(int uid) {
            return blackLists.computeIfAbsent(uid, key -> new LinkedHashSet<>());
        }

        Group byEid(String eid) {
            for (Group group : groups.values()) {
                if (group.eid.equals(eid)) {
                    return group;
                }
            }
            return null;
        }

        List<Group> groupsOf(User user) {
            List<Group> mine = new ArrayList<>();
            for (Group group : groups.values()) {
                if (group.members.contains(user.uid)) {
                    mine.add(group);
                }
            }
            return mine;
        }

        /**
         * Adds a notice to the user's group notices, and delivers it to their chat from the group notices' sender.
         */
        JSONObject notify(User user, int type, Group group, String content, String bottom) {
            JSONObject notice = new JSONObject().fluentPut("type", type).fluentPut("gid", group.gid)
                    .fluentPut("group", new JSONObject().fluentPut("eid", group.eid).fluentPut("name", group.name)
                            .fluentPut("cover", group.cover))
                    .fluentPut("content", content).fluentPut("bottom", bottom).fluentPut("time", now());
            notices.computeIfAbsent(user.uid, key -> new ArrayList<>()).add(0, notice);
            tellUser(GROUP_NOTICES, "群通知", user, content);
            return notice;
        }
    }

    static void register(final ForumApiServer server) {
        final ForumData data = server.data;
        final Chats chats = new Chats();

        server.serve("user/followers", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            for (int uid : call.user.following) {
                list.add(contact(data.users.get(uid)));
            }
            return ok(new JSONObject().fluentPut("fixed", Collections.emptyList()).fluentPut("list", list));
        });
        // The contacts to mention: those the caller follows, under the initials of their names, A to Z then #.
        server.serve("user/contacts", true, call -> {
            List<User> follows = new ArrayList<>();
            for (int uid : call.user.following) {
                follows.add(data.users.get(uid));
            }
            follows.sort(Comparator.comparing((User user) -> initial(user).replace("#", "["))
                    .thenComparing(user -> user.username));
            return ok(ContentEndpoints.underInitials(follows, ChatEndpoints::initial, "contactsDetailEntity",
                    ChatEndpoints::contact));
        });
        // The chat server would send the admin's welcome; this one has no chat server to send it through.
        server.serve("site/welcome-to-qianfan", false, call -> ok(null));
        // Relations are seen from each side: 1 follows, 2 has black-listed.
        server.serve("message/chat-permissions", true, call -> {
            User other = data.users.get(call.number("user_id"));
            if (other == null) {
                return error(BAD_INPUT, "用户不存在");
            }
            return ok(new JSONObject().fluentPut("support_media", 1).fluentPut("ignore_notice", 0)
                    .fluentPut("show_name", call.user.memos.getOrDefault(other.uid, ""))
                    .fluentPut("users_relative", relation(chats, other, call.user))
                    .fluentPut("me_relative", relation(chats, call.user, other)).fluentPut("is_forbid", 0)
                    .fluentPut("forbid_reason", ""));
        });
        // type 0 black-lists badman_id, 1 takes the user off the list.
        server.serve("user/badman", true, call -> {
            User other = data.users.get(call.number("badman_id"));
            if (other == null || other == call.user) {
                return error(BAD_INPUT, other == null ? "用户不存在" : "不能拉黑自己");
            }
            if (call.number("type") == 0) {
                chats.blackList(call.user.uid).add(other.uid);
            } else {
                chats.blackList(call.user.uid).remove(other.uid);
            }
            return ok(null);
        });
        server.serve("user/badman-list", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            for (int uid : ContentEndpoints.page(new ArrayList<>(chats.blackList(call.user.uid)),
                    Math.max(call.number("page"), 1))) {
                User badman = data.users.get(uid);
                list.add(new JSONObject().fluentPut("user_id", uid).fluentPut("avatar", badman.avatar)
                        .fluentPut("nickname", badman.username));
            }
            return ok(list);
        });

        server.serve("group/create", true, call -> {
            if (call.user.groups >= data.maxGroups) {
                return error(BAD_INPUT, "您最多可以创建" + data.maxGroups + "个群组");
            }
            String name = call.text("name");
            if (name.isEmpty() || call.text("desc").isEmpty() || call.text("cover").isEmpty()) {
                return error(BAD_INPUT, "请填写群名称、群描述和群头像");
            }
            Group group = new Group();
            group.gid = chats.nextId++;
            group.eid = "group" + group.gid;
            group.owner = call.user.uid;
            group.qrUrl = server.imageUrl("qrcode");
            group.members.add(call.user.uid);
            edit(server, group, call);
            chats.groups.put(group.gid, group);
            call.user.groups++;
            return ok(null);
        });
        server.serve("group/my-group", true, call -> ok(new JSONObject().fluentPut("list",
                groupList(ContentEndpoints.page(chats.groupsOf(call.user), Math.max(call.number("page"), 1))))));
        server.serve("group/my-all-group", true,
                call -> ok(new JSONObject().fluentPut("list", groupList(chats.groupsOf(call.user)))));
        server.serve("group/info", true, call -> {
            Group group = chats.byEid(call.text("eid"));
            return group == null ? error(BAD_INPUT, "群组不存在") : ok(detail(data, group, call.user));
        });
        server.serve("group/info-for-apply", false, call -> member(chats, call, false, group -> ok(detail(data, group, call.user))));
        server.serve("group/is-forbid", true, call -> {
            Group group = chats.byEid(call.text("eid"));
            if (group == null) {
                return error(BAD_INPUT, "群组不存在");
            }
            return ok(new JSONObject().fluentPut("gid", group.gid).fluentPut("is_close", 0)
                    .fluentPut("user_num", group.members.size()).fluentPut("is_forbid", 0).fluentPut("forbid_reason", ""));
        });
        server.serve("group/create-info", true, call -> member(chats, call, true, group -> ok(new JSONObject()
                .fluentPut("status", group.status).fluentPut("text", "").fluentPut("eid", group.eid)
                .fluentPut("name", group.name).fluentPut("desc", group.desc).fluentPut("cover", group.cover))));
        server.serve("group/modify", true, call -> member(chats, call, true, group -> {
            edit(server, group, call);
            return ok(null);
        }));
        server.serve("group/create-again", true, call -> member(chats, call, true, group -> {
            edit(server, group, call);
            return ok(null);
        }));
        server.serve("group/modify-notice", true, call -> member(chats, call, true, group -> {
            group.notice = call.text("notice");
            group.noticeAt = now();
            return ok(null);
        }));
        server.serve("group/change-search", true, call -> member(chats, call, true, group -> {
            group.searchable = call.number("type") == 1;
            return ok(null);
        }));
        // Only the owner closes a group (type 2 dissolves it, 1 deletes one not in service).
        server.serve("group/close", true, call -> member(chats, call, true, group -> {
            chats.groups.remove(group.gid);
            group.members.clear();
            tellChat(group);
            call.user.groups--;
            return ok(null);
        }));
        server.serve("group/quit", true, call -> member(chats, call, false, group -> {
            if (group.owner == call.user.uid) {
                return error(BAD_INPUT, "群主不能退出群，请解散群聊");
            }
            group.members.remove(call.user.uid);
            tellChat(group);
            return ok(null);
        }));
        server.serve("group/group-user-list", true, call -> member(chats, call, false, group -> {
            List<Integer> members = new ArrayList<>(group.members);
            int page = Math.max(call.number("page"), 1);
            return ok(new JSONObject().fluentPut("users", contacts(data, ContentEndpoints.page(members, page)))
                    .fluentPut("is_end", page * ContentEndpoints.PAGE >= members.size() ? 1 : 0));
        }));
        server.serve("group/search-user", true, call -> member(chats, call, false, group -> {
            List<Integer> found = new ArrayList<>();
            for (int uid : group.members) {
                if (data.users.get(uid).username.contains(call.text("text"))) {
                    found.add(uid);
                }
            }
            return ok(new JSONObject().fluentPut("users", contacts(data, found)).fluentPut("is_end", 1));
        }));
        // The members but the caller, who may @ them or (the owner) remove them.
        server.serve("group/at-user-list", true, call -> member(chats, call, false, group -> {
            List<Integer> others = new ArrayList<>(group.members);
            others.remove((Integer) call.user.uid);
            return ok(contacts(data, others));
        }));
        // The users the caller follows who are not in the group yet.
        server.serve("group/follow-user-list", true, call -> member(chats, call, false, group -> {
            List<Integer> candidates = new ArrayList<>(call.user.following);
            candidates.removeAll(group.members);
            return ok(contacts(data, candidates));
        }));
        // Members invite up to 10 users at a time; those already in or beyond the group's room are sent back.
        server.serve("group/invite-user", true, call -> member(chats, call, false, group -> {
            List<Integer> refused = new ArrayList<>();
            List<Integer> uids = call.params.getJSONArray("uids").toJavaList(Integer.class);
            for (int uid : uids) {
                if (!data.users.containsKey(uid) || group.members.contains(uid) || uids.size() > MAX_INVITES
                        || group.members.size() >= MAX_MEMBERS) {
                    refused.add(uid);
                } else {
                    group.members.add(uid);
                    chats.notify(data.users.get(uid), NOTICE_ENTER, group, call.user.username + "邀请你加入了群" + group.name, "进入群聊");
                }
            }
            tellChat(group);
            String text = uids.size() > MAX_INVITES ? "一次最多邀请" + MAX_INVITES + "人" : "部分用户已在群中或群已满";
            return ok(new JSONObject().fluentPut("result", refused.isEmpty() ? 1 : 0).fluentPut("text", text)
                    .fluentPut("cancel_uids", refused));
        }));
        server.serve("group/del-user", true, call -> member(chats, call, true, group -> {
            for (int uid : call.params.getJSONArray("uids").toJavaList(Integer.class)) {
                if (uid != group.owner && group.members.remove(uid)) {
                    chats.notify(data.users.get(uid), NOTICE_APPLY_AGAIN, group, "你已被移出群" + group.name, "重新申请");
                }
            }
            tellChat(group);
            return ok(null);
        }));

        // in 1: already a member; else text is the hint of the application form.
        server.serve("group/can-add", true, call -> member(chats, call, false, group -> ok(new JSONObject()
                .fluentPut("in", group.members.contains(call.user.uid) ? 1 : 0)
                .fluentPut("text", "申请加入群" + group.name + "，请填写申请理由"))));
        server.serve("group/apply-add", true, call -> member(chats, call, false, group -> {
            if (group.members.contains(call.user.uid)) {
                return error(BAD_INPUT, "您已经在此群中");
            }
            if (group.members.size() >= MAX_MEMBERS) {
                return error(BAD_INPUT, "该群人数已满");
            }
            Application application = new Application();
            application.id = chats.nextId++;
            application.gid = group.gid;
            application.uid = call.user.uid;
            application.reason = call.text("reason");
            application.time = now();
            application.ownerNotice = chats.notify(data.users.get(group.owner), NOTICE_APPLICATION, group,
                    call.user.username + "申请加入群" + group.name, "待处理").fluentPut("apply_id", application.id);
            chats.applications.put(application.id, application);
            return ok(new JSONObject().fluentPut("id", application.id));
        }));
        server.serve("group/group-notice", true, call -> ok(new JSONObject().fluentPut("list", ContentEndpoints.page(
                chats.notices.getOrDefault(call.user.uid, Collections.emptyList()), Math.max(call.number("page"), 1)))));
        server.serve("group/apply-info", true, call -> application(chats, call, (application, group) ->
                ok(new JSONObject().fluentPut("uid", application.uid)
                        .fluentPut("username", data.users.get(application.uid).username).fluentPut("group_name", group.name)
                        .fluentPut("time", application.time).fluentPut("reason", application.reason)
                        .fluentPut("status", application.status))));
        // type 1 agrees, 2 refuses.
        server.serve("group/apply-verify", true, call -> application(chats, call, (application, group) -> {
            if (application.status != WAITING) {
                return error(BAD_INPUT, "该申请已处理");
            }
            boolean agreed = call.number("type") == 1;
            if (agreed && group.members.size() >= MAX_MEMBERS) {
                return error(BAD_INPUT, "该群人数已满");
            }
            application.status = agreed ? AGREED : REFUSED;
            application.ownerNotice.put("bottom", agreed ? "已通过" : "已拒绝");
            if (agreed) {
                group.members.add(application.uid);
                tellChat(group);
                chats.notify(data.users.get(application.uid), NOTICE_ENTER, group, "你已加入群" + group.name, "进入群聊");
            } else {
                chats.notify(data.users.get(application.uid), NOTICE_APPLY_AGAIN, group, "群主拒绝了你的入群申请：" + call.text("reason"), "重新申请");
            }
            return ok(null);
        }));

        // A red packet of num parts worth sum in all, for a user (source 1), a group the caller is in (2), a pai post
        // (3) or a thread (4); the answer is the order to pay it with.
        server.serve("package/send", true, call -> {
            int id = call.number("source_id");
            int source = call.number("source");
            boolean target = source == 1 ? data.users.containsKey(id) && id != call.user.uid
                    : source == 2 ? chats.groups.containsKey(id) && chats.groups.get(id).members.contains(call.user.uid)
                    : ForumData.find(source == 3 ? data.pais : data.threads, id) != null;
            double sum = call.params.getDoubleValue("sum");
            if (!target) {
                return error(BAD_INPUT, "红包的对象不存在");
            }
            if (call.number("num") < 1 || sum < 0.01 * call.number("num")) {
                return error(BAD_INPUT, "红包金额不正确");
            }
            Packet packet = new Packet();
            packet.id = data.addOrder(call.user, "发红包", sum).id;
            packet.uid = call.user.uid;
            packet.source = source;
            packet.sourceId = id;
            packet.num = call.number("num");
            packet.sum = call.text("sum");
            packet.msg = call.text("msg");
            chats.packets.put(packet.id, packet);
            return ok(packet.id);
        });

        // The records of the caller's red packets (type 0: all), newest first: those sent whose order is paid, and the
        // shares got.
        server.serve("package/record", true, call -> {
            List<JSONObject> records = new ArrayList<>();
            for (Packet packet : chats.packets.values()) {
                User sender = data.users.get(packet.uid);
                long[] share = packet.shares.get(call.user.uid);
                if (packet.uid == call.user.uid && data.settled(packet.id) && call.number("type") == 0) {
                    records.add(0, new JSONObject().fluentPut("package_id", packet.id)
                            .fluentPut("avatar", call.user.avatar).fluentPut("user_name", call.user.username)
                            .fluentPut("title", packet.msg.isEmpty() ? "发出的红包" : packet.msg)
                            .fluentPut("amount", packet.sum + "元").fluentPut("time", time(packet.time)));
                }
                if (share != null && call.number("type") == 0) {
                    records.add(0, new JSONObject().fluentPut("package_id", packet.id).fluentPut("avatar", sender.avatar)
                            .fluentPut("user_name", sender.username).fluentPut("title", "收到的红包")
                            .fluentPut("amount", yuan(share[0])).fluentPut("time", time(share[1])));
                }
            }
            return ok(ContentEndpoints.page(records, Math.max(call.number("page"), 1)));
        });
        // A paid red packet (package_id): its sender, wish and sum, and who took a share, all on the first page.
        server.serve("package/detail", true, call -> {
            Packet packet = chats.packets.get(call.number("package_id"));
            if (packet == null || !data.settled(packet.id)) {
                return error(BAD_INPUT, "红包不存在");
            }
            List<JSONObject> users = new ArrayList<>();
            for (Map.Entry<Integer, long[]> share : packet.shares.entrySet()) {
                User user = data.users.get(share.getKey());
                users.add(new JSONObject().fluentPut("user_id", user.uid).fluentPut("avatar", user.avatar)
                        .fluentPut("user_name", user.username).fluentPut("time", time(share.getValue()[1]))
                        .fluentPut("amount", yuan(share.getValue()[0])));
            }
            User sender = data.users.get(packet.uid);
            return ok(new JSONObject().fluentPut("avatar", sender.avatar).fluentPut("user_name", sender.username)
                    .fluentPut("title", sender.username + "的红包").fluentPut("amount", packet.sum + "元")
                    .fluentPut("desc", packet.msg).fluentPut("users", call.number("page") > 1 ? Collections.emptyList() : users)
                    .fluentPut("bottom", "共" + packet.num + "个红包，已领取" + users.size() + "个"));
        });
        // Whether a share of the paid red packet is left for the caller (1) or not (0).
        server.serve("package/open", true, call -> {
            Packet packet = chats.packets.get(call.number("package_id"));
            if (packet == null || !data.settled(packet.id)) {
                return error(BAD_INPUT, "红包不存在");
            }
            return ok(refusal(chats, packet, call.user) == null ? 1 : 0);
        });
        // Takes the caller's share, the next of the sum split evenly to the fen, into the caller's balance; once a user.
        server.serve("package/recv", true, call -> {
            Packet packet = chats.packets.get(call.number("package_id"));
            String refusal = packet == null || !data.settled(packet.id) ? "红包不存在" : refusal(chats, packet, call.user);
            if (refusal != null) {
                return error(BAD_INPUT, refusal);
            }
            long total = Math.round(Double.parseDouble(packet.sum) * 100);
            long share = total / packet.num + (packet.shares.size() < total % packet.num ? 1 : 0);
            packet.shares.put(call.user.uid, new long[]{share, System.currentTimeMillis()});
            call.user.balance += share;
            return ok(yuan(share));
        });
        // The red packets of the site's activities that the caller got; this server runs no activities.
        server.serve("evnelope/user-evnelope", true, call -> ok(Collections.emptyList()));

        // The notices about the caller's pai posts, newest first, a page after the notice last_id: "like" who liked
        // them, "comment" who replied to them, "at" the replies that @ the caller anywhere.
        server.serve("message/message-list", true, call -> {
            String type = call.text("type");
            List<JSONObject> tips = new ArrayList<>();
            for (Post pai : ContentEndpoints.newest(data.pais)) {
                if (type.equals("like") && pai.uid == call.user.uid) {
                    for (int uid : pai.likes) {
                        if (uid != call.user.uid) {
                            tips.add(tip(data.users.get(uid), pai, pai.id + "-" + uid, "0", ""));
                        }
                    }
                }
                for (Reply reply : pai.replies) {
                    boolean mine = type.equals("comment") && pai.uid == call.user.uid;
                    boolean at = type.equals("at") && reply.content.contains("@" + call.user.username);
                    if ((mine || at) && reply.uid != call.user.uid) {
                        tips.add(tip(data.users.get(reply.uid), pai, String.valueOf(reply.id), "1", reply.content));
                    }
                }
            }
            int next = 0;
            for (int i = 0; i < tips.size(); i++) {
                if (tips.get(i).getString("id").equals(call.text("last_id"))) {
                    next = i + 1;
                }
            }
            return ok(tips.subList(next, Math.min(next + ContentEndpoints.PAGE, tips.size())));
        });
    }

    interface GroupAnswer {
        JSONObject answer(Group group);
    }

    interface ApplicationAnswer {
        JSONObject answer(Application application, Group group);
    }

    /**
     * The answer for the group "gid" of the call: none such, or one that the caller doesn't own (ownerOnly), is an
     * error.
     */
    private static JSONObject member(Chats chats, Call call, boolean ownerOnly, GroupAnswer answer) {
        Group group = chats.groups.get(call.number("gid"));
        if (group == null) {
            return error(BAD_INPUT, "群组不存在");
        }
        if (ownerOnly && group.owner != call.user.uid) {
            return error(BAD_INPUT, "只有群主可以操作");
        }
        return answer.answer(group);
    }

    /**
     * The answer for the application "apply_id" to a group of the caller's.
     */
    private static JSONObject application(Chats chats, Call call, ApplicationAnswer answer) {
        Application application = chats.applications.get(call.number("apply_id"));
        Group group = application == null ? null : chats.groups.get(application.gid);
        if (group == null || group.owner != call.user.uid) {
            return error(BAD_INPUT, "申请不存在");
        }
        return answer.answer(application, group);
    }

    /**
     * Why the user may take no share of the paid packet, or null: a packet is for the user it was sent to, the members
     * of its group, or, on a post, anyone but its sender; a share a user, while shares are left.
     */
    private static String refusal(Chats chats, Packet packet, User user) {
        Group group = chats.groups.get(packet.sourceId);
        boolean forUser = packet.source == 1 ? packet.sourceId == user.uid
                : packet.source == 2 ? group != null && group.members.contains(user.uid) : packet.uid != user.uid;
        return !forUser ? "这个红包不是发给你的" : packet.shares.containsKey(user.uid) ? "你已经领过这个红包了"
                : packet.shares.size() >= packet.num ? "红包已被领完" : null;
    }

    private static String yuan(long fen) {
        return String.format(Locale.US, "%.2f元", fen / 100.0);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /**
     * Tells the chat server the group's name and members, by their chat ids (their uids), as the forum server does.
     */
    private static void tellChat(Group group) {
        List<String> members = new ArrayList<>();
        for (int uid : group.members) {
            members.add(String.valueOf(uid));
        }
        EMClient.getInstance().chatManager().setGroupMembers(group.eid, members);
        EMClient.getInstance().groupManager().setGroup(group.eid, group.name, members);
    }

    /**
     * Delivers a notice to the user's chat as the server does: a text from one of the app's notice senders (sender,
     * shown as name), which the user's chat tab lists under that sender.
     */
    static void tellUser(String sender, String name, User user, String text) {
        EMMessage message = EMMessage.createTxtSendMessage(text, String.valueOf(user.uid));
        message.setFrom(sender);
        message.setAttribute("from", name);
        message.setAttribute("fheadimg", "");
        message.setAttribute("to", user.username);
        message.setAttribute("theadimg", user.avatar);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    private static void edit(ForumApiServer server, Group group, Call call) {
        group.name = call.text("name");
        group.cover = server.fileUrl(call.text("cover"));
        group.desc = call.text("desc");
        tellChat(group);
    }

    /**
     * How from stands to to: 2 has black-listed, 1 follows, 0 neither.
     */
    private static int relation(Chats chats, User from, User to) {
        return chats.blackList(from.uid).contains(to.uid) ? 2 : from.following.contains(to.uid) ? 1 : 0;
    }

    /**
     * The initial of the user's name, A to Z, or # for any other.
     */
    private static String initial(User user) {
        char first = user.username.isEmpty() ? '#' : Character.toUpperCase(user.username.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    static JSONObject contact(User user) {
        return new JSONObject().fluentPut("uid", user.uid).fluentPut("user_id", String.valueOf(user.uid))
                .fluentPut("nickname", user.username).fluentPut("avatar", user.avatar);
    }

    private static List<JSONObject> contacts(ForumData data, List<Integer> uids) {
        List<JSONObject> contacts = new ArrayList<>();
        for (int uid : uids) {
            contacts.add(contact(data.users.get(uid)));
        }
        return contacts;
    }

    private static List<JSONObject> groupList(List<Group> groups) {
        List<JSONObject> list = new ArrayList<>();
        for (Group group : groups) {
            list.add(new JSONObject().fluentPut("gid", group.gid).fluentPut("eid", group.eid).fluentPut("name", group.name)
                    .fluentPut("cover", group.cover).fluentPut("status", group.status));
        }
        return list;
    }

    private static JSONObject detail(ForumData data, Group group, User viewer) {
        boolean admin = viewer != null && viewer.uid == group.owner;
        return new JSONObject().fluentPut("gid", group.gid).fluentPut("name", group.name).fluentPut("cover", group.cover)
                .fluentPut("desc", group.desc).fluentPut("notice", group.notice).fluentPut("notice_at", group.noticeAt)
                .fluentPut("qr_url", group.qrUrl).fluentPut("num", group.members.size()).fluentPut("max_num", MAX_MEMBERS)
                .fluentPut("is_admin", admin ? 1 : 0).fluentPut("is_edit", admin ? 1 : 0)
                .fluentPut("can_search", group.searchable ? 1 : 0)
                .fluentPut("users", contacts(data, new ArrayList<>(group.members)));
    }

    private static JSONObject tip(User from, Post pai, String id, String belongType, String content) {
        return new JSONObject().fluentPut("id", id).fluentPut("friend_id", String.valueOf(from.uid))
                .fluentPut("friend_icon", from.avatar).fluentPut("friend_name", from.username).fluentPut("cover", "")
                .fluentPut("reply_username", "").fluentPut("time", "").fluentPut("belong_type", belongType)
                .fluentPut("belong_id", String.valueOf(pai.id)).fluentPut("content", content);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
