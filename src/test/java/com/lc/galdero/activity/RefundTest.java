/*
 * Builds a received single-goods order on the server and tests two after-sale paths. The first
 * applies for a return with a reason, an explanation and a photo, going through
 * OrderDetailsActivity, RefundTypeActivity and ApplyRefundActivity; it then follows the
 * application on RefundDetailsActivity and sends a waybill number once the application is agreed.
 * The second cancels an application, made by a direct server call, from MyOrderAftersaleActivity.
 * setUp orders one fixed goods through initOrder1 and orderSubmit1, then sets status 3 with pay
 * and send dates on the stored order. The test edits `order` directly to agree to the refund
 * (refundStatus 1), and reads refundStatus and refundData from it to see what the server saved.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Apply for a return (after-sale of a received order) with a photo, follow it, send the return number, cancel it from the after-sale list. */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {
    private static final String PHONE = "13800000805";
    private StandInServer server;
    private JsonObject order;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
        MyApplication.curUserInfo = GsonUtils.fromJson(
                server.call(PHONE, "/userInterface/getUserInfo", null).toString(), UserInfoResDto.class).getData();
        JsonObject address = new JsonObject();
        address.addProperty("consignee", "张三");
        address.addProperty("tel", "13800000000");
        address.addProperty("address", "文三路1号");
        server.call(PHONE, "/order/addOrUpdateShopingAddress", address);
        JsonObject init = new JsonObject();
        init.addProperty("goodsId", "c0235da7acbd4c7899de1df0545f22cb");
        init.addProperty("purchaseQuantity", 1);
        // initOrder1 returns a quote for one unit of this goods; its first cart line and its
        // address id feed the submit below.
        JsonObject quote = server.call(PHONE, "/order/initOrder1", init).getAsJsonObject("data");
        JsonObject submit = new JsonObject();
        JsonArray lines = new JsonArray();
        lines.add(quote.getAsJsonArray("shopingCarts").get(0).getAsJsonObject().get("uuId"));
        submit.add("shopingCartIds", lines);
        submit.add("shopingAddressId", quote.get("shopingAddressId"));
        server.call(PHONE, "/order/orderSubmit1", submit);
        order = server.records(PHONE, "order").get(0);
        // paid, shipped and received
        order.addProperty("status", 3);
        order.addProperty("payDate", System.currentTimeMillis());
        // The stored order is moved straight to received, with both pay and send dates set.
        order.addProperty("sendDate", System.currentTimeMillis());
    }

    @After
    public void tearDown() {
        server.stop();
        MyApplication.curUserInfo = null;
    }

    @Test
    public void appliesWithPhotoAndSendsTheReturnNumber() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
                .putExtra("orderId", order.get("uuId").getAsString());
        OrderDetailsActivity received = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        // The title reads "交易成功" only after the received order has loaded.
        assertTrue(StandIn.waitFor(() -> "交易成功".equals(text(received, R.id.tv_order_details_top_title))));
        received.findViewById(R.id.btn_order_details_after_sale).performClick();
        RefundTypeActivity type = Robolectric.buildActivity(RefundTypeActivity.class,
                shadowOf(received).getNextStartedActivity()).setup().get();
        // The return-and-refund option leads to an application saved with type 2, as checked after
        // submitting.
        type.findViewById(R.id.ll_refund_type_return_refund).performClick();
        ApplyRefundActivity apply = Robolectric.buildActivity(ApplyRefundActivity.class,
                shadowOf(type).getNextStartedActivity()).setup().get();
        // The refund amount is filled in asynchronously from the order.
        assertTrue(StandIn.waitFor(() -> "￥149.0".equals(text(apply, R.id.tv_apply_refund_money))));
        // Submitting before a reason is chosen is refused with a toast.
        apply.findViewById(R.id.btn_apply_refund_submit).performClick();
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());

        apply.findViewById(R.id.ll_apply_refund_choose_reason).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_refund_reason_list)).getChildAt(3).performClick();
        // The reason dialog's child at index 3 sets the reason "其他".
        assertEquals("其他", text(apply, R.id.tv_apply_refund_reason));
        ((EditText) apply.findViewById(R.id.et_apply_refund_explain)).setText("尺寸不合适");

        // a photo from the picker
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        GridView photos = apply.findViewById(R.id.gridView);
        // Position 0 opens the photo picker with startActivityForResult, captured on the next
        // line.
        photos.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult picker = shadowOf(apply).getNextStartedActivityForResult();
        File photo = File.createTempFile("refund", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        ArrayList<String> picked = new ArrayList<>(List.of(photo.getPath()));
        shadowOf(apply).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // With one photo picked the grid holds 2 cells, so it keeps one cell besides the photos.
        assertEquals(2, photos.getAdapter().getCount());

        apply.findViewById(R.id.btn_apply_refund_submit).performClick();
        // On success the apply screen finishes; the toast and the order's refundData are read only
        // after that.
        assertTrue(StandIn.waitFor(apply::isFinishing));
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        JsonObject refund = order.getAsJsonObject("refundData");
        // refundStatus 0 marks a fresh application, which RefundDetailsActivity shows as its
        // applied section.
        assertEquals(0, order.get("refundStatus").getAsInt());
        assertEquals(2, refund.get("type").getAsInt());
        assertEquals("尺寸不合适", refund.get("refundExplain").getAsString());
        assertEquals(1, refund.getAsJsonArray("images").size());
        // The apply screen opens RefundDetailsActivity after submitting; this intent is reused
        // below to open it again.
        Intent details = shadowOf(apply).getNextStartedActivity();
        RefundDetailsActivity applied = Robolectric.buildActivity(RefundDetailsActivity.class, details).setup().get();
        assertTrue(StandIn.waitFor(() -> "其他".equals(text(applied, R.id.tv_refund_details_refund_reason))));
        assertTrue(applied.findViewById(R.id.ll_refund_details_yishenqing).isShown());

        // the seller agrees: the return number can be sent
        order.addProperty("refundStatus", 1);
        // A new instance loads the details again and so picks up refundStatus 1.
        RefundDetailsActivity agreed = Robolectric.buildActivity(RefundDetailsActivity.class, details).setup().get();
        assertTrue(StandIn.waitFor(() -> "申请通过".equals(text(agreed, R.id.tv_refund_details_refund_state))));
        agreed.findViewById(R.id.btn_refund_details_input_express_num).performClick();
        Dialog number = ShadowDialog.getLatestDialog();
        // Confirming with an empty number is refused with a toast.
        number.findViewById(R.id.btn_dialog_express_number_confirm).performClick();
        assertEquals("请输入运单号", ShadowToast.getTextOfLatestToast());
        ((EditText) number.findViewById(R.id.et_dialog_express_number_input)).setText("SF2001");
        number.findViewById(R.id.btn_dialog_express_number_confirm).performClick();
        assertTrue(StandIn.waitFor(() -> "已上传".equals(ShadowToast.getTextOfLatestToast())));
        // The sent number is stored in the order's refundData.
        assertEquals("SF2001", refund.get("refundNum").getAsString());
    }

    @Test
    public void cancelsFromTheAfterSaleList() throws Exception {
        JsonObject apply = new JsonObject();
        apply.add("orderId", order.get("uuId"));
        apply.addProperty("type", 1);
        apply.addProperty("refundReason", "其他");
        // An application of type 1, made directly so that the list below has one row to cancel.
        server.call(PHONE, "/capitalInteface/userApplayRefund", apply);
        // a second application is refused while one is open
        assertEquals("ORDERREFUND", server.call(PHONE, "/capitalInteface/userApplayRefund", apply).get("status").getAsString());

        // No intent is needed: the screen lists the signed-in account's after-sale orders.
        MyOrderAftersaleActivity aftersale = Robolectric.buildActivity(MyOrderAftersaleActivity.class).setup().get();
        RecyclerView list = aftersale.findViewById(R.id.rv_order_aftersale_list);
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1));
        View row = item(list, 0);
        assertEquals("申请退款", ((TextView) row.findViewById(R.id.tv_item_order_aftersale_state)).getText().toString());
        row.findViewById(R.id.btn_item_order_aftersale_cancel).performClick();
        // Cancelling asks for confirmation first; the dialog's yes button sends it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm_tip_yes).performClick();
        assertTrue(StandIn.waitFor(() -> "撤销成功".equals(ShadowToast.getTextOfLatestToast())));
        // A cancelled application leaves refundStatus at -1.
        assertEquals(-1, order.get("refundStatus").getAsInt());
    }

    /**
     * Reads a TextView's current text by id; a wrong id or a non-TextView fails at once.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Measures and lays the list out at exactly 1080 by 4000 px so its rows get view holders; a
     * row outside that height has no holder, and reading its itemView then throws a
     * NullPointerException.
     */
    private static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
