/*
 * Drives the account settings screens under Robolectric against a server started for each test.
 * Each test reaches AccountSetActivity from SetActivity, then either changes the bound phone
 * through UpdatePhoneActivity or deletes the account through AccountNullifyActivity. No screen is
 * launched with hand-made extras: each is built from the intent the previous screen recorded as
 * started, so it gets the extras the app itself passes. Server state is checked through profile,
 * smsCode and records, and asynchronous screen updates are polled with StandIn.waitFor.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.galdero.common.sp.SPInit;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Change the bound phone number, delete the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountSetTest {
    /**
     * Two different numbers let the test tell a moved profile apart, since it checks that PHONE
     * has no profile afterwards and NEW_PHONE has one.
     */
    private static final String PHONE = "13900000011";
    private static final String NEW_PHONE = "13900000111";
    private StandInServer server;
    private Activity account;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, stopped again in tearDown.
        server = StandIn.start();
        // Prepares PHONE as the user the app acts for; every later request in the test runs for
        // this user.
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
        Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.ll_set_zhanghaoshezhi).performClick();
        // Built from the intent SetActivity started, so the account screen receives the same
        // extras as in the app.
        account = Robolectric.buildActivity(AccountSetActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
        // The number is filled in asynchronously, so setUp waits for it before any test clicks on
        // the screen.
        assertTrue(StandIn.waitFor(() -> PHONE.contentEquals(((TextView) account.findViewById(R.id.tv_account_set_phone_number)).getText())));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void changePhoneWithCodeOfTheNewNumber() throws Exception {
        account.findViewById(R.id.ll_account_set_update_phone).performClick();
        Activity update = Robolectric.buildActivity(UpdatePhoneActivity.class, shadowOf(account).getNextStartedActivity()).setup().get();
        assertTrue(StandIn.waitFor(() -> PHONE.contentEquals(((TextView) update.findViewById(R.id.tv_update_phone_number_old)).getText())));
        ((EditText) update.findViewById(R.id.et_update_phone_number)).setText(NEW_PHONE);
        update.findViewById(R.id.btn_update_phone_code).performClick();
        // The code request is asynchronous; waiting for the toast ensures the server has issued a
        // code for NEW_PHONE before smsCode reads it.
        assertTrue(StandIn.waitFor(() -> "已发送".equals(ShadowToast.getTextOfLatestToast())));
        // a wrong code changes nothing
        ((EditText) update.findViewById(R.id.et_update_phone_verify)).setText(server.smsCode(NEW_PHONE).equals("123456") ? "654321" : "123456");
        update.findViewById(R.id.btn_update_phone_confirm).performClick();
        assertTrue(StandIn.waitFor(() -> "验证码失效".equals(ShadowToast.getTextOfLatestToast())));
        // No profile under NEW_PHONE shows that the rejected code left the binding unchanged.
        assertNull(server.profile(NEW_PHONE));
        ((EditText) update.findViewById(R.id.et_update_phone_verify)).setText(server.smsCode(NEW_PHONE));
        update.findViewById(R.id.btn_update_phone_confirm).performClick();
        // The update screen finishing is the success signal; the server and the account screen are
        // checked only after it.
        assertTrue(StandIn.waitFor(update::isFinishing));
        assertNotNull(server.profile(NEW_PHONE));
        assertNull(server.profile(PHONE));
        // The account screen already open shows the new number without being rebuilt.
        assertEquals(NEW_PHONE, ((TextView) account.findViewById(R.id.tv_account_set_phone_number)).getText().toString());
        // the new token works
        Activity again = Robolectric.buildActivity(AccountSetActivity.class).setup().get();
        assertTrue(StandIn.waitFor(() -> NEW_PHONE.contentEquals(((TextView) again.findViewById(R.id.tv_account_set_phone_number)).getText())));
    }

    @Test
    public void deleteAccountWithReasonAfterAgreeing() throws Exception {
        account.findViewById(R.id.ll_account_set_nullify).performClick();
        Activity nullify = Robolectric.buildActivity(AccountNullifyActivity.class, shadowOf(account).getNextStartedActivity()).setup().get();
        ViewGroup reasons = nullify.findViewById(R.id.ll_account_nullify_reason_list);
        // The reason list holds exactly four rows; the checkbox of the third row is ticked next.
        assertEquals(4, reasons.getChildCount());
        reasons.getChildAt(2).findViewById(R.id.ib_slip_account_nullify_reason_checked).performClick();
        nullify.findViewById(R.id.btn_account_nullify_reason_submit).performClick();
        // Submitting a reason only reveals the confirm panel; nothing is deleted yet.
        assertEquals(View.VISIBLE, nullify.findViewById(R.id.ll_account_nullify_confirm).getVisibility());
        // not agreed: nothing happens
        nullify.findViewById(R.id.btn_account_nullify_confirm_operate).performClick();
        // Polls a condition that never holds and ignores the result, so the test waits out the
        // full polling time and any request the click sent has time to reach the server before the
        // profile is checked.
        StandIn.waitFor(() -> false);
        assertNotNull(server.profile(PHONE));
        nullify.findViewById(R.id.ib_account_nullify_confirm_agree).performClick();
        nullify.findViewById(R.id.btn_account_nullify_confirm_operate).performClick();
        assertTrue(StandIn.waitFor(nullify::isFinishing));
        assertNull(server.profile(PHONE));
        // The stored token is cleared after deletion.
        assertEquals("", SPInit.getToken(nullify));
        assertEquals(LoginRegisterActivity.class.getName(),
                shadowOf(nullify).getNextStartedActivity().getComponent().getClassName());
        // The account screen underneath is finished too, so going back does not return to a
        // deleted account.
        assertTrue(account.isFinishing());
        // Deletion also removes the user's weight records.
        assertFalse(server.records(PHONE, "weight").size() > 0);
    }
}
