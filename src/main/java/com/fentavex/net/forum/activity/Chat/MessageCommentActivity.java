package com.fentavex.net.forum.activity.Chat;

/**
 * The comments on the user's posts, from the system notices (ChatSysMessageActivity).
 */
public class MessageCommentActivity extends TipMessageListActivity {

    public MessageCommentActivity() {
        super("评论", "comment");
    }
}
