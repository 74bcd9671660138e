/*
 * Exercises DynamicDetailsActivity, the detail screen of a community post, with two users: the
 * signed-in 13800000001 and 13800000002, created on the server, whose token upload sends. Posts
 * are created through server.call to /community/publish, and details opens the screen and waits
 * for its first comment page. Actions are then driven through the screen's views, and their
 * results are read back from server.records for each phone or from further server.call requests.
 * Helpers lay out RecyclerView rows, gather the visible texts under a view in brackets, and click
 * a dialog view by the text it shows.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A post's photos; a post's detail: comments, replies and their deletion, like, collect, follow, report, delete, likers. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailsTest {
    private StandInServer server;
    /**
     * Token of the second user as returned by createUser; upload sends it as galderoToken.
     */
    private String other;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // The second phone writes the posts, while the first phone is the one signed in to the
        // app.
        other = server.createUser("13800000002");
        StandIn.user(server, "13800000001", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String publish(String phone, String content) throws Exception {
        // The body is built by concatenating strings, so content must not contain quotes or
        // backslashes; the reply's data.msgId is the new post's id.
        return server.call(phone, "/community/publish", JsonParser.parseString("{\"type\":0,\"content\":\"" + content + "\"}"))
                .getAsJsonObject("data").get("msgId").getAsString();
    }

    private DynamicDetailsActivity details(String msgId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailsActivity.class)
                .putExtra("dynamicId", msgId).putExtra("oriSite", "usual");
        DynamicDetailsActivity activity = Robolectric.buildActivity(DynamicDetailsActivity.class, intent).setup().get();
        // Waits until the comment list has an adapter, then until needScrollScreen, read by
        // reflection, is false.
        assertTrue(StandIn.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rv_dynamic_details_pinglun_list)).getAdapter() != null));
        // the first comment page has come (later pages are appended: one still on its way would show a comment twice)
        assertTrue(StandIn.waitFor(() -> !(Boolean) ReflectionHelpers.getField(activity, "needScrollScreen")));
        return activity;
    }

    private static void say(DynamicDetailsActivity activity, String words) {
        ((EditText) activity.findViewById(R.id.et_dynamic_details_say_input_whole)).setText(words);
        // The send button sends the whole-screen input; callers first tap the outer input box or a
        // comment to choose what is being answered.
        activity.findViewById(R.id.btn_dynamic_details_say_send_whole).performClick();
    }

    private static String text(DynamicDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void commentReplyDeleteAndActOnOthersPost() throws Exception {
        // The #运动日常# tag in the content shows as the first badge, and the second badge is hidden.
        String msgId = publish("13800000002", "周末爬山 #运动日常#");
        DynamicDetailsActivity activity = details(msgId);
        assertEquals("用户0002", text(activity, R.id.tv_dynamic_details_name));
        assertEquals("周末爬山 #运动日常#", text(activity, R.id.tv_dynamic_details_words));
        assertEquals("运动日常", text(activity, R.id.tv_dynamic_details_badge_01));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_dynamic_details_badge_02).getVisibility());
        RecyclerView comments = activity.findViewById(R.id.rv_dynamic_details_pinglun_list);

        // comment on the post: stored, the author told, the list shows it
        activity.findViewById(R.id.tv_dynamic_details_say_input_out).performClick();
        // A comment adds a row to the list and a message of type comment for the post's author.
        say(activity, "加油");
        assertTrue(StandIn.waitFor(() -> comments.getAdapter().getItemCount() == 1));
        assertTrue(texts(row(comments, 0)).contains("[加油]"));
        assertEquals("comment", server.records("13800000002", "message").get(0).get("type").getAsString());

        // reply to that comment: shown under it
        row(comments, 0).findViewById(R.id.tv_item_dynamic_comment_words).performClick();
        // Tapping a comment's words makes the next say a reply to it; the reply shows under the
        // comment as 用户0001 回复 用户0001：谢谢, because the signed-in user is answering their own
        // comment.
        say(activity, "谢谢");
        assertTrue(StandIn.waitFor(() -> comments.getAdapter().getItemCount() == 1 && texts(row(comments, 0)).contains("[用户0001 回复 用户0001：谢谢]")));

        // answer that reply: it goes under the same comment
        row(row(comments, 0).findViewById(R.id.rv_item_dynamic_comment_second_list), 0).findViewById(R.id.tv_item_dynamic_comment_second_words).performClick();
        say(activity, "好的");
        // Answering a reply keeps the number of top-level rows at one.
        assertTrue(StandIn.waitFor(() -> comments.getAdapter().getItemCount() == 1 && texts(row(comments, 0)).contains("：好的]")));
        // Read back as the author through /community/commentList: in the first comment's
        // commentList, the entry at index 1 carries status 3.
        JsonObject stored = server.call("13800000002", "/community/commentList", JsonParser.parseString("{\"id\":\"" + msgId + "\"}"))
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(3, stored.getAsJsonArray("commentList").get(1).getAsJsonObject().get("status").getAsInt());

        // delete the own comment with its reply
        row(comments, 0).findViewById(R.id.tv_item_dynamic_comment_words).performLongClick();
        // A long press opens the comment bubble, whose delete entry removes the comment together
        // with its replies and leaves the list empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_bubble_comment_operate_delete).performClick();
        assertTrue(StandIn.waitFor(() -> comments.getAdapter().getItemCount() == 0));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // like, collect, follow the author
        activity.findViewById(R.id.tv_dynamic_details_bottom_dianzan).performClick();
        // Like, collect and follow are clicked one after another and awaited together through the
        // texts of their buttons.
        activity.findViewById(R.id.tv_dynamic_details_bottom_shoucang).performClick();
        activity.findViewById(R.id.btn_dynamic_details_concern).performClick();
        assertTrue(StandIn.waitFor(() -> "已点赞".equals(text(activity, R.id.tv_dynamic_details_bottom_dianzan))
                && "已收藏".equals(text(activity, R.id.tv_dynamic_details_bottom_shoucang))
                && "取消关注".equals(text(activity, R.id.btn_dynamic_details_concern))));
        assertEquals(msgId, server.records("13800000001", "praise").get(0).get("id").getAsString());
        assertEquals(msgId, server.records("13800000001", "collect").get(0).get("id").getAsString());
        // The follow record holds user1 as the id of the post's author.
        assertEquals("user1", server.records("13800000001", "follow").get(0).get("userId").getAsString());

        // report from the more menu
        activity.findViewById(R.id.ib_dynamic_details_operate_more).performClick();
        activity.findViewById(R.id.btn_dynamic_details_operate_report).performClick();
        // The report reason is chosen by its shown text 不当发言 through click.
        click(ShadowDialog.getLatestDialog(), "不当发言");
        assertTrue(StandIn.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(msgId, server.records("13800000001", "report").get(0).get("msgId").getAsString());

        // the likers
        activity.findViewById(R.id.ll_dynamic_details_praise).performClick();
        // Tapping the likers strip starts DynamicPraiseListActivity, whose title counts the one
        // like.
        Intent likers = shadowOf(activity).getNextStartedActivity();
        DynamicPraiseListActivity praise = Robolectric.buildActivity(DynamicPraiseListActivity.class, likers).setup().get();
        assertTrue(StandIn.waitFor(() -> "1人点赞".equals(((TextView) praise.findViewById(R.id.tv_dynamic_praise_list_title)).getText().toString())));
    }

    @Test
    public void emptyCommentAndGonePostAreRefused() throws Exception {
        String msgId = publish("13800000002", "周末爬山");
        DynamicDetailsActivity activity = details(msgId);
        activity.findViewById(R.id.tv_dynamic_details_say_input_out).performClick();
        // An empty comment is refused on the screen with 评论不能为空 (comment cannot be empty).
        say(activity, "");
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());

        // The author deletes the post while the screen is open; the next comment gets 该动态已被删除
        // (post deleted) and leaves no message for the author.
        server.call("13800000002", "/community/delete", JsonParser.parseString("{\"id\":\"" + msgId + "\"}"));
        say(activity, "还在吗");
        assertTrue(StandIn.waitFor(() -> "该动态已被删除".equals(ShadowToast.getTextOfLatestToast())));
        List<JsonObject> messages = server.records("13800000002", "message");
        assertTrue(messages.isEmpty());
    }

    @Test
    public void backFromPopupOpensTheMainScreenOnce() throws Exception {
        String msgId = publish("13800000002", "弹窗里的动态");
        // as the home popup opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailsActivity.class)
                .putExtra("dynamicId", msgId).putExtra("oriSite", "usual").putExtra("isToMain", true);
        ActivityController<DynamicDetailsActivity> controller = Robolectric.buildActivity(DynamicDetailsActivity.class, intent).setup();
        // a rotation recreates the screen without opening the main screen
        controller.recreate();
        DynamicDetailsActivity activity = controller.get();
        activity.findViewById(R.id.ib_dynamic_details_back).performClick();
        // After recreate, back and destroy, exactly one start of the main screen is expected.
        controller.pause().stop().destroy();
        assertEquals(1, StandIn.mainsStarted());
    }

    @Test
    public void ownPostIsDeleted() throws Exception {
        String msgId = publish("13800000001", "我的动态");
        DynamicDetailsActivity activity = details(msgId);
        // On the user's own post the follow button is hidden, and the more menu hides the panel
        // meant for other users' posts, leaving delete.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_dynamic_details_concern).getVisibility());
        activity.findViewById(R.id.ib_dynamic_details_operate_more).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.cv_dynamic_details_operate_other).getVisibility());
        activity.findViewById(R.id.btn_dynamic_details_operate_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm_tip_yes).performClick();
        // After confirming, the screen finishes and mineBlogList returns no posts.
        assertTrue(StandIn.waitFor(activity::isFinishing));
        JsonObject mine = server.call("13800000001", "/community/mineBlogList", JsonParser.parseString("{}"));
        assertEquals(0, mine.getAsJsonArray("data").size());
    }

    @Test
    public void photosShowAndOpenFullScreen() throws Exception {
        // Three files are uploaded; their uuIds go into the post's imageIds, and their urls are
        // kept in the same order to compare with the browser's list.
        JsonArray files = upload("food.png", "goods_1.png", "goods_2.png");
        JsonObject post = JsonParser.parseString("{\"type\":1,\"content\":\"三张图\"}").getAsJsonObject();
        JsonArray ids = new JsonArray();
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ids.add(files.get(i).getAsJsonObject().get("uuId"));
            urls.add(files.get(i).getAsJsonObject().get("url").getAsString());
        }
        post.add("imageIds", ids);
        server.call("13800000002", "/community/publish", post);

        // a tap on the post's row in the community feed opens it
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // The community tab's recommended feed lists the one post; tapping its row starts the
        // detail screen, and that intent builds it.
        main.findViewById(R.id.rb_main_community).performClick();
        RecyclerView feed = main.findViewById(R.id.rv_commun_recom_dynamic_list);
        assertTrue(StandIn.waitFor(() -> feed.getAdapter().getItemCount() == 1));
        row(feed, 0).performClick();
        ActivityController<DynamicDetailsActivity> details = Robolectric.buildActivity(DynamicDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        DynamicDetailsActivity activity = details.get();

        // the three photos show in the post
        int[] photoIds = {R.id.cciv_item_recom_dynamic_photo_03_01, R.id.cciv_item_recom_dynamic_photo_03_02, R.id.cciv_item_recom_dynamic_photo_03_03};
        // Waits until the third photo view exists and has a height, that is, until the post and
        // its images are laid out.
        assertTrue(StandIn.waitFor(() -> activity.findViewById(photoIds[2]) != null && activity.findViewById(photoIds[2]).getHeight() > 0));
        ViewGroup page = activity.findViewById(R.id.ll_dynamic_details_file);
        for (int id : photoIds) {
            assertTrue(page.findViewById(id).isShown());
        }

        // the second opens the picture browser at the second photo
        page.findViewById(photoIds[1]).performClick();
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureBrowseActivity.class.getName(), browse.getComponent().getClassName());
        // The browser receives all three urls in upload order and oriPage 1, the index of the
        // tapped second photo.
        assertEquals(urls, browse.getStringArrayListExtra("urlList"));
        assertEquals(1, browse.getIntExtra("oriPage", 0));
        // the page goes, so no photo lands on it after the test
        details.pause().stop().destroy();
    }

    /** Uploads these pictures of stubs/backend/data/files as the other phone would; the stored files. */
    private JsonArray upload(String... names) throws Exception {
        // A hand-built multipart POST with boundary xx: each file goes as an uploadFiles part with
        // its file name, and --xx-- closes the body.
        HttpURLConnection c = (HttpURLConnection) new URL(server.imageUploadUrl()).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=xx");
        // The second user's token, so the files are uploaded as that user.
        c.setRequestProperty("galderoToken", other);
        try (OutputStream out = c.getOutputStream()) {
            for (String name : names) {
                out.write(("--xx\r\nContent-Disposition: form-data; name=\"uploadFiles\"; filename=\"" + name + "\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(Files.readAllBytes(Paths.get("stubs/backend/data/files", name)));
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write("--xx--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // The reply is parsed as JSON, and its data array gives each stored file's uuId and url.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("data");
    }

    /** The row of an adapter position, laid out. */
    private static View row(RecyclerView list, int position) {
        // A 1080 px wide measure and a layout at least 20000 px tall, so rows at the positions
        // read here get bound views; an unbound position yields null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 20000));
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The visible texts under a view, each in brackets. */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        // A view that is not VISIBLE adds nothing, and neither does anything beneath it; a
        // TextView adds its text in brackets and a group adds its children depth-first, so a name
        // followed by words gives [用户0001][加油].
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
        // Takes the first matching TextView, searching depth-first, then climbs to the nearest
        // ancestor with a click listener, since a row rather than its label may hold it; if no
        // text matches, find returns null and the loop fails with a NullPointerException.
        View view = find(dialog.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // Matches the whole text only, and returns the first match in child order or null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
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
}
