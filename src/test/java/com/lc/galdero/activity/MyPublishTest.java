/*
 * Checks the my-posts screen against a fresh StandInServer per test. A second user publishes one
 * post, and the signed-in user publishes two, and only those two must be listed, newest first. A
 * row tap must start DynamicDetailsActivity with the post's msgId as dynamicId. The operate button
 * enters a manage mode whose row delete button, once confirmed, leaves one post both in the list
 * and in the server's mineBlogList. row() lays the list out and returns a row view, and texts()
 * flattens a row's visible text for contains() checks.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My posts: only mine listed, opened, deleted through the manage mode. */
@RunWith(RobolectricTestRunner.class)
public class MyPublishTest {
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
    public void listOpenAndDeleteMyPosts() throws Exception {
        // The other user is created and publishes before StandIn.user signs in the test account,
        // so that post belongs to someone else and must stay out of the list.
        server.createUser("13800000002");
        server.call("13800000002", "/community/publish", JsonParser.parseString("{\"type\":0,\"content\":\"别人的\"}"));
        StandIn.user(server, "13800000001", RuntimeEnvironment.getApplication());
        server.call("13800000001", "/community/publish", JsonParser.parseString("{\"type\":0,\"content\":\"第一条\"}"));
        // The msgId returned by publish is kept so the extra sent to the details screen can be
        // compared with it.
        String second = server.call("13800000001", "/community/publish", JsonParser.parseString("{\"type\":0,\"content\":\"第二条 #减重打卡#\"}"))
                .getAsJsonObject("data").get("msgId").getAsString();
        MyPublishActivity activity = Robolectric.buildActivity(MyPublishActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyPublishActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_my_publish_list);
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2));
        View newest = row(list, 0);
        assertTrue(texts(newest).contains("[第二条 #减重打卡#]"));
        // Outside manage mode the row's delete button is GONE.
        assertEquals(View.GONE, newest.findViewById(R.id.btn_item_my_publish_del).getVisibility());

        newest.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(second, details.getStringExtra("dynamicId"));

        activity.findViewById(R.id.btn_my_publish_operate).performClick();
        // In manage mode the operate button's text reads "完成".
        assertEquals("完成", ((TextView) activity.findViewById(R.id.btn_my_publish_operate)).getText().toString());
        // the list's pull-down has settled before the tap (its reload after the delete goes through it)
        SmartRefreshLayout refresh = activity.findViewById(R.id.srl_my_publish_overall_refresh);
        assertTrue(StandIn.waitFor(() -> refresh.getState() == RefreshState.None));
        // The newest post, at position 0, is deleted, so "第一条" must be the only row left.
        row(list, 0).findViewById(R.id.btn_item_my_publish_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm_tip_yes).performClick();
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertTrue(texts(row(list, 0)).contains("[第一条]"));
        // The server side is checked too: mineBlogList returns one post for this user.
        assertEquals(1, server.call("13800000001", "/community/mineBlogList", JsonParser.parseString("{}")).getAsJsonArray("data").size());
    }

    /** The row of an adapter position, laid out. */
    private static View row(RecyclerView list, int position) {
        // The height is measured AT_MOST 20000 so rows keep their own heights, and the list is
        // laid out at least 20000 tall so every row gets a view. findViewByPosition returns null
        // for a position with no view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 20000));
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The visible texts under a view, each in brackets. */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        // A view that is not VISIBLE is skipped with everything under it, so a GONE delete button
        // adds no text. Brackets mark whole texts, so "[第一条]" does not match inside "[第一条
        // #减重打卡#]".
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
