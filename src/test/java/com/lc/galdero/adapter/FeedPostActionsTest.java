/*
 * Tests the actions on a single post in the topic feed: like and unlike, collect and report from
 * the bubble menu, share, opening media, and the refusals for an own or deleted post. In setUp one
 * user publishes a tagged post whose msgId is kept, and a second user signs in, so actions hit
 * someone else's post. feed() opens the topic list and waits for an exact row count, and row()
 * lays out the list to reach a row's views. Each action is checked through the row's text, toasts
 * and dialogs, and the records the server keeps per user. Media posts are uploaded over plain HTTP
 * by upload() before the feed opens.
 */
package com.lc.galdero.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.activity.PlayVideoActivity;
import com.lc.galdero.activity.UsualDynamicListActivity;
import com.lc.galdero.backend.StandInServer;

import cn.sharesdk.onekeyshare.OnekeyShare;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Acting on a post in a feed (RecomDynamicAdapter): like, collect, report, share. */
@RunWith(RobolectricTestRunner.class)
public class FeedPostActionsTest {
    private StandInServer server;
    /**
     * Id of the post seeded in setUp, compared with the ids in the server's praise and collect
     * records.
     */
    private String msgId;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        server.createUser("13800000002");
        // The publish reply carries the new post's id under data.msgId.
        msgId = server.call("13800000002", "/community/publish", JsonParser.parseString("{\"type\":0,\"content\":\"晚饭一碗粥 #减重打卡#\"}"))
                .getAsJsonObject("data").get("msgId").getAsString();
        // Signed in as a user other than the author, so like, collect and report act on another
        // user's post.
        StandIn.user(server, "13800000001", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RecyclerView feed(int posts) throws Exception {
        // Opens the feed of the label the seeded posts carry.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsualDynamicListActivity.class).putExtra("labelName", "减重打卡");
        UsualDynamicListActivity activity = Robolectric.buildActivity(UsualDynamicListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_usual_dynamic_list_date);
        // The count must match exactly; if it never does, the wait returns false and the test
        // fails here.
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == posts));
        return list;
    }

    @Test
    public void likeUnlikeCollectReportShare() throws Exception {
        // The single seeded post is row 0.
        View row = row(feed(1), 0);
        TextView likes = row.findViewById(R.id.tv_item_recom_dynamic_lower_dianzan_num);
        likes.performClick();
        // The count updates after the server replies, so it is polled.
        assertTrue(StandIn.waitFor(() -> "1".equals(likes.getText().toString())));
        assertEquals(msgId, server.records("13800000001", "praise").get(0).get("id").getAsString());
        // Liking also leaves a praise message for the post's author.
        assertEquals("praise", server.records("13800000002", "message").get(0).get("type").getAsString());
        likes.performClick();
        assertTrue(StandIn.waitFor(() -> "0".equals(likes.getText().toString())));
        // A second click unlikes: the count goes back to 0 and the praise record is removed.
        assertTrue(server.records("13800000001", "praise").isEmpty());

        // collect from the bubble menu
        row.findViewById(R.id.menu_img).performClick();
        // The menu opens a dialog, and the collect entry is clicked in the latest one.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_bubble_dynamic_operate_concern_start).performClick();
        assertTrue(StandIn.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(msgId, server.records("13800000001", "collect").get(0).get("id").getAsString());

        // report with a reason picked in the dialog
        row.findViewById(R.id.menu_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_bubble_dynamic_operate_report).performClick();
        // The reason is clicked by its shown text, and the server stores that same text as
        // reportReason.
        click(ShadowDialog.getLatestDialog(), "广告欺诈");
        assertTrue(StandIn.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("广告欺诈", server.records("13800000001", "report").get(0).get("reportReason").getAsString());

        // share hands the post's text to the share sheet
        row.findViewById(R.id.tv_item_recom_dynamic_lower_zhuanfa_num).performClick();
        // OnekeyShare.shared collects what was shared, and its last entry comes from this click.
        assertEquals("晚饭一碗粥 #减重打卡#", OnekeyShare.shared.get(OnekeyShare.shared.size() - 1).get("text"));
    }

    @Test
    public void photosAndVideoOpen() throws Exception {
        // createUser's return value is passed to upload() as the galderoToken header.
        String other = server.createUser("13800000002");
        // Two uploaded image ids go into imageIds of a type 1 post; the next post is type 2 with
        // one video id.
        server.call("13800000002", "/community/publish", JsonParser.parseString("{\"type\":1,\"content\":\"两张 #减重打卡#\",\"imageIds\":[\""
                + upload(server.imageUploadUrl(), other) + "\",\"" + upload(server.imageUploadUrl(), other) + "\"]}"));
        server.call("13800000002", "/community/publish", JsonParser.parseString("{\"type\":2,\"content\":\"视频 #减重打卡#\",\"videoId\":\""
                + upload(server.videoUploadUrl(), other) + "\"}"));
        // Three posts now carry the label: the video, the two-photo post and the text post.
        RecyclerView list = feed(3);
        Activity screen = (Activity) list.getContext();

        // Row 0 is the video post, the last one published, so the feed lists newest first.
        row(list, 0).findViewById(R.id.ib_item_recom_dynamic_video_play).performClick();
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), video.getComponent().getClassName());
        // The play screen gets a URL under the server's /files/ path.
        assertTrue(video.getStringExtra("videoUrl").startsWith(server.baseUrl() + "/files/"));

        // the second photo opens the preview at the second photo
        row(list, 1).findViewById(R.id.cciv_item_recom_dynamic_photo_02_02).performClick();
        // The preview's visible texts include its position counter, [2/2] for the second of two
        // photos.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("[2/2]"));
    }

    @Test
    public void ownPostCannotBeCollectedAndGonePostCannotBeLiked() throws Exception {
        // The viewer's own post is published last, so it lands in row 0 ahead of the seeded one.
        server.call("13800000001", "/community/publish", JsonParser.parseString("{\"type\":0,\"content\":\"我的 #减重打卡#\"}"));
        RecyclerView list = feed(2);
        View row = row(list, 0);
        row.findViewById(R.id.menu_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_bubble_dynamic_operate_concern_start).performClick();
        // Checked right after the click, with no wait, and no collect record is stored.
        assertEquals("不能收藏自己", ShadowToast.getTextOfLatestToast());
        assertTrue(server.records("13800000001", "collect").isEmpty());

        // the other post is deleted meanwhile: the server's word is shown and the count stays
        server.call("13800000002", "/community/delete", JsonParser.parseString("{\"id\":\"" + msgId + "\"}"));
        // The deleted post still shows in row 1 because the list loaded before the delete.
        TextView likes = row(list, 1).findViewById(R.id.tv_item_recom_dynamic_lower_dianzan_num);
        likes.performClick();
        assertTrue(StandIn.waitFor(() -> "该动态已被删除".equals(ShadowToast.getTextOfLatestToast())));
        // The like count stays at 0 after the refusal.
        assertEquals("0", likes.getText().toString());
    }

    /** The row of an adapter position, laid out. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        // At least 20000 tall so every row is laid out; findViewByPosition returns null for a row
        // that is not.
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 20000));
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The visible texts under a view, each in brackets. */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        // Hidden subtrees are skipped, so only what the user can see counts.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                texts.append('[').append(((TextView) view).getText()).append(']');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts.toString();
    }

    /** Clicks the view showing this text in a dialog (or its clickable parent). */
    private static void click(Dialog dialog, String text) {
        View view = find(dialog.getWindow().getDecorView(), text);
        // Walks up from the matching text to the nearest ancestor with a click listener; if find
        // returned null this throws.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // Needs an exact text match and, unlike texts(), ignores visibility.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Depth-first, so the first match in child order wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Uploads a picture to the image or video upload URL, as another phone would, and returns its id. */
    private static String upload(String url, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The fixed boundary xx frames the single part written below.
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=xx");
        // The uploader is named by the galderoToken header.
        c.setRequestProperty("galderoToken", token);
        try (OutputStream out = c.getOutputStream()) {
            // One part named uploadFiles, with filename a.png.
            out.write("--xx\r\nContent-Disposition: form-data; name=\"uploadFiles\"; filename=\"a.png\"\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            // The path is relative to the working directory, so the tests must run from the
            // directory that holds stubs.
            out.write(Files.readAllBytes(Paths.get("stubs/backend/data/files/food.png")));
            // The closing boundary ends the body, and the stream closes before the reply is read.
            out.write("\r\n--xx--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The id is data[0].uuId of the JSON reply; a reply without it throws here.
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("uuId").getAsString();
    }
}
