package com.fentavex.net.forum.base;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.ApiUrls;
import com.fentavex.net.forum.callback.AppConstants;
import com.fentavex.net.forum.util.DeviceUtil;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.RequestSigner;
import com.fentavex.net.forum.util.UserManager;
import com.squareup.okhttp.OkHttpClient;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Base for API request classes. It wraps the body as {"params": ...}, signs it with a nonce and
 * timestamp, and posts it with device and user fields through ImageLoader.
 */
public abstract class BaseApi<T> {

    /**
     * Shared by all API instances.
     */
    private static OkHttpClient httpClient = null;

    public BaseApi() {
        if (httpClient == null) {
            httpClient = ImageLoader.createHttpClient();
        }
        httpClient = ImageLoader.createHttpClient();
        httpClient.setConnectTimeout(15, TimeUnit.SECONDS);
        httpClient.setWriteTimeout(15, TimeUnit.SECONDS);
        httpClient.setReadTimeout(15, TimeUnit.SECONDS);
        httpClient.setRetryOnConnectionFailure(true);
    }

    /**
     * 发送请求
     */
    protected void sendRequest(String url, JSONObject jsonObject, ApiResultCallback<T> callback) {
        // 32 hex characters: a random UUID with its four dashes removed.
        String nonce = UUID.randomUUID().toString().replaceAll("-", "");
        // Sent and signed in milliseconds.
        long timeStamp = System.currentTimeMillis();
        // Wrapped before signing so the signature and the "data" field are built from the same
        // object. Changing jsonObject after this point would make them disagree.
        jsonObject = wrapParams(jsonObject);

        ImageLoader.Param screenHeightParams;
        // Only start ad requests use the real screen height. They fall back to the configured
        // height when it is 0 or less.
        if (url.contains(ApiUrls.startAd)) {//需要获取实际屏幕的高度
            int height = MyApplication.getInstance().getScreenRealHeight();
            screenHeightParams = new ImageLoader.Param("screen_height",
                    height > 0 ? height + "" : AppConstants.screenHeight + "");
        } else {
            screenHeightParams = new ImageLoader.Param("screen_height", AppConstants.screenHeight + "");
        }

        // Logged-in requests add user_id and login_token and sign with the user id. Anonymous
        // requests sign without it.
        if (UserManager.getInstance().isLogin()) {
            ImageLoader.post(url, new ImageLoader.Param[]{new ImageLoader.Param("user_id", UserManager.getInstance().getUserId() + ""),
                            new ImageLoader.Param("login_token", UserManager.getInstance().getLoginToken() + ""),
                            new ImageLoader.Param("nonce", nonce),
                            new ImageLoader.Param("codeSign",
                                    RequestSigner.signRequestWithSuffix(nonce, jsonObject,
                                            UserManager.getInstance().getUserId() + "",
                                            timeStamp)),
                            new ImageLoader.Param("timestamp", timeStamp + ""),
                            new ImageLoader.Param("data", jsonObject.toString()),
                            new ImageLoader.Param("version", AppConstants.versionName + ""),
                            new ImageLoader.Param("product_version", "331"),
                            new ImageLoader.Param("platform", DeviceUtil.getPlatformName()),
                            new ImageLoader.Param("network", MyApplication.getNetworkType() + ""),
                            new ImageLoader.Param("device", MyApplication.getDeviceId_2() + ""),
                            new ImageLoader.Param("screen_width", AppConstants.screenWidth + ""),
                            screenHeightParams,
                            new ImageLoader.Param("system", "2"),
                            new ImageLoader.Param("system_version", Build.VERSION.SDK_INT + "")
                    },
                    callback);
        } else {
            ImageLoader.post(url, new ImageLoader.Param[]{new ImageLoader.Param("nonce", nonce),
                            new ImageLoader.Param("codeSign", RequestSigner.signRequest(nonce, jsonObject, timeStamp)),
                            new ImageLoader.Param("timestamp", timeStamp + ""),
                            new ImageLoader.Param("data", jsonObject.toString()),
                            new ImageLoader.Param("version", AppConstants.versionName + ""),
                            new ImageLoader.Param("product_version", "331"),
                            new ImageLoader.Param("platform", DeviceUtil.getPlatformName()),
                            new ImageLoader.Param("network", MyApplication.getNetworkType() + ""),
                            new ImageLoader.Param("device", MyApplication.getDeviceId_2() + ""),
                            new ImageLoader.Param("screen_width", AppConstants.screenWidth + ""),
                            screenHeightParams,
                            new ImageLoader.Param("system", "2"),
                            new ImageLoader.Param("system_version", Build.VERSION.SDK_INT + ""),
                    },
                    callback);
        }
    }

