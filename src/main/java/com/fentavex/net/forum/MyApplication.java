/*
 * Serves as the process-wide Application: onCreate stores the instance, starts Fresco and the
 * database, reads the saved notification sound and vibrate flags, then registers for push and
 * initializes the chat client. Static fields such as the event bus, the picked-image lists and the
 * avatar paths are shared by screens without any owning object. Instance fields cache forum,
 * contact, group and user flags for the life of the process. The static network and device-id
 * helpers reach the system through the stored instance, so they depend on onCreate having run
 * first, as do all push setters, which use the agent set up in initPush.
 */
package com.fentavex.net.forum;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.fentavex.net.forum.entity.my.TagsData;
import com.fentavex.net.forum.base.DatabaseInitializer;
import com.fentavex.net.forum.entity.chat.ResultContactsEntity;
import com.fentavex.net.forum.entity.chat.MyGroupEntity;
import com.fentavex.net.forum.entity.forum.AddImgTextEntity;
import com.fentavex.net.forum.entity.forum.ResultAllForumEntity;
import com.fentavex.net.forum.entity.gold.JudgeNewGiftEntity;
import com.fentavex.net.forum.event.PushMessageHolder;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.PreferenceUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.MsgConstant;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The application: sets up Fresco, the database, push and chat, and holds the state that screens
 * share for the life of the process.
 */
public class MyApplication extends Application {

    /**
     * Assigned at the start of onCreate; getInstance returns null before that, and
     * getActiveNetwork and getAndroidId dereference it.
     */
    private static MyApplication instance;
    /**
     * One bus for the whole process: dealWithUmengMessage posts sticky push holders here, and
     * AppState.resetSession posts LoginOutEvent on it.
     */
    private static EventBus bus = new EventBus();

    /**
     * Paths of the images picked in the photo screens, read by the publish screens.
     */
    private static List<String> mSeletedImg = new ArrayList<>();
    /**
     * The getters hand out these live lists, so callers add to and clear them directly and every
     * screen sees the same contents.
     */
    private static List<String> allImageList = new ArrayList<>();
    private static List<AddImgTextEntity> forumPTList = new ArrayList<>();
    /**
     * Public and mutable, so any class may replace or edit the tag list without a setter.
     */
    public static List<TagsData> mTags = new ArrayList<>();
    private static String init_avatar_path;
    private static String sync_avatar_path;

