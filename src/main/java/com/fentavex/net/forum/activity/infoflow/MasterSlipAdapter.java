/*
 * Renders one row: a titled header bar above a horizontally scrolling strip of entries from an
 * InfoFlowMasterEntity. The adapter keeps the entity and a RecycledViewPool from its creator.
 * createHolder inflates item_picture_slip and builds a MasterSlipHolder whose inner RecyclerView
 * uses that pool and an InfoFlowMasterAdapter. On every bind the header is configured from the
 * entity and the entity's items are passed to the inner adapter with setMasters, so a recycled
 * holder is refilled with this entity's list.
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
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowMasterEntity;
import com.fentavex.net.forum.util.AppUtil;

public class MasterSlipAdapter extends InfoFlowItem<RecyclerView.ViewHolder, InfoFlowMasterEntity> {

    /**
     * Becomes 1 in the constructor and stays there, so getItemCount reports a single row.
     */
    private int itemCount = 0;

    private Context context;

    private InfoFlowMasterEntity entity;

    private LayoutHelper layoutHelper;

    private LayoutInflater inflater;

    /**
     * Handed to each holder's inner RecyclerView, so item views of these strips are taken from and
     * returned to one shared pool.
     */
    private RecyclerView.RecycledViewPool recycledPool;

    public MasterSlipAdapter(Context context, InfoFlowMasterEntity entity, RecyclerView.RecycledViewPool recycledPool){
        this.context = context;
        layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        itemCount = 1;
        this.entity = entity;
        this.recycledPool = recycledPool;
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
        bindHolder((MasterSlipHolder) holder, position, offsetTotal);
    }

    public MasterSlipHolder createHolder(final ViewGroup parent, int viewType){
        return new MasterSlipHolder(inflater.inflate(R.layout.item_picture_slip, parent, false), this.context, recycledPool);
    }

    public InfoFlowMasterEntity getEntity(){
        return entity;
    }

    /**
     * Only a show_title of 1 shows the header. When shown, the arrow and the tap action depend on
     * direct: a non-empty value shows the arrow and opens that target through AppUtil.jumpTo
     * together with need_login; an empty one hides the arrow.
     */
    public void bindHolder(final MasterSlipHolder holder, final int position, final int offsetTotal){
        if (entity.getShow_title() == 1){
            holder.topBar.setVisibility(View.VISIBLE);
            holder.titleView.setText(entity.getTitle());
            if (!TextUtils.isEmpty(entity.getDirect())){
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.topBar.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view){
                        AppUtil.jumpTo(context, entity.getDirect(), entity.getNeed_login());
                    }
                });
            }else{
                holder.arrowView.setVisibility(View.GONE);
                // Removing the listener keeps a recycled holder from carrying over a tap action
                // bound for an earlier entity that had a direct.
                holder.topBar.setOnClickListener(null);
            }
        }else{
            holder.topBar.setVisibility(View.GONE);
        }
        // Called outside the header branches, so the strip's data is replaced on every bind even
        // when the header is hidden.
        holder.picAdapter.setMasters(entity.getItems());
    }

    @Override
    public int getItemCount(){
        return itemCount;
    }

    @Override
    public int getItemViewType(int position){
        // This differs from GoodsSlipAdapter's 215 even though both inflate item_picture_slip.
        // Their holders carry different inner adapters, and the cast in bindItem depends
        // on the view type.
        return 211;
    }

    static class MasterSlipHolder extends RecyclerView.ViewHolder{

        ConstraintLayout topBar;

        RecyclerView recycler;

        TextView titleView;

        ImageView arrowView;

        InfoFlowMasterAdapter picAdapter;

        /**
         * Finds the views once and builds the inner list; the InfoFlowMasterAdapter created here
         * belongs to this holder, and bindHolder only swaps its data.
         */
        public MasterSlipHolder(View view, Context context, RecyclerView.RecycledViewPool recycledPool){
            super(view);
            topBar = (ConstraintLayout) view.findViewById(R.id.top);
            recycler = (RecyclerView) view.findViewById(R.id.recyclerView);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            arrowView = (ImageView) view.findViewById(R.id.iv_right);

            picAdapter = new InfoFlowMasterAdapter(context);
            recycler.setRecycledViewPool(recycledPool);
            // A horizontal LinearLayoutManager without reversal shows the entries left to right in
            // one scrolling line.
            recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recycler.setAdapter(picAdapter);

        }

        @Override
        protected void finalize() throws Throwable{
            super.finalize();
        }
    }
}
