/*
 * Shows one recommendation section as a single row in a vlayout feed: an optional header bar with
 * a title, an arrow and a tap target, above a horizontally scrolling nested list. The constructor
 * prepares the layout helper, the inflater and a count of one row. onCreateViewHolder inflates
 * item_picture_slip and builds a RecommendViewHolder, whose nested RecyclerView gets the recycled
 * pool passed to this adapter and its own SectionRecommendAdapter. bindItem then writes the
 * entity's header settings into that holder and hands the entity's item list to the nested
 * adapter.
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
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.infoflow.InfoFlowItem;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowSectionRecommendEntity;
import com.fentavex.net.forum.util.AppUtil;

public class InfoFlowRecommendAdapter extends InfoFlowItem {
    private Context context;
    /**
     * Starts at 0, but the constructor sets it to 1, so getItemCount reports one row for every
     * built adapter.
     */
    private int itemCount = 0;
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the one LinearLayoutHelper made in the constructor, so repeated calls give the
        // same instance.
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int positionInSection) {
        // The cast holds because every holder for this item comes from createHolder, which builds
        // a RecommendViewHolder.
        bindHolder((RecommendViewHolder) holder, position, positionInSection);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the fixed type 214, so the feed routes all of this item's views
        // to onCreateViewHolder here.
        return 214;
    }

    private LayoutHelper layoutHelper;


    private InfoFlowSectionRecommendEntity entity;
    private RecyclerView.RecycledViewPool recycledPool;
    public InfoFlowRecommendAdapter(Context context, InfoFlowSectionRecommendEntity entity, RecyclerView.RecycledViewPool recycledPool){
        this.context=context;
        layoutHelper=new LinearLayoutHelper();
        itemCount=1;
        this.entity=entity;
        this.recycledPool=recycledPool;
        // Built once here and reused by createHolder, so the inflater must be set before the first
        // holder is created.
        inflater= LayoutInflater.from(context);
    }


    private LayoutInflater inflater;
    public RecommendViewHolder createHolder(ViewGroup parent, int viewType){
        // Passing false lets the RecyclerView attach the view itself; the parent is only used for
        // layout parameters.
        View v=inflater.inflate(R.layout.item_picture_slip, parent, false);
        return new RecommendViewHolder(v,context,recycledPool);
    }
    static class RecommendViewHolder extends RecyclerView.ViewHolder{
        ConstraintLayout topLayout;
        RecyclerView recyclerView;
        TextView titleView;
        ImageView rightImage;
        SectionRecommendAdapter ada;
        public RecommendViewHolder(final View itemView, Context context, RecyclerView.RecycledViewPool recycledPool) {
            super(itemView);
            topLayout=(ConstraintLayout)itemView.findViewById(R.id.top);
            recyclerView=(RecyclerView)itemView.findViewById(R.id.recyclerView);
            titleView=(TextView)itemView.findViewById(R.id.tv_title);
            rightImage=(ImageView)itemView.findViewById(R.id.iv_right);
            ada=new SectionRecommendAdapter(context);
            // The nested list takes its views from the pool given to the adapter, so it can reuse
            // views recycled by other lists that use the same pool.
            recyclerView.setRecycledViewPool(recycledPool);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(ada);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }

    }
    @Override
    public InfoFlowSectionRecommendEntity getEntity() {
        return entity;
    }
    /**
     * A show_title of 1 shows the header; any other value hides it and leaves the arrow and the
     * listener as they were. With a header, an empty direct hides the arrow and clears the
     * listener, so a recycled holder does not keep an earlier section's tap target.
     */
    public void bindHolder(final RecommendViewHolder holder, int position, int positionInSection){
        if(entity.getShow_title()==1){
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.titleView.setText(entity.getTitle());
            if(!TextUtils.isEmpty(entity.getDirect())){
                holder. rightImage.setVisibility(View.VISIBLE);
                holder. topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The direct value is read again at tap time, and false is passed as the
                        // third argument, unlike the adapters that pass need_login.
                        AppUtil.openDirect(context,entity.getDirect(),false);
                    }
                });
            }else{
                holder. rightImage.setVisibility(View.GONE);
                holder. topLayout.setOnClickListener(null);
            }

        }else{
            holder. topLayout.setVisibility(View.GONE);
        }

        // The nested list is refilled on every bind, whether or not the header is shown.
        holder.ada.setData(entity.getItems());
    }
    @Override
    public int getItemCount() {
        return itemCount;
    }
}
