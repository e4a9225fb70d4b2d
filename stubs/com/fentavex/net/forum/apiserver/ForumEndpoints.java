/* Part of the stand-in for the forum's API server (ForumApiServer): the forums and their threads. The forum groups
 * with their forums and the following of forums, a forum's page and its thread lists, the hot lists, the thread
 * page (a web page with the thread and a page of its replies, their pictures at the picture store's addresses,
 * handed to the app's web view with its params) and the search page that the search screen's web view loads. A
 * thread's views count its page's loads. */
package com.fentavex.net.forum.apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.apiserver.ForumApiServer.Call;
import com.fentavex.net.forum.apiserver.ForumData.Forum;
import com.fentavex.net.forum.apiserver.ForumData.Post;
import com.fentavex.net.forum.apiserver.ForumData.Reply;
import com.fentavex.net.forum.apiserver.ForumData.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.fentavex.net.forum.apiserver.ContentEndpoints.PAGE;
import static com.fentavex.net.forum.apiserver.ContentEndpoints.THREAD_LINK;
import static com.fentavex.net.forum.apiserver.ContentEndpoints.page;
import static com.fentavex.net.forum.apiserver.ForumApiServer.BAD_INPUT;
import static com.fentavex.net.forum.apiserver.ForumApiServer.error;
import static com.fentavex.net.forum.apiserver.ForumApiServer.ok;

class ForumEndpoints {

    static final String SEARCH_PAGE = "search";
    /**
     * How long a thread stays in the hot list of the last hours.
     */
    static final long HOT_WITHIN = 48 * 3600000L;

