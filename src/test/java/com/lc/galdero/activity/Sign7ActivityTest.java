/*
 * Exercises the seven-day weigh-in challenge against the local server that StandIn.start()
 * launches in setUp and tearDown stops. Tests seed that server's "sign7" and "weight" record lists
 * for the registered phone before opening a screen, so each screen loads a chosen history. The
 * join test drives Sign7Activity directly. The other two enter a weight through
 * SteelyardRecordActivity's manual dialog and then inspect the fragment it adds: tag "0" after a
 * missed day, tag "1" after an unbroken run. tearDown clears the static profile and the sticky
 * MessageSign7 so neither carries into the next test.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.eventbus.MessageSign7;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The 7-day weigh-in challenge: join it, the streak dialog after a weigh-in, its rules. */
@RunWith(RobolectricTestRunner.class)
public class Sign7ActivityTest {
    /**
     * One phone number keys both the registered user and every server record list this class reads
     * or seeds.
     */
    private static final String PHONE = "13800001105";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // curUserInfo is static, so without this reset the profile loaded by one test would still
        // be set when the next test starts in the same JVM.
        MyApplication.curUserInfo = null;
        // A successful join leaves MessageSign7 as a sticky event on the default bus, and it stays
        // there until removed; without this, a later test could find it without any new post.
        EventBus.getDefault().removeStickyEvent(MessageSign7.class);
        server.stop();
    }

    @Test
    public void joinsTheChallengeOnce() throws Exception {
        Sign7Activity activity = Robolectric.buildActivity(Sign7Activity.class).setup().get();
        // A plain launch with no extras shows the tip, unlike the rules launch at the end of the
        // next test.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_tip_sign7).getVisibility());
        activity.findViewById(R.id.ll_join_sing7).performClick();
        // The join goes over the network, so the test waits; the screen finishing is the sign that
        // the join succeeded.
        assertTrue(StandIn.waitFor(activity::isFinishing));
        // Exactly one join record on the server after the first join.
        assertEquals(1, server.records(PHONE, "sign7").size());
        assertNotNull(EventBus.getDefault().getStickyEvent(MessageSign7.class));

        // a second join is refused with the server's word, and the screen stays
        Sign7Activity again = Robolectric.buildActivity(Sign7Activity.class).setup().get();
        again.findViewById(R.id.ll_join_sing7).performClick();
        // The refusal reaches the user only as a toast carrying the server's message, so the test
        // waits for that exact text.
        assertTrue(StandIn.waitFor(() -> "已经参加了".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(again.isFinishing());
        // The count is still 1, so the refused join added no record.
        assertEquals(1, server.records(PHONE, "sign7").size());
    }

    @Test
    public void aWeighInAfterAMissedDayShowsTheBrokenStreakAndItsRules() throws Exception {
        // joined three days ago, no weight since
        JsonObject join = new JsonObject();
        // Three days in milliseconds: 3 * 24 * 3600 is computed as an int (259200), and
        // multiplying by 1000L widens the result to a long of 259,200,000.
        join.addProperty("inTime", System.currentTimeMillis() - 3 * 24 * 3600 * 1000L);
        server.records(PHONE, "sign7").add(join);
        // The record screen is opened directly, with no login flow, so the profile is parsed from
        // the server's copy into the static field here.
        MyApplication.curUserInfo = new Gson().fromJson(server.profile(PHONE), UserInfoResData.class);

        SteelyardRecordActivity record = Robolectric.buildActivity(SteelyardRecordActivity.class).setup().get();
        record.findViewById(R.id.btn_steelyard_record_manual).performClick();
        // The manual button opens the weight dialog; save is tapped with whatever value the dialog
        // holds.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_jrtz_save).performClick();
        // Saving is asynchronous; the test waits until the next dialog, the one with the
        // unchanged-weight close button, is the latest dialog.
        assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_record_weight_unchange_close) != null));
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.btn_dialog_record_weight_unchange_close).performClick();

        // Closing that dialog leads to the sign fragment; with a day missed since joining, it is
        // expected under tag "0".
        assertTrue(StandIn.waitFor(() -> record.getSupportFragmentManager().findFragmentByTag("0") != null));
        Fragment sign = record.getSupportFragmentManager().findFragmentByTag("0");
        // Broken-streak layout shown, normal-streak layout hidden.
        assertEquals(View.VISIBLE, sign.getView().findViewById(R.id.fl_sign_unNormal).getVisibility());
        assertEquals(View.GONE, sign.getView().findViewById(R.id.ll_sign_normal).getVisibility());

        // the rules, without the join button
        sign.getView().findViewById(R.id.tv_sign_rule1).performClick();
        // The rules tap starts Sign7Activity; building the next screen from this same intent gives
        // it the extras the tap set.
        Intent rules = shadowOf(record).getNextStartedActivity();
        assertEquals(Sign7Activity.class.getName(), rules.getComponent().getClassName());
        Sign7Activity ruleScreen = Robolectric.buildActivity(Sign7Activity.class, rules).setup().get();
        // Opened from the rules link, the screen hides both the join button and the tip that the
        // plain launch in the first test shows.
        assertEquals(View.GONE, ruleScreen.findViewById(R.id.ll_join_sing7).getVisibility());
        assertEquals(View.GONE, ruleScreen.findViewById(R.id.tv_tip_sign7).getVisibility());
    }

    @Test
    public void theThirdDaysWeighInShowsTheStreakWithItsReward() throws Exception {
        // joined two days ago, a weight on each of those days
        long day = 24 * 3600 * 1000L;
        JsonObject join = new JsonObject();
        // Two days before now, with day = 86,400,000 ms.
        join.addProperty("inTime", System.currentTimeMillis() - 2 * day);
        server.records(PHONE, "sign7").add(join);
        // ago runs 2 then 1, so one 70.0 weight is dated two days ago and one yesterday, each as
        // an ISO date such as yyyy-MM-dd; the dialog below adds today's, making three days in a
        // row.
        for (int ago = 2; ago >= 1; ago--) {
            JsonObject weight = new JsonObject();
            weight.addProperty("currentWeight", "70.0");
            weight.addProperty("recordTime", java.time.LocalDate.now().minusDays(ago).toString());
            server.records(PHONE, "weight").add(weight);
        }
        MyApplication.curUserInfo = new Gson().fromJson(server.profile(PHONE), UserInfoResData.class);

        SteelyardRecordActivity record = Robolectric.buildActivity(SteelyardRecordActivity.class).setup().get();
        record.findViewById(R.id.btn_steelyard_record_manual).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_jrtz_save).performClick();
        assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_record_weight_unchange_close) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_record_weight_unchange_close).performClick();

        // An unbroken run is expected under tag "1" rather than "0".
        assertTrue(StandIn.waitFor(() -> record.getSupportFragmentManager().findFragmentByTag("1") != null));
        View sign = record.getSupportFragmentManager().findFragmentByTag("1").getView();
        assertEquals(View.VISIBLE, sign.findViewById(R.id.ll_sign_normal).getVisibility());
        // The title counts the days of the run: two seeded days plus today gives "3".
        assertEquals("3", ((TextView) sign.findViewById(R.id.tv_sign_title2)).getText().toString());
        // The reward image appears on this third day.
        assertEquals(View.VISIBLE, sign.findViewById(R.id.img_mai_quan).getVisibility());
    }
}
