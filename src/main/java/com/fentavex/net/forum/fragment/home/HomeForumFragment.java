/*
 * Shows one home column as a paged feed with a forum header above it, loading from the network by
 * column id and falling back to a per-column cache. loadData reads the column id, builds the
 * views, shows any cached copy at once and requests page 1. Pull-to-refresh, onPreload and
 * onReload reset page and cursor and request page 1 again, and an idle scroll with the last item
 * visible requests the next page. requestPage's callback fills the adapter, updates the header and
 * forumId, keeps the returned cursor for the next request, and on failure either shows the cache
 * or steps page back.
 */
package com.fentavex.net.forum.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Forum.ForumPlateActivity;
import com.fentavex.net.forum.activity.home.infoflow.InfoFlowAdapter;
import com.fentavex.net.forum.base.RetainLazyFragment;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.infoflowmodule.HomeColumnForumExt;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.fentavex.net.forum.request.FeedApi;
import com.fentavex.net.forum.util.ACache;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.wedgit.behavior.CommonBehavior;
import com.fentavex.net.forum.wedgit.SpaceItemDecoration;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields bound by id are set when the view is bound and cleared on unbind, so they are only usable
 * between those two points.
 */
public class HomeForumFragment extends RetainLazyFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_top_forum)
    RelativeLayout rl_top_forum;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.img_forum)
    SimpleDraweeView img_forum;
    @BindView(R.id.tv_forum_name)
    TextView tv_forum_name;
    @BindView(R.id.tv_describe)
    TextView tv_describe;
    private VirtualLayoutManager layoutManager;
    private InfoFlowAdapter feedAdapter;
    private FeedApi<ModuleDataEntity> feedLoader;
    /**
     * firstScroll lets the first idle scroll dismiss the loading view once. loadingMore blocks a
     * second next-page request until onAfter clears it.
     */
    private boolean firstScroll = true;
    private boolean loadingMore = false;
    /**
     * page counts from 1 and is the page sent with each request. cursor is 0 for the first page
     * and otherwise the value from the last successful response.
     */
    private int page = 1, cursor = 0;
    private CommonBehavior behavior;
    /**
     * forumId stays -1 until a response or the cache supplies forum info, and the header click
     * does nothing until then.
     */
    private int columnId, forumId = -1;
    public String cacheKey = null;
    private ACache cacheManager;
    /**
     * Holds the last object read from the cache, which showCachedData renders.
     */
    private ModuleDataEntity.DataEntity cachedData;

    /**
     * The column id travels in the arguments under "col_id", which Android restores when it
     * recreates the fragment.
     */
    public static HomeForumFragment newInstance(int columId) {
        Bundle bundle = new Bundle();
        bundle.putInt("col_id", columId);
        HomeForumFragment fragment = new HomeForumFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void loadData() {
        // Without arguments, columnId stays 0.
        if (getArguments() != null) {
            columnId = getArguments().getInt("col_id");
        }
        // Built after columnId is known, so each column keeps its own cache entry; for example,
        // column 7 uses "forum_cache_key7".
        cacheKey = "forum_cache_key" + columnId;
        loadingView.showLoading(false);
        feedLoader = new FeedApi<>();
        cacheManager = ACache.get(context);
        // The views and the adapter must exist before showCachedData fills them.
        initViews();
        // A cached entry of another type makes the cast throw, and it is then treated as no cache.
        try {
            cachedData = (ModuleDataEntity.DataEntity) cacheManager.getAsObject(cacheKey);
        } catch (ClassCastException e) {
            cachedData=null;
            e.printStackTrace();
        }

        // With a cache, the list appears at once and the spinner runs while fresh data is fetched;
        // the request below runs in both cases.
        if (cachedData != null) {
            swipeRefreshLayout.setRefreshing(true);
            showCachedData();
        }
        requestPage(page);
    }

    private void initViews() {
        // Attaches the header behaviour with these scroll and animation settings; onPreload and
        // onReload call its show() to bring the header back.
        behavior = CommonBehavior.from(rl_top_forum)
                .setMinScrollY(80)
                .setScrollYDistance(100)
                .setDuration(400)
                .setInterpolator(new android.support.v4.view.animation.LinearOutSlowInInterpolator());
        layoutManager = new VirtualLayoutManager(context);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter shares the RecyclerView's view pool and layout manager.
        feedAdapter = new InfoFlowAdapter(context, recyclerView.getRecycledViewPool(), layoutManager);
        recyclerView.setAdapter(feedAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(context, 70.0F));
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Resets to the first page and redraws from the cache before asking the network, so a
            // failed refresh still leaves the cached list on screen.
            @Override
            public void onRefresh() {
                page = 1;
                cursor = 0;
                cachedData = (ModuleDataEntity.DataEntity) cacheManager.getAsObject(cacheKey);
                if (cachedData != null) {
                    showCachedData();
                }
                requestPage(page);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i1) {
                // Keeps the last visible index for the idle check in onScrollStateChanged.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Pull-to-refresh works only while the first item is fully visible, so a downward
                // drag in the middle of the list scrolls instead of refreshing.
                swipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // State 0 is the idle scroll state; the first time the list comes to rest, the
                // loading view is dismissed.
                if (firstScroll && newState == 0) {
                    loadingView.dismissLoadingView();
                    firstScroll = false;
                    LogUtil.logVerbose("ForumFragment", "hideSearchBarScrollStateChanged");
                }
                // Loads the next page when the list rests with its last item visible; for example,
                // with 25 items and last visible index 24, 24 + 1 == 25.
                if (newState == 0 && !loadingMore && lastVisiblePosition + 1 == feedAdapter.getItemCount()) {
                    loadingMore = true;
                    page++;
                    requestPage(page);
                    // Sets the footer state for a pending page; updateFooter or the error branch
                    // replaces it once the response arrives.
                    feedAdapter.setLoadState(1103);
                }

            }
        });
        rl_top_forum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the forum plate only after forumId has been set from forum info, passing
                // the id as the string extra "fid".
                if (forumId != -1) {
                    Intent intent = new Intent(context, ForumPlateActivity.class);
                    intent.putExtra("fid", String.valueOf(forumId));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The request sends the fields page and cursor; pageNum selects the error branch and, while
     * page still equals it, lets a failed later page step page back.
     */
    private void requestPage(final int pageNum) {
        // The page field is sent here rather than pageNum, together with the current cursor.
        feedLoader.loadTabCursor(columnId, page, cursor, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleSuccess((ModuleDataEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Clears loadingMore so another page may be requested, and stops a spinner started
                // by a refresh or by cached data. The null check covers a swipeRefreshLayout
                // already cleared by unbind.
                loadingMore = false;
                try {
                    if (null != swipeRefreshLayout && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int retCode) {
                try {
                    // When the first page fails, the cache is shown if one exists; otherwise the
                    // failed view offers a retry that requests the current page again.
                    if (pageNum == 1) {
                        cachedData = (ModuleDataEntity.DataEntity)
                                cacheManager.getAsObject(cacheKey);
                        if (cachedData == null) {
                            loadingView.showFailed(false, retCode);
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingView.showLoading(false);
                                    requestPage(page);
                                }
                            });
                        } else{
                            showCachedData();
                        }
                    } else {
                        // Steps back only if no other request has moved page in the meantime. For
                        // example, a failed page 3 sets page to 2, so the next scroll asks for 3
                        // again, while a refresh that reset page to 1 is left alone.
                        if (page == pageNum) {
                            page--;
                        }
                        feedAdapter.setLoadState(1106);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            public void handleSuccess(ModuleDataEntity moduleDataEntity) {
                super.onSuccess(moduleDataEntity);
                try {
                    // Only ret 0 with data counts as success; anything else takes the else branch
                    // below.
                    if (moduleDataEntity.getRet() == 0 && moduleDataEntity.getData() != null) {
                        List<ModuleItemEntity> feed = moduleDataEntity.getData().getFeed();
                        HomeColumnForumExt forumInfo = moduleDataEntity.getData().getExt().getForumInfo();
                        // A first page replaces the list. It is cached only when it has feed items
                        // or forum info, so an empty answer never overwrites a usable cache entry.
                        if (page == 1) {
                            feedAdapter.clearItems();
                            if ((feed == null || feed.size() == 0) && forumInfo == null) {
                                loadingView.showEmpty(false);
                            }else{
                                cacheManager.put(cacheKey, moduleDataEntity.getData());
                            }
                        }
                        // Forum info fills the header and sets forumId, which enables the header
                        // click.
                        if (forumInfo != null) {
                            tv_forum_name.setText(forumInfo.getFname());
                            tv_describe.setText(forumInfo.getDescrip());
                            if (!StringUtils.isEmpty(forumInfo.getLogo())) {
                                img_forum.setImageURI(forumInfo.getLogo());
                            }
                            forumId = forumInfo.getFid();
                        }
                        if (feed == null) {
                            feed = new ArrayList<>();
                        }
                        int size = 0;
                        try {
                            size = feed.size();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // updateFooter decides from the item count of this response alone.
                        feedAdapter.addModuleData(moduleDataEntity.getData());
                        updateFooter(size);
                        // The loading view is dismissed 200 ms after the data is added, unless
                        // the empty view is being shown.
                        if (page != 1 || feed.size() > 0 || forumInfo != null) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingView.dismissLoadingView();
                                }
                            }, 200);
                        }
                        // The cursor from this response is sent with the next page request.
                        cursor = moduleDataEntity.getData().getCursor();
                    } else {
                        // A rejected response on page 1 falls back like a network failure but
                        // shows ret as the code. On a later page, it steps page back under the
                        // same rule as onError.
                        feedAdapter.setLoadState(1106);
                        if (page == 1) {
                            cachedData = (ModuleDataEntity.DataEntity)
                                    cacheManager.getAsObject(cacheKey);
                            if (cachedData == null) {
                                loadingView.showFailed(false, moduleDataEntity.getRet());
                                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadingView.showLoading(false);
                                        requestPage(page);
                                    }
                                });
                            } else {
                                showCachedData();
                            }
                        } else if (page == pageNum) {
                            page--;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Renders cachedData as if it were a fresh first page: the header from its forum info, then a
     * cleared and refilled list and the footer. cachedData must be non-null before the call.
     */
    private void showCachedData() {
        HomeColumnForumExt forumInfo = cachedData.getExt().getForumInfo();
        if (forumInfo != null) {
            tv_forum_name.setText(forumInfo.getFname());
            tv_describe.setText(forumInfo.getDescrip());
            if (!StringUtils.isEmpty(forumInfo.getLogo())) {
                img_forum.setImageURI(forumInfo.getLogo());
            }
            forumId = forumInfo.getFid();
        }
        loadingView.dismissLoadingView();
        feedAdapter.clearItems();
        feedAdapter.addModuleData(cachedData);
        updateFooter(cachedData.getFeed() == null ? 0 : cachedData.getFeed().size());
    }

    /**
     * 20 or more items (for example, 20) set 1104; 0 to 19 (for example, 7) set 1105. The count
     * comes from a list size, so it is never negative here.
     */
    private void updateFooter(int size) {
        if (size >= 20) {
            feedAdapter.setLoadState(1104);
        } else if (size >= 0 && size < 20) {
            feedAdapter.setLoadState(1105);
        }
    }

    /**
     * Scrolls back to the top and shows the header. Unless a refresh is already running, it starts
     * the spinner and requests page 1 after one second.
     */
    @Override
    public void onPreload() {
        try {
            if (null != recyclerView) {
                // Jumping to index 20 first keeps the smooth scroll short; for example, from index
                // 300 it animates over about 20 items only.
                if (layoutManager.findFirstVisibleItemPosition() > 20) {
                    recyclerView.scrollToPosition(20);
                }
                recyclerView.smoothScrollToPosition(0);
                if(null != behavior){
                    behavior.show();
                }
                // Skipping this while refreshing avoids a second page-1 request on top of one
                // already running.
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            cursor = 0;
                            requestPage(page);
                        }
                    }, 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same as onPreload.
     */
    @Override
    public void onReload() {
        try {
            if (null != recyclerView) {
                if (layoutManager.findFirstVisibleItemPosition() > 20) {
                    recyclerView.scrollToPosition(20);
                }
                recyclerView.smoothScrollToPosition(0);
                if(null != behavior){
                    behavior.show();
                }
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            cursor = 0;
                            requestPage(page);
                        }
                    }, 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes this column's cache entry, so later fallbacks find nothing until a non-empty first
     * page is stored again.
     */
    @Override
    public void reloadData() {
        if (cacheManager != null) {
            cacheManager.remove(cacheKey);
        }
    }

    @Override
    protected void initAfterCreate() {

    }

    /**
     * Also posts the delayed dismissal in handleSuccess; a message whose what is 1 requests the
     * current page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                requestPage(page);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_forum;
    }
}
