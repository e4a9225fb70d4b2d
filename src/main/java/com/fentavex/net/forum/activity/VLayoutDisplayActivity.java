/*
 * Screen that holds a single RecyclerView laid out by a VirtualLayoutManager and filled by an
 * EmptyInfoFlowAdapter. initViews wires the adapter and manager together and then makes one
 * getSideIndex request, whose result the adapter adds as modules.
 */
package com.fentavex.net.forum.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.infoflow.EmptyInfoFlowAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.fentavex.net.forum.request.PaiApi;
import com.squareup.okhttp.Request;

/**
 * VLayout框架
 */
public class VLayoutDisplayActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private EmptyInfoFlowAdapter moduleAdapter;
    private VirtualLayoutManager layoutManager;

    private PaiApi<ModuleDataEntity> dataLoader = new PaiApi<>();

    /**
     * Left empty: this screen sets no window flags or theme before its content.
     */
    @Override
    protected void initLayout() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vlayout_display);
        recyclerView = ((RecyclerView) findViewById(R.id.recyclerView));
        layoutManager = new VirtualLayoutManager(this);
        // The adapter gets the RecyclerView's own recycled view pool and the same layout manager
        // the view uses, so the two share views and layout.
        moduleAdapter = new EmptyInfoFlowAdapter(this, recyclerView.getRecycledViewPool(),layoutManager);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(moduleAdapter);

        // Requested once, when the views are created; nothing here reloads or pages the data.
        dataLoader.getSideIndex(1, 1, 0,new ApiResultCallback<ModuleDataEntity>() {
            // onBefore, onAfter and onError only pass through to the base callback.
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
            }

            @Override
            public void onSuccess(ModuleDataEntity data) {
                super.onSuccess(data);
                // The one request's modules are added to the empty adapter. Errors leave the list
                // empty.
                moduleAdapter.addModuleData(data.getData());
            }
        });


    }

}