    static void register(final ForumApiServer server) {
        final ForumData data = server.data;
        data.settings.put("search_url", server.getBaseUrl() + SEARCH_PAGE);

        // The groups, each with its first page of forums; showextra 1 when get-subforums has more.
        server.serve("forum/forums", false, call -> {
            List<JSONObject> groups = new ArrayList<>();
            for (Forum group : data.forumGroups) {
                List<Forum> forums = children(data, group.fid);
                groups.add(new JSONObject().fluentPut("fid", String.valueOf(group.fid)).fluentPut("name", group.name)
                        .fluentPut("showextra", forums.size() > PAGE ? 1 : 0)
                        .fluentPut("subforum", forumItems(server, page(forums, 1), call.user)));
            }
            return ok(new JSONObject().fluentPut("forums", groups));
        });
        // The forums of a group after those forum/forums gave, a page at a time.
        server.serve("forum/get-subforums", false, call -> {
            List<Forum> forums = children(data, call.number("fid"));
            List<Forum> more = forums.subList(Math.min(PAGE, forums.size()), forums.size());
            return ok(forumItems(server, page(more, Math.max(call.number("page"), 1)), call.user));
        });
        // iscollect 1 follows the forum, 0 stops following it.
        server.serve("forum/collect-forum", true, call -> {
            Forum forum = data.forum(call.number("fid"));
            if (forum == null) {
                return error(BAD_INPUT, "版块不存在");
            }
            if (call.number("iscollect") == 1) {
                forum.followers.add(call.user.uid);
            } else {
                forum.followers.remove(call.user.uid);
            }
            return ok(null);
        });
        server.serve("forum/forum-info", false, call -> {
            Forum forum = data.forum(call.number("fid"));
            return forum == null ? error(BAD_INPUT, "版块不存在")
                    : ok(new JSONObject().fluentPut("forum", forumJson(server, forum, call.user)).fluentPut("is_sort", 0));
        });
        // A forum's threads, with a typeid above 0 those of that type only. With a tabid (the forum page) the forum
        // with its thread types and its newest threads as modules; else a page of threads by last reply, by
        // publishing (ordertype 1) or by likes and replies (digest 1).
        server.serve("forum/get-threads", false, call -> {
            Forum forum = data.forum(call.number("fid"));
            if (forum == null) {
                return error(BAD_INPUT, "版块不存在");
            }
            int typeid = call.number("typeid");
            List<Post> threads = new ArrayList<>();
            for (Post thread : ContentEndpoints.newest(data.threads)) {
                if (thread.fid == forum.fid && (typeid <= 0 || thread.typeid == typeid)) {
                    threads.add(thread);
                }
            }
            List<JSONObject> types = new ArrayList<>();
            for (Map.Entry<Integer, String> type : forum.types.entrySet()) {
                types.add(new JSONObject().fluentPut("typeid", type.getKey()).fluentPut("typename", type.getValue()));
            }
            JSONObject type = new JSONObject().fluentPut("required", 0).fluentPut("types", types);
            int page = Math.max(call.number("page"), 1);
            if (call.params.containsKey("tabid")) {
                JSONObject ext = new JSONObject().fluentPut("tabid", 1)
                        .fluentPut("forum", forumJson(server, forum, call.user).fluentPut("type", type));
                return ok(ContentEndpoints.modules(Collections.<JSONObject>emptyList(),
                        ContentEndpoints.threadItems(data, page(threads, page))).fluentPut("ext", ext));
            }
            if (call.number("digest") == 1) {
                threads = ContentEndpoints.hottest(threads);
            } else if (call.number("ordertype") == 0) {
                threads.sort(Comparator.comparingInt(ForumEndpoints::lastActive).reversed());
            }
            return ok(new JSONObject().fluentPut("forum", forumJson(server, forum, call.user)).fluentPut("is_sort", 0)
                    .fluentPut("type", type).fluentPut("topped", Collections.emptyList()).fluentPut("top_limit", 0)
                    .fluentPut("thread", threadList(data, page(threads, page))));
        });
        // The threads of the last 48 hours, most viewed ("hits") or most replied first.
        server.serve("forum/get-hot-threads", false, call -> {
            long since = System.currentTimeMillis() - HOT_WITHIN;
            List<Post> threads = new ArrayList<>();
            for (Post thread : ContentEndpoints.newest(data.threads)) {
                if (thread.created >= since) {
                    threads.add(thread);
                }
            }
            boolean hits = "hits".equals(call.text("order"));
            threads.sort(Comparator.comparingInt((Post thread) -> hits ? thread.views : thread.replies.size()).reversed());
            return ok(threadList(data, page(threads, Math.max(call.number("page"), 1))));
        });
        // Today's hot threads: the most liked and replied.
        server.serve("home/get-recommend", false, call ->
                ok(threadList(data, page(ContentEndpoints.hottest(data.threads), Math.max(call.number("page"), 1)))));
        // The thread page: the thread, its likes and a page of replies (10 a page), and what the screen shows
        // around it. Each load counts as a view.
        server.serve("wap/view-thread-advance", false, call -> {
            Post thread = ForumData.find(data.threads, call.number("tid"));
            if (thread == null) {
                return error(BAD_INPUT, "该帖子不存在");
            }
            thread.views++;
            User author = data.users.get(thread.uid);
            User viewer = call.user;
            JSONObject params = new JSONObject().fluentPut("tid", thread.id).fluentPut("fid", thread.fid)
                    .fluentPut("touid", author.uid).fluentPut("threadTitle", thread.title).fluentPut("is_delete", 0)
                    .fluentPut("isping", marked(thread.likes, viewer)).fluentPut("isfavor", marked(thread.collectors, viewer))
                    .fluentPut("sharelink", THREAD_LINK + thread.id).fluentPut("shareimg", "")
                    .fluentPut("sharecontent", text(thread.content)).fluentPut("replies", thread.replies.size())
                    .fluentPut("is_can_del", viewer != null && (viewer.admin || viewer.uid == author.uid) ? 1 : 0)
                    .fluentPut("package_id", 0).fluentPut("package_status", 0).fluentPut("direct", THREAD_LINK + thread.id)
                    .fluentPut("allow_edit_url", "");
            // What the app's bridges (QFH5, QFNewPost) take: the reward of the author (a RewardDataEntity), and the
            // page's count of pages and likes and its page, which the app asks for once the page is loaded.
            int shown = Math.max(call.number("page"), 1);
            JSONObject reward = new JSONObject().fluentPut("goldStep", new float[]{10, 20, 50, 100, 200})
                    .fluentPut("cashStep", new float[]{5, 10, 20, 50, 100}).fluentPut("targetTid", thread.id)
                    .fluentPut("targetType", 1).fluentPut("toUid", author.uid).fluentPut("userName", author.username)
                    .fluentPut("faceUrl", author.avatar).fluentPut("desc", thread.title).fluentPut("defaultReply", "赞一个")
                    .fluentPut("openGold", true).fluentPut("openCash", true);
            StringBuilder page = new StringBuilder("<script>function client_reward_jump(){QFH5.reward(")
                    .append(JSON.toJSONString(reward.toJSONString()).replace("</", "<\\/"))
                    .append(",'client_reward');}function tell_client_params(){QFNewPost.get_totalpage(")
                    .append(Math.max((thread.replies.size() + PAGE - 1) / PAGE, 1)).append(',').append(thread.likes.size())
                    .append(");QFNewPost.setCurrentPage(").append(shown).append(");}</script><h1>")
                    .append(escape(thread.title)).append("</h1><p class=\"author\">")
                    .append(escape(author.username)).append(" <a href=\"javascript:QFH5.followUser(")
                    .append(viewer != null && viewer.following.contains(author.uid) ? "1,'client_follow')\">已关注"
                            : "0,'client_follow')\">关注").append("</a> <a href=\"javascript:client_reward_jump()\">打赏</a>")
                    .append(" <a href=\"javascript:QFNewPost.rewardList(0,'','打赏排行')\">打赏排行</a></p>")
                    .append("<div class=\"content\">").append(escape(text(thread.content)))
                    .append(pictures(server, thread.content)).append("</div><p class=\"likes\">").append(thread.likes.size())
                    .append(" 人赞过 <a href=\"javascript:QFNewPost.replyThread()\">回复楼主</a></p><ol class=\"replies\">");
            for (Reply reply : page(thread.replies, shown)) {
                Reply answered = ForumData.findReply(thread, reply.replyTo);
                String name = data.users.get(reply.uid).username;
                String ids = JSON.toJSONString(String.valueOf(reply.id)) + "," + JSON.toJSONString(String.valueOf(reply.uid));
                page.append("<li id=\"reply-").append(reply.id).append("\"><b>").append(escape(name)).append("</b>")
                        .append(answered == null ? "" : " 回复 " + escape(data.users.get(answered.uid).username))
                        .append(": ").append(escape(text(reply.content))).append(pictures(server, reply.content))
                        .append(" <a href=\"")
                        .append(escape("javascript:QFNewPost.replyTo(" + ids + "," + JSON.toJSONString(name) + ","
                                + JSON.toJSONString("回复 " + name) + ")")).append("\">回复</a> <a href=\"")
                        .append(escape("javascript:QFNewPost.report(" + ids + ")")).append("\">举报</a></li>");
            }
            return ok(new JSONObject().fluentPut("data", html(thread.title, page.append("</ol>").toString()))
                    .fluentPut("params", params));
        });
        // A new thread of the forum; the title may be empty, the text may not.
        server.serve("forum/post-new-thread", true, call -> {
            Forum forum = data.forum(call.number("fid"));
            if (forum == null) {
                return error(BAD_INPUT, "版块不存在");
            }
            if (text(call.text("content")).trim().isEmpty()) {
                return error(BAD_INPUT, "帖子内容不能为空");
            }
            Post thread = data.addThread(forum.fid, call.user.uid, call.text("title"), call.text("content"));
            thread.typeid = forum.types.containsKey(call.number("typeid")) ? call.number("typeid") : 0;
            return ok(new JSONObject().fluentPut("tid", thread.id).fluentPut("tips", ""));
        });
        // A forum's classification settings for publishing: the forums here have none.
        server.serve("forum/get-forum", false, call -> data.forum(call.number("fid")) == null
                ? error(BAD_INPUT, "版块不存在") : ok(new JSONObject()));
        // The caller's threads (tabid 0), or the threads the caller replied to, newest reply first (tabid 1).
        server.serve("user/my-threads", true, call -> {
            List<Post> threads = new ArrayList<>();
            for (Post thread : ContentEndpoints.newest(data.threads)) {
                if (call.number("tabid") == 0 ? thread.uid == call.user.uid : lastReplyOf(thread, call.user) > 0) {
                    threads.add(thread);
                }
            }
            if (call.number("tabid") != 0) {
                threads.sort(Comparator.comparingInt((Post thread) -> lastReplyOf(thread, call.user)).reversed());
            }
            return ok(ContentEndpoints.modules(Collections.<JSONObject>emptyList(),
                    ContentEndpoints.threadItems(data, page(threads, Math.max(call.number("page"), 1)))));
        });
        // The threads the caller collected, a page after the thread last_post_id (0: from the newest). The item id is
        // the thread id, which user/delete-collection takes; pai posts are not collected here.
        server.serve("user/my-collections", true, call -> {
            int after = call.number("last_post_id");
            List<Post> collected = new ArrayList<>();
            for (Post thread : ContentEndpoints.newest(data.threads)) {
                if (thread.collectors.contains(call.user.uid) && (after == 0 || thread.id < after)) {
                    collected.add(thread);
                }
            }
            List<Post> shown = page(collected, 1);
            JSONObject last = new JSONObject().fluentPut("side_favid", call.number("last_side_id"))
                    .fluentPut("post_favid", shown.isEmpty() ? after : shown.get(shown.size() - 1).id);
            return ok(ContentEndpoints.modules(Collections.<JSONObject>emptyList(), ContentEndpoints.threadItems(data, shown))
                    .fluentPut("ext", new JSONObject().fluentPut("last_id", last)));
        });
        server.serve("user/delete-collection", true, call -> {
            Post thread = ForumData.find(data.threads, call.number("tid"));
            if (thread == null || !thread.collectors.remove(call.user.uid)) {
                return error(BAD_INPUT, "收藏不存在");
            }
            return ok(null);
        });
        // The replies others wrote to the caller's pai posts (type 1) or threads (type 2), newest first, from the
        // offset-th on, but those the caller cleared.
        server.serve("user/message-list", true, call -> {
            List<JSONObject> messages = new ArrayList<>();
            for (Message reply : repliesTo(data, call)) {
                User friend = data.users.get(reply.reply.uid);
                Reply answered = ForumData.findReply(reply.post, reply.reply.replyTo);
                messages.add(new JSONObject().fluentPut("id", String.valueOf(reply.reply.id))
                        .fluentPut("friend_id", String.valueOf(friend.uid)).fluentPut("friend_icon", friend.avatar)
                        .fluentPut("friend_name", friend.username).fluentPut("cover", "")
                        .fluentPut("reply_username", answered == null ? "" : data.users.get(answered.uid).username)
                        .fluentPut("time", time(reply.reply.created)).fluentPut("belong_type", "1")
                        .fluentPut("belong_id", String.valueOf(reply.post.id)).fluentPut("content", text(reply.reply.content)));
            }
            int offset = Math.min(Math.max(call.number("offset"), 0), messages.size());
            return ok(messages.subList(offset, Math.min(offset + PAGE, messages.size())));
        });
        // Clears the messages of the type up to the message id.
        server.serve("user/delete-message", true, call -> {
            call.user.messagesCleared.merge(call.number("type"), call.number("id"), Math::max);
            return ok(null);
        });
        // The search screen's results: the threads whose title or text holds the keyword, each a link to it.
        server.page(SEARCH_PAGE, call -> {
            String keyword = call.text("keyword");
            StringBuilder list = new StringBuilder("<ul>");
            for (Post thread : ContentEndpoints.newest(data.threads)) {
                if (!keyword.isEmpty() && (thread.title + text(thread.content)).contains(keyword)) {
                    list.append("<li><a href=\"").append(THREAD_LINK).append(thread.id).append("\">")
                            .append(escape(thread.title)).append("</a></li>");
                }
            }
            return html("搜索 " + keyword, list.append("</ul>").toString());
        });
    }

