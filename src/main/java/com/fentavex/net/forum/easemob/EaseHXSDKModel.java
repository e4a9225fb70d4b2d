package com.fentavex.net.forum.easemob;

import android.content.Context;

import com.fentavex.net.forum.easemob.dao.UserDao;
import com.fentavex.net.forum.easemob.domain.EaseUser;
import com.fentavex.net.forum.easemob.domain.RobotUser;
import com.fentavex.net.forum.easemob.utils.SettingsManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings facade over SettingsManager. Play tone, vibrate and speaker go through a write-through
 * cache held in settingsCache; all other settings are read from SettingsManager on every call.
 */
public class EaseHXSDKModel {
    UserDao userHelper = null;

    protected Context context = null;
    /**
     * settings cache
     */
    protected Map<Key,Object> settingsCache = new HashMap<Key,Object>();

    public EaseHXSDKModel(Context ctx){
        context = ctx;
        // Must run before any getInstance call below, because each accessor depends on
        // SettingsManager having been initialised with this context.
        SettingsManager.init(context);
    }

    /**
     * get contact list
     */
    public Map<String, EaseUser> getContacts() {
        // Builds a new UserDao on each call and returns that lookup's map; callers get no shared
        // instance.
        return new UserDao(context).getContactList();
    }

    /**
     * get current login user account
     */
    public String getCurrentUser(){
        return SettingsManager.getInstance().getCurrentUser();
    }

    /**
     * get robot user list
     */
    public Map<String,RobotUser> getRobotUsers(){
        return new UserDao(context).getRobotUserList();
    }

    /**
     * set whether to play sound on new message or sending message
     * @param on
     */
    public void setPlayToneOn(boolean on){
        SettingsManager.getInstance().setPlayToneOn(on);
        // Write the store first, then the cache, so the cached value never gets ahead of what was
        // saved. A change made directly through SettingsManager skips this cache, and the getter
        // keeps returning the old value.
        settingsCache.put(Key.PlayToneOn, on);
    }

    /**
     * get setting whether to play for new message or sending message
     */
    public boolean isPlayToneOn(){
        // On the first read the value is loaded from SettingsManager and kept. Later reads use the
        // cache until a setter on this class replaces it.
        Object val  = settingsCache.get(Key.PlayToneOn);

        if(val == null){
            val = SettingsManager.getInstance().isPlayToneOn();
            settingsCache.put(Key.PlayToneOn, val);
        }

        // A value still missing reads as true. The vibrate and speaker getters follow the same
        // rule.
        return val == null ? true:(Boolean)val;
    }

    /**
     * set vibrate on new message or sending message
     * @param on
     */
    public void setVibrateOn(boolean on){
        SettingsManager.getInstance().setVibrateOn(on);

        settingsCache.put(Key.VibrateOn, on);
    }


    /**
     * get setting whether to vibrate for new message
     */
    public boolean isVibrateOn(){
        Object val = settingsCache.get(Key.VibrateOn);

        if(val == null) {
            val = SettingsManager.getInstance().isVibrateOn();
            settingsCache.put(Key.VibrateOn, val);
        }

        return val == null ? true:(Boolean)val;
    }

    /**
     * set music loud speaker on
     * @param on
     */
    public void setSpeakerOn(boolean on){
        SettingsManager.getInstance().setSpeakerOn(on);

        settingsCache.put(Key.SpakerOn, on);
    }

    /**
     * get setting whether loud speaker open
     */
    public boolean isSpeakerOn(){
        Object val = settingsCache.get(Key.SpakerOn);
        if(val == null){
            val = SettingsManager.getInstance().isSpeakerOn();
            settingsCache.put(Key.SpakerOn, val);
        }

        return val == null ? true:(Boolean)val;
    }

    /**
     * set notification on
     * @param on
     */
    public void setNotifyOn(boolean on){
        // Not cached, unlike tone, vibrate and speaker, so the matching getter always reads the
        // store.
        SettingsManager.getInstance().setNotifyOn(on);
    }

    /**
     * get setting whether notification on
     */
    public boolean isNotifyOn(){
        return SettingsManager.getInstance().isNotifyOn();
    }

    /**
     * set app run in background
     * @param on
     */
    public void setAllowBackground(boolean on){
        SettingsManager.getInstance().setAllowBackground(on);
    }

    /**
     * get whether the app run in background
     */
    public boolean isAllowBackground(){
        return SettingsManager.getInstance().isAllowBackground();
    }

    /**
     * set show notification detail
     * @param on
     */
    public void setShowNotifyDetail(boolean on){
        SettingsManager.getInstance().setShowNotifyDetail(on);
    }

    /**
     * get notification is show detail
     */
    public boolean isShowNotifyDetail(){
        return SettingsManager.getInstance().isShowNotifyDetail();
    }


    /**
     * get whether auto accept friends invite
     */
    public boolean isAutoAcceptFriend(){
        return SettingsManager.getInstance().isAutoAcceptFriend();
    }


    /**
     * return whether auto accept group invite
     */
    public boolean isAutoAcceptGroup(){
        return SettingsManager.getInstance().isAutoAcceptGroup();
    }


    /**
     * return whether auto accept robot invite
     */
    public boolean isAutoAcceptRobot(){
        return SettingsManager.getInstance().isAutoAcceptRobot();
    }

    /**
     * get whether push notification is on
     */
    public boolean isRemoteNotify(){
        return SettingsManager.getInstance().isRemoteNotify();
    }

    public String getNotifyText() {
        return SettingsManager.getInstance().getNotifyText();
    }

    public String getNotifyTitle() {
        return SettingsManager.getInstance().getNotifyTitle();
    }

    public boolean isMuteEnabled(){
        return SettingsManager.getInstance().isMuteEnabled();
    }

    public boolean isSilentEnabled(){
        return SettingsManager.getInstance().isSilentEnabled();
    }

    public String getAppKey()
    {
        return SettingsManager.getInstance().getAppKey();
    }

    /**
     * Keys for settingsCache. Only VibrateOn, PlayToneOn and SpakerOn are read or written in this
     * class.
     */
    enum Key{
        VibrateAndPlayToneOn,
        VibrateOn,
        PlayToneOn,
        SpakerOn,
        DisabledGroups,
        DisabledIds
    }

}
