/*
 * Shows hot pai posts in the same sideways-strip shell that PictureSlipItem uses.
 * onCreateViewHolder builds a PictureSlipItem.SlipHolder around a fresh PaiHotAdapter and the
 * shared pool. bindItem then fills the header through bindTop and hands the post list to that
 * adapter. StickTopContentAdapter creates this item for module type 213.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.adapter.IconTextAdapter;
import com.fentavex.net.forum.base.infoflow.InfoFlowItem;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowPaiHotEntity;
import com.fentavex.net.forum.util.AppUtil;

/**
 * A one-row block of hot pai posts (picture and text) that scroll sideways, under an optional
 * header row.
 */
public class PaiHotItem extends InfoFlowItem {

    private Context context;
    private InfoFlowPaiHotEntity entity;
    /**
     * Shared with the feed's other sideways lists. Each SlipHolder attaches its inner RecyclerView
     * to this pool, so post cells from one strip can be reused by another.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    public PaiHotItem(Context context, InfoFlowPaiHotEntity entity, RecyclerView.RecycledViewPool recycledViewPool) {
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
        return new PictureSlipItem.SlipHolder(LayoutInflater.from(context).inflate(R.layout.item_picture_slip, parent, false),
                recycledViewPool, new PaiHotAdapter(context));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int positionInPartial) {
        PictureSlipItem.SlipHolder slipHolder = (PictureSlipItem.SlipHolder) holder;
        slipHolder.bindTop(context, entity.getShow_title(), entity.getTitle(), entity.getDirect());
        ((PaiHotAdapter) slipHolder.list.getAdapter()).setData(entity.getItems());
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 213;
    }

    @Override
    public Object getEntity() {
        return entity;
    }

    /**
     * The posts of the row; a tap opens the post's link.
     */
    static class PaiHotAdapter extends IconTextAdapter<InfoFlowPaiHotEntity.ItemsBean> {

        /**
         * Each cell is inflated from item_pai_hot_item. iconOf and textOf below supply the picture
         * URL and the text for that cell.
         */
        PaiHotAdapter(Context context) {
            super(context, R.layout.item_pai_hot_item);
        }

        @Override
        protected String iconOf(InfoFlowPaiHotEntity.ItemsBean item) {
            return item.getImage();
        }

        @Override
        protected CharSequence textOf(InfoFlowPaiHotEntity.ItemsBean item) {
            return item.getContent();
        }

        @Override
        protected void onItemClick(InfoFlowPaiHotEntity.ItemsBean item) {
            // Only a need_login of 1 passes true as the login flag; 0 or any other value passes
            // false.
            AppUtil.openDirect(context, item.getDirect(), item.getNeed_login() == 1);
        }

        @Override
        public int getItemViewType(int position) {
            // The shared pool keeps up to 10 of these (view type 1011).
            return 1011;
        }
    }
}
