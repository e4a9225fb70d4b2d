/*
 * Shows one banner row in the info flow, backed by a single InfoFlowListEntity and laid out with a
 * linear layout helper. On each bind the holder receives the entity together with a clicked flag.
 * A tap opens the entity's direct target, sets that flag and asks for this row to be rebound, so
 * the holder redraws with clicked true. Advert click statistics are reported only when the
 * entity's advert id is non-zero.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.infoflow.holder.InfoFlowCardHolder;
import com.fentavex.net.forum.base.infoflow.InfoFlowItem;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.fentavex.net.forum.util.AdStatisticsUtil;
import com.fentavex.net.forum.util.AppUtil;

public class BannerDelegate extends InfoFlowItem<InfoFlowCardHolder, InfoFlowListEntity> {

    private Context context;
    private InfoFlowListEntity entity;
    /**
     * Set to true on the first tap, and nothing in this class clears it. It lives on the delegate
     * rather than the holder, so it survives holder recycling.
     */
    private boolean clicked = false;

    public BannerDelegate(Context context, InfoFlowListEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public InfoFlowCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_flow_banner, parent, false);
        return new InfoFlowCardHolder(view);
    }

    @Override
    public void bindItem(InfoFlowCardHolder holder, final int position, int offset) {
        // The listener is replaced on every bind, so a recycled holder always opens this
        // delegate's entity.
        holder.bindData(context, clicked, entity);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.openDirect(context, entity.getDirect(), entity.getNeed_login());
                clicked = true;
                // Rebinding is what passes clicked = true into holder.bindData. Without it, the
                // view would keep its unclicked look until it was rebound for some other reason.
                notifyItemChanged(position);
                if (entity.getAdvert_id() != 0) {
                    AdStatisticsUtil.reportAdvertisingStatistics(entity.getId(), 2, 4);
                }
            }
        });
    }

    @Override
    public InfoFlowListEntity getEntity() {
        return entity;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 114;
    }

}
