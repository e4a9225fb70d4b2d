/*
 * Shows one pinned entry as a text row with its tag text and title. A tap opens the entry's direct
 * target with its need_login flag, then asks for the row to be rebound, and reports an ad click
 * when the entry has an advert id. Unlike the InfoFlowItem adapters, it extends
 * DelegateAdapter.Adapter directly and has no getEntity.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.fentavex.net.forum.util.AdStatisticsUtil;
import com.fentavex.net.forum.util.AppUtil;

public class InfoFlowTopDetailAdapter extends DelegateAdapter.Adapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TopDetailViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // All positions share the fixed type 110.
        return 110;
    }

    private Context context;
    private InfoFlowListEntity entity;
    public InfoFlowTopDetailAdapter(Context context, InfoFlowListEntity entity){
        this.context=context;
        this.entity=entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A new LinearLayoutHelper is returned on each call.
        return new LinearLayoutHelper();
    }


    public TopDetailViewHolder createHolder(ViewGroup parent, int viewType){
        View v=LayoutInflater.from(context).inflate(R.layout.item_forumlist_top_detail,parent,false);
        return new TopDetailViewHolder(v);
    }
    static class TopDetailViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        TextView dingView;
        public TopDetailViewHolder(View itemView) {
            super(itemView);
            titleView=(TextView) itemView.findViewById(R.id.tv_top_title);
            // The img_ding view is cast to TextView and receives the tag text in bindHolder.
            dingView=(TextView) itemView.findViewById(R.id.img_ding);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }

    }
    public void bindHolder(TopDetailViewHolder holder,final int position){
        // Both texts come from the entity on every bind, so a recycled holder is fully
        // overwritten.
        holder.dingView.setText(entity.getDesc_tag_text());
        holder.titleView.setText(entity.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.openDirect(context,entity.getDirect(),entity.getNeed_login());
               // Rebinds this row with the same entity after the target is opened, using the
               // position captured at bind time.
               notifyItemChanged(position);
                // Only entries with a non-zero advert id are reported, with the entry id and the
                // fixed arguments 2 and 4, unlike the 2 and 1 used by the three-image card.
                if (entity.getAdvert_id()!= 0) {
                    AdStatisticsUtil.reportAdvertisingStatistics(entity.getId(), 2,4);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return 1;
    }
}
