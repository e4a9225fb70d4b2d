package com.fentavex.net.forum.model.item;

/**
 * A third-party authorization: fromType names the screen that asked ("from_login" or
 * "from_acc_set"), type the platform, with the account's open id, union id and user name.
 */
public class ThirdLoginEvent {
    private String fromType;
    private String type;
    private String openId;
    private String unionId;
    private String userName;

    public String getFromType() {
        return fromType;
    }

    public String getType() {
        return type;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getUserName() {
        return userName;
    }
}
