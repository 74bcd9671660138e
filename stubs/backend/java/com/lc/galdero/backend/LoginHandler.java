package com.lc.galdero.backend;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stands in for the server side of net/netsubscribe/LoginSubscribe: is a phone registered, login
 * by SMS code, password or social id (the account is made at the first code login), binding a
 * phone to a social id, passwords, changing the phone, logout and account deletion.
 */
class LoginHandler {
    private final Store store;

    LoginHandler(Store store) {
        this.store = store;
    }

    void addTo(Map<String, StandInServer.Endpoint> routes) {
        routes.put("/checkLogon", this::checkLogon);
        routes.put("/newLogin", this::newLogin);
        routes.put("/bindTel", this::bindTel);
        routes.put("/updatePwd", this::updatePwd);
        routes.put("/initPwd", this::initPwd);
        routes.put("/updateTel", this::updateTel);
        routes.put("/logout", this::logout);
        routes.put("/logoutAccount", this::logoutAccount);
    }

    // 手机号是否已注册：data 为手机号
    private JsonObject checkLogon(Call call) {
        String tel = call.dataString();
        if (tel == null || tel.isEmpty()) {
            return Call.parameterError();
        }
        if (store.usersByPhone.containsKey(tel)) {
            return Call.status("REGISTERED", "用户已注册，请登录");
        }
        return Call.status("UNREGISTERED", "用户未注册，请注册");
    }

    // 登录：手机号+验证码（新号码即注册），手机号+密码，或第三方 id；data 为 token
    private JsonObject newLogin(Call call) {
        JsonObject data = call.dataObject();
        String tel = Call.string(data, "tel");
        String code = Call.string(data, "code");
        String pwd = Call.string(data, "pwd");
        if (tel != null && code != null) {
            if (!store.codeMatches(tel, code)) {
                return Call.status("IDENTIFYCODEINVALID", "验证码失效");
            }
            User user = store.usersByPhone.get(tel);
            if (user == null) {
                user = store.newUser(tel);
                user.distributionNum = Call.string(data, "distributionNum");
            }
            return Call.ok(store.issueToken(user));
        }
        if (tel != null && pwd != null) {
            User user = store.usersByPhone.get(tel);
            if (user == null) {
                return Call.status("UNREGISTERED", "用户未注册，请注册");
            }
            if (!pwd.equals(user.pwd)) {
                return Call.status("LOGINFAILED", "登录失败，用户名或密码错误");
            }
            return Call.ok(store.issueToken(user));
        }
        String openId = Call.string(data, "openId");
        String qqId = Call.string(data, "qqId");
        String wbId = Call.string(data, "wbId");
        if (openId != null || qqId != null || wbId != null) {
            for (User user : store.usersByPhone.values()) {
                if ((openId != null && openId.equals(user.openId))
                        || (qqId != null && qqId.equals(user.qqId))
                        || (wbId != null && wbId.equals(user.wbId))) {
                    return Call.ok(store.issueToken(user));
                }
            }
            // 没绑定过手机的第三方账号，去绑定手机
            return Call.status("UNREGISTERED", "用户未注册，请注册");
        }
        return Call.parameterError();
    }

    // 第三方账号绑定手机号：data 为 {token}
    private JsonObject bindTel(Call call) {
        JsonObject data = call.dataObject();
        String tel = Call.string(data, "tel");
        if (tel == null) {
            return Call.parameterError();
        }
        if (!store.codeMatches(tel, Call.string(data, "code"))) {
            return Call.status("IDENTIFYCODEINVALID", "验证码失效");
        }
        User user = store.usersByPhone.get(tel);
        if (user == null) {
            user = store.newUser(tel);
            user.distributionNum = Call.string(data, "distributionNum");
            String nickName = Call.string(data, "nickName");
            if (nickName != null) {
                user.profile.addProperty("nickName", nickName);
            }
        }
        if (Call.string(data, "openId") != null) {
            user.openId = Call.string(data, "openId");
        }
        if (Call.string(data, "qqId") != null) {
            user.qqId = Call.string(data, "qqId");
        }
        if (Call.string(data, "wbId") != null) {
            user.wbId = Call.string(data, "wbId");
        }
        if (Call.string(user.profile, "headUrl") == null && Call.string(data, "headUrl") != null) {
            user.profile.addProperty("headUrl", Call.string(data, "headUrl"));
        }
        JsonObject result = new JsonObject();
        result.addProperty("token", store.issueToken(user));
        return Call.ok(result);
    }

    // 修改密码：手机号+验证码（忘记密码），或登录用户的原密码；data 为新 token
    private JsonObject updatePwd(Call call) {
        JsonObject data = call.dataObject();
        String pwd = Call.string(data, "pwd");
        String tel = Call.string(data, "tel");
        if (pwd == null) {
            return Call.parameterError();
        }
        User user;
        if (tel != null) {
            if (!store.codeMatches(tel, Call.string(data, "code"))) {
                return Call.status("IDENTIFYCODEINVALID", "验证码失效");
            }
            user = store.usersByPhone.get(tel);
            if (user == null) {
                return Call.status("UNREGISTERED", "用户未注册，请注册");
            }
        } else {
            user = call.user;
            if (user == null) {
                return Call.tokenInvalid();
            }
            if (user.pwd != null && !user.pwd.equals(Call.string(data, "oldPwd"))) {
                return Call.status("PWDOLDERROR", "原密码错误");
            }
        }
        if (pwd.equals(user.pwd)) {
            return Call.status("UPDATEPWDERROR", "新密码不可原密码相同");
        }
        user.pwd = pwd;
        return Call.ok(store.issueToken(user));
    }

    // 设置登录密码：data 为密码
    private JsonObject initPwd(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        String pwd = call.dataString();
        if (pwd == null || pwd.isEmpty()) {
            return Call.parameterError();
        }
        call.user.pwd = pwd;
        return Call.ok();
    }

    // 更换手机号：data 为新 token
    private JsonObject updateTel(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        String tel = Call.string(data, "tel");
        if (tel == null) {
            return Call.parameterError();
        }
        if (!store.codeMatches(tel, Call.string(data, "code"))) {
            return Call.status("IDENTIFYCODEINVALID", "验证码失效");
        }
        if (store.usersByPhone.containsKey(tel)) {
            return Call.status("REGISTERED", "用户已注册，请登录");
        }
        User user = call.user;
        store.usersByPhone.remove(user.phone);
        user.phone = tel;
        user.profile.addProperty("phone", tel);
        store.usersByPhone.put(tel, user);
        return Call.ok(store.issueToken(user));
    }

    private JsonObject logout(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        store.usersByToken.remove(call.token);
        return Call.ok();
    }

    // 注销账号：data 为注销原因
    private JsonObject logoutAccount(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        store.dropTokens(call.user);
        store.usersByPhone.remove(call.user.phone);
        return Call.ok();
    }
}
