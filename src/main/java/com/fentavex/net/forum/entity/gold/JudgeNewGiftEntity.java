/*
 * Groups two string values in the nested DataEntity. Both start as null and hold whatever their
 * setters receive, with no checks.
 */
package com.fentavex.net.forum.entity.gold;

public class JudgeNewGiftEntity {
    public static class DataEntity {

        private String gift_back_str;
        private String mall_url;

        public void setGift_back_str(String gift_back_str) {
            this.gift_back_str = gift_back_str;
        }

        public String getMall_url() {
            return mall_url;
        }

        public void setMall_url(String mall_url) {
            this.mall_url = mall_url;
        }
    }
}
