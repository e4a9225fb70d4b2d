/*
 * Shows the user's replied threads as a paged list of module data in a RecyclerView driven by a
 * VirtualLayoutManager. initAfterCreate wires pull-to-refresh, a scroll listener and the loading
 * view's retry clicks, and each of them ends in loadData, which requests the shared page number.
 * loadData increments requestSeq and captures that value, so only the latest request may change
 * the adapter, the loading view, the refresh spinner or the loading flag, and answers to
 * superseded requests are dropped. Page 1 replaces the list and later pages append to it.
 */
package com.fentavex.net.forum.activity.My.myforums;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.infoflow.EmptyInfoFlowAdapter;
import com.fentavex.net.forum.base.BaseFragment;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.fentavex.net.forum.request.UserApi;
import com.squareup.okhttp.Request;

public class MyReplyForumListFragment extends BaseFragment {
    Context mContext;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private VirtualLayoutManager layoutManager;
    private EmptyInfoFlowAdapter adapter;
    private UserApi<ModuleDataEntity> dataLoader;
    /**
     * Checked by the scroll listener so it does not start another page while one is pending; only
     * the onAfter of the latest request clears it.
     */
    private boolean loading = false;
    /**
     * 1-based page to request. Pull-to-refresh resets it to 1 and the scroll listener increments
     * it before loading more; nothing here decrements it after a failure.
     */
    private int page=1;
    /**
     * Incremented by every loadData call. Example: refresh issues seq 4 while the page 3 request
     * (seq 3) is still pending; when seq 3 returns, 3 != 4, so its items are not appended to the
     * refreshed list.
     */
    private int requestSeq = 0;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_reply_forum_list;
    }

    @Override
    protected void initAfterCreate() {
        ButterKnife.bind(getActivity());
        dataLoader = new UserApi<>();

        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Resetting page before loading makes the success branch clear the adapter
                        // instead of appending.
                        page=1;
                        loadData();
                    }
                });
        mContext =getContext();
        layoutManager =new VirtualLayoutManager(context);
        // Lets the layout manager hand its children back to the recycled view pool when the
        // RecyclerView is detached.
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same recycled view pool and layout manager that the RecyclerView
        // uses.
        adapter = new EmptyInfoFlowAdapter(context, recyclerView.getRecycledViewPool(), layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //滑动停止且到达底部时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        layoutManager.findLastVisibleItemPosition()+1==adapter.getItemCount() &&
                        adapter.isLoadMore() && !loading) {
                    loading=true;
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

        // Both the failure view and the empty view retry the current page and show the loading
        // view while it runs.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // The first load requests page 1 behind the full-screen loading view.
        loadingView.showLoading(false);
        loadData();
    }

    /**
     * Requests the current page from getMyReplyThreads. Page 1 replaces the adapter contents and later pages
     * are appended. loading is cleared in onAfter, not in this method.
     */
    public void loadData(){
        loading=true;
        final int seq = ++requestSeq;

        dataLoader.getMyReplyThreads(page, new ApiResultCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity entity) {
                super.onSuccess(entity);
                // Drops the response when a newer loadData call has already been made.
                if (seq != requestSeq) {
                    return;
                }

                try {

                    // A ret of 0 takes the data path; any other value is handled as a server-side
                    // failure.
                    if (entity.getRet() == 0) {
                        if (loadingView.isShowing()) {
                            loadingView.dismissLoadingView();
                        }

                        // The load state depends on whether any of the top, head or feed lists has
                        // items; a null list and an empty list count the same.
                        if ((entity.getData().getTop() != null && entity.getData().getTop().size() > 0) ||
                                ((entity.getData().getHead() != null && entity.getData().getHead().size() > 0)) ||
                                ((entity.getData().getFeed() != null && entity.getData().getFeed().size() > 0))
                                ) {
                            adapter.setLoadState(1104);
                        } else {
                            adapter.setLoadState(1105);
                        }

                        if (page == 1) {
                            adapter.clearItems();
                            adapter.addModuleData(entity.getData());
                        } else {
                            adapter.addModuleData(entity.getData());
                        }
                    } else {
                        // Sets state 3 first. Page 1 then shows the full-screen failure with the
                        // ret code, and later pages overwrite the state with 1106.
                        adapter.setLoadState(3);
                        if(page==1){
                            loadingView.showFailed(false,entity.getRet());
                        }else {
                            adapter.setLoadState(1106);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Only the latest request stops the spinner and clears loading, so a stale request
                // that finishes cannot unlock the scroll listener while the newer one is still
                // running.
                if (seq != requestSeq) {
                    return;
                }
                try {
                    // The view may already be unbound by the time the callback runs, so the
                    // reference is null-checked.
                    if(swipeRefreshLayout!=null){
                        if(swipeRefreshLayout.isRefreshing()){
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    loading=false;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                if (seq != requestSeq) {
                    return;
                }
                try {
                    // A transport error sets state 1106 for every page and shows the full-screen
                    // failure only for page 1.
                    adapter.setLoadState(1106);
                    if (page == 1) {
                        loadingView.showFailed(errorCode);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
