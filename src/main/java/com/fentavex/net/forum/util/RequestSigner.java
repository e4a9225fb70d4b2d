/*
 * Produces a request signature by concatenating the JSON text of params, the url, a derived forum
 * key, the timestamp and, in one variant, a suffix. It then takes DigestUtil.md5 of that string
 * and upper-cases the result. Any change to that order changes every signature.
 */
package com.fentavex.net.forum.util;

import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.R;

public class RequestSigner {

    public static String signRequestWithSuffix(String url, JSONObject params, String suffix, long timestamp) {
        String forumKey = getForumKey();
        String source = params.toString() + url + forumKey + timestamp + suffix;
        String md5 = DigestUtil.md5(source);
        return md5.toUpperCase();
    }

    public static String signRequest(String url, JSONObject params, long timestamp) {
        String forumKey = getForumKey();
        String source = params.toString() + url + forumKey + timestamp;
        String md5 = DigestUtil.md5(source);
        return md5.toUpperCase();
    }

    /**
     * The forum key is recomputed on every call by encrypting the forum_key string resource with
     * the upload_key resource through AppUtil.encrypt.
     */
    private static String getForumKey() {
        String forumKey = AppUtil.getString(R.string.forum_key);
        return encryptWithUploadKey(forumKey, "");
    }

    private static String encryptWithUploadKey(String key, String params) {
        String uploadKey = AppUtil.getString(R.string.upload_key);
        return AppUtil.encrypt(key + params, uploadKey);
    }
}
