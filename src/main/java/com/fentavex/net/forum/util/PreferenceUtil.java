/*
 * Reads and writes the app's settings through one shared instance, fetching the preferences file
 * from the running application on each call. Typed getters fall back to a fixed default when a key
 * is absent: 0, false or an empty string, or true where a method passes it. Setters write through
 * apply, so a read made right afterwards already sees the change, and the disk write happens
 * later. The named methods group the keys by feature: the start screen's ad, the daily global ad,
 * the voice introduction, publishing, and switches and hints.
 */
package com.fentavex.net.forum.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;

/**
 * The app's settings, kept in one SharedPreferences file. Where the code writes a value under one
 * name and reads it under another, both names use the same key.
 */
public class PreferenceUtil {

    /**
     * The settings file; also where a test or the start command writes "base_url" and "upload_host".
     */
    public static final String NAME = "forum_preferences";
    /**
     * These are the key strings as stored in the file. Renaming one loses the value already saved
     * under the old name on every installed device.
     */
    private static final String BASE_URL = "base_url";
    private static final String UPLOAD_HOST = "upload_host";
    private static final String AD_DIRECT = "ad_direct";
    private static final String AD_ATTACH_URL = "ad_attach_url";
    private static final String AD_SHOW_TIME = "ad_show_time";
    private static final String AD_FULL_SCREEN = "ad_full_screen";
    private static final String AD_FLAG = "ad_flag";
    private static final String AD_START_TIME = "ad_start_time";
    private static final String AD_END_TIME = "ad_end_time";
    private static final String AD_TYPE = "ad_type";
    private static final String AD_SHOWN_TODAY = "ad_shown_today";
    private static final String AD_SHOWN_DATE = "ad_shown_date";
    private static final String GLOBAL_AD_LOADED = "global_ad_loaded";
    private static final String AUDIO_PATH = "audio_path";
    private static final String AUDIO_TIME = "audio_time";
    private static final String SORT_TYPE_JSON = "sort_type_json";
    private static final String CLASSIFY_INFO_JSON = "classify_info_json";
    private static final String POST_AUTHOR_ID = "post_author_id";
    private static final String HAS_SEARCH = "has_search";
    private static final String APK_READY = "apk_ready";
    private static final String FONT_CHANGED = "font_changed";
    private static final String LOCATION_ENABLED = "location_enabled";

    /**
     * Created on first use. The class has no instance fields, so the instance only groups the
     * methods.
     */
    private static PreferenceUtil instance;

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized PreferenceUtil getInstance() {
        if (instance == null) {
            instance = new PreferenceUtil();
        }
        return instance;
    }

    /**
     * The file of the running application (the platform keeps it open).
     */
    private static SharedPreferences preferences() {
        // Fetched on every call rather than held in a field, so nothing here needs a context
        // before the first read or write. MODE_PRIVATE keeps the file to this app.
        return MyApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * The root of the forum API, ending in '/': the "base_url" setting, else the system property
     * "forum.base_url", else the base_url string resource.
     */
    public String getBaseUrl() {
        // Both fallbacks are evaluated on every call, even when the setting exists. For example,
        // with neither "base_url" stored nor the property set, the result is the text of
        // R.string.base_url.
        return preferences().getString(BASE_URL, System.getProperty("forum.base_url", MyApplication.getInstance().getString(R.string.base_url)));
    }

    /**
     * The host ("host:port") of the picture store that uploads go to over plain http: the
     * "upload_host" setting, else the system property "forum.upload_host"; none leaves the upload
     * SDK's own.
     */
    public String getUploadHost() {
        // Returns null when neither the setting nor the property is present.
        return preferences().getString(UPLOAD_HOST, System.getProperty("forum.upload_host"));
    }

    /**
     * Public, so other code can store values under its own keys in the same file. Reading a key
     * that was stored with another type throws ClassCastException, so each key must keep a single
     * type.
     */
    public String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply reports no failure, so a write that never reaches the disk goes unnoticed here.
        preferences().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // An absent key reads as false.
        return getBoolean(key, false);
    }

    private boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public float getFloat(String key, float defValue) {
        return preferences().getFloat(key, defValue);
    }

    public void putFloat(String key, float value) {
        preferences().edit().putFloat(key, value).apply();
    }

    public long getLong(String key) {
        // An absent key reads as 0.
        return preferences().getLong(key, 0);
    }

    public void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    /**
     * Ints are reachable only through the named methods below, because getInt and putInt are
     * private. An absent key reads as 0.
     */
    private int getInt(String key) {
        return preferences().getInt(key, 0);
    }

    private void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    // The start screen's ad, stored by the main screen.

    public String getAdDirect() {
        // Returns an empty string when no ad has been stored.
        return getString(AD_DIRECT, "");
    }

