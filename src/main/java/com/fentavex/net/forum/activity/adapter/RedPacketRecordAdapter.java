/*
 * Lists red packet records as avatar rows, followed by one load-more footer that is always the
 * last position. setData replaces the records and addData appends a page; both redraw every row,
 * while setFooterState rebinds only the footer. Tapping a record whose package id is positive
 * starts RedPacketDetailsActivity with that id as "pid".
 */
package com.fentavex.net.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.redpacket.RedPacketDetailsActivity;
import com.fentavex.net.forum.entity.packet.RedPacketRecordEntity;
import com.fentavex.net.forum.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Red packet records, each with its sender or receiver, title, amount and time, and a load-more
 * footer. A record of a packet opens the packet's details.
 */
public class RedPacketRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Gets 1103 when the failed footer is tapped.
     */
    private Handler handler;
    private List<RedPacketRecordEntity.RedPacketRecord> records = new ArrayList<>();
    /**
     * Starts as LOADING and is kept here so the footer shows the latest state whenever it is
     * rebound.
     */
    private int footerState = LoadMoreFooterHolder.LOADING;

    public RedPacketRecordAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Clears, then hands over to addData, so a single notifyDataSetChanged covers both steps.
     */
    public void setData(List<RedPacketRecordEntity.RedPacketRecord> list) {
        records.clear();
        addData(list);
    }

    public void addData(List<RedPacketRecordEntity.RedPacketRecord> list) {
        // list must be non-null, since addAll is called on it without a check.
        records.addAll(list);
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        // getItemCount includes the footer, so getItemCount() - 1 is the footer position; with 2
        // records that is position 2.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // LoadMoreFooterHolder decides from the position and the count whether this row is the
        // footer. onCreateViewHolder treats any other value as a record row.
        return LoadMoreFooterHolder.viewType(position, getItemCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LoadMoreFooterHolder.TYPE_FOOTER) {
            return new LoadMoreFooterHolder(parent);
        }
        return new RecordViewHolder(LayoutInflater.from(context).inflate(R.layout.item_avatar_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadMoreFooterHolder) {
            ((LoadMoreFooterHolder) holder).bind(footerState, handler, 1103);
            return;
        }
        // Any holder that is not the footer is a RecordViewHolder. Records line up with positions
        // directly because there is no head row.
        RecordViewHolder recordHolder = (RecordViewHolder) holder;
        final RedPacketRecordEntity.RedPacketRecord record = records.get(position);
        ImageLoader.loadImage(context, recordHolder.avatar, record.getAvatar());
        recordHolder.nameText.setText(record.getUser_name());
        // Title and amount share one line, separated by two spaces.
        recordHolder.contentText.setText(record.getTitle() + "  " + record.getAmount());
        recordHolder.timeText.setText(record.getTime());
        // Records without a positive package id get a null listener. This also removes a listener
        // that an earlier record left on a recycled row.
        recordHolder.itemView.setOnClickListener(record.getPackage_id() <= 0 ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, RedPacketDetailsActivity.class).putExtra("pid", record.getPackage_id()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty list still shows it.
        return records.size() + 1;
    }

    /**
     * Looks up the row's views once when the holder is created, so binding only sets values.
     */
    static class RecordViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView nameText, contentText, timeText;

        RecordViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
