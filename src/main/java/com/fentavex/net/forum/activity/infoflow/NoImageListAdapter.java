/*
 * Shows a single info-flow card without an image for an InfoFlowListEntity.
 * InfoFlowCardHolder.bindNoImage draws the card and also receives a read flag. Tapping the card's
 * click view opens the entity's target, sets the flag and requests a rebind, so the card is
 * redrawn as read.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.infoflow.holder.InfoFlowCardHolder;
import com.fentavex.net.forum.base.infoflow.InfoFlowItem;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.fentavex.net.forum.util.AdStatisticsUtil;
import com.fentavex.net.forum.util.AppUtil;

public class NoImageListAdapter extends InfoFlowItem<RecyclerView.ViewHolder, InfoFlowListEntity> {

    private Context context;

    private InfoFlowListEntity entity;

    /**
     * Per-adapter state, since each adapter covers exactly one card: it is false until the first
     * tap and true afterwards, and nothing shown here sets it back.
     */
    private boolean read = false;

    public NoImageListAdapter(Context context, InfoFlowListEntity entity){
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper(){
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return createHolder(parent, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final int position, int offsetTotal){
        bindHolder((InfoFlowCardHolder) holder, position, offsetTotal);
    }

    public InfoFlowCardHolder createHolder(final ViewGroup parent, int viewType){
        View cell = LayoutInflater.from(this.context).inflate(R.layout.item_info_flow_no_image,
                parent, false);
        return new InfoFlowCardHolder(cell);
    }

    public void bindHolder(final InfoFlowCardHolder holder, final int position, final int offsetTotal){
        holder.bindNoImage(context, read, entity);
        holder.clickView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                AppUtil.jumpTo(context, entity.getDirect(), entity.getNeed_login(), entity.getId());
                read = true;
                // Causes bindItem to run again for this position, which passes read as true to
                // bindNoImage; without it the card would keep its unread look until it is bound
                // again for another reason.
                notifyItemChanged(position);
                // Only entries whose advert_id is non-zero report the tap to AdStatisticsUtil, and
                // they do so after the jump and the rebind request.
                if (entity.getAdvert_id() != 0){
                    AdStatisticsUtil.reportAdvertisingStatistics(entity.getId(), 2, 1);
                }
            }
        });
    }

    public InfoFlowListEntity getEntity(){
        return entity;
    }

    @Override
    public int getItemCount(){
        return 1;
    }

    @Override
    public int getItemViewType(int position){
        return 111;
    }
}
