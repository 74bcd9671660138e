/*
 * Robolectric tests for HealthDataActivity, run against the server that StandIn.start() returns.
 * setUp stores a user and two weight records, one in this month and one two months back. As a
 * result, the month log holds one row and the all-time log holds two. Each test opens the
 * activity, reads its views, enters numbers through the input dialog and checks the profile the
 * server keeps. Saves reach the server asynchronously, so results are polled with StandIn.waitFor,
 * and tearDown stops the server after every test.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.galdero.common.sp.SPInit;
import com.google.gson.JsonObject;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import java.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Health data: the weight log of a month or of all time, start and target weight, height. */
@RunWith(RobolectricTestRunner.class)
public class HealthDataTest {
    /**
     * The user profile and all records below are keyed by this number on the server.
     */
    private static final String PHONE = "13800000305";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
        // a weight this month and one two months ago
        weight(LocalDate.now(), "69.5");
        // minusMonths(2) always lands in an earlier calendar month, so this record falls outside
        // the month view whatever today is.
        weight(LocalDate.now().minusMonths(2), "71.0");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Appends a record directly to the server's weight list for this user; LocalDate.toString
     * gives the yyyy-MM-dd form for recordTime.
     */
    private void weight(LocalDate day, String kg) {
        JsonObject record = new JsonObject();
        record.addProperty("currentWeight", kg);
        record.addProperty("recordTime", day.toString());
        record.addProperty("inTime", System.currentTimeMillis());
        server.records(PHONE, "weight").add(record);
    }

    /**
     * Throws if the id is missing or is not a TextView, which fails the test at that point.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns the weight log adapter's item count, that is, the number of rows the chosen period
     * currently shows.
     */
    private static int logSize(HealthDataActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.rv_health_data_weight_log)).getAdapter().getItemCount();
    }

    /** Types a number into the input dialog that the tapped row opens, and confirms. */
    private static void input(HealthDataActivity activity, int row, String number) {
        // The click must open the dialog before getLatestDialog can return it, so the steps run in
        // this order.
        activity.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_health_data_input_number)).setText(number);
        dialog.findViewById(R.id.btn_dialog_health_data_input_confirm).performClick();
    }

    @Test
    public void showsTheWeightLogAndUpdatesHeightAndTarget() throws Exception {
        // setup() drives the activity through create, start, resume and visible, so loading has
        // begun before the first wait.
        HealthDataActivity activity = Robolectric.buildActivity(HealthDataActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The target and the height are read right after this wait without polling, so the test
        // expects them to be filled once the original weight shows.
        assertTrue(StandIn.waitFor(() -> "72.5kg".equals(text(root, R.id.tv_health_data_weight_original))));
        assertEquals("60.0kg", text(root, R.id.tv_health_data_weight_target));
        assertEquals("170.0cm", text(root, R.id.tv_health_data_height_update));
        // this month's log, then all of it
        assertTrue(StandIn.waitFor(() -> logSize(activity) == 1));
        activity.findViewById(R.id.btn_health_data_weight_period_all).performClick();
        // Switching to all time is asserted without a wait, so the list is expected to grow from 1
        // to 2 rows at once.
        assertEquals(2, logSize(activity));

        activity.findViewById(R.id.rb_health_data_title_height).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_health_data_content_height).getVisibility());
        // 175 cm is accepted and stored by the server as 175.0.
        input(activity, R.id.ll_health_data_height_update, "175");
        assertTrue(StandIn.waitFor(() -> "175.0".equals(server.profile(PHONE).get("height").getAsString())
                && "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        // Re-checks the save toast after the poll, so a later toast cannot have replaced it.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesAnOddHeightAndTakesTheTargetInJin() throws Exception {
        // Weight unit 1 shows weights in jin, half a kilogram each, so the seeded 72.5 kg reads
        // 145.0.
        SPInit.setWeightUnit(1, RuntimeEnvironment.getApplication());
        HealthDataActivity activity = Robolectric.buildActivity(HealthDataActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> "145.0斤".equals(text(root, R.id.tv_health_data_weight_original))));

        input(activity, R.id.ll_health_data_height_update, "250");
        // 250 cm is refused with the input error toast.
        assertEquals("输入数据异常", ShadowToast.getTextOfLatestToast());
        input(activity, R.id.ll_health_data_height_update, "120");
        assertEquals("输入数据异常", ShadowToast.getTextOfLatestToast());
        // Both refused heights leave the profile at the seeded "170".
        assertEquals("170", server.profile(PHONE).get("height").getAsString());

        // 110 斤 is kept as 55 kg
        input(activity, R.id.ll_health_data_weight_target, "110");
        // The poll ends only once targetWeight holds the value converted to kilograms: 110 / 2 =
        // 55.0.
        assertTrue(StandIn.waitFor(() -> "55.0".equals(server.profile(PHONE).get("targetWeight").getAsString())));
    }
}
