/*
 * Wraps a list of RedPacketRecord rows under the result fields of BaseResultEntity. Each row pairs
 * a package id with a user name and avatar, a title, an amount and a time.
 */
package com.fentavex.net.forum.entity.packet;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

/**
 * A page of red packet records: who the packet came from or went to, what it was, how much and
 * when.
 */
public class RedPacketRecordEntity extends BaseResultEntity {

    /**
     * Null until setData runs. The list given is held by reference, not copied.
     */
    private List<RedPacketRecord> data;

    public List<RedPacketRecord> getData() {
        return data;
    }

    public void setData(List<RedPacketRecord> data) {
        this.data = data;
    }

    public static class RedPacketRecord {

        /**
         * An int, so an unset id reads as 0 and cannot be told apart from a stored 0.
         */
        private int package_id;
        private String avatar;
        private String user_name;
        private String title;
        /**
         * The amount and time are plain strings, kept as given with no parsing or format check.
         */
        private String amount;
        private String time;

        public int getPackage_id() {
            return package_id;
        }

        public void setPackage_id(int package_id) {
            this.package_id = package_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
