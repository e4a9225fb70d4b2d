/*
 * Shows one forum board. The board id comes either from a view intent's URI query or from intent
 * extras. One loadTabThreads request fills the header module list in the RecyclerView and picks
 * the starting tab among the three thread pages. It also posts that tab's feed on the app event
 * bus and configures the sort filter, the theme-type selector, the share data and the favourite
 * button. Later changes arrive as bus events through the onEvent methods, so the activity
 * registers on the bus in initViews and unregisters in onDestroy.
 */
package com.fentavex.net.forum.activity.Forum;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.infoflow.ForumPlateContentAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.forum.ForumPlateFilterEntity;
import com.fentavex.net.forum.entity.forum.ForumPlateShareEntity;
import com.fentavex.net.forum.entity.forum.ThemeTypeEntity;
import com.fentavex.net.forum.entity.forum.ThemeTypeEntity.TypesBean;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowForumExtEntity;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.fentavex.net.forum.event.ForumFavorEvent;
import com.fentavex.net.forum.model.state.PublishButtonVisibilityEvent;
import com.fentavex.net.forum.model.state.ThemeTypeIdHolder;
import com.fentavex.net.forum.model.state.ModuleItemHolder;
import com.fentavex.net.forum.model.state.ForumListLoadFinishedEvent;
import com.fentavex.net.forum.model.state.ForumPlateRefreshEvent;
import com.fentavex.net.forum.fragment.adapter.ForumPagerAdapter;
import com.fentavex.net.forum.request.ThreadApi;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.DrawableUtil;
import com.fentavex.net.forum.util.PreferenceUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.AlphaMaskLayout;
import com.fentavex.net.forum.wedgit.DoubleTapRelativeLayout;
import com.fentavex.net.forum.wedgit.FilterPopupWindow;
import com.fentavex.net.forum.wedgit.ForumSelectPopupWindow;
import com.fentavex.net.forum.wedgit.NoHScrollFixedViewPager;
import com.fentavex.net.forum.wedgit.PagerSlidingTabStrip;
import com.fentavex.net.forum.wedgit.QFSwipeRefreshLayout;
import com.fentavex.net.forum.wedgit.share.ShareDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.ScrollableLayout;

/**
 * 论坛分类列表页（分类页）
 */
public class ForumPlateActivity extends BaseActivity {

