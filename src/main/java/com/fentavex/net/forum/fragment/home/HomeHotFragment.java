/*
 * Shows a paged "hot" recommendation list in a pull-to-refresh RecyclerView. initAfterCreate
 * builds the views and loads page 1; a pull resets to page 1, and an idle scroll that reaches the
 * last item asks for the next page. Every response goes through the callback in loadData: page 1
 * clears the adapter, later pages append, and a page of fewer than 5 items stops further paging.
 * page and noMoreData are shared by the scroll listener and the callbacks, so the scroll path
 * starts at most one next-page request until the current one answers.
 */
package com.fentavex.net.forum.fragment.home;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseFragment;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.home.HomeHotEntity;
import com.fentavex.net.forum.fragment.adapter.HomeHotAdapter;
import com.fentavex.net.forum.request.FeedApi;
import com.fentavex.net.forum.util.LogUtil;

import java.util.List;

public class HomeHotFragment extends BaseFragment {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private List<HomeHotEntity.DataEntity> dataList;
    private HomeHotAdapter adapter;
    private FeedApi<HomeHotEntity> requester;
    private Handler handler;
    /**
     * True while a next-page request is pending or after a short page; the scroll listener loads
     * more only while it is false.
     */
    private boolean noMoreData;
    /**
     * Last page number requested; a failed later page decrements it so the next bottom scroll asks
     * for the same number again.
     */
    private int page;

    @Override
    protected void initAfterCreate() {
        initViews();
        // The first load starts at page 1. A pull-to-refresh resets it to 1.
        page = 1;
        loadData(page);
    }

    /**
     * Must run before loadData, since it creates the requester and the adapter that the callbacks
     * use.
     */
    private void initViews() {
        requester = new FeedApi<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts from page 1; handleSuccess then clears the adapter before adding, so
                // earlier pages are dropped.
                page = 1;
                loadData(page);
            }
        });
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll so the idle check compares the final position, e.g. position
            // 19 with 20 items gives 19 + 1 == 20, meaning the bottom row is visible.
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //如果现在屏幕不再滑动，并且是最后的位置，那么就去请求下一页数据
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisiblePosition + 1 == adapter.getItemCount() &&
                        !noMoreData) {
                    // This is set before the request so further idle events cannot start another
                    // page while this one is in flight. handleSuccess sets it again from the page
                    // size; a failed later page clears it in onError.
                    noMoreData = true;
                    page++;
                    loadData(page);
                    LogUtil.logVerbose("onScrollStateChanged==》" , "到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        adapter = new HomeHotAdapter(getActivity(), dataList, handler);
        recyclerView.setAdapter(adapter);
    }

    /**
     * pageNumber is captured by the callback, so it can tell a first page from a later one even if
     * page changes meanwhile.
     */
    private void loadData(final int pageNumber) {
        requester.getRecommend(pageNumber, new ApiResultCallback() {
            @Override
            public void onSuccess(Object o) {
                HomeHotEntity responseValue= (HomeHotEntity) o;
                handleSuccess(responseValue);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the refresh spinner after either outcome; the null check covers a view
                // that was cleared before the answer came.
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int code) {
                if (pageNumber == 1) {//首页,那么就显示个加载失败界面,点击重试
                    loadingView.showError(code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData(page);
                        }
                    });
                } else {
                    // Undoes the scroll listener's increment and reopens paging, e.g. a failed
                    // page 3 leaves page at 2, and the next idle scroll at the bottom asks for
                    // page 3 again.
                    page--;
                    noMoreData = false;
                }
            }

            // ret 0 means success; any other value sets footer state 3 and shows the error screen
            // with that code, with a retry that reloads the current page.
            public void handleSuccess(final HomeHotEntity homeFeedEntity) {
                super.onSuccess(homeFeedEntity);
                try {
                    loadingView.hideStatus();
                    if (homeFeedEntity.getRet() == 0) {
                        // Item count of this page; it decides both the footer state and whether
                        // paging goes on.
                        int m = homeFeedEntity.getData().size();
                        if (pageNumber == 1) {
                            adapter.clear();
                            if (m == 0) {//首页，并且也没有数据
                                loadingView.showEmpty();
                            }
                        }
                        // Appends at the current end, which for page 1 is position 0 after the
                        // clear.
                        adapter.addItems(homeFeedEntity.getData(),adapter.getItemCount());
                        // Uses the same threshold of 5 as the check below, e.g. 4 items give
                        // footer state 2 and stop paging, 5 items give state 1 and keep it on.
                        updateLoadMoreState(homeFeedEntity.getData().size());
                        if (m < 5) {//已经是最后一页了
                            noMoreData = true;
                        } else {
                            noMoreData = false;
                        }
                    } else {
                        adapter.setLoadState(3);
                        loadingView.showError(homeFeedEntity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData(page);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception while applying the response is printed and ignored; if it
                    // comes before the page-size check, noMoreData keeps the value the scroll
                    // listener set.
                    e.printStackTrace();
                }
            }


        });
    }

    /**
     * 5 or more items set state 1, 0 to 4 set state 2, and a negative size sets nothing.
     */
    private void updateLoadMoreState(int size) {
        if (size >= 5) {
            adapter.setLoadState(1);
        } else if (size >= 0 && size < 5) {
            adapter.setLoadState(2);
        }
    }

    /**
     * When the list is far down, it first jumps to item 5 so the smooth scroll to the top animates
     * only a few rows, e.g. from item 40 it jumps to 5 and then glides to 0.
     */
    @Override
    public void onPreload() {
        if(recyclerView!=null){
            if(layoutManager.findFirstVisibleItemPosition()>5){
                recyclerView.scrollToPosition(5);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_homehot;
    }
}
