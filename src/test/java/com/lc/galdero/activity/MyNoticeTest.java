package com.lc.galdero.activity;

import static com.lc.galdero.fragment.CommunityFeedTest.call;
import static com.lc.galdero.fragment.CommunityFeedTest.closeAll;
import static com.lc.galdero.fragment.CommunityFeedTest.open;
import static com.lc.galdero.fragment.CommunityFeedTest.row;
import static com.lc.galdero.fragment.CommunityFeedTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J6.5 The message centre: unread counts, then comments and @, fans, likes, system and activity notices. */
@RunWith(RobolectricTestRunner.class)
public class MyNoticeTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, "13800000001", RuntimeEnvironment.getApplication());
        String me = server.createUser("13800000001");
        String msgId = JsonParser.parseString(call(server, me, "/community/publish", "{\"type\":0,\"content\":\"我的动态\"}"))
                .getAsJsonObject().getAsJsonObject("data").get("msgId").getAsString();
        // another user comments, likes, follows and mentions me
        String other = server.createUser("13800000002");
        call(server, other, "/community/commentMsg", "{\"belongId\":\"" + msgId + "\",\"content\":\"写得好\",\"status\":0}");
        call(server, other, "/community/praise", "{\"id\":\"" + msgId + "\"}");
        call(server, other, "/community/focusUser", "{\"id\":\"user1\"}");
        call(server, other, "/community/publish", "{\"type\":0,\"content\":\"@用户0001 一起\",\"atList\":[\"user1\"]}");
    }

    @After
    public void tearDown() {
        closeAll();
        server.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private MyNoticeActivity2 list(MyNoticeActivity centre, int button) {
        centre.findViewById(button).performClick();
        return open(MyNoticeActivity2.class, shadowOf(centre).getNextStartedActivity());
    }

    @Test
    public void countsThenListsMarkRead() throws Exception {
        MyNoticeActivity centre = open(MyNoticeActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyNoticeActivity.class));
        // (the comments page inside the centre reads the comments at once, so their badge soon goes)
        assertTrue(StandIn.waitFor(() -> "1".equals(text(centre, R.id.tv_my_notice_remind_fans))));
        assertEquals("1", text(centre, R.id.tv_my_notice_remind_praise));
        assertEquals(View.GONE, centre.findViewById(R.id.tv_my_notice_remind_system).getVisibility());
        assertEquals("新一期减重营开始报名", text(centre, R.id.tv_introduce_activity_message));

        MyNoticeActivity2 comments = list(centre, R.id.btn_my_notice_module_comment);
        assertEquals("评论和@", text(comments, R.id.tv_title_my_notice2));
        RecyclerView rows = comments.findViewById(R.id.rv_my_notice2_comment_list);
        assertTrue(StandIn.waitFor(() -> rows.getAdapter().getItemCount() == 2));
        assertTrue(texts(row(rows, 0)).contains("[同时提到了你]"));
        assertTrue(texts(row(rows, 1)).contains("[写得好]"));
        // read now: the centre counts again and hides the badge
        assertTrue(StandIn.waitFor(() -> centre.findViewById(R.id.tv_my_notice_remind_comment).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.tv_my_notice_remind_fans).getVisibility());
        MyNoticeActivity2 fans = list(centre, R.id.btn_my_notice_module_fans);
        assertTrue(StandIn.waitFor(() -> centre.findViewById(R.id.tv_my_notice_remind_fans).getVisibility() == View.GONE));

        RecyclerView fanRows = fans.findViewById(R.id.rv_my_notice2_comment_list);
        assertTrue(StandIn.waitFor(() -> fanRows.getAdapter().getItemCount() == 1));
        assertTrue(texts(row(fanRows, 0)).contains("[用户0002]"));

        MyNoticeActivity2 likes = list(centre, R.id.btn_my_notice_module_praise);
        RecyclerView likeRows = likes.findViewById(R.id.rv_my_notice2_comment_list);
        assertTrue(StandIn.waitFor(() -> likeRows.getAdapter().getItemCount() == 1));
        assertTrue(texts(row(likeRows, 0)).contains("[我的动态]"));

        MyNoticeActivity2 activities = list(centre, R.id.ll_my_notice_module_activity);
        RecyclerView activityRows = activities.findViewById(R.id.rv_my_notice2_comment_list);
        assertTrue(StandIn.waitFor(() -> activityRows.getAdapter().getItemCount() == 1));
        assertTrue(texts(row(activityRows, 0)).contains("[减重营报名]"));
    }

    @Test
    public void systemNoticesAndTheirDetail() throws Exception {
        MyNoticeActivity centre = open(MyNoticeActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyNoticeActivity.class));
        MyNoticeActivity2 none = list(centre, R.id.ll_my_notice_module_system);
        assertTrue(StandIn.waitFor(() -> none.findViewById(R.id.ll_my_notice2_comment_no_data_tip).getVisibility() == View.VISIBLE));

        // a notice from the service
        JsonObject notice = new JsonObject();
        notice.addProperty("type", "notify");
        notice.addProperty("read", false);
        notice.addProperty("createTime", System.currentTimeMillis());
        notice.addProperty("title", "社区公告");
        notice.addProperty("content", "请遵守<a href=\"x\">社区规范</a>");
        server.records("13800000001", "message").add(notice);
        MyNoticeActivity2 system = list(centre, R.id.ll_my_notice_module_system);
        RecyclerView rows = system.findViewById(R.id.rv_my_notice2_comment_list);
        assertTrue(StandIn.waitFor(() -> rows.getAdapter().getItemCount() == 1));
        View row = row(rows, 0);
        assertTrue(texts(row).contains("[社区公告]") && texts(row).contains("[请遵守社区规范]"));
        row.findViewById(R.id.ll_item_my_notice_system_words).performClick();
        SystemNoticeActivity detail = open(SystemNoticeActivity.class, shadowOf(system).getNextStartedActivity());
        assertEquals("请遵守社区规范", text(detail, R.id.tv_system_notice_words));
    }
}
