/*
 * Result whose data holds a total String and a list of CashDetailData, each with a num and a time
 * kept as text. Nothing ties total to the list entries, so the total is never checked against the
 * sum of nums, and both need parsing for any arithmetic.
 */
package com.fentavex.net.forum.entity.gift;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class GiftCashDetailEntity extends BaseResultEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        private String total;
        private List<CashDetailData> list;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public List<CashDetailData> getList() {
            return list;
        }

        public void setList(List<CashDetailData> list) {
            this.list = list;
        }

        public static class CashDetailData {

            private String num;
            /**
             * time is raw text; this class neither parses nor formats it.
             */
            private String time;

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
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
