/* Part of the stand-in for the forum's API server (ForumApiServer): what the start and the main tabs load (start
 * ad, global ad, settings, version check, home columns and feed, forum index, pai recommendations and pai posts as
 * modules, special topics, activities, discovery page, the personal center of the side drawer) and what is done to threads and pai posts (likes, collections, replies).
 * Lists of modules come as entity.infoflowmodule.base.ModuleDataEntity reads them: {"type", "line", "data"}. */
package com.fentavex.net.forum.apiserver;

import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.apiserver.ForumApiServer.Call;
import com.fentavex.net.forum.apiserver.ForumData.Forum;
import com.fentavex.net.forum.apiserver.ForumData.Post;
import com.fentavex.net.forum.apiserver.ForumData.Reply;
import com.fentavex.net.forum.apiserver.ForumData.Subject;
import com.fentavex.net.forum.apiserver.ForumData.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import static com.fentavex.net.forum.apiserver.ForumApiServer.BAD_INPUT;
import static com.fentavex.net.forum.apiserver.ForumApiServer.error;
import static com.fentavex.net.forum.apiserver.ForumApiServer.ok;

class ContentEndpoints {

    static final int NO_NEWER_VERSION = 10001;
    static final int PAGE = 10;

    /**
     * The app's own link to a thread (the scheme is its app_name_pinyin).
     */
    static final String THREAD_LINK = "forum://thread/?tid=";
    /**
     * The app's link to my follows (type 0) or my fans (type 1).
     */
    static final String FRIENDS_LINK = "forum://myfriend/?type=";
    /**
     * The app's links to a forum's page and to a user's home page.
     */
    static final String FORUM_LINK = "forum://threadforum/?fid=";
    static final String USER_LINK = "forum://user/?uid=";
    /**
     * The drawer's entrances: a title and the app's link to the screen that declares it.
     */
    private static final String[][] ENTRANCES = {{"我的动态", "forum://mypai"}, {"我的收藏", "forum://collection"},
            {"草稿箱", "forum://draft"}, {"我的礼物", "forum://mygift"}, {"设置", "forum://setting"}};

    // Module types of the feeds: a list without pictures, a forum section list, icon entrances, the user header,
    // the user assets and the user entrances of the personal center.
    static final int LIST = 111;
    static final int SECTIONS = 214;
    static final int ICONS = 201;
    static final int PAI_HOT = 213;
    static final int USER_HEADER = 132;
    static final int USER_ASSETS = 133;
    static final int USER_ENTRANCES = 208;

