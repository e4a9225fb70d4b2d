/*
 * Keeps the server's base settings as one BaseSettingDataEntity, held in the data field and as a
 * JSON string under a preference key, so that after a restart the first read parses the stored
 * string. requestBaseSetting fetches them through FeedApi, saves a good answer in both places and
 * tells the one registered listener how it went, while the requesting flag drops any call made
 * during a fetch. clearSettings empties both copies, so getBaseSettingData returns null and the
 * next listener that is set starts a fetch. The typed getters at the end read single fields and
 * fall back to a blank entity when nothing is stored. Many public methods only forward to one of
 * these.
 */
package com.fentavex.net.forum.util;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.home.BaseSettingDataEntity;
import com.fentavex.net.forum.entity.home.BaseSettingEntity;
import com.fentavex.net.forum.event.LoginEvent;
import com.fentavex.net.forum.event.UserInfoChangedEvent;
import com.fentavex.net.forum.request.FeedApi;
import com.squareup.okhttp.Request;

/**
 * The forum's settings that the server gives (feed default): kept in memory and in the
 * preferences, fetched again when missing. One screen at a time listens for their arrival.
 */
public class SettingManager {

    /**
     * Preference key for the JSON of the settings; clearSettings writes "" here, and
     * getBaseSettingData reads that as nothing stored.
     */
    private static final String KEY = "base_setting";

    /**
     * Made on first use by the synchronized getInstance, so every caller shares one cache, one
     * listener and one requesting flag.
     */
    private static SettingManager instance;

    /**
     * Null until it is parsed from the preferences or saved from an answer, and set back to null
     * by clearSettings.
     */
    private BaseSettingDataEntity data;
    /**
     * Only the last listener set is kept. Setting another replaces it, and setting null stops the
     * notices without stopping a fetch that is running.
     */
    private BaseSettingListener listener;
    /**
     * True from the start of a fetch until its success or error callback runs. A
     * requestBaseSetting call in between returns at once, and its caller learns the outcome only
     * through the listener.
     */
    private boolean requesting;

    public interface BaseSettingListener {
        /**
         * Called with true at once from setBaseSettingListener when settings are already stored,
         * or with the outcome of a fetch: true only when ret is 0 and data came back.
         */
        void onBaseSettingSucceed(boolean success);
    }

    public static synchronized SettingManager getInstance() {
        if (instance == null) {
            instance = new SettingManager();
        }
        return instance;
    }

    /**
     * The stored settings, null before the first answer.
     */
    public BaseSettingDataEntity getBaseSettingData() {
        // The stored JSON is parsed only when nothing is in memory and the string isn't empty. The
        // parsed object is then reused until it is saved over or cleared.
        if (data == null && !StringUtils.isEmpty(getBaseSettingString())) {
            data = JSON.parseObject(getBaseSettingString(), BaseSettingDataEntity.class);
        }
        return data;
    }

    public BaseSettingDataEntity getSettingData() {
        return getBaseSettingData();
    }

    public BaseSettingDataEntity getBaseSetting() {
        return getBaseSettingData();
    }

    public BaseSettingDataEntity getConfigData() {
        return getBaseSettingData();
    }

    public BaseSettingDataEntity getConfig() {
        return getBaseSettingData();
    }

    public BaseSettingDataEntity getAppInfo() {
        return getBaseSettingData();
    }

    public String getBaseSettingString() {
        // "" is the default, so a missing key and a cleared key look the same to
        // getBaseSettingData.
        return PreferenceUtil.getInstance().getString(KEY, "");
    }

    public String getModuleSettingString() {
        return getBaseSettingString();
    }

    public String getPrimaryValue() {
        return getBaseSettingString();
    }

    public String getSecondaryValue() {
        return getBaseSettingString();
    }

