/*
 * Maps a stored login record to a SQLite table through ActiveAndroid: the class extends Model and
 * each annotated field becomes a column. It keeps a uid, user name, password, phone, avatar, login
 * type, long login and logout times, and a wrong flag. Three more strings (openid, unionid and a
 * third-party login type) cover external logins. Getters and setters only copy values; saving,
 * loading and deleting go through the inherited Model methods.
 */
package com.fentavex.net.forum.entity.login;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * The table name comes from this annotation, not the class name, so changing the string points the
 * class at a different table.
 */
@Table(name = "UserLoginEntity")
public class UserLoginEntity extends Model {

    @Column(name = "uid")
    private int uid;
    /**
     * Column names differ from field names here (userName is stored as username, userPassword as
     * password, openId as openid). Queries must use the column names, not the Java ones.
     */
    @Column(name = "username")
    private String userName;
    @Column(name = "password")
    private String userPassword;
    @Column(name = "phone")
    private String phone;
    @Column(name = "avatar")
    private String avatar;
    @Column(name = "logintype")
    private int loginType;
    /**
     * Both times are longs and read 0 when never set.
     */
    @Column(name = "logintime")
    private long loginTime;
    @Column(name = "logouttime")
    private long logoutTime;
    @Column(name = "wrong")
    private boolean wrong;
    @Column(name = "openid")
    private String openId;
    @Column(name = "unionid")
    private String unionId;
    @Column(name = "thirdlogintype")
    private String thirdLoginType;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public long getLogoutTime() {
        return logoutTime;
    }

    public void setLogoutTime(long logoutTime) {
        this.logoutTime = logoutTime;
    }

    public boolean isWrong() {
        return wrong;
    }

    public void setWrong(boolean wrong) {
        this.wrong = wrong;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getThirdLoginType() {
        return thirdLoginType;
    }

    public void setThirdLoginType(String thirdLoginType) {
        this.thirdLoginType = thirdLoginType;
    }
}