    static void register(final ForumApiServer server) {
        final ForumData data = server.data;

        server.serve("site/start-ad", false, call -> ok(data.startAds));
        server.serve("home/box-ad", false, call -> ok(data.globalAds));
        server.serve("home/activities", false, call -> ok(page(data.activities, Math.max(call.number("page"), 1))));
        server.serve("home/base-setting", false, call -> ok(data.settings.clone()
                .fluentPut("is_admin", call.user != null && call.user.admin ? 1 : 0)));
        server.serve("site/update-remote", false, call -> {
            if (call.number("version_code_android") >= data.release.getIntValue("version_code")) {
                return error(NO_NEWER_VERSION, "已是最新版本");
            }
            return ok(data.release);
        });
        server.serve("home/get-tabs", false, call -> ok(new JSONObject().fluentPut("is_open", 1)
                .fluentPut("topped", data.columns).fluentPut("recommend", Collections.emptyList())
                .fluentPut("others", Collections.emptyList())));
        // The home feed of a column: the newest threads, after the thread id given as cursor.
        server.serve("home/tab-data", false, call -> {
            if (!hasColumn(data, call.number("tab_id"))) {
                return error(BAD_INPUT, "栏目不存在");
            }
            int cursor = call.number("cursor");
            List<Post> after = new ArrayList<>();
            for (Post thread : newest(data.threads)) {
                if (cursor == 0 || thread.id < cursor) {
                    after.add(thread);
                }
            }
            List<Post> shown = page(after, 1);
            return ok(modules(Collections.emptyList(), threadItems(data, shown))
                    .fluentPut("cursor", shown.isEmpty() ? cursor : shown.get(shown.size() - 1).id));
        });
        // The pai posts as modules (VLayoutDisplayActivity): above the first page the most liked, then the newest, after
        // the pai post id given as cursor, by their texts and authors.
        server.serve("side/index", false, call -> {
            int cursor = call.number("cursor");
            List<JSONObject> hot = new ArrayList<>();
            for (Post pai : page(hottest(data.pais), 1)) {
                User author = data.users.get(pai.uid);
                hot.add(new JSONObject().fluentPut("image", pai.attaches.isEmpty() ? author.avatar
                        : pai.attaches.get(0).getString("url")).fluentPut("content", pai.content).fluentPut("direct", ""));
            }
            List<JSONObject> feed = new ArrayList<>();
            for (Post pai : newest(data.pais)) {
                if ((cursor == 0 || pai.id < cursor) && feed.size() < PAGE) {
                    feed.add(module(LIST, new JSONObject().fluentPut("id", pai.id).fluentPut("title", pai.content)
                            .fluentPut("desc_tag_text", data.users.get(pai.uid).username).fluentPut("direct", "")));
                    cursor = pai.id;
                }
            }
            return ok(modules(call.number("cursor") > 0 || hot.isEmpty() ? Collections.emptyList()
                    : Collections.singletonList(module(PAI_HOT, new JSONObject().fluentPut("title", "热门动态")
                    .fluentPut("show_title", 1).fluentPut("direct", "").fluentPut("items", hot))), feed)
                    .fluentPut("cursor", cursor));
        });
        // A special topic (HomeSpecialTopicActivity): its summary and cover, its forums as tags, and a page of the newest
        // threads of the tag asked for (the first for tag 0).
        server.serve("subject/index", false, call -> {
            int sid = call.number("sid");
            Subject subject = sid < 1 || sid > data.subjects.size() ? null : data.subjects.get(sid - 1);
            int tag = subject == null || call.number("tag_id") != 0 ? call.number("tag_id") : subject.fids.get(0);
            if (subject == null || !subject.fids.contains(tag)) {
                return error(BAD_INPUT, subject == null ? "专题不存在" : "专题没有这个标签");
            }
            List<JSONObject> tags = new ArrayList<>();
            for (int fid : subject.fids) {
                tags.add(new JSONObject().fluentPut("tag_id", fid).fluentPut("tag_name", data.forum(fid).name));
            }
            List<Post> threads = new ArrayList<>();
            for (Post thread : newest(data.threads)) {
                if (thread.fid == tag) {
                    threads.add(thread);
                }
            }
            return ok(new JSONObject().fluentPut("info", new JSONObject().fluentPut("name", subject.name)
                    .fluentPut("desc", subject.desc).fluentPut("cover", server.imageUrl("subject"))
                    .fluentPut("cover_w", 720).fluentPut("cover_h", 300)).fluentPut("tag", tags)
                    .fluentPut("list", threadItems(data, page(threads, Math.max(call.number("page"), 1)))));
        });
        // The forum tab: its tabs (newest threads of all forums, then one a forum), the forums above the first
        // page, and a page of threads.
        server.serve("forum/get-forum-index", false, call -> {
            int tab = call.number("tabid");
            if (tab != 0 && data.forum(tab) == null) {
                return error(BAD_INPUT, "版块不存在");
            }
            List<Post> threads = new ArrayList<>();
            for (Post thread : newest(data.threads)) {
                if (tab == 0 || thread.fid == tab) {
                    threads.add(thread);
                }
            }
            List<JSONObject> tabs = new ArrayList<>();
            tabs.add(new JSONObject().fluentPut("tabid", 0).fluentPut("tab_info", "最新"));
            List<JSONObject> sections = new ArrayList<>();
            for (Forum forum : data.forums) {
                tabs.add(new JSONObject().fluentPut("tabid", forum.fid).fluentPut("tab_info", forum.name));
                sections.add(new JSONObject().fluentPut("name", forum.name).fluentPut("image", server.imageUrl("forum"))
                        .fluentPut("direct", FORUM_LINK + forum.fid).fluentPut("need_login", 0));
            }
            int page = Math.max(call.number("page"), 1);
            List<JSONObject> head = page > 1 ? Collections.<JSONObject>emptyList() : Collections.singletonList(
                    module(SECTIONS, new JSONObject().fluentPut("title", "版块").fluentPut("show_title", 1)
                            .fluentPut("direct", "").fluentPut("items", sections)));
            return ok(modules(head, threadItems(data, page(threads, page)))
                    .fluentPut("ext", new JSONObject().fluentPut("tabid", tab).fluentPut("tab_info", tabs)));
        });
        // The discovery tab: the forums as entrances, then the threads with the most likes and replies.
        server.serve("site/discover", false, call -> {
            List<JSONObject> icons = new ArrayList<>();
            for (Forum forum : data.forums) {
                icons.add(new JSONObject().fluentPut("id", forum.fid).fluentPut("title", forum.name)
                        .fluentPut("icon", server.imageUrl("forum")).fluentPut("direct", FORUM_LINK + forum.fid)
                        .fluentPut("need_login", 0));
            }
            JSONObject entrances = new JSONObject().fluentPut("title", "版块").fluentPut("show_title", 1)
                    .fluentPut("item_per_row", 4).fluentPut("row_num", 1 + (icons.size() - 1) / 4)
                    .fluentPut("items", icons);
            return ok(modules(Collections.singletonList(module(ICONS, entrances)),
                    threadItems(data, page(hottest(data.threads), 1))));
        });
        // The pai tab's head: no pai ads or topics are kept; the hot bar holds the most liked pai posts, by their
        // authors' avatars and their texts (the app has no link to a pai post).
        server.serve("side/recommend-ad", false, call -> {
            List<JSONObject> bar = new ArrayList<>();
            for (Post pai : page(hottest(data.pais), 1)) {
                bar.add(new JSONObject().fluentPut("id", pai.id).fluentPut("name", pai.content)
                        .fluentPut("icon", data.users.get(pai.uid).avatar).fluentPut("direct", ""));
            }
            return ok(new JSONObject().fluentPut("top_ad", Collections.emptyList())
                    .fluentPut("topics", Collections.emptyList()).fluentPut("close_topics_cover", false)
                    .fluentPut("bar", bar));
        });
        // The side drawer: the user's header and counts, or a header to log in by; then the entrances to the
        // personal screens, which ask for a login but the settings.
        server.serve("user/center", false, call -> {
            User user = call.user;
            JSONObject header = new JSONObject().fluentPut("avatar", user == null ? "" : user.avatar)
                    .fluentPut("username", user == null ? "" : user.username)
                    .fluentPut("signature", user == null ? "" : user.sign)
                    .fluentPut("direct", user == null ? "" : USER_LINK + user.uid);
            List<JSONObject> head = new ArrayList<>();
            head.add(module(USER_HEADER, header));
            if (user != null) {
                int threads = 0;
                for (Post thread : data.threads) {
                    threads += thread.uid == user.uid ? 1 : 0;
                }
                List<JSONObject> counts = new ArrayList<>();
                counts.add(count(user.following.size(), "关注", FRIENDS_LINK + 0));
                counts.add(count(data.followers(user), "粉丝", FRIENDS_LINK + 1));
                counts.add(count(threads, "帖子", "forum://myforum"));
                head.add(module(USER_ASSETS, new JSONObject().fluentPut("assign_status", 0).fluentPut("items", counts)));
            }
            List<JSONObject> entrances = new ArrayList<>();
            for (String[] entrance : ENTRANCES) {
                entrances.add(new JSONObject().fluentPut("title", entrance[0]).fluentPut("icon", server.imageUrl("forum"))
                        .fluentPut("direct", entrance[1]).fluentPut("need_login", entrance[1].endsWith("setting") ? 0 : 1));
            }
            head.add(module(USER_ENTRANCES, new JSONObject().fluentPut("show_title", 0).fluentPut("items", entrances)));
            return ok(modules(head, Collections.emptyList()));
        });
        server.serve("group/can-create", true, call -> ok(new JSONObject().fluentPut("limit", 1)
                .fluentPut("max", data.maxGroups).fluentPut("now", call.user.groups)));

        // A like of a pai post turns into no like when it is sent again.
        server.serve("side/like", true, call -> {
            Post pai = ForumData.find(data.pais, call.number("side_id"));
            if (pai == null) {
                return error(BAD_INPUT, "该动态不存在");
            }
            if (!pai.likes.remove(call.user.uid)) {
                pai.likes.add(call.user.uid);
            }
            return ok(new JSONObject().fluentPut("id", pai.id));
        });
        server.serve("side/reply", true, call -> reply(data, data.pais, call, "side_id", "reply_id",
                reply -> ok(new JSONObject().fluentPut("id", reply.id))));
        // type 1 likes the thread, 0 takes the like back.
        server.serve("forum/ping-thread", true, call -> mark(data, call, "type", true));
        server.serve("forum/collect-thread", true, call -> mark(data, call, "iscollect", false));
        server.serve("forum/reply-thread", true, call -> reply(data, data.threads, call, "tid", "pid",
                reply -> ok(new JSONObject().fluentPut("tid", call.number("tid")).fluentPut("tips", ""))));
    }

