/*
 * Renders one card row: an optional title bar above a horizontal RecyclerView, whose
 * InfoFlowCardAdapter lists the entity's items. The constructor builds the layout helper and
 * inflater once. onCreateViewHolder makes a CardHolder attached to a RecycledViewPool supplied by
 * the caller. bindItem sets up the title bar from show_title and direct, then replaces the inner
 * adapter's items on every bind.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.infoflow.InfoFlowItem;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowCardEntity;
import com.fentavex.net.forum.util.AppUtil;

public class CardDelegate extends InfoFlowItem<CardDelegate.CardHolder, InfoFlowCardEntity> {

    private Context context;
    private InfoFlowCardEntity entity;
    private LayoutInflater inflater;
    private LayoutHelper layoutHelper;
    private int itemCount = 0;
    /**
     * Supplied by the caller and attached to each holder's inner RecyclerView, so several card
     * rows can reuse each other's item views.
     */
    private RecyclerView.RecycledViewPool recycledPool;

    public CardDelegate(Context context, InfoFlowCardEntity entity, RecyclerView.RecycledViewPool recycledPool) {
        this.context = context;
        // Created once here and returned by every onCreateLayoutHelper call, rather than building
        // a new helper per call.
        this.layoutHelper = new LinearLayoutHelper();
        this.itemCount = 1;
        this.entity = entity;
        this.recycledPool = recycledPool;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(inflater.inflate(R.layout.item_picture_slip, parent, false), context, recycledPool);
    }

    @Override
    public void bindItem(CardHolder holder, int position, int offset) {
        // Only show_title == 1 shows the title bar. Any other value, including 0, hides the whole
        // top bar and leaves its click listener as it was.
        if (entity.getShow_title() == 1) {
            holder.root.setVisibility(View.VISIBLE);
            holder.title.setText(entity.getTitle());

            if (!TextUtils.isEmpty(entity.getDirect())) {
                //需要跳转
                holder.arrow.setVisibility(View.VISIBLE);
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtil.openDirect(context, entity.getDirect(), entity.getNeed_login());
                    }
                });
            } else {
                //无需跳转
                holder.arrow.setVisibility(View.GONE);
                // Clearing the listener matters because holders are reused. A holder last bound to
                // a card with a direct target would otherwise still open that old target.
                holder.root.setOnClickListener(null);
            }
        } else {
            holder.root.setVisibility(View.GONE);
        }
        // Runs whether or not the title is shown, so the horizontal list always reflects the
        // current entity's items.
        holder.adapter.replaceItems(entity.getItems());
    }

    @Override
    public InfoFlowCardEntity getEntity() {
        return entity;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return 204;
    }

    /**
     * Each holder owns its own InfoFlowCardAdapter and horizontal LinearLayoutManager, set up once
     * when the holder is created; bindItem only swaps the data.
     */
    static class CardHolder extends RecyclerView.ViewHolder {

        RecyclerView recycler;
        ConstraintLayout root;
        TextView title;
        ImageView arrow;
        InfoFlowCardAdapter adapter;

        public CardHolder(View itemView, Context context, RecyclerView.RecycledViewPool recycledPool) {
            super(itemView);
            root = (ConstraintLayout) itemView.findViewById(R.id.top);
            recycler = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            arrow = (ImageView) itemView.findViewById(R.id.iv_right);
            adapter = new InfoFlowCardAdapter(context);
            recycler.setRecycledViewPool(recycledPool);
            recycler.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.HORIZONTAL, false));
            recycler.setAdapter(adapter);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

}
