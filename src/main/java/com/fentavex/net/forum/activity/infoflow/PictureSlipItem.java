/*
 * Shows a sideways picture strip. onCreateViewHolder builds a SlipHolder with a new
 * PictureSlipAdapter and the shared pool, and bindItem fills the header through bindTop and hands
 * the pictures to the adapter. PaiHotItem also uses SlipHolder, with its own adapter, so
 * SlipHolder knows nothing of the items it lists. StickTopContentAdapter limits the pool to 5
 * views of type 1001 before creating this item.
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
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowPictureSlipEntity;
import com.fentavex.net.forum.util.AppUtil;

/**
 * A one-row block of pictures that scroll sideways, under an optional header row.
 */
public class PictureSlipItem extends InfoFlowItem {

    private Context context;
    private InfoFlowPictureSlipEntity entity;
    /**
     * Shared across strips; the SlipHolder constructor sets it on each holder's inner list.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    public PictureSlipItem(Context context, InfoFlowPictureSlipEntity entity, RecyclerView.RecycledViewPool recycledViewPool) {
        this.context = context;
        this.entity = entity;
        this.recycledViewPool = recycledViewPool;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SlipHolder(LayoutInflater.from(context).inflate(R.layout.item_picture_slip, parent, false),
                recycledViewPool, new PictureSlipAdapter(context));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int positionInPartial) {
        SlipHolder slipHolder = (SlipHolder) holder;
        slipHolder.bindTop(context, entity.getShow_title(), entity.getTitle(), entity.getDirect());
        // As in the topic block, the pictures are shown bare (no title layer) when show_layer is 0.
        ((PictureSlipAdapter) slipHolder.list.getAdapter()).setData(entity.getItems(), entity.getShow_layer() == 0);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Equals module type 202, under which StickTopContentAdapter creates this item.
        return 202;
    }

    @Override
    public Object getEntity() {
        return entity;
    }

    /**
     * Header row (title and, with a link, an arrow that opens it) over a sideways list whose views
     * come from the shared pool.
     */
    static class SlipHolder extends RecyclerView.ViewHolder {

        ConstraintLayout infoLayout;
        RecyclerView list;
        TextView title;
        ImageView arrow;

        SlipHolder(View itemView, RecyclerView.RecycledViewPool recycledViewPool, RecyclerView.Adapter adapter) {
            super(itemView);
            infoLayout = (ConstraintLayout) itemView.findViewById(R.id.top);
            list = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            arrow = (ImageView) itemView.findViewById(R.id.iv_right);
            // The pool, layout manager and adapter are set once, when the holder is created. Later
            // binds only change the adapter's data, so the cast in bindItem finds the adapter
            // passed in here.
            list.setRecycledViewPool(recycledViewPool);
            list.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            list.setAdapter(adapter);
        }

        /**
         * Shows the header only when showTitle is exactly 1. With a non-empty direct it also shows
         * the arrow and adds a tap that calls openDirect with false as the login flag.
         */
        void bindTop(final Context context, int showTitle, String text, final String direct) {
            // The early return leaves the hidden header with whatever title and listener it
            // already had; they are unseen while it is gone.
            if (showTitle != 1) {
                infoLayout.setVisibility(View.GONE);
                return;
            }
            infoLayout.setVisibility(View.VISIBLE);
            title.setText(text);
            boolean hasLink = !TextUtils.isEmpty(direct);
            arrow.setVisibility(hasLink ? View.VISIBLE : View.GONE);
            // Setting null when there is no link matters on a reused holder; otherwise a strip
            // without a link would keep the previous strip's listener. For example, showTitle 1
            // with an empty direct shows the title, hides the arrow and leaves the header with no
            // tap action.
            infoLayout.setOnClickListener(hasLink ? new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.openDirect(context, direct, false);
                }
            } : null);
        }
    }
}
