/* Part of the stand-in for the forum's API server (ForumApiServer): the pai posts (short posts with pictures). The
 * lists of the pai tab (the newest posts, the posts of the users followed, the hottest of the week or month), a
 * post with its replies and likers, publishing (the upload token for the picture store, and the post), deleting a
 * post or a reply, a user's posts and replies, the most active users, and the topics: a "#name#" in a post's text
 * puts the post in that topic, which its first post creates; users follow topics. Friends to make are the other
 * users. */
package com.fentavex.net.forum.apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.apiserver.ForumApiServer.Call;
import com.fentavex.net.forum.apiserver.ForumData.Post;
import com.fentavex.net.forum.apiserver.ForumData.Reply;
import com.fentavex.net.forum.apiserver.ForumData.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.fentavex.net.forum.apiserver.ContentEndpoints.PAGE;
import static com.fentavex.net.forum.apiserver.ContentEndpoints.hottest;
import static com.fentavex.net.forum.apiserver.ContentEndpoints.module;
import static com.fentavex.net.forum.apiserver.ContentEndpoints.modules;
import static com.fentavex.net.forum.apiserver.ContentEndpoints.newest;
import static com.fentavex.net.forum.apiserver.ContentEndpoints.page;
import static com.fentavex.net.forum.apiserver.ContentEndpoints.paiJson;
import static com.fentavex.net.forum.apiserver.ContentEndpoints.time;
import static com.fentavex.net.forum.apiserver.ForumApiServer.BAD_INPUT;
import static com.fentavex.net.forum.apiserver.ForumApiServer.error;
import static com.fentavex.net.forum.apiserver.ForumApiServer.ok;

class PaiEndpoints {

    static final Pattern TOPIC = Pattern.compile("#([^#\\s]{1,20})#");
    /**
     * The answer about a topic that doesn't exist, whose text PaiTagActivity shows.
     */
    static final int NO_TOPIC = 404;
    static final long DAY = 86400000L;
    /**
     * side/hot-list's types: the hottest of the last week (1) or month (2).
     */
    static final long[] HOT_WITHIN = {0, 7 * DAY, 30 * DAY};

    static class Topic {
        int id;
        String name;
        int owner;
        final Set<Integer> followers = new LinkedHashSet<>();
    }