    /**
     * Adds the reply to the post postKey names; replyKey names the reply it answers, 0 for none.
     */
    private static JSONObject reply(ForumData data, List<Post> posts, Call call, String postKey, String replyKey,
                                    Function<Reply, JSONObject> answer) {
        Post post = ForumData.find(posts, call.number(postKey));
        int replyTo = call.number(replyKey);
        if (post == null || (replyTo != 0 && ForumData.findReply(post, replyTo) == null)) {
            return error(BAD_INPUT, "该内容不存在");
        }
        if (call.text("content").isEmpty()) {
            return error(BAD_INPUT, "请输入内容");
        }
        return answer.apply(data.addReply(post, call.user.uid, replyTo, call.text("content")));
    }

    /**
     * Sets (key 1) or clears (key 0) the user's like or collection of the thread tid.
     */
    private static JSONObject mark(ForumData data, Call call, String key, boolean like) {
        Post thread = ForumData.find(data.threads, call.number("tid"));
        if (thread == null) {
            return error(BAD_INPUT, "该帖子不存在");
        }
        Set<Integer> marks = like ? thread.likes : thread.collectors;
        if (call.number(key) == 1) {
            marks.add(call.user.uid);
        } else {
            marks.remove(call.user.uid);
        }
        return ok(null);
    }

