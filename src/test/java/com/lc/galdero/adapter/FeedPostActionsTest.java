package com.lc.galdero.adapter;

import static com.lc.galdero.fragment.CommunityFeedTest.call;
import static com.lc.galdero.fragment.CommunityFeedTest.closeAll;
import static com.lc.galdero.fragment.CommunityFeedTest.click;
import static com.lc.galdero.fragment.CommunityFeedTest.open;
import static com.lc.galdero.fragment.CommunityFeedTest.row;
import static com.lc.galdero.fragment.CommunityFeedTest.texts;
import static com.lc.galdero.fragment.CommunityFeedTest.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.activity.PlayVideoActivity;
import com.lc.galdero.activity.UsualDynamicListActivity;
import com.lc.galdero.backend.StandInServer;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J5.2 Acting on a post in a feed (RecomDynamicAdapter): like, collect, report, share. */
@RunWith(RobolectricTestRunner.class)
public class FeedPostActionsTest {
    private StandInServer server;
    private String msgId;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        String other = server.createUser("13800000002");
        msgId = JsonParser.parseString(call(server, other, "/community/publish", "{\"type\":0,\"content\":\"晚饭一碗粥 #减重打卡#\"}"))
                .getAsJsonObject().getAsJsonObject("data").get("msgId").getAsString();
        StandIn.user(server, "13800000001", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        closeAll();
        server.stop();
    }

    private RecyclerView feed(int posts) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsualDynamicListActivity.class).putExtra("labelName", "减重打卡");
        UsualDynamicListActivity activity = open(UsualDynamicListActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.rv_usual_dynamic_list_date);
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == posts));
        return list;
    }

    @Test
    public void likeUnlikeCollectReportShare() throws Exception {
        View row = row(feed(1), 0);
        TextView likes = row.findViewById(R.id.tv_item_recom_dynamic_lower_dianzan_num);
        likes.performClick();
        assertTrue(StandIn.waitFor(() -> "1".equals(likes.getText().toString())));
        assertEquals(msgId, server.records("13800000001", "praise").get(0).get("id").getAsString());
        assertEquals("praise", server.records("13800000002", "message").get(0).get("type").getAsString());
        likes.performClick();
        assertTrue(StandIn.waitFor(() -> "0".equals(likes.getText().toString())));
        assertTrue(server.records("13800000001", "praise").isEmpty());

        // collect from the bubble menu
        row.findViewById(R.id.menu_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_bubble_dynamic_operate_concern_start).performClick();
        assertTrue(StandIn.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(msgId, server.records("13800000001", "collect").get(0).get("id").getAsString());

        // report with a reason picked in the dialog
        row.findViewById(R.id.menu_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_bubble_dynamic_operate_report).performClick();
        click(ShadowDialog.getLatestDialog(), "广告欺诈");
        assertTrue(StandIn.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("广告欺诈", server.records("13800000001", "report").get(0).get("reportReason").getAsString());

        // share hands the post's text to the share sheet
        row.findViewById(R.id.tv_item_recom_dynamic_lower_zhuanfa_num).performClick();
        assertEquals("晚饭一碗粥 #减重打卡#", OnekeyShare.shared.get(OnekeyShare.shared.size() - 1).get("text"));
    }

    @Test
    public void photosAndVideoOpen() throws Exception {
        String other = server.createUser("13800000002");
        call(server, other, "/community/publish", "{\"type\":1,\"content\":\"两张 #减重打卡#\",\"imageIds\":[\""
                + upload(server, server.imageUploadUrl(), other) + "\",\"" + upload(server, server.imageUploadUrl(), other) + "\"]}");
        call(server, other, "/community/publish", "{\"type\":2,\"content\":\"视频 #减重打卡#\",\"videoId\":\""
                + upload(server, server.videoUploadUrl(), other) + "\"}");
        RecyclerView list = feed(3);
        Activity screen = (Activity) list.getContext();

        row(list, 0).findViewById(R.id.ib_item_recom_dynamic_video_play).performClick();
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("videoUrl").startsWith(server.baseUrl() + "/files/"));

        // the second photo opens the preview at the second photo
        row(list, 1).findViewById(R.id.cciv_item_recom_dynamic_photo_02_02).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("[2/2]"));
    }

    @Test
    public void ownPostCannotBeCollectedAndGonePostCannotBeLiked() throws Exception {
        String mine = server.createUser("13800000001");
        call(server, mine, "/community/publish", "{\"type\":0,\"content\":\"我的 #减重打卡#\"}");
        RecyclerView list = feed(2);
        View row = row(list, 0);
        row.findViewById(R.id.menu_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_bubble_dynamic_operate_concern_start).performClick();
        assertEquals("不能收藏自己", ShadowToast.getTextOfLatestToast());
        assertTrue(server.records("13800000001", "collect").isEmpty());

        // the other post is deleted meanwhile: the server's word is shown and the count stays
        call(server, server.createUser("13800000002"), "/community/delete", "{\"id\":\"" + msgId + "\"}");
        TextView likes = row(list, 1).findViewById(R.id.tv_item_recom_dynamic_lower_dianzan_num);
        likes.performClick();
        assertTrue(StandIn.waitFor(() -> "该动态已被删除".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("0", likes.getText().toString());
    }
}
