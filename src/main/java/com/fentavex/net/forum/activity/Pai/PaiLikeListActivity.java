/*
 * Shows a paged list of users who liked an item, fetched from the post API or from the forum API
 * depending on the launch extras. loadData requests the current page, and showLoading and
 * hideLoading bracket each request, toggling canLoadMore. handleResult sends responses to
 * handleFirstPage until a first non-empty page arrives, then to handleMorePage. Loads start from
 * pull-to-refresh, from scrolling to the end, from the handler's reload message and from the
 * failure view's retry. The activity also listens on the app bus to update a row's follow state.
 */
package com.fentavex.net.forum.activity.Pai;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Pai.adapter.PaiParticipateAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.base.HttpManager;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.pai.PaiParticipateActivityEntity;
import com.fentavex.net.forum.event.LikeListFollowEvent;
import com.fentavex.net.forum.request.PaiApi;
import com.fentavex.net.forum.request.ThreadApi;
import com.squareup.okhttp.Request;

import java.util.List;

public class PaiLikeListActivity extends BaseActivity {
    /**
     * LIST_TYPE picks the source: TYPE_PAI, the default, or TYPE_FORUM. TARGET_ID, stored under
     * the key side_id, is the id of the item whose list is shown.
     */
    public static final String LIST_TYPE = "list_type";
    public static final String TARGET_ID = "side_id";
    public static final int TYPE_PAI = 1;
    public static final int TYPE_FORUM = 2;
    /**
     * The message what value the handler reacts to. The handler is passed to the adapter in
     * initView, so this is the value a reload request must carry.
     */
    public static final int FootView_GET_DATA_AGAIN = 1204;
    /**
     * Tag for the like-user request; onDestroy cancels requests under it.
     */
    private static String TAG = "com.fentavex.net.forum.activity.Pai.PaiLikeListActivity";
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.recyclerView_participate_list)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout_participate_list)
    SwipeRefreshLayout swiperefreshlayout;
    /**
     * True until a first page with at least one row is handled. It selects the full-screen loading
     * and failure views over the footer, and routes results to handleFirstPage.
     */
    private boolean isFirstLoad = true;
    /**
     * Next page to request, starting at 1. It advances only after a page of 10 or more rows, so a
     * short or failed page is requested again on the next load rather than skipped.
     */
    private int page = 1;
    private LinearLayoutManager layoutManager;
    private int listType;
    private String targetId;
    private PaiApi<PaiParticipateActivityEntity> participateRequest;
    private ThreadApi<PaiParticipateActivityEntity> forumParticipateRequest;
    private List<PaiParticipateActivityEntity.DataEntity> dataList;
    private PaiParticipateAdapter adapter;
    /**
     * False while a request is in flight, so the scroll listener cannot start a second load of the
     * same page.
     */
    private boolean canLoadMore = true;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reloads the current page and puts the footer back in state 5, the state the scroll
            // listener also requires.
            if (msg.what == FootView_GET_DATA_AGAIN) {
                loadData();
                adapter.setFooterState(5);
            }
        }
    };

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_participate_list);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // Registered here and unregistered in onDestroy; onEvent receives bus events in between.
        MyApplication.getBus().register(this);
        // Any value other than TYPE_FORUM, including a missing extra, gives TYPE_PAI.
        if (getIntent().getIntExtra(LIST_TYPE, TYPE_PAI) == TYPE_FORUM)
            listType = TYPE_FORUM;
        else listType = TYPE_PAI;
        targetId = getIntent().getStringExtra(TARGET_ID);
        participateRequest = new PaiApi<>();
        forumParticipateRequest = new ThreadApi<>();
        initView();
        loadData();
    }

    private void initView() {
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PaiParticipateAdapter(this, handler, 21);
        recyclerView.setAdapter(adapter);
        initListener();
    }

    private void initListener() {
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1. Once rows have loaded isFirstLoad is false, so
                // handleMorePage clears the list before adding; before that handleFirstPage takes
                // the result.
                adapter.setFooterState(5);
                page = 1;
                loadData();
            }
        });
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    // findLastVisibleItemPosition counts partly visible rows. For example, with
                    // getItemCount 11 the load starts when position 10 is on screen and scrolling
                    // has stopped, provided the footer is in state 5 and no request is running.
                    int lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    // load the next page once the list stops at its footer
                    if (lastCompletelyVisibleItemPosition + 1 == adapter.getItemCount() && newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getFooterState() == 5 && canLoadMore) {
                        loadData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Requests page from the source chosen by listType. Both branches have identical callbacks:
     * success goes to handleResult, errors to showError, and onBefore and onAfter bracket the
     * request.
     */
    private void loadData() {
        if (listType == TYPE_PAI)
            participateRequest.getLikeUserList(targetId, page + "", TAG, new ApiResultCallback<PaiParticipateActivityEntity>() {
                @Override
                public void onSuccess(PaiParticipateActivityEntity paiParticipateActivityEntity) {
                    super.onSuccess(paiParticipateActivityEntity);
                    handleResult(paiParticipateActivityEntity);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoading();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoading();
                }

                @Override
                public void onError(Request call, Exception e, int id) {
                    super.onError(call, e, id);
                    showError(id);
                }
            });
        else
            forumParticipateRequest.getForumRecommendResult(Integer.parseInt(targetId), page, new ApiResultCallback<PaiParticipateActivityEntity>() {
                @Override
                public void onSuccess(PaiParticipateActivityEntity paiParticipateActivityEntity) {
                    super.onSuccess(paiParticipateActivityEntity);
                    handleResult(paiParticipateActivityEntity);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoading();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoading();
                }

                @Override
                public void onError(Request call, Exception e, int id) {
                    super.onError(call, e, id);
                    showError(id);
                }
            });
    }

    /**
     * Runs before each request. The full-screen loading view appears only while isFirstLoad is
     * true; later loads show only the footer or the refresh spinner.
     */
    private void showLoading() {
        canLoadMore = false;
        if (isFirstLoad) {
            mLoadingView.showLoading(false);
        }
    }

    /**
     * Runs after each request, whether it succeeded or failed. It re-enables scroll loading and
     * stops the pull-to-refresh spinner.
     */
    private void hideLoading() {
        try {
            canLoadMore = true;
            if (swiperefreshlayout.isRefreshing()) {
                swiperefreshlayout.setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before a first page has loaded, the full-screen failure view offers a retry that shows
     * loading again and reloads. Either way the footer ends in state 8.
     */
    private void showError(int id) {
        try {
            if (isFirstLoad) {
                mLoadingView.showFailed(id);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLoadingView.showDefaultLoading();
                        loadData();
                    }
                });
            } else {
                adapter.setFooterState(8);
            }
            adapter.setFooterState(8);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The branch depends only on isFirstLoad, never on the page number.
     */
    private void handleResult(PaiParticipateActivityEntity paiParticipateActivityEntity) {
        if (isFirstLoad) {
            handleFirstPage(paiParticipateActivityEntity);
        } else {
            handleMorePage(paiParticipateActivityEntity);
        }
    }

    private void handleFirstPage(PaiParticipateActivityEntity paiParticipateActivityEntity) {
        // Cleared only once a first page of rows arrives, so an error or empty first response
        // keeps later results in handleFirstPage.
        if (paiParticipateActivityEntity.getRet() == 0) {
            if (paiParticipateActivityEntity.getData() == null || paiParticipateActivityEntity.getData().size() == 0) {
                mLoadingView.showEmpty();
            } else {
                mLoadingView.dismissLoadingView();
                isFirstLoad = false;
                dataList = paiParticipateActivityEntity.getData();
                adapter.addData(dataList);
                // Ten rows count as a full page. For example, 10 rows on page 1 move page to 2 and
                // set footer 5, so scrolling can fetch more; 6 rows keep page at 1 and set footer
                // 7.
                if (paiParticipateActivityEntity.getData().size() >= 10) {
                    page++;
                    adapter.setFooterState(5);
                } else {
                    adapter.setFooterState(7);
                }
            }
        } else {
            // A non-zero ret is shown as the failure code, and isFirstLoad stays true. The retry
            // calls loadData directly.
            mLoadingView.showFailed(paiParticipateActivityEntity.getRet());
            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        }
    }

    private void handleMorePage(PaiParticipateActivityEntity paiParticipateActivityEntity) {
        // A non-zero ret leaves page and the existing rows unchanged and only sets footer state 8.
        if (paiParticipateActivityEntity.getRet() != 0) {
            adapter.setFooterState(8);
            return;
        }
        // page is 1 here only after a refresh reset it, so the old rows are replaced rather than
        // appended to.
        if (page == 1) {
            adapter.clear();
            adapter.addData(paiParticipateActivityEntity.getData());
        } else {
            adapter.addData(paiParticipateActivityEntity.getData());
        }
        // A null or short page sets footer 7 and keeps page, which blocks scroll loads because
        // they need state 5. A full page advances page and leaves the footer unchanged.
        if (paiParticipateActivityEntity.getData() == null || paiParticipateActivityEntity.getData().size() < 10) {
            adapter.setFooterState(7);
        } else {
            page++;
        }
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged TAG and drops any queued reload message, so a pending
        // FootView_GET_DATA_AGAIN cannot call loadData after destruction.
        HttpManager.cancelTag(TAG);
        handler.removeMessages(FootView_GET_DATA_AGAIN);
        MyApplication.getBus().unregister(this);
    }

    /**
     * Bus subscriber, registered in initViews and unregistered in onDestroy. A LikeListFollowEvent that does not
     * come from the like list is ignored.
     */
    public void onEvent(LikeListFollowEvent likeListFollowEvent) {
        if (likeListFollowEvent.isFromZanActive()) {
            // position and followType come from the event unchanged and are handed to the adapter
            // for that row.
            int position = likeListFollowEvent.getPosition();
            int followType = likeListFollowEvent.getFollowType();
            adapter.updateFollowState(position, followType);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
