/*
 * Builds ad modules for the info flow: an entry of type 503 is parsed into a QfAdEntity and
 * wrapped in an InfoFlowScreenAdapter. That adapter receives the current ad start position, this
 * adapter and the module list being filled. setAdPosition must run before modules are collected,
 * and getScreenAdOffsets later locates the ad adapters.
 */
package com.fentavex.net.forum.activity.infoflowmodule.delegateadapter;

import android.content.Context;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.fentavex.net.forum.activity.infoflowmodule.InfoFlowScreenAdapter;
import com.fentavex.net.forum.base.module.BaseQfDelegateAdapter;
import com.fentavex.net.forum.base.module.QfModuleAdapter;
import com.fentavex.net.forum.entity.QfAdEntity;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleItemEntity;

import com.fentavex.net.forum.util.LogUtil;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 信息流业务模块
 *
 * @ClassName InfoFlowDelegateAdapter
 */

public class InfoFlowDelegateAdapter extends BaseQfDelegateAdapter implements Observer {
    /**
     * The constructor's context, handed to every screen ad adapter.
     */
    public Context context2;

    public InfoFlowDelegateAdapter(Context context, RecyclerView.RecycledViewPool viewPool, VirtualLayoutManager layoutManager) {
        super(context, viewPool, layoutManager);
        context2 = context;

    }

    @Override
    public void collectModules(List<QfModuleAdapter> moduleAdapters, ModuleItemEntity moduleItemEntity) {

        //当前根据对应的类型做对应的业务组装。
        switch (moduleItemEntity.getType()) {
            case 503://云监测广告
                QfAdEntity adEntity = parseObject(moduleItemEntity.getData(), QfAdEntity.class);
                if (adEntity != null) {
                    adEntity.getPosition();
                    // adPosition is read here, so each ad adapter gets the value current at
                    // collection time.
                    QfModuleAdapter infoFlowAdapter = new InfoFlowScreenAdapter(context2, adEntity, adPosition, this, moduleAdapters);
                    infoFlowAdapter.setLine(moduleItemEntity.getLine());
                    moduleAdapters.add(infoFlowAdapter);

                }
                break;
        }
    }

    public int adPosition;


    /**
     * 设置广告的位置
     *
     * @param position 广告位开始的位置
     */
    public void setAdPosition(int position) {
        // Non-positive positions are ignored: setAdPosition(0) keeps the previous value, which
        // starts at 0.
        if (position > 0) {
            adPosition = position;
        }
    }


    /**
     * 获取广告类型的adapter中的下标
     */
    public int[] getScreenAdOffsets() {
        // Delegates to getIndicesOfType with the screen ad adapter class to find where those
        // adapters sit.
        return getIndicesOfType(InfoFlowScreenAdapter.class);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

    }

    @Override
    public void update(Observable o, Object arg) {
        // Only logs the notification; nothing is refreshed in response.
        LogUtil.logVerbose("CloudAdTest", "接收到广告数据成功的回调");
    }
}
