package com.fentavex.net.forum.activity.infoflow.adapter;

import android.content.Context;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.adapter.IconTextAdapter;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowUserSettingEntity;
import com.fentavex.net.forum.util.AppUtil;

/**
 * The rows of a user entrance card (the "my" page settings and links): icon and name; a tap opens
 * the row's link, asking for a login first where the row needs one.
 */
public class UserEntranceItemAdapter extends IconTextAdapter<InfoFlowUserSettingEntity.ItemsBean> {

    public UserEntranceItemAdapter(Context context) {
        super(context, R.layout.item_user_entrance_item);
    }

    @Override
    protected String iconOf(InfoFlowUserSettingEntity.ItemsBean item) {
        return item.getIcon();
    }

    @Override
    protected CharSequence textOf(InfoFlowUserSettingEntity.ItemsBean item) {
        return item.getTitle();
    }

    @Override
    protected void onItemClick(InfoFlowUserSettingEntity.ItemsBean item) {
        AppUtil.openDirect(context, item.getDirect(), item.getNeed_login() == 1);
    }
}
