/*
 * Shows the forum tab: a header with the user's avatar, an optional search box and a paged grid of
 * hot plates, above a tab strip of thread lists sorted by hits, post date or last reply.
 * initAfterCreate reads the saved sort key, wires views and listeners, starts the plate request
 * and builds the tabs so the saved sort comes first. loadData2 fetches the plates, and its
 * callback refills forums, splices in the all-forum entry after every seven plates and drives the
 * loading view and refresh spinner. Pull-to-refresh, a double tap on the top bar and onPreload all
 * reload the plates and post a SortTabRefreshEvent carrying currentSortKey, so the tab pages can
 * refresh as well.
 */
package com.fentavex.net.forum.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Forum.ForumSearchActivity;
import com.fentavex.net.forum.activity.Setting.ManagerAccountActivity;
import com.fentavex.net.forum.base.RetainLazyFragment;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.event.DefaultIconEvent;
import com.fentavex.net.forum.event.LoginEvent;
import com.fentavex.net.forum.model.state.SortTabRefreshEvent;
import com.fentavex.net.forum.entity.forum.ResultForumHotPlatEntity;
import com.fentavex.net.forum.entity.forum.ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity;
import com.fentavex.net.forum.fragment.adapter.ForumHotPagerAdapter;
import com.fentavex.net.forum.fragment.adapter.ForumTabPagerAdapter;
import com.fentavex.net.forum.request.ThreadApi;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.CircleIndicator;
import com.fentavex.net.forum.wedgit.DoubleTapRelativeLayout;
import com.fentavex.net.forum.wedgit.PagerSlidingTabStrip;
import com.fentavex.net.forum.wedgit.PaiViewPager;
import com.fentavex.net.forum.wedgit.QFSwipeRefreshLayout;
import com.fentavex.net.forum.wedgit.QfRelativeLayout;
import com.fentavex.net.forum.wedgit.WrapContentHeightViewPager;
import com.squareup.okhttp.Request;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.ScrollableLayout;

/**
 * 论坛
 *
 */
public class ForumFragment extends RetainLazyFragment {
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;

    @BindView(R.id.imv_publish)
    SimpleDraweeView imv_publish;


