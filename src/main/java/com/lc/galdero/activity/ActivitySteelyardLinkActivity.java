/*
 * Finds a nearby Bluetooth LE body scale, shows the weight it advertises, and saves the scale's
 * device address when the user confirms. The screen switches among three panels (ready, scan and
 * result), plus a collapsible strip inside the scan panel that asks the user to turn Bluetooth on.
 * onCreate requests the location permission and calls tryOpenBluetooth. That call either starts an
 * LE scan, expands the strip, or offers a dialog leading to the permission settings page. Each
 * scan record reaches mLeScanCallback, which hex-encodes it and hands matching layouts to
 * calculateWeight1 or calculateWeight; these parse the weight and show the result panel on the UI
 * thread. Bluetooth on/off changes and a close request arrive as EventBus events, so the activity
 * registers in onCreate and unregisters in onDestroy.
 */
package com.lc.galdero.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lc.galdero.R;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.eventbus.BluetoothStateChangeEvent;
import com.lc.galdero.eventbus.GetBeginWeightEvent;
import com.lc.galdero.eventbus.MessageChengRecordClose;
import com.lc.galdero.util.DensityUtils;
import com.lc.galdero.util.PermissionHelper;
import com.lc.galdero.util.PermissionInterface;
import com.lc.galdero.util.PermissionPageUtils;
import com.lc.galdero.util.ViewWrapper;
import com.galdero.common.sp.SPInit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Constructs PermissionHelper with this activity and supplies it, through PermissionInterface,
 * with the permission list, a request code and success and failure callbacks.
 */
public class ActivitySteelyardLinkActivity extends BaseActivity implements PermissionInterface {
    private String tag = "SteelyardLinkActivity";

    private ImageButton ib_steelyard_link_back;

    /**
     * Initial panel; it is hidden by both scan buttons and by any parsed weight.
     */
    private LinearLayout ll_steelyard_link_ready;
    private Button btn_steelyard_link_ready_buy;
    private Button btn_steelyard_link_ready_scan;

    /**
     * Scan panel; it is shown while searching and forced visible when Bluetooth is switched off.
     */
    private FrameLayout fl_steelyard_link_scan;
    /**
     * Strip collapsed to height 0 in onCreate and animated between 0 and 48dp by
     * showOpenBluetoothArea and closeOpenBluetoothArea.
     */
    private LinearLayout ll_steelyard_link_scan_open_bluetooth;
    private Button btn_steelyard_link_scan_open_bluetooth;

    /**
     * Result panel shown by the weight parsers; its number text is later read with
     * Float.parseFloat on confirm, which throws unless the text is a plain decimal.
     */
    private LinearLayout ll_steelyard_link_result;
    private TextView tv_steelyard_link_result_number;
    private TextView tv_steelyard_link_result_unit;
    private Button btn_steelyard_link_result_scan_again;
    private Button btn_steelyard_link_result_confirm_bind;

    // 蓝牙适配器
    private BluetoothAdapter mBluetoothAdapter;
    // 打开蓝牙请求请求码
    private final static int ENABLE_BLUE = 100;

    // 当前连接蓝牙名称
    private String bluetoothDeviceName = "";

    /**
     * Created in onCreate and given the permission result first in onRequestPermissionsResult.
     */
    private PermissionHelper mPermissionHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_steelyard_link;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册eventbus
        EventBus.getDefault().register(this);
        setViews();

        // 初始化默认状态
        FrameLayout.LayoutParams recordItem_layoutParams =
                (FrameLayout.LayoutParams) ll_steelyard_link_scan_open_bluetooth.getLayoutParams();
        // Starts the strip collapsed so showOpenBluetoothArea can grow it from 0; otherwise it
        // would keep whatever height the layout gives it, even with Bluetooth on.
        recordItem_layoutParams.height = 0;
        ll_steelyard_link_scan_open_bluetooth.setLayoutParams(recordItem_layoutParams);

        // 权限初始化，请求权限
        mPermissionHelper = new PermissionHelper(this, this);
        // The permission result comes back asynchronously through onRequestPermissionsResult, so
        // tryOpenBluetooth below can still find the permission missing on first launch.
        mPermissionHelper.requestPermissions();

