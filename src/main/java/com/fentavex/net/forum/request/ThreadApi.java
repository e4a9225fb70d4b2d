/*
 * Builds JSON request bodies for forum and thread operations (forum lists and info, thread
 * listings, publishing, replies, favourites, reactions, rewards, deletion) and passes each to the
 * inherited sendRequest with an ApiUrls endpoint and the caller's callback. Several endpoints are
 * shared: forumThreads serves loadFilteredThreads and loadTabThreads, and postNewThread serves
 * both publishing methods, so the body keys decide which variant the server gets. The class
 * declares no fields, so calls are independent and need no order.
 */
package com.fentavex.net.forum.request;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.base.BaseApi;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.ApiUrls;

public class ThreadApi<T> extends BaseApi<T>
{
    /**
     * Empty body; the endpoint alone selects the data.
     */
    public void getForumJuhe(ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();

        sendRequest(ApiUrls.forumJuhe, object, callback);
    }

    public void getHotThreads(int page, String order, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        // As elsewhere in this class, a failing put is printed and swallowed, and the request is
        // still sent with the keys set before it.
        try
        {
            object.put("page", page);

            object.put("order", order);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.hotThreads, object, callback);
    }

    public void loadFilteredThreads(int page, int typeId, String fid, int firstOrder, int ordertype, int digest, int sortid, String sortinfo, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("page", page);

            // -1 means no type filter
            if (typeId != -1)
            {
                // The key is omitted rather than sent as -1: typeId 5 gives typeid 5, while -1
                // leaves typeid out of the body.
                object.put("typeid", typeId);
            }

            object.put("fid", fid);

            object.put("ordertype", ordertype);

            object.put("digest", digest);

            object.put("sortid", sortid);

            object.put("sortinfo", sortinfo);

            // Only this method sends ordertype, digest and firstorder; loadTabThreads posts to the
            // same endpoint with tabid instead.
            object.put("firstorder", firstOrder);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.forumThreads, object, callback);
    }

    /**
     * Same fid and iscollect body as updateCollectState, but sent to collectForum rather than
     * collectForumAlt.
     */
    public void collectForum(String fid, int isCollect, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("fid", fid);

            object.put("iscollect", isCollect);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.collectForum, object, callback);
    }

    public void getForums(int id, int type, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("id", id);

            object.put("type", type);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.forums, object, callback);
    }

    public void updateCollectState(String fid, int isCollect, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("fid", fid);

            object.put("iscollect", isCollect);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.collectForumAlt, object, callback);
    }

    /**
     * Both fid and page are strings here, unlike the int page of the other listings.
     */
    public void getSubforums(String fid, String page, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("fid", fid);

            object.put("page", page);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.subforums, object, callback);
    }

    public void loadForum(String fid, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("fid", fid);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.forumInfo, object, callback);
    }

    /**
     * Sends only fid, title, content and the flashatt array to postNewThread;
     * publishThreadDetailed uses the same endpoint with type, location and device keys but no
     * flashatt.
     */
    public void publishFlashThread(String fid, String title, String content, JSONArray flashatt, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("fid", fid);

            object.put("title", title);

            object.put("content", content);

            object.put("flashatt", flashatt);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.postNewThread, object, callback);
    }

    /**
     * Every argument but the callback goes out under a lower-case key; deviceInfo becomes device
     * and atUid becomes at_uid, the same names sendPostReply uses.
     */
    public void publishThreadDetailed(String fid, String title, String content, int typeId, int sortId, String typeOption, int typeExpiration, String lat, String lng, String mac, String deviceInfo, String net, String product_code, int[] atUid, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("fid", fid);

            object.put("title", title);

            object.put("content", content);

            object.put("typeid", typeId);

            object.put("sortid", sortId);

            object.put("typeoption", typeOption);

            object.put("typeexpiration", typeExpiration);

            object.put("lat", lat);

            object.put("lng", lng);

            object.put("mac", mac);

            object.put("device", deviceInfo);

            object.put("net", net);

            object.put("product_code", product_code);

            object.put("at_uid", atUid);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.postNewThread, object, callback);
    }

    /**
     * tid is an int here, but a String in pingThread, deleteMyThread and sendPostReply.
     */
    public void setThreadCollect(int tid, int isCollect, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("tid", tid);

            object.put("iscollect", isCollect);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.collectThread, object, callback);
    }

    /**
     * tid and touid are strings and position is an int; likeSide reuses the position key for its
     * ping_id.
     */
    public void pingThread(int type, String touid, String tid, String threadtitle, int position, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("type", type);

            object.put("tid", tid);

            object.put("touid", touid);

            object.put("threadtitle", threadtitle);

            object.put("position", position);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.pingThread, object, callback);
    }

    public void likeSide(String sid, int ping_id, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            // The sid argument is sent as side_id, and ping_id is sent as position.
            object.put("side_id", sid);

            object.put("position", ping_id);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.sideLike, object, callback);
    }

    /**
     * Builds the largest body in this class: the reply targets (fid, tid, pid, touid, quoteuid),
     * the text with its flashatt attachments, and the same location and device keys as
     * publishThreadDetailed.
     */
    public void sendPostReply(String fid, String tid, String threadtitle, String pid, String touid, String content, String quoteuid, JSONArray flash, int position, String lat, String lng, String mac, String deviceInfo, String net, String product_code, int[] atUid, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("fid", fid);

            object.put("tid", tid);

            object.put("threadtitle", threadtitle);

            object.put("pid", pid);

            object.put("quoteuid", quoteuid);

            object.put("touid", touid);

            object.put("content", content);

            object.put("flashatt", flash);

            object.put("position", position);

            object.put("lat", lat);

            object.put("lng", lng);

            object.put("mac", mac);

            object.put("device", deviceInfo);

            object.put("net", net);

            object.put("product_code", product_code);

            object.put("at_uid", atUid);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.replyThread, object, callback);
    }

    /**
     * Same fid-only body as loadForum, sent to getForum instead of forumInfo.
     */
    public void getForum(String fid, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("fid", fid);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.getForum, object, callback);
    }

    /**
     * type and page are numbers and id is a string; the request goes to rewardListSecond.
     */
    public void getRewardList(int type, String id, int page, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("type", type);

            object.put("id", id);

            object.put("page", page);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.rewardListSecond, object, callback);
    }

    /**
     * Shares forumThreads with loadFilteredThreads but sends tabid and no ordertype, digest or
     * firstorder; page 1, tab 2 gives page, fid, tabid, sortid and sortinfo, plus typeid unless it
     * is -1.
     */
    public void loadTabThreads(int page, int typeId, String fid, int tabId, int sortid, String sortInfo, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("page", page);

            // -1 means no type filter
            if (typeId != -1)
            {
                object.put("typeid", typeId);
            }

            object.put("fid", fid);

            object.put("tabid", tabId);

            object.put("sortid", sortid);

            object.put("sortinfo", sortInfo);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.forumThreads, object, callback);
    }

    public void getForumRecommendResult(int tid, int page, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("tid", tid);

            object.put("page", page);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.forumRecommendResult, object, callback);
    }

    /**
     * Sends the thread id together with its forum, with forumId going under fid.
     */
    public void deleteMyThread(String tid, String forumId, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("tid", tid);

            object.put("fid", forumId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.deleteMyThread, object, callback);
    }

    /**
     * tabid is written without an underscore here, as in loadTabThreads, while the FeedApi tab
     * methods use tab_id.
     */
    public void getForumIndex(int page, int tabId, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("page", page);

            object.put("tabid", tabId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.forumIndex, object, callback);
    }

}
