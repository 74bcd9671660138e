package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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

/** A user's homepage: header, counts, follow, report, posts, hot posts, own-post search, cover. */
@RunWith(RobolectricTestRunner.class)
public class PersonHomepageTest {
    private StandInServer server;
    private String other;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // The value returned here is later sent as the upload's token header, so the picture is
        // posted as this user.
        other = server.createUser("13800000002");
        // With sex 0, the header of this user's homepage shows "女".
        server.profile("13800000002").addProperty("sex", 0);
        server.call("13800000002", "/community/publish", JsonParser.parseString("{\"type\":0,\"content\":\"只有文字\"}"));
        // The picture is uploaded first, and the post refers to it by the id the upload returned.
        server.call("13800000002", "/community/publish", JsonParser.parseString("{\"type\":1,\"content\":\"一张图\",\"imageIds\":[\"" + upload(server.imageUploadUrl(), other) + "\"]}"));
        // Signing in last makes the viewer a different user from the author of the posts.
        StandIn.user(server, "13800000001", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private PersonHomepageActivity homepage(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonHomepageActivity.class).putExtra("userId", userId);
        // `setup()` runs the activity through create, start and resume, so the homepage requests
        // are sent before the test starts waiting.
        return Robolectric.buildActivity(PersonHomepageActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void othersHomepageFollowAndReport() throws Exception {
        PersonHomepageActivity activity = homepage("user1");
        RecyclerView all = activity.findViewById(R.id.rv_person_homepage_dynamic_all);
        RecyclerView hot = activity.findViewById(R.id.rv_person_homepage_dynamic_hot);
        // The name, the post count and the list are filled from separate replies, so all three are
        // awaited together.
        assertTrue(StandIn.waitFor(() -> "用户0002".equals(text(activity, R.id.tv_person_homepage_copy_movable_name))
                && "2".equals(text(activity, R.id.tv_person_homepage_number_dynamic)) && all.getAdapter().getItemCount() == 2));
        assertEquals("女", text(activity, R.id.tv_person_homepage_sex));
        assertEquals("未开启麦吉之旅", text(activity, R.id.tv_person_homepage_stage));
        assertEquals("TA的全部动态", text(activity, R.id.tv_person_homepage_dynamic_all_title));
        // The text-only post was published first and sits at position 1, after the picture post.
        assertTrue(texts(row(all, 1)).contains("只有文字"));
        // hot posts: only those with photos (they come in a reply of their own)
        assertTrue(StandIn.waitFor(() -> hot.getAdapter().getItemCount() == 1));
        assertEquals(1, hot.getAdapter().getItemCount());

        activity.findViewById(R.id.btn_person_homepage_copy_movable_concern_yes).performClick();
        assertTrue(StandIn.waitFor(() -> activity.findViewById(R.id.btn_person_homepage_copy_movable_concern_no).getVisibility() == View.VISIBLE));
        // The follow is written to the server as a record holding the followed user's id.
        assertEquals("user1", server.records("13800000001", "follow").get(0).get("userId").getAsString());
        activity.findViewById(R.id.btn_person_homepage_copy_movable_concern_no).performClick();
        assertTrue(StandIn.waitFor(() -> activity.findViewById(R.id.btn_person_homepage_copy_movable_concern_yes).getVisibility() == View.VISIBLE));
        // Unfollowing removes that record, so the server's follow list is empty again.
        assertTrue(server.records("13800000001", "follow").isEmpty());

        // report the user from the more button
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ib_person_homepage_operate).getVisibility());
        activity.findViewById(R.id.ib_person_homepage_operate).performClick();
        // The more button opens a bubble dialog, and its report button opens a second dialog that
        // lists the reasons.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_bubble_person_homepage_operate_report).performClick();
        // The reason is found by its visible text, because the rows of that dialog are not reached
        // by id.
        click(ShadowDialog.getLatestDialog(), "虚假身份");
        assertTrue(StandIn.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
        // For a user report, the server record keeps the reported user's id under `msgId`.
        assertEquals("user1", server.records("13800000001", "report").get(0).get("msgId").getAsString());
        assertEquals("虚假身份", server.records("13800000001", "report").get(0).get("reportReason").getAsString());
    }

    @Test
    public void hotAndSearchOwnPosts() throws Exception {
        PersonHomepageActivity activity = homepage("user1");
        activity.findViewById(R.id.btn_person_homepage_dynamic_hot_more).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        MyHotDynamicActivity hot = Robolectric.buildActivity(MyHotDynamicActivity.class, intent).setup().get();
        RecyclerView hotList = hot.findViewById(R.id.rv_my_hot_dynamic_list);
        // The hot-posts screen lists two posts, with the picture post first.
        assertTrue(StandIn.waitFor(() -> hotList.getAdapter().getItemCount() == 2));
        assertTrue(texts(row(hotList, 0)).contains("一张图"));

        activity.findViewById(R.id.tv_person_homepage_dynamic_search).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        MyDynamicQueryActivity query = Robolectric.buildActivity(MyDynamicQueryActivity.class, intent).setup().get();
        query.findViewById(R.id.btn_my_dynamic_query_search).performClick();
        // An empty query is refused on the device with a toast, and nothing is sent.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) query.findViewById(R.id.et_my_dynamic_query_input)).setText("文字");
        query.findViewById(R.id.btn_my_dynamic_query_search).performClick();
        RecyclerView found = query.findViewById(R.id.rv_my_dynamic_query_result);
        assertTrue(StandIn.waitFor(() -> found.getAdapter().getItemCount() == 1));
        assertTrue(texts(row(found, 0)).contains("只有文字"));
    }

    @Test
    public void ownPostSearchLoadsNextPage() throws Exception {
        // Ten more matching posts give eleven in all, one more than the first page holds.
        for (int i = 0; i < 10; i++) {
            server.call("13800000002", "/community/publish", JsonParser.parseString("{\"type\":0,\"content\":\"文字" + i + "\"}"));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyDynamicQueryActivity.class).putExtra("userId", "user1");
        MyDynamicQueryActivity query = Robolectric.buildActivity(MyDynamicQueryActivity.class, intent).setup().get();
        ((EditText) query.findViewById(R.id.et_my_dynamic_query_input)).setText("文字");
        query.findViewById(R.id.btn_my_dynamic_query_search).performClick();
        RecyclerView found = query.findViewById(R.id.rv_my_dynamic_query_result);
        // The first reply brings ten rows, so the eleventh can only come from loading the next
        // page.
        assertTrue(StandIn.waitFor(() -> found.getAdapter().getItemCount() == 10));
        SmartRefreshLayout refresh = query.findViewById(R.id.srl_my_dynamic_query_overall_refresh);
        // `autoLoadMore` returns true once it has started a load, so the wait retries until it
        // starts.
        assertTrue(StandIn.waitFor(refresh::autoLoadMore));
        assertTrue(StandIn.waitFor(() -> found.getAdapter().getItemCount() == 11));
    }

    @Test
    public void followingAnotherUserLeavesThisPageAlone() throws Exception {
        server.createUser("13800000003");
        PersonHomepageActivity first = homepage("user1");
        // Each page is awaited before the next is opened, so both are fully loaded when the follow
        // happens.
        assertTrue(StandIn.waitFor(() -> "用户0002".equals(text(first, R.id.tv_person_homepage_copy_movable_name))));
        PersonHomepageActivity third = homepage("user3");
        assertTrue(StandIn.waitFor(() -> "用户0003".equals(text(third, R.id.tv_person_homepage_copy_movable_name))));
        third.findViewById(R.id.btn_person_homepage_copy_movable_concern_yes).performClick();
        assertTrue(StandIn.waitFor(() -> third.findViewById(R.id.btn_person_homepage_copy_movable_concern_no).getVisibility() == View.VISIBLE));
        // Following user3 on the other page leaves this page's follow buttons as they were.
        assertEquals(View.VISIBLE, first.findViewById(R.id.btn_person_homepage_copy_movable_concern_yes).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.btn_person_homepage_copy_movable_concern_no).getVisibility());
    }

