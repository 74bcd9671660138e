/*
 * Opens ReceiveFundActivity on fund records that each test writes straight into the server's
 * "fund" list. It covers claiming and then sharing, a claimed fund whose helpers are shown in the
 * second weight unit, and a fund past its 24 hours that cannot be claimed. Each screen goes
 * through open(Class, Intent), which keeps its controller so tearDown can destroy it; tearDown
 * also resets the weight-unit preference to 0. OnekeyShare.shared is cleared in setUp so the share
 * assertions count this test's shares only. fund builds every record with weight 0.8 and money
 * 2.0, which the assertions read back as displayed text.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.galdero.common.sp.SPInit;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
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
import org.robolectric.shadows.ShadowToast;

/** Claim the fund a weigh-in brought, then share it for friends to help. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveFundTest {
    private static final String PHONE = "13800000904";
    private StandInServer server;
    /**
     * Controllers of every screen this test opened; tearDown destroys each so none outlives the
     * test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
        // shared is a static list of the shares made; without clearing, an earlier test's share
        // would make the size check fail.
        OnekeyShare.shared.clear();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
        // The unit is a stored preference that one test sets to 1; resetting it keeps later tests
        // on unit 0.
        SPInit.setWeightUnit(0, RuntimeEnvironment.getApplication());
        server.stop();
    }

    @Test
    public void claimsThenShares() throws Exception {
        // An inTime of now keeps the fund within its 24 hours, so it can still be claimed.
        server.records(PHONE, "fund").add(fund("fund1", System.currentTimeMillis(), false));
        ReceiveFundActivity activity = open("fund1");
        TextView money = activity.findViewById(R.id.tv_receive_fund_receive_now_base_money);
        // The money text appears once the fund loads and shows the record's 2.0.
        assertTrue(StandIn.waitFor(() -> "2.0".equals(money.getText().toString())));
        assertEquals("亲爱的乐瘦用户，本次减重记录为0.8kg，恭喜获得减肥基金：",
                ((TextView) activity.findViewById(R.id.tv_receive_fund_receive_now_lost_weight)).getText().toString());

        // Forwarding before claiming is refused with a toast, so the claim must come first.
        activity.findViewById(R.id.btn_receive_fund_forward_first).performClick();
        assertEquals("请先领取减肥基金", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_receive_fund_receive_now).performClick();
        assertTrue(StandIn.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast())));
        // The claim is saved by setting "drawn" on the server's record.
        assertTrue(server.records(PHONE, "fund").get(0).get("drawn").getAsBoolean());

        activity.findViewById(R.id.btn_receive_fund_forward_first).performClick();
        // Exactly one share, titled as shown, whose URL carries the fund's uuId.
        assertEquals(1, OnekeyShare.shared.size());
        assertEquals("我在减重，快来为我助力", OnekeyShare.shared.get(0).get("title"));
        assertTrue(((String) OnekeyShare.shared.get(0).get("url")).contains("uuId=fund1"));
    }

    @Test
    public void aClaimedFundShowsItsHelpersInJin() throws Exception {
        // Unit 1 shows weights in 斤: the record's 0.8 is displayed as 1.6, twice the stored
        // number.
        SPInit.setWeightUnit(1, RuntimeEnvironment.getApplication());
        JsonObject fund = fund("fund1", System.currentTimeMillis(), true);
        JsonObject help = new JsonObject();
        help.addProperty("nickname", "小李");
        help.addProperty("time", System.currentTimeMillis());
        help.addProperty("helpMoney", 0.5);
        // One helper giving 0.5 yields one list row and a help-money text of "0.5".
        fund.getAsJsonArray("helpList").add(help);
        server.records(PHONE, "fund").add(fund);
        ReceiveFundActivity activity = open("fund1");
        RecyclerView helpers = activity.findViewById(R.id.rv_receive_fund_praise_list);
        assertTrue(StandIn.waitFor(() -> helpers.getAdapter() != null && helpers.getAdapter().getItemCount() == 1));
        // A claimed fund hides the claim section.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_receive_fund_receive_now).getVisibility());
        assertEquals("1.6", ((TextView) activity.findViewById(R.id.tv_receive_fund_forward_again_lost_weight)).getText().toString());
        assertEquals("斤", ((TextView) activity.findViewById(R.id.tv_receive_fund_forward_again_lost_weight_unit)).getText().toString());
        assertEquals("0.5", ((TextView) activity.findViewById(R.id.tv_receive_fund_forward_again_help_money)).getText().toString());
    }

    @Test
    public void anEndedFundCannotBeClaimed() throws Exception {
        // recorded two days ago: its 24 hours are over
        server.records(PHONE, "fund").add(fund("fund1", System.currentTimeMillis() - 2 * 86400_000L, false));
        ReceiveFundActivity activity = open("fund1");
        View receive = activity.findViewById(R.id.ll_receive_fund_receive_now);
        // The claim section still shows for an ended fund that has not been claimed; the refusal
        // only comes on tap.
        assertTrue(StandIn.waitFor(() -> receive.getVisibility() == View.VISIBLE));
        activity.findViewById(R.id.btn_receive_fund_receive_now).performClick();
        assertEquals("已结束", ShadowToast.getTextOfLatestToast());
        // The refused claim leaves "drawn" false on the server.
        assertFalse(server.records(PHONE, "fund").get(0).get("drawn").getAsBoolean());
    }

    /** As the weigh-in screens open it: the fund record's id as "fundId". */
    private ReceiveFundActivity open(String fundId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceiveFundActivity.class);
        intent.putExtra("fundId", fundId);
        // Routed through the generic open so the controller is tracked and destroyed after the
        // test.
        return open(ReceiveFundActivity.class, intent);
    }

    /**
     * Builds a fund record as the server keeps it: uuId, inTime in milliseconds, loseWeight 0.8,
     * money 2.0, the drawn flag and an empty helpList that a test may add helpers to.
     */
    private static JsonObject fund(String id, long inTime, boolean drawn) {
        JsonObject fund = new JsonObject();
        fund.addProperty("uuId", id);
        fund.addProperty("inTime", inTime);
        fund.addProperty("loseWeight", 0.8);
        fund.addProperty("money", 2.0);
        fund.addProperty("drawn", drawn);
        fund.add("helpList", new JsonArray());
        return fund;
    }

    /** Opens a screen as its caller does; it is closed again after the test (it listens on EventBus). */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs through resume; the controller is kept because get() alone would lose the
        // handle tearDown needs to destroy the screen.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }
}
