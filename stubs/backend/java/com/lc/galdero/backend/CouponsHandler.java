package com.lc.galdero.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the server side of CouponsSubscribe: the coupons of the catalogue (coupons.json;
 * integral 0 is free to claim, more is exchanged for points), the user's coupons, records "coupon"
 * {exchangeId, discountCouponId, inTime, orderId (once used)}, the points exchange log, and goods
 * exchanged for points (an order paid with points, payType 4).
 */
class CouponsHandler {
    private final Store store;

    CouponsHandler(Store store) {
        this.store = store;
    }

    void addTo(Map<String, StandInServer.Endpoint> routes) {
        routes.put("/couponsInterface/getfreeDiscountCouponList", this::freeCoupons);
        routes.put("/couponsInterface/noPossessDiscountCouponList", this::freeCoupons);
        routes.put("/couponsInterface/getDiscountCouponList", this::exchangeableCoupons);
        routes.put("/couponsInterface/addExchangeLog", this::addExchangeLog);
        routes.put("/couponsInterface/getExchangeLogList", this::exchangeLog);
        routes.put("/couponsInterface/getHaveDiscountCouponList1", this::haveCoupons);
        routes.put("/couponsInterface/getUsableDiscountCouponList1", this::usableCoupons);
        routes.put("/couponsInterface/integralExchangeGoods", this::exchangeGoods);
    }

