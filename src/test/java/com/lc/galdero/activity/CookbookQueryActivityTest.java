/*
 * Drives CookbookQueryActivity against a fresh server logged in as a fixed phone, typing words
 * into the input and clicking search. Results are counted from the result list. History is read
 * from the flow layout, whose first child holds one view per word. History is kept in SQLite
 * through DBService and outlives both the activity and the test, so setUp clears it before opening
 * the screen. One test reopens the activity to show the words survive. tearDown destroys whichever
 * activity the controller field holds last, then stops the server.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.customView.flowlayout.FlowLayoutScrollView;
import com.lc.galdero.db.DBService;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Cookbooks searched by name, the words kept as local search history (SQLite). */
@RunWith(RobolectricTestRunner.class)
public class CookbookQueryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private ActivityController<CookbookQueryActivity> controller;
    private CookbookQueryActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, "13800000001", app);
        // 历史记在 SQLite，别的测试留下的先清掉
        new DBService(app).clearSearchLog_cookbook();
        open();
    }

    @After
    public void tearDown() {
        // Only the current controller is destroyed. The restart test destroys its first instance
        // itself before open() replaces the field.
        controller.pause().stop().destroy();
        server.stop();
    }

    private void open() {
        controller = Robolectric.buildActivity(CookbookQueryActivity.class, new Intent(app, CookbookQueryActivity.class)).setup();
        activity = controller.get();
    }

    private void search(String words) {
        ((EditText) activity.findViewById(R.id.et_cookbook_query_input)).setText(words);
        activity.findViewById(R.id.btn_cookbook_query_search).performClick();
    }

    private int results() {
        return ((RecyclerView) activity.findViewById(R.id.rv_cookbook_query_result)).getAdapter().getItemCount();
    }

    /** The history words as shown, newest first. */
    private List<String> history() {
        // The word TextView carries the id tv_material_query_name, so that is the id searched for
        // in each child.
        ViewGroup words = (ViewGroup) ((FlowLayoutScrollView) activity.findViewById(R.id.flsv_cookbook_query_history_logs)).getChildAt(0);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < words.getChildCount(); i++) {
            list.add(((TextView) words.getChildAt(i).findViewById(R.id.tv_material_query_name)).getText().toString());
        }
        return list;
    }

    /** Searches, waits for the results and lets the refresh close, as a user reading them would. */
    private void searchAndWait(String words, int expected) throws InterruptedException {
        search(words);
        assertTrue(StandIn.waitFor(() -> results() == expected));
        // Idling the main looper for two seconds of virtual time lets delayed refresh work finish
        // before the next search starts.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void searchesByNameAndKeepsTheWordsAfterARestart() throws Exception {
        // The search for 鸡 matches two cookbooks, and showing results hides the remind layout.
        searchAndWait("鸡", 2);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_cookbook_query_remind).getVisibility());
        searchAndWait("黄瓜", 1);
        assertEquals(Arrays.asList("黄瓜", "鸡"), history());

        controller.pause().stop().destroy();
        open();
        assertEquals(Arrays.asList("黄瓜", "鸡"), history());
        // 点历史词再搜它，它排到最前
        ((ViewGroup) ((FlowLayoutScrollView) activity.findViewById(R.id.flsv_cookbook_query_history_logs)).getChildAt(0))
                .getChildAt(1).performClick();
        assertTrue(StandIn.waitFor(() -> results() == 2));
        assertEquals("鸡", ((EditText) activity.findViewById(R.id.et_cookbook_query_input)).getText().toString());
        assertEquals(Arrays.asList("鸡", "黄瓜"), history());

        activity.findViewById(R.id.btn_cookbook_query_history_clear).performClick();
        assertEquals(0, history().size());
    }

    @Test
    public void historyKeepsTheLatestFiveWordsOnceEach() throws Exception {
        // The repeated 鸡 moves to the front instead of being stored twice, leaving 鸡, 薯, 瓜, 米, 蛋.
        // The new word 菜 then pushes out the oldest, 蛋, keeping five.
        for (String words : new String[]{"鸡", "蛋", "米", "瓜", "薯", "鸡"}) {
            search(words);
        }
        assertEquals(Arrays.asList("鸡", "薯", "瓜", "米", "蛋"), history());
        search("菜");
        assertEquals(Arrays.asList("菜", "鸡", "薯", "瓜", "米"), history());
    }

    @Test
    public void blankSearchIsRefusedAndNoMatchShowsTheTip() throws Exception {
        // A single space counts as blank, so the input is trimmed before the check. The refused
        // search records no history.
        search(" ");
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, history().size());
        search("蛋糕");
        assertTrue(StandIn.waitFor(() -> activity.findViewById(R.id.ll_cookbook_query_no_data_tip).getVisibility() == View.VISIBLE));
        assertEquals(0, results());
    }
}
