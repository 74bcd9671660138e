/*
 * Drives CustomMaterialActivity under Robolectric against a server started for each test. The
 * tests cover a full save with an album photo, each field check, a save the server refuses, and
 * the round trip from the food picker's custom tab through adding and deleting a food. Each test
 * signs in the user PHONE, fills the form's EditTexts through type and clicks the finish button.
 * It then reads server.records(PHONE, "defined") together with the latest toast. Replies that
 * arrive after a click are checked through StandIn.waitFor, and the result of each such check is
 * asserted.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.luck.picture.lib.PictureSelector;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.luck.picture.lib.entity.LocalMedia;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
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
import org.robolectric.util.ReflectionHelpers;

/** Create a custom food, with a photo from the album. */
@RunWith(RobolectricTestRunner.class)
public class CustomMaterialTest {
    /**
     * Phone of the signed-in user, and also the key that server.records uses for that user's saved
     * custom foods, so it must match the phone passed to StandIn.user.
     */
    private static final String PHONE = "13800000044";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before every test; each test below talks only to the server this returns, which
        // tearDown stops again.
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
        // Grants storage and camera to the application before any screen opens; next still skips
        // any start request that has no component, such as a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, including a failed one, so the server from setUp is
        // stopped each time.
        server.stop();
    }

    @Test
    public void createsACustomFoodWithAPhoto() throws Exception {
        // Opens the form, taps the photo area, then taps the album button in the dialog that tap
        // shows; next skips past any permission requests to reach the picker's intent.
        CustomMaterialActivity screen = open();
        screen.findViewById(R.id.ll_custom_material_photo).performClick();
        Dialog source = ShadowDialog.getLatestDialog();
        source.findViewById(R.id.btn_dialog_update_head_album).performClick();
        Intent picker = next(screen);
        // The picked file is a real temporary file with four bytes written to it, so the upload
        // that follows has content to send.
        File photo = File.createTempFile("oats", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        // Returns the picker's result to the activity as if the album had handed back this one
        // LocalMedia, packed by PictureSelector.putIntentResult.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));

        // The name is typed with a space on each side; the foodName assertion below expects it
        // without them.
        type(screen, R.id.et_custom_material_name, " 燕麦杯 ");
        type(screen, R.id.et_custom_material_number, "1");
        type(screen, R.id.et_custom_material_unit, "杯");
        type(screen, R.id.et_custom_material_hot, "150");
        type(screen, R.id.et_custom_material_danbaizhi, "5");
        // the photo is uploaded as soon as it is picked (a local round trip): finish once its URL is back
        assertTrue(StandIn.waitFor(() -> !"".equals(ReflectionHelpers.getField(screen, "picUrl"))));
        screen.findViewById(R.id.btn_custom_material_finish).performClick();
        // The list is fetched before the save completes and is checked inside waitFor, so the test
        // counts on it being the server's live list, whose size grows when the save lands.
        List<JsonObject> defined = server.records(PHONE, "defined");
        // 添加成功 is the success toast; the stored record and the toast are awaited together.
        assertTrue(StandIn.waitFor(() -> defined.size() == 1 && "添加成功".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject food = defined.get(0);
        assertEquals("燕麦杯", food.get("foodName").getAsString());
        assertEquals("杯", food.get("unit").getAsString());
        assertEquals("150", food.get("heat").getAsString());
        assertEquals("5", food.get("protein").getAsString());
        // Fat was left blank, so the saved record must omit the key rather than carry an empty
        // value.
        assertFalse(food.has("fat"));
        // The picture field must hold the server's /files/ address of the upload, not the path of
        // the local temporary file.
        assertTrue(food.get("picture").getAsString().startsWith(server.baseUrl() + "/files/"));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // A successful save closes the form.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void checksEachRequiredField() throws Exception {
        CustomMaterialActivity screen = open();
        // Each row gives name, number, unit and calories, then the toast expected on finish; each
        // row fills one more field, so every check is reached in turn. For example, the third row
        // has number 0.0 and expects 数量不能为0, number cannot be 0.
        String[][] steps = {
                {"", "", "", "", "食物名称不能为空"},
                {"燕麦杯", "", "", "", "数量不能为空"},
                {"燕麦杯", "0.0", "", "", "数量不能为0"},
                {"燕麦杯", "2", "", "", "单位不能为空"},
                {"燕麦杯", "2", "杯", "", "热量不能为空"},
        };
        // All four fields are retyped for every step, so a step's toast does not depend on what
        // the previous step left behind.
        for (String[] step : steps) {
            type(screen, R.id.et_custom_material_name, step[0]);
            type(screen, R.id.et_custom_material_number, step[1]);
            type(screen, R.id.et_custom_material_unit, step[2]);
            type(screen, R.id.et_custom_material_hot, step[3]);
            screen.findViewById(R.id.btn_custom_material_finish).performClick();
            assertEquals(step[4], ShadowToast.getTextOfLatestToast());
        }
        // a unit takes only letters and Chinese characters
        type(screen, R.id.et_custom_material_unit, "2 碗");
        // Typing "2 碗" into the unit leaves only 碗: the digit and the space are dropped, and a
        // toast says a unit may hold only Chinese characters and English letters.
        assertEquals("碗", ((EditText) screen.findViewById(R.id.et_custom_material_unit)).getText().toString());
        assertEquals("单位只能输入中文和英文字母", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts reached the server.
        assertTrue(server.records(PHONE, "defined").isEmpty());
    }

    @Test
    public void aRefusalKeepsTheScreenOpen() throws Exception {
        CustomMaterialActivity screen = open();
        type(screen, R.id.et_custom_material_name, "燕麦杯");
        type(screen, R.id.et_custom_material_number, "1");
        type(screen, R.id.et_custom_material_unit, "杯");
        // Non-numeric calories (很多) are expected to get past the form's own checks yet be refused
        // on save, giving the failure toast.
        type(screen, R.id.et_custom_material_hot, "很多");
        screen.findViewById(R.id.btn_custom_material_finish).performClick();
        assertTrue(StandIn.waitFor(() -> "添加失败，请稍后重试或联系客服".equals(ShadowToast.getTextOfLatestToast())));
        // After a refusal the form stays open for another try, and nothing is stored.
        assertFalse(screen.isFinishing());
        assertTrue(server.records(PHONE, "defined").isEmpty());
    }

    @Test
    public void thePickersCustomTabFollowsAnAddAndADelete() throws Exception {
        // Opens MealMaterialActivity as HeatCountMealActivity does, with which set to 1 and from
        // set to HeatCountMealActivity.tag; the static checkedMaterialList is reset to an empty
        // list so a list left by another test does not carry over.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MealMaterialActivity.class);
        intent.putExtra("which", 1);
        intent.putExtra("from", HeatCountMealActivity.tag);
        HeatCountMealActivity.checkedMaterialList = new ArrayList<>();
        MealMaterialActivity picker = Robolectric.buildActivity(MealMaterialActivity.class, intent).setup().get();
        picker.findViewById(R.id.rb_meal_material_range_custom).performClick();
        RecyclerView custom = picker.findViewById(R.id.rv_meal_material_custom_list);
        // Waits until the custom tab has an adapter and shows its no-data tip, so the list starts
        // out empty.
        assertTrue(StandIn.waitFor(() -> custom.getAdapter() != null
                && picker.findViewById(R.id.ll_meal_material_custom_no_data_tip).getVisibility() == View.VISIBLE));
        picker.findViewById(R.id.btn_meal_material_custom_add_custom).performClick();
        Intent add = next(picker);
        // The add button must start CustomMaterialActivity, and that same intent builds the form,
        // so it opens exactly as the picker asked.
        assertEquals(CustomMaterialActivity.class.getName(), add.getComponent().getClassName());
        CustomMaterialActivity screen = Robolectric.buildActivity(CustomMaterialActivity.class, add).setup().get();
        type(screen, R.id.et_custom_material_name, "燕麦杯");
        type(screen, R.id.et_custom_material_number, "2.5");
        type(screen, R.id.et_custom_material_unit, "杯");
        type(screen, R.id.et_custom_material_hot, "300");
        // (the list is back at rest from its first load, as it is by the time a person has typed all that)
        SmartRefreshLayout refresh = picker.findViewById(R.id.srl_meal_material_custom_overall_refresh);
        assertTrue(StandIn.waitFor(() -> refresh.getState() == RefreshState.None));
        screen.findViewById(R.id.btn_custom_material_finish).performClick();
        // After the save, the picker's custom list is expected to show the new food by itself as a
        // single row.
        assertTrue(StandIn.waitFor(() -> custom.getAdapter().getItemCount() == 1));
        View cup = row(custom, 0);
        assertEquals("燕麦杯", text(cup, R.id.tv_item_meal_material_custom_name));
        // Typed 300, 2.5 and 杯 show as 300千卡 (kcal) and /2.5杯, that is 300 kcal per 2.5 cups.
        assertEquals("300千卡", text(cup, R.id.tv_item_meal_material_custom_hot));
        assertEquals("/2.5杯", text(cup, R.id.tv_item_meal_material_custom_unit));

        // Waits for the list to settle after the reload that the add caused, before deleting from
        // it.
        assertTrue(StandIn.waitFor(() -> refresh.getState() == RefreshState.None));
        cup.findViewById(R.id.ib_item_meal_material_custom_delete).performClick();
        // The delete asks for confirmation; the yes button sends it, and both the server's list
        // and the adapter must end up empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm_tip_yes).performClick();
        assertTrue(StandIn.waitFor(() -> server.records(PHONE, "defined").isEmpty() && custom.getAdapter().getItemCount() == 0));
    }

    // ------------------------------------------------------------------

    /** Opened as the custom-food tab of the food picker opens it. */
    private CustomMaterialActivity open() {
        // setup() takes the activity through create, start and resume, so its views exist when the
        // test reads them.
        return Robolectric.buildActivity(CustomMaterialActivity.class, new Intent(RuntimeEnvironment.getApplication(), CustomMaterialActivity.class)).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The next screen the activity started, past the system's permission requests; or null. */
    private static Intent next(Activity from) {
        // Each call removes one intent from the shadow's queue, so the skipped intents are gone
        // for any later call.
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /** The view of an adapter position, laid out. */
    private static View row(RecyclerView list, int position) {
        // Measures the list at 1080 px wide with up to 20000 px of height, then lays it out at
        // least 20000 px tall, so that rows at the positions a test reads get bound views; an
        // unbound position makes findViewByPosition return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 20000));
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View parent, int id) {
        // A null row gives null instead of throwing, so the assertion reports a mismatch rather
        // than an exception.
        return parent == null ? null : ((TextView) parent.findViewById(id)).getText().toString();
    }
}
