/*
 * Lists threads for one sort order from ThreadApi.getHotThreads, fetching a page at a time and
 * adding the next one when scrolling stops on the final item. Three fields tie the scroll
 * listener, the request callback and the refresh paths together: page, loading and noMorePages.
 * loadPage sets loading; the callback clears it, steps page back on failure and sets noMorePages
 * from how many items came back. While the fragment is on the application bus, a
 * SortTabRefreshEvent for its sort key, or a what-1 message to the handler passed to the adapter,
 * reloads from page 1.
 */
package com.fentavex.net.forum.fragment.forum;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.LazyLoadFragment;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.forum.ResultForumPlateEntity;
import com.fentavex.net.forum.fragment.adapter.ForumHomePlateAdapter;
import com.fentavex.net.forum.model.state.SortTabRefreshEvent;
import com.fentavex.net.forum.request.ThreadApi;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.squareup.okhttp.Request;

//最新回复
public class ForumLatestReplyFragment extends LazyLoadFragment {
    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    private ForumHomePlateAdapter plateAdapter;
    private LinearLayoutManager layoutManager;
    private ThreadApi<ResultForumPlateEntity> plateLoader;
    /**
     * Given to the adapter; once the default dispatch has run, a message with what 1 sets page
     * back to 1 and reloads.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                page = 1;
                loadPage();
            }
        }
    };
    /**
     * Page most recently requested, from 1 up; both failure paths decrement it so the next scroll
     * repeats that page.
     */
    private int page = 1;
    /**
     * Raised in loadPage and lowered in the callback, so at most one scroll-triggered request runs
     * at a time.
     */
    private boolean loading;
    /**
     * Starts false; set true when a page brings fewer than 10 items, which halts scroll loading
     * until a reload gets a full page.
     */
    private boolean noMorePages;
    /**
     * Sort key passed with every request and checked against incoming SortTabRefreshEvent keys;
     * "hits" when the argument is empty or not given.
     */
    private String selectOrder;

    @Override
    protected void initAfterCreate() {
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        if (getArguments() != null) {
            selectOrder = getArguments().getString("SELECT_ORDER");
        }
        if (StringUtils.isEmpty(selectOrder)) selectOrder = "hits";
        plateLoader = new ThreadApi<>();
        setupRecyclerView();
        loadPage();
        addScrollListener();
    }

    private void setupRecyclerView() {
        plateAdapter = new ForumHomePlateAdapter(getActivity(), handler);
        rv_content.setAdapter(plateAdapter);
        layoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        rv_content.setLayoutManager(layoutManager);
        rv_content.setItemAnimator(new DefaultItemAnimator());
        rv_content.setNestedScrollingEnabled(false);
    }

    private void addScrollListener() {
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadingView.dismiss();
                    LogUtil.logVerbose("ForumFragment", "hideSearchBarScrollStateChanged");
                }
                // Requests another page only when scrolling is idle, the final item is visible, no
                // load is running and more pages may exist; e.g. an item count of 31 needs
                // lastVisiblePosition 30.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition + 1) == plateAdapter.getItemCount()
                        && !loading && !noMorePages) {
                    page += 1;
                    loadPage();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    private void loadPage() {
        loading = true;
        plateLoader.getHotThreads(page, selectOrder, new ApiResultCallback() {

            @Override
            public void onSuccess(Object object) {
                onPlateResult((ResultForumPlateEntity) object);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    plateAdapter.setFooterState(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int responseCode) {
                loading = false;
                // Takes back the scroll listener's increment so the same page is tried again; page
                // 1 is left as it is.
                if (page > 1) {
                    page -= 1;
                }
                try {
                    String message = getString(R.string.http_request_failed);
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    plateAdapter.setFooterState(3);
                    loadingView.dismiss();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            public void onPlateResult(ResultForumPlateEntity response) {
                super.onSuccess(response);
                loading = false;
                try {
                    // A nonzero ret is handled like a network failure: page is stepped back and
                    // footer state 3 is shown.
                    if (response.getRet() == 0) {
                        int pageSize = response.getData().size();
                        // Set from the size before any data changes: 10 items keeps loading on, 8
                        // turns it off.
                        noMorePages = pageSize < 10;
                        // Page-1 results replace the list, and later pages are appended after what
                        // is already shown.
                        if (page == 1) {
                            plateAdapter.clearData();
                        }
                        plateAdapter.addData(response.getData());
                        updateLoadState(pageSize);
                        if (loadingView != null && loadingView.isShowing())
                            loadingView.dismiss();
                    } else {
                        if (page > 1) {
                            page -= 1;
                        }
                        plateAdapter.setFooterState(3);
                        loadingView.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Whether rv_content can scroll further up (direction -1); false when it is null or the check
     * throws.
     */
    public boolean canScrollUp() {
        try {
            if (rv_content != null)
                return rv_content.canScrollVertically(-1);
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Only events whose sort key matches selectOrder count. Without scroll-to-top, page 1 is
     * reloaded right away; with it, the list jumps to the top, and 1000 ms later the adapter is
     * reset and page 1 reloaded.
     */
    public void onEvent(SortTabRefreshEvent filter) {
        if (selectOrder.equals(filter.getSortKey())) {
            if (!filter.isScrollToTop()) {
                page = 1;
                loadPage();
            } else {
                if (rv_content != null) {
                    //如果当前位置大于20项，先跳到第20项再回到顶部
                    if (layoutManager.findFirstVisibleItemPosition() > 20)
                        rv_content.scrollToPosition(20);
                    rv_content.scrollToPosition(0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            plateAdapter.reset();
                            loadPage();
                        }
                    }, 1000);

                }
            }
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_content;
    }

    //根据本页条数设置底部加载状态
    private void updateLoadState(int size) {
        if (10 <= size) {
            plateAdapter.setFooterState(4);
        } else if (size < 10 && size >= 0) {
            plateAdapter.setFooterState(2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
}
