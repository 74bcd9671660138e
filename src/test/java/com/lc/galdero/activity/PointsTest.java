package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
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

/** Points balance, income and spending flows, and the daily tasks that earn points. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    private static final String PHONE = "13800000905";
    private StandInServer server;
    /**
     * Holds each screen opened in a test, in order, so that `tearDown` can destroy them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Screens are destroyed before the server stops.
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
        server.stop();
    }

    @Test
    public void showsBalanceAndBothFlows() throws Exception {
        // Seeding +30 and -10 should show a balance of 30 - 10 = 20.
        server.records(PHONE, "points").add(flow(30, "签到"));
        server.records(PHONE, "points").add(flow(-10, "兑换优惠券"));
        MyWalletPointActivity activity = open(MyWalletPointActivity.class, null);
        TextView surplus = activity.findViewById(R.id.tv_my_wallet_point_surplus);
        assertTrue(StandIn.waitFor(() -> "20".equals(surplus.getText().toString())));
        // Income is shown as a signed whole number, while the total cost below is shown with one
        // decimal place, as "-10.0".
        assertEquals("+30", ((TextView) activity.findViewById(R.id.tv_my_wallet_point_today_income)).getText().toString());
        assertEquals("-10.0", ((TextView) activity.findViewById(R.id.tv_my_wallet_point_total_cost)).getText().toString());
        activity.findViewById(R.id.btn_my_wallet_point_flowing_log).performClick();
        // `getNextStartedActivity` consumes the intent, so the second check sees only the intent
        // from the second click.
        assertEquals(PointFlowingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.ll_my_wallet_point_gain).performClick();
        assertEquals(EarnPointActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        PointFlowingActivity flowing = open(PointFlowingActivity.class, null);
        RecyclerView gains = flowing.findViewById(R.id.rv_point_flowing_gain_list);
        RecyclerView costs = flowing.findViewById(R.id.rv_point_flowing_cost_list);
        // The +30 flow goes to the gains list and the -10 flow to the costs list, one row each.
        assertTrue(StandIn.waitFor(() -> gains.getAdapter().getItemCount() == 1 && costs.getAdapter().getItemCount() == 1));
        assertEquals("+30积分", ((TextView) layOut(gains).getChildAt(0).findViewById(R.id.tv_point_gain_log_num)).getText().toString());
        assertEquals("-10.0", ((TextView) layOut(costs).getChildAt(0).findViewById(R.id.tv_item_capital_cost_log_number)).getText().toString());
    }

    @Test
    public void dailyTasksLeadToTheirScreensUntilDone() throws Exception {
        // signed in today: that task is done, publishing a post is not
        JsonObject sign = new JsonObject();
        sign.addProperty("uuId", "s1");
        sign.addProperty("day", 1);
        // `inTime` is now, so the sign-in counts as done today.
        sign.addProperty("inTime", System.currentTimeMillis());
        server.records(PHONE, "signIn").add(sign);
        EarnPointActivity activity = open(EarnPointActivity.class, null);
        RecyclerView tasks = activity.findViewById(R.id.rv_earn_point_task_list);
        // The list shows two tasks: signing in, then publishing a post.
        assertTrue(StandIn.waitFor(() -> tasks.getAdapter().getItemCount() == 2));
        layOut(tasks);
        assertEquals("每日签到", ((TextView) tasks.getChildAt(0).findViewById(R.id.tv_item_earn_point_task_name)).getText().toString());
        tasks.getChildAt(0).performClick();
        // The done task gives a toast and starts nothing.
        assertEquals("此项积分今日已获得", ShadowToast.getTextOfLatestToast());
        tasks.getChildAt(1).performClick();
        assertEquals(PublishDynamicActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static JsonObject flow(int change, String remark) {
        JsonObject flow = new JsonObject();
        flow.addProperty("changeQuantity", change);
        // Each flow is dated now, which puts the +30 into today's income.
        flow.addProperty("changeDate", System.currentTimeMillis());
        flow.addProperty("remark", remark);
        // An empty array is enough for flows that involve no goods.
        flow.add("goodsNames", new JsonArray());
        return flow;
    }

    private static RecyclerView layOut(RecyclerView list) {
        // A spec of 0 means unspecified mode with size 0, and the fixed layout that follows gives
        // the list 1080 by 1920 so its first rows are created.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Opens a screen as its caller does; it is closed again after the test (it listens on EventBus). */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // `setup()` runs create, start and resume, so each screen sends its requests straight
        // away.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }
}
