/*
 * Shows a paged list of wallet bill entries in a RecyclerView, requested through
 * WalletApi.getBillList with type 2. initAfterCreate sets up the list, sends the first request,
 * then adds the refresh and scroll listeners, and each of these calls loadData. The listeners and
 * the request callbacks share page and isLoading. Only one request runs at a time, and page moves
 * on only after a successful response that returns rows. The adapter receives the fragment's
 * Handler, and what 1103 on it calls loadData as well.
 */
package com.fentavex.net.forum.fragment.my;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseFragment;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.my.MyAssetBalanceEntity;
import com.fentavex.net.forum.fragment.adapter.RecordAdapter;
import com.fentavex.net.forum.fragment.pai.PaiFriendFragment;
import com.fentavex.net.forum.request.WalletApi;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;

/**
 * Paged record list. It differs from AssetBalanceListFragment only in the second argument to
 * getBillList, which is 2 here.
 */
public class AssetRecordListFragment extends BaseFragment {
    private static final String TAG = PaiFriendFragment.class.getSimpleName();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_asset_balance;
    }

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    private RecordAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Exists before initAfterCreate because it is a field initialiser, so it can be passed to the
     * adapter there. The fragment is reachable from it only through a WeakReference.
     */
    private FragmentRefHandler handler = new FragmentRefHandler(this);

    /**
     * Created lazily by loadData and reused for every following page.
     */
    WalletApi<MyAssetBalanceEntity> balanceRequest;

    /**
     * Page sent with the next request. It begins at 1, goes back to 1 on refresh, and is
     * incremented only when a response brings rows, so a failed or empty page is asked for again.
     */
    private int page = 1;
    /**
     * Read by the scroll listener before it loads the next page.
     */
    private boolean hasMore = true;
    /**
     * True from the moment loadData sends a request until that request's onAfter runs. loadData
     * and the refresh listener return early while it is true.
     */
    private boolean isLoading = false;

    @Override
    protected void initAfterCreate() {
        recyclerView = (RecyclerView) getContentView().findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) getContentView().findViewById(R.id.swiperefreshlayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        layoutManager = new LinearLayoutManager(context);
        adapter = new RecordAdapter(context, handler);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // First request, for page 1. The loading view stays over the list until onSuccess
        // dismisses it or a failure replaces it.
        loadData();
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        // Because listeners are added after the first request starts, any refresh or bottom scroll
        // during it meets isLoading and is ignored.
        initListeners();
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes back to page 1, which replaces the adapter data instead of
                // appending. One pulled while a page loads is dropped; that load's onAfter stops
                // the spinner.
                if (isLoading) {
                    return;
                }
                page = 1;
                loadData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // True when scrolling has stopped with the last adapter row visible. For example,
                // with 15 rows the last visible position must be 14, since 14 + 1 == 15.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    if (hasMore) {
                        // Set before loadData, so the footer changes even if loadData then returns
                        // because a request is in flight.
                        adapter.setFooterState(1103);
                        loadData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recorded on each scroll so the idle check reads the position after the last
                // movement.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Requests the current page of bill type 2. A non-zero ret or a request error shows the failed
     * view with a retry calling loadData, or footer state 1106 without a loading view. A
     * successful page with rows replaces or appends the adapter data.
     */
    private void loadData() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        if (balanceRequest == null) {
            balanceRequest = new WalletApi<>();
        }
        balanceRequest.getBillList(page, 2, new ApiResultCallback<MyAssetBalanceEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(MyAssetBalanceEntity model) {
                super.onSuccess(model);
                // A response that arrives with a non-zero ret is treated as a failure and leaves
                // page untouched, so retrying repeats the same page.
                if (model.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, model.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadData();
                            }
                        });
                    } else {
                        adapter.setFooterState(1106);
                    }
                    return;
                }

                if (loadingView != null) {
                    loadingView.dismissLoadingView();
                }
                // A null list and an empty list both count as no more rows.
                if (model.getData() != null && model.getData().size() > 0) {
                    // page has not been incremented yet, so it is still the page just fetched.
                    // Page 1 replaces the data, and any later page appends.
                    if (page == 1) {
                        adapter.setData(model.getData());
                    } else {
                        adapter.addData(model.getData());
                    }
                    adapter.setFooterState(1104);
                    // For example, a first load with rows moves page from 1 to 2, which the next
                    // bottom scroll requests.
                    page++;
                } else {
                    adapter.setFooterState(1105);
                    // The empty view is used only if the adapter is left with one row of view type
                    // 1203. An empty later page therefore keeps the loaded rows. The text says
                    // there are no records yet.
                    if (loadingView != null && adapter.getItemCount() == 1 && adapter.getItemViewType(0) == 1203) {
                        loadingView.showEmpty(R.mipmap.draft_empty, "还没有任何记录哦～", false);
                    }
                }

            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Frees the single-request lock set in loadData and stops a refresh spinner, even
                // one started while this request was pending.
                isLoading = false;
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int errCode) {

                if (loadingView != null) {
                    loadingView.showFailed(false, errCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadData();
                        }
                    });
                } else {
                    adapter.setFooterState(1106);
                }
            }
        });
    }

    // Receives messages from the adapter; 1103 reloads the list
    public class FragmentRefHandler extends Handler {

        private WeakReference<AssetRecordListFragment> fragmentRef;

        FragmentRefHandler(AssetRecordListFragment f) {
            this.fragmentRef = new WeakReference<>(f);
        }

        /**
         * loadData is invoked on the enclosing fragment directly. The weak reference is only
         * tested for being set, and other what values fall through unhandled.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (this.fragmentRef == null) {
                return;
            }
            switch (msg.what) {
                case 1103:
                    loadData();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the fragment's own handler field. The adapter still received the same handler at
        // construction.
        handler = null;
    }
}
