/*
 * Tests the feedback form and the my-feedback screens. setUp signs a user in and sets
 * MyApplication.curUserInfo with only the server's userId. The first test picks a type, types
 * words and a contact number, and returns one PNG through PictureSelector's result intent. It then
 * submits and checks the stored record, the toast, that the form finishes, and the list and detail
 * screens built from the record. The second test gives two photos straight to onActivityResult,
 * sends the picture library's delete-preview broadcast for position 0, and expects one stored
 * image. The third checks the empty-input toast and the 500-character limit. Screens opened by
 * open() are destroyed in tearDown.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.broadcast.BroadcastManager;
import com.luck.picture.lib.entity.LocalMedia;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.robolectric.android.controller.ActivityController;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Send feedback with a photo; see it in my feedback and its details. */
@RunWith(RobolectricTestRunner.class)
public class OpinionFeedbackTest {
    private static final String PHONE = "13800001004";
    private StandInServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
        MyApplication.curUserInfo = new UserInfoResData();
        // Only the userId is filled in. tearDown sets the static back to null.
        MyApplication.curUserInfo.setUserId(server.profile(PHONE).get("userId").getAsString());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
        MyApplication.curUserInfo = null;
        server.stop();
    }

    @Test
    public void sendsFeedbackWithAPhotoAndFindsItInMyFeedback() throws Exception {
        OpinionFeedbackActivity activity = open(OpinionFeedbackActivity.class, null);
        RecyclerView types = activity.findViewById(R.id.rv_type_feed);
        // The three feedback types load after the screen opens.
        assertTrue(StandIn.waitFor(() -> types.getAdapter().getItemCount() == 3));
        // layOut gives the list children, and the type at child 1 is the one stored as typeName
        // "使用问题".
        layOut(types).getChildAt(1).findViewById(R.id.tv_item_feed_type).performClick();
        ((EditText) activity.findViewById(R.id.et_opinion_feedback_words)).setText("称重后页面没有刷新");
        ((EditText) activity.findViewById(R.id.et_phone_feedback)).setText("13800001004");

        // the picker comes back with one photo
        RecyclerView photos = activity.findViewById(R.id.rv_feedback);
        // Child 0 of the photo list starts the picker for a result. Its intent is kept so
        // receiveResult answers that same request.
        layOut(photos).getChildAt(0).performClick();
        Intent toPicker = shadowOf(activity).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("feedback", ".png");
        // The file holds the first four bytes of the PNG signature, so it is a non-empty file with
        // a .png name.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setMimeType("image/png");
        // putIntentResult packs the media list into the result Intent the form reads.
        shadowOf(activity).receiveResult(toPicker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));

        activity.findViewById(R.id.btn_opinion_feedback_submit).performClick();
        // Success shows as both a stored record and the form finishing, so the wait covers both.
        assertTrue(StandIn.waitFor(() -> !server.records(PHONE, "feedback").isEmpty() && activity.isFinishing()));
        assertEquals("反馈成功！", ShadowToast.getTextOfLatestToast());
        JsonObject stored = server.records(PHONE, "feedback").get(0);
        assertEquals("使用问题", stored.get("typeName").getAsString());
        // The one picked photo is stored as one entry in imgs.
        assertEquals(1, stored.getAsJsonArray("imgs").size());

        MyFeedbackActivity mine = open(MyFeedbackActivity.class, null);
        RecyclerView list = mine.findViewById(R.id.rv_my_feed_back);
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1));
        // The list is laid out so row 0 exists, and a new feedback shows the status "已提交".
        View row = layOut(list).getChildAt(0);
        assertEquals("已提交", ((TextView) row.findViewById(R.id.tv_status_item_my_feed_back)).getText().toString());
        row.findViewById(R.id.ll_item_my_feed_back).performClick();
        // The detail screen is built from the intent the list row started, so it gets the same
        // extras.
        MyFeedbackDetailActivity detail = open(MyFeedbackDetailActivity.class,
                shadowOf(mine).getNextStartedActivity());
        assertEquals("称重后页面没有刷新", ((TextView) detail.findViewById(R.id.tv_content_Feedback_detail)).getText().toString());
        assertEquals("13800001004", ((TextView) detail.findViewById(R.id.tv_contract_Feedback_detail)).getText().toString());
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rv_feedback_detail)).getAdapter().getItemCount());
    }

    @Test
    public void aPhotoDeletedInThePreviewIsNotSent() throws Exception {
        OpinionFeedbackActivity activity = open(OpinionFeedbackActivity.class, null);
        RecyclerView types = activity.findViewById(R.id.rv_type_feed);
        assertTrue(StandIn.waitFor(() -> types.getAdapter().getItemCount() == 3));
        ((EditText) activity.findViewById(R.id.et_opinion_feedback_words)).setText("两张图删掉一张");

        // the picker comes back with two photos; the first is deleted in the preview
        RecyclerView photos = activity.findViewById(R.id.rv_feedback);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File photo = File.createTempFile("feedback", ".png");
            Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            LocalMedia media = new LocalMedia();
            media.setPath(photo.getPath());
            media.setMimeType("image/png");
            picked.add(media);
        }
        // The result goes straight to onActivityResult with request code 111, without a picker
        // tap.
        activity.onActivityResult(111, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        Bundle deleted = new Bundle();
        deleted.putInt("position", 0);
        // The delete-preview action is sent through the picture library's BroadcastManager with
        // position 0, as its preview would send it.
        BroadcastManager.getInstance(activity).action("com.luck.picture.lib.action.delete_preview_position").extras(deleted).broadcast();
        assertTrue(StandIn.waitFor(() -> photos.getAdapter().getItemCount() == 2));

        activity.findViewById(R.id.btn_opinion_feedback_submit).performClick();
        assertTrue(StandIn.waitFor(() -> !server.records(PHONE, "feedback").isEmpty() && activity.isFinishing()));
        // One of the two photos is stored, so the one deleted in the preview is left out of the
        // submit.
        assertEquals(1, server.records(PHONE, "feedback").get(0).getAsJsonArray("imgs").size());
    }

    @Test
    public void needsWordsOrAPhotoAndKeepsFiveHundredCharacters() throws Exception {
        OpinionFeedbackActivity activity = open(OpinionFeedbackActivity.class, null);
        EditText words = activity.findViewById(R.id.et_opinion_feedback_words);
        // Words that are only spaces count as empty, so the submit is refused with a toast.
        words.setText("   ");
        activity.findViewById(R.id.btn_opinion_feedback_submit).performClick();
        assertEquals("请先输入文字或图片", ShadowToast.getTextOfLatestToast());

        StringBuilder longText = new StringBuilder();
        // 520 characters are typed: the field keeps 500, the counter shows "500" and the limit
        // toast appears.
        for (int i = 0; i < 520; i++) {
            longText.append('字');
        }
        words.setText(longText);
        assertEquals(500, words.getText().length());
        assertEquals("500", ((TextView) activity.findViewById(R.id.tv_edit_num_fankui)).getText().toString());
        assertEquals("输入字数已达上限", ShadowToast.getTextOfLatestToast());
        // Neither the refused submit nor the long text stores any feedback.
        assertTrue(server.records(PHONE, "feedback").isEmpty());
    }

    private static RecyclerView layOut(RecyclerView list) {
        // A measure spec of 0 is UNSPECIFIED with size 0 in both directions. The fixed 1080 by
        // 1920 layout then creates the children that getChildAt returns.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Opens a screen as its caller does; it is closed again after the test (it listens on EventBus). */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume. The controller is kept so
        // tearDown can destroy it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }
}
