/*
 * Lists private-message conversations, one row per conversation with the avatar, recipient name,
 * date and last summary, plus a trailing footer for paging status. Tapping a row opens the
 * conversation history screen with the recipient name, uid, icon and plid as String extras.
 * Tapping retry in the footer posts message 1 to the caller's Handler. setFooterState changes the
 * footer and rebinds all rows. Only the last position is the footer, so row positions index
 * messages directly.
 */
package com.fentavex.net.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.privateMessage.MyPrivateMsgHistoryActivity;
import com.fentavex.net.forum.entity.my.PrivateMsgEntity;
import com.fentavex.net.forum.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PrivateMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Conversations bound to positions 0 to size-1, held in a list the constructor creates.
     */
    private List<PrivateMsgEntity> messages;
    private Handler handler;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Footer mode: 1 is loading, 2 is no more, 3 is retry. -1 and any other value hide the footer
     * until setFooterState is called.
     */
    private int footerState = -1;

    public PrivateMsgAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.messages = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_private_msg_detail, parent, false);
            viewHolder = new PrivateMsgViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            viewHolder = new PrivateMsgFooterHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PrivateMsgViewHolder) {
            PrivateMsgViewHolder pmHolder = (PrivateMsgViewHolder) holder;
            // position is below messages.size() here, because only the last position is given the
            // footer type.
            final PrivateMsgEntity entity = messages.get(position);
            ImageLoader.loadAvatar(context, pmHolder.avatar, "" + entity.getIcon());
            // Each value goes through "" + so setText always receives a String.
            pmHolder.username.setText("" + entity.getTousername());
            pmHolder.time.setText("" + entity.getFriendlyDate());
            pmHolder.message.setText("" + entity.getLastsummary());
            pmHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All four extras are put as Strings, including touid and plid, so they come
                    // back out of the intent as Strings.
                    Intent it = new Intent(context, MyPrivateMsgHistoryActivity.class);
                    it.putExtra("username", "" + entity.getTousername());
                    it.putExtra("touid", "" + entity.getTouid());
                    it.putExtra("icon", "" + entity.getIcon());
                    it.putExtra("plid", "" + entity.getPlid());
                    context.startActivity(it);
                }
            });
        } else if (holder instanceof PrivateMsgFooterHolder) {
            PrivateMsgFooterHolder lastHolder = (PrivateMsgFooterHolder) holder;
            // Made visible first so that a footer hidden by an earlier unknown state reappears for
            // states 1 to 3.
            lastHolder.rootView.setVisibility(View.VISIBLE);
            switch (footerState) {
                case 1:
                    lastHolder.progressBar.setVisibility(View.VISIBLE);
                    lastHolder.retryText.setVisibility(View.GONE);
                    lastHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    lastHolder.progressBar.setVisibility(View.GONE);
                    lastHolder.retryText.setVisibility(View.GONE);
                    lastHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    lastHolder.progressBar.setVisibility(View.GONE);
                    lastHolder.retryText.setVisibility(View.VISIBLE);
                    lastHolder.noMoreText.setVisibility(View.GONE);
                    break;
                default:
                    lastHolder.rootView.setVisibility(View.GONE);
                    break;
            }
            // Replaced on each footer bind. It receives taps only while the retry text is visible
            // in state 3.
            lastHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {// 点击重试，再执行一次
                    handler.sendEmptyMessage(1);
                }
            });
        }


    }

    @Override
    public int getItemViewType(int position) { // 最后一个为footView
        // With 2 conversations the count is 3, so positions 0 and 1 are rows and position 2 is the
        // footer.
        if (position + 1 == getItemCount()) { // 最后一个item
            return 1;
        } else { // 其他item
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so the count is never zero.
        return messages.size() + 1;
    }

    public void setFooterState(int state) {
        this.footerState = state;
        // Rebinds every row, not only the footer.
        notifyDataSetChanged();
    }

    /**
     * Caches the views of one conversation row.
     */
    public class PrivateMsgViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        SimpleDraweeView avatar;
        TextView username;
        TextView time;
        TextView message;

        public PrivateMsgViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            avatar = (SimpleDraweeView) rootView.findViewById(R.id.img_user_head);//头像
            username = (TextView) rootView.findViewById(R.id.send_msg_username);//私信收件人用户名
            time = (TextView) rootView.findViewById(R.id.send_msg_time);//时间
            message = (TextView) rootView.findViewById(R.id.tv_message);//私信内容
        }
    }

    /**
     * Holds the footer's three indicators, at most one of which is visible for a given
     * footerState.
     */
    public class PrivateMsgFooterHolder extends RecyclerView.ViewHolder {
        View rootView;
        ProgressBar progressBar;
        TextView noMoreText;
        TextView retryText;

        public PrivateMsgFooterHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            progressBar = (ProgressBar) rootView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) rootView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) rootView.findViewById(R.id.tv_footer_again);
        }
    }
}
