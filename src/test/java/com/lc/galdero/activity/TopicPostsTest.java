/*
 * Checks the topic feed and the case library against posts seeded on the server. In setUp a second
 * user publishes three posts: one tagged for each list and one untagged. Another user then signs
 * in, so each list must pick only the posts of its own label. row() forces the list through
 * measure and layout before a row's views are read, and texts() flattens a row's visible text for
 * contains checks.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** A topic's posts (from a topic row) and the case library. */
@RunWith(RobolectricTestRunner.class)
public class TopicPostsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        server.createUser("13800000002");
        // Topics are written into the content as #label#; the third post has none, so it must
        // appear in neither list.
        server.call("13800000002", "/community/publish", JsonParser.parseString("{\"type\":0,\"content\":\"打卡第一天 #减重打卡#\"}"));
        server.call("13800000002", "/community/publish", JsonParser.parseString("{\"type\":0,\"content\":\"三个月瘦了十斤 #减重案例#\"}"));
        server.call("13800000002", "/community/publish", JsonParser.parseString("{\"type\":0,\"content\":\"没有话题\"}"));
        // The viewing user is set up last and is not the author.
        StandIn.user(server, "13800000001", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void topicListsOnlyItsPosts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsualDynamicListActivity.class).putExtra("labelName", "减重打卡");
        UsualDynamicListActivity activity = Robolectric.buildActivity(UsualDynamicListActivity.class, intent).setup().get();
        assertEquals("减重打卡", ((TextView) activity.findViewById(R.id.tv_usual_dynamic_list_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rv_usual_dynamic_list_date);
        // Only one of the three posts carries this label, so exactly one row is expected.
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertTrue(texts(row(list, 0)).contains("打卡第一天 #减重打卡#"));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_usual_dynamic_list_no_data_tip).getVisibility());
    }

    @Test
    public void topicWithoutPostsShowsTip() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsualDynamicListActivity.class).putExtra("labelName", "运动日常");
        UsualDynamicListActivity activity = Robolectric.buildActivity(UsualDynamicListActivity.class, intent).setup().get();
        View tip = activity.findViewById(R.id.ll_usual_dynamic_list_no_data_tip);
        // The tip is hidden first, so the wait proves the screen made it visible after the empty
        // reply, not that the layout showed it by default.
        tip.setVisibility(View.GONE);
        assertTrue(StandIn.waitFor(() -> tip.getVisibility() == View.VISIBLE));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_usual_dynamic_list_date)).getAdapter().getItemCount());
    }

    @Test
    public void caseLibraryListsCasePosts() throws Exception {
        CaseDynamicListActivity activity = Robolectric.buildActivity(CaseDynamicListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CaseDynamicListActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_case_dynamic_list_date);
        // Only the post tagged as a case is expected in the case library.
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertTrue(texts(row(list, 0)).contains("三个月瘦了十斤"));
    }

    /** The row of an adapter position, laid out. */
    private static View row(RecyclerView list, int position) {
        // Width is exact and height is capped at 20000, so a wrap-content list can grow to hold
        // every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        // Laid out at least 20000 tall so the layout manager creates views for the rows;
        // findViewByPosition returns null for a position it did not lay out.
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 20000));
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The visible texts under a view, each in brackets. */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        // GONE and INVISIBLE views, and everything under them, are skipped.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                // Buttons extend TextView, so their labels are collected too.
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
