/*
 * Drives the camp-certificate flow under Robolectric against a StandInServer started for each
 * test. setUp signs a user in and puts a nickname on the static MyApplication.curUserInfo, and
 * tearDown clears it and stops the server. Two tests reach the camp-over dialog through
 * weighInAfterThe14DayCamp. That helper joins a camp, backdates it, stores a paired scale address
 * and feeds a crafted scan record to every registered LE scan callback. The other tests build
 * CertificateActivity directly through open() with fixed extras, and all of them read results from
 * toasts, dialogs and started intents through Robolectric shadows.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;
import com.galdero.common.sp.SPInit;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The camp certificate that the scale screen opens (type = camp, weight = the change) when a
 * member weighs in after the camp's last day with its goal reached (missed, a dialog says so): shared
 * to WeChat it is also posted to the community, unless that is cancelled; to the community it opens
 * the publisher with the picture. Native graphics, as the picture goes through the system's image
 * decoder into the album.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertificateTest {
    private static final String PHONE = "13800000311";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
        // A fresh profile carrying only a nickname, which the certificate screen shows as the user
        // name; weighInAfterThe14DayCamp replaces it with the server's full profile.
        MyApplication.curUserInfo = new UserInfoResData();
        MyApplication.curUserInfo.setNickName("小麦");
    }

    @After
    public void tearDown() {
        // The field is static and outlives the test, so it is cleared before the next setUp runs.
        MyApplication.curUserInfo = null;
        server.stop();
    }

    /**
     * Uses the same extras the scale screen sends for a camp certificate (type 2 and a signed
     * weight change), and setup() takes the screen through create, start and resume.
     */
    private static CertificateActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CertificateActivity.class)
                .putExtra("type", 2).putExtra("weight", "-3.5");
        return Robolectric.buildActivity(CertificateActivity.class, intent).setup().get();
    }

    /** A locked scan record of the "16FF" kind: weight in hundredths of kg, resistance in tenths. */
    private static byte[] packet16ff(int weight100, int resistance10) {
        // The record is 31 bytes. Only the two marker bytes at 8 and 9, the byte at 18 and the two
        // big-endian values are set; every other byte stays zero.
        byte[] b = new byte[31];
        b[8] = 0x16;
        b[9] = (byte) 0xFF;
        b[18] = 0x01;
        // High byte first, and each byte cast keeps the low 8 bits: 6850 is 0x1AC2, stored as 0x1A
        // then 0xC2, and 5003 is 0x138B, stored as 0x13 then 0x8B.
        b[20] = (byte) (weight100 >> 8);
        b[21] = (byte) weight100;
        b[22] = (byte) (resistance10 >> 8);
        b[23] = (byte) resistance10;
        return b;
    }

    /** Joined the 14-day camp at 72.5 kg, 15 days ago; weighs in on the scale; the camp-over dialog. */
    private SteelyardRecordActivity weighInAfterThe14DayCamp(int weight100) throws Exception {
        JsonObject join = new JsonObject();
        join.addProperty("currentWeight", "72.5");
        join.addProperty("videoType", 2);
        // Joins through the server's own endpoint at 72.5 kg, so the plan record has the shape the
        // app itself would produce.
        server.call(PHONE, "/videoInteface/addUserSlimPlan", join);
        // Pushes the plan's start back 15 days (1,296,000,000 ms). The 1000L factor makes the
        // product long, so the 14-day camp is already over when the user weighs in.
        server.records(PHONE, "slimPlan").get(0).addProperty("inTime", System.currentTimeMillis() - 15 * 24 * 3600 * 1000L);
        // Reloads the profile from the server so curUserInfo matches the server after the join.
        MyApplication.curUserInfo = new Gson().fromJson(server.profile(PHONE), UserInfoResData.class);
        // Pairs this scale address; the scan packet below is reported as coming from the same
        // device.
        SPInit.setSteelyard("C8:B2:1E:00:12:34", RuntimeEnvironment.getApplication());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth is enabled before the screen is built, so setup() finds the adapter on.
        shadowOf(adapter).setEnabled(true);
        SteelyardRecordActivity scale = Robolectric.buildActivity(SteelyardRecordActivity.class).setup().get();
        // Hands the packet to every registered scan callback at -60 RSSI, so the test works
        // whichever callback the screen registered.
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            callback.onLeScan(adapter.getRemoteDevice("C8:B2:1E:00:12:34"), -60, packet16ff(weight100, 5003));
        }
        // Runs the main-thread work the scan posted, so the reading reaches the result view before
        // confirm is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        scale.findViewById(R.id.btn_steelyard_record_result_confirm).performClick();
        // Waits for the camp-over dialog specifically, recognised by its original-weight view
        // rather than by any dialog at all.
        assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.original_weight_tv) != null));
        return scale;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void opensFromTheScaleWhenTheCampIsOverWithItsGoalReached() throws Exception {
        // 8 斤 lost of the camp's 6 斤 goal
        SteelyardRecordActivity scale = weighInAfterThe14DayCamp(6850);
        Dialog over = ShadowDialog.getLatestDialog();
        assertEquals("恭喜完成14天减肥训练营", text(over, R.id.text_1_tv));
        // In kilograms the starting weight carries its unit, while the current weight is shown
        // bare with the unit in its own view.
        assertEquals("72.5kg", text(over, R.id.original_weight_tv));
        assertEquals("68.5", text(over, R.id.current_weight_tv));
        assertEquals("kg", text(over, R.id.unit_tv));
        over.findViewById(R.id.btn_tv).performClick();
        Intent certificate = shadowOf(scale).getNextStartedActivity();
        assertEquals(CertificateActivity.class.getName(), certificate.getComponent().getClassName());
        assertEquals(2, certificate.getIntExtra("type", 0));
        // The change is sent as a negative string: 68.5 - 72.5 gives "-4.0".
        assertEquals("-4.0", certificate.getStringExtra("weight"));
    }

    @Test
    public void aMissedGoalGetsTheBadResultInJinAndNoCertificate() throws Exception {
        // Weight unit 1 switches the display to 斤: 72.5 kg shows as 145.0, and the 7160 reading
        // (71.6 kg) as 143.2. That is 1.8 斤 lost, short of the 6 斤 goal.
        SPInit.setWeightUnit(1, RuntimeEnvironment.getApplication());
        // 1.8 斤 lost of the camp's 6 斤 goal
        SteelyardRecordActivity scale = weighInAfterThe14DayCamp(7160);
        Dialog over = ShadowDialog.getLatestDialog();
        assertEquals("145.0斤", text(over, R.id.original_weight_tv));
        assertEquals("143.2", text(over, R.id.current_weight_tv));
        assertEquals("斤", text(over, R.id.unit_tv));
        over.findViewById(R.id.btn_tv).performClick();
        // With the goal missed, the button swaps in the missed-goal dialog instead of starting the
        // certificate.
        Dialog bad = ShadowDialog.getLatestDialog();
        assertEquals("本期计划已结束\n很遗憾，减重目标未达成", text(bad, R.id.text_1_tv));
        assertEquals("联系指导老师", text(bad, R.id.btn_tv));
        // the latest start is still the scale's own permission request
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(scale).getNextStartedActivity().getAction());
    }

    @Test
    public void sharesToWeChatAndPostsToTheCommunity() throws Exception {
        CertificateActivity activity = open();
        assertEquals("小麦", ((TextView) activity.findViewById(R.id.user_name_tv)).getText().toString());
        // The date shown is today's, formatted as two-digit year, month and day.
        assertEquals(new SimpleDateFormat("yy-MM-dd").format(new Date()), ((TextView) activity.findViewById(R.id.time_tv)).getText().toString());
        // The weight extra is shown exactly as passed, minus sign included.
        assertEquals("-3.5", ((TextView) activity.findViewById(R.id.loss_weight_num_tv)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.certificate_content_tv)).getText().toString().contains("14天减重训练营"));

        // Cancel was not pressed, so the WeChat share also posts the certificate to the community,
        // and the toast confirms that post.
        activity.findViewById(R.id.weixin_share_tv).performClick();
        assertTrue(StandIn.waitFor(() -> "结营证书转发到社区成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void keepsItOutOfTheCommunityWhenCancelledOrOpensThePublisher() throws Exception {
        CertificateActivity activity = open();
        // Cancel only switches off the community post; the button's label changes to show it.
        activity.findViewById(R.id.cancel_tv).performClick();
        assertEquals("已取消", ((TextView) activity.findViewById(R.id.cancel_tv)).getText().toString());
        // A Moments share made after cancel must produce no community post.
        activity.findViewById(R.id.weix_circle_share_tv).performClick();
        // give an upload, if one were sent, the time to come back
        for (int i = 0; i < 20; i++) {
            // Twenty rounds push the main looper 100 ms each (2 s in all) and give background
            // threads 50 ms of real time each. A reply arriving late would have posted its toast
            // by then.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // No toast appeared at any point in this test, so neither the cancel nor the share showed
        // one.
        assertNull(ShadowToast.getTextOfLatestToast());

        // The community button opens the publisher instead, handing it the path of the saved
        // picture.
        activity.findViewById(R.id.shequ_share_tv).performClick();
        // peek leaves the intent queued, so the get on the next line still returns it.
        StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishDynamicActivity.class.getName(), publish.getComponent().getClassName());
        // A non-empty file shows the picture was encoded and written, which needs the native
        // graphics mode set on the class.
        assertTrue(new File(publish.getStringExtra("imgPath")).length() > 0);
    }
}
