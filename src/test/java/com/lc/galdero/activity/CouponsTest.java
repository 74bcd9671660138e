/*
 * Exercises the coupon screens: claiming free coupons, listing one's coupons by state, and
 * exchanging points for a coupon. The server is started fresh and logged in as PHONE. Its coupon
 * and points records are both checked and appended to directly to set up state between steps.
 * open() builds each screen and keeps its controller in opened, so tearDown destroys each one.
 * stateList finds a state tab's list, and layOut gives a list real bounds so getChildAt returns
 * row views.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.galdero.common.sp.SPInit;
import com.google.gson.JsonObject;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.fragment.MyWalletTicketStateFragment;
import android.app.Activity;
import android.content.Intent;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.android.controller.ActivityController;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My coupons by state; claiming a free coupon and exchanging one for points. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {
    /**
     * A phone of its own, so the coupon and points records start empty for these tests.
     */
    private static final String PHONE = "13800000907";
    private StandInServer server;
    /**
     * tearDown calls destroy on these controllers without pause or stop first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
        server.stop();
    }

    @Test
    public void claimsAFreeCouponAndFindsItUnused() throws Exception {
        ReceiveTicketActivity receive = open(ReceiveTicketActivity.class, null);
        RecyclerView free = receive.findViewById(R.id.rv_receive_ticket_list);
        // Two free coupons are offered, and the first has a 50 threshold.
        assertTrue(StandIn.waitFor(() -> free.getAdapter().getItemCount() == 2));
        View row = layOut(free).getChildAt(0);
        assertEquals("满50元可使用", ((TextView) row.findViewById(R.id.tv_item_receive_ticket_doorsill)).getText().toString());
        row.findViewById(R.id.btn_item_receive_ticket_now).performClick();
        assertTrue(StandIn.waitFor(() -> "优惠券领取成功".equals(ShadowToast.getTextOfLatestToast())));
        // a free coupon is one a user
        row.findViewById(R.id.btn_item_receive_ticket_now).performClick();
        // The repeated claim must fail and leave exactly one coupon record.
        assertTrue(StandIn.waitFor(() -> "领取失败，请稍后重试或联系客服".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, server.records(PHONE, "coupon").size());

        // one more coupon, already used on an order
        JsonObject used = new JsonObject();
        // The record carries an orderId, which is what makes it count as used: it shows on the
        // used tab (state 2), not the unused one.
        used.addProperty("exchangeId", "e2");
        used.addProperty("discountCouponId", "coupon2");
        used.addProperty("inTime", System.currentTimeMillis());
        used.addProperty("orderId", "order1");
        server.records(PHONE, "coupon").add(used);

        MyWalletTicketActivity tickets = open(MyWalletTicketActivity.class, null);
        // Only the claimed coupon appears as unused, since the appended one is used.
        RecyclerView unused = stateList(tickets, 1);
        assertTrue(StandIn.waitFor(() -> unused.getAdapter().getItemCount() == 1));
        View ticket = layOut(unused).getChildAt(0);
        assertEquals("全场满50元减5元", ((TextView) ticket.findViewById(R.id.tv_item_my_ticket_doorsill)).getText().toString());
        assertEquals("立即使用", ((TextView) ticket.findViewById(R.id.btn_item_my_ticket_operate)).getText().toString());
        ticket.findViewById(R.id.btn_item_my_ticket_operate).performClick();
        // The use-now button opens UsualGoodsListActivity.
        assertEquals(UsualGoodsListActivity.class.getName(), shadowOf(tickets).getNextStartedActivity().getComponent().getClassName());

        tickets.findViewById(R.id.rb_my_wallet_ticket_used).performClick();
        RecyclerView usedList = stateList(tickets, 2);
        assertTrue(StandIn.waitFor(() -> usedList.getAdapter().getItemCount() == 1));
        assertEquals("已使用", ((TextView) layOut(usedList).getChildAt(0).findViewById(R.id.btn_item_my_ticket_operate)).getText().toString());
    }

    @Test
    public void exchangingNeedsEnoughPoints() throws Exception {
        ExchangeableTicketActivity activity = open(ExchangeableTicketActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.rv_exchange_ticket_list);
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1));
        // The same button view is clicked twice: once with no points and again after points are
        // added.
        View exchange = layOut(list).getChildAt(0).findViewById(R.id.btn_item_exchange_ticket_exchange);
        exchange.performClick();
        assertTrue(StandIn.waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(server.records(PHONE, "coupon").isEmpty());

        JsonObject points = new JsonObject();
        // Adding 1200 points makes the exchange succeed. The server then appends a -1000 entry
        // after it, so coupon3 costs 1000 points.
        points.addProperty("changeQuantity", 1200);
        points.addProperty("changeDate", System.currentTimeMillis());
        points.addProperty("remark", "签到");
        server.records(PHONE, "points").add(points);
        exchange.performClick();
        assertTrue(StandIn.waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("coupon3", server.records(PHONE, "coupon").get(0).get("discountCouponId").getAsString());
        assertEquals(-1000, server.records(PHONE, "points").get(1).get("changeQuantity").getAsInt());
    }

    @Test
    public void anExpiredLoginLeavesTheCouponListEmpty() throws Exception {
        // the login has expired meanwhile, so the server answers TOKENINVALID without a list
        SPInit.setToken("expired", RuntimeEnvironment.getApplication());
        // an exception thrown in a reply's handler reaches the main thread's handler, which ends the app
        List<Throwable> crashes = new ArrayList<>();
        // The previous handler is restored in finally, so later tests on this thread keep normal
        // crash handling even if open throws.
        Thread.UncaughtExceptionHandler kept = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        MyWalletTicketActivity tickets;
        try {
            tickets = open(MyWalletTicketActivity.class, null);
            // StandIn.turns(20) runs while the collecting handler is still installed, so a crash
            // while handling the reply lands in crashes.
            StandIn.turns(20);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(kept);
        }
        // Comparing against an empty list shows any caught exceptions in the failure message.
        assertEquals(new ArrayList<Throwable>(), crashes);
        assertEquals(0, stateList(tickets, 1).getAdapter().getItemCount());
    }

    /** The list of the tab that shows coupons in this state (1 unused, 2 used, 3 overdue). */
    private static RecyclerView stateList(MyWalletTicketActivity activity, int state) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The tab is matched by getState, not by position, because fragment order in the
            // manager is not relied on.
            if (f instanceof MyWalletTicketStateFragment && ((MyWalletTicketStateFragment) f).getState() == state) {
                return f.getView().findViewById(R.id.rv_my_wallet_ticket_state_list);
            }
        }
        throw new AssertionError("no tab for state " + state);
    }

    private static RecyclerView layOut(RecyclerView list) {
        // measure(0, 0) passes unspecified specs, and layout then sets bounds of 1080 by 1920.
        // Without this the list creates no children and getChildAt(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Opens a screen as its caller does; it is closed again after the test (it listens on EventBus). */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Every caller here passes a null intent. setup() runs the lifecycle through resume before
        // the activity is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }
}
