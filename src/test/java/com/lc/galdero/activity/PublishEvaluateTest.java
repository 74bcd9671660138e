/*
 * Builds a received order of two goods on the server, then goes from OrderDetailsActivity to
 * PublishEvaluateActivity and reviews each goods on its own GoodsEvaluateFragment page. Along the
 * way it checks the empty-words toast, the stored "goodsComment" records and the order's status.
 * setUp signs in, fills curUserInfo from the server's getUserInfo reply, adds an address, puts
 * goods1 and goods2 in the cart, submits both as one order and then edits the stored order to
 * status 3 with a pay date. `order` is the server's own record: the test writes to it to set the
 * state, and reads its status afterwards to see what the server changed. page finds a goods's
 * fragment view by the goods's uuId.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import androidx.fragment.app.Fragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.fragment.GoodsEvaluateFragment;
import com.lc.galdero.net.netbean.user.UserInfoResDto;
import com.lc.galdero.net.netutils.GsonUtils;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Review each goods of a received order, with words, stars and a photo. */
@RunWith(RobolectricTestRunner.class)
public class PublishEvaluateTest {
    /**
     * Every call and record lookup in this class is made for this one phone.
     */
    private static final String PHONE = "13800000806";
    private StandInServer server;
    private JsonObject order;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
        // The raw reply is parsed with GsonUtils into UserInfoResDto, and its data becomes the
        // signed-in user.
        MyApplication.curUserInfo = GsonUtils.fromJson(
                server.call(PHONE, "/userInterface/getUserInfo", null).toString(), UserInfoResDto.class).getData();
        JsonObject address = new JsonObject();
        address.addProperty("consignee", "张三");
        address.addProperty("tel", "13800000000");
        address.addProperty("address", "文三路1号");
        // The order needs an address; its uuId is read back from the "address" records when
        // submitting.
        server.call(PHONE, "/order/addOrUpdateShopingAddress", address);
        JsonArray lines = new JsonArray();
        for (String goodsId : new String[]{"goods1", "goods2"}) {
            JsonObject add = new JsonObject();
            add.addProperty("goodsId", goodsId);
            add.addProperty("quantity", 1);
            server.call(PHONE, "/order/addToShopingCart", add);
        }
        // The cart lines' uuIds are collected only after both adds, so a single submit covers both
        // goods.
        server.records(PHONE, "cart").forEach(line -> lines.add(line.get("uuId")));
        JsonObject submit = new JsonObject();
        submit.add("shopingCartIds", lines);
        submit.add("shopingAddressId", server.records(PHONE, "address").get(0).get("uuId"));
        server.call(PHONE, "/order/orderSubmit1", submit);
        // The single order just submitted; the edits below change the record the server serves.
        order = server.records(PHONE, "order").get(0);
        // paid, shipped and received
        order.addProperty("status", 3);
        order.addProperty("payDate", System.currentTimeMillis());
    }

    @After
    public void tearDown() {
        server.stop();
        MyApplication.curUserInfo = null;
    }

    @Test
    public void reviewsEachGoodsOfTheOrder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
                .putExtra("orderId", order.get("uuId").getAsString());
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        // The received-state bottom bar becomes visible only after the details load and status 3
        // is read.
        assertTrue(StandIn.waitFor(() -> details.findViewById(R.id.ll_order_details_bottom_yishouhuo).isShown()));
        details.findViewById(R.id.btn_order_details_bottom_yishouhuo_pingjia).performClick();
        // The review button only records an intent; the review screen is built from it.
        PublishEvaluateActivity publish = Robolectric.buildActivity(PublishEvaluateActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();

        // goods1: words and four stars
        View first = page(publish, "goods1");
        Button send = first.findViewById(R.id.btn_goods_evaluate_fabu);
        // Sent with no words and no stars: refused with a toast, and nothing is stored.
        send.performClick();
        assertEquals("请先输入评论", ShadowToast.getTextOfLatestToast());
        ((EditText) first.findViewById(R.id.et_goods_evaluate_words)).setText("很好喝");
        // The fourth star gives a rating of 4, as the stored record confirms.
        first.findViewById(R.id.ib_goods_evaluate_star_04).performClick();
        send.performClick();
        // After a successful send, the button's text changes and it is disabled, so the same page
        // cannot be sent twice.
        assertTrue(StandIn.waitFor(() -> "已发布".equals(send.getText().toString())));
        assertFalse(send.isEnabled());
        JsonObject review = server.records(PHONE, "goodsComment").get(0);
        assertEquals("很好喝", review.get("content").getAsString());
        assertEquals(4, review.get("star").getAsInt());
        // With goods2 still unreviewed, the order stays at status 3.
        assertEquals(3, order.get("status").getAsInt());

        // goods2: five stars and a photo, no words
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        View second = page(publish, "goods2");
        ((GridView) second.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult picker = shadowOf(publish).getNextStartedActivityForResult();
        File photo = File.createTempFile("review", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // The picker's result carries the chosen paths as a string list under "select_result".
        shadowOf(publish).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(photo.getPath()))));
        second.findViewById(R.id.ib_goods_evaluate_star_05).performClick();
        second.findViewById(R.id.btn_goods_evaluate_fabu).performClick();
        // Waiting on both the toast and the second record guards against reading the records
        // before the save lands.
        assertTrue(StandIn.waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()) && server.records(PHONE, "goodsComment").size() == 2));
        JsonObject photoReview = server.records(PHONE, "goodsComment").get(1);
        assertEquals(5, photoReview.get("star").getAsInt());
        // Sent with stars and one photo but no words, and still accepted; the one picked path
        // becomes one comment image.
        assertEquals(1, photoReview.getAsJsonArray("commentImages").size());
        // every goods reviewed: the order is reviewed
        assertEquals(5, order.get("status").getAsInt());
    }

    /**
     * Scans the activity's fragments, casting each to GoodsEvaluateFragment (any other fragment
     * type would throw ClassCastException), and returns the view of the one whose goods uuId
     * matches, or null if none matches.
     */
    private static View page(PublishEvaluateActivity publish, String goodsId) {
        for (Fragment fragment : publish.getSupportFragmentManager().getFragments()) {
            if (goodsId.equals(((GoodsEvaluateFragment) fragment).getGoodsInfo().getUuId())) {
                return fragment.getView();
            }
        }
        return null;
    }
}
