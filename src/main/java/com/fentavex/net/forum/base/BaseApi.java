/*
 * Builds and posts the app's signed API requests. wrapParams nests the caller's JSON body under
 * "params", and a random nonce and a millisecond timestamp are created. RequestSigner signs the
 * wrapped body with the nonce and timestamp, and also with the user id when someone is logged in.
 * The form sent through HttpManager carries the nonce, signature, timestamp, the wrapped body as
 * "data", and app, device, network and screen fields, plus user_id and login_token for a logged-in
 * user. sendRequestWithTag sends the same form with a tag, and sendRequestWithParams posts fields
 * given by the caller, unsigned.
 */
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
 * timestamp, and posts it with device and user fields through HttpManager.
 */
public abstract class BaseApi<T> {

    private static OkHttpClient httpClient = null;

    /**
     * Every construction replaces the shared static client with a new one from HttpManager. That
     * client gets 15-second connect, write and read timeouts and retries on connection failure.
     */
    public BaseApi() {
        if (httpClient == null) {
            httpClient = HttpManager.createHttpClient();
        }
        httpClient = HttpManager.createHttpClient();
        httpClient.setConnectTimeout(15, TimeUnit.SECONDS);
        httpClient.setWriteTimeout(15, TimeUnit.SECONDS);
        httpClient.setReadTimeout(15, TimeUnit.SECONDS);
        httpClient.setRetryOnConnectionFailure(true);
    }

    /**
     * 发送请求
     */
    protected void sendRequest(String url, JSONObject jsonObject, ApiResultCallback<T> callback) {
        // A random UUID with its four dashes removed leaves 32 hex characters, new for every
        // request.
        String nonce = UUID.randomUUID().toString().replaceAll("-", "");
        long timeStamp = System.currentTimeMillis();
        // Wrapped before signing, so the signature and the "data" field cover the same {"params":
        // ...} object.
        jsonObject = wrapParams(jsonObject);

        HttpManager.Param screenHeightParams;
        // Only URLs containing the start-ad path use the real screen height, and only when it is
        // positive; a real height of 0, for example, falls back to AppConstants.screenHeight.
        if (url.contains(ApiUrls.startAd)) {//需要获取实际屏幕的高度
            int height = MyApplication.getInstance().getScreenRealHeight();
            screenHeightParams = new HttpManager.Param("screen_height",
                    height > 0 ? height + "" : AppConstants.screenHeight + "");
        } else {
            screenHeightParams = new HttpManager.Param("screen_height", AppConstants.screenHeight + "");
        }

        // Logged-in requests add user_id and login_token and pass the user id to the signer as an
        // extra input. Guest requests are signed from the nonce, wrapped body and timestamp only.
        // Values joined with + "" turn a null into the text "null".
        if (UserManager.getInstance().isLogin()) {
            HttpManager.post(url, new HttpManager.Param[]{new HttpManager.Param("user_id", UserManager.getInstance().getUserId() + ""),
                            new HttpManager.Param("login_token", UserManager.getInstance().getLoginToken() + ""),
                            new HttpManager.Param("nonce", nonce),
                            new HttpManager.Param("codeSign",
                                    RequestSigner.signRequestWithSuffix(nonce, jsonObject,
                                            UserManager.getInstance().getUserId() + "",
                                            timeStamp)),
                            new HttpManager.Param("timestamp", timeStamp + ""),
                            new HttpManager.Param("data", jsonObject.toString()),
                            new HttpManager.Param("version", AppConstants.versionName + ""),
                            new HttpManager.Param("product_version", "331"),
                            new HttpManager.Param("platform", DeviceUtil.getPlatformName()),
                            new HttpManager.Param("network", MyApplication.getNetworkType() + ""),
                            new HttpManager.Param("device", MyApplication.getAndroidId() + ""),
                            new HttpManager.Param("screen_width", AppConstants.screenWidth + ""),
                            screenHeightParams,
                            new HttpManager.Param("system", "2"),
                            new HttpManager.Param("system_version", Build.VERSION.SDK_INT + "")
                    },
                    callback);
        } else {
            HttpManager.post(url, new HttpManager.Param[]{new HttpManager.Param("nonce", nonce),
                            new HttpManager.Param("codeSign", RequestSigner.signRequest(nonce, jsonObject, timeStamp)),
                            new HttpManager.Param("timestamp", timeStamp + ""),
                            new HttpManager.Param("data", jsonObject.toString()),
                            new HttpManager.Param("version", AppConstants.versionName + ""),
                            new HttpManager.Param("product_version", "331"),
                            new HttpManager.Param("platform", DeviceUtil.getPlatformName()),
                            new HttpManager.Param("network", MyApplication.getNetworkType() + ""),
                            new HttpManager.Param("device", MyApplication.getAndroidId() + ""),
                            new HttpManager.Param("screen_width", AppConstants.screenWidth + ""),
                            screenHeightParams,
                            new HttpManager.Param("system", "2"),
                            new HttpManager.Param("system_version", Build.VERSION.SDK_INT + ""),
                    },
                    callback);
        }
    }

