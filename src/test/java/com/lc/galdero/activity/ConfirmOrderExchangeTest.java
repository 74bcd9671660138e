/*
 * Covers exchanging goods for points, from the goods detail through the confirm screen to the
 * exchange-success screen and the exchange log, against a StandInServer for each test. Helpers
 * seed the server: givePoints adds a points flow record, and addAddress saves a shipping address
 * through the server's endpoint. openFromDetails opens goods4 in exchange mode, waits for its
 * price, and builds the confirm screen from the intent its exchange button starts. The main path
 * checks the order record and the points left over. The refusal path checks that a missing
 * address, and then too few points, each stop the submit with no order created.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Exchange goods for points from the goods detail; the exchange log lists it. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderExchangeTest {
    private static final String PHONE = "13800000704";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void exchangesGoodsForPoints() throws Exception {
        // 1200 points, enough for two of the 500-point goods.
        givePoints(1200);
        addAddress();
        ConfirmOrderExchangeActivity confirm = openFromDetails();
        TextView name = confirm.findViewById(R.id.tv_confirm_exchange_receive_name);
        assertTrue(StandIn.waitFor(() -> "收件人：张三".equals(name.getText().toString())));
        confirm.findViewById(R.id.ib_confirm_exchange_edit_up).performClick();
        // The up button raises the quantity from 1 to 2: 2 x 500 = 1000 points.
        assertEquals("1000积分", ((TextView) confirm.findViewById(R.id.tv_confirm_exchange_total_points_bottom)).getText().toString());

        // the points are asked for when the screen opens: submit once they are known
        assertTrue(StandIn.waitFor(() -> {
            confirm.findViewById(R.id.btn_confirm_exchange_submit).performClick();
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown != null && shown.findViewById(R.id.btn_dialog_exchange_confirm_now) != null;
        }));
        // Submit was clicked repeatedly until the points had loaded and this confirm dialog
        // appeared.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the full 1200 balance, before anything is deducted.
        assertEquals("账户积分剩余1200积分",
                ((TextView) dialog.findViewById(R.id.tv_dialog_exchange_confirm_balance)).getText().toString());
        dialog.findViewById(R.id.btn_dialog_exchange_confirm_now).performClick();
        assertTrue(StandIn.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null));
        ExchangeSuccessActivity success = Robolectric.buildActivity(ExchangeSuccessActivity.class,
                shadowOf(confirm).getNextStartedActivity()).setup().get();
        TextView left = success.findViewById(R.id.tv_exchange_success_points_surplus);
        // 1200 - 1000 leaves 200.
        assertTrue(StandIn.waitFor(() -> "200积分".equals(left.getText().toString())));
        // The order is read before the look-order click so its uuId can be matched against the
        // orderId that click sends.
        JsonObject order = server.records(PHONE, "order").get(0);
        success.findViewById(R.id.btn_exchange_success_look_order).performClick();
        assertEquals(order.get("uuId").getAsString(), shadowOf(success).getNextStartedActivity().getStringExtra("orderId"));
        assertEquals(1000, order.get("integral").getAsInt());
        // The quantity of 2 reaches the order line as purchaseQuantity.
        assertEquals(2, order.getAsJsonArray("shopingCarts").get(0).getAsJsonObject().get("purchaseQuantity").getAsInt());

        ExchangeLogActivity log = Robolectric.buildActivity(ExchangeLogActivity.class).setup().get();
        RecyclerView list = log.findViewById(R.id.rv_exchange_log_list);
        // The adapter is checked for null first, since the list may not have one yet.
        assertTrue(StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
    }

    @Test
    public void refusesWithoutEnoughPointsOrAddress() throws Exception {
        // 300 points, which is below even one unit at 500, and no address saved yet.
        givePoints(300);
        ConfirmOrderExchangeActivity confirm = openFromDetails();
        TextView empty = confirm.findViewById(R.id.tv_confirm_exchange_address_null);
        assertTrue(StandIn.waitFor(() -> empty.isShown()));
        confirm.findViewById(R.id.btn_confirm_exchange_submit).performClick();
        // Without an address, submit stops at the address check with this toast and opens the
        // address editor.
        assertEquals("请先填写收货地址", ShadowToast.getTextOfLatestToast());
        assertEquals(AddressEditActivity.class.getName(),
                shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());

        addAddress();
        // A fresh confirm screen, so the address just saved is loaded.
        confirm = openFromDetails();
        TextView name = confirm.findViewById(R.id.tv_confirm_exchange_receive_name);
        assertTrue(StandIn.waitFor(() -> "收件人：张三".equals(name.getText().toString())));
        // A separate local is needed because confirm is reassigned and a lambda can only capture
        // an effectively final variable.
        ConfirmOrderExchangeActivity second = confirm;
        // Submit is retried until the points are known; one unit needs 500 against the 300 held.
        assertTrue(StandIn.waitFor(() -> {
            second.findViewById(R.id.btn_confirm_exchange_submit).performClick();
            return "积分不足，请攒够积分后再来兑换哦～".equals(ShadowToast.getTextOfLatestToast());
        }));
        // Neither refusal created an order.
        assertTrue(server.records(PHONE, "order").isEmpty());
    }

    /** The goods detail in exchange mode, its exchange button, and the screen it opens. */
    private ConfirmOrderExchangeActivity openFromDetails() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class)
                .putExtra("goodsId", "goods4").putExtra("showMode", "exchange");
        GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        TextView points = details.findViewById(R.id.tv_goods_details_points);
        // Waits for the 500-point price, so the exchange button acts on loaded goods data.
        assertTrue(StandIn.waitFor(() -> "500积分".equals(points.getText().toString())));
        details.findViewById(R.id.btn_goods_details_bottom_exchange_now).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        return Robolectric.buildActivity(ConfirmOrderExchangeActivity.class, next).setup().get();
    }

    /**
     * A single positive flow record with the current time; the balances shown (1200 or 300) come
     * from it.
     */
    private void givePoints(int points) {
        JsonObject flow = new JsonObject();
        flow.addProperty("changeQuantity", points);
        flow.addProperty("changeDate", System.currentTimeMillis());
        server.records(PHONE, "points").add(flow);
    }

    private void addAddress() {
        JsonObject address = new JsonObject();
        address.addProperty("consignee", "张三");
        address.addProperty("tel", "13800000000");
        address.addProperty("address", "文三路1号");
        // Saved through the server's endpoint rather than written as a raw record, so it has the
        // shape the confirm screen loads.
        server.call(PHONE, "/order/addOrUpdateShopingAddress", address);
    }
}
