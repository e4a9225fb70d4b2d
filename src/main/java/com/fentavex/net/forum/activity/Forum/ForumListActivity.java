/*
 * Shows one forum's threads as three swipeable tabs, each a fragment given the forum id from the
 * launching intent's extras or, for a VIEW link, from its "fid" query parameter. initViews reads
 * the intent and calls setupTabs and bindClickListeners only when an id was found; otherwise the
 * loading view shows empty. onNewIntent repeats this for a reused activity. Handlers registered on
 * the application event bus show or hide the publish button, switch tabs, fill the theme-type
 * dropdown and apply its selection. setHeadInfo fills the header from a forum entity and wires the
 * favourite toggle, which calls the collect API and, on success, posts a ForumFavorEvent.
 */
package com.fentavex.net.forum.activity.Forum;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.event.ForumFavorEvent;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.forum.ForumListActivityEntity;
import com.fentavex.net.forum.entity.forum.ThemeTypeEntity;
import com.fentavex.net.forum.model.state.PublishButtonVisibilityEvent;
import com.fentavex.net.forum.model.state.ForumSortState;
import com.fentavex.net.forum.model.state.IntHolder;
import com.fentavex.net.forum.model.state.ThemeTypeIdHolder;
import com.fentavex.net.forum.model.state.ThemeTypeHolder;
import com.fentavex.net.forum.request.ThreadApi;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.DrawableUtil;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.IndicatorUtils;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.AlphaMaskLayout;
import com.fentavex.net.forum.wedgit.DoubleTapRelativeLayout;
import com.fentavex.net.forum.wedgit.FilterPopupWindow;
import com.fentavex.net.forum.wedgit.ForumSelectPopupWindow;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ForumListActivity extends BaseActivity {

    /**
     * Intent extra keys. The values read with them, fromAllPlat and childPlatIndex, are only
     * copied into the ForumFavorEvent that toggleFavor posts.
     */
    public static final String F_FROM_SOURCE_BY_ALLPLAT = "from_source_by_allplat";
    public static final String F_CHILD_PLAT_INDEX = "f_child_plat_index";
    public static final int TRYAGAIN = 1;

    public static final String F_DEFAULT_ORDER = "f_default_order";
    public static final String FID = "fid";
    public static final String FNAME = "FNAME";
    /**
     * setupTabs passes this value as both padding arguments of IndicatorUtils.setIndicator.
     */
    private static int indicatorPadding = 26;
    @BindView(R.id.tv_forum_name)
    TextView tv_forum_name;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.imv_filter)
    ImageView imv_filter;
    @BindView(R.id.imv_collect)
    ImageView imv_collect;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.rl_toolbar)
    DoubleTapRelativeLayout rl_toolbar;

    @BindView(R.id.ll_head_forum)
    LinearLayout ll_head_forum;
    @BindView(R.id.sdv_forum_icon)
    SimpleDraweeView sdv_forum_icon;
    @BindView(R.id.tv_forum_head_name)
    TextView tv_forum_head_name;
    @BindView(R.id.tv_follow_num)
    TextView tv_follow_num;
    @BindView(R.id.btn_collect_plat)
    ImageButton btn_collect_plat;
    @BindView(R.id.iv_publish)
    FloatingActionButton iv_publish;
    @BindView(R.id.aml_layout)
    AlphaMaskLayout aml_layout;
    @BindView(R.id.iv_forward)
    ImageView iv_forward;

    private ProgressDialog progressDialog;

    private ForumPagerAdapter pagerAdapter;
    private boolean fromAllPlat = false;
    /**
     * Stays -1 when the extra is absent, and is only put on the favour event when fromAllPlat is
     * true.
     */
    private int childPlatIndex = -1;
    /**
     * The length fixes getCount at three, and the order must match the positions 0 to 2 handled in
     * getItem and refreshFragment.
     */
    private String[] tabTitles = {"最新回复", "最新发布", "精华热帖"};
    private ThreadApi<SimpleReplyEntity> favorRequest;
    private String forumId = null;
    private String forumName = null;

    /**
     * Copied into the arguments of every tab fragment.
     */
    private boolean enterAfterPublish = false;
    /**
     * Chooses what onBackPressed does: exitToMain when true, finish otherwise.
     */
    private boolean goToMain = false;
    /**
     * True while the filter popup was opened from the icon; the dismiss listener clears it so the
     * next tap opens the popup again.
     */
    private boolean filterSelected;
    private FilterPopupWindow filterPopup;
    private int currentPage;
    /**
     * onPageSelected shows the filter icon on tabs 0 and 1 only when this list is non-null and
     * non-empty.
     */
    private List<ForumListActivityEntity.DataEntity.SortEntity> sortList;
    /**
     * A value of 1 sends publishing through SelectTypeActivity first; any other value goes to
     * ForumPublishActivity as the "f_is_sort" extra.
     */
    private int sortFlag;
    private ThemeTypeEntity themeType;
    private ForumSelectPopupWindow themeTypePopup;
    /**
     * Shared by themeTypePopup, the ThemeTypeHolder handler that fills it and the
     * ThemeTypeIdHolder handler that marks one entry selected.
     */
    private List<ThemeTypeEntity.TypesBean> themeTypes;

    /**
     * Keeps the fragment for each position in fragments so refreshFragment can reach the page that
     * is on screen.
     */
    private class ForumPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();
        private ForumListLatestReplyFragment latestReplyFragment;
        private ForumListLatestPublishFragment latestPublishFragment;
        private ForumListHotFragment hotFragment;

        public ForumPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A new Bundle is built on each call; "upload_entity_id" falls back to -1 when the
            // current intent lacks it.
            Bundle args = new Bundle();
            args.putString(FID, forumId);
            args.putBoolean("enter_after_publish_forum", enterAfterPublish);
            args.putLong("upload_entity_id", getIntent().getLongExtra("upload_entity_id", -1));

            switch (position) {
                case 0:
                    if (latestReplyFragment == null) {
                        latestReplyFragment = new ForumListLatestReplyFragment();
                    }
                    latestReplyFragment.setArguments(args);
                    // This inserts at the index; instantiateItem then overwrites that same slot
                    // with the fragment the pager actually attached.
                    fragments.add(0,latestReplyFragment);
                    return latestReplyFragment;

                case 1:
                    if (latestPublishFragment == null) {
                        latestPublishFragment = new ForumListLatestPublishFragment();
                    }
                    latestPublishFragment.setArguments(args);
                    fragments.add(1,latestPublishFragment);
                    return latestPublishFragment;

                case 2:
                    if (hotFragment == null) {
                        hotFragment = new ForumListHotFragment();
                    }
                    hotFragment.setArguments(args);
                    fragments.add(2,hotFragment);
                    return hotFragment;

            }
            // Reached only for positions outside 0 to 2, which getCount keeps the pager from
            // asking for.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super can return a fragment restored by the FragmentManager instead of calling
            // getItem, so recording its result keeps fragments pointing at the attached instance.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Pads with nulls so set cannot go out of range when a later position is created
            // first; with an empty list and position 2, three nulls are added and index 2 is then
            // set.
            while (fragments.size() <= position) {
                fragments.add(null);
            }
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }


        /**
         * 刷新当前页的数据
         */
        public void refreshFragment(int currentPage) {
            // Casts the fragment stored for the page and calls onPreload, so each slot has to hold
            // the fragment type that getItem creates for that position.
            switch (currentPage) {
                case 0:
                    ((ForumListLatestReplyFragment) fragments.get(0)).onPreload();
                    break;
                case 1:
                    ((ForumListLatestPublishFragment) fragments.get(1)).onPreload();
                    break;
                case 2:
                    ((ForumListHotFragment) fragments.get(2)).onPreload();
                    break;
            }
        }
    }


    @Override
    protected void initLayout() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls, such as the "upload_entity_id" lookup in getItem, then read the
        // new intent instead of the first one.
        setIntent(intent);
        // If getExtras returns null the exception is caught, and fields assigned before that point
        // keep their new values while forumName keeps its old one.
        try {
            enterAfterPublish = intent.getBooleanExtra("enter_after_publish_forum", false);
            fromAllPlat = intent.getBooleanExtra(F_FROM_SOURCE_BY_ALLPLAT, false);
            childPlatIndex = intent.getIntExtra(F_CHILD_PLAT_INDEX, -1);

            // Unlike initViews, the id here comes only from the FID extra, never from a VIEW
            // link's query.
            forumId = intent.getStringExtra(FID);
            // 回退时是否返回主页
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);

            forumName = intent.getExtras().getString(FNAME, "");

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (StringUtils.isEmpty(forumId)) {
            mLoadingView.showEmpty(false);
        } else {
            LogUtil.logVerbose("ForumListActivity", "onNewIntent===>fid: " + forumId + " ; fname: " + forumName);
            // A new adapter replaces the old one, so the tabs are built again with fragments
            // carrying the new forum id.
            pagerAdapter = null;
            setupTabs();
            bindClickListeners();
        }

    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forumlist);
        ButterKnife.bind(this);

        // The check avoids registering twice on the shared bus; onDestroy unregisters.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        enterAfterPublish = getIntent().getBooleanExtra("enter_after_publish_forum", false);
        goToMain = getIntent().getBooleanExtra("isGoToMain", false);

        LogUtil.logVerbose("forumListActivity init", "enterAfterPublishForum: " + enterAfterPublish);

        try {
            // For VIEW links the name starts empty, and setHeadInfo later replaces it with the
            // loaded forum name.
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    forumId = uri.getQueryParameter("fid");
                    forumName = "";

                    // When this activity is the task root, back goes through exitToMain instead of
                    // only finishing.
                    if (this.isTaskRoot()) {
                        goToMain = true;
                    }else{
                        goToMain = false;
                    }
                }
            }else{
                // A missing extras bundle makes the next line throw; the catch keeps whatever
                // forumId was read.
                forumId = getIntent().getStringExtra(FID);
                forumName=getIntent().getExtras().getString(FNAME, "");
                LogUtil.logVerbose("ForumListActivity","fid: "+forumId+";fname"+forumName);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tabs and click listeners are set up only when a forum id exists.
        if (!StringUtils.isEmpty(forumId)) {
          setSlidrCanBack();
            setupTabs();
            bindClickListeners();
        } else {
            mLoadingView.showEmpty(false);
        }
        // Created before the user can tap favourite, since toggleFavor shows and dismisses this
        // dialog.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);


        // Read from the intent whether or not it was a VIEW link.
        fromAllPlat = getIntent().getBooleanExtra(F_FROM_SOURCE_BY_ALLPLAT, false);
        childPlatIndex = getIntent().getIntExtra(F_CHILD_PLAT_INDEX, -1);

        // Must run before any ThemeTypeHolder or ThemeTypeIdHolder event arrives, because those handlers
        // use themeTypes and themeTypePopup.
        initThemeTypePopup();

        // The filter popup must exist before the page listener is added, because onPageSelected
        // calls its setPosition; position 0 matches the first tab.
        initFilterPopup();
        filterPopup.setPosition(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tab 2 has no filter, so the icon is hidden and the popup keeps its previous
                // position.
                if (position == 2) {
                    imv_filter.setVisibility(View.GONE);
                } else {
                    if (sortList != null && sortList.size() > 0) {
                        imv_filter.setVisibility(View.VISIBLE);
                    }
                    // Tells the popup which tab's filter it serves.
                    filterPopup.setPosition(position);
                }
                currentPage = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


}


    /**
     * Both the title and the arrow open the same popup, anchored at the title; setupTabs disables
     * the title until a ThemeTypeHolder event brings a non-empty type list.
     */
    private void initThemeTypePopup() {
        themeTypes = new ArrayList<>();
        themeTypePopup = new ForumSelectPopupWindow(this);
        tv_forum_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示主题类型筛选下拉框
                if (!themeTypePopup.isShowing()) {
                    themeTypePopup.showAt(tv_forum_name);
                }
            }
        });
        iv_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示主题类型筛选下拉框
                if (!themeTypePopup.isShowing()) {
                    themeTypePopup.showAt(tv_forum_name);
                }
            }
        });
    }


    /**
     * Each icon tap flips between open and closed, tinting the icon to match and toggling the dim
     * mask over the content.
     */
    private void initFilterPopup() {
        filterPopup = new FilterPopupWindow(this);
        imv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示筛选的popupWindow
                if (!filterSelected) {
                    imv_filter.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_filtrer_select), ContextCompat.getColor(mContext, R.color.color_main)));
                    filterSelected = true;
                    filterPopup.showAt(toolbar);
                } else {
                    filterSelected = false;
                    imv_filter.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_filtrer_normal), ContextCompat.getColor(mContext, R.color.color_666666)));
                    if (filterPopup != null) {
                        filterPopup.close();
                    }
                }
                aml_layout.toggleMask();
            }
        });

        // Runs however the popup closes, including taps outside it, so the mask, the flag and the
        // icon return to the closed state.
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                aml_layout.hideMask();
                filterSelected = false;
                imv_filter.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_filtrer_normal), ContextCompat.getColor(mContext, R.color.color_666666)));
            }
        });
    }

    private void setupTabs() {

        // Each call makes a new ThreadApi for the favourite request.
        favorRequest = new ThreadApi<>();
        toolbar.setContentInsetsAbsolute(0, 0);
        tv_forum_name.setText("" + forumName);
        tv_forum_name.setEnabled(false);
        // Hidden at first; onPageSelected decides later whether tabs 0 and 1 show it.
        imv_filter.setVisibility(View.GONE);

        pagerAdapter = new ForumPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Selected and normal tab colours start the same; an IntHolder event sets a separate
        // selected colour.
        tabLayout.setTabTextColors(getResources().getColor(R.color.color_666666), getResources().getColor(R.color.color_666666));

        // With a limit of two, all three pages stay attached, so every fragments slot keeps a live
        // fragment for refreshFragment.
        viewPager.setOffscreenPageLimit(2);
        IndicatorUtils.setIndicator(this, tabLayout, indicatorPadding, indicatorPadding);
    }

    private void bindClickListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        iv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (UserManager.getInstance().isLogin()) {
                    // When canPublish returns false nothing is started.
                    if(!AppUtil.canPublish(mContext,1))
                        return;
                    if (sortFlag == 1) {
                        //先选择分类再发帖
                        intent = new Intent(mContext, SelectTypeActivity.class);
                        intent.putExtra("fname", "" + forumName);
                        intent.putExtra("fid", "" + forumId);
                        mContext.startActivity(intent);
                    } else {
                        intent = new Intent(mContext, ForumPublishActivity.class);
                        intent.putExtra("fname", "" + forumName);
                        intent.putExtra("fid", "" + forumId);
                        intent.putExtra("ftheme", themeType);
                        intent.putExtra("f_is_sort", sortFlag);
                        mContext.startActivity(intent);
                    }
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }

            }
        });
        // A double tap on the toolbar reloads the tab currently shown.
        rl_toolbar.setOnDoubleTapListener(new DoubleTapRelativeLayout.OnDoubleTapListener() {
            @Override
            public void onDoubleTap(View view) {
                pagerAdapter.refreshFragment(viewPager.getCurrentItem());
            }
        });
    }

    /**
     * Fills the header and wires the favourite and header click listeners from the given forum;
     * the listeners keep this same forum object, so its isfavor value, updated after each success,
     * decides what the next tap sends.
     */
    public void setHeadInfo(final ForumListActivityEntity.DataEntity.ForumEntity forum) {
        ImageLoader.loadImage(sdv_forum_icon, forum.getLogo() + "", 50, 50);
        tv_forum_head_name.setText("" + forum.getName());
        // The toolbar title changes only when the loaded name differs, as when a VIEW link started
        // with an empty name.
        if (!forumName.equals("" + forum.getName())) {
            tv_forum_name.setText("" + forum.getName());
            forumName = forum.getName() + "";

        }

        tv_follow_num.setText(mContext.getString(R.string.plat_collect_title) + forum.getFavors());

        // An isfavor of 0 means not favourited: grey outline icon; any other value shows the
        // tinted selected icon.
        if (forum.getIsfavor() == 0) {
            imv_collect.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(mContext, R.color.color_666666)));
        } else {
            imv_collect.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
        }
        imv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    // Requests the opposite of the current state: isfavor 0 sends 1 to favourite,
                    // any other value sends 0 to unfavourite.
                    int favorParam = 0;
                    if (forum.getIsfavor() == 0) {
                        favorParam = 1;
                    }
                    if (favorParam == 1) {
                        progressDialog.setMessage("正在收藏...");
                    } else {
                        progressDialog.setMessage("正在取消收藏...");
                    }
                    toggleFavor(forum, favorParam);

                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }

            }
        });

        //板块详情页
        ll_head_forum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ForumDetailActivity.class);
                intent.putExtra("fid", forum.getFid() + "");
                intent.putExtra("title", "" + forum.getName());
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * onBefore disables the icon and shows the dialog, and onAfter undoes both, so the icon cannot
     * be tapped while a request is pending.
     */
    private void toggleFavor(final ForumListActivityEntity.DataEntity.ForumEntity forum, final int favorState) {
        favorRequest
                .collectForum(forum.getFid() + "", favorState, new ApiResultCallback<SimpleReplyEntity>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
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
                        String favorStr = "";
                        // Only ret 0 counts as success; any other value leaves the icon, the forum
                        // state and the bus unchanged and shows no toast.
                        if (entity.getRet() == 0) {
                            if (favorState == 0) {//取消收藏
                                favorStr = "取消收藏成功";
                                forum.setIsfavor(0);
                                imv_collect.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(mContext, R.color.color_666666)));
                            } else {
                                favorStr = "收藏成功";
                                forum.setIsfavor(1);
                                imv_collect.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
                            }
                            int id = forum.getFid();
                            String title = forum.getName();
                            String content = forum.getLogo();
                            // The favour state just sent (1 favourited, 0 removed) becomes the
                            // event's isFavor value.
                            int position = favorState;
                            ForumFavorEvent item = new ForumFavorEvent();
                            item.setIsFavor(position);
                            item.setFromAllPlat(fromAllPlat);
                            item.setId(id);
                            item.setName(title);
                            item.setLogo(content);
                            if (fromAllPlat) {
                                item.setChildPlatIndex(childPlatIndex);
                            }
                            // Passes the new state to the application before posting the event on
                            // the bus.
                            MyApplication.getInstance().followForumPlate(id + "", position);
                            MyApplication.getBus().post(item);

                            Toast.makeText(mContext, favorStr, Toast.LENGTH_SHORT).show();

                        }
                    }

                });
    }

    @Override
    public void onBackPressed() {
        if (goToMain) {
            exitToMain();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops bus events from reaching this activity after it is destroyed.
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        if (filterPopup != null) {
            filterPopup.close();
            filterPopup = null;
        }
    }


    /**
     * A show value of 0 hides the publish button and 1 shows it; other values are ignored, and a
     * null button is skipped.
     */
    public void onEvent(PublishButtonVisibilityEvent default_index) {
        if (default_index.getShow() == 0) {
            if (iv_publish != null) {
                iv_publish.hide();
            }
        } else if (default_index.getShow() == 1) {
            if (iv_publish != null) {
                iv_publish.show();
            }
        }
    }

    /**
     * Sets color_two_tab as the selected tab text colour, then selects tab 0 or 1; other indexes
     * keep the current page.
     */
    public void onEvent(IntHolder intHolder) {
        tabLayout.setTabTextColors(getResources().getColor(R.color.color_666666), getResources().getColor(R.color.color_two_tab));
        if (intHolder.getIndex() == 0) {
            viewPager.setCurrentItem(0);
        } else if (intHolder.getIndex() == 1) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * The list is changed in place, then copied into themeTypes; a null or empty list hides the
     * arrow and disables the title, leaving the popup's old types.
     */
    public void onEvent(ThemeTypeHolder themeTypeHolder) {
        List<ThemeTypeEntity.TypesBean> tt = themeTypeHolder.getThemeType().getTypes();
        if (tt != null && tt.size() > 0) {
            // Prepends an entry with typeid 0, already selected, to the event's own list.
            // ThemeTypeIdHolder treats typeid 0 as "show the forum name".
            ThemeTypeEntity.TypesBean TypesBean=new ThemeTypeEntity.TypesBean();
            TypesBean.setTypeid(0);
            TypesBean.setTypename("全部");
            TypesBean.setSelect(true);
            tt.add(0,TypesBean);
            themeTypes.clear();
            themeTypes.addAll(tt);
            iv_forward.setVisibility(View.VISIBLE);
            tv_forum_name.setEnabled(true);
            themeTypePopup.setTypes(themeTypes);
        } else {
            iv_forward.setVisibility(View.GONE);
            tv_forum_name.setEnabled(false);
        }
    }

    /**
     * Closes the popup, then marks the entry whose typeid matches the event as selected and clears
     * all others. For example, typeId 5 shows that entry's type name as the title, and typeId 0
     * brings back forumName. Exceptions are swallowed.
     */
    public void onEvent(ThemeTypeIdHolder themeTypeIdHolder) {
        themeTypePopup.close();
        try {
            for (int i = 0; i < themeTypes.size(); i++) {
                ThemeTypeEntity.TypesBean tb = themeTypes.get(i);
                if (tb.getTypeid() == themeTypeIdHolder.getTypeId()) {
                    tb.setSelect(true);
                    if (tb.getTypeid() == 0) {
                        tv_forum_name.setText(forumName);
                    } else {
                        tv_forum_name.setText(tb.getTypename());
                    }
                } else {
                    tb.setSelect(false);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * ForumSortState events are received here and change nothing.
     */
    public void onEvent(ForumSortState forumSortState) {

    }
}
