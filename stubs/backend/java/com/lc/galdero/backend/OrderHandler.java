package com.lc.galdero.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the server side of OrderSubscribe: the cart, shipping addresses, checkout (goods,
 * delivery from mall.json, coupon, points, fund), the orders and their after-sale, and the share
 * order cashback. A user's records:
 * - "cart" {uuId, goodsId, purchaseQuantity, chosen, direct}: direct lines are buy-now lines, not in the cart;
 * - "address": ShopingAddressResData;
 * - "order": ShopingOrderResData as submitted: status 0 unpaid, 1 paid, 2 shipped, 3 received,
 *   4 closed, 5 reviewed; refundStatus -1 none, 0 applied, 1 agreed .. 4 refunded, 5 refused.
 *   Nothing here ships an order: a test sets status 2 with "expressNos" [no] and "logistics"
 *   (LogisticsInfoResData), or moves a refund on, on the stored order;
 * - "shareOrder" {uuId, orderId, shareTime, endTime, helpList [ShareOrderHelpLog]}: helpers help on a
 *   web page, so only a test adds to helpList.
 */
class OrderHandler {
    // 已付款的订单状态
    static final List<Integer> PAID = Arrays.asList(1, 2, 3, 5, 6);

    private final Store store;

    OrderHandler(Store store) {
        this.store = store;
    }

    void addTo(Map<String, StandInServer.Endpoint> routes) {
        routes.put("/order/addToShopingCart", this::addToShopingCart);
        routes.put("/order/addBatchToShopingCart", this::addBatchToShopingCart);
        routes.put("/order/findAllShopingCart1", this::findAllShopingCart);
        routes.put("/order/checkShopingCart", this::checkShopingCart);
        routes.put("/order/updateShopingCartQuantity", this::updateShopingCartQuantity);
        routes.put("/order/delShopingCart", this::delShopingCart);
        routes.put("/order/findUserShopingCartCount", this::findUserShopingCartCount);
        routes.put("/order/findAllShopingAddress", this::findAllShopingAddress);
        routes.put("/order/addOrUpdateShopingAddress", this::addOrUpdateShopingAddress);
        routes.put("/order/delShopingAddress", this::delShopingAddress);
        routes.put("/order/initOrder1", this::initOrder);
        routes.put("/order/refreshOrder1", this::refreshOrder);
        routes.put("/order/orderSubmit1", this::submitOrder);
        routes.put("/order/findOrderById1", this::findOrderById);
        routes.put("/order/findAllOrdersByUserId1", this::findAllOrders);
        routes.put("/order/findAllShopingOrderStatusCount1", this::statusCount);
        routes.put("/order/findOrdersByUserId", this::searchOrders);
        routes.put("/order/cancelOrderById", this::cancelOrder);
        routes.put("/order/delOrdersByIds", this::deleteOrders);
        routes.put("/order/orderConfirmReceived", this::confirmReceived);
        routes.put("/order/remindSendByOrderId", this::remindSend);
        routes.put("/order/getTrackingNumberByOrderId", this::trackingNumbers);
        routes.put("/order/getLogisticsInfoByExpressNo", this::logistics);
        routes.put("/order/findAllRefundOrders", this::findAllRefundOrders);
        routes.put("/order/findRefundOrderById", this::findOrderById);
        routes.put("/order/uploudRefundNum", this::uploadRefundNum);
        routes.put("/order/ifCanShareOrder", this::ifCanShareOrder);
        routes.put("/order/findAllShareOrderHelpLogs", this::findAllShareOrders);
        routes.put("/order/findShareOrderHelpById", this::findShareOrder);
    }

    // ------------------------------- 购物车 -------------------------------

    // 加入购物车：data 为 {goodsId, quantity}，同一商品累加
    private JsonObject addToShopingCart(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        Integer quantity = Call.integer(data, "quantity");
        if (GoodsHandler.catalogueGoods(store, Call.string(data, "goodsId")) == null || quantity == null || quantity < 1) {
            return Call.parameterError();
        }
        addToCart(call.user, Call.string(data, "goodsId"), quantity);
        return Call.ok();
    }