    // 可免费领取而还没领的券（FreeDiscountCouponListResData，也是 GetDiscountCouponListResData）
    private JsonObject freeCoupons(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject coupon : catalogue(store)) {
            if (coupon.get("integral").getAsInt() == 0 && valid(coupon)
                    && (call.user == null || Store.find(call.user.records("coupon"), "discountCouponId", Call.string(coupon, "uuId")) == null)) {
                JsonObject item = coupon.deepCopy();
                item.add("discountCouponId", coupon.get("uuId"));
                list.add(item);
            }
        }
        return Call.ok(list);
    }

    // 用积分兑换的券
    private JsonObject exchangeableCoupons(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject coupon : catalogue(store)) {
            if (coupon.get("integral").getAsInt() > 0 && valid(coupon)) {
                JsonObject item = coupon.deepCopy();
                item.add("discountCouponId", coupon.get("uuId"));
                list.add(item);
            }
        }
        return Call.ok(list);
    }

    // 领取或兑换券：data 为 {type 1, discountCoupon 券 id}；免费券每人一张，兑换券扣积分
    private JsonObject addExchangeLog(Call call) {
        User user = call.user;
        if (user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        JsonObject coupon = catalogueCoupon(store, Call.string(data, "discountCoupon"));
        if (coupon == null || !Integer.valueOf(1).equals(Call.integer(data, "type"))) {
            return Call.parameterError();
        }
        if (!valid(coupon)) {
            return Call.status("USER_WORNING_INFO", "优惠券已过期");
        }
        int integral = coupon.get("integral").getAsInt();
        if (integral == 0 && Store.find(user.records("coupon"), "discountCouponId", Call.string(coupon, "uuId")) != null) {
            return Call.status("USER_WORNING_INFO", "已经领过了");
        }
        if (integral > CapitalHandler.points(user)) {
            return Call.status("USER_WORNING_INFO", "积分不足");
        }
        if (integral > 0) {
            JsonObject exchange = new JsonObject();
            exchange.addProperty("exchangeType", 1);
            exchange.add("faceValue", coupon.get("faceValue"));
            exchange.addProperty("integral", integral);
            CapitalHandler.addPoints(store, user, -integral, "兑换优惠券", null, exchange);
        }
        JsonObject held = new JsonObject();
        held.addProperty("exchangeId", store.newId());
        held.add("discountCouponId", coupon.get("uuId"));
        held.addProperty("inTime", store.newTime());
        user.records("coupon").add(held);
        return Call.ok();
    }

    // 积分兑换记录（GetExchangeLogResData）：券与商品，新的在前，分页
    private JsonObject exchangeLog(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject flow : OrderHandler.newestFirst(call.user.records("points"))) {
            if (flow.has("exchangeType")) {
                JsonObject item = new JsonObject();
                item.add("type", flow.get("exchangeType"));
                item.add("goodName", flow.get("goodName"));
                item.add("faceValue", flow.get("faceValue"));
                item.add("integral", flow.get("integral"));
                list.add(item);
            }
        }
        return Call.page(call, list);
    }

    // 我的券（HaveDiscountCouponListResData）：data 为 1 可用、2 已用、3 过期，分页
    private JsonObject haveCoupons(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        String state = call.dataString();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject coupon : OrderHandler.newestFirst(held(store, call.user))) {
            boolean used = coupon.has("orderId");
            boolean overdue = coupon.get("endTime").getAsLong() < System.currentTimeMillis();
            String s = used ? "2" : overdue ? "3" : "1";
            if (s.equals(state)) {
                list.add(coupon);
            }
        }
        return Call.page(call, list);
    }

    // 下单可用的券：data 为 {shopAddressId, delivery, money}；未用未过期的，够门槛 isUse 0，否则 1
    private JsonObject usableCoupons(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        Double money = UserHandler.number(Call.string(call.dataObject(), "money"));
        return Call.ok(GoodsHandler.array(usable(store, call.user, money == null ? 0 : money)));
    }

    // 积分兑换商品：data 为 {goodsId, addressId, num, remark}；生成用积分付了的订单
    private JsonObject exchangeGoods(Call call) {
        User user = call.user;
        if (user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        JsonObject goods = GoodsHandler.goods(store, Call.string(data, "goodsId"), user);
        JsonObject address = Store.find(user.records("address"), "uuId", Call.string(data, "addressId"));
        Integer num = Call.integer(data, "num");
        if (goods == null || num == null || num < 1 || goods.get("isExchange").getAsInt() != 1) {
            return Call.parameterError();
        }
        if (address == null) {
            return Call.status("USER_WORNING_INFO", "请先填写收货地址");
        }
        if (goods.get("stockVolume").getAsInt() < num) {
            return Call.status("USER_WORNING_INFO", "库存不足");
        }
        int cost = goods.get("integral").getAsInt() * num;
        if (cost > CapitalHandler.points(user)) {
            return Call.status("USER_WORNING_INFO", "积分不足");
        }
        JsonObject line = new JsonObject();
        line.addProperty("uuId", store.newId());
        line.add("goodsId", goods.get("uuId"));
        line.addProperty("purchaseQuantity", num);
        line.addProperty("chosen", true);
        JsonArray carts = new JsonArray();
        carts.add(OrderHandler.lineView(store, line, user));
        long now = store.newTime();
        JsonObject order = new JsonObject();
        order.addProperty("uuId", store.newId());
        order.addProperty("userId", user.userId);
        order.addProperty("orderNo", String.valueOf(now));
        order.add("shopingCarts", carts);
        order.addProperty("delivery", "");
        order.addProperty("scAmount", 0.0);
        order.addProperty("deliveryFee", 0.0);
        order.addProperty("coupon", 0.0);
        order.addProperty("fund", 0.0);
        order.addProperty("integral", cost);
        order.addProperty("integralMoney", 0.0);
        order.addProperty("amount", 0.0);
        order.addProperty("weightTotal", goods.get("weight").getAsInt() * num);
        order.add("remarks", data.get("remark"));
        order.addProperty("payType", 4);
        order.addProperty("createDate", now);
        order.addProperty("payDate", now);
        order.addProperty("status", 1);
        order.addProperty("refundStatus", -1);
        order.addProperty("refundable", false);
        order.addProperty("remindSend", false);
        order.add("shopingAddressId", address.get("uuId"));
        order.add("shopingAddress", address.deepCopy());
        user.records("order").add(order);
        JsonObject exchange = new JsonObject();
        exchange.addProperty("exchangeType", 2);
        exchange.add("goodName", goods.get("name"));
        exchange.addProperty("integral", cost);
        CapitalHandler.addPoints(store, user, -cost, "兑换商品", goods.get("name").getAsString(), exchange);
        return Call.ok(order);
    }

    /** The user's coupons joined with the catalogue (GetDiscountCouponListResData and its record's fields). */
    static List<JsonObject> held(Store store, User user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject h : user.records("coupon")) {
            JsonObject coupon = catalogueCoupon(store, Call.string(h, "discountCouponId"));
            if (coupon != null) {
                JsonObject item = coupon.deepCopy();
                item.remove("uuId");
                h.entrySet().forEach(e -> item.add(e.getKey(), e.getValue()));
                list.add(item);
            }
        }
        return list;
    }

    /** The user's unused coupons in their time: isUse 0 when the amount reaches the threshold, else 1. */
    static List<JsonObject> usable(Store store, User user, double amount) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject coupon : held(store, user)) {
            if (!coupon.has("orderId") && valid(coupon)) {
                coupon.addProperty("isUse", amount >= coupon.get("money").getAsDouble() ? 0 : 1);
                list.add(coupon);
            }
        }
        return list;
    }

    private static boolean valid(JsonObject coupon) {
        long now = System.currentTimeMillis();
        return coupon.get("startTime").getAsLong() <= now && now <= coupon.get("endTime").getAsLong();
    }

    private static List<JsonObject> catalogue(Store store) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.catalogue("coupons.json").getAsJsonArray()) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject catalogueCoupon(Store store, String uuId) {
        return Store.find(catalogue(store), "uuId", uuId);
    }
}
