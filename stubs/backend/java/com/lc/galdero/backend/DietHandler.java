package com.lc.galdero.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stands in for the server side of DietSubscribe: food materials (types, classes, labels, search,
 * detail, collecting them, the goods that sell them) and cookbooks (labels, search, detail, collecting and liking them) from
 * the catalogue files foods.json and recipes.json, and the user's meal days (a period, deleting
 * meals). Collections are the user's "collect" records (type "material", "recipe"), likes the
 * "praise" records (type "recipe"), food searches "foodSearch" records {keyword}.
 */
class DietHandler {
    private final Store store;

    DietHandler(Store store) {
        this.store = store;
    }

    void addTo(Map<String, StandInServer.Endpoint> routes) {
        routes.put("/deitInterface/getFoodmaterialTypeLable", this::getFoodmaterialTypeLable);
        routes.put("/deitInterface/findAllLabelsBySource", this::findAllLabelsBySource);
        routes.put("/deitInterface/searchFoodMaterial", this::searchFoodMaterial);
        routes.put("/deitInterface/searchFoodMaterialByName", this::searchFoodMaterialByName);
        routes.put("/deitInterface/searchFoodMaterialByName2", this::searchFoodMaterialByName);
        routes.put("/deitInterface/getFoodMaterialDetailById", this::getFoodMaterialDetailById);
        routes.put("/deitInterface/thumbsfoodMaterial", this::thumbsfoodMaterial);
        routes.put("/deitInterface/foodMaterialCollectionList", this::foodMaterialCollectionList);
        routes.put("/deitInterface/findAllRecipesByFoodId", this::findAllRecipesByFoodId);
        routes.put("/deitInterface/findAllGoodsByFoodId", this::findAllGoodsByFoodIds);
        routes.put("/deitInterface/findAllGoodsByFoodIds", this::findAllGoodsByFoodIds);
        routes.put("/deitInterface/findAllRecipeLabels", this::findAllRecipeLabels);
        routes.put("/deitInterface/findAllRecipeByLabelIds", this::findAllRecipeByLabelIds);
        routes.put("/deitInterface/findAllRecipeByName", this::findAllRecipeByName);
        routes.put("/deitInterface/findRecipeById", this::findRecipeById);
        routes.put("/deitInterface/collectionRecipeById", this::collectionRecipeById);
        routes.put("/deitInterface/findAllRecipeCollection", this::findAllRecipeCollection);
        routes.put("/deitInterface/cancelCollectionRecipes", call -> cancelCollections(call, "recipe"));
        routes.put("/deitInterface/cancelCollectionFoodMaterial", call -> cancelCollections(call, "material"));
        routes.put("/deitInterface/thumbsUpRecipeById", this::thumbsUpRecipeById);
        routes.put("/deitInterface/newVersionGetDietLogDaysList", this::newVersionGetDietLogDaysList);
        routes.put("/deitInterface/deleteDielogById", this::deleteDielogById);
    }

    // ------------------------------- 食材 -------------------------------

    // 食材的一级分类
    private JsonObject getFoodmaterialTypeLable(Call call) {
        return Call.ok(store.catalogue("foods.json").getAsJsonObject().get("types"));
    }

    // 食材标签
    private JsonObject findAllLabelsBySource(Call call) {
        return Call.ok(store.catalogue("foods.json").getAsJsonObject().get("labels"));
    }

    // 某一级分类下的食材，按二级分类分组：data 为 {typeId, laybleId, name}（后两个可无）
    private JsonObject searchFoodMaterial(Call call) {
        JsonObject data = call.dataObject();
        String typeId = Call.string(data, "typeId");
        String labelId = Call.string(data, "laybleId");
        String name = Call.string(data, "name");
        List<JsonObject> foods = new ArrayList<>();
        for (JsonObject food : foods(store)) {
            JsonObject group = classOf(food);
            boolean labelled = labelId == null || food.getAsJsonArray("labelIds").toString().contains("\"" + labelId + "\"");
            if (String.valueOf(typeId).equals(Call.string(group, "typeId")) && labelled
                    && (name == null || Call.string(food, "name").contains(name))) {
                foods.add(food);
            }
        }
        return Call.ok(grouped(foods, call.user));
    }

