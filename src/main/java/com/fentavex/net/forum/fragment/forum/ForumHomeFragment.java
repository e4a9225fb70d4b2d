/*
 * Shows the forum home feed: a title bar, a swipe-to-refresh RecyclerView driven by
 * VirtualFeedAdapter and VirtualLayoutManager, and top icons for the account drawer and for
 * publishing. initAfterCreate finds the views, registers on the application bus, builds the
 * adapter, then binds listeners and starts the first load. Every load goes through loadPage, which
 * requests the adapter's current tab and page from ThreadApi; page 1 results replace that tab's
 * content and later pages are appended. The loading flag, shared by the request callbacks and the
 * scroll listener, keeps paging from starting while a request is in flight, and onDestroy
 * unregisters from the bus.
 */
package com.fentavex.net.forum.fragment.forum;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.ThreadApi;
import com.fentavex.net.forum.activity.Setting.ManagerAccountActivity;
import com.fentavex.net.forum.base.RetainLazyFragment;
import com.fentavex.net.forum.event.LoginEvent;
import com.fentavex.net.forum.event.UserInfoChangedEvent;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.fentavex.net.forum.entity.pai.ViewState;
import com.fentavex.net.forum.fragment.adapter.VirtualFeedAdapter;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.wedgit.DoubleTapRelativeLayout;
import com.fentavex.net.forum.wedgit.QFSwipeRefreshLayout;
import com.fentavex.net.forum.wedgit.FeatureFlags;
import com.fentavex.net.forum.wedgit.tablayout.ForumTabListener;
import com.squareup.okhttp.Request;

public class ForumHomeFragment extends RetainLazyFragment {
    private SimpleDraweeView iconView;
    private SimpleDraweeView publishView;
    private QFSwipeRefreshLayout refreshLayout;
    private DoubleTapRelativeLayout topLayout;
    private RecyclerView recyclerView;
    private SimpleDraweeView titleImage;
    private TextView titleText;

    private VirtualFeedAdapter adapter;
    private VirtualLayoutManager layoutManager;
    private Toolbar toolbar;
    /**
     * Set in onBefore and cleared in onAfter; the scroll listener checks it so that reaching the
     * end of the list does not start a second page request while one is running.
     */
    private boolean loading = false;
    /**
     * Created on the first loadPage call and reused for every later request.
     */
    private ThreadApi<ModuleDataEntity> dataRequester;

    private int scrollOffset = 0;
    /**
     * Starts true and is cleared the first time the scroll state becomes idle; nothing shown sets
     * it back, so showRefreshHint only scrolls before the user's first scroll ends.
     */
    private boolean atTop = true;

    /**
     * The bundle may carry "top_tab_name", which setupRecyclerView shows as the title when isReady
     * is false.
     */
    public static ForumHomeFragment newInstance(Bundle b) {
        ForumHomeFragment f = new ForumHomeFragment();
        f.setArguments(b);
        return f;
    }

    public ForumHomeFragment() {
    }

    /**
     * The order matters: views are found first, setupRecyclerView creates the adapter that
     * bindListeners attaches listeners to, and refreshData comes last because loadPage reads tab
     * and page from that adapter.
     */
    @Override
    protected void initAfterCreate() {
        toolbar = (Toolbar) getContentView().findViewById(R.id.tool_bar);
        iconView = (SimpleDraweeView) getContentView().findViewById(R.id.sdv_icon);
        publishView = (SimpleDraweeView) getContentView().findViewById(R.id.imv_publish);
        refreshLayout = (QFSwipeRefreshLayout) getContentView().findViewById(R.id.swiperefreshlayout);
        topLayout = (DoubleTapRelativeLayout) getContentView().findViewById(R.id.rl_top);
        recyclerView = (RecyclerView) getContentView().findViewById(R.id.recyclerView);
        titleImage = (SimpleDraweeView) getContentView().findViewById(R.id.imv_title);
        titleText = (TextView) getContentView().findViewById(R.id.tv_title);
        // Receives LoginEvent and UserInfoChangedEvent through the handlers below; paired with the
        // unregister in onDestroy.
        MyApplication.getBus().register(this);
        if (loadingView != null) {
            loadingView.setPaddingTop(AppUtil.dp2px(context, 50.0F));
            // The full-screen loading view stays up until a successful page load calls
            // dismissLoadingView.
            loadingView.showLoading(false);
        }
        updateTopIcon();
        setupRecyclerView();
        bindListeners();
        refreshData();
    }

