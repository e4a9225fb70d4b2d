/*
 * Renders one conversation's messages and ends with a footer row for paging status. Each message
 * is laid out as sent or received by comparing its author id with the current user's uid. The
 * message list comes from the caller and is kept by reference, so the caller changes it and then
 * notifies the adapter. getItemViewType picks 2 for the last position, 0 for the user's own
 * messages and 1 for the rest. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills the avatar, the rich-text message and the optional time. setFooterState
 * rebinds only the footer, and tapping retry posts message 1 to the caller's Handler.
 */
package com.fentavex.net.forum.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.my.RequestPrivateMsgContentEntity;
import com.fentavex.net.forum.util.AtParser;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.UserManager;

import java.util.List;

public class PrivateMsgHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The caller's list, held by reference; the adapter reads it but never changes it.
     */
    private List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> messages;
    private Context context;
    /**
     * Supplied by the caller, which decides what message 1 from the retry text does.
     */
    private Handler handler;
    private LayoutInflater inflater;
    /**
     * Starts at 1, so the footer shows the loading indicator until setFooterState is called. Only
     * 1 to 3 are handled; other values leave the footer views as they were last bound.
     */
    private int footerState = 1;

    public PrivateMsgHistoryAdapter(Context context, List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> messages, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.handler = handler;
        this.messages = messages;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first, so the footer position never reads messages. With 2 messages, positions 0
        // and 1 are compared by author and position 2 is the footer.
        if (position + 1 == getItemCount()) { // 最后一个item
            return 2;
        } else if (messages.get(position).getAuthorid() == UserManager.getInstance().getUid()) {// 该条私信的发件人id == 本人id,即为发出去的消息
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {// 当前用户发送的信息
            View sendView = inflater.inflate(R.layout.private_msg_history_send, parent, false);
            viewHolder = new PrivateMsgSendViewHolder(sendView);
        } else if (viewType == 1) {// 当前用户接收到的信息
            View sendView = inflater.inflate(R.layout.private_msg_history_received, parent, false);
            viewHolder = new PrivateMsgReceivedViewHolder(sendView);
        } else {
            View footerView = inflater.inflate(R.layout.item_footer, parent, false);
            viewHolder = new PrivateMsgHistoryFooterHolder(footerView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PrivateMsgSendViewHolder sendViewHolder;
        final PrivateMsgReceivedViewHolder receivedViewHolder;
        if (holder instanceof PrivateMsgSendViewHolder) {// 发送出去的私信
            sendViewHolder = (PrivateMsgSendViewHolder) holder;
            RequestPrivateMsgContentEntity.PrivateMsgContentEntity entity = messages.get(position);
            ImageLoader.loadAvatar(context, sendViewHolder.avatar, entity.getIcon());
            // The message body is passed to AtParser.parseRichText as is, and the resulting spans
            // become the text.
            SpannableStringBuilder pmSbLine = AtParser.parseRichText(context, sendViewHolder.content, entity.getMessage());
            sendViewHolder.content.setText(pmSbLine);
            // TextUtils.isEmpty is true for both null and an empty string, so a message without a
            // date hides its time line. The else branch also clears visibility left by a recycled
            // holder.
            if (!TextUtils.isEmpty(entity.getFriendlyDate())) {
                SpannableStringBuilder timeSb = AtParser.parseRichText(context, sendViewHolder.time, entity.getFriendlyDate());
                sendViewHolder.time.setText(timeSb);
                sendViewHolder.time.setVisibility(View.VISIBLE);
            } else {
                sendViewHolder.time.setVisibility(View.GONE);
            }
        } else if (holder instanceof PrivateMsgReceivedViewHolder) {// 接收的私信
            receivedViewHolder = (PrivateMsgReceivedViewHolder) holder;
            RequestPrivateMsgContentEntity.PrivateMsgContentEntity entity = messages.get(position);
            // Same as the sent branch, except that the icon passes through "" + before loading.
            ImageLoader.loadAvatar(context, receivedViewHolder.avatar, "" + entity.getIcon());
            SpannableStringBuilder pmSbLine = AtParser.parseRichText(context, receivedViewHolder.content, entity.getMessage());
            receivedViewHolder.content.setText(pmSbLine);
            if (!TextUtils.isEmpty(entity.getFriendlyDate())) {
                SpannableStringBuilder timeSb = AtParser.parseRichText(context, receivedViewHolder.time, entity.getFriendlyDate());
                receivedViewHolder.time.setText(timeSb);
                receivedViewHolder.time.setVisibility(View.VISIBLE);
            } else {
                receivedViewHolder.time.setVisibility(View.GONE);
            }
        } else {
            // Only the three indicators change here; rootView visibility is left as the layout set
            // it.
            PrivateMsgHistoryFooterHolder lastHolder = null;
            switch (footerState) {
                case 1:
                    lastHolder = (PrivateMsgHistoryFooterHolder) holder;
                    lastHolder.progressBar.setVisibility(View.VISIBLE);
                    lastHolder.retryText.setVisibility(View.GONE);
                    lastHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    lastHolder = (PrivateMsgHistoryFooterHolder) holder;
                    lastHolder.progressBar.setVisibility(View.GONE);
                    lastHolder.retryText.setVisibility(View.GONE);
                    lastHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    lastHolder = (PrivateMsgHistoryFooterHolder) holder;
                    lastHolder.progressBar.setVisibility(View.GONE);
                    lastHolder.retryText.setVisibility(View.VISIBLE);
                    lastHolder.noMoreText.setVisibility(View.GONE);
                    break;
            }
            ((PrivateMsgHistoryFooterHolder) holder).retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {// 点击重试，再执行一次
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty conversation still has one row.
        return messages.size() + 1;
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // Only the footer position is rebound. Example: 5 messages give a count of 6, so item 5 is
        // refreshed.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * 当前用户发出去的私信
     */
    public class PrivateMsgSendViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views looked up by the ids of the sent layout; the received holder uses the received
         * layout's own ids.
         */
        TextView time, content;
        SimpleDraweeView avatar;

        public PrivateMsgSendViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.pmsg_time_send);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_img_icon_send);
            content = (TextView) itemView.findViewById(R.id.pmsg_tv_content_send);
        }
    }

    /**
     * 当前用户接收收到的私信
     */
    public class PrivateMsgReceivedViewHolder extends RecyclerView.ViewHolder {
        /**
         * Mirrors the sent holder but looks up the ids of the received layout.
         */
        TextView time, content;
        SimpleDraweeView avatar;

        public PrivateMsgReceivedViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_img_icon_received);
            time = (TextView) itemView.findViewById(R.id.pmsg_time_received);
            content = (TextView) itemView.findViewById(R.id.pmsg_tv_content_received);
        }
    }

    /**
     * FooterHolder
     */
    public class PrivateMsgHistoryFooterHolder extends RecyclerView.ViewHolder {
        /**
         * Uses the same ids as the other adapters' footers, since all of them inflate item_footer.
         */
        View rootView;
        ProgressBar progressBar;
        TextView noMoreText;
        TextView retryText;

        public PrivateMsgHistoryFooterHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            progressBar = (ProgressBar) rootView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) rootView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) rootView.findViewById(R.id.tv_footer_again);
        }
    }

}
