/*
 * Shows a paged list of forum threads in a RecyclerView with pull-to-refresh, and loads the next
 * page when scrolling stops at the end. loadData wires the views and loads page 1. Swipe,
 * scroll-to-bottom, bus events, a handler message and retry taps all call loadList, which shares
 * the page, typeId and loading fields. Each response either replaces the list (page 1, with topped
 * threads) or appends to it, then sets the footer state and hasMorePages and posts sort data on
 * the bus. A page of fewer than 20 threads counts as the last. Bus registration starts in
 * initAfterCreate and ends in onDestroy.
 */
package com.fentavex.net.forum.activity.Forum;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.LazyLoadFragment;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.activity.Forum.adapter.ForumThreadListAdapter;
import com.fentavex.net.forum.entity.forum.ForumListActivityEntity;
import com.fentavex.net.forum.model.state.PublishButtonVisibilityEvent;
import com.fentavex.net.forum.model.state.ForumSortState;
import com.fentavex.net.forum.model.state.ThemeTypeIdHolder;
import com.fentavex.net.forum.model.state.ForumListLoadFinishedEvent;
import com.fentavex.net.forum.model.state.ForumPlateRefreshEvent;
import com.fentavex.net.forum.request.ThreadApi;
import com.fentavex.net.forum.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ForumListHotFragment extends LazyLoadFragment {
    /**
     * Argument key for the starting typeId; -1 is kept when the argument is absent.
     */
    public static final String TYPE_ID = "typeid";
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private ForumThreadListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ThreadApi<ForumListActivityEntity> dataLoader;
    /**
     * 1-based page of the current request; refresh and type changes reset it to 1, and only the
     * scroll listener increments it.
     */
    private int page = 1;
    private int typeId = -1;
    private String forumId = null;
    protected int filter = 0;
    protected int orderType = 1;
    private int scope = 0;
    private String sortOrder;
    /**
     * True from the start of a request until onAfter, so the scroll listener cannot start a second
     * page load while one is running.
     */
    private boolean listLoading = false;
    /**
     * Set from each successful response; it stays false after a page of fewer than 20 threads
     * until a later response brings 20 or more.
     */
    private boolean hasMorePages = true;

    /**
     * The adapter receives this list in initViews.
     */
    private List<ForumListActivityEntity.DataEntity.ThreadEntity> threads = new ArrayList<>();
    private List<ForumListActivityEntity.DataEntity.ForumEntity> forums = new ArrayList<>();
    /**
     * A message whose what is 1 reloads the current page with the current filters; the adapter is
     * given this handler.
     */
    private Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                loadList(page, typeId, forumId, filter, orderType, scope, sortOrder);
            }
        }
    };

    @Override
    protected void initAfterCreate() {
        // Every page hears a type picked before its tab is first shown, and starts with the
        // screen's type.
        typeId = getArguments().getInt(TYPE_ID, typeId);
        MyApplication.getBus().register(this);
    }

    @Override
    public void loadData() {
        forumId = getArguments().getString("fid");
        // initViews must run before loadList, because loadList uses dataLoader and its callbacks
        // use the adapter.
        ButterKnife.bind(getActivity());
        initViews();
        loadingView.showLoading(false);
        loadList(page, typeId, forumId, filter, orderType, scope, sortOrder);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        dataLoader = new ThreadApi<>();
        swiperefreshlayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, so handleEntity clears the adapter before adding the
                // new rows.
                page = 1;
                loadList(page, typeId, forumId, filter, orderType, scope, sortOrder);
            }
        });

        //recyclerView布局管理器
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setNestedScrollingEnabled(false);
        //recyclerView添加监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Stored on every scroll so onScrollStateChanged can tell whether the last item is
                // showing when scrolling stops.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
                PublishButtonVisibilityEvent publishButtonVisibilityEvent = new PublishButtonVisibilityEvent();
                // Any vertical movement posts index 0; a scroll with dy == 0 posts the
                // PublishButtonVisibilityEvent unchanged.
                if (dy != 0) {
                    publishButtonVisibilityEvent.setShow(0);
                }
                MyApplication.getBus().post(publishButtonVisibilityEvent);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Example: with 21 adapter items, stopping while position 20 is visible, with no
                // load running and more pages left, sets footer state 1 and requests the next
                // page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()
                        && !listLoading && hasMorePages) {
                    adapter.setFooterState(1);
                    page++;
                    loadList(page, typeId, forumId, filter, orderType, scope, sortOrder);
                    LogUtil.logVerbose("onScrollStateChanged==》", "到底啦");
                }
                // Every stop of scrolling posts show 1, pairing with the 0 posted while the list
                // moves.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    PublishButtonVisibilityEvent publishButtonVisibilityEvent = new PublishButtonVisibilityEvent();
                    publishButtonVisibilityEvent.setShow(1);
                    MyApplication.getBus().post(publishButtonVisibilityEvent);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        adapter = new ForumThreadListAdapter(getActivity(), threads, loadHandler, 2);
        recyclerView.setAdapter(adapter);
    }

    //加载主题
    private void loadList(final int page, int typeId, final String fid, final int recommend, final int orderType, final int scope, final String sortOrder) {
        // The request reads the field this.page, while the callbacks below compare the page
        // parameter; every caller passes the field, so the two agree.
        listLoading = true;
        dataLoader.loadFilteredThreads(this.page, typeId, fid, 0, recommend, orderType, scope, sortOrder, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleEntity((ForumListActivityEntity) response);

            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs after success and after error alike, which lets the next scroll start a
                // load again.
                listLoading = false;
                // The forum's page stops its own spinner too.
                MyApplication.getBus().post(new ForumListLoadFinishedEvent());
                try {
                    // The view field can be null once the bindings are cleared, hence the null
                    // check.
                    if (null != swiperefreshlayout && swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errCode) {
                try {
                    // A failed first page swaps the list for the failure view with tap-to-retry; a
                    // failed later page only sets footer state 3 and keeps the rows already shown.
                    if (page == 1) {
                        loadingView.showFailed(false, errCode);

                        //设置出错后单击事件
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingView.showLoading(false);
                                // The retry reads the page and typeId fields at tap time, so it
                                // picks up any type chosen in the meantime.
                                loadList(ForumListHotFragment.this.page, ForumListHotFragment.this.typeId, fid, recommend, orderType, scope, sortOrder);
                            }
                        });
                    } else
                        adapter.setFooterState(3);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            public void handleEntity(ForumListActivityEntity entity) {
                super.onSuccess(entity);
                try {
                    loadingView.dismissLoadingView();
                    if (entity.getRet() == 0) {
                        // Every successful response posts its sort data on the bus under the key
                        // is_sort.
                        ForumSortState fss = new ForumSortState();
                        fss.setSortKey("is_sort");
                        fss.setSortName(entity.getData().getType());
                        fss.setMaxCount(entity.getData().getIs_sort());
                        MyApplication.getBus().post(fss);

                        // Only page 1 clears the list and adds the topped threads up to their
                        // limit; later pages append.
                        if (page == 1) {
                            adapter.clearData();
                            adapter.addTopData(entity.getData().getTopped(), entity.getData().getTop_limit());
                        }
                        List<ForumListActivityEntity.DataEntity.ThreadEntity> threads = entity.getData().getThread();
                        if (threads == null) {
                            threads = new ArrayList<>();
                        }
                        int size = 0;
                        try {
                            size = threads.size();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        adapter.addData(entity.getData().getThread());
                        // Example: 20 threads leave paging on with footer state 1, while 7 threads
                        // set footer state 2 and stop scroll loads; a missing thread list counts
                        // as 0.
                        hasMorePages = size >= 20;
                        if (size >= 0 && size < 20)
                            adapter.setFooterState(2);
                        else
                            adapter.setFooterState(1);
                    } else {
                        // A nonzero ret sets the footer to failed; on page 1 the full view also
                        // shows the ret code with a retry.
                        adapter.setFooterState(3);
                        if (page == 1) {
                            loadingView.showFailed(entity.getRet());

                            //设置出错后单击事件
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingView.showLoading(false);
                                    loadList(ForumListHotFragment.this.page, ForumListHotFragment.this.typeId, fid, recommend, orderType, scope, sortOrder);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forumlist_latest_publish;
    }

    @Override
    public void onPreload() {
        if (recyclerView == null)
            return;
        // When the list is far down, it jumps to position 20 first so the smooth scroll back to
        // the top stays short.
        int top = layoutManager.findFirstVisibleItemPosition();
        if (top > 20)
            recyclerView.scrollToPosition(20);
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * A pull on the forum's page reloads the page shown, from page 1.
     */
    public void onEvent(ForumPlateRefreshEvent forumPlateRefreshEvent) {
        // Only the fragment the user can see reloads, so hidden tabs do not all fetch again.
        if (getUserVisibleHint()) {
            page = 1;
            loadList(page, typeId, forumId, filter, orderType, scope, sortOrder);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initAfterCreate, so the bus stops delivering events to
        // this fragment.
        MyApplication.getBus().unregister(this);
    }

    /**
     * Choosing a label restarts at page 1 with its code as typeId; a page not loaded yet keeps it
     * for its first load.
     */
    public void onEvent(ThemeTypeIdHolder lh) {
        page = 1;
        typeId = lh.getTypeId();
        if (dataLoader != null)
            loadList(page, typeId, forumId, filter, orderType, scope, sortOrder);
    }

}
