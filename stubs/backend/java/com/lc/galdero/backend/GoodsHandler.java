package com.lc.galdero.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the server side of net/netsubscribe/GoodsSubscribe: the goods of the catalogue
 * (goods.json, goods_labels.json) by label, recommended, discounted, for points or by name, one
 * goods with its parameters, and the user's goods collection ("collect" records of type goods).
 * Sales, stock left, collections and reviews of a goods are counted from what is stored.
 */
class GoodsHandler {
    private final Store store;

    GoodsHandler(Store store) {
        this.store = store;
    }

    void addTo(Map<String, StandInServer.Endpoint> routes) {
        routes.put("/goods/findGoodsById", this::findGoodsById);
        routes.put("/goods/getGoodsParamByGoodsId", this::getGoodsParam);
        routes.put("/goods/findAllGoodsByLabelIds", this::findAllGoodsByLabelIds);
        routes.put("/goods/findAllGoodsByName", this::findAllGoodsByName);
        routes.put("/goods/findAllGoodsListLabels", call -> Call.ok(labels("list")));
        routes.put("/goods/findAllGoodsClassifyLabels", call -> Call.ok(labels("classify")));
        routes.put("/goods/findAllPreferentialGoods", call -> Call.page(call, flagged("isPreferential", call.user)));
        routes.put("/goods/findAllRecommendGoods", call -> Call.ok(array(flagged("isRecommend", call.user))));
        routes.put("/goods/findAllExchangeGoods", this::findAllExchangeGoods);
        routes.put("/goods/collectionGoodsById", this::collectionGoodsById);
        routes.put("/goods/collectGoodsBatch", call -> collectBatch(call, true));
        routes.put("/goods/cancelCollectionGoods", call -> collectBatch(call, false));
        routes.put("/goods/findAllGoodsCollection", this::findAllGoodsCollection);
        routes.put("/goods/findGalderoShoppingMallCarousel", this::mallCarousel);
    }

    // 商品详情：data 为商品 id
    private JsonObject findGoodsById(Call call) {
        JsonObject goods = goods(store, call.dataString(), call.user);
        return goods == null ? Call.status("ERROR", "商品不存在") : Call.ok(goods);
    }

    // 商品参数：data 为商品 id
    private JsonObject getGoodsParam(Call call) {
        JsonObject goods = catalogueGoods(store, call.dataString());
        return goods == null ? Call.status("ERROR", "商品不存在") : Call.ok(goods.get("params"));
    }