    public void setAdDirect(String direct) {
        putString(AD_DIRECT, direct);
    }

    /**
     * Writes the same ad_direct key as setAdDirect.
     */
    public void setDirectUrl(String direct) {
        putString(AD_DIRECT, direct);
    }

    public String getAdImageUrl() {
        return getString(AD_ATTACH_URL, "");
    }

    public void setAttachUrl(String url) {
        putString(AD_ATTACH_URL, url);
    }

    /**
     * Returns 0 when unset.
     */
    public int getShowTime() {
        return getInt(AD_SHOW_TIME);
    }

    public void setShowTime(int seconds) {
        putInt(AD_SHOW_TIME, seconds);
    }

    /**
     * Stored as an int rather than a boolean, and 0 when unset.
     */
    public int getIsFullScreen() {
        return getInt(AD_FULL_SCREEN);
    }

    public void setFullScreen(int fullScreen) {
        putInt(AD_FULL_SCREEN, fullScreen);
    }

    /**
     * Reads ad_flag, the key setAdFlag writes.
     */
    public int getAdImageEnabled() {
        return getInt(AD_FLAG);
    }

    public void setAdFlag(int flag) {
        putInt(AD_FLAG, flag);
    }

    /**
     * Returns 0 when unset. No time unit is fixed here; the value is whatever setStartTime was
     * given.
     */
    public long getAdStartTime() {
        return getLong(AD_START_TIME);
    }

    public void setStartTime(long time) {
        putLong(AD_START_TIME, time);
    }

    public long getAdEndTime() {
        return getLong(AD_END_TIME);
    }

    public void setEndTime(long time) {
        putLong(AD_END_TIME, time);
    }

    /**
     * Reads ad_type, written by setAdType, and returns 0 when unset.
     */
    public int getMediaType() {
        return getInt(AD_TYPE);
    }

    public void setAdType(int type) {
        putInt(AD_TYPE, type);
    }

    // The global ad, at most once a day.

    public boolean isOpenAdShown() {
        // Stays false until setAdShownToday(true). Nothing in this class clears it when the date
        // changes.
        return getBoolean(AD_SHOWN_TODAY);
    }

    public void setAdShownToday(boolean shown) {
        putBoolean(AD_SHOWN_TODAY, shown);
    }

    /**
     * Returns an empty string until a date is stored, in whatever form setAdShownDate was given.
     */
    public String getLastOpenDate() {
        return getString(AD_SHOWN_DATE, "");
    }

    public void setAdShownDate(String date) {
        putString(AD_SHOWN_DATE, date);
    }

    public boolean isGlobalAdLoaded() {
        return getBoolean(GLOBAL_AD_LOADED);
    }

    public void setGlobalAdLoaded(boolean loaded) {
        putBoolean(GLOBAL_AD_LOADED, loaded);
    }

    // The voice introduction of the profile.

    public String getAudioPath() {
        return getString(AUDIO_PATH, "");
    }

    public void setAudioPath(String path) {
        putString(AUDIO_PATH, path);
    }

    /**
     * Returns 0 seconds when no recording has been stored.
     */
    public int getAudioTime() {
        return getInt(AUDIO_TIME);
    }

    public void setAudioTime(int seconds) {
        putInt(AUDIO_TIME, seconds);
    }

    // Publishing.

    public String getSortTypeJson() {
        return getString(SORT_TYPE_JSON, "");
    }

    public void setSortTypeJson(String json) {
        putString(SORT_TYPE_JSON, json);
    }

    /**
     * The classification of the post being published, handed to the upload service.
     */
    public String getClassifyInfoJson() {
        return getString(CLASSIFY_INFO_JSON, "");
    }

    public void setClassifyInfoJson(String json) {
        putString(CLASSIFY_INFO_JSON, json);
    }

    /**
     * The keys from here on are written as literals rather than constants, so any reader must
     * spell them exactly the same way.
     */
    public void setCornerTitle(String title) {
        putString("corner_title", title);
    }

    public void setDraftContent(String content) {
        putString("draft_content", content);
    }

    public void setPostInDbId(long id) {
        putLong("post_in_db_id", id);
    }

    /**
     * Stored as an int under post_author_id. saveAuthorId writes the same key.
     */
    public void setPostAuthorId(int authorId) {
        putInt(POST_AUTHOR_ID, authorId);
    }

    public void saveAuthorId(int authorId) {
        setPostAuthorId(authorId);
    }

    public boolean shouldClearDrafts() {
        // Defaults to true, so a fresh install reports that drafts should be cleared until
        // setDraftMigrationNeeded(false) is stored.
        return getBoolean("draft_migration_needed", true);
    }

    public void setDraftMigrationNeeded(boolean needed) {
        putBoolean("draft_migration_needed", needed);
    }

    public String getVideoCachePath() {
        return getString("video_cache_path", "");
    }

