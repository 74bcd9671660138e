package com.lc.galdero.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stands in for the server side of WeightScaleSubscribe: the latest weigh-in of the smart scale.
 * A user's weigh-ins are records of kind "scale" holding the body indexes (fat, water, muscle,
 * calorie, skeleton, bodyAge, visceralFat, bmi, protein), currentWeight, before (the current weight
 * before it) and inTime (millis), made by
 * /weightScale/calculate from the scale's weight and resistance; also the standards of each index
 * (catalogue) and the user's goals (records of kind "bodyGoal" {type, goal}). A weigh-in of a user
 * in a plan (records of kind "slimPlan") also tells where they stand in it, from the plan's days and
 * loss goal in 斤 (catalogue slim_plans.json).
 */
class WeightScaleHandler {
    // 指标种类 1~9 对应称重记录与目标里的字段
    private static final String[] INDEXES = {"fat", "water", "muscle", "calorie", "skeleton", "bodyAge", "visceralFat", "bmi", "protein"};

    private final Store store;

    WeightScaleHandler(Store store) {
        this.store = store;
    }

    void addTo(Map<String, StandInServer.Endpoint> routes) {
        routes.put("/weightScale/latestRecord", this::latestRecord);
        routes.put("/weightScale/calculate", this::calculate);
        routes.put("/weightScale/standardAndGoal", this::standardAndGoal);
        routes.put("/weightScale/editBodyIndexGoal", this::editBodyIndexGoal);
        routes.put("/weightScale/bodyIndexListByType", this::bodyIndexListByType);
    }

