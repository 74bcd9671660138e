/*
 * Covers the wallet screens against a server seeded in setUp with pay password 123456, a settled
 * order, and a share order whose one help adds 8.0 of cashback. MyApplication.curUserInfo is also
 * set up to say a pay password exists. open() builds each activity through Robolectric and records
 * its controller, so tearDown can destroy every screen before clearing curUserInfo and stopping
 * the server. typePayPassword follows the next started intent into CheckPayPasswordActivity and
 * types one digit into each of its input fields. Results are checked through toasts, view
 * visibility, and the withdrawAccount and withdraw records on the server.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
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

/** Balance and spending log; bind WeChat and cash out with the pay password; the amount checks. */
@RunWith(RobolectricTestRunner.class)
public class CashoutTest {
    /**
     * Also typed as the contact phone in the WeChat bind and the valid Alipay bind, so those forms
     * pass the phone format check.
     */
    private static final String PHONE = "13800000902";
    private StandInServer server;
    /**
     * Holds every controller created by open(), in creation order, so tearDown can destroy them
     * all.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
        server.setPayPassword(PHONE, "123456");
        // as after the splash screen's getUserInfo
        MyApplication.curUserInfo = new UserInfoResData();
        // curUserInfo is static, so tearDown resets it to null to keep this state from leaking
        // into other tests.
        MyApplication.curUserInfo.setSetPayPassword(true);
        // a settled share order that friends helped with 8 yuan of cashback
        long now = System.currentTimeMillis();
        JsonObject order = new JsonObject();
        order.addProperty("uuId", "order1");
        // The order is tied to the seeded user's server userId, and the share record below points
        // to it through orderId "order1".
        order.addProperty("userId", server.profile(PHONE).get("userId").getAsString());
        order.addProperty("orderNo", "N1");
        order.addProperty("amount", 100.0);
        order.addProperty("status", 3);
        order.addProperty("payType", 1);
        order.addProperty("refundStatus", -1);
        server.records(PHONE, "order").add(order);
        JsonObject share = new JsonObject();
        share.addProperty("uuId", "share1");
        share.addProperty("orderId", "order1");
        // 86400_000L milliseconds is one day, so the share started two days ago and ended one day
        // ago.
        share.addProperty("shareTime", now - 2 * 86400_000L);
        share.addProperty("endTime", now - 86400_000L);
        JsonArray helps = new JsonArray();
        JsonObject help = new JsonObject();
        // This single help of 8.0 is the cashback the screen later shows as "￥ 8.0" and lets the
        // user withdraw.
        help.addProperty("helpMoney", 8.0);
        helps.add(help);
        share.add("helpList", helps);
        server.records(PHONE, "shareOrder").add(share);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
        MyApplication.curUserInfo = null;
        server.stop();
    }

    @Test
    public void accountShowsBalanceTotalAndSpending() throws Exception {
        server.setBalance(PHONE, 12.5);
        JsonObject spent = new JsonObject();
        spent.addProperty("changeQuantity", -20.0);
        spent.addProperty("changeDate", System.currentTimeMillis());
        spent.addProperty("remark", "余额支付");
        spent.add("goodsNames", new JsonArray());
        server.records(PHONE, "balanceFlow").add(spent);

        MyWalletAccountActivity activity = open(MyWalletAccountActivity.class, null);
        TextView total = activity.findViewById(R.id.tv_my_wallet_account_total);
        RecyclerView log = activity.findViewById(R.id.rv_my_wallet_account_cost_log);
        // The total and the spending log arrive asynchronously, so the test waits until both are
        // filled before reading the balance.
        assertTrue(StandIn.waitFor(() -> "￥32.5".equals(total.getText().toString()) && log.getAdapter().getItemCount() == 1));
        assertEquals("￥12.5", ((TextView) activity.findViewById(R.id.tv_my_wallet_account_surplus)).getText().toString());
        // measure(0, 0) passes UNSPECIFIED specs, and the 1080 by 1920 layout then creates the row
        // that the log check reads.
        log.measure(0, 0);
        log.layout(0, 0, 1080, 1920);
        // The row shows changeQuantity as it is, so -20.0 appears as "-20.0".
        assertEquals("-20.0", ((TextView) log.getChildAt(0).findViewById(R.id.tv_item_capital_cost_log_number)).getText().toString());

        activity.findViewById(R.id.btn_my_wallet_account_cashout).performClick();
        assertEquals(CashoutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.ll_my_wallet_account_gain_log).performClick();
        assertEquals(AccountGainTypeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bindsWechatThenCashesOutTheCashback() throws Exception {
        CashoutActivity cashout = open(CashoutActivity.class, null);
        View wechatUnbound = cashout.findViewById(R.id.ll_cashout_wechat_bind_no);
        // The unbound WeChat row becomes visible only after the bind state loads.
        assertTrue(StandIn.waitFor(() -> wechatUnbound.getVisibility() == View.VISIBLE));
        wechatUnbound.performClick();
        Intent toBind = shadowOf(cashout).getNextStartedActivity();
        assertEquals(BindWechatActivity.class.getName(), toBind.getComponent().getClassName());

        BindWechatActivity bind = open(BindWechatActivity.class, toBind);
        bind.findViewById(R.id.ll_bind_wechat_authorize).performClick();
        TextView tips = bind.findViewById(R.id.tv_bind_wechat_auth_tips);
        // The authorize click completes asynchronously, and the tips text changes once it does.
        assertTrue(StandIn.waitFor(() -> "已授权".equals(tips.getText().toString())));
        ((EditText) bind.findViewById(R.id.et_bind_wechat_name)).setText("张三");
        ((EditText) bind.findViewById(R.id.et_bind_wechat_phone)).setText("13800000902");
        bind.findViewById(R.id.btn_bind_wechat_now).performClick();
        // Binding asks for the pay password first, and the withdrawAccount record appears only
        // after the right password is typed.
        typePayPassword(bind, "123456");
        assertTrue(StandIn.waitFor(() -> !server.records(PHONE, "withdrawAccount").isEmpty()));
        // The stored WeChat account is the open id the authorization produced.
        assertEquals("Wechat_openid", server.records(PHONE, "withdrawAccount").get(0).get("account").getAsString());
        // The cashout screen was left open, so it must show the bound row once the bind completes.
        assertTrue(StandIn.waitFor(() -> cashout.findViewById(R.id.ll_cashout_wechat_bind_yes).getVisibility() == View.VISIBLE));

        TextView enable = cashout.findViewById(R.id.tv_cashout_enable_money);
        // the cashback amount comes in a reply of its own (getCapitalInfo), not the bind state's
        assertTrue(StandIn.waitFor(() -> "￥ 8.0".equals(((TextView) cashout.findViewById(R.id.tv_cashout_account_cashback_money)).getText().toString())));
        cashout.findViewById(R.id.ll_cashout_account_cashback).performClick();
        // Picking the cashback account sets the withdrawable amount to that account's 8.0.
        assertEquals("8.0", enable.getText().toString());
        cashout.findViewById(R.id.ll_cashout_wechat_bind_yes).performClick();
        ((EditText) cashout.findViewById(R.id.et_cashout_money_number_input)).setText("5");
        cashout.findViewById(R.id.btn_cashout_confirm_cashout).performClick();
        typePayPassword(cashout, "123456");
        assertTrue(StandIn.waitFor(() -> !server.records(PHONE, "withdraw").isEmpty()));
        JsonObject withdraw = server.records(PHONE, "withdraw").get(0);
        // accountType 2 is WeChat, the same type value used below to seed a bound WeChat account,
        // and Alipay is stored as type 1.
        assertEquals(2, withdraw.get("accountType").getAsInt());
        assertEquals(5.0, withdraw.get("money").getAsDouble(), 0.001);
        assertEquals("微信", withdraw.get("end").getAsString());
        assertTrue(StandIn.waitFor(cashout::isFinishing));
        assertEquals("提现成功，请注意核实资金到账情况", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindsAlipayWithAWellFormedPhone() throws Exception {
        CashoutActivity cashout = open(CashoutActivity.class, null);
        View alipayUnbound = cashout.findViewById(R.id.ll_cashout_zhifubao_bind_no);
        assertTrue(StandIn.waitFor(() -> alipayUnbound.getVisibility() == View.VISIBLE));
        alipayUnbound.performClick();
        BindZhifubaoActivity bind = open(BindZhifubaoActivity.class, shadowOf(cashout).getNextStartedActivity());
        View now = bind.findViewById(R.id.btn_bind_zhifubao_now);
        ((EditText) bind.findViewById(R.id.et_bind_zhifubao_name)).setText("张三");
        ((EditText) bind.findViewById(R.id.et_bind_zhifubao_account)).setText("zhangsan@example.com");
        // The bind button stays disabled until name, account and phone are all filled. It then
        // enables for any phone text, and the format is checked only on click.
        assertTrue(!now.isEnabled());
        ((EditText) bind.findViewById(R.id.et_bind_zhifubao_phone)).setText("2380000090");
        assertTrue(now.isEnabled());
        now.performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.et_bind_zhifubao_phone)).setText("13800000902");
        now.performClick();
        typePayPassword(bind, "123456");
        assertTrue(StandIn.waitFor(() -> cashout.findViewById(R.id.ll_cashout_zhifubao_bind_yes).getVisibility() == View.VISIBLE));
        JsonObject stored = server.records(PHONE, "withdrawAccount").get(0);
        assertEquals(1, stored.get("type").getAsInt());
        assertEquals("zhangsan@example.com", stored.get("account").getAsString());
    }

    @Test
    public void refusesAmountsTheAccountsCannotCover() throws Exception {
        JsonObject account = new JsonObject();
        account.addProperty("type", "2");
        // A withdrawAccount record of type "2" makes the screen show WeChat as bound without going
        // through the bind flow.
        server.records(PHONE, "withdrawAccount").add(account);
        CashoutActivity cashout = open(CashoutActivity.class, null);
        LinearLayout wechat = cashout.findViewById(R.id.ll_cashout_wechat_bind_yes);
        TextView resell = cashout.findViewById(R.id.tv_cashout_account_resell_money);
        // Waits for both the bound row and the distribution amount, so the amount checks below run
        // against loaded balances.
        assertTrue(StandIn.waitFor(() -> wechat.getVisibility() == View.VISIBLE && resell.getText().length() > 0));
        EditText amount = cashout.findViewById(R.id.et_cashout_money_number_input);
        View confirm = cashout.findViewById(R.id.btn_cashout_confirm_cashout);

        // Each click is followed at once by its toast, in the order the screen checks them:
        // withdrawal method, empty amount, zero, distribution balance, then cashback balance.
        confirm.performClick();
        assertEquals("请选择提现方式", ShadowToast.getTextOfLatestToast());
        wechat.performClick();
        confirm.performClick();
        assertEquals("提现金额不能为空", ShadowToast.getTextOfLatestToast());
        // the amount field takes at most two decimals
        for (char c : "0.005".toCharArray()) {
            amount.append(String.valueOf(c));
        }
        assertEquals("0.00", amount.getText().toString());
        confirm.performClick();
        assertEquals("提现金额必须大于0", ShadowToast.getTextOfLatestToast());
        amount.setText("5");
        confirm.performClick();
        // The cashback account has not been picked yet, so the 5 is refused against the
        // distribution account.
        assertEquals("分销账户余额不足", ShadowToast.getTextOfLatestToast());
        cashout.findViewById(R.id.ll_cashout_account_cashback).performClick();
        // 8.01 is 0.01 over the 8.0 cashback.
        amount.setText("8.01");
        confirm.performClick();
        assertEquals("订单返现账户余额不足", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts started an activity.
        assertNull(shadowOf(cashout).getNextStartedActivity());

        // without a pay password the user is sent to set one
        MyApplication.curUserInfo.setSetPayPassword(false);
        // 8.01 is still in the field, yet the pay-password toast appears, so the missing password
        // is checked before the cashback balance.
        confirm.performClick();
        assertEquals("请先设置支付密码", ShadowToast.getTextOfLatestToast());
        assertEquals(SetPayPasswordActivity.class.getName(), shadowOf(cashout).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPayPasswordWithdrawsNothing() throws Exception {
        JsonObject account = new JsonObject();
        account.addProperty("type", "2");
        server.records(PHONE, "withdrawAccount").add(account);
        CashoutActivity cashout = open(CashoutActivity.class, null);
        TextView cashback = cashout.findViewById(R.id.tv_cashout_account_cashback_money);
        assertTrue(StandIn.waitFor(() -> cashout.findViewById(R.id.ll_cashout_wechat_bind_yes).getVisibility() == View.VISIBLE
                && "￥ 8.0".equals(cashback.getText().toString())));
        cashout.findViewById(R.id.ll_cashout_account_cashback).performClick();
        cashout.findViewById(R.id.ll_cashout_wechat_bind_yes).performClick();
        ((EditText) cashout.findViewById(R.id.et_cashout_money_number_input)).setText("8");
        cashout.findViewById(R.id.btn_cashout_confirm_cashout).performClick();
        CheckPayPasswordActivity check = typePayPassword(cashout, "654321");
        assertTrue(StandIn.waitFor(() -> "密码不正确".equals(ShadowToast.getTextOfLatestToast())));
        // After a wrong password both screens stay open, and no withdraw record is stored.
        assertTrue(!check.isFinishing() && !cashout.isFinishing());
        assertTrue(server.records(PHONE, "withdraw").isEmpty());
    }

    /** Follows the screen to CheckPayPasswordActivity and types the six digits there. */
    private CheckPayPasswordActivity typePayPassword(android.app.Activity from, String password) {
        // Expects the next started activity of `from` to be CheckPayPasswordActivity; the
        // assertion fails the test if it is not.
        Intent toCheck = shadowOf(from).getNextStartedActivity();
        assertEquals(CheckPayPasswordActivity.class.getName(), toCheck.getComponent().getClassName());
        CheckPayPasswordActivity check = open(CheckPayPasswordActivity.class, toCheck);
        // Each child of the input view is an EditText that takes one digit, so a password of n
        // characters fills the first n children.
        android.view.ViewGroup input = check.findViewById(R.id.vcv_check_pay_password_input);
        for (int i = 0; i < password.length(); i++) {
            ((EditText) input.getChildAt(i)).setText(String.valueOf(password.charAt(i)));
        }
        return check;
    }

    /** Opens a screen as its caller does; it is closed again after the test (it listens on EventBus). */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() creates, starts and resumes the activity. The controller is kept so tearDown can
        // destroy it after the test.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }
}
