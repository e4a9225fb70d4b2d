/*
 * Holds one profile: an avatar sync int, a photo list, an AudioInfoEntity, a declaration with its
 * own int status, tags, and three nested objects. UserInfo keeps eleven values as strings,
 * UserInfoStatus keeps eight ints for an overlapping set of fields, and ProfilePercent keeps one
 * int. Fields such as education and job appear in both UserInfo and UserInfoStatus with different
 * types, so values can't move between them without conversion. No method here converts, checks or
 * links them.
 */
package com.fentavex.net.forum.entity.my;

import java.util.List;

public class MakeFriendsData {

    private int sync_avatar;
    /**
     * photos and tags start null here, unlike in EditInfoEntity, where photos starts as an empty
     * list, so readers must null-check both.
     */
    private List<PhotoInfoEntity> photos;
    private AudioInfoEntity audio;
    private String declaration;
    /**
     * An int kept apart from the declaration string; setting either one leaves the other as it
     * was.
     */
    private int declaration_status;
    private List<TagsData> tags;
    /**
     * Holds a single UserInfo object; getList returns it, and it is null until setList runs.
     */
    private UserInfo list;
    private UserInfoStatus list_visible;
    /**
     * Null until set, so reading percent_int through getProfile_percent needs a null check first.
     */
    private ProfilePercent profile_percent;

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

    public int getDeclaration_status() {
        return declaration_status;
    }

    public void setDeclaration_status(int declaration_status) {
        this.declaration_status = declaration_status;
    }

    public List<TagsData> getTags() {
        return tags;
    }

    public void setTags(List<TagsData> tags) {
        this.tags = tags;
    }

    public UserInfo getList() {
        return list;
    }

    public void setList(UserInfo list) {
        this.list = list;
    }

    public UserInfoStatus getList_visible() {
        return list_visible;
    }

    public void setList_visible(UserInfoStatus list_visible) {
        this.list_visible = list_visible;
    }

    public ProfilePercent getProfile_percent() {
        return profile_percent;
    }

    public void setProfile_percent(ProfilePercent profile_percent) {
        this.profile_percent = profile_percent;
    }

    public static class UserInfo {

        /**
         * Every field is a String, including height, weight and birthday, so numbers arrive and
         * leave as text and any arithmetic needs parsing by the caller.
         */
        private String gender;
        private String birthday;
        private String height;
        private String weight;
        private String education;
        private String job;
        private String income;
        private String house;
        private String car;
        private String marital_status;
        private String want_gender;

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getJob() {
            return job;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getHouse() {
            return house;
        }

        public void setHouse(String house) {
            this.house = house;
        }

        public String getCar() {
            return car;
        }

        public void setCar(String car) {
            this.car = car;
        }

        public String getMarital_status() {
            return marital_status;
        }

        public void setMarital_status(String marital_status) {
            this.marital_status = marital_status;
        }

        public String getWant_gender() {
            return want_gender;
        }

        public void setWant_gender(String want_gender) {
            this.want_gender = want_gender;
        }
    }

    public static class UserInfoStatus {

        /**
         * UserInfoStatus has constellation, which UserInfo lacks, and lacks gender, birthday,
         * height and want_gender, which UserInfo has. Code that pairs the two by field name must
         * allow for this.
         */
        private int constellation;
        private int weight;
        private int education;
        private int job;
        private int income;
        private int house;
        private int car;
        private int marital_status;

        public int getConstellation() {
            return constellation;
        }

        public void setConstellation(int constellation) {
            this.constellation = constellation;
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
    }

    public static class ProfilePercent {

        /**
         * An int, so no fraction can be stored; it reads 0 when never set.
         */
        private int percent_int;

        public int getPercent_int() {
            return percent_int;
        }

        public void setPercent_int(int percent_int) {
            this.percent_int = percent_int;
        }
    }
}
