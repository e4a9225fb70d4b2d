/*
 * An InfoFlowAdapter that only passes its context, shared view pool and layout manager to the
 * superclass, and whose fillItems override adds no rows for any module, so no module ever
 * contributes an item through this class.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.fentavex.net.forum.base.infoflow.InfoFlowAdapter;
import com.fentavex.net.forum.base.infoflow.InfoFlowItem;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;

public class EmptyInfoFlowAdapter extends InfoFlowAdapter {
    public EmptyInfoFlowAdapter(Context context, RecyclerView.RecycledViewPool recycledViewPool, VirtualLayoutManager layoutManager) {
        super(context, recycledViewPool, layoutManager);
    }

    @Override
    protected void fillItems(List<InfoFlowItem> items, ModuleItemEntity module) {
        //无任何布局
    }
}
