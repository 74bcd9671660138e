/*
 * Answers the app's user endpoints: addTo puts one handler per path into the route map, and each
 * handler takes a Call and returns its reply object. Almost every handler first replies
 * tokenInvalid when the Call carries no user, then reads the request's data and reads or changes
 * that user's profile JsonObject and the per-kind record lists held on User, so the state lives in
 * those lists and in Store's catalogues, posts and users. Weight records are the hub: addWeight
 * sets currentWeight from the record with the latest recordTime and may add a "stageMessage" or a
 * "fund" record, and weightsByDay groups them by calendar day for the log list, the gap check and
 * the 7-day challenge. A fund record's uuId is the uuId that addWeight returns, and the share
 * page, helper list and draw endpoints look the fund up by that id. The challenge counts days only
 * after partakeActivity has added a "sign7" record, and all day comparisons use LocalDate in the
 * system default zone.
 */
package com.lc.galdero.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stands in for the server side of net/netsubscribe/UserSubscribe: the user's profile (read,
 * first set by the onboarding guide, updated by the profile screens), weight and ketonuria records
 * (kinds "weight", "ketonuria"), stage and trip, others' profiles, the newbie guide, the 7-day
 * weigh-in challenge, the pay password and the area list; daily sign-in, daily tasks, prizes, the
 * weight-loss fund's share page and drawing it, and feedback (see the section "签到、任务……").
 */
class UserHandler {
    // 资料里按原样保存的字段
    private static final String[] PROFILE_FIELDS = {"sex", "height", "weight", "targetWeight", "isUse",
            "stage", "day", "nickName", "headUrl", "mainPageUrl"};

    private final Store store;

    UserHandler(Store store) {
        this.store = store;
    }

    void addTo(Map<String, StandInServer.Endpoint> routes) {
        routes.put("/userInterface/getUserInfo", this::getUserInfo);
        routes.put("/userInterface/setingUserInfo", this::setUserInfo);
        routes.put("/userInterface/updateUserInfo", this::setUserInfo);
        routes.put("/userInterface/listArea", this::listArea);
        routes.put("/userInterface/recordWeight", this::recordWeight);
        routes.put("/userInterface/setPayPassword", this::setPayPassword);
        routes.put("/userInterface/checkPayPassword", this::checkPayPassword);
        routes.put("/userInterface/updatePayPassword", this::updatePayPassword);
        routes.put("/userInterface/recordKetonuria", this::recordKetonuria);
        routes.put("/userInterface/getKetonuria", this::getKetonuria);
        routes.put("/userInterface/getKetonuriaListByUserId", this::getKetonuriaList);
        routes.put("/userInterface/getWeightChangeLogList", this::getWeightChangeLogList);
        routes.put("/userInterface/isSuccessionRecordWeight", this::isSuccessionRecordWeight);
        routes.put("/userInterface/isHaveReduceWeightFundLog", this::isHaveReduceWeightFundLog);
        routes.put("/userInterface/getUserStageMessageInfo", this::getUserStageMessageInfo);
        routes.put("/userInterface/confirmMessageOperation", this::confirmMessageOperation);
        routes.put("/userInterface/recordStage", this::recordStage);
        routes.put("/userInterface/endGaldero", this::endGaldero);
        routes.put("/userInterface/getUserById", this::getUserById);
        routes.put("/noviceGuide", this::noviceGuide);
        routes.put("/clockInteface/insertInquiryRecord", this::insertInquiryRecord);
        routes.put("/clockInteface/getUserActivity", this::getUserActivity);
        routes.put("/clockInteface/partakeActivity", this::partakeActivity);
        routes.put("/userInterface/getSignInDeployAll", this::getSignInDeployAll);
        routes.put("/userInterface/getUserSignIn", this::getUserSignIn);
        routes.put("/userInterface/todaySignInResult", this::todaySignInResult);
        routes.put("/userInterface/userSignIn", this::userSignIn);
        routes.put("/userInterface/getTaskList", this::getTaskList);
        routes.put("/userInterface/lotteryBanner", this::lotteryBanner);
        routes.put("/userInterface/lotteryList", this::lotteryList);
        routes.put("/userInterface/lotteryDetail", this::lotteryDetail);
        routes.put("/userInterface/isWinnerNotSetAddress", this::isWinnerNotSetAddress);
        routes.put("/userInterface/updateLotteryAddress", this::updateLotteryAddress);
        routes.put("/userInterface/getShareWeightDetails", this::getShareWeightDetails);
        routes.put("/userInterface/getShareWeightUserHelpList", this::getShareWeightUserHelpList);
        routes.put("/userInterface/userDrawReduceWeightFund", this::userDrawReduceWeightFund);
        routes.put("/userInterface/addAdviceFeedback", this::addAdviceFeedback);
    }