    // 一次加入多个商品：data 为商品 id 列表，各加一件；回复加入的商品
    private JsonObject addBatchToShopingCart(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonArray added = new JsonArray();
        for (String goodsId : GoodsHandler.strings(call.data())) {
            if (GoodsHandler.catalogueGoods(store, goodsId) != null) {
                addToCart(call.user, goodsId, 1);
                added.add(GoodsHandler.goods(store, goodsId, call.user));
            }
        }
        return added.size() == 0 ? Call.parameterError() : Call.ok(added);
    }

    private void addToCart(User user, String goodsId, int quantity) {
        for (JsonObject line : cart(user)) {
            if (goodsId.equals(Call.string(line, "goodsId"))) {
                line.addProperty("purchaseQuantity", line.get("purchaseQuantity").getAsInt() + quantity);
                return;
            }
        }
        JsonObject line = new JsonObject();
        line.addProperty("uuId", store.newId());
        line.addProperty("goodsId", goodsId);
        line.addProperty("purchaseQuantity", quantity);
        line.addProperty("chosen", true);
        line.addProperty("direct", false);
        line.addProperty("inTime", store.newTime());
        user.records("cart").add(line);
    }

    // 购物车，后加的在前，分页
    private JsonObject findAllShopingCart(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        List<JsonObject> list = new ArrayList<>();
        List<JsonObject> cart = cart(call.user);
        for (int i = cart.size() - 1; i >= 0; i--) {
            list.add(lineView(store, cart.get(i), call.user));
        }
        return Call.page(call, list);
    }

    // 勾选：data 为 {uuId, chosen} 一行，或 {allChosen} 全部，都没有只算金额；回复选中的应付金额
    private JsonObject checkShopingCart(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        String uuId = Call.string(data, "uuId");
        if (uuId != null) {
            JsonObject line = Store.find(cart(call.user), "uuId", uuId);
            if (line == null || !data.has("chosen")) {
                return Call.parameterError();
            }
            line.add("chosen", data.get("chosen"));
        } else if (data.has("allChosen") && !data.get("allChosen").isJsonNull()) {
            for (JsonObject line : cart(call.user)) {
                line.add("chosen", data.get("allChosen"));
            }
        }
        return Call.ok(payable(call.user));
    }

    // 改数量：data 为 {uuId, purchaseQuantity}
    private JsonObject updateShopingCartQuantity(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        JsonObject line = Store.find(cart(call.user), "uuId", Call.string(data, "uuId"));
        Integer quantity = Call.integer(data, "purchaseQuantity");
        if (line == null || quantity == null || quantity < 1) {
            return Call.parameterError();
        }
        line.addProperty("purchaseQuantity", quantity);
        return Call.ok(payable(call.user));
    }

    // 删除：data 为购物车 id 列表
    private JsonObject delShopingCart(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        List<String> ids = GoodsHandler.strings(call.data());
        call.user.records("cart").removeIf(line -> ids.contains(Call.string(line, "uuId")));
        return Call.ok(payable(call.user));
    }

    private JsonObject findUserShopingCartCount(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        return Call.ok(new JsonPrimitive(cart(call.user).size()));
    }

    /** The user's cart (without buy-now lines), oldest first. */
    private List<JsonObject> cart(User user) {
        List<JsonObject> cart = new ArrayList<>();
        for (JsonObject line : user.records("cart")) {
            if (!line.get("direct").getAsBoolean() && GoodsHandler.catalogueGoods(store, Call.string(line, "goodsId")) != null) {
                cart.add(line);
            }
        }
        return cart;
    }

    // ShopingCartResData：商品与按现价、原价算的小计
    static JsonObject lineView(Store store, JsonObject line, User user) {
        JsonObject goods = GoodsHandler.goods(store, Call.string(line, "goodsId"), user);
        int quantity = line.get("purchaseQuantity").getAsInt();
        JsonObject view = new JsonObject();
        view.addProperty("uuId", Call.string(line, "uuId"));
        view.add("goods", goods);
        view.addProperty("purchaseQuantity", quantity);
        view.addProperty("originalPayable", money(goods.get("originalPrice").getAsDouble() * quantity));
        view.addProperty("presentPayable", money(goods.get("presentPrice").getAsDouble() * quantity));
        view.addProperty("weightTotal", goods.get("weight").getAsInt() * quantity);
        view.add("chosen", line.get("chosen"));
        view.addProperty("points", goods.get("integral").getAsInt() * quantity);
        return view;
    }

