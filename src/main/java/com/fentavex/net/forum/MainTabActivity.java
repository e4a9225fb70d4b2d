/*
 * Runs the main screen: five bottom positions configured by three resource integer arrays, one
 * fragment per built tab swapped in a single container, and an optional left drawer holding
 * MyTabFragment. A fresh start in initViews binds the views and fragments. It then starts a
 * user-status request whose reply loads base settings and logs into chat, registers push aliases,
 * caches a start ad and runs a daily version check. Launch and new intents lead to conflict,
 * removal or freeze handling, to "pos" or "didi" URIs, or to a delayed tab switch. Bus events and
 * chat listeners keep the unread badge current.
 */
package com.fentavex.net.forum;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMClientListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.AppConstants;
import com.fentavex.net.forum.easemob.ChatNotifier;
import com.fentavex.net.forum.easemob.utils.MessageSender;
import com.fentavex.net.forum.event.ChatLoginEvent;
import com.fentavex.net.forum.event.LogoutEvent;
import com.fentavex.net.forum.event.PushMessageHolder;
import com.fentavex.net.forum.event.LoginEvent;
import com.fentavex.net.forum.event.ChannelCloseEvent;
import com.fentavex.net.forum.event.VisibilityHolder;
import com.fentavex.net.forum.event.chat.UnreadChangedEvent;
import com.fentavex.net.forum.request.AccountApi;
import com.fentavex.net.forum.request.FeedApi;
import com.fentavex.net.forum.request.ForumActionApi;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.activity.Chat.RadarActivity;
import com.fentavex.net.forum.activity.Forum.ForumPublishActivity;
import com.fentavex.net.forum.activity.Forum.PostActivity;
import com.fentavex.net.forum.activity.HomeSpecialTopicActivity;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.My.mypai.PaiMessageActivity;
import com.fentavex.net.forum.activity.Pai.PaiDetailActivity;
import com.fentavex.net.forum.activity.Pai.PaiFriendActivity;
import com.fentavex.net.forum.activity.Pai.PaiNearActivity;
import com.fentavex.net.forum.activity.Pai.PaiPublishActivity;
import com.fentavex.net.forum.activity.Pai.PaiTagActivity;
import com.fentavex.net.forum.activity.StartActivity;
import com.fentavex.net.forum.activity.photo.CaptureActivity;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.base.BaseFragment;
import com.fentavex.net.forum.base.HttpManager;
import com.fentavex.net.forum.entity.BaseStringEntity;
import com.fentavex.net.forum.entity.CheckVersionEntity;
import com.fentavex.net.forum.entity.PosEntity;
import com.fentavex.net.forum.entity.ResultCallback;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.entity.gold.ResultGoldLevelEntity;
import com.fentavex.net.forum.entity.home.BaseSettingEntity;
import com.fentavex.net.forum.entity.home.StartAdEntity;
import com.fentavex.net.forum.entity.login.UserLoginEntity;
import com.fentavex.net.forum.entity.login.UserStatusEntity;
import com.fentavex.net.forum.entity.my.JoinMeetEntity;
import com.fentavex.net.forum.entity.my.MyDraftEntity;
import com.fentavex.net.forum.entity.pai.Pai_PublishEntity;
import com.fentavex.net.forum.entity.pai.PublishVideoEntity;
import com.fentavex.net.forum.fragment.ChatFragment;
import com.fentavex.net.forum.fragment.HomeFragment;
import com.fentavex.net.forum.fragment.my.MyTabFragment;
import com.fentavex.net.forum.js.AndroidJsUtil;
import com.fentavex.net.forum.js.CookieUtil;
import com.fentavex.net.forum.js.system.SystemCookieUtil;
import com.fentavex.net.forum.service.DraftService;
import com.fentavex.net.forum.util.AccountManager;
import com.fentavex.net.forum.util.ActivityNavigator;
import com.fentavex.net.forum.util.AccountTypeUtil;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.DateUtil;
import com.fentavex.net.forum.util.FileUtil;
import com.fentavex.net.forum.util.MediaCacheUtil;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.PermissionHelper;
import com.fentavex.net.forum.util.PreferenceUtil;
import com.fentavex.net.forum.util.StatusBarUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.LocationHelper;
import com.fentavex.net.forum.wedgit.DragLayout;
import com.fentavex.net.forum.wedgit.MyRelativeLayout;
import com.fentavex.net.forum.wedgit.PublishChoiceDialog;
import com.fentavex.net.forum.wedgit.dialog.PublishListDialog;
import com.fentavex.net.forum.wedgit.dialog.UmengDialog;
import com.fentavex.net.forum.wedgit.dialog.NotifyDialog;
import com.fentavex.net.forum.wedgit.dialog.UpdateDialog;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.fentavex.net.forum.wedgit.TwoButtonDialog;
import com.fentavex.net.forum.wedgit.FeatureFlags;
import com.sdu.didi.openapi.DIOpenSDK;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements View.OnClickListener so the five tab containers and the five badge dots all report
 * their clicks to the single onClick switch below.
 */
