/*
 * Runs the home feed on TopicListFragment's list machinery. It points findListView at its own
 * RecyclerView and replaces requestPage with a feed request that pages by page number and a server
 * cursor. The parent's scroll listener, footer retry, showPage and showFailure stay in use. Pull
 * to refresh restarts from page 1 with an empty cursor, so the next answer replaces the list. The
 * publish menu's expand and collapse drive the cover, and each publish button collapses the menu
 * before checking login.
 */
package com.fentavex.net.forum.fragment.home;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Forum.ForumPublishActivity;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.Pai.PaiPublishActivity;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.fentavex.net.forum.request.FeedApi;
import com.fentavex.net.forum.util.ActivityNavigator;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.QFSwipeRefreshLayout;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

/**
 * The home page feed (home/index), page after page, with a publish menu for a thread, a pai or a
 * video; the cover dims the page while the menu is open and a tap on it closes the menu.
 */
public class HomeMainFragment extends TopicListFragment {

    @BindView(R.id.swiperefreshlayout)
    QFSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.home_recyclerview)
    RecyclerView home_recyclerview;
    @BindView(R.id.cover)
    View cover;
    @BindView(R.id.multiple_actions_left)
    FloatingActionsMenu famHome;
    @BindView(R.id.fab_forum)
    FloatingActionButton fabForum;
    @BindView(R.id.fab_pai)
    FloatingActionButton fabPai;
    @BindView(R.id.fab_video)
    FloatingActionButton fabVideo;

    private FeedApi<ModuleDataEntity> feedLoader = new FeedApi<>();
    /**
     * The server's cursor after the last page, "" before the first.
     */
    private String lastTime = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_main;
    }

    @Override
    protected RecyclerView findListView() {
        // The parent's initAfterCreate sets up whatever list this returns, so the bound view must
        // exist before super runs.
        return home_recyclerview;
    }

    @Override
    protected void initAfterCreate() {
        // Called first so the adapter and scroll listener exist before the refresh and the first
        // request use them.
        super.initAfterCreate();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With page back at 1, PageCallback shows the answer as a first page and clears
                // the old modules. Resetting the cursor makes the server start the feed over.
                page = 1;
                lastTime = "";
                requestPage();
            }
        });
        initPublishMenu();
        loadingView.showLoading(false);
        requestPage();
    }

    /**
     * The page loads as soon as it is created, not when a pager shows it.
     */
    @Override
    public void loadData() {
    }

    private void initPublishMenu() {
        famHome.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                cover.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMenuCollapsed() {
                cover.setVisibility(View.GONE);
            }
        });
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                famHome.collapse();
            }
        });
        fabForum.setOnClickListener(publishClick(ForumPublishActivity.class));
        fabPai.setOnClickListener(publishClick(PaiPublishActivity.class));
        fabVideo.setOnClickListener(publishClick(null));
    }

    /**
     * Opens screen, or records a video when it is null; a logged-out user goes to login.
     */
    private View.OnClickListener publishClick(final Class<?> screen) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing fires onMenuCollapsed, which hides the cover before another screen
                // opens.
                famHome.collapse();
                if (!UserManager.getInstance().isLogin()) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else if (screen == null) {
                    ActivityNavigator.requestRecordVideoFromFragment(HomeMainFragment.this, 0);
                } else {
                    startActivity(new Intent(context, screen));
                }
            }
        };
    }

    @Override
    protected void requestPage() {
        // This stops the parent's scroll listener from starting another page until
        // PageCallback.onAfter clears the flag.
        loading = true;
        feedLoader.loadFeedSince(page, lastTime, "", "", "", new ModulePageCallback() {
            @Override
            public void onAfter() {
                // super clears the loading flag first. After that, the spinner is stopped only if
                // it is present and still running.
                super.onAfter();
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            protected ModuleDataEntity.DataEntity pageOf(ModuleDataEntity response) {
                if (response.getData() != null) {
                    // The cursor is kept for the next page; for example, a cursor of 1500 makes
                    // the following scroll request page 2 with "1500". A missing data block leaves
                    // the cursor as it was, and PageCallback then shows a failure.
                    lastTime = String.valueOf(response.getData().getCursor());
                }
                return response.getData();
            }
        });
    }
}