    private JsonObject payable(User user) {
        double sum = 0;
        for (JsonObject line : cart(user)) {
            if (line.get("chosen").getAsBoolean()) {
                sum += lineView(store, line, user).get("presentPayable").getAsDouble();
            }
        }
        JsonObject payable = new JsonObject();
        payable.addProperty("payableAmount", money(sum));
        return payable;
    }

    // ------------------------------- 收货地址 -------------------------------

    private JsonObject findAllShopingAddress(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        return Call.page(call, call.user.records("address"));
    }

    // 新增或修改地址：data 为 ShopingAddressAddReqReqData，shopingAddressId 为空是新增；设为默认的只有一个
    private JsonObject addOrUpdateShopingAddress(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        if (Call.string(data, "consignee") == null || Call.string(data, "tel") == null || Call.string(data, "address") == null) {
            return Call.parameterError();
        }
        List<JsonObject> addresses = call.user.records("address");
        JsonObject address = Store.find(addresses, "uuId", Call.string(data, "shopingAddressId"));
        if (address == null) {
            if (Call.string(data, "shopingAddressId") != null) {
                return Call.parameterError();
            }
            address = new JsonObject();
            address.addProperty("uuId", store.newId());
            JsonObject area = new JsonObject();
            area.addProperty("uuId", store.newId());
            address.add("areaInfo", area);
            addresses.add(address);
        }
        address.addProperty("consignee", Call.string(data, "consignee"));
        address.addProperty("tel", Call.string(data, "tel"));
        address.addProperty("addressLabel", Call.integer(data, "addressLabel") == null ? 0 : Call.integer(data, "addressLabel"));
        int isDefault = Integer.valueOf(1).equals(Call.integer(data, "isDefault")) ? 1 : 0;
        if (isDefault == 1) {
            addresses.forEach(a -> a.addProperty("isDefault", 0));
        }
        address.addProperty("isDefault", isDefault);
        JsonObject area = address.getAsJsonObject("areaInfo");
        for (String key : new String[]{"province", "city", "cityCode", "county", "address", "lon", "lat"}) {
            area.add(key, data.has(key) ? data.get(key) : JsonNull.INSTANCE);
        }
        area.add("adCode", data.has("countyCode") ? data.get("countyCode") : JsonNull.INSTANCE);
        return Call.ok();
    }

    // 删除地址：data 为地址 id
    private JsonObject delShopingAddress(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        String id = call.dataString();
        return call.user.records("address").removeIf(a -> Call.string(a, "uuId").equals(id)) ? Call.ok() : Call.parameterError();
    }

    // ------------------------------- 下单 -------------------------------

    // 确认订单：data 为 {goodsId, purchaseQuantity}（立即购买）或 {shopingCartIds}；默认地址、第一种配送、自动选优惠券
    private JsonObject initOrder(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        List<JsonObject> lines;
        String goodsId = Call.string(data, "goodsId");
        if (goodsId != null) {
            Integer quantity = Call.integer(data, "purchaseQuantity");
            if (GoodsHandler.catalogueGoods(store, goodsId) == null || quantity == null || quantity < 1) {
                return Call.parameterError();
            }
            JsonObject line = new JsonObject();
            line.addProperty("uuId", store.newId());
            line.addProperty("goodsId", goodsId);
            line.addProperty("purchaseQuantity", quantity);
            line.addProperty("chosen", true);
            line.addProperty("direct", true);
            line.addProperty("inTime", store.newTime());
            call.user.records("cart").add(line);
            lines = Arrays.asList(line);
        } else {
            lines = lines(call.user, data.get("shopingCartIds"));
        }
        if (lines == null || lines.isEmpty()) {
            return Call.status("USER_WORNING_INFO", "请选择商品");
        }
        List<JsonObject> addresses = call.user.records("address");
        JsonObject address = Store.find(addresses, "isDefault", "1");
        if (address == null && !addresses.isEmpty()) {
            address = addresses.get(0);
        }
        return Call.ok(quote(call.user, lines, address, null, false, false, true, null));
    }

