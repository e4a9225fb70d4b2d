/*
 * Carries a flat set of settings values as plain fields, each with one getter and one setter and
 * no logic between them. Nothing is computed or cross-checked: a min/max pair, for instance, is
 * stored exactly as set, so a reader cannot assume min <= max. No constructor is declared, so a
 * fresh instance holds 0 for every int, 0.0f for every float and null for every String and for the
 * List until setters run.
 */
package com.fentavex.net.forum.entity.home;

import java.util.List;

public class BaseSettingDataEntity {

    /**
     * is_admin and the open_/close_/can_/use_ switches are ints, not booleans, so a value such as
     * 2 or -1 is stored unchanged. Since 0 is also the default, a switch that was never set reads
     * the same as one set to 0.
     */
    private int is_admin;
    /**
     * admin_uid, like service_uid and default_fid, is an int that reads 0 when never set, so an
     * unset id and a real id of 0 look the same here.
     */
    private int admin_uid;
    private String admin_username;
    private String admin_icon;
    private int default_fid;
    private String default_fname;
    /**
     * The national country and prefix strings are independent fields. Setting one does not touch
     * the other, and open_national is a separate int with no link kept to either.
     */
    private String default_national_country;
    private String default_national_prefix;
    private int open_national;
    private int open_phone_reg;
    private int open_pay;
    private int open_happy_dns;
    private int use_x5_core;
    /**
     * The *_url strings are stored as given without parsing or validation, so an empty or
     * malformed value reaches whoever reads it.
     */
    private String search_url;
    private String js_version;
    private String js_android_url;
    private String gold_url;
    private String mall_url;
    /**
     * The package min/max bounds are floats, so decimal amounts are held in binary floating point:
     * 0.1f reads back as the nearest float value, not exactly one tenth.
     */
    private float package_chat_min;
    private float package_chat_max;
    /**
     * package_chat_num and package_share_num are ints kept beside their float bounds. Nothing here
     * ties a count to its min/max pair, so min 5.0, max 1.0 and num 0 are all accepted exactly as
     * set.
     */
    private int package_chat_num;
    private float package_share_min;
    private float package_share_max;
    private int package_share_num;
    private int package_share_expire;
    private String gold_name;
    private int service_uid;
    private int title_required;
    /**
     * max_image_count has no bound; zero or a negative value is stored unchanged.
     */
    private int max_image_count;
    /**
     * image_quality is held as a String rather than a number, and this class does no conversion of
     * it.
     */
    private String image_quality;
    private int profile_complete;
    private int can_change_username;
    /**
     * can_change_username and change_username_url are kept apart; the URL stays stored even when
     * the flag is 0.
     */
    private String change_username_url;
    private String thread_sort;
    private int open_create_group;
    private int close_pai_block;
    private int pai_friend_type;
    private String pai_friend_url;
    private int open_radar;
    private int open_reward;
    /**
     * min_recharge is a float like the package bounds, so decimal amounts are approximated in
     * binary.
     */
    private float min_recharge;
    private String wallet_url;
    private int chat_status;
    /**
     * chat_status and chat_status_message are set separately; a status change neither updates nor
     * clears the message.
     */
    private String chat_status_message;
    private int open_buy_gold;
    /**
     * Defaults to null rather than an empty list, so a caller iterating it must handle null.
     */
    private List<String> allow_domains;

    public int getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(int is_admin) {
        this.is_admin = is_admin;
    }

    public int getAdmin_uid() {
        return admin_uid;
    }

    public void setAdmin_uid(int admin_uid) {
        this.admin_uid = admin_uid;
    }

    public String getAdmin_username() {
        return admin_username;
    }

    public void setAdmin_username(String admin_username) {
        this.admin_username = admin_username;
    }

    public String getAdmin_icon() {
        return admin_icon;
    }

    public void setAdmin_icon(String admin_icon) {
        this.admin_icon = admin_icon;
    }

    /**
     * default_fid and default_fname are separate fields; nothing keeps the name in step with the
     * id.
     */
    public int getDefault_fid() {
        return default_fid;
    }

    public void setDefault_fid(int default_fid) {
        this.default_fid = default_fid;
    }

    public String getDefault_fname() {
        return default_fname;
    }

    public void setDefault_fname(String default_fname) {
        this.default_fname = default_fname;
    }

    public String getDefault_national_country() {
        return default_national_country;
    }

    public void setDefault_national_country(String default_national_country) {
        this.default_national_country = default_national_country;
    }

    public String getDefault_national_prefix() {
        return default_national_prefix;
    }

    public void setDefault_national_prefix(String default_national_prefix) {
        this.default_national_prefix = default_national_prefix;
    }

    public int getOpen_national() {
        return open_national;
    }

    public void setOpen_national(int open_national) {
        this.open_national = open_national;
    }

    public int getOpen_phone_reg() {
        return open_phone_reg;
    }

    public void setOpen_phone_reg(int open_phone_reg) {
        this.open_phone_reg = open_phone_reg;
    }

    public int getOpen_pay() {
        return open_pay;
    }

    public void setOpen_pay(int open_pay) {
        this.open_pay = open_pay;
    }

    public int getOpen_happy_dns() {
        return open_happy_dns;
    }

    public void setOpen_happy_dns(int open_happy_dns) {
        this.open_happy_dns = open_happy_dns;
    }

    public int getUse_x5_core() {
        return use_x5_core;
    }

    public void setUse_x5_core(int use_x5_core) {
        this.use_x5_core = use_x5_core;
    }