    private JsonObject getUserInfo(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject info = call.user.profile.deepCopy();
        info.addProperty("setLoginPassword", call.user.pwd != null);
        info.addProperty("setPayPassword", call.user.payPassword != null);
        return Call.ok(info);
    }

    // 新手引导提交资料（setingUserInfo）与修改资料（updateUserInfo）：保存送来的字段
    private JsonObject setUserInfo(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        JsonObject profile = call.user.profile;
        for (String field : PROFILE_FIELDS) {
            JsonElement value = data.get(field);
            if (value != null && !value.isJsonNull()) {
                profile.add(field, value.deepCopy());
            }
        }
        Long birth = birth(data.get("birth"));
        if (birth != null) {
            profile.addProperty("birth", birth);
        }
        // 还没记录过体重时，当前体重就是资料里的体重
        if (call.user.records("weight").isEmpty() && profile.has("weight")) {
            profile.add("currentWeight", profile.get("weight").deepCopy());
        }
        return Call.ok();
    }

    // 记录体重：data 为 {currentWeight, ketonuria, recordTime}；回复比上次当前体重减了多少
    private JsonObject recordWeight(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        if (number(Call.string(data, "currentWeight")) == null) {
            return Call.parameterError();
        }
        return Call.ok(addWeight(call.user, Call.string(data, "currentWeight"), Call.string(data, "ketonuria"), Call.string(data, "recordTime"), fundRule(store)));
    }

    static JsonObject fundRule(Store store) {
        return store.catalogue("wallet.json").getAsJsonObject().getAsJsonObject("fundShare");
    }

    /**
     * Keeps one weight record (also for the scale's weigh-ins) and answers RecordWeightResData.
     * The day's first loss weighed today earns a fund to draw (kind "fund", the record's id),
     * yuanPerKg of it.
     */
    static JsonObject addWeight(User user, String currentWeight, String ketonuria, String recordTime, JsonObject fundRule) {
        double weight = number(currentWeight);
        JsonObject profile = user.profile;
        Double before = number(Call.string(profile, "currentWeight"));
        JsonObject record = new JsonObject();
        record.addProperty("uuId", UUID.randomUUID().toString().replace("-", ""));
        record.addProperty("userId", user.userId);
        record.addProperty("currentWeight", currentWeight);
        record.addProperty("ketonuria", ketonuria);
        record.addProperty("recordTime", recordTime);
        record.addProperty("inTime", System.currentTimeMillis());
        List<JsonObject> weights = user.records("weight");
        weights.add(record);
        // 当前体重是记录时间最晚的那条
        JsonObject latest = record;
        for (JsonObject w : weights) {
            if (String.valueOf(Call.string(w, "recordTime")).compareTo(String.valueOf(Call.string(latest, "recordTime"))) > 0) {
                latest = w;
            }
        }
        profile.addProperty("currentWeight", Call.string(latest, "currentWeight"));

        JsonObject result = new JsonObject();
        result.addProperty("uuId", Call.string(record, "uuId"));
        result.addProperty("weightChangeLogId", Call.string(record, "uuId"));
        result.addProperty("userId", user.userId);
        // 到达目标体重：首页弹一条阶段提示，可重开行程
        Double target = number(Call.string(profile, "targetWeight"));
        if (target != null && weight <= target && (before == null || before > target) && pendingStageMessage(user) == null) {
            JsonObject message = new JsonObject();
            message.addProperty("messageInfo", "恭喜您已到达目标体重");
            JsonObject map = new JsonObject();
            map.addProperty("3", "重开行程");
            message.add("map", map);
            user.records("stageMessage").add(message);
        }
        double lose = before == null ? 0 : Math.round((before - weight) * 100) / 100.0;
        result.addProperty("loseWeight", lose);
        result.addProperty("inTime", record.get("inTime").getAsLong());
        boolean earnedToday = false;
        for (JsonObject fund : user.records("fund")) {
            earnedToday |= day(fund.get("inTime").getAsLong()).equals(LocalDate.now());
        }
        if (lose > 0 && LocalDate.now().equals(day(recordTime)) && !earnedToday) {
            JsonObject fund = new JsonObject();
            fund.add("uuId", record.get("uuId"));
            fund.add("inTime", record.get("inTime"));
            fund.addProperty("loseWeight", lose);
            fund.addProperty("money", OrderHandler.money(lose * fundRule.get("yuanPerKg").getAsDouble()));
            user.records("fund").add(fund);
            result.add("money", fund.get("money"));
            result.add("url", fundRule.get("url"));
        }
        return result;
    }

