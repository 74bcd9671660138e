/*
 * Tests the SMS-code login/register screen against a test server that keeps the last code sent to
 * each phone. A new phone shows the invite-code section, registers with the code the server
 * reports and goes to the guide. A known user with a saved agreement goes to the main screen. The
 * third test checks that a login without the ticked agreement only toasts, that a wrong code
 * creates no profile or token, and that a ten-digit phone gets a format toast.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowToast;

/** Log in or register with a phone and an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {
    private static final String PHONE = "13900000002";
    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // Each test starts from a fresh screen; the second test rebuilds it after changing the
        // stored settings.
        activity = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void newPhoneRegistersWithCodeAndGoesToGuide() throws Exception {
        // Typing the phone alone brings the section up. It is polled because the answer depends on
        // the server.
        type(R.id.et_login_register_phone, PHONE);
        // an unknown phone: the invite-code field shows
        assertTrue(StandIn.waitFor(() -> activity.findViewById(R.id.ll_login_register_expand).getVisibility() == View.VISIBLE));
        activity.findViewById(R.id.btn_login_register_send_code).performClick();
        // The test reads the code from the server instead of an SMS.
        assertTrue(StandIn.waitFor(() -> server.smsCode(PHONE) != null));
        type(R.id.et_login_register_verify, server.smsCode(PHONE));
        // Ticks the agreement, without which the login only toasts (see the third test).
        activity.findViewById(R.id.ib_login_register_treaty_agree).performClick();
        activity.findViewById(R.id.btn_login_register_login).performClick();
        assertTrue(StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isFirstGuide", false));
        // The ticked agreement is saved, and registering saved a token.
        assertTrue(SPInit.getLoginAgreement(activity));
        assertTrue(SPInit.getToken(activity).length() > 0);
    }

    @Test
    public void knownUserWithWeightGoesToMain() throws Exception {
        // Adds the user, then empties its token so the screen starts logged out. The agreement is
        // saved as accepted, so no tick is needed here.
        StandIn.user(server, PHONE, activity);
        SPInit.setToken("", activity);
        SPInit.setLoginAgreement(true, activity);
        // Rebuilt because the first screen was created before these settings changed.
        activity = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        type(R.id.et_login_register_phone, PHONE);
        activity.findViewById(R.id.btn_login_register_send_code).performClick();
        assertTrue(StandIn.waitFor(() -> server.smsCode(PHONE) != null));
        // a registered phone: no invite-code field
        assertEquals(View.GONE, activity.findViewById(R.id.ll_login_register_expand).getVisibility());
        type(R.id.et_login_register_verify, server.smsCode(PHONE));
        activity.findViewById(R.id.btn_login_register_login).performClick();
        assertTrue(StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedWithoutAgreementOrWithWrongCode() throws Exception {
        type(R.id.et_login_register_phone, PHONE);
        activity.findViewById(R.id.btn_login_register_send_code).performClick();
        assertTrue(StandIn.waitFor(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast())));
        // Picks a code that is sure to differ from the real one, whichever of the two values the
        // server sent.
        String wrong = server.smsCode(PHONE).equals("111111") ? "222222" : "111111";
        type(R.id.et_login_register_verify, wrong);
        // the agreement is not ticked: nothing is sent
        activity.findViewById(R.id.btn_login_register_login).performClick();
        // The toast is read with no wait: the agreement is checked on the screen itself.
        assertEquals("请先阅读并同意《用户协议》及《隐私政策》", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ib_login_register_treaty_agree).performClick();
        activity.findViewById(R.id.btn_login_register_login).performClick();
        // With the agreement ticked the wrong code reaches the server, whose refusal is polled for
        // as a toast.
        assertTrue(StandIn.waitFor(() -> "验证码失效".equals(ShadowToast.getTextOfLatestToast())));
        // The refused code leaves no profile, no token and no next screen.
        assertNull(server.profile(PHONE));
        assertEquals("", SPInit.getToken(activity));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // a phone of 10 digits gets no code
        type(R.id.et_login_register_phone, "1390000000");
        activity.findViewById(R.id.btn_login_register_send_code).performClick();
        // The format check is on the screen, so its toast is read without waiting.
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
    }
}
