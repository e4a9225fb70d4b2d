/*
 * Builds a small fastjson request body for each call: share counts, content reports, start-screen
 * ads, install and channel checks, version checks, ad-action logs, city and weather lookups, and
 * statistics uploads. Each body is passed with an ApiUrls endpoint to the inherited sendRequest.
 * The methods keep no state between calls and can be called in any order. Each reply comes back
 * through the ApiResultCallback typed by T.
 */
package com.fentavex.net.forum.request;

import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.base.BaseApi;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.ApiUrls;
import com.fentavex.net.forum.entity.StatisticsEntity;

import java.util.List;

/**
 * Declares no fields; every method makes a fresh JSONObject per call, so bodies from separate
 * calls never mix.
 */
public class ForumActionApi<T> extends BaseApi<T> {

    /**
     * 分享计数
     */
    public void shareContent(String id, int type, int iwxscene, String url, ApiResultCallback<T> callback) {
        // The int type goes out as share_type while iwxscene goes out as type, so callers must not
        // swap the two ints.
        JSONObject parames = new JSONObject();
        try {
            parames.put("id", id);
            parames.put("share_type", type);
            parames.put("type", iwxscene);
            parames.put("url", url);

        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.shareSum, parames, callback);
    }

    /**
     * 举报
     * reportType=1:论坛举报
     * reportType=2:侧边举报
     * reportType=3:消息举报
     * reportType=4:游戏/应用/活动/(0)文章举报
     *
     * @param reportType
     */
    public void reportContent(int uid, String reason, final int reportType, int id, int type, int gameid,
                              ApiResultCallback<T> callback) {
        JSONObject parames = new JSONObject();
        try {
            parames.put("user_id", uid);
            parames.put("reason", reason);
            parames.put("type", id);
            parames.put("belong_id", type);
            parames.put("extend_id", gameid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only reportType values 0 to 4 send anything; any other value builds the body and returns
        // without a request, so the callback is never invoked. Example: reportType 3 posts the
        // five shared keys to msgReport.
        if (reportType == 1) {
            sendRequest(ApiUrls.forumReport, parames, callback);
        } else if (reportType == 2) {
            sendRequest(ApiUrls.sideReport, parames, callback);
        } else if (reportType == 3) {
            sendRequest(ApiUrls.msgReport, parames, callback);
        } else if (reportType == 4 || reportType == 0) {
            // belong_type is added only in this branch, after the shared keys, so the forum, side
            // and message endpoints never receive it; reportType 0 sends belong_type 0 to
            // ApiUrls.report.
            parames.put("belong_type", reportType);
            sendRequest(ApiUrls.report, parames, callback);
        }
    }

    /**
     * 获取登录页开屏广告
     */
    public void getStartAd(ApiResultCallback<T> callback) {
        // The body is empty; only the endpoint decides what comes back.
        JSONObject parames = new JSONObject();
        sendRequest(ApiUrls.startAd, parames, callback);
    }

    public void isNewInstall(ApiResultCallback<T> callback) {
        // Same empty-body pattern as getStartAd, aimed at ApiUrls.isNewInstall.
        JSONObject parames = new JSONObject();
        sendRequest(ApiUrls.isNewInstall, parames, callback);
    }

    /**
     * 根据渠道名称获取渠道号接口
     *
     * @param channel
     * @param callback
     */
    public void submitChannel(String channel, ApiResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("channel", channel);
        sendRequest(ApiUrls.fillChannel, params, callback);
    }

    /**
     * 验证请求网络接口 *
     */
    public void checkVersion(String ver, String version_code_out, String version_code_android, ApiResultCallback<T> callback) {
        // The three version strings travel under separate keys; ver is the one sent as
        // version_code_pack.
        JSONObject params = new JSONObject();
        params.put("version_code_pack", ver);
        params.put("version_code_out", version_code_out);
        params.put("version_code_android", version_code_android);
        sendRequest(ApiUrls.updateRemote, params, callback);
    }

    /**
     * 点击或查看广告日志接口
     *
     * @param id
     * @param action
     * @param callback
     */
    public void recordAction(int id, int action, int source, ApiResultCallback<T> callback) {
        // All three ints are sent unchecked, so a zero or negative id, action or source is posted
        // as given.
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("action", action);
        params.put("source", source);
        sendRequest(ApiUrls.logAdvert, params, callback);
    }

    /**
     * 群名称的检测接口
     *
     * @param name
     * @param callback
     */
    public void getMoreCities(String name, ApiResultCallback<T> callback) {
        // This method and the next two send an identical single-key body {"name": name}; only the
        // endpoint differs (cityMore, cityWeatherDetail, cityWeatherMore).
        JSONObject params = new JSONObject();
        params.put("name", name);
        sendRequest(ApiUrls.cityMore, params, callback);
    }

    /**
     * 通过聊天id查找游戏id接口
     *
     * @param name
     * @param callback
     */
    public void getCityWeatherDetail(String name, ApiResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("name", name);
        sendRequest(ApiUrls.cityWeatherDetail, params, callback);
    }

    /**
     * 通过游戏id获取群信息
     *
     * @param name
     * @param callback
     */
    public void getCityWeatherMore(String name, ApiResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("name", name);
        sendRequest(ApiUrls.cityWeatherMore, params, callback);
    }

    /**
     * 统计Message随手拍接口 *
     */
    public void uploadStatistics(List<StatisticsEntity> request_list, ApiResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        // The list object itself is stored under info_list, and the request is sent whether the
        // list is empty or null.
        params.put("info_list", request_list);
        sendRequest(ApiUrls.logCardItem, params, callback);

    }
}
