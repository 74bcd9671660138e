/*
 * Tests DietPeriodActivity, which shows a month of daily diet records, and DietNotesActivity,
 * which shows one day's meals. The server is seeded by writing straight into server.records(PHONE,
 * "diet"). Each test first adds meals with meal, dated through date and today, then opens the
 * month screen, waits for the day list and reads laid-out rows through row and text. Deletion goes
 * through the manage button, a selection and a confirm dialog, after which both the server's list
 * and the screens are awaited. Dates come from the current clock, so the first test's expectations
 * branch when today is the first of the month.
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
import com.lc.galdero.customView.wheelview.widget.WheelView;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The diet history of a month (select and delete days) and one day's notes. */
@RunWith(RobolectricTestRunner.class)
public class DietPeriodTest {
    private static final String PHONE = "13800000045";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheMonthsDaysAndDeletesASelectedDay() throws Exception {
        // first is the first day of the current month: meals on it and on today fall in the listed
        // month, while the day before it belongs to the previous month.
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The meal argument which runs from 1 to 3; in the notes screen below, 1 shows as
        // breakfast (早餐) and 3 is the meal checked by the wan marker.
        meal(date(first, 0), 3, 111);
        meal(date(first, -1), 1, 222); // last month: not listed
        meal(today(), 1, 222);
        meal(today(), 2, 111);
        DietPeriodActivity screen = open();
        RecyclerView days = screen.findViewById(R.id.rv_diet_period_days);
        // If today is the first, the first-day meal falls on today, giving one day of 222 + 111 +
        // 111 = 444 kcal that includes which 3. Otherwise there are two days, and today totals 222
        // + 111 = 333 kcal without which 3.
        int count = today().equals(date(first, 0)) ? 1 : 2;
        assertTrue(StandIn.waitFor(() -> days.getAdapter().getItemCount() == count));
        // Row 0 is today, so the latest day is listed first.
        View latest = row(days, 0);
        assertEquals(today(), text(latest, R.id.tv_item_diet_day_date));
        assertEquals("今天", text(latest, R.id.tv_item_diet_day_date_explain));
        assertEquals(count == 1 ? "摄入444.0千卡" : "摄入333.0千卡", text(latest, R.id.tv_item_diet_day_intake_hot));
        // The zhong marker is drawn with the record-yes oval because today has a which 2 meal; the
        // wan marker is yes only when the first-day which 3 meal is also today.
        assertEquals(R.drawable.bg_oval_diet_period_record_yes, shadowOf(latest.findViewById(R.id.tv_item_diet_day_zhong).getBackground()).getCreatedFromResId());
        assertEquals(count == 1 ? R.drawable.bg_oval_diet_period_record_yes : R.drawable.bg_oval_diet_period_record_no,
                shadowOf(latest.findViewById(R.id.tv_item_diet_day_wan).getBackground()).getCreatedFromResId());

        // manage, nothing chosen yet
        screen.findViewById(R.id.btn_diet_period_operate).performClick();
        // The manage button shows the operate bar; deleting with nothing chosen only toasts
        // 请先选择要删除的饮食记录, choose records to delete first.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_diet_period_operate).getVisibility());
        screen.findViewById(R.id.btn_diet_period_delete).performClick();
        assertEquals("请先选择要删除的饮食记录", ShadowToast.getTextOfLatestToast());
        row(days, 0).findViewById(R.id.ib_item_diet_day_checked).performClick();
        screen.findViewById(R.id.btn_diet_period_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm_tip_yes).performClick();

        List<JsonObject> meals = server.records(PHONE, "diet");
        // Deleting today removes its meals from the four stored: two of them, or three when today
        // is also the first. On any other day, 4 − 2 = 2 remain: the first-day meal and last
        // month's meal.
        assertTrue(StandIn.waitFor(() -> meals.size() == 4 - (count == 1 ? 3 : 2)));
        for (JsonObject meal : meals) {
            assertTrue(!today().equals(meal.get("date").getAsString()));
        }
        // The list has one day fewer.
        assertTrue(StandIn.waitFor(() -> days.getAdapter().getItemCount() == count - 1));
        // the list is emptied at once on the delete; the tip follows the reload's reply
        assertTrue(StandIn.waitFor(() -> screen.findViewById(R.id.ll_diet_period_no_data_tip).getVisibility() == (count == 1 ? View.VISIBLE : View.GONE)));
        assertEquals(count == 1 ? View.VISIBLE : View.GONE, screen.findViewById(R.id.ll_diet_period_no_data_tip).getVisibility());
    }