    /**
     * Never reassigned; addAllForumData refills it in place, so a reference taken from
     * getParentForumsList stays current.
     */
    private List<ResultAllForumEntity.DataEntity.ForumsEntity> parentForumsList = new ArrayList<>();
    private ResultContactsEntity.DataEntity contactsDataEntity;
    private List<MyGroupEntity.MyGroupList.MyGroupData> groupEntityList;
    private JudgeNewGiftEntity.DataEntity judgeNewData;
    private Activity currentActivity;
    private PushAgent mPushAgent;
    private boolean openApp;
    /**
     * Starts true for a fresh process and stays so until a screen calls setColdStart(false).
     */
    private boolean coldStart = true;
    private boolean comressing;
    /**
     * Tracks the last value passed to enableNotification; it starts false and is not read back
     * from preferences.
     */
    private boolean notificationEnabled;
    private boolean notificationSound;
    private boolean notificationVibrate;
    private int screenRealHeight;
    private int isHasSearch;
    /**
     * Stored as the server's int; getIsAdmin turns it into a boolean.
     */
    private int isAdmin;
    private int hasaffair;
    private int isJoinMeet;
    private String rewardTxt = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the library setup below so that anything they trigger, such as
        // AppState.getHXSDKModel, can already reach MyApplication.getInstance().
        instance = this;
        if (getApplicationInfo().nativeLibraryDir == null) {
            // Not installed from a package (run on the JVM): there are no native libraries to load.
            SoLoader.setInTestMode();
        }
        // Fresco must be initialized before any SimpleDraweeView is inflated, such as the avatar
        // and cover views in the chat screens.
        Fresco.initialize(this);
        DatabaseInitializer.initActiveAndroid(this);
        // These flags only fill the in-memory fields; the push agent's own sound and vibrate modes
        // change only through enableNotificationSound and enableNotificationVibrate.
        notificationSound = PreferenceUtil.getInstance().isNotificationSound();
        notificationVibrate = PreferenceUtil.getInstance().isNotificationVibrate();
        // Push comes first so mPushAgent is set before any screen calls enableNotification or the
        // sound and vibrate setters.
        initPush();
        initChat();
    }

    private void initPush() {
        mPushAgent = PushAgent.getInstance(this);
        // Registration reports asynchronously; both outcomes are only logged, and the device token
        // is not kept anywhere.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogUtil.logVerbose("MyApplication", "push device token " + deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                LogUtil.logVerbose("MyApplication", "push register failed " + code + " " + message);
            }
        });
    }

    private void initChat() {
        EMOptions options = new EMOptions();
        // Group invitations are not joined automatically.
        options.setAcceptInvitationAlways(false);
        // The chat client must be initialized here before any EMClient call, such as the logout in
        // AppState.resetSession.
        EMClient.getInstance().init(this, options);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static EventBus getBus() {
        return bus;
    }

    public static List<String> getmSeletedImg() {
        return mSeletedImg;
    }

    public static void removemSeletedImg() {
        mSeletedImg.clear();
    }

    public static List<String> getAllImageList() {
        return allImageList;
    }

    public static List<AddImgTextEntity> getForumPTList() {
        return forumPTList;
    }

    public static String getInit_avatar_path() {
        return init_avatar_path;
    }

    public static void setInit_avatar_path(String path) {
        init_avatar_path = path;
    }

    public static String getSync_avatar_path() {
        return sync_avatar_path;
    }

    public static void setSync_avatar_path(String path) {
        sync_avatar_path = path;
    }

    private static NetworkInfo getActiveNetwork() {
        ConnectivityManager manager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null either when the connectivity service is missing or when there is no active network;
        // both callers treat null as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * The ConnectivityManager type of the active network, -1 when there is none.
     */
    public static int getNetworkType() {
        NetworkInfo info = getActiveNetwork();
        // A present but disconnected network counts as none; for example connected Wi-Fi returns
        // ConnectivityManager.TYPE_WIFI (1), while no network or a dropping one returns -1.
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    /**
     * "WIFI", "MOBILE"..., empty when there is no network.
     */
    public static String getNetworkName() {
        NetworkInfo info = getActiveNetwork();
        // Uses the same test as getNetworkType, so the two always agree on whether a network is
        // up.
        return info == null || !info.isConnected() ? "" : info.getTypeName();
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(instance.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing id is returned as an empty string, so callers get no null.
        return id == null ? "" : id;
    }

    public static String getDeviceIdentifier() {
        // Returns the same value as getAndroidId.
        return getAndroidId();
    }

    /**
     * Hands a push message to the main screen, which shows it when it is next resumed; with
     * startMain the main screen is opened too.
     */
    public static void dealWithUmengMessage(Context context, UMessage message, boolean startMain) {
        PushMessageHolder holder = new PushMessageHolder();
        holder.setMessage(message);
        // Posted sticky so the main screen receives it even when it subscribes after this call;
        // greenrobot EventBus keeps only the latest sticky event per type, so a newer push
        // replaces an older one not yet shown.
        bus.postSticky(holder);
        if (startMain) {
            Intent intent = new Intent(context, MainTabActivity.class);
            // NEW_TASK is needed because context may be a receiver or service rather than an
            // activity, and starting an activity from such a context requires it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Called with 2006 once the overlay permission has been granted: the push notifications are
     * switched on again.
     */
    public void dealwith_ret(int code) {
        LogUtil.logVerbose("MyApplication", "dealwith_ret " + code);
        // The code is only logged: any value turns notifications on.
        enableNotification(true);
    }

    public PushAgent getmPushAgent() {
        return mPushAgent;
    }

    /**
     * Needs initPush to have run; the state is remembered in notificationEnabled and forwarded to
     * the agent with no callback.
     */
    public void enableNotification(boolean enable) {
        notificationEnabled = enable;
        if (enable) {
            mPushAgent.enable(null);
        } else {
            mPushAgent.disable(null);
        }
    }

    public void enableNotificationSound(boolean enable) {
        notificationSound = enable;
        // Saved to preferences so the next onCreate restores it into the field; the agent is
        // switched between SDK-enabled and SDK-disabled sound.
        PreferenceUtil.getInstance().setNotificationSound(enable);
        mPushAgent.setNotificationPlaySound(enable ? MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE : MsgConstant.NOTIFICATION_PLAY_SDK_DISABLE);
    }

    public void enableNotificationVibrate(boolean enable) {
        notificationVibrate = enable;
        // Same pattern as the sound setting: field, preferences, then the agent's vibrate mode.
        PreferenceUtil.getInstance().setNotificationVibrate(enable);
        mPushAgent.setNotificationPlayVibrate(enable ? MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE : MsgConstant.NOTIFICATION_PLAY_SDK_DISABLE);
    }

    public boolean isNotificaitonSoundEnable() {
        return notificationSound;
    }

    public boolean isNotificaitonVibrateEnable() {
        return notificationVibrate;
    }

    public List<ResultAllForumEntity.DataEntity.ForumsEntity> getParentForumsList() {
        return parentForumsList;
    }

    /**
     * Replaces the cached parent forums.
     */
    public void addAllForumData(List<ResultAllForumEntity.DataEntity.ForumsEntity> forums) {
        // Clearing before adding makes this a replacement, not a merge: after the call the cache
        // holds exactly the given forums.
        parentForumsList.clear();
        parentForumsList.addAll(forums);
    }

    /**
     * Marks the cached forum fid as followed or not, so that the publish screens see the change.
     */
    public void followForumPlate(String fid, int isFavor) {
        for (ResultAllForumEntity.DataEntity.ForumsEntity parent : parentForumsList) {
            // Parents without subforums are skipped so the inner loop does not iterate a null
            // list.
            if (parent.getSubforum() == null) {
                continue;
            }
            for (ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity forum : parent.getSubforum()) {
                // The int fid is compared as text, so "12" matches a subforum whose getFid() is
                // 12; every matching subforum is updated, not just the first.
                if (fid.equals(forum.getFid() + "")) {
                    forum.setIsfavor(isFavor);
                }
            }
        }
    }

    public ResultContactsEntity.DataEntity getContactsDataEntity() {
        return contactsDataEntity;
    }

    public void setContactsDataEntity(ResultContactsEntity.DataEntity contactsDataEntity) {
        this.contactsDataEntity = contactsDataEntity;
    }

    public List<MyGroupEntity.MyGroupList.MyGroupData> getGroupEntityList() {
        return groupEntityList;
    }

    public void setGroupEntityList(List<MyGroupEntity.MyGroupList.MyGroupData> groupEntityList) {
        this.groupEntityList = groupEntityList;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public boolean isOpenApp() {
        return openApp;
    }

    public void setOpenApp(boolean openApp) {
        this.openApp = openApp;
    }

    public boolean isColdStart() {
        return coldStart;
    }

    public void setColdStart(boolean coldStart) {
        this.coldStart = coldStart;
    }

    public boolean isComressing() {
        return comressing;
    }

    public void setComressing(boolean comressing) {
        this.comressing = comressing;
    }

    public int getScreenRealHeight() {
        return screenRealHeight;
    }

    public void setScreenRealHeight(int screenRealHeight) {
        this.screenRealHeight = screenRealHeight;
    }

    /**
     * 1 when the forum list shows a search box, 0 when it doesn't.
     */
    public int getIsHasSearch() {
        return isHasSearch;
    }

    public void setIsHasSearch(int isHasSearch) {
        this.isHasSearch = isHasSearch;
    }

    /**
     * Only exactly 1 means admin; 0, 2 or any other value gives false.
     */
    public boolean getIsAdmin() {
        return isAdmin == 1;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public int getHasaffair() {
        return hasaffair;
    }

    public void setIsJoinMeet(int isJoinMeet) {
        this.isJoinMeet = isJoinMeet;
    }

    public String getRewardTxt() {
        return rewardTxt;
    }

    public void setRewardTxt(String rewardTxt) {
        this.rewardTxt = rewardTxt;
    }

    public void setJudgeNewData(JudgeNewGiftEntity.DataEntity judgeNewData) {
        this.judgeNewData = judgeNewData;
    }

    public boolean isWebViewDebug() {
        // True only when the app is built with the debuggable flag, tested through FLAG_DEBUGGABLE
        // in the application info.
        return (getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
