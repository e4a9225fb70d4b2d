/*
 * Shows one info-flow row for a text entrance, with all view binding done by
 * TxtEntranceViewHolder. createHolder inflates item_info_flow_txt_entrance, and bindHolder hands
 * the context, the entity and this item itself to the holder's bindData. Every position uses view
 * type 205, and getEntity returns the entity given to the constructor.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.infoflow.viewholder.TxtEntranceViewHolder;
import com.fentavex.net.forum.base.infoflow.InfoFlowItem;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowTxtEntranceEntity;

public class TxtEntranceItem extends InfoFlowItem {

    private Context context;
    private InfoFlowTxtEntranceEntity entity;

    public TxtEntranceItem(Context context, InfoFlowTxtEntranceEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A new LinearLayoutHelper is made on each call rather than kept in a field.
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    public TxtEntranceViewHolder createHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_info_flow_txt_entrance, parent, false);
        return new TxtEntranceViewHolder(root);
    }

    public void bindHolder(TxtEntranceViewHolder holder, int position, int positionInPartial) {
        // Besides the context and the entity, the holder also receives this item.
        holder.bindData(context, entity, this);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 205;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int positionInPartial) {
        // The cast holds because onCreateViewHolder always builds a TxtEntranceViewHolder for this
        // item.
        bindHolder((TxtEntranceViewHolder) holder, position, positionInPartial);
    }

    @Override
    public Object getEntity() {
        return getTxtEntranceEntity();
    }

    public InfoFlowTxtEntranceEntity getTxtEntranceEntity(){
        return entity;
    }
}
