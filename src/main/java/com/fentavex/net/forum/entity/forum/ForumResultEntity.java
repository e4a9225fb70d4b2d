/*
 * Wraps forum detail data in a BaseResultEntity: a ForumThreadEntity with a ForumEntity header, a
 * list of MasterEntity users and a list of ActiveuserEntity users. All three nested types are
 * plain holders with no logic, so callers go through getData() and then the getter they need. The
 * two user types look alike but store uid with different types, so code that matches one kind of
 * user against the other has to convert first.
 */
package com.fentavex.net.forum.entity.forum;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class ForumResultEntity extends BaseResultEntity {

    /**
     * Null until setData is called; every chained read such as getData().getForum() needs this
     * checked first.
     */
    private ForumThreadEntity data;

    public ForumThreadEntity getData() {
        return data;
    }

    public void setData(ForumThreadEntity data) {
        this.data = data;
    }

    /**
     * Any of forum, master and activeuser may be null on its own, so each needs its own check.
     */
    public static class ForumThreadEntity {

        private ForumEntity forum;
        private List<MasterEntity> master;
        private List<ActiveuserEntity> activeuser;

        public ForumEntity getForum() {
            return forum;
        }

        public void setForum(ForumEntity forum) {
            this.forum = forum;
        }

        public List<MasterEntity> getMaster() {
            return master;
        }

        public void setMaster(List<MasterEntity> master) {
            this.master = master;
        }

        public List<ActiveuserEntity> getActiveuser() {
            return activeuser;
        }

        public void setActiveuser(List<ActiveuserEntity> activeuser) {
            this.activeuser = activeuser;
        }

        /**
         * Has the same fields as ForumListActivityEntity.DataEntity.ForumEntity plus descrip, but
         * the two classes are unrelated, so values must be copied field by field between them.
         */
        public static class ForumEntity {

            private int fid;
            private String name;
            private String logo;
            private String descrip;
            /**
             * A String next to the int isfavor, and neither is derived from the other, so updating
             * one leaves the other as it was.
             */
            private String favors;
            private int isfavor;

            public int getFid() {
                return fid;
            }

            public void setFid(int fid) {
                this.fid = fid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getDescrip() {
                return descrip;
            }

            public void setDescrip(String descrip) {
                this.descrip = descrip;
            }

            public String getFavors() {
                return favors;
            }

            public void setFavors(String favors) {
                this.favors = favors;
            }

            public int getIsfavor() {
                return isfavor;
            }

            public void setIsfavor(int isfavor) {
                this.isfavor = isfavor;
            }
        }

        /**
         * The uid here is an int, unlike ActiveuserEntity's String uid.
         */
        public static class MasterEntity {

            /**
             * Defaults to 0 when unset, so a 0 value cannot be told apart from a missing one.
             */
            private int uid;
            private String username;
            private String icon;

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

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }
        }

        /**
         * Holds uid as a String, so comparing it with MasterEntity.getUid() needs Integer.parseInt
         * or String.valueOf, and parsing throws on a non-numeric value.
         */
        public static class ActiveuserEntity {

            private String uid;
            private String username;
            private String icon;
            private String sign;
            /**
             * gender and friend are ints with no mapping to meanings here; callers decide what
             * each value means.
             */
            private int gender;
            private int friend;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getFriend() {
                return friend;
            }

            public void setFriend(int friend) {
                this.friend = friend;
            }
        }
    }
}
