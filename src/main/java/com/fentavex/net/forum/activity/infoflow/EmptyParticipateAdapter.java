/*
 * Supplies a single fixed row, inflated from item_participate_list_empty, for a vlayout-based info
 * flow. createHolder builds the holder, and bindHolder leaves it untouched because the row shows
 * the same content every time. getEntity returns null because no model backs the row.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.infoflow.InfoFlowItem;

public class EmptyParticipateAdapter extends InfoFlowItem<RecyclerView.ViewHolder, Object> {

    /**
     * Starts at 0 and is set to 1 in the constructor, so getItemCount always reports exactly one
     * row; nothing in the shown code changes it afterwards.
     */
    private int itemCount = 0;

    private Context context;

    /**
     * Built once in the constructor and returned by every onCreateLayoutHelper call, so all
     * callers get the same LinearLayoutHelper instance.
     */
    private LayoutHelper layoutHelper;

    private LayoutInflater inflater;

    public EmptyParticipateAdapter(Context context){
        this.context = context;
        layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        itemCount = 1;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper(){
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return createHolder(parent, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final int position, int offsetTotal){
        bindHolder((EmptyParticipateHolder) holder, position, offsetTotal);
    }

    public EmptyParticipateHolder createHolder(final ViewGroup parent, int viewType){
        return new EmptyParticipateHolder(inflater.inflate(R.layout.item_participate_list_empty, parent, false));
    }

    /**
     * Left empty because the inflated layout carries fixed content, so there is nothing per
     * position to set on a recycled holder.
     */
    public void bindHolder(final EmptyParticipateHolder holder, final int position, final int offsetTotal){

    }

    @Override
    public int getItemCount(){
        return itemCount;
    }

    @Override
    public int getItemViewType(int position){
        // This view type must differ from those of the other adapters in the same list, or a
        // holder of another class could reach the cast in bindItem.
        return 1012;
    }

    static class EmptyParticipateHolder extends RecyclerView.ViewHolder{
        public EmptyParticipateHolder(View view){
            super(view);
        }

        @Override
        protected void finalize() throws Throwable{
            super.finalize();
        }
    }

    /**
     * Returns null because the row has no model, unlike the other info-flow adapters, which return
     * the entity they were built with.
     */
    @Override
    public Object getEntity(){
        return null;
    }
}
