/*
 * Exercises the order search screen against a local StandInServer. setUp signs in, saves an
 * address, opens the search screen and keeps its result list. Each test creates orders with
 * order() and searches through find(), which types the words, presses search and waits until
 * exactly one row shows. The test then acts on that row. One test finds an order by goods name and
 * cancels its refund request; the other finds a shipped order by its order number, then opens
 * tracking and the detail screen.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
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

/** Search my orders by goods name or order number, and act on a found order. */
@RunWith(RobolectricTestRunner.class)
public class OrderSearchTest {
    private static final String PHONE = "13800000804";
    private StandInServer server;
    /**
     * Built in setUp before any order exists; searches run later, so orders made inside a test are
     * still found.
     */
    private OrderSearchActivity search;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
        JsonObject address = new JsonObject();
        address.addProperty("consignee", "张三");
        address.addProperty("tel", "13800000000");
        address.addProperty("address", "文三路1号");
        server.call(PHONE, "/order/addOrUpdateShopingAddress", address);
        search = Robolectric.buildActivity(OrderSearchActivity.class).setup().get();
        // Result list polled by find() and read through item().
        list = search.findViewById(R.id.rv_order_search_list);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void findsByGoodsNameAndCancelsItsRefund() throws Exception {
        // An unpaid goods1 order that the goods-name search must leave out.
        order("goods1", 0);
        JsonObject paid = order("goods2", 1);
        JsonObject refund = new JsonObject();
        refund.add("orderId", paid.get("uuId"));
        refund.addProperty("type", 1);
        refund.addProperty("refundReason", "不想要了");
        // A type 1 refund request on the paid order sets the state its search row shows.
        server.call(PHONE, "/capitalInteface/userApplayRefund", refund);

        search.findViewById(R.id.btn_order_search_act).performClick();
        // Pressing search with an empty field shows the toast asking for search words.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // Only the refunding order matches this goods name, since find() waits for exactly one
        // row.
        find("能量棒");
        assertEquals("申请退款", text(item(0), R.id.tv_item_order_search_state));
        item(0).findViewById(R.id.btn_item_order_search_aftersale_cancel).performClick();
        // Cancelling needs confirmation. After yes, the 撤销成功 toast appears and the stored
        // refundStatus becomes -1.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm_tip_yes).performClick();
        assertTrue(StandIn.waitFor(() -> "撤销成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(-1, paid.get("refundStatus").getAsInt());
    }

    @Test
    public void findsByOrderNumberAndTracksIt() throws Exception {
        JsonObject shipped = order("c0235da7acbd4c7899de1df0545f22cb", 2);
        // A second, unpaid order that the order number must not match.
        order("goods1", 0);
        JsonArray numbers = new JsonArray();
        numbers.add("SF1001");
        // Tracking numbers are written straight onto the stored record before the search.
        shipped.add("expressNos", numbers);
        // The search term is the orderNo the server assigned at submit.
        find(shipped.get("orderNo").getAsString());
        assertEquals("卖家已发货", text(item(0), R.id.tv_item_order_search_state));
        item(0).findViewById(R.id.btn_item_order_search_yifahuo_express).performClick();
        // The tracking intent is started only after some asynchronous step, so the test peeks
        // until one is recorded, then takes it.
        assertTrue(StandIn.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null));
        Intent express = shadowOf(search).getNextStartedActivity();
        assertEquals(ExpressDetailsActivity.class.getName(), express.getComponent().getClassName());
        assertEquals(shipped.get("uuId").getAsString(), express.getStringExtra("orderId"));

        // Tapping the row itself opens the order detail screen.
        item(0).performClick();
        assertEquals(OrderDetailsActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    private void find(String words) throws Exception {
        ((EditText) search.findViewById(R.id.et_order_search_input)).setText(words);
        search.findViewById(R.id.btn_order_search_act).performClick();
        // The wait for one row also asserts that exactly one order matches the words.
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1));
    }

    /** An order of one goods as the checkout makes it (unpaid), then moved on to this status. */
    private JsonObject order(String goodsId, int status) {
        JsonObject init = new JsonObject();
        init.addProperty("goodsId", goodsId);
        init.addProperty("purchaseQuantity", 1);
        // initOrder1 quotes a one-unit purchase; its first cart line and quoted address go into
        // the submit.
        JsonObject quote = server.call(PHONE, "/order/initOrder1", init).getAsJsonObject("data");
        JsonObject submit = new JsonObject();
        JsonArray lines = new JsonArray();
        lines.add(quote.getAsJsonArray("shopingCarts").get(0).getAsJsonObject().get("uuId"));
        submit.add("shopingCartIds", lines);
        submit.add("shopingAddressId", quote.get("shopingAddressId"));
        submit.addProperty("payType", 2);
        server.call(PHONE, "/order/orderSubmit1", submit);
        // The newly submitted order is the last record in the list.
        JsonObject order = server.records(PHONE, "order").get(server.records(PHONE, "order").size() - 1);
        order.addProperty("status", status);
        // Dates follow status: 1 and above gets a payDate of now, and 2 and above also gets a
        // sendDate.
        if (status >= 1) {
            order.addProperty("payDate", System.currentTimeMillis());
        }
        if (status >= 2) {
            order.addProperty("sendDate", System.currentTimeMillis());
        }
        return order;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private View item(int position) {
        // Forcing measure and layout at 1080 by 4000 px makes the list create holders for its
        // visible rows, so the lookup below finds one.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
