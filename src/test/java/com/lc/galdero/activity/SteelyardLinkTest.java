/*
 * Tests SteelyardLinkActivity, the scale-binding screen, without a real scale. setUp enables
 * Robolectric's shadow Bluetooth adapter; the screen registers LE scan callbacks on it, and
 * advertise() calls each one with a scan record built by packet16ff or packetC0. The result view
 * shows the decoded weight and unit. Confirming either stores the address and opens the record
 * screen or, when launched with type 1, posts GetBeginWeightEvent, which onEvent keeps in
 * beginWeight, and then finishes.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.galdero.common.sp.SPInit;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.eventbus.GetBeginWeightEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Bind a Bluetooth body-fat scale. The screen scans; a scale's advertisement, handed to the
 * scan callback it registered, shows the weight; confirming keeps the scale's address.
 */
@RunWith(RobolectricTestRunner.class)
public class SteelyardLinkTest {
    private static final String SCALE = "C8:B2:1E:00:12:34";
    /**
     * Default adapter; its shadow lets the test switch it on or off and read the registered scan
     * callbacks.
     */
    private BluetoothAdapter adapter;
    /**
     * Stays null until the event arrives; as a Float, comparing it while still null fails when
     * unboxed.
     */
    private Float beginWeight;

    @Before
    public void setUp() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        // Enabled so the screen starts scanning; asksToSwitchBluetoothOn turns it off again before
        // building the screen.
        shadowOf(adapter).setEnabled(true);
    }

    private void advertise(String address, byte[] record) {
        // the system calls back on a thread of its own
        StandIn.onAnotherThread(() -> {
            for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
                callback.onLeScan(adapter.getRemoteDevice(address), -60, record);
            }
        });
        // Idling the main looper runs whatever the callback posted to the main thread, so the view
        // checks that follow see its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A scan record of the "16FF" kind: weight in hundredths of kg, resistance in tenths. */
    private static byte[] packet16ff(int weight100, int resistance10, boolean locked) {
        // A zero-filled 31-byte record, with only the positions below set.
        byte[] b = new byte[31];
        b[8] = 0x16;
        b[9] = (byte) 0xFF;
        b[18] = (byte) (locked ? 0x01 : 0x00);
        // Weight is stored high byte first: 7205 is 0x1C25, so b[20] gets 0x1C and b[21] gets
        // 0x25, the byte cast keeping only the low 8 bits.
        b[20] = (byte) (weight100 >> 8);
        b[21] = (byte) weight100;
        // Resistance the same way: 5003 is 0x138B, giving 0x13 then 0x8B.
        b[22] = (byte) (resistance10 >> 8);
        b[23] = (byte) resistance10;
        return b;
    }

    /** A scan record of the "C0" kind; config holds unit (bits 4-3), decimals (bits 2-1), lock (bit 0). */
    private static byte[] packetC0(int weight, int resistance10, int config) {
        byte[] b = new byte[31];
        b[2] = (byte) 0xC0;
        b[4] = (byte) (weight >> 8);
        b[5] = (byte) weight;
        b[6] = (byte) (resistance10 >> 8);
        b[7] = (byte) resistance10;
        // The config byte is stored as passed, carrying unit, decimals and lock.
        b[10] = (byte) config;
        return b;
    }

    @Test
    public void bindsTheScaleThatAdvertises() {
        SteelyardLinkActivity activity = Robolectric.buildActivity(SteelyardLinkActivity.class).setup().get();
        activity.findViewById(R.id.btn_steelyard_link_ready_scan).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_steelyard_link_scan).getVisibility());

        // 7205 hundredths of a kg shows as "72.05" with the unit "KG".
        advertise(SCALE, packet16ff(7205, 5003, true));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_steelyard_link_result).getVisibility());
        assertEquals("72.05", ((TextView) activity.findViewById(R.id.tv_steelyard_link_result_number)).getText().toString());
        assertEquals("KG", ((TextView) activity.findViewById(R.id.tv_steelyard_link_result_unit)).getText().toString());

        activity.findViewById(R.id.btn_steelyard_link_result_confirm_bind).performClick();
        // Confirming stores the advertising scale's address as the bound scale.
        assertEquals(SCALE, SPInit.getSteelyard(activity));
        assertEquals(SteelyardRecordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void parsesC0PacketsAndSkipsShortOnes() {
        SteelyardLinkActivity activity = Robolectric.buildActivity(SteelyardLinkActivity.class).setup().get();
        // too short for either kind: nothing shown
        advertise(SCALE, new byte[]{0x02, 0x01, (byte) 0xC0});
        assertEquals(View.GONE, activity.findViewById(R.id.ll_steelyard_link_result).getVisibility());

        // 斤 (unit 01), two decimals (10), locked
        advertise(SCALE, packetC0(14105, 4800, 0b00001101));
        assertEquals("141.05", ((TextView) activity.findViewById(R.id.tv_steelyard_link_result_number)).getText().toString());
        assertEquals("斤", ((TextView) activity.findViewById(R.id.tv_steelyard_link_result_unit)).getText().toString());
    }

    @Test
    public void handsTheWeightBackWhenAskedForAStartingWeight() {
        // Registering this test lets onEvent receive the weight; unregistering in finally keeps a
        // failed assertion from leaving it registered for later tests.
        EventBus.getDefault().register(this);
        try {
            SteelyardLinkActivity activity = Robolectric.buildActivity(SteelyardLinkActivity.class,
                    new android.content.Intent(RuntimeEnvironment.getApplication(), SteelyardLinkActivity.class)
                            .putExtra("type", 1)).setup().get();
            advertise(SCALE, packet16ff(7205, 5003, true));
            activity.findViewById(R.id.btn_steelyard_link_result_confirm_bind).performClick();
            // With type 1, confirming hands the weight back as the event instead of binding,
            // compared within 0.001.
            assertEquals(72.05f, beginWeight, 0.001f);
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void asksToSwitchBluetoothOn() {
        // Bluetooth is switched off before the screen is built, so the screen finds it off at
        // start.
        shadowOf(adapter).setEnabled(false);
        SteelyardLinkActivity activity = Robolectric.buildActivity(SteelyardLinkActivity.class).setup().get();
        assertEquals("请打开蓝牙", ShadowToast.getTextOfLatestToast());
        // With Bluetooth off, no scan callback was registered.
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        activity.findViewById(R.id.btn_steelyard_link_scan_open_bluetooth).performClick();
        // The open-Bluetooth button asks the system to enable the adapter.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * Called by EventBus when the screen posts GetBeginWeightEvent, on the posting thread by
     * default.
     */
    @Subscribe
    public void onEvent(GetBeginWeightEvent event) {
        beginWeight = event.getMessage();
    }
}
