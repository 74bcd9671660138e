/*
 * Runs the mall tab's Galdero-mall page, GoodsClassifyActivity, UsualGoodsListActivity and
 * DiscountRegionActivity against a StandInServer with one user. The tests check list sizes, a
 * coupon claim and the screens that rows open. Each list is awaited with StandIn.waitFor. Rows are
 * reached through item, which forces a layout, and next reads the main screen's queue of started
 * intents past entries whose class name lacks Goods. The refresh test watches the current adapters
 * to show that a pull-to-refresh redraws them with the same counts.
 */
package com.lc.galdero.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.activity.DiscountRegionActivity;
import com.lc.galdero.activity.GoodsClassifyActivity;
import com.lc.galdero.activity.GoodsDetailsActivity;
import com.lc.galdero.activity.MainActivity;
import com.lc.galdero.activity.UsualGoodsListActivity;
import com.lc.galdero.backend.StandInServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import java.util.HashSet;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mall tab's Galdero-mall page lists categories, coupons, promotions and goods. */
@RunWith(RobolectricTestRunner.class)
public class MallMjscTest {
    private static final String PHONE = "13800000702";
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
    public void showsMallAndClaimsFreeCoupon() throws Exception {
        // Page 2 opens MainActivity on the mall tab, where the mjsc lists are reachable without a
        // click.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("page", 2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        RecyclerView goods = activity.findViewById(R.id.rv_mall_mjsc_recom_goods_list);
        RecyclerView tickets = activity.findViewById(R.id.rv_mall_mjsc_ticket_list);
        RecyclerView classify = activity.findViewById(R.id.rv_mall_mjsc_classify_list);
        RecyclerView promote = activity.findViewById(R.id.rv_mall_mjsc_promote_list);
        // goods.json: two recommended goods; coupons.json: two free coupons; three categories, one promotion
        assertTrue(StandIn.waitFor(() -> goods.getAdapter().getItemCount() == 2 && tickets.getAdapter().getItemCount() == 2
                && classify.getAdapter().getItemCount() == 3 && promote.getAdapter().getItemCount() == 1));
        // 共2张 matches the two free coupons the ticket list shows.
        assertEquals("共2张", ((TextView) activity.findViewById(R.id.tv_mall_mjsc_ticket_number)).getText().toString());

        // Clicks the receive button of the first free coupon; the server should then hold one
        // coupon record for the user.
        item(tickets, 0).findViewById(R.id.rl_item_free_ticket_receive).performClick();
        assertTrue(StandIn.waitFor(() -> server.records(PHONE, "coupon").size() == 1));

        // Each click's screen is read before the next click; next skips class names without Goods,
        // so each of the three targets here must contain it.
        item(goods, 0).findViewById(R.id.ll_item_mall_mjsc_goods_whole).performClick();
        assertEquals(GoodsDetailsActivity.class.getName(), next(activity));
        item(classify, 0).performClick();
        assertEquals(GoodsClassifyActivity.class.getName(), next(activity));
        item(promote, 0).performClick();
        assertEquals(UsualGoodsListActivity.class.getName(), next(activity));
    }

