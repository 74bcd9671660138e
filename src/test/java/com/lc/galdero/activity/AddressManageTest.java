/*
 * Covers the address screens under Robolectric. AddressManageActivity lists the user's addresses
 * from the server and starts AddressEditActivity for new and existing entries. The edit screen
 * checks its fields, picks a region from wheel dialogs and saves. The first test follows each
 * change through the server's address records and waits for the list to reload; the second checks
 * the order of the field checks. The helpers turn picker wheels and force the RecyclerView through
 * a layout pass so its rows exist.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.customView.wheelview.widget.WheelView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Add an address with the region picker, edit it, make it default and delete it. */
@RunWith(RobolectricTestRunner.class)
public class AddressManageTest {
    private static final String PHONE = "13800000705";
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
    public void addsEditsAndDeletesAddress() throws Exception {
        AddressManageActivity manage = Robolectric.buildActivity(AddressManageActivity.class).setup().get();
        RecyclerView list = manage.findViewById(R.id.rv_address_manage_list);

        // The new button starts the edit screen, which is built from that intent so its extras
        // match the app's.
        manage.findViewById(R.id.btn_address_manage_new).performClick();
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.et_address_edit_name)).setText("李四");
        ((EditText) edit.findViewById(R.id.et_address_edit_phone)).setText("13912345678");
        edit.findViewById(R.id.ll_address_edit_area).performClick();
        Dialog region = ShadowDialog.getLatestDialog();
        // Province is turned before city. The district is left at whatever the third wheel shows,
        // which is why only the start of the region text is checked.
        choose(region.findViewById(R.id.wv_dialog_address_region_province), "广东省");
        choose(region.findViewById(R.id.wv_dialog_address_region_city), "深圳市");
        region.findViewById(R.id.btn_dialog_address_region_define).performClick();
        TextView regionText = edit.findViewById(R.id.tv_address_edit_region);
        assertTrue(regionText.getText().toString().startsWith("广东省 深圳市 "));
        ((EditText) edit.findViewById(R.id.et_address_edit_details)).setText("科技园1号");
        edit.findViewById(R.id.btn_address_edit_save).performClick();
        assertTrue(StandIn.waitFor(edit::isFinishing));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // stored is the record object the server keeps, and later assertions read it again after
        // further requests.
        JsonObject stored = server.records(PHONE, "address").get(0);
        assertEquals("深圳市", stored.getAsJsonObject("areaInfo").get("city").getAsString());
        // The manage screen reloads its list after the edit screen finishes; the wait covers that
        // request.
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1));

        View row = item(list, 0);
        assertEquals("李四", ((TextView) row.findViewById(R.id.tv_item_add_address_name)).getText().toString());
        row.findViewById(R.id.btn_item_add_address_default).performClick();
        // made default, and the list read again
        assertTrue(StandIn.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getItemCount() == 1));
        // isDefault is read from the server record rather than from the row.
        assertEquals(1, stored.get("isDefault").getAsInt());

        item(list, 0).findViewById(R.id.btn_item_add_address_edit).performClick();
        // The edit button starts AddressEditActivity with the address in its extras, as the
        // filled-in phone shows.
        Intent editIntent = shadowOf(manage).getNextStartedActivity();
        AddressEditActivity edit2 = Robolectric.buildActivity(AddressEditActivity.class, editIntent).setup().get();
        assertEquals("13912345678", ((EditText) edit2.findViewById(R.id.et_address_edit_phone)).getText().toString());
        ((EditText) edit2.findViewById(R.id.et_address_edit_name)).setText("王五");
        edit2.findViewById(R.id.btn_address_edit_save).performClick();
        assertTrue(StandIn.waitFor(() -> "王五".equals(stored.get("consignee").getAsString())));
        // Saving an existing address updates its record instead of adding a second one.
        assertEquals(1, server.records(PHONE, "address").size());
        // The row is looked up again on each poll because a reload rebinds the view holders.
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1
                && "王五".equals(((TextView) item(list, 0).findViewById(R.id.tv_item_add_address_name)).getText().toString())));

        item(list, 0).findViewById(R.id.btn_item_add_address_delete).performClick();
        // Delete asks for confirmation first, and only the yes button goes on.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm_tip_yes).performClick();
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 0));
        assertTrue(server.records(PHONE, "address").isEmpty());
    }

    @Test
    public void checksFieldsBeforeSaving() throws Exception {
        // Opened directly with operateType 1 and no address, so every field starts empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressEditActivity.class).putExtra("operateType", 1);
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class, intent).setup().get();
        View save = edit.findViewById(R.id.btn_address_edit_save);
        // Each save shows the first failing check, in the order name, phone format, region,
        // details. A ten-digit phone fails the format check.
        save.performClick();
        assertEquals("请先填写收货人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_address_edit_name)).setText("李四");
        ((EditText) edit.findViewById(R.id.et_address_edit_phone)).setText("1391234567");
        save.performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_address_edit_phone)).setText("13912345678");
        save.performClick();
        assertEquals("请先选择所在地区", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.ll_address_edit_area).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_address_region_define).performClick();
        // Confirming the picker without turning any wheel takes the first province, city and
        // district.
        assertEquals("北京市 北京市 东城区", ((TextView) edit.findViewById(R.id.tv_address_edit_region)).getText().toString());
        save.performClick();
        assertEquals("请先填写详细地址", ShadowToast.getTextOfLatestToast());
        // While any check failed, no address reached the server.
        assertTrue(server.records(PHONE, "address").isEmpty());
    }

    /** Turns a wheel of the region picker to this name. */
    private static void choose(WheelView<?> wheel, String name) {
        // Tries at most 40 positions and stops once the selected item matches. If the name is not
        // among them, the wheel stays at the last position tried without failing, and the caller's
        // later assertions catch the miss.
        for (int i = 0; i < 40 && !name.equals(wheel.getSelectionItem()); i++) {
            wheel.setSelection(i);
        }
    }

    /**
     * A measure and layout pass at a fixed 1080 by 4000 size binds the rows, so
     * findViewHolderForAdapterPosition can return a holder for the position.
     */
    private static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
