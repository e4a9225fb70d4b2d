/*
 * Models a wallet result as three nested levels: WalletEntity holds a WalletDetailData, which
 * holds a detail_url and a list of WalletMessageData entries. Each level is a plain holder with
 * getters and setters, so callers walk getData().getList() to reach the messages. No code here
 * checks or converts any value.
 */
package com.fentavex.net.forum.entity.chat;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class WalletEntity extends BaseResultEntity {

    private WalletDetailData data;

    public WalletDetailData getData() {
        return data;
    }

    public void setData(WalletDetailData data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without a WalletEntity instance, for example by a
     * reflective mapper or in a test.
     */
    public static class WalletDetailData {

        /**
         * Kept as an unparsed String with a snake_case name that matches its getter and setter,
         * getDetail_url and setDetail_url.
         */
        private String detail_url;
        private List<WalletMessageData> list;

        public String getDetail_url() {
            return detail_url;
        }

        public void setDetail_url(String detail_url) {
            this.detail_url = detail_url;
        }

        public List<WalletMessageData> getList() {
            return list;
        }

        public void setList(List<WalletMessageData> list) {
            this.list = list;
        }

        /**
         * Nested two levels deep, so code outside must name it
         * WalletEntity.WalletDetailData.WalletMessageData.
         */
        public static class WalletMessageData {

            private int id;
            private String title;
            private String content;
            /**
             * Held as a String with no parsing, so any ordering by time must first convert it at
             * the call site.
             */
            private String time;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
