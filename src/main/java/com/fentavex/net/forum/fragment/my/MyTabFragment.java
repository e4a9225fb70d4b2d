package com.fentavex.net.forum.fragment.my;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseFragment;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.fentavex.net.forum.event.LogoutEvent;
import com.fentavex.net.forum.event.LoginEvent;
import com.fentavex.net.forum.fragment.adapter.InfoFlowAdapter;
import com.fentavex.net.forum.request.UserApi;
import com.squareup.okhttp.Request;

/**
 * The side drawer of the main screen: the personal center modules from the server (user header,
 * assets, entrances). The header shows the logged-in user, or a login entry when logged out.
 */
public class MyTabFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private VirtualLayoutManager layoutManager;
    private InfoFlowAdapter adapter;
    private UserApi<ModuleDataEntity> centerLoader;
    /**
     * Set once a module list has been bound; refreshData then only updates the user modules.
     */
    private boolean bound;
    /**
     * The loads started; only the answer of the last one is bound, as an older one may come later.
     */
    private int loads;

    public static MyTabFragment newInstance(Bundle params) {
        MyTabFragment fragment = new MyTabFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_tab;
    }

    @Override
    protected void initAfterCreate() {
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        centerLoader = new UserApi<>();
        recyclerView = (RecyclerView) getContentView().findViewById(R.id.recyclerView);
        layoutManager = new VirtualLayoutManager(context);
        adapter = new InfoFlowAdapter(context, recyclerView.getRecycledViewPool(), layoutManager, true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCenter(false);
            }
        });
        loadingView.showLoading(false);
        loadCenter(false);
    }

    /**
     * Called by the main screen when the drawer closes: the user header and assets are updated in
     * place, and the draft badge recounted.
     */
    public void refreshData() {
        if (centerLoader != null) {
            loadCenter(bound);
        }
    }

    /**
     * @param userOnly true updates the user modules of the list already shown; false rebuilds it.
     */
    private void loadCenter(final boolean userOnly) {
        final int load = ++loads;
        centerLoader.getUserCenter(new ApiResultCallback<ModuleDataEntity>() {
            @Override
            public void onError(Request request, Exception e, int code) {
                if (!bound && loadingView != null && load == loads) {
                    loadingView.showFailed(false, code);
                }
            }

            @Override
            public void onSuccess(ModuleDataEntity entity) {
                super.onSuccess(entity);
                if (adapter == null || entity == null || load != loads) {
                    return;
                }
                if (entity.getRet() != 0 || entity.getData() == null) {
                    if (!bound) {
                        loadingView.showFailed(false, entity.getRet());
                    }
                    return;
                }
                if (userOnly && entity.getData().getHead() != null) {
                    for (ModuleItemEntity item : entity.getData().getHead()) {
                        adapter.refreshUserInfo(item);
                    }
                } else {
                    adapter.bindHeadData(entity.getData());
                    bound = true;
                }
                loadingView.hide();
                adapter.updateMsgBadges(layoutManager);
            }
        });
    }

    /**
     * A login or a logout may change the modules, so the list is rebuilt.
     */
    public void onEventMainThread(LoginEvent event) {
        loadCenter(false);
    }

    public void onEventMainThread(LogoutEvent event) {
        loadCenter(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
}
