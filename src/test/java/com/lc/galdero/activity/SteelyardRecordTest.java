/*
 * Drives the scale-weighing screen end to end under Robolectric. Each test starts a StandIn server
 * with a user, binds the scale address in SPInit, enables the shadow Bluetooth adapter and builds
 * SteelyardRecordActivity. Readings are raw scan records built by packet16ff or packetC0 and
 * passed to every LE scan callback the screen registered. The test then checks the result views,
 * the records the server stored, and the dialogs or activities that follow.
 * MyApplication.curUserInfo is static state shared with the screen: setUp fills it from the server
 * profile and tearDown clears it, so no test may rely on a value another left.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.galdero.common.sp.SPInit;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Weigh on the bound scale. Its advertisements are handed to the scan callback the screen
 * registers with the (shadow) Bluetooth adapter, as the system would; the screen parses them, shows
 * weight, change and BMI, and saves weight and resistance for the body calculation.
 */
@RunWith(RobolectricTestRunner.class)
public class SteelyardRecordTest {
    /**
     * The user of every test; its server profile supplies the 70 kg weight and 1.7 m height from
     * which the expected change and BMI values are worked.
     */
    private static final String PHONE = "13800000309";
    /**
     * Bound as the user's scale in setUp; advertise() filters nothing itself, so rejecting other
     * addresses is left to the screen.
     */
    private static final String SCALE = "C8:B2:1E:00:12:34";
    private StandInServer server;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() throws Exception {
        // The server starts first because StandIn.user and the profile read below both go to it.
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
        // as MainActivity leaves it after reading the profile
        MyApplication.curUserInfo = new Gson().fromJson(server.profile(PHONE), UserInfoResData.class);
        // Binds SCALE as the scale whose advertisements count; a reading from any other address is
        // expected to be ignored.
        SPInit.setSteelyard(SCALE, RuntimeEnvironment.getApplication());
        adapter = BluetoothAdapter.getDefaultAdapter();
        // Enabled before any screen is built, since the first test asserts a scan callback is
        // registered right after setup().
        shadowOf(adapter).setEnabled(true);
    }

    @After
    public void tearDown() {
        // curUserInfo is static and outlives the test; clearing it keeps one test's profile, such
        // as the height removed in showsTheServersRefusalWithoutAHeight, from reaching the next.
        MyApplication.curUserInfo = null;
        server.stop();
    }

    /** A scan record of the "16FF" kind: weight in hundredths of kg, resistance in tenths. */
    private static byte[] packet16ff(int weight100, int resistance10, boolean locked) {
        // 31 bytes, the length of a legacy BLE advertisement; only the marker and value bytes are
        // set and the rest stay zero.
        byte[] b = new byte[31];
        b[8] = 0x16;
        b[9] = (byte) 0xFF;
        b[18] = (byte) (locked ? 0x01 : 0x00);
        // Big-endian 16-bit weight: 6850 (68.50 kg) becomes 0x1A at b[20] and 0xC2 at b[21]; a
        // value over 65535 would lose its high bits.
        b[20] = (byte) (weight100 >> 8);
        b[21] = (byte) weight100;
        // Resistance in tenths, packed the same way: 5003 is saved as 500.3, as the first test
        // asserts.
        b[22] = (byte) (resistance10 >> 8);
        b[23] = (byte) resistance10;
        return b;
    }

    /** A scan record of the "C0" kind; config holds unit (bits 4-3), decimals (bits 2-1), lock (bit 0). */
    private static byte[] packetC0(int weight, int resistance10, int config) {
        // Same 31-byte record with the 0xC0 marker at b[2], weight at b[4..5], resistance at
        // b[6..7] and the config byte at b[10]. With config 0b00001001 the unit bits read 01, the
        // decimal bits 00 and the lock bit is set, and the jin test expects 1410 shown as 141.0.
        byte[] b = new byte[31];
        b[2] = (byte) 0xC0;
        b[4] = (byte) (weight >> 8);
        b[5] = (byte) weight;
        b[6] = (byte) (resistance10 >> 8);
        b[7] = (byte) resistance10;
        b[10] = (byte) config;
        return b;
    }

