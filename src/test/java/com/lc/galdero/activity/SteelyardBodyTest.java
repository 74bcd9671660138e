/*
 * Tests SteelyardBodyActivity, which shows the body report of the latest weigh-in. weighIn() sends
 * a weigh-in through the app's own WeightScaleSubscribe call and waits until the server holds a
 * "scale" record, so the report has data to load. The first test reads that stored record back to
 * check the fat value, then opens the BMI band dialog. The second test starts in jin with no
 * weigh-in, checks the empty state, then weighs in and opens a fresh screen.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.galdero.common.sp.SPInit;
import com.google.gson.JsonObject;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.net.netbean.BaseReqDto;
import com.lc.galdero.net.netbean.weightScale.WeightScaleCalculateReqDto;
import com.lc.galdero.net.netsubscribe.WeightScaleSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The body composition report of the last weigh-in, each index with its band. */
@RunWith(RobolectricTestRunner.class)
public class SteelyardBodyTest {
    private static final String PHONE = "13800000310";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads a view's text as a String; the view must be a TextView, or the cast fails.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A weigh-in as the scale screen sends it: 68.5 kg, resistance 500.3. */
    private void weighIn() throws Exception {
        WeightScaleCalculateReqDto data = new WeightScaleCalculateReqDto();
        data.setWeight(68.5);
        data.setResistance(500.3);
        BaseReqDto<WeightScaleCalculateReqDto> req = new BaseReqDto<>();
        req.setData(data);
        // Both callbacks do nothing: the result is checked through the server's records, not
        // through this listener.
        WeightScaleSubscribe.calculateForBody(req, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }));
        // The call is asynchronous, so the helper returns only once the server has stored the
        // weigh-in.
        assertTrue(StandIn.waitFor(() -> !server.records(PHONE, "scale").isEmpty()));
    }

    @Test
    public void showsTheLastWeighInAndAnIndexBand() throws Exception {
        weighIn();
        // Stores a scale address so the screen sees a bound scale.
        SPInit.setSteelyard("C8:B2:1E:00:12:34", RuntimeEnvironment.getApplication());
        // Extras as a caller passes them after a challenge weigh-in: sign7 set and a 1.5 kg loss.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SteelyardBodyActivity.class)
                .putExtra("sign7", true).putExtra("loseWeight", 1.5);
        SteelyardBodyActivity activity = Robolectric.buildActivity(SteelyardBodyActivity.class, intent).setup().get();
        // The decor view is the root under which every view of the window is found.
        View root = activity.getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> "68.5".equals(text(root, R.id.tv_steelyard_body_weight))));
        assertEquals("公斤", text(root, R.id.tv_steelyard_body_unit));
        // 70 kg before this weigh-in
        assertEquals("恭喜您这次测量体重减去1.5公斤", text(root, R.id.tv_steelyard_body_change_remind));
        JsonObject record = server.records(PHONE, "scale").get(0);
        // The fat value is read back from the server's record and expected as Java's double text
        // plus "%", e.g. 20.5 gives "20.5%".
        assertEquals(record.get("fat").getAsDouble() + "%", text(root, R.id.tv_steelyard_body_quota_term_zhifang));
        assertEquals("23.7", text(root, R.id.tv_steelyard_body_quota_term_bmi));

        // Tapping the BMI row opens the band dialog.
        activity.findViewById(R.id.ll_steelyard_body_quota_term_bmi).performClick();
        // the bands may still be on their way: the tap then asks for them and opens the dialog after
        assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View band = dialog.getWindow().getDecorView();
        assertEquals("BMI指数", text(band, R.id.tv_dialog_health_quota_term_title));
        // The dialog repeats the same BMI value as the report.
        assertEquals("23.7", text(band, R.id.tv_dialog_health_quota_term_value));
        // 18.5 <= 23.7 < 24
        assertEquals("BMI标准", text(band, R.id.tv_dialog_health_quota_term_tip));
        // The dialog's link opens the weight record screen.
        dialog.findViewById(R.id.btn_dialog_health_quota_term_link_already).performClick();
        assertEquals(SteelyardRecordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saysSoWhenThereIsNoWeighInAndShowsJin() throws Exception {
        // Unit 1 is the one the label check below expects to show as jin.
        SPInit.setWeightUnit(1, RuntimeEnvironment.getApplication());
        SteelyardBodyActivity activity = Robolectric.buildActivity(SteelyardBodyActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // With no weigh-in, the weight field shows the no-data text.
        assertTrue(StandIn.waitFor(() -> "暂无数据".equals(text(root, R.id.tv_steelyard_body_weight))));
        assertEquals("斤", text(root, R.id.tv_steelyard_body_unit));
        // Tapping an index with no data shows a toast instead of the band dialog.
        activity.findViewById(R.id.ll_steelyard_body_quota_term_zhifang).performClick();
        assertTrue(StandIn.waitFor(() -> "暂无身体指标数据记录".equals(ShadowToast.getTextOfLatestToast())));

        weighIn();
        // A new screen is built because the first one loaded before any weigh-in existed.
        activity = Robolectric.buildActivity(SteelyardBodyActivity.class).setup().get();
        View again = activity.getWindow().getDecorView();
        // 68.5 kg is 137.0 jin, at 2 jin per kg.
        assertTrue(StandIn.waitFor(() -> "137.0".equals(text(again, R.id.tv_steelyard_body_weight))));
        // The same 1.5 kg loss reads as 3.0 jin.
        assertEquals("恭喜您这次测量体重减去3.0斤", text(again, R.id.tv_steelyard_body_change_remind));
    }
}
