/*
 * Fills one list card from an InfoFlowListEntity. It sets the title, in grey once the card has
 * been read; sets the tv_time line to the description tag text when the layout has that view; and
 * loads the attached pictures in order into whichever picture views the layout has. Missing
 * picture and description views are skipped, but tv_title is read without a check, so every card
 * layout has to include it. The no-picture and one-picture entry points both run the same
 * bindData.
 */
package com.fentavex.net.forum.activity.infoflow.holder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.adapter.BaseViewHolder;
import com.fentavex.net.forum.entity.AttachesEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.fentavex.net.forum.util.ImageLoader;

import java.util.List;

/**
 * Holder of the list cards (no picture, one picture, three pictures, banner): the title, grey once
 * the card has been opened, the description line, and the entity's pictures in the picture views
 * the card's layout has, in order.
 */
public class InfoFlowCardHolder extends BaseViewHolder {

    /**
     * The order of this list is the order in which pictures are handed out: for example, a
     * three-picture layout gets attaches 0, 1 and 2 in smv_image1 to smv_image3.
     */
    private static final int[] IMAGE_IDS = {R.id.simpleDraweeView, R.id.smv_image1, R.id.smv_image2, R.id.smv_image3};

    public View root;
    public View clickView;

    public InfoFlowCardHolder(View itemView) {
        super(itemView);
        root = itemView;
        clickView = itemView;
    }

    public void bindData(Context context, boolean read, InfoFlowListEntity entity) {
        TextView title = (TextView) getView(R.id.tv_title);
        title.setText(entity.getTitle());
        title.setTextColor(ContextCompat.getColor(context, read ? R.color.color_999999 : R.color.color_222222));
        TextView desc = (TextView) getView(R.id.tv_time);
        if (desc != null) {
            desc.setText(entity.getDesc_tag_text());
        }
        List<AttachesEntity> attaches = entity.getAttaches();
        // next counts only the picture views the layout actually has. For example, a layout
        // without simpleDraweeView still puts the first attachment in smv_image1.
        int next = 0;
        for (int id : IMAGE_IDS) {
            SimpleDraweeView image = (SimpleDraweeView) getView(id);
            if (image == null) {
                continue;
            }
            // Views past the end of the attachments, or every view when attaches is null, are
            // loaded with a null url.
            String url = attaches != null && next < attaches.size() ? attaches.get(next).getUrl() : null;
            ImageLoader.loadImage(context, image, url);
            next++;
        }
    }

    public void bindNoImage(Context context, boolean read, InfoFlowListEntity entity) {
        bindData(context, read, entity);
    }

    public void bindOneImage(Context context, boolean read, InfoFlowListEntity entity) {
        bindData(context, read, entity);
    }
}
