/*
 * Delegate adapter whose collectModules ignores every entry, so it never adds a module adapter of
 * its own.
 */
package com.fentavex.net.forum.activity.infoflowmodule.delegateadapter;

import android.content.Context;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.fentavex.net.forum.base.module.BaseQfDelegateAdapter;
import com.fentavex.net.forum.base.module.QfModuleAdapter;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;

public class ForumPlateHeadDelegateAdapter extends BaseQfDelegateAdapter {


    public ForumPlateHeadDelegateAdapter(Context context, RecyclerView.RecycledViewPool viewPool, VirtualLayoutManager layoutManager) {
        super(context, viewPool, layoutManager);
    }

    /**
     * Left empty: entries of any type, including 110 and 116, produce nothing here.
     */
    @Override
    public void collectModules(List<QfModuleAdapter> moduleAdapters, ModuleItemEntity moduleItemEntity) {
    }
}