    // 最近一次称重，没有时 data 为空；加上距今天数和这次比称重前的体重变了多少（loseWeight：正为增加，负为减去）
    private JsonObject latestRecord(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject latest = null;
        for (JsonObject record : call.user.records("scale")) {
            if (latest == null || record.get("inTime").getAsLong() >= latest.get("inTime").getAsLong()) {
                latest = record;
            }
        }
        if (latest == null) {
            return Call.ok(JsonNull.INSTANCE);
        }
        JsonObject result = latest.deepCopy();
        LocalDate day = Instant.ofEpochMilli(latest.get("inTime").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
        result.addProperty("intervalDays", String.valueOf(ChronoUnit.DAYS.between(day, LocalDate.now())));
        Double before = UserHandler.number(Call.string(latest, "before"));
        Double now = UserHandler.number(Call.string(latest, "currentWeight"));
        if (before != null && now != null) {
            result.addProperty("loseWeight", Math.round((now - before) * 100) / 100.0);
        }
        return Call.ok(result);
    }

    // 称重计算：data 为 {weight（公斤）, resistance（阻抗）}；按身高、性别、年龄算出各项指标，记下这次称重
    // 和当天体重，回复同记录体重，参加着方案时加上 records
    private JsonObject calculate(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        JsonObject profile = call.user.profile;
        Double weight = UserHandler.number(Call.string(data, "weight"));
        Double resistance = UserHandler.number(Call.string(data, "resistance"));
        Double height = UserHandler.number(Call.string(profile, "height"));
        if (weight == null || resistance == null || weight <= 0 || resistance <= 0) {
            return Call.parameterError();
        }
        if (height == null || height <= 0) {
            return Call.status("USER_WORNING_INFO", "请先填写身高");
        }
        boolean male = Integer.valueOf(1).equals(Call.integer(profile, "sex"));
        // 去脂体重：生物电阻抗的线性估算（身高²/阻抗、体重、阻抗）
        double h2r = height * height / resistance;
        double ffm = male ? -10.68 + 0.65 * h2r + 0.26 * weight + 0.02 * resistance
                : -9.53 + 0.69 * h2r + 0.17 * weight + 0.02 * resistance;
        ffm = Math.max(weight * 0.4, Math.min(weight * 0.97, ffm));
        double fat = (weight - ffm) / weight * 100;
        double skeleton = ffm * 0.05;
        JsonObject record = new JsonObject();
        record.addProperty("currentWeight", String.valueOf(weight));
        record.addProperty("resistance", resistance);
        record.addProperty("fat", round(fat));
        record.addProperty("water", round(ffm * 0.73 / weight * 100));
        record.addProperty("muscle", round(ffm * 0.566 / weight * 100));
        record.addProperty("calorie", Math.round(370 + 21.6 * ffm));
        record.addProperty("skeleton", round(skeleton));
        record.addProperty("visceralFat", Math.max(1, Math.round(fat * 0.4 - 2)));
        record.addProperty("bmi", round(weight / (height / 100) / (height / 100)));
        record.addProperty("protein", round((ffm * 0.27 - skeleton) / weight * 100));
        if (profile.has("birth")) {
            int age = Period.between(UserHandler.day(profile.get("birth").getAsLong()), LocalDate.now()).getYears();
            record.addProperty("bodyAge", Math.max(18, age + Math.round((fat - (male ? 15 : 25)) / 2)));
        }
        record.addProperty("before", Call.string(profile, "currentWeight"));
        record.addProperty("inTime", System.currentTimeMillis());
        call.user.records("scale").add(record);
        JsonObject camp = campRecords(call.user, weight);
        JsonObject result = UserHandler.addWeight(call.user, String.valueOf(weight), null, LocalDate.now().toString(), UserHandler.fundRule(store));
        if (camp != null) {
            result.add("records", camp);
        }
        return Call.ok(result);
    }

    // 挑战营（RecordWeightResData.Records），按最近参加的方案：attend 2 为在营里；endState 方案的天数过完
    // 为 2，否则 1；numType 第几期（退出过这个方案的次数加 1）；popupType 自参加起减的斤数到了方案的目标
    // 为 2，否则 1。体重以公斤计，同称重页与证书的算法（实测公斤减初始体重）；初始体重为参加时的体重
    private JsonObject campRecords(User user, double weight) {
        JsonObject join = null;
        for (JsonObject j : user.records("slimPlan")) {
            if (join == null || j.get("inTime").getAsLong() >= join.get("inTime").getAsLong()) {
                join = j;
            }
        }
        if (join == null) {
            return null;
        }
        int type = join.get("videoType").getAsInt();
        long inTime = join.get("inTime").getAsLong();
        JsonObject plan = null;
        for (JsonElement e : store.catalogue("slim_plans.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("videoType").getAsInt() == type) {
                plan = e.getAsJsonObject();
            }
        }
        Double original = UserHandler.number(Call.string(join, "startWeight"));
        if (plan == null || original == null) {
            return null;
        }
        long period = 1 + user.records("slimPlanLeft").stream().filter(left -> left.get("videoType").getAsInt() == type).count();
        boolean over = !LocalDate.now().isBefore(UserHandler.day(inTime).plusDays(plan.get("days").getAsInt()));
        JsonObject records = new JsonObject();
        records.addProperty("attend", 2);
        records.addProperty("endState", over ? 2 : 1);
        records.addProperty("numType", period);
        records.addProperty("videoType", type);
        records.addProperty("popupType", (original - weight) * 2 >= plan.get("goal").getAsDouble() ? 2 : 1);
        records.addProperty("originalWeight", String.valueOf(original));
        records.addProperty("currentWeight", String.valueOf(weight));
        records.addProperty("lossWeight", String.valueOf(Math.round((original - weight) * 100) / 100.0));
        return records;
    }

    // 某项指标的标准（目录）与用户的各项目标：data 为种类 1~9
    private JsonObject standardAndGoal(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        Integer type = type(call.dataString());
        if (type == null) {
            return Call.parameterError();
        }
        JsonArray standards = store.catalogue("body_standards.json").getAsJsonObject().getAsJsonArray(String.valueOf(type));
        for (int i = 0; i < standards.size(); i++) {
            standards.get(i).getAsJsonObject().addProperty("uuId", type * 100 + i);
            standards.get(i).getAsJsonObject().addProperty("standardId", type);
        }
        JsonObject goal = new JsonObject();
        for (JsonObject g : call.user.records("bodyGoal")) {
            goal.add(INDEXES[g.get("type").getAsInt() - 1], g.get("goal"));
        }
        JsonObject result = new JsonObject();
        result.add("standards", standards);
        result.add("goal", goal);
        return Call.ok(result);
    }

    // 设定某项指标的目标：data 为 {type, goal}
    private JsonObject editBodyIndexGoal(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        Integer type = type(Call.string(data, "type"));
        Double goal = UserHandler.number(Call.string(data, "goal"));
        if (type == null || goal == null) {
            return Call.parameterError();
        }
        List<JsonObject> goals = call.user.records("bodyGoal");
        goals.removeIf(g -> g.get("type").getAsInt() == type);
        JsonObject record = new JsonObject();
        record.addProperty("type", type);
        record.addProperty("goal", goal);
        goals.add(record);
        return Call.ok();
    }

    // 某项指标每天的值（当天最后一次称重），从早到晚：data 为种类 1~9
    private JsonObject bodyIndexListByType(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        Integer type = type(call.dataString());
        if (type == null) {
            return Call.parameterError();
        }
        TreeMap<LocalDate, JsonObject> days = new TreeMap<>();
        for (JsonObject record : call.user.records("scale")) {
            if (record.has(INDEXES[type - 1])) {
                days.put(UserHandler.day(record.get("inTime").getAsLong()), record);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<LocalDate, JsonObject> e : days.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("date", e.getKey().format(DateTimeFormatter.ISO_LOCAL_DATE));
            item.add("value", e.getValue().get(INDEXES[type - 1]));
            list.add(item);
        }
        return Call.ok(list);
    }

    private static Integer type(String s) {
        Double type = UserHandler.number(s);
        return type == null || type < 1 || type > INDEXES.length ? null : type.intValue();
    }

    private static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }
}
