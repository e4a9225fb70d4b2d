/*
 * Lays out a red packet's detail list as an optional head row, then one row per user who got a
 * share, then a load-more footer that is always last. setData replaces the packet and its users,
 * and addUsers appends further pages; both redraw every row. setFooterState and setFooterHint
 * rebind only the footer. getHeadCount is 1 only while a packet is set, so the user rows shift by
 * one position when a packet is present.
 */
package com.fentavex.net.forum.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.packet.PacketDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A red packet: who sent it, its wish, what the user got and a summary, then who got how much,
 * and a load-more footer whose no-more text the screen may set.
 */
public class RedPacketDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_USER = 1;
    private Context context;
    /**
     * Gets 1103 when the failed footer is tapped, which loads the page again.
     */
    private Handler handler;
    private PacketDetailEntity.DataEntity packet;
    private List<PacketDetailEntity.DataEntity.UsersEntity> users = new ArrayList<>();
    /**
     * Starts as LOADING and is kept here so that a rebound footer always shows the latest state.
     */
    private int footerState = LoadMoreFooterHolder.LOADING;
    private String footerHint = "";

    public RedPacketDetailAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * A null packet leaves no head row and an empty user list; a non-null one replaces the users
     * with its own list. Either way addUsers redraws the whole list.
     */
    public void setData(PacketDetailEntity.DataEntity packet) {
        this.packet = packet;
        users.clear();
        addUsers(packet != null ? packet.getUsers() : null);
    }

    /**
     * Appends a page of users. A null list adds nothing but still redraws every row.
     */
    public void addUsers(List<PacketDetailEntity.DataEntity.UsersEntity> list) {
        if (list != null) {
            users.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The footer is always the last position, so only that row is rebound. Example: a packet with
     * 3 users gives 5 items, and position 4 is redrawn.
     */
    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Sets the footer's state and its no-more text.
     */
    public void setFooterHint(int state, String hint) {
        // The hint is stored before setFooterState so that the footer rebind it triggers picks up
        // the new text.
        footerHint = hint;
        setFooterState(state);
    }

    private int getHeadCount() {
        return packet == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Head (0 or 1) plus users plus the footer, so the count is never below 1.
        return getHeadCount() + users.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer whatever else is in the list, so with no packet and no
        // users position 0 is the footer.
        if (position + 1 == getItemCount()) {
            return LoadMoreFooterHolder.TYPE_FOOTER;
        }
        // Only position 0 can be the head, and only while a packet is set.
        return position < getHeadCount() ? TYPE_HEAD : TYPE_USER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LoadMoreFooterHolder.TYPE_FOOTER) {
            return new LoadMoreFooterHolder(parent);
        }
        int layout = viewType == TYPE_HEAD ? R.layout.item_red_packet_detail_head : R.layout.item_avatar_row;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadMoreFooterHolder) {
            LoadMoreFooterHolder footerHolder = (LoadMoreFooterHolder) holder;
            footerHolder.setNoMoreText(footerHint);
            footerHolder.bind(footerState, handler, 1103);
        } else if (holder.getItemViewType() == TYPE_HEAD) {
            // A head row exists only while packet is set, so packet is non-null here.
            RowBinder.bindPerson(holder.itemView, packet.getAvatar(), packet.getUser_name());
            RowBinder.setText(holder.itemView, R.id.tv_title, packet.getTitle());
            RowBinder.setText(holder.itemView, R.id.tv_amount, packet.getAmount());
            RowBinder.setText(holder.itemView, R.id.tv_desc, packet.getDesc());
        } else {
            // Users start after the head, so the index drops by 1 when a packet is set; for
            // example, position 3 with a head reads users.get(2).
            PacketDetailEntity.DataEntity.UsersEntity user = users.get(position - getHeadCount());
            RowBinder.bindPerson(holder.itemView, user.getAvatar(), user.getUser_name());
            RowBinder.setText(holder.itemView, R.id.tv_content, user.getTime());
            RowBinder.setText(holder.itemView, R.id.tv_time, user.getAmount());
        }
    }
}
