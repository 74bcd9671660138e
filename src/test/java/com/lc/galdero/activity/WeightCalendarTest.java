/*
 * Exercises the weight calendar screen against the StandIn server. Weights are entered through the
 * ruler dialog, which recordDialog drives with touch events until the ruler reads the wanted
 * value. card() turns a day of the current month into a grid position to find that day's card. The
 * tests check the header values, what each save sends (weight, record date, ketonuria), the fund
 * tip after a loss and the card refresh after each save. Expected dates come from the device
 * clock, so the back-fill checks adapt when today is the 1st.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.galdero.common.sp.SPInit;
import com.google.gson.JsonObject;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.customView.RulerView;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The weight calendar. Today's weight and ketonuria are recorded with the ruler
 * dialog; the day cards show the recorded weights; a day of the month is back-filled.
 */
@RunWith(RobolectricTestRunner.class)
public class WeightCalendarTest {
    private static final String PHONE = "13800000302";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // Each test gets a new server and user; a test that changes the profile does so before
        // building the screen.
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(android.app.Activity activity, int id) {
        // Searches from the decor view, through text(View, int), which returns an empty string for
        // an id it does not find.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // A missing view reads as empty, so a wait on a card that is not bound yet keeps polling
        // instead of throwing.
        return view == null ? "" : view.getText().toString();
    }

    /** The card of this day of the current month (the grid starts on Sunday). */
    private static View card(WeightCalendarActivity activity, int day) {
        // The first day of the current month; the grid is expected to show the current month.
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        RecyclerView grid = activity.findViewById(R.id.rv_weight_calendar_rili_day);
        // Measured and laid out at exactly 1080 by 3000 so the grid binds its rows before the
        // lookup.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 3000);
        // The grid starts on Sunday, so DAY_OF_WEEK - 1 blank cells come before the 1st. If the
        // 1st is a Tuesday (DAY_OF_WEEK 3), day 1 is at position 2 and day 10 at position 11.
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(first.get(Calendar.DAY_OF_WEEK) - 1 + day - 1);
        // When no holder is bound the whole grid is returned, so text() then finds the first
        // matching view in any card.
        return holder == null ? grid : holder.itemView;
    }

