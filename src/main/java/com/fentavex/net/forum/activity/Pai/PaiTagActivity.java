/*
 * Shows one topic's page: a collapsible header with the topic banner, owner, participant avatars,
 * an optional chat group and an HTML introduction, above two tabbed post lists, the newest list
 * first and then the hot list. The topic id or name comes either from the tid query parameter of a
 * view intent or from intent extras. Page one of the newest list fills that list and also returns
 * the topic record, which drives the header, the share fields and the follow button; its id then
 * replaces tagId for later calls. Paging state lives in newPage and hotPage, which the public
 * load-more methods advance and pull-to-refresh resets. Follow changes go through followTopic and
 * are posted on the application bus together with the item positions received in the intent.
 */
package com.fentavex.net.forum.activity.Pai;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.JoinGroupConfirmActivity;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.My.PersonHomeActivity;
import com.fentavex.net.forum.activity.video.RecordVideoActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.pai.PaiFloatEntity;
import com.fentavex.net.forum.entity.pai.Pai_Tag_HotFragmentEntity;
import com.fentavex.net.forum.entity.pai.Pai_Tag_NewFragmentEntity;
import com.fentavex.net.forum.state.FollowStateEvent;
import com.fentavex.net.forum.state.TopicUnfollowedEvent;
import com.fentavex.net.forum.fragment.pai.Pai_Topic_HotFragment;
import com.fentavex.net.forum.fragment.pai.Pai_Topic_NewFragment;
import com.fentavex.net.forum.fragment.pai.base.BaseFragmentPagerAdapter;
import com.fentavex.net.forum.fragment.pai.base.TagTabFragment;
import com.fentavex.net.forum.request.PaiApi;
import com.fentavex.net.forum.util.AccountTypeUtil;
import com.fentavex.net.forum.util.ActivityNavigator;
import com.fentavex.net.forum.callback.AppConstants;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.DrawableUtil;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.JoinGroupHelper;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.DoubleTapRelativeLayout;
import com.fentavex.net.forum.wedgit.PublishChoiceDialog;
import com.fentavex.net.forum.wedgit.TouchWebView;
import com.fentavex.net.forum.wedgit.dialog.ImageSaveDialog;
import com.fentavex.net.forum.wedgit.share.ShareDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

/**
 * Relies on members it does not declare, namely mContext, mLoadingView, setSlidrCanBackIsGoMain
 * and exitToMain, which come from BaseActivity.
 */
