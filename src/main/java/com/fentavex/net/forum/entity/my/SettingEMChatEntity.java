/*
 * A result whose data is a list of SettingEMChatData entries. Each entry pairs an int item and its
 * item_name with an ignore_notice flag, all stored and returned unchanged.
 */
package com.fentavex.net.forum.entity.my;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class SettingEMChatEntity extends BaseResultEntity {

    private List<SettingEMChatData> data;

    public List<SettingEMChatData> getData() {
        return data;
    }

    public void setData(List<SettingEMChatData> data) {
        this.data = data;
    }

    public static class SettingEMChatData {

        private int item;
        private String item_name;
        /**
         * ignore_notice is a boolean, so it reads false until set. Its getter is named
         * isIgnore_notice, following the is-prefix convention for boolean properties.
         */
        private boolean ignore_notice;

        public int getItem() {
            return item;
        }

        public void setItem(int item) {
            this.item = item;
        }

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public boolean isIgnore_notice() {
            return ignore_notice;
        }

        public void setIgnore_notice(boolean ignore_notice) {
            this.ignore_notice = ignore_notice;
        }
    }
}
