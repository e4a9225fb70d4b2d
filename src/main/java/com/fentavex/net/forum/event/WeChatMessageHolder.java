/*
 * Wraps one BaseResp object given to the constructor and returns that same reference from
 * getMessage; nothing can replace it afterwards.
 */
package com.fentavex.net.forum.event;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Carries WeChat's answer to a payment.
 */
public class WeChatMessageHolder {
    private BaseResp message;

    public WeChatMessageHolder(BaseResp message) {
        this.message = message;
    }

    public BaseResp getMessage() {
        return message;
    }
}