    // 按名称搜食材，按二级分类分组：data 为关键词（一次全给，第二页起为空）；记下用户的搜索词
    private JsonObject searchFoodMaterialByName(Call call) {
        String name = call.dataString();
        if (name == null) {
            return Call.parameterError();
        }
        if (call.user != null && call.path.endsWith("2")) {
            JsonObject search = new JsonObject();
            search.addProperty("keyword", name);
            search.addProperty("inTime", System.currentTimeMillis());
            call.user.records("foodSearch").add(search);
        }
        List<JsonObject> foods = new ArrayList<>();
        for (JsonObject food : foods(store)) {
            if (call.page() == 1 && Call.string(food, "name").contains(name)) {
                foods.add(food);
            }
        }
        return Call.ok(grouped(foods, call.user));
    }

    // 食材详情：data 为 id
    private JsonObject getFoodMaterialDetailById(Call call) {
        JsonObject food = food(store, call.dataString());
        if (food == null) {
            return Call.status("USER_WORNING_INFO", "该食材不存在");
        }
        return Call.ok(foodView(food, call.user));
    }

    // 收藏或取消收藏食材（切换）：data 为 {uuId}
    private JsonObject thumbsfoodMaterial(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        String id = Call.string(call.dataObject(), "uuId");
        if (food(store, id) == null) {
            return Call.status("USER_WORNING_INFO", "该食材不存在");
        }
        call.user.setCollected("material", id, !call.user.collected("material", id));
        return Call.ok();
    }

