/*
 * Lists users fetched with getFriends(1, page), paged in the same way as the fans list, and also
 * subscribes to the application bus while it lives. Registration happens in initViews before any
 * view setup and is undone in onDestroy. Between the two, onEvent can start a load at any time,
 * sharing page and loading with the swipe and scroll listeners. It has no first-load flag, so
 * onBefore shows no full-screen loading view. After any reply, the swipe indicator is cleared only
 * when it is spinning.
 */
package com.fentavex.net.forum.activity.My.myFriends;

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
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.activity.adapter.FriendsAdapter;
import com.fentavex.net.forum.base.BaseFragment;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.ResultFriendsEntity;
import com.fentavex.net.forum.payload.BakNameChangedEvent;
import com.fentavex.net.forum.util.LogUtil;
import com.squareup.okhttp.Request;

/**
 * Paged list of followed users. Paging, footer and retry rules match MyFansFragment. Any
 * BakNameChangedEvent on the bus reloads page 1.
 */
public class MyFollowsFragment extends BaseFragment {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout ;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView ;

    private UserApi<ResultFriendsEntity> loader ;// api加载器

    private FriendsAdapter adapter ;

    /**
     * Shared by the swipe, scroll, Handler and bus paths; each one resets it or leaves it before
     * calling loadFriends.
     */
    private int page = 1;
    private boolean loading = false ; // 避免重复加载

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_follows ;
    }

    @Override
    protected void initAfterCreate() {
        initViews();
        loadFriends();
    }

    private void initViews() {
        // 订阅观察者
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }

        loader = new UserApi<>();
        // 设置下拉刷新进度条的颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);

        // 下拉刷新时重新加载第一页
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the page is reset; loading is recomputed from the size of the reply.
                page = 1 ;
                loadFriends();
            }
        });

        adapter = new FriendsAdapter(getContext(), handler);
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                // Runs when scrolling settles with the last position visible. For example, 21
                // items with last visible position 20 gives 21 == 21, so page 2 becomes 3 and a
                // load starts.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && !loading) {
                    loading = true;
                    page = page + 1;
                    loadFriends();
                    LogUtil.logVerbose("onScrollStateChanged==》", "到底啦");
                }
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                // Kept current on each scroll event for the idle check.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadFriends() {
        // The first argument is 1 here where the fans list passes 0; page is read at call time, so
        // the latest value is sent.
        loader.getFriends(1, page, new ApiResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleSuccess((ResultFriendsEntity) obj);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errCode) {
                try {
                    // Footer state 3 on any failure; the full-screen failed view and its retry
                    // click are set only for page 1.
                    adapter.setFooterState(3);
                    if (page == 1) {
                        loadingView.showFailed(false, errCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadFriends();
                            }
                        });
                    }
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            public void handleSuccess(ResultFriendsEntity result) {
                super.onSuccess(result);
                try {
                    loadingView.dismissLoadingView();
                    if (result.getRet() == 0) {
                        int size = result.getData().size();
                        // Page 1 clears the adapter first, so a refresh or bus event replaces the
                        // list; an empty page 1 also shows the empty view.
                        if (page == 1) {
                            adapter.clearData();

                            if (size == 0) {
                                loadingView.showEmpty(R.mipmap.icon_empty, "去关注些大神吧");
                            }
                        }

                        adapter.addData(result.getData());
                        updateFooter(result.getData().size());

                        // Fewer than 10 entries means the scroll listener stops asking for pages
                        // until a reload returns 10 or more.
                        if (size < 10) {
                            loading = true;
                        } else {
                            loading = false;
                        }
                    } else {
                        adapter.setFooterState(3);
                        if (page == 1) {
                            loadingView.showFailed(false, result.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadFriends();
                                }
                            });
                        }
                    }
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Footer state 1 for a full page of 10 or more, 2 for 0 to 9.
     */
    private void updateFooter(int size) {
        if (size >= 10) {
            adapter.setFooterState(1);
        } else if (size >= 0 && size < 10) {
            adapter.setFooterState(2);
        }
    }

    /**
     * Handed to the adapter. what == 1 reloads the current page, and returning false lets the
     * Handler's default handling run too.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                loadFriends();
            }
            return false;
        }
    });

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews, so the bus stops delivering events after the
        // fragment is destroyed.
        MyApplication.getBus().unregister(this);
    }

    /**
     * Any exception from starting the load is printed and swallowed here, so it does not propagate
     * back to the bus.
     */
    public void onEvent(BakNameChangedEvent payload) {
        try {
            page = 1;
            loadFriends();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
