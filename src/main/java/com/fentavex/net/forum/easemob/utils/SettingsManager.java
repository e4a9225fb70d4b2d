/*
 * Singleton that wraps the private preferences file "chat_settings" for chat switches and reads
 * the chat app key from manifest meta-data. init must run before getInstance returns anything but
 * null. Each switch pairs an is and a set method over the private get and set, and every switch
 * defaults to true. isMuteEnabled, isSilentEnabled and isRemoteNotify are derived from the
 * switches, while the auto-accept answers are fixed at false.
 */
package com.fentavex.net.forum.easemob.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.fentavex.net.forum.callback.AppConstants;
import com.hyphenate.chat.EMClient;

/**
 * The chat's settings, kept in their own preferences: sound, vibration, speaker, notices, and
 * the app key the chat server knows the app by (the EASEMOB_APPKEY meta-data of the manifest).
 */
public class SettingsManager {

    private static SettingsManager instance;

    private final Context context;
    private final SharedPreferences preferences;

    private SettingsManager(Context context) {
        // Keeps the application context, so the singleton holds no activity.
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences("chat_settings", Context.MODE_PRIVATE);
    }

    /**
     * Later calls are ignored, so the context from the first call is the one kept.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new SettingsManager(context);
        }
    }

    public static SettingsManager getInstance() {
        // Returns null until init has run.
        return instance;
    }

    private boolean get(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    private void set(String key, boolean value) {
        // apply writes to disk in the background; a following get already sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getCurrentUser() {
        return EMClient.getInstance().getCurrentUser();
    }

    public String getAppKey() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle or a missing key gives "" instead of null.
            return info.metaData == null ? "" : info.metaData.getString("EASEMOB_APPKEY", "");
        } catch (PackageManager.NameNotFoundException e) {
            // Returns "", the same answer as for a missing key.
            return "";
        }
    }

    public boolean isPlayToneOn() {
        // Defaults to true, so the tone plays until the user turns it off.
        return get("play_tone", true);
    }

    public void setPlayToneOn(boolean on) {
        set("play_tone", on);
    }

    public boolean isVibrateOn() {
        return get("vibrate", true);
    }

    public void setVibrateOn(boolean on) {
        set("vibrate", on);
    }

    public boolean isSpeakerOn() {
        return get("speaker", true);
    }

    public void setSpeakerOn(boolean on) {
        set("speaker", on);
    }

    public boolean isNotifyOn() {
        return get("notify", true);
    }

    public void setNotifyOn(boolean on) {
        set("notify", on);
    }

    public boolean isAllowBackground() {
        return get("allow_background", true);
    }

    public void setAllowBackground(boolean on) {
        set("allow_background", on);
    }

    public boolean isShowNotifyDetail() {
        return get("show_notify_detail", true);
    }

    public void setShowNotifyDetail(boolean on) {
        set("show_notify_detail", on);
    }

    /**
     * Invitations wait for the user, as the chat options say (MyApplication).
     */
    public boolean isAutoAcceptFriend() {
        return false;
    }

    public boolean isAutoAcceptGroup() {
        return false;
    }

    public boolean isAutoAcceptRobot() {
        return false;
    }

    public boolean isRemoteNotify() {
        // Remote notices follow the same "notify" switch.
        return isNotifyOn();
    }

    public boolean isMuteEnabled() {
        // Mute means only that the tone is off; vibration may still run.
        return !isPlayToneOn();
    }

    public boolean isSilentEnabled() {
        // Silent needs both tone and vibration off; tone off with vibration on counts as muted but
        // not silent.
        return !isPlayToneOn() && !isVibrateOn();
    }

    public String getNotifyTitle() {
        // The title comes from AppConstants, while the text is a fixed string whatever the
        // message.
        return AppConstants.appMessageTitle;
    }

    public String getNotifyText() {
        return "您有一条新消息";
    }
}
