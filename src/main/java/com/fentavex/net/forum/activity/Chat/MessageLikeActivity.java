package com.fentavex.net.forum.activity.Chat;

/**
 * The likes that the user's posts got, from the system notices (ChatSysMessageActivity).
 */
public class MessageLikeActivity extends TipMessageListActivity {

    public MessageLikeActivity() {
        super("赞", "like");
    }
}
