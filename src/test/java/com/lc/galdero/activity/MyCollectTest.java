/*
 * Robolectric tests for MyCollectActivity, run against a server that StandIn starts for each test.
 * Each test seeds "collect" records for one account and opens the screen. It finds a tab's
 * RecyclerView through the fragment manager and drives the manage, check and delete buttons and
 * the confirm dialogs. It then checks both the adapter's item count and the records left on the
 * server. Every opened controller is kept in a list so that tearDown can destroy it before the
 * server stops. The third test slows delivery to the main thread to show that overlapping
 * pull-down reloads do not duplicate rows.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.fragment.MyCollectGoodsFragment;
import com.lc.galdero.fragment.MyCollectMaterialFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import android.app.Activity;
import android.content.Intent;
import org.robolectric.android.controller.ActivityController;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My collections by kind, and deleting the checked ones or all of a kind. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectTest {
    /**
     * Account key handed to StandIn.user and used for every server record lookup in this class.
     */
    private static final String PHONE = "13800001002";
    private StandInServer server;
    /**
     * Filled by open() and emptied of meaning in tearDown, where each controller is destroyed.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            // Destroyed before server.stop() so no screen outlives the server it talks to.
            controller.destroy();
        }
        server.stop();
    }

    @Test
    public void deletesTheCheckedGoods() throws Exception {
        // goods2 is seeded last and so gets the larger inTime.
        collect("goods", "goods1", "goods2");
        MyCollectActivity activity = open(MyCollectActivity.class, null);
        RecyclerView list = list(activity, MyCollectGoodsFragment.class, R.id.rv_my_collect_goods_list);
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2));
        // the newest collection comes first
        assertEquals("坚果能量棒", text(layOut(list).getChildAt(0), R.id.tv_item_my_collect_goods_name));

        // The manage click is made only after the first load's header has closed.
        settle(activity, R.id.srl_my_collect_goods_overall_refresh);
        activity.findViewById(R.id.btn_my_collect_manage).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_my_collect_bottom).getVisibility());
        // Lays the list out first so that child 0 exists; without a scroll, child 0 is adapter
        // position 0.
        layOut(list).getChildAt(0).findViewById(R.id.ib_item_my_collect_goods_checked).performClick();
        activity.findViewById(R.id.btn_my_collect_delete).performClick();
        confirm("确定要删除已勾选的收藏？");
        // The server delete and the list refresh are asynchronous, so the count is polled rather
        // than read once.
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertEquals(List.of("goods1"), collected("goods"));
    }

    @Test
    public void deletesOnlyTheCheckedMaterialsOrAllOfThem() throws Exception {
        collect("material", "f1", "f2", "f3");
        MyCollectActivity activity = open(MyCollectActivity.class, null);
        // Switches to the material tab before its fragment's list is looked up.
        activity.findViewById(R.id.rb_my_collect_material).performClick();
        RecyclerView list = list(activity, MyCollectMaterialFragment.class, R.id.rv_my_collect_material_list);
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 3));
        activity.findViewById(R.id.btn_my_collect_manage).performClick();

        // Nothing is checked yet, so this delete shows a choose-first prompt; pressing yes removes
        // nothing, and three rows remain for the next step.
        activity.findViewById(R.id.btn_my_collect_delete).performClick();
        confirm("请先选择要删除的收藏？");
        // Row 0 is f3, the newest, so f1 and f2 remain on the server.
        layOut(list).getChildAt(0).findViewById(R.id.ib_item_my_collect_material_checked).performClick();
        activity.findViewById(R.id.btn_my_collect_delete).performClick();
        confirm("确定要删除已勾选的收藏？");
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2));
        assertEquals(List.of("f1", "f2"), collected("material"));

        settle(activity, R.id.srl_my_collect_material_overall_refresh);
        // Check all, then delete, asks a different question (clear the whole list) than deleting
        // only some rows.
        activity.findViewById(R.id.tv_my_collect_check_all).performClick();
        activity.findViewById(R.id.btn_my_collect_delete).performClick();
        confirm("确定清空此收藏列表？");
        // Polls the server first, because the list only empties after the server's reply.
        assertTrue(StandIn.waitFor(() -> collected("material").isEmpty()));
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 0));
    }

    @Test
    public void pullingDownAgainBeforeTheReplyShowsEachGoodsOnce() throws Exception {
        collect("goods", "goods1", "goods2");
        // a slow network: each reply reaches the screen 2 s after it comes in
        RxAndroidPlugins.setMainThreadSchedulerHandler(main -> Schedulers.from(
                reply -> new Handler(Looper.getMainLooper()).postDelayed(reply, 2000)));
        try {
            MyCollectActivity activity = open(MyCollectActivity.class, null);
            RecyclerView list = list(activity, MyCollectGoodsFragment.class, R.id.rv_my_collect_goods_list);
            assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2));
            settle(activity, R.id.srl_my_collect_goods_overall_refresh);
            SmartRefreshLayout refresh = activity.findViewById(R.id.srl_my_collect_goods_overall_refresh);
            // The first pull-down, whose reply will be 2 s late.
            refresh.autoRefresh();
            // the header has closed over an empty list while the reply is on its way: pull again
            assertTrue(StandIn.waitFor(() -> refresh.getState() == RefreshState.None
                    && list.getAdapter().getItemCount() == 0));
            // The second pull-down starts while the first reply is still pending, so two replies
            // are in flight.
            refresh.autoRefresh();
            assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() > 0));
            // Three seconds of looper time run both delayed posts; a count of 2, not 4, shows the
            // second reply did not add to the first.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(2, list.getAdapter().getItemCount());
        } finally {
            // RxAndroidPlugins is static, so it is reset even when an assertion fails, keeping the
            // 2 s delay out of later tests.
            RxAndroidPlugins.reset();
        }
    }

    private void collect(String type, String... ids) {
        // Start time for the seeded rows; each later id gets one millisecond more.
        long time = System.currentTimeMillis();
        for (String id : ids) {
            JsonObject c = new JsonObject();
            c.addProperty("type", type);
            c.addProperty("id", id);
            // time++ gives each id a distinct, rising inTime, e.g. for goods1 and goods2 the
            // values t and t+1, which fixes the newest-first order.
            c.addProperty("inTime", time++);
            server.records(PHONE, "collect").add(c);
        }
    }

    /**
     * Ids of one type, in the server's stored order, read straight from the records rather than
     * from the screen.
     */
    private List<String> collected(String type) {
        List<String> ids = new ArrayList<>();
        for (JsonObject c : server.records(PHONE, "collect")) {
            if (type.equals(c.get("type").getAsString())) {
                ids.add(c.get("id").getAsString());
            }
        }
        return ids;
    }

    /** Presses yes on the confirm dialog that shows these words. */
    private static void confirm(String words) {
        // Takes the most recently shown dialog and checks that it is showing and has the expected
        // words, so a wrong or stale dialog fails the test.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(words, ((TextView) dialog.findViewById(R.id.tv_dialog_confirm_tip_words)).getText().toString());
        dialog.findViewById(R.id.btn_dialog_confirm_tip_yes).performClick();
    }

    /**
     * Searches the attached fragments for one of the given class and returns the view with the
     * given id inside it.
     */
    private static RecyclerView list(MyCollectActivity activity, Class<? extends Fragment> page, int id) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(id);
            }
        }
        // Reached when no attached fragment is of the given class.
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** Waits, as a person would, until the list's pull-down header has closed after a load. */
    private static void settle(MyCollectActivity activity, int refreshId) throws InterruptedException {
        SmartRefreshLayout refresh = activity.findViewById(refreshId);
        // The header's state must return to None.
        assertTrue(StandIn.waitFor(() -> refresh.getState() == RefreshState.None));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * measure(0, 0) passes unspecified sizes; the fixed 1080 by 1920 layout then makes the
     * RecyclerView bind rows so that getChildAt works.
     */
    private static RecyclerView layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Opens a screen as its caller does; it is closed again after the test (it listens on EventBus). */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, as a real launch would.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }
}
