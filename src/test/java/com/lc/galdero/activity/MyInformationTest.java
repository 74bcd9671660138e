/*
 * Robolectric tests for MyInformationActivity against a server started by StandIn for one account.
 * setUp grants storage and camera permissions and opens the screen, and each test starts only once
 * the nickname from the server has been loaded. The first test edits the nickname through
 * UpdateNicknameActivity, built from the intent the screen started. It then edits sex and birthday
 * through wheel dialogs, and checks both the server profile and the screen's labels. The second
 * test answers the album picker with a small temporary image and expects an uploaded file URL in
 * the profile.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.customView.wheelview.widget.WheelView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Edit my profile: nickname, sex, birthday, avatar. */
@RunWith(RobolectricTestRunner.class)
public class MyInformationTest {
    /**
     * Account whose profile the tests read back through server.profile.
     */
    private static final String PHONE = "13900000009";
    private StandInServer server;
    private Activity info;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
        // Granted on the application up front so the screen's permission checks pass without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        info = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
        // Each test starts only after the profile load has filled in the nickname label.
        assertTrue(StandIn.waitFor(() -> "用户0009".equals(text(R.id.tv_my_infor_nickname))));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String text(int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    @Test
    public void nicknameSexAndBirthdayAreSaved() throws Exception {
        assertEquals("男", text(R.id.tv_my_infor_sex));
        assertEquals("无数据", text(R.id.tv_my_infor_location));
        info.findViewById(R.id.ll_my_infor_nickname).performClick();
        // Builds the screen from the intent that info actually started, just as a real navigation
        // would.
        Activity nickname = Robolectric.buildActivity(UpdateNicknameActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        // With the input empty, confirm only shows a toast and the screen stays open.
        nickname.findViewById(R.id.btn_update_nickname_confirm).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) nickname.findViewById(R.id.et_update_nickname_input)).setText(" 小麦 ");
        nickname.findViewById(R.id.btn_update_nickname_confirm).performClick();
        assertTrue(StandIn.waitFor(nickname::isFinishing));
        assertEquals("小麦", server.profile(PHONE).get("nickName").getAsString());
        assertEquals("小麦", text(R.id.tv_my_infor_nickname));

        info.findViewById(R.id.ll_my_infor_sex).performClick();
        Dialog sex = ShadowDialog.getLatestDialog();
        // The sex wheel opens on "女", so confirming without moving it saves that choice, stored on
        // the server as sex 0.
        assertEquals("女", ((WheelView<?>) sex.findViewById(R.id.wv_dialog_sex_choose)).getSelectionItem());
        sex.findViewById(R.id.btn_dialog_sex_choose_confirm).performClick();
        assertTrue(StandIn.waitFor(() -> "女".equals(text(R.id.tv_my_infor_sex))));
        assertEquals(0, server.profile(PHONE).get("sex").getAsInt());

        info.findViewById(R.id.ll_my_infor_birthday).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        ((WheelView<?>) date.findViewById(R.id.wv_dialog_date_selector_year)).setSelection(90);
        ((WheelView<?>) date.findViewById(R.id.wv_dialog_date_selector_month)).setSelection(1);
        ((WheelView<?>) date.findViewById(R.id.wv_dialog_date_selector_day)).setSelection(27);
        date.findViewById(R.id.btn_dialog_date_selector_confirm).performClick();
        assertTrue(StandIn.waitFor(() -> "1990-02-28".equals(text(R.id.tv_my_infor_birthday))));
        long birth = server.profile(PHONE).get("birth").getAsLong();
        // birth is stored as epoch milliseconds and is read back in the system's default zone.
        assertEquals(LocalDate.of(1990, 2, 28),
                java.time.Instant.ofEpochMilli(birth).atZone(ZoneId.systemDefault()).toLocalDate());
    }

    @Test
    public void avatarIsUploadedAndSaved() throws Exception {
        info.findViewById(R.id.ll_my_infor_header).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_update_head_album).performClick();
        // The album button's intent is captured so the result can be sent back for it.
        Intent picker = shadowOf(info).getNextStartedActivity();
        File image = File.createTempFile("head", ".jpg");
        // The bytes only need to form an existing file for upload; their content is never checked.
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(image.getPath());
        // Delivers the picked media to the screen as the picker's OK result, built with
        // PictureSelector's own result helper.
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        assertTrue(StandIn.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
        // The new avatar URL must point at the server's /files/ path, showing the file was
        // uploaded and not just set locally.
        assertTrue(server.profile(PHONE).get("headUrl").getAsString().startsWith(server.baseUrl() + "/files/"));
    }
}
