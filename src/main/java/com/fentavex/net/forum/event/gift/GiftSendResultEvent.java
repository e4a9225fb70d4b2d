package com.fentavex.net.forum.event.gift;

import com.fentavex.net.forum.base.BaseModel;
import com.fentavex.net.forum.entity.gift.GiftDisplayEntity;

/**
 * The result of a gift sent for a web page: status 1 on success, with the order id and the gift;
 * callbackName is the script function to call back.
 */
public class GiftSendResultEvent extends BaseModel {
    private int status;
    private int orderId;
    private GiftDisplayEntity gift;
    private String callbackName;

    /**
     * The gift dialog's outcome for the page that its label names.
     */
    public GiftSendResultEvent(GiftItemState state) {
        status = state.getGiftCount();
        orderId = state.getOrderId();
        gift = state.getGiftDisplay();
        callbackName = state.getGiftExtra();
        setWebviewTag(state.getGiftLabel());
    }

    public int getStatus() {
        return status;
    }

    public int getOrderId() {
        return orderId;
    }

    public GiftDisplayEntity getGift() {
        return gift;
    }

    public String getCallbackName() {
        return callbackName;
    }
}
