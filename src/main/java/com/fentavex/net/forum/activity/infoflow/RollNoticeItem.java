/*
 * Builds a rotating notice bar. bindItem sets or hides the icon, rebuilds the ViewFlipper's
 * children as one single-line TextView per notice, and starts the flipper only when it holds more
 * than one child. Each notice TextView holds its own click listener.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.android.vlayout.LayoutHelper;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.adapter.BaseViewHolder;
import com.fentavex.net.forum.base.infoflow.InfoFlowItem;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowRollNoticeEntity;
import com.fentavex.net.forum.util.AppUtil;

/**
 * A one-line notice bar whose notices take turns, one at a time; a tap opens the link of the
 * notice then shown.
 */
public class RollNoticeItem extends InfoFlowItem {

    private Context context;
    private InfoFlowRollNoticeEntity entity;

    public RollNoticeItem(Context context, InfoFlowRollNoticeEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_info_flow_roll_notice, parent, false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int positionInPartial) {
        BaseViewHolder noticeHolder = (BaseViewHolder) holder;
        // Both branches are needed on a reused holder. An empty icon hides an image that an
        // earlier bind may have shown, and a present icon must make the image visible again.
        if (TextUtils.isEmpty(entity.getIcon())) {
            noticeHolder.setGone(R.id.sdv_icon);
        } else {
            noticeHolder.setVisible(R.id.sdv_icon, true).setImageUrl(context, R.id.sdv_icon, entity.getIcon());
        }
        ViewFlipper flipper = (ViewFlipper) noticeHolder.getView(R.id.view_flipper);
        // The holder may have been bound before, so flipping is stopped and the old children are
        // removed first. Otherwise notices would pile up on each bind and the earlier rotation
        // would keep running.
        flipper.stopFlipping();
        flipper.removeAllViews();
        // A null list leaves the flipper empty, with nothing shown and no flipping.
        if (entity.getItems() != null) {
            for (final InfoFlowRollNoticeEntity.ItemsBean item : entity.getItems()) {
                TextView notice = new TextView(context);
                // A single line with an end ellipsis keeps a long notice within one row of the
                // bar.
                notice.setSingleLine(true);
                notice.setEllipsize(TextUtils.TruncateAt.END);
                notice.setText(item.getTitle());
                notice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a need_login of 1 makes the login flag true.
                        AppUtil.openDirect(context, item.getDirect(), item.getNeed_login() == 1);
                    }
                });
                flipper.addView(notice);
            }
        }
        // A single notice stays put.
        if (flipper.getChildCount() > 1) {
            flipper.startFlipping();
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Equals module type 206, under which StickTopContentAdapter creates this item.
        return 206;
    }

    @Override
    public Object getEntity() {
        return entity;
    }
}
