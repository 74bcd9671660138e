/*
 * Drives the help centre under Robolectric against a test server started for each test, to which
 * setUp adds a user for PHONE. The tests go through the question list, a switch of kind, the
 * answer screen, and the resolved and unresolved choices with the routes they offer. Each screen
 * is opened through open, so tearDown can destroy it. tearDown then clears the static
 * MyApplication.curUserInfo and stops the server. The server keeps each faqSolve request per
 * phone, and the tests read these back to check solveStatus.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.dialog.UnResolvedDialog;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.sobot.chat.SobotApi;
import android.app.Activity;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.android.controller.ActivityController;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The help centre: questions by kind, an answer, marking it resolved or not, then feedback or chat. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndFeedbackTest {
    private static final String PHONE = "13800001003";
    private StandInServer server;
    /**
     * Every controller built by open, kept so that tearDown can destroy each one after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // @After runs even when an assertion failed, so no screen opened by one test outlives it.
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
        // curUserInfo is static, so without this the nickname set in the second test would carry
        // into any later test.
        MyApplication.curUserInfo = null;
        server.stop();
    }

    @Test
    public void readsAnAnswerAndMarksItResolved() throws Exception {
        HelpAndFeedbackActivity help = open(HelpAndFeedbackActivity.class, null);
        RecyclerView list = help.findViewById(R.id.rv_help_feed_back);
        // The first kind shows 22 rows. Clicking the second kind header narrows the list to 4,
        // which leaves a row at index 1 for the next step.
        assertEquals(22, list.getAdapter().getItemCount());
        help.findViewById(R.id.ll2_help_feed_back).performClick();
        assertEquals(4, list.getAdapter().getItemCount());
        // layOut forces a measure and layout so the RecyclerView creates child views; without it
        // getChildAt would return null.
        View row = layOut(list).getChildAt(1);
        row.findViewById(R.id.tv_item_my_feed_back).performClick();
        // Clicking a question only starts the answer screen, so the started intent is captured
        // here and opened by hand below.
        Intent toAnswer = shadowOf(help).getNextStartedActivity();
        assertEquals("如何选择菜谱", toAnswer.getStringExtra("title"));

        // the answer page tells the list which question was read: its resolved bar shows
        FeedBackDefaultActivity answer = open(FeedBackDefaultActivity.class, toAnswer);
        assertEquals("如何选择菜谱", ((TextView) answer.findViewById(R.id.title_tv)).getText().toString());
        row = layOut(list).getChildAt(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_resolved_status).getVisibility());
        assertEquals(View.GONE, layOut(list).getChildAt(0).findViewById(R.id.ll_resolved_status).getVisibility());
        row.findViewById(R.id.tv_resolved).performClick();
        // The resolved click sends a faqSolve request. waitFor polls until the server has one, and
        // solveStatus 1 is the resolved value (the other test expects 2 for unresolved).
        assertTrue(StandIn.waitFor(() -> !server.records(PHONE, "faqSolve").isEmpty()));
        assertEquals(1, server.records(PHONE, "faqSolve").get(0).get("solveStatus").getAsInt());
        // The list is laid out again on each poll, because the selected state appears only after
        // the request completes.
        assertTrue(StandIn.waitFor(() -> layOut(list).getChildAt(1).findViewById(R.id.tv_resolved).isSelected()));

        // The two footer links each start their own screen, read one at a time off the shadow's
        // queue of started activities.
        help.findViewById(R.id.tv_my_feed_back).performClick();
        assertEquals(MyFeedbackActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        help.findViewById(R.id.tv_go_to_feed_back).performClick();
        assertEquals(OpinionFeedbackActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unresolvedOffersFeedbackOrCustomerService() throws Exception {
        // The chat launch below must carry this nickname.
        MyApplication.curUserInfo = new UserInfoResData();
        MyApplication.curUserInfo.setNickName("小明");
        // startedChats is static and keeps entries across tests, so it is emptied before launches
        // are counted.
        SobotApi.startedChats.clear();
        HelpAndFeedbackActivity help = open(HelpAndFeedbackActivity.class, null);
        RecyclerView list = help.findViewById(R.id.rv_help_feed_back);
        layOut(list).getChildAt(0).findViewById(R.id.tv_item_my_feed_back).performClick();
        open(FeedBackDefaultActivity.class, shadowOf(help).getNextStartedActivity());
        layOut(list).getChildAt(0).findViewById(R.id.tv_unresolved).performClick();
        // The dialog appears only after the unresolved request, so the test waits until the tagged
        // fragment is added and has a view.
        assertTrue(StandIn.waitFor(() -> unresolvedDialog(help) != null && unresolvedDialog(help).getView() != null));
        assertEquals(2, server.records(PHONE, "faqSolve").get(0).get("solveStatus").getAsInt());

        unresolvedDialog(help).getView().findViewById(R.id.tv_kefu_dialog_unresolved).performClick();
        assertEquals(1, SobotApi.startedChats.size());
        assertEquals("小明", SobotApi.startedChats.get(0).getUser_nick());

        // A second unresolved click shows the dialog again, this time to take the feedback route.
        layOut(list).getChildAt(0).findViewById(R.id.tv_unresolved).performClick();
        assertTrue(StandIn.waitFor(() -> unresolvedDialog(help) != null && unresolvedDialog(help).getView() != null));
        unresolvedDialog(help).getView().findViewById(R.id.tv_go_to_feed_dialog_unresolved).performClick();
        assertEquals(OpinionFeedbackActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Looks the dialog up by its "unResolved" tag and returns null while it is absent or not yet
     * added, so callers can poll it.
     */
    private static UnResolvedDialog unresolvedDialog(HelpAndFeedbackActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("unResolved");
        return f != null && f.isAdded() ? (UnResolvedDialog) f : null;
    }

    private static RecyclerView layOut(RecyclerView list) {
        // Zero specs mean UNSPECIFIED with size 0. The fixed 1080x1920 layout then gives the list
        // room for its visible rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Opens a screen as its caller does; it is closed again after the test (it listens on EventBus). */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // screen is fully shown when it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }
}
