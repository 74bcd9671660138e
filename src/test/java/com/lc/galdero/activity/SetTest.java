/*
 * Checks the settings screen and the screens it opens, with a fresh server and PHONE signed in for
 * each test. setUp grants write access to external storage, where the cache test creates and then
 * expects the settings screen to delete a file. Further tests cover the weight unit stored through
 * SPInit and its effect on the home tab, the privacy switch kept across two PrivacyActivity
 * instances, and logout clearing the token and MyApplication.curUserInfo.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import com.galdero.common.sp.SPInit;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.customView.wheelview.widget.WheelView;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings: version, cache, weight unit, sub-screens, log out. */
@RunWith(RobolectricTestRunner.class)
public class SetTest {
    private static final String PHONE = "13900000010";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the text of a TextView by id as a String.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void versionAndCache() throws Exception {
        // 1536 bytes written under JCamera are reported as 1536 / 1024 = 1.50KB.
        File cache = new File(Environment.getExternalStorageDirectory(), "JCamera");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "photo.jpg"))) {
            out.write(new byte[1536]);
        }
        Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals("V1.0", text(set, R.id.tv_set_dangqianbanben_cur_version));
        assertEquals("1.50KB", text(set, R.id.tv_set_cache_amount));
        // Confirming the dialog empties the cache, and a second click only shows the
        // nothing-to-clean toast.
        set.findViewById(R.id.ll_set_qingchuhuancun).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dialog_clean_cache_confirm).performClick();
        assertEquals("无缓存", text(set, R.id.tv_set_cache_amount));
        assertFalse(new File(cache, "photo.jpg").exists());
        set.findViewById(R.id.ll_set_qingchuhuancun).performClick();
        assertEquals("无缓存可清理", ShadowToast.getTextOfLatestToast());
        // the stand-in's latest Android version is the installed one
        StandIn.waitFor(() -> false);
        set.findViewById(R.id.ll_set_dangqianbanben).performClick();
        assertEquals("已经是最新版", ShadowToast.getTextOfLatestToast());
        // With no newer version, the red dot next to the version stays hidden.
        assertEquals(View.GONE, set.findViewById(R.id.iv_set_dangqianbanben_dot).getVisibility());
        // about us and the blacklist open
        set.findViewById(R.id.ll_set_guanyuwomen).performClick();
        // About us shows the same version text as the settings row.
        Activity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
        assertEquals("V1.0", text(about, R.id.tv_about_us_version));
        set.findViewById(R.id.ll_set_heimingdan).performClick();
        // The blacklist screen is only built, which checks that its setup completes.
        Robolectric.buildActivity(BlacklistActivity.class, shadowOf(set).getNextStartedActivity()).setup();
    }

    @Test
    public void weightUnitIsKeptAndShown() throws Exception {
        Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.ll_set_tongyong).performClick();
        Activity generic = Robolectric.buildActivity(GenericActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
        // The default unit is 公斤 (kg).
        assertEquals("公斤", text(generic, R.id.tv_generic_weight_unit));
        generic.findViewById(R.id.ll_generic_weight_unit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView<?> wheel = dialog.findViewById(R.id.wv_dialog_weight_unit);
        assertEquals("公斤", wheel.getSelectionItem());
        // Index 0 on the wheel is 斤 (jin), which SPInit then stores as weight unit 1.
        wheel.setSelection(0);
        dialog.findViewById(R.id.btn_dialog_weight_unit_confirm).performClick();
        assertEquals(1, (int) SPInit.getWeightUnit(generic));
        assertEquals("斤", text(generic, R.id.tv_generic_weight_unit));
        // the home tab shows jin: 70 kg now, 72.5 kg at the start
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(StandIn.waitFor(() -> "140.0".contentEquals(((TextView) main.findViewById(R.id.tv_first_cur_weight)).getText())));
        assertEquals("5.0", text(main, R.id.tv_first_lost_weight));
    }

    @Test
    public void privacySwitchKeepsTheUsersChoice() throws Exception {
        Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.ll_set_yinsi).performClick();
        Activity privacy = Robolectric.buildActivity(PrivacyActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
        Switch health = privacy.findViewById(R.id.sw_privacy_show_health);
        assertTrue(health.isChecked());
        // Turns the switch off; a new PrivacyActivity must read that stored choice back.
        health.performClick();
        privacy.finish();
        Activity again = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertFalse(((Switch) again.findViewById(R.id.sw_privacy_show_health)).isChecked());
    }

    @Test
    public void logoutClearsTheSession() throws Exception {
        // A non-null user, so the assertNull below shows that logout cleared the field.
        MyApplication.curUserInfo = new UserInfoResData();
        Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.btn_set_quit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出当前账号？", ((TextView) dialog.findViewById(R.id.tv_dialog_confirm_tip_words)).getText().toString());
        dialog.findViewById(R.id.btn_dialog_confirm_tip_yes).performClick();
        // Logout leaves an empty token, then opens the login screen and finishes itself.
        assertEquals("", SPInit.getToken(set));
        assertNull(MyApplication.curUserInfo);
        assertEquals(LoginRegisterActivity.class.getName(),
                shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        assertTrue(set.isFinishing());
    }
}
