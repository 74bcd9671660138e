/*
 * Tests community search against a StandInServer that setUp seeds with two posts from another
 * account, one of them tagged with a topic. The searching account signs in only after that, and
 * the search screen is built last. search() types into the input and presses the search button.
 * row() forces a layout so that a result row exists, and texts() flattens a row's visible text so
 * it can be compared. One test finds a post and then its topic, which opens that topic's post
 * list; the other covers blank input and a search with no match.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Searching posts and topics from the community tab's search button. */
@RunWith(RobolectricTestRunner.class)
public class CommunitySearchTest {
    private StandInServer server;
    private CommunitySearchActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        server.createUser("13800000002");
        // Only this post contains 食谱, inside a #topic# tag, so it is the single match in both the
        // post list and the topic list.
        server.call("13800000002", "/community/publish", JsonParser.parseString("{\"type\":0,\"content\":\"燕麦早餐 #健康食谱#\"}"));
        server.call("13800000002", "/community/publish", JsonParser.parseString("{\"type\":0,\"content\":\"跑步五公里\"}"));
        // Signs in an account other than the author's; the screen is built after this so it
        // belongs to that user.
        StandIn.user(server, "13800000001", RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(CommunitySearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommunitySearchActivity.class)).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void search(String words) {
        ((EditText) activity.findViewById(R.id.et_commun_search_input)).setText(words);
        activity.findViewById(R.id.btn_commun_search_act).performClick();
    }

    @Test
    public void findsPostsAndTopics() throws Exception {
        // The word matches the text inside the topic tag, so the first post is the one result.
        search("食谱");
        RecyclerView posts = activity.findViewById(R.id.rv_commun_search_dynamic_list);
        assertTrue(StandIn.waitFor(() -> posts.getAdapter().getItemCount() == 1));
        assertTrue(texts(row(posts, 0)).contains("燕麦早餐 #健康食谱#"));

        activity.findViewById(R.id.rb_commun_search_topic).performClick();
        RecyclerView topics = activity.findViewById(R.id.rv_commun_search_topic_list);
        assertTrue(StandIn.waitFor(() -> topics.getAdapter().getItemCount() == 1));
        View topic = row(topics, 0);
        // The topic row shows the label without its # marks, and clicking it passes that same
        // label as labelName.
        assertEquals("[健康食谱]", texts(topic));
        topic.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UsualDynamicListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("健康食谱", intent.getStringExtra("labelName"));
    }

    @Test
    public void emptyWordsAskForInputAndNoMatchShowsTip() throws Exception {
        // Whitespace-only input counts as empty and is refused with a toast.
        search("  ");
        assertEquals("请先输入搜索内容", ShadowToast.getTextOfLatestToast());
        // No post mentions 游泳, so the list is hidden and the no-data tip shows.
        search("游泳");
        assertTrue(StandIn.waitFor(() -> activity.findViewById(R.id.rv_commun_search_dynamic_list).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_commun_search_dynamic_no_data_tip).getVisibility());
    }

    /** The row of an adapter position, laid out. */
    private static View row(RecyclerView list, int position) {
        // An unattached RecyclerView has no size. It is measured 1080 wide and up to 20000 tall,
        // then laid out at least 20000 tall, so rows within that height exist; findViewByPosition
        // returns null for any row that was not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 20000));
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The visible texts under a view, each in brackets. */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        // A view that is not VISIBLE is skipped together with all its children, so hidden labels
        // never enter the result; a row with texts A and B yields [A][B].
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
}
