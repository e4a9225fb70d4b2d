/*
 * A result whose data is a list of MyRewardBalanceData entries. Each entry has avatar, username,
 * date, desc and amount strings, a vip int, and a source given by type, id and link. As in the
 * other wrappers here there is no logic: the list and every field pass through their accessors
 * unchanged.
 */
package com.fentavex.net.forum.entity.my;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class MyRewardBalanceEntity extends BaseResultEntity {

    private List<MyRewardBalanceData> data;

    public List<MyRewardBalanceData> getData() {
        return data;
    }

    public void setData(List<MyRewardBalanceData> data) {
        this.data = data;
    }

    public static class MyRewardBalanceData {

        private String avatar;
        private String username;
        private String date;
        private String desc;
        /**
         * amount is a string, so totalling a balance means parsing each entry. Nothing here parses
         * or rounds it, and a null amount is returned as null.
         */
        private String amount;
        private int vip;
        /**
         * sourcetype and sourceid are ints that read 0 when unset, while sourcelink is a string
         * that reads null. Nothing here checks that the three agree.
         */
        private int sourcetype;
        private int sourceid;
        private String sourcelink;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public int getVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        public int getSourcetype() {
            return sourcetype;
        }

        public void setSourcetype(int sourcetype) {
            this.sourcetype = sourcetype;
        }

        public int getSourceid() {
            return sourceid;
        }

        public void setSourceid(int sourceid) {
            this.sourceid = sourceid;
        }

        public String getSourcelink() {
            return sourcelink;
        }

        public void setSourcelink(String sourcelink) {
            this.sourcelink = sourcelink;
        }
    }
}
