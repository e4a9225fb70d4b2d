/*
 * Shows the chat SDK's conversations in a RecyclerView, building each row from the conversation's
 * last message. The name and picture come from that message's attributes, alongside a relative
 * time, the text with smileys and @ mentions, and the unread badge. setConversations replaces the
 * adapter's own list and rebinds. A tap looks the conversation id up in SYSTEM_SCREENS and opens
 * that notice screen; otherwise it opens ChatActivity with the id, name, picture and chat type
 * worked out while binding.
 */
package com.fentavex.net.forum.fragment.chat.history;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.ChatActivity;
import com.fentavex.net.forum.activity.Chat.ChatFriendActivity;
import com.fentavex.net.forum.activity.Chat.ChatSysMessageActivity;
import com.fentavex.net.forum.activity.Chat.GroupInformActivity;
import com.fentavex.net.forum.activity.Chat.MessageAtActivity;
import com.fentavex.net.forum.activity.Chat.MessageCommentActivity;
import com.fentavex.net.forum.activity.Chat.MessageLikeActivity;
import com.fentavex.net.forum.activity.Chat.WalletDetailActivity;
import com.fentavex.net.forum.activity.Forum.HomeHotActivity;
import com.fentavex.net.forum.util.AtParser;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.SmileUtils;
import com.fentavex.net.forum.wedgit.MsgView;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat conversations: the other side's (or the group's) picture and name as the messages
 * carry them, the time and text of the last message, and the unread count; a tap opens the chat, or
 * for a system conversation the screen of its notices.
 */
public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ConversationViewHolder> {

    /**
     * The system conversations, by the sender of their notices, and the screens that list them.
     */
    private static final Map<String, Class<?>> SYSTEM_SCREENS = new HashMap<>();

    static {
        // The keys are matched against the conversation id when a row is tapped, and an id not
        // listed here opens an ordinary chat.
        SYSTEM_SCREENS.put("system", ChatSysMessageActivity.class);
        SYSTEM_SCREENS.put("like", MessageLikeActivity.class);
        SYSTEM_SCREENS.put("comment", MessageCommentActivity.class);
        SYSTEM_SCREENS.put("qianfan_at", MessageAtActivity.class);
        SYSTEM_SCREENS.put("qianfan_daily_topic", HomeHotActivity.class);
        SYSTEM_SCREENS.put("qianfan_make_friend", ChatFriendActivity.class);
        SYSTEM_SCREENS.put("qianfan_wallet_notice", WalletDetailActivity.class);
        SYSTEM_SCREENS.put("qianfan_group_notice", GroupInformActivity.class);
    }

    private Context context;
    /**
     * The adapter owns this list: setConversations copies the given elements in, so later changes
     * to the caller's list do not reach the rows.
     */
    private List<EMConversation> conversations = new ArrayList<>();

    public ConversationAdapter(Context context) {
        this.context = context;
    }

    public List<EMConversation> getConversations() {
        // Returns the live list, so a caller that changes it must also notify the adapter itself.
        return conversations;
    }

    public void setConversations(List<EMConversation> list) {
        conversations.clear();
        conversations.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        conversations.clear();
        notifyDataSetChanged();
    }

    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConversationViewHolder(LayoutInflater.from(context).inflate(R.layout.item_conversation, parent, false));
    }

    @Override
    public void onBindViewHolder(ConversationViewHolder holder, int position) {
        final EMConversation conversation = conversations.get(position);
        EMMessage last = conversation.getLastMessage();
        // Any chat type other than a one-to-one chat counts as a group. That choice picks the
        // group attributes here and the group chat type on tap.
        final boolean group = last.getChatType() != EMMessage.ChatType.Chat;
        boolean received = last.direct() == EMMessage.Direct.RECEIVE;
        // The attribute key follows the side. A received one-to-one message names the sender under
        // from, and a sent one names the receiver under to. Without such an attribute, the name
        // falls back to the conversation id and the picture to an empty string.
        final String name = last.getStringAttribute(group ? "groupname" : received ? "from" : "to", conversation.conversationId());
        final String avatar = last.getStringAttribute(group ? "groupimage" : received ? "fheadimg" : "theadimg", "");
        ImageLoader.loadAvatar(context, holder.avatar, avatar);
        holder.name.setText(name);
        // The time is shown relative to now rather than as a full date.
        holder.time.setText(DateUtils.getRelativeTimeSpanString(last.getMsgTime()));
        // Only text bodies show their words, passed first through SmileUtils and then through
        // AtParser. Every other body type shows the media placeholder string.
        if (last.getBody() instanceof EMTextMessageBody) {
            holder.content.setText(AtParser.parse(context, holder.content, SmileUtils.getSmiledText(context, ((EMTextMessageBody) last.getBody()).getMessage())));
        } else {
            holder.content.setText(R.string.message_media);
        }
        int unread = conversation.getUnreadMsgCount();
        // The badge is hidden at zero. Visibility, colour and count are all set on every bind
        // because the badge view is reused from other rows.
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.unread.setBackgroundColor(context.getResources().getColor(R.color.color_fe2641));
        holder.unread.setMsgCount(unread);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lookup happens on tap, not at bind, using the id of the conversation this
                // row was bound to.
                Class<?> screen = SYSTEM_SCREENS.get(conversation.conversationId());
                if (screen != null) {
                    context.startActivity(new Intent(context, screen));
                    return;
                }
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("uid", conversation.conversationId());
                intent.putExtra("nickname", name);
                intent.putExtra("headimagename", avatar);
                // This matches the group decision made while binding, so a group conversation
                // opens as a group chat.
                intent.putExtra(ChatActivity.EXTRA_CHAT_TYPE, group ? ChatActivity.CHATTYPE_GROUP : ChatActivity.CHATTYPE_SINGLE);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    static class ConversationViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView name;
        TextView time;
        TextView content;
        MsgView unread;

        ConversationViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            unread = (MsgView) itemView.findViewById(R.id.msg_tip);
        }
    }
}
