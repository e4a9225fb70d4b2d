/*
 * Result whose data carries an is_pay int flag and an int order_id. Both read 0 when unset, so a 0
 * order_id cannot be told apart from one never set.
 */
package com.fentavex.net.forum.entity.gift;

import com.fentavex.net.forum.entity.BaseResultEntity;

public class GiftSendApiEntity extends BaseResultEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        private int is_pay;
        private int order_id;

        public int getIs_pay() {
            return is_pay;
        }

        public void setIs_pay(int is_pay) {
            this.is_pay = is_pay;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }
    }
}