    private void advertise(String address, byte[] record) {
        // the system calls back on a thread of its own
        StandIn.onAnotherThread(() -> {
            // Every registered callback gets the record with a fixed RSSI of -60, as the adapter
            // would deliver one advertisement to each active scan.
            for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
                callback.onLeScan(adapter.getRemoteDevice(address), -60, record);
            }
        });
        // The main looper is idled afterwards so UI updates posted by the callback run before the
        // caller's assertions.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String text(SteelyardRecordActivity activity, int id) {
        // Casts to TextView, so the id must name a TextView or this throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void weighsOnTheScaleSavesAndOpensTheBodyReport() throws Exception {
        // setup() runs create, start and resume, so the scan is already registered when the next
        // assertion runs.
        SteelyardRecordActivity activity = Robolectric.buildActivity(SteelyardRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SteelyardRecordActivity.class)).setup().get();
        assertFalse("the screen scans", shadowOf(adapter).getLeScanCallbacks().isEmpty());

        // 6850 hundredths, resistance 5003 tenths, locked: a final reading of 68.50 kg.
        advertise(SCALE, packet16ff(6850, 5003, true));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_steelyard_record_result).getVisibility());
        assertEquals("68.50", text(activity, R.id.tv_steelyard_record_result_number));
        assertEquals("KG", text(activity, R.id.tv_steelyard_record_result_unit));
        // 70 kg in the profile
        assertEquals("-1.5KG", text(activity, R.id.tv_steelyard_record_result_change));
        // 68.5 / 1.7²
        assertEquals("BMI:23.7", text(activity, R.id.tv_steelyard_record_result_bmi));
        // Confirm is enabled only once a locked reading has arrived; compare the unlocked case in
        // ignoresOtherDevicesAndUnlockedReadings.
        assertTrue(activity.findViewById(R.id.btn_steelyard_record_result_confirm).isEnabled());

        activity.findViewById(R.id.btn_steelyard_record_result_confirm).performClick();
        // The save goes through the server asynchronously, so the stored record is polled for
        // instead of checked right after the click.
        assertTrue(StandIn.waitFor(() -> !server.records(PHONE, "scale").isEmpty()));
        JsonObject weighIn = server.records(PHONE, "scale").get(0);
        assertEquals("68.5", weighIn.get("currentWeight").getAsString());
        // Resistance arrives in tenths (5003 -> 500.3) and is compared as a double with a small
        // tolerance.
        assertEquals(500.3, weighIn.get("resistance").getAsDouble(), 0.001);

        // 1.5 kg less than before: the success tip with its fund, whose close opens the body report
        assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_record_weight_down_with_fund_number) != null));
        // The weigh-in also moves the profile's current weight from 70 to 68.5.
        assertEquals("68.5", server.profile(PHONE).get("currentWeight").getAsString());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("-1.5", ((TextView) tip.findViewById(R.id.tv_dialog_record_weight_down_with_fund_number)).getText().toString());
        tip.findViewById(R.id.ib_dialog_record_weight_down_with_fund_close).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(SteelyardBodyActivity.class.getName(), report.getComponent().getClassName());
        // The report receives the loss as a positive kilogram value: 70 - 68.5 = 1.5.
        assertEquals(1.5, report.getDoubleExtra("loseWeight", 0), 0.001);
    }

    @Test
    public void aCampMemberBehindTheGoalIsToldToAskForHelp() throws Exception {
        // joined the 48-hour camp just now at 70 kg
        server.call(PHONE, "/videoInteface/addUserSlimPlanNew", new JsonPrimitive("1"));
        SteelyardRecordActivity activity = Robolectric.buildActivity(SteelyardRecordActivity.class).setup().get();
        // 6950 is 69.5 kg, which is 0.5 kg or 1 斤 below the 70 kg start.
        advertise(SCALE, packet16ff(6950, 5003, true));
        activity.findViewById(R.id.btn_steelyard_record_result_confirm).performClick();
        // 1 斤 of the 2 斤 goal, the camp still running: the hint, no success tip
        assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.exit_img) != null));
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("减重进度落后啦", ((TextView) hint.findViewById(R.id.text_1_tv)).getText().toString());
        assertEquals("联系指导老师", ((TextView) hint.findViewById(R.id.btn_tv)).getText().toString());
        // The hint ends the weighing screen, yet the 69.5 weigh-in is still stored.
        assertTrue(activity.isFinishing());
        assertEquals("69.5", server.records(PHONE, "scale").get(0).get("currentWeight").getAsString());
    }

    @Test
    public void ignoresOtherDevicesAndUnlockedReadings() throws Exception {
        SteelyardRecordActivity activity = Robolectric.buildActivity(SteelyardRecordActivity.class).setup().get();
        // The same locked reading, but from an address other than SCALE: the measuring view stays
        // and the result block stays hidden.
        advertise("11:22:33:44:55:66", packet16ff(6850, 5003, true));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_steelyard_record_measure).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_steelyard_record_result).getVisibility());

        // still settling: the number shows, but no unit and no saving
        advertise(SCALE, packet16ff(6805, 5003, false));
        // 6805 hundredths shows as 68.05 even while unlocked; only the unit stays empty and
        // confirm stays disabled.
        assertEquals("68.05", text(activity, R.id.tv_steelyard_record_result_number));
        assertEquals("", text(activity, R.id.tv_steelyard_record_result_unit));
        assertFalse(activity.findViewById(R.id.btn_steelyard_record_result_confirm).isEnabled());
    }

    @Test
    public void showsTheServersRefusalWithoutAHeight() throws Exception {
        // Height is removed in both places the screen may read it, the server profile and the
        // static curUserInfo filled in setUp.
        server.profile(PHONE).remove("height");
        MyApplication.curUserInfo.setHeight("");
        SteelyardRecordActivity activity = Robolectric.buildActivity(SteelyardRecordActivity.class).setup().get();
        advertise(SCALE, packet16ff(6850, 5003, true));
        // no height: neither change nor BMI
        assertEquals("", text(activity, R.id.tv_steelyard_record_result_change));
        assertEquals("", text(activity, R.id.tv_steelyard_record_result_bmi));
        activity.findViewById(R.id.btn_steelyard_record_result_confirm).performClick();
        // The refusal shows as a toast once the server replies, and no scale record is stored.
        assertTrue(StandIn.waitFor(() -> "请先填写身高".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(server.records(PHONE, "scale").isEmpty());
    }

    @Test
    public void readsJinAndPoundPacketsAndSavesKilograms() throws Exception {
        SteelyardRecordActivity activity = Robolectric.buildActivity(SteelyardRecordActivity.class).setup().get();
        // 斤 (unit 01), one decimal, locked: 141.0 jin = 70.5 kg
        advertise(SCALE, packetC0(1410, 4800, 0b00001001));
        // Unit 01 with lock: 1410 shows as 141.0 斤, which is 70.5 kg. Against the 140 斤 profile
        // that is +1.0斤, and 70.5 / 1.7² gives BMI 24.4.
        assertEquals("141.0", text(activity, R.id.tv_steelyard_record_result_number));
        assertEquals("斤", text(activity, R.id.tv_steelyard_record_result_unit));
        assertEquals("+1.0斤", text(activity, R.id.tv_steelyard_record_result_change));
        assertEquals("BMI:24.4", text(activity, R.id.tv_steelyard_record_result_bmi));
        activity.findViewById(R.id.btn_steelyard_record_result_confirm).performClick();
        assertTrue(StandIn.waitFor(() -> !server.records(PHONE, "scale").isEmpty()));
        // Saved in kilograms whatever unit the scale used: 141.0 斤 / 2 = 70.5.
        assertEquals("70.5", server.records(PHONE, "scale").get(0).get("currentWeight").getAsString());

        // pounds (unit 10), two decimals: 154.32 lb shown in the user's kg
        advertise(SCALE, packetC0(15432, 4800, 0b00010101));
        // Config 0b00010101 sets unit 10, decimal bits 10 and lock, so 15432 reads as 154.32 lb.
        // At 0.4536 kg per lb that rounds to 70.0, shown in KG.
        assertEquals("70.0", text(activity, R.id.tv_steelyard_record_result_number));
        assertEquals("KG", text(activity, R.id.tv_steelyard_record_result_unit));
    }

    @Test
    public void savesByHandWhenTheScaleIsNotThere() throws Exception {
        SteelyardRecordActivity activity = Robolectric.buildActivity(SteelyardRecordActivity.class).setup().get();
        // confirm before any reading
        activity.findViewById(R.id.btn_steelyard_record_result_confirm).performClick();
        // Confirm before any reading only shows this toast.
        assertEquals("未获取到体脂秤数据，请稍候", ShadowToast.getTextOfLatestToast());

        // Unit 1 makes the manual dialog use 斤, so the 70 kg profile weight opens the ruler at
        // 140.0.
        SPInit.setWeightUnit(1, activity);
        activity.findViewById(R.id.btn_steelyard_record_manual).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the ruler starts at the profile weight, in 斤
        assertEquals("140.0", ((TextView) dialog.findViewById(R.id.tv_dialog_jrtz_tizhong)).getText().toString());
        // Picks the second ketonuria choice, stored below as level 2.
        dialog.findViewById(R.id.fl_dialog_jrtz_ntjc_02).performClick();
        dialog.findViewById(R.id.btn_dialog_jrtz_save).performClick();
        // The wait below polls this one list object, so it relies on later saves showing up in it.
        List<JsonObject> weights = server.records(PHONE, "weight");
        assertTrue(StandIn.waitFor(() -> !weights.isEmpty() && !server.records(PHONE, "ketonuria").isEmpty()));
        // The ruler was left at 140.0 斤, so 70.0 kg is saved.
        assertEquals("70.0", weights.get(0).get("currentWeight").getAsString());
        assertEquals("2", server.records(PHONE, "ketonuria").get(0).get("ketonuria").getAsString());
        assertTrue(StandIn.waitFor(() -> "记录成功".equals(ShadowToast.getTextOfLatestToast())));
    }
}
