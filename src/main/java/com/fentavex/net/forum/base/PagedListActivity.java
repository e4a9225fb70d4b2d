package com.fentavex.net.forum.base;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.BaseResultEntity;
import com.squareup.okhttp.Request;

/**
 * A screen with a pulled-to-refresh list that loads page after page when scrolled to its end. A
 * failed first page covers the screen with a retry; a failed later page goes to onPageFailed.
 */
public abstract class PagedListActivity<E extends BaseResultEntity> extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;
    /**
     * The page asked for next, 1 for the first.
     */
    protected int page = 1;
    private boolean hasMore = true;
    private boolean loading = false;

    protected abstract void requestPage(int page, ApiResultCallback<E> callback);

    /**
     * Shows a page the server answered with ret 0; the first page replaces what is shown. Returns
     * whether more pages may follow.
     */
    protected abstract boolean showPage(E entity, boolean firstPage);

    protected void onPageFailed() {
    }

    /**
     * A handler for the adapter's footer, whose retry sends what: the page is asked for again.
     */
    protected Handler reloadHandler(final int what) {
        return new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == what) {
                    loadPage();
                }
                return true;
            }
        });
    }

    /**
     * Sets up the list with a vertical layout and adapter, and loads the first page.
     */
    protected void setUpList(SwipeRefreshLayout refreshLayout, RecyclerView list, final RecyclerView.Adapter adapter) {
        this.refreshLayout = refreshLayout;
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadPage();
            }
        });
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore && !loading
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    loadPage();
                }
            }
        });
        loadingView.showLoading();
        loadPage();
    }

    protected void loadPage() {
        final boolean firstPage = page == 1;
        requestPage(page, new ApiResultCallback<E>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                loading = true;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loading = false;
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                pageFailed(firstPage, code);
            }

            @Override
            public void onSuccess(E entity) {
                if (entity.getRet() != 0) {
                    pageFailed(firstPage, entity.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                hasMore = showPage(entity, firstPage);
                if (hasMore) {
                    page++;
                }
            }
        });
    }

    private void pageFailed(boolean firstPage, int code) {
        if (!firstPage) {
            onPageFailed();
            return;
        }
        loadingView.showFailed(code);
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading();
                loadPage();
            }
        });
    }
}
