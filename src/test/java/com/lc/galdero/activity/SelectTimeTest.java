/*
 * Checks the time picker that is used for log filters. By month it shows year-month, by day it
 * shows year-month-day, and confirm posts a SelectTimeFinishEvent on the default EventBus and then
 * finishes the screen. The test class subscribes to the bus itself, so onEvent captures the posted
 * event into picked, and tearDown unregisters it afterwards.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import com.lc.galdero.R;
import com.lc.galdero.customView.wheelview.widget.WheelView;
import com.lc.galdero.eventbus.SelectTimeFinishEvent;
import java.util.Calendar;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pick a month or a day for a log filter. */
@RunWith(RobolectricTestRunner.class)
public class SelectTimeTest {
    /**
     * Null until the confirm click posts an event.
     */
    private SelectTimeFinishEvent picked;

    @Subscribe
    public void onEvent(SelectTimeFinishEvent event) {
        picked = event;
    }

    @After
    public void tearDown() {
        // Removes this instance from the default bus so it does not carry over into other tests.
        EventBus.getDefault().unregister(this);
    }

    private static WheelView<?> wheel(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void monthThenDayArePosted() throws Exception {
        EventBus.getDefault().register(this);
        Activity activity = Robolectric.buildActivity(SelectTimeActivity.class).setup().get();
        Calendar now = Calendar.getInstance();
        TextView checked = activity.findViewById(R.id.tv_select_time_checked);
        // The picker opens on the current month, with the month padded to two digits.
        assertEquals(String.format("%d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1), checked.getText().toString());
        // The year wheel counts from 2000, so index 23 is 2023, and month index 1 is February.
        wheel(activity, R.id.wv_select_time_month_year).setSelection(23);
        wheel(activity, R.id.wv_select_time_month_month).setSelection(1);
        assertEquals("2023-02", checked.getText().toString());

        // by day: 2024-01-31, then February: the day starts again at the 1st
        activity.findViewById(R.id.btn_select_time_type).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_select_time_day).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_select_time_month).getVisibility());
        // Index 24 is 2024, month index 0 is January and day index 30 is the 31st.
        wheel(activity, R.id.wv_select_time_day_year).setSelection(24);
        wheel(activity, R.id.wv_select_time_day_month).setSelection(0);
        wheel(activity, R.id.wv_select_time_day_day).setSelection(30);
        assertEquals("2024-01-31", checked.getText().toString());
        // Changing the month resets the day to the 1st, so a stale 31st cannot carry into
        // February.
        wheel(activity, R.id.wv_select_time_day_month).setSelection(1);
        assertEquals("2024-02-01", checked.getText().toString());
        // 2024 is a leap year, so day index 28 gives the 29th of February.
        wheel(activity, R.id.wv_select_time_day_day).setSelection(28);
        assertEquals("2024-02-29", checked.getText().toString());
        activity.findViewById(R.id.btn_select_time_confirm).performClick();
        // The event was confirmed in day mode, so isMonth is false and the time string carries the
        // day.
        assertFalse(picked.isMonth());
        assertEquals("2024-02-29", picked.getTime());
        assertTrue(activity.isFinishing());
    }
}
