/*
 * A mutable wrapper around one MyShippingAddressData reference; address is null until setAddress
 * runs, and the getter returns the same object, not a copy.
 */
package com.fentavex.net.forum.event;

import com.fentavex.net.forum.entity.wallet.MyShippingAddressEntity;

/**
 * Carries an edited shipping address.
 */
public class AddressHolder {
    private MyShippingAddressEntity.MyShippingAddressData address;

    public MyShippingAddressEntity.MyShippingAddressData getAddress() {
        return address;
    }

    public void setAddress(MyShippingAddressEntity.MyShippingAddressData address) {
        this.address = address;
    }
}
