/*
 * Drives the cashback screens against a local StandInServer. setUp signs a user in, saves an
 * address and creates two paid, shared orders with one helper each, and moves one of them past its
 * end time. The first test follows the ongoing list into a detail screen and checks the helper and
 * the share-again action. It then opens the full log and checks that a finished share refuses to
 * be shared again. The second test rebinds a countdown row to a different order and checks that
 * the row keeps showing that order's hours.
 */
package com.lc.galdero.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Share-order cashback: the running ones, all of them, and one's helpers. */
@RunWith(RobolectricTestRunner.class)
public class OrderCashbackTest {
    private static final String PHONE = "13800000807";
    /**
     * Started fresh in every setUp and stopped in tearDown, so no record carries over from one
     * test to the next.
     */
    private StandInServer server;
    /**
     * Share record of the first order; its end time stays as the server set it, so this share
     * remains in the ongoing list.
     */
    private JsonObject running;
    private JsonObject settled;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // Signs PHONE in for the app under test; every later server.call and records lookup passes
        // the same number, so they all touch this user's data.
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
        JsonObject address = new JsonObject();
        address.addProperty("consignee", "张三");
        address.addProperty("tel", "13800000000");
        address.addProperty("address", "文三路1号");
        // share() hands on the shopingAddressId that initOrder1 quotes, so an address is saved
        // before any order is made.
        server.call(PHONE, "/order/addOrUpdateShopingAddress", address);
        // two paid orders shared for cashback (10% of the amount at most); friends helped on the web page
        running = share("goods1", "好友甲", 1.5);
        settled = share("goods2", "好友乙", 2.0);
        // An end time one second in the past makes this share finished. It drops out of the
        // ongoing list, where one row is expected below, but it still appears in the full log.
        settled.addProperty("endTime", System.currentTimeMillis() - 1000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsRunningAndAllCashbackAndShowsHelpers() throws Exception {
        // setup() runs the activity through create, start and resume; the list fills
        // asynchronously, so the counts below are polled with waitFor.
        OrderCashbackActivity cashback = Robolectric.buildActivity(OrderCashbackActivity.class).setup().get();
        RecyclerView ongoing = cashback.findViewById(R.id.rv_order_cashback_ongoing_list);
        assertTrue(StandIn.waitFor(() -> ongoing.getAdapter().getItemCount() == 1));
        View row = item(ongoing, 0);
        // The order costs 99.0, and the 10% cap gives 99.0 × 0.1 = 9.9 as the available cashback.
        assertEquals("可返现 ￥9.9", text(row, R.id.tv_item_order_cashback_ongoing_back_money));
        assertEquals("订单原价 ￥99.0", text(row, R.id.tv_item_order_cashback_ongoing_pay_money));
        // Robolectric records the started intent instead of launching it, so the details screen is
        // built by hand from that intent next.
        row.findViewById(R.id.btn_item_order_cashback_ongoing_look).performClick();
        Intent look = shadowOf(cashback).getNextStartedActivity();
        assertEquals(running.get("orderId").getAsString(), look.getStringExtra("orderId"));

        CashbackDetailsActivity details = Robolectric.buildActivity(CashbackDetailsActivity.class, look).setup().get();
        RecyclerView helpers = details.findViewById(R.id.rv_cashback_details_help_list);
        assertTrue(StandIn.waitFor(() -> helpers.getAdapter().getItemCount() == 1));
        // The one helper that share() appended, with money 1.5, shows as its amount; the username
        // is 用户 followed by the last four digits of PHONE, 0807.
        assertEquals("获得1.5元", text(item(helpers, 0), R.id.tv_item_cashback_details_help_user_money));
        assertEquals("用户0807", text(details.getWindow().getDecorView(), R.id.tv_cashback_details_username));
        // Counting the recorded shares first lets the assertion pick out the one this click adds.
        // The click is retried inside waitFor until a share is recorded, so it passes whether or
        // not the detail data has arrived yet.
        int shares = OnekeyShare.shared.size();
        assertTrue(StandIn.waitFor(() -> {
            details.findViewById(R.id.btn_cashback_details_share_again).performClick();
            return OnekeyShare.shared.size() > shares;
        }));
        // Index shares is the first entry the click added; its url must carry this order's id.
        assertTrue(String.valueOf(OnekeyShare.shared.get(shares).get("url")).contains(running.get("orderId").getAsString()));

        cashback.findViewById(R.id.btn_order_cashback_log).performClick();
        // The log screen is built from the intent that the log button recorded on the cashback
        // screen.
        CashbackLogActivity log = Robolectric.buildActivity(CashbackLogActivity.class, shadowOf(cashback).getNextStartedActivity()).setup().get();
        RecyclerView all = log.findViewById(R.id.rv_cashback_log_all_list);
        // Both shares are listed here, finished or not.
        assertTrue(StandIn.waitFor(() -> all.getAdapter().getItemCount() == 2));
        // newest first: the settled one
        assertEquals("订单返现 ￥2.0", text(item(all, 0), R.id.tv_item_order_cashback_all_back_money));
        item(all, 0).performClick();
        CashbackDetailsActivity over = Robolectric.buildActivity(CashbackDetailsActivity.class, shadowOf(log).getNextStartedActivity()).setup().get();
        TextView name = over.findViewById(R.id.tv_cashback_details_username);
        // Waiting for the username to fill in makes sure the finished share's data has loaded
        // before share-again is tried, so the toast reflects its ended state.
        assertTrue(StandIn.waitFor(() -> name.getText().length() > 0));
        over.findViewById(R.id.btn_cashback_details_share_again).performClick();
        assertEquals("助力已结束", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reboundRowCountsDownOnlyItsOwnOrder() throws Exception {
        // A third share on goods1 whose endTime is moved to two hours ahead; the running share
        // keeps the end time the server gave it.
        JsonObject soon = share("goods1", "好友丙", 1.0);
        soon.addProperty("endTime", System.currentTimeMillis() + 2 * 3600_000L);
        OrderCashbackActivity cashback = Robolectric.buildActivity(OrderCashbackActivity.class).setup().get();
        RecyclerView ongoing = cashback.findViewById(R.id.rv_order_cashback_ongoing_list);
        // Two rows: the new two-hour share and the first running share; the settled share stays
        // out.
        assertTrue(StandIn.waitFor(() -> ongoing.getAdapter().getItemCount() == 2));
        // newest first: the 2-hour order, then the 24-hour one
        assertTrue(StandIn.waitFor(() -> "1".equals(text(item(ongoing, 0), R.id.tv_item_order_cashback_ongoing_hour))));
        // Lets the first row's countdown tick for a while before its holder is reused.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(450));
        // the 2-hour row's holder is recycled for the 24-hour order
        RecyclerView.ViewHolder holder = ongoing.findViewHolderForAdapterPosition(0);
        // Binding adapter position 1 into the holder that shows position 0 reproduces RecyclerView
        // reuse without any scrolling.
        ongoing.getAdapter().bindViewHolder(holder, 1);
        // For 1.5 s of main-looper time, checked every 100 ms, the hour must stay 23, so nothing
        // from the earlier binding may write the two-hour order's hours into the reused row.
        for (int i = 0; i < 15; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals("23", text(holder.itemView, R.id.tv_item_order_cashback_ongoing_hour));
        }
    }

    /** A paid order of one goods, shared, with one helper; its share record. */
    private JsonObject share(String goodsId, String helper, double money) {
        JsonObject init = new JsonObject();
        init.addProperty("goodsId", goodsId);
        init.addProperty("purchaseQuantity", 1);
        // initOrder1 quotes a one-unit purchase; its first cart line uuId and the quoted address
        // id are what orderSubmit1 is given.
        JsonObject quote = server.call(PHONE, "/order/initOrder1", init).getAsJsonObject("data");
        JsonObject submit = new JsonObject();
        JsonArray lines = new JsonArray();
        lines.add(quote.getAsJsonArray("shopingCarts").get(0).getAsJsonObject().get("uuId"));
        submit.add("shopingCartIds", lines);
        submit.add("shopingAddressId", quote.get("shopingAddressId"));
        server.call(PHONE, "/order/orderSubmit1", submit);
        // The newest order is the last record. The tests edit these records directly and the
        // screens see the edits.
        JsonObject order = server.records(PHONE, "order").get(server.records(PHONE, "order").size() - 1);
        // Status 1 with a payType and payDate marks the order paid before ifCanShareOrder is
        // called on it to create the share record.
        order.addProperty("status", 1);
        order.addProperty("payType", 1);
        order.addProperty("payDate", System.currentTimeMillis());
        // The order id is sent as a bare JSON string, not wrapped in an object.
        server.call(PHONE, "/order/ifCanShareOrder", new JsonPrimitive(order.get("uuId").getAsString()));
        // The share record just created is the last one in this user's shareOrder list.
        JsonObject log = server.records(PHONE, "shareOrder").get(server.records(PHONE, "shareOrder").size() - 1);
        JsonObject help = new JsonObject();
        help.addProperty("nickName", helper);
        help.addProperty("helpTime", System.currentTimeMillis());
        help.addProperty("helpMoney", money);
        // Appending to helpList directly records a friend's help without any step in the app.
        log.getAsJsonArray("helpList").add(help);
        return log;
    }

    private static String text(View parent, int id) {
        // Casts to TextView, so the id must name a text view inside parent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View item(RecyclerView list, int position) {
        // Forcing measure and layout at 1080 by 4000 px makes the RecyclerView create and bind
        // holders for its visible rows. Without a layout pass, findViewHolderForAdapterPosition
        // finds no holder; 4000 px is tall enough for the rows these tests reach.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
