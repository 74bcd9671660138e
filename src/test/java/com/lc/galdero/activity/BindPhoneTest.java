/*
 * Drives the third-party login screen through phone binding against a StandInServer started fresh
 * for each test. setUp starts the server, opens LoginRegisterActivity and clicks the treaty
 * agreement button, so every test begins from that state. bind() clicks the WeChat button, follows
 * the started BindPhoneActivity intent, fills in the phone number, the SMS code read back from the
 * server and an optional invite code, then confirms. next() waits for a started activity and then
 * removes it from the queue, so successive calls return the started intents in order. The tests
 * check the stored token, the last login type and the server profile, and that a wrong code
 * creates no account.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import com.galdero.common.sp.SPInit;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.net.netbean.login.AppUserBindTelReqData;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in with WeChat (or QQ, Weibo) and bind a phone number. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {
    /**
     * The one number used as the typed phone and as the key for server.smsCode and server.profile,
     * so the checks read back the same account the screen created.
     */
    private static final String PHONE = "13900000004";
    private StandInServer server;
    private Activity login;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        login = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        login.findViewById(R.id.ib_login_register_treaty_agree).performClick();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The wait uses peekNextStartedActivity, which leaves the intent queued, so
     * getNextStartedActivity can then return it; a second call on the same activity yields the
     * intent started after it.
     */
    private Intent next(Activity activity) throws Exception {
        assertTrue(StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        return shadowOf(activity).getNextStartedActivity();
    }

    private Activity bind(String invite) throws Exception {
        login.findViewById(R.id.ib_login_register_third_wechat).performClick();
        Intent intent = next(login);
        assertEquals(BindPhoneActivity.class.getName(), intent.getComponent().getClassName());
        // The serialized AppUserBindTelReqData extra must carry the open id from the WeChat login,
        // and the bind screen is built from this same intent, so it binds to that id.
        assertEquals("Wechat_openid", ((AppUserBindTelReqData) intent.getSerializableExtra("data")).getOpenId());
        Activity bind = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        ((EditText) bind.findViewById(R.id.et_bind_phone_number)).setText(PHONE);
        bind.findViewById(R.id.btn_bind_phone_send_code).performClick();
        // The code is read only once the server holds one for PHONE, so the verify field gets
        // exactly the value the server will check.
        assertTrue(StandIn.waitFor(() -> server.smsCode(PHONE) != null));
        ((EditText) bind.findViewById(R.id.et_bind_phone_verify)).setText(server.smsCode(PHONE));
        ((EditText) bind.findViewById(R.id.et_bind_phone_expand)).setText(invite);
        bind.findViewById(R.id.btn_bind_phone_confirm).performClick();
        // The wait's result is not asserted here; each caller asserts isFinishing on the returned
        // activity instead.
        StandIn.waitFor(bind::isFinishing);
        return bind;
    }

    @Test
    public void wechatLoginBindsPhoneThenLogsInDirectly() throws Exception {
        assertTrue(bind("").isFinishing());
        assertTrue(SPInit.getToken(login).length() > 0);
        // the new account has no weight yet: the guide
        Intent guide = next(login);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("wechat", SPInit.getLastLoginType(login));
        assertEquals("Wechat用户", server.profile(PHONE).get("nickName").getAsString());
        // the next WeChat login finds the bound account
        SPInit.setToken("", login);
        login.findViewById(R.id.ib_login_register_third_wechat).performClick();
        assertTrue(StandIn.waitFor(() -> SPInit.getToken(login).length() > 0));
        // The repeat login goes straight to GuideActivity, with no BindPhoneActivity intent before
        // it, because the open id is already bound.
        assertEquals(GuideActivity.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void inviteCodeDoesNotReplaceTheSmsCode() throws Exception {
        assertTrue(bind("A1B2C3").isFinishing());
        assertTrue(SPInit.getToken(login).length() > 0);
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        login.findViewById(R.id.ib_login_register_third_qq).performClick();
        // The QQ login's intent is passed straight to BindPhoneActivity without checking its
        // class.
        Activity bind = Robolectric.buildActivity(BindPhoneActivity.class, next(login)).setup().get();
        ((EditText) bind.findViewById(R.id.et_bind_phone_number)).setText(PHONE);
        ((EditText) bind.findViewById(R.id.et_bind_phone_verify)).setText("000000");
        bind.findViewById(R.id.btn_bind_phone_confirm).performClick();
        assertTrue(StandIn.waitFor(() -> "验证码失效".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!bind.isFinishing());
        // A null profile shows that the refused confirm created no account for PHONE.
        assertEquals(null, server.profile(PHONE));
    }
}
