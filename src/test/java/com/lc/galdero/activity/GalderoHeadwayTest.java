/*
 * Drives GalderoHeadwayActivity under Robolectric against a StandInServer started for each test,
 * with PHONE logged in through StandIn.user. Each test builds the activity and finds fragment
 * views through page. It waits with StandIn.waitFor for data from the server, then clicks views
 * and dialogs. It then checks the screen, the activity the app started, or the records and profile
 * the server holds. The server's data for PHONE gives the starting values the asserts expect:
 * current 70.0, original 72.5, target 60.0, stage 1 day 3.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.galdero.common.sp.SPInit;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.customView.RulerView;
import com.lc.galdero.fragment.GalderoHeadwayProgressFragment;
import com.lc.galdero.fragment.GalderoHeadwayStageFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Weight-loss progress: the progress tab in kg or 斤, a weight recorded there and its share
 * card, the stage tab saved, and the journey restarted.
 */
@RunWith(RobolectricTestRunner.class)
public class GalderoHeadwayTest {
    /**
     * Key under which the server holds this user's profile and records; every server.records and
     * server.profile call here passes it.
     */
    private static final String PHONE = "13800000304";
    private StandInServer server;

    /**
     * Runs before each test: the server must be up and PHONE logged in before any test builds its
     * activity.
     */
    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the view of the first fragment of the given type that the fragment manager holds and
     * whose view has been created. It returns null if there is none, which is why callers check
     * for null inside waitFor before reading text from it.
     */
    private static View page(GalderoHeadwayActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * Assumes id is a TextView under root; a missing view throws NullPointerException and another
     * view type throws ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Drags the ruler tick by tick to this value. */
    private static void drag(RulerView ruler, float value) {
        // The gesture starts at x 500 with event time 0 and moves the finger one pixel per step,
        // each step 1000 ms after the last. The loop stops only when currentScale equals value
        // exactly, so value has to be a tick the ruler can reach.
        long t = 0;
        float x = 500;
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        while (ruler.currentScale != value) {
            // When the ruler reads above the target the finger moves right, otherwise left; from
            // 70.0 toward 69, x goes 501, 502 and on until currentScale reads 69.0.
            x += ruler.currentScale > value ? 1 : -1;
            t += 1000;
            ruler.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_MOVE, x, 10, 0));
        }
        // Lifts the finger at the last x one step later, which ends the gesture.
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, t + 1000, MotionEvent.ACTION_UP, x, 10, 0));
    }

    /**
     * Checks the progress tab's three weights, records 69 through the dialog and its share card,
     * then switches to 斤.
     */
    @Test
    public void showsProgressRecordsAndSharesIt() throws Exception {
        GalderoHeadwayActivity activity = Robolectric.buildActivity(GalderoHeadwayActivity.class).setup().get();
        assertTrue(StandIn.waitFor(() -> page(activity, GalderoHeadwayProgressFragment.class) != null
                && "70.0".equals(text(page(activity, GalderoHeadwayProgressFragment.class), R.id.tv_galdero_headway_progress_current))));
        View progress = page(activity, GalderoHeadwayProgressFragment.class);
        assertEquals("72.5", text(progress, R.id.tv_galdero_headway_progress_original));
        assertEquals("60.0", text(progress, R.id.tv_galdero_headway_progress_target));

        // today's fund already earned: this loss gets the plain tip
        JsonObject fund = new JsonObject();
        // inTime is the current time in milliseconds, so the record falls on today; it is added to
        // PHONE's fund list before the weight is saved.
        fund.addProperty("uuId", "earlier");
        fund.addProperty("inTime", System.currentTimeMillis());
        server.records(PHONE, "fund").add(fund);
        // Opens the record dialog; ShadowDialog.getLatestDialog returns the dialog just shown.
        progress.findViewById(R.id.btn_galdero_headway_progress_record).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        drag(dialog.findViewById(R.id.rv_dialog_jrtz_tizhong), 69f);
        dialog.findViewById(R.id.btn_dialog_jrtz_confirm).performClick();
        // The save reaches the server asynchronously, so the test waits for the first weight
        // record before reading currentWeight.
        assertTrue(StandIn.waitFor(() -> !server.records(PHONE, "weight").isEmpty()));
        assertEquals("69.0", server.records(PHONE, "weight").get(0).get("currentWeight").getAsString());
        // After the save a second dialog appears, and its close button is what starts the share
        // screen.
        assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_record_weight_down_close) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_record_weight_down_close).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareWeightRecordActivity.class.getName(), share.getComponent().getClassName());
        // loseWeight is the loss just recorded: 70.0 before and 69.0 now give 1.0, checked to
        // within 0.001.
        assertEquals(1.0, share.getDoubleExtra("loseWeight", 0), 0.001);
        assertTrue(StandIn.waitFor(() -> "69.0".equals(text(progress, R.id.tv_galdero_headway_progress_current))));

        // 斤
        progress.findViewById(R.id.btn_galdero_headway_progress_unit_jin).performClick();
        // The unit choice is stored through SPInit as 1, and the shown values double: current 69.0
        // becomes 138.0 and original 72.5 becomes 145.0.
        assertEquals(Integer.valueOf(1), SPInit.getWeightUnit(activity));
        assertEquals("138.0", text(progress, R.id.tv_galdero_headway_progress_current));
        assertEquals("145.0", text(progress, R.id.tv_galdero_headway_progress_original));
    }

    /** A ketonuria option tapped before today's stored value arrives is the one recorded. */
    @Test
    public void ketonuriaTappedBeforeTodaysValueArrivesIsKept() throws Exception {
        // Stores 1 as today's ketonuria on the server before the activity opens, so the dialog has
        // a stored value to fetch.
        server.call(PHONE, "/userInterface/recordKetonuria", new JsonPrimitive("1"));
        GalderoHeadwayActivity activity = Robolectric.buildActivity(GalderoHeadwayActivity.class).setup().get();
        assertTrue(StandIn.waitFor(() -> page(activity, GalderoHeadwayProgressFragment.class) != null
                && "70.0".equals(text(page(activity, GalderoHeadwayProgressFragment.class), R.id.tv_galdero_headway_progress_current))));
        page(activity, GalderoHeadwayProgressFragment.class).findViewById(R.id.btn_galdero_headway_progress_record).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This option is the one the final check expects as 3. It is tapped right after the dialog
        // is built, before StandIn.turns lets the reply for today's value arrive.
        dialog.findViewById(R.id.fl_dialog_jrtz_ntjc_03).performClick();
        // today's value (1) comes back meanwhile: some ten turns of the main loop
        StandIn.turns(10);
        // Confirming after that reply must still send the tapped value, not the stored 1.
        dialog.findViewById(R.id.btn_dialog_jrtz_confirm).performClick();
        // read through a stand-in call, which waits for a request the app has in progress
        assertTrue(StandIn.waitFor(() -> {
            JsonArray records = server.call(PHONE, "/userInterface/getKetonuria", new JsonObject()).getAsJsonArray("data");
            // Exactly one record, holding 3: the new value replaces today's stored one rather than
            // adding a second record.
            return records.size() == 1 && "3".equals(records.get(0).getAsJsonObject().get("ketonuria").getAsString());
        }));
    }

    /**
     * Stage tab: the save button shows, a stage change is saved with the day reset, then the
     * journey is restarted.
     */
    @Test
    public void savesTheStageAndRestartsTheJourney() throws Exception {
        GalderoHeadwayActivity activity = Robolectric.buildActivity(GalderoHeadwayActivity.class).setup().get();
        // Switching to the stage tab creates GalderoHeadwayStageFragment, so its view is waited
        // for before use.
        activity.findViewById(R.id.rb_galdero_headway_stage).performClick();
        assertTrue(StandIn.waitFor(() -> page(activity, GalderoHeadwayStageFragment.class) != null));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_galdero_headway_save).getVisibility());
        View stage = page(activity, GalderoHeadwayStageFragment.class);
        // stage 1 day 3 in the profile
        assertTrue(StandIn.waitFor(() -> ((RulerView) stage.findViewById(R.id.rv_galdero_headway_stage_day)).currentScale == 3f));

        // Choosing stage 2 and confirming the save stores stage 2 with day 1, not the day 3 the
        // ruler showed.
        stage.findViewById(R.id.btn_galdero_headway_stage_stage02).performClick();
        activity.findViewById(R.id.btn_galdero_headway_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_operate_tip_confirm).performClick();
        assertTrue(StandIn.waitFor(() -> server.profile(PHONE).get("stage").getAsInt() == 2
                && server.profile(PHONE).get("day").getAsInt() == 1));

        // Restarting, once confirmed, finishes the activity, removes targetWeight from the profile
        // and starts GuideActivity.
        stage.findViewById(R.id.btn_galdero_headway_stage_restart_trip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_operate_tip_confirm).performClick();
        assertTrue(StandIn.waitFor(activity::isFinishing));
        assertFalse(server.profile(PHONE).has("targetWeight"));
        assertEquals(GuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The server's stage, held without a day, is the one saved when only the ruler moves. */
    @Test
    public void rulerMovedAloneSavesTheServersStage() throws Exception {
        // The profile is changed before the activity is built: stage 3, and no day field.
        server.profile(PHONE).addProperty("stage", 3);
        server.profile(PHONE).remove("day");
        GalderoHeadwayActivity activity = Robolectric.buildActivity(GalderoHeadwayActivity.class).setup().get();
        activity.findViewById(R.id.rb_galdero_headway_stage).performClick();
        assertTrue(StandIn.waitFor(() -> page(activity, GalderoHeadwayStageFragment.class) != null));
        RulerView ruler = page(activity, GalderoHeadwayStageFragment.class).findViewById(R.id.rv_galdero_headway_stage_day);
        // stage 3 runs to day 150
        assertTrue(StandIn.waitFor(() -> ruler.getMaxScale() == 150));
        // No stage button is tapped, so the saved stage can only come from what the server sent.
        drag(ruler, 60f);
        activity.findViewById(R.id.btn_galdero_headway_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_operate_tip_confirm).performClick();
        // day was removed above, so its return shows the save has reached the server.
        assertTrue(StandIn.waitFor(() -> server.profile(PHONE).has("day")));
        assertEquals(3, server.profile(PHONE).get("stage").getAsInt());
        assertEquals(60, server.profile(PHONE).get("day").getAsInt());
    }

    /**
     * Confirms a restart and then leaves the screen while the request is still in flight.
     */
    @Test
    public void restartAnsweredAfterTheScreenIsLeft() throws Exception {
        ActivityController<GalderoHeadwayActivity> controller = Robolectric.buildActivity(GalderoHeadwayActivity.class).setup();
        controller.get().findViewById(R.id.rb_galdero_headway_stage).performClick();
        assertTrue(StandIn.waitFor(() -> page(controller.get(), GalderoHeadwayStageFragment.class) != null));
        page(controller.get(), GalderoHeadwayStageFragment.class).findViewById(R.id.btn_galdero_headway_stage_restart_trip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_operate_tip_confirm).performClick();
        // the user leaves before the reply; an exception in its handler would end the app
        controller.pause().stop().destroy();
        // Exceptions that reach the test thread's uncaught handler while the reply is handled are
        // collected here.
        List<Throwable> crashes = new ArrayList<>();
        // The old handler is put back in finally, so the thread has it again even if the wait
        // fails.
        Thread.UncaughtExceptionHandler kept = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // Removal of targetWeight shows the server handled the restart. Ten more turns of the
            // main loop then let the app's reply handler run against the destroyed activity.
            assertTrue(StandIn.waitFor(() -> !server.profile(PHONE).has("targetWeight")));
            StandIn.turns(10);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(kept);
        }
        // Comparing with an empty list makes a failure print the collected throwables.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }
}
