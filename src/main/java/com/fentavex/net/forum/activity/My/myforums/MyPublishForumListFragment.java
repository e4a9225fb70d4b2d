/*
 * Loads threads from getMyThreads page by page into a VirtualLayoutManager list, with
 * pull-to-refresh, bottom-scroll paging and retry from the loading view. Every request in loadData
 * is tagged with a sequence number, and each callback ignores its response unless it belongs to
 * the latest request, so an older page cannot land after a refresh. The loading flag blocks a
 * second bottom-scroll request while one is pending. Page 1 replaces the adapter contents, later
 * pages append, and the adapter's load state is set from whether the response held any entries.
 */
package com.fentavex.net.forum.activity.My.myforums;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.infoflow.EmptyInfoFlowAdapter;
import com.fentavex.net.forum.base.BaseFragment;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.fentavex.net.forum.request.UserApi;
import com.squareup.okhttp.Request;

public class MyPublishForumListFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_publis_forum_list;
    }


    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    Context context2;


    private boolean loading = false;
    /**
     * Incremented for each request; a callback whose captured seq differs from the current value
     * is stale and returns early.
     */
    private int requestSeq = 0;
    private EmptyInfoFlowAdapter adapter;
    private UserApi<ModuleDataEntity> dataRequest;
    private VirtualLayoutManager layoutManager;
    /**
     * Pages start at 1; a refresh resets to 1, and each bottom-scroll load adds one before
     * sending.
     */
    private int page = 1;

    @Override
    protected void initAfterCreate() {
        context2 = getContext();
        dataRequest = new UserApi<>();//请求
        swipeRefreshLayout.setColorSchemeResources(
                R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh does not check loading, so it can start while a next-page request is
                // pending; the new sequence number then makes that earlier response be ignored.
                page = 1;
                loadData();
            }
        });

        layoutManager = new VirtualLayoutManager(context);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new EmptyInfoFlowAdapter(context, recyclerView.getRecycledViewPool(), layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Example: with 20 items the last visible position must be 19; isLoadMore must
                // also allow it and no request may be running, so one scroll stop sends at most
                // one next-page request.
                if (RecyclerView.SCROLL_STATE_IDLE == newState
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()
                        && adapter.isLoadMore()
                        && !loading) {
                    loading = true;
                    page++;
                    adapter.setLoadState(1103);
                    loadData();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both retry paths reuse the current page; on the first screen that is page 1.
                loadingView.showLoading(false);
                loadData();
            }
        });
        loadingView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingView.showLoading(false);
                loadData();
            }
        });

        // page is 1 here, so the first response replaces the list and a failure fills the screen
        // with the failure view.
        loadingView.showLoading(false);
        loadData();
    }

    /**
     * 加载数据
     */
    public void loadData() {
        loading = true;
        final int seq = ++requestSeq;
        dataRequest.getMyThreads(page, new ApiResultCallback() {
            @Override
            public void onSuccess(Object Object) {
                // Example: a page-2 request gets seq 1, then a refresh sends seq 2; when seq 1's
                // result arrives it is dropped, so page-2 entries are not appended to the
                // refreshed list.
                if (seq != requestSeq) return;
                handleResult((ModuleDataEntity) Object);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

            }

            @Override
            public void onAfter() {
                super.onAfter();
                // A stale request returns before clearing loading and leaves that to the newest
                // request's onAfter.
                if (seq != requestSeq) return;
                try {
                    // The null check covers a callback that arrives after unbind has cleared the
                    // bound views.
                    if (swipeRefreshLayout != null) {
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                    loading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request call, Exception e, int id) {
                if (seq != requestSeq) return;
                try {
                    adapter.setLoadState(1106);
                    // Only a failed first page replaces the screen; for later pages the failure
                    // shows only through load state 1106, and the loaded items stay.
                    if (page == 1) loadingView.showFailed(id);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            public void handleResult(ModuleDataEntity rEntity) {
                super.onSuccess(rEntity);
                try {
                    int rCode = rEntity.getRet();
                    if (rCode == 0) {
                        if (loadingView.isShowing()) {
                            loadingView.dismissLoadingView();
                        }
                        // Load state 1104 is set when any of top, head or feed is non-null and
                        // non-empty, and 1105 when all three are missing or empty.
                        if ((rEntity.getData().getTop() != null && rEntity.getData().getTop().size() > 0) || (rEntity.getData().getHead() != null && rEntity.getData().getHead().size() > 0) || (rEntity.getData().getFeed() != null && rEntity.getData().getFeed().size() > 0)) {
                            adapter.setLoadState(1104);
                        } else {
                            adapter.setLoadState(1105);
                        }
                        // On page 1 the old modules are cleared before the new data is added, so a
                        // refresh replaces the list rather than appending to it.
                        if (page == 1) {
                            adapter.clearItems();
                            adapter.addModuleData(rEntity.getData());
                        } else {
                            adapter.addModuleData(rEntity.getData());
                        }
                    } else {
                        // For a non-zero ret, state 3 is set first; on later pages it is then
                        // overwritten by 1106, while on page 1 the failure view shows the ret
                        // code.
                        adapter.setLoadState(3);
                        if (page == 1) {
                            loadingView.showFailed(false, rEntity.getRet());
                        } else {
                            adapter.setLoadState(1106);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
