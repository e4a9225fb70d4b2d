/*
 * Shows a paged list of users active in the last 24 hours, with pull-to-refresh and load-more on
 * scroll. loadData creates the API loader, registers on the event bus, sets up the views and
 * requests page 1. Pull-to-refresh, onPreload, the scroll listener and handler message 1204 all
 * call requestData, whose responses pass through handleEntity to fill the adapter and advance
 * page. The shared fields page, canLoadMore and firstLoad decide which page is asked for, whether
 * another request may start, and whether progress and failures use the full-screen loading view or
 * the list footer. onDestroy cancels tagged requests, clears pending handler work and drops
 * references.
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
import com.fentavex.net.forum.base.HttpManager;
import com.fentavex.net.forum.base.LazyLoadFragment;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.pai.Pai24hActiveEntity;
import com.fentavex.net.forum.event.ActiveListFollowEvent;
import com.fentavex.net.forum.fragment.pai.adapter.Pai24hActiveAdapter;
import com.fentavex.net.forum.request.PaiApi;
import com.fentavex.net.forum.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 最近24小时活跃
 */
public class Pai24hActiveFragment extends LazyLoadFragment {
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;
    private Pai24hActiveAdapter adapter;
    private List<Pai24hActiveEntity.DataEntity> dataList;
    /**
     * Created in loadData and cleared in onDestroy; requestData dereferences it, so requests only
     * work between those two calls.
     */
    private PaiApi<Pai24hActiveEntity> entityLoader;
    private String tag;//用于取消请求
    /**
     * Passed unchanged with every page request; nothing in this class alters it.
     */
    private int firstPage = 1;
    /**
     * True until the first successful response; while true, loading and failures use the
     * full-screen loading view, and afterwards they show in the adapter footer.
     */
    private boolean firstLoad = true;
    /**
     * Next page to request; handleEntity increments it after every successful response, including
     * an empty one, and each refresh path resets it to 1.
     */
    private int page = 1;//当前页
    /**
     * Cleared in onBefore and set again in onAfter, so the scroll listener cannot start a second
     * request while one is in flight.
     */
    private boolean canLoadMore = true;

    @Override
    protected void initAfterCreate() {
    }

    @Override
    public void loadData() {
        entityLoader = new PaiApi<>();
        tag = this.getClass().getName();
        MyApplication.getBus().register(this);
        // Views are set up before the first request because the request callbacks touch the
        // adapter and the refresh layout.
        initViews();
        requestData();
    }

    private void initViews() {
        // 进度条颜色
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter receives the fragment's handler, whose message 1204 calls requestData.
        adapter = new Pai24hActiveAdapter(getContext(), handler);
        recyclerView.setAdapter(adapter);

        setListeners();
    }

    // 设置监听器
    private void setListeners() {
        // 下拉刷新
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 makes handleEntity clear the adapter before adding the fresh
                // first page.
                adapter.setFooterState(5);
                page = 1;
                requestData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滑动到最后一个item则可以设置load更多了
                if (layoutManager.findLastCompletelyVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    // Loading waits until scrolling stops and until no request is in flight.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && canLoadMore) {
                        adapter.setFooterState(5);
                        requestData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void requestData() {
        // Captured so a reply for a page that is no longer current is dropped; if page 3 is in
        // flight and a refresh resets page to 1, the page-3 reply finds 3 != 1 and is ignored.
        final int requestPage = page;
        entityLoader.getHotUserList(page, firstPage, tag, new ApiResultCallback() {

            @Override
            public void onSuccess(Object response) {
                if (requestPage != page) return;
                // Goes through the callback's own handleEntity below, which runs the base
                // onSuccess before handing off to the fragment.
                handleEntity((Pai24hActiveEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canLoadMore = false;
                // Only the first load shows the full-screen loading view; later loads rely on the
                // refresh spinner or the footer.
                if (firstLoad) {
                    loadingView.showLoading(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                try {
                    if (firstLoad) {
                        loadingView.showFailed(code);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestData();
                            }
                        });
                    } else {
                        adapter.setFooterState(8);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Not an override: it calls the base onSuccess, then the fragment's method of the same
            // name, which needs the qualified this so it does not call itself.
            public void handleEntity(Pai24hActiveEntity response) {
                super.onSuccess(response);
                Pai24hActiveFragment.this.handleEntity(response);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // Runs after both success and error, so load-more is re-enabled and the
                    // refresh spinner stops either way.
                    canLoadMore = true;
                    if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void handleEntity(Pai24hActiveEntity response) {
        // A nonzero ret counts as failure; on first load that code goes to showFailed with a retry
        // click, otherwise only the footer state changes.
        if (response.getRet() != 0) {
            if (firstLoad) {
                loadingView.showFailed(response.getRet());
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestData();
                    }
                });
            } else {
                adapter.setFooterState(8);
            }
        } else {
            if (firstLoad) {
                // Cleared only once, so all later failures go to the footer instead of the
                // full-screen view.
                loadingView.dismissLoadingView();
                firstLoad = false;
            }
            if (response.getData().size() != 0) {
                if (adapter == null) {
                    adapter = new Pai24hActiveAdapter(context, handler);
                }
                // Page 1 replaces the list and later pages append; for example, 20 items on page 1
                // fill the list and set page to 2 for the next scroll.
                if (page == 1) {
                    adapter.clear();
                    adapter.addData(response.getData());
                    page++;
                } else {
                    adapter.addData(response.getData());
                    page++;
                }
                adapter.setFooterState(6);
            } else {
                // An empty first page empties the list, while an empty later page keeps the
                // existing rows; page still advances.
                if (page == 1) {
                    adapter.clear();
                }
                adapter.setFooterState(7);
                page++;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request made with this fragment's class-name tag.
        HttpManager.cancel(tag);
        // Pending messages and callbacks are removed while the handler is still reachable.
        // Otherwise one could run requestData after teardown.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        entityLoader = null;
        adapter = null;
        dataList = null;
        layoutManager = null;
        recyclerView.setAdapter(null);
        // Pairs with the register call in loadData.
        MyApplication.getBus().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai24hactive;
    }

    @Override
    public void onPreload() {
        if (recyclerView != null) {
            //动画自动滚动与刷新
            if (layoutManager.findFirstVisibleItemPosition() > 20)
                recyclerView.scrollToPosition(20);
            recyclerView.smoothScrollToPosition(0);

            // Skipped while a refresh is already running, so repeated preloads do not queue extra
            // requests.
            if (!swiperefreshlayout.isRefreshing()) {
                swiperefreshlayout.setRefreshing(true);
                // The spinner shows at once, and the reload of page 1 starts one second later
                // through the handler, whose pending work onDestroy removes.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setFooterState(5);
                        page = 1;
                        requestData();
                    }
                }, 1000);
            }
        }
    }


    /**
     * Main-thread handler shared with the adapter; message 1204 re-requests the current page and
     * sets the footer state.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1204) {
                requestData();
                adapter.setFooterState(5);
            }
        }
    };

    /**
     * Delivered by the event bus this fragment joins in loadData.
     */
    public void onEventMainThread(ActiveListFollowEvent state) {
        LogUtil.logVerbose("onEventMainThread", "24 active: " + state.isFrom24Active());
        // Only a follow change made from the 24-hour list updates its row.
        if (state.isFrom24Active()) {
            adapter.updateItem(state.getPosition(), state.getFollowType());
        }
    }
}
