/*
 * Robolectric tests for the message centre, MyNoticeActivity, and the notice lists it opens,
 * MyNoticeActivity2 and SystemNoticeActivity. setUp publishes a post as the first account, then
 * has a second account comment on it, like it, follow "user1" and publish a post that mentions
 * "user1". The first test checks the unread badges, opens each kind of list, checks its rows and
 * checks that opening a list hides that badge. The second test starts with no system notice, adds
 * one straight into the server's "message" records and follows it through to its detail screen.
 * The row and texts helpers lay out a list and flatten a row's visible text so that assertions can
 * match whole strings.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message centre: unread counts, then comments and @, fans, likes, system and activity notices. */
@RunWith(RobolectricTestRunner.class)
public class MyNoticeTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, "13800000001", RuntimeEnvironment.getApplication());
        // The msgId returned in the reply's data is the post that the comment and the like below
        // point at.
        String msgId = server.call("13800000001", "/community/publish", JsonParser.parseString("{\"type\":0,\"content\":\"我的动态\"}"))
                .getAsJsonObject("data").get("msgId").getAsString();
        // another user comments, likes, follows and mentions me
        server.createUser("13800000002");
        // The comment comes before the mention post, so in the newest-first comment list it is row
        // 1.
        server.call("13800000002", "/community/commentMsg", JsonParser.parseString("{\"belongId\":\"" + msgId + "\",\"content\":\"写得好\",\"status\":0}"));
        server.call("13800000002", "/community/praise", JsonParser.parseString("{\"id\":\"" + msgId + "\"}"));
        server.call("13800000002", "/community/focusUser", JsonParser.parseString("{\"id\":\"user1\"}"));
        server.call("13800000002", "/community/publish", JsonParser.parseString("{\"type\":0,\"content\":\"@用户0001 一起\",\"atList\":[\"user1\"]}"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a centre button, then builds the list screen from the intent that click started.
     */
    private MyNoticeActivity2 list(MyNoticeActivity centre, int button) {
        centre.findViewById(button).performClick();
        return Robolectric.buildActivity(MyNoticeActivity2.class, shadowOf(centre).getNextStartedActivity()).setup().get();
    }

    @Test
    public void countsThenListsMarkRead() throws Exception {
        // The explicit intent makes the centre start as its caller would.
        MyNoticeActivity centre = Robolectric.buildActivity(MyNoticeActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyNoticeActivity.class)).setup().get();
        // (the comments page inside the centre reads the comments at once, so their badge soon goes)
        assertTrue(StandIn.waitFor(() -> "1".equals(text(centre, R.id.tv_my_notice_remind_fans))));
        assertEquals("1", text(centre, R.id.tv_my_notice_remind_praise));
        // No system notice exists at this point, so its badge is hidden rather than showing zero.
        assertEquals(View.GONE, centre.findViewById(R.id.tv_my_notice_remind_system).getVisibility());
        assertEquals("新一期减重营开始报名", text(centre, R.id.tv_introduce_activity_message));

        MyNoticeActivity2 comments = list(centre, R.id.btn_my_notice_module_comment);
        assertEquals("评论和@", text(comments, R.id.tv_title_my_notice2));
        RecyclerView rows = comments.findViewById(R.id.rv_my_notice2_comment_list);
        // Two rows: the mention (row 0, newer) and the comment (row 1).
        assertTrue(StandIn.waitFor(() -> rows.getAdapter().getItemCount() == 2));
        assertTrue(texts(row(rows, 0)).contains("[同时提到了你]"));
        assertTrue(texts(row(rows, 1)).contains("[写得好]"));
        // read now: the centre counts again and hides the badge
        assertTrue(StandIn.waitFor(() -> centre.findViewById(R.id.tv_my_notice_remind_comment).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.tv_my_notice_remind_fans).getVisibility());
        MyNoticeActivity2 fans = list(centre, R.id.btn_my_notice_module_fans);
        // Opening a list marks only its own kind read, so the fans badge goes only now.
        assertTrue(StandIn.waitFor(() -> centre.findViewById(R.id.tv_my_notice_remind_fans).getVisibility() == View.GONE));

        RecyclerView fanRows = fans.findViewById(R.id.rv_my_notice2_comment_list);
        assertTrue(StandIn.waitFor(() -> fanRows.getAdapter().getItemCount() == 1));
        // The fan row shows the follower's nickname.
        assertTrue(texts(row(fanRows, 0)).contains("[用户0002]"));

        MyNoticeActivity2 likes = list(centre, R.id.btn_my_notice_module_praise);
        RecyclerView likeRows = likes.findViewById(R.id.rv_my_notice2_comment_list);
        assertTrue(StandIn.waitFor(() -> likeRows.getAdapter().getItemCount() == 1));
        // A like row shows the text of the liked post.
        assertTrue(texts(row(likeRows, 0)).contains("[我的动态]"));

        MyNoticeActivity2 activities = list(centre, R.id.ll_my_notice_module_activity);
        RecyclerView activityRows = activities.findViewById(R.id.rv_my_notice2_comment_list);
        assertTrue(StandIn.waitFor(() -> activityRows.getAdapter().getItemCount() == 1));
        assertTrue(texts(row(activityRows, 0)).contains("[减重营报名]"));
    }

    @Test
    public void systemNoticesAndTheirDetail() throws Exception {
        MyNoticeActivity centre = Robolectric.buildActivity(MyNoticeActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyNoticeActivity.class)).setup().get();
        MyNoticeActivity2 none = list(centre, R.id.ll_my_notice_module_system);
        // With no system notices, the list shows its no-data tip rather than rows.
        assertTrue(StandIn.waitFor(() -> none.findViewById(R.id.ll_my_notice2_comment_no_data_tip).getVisibility() == View.VISIBLE));

        // a notice from the service
        JsonObject notice = new JsonObject();
        notice.addProperty("type", "notify");
        notice.addProperty("read", false);
        notice.addProperty("createTime", System.currentTimeMillis());
        notice.addProperty("title", "社区公告");
        notice.addProperty("content", "请遵守<a href=\"x\">社区规范</a>");
        // Added straight into the account's "message" records, as if the service had sent it, with
        // read set to false.
        server.records("13800000001", "message").add(notice);
        // A new list screen is opened so that it reads the notice just added.
        MyNoticeActivity2 system = list(centre, R.id.ll_my_notice_module_system);
        RecyclerView rows = system.findViewById(R.id.rv_my_notice2_comment_list);
        assertTrue(StandIn.waitFor(() -> rows.getAdapter().getItemCount() == 1));
        View row = row(rows, 0);
        // The content's link markup is removed for display: the row shows only its text,
        // "请遵守社区规范".
        assertTrue(texts(row).contains("[社区公告]") && texts(row).contains("[请遵守社区规范]"));
        row.findViewById(R.id.ll_item_my_notice_system_words).performClick();
        // The detail screen is built from the intent started by the row click and shows the same
        // text with the markup removed.
        SystemNoticeActivity detail = Robolectric.buildActivity(SystemNoticeActivity.class, shadowOf(system).getNextStartedActivity()).setup().get();
        assertEquals("请遵守社区规范", text(detail, R.id.tv_system_notice_words));
    }

    /** The row of an adapter position, laid out. */
    private static View row(RecyclerView list, int position) {
        // Width is exactly 1080 and height at most 20000, so every row up to that height is
        // measured.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        // Lays out at least 20000 tall so rows past one screen are bound; findViewByPosition
        // returns null for any row that is not.
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 20000));
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The visible texts under a view, each in brackets. */
    private static String texts(View view) {
        // Walks the tree depth first; a view that is not VISIBLE drops its whole subtree.
        StringBuilder texts = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                // Each TextView's text is wrapped in brackets, e.g. "写得好" becomes "[写得好]", so
                // contains() matches a whole text and not a piece of a longer one.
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
}