    static void register(final ForumApiServer server) {
        final ForumData data = server.data;
        final List<Topic> topics = new ArrayList<>();

        // The newest pai posts, after the one whose id is sent (0: from the newest).
        server.serve("side/new-list", false, call -> ok(feed(data, data.pais, call.user, call.number("id"))));
        // The pai posts of the users the caller follows, after last_id; none for a guest.
        server.serve("side/follow-side-list", false, call -> {
            List<Post> followed = new ArrayList<>();
            for (Post pai : data.pais) {
                if (call.user != null && call.user.following.contains(pai.uid)) {
                    followed.add(pai);
                }
            }
            return ok(feed(data, followed, call.user, call.number("last_id")));
        });
        // The posts of the last week (type 1) or month (2) with the most likes and replies, by page.
        server.serve("side/hot-list", false, call -> {
            long since = System.currentTimeMillis() - HOT_WITHIN[Math.max(1, Math.min(call.number("type"), 2))];
            List<Post> recent = new ArrayList<>();
            for (Post pai : data.pais) {
                if (pai.created >= since) {
                    recent.add(pai);
                }
            }
            List<JSONObject> feed = new ArrayList<>();
            for (Post pai : page(hottest(recent), Math.max(call.number("page"), 1))) {
                feed.add(module(NearbyEndpoints.PAI, paiJson(data, pai, call.user)));
            }
            return ok(modules(Collections.emptyList(), feed));
        });
        // A post with a page of its replies, newest first; no data for a post that doesn't exist.
        server.serve("side/view", false, call -> {
            Post pai = ForumData.find(data.pais, call.number("id"));
            if (pai == null) {
                return ok(null);
            }
            JSONObject json = paiJson(data, pai, call.user);
            List<Object> replies = new ArrayList<>(json.getJSONArray("replies"));
            return ok(json.fluentPut("replies", page(replies, Math.max(call.number("page"), 1))));
        });
        server.serve("side/like-user-list", false, call -> {
            Post pai = ForumData.find(data.pais, call.number("side_id"));
            if (pai == null) {
                return error(BAD_INPUT, "该动态不存在");
            }
            return ok(users(data, new ArrayList<>(pai.likes), call));
        });

        // A token for uploads to the bucket of the picture store (PictureStore).
        server.serve("tool/get-upload-token", true, call -> ok(new JSONObject()
                .fluentPut("upload_token", server.store.token(call.text("bucket")))));
        // A post of text, the pictures already in the store ({url: the key or an address, w, h}) and its video; its
        // topics are created as needed.
        server.serve("side/create", true, call -> {
            JSONArray pictures = call.params.getJSONArray("attaches");
            String content = call.text("content");
            if (content.isEmpty() && (pictures == null || pictures.isEmpty())) {
                return error(BAD_INPUT, "请输入内容");
            }
            Post pai = data.addPai(call.user.uid, content);
            if (pictures != null) {
                for (int i = 0; i < pictures.size(); i++) {
                    JSONObject picture = pictures.getJSONObject(i);
                    pai.attaches.add(picture.fluentPut("url", server.fileUrl(picture.getString("url"))));
                }
            }
            JSONObject video = call.params.getJSONObject("video");
            if (video != null) {
                pai.video = video.fluentPut("url", server.fileUrl(video.getString("url")));
            }
            for (String name : topicNames(content)) {
                if (topic(topics, 0, name) == null) {
                    Topic topic = new Topic();
                    topic.id = topics.size() + 1;
                    topic.name = name;
                    topic.owner = call.user.uid;
                    topics.add(topic);
                }
            }
            return ok(new JSONObject().fluentPut("id", pai.id).fluentPut("share_url", "").fluentPut("share_img", "")
                    .fluentPut("direct", ""));
        });
        // Deletes a post (side_id), or a reply (id): its author's, or any for an admin.
        server.serve("side/delete", true, call -> {
            Post pai = ForumData.find(data.pais, call.number("side_id"));
            if (pai == null || (pai.uid != call.user.uid && !call.user.admin)) {
                return error(BAD_INPUT, pai == null ? "该动态不存在" : "只能删除自己的动态");
            }
            data.pais.remove(pai);
            return ok(null);
        });
        server.serve("side/delete-reply", true, call -> {
            for (Post pai : data.pais) {
                Reply reply = ForumData.findReply(pai, call.number("id"));
                if (reply != null && (reply.uid == call.user.uid || call.user.admin)) {
                    pai.replies.remove(reply);
                    return ok(null);
                } else if (reply != null) {
                    return error(BAD_INPUT, "只能删除自己的评论");
                }
            }
            return error(BAD_INPUT, "该评论不存在");
        });

        // The album of a user (uid): the pictures of the user's posts, a post's together, newest first, a page of posts
        // after the post last_id.
        server.serve("user/gallery", false, call -> {
            List<JSONObject> albums = new ArrayList<>();
            boolean after = call.number("last_id") == 0;
            for (Post pai : newest(data.pais)) {
                if (after && pai.uid == call.number("uid") && !pai.attaches.isEmpty() && albums.size() < PAGE) {
                    albums.add(new JSONObject().fluentPut("attaches", ContentEndpoints.attaches(pai)));
                }
                after |= pai.id == call.number("last_id");
            }
            return ok(albums);
        });

        // A user's posts (po_uid, else the caller's), newest first, as entity.my.MyPublishPaiEntity reads them.
        server.serve("user/my-sides", true, call -> {
            int uid = call.number("po_uid") != 0 ? call.number("po_uid") : call.user.uid;
            List<Post> mine = new ArrayList<>();
            for (Post pai : newest(data.pais)) {
                if (pai.uid == uid) {
                    mine.add(pai);
                }
            }
            List<JSONObject> list = new ArrayList<>();
            for (Post pai : page(mine, Math.max(call.number("page"), 1))) {
                List<JSONObject> images = new ArrayList<>();
                for (JSONObject picture : pai.attaches) {
                    images.add(new JSONObject().fluentPut("url", picture.getString("url"))
                            .fluentPut("w", picture.getString("w")).fluentPut("h", picture.getString("h")));
                }
                list.add(new JSONObject().fluentPut("id", pai.id)
                        .fluentPut("dateline", String.valueOf(pai.created / 1000)).fluentPut("content", pai.content)
                        .fluentPut("images", images).fluentPut("imgstr", "共" + images.size() + "张")
                        .fluentPut("tags", Collections.emptyList()).fluentPut("video", pai.video == null ? null
                                : new JSONObject().fluentPut("url", pai.video.getString("url"))
                                .fluentPut("width", pai.video.getIntValue("w"))));
            }
            return ok(list);
        });
        // The caller's replies to pai posts, newest first: the reply, and the post's first picture or its
        // author's avatar.
        server.serve("user/my-side-replies", true, call -> {
            List<JSONObject> replies = new ArrayList<>();
            for (Post pai : data.pais) {
                for (Reply reply : pai.replies) {
                    if (reply.uid == call.user.uid) {
                        String image = pai.attaches.isEmpty() ? data.users.get(pai.uid).avatar
                                : pai.attaches.get(0).getString("url");
                        replies.add(new JSONObject().fluentPut("id", String.valueOf(pai.id))
                                .fluentPut("username", call.user.username).fluentPut("gender", call.user.gender)
                                .fluentPut("dateline", time(reply.created))
                                .fluentPut("content", reply.content).fluentPut("created", reply.created)
                                .fluentPut("image", new JSONObject().fluentPut("url", image))
                                .fluentPut("tags", Collections.emptyList()));
                    }
                }
            }
            replies.sort(Comparator.comparingLong((JSONObject reply) -> reply.getLongValue("created")).reversed());
            return ok(page(replies, Math.max(call.number("page"), 1)));
        });
        // The most active users, of the last day (type 1) or of all time: 2 points a post, 1 a reply.
        server.serve("side/hot-user-list", false, call -> {
            long since = call.number("type") == 1 ? System.currentTimeMillis() - DAY : 0;
            List<JSONObject> active = new ArrayList<>();
            for (User user : data.users.values()) {
                int points = 0;
                for (Post pai : data.pais) {
                    points += pai.uid == user.uid && pai.created >= since ? 2 : 0;
                    for (Reply reply : pai.replies) {
                        points += reply.uid == user.uid && reply.created >= since ? 1 : 0;
                    }
                }
                if (points > 0) {
                    active.add(new JSONObject().fluentPut("user_id", user.uid).fluentPut("username", user.username)
                            .fluentPut("avatar", user.avatar).fluentPut("active", "活跃度 " + points)
                            .fluentPut("points", points).fluentPut("is_followed", followed(call.user, user.uid)));
                }
            }
            active.sort(Comparator.comparingInt((JSONObject user) -> user.getIntValue("points")).reversed());
            return ok(page(active, Math.max(call.number("page"), 1)));
        });

        // No ads are kept for the friends to make (meet/list, MyEndpoints).
        server.serve("meet/recommend-ad", false, call -> ok(Collections.emptyList()));

        // A topic, by topic_id or else topic_name, with a page of its newest posts.
        server.serve("side/topic-new-list", false, call -> withTopic(topics, call, topic -> {
            List<Post> posts = newest(posts(data, topic));
            List<JSONObject> list = new ArrayList<>();
            for (Post pai : page(posts, Math.max(call.number("page"), 1))) {
                list.add(paiJson(data, pai, call.user));
            }
            Set<Integer> joined = joined(posts);
            List<JSONObject> joinUsers = new ArrayList<>();
            for (int uid : joined) {
                joinUsers.add(new JSONObject().fluentPut("avatar", data.users.get(uid).avatar));
            }
            User owner = data.users.get(topic.owner);
            JSONObject header = topicJson(data, topic, posts.size(), call.user).fluentPut("introduce", "")
                    .fluentPut("share_introduce", "").fluentPut("share_url", "")
                    .fluentPut("banner", server.imageUrl("forum")).fluentPut("banner_w", 96).fluentPut("banner_h", 96)
                    .fluentPut("direct", "").fluentPut("is_followed", followed(call.user, topic))
                    .fluentPut("join_img_numStr", posts.size() + "条动态").fluentPut("join_user_count", joined.size())
                    .fluentPut("join_user", joinUsers)
                    .fluentPut("owner", new JSONObject().fluentPut("id", owner.uid).fluentPut("icon", owner.avatar));
            return ok(new JSONObject().fluentPut("topic", header).fluentPut("list", list));
        }));
        // A topic's posts with the most likes first.
        server.serve("side/topic-hot-list", false, call -> withTopic(topics, call, topic -> {
            List<Post> posts = newest(posts(data, topic));
            posts.sort(Comparator.comparingInt((Post pai) -> pai.likes.size()).reversed());
            List<JSONObject> list = new ArrayList<>();
            for (Post pai : page(posts, Math.max(call.number("page"), 1))) {
                User author = data.users.get(pai.uid);
                JSONObject picture = pai.attaches.isEmpty() ? new JSONObject() : pai.attaches.get(0);
                list.add(new JSONObject().fluentPut("id", pai.id).fluentPut("image", picture.getString("url"))
                        .fluentPut("width", picture.getIntValue("w")).fluentPut("height", picture.getIntValue("h"))
                        .fluentPut("content", pai.content).fluentPut("avatar", author.avatar)
                        .fluentPut("nickname", author.username).fluentPut("like_num", pai.likes.size()));
            }
            return ok(list);
        }));
        // The users who posted in the topic, newest first.
        server.serve("side/topic-user-list", false, call -> withTopic(topics, call,
                topic -> ok(users(data, new ArrayList<>(joined(newest(posts(data, topic)))), call))));
        // Follows the topic, or takes the follow back.
        server.serve("side/follow-topic", true, call -> withTopic(topics, call, topic -> {
            if (!topic.followers.remove(call.user.uid)) {
                topic.followers.add(call.user.uid);
            }
            return ok(null);
        }));
        // The topics with the most posts first.
        server.serve("side/topics-rank", false, call -> {
            List<Topic> ranked = new ArrayList<>(topics);
            ranked.sort(Comparator.comparingInt((Topic topic) -> posts(data, topic).size()).reversed());
            return ok(topicList(data, page(ranked, Math.max(call.number("page"), 1)), call.user));
        });
        // The topics the caller created and those they follow, a page of each.
        server.serve("side/my-topics", true, call -> {
            List<Topic> created = new ArrayList<>();
            List<Topic> followed = new ArrayList<>();
            for (Topic topic : topics) {
                if (topic.owner == call.user.uid) {
                    created.add(topic);
                }
                if (topic.followers.contains(call.user.uid)) {
                    followed.add(topic);
                }
            }
            int page = Math.max(call.number("page"), 1);
            return ok(new JSONObject().fluentPut("my_created_topics", topicList(data, page(created, page), call.user))
                    .fluentPut("my_followed_topics", topicList(data, page(followed, page), call.user)));
        });
    }

