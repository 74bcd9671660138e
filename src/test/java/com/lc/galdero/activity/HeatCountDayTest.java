/*
 * Robolectric tests for HeatCountDayActivity: the list of a day's meals with calories per meal,
 * its month calendar, and the screens it starts to change or add foods. Each test writes diet
 * records directly into the server's list and opens the day screen. The helper follow() builds
 * each started screen from its captured Intent. breakfast() stores brown rice in 100 g portions of
 * 111 kcal each, so every amount and calorie below is a multiple of those. Saves go to the server
 * asynchronously, so results are polled and then read back from the server records and from
 * rebuilt rows.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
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
import org.robolectric.shadows.ShadowToast;

/** A day's calorie statistics, its month calendar, and changing the amount of an eaten food. */
@RunWith(RobolectricTestRunner.class)
public class HeatCountDayTest {
    private static final String PHONE = "13800000041";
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
    public void showsTheDayAndChangesAFoodAmount() throws Exception {
        // 2 portions × 111 kcal = 222 kcal, which the row shows as 200.0g of rice.
        breakfast(day(0), 2, 222);
        HeatCountDayActivity screen = open();
        View breakfast = row(screen.findViewById(R.id.rv_heat_day_diet_list), 0);
        assertEquals("早餐", text(breakfast, R.id.tv_item_heat_day_diet_which));
        assertEquals("222.0千卡", text(breakfast, R.id.tv_item_heat_day_diet_hot_intake));
        assertEquals("建议400.0千卡", text(breakfast, R.id.tv_item_heat_day_diet_hot_suggest));
        // The rice is a row of a list nested inside the breakfast row, so row() is applied twice.
        View rice = row(breakfast.findViewById(R.id.rv_item_heat_day_diet_material), 0);
        assertEquals("200.0g", text(rice, R.id.tv_item_heat_day_diet_material_number));
        assertEquals("/222.0千卡", text(rice, R.id.tv_item_heat_day_diet_material_hot));

        // tap the rice, type 1.5 portions on the keypad, confirm
        rice.performClick();
        MealMaterialNumberActivity number = follow(screen, MealMaterialNumberActivity.class);
        // the totals show at once, for the starting amount of one portion
        assertEquals("100.0g", text(number.getWindow().getDecorView(), R.id.tv_meal_number_total_number));
        assertEquals("/111.0千卡", text(number.getWindow().getDecorView(), R.id.tv_meal_number_total_hot));
        // The input-type button switches entry from grams to portions. Keys 1, dot and 5 then
        // enter 1.5 portions: 1.5 × 100 g = 150.0g and 1.5 × 111 = 166.5 kcal.
        number.findViewById(R.id.btn_meal_number_material_input_type).performClick();
        number.findViewById(R.id.tv_meal_number_material_number_keyboard_01).performClick();
        number.findViewById(R.id.rl_meal_number_material_number_keyboard_dot).performClick();
        number.findViewById(R.id.tv_meal_number_material_number_keyboard_05).performClick();
        assertEquals("150.0g", text(number.getWindow().getDecorView(), R.id.tv_meal_number_total_number));
        assertEquals("/166.5千卡", text(number.getWindow().getDecorView(), R.id.tv_meal_number_total_hot));
        number.findViewById(R.id.btn_meal_number_confirm).performClick();

        // This is the server's live diet list; the save updates the stored meal's intakeHeat and
        // its food's amount in place.
        List<JsonObject> meals = server.records(PHONE, "diet");
        // 1.5 × 111 = 166.5 is exact in a double, so == can be used.
        assertTrue(StandIn.waitFor(() -> meals.get(0).get("intakeHeat").getAsDouble() == 166.5));
        assertEquals(1.5, meals.get(0).getAsJsonArray("foods").get(0).getAsJsonObject().get("amount").getAsDouble(), 0);
        // The day list is rebuilt after the save, so row 0 is fetched again inside the poll.
        assertTrue(StandIn.waitFor(() -> "166.5千卡".equals(
                text(row(screen.findViewById(R.id.rv_heat_day_diet_list), 0), R.id.tv_item_heat_day_diet_hot_intake))));
    }

