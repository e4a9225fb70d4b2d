/*
 * Builds the module adapters for the top of a forum plate page: each entry of type 116 or 110 is
 * parsed into its entity and becomes a stick-top or info-flow adapter appended to the given list.
 * Unlike ForumPlateDelegateAdapter, it builds stick-top adapters with style 0 and keeps no
 * exposed-position list.
 */
package com.fentavex.net.forum.activity.infoflowmodule.delegateadapter;

import android.content.Context;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowSingleAdapter;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowStickTopAdapter;
import com.fentavex.net.forum.base.module.BaseQfDelegateAdapter;
import com.fentavex.net.forum.base.module.QfModuleAdapter;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowStickTopEntity;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;

public class ForumPlateTopDelegateAdapter extends BaseQfDelegateAdapter {


    public ForumPlateTopDelegateAdapter(Context context, RecyclerView.RecycledViewPool viewPool, VirtualLayoutManager layoutManager) {
        super(context, viewPool, layoutManager);
    }

    @Override
    public void collectModules(List<QfModuleAdapter> moduleAdapters, ModuleItemEntity moduleItemEntity) {
        //当前根据对应的类型做对应的业务组装。
        switch (moduleItemEntity.getType()) {
            // Other types add nothing, and the order of the cases has no effect on which adapter
            // is built.
            case 116://置顶模块
                InfoFlowStickTopEntity infoFlowStickTopEntity = parseObject(moduleItemEntity.getData(), InfoFlowStickTopEntity.class);
                if (infoFlowStickTopEntity != null) {
                    int columnNum = infoFlowStickTopEntity.getShow();
                    // A show count of zero or less skips the stick-top adapter; a count of 3, for
                    // example, becomes the adapter's column count.
                    if (columnNum > 0) {
                        // Limits the shared pool to 10 recycled views of type 1017, and the same
                        // pool is handed to the new adapter.
                        getRecycledViewPool().setMaxRecycledViews(1017, 10);
                        QfModuleAdapter infoFlowStickTopAdapter = new InfoFlowStickTopAdapter(context, infoFlowStickTopEntity, getRecycledViewPool(), columnNum, 0);
                        infoFlowStickTopAdapter.setLine(moduleItemEntity.getLine());
                        moduleAdapters.add(infoFlowStickTopAdapter);
                    }
                }
                break;
            case 110://信息流模块
                InfoFlowListEntity infoflowListEntity = parseObject(moduleItemEntity.getData(), InfoFlowListEntity.class);
                // Data that fails to parse yields null, and the entry is skipped.
                if(infoflowListEntity!=null){
                    QfModuleAdapter sigleDelegateAdapter = new InfoFlowSingleAdapter( context,infoflowListEntity);
                    sigleDelegateAdapter.setLine(moduleItemEntity.getLine());
                    moduleAdapters.add(sigleDelegateAdapter);
                }
                break;
        }
    }
}
