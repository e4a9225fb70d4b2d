package com.fentavex.net.forum.activity.Chat;

/**
 * The posts that @-mention the user, from the system notices (ChatSysMessageActivity).
 */
public class MessageAtActivity extends TipMessageListActivity {

    public MessageAtActivity() {
        super("@我的", "at");
    }
}