    @Test
    public void ownHomepageChangesCover() throws Exception {
        PersonHomepageActivity activity = homepage("user2");
        // On one's own homepage the title, the hidden more button and the visible edit button are
        // what set it apart from another user's page.
        assertTrue(StandIn.waitFor(() -> "我的全部动态".equals(text(activity, R.id.tv_person_homepage_dynamic_all_title))));
        assertEquals("麦吉第一阶段", text(activity, R.id.tv_person_homepage_stage));
        assertEquals("变化：减重2.5公斤", text(activity, R.id.tv_person_homepage_weight_change));
        assertEquals(View.GONE, activity.findViewById(R.id.ib_person_homepage_operate).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_person_homepage_copy_movable_update_info).getVisibility());

        // the gallery ignores a tap within 800 ms of the one before (a static of its own), and each
        // test starts the clock afresh, so a gallery opened by an earlier test is forgotten first
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        // Tapping the cover opens a dialog, and its album button starts the gallery picker.
        activity.findViewById(R.id.view_person_homepage_cover_upper).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_update_head_album).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        File image = File.createTempFile("cover", ".png");
        // The picked file only needs to exist with some content for the upload to be sent.
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(new LocalMedia());
        picked.get(0).setPath(image.getPath());
        // The picker's reply is built the way the gallery library builds its own result, with a
        // single item pointing at the temp file.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        assertTrue(StandIn.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
        // The cover is stored on the signed-in user's profile as a link under the server's files
        // path.
        assertTrue(server.profile("13800000001").get("mainPageUrl").getAsString().startsWith(server.baseUrl() + "/files/"));
    }

    /** The row of an adapter position, laid out. */
    private static View row(RecyclerView list, int position) {
        // Width is fixed at 1080, and height may grow up to 20000, so tall rows are not cut off.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        // The list is laid out at least 20000 high so that the rows are bound;
        // `findViewByPosition` returns null for a position that was not laid out.
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 20000));
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The visible texts under a view, each in brackets. */
    private static String texts(View view) {
        // Walks depth first; a view that is not visible is skipped along with everything under it.
        // For example, a visible layout holding TextViews "a" and a hidden "b" gives "[a]".
        StringBuilder texts = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            // A `Button` is a `TextView` too, so button labels are collected as well.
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
        // The text must be shown in the dialog; the search starts at the window's decor view so it
        // covers the whole dialog.
        View view = find(dialog.getWindow().getDecorView(), text);
        // Climbs to the nearest ancestor that has a click listener, because rows often put the
        // listener on a container rather than on the label.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // The text must match exactly, and the first match in child order wins.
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
        // Null means no view in this subtree shows the text.
        return null;
    }

    /** Uploads a picture to the image or video upload URL, as another phone would, and returns its id. */
    private static String upload(String url, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The body below is built by hand as one form part, using the boundary named here.
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=xx");
        // The server tells who is uploading from this header.
        c.setRequestProperty("galderoToken", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write("--xx\r\nContent-Disposition: form-data; name=\"uploadFiles\"; filename=\"a.png\"\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            // The picture's bytes are read from a path relative to the working directory of the
            // test run.
            out.write(Files.readAllBytes(Paths.get("stubs/backend/data/files/food.png")));
            out.write("\r\n--xx--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The reply's `data` array holds one entry per uploaded file; the id of the first is
        // returned.
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("uuId").getAsString();
    }
}
