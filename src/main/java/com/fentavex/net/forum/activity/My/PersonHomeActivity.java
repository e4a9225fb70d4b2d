/*
 * Shows one user's profile page and lets the viewer act on that user. initViews takes the target
 * uid from a VIEW deep link or from intent extras, then binds views and listeners and calls
 * loadUserInfo. When that request succeeds, the shared userInfo fills the header, the blacklist
 * banner, the tabs built by HomePagerAdapter and the gift strip. Follow, blacklist, greeting and
 * gift actions call their APIs and then patch userInfo and the buttons locally. Blacklist results
 * pass through messageHandler with a one-second delay. Event-bus onEvent methods refresh single
 * parts of the page, and pending handler work is cleared in onDestroy.
 */
package com.fentavex.net.forum.activity.My;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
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
import com.fentavex.net.forum.activity.Chat.ChatActivity;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.ReportActivity;
import com.fentavex.net.forum.activity.adapter.GiftHotListAdapter;
import com.fentavex.net.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.AppConstants;
import com.fentavex.net.forum.easemob.utils.MessageSender;
import com.fentavex.net.forum.entity.AttachesEntity;
import com.fentavex.net.forum.entity.PrivacyEntity;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.entity.chat.Chat_BadManEntity;
import com.fentavex.net.forum.entity.gift.GiftDataEntity;
import com.fentavex.net.forum.entity.gift.GiftSourceEntity;
import com.fentavex.net.forum.entity.my.ResultUserCheckRelationEntity;
import com.fentavex.net.forum.entity.my.ResultUserInformationEntity;
import com.fentavex.net.forum.entity.pai.PaiChatEntity;
import com.fentavex.net.forum.entity.pai.PaiHiEntity;
import com.fentavex.net.forum.event.CoverUpdatedEvent;
import com.fentavex.net.forum.event.GenderChangedEvent;
import com.fentavex.net.forum.event.NicknameChangedEvent;
import com.fentavex.net.forum.event.NicknameSyncEvent;
import com.fentavex.net.forum.event.LikeListFollowEvent;
import com.fentavex.net.forum.event.ActiveListFollowEvent;
import com.fentavex.net.forum.event.ReloadUserInfoEvent;
import com.fentavex.net.forum.event.LoginEvent;
import com.fentavex.net.forum.event.SignatureUpdatedEvent;
import com.fentavex.net.forum.event.gift.GiftItemState;
import com.fentavex.net.forum.payload.RangePayload;
import com.fentavex.net.forum.payload.BakNameChangedEvent;
import com.fentavex.net.forum.event.state.PaiGreetEvent;
import com.fentavex.net.forum.fragment.person.AlbumFragment;
import com.fentavex.net.forum.fragment.person.DataListFragment;
import com.fentavex.net.forum.fragment.person.DynamicFragment;
import com.fentavex.net.forum.request.ChatApi;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.request.PaiApi;
import com.fentavex.net.forum.util.BlackListSync;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.DrawableUtil;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.StatusBarUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.PagerSlidingTabStrip;
import com.fentavex.net.forum.wedgit.TwoButtonDialog;
import com.fentavex.net.forum.wedgit.UserLevelLayout;
import com.fentavex.net.forum.wedgit.dialog.PaiHiDialog;
import com.fentavex.net.forum.wedgit.dialog.gift.GiftDialog;
import com.fentavex.net.forum.wedgit.dialog.gift.GiftDisplayManager;
import com.fentavex.net.forum.wedgit.share.ShareDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.ScrollableLayout;

/**
 * @Description: 个人主页
 */
