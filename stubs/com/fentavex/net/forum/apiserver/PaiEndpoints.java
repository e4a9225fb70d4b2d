/* Part of the stand-in for the forum's API server (ForumApiServer): the pai posts (short posts with pictures). The
 * lists of the pai tab (the newest posts, the posts of the users followed), built from the pai posts that the server
 * keeps. */
package com.fentavex.net.forum.apiserver;

import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.apiserver.ForumData.Post;
import com.fentavex.net.forum.apiserver.ForumData.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.fentavex.net.forum.apiserver.ContentEndpoints.PAGE;
import static com.fentavex.net.forum.apiserver.ContentEndpoints.module;
import static com.fentavex.net.forum.apiserver.ContentEndpoints.modules;
import static com.fentavex.net.forum.apiserver.ContentEndpoints.newest;
import static com.fentavex.net.forum.apiserver.ContentEndpoints.paiJson;
import static com.fentavex.net.forum.apiserver.ForumApiServer.ok;

class PaiEndpoints {

    static void register(final ForumApiServer server) {
        final ForumData data = server.data;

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
}
