/*
 * Opens GoodsDetailsActivity for goods1 with PHONE logged in and checks what it loads and does.
 * Collect, cart, share and the parameter screen are each checked through the server's records, a
 * toast, OnekeyShare.shared or the next started activity. A second test opens it as the home popup
 * does, then counts main-screen starts across a recreate and a back press.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** Goods detail shows the goods, collects it and adds it to the cart. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsTest {
    private static final String PHONE = "13800000701";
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

    @Test
    public void showsGoodsCollectsAndAddsToCart() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class);
        intent.putExtra("goodsId", "goods1");
        GoodsDetailsActivity activity = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_goods_details_name);
        // The name fills only after the server replies, so it is waited for before the price is
        // read.
        assertTrue(StandIn.waitFor(() -> name.getText().length() > 0));
        assertEquals("低卡代餐奶昔 香草味", name.getText().toString());
        assertEquals("￥99.0", ((TextView) activity.findViewById(R.id.tv_goods_details_price_cur)).getText().toString());

        activity.findViewById(R.id.ib_goods_details_bottom_shoucang).performClick();
        // The collect request completes asynchronously, hence the wait for a record rather than an
        // immediate check.
        assertTrue(StandIn.waitFor(() -> !server.records(PHONE, "collect").isEmpty()));

        activity.findViewById(R.id.btn_goods_details_bottom_putin_shopcart).performClick();
        // The toast shows the cart request has come back; the cart record is read only after it.
        assertTrue(StandIn.waitFor(() -> "添加成功，在购物车等亲".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("goods1", server.records(PHONE, "cart").get(0).get("goodsId").getAsString());

        // The list size is read before the click, so the new share is found at that index whatever
        // earlier entries the list holds.
        int shares = OnekeyShare.shared.size();
        activity.findViewById(R.id.ib_goods_details_photos_share).performClick();
        assertEquals("低卡代餐奶昔 香草味", OnekeyShare.shared.get(shares).get("text"));

        activity.findViewById(R.id.ll_goods_details_parameter).performClick();
        // The parameter screen is built from the started Intent. Its adapter is set after data
        // loads, so the wait first checks it is not null.
        GoodsParameterActivity parameters = Robolectric.buildActivity(GoodsParameterActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView list = parameters.findViewById(R.id.rv_goods_parameter_list);
        assertTrue(StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
    }

    @Test
    public void backFromPopupOpensTheMainScreenOnceAndRotationNone() throws Exception {
        // as the home popup opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class)
                .putExtra("goodsId", "goods1").putExtra("isToMain", true);
        ActivityController<GoodsDetailsActivity> controller = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup();
        // recreate stands for a rotation, and it must not start the main screen.
        controller.recreate();
        assertEquals(0, StandIn.mainsStarted());
        // Only the back press starts the main screen, and destroying afterwards adds no second
        // start, so the count is 1.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        assertEquals(1, StandIn.mainsStarted());
    }
}