    @Test
    public void calendarMarksRecordedDaysOverOrUnderTheAdvice() throws Exception {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // cal is the 1st of this month, and DAY_OF_WEEK runs from 1 (Sunday) to 7. The result is
        // the count of blank cells before day 1; for example, a month starting on a Wednesday (4)
        // has 3.
        int placeholders = cal.get(Calendar.DAY_OF_WEEK) - 1;
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // today 222 kcal (under the day's 1400), and, when this month has a day before today, 1554 kcal then
        breakfast(day(0), 2, 222);
        // Yesterday is in this month only when today is past the 1st. 14 portions × 111 gives the
        // 1554.
        if (today > 1) {
            breakfast(day(-1), 14, 1554);
        }
        HeatCountDayActivity screen = open();
        // tapping the date opens the calendar on this month
        screen.findViewById(R.id.tv_heat_day_date_cur_check).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_heat_day_rili).getVisibility());
        android.view.ViewGroup months = screen.findViewById(R.id.ll_heat_day_rili_month_parent);
        // Index 20 is the middle of the 41 entries, and it must name the current month.
        assertEquals(41, months.getChildCount());
        assertEquals(new SimpleDateFormat("yyyy年MM月").format(cal.getTime()), ((TextView) months.getChildAt(20)).getText().toString());
        RecyclerView grid = screen.findViewById(R.id.rv_heat_day_rili_arrange);
        // The grid holds the blank cells, then one card per day; for example, 3 blanks and a
        // 31-day month give 34 items.
        assertTrue(StandIn.waitFor(() -> grid.getAdapter().getItemCount() == placeholders
                + Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH)));
        // Day d sits at placeholders + d − 1, so with 3 blanks the 10th is item 12.
        View todayCard = row(grid, placeholders + today - 1);
        assertEquals(String.valueOf(today), text(todayCard, R.id.tv_item_heat_count_day_card_date));
        assertEquals(View.VISIBLE, todayCard.findViewById(R.id.iv_item_heat_count_day_card_marker).getVisibility());
        // Today's 222 kcal is under the advice and gets the green dot drawable, while yesterday's
        // 1554 gets the red one.
        assertEquals(R.drawable.bg_dot_heat_count_green,
                shadowOf(((android.widget.ImageView) todayCard.findViewById(R.id.iv_item_heat_count_day_card_marker)).getDrawable()).getCreatedFromResId());
        if (today > 1) {
            View yesterday = row(grid, placeholders + today - 2);
            assertEquals(R.drawable.bg_dot_heat_count_red,
                    shadowOf(((android.widget.ImageView) yesterday.findViewById(R.id.iv_item_heat_count_day_card_marker)).getDrawable()).getCreatedFromResId());
        }
        if (today > 1) {
            // choosing a recorded day shows it
            row(grid, placeholders + today - 2).performClick();
            assertEquals(day(-1), ((TextView) screen.findViewById(R.id.tv_heat_day_date_cur_check)).getText().toString());
            assertEquals(View.GONE, screen.findViewById(R.id.ll_heat_day_rili).getVisibility());
            RecyclerView meals = screen.findViewById(R.id.rv_heat_day_diet_list);
            assertTrue(StandIn.waitFor(() -> meals.getAdapter().getItemCount() == 4
                    && "1554.0千卡".equals(text(row(meals, 0), R.id.tv_item_heat_day_diet_hot_intake))));
        }
        // A later day exists in this month only before its last day, and choosing it shows the
        // no-future-data toast.
        if (today < Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH)) {
            row(grid, placeholders + today).performClick();
            assertEquals("未来无数据", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void onlyTodaysFoodsCanBeChanged() throws Exception {
        // The only record is yesterday's, and the previous-day button moves the screen there.
        breakfast(day(-1), 2, 222);
        HeatCountDayActivity screen = open();
        screen.findViewById(R.id.ib_heat_day_date_pre).performClick();
        assertEquals(day(-1), ((TextView) screen.findViewById(R.id.tv_heat_day_date_cur_check)).getText().toString());
        RecyclerView meals = screen.findViewById(R.id.rv_heat_day_diet_list);
        assertTrue(StandIn.waitFor(() -> meals.getAdapter().getItemCount() == 4
                && "222.0千卡".equals(text(row(meals, 0), R.id.tv_item_heat_day_diet_hot_intake))));
        // Tapping a food of a past day shows the only-today toast and starts no screen, so next()
        // finds nothing.
        row(row(meals, 0).findViewById(R.id.rv_item_heat_day_diet_material), 0).performClick();
        assertEquals("只可修改今日饮食记录", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(screen));
    }

    @Test
    public void emptyMealsOfferRecordingAndTheExtraSlotOffersTheChooser() throws Exception {
        HeatCountDayActivity screen = open();
        RecyclerView meals = screen.findViewById(R.id.rv_heat_day_diet_list);
        // In the four-row day list, row 2 is lunch and row 1 is the extra-meal slot.
        View lunch = row(meals, 2);
        assertEquals("午餐", text(lunch, R.id.tv_item_heat_day_diet_which));
        lunch.findViewById(R.id.ib_item_heat_day_diet_add).performClick();
        // record a lunch of 100 g brown rice: the day follows
        MealRecordActivity record = follow(screen, MealRecordActivity.class);
        assertEquals("午餐", text(record.getWindow().getDecorView(), R.id.tv_meal_record_title));
        // MealRecordActivity starts the food picker by itself on opening, so the picker is
        // followed from the record screen.
        MealMaterialActivity picker = follow(record, MealMaterialActivity.class);
        RecyclerView common = picker.findViewById(R.id.rv_meal_material_common_list);
        // The common foods load from the server; the list is ready once its adapter holds 8.
        assertTrue(StandIn.waitFor(() -> common.getAdapter() != null && common.getAdapter().getItemCount() == 8));
        row(common, 0).performClick();
        // Confirming the default amount of one portion adds 100 g, which the day then shows as
        // 111.0 kcal.
        follow(picker, MealMaterialNumberActivity.class).findViewById(R.id.btn_meal_number_confirm).performClick();
        picker.findViewById(R.id.btn_meal_material_finish).performClick();
        record.findViewById(R.id.btn_meal_record_submit).performClick();
        assertTrue(StandIn.waitFor(() -> "111.0千卡".equals(text(row(meals, 2), R.id.tv_item_heat_day_diet_hot_intake))));
        // The new meal is stored under today's date.
        assertEquals(day(0), server.records(PHONE, "diet").get(0).get("date").getAsString());
        View extra = row(meals, 1);
        assertEquals("加餐", text(extra, R.id.tv_item_heat_day_diet_which));
        extra.findViewById(R.id.ib_item_heat_day_diet_add).performClick();
        MealExtraChooseActivity chooser = follow(screen, MealExtraChooseActivity.class);
        chooser.findViewById(R.id.btn_meal_extra_choose_afternoon).performClick();
        Intent next = next(chooser);
        assertEquals(MealRecordActivity.class.getName(), next.getComponent().getClassName());
        // The afternoon choice opens MealRecordActivity with which = 5, the value the meal screen
        // tests title as the afternoon extra.
        assertEquals(5, next.getIntExtra("which", 0));
    }

    @Test
    public void aRefusedOrFailedAmountChangeIsReported() throws Exception {
        breakfast(day(0), 2, 222);
        HeatCountDayActivity screen = open();
        View rice = row(row(screen.findViewById(R.id.rv_heat_day_diet_list), 0).findViewById(R.id.rv_item_heat_day_diet_material), 0);
        rice.performClick();
        MealMaterialNumberActivity number = follow(screen, MealMaterialNumberActivity.class);
        // With the meal gone, the server refuses the change and the toast asks to retry or contact
        // support.
        server.records(PHONE, "diet").clear(); // the meal went away meanwhile
        number.findViewById(R.id.btn_meal_number_confirm).performClick();
        assertTrue(StandIn.waitFor(() -> "修改失败，请稍后重试或联系客服".equals(ShadowToast.getTextOfLatestToast())));

        rice.performClick();
        MealMaterialNumberActivity again = follow(screen, MealMaterialNumberActivity.class);
        // With the server stopped the request itself fails, and the shorter retry toast shows
        // instead.
        server.stop();
        again.findViewById(R.id.btn_meal_number_confirm).performClick();
        assertTrue(StandIn.waitFor(() -> "修改失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
    }

    // ------------------------------------------------------------------

    /** A breakfast of brown rice (111 kcal per 100 g), portions of 100 g, as the stand-in stores meals. */
    private void breakfast(String date, double portions, double heat) {
        JsonObject row = new JsonObject();
        // Both ids are built from the date, so each stored date gets its own detailId and dietId.
        row.addProperty("detailId", "d" + date);
        row.addProperty("type", 0);
        row.addProperty("foodId", "f1");
        row.addProperty("amount", portions);
        JsonArray foods = new JsonArray();
        foods.add(row);
        JsonObject meal = new JsonObject();
        meal.addProperty("dietId", "m" + date);
        meal.addProperty("date", date);
        // which 1 is breakfast, the first row of the day list.
        meal.addProperty("which", 1);
        meal.add("foods", foods);
        // intakeHeat is stored as given and not derived from amount, so callers pass portions ×
        // 111.
        meal.addProperty("intakeHeat", heat);
        server.records(PHONE, "diet").add(meal);
    }

    private static String day(int offset) {
        Calendar cal = Calendar.getInstance();
        // Calendar.add on DAY_OF_YEAR rolls over month and year ends, and the yyyy-MM-dd text
        // matches both stored dates and the screen's date label.
        cal.add(Calendar.DAY_OF_YEAR, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    }

    /**
     * Returns only once the day list has its four meal rows, so callers always get a loaded
     * screen.
     */
    private HeatCountDayActivity open() throws Exception {
        HeatCountDayActivity screen = Robolectric.buildActivity(HeatCountDayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HeatCountDayActivity.class)).setup().get();
        RecyclerView meals = screen.findViewById(R.id.rv_heat_day_diet_list);
        assertTrue(StandIn.waitFor(() -> meals.getAdapter().getItemCount() == 4));
        return screen;
    }

    /**
     * Fails the test unless the next started screen is cls; otherwise builds cls from that same
     * Intent so its extras reach the new activity.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = next(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next screen the activity started, past the system's permission requests; or null. */
    private static Intent next(Activity from) {
        // Each call removes intents from the queue, so next() also drains screens that a test does
        // not follow.
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /** The view of an adapter position, laid out. */
    private static View row(RecyclerView list, int position) {
        // An exact 1080 px width, a height of up to 20000 px, and a layout at least 20000 px tall
        // let the layout manager place rows far down the list. findViewByPosition returns null for
        // positions it has not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 20000));
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View parent, int id) {
        // A null parent yields null, so a poll on a row that is not yet laid out just reads false.
        return parent == null ? null : ((TextView) parent.findViewById(id)).getText().toString();
    }
}
