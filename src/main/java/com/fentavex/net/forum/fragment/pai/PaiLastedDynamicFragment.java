package com.fentavex.net.forum.fragment.pai;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.LazyLoadFragment;
import com.fentavex.net.forum.base.adapter.BaseRecyclerAdapter;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.fentavex.net.forum.event.PaiRecommendHolder;
import com.fentavex.net.forum.fragment.pai.adapter.PaiFlowItem;
import com.fentavex.net.forum.fragment.pai.adapter.PaiRecommendAdapter;
import com.fentavex.net.forum.request.PaiApi;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * The "latest" page of the pai tab: the newest pai posts (side/new-list), paged by the id of the
 * last one shown. PaiFriendDynamicFragment shows the posts of the followed users the same way.
 */
public class PaiLastedDynamicFragment extends LazyLoadFragment {

    /**
     * The module type of a pai post in a feed.
     */
    private static final int TYPE_PAI = 121;

    private RecyclerView recyclerView;
    private PaiRecommendAdapter adapter;
    protected PaiApi<ModuleDataEntity> feedLoader = new PaiApi<>();
    protected int page = 1;
    /**
     * The server's cursor after the last page, 0 for the first page.
     */
    protected int cursor;
    private boolean loaded;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_content;
    }

    @Override
    protected void initAfterCreate() {
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        recyclerView = (RecyclerView) getContentView().findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading(false);
                loadData();
            }
        });
        loadingView.showLoading(false);
    }

    /**
     * Whether the first page has arrived; until then the pai tab's header doesn't collapse.
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Loads the first page again; the rows shown stay until it arrives.
     */
    @Override
    public void loadData() {
        if (recyclerView == null) {
            return;
        }
        page = 1;
        cursor = 0;
        requestPage();
    }

    /**
     * Drops the rows shown and loads the first page again.
     */
    public void releaseData() {
        if (adapter != null) {
            adapter.clearData();
        }
        loaded = false;
        loadData();
    }

    /**
     * Asks for the page after cursor.
     */
    protected void requestPage() {
        feedLoader.getSideNewList(cursor, new FeedCallback());
    }

    /**
     * A pull-to-refresh of the pai tab (index 2) reloads this page too.
     */
    public void onEventMainThread(PaiRecommendHolder holder) {
        if (holder.getIndex() == 2) {
            loadData();
        }
    }

    public class FeedCallback extends ApiResultCallback<ModuleDataEntity> {
        @Override
        public void onError(Request request, Exception e, int code) {
            if (page == 1) {
                loadingView.showFailed(false, code);
            } else if (adapter != null) {
                page--;
                adapter.loadMoreComplete(false);
            }
        }

        @Override
        public void onSuccess(ModuleDataEntity entity) {
            super.onSuccess(entity);
            if (entity.getRet() != 0 || entity.getData() == null) {
                onError(null, null, entity.getRet());
                return;
            }
            loaded = true;
            cursor = entity.getData().getCursor();
            List<PaiFlowItem> items = toItems(entity.getData().getFeed());
            boolean hasMore = items.size() > 0;
            if (page == 1 && !hasMore) {
                if (adapter != null) {
                    adapter.clearData();
                }
                loadingView.showEmpty(false);
                return;
            }
            loadingView.dismissLoadingView();
            if (adapter == null) {
                // The adapter registers its row layouts only when it is built with rows.
                adapter = new PaiRecommendAdapter(items, getChildFragmentManager());
                adapter.setLoadMoreListener(new BaseRecyclerAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        page++;
                        requestPage();
                    }
                });
                adapter.setLoadMoreThreshold(1, true);
                recyclerView.setAdapter(adapter);
            } else {
                if (page == 1) {
                    adapter.getData().clear();
                }
                adapter.addData(items, hasMore);
            }
        }
    }

    private List<PaiFlowItem> toItems(List<ModuleItemEntity> modules) {
        List<PaiFlowItem> items = new ArrayList<>();
        if (modules != null) {
            for (ModuleItemEntity module : modules) {
                if (module.getType() == TYPE_PAI && module.getData() != null) {
                    PaiFlowItem item = new PaiFlowItem();
                    item.setEntity(JSON.parseObject(JSON.toJSONString(module.getData()), InfoFlowPaiEntity.class));
                    items.add(item);
                }
            }
        }
        return items;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
}
