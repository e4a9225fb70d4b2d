package com.fentavex.net.forum.request;

import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.base.BaseApi;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.ApiUrls;

/**
 * Int fields go out as JSON numbers. getMyCollections sends two cursors, last_side_id and
 * last_post_id, taken from its first and second arguments in that order.
 */
public class CollectionApi<T> extends BaseApi<T> {
	public void getMyCollections(int pageIndex, int expertLevel, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			pm.put("last_side_id", pageIndex);
			pm.put("last_post_id", expertLevel);
		} catch (Exception e) {
			e.printStackTrace();
		}

		sendRequest(ApiUrls.myCollections, pm, callback);
	}

	public void deleteCollection(int tid, int wantedPid, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			pm.put("tid", tid);
			pm.put("source", wantedPid);
		} catch (Exception e) {
			e.printStackTrace();
		}

		sendRequest(ApiUrls.deleteCollection, pm, callback);
	}
}
