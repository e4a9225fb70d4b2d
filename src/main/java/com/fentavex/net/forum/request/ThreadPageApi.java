package com.fentavex.net.forum.request;

import com.fentavex.net.forum.base.BaseApi;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.ApiUrls;

public class ThreadPageApi<T> extends BaseApi<T> {

    /**
     * 获取帖子详情
     *
     * @param tid
     * @param pid
     * @param remindpid
     * @param at
     * @param quotepid
     * @param sceneid
     * @param product_code
     * @param pullingpost
     * @param shareapp
     * @param rf_status    是否是点击推荐文章进入 0为否
     * @param seemaster
     * @param supportorder
     * @param replyorder
     * @param viewpid
     * @param page
     * @param point
     * @param isadmin
     * @param call
     */
    public void fetchThreadPage(String tid, String pid, String remindpid, String at, String quotepid, String sceneid, String product_code, String pullingpost, String shareapp, String rf_status,
                                String seemaster, String supportorder, String replyorder, String viewpid, String page, String point, String isadmin, ApiResultCallback<T> call) {
        // Query values are joined without URL encoding. A value containing "&" or "=" changes the
        // query, and a null argument becomes the text "null".
        String url = ApiUrls.advanceViewThread + "?tid=" + tid + "&isSeeMaster=" + seemaster + "&supportOrder=" + supportorder + "&replyOrder=" + replyorder + "&viewpid=" + viewpid + "&page=" + page + "&point=" + point + "&isAdmin=" + isadmin;
        // The other nine values go to sendRequestWithParams separately, not into the query string.
        sendRequestWithParams(url, pid, remindpid, at, quotepid, sceneid, product_code, pullingpost, shareapp, rf_status, call);
    }
}
