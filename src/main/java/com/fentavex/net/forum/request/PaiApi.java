/*
 * Wraps the topic, post, reply, like and meet/recommendation requests of the forum: each method
 * packs its arguments into a fresh fastjson JSONObject under server key names and hands it, with
 * an ApiUrls endpoint, to the inherited sendRequest or, when a tag is given, sendRequestWithTag.
 * There are no fields and no shared state, so calls are independent and need no order. Results
 * reach the caller only through the ApiResultCallback typed by T. Many Java parameter names differ
 * from the keys they are sent under, so the put calls are the reference for the wire format.
 */
package com.fentavex.net.forum.request;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.base.BaseApi;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.ApiUrls;
import com.fentavex.net.forum.entity.pai.PublishVideoEntity;
import com.fentavex.net.forum.util.StringUtils;

/**
 * T is only passed through to the callbacks; the class never reads or builds a T.
 */
public class PaiApi<T> extends BaseApi<T> {

    /**
     * 全部话题
     *
     * @param callback
     */
    public void listAll(ApiResultCallback<T> callback) {
        // Sends an empty body to tagHotList; paging is left to the endpoint.
        JSONObject param = new JSONObject();
        sendRequest(ApiUrls.tagHotList, param, callback);
    }

    /**
     * 话题搜索
     *
     * @param page
     * @param key
     * @param callback
     */
    public void searchTopics(int page, String key, ApiResultCallback<T> callback) {
        // Same page and keyword keys as searchSides below, but sent to searchTopic, and with the
        // page first in the argument order.
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            params.put("keyword", key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.searchTopic, params, callback);
    }