    // 收藏的食材，后收藏的在前
    private JsonObject foodMaterialCollectionList(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : call.user.records("collect")) {
            JsonObject food = "material".equals(Call.string(c, "type")) ? food(store, Call.string(c, "id")) : null;
            if (food != null) {
                list.add(0, foodView(food, call.user));
            }
        }
        return Call.page(call, list);
    }

    // 能买到这些食材的商品（食材目录里的 goodsIds，商品见 goods.json）：data 为一个食材 id 或 id 列表
    private JsonObject findAllGoodsByFoodIds(Call call) {
        String ids = call.data().toString();
        List<String> goodsIds = new ArrayList<>();
        for (JsonObject food : foods(store)) {
            if (ids.contains("\"" + Call.string(food, "uuId") + "\"") && food.has("goodsIds")) {
                for (JsonElement id : food.getAsJsonArray("goodsIds")) {
                    if (!goodsIds.contains(id.getAsString())) {
                        goodsIds.add(id.getAsString());
                    }
                }
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (String id : goodsIds) {
            JsonObject goods = GoodsHandler.goods(store, id, call.user);
            if (goods != null) {
                list.add(goods);
            }
        }
        return Call.page(call, list);
    }

    /** The catalogue's food materials (each with heat, protein, fat, carbohydrate per 100 g). */
    static List<JsonObject> foods(Store store) {
        List<JsonObject> foods = new ArrayList<>();
        for (JsonElement e : store.catalogue("foods.json").getAsJsonObject().getAsJsonArray("foods")) {
            foods.add(e.getAsJsonObject());
        }
        return foods;
    }

    static JsonObject food(Store store, String id) {
        for (JsonObject food : foods(store)) {
            if (Call.string(food, "uuId").equals(id)) {
                return food;
            }
        }
        return null;
    }

    private JsonObject classOf(JsonObject food) {
        for (JsonElement e : store.catalogue("foods.json").getAsJsonObject().getAsJsonArray("classes")) {
            if (Call.string(e.getAsJsonObject(), "uuId").equals(Call.string(food, "classId"))) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    // 按二级分类分组（FoodTypeLableResData：uuId, name, list），只列有食材的分类
    private JsonArray grouped(List<JsonObject> foods, User viewer) {
        JsonArray groups = new JsonArray();
        for (JsonElement e : store.catalogue("foods.json").getAsJsonObject().getAsJsonArray("classes")) {
            JsonObject group = e.getAsJsonObject();
            JsonArray list = new JsonArray();
            for (JsonObject food : foods) {
                if (Call.string(group, "uuId").equals(Call.string(food, "classId"))) {
                    list.add(foodView(food, viewer));
                }
            }
            if (list.size() > 0) {
                group.remove("typeId");
                group.add("list", list);
                groups.add(group);
            }
        }
        return groups;
    }

    // 一种食材（FoodMaterialResData）：热量与营养素都按每100克
    private JsonObject foodView(JsonObject food, User viewer) {
        String url = store.url(Call.string(food, "img"));
        JsonObject img = new JsonObject();
        img.addProperty("uuId", Call.string(food, "uuId"));
        img.addProperty("url", url);
        img.addProperty("smallUrl", url);
        JsonObject view = new JsonObject();
        view.addProperty("uuId", Call.string(food, "uuId"));
        view.addProperty("name", Call.string(food, "name"));
        view.addProperty("description", Call.string(food, "description"));
        view.addProperty("hot", Call.string(food, "heat") + "千卡");
        view.addProperty("imgUrl", url);
        view.add("imgData", img);
        view.addProperty("webUrl", "");
        view.addProperty("shareUrl", "");
        view.addProperty("status", 0);
        view.addProperty("isCollection", viewer != null && viewer.collected("material", Call.string(food, "uuId")) ? 1 : 0);
        JsonArray nutrients = new JsonArray();
        String[][] rows = {{"heat", "热量", "千卡"}, {"protein", "蛋白质", "克"}, {"fat", "脂肪", "克"}, {"carbohydrate", "碳水化合物", "克"}};
        for (String[] row : rows) {
            JsonObject n = new JsonObject();
            n.addProperty("element", row[1]);
            n.addProperty("value", Call.string(food, row[0]) + row[2]);
            nutrients.add(n);
        }
        view.add("nutrientContentEntityList", nutrients);
        return view;
    }

    // ------------------------------- 食谱 -------------------------------

    private JsonObject findAllRecipeLabels(Call call) {
        return Call.ok(store.catalogue("recipes.json").getAsJsonObject().get("labels"));
    }

    // 带某些标签（任一个）的食谱：data 为标签 id 列表；列表为空时（"美食推荐"页）为全部食谱
    private JsonObject findAllRecipeByLabelIds(Call call) {
        String labels = call.data().toString();
        boolean all = GoodsHandler.strings(call.data()).isEmpty();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject recipe : recipes()) {
            for (JsonElement id : recipe.getAsJsonArray("labelIds")) {
                if ((all || labels.contains("\"" + id.getAsString() + "\"")) && !list.contains(recipe)) {
                    list.add(recipe);
                }
            }
        }
        return recipePage(call, list);
    }

    // 按名称（或别名）搜食谱：data 为关键词
    private JsonObject findAllRecipeByName(Call call) {
        String name = call.dataString();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject recipe : recipes()) {
            if (name == null || Call.string(recipe, "name").contains(name) || String.valueOf(Call.string(recipe, "alias")).contains(name)) {
                list.add(recipe);
            }
        }
        return recipePage(call, list);
    }

    // 用到某食材的食谱：data 为食材 id
    private JsonObject findAllRecipesByFoodId(Call call) {
        String foodId = call.dataString();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject recipe : recipes()) {
            if (recipe.getAsJsonArray("foodIds").toString().contains("\"" + foodId + "\"")) {
                list.add(recipe);
            }
        }
        return recipePage(call, list);
    }

    // 食谱详情：data 为 id；每看一次浏览数加一
    private JsonObject findRecipeById(Call call) {
        JsonObject recipe = recipe(call.dataString());
        if (recipe == null) {
            return Call.status("USER_WORNING_INFO", "该食谱不存在");
        }
        if (call.user != null) {
            JsonObject look = new JsonObject();
            look.addProperty("id", Call.string(recipe, "uuId"));
            look.addProperty("inTime", System.currentTimeMillis());
            call.user.records("recipeLook").add(look);
        }
        return Call.ok(recipeView(recipe, call.user));
    }

    // 收藏或取消收藏食谱（切换）：data 为 id
    private JsonObject collectionRecipeById(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        String id = call.dataString();
        if (recipe(id) == null) {
            return Call.status("USER_WORNING_INFO", "该食谱不存在");
        }
        call.user.setCollected("recipe", id, !call.user.collected("recipe", id));
        return Call.ok();
    }

    // 点赞或取消点赞食谱（切换）：data 为 id
    private JsonObject thumbsUpRecipeById(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        String id = call.dataString();
        if (recipe(id) == null) {
            return Call.status("USER_WORNING_INFO", "该食谱不存在");
        }
        Store.setPraised(call.user, "recipe", id, !Store.praised(call.user, "recipe", id));
        return Call.ok();
    }

    private List<JsonObject> recipes() {
        List<JsonObject> recipes = new ArrayList<>();
        for (JsonElement e : store.catalogue("recipes.json").getAsJsonObject().getAsJsonArray("recipes")) {
            recipes.add(e.getAsJsonObject());
        }
        return recipes;
    }

    private JsonObject recipe(String id) {
        for (JsonObject recipe : recipes()) {
            if (Call.string(recipe, "uuId").equals(id)) {
                return recipe;
            }
        }
        return null;
    }

    private JsonObject recipePage(Call call, List<JsonObject> recipes) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject recipe : recipes) {
            list.add(recipeView(recipe, call.user));
        }
        return Call.page(call, list);
    }

    // 一个食谱（RecipeResData），收藏、点赞、浏览数由所有用户的记录数出
    JsonObject recipeView(JsonObject recipe, User viewer) {
        String id = Call.string(recipe, "uuId");
        JsonObject view = recipe.deepCopy();
        view.remove("img");
        view.remove("labelIds");
        JsonObject image = new JsonObject();
        image.addProperty("url", store.url(Call.string(recipe, "img")));
        image.addProperty("smallUrl", store.url(Call.string(recipe, "img")));
        view.add("mainImage", image);
        JsonArray aliases = new JsonArray();
        if (Call.string(recipe, "alias") != null) {
            aliases.add(Call.string(recipe, "alias"));
        }
        view.add("aliases", aliases);
        int looks = 0;
        for (User user : store.usersByPhone.values()) {
            for (JsonObject look : user.records("recipeLook")) {
                looks += id.equals(Call.string(look, "id")) ? 1 : 0;
            }
        }
        view.addProperty("lookUpNo", looks);
        view.addProperty("collectionNo", store.markedBy("collect", "recipe", id).size());
        view.addProperty("thumbsUpNo", store.markedBy("praise", "recipe", id).size());
        view.addProperty("isCollection", viewer != null && viewer.collected("recipe", id));
        view.addProperty("isThumbsUp", viewer != null && Store.praised(viewer, "recipe", id));
        view.addProperty("webUrl", "");
        view.addProperty("shareUrl", "");
        return view;
    }

    // ------------------------------- 饮食记录 -------------------------------

    // 一段时间里记过饮食的日子（DietLogDaysListResData），每天按餐次列出各餐：data 为 {startTime, endtTime}
    private JsonObject newVersionGetDietLogDaysList(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        LocalDate from = UserHandler.day(Call.string(data, "startTime"));
        LocalDate to = UserHandler.day(Call.string(data, "endtTime"));
        TreeMap<LocalDate, List<JsonObject>> days = new TreeMap<>();
        for (JsonObject meal : call.user.records("diet")) {
            LocalDate day = UserHandler.day(Call.string(meal, "date"));
            if (day != null && (from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to))) {
                days.computeIfAbsent(day, d -> new ArrayList<>()).add(meal);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<LocalDate, List<JsonObject>> e : days.descendingMap().entrySet()) {
            double heat = 0;
            TreeMap<Integer, JsonArray> byType = new TreeMap<>();
            for (JsonObject meal : e.getValue()) {
                Double intake = UserHandler.number(Call.string(meal, "intakeHeat"));
                heat += intake == null ? 0 : intake;
                JsonObject log = new JsonObject();
                log.add("type", meal.get("which"));
                log.addProperty("content", Call.string(meal, "content"));
                log.add("imgDatas", store.images(meal.get("imgIds")));
                log.add("imgType", meal.get("imgType"));
                log.addProperty("dietLogId", Call.string(meal, "dietId"));
                log.add("inTime", meal.get("inTime"));
                byType.computeIfAbsent(Call.integer(meal, "which"), t -> new JsonArray()).add(log);
            }
            JsonArray listData = new JsonArray();
            for (Map.Entry<Integer, JsonArray> t : byType.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("type", t.getKey());
                item.add("list", t.getValue());
                listData.add(item);
            }
            JsonObject day = new JsonObject();
            day.addProperty("time", e.getKey().toString());
            day.addProperty("heat", Math.round(heat * 10) / 10.0);
            day.add("listData", listData);
            list.add(day);
        }
        return Call.ok(list);
    }

    // 删几餐：data 为 dietId 列表
    private JsonObject deleteDielogById(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        String ids = call.data().toString();
        call.user.records("diet").removeIf(meal -> ids.contains("\"" + Call.string(meal, "dietId") + "\""));
        return Call.ok();
    }

    // 收藏的食谱（RecipeResData），后收藏的在前，分页
    private JsonObject findAllRecipeCollection(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : call.user.records("collect")) {
            JsonObject recipe = "recipe".equals(Call.string(c, "type")) ? recipe(Call.string(c, "id")) : null;
            if (recipe != null) {
                list.add(0, recipeView(recipe, call.user));
            }
        }
        return Call.page(call, list);
    }

    // 批量取消收藏食谱或食材：data 为 id 列表，空为全部
    private JsonObject cancelCollections(Call call, String type) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        if (call.data().isJsonNull()) {
            call.user.clearCollected(type);
        }
        for (String id : GoodsHandler.strings(call.data())) {
            call.user.setCollected(type, id, false);
        }
        return Call.ok();
    }
}
