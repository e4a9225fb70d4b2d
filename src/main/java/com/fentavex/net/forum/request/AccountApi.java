/*
 * Builds JSON request bodies for account operations (password, SMS-code and third-party login,
 * registration, verification codes, phone and e-mail changes, password recovery, status and login
 * checks) and hands each to the inherited sendRequest with an ApiUrls endpoint and the caller's
 * callback. Every method creates a fresh JSONObject and fills fixed keys from its arguments. The
 * class declares no fields, so the methods share no state and need no call order. Results reach
 * the caller only through the ApiResultCallback<T> passed in.
 */
package com.fentavex.net.forum.request;

import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.base.BaseApi;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.ApiUrls;
import com.fentavex.net.forum.util.AccountTypeUtil;
import com.fentavex.net.forum.util.StringUtils;

/**
 * The type parameter T is only passed through to BaseApi and to each callback; no method here
 * inspects it.
 */
public class AccountApi<T> extends BaseApi<T>
{
    public void loginByAccount(String username, String password, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        // A failing put is printed and swallowed, and the request below is still sent, carrying
        // only the keys added before the failure.
        try
        {
            object.put("username", username);

            object.put("password", password);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.login, object, callback);
    }

    public void getAllowOpenImageVerifyCode(ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();

        // The body is an empty object, so the endpoint alone selects what is returned.
        sendRequest(ApiUrls.allowOpenImageVerifyCode, object, callback);
    }

    /**
     * The code goes under verifyCode here, while the send and login methods name it code.
     */
    public void checkVerifyCode(String phone, String verifyCode, String nickname, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("phone", phone);

            object.put("verifyCode", verifyCode);

            object.put("nickname", nickname);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.checkVerifyCode, object, callback);
    }

    public void sendSmsCode(int type, String phone, String code, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            // Concatenating with "" turns a null code into the text "null" instead of dropping it;
            // a non-null string passes through unchanged.
            object.put("code", "" + code);

            object.put("phone", phone);

            object.put("type", type);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.sendVerifyCode, object, callback);
    }

    public void sendEmailCode(int type, String email, String code, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            // Same "" concatenation as sendSmsCode, so a null code is sent as "null".
            object.put("code", "" + code);

            object.put("email", email);

            object.put("type", type);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.sendEmailCode, object, callback);
    }

    /**
     * One body carries both the account credentials and the third-party binding data; openId,
     * weiboType and unionId are put whatever value isHaveThirdParty holds.
     */
    public void registerFull(int isHaveThirdParty, String platformType, String unique, String username, String password, String phone_email, int genderIndex, String platformUserId, String emailCode, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("username", username);

            object.put("password", password);

            // account type 0 registers by phone, otherwise by e-mail
            if (AccountTypeUtil.getAccountType() == 0)
            {
                object.put("phone", phone_email);

                object.put("email", "");
            }
            else
            {
                object.put("email", phone_email);

                object.put("phone", "");
            }

            // Gender goes out as text, so index 2 is sent as "2", while needBindThird stays a
            // number.
            object.put("gender", String.valueOf(genderIndex));

            object.put("needBindThird", isHaveThirdParty);

            object.put("weiboType", platformType);

            object.put("openId", unique);

            object.put("unionId", platformUserId);

            // The code key carries emailCode in both branches, including when the contact is a
            // phone number.
            object.put("code", emailCode);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.register, object, callback);
    }

    public void checkUsername(String username, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("username", username);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.checkUsername, object, callback);
    }

    /**
     * Sends the old and the new number together with the code; changeEmail sends only the new
     * address and names its code key verifyCode.
     */
    public void changePhone(int type, String old_phone, String phone, String code, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("type", type);

            object.put("old_phone", old_phone);

            object.put("phone", phone);

            object.put("code", code);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.changeMobile, object, callback);
    }

    public void changeEmail(int type, String email, String code, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("type", type);

            object.put("email", email);

            object.put("verifyCode", code);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.changeEmail, object, callback);
    }

    /**
     * Uses the same camel-case keys for the third-party identifiers as registerFull: openId,
     * weiboType and unionId.
     */
    public void loginThird(String unique, String platformType, String platformUserId, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("openId", unique);

            object.put("weiboType", platformType);

            object.put("unionId", platformUserId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.thirdLogin, object, callback);
    }

    public void bindPlatformAccount(String openid, String unionid, String platform, String username, String password, String nickname, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            // openid, platform, username and password are concatenated with "", so a null among
            // them is sent as "null"; unionid and nickname are put as given. The keys are
            // lower-case (openid, weibotype, unionid), unlike the camel-case names in loginThird.
            object.put("openid", "" + openid);

            object.put("weibotype", "" + platform);

            object.put("unionid", unionid);

            object.put("username", "" + username);

            object.put("password", "" + password);

            object.put("nickname", nickname);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.bindPlatformAccount, object, callback);
    }

    public void updateStatus(int status, ApiResultCallback<T> callback)
    {
        // Here sendRequest sits inside the try, so an exception it throws is printed and swallowed
        // instead of reaching the caller.
        try
        {
            JSONObject object = new JSONObject();
            object.put("status", status);

            sendRequest(ApiUrls.userStatus, object, callback);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void sendLoginCode(String phone, String country_name, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("phone", phone);

            // The code key is left out entirely, not sent blank, when StringUtils.isEmpty reports
            // the country name empty.
            if (!StringUtils.isEmpty(country_name))
            {
                object.put("code", country_name);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.sendForLogin, object, callback);
    }

    public void loginByVerifyCode(String phone, String code, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("phone", phone);

            object.put("code", code);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.verifyCodeLogin, object, callback);
    }

    public void getNationalMobile(ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();

        sendRequest(ApiUrls.nationalMobile, object, callback);
    }

    public void findPasswordByPhone(String phone_num, String area_num, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("phone", phone_num);

            // The second argument is sent under the key password, as in findPasswordByEmail.
            object.put("password", area_num);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.findPwd, object, callback);
    }

    /**
     * Mirrors findPasswordByPhone with email in place of phone, sent to findPwdByEmail.
     */
    public void findPasswordByEmail(String email_num, String area_num, ApiResultCallback<T> callback)
    {

        JSONObject object = new JSONObject();
        try
        {
            object.put("email", email_num);

            object.put("password", area_num);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.findPwdByEmail, object, callback);
    }

    public void checkIsLogin(ApiResultCallback<T> callback)
    {
        // As in updateStatus, an exception from sendRequest is only printed.
        try
        {
            JSONObject object = new JSONObject();

            sendRequest(ApiUrls.isLogin, object, callback);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
