package com.fentavex.net.forum.activity.Chat.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.adapter.LoadMoreFooterHolder;
import com.fentavex.net.forum.entity.chat.WalletEntity;

import java.util.List;

/**
 * The wallet notices (rewards, invitations), with a load-more footer, shown from the screen's
 * own list.
 */
public class WalletDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<WalletEntity.WalletDetailData.WalletMessageData> messages;
    /**
     * Gets 1103 when the failed footer is tapped, which loads the page again.
     */
    private Handler handler;
    private int footerState = LoadMoreFooterHolder.LOADING;

    public WalletDetailAdapter(Context context, List<WalletEntity.WalletDetailData.WalletMessageData> messages, Handler handler) {
        this.context = context;
        this.messages = messages;
        this.handler = handler;
    }

    public void addData(List<WalletEntity.WalletDetailData.WalletMessageData> list) {
        messages.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        messages.clear();
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return LoadMoreFooterHolder.viewType(position, getItemCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LoadMoreFooterHolder.TYPE_FOOTER) {
            return new LoadMoreFooterHolder(parent);
        }
        return new MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_avatar_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadMoreFooterHolder) {
            ((LoadMoreFooterHolder) holder).bind(footerState, handler, 1103);
            return;
        }
        MessageViewHolder messageHolder = (MessageViewHolder) holder;
        WalletEntity.WalletDetailData.WalletMessageData message = messages.get(position);
        messageHolder.titleText.setText(message.getTitle());
        messageHolder.contentText.setText(message.getContent());
        messageHolder.timeText.setText(message.getTime());
    }

    @Override
    public int getItemCount() {
        return messages.size() + 1;
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView titleText, contentText, timeText;

        MessageViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.sdv_avatar).setVisibility(View.GONE);
            titleText = (TextView) itemView.findViewById(R.id.tv_name);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
