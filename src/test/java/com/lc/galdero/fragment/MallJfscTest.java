/*
 * Opens the mall tab's points-mall page and ExchangeableGoodsActivity against a StandInServer
 * whose user has a single points record of 1200, then checks the points text, the goods lists and
 * the screens their clicks start. Rows are read through item, which lays the list out first.
 * Started screens are found with next, which skips any other intents in the queue.
 */
package com.lc.galdero.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.activity.ExchangeLogActivity;
import com.lc.galdero.activity.ExchangeableGoodsActivity;
import com.lc.galdero.activity.GoodsDetailsActivity;
import com.lc.galdero.activity.MainActivity;
import com.lc.galdero.backend.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mall tab's points-mall page shows the user's points and the goods to exchange. */
@RunWith(RobolectricTestRunner.class)
public class MallJfscTest {
    private static final String PHONE = "13800000703";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
        JsonObject points = new JsonObject();
        // A single record of 1200 gives the 1200积分 text the first test waits for.
        points.addProperty("changeQuantity", 1200);
        points.addProperty("changeDate", System.currentTimeMillis());
        server.records(PHONE, "points").add(points);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsPointsAndExchangeableGoods() throws Exception {
        // Page 2 is the mall tab; clicking ll_main_mall_title_jfsc switches it to its points-mall
        // page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("page", 2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        activity.findViewById(R.id.ll_main_mall_title_jfsc).performClick();
        TextView points = activity.findViewById(R.id.tv_mall_jfsc_points);
        RecyclerView goods = activity.findViewById(R.id.rv_mall_jfsc_exchangeable_goods_list);
        assertTrue(StandIn.waitFor(() -> "1200积分".equals(points.getText().toString())
                && goods.getAdapter().getItemCount() == 1));

        item(goods, 0).findViewById(R.id.ll_item_exchange_goods_whole).performClick();
        // next returns null if no GoodsDetailsActivity was started, and the getStringExtra calls
        // below would then throw.
        Intent details = next(activity, GoodsDetailsActivity.class);
        assertEquals("goods4", details.getStringExtra("goodsId"));
        assertEquals("exchange", details.getStringExtra("showMode"));
        activity.findViewById(R.id.btn_mall_jfsc_exchange_log).performClick();
        assertTrue(next(activity, ExchangeLogActivity.class) != null);
    }

    @Test
    public void listsExchangeableGoodsFromTheWallet() throws Exception {
        // Built without extras; the single row's points text comes from the server's data once the
        // list has loaded.
        ExchangeableGoodsActivity goods = Robolectric.buildActivity(ExchangeableGoodsActivity.class).setup().get();
        RecyclerView list = goods.findViewById(R.id.rv_exahange_goods_list);
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertEquals("500积分", ((TextView) item(list, 0).findViewById(R.id.tv_item_exchange_goods_points)).getText().toString());
    }

    /**
     * Measures the list at exactly 1080 by 4000 px and lays it out so RecyclerView binds its rows;
     * findViewHolderForAdapterPosition gives null for a row that was not laid out, and that throws
     * here.
     */
    private static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Pops started intents until one names screen, dropping the others on the way; returns null
     * once the queue is empty.
     */
    private static Intent next(MainActivity activity, Class<?> screen) {
        Intent started;
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (started != null && !started.getComponent().getClassName().equals(screen.getName()));
        return started;
    }
}
