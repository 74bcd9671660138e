/*
 * Opens MaterialDetailsActivity for a food id and checks what it loads and what it sends to a
 * server that is started per test. The first test reads the details, toggles collecting while the
 * server's collect records follow it, puts the goods in the cart and switches to the cookbook
 * page. The second covers a food without goods and an unknown id. The third checks that backing
 * out of a screen opened as from the home popup starts the main screen exactly once, even after a
 * recreate. Views are read through page, row and text.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.gson.JsonObject;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A food material's details: nutrition, collecting it, its cookbooks and goods (to the cart). */
@RunWith(RobolectricTestRunner.class)
public class MaterialDetailsTest {
    private static final String PHONE = "13800000047";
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
    public void showsNutritionCollectsAndPutsItsGoodsInTheCart() throws Exception {
        // f6 is the same chicken-breast food that the classification test opens.
        MaterialDetailsActivity screen = open("f6");
        View root = screen.getWindow().getDecorView();
        // Details arrive from a reply, so the name is polled; the fields checked after it are set
        // by then.
        assertTrue(StandIn.waitFor(() -> "鸡胸肉".equals(text(root, R.id.tv_material_details_name))));
        assertEquals("注：去皮鸡胸肉", text(root, R.id.tv_material_details_remarks));
        RecyclerView nutrition = screen.findViewById(R.id.rv_material_details_nutrition_list);
        // Four nutrition rows; row 1 shows the nutrient's name and its amount with unit.
        assertEquals(4, nutrition.getAdapter().getItemCount());
        assertEquals("蛋白质", text(row(nutrition, 1), R.id.tv_item_material_nutrition_name));
        assertEquals("24.6克", text(row(nutrition, 1), R.id.tv_item_material_nutrition_amount));

        // collect, then cancel
        View collect = screen.findViewById(R.id.ib_material_details_collect_no);
        View collected = screen.findViewById(R.id.ib_material_details_collect_yes);
        // At first only the not-collected button shows; the two buttons swap on each toggle.
        assertEquals(View.VISIBLE, collect.getVisibility());
        collect.performClick();
        // The checks below read marks again without fetching it again, so the list tracks the
        // server's collect records for this user.
        List<JsonObject> marks = server.records(PHONE, "collect");
        assertTrue(StandIn.waitFor(() -> collected.getVisibility() == View.VISIBLE));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The collect record keeps the food id under id.
        assertEquals("f6", marks.get(0).get("id").getAsString());
        collected.performClick();
        // Cancelling removes the record from the same list.
        assertTrue(StandIn.waitFor(() -> collect.getVisibility() == View.VISIBLE && marks.isEmpty()));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());

        // its goods, all into the cart
        View goodsPage = page(screen, 0);
        RecyclerView goods = goodsPage.findViewById(R.id.rv_material_detail_goods_list);
        // This food has two goods.
        assertTrue(StandIn.waitFor(() -> goods.getAdapter().getItemCount() == 2));
        assertEquals("低卡代餐奶昔", text(row(goods, 0), R.id.tv_item_mall_mjsc_goods_name));
        View toCart = goodsPage.findViewById(R.id.btn_material_detail_goods_putin_shopcart);
        // The cart button shows while the food has goods; the second test sees it gone.
        assertEquals(View.VISIBLE, toCart.getVisibility());
        toCart.performClick();
        assertTrue(StandIn.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast())));
        // One tap stored one cart record per listed good.
        assertEquals(2, server.records(PHONE, "cart").size());

        // its cookbooks
        screen.findViewById(R.id.rb_material_details_caipu).performClick();
        // The cookbook radio button selects pager item 1.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vp_material_details)).getCurrentItem());
        RecyclerView cookbooks = page(screen, 1).findViewById(R.id.rv_material_detail_cookbook_list);
        assertTrue(StandIn.waitFor(() -> cookbooks.getAdapter().getItemCount() == 1));
        assertEquals("鸡胸肉糙米饭", text(row(cookbooks, 0), R.id.tv_item_cookbook_recom_name));
    }

    @Test
    public void aFoodWithoutGoodsOffersNoCartAndAnUnknownFoodStaysBlank() throws Exception {
        MaterialDetailsActivity spinach = open("f3");
        View goodsPage = page(spinach, 0);
        // f3 has no goods, so the tip shows and the cart button is hidden.
        assertTrue(StandIn.waitFor(() -> goodsPage.findViewById(R.id.ll_material_detail_goods_no_data_tip).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, goodsPage.findViewById(R.id.btn_material_detail_goods_putin_shopcart).getVisibility());

        MaterialDetailsActivity unknown = open("nothing");
        // The wait's result is not asserted; only the views checked after it matter.
        StandIn.waitFor(() -> page(unknown, 0).findViewById(R.id.ll_material_detail_goods_no_data_tip).getVisibility() == View.VISIBLE);
        // Without loaded details, neither collect button is shown.
        assertEquals(View.GONE, unknown.findViewById(R.id.ib_material_details_collect_no).getVisibility());
        assertEquals(View.GONE, unknown.findViewById(R.id.ib_material_details_collect_yes).getVisibility());
        unknown.findViewById(R.id.ib_material_details_share).performClick();
        // Sharing without loaded details answers with a retry toast.
        assertEquals("请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backFromPopupOpensTheMainScreenOnceAndRotationNone() throws Exception {
        // as the home popup opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaterialDetailsActivity.class)
                .putExtra("materialId", "f6").putExtra("materialWebUrl", "").putExtra("isToMain", true);
        ActivityController<MaterialDetailsActivity> controller = Robolectric.buildActivity(MaterialDetailsActivity.class, intent).setup();
        // recreate rebuilds the activity as a configuration change would; that alone must not
        // start the main screen.
        controller.recreate();
        assertEquals(0, StandIn.mainsStarted());
        controller.get().findViewById(R.id.ib_material_details_back).performClick();
        // Back followed by the rest of the lifecycle must start the main screen once, not once per
        // step.
        controller.pause().stop().destroy();
        assertEquals(1, StandIn.mainsStarted());
    }

    // ------------------------------------------------------------------

    /** Opened as the food classification list opens it. */
    private MaterialDetailsActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaterialDetailsActivity.class);
        intent.putExtra("materialId", id);
        // An empty web url, passed as the classification list opens it.
        intent.putExtra("materialWebUrl", "");
        return Robolectric.buildActivity(MaterialDetailsActivity.class, intent).setup().get();
    }

    private static View page(MaterialDetailsActivity screen, int index) {
        ViewPager pager = screen.findViewById(R.id.vp_material_details);
        // Unlike the classify helper, this has no null check; callers use the view directly.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** The view of an adapter position, laid out. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 20000));
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View parent, int id) {
        return parent == null ? null : ((TextView) parent.findViewById(id)).getText().toString();
    }
}
