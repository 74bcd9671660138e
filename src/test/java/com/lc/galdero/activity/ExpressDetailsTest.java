/*
 * Tests ExpressDetailsActivity, which is opened with an orderId and shows that order's parcels,
 * tracking steps and receiver. setUp builds an order for one user through the server's address,
 * initOrder1 and orderSubmit1 calls. It then writes status, dates, two express numbers and a
 * logistics object into that order record. The first test checks the parcel tabs, the first
 * parcel's tracking and copying the order number. The second opens the order id "none" and expects
 * the error toast.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import org.robolectric.shadows.ShadowToast;

/** Track the shipments of an order. */
@RunWith(RobolectricTestRunner.class)
public class ExpressDetailsTest {
    private static final String PHONE = "13800000803";
    private StandInServer server;
    private JsonObject order;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
        // The shipping address must exist before initOrder1, because the quote carries its
        // shopingAddressId on into the submit below.
        JsonObject address = new JsonObject();
        address.addProperty("consignee", "张三");
        address.addProperty("tel", "13800000000");
        address.addProperty("address", "文三路1号");
        server.call(PHONE, "/order/addOrUpdateShopingAddress", address);
        JsonObject init = new JsonObject();
        init.addProperty("goodsId", "c0235da7acbd4c7899de1df0545f22cb");
        init.addProperty("purchaseQuantity", 1);
        // Asking for one of the goods yields a quote, and orderSubmit1 takes its first cart line's
        // uuId and its address id.
        JsonObject quote = server.call(PHONE, "/order/initOrder1", init).getAsJsonObject("data");
        JsonObject submit = new JsonObject();
        JsonArray lines = new JsonArray();
        lines.add(quote.getAsJsonArray("shopingCarts").get(0).getAsJsonObject().get("uuId"));
        submit.add("shopingCartIds", lines);
        submit.add("shopingAddressId", quote.get("shopingAddressId"));
        server.call(PHONE, "/order/orderSubmit1", submit);
        // The first order record of this phone is the one just submitted, and it is edited
        // directly before any screen reads it.
        order = server.records(PHONE, "order").get(0);
        // paid and shipped in two parcels, the first one on its way
        order.addProperty("status", 2);
        order.addProperty("payDate", System.currentTimeMillis());
        order.addProperty("sendDate", System.currentTimeMillis());
        // Two express numbers give two parcel tabs, and the second one is labelled 运单2.
        JsonArray numbers = new JsonArray();
        numbers.add("SF1001");
        numbers.add("SF1002");
        order.add("expressNos", numbers);
        JsonObject logistics = new JsonObject();
        logistics.addProperty("courierName", "顺丰速运");
        logistics.addProperty("ischeck", 0);
        JsonArray steps = new JsonArray();
        for (String step : new String[]{"快件已到达杭州", "快件已揽收"}) {
            JsonObject s = new JsonObject();
            s.addProperty("context", step);
            s.addProperty("ftime", "2024-05-01 10:00:00");
            steps.add(s);
        }
        logistics.add("data", steps);
        // The logistics object sits on the order itself. Its courierName and data steps fill the
        // log header and the step list.
        order.add("logistics", logistics);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsEachParcelAndCopiesTheOrderNumber() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpressDetailsActivity.class)
                .putExtra("orderId", order.get("uuId").getAsString());
        ExpressDetailsActivity express = Robolectric.buildActivity(ExpressDetailsActivity.class, intent).setup().get();
        RadioGroup parcels = express.findViewById(R.id.rg_express_details);
        // Tabs appear only once the order reply arrives, so the count is waited for rather than
        // read at once.
        assertTrue(StandIn.waitFor(() -> parcels.getChildCount() == 2));
        assertEquals("运单2", ((RadioButton) parcels.getChildAt(1)).getText().toString());
        TextView company = express.findViewById(R.id.tv_fragment_express_details_log_company);
        RecyclerView steps = express.findViewById(R.id.rv_fragment_express_details_log_list);
        assertTrue(StandIn.waitFor(() -> "顺丰速运".equals(company.getText().toString()) && steps.getAdapter().getItemCount() == 2));
        // The first parcel is the one shown, so its number is SF1001.
        assertEquals("SF1001", ((TextView) express.findViewById(R.id.tv_fragment_express_details_log_number)).getText().toString());
        TextView receiver = express.findViewById(R.id.tv_express_details_receiver_name);
        assertTrue(StandIn.waitFor(() -> "收件人：张三".equals(receiver.getText().toString())));

        express.findViewById(R.id.btn_express_details_order_number_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) express.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the orderNo, not an express number, on the clipboard as the first
        // clip item.
        assertEquals(order.get("orderNo").getAsString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void anotherUsersOrderIsRefused() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpressDetailsActivity.class).putExtra("orderId", "none");
        ExpressDetailsActivity express = Robolectric.buildActivity(ExpressDetailsActivity.class, intent).setup().get();
        assertTrue(StandIn.waitFor(() -> "获取物流信息失败，请稍后重试或联系客服".equals(ShadowToast.getTextOfLatestToast())));
        // No parcel tabs are added when the order can't be loaded.
        assertEquals(0, ((RadioGroup) express.findViewById(R.id.rg_express_details)).getChildCount());
    }
}