    // 选中标签下的商品：data 为标签 id 列表（空为全部），分页
    private JsonObject findAllGoodsByLabelIds(Call call) {
        List<String> labelIds = strings(call.data());
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.catalogue("goods.json").getAsJsonArray()) {
            JsonObject g = e.getAsJsonObject();
            boolean match = labelIds.isEmpty();
            for (String labelId : strings(g.get("labelIds"))) {
                match |= labelIds.contains(labelId);
            }
            if (onShelf(g) && match) {
                list.add(view(store, g, call.user));
            }
        }
        return Call.page(call, list);
    }

    // 按名称搜索商品：data 为关键字，分页
    private JsonObject findAllGoodsByName(Call call) {
        String name = call.dataString() == null ? "" : call.dataString().trim();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.catalogue("goods.json").getAsJsonArray()) {
            JsonObject g = e.getAsJsonObject();
            if (onShelf(g) && (Call.string(g, "name").contains(name) || String.valueOf(Call.string(g, "shortName")).contains(name))) {
                list.add(view(store, g, call.user));
            }
        }
        return Call.page(call, list);
    }

    // 积分可兑换的商品，分页
    private JsonObject findAllExchangeGoods(Call call) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.catalogue("goods.json").getAsJsonArray()) {
            JsonObject g = e.getAsJsonObject();
            if (onShelf(g) && Integer.valueOf(1).equals(Call.integer(g, "isExchange"))) {
                list.add(view(store, g, call.user));
            }
        }
        return Call.page(call, list);
    }

    // 收藏或取消收藏一个商品：data 为商品 id
    private JsonObject collectionGoodsById(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        String goodsId = call.dataString();
        if (catalogueGoods(store, goodsId) == null) {
            return Call.status("ERROR", "商品不存在");
        }
        call.user.setCollected("goods", goodsId, !call.user.collected("goods", goodsId));
        return Call.ok();
    }

    // 批量收藏或取消收藏：data 为商品 id 列表，取消时空为全部
    private JsonObject collectBatch(Call call, boolean on) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        if (!on && call.data().isJsonNull()) {
            call.user.clearCollected("goods");
        }
        for (String goodsId : strings(call.data())) {
            if (catalogueGoods(store, goodsId) != null && call.user.collected("goods", goodsId) != on) {
                call.user.setCollected("goods", goodsId, on);
            }
        }
        return Call.ok();
    }

    // 我收藏的商品，后收藏的在前，分页
    private JsonObject findAllGoodsCollection(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        List<JsonObject> list = new ArrayList<>();
        List<JsonObject> collected = call.user.records("collect");
        for (int i = collected.size() - 1; i >= 0; i--) {
            JsonObject c = collected.get(i);
            JsonObject goods = "goods".equals(Call.string(c, "type")) ? goods(store, Call.string(c, "id"), call.user) : null;
            if (goods != null) {
                goods.add("collectionDate", c.get("inTime"));
                list.add(goods);
            }
        }
        return Call.page(call, list);
    }

    // 商城轮播（UploadImageResData 列表）：目录 banners.json 的商城轮播图
    private JsonObject mallCarousel(Call call) {
        JsonArray images = new JsonArray();
        for (JsonElement e : store.catalogue("banners.json").getAsJsonObject().getAsJsonArray("mall")) {
            images.add(image(store, Call.string(e.getAsJsonObject(), "url")));
        }
        return Call.ok(images);
    }

    /** One goods as the app reads it (GoodsResData), or null if the catalogue has none such. */
    static JsonObject goods(Store store, String goodsId, User viewer) {
        JsonObject g = catalogueGoods(store, goodsId);
        return g == null ? null : view(store, g, viewer);
    }

    static JsonObject catalogueGoods(Store store, String goodsId) {
        for (JsonElement e : store.catalogue("goods.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("uuId").getAsString().equals(goodsId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // 目录里的商品加上由存储算出的销量、库存、收藏数、评价数和当前用户是否收藏
    private static JsonObject view(Store store, JsonObject g, User viewer) {
        String id = Call.string(g, "uuId");
        JsonObject goods = g.deepCopy();
        goods.remove("labelIds");
        goods.remove("params");
        // 详情 HTML 里目录的图换成完整地址
        goods.addProperty("detailText", Call.string(g, "detailText").replace("src=\"/files/", "src=\"" + store.url(FileHandler.FILES)));
        goods.add("mainImage", image(store, Call.string(g, "mainImage")));
        JsonArray images = new JsonArray();
        for (String path : strings(g.get("detailImages"))) {
            images.add(image(store, path));
        }
        goods.add("detailImages", images);
        int sold = OrderHandler.sold(store, id);
        goods.addProperty("salesVolume", sold);
        goods.addProperty("stockVolume", Math.max(0, g.get("stockVolume").getAsInt() - sold));
        goods.addProperty("collectionVolume", store.markedBy("collect", "goods", id).size());
        int comments = GoodsCommentHandler.comments(store, id).size();
        goods.addProperty("commentVolume", comments);
        goods.addProperty("commentCount", comments);
        goods.addProperty("isCollection", viewer != null && viewer.collected("goods", id));
        return goods;
    }

    /** A catalogue file ("/files/x") as UploadImageResData. */
    static JsonObject image(Store store, String path) {
        JsonObject image = new JsonObject();
        image.addProperty("uuId", path == null ? "" : path.substring(path.lastIndexOf('/') + 1));
        image.addProperty("url", store.url(path));
        image.addProperty("smallUrl", store.url(path));
        return image;
    }

    private List<JsonObject> flagged(String flag, User viewer) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.catalogue("goods.json").getAsJsonArray()) {
            JsonObject g = e.getAsJsonObject();
            if (onShelf(g) && g.has(flag) && g.get(flag).getAsBoolean()) {
                list.add(view(store, g, viewer));
            }
        }
        return list;
    }

    // 商品标签（LabelResData）：list 为分类，classify 为促销
    private JsonArray labels(String group) {
        JsonArray labels = store.catalogue("goods_labels.json").getAsJsonObject().getAsJsonArray(group);
        for (JsonElement e : labels) {
            JsonObject label = e.getAsJsonObject();
            label.add("labelImage", image(store, Call.string(label, "labelImage")));
        }
        return labels;
    }

    private static boolean onShelf(JsonObject g) {
        return Integer.valueOf(1).equals(Call.integer(g, "upDown"));
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    /** A JSON array of plain values as strings (anything else gives an empty list). */
    static List<String> strings(JsonElement e) {
        List<String> list = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                if (item.isJsonPrimitive()) {
                    list.add(item.getAsString());
                }
            }
        }
        return list;
    }
}
