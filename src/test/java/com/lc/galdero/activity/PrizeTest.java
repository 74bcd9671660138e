package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import android.app.Activity;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.android.controller.ActivityController;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My prizes: the list, a prize's details, its delivery address and its logistics. */
@RunWith(RobolectricTestRunner.class)
public class PrizeTest {
    private static final String PHONE = "13800000908";
    private StandInServer server;
    /**
     * Holds each screen opened in a test, so that `tearDown` can destroy them all.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
        server.stop();
    }

    @Test
    public void setsTheAddressOfAnUnsentPrize() throws Exception {
        // Status 0 marks the prize as not yet sent, which is the case where the details screen
        // asks for an address.
        server.records(PHONE, "prize").add(prize("prize1", "体脂秤", 0));
        JsonObject address = new JsonObject();
        address.addProperty("uuId", "address1");
        address.addProperty("consignee", "张三");
        address.addProperty("tel", "13800000908");
        address.addProperty("isDefault", 1);
        JsonObject area = new JsonObject();
        area.addProperty("province", "广东省");
        area.addProperty("city", "深圳市");
        area.addProperty("county", "南山区");
        area.addProperty("address", "科技园1号");
        address.add("areaInfo", area);
        // One address is seeded, so the picker later shows exactly one row.
        server.records(PHONE, "address").add(address);

        PrizeListActivity list = open(PrizeListActivity.class, null);
        RecyclerView prizes = list.findViewById(R.id.rv_prize_list_date);
        assertTrue(StandIn.waitFor(() -> prizes.getAdapter().getItemCount() == 1));
        View row = layOut(prizes).getChildAt(0);
        assertEquals("体脂秤", ((TextView) row.findViewById(R.id.tv_item_prize_list_name)).getText().toString());
        row.performClick();
        Intent toDetails = shadowOf(list).getNextStartedActivity();
        // The list passes the prize's `uuId` to the details screen as `prizeId`.
        assertEquals("prize1", toDetails.getStringExtra("prizeId"));

        PrizeDetailsActivity details = open(PrizeDetailsActivity.class, toDetails);
        TextView express = details.findViewById(R.id.tv_prize_details_express_number);
        // The "not sent" text and the no-address dialog come from replies that arrive at different
        // times, so both are awaited together.
        assertTrue(StandIn.waitFor(() -> "暂未发货".equals(express.getText().toString())
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // no address yet: the dialog leads to the address picker
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dialog_no_address_confirm).performClick();
        // The picker starts after a delay, so the test waits until an intent is queued before
        // taking it.
        assertTrue(StandIn.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null));
        Intent toPicker = shadowOf(details).getNextStartedActivity();
        assertEquals(AddressManageActivity.class.getName(), toPicker.getComponent().getClassName());

        AddressManageActivity picker = open(AddressManageActivity.class, toPicker);
        RecyclerView addresses = picker.findViewById(R.id.rv_address_manage_list);
        assertTrue(StandIn.waitFor(() -> addresses.getAdapter().getItemCount() == 1));
        // Choosing the row hands the address back to the details screen, which is still open.
        layOut(addresses).getChildAt(0).performClick();
        TextView receiver = details.findViewById(R.id.tv_prize_details_receiver_address);
        // The address line joins province, city, county and street with no separators: "广东省" +
        // "深圳市" + "南山区" + "科技园1号".
        assertTrue(StandIn.waitFor(() -> "广东省深圳市南山区科技园1号".equals(receiver.getText().toString())));
        // The choice is also saved on the server's prize record, with the consignee as
        // `contactName`.
        assertEquals("张三", server.records(PHONE, "prize").get(0).get("contactName").getAsString());
        assertEquals("张三", ((TextView) details.findViewById(R.id.tv_prize_details_receiver_name)).getText().toString());
    }

    @Test
    public void aSentPrizeShowsItsLogistics() throws Exception {
        // Status 1 marks the prize as sent, so it carries an express number, a recipient and
        // logistics.
        JsonObject prize = prize("prize2", "跳绳", 1);
        prize.addProperty("expressNo", "SF123");
        prize.addProperty("contactName", "张三");
        prize.addProperty("address", "广东省深圳市南山区科技园1号");
        JsonObject logistics = new JsonObject();
        JsonArray steps = new JsonArray();
        // The steps are listed newest first, and the screen keeps that order.
        for (String[] step : new String[][]{{"2024-03-02 10:00:00", "已签收"}, {"2024-03-01 09:00:00", "已发货"}}) {
            JsonObject s = new JsonObject();
            s.addProperty("ftime", step[0]);
            s.addProperty("context", step[1]);
            steps.add(s);
        }
        logistics.add("data", steps);
        prize.add("logisticsInfo", logistics);
        server.records(PHONE, "prize").add(prize);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrizeDetailsActivity.class);
        intent.putExtra("prizeId", "prize2");
        PrizeDetailsActivity details = open(PrizeDetailsActivity.class, intent);
        RecyclerView log = details.findViewById(R.id.rv_prize_details_logistics_log);
        // The logistics list is the last part filled, so waiting for its two rows means the rest
        // of the screen is loaded too.
        assertTrue(StandIn.waitFor(() -> log.getAdapter().getItemCount() == 2));
        assertEquals("SF123", ((TextView) details.findViewById(R.id.tv_prize_details_express_number)).getText().toString());
        // A sent prize no longer offers to choose an address.
        assertEquals(View.GONE, details.findViewById(R.id.btn_prize_details_choose_address).getVisibility());
        assertEquals("已签收", ((TextView) layOut(log).getChildAt(0).findViewById(R.id.tv_item_prize_express_log_words)).getText().toString());
    }

    /**
     * Builds a minimal prize record, created now, with the given status; tests add the other
     * fields they need.
     */
    private static JsonObject prize(String id, String name, int status) {
        JsonObject prize = new JsonObject();
        prize.addProperty("uuId", id);
        prize.addProperty("prizeName", name);
        prize.addProperty("prizePicUrl", "");
        prize.addProperty("createTime", System.currentTimeMillis());
        prize.addProperty("status", status);
        return prize;
    }

    private static RecyclerView layOut(RecyclerView list) {
        // A spec of 0 means unspecified mode with size 0; the fixed 1080 by 1920 layout that
        // follows creates the first rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Opens a screen as its caller does; it is closed again after the test (it listens on EventBus). */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // `setup()` runs create, start and resume, so the screen sends its requests at once.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }
}
