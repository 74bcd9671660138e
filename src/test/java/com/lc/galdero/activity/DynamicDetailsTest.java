package com.lc.galdero.activity;

import static com.lc.galdero.fragment.CommunityFeedTest.call;
import static com.lc.galdero.fragment.CommunityFeedTest.closeAll;
import static com.lc.galdero.fragment.CommunityFeedTest.click;
import static com.lc.galdero.fragment.CommunityFeedTest.open;
import static com.lc.galdero.fragment.CommunityFeedTest.row;
import static com.lc.galdero.fragment.CommunityFeedTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** J6.1 A post's detail: comments, replies and their deletion, like, collect, follow, report, delete, likers. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailsTest {
    private StandInServer server;
    private String other;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        other = server.createUser("13800000002");
        StandIn.user(server, "13800000001", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        closeAll();
        server.stop();
    }

    private String publish(String token, String content) throws Exception {
        return JsonParser.parseString(call(server, token, "/community/publish", "{\"type\":0,\"content\":\"" + content + "\"}"))
                .getAsJsonObject().getAsJsonObject("data").get("msgId").getAsString();
    }

    private DynamicDetailsActivity details(String msgId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailsActivity.class)
                .putExtra("dynamicId", msgId).putExtra("oriSite", "usual");
        DynamicDetailsActivity activity = open(DynamicDetailsActivity.class, intent);
        assertTrue(StandIn.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rv_dynamic_details_pinglun_list)).getAdapter() != null));
        // the first comment page has come (later pages are appended: one still on its way would show a comment twice)
        assertTrue(StandIn.waitFor(() -> !(Boolean) ReflectionHelpers.getField(activity, "needScrollScreen")));
        return activity;
    }

    private static void say(DynamicDetailsActivity activity, String words) {
        ((EditText) activity.findViewById(R.id.et_dynamic_details_say_input_whole)).setText(words);
        activity.findViewById(R.id.btn_dynamic_details_say_send_whole).performClick();
    }

    private static String text(DynamicDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void commentReplyDeleteAndActOnOthersPost() throws Exception {
        String msgId = publish(other, "周末爬山 #运动日常#");
        DynamicDetailsActivity activity = details(msgId);
        assertEquals("用户0002", text(activity, R.id.tv_dynamic_details_name));
        assertEquals("周末爬山 #运动日常#", text(activity, R.id.tv_dynamic_details_words));
        assertEquals("运动日常", text(activity, R.id.tv_dynamic_details_badge_01));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_dynamic_details_badge_02).getVisibility());
        RecyclerView comments = activity.findViewById(R.id.rv_dynamic_details_pinglun_list);

        // comment on the post: stored, the author told, the list shows it
        activity.findViewById(R.id.tv_dynamic_details_say_input_out).performClick();
        say(activity, "加油");
        assertTrue(StandIn.waitFor(() -> comments.getAdapter().getItemCount() == 1));
        assertTrue(texts(row(comments, 0)).contains("[加油]"));
        assertEquals("comment", server.records("13800000002", "message").get(0).get("type").getAsString());

        // reply to that comment: shown under it
        row(comments, 0).findViewById(R.id.tv_item_dynamic_comment_words).performClick();
        say(activity, "谢谢");
        assertTrue(StandIn.waitFor(() -> comments.getAdapter().getItemCount() == 1 && texts(row(comments, 0)).contains("[用户0001 回复 用户0001：谢谢]")));

        // answer that reply: it goes under the same comment
        row(row(comments, 0).findViewById(R.id.rv_item_dynamic_comment_second_list), 0).findViewById(R.id.tv_item_dynamic_comment_second_words).performClick();
        say(activity, "好的");
        assertTrue(StandIn.waitFor(() -> comments.getAdapter().getItemCount() == 1 && texts(row(comments, 0)).contains("：好的]")));
        JsonObject stored = JsonParser.parseString(call(server, other, "/community/commentList", "{\"id\":\"" + msgId + "\"}"))
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(3, stored.getAsJsonArray("commentList").get(1).getAsJsonObject().get("status").getAsInt());

        // delete the own comment with its reply
        row(comments, 0).findViewById(R.id.tv_item_dynamic_comment_words).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_bubble_comment_operate_delete).performClick();
        assertTrue(StandIn.waitFor(() -> comments.getAdapter().getItemCount() == 0));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // like, collect, follow the author
        activity.findViewById(R.id.tv_dynamic_details_bottom_dianzan).performClick();
        activity.findViewById(R.id.tv_dynamic_details_bottom_shoucang).performClick();
        activity.findViewById(R.id.btn_dynamic_details_concern).performClick();
        assertTrue(StandIn.waitFor(() -> "已点赞".equals(text(activity, R.id.tv_dynamic_details_bottom_dianzan))
                && "已收藏".equals(text(activity, R.id.tv_dynamic_details_bottom_shoucang))
                && "取消关注".equals(text(activity, R.id.btn_dynamic_details_concern))));
        assertEquals(msgId, server.records("13800000001", "praise").get(0).get("id").getAsString());
        assertEquals(msgId, server.records("13800000001", "collect").get(0).get("id").getAsString());
        assertEquals("user1", server.records("13800000001", "follow").get(0).get("userId").getAsString());

        // report from the more menu
        activity.findViewById(R.id.ib_dynamic_details_operate_more).performClick();
        activity.findViewById(R.id.btn_dynamic_details_operate_report).performClick();
        click(ShadowDialog.getLatestDialog(), "不当发言");
        assertTrue(StandIn.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(msgId, server.records("13800000001", "report").get(0).get("msgId").getAsString());

        // the likers
        activity.findViewById(R.id.ll_dynamic_details_praise).performClick();
        Intent likers = shadowOf(activity).getNextStartedActivity();
        DynamicPraiseListActivity praise = open(DynamicPraiseListActivity.class, likers);
        assertTrue(StandIn.waitFor(() -> "1人点赞".equals(((TextView) praise.findViewById(R.id.tv_dynamic_praise_list_title)).getText().toString())));
    }

    @Test
    public void emptyCommentAndGonePostAreRefused() throws Exception {
        String msgId = publish(other, "周末爬山");
        DynamicDetailsActivity activity = details(msgId);
        activity.findViewById(R.id.tv_dynamic_details_say_input_out).performClick();
        say(activity, "");
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());

        call(server, other, "/community/delete", "{\"id\":\"" + msgId + "\"}");
        say(activity, "还在吗");
        assertTrue(StandIn.waitFor(() -> "该动态已被删除".equals(ShadowToast.getTextOfLatestToast())));
        List<JsonObject> messages = server.records("13800000002", "message");
        assertTrue(messages.isEmpty());
    }

    @Test
    public void ownPostIsDeleted() throws Exception {
        String msgId = publish(server.createUser("13800000001"), "我的动态");
        DynamicDetailsActivity activity = details(msgId);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_dynamic_details_concern).getVisibility());
        activity.findViewById(R.id.ib_dynamic_details_operate_more).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.cv_dynamic_details_operate_other).getVisibility());
        activity.findViewById(R.id.btn_dynamic_details_operate_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm_tip_yes).performClick();
        assertTrue(StandIn.waitFor(activity::isFinishing));
        String mine = call(server, server.createUser("13800000001"), "/community/mineBlogList", "{}");
        assertEquals(0, JsonParser.parseString(mine).getAsJsonObject().getAsJsonArray("data").size());
    }
}
