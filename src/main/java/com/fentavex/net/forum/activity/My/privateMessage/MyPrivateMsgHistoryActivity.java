/*
 * Builds the history from the Hyphenate chat client's conversation rather than from a request.
 * initViews reads the intent extras and turns each text message of the one-to-one chat with touid
 * into a PrivateMsgContentEntity. It then hands the finished list to PrivateMsgHistoryAdapter in
 * one go. Nothing is loaded afterwards, and an empty list shows the empty notice.
 */
package com.fentavex.net.forum.activity.My.privateMessage;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.adapter.PrivateMsgHistoryAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.entity.my.RequestPrivateMsgContentEntity;
import com.fentavex.net.forum.util.DateUtil;
import com.fentavex.net.forum.util.UserManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * The private messages exchanged with user "touid" ("username", avatar "icon"): the text
 * messages of the chat with that user, oldest first, the user's own on one side.
 */
public class MyPrivateMsgHistoryActivity extends BaseActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_private_msg_history);
        setSlidrCanBack();
        setupToolbarTitle((Toolbar) findViewById(R.id.tool_bar), getIntent().getStringExtra("username"));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> messages = loadMessages();
        PrivateMsgHistoryAdapter adapter = new PrivateMsgHistoryAdapter(this, messages, new Handler());
        // The whole conversation is read at once, so the footer shows that there is no more.
        adapter.setFooterState(2);
        recyclerView.setAdapter(adapter);
        if (messages.isEmpty()) {
            loadingView.showEmpty("暂无私信");
        }
    }

    private List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> loadMessages() {
        String touid = getIntent().getStringExtra("touid");
        String icon = getIntent().getStringExtra("icon");
        List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> messages = new ArrayList<>();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(touid, EMConversation.EMConversationType.Chat);
        // No conversation with touid yet means no messages: the empty list is returned, and
        // initViews then shows the empty notice.
        if (conversation == null) {
            return messages;
        }
        for (EMMessage message : conversation.getAllMessages()) {
            // Only text messages are kept, which is what makes the cast of the body to
            // EMTextMessageBody below hold.
            if (message.getType() != EMMessage.Type.TXT) {
                continue;
            }
            // Own messages carry the signed-in user's uid and face. The others take touid, which
            // must parse as an int or parseInt throws, and the icon extra.
            boolean sent = message.direct() == EMMessage.Direct.SEND;
            RequestPrivateMsgContentEntity.PrivateMsgContentEntity entity = new RequestPrivateMsgContentEntity.PrivateMsgContentEntity();
            entity.setAuthorid(sent ? UserManager.getInstance().getUid() : Integer.parseInt(touid));
            entity.setIcon(sent ? UserManager.getInstance().getFaceUrl() : icon);
            entity.setMessage(((EMTextMessageBody) message.getBody()).getMessage());
            // The message time is in milliseconds, and formatTimestamp is given whole seconds as
            // text: 90500 ms becomes "90".
            entity.setFriendlyDate(DateUtil.formatTimestamp("" + message.getMsgTime() / 1000, "yyyy-MM-dd HH:mm"));
            messages.add(entity);
        }
        return messages;
    }

    @Override
    protected void initLayout() {

    }
}
