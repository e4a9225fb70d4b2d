package com.fentavex.net.forum.event.gift;

import com.fentavex.net.forum.entity.gift.GiftDisplayEntity;
import com.fentavex.net.forum.entity.gift.GiftSourceEntity;

/**
 * The outcome of the gift dialog: giftCount 1 when a gift was sent and 0 when the dialog closed
 * without one. giftLabel is the tag of the page that opened the dialog and giftExtra the script
 * function it named; a sent gift also carries the order id, what was shown and the target.
 */
public class GiftItemState {
    private int giftCount;
    private String giftLabel;
    private String giftExtra;
    private int orderId;
    private GiftDisplayEntity giftDisplay;
    private GiftSourceEntity giftSource;

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public String getGiftLabel() {
        return giftLabel;
    }

    public void setGiftLabel(String giftLabel) {
        this.giftLabel = giftLabel;
    }

    public String getGiftExtra() {
        return giftExtra;
    }

    public void setGiftExtra(String giftExtra) {
        this.giftExtra = giftExtra;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public GiftDisplayEntity getGiftDisplay() {
        return giftDisplay;
    }

    public void setGiftDisplay(GiftDisplayEntity giftDisplay) {
        this.giftDisplay = giftDisplay;
    }

    public void setGiftSource(GiftSourceEntity giftSource) {
        this.giftSource = giftSource;
    }
}
