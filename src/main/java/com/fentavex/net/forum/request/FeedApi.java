/*
 * Builds JSON request bodies for home-feed reads (feed since a point, activities, recommendations,
 * liker lists, weather, tab and subject pages, box ads) and two id-logging calls, and hands each
 * to the inherited sendRequest with an ApiUrls endpoint and the caller's callback. Six methods
 * post to homeTabData and differ only in the keys they fill (tab_id, page, cursor, city, tag_id,
 * last_time), so the body decides which variant the server receives. The class declares no fields,
 * and each call builds a new JSONObject.
 */
package com.fentavex.net.forum.request;

import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.base.BaseApi;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.ApiUrls;

public class FeedApi<T> extends BaseApi<T>
{
    /**
     * The four last_* markers go out as the strings given, next to the numeric page; no check here
     * ties them together.
     */
    public void loadFeedSince(int page, String last_time, String last_side_id, String last_post_id, String last_refresh_time, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("page", page);

            object.put("last_time", last_time);

            object.put("last_side_id", last_side_id);

            object.put("last_post_id", last_post_id);

            object.put("last_refresh_time", last_refresh_time);
        }
        catch (Exception e)
        {
            // A failing put is printed and swallowed, and the request is still sent with the keys
            // set before it.
            e.printStackTrace();
        }

        sendRequest(ApiUrls.homeIndex, object, callback);
    }

    public void getActivities(int page, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("page", page);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.activities, object, callback);
    }

    public void getRecommend(int page, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("page", page);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.getRecommend, object, callback);
    }

    /**
     * Empty body; the endpoint alone selects the settings.
     */
    public void getBaseSetting(ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();

        sendRequest(ApiUrls.baseSetting, object, callback);
    }

    /**
     * Targets another user by uid, while getMyLikerList sends no uid and filters by type instead.
     */
    public void getStrangerLikerList(int uid, int page, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("uid", uid);

            object.put("page", page);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.strangerLikerList, object, callback);
    }

    public void getMyLikerList(int type, int page, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("type", type);

            object.put("page", page);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.myLikerList, object, callback);
    }

    public void getWeather(String name, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("name", name);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.weather, object, callback);
    }

    /**
     * Same id body as logBar, sent to logEntrance instead of logBar.
     */
    public void logEntrance(String id, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("id", id);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.logEntrance, object, callback);
    }

    public void logBar(String id, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("id", id);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.logBar, object, callback);
    }

    public void loadTabCity(int page, int cursor, String city, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            // tab_id is fixed at 1, so city and cursor always travel with that tab;
            // loadTabCityTime takes tab_id from its caller instead.
            object.put("tab_id", 1);

            object.put("page", page);

            object.put("cursor", cursor);

            object.put("city", city);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.homeTabData, object, callback);
    }

    /**
     * Sends only tab_id and page to homeTabData; loadTabPageAgain builds exactly the same body for
     * the same endpoint.
     */
    public void loadTabPageOnly(int tab_id, int page, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("tab_id", tab_id);

            object.put("page", page);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.homeTabData, object, callback);
    }

    /**
     * Identical to loadTabPageOnly: tab 3, page 2 gives tab_id 3 and page 2 from either method.
     */
    public void loadTabPageAgain(int tab_id, int page, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("tab_id", tab_id);

            object.put("page", page);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.homeTabData, object, callback);
    }

    public void getHomeTabs(ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();

        sendRequest(ApiUrls.homeGetTabs, object, callback);
    }

    /**
     * last_time is an int here, as in loadTabCityTime and getSubjectIndex, but a String in
     * loadFeedSince.
     */
    public void loadTabTag(int tab_id, int tag_id, int page, int last_time, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("tab_id", tab_id);

            object.put("tag_id", tag_id);

            object.put("page", page);

            object.put("last_time", last_time);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.homeTabData, object, callback);
    }

    /**
     * Uses the tag_id, page and last_time keys of loadTabTag, but names the owner sid and posts to
     * subjectIndex rather than homeTabData.
     */
    public void getSubjectIndex(int sid, int tag_id, int page, int last_time, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("sid", sid);

            object.put("tag_id", tag_id);

            object.put("page", page);

            object.put("last_time", last_time);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.subjectIndex, object, callback);
    }

    /**
     * Same cursor paging as loadTabCity, except the caller picks tab_id and no city is sent.
     */
    public void loadTabCursor(int tab_id, int page, int cursor, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("page", page);

            object.put("tab_id", tab_id);

            object.put("cursor", cursor);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.homeTabData, object, callback);
    }

    public void loadTabCityTime(int tab_id, String city, int page, int last_time, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("tab_id", tab_id);

            object.put("city", city);

            object.put("page", page);

            object.put("last_time", last_time);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.homeTabData, object, callback);
    }

    public void getHomeBoxAd(ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();

        sendRequest(ApiUrls.homeBoxAd, object, callback);
    }

}
