package com.fentavex.net.forum.activity.infoflow.adapter;

import android.content.Context;

import com.facebook.drawee.generic.RoundingParams;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.adapter.IconTextAdapter;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.fentavex.net.forum.util.AppUtil;

import java.util.List;

/**
 * The icons of one page of an icon entrance: picture and name; a tap opens the icon's link. Each
 * cell holds the badge (msg_tip) that the message entrance shows its count in.
 */
public class IconEntranceAdapter extends IconTextAdapter<InfoFlowIconEntranceEntity.Item> {

    private boolean roundIcon;

    /**
     * @param roundIcon icon_style 1: the pictures are cut to circles
     */
    public IconEntranceAdapter(Context context, List<InfoFlowIconEntranceEntity.Item> items, boolean roundIcon) {
        super(context, R.layout.item_icon_entrance);
        this.roundIcon = roundIcon;
        setData(items);
    }

    @Override
    public void onBindViewHolder(IconTextHolder holder, int position) {
        holder.icon.getHierarchy().setRoundingParams(roundIcon ? RoundingParams.asCircle() : null);
        super.onBindViewHolder(holder, position);
    }

    @Override
    protected String iconOf(InfoFlowIconEntranceEntity.Item item) {
        return item.getIcon();
    }

    @Override
    protected CharSequence textOf(InfoFlowIconEntranceEntity.Item item) {
        return item.getTitle();
    }

    @Override
    protected void onItemClick(InfoFlowIconEntranceEntity.Item item) {
        AppUtil.openDirect(context, item.getDirect(), item.getNeed_login() == 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Shared pool key of icon cells (up to 30 kept).
        return 1000;
    }
}
