/*
 * Puts the chat, nearby-people, message-list and group endpoints behind one method each and maps
 * the arguments onto the server's key names, which often differ from the parameter names. The
 * class declares no fields of its own, so each request stands alone, and the generic T only passes
 * through to the callback. String ids go out as JSON strings and int ids as JSON numbers, so the
 * Java type of a parameter decides the type on the wire.
 */
package com.fentavex.net.forum.request;

import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.base.BaseApi;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.ApiUrls;

import java.util.List;

/**
 * Every call builds a new fastjson JSONObject of request fields and hands it to BaseApi. Methods
 * that take cancelTag pass it on through sendRequestWithTag, and the rest use sendRequest. If a
 * put throws, the catch only logs it, and the request is still sent with whatever fields were
 * added before the failure.
 */
public class ChatApi<T> extends BaseApi<T> {
	// 搜索附近的人
	public void searchPeopleNearby(String userLng, String userLat, int gender, int expirelimit, int minVipLevel, int pageIndex, String cancelTag, ApiResultCallback<T> callback) {
		// Coordinates are passed on as the caller's strings, unparsed and not range-checked, so an
		// empty or null value is not caught here.
		JSONObject pm = new JSONObject();
		try {
			pm.put("longitude", userLng);
			pm.put("latitude", userLat);
			pm.put("gender", gender);
			pm.put("expirelimit", expirelimit);
			// minVipLevel goes out under the key "age"; the request carries the key, not the
			// parameter name.
			pm.put("age", minVipLevel);
			// pageIndex is not checked, so 0 or a negative page is sent as given.
			pm.put("page", pageIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// cancelTag goes with this request to sendRequestWithTag, unlike getUserInfo and the group
		// calls, which take no tag.
		sendRequestWithTag(ApiUrls.nearUserList, pm, cancelTag, callback);
	}
	/**
	 * Sets the same six keys as searchPeopleNearby; only the endpoint differs.
	 */
	public void searchPeopleOnline(String userLng, String userLat, int gender, int expirelimit, int minVipLevel, int pageIndex, String cancelTag, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			pm.put("longitude", userLng);
			pm.put("latitude", userLat);
			pm.put("gender", gender);
			pm.put("expirelimit", expirelimit);
			pm.put("age", minVipLevel);
			pm.put("page", pageIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The two method bodies are separate copies, so a key changed in searchPeopleNearby is not
		// changed here.
		sendRequestWithTag(ApiUrls.nearList, pm, cancelTag, callback);
	}

	
	/**
	 * The second string is sent as the "last_id" cursor exactly as held, so an empty value is sent
	 * rather than omitted.
	 */
	public void getChatMessageList(String userLng, String userLat, String cancelTag, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			// The first parameter, though named userLng, is sent under "type", not as a longitude.
			pm.put("type", userLng);
			pm.put("last_id", userLat);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Tagged like the nearby searches, so the caller's cancelTag goes with it.
		sendRequestWithTag(ApiUrls.chatMessageList, pm, cancelTag, callback);
	}
	/**
	 * 个人信息接口
	 */
	public void getUserInfo(String uid, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			// uid is a String, so it goes out as a JSON string, e.g. "42", while the group calls
			// send their int gid as a number, e.g. 42.
			pm.put("uid", uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// This method takes no cancel tag, so it goes through the untagged sendRequest.
		sendRequest(ApiUrls.getUserInfo, pm, callback);
	}
	
	/**
	 * The callback is a raw ApiResultCallback rather than ApiResultCallback<T>, so the compiler
	 * does not tie its result type to the class's T.
	 */
	public void deleteChatMessageList(String type, String offSet, String cancelTag, ApiResultCallback callback) {
		JSONObject pm = new JSONObject();
		try {
			pm.put("type", type);
			// The offset is sent under "off_set" as the caller's string, with no parsing.
			pm.put("off_set", offSet);
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequestWithTag(ApiUrls.chatMessageListDel, pm, cancelTag, callback);
	}

	public void getChatPermissions(String user_id, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			// This call uses the key "user_id", where getUserInfo uses "uid".
			pm.put("user_id", user_id);
		} catch (Exception e) {
			e.printStackTrace();
		}

		sendRequest(ApiUrls.chatPermissions, pm, callback);
	}

	public void getGroupIsForbid(String eid, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			// eid is a String id, so it is sent as a JSON string; getGroupInfo sends the same key.
			pm.put("eid", eid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		sendRequest(ApiUrls.groupIsForbid, pm, callback);
	}

	/**
	 * No fields are set, but an empty object is still passed, so BaseApi never receives a null
	 * parameter map from here.
	 */
	public void getFollowers(ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();

		sendRequest(ApiUrls.followers, pm, callback);
	}

	public void getBadmanRecord(String did, String uid, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			// did goes out as "type" and uid as "badman_id", so the parameter names do not match
			// the keys.
			pm.put("type", did);
			pm.put("badman_id", uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		sendRequest(ApiUrls.badman, pm, callback);
	}
	public void sendMessage(String fromid, String fromnick, String fromicon, String toid, String tonick, String toicon, String message, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			// Prefixing with "" turns every value into a String and a null argument into the text
			// "null", so none of these keys ends up holding null.
			pm.put("fromId", ""+fromid);
			pm.put("fromNick", ""+fromnick);
			pm.put("fromIcon", ""+fromicon);
			// The receiver's id, icon and nick go under the plain keys "uid", "icon" and "nick",
			// and only the sender's keys carry the from prefix.
			pm.put("uid", ""+toid);
			pm.put("icon", ""+toicon);
			pm.put("nick", ""+tonick);
			pm.put("content", ""+message);
		} catch (Exception e) {
			e.printStackTrace();
		}

		sendRequest(ApiUrls.welcome, pm, callback);
	}

	public void deleteLbsInfo(ApiResultCallback<T> callback) {
		// No field is set, so the call carries only the endpoint and an empty parameter object.
		JSONObject pm = new JSONObject();
		sendRequest(ApiUrls.delLbsInfo, pm, callback);
	}

	/**
	 * last_id goes out as a JSON string here, while getJiaoyouMessageList and deleteJiaoyouMessageList send it as a
	 * number, e.g. "20" versus 20.
	 */
	public void getGoldMessageList(String nectPage, String cancelTag, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			pm.put("last_id", nectPage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		sendRequestWithTag(ApiUrls.goldMessageList, pm, cancelTag, callback);
	}

	public void getJiaoyouMessageList(int nectPage, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			// The int is boxed to Integer, so fastjson writes last_id as a JSON number.
			pm.put("last_id", nectPage);
		} catch (Exception e) {
			e.printStackTrace();
		}

		sendRequest(ApiUrls.jiaoyouMessageList, pm, callback);
	}

	public void deleteJiaoyouMessageList(int nectPage, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			pm.put("last_id", nectPage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Same key and type as getJiaoyouMessageList; only the endpoint tells a fetch from a
		// delete.
		sendRequest(ApiUrls.jiaoyouMessageListDel, pm, callback);
	}

	public void getGroupInfo(String eid, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			pm.put("eid", eid);
		} catch (Exception e) {
			e.printStackTrace();
		}

		sendRequest(ApiUrls.groupInfo, pm, callback);
	}

	// 用户是否有权限创建群聊接口
	public void checkGroupCanCreate(ApiResultCallback<T> callback) {
		// Takes no input; as in getFollowers, an empty object is still passed.
		JSONObject pm = new JSONObject();

		sendRequest(ApiUrls.groupCanCreate, pm, callback);
	}

	/**
	 * gid and page are ints, so they serialize as JSON numbers; neither is checked for a lower
	 * bound.
	 */
	public void getGroupUserList(int gid, int page, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			pm.put("gid", gid);
			pm.put("page", page);
		} catch (Exception e) {
			e.printStackTrace();
		}

		sendRequest(ApiUrls.groupUserList, pm, callback);
	}

	/**
	 * The text is sent as given; null or empty is not filtered out.
	 */
	public void searchGroupUser(int gid, String postet, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			pm.put("gid", gid);
			pm.put("text", postet);
		} catch (Exception e) {
			e.printStackTrace();
		}

		sendRequest(ApiUrls.groupSearchUser, pm, callback);
	}

	public void getMyGroups(int page, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			pm.put("page", page);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		sendRequest(ApiUrls.myGroup, pm, callback);
	}

	public void getMyAllGroups(ApiResultCallback<T> callback) {
		// Unlike getMyGroups, no page key is sent.
		JSONObject pm = new JSONObject();

		sendRequest(ApiUrls.myAllGroup, pm, callback);
	}

	// 创建保存群
	public void createGroup(String gname, String pidealurl, String gcontent, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			// gname, pidealurl and gcontent map to the keys name, cover and desc, and no gid is
			// sent, unlike createGroupAgain and editGroupInfo.
			pm.put("name", gname);
			pm.put("cover", pidealurl);
			pm.put("desc", gcontent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		sendRequest(ApiUrls.groupCreate, pm, callback);
	}

	public void getGroupList(int nectPage, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			// Named nectPage but sent under "page", not under "last_id" as in the message lists.
			pm.put("page", nectPage);
		} catch (Exception e) {
			e.printStackTrace();
		}

		sendRequest(ApiUrls.groupList, pm, callback);
	}

	public void getGroupCreateInfo(int gid, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			// gid is an int and so goes out as a JSON number, as in closeGroup and quitGroup.
			pm.put("gid", gid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		sendRequest(ApiUrls.groupCreateInfo, pm, callback);
	}

	public void closeGroup(int gid, int type, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			pm.put("gid", gid);
			// type is sent as a number beside gid, and this method does not check its value.
			pm.put("type", type);
		} catch (Exception e) {
			e.printStackTrace();
		}

		sendRequest(ApiUrls.groupClose, pm, callback);
	}

	public void quitGroup(int gid, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			// Only gid is sent; the request carries no user id naming who leaves.
			pm.put("gid", gid);
		} catch (Exception e) {
			e.printStackTrace();
		}

		sendRequest(ApiUrls.groupQuit, pm, callback);
	}

	/**
	 * Sends the same four keys as editGroupInfo (gid, name, cover, desc); only the endpoint
	 * differs.
	 */
	public void createGroupAgain(int gid, String name, String cover, String gcontent, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			pm.put("gid", gid);
			pm.put("name", name);
			pm.put("cover", cover);
			pm.put("desc", gcontent);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The gid sent with the request is what sets it apart from createGroup, which sends none.
		sendRequest(ApiUrls.groupCreateAgain, pm, callback);
	}

	// 群管理-群资料
	public void editGroupInfo(int gid, String name, String cover, String gcontent, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			pm.put("gid", gid);
			pm.put("name", name);
			pm.put("cover", cover);
			pm.put("desc", gcontent);
		} catch (Exception e) {
			e.printStackTrace();
		}

		sendRequest(ApiUrls.groupModify, pm, callback);
	}

	public void setGroupPrivacy(int gid, int status, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			pm.put("gid", gid);
			// The status argument goes out under the key "type".
			pm.put("type", status);
		} catch (Exception e) {
			e.printStackTrace();
		}

		sendRequest(ApiUrls.groupChangeSearch, pm, callback);
	}

