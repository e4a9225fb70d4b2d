/*
 * Loads a server list page by page into a RecyclerView under a SwipeRefreshLayout, leaving the
 * request, the row binding and the footer drawing to subclasses. initAfterCreate wires the views
 * and asks for the first page. A pull to refresh resets page to 1, and scrolling to a stop on the
 * last row asks for the next page. A handler message or a tap on the failed view retries the
 * current page. Every path goes through loadPage, whose callback shares page, hasMore and loading
 * with the scroll listener; page advances only after a non-empty reply, so a failure is retried at
 * the same page.
 */
package com.fentavex.net.forum.base;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.BaseResultEntity;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * A pulled-to-refresh list that loads page after page when scrolled to its end, for adapters
 * whose last row is a footer with the states 1103 loading, 1104 more, 1105 no more and 1106
 * failed (its retry sends a message to the handler given to the adapter).
 */
public abstract class PagedListFragment<E extends BaseResultEntity, I> extends BaseFragment {

    protected SwipeRefreshLayout refreshLayout;
    protected RecyclerView listView;
    private LinearLayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    /**
     * Next page to ask for; showFailure and the first-page checks in onSuccess read it to tell the
     * first page from later ones.
     */
    protected int page = 1;
    /**
     * Set from each successful reply; once a page comes back empty, scrolling stops asking until a
     * refresh or retry brings rows again.
     */
    private boolean hasMore = true;
    /**
     * True from the request until the callback's onAfter, so that a scroll that stops during a
     * request starts no second one.
     */
    private boolean loading = false;

    /**
     * Any message, whatever its what, reloads the current page; subclasses hand this handler to
     * the adapter for the footer's retry.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadPage();
        }
    };

    protected abstract RecyclerView.Adapter createAdapter();

    protected abstract void requestPage(int page, ApiResultCallback<E> callback);

    /**
     * May return null; onSuccess then treats the page as empty.
     */
    protected abstract List<I> getItems(E entity);

    /**
     * Shows the rows of a page (never null): the first page replaces the rows shown, a later one
     * is appended.
     */
    protected abstract void showItems(List<I> items, boolean firstPage);

    protected abstract void setFooterState(int state);

    @Override
    public int getLayoutId() {
        // The layout must hold the recyclerView and swiperefreshlayout ids that initAfterCreate
        // looks up.
        return R.layout.fragment_my_asset_balance;
    }

    @Override
    protected void initAfterCreate() {
        listView = (RecyclerView) getContentView().findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) getContentView().findViewById(R.id.swiperefreshlayout);
        layoutManager = new LinearLayoutManager(context);
        adapter = createAdapter();
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to the first page, so the reply replaces the shown rows instead of being
                // appended.
                page = 1;
                loadPage();
            }
        });
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires only when the last visible row is the last adapter row, e.g. 10 rows plus
                // the footer: position 10 + 1 == 11.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore && !loading
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    setFooterState(1103);
                    loadPage();
                }
            }
        });
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading(false);
                loadPage();
            }
        });
        loadingView.showLoading(false);
        loadPage();
    }

    protected void loadPage() {
        loading = true;
        requestPage(page, new ApiResultCallback<E>() {
            @Override
            public void onAfter() {
                super.onAfter();
                loading = false;
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                showFailure(code);
            }

            @Override
            public void onSuccess(E entity) {
                super.onSuccess(entity);
                // A nonzero ret counts as a failure even though the request itself went through.
                if (entity.getRet() != 0) {
                    showFailure(entity.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                List<I> items = getItems(entity);
                if (items == null) {
                    items = new ArrayList<>();
                }
                // Example: page 1 with 10 rows shows them, sets the more footer and moves page to
                // 2; if page 2 then returns none, no rows are added, the footer reads no more and
                // page stays at 2.
                hasMore = items.size() > 0;
                // An empty first page is still passed on so that rows left from before a refresh
                // are cleared.
                if (hasMore || page == 1) {
                    showItems(items, page == 1);
                }
                if (!hasMore && page == 1) {
                    loadingView.showEmpty(R.mipmap.draft_empty, "还没有任何记录哦～", false);
                }
                setFooterState(hasMore ? 1104 : 1105);
                if (hasMore) {
                    page++;
                }
            }
        });
    }

    /**
     * A failed first page replaces the list with the retry view; a later page shows the footer's
     * retry.
     */
    private void showFailure(int code) {
        if (page == 1) {
            loadingView.showFailed(false, code);
        } else {
            setFooterState(1106);
        }
    }
}
