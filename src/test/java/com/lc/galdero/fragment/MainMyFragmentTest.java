/*
 * Drives MainActivity opened on its Me tab against a StandInServer that setUp seeds with one user
 * and a nickname, then reads the tab's views and the screens its clicks start. Each test edits the
 * server's data before calling openMeTab. Values that come back from the server are awaited with
 * StandIn.waitFor. openMeTab stores the activity in main, which the intent checks read through
 * Robolectric's shadow. tearDown destroys each activity opened through open and resets the static
 * user info and the weight unit, so one test's state does not reach the next.
 */
package com.lc.galdero.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.galdero.common.sp.SPInit;
import com.google.gson.JsonObject;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.activity.GuideActivity;
import com.lc.galdero.activity.HelpAndFeedbackActivity;
import com.lc.galdero.activity.MainActivity;
import com.lc.galdero.activity.MyCollectActivity;
import com.lc.galdero.activity.MyResellActivity;
import com.lc.galdero.activity.MyWalletAccountActivity;
import com.lc.galdero.activity.MyWalletActivity;
import com.lc.galdero.activity.OpinionFeedbackActivity;
import com.lc.galdero.activity.PrizeListActivity;
import com.lc.galdero.activity.SigninActivity;
import com.lc.galdero.backend.StandInServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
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
import org.robolectric.shadows.ShadowToast;

