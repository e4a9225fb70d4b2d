/*
 * Shows a paged list of users fetched with getFriends(0, page), with pull-to-refresh and
 * load-on-scroll. Every load goes through loadFriends. The swipe listener resets page to 1, the
 * scroll listener increments it, and the adapter's Handler message reloads it unchanged. The
 * shared page and loading fields tie these paths together. A success on page 1 replaces the list
 * and later pages append. A page with fewer than 10 entries leaves loading true, so scrolling
 * stops asking for more until a refresh returns a full page.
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
import butterknife.ButterKnife;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.activity.adapter.FriendsAdapter;
import com.fentavex.net.forum.base.BaseFragment;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.ResultFriendsEntity;
import com.fentavex.net.forum.util.LogUtil;
import com.squareup.okhttp.Request;

public class MyFansFragment extends BaseFragment {
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created in initViews; every load uses this one instance.
     */
    private UserApi<ResultFriendsEntity> loader;

    /**
     * One-based page sent with each request. Page 1 also decides whether the list is cleared and
     * whether the full-screen empty or failed view is used.
     */
    private int page = 1;
    private FriendsAdapter adapter;
    /**
     * Guards the scroll trigger. It is set true when a next-page request starts and left true
     * after a short page; while it is true, reaching the bottom requests nothing.
     */
    private boolean loading = false;
    /**
     * Lets onBefore show the full-screen loading view for the first request only.
     */
    private boolean firstLoad = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_fans;
    }

    @Override
    protected void initAfterCreate() {
        initViews();
        loadFriends();
    }

    private void initViews() {
        ButterKnife.bind(getActivity());

        loader = new UserApi<>();
        // 设置下拉刷新进度条的颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);

        // 下拉刷新时重新加载第一页
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the page is reset; loading keeps its value until the response sets it from
                // the result size.
                page = 1;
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
                // Fires once scrolling stops with the last adapter position in view: with 11
                // items, last visible position 10 gives 10 + 1 == 11.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && loading == false) {
                    loading = true;
                    page = page + 1;
                    loadFriends();
                    LogUtil.logVerbose("onScrollStateChanged==》", "到底啦");
                }
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                // Recorded on every scroll so the idle check uses the latest position.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadFriends() {
        loader.getFriends(0, page, new ApiResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleSuccess((ResultFriendsEntity)obj);
            }

            public void handleSuccess(ResultFriendsEntity result) {
                super.onSuccess(result);
                try {
                    loadingView.dismissLoadingView();
                    if (result.getRet() == 0) {
                        int size = result.getData().size();
                        // A page-1 success replaces the list rather than appending, which is what
                        // makes pull-to-refresh start over.
                        if (page == 1) {
                            adapter.clearData();

                            if (size == 0) {
                                loadingView.showEmpty(R.mipmap.icon_empty, "多发点自拍，粉丝就会多多哒~");
                            }
                        }
                        adapter.addData(result.getData());
                        updateFooter(result.getData().size());

                        // 10 is treated as a full page. 10 entries re-enable scroll loading, while
                        // 7 entries on page 3 set loading true, so page 4 is not requested until a
                        // refresh returns 10 or more.
                        if (size < 10) {
                            loading = true;
                        } else {
                            loading = false;
                        }
                    } else {
                        // A non-zero ret sets footer state 3. Only page 1 switches to the
                        // full-screen failed view, whose click handler reloads the current page.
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
                    swipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The flag is cleared after its first use, so refreshes and later pages do not
                // cover the list with the loading view.
                if (firstLoad) {
                    loadingView.showLoading(false);
                    firstLoad = false;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // Network failure follows the non-zero ret path, except that the swipe indicator is
            // cleared only when it exists and is spinning.
            @Override
            public void onError(Request request, Exception e, int errCode) {
                try {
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
        });
    }

    /**
     * Maps the number of returned entries to a footer state: 10 or more gives 1, and 0 to 9 gives
     * 2.
     */
    private void updateFooter(int size) {
        if (size >= 10) {
            adapter.setFooterState(1);
        } else if (size >= 0 && size < 10) {
            adapter.setFooterState(2);
        }
    }

    /**
     * Passed to the adapter. A message with what == 1 reloads the current page without resetting
     * it, and returning false lets the Handler's own handleMessage run as well.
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
}
