/*
 * Shows a paged list of wallet bill entries in a RecyclerView, fetched through
 * WalletApi.getBillList with type 1. initAfterCreate wires up the list, starts the first load,
 * then attaches the pull-to-refresh and scroll listeners, and every one of these paths ends in
 * loadData. The page counter and the isLoading flag are shared by the listeners and the request
 * callbacks. isLoading allows one request at a time, and page advances only after a successful,
 * non-empty response. The adapter is given the fragment's Handler, and a message with what 1103 on
 * that Handler also calls loadData.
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
 * Paged balance list. It differs from AssetRecordListFragment only in the second argument to
 * getBillList, which is 1 here.
 */
public class AssetBalanceListFragment extends BaseFragment {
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
     * Built during field initialisation, before initAfterCreate runs, so it already exists when
     * the adapter is constructed. It holds the fragment only through a WeakReference.
     */
    private FragmentRefHandler handler = new FragmentRefHandler(this);

    /**
     * Created on the first call to loadData and reused for every later page.
     */
    WalletApi<MyAssetBalanceEntity> balanceRequest;

    /**
     * Next page to request. It starts at 1, is reset to 1 by pull-to-refresh, and is incremented
     * only after a page returns at least one row, so an empty or failed page is requested again
     * the next time.
     */
    private int page = 1;
    /**
     * Checked by the scroll listener before it asks for another page.
     */
    private boolean hasMore = true;
    /**
     * Set when loadData sends a request and cleared in that request's onAfter. While it is set,
     * loadData and the refresh listener both return at once.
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
        // Requests page 1. The loading view then covers the list until onSuccess dismisses it or a
        // failure replaces it.
        loadData();
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        // Listeners are attached after the first request starts, so a refresh or scroll during
        // that request finds isLoading set and does nothing.
        initListeners();
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, and page 1 results replace the current data. One
                // pulled while a page loads is dropped; that load's onAfter stops the spinner.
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
                // lastVisiblePosition + 1 equals getItemCount only when the final adapter row is
                // on screen after scrolling stops. For example, with 21 rows, last visible
                // position 20 gives 21 == 21.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    if (hasMore) {
                        // The footer state is set before loadData, so it changes even when
                        // loadData returns early because a request is already running.
                        adapter.setFooterState(1103);
                        loadData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Refreshed on every scroll callback, so the idle check uses the position from the
                // latest movement.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Requests the current page of bill type 1. A non-zero ret or an error shows the failed view
     * with a retry that calls loadData again, or sets footer state 1106 when there is no loading
     * view. A success with rows replaces or appends them.
     */
    private void loadData() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        if (balanceRequest == null) {
            balanceRequest = new WalletApi<>();
        }
        balanceRequest.getBillList(page, 1, new ApiResultCallback<MyAssetBalanceEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(MyAssetBalanceEntity model) {
                super.onSuccess(model);
                // The response arrived but carries a non-zero ret. It is handled like a failed
                // request and leaves page unchanged, so a retry asks for the same page.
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
                // Null data and an empty list are both treated as the end of the list.
                if (model.getData() != null && model.getData().size() > 0) {
                    // page still holds the number just requested, because it is only incremented
                    // below. Page 1, from a first load or a refresh, therefore replaces the
                    // adapter contents.
                    if (page == 1) {
                        adapter.setData(model.getData());
                    } else {
                        adapter.addData(model.getData());
                    }
                    adapter.setFooterState(1104);
                    // For example, once page 2 arrives with rows, page becomes 3 and the next
                    // scroll to the bottom requests page 3.
                    page++;
                } else {
                    adapter.setFooterState(1105);
                    // The empty view appears only when the adapter holds a single row of view type
                    // 1203, so an empty later page keeps the rows already shown. The text says
                    // there are no records yet.
                    if (loadingView != null && adapter.getItemCount() == 1 && adapter.getItemViewType(0) == 1203) {
                        loadingView.showEmpty(R.mipmap.draft_empty, "还没有任何记录哦～", false);
                    }
                }

            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Releases the one-request lock taken in loadData and stops any refresh spinner,
                // including one pulled while this request was running.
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

        private WeakReference<AssetBalanceListFragment> fragmentRef;

        FragmentRefHandler(AssetBalanceListFragment f) {
            this.fragmentRef = new WeakReference<>(f);
        }

        /**
         * loadData is called on the enclosing fragment directly. The weak reference is only
         * checked for being set, and any what value other than 1103 is ignored.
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
        // Drops the fragment's own reference to the handler. The adapter was given the same
        // handler when it was built.
        handler = null;
    }
}