    /**
     * 发送带tag的请求
     */
    protected void sendRequestWithTag(String url, JSONObject jsonObject, String tag, ApiResultCallback<T> callback) {
        LogUtil.logDebug("BaseApi", url);
        String nonce = UUID.randomUUID().toString().replaceAll("-", "");
        // Same wrapping, signing and screen height rules as sendRequest. The tag is passed on to
        // postWithTag.
        jsonObject = wrapParams(jsonObject);
        long timeStamp = System.currentTimeMillis();

        ImageLoader.Param screenHeightParams;
        if (url.contains(ApiUrls.startAd)) {//需要获取实际屏幕的高度
            int height = MyApplication.getInstance().getScreenRealHeight();
            screenHeightParams = new ImageLoader.Param("screen_height",
                    height > 0 ? height + "" : AppConstants.screenHeight + "");
        } else {
            screenHeightParams = new ImageLoader.Param("screen_height", AppConstants.screenHeight + "");
        }

        if (UserManager.getInstance().isLogin()) {
            ImageLoader.postWithTag(url, new ImageLoader.Param[]{new ImageLoader.Param("user_id", UserManager.getInstance().getUserId() + ""),
                            new ImageLoader.Param("login_token", UserManager.getInstance().getLoginToken() + ""),
                            new ImageLoader.Param("nonce", nonce),
                            new ImageLoader.Param("timestamp", timeStamp + ""),
                            new ImageLoader.Param("codeSign",
                                    RequestSigner.signRequestWithSuffix(nonce, jsonObject,
                                            UserManager.getInstance().getUserId() + "",
                                            timeStamp)),
                            new ImageLoader.Param("data", jsonObject.toString()),
                            new ImageLoader.Param("version", AppConstants.versionName + ""),
                            new ImageLoader.Param("product_version", "331"),
                            new ImageLoader.Param("platform", DeviceUtil.getPlatformName()),
                            new ImageLoader.Param("network", MyApplication.getNetworkType() + ""),
                            new ImageLoader.Param("device", MyApplication.getDeviceId_2() + ""),
                            new ImageLoader.Param("screen_width", AppConstants.screenWidth + ""),
                            screenHeightParams,
                            new ImageLoader.Param("system", "2"),
                            new ImageLoader.Param("system_version", Build.VERSION.SDK_INT + "")
                    },
                    callback, tag);
        } else {
            ImageLoader.postWithTag(url, new ImageLoader.Param[]{new ImageLoader.Param("nonce", nonce),
                            new ImageLoader.Param("codeSign", RequestSigner.signRequest(nonce, jsonObject, timeStamp)),
                            new ImageLoader.Param("timestamp", timeStamp + ""),
                            new ImageLoader.Param("data", jsonObject.toString()),
                            new ImageLoader.Param("version", AppConstants.versionName + ""),
                            new ImageLoader.Param("product_version", "331"),
                            new ImageLoader.Param("platform", DeviceUtil.getPlatformName()),
                            new ImageLoader.Param("network", MyApplication.getNetworkType() + ""),
                            new ImageLoader.Param("device", MyApplication.getDeviceId_2() + ""),
                            new ImageLoader.Param("screen_width", AppConstants.screenWidth + ""),
                            screenHeightParams,
                            new ImageLoader.Param("system", "2"),
                            new ImageLoader.Param("system_version", Build.VERSION.SDK_INT + ""),
                    },
                    callback, tag);
        }
    }

    /**
     * Sends the given values as they are, with no nonce, signature or wrapped data. Each value is
     * concatenated into a string, so a null becomes "null".
     */
    protected void sendRequestWithParams(String url, String userID, String loginToken, String idDeviceID,
                                         String imeiDeviceID, String screenWidth, String screenHeight, String network,
                                         String version, String tag, ApiResultCallback<T> callback) {
        ImageLoader.postWithTag(url, new ImageLoader.Param[]{new ImageLoader.Param("user_id", userID + ""),
                        new ImageLoader.Param("login_token", loginToken + ""),
                        new ImageLoader.Param("device", idDeviceID + ""), new ImageLoader.Param("system", imeiDeviceID + ""),
                        new ImageLoader.Param("screen_width", screenWidth + ""), new ImageLoader.Param("useragent", screenHeight + ""),
                        new ImageLoader.Param("network", network + ""), new ImageLoader.Param("product_version", version + ""),}
                , callback, tag);
    }


    /**
     * Returns a new object holding the input under "params", e.g. {"id":5} becomes
     * {"params":{"id":5}}. The input itself is not changed. If put throws, an empty object is
     * returned.
     */
    protected JSONObject wrapParams(JSONObject jsonObject) {
        JSONObject params = new JSONObject();
        try {
            params.put("params", jsonObject);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

}
