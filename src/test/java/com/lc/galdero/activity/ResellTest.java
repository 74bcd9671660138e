/*
 * Drives the agent screens in Robolectric against a server that StandIn.start() opens fresh for
 * each test, with PHONE as the signed-in user. Every screen is built through open(), which records
 * its controller so that tearDown can destroy it, clear MyApplication.curUserInfo and stop the
 * server. agentWithAFriendWhoPaid writes an agreed agent application, a friend registered under
 * the agent's code, and one paid order into the server's records, and the commission, log and
 * cash-out tests then read these back through the UI. Screens are chained by building each one
 * from the intent that the previous screen started.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.fragment.MyResellBranchFragment;
import com.lc.galdero.net.netbean.user.UserInfoResData;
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

/** Apply as an agent; an agent's commission, users, invite code, rates, cash-out and its notes. */
@RunWith(RobolectricTestRunner.class)
public class ResellTest {
    /**
     * Server records are keyed by this phone, as in server.records(PHONE, ...).
     */
    private static final String PHONE = "13800000909";
    /**
     * A second phone that registers under the agent's code in agentWithAFriendWhoPaid, giving the
     * agent exactly one level-1 user.
     */
    private static final String FRIEND = "13800000919";
    private StandInServer server;
    /**
     * Holds each controller made by open(), so tearDown can destroy every screen that a test
     * opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A new server for each test, so records added by one test are not seen by the next.
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Destroying each opened screen takes its EventBus listener off the bus, so a screen from
        // this test cannot react to events posted in a later test.
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
        // Cleared because the cash-out test assigns this static field, and it would otherwise
        // outlive the test.
        MyApplication.curUserInfo = null;
        server.stop();
    }

    @Test
    public void appliesAsAnAgent() throws Exception {
        // No agentApply record is seeded, so the apply row is expected to appear; waitFor polls
        // until the page has applied the server's reply.
        MyResellActivity resell = open(MyResellActivity.class, null);
        View apply = resell.findViewById(R.id.ll_my_resell_apply_agent);
        assertTrue(StandIn.waitFor(() -> apply.getVisibility() == View.VISIBLE));
        apply.performClick();
        Intent toApply = shadowOf(resell).getNextStartedActivity();
        // "01" is the first page of the apply screen, which is what a user with no application is
        // sent to.
        assertEquals("01", toApply.getStringExtra("oriPage"));

        WantAgentActivity want = open(WantAgentActivity.class, toApply);
        // Moving from page 01 to page 02 shows the form that the submit checks below run against.
        want.findViewById(R.id.btn_want_agent_page_01_next).performClick();
        assertEquals(View.VISIBLE, want.findViewById(R.id.ll_want_agent_page_02).getVisibility());
        View submit = want.findViewById(R.id.btn_want_agent_page_02_submit);
        ((EditText) want.findViewById(R.id.et_want_agent_page_02_name)).setText("李四");
        // Only the name is filled in, so the form is rejected as incomplete.
        submit.performClick();
        assertEquals("请输入完整资料！", ShadowToast.getTextOfLatestToast());
        ((EditText) want.findViewById(R.id.et_want_agent_page_02_wechat)).setText("lisi_wx");
        ((EditText) want.findViewById(R.id.et_want_agent_page_02_phone)).setText("1380000090");
        submit.performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) want.findViewById(R.id.et_want_agent_page_02_phone)).setText("13800000909");
        // With eleven digits the application is sent, and the pending page 03_onway shows once the
        // server accepts it.
        submit.performClick();
        assertTrue(StandIn.waitFor(() -> want.findViewById(R.id.ll_want_agent_page_03_onway).getVisibility() == View.VISIBLE));
        // The stored record keeps the WeChat id that was typed and has status 0, while the seeded
        // agreed agent in agentWithAFriendWhoPaid has status 1.
        JsonObject stored = server.records(PHONE, "agentApply").get(0);
        assertEquals("lisi_wx", stored.get("wxNum").getAsString());
        assertEquals(0, stored.get("status").getAsInt());

        // the resell page now leads to the pending page
        apply.performClick();
        // The same row now targets "03_onway" rather than "01", so its target follows the newly
        // stored application.
        assertEquals("03_onway", shadowOf(resell).getNextStartedActivity().getStringExtra("oriPage"));
    }

    @Test
    public void anAgentSeesCommissionUsersCodeAndRates() throws Exception {
        // 2500 paid at the 10.0% level-1 rate checked at the end of this test gives the 250.0
        // commission that is asserted below.
        agentWithAFriendWhoPaid(2500.0);
        MyResellActivity resell = open(MyResellActivity.class, null);
        TextView usable = resell.findViewById(R.id.tv_my_resell_commis_usable);
        // Usable and total commission are both 250.0, and the total is shown with a currency
        // prefix.
        assertTrue(StandIn.waitFor(() -> "250.0".equals(usable.getText().toString())));
        assertEquals("￥250.0", ((TextView) resell.findViewById(R.id.tv_my_resell_commis_total)).getText().toString());
        // the code row comes with the agent reply, not with the figures
        assertTrue(StandIn.waitFor(() -> resell.findViewById(R.id.ll_my_resell_my_code).getVisibility() == View.VISIBLE));
        // The page holds one branch fragment per level, and the loop below keeps the view of the
        // one whose getLevel() returns 1.
        assertEquals(View.VISIBLE, resell.findViewById(R.id.ll_my_resell_my_code).getVisibility());

        View level1 = null;
        for (androidx.fragment.app.Fragment f : resell.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyResellBranchFragment && ((MyResellBranchFragment) f).getLevel() == 1) {
                level1 = f.getView();
            }
        }
        // Copied into an effectively final local so the lambdas below can capture it.
        View page = level1;
        RecyclerView log = page.findViewById(R.id.rv_resell_branch_commis_gain_log);
        // One log entry and one person: the single paid order and the single registered friend.
        assertTrue(StandIn.waitFor(() -> log.getAdapter().getItemCount() == 1
                && "1".equals(((TextView) page.findViewById(R.id.tv_resell_branch_total_person)).getText().toString())));
        assertEquals("250.0", ((TextView) page.findViewById(R.id.tv_resell_branch_total_commis)).getText().toString());
        // layOut gives the list a size so that it binds its first row before that row is read.
        assertEquals("+250.0元", ((TextView) layOut(log).getChildAt(0).findViewById(R.id.tv_item_commis_gain_details_money)).getText().toString());
        // The friend registered during this test, so the today-added list titled 今日新增 holds
        // exactly that user.
        page.findViewById(R.id.ll_resell_branch_today_add).performClick();
        Intent toUsers = shadowOf(resell).getNextStartedActivity();
        ResellUserActivity users = open(ResellUserActivity.class, toUsers);
        RecyclerView userList = users.findViewById(R.id.rv_resell_user_list);
        assertTrue(StandIn.waitFor(() -> userList.getAdapter().getItemCount() == 1));
        assertEquals("今日新增", ((TextView) users.findViewById(R.id.tv_resell_user_title)).getText().toString());

        resell.findViewById(R.id.ll_my_resell_my_code).performClick();
        MyResellCodeActivity code = open(MyResellCodeActivity.class,
                shadowOf(resell).getNextStartedActivity());
        TextView number = code.findViewById(R.id.tv_resell_code_number);
        // "AG000001" is the distributionNum that agentWithAFriendWhoPaid writes into the
        // application.
        assertTrue(StandIn.waitFor(() -> "AG000001".equals(number.getText().toString())));
        // The code image must be a BitmapDrawable that holds a bitmap; the cast fails if any other
        // drawable was set.
        assertNotNull(((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv_resell_code_image)).getDrawable()).getBitmap());
        // Copy puts the same code text into the clipboard's primary clip.
        code.findViewById(R.id.btn_resell_code_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) code.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("AG000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Opened with no intent; the level-1 and level-2 rates are read from the server.
        CommissionRateActivity rates = open(CommissionRateActivity.class, null);
        TextView rate1 = rates.findViewById(R.id.tv_commission_rate_level_01);
        assertTrue(StandIn.waitFor(() -> "10.0%".equals(rate1.getText().toString())));
        assertEquals("5.0%", ((TextView) rates.findViewById(R.id.tv_commission_rate_level_02)).getText().toString());
    }

    @Test
    public void theCommissionLogGoesByMonth() throws Exception {
        // The same seeded agent and order; the log starts on a period that contains the order's
        // payDate.
        agentWithAFriendWhoPaid(2500.0);
        ResellLogActivity log = open(ResellLogActivity.class, null);
        // Same lookup as in the commission test, this time over the log's branch fragments.
        View level1 = null;
        for (androidx.fragment.app.Fragment f : log.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.lc.galdero.fragment.ResellLogBranchFragment
                    && ((com.lc.galdero.fragment.ResellLogBranchFragment) f).getLevel() == 1) {
                level1 = f.getView();
            }
        }
        View page = level1;
        RecyclerView list = page.findViewById(R.id.rv_resell_log_branch_list);
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1));
        // a moment later, when the list's pull-down header has closed
        com.scwang.smart.refresh.layout.SmartRefreshLayout refresh = page.findViewById(R.id.srl_resell_log_branch_overall_refresh);
        // The period is only changed after the pull-down refresh has returned to None, so the
        // reload for the new month is not folded into the first load.
        assertTrue(StandIn.waitFor(() -> refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None));

        // pick last month on the year and month wheels
        log.findViewById(R.id.btn_resell_log_period).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Setting the day to the 1st before subtracting a month keeps the result in the previous
        // month, and from January it rolls back to December of the previous year. The year wheel
        // index is the year minus 2000 and the month wheel index is the zero-based Calendar month,
        // so December 2024 gives 24 and 11.
        java.util.Calendar lastMonth = java.util.Calendar.getInstance();
        lastMonth.set(java.util.Calendar.DAY_OF_MONTH, 1);
        lastMonth.add(java.util.Calendar.MONTH, -1);
        ((com.lc.galdero.customView.wheelview.widget.WheelView<?>) dialog.findViewById(R.id.wv_dialog_year_month_selector_year))
                .setSelection(lastMonth.get(java.util.Calendar.YEAR) - 2000);
        ((com.lc.galdero.customView.wheelview.widget.WheelView<?>) dialog.findViewById(R.id.wv_dialog_year_month_selector_month))
                .setSelection(lastMonth.get(java.util.Calendar.MONTH));
        dialog.findViewById(R.id.btn_dialog_year_month_selector_confirm).performClick();
        // The button label uses a one-based month, e.g. Calendar month 11 in 2024 shows 2024年12月.
        assertEquals(lastMonth.get(java.util.Calendar.YEAR) + "年" + (lastMonth.get(java.util.Calendar.MONTH) + 1) + "月",
                ((TextView) log.findViewById(R.id.btn_resell_log_period)).getText().toString());
        // The order was paid during this test, so last month has no entries and the no-data tip
        // shows.
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 0
                && page.findViewById(R.id.ll_resell_log_branch_no_data_tip).getVisibility() == View.VISIBLE));
    }

    @Test
    public void cashesOutCommissionFromTwoHundredAndNotes() throws Exception {
        agentWithAFriendWhoPaid(2500.0);
        // This server-side pay password is the same "123456" that is typed digit by digit on the
        // check screen below.
        server.setPayPassword(PHONE, "123456");
        MyApplication.curUserInfo = new UserInfoResData();
        // Marks the signed-in user as having a pay password; tearDown resets the field to null
        // afterwards.
        MyApplication.curUserInfo.setSetPayPassword(true);
        JsonObject alipay = new JsonObject();
        // An account of type "1" shows as the bound Alipay row here and as 支付宝 in the notes list
        // below.
        alipay.addProperty("type", "1");
        server.records(PHONE, "withdrawAccount").add(alipay);

        CashoutActivity cashout = open(CashoutActivity.class, null);
        TextView enable = cashout.findViewById(R.id.tv_cashout_enable_money);
        View zhifubao = cashout.findViewById(R.id.ll_cashout_zhifubao_bind_yes);
        assertTrue(StandIn.waitFor(() -> "250.0".equals(enable.getText().toString()) && zhifubao.getVisibility() == View.VISIBLE));
        zhifubao.performClick();
        EditText amount = cashout.findViewById(R.id.et_cashout_money_number_input);
        View confirm = cashout.findViewById(R.id.btn_cashout_confirm_cashout);
        // 199.99 is below the 200 minimum, 250.01 exceeds the 250.0 balance, and 200 passes both
        // checks and moves on to the password check.
        amount.setText("199.99");
        confirm.performClick();
        assertEquals("分销账户每次至少提现200元", ShadowToast.getTextOfLatestToast());
        amount.setText("250.01");
        confirm.performClick();
        assertEquals("分销账户余额不足", ShadowToast.getTextOfLatestToast());
        amount.setText("200");
        confirm.performClick();
        Intent toCheck = shadowOf(cashout).getNextStartedActivity();
        // The aim extra "cashout" tells the check screen which action to carry out after the
        // password.
        assertEquals("cashout", toCheck.getStringExtra("aim"));
        CheckPayPasswordActivity check = open(CheckPayPasswordActivity.class, toCheck);
        android.view.ViewGroup input = check.findViewById(R.id.vcv_check_pay_password_input);
        // The password view holds one EditText per digit; once all six are filled, a withdraw
        // record appears on the server.
        for (int i = 0; i < 6; i++) {
            ((EditText) input.getChildAt(i)).setText(String.valueOf("123456".charAt(i)));
        }
        assertTrue(StandIn.waitFor(() -> !server.records(PHONE, "withdraw").isEmpty()));

        CashoutNotesActivity notes = open(CashoutNotesActivity.class, null);
        RecyclerView list = notes.findViewById(R.id.rv_cashout_notes_log_list);
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1));
        View row = layOut(list).getChildAt(0);
        assertEquals("支付宝", ((TextView) row.findViewById(R.id.tv_cashout_notes_log_to)).getText().toString());
        // The note shows the amount withdrawn with a plus sign and one decimal place.
        assertEquals("+200.0", ((TextView) row.findViewById(R.id.tv_cashout_notes_log_money)).getText().toString());
    }

    /** This user is an agreed agent; a friend registered with the agent's number and paid an order. */
    private void agentWithAFriendWhoPaid(double amount) throws Exception {
        // Status 1 and distributionNum make PHONE an agreed agent with code AG000001; inTime is
        // set to the current time.
        JsonObject apply = new JsonObject();
        apply.addProperty("name", "李四");
        apply.addProperty("phone", PHONE);
        apply.addProperty("wxNum", "lisi_wx");
        apply.addProperty("status", 1);
        apply.addProperty("distributionNum", "AG000001");
        apply.addProperty("inTime", System.currentTimeMillis());
        server.records(PHONE, "agentApply").add(apply);
        // the friend's phone registers with the agent's number
        JsonObject tel = new JsonObject();
        tel.addProperty("tel", FRIEND);
        server.call(FRIEND, "/common/sendCode", tel);
        tel.addProperty("code", server.smsCode(FRIEND));
        tel.addProperty("distributionNum", "AG000001");
        server.call(FRIEND, "/newLogin", tel);
        JsonObject order = new JsonObject();
        order.addProperty("uuId", "order1");
        order.addProperty("amount", amount);
        order.addProperty("status", 1);
        order.addProperty("refundStatus", -1);
        // payDate is the current time, so the order falls within the current day and month that
        // the commission and log pages show.
        order.addProperty("payDate", System.currentTimeMillis());
        server.records(FRIEND, "order").add(order);
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs and layout fixes a 1080 by 1920 box, so the
     * RecyclerView creates child views that getChildAt can return.
     */
    private static RecyclerView layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Opens a screen as its caller does; it is closed again after the test (it listens on EventBus). */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume, so its views are populated
        // and its first requests have been made before the test reads them.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }
}
