/*
 * Runs SmartDeviceActivity's three buttons in one test, since each step depends on state the one
 * before left behind. A stored scale address hides the bind button; removing it clears the address
 * and shows bind; bind then routes by the static profile, to a wait toast, the guide or the scale
 * link screen; buy opens a goods page that loads from the local server. curUserInfo is reset both
 * at the start of the test and in tearDown because it is static.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.galdero.common.sp.SPInit;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Manage smart devices: unbind the scale, bind one again, buy one. */
@RunWith(RobolectricTestRunner.class)
public class SmartDeviceTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, "13800000308", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        MyApplication.curUserInfo = null;
        server.stop();
    }

    @Test
    public void unbindsBindsAgainAndBuys() throws Exception {
        MyApplication.curUserInfo = null; // earlier tests in this JVM may leave a profile
        // A stored scale address is what the screen treats as bound, so the bind button starts
        // hidden.
        SPInit.setSteelyard("C8:B2:1E:00:12:34", RuntimeEnvironment.getApplication());
        SmartDeviceActivity activity = Robolectric.buildActivity(SmartDeviceActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.btn_smart_device_bind).getVisibility());

        activity.findViewById(R.id.btn_smart_device_remove).performClick();
        // Removing the device leaves an empty stored address, and the bind button becomes visible
        // again.
        assertEquals("", SPInit.getSteelyard(activity));
        assertEquals("已解除设备", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_smart_device_bind).getVisibility());

        // the profile is not loaded yet: wait
        activity.findViewById(R.id.btn_smart_device_bind).performClick();
        // With curUserInfo null, bind only shows this toast and starts no screen.
        assertEquals("请稍后", ShadowToast.getTextOfLatestToast());
        // no weight in the profile: the guide first
        MyApplication.curUserInfo = new UserInfoResData();
        activity.findViewById(R.id.btn_smart_device_bind).performClick();
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // start that follows.
        assertEquals(GuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        MyApplication.curUserInfo.setWeight("72.5");
        activity.findViewById(R.id.btn_smart_device_bind).performClick();
        // Once the profile has a weight, bind goes to the scale link screen instead of the guide.
        assertEquals(SteelyardLinkActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btn_smart_device_buy).performClick();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), buy.getComponent().getClassName());
        // The buy button passes this fixed goods id, compared as a literal.
        assertEquals("c0235da7acbd4c7899de1df0545f22cb", buy.getStringExtra("goodsId"));
        // Building the goods screen from the same intent checks that this id loads a product name
        // from the server.
        GoodsDetailsActivity goods = Robolectric.buildActivity(GoodsDetailsActivity.class, buy).setup().get();
        TextView name = goods.findViewById(R.id.tv_goods_details_name);
        assertTrue(StandIn.waitFor(() -> "家用体脂秤".equals(name.getText().toString())));
    }
}
