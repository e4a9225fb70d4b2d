/*
 * Shows one channel's module feed, chosen by the channelId argument, in a VirtualLayoutManager
 * list with pull-to-refresh and paging by page number plus a server cursor. Setup is deferred to
 * loadData, which runs initData, initRecyclerView and initListeners in that order, because the
 * view setup reads the cache and adapters that initData creates. A snapshot found in ACache under
 * cacheKey is shown at once while page 1 is fetched, and onDestroy writes a new snapshot of the
 * items, page, cursor and scroll position. page, cursor and loading are shared by the scroll
 * listener, the refresh entry points and the request callbacks.
 */
package com.fentavex.net.forum.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.infoflow.EmptyInfoFlowAdapter;
import com.fentavex.net.forum.base.RetainLazyFragment;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.home.HomeInfoFlowEntity;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.fentavex.net.forum.fragment.adapter.HomeInfoFlowAdapter;
import com.fentavex.net.forum.request.FeedApi;
import com.fentavex.net.forum.util.ACache;
import com.fentavex.net.forum.util.LogUtil;
import com.squareup.okhttp.Request;

/**
 * 信息流
 */
public class HomeInfoFlowFragment extends RetainLazyFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Argument key under which newInstance stores the channel id that onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Stays 0 when the fragment has no arguments, and cacheKey then stays null.
     */
    private int channelId;
    private VirtualLayoutManager layoutManager;
    /**
     * Keeps the shown head and feed modules in order for the snapshot, while delegateAdapter is
     * what the RecyclerView renders.
     */
    private HomeInfoFlowAdapter adapter;
    private EmptyInfoFlowAdapter delegateAdapter;
    private ACache cache;
    private ModuleDataEntity.DataEntity cachedData;
    private FeedApi<ModuleDataEntity> dataLoader;
    private int page = 1;
    /**
     * Value returned with each page and sent with the next request; it goes back to 0 whenever
     * page goes back to 1.
     */
    private int cursor = 0;
    /**
     * Set by requestData and cleared in onAfter; the scroll listener starts no further page while
     * it is true.
     */
    private boolean loading = false;
    private String cacheKey;

    public static HomeInfoFlowFragment newInstance(int param1) {
        HomeInfoFlowFragment fragment = new HomeInfoFlowFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            channelId = getArguments().getInt(ARG_PARAM1);
            // e.g. channel 7 gives the key "homeInfo7", so each channel keeps its own snapshot.
            cacheKey = "homeInfo" + channelId;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtil.logDefault("initiald setUserVisibleHint ===>" + System.currentTimeMillis() + " " + this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Assumes the views are bound and context is set; it builds everything and then starts the
     * first request.
     */
    @Override
    public void loadData() {
        loadingView.setLoading(false);
        LogUtil.logDefault("initiald onFirstUserVisible start===>" + System.currentTimeMillis() + " " + this.getClass().getName());
        initData();
        initRecyclerView();
        initListeners();
        LogUtil.logDefault("initiald onFirstUserVisible end===>" + System.currentTimeMillis() + " " + this.getClass().getName());
    }

    @Override
    protected void initAfterCreate() {
    }

    private void initData() {
        resetPaging();
        dataLoader = new FeedApi<>();
        adapter = new HomeInfoFlowAdapter(context);
        cache = ACache.get(context);
    }

    private void initRecyclerView() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new VirtualLayoutManager(context);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new EmptyInfoFlowAdapter(context, recyclerView.getRecycledViewPool(), layoutManager);
        recyclerView.setAdapter(delegateAdapter);
        // The cast expects the snapshot type that onDestroy writes under cacheKey, and only a
        // non-empty snapshot is shown.
        HomeInfoFlowEntity.DataEntity data = (HomeInfoFlowEntity.DataEntity) cache.get(cacheKey);
        if (data != null && data.getList().size() > 0) {//有本地缓存
            LogUtil.logDefault("ycc===>使用本地缓存");
            // showCachedData restores page and cursor from the snapshot, so resetPaging has to
            // come after it, or page 1 would not be the page fetched under the spinner.
            showCachedData(data, true);
            swipeRefreshLayout.setRefreshing(true);
            resetPaging();
            requestData();
        } else {
            LogUtil.logDefault("ycc===>请求网络数据");
            requestData();
        }
    }

    private void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only when scrolling stops with the last item visible, the footer
                // allows it and no request is running; e.g. with 30 items the last visible
                // position must be 29.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        layoutManager.findLastVisibleItemPosition() + 1 == delegateAdapter.getItemCount() &&
                        delegateAdapter.isLoadMore() &&
                        !loading) {
                    loading = true;
                    page++;
                    // Footer state 1103 is set while the next page is requested; the callbacks
                    // replace it with 1104, 1105 or 1106.
                    delegateAdapter.setLoadState(1103);
                    requestData();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        // The retry and empty clicks request whatever page and cursor are current, without
        // resetting them.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setLoading(false);
                requestData();
            }
        }); //重新刷新页面
        loadingView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setLoading(false);
                requestData();
            }
        }); //重新刷新页面
        adapter.setOnRetryListener(new HomeInfoFlowAdapter.OnRetryListener() {
            @Override
            public void onRetry() {
                requestData(); //重新刷新页面
            }
        });
    }

    /**
     * Sends the channel, page and cursor; requestPage keeps the page this request asked for so the
     * callbacks can spot stale answers.
     */
    private void requestData() {
        loading = true;
        final int requestPage = page;
        dataLoader.loadTabCursor(channelId, page, cursor, new ApiResultCallback() {
            @Override
            public void onSuccess(Object o) {
                ModuleDataEntity responseValue = (ModuleDataEntity) o;
                handleSuccess(responseValue);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    loading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                try {
                    // Drops an answer for a later page that no longer matches page, e.g. page 3
                    // was requested but a refresh reset page to 1; answers for page 1 always pass.
                    if (requestPage != page && requestPage != 1) {
                        return;
                    }
                    delegateAdapter.setLoadState(1106);//底部加载更多状态
                    // Only a first-page failure falls back to the cache or the error screen. Later
                    // pages show footer state 1106 and step page back.
                    if (requestPage == 1) {//首次加载
                        //加载本地缓存
                        cachedData = getCachedModuleData();
                        // getCachedModuleData returns null unless the entry has the module type,
                        // so a null check covers both cases.
                        if (cachedData != null) {
                            loadingView.hideStatus();
                            delegateAdapter.clearItems();
                            delegateAdapter.addModuleData(cachedData);
                            LogUtil.logVerbose("HomeFragment", "onError===>ACache get ASObjet");
                        } else {//都没有显示失败界面
                            loadingView.showError(code);
                        }
                    } else {
                        // Undoes the scroll listener's increment, so the next bottom scroll
                        // requests the same page again.
                        page--;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            public void handleSuccess(ModuleDataEntity response) {
                super.onSuccess(response);
                try {
                    if (requestPage != page && requestPage != 1) {
                        return;
                    }
                    if (response.getRet() == 0) {//返回成功
                        if (loadingView.isStatusShowing()) {
                            loadingView.hideStatus();
                        }
                            /*处理底部没有更多数据的提示*/
                        if ((response.getData().getTop() != null && response.getData().getTop().size() > 0)
                                || (response.getData().getHead() != null && response.getData().getHead().size() > 0)
                                || (response.getData().getFeed() != null && response.getData().getFeed().size() > 0)) {
                            // A page with at least one top, head or feed module sets 1104; a page
                            // with all three empty or null sets 1105.
                            delegateAdapter.setLoadState(1104);
                        } else {
                            delegateAdapter.setLoadState(1105);
                        }

                        // Page 1 replaces the shown modules and the snapshot list, while later
                        // pages append to both.
                        if (requestPage == 1) {
                            delegateAdapter.clearItems();
                            delegateAdapter.addModuleData(response.getData());
                            adapter.clearData();
                            cache.put("home_fragment_cache_key", response.getData());//缓存本地
                        } else {
                            delegateAdapter.addModuleData(response.getData());
                        }
                        // adapter keeps the modules shown, in their order, for the snapshot.
                        adapter.addData(response.getData().getHead());
                        adapter.addData(response.getData().getFeed());
                        //提取last_time
                        cursor = response.getData().getCursor();
                    } else {
                        // On a non-zero ret, a first page falls back to the cached modules or the
                        // failure screen, and a later page sets 1106 and steps page back.
                        delegateAdapter.setLoadState(3);
                        if (requestPage == 1) {
                            //加载本地缓存
                            cachedData = getCachedModuleData();
                            if (cachedData != null) {
                                delegateAdapter.clearItems();
                                delegateAdapter.addModuleData(cachedData);
                                LogUtil.logVerbose("HomeFragment", "onResponse===>ACache get ASObjet");
                            } else {//都没有显示失败界面
                                loadingView.showFailed(false, response.getRet());
                            }
                        } else {
                            delegateAdapter.setLoadState(1106);
                            page--;
                        }
                    }
                } catch (Exception e) {
                    // Exceptions while applying the answer are printed and ignored, and loading is
                    // still cleared by onAfter.
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * page and cursor are reset together, because page 1 is requested with cursor 0.
     */
    private void resetPaging() {
        page = 1;
        cursor = 0;
    }

    private ModuleDataEntity.DataEntity getCachedModuleData() {
        Object cached = cache.get(cacheKey);
        return cached instanceof ModuleDataEntity.DataEntity ? (ModuleDataEntity.DataEntity) cached : null;
    }

    /**
     * Wraps the snapshot list as feed modules for delegateAdapter, fills adapter with the same
     * items and restores cursor and page from the snapshot; isNeedAlignTop scrolls back to the
     * first item.
     */
    private void showCachedData(HomeInfoFlowEntity.DataEntity data, boolean isNeedAlignTop) {
        adapter.setDataItems(data.getList());
        adapter.setLoadState(4);
        ModuleDataEntity.DataEntity modules = new ModuleDataEntity.DataEntity();
        modules.setFeed(data.getList());
        delegateAdapter.clearItems();
        delegateAdapter.addModuleData(modules);
        if (isNeedAlignTop) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
        cursor = data.getLast_time();
        page = data.getPage();
        if (loadingView.isStatusShowing()) {
            loadingView.hideStatus();
        }
    }

    @Override
    public void onPreload() {
        if(recyclerView!=null){
            // Jumps to item 20 first when the list is further down, so the smooth scroll to the
            // top stays short.
            if(layoutManager.findFirstVisibleItemPosition()>20){
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
            // The refresh runs only when no spinner is showing, so repeated calls don't stack
            // requests; page 1 is fetched after a 1-second delay.
            if(!swipeRefreshLayout.isRefreshing()){
                swipeRefreshLayout.setRefreshing(true);
                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetPaging();
                        requestData();
                    }
                },1000);
            }
        }
    }

    /**
     * Works like onPreload but jumps to the top without animation before refetching page 1.
     */
    @Override
    public void onReload() {
        if(recyclerView!=null){
            if(layoutManager.findFirstVisibleItemPosition()>20){
                recyclerView.scrollToPosition(20);
            }
            recyclerView.scrollToPosition(0);
            if(!swipeRefreshLayout.isRefreshing()){
                swipeRefreshLayout.setRefreshing(true);
                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetPaging();
                        requestData();
                    }
                },1000);
            }
        }
    }

    /**
     * Only drops this channel's snapshot and requests nothing, so the next setup that reads the
     * cache goes straight to the network.
     */
    @Override
    public void reloadData() {
        if(cache!=null){
            cache.remove(cacheKey);
        }
    }

    /**
     * A pull restarts from page 1 with cursor 0, and handleSuccess then replaces the shown
     * modules.
     */
    @Override
    public void onRefresh() {
        resetPaging();
        requestData();
    }

    @Override
    public void onDestroy() {
        LogUtil.logDefault("HomeInfoFlowFragment===>ondestory");
        // adapter is non-null only after loadData ran, so a fragment that never set up saves no
        // snapshot.
        if (adapter != null) {
            HomeInfoFlowEntity.DataEntity data = new HomeInfoFlowEntity.DataEntity();
            data.setLast_time(cursor);
            data.setPage(page);
            data.setTimeStamp(System.currentTimeMillis());
            data.setList(adapter.getItems());
            LogUtil.logDefault("set====>position" + layoutManager.findFirstVisibleItemPosition());
            data.setPosition(layoutManager.findFirstVisibleItemPosition());
            // The offset is stored only while the first visible row is still laid out, and is left
            // unset otherwise.
            if (layoutManager.findViewByPosition(data.getPosition()) != null) {
                data.setOffset(layoutManager.findViewByPosition(data.getPosition()).getTop());
            }
            LogUtil.logDefault("recyclerView scroll===>" + recyclerView.getScrollY());
            cache.put(cacheKey, data);//缓存本地
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_info_flow;
    }

}
