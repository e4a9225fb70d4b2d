package com.fentavex.net.forum.activity.Pai.adapter;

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
import com.fentavex.net.forum.activity.Pai.PaiMyTopicActivity;
import com.fentavex.net.forum.activity.Pai.PaiTagActivity;
import com.fentavex.net.forum.activity.adapter.LoadMoreFooterHolder;
import com.fentavex.net.forum.entity.pai.PaiMyTopicActivityEntity;
import com.fentavex.net.forum.entity.pai.PaiMyTopicActivity_AdapterEntity;
import com.fentavex.net.forum.util.ImageLoader;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

/**
 * The topics the user created (header id 1), then those the user follows (header id 2), under
 * sticky headers, and a footer in states 1 (loading), 2 (no more) or 3 (failed). A tap opens the
 * topic; unfollowing it there comes back through updateItem.
 */
public class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private static final int[] FOOTER_STATES = {LoadMoreFooterHolder.LOADING, LoadMoreFooterHolder.NO_MORE, LoadMoreFooterHolder.FAILED};
    private Context context;
    private List<PaiMyTopicActivity_AdapterEntity> topics;
    /**
     * Gets PaiMyTopicActivity.TRYAGAIN when the failed footer is tapped.
     */
    private Handler handler;
    private int footerState = 1;

    public TopicAdapter(Context context, List<PaiMyTopicActivity_AdapterEntity> topics, Handler handler) {
        this.context = context;
        this.topics = topics;
        this.handler = handler;
    }

    /**
     * Appends both groups; shownCount is the rows shown before, the footer included.
     */
    public void addData(List<PaiMyTopicActivityEntity.DataEntity.TopicsEntity> created,
                        List<PaiMyTopicActivityEntity.DataEntity.TopicsEntity> followed, int shownCount) {
        int before = topics.size();
        addGroup(created, 1);
        addGroup(followed, 2);
        notifyItemRangeInserted(shownCount - 1, topics.size() - before);
    }

    private void addGroup(List<PaiMyTopicActivityEntity.DataEntity.TopicsEntity> list, int group) {
        if (list != null) {
            for (PaiMyTopicActivityEntity.DataEntity.TopicsEntity topic : list) {
                topics.add(new PaiMyTopicActivity_AdapterEntity(topic, group));
            }
        }
    }

    public void clear() {
        topics.clear();
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * The topic at position is no longer followed.
     */
    public void updateItem(int position) {
        if (position >= 0 && position < topics.size()) {
            topics.get(position).getTopic().setIs_follow(0);
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return topics.size() + 1;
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
        return new TopicViewHolder(LayoutInflater.from(context).inflate(R.layout.item_avatar_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LoadMoreFooterHolder) {
            ((LoadMoreFooterHolder) holder).bind(FOOTER_STATES[footerState - 1], handler, PaiMyTopicActivity.TRYAGAIN);
            return;
        }
        TopicViewHolder topicHolder = (TopicViewHolder) holder;
        final PaiMyTopicActivityEntity.DataEntity.TopicsEntity topic = topics.get(position).getTopic();
        ImageLoader.loadImage(context, topicHolder.icon, topic.getIcon());
        topicHolder.nameText.setText(topic.getName());
        topicHolder.numText.setText(topic.getNum_str());
        topicHolder.followText.setText(topic.getIs_follow() == 1 ? "已关注" : "");
        topicHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaiTagActivity.class);
                intent.putExtra("tag_id", topic.getId() + "");
                intent.putExtra("pai_follow_topic", topic.getIs_follow());
                intent.putExtra("pai_follo_topic_item_position", position);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public long getHeaderId(int position) {
        return position < topics.size() ? topics.get(position).getGroup() : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false)) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(getHeaderId(position) == 1 ? "我创建的话题" : "我关注的话题");
    }

    static class TopicViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon;
        TextView nameText, numText, followText;

        TopicViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            numText = (TextView) itemView.findViewById(R.id.tv_content);
            followText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
