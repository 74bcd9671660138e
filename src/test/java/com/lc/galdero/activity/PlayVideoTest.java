/*
 * Starts the video screen with a URL extra, checks through Robolectric's WebView shadow that this
 * URL is the one loaded, and checks that the close button finishes the activity.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import com.lc.galdero.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Play a video full screen, then close it. */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {
    @Test
    public void playsTheVideoAndClosesOnTheButton() throws Exception {
        String video = "http://127.0.0.1:9/files/v.mp4";
        Activity activity = Robolectric.buildActivity(PlayVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class).putExtra("videoUrl", video)).setup().get();
        // The shadow records the last URL the WebView was asked to load, which lets the test check
        // it without playing anything.
        assertEquals(video, shadowOf((WebView) activity.findViewById(R.id.web)).getLastLoadedUrl());
        activity.findViewById(R.id.ib_play_video_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
