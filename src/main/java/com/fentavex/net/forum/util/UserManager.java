package com.fentavex.net.forum.util;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.fentavex.net.forum.entity.UserDataEntity;

/**
 * The logged-in user: the one UserDataEntity row that a login saves. Without it nobody is
 * logged in.
 */
public class UserManager {

    private static UserManager instance;

    private UserDataEntity user;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public UserDataEntity getUserDataEntity() {
        if (user == null) {
            user = new Select().from(UserDataEntity.class).executeSingle();
        }
        return user;
    }

    public UserDataEntity getUserData() {
        return getUserDataEntity();
    }

    public UserDataEntity getUserInfo() {
        return getUserDataEntity();
    }

    public boolean isLogin() {
        return getUserDataEntity() != null;
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    /**
     * A login while someone is logged in has to be confirmed first.
     */
    public boolean isLoginConfirmRequired() {
        return isLogin();
    }

    /**
     * Forgets the user, in memory and in the database: nobody is logged in afterwards.
     */
    public void clear() {
        user = null;
        new Delete().from(UserDataEntity.class).execute();
        saveToken(null);
    }

    public void clearUserData() {
        clear();
    }

    public void clearUser() {
        clear();
    }

    public void clearCache() {
        clear();
    }

    public void reset() {
        clear();
    }

    public void resetState() {
        clear();
    }

    public int getUid() {
        return isLogin() ? user.getUid() : 0;
    }

    public int getUserId() {
        return getUid();
    }

    /**
     * The database id of the user's row.
     */
    public Long getId() {
        return isLogin() ? user.getId() : null;
    }

    public String getUserName() {
        return isLogin() ? user.getUsername() : "";
    }

    public String getUsername() {
        return getUserName();
    }

    public String getNickname() {
        return isLogin() ? user.getNickname() : "";
    }

    public String getPhone() {
        return isLogin() ? user.getPhone() : "";
    }

    public String getFaceUrl() {
        return isLogin() ? user.getFaceurl() : "";
    }

    public String getAvatar() {
        return getFaceUrl();
    }

    public String getAvatarUrl() {
        return getFaceUrl();
    }

    public String getIconUrl() {
        return getFaceUrl();
    }

    public int getBackgroundIndex() {
        return isLogin() ? user.getCover() : 0;
    }

    public String getGoldLevel() {
        return isLogin() ? user.getU_level_name() : "";
    }

    /**
     * The token the login answer gave, sent with every request of the user.
     */
    public String getToken() {
        return isLogin() ? user.getToken() : "";
    }

    public String getLoginToken() {
        return getToken();
    }

    /**
     * Keeps the chat token that the user overview gives: the password of the chat login, and the
     * token uploads fall back to.
     */
    public void saveToken(String token) {
        PreferenceUtil.getInstance().putString("chat_token", token);
    }

    /**
     * The chat password: the chat token once fetched, before that the login token.
     */
    public String getPassword() {
        return PreferenceUtil.getInstance().getString("chat_token", getToken());
    }

    public String getBackupToken() {
        return getPassword();
    }
}
