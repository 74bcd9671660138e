/*
 * Exercises the chat-room info screen against a StandInServer holding two users, both of whom
 * joined group camp1. setUp creates the other user with a nickname and signs in the test user.
 * join() then writes one plan record per user straight into the server's records, skipping any
 * join endpoint, and info() builds the intent that the camp chat's title bar sends. One test
 * follows the members list, the notice and leaving through to the records the server keeps; the
 * other leaves a group the user never joined and checks that nothing changes.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.adapter.GroupedListAdapter;
import com.lc.galdero.backend.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The chat room's info: its members by letter, its notice, and leaving it. */
@RunWith(RobolectricTestRunner.class)
public class ChateRoomInfoActivityTest {
    private static final String PHONE = "13800001103";
    private static final String OTHER = "13800001104";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        server.createUser(OTHER);
        // The nickname decides which letter group this member falls under on the members screen.
        server.profile(OTHER).addProperty("nickName", "Amy");
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
        // Both users join camp1, so the group has two members.
        join(OTHER);
        join(PHONE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Adds a plan record for group camp1 with video type 1 directly to the user's slimPlan
     * records; the member count and the leave call read these records.
     */
    private void join(String phone) {
        JsonObject join = new JsonObject();
        join.addProperty("videoType", 1);
        join.addProperty("groupId", "camp1");
        join.addProperty("inTime", System.currentTimeMillis());
        server.records(phone, "slimPlan").add(join);
    }

    // What the camp chat's title bar hands on
    private static Intent info(String id, int type) {
        // The id picks the group whose members and notice are loaded; the note is left empty.
        return new Intent(RuntimeEnvironment.getApplication(), ChateRoomInfoActivity.class)
                .putExtra("title", "48小时轻断食").putExtra("note", "").putExtra("id", id).putExtra("type", type);
    }

    @Test
    public void showsMembersAndNoticeAndLeaves() throws Exception {
        ChateRoomInfoActivity activity = Robolectric.buildActivity(ChateRoomInfoActivity.class, info("camp1", 1)).setup().get();
        TextView num = activity.findViewById(R.id.tv_num_chat_room_info);
        // Two members: the other user and the signed-in one.
        assertTrue(StandIn.waitFor(() -> "训练营成员（共2人）".equals(num.getText().toString())));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_chat_room_info)).getAdapter().getItemCount());

        // all members, grouped by the first letter of their nickname
        num.performClick();
        Intent members = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatNumActivity.class.getName(), members.getComponent().getClassName());
        ChatNumActivity numbers = Robolectric.buildActivity(ChatNumActivity.class, members).setup().get();
        GroupedListAdapter groups = (GroupedListAdapter) ((RecyclerView) numbers.findViewById(R.id.rv_list)).getAdapter();
        // One group per letter from A to Z. Group 0 (A) holds the other user, whose nickname
        // starts with A, and index 'Y' - 'A' = 24 holds the signed-in user.
        assertEquals(26, groups.getGroupCount());
        assertEquals(1, groups.getChildrenCount(0));
        assertEquals(1, groups.getChildrenCount('Y' - 'A'));

        // the group notice, read by this user
        activity.findViewById(R.id.ll_gonggao_chat_room_info).performClick();
        Intent notice = shadowOf(activity).getNextStartedActivity();
        // The notice screen receives the same group id. Its read count of one is the signed-in
        // user opening it.
        assertEquals("camp1", notice.getStringExtra("id"));
        ChatNoticeInfoActivity noticeInfo = Robolectric.buildActivity(ChatNoticeInfoActivity.class, notice).setup().get();
        TextView content = noticeInfo.findViewById(R.id.tv_content_chat_notice);
        assertTrue(StandIn.waitFor(() -> content.getText().length() > 0));
        assertEquals("欢迎加入体验营，每天早上空腹称重。", content.getText().toString());
        assertEquals("48小时轻断食", ((TextView) noticeInfo.findViewById(R.id.tv_name_chat_notice)).getText().toString());
        assertEquals("1人已读", ((TextView) noticeInfo.findViewById(R.id.tv_num_chat_notice)).getText().toString());

        // leaving the group
        activity.findViewById(R.id.tv_out_room).performClick();
        // Leaving shows the success toast, finishes the screen, and moves the group from the
        // user's slimPlan records to slimPlanLeft.
        assertTrue(StandIn.waitFor(() -> "退出成功!".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(activity.isFinishing());
        assertTrue(server.records(PHONE, "slimPlan").isEmpty());
        assertEquals("camp1", server.records(PHONE, "slimPlanLeft").get(0).get("groupId").getAsString());
    }

    @Test
    public void leavingAGroupNotJoinedKeepsTheScreen() throws Exception {
        // camp2 has no members, and the signed-in user has no plan there.
        ChateRoomInfoActivity activity = Robolectric.buildActivity(ChateRoomInfoActivity.class, info("camp2", 2)).setup().get();
        TextView num = activity.findViewById(R.id.tv_num_chat_room_info);
        assertTrue(StandIn.waitFor(() -> "训练营成员（共0人）".equals(num.getText().toString())));
        activity.findViewById(R.id.tv_out_room).performClick();
        // The dialog the leave click shows; the test takes it as the loading indicator, and its
        // closing marks the end of the request.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.waitFor(() -> !loading.isShowing()));
        assertNotEquals("退出成功!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The user's camp1 plan is left as it was.
        assertEquals(1, server.records(PHONE, "slimPlan").size());
    }
}
