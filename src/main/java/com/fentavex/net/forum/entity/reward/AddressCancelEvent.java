package com.fentavex.net.forum.entity.reward;

/**
 * Posted when the address list closes; noneAddress tells whether any address is left. tag and
 * functionName name the screen and the function that opened the list.
 */
public class AddressCancelEvent {
    private String tag;
    private String functionName;
    private boolean noneAddress;

    public AddressCancelEvent(String tag, String functionName) {
        this.tag = tag;
        this.functionName = functionName;
    }

    public String getTag() {
        return tag;
    }

    public String getFunctionName() {
        return functionName;
    }

    public boolean isNoneAddress() {
        return noneAddress;
    }

    public void setNoneAddress(boolean noneAddress) {
        this.noneAddress = noneAddress;
    }
}
