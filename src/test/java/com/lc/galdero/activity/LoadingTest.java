/*
 * Checks the first-run intro pager: three pages with one dot each, and a use button that shows
 * only on the last page while the dots hide. Pressing the button opens the login/register screen
 * and finishes the intro.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.ViewPager;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first-run intro pages. */
@RunWith(RobolectricTestRunner.class)
public class LoadingTest {
    @Test
    public void lastPageOffersUseWhichOpensLogin() throws Exception {
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ViewPager pages = loading.findViewById(R.id.vp_loading_images);
        // There is one dot per page, so both counts are 3.
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) loading.findViewById(R.id.ll_loading_dots_parent)).getChildCount());
        assertEquals(View.GONE, loading.findViewById(R.id.btn_loading_use).getVisibility());
        // Index 2 is the last of the three pages.
        pages.setCurrentItem(2);
        // The result is not asserted; the call is used only for its wait before the visibility is
        // checked.
        StandIn.waitFor(() -> true);
        assertEquals(View.VISIBLE, loading.findViewById(R.id.btn_loading_use).getVisibility());
        assertEquals(View.GONE, loading.findViewById(R.id.ll_loading_dots_parent).getVisibility());
        // Going back to page 1 hides the button again.
        pages.setCurrentItem(1);
        StandIn.waitFor(() -> true);
        assertEquals(View.GONE, loading.findViewById(R.id.btn_loading_use).getVisibility());
        pages.setCurrentItem(2);
        loading.findViewById(R.id.btn_loading_use).performClick();
        assertEquals(LoginRegisterActivity.class.getName(),
                shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        // The intro finishes as it hands over to login.
        assertTrue(loading.isFinishing());
    }
}
