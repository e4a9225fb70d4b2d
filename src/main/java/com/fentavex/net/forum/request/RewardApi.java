package com.fentavex.net.forum.request;

import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.base.BaseApi;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.ApiUrls;

public class RewardApi<T> extends BaseApi<T> {

    /**
     * 打赏接口
     *
     * @param rewardtype   #打赏类型
     * @param targetid     #打赏目标id
     * @param targettype   #打赏目标类型
     * @param targetlink   #目标连接
     * @param targetsource #目标来源
     * @param touid        #被打赏者id
     * @param gold         #打赏额度
     * @param desc         #备注
     * @param call
     */
    public void sendReward(int rewardtype, int targetid, int targettype, String targetlink, int targetsource,
                           int touid, float gold, String desc,
                           ApiResultCallback<T> call) {

        JSONObject param = new JSONObject();
        // An exception while filling fields is printed. The reward request is still sent with
        // whatever fields were set.
        try {
            param.put("rewardtype", rewardtype);
            param.put("targetid", targetid);
            param.put("targettype", targettype);
            param.put("targetlink", targetlink);
            param.put("targetsource", targetsource);
            param.put("touid", touid);
            // gold is a float and is sent as a JSON number, so fractional amounts pass through. It
            // is not checked for zero or negative values.
            param.put("gold", gold);
            param.put("desc", desc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.reward, param, call);
    }

    /**
     * 获取用户的打赏信息接口
     *
     * @param fuid
     * @param call
     */
    public void fetchUserReward(int fuid, ApiResultCallback<T> call) {

        JSONObject param = new JSONObject();
        try {
            // fuid is sent under the key "uid".
            param.put("uid", fuid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.rewardUserInfo, param, call);
    }

}