    // 刷新订单：data 为 OrderRefreshReqData；记下这次的选择（提交不带积分的选择时用）
    private JsonObject refreshOrder(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        List<JsonObject> lines = lines(call.user, data.get("shopingCartIds"));
        if (lines == null || lines.isEmpty()) {
            return Call.parameterError();
        }
        Integer quantity = Call.integer(data, "purchaseQuantity");
        if (quantity != null && lines.size() == 1 && lines.get(0).get("direct").getAsBoolean()) {
            if (quantity < 1) {
                return Call.parameterError();
            }
            lines.get(0).addProperty("purchaseQuantity", quantity);
        }
        JsonObject address = Store.find(call.user.records("address"), "uuId", Call.string(data, "shopingAddressId"));
        List<JsonObject> drafts = call.user.records("orderDraft");
        drafts.clear();
        drafts.add(data.deepCopy());
        return Call.ok(quote(call.user, lines, address, Call.string(data, "deliveryId"), flag(data, "fundUsable"),
                flag(data, "integralUsable"), flag(data, "couponUsable"), Call.string(data, "exchangeId")));
    }

    // 提交订单：data 为 OrderSubmitReqData；订单待付款，基金、积分、优惠券在此扣下，商品移出购物车
    private JsonObject submitOrder(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        User user = call.user;
        JsonObject data = call.dataObject();
        List<JsonObject> lines = lines(user, data.get("shopingCartIds"));
        if (lines == null || lines.isEmpty()) {
            return Call.parameterError();
        }
        JsonObject address = Store.find(user.records("address"), "uuId", Call.string(data, "shopingAddressId"));
        if (address == null) {
            return Call.status("USER_WORNING_INFO", "请先填写收货地址");
        }
        for (JsonObject line : lines) {
            JsonObject goods = GoodsHandler.goods(store, Call.string(line, "goodsId"), user);
            if (goods.get("stockVolume").getAsInt() < line.get("purchaseQuantity").getAsInt()) {
                return Call.status("USER_WORNING_INFO", goods.get("name").getAsString() + "库存不足");
            }
        }
        // 提交不带积分的选择时，用刷新时记下的
        boolean points = flag(data, "integralUsable");
        List<JsonObject> drafts = user.records("orderDraft");
        if (!data.has("integralUsable") && !drafts.isEmpty()
                && GoodsHandler.strings(drafts.get(0).get("shopingCartIds")).equals(GoodsHandler.strings(data.get("shopingCartIds")))) {
            points = flag(drafts.get(0), "integralUsable");
        }
        JsonObject order = quote(user, lines, address, Call.string(data, "deliveryId"), flag(data, "fundUsable"), points,
                flag(data, "couponUsable"), Call.string(data, "exchangeId"));
        order.remove("capitalMainResData");
        long now = store.newTime();
        order.addProperty("uuId", store.newId());
        order.addProperty("userId", user.userId);
        order.addProperty("orderNo", String.valueOf(now));
        order.addProperty("remarks", Call.string(data, "remarks"));
        order.addProperty("payType", Call.integer(data, "payType") == null ? 0 : Call.integer(data, "payType"));
        order.addProperty("createDate", now);
        order.addProperty("status", 0);
        order.addProperty("refundStatus", -1);
        order.addProperty("remindSend", false);
        order.addProperty("refundable", true);
        // 扣下所用的优惠券、积分、基金
        String goodsNames = goodsNames(order);
        JsonObject coupon = Store.find(user.records("coupon"), "exchangeId", Call.string(order, "exchangeId"));
        if (coupon != null) {
            coupon.addProperty("orderId", Call.string(order, "uuId"));
        }
        if (order.get("integral").getAsInt() > 0) {
            CapitalHandler.addPoints(store, user, -order.get("integral").getAsInt(), "订单抵扣", goodsNames, null);
        }
        if (order.get("fund").getAsDouble() > 0) {
            CapitalHandler.addFlow(store, user, "fundCost", -order.get("fund").getAsDouble(), "订单抵扣", goodsNames);
        }
        List<String> used = new ArrayList<>();
        lines.forEach(line -> used.add(Call.string(line, "uuId")));
        user.records("cart").removeIf(line -> used.contains(Call.string(line, "uuId")));
        user.records("order").add(order);
        drafts.clear();
        return Call.ok(orderView(store, order));
    }

    /** Cart or buy-now lines of the user by id (null if one is not the user's). */
    private List<JsonObject> lines(User user, JsonElement ids) {
        List<JsonObject> lines = new ArrayList<>();
        for (String id : GoodsHandler.strings(ids)) {
            JsonObject line = Store.find(user.records("cart"), "uuId", id);
            if (line == null || GoodsHandler.catalogueGoods(store, Call.string(line, "goodsId")) == null) {
                return null;
            }
            lines.add(line);
        }
        return lines;
    }

