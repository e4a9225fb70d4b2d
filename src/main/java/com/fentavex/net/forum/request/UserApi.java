/*
 * Builds the request bodies for the forum's user, profile, privacy, gift and envelope calls, and
 * hands each one to the BaseApi send methods along with an ApiUrls endpoint and the caller's
 * callback. Every method follows the same path: it creates a new fastjson JSONObject, fills in
 * keys from its arguments inside a try block that only prints any exception, and then sends the
 * body whether or not the puts succeeded. No state is kept between calls, and each body is built
 * and sent within one method call, so the methods can be called in any order. Only getAlertSetList
 * and setIgnore use sendRequestWithTag; every other method uses sendRequest.
 */
package com.fentavex.net.forum.request;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.base.BaseApi;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.ApiUrls;
import com.fentavex.net.forum.entity.my.EditInfoEntity;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.StringUtils;

import java.util.List;

/**
 * T is never built or read here; it is only passed through as the callback's result type to
 * BaseApi.
 */
public class UserApi<T> extends BaseApi<T> {

    /**
     * The follow int is sent unchanged, so the server decides what each value means; follower_id
     * goes out as a JSON string here, but as a number in setFollowAlias.
     */
    public void followUser(String follower_id, int follow, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("follower_id", follower_id);
            json.put("follow", follow);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.follow, json, callback);
    }

    /**
     * The tpid argument goes out under the key "type", not under its own name.
     */
    public void getFriends(int tpid, int page, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("type", tpid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.friends, json, callback);
    }

    /**
     * getMyThreads and getMyReplyThreads call the same myThreads endpoint and differ only in tabid, 0 or 1.
     */
    public void getMyThreads(int page, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("tabid", 0);
            json.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.myThreads, json, callback);
    }

    /**
     * The body here differs from getMyThreads only in tabid; for page 2 it sends
     * {"tabid":1,"page":2}.
     */
    public void getMyReplyThreads(int page, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("tabid", 1);
            json.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.myThreads, json, callback);
    }

    public void getMessageList(int offset, String messageSeqId, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("offset", messageSeqId);
            json.put("type", offset);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.messageList, json, callback);
    }

    public void deleteMessage(int id, String messageSeqId, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", messageSeqId);
            json.put("type", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.deleteMessage, json, callback);
    }

    /**
     * The String page is added as-is, so callers must format the page number themselves.
     */
    public void getMySideReplies(String page, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.mySideReplies, json, callback);
    }

    /**
     * page is a String in this method, as in getMySideReplies, so it goes out as a JSON string, unlike the
     * int page in the other list calls.
     */
    public void getMySides(String page, String poUid, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            // When StringUtils.isEmpty reports poUid as empty, the po_uid key is left out of the
            // body rather than sent blank, so the request then carries only the page.
            if (!StringUtils.isEmpty(poUid)) json.put("po_uid", poUid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.mySides, json, callback);
    }

    /**
     * The two long ids go out as JSON numbers, while uid, page and lastShowTime go out as strings
     * exactly as given.
     */
    public void getPageAfter(String uid, String page, long lastPostId, long lastAlbumId, String lastShowTime, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("page", page);
            json.put("last_post_id", lastPostId);
            json.put("last_side_id", lastAlbumId);
            json.put("last_year", lastShowTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.userList, json, callback);
    }

    /**
     * Here uid is a String, so the body carries it as a JSON string; judgeProfile takes an int uid
     * and sends a JSON number under the same key.
     */
    public void getUser(String uid, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.userProfile, json, callback);
    }

    /**
     * The order value picks exactly one key: 1 is phone, 2 is gender, 3 is sign, 4 is birthday and
     * 5 is nickname. For example, order 3 with value "hello" sends {"sign":"hello"}. Any other
     * order matches no branch, so an empty object is still sent to userEdit.
     */
    public void updateProfileField(int order, String value, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            if (3 == order) {
                json.put("sign", value);
            } else if (2 == order) {
                json.put("gender", value);
            } else if (1 == order) {
                json.put("phone", value);
            } else if (4 == order) {
                json.put("birthday", value);
            } else if (5 == order) {
                json.put("nickname", value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.userEdit, json, callback);
    }

    public void selectCover(String uid, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.selectCover, json, callback);
    }

    /**
     * Only the int page is sent, so the body is a single-key object such as {"page":1}.
     */
    public void getBadmanList(int page, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.badmanList, json, callback);
    }

    /**
     * Both values are sent as strings under uid and username, with no check for null or empty
     * input.
     */
    public void getGoldLevel(String myUid, String userName, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", myUid);
            json.put("username", userName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.goldLevel, json, callback);
    }

    public void judgeProfile(int uid, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.profileJudge, json, callback);
    }

    /**
     * The body stays empty; uid does not go into the JSON and is only passed as the tag argument
     * of sendRequestWithTag.
     */
    public void getAlertSetList(String uid, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        sendRequestWithTag(ApiUrls.alertSetList, json, uid, callback);
    }

    /**
     * The tag is not put in the body; it goes through sendRequestWithTag, the same send method
     * getAlertSetList uses.
     */
    public void setIgnore(int classPosition, int subclassPosition, String tag, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("item", classPosition);
            json.put("is_ignore", subclassPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequestWithTag(ApiUrls.alertSetChange, json, tag, callback);
    }

    public void setRewardText(String text, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("text", text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.setRewardText, json, callback);
    }

    /**
     * The avatar is given by URL, so only the link string goes out under remote_avatar, next to
     * the uploadtype number.
     */
    public void uploadAvatar(int uploadtype, String url, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("uploadtype", uploadtype);
            json.put("remote_avatar", url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.remoteAvatar, json, callback);
    }

    public void getJiaoyouInfo(int userId, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.jiaoyouInfo, json, callback);
    }

    /**
     * Unlike most list calls here, this one has no page number; the caller passes last_id together
     * with the uid.
     */
    public void getGallery(int uid, int last_id, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("last_id", last_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.gallery, json, callback);
    }

    /**
     * Takes no parameters, but an empty JSON object is still sent as the body. getPrivacyList,
     * getDefaultAvatar, getContacts, getGiftConvertIndex, registerEasemob and getUserCenter do the same.
     */
    public void getTagList(ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        sendRequest(ApiUrls.tagList, json, callback);
    }

    /**
     * ids is a single String under tags_id, so a caller with several tags must join them into one
     * string before calling.
     */
    public void setTags(String ids, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("tags_id", ids);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.setTag, json, callback);
    }

    /**
     * The same single-key body shape as setChatPermissions; only the endpoint tells the two
     * settings apart.
     */
    public void setMeetPrivacyStatus(int val, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("val", val);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.meetPrivacyStatus, json, callback);
    }

    public void setChatPermissions(int val, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("val", val);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.chatPermissionsSet, json, callback);
    }

    public void getPrivacyList(ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        sendRequest(ApiUrls.privacyList, json, callback);
    }

    /**
     * typeId picks which home page setting to change and value is its new value, sent as
     * {"type":typeId,"val":value}.
     */
    public void setHomePagePrivacy(int typeId, int value, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", typeId);
            json.put("val", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.homePagePrivacySet, json, callback);
    }

    /**
     * The int uid is sent under user_id, the same key getJiaoyouInfo uses.
     */
    public void getIsJoinMeet(int uid, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.isJoinMeet, json, callback);
    }

    /**
     * The body is built from hostEditEntity getters in the order below. If hostEditEntity or its
     * photo list is null, the exception is caught and printed, and the body is sent with only the
     * keys put before that point.
     */
    public void saveProfile(boolean hasDeclaration, boolean hasAudio, EditInfoEntity hostEditEntity, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("photo_del_ids", hostEditEntity.getPhoto_del_ids());
            json.put("sync_avatar", hostEditEntity.getSync_avatar());
            // An empty photo list leaves the photos key out entirely; a non-empty one is copied
            // item by item into a new JSONArray, so the entity's own list is not placed in the
            // body.
            if (hostEditEntity.getPhotos().size() > 0) {
                JSONArray photos = new JSONArray();
                for (int i = 0; i < hostEditEntity.getPhotos().size(); i++) {
                    photos.add(hostEditEntity.getPhotos().get(i));
                }
                json.put("photos", photos);
                // The serialized photo array is logged before the remaining fields are added.
                LogUtil.logFormatted("photos>>>>>>>>" + photos.toJSONString());
            }
            // The two flags only decide whether audio and declaration are included; every field
            // from gender through privacy_status is always put, even when its getter returns null.
            if (hasAudio) json.put("audio", hostEditEntity.getAudio());
            if (hasDeclaration) json.put("declaration", hostEditEntity.getDeclaration());
            json.put("gender", hostEditEntity.getGender());
            json.put("birthday", hostEditEntity.getBirthday());
            json.put("height", hostEditEntity.getHeight());
            json.put("weight", hostEditEntity.getWeight());
            json.put("education", hostEditEntity.getEducation());
            json.put("job", hostEditEntity.getJob());
            json.put("income", hostEditEntity.getIncome());
            json.put("want_gender", hostEditEntity.getWant_gender());
            json.put("house", hostEditEntity.getHouse());
            json.put("car", hostEditEntity.getCar());
            json.put("marital_status", hostEditEntity.getMarital_status());
            json.put("privacy_status", hostEditEntity.getPrivacy_status());
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.meetEdit, json, callback);
    }

    public void getDefaultAvatar(ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        sendRequest(ApiUrls.defaultAvatar, json, callback);
    }

    public void getContacts(ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        sendRequest(ApiUrls.contacts, json, callback);
    }

    /**
     * Reuses the follower_id key from followUser, but here as an int, paired with the alias under
     * show_name.
     */
    public void setFollowAlias(int uid, String aliasName, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("follower_id", uid);
            json.put("show_name", aliasName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.memo, json, callback);
    }

    /**
     * Paged by an int page number, so the body has the same shape as getReceivedGifts and
     * getSentGifts.
     */
    public void getUserEnvelope(int page, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.userEnvelope, json, callback);
    }

    public void openEnvelope(int id, String date, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("user_envelope_id", id);
            json.put("code", date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.envelopeConfirmReceive, json, callback);
    }

    public void sendEnvelope(int userId, int id, String wishes, String date, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // user_envelope_id is only sent when positive
            if (userId > 0) json.put("user_envelope_id", userId);
            json.put("envelop_id", id);
            json.put("source", wishes);
            json.put("scheme", date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.envelopeConsume, json, callback);
    }

    /**
     * All three ints are sent as JSON numbers, with type first, then uid and page.
     */
    public void getUserHotList(int type, int uid, int page, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("uid", uid);
            json.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.userHotList, json, callback);
    }

    /**
     * The same three-field layout as getUserHotList, except that the second id goes under
     * target_id.
     */
    public void getSideGiftList(int type, int targetId, int page, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("target_id", targetId);
            json.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sideGiftList, json, callback);
    }

    /**
     * getReceivedGifts and getSentGifts build identical bodies; only the endpoint chosen decides
     * whether received or sent gifts are listed.
     */
    public void getReceivedGifts(int page, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.mygiftReceive, json, callback);
    }

    public void getSentGifts(int page, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.mygiftSend, json, callback);
    }

    public void getGiftConvertIndex(ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        sendRequest(ApiUrls.giftConvertIndex, json, callback);
    }

    /**
     * The int giftType is the only field and goes out under the key type.
     */
    public void convertGift(int giftType, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", giftType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.giftConvert, json, callback);
    }

    /**
     * typeId goes under type, as in convertGift, and is paired here with a page number for the
     * list.
     */
    public void getGiftConvertList(int typeId, int page, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", typeId);
            json.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.giftconvertList, json, callback);
    }

    public void registerEasemob(ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        sendRequest(ApiUrls.registerEasemob, json, callback);
    }

    /**
     * The List is put directly into the JSONObject, so fastjson writes it as a JSON array of
     * strings when the body is serialized; the type argument goes under is_radio.
     */
    public void notifyUsers(List<String> users, int type, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("user_ids", users);
            json.put("is_radio", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.chatPrivacyCheck, json, callback);
    }

    public void getUserCenter(ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        sendRequest(ApiUrls.userCenter, json, callback);
    }
}
