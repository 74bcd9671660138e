/*
 * Tests the main shell against a test server with one added user. It covers tab switches by
 * button, by the "page" extra and by EventBus events, pushes routed to goods and article screens,
 * the update dialog with download and install, and the back key. Tabs are read as the ViewPager's
 * current item, where 1 is the community, 2 the mall and 3 the user's own page. When SPInit marks
 * the user as in a camp, back shows a reminder dialog instead of the exit toast. That dialog leads
 * to a weight entry.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.galdero.common.sp.SPInit;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.eventbus.MainShowPageEvent;
import com.lc.galdero.eventbus.MessagePageSelect;
import cn.jpush.android.api.JPushInterface;
import com.king.app.updater.service.DownloadService;
import java.util.Arrays;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main shell: tabs, "+", push deep links, back twice. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // The application's shadow collects starts made outside any activity, such as the push
        // call below.
        app = RuntimeEnvironment.getApplication();
        StandIn.user(server, "13900000008", app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Index of the shown page, read by every tab assertion.
     */
    private static int tab(Activity main) {
        return ((ViewPager) main.findViewById(R.id.vp_main_content)).getCurrentItem();
    }

    @Test
    public void tabsSwitchAndPlusOpensAdd() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pager's adapter is not there right after setup, so the clicks wait until it exists.
        assertTrue(StandIn.waitFor(() -> ((ViewPager) main.findViewById(R.id.vp_main_content)).getAdapter() != null));
        main.findViewById(R.id.rb_main_my).performClick();
        assertEquals(3, tab(main));
        main.findViewById(R.id.rb_main_community).performClick();
        assertEquals(1, tab(main));
        // other screens ask for the mall tab, or for the community
        MessagePageSelect select = new MessagePageSelect();
        select.setPageNum(2);
        // Posting on the default bus reaches the running shell directly, so the tab is checked
        // without a wait.
        EventBus.getDefault().post(select);
        assertEquals(2, tab(main));
        MainShowPageEvent show = new MainShowPageEvent();
        // Both the what tag and the page code are set; this page code moves the pager to index 1.
        show.setWhat("mainShowPageHappen");
        show.setPageCode("community-recommend-find");
        EventBus.getDefault().post(show);
        assertEquals(1, tab(main));
        main.findViewById(R.id.ib_main_add).performClick();
        assertEquals(MainAddActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // "page" opens a given tab
        Activity me = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("page", 3)).setup().get();
        // Polled because the pager is filled only after setup.
        assertTrue(StandIn.waitFor(() -> tab(me) == 3));
    }

    @Test
    public void pushNotificationOpensItsTarget() throws Exception {
        // Starts the shell from the application as a tapped notification does. The JSON payload
        // with type 3 and id g7 must lead to the goods screen with goodsId g7.
        JPushInterface.openNotification(app, MainActivity.class, "m1", "新品", "看看",
                "{\"type\":\"3\",\"id\":\"g7\"}");
        Intent push = shadowOf(app).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("g7", goods.getStringExtra("goodsId"));
        // a notification while the app is open comes through onNewIntent
        JPushInterface.openNotification(app, MainActivity.class, "m2", "文章", "读读",
                "{\"type\":\"1\",\"id\":\"a3\"}");
        Intent second = shadowOf(app).getNextStartedActivity();
        // newIntent hands the second push to a shell that is already running, so it is routed
        // through onNewIntent rather than onCreate.
        Activity open = Robolectric.buildActivity(MainActivity.class).setup().newIntent(second).get();
        Intent article = shadowOf(open).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("a3", article.getStringExtra("articleId"));
    }

    /**
     * Finds the update dialog among all dialogs shown so far by its notes view, skipping any no
     * longer showing.
     */
    private static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_dialog_app_update_suggest_words) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void aNewerVersionBringsTheUpdateDialog() throws Exception {
        // the user has granted every permission the app asks for
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Both the package flags and the shadow's grant list are set, so every permission check
        // reads as granted.
        Arrays.fill(info.requestedPermissionsFlags, PackageInfo.REQUESTED_PERMISSION_GRANTED);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        // Publishes a newer Android version whose notes the dialog must show.
        server.publishAndroidVersion("1.1", 2, "修复已知问题");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(StandIn.waitFor(() -> updateDialog() != null));
        Dialog update = updateDialog();
        assertEquals("修复已知问题", ((TextView) update.findViewById(R.id.tv_dialog_app_update_suggest_words)).getText().toString());
        // updating downloads in the updater's service, with a progress bar, and then installs
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // The updater's service is built by Robolectric and bound by component name, so the app's
        // bind call gets its binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadService.class), service.onBind(null));
        // Clears earlier starts so that the install intent is the next one read.
        shadowOf(app).clearNextStartedActivities();
        update.findViewById(R.id.btn_dialog_app_update_suggest_yes).performClick();
        assertEquals(View.VISIBLE, update.findViewById(R.id.ll_update_progress).getVisibility());
        assertEquals(DownloadService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(StandIn.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent install = shadowOf(app).getNextStartedActivity();
        // Install is a VIEW intent on a content URI from the updater's file provider.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.lc.galdero.AppUpdaterFileProvider", install.getData().getAuthority());
    }

    @Test
    public void backTwiceExitsAndCampUsersAreRemindedOnce() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press only shows the exit toast; a second press finishes the shell.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出麦吉减肥法", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());

        // For a camp user, back shows a one-time reminder instead. The hint flag is saved, a
        // dialog shows, no toast is added and the shell stays open.
        SPInit.setIsJoinCamp(true, app);
        Activity camp = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Counted after setup so that only a toast from the back press would change it.
        int toasts = ShadowToast.shownToastCount();
        camp.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(SPInit.getIsHintRecond(app));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(camp.isFinishing());
    }

    @Test
    public void aWeightTheServerRefusedIsNotReportedAsRecorded() throws Exception {
        SPInit.setIsJoinCamp(true, app);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // btn_2 in the reminder opens the weight dialog, which is then the latest one shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_2).performClick();
        Dialog weight = ShadowDialog.getLatestDialog();
        // the login has expired meanwhile, so the server answers TOKENINVALID
        SPInit.setToken("expired", app);
        int toasts = ShadowToast.shownToastCount();
        weight.findViewById(R.id.confirm_tv).performClick();
        // Waits for any new toast, then checks that it is the failure message and that the weight
        // dialog is still open for a retry.
        assertTrue(StandIn.waitFor(() -> ShadowToast.shownToastCount() > toasts));
        assertEquals("记录体重失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(weight.isShowing());
    }
}
