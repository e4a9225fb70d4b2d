/*
 * Shows a paged feed for one column, with no forum header, reading from the network and falling
 * back to a per-column cache. loadData reads the column id, builds the list, shows any cached copy
 * and requests the first page. Pull-to-refresh, onPreload and onReload reset page and cursor and
 * request page 1, and an idle scroll with the last item visible requests the next page.
 * requestPage sets isLoading and sends the page and cursor fields; its callback fills the adapter,
 * keeps the returned cursor, and on failure shows the cache or steps page back.
 */
package com.fentavex.net.forum.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.home.infoflow.InfoFlowAdapter;
import com.fentavex.net.forum.base.RetainLazyFragment;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.fentavex.net.forum.request.FeedApi;
import com.fentavex.net.forum.util.ACache;
import com.fentavex.net.forum.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class HomeForumHotFragment extends RetainLazyFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private VirtualLayoutManager layoutManager;
    private InfoFlowAdapter feedAdapter;
    private FeedApi<ModuleDataEntity> feedLoader;
    private int page = 1;
    private int cursor = 0;
    private boolean firstScroll = true;
    /**
     * Set at the start of every requestPage and cleared in onAfter; while it is set, the scroll
     * listener requests no page.
     */
    private boolean isLoading = false;
    private boolean loaded2 = true;
    private int columnId;
    private ACache cacheManager;
    /**
     * loadData replaces this initial value with one that adds the column id.
     */
    public String cacheKey = "forum_hot_cache_key";
    private ModuleDataEntity.DataEntity cachedData;
    /**
     * Used only for the delayed dismissal posted in handleSuccess; its callback handles no
     * messages.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    public static HomeForumHotFragment newInstance(int columId) {
        Bundle bundle = new Bundle();
        bundle.putInt("col_id", columId);
        HomeForumHotFragment fragment = new HomeForumHotFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void loadData() {
        if (getArguments() != null) {
            columnId = getArguments().getInt("col_id");
        }
        // For example, column 3 gives "forum_hot_cache_key3", so each column caches separately.
        cacheKey = "forum_hot_cache_key"+columnId;
        loadingView.showLoading(false);
        feedLoader = new FeedApi<>();
        cacheManager = ACache.get(context);
        initViews();
        // A cached entry of another type is treated as no cache.
        try {
            cachedData = (ModuleDataEntity.DataEntity) cacheManager.getAsObject(cacheKey);
        }catch (ClassCastException e){
            cachedData=null;
            e.printStackTrace();
        }
        // Cached data is shown at once with the spinner running; the network request still
        // follows.
        if (cachedData != null) {
            swipeRefreshLayout.setRefreshing(true);
            showCachedData();
        }
        requestPage();
    }

    private void initViews() {
        layoutManager = new VirtualLayoutManager(context);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        feedAdapter = new InfoFlowAdapter(context, recyclerView.getRecycledViewPool(), layoutManager);
        recyclerView.setAdapter(feedAdapter);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Goes straight to the network; the cache is shown only if this page-1 request fails.
            @Override
            public void onRefresh() {
                page = 1;
                cursor = 0;
                requestPage();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i1) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Pull-to-refresh is enabled only while the first item is fully visible.
                swipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (firstScroll && newState == 0) {
                    loadingView.dismissLoadingView();
                    firstScroll = false;
                    LogUtil.logVerbose("ForumFragment", "hideSearchBarScrollStateChanged");
                }
                // When the list rests (state 0) with its last item visible and no request is
                // running, it asks for the next page; for example, last index 9 of 10 items.
                if (newState == 0 && !isLoading && lastVisiblePosition + 1 == feedAdapter.getItemCount()) {
                    // page is raised before the call because requestPage reads the field, not an
                    // argument.
                    page++;
                    requestPage();
                    feedAdapter.setLoadState(1103);
                }

            }
        });
    }

    private void requestPage() {
        // Set here rather than in the scroll listener, so refreshes and retries also block the
        // next-page trigger.
        isLoading = true;
        feedLoader.loadTabCursor(columnId, page, cursor, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleSuccess((ModuleDataEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                isLoading = false;
                try {
                    if (null != swipeRefreshLayout && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int retCode) {
                try {
                    // Checks the current page field, so a failure that arrives after a refresh has
                    // reset page to 1 is handled as a first-page failure.
                    if (page == 1) {
                        cachedData = (ModuleDataEntity.DataEntity)
                                cacheManager.getAsObject(cacheKey);
                        if (cachedData == null) {
                            loadingView.showFailed(false, retCode);
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingView.showLoading(false);
                                    requestPage();
                                }
                            });
                        } else{
                            showCachedData();
                        }
                    } else {
                        // Steps back so the next scroll retries the same page; for example, a
                        // failed page 4 leaves page at 3, and the next trigger asks for 4 again.
                        page--;
                        feedAdapter.setLoadState(1106);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            public void handleSuccess(ModuleDataEntity moduleDataEntity) {
                super.onSuccess(moduleDataEntity);
                try {
                    if (moduleDataEntity.getRet() == 0 && moduleDataEntity.getData() != null) {
                        List<ModuleItemEntity> feed = moduleDataEntity.getData().getFeed();
                        // A first page replaces the list. Only a non-empty feed is cached, so an
                        // empty answer keeps the previous cache entry.
                        if (page == 1) {
                            feedAdapter.clearItems();
                            if (feed == null || feed.size() == 0) {
                                loadingView.showEmpty(false);
                            }else{
                                cacheManager.put(cacheKey, moduleDataEntity.getData());
                            }
                        }
                        if (feed == null) {
                            feed = new ArrayList<>();
                        }
                        int size = 0;
                        try {
                            size = feed.size();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        feedAdapter.addModuleData(moduleDataEntity.getData());
                        // The footer state follows this response's item count alone.
                        updateFooter(size);
                        // The loading view is dismissed 200 ms after the data is added, unless the
                        // first page was empty.
                        if (page != 1 || size > 0) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingView.dismissLoadingView();
                                }
                            }, 200);
                        }
                        // The returned cursor is sent with the next page request.
                        cursor = moduleDataEntity.getData().getCursor();
                    } else {
                        // A ret other than 0, or missing data, is handled like onError, but the
                        // failed view shows ret as the code.
                        feedAdapter.setLoadState(1106);
                        if (page == 1) {
                            cachedData = (ModuleDataEntity.DataEntity)
                                    cacheManager.getAsObject(cacheKey);
                            if (cachedData == null) {
                                loadingView.showFailed(false, moduleDataEntity.getRet());
                                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadingView.showLoading(false);
                                        requestPage();
                                    }
                                });
                            } else {
                                showCachedData();
                            }
                        } else {
                            page--;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Renders cachedData as a fresh first page: the list is cleared and refilled, then the footer
     * is set. cachedData must be set before the call.
     */
    private void showCachedData() {
        loadingView.dismissLoadingView();
        feedAdapter.clearItems();
        feedAdapter.addModuleData(cachedData);
        updateFooter(cachedData.getFeed().size());
    }

    /**
     * 10 or more items (for example, 10) set 1104; 0 to 9 (for example, 4) set 1105.
     */
    private void updateFooter(int size) {
        if (size >= 10) {
            feedAdapter.setLoadState(1104);
        } else if (size >= 0 && size < 10) {
            feedAdapter.setLoadState(1105);
        }
    }

    /**
     * Jumps to index 20 if the list is further down, then smooth-scrolls to the top. Unless a
     * refresh is running, it starts the spinner and requests page 1 after one second.
     */
    @Override
    public void onPreload() {
        try {
            if (null != recyclerView) {
                if (layoutManager.findFirstVisibleItemPosition() > 20) {
                    recyclerView.scrollToPosition(20);
                }
                recyclerView.smoothScrollToPosition(0);
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            cursor = 0;
                            requestPage();
                        }
                    }, 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as onPreload, except that the final move to the top is an instant jump rather than a
     * smooth scroll.
     */
    @Override
    public void onReload() {
        try {
            if (null != recyclerView) {
                if (layoutManager.findFirstVisibleItemPosition() > 20) {
                    recyclerView.scrollToPosition(20);
                }
                recyclerView.scrollToPosition(0);
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cursor=0;
                            page = 1;
                            requestPage();
                        }
                    }, 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes this column's cache entry, so later fallbacks find nothing until a non-empty first
     * page is stored again.
     */
    @Override
    public void reloadData() {
        if (cacheManager != null) {
            cacheManager.remove(cacheKey);
        }
    }

    @Override
    protected void initAfterCreate() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_forum_hot;
    }
}