    /** The ruler dialog, its ruler dragged to this weight. */
    private static Dialog recordDialog(float weight) {
        // Takes the latest dialog, so it must be called right after the click that opened the
        // ruler dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RulerView ruler = dialog.findViewById(R.id.rv_dialog_jrtz_tizhong);
        long t = 0;
        float x = 500;
        // The finger goes down at x 500, and each later event is stamped one second after the one
        // before.
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // The loop ends only when currentScale equals the target exactly as a float. The target
        // must be a value the ruler can stop on, such as 68.5f or 69f, or the loop never ends.
        while (ruler.currentScale != weight) {
            // Moves right one pixel when the ruler reads too high and left when too low.
            x += ruler.currentScale > weight ? 1 : -1;
            t += 1000;
            ruler.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_MOVE, x, 10, 0));
        }
        // Lifting the finger ends the drag at the value reached.
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, t + 1000, MotionEvent.ACTION_UP, x, 10, 0));
        return dialog;
    }

    @Test
    public void aDayOfAUserWithoutAWeightOpensAtTheDefault() throws Exception {
        // before the plan: no current weight yet; weights shown in 斤
        server.profile(PHONE).remove("currentWeight");
        // Stage 0 together with the removed current weight gives the state before the plan.
        server.profile(PHONE).addProperty("stage", 0);
        // Unit 1 shows the dialog in 斤.
        SPInit.setWeightUnit(1, RuntimeEnvironment.getApplication());
        WeightCalendarActivity activity = Robolectric.buildActivity(WeightCalendarActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rv_weight_calendar_rili_day);
        // The grid must be filled from the server before card() can find day 1.
        assertTrue(StandIn.waitFor(() -> grid.getAdapter().getItemCount() > 0));
        card(activity, 1).performClick();
        // 80 kg is 160 斤
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The 80 kg default times two gives 160.0 斤.
        assertEquals("160.0", text(dialog, R.id.tv_dialog_jrtz_tizhong));
        assertEquals("斤", text(dialog, R.id.tv_dialog_jrtz_tizhong_unit));
    }

    @Test
    public void recordsTodayAndBackFillsADay() throws Exception {
        WeightCalendarActivity activity = Robolectric.buildActivity(WeightCalendarActivity.class).setup().get();
        // the month's grid too: were its first reply still on its way, it would be added to the reload after the record
        RecyclerView grid = activity.findViewById(R.id.rv_weight_calendar_rili_day);
        // 70.0 is the profile weight; the cut and target values below are read only once this
        // header has loaded.
        assertTrue(StandIn.waitFor(() -> "70.0".equals(text(activity, R.id.tv_weight_calendar_cur_value))
                && grid.getAdapter().getItemCount() > 0));
        assertEquals("2.5", text(activity, R.id.tv_weight_calendar_cut_value));
        assertEquals("60.0", text(activity, R.id.tv_weight_calendar_target_value));

        // today: 68.5 kg, ketonuria level 3 (stage 1 shows the ketonuria choice)
        activity.findViewById(R.id.btn_weight_calendar_record).performClick();
        // 68.5f is a value the ruler can stop on exactly, so the drag loop ends.
        Dialog dialog = recordDialog(68.5f);
        assertEquals("今日", text(dialog.getWindow().getDecorView(), R.id.tv_dialog_jrtz_date));
        assertEquals("68.5", text(dialog.getWindow().getDecorView(), R.id.tv_dialog_jrtz_tizhong));
        // The ketonuria row shows for today's record; the back-filled day below expects it hidden.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_dialog_jrtz_ntjc).getVisibility());
        dialog.findViewById(R.id.fl_dialog_jrtz_ntjc_03).performClick();
        dialog.findViewById(R.id.btn_dialog_jrtz_submit).performClick();
        List<JsonObject> weights = server.records(PHONE, "weight");
        // This weights list is polled here and again later for size 2, so the waits rely on new
        // records being added to it.
        assertTrue(StandIn.waitFor(() -> weights.size() == 1 && !server.records(PHONE, "ketonuria").isEmpty()));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals("68.5", weights.get(0).get("currentWeight").getAsString());
        // The record carries today's date in yyyy-MM-dd, the same format the expected value is
        // built with.
        assertEquals(today, weights.get(0).get("recordTime").getAsString());
        assertEquals("3", server.records(PHONE, "ketonuria").get(0).get("ketonuria").getAsString());
        // 1.5 kg less: the success tip with the fund it earned, which is drawn on its own screen
        assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != dialog));
        // The tip shows 68.5 - 70.0 = -1.5.
        assertEquals("-1.5", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_record_weight_down_with_fund_number));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_record_weight_down_with_fund_receive).performClick();
        Intent receive = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReceiveFundActivity.class.getName(), receive.getComponent().getClassName());
        // The fund id handed to the receive screen is the saved weight record's uuId.
        assertEquals(weights.get(0).get("uuId").getAsString(), receive.getStringExtra("fundId"));
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Today's card shows the new weight once the reload arrives.
        assertTrue(StandIn.waitFor(() -> "68.5".equals(text(card(activity, day), R.id.tv_item_carding_date_weight))));

        // back-fill the 1st of the month from its card
        ShadowDialog.getLatestDialog().dismiss();
        // The tip is dismissed first so that the ruler dialog this click opens is the latest one
        // for recordDialog.
        card(activity, 1).performClick();
        // yyyy-MM-dd keeps year and month in the first 8 characters, so this is the 1st of the
        // current month.
        String first = today.substring(0, 8) + "01";
        Dialog backFill = recordDialog(69f);
        // On the 1st the card opens today's record, whose date label and ketonuria row differ, so
        // those checks run only on other days.
        if (day != 1) {
            assertEquals(first, text(backFill.getWindow().getDecorView(), R.id.tv_dialog_jrtz_date));
            assertEquals(View.GONE, backFill.findViewById(R.id.ll_dialog_jrtz_ntjc).getVisibility());
        }
        backFill.findViewById(R.id.btn_dialog_jrtz_submit).performClick();
        // The second record for the month; the list now holds today's weight and the back-filled
        // one in save order.
        assertTrue(StandIn.waitFor(() -> weights.size() == 2));
        assertEquals("69.0", weights.get(1).get("currentWeight").getAsString());
        // recordTime is the back-filled date, not today.
        assertEquals(first, weights.get(1).get("recordTime").getAsString());
        assertTrue(StandIn.waitFor(() -> "69.0".equals(text(card(activity, 1), R.id.tv_item_carding_date_weight))));
    }
}
