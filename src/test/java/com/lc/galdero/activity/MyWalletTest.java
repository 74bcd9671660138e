/*
 * Checks the wallet screen. A balance of 12.5, a points record of 30 and a drawn fund of 3.5 are
 * put on the server before the screen opens. The balance text and a non-empty recommended goods
 * list are awaited together, then the fund and points texts are read. Each of the four entry rows
 * must start its matching screen, checked in array order. Screens built by open() are kept in
 * opened and destroyed in tearDown before the server stops.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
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

/** The wallet shows balance, fund and points from the stand-in, and the recommended goods. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletTest {
    private static final String PHONE = "13800000901";
    private StandInServer server;
    /**
     * Every controller open() builds is kept here so tearDown can destroy it.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The screens are destroyed first, while the server still runs.
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
        server.stop();
    }

    @Test
    public void showsFiguresAndOpensEachPart() throws Exception {
        server.setBalance(PHONE, 12.5);
        JsonObject points = new JsonObject();
        points.addProperty("changeQuantity", 30);
        points.addProperty("changeDate", System.currentTimeMillis());
        points.addProperty("remark", "签到");
        // changeQuantity 30 of this one record is the figure expected as "30".
        server.records(PHONE, "points").add(points);
        JsonObject fund = new JsonObject();
        fund.addProperty("uuId", "f1");
        fund.addProperty("money", 3.5);
        fund.addProperty("drawn", true);
        fund.addProperty("inTime", System.currentTimeMillis());
        // A fund of 3.5 with drawn true is expected as "3.5".
        server.records(PHONE, "fund").add(fund);

        MyWalletActivity activity = open(MyWalletActivity.class, null);
        TextView balance = activity.findViewById(R.id.tv_my_wallet_account_amount);
        RecyclerView goods = activity.findViewById(R.id.rv_my_wallet_recom_list);
        // The balance and the recommended list both load after the screen opens, so the wait
        // covers both before the other figures are read.
        assertTrue(StandIn.waitFor(() -> balance.getText().toString().equals("12.5")
                && goods.getAdapter().getItemCount() > 0));
        assertEquals("3.5", ((TextView) activity.findViewById(R.id.tv_my_wallet_fund_amount)).getText().toString());
        assertEquals("30", ((TextView) activity.findViewById(R.id.tv_my_wallet_point_amount)).getText().toString());

        // rows and screens are parallel arrays: clicking rows[i] must start screens[i].
        // getNextStartedActivity consumes each start, so the next turn of the loop sees only the
        // next one.
        int[] rows = {R.id.ll_my_wallet_account, R.id.ll_my_wallet_fund, R.id.ll_my_wallet_point, R.id.ll_my_wallet_ticket};
        Class<?>[] screens = {MyWalletAccountActivity.class, MyWalletFundActivity.class,
                MyWalletPointActivity.class, MyWalletTicketActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Opens a screen as its caller does; it is closed again after the test (it listens on EventBus). */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume, with the given intent, which
        // may be null.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }
}
