/*
 * Lists the user's own published posts page by page and inserts a locally built placeholder entry
 * at the top of page 1. Pull-to-refresh, the scroll listener, a handler message whose what is 1
 * (the handler is passed to the adapter) and the failure view's retry all call loadData, which
 * requests the current page. onPageLoaded advances page only when a page returned items. The
 * scroll listener checks the loading flag, which is set in onBefore and cleared when the response
 * or error arrives, and firstLoad limits the full-screen loading view to the first request.
 */
package com.fentavex.net.forum.activity.My.mypai;

import android.content.Context;
import android.content.res.Resources;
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
import com.fentavex.net.forum.activity.adapter.MyPaiListAdapter;
import com.fentavex.net.forum.base.BaseFragment;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.my.MyPublishPaiEntity;
import com.fentavex.net.forum.entity.my.PaiImageEntity;
import com.fentavex.net.forum.entity.my.ResultMyPublishPaiEntity;
import com.fentavex.net.forum.request.UserApi;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class MyPublishPaiFragment extends BaseFragment {
    Context mContext;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private MyPaiListAdapter adapter;
    private UserApi<ResultMyPublishPaiEntity> dataLoader;
    /**
     * Next page to request, starting at 1. onPageLoaded advances it after a non-empty page, and
     * refresh resets it to 1.
     */
    int page = 1;
    /**
     * Ensures the full-screen loading view is shown only for the very first request, not for
     * refreshes or later pages.
     */
    private boolean firstLoad = true;
    /**
     * Set in onBefore and cleared at the end of onSuccess or in onError. It keeps the scroll listener from
     * starting a duplicate request.
     */
    private boolean loading = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_publish_pai_list;
    }

    @Override
    protected void initAfterCreate() {
        ButterKnife.bind(getActivity());

        dataLoader = new UserApi<>();
        mContext = getContext();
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

        // The adapter receives the handler, so it can make the fragment reload the current page by
        // sending what == 1.
        adapter = new MyPaiListAdapter(context, handler);
        recyclerView.setAdapter(adapter);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll so the idle check can compare it with the item count.
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //判断当前是否滑动停止
                if (newState == RecyclerView.SCROLL_STATE_IDLE && ((lastVisiblePosition + 1) == adapter.getItemCount()) && !loading) {
                    adapter.setFooterState(1);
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
     * Any message whose what is 1 reloads the current page, and other messages are ignored.
     * Returning false lets the Handler's own handleMessage run as well.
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
        dataLoader.getMySides(page + "", "", new ApiResultCallback<ResultMyPublishPaiEntity>() {
            @Override
            public void onSuccess(ResultMyPublishPaiEntity entity) {
                super.onSuccess(entity);
                loadingView.dismissLoadingView();
                int ret = entity.getRet();
                if (ret == 0) {

                    // Counted before the placeholder is inserted, so the placeholder cannot make
                    // an empty first page look non-empty to onPageLoaded.
                    int mCount = entity.getData().size();//数据条数
                    if (page == 1) {
                        adapter.clearItems();

                        //列表首项插入占位数据
                        MyPublishPaiEntity mtwqe = new MyPublishPaiEntity();
                        // The placeholder has one image with the fixed url and 111 by 111 sizes,
                        // the current time in seconds as its dateline and empty content. It goes
                        // to index 0 of the response list before that list is added to the
                        // adapter.
                        List<PaiImageEntity> list = new ArrayList<>();
                        PaiImageEntity imgsl = new PaiImageEntity();
                        imgsl.setUrl("2131493615");
                        imgsl.setH("111");
                        imgsl.setW("111");
                        list.add(imgsl);
                        mtwqe.setImages(list);
                        mtwqe.setDateline(System.currentTimeMillis() / 1000 + "");
                        mtwqe.setContent("");
                        entity.getData().add(0, mtwqe);
                    }

                    // On page 1 this adds to the freshly cleared adapter; on later pages it
                    // appends.
                    adapter.addItems(entity.getData());
                    onPageLoaded(mCount);
                } else {
                    //标记加载失败
                    adapter.setFooterState(3);
                    // Only page 1 replaces the screen with the failure view; its retry click
                    // reloads the same page.
                    if (page == 1) {
                        loadingView.showFailed(false, ret);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadData();
                            }
                        });
                    }
                }
                // Cleared after the success and failure branches, so the scroll listener can
                // trigger the next load.
                loading = false;
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The flag is set only once the request starts, inside onBefore.
                loading = true;
                if (firstLoad) {
                    loadingView.showLoading(false);
                    firstLoad = false;
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // The flag is cleared first, so scrolling can retry even if showing the failure
                // throws.
                loading = false;
                try {
                    // The try only catches Resources.NotFoundException from the string lookup or
                    // the failure handling.
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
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
                } catch (Resources.NotFoundException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();

                try {
                    // The spinner is stopped in onAfter.
                    if (swipeRefreshLayout != null) {
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Example: page 2 returns 15 items, so page becomes 3 and the footer is set to 1. If it
     * returns 0 items, page stays 2 and the footer is set to 2.
     */
    private void onPageLoaded(int pageSize) {
        if (pageSize != 0) {
            page++;
            //标记加载状态为普通状态
            adapter.setFooterState(1);
        } else {
            //标记加载到底
            adapter.setFooterState(2);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the adapter from its bus before the fragment is torn down.
        adapter.unregisterBus();
        super.onDestroy();
    }

}
