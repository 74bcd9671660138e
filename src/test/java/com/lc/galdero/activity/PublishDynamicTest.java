/*
 * Drives PublishDynamicActivity under Robolectric against a server started fresh for each test.
 * The tests check that a post of words, photos or a video reaches the server with the expected
 * type, and that an all-blank post is refused. setUp creates two accounts, signs in as 13800000001
 * and fills the static MyApplication.curUserInfo; tearDown clears it and stops the server. Screens
 * that the publish screen starts are never launched by themselves: each test takes the recorded
 * intent from shadowOf(publish).getNextStartedActivity() and builds that activity itself. Server
 * replies arrive asynchronously and are awaited with StandIn.waitFor, and myPosts reads posts back
 * newest first, so index 0 is the post just sent.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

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

/** Publishing a post: words with a topic and an @mention, or photos, or a video. */
@RunWith(RobolectricTestRunner.class)
public class PublishDynamicTest {
    /**
     * Assigned in setUp and stopped in tearDown, so each test works on its own server and its own
     * records.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // This second account exists so the first can follow and mention it; its "message" records
        // later show the mention arrived.
        server.createUser("13800000002");
        // Signs 13800000001 in for the application context; every server.call in these tests is
        // made as that phone.
        StandIn.user(server, "13800000001", RuntimeEnvironment.getApplication());
        // the user as the start left it (SplashActivity keeps it)
        MyApplication.curUserInfo = new Gson().fromJson(server.profile("13800000001"), UserInfoResData.class);
    }

    @After
    public void tearDown() {
        // curUserInfo is static and would otherwise outlive this test and leak into the next one.
        MyApplication.curUserInfo = null;
        server.stop();
    }

    private PublishDynamicActivity publishScreen(String topic) {
        // The "topic" extra pre-fills the words box with "#topic# " (an empty topic is passed when
        // none is wanted), and setup() runs create, start and resume so every view can be looked
        // up at once.
        return Robolectric.buildActivity(PublishDynamicActivity.class, new Intent(RuntimeEnvironment.getApplication(), PublishDynamicActivity.class).putExtra("topic", topic)).setup().get();
    }

    /** The posts the stand-in keeps for me, newest first. */
    private JsonArray myPosts() throws Exception {
        // The endpoint takes an empty JSON body; the posts are the "data" array of its reply.
        return server.call("13800000001", "/community/mineBlogList", JsonParser.parseString("{}")).getAsJsonArray("data");
    }