    /**
     * 获取最新的话题
     *
     * @param page
     * @param callback
     */
    public void listTopics(int page, ApiResultCallback<T> callback) {
        // Only the page number is sent; page is not checked, so zero or negative values are posted
        // as given.
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.newTopics, params, callback);
    }


    /**
     * 对应话题回复列表
     *
     * @param page
     * @param sideId
     * @param callback
     */
    public void getSideRecommendAd(int page, int sideId, ApiResultCallback<T> callback) {
        // page and the side id both go out unchecked.
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            // sideId goes out as "id", to ApiUrls.sideRecommendAd.
            params.put("id", sideId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sideRecommendAd, params, callback);
    }

    /**
     * 关注的话题列表
     *
     * @param topicPage
     * @param lastId
     * @param callback
     */
    public void listFollowing(int topicPage, int lastId, ApiResultCallback<T> callback) {
        // topicPage is sent as care_page, not page, and last_id travels on every call, so the
        // request carries both a page number and a last seen id.
        JSONObject params = new JSONObject();
        try {
            params.put("care_page", topicPage);
            params.put("last_id", lastId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.followSideList, params, callback);
    }

    /**
     * 获取所有粉丝列表
     *
     * @param page
     * @param callback
     */
    public void getTopicsRank(int page, ApiResultCallback<T> callback) {
        // Sends only page to topicsRank.
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.topicsRank, params, callback);
    }

    /**
     * 精华/热门/附近用户列表
     * 1:精华列表  2 热门列表 3附近用户列表
     *
     * @param type
     * @param page
     * @param callback
     */
    public void getHotUserList(int page, int type, String tag, ApiResultCallback<T> callback) {
        // Same page and type keys as listTypedItems, but sent to hotUserList.
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            params.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tag is passed beside the body to sendRequestWithTag and is not itself a key in the
        // JSON.
        sendRequestWithTag(ApiUrls.hotUserList, params, tag, callback);
    }


    /**
     * 帖子详情
     *
     * @param sideId
     * @param callback
     */
    public void getSideNewList(int sideId, ApiResultCallback<T> callback) {
        // The int sideId is sent under the key id.
        JSONObject params = new JSONObject();
        try {
            params.put("id", sideId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sideNewList, params, callback);
    }

    /**
     * 获取推荐的附近的用户
     *
     * @param {Number} uid 用户的uid
     * @param {Number} page  页码
     * @param {Number} latitude 经度
     * @param {Number} longitude  纬度
     */
    public void listNearbySides(int uid, int page, String latitude, String longitude, ApiResultCallback<T> callback) {
        // uid is sent as side_id; latitude and longitude are strings, so their number format is
        // whatever the caller supplies.
        JSONObject params = new JSONObject();
        try {
            params.put("side_id", uid);
            params.put("page", page);
            params.put("latitude", latitude);
            params.put("longitude", longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sidesByPosition, params, callback);
    }

    /**
     * 侧边类型列表
     * type=1精华列表 type=2热门列表
     *
     * @param page
     * @param type
     * @param callback
     */
    public void listTypedItems(int page, int type, ApiResultCallback<T> callback) {
        // Same keys as getHotUserList but without a tag, and aimed at sideHotList.
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            params.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sideHotList, params, callback);
    }

    /**
     * 话题筛选
     */
    public void filterTopics(int currentPage, String topicId, String search, ApiResultCallback<T> callback) {
        // topicId goes out as topic_id and search as topic_name, next to the page number.
        JSONObject params = new JSONObject();
        try {
            params.put("page", currentPage);
            params.put("topic_id", topicId);
            params.put("topic_name", search);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.topicNewList, params, callback);
    }

    /**
     * 话题钟帖子列表
     *
     * @param page  第几页
     * @param tag
     * @param state 状态
     * @param call
     */
    public void listTopicPosts(int page, String tag, int state, ApiResultCallback<T> call) {
        JSONObject param = new JSONObject();
        try {
            param.put("page", page);
            param.put("topic_id", tag);
            // is_android is fixed at 1 on every call, whatever the caller passes.
            param.put("is_android", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.topicHotList, param, call);
    }

    /**
     * 楼中楼列表
     *
     * @param page
     * @param id
     * @param replyId
     * @param call
     */
    public void getSideView(int page, String id, int replyId, ApiResultCallback<T> call) {
        // id is a String here while replyId is an int sent as reply_id.
        JSONObject param = new JSONObject();
        try {
            param.put("page", page);
            param.put("id", id);
            param.put("reply_id", replyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sideView, param, call);
    }


    /**
     * 我的帖子、回复、点赞、他的帖子、回复
     *
     * @param selectPostPage
     * @param callback
     */
    public void getMyTopics(int selectPostPage, ApiResultCallback<T> callback) {
        // selectPostPage is the only value sent, under the key page.
        JSONObject param = new JSONObject();
        try {
            param.put("page", selectPostPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.myTopics, param, callback);
    }

    /**
     * 发表帖子
     *
     * @param content
     * @param longitude   经度
     * @param latitude    纬度
     * @param address     地址
     * @param attaches    图片
     * @param video       视频
     * @param at_uid      @useid
     * @param activity_id 0:随手拍，1：转载
     * @param lat
     * @param lng
     * @param mac
     * @param device
     * @param net
     * @param product_code
     * @param call
     */
    public void publishPost(String content, String longitude, String latitude, String address, JSONArray attaches,
                            PublishVideoEntity video, int[] at_uid, int activity_id,
                            String lat, String lng, String mac, String device, String net, String product_code,
                            ApiResultCallback<T> call) {
        // activity_id is sent as module_from, and at_uid is put as the int array itself.
        JSONObject param = new JSONObject();
        try {
            param.put("content", content);
            param.put("longitude", longitude);
            param.put("latitude", latitude);
            param.put("address", address);
            param.put("attaches", attaches);
            param.put("module_from", activity_id);
            param.put("at_uid", at_uid);
            // A video is attached only when it is non-null and StringUtils.isEmpty reports its URL
            // as non-empty; otherwise the video key is set to null. Example: a PublishVideoEntity
            // whose URL is "" is posted as if no video were given.
            if (video == null || StringUtils.isEmpty(video.getUrl())) {
                param.put("video", null);
            } else {
                param.put("video", video);
            }
            // A second coordinate pair, lat and lng, is sent alongside longitude and latitude;
            // both pairs come straight from the caller.
            param.put("lat", lat);
            param.put("lng", lng);
            param.put("mac", mac);
            param.put("device", device);
            param.put("net", net);
            param.put("product_code", product_code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sideCreate, param, call);
    }


    /**
     * 获取七牛上传token
     *
     * @param {type} bucket图片、视频、语音bucket
     */
    public void fetchUploadToken(String bucket, ApiResultCallback<T> call) {
        // The bucket string is sent as given to uploadTokenUrl.
        JSONObject param = new JSONObject();
        try {
            param.put("bucket", bucket);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.uploadTokenUrl, param, call);
    }

    /**
     * 帖子点赞
     *
     * @param id
     * @param type 1:赞 2:踩
     * @param call
     */
    public void likeSide(String id, int type, ApiResultCallback<T> call) {
        // type is sent under the key position, together with the post id as side_id.
        JSONObject param = new JSONObject();
        try {
            param.put("side_id", id);
            param.put("position", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sideLike, param, call);
    }


    /**
     * 帖子收藏
     *
     * @param id
     * @param call
     */
    public void collectSide(String id, ApiResultCallback<T> call) {
        JSONObject param = new JSONObject();
        try {
            param.put("side_id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sends only side_id, to ApiUrls.sideCollect.
        sendRequest(ApiUrls.sideCollect, param, call);
    }


    /**
     * 话题名称搜索
     *
     * @param id
     * @param topickey
     * @param tag
     * @param callback
     */
    public void getTopicUserList(String id, String topickey, String tag, ApiResultCallback<T> callback) {
        // The topickey argument is written under the page key, and the tag goes to
        // sendRequestWithTag rather than into the body.
        JSONObject params = new JSONObject();
        try {
            params.put("topic_id", id);
            params.put("page", topickey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequestWithTag(ApiUrls.topicUserList, params, tag, callback);
    }

    /**
     * 侧边多人列表
     *
     * @param id
     * @param page
     * @param tag
     * @param callback
     */
    public void getLikeUserList(String id, String page, String tag, ApiResultCallback<T> callback) {
        // page is a String here, unlike the int pages elsewhere in this class, and the tag is
        // again passed outside the JSON.
        JSONObject params = new JSONObject();
        try {
            params.put("side_id", id);
            params.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequestWithTag(ApiUrls.likeUserList, params, tag, callback);
    }


    /**
     * 话题最近列表
     *
     * @param page
     * @param callback
     */
    public void listRecent(int page, ApiResultCallback<T> callback) {
        // Sends page to postTopicList.
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.postTopicList, params, callback);
    }


    /**
     * 话题搜索
     *
     * @param page
     * @param key
     * @param callback
     */
    public void searchSides(String key, int page, ApiResultCallback<T> callback) {
        // Sends the same keys as searchTopics, but to postSearchTopic.
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            params.put("keyword", key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.postSearchTopic, params, callback);
    }

    /**
     * 删除帖子
     *
     * @param id
     * @param callback
     */
    public void deleteSide(int id, ApiResultCallback<T> callback) {
        // side_id is an int here, whereas likeSide and collectSide pass it as a String.
        JSONObject params = new JSONObject();
        try {
            params.put("side_id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This call goes to ApiUrls.sideDelete with side_id only.
        sendRequest(ApiUrls.sideDelete, params, callback);
    }


    /**
     * 话题关注与取关
     *
     * @param id
     * @param callback
     */
    public void followTopic(String id, ApiResultCallback<T> callback) {
        // The body carries only topic_id and no follow or unfollow flag.
        JSONObject params = new JSONObject();
        try {
            params.put("topic_id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.followTopic, params, callback);
    }

    /**
     * 开启评论
     *
     * @param id
     * @param view_id
     * @param textview_content
     * @param activity_id
     * @param lat
     * @param lng
     * @param mac
     * @param device
     * @param net
     * @param product_code
     * @param atuid
     * @param call
     */
    public void postReply(int id, int view_id, String textview_content, int activity_id,
                          String lat, String lng, String mac, String device, String net, String product_code,
                          int[] atuid, ApiResultCallback<T> call) {
        // id becomes side_id, view_id becomes reply_id and activity_id becomes position; the
        // device fields match those of publishPost.
        JSONObject param = new JSONObject();
        try {
            param.put("side_id", id);
            param.put("reply_id", view_id);
            param.put("content", textview_content);
            param.put("position", activity_id);
            param.put("lat", lat);
            param.put("lng", lng);
            param.put("mac", mac);
            param.put("device", device);
            param.put("net", net);
            param.put("product_code", product_code);
            param.put("at_uid", atuid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sideReplySecond, param, call);
    }


    /**
     * 删除评论
     *
     * @param id
     * @param call
     */
    public void deleteSideReply(int id, ApiResultCallback<T> call) {
        JSONObject param = new JSONObject();
        try {
            param.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sends the id to ApiUrls.sideDeleteReplySecond.
        sendRequest(ApiUrls.sideDeleteReplySecond, param, call);
    }

    /**
     * 获取推荐的附近的用户
     *
     * @param page
     * @param gender
     * @param is_recommend
     * @param lastUpdatedAt
     * @param callback
     */
    public void listRecommendUsers(int page, int gender, int is_recommend, long lastUpdatedAt, ApiResultCallback<T> callback) {
        // Goes to meetList with gender; listRecommendUpdates below uses the same endpoint without
        // gender.
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            params.put("gender", gender);
            params.put("is_recommend", is_recommend);
            // lastUpdatedAt is a long, so it is put as a Long value rather than an int.
            params.put("last_updated_at", lastUpdatedAt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.meetList, params, callback);
    }

    /**
     * 根据坐标获取周围的用户
     *
     * @param page
     * @param is_recommend
     * @param lastUpdatedAt
     * @param callback
     */
    public void listRecommendUpdates(int page, int is_recommend, long lastUpdatedAt, ApiResultCallback<T> callback) {
        // Same endpoint as listRecommendUsers, but the gender key is absent from this body.
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            params.put("is_recommend", is_recommend);
            params.put("last_updated_at", lastUpdatedAt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.meetList, params, callback);
    }

    /**
     * 获取混合列表接口
     *
     * @param {function} callback
     */
    public void getMeetRecommendAd(ApiResultCallback<T> callback) {
        // Empty body; the endpoint alone selects the content.
        JSONObject params = new JSONObject();
        sendRequest(ApiUrls.meetRecommendAd, params, callback);
    }


    /**
     * 根据uid获取个人信息
     *
     * @param uid
     * @param callback
     */
    public void getHiList(int uid, ApiResultCallback<T> callback) {
        // Sends uid to hiList.
        JSONObject params = new JSONObject();
        try {
            params.put("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.hiList, params, callback);
    }


    /**
     * 打招呼
     *
     * @param uidTo        被打招呼人
     * @param notifytextId 招呼ID
     * @param call
     */
    public void sayHi(int uidTo, int notifytextId, ApiResultCallback<T> call) {
        // uidTo is sent as uid, together with notifytext_id.
        JSONObject param = new JSONObject();
        try {
            param.put("uid", uidTo);
            param.put("notifytext_id", notifytextId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sayHi, param, call);
    }

    /**
     * 上报位置
     *
     * @param longitude
     * @param latitude
     * @param callback
     */
    public void reportLocation(String longitude, String latitude, ApiResultCallback<T> callback) {
        // The coordinates go to meetNotice as strings under longitude and latitude.
        JSONObject params = new JSONObject();
        try {
            params.put("longitude", longitude);
            params.put("latitude", latitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.meetNotice, params, callback);
    }

    /**
     * 传id获取用户的信息
     *
     * @param page
     * @param uid
     * @param callback
     */
    public void listUsersAfter(int page, int uid, ApiResultCallback<T> callback) {
        // uid is sent as last_user_id to meetView; listUsers below sends only page, and to
        // meetViewAgain instead.
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            params.put("last_user_id", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.meetView, params, callback);
    }

    /**
     * Sends only page, to meetViewAgain.
     */
    public void listUsers(int page, ApiResultCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.meetViewAgain, params, callback);
    }


    /**
     * 喜欢和不喜欢
     *
     * @param uid
     * @param type
     * @param times
     * @param position
     * @param callback
     */
    public void chooseMeet(int uid, int type, int times, int position, ApiResultCallback<T> callback) {
        // uid is sent as user_id, together with type, times and position, all unchecked ints.
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", uid);
            params.put("type", type);
            params.put("times", times);
            params.put("position", position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.meetChoice, params, callback);
    }

    /**
     * 获取文章详情
     *
     * @param type
     * @param page
     * @param cursor
     * @param callback
     */
    public void getSideIndex(int type, int page, int cursor, ApiResultCallback<T> callback) {
        // type, page and cursor are all sent on each call to sideIndex.
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("page", page);
            params.put("cursor", cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sideIndex, params, callback);
    }
}
