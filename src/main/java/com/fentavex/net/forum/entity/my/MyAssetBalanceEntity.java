/*
 * Adds to BaseResultEntity a list of MyAssetBalanceData entries, each holding an int id and type,
 * amount and date strings. The list is null until set and is returned uncopied.
 */
package com.fentavex.net.forum.entity.my;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class MyAssetBalanceEntity extends BaseResultEntity {

    private List<MyAssetBalanceData> data;

    public List<MyAssetBalanceData> getData() {
        return data;
    }

    public void setData(List<MyAssetBalanceData> data) {
        this.data = data;
    }

    public static class MyAssetBalanceData {

        private int id;
        private String type;
        /**
         * amount and date are strings, so they keep whatever format they were set with. Sums or
         * date comparisons need parsing by the caller.
         */
        private String amount;
        private String date;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
