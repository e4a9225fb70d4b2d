/*
 * Builds JSON request bodies for the meet feature and passes each one, with its ApiUrls endpoint
 * and the caller's callback, to the inherited sendRequest.
 */
package com.fentavex.net.forum.request;

import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.base.BaseApi;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.ApiUrls;

/**
 * getMyMeet sends type and page to ApiUrls.myMeet. dropMeetLike sends only uid to
 * ApiUrls.meetDropLike.
 */
public class MeetApi<T> extends BaseApi<T>
{
    public void getMyMeet(int type, int page, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        // An exception while filling the body is only printed, so the request below still goes
        // out, possibly without some keys.
        try
        {
            object.put("type", type);

            object.put("page", page);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.myMeet, object, callback);
    }

    public void dropMeetLike(int uid, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            // uid is an int, so it goes out as a JSON number.
            object.put("uid", uid);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.meetDropLike, object, callback);
    }

}