public class MainTabActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MainTabActivity";
    /**
     * Bound by initUnreadLabel to the unread counter of the first bottom position whose tab type
     * is 4. It stays null when no position has that type, which is why every method that writes it
     * checks for null first.
     */
    TextView unreadMsgLabel;
    /**
     * Public drawer container. Both branches of initDragLayout disable dragging, so it only moves
     * through openDragLayout, closeDragLayout and the close calls in onNewIntent and onKeyDown.
     */
    public DragLayout dragLayout;
    private MyRelativeLayout mainLayout;

    /**
     * Empty because the content view is set inside initViews, and only on a fresh start; the
     * restore paths there finish without inflating any layout.
     */
    @Override
    protected void initLayout() {

    }

    private FragmentManager fragmentManager;
    /**
     * Holds only the fragments for which FeatureFlags.createTabFragment returned non-null, in
     * position order. It is indexed through getFragmentIndex, never directly by bottom position,
     * and stays null when initViews took a restore path.
     */
    private List<BaseFragment> fragments = null;
    /**
     * Bottom position (0 to 4) of the tab whose fragment is shown, not an index into fragments;
     * getFragmentByIndex converts it.
     */
    private int currentTabIndex;
    /**
     * These four arrays are indexed by bottom position. bindTabViews fills all five slots, and
     * setTabClickListeners and updateBottomTabs walk every slot, so each view id must exist in the
     * layout.
     */
    private RelativeLayout[] tabContainers = new RelativeLayout[5];
    private ImageView[] tabBadgeDots = new ImageView[5];
    private ImageView[] tabIcons = new ImageView[5];
    private TextView[] tabTexts = new TextView[5];

    private MyTabFragment myTabFragment;
    /**
     * Reused on every onResume while logged in; a reply with ret 0 copies its data into joinMeet
     * and into MyApplication.
     */
    private UserApi<JoinMeetEntity> joinMeetRequest = new UserApi<>();
    private int joinMeet;

    /**
     * Reports the accountRemoved flag, which showAccountRemovedDialog sets while it cleans up and
     * clears again once its dialog is shown.
     */
    public boolean getCurrentAccountRemoved() {
        return accountRemoved;
    }

    private AccountApi<UserStatusEntity> loginStatusRequest;
    private ForumActionApi<CheckVersionEntity> versionCheckRequest;
    private FeedApi<BaseSettingEntity> baseSettingRequest;
    private UserApi<BaseStringEntity> baseStringRequest;

    /**
     * Filled from a version check with ret 0 and read by downloadUpdate and showUpdateDialog.
     */
    private String updateUrl = null;
    private String updateContent = null;
    /**
     * Set true by any version check with ret 0. onKeyDown consumes it once, clearing it before it
     * opens the update dialog.
     */
    private boolean updateAvailable = false;
    private String newVersionName;
    private boolean accountRemoved = false;
    public boolean isConflict = false;
    /**
     * Guards showConflictDialog so that repeated conflict intents clear the session and show the
     * dialog only once; both dialog buttons reset it to false.
     */
    private boolean conflictHandled;
    private boolean hasNewerLocalApk = false;
    /**
     * Path of the first file in the apk folder, set by hasNewerApk, or of a finished download;
     * showUpdateDialog passes it to UpdateDialog.
     */
    private String localApkPath;
    private int deepshareType = 0;
    /**
     * Handle of the apk download in flight, cancelled by the VisibilityHolder event.
     */
    private Call downloadCall;
    /**
     * Mirrors the drawer state through the drag listener; onKeyDown and the should_chat branch of
     * onNewIntent close the drawer only when it is true.
     */
    private boolean drawerOpen = false;
    /**
     * Per-position action codes. This array applies to taps on positions of tab type 0 and
     * tabSelectedClickArrays to positive types. In onTabClicked 1 opens the publish list, 2 the
     * scanner, 3 the publish choice, and 4 opens a URL or preloads the fragment.
     */
    private int[] tabUnselectClickArrays;
    /**
     * Kept between calls and set back to null when its OK button is pressed, so the next token
     * conflict builds a fresh dialog.
     */
    private AlertDialog.Builder tokenConflictBuilder;
    private TwoButtonDialog accountRemovedDialog;
    private ConfirmDialog exitDialog;
    private UmengDialog umengDialog;
    private int[] tabArrays;
    private int[] tabSelectedClickArrays;
    /**
     * First qualifying push message delivered through PushMessageHolder; showUmengMessage shows it
     * on the next onResume and then clears it.
     */
    private UMessage pendingPushMessage;

    /**
     * Three paths depend on savedInstanceState. A restored removed-account or conflict state goes
     * to LoginActivity, any other restore relaunches the app's launch intent, and only a fresh
     * start (null bundle) builds the screen.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        StatusBarUtil.setTransparentStatusBar(this);
        setBarStatus(false);
        MyApplication.getInstance().setColdStart(false);

        // The account_removed flag comes from onSaveInstanceState. The session is reset and the
        // method returns before any layout, listener or fragment is set up.
        if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
            AppState.getInstance().resetSession(true, null);
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            finish();
            startActivity(new Intent(this, LoginActivity.class));
        } else if (savedInstanceState != null) {
            Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            LogUtil.logDefault("应用在后台时被清，重新启动");
        } else {
            LogUtil.logDefault("应用正常启动");
            setIsShowLoadingView(false);
            // Fresh-start path; every findViewById below depends on this layout having been set
            // first.
            setContentView(R.layout.activity_maintab);
            // The real screen height is measured once per process and cached in MyApplication;
            // later starts skip the measurement because the cached value is already positive.
            if (MyApplication.getInstance().getScreenRealHeight() <= 0) {
                MyApplication.getInstance().setScreenRealHeight(AppUtil.getScreenRealHeight(getWindowManager()));
            }
            // A sticky registration also delivers events posted before this activity existed, such
            // as a PushMessageHolder; the matching unregister is in onDestroy.
            MyApplication.getBus().registerSticky(this);
            if (AppUtil.getBoolRes(R.bool.is_maintab_status_dark_mode)) {
                StatusBarUtil.setDarkStatusIcon(this);
            } else {
                StatusBarUtil.setLightStatusIcon(this);
            }
            // All three arrays are indexed by bottom position. initUnreadLabel walks tabArrays
            // while indexing the five-slot view arrays, and onClick passes positions up to 4, so
            // each array needs exactly five entries.
            tabArrays = getResources().getIntArray(R.array.tab_arrays);
            tabUnselectClickArrays = getResources().getIntArray(R.array.tab_unselect_click_arrays);
            tabSelectedClickArrays = getResources().getIntArray(R.array.tab_selected_click_arrays);
            // Runs before the views are bound. Its should_chat branch reaches the tabs only
            // through a runnable delayed by 1500 ms, by which time initFragments has run.
            handleIntentExtras();
            // Must come before initUnreadLabel, initFragments and initDragLayout, which all read
            // the view arrays or mainLayout filled here.
            bindTabViews();
            //获取未读消息数、
            initUnreadLabel();
            LogUtil.logDefault("MainTabInit initViews" + System.currentTimeMillis());
            // Only the first matching flag is handled, in the order conflict, account_removed,
            // conflict_unknown_reason; the argument 0 or 1 only chooses the dialog text.
            if (getIntent().getBooleanExtra("conflict", false) && !conflictHandled) {
                showConflictDialog(0);
            } else if (getIntent().getBooleanExtra("account_removed", false)) {
                // Equivalent to the dialog being missing or not showing, so a second removal
                // intent does not open another dialog over the first.
                if (accountRemovedDialog == null || (accountRemovedDialog != null && !accountRemovedDialog.isShowing())) {
                    showAccountRemovedDialog();
                }
            } else if (getIntent().getBooleanExtra("conflict_unknown_reason", false) && !conflictHandled) {
                LogUtil.logVerbose("onNewIntent", "执行了账号在异地登录");
                showConflictDialog(1);
            }
            // initFragments also calls updateBottomTabs, which reads the tabTexts and tabIcons
            // bound above.
            initFragments();
            initDragLayout();
            setTabClickListeners();
            LogUtil.logDefault("MainTabInit initFragment" + System.currentTimeMillis());
            // Reports status 1. The reply decides between the token-conflict dialog and chat
            // login, and requests base settings in both cases.
            requestUserStatus(1);
            sendInitMessages();
            // Stores one start-ad entry in preferences; onStop requests it again.
            requestStartAd();
            // Runs at most once per calendar day because of shouldShowUpdateToday.
            checkAppVersion();
            LogUtil.logDefault("MainTabInit end" + System.currentTimeMillis());
            // The notification prompt is posted one second after setup instead of being shown
            // during it.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //显示打开环信通知
                    showNotificationDialog();
                }
            }, 1000);

            // Added only on this fresh-start path; onStop removes it.
            EMClient.getInstance().addClientListener(clientListener);
            initDidiSdk();
            // handleViewIntent and handleShortcutIntent read the launch intent; onNewIntent
            // repeats the URI handling for intents that arrive later.
            handleViewIntent();
            handleShortcutIntent();
            clearDraftsIfNeeded();

        }
    }

    /**
     * When the preference asks for it, every row is deleted from the forum-draft tables (drafts
     * and their images) and from the Pai tables (publish entries, image paths, videos).
     * setDraftMigrationNeeded(false) is written before the deletes.
     */
    private void clearDraftsIfNeeded() {
        //删除草稿箱
        boolean shouldClearDrafts = PreferenceUtil.getInstance().shouldClearDrafts();
        if (shouldClearDrafts) {
            PreferenceUtil.getInstance().setDraftMigrationNeeded(false);
            new Delete().from(MyDraftEntity.class).execute();
            new Delete().from(MyDraftEntity.ImageEntity.class).execute();

            new Delete().from(Pai_PublishEntity.class).execute();
            new Delete().from(Pai_PublishEntity.ImagePathEntity.class).execute();
            new Delete().from(PublishVideoEntity.class).execute();
        }
    }

    /**
     * Registers DIOpenSDK only when the key resource is non-empty; otherwise a short toast asks
     * for the key in the config.
     */
    private void initDidiSdk() {
        if (!AppUtil.getStringRes(R.string.didi_app_key).equals("")) {
            DIOpenSDK.registerApp(this, AppUtil.getStringRes(R.string.didi_app_key), AppUtil.getStringRes(R.string.didi_message_secret));
        } else {
            Toast.makeText(this, "请在config文件中填写滴滴打车key", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A non-empty direct extra wins and is opened through AppUtil.openDirect; should_chat and
     * account_freeze are checked only when it is empty. deepshareType is stored whichever branch
     * runs.
     */
    private void handleIntentExtras() {
        if (getIntent() != null) {
            deepshareType = getIntent().getIntExtra("deepshare_type", 0);
            String direct = getIntent().getStringExtra("direct");
            if (!TextUtils.isEmpty(direct)) {
                AppUtil.openDirect(this, direct, getIntent().getBooleanExtra("need_login", false));
            } else if (getIntent().getBooleanExtra("should_chat", false)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Picks the first position whose tab type is 4, falling back to 0. With
                        // tab_arrays {1,2,0,4,5} the loop stops at i = 3, and switchTab(3, 3)
                        // shows that fragment and highlights that icon.
                        int chatPosition = 0;
                        for (int i = 0; i < tabArrays.length; i++) {
                            if (tabArrays[i] == 4) {
                                chatPosition = i;
                                break;
                            }
                        }
                        switchTab(chatPosition, chatPosition);
                    }
                }, 1500);
            } else if (getIntent().getBooleanExtra("account_freeze", false)) {
                // The freeze reason is forwarded unchanged to LoginActivity alongside the
                // account_freeze flag; this activity keeps running behind it.
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("account_freeze", true);
                intent.putExtra("account_freeze_reason", getIntent().getStringExtra("account_freeze_reason"));
                startActivity(intent);
            }
        }
    }

    /**
     * While AppUtil.isNotificationEnabled reports false, this prompts at most once per cycle. When
     * it reports true, the stored timestamp is reset to 0 so the cycle starts over.
     */
    private void showNotificationDialog() {
        boolean isEnabled = AppUtil.isNotificationEnabled(context);
        if (isEnabled) {
            //重置时间
            PreferenceUtil.getInstance().putLong("notificationTime", 0);
            return;
        }
        long startTime = PreferenceUtil.getInstance().getLong("notificationTime");
        boolean shouldShow = false;
        // A zero timestamp means no cycle yet, so the first call only records the time and shows
        // nothing. Later calls show NotifyDialog once 1209600000 ms (14 × 86400000 ms, 14 days)
        // have passed, and record the new time. Example: recorded on day 0, a call on day 10 shows
        // nothing; a call on day 15 shows the dialog and moves the timestamp to day 15.
        if (startTime == 0) {
            //首次
            PreferenceUtil.getInstance().putLong("notificationTime", System.currentTimeMillis());
        } else if ((System.currentTimeMillis() - 1209600000) >= startTime) {
            shouldShow = true;
            //重置时间
            PreferenceUtil.getInstance().putLong("notificationTime", System.currentTimeMillis());
        }
        if (shouldShow) {
            NotifyDialog notifyDialog = new NotifyDialog(context);
            notifyDialog.show();
        }
    }

    /**
     * The index order here fixes the bottom positions used everywhere else: slots 0 to 4 take the
     * home, forum, pai, chat and discovery views, and the badge dots imv_tab_1 to imv_tab_5 follow
     * the same order.
     */
    private void bindTabViews() {
        tabIcons[0] = ((ImageView) findViewById(R.id.imv_home));
        tabTexts[0] = (TextView) findViewById(R.id.tv_home);
        tabContainers[0] = (RelativeLayout) findViewById(R.id.ll_home);
        tabIcons[1] = ((ImageView) findViewById(R.id.imv_forum));
        tabTexts[1] = (TextView) findViewById(R.id.tv_forum);
        tabContainers[1] = (RelativeLayout) findViewById(R.id.ll_forum);
        tabIcons[2] = ((ImageView) findViewById(R.id.imv_pai));
        tabTexts[2] = (TextView) findViewById(R.id.tv_pai);
        tabContainers[2] = (RelativeLayout) findViewById(R.id.ll_pai);

        tabIcons[3] = ((ImageView) findViewById(R.id.imv_chat));
        tabTexts[3] = (TextView) findViewById(R.id.tv_chat);
        tabContainers[3] = (RelativeLayout) findViewById(R.id.ll_chat);

        tabIcons[4] = ((ImageView) findViewById(R.id.imv_discovery));
        tabTexts[4] = (TextView) findViewById(R.id.tv_discovery);
        tabContainers[4] = (RelativeLayout) findViewById(R.id.ll_discovery);
        mainLayout = (MyRelativeLayout) findViewById(R.id.rl_main);
        tabBadgeDots[0] = (ImageView) findViewById(R.id.imv_tab_1);
        tabBadgeDots[1] = (ImageView) findViewById(R.id.imv_tab_2);
        tabBadgeDots[2] = (ImageView) findViewById(R.id.imv_tab_3);
        tabBadgeDots[3] = (ImageView) findViewById(R.id.imv_tab_4);
        tabBadgeDots[4] = (ImageView) findViewById(R.id.imv_tab_5);

    }

    /**
     * Only ACTION_VIEW intents whose URI has a host are handled. Host "pos" starts a location
     * request and host "didi" opens the DIOpenSDK page; other hosts do nothing.
     */
    private void handleViewIntent() {
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null && uri.getHost() != null) {
                if (uri.getHost().equals("pos")) {
                    // Below API 23 permissions are granted at install, so the location request
                    // runs directly; from 23 on it runs only when checkGpsPermission reports the
                    // permission held.
                    if (Build.VERSION.SDK_INT < 23) {
                        LocationHelper.getInstance().locate(this);
                    } else {
                        if (PermissionHelper.checkGpsPermission(this)) {
                            LocationHelper.getInstance().locate(this);
                        }
                    }
                } else if (uri.getHost().equals("didi")) {
                    if (Build.VERSION.SDK_INT < 23) {
                        HashMap<String, String> map = new HashMap<>();
                        DIOpenSDK.showDDPage(context, map);
                    } else {
                        // Request code 128 ties this check to onRequestPermissionsResult, which
                        // opens the same page once the user grants the permission.
                        if (PermissionHelper.checkGpsPermissionForRequest(this, 128)) {
                            HashMap<String, String> map = new HashMap<>();
                            DIOpenSDK.showDDPage(context, map);
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the join-meet value only from a reply with ret 0; other replies leave joinMeet and
     * the application value unchanged.
     */
    private void requestJoinMeet() {
        joinMeetRequest.getIsJoinMeet(UserManager.getInstance().getUserId(), new ApiResultCallback() {


            @Override
            public void onSuccess(Object response) {
                handleJoinMeet((JoinMeetEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }


            public void handleJoinMeet(JoinMeetEntity response) {
                // The base callback's onSuccess receives the typed reply before the ret check.
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    joinMeet = response.getData();
                    MyApplication.getInstance().setIsJoinMeet(joinMeet);
                }
            }
        });
    }

    /**
     * Posts message 1578 (random group alias) and then 1577 (user-id alias, only when logged in);
     * both run later on the main looper. loginEasemob posts the same pair again after a chat
     * login.
     */
    private void sendInitMessages() {
        mainHandler.sendEmptyMessage(1578);
        mainHandler.sendEmptyMessage(1577);
    }

    /**
     * Both flags written here are read back by initViews to decide whether a restored activity
     * goes to LoginActivity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isConflict", isConflict);
        outState.putBoolean("account_removed", accountRemoved);
        super.onSaveInstanceState(outState);
    }


    /**
     * Logs into the chat server only for a logged-in user and only when MessageSender.isReady.
     * shouldTokenLogin allows one retry through requestTokenLogin on error 204, which calls back
     * with false so the retry cannot repeat.
     */
    private void loginEasemob(boolean shouldTokenLogin) {
        if (UserManager.getInstance().isLoggedIn()) {
            if (!MessageSender.isReady(this)) {
                return;
            }

            // The empty-string prefix turns the id and the password into strings; a null becomes
            // the text "null", so the two emptiness checks below only catch empty values.
            String currentChatUsername = "" + UserManager.getInstance().getUserId();
            String currentChatPassword = "" + UserManager.getInstance().getPassword();
            LogUtil.logVerbose(TAG, "uid==>" + currentChatUsername);
            if (TextUtils.isEmpty(currentChatUsername)) {
                Toast.makeText(this, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(currentChatPassword)) {
                Toast.makeText(this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
            } else {
                // A fresh SDK login runs only when the SDK has no earlier session. Otherwise the
                // existing session is used, and groups, conversations and push settings are
                // reloaded on a background thread.
                if (!EMClient.getInstance().isLoggedInBefore()) {
                    // 调用sdk登陆方法登陆聊天服务器
                    EMClient.getInstance().login(currentChatUsername, currentChatPassword, new EMCallBack() {

                        // After login, groups and conversations are loaded and push settings are
                        // fetched before the alias messages are sent. Any exception in this block
                        // is printed, and the unread badge is still updated afterwards.
                        @Override
                        public void onSuccess() {
                            LogUtil.logVerbose(TAG, "环信登录成功");
                            try {
                                EMClient.getInstance().groupManager().loadAllGroups();
                                EMClient.getInstance().chatManager().loadAllConversations();
                                //返回基本推送设置，如果先前没有设置过，从服务器获取设置信息
                                EMClient.getInstance().pushManager().getPushConfigsFromServer();
                                ChatNotifier.getInstance().setNoPushGroups(EMClient.getInstance().pushManager().getNoPushGroups());
                                onEasemobReady();
                                mainHandler.sendEmptyMessage(1578);
                                mainHandler.sendEmptyMessage(1577);
                                boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname("" + UserManager.getInstance().getUserName());
                                if (!updatenick) {
                                    LogUtil.logVerbose(TAG, "update current user nick fail" + "==>username=>" + UserManager.getInstance().getUserName());
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // The count is taken on the callback's thread and the badge is changed
                            // inside runOnUiThread, because views may only be touched on the main
                            // thread.
                            int unreadInt = getUnreadMsgCountTotal();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (unreadMsgLabel == null) {
                                        return;
                                    }
                                    if (unreadInt > 0) {
                                        unreadMsgLabel.setText(String.valueOf(unreadInt));
                                        unreadMsgLabel.setVisibility(View.VISIBLE);
                                    } else {
                                        unreadMsgLabel.setVisibility(View.INVISIBLE);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onProgress(int progress, String status) {
                        }

                        @Override
                        public void onError(final int code, final String message) {
                            LogUtil.logVerbose(TAG, message + "");

                            // Error 204 with retries allowed requests a new token through
                            // requestTokenLogin instead of taking the branch below.
                            if (code == 204 && shouldTokenLogin) {
                                requestTokenLogin();
                            } else {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (context != null) {
                                            Toast.makeText(context, "", Toast.LENGTH_SHORT);
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // A single-thread executor runs the reload off the main thread. shutdown right
                    // after execute lets the queued task finish and then ends the thread.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The inner catch covers only the SDK loads, so a
                                // HyphenateException there still lets the alias messages and the
                                // badge update run.
                                try {
                                    //返回基本推送设置，如果先前没有设置过，从服务器获取设置信息
                                    EMClient.getInstance().pushManager().getPushConfigsFromServer();
                                    //设置哪些群设置接收信息不推送
                                    ChatNotifier.getInstance().setNoPushGroups(EMClient.getInstance().pushManager().getNoPushGroups());
                                    EMClient.getInstance().groupManager().loadAllGroups();
                                    EMClient.getInstance().chatManager().loadAllConversations();
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                }
                                mainHandler.sendEmptyMessage(1578);
                                mainHandler.sendEmptyMessage(1577);
                                int unreadInt = getUnreadMsgCountTotal();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            if (unreadMsgLabel == null) {
                                                return;
                                            }
                                            if (unreadInt > 0) {
                                                unreadMsgLabel.setText(String.valueOf(unreadInt));
                                                unreadMsgLabel.setVisibility(View.VISIBLE);
                                            } else {
                                                unreadMsgLabel.setVisibility(View.INVISIBLE);
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                                EMClient.getInstance().pushManager().updatePushNickname("" + UserManager.getInstance().getUserName());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    executor.shutdown();

                }
            }
        } else {
            LogUtil.logVerbose(TAG, "未登录，暂不连接聊天服务器");
        }
    }

    /**
     * Called from the fresh-login success path; it has no body.
     */
    private void onEasemobReady() {
    }

    /**
     * The request object is created once and reused. On ret 0 the returned token is saved and
     * loginEasemob(false) runs, so a second 204 failure does not request another token.
     */
    private void requestTokenLogin() {
        if (baseStringRequest == null) {
            baseStringRequest = new UserApi<>();
        }
        baseStringRequest.registerEasemob(new ApiResultCallback() {

            @Override
            public void onSuccess(Object response) {
                handleBaseString((BaseStringEntity) response);
            }

            public void handleBaseString(BaseStringEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    UserManager.getInstance().saveToken(response.getData());
                    loginEasemob(false);
                }
            }
        });
    }

    /**
     * setIntent makes later getIntent calls, including the restart branch, see this new intent,
     * and cookies are removed before anything else. The checks run in order, and the
     * account_freeze branch and both URI hosts return before any tab switching.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CookieUtil.removeCookie(this);
        SystemCookieUtil.removeCookie(this);
        setIntent(intent);
        try {

            LogUtil.logVerbose(TAG, "");
            deepshareType = getIntent().getIntExtra("deepshare_type", 0);
            // The conflict branches share conflictHandled with initViews, so a conflict already
            // being handled is not shown again.
            if (intent.getBooleanExtra("conflict", false) && !conflictHandled) {
                LogUtil.logVerbose("onNewIntent", "执行了账号在异地登录");
                showConflictDialog(0);
            } else if (intent.getBooleanExtra("account_removed", false)) {
                // For a removed account the drawer is closed and the removal dialog is shown
                // unless one is already showing. The first position is selected on the next turn
                // of the main loop.
                if (dragLayout != null && dragLayout.getStatus() == DragLayout.Status.Open) {
                    dragLayout.close();
                }
                if (accountRemovedDialog == null || (accountRemovedDialog != null && !accountRemovedDialog.isShowing())) {
                    showAccountRemovedDialog();
                }
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        switchTab(0, 0);
                    }
                });

            } else if (intent.getBooleanExtra("conflict_unknown_reason", false) && !conflictHandled) {
                LogUtil.logVerbose("onNewIntent", "执行了账号在异地登录");
                showConflictDialog(1);

            } else if (intent.getBooleanExtra("account_freeze", false)) {
                Intent i = new Intent(this, LoginActivity.class);
                i.putExtra("account_freeze", true);
                i.putExtra("account_freeze_reason", intent.getStringExtra("account_freeze_reason"));
                startActivity(i);
                return;
            }
            //判断URI
            Uri uri = intent.getData();
            if (uri != null && uri.getHost() != null) {
                if (uri.getHost().equals("pos")) {
                    if (Build.VERSION.SDK_INT < 23) {
                        LocationHelper.getInstance().locate(this);
                    } else {
                        if (PermissionHelper.checkGpsPermission(this)) {
                            LocationHelper.getInstance().locate(this);
                        }
                    }
                    return;
                } else if (uri.getHost().equals("didi")) {
                    if (Build.VERSION.SDK_INT < 23) {
                        HashMap<String, String> map = new HashMap<>();
                        DIOpenSDK.showDDPage(context, map);
                    } else {
                        if (PermissionHelper.checkGpsPermissionForRequest(this, 128)) {
                            HashMap<String, String> map = new HashMap<>();
                            DIOpenSDK.showDDPage(context, map);
                        }
                    }
                    return;
                }
            }

            // LoginActivity opens 600 ms after the drawer starts closing; unlike the should_chat
            // branch, this one does not check drawerOpen first.
            if (intent.getBooleanExtra("should_login", false)) {
                dragLayout.close();
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent loginIntent = new Intent(MainTabActivity.this, LoginActivity.class);
                        context.startActivity(loginIntent);
                    }
                }, 600);
            }

            // toggle_pai selects the first position with tab type 3 after 500 ms and returns,
            // skipping the restart check. should_chat selects type 4 after 1500 ms, and an intent
            // with no data returns to position 0 after 1500 ms. A VIEW intent with data does so on
            // the next loop turn.
            if (intent.getBooleanExtra("toggle_pai", false)) {
                LogUtil.logVerbose("onNewIntent", "toggle_pai");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Same search as the chat case but for type 3, left at 0 when no position
                        // has that type. Example: tab_arrays {1,3,0,4,5} gives paiPosition 1.
                        int paiPosition = 0;
                        for (int i = 0; i < tabArrays.length; i++) {
                            if (tabArrays[i] == 3) {
                                paiPosition = i;
                                break;
                            }
                        }
                        switchTab(paiPosition, paiPosition);
                    }
                }, 500);
                return;
            } else if (intent.getBooleanExtra("should_chat", false)) {
                LogUtil.logVerbose("onNewIntent", "should_chat");
                if (drawerOpen) {
                    dragLayout.close();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Re-reads tab_arrays from resources instead of using the field; both come
                        // from the same resource, so the result matches.
                        int[] tabArrayss = getResources().getIntArray(R.array.tab_arrays);
                        int chatPosition = 0;
                        for (int i = 0; i < tabArrayss.length; i++) {
                            if (tabArrayss[i] == 4) {
                                chatPosition = i;
                                break;
                            }
                        }
                        switchTab(chatPosition, chatPosition);
                    }
                }, 1500);
            } else if (intent.getData() == null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switchTab(0, 0);
                    }
                }, 1500);
            } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        switchTab(0, 0);
                    }
                });
            }
            // Because setIntent ran above, getIntent returns this new intent, which is started
            // again in a fresh activity instance after this one finishes.
            if (intent.getBooleanExtra("restart", false)) {
                Intent newIntent = getIntent();
                finish();
                startActivity(newIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * newTab picks the fragment and realTab the highlighted icon; every caller in this file passes
     * the same value. An added fragment is shown by pausing the current one and hiding all others,
     * and a new one is added first. Unlike onBottomTabClicked, this leaves container and dot
     * visibility alone, and exceptions are printed and ignored.
     */
    private void switchTab(int newTab, int realTab) {
        try {
            if (currentTabIndex != newTab) {
                if (getFragmentByIndex(newTab).isAdded()) {
                    getFragmentByIndex(currentTabIndex).onPause();
                    hideOtherFragments(getFragmentIndex(newTab));
                } else {
                    showFragment(newTab);
                }
                // Updated only after the switch, because the onPause call above must still reach
                // the previously shown fragment.
                currentTabIndex = newTab;
            }
            updateBottomTabs(realTab);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With the legacy layout disabled, the main layout is padded below the status bar on API 19+,
     * and MyTabFragment is created once and loaded into the left pane. The listener tracks opening
     * and closing, and dragging is turned off in both branches.
     */
    private void initDragLayout() {
        dragLayout = (DragLayout) findViewById(R.id.dl);

        if (!FeatureFlags.legacyLayoutEnabled) {

            if (Build.VERSION.SDK_INT >= 19) {
                mainLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            }
            if (myTabFragment==null){
                myTabFragment = MyTabFragment.newInstance(null);
            }
            loadRootFragment(R.id.ll_left_tab,myTabFragment);
            dragLayout.setDragListener(new DragLayout.DragListener() {

                @Override
                public void onDragOpened() {
                    drawerOpen = true;
                    StatusBarUtil.setLightStatusIcon(MainTabActivity.this);
                }

                @Override
                public void onDragClosed() {
                    // On close the drawer fragment refreshes and the status-bar icons return to
                    // the colour initViews chose from the same resource. The current tab fragment
                    // is marked user-visible again if it is attached.
                    drawerOpen = false;
                    myTabFragment.refreshData();
                    if (AppUtil.getBoolRes(R.bool.is_maintab_status_dark_mode)) {
                        StatusBarUtil.setDarkStatusIcon(MainTabActivity.this);
                    } else {
                        StatusBarUtil.setLightStatusIcon(MainTabActivity.this);
                    }
                    if (getFragmentByIndex(currentTabIndex).isAdded()) {
                        getFragmentByIndex(currentTabIndex).setUserVisibleHint(true);
                    }
                }

                @Override
                public void onDragging(float percent) {

                }
            });
            dragLayout.setIsCanDrag(false);

        } else {
            dragLayout.setIsCanDrag(false);
        }
    }

    /**
     * Reads the platform's status_bar_height dimension; when that identifier is not found (0), it
     * falls back to 25 dp converted to pixels.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
            LogUtil.logVerbose("ZhaoL",result+"");
        }else{
            result = AppUtil.dpToPx(this, 25.0F);
        }
        return result;
    }

    /**
     * All ten views are registered even when hidden; onClick sends container taps to
     * onBottomTabClicked and dot taps to onTabClicked.
     */
    private void setTabClickListeners() {
        for (int i = 0; i < tabContainers.length; i++) {
            tabContainers[i].setOnClickListener(this);
        }
        for (int i = 0; i < tabBadgeDots.length; i++) {
            tabBadgeDots[i].setOnClickListener(this);
        }
    }

    /**
     * Gives every position its unselected visibility first, then binds unreadMsgLabel to the
     * counter of the first position whose type is 4. Example: tab_arrays {1,2,0,4,5} stops at i =
     * 3 and binds unread_msg_number_4; with no 4 the label stays null.
     */
    private void initUnreadLabel() {
        for (int j = 0; j < tabArrays.length; j++) {
            setUnSelectOneTab(j);
        }
        for (int i = 0; i < tabArrays.length; i++) {
            if (tabArrays[i] == 4) {
                if (i == 0) {
                    unreadMsgLabel = (TextView) findViewById(R.id.unread_msg_number_1);
                } else if (i == 1) {
                    unreadMsgLabel = (TextView) findViewById(R.id.unread_msg_number_2);
                } else if (i == 2) {
                    unreadMsgLabel = (TextView) findViewById(R.id.unread_msg_number_3);
                } else if (i == 3) {
                    unreadMsgLabel = (TextView) findViewById(R.id.unread_msg_number_4);
                } else if (i == 4) {
                    unreadMsgLabel = (TextView) findViewById(R.id.unread_msg_number_5);
                }
                break;
            }
        }
    }

    /**
     * Type rules: a positive type other than 999 shows the tab container and hides the dot, type 0
     * shows only the dot, and 999 or a negative type hides both with GONE. Example: {1,2,0,4,999}
     * leaves position 2 as a bare dot and removes position 4 from the bar.
     */
    public void setUnSelectOneTab(int position) {
        if (tabArrays[position] > 0 && tabArrays[position] != 999) {
            tabContainers[position].setVisibility(View.VISIBLE);
            tabBadgeDots[position].setVisibility(View.INVISIBLE);
        } else if (tabArrays[position] == 0) {
            tabContainers[position].setVisibility(View.INVISIBLE);
            tabBadgeDots[position].setVisibility(View.VISIBLE);
        } else {
            tabContainers[position].setVisibility(View.GONE);
            tabBadgeDots[position].setVisibility(View.GONE);
        }
    }

    /**
     * Only positive types change. If the selected-click action is 1, 2 or 3, the dot replaces the
     * container while the tab is selected; otherwise the container stays. Types 0 and below are
     * left as they are.
     */
    public void setSelectOneTab(int position) {
        if (tabArrays[position] > 0) {
            if (tabSelectedClickArrays[position] == 1 || tabSelectedClickArrays[position] == 2 || tabSelectedClickArrays[position] == 3) {
                tabContainers[position].setVisibility(View.INVISIBLE);
                tabBadgeDots[position].setVisibility(View.VISIBLE);
            } else {
                tabContainers[position].setVisibility(View.VISIBLE);
                tabBadgeDots[position].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Rebuilds the list from tab_arrays, marks the first built fragment ready, and makes the first
     * position with a positive type other than 999 current. getFragmentIndex counts positive types
     * to find list indexes, so they line up only when the factory builds a fragment for exactly
     * those types. Example: {0,1,2,4,5} gives position 1 and list index 0. Exceptions are printed
     * and swallowed.
     */
    private void initFragments() {
        try {
            fragmentManager = getSupportFragmentManager();
            if (fragments == null) {
                fragments = new ArrayList<>();
            }
            fragments.clear();
            boolean currentSet = false;
            currentTabIndex = 0;
            // This local array shadows the field; both are read from the same resource.
            int[] tabArrays = getResources().getIntArray(R.array.tab_arrays);
            if (tabArrays != null && tabArrays.length > 0) {
                for (int i = 0; i < tabArrays.length; i++) {
                    int tabType = tabArrays[i];
                    BaseFragment fragment = FeatureFlags.createTabFragment(context, tabType, i);
                    if (fragment == null) {
                        continue;
                    }
                    fragments.add(fragment);
                    if (!currentSet) {
                        fragment.setReady(true);
                        currentSet = true;
                    }
                }
                for (int j = 0; j < tabArrays.length; j++) {
                    int type = tabArrays[j];
                    if (type > 0 && type != 999) {
                        currentTabIndex = j;
                        break;
                    }
                }
            }
            // Highlights position 0 at this point whatever the current position is;
            // setSelectOneTab below then sets the container and dot for the current position.
            updateBottomTabs(0);
            // When the current position is not 0, only that fragment is added, because no other
            // fragment is attached yet. Otherwise showFragment adds position 0 and hides the rest.
            if (currentTabIndex != 0) {
                fragmentManager.beginTransaction().add(R.id.fl_maintab, getFragmentByIndex(currentTabIndex)).commit();
            } else {
                showFragment(0);
            }
            setSelectOneTab(currentTabIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The add is committed before hideOtherFragments runs. That method takes a list index, so the
     * position is converted with getFragmentIndex.
     */
    private void showFragment(int position) {
        fragmentManager.beginTransaction().add(R.id.fl_maintab, getFragmentByIndex(position)).commit();
        hideOtherFragments(getFragmentIndex(position));
    }

    /**
     * position is a list index. The chosen fragment gets a direct onResume call and is shown, and
     * every other fragment is hidden, each in its own committed transaction.
     */
    private void hideOtherFragments(int position) {
        for (int i = 0; i < fragments.size(); i++) {
            if (i == position) {
                fragments.get(i).onResume();
                fragmentManager.beginTransaction().show(fragments.get(i)).commit();
            } else {
                fragmentManager.beginTransaction().hide(fragments.get(i)).commit();
            }
        }
    }

    /**
     * Created along with the activity; MainTabHandler's implicit no-argument Handler constructor
     * binds it to the looper of the constructing thread, the main thread.
     */
    private MainTabHandler mainHandler = new MainTabHandler(this);


    /**
     * Static and holding only a WeakReference, so queued messages do not keep the activity
     * reachable; a message handled after the activity has been collected is dropped.
     */
    static class MainTabHandler extends Handler {
        private WeakReference<MainTabActivity> activityRef;

        public MainTabHandler(MainTabActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public void handleMessage(Message msg) {
            MainTabActivity mainTabActivity = activityRef.get();
            if (mainTabActivity != null) {
                switch (msg.what) {
                    // 1577 adds the user id as an alias of type kUMessageAliasTypeUserId, only
                    // while logged in; a failure that comes with a message is logged.
                    case 1577:
                        try {
                            if(UserManager.getInstance().isLoggedIn()){
                                MyApplication.getInstance().getmPushAgent().addAlias("" + UserManager.getInstance().getUserId(), "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                                            @Override
                                            public void onMessage(boolean isSuccess, String message) {
                                                if (!isSuccess && message != null) {
                                                    Log.e(TAG, "addAlias--->" + message);
                                                }
                                            }
                                        });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // 1578 adds a groupid alias whose value is the absolute remainder of a random
                    // value divided by 10, so always "0" to "9". Example: a random value of -17
                    // gives -7, then 7, and the alias "7".
                    case 1578:
                        try {
                            MyApplication.getInstance().getmPushAgent().addAlias("" + (Math.abs((AppUtil.getRandomValue() % 10))), "groupid", new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean isSuccess, String message) {
                                    if (!isSuccess && message != null) {
                                        Log.e(TAG, "addAlias--->" + message);
                                    }
                                }
                            });
                            LogUtil.logVerbose("", "" + (Math.abs((AppUtil.getRandomValue() % 10))));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }

    // 延迟1000ms，如果不够自己改
    long lastClickTime = 0;

    /**
     * Records every call's time and returns true when it falls within 1000 ms of the previous
     * call. Because lastClickTime starts at 0, the first call returns false on any real clock.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (timeD <= 1000) {
            return true;
        }
        return false;
    }

    /**
     * Container ids go to onBottomTabClicked and dot ids to onTabClicked with the same position.
     * ll_chat maps to 3 and ll_discovery to 4, matching the slot order in bindTabViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_home:
                onBottomTabClicked(0, v);
                break;
            case R.id.ll_forum:
                onBottomTabClicked(1, v);
                break;
            case R.id.ll_pai:
                onBottomTabClicked(2, v);
                break;
            case R.id.ll_discovery:
                onBottomTabClicked(4, v);

                break;
            case R.id.ll_chat:
                onBottomTabClicked(3, v);
                break;
            case R.id.imv_tab_1:
                onTabClicked(0);
                break;
            case R.id.imv_tab_2:
                onTabClicked(1);
                break;
            case R.id.imv_tab_3:
                onTabClicked(2);
                break;
            case R.id.imv_tab_4:
                onTabClicked(3);
                break;
            case R.id.imv_tab_5:
                onTabClicked(4);
                break;
        }
    }

    /**
     * A type-0 position is ignored here because its dot handles the tap. Type 1000 with unselect
     * action 4 opens that position's URL from tab_string_url_arrays instead of switching.
     * Otherwise a different position is switched to, and tapping the current position may refresh
     * it.
     */
    private void onBottomTabClicked(final int newTab, View v) {
        if (tabArrays[newTab] == 0) {
            return;
        } else if (tabArrays[newTab] == 1000 && tabUnselectClickArrays[newTab] == 4) {
            String[] tab_string_url_arrays = getResources().getStringArray(R.array.tab_string_url_arrays);
            AppUtil.openDirect(context, tab_string_url_arrays[newTab], false);
            return;
        }
        if (currentTabIndex != newTab) {
            if (getFragmentByIndex(newTab).isAdded()) {
                getFragmentByIndex(currentTabIndex).onPause();
                hideOtherFragments(getFragmentIndex(newTab));
            } else {
                showFragment(newTab);
            }

            // Visibility is reset on the old position before the new one is set, so
            // currentTabIndex must still hold the old position at this point.
            setUnSelectOneTab(currentTabIndex);
            setSelectOneTab(newTab);
            currentTabIndex = newTab;
            updateBottomTabs(newTab);
        } else {
            // 再次点击当前标签时刷新，1秒内的连续点击不刷新
            if (tabSelectedClickArrays[newTab] != 0 && tabSelectedClickArrays[newTab] == 4) {
                // Only selected action 4 refreshes, and the two timestamps suppress the second of
                // two taps under 1000 ms apart. Example: taps at 5000 and 5400 ms: the first
                // preloads (5000 − 0), the second is dropped (400 ms) and resets both to 0, and a
                // third at 5800 compares against 0 and preloads again.
                previousClickTime = currentClickTime;
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - previousClickTime) < 1000) {
                    previousClickTime = 0L;
                    currentClickTime = 0L;
                } else {
                    final BaseFragment fragment = getFragmentByIndex(newTab);
                    fragment.onPreload();
                }
            }
        }
    }


    long previousClickTime = 0L;
    long currentClickTime = 0L;
    PublishListDialog publishListDialog;

    /**
     * AppUtil.isFastClick drops rapid repeat taps, and the PublishListDialog instance is created
     * once and reused.
     */
    private void showPublishDialog() {
        if (AppUtil.isFastClick()) {
            return;
        }
        if (publishListDialog == null) {
            publishListDialog = new PublishListDialog();
        }
        publishListDialog.showDialog(getSupportFragmentManager(), this);
    }

    /**
     * Dot taps. A type-0 position uses its unselect action and any other type its selected action.
     * Codes 1 to 3 open the publish list, the scanner or the publish choice in both cases. Code 4
     * opens the configured URL for type 0 but preloads the fragment otherwise, and other codes do
     * nothing.
     */
    private void onTabClicked(int newTab) {
        String[] tab_string_url_arrays = getResources().getStringArray(R.array.tab_string_url_arrays);
        if (tabArrays[newTab] == 0) {
            switch (tabUnselectClickArrays[newTab]) {
                case 1:
                    showPublishDialog();
                    break;
                case 2:
                    openScanner();
                    break;
                case 3:
                    showPublishChoice();
                    break;
                case 4:
                    AppUtil.openDirect(context, tab_string_url_arrays[newTab], false);
                    break;
            }
        } else {
            switch (tabSelectedClickArrays[newTab]) {
                case 1:
                    showPublishDialog();
                    break;
                case 2:
                    openScanner();
                    break;
                case 3:
                    showPublishChoice();
                    break;
                case 4:
                    final BaseFragment fragment = getFragmentByIndex(newTab);
                    fragment.onPreload();
                    break;
            }
        }
    }

    /**
     * Converts a bottom position to a list index first; an index past the end of fragments throws
     * from List.get.
     */
    public BaseFragment getFragmentByIndex(int newTab) {
        int realFragmentIndex = getFragmentIndex(newTab);
        return fragments.get(realFragmentIndex);
    }

    /**
     * Counts the positive tab types before the given position, which gives that tab's index in
     * fragments. Example: {1,0,2,4,5} and position 3 count positions 0 and 2, giving 2; zero and
     * negative types are never counted.
     */
    public int getFragmentIndex(int newTab) {
        int position = 0;
        for (int i = 0; i < tabArrays.length && i < newTab; i++) {
            int type = tabArrays[i];
            if (type > 0) {

                position += 1;
            }
        }
        return position;
    }

    /**
     * Logged-out users go to LoginActivity. Each choice re-checks AppUtil.checkAuthorized with 2
     * and leaves the dialog open when the check fails. The video option is hidden when
     * AccountTypeUtil.isRecordVideo(0) is false.
     */
    private void showPublishChoice() {
        if (UserManager.getInstance().isLoggedIn()) {
            final PublishChoiceDialog publishChoiceDialog = new PublishChoiceDialog(this);
            publishChoiceDialog.setListeners(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppUtil.checkAuthorized(MainTabActivity.this, 2)) {
                        return;
                    }
                    startPublishFlow();
                    publishChoiceDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppUtil.checkAuthorized(MainTabActivity.this, 2)) {
                        return;
                    }
                    Intent intent = new Intent(MainTabActivity.this, PaiPublishActivity.class);
                    startActivity(intent);
                    publishChoiceDialog.dismiss();
                }
            });
            if (!AccountTypeUtil.isRecordVideo(0)) {
                publishChoiceDialog.showWithVideo(false);
            } else {
                publishChoiceDialog.show();
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }


    private void openScanner() {
        AppUtil.openQrScanner(this);
    }

    /**
     * Resets every label and icon to the unpressed look, then marks selectedPosition; a value
     * outside 0 to 4 marks position 0. With is_bottom_icon_tint set, icons are recoloured through
     * tintDrawable, otherwise the plain selected and unselected images are used. Any exception
     * finishes the activity.
     */
    private void updateBottomTabs(int selectedPosition) {
        try {
            for (int i = 0; i < tabTexts.length; i++) {
                tabTexts[i].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font_unpress));
            }

            if (AppUtil.getBoolRes(R.bool.is_bottom_icon_tint)) {

                tabIcons[0].setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1), ContextCompat.getColor(this, R.color.color_bottom_font_unpress)));
                tabIcons[1].setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2), ContextCompat.getColor(this, R.color.color_bottom_font_unpress)));
                tabIcons[2].setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3), ContextCompat.getColor(this, R.color.color_bottom_font_unpress)));
                tabIcons[3].setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4), ContextCompat.getColor(this, R.color.color_bottom_font_unpress)));
                tabIcons[4].setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.tab5), ContextCompat.getColor(this, R.color.color_bottom_font_unpress)));
                switch (selectedPosition) {
                    case 0: {
                        tabTexts[0].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        tabIcons[0].setImageDrawable(tintDrawable(
                                ContextCompat.getDrawable(this, R.mipmap.tab1_selected), ContextCompat.getColor(this, R.color.color_bottom_tint)));
                        break;
                    }
                    case 1: {
                        tabTexts[1].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        tabIcons[1].setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_selected), ContextCompat.getColor(this, R.color.color_bottom_tint)));
                        break;
                    }
                    case 2: {
                        tabTexts[2].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        tabIcons[2].setImageDrawable(tintDrawable(
                                ContextCompat.getDrawable(this, R.mipmap.tab3_selected), ContextCompat.getColor(this, R.color.color_bottom_tint)));
                        break;
                    }
                    case 3: {
                        tabTexts[3].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        tabIcons[3].setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4_selected), ContextCompat.getColor(this, R.color.color_bottom_tint)));
                        break;
                    }
                    case 4: {
                        tabTexts[4].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        tabIcons[4].setImageDrawable(tintDrawable(
                                ContextCompat.getDrawable(this, R.mipmap.tab5_selected), ContextCompat.getColor(this, R.color.color_bottom_tint)));
                        break;
                    }
                    default: {
                        tabTexts[0].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        tabIcons[0].setImageDrawable(tintDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_selected), ContextCompat.getColor(this, R.color.color_bottom_tint)));
                        break;
                    }
                }
            } else {
                tabIcons[0].setImageResource(R.mipmap.tab1);
                tabIcons[1].setImageResource(R.mipmap.tab2);
                tabIcons[2].setImageResource(R.mipmap.tab3);
                tabIcons[3].setImageResource(R.mipmap.tab4);
                tabIcons[4].setImageResource(R.mipmap.tab5);
                switch (selectedPosition) {
                    case 0: {
                        tabTexts[0].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        tabIcons[0].setImageResource(R.mipmap.tab1_selected);
                        break;
                    }
                    case 1: {
                        tabTexts[1].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        tabIcons[1].setImageResource(R.mipmap.tab2_selected);
                        break;
                    }
                    case 2: {
                        tabTexts[2].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        tabIcons[2].setImageResource(R.mipmap.tab3_selected);
                        break;
                    }
                    case 3: {
                        tabTexts[3].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        tabIcons[3].setImageResource(R.mipmap.tab4_selected);
                        break;
                    }
                    case 4: {
                        tabTexts[4].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        tabIcons[4].setImageResource(R.mipmap.tab5_selected);
                        break;
                    }
                    default: {
                        tabTexts[0].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        tabIcons[0].setImageResource(R.mipmap.tab1_selected);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * An app login starts chat login with one token retry allowed and reloads base settings.
     */
    public void onEvent(LoginEvent event) {
        loginEasemob(true);
        requestBaseSetting();
    }

    public void onEvent(ChatLoginEvent event) {
        loginEasemob(true);
    }


    public void openDragLayout() {
        if (dragLayout != null) {
            dragLayout.open();
        }
    }

    public void closeDragLayout() {
        if (dragLayout != null) {
            dragLayout.close();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * A logged-in user's join-meet state is refreshed first. The message listener is added here
     * and removed in onStop, so incoming messages update the badge only between onResume and
     * onStop. Afterwards the gold level is fetched when missing, and any pending push message is
     * shown.
     */
    @Override
    protected void onResume() {
        if (UserManager.getInstance().isLoggedIn()) {
            requestJoinMeet();
        }
        try {
            updateUnreadLabel();
            AppState.getInstance().register(this);
            AppState.getInstance().getNotifier().reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // 注册消息监听
            EMClient.getInstance().chatManager().addMessageListener(messageListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
        requestGoldLevel();
        showUmengMessage();
    }

    /**
     * Runs only for a logged-in user with no cached gold level. A ret 0 reply with data copies the
     * three level fields into the stored user data and saves it.
     */
    private void requestGoldLevel() {
        if (UserManager.getInstance().isLoggedIn() && TextUtils.isEmpty(UserManager.getInstance().getGoldLevel())) {
            new UserApi<ResultGoldLevelEntity>().getGoldLevel("" + UserManager.getInstance().getUserId(), "" + UserManager.getInstance().getUserName(), new ApiResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    handleGoldLevel((ResultGoldLevelEntity) response);
                }

                @Override
                public void onError(Request request, Exception e, int okHttpCode) {
                    LogUtil.logVerbose("RequestGoldLevel_Error", "request_goldLevel_error...");
                }

                public void handleGoldLevel(ResultGoldLevelEntity response) {
                    super.onSuccess(response);
                    try {
                        if (response.getRet() == 0 && response.getData() != null) {
                            UserDataEntity userDataEntity = UserManager.getInstance().getUserData();
                            userDataEntity.setU_level(response.getData().getU_level());
                            userDataEntity.setU_level_name(response.getData().getU_level_name());
                            userDataEntity.setU_level_num(response.getData().getU_level_num());
                            userDataEntity.save();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            });
        }
    }

    /**
     * requestStartAd runs again so the stored ad is refreshed whenever the screen stops. Both chat
     * listeners and the AppState registration are removed here.
     */
    @Override
    protected void onStop() {
        try {
            requestStartAd();
            EMClient.getInstance().chatManager().removeMessageListener(messageListener);
            EMClient.getInstance().removeClientListener(clientListener);
            AppState.getInstance().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * If unregistering from the bus throws, the activity finishes before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        try {
            MyApplication.getBus().unregister(this);
        } catch (Exception e) {
            finish();
        }
        super.onDestroy();

    }

    /**
     * Chat listener callbacks are not assumed to be on the main thread, so the badge update is
     * posted to it; nothing happens while logged out.
     */
    private void refreshUnreadLabel() {
        LogUtil.logVerbose("refreshUI", "refreshUI");
        if (UserManager.getInstance().isLoggedIn()) {
            runOnUiThread(new Runnable() {
                public void run() {
                    updateUnreadLabel();
                }
            });
        }
    }

    /**
     * Received, command and recalled messages refresh the badge; read, delivered and changed
     * notices are ignored.
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            refreshUnreadLabel();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            refreshUnreadLabel();
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {

        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            refreshUnreadLabel();
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };
    /**
     * After a successful migration of stored chat data, the badge is recomputed.
     */
    EMClientListener clientListener = new EMClientListener() {
        @Override
        public void onMigrate2x(boolean success) {
            LogUtil.logVerbose(TAG, "onUpgradeFrom 2.x to 3.x " + (success ? "success" : "fail"));
            if (success) {
                refreshUnreadLabel();
            }
        }
    };

    /**
     * Touches views, so callers off the main thread go through refreshUnreadLabel. The badge shows
     * only when the user is logged in to both the app and the chat SDK and the count is positive.
     */
    public void updateUnreadLabel() {
        LogUtil.logVerbose(TAG, "执行了updateUnreadLabel");
        try {
            if (unreadMsgLabel == null) {
                return;
            }
            if (UserManager.getInstance().isLoggedIn() && EMClient.getInstance().isLoggedInBefore()) {
                int count = getUnreadMsgCountTotal();
                if (count > 0) {
                    unreadMsgLabel.setText(String.valueOf(count));
                    unreadMsgLabel.setVisibility(View.VISIBLE);
                } else {
                    unreadMsgLabel.setVisibility(View.INVISIBLE);
                }
            } else {
                unreadMsgLabel.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Total SDK unread count minus the unread messages in conversations whose last message's user
     * name is "notice" and in conversations whose last recipient ChatNotifier marks silent.
     * Example: 12 unread, 3 in a notice conversation and 4 in a silent group give 5. If the SDK
     * throws, whatever was summed so far is subtracted.
     */
    public int getUnreadMsgCountTotal() {
        int count = 0;
        int chatroomUnreadMsgCount = 0;
        try {
            count = EMClient.getInstance().chatManager().getUnreadMessageCount();
            for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
                if (conversation.getLastMessage() != null && !TextUtils.isEmpty(conversation.getLastMessage().getUserName()) && conversation.getLastMessage().getUserName().equals("notice")) {
                    chatroomUnreadMsgCount += conversation.getUnreadMsgCount();
                }
                if (conversation.getLastMessage() != null && ChatNotifier.getInstance().isSilentConversation(conversation.getLastMessage().getTo())) {
                    chatroomUnreadMsgCount += conversation.getUnreadMsgCount();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        count -= chatroomUnreadMsgCount;
        return count;
    }


    /**
     * The user id is captured before the session is cleared, because markLoggedOut and the confirm
     * button's findLoginRecord need it after UserManager forgets the user. Cookies and the user-id
     * push alias are removed whenever an id is set, even on repeated calls.
     */
    private void showConflictDialog(int reason) {
        LogUtil.logVerbose("showConflictDialog", "执行了showConflictDialog");
        final int currentUserId = UserManager.getInstance().getUserId();
        if (UserManager.getInstance().getUserId() != 0) {
            CookieUtil.removeCookie(this);
            SystemCookieUtil.removeCookie(this);
            try {
                MyApplication.getInstance().getmPushAgent().deleteAlias("" + UserManager.getInstance().getUserId(), "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        if (!isSuccess && message != null) {
                            Log.e(TAG, "removeAlias--->" + message);
                        }
                    }
                });
            } catch (Exception e) {

            }
        }
        // Makes the cleanup and dialog run once per conflict: the draft service stops, settings
        // and the forum list are cleared, LogoutEvent is posted and the session is reset.
        if (!conflictHandled) {
            conflictHandled = true;
            DraftService.stopDraftService();
            SettingManager.getInstance().clearSettings();
            MyApplication.getInstance().getParentForumsList().clear();
            MyApplication.getBus().post(new LogoutEvent());
            AccountManager.markLoggedOut(currentUserId);
            AppState.getInstance().resetSession(true, null);
            // User rows are deleted and UserManager cleared only when at least one row exists.
            if (new Select().from(UserDataEntity.class).execute().size() > 0) {
                new Delete().from(UserDataEntity.class).execute();
                UserManager.getInstance().clearUserData();
                MyApplication.getInstance().getParentForumsList().clear();
            }
            final String st = getResources().getString(R.string.Logoff_notification);
            if (!isFinishing()) {
                try {
                    final TwoButtonDialog dialog = new TwoButtonDialog(context);
                    // Reason 1 shows no time; any other reason puts the current date and time into
                    // the message text.
                    if (reason == 1) {
                        dialog.setTexts("", "", "", "");
                    } else {
                        dialog.setTexts("", "" + DateUtil.getCurrentDateTime() + "", "", "");
                    }

                    dialog.getMessageView().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_content));
                    dialog.getCancelButton().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                    // Cancel closes the dialog, clears conflictHandled and opens LoginActivity.
                    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            updateUnreadLabel();
                            conflictHandled = false;
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    });

                    final ProgressDialog pd = new ProgressDialog(context);
                    pd.setMessage("");
                    pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                    dialog.getConfirmButton().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                    // Confirm tries a login with the saved record for the captured id, behind a
                    // spinner that any callback dismisses. Without a record it shows a toast and
                    // opens LoginActivity, and the dialog is dismissed in both cases.
                    dialog.getConfirmButton().setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    conflictHandled = false;

                                    UserLoginEntity record = AccountManager.findLoginRecord(currentUserId);
                                    if (record != null) {
                                        pd.show();
                                        AccountManager.performLogin(context, record, new AccountManager.AccountCallback() {
                                            @Override
                                            public void onSuccess() {
                                                pd.dismiss();
                                            }

                                            @Override
                                            public void onStart() {
                                                pd.dismiss();
                                            }

                                            @Override
                                            public void onFailure(String errorMessage) {
                                                pd.dismiss();
                                            }
                                        });

                                    } else {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                Toast.makeText(context, "自动登录失败,请重新登录", Toast.LENGTH_SHORT).show();
                                                context.startActivity(new Intent(context, LoginActivity.class));
                                            }
                                        });
                                    }
                                    dialog.dismiss();
                                }
                            });
                    dialog.setCancelable(false);
                    dialog.show();
                    // Saved by onSaveInstanceState so that a restored activity goes straight to
                    // LoginActivity.
                    isConflict = true;
                } catch (Exception e) {
                    com.hyphenate.util.EMLog.e(TAG, "---------color conflictBuilder error" + e.getMessage());
                }

            }

        }

    }


    /**
     * Runs the same kind of cleanup as the conflict dialog, plus requestUserStatus(0) when an id
     * is set. accountRemoved is true only while the cleanup and dialog setup run and is reset once
     * the dialog shows, so a later removal is handled again.
     */
    private void showAccountRemovedDialog() {
        LogUtil.logVerbose("showAccountRemovedDialog", "执行了showAccountRemovedDialog");
        final int currentUserId = UserManager.getInstance().getUserId();
        if (UserManager.getInstance().getUserId() != 0) {
            CookieUtil.removeCookie(this);
            SystemCookieUtil.removeCookie(this);
            try {
                MyApplication.getInstance().getmPushAgent().deleteAlias("" + UserManager.getInstance().getUserId(), "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        if (!isSuccess && message != null) {
                            Log.e(TAG, "removeAlias--->" + message);
                        }
                    }
                });
            } catch (Exception e) {

            }
            requestUserStatus(0);
        }
        if (!accountRemoved) {
            accountRemoved = true;
            DraftService.stopDraftService();
            SettingManager.getInstance().clearSettings();
            MyApplication.getInstance().getParentForumsList().clear();
            AccountManager.markLoggedOut(currentUserId);
            AppState.getInstance().resetSession(true, null);
            if (new Select().from(UserDataEntity.class).execute().size() > 0) {
                new Delete().from(UserDataEntity.class).execute();
                UserManager.getInstance().clearUserData();
                MyApplication.getInstance().getParentForumsList().clear();
            }
            MyApplication.getBus().post(new LogoutEvent());

            final String st = getResources().getString(R.string.Remove_the_notification);
            if (!isFinishing()) {
                try {
                    // The dialog is created once and only then made not cancelable by outside
                    // touches; its texts and listeners are set again on every call.
                    if (accountRemovedDialog == null) {
                        accountRemovedDialog = new TwoButtonDialog(context);
                        accountRemovedDialog.setCanceledOnTouchOutside(false);
                    }
                    accountRemovedDialog.setTexts(st, getResources().getString(R.string.em_user_remove), "", "");
                    accountRemovedDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            accountRemovedDialog.dismiss();
                            Intent loginIntent = new Intent(context, LoginActivity.class);
                            startActivity(loginIntent);
                        }
                    });
                    accountRemovedDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            accountRemovedDialog.dismiss();
                        }
                    });
                    accountRemovedDialog.show();
                    updateUnreadLabel();
                    accountRemoved = false;
                } catch (Exception e) {
                    com.hyphenate.util.EMLog.e(TAG, "---------color userRemovedBuilder error" + e.getMessage());
                }

            }

        }

    }

    /**
     * Settings are cleared before the request, so they stay empty until a reply with ret 0
     * arrives.
     */
    private void requestBaseSetting() {
        SettingManager.getInstance().clearSettings();
        baseSettingRequest = new FeedApi<>();
        baseSettingRequest.getBaseSetting(new ApiResultCallback() {

            @Override
            public void onSuccess(Object response) {
                handleBaseSetting((BaseSettingEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleBaseSetting(BaseSettingEntity response) {
                super.onSuccess(response);
                try {
                    if (response.getRet() == 0) {
                        if (response.getData() != null) {
                            // open_happy_dns disables its flag only for 0 and enables it for any
                            // other value, while use_x5_core enables its flag only for exactly 1.
                            if (response.getData().getOpen_happy_dns() == 0) {
                                PreferenceUtil.getInstance().setOpenHappyDns(false);
                            } else {
                                PreferenceUtil.getInstance().setOpenHappyDns(true);
                            }
                            if (response.getData().getUse_x5_core() == 1) {
                                PreferenceUtil.getInstance().setUseX5Core(true);
                            } else {
                                PreferenceUtil.getInstance().setUseX5Core(false);
                            }
                            SettingManager.getInstance().saveBaseSetting(response.getData());

                            MyApplication.getInstance().setIsAdmin(response.getData().getIs_admin());
                            // With a non-blank search URL the search flags are set 2500 ms later;
                            // otherwise they are cleared at once.
                            if (!StringUtils.isBlank(response.getData().getSearch_url())) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        PreferenceUtil.getInstance().setHasSearch(true);
                                        MyApplication.getInstance().setIsHasSearch(1);
                                    }
                                }, 2500);

                            } else {
                                MyApplication.getInstance().setIsHasSearch(0);
                                PreferenceUtil.getInstance().setHasSearch(false);
                            }
                            // setShortcuts runs after saveBaseSetting so that the nearby shortcut
                            // reads the fresh radar setting.
                            setShortcuts();
                            //获取到新的js  version
                            PreferenceUtil.getInstance().putString("js_version", response.getData().getJs_version());
                            // The new js_version is stored first; the bundle download starts only
                            // if that version is not already on disk.
                            downloadJsBundle("" + response.getData().getJs_version(), "" + response.getData().getJs_android_url());
                        }
                    } else {
                        LogUtil.logVerbose("getBaseSetting", "getBaseSetting失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Downloads only when both values are non-empty, the version is a plain file name, and no file
     * with that name exists in the JS folder; the version doubles as the file name.
     */
    private void downloadJsBundle(String js_version, String js_androidurl) {
        if (!TextUtils.isEmpty(js_version) && !TextUtils.isEmpty(js_androidurl) && isSingleFileName(js_version)) {
            if (!FileUtil.fileExists(AppConstants.androidJsDir + js_version)) {
                new DownloadJsTask().execute(new String[]{js_version, js_androidurl});
            }
        }
    }

    /**
     * File.getName returns the last path segment, so any separator makes the comparison fail.
     * Examples: "a/b" gives "b" and is rejected, "1.2" passes, and "." and ".." are rejected
     * explicitly.
     */
    private boolean isSingleFileName(String name) {
        return new File(name).getName().equals(name) && !name.equals(".") && !name.equals("..");
    }

    public static int EMOJI_TAB_CONTENT;

    /**
     * Back is consumed in this order: close an open home channel panel, close the drawer, hide the
     * chat contact search, and finish if the exit dialog shows. Next it shows a pending update
     * once, and otherwise needs a second press within 2000 ms to exit. Other keys go to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // fragments is null when initViews took a restore path, so these checks skip the home
            // and chat cases then.
            if (fragments != null && getFragmentByIndex(currentTabIndex) instanceof HomeFragment) {
                final HomeFragment fragment = (HomeFragment) getFragmentByIndex(currentTabIndex);
                if (fragment != null && fragment.isChannelShowing()) {
                    MyApplication.getBus().post(new ChannelCloseEvent("click_back"));
                    return true;
                }
            }

            if (drawerOpen) {
                dragLayout.close();
            } else if (fragments != null && (getFragmentByIndex(currentTabIndex) != null) && getFragmentByIndex(currentTabIndex) instanceof ChatFragment && ((ChatFragment) getFragmentByIndex(currentTabIndex)).isContactsSearchVisible()) {
                ChatFragment chatFragment = ((ChatFragment) getFragmentByIndex(currentTabIndex));
                if (chatFragment != null && ((ChatFragment) getFragmentByIndex(currentTabIndex)).isContactsSearchVisible()) {
                    chatFragment.hideContactsSearch();
                }
            } else if (exitDialog != null && exitDialog.isShowing()) {
                finish();
            } else if (updateAvailable) {
                updateAvailable = false;
                showUpdateDialog();
            } else if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                MyApplication.getInstance().setOpenApp(true);
                Toast.makeText(this, R.string.back_again, Toast.LENGTH_SHORT).show();

            } else {
                requestUserStatus(0);
                finish();

            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private long lastBackPressTime;

    /**
     * Stores one ad from the reply in preferences. An empty or missing list clears the attach URL,
     * the full-screen setting and the ad flag, and request failures only log.
     */
    private void requestStartAd() {
        new ForumActionApi<StartAdEntity>().getStartAd(new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleStartAd((StartAdEntity) response);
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
            public void onError(Request request, Exception e, int okHttpCode) {
                LogUtil.logVerbose("cacheAd", "");
            }

            public void handleStartAd(StartAdEntity response) {
                super.onSuccess(response);
                try {
                    if (response.getRet() == 0) {
                        try {
                            LogUtil.logVerbose("cacheAd", "cacheAd请求广告接口成功" + response.toString());
                            if (response.getData() == null || response.getData().isEmpty()) {
                                PreferenceUtil.getInstance().setAttachUrl("");
                                PreferenceUtil.getInstance().setFullScreen(0);
                                PreferenceUtil.getInstance().setAdFlag(0);
                                LogUtil.logVerbose("cacheAd", "response.getDatas()==null");
                            } else {
                                // nextInt(size) returns 0 to size − 1, so with three ads each
                                // index is equally likely. Types 0 and 1 also cache the attached
                                // media.
                                int randomPos = new Random().nextInt(response.getData().size());
                                StartAdEntity.StartAdDataEntity adDataEntity = response.getData().get(randomPos);
                                LogUtil.logVerbose("cacheAd", "当前存储的广告==》\n" + adDataEntity.toString());
                                PreferenceUtil.getInstance().setDirectUrl(adDataEntity.getDirect());
                                PreferenceUtil.getInstance().setAttachUrl(adDataEntity.getAttach_url());
                                PreferenceUtil.getInstance().setShowTime(adDataEntity.getShow_time());
                                PreferenceUtil.getInstance().setFullScreen(adDataEntity.getIs_full_screen());
                                PreferenceUtil.getInstance().setAdFlag(adDataEntity.getIs_ad());
                                PreferenceUtil.getInstance().setStartTime(adDataEntity.getStart_time());
                                PreferenceUtil.getInstance().setEndTime(adDataEntity.getEnd_time());
                                PreferenceUtil.getInstance().setAdType(adDataEntity.getType());
                                switch (adDataEntity.getType()) {
                                    case 0:
                                        MediaCacheUtil.cacheMedia(MainTabActivity.this, "" + adDataEntity.getAttach_url());
                                        break;
                                    case 1:
                                        MediaCacheUtil.cacheMedia(MainTabActivity.this, "" + adDataEntity.getAttach_url());
                                        break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        LogUtil.logVerbose("cacheAd", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void onEvent(UnreadChangedEvent event) {
        updateUnreadLabel();
    }


    /**
     * Runs at most once per day. A ret 0 reply stores the URL, content and version name and sets
     * updateAvailable. The apk download starts only when the URL contains ".apk" and hasNewerApk
     * returns true.
     */
    private void checkAppVersion() {
        if (shouldShowUpdateToday()) {
            if (versionCheckRequest == null) {
                versionCheckRequest = new ForumActionApi<>();
            }
            versionCheckRequest.checkVersion("331", AppUtil.getStringRes(R.string.versionName), getVersionCode(), new ApiResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    handleVersionCheck((CheckVersionEntity) response);
                }

                public void handleVersionCheck(CheckVersionEntity response) {
                    super.onSuccess(response);
                    if (response != null) {
                        try {
                            if (response.getRet() == 0) {
                                // The "" + prefix turns a null field into the text "null" instead
                                // of throwing.
                                updateUrl = response.getData().getUrl() + "";
                                updateContent = response.getData().getContent() + "";
                                newVersionName = response.getData().getVersion_name() + "";
                                updateAvailable = true;
                                if (!TextUtils.isEmpty(updateUrl) && updateUrl.contains(".apk")) {
                                    if (hasNewerApk(newVersionName)) {
                                        downloadUpdate();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * When visible, any running download is cancelled and the check repeats, still limited by the
     * daily gate. When hidden, the download is cancelled and downloaded apks are deleted unless an
     * update is pending.
     */
    public void onEvent(VisibilityHolder holder) {
        if (holder.isVisible()) {
            LogUtil.logFormatted("");
            if (downloadCall != null) {
                downloadCall.cancel();
            }
            checkAppVersion();
        } else {
            LogUtil.logFormatted("");
            if (downloadCall != null) {
                downloadCall.cancel();
                LogUtil.logFormatted("");
            }
            if (!PreferenceUtil.getInstance().hasPendingUpdate()) {
                deleteDownloadedApks();
            }
        }
    }

    /**
     * 一天只提示一次
     */
    private boolean shouldShowUpdateToday() {
        // Returns true and stores today's date when nothing is stored or DateUtil.isSameDay
        // rejects the stored date; otherwise returns false. The date is stored before the request,
        // so a failed request still uses up that day.
        String date = PreferenceUtil.getInstance().getString("key_time_download_show", "");
        if (TextUtils.isEmpty(date)) {
            String nowDate = DateUtil.formatNow("yyyy-MM-dd");
            PreferenceUtil.getInstance().putString("key_time_download_show", nowDate);
            return true;
        } else {
            if (DateUtil.isSameDay(date)) {
                return false;
            } else {
                String nowDate = DateUtil.formatNow("yyyy-MM-dd");
                PreferenceUtil.getInstance().putString("key_time_download_show", nowDate);
                return true;
            }
        }

    }

    /**
     * Returns true when no apk folder exists, when it is empty, or when the first file ends in
     * ".apk.1" (the folder is then deleted). Otherwise the version text from the file name is
     * compared as a plain string. A blank new version or any exception returns false, and
     * localApkPath is set as a side effect.
     */
    private boolean hasNewerApk(String newVersionName) {
        try {
            File apkDir = new File(AppConstants.apkDir);
            if (!apkDir.exists()) {
                return true;
            } else {
                File[] apks = apkDir.listFiles();
                if (apks.length > 0) {
                    localApkPath = apks[0].getPath();
                    if (localApkPath.endsWith(".apk.1")) {
                        apkDir.delete();
                        return true;
                    }
                    LogUtil.logFormatted("loaclAppPath:" + localApkPath);
                    // split takes a regular expression, so ".apk" matches any character followed
                    // by "apk". Example: "app_2.3.1.apk" gives "2.3.1", and
                    // "2.3.2".compareTo("2.3.1") > 0 returns true.
                    String localVersionName = apks[0].getName().split("_")[1].split(".apk")[0];
                    if (!StringUtils.isBlank(newVersionName)) {
                        return (newVersionName.compareTo(localVersionName) > 0);
                    }
                } else {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Downloads only on Wi-Fi; otherwise any earlier apks are deleted. Before downloading, old
     * apks are removed and the ready flag is cleared. An error deletes the folder's files, while
     * success records the path, sets the ready flag and calls UpdateDialog.showDownloadedUpdate.
     */
    private void downloadUpdate() {
        boolean isWifiConnected = isWifiConnected();
        if (isWifiConnected) {
            deleteDownloadedApks();
            PreferenceUtil.getInstance().setApkReady(false);
            if (!StringUtils.isBlank(updateUrl)) {
                downloadCall = HttpManager.getDownloader().downloadFile(updateUrl, MyApplication.getInstance().getResources().getString(R.string.app_name_pinyin), newVersionName, AppConstants.apkDir, new ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e, int okHttpCode) {
                        deleteDownloadedApks();
                    }

                    @Override
                    public void onSuccess(Object response) {
                        try {
                            LogUtil.logFormatted("response : " + response.toString());
                            String path = response.toString();
                            if (!StringUtils.isBlank(path) && path.endsWith(".apk.1")) {
                                path.replace(".apk.1", ".apk");
                            }
                            localApkPath = response.toString();
                            PreferenceUtil.getInstance().setApkReady(true);
                            UpdateDialog updateDialog = new UpdateDialog(context);
                            updateDialog.showDownloadedUpdate(updateContent, path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        } else {
            deleteDownloadedApks();
        }
    }


    /**
     * Checks every network from getAllNetworkInfo for one whose type name is "WIFI" and that is
     * connected.
     */
    private boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo[] networkInfos = manager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (NetworkInfo info : networkInfos) {
                    String name = info.getTypeName();
                    if (name.equals("WIFI")) {
                        boolean connected = info.isConnected();
                        if (connected) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * login_status is 1 from initViews and 0 from onKeyDown and showAccountRemovedDialog. A ret 0
     * reply with login_status 0 clears settings, shows the token dialog if the app still counts as
     * logged in, and reloads base settings. Any other reply reloads base settings and starts chat
     * login with token retry allowed.
     */
    private void requestUserStatus(int login_status) {
        if (loginStatusRequest == null) {
            loginStatusRequest = new AccountApi<>();
        }
        loginStatusRequest.updateStatus(login_status, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleUserStatus((UserStatusEntity) response);
            }

            public void handleUserStatus(UserStatusEntity response) {
                super.onSuccess(response);
                try {
                    // A reply without data throws here; the catch below prints it and neither
                    // branch runs.
                    if (response.getRet() == 0 && response.getData().getLogin_status() == 0) {
                        Log.e(TAG, "登录状态过期");
                        SettingManager.getInstance().clearSettings();
                        if (UserManager.getInstance().isLoggedIn()) {
                            showTokenConflictDialog();
                        }
                        requestBaseSetting();
                    } else {
                        requestBaseSetting();
                        loginEasemob(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Compares the version in the first apk file name with the installed versionName as plain
     * strings. A newer local apk with a known path goes to showDownloadedUpdate, anything else to
     * showDownloadPrompt. Example: installed "2.3.0" and file "app_2.3.1.apk" give
     * showDownloadedUpdate.
     */
    private void showUpdateDialog() {
        String versionName = getVersionName();
        File apkDir = new File(AppConstants.apkDir);
        if (apkDir.exists()) {
            File[] apks = apkDir.listFiles();
            if (apks.length > 0) {
                String localVersionName = apks[0].getName().split("_")[1].split(".apk")[0];
                if (!StringUtils.isBlank(localVersionName)) {
                    if (localVersionName.compareTo(versionName) > 0) {
                        hasNewerLocalApk = true;
                    } else {
                        hasNewerLocalApk = false;
                    }
                }
            } else {
                hasNewerLocalApk = false;
            }
        } else {
            hasNewerLocalApk = false;
        }

        UpdateDialog updateDialog = new UpdateDialog(context);
        if (hasNewerLocalApk && !StringUtils.isBlank(localApkPath)) {
            updateDialog.showDownloadedUpdate(updateContent, localApkPath);
        } else {
            updateDialog.showDownloadPrompt(updateContent, localApkPath);
        }

    }

    /**
     * Falls back to the versionCode string resource when the package lookup fails; getVersionName
     * does the same with versionName.
     */
    private String getVersionCode() {
        String name;
        try {
            name = "" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            name = "" + AppUtil.getStringRes(R.string.versionCode);
        }
        return name;
    }

    private String getVersionName() {
        String name;
        try {
            name = "" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            name = "" + AppUtil.getStringRes(R.string.versionName);
        }
        return name;
    }

    /**
     * Clears settings, the forum list and the session and posts LogoutEvent. markLoggedOut and
     * clearUserData run only when stored user rows exist. The builder is kept in a field and
     * nulled on OK, and the dialog cannot be cancelled, so OK is the only way to close it.
     */
    private void showTokenConflictDialog() {
        try {
            SettingManager.getInstance().clearSettings();
            MyApplication.getInstance().getParentForumsList().clear();
            MyApplication.getBus().post(new LogoutEvent());
            AppState.getInstance().resetSession(true, null);
            if (new Select().from(UserDataEntity.class).execute().size() > 0) {
                AccountManager.markLoggedOut(UserManager.getInstance().getUserId());
                UserManager.getInstance().clearUserData();
                MyApplication.getInstance().getParentForumsList().clear();
            }
            final String st = getResources().getString(R.string.token_notification);
            if (!isFinishing()) {
                try {
                    if (tokenConflictBuilder == null) {
                        tokenConflictBuilder = new AlertDialog.Builder(this);
                    }
                    tokenConflictBuilder.setTitle(st);
                    tokenConflictBuilder.setMessage(R.string.token_conflict);
                    tokenConflictBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CookieUtil.removeCookie(context);
                            SystemCookieUtil.removeCookie(context);
                            updateUnreadLabel();
                            dialog.dismiss();
                            tokenConflictBuilder = null;
                        }
                    });

                    tokenConflictBuilder.setCancelable(false);
                    tokenConflictBuilder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更改图片颜色
     */
    private Drawable tintDrawable(Drawable d, int color) {
        // Drawables from one resource share a constant state. Building a new drawable from it and
        // calling mutate keeps the tint from reaching other users of that resource, and the bounds
        // are fixed at 28 by 28 pixels.
        Drawable.ConstantState state = d.getConstantState();
        Drawable drawable = DrawableCompat.wrap(state != null ? state.newDrawable() : d).mutate();
        drawable.setBounds(0, 0, 28, 28);
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    /**
     * Locates through the current foreground activity when MyApplication knows one, otherwise
     * through this activity.
     */
    public void onEvent(PosEntity posEntity) {
        if (MyApplication.getInstance().getCurrentActivity() != null) {
            LocationHelper.getInstance().locate(MyApplication.getInstance().getCurrentActivity());
        } else {
            LocationHelper.getInstance().locate(this);
        }
    }

    /**
     * Code 124 locates after a grant, and code 128 opens the DIOpenSDK page requested by the
     * "didi" URI handling. A denial for either code shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 124) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LocationHelper.getInstance().locate(this);
            } else {
                Toast.makeText(this, "没有定位权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == 128) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                HashMap<String, String> map = new HashMap<>();
                DIOpenSDK.showDDPage(context, map);
            } else {
                Toast.makeText(this, "没有定位权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Asks ActivityNavigator for video recording with argument 0.
     */
    private void startPublishFlow() {
        ActivityNavigator.requestRecordVideo(this, 0);
    }

    /**
     * For request code 100 with data, a non-empty errInfo is shown as a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && data != null) {
            String errInfo = data.getStringExtra("errInfo");
            String errCode = data.getStringExtra("errCode");
            if (!TextUtils.isEmpty(errInfo)) {
                errCode.equals("0000");
                Toast.makeText(this, errInfo, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Receives LogoutEvent, including the ones this activity posts during its own cleanups, and
     * does nothing with it.
     */
    public void onEvent(LogoutEvent event) {
    }

    /**
     * Keeps only the first message that has an extras map and a non-empty title or text, and only
     * while none is pending. The sticky event is removed every time so a later sticky registration
     * does not receive it again.
     */
    public void onEvent(PushMessageHolder holder) {
        if (pendingPushMessage == null && holder.getMessage() != null && holder.getMessage().extra != null && (!TextUtils.isEmpty(holder.getMessage().title) || !TextUtils.isEmpty(holder.getMessage().text))) {
            pendingPushMessage = holder.getMessage();
        }
        MyApplication.getBus().removeStickyEvent(holder);
    }

    /**
     * Deletes the files directly inside the apk folder; a missing folder is skipped and any error
     * is ignored.
     */
    private void deleteDownloadedApks() {
        try {
            File apkDir = new File(AppConstants.apkDir);
            if (apkDir.exists()) {
                File[] apks = apkDir.listFiles();
                for (File apk : apks) {
                    apk.delete();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Needs API 25. Publishes four dynamic shortcuts that each reopen MainTabActivity with a
     * "shortcuts" extra (0, 1, 2 or 3, and 4), and setDynamicShortcuts replaces the previous set
     * each time base settings arrive.
     */
    private void setShortcuts() {
        if (Build.VERSION.SDK_INT < 25) {
            return;
        }
        ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);

        Intent intentForum = new Intent("publishForum", Uri.EMPTY, this, MainTabActivity.class);
        intentForum.putExtra("shortcuts", 0);
        ShortcutInfo shortcutForum = new ShortcutInfo.Builder(this, "forumPublish")
                .setShortLabel("").setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_post))
                .setIntents(new Intent[]{intentForum}).build();

        Intent intentPai = new Intent("publishPai", Uri.EMPTY, this, MainTabActivity.class);
        intentPai.putExtra("shortcuts", 1);
        ShortcutInfo shortcutPai = new ShortcutInfo.Builder(this, "publishPai")
                .setShortLabel("").setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_pai))
                .setIntents(new Intent[]{intentPai}).build();

        Intent intentNearby;
        // The nearby shortcut keeps the same id but carries 2 when radar is enabled and 3
        // otherwise, which handleShortcutIntent maps to RadarActivity or PaiNearActivity.
        if(SettingManager.getInstance().isRadarEnabled()){
            intentNearby = new Intent("nearby", Uri.EMPTY, this, MainTabActivity.class);
            intentNearby.putExtra("shortcuts", 2);
        }else{
            intentNearby= new Intent("nearby", Uri.EMPTY, this, MainTabActivity.class);
            intentNearby.putExtra("shortcuts", 3);
        }
        ShortcutInfo shortcutNearby = new ShortcutInfo.Builder(this, "nearby")
                .setShortLabel("").setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_nearby))
                .setIntents(new Intent[]{intentNearby}).build();

        Intent intentQrCode = new Intent("QrCode", Uri.EMPTY, this, MainTabActivity.class);
        intentQrCode.putExtra("shortcuts", 4);
        ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(this, "QrCode")
                .setShortLabel("").setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_scan))
                .setIntents(new Intent[]{intentQrCode}).build();


        List<ShortcutInfo> shortcutInfoList = new ArrayList<>();
        shortcutInfoList.add(shortcutForum);
        shortcutInfoList.add(shortcutPai);
        shortcutInfoList.add(shortcutNearby);
        shortcutInfoList.add(shortcutInfo);

        if (shortcutManager != null) {
            shortcutManager.setDynamicShortcuts(shortcutInfoList);
        }
    }


    /**
     * Reads the extra from the launch intent only; -1 (absent) and unknown values start nothing.
     * Example: 4 opens CaptureActivity over the main screen.
     */
    private void handleShortcutIntent() {
        switch (getIntent().getIntExtra("shortcuts", -1)) {
            case 0:
                startActivity(new Intent(this, ForumPublishActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, PaiPublishActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, RadarActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, PaiNearActivity.class));
                break;
            case 4:
                startActivity(new Intent(this, CaptureActivity.class));
                break;
        }
    }

    /**
     * Reads type and tagname from the extras in lower or upper case, and clears the pending
     * message before showing it so each message appears once. A single dialog is reused, and
     * confirming runs handlePushAction with exceptions printed.
     */
    private void showUmengMessage() {
        if (pendingPushMessage != null) {
            String title = pendingPushMessage.title;
            String content = pendingPushMessage.text;
            Map<String, String> extra = pendingPushMessage.extra;
            String type = null;
            String id = null;
            String tagname = null;
            // The extras map is not null-checked here because onEvent(PushMessageHolder) only
            // keeps messages whose extras are present.
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key.equals("type") || key.equals("TYPE")) {
                    type = value;
                    Log.e("type", type);
                } else if (key.equals("") || key.equals("")) {
                    id = value;
                } else if (key.equals("tagname") || key.equals("TAGNAME")) {
                    tagname = value;
                }
            }
            pendingPushMessage = null;
            if (umengDialog == null) {
                umengDialog = new UmengDialog(context);
            }
            umengDialog.setTitleAndContent(title, content);
            final String finalType = type;
            final String finalId = id;
            final String finalTag = tagname;
            umengDialog.setButtons("", "", new UmengDialog.UmengDialogListener() {
                @Override
                public void onSureClick(View view) {
                    try {
                        handlePushAction(finalType, finalId, finalTag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancelClick(View view) {

                }
            });
            if (!umengDialog.isShowing()) {
                umengDialog.show();
            }

        }
    }

    /**
     * Maps type codes to screens: 10 PostActivity, 20 StartActivity, 30 PaiDetailActivity, 40
     * PaiTagActivity, 50 a URL intent, 60 PaiMessageActivity, 70 this activity with should_chat
     * (handled in onNewIntent), 80 PaiFriendActivity, 90 HomeSpecialTopicActivity. Unknown codes
     * start nothing. A null type or a non-numeric id for 90 throws, which the dialog callback
     * catches.
     */
    private void handlePushAction(String type, String id, String tagname) {

        Intent intent = null;
        if (type.equals("10")) {
            intent = new Intent(context, PostActivity.class);
            intent.putExtra("tid", "" + id);
        } else if (type.equals("20")) {
            intent = new Intent(context, StartActivity.class);
        } else if (type.equals("30")) {
            Bundle bundle = new Bundle();
            bundle.putString("id", "" + id);
            intent = new Intent(context, PaiDetailActivity.class);
            intent.putExtras(bundle);
        } else if (type.equals("40")) {
            Bundle bundle = new Bundle();
            bundle.putString("tag_id", "" + id);
            bundle.putString("tag_name", "" + tagname);
            intent = new Intent(context, PaiTagActivity.class);
            intent.putExtras(bundle);
        } else if (type.equals("50")) {
            intent = AppUtil.buildUrlIntent(context, "" + id, null);
        } else if (type.equals("60")) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            intent = new Intent(context, PaiMessageActivity.class);
            intent.putExtras(bundle);
        } else if (type.equals("70")) {
            intent = new Intent(context, MainTabActivity.class);
            intent.putExtra("should_chat", true);
        } else if (type.equals("80")) {
            intent = new Intent(context, PaiFriendActivity.class);
        } else if (type.equals("90")) {
            intent = new Intent(context, HomeSpecialTopicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("", Integer.parseInt(id));
            intent.putExtras(bundle);
        }
        if (intent != null) {
            startActivity(intent);
        }

    }


    /**
     * execute receives the String[] itself as its varargs array, so the cast in doInBackground
     * succeeds. params[0] is the version used as the file name and params[1] the URL, and the
     * result is always true.
     */
    class DownloadJsTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return downloadInBackground((String[]) params);
        }

        protected Boolean downloadInBackground(String... params) {
            AndroidJsUtil.downLoadFile("" + AppConstants.androidJsDir, params[0] + "", params[1]);
            return true;
        }
    }

}