public class PaiTagActivity extends BaseActivity {
    /**
     * Extra keys that a caller uses to pass the topic id or topic name when it does not open the
     * page through a view intent.
     */
    public static final String TAG_ID = "tag_id";
    public static final String TAG_NAME = "tag_name";
    /**
     * Tab titles are looked up by pager position, so their order must match the fragments list:
     * the newest list at 0 and the hot list at 1.
     */
    private static final String[] TAB_TITLES = new String[]{"最新", "最赞"};

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_share)
    RelativeLayout rl_share;
    @BindView(R.id.fl_pai_like)
    FrameLayout flPaiLike;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.icon_pai_photo)
    FloatingActionButton icon_pai_photo;
    @BindView(R.id.rl_top_doubletap)
    DoubleTapRelativeLayout rl_top_doubletap;
    @BindView(R.id.scrollable_layout)
    ScrollableLayout scrollable_layout;
    @BindView(R.id.top_view)
    LinearLayout top_view;
    @BindView(R.id.view_webview_top)
    View view_webview_top;
    @BindView(R.id.ll_view_topic_detail)
    LinearLayout ll_view_topic_detail;
    @BindView(R.id.topic_image_bg)
    SimpleDraweeView topic_image_bg;
    @BindView(R.id.img_author)
    SimpleDraweeView img_author;
    @BindView(R.id.ll_participants)
    LinearLayout ll_participants;
    @BindView(R.id.sdv_head_one)
    SimpleDraweeView sdv_head_one;
    @BindView(R.id.sdv_head_two)
    SimpleDraweeView sdv_head_two;
    @BindView(R.id.sdv_head_thress)
    SimpleDraweeView sdv_head_thress;
    @BindView(R.id.sdv_head_four)
    SimpleDraweeView sdv_head_four;
    @BindView(R.id.sdv_head_five)
    SimpleDraweeView sdv_head_five;
    @BindView(R.id.pai_topic_detail)
    LinearLayout pai_topic_detail;
    @BindView(R.id.tv_topic_title)
    TextView tv_topic_title;
    @BindView(R.id.tv_view_operate)
    TextView tv_view_operate;
    @BindView(R.id.tv_topic_participate_num)
    TextView tv_topic_participate_num;
    @BindView(R.id.tv_participants_num)
    TextView tv_participants_num;
    @BindView(R.id.iv_topic_like)
    ImageView ivTopicLike;
    @BindView(R.id.webview)
    TouchWebView webview;
    @BindView(R.id.icon_tip)
    SimpleDraweeView tip_arrow;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_join_group)
    ImageView ivJoinGroup;
    @BindView(R.id.ll_chat)
    LinearLayout llChat;
    @BindView(R.id.tv_fill)
    TextView tvFill;
    @BindView(R.id.smv_group_head)
    SimpleDraweeView smvGroupHead;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_group_desc)
    TextView tvGroupDesc;
    @BindView(R.id.ll_topic_detail)
    LinearLayout ll_topic_detail;
    /**
     * Set only in initView, so it stays null when the page opens with neither an id nor a name.
     */
    private FragmentManager fragmentManager;
    /**
     * Loader for the newest list; its response also carries the topic header data.
     */
    private PaiApi<Pai_Tag_NewFragmentEntity> newTopicLoader;
    /**
     * Loader for the hot list, which is requested by id alone.
     */
    private PaiApi<Pai_Tag_HotFragmentEntity> hotTopicLoader;
    private PaiTagActivity.TagPagerAdapter pagerAdapter;
    /**
     * Starts as the value from the intent and is overwritten by the server's topic id in
     * bindTopicHeader, so later hot loads and follow calls use that id even when the page was
     * opened by name.
     */
    private String tagId = null;
    private String tagName = null;
    /**
     * Page numbers start at 1; the response handlers treat page 1 as a fresh load that clears the
     * adapter and rebinds the header.
     */
    private int newPage = 1;
    private int hotPage = 1;
    /**
     * The share fields stay empty until page one of the newest list succeeds; the share button is
     * disabled until then.
     */
    private String shareTopicId = "";
    private String shareTitle = "";
    private String shareText = "";
    private String shareImage = "";
    private String shareUrl = "";
    /**
     * Copied from the topic record and passed unchanged as the last argument of the share dialog.
     */
    private String direct;
    /**
     * Seeded from the intent extra, replaced by the topic record's is_followed on page one, and
     * flipped between 0 and 1 after each successful follow call.
     */
    private int followState = 0;
    private Pai_Topic_HotFragment hotFragment;
    private Pai_Topic_NewFragment newFragment;
    /**
     * Tracks whether the topic detail block is shown, so that each tap on ll_view_topic_detail
     * toggles it.
     */
    private boolean topicDetailExpanded = true;
    private List<TagTabFragment> fragments = new ArrayList<>();
    private ShareDialog shareHelper;
    private ProgressDialog progressDialog;
    private ImageSaveDialog imageSaveDialog;
    /**
     * When true, back navigation calls exitToMain instead of finish.
     */
    private boolean goToMain = false;
    /**
     * Both positions default to -1 when the extras are absent; they are forwarded unchanged in the
     * bus events posted by followTopic.
     */
    private int followItemPosition = -1;
    private int newItemPosition = -1;

    /**
     * Base icon for the join-group button, tinted blue when the group can be joined and grey when
     * it is full or the join fails as full.
     */
    private Drawable joinGroupIcon;
    private int blueColor = Color.parseColor("#15BFFF");
    private int greyColor = Color.parseColor("#FFDCD7D7");

    /**
     * Left empty because initViews sets the content view itself.
     */
    @Override
    protected void initLayout() {

    }

    /**
     * Binds views, registers on the bus, reads the topic id, name, follow state and item positions
     * from the intent, and builds the page only when at least one of the id or the name is
     * present.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_topic_detail);
        ButterKnife.bind(this);
        // The registration check keeps a second call from registering this activity twice;
        // onDestroy unregisters it.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        try {
            // A view intent carries the id in its data URI, for example a URI whose query is
            // tid=42 gives tagId "42"; other intents carry it in the extras.
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    try {
                        tagId = uri.getQueryParameter("tid");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If this activity is the root of its task, no screen lies beneath it, so back
                    // should open the main screen instead of closing the task.
                    if (isTaskRoot()) {
                        goToMain = true;
                    } else {
                        goToMain = false;
                    }
                }
            } else {
                goToMain = getIntent().getBooleanExtra("isGoToMain", false);
                tagId = getIntent().getExtras().getString(TAG_ID, "");
            }
        } catch (Exception e) {
            // Any failure here, such as getExtras returning null, leaves tagId empty instead of
            // null, so the emptiness check below still works.
            tagId = "";
        }
        try {
            // A view intent usually has no extras, so this throws and the catch sets the name to
            // empty. The hash marks are stripped, so "#Cats#" becomes "Cats".
            tagName = getIntent().getExtras().getString(TAG_NAME, "");
            if (tagName.contains("#")) {
                tagName = tagName.replace("#", "");
            }
        } catch (Exception e) {
            tagName = "";
        }
        // Defaults: not followed, and -1 for both positions.
        followState = getIntent().getIntExtra("pai_follow_topic", 0);
        followItemPosition = getIntent().getIntExtra("pai_follo_topic_item_position", -1);
        newItemPosition = getIntent().getIntExtra("pai_new_topic_item_position", -1);

        // With neither id nor name there is nothing to request. Everything built in initView,
        // including the loaders, fragments and adapter, stays unset in that case.
        if (StringUtils.isEmpty(tagId) && StringUtils.isEmpty(tagName)) {
            mLoadingView.showNoData(true);
        } else {
            initView();
        }
    }

    /**
     * Builds the toolbar, the two tab fragments, the pager and the collapsing header, wires the
     * listeners and the WebView, and then requests page one of the newest list. The hot list is
     * not requested here; HotListLoadDatas or a refresh on tab 1 loads it.
     */
    private void initView() {
        fragmentManager = getSupportFragmentManager();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);
        // Tells the base class whether the back gesture should lead to the main screen, matching
        // onBackPressed.
        setSlidrCanBackIsGoMain(goToMain);

        imageSaveDialog = new ImageSaveDialog(this);

        // After the activity is recreated, the fragment manager may already hold the fragments
        // under these tags; reusing them keeps the listeners below attached to the instances that
        // are actually shown.
        hotFragment = (Pai_Topic_HotFragment) fragmentManager.findFragmentByTag(AppConstants.PaiTopicTag.HOT);
        if (hotFragment == null) {
            hotFragment = Pai_Topic_HotFragment.newInstance();
        }

        newFragment = (Pai_Topic_NewFragment) fragmentManager.findFragmentByTag(AppConstants.PaiTopicTag.NEW);
        if (newFragment == null) {
            newFragment = Pai_Topic_NewFragment.newInstance();
        }

        // The order here, newest at 0 and hot at 1, is the order the refresh, double-tap and title
        // code assume.
        fragments.add(newFragment);
        fragments.add(hotFragment);
        LogUtil.logVerbose("tag_name", "tag_name==>" + tagName);
        newTopicLoader = new PaiApi<>();
        hotTopicLoader = new PaiApi<>();
        shareHelper = new ShareDialog(mContext);
        // The follow button stays hidden and sharing stays disabled until a topic record arrives.
        flPaiLike.setVisibility(View.GONE);
        rl_share.setEnabled(false);

        // A limit of 2 keeps both tab pages alive, so switching tabs does not destroy a list and
        // its loaded pages.
        viewpager.setOffscreenPageLimit(2);

        pagerAdapter = new TagPagerAdapter(getSupportFragmentManager(), fragments);

        scrollable_layout.setDraggableView(tabLayout);

        // The scrollable layout asks the fragment on the current page whether its list can still
        // scroll, which lets it choose between collapsing the header and letting the inner list
        // scroll.
        scrollable_layout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                return pagerAdapter.canScrollVertically(viewpager.getCurrentItem(), direction);
            }
        });
        scrollable_layout.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                // While the header is still collapsing (y below maxY) the tabs stay in place; past
                // maxY they are shifted down by the overshoot to stay pinned. For example, with
                // maxY 600 and y 650 the tabs move 50 pixels.
                float pinnedTranslationY = y < maxY ? 0 : y - maxY;
                try {
                    tabLayout.setTranslationY(pinnedTranslationY);
                    top_view.setTranslationY(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        viewpager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewpager);
        // Called after setupWithViewPager, so the tabs are rebuilt from the adapter's titles.
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        viewpager.setCurrentItem(0);

        joinGroupIcon = ContextCompat.getDrawable(mContext, R.mipmap.icon_join_group);


        bindListeners();

        // The first request goes to the newest list because its response also fills the header.
        getNewDatas(newPage, tagId, tagName);
        configureWebView();
        webview.setWebViewClient(new WebViewClient() {
            // Links whose prefix is the app_name_pinyin string are sent out as view intents, but
            // only if some activity resolves them; any other URL opens in the app's own web
            // screen. Returning true keeps the introduction WebView from navigating away.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(getString(R.string.app_name_pinyin))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                } else {
                    ActivityNavigator.openWebview(mContext, url, null);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Once the introduction is laid out, the pager is sized to the refresh layout's
                // height minus the tab height, so a page fills the space under the pinned tabs.
                // For example, 1800 minus 120 gives 1680. The WebView gets a 12dp side margin and
                // a 5dp vertical margin.
                super.onPageFinished(view, url);
                try {
                    view.requestDisallowInterceptTouchEvent(false);
                    LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    int index = AppUtil.dip2px(mContext, 12.0F);
                    int webViewMargin = AppUtil.dip2px(mContext, 5.0F);
                    webViewParams.setMargins(index, webViewMargin, index, webViewMargin);
                    int tabHeight = tabLayout.getMeasuredHeight();
                    int viewPagerHeight = swiperefreshlayout.getMeasuredHeight() - tabHeight;
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, viewPagerHeight);
                    viewpager.setLayoutParams(layoutParams);
                    view.setLayoutParams(webViewParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // On a long press over an image, the save dialog is offered for that image's URL.
                // Returning false leaves the WebView's own long-press handling in place.
                WebView.HitTestResult result = webview.getHitTestResult();
                LogUtil.logDefault("长按事件触发,type=====>" + result.getType() + "extra=====>" + result.getExtra());
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    imageSaveDialog.showSaveImage(result.getExtra());
                }
                return false;
            }
        });
        try {
            // On every pre-draw, the collapse range is reset to the header's current height, so
            // the range follows the header as the introduction, participants or detail block
            // change size. Returning true lets the frame draw.
            top_view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int height = top_view.getMeasuredHeight();
                    scrollable_layout.setMaxScrollY(height);
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * JavaScript, DOM storage and the database are enabled for the introduction HTML, while file
     * access, including access from file URLs, is switched off. Remote debugging is turned on only
     * when the application flag is set and the device runs KitKat or later. The cache mode always
     * fetches content from the network.
     */
    private void configureWebView() {
        if (MyApplication.getInstance().isWebViewDebug() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        WebSettings webSettings = webview.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lollipop and later block mixed content by default; compatibility mode allows some of
            // it to load inside an HTTPS page.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * Wires every header, toolbar, refresh, publish and tab-fragment listener. It must run after
     * initView has created the fragments, because it sets scroll listeners on them.
     */
    private void bindListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareTopic();
            }
        });
        flPaiLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeated taps are dropped, so a second follow request is not sent while
                // the first is still pending.
                if (AppUtil.isFastDoubleClick()) {
                    return;
                }
                // One progress dialog is created lazily and reused; followTopic's callbacks
                // dismiss it on both success and error.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(mContext);
                }
                progressDialog.setMessage("正在加载中");
                progressDialog.show();
                followTopic();
            }
        });
        ll_view_topic_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapsing hides the detail block, switches the label to the expand text and
                // loads the other arrow image from an in-package resource URI at 50 by 50;
                // expanding reverses all three.
                if (topicDetailExpanded) {
                    ll_topic_detail.setVisibility(View.GONE);
                    tv_view_operate.setText(mContext.getString(R.string.plate_expand));
                    ImageLoader.loadResized(tip_arrow, "res://" + mContext.getPackageName() + "/2131493620", 50, 50);
                    topicDetailExpanded = false;
                } else {
                    ll_topic_detail.setVisibility(View.VISIBLE);
                    tv_view_operate.setText(mContext.getString(R.string.plate_collapse));
                    ImageLoader.loadResized(tip_arrow, "res://" + mContext.getPackageName() + "/2131493618", 50, 50);
                    topicDetailExpanded = true;
                }
            }
        });
        swiperefreshlayout.setColorSchemeResources(
                R.color.holo_blue_bright,
                R.color.holo_green_light,
                R.color.holo_orange_light,
                R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh restarts only the list on the visible tab, resetting that tab's page
                // to 1 so that the handler clears the adapter before adding results.
                if (viewpager.getCurrentItem() == 0) {
                    newPage = 1;
                    getNewDatas(newPage, tagId, tagName);
                } else if (viewpager.getCurrentItem() == 1) {
                    hotPage = 1;
                    loadHotTopics(hotPage, tagId);
                }
            }
        });
        icon_pai_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Publishing requires a logged-in user; a guest is sent to the login screen.
                if (UserManager.getInstance().isLoggedIn()) {
                    if (!AppUtil.checkPermission(mContext, 0x02)) {
                        return;
                    }
                    final PublishChoiceDialog dialog = new PublishChoiceDialog(PaiTagActivity.this);
                    dialog.setOnItemClickListeners(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent2 = new Intent(PaiTagActivity.this, RecordVideoActivity.class);
                            // Both publish paths prefill the text with the topic title between
                            // hash marks, for example "#Cats#" for the title "Cats".
                            intent2.putExtra("content", "#" + tv_topic_title.getText().toString() + "#");
                            ActivityNavigator.requestRecordVideoWithIntent(PaiTagActivity.this, 0, intent2, 0);
                            dialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent2 = new Intent(PaiTagActivity.this, PaiPublishActivity.class);
                            intent2.putExtra("content", "#" + tv_topic_title.getText().toString() + "#");
                            startActivity(intent2);
                            dialog.dismiss();
                        }
                    });
                    // Whether the video option is offered depends on
                    // AccountTypeUtil.isRecordVideo; otherwise the dialog opens through
                    // showWithVideo(false).
                    if (AccountTypeUtil.isRecordVideo(0)) {
                        dialog.show();
                    } else {
                        dialog.showWithVideo(false);
                    }
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
        icon_pai_photo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (UserManager.getInstance().isLoggedIn()) {
                    // A long press skips the choice dialog and opens the publish screen in text
                    // mode without the photo picker.
                    Intent intent = new Intent(mContext, PaiPublishActivity.class);
                    intent.putExtra("content", "#" + tv_topic_title.getText().toString() + "#");
                    intent.putExtra("long_click_publish_text", true);
                    intent.putExtra("need_start_photo_select_activity", false);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
                // Returning true consumes the long press so the click handler does not also run.
                return true;
            }
        });
        rl_top_doubletap.setOnDoubleTapListener(new DoubleTapRelativeLayout.OnDoubleTapListener() {
            @Override
            public void onDoubleTap(View view) {
                // A double tap on the top bar scrolls the list on the current tab back to the top.
                if (viewpager.getCurrentItem() == 0) {
                    newFragment.scrollToTop();
                } else if (viewpager.getCurrentItem() == 1) {
                    hotFragment.scrollToTop();
                }
            }
        });

        // The onHide callback shows the publish button and onShow hides it, for both tabs.
        hotFragment.setScrollListener(new Pai_Topic_HotFragment.HotScrollListener() {
            @Override
            public void onHide() {
                if (icon_pai_photo != null) {
                    icon_pai_photo.show();
                }
            }

            @Override
            public void onShow() {
                if (icon_pai_photo != null) {
                    icon_pai_photo.hide();
                }
            }
        });
        newFragment.setScrollListener(new Pai_Topic_NewFragment.NewScrollListener() {
            @Override
            public void onHide() {
                if (icon_pai_photo != null) {
                    icon_pai_photo.show();
                }
            }

            @Override
            public void onShow() {
                if (icon_pai_photo != null) {
                    icon_pai_photo.hide();
                }
            }
        });
    }

    /**
     * Uses the share fields from the last page-one load of the newest list, plus the current
     * follow state.
     */
    private void shareTopic() {
        shareHelper.updateFollowState(followState);
        shareHelper.showShareDialog(shareTopicId, shareTitle, shareUrl, shareText, shareImage, 4, 1, direct);
    }

    /**
     * Requests the current newest-list page again without changing newPage.
     */
    public void newListTryAgain() {
        getNewDatas(newPage, tagId, tagName);
    }

    /**
     * Requests the current hot-list page again without changing hotPage.
     */
    public void hotListTryAgain() {
        loadHotTopics(hotPage, tagId);
    }

    /**
     * Advances the page before the request, so a retry after a failed load-more asks for the same
     * advanced page.
     */
    public void NewListLoadMore() {
        newPage += 1;
        getNewDatas(newPage, tagId, tagName);

    }

    public void HotListLoadMore() {
        hotPage += 1;
        loadHotTopics(hotPage, tagId);
    }

    /**
     * Loads the hot list only while it is still on its first page, so repeated calls after
     * load-more do not restart it.
     */
    public void HotListLoadDatas() {
        if (hotPage == 1) {
            loadHotTopics(hotPage, tagId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Fetches one page of the newest list. The parameters shadow the fields, so the handlers
     * inside test the page number of this request, while the retry listeners read the activity's
     * current fields.
     */
    public void getNewDatas(final int newPage, final String tagId, final String tagName) {
        newTopicLoader.filterTopics(newPage, tagId, tagName, new ApiResultCallback<Pai_Tag_NewFragmentEntity>() {
            @Override
            public void onSuccess(Pai_Tag_NewFragmentEntity result) {
                onNewDataLoaded(result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The full-screen loading view appears only for the very first request; later
                // refreshes and load-more calls do not cover the page.
                if(firstLoad){
                    mLoadingView.showLoading(true);
                    firstLoad = false;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Ends the pull-to-refresh spinner on success and on error alike.
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                try {
                    // Only a failed first page replaces the page with the failure view; a failed
                    // later page leaves the loaded items in place.
                    if (newPage == 1) {
                        rl_share.setEnabled(false);
                        mLoadingView.showFailed(true, statusCode);
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getNewDatas(PaiTagActivity.this.newPage, tagId, tagName);
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

            public void onNewDataLoaded(final Pai_Tag_NewFragmentEntity plateHomeEntity) {
                super.onSuccess(plateHomeEntity);
                try {
                    // Ret 0 is success, 404 shows an empty view with a retry, 1211 marks the topic
                    // as not accessible, and any other code counts as a failure.
                    if(mLoadingView !=null) {
                        mLoadingView.dismissLoadingView();
                    }
                    if (plateHomeEntity.getRet() == 0) {
                        if (icon_pai_photo.getVisibility() != View.VISIBLE) {
                            icon_pai_photo.setVisibility(View.VISIBLE);
                        }
                        int listSize = 0;
                        // A missing data or list counts as zero items instead of aborting the
                        // handler.
                        try {
                            listSize = plateHomeEntity.getData().getList().size();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Page one also rebinds the header, the introduction, the share fields and
                        // the follow icon from the topic record, and clears the list before adding
                        // the new items.
                        if (newPage == 1) {
                            rl_share.setEnabled(true);
                            Pai_Tag_NewFragmentEntity.DataEntity.TopicEntity topicBean = plateHomeEntity.getData().getTopic();
                            if (topicBean != null) {
                                bindTopicHeader(topicBean, plateHomeEntity.getData().getChat_group());
                                // An empty introduction hides the WebView and its divider;
                                // otherwise the HTML is loaded directly as UTF-8 text.
                                if(StringUtils.isEmpty(topicBean.getIntroduce())) {
                                    webview.setVisibility(View.GONE);
                                    view_webview_top.setVisibility(View.GONE);
                                }else {
                                    webview.setVisibility(View.VISIBLE);
                                    view_webview_top.setVisibility(View.VISIBLE);
                                    LogUtil.logVerbose("getIntroduce",""+topicBean.getIntroduce());
                                    webview.loadData("" + topicBean.getIntroduce(), "text/html; charset=UTF-8", null);

                                }
                                shareTopicId = "" + topicBean.getId();
                                shareTitle = mContext.getString(R.string.app_name) + "话题 : " + topicBean.getName();
                                // Without a share-specific introduction, the share text falls back
                                // to a sentence built from the topic name.
                                if(StringUtils.isEmpty(topicBean.getShare_introduce())) {
                                    shareText = "快来参加" + topicBean.getName() + "话题";
                                }else {
                                    shareText = ""+topicBean.getShare_introduce();
                                }
                                shareUrl = "" + topicBean.getShare_url();
                                // The share image is the topic icon when one is set; otherwise the
                                // banner URL is used.
                                if(!TextUtils.isEmpty(topicBean.getIcon())) {
                                    shareImage = topicBean.getIcon();
                                }else {
                                    shareImage = ""+topicBean.getBanner();
                                }
                                direct = "" + topicBean.getDirect();
                                followState = topicBean.getIs_followed();
                                flPaiLike.setVisibility(View.VISIBLE);
                                // A state of 0 shows the outline icon with no tint; any other
                                // value shows the filled icon tinted with the fab colour.
                                if (followState == 0) {
                                    ivTopicLike.setImageResource(R.mipmap.icon_pai_tag_unlike);
                                    ivTopicLike.clearColorFilter();
                                } else {
                                    ivTopicLike.setImageResource(R.mipmap.icon_pai_tag_like);
                                    ivTopicLike.setColorFilter(getResources().getColor(R.color.color_pai_tag_fab_bg));
                                }
                            }
                            if (newFragment != null) {
                                newFragment.newAdapter.clear();
                            }
                            if (listSize == 0) {
                                newFragment.placeholderView.showEmpty(mContext.getString(R.string.pai_topic_empty), false);
                            }
                        }
                        // The footer state is chosen from the size of the page. A page with fewer
                        // than 5 items is then forced to state 2 after the items are added; for
                        // example, 3 items first set state 1 and then end at state 2.
                        if (listSize > 0) {
                            newFragment.canLoadMore = false;
                            newFragment.newAdapter.setFooterState(1);
                        } else {
                            newFragment.canLoadMore = true;
                            newFragment.newAdapter.setFooterState(2);
                        }
                        newFragment.newAdapter.addData(plateHomeEntity.getData().getList(), newFragment.newAdapter.getItemCount());
                        if (listSize < 5) {
                            newFragment.newAdapter.setFooterState(2);
                        }
                    } else if (plateHomeEntity.getRet() == 404) {
                        mLoadingView.showEmpty(plateHomeEntity.getText()+"",true);
                        mLoadingView.setOnEmptyClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getNewDatas(PaiTagActivity.this.newPage, PaiTagActivity.this.tagId, PaiTagActivity.this.tagName);
                            }
                        });
                        rl_share.setEnabled(false);
                    } else if (plateHomeEntity.getRet() == 1211) {
                        // After the topic is marked not accessible, sharing stays enabled only
                        // while the user follows the topic, and the copy-link and share-target
                        // rows in the share dialog are hidden.
                        topicAccessible = false;
                        if (followState == 1) {
                            rl_share.setEnabled(true);
                        } else {
                            rl_share.setEnabled(false);
                        }
                        shareHelper.getCopyUrlLayout().setVisibility(View.GONE);
                        shareHelper.getShareList().setVisibility(View.GONE);
                        mLoadingView.showEmpty(getString(R.string.pai_topic_error), true);
                    } else {
                        rl_share.setEnabled(false);
                        newFragment.newAdapter.setFooterState(3);
                        if (newPage == 1) {
                            mLoadingView.showFailed(true, plateHomeEntity.getRet());
                            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getNewDatas(PaiTagActivity.this.newPage, PaiTagActivity.this.tagId, PaiTagActivity.this.tagName);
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

    /**
     * Fetches one page of the hot list by topic id. The same page number is captured for the retry
     * listener.
     */
    private void loadHotTopics(final int hotPage, final String tagId) {
        hotTopicLoader.listTopicPosts(hotPage, tagId, 1, new ApiResultCallback<Pai_Tag_HotFragmentEntity>() {
            @Override
            public void onSuccess(Pai_Tag_HotFragmentEntity result) {
                onHotDataLoaded(result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Load-more on the hot fragment is blocked for the duration of the request and
                // reopened in onAfter, whether the request succeeds or fails.
                hotFragment.canLoadMore = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hotFragment.canLoadMore = true;
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            public void onHotDataLoaded(final Pai_Tag_HotFragmentEntity plateHotEntity) {
                super.onSuccess(plateHotEntity);
                try {
                    // The hot tab reports its state through the fragment's own placeholder, not
                    // through the activity's loading view.
                    hotFragment.placeholderView.dismissLoadingView();
                    if (plateHotEntity.getRet() == 0) {
                        if (icon_pai_photo.getVisibility() != View.VISIBLE) {
                            icon_pai_photo.setVisibility(View.VISIBLE);
                        }

                        int listSize = 0;
                        try {
                            listSize = plateHotEntity.getData().size();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Page one clears the hot adapter first, so a refresh replaces the list
                        // instead of appending to it.
                        if (hotPage == 1) {
                            if (hotFragment != null) {
                                hotFragment.hotAdapter.clear();
                            }
                            if (listSize == 0) {
                                hotFragment.placeholderView.showEmpty(mContext.getString(R.string.pai_topic_empty), false);
                            }
                        }
                        hotFragment.pendingLoadCount = plateHotEntity.getData().size();
                        // As with the newest list, a non-empty page sets footer state 1 and an
                        // empty one state 2, and any page under 5 items ends at state 2.
                        if (listSize > 0) {
                            hotFragment.isLoading = true;
                            hotFragment.hotAdapter.setFooterState(1);
                        } else {
                            hotFragment.isLoading = false;
                            hotFragment.hotAdapter.setFooterState(2);
                        }
                        hotFragment.hotAdapter.addData(plateHotEntity.getData(), hotFragment.hotAdapter.getItemCount());
                        if (listSize < 5) {
                            hotFragment.hotAdapter.setFooterState(2);
                        }
                    } else {
                        hotFragment.hotAdapter.setFooterState(3);
                        // Only a first-page failure shows the tab's failure view with a retry;
                        // later failures only set footer state 3.
                        if (hotPage == 1) {
                            hotFragment.placeholderView.showFailed(false, plateHotEntity.getRet());
                            hotFragment.placeholderView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadHotTopics(hotPage, tagId);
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

    /**
     * Sends one follow request for tagId; on ret 0 the local state flips between 0 and 1, the icon
     * follows it, and a toast reports the result. The same call is used for both directions; the
     * direction is chosen only from the current followState.
     */
    private void followTopic() {
        final PaiApi<SimpleReplyEntity> followTopicApi = new PaiApi<>();
        followTopicApi.followTopic("" + tagId, new ApiResultCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity result) {
                onFollowResult(result);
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
            public void onError(Request request, Exception e, int statusCode) {
                super.onError(request, e, statusCode);
                // On error the dialog is closed and followState, the icon and the share button
                // stay as they were.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            public void onFollowResult(SimpleReplyEntity result) {
                super.onSuccess(result);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (result.getRet() == 0) {
                    String followText = "";
                    if (followState == 1) {
                        followText = "取消关注成功";
                        // Unfollowing posts TopicUnfollowedEvent with the position from the
                        // intent, and closes sharing again when the topic was marked not
                        // accessible.
                        MyApplication.getBus().post(new TopicUnfollowedEvent(followItemPosition));
                        followState = 0;
                        if(!topicAccessible) {
                            rl_share.setEnabled(false);
                        }
                        ivTopicLike.setImageResource(R.mipmap.icon_pai_tag_unlike);
                        ivTopicLike.clearColorFilter();
                    } else if (followState == 0) {
                        followText = "关注成功";
                        followState = 1;
                        ivTopicLike.setImageResource(R.mipmap.icon_pai_tag_like);
                        ivTopicLike.setColorFilter(getResources().getColor(R.color.color_pai_tag_fab_bg));
                    }
                    // Posted after every successful toggle, carrying the new state and the
                    // newest-list item position from the intent.
                    MyApplication.getBus().post(new FollowStateEvent(newItemPosition, followState));
                    Toast.makeText(PaiTagActivity.this, "" + followText, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Cleared by the first onBefore of the newest-list loader, so only that first request shows
     * the full loading view.
     */
    private boolean firstLoad = true;

    /**
     * Fills the header from the topic record, replacing tagId with the record's id, and shows the
     * chat group row only when a group is present and its gid is non-zero.
     */
    private void bindTopicHeader(final Pai_Tag_NewFragmentEntity.DataEntity.TopicEntity model, final Pai_Tag_NewFragmentEntity.DataEntity.PaiGroupEntity chat_group) {
        tagId = "" + model.getId();
        tv_topic_title.setText("" + model.getName());
        tv_topic_participate_num.setText("" + model.getJoin_img_numStr());
        // The banner's aspect ratio is its width divided by its height, for example 750 by 300
        // gives 2.5.
        topic_image_bg.setAspectRatio((Float.valueOf("" + model.getBanner_w()) / model.getBanner_h()));
        ImageLoader.loadResized(topic_image_bg, "" + model.getBanner(), 300, 300);
        ImageLoader.load(img_author, Uri.parse("" + model.getOwner().getIcon()));
        tv_participants_num.setText("" + model.getJoin_user_count());
        if(chat_group != null && chat_group.getGid() != 0){
        llChat.setVisibility(View.VISIBLE);
        ImageLoader.load(smvGroupHead, Uri.parse(chat_group.getCover()));
        tvGroupName.setText(chat_group.getName());
        tvGroupDesc.setText(chat_group.getDesc());
        // When is_max is 1 the group is full: the full label shows and the join icon is tinted
        // grey and disabled; otherwise the icon is blue and enabled.
        if (chat_group.getIs_max() == 1) {
            tvFill.setVisibility(View.VISIBLE);
            ivJoinGroup.setImageDrawable(DrawableUtil.tint(joinGroupIcon, greyColor));
            ivJoinGroup.setEnabled(false);
        } else {
            tvFill.setVisibility(View.GONE);
            ivJoinGroup.setImageDrawable(DrawableUtil.tint(joinGroupIcon, blueColor));
            ivJoinGroup.setEnabled(true);
        }
        llChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, JoinGroupConfirmActivity.class);
                intent.putExtra("gid",chat_group.getGid());
                startActivity(intent);
            }
        });
        ivJoinGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the join attempt reports the group as full, the button is disabled and greyed
                // in place.
                JoinGroupHelper.joinGroup(mContext, chat_group.getGid(), chat_group.getEid(), chat_group.getName(), chat_group.getCover(), new JoinGroupHelper.Callback() {
                    @Override
                    public void onGroupFull() {
                        ivJoinGroup.setEnabled(false);
                        ivJoinGroup.setImageDrawable(DrawableUtil.tint(joinGroupIcon, greyColor));
                        Toast.makeText(mContext, "啊哦~你来晚了一步，看看别的群吧！", Toast.LENGTH_SHORT).show();
                    }
                } );
            }
        });
        } else{
            llChat.setVisibility(View.GONE);
        }
        // Up to five avatars are shown. With three users, slots one to three are filled and four
        // and five are INVISIBLE, which keeps their space; more than five users still show only
        // the first five. With none, the whole row is GONE.
        if (model.getJoin_user() != null && model.getJoin_user().size() != 0) {
            ll_participants.setVisibility(View.VISIBLE);
            if (model.getJoin_user().size() == 1) {
                sdv_head_one.setVisibility(View.VISIBLE);
                sdv_head_two.setVisibility(View.INVISIBLE);
                sdv_head_thress.setVisibility(View.INVISIBLE);
                sdv_head_four.setVisibility(View.INVISIBLE);
                sdv_head_five.setVisibility(View.INVISIBLE);
                ImageLoader.load(sdv_head_one, Uri.parse("" + model.getJoin_user().get(0).getAvatar()));
            } else if (model.getJoin_user().size() == 2) {
                sdv_head_one.setVisibility(View.VISIBLE);
                sdv_head_two.setVisibility(View.VISIBLE);
                sdv_head_thress.setVisibility(View.INVISIBLE);
                sdv_head_four.setVisibility(View.INVISIBLE);
                sdv_head_five.setVisibility(View.INVISIBLE);
                ImageLoader.load(sdv_head_one, Uri.parse("" + model.getJoin_user().get(0).getAvatar()));
                ImageLoader.load(sdv_head_two, Uri.parse("" + model.getJoin_user().get(1).getAvatar()));
            } else if (model.getJoin_user().size() == 3) {
                sdv_head_one.setVisibility(View.VISIBLE);
                sdv_head_two.setVisibility(View.VISIBLE);
                sdv_head_thress.setVisibility(View.VISIBLE);
                sdv_head_four.setVisibility(View.INVISIBLE);
                sdv_head_five.setVisibility(View.INVISIBLE);
                ImageLoader.load(sdv_head_one, Uri.parse("" + model.getJoin_user().get(0).getAvatar()));
                ImageLoader.load(sdv_head_two, Uri.parse("" + model.getJoin_user().get(1).getAvatar()));
                ImageLoader.load(sdv_head_thress, Uri.parse("" + model.getJoin_user().get(2).getAvatar()));
            } else if (model.getJoin_user().size() == 4) {
                sdv_head_one.setVisibility(View.VISIBLE);
                sdv_head_two.setVisibility(View.VISIBLE);
                sdv_head_thress.setVisibility(View.VISIBLE);
                sdv_head_four.setVisibility(View.VISIBLE);
                sdv_head_five.setVisibility(View.INVISIBLE);
                ImageLoader.load(sdv_head_one, Uri.parse("" + model.getJoin_user().get(0).getAvatar()));
                ImageLoader.load(sdv_head_two, Uri.parse("" + model.getJoin_user().get(1).getAvatar()));
                ImageLoader.load(sdv_head_thress, Uri.parse("" + model.getJoin_user().get(2).getAvatar()));
                ImageLoader.load(sdv_head_four, Uri.parse("" + model.getJoin_user().get(3).getAvatar()));
            } else if (model.getJoin_user().size() >= 5) {
                sdv_head_one.setVisibility(View.VISIBLE);
                sdv_head_two.setVisibility(View.VISIBLE);
                sdv_head_thress.setVisibility(View.VISIBLE);
                sdv_head_four.setVisibility(View.VISIBLE);
                sdv_head_five.setVisibility(View.VISIBLE);
                ImageLoader.load(sdv_head_one, Uri.parse("" + model.getJoin_user().get(0).getAvatar()));
                ImageLoader.load(sdv_head_two, Uri.parse("" + model.getJoin_user().get(1).getAvatar()));
                ImageLoader.load(sdv_head_thress, Uri.parse("" + model.getJoin_user().get(2).getAvatar()));
                ImageLoader.load(sdv_head_four, Uri.parse("" + model.getJoin_user().get(3).getAvatar()));
                ImageLoader.load(sdv_head_five, Uri.parse("" + model.getJoin_user().get(4).getAvatar()));
            }
        } else {
            ll_participants.setVisibility(View.GONE);
        }
        // Opens the participant list and the owner's profile using this record's ids, captured by
        // the listeners when the header is bound.
        ll_participants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PaiParticipateListActivity.class);
                intent.putExtra("topicId", "" + model.getId());
                mContext.startActivity(intent);
            }
        });
        img_author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PersonHomeActivity.class);
                intent.putExtra("uid", "" + model.getOwner().getId());
                mContext.startActivity(intent);
            }
        });
    }

    public void onEvent(PaiFloatEntity event) {
        event.isScrollUp();
    }

    /**
     * Deep-link launches that are the task root, and callers that pass isGoToMain, go to the main
     * screen instead of simply closing.
     */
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
        // Balances the registration in initViews, which also happens when the page shows no data.
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Serves the tab fragments from the shared list. Tab titles come from TAB_TITLES by position,
     * while getFragmentTitle asks the fragment itself.
     */
    class TagPagerAdapter extends BaseFragmentPagerAdapter {

        private List<TagTabFragment> fragments;

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        public TagPagerAdapter(FragmentManager fm, List<TagTabFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLES[position];
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of throwing.
            return fragments != null ? fragments.size() : 0;
        }

        public TagTabFragment getFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public String getFragmentTitle(int position) {
            return fragments.get(position).getTitle();
        }

        /**
         * Used by the scrollable layout's delegate to ask the fragment at the current page whether
         * its content can scroll further in the given direction.
         */
        public boolean canScrollVertically(int position, int direction) {
            return getFragment(position).canScrollVertically(direction);
        }
    }

    /**
     * Set to false when the newest-list request returns 1211; followTopic then closes sharing
     * again after an unfollow.
     */
    private boolean topicAccessible = true;
}
