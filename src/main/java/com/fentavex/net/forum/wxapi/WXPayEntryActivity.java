package com.fentavex.net.forum.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.event.WeChatMessageHolder;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The screen that WeChat starts with its answer to a payment (WeChat finds it by this name); the
 * pay screen hears of the answer as a WeChatMessageHolder.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            MyApplication.getBus().post(new WeChatMessageHolder(resp));
        }
    }
}