    private static boolean hasColumn(ForumData data, int id) {
        for (JSONObject column : data.columns) {
            if (column.getIntValue("col_id") == id) {
                return true;
            }
        }
        return false;
    }

    static List<Post> newest(List<Post> posts) {
        List<Post> newest = new ArrayList<>(posts);
        Collections.reverse(newest);
        return newest;
    }

    /**
     * The newest first among those with as many likes and replies.
     */
    static List<Post> hottest(List<Post> posts) {
        List<Post> hottest = newest(posts);
        hottest.sort((a, b) -> (b.likes.size() + b.replies.size()) - (a.likes.size() + a.replies.size()));
        return hottest;
    }

    static <T> List<T> page(List<T> list, int page) {
        int from = Math.min((page - 1) * PAGE, list.size());
        return list.subList(from, Math.min(from + PAGE, list.size()));
    }

    static JSONObject module(int type, Object data) {
        return new JSONObject().fluentPut("type", type).fluentPut("line", 1).fluentPut("data", data);
    }

    /**
     * The entries of a list sorted by initial, each initial's row ({"letter": initial}) before its entries
     * ({"letter": "", key: entry}), as the app's lists under letters read them.
     */
    static <T> List<JSONObject> underInitials(List<T> sorted, Function<T, String> initial, String key,
                                              Function<T, JSONObject> entry) {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < sorted.size(); i++) {
            String letter = initial.apply(sorted.get(i));
            if (i == 0 || !letter.equals(initial.apply(sorted.get(i - 1)))) {
                rows.add(new JSONObject().fluentPut("letter", letter));
            }
            rows.add(new JSONObject().fluentPut("letter", "").fluentPut(key, entry.apply(sorted.get(i))));
        }
        return rows;
    }

    static JSONObject modules(List<JSONObject> head, List<JSONObject> feed) {
        return new JSONObject().fluentPut("top", Collections.emptyList()).fluentPut("head", head).fluentPut("feed", feed);
    }

    static List<JSONObject> threadItems(ForumData data, List<Post> threads) {
        List<JSONObject> items = new ArrayList<>();
        for (Post thread : threads) {
            items.add(threadItem(data, thread));
        }
        return items;
    }

    private static JSONObject threadItem(ForumData data, Post thread) {
        return module(LIST, new JSONObject().fluentPut("id", thread.id).fluentPut("title", thread.title)
                .fluentPut("desc_tag_text", data.forum(thread.fid).name).fluentPut("direct", THREAD_LINK + thread.id)
                .fluentPut("need_login", 0));
    }

    private static JSONObject count(int value, String text, String direct) {
        return new JSONObject().fluentPut("value", String.valueOf(value)).fluentPut("text", text).fluentPut("direct", direct);
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    /**
     * The pictures of a pai post as entity.AttachesEntity reads them.
     */
    static List<JSONObject> attaches(Post pai) {
        List<JSONObject> attaches = new ArrayList<>();
        for (JSONObject picture : pai.attaches) {
            attaches.add(new JSONObject().fluentPut("url", picture.getString("url")).fluentPut("big_url",
                    picture.getString("url")).fluentPut("width", picture.getIntValue("w"))
                    .fluentPut("height", picture.getIntValue("h")).fluentPut("side_id", pai.id));
        }
        return attaches;
    }

    /**
     * A pai post as entity.infoflowmodule.InfoFlowPaiEntity reads it, is_liked for the given user, with its replies
     * newest first, as the app adds a new one.
     */
    static JSONObject paiJson(ForumData data, Post pai, User viewer) {
        User author = data.users.get(pai.uid);
        List<JSONObject> likes = new ArrayList<>();
        for (int uid : pai.likes) {
            likes.add(new JSONObject().fluentPut("user_id", uid).fluentPut("avatar", data.users.get(uid).avatar));
        }
        List<JSONObject> replies = new ArrayList<>();
        for (Reply reply : pai.replies) {
            Reply answered = ForumData.findReply(pai, reply.replyTo);
            replies.add(0, new JSONObject().fluentPut("id", reply.id).fluentPut("user_id", reply.uid)
                    .fluentPut("nickname", data.users.get(reply.uid).username).fluentPut("content", reply.content)
                    .fluentPut("reply_user_id", answered == null ? 0 : answered.uid)
                    .fluentPut("reply_nickname", answered == null ? "" : data.users.get(answered.uid).username));
        }
        return new JSONObject().fluentPut("id", pai.id).fluentPut("user_id", author.uid)
                .fluentPut("nickname", author.username).fluentPut("avatar", author.avatar)
                .fluentPut("gender", author.gender).fluentPut("content", pai.content)
                .fluentPut("attaches", attaches(pai))
                .fluentPut("created_at", time(pai.created))
                .fluentPut("is_liked", viewer != null && pai.likes.contains(viewer.uid) ? 1 : 0)
                .fluentPut("like_num", pai.likes.size()).fluentPut("likes", likes)
                .fluentPut("reply_num", pai.replies.size()).fluentPut("replies", replies);
    }
}