    @BindView(R.id.srf_refresh)
    QFSwipeRefreshLayout srf_refresh;
    @BindView(R.id.rl_toolbar)
    DoubleTapRelativeLayout rl_toolbar;
    @BindView(R.id.iv_publish)
    FloatingActionButton iv_publish;
    @BindView(R.id.scrollable_layout)
    ScrollableLayout scrollable_layout;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    @BindView(R.id.tv_forum_name)
    TextView tv_forum_name;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.imv_collect)
    ImageView imv_collect;
    @BindView(R.id.imv_filter)
    ImageView imv_filter;
    @BindView(R.id.tab_layout)
    PagerSlidingTabStrip tabLayout;
    @BindView(R.id.viewpager)
    NoHScrollFixedViewPager viewpager;
    @BindView(R.id.aml_layout)
    AlphaMaskLayout aml_layout;
    @BindView(R.id.iv_forward)
    ImageView iv_forward;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.icon_share)
    LinearLayout icon_share;

    /**
     * Rebuilt on every setupViews call with the current fid, tab names and typeId. A later typeId
     * change is pushed to it through setTypeId.
     */
    private ForumPagerAdapter pagerAdapter;
    private ForumPlateContentAdapter contentAdapter;
    private VirtualLayoutManager layoutManager;

    /**
     * Both request helpers are created in setupViews, which runs only when fid is non-empty, so
     * nothing here sends requests for an empty board id.
     */
    private ThreadApi<ModuleDataEntity> threadModuleApi;
    /**
     * Mirrors whether the filter popup is open. Both the toggle click and the dismiss listener
     * clear it, so the next icon click always opens the popup again.
     */
    private boolean filterShowing;
    private FilterPopupWindow filterWindow;
    private ForumSelectPopupWindow forumSelectWindow;
    private InfoFlowForumExtEntity forumExt;

    /**
     * Theme types from the last successful load. The publish button removes the id-0 "全部" entry
     * from this object's own list before handing it to the publish screen.
     */
    private ThemeTypeEntity themeType;
    /**
     * One list instance, created in initForumSelect, refilled on every load and handed to the
     * selector popup. onEvent(ThemeTypeIdHolder) flips its select flags.
     */
    private List<ThemeTypeEntity.TypesBean> typeList;
    /**
     * The forum's is_sort flag from the last load. A value of 1 makes the publish button open
     * SelectTypeActivity instead of the publish screen.
     */
    private int isSortType;
    /**
     * Sort options from the last load. When non-empty, the filter icon is visible on every tab
     * except index 2.
     */
    private List<ForumPlateFilterEntity> filterList;

    private ThreadApi<SimpleReplyEntity> collectApi;
    private ProgressDialog progressDialog;
    /**
     * Intent extra keys, read both in initViews and in onNewIntent. They only matter for the event
     * posted after a favourite toggle succeeds.
     */
    public static final String F_FROM_SOURCE_BY_ALLPLAT = "from_source_by_allplat";
    public static final String F_CHILD_PLAT_INDEX = "f_child_plat_index";
    //是否是从所有板块过来的
    private boolean fromAllPlat = false;
    // 如果fromAllPlat = true，则需要这个参数
    private int childPlatIndex = -1;

    /**
     * The page order fixes the indices used elsewhere: index 2, the third tab, never shows the
     * filter button.
     */
    private String[] tabNames = new String[]{"最新回复", "最新发布", "精华热帖"};
    public static final String FID = "fid";
    public static final String FNAME = "FNAME";
    /**
     * A null or empty value means no request is made and the empty state is shown.
     */
    private String fid = null;
    private String fname = null;
    private boolean goToMain = false;//返回时是否直接进入首页
    /**
     * -1 means no tab has been chosen yet. The first successful load sets it from the server's
     * 1-based tabid, so tabid 1 gives index 0. Page changes update it after that.
     */
    private int currentTabIndex = -1;
    //是否用于主动请求刷新
    private boolean forceRefresh = false;
    //uri传入的分类id
    private int typeId = 0;
    private ShareDialog shareDialog;
    private ForumPlateShareEntity shareEntity;
    /**
     * Defaults to -1 when the extra is absent and is saved into PreferenceUtil on every entry.
     */
    private long postDbId;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The layout must be set and the views bound before any of the bound fields below are
        // read.
        setContentView(R.layout.activity_forum_plate);
        ButterKnife.bind(this);
        // The guard keeps a second registration from happening if this runs again while the
        // activity is still registered.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        postDbId = getIntent().getLongExtra("post_in_db_id", -1);
        PreferenceUtil.getInstance().setPostInDbId(postDbId);
        goToMain = getIntent().getBooleanExtra("isGoToMain",false);
        try {
            // There are two entry paths. A view intent carries fid and typeid as URI query
            // parameters; any other intent carries fid and the name as extras.
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    fid = uri.getQueryParameter("fid");
                    String type = uri.getQueryParameter("typeid");
                    // A malformed typeid is only logged and typeId keeps 0. For example, "abc"
                    // leaves typeId at 0, so the pages list all types.
                    try {
                        if (!TextUtils.isEmpty(type)) {
                            typeId = Integer.parseInt(type);
                        }
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                    // The URI carries no board name. The title is filled in by setCollectInfo once
                    // the load returns the forum.
                    fname = "";
                    // When this screen is the root of its task, as when opened straight from a
                    // link, back leads to the main screen instead of leaving the app.
                    if(isTaskRoot()){//当前任务栈根-直接进入主页
                        goToMain = true;
                    }else{
                        goToMain = false;
                    }
                }
            } else {
                fid = getIntent().getStringExtra(FID);
                fname = getIntent().getExtras().getString(FNAME, "");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // setupViews must run before bindListeners and loadForumPage, because those use the
        // adapters, views and request helpers it creates.
        if (!StringUtils.isEmpty(fid)) {
            setSlidrCanBack();
            loadingView.showLoading();
            setupViews();
            bindListeners();
            loadForumPage();
        } else {
            // With no board id, no listeners are bound and no request is sent; only the empty
            // state is shown.
            loadingView.showEmpty(false);
        }
        // Created whatever the fid is. Its message is set on each favourite click, and it is shown
        // and hidden by the collect request callbacks.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        fromAllPlat = getIntent().getBooleanExtra(F_FROM_SOURCE_BY_ALLPLAT, false);
        childPlatIndex = getIntent().getIntExtra(F_CHILD_PLAT_INDEX, -1);

        // handleModuleData uses forumSelectWindow, typeList and filterWindow, and all three are
        // created by these two calls.
        initForumSelect();
        initFilterPopup();
        // The filter popup starts with the settings for tab 0.
        filterWindow.setTabIndex(0);
    }

    @Override
    public void onBackPressed() {
        // goToMain comes from the isGoToMain extra, or, on the URI path, from whether this
        // activity is its task's root.
        if(goToMain){
            exitToMain();
        }else{
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent() calls, including the isGoToMain read
        // below, see the new intent.
        setIntent(intent);
        try {
            // Only extras are read here. A view intent's URI query is not parsed on this path, so
            // fid must arrive as an extra.
            postDbId = intent.getLongExtra("post_in_db_id",-1);
            PreferenceUtil.getInstance().setPostInDbId(postDbId);
            fromAllPlat = intent.getBooleanExtra(F_FROM_SOURCE_BY_ALLPLAT, false);
            childPlatIndex = intent.getIntExtra(F_CHILD_PLAT_INDEX,-1);
            fid = intent.getStringExtra(FID);
            goToMain = getIntent().getBooleanExtra("isGoToMain",false);
            fname = intent.getExtras().getString(FNAME, "");
            // Resetting these three values makes the new board's load behave like a first load. It
            // posts the feed, sets filter data, and picks its tab from the server's tabid with no
            // type filter.
            forceRefresh = false;
            typeId = 0;
            currentTabIndex = -1;
            if (StringUtils.isEmpty(fid)) {
                loadingView.showEmpty(false);
            } else {
                // Rebuilds the adapters and request helpers for the new fid before the listeners
                // are bound and the load starts.
                setupViews();
                loadingView.showLoading();
                bindListeners();
                loadForumPage();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setupViews() {
        // Four colours cycle in the pull-to-refresh spinner.
        srf_refresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        shareDialog = new ShareDialog(context);
        threadModuleApi = new ThreadApi<>();
        collectApi = new ThreadApi<>();
        toolbar.setContentInsetsAbsolute(0, 0);
        // Shows the name passed in until the load supplies the forum's own name.
        tv_forum_name.setText("" + fname);
        // The title opens the type selector only after a load finds theme types, and
        // handleModuleData enables it then.
        tv_forum_name.setEnabled(false);
        // Hidden until a load returns sort options.
        imv_filter.setVisibility(View.GONE);
        layoutManager = new VirtualLayoutManager(this);
        rv_content.setLayoutManager(layoutManager);
        // The adapter gets the RecyclerView's view pool and the same VirtualLayoutManager it lays
        // out with.
        contentAdapter = new ForumPlateContentAdapter(this, rv_content.getRecycledViewPool(), layoutManager, true);
        rv_content.setAdapter(contentAdapter);
        // When called again from onNewIntent, the old pages are cleared before the new adapter is
        // set.
        viewpager.removeAllViews();
        // typeId is passed in so the pages can start filtered by a type given in a link.
        pagerAdapter = new ForumPagerAdapter(getSupportFragmentManager(), fid, tabNames, typeId);
        viewpager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewpager);
        // With three pages and a limit of 2, every page stays built whichever one is current.
        viewpager.setOffscreenPageLimit(2);
    }

    private void loadForumPage() {
        // Requests page 1 for this fid and typeId. The result feeds the header, the first tab's
        // list and the toolbar controls.
        threadModuleApi.loadTabThreads(1, typeId, fid, 0, 0, null, new ApiResultCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity response) {
                handleModuleData(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // Shows the failed state with the error code. Tapping it repeats the whole load.
            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                loadingView.showFailed(code);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadForumPage();
                    }
                });
            }

            // The success path. Every step below depends on ret being 0 and on data being present.
            public void handleModuleData(ModuleDataEntity entity) {
                super.onSuccess(entity);
                try {
                    // The loading view is dismissed first. A non-zero ret then replaces it with
                    // the failed state below.
                    loadingView.dismissLoadingView();
                    if (entity.getRet() == 0) {
                        if (entity.getData() == null) {
                            return;
                        }
                        // The header items are replaced rather than appended, so a pull-to-refresh
                        // does not duplicate them.
                        contentAdapter.clearItems();
                        contentAdapter.setItems(entity.getData().getHead());
                        ModuleDataEntity.DataEntity.ExtEntity extEntity = entity.getData().getExt();
                        if (extEntity != null) {
                            // Only the first load picks the tab from the server. For example,
                            // tabid 2 gives index 1, the latest-post tab. Later loads keep the tab
                            // the user is on.
                            if (currentTabIndex == -1) {
                                currentTabIndex = extEntity.getTabid() - 1;
                            }
                            viewpager.setCurrentItem(currentTabIndex);
                            // On pull-to-refresh the feed is not posted and the filter data is not
                            // reset here; the refresh listener posts a ForumPlateRefreshEvent for the current
                            // tab instead. forceRefresh stays true after a refresh until a new
                            // intent resets it, so every later load also skips these steps.
                            if (!forceRefresh) {
                                // The first tab's feed is posted on the bus, tagged with the page
                                // index, so the page at that position can take the items.
                                ModuleItemHolder holder = new ModuleItemHolder();
                                holder.setPosition(currentTabIndex);
                                holder.getItems().addAll(entity.getData().getFeed());
                                MyApplication.getBus().post(holder);
                            }
                            //添加筛选器
                            forumExt = extEntity.getForum();
                            if (forumExt != null) {
                                // The filter icon follows whether this load has sort options. The
                                // popup's data is only set when this is not a refresh.
                                filterList = forumExt.getSort();
                                if (filterList != null && filterList.size() > 0) {
                                    imv_filter.setVisibility(View.VISIBLE);
                                    if (!forceRefresh) {
                                        filterWindow.setFilterData(filterList);
                                    }
                                } else {
                                    imv_filter.setVisibility(View.GONE);
                                }
                                themeType = forumExt.getType();
                                if (themeType != null) {
                                    List<TypesBean> typesBeen = themeType.getTypes();
                                    if (typesBeen != null && typesBeen.size() > 0) {
                                        // A positive typeId came from a link and is looked up
                                        // among the server's types.
                                        if (typeId > 0) {
                                            boolean hasSelect = false;
                                            for (TypesBean bean : typesBeen) {
                                                if (bean.getTypeid() == typeId) {//选中指定类型
                                                    bean.setSelect(true);
                                                    tv_forum_name.setText("" + bean.getTypename());
                                                    hasSelect = true;
                                                    break;
                                                }
                                            }
                                            // An id-0 "全部" entry is always put first, and it is
                                            // selected only when the linked type was not found.
                                            // Example: for types 3 and 5 with typeId 5, the list
                                            // becomes 0, 3, 5 with 5 selected and the title
                                            // showing its name. With typeId 9, 0 is selected
                                            // instead.
                                            TypesBean typeBean = new TypesBean();
                                            typeBean.setTypeid(0);
                                            typeBean.setTypename("全部");
                                            typeBean.setSelect(!hasSelect);
                                            typesBeen.add(0, typeBean);
                                            if (!hasSelect) {
                                                // When the linked type is not in the list, the title
                                                // falls back to the forum name, and the pages list
                                                // every thread, as for a link without a type.
                                                typeId = 0;
                                                pagerAdapter.setTypeId(typeId);
                                                tv_forum_name.setText("" + extEntity.getForum().getName());
                                            }

                                        } else {
                                            // Without a linked type, "全部" is put first and
                                            // selected.
                                            TypesBean typeBean = new TypesBean();
                                            typeBean.setTypeid(0);
                                            typeBean.setTypename("全部");
                                            typeBean.setSelect(true);
                                            typesBeen.add(0, typeBean);
                                        }
                                        // The shared list's contents are replaced, not the list
                                        // itself, so the popup is given the same instance each
                                        // time.
                                        typeList.clear();
                                        typeList.addAll(typesBeen);
                                        iv_forward.setVisibility(View.VISIBLE);
                                        tv_forum_name.setEnabled(true);
                                        forumSelectWindow.setTypes(typeList);
                                    } else {
                                        // Without types, the arrow is hidden and the title cannot
                                        // open the selector.
                                        iv_forward.setVisibility(View.GONE);
                                        tv_forum_name.setEnabled(false);
                                    }
                                }
                                isSortType = forumExt.getIs_sort();
                            }
                            // May be null, and then the share icon does nothing.
                            shareEntity = extEntity.getShare();
                            setCollectInfo(extEntity.getForum());
                        }
                    } else {
                        loadingView.showFailed(entity.getRet());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void bindListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back button takes the same path as the system back key, including
                // the goToMain choice.
                onBackPressed();
            }
        });
        iv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who are not logged in are sent to the login screen instead.
                if (UserManager.getInstance().isLogin()) {
                    // Publishing stops silently when AppUtil.canPublish refuses.
                    if (!AppUtil.canPublish(context, 1)) {
                        return;
                    }
                    if (isSortType == 1) {//有分类选择
                        Intent intent = new Intent(context, SelectTypeActivity.class);
                        intent.putExtra("fname", "" + fname);
                        intent.putExtra("fid", "" + fid);
                        context.startActivity(intent);
                    } else {
                        // Removes the synthetic id-0 "全部" entry before the types go to the publish
                        // screen. The removal changes themeType's own list, so the entry stays
                        // gone for later publishes until the next load rebuilds it. typeList is a
                        // separate list and keeps the entry.
                        if (themeType != null) {
                            List<TypesBean> typesBeen = themeType.getTypes();
                            if (typesBeen != null && typesBeen.size() > 0) {
                                TypesBean bean = null;
                                for (int i = 0; i < typesBeen.size(); i++) {
                                    TypesBean typeBean = typesBeen.get(i);
                                    if (typeBean.getTypeid() == 0) {
                                        bean = typeBean;
                                        break;
                                    }
                                }
                                if (bean != null) {
                                    typesBeen.remove(bean);
                                }
                            }
                        }
                        Intent intent = new Intent(context, ForumPublishActivity.class);
                        intent.putExtra("fname", "" + fname);
                        intent.putExtra("fid", "" + fid);
                        intent.putExtra("ftheme", themeType);
                        intent.putExtra("f_is_sort", isSortType);
                        context.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        // A double tap on the toolbar asks the pager adapter to scroll the current page to the
        // top.
        rl_toolbar.setOnDoubleTapListener(new DoubleTapRelativeLayout.OnDoubleTapListener() {
            @Override
            public void onDoubleTap(View view) {
                pagerAdapter.scrollToTop(viewpager.getCurrentItem());
            }
        });
        // ScrollableLayout asks the current page whether it can still scroll. A missing adapter or
        // any exception answers false.
        scrollable_layout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                try {
                    if (pagerAdapter != null) {
                        return pagerAdapter.canScrollVertically(viewpager.getCurrentItem());
                    }
                } catch (Exception e) {
                }
                return false;
            }
        });
        // forceRefresh is set before reloading, so handleModuleData skips posting the feed and
        // resetting the filter. The posted event asks the current tab to reload instead. The
        // spinner stops on ForumListLoadFinishedEvent.
        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                forceRefresh = true;
                loadForumPage();
                ForumPlateRefreshEvent holder = new ForumPlateRefreshEvent();
                holder.setTabIndex(currentTabIndex);
                MyApplication.getBus().post(holder);
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // The third tab, index 2, never shows the filter. The other tabs show it when
                // options exist and tell the popup which tab's filter to show.
                if (position == 2) {
                    imv_filter.setVisibility(View.GONE);
                } else {
                    if (filterList != null && filterList.size() > 0) {
                        imv_filter.setVisibility(View.VISIBLE);
                    }
                    filterWindow.setTabIndex(position);
                }
                // Keeps the index current so that a refresh targets this page and later loads stay
                // on it.
                currentTabIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareForum();
            }
        });
    }

    private void initForumSelect() {
        // Created before any load, because handleModuleData clears and refills this list.
        typeList = new ArrayList<>();
        forumSelectWindow = new ForumSelectPopupWindow(this);
        // Both the title and the arrow open the same popup, and the isShowing check stops it from
        // being shown twice.
        tv_forum_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!forumSelectWindow.isShowing()) {
                    forumSelectWindow.showBelow(tv_forum_name);
                }
            }
        });
        iv_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!forumSelectWindow.isShowing()) {
                    forumSelectWindow.showBelow(tv_forum_name);
                }
            }
        });
    }

    private void initFilterPopup() {
        filterWindow = new FilterPopupWindow(this);
        imv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips between opening the popup with the highlighted icon and closing
                // it with the grey icon.
                if (!filterShowing) {
                    imv_filter.setImageDrawable(DrawableUtil.tint(ContextCompat.getDrawable(context, R.mipmap.ic_filtrer_select), ContextCompat.getColor(context, R.color.color_main)));
                    filterShowing = true;
                    filterWindow.showBelow(toolbar);
                } else {
                    filterShowing = false;
                    imv_filter.setImageDrawable(DrawableUtil.tint(ContextCompat.getDrawable(context, R.mipmap.ic_filtrer_normal), ContextCompat.getColor(context, R.color.color_666666)));
                    if (filterWindow != null) {
                        filterWindow.dismissWindow();
                    }
                }
                // The mask is toggled on every click, so it stays in step with the popup opened or
                // closed above.
                aml_layout.toggleMask();
            }
        });
        filterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The popup can also close without the icon being clicked. hideMask rather than
                // toggleMask makes sure the mask ends hidden whichever path closed it, and the
                // flag and icon are reset to match.
                aml_layout.hideMask();
                filterShowing = false;
                imv_filter.setImageDrawable(DrawableUtil.tint(ContextCompat.getDrawable(context, R.mipmap.ic_filtrer_normal), ContextCompat.getColor(context, R.color.color_666666)));
            }
        });
    }

    /**
     * 分享论坛
     */
    private void shareForum() {
        // Nothing happens until a load has supplied share data.
        if (shareEntity != null) {
            shareDialog.showShareDialog(fid,
                    shareEntity.getTitle(),
                    shareEntity.getUrl(),
                    shareEntity.getDesc(),
                    shareEntity.getImage(),
                    6, 1,
                    shareEntity.getDirect()
            );
        }
    }

    /**
     * 设置收藏信息
     */
    public void setCollectInfo(final InfoFlowForumExtEntity forum) {
        // A nonzero typeId means the title already shows the selected type's name, so it is only
        // replaced with the forum name when typeId is 0.
        if (typeId == 0) {
            tv_forum_name.setText(forum.getName());
        }
        // fname now holds the server's name. It is used by the publish intents and as the title
        // when "全部" is picked.
        fname = "" + forum.getName();
        // isfavor 0 shows the grey outline icon; any other value shows the filled, tinted one.
        if (forum.getIsfavor() == 0) {
            imv_collect.setImageDrawable(DrawableUtil.tint(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(context, R.color.color_666666)));
        } else {
            imv_collect.setImageDrawable(DrawableUtil.tint(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
        }
        // The listener is replaced on every load, so it always refers to the latest forum object.
        imv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    // The requested state is the opposite of the current one. isfavor 0 requests 1
                    // (collect), and any nonzero value requests 0 (remove).
                    final int isFavor = forum.getIsfavor() == 0 ? 1 : 0;
                    if (isFavor == 1) {
                        // Only the dialog's message is set here; the dialog is shown in the
                        // request's onBefore.
                        progressDialog.setMessage("正在收藏...");
                    } else {
                        progressDialog.setMessage("正在取消收藏...");
                    }
                    //收藏/取消收藏
                    toggleCollect(forum, isFavor);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    private void toggleCollect(final InfoFlowForumExtEntity forum, final int isFavor) {
        collectApi.collectForum("" + forum.getFid(), isFavor, new ApiResultCallback<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The button is disabled while the request runs, so a second tap cannot send a
                // duplicate. onAfter enables it again.
                imv_collect.setEnabled(false);
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                imv_collect.setEnabled(true);
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                handleCollectResult(entity);
            }

            public void handleCollectResult(SimpleReplyEntity entity) {
                // With a non-zero ret, nothing changes: the icon, the stored state and the toast
                // are all skipped.
                if (entity.getRet() == 0) {
                    String msg = "";
                    if (isFavor == 0) {
                        msg = "取消收藏成功";
                        // Updating the captured forum object makes the next click in
                        // setCollectInfo's listener request the opposite state.
                        forum.setIsfavor(0);
                        imv_collect.setImageDrawable(DrawableUtil.tint(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(context, R.color.color_666666)));
                    } else {
                        msg = "收藏成功";
                        forum.setIsfavor(1);
                        imv_collect.setImageDrawable(DrawableUtil.tint(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                    }
                    int fid = forum.getFid();
                    String title = forum.getName();
                    String desc = forum.getLogo();
                    ForumFavorEvent item = new ForumFavorEvent();
                    // ForumFavorEvent fields carry other meanings here. position is the new favor
                    // state (1 collected, 0 removed), checked is fromAllPlat, content is the forum
                    // logo, and type is set to childPlatIndex only when fromAllPlat is true.
                    item.setIsFavor(isFavor);
                    item.setFromAllPlat(fromAllPlat);
                    item.setId(fid);
                    item.setName(title);
                    item.setLogo(desc);
                    if (fromAllPlat) {
                        item.setChildPlatIndex(childPlatIndex);
                    }
                    // Records the new follow state in the application and then tells bus listeners
                    // about the change.
                    MyApplication.getInstance().followForumPlate(fid + "", isFavor);
                    MyApplication.getBus().post(item);
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void onEvent(PublishButtonVisibilityEvent index) {
        // 0 hides the publish button, 1 shows it, and any other value is ignored.
        if (index.getShow() == 0) {
            if (iv_publish != null) {
                iv_publish.hide();
            }
        } else if (index.getShow() == 1) {
            if (iv_publish != null) {
                iv_publish.show();
            }
        }
    }

    public void onEvent(ThemeTypeIdHolder holder) {
        // The selector popup closes as soon as a type is picked.
        forumSelectWindow.dismissWindow();
        try {
            for (int i = 0; i < typeList.size(); i++) {
                TypesBean bean = typeList.get(i);
                // Only the entry whose id matches is marked selected. Id 0 shows the forum name,
                // and any other id shows the type's name. If no id matches, every entry is cleared
                // and the title is left as it was.
                if (bean.getTypeid() == holder.getTypeId()) {
                    bean.setSelect(true);
                    if (bean.getTypeid() == 0) {
                        tv_forum_name.setText(fname);
                    } else {
                        tv_forum_name.setText(bean.getTypename());
                    }
                } else {
                    bean.setSelect(false);
                }
            }
        } catch (Exception ex) {
        }
    }

    public void onEvent(ForumListLoadFinishedEvent forumListLoadFinishedEvent) {
        // Any list-load-finished event stops the pull-to-refresh spinner.
        srf_refresh.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the onEvent methods from touching this activity's views after it is
        // destroyed.
        MyApplication.getBus().unregister(this);
        // Resets the saved sort-type JSON to an empty string when this screen goes away.
        PreferenceUtil.getInstance().setSortTypeJson("");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The filter popup is dismissed and the reference dropped, so its window does not outlive
        // the activity.
        if (filterWindow != null) {
            filterWindow.dismissWindow();
            filterWindow = null;
        }
    }
}