    public String getSearch_url() {
        return search_url;
    }

    public void setSearch_url(String search_url) {
        this.search_url = search_url;
    }

    public String getJs_version() {
        return js_version;
    }

    public void setJs_version(String js_version) {
        this.js_version = js_version;
    }

    public String getJs_android_url() {
        return js_android_url;
    }

    public void setJs_android_url(String js_android_url) {
        this.js_android_url = js_android_url;
    }

    public String getGold_url() {
        return gold_url;
    }

    public void setGold_url(String gold_url) {
        this.gold_url = gold_url;
    }

    public String getMall_url() {
        return mall_url;
    }

    public void setMall_url(String mall_url) {
        this.mall_url = mall_url;
    }

    public float getPackage_chat_min() {
        return package_chat_min;
    }

    public void setPackage_chat_min(float package_chat_min) {
        this.package_chat_min = package_chat_min;
    }

    public float getPackage_chat_max() {
        return package_chat_max;
    }

    public void setPackage_chat_max(float package_chat_max) {
        this.package_chat_max = package_chat_max;
    }

    public int getPackage_chat_num() {
        return package_chat_num;
    }

    public void setPackage_chat_num(int package_chat_num) {
        this.package_chat_num = package_chat_num;
    }

    public float getPackage_share_min() {
        return package_share_min;
    }

    public void setPackage_share_min(float package_share_min) {
        this.package_share_min = package_share_min;
    }

    public float getPackage_share_max() {
        return package_share_max;
    }

    public void setPackage_share_max(float package_share_max) {
        this.package_share_max = package_share_max;
    }

    public int getPackage_share_num() {
        return package_share_num;
    }

    public void setPackage_share_num(int package_share_num) {
        this.package_share_num = package_share_num;
    }

    public int getPackage_share_expire() {
        return package_share_expire;
    }

    public void setPackage_share_expire(int package_share_expire) {
        this.package_share_expire = package_share_expire;
    }

    public String getGold_name() {
        return gold_name;
    }

    public void setGold_name(String gold_name) {
        this.gold_name = gold_name;
    }

    public int getService_uid() {
        return service_uid;
    }

    public void setService_uid(int service_uid) {
        this.service_uid = service_uid;
    }

    public int getTitle_required() {
        return title_required;
    }

    public void setTitle_required(int title_required) {
        this.title_required = title_required;
    }

    public int getMax_image_count() {
        return max_image_count;
    }

    public void setMax_image_count(int max_image_count) {
        this.max_image_count = max_image_count;
    }

    public String getImage_quality() {
        return image_quality;
    }

    public void setImage_quality(String image_quality) {
        this.image_quality = image_quality;
    }

    public int getProfile_complete() {
        return profile_complete;
    }

    public void setProfile_complete(int profile_complete) {
        this.profile_complete = profile_complete;
    }

    public int getCan_change_username() {
        return can_change_username;
    }

    public void setCan_change_username(int can_change_username) {
        this.can_change_username = can_change_username;
    }

    public String getChange_username_url() {
        return change_username_url;
    }

    public void setChange_username_url(String change_username_url) {
        this.change_username_url = change_username_url;
    }

    public String getThread_sort() {
        return thread_sort;
    }

    public void setThread_sort(String thread_sort) {
        this.thread_sort = thread_sort;
    }

    public int getOpen_create_group() {
        return open_create_group;
    }

    public void setOpen_create_group(int open_create_group) {
        this.open_create_group = open_create_group;
    }

    public int getClose_pai_block() {
        return close_pai_block;
    }

    public void setClose_pai_block(int close_pai_block) {
        this.close_pai_block = close_pai_block;
    }

    public int getPai_friend_type() {
        return pai_friend_type;
    }

    public void setPai_friend_type(int pai_friend_type) {
        this.pai_friend_type = pai_friend_type;
    }

    public String getPai_friend_url() {
        return pai_friend_url;
    }

    public void setPai_friend_url(String pai_friend_url) {
        this.pai_friend_url = pai_friend_url;
    }

    public int getOpen_radar() {
        return open_radar;
    }

    public void setOpen_radar(int open_radar) {
        this.open_radar = open_radar;
    }

    public int getOpen_reward() {
        return open_reward;
    }

    public void setOpen_reward(int open_reward) {
        this.open_reward = open_reward;
    }

    public float getMin_recharge() {
        return min_recharge;
    }

    public void setMin_recharge(float min_recharge) {
        this.min_recharge = min_recharge;
    }

    public String getWallet_url() {
        return wallet_url;
    }

    public void setWallet_url(String wallet_url) {
        this.wallet_url = wallet_url;
    }

    public int getChat_status() {
        return chat_status;
    }

    public void setChat_status(int chat_status) {
        this.chat_status = chat_status;
    }

    public String getChat_status_message() {
        return chat_status_message;
    }

    public void setChat_status_message(String chat_status_message) {
        this.chat_status_message = chat_status_message;
    }

    public int getOpen_buy_gold() {
        return open_buy_gold;
    }

    public void setOpen_buy_gold(int open_buy_gold) {
        this.open_buy_gold = open_buy_gold;
    }

    /**
     * Returns the same List object last passed to setAllow_domains, not a copy, so changes made
     * through either reference are seen by both.
     */
    public List<String> getAllow_domains() {
        return allow_domains;
    }

    /**
     * Stores the reference as given. Passing null returns the field to its unset state, and
     * duplicate entries are kept.
     */
    public void setAllow_domains(List<String> allow_domains) {
        this.allow_domains = allow_domains;
    }
}
