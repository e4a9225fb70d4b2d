/*
 * Draws the footer row of a special-topic section: one row with a fixed label that opens the
 * section's direct target when tapped. createHolder inflates item_info_flow_special_foot into an
 * InfoFlowCardHolder. bindItem casts it to BaseViewHolder, so that cast relies on
 * InfoFlowCardHolder being a BaseViewHolder. bindHolder sets the label and a click listener that
 * passes the entity's direct value and need_login flag to AppUtil.openDirect.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.infoflow.holder.InfoFlowCardHolder;
import com.fentavex.net.forum.base.adapter.BaseViewHolder;
import com.fentavex.net.forum.base.infoflow.InfoFlowItem;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowSpecialEntity;
import com.fentavex.net.forum.util.AppUtil;

public class InfoFlowSpecialFootAdapter extends InfoFlowItem {


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }



    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int positionInSection) {
        bindHolder((BaseViewHolder)holder,position,positionInSection);
    }

    @Override
    public InfoFlowSpecialEntity getEntity() {
        return entity;
    }

    @Override
    public int getItemViewType(int position) {
        // All positions share the fixed type 1008, so every footer view comes from createHolder.
        return 1008;
    }

    private Context context;
    private InfoFlowSpecialEntity entity;
    public InfoFlowSpecialFootAdapter(Context context, InfoFlowSpecialEntity entity) {
        this.context = context;
        this.entity=entity;
    }
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A new LinearLayoutHelper is returned on each call, unlike the adapters that keep one in
        // a field.
        return new LinearLayoutHelper();
    }
    @Override
    public int getItemCount() {
        return 1;
    }
    public InfoFlowCardHolder createHolder(ViewGroup parent, int viewType) {
        View v=LayoutInflater.from(context).inflate(R.layout.item_info_flow_special_foot,parent,false);
        return new InfoFlowCardHolder(v);
    }
    public void bindHolder(BaseViewHolder holder, int position, int offsetTotal) {
        // The listener is set again on each bind and reads entity when tapped, so it follows
        // whatever entity this adapter holds.
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.openDirect(context,entity.getDirect(),entity.getNeed_login());
            }
        });
        TextView tv=(TextView)holder.getView(R.id.tv_subject);
        // The label is a fixed literal and is not taken from the entity.
        tv.setText("查看专题全部内容");

    }

}
