/* Part of the stand-in for the forum's API server (ForumApiServer): the account and its settings. Logging in with a
 * code sent to a registered phone (activity/login/LoginSmsActivity, QuickLoginActivity), changing the password, or
 * setting it anew with a code (activity/Setting/ChangePasswordActivity, FindPasswordActivity,
 * activity/login/SetNewPasswordActivity), binding another phone or mail address after a code sent to it
 * (activity/My/VerifyBindPhoneActivity, BindPhoneActivity), the third-party accounts bound
 * (SettingAccountActivity), the privacy choices (SetPrivateInfoActivity), the kinds of notice a user turned off
 * (SettingEMChatActivity), the reward button's title (SettingRewardActivity) and the pay password
 * (SetPayPasswordActivity). */
package com.fentavex.net.forum.apiserver;

import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.apiserver.ForumApiServer.Call;
import com.fentavex.net.forum.apiserver.ForumData.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.fentavex.net.forum.apiserver.AccountEndpoints.ALREADY_REGISTERED;
import static com.fentavex.net.forum.apiserver.AccountEndpoints.CODE_EXPIRED;
import static com.fentavex.net.forum.apiserver.ForumApiServer.BAD_INPUT;
import static com.fentavex.net.forum.apiserver.ForumApiServer.error;
import static com.fentavex.net.forum.apiserver.ForumApiServer.ok;

class AccountSettingEndpoints {

    /**
     * The kinds of notice a user can turn off, by item number.
     */
    static final String[] NOTICES = {"", "回复我的", "@我的", "赞我的", "关注我的"};
    /**
     * The privacy choices and what a user has until choosing: who sees the user's lists and for how long
     * (user/home-page-privacy-set types 0 and 1), who may meet the user, who may chat with the user.
     */
    static final String[] PRIVACY = {"user_list_who", "user_list_how_long", "privacy_status", "chat_privacy_status"};

    static void register(final ForumApiServer server) {
        final ForumData data = server.data;
        final Map<Integer, Set<Integer>> noticesOff = new HashMap<>();
        final Map<Integer, JSONObject> privacy = new HashMap<>();

        server.serve("user/send-for-login", false, call -> {
            String phone = call.text("phone");
            if (data.findAccount(phone) == null) {
                return error(BAD_INPUT, "该手机号未注册");
            }
            data.sendCode(phone);
            return ok(null);
        });
        server.serve("user/verifycode-login", false, call -> {
            User user = data.findAccount(call.text("phone"));
            JSONObject wrong = user == null ? error(BAD_INPUT, "该手机号未注册")
                    : checkCode(data, call.text("phone"), call.text("code"));
            if (wrong != null) {
                return wrong;
            }
            data.login(user);
            return ok(AccountEndpoints.userJson(data, user));
        });
        server.serve("user/change-pwd", true, call -> call.user.password.equals(call.params.getString("old_pwd"))
                ? setPassword(call.user, call.params.getString("new_pwd")) : error(BAD_INPUT, "原密码错误"));
        // Codes to the caller's own phone or mail address, to prove it before a change.
        server.serve("user/send-my-verify-code", true, call -> sendOwnCode(data, call.user.phone));
        server.serve("user/send-my-email-code", true, call -> sendOwnCode(data, call.user.email));
        server.serve("user/verify-my-phone-code", true, call -> okUnless(checkCode(data, call.user.phone,
                call.text("code"))));
        server.serve("user/verify-my-email-code", true, call -> okUnless(checkCode(data, call.user.email,
                call.text("verifyCode"))));
        server.serve("user/reset-pwd", true, call -> {
            String address = data.sentCodes.containsKey(call.user.phone) ? call.user.phone : call.user.email;
            JSONObject wrong = checkCode(data, address, call.text("sms_code"));
            return wrong != null ? wrong : setPassword(call.user, call.params.getString("pwd"));
        });
        // The pay password (SetPayPasswordActivity), set with the code sent to the caller's phone or mail address.
        server.serve("wallet/find-payment-key", true,
                call -> setPayKey(data, call, call.user.phone, call.text("code")));
        server.serve("wallet/find-payment-key-by-email", true,
                call -> setPayKey(data, call, call.user.email, call.text("verifyCode")));
        server.serve("user/change-mobile", true, call -> bind(data, call, call.text("phone"), call.text("code")));
        server.serve("user/change-email", true, call -> bind(data, call, call.text("email"),
                call.text("verifyCode")));
        // After user/check-verify-code proved the address: the new password of its account.
        server.serve("user/find-pwd", false, call -> findPassword(data, call.text("phone"), call));
        server.serve("user/find-pwd-by-email", false, call -> findPassword(data, call.text("email"), call));

        server.serve("wallet/third-party", true, call -> {
            Set<String> platforms = new HashSet<>();
            for (Map.Entry<String, Integer> binding : data.thirdLogins.entrySet()) {
                if (binding.getValue() == call.user.uid) {
                    platforms.add(binding.getKey().substring(0, binding.getKey().indexOf(':')));
                }
            }
            return ok(new JSONObject().fluentPut("is_bind_qq", platforms.contains("QQ") ? 1 : 0)
                    .fluentPut("is_bind_wx", platforms.contains("Wechat") ? 1 : 0)
                    .fluentPut("is_bind_wb", platforms.contains("SinaWeibo") ? 1 : 0));
        });

        server.serve("user/privacy-list", true, call -> ok(new JSONObject(privacy(privacy, call.user))
                .fluentPut("join_status_me", call.user.joinedMeet)));
        server.serve("user/home-page-privacy-set", true,
                call -> choose(privacy(privacy, call.user), PRIVACY[call.number("type")], call));
        server.serve("meet/privacy-status", true, call -> choose(privacy(privacy, call.user), PRIVACY[2], call));
        server.serve("message/chat-permissions-set", true,
                call -> choose(privacy(privacy, call.user), PRIVACY[3], call));

        // The title of the reward button under the user's posts (SettingRewardActivity).
        server.serve("user/set-reward-text", true, call -> {
            call.user.rewardText = call.text("text");
            return ok(null);
        });

        // is_ignore 1 turns the kind of notice item off, 0 on again.
        server.serve("message/alert-set-list", true, call -> {
            Set<Integer> off = noticesOff.getOrDefault(call.user.uid, new HashSet<>());
            List<JSONObject> items = new ArrayList<>();
            for (int item = 1; item < NOTICES.length; item++) {
                items.add(new JSONObject().fluentPut("item", item).fluentPut("item_name", NOTICES[item])
                        .fluentPut("ignore_notice", off.contains(item)));
            }
            return ok(items);
        });
        server.serve("message/alert-set-change", true, call -> {
            int item = call.number("item");
            if (item < 1 || item >= NOTICES.length) {
                return error(BAD_INPUT, "没有这种提醒");
            }
            Set<Integer> off = noticesOff.computeIfAbsent(call.user.uid, key -> new HashSet<>());
            if (call.number("is_ignore") == 1) {
                off.add(item);
            } else {
                off.remove(item);
            }
            return ok(null);
        });
    }

