/*
 * Walks GuideActivity page by page as a newly created user, checking the profile it submits and
 * the screens it starts. open builds the activity with an Intent whose extras choose the path:
 * isFirstGuide, isBind or neither. click waits for a view to exist before tapping it, and ruler
 * sets a RulerView's reading directly. sexHeightWeight fills the first pages the same way for
 * every test: male, 172, 80, target 65.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.galdero.common.sp.SPInit;
import com.google.gson.JsonObject;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.customView.RulerView;
import com.lc.galdero.customView.wheelview.widget.WheelView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The onboarding guide submits the profile. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    private static final String PHONE = "13900000003";
    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Only a token from createUser is stored through SPInit, with no StandIn.user. Every field
        // the tests read from the profile comes from what the guide submits.
        server = StandIn.start();
        // a new user, just logged in: no weight yet
        SPInit.setToken(server.createUser(PHONE), RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open(Intent intent) {
        activity = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
    }

    private void click(int id) throws Exception {
        // The view is waited for because the next page's views may not be attached right after the
        // previous click.
        assertTrue(StandIn.waitFor(() -> activity.findViewById(id) != null));
        activity.findViewById(id).performClick();
        // A waitFor on a condition that is already true, with its result unchecked, follows each
        // click before the next step.
        StandIn.waitFor(() -> true);
    }

    /**
     * setFirstScale sets the reading without any touch gesture.
     */
    private void ruler(int id, float value) {
        ((RulerView) activity.findViewById(id)).setFirstScale(value);
    }

    private void sexHeightWeight() throws Exception {
        // This choice is saved as sex 1, as the first test checks.
        click(R.id.rl_page01_sex_boy);
        click(R.id.ll_page01_next);
        // The title confirms the second page is showing before its rulers are set.
        assertEquals("身高/体重", ((TextView) activity.findViewById(R.id.tv_guide_title)).getText().toString());
        ruler(R.id.rv_page02_shengao, 172);
        ruler(R.id.rv_page02_tizhong, 80);
        click(R.id.ll_page02_next);
        ruler(R.id.rv_page03_target_tizhong, 65);
    }

    /**
     * First guide: the last button reads 完成, and submitting opens MainActivity and finishes the
     * guide.
     */
    @Test
    public void firstGuideSubmitsProfileAndOpensMain() throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class).putExtra("isFirstGuide", true));
        sexHeightWeight();
        assertEquals("完成", ((TextView) activity.findViewById(R.id.goal_weight_tv)).getText().toString());
        click(R.id.ll_page03_next);
        assertTrue(StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        JsonObject profile = server.profile(PHONE);
        assertEquals(1, profile.get("sex").getAsInt());
        assertEquals(172.0, profile.get("height").getAsDouble(), 0.01);
        assertEquals(80.0, profile.get("weight").getAsDouble(), 0.01);
        // currentWeight starts equal to the weight entered, 80.
        assertEquals(80.0, profile.get("currentWeight").getAsDouble(), 0.01);
        assertEquals(65.0, profile.get("targetWeight").getAsDouble(), 0.01);
        assertTrue(profile.has("birth"));
        assertTrue(activity.isFinishing());
        // the home tab now shows the new user's weight
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A new MainActivity reads the submitted profile from the server and shows 80.0.
        assertTrue(StandIn.waitFor(() -> "80.0".contentEquals(((TextView) main.findViewById(R.id.tv_first_cur_weight)).getText())));
    }

    @Test
    public void usedBeforeGivesStageAndDayAndBindOpensScale() throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class).putExtra("isBind", true));
        sexHeightWeight();
        click(R.id.ll_page03_next);
        click(R.id.btn_page04_used_yes);
        WheelView<?> stage = activity.findViewById(R.id.wv_page05_stage);
        // Wheel selections are zero-based: index 1 is saved as stage 2 and index 99 as day 100.
        stage.setSelection(1);
        StandIn.waitFor(() -> true);
        ((WheelView<?>) activity.findViewById(R.id.wv_page05_day)).setSelection(99);
        click(R.id.ll_page05_finish);
        // isFinishing marks the submission as done before the profile is read.
        assertTrue(StandIn.waitFor(() -> activity.isFinishing()));
        JsonObject profile = server.profile(PHONE);
        assertEquals(1, profile.get("isUse").getAsInt());
        assertEquals(2, profile.get("stage").getAsInt());
        assertEquals(100, profile.get("day").getAsInt());
        // the scale binding opens on top of the main screen (latest first)
        assertEquals(SteelyardLinkActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The main screen comes after the scale binding, so two activities were started in all.
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notUsedBeforeStartsAtStageOneDayOne() throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
        sexHeightWeight();
        click(R.id.ll_page03_next);
        // Answering not used saves isUse 0 and starts at stage 1, day 1, with no wheel page.
        click(R.id.btn_page04_used_no);
        assertTrue(StandIn.waitFor(() -> activity.isFinishing()));
        JsonObject profile = server.profile(PHONE);
        assertEquals(0, profile.get("isUse").getAsInt());
        assertEquals(1, profile.get("stage").getAsInt());
        assertEquals(1, profile.get("day").getAsInt());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Without isBind, no scale binding is started after the main screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