    @Test
    public void listsGoodsByCategoryLabelAndDiscount() throws Exception {
        // classifyId label2 opens the category titled 零食, with a single row, 坚果能量棒.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsClassifyActivity.class).putExtra("classifyId", "label2");
        GoodsClassifyActivity classify = Robolectric.buildActivity(GoodsClassifyActivity.class, intent).setup().get();
        RecyclerView list = classify.findViewById(R.id.rv_goods_classify_list);
        TextView title = classify.findViewById(R.id.tv_goods_classify_title);
        assertTrue(StandIn.waitFor(() -> "零食".equals(title.getText().toString()) && list.getAdapter().getItemCount() == 1));
        assertEquals("坚果能量棒", ((TextView) item(list, 0).findViewById(R.id.tv_item_mall_mjsc_goods_name)).getText().toString());
        // another category, once the first refresh has settled
        SmartRefreshLayout refresh = classify.findViewById(R.id.srl_goods_classify_overall_refresh);
        assertTrue(StandIn.waitFor(() -> refresh.getState() == RefreshState.None));
        ((RadioGroup) classify.findViewById(R.id.rg_goods_classify_name)).getChildAt(2).performClick();
        // getChildAt(2) is the third radio button; after the click, both the title and the single
        // row must change, to 器具 and 家用体脂秤.
        assertTrue(StandIn.waitFor(() -> "器具".equals(title.getText().toString()) && list.getAdapter().getItemCount() == 1
                && "家用体脂秤".equals(((TextView) item(list, 0).findViewById(R.id.tv_item_mall_mjsc_goods_name)).getText().toString())));

        // goodsLabelId promo1 opens a list of two goods.
        intent = new Intent(RuntimeEnvironment.getApplication(), UsualGoodsListActivity.class).putExtra("goodsLabelId", "promo1");
        UsualGoodsListActivity promoted = Robolectric.buildActivity(UsualGoodsListActivity.class, intent).setup().get();
        RecyclerView promotedList = promoted.findViewById(R.id.rv_usual_goods_list_date);
        assertTrue(StandIn.waitFor(() -> promotedList.getAdapter().getItemCount() == 2));

        // Built without extras, it is expected to list two goods.
        DiscountRegionActivity discount = Robolectric.buildActivity(DiscountRegionActivity.class).setup().get();
        RecyclerView discountList = discount.findViewById(R.id.rv_discount_region_goods_list);
        assertTrue(StandIn.waitFor(() -> discountList.getAdapter().getItemCount() == 2));
    }

    @Test
    public void pullToRefreshShowsEachCategoryTicketAndPromotionOnce() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("page", 2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        RecyclerView tickets = activity.findViewById(R.id.rv_mall_mjsc_ticket_list);
        RecyclerView classify = activity.findViewById(R.id.rv_mall_mjsc_classify_list);
        RecyclerView promote = activity.findViewById(R.id.rv_mall_mjsc_promote_list);
        assertTrue(StandIn.waitFor(() -> tickets.getAdapter().getItemCount() == 2
                && classify.getAdapter().getItemCount() == 3 && promote.getAdapter().getItemCount() == 1));
        // each list is redrawn once its reply to the refresh is in
        Set<RecyclerView> redrawn = new HashSet<>();
        // The observers go on the adapters set now, so a refresh that replaced an adapter instead
        // of notifying it would never be seen, and the wait below would fail.
        for (RecyclerView list : new RecyclerView[]{tickets, classify, promote}) {
            // Only onChanged is counted, which notifyDataSetChanged calls; range notifications
            // such as onItemRangeInserted go to other methods and leave the set unchanged.
            list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // A Set, so repeated redraws of one list count once and the wait needs all
                    // three lists.
                    redrawn.add(list);
                }
            });
        }
        ((SmartRefreshLayout) activity.findViewById(R.id.srl_mall_maijisc_overall_refresh)).autoRefresh();
        // Once all three are redrawn, the counts must equal the first load's 2, 3 and 1; a refresh
        // that added to the old rows would give 4, 6 and 2.
        assertTrue(StandIn.waitFor(() -> redrawn.size() == 3));
        assertEquals(2, tickets.getAdapter().getItemCount());
        assertEquals(3, classify.getAdapter().getItemCount());
        assertEquals(1, promote.getAdapter().getItemCount());
    }

    /** The row of a list, laid out (lists in the scrolled page get no height here). */
    static View item(RecyclerView list, int position) {
        // EXACTLY specs force a size of 1080 by 4000 px, because lists inside the scrolled page
        // are otherwise measured with no height and create no rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Null for a position that did not fit in the layout, in which case reading itemView
        // throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the first started class name containing Goods, or null once the queue runs out; the
     * intents it passes over are dropped.
     */
    private static String next(MainActivity activity) {
        Intent started;
        // skip what the main screen started by itself
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (started != null && !started.getComponent().getClassName().contains("Goods"));
        return started == null ? null : started.getComponent().getClassName();
    }
}