    public void saveBaseSetting(BaseSettingDataEntity setting) {
        // Memory and preferences are written together, so later reads return this object without
        // parsing.
        data = setting;
        PreferenceUtil.getInstance().putString(KEY, JSON.toJSONString(setting));
    }

    public void setBaseSetting(BaseSettingDataEntity setting) {
        saveBaseSetting(setting);
    }

    public void saveSettingData(BaseSettingDataEntity setting) {
        saveBaseSetting(setting);
    }

    /**
     * Forgets the settings (they depend on the user): the next reader fetches them again.
     */
    public void clearSettings() {
        data = null;
        // Writes "" instead of removing the key; the empty check in getBaseSettingData makes that
        // mean no settings.
        PreferenceUtil.getInstance().putString(KEY, "");
    }

    public void resetSettings() {
        clearSettings();
    }

    public void reset() {
        clearSettings();
    }

    public void clearUserSettings() {
        clearSettings();
    }

    public void clearUserData() {
        clearSettings();
    }

    /**
     * The listener hears of the settings at once when they are here, else once they are fetched.
     */
    public void setBaseSettingListener(BaseSettingListener baseSettingListener) {
        listener = baseSettingListener;
        if (listener == null) {
            return;
        }
        // This may parse the stored JSON, so on a fresh process the listener still hears true
        // without a network call when settings were saved before.
        if (getBaseSettingData() != null) {
            listener.onBaseSettingSucceed(true);
        } else {
            // If a fetch is already running this returns at once. The new listener still hears
            // that fetch's result, because notifyListener reads the field when the callback runs.
            requestBaseSetting();
        }
    }

    public void setListener(BaseSettingListener baseSettingListener) {
        setBaseSettingListener(baseSettingListener);
    }

    public void requestBaseSetting(BaseSettingListener baseSettingListener) {
        setBaseSettingListener(baseSettingListener);
    }

    /**
     * Fetches the settings; the listener hears whether that worked.
     */
    public void requestBaseSetting() {
        if (requesting) {
            return;
        }
        requesting = true;
        new FeedApi<BaseSettingEntity>().getBaseSetting(new ApiResultCallback<BaseSettingEntity>() {
            @Override
            public void onSuccess(BaseSettingEntity response) {
                // Cleared before the listener is told, so a listener that reacts to the result can
                // start another fetch.
                requesting = false;
                // An answer counts only when ret is 0 and it carries data. For example, ret 0 with
                // null data reports false and leaves the stored settings as they were.
                boolean success = response.getRet() == 0 && response.getData() != null;
                if (success) {
                    saveBaseSetting(response.getData());
                }
                // Failures are reported too, so a screen that is waiting can stop waiting.
                notifyListener(success);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                requesting = false;
                // An error keeps any settings saved earlier.
                notifyListener(false);
            }
        });
    }

    private void notifyListener(boolean success) {
        if (listener != null) {
            listener.onBaseSettingSucceed(success);
        }
    }

    public void load() {
        requestBaseSetting();
    }

    public void loadBaseSetting() {
        requestBaseSetting();
    }

    public void reload() {
        requestBaseSetting();
    }

    public void reloadSettings() {
        requestBaseSetting();
    }

