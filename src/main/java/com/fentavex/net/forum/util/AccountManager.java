/*
 * Keeps a local table of accounts that have signed in on this device, one UserLoginEntity row per
 * uid, and uses it to switch between them. The record methods build a row for one of four login
 * types (0 auto, 1 password, 2 SMS, 3 third-party) and upsert it by uid. performLogin later reads
 * a row back and replays the matching login, and markLoggedOut stamps the logout time that
 * isLogoutExpired checks. The switch paths call logout to tear down the current session before
 * onLoginSuccess installs the new user. The isAccountLimitReached checks cap the table at 300
 * rows, but only for accounts not yet stored.
 */
package com.fentavex.net.forum.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.hyphenate.EMCallBack;
import com.fentavex.net.forum.AppState;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.login.LoginSmsActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.entity.UsersEntity;
import com.fentavex.net.forum.entity.login.UserLoginEntity;
import com.fentavex.net.forum.entity.login.UserStatusEntity;
import com.fentavex.net.forum.event.AccountChangedEvent;
import com.fentavex.net.forum.event.CountHolder;
import com.fentavex.net.forum.event.LoginStateChangedEvent;
import com.fentavex.net.forum.event.LogoutEvent;
import com.fentavex.net.forum.event.LogoutIconEvent;
import com.fentavex.net.forum.event.LoginEvent;
import com.fentavex.net.forum.js.CookieUtil;
import com.fentavex.net.forum.js.system.SystemCookieUtil;
import com.fentavex.net.forum.request.AccountApi;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.fentavex.net.forum.wedgit.dialog.DialogBuilder;
import com.umeng.message.UTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own; everything lives in the login table and in the shared UserManager,
 * SettingManager and MyApplication singletons.
 */
public class AccountManager {
    /**
     * Records a type 0 login and clears the wrong flag. When a row for this uid already exists,
     * saveLoginRecord keeps its stored password, because type 0 falls to that method's default
     * branch.
     */
    public static void recordAutoLogin(UserDataEntity userDataEntity) {
        UserLoginEntity loginEntity = new UserLoginEntity();
        loginEntity.setLoginType(0);
        loginEntity.setUserName(userDataEntity.getUsername());
        loginEntity.setLoginTime(System.currentTimeMillis());
        loginEntity.setPhone(userDataEntity.getPhone());
        loginEntity.setAvatar(userDataEntity.getFaceurl());
        loginEntity.setUid(userDataEntity.getUid());
        loginEntity.setWrong(false);
        saveLoginRecord(loginEntity);
    }

    /**
     * Records a type 1 login together with the password used, so loginWithPassword can send it
     * again later. Clearing the wrong flag only affects a new row, since saveLoginRecord does not
     * copy that flag onto an existing one.
     */
    public static void recordPasswordLogin(UserDataEntity data, String password) {
        UserLoginEntity loginEntity = new UserLoginEntity();
        loginEntity.setLoginType(1);
        loginEntity.setUserName(data.getUsername());
        loginEntity.setUserPassword(password);
        loginEntity.setLoginTime(System.currentTimeMillis());
        loginEntity.setPhone(data.getPhone());
        loginEntity.setAvatar(data.getFaceurl());
        loginEntity.setUid(data.getUid());
        loginEntity.setWrong(false);
        saveLoginRecord(loginEntity);
    }

    /**
     * Records a type 2 login. The phone comes from the argument rather than from the user data,
     * and the password is blanked, so a password already stored for this uid is overwritten when
     * the row is updated.
     */
    public static void recordSmsLogin(UserDataEntity data, String phone) {
        //保存数据
        UserLoginEntity loginEntity = new UserLoginEntity();
        loginEntity.setLoginType(2);
        loginEntity.setUserPassword("");
        loginEntity.setUserName(data.getUsername());
        loginEntity.setLoginTime(System.currentTimeMillis());
        loginEntity.setAvatar(data.getFaceurl());
        loginEntity.setPhone(phone);
        loginEntity.setUid(data.getUid());
        saveLoginRecord(loginEntity);
    }

