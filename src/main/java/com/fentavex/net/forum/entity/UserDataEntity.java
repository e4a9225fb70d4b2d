/*
 * Maps one user record onto the ActiveAndroid table UserDataEntity. Each field is bound by @Column
 * to the column named in its annotation, and the getters and setters only read and write those
 * fields. Values reach the database only when Model's save is called on the instance, and loading
 * through ActiveAndroid fills the fields back from the columns. The Model base also supplies the
 * row id, so no id field appears here.
 */
package com.fentavex.net.forum.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "UserDataEntity")
public class UserDataEntity extends Model {

    /**
     * Column names come from the annotations, not from the Java field names. Renaming a field
     * keeps its column, but editing a name string points the field at a different column in the
     * schema.
     */
    @Column(name = "uid")
    private int uid;
    @Column(name = "username")
    private String username;
    @Column(name = "nickname")
    private String nickname;
    @Column(name = "faceurl")
    private String faceurl;
    @Column(name = "phone")
    private String phone;
    @Column(name = "email")
    private String email;
    /**
     * gender, cover, level and has_received are plain ints that default to 0 until set, and no
     * setter checks their range.
     */
    @Column(name = "gender")
    private int gender;
    @Column(name = "birthday")
    private String birthday;
    @Column(name = "sign")
    private String sign;
    @Column(name = "cover")
    private int cover;
    @Column(name = "level")
    private int level;
    @Column(name = "rename_card")
    private String rename_card;
    @Column(name = "country")
    private String country;
    /**
     * The field is spelled intelCode while its column is intelcode, so queries written against the
     * table must use the lowercase column name.
     */
    @Column(name = "intelcode")
    private String intelCode;
    /**
     * u_level, u_level_name and u_level_num are three separate columns kept apart from level, and
     * the class does nothing to keep them consistent with each other.
     */
    @Column(name = "u_level")
    private int u_level;
    @Column(name = "u_level_name")
    private String u_level_name;
    @Column(name = "u_level_num")
    private int u_level_num;
    @Column(name = "has_received")
    private int has_received;
    /**
     * token is stored in the same row as the profile fields, so it is written whenever the record
     * is saved.
     */
    @Column(name = "token")
    private String token;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFaceurl() {
        return faceurl;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getCover() {
        return cover;
    }

    public void setCover(int cover) {
        this.cover = cover;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getRename_card() {
        return rename_card;
    }

    public void setRename_card(String rename_card) {
        this.rename_card = rename_card;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getIntelCode() {
        return intelCode;
    }

    public void setIntelCode(String intelCode) {
        this.intelCode = intelCode;
    }

    public int getU_level() {
        return u_level;
    }

    public void setU_level(int u_level) {
        this.u_level = u_level;
    }

    public String getU_level_name() {
        return u_level_name;
    }

    public void setU_level_name(String u_level_name) {
        this.u_level_name = u_level_name;
    }

    public int getU_level_num() {
        return u_level_num;
    }

    public void setU_level_num(int u_level_num) {
        this.u_level_num = u_level_num;
    }

    public int getHas_received() {
        return has_received;
    }

    public void setHas_received(int has_received) {
        this.has_received = has_received;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
