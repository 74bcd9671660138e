/*
 * Tests phone-and-password login against a test server. setUp adds the user and sets abc123
 * through the app's own request, then waits until the server holds it. It then empties the saved
 * token so the login screen starts logged out. One test expects the main screen, a token and the
 * "password" login type. The other expects a refusal toast for a wrong password, then the register
 * hint and a hand-over to registration for a phone the server does not know.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import com.galdero.common.sp.SPInit;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netsubscribe.LoginSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in with phone and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginPasswordTest {
    private static final String PHONE = "13900000005";
    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
        // the user set a login password earlier
        BaseDataReqDto<String> pwd = new BaseDataReqDto<>();
        pwd.setData("abc123");
        // The listener ignores the answer; success is checked by polling the server below.
        LoginSubscribe.initPwdForBody(pwd, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }));
        assertTrue(StandIn.waitFor(() -> "abc123".equals(server.password(PHONE))));
        // The token is emptied so that a token found later can only have come from the login under
        // test.
        SPInit.setToken("", RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(LoginPasswordActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fills both fields and presses login; the result arrives later, so callers poll for it.
     */
    private void login(String phone, String password) {
        ((EditText) activity.findViewById(R.id.et_login_password_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_login_password_password)).setText(password);
        activity.findViewById(R.id.btn_login_password_login).performClick();
    }

    @Test
    public void rightPasswordLogsIn() throws Exception {
        login(PHONE, "abc123");
        // peek leaves the intent in the queue, so getNextStartedActivity below still gets it.
        assertTrue(StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNotEquals("", SPInit.getToken(activity));
        assertEquals("password", SPInit.getLastLoginType(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordOrUnknownPhoneIsRefused() throws Exception {
        login(PHONE, "abc124");
        assertTrue(StandIn.waitFor(() -> "登录失败，用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", SPInit.getToken(activity));
        // After a refusal the login button is enabled again for a retry.
        assertTrue(activity.findViewById(R.id.btn_login_password_login).isEnabled());
        // an unknown phone: the hint shows, and a login goes to registration
        login("13900000099", "abc123");
        assertTrue(StandIn.waitFor(() -> activity.findViewById(R.id.tv_login_password_register_no).getVisibility() == View.VISIBLE));
        assertTrue(StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(LoginRegisterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The unknown phone gets no token either.
        assertEquals("", SPInit.getToken(activity));
    }
}
