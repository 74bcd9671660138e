/*
 * Opens CampChatActivity for room camp2 with login extras and follows its knowledge entry into
 * GalderoKnowleageDetailActivity. It then checks the article and what reading it causes. The room
 * and the detail screen are linked here only through the server: the detail sends a browse record
 * for PHONE. The room's task list, read through getTaskList and scanned by done, later shows the
 * reading task done.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.bean.TaskListBean;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A camp knowledge article from the room's list; reading it counts and does a task. */
@RunWith(RobolectricTestRunner.class)
public class GalderoKnowleageDetailActivityTest {
    private static final String PHONE = "13800001106";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void opensArticleFromTheRoomAndCountsTheReading() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("conversationId", "camp2");
        extras.putString("title", "14天减脂营");
        extras.putString("username", "u1106");
        extras.putString("password", "u1106");
        extras.putInt("type", 2);
        // The room is built with these extras in its Intent. The first recommended title appearing
        // marks that its data has come from the server.
        CampChatActivity room = Robolectric.buildActivity(CampChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CampChatActivity.class).putExtras(extras)).setup().get();
        TextView first = room.findViewById(R.id.recommond_galdero_text1_tv);
        assertTrue(StandIn.waitFor(() -> "平台期怎么办".equals(first.getText().toString())));
        // today's tasks from the server: nothing read yet
        assertTrue(StandIn.waitFor(() -> !done(room, "阅读文章")));

        // Opens a dialog listing articles. The adapter reports one item straight away, but the row
        // view exists only after layout, hence the wait for one child before clicking it.
        room.findViewById(R.id.cl_recommond_knowledge).performClick();
        RecyclerView articles = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        assertEquals(1, articles.getAdapter().getItemCount());
        assertTrue(StandIn.waitFor(() -> articles.getChildCount() == 1));
        articles.getChildAt(0).performClick();
        // Robolectric does not start the detail screen; the test builds it from the Intent the
        // room asked to start.
        Intent detail = shadowOf(room).getNextStartedActivity();
        assertEquals(GalderoKnowleageDetailActivity.class.getName(), detail.getComponent().getClassName());

        GalderoKnowleageDetailActivity activity = Robolectric.buildActivity(GalderoKnowleageDetailActivity.class, detail).setup().get();
        assertEquals("平台期怎么办", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("体重不降时的调整", ((TextView) activity.findViewById(R.id.introduce_tv)).getText().toString());
        // Only opening the detail sends the browse record; no further action is taken before it is
        // checked.
        assertTrue(StandIn.waitFor(() -> !server.records(PHONE, "browse").isEmpty()));
        assertEquals("211", server.records(PHONE, "browse").get(0).get("id").getAsString());
        assertEquals("2", server.records(PHONE, "browse").get(0).get("type").getAsString());

        // the room hears of it and its "read an article" task is done
        assertTrue(StandIn.waitFor(() -> done(room, "阅读文章")));
    }

    /**
     * Returns the flag of the first task with that name; a name not in the list counts as not
     * done. The earlier wait for not-done therefore also holds before the list has loaded.
     */
    private static boolean done(CampChatActivity room, String task) {
        for (TaskListBean.DataBean item : room.getTaskList()) {
            if (task.equals(item.getTaskName())) {
                return item.isFlag();
            }
        }
        return false;
    }
}