    /**
     * Null when code is the one last sent to the address, which it uses up; else the error answer.
     */
    static JSONObject checkCode(ForumData data, String address, String code) {
        String sent = data.sentCodes.get(address);
        if (sent == null) {
            return error(CODE_EXPIRED, "验证码已失效，请重新获取");
        }
        if (!sent.equals(code)) {
            return error(BAD_INPUT, "验证码错误");
        }
        data.sentCodes.remove(address);
        return null;
    }

    private static JSONObject okUnless(JSONObject wrong) {
        return wrong != null ? wrong : ok(null);
    }

    private static JSONObject sendOwnCode(ForumData data, String address) {
        if (address.isEmpty()) {
            return error(BAD_INPUT, "还没有绑定");
        }
        data.sendCode(address);
        return ok(null);
    }

    private static JSONObject setPassword(User user, String password) {
        if (password == null || password.length() < 6 || password.length() > 16) {
            return error(BAD_INPUT, "密码长度为6-16位");
        }
        user.password = password;
        return ok(null);
    }

    private static JSONObject setPayKey(ForumData data, Call call, String address, String code) {
        JSONObject wrong = address.isEmpty() ? error(BAD_INPUT, "还没有绑定") : call.text("key").isEmpty()
                ? error(BAD_INPUT, "请填写密码") : checkCode(data, address, code);
        if (wrong != null) {
            return wrong;
        }
        call.user.payKey = call.text("key");
        return ok(null);
    }

    /**
     * Gives the caller the phone number or mail address that the code was sent to.
     */
    private static JSONObject bind(ForumData data, Call call, String address, String code) {
        User holder = data.findAccount(address);
        if (holder != null && holder != call.user) {
            return error(ALREADY_REGISTERED, "该账号已被绑定");
        }
        JSONObject wrong = checkCode(data, address, code);
        if (wrong != null) {
            return wrong;
        }
        if (address.contains("@")) {
            call.user.email = address;
        } else {
            call.user.phone = address;
        }
        return ok(null);
    }

    private static JSONObject findPassword(ForumData data, String address, Call call) {
        User user = data.findAccount(address);
        if (!data.verified.contains(address) || user == null) {
            return error(user == null ? BAD_INPUT : CODE_EXPIRED, user == null ? "该账号未注册" : "验证码已失效，请重新获取");
        }
        JSONObject answer = setPassword(user, call.params.getString("password"));
        if (answer.getIntValue("ret") == 0) {
            data.verified.remove(address);
        }
        return answer;
    }

    private static JSONObject privacy(Map<Integer, JSONObject> privacy, User user) {
        return privacy.computeIfAbsent(user.uid, key -> {
            JSONObject choices = new JSONObject();
            for (String choice : PRIVACY) {
                choices.put(choice, 0);
            }
            return choices;
        });
    }

    private static JSONObject choose(JSONObject choices, String choice, Call call) {
        choices.put(choice, call.number("val"));
        return ok(new JSONObject().fluentPut("is_success", true));
    }
}
