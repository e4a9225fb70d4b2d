package com.fentavex.net.forum.activity.home.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.fentavex.net.forum.base.infoflow.InfoFlowItem;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;

/**
 * The feed of the home forum tabs and of the discovery tab: the modules that the base adapter
 * knows, with the load-more footer.
 */
public class InfoFlowAdapter extends com.fentavex.net.forum.base.infoflow.InfoFlowAdapter {

    public InfoFlowAdapter(Context context, RecyclerView.RecycledViewPool recycledViewPool, VirtualLayoutManager layoutManager) {
        super(context, recycledViewPool, layoutManager);
    }

    /**
     * These feeds have no module types of their own.
     */
    @Override
    protected void fillItems(List<InfoFlowItem> items, ModuleItemEntity module) {
    }
}
