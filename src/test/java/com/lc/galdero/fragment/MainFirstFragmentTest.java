/*
 * Robolectric tests of MainActivity's home tab, run against a StandInServer with one user signed
 * in before each test. Each test changes that user's records or profile on the server, then calls
 * open(). open() builds MainActivity and waits until the home fragment has a view and its user
 * data has loaded. The test then reads views in that fragment through text() and count(), drives
 * dialogs found with shownDialog(), and checks started intents, toasts and what the server stored.
 * tearDown destroys the activity, when one was opened, before stopping the server. publish() posts
 * as another user straight over HTTP.
 */
package com.lc.galdero.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.galdero.common.sp.SPInit;
import com.google.gson.JsonObject;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.activity.GalderoKnowledgeActivity;
import com.lc.galdero.activity.GuideActivity;
import com.lc.galdero.activity.HealthDataActivity;
import com.lc.galdero.activity.MainActivity;
import com.lc.galdero.activity.ReceiveFundActivity;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.customView.RulerView;
import com.lc.galdero.util.AFactory;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab (MainActivity's tab 0) shows the user's data and records a weight. */
@RunWith(RobolectricTestRunner.class)
public class MainFirstFragmentTest {
    private static final String PHONE = "13800000001";

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private ActivityController<MainActivity> main;
    /**
     * The home fragment's root view, set by open(); text() and count() read from it, so they work
     * only after open().
     */
    private View home;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, app);
        // Both statics are cleared because open() waits for them to become non-null; if they were
        // left over from an earlier test, that wait would end before this test's data loaded.
        MainFirstFragment.userInfoData = null;
        AFactory.mainFirstFragmentNew = null;
    }

    @After
    public void tearDown() {
        // main stays null when a test never called open().
        if (main != null) {
            main.pause().stop().destroy();
        }
        server.stop();
    }

    private void open() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The fragment is reached through AFactory.mainFirstFragmentNew, and the wait needs the
        // fragment, its view and the loaded user data all at once.
        assertTrue(StandIn.waitFor(() -> AFactory.mainFirstFragmentNew != null
                && AFactory.mainFirstFragmentNew.getView() != null
                && MainFirstFragment.userInfoData != null));
        home = AFactory.mainFirstFragmentNew.getView();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private int count(int id) {
        return ((RecyclerView) home.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void dashboardShowsTheUsersData() throws Exception {
        JsonObject scale = new JsonObject();
        // Two days before now, at 2 × 86400000 ms, so the latest scale record reads 2天前 below.
        scale.addProperty("inTime", System.currentTimeMillis() - 2 * 86400000L);
        scale.addProperty("currentWeight", "70.0");
        scale.addProperty("bmi", "24.2");
        scale.addProperty("fat", "28.5");
        server.records(PHONE, "scale").add(scale);
        JsonObject message = new JsonObject();
        message.addProperty("type", "comment");
        server.records(PHONE, "message").add(message);
        // deepCopy adds a second, separate message object, which gives the count of 2 checked
        // below.
        server.records(PHONE, "message").add(message.deepCopy());
        JsonObject fund = new JsonObject();
        fund.addProperty("uuId", "fund1");
        fund.addProperty("inTime", System.currentTimeMillis());
        server.records(PHONE, "fund").add(fund);
        JsonObject stage = new JsonObject();
        stage.addProperty("messageInfo", "第一阶段完成了");
        JsonObject map = new JsonObject();
        map.addProperty("1", "进入第二阶段");
        stage.add("map", map);
        server.records(PHONE, "stageMessage").add(stage);
        // The token returned by createUser is used to post one text post as the other user; the
        // case list is expected to show it.
        publish(server.createUser("13800000002"), "第一周减了两斤");

        open();
        // These four values arrive in separate replies, so they are polled together; the asserts
        // after this read without waiting.
        assertTrue(StandIn.waitFor(() -> count(R.id.rv_first_case_list) == 1
                && "2".equals(text(R.id.tv_first_message_number)) && "24.2".equals(text(R.id.tv_first_top_quota_bmi))
                && MainFirstFragment.listWeightLossProgram.size() == 4));
        assertEquals("70.0", text(R.id.tv_first_cur_weight));
        assertEquals("60.0", text(R.id.tv_first_target_weight));
        // Lost weight reads 2.5 here, and after 68.5 is recorded in the next test it reads 4.0:
        // the 1.5 drop from 70.0 is added, 2.5 + 1.5 = 4.0.
        assertEquals("2.5", text(R.id.tv_first_lost_weight));
        assertEquals("已减重（公斤）", text(R.id.tv_first_weight_direction));
        assertEquals("第一阶段", text(R.id.tv_first_stage_num));
        assertEquals("第3天", text(R.id.tv_first_day_num));
        assertEquals("28.5%", text(R.id.tv_first_top_quota_tizhi));
        assertEquals("2天前", text(R.id.tv_first_health_quota_title_last_date));
        // the menu, today's fund and the stage message each come in a reply of their own
        assertTrue(StandIn.waitFor(() -> count(R.id.rv_first_function_menu) == 4));
        assertEquals(4, count(R.id.rv_first_function_menu));
        assertTrue(StandIn.waitFor(() -> "领取减肥基金".equals(text(R.id.tv_first_record_weight_tip_words))));
        assertEquals("领取减肥基金", text(R.id.tv_first_record_weight_tip_words));
        // The stage message dialog is found by its tips view.
        assertTrue(StandIn.waitFor(() -> shownDialog(R.id.tv_dialog_stage_message_tips) != null));
        assertNotNull(shownDialog(R.id.tv_dialog_stage_message_tips));
        // 新手引导：第一位用户
        assertTrue(StandIn.waitFor(() -> shownDialog(R.id.tv6_huodong) != null));
        assertEquals("1", ((TextView) shownDialog(R.id.tv6_huodong).findViewById(R.id.tv6_huodong)).getText().toString());

        RecyclerView menu = home.findViewById(R.id.rv_first_function_menu);
        // The menu's first row gets a view holder only once the list is laid out, so it is polled
        // before the tap.
        assertTrue(StandIn.waitFor(() -> menu.findViewHolderForAdapterPosition(0) != null));
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(GalderoKnowledgeActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

        // With a fund seeded for today, the tip text opens ReceiveFundActivity and passes the
        // fund's uuId as fundId.
        home.findViewById(R.id.tv_first_record_weight_tip_words).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ReceiveFundActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("fund1", next.getStringExtra("fundId"));
    }

    @Test
    public void recordsWeightAndKetonuriaFromTheHomeTab() throws Exception {
        open();
        home.findViewById(R.id.btn_first_record_weight).performClick();
        Dialog dialog = shownDialog(R.id.btn_dialog_confirm);
        assertNotNull(dialog);
        ((RulerView) dialog.findViewById(R.id.rv_dialog_jrtz_tizhong)).setFirstScale(68.5f);
        // This choice is what the server later stores as ketonuria "2".
        dialog.findViewById(R.id.fl_dialog_jrtz_ntjc_02).performClick();
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();

        // The new weight is shown, stored as a weight record and copied into the profile.
        assertTrue(StandIn.waitFor(() -> "68.5".equals(text(R.id.tv_first_cur_weight))));
        assertEquals("4.0", text(R.id.tv_first_lost_weight));
        assertEquals("68.5", server.records(PHONE, "weight").get(0).get("currentWeight").getAsString());
        assertEquals("68.5", server.profile(PHONE).get("currentWeight").getAsString());
        // the ketonuria goes in a request of its own, beside the weight's
        assertTrue(StandIn.waitFor(() -> !server.records(PHONE, "ketonuria").isEmpty()));
        assertEquals("2", server.records(PHONE, "ketonuria").get(0).get("ketonuria").getAsString());
        // The record dialog closes on success; the result dialog then shows the change from 70.0
        // to 68.5, which is −1.5.
        assertTrue(!dialog.isShowing());
        // 比上次轻了 1.5 公斤，得了减肥基金
        assertEquals("-1.5", ((TextView) shownDialog(R.id.tv_dialog_record_weight_down_with_fund_number)
                .findViewById(R.id.tv_dialog_record_weight_down_with_fund_number)).getText().toString());
    }

    @Test
    public void refusedWeightRecordKeepsTheDialogOpen() throws Exception {
        open();
        home.findViewById(R.id.btn_first_record_weight).performClick();
        Dialog dialog = shownDialog(R.id.btn_dialog_confirm);
        // 登录已失效：服务器拒绝记录
        SPInit.setToken("expired", app);
        // The token is replaced only after open(), so loading succeeded and only the record
        // request is refused.
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        assertTrue(StandIn.waitFor(() -> "记录失败，请稍后重试或联系客服".equals(ShadowToast.getTextOfLatestToast())));
        // On the refusal the dialog stays open, nothing is stored, and the shown weight stays at
        // the profile's 70.0.
        assertTrue(dialog.isShowing());
        assertTrue(server.records(PHONE, "weight").isEmpty());
        assertEquals("70.0", text(R.id.tv_first_cur_weight));
    }

    @Test
    public void weightGainInJinIsShownAsAnIncrease() throws Exception {
        // The profile is changed before open(), so the first load already reads 75.0.
        server.profile(PHONE).addProperty("currentWeight", "75.0");
        SPInit.setWeightUnit(1, app);
        // try/finally sets the unit back to 0 even when an assert here fails.
        try {
            open();
            // With unit 1 the values show in jin, double the kilograms: 75.0 gives 150.0 and the
            // 60.0 target gives 120.0, while the direction text marks the change as a gain.
            assertEquals("150.0", text(R.id.tv_first_cur_weight));
            assertEquals("120.0", text(R.id.tv_first_target_weight));
            assertEquals("5.0", text(R.id.tv_first_lost_weight));
            assertEquals("体重增加（斤）", text(R.id.tv_first_weight_direction));
        } finally {
            SPInit.setWeightUnit(0, app);
        }
    }

    @Test
    public void userWithoutStartWeightIsSentToTheGuide() throws Exception {
        // Without a start weight in the profile, the tab offers the guide button in place of
        // recording a weight.
        server.profile(PHONE).remove("weight");
        open();
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_first_open_galdero).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.btn_first_record_weight).getVisibility());
        assertEquals("未开启麦吉之旅", text(R.id.tv_first_stage_num));
        // Tapping the stage and day starts GuideActivity and shows a toast asking for the basic
        // info.
        home.findViewById(R.id.ll_first_stage_and_day).performClick();
        assertEquals(GuideActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请完善基础信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stageMessageOperationIsSentAndRestartOpensHealthData() throws Exception {
        // a weigh-in elsewhere reaches the 60 kg target
        JsonObject weighIn = new JsonObject();
        // 60.0 equals the 60 kg target that the home tab shows in tv_first_target_weight.
        weighIn.addProperty("currentWeight", "60.0");
        weighIn.addProperty("recordTime", java.time.LocalDate.now().toString());
        // The weigh-in goes through server.call, so the server itself creates the stage message.
        // The first record is kept so the test can see the server add "operation" to it.
        server.call(PHONE, "/userInterface/recordWeight", weighIn);
        JsonObject stage = server.records(PHONE, "stageMessage").get(0);
        open();
        assertTrue(StandIn.waitFor(() -> shownDialog(R.id.btn_slip_stage_message_operate_solid) != null));
        shownDialog(R.id.btn_slip_stage_message_operate_solid).findViewById(R.id.btn_slip_stage_message_operate_solid).performClick();

        assertTrue(StandIn.waitFor(() -> stage.has("operation")));
        assertEquals("3", stage.get("operation").getAsString());
        Intent next = null;
        // Other screens may be started before HealthDataActivity, so up to 50 rounds each wait for
        // a started intent and take it, stopping at the first one for HealthDataActivity.
        for (int i = 0; i < 50 && (next == null || !HealthDataActivity.class.getName().equals(next.getComponent().getClassName())); i++) {
            StandIn.waitFor(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
            next = shadowOf(main.get()).getNextStartedActivity();
        }
        assertEquals("restartTrip", next.getStringExtra("mode"));
    }

    @Test
    public void pullToRefreshForgetsAClaimedFund() throws Exception {
        JsonObject fund = new JsonObject();
        fund.addProperty("uuId", "fund1");
        fund.addProperty("inTime", System.currentTimeMillis());
        server.records(PHONE, "fund").add(fund);
        open();
        // Before the refresh, the tip offers the fund.
        assertTrue(StandIn.waitFor(() -> "领取减肥基金".equals(text(R.id.tv_first_record_weight_tip_words))));
        // the fund is claimed elsewhere, then the user pulls to refresh
        fund.addProperty("drawn", true);
        ((SmartRefreshLayout) home.findViewById(R.id.srl_first_overall_refresh)).autoRefresh();
        // autoRefresh reloads the tab, and the fund now marked drawn makes the tip fall back to
        // the record-weight text.
        assertTrue(StandIn.waitFor(() -> "记录体重，立即获减肥基金".equals(text(R.id.tv_first_record_weight_tip_words))));
        // Started activities are cleared first, so the null below means the tap started nothing.
        shadowOf(main.get()).clearNextStartedActivities();
        home.findViewById(R.id.tv_first_record_weight_tip_words).performClick();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    /** The shown dialog holding this view, or null. */
    private static Dialog shownDialog(int id) {
        // getShownDialogs can hold dismissed dialogs, so only a showing one counts, and the first
        // match is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Another user's text post, sent to the stand-in as the app sends it. */
    private void publish(String token, String content) throws Exception {
        // The request goes straight to the server's HTTP endpoint, with the other user's token in
        // the galderoToken header, not through the app.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/community/publish").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("galderoToken", token);
        try (OutputStream out = c.getOutputStream()) {
            // The body wraps the post in a "data" object holding the type and the content.
            out.write(("{\"data\":{\"type\":0,\"content\":\"" + content + "\"}}").getBytes(StandardCharsets.UTF_8));
        }
        // Any reply other than 200 fails the test before the home tab is opened.
        assertEquals(200, c.getResponseCode());
    }
}