	public void getGroupAtUserList(int gid, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			// Only gid is sent here and in getGroupFollowUserList; only the endpoint tells the two
			// lists apart.
			pm.put("gid", gid);
		} catch (Exception e) {
			e.printStackTrace();
		}

		sendRequest(ApiUrls.groupAtUserList, pm, callback);
	}

	public void getGroupFollowUserList(int gid, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			pm.put("gid", gid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		sendRequest(ApiUrls.groupFollowUserList, pm, callback);
	}

	// 群管理-群公告-发布公告
	public void publishNotice(int gid, String notice, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			pm.put("gid", gid);
			// The notice text is sent as given, whether empty or not.
			pm.put("notice", notice);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		sendRequest(ApiUrls.groupModifyNotice, pm, callback);
	}

	// 群管理-邀请成员
	public void addMembers(int gid, List<Integer> uids, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			pm.put("gid", gid);
			// The list is put whole, so fastjson writes it as a JSON array of numbers, e.g. [3,
			// 7], and an empty list as [].
			pm.put("uids", uids);
		} catch (Exception e) {
			e.printStackTrace();
		}

		sendRequest(ApiUrls.groupInviteUser, pm, callback);
	}

	// 群管理-移除成员
	public void removeMembers(int gid, List<Integer> uids, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			pm.put("gid", gid);
			// Same body as addMembers; only ApiUrls.groupDelUser differs.
			pm.put("uids", uids);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		sendRequest(ApiUrls.groupDelUser, pm, callback);
	}

	public void getGroupNotices(int pageIndex, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			// No gid is sent, only the page, so this request does not limit the notices to one
			// group.
			pm.put("page", pageIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(ApiUrls.groupNotice, pm, callback);
	}

	//入群申请信息
	public void getApplyById(int applyId, ApiResultCallback<T> callback){
		JSONObject pm = new JSONObject();
		try {
			// applyId is an int, sent as a JSON number under "apply_id", the same key handleApply
			// uses.
			pm.put("apply_id", applyId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		sendRequest(ApiUrls.groupApplyInfo, pm, callback);
	}
	public void checkGroupCanAdd(int gid, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			pm.put("gid", gid);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only gid is sent, and the answer comes back through the callback, not as a return value.
		sendRequest(ApiUrls.groupCanAdd, pm, callback);
	}
	public void applyAddGroup(int gid, String reason, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			pm.put("gid", gid);
			// reason goes with gid just as the caller passed it; the method does not trim it or
			// check its length.
			pm.put("reason",reason);
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(ApiUrls.groupApplyAdd, pm, callback);
	}
	// 审核加群申请
	public void handleApply(int applyId, int type, String reason, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			pm.put("apply_id", applyId);
			// reason is sent whatever the type, with no check for null or empty.
			pm.put("reason", reason);
			pm.put("type", type);
		} catch (Exception e) {
			e.printStackTrace();
		}

		sendRequest(ApiUrls.groupApplyVerify, pm, callback);
	}

	// 搜索群接口
	public void searchGroups(String text, int page, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			// The search text is sent as given; as in searchGroupUser, an empty text is not
			// filtered out.
			pm.put("text", text);
			pm.put("page", page);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		sendRequest(ApiUrls.groupSearch, pm, callback);
	}

	public void getGroupInfoForApply(int gid, ApiResultCallback<T> callback) {
		JSONObject pm = new JSONObject();
		try {
			// Takes gid as an int where getGroupInfo takes a String eid, so this sends a JSON
			// number and that one sends a JSON string.
			pm.put("gid", gid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		sendRequest(ApiUrls.groupInfoForApply, pm, callback);
	}
}
