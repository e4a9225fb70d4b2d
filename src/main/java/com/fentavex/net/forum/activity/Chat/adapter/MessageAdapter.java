/*
 * Shows one conversation as the chat SDK (EMClient) stores it. refreshData replaces the list with
 * a fresh copy of getAllMessages, and the refresh variants reload and may scroll through the
 * RecyclerView saved on attach. updateMessage swaps in a single message by id. Each bind decides
 * the time line from the previous message. bindSender then picks uid, name and avatar from
 * direction and chat type, and bindContent picks text or picture and wires the packet and picture
 * taps.
 */
package com.fentavex.net.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.ChatActivity;
import com.fentavex.net.forum.activity.My.PersonHomeActivity;
import com.fentavex.net.forum.activity.photo.PhotoSeeAndSaveChatActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.BaseIntEntity;
import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.request.WalletApi;
import com.fentavex.net.forum.util.ActivityNavigator;
import com.fentavex.net.forum.util.BlackListSync;
import com.fentavex.net.forum.util.DateUtil;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.SmileUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one conversation, oldest first, as the chat SDK holds them. Received messages
 * sit on the left, sent ones on the right; a time line leads a message sent more than five
 * minutes after the one before. Pictures open in the chat photo viewer, a red packet (a text with
 * red_packet_id) opens its packet; a long press on another member's avatar in a group hands that
 * member to the listener, to be mentioned.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    /**
     * The view type comes from message direction: SEND uses the sent layout, any other direction
     * the received one.
     */
    private static final int TYPE_RECEIVED = 0;
    private static final int TYPE_SENT = 1;
    /**
     * 300000 ms. Messages at 10:00:00 and 10:05:00 differ by exactly this and get no time line,
     * because the test is strictly greater; 10:05:01 would get one.
     */
    private static final long TIME_GAP = 5 * 60 * 1000;
    private Context context;
    /**
     * targetUid, targetNickname and targetAvatar describe the other side of a single chat.
     * myAvatar is used on every sent message.
     */
    private String targetUid;
    private String targetNickname;
    private String targetAvatar;
    private String myAvatar;
    /**
     * Compared only with ChatActivity.CHATTYPE_SINGLE; any other value is handled as a group chat.
     */
    private int chatType;
    private String conversationId;
    private List<EMMessage> messages = new ArrayList<>();
    /**
     * Null until the list is attached. Until then refreshSeekTo reloads without scrolling.
     */
    private RecyclerView recyclerView;
    private ItemClickListener itemClickListener;

    /**
     * conversationId is the user's uid in a single chat, the group's id in a group chat. The
     * handler is the screen's and is not written to.
     */
    public MessageAdapter(Context context, String targetUid, String targetNickname, String targetAvatar, String myAvatar,
                          int chatType, String conversationId, Handler chatHandler) {
        this.context = context;
        this.targetUid = targetUid;
        this.targetNickname = targetNickname;
        this.targetAvatar = targetAvatar;
        this.myAvatar = myAvatar;
        this.chatType = chatType;
        this.conversationId = conversationId;
        // Loads at construction, so the list is filled before the adapter is attached.
        refreshData();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Reads the conversation's messages again.
     */
    public void refreshData() {
        // The third argument asks the SDK to create the conversation if it has none. Wrapping the
        // result in a new ArrayList keeps the adapter's list apart from the SDK's own.
        messages = new ArrayList<>(EMClient.getInstance().chatManager()
                .getConversation(conversationId, BlackListSync.getConversationType(chatType), true).getAllMessages());
        notifyDataSetChanged();
    }

    public void refresh() {
        refreshData();
    }

    public void refreshSelectLast() {
        refreshData();
        // With no messages this passes -1, which the range check in refreshSeekTo rejects.
        refreshSeekTo(messages.size() - 1);
    }

    public void refreshSeekTo(int position) {
        refreshData();
        // The position is checked against the list just reloaded, not the old one.
        if (recyclerView != null && position >= 0 && position < messages.size()) {
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * How many messages the list holds: the pages loaded so far.
     */
    public int getLastPageCount() {
        return messages.size();
    }

    public EMMessage getItem(int position) {
        return messages.get(position);
    }

    /**
     * Shows message again where a message of its id is listed.
     */
    public void updateMessage(EMMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            // Matched by message id, so the newer instance replaces the listed one. Only the first
            // match is rebound, and an unknown id changes nothing.
            if (messages.get(i).getMsgId().equals(message.getMsgId())) {
                messages.set(i, message);
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).direct() == EMMessage.Direct.SEND ? TYPE_SENT : TYPE_RECEIVED;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_SENT ? R.layout.item_chat_sent : R.layout.item_chat_received;
        return new MessageViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        final EMMessage message = messages.get(position);
        // Position 0 always shows the time. Other positions compare millisecond times with the
        // message just above.
        boolean showTime = position == 0 || message.getMsgTime() - messages.get(position - 1).getMsgTime() > TIME_GAP;
        holder.timeText.setVisibility(showTime ? View.VISIBLE : View.GONE);
        // getMsgTime is in milliseconds; dividing by 1000 passes seconds as text, e.g.
        // 1500000000123 becomes "1500000000". The text is set even when the line is hidden.
        holder.timeText.setText(DateUtil.formatTimestamp("" + message.getMsgTime() / 1000, "yyyy-MM-dd HH:mm"));
        bindSender(holder, message);
        bindContent(holder, message);
    }

    private void bindSender(MessageViewHolder holder, EMMessage message) {
        boolean received = message.direct() == EMMessage.Direct.RECEIVE;
        boolean group = chatType != ChatActivity.CHATTYPE_SINGLE;
        // A received group message takes the sender from the message, a received single-chat
        // message takes targetUid, and a sent message takes its own getFrom.
        final String uid = received ? (group ? message.getFrom() : targetUid) : message.getFrom();
        // In groups the name is the message's "from" attribute, falling back to the uid. In a
        // single chat it is always targetNickname, though it is hidden there.
        final String name = group ? message.getStringAttribute("from", uid) : targetNickname;
        // Sent messages use myAvatar, received group messages their "fheadimg" attribute (empty if
        // absent), and received single-chat messages targetAvatar.
        String avatar = !received ? myAvatar : group ? message.getStringAttribute("fheadimg", "") : targetAvatar;
        ImageLoader.loadImage(context, holder.avatar, avatar);
        holder.nameText.setVisibility(received && group ? View.VISIBLE : View.GONE);
        holder.nameText.setText(name);
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping any avatar, sent or received, opens PersonHomeActivity for the chosen
                // uid.
                context.startActivity(new Intent(context, PersonHomeActivity.class).putExtra("uid", uid));
            }
        });
        // Null removes any long-press a recycled holder still carries, so only received group
        // avatars can be long-pressed to mention someone.
        holder.avatar.setOnLongClickListener(received && group ? new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(uid, name);
                }
                return true;
            }
        } : null);
    }

    private void bindContent(MessageViewHolder holder, final EMMessage message) {
        boolean picture = message.getType() == EMMessage.Type.IMAGE;
        // Visibility and the image listener are reset on each bind because holders are recycled
        // across message types.
        holder.contentText.setVisibility(picture ? View.GONE : View.VISIBLE);
        holder.image.setVisibility(picture ? View.VISIBLE : View.GONE);
        holder.image.setOnClickListener(null);
        // 0 means no packet. The attribute is read for every type, but the text it hangs on is
        // hidden for pictures.
        final int packetId = message.getIntAttribute("red_packet_id", 0);
        // Null clears a packet listener left from the message this holder showed before.
        holder.contentText.setOnClickListener(packetId == 0 ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPacket(packetId);
            }
        });
        switch (message.getType()) {
            case TXT:
                // The text body is passed through SmileUtils.getSmiledText before it is shown.
                holder.contentText.setText(SmileUtils.getSmiledText(context, ((EMTextMessageBody) message.getBody()).getMessage()));
                break;
            case IMAGE:
                ImageLoader.loadImage(context, holder.image, getPictureUrl(message));
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPictures(message);
                    }
                });
                break;
            case VOICE:
                holder.contentText.setText(context.getString(R.string.chat_voice) + " "
                        + ((EMVoiceMessageBody) message.getBody()).getLength() + "''");
                break;
            case VIDEO:
                holder.contentText.setText(R.string.chat_video);
                break;
            case LOCATION:
                holder.contentText.setText(context.getString(R.string.chat_map) + " "
                        + ((EMLocationMessageBody) message.getBody()).getAddress());
                break;
            case FILE:
                holder.contentText.setText(context.getString(R.string.chat_file) + " "
                        + ((EMNormalFileMessageBody) message.getBody()).getFileName());
                break;
            default:
                // Other types get empty text rather than text left from a recycled row.
                holder.contentText.setText("");
                break;
        }
    }

    /**
     * Takes the user's share of the red packet when one is left for the user (package/open, then
     * package/recv), then shows who got what.
     */
    private void openPacket(final int packetId) {
        new WalletApi<BaseIntEntity>().getPackageInfo(packetId, new ApiResultCallback<BaseIntEntity>() {
            @Override
            public void onSuccess(BaseIntEntity opened) {
                // A nonzero ret toasts the server's text and opens nothing.
                if (opened.getRet() != 0) {
                    Toast.makeText(context, opened.getText(), Toast.LENGTH_SHORT).show();
                } else if (opened.getData() == 1) {
                    new WalletApi<BaseResultEntity>().getPackageDetail(packetId, new ApiResultCallback<BaseResultEntity>() {
                        @Override
                        public void onSuccess(BaseResultEntity received) {
                            if (received.getRet() != 0) {
                                Toast.makeText(context, received.getText(), Toast.LENGTH_SHORT).show();
                            } else {
                                ActivityNavigator.openRedPacketDetails(context, packetId);
                            }
                        }
                    });
                } else {
                    ActivityNavigator.openRedPacketDetails(context, packetId);
                }
            }
        });
    }

    private static String getPictureUrl(EMMessage message) {
        return "file://" + ((EMImageMessageBody) message.getBody()).getLocalUrl();
    }

    /**
     * Opens every picture of the conversation, at the one tapped.
     */
    private void openPictures(EMMessage tapped) {
        ArrayList<String> pictures = new ArrayList<>();
        // Stays 0 if the tapped message is not in the list.
        int position = 0;
        for (EMMessage message : messages) {
            if (message.getType() == EMMessage.Type.IMAGE) {
                // Compared by identity; the tapped message comes from this same list.
                if (message == tapped) {
                    // Read before the add, so it is the picture's index: the third picture finds
                    // size 2 and gets position 2.
                    position = pictures.size();
                }
                pictures.add(getPictureUrl(message));
            }
        }
        Intent intent = new Intent(context, PhotoSeeAndSaveChatActivity.class);
        intent.putExtra(PhotoSeeAndSaveChatActivity.PHOTO_LIST, pictures);
        intent.putExtra(PhotoSeeAndSaveChatActivity.POSITION, position);
        context.startActivity(intent);
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView timeText, nameText, contentText;
        SimpleDraweeView avatar, image;

        MessageViewHolder(View itemView) {
            super(itemView);
            // Both item_chat_sent and item_chat_received must carry all five ids, since one holder
            // class serves both.
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image);
        }
    }

    public interface ItemClickListener {
        void onClick(String uid, String name);
    }
}