    /**
     * Records a type 3 login with the provider type, openId and unionId that loginWithThirdParty
     * later passes back to loginThird. The password is blanked, as in the SMS path.
     */
    public static void recordThirdPartyLogin(UserDataEntity data, String thirdLoginType, String openId, String unionId) {
        UserLoginEntity loginEntity = new UserLoginEntity();
        loginEntity.setUserName(data.getUsername());
        loginEntity.setLoginTime(System.currentTimeMillis());
        loginEntity.setUserPassword("");
        loginEntity.setLoginType(3);
        loginEntity.setOpenId(openId);
        loginEntity.setUnionId(unionId);
        loginEntity.setThirdLoginType(thirdLoginType);
        loginEntity.setAvatar(data.getFaceurl());
        loginEntity.setPhone(data.getPhone());
        loginEntity.setUid(data.getUid());
        saveLoginRecord(loginEntity);
    }

    /**
     * Upserts by uid: the first matching row is updated in place; otherwise the new row is
     * inserted. Common fields are always copied, while password and third-party ids are copied
     * only for the types that carry them. Example: a uid first saved as type 1 with a password and
     * later saved as type 0 ends up with loginType 0 and a new time, but keeps its password.
     */
    private static void saveLoginRecord(UserLoginEntity newRecord) {
        UserLoginEntity loginEntity = new Select().from(UserLoginEntity.class).where("uid = ?", newRecord.getUid()).executeSingle();
        if (loginEntity != null) {
            loginEntity.setLoginType(newRecord.getLoginType());
            loginEntity.setUserName(newRecord.getUserName());
            loginEntity.setLoginTime(newRecord.getLoginTime());
            loginEntity.setAvatar(newRecord.getAvatar());
            loginEntity.setPhone(newRecord.getPhone());

            // The wrong flag and the logout time are never copied here, so an existing row keeps
            // both values across later logins.
            switch (newRecord.getLoginType()) {
                case 1:
                    loginEntity.setUserPassword(newRecord.getUserPassword());
                    break;
                case 2:
                    loginEntity.setPhone(newRecord.getPhone());
                    loginEntity.setUserPassword(newRecord.getUserPassword());
                    break;
                case 3:
                    loginEntity.setThirdLoginType(newRecord.getThirdLoginType());
                    loginEntity.setOpenId(newRecord.getOpenId());
                    loginEntity.setUnionId(newRecord.getUnionId());
                    loginEntity.setUserPassword(newRecord.getUserPassword());
                    break;
                default:
                    LogUtil.logFormatted("");
                    break;
            }

            loginEntity.save();
        } else {
            newRecord.save();
        }
    }

    /**
     * True only when no row has this username and the table is already full, so a stored account
     * can always log in again, even at the limit. Because of the short-circuit, checkAccountLimit
     * and its dialog run only for unknown usernames.
     */
    public static boolean isAccountLimitReachedForUsername(Context context, String username) {
        UserLoginEntity loginEntity = new Select().from(UserLoginEntity.class)
                .where("username = ?", username).executeSingle();
        return loginEntity == null && checkAccountLimit(context);
    }

    /**
     * Same rule, keyed on openid, unionid and provider type together; all three must match one row
     * for the account to count as already stored.
     */
    public static boolean isAccountLimitReachedForThirdParty(Context context, String openid, String unionid, String type) {
        UserLoginEntity loginEntity = new Select().from(UserLoginEntity.class)
                .where("openid = ?", openid).where("unionid = ?", unionid).
                        where("thirdlogintype = ?", type).executeSingle();
        return loginEntity == null && checkAccountLimit(context);
    }

    /**
     * Same rule, keyed on the phone number alone.
     */
    public static boolean isAccountLimitReachedForPhone(Context context, String phone) {
        UserLoginEntity loginEntity = new Select().from(UserLoginEntity.class) .where("phone = ?", phone).executeSingle();
        return loginEntity == null && checkAccountLimit(context);
    }

    /**
     * Shows a notice dialog and returns true when the table holds 300 or more rows; otherwise it
     * returns false and shows nothing. Example: 299 rows gives false, 300 rows gives true. The
     * context must be able to host a dialog.
     */
    public static boolean checkAccountLimit(Context context) {
        if (isDeviceAccountFull()) {
            final DialogBuilder dialog = DialogBuilder.from(context).setTitle("账号上限提示").
                    setContent("每台设备最多可同时绑定300个账号").
                    setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content)).setConfirmText("").
                    setConfirmColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
            dialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Counts rows through listAllLoginRecords, so a failing query yields an empty list and the
     * limit counts as not reached.
     */
    private static boolean isDeviceAccountFull() {
        List<UserLoginEntity> loginData = listAllLoginRecords();
        return loginData.size() >= 300;
    }

