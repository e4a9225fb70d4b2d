/*
 * Turns wallet, address, region, payment-password, verification, order and gift-package actions
 * into requests to a remote service. Each public method builds a new fastjson JSONObject, puts its
 * arguments under fixed keys, and passes it to the inherited sendRequest together with an ApiUrls
 * endpoint and the caller's callback. The class keeps no fields, so calls share no state and need
 * no particular order. Every method returns void, and any result reaches the caller only through
 * the ApiResultCallback typed by the class parameter T.
 */
package com.fentavex.net.forum.request;

import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.base.BaseApi;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.ApiUrls;

/**
 * T is fixed per instance, so one WalletApi object hands the same result type to every callback it
 * receives. Callers that need differently typed results use separate instances.
 */
public class WalletApi<T> extends BaseApi<T> {

    /**
     * 用户-钱包首页
     */
    public void getWalletAccount(ApiResultCallback<T> callback) {
        // An empty object is passed rather than null, so sendRequest gets a parameter object even
        // for endpoints that take no arguments.
        JSONObject jsonObject = new JSONObject();
        sendRequest(ApiUrls.walletAccount, jsonObject, callback);
    }

    /**
     * 账单-列表
     *
     * @param page 分页
     * @param type 账单类型
     */
    public void getBillList(int page, int type, ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        // fastjson's JSONObject.put is a Map put that declares no checked exception, so this catch
        // only sees runtime errors. It prints them and then falls through to sendRequest, which
        // means the request still goes out with whatever keys were already set. Every method below
        // uses the same pattern.
        try {
            // Ints are boxed to Integer, so getBillList(2, 1, cb) sends {"page": 2, "type": 1} to
            // walletBillList.
            jsonObject.put("page", page);
            jsonObject.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.walletBillList, jsonObject, callback);
    }

    /**
     * 打赏-列表
     *
     * @param page 分页
     * @param type 类型
     */
    public void getMyRewardList(int page, int type, ApiResultCallback<T> callback) {
        // Uses the same keys as getBillList but posts to rewardMyList, so the meaning of type
        // differs between the two.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.rewardMyList, jsonObject, callback);
    }

    /**
     * 地址-列表
     */
    public void getAddressList(ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        sendRequest(ApiUrls.addressList, jsonObject, callback);
    }

