/*
 * Sets and then changes the login password through the safety settings, against a test server that
 * stores the password per phone. setUp adds the user and puts a profile with no login password
 * into the static MyApplication.curUserInfo. That profile decides whether the safety row opens the
 * set screen or the change screen. The first test covers a mismatch, a set, a wrong old password
 * and a change. The second checks that a password of digits only is refused on the screen.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import com.galdero.common.sp.SPInit;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Set, then change, the login password (settings, safety). */
@RunWith(RobolectricTestRunner.class)
public class LoginPasswordSetTest {
    private static final String PHONE = "13900000012";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
        UserInfoResData info = new UserInfoResData();
        info.setPhone(PHONE);
        // With false, the first click on the safety row starts SetLoginPasswordActivity.
        info.setSetLoginPassword(false);
        MyApplication.curUserInfo = info;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setText also fires any TextWatcher the screen has attached, as typing would.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void setThenChangeLoginPassword() throws Exception {
        Activity safety = Robolectric.buildActivity(SafetySetActivity.class).setup().get();
        safety.findViewById(R.id.ll_safety_set_pwd_login).performClick();
        // The set and change screens are built from the intents the safety row started, so their
        // extras match a real launch.
        Activity set = Robolectric.buildActivity(SetLoginPasswordActivity.class,
                shadowOf(safety).getNextStartedActivity()).setup().get();
        type(set, R.id.et_set_login_password_first, "abc123");
        // The second field differs from the first, so confirm stops at the mismatch toast, read at
        // once.
        type(set, R.id.et_set_login_password_again, "abc124");
        set.findViewById(R.id.btn_set_login_confirm).performClick();
        assertEquals("两次新密码不一致！", ShadowToast.getTextOfLatestToast());
        type(set, R.id.et_set_login_password_again, "abc123");
        set.findViewById(R.id.btn_set_login_confirm).performClick();
        // The set screen closes once the server accepts, and server.password reads back what was
        // stored.
        assertTrue(StandIn.waitFor(set::isFinishing));
        assertEquals("abc123", server.password(PHONE));

        // now the same row opens the change screen
        safety.findViewById(R.id.ll_safety_set_pwd_login).performClick();
        Activity update = Robolectric.buildActivity(UpdatePasswordActivity.class,
                shadowOf(safety).getNextStartedActivity()).setup().get();
        type(update, R.id.et_update_password_old, "abc999");
        type(update, R.id.et_update_password_new_first, "xyz789");
        type(update, R.id.et_update_password_new_again, "xyz789");
        update.findViewById(R.id.btn_update_password_confirm).performClick();
        // The wrong old password is judged by the server, so the toast is polled, and the stored
        // password stays abc123.
        assertTrue(StandIn.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("abc123", server.password(PHONE));
        // Only the old field changes; both new fields still hold xyz789.
        type(update, R.id.et_update_password_old, "abc123");
        update.findViewById(R.id.btn_update_password_confirm).performClick();
        assertTrue(StandIn.waitFor(update::isFinishing));
        assertEquals("xyz789", server.password(PHONE));
        // A token is still saved after the change.
        assertTrue(SPInit.getToken(update).length() > 0);
    }

    @Test
    public void weakPasswordIsNotSent() throws Exception {
        // Opened directly, without the safety screen, since only the check on the screen is
        // tested.
        Activity set = Robolectric.buildActivity(SetLoginPasswordActivity.class).setup().get();
        // "123456" has digits but no letter, so it fails the letters-and-digits rule that the
        // toast states.
        type(set, R.id.et_set_login_password_first, "123456");
        type(set, R.id.et_set_login_password_again, "123456");
        set.findViewById(R.id.btn_set_login_confirm).performClick();
        assertEquals("密码必须是六位及以上的字母、数字组合", ShadowToast.getTextOfLatestToast());
        // With a condition that is never true, waitFor runs to its limit, which gives any request
        // time to reach the server before the null check.
        StandIn.waitFor(() -> false);
        assertNull(server.password(PHONE));
    }
}
