/*
 * Robolectric tests for HealthQuotaActivity, whose ViewPager holds one HealthQuotaTermFragment per
 * body index, each identified by getType(). setUp stores two scale weigh-ins that carry both a fat
 * and a BMI value, one from today and one from 70 days back. That gives each index one row in its
 * month log and two in its all-time log. The test finds the fat page by type, checks its log and
 * empty goal, sets a goal through the aim dialog, and reads the stored bodyGoal record. It then
 * switches to the BMI tab and checks that page's log.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.gson.JsonObject;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.fragment.HealthQuotaTermFragment;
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

/** Body indexes: each index's records of the month or of all time, and its goal. */
@RunWith(RobolectricTestRunner.class)
public class HealthQuotaTest {
    private static final String PHONE = "13800000306";
    /**
     * The last factor is a long, so 24 * 3600 = 86400 is widened before the multiply: DAY =
     * 86,400,000 ms, and 70 * DAY = 6,048,000,000, which is past the int limit.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
        // weigh-ins of the scale: today and 70 days ago
        weighIn(System.currentTimeMillis(), 24.5, 23.7);
        // 70 days is more than any month's 31, so this weigh-in always falls in an earlier month.
        weighIn(System.currentTimeMillis() - 70 * DAY, 26.0, 24.6);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A single record feeds both the fat page and the BMI page in this test.
     */
    private void weighIn(long time, double fat, double bmi) {
        JsonObject record = new JsonObject();
        record.addProperty("fat", fat);
        record.addProperty("bmi", bmi);
        record.addProperty("inTime", time);
        server.records(PHONE, "scale").add(record);
    }

    /**
     * Returns the fragment of the given type only once its view exists; fragments held by the
     * manager without a view are skipped. A null result means the page is not built yet, so
     * callers poll for it.
     */
    private static HealthQuotaTermFragment page(HealthQuotaActivity activity, int type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Type 1 is the fat page here, as its log title shows below.
            if (f instanceof HealthQuotaTermFragment && ((HealthQuotaTermFragment) f).getType() == type && f.getView() != null) {
                return (HealthQuotaTermFragment) f;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int logSize(View page) {
        return ((RecyclerView) page.findViewById(R.id.rv_health_quota_term_log)).getAdapter().getItemCount();
    }

    @Test
    public void showsAnIndexAndSetsItsGoal() throws Exception {
        HealthQuotaActivity activity = Robolectric.buildActivity(HealthQuotaActivity.class).setup().get();
        // The page is created asynchronously by the pager, so its appearance is polled rather than
        // assumed.
        assertTrue(StandIn.waitFor(() -> page(activity, 1) != null));
        View fat = page(activity, 1).getView();
        assertTrue(StandIn.waitFor(() -> logSize(fat) == 1));
        assertEquals("脂肪率记录", text(fat, R.id.tv_health_quota_term_log_title));
        // With no goal stored, the aim field shows the not-set text.
        assertEquals("未设置", text(fat, R.id.tv_health_quota_term_aim_number));
        fat.findViewById(R.id.btn_health_quota_term_period_all).performClick();
        assertEquals(2, logSize(fat));

        fat.findViewById(R.id.ll_health_quota_term_aim).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请输入目标脂肪率", text(dialog.getWindow().getDecorView(), R.id.tv_dialog_health_quota_aim_title));
        // Confirming an empty field is refused with a toast, and the dialog stays open for the
        // next input.
        dialog.findViewById(R.id.btn_dialog_health_quota_aim_confirm).performClick();
        assertEquals("目标值不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_dialog_health_quota_aim_number)).setText("20.55");
        // one decimal at most
        assertEquals("20.5", ((EditText) dialog.findViewById(R.id.et_dialog_health_quota_aim_number)).getText().toString());
        dialog.findViewById(R.id.btn_dialog_health_quota_aim_confirm).performClick();
        // The waits below read this list object, so it must be the server's live list for the poll
        // to end.
        List<JsonObject> goals = server.records(PHONE, "bodyGoal");
        assertTrue(StandIn.waitFor(() -> !goals.isEmpty()));
        assertEquals(1, goals.get(0).get("type").getAsInt());
        // 20.55 was cut to 20.5 by the field, and that is the value the server stores under type
        // 1.
        assertEquals(20.5, goals.get(0).get("goal").getAsDouble(), 0.001);
        // After the save, the page shows the new goal with a percent sign.
        assertTrue(StandIn.waitFor(() -> "20.5%".equals(text(fat, R.id.tv_health_quota_term_aim_number))));

        // the BMI tab
        activity.findViewById(R.id.rb_health_quota_title_bmi).performClick();
        // The BMI tab selects pager item 7, while its fragment reports type 8.
        assertEquals(7, ((ViewPager) activity.findViewById(R.id.vp_health_quota_content)).getCurrentItem());
        // The BMI page may not exist until its tab is chosen, so both its creation and its one-row
        // month log are polled.
        assertTrue(StandIn.waitFor(() -> page(activity, 8) != null && logSize(page(activity, 8).getView()) == 1));
        assertEquals("BMI记录", text(page(activity, 8).getView(), R.id.tv_health_quota_term_log_title));
    }
}
