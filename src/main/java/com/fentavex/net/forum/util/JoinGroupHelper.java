/*
 * Asks the server through checkGroupCanAdd whether the user may enter group gid, then acts on the
 * answer. A failed request only shows a toast. A refused or empty answer goes to the callback. An
 * accepted answer opens one of two screens: the group chat, keyed by eid with name and cover, or
 * the application screen, given gid and the server's tip.
 */
package com.fentavex.net.forum.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.fentavex.net.forum.activity.Chat.ApplyAddGroupActivity;
import com.fentavex.net.forum.activity.Chat.ChatActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.chat.CanAddGroupEntity;
import com.fentavex.net.forum.request.ChatApi;
import com.squareup.okhttp.Request;

/**
 * Joining a chat group from outside the chat: a member goes to the group's chat, others apply;
 * a group that takes nobody more is reported to the caller.
 */
public class JoinGroupHelper {

    /**
     * Called only from the server's answer, never on a network error.
     */
    public interface Callback {
        void onGroupFull();
    }

    public static void joinGroup(final Context context, final int gid, final String eid, final String name, final String cover,
                                 final Callback callback) {
        new ChatApi<CanAddGroupEntity>().checkGroupCanAdd(gid, new ApiResultCallback<CanAddGroupEntity>() {
            @Override
            public void onError(Request request, Exception e, int code) {
                Toast.makeText(context, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(CanAddGroupEntity entity) {
                // A nonzero ret and a missing data part are both treated as full.
                if (entity.getRet() != 0 || entity.getData() == null) {
                    callback.onGroupFull();
                } else if (entity.getData().getIn() == 1) {
                    Intent chat = new Intent(context, ChatActivity.class);
                    chat.putExtra(ChatActivity.EXTRA_CHAT_TYPE, ChatActivity.CHATTYPE_GROUP);
                    chat.putExtra("uid", eid);
                    chat.putExtra("nickname", name);
                    chat.putExtra("headimagename", cover);
                    context.startActivity(chat);
                } else {
                    Intent apply = new Intent(context, ApplyAddGroupActivity.class);
                    apply.putExtra("add_tips", entity.getData().getText());
                    apply.putExtra("add_gid", gid);
                    context.startActivity(apply);
                }
            }
        });
    }
}
