package com.fentavex.net.forum.activity.Chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.adapter.LoadMoreFooterHolder;
import com.fentavex.net.forum.entity.chat.GroupInformData;
import com.fentavex.net.forum.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The group notices, then a footer that spins while more pages may come. A tap hands the notice
 * to the listener.
 */
public class GroupInformAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<GroupInformData> informs = new ArrayList<>();
    private boolean hasMore = true;
    private OnItemClickListener onItemClickListener;

    public GroupInformAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<GroupInformData> list) {
        informs.clear();
        addData(list);
    }

    public void addData(List<GroupInformData> list) {
        informs.addAll(list);
        notifyDataSetChanged();
    }

    public List<GroupInformData> getData() {
        return informs;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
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
        return new InformViewHolder(LayoutInflater.from(context).inflate(R.layout.item_group_inform, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadMoreFooterHolder) {
            ((LoadMoreFooterHolder) holder).bind(hasMore ? LoadMoreFooterHolder.LOADING : LoadMoreFooterHolder.NO_MORE, null, 0);
            return;
        }
        InformViewHolder informHolder = (InformViewHolder) holder;
        final GroupInformData inform = informs.get(position);
        informHolder.timeText.setText(inform.getTime());
        if (inform.getGroup() != null) {
            ImageLoader.loadImage(context, informHolder.cover, inform.getGroup().getCover());
            informHolder.nameText.setText(inform.getGroup().getName());
        }
        informHolder.contentText.setText(inform.getContent());
        informHolder.bottomText.setText(inform.getBottom());
        if (!TextUtils.isEmpty(inform.getBottom_color())) {
            informHolder.bottomText.setTextColor(Color.parseColor(inform.getBottom_color()));
        }
        informHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(inform);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return informs.size() + 1;
    }

    static class InformViewHolder extends RecyclerView.ViewHolder {
        TextView timeText, nameText, contentText, bottomText;
        SimpleDraweeView cover;

        InformViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            bottomText = (TextView) itemView.findViewById(R.id.tv_bottom);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(GroupInformData data);
    }
}