        // 初始化蓝牙适配器，获取手机蓝牙设备
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // mBluetoothAdapter is assigned before this point because tryOpenBluetooth, and the button
        // handlers that call it again, call methods on the adapter.
        setListeners();
        // 尝试打开蓝牙
        tryOpenBluetooth();
    }

    private void setListeners() {
        ib_steelyard_link_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_steelyard_link_ready_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the product page for buying a scale, passing a fixed goods ID as the
                // goodsId extra.
                Intent intent = new Intent(ActivitySteelyardLinkActivity.this, GoodsDetailsActivity.class);
                // 体脂秤的商品ID
                intent.putExtra("goodsId", "c0235da7acbd4c7899de1df0545f22cb");
                startActivity(intent);
            }
        });
        btn_steelyard_link_ready_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the scan panel and reruns the permission and Bluetooth checks; the
                // scan-again button below repeats the same steps.
                ll_steelyard_link_ready.setVisibility(View.GONE);
                ll_steelyard_link_result.setVisibility(View.GONE);
                fl_steelyard_link_scan.setVisibility(View.VISIBLE);
                tryOpenBluetooth();
            }
        });
        btn_steelyard_link_scan_open_bluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // System request to enable Bluetooth; the user's answer arrives in
                // onActivityResult under ENABLE_BLUE.
                Intent bluetoothIntent=new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(bluetoothIntent,ENABLE_BLUE);
            }
        });
        btn_steelyard_link_result_scan_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_steelyard_link_ready.setVisibility(View.GONE);
                ll_steelyard_link_result.setVisibility(View.GONE);
                fl_steelyard_link_scan.setVisibility(View.VISIBLE);
                tryOpenBluetooth();
            }
        });
        btn_steelyard_link_result_confirm_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置SharedPreferences
                SPInit.setSteelyard(bluetoothDeviceName, ActivitySteelyardLinkActivity.this);
                // bluetoothDeviceName holds the MAC address from the last parsed record. finish
                // only schedules the close, so the event is still posted: the shown text "74.01"
                // becomes 74.01f, and an integer display such as "74" parses too.
                finish();
                GetBeginWeightEvent event = new GetBeginWeightEvent();
                event.setMessage(Float.parseFloat(tv_steelyard_link_result_number.getText().toString()));
                EventBus.getDefault().post(event);
            }
        });
    }

    // 尝试打开蓝牙
    private void tryOpenBluetooth() {
        // 检验权限是否已经授予
        boolean isPermission = getPackageManager().checkPermission("android.permission.ACCESS_FINE_LOCATION", getPackageName()) == PackageManager.PERMISSION_GRANTED;
        // Without fine location granted, no LE scan is started; the dialog offers to send the user
        // to the app's permission settings instead.
        if (!isPermission) {
            showAskForPowerDialog("请先授予麦吉位置权限");
            return;
        }
        // If the adapter is off, the strip expands so its button can request enabling. If it is
        // on, scanning starts and results arrive on mLeScanCallback.
        if (!mBluetoothAdapter.isEnabled()) {
            Toast.makeText(ActivitySteelyardLinkActivity.this, "请打开蓝牙", Toast.LENGTH_SHORT).show();
            showOpenBluetoothArea();
        } else {
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        }
    }

    // 弹出授予权限前往设置页的对话框
    private void showAskForPowerDialog(String remindWords) {
        View view = LayoutInflater.from(ActivitySteelyardLinkActivity.this).inflate(R.layout.dialog_center_remind_tip,null);
        // CenterDialog wraps the inflated view, so the tip text and button are looked up on that
        // same view.
        final CenterDialog dialog = new CenterDialog(this).builder(view);
        TextView tv_dialog_remind_tip_words = (TextView) view.findViewById(R.id.tv_dialog_remind_tip_words);
        Button btn_dialog_remind_tip_define = (Button) view.findViewById(R.id.btn_dialog_remind_tip_define);

        tv_dialog_remind_tip_words.setText(remindWords);

        btn_dialog_remind_tip_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before leaving for the permission page so the dialog is not still
                // showing when the user returns.
                dialog.dismiss();
                PermissionPageUtils pr = new PermissionPageUtils(ActivitySteelyardLinkActivity.this);
                pr.jumpPermissionPage();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the enable-Bluetooth request is handled. RESULT_OK starts scanning and collapses
        // the strip; on cancel only a toast appears and the strip stays open.
        if (requestCode == ENABLE_BLUE) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(ActivitySteelyardLinkActivity.this, "蓝牙开启成功", Toast.LENGTH_SHORT).show();
                mBluetoothAdapter.startLeScan(mLeScanCallback);
                closeOpenBluetoothArea();
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(ActivitySteelyardLinkActivity.this, "蓝牙开始失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 打开 ll_steelyard_link_scan_open_bluetooth
    private void showOpenBluetoothArea(){
        // ObjectAnimator drives the "height" property through ViewWrapper's setter, from 0 up to
        // 48dp converted to pixels, linearly over 300 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(new ViewWrapper(ll_steelyard_link_scan_open_bluetooth),
                "height", new int[] {0, DensityUtils.dp2px(ActivitySteelyardLinkActivity.this, 48)});
        objectAnimator.setInterpolator(new LinearInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    // 关闭 ll_steelyard_link_scan_open_bluetooth
    private void closeOpenBluetoothArea(){
        // Mirror of showOpenBluetoothArea: the strip goes from 48dp down to 0 over 300 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(new ViewWrapper(ll_steelyard_link_scan_open_bluetooth),
                "height", new int[] {DensityUtils.dp2px(ActivitySteelyardLinkActivity.this, 48), 0});
        objectAnimator.setInterpolator(new LinearInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    // 解析 16FF 格式广播数据中的体重并显示
    public void calculateWeight1(BluetoothDevice device, final String advData) {
        // Needs at least 16 hex chars (8 bytes) because the weight is read from chars 8–16.
        // Shorter data is ignored and no device address is recorded.
        if (advData == null || advData.length() < 16) {
            return;
        }
        bluetoothDeviceName = device.getAddress();
        final String kgInScale;

        String weightStr = advData.substring(8, 12);
        kgInScale = advData.substring(12, 16);

        // Chars 8–12 form a 16-bit big-endian weight in hundredths; for example, "1CE9" = 7401.
        int weightInt = Integer.valueOf(weightStr, 16);
        int kgInt = Integer.valueOf(kgInScale, 16);

        // Padding with ".0" keeps hundredths right: 7401 has mod 1 < 10, giving "74.01" rather
        // than "74.1", and 7300 gives "73.00".
        int weight_10_mod = weightInt % 100;
        String weight_10_dot;
        if(weight_10_mod < 10)
            weight_10_dot = (weightInt/100) + ".0" + weight_10_mod;
        else
            weight_10_dot = (weightInt/100) + "." + weight_10_mod;

        String kgInScale_dot = (kgInt/10) + "." + (kgInt%10);

        // The byte at chars 4–6 is padded to 8 binary digits, most significant first, so
        // substring(7, 8) is its lowest bit. If that bit is 1 the unit shows KG; if 0 the unit is
        // cleared.
        String binary8 = Integer.toBinaryString(Integer.valueOf(advData.substring(4, 6),16));
        while (binary8.length() < 8) {
            binary8 = "0"+ binary8;
        }
        final String lock_str = binary8.substring(7, 8);
        final String finalWeight_10_dot = weight_10_dot;
        // The scan callback need not run on the main thread, so view changes are posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ll_steelyard_link_ready.setVisibility(View.GONE);
                fl_steelyard_link_scan.setVisibility(View.GONE);
                ll_steelyard_link_result.setVisibility(View.VISIBLE);
                tv_steelyard_link_result_number.setText(finalWeight_10_dot);
                if(lock_str.equals("1")) {
                    tv_steelyard_link_result_unit.setText("KG");
                }else if (lock_str.equals("0")){
                    tv_steelyard_link_result_unit.setText("");
                }
            }
        });
    }

    // 解析 C0 格式广播数据中的体重和单位并显示
    public void calculateWeight(BluetoothDevice device, final String advData) {
        // Needs at least 22 hex chars because the flag byte is read from chars 20–22.
        if (advData == null || advData.length() < 22) {
            return;
        }
        bluetoothDeviceName = device.getAddress();
        Log.i("LeScanAA", advData);
        String weightShow;
        final String weightShow1;
        String weight_10_dot = "00.0";

        // The weight sits at chars 8–12 as in calculateWeight1. Chars 12–16 give a second value,
        // formatted with one decimal into weightShow1.
        String weightStr = advData.substring(8, 12);
        String kgInScale_str = advData.substring(12, 16);

        int weightInt = Integer.valueOf(weightStr, 16);
        int kgInScaleInt = Integer.valueOf(kgInScale_str, 16);
        Log.i("LeScanBB", weightInt + "===" + kgInScaleInt);
        String power_display = advData.substring(20, 22);
        int powerInt = Integer.valueOf(power_display, 16);
        // Flag bits, most significant first: chars 3–5 pick the unit, 5–7 the decimal places, and
        // 7 is the lock bit. For example, 0x05 gives "00000101": unit "00" = KG, decimals "10" =
        // two, lock "1" shows the unit.
        String powerToBinary = Integer.toBinaryString(powerInt);
        while (powerToBinary.length() < 8) {
            powerToBinary = "0"+ powerToBinary;
        }
        Log.i("LeScanCC", powerToBinary);
        // 解析单位
        String powerSelectBit = powerToBinary.substring(3, 5);
        String unit_selected = "";
        // A 2-bit slice is always one of these four pairs, so unit_selected is never left empty.
        if("00".equals(powerSelectBit)) {
            unit_selected = "KG";
        }else if("01".equals(powerSelectBit)) {
            unit_selected = "斤";
        }else if("10".equals(powerSelectBit)) {
            unit_selected = "LB";
        }else if("11".equals(powerSelectBit)) {
            unit_selected = "ST:LB";
        }

        // 解析小数位数
        String unitSelected = powerToBinary.substring(5, 7);
        // "01" shows the raw integer and "10" two zero-padded decimals; anything else gives one
        // decimal, so 740 becomes "74.0".
        if("01".equals(unitSelected)) {
            weightShow = weightInt+"";

        }else if("10".equals(unitSelected)) {
            int weight_10_mod = weightInt % 100;

            if(weight_10_mod < 10)
                weight_10_dot = (weightInt/100) + ".0" + weight_10_mod;
            else
                weight_10_dot = (weightInt/100) + "." + weight_10_mod;

            weightShow = weight_10_dot;
        }
        else{
            weightShow = (weightInt/10) + "." + (weightInt%10);
        }
        final String lock_str = powerToBinary.substring(7, 8);
        weightShow1 = (kgInScaleInt / 10) + "." + (kgInScaleInt % 10);
        final String finalWeight_10_dot = weightShow;
        final String finalUnit_selected = unit_selected;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ll_steelyard_link_ready.setVisibility(View.GONE);
                fl_steelyard_link_scan.setVisibility(View.GONE);
                ll_steelyard_link_result.setVisibility(View.VISIBLE);
                tv_steelyard_link_result_number.setText(finalWeight_10_dot);
                // The weight number is shown whatever the lock bit; the unit text appears only
                // when the bit is 1.
                if(lock_str.equals("1")) {
                    tv_steelyard_link_result_unit.setText(finalUnit_selected);
                }else if (lock_str.equals("0")){
                    tv_steelyard_link_result_unit.setText("");
                }
            }
        });
    }

    //Ble低功耗蓝牙扫描设备
    static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    /**
     * Receives each advertisement seen during the LE scan. Records are matched by fixed hex
     * positions, with each byte taking two chars in AA.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            Log.e("333","onLeScan: "+scanRecord);
            if (scanRecord == null) {
                return;
            }
            String AA = bytesToHex(scanRecord);
            Log.e("333","onLeScan: "+AA);
            if (AA.length() < 20) {
                return;
            }
            // Chars 16–20 are bytes 8–9 of the record. On "16FF", the first 16 bytes are dropped
            // and the rest is parsed by calculateWeight1.
            String sub = AA.substring(16,20);
            if (sub.equals("16FF")){
                if (AA.length() < 32) {
                    return;
                }
                AA = AA.substring(32,AA.length());
                calculateWeight1(device, AA);
            }

            // The C0 check runs on the trimmed string if the 16FF branch matched, and on the full
            // record otherwise. Byte 2 (chars 4–6) equal to C0 selects calculateWeight.
            String advData = AA;
            if (advData.length() < 6) {
                return;
            }
            // 获取BLE广播信息
            String checkdata = advData.substring(4, 6);
            if (checkdata.equals("C0")) {
                calculateWeight(device, advData);
            }
        }
    };

    // 将字节数组转为十六进制字符串
    private static String bytesToHex(byte[] bytes) {
        // Each byte becomes two uppercase hex digits, high nibble first. The & 0xFF maps negative
        // Java bytes to 0–255, so (byte) -64 becomes 192, written "C0".
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    // 打开或关闭蓝牙时通过 EventBus 注册此方法
    @Subscribe
    public void onEventMainThread(BluetoothStateChangeEvent bluetoothStateChangeEvent) {
        // State 0 stops scanning and shows the scan panel with the enable strip. State 1 collapses
        // the strip and reruns the checks, which restart scanning if permission is granted. Other
        // states and other what values are ignored.
        String what = bluetoothStateChangeEvent.getWhat();
        if (what.equals("bluetoothStateChange")) {
            int state = bluetoothStateChangeEvent.getState();
            if (state == 0) { //关闭蓝牙
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                ll_steelyard_link_ready.setVisibility(View.GONE);
                ll_steelyard_link_result.setVisibility(View.GONE);
                fl_steelyard_link_scan.setVisibility(View.VISIBLE);
                showOpenBluetoothArea();
            }else if (state == 1) {
                closeOpenBluetoothArea();
                tryOpenBluetooth();
            }
        }
    }

    // 收到关闭事件后关闭此页面
    @Subscribe
    public void onEventMainThread(MessageChengRecordClose messageChengRecordClose) {
        // Any MessageChengRecordClose event closes this page, whatever its content.
        finish();
    }

    private void setViews() {
        ib_steelyard_link_back = (ImageButton) findViewById(R.id.ib_steelyard_link_back);

        ll_steelyard_link_ready = (LinearLayout) findViewById(R.id.ll_steelyard_link_ready);
        btn_steelyard_link_ready_buy = (Button) findViewById(R.id.btn_steelyard_link_ready_buy);
        btn_steelyard_link_ready_scan = (Button) findViewById(R.id.btn_steelyard_link_ready_scan);

        fl_steelyard_link_scan = (FrameLayout) findViewById(R.id.fl_steelyard_link_scan);
        ll_steelyard_link_scan_open_bluetooth = (LinearLayout) findViewById(R.id.ll_steelyard_link_scan_open_bluetooth);
        btn_steelyard_link_scan_open_bluetooth = (Button) findViewById(R.id.btn_steelyard_link_scan_open_bluetooth);

        ll_steelyard_link_result = (LinearLayout) findViewById(R.id.ll_steelyard_link_result);
        tv_steelyard_link_result_number = (TextView) findViewById(R.id.tv_steelyard_link_result_number);
        tv_steelyard_link_result_unit = (TextView) findViewById(R.id.tv_steelyard_link_result_unit);
        btn_steelyard_link_result_scan_again = (Button) findViewById(R.id.btn_steelyard_link_result_scan_again);
        btn_steelyard_link_result_confirm_bind = (Button) findViewById(R.id.btn_steelyard_link_result_confirm_bind);
    }

    @Override
    protected void onDestroy() {
        // Stopping the scan keeps the callback from updating this destroyed activity's views, and
        // unregistering ends event delivery to it.
        super.onDestroy();
        // 取消注册eventbus
        EventBus.getDefault().unregister(this);
        // 关闭设备扫描
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
    }

    /**
     * PermissionHelper gets the result first; the framework default runs only when the helper
     * returns false.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // 交给权限帮助类处理
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions,
                grantResults)) {
            //权限请求结果，并已经处理了该回调
            return;
        }
        //未处理时交给父类
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 请求对应的权限
     * @return
     */
    @Override
    public String[] getPermissions() {
        // 位置权限
        return new String[] {
                Manifest.permission.ACCESS_FINE_LOCATION};
    }

    @Override
    public void requestPermissionsFail() {

    }

    @Override
    public void requestPermissionsSuccess() {
        // 权限请求 成功， 可以初始化界面
        initViews();
    }

    private void initViews() {

    }

    /**
     * Request code handed to the permission helper through PermissionInterface.
     */
    @Override
    public int getPermissionsRequestCode() {
        return 10000;
    }
}
