/*
 * Fills a three-cell picture row. onCreateViewHolder inflates item_info_flow_picture_mix, and
 * bindItem walks the cells by index, taking the image, title and link from the entity item at the
 * same index.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.adapter.BaseViewHolder;
import com.fentavex.net.forum.base.infoflow.InfoFlowItem;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowPictureMixEntity;
import com.fentavex.net.forum.util.AppUtil;

/**
 * A row of three pictures with their titles: the first three items of the entity (the adapters
 * drop a mix of fewer). A tap on a cell opens that item's link.
 */
public class PictureMixItem extends InfoFlowItem {

    /**
     * The three arrays are parallel: index i in each names the cell, image and title views of the
     * same cell. They must stay the same length and in the same order.
     */
    private static final int[] CELL_IDS = {R.id.ll_item1, R.id.ll_item2, R.id.ll_item3};
    private static final int[] IMAGE_IDS = {R.id.smv_image1, R.id.smv_image2, R.id.smv_image3};
    private static final int[] TITLE_IDS = {R.id.tv_title1, R.id.tv_title2, R.id.tv_title3};

    private Context context;
    private InfoFlowPictureMixEntity entity;

    public PictureMixItem(Context context, InfoFlowPictureMixEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_info_flow_picture_mix, parent, false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int positionInPartial) {
        BaseViewHolder mixHolder = (BaseViewHolder) holder;
        // The loop runs CELL_IDS.length times, which is three, so items past the third are never
        // shown.
        for (int i = 0; i < CELL_IDS.length; i++) {
            // final lets the click listener capture this iteration's item, so each cell opens its
            // own item's link.
            final InfoFlowPictureMixEntity.ItemsBean item = entity.getItems().get(i);
            mixHolder.setImageUrl(context, IMAGE_IDS[i], item.getIcon())
                    .setText(TITLE_IDS[i], item.getTitle())
                    .setOnClickListener(CELL_IDS[i], new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only a need_login of 1 makes the login flag true.
                            AppUtil.openDirect(context, item.getDirect(), item.getNeed_login() == 1);
                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Equals module type 203, under which StickTopContentAdapter creates this item.
        return 203;
    }

    @Override
    public Object getEntity() {
        return entity;
    }
}
