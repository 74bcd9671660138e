/*
 * Tests the password reset by SMS, entered from the login screen's find-password link. setUp
 * creates the user through StandIn.user but clears the app token, opens LoginPasswordActivity and
 * starts FindPasswordActivity from the intent its link sends. verified walks through the phone,
 * send-code and check-code steps and returns the ResetPasswordActivity they lead to. The tests
 * then set a new password or try inputs that get refused, and one test checks that an unregistered
 * phone gets no usable send button.
 */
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

/** Reset a forgotten password by SMS. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {
    private static final String PHONE = "13900000006";
    private StandInServer server;
    private Activity find;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
        // Clearing the token leaves the user registered but signed out, so the flow starts from
        // the login screen.
        SPInit.setToken("", RuntimeEnvironment.getApplication());
        Activity login = Robolectric.buildActivity(LoginPasswordActivity.class).setup().get();
        login.findViewById(R.id.tv_login_password_find_password).performClick();
        find = Robolectric.buildActivity(FindPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private Activity verified() throws Exception {
        type(find, R.id.et_find_password_phone_number, PHONE);
        // The send button is enabled only after the typed phone is accepted, so the click waits
        // for it. An unknown phone leaves the button off, as the last test shows.
        assertTrue(StandIn.waitFor(() -> find.findViewById(R.id.btn_find_password_phone_send_code).isEnabled()));
        find.findViewById(R.id.btn_find_password_phone_send_code).performClick();
        // The server records the code it sends, and that same code is typed into the verify field
        // below.
        assertTrue(StandIn.waitFor(() -> server.smsCode(PHONE) != null));
        assertEquals(View.VISIBLE, find.findViewById(R.id.ll_find_password_verify).getVisibility());
        type(find, R.id.et_find_password_verify_code, server.smsCode(PHONE));
        find.findViewById(R.id.btn_find_password_verify_check).performClick();
        // peekNextStartedActivity leaves the intent in place, and getNextStartedActivity then
        // removes it.
        assertTrue(StandIn.waitFor(() -> shadowOf(find).peekNextStartedActivity() != null));
        Intent intent = shadowOf(find).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
    }

    @Test
    public void codeThenNewPasswordLogsIn() throws Exception {
        Activity reset = verified();
        type(reset, R.id.et_reset_password_first, "newpw1");
        type(reset, R.id.et_reset_password_again, "newpw1");
        reset.findViewById(R.id.btn_reset_password_confirm).performClick();
        assertTrue(StandIn.waitFor(() -> shadowOf(reset).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(),
                shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        assertEquals("newpw1", server.password(PHONE));
        // A saved token after the reset shows that the app signed the user in again.
        assertTrue(SPInit.getToken(reset).length() > 0);
    }

    @Test
    public void mismatchWeakPasswordAndWrongCodeAreRefused() throws Exception {
        Activity reset = verified();
        type(reset, R.id.et_reset_password_first, "newpw1");
        type(reset, R.id.et_reset_password_again, "newpw2");
        reset.findViewById(R.id.btn_reset_password_confirm).performClick();
        assertEquals("两次新密码不一致！", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_reset_password_first, "abcdef");
        type(reset, R.id.et_reset_password_again, "abcdef");
        reset.findViewById(R.id.btn_reset_password_confirm).performClick();
        assertEquals("密码必须是六位及以上的字母、数字组合", ShadowToast.getTextOfLatestToast());
        // Waits out the whole waitFor time with a condition that never holds. This gives any stray
        // request time to reach the server before the password is checked to be still unset.
        StandIn.waitFor(() -> false);
        assertNull(server.password(PHONE));
        // a wrong code is not let through
        type(find, R.id.et_find_password_verify_code, "000000");
        find.findViewById(R.id.btn_find_password_verify_check).performClick();
        assertTrue(StandIn.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(find).peekNextStartedActivity());
    }

    @Test
    public void unknownPhoneGetsNoCode() throws Exception {
        type(find, R.id.et_find_password_phone_number, "13900000098");
        // An unregistered phone shows the register hint and keeps the send button disabled.
        assertTrue(StandIn.waitFor(() -> find.findViewById(R.id.tv_find_password_register_no).getVisibility() == View.VISIBLE));
        assertFalse(find.findViewById(R.id.btn_find_password_phone_send_code).isEnabled());
    }
}
