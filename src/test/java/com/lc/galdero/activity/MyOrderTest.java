/*
 * Drives the order list screen against a StandInServer. setUp starts the server, signs a user in
 * and stores a default shipping address, which order() needs because each checkout it submits
 * carries the quote's shopingAddressId. Each test makes orders through the server's initOrder1 and
 * orderSubmit1 calls, then rewrites each order's status in the server records so the screen loads
 * it in a chosen state. The screen is built with Robolectric, and rows of the "all" tab are laid
 * out and tapped. Assertions read the order objects again after each action, so they rely on those
 * objects following the server's changes. tearDown stops the server and clears the static
 * MyApplication.curUserInfo that the pay test sets.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.net.netbean.user.UserInfoResDto;
import com.lc.galdero.net.netutils.GsonUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The order list by status, its badges and the row actions. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {
    /**
     * Every server call and record lookup in this class is keyed by this account.
     */
    private static final String PHONE = "13800000801";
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
        // isDefault 1 makes this the address that initOrder1 quotes as shopingAddressId, and
        // order() sends that id back on submit, so the address must exist before any order is
        // made.
        server.call(PHONE, "/order/addOrUpdateShopingAddress", address);
    }

    @After
    public void tearDown() {
        server.stop();
        // curUserInfo is static, so a value set by one test would otherwise still be there in the
        // next.
        MyApplication.curUserInfo = null;
    }

    @Test
    public void showsBadgesAndRunsRowActions() throws Exception {
        // The orders are made in the order unpaid, paid, shipped, with statuses 0, 1 and 2.
        // Because the list shows the newest first, they appear at positions 2, 1 and 0.
        JsonObject unpaid = order("goods1", 0);
        JsonObject paid = order("goods2", 1);
        JsonObject shipped = order("c0235da7acbd4c7899de1df0545f22cb", 2);
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // The badges fill in after a load, so the first one is polled with waitFor. The other two
        // are read directly once it reads "1", one per status made above.
        assertTrue(StandIn.waitFor(() -> "1".equals(text(activity.getWindow().getDecorView(), R.id.tv_my_order_marker_daishouhuo))));
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.tv_my_order_marker_daifukuan));
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.tv_my_order_marker_daifahuo));
        RecyclerView list = allOrders(activity);
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 3));
        // newest first: shipped, paid, unpaid
        assertEquals("卖家已发货", text(item(list, 0), R.id.tv_item_my_order_state));
        // The amount is the server's price for that goods, shown with the "￥ " prefix and one
        // decimal.
        assertEquals("￥ 149.0", text(item(list, 0), R.id.tv_item_my_order_total_amount));

        // Confirming receipt on the shipped row changes its state text and shows a toast. It also
        // moves the server record to status 3, which is checked on the same object that order()
        // returned.
        item(list, 0).findViewById(R.id.btn_item_my_order_yifahuo_received).performClick();
        assertTrue(StandIn.waitFor(() -> "交易成功".equals(text(item(list, 0), R.id.tv_item_my_order_state))));
        assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());
        assertEquals(3, shipped.get("status").getAsInt());

        // The remind button is on the paid row at position 1. Only the toast and the remindSend
        // flag set on its record are checked.
        item(list, 1).findViewById(R.id.btn_item_my_order_daifahuo_remind).performClick();
        assertTrue(StandIn.waitFor(() -> "已提醒客服".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(paid.get("remindSend").getAsBoolean());

        // Cancelling the unpaid row opens a reasons dialog. The reason at child index 2 is checked
        // and confirmed, and its text "卖家缺货" must come back as the record's cancelReason, with
        // status 4.
        item(list, 2).findViewById(R.id.btn_item_my_order_daifukuan_cancel).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        ViewGroup reasonList = reasons.findViewById(R.id.ll_dialog_cancel_order_reason_list);
        reasonList.getChildAt(2).findViewById(R.id.ib_slip_cancel_order_reason_checked).performClick();
        reasons.findViewById(R.id.btn_dialog_cancel_order_yes).performClick();
        assertTrue(StandIn.waitFor(() -> "交易关闭".equals(text(item(list, 2), R.id.tv_item_my_order_state))));
        assertEquals(4, unpaid.get("status").getAsInt());
        assertEquals("卖家缺货", unpaid.get("cancelReason").getAsString());

        // A closed order shows a delete button. Confirming the tip dialog drops it from the list
        // and from the server, so 2 of the 3 records are left.
        item(list, 2).findViewById(R.id.btn_item_my_order_yiqvxiao_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm_tip_yes).performClick();
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2));
        assertEquals(2, server.records(PHONE, "order").size());
    }

    @Test
    public void paysFromTheListByBalance() throws Exception {
        // One unpaid order for goods2, a pay password and a balance of 50 are set up before the
        // screen opens.
        JsonObject unpaid = order("goods2", 0);
        server.setPayPassword(PHONE, "123456");
        server.setBalance(PHONE, 50);
        // The profile, fetched after the password and balance were set, is parsed into
        // MyApplication.curUserInfo before the screen is built.
        MyApplication.curUserInfo = GsonUtils.fromJson(
                server.call(PHONE, "/userInterface/getUserInfo", null).toString(), UserInfoResDto.class).getData();
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView list = allOrders(activity);
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1));
        // Paying takes three steps: the pay-type dialog, its yue row and confirm, and then a
        // password dialog given the same password that was set on the server.
        item(list, 0).findViewById(R.id.btn_item_my_order_daifukuan_pay).performClick();
        Dialog payType = ShadowDialog.getLatestDialog();
        payType.findViewById(R.id.ll_dialog_pay_type_yue).performClick();
        payType.findViewById(R.id.btn_dialog_pay_type_confirm).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_dialog_check_pay_password_input)).setText("123456");
        password.findViewById(R.id.btn_dialog_check_pay_password_confirm).performClick();
        assertTrue(StandIn.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, unpaid.get("status").getAsInt());
        // 50 less the goods2 price of 39.9 leaves 10.1. The 0.001 tolerance is there because the
        // balance is a double.
        assertEquals(10.1, server.balance(PHONE), 0.001);
    }

    /** An order of one goods as the checkout makes it (unpaid), then moved to this status. */
    private JsonObject order(String goodsId, int status) {
        JsonObject init = new JsonObject();
        init.addProperty("goodsId", goodsId);
        init.addProperty("purchaseQuantity", 1);
        // The quote's first shopingCarts entry carries the uuId of the cart line made for this
        // goods. Submit sends that id back with the quoted address and payType 2.
        JsonObject quote = server.call(PHONE, "/order/initOrder1", init).getAsJsonObject("data");
        JsonObject submit = new JsonObject();
        JsonArray lines = new JsonArray();
        lines.add(quote.getAsJsonArray("shopingCarts").get(0).getAsJsonObject().get("uuId"));
        submit.add("shopingCartIds", lines);
        submit.add("shopingAddressId", quote.get("shopingAddressId"));
        submit.addProperty("payType", 2);
        server.call(PHONE, "/order/orderSubmit1", submit);
        // The last order record is taken as the one just submitted. Its status is then overwritten
        // in place, and the screen sees that value when it loads.
        JsonObject order = server.records(PHONE, "order").get(server.records(PHONE, "order").size() - 1);
        order.addProperty("status", status);
        return order;
    }

    /** The list of the "all" tab. */
    private static RecyclerView allOrders(MyOrderActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Each tab fragment carries a "type" argument, and -1 is the one read as the all tab.
            // If none matches, null is returned and the caller's first use of the list throws.
            if (fragment.getArguments().getInt("type") == -1) {
                return fragment.getView().findViewById(R.id.rv_my_order_type_list);
            }
        }
        return null;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View item(RecyclerView list, int position) {
        // An exact 1080 by 4000 measure and layout make the RecyclerView bind view holders.
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // .itemView would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