public class PersonHomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Besides logging, this value is passed to PaiHiDialog as its source and compared with
     * PaiGreetEvent.getSource(), so only greetings started from this screen's dialog are sent by
     * sendGreeting.
     */
    public static final String TAG = PersonHomeActivity.class.getSimpleName();

    /**
     * Key for the target user id. It is used both as an intent extra and as the query parameter
     * read from a VIEW deep-link URI.
     */
    public static final String USER_ID = "uid";
    private HomePagerAdapter pagerAdapter;
    private List<String> tabTitles;

    /**
     * Twelve bundled cover backgrounds. loadHeaderImage maps a cover index of 1..12 to entries
     * 0..11 and uses the first entry for any other index.
     */
    private int[] bgResIds = new int[]{R.mipmap.bg_webp_1, R.mipmap.bg_webp_2,
            R.mipmap.bg_webp_3, R.mipmap.bg_webp_4,
            R.mipmap.bg_webp_5, R.mipmap.bg_webp_6,
            R.mipmap.bg_webp_7, R.mipmap.bg_webp_8,
            R.mipmap.bg_webp_9, R.mipmap.bg_webp_10,
            R.mipmap.bg_webp_11, R.mipmap.bg_webp_12};
    /**
     * Id of the profile being shown, kept as a string and compared with myUid to tell the viewer's
     * own profile from someone else's. initViews turns null into an empty string, so later equals
     * calls do not throw.
     */
    private String userId = null;
    /**
     * Follow state copied from the loaded profile, where 1 means the viewer follows this user. It
     * decides whether the remark row shows in the share dialog, and it is passed to the tab
     * fragments and to list events.
     */
    private int isAttention;
    /**
     * Copied from the loaded profile and passed unchanged to DynamicFragment, the pager arguments
     * and the follow events posted back to list screens.
     */
    private int isBeFollowed;

    /**
     * Defaults to 1 until the profile or a GenderChangedEvent supplies a value. updateUserLevel
     * passes it to the level badge.
     */
    private int gender = 1;
    private long loadedAt = 0;
    private long refreshedAt = 0;
    /**
     * Range value carried by PendingRangeTask. It is reset to 0 right after each post.
     */
    private int pendingRange = 0;
    private PendingRangeTask pendingRangeTask = new PendingRangeTask();


    @BindView(R.id.icon_vip)
    ImageView icon_vip;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.icon_arrow_left)
    ImageView icon_arrow_left;
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.tv_distance)
    TextView tv_distance;

    @BindView(R.id.tv_title_username)
    TextView tv_title_username;
    @BindView(R.id.tv_title_bakname)
    TextView tv_title_bakname;
    @BindView(R.id.tv_black_msg)
    TextView tv_black_msg;
    @BindView(R.id.icon_more)
    ImageView icon_more;
    @BindView(R.id.ll_fans)
    LinearLayout ll_fans;
    @BindView(R.id.ll_like)
    LinearLayout ll_like;
    @BindView(R.id.ll_sayhi)
    LinearLayout ll_sayhi;
    @BindView(R.id.ll_follow)
    LinearLayout ll_follow;
    @BindView(R.id.ll_renqi)
    LinearLayout ll_renqi;
    @BindView(R.id.tv_fans_num)
    TextView tv_fans_num;
    @BindView(R.id.tv_gift_null)
    TextView tv_gift_null;
    @BindView(R.id.tv_like_num)
    TextView tv_like_num;
    @BindView(R.id.tv_follow_num)
    TextView tv_follow_num;
    @BindView(R.id.tv_bak_name)
    TextView tv_bak_name;
    @BindView(R.id.rl_face_img)
    RelativeLayout rl_face_img;
    @BindView(R.id.img_large_userface)
    SimpleDraweeView img_large_userface;
    @BindView(R.id.img_head)
    SimpleDraweeView img_head;
    @BindView(R.id.iv_edit)
    ImageView iv_edit;
    @BindView(R.id.tv_edit)
    TextView tv_edit;
    @BindView(R.id.tv_sign)
    TextView tv_sign;
    @BindView(R.id.ll_userinfo_edit)
    LinearLayout ll_userinfo_edit;
    @BindView(R.id.ll_userinfo_operation)
    LinearLayout ll_userinfo_operation;
    @BindView(R.id.ll_blacklist)
    LinearLayout ll_blacklist;
    @BindView(R.id.ll_follow_operation)
    LinearLayout ll_follow_operation;
    @BindView(R.id.ll_unfollow_operation)
    LinearLayout ll_unfollow_operation;
    @BindView(R.id.tv_chat_operation)
    LinearLayout tv_chat_operation;
    @BindView(R.id.sdv_header)
    SimpleDraweeView sdv_header;
    @BindView(R.id.rl_person_share)
    RelativeLayout rl_person_share;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.divider)
    View divider_bottom;
    @BindView(R.id.mPagerSlidingTabStrip)
    PagerSlidingTabStrip mPagerSlidingTabStrip;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.root_userinfo)
    ScrollableLayout root_userinfo;
    @BindView(R.id.userlevel_view)
    UserLevelLayout userLevelLayout;
    @BindView(R.id.fl_layout)
    FrameLayout fl_layout;
    @BindView(R.id.rl_rootview)
    RelativeLayout rl_rootview;
    @BindView(R.id.tv_list)
    TextView tv_list;
    /**
     * Set from intent extras naming the list screen that opened this page. After a follow change,
     * followOrUnfollow posts an event back to that list; the like list is checked first.
     */
    private boolean from24Active = false;
    private boolean fromTotalActive = false;
    private boolean fromZanActive = false;
    /**
     * Row index in the list that opened this page, -1 when the extra is absent. It is sent back in
     * the follow events so that list can update that row.
     */
    private int activePosition = -1;

    private ProgressDialog blacklistProgress;//加入或移除黑名单的Dialog
    private ProgressDialog followProgress;//关注或取消关注的Dialog

    /**
     * Last selected page. initTabs applies it again when a profile reload rebuilds the adapter,
     * unless the intent names an entry tab.
     */
    private int currentTab;

    /**
     * URL shown in the small head image. Like avatarUrl below, bindUserInfo replaces null or empty
     * with an empty string.
     */
    private String faceUrl = "";
    /**
     * URL opened full screen when the head image is tapped.
     */
    private String avatarUrl = "";
    private ShareDialog shareDialog;

    private String levelName = "";
    /**
     * The is_join value from the profile. A value of 1 selects the third tab title in initTabs and
     * sends the edit button to EditPersonInfoActivity instead of PersonDetailActivity.
     */
    private int joinStatus;
    private View unfollowView;//取消关注按钮
    private PopupWindow unfollowPopup;//取消关注弹窗

    private int inHerBlacklist;//自己是否在对方黑名单中

    private int screenWidth;//屏幕宽
    private int screenHeight;//屏幕高


    /**
     * One instance per tab, created once and handed out again by HomePagerAdapter.getItem each
     * time the adapter is rebuilt after a reload.
     */
    private DynamicFragment dynamicFragment = new DynamicFragment();
    private DataListFragment dataListFragment = new DataListFragment();
    private AlbumFragment albumFragment = new AlbumFragment();

    private UserApi<SimpleReplyEntity> followApi;
    private PaiHiDialog paiHiDialog;
    private PaiApi<PaiHiEntity> paiHiApi;
    private ProgressDialog greetProgress;

    /**
     * Read from the "from_type" extra. When true, onResume opens the gift dialog once after one
     * second and then clears the flag.
     */
    private boolean fromType = false;
    /**
     * When true, back goes to exitToMain instead of finish. Deep links set it when this activity
     * is the task root; other launches set it from the "isGoToMain" extra.
     */
    private boolean goToMainOnBack = false;
    /**
     * The viewer's uid as a string. It is set in initViews and set again on login and
     * remark-change events.
     */
    String myUid;

    /**
     * userData is the viewer's own cached account data. userInfo is the server profile of the user
     * being shown and stays null until the first successful load.
     */
    UserDataEntity userData;
    ResultUserInformationEntity.UserInformationEntity userInfo;

    private ChatApi<Chat_BadManEntity> blacklistApi;
    private UserApi<ResultUserInformationEntity> userInfoApi;
    private UserApi<ResultUserCheckRelationEntity> relationApi;

    private TwoButtonDialog confirmDialog;

    /**
     * Set false at start when viewing one's own profile, and on pause and destroy; set true on
     * resume.
     */
    private boolean isActive = true;

    /**
     * Home-page privacy values from the profile, -1 until loaded. They go to DynamicFragment, the
     * pager arguments and the follow events.
     */
    private int userListWho = -1;
    private int userListHowLong = -1;

    /**
     * Index into bgResIds, one-based. The value 0 or any value outside 1..12 shows the first
     * background.
     */
    private int coverIndex = 0;

    /**
     * Label of the blacklist action in progress. updateBlacklist sets it before the request, and
     * the callback appends a success or failure suffix to build the toast text.
     */
    String chatTitle = "";


    /**
     * 异步处理消息的handler
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        // The handler is created as a field initializer, so it is bound to the main thread, which
        // lets it touch views. Only what == 1001 is handled; those messages come from the
        // updateBlacklist callbacks after a one-second delay.
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1001) {
                try {
                    Bundle data = msg.getData();
                    // The progress dialog shown in updateBlacklist's onBefore is closed here
                    // whatever the outcome.
                    if (blacklistProgress != null) {
                        if (blacklistProgress.isShowing()) {
                            blacklistProgress.dismiss();
                        }
                    }
                    // Meaning of the values: 2 after adding to the blacklist, 1 after removing, -1
                    // when the success callback threw. The error path sends no bundle, and getData
                    // then gives an empty bundle, so the value stays 0 and neither branch below
                    // runs.
                    int isOnBlackList = 0;
                    if (data != null) {
                        isOnBlackList = data.getInt("BLACK_LIST");
                    }
                    // Just blacklisted: the banner covers the page, the greeting button is hidden,
                    // and scrolling is locked so the tabs below cannot be reached.
                    if (isOnBlackList == 2) {
                        ll_blacklist.setVisibility(View.VISIBLE);

                        ll_sayhi.setVisibility(View.GONE);
                        tv_black_msg.setText(getResources().getString(R.string.put_in_blacklist));
                        root_userinfo.setScrollDisabled(true);
                    } else if (isOnBlackList == 1) {
                        // Removed from the viewer's blacklist. If the other user still blocks the
                        // viewer, the banner stays with the other text. Otherwise the banner is
                        // hidden and the profile is loaded again to refill the page.
                        if (userInfo != null) {
                            if (userInfo.getIn_her_blacklist() == 1) {
                                ll_blacklist.setVisibility(View.VISIBLE);
                                ll_sayhi.setVisibility(View.GONE);
                                tv_black_msg.setText(getResources().getString(R.string.in_blacklist));
                                root_userinfo.setScrollDisabled(true);
                            } else {
                                ll_blacklist.setVisibility(View.GONE);
                                ll_sayhi.setVisibility(View.VISIBLE);
                                root_userinfo.setScrollDisabled(false);
                                mLoadingView.showLoading(false);
                                loadUserInfo();
                            }
                        } else {
                            ll_blacklist.setVisibility(View.GONE);
                            ll_sayhi.setVisibility(View.VISIBLE);
                            root_userinfo.setScrollDisabled(false);
                            mLoadingView.showLoading(false);
                            loadUserInfo();
                        }
                    }
                    // onBefore in updateBlacklist made the share button unclickable so no second
                    // blacklist request can start. It is re-enabled here for every result.
                    if (rl_person_share != null) {
                        rl_person_share.setClickable(true);
                    }
                    setFollowButtonStatus();
                    String msgText = (String) msg.obj;
                    Toast.makeText(mContext, msgText, Toast.LENGTH_SHORT).show();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Returning false lets Handler.handleMessage run as well; this Handler does not
            // override it.
            return false;
        }
    });

    private boolean initializing = false;


    /**
     * Runs once at creation. It resolves the target uid, sets the back behaviour, binds views and
     * listeners, then starts the first profile load or shows the empty state when no id is known.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_personhome);
        setSlidrCanBack();
        // Deep-link launch: the uid comes from the URI query. If it is missing, the viewer's own
        // profile is shown when logged in; otherwise the login screen is opened.
        if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
            try {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    userId = uri.getQueryParameter(USER_ID);
                    if (userId == null) {
                        if (UserManager.getInstance().isLogin()) {
                            userId = UserManager.getInstance().getUid() + "";
                        } else {
                            startActivity(new Intent(mContext, LoginActivity.class));
                            // finish() does not return, so setup continues with userId still null.
                            // The null check below turns it into an empty string and the empty
                            // view is shown.
                            finish();
                        }
                    }
                    // A deep link that started a fresh task has no screen below it, so back must
                    // open the main screen rather than leave the app.
                    if (isTaskRoot()) {
                        goToMainOnBack = true;
                    } else {
                        goToMainOnBack = false;
                    }
                }
            } catch (Exception e) {
                // Any failure while reading the URI leaves an empty id, which leads to the empty
                // state instead of a request.
                userId = "";
                e.printStackTrace();
            }
        } else {
            if (getIntent() != null) {
                if (getIntent().getExtras() != null) {
                    // Normal launch: the uid, the back behaviour and the gift flag all come from
                    // extras. Without extras userId stays null and becomes empty below.
                    userId = getIntent().getStringExtra(USER_ID);
                }
                goToMainOnBack = getIntent().getBooleanExtra("isGoToMain", false);
                fromType = getIntent().getBooleanExtra("from_type", false);
            }
        }
        userData = UserManager.getInstance().getUserData();
        myUid = "" + UserManager.getInstance().getUid();

        LogUtil.logDefault("isGoToMain:" + goToMainOnBack);
        boolean isGoToMain = goToMainOnBack;
        if (userId == null) {
            userId = "";
        }
        // Viewing one's own profile starts with isActive false; others start with it true.
        if (userId.equals(myUid)) {
            this.isActive = false;
        } else {
            this.isActive = true;
        }

        // The view setup must run first. ButterKnife binds the fields inside initWidgets, and
        // bindListeners and initGiftList use those fields.
        initWidgets();
        bindListeners();

        initGiftList();

        // A non-empty id shows the loading view and fetches the profile. An empty id shows the
        // empty view and sends no request.
        if (!StringUtils.isEmpty(userId)) {
            mLoadingView.showLoading(false);
            loadUserInfo();
        } else {
            mLoadingView.showEmpty(false);
        }

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        //获取屏幕的宽和高
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
    }

    /**
     * Binds the views, registers for bus events once, and builds the dialogs, API objects and
     * unfollow popup that the listeners and callbacks use later. ButterKnife.bind must come first
     * because every later line reads bound fields.
     */
    private void initWidgets() {

        ButterKnife.bind(this);

        // The registration is guarded because registering the same subscriber twice with the bus
        // is an error. onDestroy unregisters it.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }

        // The greeting button is hidden on one's own profile. onPageSelected applies the same rule
        // again on each page change.
        if (myUid.equals(userId)) {
            ll_sayhi.setVisibility(View.GONE);
        } else {
            ll_sayhi.setVisibility(View.VISIBLE);
        }

        // The title bar and divider start fully transparent over the cover; the scroll listener
        // raises them to opaque at full scroll. mutate() gives the divider its own drawable state,
        // so the alpha change does not spread to other views sharing that drawable.
        if (rl_title != null && rl_title.getBackground() != null) {
            rl_title.getBackground().setAlpha(0);
        }
        divider_bottom.getBackground().mutate().setAlpha(0);

        tv_title_username.setVisibility(View.GONE);
        tv_title_bakname.setVisibility(View.GONE);

        // Shared by follow and unfollow. The click handlers change its message before each
        // request.
        followProgress = new ProgressDialog(mContext);
        followProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        followProgress.setMessage("正在关注...");

        // Used by updateBlacklist, which sets its message per action. It cannot be cancelled by an
        // outside tap; the handler closes it.
        blacklistProgress = new ProgressDialog(mContext);
        blacklistProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        blacklistProgress.setCanceledOnTouchOutside(false);
        shareDialog = new ShareDialog(mContext);

        userInfoApi = new UserApi<>();
        followApi = new UserApi<>();
        relationApi = new UserApi<>();

        // These extras say which active or like list opened the page and which row, so follow
        // changes can be posted back.
        from24Active = getIntent().getBooleanExtra("enter_from_24_active", false);
        fromTotalActive = getIntent().getBooleanExtra("enter_from_total_active", false);
        activePosition = getIntent().getIntExtra("active_position", -1);
        fromZanActive = getIntent().getBooleanExtra("enter_from_zan_active", false);

        /***********************************关注 取消关注按钮 *******************************************************/
        //取消关注按钮
        unfollowView = LayoutInflater.from(mContext).inflate(R.layout.item_unfollow_user, null);

        //取消关注弹窗
        unfollowPopup = new PopupWindow(unfollowView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                true);
        unfollowPopup.setContentView(unfollowView);
        unfollowPopup.setTouchable(true);
        // The popup is focusable and gets a transparent background drawable, so a tap outside
        // closes it without painting a visible frame.
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(mContext, R.color.transparent));
        unfollowPopup.setBackgroundDrawable(dw);

        // ScrollableLayout asks whether the inner content can still scroll before it moves the
        // header. The question goes to the current page's fragment. The answer is false before the
        // tabs exist, or when the lookup throws, for example if a fragment does not implement the
        // delegate.
        root_userinfo.setCanScrollVerticallyDelegate(new ru.noties.scrollable.CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                try {
                    if (pagerAdapter != null) {
                        return pagerAdapter.canScrollVertically(mViewPager.getCurrentItem(), direction);
                    }
                    return false;
                } catch (Exception e) {
                    return false;
                }
            }
        });

        // The edit button is tinted with the main color in code rather than using a pre-colored
        // asset.
        tv_edit.setTextColor(getResources().getColor(R.color.color_main));
        iv_edit.setImageDrawable(DrawableUtil.tint(ContextCompat.getDrawable(mContext, R.mipmap.edit_info)
                , ContextCompat.getColor(mContext, R.color.color_main)));
    }

    /**
     * Attaches every click, scroll and dialog-row listener. Most handlers read userInfo, so they
     * either check for null or rely on the profile having loaded.
     */
    private void bindListeners() {
        tv_sign.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the owner can edit the signature. The current text comes from the viewer's
                // cached userData, not from the server profile.
                if (userInfo != null && userInfo.getUid() == UserManager.getInstance().getUid()) {
                    Intent intent = new Intent(mContext, SignatureActivity.class);
                    intent.putExtra("signature", userData.getSign());
                    mContext.startActivity(intent);
                }
            }
        });

        //分享
        rl_person_share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds the share payload from the profile with fallbacks. An empty title becomes
                // a page title built from the username. An empty description falls back to the
                // signature and then to a default string. The same dialog also holds report,
                // remark and blacklist rows, whose visibility depends on who is viewing.
                if (userInfo != null) {
                    String uid = "" + userInfo.getUid();
                    String title = "" + userInfo.getShare_title();
                    if (StringUtils.isEmpty(title)) {
                        title = "来自" + userInfo.getUsername() + "的个人主页";
                    }
                    String desc = userInfo.getShare_content();
                    if (StringUtils.isEmpty(desc)) {
                        desc = "" + userInfo.getSign();
                    }
                    if (StringUtils.isEmpty(desc)) {
                        desc = getString(R.string.share_default_content);
                    }
                    String url = "" + userInfo.getShare_url();
                    String thumbUrl = "" + userInfo.getShare_pic();

                    shareDialog.showShareDialog(uid, title, url, desc, thumbUrl, 2, 1, userInfo.getDirect());
                    if (UserManager.getInstance().getUid() != userInfo.getUid()) {
                        shareDialog.setReportVisibility(View.VISIBLE);
                    }

                    // A remark can only be set for someone the viewer follows, and never on one's
                    // own profile.
                    if (UserManager.getInstance().getUid() != userInfo.getUid()) {
                        if (isAttention == 1) {
                            shareDialog.setBakNameVisibility(View.VISIBLE);
                        } else {
                            shareDialog.setBakNameVisibility(View.GONE);
                        }
                    } else {
                        shareDialog.setBakNameVisibility(View.GONE);
                    }

                    //受到用户登陆状态的影响
                    if (!UserManager.getInstance().isLogin()) {
                        // Logged-out viewers see the add-to-blacklist row; tapping it then leads
                        // to login.
                        shareDialog.setPullIntoBlacklistVisibility(View.VISIBLE);
                        shareDialog.setPullOutBlacklistVisibility(View.GONE);
                    } else {
                        // On one's own profile both blacklist rows are hidden, and the method
                        // returns before the report and remark listeners below are attached.
                        if (uid.equals(myUid)) {
                            shareDialog.setPullOutBlacklistVisibility(View.GONE);
                            shareDialog.setPullIntoBlacklistVisibility(View.GONE);
                            return;
                        }
                        if (userInfo.getIn_blacklist() == 1) {
                            shareDialog.setPullOutBlacklistVisibility(View.VISIBLE);
                            shareDialog.setPullIntoBlacklistVisibility(View.GONE);
                        } else {
                            shareDialog.setPullIntoBlacklistVisibility(View.VISIBLE);
                            shareDialog.setPullOutBlacklistVisibility(View.GONE);
                        }
                    }
                    // Listeners are attached again on every share tap, so they always act on the
                    // userInfo current at that moment.
                    shareDialog.getReportLayout().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!UserManager.getInstance().isLogin()) {
                                Intent loginintent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(loginintent);
                                return;
                            }
                            if (UserManager.getInstance().getUid() != userInfo.getUid()) {
                                Intent intent = new Intent(PersonHomeActivity.this, ReportActivity.class);
                                intent.putExtra("user_id", userInfo.getUid());
                                intent.putExtra("belong_type", 0);
                                startActivity(intent);
                                shareDialog.dismiss();
                            }
                        }
                    });
                    shareDialog.getBakNameLayout().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!UserManager.getInstance().isLogin()) {
                                gotoLogin();
                                return;
                            }
                            String show_name = "";
                            boolean isFirstEnter = false;
                            // A hidden remark label means no remark exists yet. The editor then
                            // opens in first-use mode with the username prefilled; otherwise it
                            // opens with the current remark in showName.
                            if (tv_bak_name.getVisibility() == View.GONE) {
                                isFirstEnter = true;
                                show_name = userInfo.getUsername();
                            } else {
                                show_name = showName;
                            }
                            Intent intent = new Intent(PersonHomeActivity.this, SetBakNameActivity.class);
                            intent.putExtra("user_name", show_name);
                            intent.putExtra("user_id", userInfo.getUid());
                            intent.putExtra("first_enter", isFirstEnter);
                            startActivity(intent);
                            shareDialog.dismiss();
                        }
                    });

                }
            }
        });

        //查看头像
        img_head.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single avatar URL is wrapped as a one-item photo list for the full-screen
                // viewer, using the same URL for both the large and normal image.
                ArrayList<AttachesEntity> attachesEntities = new ArrayList<>();
                AttachesEntity attachesEntity = new AttachesEntity();
                attachesEntity.setBig_url(avatarUrl);
                attachesEntity.setUrl(avatarUrl);
                attachesEntities.add(attachesEntity);
                Intent intent = new Intent(PersonHomeActivity.this, PhotoSeeAndSaveActivity.class);
                intent.putExtra("photo_list", attachesEntities);
                intent.putExtra("view_avator", true);
                startActivity(intent);
            }
        });

        // Hides the enlarged face overlay with an exit animation. The view is disabled while the
        // animation runs, so repeated taps are ignored until it ends.
        rl_face_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.dialog_exit_anim);
                rl_face_img.startAnimation(anim);
                rl_face_img.setVisibility(View.GONE);
                anim.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        rl_face_img.setEnabled(false);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rl_face_img.setEnabled(true);
                    }
                });
            }
        });

        rl_finish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        ll_userinfo_edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Members whose joinStatus is 1 get the editor opened with type 3; everyone else
                // gets the detail screen.
                if (UserManager.getInstance().isLogin()) {
                    if (joinStatus == 1) {
                        Intent intent = new Intent(mContext, EditPersonInfoActivity.class);
                        intent.putExtra("type", 3);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, PersonDetailActivity.class);
                        startActivity(intent);
                    }
                } else {
                    gotoLogin();
                }
            }
        });

        ll_follow_operation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo != null) {
                    if (UserManager.getInstance().isLogin()) {
                        // When the viewer is on the other user's blacklist, no follow request is
                        // sent and a refusal toast is shown instead.
                        if (inHerBlacklist == 1) {
                            Toast.makeText(PersonHomeActivity.this, "对方拒绝了你的关注", Toast.LENGTH_LONG).show();
                        } else {
                            followProgress.setMessage("正在关注...");
                            followOrUnfollow(1);
                        }
                    } else {
                        gotoLogin();
                    }
                }
            }
        });

        ll_unfollow_operation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //原点的坐标
                int[] location = new int[2];
                ll_unfollow_operation.getLocationInWindow(location);

                // The popup view has not been laid out yet, so it is measured with UNSPECIFIED
                // specs to get its natural width and height.
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                unfollowView.measure(w, h);
                //弹出框的高度
                int popWindow_height = unfollowView.getMeasuredHeight();
                //弹出框的宽度
                int popWindow_widht = unfollowView.getMeasuredWidth();

                //popWindow距离按钮的左边距离
                int popWindow_location_x = location[0] + (AppConstants.screenWidth / 2 - popWindow_widht) / 2;

                LogUtil.logVerbose("location", "location[0]===>" + location[0] + "\n" + "location[1]===>"
                        + location[1] + "\nSCREENWIDTH===>" + AppConstants.screenWidth + "\npopWindow_location_x===>" + popWindow_location_x + "\npopWindow_height===>" + popWindow_height + "\npopWindow_widht===>" + popWindow_widht);
                // The popup is centered inside half the screen width, starting at the button, and
                // placed just above the button. For example, a button at x=540 with a 1080-pixel
                // screen and a 200-pixel popup gives 540 + (540 - 200) / 2 = 710.
                unfollowPopup.showAtLocation(root_userinfo, Gravity.NO_GRAVITY, popWindow_location_x,
                        location[1] - popWindow_height);
                unfollowPopup.showAsDropDown(ll_unfollow_operation);

            }
        });


        tv_chat_operation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a chat with the shown user. It passes the uid, name and face URL as
                // strings and needs userInfo to be loaded.
                if (UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("uid", "" + userInfo.getUid());
                    intent.putExtra("nickname", "" + userInfo.getUsername());
                    intent.putExtra("headimagename", "" + userInfo.getFaceurl());
                    startActivity(intent);
                } else {
                    gotoLogin();
                }
            }
        });

        unfollowView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (userInfo != null) {
                    if (UserManager.getInstance().isLogin()) {
                        // Tapping the popup's only view confirms the unfollow. The popup closes
                        // before the request, whose onBefore shows the progress dialog.
                        followProgress.setMessage("正在取消关注...");
                        unfollowPopup.dismiss();
                        followOrUnfollow(0);
                    } else {
                        gotoLogin();
                    }
                }
            }
        });

        sdv_header.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the logged-in owner may open the cover-background chooser by tapping the
                // header.
                if (UserManager.getInstance().isLogin() && userId.equals(UserManager.getInstance().getUid() + "")) {
                    Intent intent = new Intent(mContext, PersonBgActivity.class);
                    startActivity(intent);
                }

            }
        });

        shareDialog.getPullIntoBlacklistLayout().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share dialog is closed first, whatever happens next.
                shareDialog.dismiss();
                if (!UserManager.getInstance().isLogin()) {
                    gotoLogin();
                    return;
                }
                if (initializing) {
                    Toast.makeText(mContext, "正在初始化信息,请稍后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The confirmation dialog is created once and reused. Its button listeners are
                // replaced on each use, so they capture the current userInfo.
                if (confirmDialog == null) {
                    confirmDialog = new TwoButtonDialog(mContext);
                }
                confirmDialog.setData(userInfo.getUsername(), "确定", "取消");
                confirmDialog.getPositiveButton().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Action 0 adds the user to the blacklist; the result arrives through
                        // messageHandler.
                        updateBlacklist(0, String.valueOf(userInfo.getUid()));
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.getNegativeButton().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });

            }
        });

        shareDialog.getPullOutBlacklistLayout().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                if (!UserManager.getInstance().isLogin()) {
                    gotoLogin();
                    return;
                }
                if (initializing) {
                    Toast.makeText(mContext, "正在初始化信息,请稍后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Removal needs no confirmation. Action 1 is sent straight away.
                updateBlacklist(1, String.valueOf(userInfo.getUid()));

            }
        });

        root_userinfo.setOnScrollChangedListener(new ru.noties.scrollable.OnScrollChangedListener() {

            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                // The scroll fraction is scaled to 0..255, and the bar turns opaque only at full
                // scroll. For example, y=150 of maxY=300 gives 127, which keeps the transparent
                // style; y=300 gives 255. Float division does not throw when maxY is 0.
                int integre = (int) (((float) y / maxY) * 255);
                if (integre == 255) {
                    rl_title.getBackground().setAlpha(integre);

                    divider_bottom.setVisibility(View.VISIBLE);
                    divider_bottom.getBackground().setAlpha(integre);
                    icon_arrow_left.setBackgroundResource(R.mipmap.icon_arrow_left);
                    icon_more.setImageResource(R.mipmap.icon_share_collapse);
                    tv_title_username.setVisibility(View.VISIBLE);
                    // The remark label in the title shows only when it has text, so an empty
                    // remark leaves no gap.
                    if (StringUtils.isEmpty(tv_title_bakname.getText().toString())) {
                        tv_title_bakname.setVisibility(View.GONE);
                    } else {
                        tv_title_bakname.setVisibility(View.VISIBLE);
                    }
                } else {
                    rl_title.getBackground().setAlpha(0);

                    divider_bottom.getBackground().setAlpha(0);
                    divider_bottom.setVisibility(View.GONE);
                    icon_arrow_left.setBackgroundResource(R.mipmap.icon_arrow_left_expand);
                    icon_more.setImageResource(R.mipmap.icon_share_collapse_white);
                    tv_title_username.setVisibility(View.GONE);
                    tv_title_bakname.setVisibility(View.GONE);
                }

            }

        });
        ll_like.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    // The like area opens the gift dialog for logged-in viewers; others are sent
                    // to login.
                    sendGift();
                } else {
                    gotoLogin();
                }
            }
        });

        try {
            ll_sayhi.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userInfo != null) {
                        int uid = userInfo.getUid();
                        loadPaiHi(uid);
                    }
                }
            });
        } catch (Exception e) {
        }


        ll_follow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        ll_fans.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        ll_renqi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        tv_list.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until the profile has loaded. The list screen returns RESULT_OK
                // to ask for the gift dialog, which onActivityResult then opens.
                if (userInfo == null) {
                    return;
                }
                Intent intent = new Intent(PersonHomeActivity.this, PopularityListActivity.class);
                intent.putExtra("uid", userInfo.getUid());
                startActivityForResult(intent, REQUEST_CODE_LIST);
            }
        });

    }

    /**
     * Request code for the popularity list, matched in onActivityResult.
     */
    public static final int REQUEST_CODE_LIST = 291;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the popularity list opens the gift dialog for this user.
        if (requestCode == REQUEST_CODE_LIST
                && resultCode == RESULT_OK){
            sendGift();
        }
    }

    @BindView(R.id.rv_gift_list)
    RecyclerView rv_gift_list;
    private GiftHotListAdapter giftAdapter;

    private GiftDialog giftDialog; // 礼物Dialog
    /**
     * Opens a new gift dialog aimed at this profile. The field is cleared after each show, so
     * every call builds a fresh dialog.
     */
    private void sendGift() {
        if (giftDialog == null) {
            giftDialog = new GiftDialog();
        }

        GiftSourceEntity entity = new GiftSourceEntity();
        entity.setType(4);

        // An empty userId targets uid 0. A non-empty id must be numeric, because Integer.valueOf
        // throws on any other text.
        int toUid = 0;
        if (!StringUtils.isEmpty(userId)) {
            toUid = Integer.valueOf(userId);
        }
        entity.setToUid(toUid);
        entity.setTargetId(toUid);

        giftDialog.showGift(getSupportFragmentManager(), entity);
        giftDialog = null;
    }

    private void initGiftList(){
        // Horizontal strip of received gifts. loadUserInfo supplies the data or hides the strip
        // when there are none.
        LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        giftAdapter = new GiftHotListAdapter(this);
        rv_gift_list.setLayoutManager(manager);
        rv_gift_list.setAdapter(giftAdapter);
    }

    private String level;
    private String showName;
    /**
     * Copies the loaded profile into the header views. Any exception is caught and printed, so a
     * bad field leaves the rest of the header as it was, without crashing. It needs userInfo to be
     * non-null.
     */
    private void bindUserInfo() {
        try {
            gender = userInfo.getGender();

            // Own profile shows the edit button; others show follow and chat, with the follow
            // state taken from userInfo.
            if (userId.equals(myUid)) {
                ll_userinfo_operation.setVisibility(View.GONE);
                ll_userinfo_edit.setVisibility(View.VISIBLE);
            } else {
                ll_userinfo_operation.setVisibility(View.VISIBLE);
                //关注  取消关注按钮 状态
                setFollowButtonStatus();
            }

            if (userInfo.getVipid()==0)
                icon_vip.setVisibility(View.GONE);
            else
                icon_vip.setVisibility(View.VISIBLE);
            // 头像
            faceUrl = userInfo.getFaceurl();
            avatarUrl = userInfo.getAvatar();

            if (StringUtils.isEmpty(faceUrl)) {
                faceUrl = "";
            }
            if (StringUtils.isEmpty(avatarUrl)) {
                avatarUrl = "";
            }

            // The face URI is evicted from Fresco's memory and disk caches before display, so the
            // image is fetched again instead of being served from cache.
            Uri uri = Uri.parse(faceUrl);
            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromMemoryCache(uri);
            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromDiskCache(uri);
            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromCache(uri);

            ImageLoader.display(img_head,uri);

            //粉丝数
            tv_fans_num.setText(userInfo.getFans() + "");


            // 用户名
            tv_username.setText(userInfo.getUsername() + "");
            tv_title_username.setText(userInfo.getUsername() + "");

            // 签名

            String str_sign = userInfo.getSign();
            Drawable drawable = getResources().getDrawable(R.mipmap.edit_sign);
            // setCompoundDrawables uses the drawable's own bounds, so they are set to the natural
            // size first or the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_sign.setCompoundDrawables(null, null, drawable, null);
            // Owners see the edit icon and, when the signature is empty, a prompt to write one.
            // Others see no icon and a different placeholder.
            if (StringUtils.isEmpty(str_sign)) {
                if (userInfo.getUid()==UserManager.getInstance().getUid()) {
                    str_sign = getString(R.string.empty_signature_tip1);
                    tv_sign.setCompoundDrawables(null, null, drawable, null);
                } else {
                    tv_sign.setCompoundDrawables(null, null, null, null);
                    str_sign = getString(R.string.person_no_activity_info);
                }
            } else {
                if (userInfo.getUid()==UserManager.getInstance().getUid()) {
                    tv_sign.setCompoundDrawables(null, null, drawable, null);
                } else {
                    tv_sign.setCompoundDrawables(null, null, null, null);
                }
            }
            tv_sign.setText(str_sign);
            // 人气榜赞
            tv_like_num.setText(userInfo.getHot() + "");

            // 关注
            tv_follow_num.setText(userInfo.getFollows() + "");

            try {
                // The cover value is parsed as an integer. Text that does not parse falls back to
                // 0, which shows the first background.
                coverIndex = Integer.valueOf(userInfo.getCover());
            } catch (Exception e) {
                LogUtil.logVerbose(TAG, e.getMessage());
                coverIndex = 0;
            }
            userLevelLayout.setVisibility(View.VISIBLE);

            levelName = userInfo.getLevel_name();
            if (StringUtils.isEmpty(levelName)) {
                levelName = "";
            }

            level = userInfo.getLevel();

            // updateUserLevel reads gender, level and levelName, so it must run after they are set
            // above.
            updateUserLevel();

            loadHeaderImage();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调整关注按钮状态
     */
    private void setFollowButtonStatus() {
        // userInfo must be non-null here. A value of 0 shows the follow button, and any other
        // value shows the unfollow button.
        LogUtil.logVerbose("setFollowButtonStatus", "attention===>" + userInfo.getIsattention());

        if (userInfo.getIsattention() == 0) {

            ll_follow_operation.setVisibility(View.VISIBLE);
            ll_unfollow_operation.setVisibility(View.GONE);

        } else {
            ll_follow_operation.setVisibility(View.GONE);
            ll_unfollow_operation.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // Fetches the profile of userId, then fills the header, the blacklist banner, the tabs and
        // the gift strip. It runs on first load, on retry, on login, after a blacklist removal,
        // after a single gift and on ReloadUserInfoEvent.
        userInfoApi.getUser(userId + "", new ApiResultCallback() {

            @Override
            public void onSuccess(Object response) {
                onUserInfoLoaded((ResultUserInformationEntity) response);
            }

            public void onUserInfoLoaded(ResultUserInformationEntity resultData) {
                super.onSuccess(resultData);
                try {

                    // A ret of 0 means success. The code 1100 shows a user-not-found text in the
                    // loading view, and any other code just closes the loading view.
                    if (resultData != null && resultData.getRet() == 0) {
                        if (mLoadingView != null) {
                            mLoadingView.dismissLoadingView();
                        }
                        userInfo = resultData.getData();
                        if (userInfo != null) {
                            isAttention = userInfo.getIsattention();
                            isBeFollowed = userInfo.getIs_be_followed();
                            showName = userInfo.getShow_name();

                            // A non-empty remark shows in the title, where it is hidden until the
                            // bar is opaque, and as a labelled line in the header. setTitleMargin
                            // tightens the spacing to make room for it.
                            if (!StringUtils.isEmpty(showName)) {
                                tv_title_bakname.setText("（" + userInfo.getShow_name() + "）");
                                tv_bak_name.setVisibility(View.VISIBLE);
                                tv_bak_name.setText(getResources().getString(R.string.text_bak_name) + userInfo.getShow_name());
                                setTitleMargin(1);
                            } else {
                                tv_title_bakname.setText("");
                                tv_bak_name.setText("");
                                tv_bak_name.setVisibility(View.GONE);
                                tv_title_bakname.setVisibility(View.GONE);
                                setTitleMargin(0);
                            }

                            // Blocking by the viewer is checked before being blocked by the other
                            // user, so when both are true the put-in-blacklist text is shown.
                            // Either state covers the page and locks scrolling.
                            if (userInfo.getIn_blacklist() == 1) {
                                ll_blacklist.setVisibility(View.VISIBLE);
                                ll_sayhi.setVisibility(View.GONE);
                                tv_black_msg.setText(getResources().getString(R.string.put_in_blacklist));
                                root_userinfo.setScrollDisabled(true);
                            } else if (userInfo.getIn_her_blacklist() == 1) {
                                ll_blacklist.setVisibility(View.VISIBLE);
                                ll_sayhi.setVisibility(View.GONE);
                                tv_black_msg.setText(getResources().getString(R.string.in_blacklist));
                                root_userinfo.setScrollDisabled(true);
                            } else {
                                ll_blacklist.setVisibility(View.GONE);
                                root_userinfo.setScrollDisabled(false);
                            }

                            // Privacy values stay at their previous values when the profile has no
                            // privacy object.
                            PrivacyEntity homePagePrivacy = userInfo.getHome_page_privacy();
                            if (homePagePrivacy != null) {
                                userListWho = homePagePrivacy.getUser_list_who();
                                userListHowLong = homePagePrivacy.getUser_list_how_long();
                            }

                            // bindUserInfo runs before joinStatus and inHerBlacklist are updated.
                            // initTabs reads inHerBlacklist, so those fields must be set just
                            // before it.
                            bindUserInfo();

                            joinStatus = resultData.getData().getIs_join();

                            inHerBlacklist = resultData.getData().getIn_her_blacklist();
                            initTabs(joinStatus);

                            //礼物
                            List<GiftDataEntity> gifts =  userInfo.getGifts();
                            // An empty or missing gift list shows a text, which differs for one's
                            // own profile, and hides the strip.
                            if (gifts == null || gifts.size() <= 0){
                                tv_gift_null.setVisibility(View.VISIBLE);
                                if (userId.equals(myUid)){
                                    tv_gift_null.setText(getResources().getString(R.string.received_gift_no_data));
                                }else {
                                    tv_gift_null.setText(getResources().getString(R.string.person_gift_null));
                                }
                                rv_gift_list.setVisibility(View.GONE);
                            }else {
                                tv_gift_null.setVisibility(View.GONE);
                                rv_gift_list.setVisibility(View.VISIBLE);
                                giftAdapter.setData(gifts);
                            }
                        }
                    } else if (resultData != null && resultData.getRet() == 1100) {
                        if (mLoadingView != null) {
                            mLoadingView.showEmptyWithText("对不起~该用户不存在~");
                        }
                    } else if (mLoadingView != null) {
                        mLoadingView.dismissLoadingView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Request request, Exception e, int id) {
                try {
                    // A failed request shows the failed view, and tapping it starts the same load
                    // again.
                    mLoadingView.showFailed(false, id);
                    mLoadingView.setOnFailedClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.showLoading(false);
                            loadUserInfo();
                        }
                    });
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

        });
    }

    /**
     * A value of 1 uses 6 dp top margins for the level badge and signature, used when a remark
     * line is present. Any other value uses 14 dp.
     */
    private void setTitleMargin(int type) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) userLevelLayout.getLayoutParams();
        LinearLayout.LayoutParams signamargin = (LinearLayout.LayoutParams) tv_sign.getLayoutParams();
        if (type == 1) {
            layoutParams.topMargin = AppUtil.dpToPx(this, 6.0F);
            signamargin.topMargin = AppUtil.dpToPx(this, 6.0F);
        } else {
            layoutParams.topMargin = AppUtil.dpToPx(this, 14.0F);
            signamargin.topMargin = AppUtil.dpToPx(this, 14.0F);
        }
    }


    /**
     * Rebuilds the three tabs and a new adapter on every profile load. Index 0 shows dynamics, 1
     * the album, and 2 the data fragment, with its title chosen by join and blacklist state.
     */
    private void initTabs(int isJoin) {
        try {
            // An offscreen limit of 3 keeps every page alive, so switching tabs does not recreate
            // fragments.
            mViewPager.setOffscreenPageLimit(3);
            tabTitles = new ArrayList<>();

            // If the viewer is on the other user's blacklist, the third tab always uses the
            // profile title, even when joinStatus is 1.
            if (inHerBlacklist == 1) {
                tabTitles.add("动态");
                tabTitles.add("相册");
                tabTitles.add("资料");
            } else {
                if (isJoin == 1) {
                    tabTitles.add("动态");
                    tabTitles.add("相册");
                    tabTitles.add("交友");
                } else {
                    tabTitles.add("动态");
                    tabTitles.add("相册");
                    tabTitles.add("资料");
                }
            }

            pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), tabTitles);
            mViewPager.setAdapter(pagerAdapter);
            mPagerSlidingTabStrip.setViewPager(mViewPager);
            mPagerSlidingTabStrip.setOnPageChangeListener(this);

            // DynamicFragment is also handed the user and privacy data directly, because getItem
            // cannot change the arguments of a fragment that is already added.
            if (dynamicFragment != null) {
                dynamicFragment.setUserListInfo(userId, userListWho, userListHowLong, isAttention, isBeFollowed);
            }
            // An "enter_jiayou" entry type opens on the third tab and any other entry type on the
            // first; without one, the last selected tab is restored.
            if (getIntent() != null && getIntent().getStringExtra("enter_type") != null) {
                if ("enter_jiayou".equals(getIntent().getStringExtra("enter_type"))) {
                    currentTab = 2;
                    mViewPager.setCurrentItem(2);
                } else {
                    currentTab = 0;
                    mViewPager.setCurrentItem(0);
                }
            } else {
                mViewPager.setCurrentItem(currentTab);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转登陆页面
     */
    private void gotoLogin() {
        // The extra tells the login screen that it was opened from this page.
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra("PERSON_HOME", 1);
        mContext.startActivity(intent);
    }

    /**
     * 加关注 或取消关注
     *
     * @param type 1--加关注   0--取消关注
     */
    private void followOrUnfollow(final int type) {
        // Type 1 follows and type 0 unfollows. On success the state is patched locally instead of
        // reloading, and the list screen that opened this page is told about the change.
        followApi.followUser(userId + "", type, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                onFollowResult((SimpleReplyEntity) response);
            }

            public void onFollowResult(SimpleReplyEntity data) {
                super.onSuccess(data);
                // Following clears the local in-blacklist flag, matching the follow having gone
                // through. The attention state then takes the requested type.
                if (data.getRet() == 0) {
                    if (type == 1) {
                        userInfo.setIn_blacklist(0);
                    }
                    userInfo.setIsattention(type);
                    isAttention = type;

                    setFollowButtonStatus();
                    // The like list has priority. The active-list event goes out only when the
                    // page was not opened from the like list.
                    if (fromZanActive) {
                        LikeListFollowEvent pagingEntity = new LikeListFollowEvent();
                        pagingEntity.setPosition(activePosition);
                        pagingEntity.setFollowType(type);
                        pagingEntity.setFromZanActive(fromZanActive);
                        pagingEntity.setIsBeFollowed(isBeFollowed);
                        pagingEntity.setUserListHowLong(userListHowLong);
                        pagingEntity.setUserListWho(userListWho);
                        MyApplication.getBus().post(pagingEntity);
                    } else if (from24Active || fromTotalActive) {
                        ActiveListFollowEvent pageState = new ActiveListFollowEvent();
                        pageState.setPosition(activePosition);
                        pageState.setFrom24Active(from24Active);
                        pageState.setFromTotalActive(fromTotalActive);
                        pageState.setFollowType(type);
                        pageState.setIsBeFollowed(isBeFollowed);
                        pageState.setUserListHowLong(userListHowLong);
                        pageState.setUserListWho(userListWho);
                        MyApplication.getBus().post(pageState);
                    }
                }
            }

            @Override
            public void onBefore(Request request) {
                // All follow controls are disabled and the progress dialog is shown while the
                // request runs. Dismissing before show restarts it if it was already visible.
                super.onBefore(request);
                ll_follow_operation.setEnabled(false);
                ll_unfollow_operation.setEnabled(false);
                unfollowView.setEnabled(false);
                if (followProgress != null) {
                    if (followProgress.isShowing()) {
                        followProgress.dismiss();
                    }
                    followProgress.show();
                }
            }

            @Override
            public void onAfter() {
                // All follow controls are re-enabled and the progress dialog is closed after every
                // result.
                super.onAfter();
                ll_follow_operation.setEnabled(true);
                ll_unfollow_operation.setEnabled(true);
                unfollowView.setEnabled(true);
                if (followProgress != null) {
                    if (followProgress.isShowing()) {
                        followProgress.dismiss();
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // Errors only close the dialog and show no message; onAfter re-enables the
                // buttons.
                try {
                    if (followProgress.isShowing()) {
                        followProgress.dismiss();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * 更新签名
     */
    public void onEvent(SignatureUpdatedEvent e) {
        // Only one's own page shows the new signature. An empty signature shows a placeholder
        // text.
        userData = UserManager.getInstance().getUserData();
        if (userId.equals(myUid)) {
            tv_sign.setText(StringUtils.isEmpty(userData.getSign()) ? "暂无签名" : userData.getSign());
        }
    }

    /**
     * 更新性别
     */
    public void onEvent(GenderChangedEvent e) {
        // The gender comes from the viewer's cached data and is applied to the level badge. This
        // uses the viewer's own data whichever profile is shown.
        userData = UserManager.getInstance().getUserData();
        gender = userData.getGender();
        updateUserLevel();
    }

    /**
     * 更新用户昵称
     */
    public void onEvent(NicknameSyncEvent e) {
        // Copies the current nickname from UserManager into the cached userData; the views are not
        // changed.
        userData.setNickname(UserManager.getInstance().getNickname());
        StringUtils.isEmpty(userData.getNickname());
    }


    /**
     * 更新用户封面
     */
    public void onEvent(CoverUpdatedEvent event) {
        // A new cover applies only to the viewer's own page.
        userData = UserManager.getInstance().getUserData();
        if (!userId.equals(myUid)) {
            return;
        }
        coverIndex = userData.getCover();
        loadHeaderImage();
    }

    /**
     * Any part of the app can ask this page to reload the profile.
     */
    public void onEvent(ReloadUserInfoEvent e) {
        mLoadingView.showLoading(false);
        loadUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus to match the registration in initWidgets.
        MyApplication.getBus().unregister(this);
        this.isActive = false;
        GiftDisplayManager.getInstance().release();
        // Drops pending delayed blacklist messages and the delayed gift runnable, so neither
        // touches views after destruction.
        messageHandler.removeCallbacksAndMessages(null);
    }

    public void onEvent(GiftItemState state) {
        // A gift count of exactly 1 reloads the profile so the gift strip and counts refresh.
        if (state.getGiftCount() == 1) {
            loadUserInfo();
        }
    }


    public void onEvent(NicknameChangedEvent event) {
        tv_username.setText(event.getUsername());
    }

    private void loadHeaderImage() {
        if (coverIndex > 0 && coverIndex < 13) {
            ImageLoader.display(sdv_header,Uri.parse("res:///" + bgResIds[coverIndex - 1]));
        } else {
            ImageLoader.display(sdv_header,Uri.parse("res:///" + bgResIds[0]));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.isActive = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.isActive = true;
        try {
            // On one's own profile, the avatar is refreshed from UserManager each time the page
            // resumes, so a change made on another screen shows here.
            if (userData != null && UserManager.getInstance().isLogin() && userInfo != null && userInfo.getUid() == UserManager.getInstance().getUid()) {
                faceUrl = UserManager.getInstance().getFaceUrl() + "";
                userData.setFaceurl(faceUrl);
                ImageLoader.displayUrl(mContext,img_head, faceUrl);
            }
            // A launch with the gift flag opens the gift dialog once, one second after resume. The
            // flag is cleared inside the runnable, so a later resume does not open it again.
            if (fromType) {
                messageHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        fromType = false;
                        sendGift();
                    }
                }, 1000);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    protected void initLayout() {
        // Sets the status bar handling before the layout is applied.
        setBarStatus(false);
        StatusBarUtil.applyStatusBar(this);
    }

    @Override
    public void onBackPressed() {
        // Deep links that started their own task go to the main screen; every other launch simply
        // finishes.
        if (goToMainOnBack) {
            exitToMain();
        } else {
            finish();
        }
    }


    @Override
    public void onPageSelected(int position) {
        try {
            // The selected page is stored so initTabs can restore it after a reload. The button
            // rows are set again for own profile versus other users. A failure here closes the
            // activity.
            currentTab = position;

            if (myUid.equals(userId)) {
                ll_sayhi.setVisibility(View.GONE);
            } else {
                ll_sayhi.setVisibility(View.VISIBLE);
            }
            if (myUid.equals(userId)) {
                ll_userinfo_edit.setVisibility(View.VISIBLE);
                ll_userinfo_operation.setVisibility(View.GONE);
            } else {
                ll_userinfo_edit.setVisibility(View.GONE);
                ll_userinfo_operation.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
    }

    private void updateUserLevel() {
        try {
            // userInfo must be loaded; otherwise the exception is caught and the badge keeps its
            // old state.
            String groupName = userInfo.getGroup_name();
            String group_color = userInfo.getGroup_color();
            userLevelLayout.setLevelInfo(level, levelName, gender, userInfo.getIs_join(), groupName, group_color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加入黑名单 or 移除黑名单
     *
     * @param action 0:加入黑名单 1:移除黑名单
     */
    private void updateBlacklist(final int action, final String targetid) {

        // Action 0 adds targetid to the viewer's blacklist and action 1 removes it. The outcome is
        // sent as a what 1001 message to messageHandler one second later, and the handler updates
        // the banner and shows the toast.
        if (blacklistApi == null) {
            blacklistApi = new ChatApi<>();
        }

        // The action label and progress text are set before the request, so the callback can build
        // its toast from chatTitle.
        if (action == 1) {
            chatTitle = "移出黑名单";
            blacklistProgress.setMessage("正在移出黑名单...");
        } else if (action == 0) {
            chatTitle = "拉进黑名单";
            blacklistProgress.setMessage("正在加入黑名单...");
        }
        blacklistApi.getBadmanRecord(String.valueOf(action), targetid, new ApiResultCallback() {

            @Override
            public void onSuccess(Object response) {
                onBlacklistResult((Chat_BadManEntity) response);
            }

            public void onBlacklistResult(Chat_BadManEntity entity) {
                super.onSuccess(entity);
                Message message = new Message();
                message.what = 1001;
                Bundle data = new Bundle();
                try {
                    // On success the shared BlackListSync list and the local profile are updated.
                    // Adding also clears the follow state, because blocking ends following. A
                    // non-zero ret passes the server text through as the toast.
                    if (entity.getRet() == 0) {
                        if (action == 1) {
                            BlackListSync.remove(targetid);
                            userInfo.setIn_blacklist(0);
                            data.putInt("BLACK_LIST", 1);
                        } else if (action == 0) {
                            BlackListSync.add(targetid);
                            userInfo.setIn_blacklist(1);
                            userInfo.setIsattention(0);
                            isAttention = 0;
                            data.putInt("BLACK_LIST", 2);
                        }
                        message.obj = chatTitle + "成功";
                    } else {
                        message.obj = "" + entity.getText();
                    }
                } catch (Exception e) {
                    // If anything above throws, the message carries -1, so the handler only closes
                    // the dialog and shows the failure toast.
                    message.obj = chatTitle + "失败";
                    data.putInt("BLACK_LIST", -1);
                    e.printStackTrace();
                } finally {
                    // The message is sent in every path, so the progress dialog and share button
                    // are always reset.
                    message.setData(data);
                    messageHandler.sendMessageDelayed(message, 1000);
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    // The share button stays unclickable until the handler processes the result.
                    rl_person_share.setClickable(false);
                    blacklistProgress.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // Errors send a message without a bundle. The handler then reads 0, leaves the
                // banner as it is and only shows the request-failed toast.
                Message message = new Message();
                message.what = 1001;
                message.obj = mContext.getString(R.string.http_request_failed);
                messageHandler.sendMessageDelayed(message, 1000);
            }
        });
    }

    /**
     * Fetches the greeting options for uid and shows them in PaiHiDialog. Picking one posts a
     * PaiGreetEvent, which comes back to onEvent(PaiGreetEvent).
     */
    private void loadPaiHi(final int uid) {
        if (paiHiApi == null) {
            paiHiApi = new PaiApi<>();
        }

        if (greetProgress == null) {
            greetProgress = new ProgressDialog(PersonHomeActivity.this);
            greetProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            greetProgress.setMessage("正在加载中...");
        }

        paiHiApi.getHiList(uid, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                onPaiHiLoaded((PaiHiEntity) response);
            }

            public void onPaiHiLoaded(PaiHiEntity entity) {
                super.onSuccess(entity);

                if (greetProgress != null && greetProgress.isShowing()) {
                    greetProgress.dismiss();
                }
                // Non-zero codes stop here without a toast. The codes 1560 and 1561 are only
                // logged, each with its own message.
                int ret = entity.getRet();
                if (ret != 0) {
                    switch (ret) {
                        case 1560:
                            Log.e(TAG, "判断总次数，当天总次数超过限定");
                            break;
                        case 1561:
                            Log.e(TAG, "判断对某个用户总次数，当天总次数超过限定");
                            break;
                        default:
                            break;
                    }
                    return;
                }
                // A non-empty option list opens the dialog. An empty list shows the server text as
                // a toast instead.
                if (entity.getData() != null && entity.getData().size() > 0) {
                    if (paiHiDialog == null) {
                        paiHiDialog = new PaiHiDialog(mContext, TAG);
                    }
                    paiHiDialog.showItems(uid, entity.getData());
                } else {
                    Toast.makeText(mContext, "" + entity.getText(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (greetProgress != null) {
                    greetProgress.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                if (greetProgress != null && greetProgress.isShowing()) {
                    greetProgress.dismiss();
                }
            }
        });
    }

    public void onEvent(LoginEvent event) {
        LogUtil.logVerbose("PersonHomeOnEvent", "LoginEvent");
        // After login the viewer's uid changes, so myUid is updated before the profile is loaded
        // again with the new relationship data.
        myUid = "" + UserManager.getInstance().getUid();
        mLoadingView.showLoading(false);
        loadUserInfo();
    }

    public void onEvent(BakNameChangedEvent bakNameChangedEvent) {
        // Applies a remark changed on SetBakNameActivity straight to the title and header, using
        // the same layout rules as loadUserInfo, without a reload.
        showName = bakNameChangedEvent.getBakName();
        myUid = "" + UserManager.getInstance().getUid();
        if (!StringUtils.isEmpty(showName)) {
            tv_title_bakname.setText("（" + showName + "）");
            tv_bak_name.setVisibility(View.VISIBLE);
            tv_bak_name.setText(getResources().getString(R.string.text_bak_name) + showName);
            setTitleMargin(1);
        } else {
            tv_bak_name.setVisibility(View.GONE);
            tv_title_bakname.setVisibility(View.GONE);
            tv_title_bakname.setText("");
            tv_bak_name.setText("");
            setTitleMargin(0);
        }

    }

    public void onEvent(PaiGreetEvent greetEvent) {
        if (paiHiDialog != null && paiHiDialog.isShowing()) {
            paiHiDialog.dismiss();
        }
        LogUtil.logVerbose(TAG, "PaiGreetEvent");
        // The dialog is closed for any greeting event, but only events whose source is this
        // screen's TAG send a greeting.
        if (greetEvent.getSource().equals(TAG)) {
            sendGreeting(greetEvent.getGreetType(), greetEvent.getTargetUid());
        }
    }

    public void onEvent(RangePayload rangePayload) {
        // Only payloads whose start value is 3 update the distance label.
        if (rangePayload.getStart() == 3) {
            tv_distance.setText(rangePayload.getLabel());
        }
    }

    /**
     * Posts a RangePayload of type 2 carrying pendingRange, then resets pendingRange to 0.
     */
    class PendingRangeTask implements Runnable {

        @Override
        public void run() {
            RangePayload rangePayload = new RangePayload();
            rangePayload.setType(2);
            rangePayload.setRange(pendingRange);
            MyApplication.getBus().post(rangePayload);
            pendingRange = 0;

        }
    }

    private PaiApi<PaiChatEntity> paiChatApi;

    /**
     * Sends the chosen greeting to targetUid. On success the returned data is sent as a chat
     * message and a confirmation toast is shown; other codes are silent.
     */
    private void sendGreeting(final int greetType, int targetUid) {

        if (paiChatApi == null) {
            paiChatApi = new PaiApi<>();
        }
        paiChatApi.sayHi(targetUid, greetType, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                onSayHiResult((PaiChatEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void onSayHiResult(PaiChatEntity paiChatEntity) {
                super.onSuccess(paiChatEntity);
                if (paiChatEntity.getRet() == 0) {
                    MessageSender.send(paiChatEntity.getData());
                    Toast.makeText(mContext, "打招呼成功", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Serves the three fixed fragment instances by position, with tab titles from the list given
     * at construction. The activity creates a new adapter on each profile load.
     */
    public class HomePagerAdapter extends FragmentStatePagerAdapter {
        private List<String> titles;

        public HomePagerAdapter(FragmentManager fm, List<String> tabTitles) {
            super(fm);
            this.titles = tabTitles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        /**
         * A fresh argument bundle is built on every call. A fragment's arguments cannot be
         * replaced once it is active, so an already added fragment keeps its first arguments and
         * DynamicFragment gets its updates through setUserListInfo instead.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle args;
            switch (position) {
                case 0: {
                    args = new Bundle();
                    args.putInt("position", position);
                    args.putString("uid", userId);
                    args.putInt("user_list_who", userListWho);
                    args.putInt("user_list_how_long", userListHowLong);
                    args.putInt("user_list_is_follow", isAttention);
                    args.putInt("user_list_is_fan", isBeFollowed);
                    if (!dynamicFragment.isAdded()) {
                        dynamicFragment.setArguments(args);
                    } else {
                        LogUtil.logDefault("dynamicFragment is not add cycycy");
                    }
                    return dynamicFragment;
                }
                case 1: {
                    args = new Bundle();
                    args.putInt("position", position);
                    args.putString("uid", userId);
                    args.putInt("user_list_who", userListWho);
                    args.putInt("user_list_how_long", userListHowLong);
                    args.putInt("user_list_is_follow", isAttention);
                    args.putInt("user_list_is_fan", isBeFollowed);
                    if (!albumFragment.isAdded()) {
                        albumFragment.setArguments(args);
                    }
                    return albumFragment;
                }
                // Every position above 1 returns the data fragment, which receives the whole
                // profile object.
                default: {
                    args = new Bundle();
                    args.putInt("position", position);
                    args.putSerializable("bundle_userinfo", userInfo);
                    if (!dataListFragment.isAdded()) {
                        dataListFragment.setArguments(args);
                    }

                    return dataListFragment;
                }
            }
        }

        /**
         * Called for the current page by the scroll delegate in initWidgets. The returned fragment
         * must implement CanScrollVerticallyDelegate; a failed cast is caught there and treated as
         * false.
         */
        public boolean canScrollVertically(int position, int direction) {
            return ((ru.noties.scrollable.CanScrollVerticallyDelegate) getItem(position)).canScrollVertically(direction);
        }
    }
}
