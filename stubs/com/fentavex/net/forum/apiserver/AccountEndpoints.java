/* Part of the stand-in for the forum's API server (ForumApiServer): the user calls, for login (request.AccountApi,
 * util.AccountManager), registration (activity/login/Regist*), the start's session checks (MainTabActivity), the
 * countries' calling codes and follows. The error codes are the ones the app checks: 2 wrong account or password,
 * 705 phone or mail address already registered, 1008 third-party account not bound yet, 10004 verification code
 * expired. */
package com.fentavex.net.forum.apiserver;

import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.apiserver.ForumApiServer.Call;
import com.fentavex.net.forum.apiserver.ForumData.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static com.fentavex.net.forum.apiserver.ForumApiServer.BAD_INPUT;
import static com.fentavex.net.forum.apiserver.ForumApiServer.error;
import static com.fentavex.net.forum.apiserver.ForumApiServer.ok;

class AccountEndpoints {

    static final int WRONG_PASSWORD = 2;
    static final int ALREADY_REGISTERED = 705;
    static final int NOT_BOUND = 1008;
    static final int CODE_EXPIRED = 10004;

    static void register(final ForumApiServer server) {
        final ForumData data = server.data;
        // The countries and regions a phone number may belong to: the initial of the name's pinyin, the name and the
        // calling code. The site's default (home/base-setting) is among them.
        final String[][] countries = {{"Z", "中国", "86"}, {"X", "中国香港", "852"}, {"A", "中国澳门", "853"},
                {"T", "中国台湾", "886"}, {"M", "美国", "1"}, {"R", "日本", "81"}, {"H", "韩国", "82"},
                {"Y", "英国", "44"}, {"X", "新加坡", "65"}, {"A", "澳大利亚", "61"}};

        server.serve("user/login", false, call -> {
            User user = data.findAccount(call.text("username"));
            if (user == null || !user.password.equals(call.params.getString("password"))) {
                return error(WRONG_PASSWORD, "账号或密码错误");
            }
            data.login(user);
            return ok(userJson(data, user));
        });
        server.serve("user/third-login", false, call -> {
            Integer uid = data.thirdLogins.get(call.text("weiboType") + ":" + call.text("openId"));
            if (uid == null) {
                return error(NOT_BOUND, "该账号还未绑定");
            }
            User user = data.users.get(uid);
            data.login(user);
            return ok(userJson(data, user));
        });
        server.serve("user/allow-open-image-verifycode", false,
                call -> ok(new JSONObject().fluentPut("open", data.imageCodeOpen)));
        server.serve("user/send-verify-code", false, call -> sendCode(data, call, "phone", "手机号"));
        server.serve("user/send-email-code", false, call -> sendCode(data, call, "email", "邮箱"));
        // The registration screens send the address under "phone", a mail address too.
        server.serve("user/check-verify-code", false, call -> {
            String address = call.text("phone");
            String code = data.sentCodes.get(address);
            if (code == null) {
                return error(CODE_EXPIRED, "验证码已失效，请重新获取");
            }
            if (!code.equals(call.text("verifyCode"))) {
                return error(BAD_INPUT, "验证码错误");
            }
            data.sentCodes.remove(address);
            data.verified.add(address);
            return ok(null);
        });
        server.serve("user/check-username", false, call -> {
            String username = call.text("username");
            if (username.isEmpty()) {
                return error(BAD_INPUT, "请输入用户名");
            }
            return data.findAccount(username) != null ? error(BAD_INPUT, "用户名已存在") : ok(null);
        });
        server.serve("user/register", false, call -> {
            String username = call.text("username");
            String password = call.params.getString("password");
            String address = call.text("phone").isEmpty() ? call.text("email") : call.text("phone");
            if (!data.verified.contains(address)) {
                return error(CODE_EXPIRED, "验证码已失效，请返回重新获取");
            }
            if (data.findAccount(address) != null) {
                return error(ALREADY_REGISTERED, "该账号已被注册");
            }
            if (username.isEmpty() || data.findAccount(username) != null) {
                return error(BAD_INPUT, username.isEmpty() ? "请输入用户名" : "用户名已存在");
            }
            if (password == null || password.length() < 6 || password.length() > 16) {
                return error(BAD_INPUT, "密码长度为6-16位");
            }
            data.verified.remove(address);
            User user = data.addUser(username, password, call.text("phone"), call.text("email"));
            user.gender = call.number("gender");
            user.avatar = server.imageUrl("avatar");
            if (call.number("needBindThird") == 1) {
                data.thirdLogins.put(call.text("weiboType") + ":" + call.text("openId"), user.uid);
            }
            data.login(user);
            return ok(userJson(data, user));
        });
        // Asked at each start: 0 when the login the app holds is no longer valid.
        server.serve("user/user-status", false,
                call -> ok(new JSONObject().fluentPut("login_status", call.user != null ? 1 : 0)));
        server.serve("user/register-easemob", true, call -> ok(call.user.chatToken));
        server.serve("user/is-join-meet", true, call -> {
            User user = data.users.get(call.number("user_id"));
            return user == null ? error(BAD_INPUT, "用户不存在") : ok(user.joinedMeet);
        });
        server.serve("user/gold-level", true, call -> {
            User user = data.users.get(call.number("uid"));
            if (user == null) {
                return error(BAD_INPUT, "用户不存在");
            }
            return ok(userJson(data, user).fluentRemove("token"));
        });
        server.serve("user/default-avatar", false, call -> {
            return ok(new JSONObject().fluentPut("avatar_url", server.imageUrl("avatar")));
        });
        server.serve("user/remote-avatar", true, call -> {
            String url = server.fileUrl(call.text("remote_avatar"));
            if (url.isEmpty()) {
                return error(BAD_INPUT, "请选择头像");
            }
            call.user.avatar = url;
            return ok(new JSONObject().fluentPut("icon", url));
        });
        // The countries under their initials, A to Z, each initial's row before its countries.
        server.serve("user/national-mobile", false, call -> {
            List<String[]> sorted = new ArrayList<>(Arrays.asList(countries));
            sorted.sort(Comparator.comparing(country -> country[0]));
            return ok(ContentEndpoints.underInitials(sorted, country -> country[0], "countryEntity",
                    country -> new JSONObject().fluentPut("country", country[1]).fluentPut("mobile_prefix", country[2])));
        });
        // follow 1 follows the user follower_id, 0 stops following.
        server.serve("user/follow", true, call -> {
            User other = data.users.get(call.number("follower_id"));
            if (other == null || other == call.user) {
                return error(BAD_INPUT, other == null ? "用户不存在" : "不能关注自己");
            }
            if (call.number("follow") == 1) {
                call.user.following.add(other.uid);
            } else {
                call.user.following.remove(other.uid);
            }
            return ok(null);
        });
    }

