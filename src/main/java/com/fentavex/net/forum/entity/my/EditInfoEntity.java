/*
 * Gathers one set of profile edits: deleted photo ids, an avatar sync int, a photo list, one
 * AudioInfoEntity, a declaration and a birthday. It also keeps int choices (gender, height,
 * weight, education, job, income, want_gender, house, car, marital_status and privacy_status) plus
 * tags and a basicModify flag. It only stores values; no method checks ranges or keeps fields
 * consistent with each other.
 */
package com.fentavex.net.forum.entity.my;

import java.util.ArrayList;
import java.util.List;

public class EditInfoEntity {

    /**
     * A single string rather than a list, so it keeps whatever joined form of ids the caller sets.
     */
    private String photo_del_ids;
    private int sync_avatar;
    /**
     * Starts as an empty ArrayList, so getPhotos returns a list callers can add to without a null
     * check. That holds until setPhotos replaces it, possibly with null.
     */
    private List<PhotoInfoEntity> photos = new ArrayList<>();
    private AudioInfoEntity audio;
    private String declaration;
    private int gender;
    /**
     * A double, unlike the other number fields here, which are ints; it reads 0.0 when never set.
     */
    private double birthday;
    private int height;
    private int weight;
    private int education;
    private int job;
    private int income;
    private int want_gender;
    private int house;
    private int car;
    private int marital_status;
    private int privacy_status;
    /**
     * Unlike photos, tags starts null, so callers must null-check it before use.
     */
    private List<TagsData> tags;
    /**
     * Starts false, and no setter here flips it when other fields change; callers must set it
     * themselves.
     */
    private boolean basicModify;

    public String getPhoto_del_ids() {
        return photo_del_ids;
    }

    public void setPhoto_del_ids(String photo_del_ids) {
        this.photo_del_ids = photo_del_ids;
    }

    public int getSync_avatar() {
        return sync_avatar;
    }

    public void setSync_avatar(int sync_avatar) {
        this.sync_avatar = sync_avatar;
    }

    public List<PhotoInfoEntity> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoInfoEntity> photos) {
        this.photos = photos;
    }

    public AudioInfoEntity getAudio() {
        return audio;
    }

    public void setAudio(AudioInfoEntity audio) {
        this.audio = audio;
    }

    public String getDeclaration() {
        return declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public double getBirthday() {
        return birthday;
    }

    public void setBirthday(double birthday) {
        this.birthday = birthday;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getEducation() {
        return education;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public int getJob() {
        return job;
    }

    public void setJob(int job) {
        this.job = job;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public int getWant_gender() {
        return want_gender;
    }

    public void setWant_gender(int want_gender) {
        this.want_gender = want_gender;
    }

    public int getHouse() {
        return house;
    }

    public void setHouse(int house) {
        this.house = house;
    }

    public int getCar() {
        return car;
    }

    public void setCar(int car) {
        this.car = car;
    }

    public int getMarital_status() {
        return marital_status;
    }

    public void setMarital_status(int marital_status) {
        this.marital_status = marital_status;
    }

    public int getPrivacy_status() {
        return privacy_status;
    }

    public void setPrivacy_status(int privacy_status) {
        this.privacy_status = privacy_status;
    }

    public List<TagsData> getTags() {
        return tags;
    }

    public void setTags(List<TagsData> tags) {
        this.tags = tags;
    }

    public boolean isBasicModify() {
        return basicModify;
    }

    public void setBasicModify(boolean basicModify) {
        this.basicModify = basicModify;
    }
}
