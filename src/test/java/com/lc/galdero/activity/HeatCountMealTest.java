/*
 * Robolectric tests for HeatCountMealActivity, the screen of one recorded meal, and the screens it
 * opens: the share card, the amount keypad, the food picker and the photo album. Each test stores
 * a meal JsonObject in the server's diet list and opens the screen with that meal's id, date and
 * which. Saves rewrite that same object on the server, so the tests poll its fields with
 * StandIn.waitFor. Only today's meals can be edited; an earlier day opens without the bottom bar
 * and refuses changes.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

/** View or edit a recorded meal, and its share card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeatCountMealTest {
    private static final String PHONE = "13800000043";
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
    public void showsTheMealWithItsShareCardAndSavesAChangedAmount() throws Exception {
        // Two portions of rice, 222 kcal, with mood text set.
        JsonObject meal = meal(day(0), 1, "好吃");
        HeatCountMealActivity screen = open(meal);
        // the card to share opens with the meal, once a day
        ShareDietRecordActivity card = follow(screen, ShareDietRecordActivity.class);
        View cardRoot = card.getWindow().getDecorView();
        assertEquals("早餐", text(cardRoot, R.id.tv_diet_type));
        assertEquals("建议400.0千卡", text(cardRoot, R.id.tv_suggest_ka));
        assertEquals("222.0", text(cardRoot, R.id.tv_heat_meal_part_hot_share));
        assertEquals("/222.0千卡", text(row(card.findViewById(R.id.rv_heat_meal_material_list_share), 0),
                R.id.tv_item_heat_meal_material_hot));
        card.findViewById(R.id.tv_save_diet_record_share).performClick();
        // Saving the card ends with the picture-saved toast, which is polled.
        assertTrue(StandIn.waitFor(() -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast())));

        View root = screen.getWindow().getDecorView();
        assertEquals("早餐记录", text(root, R.id.tv_heat_meal_title));
        assertEquals("222.0千卡", text(root, R.id.tv_heat_meal_hot_total));
        assertEquals("好吃", ((EditText) screen.findViewById(R.id.et_heat_meal_mood)).getText().toString());
        View rice = row(screen.findViewById(R.id.rv_heat_meal_material_list), 0);
        assertEquals("200.0g", text(rice, R.id.tv_item_heat_meal_material_number));
        rice.performClick();
        MealMaterialNumberActivity number = follow(screen, MealMaterialNumberActivity.class);
        // The input-type switch and then key 1 set one portion, replacing the 200 g with 100 g at
        // 111 kcal.
        number.findViewById(R.id.btn_meal_number_material_input_type).performClick();
        number.findViewById(R.id.tv_meal_number_material_number_keyboard_01).performClick();
        number.findViewById(R.id.btn_meal_number_confirm).performClick();
        ((EditText) screen.findViewById(R.id.et_heat_meal_mood)).setText("少吃一点");
        screen.findViewById(R.id.btn_heat_meal_bottom_record).performClick();

        // The wait passes only once the server has written the new total into this same stored
        // object: 1 × 111 = 111.0.
        assertTrue(StandIn.waitFor(() -> meal.get("intakeHeat").getAsDouble() == 111.0));
        assertEquals("少吃一点", meal.get("content").getAsString());
        assertTrue(StandIn.waitFor(() -> "111.0千卡".equals(text(root, R.id.tv_heat_meal_hot_total))));
        assertEquals("记录完成", ShadowToast.getTextOfLatestToast());
        // Still one food after the change, because editing an amount replaces it rather than
        // adding a row.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rv_heat_meal_material_list)).getAdapter().getItemCount());
        // reloading after the save does not open the card a second time
        assertNull(next(screen));
    }

    @Test
    public void anEarlierDaysMealIsReadOnly() throws Exception {
        // Dated yesterday, so the screen opens read-only.
        JsonObject meal = meal(day(-1), 1, "");
        HeatCountMealActivity screen = open(meal);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_heat_meal_bottom).getVisibility());
        assertFalse(screen.findViewById(R.id.et_heat_meal_mood).isEnabled());
        View rice = row(screen.findViewById(R.id.rv_heat_meal_material_list), 0);
        assertEquals(View.GONE, rice.findViewById(R.id.ib_item_heat_meal_material_delete).getVisibility());
        // Drains whatever opening started, so the next() below sees only what the tap starts.
        next(screen);
        rice.performClick();
        assertEquals("只可修改今日饮食记录", ShadowToast.getTextOfLatestToast());
        assertNull(next(screen));
    }

    @Test
    public void titlesNameTheMeal() throws Exception {
        String[] titles = {"早餐记录", "午餐记录", "晚餐记录", "上午加餐记录", "下午加餐记录", "晚上加餐记录"};
        String[] meals = {"早餐", "午餐", "晚餐", "上午加餐", "下午加餐", "晚上加餐"};
        // Each pass stores one more meal; its ids include which, so today's six meals stay
        // distinct in the server list.
        for (int which = 1; which <= 6; which++) {
            HeatCountMealActivity screen = open(meal(day(0), which, ""));
            View root = screen.getWindow().getDecorView();
            assertEquals(titles[which - 1], text(root, R.id.tv_heat_meal_title));
            assertEquals(meals[which - 1], text(root, R.id.tv_heat_meal_which));
            // extras have no suggested calories
            assertEquals(which <= 3 ? "建议" + (which == 2 ? "600.0" : "400.0") + "千卡" : "",
                    text(root, R.id.tv_heat_meal_hot_suggest));
        }
    }

    @Test
    public void replacesFoodsAndAddsAPhoto() throws Exception {
        // The photo step below expects the album intent as the next screen, so both permissions
        // are granted before opening.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        com.lc.galdero.MyApplication.curUserInfo = new com.lc.galdero.net.netbean.user.UserInfoResData();
        com.lc.galdero.MyApplication.curUserInfo.setUserId("u43");
        // which 2 is lunch, whose suggestion is 600 kcal.
        JsonObject meal = meal(day(0), 2, "");
        HeatCountMealActivity screen = open(meal);
        next(screen); // the share card
        RecyclerView foods = screen.findViewById(R.id.rv_heat_meal_material_list);
        row(foods, 0).findViewById(R.id.ib_item_heat_meal_material_delete).performClick();
        // Deleting the only food empties the list immediately, asserted without waiting.
        assertEquals(0, foods.getAdapter().getItemCount());

        // an apple (53 kcal) and a hard-boiled egg (144 kcal) from the picker
        screen.findViewById(R.id.btn_heat_meal_bottom_add_material).performClick();
        MealMaterialActivity picker = follow(screen, MealMaterialActivity.class);
        RecyclerView common = picker.findViewById(R.id.rv_meal_material_common_list);
        assertTrue(StandIn.waitFor(() -> common.getAdapter() != null && common.getAdapter().getItemCount() == 8));
        // Picker items 7 and then 6, each confirmed at the default single portion: 53 + 144 = 197
        // kcal.
        for (int i : new int[]{7, 6}) {
            row(common, i).performClick();
            follow(picker, MealMaterialNumberActivity.class).findViewById(R.id.btn_meal_number_confirm).performClick();
        }
        // The picker counts the two chosen foods.
        assertEquals("2", text(picker.getWindow().getDecorView(), R.id.tv_meal_material_checked_number));
        picker.findViewById(R.id.btn_meal_material_finish).performClick();
        View root = screen.getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> "197.0".equals(text(root, R.id.tv_heat_meal_part_hot))));

        // no photo yet: the screen offers to add one
        View add = screen.findViewById(R.id.btn_heat_meal_image_add);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        // The album intent is kept so the result can be sent back for it.
        Intent album = next(screen);
        // The image is copied to a temp file so that the result carries a path to a real file.
        java.io.File file = java.io.File.createTempFile("meal_photo", ".png");
        java.nio.file.Files.copy(java.nio.file.Paths.get("stubs/backend/data/files/food.png"), file.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        // PictureSelector.putIntentResult packs the chosen LocalMedia into a result Intent, and
        // receiveResult delivers it to the screen as the answer to the album intent.
        shadowOf(screen).receiveResult(album, android.app.Activity.RESULT_OK,
                PictureSelector.putIntentResult(new java.util.ArrayList<>(java.util.List.of(media))));
        screen.findViewById(R.id.btn_heat_meal_bottom_record).performClick();

        // The save stores one image id, two foods and 197 kcal on the meal.
        assertTrue(StandIn.waitFor(() -> meal.get("intakeHeat").getAsDouble() == 197.0));
        assertEquals(1, meal.getAsJsonArray("imgIds").size());
        assertEquals(2, meal.getAsJsonArray("foods").size());
        assertTrue(StandIn.waitFor(() -> "197.0千卡".equals(text(root, R.id.tv_heat_meal_hot_total))));
        // With a photo present, the photo area and its edit button are shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_heat_meal_photo_show_parent).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_heat_meal_image_edit).getVisibility());
    }

    // ------------------------------------------------------------------

    /** A meal of 200 g brown rice, stored as the stand-in stores meals. */
    private JsonObject meal(String date, int which, String content) {
        JsonObject row = new JsonObject();
        // The ids include which and the date, so meals of different kinds on the same day do not
        // share an id.
        row.addProperty("detailId", "d" + which + date);
        row.addProperty("type", 0);
        row.addProperty("foodId", "f1");
        row.addProperty("amount", 2);
        JsonArray foods = new JsonArray();
        foods.add(row);
        JsonObject meal = new JsonObject();
        meal.addProperty("dietId", "m" + which + date);
        meal.addProperty("date", date);
        meal.addProperty("which", which);
        meal.addProperty("content", content);
        meal.add("foods", foods);
        // The totals are fixed here rather than derived from amount: 2 portions × 111 gives the
        // 222.
        meal.addProperty("intakeHeat", 222);
        meal.addProperty("protein", 5.2);
        meal.addProperty("fat", 1.8);
        meal.addProperty("carbohydrate", 46);
        server.records(PHONE, "diet").add(meal);
        return meal;
    }

    /** Opened as the day screen opens a meal. */
    private HeatCountMealActivity open(JsonObject meal) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeatCountMealActivity.class);
        // The three extras are copied from the stored meal so the screen loads that record.
        intent.putExtra("dietId", meal.get("dietId").getAsString());
        intent.putExtra("date", meal.get("date").getAsString());
        intent.putExtra("which", meal.get("which").getAsInt());
        HeatCountMealActivity screen = Robolectric.buildActivity(HeatCountMealActivity.class, intent).setup().get();
        TextView total = screen.findViewById(R.id.tv_heat_meal_hot_total);
        // The total text stays empty until the meal has loaded, so a non-empty total marks the
        // screen as ready.
        assertTrue(StandIn.waitFor(() -> total.getText().length() > 0));
        return screen;
    }

    private static String day(int offset) {
        Calendar cal = Calendar.getInstance();
        // Adding days through DAY_OF_YEAR rolls over month and year ends, giving the same
        // yyyy-MM-dd form that stored meals use.
        cal.add(Calendar.DAY_OF_YEAR, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    }

    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = next(from);
        // The test fails unless the started screen is cls; the same Intent is then reused to build
        // it, extras included.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next screen the activity started, past the system's permission requests; or null. */
    private static Intent next(Activity from) {
        // Reading the queue consumes it, which lets tests call next() just to discard a screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /** The view of an adapter position, laid out. */
    private static View row(RecyclerView list, int position) {
        // Laying the list out 20000 px tall binds rows far down the list; positions that are not
        // laid out come back as null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 20000));
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View parent, int id) {
        // Returns null for a null parent, so polls that compare this text simply read false.
        return parent == null ? null : ((TextView) parent.findViewById(id)).getText().toString();
    }
}
