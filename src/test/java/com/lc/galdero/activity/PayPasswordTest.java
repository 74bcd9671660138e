package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.customView.squareEdittext.VerificationCodeView;
import com.lc.galdero.eventbus.CheckPayPasswordEvent;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Set, change and check the 6-digit pay password. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {
    /**
     * Its masked form on the code step shows the first three and last four digits: "139****0013".
     */
    private static final String PHONE = "13900000013";
    private StandInServer server;
    /**
     * Set only by `onEvent`, and stays null until `CheckPayPasswordActivity` posts its result
     * while this test object is registered.
     */
    private CheckPayPasswordEvent checked;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server, so the stored pay password and the sent SMS codes start
        // out empty.
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
        // the user info the splash keeps
        UserInfoResData info = new UserInfoResData();
        info.setPhone(PHONE);
        info.setSetPayPassword(false);
        // `curUserInfo` is static and the first test flips its flag to true, so it is reset here
        // for every test; the `false` flag is what sends the safety screen straight to setting a
        // password.
        MyApplication.curUserInfo = info;
    }

    @After
    public void tearDown() {
        server.stop();
        // Only the first test registers with the process-wide default bus, so the check avoids
        // unregistering an object that was never registered; a registration left in place would
        // keep receiving events in later tests.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(CheckPayPasswordEvent event) {
        checked = event;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the set-password screen already on its third step, with the code and identity steps
     * passed, so callers only fill in or correct fields.
     */
    private Activity setPassword() throws Exception {
        Activity safety = Robolectric.buildActivity(SafetySetActivity.class).setup().get();
        // With no pay password set yet, this row starts `SetPayPasswordActivity` directly, with no
        // remember/forget choice.
        safety.findViewById(R.id.ll_safety_set_pwd_pay).performClick();
        Intent intent = shadowOf(safety).getNextStartedActivity();
        assertEquals(SetPayPasswordActivity.class.getName(), intent.getComponent().getClassName());
        Activity set = Robolectric.buildActivity(SetPayPasswordActivity.class, intent).setup().get();
        assertEquals("139****0013", ((TextView) set.findViewById(R.id.tv_set_pay_verify_code_phone)).getText().toString());
        set.findViewById(R.id.btn_set_pay_verify_code_get).performClick();
        // The code request is asynchronous, so the test waits until the server has recorded a code
        // for this phone before reading it.
        assertTrue(StandIn.waitFor(() -> server.smsCode(PHONE) != null));
        type(set, R.id.et_set_pay_verify_code_input, server.smsCode(PHONE));
        set.findViewById(R.id.btn_set_pay_verify_code_next).performClick();
        // The code is checked on the server, and the first step is hidden only after a successful
        // reply arrives.
        assertTrue(StandIn.waitFor(() -> set.findViewById(R.id.ll_set_pay_verify_code).getVisibility() == View.GONE));
        type(set, R.id.et_set_pay_identity_code_name, "张三");
        type(set, R.id.et_set_pay_identity_code_number, "11010519491231002X");
        set.findViewById(R.id.btn_set_pay_identity_code_next).performClick();
        // The identity step is judged on the device, so the password step is visible immediately
        // after the click, without waiting.
        assertEquals(View.VISIBLE, set.findViewById(R.id.ll_set_pay_password_input).getVisibility());
        return set;
    }

    @Test
    public void setThroughCodeAndIdentityThenCheckIt() throws Exception {
        Activity set = setPassword();
        type(set, R.id.et_set_pay_password_input_first, "246810");
        type(set, R.id.et_set_pay_password_input_again, "246810");
        set.findViewById(R.id.btn_set_pay_password_input_confirm).performClick();
        // Confirming a valid, matching pair saves it on the server and closes the screen.
        assertTrue(StandIn.waitFor(set::isFinishing));
        assertEquals("246810", server.payPassword(PHONE));
        // The shared user info is updated locally after saving, so later screens know a password
        // exists.
        assertTrue(MyApplication.curUserInfo.getSetPayPassword());
        // cash-out asks for it: a wrong one clears the boxes, the right one is handed on
        EventBus.getDefault().register(this);
        Activity check = Robolectric.buildActivity(CheckPayPasswordActivity.class,
                new Intent(set, CheckPayPasswordActivity.class).putExtra("aim", "cashout")).setup().get();
        VerificationCodeView boxes = check.findViewById(R.id.vcv_check_pay_password_input);
        // There is no button: filling all six boxes starts the check, and a wrong password empties
        // the boxes again.
        enter(boxes, "246811");
        assertTrue(StandIn.waitFor(() -> "密码不正确".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", ((EditText) boxes.getChildAt(0)).getText().toString());
        assertFalse(check.isFinishing());
        enter(boxes, "246810");
        assertTrue(StandIn.waitFor(check::isFinishing));
        assertEquals("cashout", checked.getAim());
        assertEquals("246810", checked.getPassword());
    }

    /**
     * Puts character i of `digits` into child box i, one digit per box.
     */
    private static void enter(VerificationCodeView boxes, String digits) {
        for (int i = 0; i < digits.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(digits.substring(i, i + 1));
        }
    }

    @Test
    public void wrongCodeBadIdAndBadPasswordsAreRefused() throws Exception {
        // The identity fields stay filled and editable on the password step, so the identity check
        // can be run again with a bad number.
        Activity next = setPassword();
        // This differs from the number accepted in `setPassword` only in its last character, and
        // the screen refuses it.
        type(next, R.id.et_set_pay_identity_code_number, "110105194912310021");
        next.findViewById(R.id.btn_set_pay_identity_code_next).performClick();
        assertEquals("身份证号无效", ShadowToast.getTextOfLatestToast());
        // "12345a" is six characters but not all digits, so the format rule is hit before the two
        // entries are compared.
        type(next, R.id.et_set_pay_password_input_first, "12345a");
        type(next, R.id.et_set_pay_password_input_again, "12345a");
        next.findViewById(R.id.btn_set_pay_password_input_confirm).performClick();
        assertEquals("支付密码必须为6位纯数字！", ShadowToast.getTextOfLatestToast());
        // The second entry is now valid on its own but differs from the first, which gives the
        // mismatch message.
        type(next, R.id.et_set_pay_password_input_again, "123456");
        next.findViewById(R.id.btn_set_pay_password_input_confirm).performClick();
        assertEquals("两次密码输入不一致！", ShadowToast.getTextOfLatestToast());
        // a wrong SMS code keeps the first step
        Activity set = Robolectric.buildActivity(SetPayPasswordActivity.class).setup().get();
        // Picks whichever of two fixed codes differs from the code the server sent earlier, so the
        // entry is always wrong.
        type(set, R.id.et_set_pay_verify_code_input, server.smsCode(PHONE).equals("123456") ? "654321" : "123456");
        set.findViewById(R.id.btn_set_pay_verify_code_next).performClick();
        assertTrue(StandIn.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, set.findViewById(R.id.ll_set_pay_verify_code).getVisibility());
        // No confirm succeeded in this test, so the server holds no pay password.
        assertNull(server.payPassword(PHONE));
    }

    @Test
    public void changeNeedsTheOldPassword() throws Exception {
        Activity set = setPassword();
        type(set, R.id.et_set_pay_password_input_first, "111111");
        type(set, R.id.et_set_pay_password_input_again, "111111");
        set.findViewById(R.id.btn_set_pay_password_input_confirm).performClick();
        assertTrue(StandIn.waitFor(set::isFinishing));
        assertEquals("111111", server.payPassword(PHONE));
        // with a pay password, the safety screen offers "remember" (change) and "forget" (set again)
        Activity safety = Robolectric.buildActivity(SafetySetActivity.class).setup().get();
        safety.findViewById(R.id.ll_safety_set_pwd_pay).performClick();
        // Now that a password exists, the row shows the choice between changing it and setting it
        // again, instead of starting a screen.
        assertEquals(View.VISIBLE, safety.findViewById(R.id.ll_safety_set_channel_type).getVisibility());
        safety.findViewById(R.id.ll_safety_set_channel_remember).performClick();
        Activity update = Robolectric.buildActivity(UpdatePayPasswordActivity.class,
                shadowOf(safety).getNextStartedActivity()).setup().get();
        // The old password is checked on the server, so the refusal arrives as an asynchronous
        // toast and the stored value stays "111111".
        type(update, R.id.et_update_pay_password_old, "222222");
        type(update, R.id.et_update_pay_password_new_first, "333333");
        type(update, R.id.et_update_pay_password_new_again, "333333");
        update.findViewById(R.id.btn_update_pay_password_confirm).performClick();
        assertTrue(StandIn.waitFor(() -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("111111", server.payPassword(PHONE));
        // Only the old field is corrected; the two new fields still hold "333333" from before.
        type(update, R.id.et_update_pay_password_old, "111111");
        update.findViewById(R.id.btn_update_pay_password_confirm).performClick();
        assertTrue(StandIn.waitFor(update::isFinishing));
        assertEquals("333333", server.payPassword(PHONE));
    }
}
