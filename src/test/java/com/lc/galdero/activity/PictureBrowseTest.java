/*
 * Opens the two full-screen picture viewers straight from intents: one pages through remote URLs,
 * the other through bundled resource ids. Each test checks that the pager holds every picture and
 * opens on the page given by `oriPage`. The remote test also moves to another page, and the
 * bundled test checks that a tap closes the viewer.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import androidx.viewpager.widget.ViewPager;
import com.lc.galdero.R;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pictures full screen, remote and bundled. */
@RunWith(RobolectricTestRunner.class)
public class PictureBrowseTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void opensOnTheTappedPicture() throws Exception {
        // The test only reads the pager's count and position, so none of the pictures has to load.
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("http://127.0.0.1:9/a.png", "http://127.0.0.1:9/b.png", "http://127.0.0.1:9/c.png"));
        Activity activity = Robolectric.buildActivity(PictureBrowseActivity.class,
                new Intent(app, PictureBrowseActivity.class).putStringArrayListExtra("urlList", urls).putExtra("oriPage", 2)).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_picture_browse_images);
        assertEquals(3, pager.getAdapter().getCount());
        // `oriPage` 2 selects the third of the three URLs.
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void bundledPicturesCloseOnTap() throws Exception {
        ArrayList<Integer> pictures = new ArrayList<>(Arrays.asList(R.mipmap.img_loading_content01, R.mipmap.img_loading_content02));
        Activity activity = Robolectric.buildActivity(PictureBrowseLocalActivity.class,
                new Intent(app, PictureBrowseLocalActivity.class).putIntegerArrayListExtra("pathList", pictures).putExtra("oriPage", 1)).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_picture_browse_local_images);
        assertEquals(2, pager.getAdapter().getCount());
        // `oriPage` 1 opens on the second bundled picture.
        assertEquals(1, pager.getCurrentItem());
        // `findViewById` returns the first picture view in the pager's pages, and tapping any
        // picture closes the viewer.
        activity.findViewById(R.id.iv_dynamic_picture).performClick();
        assertTrue(activity.isFinishing());
    }
}
