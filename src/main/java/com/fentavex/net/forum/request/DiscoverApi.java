/*
 * Requests the discover endpoint via inherited sendRequest, passing the caller's callback along.
 */
package com.fentavex.net.forum.request;

import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.base.BaseApi;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.ApiUrls;

public class DiscoverApi<T> extends BaseApi<T> {
	public void getDiscover(ApiResultCallback<T> callback) {
		// No parameters are set, so the JSON body stays empty.
		JSONObject pm = new JSONObject();
		sendRequest(ApiUrls.discover, pm, callback);
	}
}