    /**
     * The user's profile changed: the settings that depend on it are fetched again, and once the
     * caller has updated the user, the screens that show the user (the drawer, the tab pages) are
     * told by the events they wait for.
     */
    public void refreshUserInfo() {
        requestBaseSetting();
        // The events go to the main looper and reach subscribers on the main thread in a later
        // message. The fetch started above is not waited for, so it may finish before or after
        // they are posted.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LoginEvent anchor = new LoginEvent();
                // The uid is read when the runnable runs, not when refreshUserInfo is called;
                // UserManager gives 0 when nobody is logged in.
                anchor.setUid(UserManager.getInstance().getUid());
                MyApplication.getBus().post(anchor);
                MyApplication.getBus().post(new UserInfoChangedEvent());
            }
        });
    }

    public void notifyUserInfoChanged() {
        refreshUserInfo();
    }

    // Single settings; their defaults while none are here.

    private BaseSettingDataEntity setting() {
        BaseSettingDataEntity setting = getBaseSettingData();
        // Without stored settings a new blank entity is used, so the getters below return its
        // field defaults instead of failing. It is not saved, so each call makes a new one.
        return setting == null ? new BaseSettingDataEntity() : setting;
    }

    public String getGoldName() {
        return setting().getGold_name();
    }

    public String getCurrencyName() {
        return getGoldName();
    }

    public String getCoinUnit() {
        return getGoldName();
    }

    public int getAdminUid() {
        return setting().getAdmin_uid();
    }

    public int getServiceUid() {
        return setting().getService_uid();
    }

    public int getDefaultFid() {
        return setting().getDefault_fid();
    }

    public int getFid() {
        return getDefaultFid();
    }

    public int getDefaultForumId() {
        return getDefaultFid();
    }

    public String getDefaultFname() {
        return setting().getDefault_fname();
    }

    public String getFname() {
        return getDefaultFname();
    }

    public String getDefaultForumName() {
        return getDefaultFname();
    }

    public String getForum() {
        return getDefaultFname();
    }

    /**
     * 1 when phone numbers of other countries are taken: the country code is then picked.
     */
    public int getOpenNational() {
        return setting().getOpen_national();
    }

    public int getLoginMode() {
        return getOpenNational();
    }

    public int getLoginType() {
        return getOpenNational();
    }

    /**
     * 0 when accounts are phone numbers (phone registration open), 1 when they are mail addresses.
     */
    public int getAccountHintType() {
        // The value is inverted: open_phone_reg 1 gives 0, and any other value, 0 included, gives
        // 1.
        return setting().getOpen_phone_reg() == 1 ? 0 : 1;
    }

    /**
     * 1 when a third-party login is bound by registering a phone number.
     */
    public int getThirdLoginBindType() {
        return setting().getOpen_phone_reg();
    }

    /**
     * 1 for the X5 web view, 0 for the system one.
     */
    public int getWebviewType() {
        return setting().getUse_x5_core();
    }

    public int getTitleRequired() {
        return setting().getTitle_required();
    }

    public int getMaxImageCount() {
        return setting().getMax_image_count();
    }

    public int getMaxSelectCount() {
        return getMaxImageCount();
    }

    public String getQiniuImageQuality() {
        return setting().getImage_quality();
    }

    public String getForumImageQuality() {
        return getQiniuImageQuality();
    }

    public int getProfileComplete() {
        return setting().getProfile_complete();
    }

    public int getCanChangeUsername() {
        return setting().getCan_change_username();
    }

    public String getChangeUsernameUrl() {
        return setting().getChange_username_url();
    }

    public String getThreadSort() {
        return setting().getThread_sort();
    }

    public int getGroupCreateFlag() {
        return setting().getOpen_create_group();
    }

    public int getClosePaiBlock() {
        return setting().getClose_pai_block();
    }

    public int getPaiFriendType() {
        return setting().getPai_friend_type();
    }

    public String getPaiFriendUrl() {
        return setting().getPai_friend_url();
    }

    public boolean isOpenRadar() {
        // Only the value 1 counts as open; 0 or any other value gives false.
        return setting().getOpen_radar() == 1;
    }

    public boolean isRadarEnabled() {
        return isOpenRadar();
    }

    public int getRewardStatus() {
        return setting().getOpen_reward();
    }

    public float getMinRecharge() {
        return setting().getMin_recharge();
    }

    public String getWalletUrl() {
        return setting().getWallet_url();
    }

    /**
     * 1 when chatting is closed, with getChatStatusMessage telling why.
     */
    public int getChatStatus() {
        return setting().getChat_status();
    }

    public String getChatStatusMessage() {
        return setting().getChat_status_message();
    }
}
