package com.fentavex.net.forum.model;

/**
 * A page tag and callback name, with an addressId that can be changed after construction.
 */
public class ChooseAddressEvent {

    private String webviewTag;
    private String callbackName;

    /**
     * addressId starts at 0 until setAddressId is called.
     */
    int addressId;


    public ChooseAddressEvent(String webviewTag, String callbackName) {
        this.webviewTag = webviewTag;
        this.callbackName = callbackName;
    }

    /**
     * Appending "" means the result is never null; a null webviewTag comes back as the text "null".
     * getCallbackName does the same.
     */
    public String getWebviewTag() {
        return webviewTag + "";
    }

    public String getCallbackName() {
        return callbackName + "";
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }
}
