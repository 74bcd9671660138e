/*
 * Tests the wallet fund screens against fund and fundCost records put straight into the
 * StandInServer for one user. setUp stores two drawn funds, one today with a friend's help and one
 * in the middle of last month, plus one spending entry today. MyWalletFundActivity shows the
 * balance, the total and the amount spent. FundGainActivity lists the current month's gains, opens
 * FundAssistLogActivity for a fund's helpers, and switches month when a SelectTimeFinishEvent is
 * posted on EventBus. Every screen is opened through open, so tearDown can destroy it.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.eventbus.SelectTimeFinishEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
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

/** The weight-loss fund: balance and totals, spending, monthly gains and who helped. */
@RunWith(RobolectricTestRunner.class)
public class FundTest {
    private static final String PHONE = "13800000903";
    private StandInServer server;
    /**
     * Keeps the opened screens so they are destroyed even when an assertion fails partway through,
     * since tearDown runs anyway.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        // drawn today: 3.5 of its own and 1.5 that a friend helped with
        JsonObject fund = fund("fund1", 0.6, 3.5, now);
        JsonObject help = new JsonObject();
        help.addProperty("nickname", "小王");
        help.addProperty("time", now);
        help.addProperty("helpMoney", 1.5);
        fund.getAsJsonArray("helpList").add(help);
        server.records(PHONE, "fund").add(fund);
        // drawn in the middle of last month
        Calendar lastMonth = Calendar.getInstance();
        // Day 15 is set before stepping back a month, so the date sits in the middle of last month
        // whatever today is.
        lastMonth.set(Calendar.DAY_OF_MONTH, 15);
        lastMonth.add(Calendar.MONTH, -1);
        server.records(PHONE, "fund").add(fund("fund0", 0.4, 1.0, lastMonth.getTimeInMillis()));
        // 2 of it went into an order today
        JsonObject cost = new JsonObject();
        cost.addProperty("changeQuantity", -2.0);
        cost.addProperty("changeDate", now);
        cost.addProperty("remark", "订单抵扣");
        cost.add("goodsNames", new JsonArray());
        server.records(PHONE, "fundCost").add(cost);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
        server.stop();
    }

    @Test
    public void showsBalanceTotalsAndSpending() throws Exception {
        MyWalletFundActivity activity = open(MyWalletFundActivity.class, null);
        TextView surplus = activity.findViewById(R.id.tv_my_wallet_fund_surplus);
        RecyclerView log = activity.findViewById(R.id.rv_my_wallet_fund_cost_log);
        // A balance of 4.0 is the total of both funds, 5.0 + 1.0 = 6.0, less the 2.0 spent.
        assertTrue(StandIn.waitFor(() -> "4.0".equals(surplus.getText().toString()) && log.getAdapter().getItemCount() == 1));
        assertEquals("￥6.0", ((TextView) activity.findViewById(R.id.tv_my_wallet_fund_sum)).getText().toString());
        assertEquals("￥2.0", ((TextView) activity.findViewById(R.id.tv_my_wallet_fund_cost)).getText().toString());
        activity.findViewById(R.id.btn_my_wallet_fund_gain_log).performClick();
        // The gain log button opens FundGainActivity. Its intent is only checked here and is not
        // started.
        assertEquals(FundGainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gainsByMonthAndTheirHelpers() throws Exception {
        FundGainActivity activity = open(FundGainActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.rv_fund_gain_log_list);
        // Only fund1 falls in the current month, so one row is expected at first.
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1));
        View row = layOut(list).getChildAt(0);
        assertEquals("5.0", ((TextView) row.findViewById(R.id.tv_item_fund_log_money)).getText().toString());
        TextView helpers = row.findViewById(R.id.btn_item_fund_log_person);
        assertEquals("共有1人助力", helpers.getText().toString());
        helpers.performClick();
        Intent toHelpers = shadowOf(activity).getNextStartedActivity();
        // The helper button hands the fund's uuId on as fundId, and FundAssistLogActivity is
        // opened with that intent below.
        assertEquals("fund1", toHelpers.getStringExtra("fundId"));

        FundAssistLogActivity assist = open(FundAssistLogActivity.class, toHelpers);
        RecyclerView helpList = assist.findViewById(R.id.rv_fund_assist_log_list);
        assertTrue(StandIn.waitFor(() -> helpList.getAdapter().getItemCount() == 1));
        assertEquals("小王", ((TextView) layOut(helpList).getChildAt(0).findViewById(R.id.tv_item_fund_assist_log_name)).getText().toString());

        // the month picked in SelectTimeActivity: last month holds the other gain
        Calendar lastMonth = Calendar.getInstance();
        // Day 1 and then one month back gives last month, formatted as yyyy-MM, the form the
        // event's time takes.
        lastMonth.set(Calendar.DAY_OF_MONTH, 1);
        lastMonth.add(Calendar.MONTH, -1);
        SelectTimeFinishEvent event = new SelectTimeFinishEvent();
        event.setWhat("selectTimeFinish");
        event.setMonth(true);
        event.setTime(new SimpleDateFormat("yyyy-MM").format(lastMonth.getTime()));
        EventBus.getDefault().post(event);
        // The list reloads for last month, where fund0's 1.0 is the only gain, and the period
        // button then shows the picked month.
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1
                && "1.0".equals(((TextView) layOut(list).getChildAt(0).findViewById(R.id.tv_item_fund_log_money)).getText().toString())));
        assertEquals(event.getTime(), ((TextView) activity.findViewById(R.id.btn_fund_gain_period)).getText().toString());
    }

    private static JsonObject fund(String id, double loseWeight, double money, long drawTime) {
        JsonObject fund = new JsonObject();
        fund.addProperty("uuId", id);
        fund.addProperty("inTime", drawTime);
        fund.addProperty("loseWeight", loseWeight);
        fund.addProperty("money", money);
        fund.addProperty("drawn", true);
        fund.addProperty("drawTime", drawTime);
        fund.add("helpList", new JsonArray());
        return fund;
    }

    private static RecyclerView layOut(RecyclerView list) {
        // measure(0, 0) passes unspecified specs. The fixed 1080 by 1920 layout then gives the
        // list room, so its first rows exist as children.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Opens a screen as its caller does; it is closed again after the test (it listens on EventBus). */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the screen through create, start and resume, so it is resumed and visible
        // when it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }
}