    @BindView(R.id.swiperefreshlayout)
    QFSwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.rl_search_forum)
    RelativeLayout rl_search_forum;


    @BindView(R.id.rl_content)
    QfRelativeLayout rl_content;

    @BindView(R.id.viewpager)
    WrapContentHeightViewPager viewPager;

    @BindView(R.id.circleIndicator)
    CircleIndicator circleIndicator;

    @BindView(R.id.vp_content)
    PaiViewPager vp_content;

    @BindView(R.id.tabLayout)
    PagerSlidingTabStrip tabLayout;
    /**
     * Scroll container that collapses the header; its scrollY runs from 0, with the header fully
     * shown, to getMaxScrollY(), with the header fully scrolled away.
     */
    @BindView(R.id.sl_root)
    ScrollableLayout sl_root;


    @BindView(R.id.ll_header)
    AutoLinearLayout ll_header;

    /**
     * Top bar whose double tap scrolls back to the top and refreshes.
     */
    @BindView(R.id.rl_top)
    DoubleTapRelativeLayout rl_top;

    /**
     * Entries for the plate pager. The list is cleared and refilled on each successful load, and
     * it also holds the inserted all-forum entries.
     */
    private List<ForumHotPlatEntity> forums = new ArrayList<ForumHotPlatEntity>();

    /**
     * Positions where insertAllForum places the all-forum entry; they are recomputed on every
     * call.
     */
    private List<Integer> adIndexes = new ArrayList<Integer>();
    private ForumTabPagerAdapter tabAdapter;

    private ForumHotPagerAdapter plateAdapter;
    private ThreadApi<ResultForumHotPlatEntity> presenter;

    /**
     * Sort key saved in settings, defaulting to "hits"; it decides which tab comes first.
     */
    private String sortKey;
    /**
     * Key of the selected tab. onPageSelected keeps it current, and it is sent with every
     * SortTabRefreshEvent.
     */
    private String currentSortKey;


    /**
     * Sort keys in tab order. Entry i must match tab title i, because page selection looks up keys
     * by position.
     */
    private List<String> tabKeys = new ArrayList<String>();

    /**
     * Set by a LoginEvent and cleared by scrollToSearch once it has scrolled.
     */
    private boolean needScrollToSearch;

    @Override
    protected void initAfterCreate() {
        ButterKnife.bind(getActivity());


        presenter = new ThreadApi<ResultForumHotPlatEntity>();


        if (null != loadingView) {
            loadingView.setPaddingTop(AppUtil.dp2px(context, 50.0F));
            loadingView.showLoading(false);
        }
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // An empty saved value falls back to "hits", so setupTabs always gets a non-empty key when
        // called from here.
        sortKey = SettingManager.getInstance().getThreadSort();
        if (StringUtils.isEmpty(sortKey))
            sortKey = "hits";
        currentSortKey = sortKey;


        updateIcon();


        // setupViews must run before loadData2 because it creates plateAdapter, which the success
        // path attaches to the pager. setupTabs runs last and needs sortKey set above.
        setupViews();
        bindListeners();
        loadData2();

        setupTabs();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forum;
    }

    /**
     * Does nothing; plate loading is driven by loadData2.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void reloadData() {


    }

    @Override
    public void onReload() {

    }

    private void setupViews() {
        tool_bar.setContentInsetsAbsolute(0, 0);
        loadingView.setPaddingTop(AppUtil.dp2px(context, 50.0F));

        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData2();
            }
        });
        // A value of 0 from the application hides the search box; any other value shows it.
        if (MyApplication.getInstance().getIsHasSearch() == 0) {//不显示搜索框
            rl_search_forum.setVisibility(View.GONE);
        } else {
            rl_search_forum.setVisibility(View.VISIBLE);
        }

        plateAdapter = new ForumHotPagerAdapter(context);
    }


    private void updateIcon() {
        if (UserManager.getInstance().isLogin()) {
            if (null == sdv_icon) {
                LogUtil.d("ForumFragment_setIcon", "setIcon is null");
            } else {
                if (UserManager.getInstance().isLogin()) {
                    LogUtil.d("ForumFragment_setIcon", "setIcon not null");
                    try {
                        ImageLoader.loadImage(sdv_icon, Uri.parse(UserManager.getInstance().getAvatar() + ""));
                        sdv_icon.setColorFilter(null);


                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

            }
        } else {
            if (null != sdv_icon) {

                String uri = "res://" + getActivity().getPackageName() + "/" + R.drawable.icon_default_avatar;
                ImageLoader.loadImage(sdv_icon, Uri.parse(uri));
                sdv_icon.setColorFilter(ContextCompat.getColor(context, R.color.color_top_icon_tint));
            }
        }
    }


    private void bindListeners() {
        // Replaces the listener set in setupViews, so a pull refresh both reloads the plates and
        // posts a SortTabRefreshEvent for the current tab.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData2();
                SortTabRefreshEvent flag = new SortTabRefreshEvent(currentSortKey);
                MyApplication.getBus().post(flag);
            }
        });
        // The header collapses only when the current tab page reports that it can scroll. It
        // reports false before the tabs exist or if the check throws.
        sl_root.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                try {
                    if (null != tabAdapter) {
                        return tabAdapter.canScrollVertically(vp_content.getCurrentItem());
                    }
                    return false;
                } catch (Exception e) {
                    return false;
                }

            }
        });

        imv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUtil.openPublish(context);
            }
        });


        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Relies on tabKeys having one key for each tab.
                currentSortKey = tabKeys.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        rl_search_forum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ForumSearchActivity.class);
                context.startActivity(intent);
            }
        });

        rl_top.setOnDoubleTapListener(new DoubleTapRelativeLayout.OnDoubleTapListener() {
            @Override
            public void onDoubleTap(View view) {
                // If the header is not fully collapsed, this jumps straight to the top. When it is
                // fully collapsed, scrollY equals the max and stays there, so the reload below is
                // skipped unless the max is 0.
                if (sl_root.getScrollY() < sl_root.getMaxScrollY()) {
                    sl_root.stopScroll();
                    sl_root.setScrollY(0);
                }
                if (sl_root.getScrollY() == 0) {
                    //下拉刷新

                    swipeRefreshLayout.setRefreshing(true);
                    // Loads after 300 ms, so the spinner set just above is already on screen when
                    // the request starts.
                    swipeRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadData2();
                        }
                    }, 300);


                }

                // Posted on every double tap, whether or not a reload ran, and asks the tab pages
                // to scroll to their top.
                SortTabRefreshEvent flag = new SortTabRefreshEvent(currentSortKey);
                flag.setScrollToTop(true);
                MyApplication.getBus().post(flag);

            }
        });
        // The tap casts the host to MainTabActivity, so this fragment must be hosted there or the
        // click throws ClassCastException.
        sdv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainTabActivity) getActivity()).openDragLayout();
            }
        });

        sdv_icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(context, ManagerAccountActivity.class);
                    context.startActivity(intent);


                }
                // Returning true consumes the long press, even when the user is logged out and
                // nothing opens.
                return true;
            }
        });

    }


    /**
     * Every outcome stops the refresh spinner. A failure puts the loading view in its failed
     * state, and clicking it calls this method again.
     */
    private void loadData2() {
        presenter.getForumJuhe(new ApiResultCallback<ResultForumHotPlatEntity>() {

            @Override
            public void onSuccess(ResultForumHotPlatEntity response) {
                // Success goes through handleEntity, which checks the server's ret code before
                // using the data.
                handleEntity(response);
            }


            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // A network or parse failure stops the spinner, shows the failed state for
                // errorCode and retries on click.
                try {
                    swipeRefreshLayout.setRefreshing(false);
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData2();
                        }
                    });
                } catch (Exception ee) {
                    ee.printStackTrace();
                }

            }

            public void handleEntity(ResultForumHotPlatEntity entity) {
                super.onSuccess(entity);
                try {

                    swipeRefreshLayout.setRefreshing(false);
                    // A ret of 0 means the data can be used; any other value is shown as a failure
                    // with that code.
                    if (entity.getRet() == 0) {
                        // Runs before the list is rebuilt and does nothing unless a LoginEvent
                        // event armed it.
                        scrollToSearch();
                        // forums is emptied before refilling, so repeated loads do not stack
                        // entries.
                        forums.clear();
                        forums.addAll(entity.getData().getForums());
                        ForumHotPlatEntity allForum = entity.getData().getAllforum();
                        if (allForum != null) {
                            insertAllForum(allForum);
                        }

                        // The count is taken after insertion, so an empty plate list that receives
                        // an all-forum entry has one item and shows the content.
                        if (forums.size() == 0) {
                            rl_content.setVisibility(View.GONE);

                        } else {
                            rl_content.setVisibility(View.VISIBLE);

                            viewPager.setAdapter(plateAdapter);
                            plateAdapter.setData(forums);
                            // The page indicator appears only with more than four entries,
                            // counting the inserted all-forum entries.
                            if (forums.size() <= 4) {
                                circleIndicator.setVisibility(View.GONE);
                            } else {
                                circleIndicator.setVisibility(View.VISIBLE);
                                circleIndicator.setViewPager(viewPager);
                            }


                        }
                        loadingView.dismissLoadingView();
                    } else {
                        loadingView.showFailed(false, entity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData2();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }


    /**
     * Builds three tab titles and their keys, with the saved sort first and the other two after,
     * and picks page 1, 2 or 3 for the adapter. For example, sortKey "postdate" gives the tabs
     * latest, hot and last reply, tabKeys postdate, hits and lastpost, and page 2. Any key other
     * than these three leaves both lists empty and page 0.
     */
    private void setupTabs() {
        List<String> list = new ArrayList<String>();
        int page = 0;

        // Reached only when sortKey is empty; it builds the same layout as "hits".
        if (StringUtils.isEmpty(sortKey)) {

            tabKeys.clear();
            tabKeys.add("hits");
            tabKeys.add("postdate");
            tabKeys.add("lastpost");

            list.add(context.getString(R.string.plate_24_hot));
            list.add(context.getString(R.string.plate_latest_publish));
            list.add(context.getString(R.string.plate_last_reply));
            page = 1;
        } else {
            switch (sortKey) {
                case "hits":
                    list.clear();
                    list.add(context.getString(R.string.plate_24_hot));
                    list.add(context.getString(R.string.plate_latest_publish));
                    list.add(context.getString(R.string.plate_last_reply));

                    tabKeys.clear();
                    tabKeys.add("hits");
                    tabKeys.add("postdate");
                    tabKeys.add("lastpost");
                    page = 1;
                    break;

                case "postdate":

                    list.clear();
                    list.add(context.getString(R.string.plate_latest_publish));
                    list.add(context.getString(R.string.plate_24_hot));
                    list.add(context.getString(R.string.plate_last_reply));

                    tabKeys.clear();
                    tabKeys.add("postdate");
                    tabKeys.add("hits");
                    tabKeys.add("lastpost");
                    page = 2;
                    break;

                case "lastpost":
                    page = 3;
                    list.clear();
                    list.add(context.getString(R.string.plate_last_reply));
                    list.add(context.getString(R.string.plate_24_hot));
                    list.add(context.getString(R.string.plate_latest_publish));


                    tabKeys.clear();
                    tabKeys.add("lastpost");
                    tabKeys.add("hits");
                    tabKeys.add("postdate");
                    break;

            }

        }


        // The adapter gets the titles and the page, and the tab strip then follows vp_content.
        tabAdapter = new ForumTabPagerAdapter(this.getChildFragmentManager(), list, page);
        vp_content.setAdapter(tabAdapter);
        tabLayout.setViewPager(vp_content);
    }


    /**
     * Places the all-forum entry after every seven plates, plus once at the end when the count is
     * not a multiple of seven. index counts entries already placed and shifts each later position
     * by one. With 15 plates, i=6 adds 7, i=13 adds 15, and 15 % 7 = 1 adds 15+2 = 17, giving 18
     * items with the entry at 7, 15 and 17. With 14 plates the positions are 7 and 15, the last
     * being an append. With no plates the entry is the only item.
     */
    private void insertAllForum(ForumHotPlatEntity allForum) {
        adIndexes.clear();

        int length = forums.size();
        if (length == 0) {
            forums.add(allForum);
        } else {
            int index = 0;
            for (int i = 0; i < length; i++) {
                if (0 == ((i + 1) % 7)) {
                    index++;
                    adIndexes.add(i + index);
                }
            }
            if (length % 7 != 0) {
                adIndexes.add(length + index);
            }

            // Insertion must go in ascending order, because each stored position already counts
            // the entries inserted before it.
            for (int pos : adIndexes) {
                forums.add(pos, allForum);
            }


        }

    }

    /**
     * Measures the search box with unspecified specs to get its natural height, even before
     * layout. It then scrolls the header to the max minus that height minus 16 px. With a max
     * scroll of 600 px and a 100 px box, this calls scrollTo(0, 484).
     */
    private void scrollToSearch() {
        try {
            // One-shot: runs only when armed by LoginEvent and the search box is shown, then
            // disarms itself.
            if (needScrollToSearch && MyApplication.getInstance().getIsHasSearch() != 0) {//显示搜索框
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                rl_search_forum.measure(w, h);
                int height = rl_search_forum.getMeasuredHeight();
                sl_root.scrollTo(0, sl_root.getMaxScrollY() - height - 16);

                needScrollToSearch = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Arms scrollToSearch and reloads, so the scroll happens on the next successful load.
     */
    public void onEvent(LoginEvent event) {
        needScrollToSearch = true;
        loadData2();
    }


    /**
     * Resets the avatar to the bundled default without the tint that updateIcon would apply.
     */
    public void onEventMainThread(DefaultIconEvent event) {
        String uri = "res://" + getActivity().getPackageName() + "/" + R.drawable.icon_default_avatar;
        sdv_icon.setImageURI(Uri.parse(uri));
    }

    @Override
    public void onResume() {
        super.onResume();
        updateIcon();

    }

    /**
     * Runs the same steps as the top-bar double tap, with any exception caught and printed.
     */
    @Override
    public void onPreload() {
        try {
            if (sl_root.getScrollY() < sl_root.getMaxScrollY()) {
                sl_root.stopScroll();
                sl_root.setScrollY(0);
            }
            if (sl_root.getScrollY() == 0) {
                //下拉刷新

                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData2();
                    }
                }, 300);


            }
            SortTabRefreshEvent flag = new SortTabRefreshEvent(currentSortKey);
            flag.setScrollToTop(true);
            MyApplication.getBus().post(flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
