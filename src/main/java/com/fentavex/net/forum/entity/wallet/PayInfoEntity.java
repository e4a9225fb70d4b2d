/*
 * Wraps one PayInfoData, which pairs a title and an amount with a list of shipping-address entries
 * reused from MyShippingAddressEntity.
 */
package com.fentavex.net.forum.entity.wallet;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class PayInfoEntity extends BaseResultEntity {

    private PayInfoData data;

    public PayInfoData getData() {
        return data;
    }

    public void setData(PayInfoData data) {
        this.data = data;
    }

    public static class PayInfoData {

        /**
         * The list reference is stored and returned as is, with no copy made; it is null until
         * setAddress runs and may also be empty.
         */
        private List<MyShippingAddressEntity.MyShippingAddressData> address;
        private String title;
        /**
         * Amount is held as text and is not parsed here.
         */
        private String amount;

        public List<MyShippingAddressEntity.MyShippingAddressData> getAddress() {
            return address;
        }

        public void setAddress(List<MyShippingAddressEntity.MyShippingAddressData> address) {
            this.address = address;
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
    }
}
