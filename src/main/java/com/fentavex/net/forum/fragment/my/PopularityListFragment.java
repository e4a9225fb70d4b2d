/*
 * Shows one list type of a popularity ranking for a user. initViews reads list_type and uid from
 * the arguments, and loadData fetches rank rows page by page through UserApi.getUserHotList.
 * Pull-to-refresh, a scroll to the bottom, the adapter's reload listener and LoginEvent all call
 * back into loadData. Each successful response also keeps hot_king and the user_send entry, which
 * are posted on the event bus as a PopularityHeaderEvent. Whether this instance posts depends on
 * its list type, the refreshed flag and the list type of the last PopularityTabEvent. The fragment
 * registers on the bus in initViews and unregisters in onDestroy.
 */
package com.fentavex.net.forum.fragment.my;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseFragment;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.event.LoginEvent;
import com.fentavex.net.forum.event.gift.PopularityTabEvent;
import com.fentavex.net.forum.event.gift.PopularityHeaderEvent;
import com.fentavex.net.forum.entity.gift.GiftHotListEntity;
import com.fentavex.net.forum.entity.gift.HotListEntity;
import com.fentavex.net.forum.fragment.adapter.GiftListAdapter;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.UserManager;
import com.squareup.okhttp.Request;

/**
 * 人气榜列表
 *
 * @Package com.fentavex.net.forum.fragment.my
 */
