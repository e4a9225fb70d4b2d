package com.fentavex.net.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Forum.PostActivity;
import com.fentavex.net.forum.activity.Pai.PaiDetailActivity;
import com.fentavex.net.forum.entity.ViewHistoryItemEntity;
import com.fentavex.net.forum.util.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * What the user viewed: threads (type 1) and pais, with their reply and like counts (a like count
 * of -1 is not shown). A tap opens it again; removing a row deletes it from the history.
 */
public class ViewHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ViewHistoryItemEntity> items = new ArrayList<>();

    public ViewHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ViewHistoryItemEntity> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        items.remove(position).delete();
        notifyItemRemoved(position);
    }

    /**
     * Empties the user's whole history.
     */
    public void clear() {
        new Delete().from(ViewHistoryItemEntity.class).where("uid = ?", UserManager.getInstance().getUid()).execute();
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_history, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHistoryItemEntity item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_content)).setText(item.getContent());
        String counts = "回复 " + item.getNum_replay();
        if (item.getNum_like() != -1) {
            counts += "  赞 " + item.getNum_like();
        }
        ((TextView) holder.itemView.findViewById(R.id.tv_num)).setText(counts);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (item.getType() == 1) {
                    intent = new Intent(context, PostActivity.class).putExtra("tid", "" + item.getSide_id());
                } else {
                    intent = new Intent(context, PaiDetailActivity.class).putExtra("id", "" + item.getSide_id());
                }
                context.startActivity(intent);
            }
        });
    }
}
