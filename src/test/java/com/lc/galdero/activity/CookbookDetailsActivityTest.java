/*
 * Drives CookbookDetailsActivity through Robolectric against a StandInServer that is started fresh
 * for each test and logged in as PHONE. Each test checks both the screen and the records the
 * server kept for that phone. Each test opens the screen through open(), which sets the controller
 * and activity fields that count and visibility then read from. Replies arrive asynchronously, so
 * the first state of each step is awaited with StandIn.waitFor before the plain assertions.
 * tearDown destroys the activity only when the test has not already done so, then stops the
 * server.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A cookbook's ingredients and goods; collect it, put all its goods in the cart, share it. */
@RunWith(RobolectricTestRunner.class)
public class CookbookDetailsActivityTest {
    /**
     * PHONE is both the user logged in at setUp and the key passed to server.records, so the
     * collect and cart lookups match the logged-in user only while the two stay the same.
     */
    private static final String PHONE = "13800000001";

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private ActivityController<CookbookDetailsActivity> controller;
    private CookbookDetailsActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, app);
    }

    @After
    public void tearDown() {
        // The splash-ad test destroys its activity itself, and destroying again here would repeat
        // the lifecycle. tearDown also assumes every test assigned controller.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private void open(String cookbookId) {
        // setup() runs create, start and resume, so the cookbook request has already been sent
        // when open returns.
        controller = Robolectric.buildActivity(CookbookDetailsActivity.class,
                new Intent(app, CookbookDetailsActivity.class).putExtra("cookbookId", cookbookId)).setup();
        activity = controller.get();
    }

    private int count(int id) {
        // The id must name a RecyclerView with an adapter set, or the cast or getItemCount fails.
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void showsCookbookCollectsItAndPutsItsGoodsInTheCart() throws Exception {
        open("p1");
        // The goods list reaching one item is taken as proof that the reply was applied, so name,
        // tips and the three materials are then read without waiting.
        assertTrue(StandIn.waitFor(() -> count(R.id.rv_cookbook_details_goods_list) == 1));
        assertEquals("鸡蛋菠菜卷", ((TextView) activity.findViewById(R.id.tv_cookbook_details_name)).getText().toString());
        assertEquals("少油", ((TextView) activity.findViewById(R.id.tv_cookbook_details_tips)).getText().toString());
        assertEquals(3, count(R.id.rv_cookbook_details_material_list));
        assertEquals(View.VISIBLE, visibility(R.id.ib_cookbook_details_collect_no));

        // Collect toggles. The "no" button shows the "yes" one and adds a collect record with id
        // p1, and "yes" removes it again, leaving the list empty.
        activity.findViewById(R.id.ib_cookbook_details_collect_no).performClick();
        assertTrue(StandIn.waitFor(() -> visibility(R.id.ib_cookbook_details_collect_yes) == View.VISIBLE));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("p1", server.records(PHONE, "collect").get(0).get("id").getAsString());
        activity.findViewById(R.id.ib_cookbook_details_collect_yes).performClick();
        assertTrue(StandIn.waitFor(() -> visibility(R.id.ib_cookbook_details_collect_no) == View.VISIBLE));
        assertTrue(server.records(PHONE, "collect").isEmpty());

        activity.findViewById(R.id.btn_cookbook_details_goods_putin_shopcart).performClick();
        // The cart click changes no view on this screen, so only its toast can be awaited.
        assertTrue(StandIn.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, server.records(PHONE, "cart").size());
        assertEquals("goods1", server.records(PHONE, "cart").get(0).get("goodsId").getAsString());

        activity.findViewById(R.id.ib_cookbook_details_share).performClick();
        // Only the last entry of OnekeyShare.shared is read, so shares made by earlier tests do
        // not affect the check.
        assertEquals("鸡蛋菠菜卷", OnekeyShare.shared.get(OnekeyShare.shared.size() - 1).get("title"));
    }

    @Test
    public void cookbookWithoutGoodsHasNoCartButton() throws Exception {
        open("p3");
        // For p3 the cart button is GONE, but performClick still runs its listener, which must
        // toast and add nothing to the cart.
        assertTrue(StandIn.waitFor(() -> visibility(R.id.btn_cookbook_details_goods_putin_shopcart) == View.GONE));
        assertEquals(View.VISIBLE, visibility(R.id.ll_cookbook_details_goods_no_data_tip));
        activity.findViewById(R.id.btn_cookbook_details_goods_putin_shopcart).performClick();
        assertEquals("没有相关商品", ShadowToast.getTextOfLatestToast());
        assertTrue(server.records(PHONE, "cart").isEmpty());
    }

    @Test
    public void removedCookbookShowsTheServersMessage() throws Exception {
        // For the id gone the server answers with a message that is shown as a toast. With no
        // cookbook loaded, collect stays hidden and share asks to retry.
        open("gone");
        assertTrue(StandIn.waitFor(() -> "该食谱不存在".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, visibility(R.id.ib_cookbook_details_collect_no));
        activity.findViewById(R.id.ib_cookbook_details_share).performClick();
        assertEquals("请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backFromSplashAdOpensTheMainScreenOnceAndRotationNone() throws Exception {
        // as the splash ad opens it
        controller = Robolectric.buildActivity(CookbookDetailsActivity.class, new Intent(app, CookbookDetailsActivity.class)
                .putExtra("cookbookId", "p1").putExtra("isToMain", true)).setup();
        // recreate rebuilds the activity as a rotation would, and mainsStarted staying 0 shows
        // that this alone does not open the main screen.
        controller.recreate();
        assertEquals(0, StandIn.mainsStarted());
        // After recreate the controller holds a new instance, so activity must be read again
        // before finding the WebView.
        activity = controller.get();
        WebView html = activity.findViewById(R.id.wv_cookbook_details_html);
        assertTrue(StandIn.waitFor(() -> shadowOf(html).getLastLoadDataWithBaseURL() != null));
        assertEquals("<p>菠菜焯水切碎，与蛋液拌匀，小火煎成蛋饼后卷起。</p>", shadowOf(html).getLastLoadDataWithBaseURL().data);
        // With isToMain set, back followed by destroy must start the main screen exactly once.
        activity.onBackPressed();
        controller.pause().stop().destroy();
        assertEquals(1, StandIn.mainsStarted());
    }
}
