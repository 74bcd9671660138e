package com.lc.galdero.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the server side of CapitalSubscribe: the wallet figures, flows, cash-out, refunds
 * and payments. All figures are sums of what is stored for the user:
 * - balance: User.balance (starts at 0, only a test's own call sets it); spending by balance pay
 *   is kept as records "balanceFlow" {changeQuantity, changeDate, remark, goodsNames};
 * - points: records "points" {changeQuantity, changeDate, remark, goodsNames, exchangeType, faceValue, goodName, integral};
 * - fund: the drawn records "fund" {uuId, inTime, loseWeight, money, drawn, drawTime, helpList
 *   [ShareWeightUserHelpList]} (their money and helpers' helpMoney) plus records "fundCost";
 * - cashback (share orders) and commission (distribution) less the cash-outs, records "withdraw"
 *   {accountType 1 commission / 2 cashback, type 1 Alipay / 2 WeChat, money, end, inTime}.
 * WeChat and Alipay are billing services: their prepare calls answer, a payment never completes.
 */
class CapitalHandler {
    private final Store store;

    CapitalHandler(Store store) {
        this.store = store;
    }

    void addTo(Map<String, StandInServer.Endpoint> routes) {
        routes.put("/capitalInteface/getCapitalInfo", this::getCapitalInfo);
        routes.put("/capitalInteface/balanceConsumeFlow", call -> flows(call, "balanceFlow", -1));
        routes.put("/capitalInteface/integralAddFlow", call -> flows(call, "points", 1));
        routes.put("/capitalInteface/integralConsumeFlow", call -> flows(call, "points", -1));
        routes.put("/capitalInteface/reduceWeightFundConsumeFlow", call -> flows(call, "fundCost", -1));
        routes.put("/capitalInteface/getReduceWeightFundLogList", this::fundLogs);
        routes.put("/capitalInteface/getDistributionCapitalIOList", this::withdrawLogs);
        routes.put("/capitalInteface/getOrderReturnMoneyFlow", this::cashbackFlow);
        routes.put("/capitalInteface/isBindWinthdrawAccount", this::isBindAccount);
        routes.put("/capitalInteface/userBindWinthdrawAccount", this::bindAccount);
        routes.put("/capitalInteface/withdraw", this::withdraw);
        routes.put("/capitalInteface/userApplayRefund", this::applyRefund);
        routes.put("/capitalInteface/userCancelRefund", this::cancelRefund);
        routes.put("/capitalInteface/weixinPay", call -> prepay(call, "wechat"));
        routes.put("/capitalInteface/alipay", call -> prepay(call, "alipay"));
        routes.put("/capitalInteface/balancePay", this::balancePay);
    }

    // 个人资金（CapitalInfoResData）
    private JsonObject getCapitalInfo(Call call) {
        User user = call.user;
        if (user == null) {
            return Call.tokenInvalid();
        }
        LocalDate today = LocalDate.now();
        JsonObject info = new JsonObject();
        info.addProperty("money", OrderHandler.money(user.balance));
        info.addProperty("balanceConsumeSum", 0 - sum(user.records("balanceFlow"), -1, null));
        info.addProperty("balanceWithdrawSum", 0.0);
        info.addProperty("frozenCapital", 0.0);
        info.addProperty("integral", points(user));
        info.addProperty("sumHaveIntegral", (int) sum(user.records("points"), 1, null));
        info.addProperty("sumConsumeIntegral", 0 - sum(user.records("points"), -1, null));
        info.addProperty("integralToday", (int) sum(user.records("points"), 1, today));
        info.addProperty("fund", fund(user));
        double gained = 0;
        double gainedYesterday = 0;
        for (JsonObject log : drawnFunds(user)) {
            gained += fundMoney(log);
            gainedYesterday += UserHandler.day(drawTime(log)).equals(today.minusDays(1)) ? fundMoney(log) : 0;
        }
        info.addProperty("sumHaveFund", OrderHandler.money(gained));
        info.addProperty("sumConsumeFund", 0 - sum(user.records("fundCost"), 0, null));
        info.addProperty("fundInYesterday", OrderHandler.money(gainedYesterday));
        info.addProperty("fundOutYesterday", 0 - sum(user.records("fundCost"), -1, today.minusDays(1)));
        double cashback = OrderHandler.cashback(store, user);
        info.addProperty("orderReturnMoney", cashback);
        info.addProperty("returnMoney", OrderHandler.money(cashback - withdrawn(user, 2)));
        double commission = DistributionHandler.commission(store, user, 0, null);
        info.addProperty("distributionTotal", commission);
        info.addProperty("distributionYesterday", DistributionHandler.commission(store, user, 0, today.minusDays(1)));
        info.addProperty("distributionWithdraw", withdrawn(user, 1));
        info.addProperty("distributionMoney", OrderHandler.money(commission - withdrawn(user, 1)));
        return Call.ok(info);
    }

    // 流水（FinancialDetailsResData）：sign 1 只要收入，-1 只要支出（不带负号，页面自己加“-”），0 都要；data 可带 {startTime, endTime}；新的在前，分页
    private JsonObject flows(Call call, String kind, int sign) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject flow : OrderHandler.newestFirst(call.user.records(kind))) {
            double change = flow.get("changeQuantity").getAsDouble();
            if ((sign == 0 || Math.signum(change) == sign) && inPeriod(call, flow.get("changeDate").getAsLong())) {
                JsonObject item = new JsonObject();
                item.addProperty("changeQuantity", sign == -1 ? -change : change);
                item.add("goodsNames", flow.get("goodsNames"));
                item.add("changeDate", flow.get("changeDate"));
                item.add("remark", flow.get("remark"));
                list.add(item);
            }
        }
        return Call.page(call, list);
    }

    // 减重基金获得记录（领取了的）：data 为 {startTime, endTime}，分页
    private JsonObject fundLogs(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject log : drawnFunds(call.user)) {
            if (inPeriod(call, drawTime(log))) {
                JsonObject item = new JsonObject();
                item.add("uuId", log.get("uuId"));
                item.add("loseWeight", log.get("loseWeight"));
                item.addProperty("money", OrderHandler.money(fundMoney(log)));
                item.addProperty("inTime", drawTime(log));
                item.addProperty("count", helps(log).size());
                list.add(item);
            }
        }
        list.sort((a, b) -> Long.compare(b.get("inTime").getAsLong(), a.get("inTime").getAsLong()));
        return Call.page(call, list);
    }

    // 订单返现收入（OrderReturnMoneyFlowResData）：结算了的分享返现，data 为 {startTime, endTime}，分页
    private JsonObject cashbackFlow(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject view : OrderHandler.settled(store, call.user)) {
            if (inPeriod(call, view.get("endTime").getAsLong())) {
                JsonObject item = new JsonObject();
                item.add("orderNo", view.getAsJsonObject("order").get("orderNo"));
                item.add("changeDate", view.get("endTime"));
                item.add("changeQuantity", view.get("nowReturMoney"));
                list.add(item);
            }
        }
        return Call.page(call, list);
    }

    // 分销佣金提现记录（CapitalIOListResDto.capitalIOListResData）：data 为 {startTime, endTime}，分页
    private JsonObject withdrawLogs(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject w : OrderHandler.newestFirst(call.user.records("withdraw"))) {
            if (w.get("accountType").getAsInt() == 1 && inPeriod(call, w.get("inTime").getAsLong())) {
                JsonObject item = new JsonObject();
                item.add("end", w.get("end"));
                item.add("inTime", w.get("inTime"));
                item.add("ioMoney", w.get("money"));
                list.add(item);
            }
        }
        JsonObject reply = Call.page(call, list);
        reply.add("capitalIOListResData", reply.remove("data"));
        return reply;
    }

    // 提现账户是否绑定：data 为渠道列表（1 支付宝，2 微信）
    private JsonObject isBindAccount(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonArray list = new JsonArray();
        for (String type : GoodsHandler.strings(call.data())) {
            JsonObject item = new JsonObject();
            item.addProperty("type", Integer.parseInt(type));
            item.addProperty("bind", Store.find(call.user.records("withdrawAccount"), "type", type) != null);
            list.add(item);
        }
        return Call.ok(list);
    }

    // 绑定提现账户：data 为 {type, realName, account, tel}，同一渠道换成新的
    private JsonObject bindAccount(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        String type = Call.string(data, "type");
        if (type == null || Call.string(data, "realName") == null || Call.string(data, "account") == null) {
            return Call.parameterError();
        }
        call.user.records("withdrawAccount").removeIf(a -> type.equals(Call.string(a, "type")));
        call.user.records("withdrawAccount").add(data.deepCopy());
        return Call.ok();
    }

    // 提现：data 为 {accountType, type, money, password}；支付密码对、渠道已绑、可提金额够
    private JsonObject withdraw(Call call) {
        User user = call.user;
        if (user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        Integer accountType = Call.integer(data, "accountType");
        Double money = UserHandler.number(Call.string(data, "money"));
        JsonObject account = Store.find(user.records("withdrawAccount"), "type", Call.string(data, "type"));
        if (accountType == null || money == null || money <= 0) {
            return Call.parameterError();
        }
        JsonObject refused = payPasswordRefused(user, Call.string(data, "password"), true);
        if (refused != null) {
            return refused;
        }
        if (account == null) {
            return Call.status("USER_WORNING_INFO", "请先绑定提现账户");
        }
        double total = accountType == 1 ? DistributionHandler.commission(store, user, 0, null) : OrderHandler.cashback(store, user);
        if (money > total - withdrawn(user, accountType) + 1e-9) {
            return Call.status("USER_WORNING_INFO", "可提现金额不足");
        }
        JsonObject w = new JsonObject();
        w.addProperty("accountType", accountType);
        w.add("type", account.get("type"));
        w.addProperty("money", OrderHandler.money(money));
        w.addProperty("end", account.get("type").getAsInt() == 1 ? "支付宝" : "微信");
        w.addProperty("inTime", store.newTime());
        user.records("withdraw").add(w);
        return Call.ok();
    }

    // 申请退款：data 为 {orderId, type, refundReason, refundExplain, imgIds}；已付款（未收货或已收货售后）、不是积分兑换的订单
    private JsonObject applyRefund(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        JsonObject order = Store.find(call.user.records("order"), "uuId", Call.string(data, "orderId"));
        if (order == null || Call.string(data, "refundReason") == null) {
            return Call.parameterError();
        }
        int status = order.get("status").getAsInt();
        int refundStatus = order.get("refundStatus").getAsInt();
        if ((status != 1 && status != 2 && status != 3) || order.get("payType").getAsInt() == 4) {
            return Call.status("USER_WORNING_INFO", "该订单不能申请退款");
        }
        if (refundStatus != -1 && refundStatus != 5) {
            return Call.status("ORDERREFUND", "有订单已申请退款");
        }
        JsonObject refund = new JsonObject();
        refund.addProperty("uuId", store.newId());
        refund.add("orderId", order.get("uuId"));
        refund.add("orderNo", order.get("orderNo"));
        refund.add("refundManey", order.get("amount"));
        refund.addProperty("returnFund", order.get("fund").getAsDouble() > 0);
        refund.addProperty("returnIntegral", order.get("integral").getAsInt() > 0);
        refund.addProperty("returnCoupon", order.has("exchangeId") && !order.get("exchangeId").isJsonNull());
        refund.addProperty("status", 0);
        refund.add("type", data.get("type"));
        refund.add("refundReason", data.get("refundReason"));
        refund.add("refundExplain", data.get("refundExplain"));
        refund.add("images", store.images(data.get("imgIds")));
        refund.addProperty("inTime", store.newTime());
        order.add("refundData", refund);
        order.addProperty("refundStatus", 0);
        order.addProperty("refundDate", refund.get("inTime").getAsLong());
        return Call.ok();
    }

    // 撤销退款申请：data 为订单 id；还没开始退款时
    private JsonObject cancelRefund(Call call) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject order = Store.find(call.user.records("order"), "uuId", call.dataString());
        if (order == null) {
            return Call.parameterError();
        }
        if (order.get("refundStatus").getAsInt() < 0 || order.get("refundStatus").getAsInt() > 2) {
            return Call.status("USER_WORNING_INFO", "退款不能撤销");
        }
        order.addProperty("refundStatus", -1);
        order.remove("refundData");
        order.remove("refundDate");
        return Call.ok();
    }

    // 微信、支付宝支付准备：data 为 {amount, body 订单号}；记下这次支付，它不会完成
    private JsonObject prepay(Call call, String channel) {
        if (call.user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        JsonObject order = Store.find(call.user.records("order"), "orderNo", Call.string(data, "body"));
        if (order == null) {
            return Call.parameterError();
        }
        if (order.get("status").getAsInt() != 0) {
            return Call.status("USER_WORNING_INFO", "订单不是待付款状态");
        }
        String prepayId = store.newId();
        JsonObject payment = new JsonObject();
        payment.addProperty("prepayId", prepayId);
        payment.addProperty("channel", channel);
        payment.add("orderNo", order.get("orderNo"));
        payment.add("amount", order.get("amount"));
        payment.addProperty("paid", false);
        payment.addProperty("inTime", store.newTime());
        call.user.records("payment").add(payment);
        // The Alipay SDK gets only this plain query of out_trade_no, total_amount and trade_no,
        // whereas a real Alipay app-pay order string also carries app_id, method, biz_content and
        // an RSA sign, so no payment can be completed from it.
        if (channel.equals("alipay")) {
            return Call.ok("out_trade_no=" + Call.string(order, "orderNo") + "&total_amount=" + Call.string(order, "amount")
                    + "&trade_no=" + prepayId);
        }
        JsonObject params = new JsonObject();
        params.add("appid", store.catalogue("mall.json").getAsJsonObject().get("wechatAppId"));
        params.addProperty("partnerid", "stand-in");
        params.addProperty("prepayid", prepayId);
        params.addProperty("package", "Sign=WXPay");
        params.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        params.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // WeChat Pay expects sign to be a signature over the other fields made with the merchant
        // key, and partnerid to be a real merchant id; here sign is just the prepay id and
        // partnerid is fixed, so the WeChat client cannot complete this payment.
        params.addProperty("sign", prepayId);
        return Call.ok(params);
    }

    // 余额支付：data 为 {out_trade_no, payPassword, totalMoney}；送了支付密码就查，余额够才付
    private JsonObject balancePay(Call call) {
        User user = call.user;
        if (user == null) {
            return Call.tokenInvalid();
        }
        JsonObject data = call.dataObject();
        JsonObject order = Store.find(user.records("order"), "orderNo", Call.string(data, "out_trade_no"));
        if (order == null) {
            return Call.parameterError();
        }
        JsonObject refused = payPasswordRefused(user, Call.string(data, "payPassword"), false);
        if (refused != null) {
            return refused;
        }
        if (order.get("status").getAsInt() != 0) {
            return Call.status("USER_WORNING_INFO", "订单不是待付款状态");
        }
        double amount = order.get("amount").getAsDouble();
        if (user.balance < amount) {
            return Call.status("USER_WORNING_INFO", "余额不足");
        }
        user.balance = OrderHandler.money(user.balance - amount);
        addFlow(store, user, "balanceFlow", -amount, "余额支付", OrderHandler.goodsNames(order));
        order.addProperty("status", 1);
        order.addProperty("payType", 1);
        order.addProperty("payDate", System.currentTimeMillis());
        return Call.ok();
    }

    /** Null when the pay password may pass: it is set and matches (or, if not required, none was sent). */
    private static JsonObject payPasswordRefused(User user, String password, boolean required) {
        if (password == null && !required) {
            return null;
        }
        if (user.payPassword == null) {
            return Call.status("USER_WORNING_INFO", "请先设置支付密码");
        }
        if (!user.payPassword.equals(password)) {
            return Call.status("USER_WORNING_INFO", "支付密码错误");
        }
        return null;
    }

    // ------------------------------- 公用 -------------------------------

    static int points(User user) {
        return (int) sum(user.records("points"), 0, null);
    }

    static double fund(User user) {
        double fund = sum(user.records("fundCost"), 0, null);
        for (JsonObject log : drawnFunds(user)) {
            fund += fundMoney(log);
        }
        return OrderHandler.money(fund);
    }

    /** Adds a points change; exchange (type, faceValue, goodName, integral) marks a points exchange. */
    static void addPoints(Store store, User user, int change, String remark, String goodsNames, JsonObject exchange) {
        JsonObject flow = flow(store, change, remark, goodsNames);
        if (exchange != null) {
            exchange.entrySet().forEach(e -> flow.add(e.getKey(), e.getValue()));
        }
        user.records("points").add(flow);
    }

    /** Adds a money change to a flow ("balanceFlow", "fundCost"). */
    static void addFlow(Store store, User user, String kind, double change, String remark, String goodsNames) {
        user.records(kind).add(flow(store, OrderHandler.money(change), remark, goodsNames));
    }

    private static JsonObject flow(Store store, double change, String remark, String goodsNames) {
        JsonObject flow = new JsonObject();
        flow.addProperty("changeQuantity", change);
        flow.addProperty("changeDate", store.newTime());
        flow.addProperty("remark", remark);
        JsonArray names = new JsonArray();
        if (goodsNames != null) {
            for (String name : goodsNames.split(",")) {
                names.add(name);
            }
        }
        flow.add("goodsNames", names);
        return flow;
    }

    /** The user's drawn fund records. */
    static List<JsonObject> drawnFunds(User user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject log : user.records("fund")) {
            if (log.has("drawn") && log.get("drawn").getAsBoolean()) {
                list.add(log);
            }
        }
        return list;
    }

    static long drawTime(JsonObject fundLog) {
        return (fundLog.has("drawTime") ? fundLog.get("drawTime") : fundLog.get("inTime")).getAsLong();
    }

    static JsonArray helps(JsonObject fundLog) {
        return fundLog.has("helpList") ? fundLog.getAsJsonArray("helpList") : new JsonArray();
    }

    /** A fund record's money and what helpers added. */
    static double fundMoney(JsonObject log) {
        double money = log.has("money") ? log.get("money").getAsDouble() : 0;
        for (JsonElement help : helps(log)) {
            money += help.getAsJsonObject().get("helpMoney").getAsDouble();
        }
        return money;
    }

    private static double withdrawn(User user, int accountType) {
        double sum = 0;
        for (JsonObject w : user.records("withdraw")) {
            sum += w.get("accountType").getAsInt() == accountType ? w.get("money").getAsDouble() : 0;
        }
        return OrderHandler.money(sum);
    }

    // 流水之和：sign 1 只加收入，-1 只加支出，0 都加；day 不为空只加那天的
    private static double sum(List<JsonObject> flows, int sign, LocalDate day) {
        double sum = 0;
        for (JsonObject flow : flows) {
            double change = flow.get("changeQuantity").getAsDouble();
            if ((sign == 0 || Math.signum(change) == sign)
                    && (day == null || UserHandler.day(flow.get("changeDate").getAsLong()).equals(day))) {
                sum += change;
            }
        }
        return OrderHandler.money(sum);
    }

    // data 的 {startTime, endTime}（"yyyy-MM-dd"，含那两天）；没有就不限
    private static boolean inPeriod(Call call, long time) {
        JsonObject data = call.dataObject();
        LocalDate day = UserHandler.day(time);
        LocalDate start = UserHandler.day(Call.string(data, "startTime"));
        LocalDate end = UserHandler.day(Call.string(data, "endTime"));
        return (start == null || !day.isBefore(start)) && (end == null || !day.isAfter(end));
    }
}
