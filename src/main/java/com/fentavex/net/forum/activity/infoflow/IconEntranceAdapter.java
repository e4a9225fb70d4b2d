/*
 * Supplies one icon-entrance row from an InfoFlowIconEntranceEntity. createHolder inflates
 * item_info_flow_icon_entrance into an IconEntranceHolder. Each bind then passes the context, the
 * entity and the recycled view pool to the holder's bind method, which does all of the view setup.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.infoflow.holder.IconEntranceHolder;
import com.fentavex.net.forum.base.infoflow.InfoFlowItem;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;

public class IconEntranceAdapter extends InfoFlowItem<RecyclerView.ViewHolder, InfoFlowIconEntranceEntity> {

    private Context context;

    private InfoFlowIconEntranceEntity entity;

    private RecyclerView.RecycledViewPool recycledPool;

    public IconEntranceAdapter(Context context, InfoFlowIconEntranceEntity entity, RecyclerView.RecycledViewPool recycledPool){
        this.context = context;
        this.entity = entity;
        this.recycledPool = recycledPool;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper(){
        // A new LinearLayoutHelper is made on every call, whereas the slip adapters build one in
        // their constructor and return that same instance each time.
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return createHolder(parent, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final int position, int offsetTotal){
        bindHolder((IconEntranceHolder) holder, position, offsetTotal);
    }

    public IconEntranceHolder createHolder(final ViewGroup parent, int viewType){
        View cell = LayoutInflater.from(this.context).inflate(R.layout.item_info_flow_icon_entrance,
                parent, false);
        return new IconEntranceHolder(cell);
    }

    public InfoFlowIconEntranceEntity getEntity(){
        return entity;
    }

    public void bindHolder(final IconEntranceHolder holder, final int position, final int offsetTotal){
        holder.bind(context, entity, recycledPool);
    }

    @Override
    public int getItemCount(){
        // Fixed at one row, because the whole entity is drawn inside that single holder.
        return 1;
    }

    @Override
    public int getItemViewType(int position){
        return 201;
    }
}