    // 订单金额（ShopingOrderResData）：商品金额 + 运费 - 优惠券 - 积分抵扣 - 基金 = 应付
    private JsonObject quote(User user, List<JsonObject> lines, JsonObject address, String deliveryId,
                             boolean useFund, boolean usePoints, boolean useCoupon, String exchangeId) {
        JsonObject order = new JsonObject();
        JsonArray carts = new JsonArray();
        double goodsAmount = 0;
        int weight = 0;
        for (JsonObject line : lines) {
            JsonObject view = lineView(store, line, user);
            carts.add(view);
            goodsAmount += view.get("presentPayable").getAsDouble();
            weight += view.get("weightTotal").getAsInt();
        }
        order.add("shopingCarts", carts);
        order.addProperty("scAmount", money(goodsAmount));
        order.addProperty("weightTotal", weight);
        JsonObject mall = store.catalogue("mall.json").getAsJsonObject();
        JsonArray deliveries = mall.getAsJsonArray("deliveries");
        JsonObject delivery = deliveries.get(0).getAsJsonObject();
        for (JsonElement e : deliveries) {
            if (e.getAsJsonObject().get("uuId").getAsString().equals(deliveryId)) {
                delivery = e.getAsJsonObject();
            }
        }
        order.add("deliveryList", deliveries);
        order.add("delivery", delivery.get("delivery"));
        double deliveryFee = delivery.get("deliveryFee").getAsDouble();
        order.addProperty("deliveryFee", deliveryFee);
        // 优惠券：指定的那张，或自动选面值最大的可用券
        JsonObject coupon = null;
        if (useCoupon) {
            for (JsonObject c : CouponsHandler.usable(store, user, goodsAmount)) {
                boolean wanted = exchangeId == null ? coupon == null || c.get("faceValue").getAsInt() > coupon.get("faceValue").getAsInt()
                        : exchangeId.equals(Call.string(c, "exchangeId"));
                if (c.get("isUse").getAsInt() == 0 && wanted) {
                    coupon = c;
                }
            }
        }
        double left = goodsAmount + deliveryFee;
        double couponMoney = coupon == null ? 0 : Math.min(left, coupon.get("faceValue").getAsDouble());
        order.add("exchangeId", coupon == null ? JsonNull.INSTANCE : coupon.get("exchangeId"));
        order.addProperty("couponType", coupon == null ? "" : "优惠券");
        order.addProperty("coupon", money(couponMoney));
        left -= couponMoney;
        // 积分按 mall.json 的 integralPerYuan 抵钱
        int points = CapitalHandler.points(user);
        int perYuan = mall.get("integralPerYuan").getAsInt();
        double pointsMoney = money(Math.min(left, Math.floor(points * 100.0 / perYuan) / 100));
        int pointsUsed = usePoints ? (int) Math.ceil(pointsMoney * perYuan - 1e-6) : 0;
        order.addProperty("integral", pointsUsed);
        order.addProperty("integralMoney", usePoints ? pointsMoney : 0);
        left -= usePoints ? pointsMoney : 0;
        double fund = CapitalHandler.fund(user);
        double fundUsed = useFund ? money(Math.min(left, fund)) : 0;
        order.addProperty("fund", fundUsed);
        left -= fundUsed;
        double amount = money(Math.max(0, left));
        order.addProperty("amount", amount);
        if (address != null) {
            order.addProperty("shopingAddressId", Call.string(address, "uuId"));
            order.add("shopingAddress", address.deepCopy());
        }
        JsonObject capital = new JsonObject();
        capital.addProperty("moneyUsable", user.balance >= amount);
        capital.addProperty("money", money(user.balance));
        capital.addProperty("fundUsable", fund > 0);
        capital.addProperty("fund", money(fund));
        capital.addProperty("integralUsable", points > 0);
        capital.addProperty("integral", points);
        capital.addProperty("integralMoney", pointsMoney);
        capital.add("couponList", GoodsHandler.array(CouponsHandler.usable(store, user, goodsAmount)));
        order.add("capitalMainResData", capital);
        return order;
    }

    // ------------------------------- 订单 -------------------------------

    // 订单详情（也是退款详情）：data 为订单 id
    private JsonObject findOrderById(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject order = Store.find(call.user.records("order"), "uuId", call.dataString());
        return order == null ? Call.status("ERROR", "订单不存在") : Call.ok(orderView(store, order));
    }