    public void setVideoCachePath(String path) {
        putString("video_cache_path", path);
    }

    // Switches and hints.

    public boolean isNotificationSound() {
        // Sound and vibration both count as on until they are set.
        return getBoolean("notification_sound", true);
    }

    public void setNotificationSound(boolean on) {
        putBoolean("notification_sound", on);
    }

    public boolean isNotificationVibrate() {
        return getBoolean("notification_vibrate", true);
    }

    public void setNotificationVibrate(boolean on) {
        putBoolean("notification_vibrate", on);
    }

    public boolean isShowSearch() {
        // Returns false when unset. isSearchMode reads the same key.
        return getBoolean(HAS_SEARCH);
    }

    public boolean isSearchMode() {
        return isShowSearch();
    }

    public void setHasSearch(boolean hasSearch) {
        putBoolean(HAS_SEARCH, hasSearch);
    }

    /**
     * Reads apk_ready, the key setApkReady writes, and returns false when unset.
     */
    public boolean hasPendingUpdate() {
        return getBoolean(APK_READY);
    }

    public void setApkReady(boolean ready) {
        putBoolean(APK_READY, ready);
    }

    /**
     * Reads font_changed, the key setFontChanged writes.
     */
    public boolean isFontSizeInitialized() {
        return getBoolean(FONT_CHANGED);
    }

    public void setFontChanged(boolean changed) {
        putBoolean(FONT_CHANGED, changed);
    }

    /**
     * True once the user has cleared the location: it is then no more asked for.
     */
    public boolean isLocationPermissionIgnored() {
        // Stored the other way round, with a default of true meaning not ignored. For example,
        // setLocationEnabled(false) stores false, the read returns false, and this method returns
        // true.
        return !getBoolean(LOCATION_ENABLED, true);
    }

    public void setLocationEnabled(boolean enabled) {
        putBoolean(LOCATION_ENABLED, enabled);
    }

    public boolean shouldShowLocationRationale() {
        // Both this rationale and the radar tip default to true, so each is shown until it is
        // switched off.
        return getBoolean("show_location_rationale", true);
    }

    public void setShouldShowLocationRationale(boolean show) {
        putBoolean("show_location_rationale", show);
    }

    public boolean shouldShowRadarTip() {
        return getBoolean("show_radar_tip", true);
    }

    public void setShowRadarTip(boolean show) {
        putBoolean("show_radar_tip", show);
    }

    public void setShowNearbyHint(boolean show) {
        putBoolean("show_nearby_hint", show);
    }

    public boolean isPaiFriendRead() {
        return getBoolean("pai_friend_read");
    }

    public void setPaiFriendRead(boolean read) {
        putBoolean("pai_friend_read", read);
    }

    public boolean isRedPacketHintShown() {
        return getBoolean("red_packet_hint_shown");
    }

    public void setRedPacketHintShown(boolean shown) {
        putBoolean("red_packet_hint_shown", shown);
    }

    public boolean isShareNewHintShown() {
        return getBoolean("share_new_hint_shown");
    }

    public void setShareNewHintShown(boolean shown) {
        putBoolean("share_new_hint_shown", shown);
    }

    public boolean isShareTipShown() {
        return getBoolean("share_tip_shown");
    }

    public void setShareTipShown(boolean shown) {
        putBoolean("share_tip_shown", shown);
    }

    /**
     * Video, the topic list and the local column order all default to true. The last two have no
     * setter here, so they stay true unless putBoolean writes the same key.
     */
    public boolean isVideoEnabled() {
        return getBoolean("video_enabled", true);
    }

    public void setVideoEnabled(boolean enabled) {
        putBoolean("video_enabled", enabled);
    }

    public boolean isTopicListEnabled() {
        return getBoolean("topic_list_enabled", true);
    }

    public boolean isKeepLocalColumnOrder() {
        return getBoolean("keep_local_column_order", true);
    }

    /**
     * Returns 0 when unset.
     */
    public int getHomeColumnsOpen() {
        return getInt("home_columns_open");
    }

    public void setHomeColumnsOpen(int open) {
        putInt("home_columns_open", open);
    }

    public int getSyncAvatarTip() {
        return getInt("sync_avatar_tip");
    }

    public void setSyncAvatarTip(int shown) {
        putInt("sync_avatar_tip", shown);
    }

    /**
     * Returns 0 when unset. This class never writes theme_mode itself.
     */
    public int getThemeMode() {
        return getInt("theme_mode");
    }

    /**
     * Stored as a boolean, so a reader must use getBoolean with the same key.
     */
    public void setOpenHappyDns(boolean open) {
        putBoolean("open_happy_dns", open);
    }

    public void setUseX5Core(boolean use) {
        putBoolean("use_x5_core", use);
    }

    public void setCurrentCity(String city) {
        putString("current_city", city);
    }
}
