package com.lc.galdero.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for one account of the app's server: the profile that /userInterface/getUserInfo
 * returns, the login data the app never reads back, and the user's own records by kind.
 */
class User {
    final String userId;
    String phone;
    String pwd;
    String openId;
    String qqId;
    String wbId;
    String distributionNum;
    // 支付密码与实名
    String payPassword;
    String realName;
    String idCard;
    // 余额，开始为0，只有测试自己能设置
    double balance;
    // 注册时间
    final long inTime = System.currentTimeMillis();
    // getUserInfo 返回的资料
    final JsonObject profile = new JsonObject();
    // 用户自己的记录（体重、饮食……），按种类
    private final Map<String, List<JsonObject>> records = new HashMap<>();

    User(String userId, String phone) {
        this.userId = userId;
        this.phone = phone;
        profile.addProperty("userId", userId);
        profile.addProperty("phone", phone);
    }

    List<JsonObject> records(String kind) {
        return records.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    // 收藏：种类为 "collect" 的记录 {type, id, inTime}，type 为 goods、article、post、recipe、material
    boolean collected(String type, String id) {
        for (JsonObject c : records("collect")) {
            if (type.equals(Call.string(c, "type")) && String.valueOf(id).equals(Call.string(c, "id"))) {
                return true;
            }
        }
        return false;
    }

    // 清空一种收藏：批量取消收藏时 data 为空表示全部
    void clearCollected(String type) {
        records("collect").removeIf(c -> type.equals(Call.string(c, "type")));
    }

    void setCollected(String type, String id, boolean on) {
        records("collect").removeIf(c -> type.equals(Call.string(c, "type")) && String.valueOf(id).equals(Call.string(c, "id")));
        if (on) {
            JsonObject c = new JsonObject();
            c.addProperty("type", type);
            c.addProperty("id", id);
            c.addProperty("inTime", System.currentTimeMillis());
            records("collect").add(c);
        }
    }
}
