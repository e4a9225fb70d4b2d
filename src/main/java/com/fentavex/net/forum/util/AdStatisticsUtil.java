/*
 * Sends an ad action report (action value, fid, tid) through one shared ForumActionApi instance;
 * nothing is returned to the caller.
 */
package com.fentavex.net.forum.util;

import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.request.ForumActionApi;

public class AdStatisticsUtil {
    private static ForumActionApi<BaseResultEntity> statisticsApi = new ForumActionApi<>();

    public static void reportAdvertisingStatistics(int actionvalue,int fid,int tid) {

        statisticsApi.recordAction(actionvalue, fid, tid, new ApiResultCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity baseResultEntity) {
                handleResult(baseResultEntity);
            }

            public void handleResult(BaseResultEntity baseResultEntity) {
                super.onSuccess(baseResultEntity);
                // A non-zero ret is only logged with the server text; a zero ret needs no further
                // handling.
                if (baseResultEntity.getRet() != 0) {
                    LogUtil.logVerbose("AdvertisingStatisticsUtils", "result===>" + baseResultEntity.getText());
                }
            }
        });
    }
}
