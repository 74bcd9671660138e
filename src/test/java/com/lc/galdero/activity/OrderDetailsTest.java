/*
 * Opens the order detail screen for orders pushed to each status and checks its title, totals,
 * countdown text and buttons. Each test makes orders through the checkout calls in order(), then
 * sets the status and dates directly on the stored record. open() then shows that record by
 * orderId. Actions are checked through what the screen does (toasts, started intents, finishing)
 * and through the stored record afterwards. Going by the titles asserted, status 0 is unpaid, 1
 * paid, 2 shipped, 3 received and 4 closed.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.net.netbean.order.ShopingOrderResData;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An order's detail by its status, and the actions on it. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest {
    private static final String PHONE = "13800000802";
    /**
     * Fresh for each test. setUp signs in PHONE and saves one default address, which order() picks
     * up from the initOrder1 quote.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
        JsonObject address = new JsonObject();
        address.addProperty("consignee", "张三");
        address.addProperty("tel", "13800000000");
        address.addProperty("address", "文三路1号");
        address.addProperty("isDefault", 1);
        // The points exchange test later reads this as the user's first address record.
        server.call(PHONE, "/order/addOrUpdateShopingAddress", address);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void shippedOrderIsReceivedReviewedAndDeleted() throws Exception {
        // A shipped order: order() sets status 2, with a pay date and a send date of now.
        JsonObject order = order("c0235da7acbd4c7899de1df0545f22cb", 2);
        OrderDetailsActivity details = open(order);
        assertTrue(StandIn.waitFor(() -> "已发货".equals(text(details, R.id.tv_order_details_top_title))));
        // The total for one unit of this goods as the server prices it, and a count of 1 item.
        assertEquals("￥ 149.0", text(details, R.id.tv_order_details_money_total));
        assertEquals("共计1件商品", text(details, R.id.tv_order_details_goods_number));
        // sendDate is now, so the remaining window reads 6 days 23 hours plus some minutes; only
        // the prefix is compared because the minutes depend on elapsed time.
        assertTrue(text(details, R.id.tv_order_details_top_info).startsWith("剩余6天23小时"));
        // The tracking button only has to start ExpressDetailsActivity; its extras are not
        // checked.
        details.findViewById(R.id.btn_order_details_bottom_yifahuo_express).performClick();
        assertEquals(ExpressDetailsActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        // Confirming receipt goes through the server. The title then turns to 交易成功 and the held
        // record shows status 3, because it is the same object the server changed.
        details.findViewById(R.id.btn_order_details_bottom_yifahuo_received).performClick();
        assertTrue(StandIn.waitFor(() -> "交易成功".equals(text(details, R.id.tv_order_details_top_title))));
        assertEquals(3, order.get("status").getAsInt());
        details.findViewById(R.id.btn_order_details_bottom_yishouhuo_pingjia).performClick();
        Intent review = shadowOf(details).getNextStartedActivity();
        assertEquals(PublishEvaluateActivity.class.getName(), review.getComponent().getClassName());
        // The review screen gets the whole order as a serializable extra, matched here by its
        // uuId.
        assertEquals(order.get("uuId").getAsString(), ((ShopingOrderResData) review.getSerializableExtra("order")).getUuId());

        // Deleting needs the confirm dialog. After yes, the screen finishes and the user's order
        // list is empty, since this was the only order.
        details.findViewById(R.id.btn_order_details_bottom_yishouhuo_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm_tip_yes).performClick();
        assertTrue(StandIn.waitFor(details::isFinishing));
        assertTrue(server.records(PHONE, "order").isEmpty());
    }

    @Test
    public void unpaidOrderIsCancelledAndPaidOrderReminded() throws Exception {
        JsonObject unpaid = order("goods1", 0);
        OrderDetailsActivity details = open(unpaid);
        assertTrue(StandIn.waitFor(() -> "待付款".equals(text(details, R.id.tv_order_details_top_title))));
        // An unpaid order shows a countdown that reads 23 hours 59 minutes just after checkout,
        // and no refund button.
        assertTrue(text(details, R.id.tv_order_details_top_info).startsWith("剩余23小时59分"));
        assertFalse(details.findViewById(R.id.btn_order_details_refund).isShown());
        details.findViewById(R.id.btn_order_details_bottom_daifukuan_cancel).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        ((ViewGroup) reasons.findViewById(R.id.ll_dialog_cancel_order_reason_list)).getChildAt(4)
                .findViewById(R.id.ib_slip_cancel_order_reason_checked).performClick();
        reasons.findViewById(R.id.btn_dialog_cancel_order_yes).performClick();
        // Confirming the cancel finishes the screen and writes status 4 with the chosen reason
        // onto the record.
        assertTrue(StandIn.waitFor(details::isFinishing));
        assertEquals(4, unpaid.get("status").getAsInt());
        assertEquals("其他原因", unpaid.get("cancelReason").getAsString());

        JsonObject paid = order("goods2", 1);
        OrderDetailsActivity second = open(paid);
        assertTrue(StandIn.waitFor(() -> "已付款".equals(text(second, R.id.tv_order_details_top_title))));
        // A paid order shows a fixed message instead of a countdown, plus a remind button and a
        // refund entry.
        assertEquals("你的包裹已整装待发", text(second, R.id.tv_order_details_top_info));
        second.findViewById(R.id.btn_order_details_bottom_daifahuo_remind).performClick();
        // The toast follows the server call, hence waitFor; by then the record's remindSend flag
        // is true.
        assertTrue(StandIn.waitFor(() -> "已提醒客服".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(paid.get("remindSend").getAsBoolean());
        second.findViewById(R.id.btn_order_details_refund).performClick();
        assertEquals(RefundTypeActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheServerRefusal() throws Exception {
        JsonObject order = order("c0235da7acbd4c7899de1df0545f22cb", 2);
        OrderDetailsActivity details = open(order);
        assertTrue(StandIn.waitFor(() -> "已发货".equals(text(details, R.id.tv_order_details_top_title))));
        // the server knows the order as not shipped any more
        order.addProperty("status", 1);
        details.findViewById(R.id.btn_order_details_bottom_yifahuo_received).performClick();
        // The server's refusal comes back as a toast, and the status stays 1 instead of moving to
        // 3.
        assertTrue(StandIn.waitFor(() -> "订单还未发货".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, order.get("status").getAsInt());
    }

    @Test
    public void refundAndPointsOrdersFollowTheirOwnRules() throws Exception {
        // a refund applied for takes over the paid order's screen
        JsonObject paid = order("goods2", 1);
        JsonObject apply = new JsonObject();
        apply.add("orderId", paid.get("uuId"));
        apply.addProperty("type", 1);
        apply.addProperty("refundReason", "其他");
        // A type 1 refund with a reason is filed through the same call the app uses, before the
        // screen opens.
        server.call(PHONE, "/capitalInteface/userApplayRefund", apply);
        OrderDetailsActivity refunding = open(paid);
        assertTrue(StandIn.waitFor(() -> "申请退款".equals(text(refunding, R.id.tv_order_details_top_title))));
        assertEquals("退款订单", text(refunding, R.id.tv_order_details_middle_state));
        // While a refund is in progress, the paid-order bottom bar and the refund button are
        // hidden, and the refund detail button leads to RefundDetailsActivity.
        assertFalse(refunding.findViewById(R.id.ll_order_details_bottom_daifahuo).isShown());
        assertFalse(refunding.findViewById(R.id.btn_order_details_refund).isShown());
        refunding.findViewById(R.id.btn_order_details_bottom_tuikuan_details).performClick();
        assertEquals(RefundDetailsActivity.class.getName(), shadowOf(refunding).getNextStartedActivity().getComponent().getClassName());

        // goods exchanged for points: no delivery fee, no refund, the total in points
        JsonObject points = new JsonObject();
        points.addProperty("changeQuantity", 500);
        points.addProperty("changeDate", System.currentTimeMillis());
        // 500 points are credited straight into the user's points records before the exchange that
        // spends them.
        server.records(PHONE, "points").add(points);
        JsonObject exchange = new JsonObject();
        exchange.addProperty("goodsId", "goods4");
        // The exchange names the address saved in setUp, the first address record.
        exchange.add("addressId", server.records(PHONE, "address").get(0).get("uuId"));
        exchange.addProperty("num", 1);
        server.call(PHONE, "/couponsInterface/integralExchangeGoods", exchange);
        // Index 1: the paid order made above is index 0, and the exchange adds the second order
        // record.
        JsonObject exchanged = server.records(PHONE, "order").get(1);
        OrderDetailsActivity byPoints = open(exchanged);
        // The total is given in points spent rather than money.
        assertTrue(StandIn.waitFor(() -> "500积分".equals(text(byPoints, R.id.tv_order_details_money_total))));
        assertEquals("免运费", text(byPoints, R.id.tv_order_details_money_express));
        // An order made by points exchange comes out already paid, yet still offers no refund.
        assertEquals("已付款", text(byPoints, R.id.tv_order_details_top_title));
        assertFalse(byPoints.findViewById(R.id.btn_order_details_refund).isShown());
    }

    @Test
    public void firstScreenDeletesItsOwnOrderAfterAnotherOrderWasOpened() throws Exception {
        JsonObject closed = order("goods1", 4);
        JsonObject received = order("goods2", 3);
        // The first screen is kept as a controller so its lifecycle can be driven by hand below.
        ActivityController<OrderDetailsActivity> first = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
                        .putExtra("orderId", closed.get("uuId").getAsString())).setup();
        assertTrue(StandIn.waitFor(() -> "交易关闭".equals(text(first.get(), R.id.tv_order_details_top_title))));
        // another order's screen opens over it and closes again
        first.pause().stop();
        OrderDetailsActivity second = open(received);
        assertTrue(StandIn.waitFor(() -> "交易成功".equals(text(second, R.id.tv_order_details_top_title))));
        second.finish();
        // Back on the first screen, its delete must act on the closed order it was opened for, not
        // on the received order loaded in between.
        first.restart().resume();
        first.get().findViewById(R.id.btn_order_details_bottom_yiqvxiao_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm_tip_yes).performClick();
        assertTrue(StandIn.waitFor(first.get()::isFinishing));
        // Only the received order remains, so the delete removed the first screen's own order.
        assertEquals(1, server.records(PHONE, "order").size());
        assertEquals(received.get("uuId"), server.records(PHONE, "order").get(0).get("uuId"));
    }

    private OrderDetailsActivity open(JsonObject order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
                .putExtra("orderId", order.get("uuId").getAsString());
        // setup() drives the screen to resumed; it loads the order by orderId asynchronously, so
        // callers wait on its title before asserting.
        return Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
    }

    /** An order of one goods as the checkout makes it (unpaid), then moved on to this status. */
    private JsonObject order(String goodsId, int status) {
        JsonObject init = new JsonObject();
        init.addProperty("goodsId", goodsId);
        init.addProperty("purchaseQuantity", 1);
        // initOrder1 quotes a one-unit purchase; its first cart line and quoted address, the
        // default from setUp, go into the submit.
        JsonObject quote = server.call(PHONE, "/order/initOrder1", init).getAsJsonObject("data");
        JsonObject submit = new JsonObject();
        JsonArray lines = new JsonArray();
        lines.add(quote.getAsJsonArray("shopingCarts").get(0).getAsJsonObject().get("uuId"));
        submit.add("shopingCartIds", lines);
        submit.add("shopingAddressId", quote.get("shopingAddressId"));
        // Nothing is paid here; the status set below stands for any payment.
        submit.addProperty("payType", 2);
        server.call(PHONE, "/order/orderSubmit1", submit);
        // The newly submitted order is the last record in the list.
        JsonObject order = server.records(PHONE, "order").get(server.records(PHONE, "order").size() - 1);
        order.addProperty("status", status);
        // Dates follow status: 1 and above gets a payDate of now, and 2 and above also gets a
        // sendDate. For example, status 3 gets both and status 0 gets neither.
        if (status >= 1) {
            order.addProperty("payDate", System.currentTimeMillis());
        }
        if (status >= 2) {
            order.addProperty("sendDate", System.currentTimeMillis());
        }
        return order;
    }

    private static String text(android.app.Activity activity, int id) {
        // Casts to TextView, so the id must name a text view on the activity's screen.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
