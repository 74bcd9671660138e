/*
 * Drives SigninActivity against the local server started in setUp. Every screen is built through
 * open(), which records its controller so tearDown can destroy it before the server stops, since
 * the screen listens on EventBus. Tests seed "signIn" records to set the streak, wait for the
 * screen's asynchronous load to show today's reward, tap sign-in, and then check the points
 * counter, the server's record count and the success dialog's text.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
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
import org.robolectric.shadows.ShadowDialog;

/** The daily sign-in: today's reward on the week's nodes, signing in, the points it brings. */
@RunWith(RobolectricTestRunner.class)
public class SigninTest {
    private static final String PHONE = "13800000906";
    private StandInServer server;
    /**
     * Controllers of every screen open() built during the test, destroyed in tearDown.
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
            // destroy() takes the screen through the rest of its lifecycle, so it stops listening
            // on EventBus before the next test runs.
            controller.destroy();
        }
        server.stop();
    }

    @Test
    public void signsInForTheFirstDay() throws Exception {
        SigninActivity activity = open(SigninActivity.class, null);
        TextView today = activity.findViewById(R.id.tv_signin_today_score);
        View signNow = activity.findViewById(R.id.btn_signin_now);
        // Both conditions are awaited together because the score and the sign-in button depend on
        // the same load; a first day is worth 5 points.
        assertTrue(StandIn.waitFor(() -> "+5积分".equals(today.getText().toString()) && signNow.getVisibility() == View.VISIBLE));
        // The day-seven node shows its own +30 reward even on day one.
        assertEquals("+30", ((TextView) activity.findViewById(R.id.tv_signin_node_point_day07)).getText().toString());

        signNow.performClick();
        TextView points = activity.findViewById(R.id.tv_signin_point_num);
        // With no earlier sign-ins, the counter after signing reads just the 5 points earned
        // today.
        assertTrue(StandIn.waitFor(() -> "5".equals(points.getText().toString())));
        // One sign-in record on the server.
        assertEquals(1, server.records(PHONE, "signIn").size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_signin_already).getVisibility());
        // The success dialog is the latest dialog shown after the tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("积分+5，积分可兑换礼品",
                ((TextView) dialog.findViewById(R.id.tv_dialog_signin_success_get_points)).getText().toString());
    }

    @Test
    public void theSeventhDayShowsAndBringsTheSeventhReward() throws Exception {
        // signed in on each of the six days before today
        for (int day = 1; day <= 6; day++) {
            JsonObject sign = new JsonObject();
            // Each seeded record gets its own uuId, "s1" to "s6".
            sign.addProperty("uuId", "s" + day);
            sign.addProperty("day", 7 - day);
            // 86400_000L is one day in milliseconds, as a long so day * 86400_000L does not
            // overflow int.
            sign.addProperty("inTime", System.currentTimeMillis() - day * 86400_000L);
            server.records(PHONE, "signIn").add(sign);
        }
        SigninActivity activity = open(SigninActivity.class, null);
        TextView today = activity.findViewById(R.id.tv_signin_today_score);
        View signNow = activity.findViewById(R.id.btn_signin_now);
        // The wait only needs some text, so a wrong reward fails on the assertEquals below with
        // both values shown rather than as a timeout.
        assertTrue(StandIn.waitFor(() -> today.getText().length() > 0 && signNow.getVisibility() == View.VISIBLE));
        assertEquals("+30积分", today.getText().toString());

        signNow.performClick();
        TextView points = activity.findViewById(R.id.tv_signin_point_num);
        // Signing on day seven brings the 30 points the node promised.
        assertTrue(StandIn.waitFor(() -> "30".equals(points.getText().toString())));
        assertEquals("积分+30，积分可兑换礼品", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.tv_dialog_signin_success_get_points)).getText().toString());
    }

    /** Opens a screen as its caller does; it is closed again after the test (it listens on EventBus). */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the screen through create, start, resume and making it visible; a null
        // intent lets Robolectric build a default launch intent.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }
}