    /**
     * A page of the posts, newest first, after the post whose id is cursor (0: from the newest), as type 121
     * modules; its cursor is the id of the last one.
     */
    static JSONObject feed(ForumData data, List<Post> posts, User viewer, int cursor) {
        List<JSONObject> feed = new ArrayList<>();
        int last = cursor;
        for (Post pai : newest(posts)) {
            if ((cursor == 0 || pai.id < cursor) && feed.size() < PAGE) {
                feed.add(module(NearbyEndpoints.PAI, paiJson(data, pai, viewer)));
                last = pai.id;
            }
        }
        return modules(Collections.emptyList(), feed).fluentPut("cursor", last);
    }

    /**
     * A page of users as entity.pai.PaiParticipateActivityEntity reads them.
     */
    private static List<JSONObject> users(ForumData data, List<Integer> uids, Call call) {
        List<JSONObject> users = new ArrayList<>();
        for (int uid : page(uids, Math.max(call.number("page"), 1))) {
            User user = data.users.get(uid);
            users.add(new JSONObject().fluentPut("user_id", uid).fluentPut("user_name", user.username)
                    .fluentPut("user_icon", user.avatar).fluentPut("is_followed", followed(call.user, uid)));
        }
        return users;
    }

    private static int followed(User viewer, int uid) {
        return viewer != null && viewer.following.contains(uid) ? 1 : 0;
    }

