package com.lc.galdero.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the server side of DistributionSubscribe: agents and their commission. An agent
 * applies (record "agentApply" {name, phone, wxNum, status 0 pending / 1 agreed / 2 refused,
 * distributionNum, inTime}; nothing here agrees, a test sets status 1). A user registered with an
 * agent's distributionNum (User.distributionNum) is the agent's level-1 user, that user's own users
 * are level 2; the agent earns the level's percentage (wallet.json commissionRates) of their paid orders.
 */
class DistributionHandler {
    private final Store store;

    DistributionHandler(Store store) {
        this.store = store;
    }

    void addTo(Map<String, StandInServer.Endpoint> routes) {
        routes.put("/distribut/getCommissionRate", call -> Call.ok(store.catalogue("wallet.json").getAsJsonObject().get("commissionRates")));
        routes.put("/distribut/getDistributionAgentApplyInfo", this::applyInfo);
        routes.put("/distribut/submitApplay", this::submitApply);
        routes.put("/distribut/getDistributionSum", this::sum);
        routes.put("/distribut/getDistributionLogList", this::logList);
        routes.put("/distribut/getDistributionUserAllList", call -> users(call, false));
        routes.put("/distribut/getDistributionUserTodayList", call -> users(call, true));
    }

    // 代理申请（DistributionAgentApplyInfoResData）：通过后才有邀请链接
    private JsonObject applyInfo(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject apply = application(call.user);
        JsonObject info = apply == null ? new JsonObject() : apply.deepCopy();
        info.addProperty("apply", apply != null);
        if (apply == null) {
            info.addProperty("status", 0);
        } else if (apply.get("status").getAsInt() == 1) {
            info.addProperty("url", store.catalogue("wallet.json").getAsJsonObject().get("inviteUrl").getAsString()
                    + Call.string(apply, "distributionNum"));
        } else {
            info.remove("distributionNum");
        }
        return Call.ok(info);
    }

    // 申请做代理：data 为 {name, phone, wxNum}；审核中或已通过的不能再申请
    private JsonObject submitApply(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        if (Call.string(data, "name") == null || Call.string(data, "phone") == null || Call.string(data, "wxNum") == null) {
            return Call.parameterError();
        }
        JsonObject apply = application(call.user);
        if (apply != null && apply.get("status").getAsInt() != 2) {
            return Call.status("USER_WORNING_INFO", apply.get("status").getAsInt() == 0 ? "申请正在审核中" : "已经是代理了");
        }
        JsonObject record = new JsonObject();
        record.add("name", data.get("name"));
        record.add("phone", data.get("phone"));
        record.add("wxNum", data.get("wxNum"));
        record.addProperty("status", 0);
        record.addProperty("distributionNum", apply == null ? store.newId().substring(0, 8).toUpperCase() : Call.string(apply, "distributionNum"));
        record.addProperty("inTime", store.newTime());
        call.user.records("agentApply").clear();
        call.user.records("agentApply").add(record);
        return Call.ok();
    }

    // 某一级的今日新增人数、总人数和佣金：data 为 {level}
    private JsonObject sum(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        int level = level(call);
        int today = 0;
        List<User> users = users(store, call.user, level);
        for (User u : users) {
            today += UserHandler.day(u.inTime).equals(LocalDate.now()) ? 1 : 0;
        }
        JsonObject sum = new JsonObject();
        sum.addProperty("todayAddNum", today);
        sum.addProperty("sumUser", users.size());
        sum.addProperty("sumMoney", commission(store, call.user, level, null));
        return Call.ok(sum);
    }

    // 某一级的佣金记录（DistributionLogListResData）：data 为 {level, time（"yyyy-MM" 等，可无）}，新的在前，分页
    private JsonObject logList(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        String time = Call.string(call.dataObject(), "time");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject log : logs(store, call.user, level(call))) {
            if (time == null || UserHandler.day(log.get("inTime").getAsLong()).toString().startsWith(time)) {
                list.add(log);
            }
        }
        return Call.page(call, list);
    }

    // 某一级的用户（DistributionUserListResData）：data 为 {level}，today 只要今天注册的，新的在前，分页
    private JsonObject users(Call call, boolean today) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        List<JsonObject> list = new ArrayList<>();
        for (User u : users(store, call.user, level(call))) {
            if (!today || UserHandler.day(u.inTime).equals(LocalDate.now())) {
                JsonObject item = new JsonObject();
                item.add("headUrl", u.profile.get("headUrl"));
                item.add("nickName", u.profile.get("nickName"));
                item.addProperty("inTime", u.inTime);
                list.add(item);
            }
        }
        list.sort((a, b) -> Long.compare(b.get("inTime").getAsLong(), a.get("inTime").getAsLong()));
        return Call.page(call, list);
    }

    /** An agent's commission at one level (0 = all levels), on one day (null = all days). */
    static double commission(Store store, User agent, int level, LocalDate day) {
        double sum = 0;
        for (int l = 1; l <= 2; l++) {
            if (level == 0 || level == l) {
                for (JsonObject log : logs(store, agent, l)) {
                    if (day == null || UserHandler.day(log.get("inTime").getAsLong()).equals(day)) {
                        sum += log.get("money").getAsDouble();
                    }
                }
            }
        }
        return OrderHandler.money(sum);
    }

    // 一级的佣金：该级用户已付款（未退款）订单的金额乘该级比例（percentage 为小数，0.1 即 10%）
    private static List<JsonObject> logs(Store store, User agent, int level) {
        double percentage = 0;
        for (JsonElement e : store.catalogue("wallet.json").getAsJsonObject().getAsJsonArray("commissionRates")) {
            if (e.getAsJsonObject().get("level").getAsInt() == level) {
                percentage = e.getAsJsonObject().get("percentage").getAsDouble();
            }
        }
        List<JsonObject> logs = new ArrayList<>();
        for (User u : users(store, agent, level)) {
            for (JsonObject order : u.records("order")) {
                if (OrderHandler.PAID.contains(order.get("status").getAsInt()) && order.get("refundStatus").getAsInt() != 4
                        && order.has("payDate")) {
                    JsonObject log = new JsonObject();
                    log.add("headUrl", u.profile.get("headUrl"));
                    log.add("nickName", u.profile.get("nickName"));
                    log.addProperty("money", OrderHandler.money(order.get("amount").getAsDouble() * percentage));
                    log.add("orderStatus", order.get("status"));
                    log.add("inTime", order.get("payDate"));
                    logs.add(log);
                }
            }
        }
        logs.sort((a, b) -> Long.compare(b.get("inTime").getAsLong(), a.get("inTime").getAsLong()));
        return logs;
    }

    /** The agent's users at level 1 (registered with the agent's number) or 2 (theirs). */
    private static List<User> users(Store store, User agent, int level) {
        List<User> users = new ArrayList<>();
        JsonObject apply = application(agent);
        String number = apply == null ? null : Call.string(apply, "distributionNum");
        for (User u : store.usersByPhone.values()) {
            if (number != null && number.equals(u.distributionNum) && u != agent) {
                if (level == 1) {
                    users.add(u);
                } else {
                    users.addAll(users(store, u, 1));
                }
            }
        }
        return users;
    }

    private static JsonObject application(User user) {
        List<JsonObject> list = user.records("agentApply");
        return list.isEmpty() ? null : list.get(0);
    }

    private static int level(Call call) {
        Integer level = Call.integer(call.dataObject(), "level");
        return level == null ? 1 : level;
    }
}