    /**
     * 账单-详情
     */
    public void getBillInfo(int id, ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The bill id goes under the plain key id. getCities and getAreas use the same key for
            // their own ids, so only the endpoint tells the server which kind of id it is.
            jsonObject.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.walletBillInfo, jsonObject, callback);
    }

    /**
     * 地址-删除
     */
    public void deleteAddress(int aid, ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Address calls identify the record by aid, not id. deleteAddress, updateAddress and
            // setDefaultAddress share this key, while getBillInfo uses id.
            jsonObject.put("aid", aid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.addressDelete, jsonObject, callback);
    }

    /**
     * 地址-添加
     */
    public void addAddress(String name, String mobile, String province, int isDefault, String city, String area, String detail, ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            jsonObject.put("mobile", mobile);
            jsonObject.put("province", province);
            // isDefault is sent as a plain int under the snake_case key is_default, with whatever
            // value the caller passes.
            jsonObject.put("is_default", isDefault);
            jsonObject.put("city", city);
            jsonObject.put("area", area);
            jsonObject.put("detail", detail);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.addressAdd, jsonObject, callback);
    }

    /**
     * 地址-修改
     */
    public void updateAddress(int aid, String name, String mobile, String province, int isDefault, String city, String area, String detail, ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends the same seven address fields as addAddress plus aid, which selects the
            // address to change. The argument order is aid, name, mobile, province, isDefault,
            // city, area, detail, so the String and int positions must match when callers pass
            // arguments.
            jsonObject.put("aid", aid);
            jsonObject.put("name", name);
            jsonObject.put("mobile", mobile);
            jsonObject.put("is_default", isDefault);
            jsonObject.put("province", province);
            jsonObject.put("city", city);
            jsonObject.put("area", area);
            jsonObject.put("detail", detail);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.addressModify, jsonObject, callback);
    }

    /**
     * 地址-设置默认
     */
    public void setDefaultAddress(int aid, ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("aid", aid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.addressSetDefault, jsonObject, callback);
    }

    /**
     * Region lookup takes no arguments at the top level, while getCities and getAreas each need an
     * id.
     */
    public void getProvinces(ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        sendRequest(ApiUrls.getProvinces, jsonObject, callback);
    }

    /**
     * getCities and getAreas build identical {"id": id} bodies and differ only in endpoint.
     * Swapping them still sends a valid request, just to the wrong lookup.
     */
    public void getCities(int id, ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.getCities, jsonObject, callback);
    }

    public void getAreas(int id, ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.getAreas, jsonObject, callback);
    }

    public void applyCash(int type, float amount, String key, String account, String name, ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The amount goes under amt as a boxed Float, unlike recharge, which uses the key
            // amount. For example, applyCash(1, 50f, k, acc, n, cb) puts amt=50.0, key=k, type=1,
            // account=acc and name=n.
            jsonObject.put("amt", amount);
            jsonObject.put("key", key);
            jsonObject.put("type", type);
            jsonObject.put("account", account);
            jsonObject.put("name", name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.cashApply, jsonObject, callback);
    }

    /**
     * 赠送-列表
     */
    public void getWalletGiftList(int page, ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.walletGiftList, jsonObject, callback);
    }

    public void getCashIndex(ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        sendRequest(ApiUrls.cashIndex, jsonObject, callback);
    }

    public void getWalletThirdParty(ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        sendRequest(ApiUrls.walletThirdParty, jsonObject, callback);
    }

    public void queryOrder(int orderId, ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // order_id is the shared order key for queryOrder, payOrder, cancelOrder and
            // reportPayResult. Here it is sent to the getOrderForPay endpoint.
            jsonObject.put("order_id", orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.getOrderForPay, jsonObject, callback);
    }

    public void exchangeGold(int gold, ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The gold count goes to the walletBuyGold endpoint as an int, so only whole amounts
            // can be requested.
            jsonObject.put("gold", gold);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.walletBuyGold, jsonObject, callback);
    }

    public void recharge(float amount, ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The amount is a float boxed to Float under the key amount, unlike the amt key used
            // by applyCash.
            jsonObject.put("amount", amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.walletRecharge, jsonObject, callback);
    }

    public void payOrder(int orderId, int addressId, int payType, String password, String msg, ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // order_id and address_id both carry ints, as does pay_type, and all three sit next to
            // each other in the argument list. Swapping two of them still compiles and sends a
            // request.
            jsonObject.put("order_id", orderId);
            jsonObject.put("address_id", addressId);
            jsonObject.put("pay_type", payType);
            // The password is placed in the object exactly as the caller passes it. This method
            // applies no transformation of its own.
            jsonObject.put("password", password);
            jsonObject.put("msg", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.orderPayOrder, jsonObject, callback);
    }

    /**
     * 用户-修改支付密码
     */
    public void changePassword(String oldPwd, String newPwd, ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Changing the password requires the old one. resetPassword instead proves identity
            // with auth_code and sms_code.
            jsonObject.put("old_pwd", oldPwd);
            jsonObject.put("new_pwd", newPwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.changePwd, jsonObject, callback);
    }

    /**
     * 用户-设置支付密码
     */
    public void resetPassword(String authCode, String smsCode, String pwd, ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("auth_code", authCode);
            jsonObject.put("sms_code", smsCode);
            jsonObject.put("pwd", pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.resetPwd, jsonObject, callback);
    }

    public void checkVerifyCode(String code, String key, ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends code with key to findPaymentKey. checkKeyVerifyCode sends the same pair to the
            // email variant, but names the code field verifyCode.
            jsonObject.put("code", code);
            jsonObject.put("key", key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.findPaymentKey, jsonObject, callback);
    }

    public void checkKeyVerifyCode(String verifyCode, String key, ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // verifyCode is camelCase, unlike the snake_case keys used elsewhere in this class.
            // The server keys must be matched exactly.
            jsonObject.put("verifyCode", verifyCode);
            jsonObject.put("key", key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.findPaymentKeyByEmail, jsonObject, callback);
    }

    public void verifyByType(int type, String code, ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // verifyByType, validateCode and verifyCodeByType all send identical {type, code}
            // bodies, to sendMyVerifyCode, sendMyEmailCode and verifyMyPhoneCode respectively.
            // Calling the wrong one changes which server action runs, with no local error.
            jsonObject.put("type", type);
            jsonObject.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sendMyVerifyCode, jsonObject, callback);
    }

    /**
     * 发送邮箱验证码
     */
    public void validateCode(int type, String code, ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sendMyEmailCode, jsonObject, callback);
    }

    public void verifyCodeByType(int type, String code, ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.verifyMyPhoneCode, jsonObject, callback);
    }

    public void confirmVerifyCode(String verifyCode, ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only verifyCode is sent, without the key used by checkKeyVerifyCode.
            jsonObject.put("verifyCode", verifyCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.verifyMyEmailCode, jsonObject, callback);
    }

    /**
     * 用户-绑定第三方账户
     *
     * @param openid   openid
     * @param unionid  unionid
     * @param nickname 昵称
     */
    public void bindThirdParty(int third, int type, String openid, String unionid, String nickname, ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // third and type are both int codes passed straight through, so their meaning comes
            // only from the server side.
            jsonObject.put("third", third);
            jsonObject.put("type", type);
            jsonObject.put("openid", openid);
            jsonObject.put("unionid", unionid);
            jsonObject.put("nickname", nickname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.bindThirdPlatform, jsonObject, callback);
    }

    public void cancelOrder(int orderId, ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends the order id to closeOrder, so the method named cancel posts to the close
            // endpoint.
            jsonObject.put("order_id", orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.closeOrder, jsonObject, callback);
    }

    public void createPublishOrder(int type, String item, int sendType, String address, int payTarget, int allowPayType, ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            // item and address are Strings stored as String values. If they hold JSON text, the
            // text is sent as a quoted string, not as a nested object.
            jsonObject.put("item", item);
            jsonObject.put("send_type", sendType);
            jsonObject.put("address", address);
            jsonObject.put("pay_target", payTarget);
            jsonObject.put("allow_pay_type", allowPayType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.createOrder, jsonObject, callback);
    }

    public void submitJson(String json, ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The whole json argument becomes one string field named json, so its contents are
            // nested as text rather than merged into this object's keys.
            jsonObject.put("json", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.createForJs, jsonObject, callback);
    }

    public void reportPayResult(int orderId, int result, ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_id", orderId);
            // result is an int code passed through unchanged next to the order id.
            jsonObject.put("result", result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.orderPayResult, jsonObject, callback);
    }

    /**
     * 我的赠送-详情
     */
    public void getPackageUser(int packageId, int page, int uid, ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Combines the package id, the page and the uid, so one package's details can be paged
            // per user.
            jsonObject.put("package_id", packageId);
            jsonObject.put("page", page);
            jsonObject.put("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.packageDetail, jsonObject, callback);
    }

    /**
     * 赠送-发送
     */
    public void createTransaction(int type, int source, int sourceId, int num, String sum, String msg, ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("source", source);
            jsonObject.put("source_id", sourceId);
            jsonObject.put("num", num);
            // sum is a String while num is an int, so the amount text reaches the request without
            // any numeric parsing or rounding here.
            jsonObject.put("sum", sum);
            jsonObject.put("msg", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.packageSend, jsonObject, callback);
    }

    public void getPackageDetail(int packageId, ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // getPackageDetail and getPackageInfo send identical {"package_id": packageId} bodies,
            // to packageRecv and packageOpen respectively. The endpoint, not the method name,
            // decides the action.
            jsonObject.put("package_id", packageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.packageRecv, jsonObject, callback);
    }

    public void getPackageInfo(int packageId, ApiResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("package_id", packageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.packageOpen, jsonObject, callback);
    }

    /**
     * 记录-列表
     */
    public void getPackageRecord(int type, int page, ApiResultCallback<T> callback) {
        // type comes before page here, the reverse of getBillList. Callers passing two ints must
        // watch the order.
        JSONObject jsonObject = new JSONObject();
        try {
            // For example, getPackageRecord(1, 3, cb) sends {"type": 1, "page": 3} to
            // packageRecord.
            jsonObject.put("type", type);
            jsonObject.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.packageRecord, jsonObject, callback);
    }
}
