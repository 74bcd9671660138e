package com.lc.galdero.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the server side of HeatSubscribe: the suggested calories per meal (catalogue),
 * the user's meals (a day, a month, one meal, editing them), nutrition totals of picked foods, the
 * user's custom foods and the food-picking lists. A user's meals are records of kind "diet", each
 * with "dietId", "date" (yyyy-MM-dd), "which" (1 breakfast, 2 lunch, 3 dinner, 4-6 the extra meals
 * after them), "content", "imgIds", "foods" [{detailId, type (0 catalogue food per 100 g, 1 custom
 * food per its amount), foodId, amount (portions)}] and the totals worked out from the foods:
 * "intakeHeat", "protein", "fat", "carbohydrate". Custom foods are records of kind "defined".
 */
class HeatHandler {
    private static final String[] MEALS = {"breakfast", "lunch", "dinner", "breakfastExtra", "lunchExtra", "dinnerExtra"};
    private static final String[] MEAL_NAMES = {"早餐", "午餐", "晚餐", "上午加餐", "下午加餐", "晚上加餐"};
    private static final String[] NUTRIENTS = {"protein", "fat", "carbohydrate"};
    // 每克蛋白质、脂肪、碳水化合物的热量，算三者的供能比
    private static final double[] ENERGY = {4, 9, 4};

    private final Store store;

    HeatHandler(Store store) {
        this.store = store;
    }

    void addTo(Map<String, StandInServer.Endpoint> routes) {
        routes.put("/heat/queryAdviceHeat", this::queryAdviceHeat);
        routes.put("/heat/queryDietByDay", this::queryDietByDay);
        routes.put("/heat/dietListByDay", this::queryDietByDay);
        routes.put("/heat/monthList", this::monthList);
        routes.put("/heat/addDietLog", this::addDietLog);
        routes.put("/heat/dietDetail", this::dietDetail);
        routes.put("/heat/updateDietFood", this::updateDietFood);
        routes.put("/heat/updateFoodNum", this::updateFoodNum);
        routes.put("/heat/refreshDietLog", this::refreshDietLog);
        routes.put("/heat/addDefined", this::addDefined);
        routes.put("/heat/definedList", this::definedList);
        routes.put("/heat/deleteDefined", this::deleteDefined);
        routes.put("/heat/recommendFoodMaterial", this::recommendFoodMaterial);
        routes.put("/heat/searchList", this::searchList);
    }

    // 每餐建议热量：data 是 JSON 字符串 {breakfast, lunch, dinner}
    private JsonObject queryAdviceHeat(Call call) {
        return Call.ok(store.catalogue("heat_advice.json").toString());
    }

    // 某天的饮食（首页、热量统计、饮食笔记）：data 为日期
    private JsonObject queryDietByDay(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        String date = call.dataString();
        if (date == null) {
            return Call.parameterError();
        }
        JsonObject advice = store.catalogue("heat_advice.json").getAsJsonObject();
        JsonObject day = new JsonObject();
        double[] sums = new double[1 + NUTRIENTS.length];
        for (JsonObject meal : call.user.records("diet")) {
            Integer which = Call.integer(meal, "which");
            if (!date.equals(Call.string(meal, "date")) || which == null || which < 1 || which > MEALS.length) {
                continue;
            }
            day.add(MEALS[which - 1], mealEntity(call.user, meal, advice));
            add(sums, meal);
        }
        double adviceDay = 0;
        for (String meal : MEALS) {
            if (advice.has(meal)) {
                adviceDay += advice.get(meal).getAsDouble();
            }
        }
        day.addProperty("dayHeat", plain(sums[0]));
        day.addProperty("surplusHeat", plain(adviceDay - sums[0]));
        if (call.user.profile.has("stage")) {
            day.add("stage", call.user.profile.get("stage"));
        }
        if (call.user.profile.has("day")) {
            day.add("day", call.user.profile.get("day"));
        }
        day.add("rate", rate(sums));
        return Call.ok(day);
    }

