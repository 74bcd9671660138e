/*
 * Walks the meal-recording flow through MealRecordActivity, the food picker, the amount keypad and
 * the search screen, checking the totals shown and the diet record that a per-test server
 * receives. Opening the record screen for a meal number starts the picker at once; follow builds
 * each started screen from its intent, so the chain of record, picker, then keypad or search is
 * driven by hand. Confirming a keypad hands the amount back to the picker, and finishing the
 * picker fills the record screen. Submitting posts the meal, then a dialog's confirm starts the
 * next screen. Other tests cover refusals, a failed save, photos and community posting, a slow
 * scheduler, and search words.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.customView.flowlayout.FlowLayoutScrollView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowToast;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

/** Record a meal: pick foods, set their amounts, see the totals, save. */
@RunWith(RobolectricTestRunner.class)
public class MealRecordTest {
    private static final String PHONE = "13800000042";
    /**
     * Formatted yyyy-MM-dd in the default time zone; it is passed to the record screen and must
     * come back as the saved meal's date.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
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
    public void recordsABreakfastOfCommonFoods() throws Exception {
        // Meal number 1 is passed as which, and the picker's title names that meal.
        MealRecordActivity record = open(1);
        MealMaterialActivity picker = follow(record, MealMaterialActivity.class);
        assertEquals("添加早餐", text(picker.getWindow().getDecorView(), R.id.tv_meal_material_title));
        RecyclerView common = picker.findViewById(R.id.rv_meal_material_common_list);
        // Eight common foods come from the server.
        assertTrue(StandIn.waitFor(() -> common.getAdapter() != null && common.getAdapter().getItemCount() == 8));
        View rice = row(common, 0);
        assertEquals("糙米饭", text(rice, R.id.tv_item_meal_material_common_name));
        rice.performClick();
        // Key 02 types an amount of 2; the record later shows 200.0g, so one unit of this rice is
        // 100 g.
        amount(follow(picker, MealMaterialNumberActivity.class), R.id.tv_meal_number_material_number_keyboard_02);
        // The counter counts chosen foods, not units.
        assertEquals("1", text(picker.getWindow().getDecorView(), R.id.tv_meal_material_checked_number));
        picker.findViewById(R.id.btn_meal_material_finish).performClick();

        TextView total = record.findViewById(R.id.tv_meal_record_hot_total);
        // 222 kcal for 200 g is 111 kcal per 100 g; the delete test relies on the same 111.
        assertTrue(StandIn.waitFor(() -> "222.0千卡".equals(total.getText().toString())));
        // the suggestion comes in a reply of its own (queryAdviceHeat), asked for when the screen opened
        assertTrue(StandIn.waitFor(() -> "建议400.0千卡".equals(text(record.getWindow().getDecorView(), R.id.tv_meal_record_hot_suggest))));
        // The suggestion is only shown for some meals; for meal 4 the photo test finds it empty.
        assertEquals("建议400.0千卡", text(record.getWindow().getDecorView(), R.id.tv_meal_record_hot_suggest));
        View line = row(record.findViewById(R.id.rv_meal_record_material_list), 0);
        assertEquals("200.0g", text(line, R.id.tv_item_meal_record_material_number));
        assertEquals("/222.0千卡", text(line, R.id.tv_item_meal_record_material_hot));
        // protein 5.2 g, fat 1.8 g, carbohydrate 46 g: 20.8 of 221 kcal
        assertEquals("9.4%", text(record.getWindow().getDecorView(), R.id.tv_meal_record_part_danbaizhi));

        ((EditText) record.findViewById(R.id.et_meal_record_today_mood)).setText(" 吃饱了 ");
        // The mood's spaces are trimmed before saving, as content shows below.
        record.findViewById(R.id.btn_meal_record_submit).performClick();
        List<JsonObject> meals = server.records(PHONE, "diet");
        // Both the stored meal and the success dialog must be present before the record is read.
        assertTrue(StandIn.waitFor(() -> meals.size() == 1 && doneDialog() != null));
        JsonObject meal = meals.get(0);
        assertEquals(today, meal.get("date").getAsString());
        assertEquals(1, meal.get("which").getAsInt());
        assertEquals("吃饱了", meal.get("content").getAsString());
        // intakeHeat carries the same total the screen showed.
        assertEquals(222.0, meal.get("intakeHeat").getAsDouble(), 0);
        // The rice row maps to food id f1.
        assertEquals("f1", meal.getAsJsonArray("foods").get(0).getAsJsonObject().get("foodId").getAsString());
        assertEquals("记录完成", ShadowToast.getTextOfLatestToast());

        doneDialog().findViewById(R.id.btn_dialog_meal_record_success_confirm).performClick();
        Intent toMeal = next(record);
        assertEquals(HeatCountMealActivity.class.getName(), toMeal.getComponent().getClassName());
        // Confirming the dialog opens the meal's summary with the new dietId and closes the record
        // screen.
        assertEquals(meal.get("dietId").getAsString(), toMeal.getStringExtra("dietId"));
        assertTrue(record.isFinishing());
    }

    @Test
    public void picksCollectedCustomAndSearchedFoodsAndAddsUpARepeat() throws Exception {
        // A collected material f6 and a custom food of 150 kcal per cup are seeded before the
        // screens open, so each of those picker tabs loads one row.
        JsonObject collect = new JsonObject();
        collect.addProperty("type", "material");
        collect.addProperty("id", "f6");
        server.records(PHONE, "collect").add(collect);
        JsonObject cup = new JsonObject();
        cup.addProperty("uuId", "c1");
        cup.addProperty("foodName", "燕麦杯");
        cup.addProperty("amount", "1");
        cup.addProperty("unit", "杯");
        cup.addProperty("heat", "150");
        server.records(PHONE, "defined").add(cup);

        MealRecordActivity record = open(2);
        MealMaterialActivity picker = follow(record, MealMaterialActivity.class);
        // collected: chicken breast, one portion
        picker.findViewById(R.id.rb_meal_material_range_collect).performClick();
        RecyclerView collected = picker.findViewById(R.id.rv_meal_material_collect_list);
        assertTrue(StandIn.waitFor(() -> collected.getAdapter() != null && collected.getAdapter().getItemCount() == 1));
        assertEquals("鸡胸肉", text(row(collected, 0), R.id.tv_item_meal_material_collect_name));
        row(collected, 0).performClick();
        // the ruler starts at one portion
        MealMaterialNumberActivity chicken = follow(picker, MealMaterialNumberActivity.class);
        // With no key typed, the field starts at 1, and confirming takes one portion.
        assertEquals("1", text(chicken.getWindow().getDecorView(), R.id.tv_meal_number_material_input_number));
        chicken.findViewById(R.id.btn_meal_number_confirm).performClick();
        // custom: two cups
        picker.findViewById(R.id.rb_meal_material_range_custom).performClick();
        RecyclerView custom = picker.findViewById(R.id.rv_meal_material_custom_list);
        assertTrue(StandIn.waitFor(() -> custom.getAdapter() != null && custom.getAdapter().getItemCount() == 1));
        assertEquals("/杯", text(row(custom, 0), R.id.tv_item_meal_material_custom_unit));
        row(custom, 0).performClick();
        MealMaterialNumberActivity cups = follow(picker, MealMaterialNumberActivity.class);
        // A custom food shows its own unit, and the keypad starts at its stored amount of one cup.
        assertEquals("1.0杯", text(cups.getWindow().getDecorView(), R.id.tv_meal_number_material_unit_number));
        amount(cups, R.id.tv_meal_number_material_number_keyboard_02);
        // searched: chicken breast again, one more portion
        picker.findViewById(R.id.tv_meal_material_query).performClick();
        // A search opened from the picker hands its choice back to the picker.
        MealMaterialQueryActivity query = follow(picker, MealMaterialQueryActivity.class);
        ((EditText) query.findViewById(R.id.et_meal_material_query_input)).setText("鸡胸");
        query.findViewById(R.id.btn_meal_material_query_act).performClick();
        RecyclerView found = query.findViewById(R.id.rv_meal_material_query_list_data);
        assertTrue(StandIn.waitFor(() -> found.getAdapter().getItemCount() == 1));
        row(found, 0).performClick();
        // Key 01 adds one more portion of the chicken already chosen, and the query screen
        // finishes after confirming.
        amount(follow(query, MealMaterialNumberActivity.class), R.id.tv_meal_number_material_number_keyboard_01);
        assertTrue(query.isFinishing());
        // Still two foods: the repeated chicken is merged into its line rather than counted a
        // third time.
        assertEquals("2", text(picker.getWindow().getDecorView(), R.id.tv_meal_material_checked_number));
        picker.findViewById(R.id.btn_meal_material_finish).performClick();

        // 2 x 133 kcal of chicken and 2 x 150 kcal of cups
        TextView total = record.findViewById(R.id.tv_meal_record_hot_total);
        StandIn.waitFor(() -> "566.0千卡".equals(total.getText().toString()));
        // The wait above is not asserted; this check fails with the real text if the total
        // differs.
        assertEquals("566.0千卡", total.getText().toString());
        record.findViewById(R.id.btn_meal_record_submit).performClick();
        List<JsonObject> meals = server.records(PHONE, "diet");
        assertTrue(StandIn.waitFor(() -> "记录完成".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, meals.size());
        assertEquals(566.0, meals.get(0).get("intakeHeat").getAsDouble(), 0);
        // which carries the meal number given to open.
        assertEquals(2, meals.get(0).get("which").getAsInt());
    }

    @Test
    public void refusesEmptyMealsAndAmountsAndRecomputesAfterADelete() throws Exception {
        MealRecordActivity record = open(3);
        MealMaterialActivity picker = follow(record, MealMaterialActivity.class);
        picker.findViewById(R.id.btn_meal_material_finish).performClick();
        // Finishing with nothing chosen is refused with a toast.
        assertEquals("请先添加食材", ShadowToast.getTextOfLatestToast());
        RecyclerView common = picker.findViewById(R.id.rv_meal_material_common_list);
        assertTrue(StandIn.waitFor(() -> common.getAdapter() != null && common.getAdapter().getItemCount() == 8));
        row(common, 0).performClick();
        MealMaterialNumberActivity number = follow(picker, MealMaterialNumberActivity.class);
        number.findViewById(R.id.btn_meal_number_material_input_type).performClick();
        number.findViewById(R.id.btn_meal_number_confirm).performClick();
        // After the input-type button the field is empty, so an immediate confirm sees no amount.
        assertEquals("请先输入数量", ShadowToast.getTextOfLatestToast());
        number.findViewById(R.id.tv_meal_number_material_number_keyboard_00).performClick();
        number.findViewById(R.id.btn_meal_number_confirm).performClick();
        assertEquals("数量不能为零", ShadowToast.getTextOfLatestToast());
        // A lone 0 is refused too, and the keypad stays open.
        assertTrue(!number.isFinishing());
        // at most two decimals: 0.125 stays 0.12
        for (int key : new int[]{R.id.rl_meal_number_material_number_keyboard_dot, R.id.tv_meal_number_material_number_keyboard_01,
                R.id.tv_meal_number_material_number_keyboard_02, R.id.tv_meal_number_material_number_keyboard_05}) {
            number.findViewById(key).performClick();
        }
        // The 0 typed earlier stays, so dot, 1 and 2 give 0.12 and the third decimal is dropped;
        // 0.12 of 100 g shows as 12.0g.
        assertEquals("0.12", text(number.getWindow().getDecorView(), R.id.tv_meal_number_material_input_number));
        assertEquals("12.0g", text(number.getWindow().getDecorView(), R.id.tv_meal_number_total_number));
        number.findViewById(R.id.btn_meal_number_confirm).performClick();
        // The second common food, one portion, is 86 kcal.
        row(common, 1).performClick();
        amount(follow(picker, MealMaterialNumberActivity.class), R.id.tv_meal_number_material_number_keyboard_01);
        picker.findViewById(R.id.btn_meal_material_finish).performClick();
        TextView total = record.findViewById(R.id.tv_meal_record_hot_total);
        // 0.12 x 111 + 86 kcal
        StandIn.waitFor(() -> "99.3千卡".equals(total.getText().toString()));
        // 13.32 + 86 = 99.32, shown with one decimal.
        assertEquals("99.3千卡", total.getText().toString());

        // Deleting row 0, the rice, leaves the 86 kcal food, and the total is computed again from
        // it.
        row(record.findViewById(R.id.rv_meal_record_material_list), 0)
                .findViewById(R.id.ib_item_meal_record_material_delete).performClick();
        assertTrue(StandIn.waitFor(() -> "86.0千卡".equals(total.getText().toString())));
        assertEquals(1, ((RecyclerView) record.findViewById(R.id.rv_meal_record_material_list)).getAdapter().getItemCount());
    }

    @Test
    public void leavingThePickerWithNothingClosesTheRecord() throws Exception {
        MealRecordActivity record = open(1);
        MealMaterialActivity picker = follow(record, MealMaterialActivity.class);
        picker.findViewById(R.id.ib_meal_material_back).performClick();
        // Backing out of the picker with nothing chosen also finishes the record screen, and
        // nothing is saved.
        assertTrue(record.isFinishing());
        assertTrue(server.records(PHONE, "diet").isEmpty());
    }

    @Test
    public void aPullWhileTheFirstLoadIsPendingShowsEachFoodOnce() throws Exception {
        // a slow network: each reply reaches the screen 5 s after it comes in, so both loads are pending at once
        RxAndroidPlugins.setMainThreadSchedulerHandler(main -> Schedulers.from(
                reply -> new Handler(Looper.getMainLooper()).postDelayed(reply, 5000)));
        // From here every main-thread Rx delivery is posted 5 s late on the main looper; the
        // finally block restores the normal scheduler for later tests.
        try {
            MealMaterialActivity picker = follow(open(1), MealMaterialActivity.class);
            // Two seconds in, the first reply is still held, so the pull below starts a second
            // load beside it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            ((SmartRefreshLayout) picker.findViewById(R.id.srl_meal_material_common_overall_refresh)).autoRefresh();
            RecyclerView common = picker.findViewById(R.id.rv_meal_material_common_list);
            // The wait uses >= 8 so it passes as soon as one reply lands; the exact count is
            // checked afterwards.
            assertTrue(StandIn.waitFor(() -> common.getAdapter().getItemCount() >= 8));
            // the other reply, held its 5 s too
            StandIn.turns(50);
            // If both replies had been appended, the list would hold 16.
            assertEquals(8, common.getAdapter().getItemCount());
        } finally {
            RxAndroidPlugins.reset();
        }
    }

    @Test
    public void aFailedSaveKeepsTheMealOnScreen() throws Exception {
        MealRecordActivity record = open(1);
        record.findViewById(R.id.btn_meal_record_submit).performClick();
        // Submitting before any food is chosen is refused with a toast.
        assertEquals("请选择食材", ShadowToast.getTextOfLatestToast());
        MealMaterialActivity picker = follow(record, MealMaterialActivity.class);
        RecyclerView common = picker.findViewById(R.id.rv_meal_material_common_list);
        assertTrue(StandIn.waitFor(() -> common.getAdapter() != null && common.getAdapter().getItemCount() == 8));
        row(common, 0).performClick();
        follow(picker, MealMaterialNumberActivity.class).findViewById(R.id.btn_meal_number_confirm).performClick();
        picker.findViewById(R.id.btn_meal_material_finish).performClick();
        // With the server stopped, the save fails on the network.
        server.stop();
        record.findViewById(R.id.btn_meal_record_submit).performClick();
        assertTrue(StandIn.waitFor(() -> "记录失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
        // After the failure the record screen stays open and nothing is stored.
        assertTrue(!record.isFinishing());
        assertTrue(server.records(PHONE, "diet").isEmpty());
    }

    @Test
    public void uploadsPhotosAndPostsTheMealToTheCommunity() throws Exception {
        // Granted up front so the album request is not held by permission dialogs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        MealRecordActivity record = open(4);
        MealMaterialActivity picker = follow(record, MealMaterialActivity.class);
        RecyclerView common = picker.findViewById(R.id.rv_meal_material_common_list);
        assertTrue(StandIn.waitFor(() -> common.getAdapter() != null && common.getAdapter().getItemCount() == 8));
        // Row 7 is the last of the eight common foods, confirmed at the keypad's starting amount.
        row(common, 7).performClick();
        follow(picker, MealMaterialNumberActivity.class).findViewById(R.id.btn_meal_number_confirm).performClick();
        picker.findViewById(R.id.btn_meal_material_finish).performClick();
        // For meal 4 no suggestion is shown.
        assertEquals("", text(record.getWindow().getDecorView(), R.id.tv_meal_record_hot_suggest));

        // two photos from the album
        record.findViewById(R.id.btn_meal_record_image_add).performClick();
        Intent album = next(record);
        // Two small temporary files give the album result real paths to upload.
        java.util.ArrayList<LocalMedia> photos = new java.util.ArrayList<>();
        for (String name : new String[]{"meal_a", "meal_b"}) {
            java.io.File file = java.io.File.createTempFile(name, ".jpg");
            java.nio.file.Files.write(file.toPath(), new byte[]{1, 2, 3});
            LocalMedia media = new LocalMedia();
            media.setPath(file.getPath());
            photos.add(media);
        }
        // receiveResult delivers the album reply to the screen with the media list packed by
        // PictureSelector.putIntentResult.
        shadowOf(record).receiveResult(album, android.app.Activity.RESULT_OK, PictureSelector.putIntentResult(photos));
        // With photos added, the button's label changes to offer more.
        assertEquals("继续添加图片", ((TextView) record.findViewById(R.id.btn_meal_record_image_add)).getText().toString());
        // Turning on community posting makes the save also create a post.
        record.findViewById(R.id.ib_meal_record_as_dynamic).performClick();
        record.findViewById(R.id.btn_meal_record_submit).performClick();

        List<JsonObject> meals = server.records(PHONE, "diet");
        assertTrue(StandIn.waitFor(() -> meals.size() == 1 && doneDialog() != null));
        // Both photos are uploaded, and their ids are saved with the meal.
        assertEquals(2, meals.get(0).getAsJsonArray("imgIds").size());
        assertEquals(1, meals.get(0).get("imgType").getAsInt());
        assertEquals(4, meals.get(0).get("which").getAsInt());
        doneDialog().findViewById(R.id.btn_dialog_meal_record_success_confirm).performClick();
        Intent post = next(record);
        // With posting on, confirm opens DynamicMealActivity instead of the meal summary, carrying
        // the post id and the diet id.
        assertEquals(DynamicMealActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(meals.get(0).get("community").getAsString(), post.getStringExtra("dynamicId"));
        assertEquals(meals.get(0).get("dietId").getAsString(), post.getStringExtra("dietId"));
    }

    @Test
    public void searchOffersHistoryHotWordsAndACustomFoodWhenNothingMatches() throws Exception {
        // A word searched by another user shows among the hot words, while PHONE's history stays
        // its own.
        server.createUser("13800000142");
        JsonObject word = new JsonObject();
        word.addProperty("keyword", "鸡蛋");
        server.records("13800000142", "foodSearch").add(word);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MealMaterialQueryActivity.class);
        intent.putExtra("which", 3);
        // from gives MealRecordActivity.tag as the caller, and which 3 sets the title shown below.
        intent.putExtra("from", MealRecordActivity.tag);
        MealMaterialQueryActivity query = Robolectric.buildActivity(MealMaterialQueryActivity.class, intent).setup().get();
        assertEquals("晚餐记录", text(query.getWindow().getDecorView(), R.id.tv_meal_material_query_title));
        FlowLayoutScrollView history = query.findViewById(R.id.flsv_meal_material_query_remind_history_logs);
        FlowLayoutScrollView hot = query.findViewById(R.id.flsv_meal_material_query_remind_hot_logs);
        // History is cleared first, so the list checked later holds only this test's searches.
        query.findViewById(R.id.btn_meal_material_query_remind_history_clear).performClick();
        assertEquals(List.of(), chips(history));
        assertTrue(StandIn.waitFor(() -> List.of("鸡蛋").equals(chips(hot))));

        // a hot word searches
        ((android.view.ViewGroup) hot.getChildAt(0)).getChildAt(0).performClick();
        // Tapping a hot word puts it in the field and searches it.
        assertEquals("鸡蛋", ((EditText) query.findViewById(R.id.et_meal_material_query_input)).getText().toString());
        RecyclerView found = query.findViewById(R.id.rv_meal_material_query_list_data);
        assertTrue(StandIn.waitFor(() -> found.getAdapter().getItemCount() == 1));
        // The heat is shown as a whole number with unit, unlike the one-decimal totals.
        assertEquals("144千卡", text(row(found, 0), R.id.tv_item_meal_material_query_log_hot));
        // nothing found: offer a custom food
        ((EditText) query.findViewById(R.id.et_meal_material_query_input)).setText("披萨");
        query.findViewById(R.id.btn_meal_material_query_act).performClick();
        assertTrue(StandIn.waitFor(() -> query.findViewById(R.id.ll_meal_material_query_null).getVisibility() == View.VISIBLE));
        // Newest first; the hot-word search went into the history too.
        assertEquals(List.of("披萨", "鸡蛋"), chips(history));
        // Both searches are also stored on the server under PHONE.
        assertEquals(2, server.records(PHONE, "foodSearch").size());
        query.findViewById(R.id.btn_meal_material_query_null_add_custom).performClick();
        // With no match, the add-custom button starts CustomMaterialActivity.
        assertEquals(CustomMaterialActivity.class.getName(), next(query).getComponent().getClassName());
        // an emptied field brings the words back
        ((EditText) query.findViewById(R.id.et_meal_material_query_input)).setText("");
        // Emptying the field alone, with no search pressed, shows the word lists again and hides
        // the no-match view.
        assertEquals(View.VISIBLE, query.findViewById(R.id.ll_meal_material_query_remind).getVisibility());
        assertEquals(View.GONE, query.findViewById(R.id.ll_meal_material_query_null).getVisibility());
    }

    // ------------------------------------------------------------------

    private MealRecordActivity open(int which) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MealRecordActivity.class);
        intent.putExtra("date", today);
        // date and which are the extras the record screen reads; which comes back in the saved
        // meal.
        intent.putExtra("which", which);
        return Robolectric.buildActivity(MealRecordActivity.class, intent).setup().get();
    }

    /** The dialog that tells the meal is recorded, once it shows. */
    private static Dialog doneDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog that has the success confirm button counts, so waits are not met
        // by some other dialog.
        return dialog != null && dialog.isShowing()
                && dialog.findViewById(R.id.btn_dialog_meal_record_success_confirm) != null ? dialog : null;
    }

    /** Types the keys on the amount keypad, then confirms. */
    private static void amount(MealMaterialNumberActivity number, int... keys) {
        // The input-type button empties the field first, so the keys build the amount from
        // nothing.
        number.findViewById(R.id.btn_meal_number_material_input_type).performClick();
        for (int key : keys) {
            number.findViewById(key).performClick();
        }
        number.findViewById(R.id.btn_meal_number_confirm).performClick();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = next(from);
        // Fails at once if the next started screen is not of the expected class, then builds and
        // resumes it from that intent so it gets the same extras.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next screen the activity started, past the system's permission requests; or null. */
    private static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Intents without a component are skipped; the result is the first intent that names a
        // class, or null.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /** The view of an adapter position, laid out. */
    private static View row(RecyclerView list, int position) {
        // Lays the list out 1080 wide and at least 20000 tall so the rows of these short lists are
        // bound before the lookup.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 20000));
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View parent, int id) {
        // A null parent gives null, so a missing row fails the comparison instead of throwing.
        return parent == null ? null : ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static List<String> chips(FlowLayoutScrollView words) {
        List<String> list = new ArrayList<>();
        // The first child is the flow holding one view per word, each read from
        // tv_material_query_name.
        ViewGroup flow = (ViewGroup) words.getChildAt(0);
        for (int i = 0; i < flow.getChildCount(); i++) {
            list.add(text(flow.getChildAt(i), R.id.tv_material_query_name));
        }
        return list;
    }
}
