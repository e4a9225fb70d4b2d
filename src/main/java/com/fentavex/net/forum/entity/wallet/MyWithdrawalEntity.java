/*
 * Wraps one MyWithdrawalData in a BaseResultEntity subclass. The nested class holds balance,
 * account and nickname text, tips, and the min, max and fee values as plain fields. Every setter
 * stores its argument unchanged, and no method validates or converts anything. Unset int, float
 * and double fields therefore read as 0, and unset String fields read as null.
 */
package com.fentavex.net.forum.entity.wallet;

import com.fentavex.net.forum.entity.BaseResultEntity;

public class MyWithdrawalEntity extends BaseResultEntity {

    /**
     * Null until setData is called; getData hands back the same instance, so a change made through
     * it is seen by every holder of this object.
     */
    private MyWithdrawalData data;

    public MyWithdrawalData getData() {
        return data;
    }

    public void setData(MyWithdrawalData data) {
        this.data = data;
    }

    public static class MyWithdrawalData {

        /**
         * Balance is held as text, not a number, so arithmetic on it needs parsing first, with
         * null and non-numeric values handled by the caller.
         */
        private String balance;
        private int pwd;
        private int is_wx;
        private int is_ali;
        private String account;
        private String ali_nickname;
        private String nickname;
        private String tips;
        private int phone;
        /**
         * min is a float but max is a String, so a range check has to parse max before it can be
         * compared with min.
         */
        private float min;
        private String max;
        /**
         * The three fee values are doubles that default to 0.0 when never set, which cannot be
         * told apart from an explicit zero.
         */
        private double fee;
        private double fee_min;
        private double fee_max;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public int getPwd() {
            return pwd;
        }

        public void setPwd(int pwd) {
            this.pwd = pwd;
        }

        public int getIs_wx() {
            return is_wx;
        }

        public void setIs_wx(int is_wx) {
            this.is_wx = is_wx;
        }

        public int getIs_ali() {
            return is_ali;
        }

        public void setIs_ali(int is_ali) {
            this.is_ali = is_ali;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getAli_nickname() {
            return ali_nickname;
        }

        public void setAli_nickname(String ali_nickname) {
            this.ali_nickname = ali_nickname;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public int getPhone() {
            return phone;
        }

        public void setPhone(int phone) {
            this.phone = phone;
        }

        public float getMin() {
            return min;
        }

        public void setMin(float min) {
            this.min = min;
        }

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public double getFee() {
            return fee;
        }

        public void setFee(double fee) {
            this.fee = fee;
        }

        public double getFee_min() {
            return fee_min;
        }

        public void setFee_min(double fee_min) {
            this.fee_min = fee_min;
        }

        public double getFee_max() {
            return fee_max;
        }

        public void setFee_max(double fee_max) {
            this.fee_max = fee_max;
        }
    }
}