    @Test
    public void aDaysNotesShowItsMealsAndDeleteTheChosenOnes() throws Exception {
        // Two meals today: 222 kcal for which 1 and 111 kcal for which 2, 333 kcal in all.
        meal(today(), 1, 222);
        meal(today(), 2, 111);
        DietPeriodActivity period = open();
        RecyclerView days = period.findViewById(R.id.rv_diet_period_days);
        assertTrue(StandIn.waitFor(() -> days.getAdapter().getItemCount() == 1));
        // A tap on the day row starts DietNotesActivity, and its intent builds that screen as the
        // period screen would.
        row(days, 0).performClick();
        Intent intent = shadowOf(period).getNextStartedActivity();
        assertEquals(DietNotesActivity.class.getName(), intent.getComponent().getClassName());
        DietNotesActivity notes = Robolectric.buildActivity(DietNotesActivity.class, intent).setup().get();
        // text takes a View, so the window's decor view serves as the root to search.
        View root = notes.getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> "333.0千卡".equals(text(root, R.id.tv_diet_notes_real_intake))));
        assertEquals("今天", text(root, R.id.tv_diet_notes_date_title));
        // The next-day arrow is invisible while today is shown; the last step of this test finds
        // it visible once the screen moves back a day.
        assertEquals(View.INVISIBLE, notes.findViewById(R.id.ib_diet_notes_date_next).getVisibility());
        // Expected values for this user: 第一阶段 (first stage), 第3天 (day 3) and a suggested intake of
        // 1400.0千卡.
        assertEquals("第一阶段", text(root, R.id.tv_diet_notes_galdero_stage));
        assertEquals("第3天", text(root, R.id.tv_diet_notes_galdero_day));
        assertEquals("1400.0千卡", text(root, R.id.tv_diet_notes_suggest_intake));
        RecyclerView meals = notes.findViewById(R.id.rv_diet_notes_list);
        // Three meal rows appear although only two meals were stored; row 2 shows its no-record
        // tip.
        assertEquals(3, meals.getAdapter().getItemCount());
        View breakfast = row(meals, 0);
        assertEquals("早餐", text(breakfast, R.id.tv_item_diet_notes_log_which));
        assertEquals("222.0千卡", text(breakfast, R.id.tv_item_diet_notes_log_hot_intake));
        // A nested list inside the breakfast row holds its foods; the single food shows /222.0千卡,
        // the whole heat of that meal.
        assertEquals("/222.0千卡", text(row(breakfast.findViewById(R.id.rv_item_diet_notes_log_material), 0),
                R.id.tv_item_diet_notes_log_material_hot));
        assertEquals(View.VISIBLE, row(meals, 2).findViewById(R.id.tv_item_diet_notes_log_no_record).getVisibility());

        // manage: choose all meals that have foods, delete them
        notes.findViewById(R.id.btn_diet_notes_operate).performClick();
        notes.findViewById(R.id.btn_diet_notes_delete).performClick();
        assertEquals("请先选择要删除的饮食记录", ShadowToast.getTextOfLatestToast());
        // Check all, then delete: the server's diet list must end empty and the day's intake read
        // 0.0千卡.
        notes.findViewById(R.id.tv_diet_notes_check_all).performClick();
        notes.findViewById(R.id.btn_diet_notes_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm_tip_yes).performClick();
        assertTrue(StandIn.waitFor(() -> server.records(PHONE, "diet").isEmpty()));
        assertTrue(StandIn.waitFor(() -> "0.0千卡".equals(text(root, R.id.tv_diet_notes_real_intake))));
        // the history follows
        assertTrue(StandIn.waitFor(() -> days.getAdapter().getItemCount() == 0));

        // Stepping back a day changes the title to 昨天 (yesterday) and brings the next-day arrow
        // back.
        notes.findViewById(R.id.ib_diet_notes_date_pre).performClick();
        assertEquals("昨天", text(root, R.id.tv_diet_notes_date_title));
        assertEquals(View.VISIBLE, notes.findViewById(R.id.ib_diet_notes_date_next).getVisibility());
    }

    @Test
    public void aChosenMonthListsItsDays() throws Exception {
        // last is the first of this month minus one day, which is the last day of the previous
        // month, so it is never in the month the screen opens on.
        Calendar last = Calendar.getInstance();
        last.set(Calendar.DAY_OF_MONTH, 1);
        last.add(Calendar.DAY_OF_YEAR, -1);
        meal(date(last, 0), 1, 222);
        DietPeriodActivity screen = open();
        RecyclerView days = screen.findViewById(R.id.rv_diet_period_days);
        screen.findViewById(R.id.btn_diet_period_month).performClick();
        // The month button opens a year and month wheel dialog. Year Y is set at position Y −
        // 2000, and Calendar's zero-based month is used as the month position unchanged.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wv_dialog_year_month_selector_year)).setSelection(last.get(Calendar.YEAR) - 2000);
        ((WheelView) dialog.findViewById(R.id.wv_dialog_year_month_selector_month)).setSelection(last.get(Calendar.MONTH));
        dialog.findViewById(R.id.btn_dialog_year_month_selector_confirm).performClick();
        // The button then reads year年month月, with the month shown one-based.
        assertEquals(last.get(Calendar.YEAR) + "年" + (last.get(Calendar.MONTH) + 1) + "月",
                ((android.widget.Button) screen.findViewById(R.id.btn_diet_period_month)).getText().toString());
        // The chosen month lists its one seeded day.
        assertTrue(StandIn.waitFor(() -> days.getAdapter().getItemCount() == 1));
        assertEquals(date(last, 0), text(row(days, 0), R.id.tv_item_diet_day_date));
    }

    // ------------------------------------------------------------------

    /** A meal of brown rice, portions of 100 g (111 kcal each), as the stand-in stores meals. */
    private void meal(String date, int which, double heat) {
        // Each meal holds a single food f1 of type 0 with amount heat / 111 portions; for example,
        // 222 kcal gives 2.0 portions and 111 kcal gives 1.0.
        JsonObject row = new JsonObject();
        // detailId and dietId join which and the date, so each meal of a day gets its own ids;
        // adding the same which twice on one date would repeat them.
        row.addProperty("detailId", "d" + which + date);
        row.addProperty("type", 0);
        row.addProperty("foodId", "f1");
        row.addProperty("amount", heat / 111);
        JsonArray foods = new JsonArray();
        foods.add(row);
        JsonObject meal = new JsonObject();
        meal.addProperty("dietId", "m" + which + date);
        meal.addProperty("date", date);
        meal.addProperty("which", which);
        meal.add("foods", foods);
        meal.addProperty("intakeHeat", heat);
        // Written straight into the server's diet list for PHONE, so the screens see these meals
        // without going through the app's own save.
        server.records(PHONE, "diet").add(meal);
    }

    /** Opened as the me tab opens it. */
    private DietPeriodActivity open() {
        return Robolectric.buildActivity(DietPeriodActivity.class, new Intent(RuntimeEnvironment.getApplication(), DietPeriodActivity.class)).setup().get();
    }

    private static String today() {
        // Uses the same yyyy-MM-dd form that the rows show and the stored meals carry.
        return date(Calendar.getInstance(), 0);
    }

    private static String date(Calendar from, int offset) {
        // Cloned so the offset leaves the caller's Calendar unmoved; adding to DAY_OF_YEAR rolls
        // across month and year ends, so the first of a month with −1 gives the last day of the
        // month before.
        Calendar cal = (Calendar) from.clone();
        cal.add(Calendar.DAY_OF_YEAR, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    }

    /** The view of an adapter position, laid out. */
    private static View row(RecyclerView list, int position) {
        // Measures 1080 px wide and lays the list out at least 20000 px tall, so rows at the
        // positions read here get bound views; an unbound position yields null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 20000));
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View parent, int id) {
        // Returns null for a null row, so assertEquals fails with a message instead of a
        // NullPointerException.
        return parent == null ? null : ((TextView) parent.findViewById(id)).getText().toString();
    }
}
