package com.fentavex.net.forum.activity.Forum;

import com.fentavex.net.forum.apiserver.ForumApiServer;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.entity.UsersEntity;
import com.fentavex.net.forum.request.AccountApi;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.util.UserManager;

/**
 * Members of the stand-in forum for the tests: registered with the code the server sends, and logged in.
 */
final class Members {

    private Members() {
    }

    /**
     * Registers the user name on the phone number (password "abc123") and keeps the login as the app's current one.
     */
    static UserDataEntity join(String name, String phone) throws Exception {
        ForumApiServer server = ApiAnswer.server();
        UserManager.getInstance().clear();
        ApiAnswer<SimpleReplyEntity> sent = new ApiAnswer<SimpleReplyEntity>() {};
        new AccountApi<SimpleReplyEntity>().sendSmsCode(0, phone, "", sent);
        sent.await();
        ApiAnswer<SimpleReplyEntity> checked = new ApiAnswer<SimpleReplyEntity>() {};
        new AccountApi<SimpleReplyEntity>().registerByPhone(phone, server.sentCode(phone), null, checked);
        checked.await();
        ApiAnswer<UsersEntity> user = new ApiAnswer<UsersEntity>() {};
        new AccountApi<UsersEntity>().registerFull(0, "", "", name, "abc123", phone, 1, "", "", user);
        UserDataEntity member = user.await().getData();
        member.save();
        return member;
    }
}
