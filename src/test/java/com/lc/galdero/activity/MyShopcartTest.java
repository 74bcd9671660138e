/*
 * Exercises the cart screen with lines placed directly in the server's cart records. setUp adds
 * goods1 ×1 and goods2 ×2, opens the screen and waits for two rows and a total of "￥ 178.8". Tests
 * tap the quantity, check, collect, select-all, edit, delete and settle controls. They then read
 * the total text, the started intent, and the server lines, which line() finds by uuId. Posting
 * GoodsAddToShopcartEvent on EventBus makes the open screen reload after records are changed
 * behind it. cart, list and money are set in setUp and used by every test.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.eventbus.GoodsAddToShopcartEvent;
import java.util.List;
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

/** The cart: check, quantity and total, check out, move to favourites, delete. */
@RunWith(RobolectricTestRunner.class)
public class MyShopcartTest {
    private static final String PHONE = "13800000708";
    private StandInServer server;
    private MyShopcartActivity cart;
    private RecyclerView list;
    private TextView money;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
        // goods1 99.0 x1 (older), goods2 39.9 x2
        addLine("line1", "goods1", 1);
        addLine("line2", "goods2", 2);
        cart = Robolectric.buildActivity(MyShopcartActivity.class).setup().get();
        list = cart.findViewById(R.id.rv_my_shopcart_goods_list);
        money = cart.findViewById(R.id.tv_my_shopcart_money);
        // 99.0 + 2 × 39.9 = 178.8, with both lines chosen.
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2 && "￥ 178.8".equals(money.getText().toString())));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void changesQuantityAndCheckStateAndChecksOut() throws Exception {
        // newest first: goods2, then goods1; one is the least
        item(1).findViewById(R.id.ib_item_my_shopcart_goods_num_dowm).performClick();
        // Position 1 is goods1 at quantity 1, so down is refused with this toast.
        assertEquals("数量已最低", ShadowToast.getTextOfLatestToast());
        item(1).findViewById(R.id.ib_item_my_shopcart_goods_num_up).performClick();
        // goods1 ×2 gives 2 × 99.0 + 2 × 39.9 = 277.8, and the server line holds quantity 2.
        assertTrue(StandIn.waitFor(() -> "￥ 277.8".equals(money.getText().toString())));
        assertEquals("2", ((TextView) item(1).findViewById(R.id.tv_item_my_shopcart_goods_num)).getText().toString());
        assertEquals(2, line("line1").get("purchaseQuantity").getAsInt());

        // Unchecking goods2 at position 0 leaves 2 × 99.0 = 198.0, and the server line's chosen
        // becomes false.
        item(0).findViewById(R.id.ib_item_my_shopcart_goods_checked).performClick();
        assertTrue(StandIn.waitFor(() -> "￥ 198.0".equals(money.getText().toString())));
        assertFalse(line("line2").get("chosen").getAsBoolean());

        // Settling passes only the checked line ids, here ["line1"], with orderType "shopcart".
        cart.findViewById(R.id.btn_my_shopcart_settle).performClick();
        Intent confirm = shadowOf(cart).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("shopcart", confirm.getStringExtra("orderType"));
        assertEquals(List.of("line1"), confirm.getStringArrayListExtra("shopingcartLogIdList"));
    }

    @Test
    public void movesToFavouritesChecksAllAndDeletes() throws Exception {
        // Collecting goods2 removes line2 from the cart and adds a collect record with id goods2.
        // That leaves goods1 ×1, so the total is 99.0.
        item(0).findViewById(R.id.btn_item_my_shopcart_goods_collect).performClick();
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1 && "￥ 99.0".equals(money.getText().toString())));
        assertEquals(null, line("line2"));
        assertEquals("goods2", server.records(PHONE, "collect").get(0).get("id").getAsString());

        // all are checked: the select-all unchecks them, and nothing is left to settle
        cart.findViewById(R.id.tv_my_shopcart_all).performClick();
        assertTrue(StandIn.waitFor(() -> "￥ 0.0".equals(money.getText().toString())));
        cart.findViewById(R.id.btn_my_shopcart_settle).performClick();
        assertEquals("请先勾选要操作的商品", ShadowToast.getTextOfLatestToast());

        // In edit mode select-all checks the line again. Delete with the confirm dialog then
        // empties both the server cart and the list.
        cart.findViewById(R.id.btn_my_shopcart_edit).performClick();
        cart.findViewById(R.id.tv_my_shopcart_all).performClick();
        assertTrue(StandIn.waitFor(() -> "￥ 99.0".equals(money.getText().toString())));
        cart.findViewById(R.id.btn_my_shopcart_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm_tip_yes).performClick();
        assertTrue(StandIn.waitFor(() -> server.records(PHONE, "cart").isEmpty() && list.getAdapter().getItemCount() == 0));
    }

    @Test
    public void emptyCartTipGoesOnceGoodsAreAdded() throws Exception {
        // The server cart is emptied behind the screen, and the event makes it reload and show the
        // no-data tip.
        server.records(PHONE, "cart").clear();
        EventBus.getDefault().post(new GoodsAddToShopcartEvent());
        View tip = cart.findViewById(R.id.ll_my_shopcart_no_data_tip);
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 0 && tip.getVisibility() == View.VISIBLE));

        // goods added from a goods page reload the cart
        addLine("line3", "goods1", 1);
        EventBus.getDefault().post(new GoodsAddToShopcartEvent());
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void showsAndSettlesACartOfMoreThanTenLines() throws Exception {
        // line3 to line12 add ten lines to the two from setUp, giving twelve rows.
        for (int i = 3; i <= 12; i++) {
            addLine("line" + i, "goods1", 1);
        }
        EventBus.getDefault().post(new GoodsAddToShopcartEvent());
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 12));
        cart.findViewById(R.id.btn_my_shopcart_settle).performClick();
        // addLine leaves every line chosen, so settling passes all twelve ids.
        assertEquals(12, shadowOf(cart).getNextStartedActivity().getStringArrayListExtra("shopingcartLogIdList").size());
    }

    private void addLine(String id, String goodsId, int quantity) {
        JsonObject line = new JsonObject();
        line.addProperty("uuId", id);
        line.addProperty("goodsId", goodsId);
        line.addProperty("purchaseQuantity", quantity);
        // chosen is the check state the screen reads and changes. Each line starts checked and
        // with direct false.
        line.addProperty("chosen", true);
        line.addProperty("direct", false);
        // System.nanoTime never goes back within one JVM, so a later line has a larger inTime.
        // Listed newest first, line2 sits at position 0.
        line.addProperty("inTime", System.nanoTime());
        server.records(PHONE, "cart").add(line);
    }

    private JsonObject line(String id) {
        // line() returns null when no line has the uuId, which the collect test asserts for line2.
        for (JsonObject line : server.records(PHONE, "cart")) {
            if (id.equals(line.get("uuId").getAsString())) {
                return line;
            }
        }
        return null;
    }

    private View item(int position) {
        // The exact measure and layout bind view holders. A position that is not laid out gives a
        // null holder, and .itemView then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