    @Test
    public void wordsWithTopicsAndMention() throws Exception {
        // Following "user1" is what gives the friend chooser its single row at the waitFor below.
        server.call("13800000001", "/community/focusUser", JsonParser.parseString("{\"id\":\"user1\"}"));
        PublishDynamicActivity publish = publishScreen("减重打卡");
        EditText words = publish.findViewById(R.id.et_publish_dynamic_words);
        assertEquals("#减重打卡# ", words.getText().toString());
        // Inserting at the cursor, which sits after the pre-filled topic, makes the words "#减重打卡#
        // 第一天 " before the mention and the second topic are added.
        words.getText().insert(words.getSelectionStart(), "第一天 ");

        // @ a followed user
        publish.findViewById(R.id.ib_publish_dynamic_aite).performClick();
        // The @ button only records an intent; the chooser is built from it here, and its choice
        // reaches the publish screen without any receiveResult, as the assertion after the topic
        // step shows.
        ChooseFriendActivity friends = Robolectric.buildActivity(ChooseFriendActivity.class, shadowOf(publish).getNextStartedActivity()).setup().get();
        RecyclerView friendList = friends.findViewById(R.id.rv_choose_friend_list);
        assertTrue(StandIn.waitFor(() -> friendList.getAdapter().getItemCount() == 1));
        row(friendList, 0).findViewById(R.id.ib_mention_user_checked).performClick();
        friends.findViewById(R.id.btn_choose_friend_finish).performClick();

        // pick a hot topic
        publish.findViewById(R.id.ib_publish_dynamic_huati).performClick();
        ChooseTopicActivity topics = Robolectric.buildActivity(ChooseTopicActivity.class, shadowOf(publish).getNextStartedActivity()).setup().get();
        RecyclerView topicList = topics.findViewById(R.id.rv_choose_topic_list);
        // The server offers five hot topics; row 0 is checked and confirmed, and its topic is
        // appended after the mention.
        assertTrue(StandIn.waitFor(() -> topicList.getAdapter().getItemCount() == 5));
        row(topicList, 0).findViewById(R.id.ib_topic_checked).performClick();
        topics.findViewById(R.id.btn_choose_topic_confirm).performClick();
        // The final text keeps the order of the steps: starting topic, typed words, mention,
        // chosen topic, each followed by a space.
        assertEquals("#减重打卡# 第一天 @用户0002 #减重案例# ", words.getText().toString());

        publish.findViewById(R.id.btn_publish_dynamic_record).performClick();
        assertTrue(StandIn.waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject post = myPosts().get(0).getAsJsonObject().getAsJsonObject("msg");
        // Type 0 is a words-only post; the photo and video tests below expect 1 and 2.
        assertEquals(0, post.get("type").getAsInt());
        assertEquals("#减重打卡# 第一天 @用户0002 #减重案例# ", post.get("content").getAsString());
        // The mention shows up as the mentioned account's message at index 1, so at least one
        // earlier message record already exists there.
        assertEquals("at", server.records("13800000002", "message").get(1).get("type").getAsString());
        // On success the screen opens MyPublishActivity and finishes itself.
        assertEquals(MyPublishActivity.class.getName(), shadowOf(publish).getNextStartedActivity().getComponent().getClassName());
        assertTrue(publish.isFinishing());
    }

    @Test
    public void photosAreUploadedThenPublished() throws Exception {
        PublishDynamicActivity publish = pick(".png", R.id.btn_dialog_dynamic_file_picture);
        publish.findViewById(R.id.btn_publish_dynamic_record).performClick();
        assertTrue(StandIn.waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject post = myPosts().get(0).getAsJsonObject().getAsJsonObject("msg");
        assertEquals(1, post.get("type").getAsInt());
        assertEquals(1, post.getAsJsonArray("files").size());
        // A URL under the server's own base URL shows the picked file was uploaded before the post
        // was published.
        assertTrue(post.getAsJsonArray("files").get(0).getAsJsonObject().get("url").getAsString().startsWith(server.baseUrl()));
    }

    @Test
    public void videoIsUploadedThenPublished() throws Exception {
        PublishDynamicActivity publish = pick(".mp4", R.id.btn_dialog_dynamic_file_video);
        publish.findViewById(R.id.btn_publish_dynamic_record).performClick();
        assertTrue(StandIn.waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(2, myPosts().get(0).getAsJsonObject().getAsJsonObject("msg").get("type").getAsInt());
    }

    @Test
    public void nothingToPublishIsRefused() throws Exception {
        PublishDynamicActivity publish = publishScreen("");
        ((EditText) publish.findViewById(R.id.et_publish_dynamic_words)).setText("   ");
        publish.findViewById(R.id.btn_publish_dynamic_record).performClick();
        assertEquals("请先输入内容", ShadowToast.getTextOfLatestToast());
        // No post exists, so the refusal happened before any publish call.
        assertEquals(0, myPosts().size());
    }

    /** Opens the publish screen, picks a photo or a video from the file dialog and the gallery. */
    private PublishDynamicActivity pick(String suffix, int button) throws Exception {
        // Granted up front so the flow goes straight on to the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // the gallery ignores a tap within 800 ms of the one before (a static of its own), and each
        // test starts the clock afresh, so a gallery opened by an earlier test is forgotten first
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        PublishDynamicActivity publish = publishScreen("");
        publish.findViewById(R.id.ll_publish_dynamic_file).performClick();
        // The file dialog's button chooses picture or video; the caller passes which.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        Intent gallery = shadowOf(publish).getNextStartedActivity();
        File file = File.createTempFile("pick", suffix);
        // Both photo and video picks copy the same PNG bytes; only the temp file's suffix differs.
        // The path is relative to the working directory.
        Files.write(file.toPath(), Files.readAllBytes(Paths.get("stubs/backend/data/files/food.png")));
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(new LocalMedia());
        picked.get(0).setPath(file.getPath());
        // PictureSelector.putIntentResult packs the one LocalMedia into the intent the gallery
        // would return, and receiveResult delivers it to the publish screen as RESULT_OK for the
        // gallery intent captured above.
        shadowOf(publish).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        return publish;
    }

    /** The row of an adapter position, laid out. */
    private static View row(RecyclerView list, int position) {
        // Rows exist only after measure and layout; the width is fixed at 1080 and the height may
        // grow up to 20000 so that all rows fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        // Laying out at least 20000 px tall places rows beyond the measured height too;
        // findViewByPosition returns null for a row that was never laid out.
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 20000));
        return list.getLayoutManager().findViewByPosition(position);
    }
}
