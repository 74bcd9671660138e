/*
 * Drives ConfirmOrderActivity, reached either from buy-now on goods1 or from cart lines, against a
 * StandInServer per test with one shipping address saved in setUp. Helpers seed cart lines, held
 * coupons and points as raw server records. signedIn copies the server's profile into the static
 * MyApplication.curUserInfo, which tearDown clears, and it is called again after setPayPassword so
 * the profile carries the new password. Each test follows the price shown as the choices change.
 * After submit, it checks the order, payment and balance records the server holds, across the
 * balance, WeChat and Alipay paths.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.net.netbean.user.UserInfoResDto;
import com.lc.galdero.net.netutils.GsonUtils;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Confirm an order (quantity, delivery, coupon, points) and pay by balance, WeChat or Alipay. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderTest {
    private static final String PHONE = "13800000709";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
        JsonObject address = new JsonObject();
        address.addProperty("consignee", "张三");
        address.addProperty("tel", "13800000000");
        address.addProperty("address", "文三路1号");
        // Every test starts with this one address, so buy-now fills in the receiver.
        server.call(PHONE, "/order/addOrUpdateShopingAddress", address);
    }

    @After
    public void tearDown() {
        server.stop();
        // The profile is static, so it is cleared for the next test.
        MyApplication.curUserInfo = null;
    }

    @Test
    public void buysNowAndPaysByBalance() throws Exception {
        server.setPayPassword(PHONE, "123456");
        server.setBalance(PHONE, 200);
        // Password and balance are set before signedIn, so the profile it loads includes both.
        signedIn();
        ConfirmOrderActivity confirm = buyNow();
        // Quantity 2 at 99.0 gives 198.0.
        confirm.findViewById(R.id.ib_confirm_order_edit_up).performClick();
        assertTrue(StandIn.waitFor(() -> "￥198.0".equals(text(confirm, R.id.tv_confirm_order_money_real_pay))));
        assertEquals("共计2件，", text(confirm, R.id.tv_confirm_order_total_amount));

        confirm.findViewById(R.id.ll_confirm_order_pay_yue).performClick();
        confirm.findViewById(R.id.btn_confirm_order_submit).performClick();
        // The password dialog is recognised by its input view.
        assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_check_pay_password_input) != null));
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_dialog_check_pay_password_input)).setText("123456");
        password.findViewById(R.id.btn_dialog_check_pay_password_confirm).performClick();
        assertTrue(StandIn.waitFor(confirm::isFinishing));
        assertEquals(MyOrderActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        JsonObject order = server.records(PHONE, "order").get(0);
        // Status 1 marks the order paid; the balance drops from 200 to 200 - 198 = 2.0.
        assertEquals(1, order.get("status").getAsInt());
        assertEquals(198.0, order.get("amount").getAsDouble(), 0.001);
        assertEquals(2.0, server.balance(PHONE), 0.001);
    }

    @Test
    public void refusesBalancePaymentWithoutPasswordOrMoney() throws Exception {
        signedIn();
        ConfirmOrderActivity confirm = buyNow();
        confirm.findViewById(R.id.ll_confirm_order_pay_yue).performClick();
        confirm.findViewById(R.id.btn_confirm_order_submit).performClick();
        // With no pay password in the profile, submit stops with a toast and opens the password
        // setup screen.
        assertEquals("请先设置支付密码", ShadowToast.getTextOfLatestToast());
        assertEquals(SetPayPasswordActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());

        // a pay password, and a balance (0) short of the order
        server.setPayPassword(PHONE, "123456");
        // Reloads the profile so the screen sees the new password. The balance is still 0, below
        // 99.0, so submit is refused and no order is made.
        signedIn();
        confirm.findViewById(R.id.btn_confirm_order_submit).performClick();
        assertEquals("余额不足，请选用其他支付方式", ShadowToast.getTextOfLatestToast());
        assertTrue(server.records(PHONE, "order").isEmpty());

        // enough money, a wrong password: the order is made and stays unpaid
        server.setBalance(PHONE, 100);
        // A new screen with a balance of 100. A wrong password still creates the order, leaves it
        // at status 0 and the balance at 100, and opens the order's details.
        ConfirmOrderActivity again = buyNow();
        again.findViewById(R.id.ll_confirm_order_pay_yue).performClick();
        again.findViewById(R.id.btn_confirm_order_submit).performClick();
        assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_check_pay_password_input) != null));
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_dialog_check_pay_password_input)).setText("654321");
        password.findViewById(R.id.btn_dialog_check_pay_password_confirm).performClick();
        assertTrue(StandIn.waitFor(again::isFinishing));
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        Intent details = shadowOf(again).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        JsonObject order = server.records(PHONE, "order").get(0);
        assertEquals(order.get("uuId").getAsString(), details.getStringExtra("orderId"));
        assertEquals(0, order.get("status").getAsInt());
        assertEquals(100.0, server.balance(PHONE), 0.001);
    }

    @Test
    public void cartOrderWithCouponPointsAndDeliveryStaysUnpaidByWechat() throws Exception {
        signedIn();
        addLine("line1", "goods1", 1);
        // 99.0 x 1 + 39.9 x 2 = 178.8.
        addLine("line2", "goods2", 2);
        holdCoupon("ex1", "coupon1");
        // coupon1 takes 5 off and coupon2 takes 10. The screen starts with coupon2, the larger
        // one: 178.8 - 10 = 168.8.
        holdCoupon("ex2", "coupon2");
        JsonObject points = new JsonObject();
        points.addProperty("changeQuantity", 1200);
        points.addProperty("changeDate", System.currentTimeMillis());
        server.records(PHONE, "points").add(points);
        // The two chosen cart lines, passed the way the cart's settle button passes them.
        List<String> ids = new ArrayList<>(List.of("line1", "line2"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra("orderType", "shopcart").putStringArrayListExtra("shopingcartLogIdList", new ArrayList<>(ids));
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        // 99.0 + 2 x 39.9 = 178.8, the larger coupon (10 off from 99) chosen at first
        assertTrue(StandIn.waitFor(() -> "￥168.8".equals(text(confirm, R.id.tv_confirm_order_money_real_pay))));
        assertEquals("￥178.8", text(confirm, R.id.tv_confirm_order_money_pure_goods));
        assertEquals("优惠券已减10.0元", text(confirm, R.id.tv_confirm_order_edit_yhq_des));

        // the other coupon, picked on the coupon screen
        confirm.findViewById(R.id.ll_confirm_order_edit_yhq).performClick();
        UseTicketActivity tickets = Robolectric.buildActivity(UseTicketActivity.class,
                shadowOf(confirm).getNextStartedActivity()).setup().get();
        RecyclerView list = tickets.findViewById(R.id.rv_use_ticket_list);
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2));
        // Row 0 is the held coupon ex1, worth 5 off: 178.8 - 5 = 173.8.
        item(list, 0).findViewById(R.id.btn_item_use_ticket_use_or_receive).performClick();
        assertTrue(StandIn.waitFor(() -> "￥173.8".equals(text(confirm, R.id.tv_confirm_order_money_real_pay))));

        // 1200 points: 12 yuan at 100 a yuan
        confirm.findViewById(R.id.ll_confirm_order_edit_jifen).performClick();
        Dialog pointsDialog = ShadowDialog.getLatestDialog();
        // 1200 points at 100 to the yuan is 12.0 yuan off: 173.8 - 12 = 161.8.
        assertEquals("1200积分可换取12.0元优惠额", ((TextView) pointsDialog.findViewById(R.id.tv_dialog_usable_points_money)).getText().toString());
        pointsDialog.findViewById(R.id.ib_dialog_usable_points_use).performClick();
        assertTrue(StandIn.waitFor(() -> "￥161.8".equals(text(confirm, R.id.tv_confirm_order_money_real_pay))));

        // the 12 yuan delivery
        confirm.findViewById(R.id.ll_confirm_order_edit_carry).performClick();
        Dialog carry = ShadowDialog.getLatestDialog();
        // Each row is checked for its name view; rows without one are skipped, and only the 顺丰快递
        // row is clicked.
        ViewGroup rows = carry.findViewById(R.id.ll_dialog_check_carry_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_slip_check_carry_name);
            if (name != null && "顺丰快递".equals(name.getText().toString())) {
                rows.getChildAt(i).findViewById(R.id.ll_slip_check_carry_line).performClick();
            }
        }
        // Adding the 12-yuan delivery to 161.8 gives 173.8 again.
        assertTrue(StandIn.waitFor(() -> "￥173.8".equals(text(confirm, R.id.tv_confirm_order_money_real_pay))));
        assertEquals("顺丰快递", text(confirm, R.id.tv_confirm_order_edit_carry_type));

        // WeChat (the default) never completes: the order stays unpaid
        confirm.findViewById(R.id.btn_confirm_order_submit).performClick();
        // WeChat never confirms, so the payment record appearing is the sign that submit has
        // finished.
        assertTrue(StandIn.waitFor(() -> !server.records(PHONE, "payment").isEmpty()));
        JsonObject order = server.records(PHONE, "order").get(0);
        assertEquals(0, order.get("status").getAsInt());
        // The amount is after coupon, points and delivery; integral 1200 and exchange ex1 record
        // the choices made on screen.
        assertEquals(173.8, order.get("amount").getAsDouble(), 0.001);
        assertEquals(1200, order.get("integral").getAsInt());
        assertEquals("ex1", order.get("exchangeId").getAsString());
        assertEquals("wechat", server.records(PHONE, "payment").get(0).get("channel").getAsString());
        // The ordered lines are removed from the cart.
        assertTrue(server.records(PHONE, "cart").isEmpty());
    }

    @Test
    public void quantityChangeDropsPointsFromTheTotal() throws Exception {
        givePoints(1200);
        signedIn();
        ConfirmOrderActivity confirm = buyNow();
        confirm.findViewById(R.id.ll_confirm_order_edit_jifen).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ib_dialog_usable_points_use).performClick();
        // 99.0 - 12.0 = 87.0.
        assertTrue(StandIn.waitFor(() -> "￥87.0".equals(text(confirm, R.id.tv_confirm_order_money_real_pay))));

        // a new quantity resets the points to unused, and the total is priced without them
        confirm.findViewById(R.id.ib_confirm_order_edit_up).performClick();
        // At quantity 2 the price is 2 x 99.0 = 198.0, with no points taken off.
        assertTrue(StandIn.waitFor(() -> "￥198.0".equals(text(confirm, R.id.tv_confirm_order_money_real_pay))));
        assertEquals("不使用积分", text(confirm, R.id.tv_confirm_order_edit_jifen_des));
    }

    @Test
    public void submitSendsThePointsChoiceShown() throws Exception {
        givePoints(1200);
        signedIn();
        addLine("line1", "goods1", 1);
        // points chosen on an earlier visit to the same order, then left
        ConfirmOrderActivity first = cartOrder("line1");
        first.findViewById(R.id.ll_confirm_order_edit_jifen).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ib_dialog_usable_points_use).performClick();
        assertTrue(StandIn.waitFor(() -> "￥87.0".equals(text(first, R.id.tv_confirm_order_money_real_pay))));
        // Leaves this screen with points chosen, so the next visit tests what is carried over.
        first.findViewById(R.id.ib_confirm_order_back).performClick();

        // The fresh screen shows points unused, and the order it submits matches what is shown:
        // integral 0 and amount 99.0.
        ConfirmOrderActivity confirm = cartOrder("line1");
        confirm.findViewById(R.id.btn_confirm_order_submit).performClick();
        assertTrue(StandIn.waitFor(() -> !server.records(PHONE, "order").isEmpty()));
        JsonObject order = server.records(PHONE, "order").get(0);
        assertEquals(0, order.get("integral").getAsInt());
        assertEquals(99.0, order.get("amount").getAsDouble(), 0.001);
    }

    @Test
    public void pointsOnlyOrderRefreshesThePointsScreen() throws Exception {
        givePoints(1200);
        signedIn();
        addLine("line1", "goods1", 1);
        holdCoupon("ex1", "coupon1");
        // The wallet screen is built first and left open, so the test can watch it refresh after
        // the order.
        MyWalletPointActivity wallet = Robolectric.buildActivity(MyWalletPointActivity.class).setup().get();
        assertTrue(StandIn.waitFor(() -> "1200".equals(text(wallet, R.id.tv_my_wallet_point_surplus))));
        ConfirmOrderActivity confirm = cartOrder("line1");
        // coupon1, the only one held, is applied: 99.0 - 5 = 94.0.
        assertTrue(StandIn.waitFor(() -> "￥94.0".equals(text(confirm, R.id.tv_confirm_order_money_real_pay))));

        // no coupon, points only
        confirm.findViewById(R.id.ll_confirm_order_edit_yhq).performClick();
        UseTicketActivity tickets = Robolectric.buildActivity(UseTicketActivity.class,
                shadowOf(confirm).getNextStartedActivity()).setup().get();
        tickets.findViewById(R.id.btn_use_ticket_nonuse).performClick();
        // With no coupon the price is back to 99.0, and the points then take it to 87.0.
        assertTrue(StandIn.waitFor(() -> "￥99.0".equals(text(confirm, R.id.tv_confirm_order_money_real_pay))));
        confirm.findViewById(R.id.ll_confirm_order_edit_jifen).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ib_dialog_usable_points_use).performClick();
        assertTrue(StandIn.waitFor(() -> "￥87.0".equals(text(confirm, R.id.tv_confirm_order_money_real_pay))));

        confirm.findViewById(R.id.btn_confirm_order_submit).performClick();
        // The still-open wallet screen drops to 0 once the order spends all 1200 points.
        assertTrue(StandIn.waitFor(() -> "0".equals(text(wallet, R.id.tv_my_wallet_point_surplus))));
        assertEquals(1200, server.records(PHONE, "order").get(0).get("integral").getAsInt());
    }

    @Test
    public void alipayNeverCompletes() throws Exception {
        signedIn();
        ConfirmOrderActivity confirm = buyNow();
        confirm.findViewById(R.id.ll_confirm_order_pay_zhifubao).performClick();
        confirm.findViewById(R.id.btn_confirm_order_submit).performClick();
        // Alipay never completes: the screen finishes, shows a toast, and opens the order details,
        // and the order stays at status 0 with an alipay payment record.
        assertTrue(StandIn.waitFor(confirm::isFinishing));
        assertEquals("支付宝支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals(OrderDetailsActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, server.records(PHONE, "order").get(0).get("status").getAsInt());
        assertEquals("alipay", server.records(PHONE, "payment").get(0).get("channel").getAsString());
    }

    /** Buy now on goods1 (99.0) from its detail, with the default address. */
    private ConfirmOrderActivity buyNow() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("goodsId", "goods1");
        GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        // The buy-now button starts the confirm screen, and that intent is replayed to build it.
        details.findViewById(R.id.btn_goods_details_bottom_buy_now).performClick();
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        // Waits for the price, so later quantity and payment clicks act on a loaded order.
        assertTrue(StandIn.waitFor(() -> "￥99.0".equals(text(confirm, R.id.tv_confirm_order_money_real_pay))));
        assertEquals("收件人：张三", text(confirm, R.id.tv_confirm_order_receive_name));
        return confirm;
    }

    /** The cart order of these lines, as the cart's settle button opens it. */
    private ConfirmOrderActivity cartOrder(String... ids) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra("orderType", "shopcart").putStringArrayListExtra("shopingcartLogIdList", new ArrayList<>(List.of(ids)));
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        // the rows and the submit button answer once the order has loaded
        assertTrue(StandIn.waitFor(() -> confirm.findViewById(R.id.btn_confirm_order_submit).isEnabled()));
        return confirm;
    }

    /** The profile the app keeps after a login (MyApplication.curUserInfo). */
    private void signedIn() {
        // Round-trips the server's user-info JSON through the app's Gson helper into
        // UserInfoResDto and keeps its data part.
        MyApplication.curUserInfo = GsonUtils.fromJson(
                server.call(PHONE, "/userInterface/getUserInfo", null).toString(), UserInfoResDto.class).getData();
    }

    private void addLine(String id, String goodsId, int quantity) {
        JsonObject line = new JsonObject();
        line.addProperty("uuId", id);
        line.addProperty("goodsId", goodsId);
        line.addProperty("purchaseQuantity", quantity);
        // Marked as chosen and not a direct buy, as a line put in the cart would be.
        line.addProperty("chosen", true);
        line.addProperty("direct", false);
        // nanoTime gives each line created within one test a distinct time.
        line.addProperty("inTime", System.nanoTime());
        server.records(PHONE, "cart").add(line);
    }

    private void givePoints(int points) {
        JsonObject flow = new JsonObject();
        flow.addProperty("changeQuantity", points);
        flow.addProperty("changeDate", System.currentTimeMillis());
        server.records(PHONE, "points").add(flow);
    }

    private void holdCoupon(String exchangeId, String couponId) {
        JsonObject held = new JsonObject();
        held.addProperty("exchangeId", exchangeId);
        held.addProperty("discountCouponId", couponId);
        // As with cart lines, nanoTime keeps coupons added in one test distinct in time.
        held.addProperty("inTime", System.nanoTime());
        server.records(PHONE, "coupon").add(held);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View item(RecyclerView list, int position) {
        // An exact 1080 x 4000 layout. findViewHolderForAdapterPosition returns null for a row
        // that was not laid out, and itemView would then fail.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
