/*
 * Robolectric tests that start a fresh StandInServer before each test, sign in one user and
 * publish a popup on the server. Each test then opens MainActivity and switches to the me tab,
 * where the popup dialog shows. popup() picks that dialog out of the ones Robolectric recorded as
 * shown. tapPopup() drives the whole open-and-tap path and returns the intent of the screen the
 * tap started, which the tests check for target and extras.
 */
package com.lc.galdero.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.activity.ArticleDetailsActivity;
import com.lc.galdero.activity.CampChatActivity;
import com.lc.galdero.activity.MainActivity;
import com.lc.galdero.backend.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A popup the server publishes on a page, and its deep link. */
@RunWith(RobolectricTestRunner.class)
public class DialogMainTest {
    /**
     * The signed-in user's number, also used to look up what the server stored for that user.
     */
    private static final String PHONE = "13900000006";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * getShownDialogs can still hold dialogs that were dismissed, so only one still showing and
     * holding the popup's content image counts; null means no popup is up yet, which is what the
     * waits poll for.
     */
    private static Dialog popup() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.img_content_dialog_normal_activity) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Opens the main screen, goes to the me tab, taps the popup that shows there; the screen it opened. */
    private Intent tapPopup() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait is asserted, so the test fails rather than clicking the me tab before the
        // pager's adapter is set.
        assertTrue(StandIn.waitFor(() -> ((ViewPager) main.findViewById(R.id.vp_main_content)).getAdapter() != null));
        main.findViewById(R.id.rb_main_my).performClick();
        assertTrue(StandIn.waitFor(() -> popup() != null));
        Dialog popup = popup();
        // The title view over the picture is expected to be empty, so only the picture shows.
        assertEquals("no placeholder over the picture", "", ((TextView) popup.findViewById(R.id.title)).getText().toString());
        // Earlier started activities are dropped so that the intent returned below is the one this
        // tap started.
        shadowOf(main).clearNextStartedActivities();
        popup.findViewById(R.id.img_content_dialog_normal_activity).performClick();
        // The tap must also dismiss the popup, not only start the next screen.
        assertFalse(popup.isShowing());
        assertTrue(StandIn.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void articlePopupOnTheMePageOpensTheArticle() throws Exception {
        // The "a4" given here is the articleId that the started article intent must carry.
        server.publishPopup(5, "1", "a4", "/files/banner.png");
        Intent article = tapPopup();
        assertEquals(ArticleDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("a4", article.getStringExtra("articleId"));
        assertTrue(article.getBooleanExtra("isToMain", false));
    }

    @Test
    public void closedPopupIsLetGoWithItsScreen() throws Exception {
        server.publishPopup(5, "1", "a4", "/files/banner.png");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Activity main = controller.get();
        assertTrue(StandIn.waitFor(() -> ((ViewPager) main.findViewById(R.id.vp_main_content)).getAdapter() != null));
        main.findViewById(R.id.rb_main_my).performClick();
        assertTrue(StandIn.waitFor(() -> popup() != null));
        popup().findViewById(R.id.img_close_dialog_normal_activity).performClick();
        // The activity is run through pause, stop and destroy after the popup was closed, to check
        // that the static DialogMain.dialog is cleared with its screen and no longer holds the
        // dialog.
        controller.pause().stop().destroy();
        assertNull(DialogMain.dialog);
    }

    @Test
    public void campPopupJoinsTheCampAndOpensItsChat() throws Exception {
        // Same page as the article test, but with a different second argument and a share link in
        // place of an article id, so the tap is expected to open the camp chat instead.
        server.publishPopup(5, "6", "https://share.example/camp/index1.html", "/files/camp.png");
        Intent chat = tapPopup();
        assertEquals(CampChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(2, chat.getIntExtra("type", 0));
        assertEquals("camp2", chat.getStringExtra("conversationId"));
        assertTrue(chat.getBooleanExtra("isFirstIn", false));
        // Exactly one slimPlan record for the user shows the tap joined the camp once on the
        // server.
        assertEquals(1, server.records(PHONE, "slimPlan").size());
    }
}