public class PopularityListFragment extends BaseFragment {


    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.srf_refresh)
    SwipeRefreshLayout srf_refresh;

    /**
     * Page last requested. The scroll listener increments it before loading, and a later page that
     * comes back without data decrements it again.
     */
    private int page = 1;
    /**
     * Set true as soon as a scroll load starts, so another idle-at-bottom event cannot start a
     * second one. The response then sets it from the row count, true below 10.
     */
    private boolean noMore = false;

    private LinearLayoutManager layoutManager;

    private GiftListAdapter adapter;

    private UserApi<HotListEntity> hotListRequest;
    /**
     * Header data from the latest successful response. onEvent(PopularityTabEvent) reposts it, and
     * posts nothing while it is still null.
     */
    private GiftHotListEntity hotList;
    private String hotKing;

    /**
     * Read from the list_type argument and compared against the list type carried by
     * PopularityTabEvent.
     */
    private int listType;
    private int userId;

    /**
     * Becomes true after the first LoginEvent. From then on, header posting follows
     * eventListType instead of list type 0.
     */
    private boolean refreshed;
    /**
     * List type from the most recent PopularityTabEvent, and 0 until one arrives.
     */
    private int eventListType;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gift_week_list;
    }

    @Override
    protected void initAfterCreate() {
        initViews();
        loadData();
        initListeners();
    }

    private void initViews() {
        // The isRegistered check keeps a repeated call from registering the same instance twice.
        if (!MyApplication.getBus().isRegistered(this))
            MyApplication.getBus().register(this);
        srf_refresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        adapter = new GiftListAdapter(context);

        layoutManager = new LinearLayoutManager(context);
        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(adapter);
        hotListRequest = new UserApi<>();

        Bundle bundle = getArguments();
        // getArguments must not be null. A missing list_type or uid reads as 0.
        listType = bundle.getInt("list_type");
        userId = bundle.getInt("uid");

        // Stays visible until the first response dismisses it or replaces it with an empty or
        // failed state.
        loadingView.showLoading(false);
    }

    private void initListeners() {
        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 1 without resetting noMore. The response sets noMore
                // from the returned row count.
                page = 1;
                loadData();
            }
        });


        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Fires once scrolling stops with the last adapter row visible. For example, 11
                // rows need last visible position 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    if (!noMore) {
                        // noMore and page change before the request goes out. A response without
                        // data on a later page rolls both back.
                        noMore = true;
                        page++;
                        loadData();
                        LogUtil.logVerbose("onScrollStateChanged==》", "到底啦");
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

            }
        });

        adapter.setOnReloadListener(new GiftListAdapter.OnReloadListener() {
            @Override
            public void onReload() {
                // Repeats the current page, because page is left unchanged.
                loadData();
            }
        });

    }

    private void loadData() {
        // No in-flight flag is kept. Each response reads page when it arrives, and that value
        // decides whether rows replace or append.
        hotListRequest.getUserHotList(listType, userId, page, new ApiResultCallback<HotListEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(HotListEntity model) {
                super.onSuccess(model);
                // The spinner stops on every successful response, even one with a non-zero ret.
                srf_refresh.setRefreshing(false);
                // Any exception thrown while reading or applying the response is printed and
                // otherwise ignored, leaving the list in whatever state it reached.
                try {
                    if (model.getRet() == 0 && model.getData() != null) {
                        loadingView.dismissLoadingView();
                        if (page == 1) {
                            // An empty first page shows the empty state. A later page is appended
                            // as returned, and a short page ends paging below.
                            if (model.getData().getRank() != null && model.getData().getRank().size() > 0) {
                                adapter.setData(model.getData().getRank());
                            } else {
                                showEmpty();
                            }
                        } else {
                            adapter.addData(model.getData().getRank());
                        }
                        int size = model.getData().getRank().size();
                        // For example, 10 rows give footer state 4 and keep paging on, while 7
                        // rows give footer state 2 and set noMore.
                        updateFooter(size);

                        if (size < 10)
                            noMore = true;
                        else
                            noMore = false;

                        // Stored even when this instance does not post, so a later matching
                        // PopularityTabEvent can post it from memory.
                        hotKing = model.getData().getHot_king();
                        hotList = model.getData().getUser_send();


                        // Before any LoginEvent, only list type 0 posts the header. Afterwards,
                        // only the list whose type matches the last PopularityTabEvent code posts it.
                        if (!refreshed) {
                            if (listType == 0) {
                                MyApplication.getBus().post(new PopularityHeaderEvent(hotList.getRank(), hotList.getAvatar(), hotList.getHot(), hotList.getIs_vip(), hotKing));
                            }
                        } else if (eventListType == listType) {
                            MyApplication.getBus().post(new PopularityHeaderEvent(hotList.getRank(), hotList.getAvatar(), hotList.getHot(), hotList.getIs_vip(), hotKing));
                        }

                    } else if (page == 1) {
                        // A non-zero ret or null data on page 1 shows the empty state. On a later
                        // page, page and noMore are rolled back so the next bottom scroll asks for
                        // the same page.
                        showEmpty();
                    } else {
                        page--;
                        noMore = false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errCode) {
                super.onError(request, e, errCode);
                srf_refresh.setRefreshing(false);
                loadingView.showFailed(errCode);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retrying from the failed view restarts at page 1, whichever page failed.
                        page = 1;
                        loadData();
                    }
                });
            }
        });
    }

    private void showEmpty() {
        // The empty text depends on whether uid equals UserManager's uid. The loading view's
        // background is then set to white.
        if (userId == UserManager.getInstance().getUid())
            loadingView.showEmpty(false, context.getResources().getString(R.string.text_popularity));
        else
            loadingView.showEmpty(false, context.getResources().getString(R.string.text_other_popularity));

        loadingView.setBackgroundColor(context.getResources().getColor(R.color.white));
    }

    // Footer state depends on whether a full page of 10 items came back
    private void updateFooter(int size) {
        if (size >= 10) {
            adapter.setFooterState(4);
        } else if (size >= 0 && size < 10) {
            adapter.setFooterState(2);
        }
    }


    public void onEvent(PopularityTabEvent holder) {
        // The type is recorded even when it does not match this list, so later responses compare
        // against the latest one.
        eventListType = holder.getListType();
        if (hotList != null && holder.getListType() == listType) {
            MyApplication.getBus().post(new PopularityHeaderEvent(hotList.getRank(), hotList.getAvatar(), hotList.getHot(), hotList.getIs_vip(), hotKing));
        }
    }

    public void onEvent(LoginEvent action) {
        // Every registered instance reloads page 1. From then on, each posts its header only when
        // its type matches eventListType.
        refreshed = true;
        page = 1;
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initViews, so the bus stops delivering events to this
        // destroyed fragment.
        MyApplication.getBus().unregister(this);
    }
}