/** The Me tab: profile header, latest weigh-in, sign-in, wallet figures, banners, menu. */
@RunWith(RobolectricTestRunner.class)
public class MainMyFragmentTest {
    /**
     * The phone number the user is registered under; every server call in this class is keyed on
     * it.
     */
    private static final String PHONE = "13800001001";
    private StandInServer server;
    /**
     * Controllers of each activity opened through open, kept so tearDown can destroy them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Set by openMeTab and null until then, so shadowOf(main) needs openMeTab to have run first.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
        // profile(PHONE) is edited in place here and in the second test, and the tab loads this
        // edited object; the first test waits for this nickname.
        server.profile(PHONE).addProperty("nickName", "小明");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
        // Cleared because the second test waits for curUserInfo to become non-null; a value left
        // over from an earlier test would let that wait pass before this test's profile loads.
        MyApplication.curUserInfo = null;
        // The jin test sets unit 1; putting 0 back keeps the other tests on the kg texts they
        // assert.
        SPInit.setWeightUnit(0, RuntimeEnvironment.getApplication());
        server.stop();
    }

    @Test
    public void showsTheHeaderFiguresAndOpensTheMenu() throws Exception {
        // A balance of 12.5 becomes the tv_my_account text "12.5".
        server.setBalance(PHONE, 12.5);
        JsonObject points = new JsonObject();
        // A single points record of 30 gives the point total "30" that the first wait checks.
        points.addProperty("changeQuantity", 30);
        points.addProperty("changeDate", System.currentTimeMillis());
        points.addProperty("remark", "签到");
        server.records(PHONE, "points").add(points);
        JsonObject weighIn = new JsonObject();
        // Two days back: 2 × 86,400,000 ms = 172,800,000 ms, which the tab shows as 2天前 in
        // tv_my_health_data_last_time.
        weighIn.addProperty("inTime", System.currentTimeMillis() - 2 * 86400_000L);
        weighIn.addProperty("currentWeight", "70.0");
        // The fat value 25.3 is shown as it is, "25.3".
        weighIn.addProperty("fat", 25.3);
        server.records(PHONE, "scale").add(weighIn);

        View me = openMeTab();
        TextView name = me.findViewById(R.id.tv_my_username);
        TextView point = me.findViewById(R.id.tv_my_point);
        ViewPager banner = me.findViewById(R.id.vp_my_banner);
        // Waits until the name, points and banner adapter are all present; the header assertions
        // that follow read their views without waiting.
        assertTrue(StandIn.waitFor(() -> "小明".equals(name.getText().toString()) && "30".equals(point.getText().toString())
                && banner.getAdapter() != null));
        assertEquals("麦吉一阶段", text(me, R.id.tv_my_top_stage));
        assertEquals("第3天", text(me, R.id.tv_my_top_day));
        assertEquals("减重效果：-2.5kg", text(me, R.id.tv_my_top_weight_change));
        // The kg header figures; the jin test asserts the same weights doubled.
        assertEquals("体重：70.0kg", text(me, R.id.tv_my_top_weight));
        assertEquals("身高：170cm", text(me, R.id.tv_my_top_height));
        assertEquals("12.5", text(me, R.id.tv_my_account));
        // sign-in state, last weigh-in and message count each come in a reply of their own
        assertTrue(StandIn.waitFor(() -> "签到".equals(text(me, R.id.btn_my_signin))));
        assertEquals("签到", text(me, R.id.btn_my_signin));
        assertTrue(StandIn.waitFor(() -> "2天前".equals(text(me, R.id.tv_my_health_data_last_time))));
        assertEquals("2天前", text(me, R.id.tv_my_health_data_last_time));
        assertEquals("25.3", text(me, R.id.tv_my_health_quota_fat));
        assertTrue(StandIn.waitFor(() -> me.findViewById(R.id.img_me_message2).getVisibility() == View.GONE));
        assertEquals(View.GONE, me.findViewById(R.id.img_me_message2).getVisibility());
        // the cashback and the prize banner, with a copy at each end for wrapping round
        assertEquals(4, banner.getAdapter().getCount());

        // rows and screens are parallel arrays: a click on rows[i] must start screens[i], so both
        // must keep the same length and order.
        int[] rows = {R.id.ll_my_qianbao, R.id.ll_my_account, R.id.btn_my_signin, R.id.ll_my_wodeshoucang,
                R.id.ll_my_dailihezuo, R.id.tv_me_fankui, R.id.ll_my_jianyifankui};
        Class<?>[] screens = {MyWalletActivity.class, MyWalletAccountActivity.class, SigninActivity.class,
                MyCollectActivity.class, MyResellActivity.class, HelpAndFeedbackActivity.class, OpinionFeedbackActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Emptied before each click so the next started intent is the one this click made, not
            // one queued when MainActivity started or by an earlier row; if a click starts
            // nothing, the intent is null and getComponent throws.
            shadowOf(main).clearNextStartedActivities();
            me.findViewById(rows[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // the prize banner leads to my prizes
        shadowOf(main).clearNextStartedActivities();
        // Every page child is clicked, because which child holds the prize banner depends on how
        // the pager lays out its four pages; the cashback banner may start screens of its own.
        for (int i = 0; i < banner.getChildCount(); i++) {
            banner.getChildAt(i).performClick();
        }
        boolean prizes = false;
        // Drains every intent the clicks queued, stopping at null, and records whether any of them
        // is PrizeListActivity.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            prizes |= PrizeListActivity.class.getName().equals(next.getComponent().getClassName());
        }
        assertTrue(prizes);
    }

    @Test
    public void withoutAStartWeightTheHeaderIsZeroAndTheMenuLeadsToTheGuide() throws Exception {
        // With no weight in the profile, the header shows the not-started stage text and a weight
        // of 0kg.
        server.profile(PHONE).remove("weight");
        View me = openMeTab();
        TextView stage = me.findViewById(R.id.tv_my_top_stage);
        assertTrue(StandIn.waitFor(() -> "未开启麦吉之旅".equals(stage.getText().toString())));
        assertEquals("体重：0kg", text(me, R.id.tv_my_top_weight));

        // The menu click is made only after MyApplication.curUserInfo has been filled in from the
        // server's reply.
        assertTrue(StandIn.waitFor(() -> MyApplication.curUserInfo != null));
        me.findViewById(R.id.ll_my_yinshijilu).performClick();
        // With no start weight, clicking ll_my_yinshijilu shows the 请完善基础信息 toast and starts
        // GuideActivity.
        assertEquals("请完善基础信息", ShadowToast.getTextOfLatestToast());
        assertEquals(GuideActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weightsShowInJinWhenThatIsTheUnit() throws Exception {
        // Unit 1 is jin, so the kg figures of the first test come out doubled: 70.0kg becomes
        // 140.0斤 and -2.5kg becomes -5.0斤, because one jin is half a kilogram.
        SPInit.setWeightUnit(1, RuntimeEnvironment.getApplication());
        View me = openMeTab();
        TextView weight = me.findViewById(R.id.tv_my_top_weight);
        assertTrue(StandIn.waitFor(() -> "体重：140.0斤".equals(weight.getText().toString())));
        assertEquals("减重效果：-5.0斤", text(me, R.id.tv_my_top_weight_change));
        assertEquals("斤", text(me, R.id.tv_my_health_data_weight_unit));
    }

    @Test
    public void pullToRefreshShowsEachBannerOnce() throws Exception {
        View me = openMeTab();
        ViewPager banner = me.findViewById(R.id.vp_my_banner);
        assertTrue(StandIn.waitFor(() -> banner.getAdapter() != null));
        // Kept so the wait below can tell that the refresh installed a new adapter rather than
        // changing this one.
        PagerAdapter first = banner.getAdapter();
        ((SmartRefreshLayout) me.findViewById(R.id.refresh_me)).autoRefresh();
        // Waits for the new adapter; a count of 4 afterwards shows that the refreshed banners
        // replaced the old ones instead of being added to them.
        assertTrue(StandIn.waitFor(() -> banner.getAdapter() != first));
        // still the cashback and the prize banner, with a copy at each end
        assertEquals(4, banner.getAdapter().getCount());
    }

    /** MainActivity on its fourth page, as the tab bar opens it; answers the Me tab's view. */
    private View openMeTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("page", 3);
        main = open(MainActivity.class, intent);
        // Searches the fragment manager for MainMyFragment, whose view exists once setup has taken
        // the activity through resume; an AssertionError follows if the tab was never added.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainMyFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Me tab");
    }

    /**
     * Gives the text of the view with this id; throws ClassCastException if that view is not a
     * TextView, or NullPointerException if no such view is under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens a screen as its caller does; it is closed again after the test (it listens on EventBus). */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // fragments have views when this returns.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }
}
