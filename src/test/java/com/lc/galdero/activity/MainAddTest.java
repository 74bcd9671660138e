/*
 * Tests the quick-add menu with no server: only the static MyApplication.curUserInfo decides what
 * it does, and tearDown clears it. With a profile that has a weight, a meal entry starts
 * MealRecordActivity with today's date and a meal index, and the publish entry starts
 * PublishDynamicActivity. With no profile the menu asks the user to wait and stays open. With an
 * empty profile it sends the user to the guide and closes.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The quick-add menu opens the meal record for today's breakfast, lunch or dinner, or a new post. */
@RunWith(RobolectricTestRunner.class)
public class MainAddTest {
    @After
    public void tearDown() {
        MyApplication.curUserInfo = null;
    }

    @Test
    public void opensTheMealRecordOfTodayAndThePublisher() {
        MyApplication.curUserInfo = new UserInfoResData();
        // A weight makes the profile complete enough for the meal record; the empty profile in the
        // second test has none.
        MyApplication.curUserInfo.setWeight("72.5");
        MainAddActivity activity = Robolectric.buildActivity(MainAddActivity.class).setup().get();
        activity.findViewById(R.id.ll_main_add_clock_lunch).performClick();
        Intent meal = shadowOf(activity).getNextStartedActivity();
        assertEquals(MealRecordActivity.class.getName(), meal.getComponent().getClassName());
        // The date extra is today in yyyy-MM-dd form, formatted here the same way.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), meal.getStringExtra("date"));
        // Lunch is sent as 2 and dinner as 3; the default 0 would show that the extra was absent.
        assertEquals(2, meal.getIntExtra("which", 0));
        assertTrue(activity.isFinishing());

        // A fresh menu for each click, since the previous one finished after starting its target.
        activity = Robolectric.buildActivity(MainAddActivity.class).setup().get();
        activity.findViewById(R.id.ll_main_add_clock_dinner).performClick();
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("which", 0));

        activity = Robolectric.buildActivity(MainAddActivity.class).setup().get();
        activity.findViewById(R.id.ll_main_add_publish_dynamic).performClick();
        assertEquals(PublishDynamicActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void waitsForTheProfileAndSendsAnIncompleteOneToTheGuide() {
        // curUserInfo is null here, the state tearDown leaves, so the profile counts as not yet
        // loaded.
        MainAddActivity activity = Robolectric.buildActivity(MainAddActivity.class).setup().get();
        activity.findViewById(R.id.ll_main_add_clock_breakfast).performClick();
        assertEquals("请稍后", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // An empty profile counts as loaded but incomplete, which leads to the guide.
        MyApplication.curUserInfo = new UserInfoResData();
        activity.findViewById(R.id.ll_main_add_clock_breakfast).performClick();
        assertEquals("请完善基础信息", ShadowToast.getTextOfLatestToast());
        assertEquals(GuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