    // 记录尿酮：data 为 "1"~"4"，记在今天（同一天只留最后一次）
    private JsonObject recordKetonuria(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        String value = call.dataString();
        if (value == null) {
            return Call.parameterError();
        }
        long now = System.currentTimeMillis();
        List<JsonObject> list = call.user.records("ketonuria");
        list.removeIf(k -> day(k.get("recordTime").getAsLong()).equals(LocalDate.now()));
        JsonObject record = new JsonObject();
        record.addProperty("ketonuria", value);
        record.addProperty("recordTime", now);
        record.addProperty("inTime", now);
        list.add(record);
        return Call.ok();
    }

    // 一段时间的尿酮：data 为 {startTime, endTime}（"yyyy-MM-dd HH:mm:ss"）
    private JsonObject getKetonuria(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        Long from = time(Call.string(data, "startTime"));
        Long to = time(Call.string(data, "endTime"));
        JsonArray list = new JsonArray();
        for (JsonObject k : call.user.records("ketonuria")) {
            long t = k.get("recordTime").getAsLong();
            if ((from == null || t >= from) && (to == null || t <= to + 999)) {
                list.add(k.deepCopy());
            }
        }
        return Call.ok(list);
    }

    private JsonObject getKetonuriaList(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonArray list = new JsonArray();
        call.user.records("ketonuria").forEach(k -> list.add(k.deepCopy()));
        return Call.ok(list);
    }

