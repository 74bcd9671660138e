/*
 * Robolectric tests of MainActivity's community tab, run against a StandInServer started fresh for
 * each test. Most tests seed the server first, usually with a second user publishing a post
 * through server.call, and only then sign in the viewer with StandIn.user and open MainActivity,
 * so the feeds load what was seeded. Rows are read through row(), which lays a RecyclerView out so
 * that its children exist. texts() flattens a row's visible texts into one bracketed string that
 * the asserts search. Screens the tab starts are read from the activity's started intents and,
 * where needed, built from those intents and driven as well.
 */
package com.lc.galdero.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdero.common.sp.SPInit;
import com.google.gson.JsonParser;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.activity.CaseDynamicListActivity;
import com.lc.galdero.activity.DynamicDetailsActivity;
import com.lc.galdero.activity.MainActivity;
import com.lc.galdero.activity.PublishDynamicActivity;
import com.lc.galdero.backend.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The community tab: the recommend feed, the following feed and the publish button. */
@RunWith(RobolectricTestRunner.class)
public class CommunityFeedTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void recommendFeedThenFollowingFeed() throws Exception {
        // The author is created and publishes before the viewer signs in, so the recommend feed
        // already holds that one post when the tab loads.
        server.createUser("13800000002");
        server.call("13800000002", "/community/publish", JsonParser.parseString("{\"type\":0,\"content\":\"今天走了一万步 #今日打卡#\"}"));
        StandIn.user(server, "13800000001", RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        main.findViewById(R.id.rb_main_community).performClick();
        RecyclerView recommend = main.findViewById(R.id.rv_commun_recom_dynamic_list);
        RecyclerView following = main.findViewById(R.id.rv_commun_concern_list);
        // The feeds load asynchronously, so the count is polled until the one seeded post arrives.
        assertTrue(StandIn.waitFor(() -> recommend.getAdapter().getItemCount() == 1));
        View row = row(recommend, 0);
        String shown = texts(row);
        // The message is the flattened text, so a failure shows what the row held; "[关注]" is
        // matched with brackets because texts() wraps each TextView's text.
        assertTrue(shown, shown.contains("用户0002") && shown.contains("今天走了一万步 #今日打卡#") && shown.contains("[关注]"));
        // nobody followed yet: the following feed is empty and says so
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_commun_concern_no_data_tip).getVisibility());

        // follow the author from the row: stored, the button says so, the following feed shows the post
        row.findViewById(R.id.follow_tv).performClick();
        // Following is expected to update the following feed in place; the wait ends once it holds
        // the followed author's post.
        assertTrue(StandIn.waitFor(() -> following.getAdapter().getItemCount() == 1));
        assertEquals("已关注", ((TextView) row.findViewById(R.id.follow_tv)).getText().toString());
        // The viewer's first follow record on the server must name the author's id.
        assertEquals("user1", server.records("13800000001", "follow").get(0).get("userId").getAsString());
        assertTrue(texts(row(following, 0)).contains("今天走了一万步"));
        assertEquals(View.GONE, main.findViewById(R.id.ll_commun_concern_no_data_tip).getVisibility());

        // the first page is kept: with the server gone, the tab opened again still shows it
        server.stop();
        // A second MainActivity is built after the server stopped, and nothing is awaited, so the
        // kept first page must already be in the recommend list when the tab is clicked.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        again.findViewById(R.id.rb_main_community).performClick();
        RecyclerView cached = again.findViewById(R.id.rv_commun_recom_dynamic_list);
        // Exactly one row, the same count the feed had before the server stopped.
        assertEquals(1, cached.getAdapter().getItemCount());
        assertTrue(texts(row(cached, 0)).contains("今天走了一万步"));
    }

    /** A like given on the post's page shows on its row in the following feed. */
    @Test
    public void likeOnThePostPageShowsInTheFollowingFeed() throws Exception {
        server.createUser("13800000002");
        server.call("13800000002", "/community/publish", JsonParser.parseString("{\"type\":0,\"content\":\"晚饭一碗粥\"}"));
        StandIn.user(server, "13800000001", RuntimeEnvironment.getApplication());
        // The viewer follows the author on the server before the app opens, so the following feed
        // holds the post from its first load.
        server.call("13800000001", "/community/focusUser", JsonParser.parseString("{\"id\":\"user1\"}"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        main.findViewById(R.id.rb_main_community).performClick();
        RecyclerView following = main.findViewById(R.id.rv_commun_concern_list);
        assertTrue(StandIn.waitFor(() -> following.getAdapter().getItemCount() == 1));
        // The like count on the row starts at "0".
        assertEquals("0", ((TextView) row(following, 0).findViewById(R.id.tv_item_recom_dynamic_lower_dianzan_num)).getText().toString());

        // Tapping the row starts the post's page; that intent is taken and used to build
        // DynamicDetailsActivity, so the like can be given there.
        row(following, 0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        DynamicDetailsActivity details = Robolectric.buildActivity(DynamicDetailsActivity.class, intent).setup().get();
        TextView like = details.findViewById(R.id.tv_dynamic_details_bottom_dianzan);
        // Waiting for the comment list's adapter makes sure the page has loaded before the like
        // button is tapped.
        assertTrue(StandIn.waitFor(() -> ((RecyclerView) details.findViewById(R.id.rv_dynamic_details_pinglun_list)).getAdapter() != null));
        like.performClick();
        assertTrue(StandIn.waitFor(() -> "已点赞".equals(like.getText().toString())));
        // The row still belongs to the first MainActivity and is read with no wait, so the like
        // must reach the feed by the time the page's own button shows 已点赞.
        assertEquals("1", ((TextView) row(following, 0).findViewById(R.id.tv_item_recom_dynamic_lower_dianzan_num)).getText().toString());
    }

    @Test
    public void guideFirstThenPopups() throws Exception {
        // No post is seeded; this test checks only the order in which the guide and the page's
        // buoy show.
        StandIn.user(server, "13800000001", RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // the guide reply (home tab) asks for the community guide; the tab shows it only after that
        assertTrue(StandIn.waitFor(() -> !SPInit.getIsShowMaskCommunity(main)));
        main.findViewById(R.id.rb_main_community).performClick();
        // The guide's skip button is looked up on the whole activity, so it exists only once the
        // guide is on screen.
        assertTrue(StandIn.waitFor(() -> main.findViewById(R.id.btn_mask_video_jump) != null));
        // skipping the guide: it is not shown again, and the page's buoy shows (its popup is none)
        main.findViewById(R.id.btn_mask_video_jump).performClick();
        View buoy = main.findViewById(R.id.img_activity_small_shequ);
        View second = main.findViewById(R.id.img_activity_small_shequ1);
        // Both images change after the skip, so they are polled together: the second must be gone
        // and the buoy visible.
        assertTrue(StandIn.waitFor(() -> second.getVisibility() == View.GONE && buoy.getVisibility() == View.VISIBLE));
        // The flag reading true after the skip is what keeps the guide from showing again.
        assertTrue(SPInit.getIsShowMaskCommunity(main));
        main.findViewById(R.id.img_close_activity_small_shequ).performClick();
        // Read with no wait: closing the buoy hides it at once.
        assertEquals(View.GONE, buoy.getVisibility());
    }

    @Test
    public void publishButtonOpensPublishWithTopic() throws Exception {
        StandIn.user(server, "13800000001", RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        main.findViewById(R.id.rb_main_community).performClick();
        main.findViewById(R.id.ib_commun_publish_open).performClick();
        // The publish button shows a dialog, which is taken as the latest dialog Robolectric
        // recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The record-weight choice must start PublishDynamicActivity with the topic 减重打卡 preset.
        dialog.findViewById(R.id.ib_dialog_main_community_record_weight).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PublishDynamicActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("减重打卡", intent.getStringExtra("topic"));
        // the dialog gone, the publish button shows again
        assertTrue(StandIn.waitFor(() -> main.findViewById(R.id.ib_commun_publish_open).getVisibility() == View.VISIBLE));
    }

    /** 案例精选 among the tab's topics opens the case library, which lists the case posts. */
    @Test
    public void caseTopicOpensTheCaseLibrary() throws Exception {
        server.createUser("13800000002");
        // The post carries the #减重案例# tag, and the case library opened below is expected to list
        // it.
        server.call("13800000002", "/community/publish", JsonParser.parseString("{\"type\":0,\"content\":\"三个月减了十斤 #减重案例#\"}"));
        StandIn.user(server, "13800000001", RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        main.findViewById(R.id.rb_main_community).performClick();
        RecyclerView topics = main.findViewById(R.id.rv_commun_recom_topic_list);
        // Position 3 is scrolled to first so that the layout in row() places that topic's view and
        // the lookup does not come back null.
        topics.scrollToPosition(3);
        View topic = row(topics, 3);
        assertTrue(texts(topic).contains("[案例精选]"));
        topic.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CaseDynamicListActivity.class.getName(), intent.getComponent().getClassName());
        // The case library is built from the started intent, and its list is polled until the
        // seeded case post arrives.
        CaseDynamicListActivity cases = Robolectric.buildActivity(CaseDynamicListActivity.class, intent).setup().get();
        RecyclerView list = cases.findViewById(R.id.rv_case_dynamic_list_date);
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertTrue(texts(row(list, 0)).contains("三个月减了十斤 #减重案例#"));
    }

    /** The row of an adapter position, laid out. */
    private static View row(RecyclerView list, int position) {
        // The width is fixed at 1080 pixels; the height may be at most 20000.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        // The list is laid out at least 20000 pixels tall, so a measured height of 600 still gives
        // bounds 0..20000. The layout manager then places every row that fits, because
        // findViewByPosition returns null for any position that was not laid out.
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 20000));
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The visible texts under a view, each in brackets. */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        // A view that is not VISIBLE, whether INVISIBLE or GONE, adds nothing and its children are
        // skipped too, so hidden labels never reach the asserts.
        if (view.getVisibility() == View.VISIBLE) {
            // A TextView's text is wrapped in brackets, so a button reading 关注 gives "[关注]" and
            // asserts can match a whole label.
            if (view instanceof TextView) {
                texts.append('[').append(((TextView) view).getText()).append(']');
            }
            // Children are visited in order and appended depth-first, so the string follows the
            // order of the view tree.
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts.toString();
    }
}