    /**
     * A reply with the post it belongs to.
     */
    private static class Message {
        final Post post;
        final Reply reply;

        Message(Post post, Reply reply) {
            this.post = post;
            this.reply = reply;
        }
    }

    /**
     * The replies of others to the caller's posts of the call's type (1 pai posts, else threads) that the caller
     * didn't clear, newest first.
     */
    private static List<Message> repliesTo(ForumData data, Call call) {
        int cleared = call.user.messagesCleared.getOrDefault(call.number("type"), 0);
        List<Message> replies = new ArrayList<>();
        for (Post post : call.number("type") == 1 ? data.pais : data.threads) {
            for (Reply reply : post.uid == call.user.uid ? post.replies : Collections.<Reply>emptyList()) {
                if (reply.uid != call.user.uid && reply.id > cleared) {
                    replies.add(new Message(post, reply));
                }
            }
        }
        replies.sort(Comparator.comparingInt((Message message) -> message.reply.id).reversed());
        return replies;
    }

    /**
     * The id of the user's last reply to the thread, 0 for none.
     */
    private static int lastReplyOf(Post thread, User user) {
        int last = 0;
        for (Reply reply : thread.replies) {
            last = reply.uid == user.uid ? reply.id : last;
        }
        return last;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    private static List<Forum> children(ForumData data, int parent) {
        List<Forum> children = new ArrayList<>();
        for (Forum forum : data.forums) {
            if (forum.parent == parent) {
                children.add(forum);
            }
        }
        return children;
    }

    private static List<JSONObject> forumItems(ForumApiServer server, List<Forum> forums, User viewer) {
        List<JSONObject> items = new ArrayList<>();
        for (Forum forum : forums) {
            items.add(forumJson(server, forum, viewer).fluentPut("fid", String.valueOf(forum.fid)).fluentPut("is_skip", 0)
                    .fluentPut("url", "").fluentPut("default_order", 0).fluentPut("is_sort", 0));
        }
        return items;
    }

    /**
     * A forum with its followers; isfavor 1 when the viewer follows it.
     */
    private static JSONObject forumJson(ForumApiServer server, Forum forum, User viewer) {
        return new JSONObject().fluentPut("fid", forum.fid).fluentPut("name", forum.name)
                .fluentPut("logo", server.imageUrl("forum")).fluentPut("favors", String.valueOf(forum.followers.size()))
                .fluentPut("isfavor", marked(forum.followers, viewer));
    }

    private static int marked(Set<Integer> marks, User viewer) {
        return viewer != null && marks.contains(viewer.uid) ? 1 : 0;
    }

    /**
     * Threads as the thread lists read them (entity.forum.ForumListActivityEntity's ThreadEntity).
     */
    static List<JSONObject> threadList(ForumData data, List<Post> threads) {
        List<JSONObject> list = new ArrayList<>();
        for (Post thread : threads) {
            User author = data.users.get(thread.uid);
            list.add(new JSONObject().fluentPut("tid", thread.id).fluentPut("subject", thread.title)
                    .fluentPut("author", author.username).fluentPut("avatar", author.avatar)
                    .fluentPut("dateline", time(thread.created))
                    .fluentPut("replies", thread.replies.size()).fluentPut("views", thread.views));
        }
        return list;
    }

    /**
     * Ids grow with time: a thread's last activity is its newest reply, or itself.
     */
    private static int lastActive(Post thread) {
        return thread.replies.isEmpty() ? thread.id : thread.replies.get(thread.replies.size() - 1).id;
    }

    /**
     * The text of a post: the app sends its blocks as a JSON list of {"inputContent", ...}; plain text stays.
     */
    static String text(String content) {
        List<Object> blocks = blocks(content);
        if (blocks == null) {
            return content;
        }
        StringBuilder text = new StringBuilder();
        for (Object block : blocks) {
            String input = block instanceof JSONObject ? ((JSONObject) block).getString("inputContent") : null;
            text.append(text.length() > 0 && input != null ? "\n" : "").append(input == null ? "" : input);
        }
        return text.toString();
    }

    /**
     * The pictures of the blocks, each at the address of the file that the app sent (its key in the picture store).
     */
    static String pictures(ForumApiServer server, String content) {
        StringBuilder pictures = new StringBuilder();
        List<Object> blocks = blocks(content);
        for (Object block : blocks == null ? Collections.emptyList() : blocks) {
            JSONArray images = block instanceof JSONObject ? ((JSONObject) block).getJSONArray("imagePath") : null;
            for (int i = 0; images != null && i < images.size(); i++) {
                pictures.append("<img src=\"").append(escape(server.fileUrl(images.getJSONObject(i).getString("url"))))
                        .append("\">");
            }
        }
        return pictures.toString();
    }

    /**
     * The blocks of a text that the app sent as the JSON of its blocks (each its text and pictures); null for a plain
     * text.
     */
    private static List<Object> blocks(String content) {
        try {
            return content.startsWith("[") ? JSON.parseArray(content) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body>"
                + body + "</body></html>";
    }
}