    // 体重记录：每天一条（同一天记了几次取最后一次），从早到晚；recordTime 为那天零点的毫秒
    private JsonObject getWeightChangeLogList(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<LocalDate, JsonObject> e : weightsByDay(call.user).entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("recordTime", millis(e.getKey()));
            item.add("inTime", e.getValue().get("inTime"));
            item.addProperty("currentWeight", Call.string(e.getValue(), "currentWeight"));
            for (JsonObject k : call.user.records("ketonuria")) {
                if (day(k.get("recordTime").getAsLong()).equals(e.getKey())) {
                    item.addProperty("ketonuria", Call.string(k, "ketonuria"));
                }
            }
            list.add(item);
        }
        return Call.ok(list);
    }

    // 体重记录有无缺失：从第一次记录到昨天，有没有哪天没记
    private JsonObject isSuccessionRecordWeight(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        TreeMap<LocalDate, JsonObject> days = weightsByDay(call.user);
        boolean lack = false;
        for (LocalDate d = days.isEmpty() ? LocalDate.now() : days.firstKey(); d.isBefore(LocalDate.now()); d = d.plusDays(1)) {
            lack |= !days.containsKey(d);
        }
        return Call.ok(lack);
    }

    // 今天可领的减肥基金：种类为 "fund" 的记录 {uuId, inTime, drawn}，今天记下且未领取的那条
    private JsonObject isHaveReduceWeightFundLog(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        for (JsonObject fund : call.user.records("fund")) {
            boolean drawn = fund.has("drawn") && fund.get("drawn").getAsBoolean();
            if (!drawn && day(fund.get("inTime").getAsLong()).equals(LocalDate.now())) {
                JsonObject result = new JsonObject();
                result.addProperty("uuId", Call.string(fund, "uuId"));
                return Call.ok(result);
            }
        }
        return Call.ok(JsonNull.INSTANCE);
    }

    // 阶段提示：种类为 "stageMessage" 的记录 {messageInfo, map{操作码: 按钮文字}, done}，第一条未处理的
    private JsonObject getUserStageMessageInfo(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject info = new JsonObject();
        info.addProperty("show", false);
        info.add("map", new JsonObject());
        JsonObject message = pendingStageMessage(call.user);
        if (message != null) {
            info.addProperty("show", true);
            info.addProperty("messageInfo", Call.string(message, "messageInfo"));
            info.add("map", message.get("map"));
        }
        return Call.ok(info);
    }

    // 阶段提示的操作：data 为操作码，记在那条提示上
    private JsonObject confirmMessageOperation(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject message = pendingStageMessage(call.user);
        if (message == null || call.dataString() == null) {
            return Call.parameterError();
        }
        message.addProperty("done", true);
        message.addProperty("operation", call.dataString());
        return Call.ok("");
    }

    private static JsonObject pendingStageMessage(User user) {
        for (JsonObject m : user.records("stageMessage")) {
            if (!(m.has("done") && m.get("done").getAsBoolean())) {
                return m;
            }
        }
        return null;
    }

    // 记录阶段与天数：data 为 {stage, day}
    private JsonObject recordStage(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        if (Call.integer(data, "stage") == null || Call.integer(data, "day") == null) {
            return Call.parameterError();
        }
        call.user.profile.addProperty("stage", Call.integer(data, "stage"));
        call.user.profile.addProperty("day", Call.integer(data, "day"));
        return Call.ok();
    }

    // 结束旅程：去掉资料里这一程的起始体重、目标与阶段（当前体重和记录留着），引导页再开一程
    private JsonObject endGaldero(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        for (String field : new String[]{"weight", "targetWeight", "stage", "day"}) {
            call.user.profile.remove(field);
        }
        return Call.ok();
    }

    // 别人的主页资料：data 为 {id}
    private JsonObject getUserById(Call call) {
        String id = Call.string(call.dataObject(), "id");
        if (id == null || store.userById(id) == null) {
            return Call.status("USER_NOT_EXIST", "用户不存在");
        }
        return Call.ok(store.userInfo(id, call.user));
    }

    // 新手引导：用户第一次问时 unShow 为 "1"，以后为 "0"；number 为用户是第几位
    private JsonObject noviceGuide(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        List<JsonObject> guide = call.user.records("guide");
        JsonObject result = new JsonObject();
        result.addProperty("unShow", guide.isEmpty() ? "1" : "0");
        result.addProperty("number", String.valueOf(new ArrayList<>(store.usersByPhone.values()).indexOf(call.user) + 1));
        JsonObject seen = new JsonObject();
        seen.addProperty("inTime", System.currentTimeMillis());
        guide.add(seen);
        return Call.ok(result);
    }

    // 7日打卡的客服咨询：data 为第几天
    private JsonObject insertInquiryRecord(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject record = new JsonObject();
        record.addProperty("day", call.dataString());
        record.addProperty("inTime", System.currentTimeMillis());
        call.user.records("inquiry").add(record);
        return Call.ok();
    }

    // 7日打卡（Sign7Bean）：参加记在种类为 "sign7" 的记录 {inTime}（/clockInteface/partakeActivity），
    // 参加那天起每天记体重为打卡：打满7天 interruptStatus 为2，之前漏了一天为1；
    // 当天记过体重后第一次询问 todayStatus 为0（记在种类为 "sign7Told" 的记录 {day}）
    private JsonObject getUserActivity(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        List<JsonObject> joined = call.user.records("sign7");
        TreeMap<LocalDate, JsonObject> days = weightsByDay(call.user);
        JsonObject sign = new JsonObject();
        sign.addProperty("userId", call.user.userId);
        sign.addProperty("partakeStatus", joined.isEmpty() ? 0 : 1);
        int clockDay = 0;
        boolean interrupted = false;
        if (!joined.isEmpty()) {
            long since = joined.get(joined.size() - 1).get("inTime").getAsLong();
            sign.addProperty("createTime", since);
            for (LocalDate d = day(since); !d.isAfter(LocalDate.now()) && clockDay < 7; d = d.plusDays(1)) {
                if (days.containsKey(d)) {
                    clockDay++;
                } else if (d.isBefore(LocalDate.now())) {
                    interrupted = true;
                }
            }
        }
        // todayStatus 0 once a day, on the first ask after the day's weigh-in: the app then shows
        // the streak; the seventh day still tells its streak before the challenge counts as done
        List<JsonObject> told = call.user.records("sign7Told");
        boolean news = !joined.isEmpty() && days.containsKey(LocalDate.now())
                && (told.isEmpty() || !LocalDate.now().toString().equals(Call.string(told.get(0), "day")));
        if (news) {
            told.clear();
            JsonObject today = new JsonObject();
            today.addProperty("day", LocalDate.now().toString());
            told.add(today);
        }
        boolean finished = clockDay >= 7 && !news;
        sign.addProperty("clockDay", clockDay);
        sign.addProperty("todayStatus", news ? 0 : 1);
        sign.addProperty("interruptStatus", finished ? 2 : interrupted ? 1 : 0);
        sign.addProperty("clockStatus", finished ? 0 : 1);
        sign.addProperty("newPersonStatus", finished ? 0 : 1);
        Double start = number(Call.string(call.user.profile, "weight"));
        Double now = number(Call.string(call.user.profile, "currentWeight"));
        sign.addProperty("currentWeight", now == null ? 0 : now);
        sign.addProperty("loseWeight", start == null || now == null ? 0 : Math.round((start - now) * 100) / 100.0);
        return Call.ok(sign);
    }

    /** The user's weights by day (recordTime), the last one recorded for each day. */
    static TreeMap<LocalDate, JsonObject> weightsByDay(User user) {
        TreeMap<LocalDate, JsonObject> days = new TreeMap<>();
        for (JsonObject w : user.records("weight")) {
            LocalDate d = day(Call.string(w, "recordTime"));
            if (d != null) {
                days.put(d, w);
            }
        }
        return days;
    }

    // 日期："2020-1-2"、"2020-01-02 08:00:00" 都取那一天
    static LocalDate day(String s) {
        try {
            return s == null ? null : LocalDate.parse(s.trim().split(" ")[0], DateTimeFormatter.ofPattern("y-M-d"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    static long millis(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    // "yyyy-MM-dd HH:mm:ss" 的毫秒
    private static Long time(String s) {
        try {
            return s == null ? null : LocalDateTime.parse(s.trim(), DateTimeFormatter.ofPattern("y-M-d H:m:s")).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return null;
        }
    }

    // 设置支付密码：data 为 {realName, idCard, payPassword}（验证码已由 /common/checkCode 查过）
    private JsonObject setPayPassword(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        String payPassword = Call.string(data, "payPassword");
        if (payPassword == null) {
            return Call.parameterError();
        }
        call.user.payPassword = payPassword;
        call.user.realName = Call.string(data, "realName");
        call.user.idCard = Call.string(data, "idCard");
        return Call.ok();
    }

    // 校验支付密码：data 为密码，回复是否正确
    private JsonObject checkPayPassword(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        String payPassword = call.dataString();
        return Call.ok(payPassword != null && payPassword.equals(call.user.payPassword));
    }

    // 修改支付密码：data 为 {oldPayPassword, newPayPassword}
    private JsonObject updatePayPassword(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        String newPayPassword = Call.string(data, "newPayPassword");
        if (newPayPassword == null) {
            return Call.parameterError();
        }
        // 原密码不对：UpdatePayPasswordActivity 只显示 13、15 的 message
        if (call.user.payPassword == null || !call.user.payPassword.equals(Call.string(data, "oldPayPassword"))) {
            return Call.status("USER_WORNING_INFO", "原支付密码错误");
        }
        if (newPayPassword.equals(call.user.payPassword)) {
            return Call.status("UPDATEPWDERROR", "新密码不可原密码相同");
        }
        call.user.payPassword = newPayPassword;
        return Call.ok();
    }

    static Double number(String s) {
        if (s == null) {
            return null;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // 生日：引导页送 "2000-1-2" 这样的日期，资料页送毫秒
    private static Long birth(JsonElement value) {
        if (value == null || !value.isJsonPrimitive() || value.getAsString().isEmpty()) {
            return null;
        }
        String s = value.getAsString();
        if (value.getAsJsonPrimitive().isNumber()) {
            return value.getAsLong();
        }
        LocalDate date = LocalDate.parse(s, DateTimeFormatter.ofPattern("y-M-d"));
        return date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    // 省市区：回复的 data 为省份数组
    private JsonObject listArea(Call call) {
        return Call.ok(store.catalogue("area.json"));
    }

    // ------------------------------- 签到、任务、奖品、减重基金、反馈 -------------------------------
    // 签到是种类 "signIn" 的记录 {uuId, day 连续第几天, inTime}，每次按 wallet.json 的 signIn 加积分；
    // 奖品是种类 "prize" 的记录（LotteryOrderAppDto 加 uuId、createTime；抽奖在网页上，这里只读，status
    // -1 不用寄、0 未发货）；减重基金见 CapitalHandler；反馈是种类 "feedback" 的记录（MyFeedBackBean）

    // 签到奖励：第几天得多少积分
    private JsonObject getSignInDeployAll(Call call) {
        return Call.ok(store.catalogue("wallet.json").getAsJsonObject().get("signIn"));
    }

    // 本轮连续签到（最多7天），新的在前
    private JsonObject getUserSignIn(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        List<JsonObject> streak = streak(call.user);
        JsonArray list = new JsonArray();
        streak.subList(0, Math.min(7, streak.size())).forEach(list::add);
        return Call.ok(list);
    }

    private JsonObject todaySignInResult(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        return Call.ok(signedToday(call.user));
    }

    // 签到：一天一次，连续第 n 天得 signIn 里第 n 天（超过7天按第7天）的积分
    private JsonObject userSignIn(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        if (signedToday(call.user)) {
            return Call.status("USER_WORNING_INFO", "今天已经签到了");
        }
        int day = streak(call.user).size() + 1;
        JsonObject sign = new JsonObject();
        sign.addProperty("uuId", store.newId());
        sign.addProperty("day", day);
        sign.addProperty("inTime", store.newTime());
        call.user.records("signIn").add(sign);
        JsonArray deploy = store.catalogue("wallet.json").getAsJsonObject().getAsJsonArray("signIn");
        int integral = deploy.get(Math.min(day, deploy.size()) - 1).getAsJsonObject().get("integral").getAsInt();
        CapitalHandler.addPoints(store, call.user, integral, "签到", null, null);
        return Call.ok();
    }

    private static boolean signedToday(User user) {
        List<JsonObject> streak = streak(user);
        return !streak.isEmpty() && day(streak.get(0).get("inTime").getAsLong()).equals(LocalDate.now());
    }

    // 连续签到到今天或昨天的那些，新的在前
    private static List<JsonObject> streak(User user) {
        Map<LocalDate, JsonObject> byDay = new TreeMap<>();
        for (JsonObject sign : user.records("signIn")) {
            byDay.put(day(sign.get("inTime").getAsLong()), sign);
        }
        List<JsonObject> streak = new ArrayList<>();
        LocalDate d = byDay.containsKey(LocalDate.now()) ? LocalDate.now() : LocalDate.now().minusDays(1);
        for (; byDay.containsKey(d); d = d.minusDays(1)) {
            streak.add(byDay.get(d));
        }
        return streak;
    }

    // 每日任务（TaskListResData）：签到的今天签了、发动态的今天发了为完成
    private JsonObject getTaskList(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        boolean signed = signedToday(call.user);
        boolean published = false;
        for (JsonObject post : store.posts) {
            published |= call.user.userId.equals(Call.string(post, "userId")) && day(post.get("publishTime").getAsLong()).equals(LocalDate.now());
        }
        JsonArray tasks = store.catalogue("wallet.json").getAsJsonObject().getAsJsonArray("tasks");
        for (JsonElement e : tasks) {
            JsonObject task = e.getAsJsonObject();
            String url = Call.string(task, "url");
            boolean done = url.equals("/pages/mine/sign") ? signed : url.equals("/pages/community/publish") && published;
            task.addProperty("imgUrl", store.url(Call.string(task, "imgUrl")));
            task.addProperty("isFinish", done ? 1 : 0);
        }
        return Call.ok(tasks);
    }

    // 我的页的抽奖图（LotteryBannerDto）
    private JsonObject lotteryBanner(Call call) {
        JsonObject banner = store.catalogue("banners.json").getAsJsonObject().getAsJsonObject("lottery");
        banner.addProperty("bannerUrl", store.url(Call.string(banner, "bannerUrl")));
        return Call.ok(banner);
    }

    // 我的奖品（LotteryListAppDto），新的在前
    private JsonObject lotteryList(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject prize : call.user.records("prize")) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"uuId", "prizeName", "prizePicUrl", "createTime"}) {
                item.add(key, prize.get(key));
            }
            list.add(0, item);
        }
        return Call.page(call, list);
    }

    // 奖品详情（LotteryOrderAppDto）：data 为奖品 id
    private JsonObject lotteryDetail(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject prize = Store.find(call.user.records("prize"), "uuId", call.dataString());
        return prize == null ? Call.parameterError() : Call.ok(prize);
    }

    // 有没有还没填收货地址的奖品
    private JsonObject isWinnerNotSetAddress(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        boolean missing = false;
        for (JsonObject prize : call.user.records("prize")) {
            missing |= prize.get("status").getAsInt() == 0 && Call.string(prize, "address") == null;
        }
        return Call.ok(missing);
    }

    // 奖品的收货地址：data 为 {orderId 奖品 id, addressId}，未发货时
    private JsonObject updateLotteryAddress(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        JsonObject prize = Store.find(call.user.records("prize"), "uuId", Call.string(data, "orderId"));
        JsonObject address = Store.find(call.user.records("address"), "uuId", Call.string(data, "addressId"));
        if (prize == null || address == null) {
            return Call.parameterError();
        }
        if (prize.get("status").getAsInt() != 0) {
            return Call.status("USER_WORNING_INFO", "奖品已发货，不能修改地址");
        }
        JsonObject area = address.getAsJsonObject("areaInfo");
        prize.add("contactName", address.get("consignee"));
        prize.add("contactMobile", address.get("tel"));
        StringBuilder text = new StringBuilder();
        for (String key : new String[]{"province", "city", "county", "address"}) {
            text.append(Call.string(area, key) == null ? "" : Call.string(area, key));
        }
        prize.addProperty("address", text.toString());
        return Call.ok();
    }

    // 减重基金分享页（ShareWeightDetailsData）：data 为基金记录 id
    private JsonObject getShareWeightDetails(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject fund = Store.find(call.user.records("fund"), "uuId", call.dataString());
        if (fund == null) {
            return Call.parameterError();
        }
        JsonObject rule = store.catalogue("wallet.json").getAsJsonObject().getAsJsonObject("fundShare");
        double helped = CapitalHandler.fundMoney(fund) - (fund.has("money") ? fund.get("money").getAsDouble() : 0);
        JsonObject details = new JsonObject();
        details.add("reduceWeightFundLogId", fund.get("uuId"));
        details.add("headUrl", call.user.profile.get("headUrl"));
        details.add("nickname", call.user.profile.get("nickName"));
        details.add("loseWeight", fund.get("loseWeight"));
        details.add("newUserMaxMoney", rule.get("newUserMaxMoney"));
        details.add("baseFund", fund.get("money"));
        details.addProperty("helpmMoney", OrderHandler.money(helped));
        details.addProperty("isBaseFund", fund.has("drawn") && fund.get("drawn").getAsBoolean() ? 1 : 0);
        details.addProperty("endTime", fund.get("inTime").getAsLong() + rule.get("hours").getAsLong() * 3600_000L);
        details.addProperty("isHelp", false);
        details.addProperty("isSelf", true);
        JsonObject param = new JsonObject();
        param.add("title", rule.get("title"));
        param.addProperty("bgImg", store.url(Call.string(rule, "bgImg")));
        details.add("param", param);
        return Call.ok(details);
    }

    // 为基金助力的人（ShareWeightUserHelpList）：data 为基金记录 id，分页
    private JsonObject getShareWeightUserHelpList(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject fund = Store.find(call.user.records("fund"), "uuId", call.dataString());
        if (fund == null) {
            return Call.parameterError();
        }
        List<JsonObject> list = new ArrayList<>();
        CapitalHandler.helps(fund).forEach(help -> list.add(0, help.getAsJsonObject()));
        return Call.page(call, list);
    }

    // 领取减重基金：data 为基金记录 id；领了才算进基金余额
    private JsonObject userDrawReduceWeightFund(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject fund = Store.find(call.user.records("fund"), "uuId", call.dataString());
        if (fund == null) {
            return Call.parameterError();
        }
        if (fund.has("drawn") && fund.get("drawn").getAsBoolean()) {
            return Call.status("USER_WORNING_INFO", "已经领取过了");
        }
        fund.addProperty("drawn", true);
        fund.addProperty("drawTime", store.newTime());
        JsonObject result = new JsonObject();
        result.add("uuId", fund.get("uuId"));
        result.add("loseWeight", fund.get("loseWeight"));
        result.add("money", fund.get("money"));
        result.add("inTime", fund.get("inTime"));
        result.addProperty("isBaseFund", 1);
        return Call.ok(result);
    }

    // 意见反馈：data 为 {typeId, typeName, content, imgIds, contact}；新的反馈是 feedbackStatus 3 已提交
    private JsonObject addAdviceFeedback(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        if (Call.string(data, "content") == null) {
            return Call.parameterError();
        }
        JsonObject feedback = new JsonObject();
        feedback.add("typeId", data.get("typeId"));
        feedback.add("typeName", data.get("typeName"));
        feedback.add("content", data.get("content"));
        JsonArray imgs = new JsonArray();
        for (JsonElement image : store.images(data.get("imgIds"))) {
            JsonObject img = new JsonObject();
            img.add("url", image.getAsJsonObject().get("url"));
            imgs.add(img);
        }
        feedback.add("imgs", imgs);
        feedback.add("contact", data.get("contact"));
        feedback.addProperty("feedbackStatus", 3);
        feedback.addProperty("inTime", store.newTime());
        call.user.records("feedback").add(feedback);
        return Call.ok();
    }

    // 参加7日打卡（种类 "sign7" 的记录 {inTime}，见 getUserActivity）
    private JsonObject partakeActivity(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        if (!call.user.records("sign7").isEmpty()) {
            return Call.status("USER_WORNING_INFO", "已经参加了");
        }
        JsonObject join = new JsonObject();
        join.addProperty("inTime", System.currentTimeMillis());
        call.user.records("sign7").add(join);
        return Call.ok(new JsonObject());
    }
}
