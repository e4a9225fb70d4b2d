/*
 * Builds the two gift request bodies, one to load the gift dialog data and one to send a gift, and
 * passes each to the inherited sendRequest with its ApiUrls endpoint.
 */
package com.fentavex.net.forum.request;

import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.base.BaseApi;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.ApiUrls;

public class GiftApi<T> extends BaseApi<T>
{
    public void loadGiftDefault(ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();

        sendRequest(ApiUrls.giftDialog, object, callback);
    }

    public void sendGift(int gid, int num, int type, int target_id, int to_uid, int fid, ApiResultCallback<T> callback)
    {

        // No try surrounds these puts, unlike the other request classes, so an exception here or
        // from sendRequest reaches the caller.
        JSONObject object = new JSONObject();

        object.put("gid", gid);

        object.put("num", num);

        object.put("type", type);

        object.put("target_id", target_id);

        object.put("to_uid", to_uid);

        object.put("fid", fid);

        sendRequest(ApiUrls.giftSend, object, callback);
    }

}
