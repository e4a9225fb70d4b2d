/*
 * Pages through the hot-user list from PaiApi.getHotUserList into a RecyclerView. loadData
 * registers on the bus, builds the list and fires the first request. loadData6 requests the
 * current page, its callbacks hold canLoadMore false while a request runs, and showData applies
 * the result and advances page. Pull-to-refresh, reaching the bottom, an onPreload call and a
 * handler message 1204 all lead back to loadData6. Until the first good response, errors go to the
 * full-screen loadingView; after it they go to the list footer. onDestroy cancels requests by
 * pageTag, drops pending handler work and unregisters from the bus.
 */
package com.fentavex.net.forum.fragment.pai;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.PaiApi;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.base.LazyLoadFragment;
import com.fentavex.net.forum.base.HttpManager;
import com.fentavex.net.forum.event.ActiveListFollowEvent;
import com.fentavex.net.forum.entity.pai.PaiTotalActiveEntity;
import com.fentavex.net.forum.fragment.pai.adapter.PaiTotalActiveAdapter;
import com.fentavex.net.forum.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * Lazily loaded list that pages through getHotUserList. Data, the event bus and the views are all set
 * up in loadData, not in initAfterCreate.
 */
public class PaiTotalActiveFragment extends LazyLoadFragment {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private PaiApi<PaiTotalActiveEntity> requestHelper;
    private LinearLayoutManager layoutManager;
    private PaiTotalActiveAdapter adapter;
    private List<PaiTotalActiveEntity.DataEntity> dataList;
    private String pageTag;
    /**
     * True until the first response with ret 0; it decides whether errors use loadingView or the
     * footer.
     */
    private boolean isFirstPage = true;
    /**
     * Next page to request. It starts at 1, is reset to 1 by refresh and onPreload, and showData
     * raises it after every ret-0 response, even an empty one.
     */
    private int page = 1;
    /**
     * False from onBefore to onAfter, so the scroll listener cannot start a second request in the
     * meantime.
     */
    private boolean canLoadMore = true;

    @Override
    protected void initAfterCreate() {

    }

    @Override
    public void loadData() {
        // Registered here and unregistered in onDestroy; ActiveListFollowEvent events arrive through
        // onEventMainThread only while registered.
        MyApplication.getBus().register(this);
        requestHelper = new PaiApi<>();
        // Used both as the request tag and for HttpManager.cancelRequests in onDestroy, so both
        // use the same key.
        pageTag = getClass().getName();
        initRecyclerView();
        loadData6();
    }

    private void initRecyclerView() {
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        // The adapter gets this fragment's handler, so a message 1204 it sends reloads through
        // handleMessage.
        adapter = new PaiTotalActiveAdapter(getContext(), handler);
        recyclerView.setAdapter(adapter);

        initListeners();
    }

    private void initListeners() {
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 makes showData replace the list instead of appending to it.
                adapter.setFooterState(5);
                page = 1;
                loadData6();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only once scrolling stops with the last item shown, for example 21 items
                // with last visible position 20.
                if ((layoutManager.findLastVisibleItemPosition() + 1) == adapter.getItemCount()
                        && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (canLoadMore) {
                        adapter.setFooterState(5);
                        loadData6();
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadData6() {
        // Snapshot of the page this request is for. If a refresh resets page in the meantime, for
        // example a page 3 request still in flight when page becomes 1, the stale response fails
        // the check in onSuccess and is dropped.
        final int requestPage = page;
        requestHelper.getHotUserList(page, 0, pageTag, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                if (requestPage != page) return;
                showData((PaiTotalActiveEntity) response);
            }

            public void showData(PaiTotalActiveEntity response) {
                // Runs the base callback's onSuccess, then hands the entity to the fragment's
                // showData.
                super.onSuccess(response);
                PaiTotalActiveFragment.this.showData(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canLoadMore = false;
                // The loading view is only used before the first page has loaded.
                if (isFirstPage) loadingView.setLoading(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                canLoadMore = true;
                if (swiperefreshlayout.isRefreshing())
                    swiperefreshlayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // Exceptions raised while updating the loading view or the footer are printed
                // rather than thrown from the callback.
                try {
                    if (isFirstPage) {
                        loadingView.showError(code);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Retries with the same page, which is unchanged because showData
                                // was not reached.
                                loadData6();
                            }
                        });
                    } else {
                        if (adapter != null) adapter.setFooterState(8);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
    }

    private void showData(PaiTotalActiveEntity response) {
        // A non-zero ret is an error code. On the first page it is shown full-screen with a retry;
        // later it only sets footer state 8.
        if (response.getRet() != 0) {
            if (isFirstPage) {
                loadingView.showError(response.getRet());
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadData6();
                    }
                });
            } else {
                adapter.setFooterState(8);
            }
        } else {
            if (isFirstPage) {
                loadingView.hide();
                isFirstPage = false;
            }
            // Page 1 replaces the list and later pages append. An empty page clears the list only
            // when it is page 1, sets footer 7 and still advances, so an empty page 2 leaves page
            // at 3.
            if (response.getData().size() != 0) {
                if (page == 1) {
                    adapter.clear();
                    adapter.addAll(response.getData());
                    page++;
                } else {
                    adapter.addAll(response.getData());
                    page++;
                }
                adapter.setFooterState(6);
            } else {
                if (page == 1) adapter.clear();
                adapter.setFooterState(7);
                page++;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        HttpManager.cancelRequests(pageTag);
        // Must run before handler is nulled. A pending 1204 message or onPreload reload would
        // otherwise still call loadData6 after teardown.
        handler.removeCallbacksAndMessages(null);
        handler = null;

        requestHelper = null;
        adapter = null;
        dataList = null;
        layoutManager = null;

        // Detaches the adapter after the field is nulled; until this line the RecyclerView still
        // holds its own reference to it.
        recyclerView.setAdapter(null);
        MyApplication.getBus().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paitotalhactive;
    }

    public void onEventMainThread(ActiveListFollowEvent event) {
        LogUtil.logDebug("onEventMainThread", "total active: " + event.isFromTotalActive());
        // Only a follow change made from the total list updates its row.
        if (event.isFromTotalActive()) adapter.updateFollowState(event.getPosition(),event.getFollowType());
    }

    @Override
    public void onPreload() {
        if (recyclerView != null) {
            // Jumps to row 20 first when the list is further down, for example at row 150, so the
            // smooth scroll covers at most 20 rows.
            if (layoutManager.findFirstVisibleItemPosition() > 20) recyclerView.scrollToPosition(20);
            recyclerView.smoothScrollToPosition(0);
            // Skipped while already refreshing, so only one delayed reload is queued.
            if (!swiperefreshlayout.isRefreshing()) {
                swiperefreshlayout.setRefreshing(true);
                // The reload starts one second after the spinner appears; onDestroy cancels it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setFooterState(5);
                        page = 1;
                        loadData6();
                    }
                }, 1000);
            }
        }
    }

    //总活跃成员
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1204 reloads the current page without resetting it and shows footer state 5.
            if (msg.what == 1204) {
                loadData6();
                adapter.setFooterState(5);
            }
        }
    };
}