    /**
     * Sends a code to the address under key. Type 0 is for a registration, which an address already registered
     * can't have.
     */
    private static JSONObject sendCode(ForumData data, Call call, String key, String name) {
        String address = call.text(key);
        if (address.isEmpty()) {
            return error(BAD_INPUT, "请输入" + name);
        }
        if (call.number("type") == 0 && data.findAccount(address) != null) {
            return error(ALREADY_REGISTERED, "该" + name + "已被注册");
        }
        data.sendCode(address);
        return ok(null);
    }

    static int level(int experience) {
        return 1 + experience / 10;
    }

    /**
     * A user as entity.UserDataEntity reads it, with the login token.
     */
    static JSONObject userJson(ForumData data, User user) {
        int experience = data.experience(user);
        return new JSONObject().fluentPut("uid", user.uid).fluentPut("username", user.username)
                .fluentPut("nickname", user.username).fluentPut("faceurl", user.avatar)
                .fluentPut("phone", user.phone).fluentPut("email", user.email).fluentPut("gender", user.gender)
                .fluentPut("birthday", user.birthday).fluentPut("sign", user.sign)
                .fluentPut("u_level", level(experience))
                .fluentPut("u_level_name", "Lv" + level(experience)).fluentPut("u_level_num", experience)
                .fluentPut("token", user.token);
    }
}
