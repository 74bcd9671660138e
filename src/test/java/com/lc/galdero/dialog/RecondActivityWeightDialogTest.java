package com.lc.galdero.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.KeyEvent;
import com.galdero.common.sp.SPInit;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.activity.MainActivity;
import com.lc.galdero.backend.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The camp weigh-in dialog the main screen offers on back. */
@RunWith(RobolectricTestRunner.class)
public class RecondActivityWeightDialogTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        app = RuntimeEnvironment.getApplication();
        StandIn.user(server, "13900000031", app);
        SPInit.setIsJoinCamp(true, app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aWeightTheServerRefusedIsNotReportedAsRecorded() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_2).performClick();
        Dialog weight = ShadowDialog.getLatestDialog();
        // the login has expired meanwhile, so the server answers TOKENINVALID
        SPInit.setToken("expired", app);
        int toasts = ShadowToast.shownToastCount();
        weight.findViewById(R.id.confirm_tv).performClick();
        assertTrue(StandIn.waitFor(() -> ShadowToast.shownToastCount() > toasts));
        assertEquals("记录体重失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(weight.isShowing());
    }
}
