/* Part of the stand-in for the forum's API server (ForumApiServer): the reports (ReportActivity) of a thread or one of
 * its replies (site/forum-report), a pai post or one of its replies (site/side-report), a chat partner
 * (site/msg-report), a user or a group (site/report, belong_type 0 or 4). A report with its reason is kept in ForumData
 * when what it names is there. The counts and notes that the app sends without reading the answer are answered
 * ok. */
package com.fentavex.net.forum.apiserver;

import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.apiserver.ForumApiServer.Call;
import com.fentavex.net.forum.apiserver.ForumData.Post;

import java.util.List;

import static com.fentavex.net.forum.apiserver.ForumApiServer.BAD_INPUT;
import static com.fentavex.net.forum.apiserver.ForumApiServer.error;
import static com.fentavex.net.forum.apiserver.ForumApiServer.ok;

class SiteEndpoints {

    static void register(final ForumApiServer server) {
        final ForumData data = server.data;
        server.serve("site/forum-report", true, call -> report(data, call, "forum", reported(data.threads, call)));
        server.serve("site/side-report", true, call -> report(data, call, "side", reported(data.pais, call)));
        server.serve("site/msg-report", true, call -> report(data, call, "msg",
                data.users.containsKey(call.number("user_id"))));
        // The groups are the chat's (ChatEndpoints); a group is named by its id.
        server.serve("site/report", true, call -> report(data, call, "site", call.number("belong_type") == 4
                ? call.number("belong_id") > 0 : data.users.containsKey(call.number("user_id"))));
        // What the app tells and doesn't read the answer of: taps on ads, bars, cards and entrances, a new install, its
        // channel and a share.
        for (String path : new String[]{"log/advert", "log/bar", "log/card-item", "log/entrance", "site/is-new-install",
                "site/fill-channel", "site/share-sum"}) {
            server.serve(path, false, call -> ok(null));
        }
    }

    /**
     * Whether the post belong_id is there, and with type 2 its reply extend_id.
     */
    private static boolean reported(List<Post> posts, Call call) {
        Post post = ForumData.find(posts, call.number("belong_id"));
        return post != null && (call.number("type") != 2 || ForumData.findReply(post, call.number("extend_id")) != null);
    }

    private static JSONObject report(ForumData data, Call call, String kind, boolean found) {
        if (call.text("reason").isEmpty() || !found) {
            return error(BAD_INPUT, found ? "请输入举报原因" : "举报的内容不存在");
        }
        data.reports.add(new JSONObject(call.params).fluentPut("kind", kind).fluentPut("reporter", call.user.uid)
                .fluentPut("time", System.currentTimeMillis()));
        return ok(null);
    }
}
