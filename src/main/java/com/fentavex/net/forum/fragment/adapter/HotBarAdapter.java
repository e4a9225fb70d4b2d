package com.fentavex.net.forum.fragment.adapter;

import android.content.Context;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.adapter.IconTextAdapter;
import com.fentavex.net.forum.entity.pai.PaiRecommendEntity;
import com.fentavex.net.forum.util.AppUtil;

/**
 * The hot entries of the pai tab in a sideways row: picture and name; a tap opens the entry's
 * link.
 */
public class HotBarAdapter extends IconTextAdapter<PaiRecommendEntity.DataEntity.BarEntity> {

    public HotBarAdapter(Context context) {
        super(context, R.layout.item_hot_bar);
    }

    @Override
    protected String iconOf(PaiRecommendEntity.DataEntity.BarEntity bar) {
        return bar.getIcon();
    }

    @Override
    protected CharSequence textOf(PaiRecommendEntity.DataEntity.BarEntity bar) {
        return bar.getName();
    }

    @Override
    protected void onItemClick(PaiRecommendEntity.DataEntity.BarEntity bar) {
        AppUtil.openDirect(context, bar.getDirect(), bar.getNeed_login() == 1);
    }
}