    // 某月记过饮食的日子：data 为 "yyyy-MM"；type 为标记，1 为那天摄入超过建议，0 为没有超过
    private JsonObject monthList(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        String month = call.dataString();
        if (month == null) {
            return Call.parameterError();
        }
        double adviceDay = 0;
        for (Map.Entry<String, JsonElement> e : store.catalogue("heat_advice.json").getAsJsonObject().entrySet()) {
            adviceDay += e.getValue().getAsDouble();
        }
        Map<String, Double> days = new LinkedHashMap<>();
        for (JsonObject meal : call.user.records("diet")) {
            LocalDate date = UserHandler.day(Call.string(meal, "date"));
            if (date != null && date.toString().startsWith(month)) {
                days.merge(date.toString(), number(meal, "intakeHeat"), Double::sum);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Double> e : days.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("date", e.getKey());
            item.addProperty("type", e.getValue() > adviceDay ? 1 : 0);
            list.add(item);
        }
        return Call.ok(list);
    }

    // 记录一餐：data 为 {date, type（餐次）, content, imgIds, imgType, foods, syncCommunity}；同一天同一餐
    // 已有记录时改那条。回复 JSON 字符串 {dietId, community（同步到社区时的动态 id）}
    private JsonObject addDietLog(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        LocalDate date = UserHandler.day(Call.string(data, "date"));
        Integer which = Call.integer(data, "type");
        if (date == null || which == null || which < 1 || which > MEALS.length) {
            return Call.parameterError();
        }
        JsonObject meal = null;
        for (JsonObject m : call.user.records("diet")) {
            if (date.toString().equals(Call.string(m, "date")) && which.equals(Call.integer(m, "which"))) {
                meal = m;
            }
        }
        if (meal == null) {
            meal = new JsonObject();
            meal.addProperty("dietId", store.newId());
            meal.addProperty("date", date.toString());
            meal.addProperty("which", which);
            meal.addProperty("inTime", store.newTime());
            call.user.records("diet").add(meal);
        }
        edit(call.user, meal, data);
        JsonObject result = new JsonObject();
        result.addProperty("dietId", Call.string(meal, "dietId"));
        if (data.has("syncCommunity") && data.get("syncCommunity").getAsBoolean()) {
            JsonArray images = store.images(meal.get("imgIds"));
            JsonObject post = CommunityHandler.newPost(store, call.user, images.size() > 0 ? 1 : 0, Call.string(meal, "content"), images);
            post.addProperty("isDiet", 1);
            post.addProperty("dietId", Call.string(meal, "dietId"));
            meal.addProperty("community", Call.string(post, "msgId"));
            result.addProperty("community", Call.string(post, "msgId"));
        }
        return Call.ok(result.toString());
    }

    // 一餐的详情：data 为 {dietId}（分享到社区的餐评也看它，所以按 id 在所有用户里找）
    private JsonObject dietDetail(Call call) {
        String dietId = Call.string(call.dataObject(), "dietId");
        for (User user : store.usersByPhone.values()) {
            JsonObject meal = meal(user, dietId);
            if (meal != null) {
                int which = Call.integer(meal, "which");
                JsonObject detail = new JsonObject();
                detail.addProperty("menuName", MEAL_NAMES[which - 1]);
                detail.addProperty("content", Call.string(meal, "content"));
                detail.addProperty("type", which);
                JsonObject advice = store.catalogue("heat_advice.json").getAsJsonObject();
                if (advice.has(MEALS[which - 1])) {
                    detail.add("adviceHeat", advice.get(MEALS[which - 1]));
                }
                detail.addProperty("intakeHeat", number(meal, "intakeHeat"));
                detail.add("foods", foodEntities(user, meal));
                detail.add("imgDatas", store.images(meal.get("imgIds")));
                double[] sums = new double[1 + NUTRIENTS.length];
                add(sums, meal);
                detail.add("rate", rate(sums));
                return Call.ok(detail);
            }
        }
        return Call.status("USER_WORNING_INFO", "该饮食记录不存在");
    }

    // 改一餐：data 为 {dietId, content, imgIds, imgType, foods}
    private JsonObject updateDietFood(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        JsonObject meal = meal(call.user, Call.string(data, "dietId"));
        if (meal == null) {
            return Call.status("USER_WORNING_INFO", "该饮食记录不存在");
        }
        edit(call.user, meal, data);
        return Call.ok();
    }

    // 改某餐里一种食物的份数：data 为 {detailId, amount}
    private JsonObject updateFoodNum(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        String detailId = Call.string(data, "detailId");
        Double amount = UserHandler.number(Call.string(data, "amount"));
        for (JsonObject meal : call.user.records("diet")) {
            for (JsonElement row : foodsOf(meal)) {
                if (amount != null && String.valueOf(detailId).equals(Call.string(row.getAsJsonObject(), "detailId"))) {
                    row.getAsJsonObject().addProperty("amount", amount);
                    total(call.user, meal);
                    return Call.ok();
                }
            }
        }
        return Call.parameterError();
    }

    // 选好的食物合计：data 为 [{type, foodId, amount}]；回复热量与三大营养素供能比
    private JsonObject refreshDietLog(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject meal = new JsonObject();
        meal.add("foods", rows(call.user, null, call.data()));
        total(call.user, meal);
        double[] sums = new double[1 + NUTRIENTS.length];
        add(sums, meal);
        return Call.ok(rate(sums));
    }

    // 自定义食物：data 为 {foodName, amount, unit, heat, fat, carbohydrate, dietaryFiber, protein, picture}
    private JsonObject addDefined(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        if (Call.string(data, "foodName") == null || UserHandler.number(Call.string(data, "amount")) == null
                || Call.string(data, "unit") == null || UserHandler.number(Call.string(data, "heat")) == null) {
            return Call.parameterError();
        }
        JsonObject defined = data.deepCopy();
        defined.addProperty("uuId", store.newId());
        defined.addProperty("inTime", store.newTime());
        call.user.records("defined").add(defined);
        return Call.ok();
    }

    // 自定义食物列表，新的在前：请求体就是 {page, size}
    private JsonObject definedList(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : call.user.records("defined")) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"uuId", "foodName", "amount", "unit", "heat", "picture"}) {
                item.add(key, d.get(key));
            }
            list.add(0, item);
        }
        return Call.page(call, list);
    }

    // 删自定义食物：data 为 id
    private JsonObject deleteDefined(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        String id = call.dataString();
        return call.user.records("defined").removeIf(d -> String.valueOf(id).equals(Call.string(d, "uuId"))) ? Call.ok() : Call.parameterError();
    }

    // 常用食材：目录里的食材，用户记过次数多的在前；请求体就是 {page, size}
    private JsonObject recommendFoodMaterial(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        Map<String, Integer> used = new LinkedHashMap<>();
        for (JsonObject meal : call.user.records("diet")) {
            for (JsonElement row : foodsOf(meal)) {
                if (Integer.valueOf(0).equals(Call.integer(row.getAsJsonObject(), "type"))) {
                    used.merge(Call.string(row.getAsJsonObject(), "foodId"), 1, Integer::sum);
                }
            }
        }
        List<JsonObject> foods = DietHandler.foods(store);
        foods.sort((a, b) -> used.getOrDefault(Call.string(b, "uuId"), 0) - used.getOrDefault(Call.string(a, "uuId"), 0));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject food : foods) {
            JsonObject item = new JsonObject();
            item.addProperty("uuId", Call.string(food, "uuId"));
            item.addProperty("name", Call.string(food, "name"));
            item.addProperty("value", plain(number(food, "heat")) + "千卡");
            item.addProperty("url", store.url(Call.string(food, "img")));
            item.addProperty("webUrl", "");
            list.add(item);
        }
        return Call.page(call, list);
    }

    // 食材搜索页：热门搜索（所有用户搜得最多的词）与用户最近的搜索；搜索词是种类为 "foodSearch" 的记录 {keyword}
    private JsonObject searchList(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (User user : store.usersByPhone.values()) {
            for (JsonObject s : user.records("foodSearch")) {
                counts.merge(Call.string(s, "keyword"), 1, Integer::sum);
            }
        }
        List<String> hot = new ArrayList<>(counts.keySet());
        hot.sort((a, b) -> counts.get(b) - counts.get(a));
        List<String> latest = new ArrayList<>();
        List<JsonObject> mine = call.user.records("foodSearch");
        for (int i = mine.size() - 1; i >= 0; i--) {
            String keyword = Call.string(mine.get(i), "keyword");
            if (!latest.contains(keyword)) {
                latest.add(keyword);
            }
        }
        JsonObject result = new JsonObject();
        result.add("hotSearch", keywords(hot.subList(0, Math.min(10, hot.size()))));
        result.add("latestSearch", keywords(latest.subList(0, Math.min(10, latest.size()))));
        return Call.ok(result);
    }

    // ------------------------------- 一餐 -------------------------------

    /** The user's meal with this dietId, or null. */
    static JsonObject meal(User user, String dietId) {
        for (JsonObject meal : user.records("diet")) {
            if (String.valueOf(dietId).equals(Call.string(meal, "dietId"))) {
                return meal;
            }
        }
        return null;
    }

    /**
     * What a diet post shows of its meal: suggested and eaten calories and the shares of protein,
     * fat and carbohydrate, or null when the meal is gone.
     */
    static JsonObject summary(Store store, User user, String dietId) {
        JsonObject meal = user == null ? null : meal(user, dietId);
        if (meal == null) {
            return null;
        }
        double[] sums = new double[1 + NUTRIENTS.length];
        add(sums, meal);
        JsonObject summary = rate(sums);
        summary.remove("heat");
        summary.addProperty("intakeHeat", sums[0]);
        JsonObject advice = store.catalogue("heat_advice.json").getAsJsonObject();
        String which = MEALS[Call.integer(meal, "which") - 1];
        summary.addProperty("adviceHeat", advice.has(which) ? advice.get(which).getAsDouble() : 0);
        return summary;
    }

    // 改一餐的心情、图片与食物：imgType 0 为没有图片，1 为 imgIds 里的图片；食物里 foodId 为这餐已有的
    // 一行（detailId）时保留那行的食物
    private void edit(User user, JsonObject meal, JsonObject data) {
        meal.addProperty("content", Call.string(data, "content"));
        meal.addProperty("imgType", Call.integer(data, "imgType"));
        meal.add("imgIds", Integer.valueOf(1).equals(Call.integer(data, "imgType")) && data.has("imgIds") ? data.get("imgIds").deepCopy() : new JsonArray());
        meal.add("foods", rows(user, meal, data.get("foods")));
        total(user, meal);
    }

    private JsonArray rows(User user, JsonObject meal, JsonElement foods) {
        JsonArray rows = new JsonArray();
        if (foods == null || !foods.isJsonArray()) {
            return rows;
        }
        for (JsonElement e : foods.getAsJsonArray()) {
            JsonObject food = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("detailId", store.newId());
            row.add("type", food.get("type"));
            row.add("foodId", food.get("foodId"));
            row.add("amount", food.get("amount"));
            if (meal != null) {
                for (JsonElement old : foodsOf(meal)) {
                    if (String.valueOf(Call.string(food, "foodId")).equals(Call.string(old.getAsJsonObject(), "detailId"))) {
                        row.add("type", old.getAsJsonObject().get("type"));
                        row.add("foodId", old.getAsJsonObject().get("foodId"));
                    }
                }
            }
            rows.add(row);
        }
        return rows;
    }

    // 由食物算出这餐的热量与三大营养素克数，记在这餐上
    private void total(User user, JsonObject meal) {
        double[] sums = new double[1 + NUTRIENTS.length];
        for (JsonElement e : foodsOf(meal)) {
            JsonObject row = e.getAsJsonObject();
            JsonObject source = source(user, row);
            if (source == null) {
                continue;
            }
            double amount = number(row, "amount");
            sums[0] += number(source, "heat") * amount;
            for (int i = 0; i < NUTRIENTS.length; i++) {
                sums[i + 1] += number(source, NUTRIENTS[i]) * amount;
            }
        }
        meal.addProperty("intakeHeat", Math.round(sums[0] * 10) / 10.0);
        for (int i = 0; i < NUTRIENTS.length; i++) {
            meal.addProperty(NUTRIENTS[i], Math.round(sums[i + 1] * 10) / 10.0);
        }
    }

    // 一行食物的来处：目录食材（每份100克）或用户的自定义食物（每份为它的分量）
    private JsonObject source(User user, JsonObject row) {
        String id = Call.string(row, "foodId");
        if (Integer.valueOf(1).equals(Call.integer(row, "type"))) {
            for (JsonObject d : user.records("defined")) {
                if (String.valueOf(id).equals(Call.string(d, "uuId"))) {
                    return d;
                }
            }
            return null;
        }
        return DietHandler.food(store, id);
    }

    // 一餐（HeatMealEntity）
    private JsonObject mealEntity(User user, JsonObject meal, JsonObject advice) {
        int which = Call.integer(meal, "which");
        JsonObject entity = new JsonObject();
        entity.addProperty("dietId", Call.string(meal, "dietId"));
        if (advice.has(MEALS[which - 1])) {
            entity.add("adviceHeat", advice.get(MEALS[which - 1]));
        }
        entity.addProperty("intakeHeat", plain(number(meal, "intakeHeat")));
        entity.add("foods", foodEntities(user, meal));
        entity.addProperty("content", Call.string(meal, "content"));
        entity.add("pictures", store.images(meal.get("imgIds")));
        entity.addProperty("which", which);
        return entity;
    }

    // 一餐里的食物（HeatFoodEntity）：foodId 为这一行的 id，materialId 为食物本身
    private JsonArray foodEntities(User user, JsonObject meal) {
        JsonArray foods = new JsonArray();
        for (JsonElement e : foodsOf(meal)) {
            JsonObject row = e.getAsJsonObject();
            JsonObject source = source(user, row);
            if (source == null) {
                continue;
            }
            boolean custom = Integer.valueOf(1).equals(Call.integer(row, "type"));
            JsonObject food = new JsonObject();
            food.addProperty("foodId", Call.string(row, "detailId"));
            food.addProperty("materialId", Call.string(row, "foodId"));
            food.addProperty("type", custom ? 1 : 0);
            food.addProperty("foodName", Call.string(source, custom ? "foodName" : "name"));
            food.addProperty("picture", store.url(Call.string(source, custom ? "picture" : "img")));
            food.addProperty("heat", plain(number(source, "heat")) + "千卡");
            food.addProperty("amount", number(row, "amount"));
            food.addProperty("unit", custom ? Call.string(source, "unit") : "g");
            food.addProperty("unitAmount", custom ? Math.round(number(source, "amount")) : 100);
            food.addProperty("webUrl", "");
            food.addProperty("status", custom ? -1 : 0);
            foods.add(food);
        }
        return foods;
    }

    // 记录里的食物行（测试直接放进去的记录可能只有 intakeHeat）
    private static JsonArray foodsOf(JsonObject meal) {
        return meal.has("foods") && meal.get("foods").isJsonArray() ? meal.getAsJsonArray("foods") : new JsonArray();
    }

    private static void add(double[] sums, JsonObject meal) {
        sums[0] += number(meal, "intakeHeat");
        for (int i = 0; i < NUTRIENTS.length; i++) {
            sums[i + 1] += number(meal, NUTRIENTS[i]);
        }
    }

    // 热量合计与三大营养素的供能比（HeatInitDietResDto，比例为0~1的小数）
    private static JsonObject rate(double[] sums) {
        double energy = 0;
        for (int i = 0; i < NUTRIENTS.length; i++) {
            energy += sums[i + 1] * ENERGY[i];
        }
        JsonObject rate = new JsonObject();
        for (int i = 0; i < NUTRIENTS.length; i++) {
            rate.addProperty(NUTRIENTS[i], energy == 0 ? 0 : Math.round(sums[i + 1] * ENERGY[i] / energy * 1000) / 1000.0);
        }
        rate.addProperty("heat", Math.round(sums[0] * 10) / 10.0);
        return rate;
    }

    private static JsonArray keywords(List<String> words) {
        JsonArray list = new JsonArray();
        for (String word : words) {
            JsonObject item = new JsonObject();
            item.addProperty("keyword", word);
            list.add(item);
        }
        return list;
    }

    private static double number(JsonObject o, String key) {
        Double n = UserHandler.number(Call.string(o, key));
        return n == null ? 0 : n;
    }

    // 1200.0 写成 "1200"，1200.5 写成 "1200.5"
    private static String plain(double value) {
        double rounded = Math.round(value * 10) / 10.0;
        return rounded == Math.rint(rounded) ? String.valueOf((long) rounded) : String.valueOf(rounded);
    }
}