    /**
     * Returns only type 1 rows, newest login first.
     */
    public static List<UserLoginEntity> listPasswordAccounts() {
        return new Select().from(UserLoginEntity.class).where("logintype = ?", 1).orderBy("logintime desc").execute();
    }

    /**
     * Deletes the row for this uid; an unknown uid is a no-op.
     */
    public static void deleteLoginRecord(int uid) {
        UserLoginEntity record = new Select().from(UserLoginEntity.class)
                .where("uid = ?", uid).executeSingle();
        if (record != null) {
            record.delete();
        }
    }

    /**
     * Returns rows newest first. Any query exception is printed, and the empty list created above
     * is returned instead.
     */
    public static List<UserLoginEntity> listAllLoginRecords() {
        List<UserLoginEntity> logins = new ArrayList<>();
        try {
            logins = new Select().from(UserLoginEntity.class).orderBy("logintime desc").execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logins;
    }

    /**
     * Replays a stored login according to its type. Type 0 only opens LoginActivity and never
     * touches the callback. Type 2 calls callback.onStart without a null check, so SMS rows need a
     * non-null callback; types 1 and 3 accept a null one. Unknown types are only logged.
     */
    public static void performLogin(Context context, UserLoginEntity entity, AccountCallback callback) {
        switch (entity.getLoginType()) {
            case 0:
                Intent loginIntent = new Intent(context, LoginActivity.class);
                loginIntent.putExtra("check_login", false);
                context.startActivity(loginIntent);
                break;
            case 1:
                loginWithPassword(context, entity, callback);
                break;
            case 2:
                callback.onStart();
                showPhoneLoginDialog(context, entity.getPhone());
                break;
            case 3:
                loginWithThirdParty(context, entity, callback);
                break;
            default:
                LogUtil.logDefault("不支持的登录类型");
                break;
        }
    }

    /**
     * If the last logout is past the expiry window, or the row is flagged wrong, no request is
     * sent: the callback fails and a dialog offers LoginActivity prefilled with the username.
     * Otherwise the stored name and password go to loginByAccount, and handleResult deals with the
     * reply.
     */
    private static void loginWithPassword(final Context context, final UserLoginEntity loginEntity, final AccountCallback callback) {
        long logoutTime = loginEntity.getLogoutTime();
        if (isLogoutExpired(logoutTime)) {
            if (callback != null) {
                callback.onFailure("");
            }
            final DialogBuilder dialog = DialogBuilder.from(context);
            dialog.setTitle("").
                    setContent("").
                    setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content)).setConfirmText("").
                    setConfirmColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));

            dialog.show();
            // The listener is attached after show(); it only needs to be in place before the user
            // taps confirm.
            dialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    loginIntent.putExtra("username", loginEntity.getUserName());
                    loginIntent.putExtra("check_login", false);
                    context.startActivity(loginIntent);
                }
            });
        } else {
            if (!loginEntity.isWrong()) {
                AccountApi<UsersEntity> api = new AccountApi<>();
                api.loginByAccount(loginEntity.getUserName(), loginEntity.getUserPassword(), new ApiResultCallback<UsersEntity>() {
                    @Override
                    public void onSuccess(UsersEntity usersEntity) {
                        handleResult(usersEntity);
                    }

                    @Override
                    public void onBefore(com.squareup.okhttp.Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(com.squareup.okhttp.Request request, Exception exception, int p2) {
                        super.onError(request, exception, p2);
                        if (callback != null) {
                            callback.onFailure("");
                        }
                    }

                    // Runs the base onSuccess first, then branches on ret. For 0, the current
                    // session is logged out, and on either outcome the password record is saved,
                    // the new user installed and success reported, so a failed logout does not
                    // block the switch. For 2, the in-memory row is marked wrong and the login
                    // screen is offered. 4 fails with no dialog, and any other code passes the
                    // server text to onFailure.
                    public void handleResult(final UsersEntity usersEntity) {
                        super.onSuccess(usersEntity);
                        if (usersEntity.getRet() == 0) {
                            // logout is called here without checking isLogin, unlike the
                            // third-party path, which checks it first.
                            logout(context, new ProgressCallback() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess() {
                                    // The row is rebuilt from the server's user data, so its name,
                                    // phone and avatar follow this reply.
                                    recordPasswordLogin(usersEntity.getData(), loginEntity.getUserPassword());
                                    onLoginSuccess(context, usersEntity);
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }

                                @Override
                                public void onFailure(String message) {
                                    recordPasswordLogin(usersEntity.getData(), loginEntity.getUserPassword());
                                    onLoginSuccess(context, usersEntity);
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }
                            });
                        } else if (usersEntity.getRet() == 2) {//账号密码错误
                            loginEntity.setWrong(true);
                            final DialogBuilder dialog = DialogBuilder.from(context);
                            dialog.setTitle("").
                                    setContent("").
                                    setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content)).setConfirmText("").
                                    setConfirmColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                            dialog.show();
                            dialog.setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    Intent loginIntent = new Intent(context, LoginActivity.class);
                                    loginIntent.putExtra("username", loginEntity.getUserName());
                                    loginIntent.putExtra("check_login", false);
                                    context.startActivity(loginIntent);
                                }
                            });
                            if (callback != null) {
                                callback.onFailure("");
                            }
                        } else if (usersEntity.getRet() == 4) {
                            if (callback != null) {
                                callback.onFailure("");
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure(usersEntity.getText());
                            }
                        }
                    }
                });

            } else {//转到登录页面
                // A row flagged wrong by an earlier ret 2 skips the request, because its stored
                // password was already rejected.
                final DialogBuilder dialog = DialogBuilder.from(context);
                dialog.setTitle("").
                        setContent("").
                        setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content)).setConfirmText("").
                        setConfirmColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                dialog.show();
                dialog.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent loginIntent = new Intent(context, LoginActivity.class);
                        loginIntent.putExtra("username", loginEntity.getUserName());
                        loginIntent.putExtra("check_login", false);
                        context.startActivity(loginIntent);
                    }
                });
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        }
    }


    /**
     * Shows a dialog whose confirm button opens LoginSmsActivity with the stored phone. Nothing is
     * reported back to the performLogin callback from here.
     */
    private static void showPhoneLoginDialog(Context context, final String phone) {
        final DialogBuilder dialog = DialogBuilder.from(context);
        dialog.setTitle("")
                .setContent("")
                .setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content)).setConfirmText("").
                setConfirmColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
        dialog.show();
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent smsIntent = new Intent(context, LoginSmsActivity.class);
                smsIntent.putExtra("phone", phone);
                context.startActivity(smsIntent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Uses the same expiry check as the password path, then replays the stored provider ids
     * through loginThird. The ids are held in finals so the callback records exactly the values
     * that were sent.
     */
    private static void loginWithThirdParty(Context context, final UserLoginEntity loginEntity, final AccountCallback callback) {
        long logoutTime = loginEntity.getLogoutTime();
        if (isLogoutExpired(logoutTime)) {
            if (callback != null) {
                callback.onFailure("");
            }
            final DialogBuilder dialog = DialogBuilder.from(context);
            dialog.setTitle("").
                    setContent("").
                    setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content)).setConfirmText("").
                    setConfirmColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
            dialog.show();
            dialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    loginIntent.putExtra("username", loginEntity.getUserName());
                    loginIntent.putExtra("check_login", false);
                    context.startActivity(loginIntent);
                    dialog.dismiss();
                }
            });
        } else {
            AccountApi<UsersEntity> api = new AccountApi<>();
            final String openId = loginEntity.getOpenId();
            final String thirdLoginType = loginEntity.getThirdLoginType();
            final String unionId = loginEntity.getUnionId();
            api.loginThird(openId, thirdLoginType, unionId, new ApiResultCallback<UsersEntity>() {
                @Override
                public void onSuccess(UsersEntity usersEntity) {
                    handleResult(usersEntity);
                }

                @Override
                public void onError(com.squareup.okhttp.Request request, Exception exception, int p2) {
                    super.onError(request, exception, p2);
                    if (callback != null) {
                        callback.onFailure("");
                    }
                }


                // For ret 0, logs out any current user first and proceeds on either outcome; with
                // no one logged in, it records and installs the user directly. 4 fails with no
                // dialog, 1008 offers the login screen, and any other code shows the server text
                // as a toast and passes it to onFailure.
                public void handleResult(final UsersEntity usersEntity) {
                    super.onSuccess(usersEntity);
                    if (usersEntity.getRet() == 0) {
                        if (UserManager.getInstance().isLogin()) {
                            logout(context, new ProgressCallback() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess() {
                                    recordThirdPartyLogin(usersEntity.getData(), thirdLoginType, openId, unionId);
                                    onLoginSuccess(context, usersEntity);
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }

                                @Override
                                public void onFailure(String message) {
                                    recordThirdPartyLogin(usersEntity.getData(), thirdLoginType, openId, unionId);
                                    onLoginSuccess(context, usersEntity);
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }
                            });
                        } else {
                            recordThirdPartyLogin(usersEntity.getData(), thirdLoginType, openId, unionId);
                            onLoginSuccess(context, usersEntity);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    } else if (usersEntity.getRet() == 4) {
                        if (callback != null) {
                            callback.onFailure("");
                        }
                    } else if (usersEntity.getRet() == 1008) {
                        final DialogBuilder dialog = DialogBuilder.from(context);
                        dialog.setTitle("").
                                setContent("").
                                setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content)).setConfirmText("").
                                setConfirmColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                        dialog.show();
                        dialog.setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent loginIntent = new Intent(context, LoginActivity.class);
                                loginIntent.putExtra("username", loginEntity.getUserName());
                                loginIntent.putExtra("check_login", false);
                                context.startActivity(loginIntent);
                                dialog.dismiss();
                            }
                        });
                        if (callback != null) {
                            callback.onFailure("");
                        }
                    } else {//登陆失败
                        Toast.makeText(context, "" + usersEntity.getText(), Toast.LENGTH_SHORT).show();
                        if (callback != null) {
                            callback.onFailure(usersEntity.getText());
                        }
                    }
                }
            });
        }
    }

    /**
     * Calls onStart synchronously, so the callback must be non-null, then resets the session
     * through AppState. The teardown runs in the EMCallBack success handler: both cookie stores
     * are cleared, the push alias for the current uid is removed, status 0 is sent and the logout
     * time is stamped. Both uid reads happen before UserManager.clear(). Settings, the parent
     * forum list and tags are then reset and four events posted before onSuccess. A reset error
     * calls onFailure instead.
     */
    public static void logout(final Context context, final ProgressCallback callback) {
        callback.onStart();//开始退出登录
        AppState.getInstance().resetSession(true, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                try {
                    CookieUtil.removeCookie(context);
                    SystemCookieUtil.removeCookie(context);
                    try {
                        // A failed alias removal is only logged, and any exception it throws is
                        // swallowed, so the rest of the teardown still runs.
                        MyApplication.getInstance().getmPushAgent().deleteAlias(UserManager.getInstance().getUid() + "", "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean isSuccess, String message) {
                                if (!isSuccess) {
                                    if (message != null) {
                                        Log.e("accountManager", "removeAlias--->" + message);
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {

                    }
                    fetchUserStatus(0);
                    // Reads the uid before UserManager.clear() on the next line.
                    markLoggedOut(UserManager.getInstance().getUid());
                    UserManager.getInstance().clear();
                    SettingManager.getInstance().resetSettings();
                    MyApplication.getInstance().getParentForumsList().clear();
                    // All four events are posted before callback.onSuccess runs.
                    MyApplication.getBus().post(new LogoutEvent());
                    MyApplication.getBus().post(new LoginStateChangedEvent());
                    MyApplication.getBus().post(new AccountChangedEvent());
                    MyApplication.getBus().post(new LogoutIconEvent());
                    MyApplication.mTags.clear();
                    callback.onSuccess();//退出登录成功
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                callback.onFailure("退出登录失败");
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }


    /**
     * Callbacks for logout: onStart runs synchronously inside logout; onSuccess or onFailure
     * follows later from the session-reset callback.
     */
    public interface ProgressCallback {
        void onStart();

        void onSuccess();

        void onFailure(String message);
    }

    /**
     * Stamps the current time as the row's logout time, the value isLogoutExpired later measures
     * from. A uid with no row is a no-op.
     */
    public static void markLoggedOut(int uid) {
        UserLoginEntity loginEntity = new Select().from(UserLoginEntity.class)
                .where("uid = ?", uid).executeSingle();
        if (loginEntity != null) {
            loginEntity.setLogoutTime(System.currentTimeMillis());
            loginEntity.save();
        }
    }

    /**
     * Returns the row for this uid, or null when there is none; the callers above check for null.
     */
    public static UserLoginEntity findLoginRecord(int uid) {
        return new Select().from(UserLoginEntity.class)
                .where("uid = ?", uid).executeSingle();
    }


    /**
     * Converts the milliseconds elapsed since logoutTime with DateUtil.toDays, truncates the
     * result to int and compares it strictly against DateUtil.dayCount(90), so an elapsed count
     * equal to the threshold is not yet expired.
     */
    private static boolean isLogoutExpired(long logoutTime) {
        long diffTime = System.currentTimeMillis() - logoutTime;
        int diffDay = (int) DateUtil.toDays(diffTime);
        return diffDay > DateUtil.dayCount(90);
    }

    /**
     * True when the uid has no stored row or its last logout is past the expiry window.
     */
    public static boolean needsRelogin(int uid) {
        UserLoginEntity loginEntity = findLoginRecord(uid);
        return loginEntity == null || isLogoutExpired(loginEntity.getLogoutTime());
    }

    /**
     * Sends the given status value through updateStatus; the reply only reaches the base callback,
     * and nothing returns to the caller. logout passes 0.
     */
    private static void fetchUserStatus(int status) {
        AccountApi<UserStatusEntity> api = new AccountApi<>();
        api.updateStatus(status, new ApiResultCallback<UserStatusEntity>() {
            @Override
            public void onSuccess(UserStatusEntity status) {
                handleStatus(status);
            }

            public void handleStatus(UserStatusEntity status) {
                super.onSuccess(status);
            }
        });
    }

    /**
     * Clears settings, both cookie stores, the parent forum list and UserManager before saving the
     * new user data, so those caches start empty for the new account. It then posts a LoginEvent
     * carrying the new uid and has_received flag. It does not write the login row; the callers
     * above record it first.
     */
    public static void onLoginSuccess(Context context, UsersEntity usersEntity) {
        SettingManager.getInstance().resetSettings();
        CookieUtil.removeCookie(context);
        SystemCookieUtil.removeCookie(context);
        MyApplication.getInstance().getParentForumsList().clear();
        UserManager.getInstance().clear();
        usersEntity.getData().save();
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.setUid(usersEntity.getData().getUid());
        loginEvent.setHasReceived(usersEntity.getData().getHas_received());
        MyApplication.getBus().post(loginEvent);
    }

    /**
     * When a user is logged in and has a stored row, copies their current avatar into that row and
     * posts a CountHolder whose count field holds the uid.
     */
    public static void refreshCurrentAvatar() {
        if (UserManager.getInstance().isLogin()) {
            UserLoginEntity entity = findLoginRecord(UserManager.getInstance().getUid());
            if (entity != null) {
                entity.setAvatar(UserManager.getInstance().getAvatar());
                entity.save();
                CountHolder countHolder = new CountHolder();
                countHolder.setCount(UserManager.getInstance().getUid());
                MyApplication.getBus().post(countHolder);
            }
        }
    }

    /**
     * Shows a two-button dialog in which both buttons log out behind a spinner. Cancel only closes
     * the spinner, while confirm also opens LoginActivity prefilled with the username. The
     * username is read before logout runs. new Handler() binds to the calling thread's Looper, so
     * this method must be called from a thread that has one.
     */
    public static void showConfirmLoginDialog(Context context, String content) {
        final String username = UserManager.getInstance().getUsername();
        final Handler handler = new Handler();
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("");
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setup(content, "", "");
        dialog.getMessageView().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_content));
        dialog.getCancelButton().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                logout(context, new ProgressCallback() {
                    @Override
                    public void onStart() {
                        progressDialog.show();
                    }

                    @Override
                    public void onSuccess() {
                        // Keeps the spinner visible for 1000 ms after the logout outcome arrives.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onFailure(String message) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                            }
                        }, 1000);
                    }
                });
            }
        });
        dialog.getConfirmButton().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                logout(context, new ProgressCallback() {
                    @Override
                    public void onStart() {
                        progressDialog.show();
                    }

                    @Override
                    public void onSuccess() {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                Intent loginIntent = new Intent(context, LoginActivity.class);
                                loginIntent.putExtra("username", username);
                                loginIntent.putExtra("check_login", false);
                                context.startActivity(loginIntent);
                            }
                        }, 1000);
                    }

                    @Override
                    public void onFailure(String message) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                Intent loginIntent = new Intent(context, LoginActivity.class);
                                loginIntent.putExtra("username", username);
                                loginIntent.putExtra("check_login", false);
                                context.startActivity(loginIntent);
                            }
                        }, 1000);
                    }
                });
            }
        });
    }

    /**
     * Results for performLogin; onStart is invoked only for SMS rows, just before the phone
     * dialog.
     */
    public interface AccountCallback {
        void onSuccess();

        void onFailure(String message);

        void onStart();
    }
}
