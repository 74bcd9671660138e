package com.lc.galdero.activity;

import static com.lc.galdero.fragment.CommunityFeedTest.call;
import static com.lc.galdero.fragment.CommunityFeedTest.closeAll;
import static com.lc.galdero.fragment.CommunityFeedTest.open;
import static com.lc.galdero.fragment.CommunityFeedTest.row;
import static com.lc.galdero.fragment.CommunityFeedTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J6.4 My posts: only mine listed, opened, deleted through the manage mode. */
@RunWith(RobolectricTestRunner.class)
public class MyPublishTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        closeAll();
        server.stop();
    }

    @Test
    public void listOpenAndDeleteMyPosts() throws Exception {
        call(server, server.createUser("13800000002"), "/community/publish", "{\"type\":0,\"content\":\"别人的\"}");
        StandIn.user(server, "13800000001", RuntimeEnvironment.getApplication());
        String me = server.createUser("13800000001");
        call(server, me, "/community/publish", "{\"type\":0,\"content\":\"第一条\"}");
        String second = JsonParser.parseString(call(server, me, "/community/publish", "{\"type\":0,\"content\":\"第二条 #减重打卡#\"}"))
                .getAsJsonObject().getAsJsonObject("data").get("msgId").getAsString();
        MyPublishActivity activity = open(MyPublishActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyPublishActivity.class));
        RecyclerView list = activity.findViewById(R.id.rv_my_publish_list);
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2));
        View newest = row(list, 0);
        assertTrue(texts(newest).contains("[第二条 #减重打卡#]"));
        assertEquals(View.GONE, newest.findViewById(R.id.btn_item_my_publish_del).getVisibility());

        newest.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(second, details.getStringExtra("dynamicId"));

        activity.findViewById(R.id.btn_my_publish_operate).performClick();
        assertEquals("完成", ((TextView) activity.findViewById(R.id.btn_my_publish_operate)).getText().toString());
        // the list's pull-down has settled before the tap (its reload after the delete goes through it)
        SmartRefreshLayout refresh = activity.findViewById(R.id.srl_my_publish_overall_refresh);
        assertTrue(StandIn.waitFor(() -> refresh.getState() == RefreshState.None));
        row(list, 0).findViewById(R.id.btn_item_my_publish_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm_tip_yes).performClick();
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertTrue(texts(row(list, 0)).contains("[第一条]"));
        assertEquals(1, JsonParser.parseString(call(server, me, "/community/mineBlogList", "{}")).getAsJsonObject().getAsJsonArray("data").size());
    }
}
