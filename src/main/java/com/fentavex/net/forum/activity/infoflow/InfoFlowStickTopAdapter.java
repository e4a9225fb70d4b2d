/*
 * Shows a stick-top list of entity items inside one row, folded to the first collapsedCount items
 * behind a toggle bar. Each holder nests a CustomRecyclerView with its own VirtualLayoutManager
 * and StickTopContentAdapter. bindHolder picks what to show from the adapter fields expanded,
 * expandedCount and collapsedCount, and records the choice in expandState. The toggle click
 * listener reads and changes the same fields. The state lives on the adapter rather than the
 * holder, so a rebind shows the last choice. Folding from the click posts a CountHolder carrying
 * the position given to the constructor.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowStickTopEntity;
import com.fentavex.net.forum.event.CountHolder;
import com.fentavex.net.forum.wedgit.CustomRecyclerView;

public class InfoFlowStickTopAdapter extends DelegateAdapter.Adapter {
    private Context context;
    private LayoutHelper layoutHelper;
    static class StickTopViewHolder extends RecyclerView.ViewHolder {
        LinearLayout topLayout;
        CustomRecyclerView recyclerView;
        TextView viewMoreText;
        ImageView downImage;
        /**
         * Kept on the holder so the nested adapter, which also receives it, and the nested list
         * use the same manager.
         */
        private VirtualLayoutManager layoutManager;
        private StickTopContentAdapter adapter;

        /**
         * The nested list and its StickTopContentAdapter use the same recycled pool as the outer list.
         * The adapter also gets the nested layout manager.
         */
        public StickTopViewHolder(View itemView, Context context, RecyclerView.RecycledViewPool recycledPool) {
            super(itemView);
            topLayout = (LinearLayout) itemView.findViewById(R.id.ll_top);
            recyclerView = (CustomRecyclerView) itemView.findViewById(R.id.rv_content);
            viewMoreText = (TextView) itemView.findViewById(R.id.tv_view_more);
            downImage = (ImageView) itemView.findViewById(R.id.img_down);

            layoutManager = new VirtualLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new StickTopContentAdapter(context, recycledPool, layoutManager, true);
            recyclerView.setAdapter(adapter);
            // The pool is set on the nested list after its adapter; the nested adapter was also
            // given the same pool.
            recyclerView.setRecycledViewPool(recycledPool);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((StickTopViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // All positions share the fixed type 116.
        return 116;
    }

    private InfoFlowStickTopEntity entity;
    /**
     * The position supplied by the creator of this adapter, sent in CountHolder; the listener uses
     * it, not the bind-time position, which has the same name.
     */
    private int position;

    public InfoFlowStickTopAdapter(Context context, InfoFlowStickTopEntity entity, RecyclerView.RecycledViewPool recycledPool, int collapsedCount,int position) {
        this.context = context;
        layoutHelper = new LinearLayoutHelper();
        this.entity = entity;
        this.collapsedCount = collapsedCount;
        // expandedCount starts equal to collapsedCount, so before any tap the expanded branch
        // would treat the list like the folded one.
        expandedCount = collapsedCount;
        this.position = position;
        this.recycledViewPool = recycledPool;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    private LayoutInflater inflater;

    public StickTopViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_info_flow_stick_top, parent, false);
        return new StickTopViewHolder(v, context, recycledViewPool);
    }

    /**
     * expandState holds one of these two values: EXPAND_EXPAND when the full list is shown,
     * EXPAND_FOLD when it is cut to collapsedCount.
     */
    private static final int EXPAND_EXPAND = 0, EXPAND_FOLD = 1;
    private int collapsedCount;
    private int expandedCount;
    /**
     * False until the first tap on the bar, and nothing in this class sets it back, so after one
     * tap every bind takes the expanded branch.
     */
    private boolean expanded;
    private int expandState = EXPAND_FOLD;

    public void bindHolder(final StickTopViewHolder holder, final int position) {
        // Clearing first keeps a rebind from adding the items a second time.
        holder.adapter.clearItems();
        int size = entity.getItems().size();
        if (!expanded) {
            // Before any tap, a list longer than collapsedCount is cut, for example to 3 of 5 with
            // the bar showing read_more. A list that fits is shown whole with the bar hidden, so
            // it cannot be toggled.
            if (size > collapsedCount) {
                holder.adapter.addItems(entity.getItems().subList(0, collapsedCount));
                holder.topLayout.setVisibility(View.VISIBLE);
                holder.viewMoreText.setText(context.getString(R.string.read_more));
                holder.downImage.setImageResource(R.mipmap.icon_more_down);
                expandState = EXPAND_FOLD;
            } else {
                holder.adapter.addItems(entity.getItems());
                holder.topLayout.setVisibility(View.GONE);
                holder.viewMoreText.setText(context.getString(R.string.take_up_all));
                holder.downImage.setImageResource(R.mipmap.icon_more_up);
                expandState = EXPAND_EXPAND;
            }
        } else {
            // After a tap the bar is always shown. If size is greater than expandedCount, the
            // folded list is drawn; otherwise the full one. With collapsedCount 3 and 5 items,
            // expanding sets expandedCount to 5, so 5 > 5 fails and the full list is redrawn.
            holder.topLayout.setVisibility(View.VISIBLE);
            if (size > expandedCount) {
                holder.adapter.addItems(entity.getItems().subList(0, collapsedCount));
                holder.viewMoreText.setText(context.getString(R.string.read_more));
                holder.downImage.setImageResource(R.mipmap.icon_more_down);
                expandState = EXPAND_FOLD;
            } else {
                expandState = EXPAND_EXPAND;
                holder.viewMoreText.setText(context.getString(R.string.take_up_all));
                holder.downImage.setImageResource(R.mipmap.icon_more_up);
                holder.adapter.addItems(entity.getItems());
            }
        }

        holder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the state check, so the next bind takes the expanded branch, which
                // respects expandedCount.
                expanded = true;
                // Tapping while fully shown folds back to the first collapsedCount items and
                // resets expandedCount, so a rebind with 5 items and collapsedCount 3 sees 5 > 3
                // and stays folded.
                if (expandState == EXPAND_EXPAND) {
                    holder.viewMoreText.setText(context.getString(R.string.read_more));
                    holder.downImage.setImageResource(R.mipmap.icon_more_down);
                    expandState = EXPAND_FOLD;
                    holder.adapter.clearItems();
                    holder.adapter.addItems(entity.getItems().subList(0, collapsedCount));
                    expandedCount = collapsedCount;
                    // Sent only when folding, carrying the constructor position through the
                    // application bus.
                    MyApplication.getBus().post(new CountHolder(InfoFlowStickTopAdapter.this.position));
                } else {
                    holder.viewMoreText.setText(context.getString(R.string.take_up_all));
                    holder.downImage.setImageResource(R.mipmap.icon_more_up);
                    expandState = EXPAND_EXPAND;
                    // Setting expandedCount to the full size makes the next bind's size >
                    // expandedCount test fail, so the list stays expanded after recycling.
                    expandedCount = entity.getItems().size();
                    holder.adapter.clearItems();
                    holder.adapter.addItems(entity.getItems());
                }
            }
        });
    }

    private RecyclerView.RecycledViewPool recycledViewPool;

    @Override
    public int getItemCount() {
        return 1;
    }
}
