/*
 * Wraps one PayResultData with two alternatives: wx, a nested object of seven strings, and ali, a
 * single string. Nothing in these classes picks between the two or requires that only one of them
 * is set.
 */
package com.fentavex.net.forum.entity.wallet;

import com.fentavex.net.forum.entity.BaseResultEntity;

public class PayResultEntity extends BaseResultEntity {

    private PayResultData data;

    public PayResultData getData() {
        return data;
    }

    public void setData(PayResultData data) {
        this.data = data;
    }

    public static class PayResultData {

        /**
         * wx is null unless setWx is called, so it must be checked before any of its strings are
         * read.
         */
        private PayResultWX wx;
        private String ali;

        public PayResultWX getWx() {
            return wx;
        }

        public void setWx(PayResultWX wx) {
            this.wx = wx;
        }

        public String getAli() {
            return ali;
        }

        public void setAli(String ali) {
            this.ali = ali;
        }

        /**
         * Seven string fields with plain accessors; none is checked for null or format, and
         * timestamp is kept as text rather than as a number.
         */
        public static class PayResultWX {

            private String appid;
            private String partnerid;
            private String prepayid;
            /**
             * package itself is a reserved word in Java, so no field can take that exact name.
             */
            private String packageValue;
            private String noncestr;
            private String timestamp;
            /**
             * sign is stored as given; nothing in this class computes it or checks it against the
             * other fields.
             */
            private String sign;

            public String getAppid() {
                return appid;
            }

            public void setAppid(String appid) {
                this.appid = appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public void setPartnerid(String partnerid) {
                this.partnerid = partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public void setPrepayid(String prepayid) {
                this.prepayid = prepayid;
            }

            public String getPackageValue() {
                return packageValue;
            }

            public void setPackageValue(String packageValue) {
                this.packageValue = packageValue;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public void setNoncestr(String noncestr) {
                this.noncestr = noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }
        }
    }
}
