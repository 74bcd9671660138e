package com.lc.galdero.activity;

import static com.lc.galdero.fragment.CommunityFeedTest.call;
import static com.lc.galdero.fragment.CommunityFeedTest.closeAll;
import static com.lc.galdero.fragment.CommunityFeedTest.open;
import static com.lc.galdero.fragment.CommunityFeedTest.row;
import static com.lc.galdero.fragment.CommunityFeedTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** J5.4 A topic's posts (from a topic row) and the case library. */
@RunWith(RobolectricTestRunner.class)
public class TopicPostsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        String other = server.createUser("13800000002");
        call(server, other, "/community/publish", "{\"type\":0,\"content\":\"打卡第一天 #减重打卡#\"}");
        call(server, other, "/community/publish", "{\"type\":0,\"content\":\"三个月瘦了十斤 #减重案例#\"}");
        call(server, other, "/community/publish", "{\"type\":0,\"content\":\"没有话题\"}");
        StandIn.user(server, "13800000001", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        closeAll();
        server.stop();
    }

    @Test
    public void topicListsOnlyItsPosts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsualDynamicListActivity.class).putExtra("labelName", "减重打卡");
        UsualDynamicListActivity activity = open(UsualDynamicListActivity.class, intent);
        assertEquals("减重打卡", ((TextView) activity.findViewById(R.id.tv_usual_dynamic_list_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rv_usual_dynamic_list_date);
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertTrue(texts(row(list, 0)).contains("打卡第一天 #减重打卡#"));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_usual_dynamic_list_no_data_tip).getVisibility());
    }

    @Test
    public void topicWithoutPostsShowsTip() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsualDynamicListActivity.class).putExtra("labelName", "运动日常");
        UsualDynamicListActivity activity = open(UsualDynamicListActivity.class, intent);
        View tip = activity.findViewById(R.id.ll_usual_dynamic_list_no_data_tip);
        tip.setVisibility(View.GONE);
        assertTrue(StandIn.waitFor(() -> tip.getVisibility() == View.VISIBLE));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_usual_dynamic_list_date)).getAdapter().getItemCount());
    }

    @Test
    public void caseLibraryListsCasePosts() throws Exception {
        CaseDynamicListActivity activity = Robolectric.buildActivity(CaseDynamicListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CaseDynamicListActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_case_dynamic_list_date);
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertTrue(texts(row(list, 0)).contains("三个月瘦了十斤"));
    }
}
