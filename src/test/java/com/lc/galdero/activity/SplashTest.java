/*
 * Covers SplashActivity's launch decisions: the consent dialog on a first run, the ad countdown,
 * skip, the ad's link, and routing to intro, main or login. setUp starts the local server but
 * registers no user, so the first test sees a fresh install and the others call StandIn.user
 * themselves. next() waits for the splash to start a screen and takes that intent; later checks
 * wait a while and expect no further start, to show that a screen opens only once.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import com.galdero.common.sp.SPInit;
import com.lc.galdero.MyApplication;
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
import org.robolectric.shadows.ShadowDialog;

/** Launch: consent, splash ad with its countdown and link, routing. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private StandInServer server;
    /**
     * Application context used to read and write stored flags through SPInit.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * peekNextStartedActivity waits without removing the intent; getNextStartedActivity then
     * removes it, so a later check sees only newer starts.
     */
    private static Intent next(Activity activity) throws Exception {
        assertTrue(StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstRunConsentThenIntro() throws Exception {
        // This first launch is refused below, which should finish the screen.
        Activity refused = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        // the privacy link opens the bundled page
        TextView content = consent.findViewById(R.id.tv_dialog_read_statement_content);
        Spanned statement = (Spanned) content.getText();
        // Finds the link text in the statement and takes the ClickableSpan covering its first
        // character; calling onClick on it does what a tap on that text does.
        int at = statement.toString().indexOf("《隐私政策》");
        statement.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(content);
        Intent privacy = shadowOf(refused).getNextStartedActivity();
        assertEquals(UsualWebLocalActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("file:///android_asset/app_privacy_policy.html", privacy.getStringExtra("url"));
        // Refusing finishes the screen and leaves the agreement flag false.
        consent.findViewById(R.id.btn_dialog_read_statement_refuse).performClick();
        assertTrue(refused.isFinishing());
        assertFalse(SPInit.getUserSignedAgreement(app));

        // Since the refusal stored no agreement, a second launch shows the consent dialog again.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_read_statement_agree).performClick();
        assertTrue(SPInit.getUserSignedAgreement(app));
        // the ad counts down from the stand-in's 2 seconds, then the intro opens, once
        assertTrue(StandIn.waitFor(() -> "跳过 2s".contentEquals(((TextView) splash.findViewById(R.id.tv_splash_time_count_down)).getText())));
        // On a first run the countdown ends in LoadingActivity, and the first-run flag is cleared
        // after.
        assertEquals(LoadingActivity.class.getName(), next(splash).getComponent().getClassName());
        assertFalse(SPInit.getIsFirstRun(app));
    }

    @Test
    public void knownUserGetsMainAndNoTokenGetsLogin() throws Exception {
        // Registers this phone with the server and stores its token in the app, so the splash
        // routes to the main screen.
        StandIn.user(server, "13900000001", app);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With a known user and a token, the countdown leads to MainActivity.
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        // the profile comes in its own reply, not with the ad the countdown waits for
        assertTrue(StandIn.waitFor(() -> MyApplication.curUserInfo != null && "13900000001".equals(MyApplication.curUserInfo.getPhone())));
        assertEquals("13900000001", MyApplication.curUserInfo.getPhone());
        // without a token; skip does not wait for the countdown
        SPInit.setToken("", app);
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The skip control is the countdown view itself, so the test waits until it is shown
        // before tapping it.
        assertTrue(StandIn.waitFor(() -> again.findViewById(R.id.tv_splash_time_count_down).isShown()));
        again.findViewById(R.id.tv_splash_time_count_down).performClick();
        assertEquals(LoginRegisterActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // A condition that never holds makes waitFor take its whole wait, which gives a
        // still-running countdown time to start a second screen; the result is ignored on purpose.
        StandIn.waitFor(() -> false);
        // No start after that wait means skip left only the login screen.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void adTapFollowsItsLink() throws Exception {
        StandIn.user(server, "13900000001", app);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(StandIn.waitFor(() -> splash.findViewById(R.id.tv_splash_time_count_down).isShown()));
        // Tapping the ad image follows its link instead of waiting for the countdown.
        splash.findViewById(R.id.img_splash).performClick();
        Intent article = shadowOf(splash).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), article.getComponent().getClassName());
        // The article id and the isToMain flag both travel as extras.
        assertEquals("a1", article.getStringExtra("articleId"));
        assertTrue(article.getBooleanExtra("isToMain", false));
        // the countdown stopped: nothing else opens
        StandIn.waitFor(() -> false);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
