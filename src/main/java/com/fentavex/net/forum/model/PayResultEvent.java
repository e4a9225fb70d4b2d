package com.fentavex.net.forum.model;

/**
 * The outcome of a payment. tag and title name the screen and the function (or chat peer) that
 * asked for it; resultCode is the result code (9000 is success), resultText its text and orderId the id of
 * the paid order.
 */
public class PayResultEvent {

    private String tag;
    private String title;
    private int resultCode;
    private String resultText;
    private int orderId;

    public PayResultEvent(String tag, String title) {
        this.tag = tag;
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultText(String resultText) {
        this.resultText = resultText;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
