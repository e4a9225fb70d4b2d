/*
 * Lists the posts the user has replied to, page by page, in a vertical RecyclerView.
 * Pull-to-refresh, the scroll listener, handler messages whose what is 1 and the failure view's
 * retry all call loadData for the current page, and onPageLoaded advances page only after a
 * non-empty page. Scroll loads are blocked by isLoadingMore and by footer state 2, so once an
 * empty page marks the end, no further scroll load starts until a later load sets another footer
 * state. An empty first page shows the empty view.
 */
package com.fentavex.net.forum.activity.My.mypai;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.adapter.MyPaiReplyAdapter;
import com.fentavex.net.forum.base.BaseFragment;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.my.ResultMyReplyPaiEntity;
import com.fentavex.net.forum.request.UserApi;
import com.squareup.okhttp.Request;

public class MyReplyPaiFragment extends BaseFragment {
    Context mContext;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private MyPaiReplyAdapter adapter;
    private UserApi<ResultMyReplyPaiEntity> dataLoader;
    /**
     * Next page to request. Refresh resets it to 1, and onPageLoaded advances it only after a
     * non-empty page.
     */
    int page = 1;
    private boolean firstLoad = true;
    /**
     * Set while a scroll-triggered page request is pending.
     */
    private boolean isLoadingMore = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_reply_pai_list;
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
                        page = 1;
                        loadData();
                    }
                });

        mContext = getContext();
        adapter = new MyPaiReplyAdapter(mContext, handler);
        recyclerView.setAdapter(adapter);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //判断当前是否滑动停止
                if (newState == RecyclerView.SCROLL_STATE_IDLE && ((lastVisiblePosition + 1) == adapter.getItemCount()) && adapter.getFooterState() != 2 && !isLoadingMore) {
                    adapter.setFooterState(1);
                    isLoadingMore = true;
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        loadData();
    }

    /**
     * Any message whose what is 1 reloads the current page, and returning false lets the Handler's
     * own handleMessage run too.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                loadData();
            }
            return false;
        }
    });

    private void loadData() {
        dataLoader.getMySideReplies(page + "", new ApiResultCallback<ResultMyReplyPaiEntity>() {
            @Override
            public void onSuccess(ResultMyReplyPaiEntity entity) {
                super.onSuccess(entity);
                // Cleared before the response is processed, so an exception further down cannot
                // keep scroll loading blocked.
                isLoadingMore = false;
                try {
                    loadingView.dismissLoadingView();
                    int ret = entity.getRet();
                    if (ret == 0) {
                        int size = entity.getData().size();
                        if (page == 1) {
                            adapter.clearItems();
                            // An empty first page shows the empty view. The empty list is still
                            // added, and onPageLoaded(0) then sets footer state 2.
                            if (size == 0) {
                                loadingView.showEmpty(R.mipmap.icon_empty, "空空如也，暂时还没有回复哦~");
                            }
                        }

                        adapter.addItems(entity.getData());
                        onPageLoaded(size);
                        // There is no onAfter override here, so each success and error path stops
                        // the spinner itself.
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        //标记加载失败
                        adapter.setFooterState(3);
                        if (page == 1) {
                            loadingView.showFailed(false, ret);
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadData();
                                }
                            });
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Only the first request shows the full-screen loading view; refreshes and later
                // pages do not.
                if (firstLoad) {
                    loadingView.showLoading();
                    firstLoad = false;
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                isLoadingMore = false;
                try {
                    // Every transport error shows a toast. The full-screen failure view with a
                    // retry appears only for page 1.
                    Toast.makeText(mContext, getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                    //标记加载失败
                    adapter.setFooterState(3);
                    if (page == 1) {
                        //数据加载失败
                        loadingView.showFailed(false, errorCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadData();
                            }
                        });
                    }
                    //停止下拉动画
                    if (swipeRefreshLayout != null) {
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }


    /**
     * size() is never negative, so one of the two branches always runs. Example: page 3 returns 8
     * items, so page becomes 4 with footer 1; 0 items keeps page 3 and sets footer 2, which stops
     * scroll loads.
     */
    private void onPageLoaded(int pageSize) {
        if (pageSize > 0) {
            page++;
            //标记加载状态为普通状态
            adapter.setFooterState(1);
        } else if (pageSize == 0) {
            //标记加载到底
            adapter.setFooterState(2);
        }
    }


}
