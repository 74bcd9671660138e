/*
 * Follows the app's real entry path. The launcher intent resolves to SplashActivity; for a user
 * registered with the local server, with a stored token, the splash starts MainActivity. That same
 * intent is used to build the main screen, whose home view is expected to show the weight put in
 * the server's profile. Both steps wait, because each screen's content arrives asynchronously.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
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

/** The start path: a user the stand-in knows, with a stored token, reaches the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void knownUserReachesMainAndHomeShowsWeight() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIn.user(server, "13800000001", app);
        // The weight is added to the profile the server holds for this phone, and home is expected
        // to show it as the same string.
        server.profile("13800000001").addProperty("currentWeight", "68.4");
        // The launch intent comes from the package's launcher entry, so this checks which activity
        // the app really starts with.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertTrue(StandIn.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The view is looked up inside the lambda and null-checked because it may not exist until
        // the home content is built.
        assertTrue(StandIn.waitFor(() -> {
            TextView weight = main.findViewById(R.id.tv_first_cur_weight);
            return weight != null && "68.4".contentEquals(weight.getText());
        }));
    }
}