    // 订单列表：data 为状态（没有为全部），新的在前，分页
    private JsonObject findAllOrders(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        String status = call.dataString();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : newestFirst(call.user.records("order"))) {
            if (status == null || status.equals(Call.string(order, "status"))) {
                list.add(orderView(store, order));
            }
        }
        return Call.page(call, list);
    }

    // 各状态的订单数，和各退款状态的订单数
    private JsonObject statusCount(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonArray counts = new JsonArray();
        for (String key : new String[]{"status", "refundStatus"}) {
            for (int s = 0; s <= 6; s++) {
                int n = 0;
                for (JsonObject order : call.user.records("order")) {
                    n += order.get(key).getAsInt() == s ? 1 : 0;
                }
                JsonObject count = new JsonObject();
                count.addProperty(key, s);
                count.addProperty("count", n);
                counts.add(count);
            }
        }
        return Call.ok(counts);
    }

    // 搜索订单：data 为订单号或商品名里的字，分页
    private JsonObject searchOrders(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        String word = call.dataString() == null ? "" : call.dataString().trim();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : newestFirst(call.user.records("order"))) {
            if (Call.string(order, "orderNo").contains(word) || goodsNames(order).contains(word)) {
                list.add(orderView(store, order));
            }
        }
        return Call.page(call, list);
    }

    // 取消待付款的订单：data 为 {orderId, cancelReason}；退回下单时扣下的优惠券、积分、基金
    private JsonObject cancelOrder(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        JsonObject order = Store.find(call.user.records("order"), "uuId", Call.string(data, "orderId"));
        if (order == null) {
            return Call.parameterError();
        }
        if (order.get("status").getAsInt() != 0) {
            return Call.status("USER_WORNING_INFO", "订单已付款，不能取消");
        }
        order.addProperty("status", 4);
        order.addProperty("cancelDate", System.currentTimeMillis());
        order.addProperty("cancelReason", Call.string(data, "cancelReason"));
        JsonObject coupon = Store.find(call.user.records("coupon"), "orderId", Call.string(order, "uuId"));
        if (coupon != null) {
            coupon.remove("orderId");
        }
        if (order.get("integral").getAsInt() > 0) {
            CapitalHandler.addPoints(store, call.user, order.get("integral").getAsInt(), "取消订单退回", goodsNames(order), null);
        }
        if (order.get("fund").getAsDouble() > 0) {
            CapitalHandler.addFlow(store, call.user, "fundCost", order.get("fund").getAsDouble(), "取消订单退回", goodsNames(order));
        }
        return Call.ok(orderView(store, order));
    }

    // 删除已结束的订单（已收货、已关闭、已评价）：data 为订单 id 列表
    private JsonObject deleteOrders(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        List<String> ids = GoodsHandler.strings(call.data());
        for (String id : ids) {
            JsonObject order = Store.find(call.user.records("order"), "uuId", id);
            if (order == null || order.get("status").getAsInt() < 3) {
                return Call.status("USER_WORNING_INFO", "订单未完成，不能删除");
            }
        }
        call.user.records("order").removeIf(order -> ids.contains(Call.string(order, "uuId")));
        return Call.ok();
    }

    // 确认收货：data 为订单 id，已发货的订单
    private JsonObject confirmReceived(Call call) {
        JsonObject order = order(call);
        if (order == null) {
            return call.user == null ? Call.tokenInvalid() : Call.parameterError();
        }
        if (order.get("status").getAsInt() != 2) {
            return Call.status("USER_WORNING_INFO", "订单还未发货");
        }
        order.addProperty("status", 3);
        order.addProperty("receiveDate", System.currentTimeMillis());
        return Call.ok();
    }

    // 提醒发货：data 为订单 id，已付款待发货的订单
    private JsonObject remindSend(Call call) {
        JsonObject order = order(call);
        if (order == null) {
            return call.user == null ? Call.tokenInvalid() : Call.parameterError();
        }
        if (order.get("status").getAsInt() != 1) {
            return Call.status("USER_WORNING_INFO", "订单不在待发货状态");
        }
        order.addProperty("remindSend", true);
        return Call.ok();
    }

    // 订单的快递单号：data 为订单 id
    private JsonObject trackingNumbers(Call call) {
        JsonObject order = order(call);
        if (order == null) {
            return call.user == null ? Call.tokenInvalid() : Call.parameterError();
        }
        return Call.ok(order.has("expressNos") ? order.get("expressNos") : new JsonArray());
    }

    // 物流信息：data 为快递单号（用户订单上的）
    private JsonObject logistics(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        String no = call.dataString();
        for (JsonObject order : call.user.records("order")) {
            if (GoodsHandler.strings(order.get("expressNos")).contains(no)) {
                if (order.has("logistics")) {
                    return Call.ok(order.get("logistics"));
                }
                JsonObject info = new JsonObject();
                info.addProperty("courierName", "");
                info.addProperty("ischeck", 0);
                info.add("data", new JsonArray());
                return Call.ok(info);
            }
        }
        return Call.parameterError();
    }

    // 售后订单，后申请的在前，分页
    private JsonObject findAllRefundOrders(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : call.user.records("order")) {
            if (order.get("refundStatus").getAsInt() != -1) {
                list.add(orderView(store, order));
            }
        }
        list.sort((a, b) -> Long.compare(b.getAsJsonObject("refundData").get("inTime").getAsLong(),
                a.getAsJsonObject("refundData").get("inTime").getAsLong()));
        return Call.page(call, list);
    }

    // 退货快递单号：data 为 {orderId, refundNum}，退款已同意时
    private JsonObject uploadRefundNum(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        JsonObject order = Store.find(call.user.records("order"), "uuId", Call.string(data, "orderId"));
        if (order == null || Call.string(data, "refundNum") == null) {
            return Call.parameterError();
        }
        int refundStatus = order.get("refundStatus").getAsInt();
        if (refundStatus != 1 && refundStatus != 2) {
            return Call.status("USER_WORNING_INFO", "退款申请还未通过");
        }
        order.getAsJsonObject("refundData").addProperty("refundNum", Call.string(data, "refundNum"));
        return Call.ok();
    }

    private JsonObject order(Call call) {
        return call.user == null ? null : Store.find(call.user.records("order"), "uuId", call.dataString());
    }

    private static JsonObject orderView(Store store, JsonObject order) {
        JsonObject view = order.deepCopy();
        view.addProperty("shareOrder", Store.find(store.userById(Call.string(order, "userId")).records("shareOrder"),
                "orderId", Call.string(order, "uuId")) != null);
        return view;
    }

    // ------------------------------- 分享返现 -------------------------------

    // 订单能否分享返现：data 为订单 id；已付款（不是积分兑换）、没有退款的订单可以，第一次问时开始返现
    private JsonObject ifCanShareOrder(Call call) {
        JsonObject order = order(call);
        if (order == null) {
            return call.user == null ? Call.tokenInvalid() : Call.parameterError();
        }
        List<JsonObject> logs = call.user.records("shareOrder");
        JsonObject log = Store.find(logs, "orderId", Call.string(order, "uuId"));
        if (log == null && PAID.contains(order.get("status").getAsInt()) && order.get("payType").getAsInt() != 4
                && order.get("refundStatus").getAsInt() == -1) {
            JsonObject rule = store.catalogue("mall.json").getAsJsonObject().getAsJsonObject("shareOrder");
            long now = store.newTime();
            log = new JsonObject();
            log.addProperty("uuId", store.newId());
            log.addProperty("orderId", Call.string(order, "uuId"));
            log.addProperty("shareTime", now);
            log.addProperty("endTime", now + rule.get("hours").getAsLong() * 3600_000L);
            log.add("helpList", new JsonArray());
            logs.add(log);
        }
        if (log == null) {
            JsonObject no = new JsonObject();
            no.addProperty("ifCan", false);
            return Call.ok(no);
        }
        return Call.ok(shareView(store, log, call.user, call.user));
    }

    // 返现订单：data 为 0 进行中、2 全部，新的在前，分页
    private JsonObject findAllShareOrders(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        boolean running = "0".equals(call.dataString());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject log : newestFirst(call.user.records("shareOrder"))) {
            JsonObject view = shareView(store, log, call.user, call.user);
            if (!running || !view.get("settlement").getAsBoolean()) {
                list.add(view);
            }
        }
        return Call.page(call, list);
    }

    // 返现详情：data 为订单 id
    private JsonObject findShareOrder(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject log = Store.find(call.user.records("shareOrder"), "orderId", call.dataString());
        return log == null ? Call.parameterError() : Call.ok(shareView(store, log, call.user, call.user));
    }

    // ShareOrderLogResData：最多返订单金额乘 mall.json 的 rate，已返为助力之和，到 endTime 结算
    private static JsonObject shareView(Store store, JsonObject log, User owner, User viewer) {
        JsonObject order = Store.find(owner.records("order"), "uuId", Call.string(log, "orderId"));
        JsonObject rule = store.catalogue("mall.json").getAsJsonObject().getAsJsonObject("shareOrder");
        JsonObject view = log.deepCopy();
        double max = money(order.get("amount").getAsDouble() * rule.get("rate").getAsDouble());
        double helped = 0;
        for (JsonElement help : log.getAsJsonArray("helpList")) {
            helped += help.getAsJsonObject().get("helpMoney").getAsDouble();
        }
        boolean settled = System.currentTimeMillis() >= log.get("endTime").getAsLong();
        view.addProperty("ifCan", true);
        view.addProperty("userId", owner.userId);
        view.add("userInfo", store.userInfo(owner.userId, viewer));
        view.add("orderMoney", order.get("amount"));
        view.addProperty("maxReturMoney", max);
        view.addProperty("nowReturMoney", money(Math.min(max, helped)));
        view.addProperty("isMine", owner == viewer);
        view.addProperty("settlement", settled);
        view.addProperty("canHelp", owner != viewer && !settled);
        view.add("order", orderView(store, order));
        JsonObject config = new JsonObject();
        config.add("title", rule.get("title"));
        config.addProperty("bgImg", store.url(Call.string(rule, "bgImg")));
        view.add("ruleConfigResData", config);
        return view;
    }

    /** The user's settled share orders (ShareOrderLogResData), newest first. */
    static List<JsonObject> settled(Store store, User user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject log : newestFirst(user.records("shareOrder"))) {
            JsonObject view = shareView(store, log, user, user);
            if (view.get("settlement").getAsBoolean()) {
                list.add(view);
            }
        }
        return list;
    }

    /** The cashback a user's settled share orders brought. */
    static double cashback(Store store, User user) {
        double sum = 0;
        for (JsonObject view : settled(store, user)) {
            sum += view.get("nowReturMoney").getAsDouble();
        }
        return money(sum);
    }

    // ------------------------------- 公用 -------------------------------

    /** How many of a goods paid orders hold (refunded ones left out). */
    static int sold(Store store, String goodsId) {
        int sold = 0;
        for (User user : store.usersByPhone.values()) {
            for (JsonObject order : user.records("order")) {
                if (PAID.contains(order.get("status").getAsInt()) && order.get("refundStatus").getAsInt() != 4) {
                    for (JsonElement e : order.getAsJsonArray("shopingCarts")) {
                        JsonObject line = e.getAsJsonObject();
                        if (goodsId.equals(Call.string(line.getAsJsonObject("goods"), "uuId"))) {
                            sold += line.get("purchaseQuantity").getAsInt();
                        }
                    }
                }
            }
        }
        return sold;
    }

    static List<String> goodsIds(JsonObject order) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : order.getAsJsonArray("shopingCarts")) {
            ids.add(Call.string(e.getAsJsonObject().getAsJsonObject("goods"), "uuId"));
        }
        return ids;
    }

    static String goodsNames(JsonObject order) {
        StringBuilder names = new StringBuilder();
        for (JsonElement e : order.getAsJsonArray("shopingCarts")) {
            names.append(names.length() == 0 ? "" : ",").append(Call.string(e.getAsJsonObject().getAsJsonObject("goods"), "name"));
        }
        return names.toString();
    }

    /** Records by the time they were made ("createDate", "shareTime", "inTime" or "changeDate"), newest first. */
    static List<JsonObject> newestFirst(List<JsonObject> records) {
        List<JsonObject> list = new ArrayList<>(records);
        list.sort((a, b) -> Long.compare(time(b), time(a)));
        return list;
    }

    private static long time(JsonObject r) {
        for (String key : new String[]{"createDate", "shareTime", "inTime", "changeDate"}) {
            if (r.has(key)) {
                return r.get(key).getAsLong();
            }
        }
        return 0;
    }

    private static boolean flag(JsonObject data, String key) {
        return data.has(key) && !data.get(key).isJsonNull() && data.get(key).getAsBoolean();
    }

    /** Rounded to fen. */
    static double money(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
