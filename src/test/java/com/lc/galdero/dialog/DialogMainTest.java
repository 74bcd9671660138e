package com.lc.galdero.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.google.gson.Gson;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.activity.CampChatActivity;
import com.lc.galdero.activity.GoodsDetailsActivity;
import com.lc.galdero.activity.MainActivity;
import com.lc.galdero.activity.UsualWebActivity;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.entity.QueryBuoyPopupEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J0.6: an activity popup and its deep link. */
@RunWith(RobolectricTestRunner.class)
public class DialogMainTest {
    private StandInServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, "13900000006", RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static QueryBuoyPopupEntity popup(String type, String link) {
        return new Gson().fromJson("{\"data\":{\"popup\":{\"img\":\"\",\"popupType\":\"" + type
                + "\",\"link\":\"" + link + "\"}}}", QueryBuoyPopupEntity.class);
    }

    private Intent tap(QueryBuoyPopupEntity entity) {
        DialogMain.showdialog(host, entity);
        DialogMain.dialog.findViewById(R.id.img_content_dialog_normal_activity).performClick();
        assertFalse(DialogMain.dialog.isShowing());
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void goodsAndWebLinksOpenTheirScreens() throws Exception {
        shadowOf(host).clearNextStartedActivities();
        Intent goods = tap(popup("3", "g2"));
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("g2", goods.getStringExtra("goodsId"));
        assertTrue(goods.getBooleanExtra("isToMain", false));
        Intent web = tap(popup("6", "https://h5.example.test/camp/other.html"));
        assertEquals(UsualWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h5.example.test/camp/other.html", web.getStringExtra("splashUrl"));
        // the close button only closes
        DialogMain.showdialog(host, popup("3", "g2"));
        DialogMain.dialog.findViewById(R.id.img_close_dialog_normal_activity).performClick();
        assertFalse(DialogMain.dialog.isShowing());
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void campLinkJoinsTheCampAndOpensItsChat() throws Exception {
        shadowOf(host).clearNextStartedActivities();
        assertEquals(null, tap(popup("6", "https://h5.example.test/camp/index1.html")));
        assertTrue(StandIn.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null));
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(CampChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(2, chat.getIntExtra("type", 0));
        assertEquals("camp2", chat.getStringExtra("conversationId"));
        assertTrue(chat.getBooleanExtra("isFirstIn", false));
        assertEquals(1, server.records("13900000006", "slimPlan").size());
    }
}
