package com.lc.galdero.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the server side of GoodsCommentSubscribe: reviews of bought goods. A review is a
 * record of kind "goodsComment" of its author {uuId, orderId, orderNo, goodsId, userId, content,
 * star, commentDate, commentImages, commentComments [{content, commentDate, sellerReply}], thumbs
 * [userId], lookUpNo}; the app reads it as GoodsComment.
 */
class GoodsCommentHandler {
    private final Store store;

    GoodsCommentHandler(Store store) {
        this.store = store;
    }

    void addTo(Map<String, StandInServer.Endpoint> routes) {
        routes.put("/goodsComment/findAllGoodsComment", this::findAllGoodsComment);
        routes.put("/goodsComment/findGoodsCommentById", this::findGoodsCommentById);
        routes.put("/goodsComment/publishGoodsComment", this::publishGoodsComment);
        routes.put("/goodsComment/replyGoodsComment", this::replyGoodsComment);
        routes.put("/goodsComment/thumbsUpGoodsCommentById", this::thumbsUp);
    }

    // 商品的评价：data 为 {goodsId}，新的在前，分页
    private JsonObject findAllGoodsComment(Call call) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject comment : comments(store, Call.string(call.dataObject(), "goodsId"))) {
            list.add(view(comment, call.user));
        }
        return Call.page(call, list);
    }

    // 一条评价：data 为评价 id，每看一次浏览数加一
    private JsonObject findGoodsCommentById(Call call) {
        JsonObject comment = comment(call.dataString());
        if (comment == null) {
            return Call.status("ERROR", "评价不存在");
        }
        comment.addProperty("lookUpNo", comment.get("lookUpNo").getAsInt() + 1);
        return Call.ok(view(comment, call.user));
    }

    // 评价已收货订单里的商品：data 为 {orderId, goodsId, star, content, commentImageIds}；文字、图片、星级有一样即可
    private JsonObject publishGoodsComment(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        String goodsId = Call.string(data, "goodsId");
        String content = Call.string(data, "content");
        JsonObject order = Store.find(call.user.records("order"), "uuId", Call.string(data, "orderId"));
        if (order == null || !OrderHandler.goodsIds(order).contains(goodsId)) {
            return Call.parameterError();
        }
        if (order.get("status").getAsInt() != 3) {
            return Call.status("USER_WORNING_INFO", "确认收货后才能评价");
        }
        List<JsonObject> mine = call.user.records("goodsComment");
        if (reviewed(mine, Call.string(order, "uuId"), goodsId)) {
            return Call.status("USER_WORNING_INFO", "该商品已评价");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("uuId", store.newId());
        comment.addProperty("orderId", Call.string(order, "uuId"));
        comment.addProperty("orderNo", Call.string(order, "orderNo"));
        comment.addProperty("goodsId", goodsId);
        comment.addProperty("userId", call.user.userId);
        comment.addProperty("content", content);
        comment.add("star", data.get("star"));
        comment.addProperty("commentDate", store.newTime());
        comment.add("commentImages", store.images(data.get("commentImageIds")));
        comment.add("commentComments", new JsonArray());
        comment.add("thumbs", new JsonArray());
        comment.addProperty("lookUpNo", 0);
        mine.add(comment);
        // 订单里的商品都评价了，订单为已评价
        boolean all = true;
        for (String id : OrderHandler.goodsIds(order)) {
            all &= reviewed(mine, Call.string(order, "uuId"), id);
        }
        if (all) {
            order.addProperty("status", 5);
            order.addProperty("doneDate", System.currentTimeMillis());
        }
        return Call.ok();
    }

    // 回复评价：data 为 {gcId, content}
    private JsonObject replyGoodsComment(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        JsonObject comment = comment(Call.string(data, "gcId"));
        String content = Call.string(data, "content");
        if (comment == null || content == null) {
            return Call.parameterError();
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("content", content);
        reply.addProperty("commentDate", store.newTime());
        reply.addProperty("sellerReply", false);
        comment.getAsJsonArray("commentComments").add(reply);
        return Call.ok();
    }

    // 点赞或取消点赞：data 为评价 id
    private JsonObject thumbsUp(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject comment = comment(call.dataString());
        if (comment == null) {
            return Call.parameterError();
        }
        JsonArray thumbs = comment.getAsJsonArray("thumbs");
        boolean had = GoodsHandler.strings(thumbs).contains(call.user.userId);
        JsonArray now = new JsonArray();
        for (String userId : GoodsHandler.strings(thumbs)) {
            if (!userId.equals(call.user.userId)) {
                now.add(userId);
            }
        }
        if (!had) {
            now.add(call.user.userId);
        }
        comment.add("thumbs", now);
        return Call.ok();
    }

    /** All reviews of a goods, newest first. */
    static List<JsonObject> comments(Store store, String goodsId) {
        List<JsonObject> list = new ArrayList<>();
        for (User user : store.usersByPhone.values()) {
            for (JsonObject comment : user.records("goodsComment")) {
                if (Call.string(comment, "goodsId").equals(goodsId)) {
                    list.add(comment);
                }
            }
        }
        list.sort((a, b) -> Long.compare(b.get("commentDate").getAsLong(), a.get("commentDate").getAsLong()));
        return list;
    }

    private JsonObject comment(String id) {
        for (User user : store.usersByPhone.values()) {
            JsonObject comment = Store.find(user.records("goodsComment"), "uuId", id);
            if (comment != null) {
                return comment;
            }
        }
        return null;
    }

    private static boolean reviewed(List<JsonObject> comments, String orderId, String goodsId) {
        for (JsonObject c : comments) {
            if (orderId.equals(Call.string(c, "orderId")) && goodsId.equals(Call.string(c, "goodsId"))) {
                return true;
            }
        }
        return false;
    }

    // GoodsComment：点赞数、是否点过、是否自己的、评价人资料、回复数
    private JsonObject view(JsonObject comment, User viewer) {
        JsonObject view = comment.deepCopy();
        List<String> thumbs = GoodsHandler.strings(comment.get("thumbs"));
        view.remove("thumbs");
        view.addProperty("thumbsUpNo", thumbs.size());
        view.addProperty("isThumbsUp", viewer != null && thumbs.contains(viewer.userId));
        view.addProperty("isMine", viewer != null && viewer.userId.equals(Call.string(comment, "userId")));
        view.add("userInfo", store.userInfo(Call.string(comment, "userId"), viewer));
        view.addProperty("commentVolume", comment.getAsJsonArray("commentComments").size());
        view.addProperty("shield", 0);
        view.addProperty("isDel", 0);
        return view;
    }
}
