/*
 * Turns forum plate module entries into module adapters, appending an info-flow or stick-top
 * adapter to the list it is given. The stick-top style set here is copied into each stick-top
 * adapter as it is built.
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

import java.util.ArrayList;
import java.util.List;

public class ForumPlateDelegateAdapter extends BaseQfDelegateAdapter {


    public ForumPlateDelegateAdapter(Context context, RecyclerView.RecycledViewPool viewPool, VirtualLayoutManager layoutManager) {
        super(context, viewPool, layoutManager);

    }

    @Override
    public void collectModules(List<QfModuleAdapter> moduleAdapters, ModuleItemEntity moduleItemEntity) {
        //当前根据对应的类型做对应的业务组装。
        switch (moduleItemEntity.getType()) {
            // Types other than 110 and 116 add nothing, and an entry whose data does not parse to
            // a non-null entity is skipped.
            case 110://信息流模块
                InfoFlowListEntity infoflowListEntity = parseObject(moduleItemEntity.getData(), InfoFlowListEntity.class);
                if(infoflowListEntity!=null){
                    QfModuleAdapter sigleDelegateAdapter = new InfoFlowSingleAdapter( context,infoflowListEntity);
                    sigleDelegateAdapter.setLine(moduleItemEntity.getLine());
                    moduleAdapters.add(sigleDelegateAdapter);
                }
                break;
            case 116://置顶模块
                InfoFlowStickTopEntity infoFlowStickTopEntity = parseObject(moduleItemEntity.getData(), InfoFlowStickTopEntity.class);
                if (infoFlowStickTopEntity != null) {
                    int columnNum = infoFlowStickTopEntity.getShow();
                    // A show count of zero or less adds no stick-top adapter; otherwise it becomes
                    // the column count.
                    if (columnNum > 0) {
                        // Caps the shared pool at 10 recycled views of type 1017 before creating
                        // the stick-top adapter, which receives the same pool.
                        getRecycledViewPool().setMaxRecycledViews(1017, 10);
                        QfModuleAdapter infoFlowStickTopAdapter = new InfoFlowStickTopAdapter(context, infoFlowStickTopEntity, getRecycledViewPool(), columnNum, stickTopStyle);
                        infoFlowStickTopAdapter.setLine(moduleItemEntity.getLine());
                        moduleAdapters.add(infoFlowStickTopAdapter);
                    }
                }
                break;
        }
    }

    public List<Integer> exposedPositions = new ArrayList<>();

    @Override
    public void clearModules() {
        // Emptied before the base clears its modules, so positions from the previous module set do
        // not carry over.
        exposedPositions.clear();

        super.clearModules();
    }

    public int stickTopStyle;

    /**
     * Affects only stick-top adapters built afterwards, since the value is copied in when they are
     * created.
     */
    public void setStickTopStyle(int style) {
        stickTopStyle = style;
    }
}