    /**
     * 发送带tag的请求
     */
    protected void sendRequestWithTag(String url, JSONObject jsonObject, String tag, ApiResultCallback<T> callback) {
        // Sends the same fields and signature as sendRequest, but logs the URL first and passes
        // the tag to postWithTag along with the callback.
        LogUtil.logDebug("BaseApi", url);
        String nonce = UUID.randomUUID().toString().replaceAll("-", "");
        jsonObject = wrapParams(jsonObject);
        long timeStamp = System.currentTimeMillis();

        HttpManager.Param screenHeightParams;
        if (url.contains(ApiUrls.startAd)) {//需要获取实际屏幕的高度
            int height = MyApplication.getInstance().getScreenRealHeight();
            screenHeightParams = new HttpManager.Param("screen_height",
                    height > 0 ? height + "" : AppConstants.screenHeight + "");
        } else {
            screenHeightParams = new HttpManager.Param("screen_height", AppConstants.screenHeight + "");
        }

        if (UserManager.getInstance().isLogin()) {
            HttpManager.postWithTag(url, new HttpManager.Param[]{new HttpManager.Param("user_id", UserManager.getInstance().getUserId() + ""),
                            new HttpManager.Param("login_token", UserManager.getInstance().getLoginToken() + ""),
                            new HttpManager.Param("nonce", nonce),
                            new HttpManager.Param("timestamp", timeStamp + ""),
                            new HttpManager.Param("codeSign",
                                    RequestSigner.signRequestWithSuffix(nonce, jsonObject,
                                            UserManager.getInstance().getUserId() + "",
                                            timeStamp)),
                            new HttpManager.Param("data", jsonObject.toString()),
                            new HttpManager.Param("version", AppConstants.versionName + ""),
                            new HttpManager.Param("product_version", "331"),
                            new HttpManager.Param("platform", DeviceUtil.getPlatformName()),
                            new HttpManager.Param("network", MyApplication.getNetworkType() + ""),
                            new HttpManager.Param("device", MyApplication.getAndroidId() + ""),
                            new HttpManager.Param("screen_width", AppConstants.screenWidth + ""),
                            screenHeightParams,
                            new HttpManager.Param("system", "2"),
                            new HttpManager.Param("system_version", Build.VERSION.SDK_INT + "")
                    },
                    callback, tag);
        } else {
            HttpManager.postWithTag(url, new HttpManager.Param[]{new HttpManager.Param("nonce", nonce),
                            new HttpManager.Param("codeSign", RequestSigner.signRequest(nonce, jsonObject, timeStamp)),
                            new HttpManager.Param("timestamp", timeStamp + ""),
                            new HttpManager.Param("data", jsonObject.toString()),
                            new HttpManager.Param("version", AppConstants.versionName + ""),
                            new HttpManager.Param("product_version", "331"),
                            new HttpManager.Param("platform", DeviceUtil.getPlatformName()),
                            new HttpManager.Param("network", MyApplication.getNetworkType() + ""),
                            new HttpManager.Param("device", MyApplication.getAndroidId() + ""),
                            new HttpManager.Param("screen_width", AppConstants.screenWidth + ""),
                            screenHeightParams,
                            new HttpManager.Param("system", "2"),
                            new HttpManager.Param("system_version", Build.VERSION.SDK_INT + ""),
                    },
                    callback, tag);
        }
    }

    protected void sendRequestWithParams(String url, String userID, String loginToken, String idDeviceID,
                                         String imeiDeviceID, String screenWidth, String screenHeight, String network,
                                         String version, String tag, ApiResultCallback<T> callback) {
        // Posts only the given strings, each under the field name beside it in the array, and
        // passes the tag on. The form has no nonce, signature, timestamp or data field.
        HttpManager.postWithTag(url, new HttpManager.Param[]{new HttpManager.Param("user_id", userID + ""),
                        new HttpManager.Param("login_token", loginToken + ""),
                        new HttpManager.Param("device", idDeviceID + ""), new HttpManager.Param("system", imeiDeviceID + ""),
                        new HttpManager.Param("screen_width", screenWidth + ""), new HttpManager.Param("useragent", screenHeight + ""),
                        new HttpManager.Param("network", network + ""), new HttpManager.Param("product_version", version + ""),}
                , callback, tag);
    }


    /**
     * Returns a new object that holds the input under "params"; for example, {"a":1} becomes
     * {"params":{"a":1}}. If put throws, the empty wrapper is returned.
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