    private static int followed(User viewer, Topic topic) {
        return viewer != null && topic.followers.contains(viewer.uid) ? 1 : 0;
    }

    private static List<String> topicNames(String content) {
        List<String> names = new ArrayList<>();
        Matcher matcher = TOPIC.matcher(content);
        while (matcher.find()) {
            names.add(matcher.group(1));
        }
        return names;
    }

    /**
     * The answer about the topic of the call's topic_id, else topic_name; NO_TOPIC when there is none.
     */
    private static JSONObject withTopic(List<Topic> topics, Call call, Function<Topic, JSONObject> answer) {
        Topic topic = topic(topics, call.number("topic_id"), call.text("topic_name").replace("#", ""));
        return topic == null ? error(NO_TOPIC, "该话题不存在") : answer.apply(topic);
    }

    /**
     * The topic with the id, else the one with the name, or null.
     */
    private static Topic topic(List<Topic> topics, int id, String name) {
        for (Topic topic : topics) {
            if (id != 0 ? topic.id == id : topic.name.equals(name)) {
                return topic;
            }
        }
        return null;
    }

    private static List<Post> posts(ForumData data, Topic topic) {
        List<Post> posts = new ArrayList<>();
        for (Post pai : data.pais) {
            if (topicNames(pai.content).contains(topic.name)) {
                posts.add(pai);
            }
        }
        return posts;
    }

    /**
     * The authors of the posts, in their order.
     */
    private static Set<Integer> joined(List<Post> posts) {
        Set<Integer> joined = new LinkedHashSet<>();
        for (Post pai : posts) {
            joined.add(pai.uid);
        }
        return joined;
    }

    private static JSONObject topicJson(ForumData data, Topic topic, int posts, User viewer) {
        return new JSONObject().fluentPut("id", topic.id).fluentPut("name", topic.name)
                .fluentPut("icon", data.users.get(topic.owner).avatar).fluentPut("num_str", posts + "条动态")
                .fluentPut("is_follow", followed(viewer, topic));
    }

    private static List<JSONObject> topicList(ForumData data, List<Topic> topics, User viewer) {
        List<JSONObject> list = new ArrayList<>();
        for (Topic topic : topics) {
            list.add(topicJson(data, topic, posts(data, topic).size(), viewer));
        }
        return list;
    }
}