    private void setupRecyclerView() {
        // Removes the toolbar's default content insets so the custom title layout starts at the
        // edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        loadingView.setPaddingTop(AppUtil.dp2px(context, 50.0F));
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);

        layoutManager = new VirtualLayoutManager(context);
        // The adapter gets the RecyclerView's pool and the same layout manager the RecyclerView
        // uses, plus the child fragment manager for any fragments its items host.
        adapter = new VirtualFeedAdapter(context, recyclerView.getRecycledViewPool(), layoutManager, true, getChildFragmentManager());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        if (isReady()) {
            if (AppUtil.isStringTrue(R.string.has_home_imagetitle)) {
                titleText.setVisibility(View.GONE);
                titleImage.setVisibility(View.VISIBLE);
                titleImage.setImageURI(Uri.parse("res://" + context.getPackageName() + "/2131493376"));
            } else {
                titleText.setVisibility(View.VISIBLE);
                titleImage.setVisibility(View.GONE);
                titleText.setText(R.string.app_name);
            }
        } else {
            if(getArguments() != null) {
                // The empty-string default means a missing key keeps whatever text the layout
                // already has.
                String topTabName = getArguments().getString("top_tab_name", "");
                if(!TextUtils.isEmpty(topTabName)) {
                    titleText.setText(topTabName);
                }
            }
            titleText.setVisibility(View.VISIBLE);
            titleImage.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The adapter is reset before refreshData so that the request built in loadPage
                // reads the adapter's state after the reset.
                adapter.reset();
                refreshData();
            }
        });

        //发布新贴点击事件
        publishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.startPublish(context);
            }
        });


        topLayout.setOnDoubleTapListener(new DoubleTapRelativeLayout.OnDoubleTapListener() {
            @Override
            public void onDoubleTap(View v) {
                // Already at the top (first item fully visible): show the spinner and reload after
                // 300 ms; anywhere else a double tap only scrolls back to the top without
                // reloading.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    refreshLayout.setRefreshing(true);
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshData();
                        }
                    }, 300);
                } else {
                    layoutManager.scrollToPosition(0);
                }
            }
        });

        // With the flag set the icon is hidden and no click or long-click listener is bound.
        if (!FeatureFlags.hideTopIcon) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainTabActivity) getActivity()).openDragLayout();
                }
            });
            iconView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent(context, ManagerAccountActivity.class);
                        context.startActivity(intent);
                    }
                    // Returning true consumes the long press, so no click (and no drawer opening)
                    // follows it, whether or not the user is logged in.
                    return true;
                }
            });
        } else {
            iconView.setVisibility(View.GONE);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Last visible adapter position, kept up to date by onScrolled for the paging check
            // below.
            private int lastVisible;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (atTop && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    atTop = false;
                }

                // Loads the next page when scrolling stops on the final item, e.g. lastVisible 24
                // with 25 items, the adapter reports more data and no request is running; nextPage
                // runs before refreshData so loadPage asks for the advanced page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisible + 1 == adapter.getItemCount() && adapter.hasMore() && !loading) {
                    adapter.nextPage();
                    adapter.setFooterState(1103);
                    refreshData();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisible = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The footer's retry loads again the page whose load failed.
        adapter.setOnRetryListener(new VirtualFeedAdapter.OnRetryListener() {
            @Override
            public void onRetry() {
                adapter.setFooterState(1103);
                refreshData();
            }
        });

        adapter.setTabListener(new ForumTabListener() {
            @Override
            public void onTabSelected(int pos) {
                // The first visible position and its top pixel offset go to switchTab; any pos
                // other than 0 or 1 is treated as tab 2.
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                boolean success;
                if (pos == 0) {
                    success = adapter.switchTab(0, firstVisible, getItemTop(firstVisible));
                } else if (pos == 1) {
                    success = adapter.switchTab(1, firstVisible, getItemTop(firstVisible));
                } else {
                    success = adapter.switchTab(2, firstVisible, getItemTop(firstVisible));
                }

                // On success the tab is loaded afresh: if the list is scrolled to or past the last
                // header row, it is pinned to that row (e.g. 3 headers and firstVisible 5 scrolls
                // to position 2, offset 0), then loadPage(true) runs so that page 1 errors appear
                // inside the adapter.
                if (success) {
                    if (firstVisible >= adapter.getHeaderCount() - 1) {
                        layoutManager.scrollToPositionWithOffset(adapter.getHeaderCount() - 1, 0);
                    }
                    adapter.setFooterState(1107);
                    loadPage(true);
                } else {
                    // Otherwise the tab's saved ViewState is restored, but only when the headers
                    // are already scrolled off; nearer the top the position is left alone.
                    if (firstVisible >= adapter.getHeaderCount()) {
                        ViewState viewState = adapter.getViewState(pos);
                        layoutManager.scrollToPositionWithOffset(viewState.getPosition(),
                                viewState.getOffset());
                    }
                }
            }

            @Override
            public void onTabUnselected(int pos) {

            }
        });
    }

    /**
     * Reload with errors shown in the full-screen loading view rather than inside the adapter.
     */
    public void refreshData() {
        loadPage(false);
    }

    /**
     * tab, page and tabId are captured as finals when the request starts, so the callbacks act on
     * the tab and page that were requested even if the adapter has moved on; innerLoading only
     * selects where a page 1 error is shown.
     */
    public void loadPage(final boolean innerLoading) {
        if (dataRequester == null) {
            dataRequester = new ThreadApi<>();
        }
        final int tab = adapter.getCurrentTab();
        final int page = adapter.getPage();
        final int tabId = adapter.getTabId(tab);

        dataRequester.getForumIndex(page, tabId, new ApiResultCallback<ModuleDataEntity>() {

            @Override
            public void onSuccess(ModuleDataEntity data) {
                handleResult(data);
            }


            @Override
            public void onBefore(Request request) {
                loading = true;
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                // Stops the pull-to-refresh spinner and clears the flag set in onBefore;
                // exceptions here are printed and ignored.
                try {
                    if (refreshLayout != null && refreshLayout.isRefreshing())
                        refreshLayout.setRefreshing(false);
                    loading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                try {
                    // Only a failed page 1 shows an error screen; a failed later page is shown
                    // only by this footer state.
                    adapter.setFooterState(1106);
                    if (page == 1) {
                        // Tab-switch loads show the error inside the adapter with a retry that
                        // calls loadPage(true); other loads use the loading view, whose retry
                        // shows loading again and calls refreshData.
                        if (innerLoading) {
                            adapter.showError(errorCode, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadPage(true);
                                }
                            });
                        } else {
                            loadingView.showFailed(false, errorCode);

                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingView.showLoading(false);
                                    refreshData();
                                }
                            });
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            /**
             * 更新adapter
             */
            public void handleResult(ModuleDataEntity data) {
                super.onSuccess(data);
                try {
                    if (data.getRet() == 0) {
                        loadingView.dismissLoadingView();

                        // The footer state depends on whether either head or feed has at least one
                        // item, e.g. empty head and 10 feed items picks 1104, both empty or null
                        // picks 1105.
                        if ((data.getData().getHead() != null && data.getData().getHead().size() > 0)
                                || (data.getData().getFeed() != null && data.getData().getFeed().size() > 0)) {
                            adapter.setFooterState(1104);
                        } else {
                            adapter.setFooterState(1105);
                        }

                        // The refresh hint runs only for page 1 of tabId 0 whose first head item
                        // has type 131.
                        if (tabId == 0 && page == 1
                                && data.getData().getHead() != null
                                && data.getData().getHead().size() > 0
                                && (data.getData().getHead().get(0).getType() == 131)) {
                            showRefreshHint();
                        }

                        // Page 1 clears the tab before adding, so a refresh replaces the content;
                        // later pages append to it.
                        if (page == 1) {
                            adapter.clearTab(tab);
                            adapter.addData(data.getData(), tab);
                        } else {
                            adapter.addData(data.getData(), tab);
                        }
                    } else {
                        // Non-zero ret: page 1 gets the same error display as onError, while later
                        // pages only change the footer state.
                        adapter.setFooterState(3);
                        if (page == 1) {
                            if (innerLoading) {
                                adapter.showError(data.getRet(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        loadPage(true);
                                    }
                                });
                            } else {
                                loadingView.showFailed(false, data.getRet());
                                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadingView.showLoading(false);
                                        refreshData();
                                    }
                                });
                            }
                        } else {
                            adapter.setFooterState(1106);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示本次刷新内容
     */
    private void showRefreshHint() {
        if (atTop) {
            // Scrolls the content down by 42 dp, converted to pixels for the current screen.
            recyclerView.smoothScrollBy(0, AppUtil.dp2px(context, 42.0F));
        }
    }

    /**
     * Returns the item's top in pixels, or 0 when that position has no laid-out view.
     */
    private int getItemTop(int pos) {
        View view = layoutManager.findViewByPosition(pos);
        if (view != null) {
            return view.getTop();
        } else {
            return 0;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forum_custom;
    }

    /**
     * Scrolls to the top and, unless a refresh spinner is already showing, starts one and reloads
     * after 300 ms; returns early while the views are not yet created.
     */
    @Override
    public void onPreload() {
        try {
            if (recyclerView == null)
                return;
            recyclerView.scrollToPosition(0);
            if (!refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(true);
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                    }
                }, 300);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReload() {
        // Same steps as onPreload, without the surrounding try/catch.
        if (recyclerView == null) return;
        recyclerView.scrollToPosition(0);
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshData();
                }
            }, 300);
        }
    }

    /**
     * Loading is started from initAfterCreate, the refresh gestures and onPreload/onReload, so
     * these two hooks do nothing here.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void reloadData() {

    }

    /**
     * 设置头像icon
     */
    private void updateTopIcon() {
        if (FeatureFlags.hideTopIcon)//配置隐藏顶部头像需求
            return;
        if (UserManager.getInstance().isLogin()) {
            if (iconView == null) {
                LogUtil.logVerbose("ForumFragment_setIcon", "setIcon is null");
                return;
            }
            if (UserManager.getInstance().isLogin()) {
                LogUtil.logVerbose("ForumFragment_setIcon", "setIcon not null");
                try {
                    ImageLoader.loadImage(iconView, Uri.parse("" + UserManager.getInstance().getAvatar()));
                    iconView.setColorFilter(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (iconView != null) {
                String uriStr = "res://" + getActivity().getPackageName() + "/2131493245";
                ImageLoader.loadImage(iconView, Uri.parse(uriStr));
                iconView.setColorFilter(ContextCompat.getColor(context, R.color.color_top_icon_tint));
            }
        }
    }

    /**
     * A login reloads the adapter's current tab and page.
     */
    public void onEvent(LoginEvent loginEvent) {
        refreshData();
    }

    /**
     * Keeps the top icon in step with changed user info.
     */
    public void onEventMainThread(UserInfoChangedEvent event) {
        updateTopIcon();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also refreshes the icon on each resume, so it matches the login state at that moment.
        updateTopIcon();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initAfterCreate.
        MyApplication.getBus().unregister(this);
    }

}
