/*
 * Shows one info-flow row with an optional title bar above a horizontally scrolling list of topic
 * recommendations. The holder builds its own TopicRecommendAdapter and horizontal
 * LinearLayoutManager once, sharing the outer RecycledViewPool. Each bind only pushes the entity's
 * items into that adapter. The title bar appears when show_title is 1, and it gets an arrow and a
 * click target only when direct is non-empty. getEntity returns the bound entity.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.infoflow.InfoFlowItem;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.fentavex.net.forum.util.AppUtil;

public class TopicRecommendItem extends InfoFlowItem {

    private Context context;
    private LayoutHelper layoutHelper;
    /**
     * The constructor sets this to 1, so the section always has a single row.
     */
    private int itemCount = 0;
    private InfoFlowTopicRecommendEntity entity;
    private LayoutInflater inflater;
    private RecyclerView.RecycledViewPool recycledViewPool;

    public TopicRecommendItem(Context context, InfoFlowTopicRecommendEntity entity, RecyclerView.RecycledViewPool recycledViewPool) {
        this.context = context;
        this.layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        this.itemCount = 1;
        this.entity = entity;
        this.recycledViewPool = recycledViewPool;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public TopicViewHolder createHolder(ViewGroup parent, int viewType) {
        // The holder needs the context and the pool because it builds its inner list in its own
        // constructor.
        return new TopicViewHolder(inflater.inflate(R.layout.item_picture_slip, parent, false), context, recycledViewPool);
    }

    public void bindHolder(TopicViewHolder holder, final int position, int positionInPartial) {
        if (entity.getShow_title() == 1) {
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.title.setText(entity.getTitle());
            // The arrow and the click target go together. Setting a null listener in the else
            // branch clears one left over from a recycled holder.
            if (!TextUtils.isEmpty(entity.getDirect())) {
                holder.arrow.setVisibility(View.VISIBLE);
                holder.infoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtil.openDirect(context, entity.getDirect(), false);
                    }
                });
            } else {
                holder.arrow.setVisibility(View.GONE);
                holder.infoLayout.setOnClickListener(null);
            }
        } else {
            // Only the bar is hidden; its arrow and listener keep their previous state but are not
            // visible.
            holder.infoLayout.setVisibility(View.GONE);
        }
        // The second argument is true only when show_layer is 0. The adapter is reused, so only
        // its data changes on each bind.
        holder.adapter.setData(entity.getItems(), (entity.getShow_layer() == 0));
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return 212;
    }


    public InfoFlowTopicRecommendEntity getTopicRecommendEntity(){
        return entity;
    }


    static class TopicViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout infoLayout;
        RecyclerView list;
        TextView title;
        ImageView arrow;
        /**
         * Created once per holder and reused for every bind of that holder.
         */
        TopicRecommendAdapter adapter;

        public TopicViewHolder(View itemView, Context context, RecyclerView.RecycledViewPool recycledViewPool) {
            super(itemView);
            infoLayout = (ConstraintLayout) itemView.findViewById(R.id.top);
            list = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            arrow = (ImageView) itemView.findViewById(R.id.iv_right);
            adapter = new TopicRecommendAdapter(context);
            // Shares holders with other lists that use the same pool.
            list.setRecycledViewPool(recycledViewPool);
            list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            list.setAdapter(adapter);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int positionInPartial) {
        bindHolder((TopicViewHolder) holder, position, positionInPartial);
    }

    @Override
    public Object getEntity() {
        return getTopicRecommendEntity();
    }
}
