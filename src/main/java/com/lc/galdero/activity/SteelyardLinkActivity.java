/*
 * Screen that finds a Bluetooth LE scale by listening to its advertisements, decodes the weight
 * reading from the broadcast bytes, and lets the user bind that scale. onCreate requests location
 * permission and calls tryOpenBluetooth. That call then starts an LE scan, expands an "open
 * Bluetooth" bar, or shows a dialog pointing to the settings page. Each advertisement goes through
 * mLeScanCallback and bytesToHex to one or both decoders, chosen by fixed hex markers. The
 * decoders store the sender's address in bluetoothDeviceName and swap the scan panel for the
 * result panel on the UI thread. Confirm saves that address through SPInit and then either posts
 * the weight back (type 1) or opens the record screen.
 */
package com.lc.galdero.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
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
import com.lc.galdero.eventbus.MessageBindChengSuccess;
import com.lc.galdero.eventbus.MessageChengRecordClose;
import com.lc.galdero.util.DensityUtils;
import com.lc.galdero.util.PermissionHelper;
import com.lc.galdero.util.PermissionInterface;
import com.lc.galdero.util.PermissionPageUtils;
import com.lc.galdero.util.ViewWrapper;
import com.galdero.common.sp.SPInit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SteelyardLinkActivity extends BaseActivity implements PermissionInterface {

    /**
     * Request code for the system enable-Bluetooth dialog; onActivityResult matches on it, so it
     * must differ from any other code this activity starts for a result.
     */
    private static final int ENABLE_BLUE = 100;

    private ImageButton ib_steelyard_link_back;
    private LinearLayout ll_steelyard_link_ready;
    private Button btn_steelyard_link_ready_buy;
    private Button btn_steelyard_link_ready_scan;
    private FrameLayout fl_steelyard_link_scan;
    private LinearLayout ll_steelyard_link_scan_open_bluetooth;
    private Button btn_steelyard_link_scan_open_bluetooth;
    private LinearLayout ll_steelyard_link_result;
    private TextView tv_steelyard_link_result_number;
    private TextView tv_steelyard_link_result_unit;
    private Button btn_steelyard_link_result_scan_again;
    private Button btn_steelyard_link_result_confirm_bind;

    private String tag = "SteelyardLinkActivity";

    private BluetoothAdapter mBluetoothAdapter;

    private PermissionHelper mPermissionHelper;

    /**
     * MAC address of the device whose advertisement was decoded last; every decoded packet
     * overwrites it and the confirm button saves it, so it is still empty if bind is pressed
     * before any reading arrived.
     */
    private String bluetoothDeviceName = "";
    /**
     * Read from the "type" extra; 1 makes confirm send the reading back in a GetBeginWeightEvent
     * and close, and any other value (0 when there are no extras) opens the record screen.
     */
    int type = 0;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_steelyard_link;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            type=bundle.getInt("type");
        }
        // Registered here and unregistered in onDestroy; the two @Subscribe handlers below only
        // receive events between these calls.
        EventBus.getDefault().register(this);

        setViews();

        // Collapses the open-Bluetooth bar to zero height so showOpenBluetoothArea can animate it
        // from 0 to 48dp; otherwise it would start at its layout height.
        FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams)ll_steelyard_link_scan_open_bluetooth.getLayoutParams();
        mLayoutParams.height = 0;
        ll_steelyard_link_scan_open_bluetooth.setLayoutParams(mLayoutParams);

        mPermissionHelper = new PermissionHelper(this, this);
        // The permission request is asynchronous, so on first launch tryOpenBluetooth below can
        // still find location ungranted and show the settings dialog.
        mPermissionHelper.requestPermissions();

        // 初始化蓝牙
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        setListeners();

        // Starts scanning at once when permission and Bluetooth are both available, without
        // waiting for the ready panel's scan button.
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
                Intent _intent = new Intent(SteelyardLinkActivity.this, GoodsDetailsActivity.class);
                _intent.putExtra("goodsId","c0235da7acbd4c7899de1df0545f22cb");
                startActivity(_intent);
            }
        });
        // Hides the ready and result panels, shows the scan panel and repeats the permission and
        // Bluetooth check; the scan-again button does the same.
        btn_steelyard_link_ready_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_steelyard_link_ready.setVisibility(View.GONE);
                ll_steelyard_link_result.setVisibility(View.GONE);
                fl_steelyard_link_scan.setVisibility(View.VISIBLE);
                tryOpenBluetooth();
            }
        });
        btn_steelyard_link_scan_open_bluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, ENABLE_BLUE);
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
                // Saves whichever address the decoders stored last; if several scales advertise,
                // this is the sender of the most recent decoded packet.
                SPInit.setSteelyard(bluetoothDeviceName, SteelyardLinkActivity.this);
                if(type==1){
                    GetBeginWeightEvent _redPacketEvent=new GetBeginWeightEvent();
                    // The number view holds the decoded weight text, e.g. "12.34" or "1234" for
                    // integer accuracy, which parseFloat turns into 12.34f or 1234.0f.
                    _redPacketEvent.setMessage(Float.parseFloat(tv_steelyard_link_result_number.getText().toString()));
                    EventBus.getDefault().post(_redPacketEvent);
                    finish();
                }else {
                    Intent _intent=new Intent(SteelyardLinkActivity.this, SteelyardRecordActivity.class);
                    startActivity(_intent);

                    MessageBindChengSuccess _MessageBindChengSuccess=new MessageBindChengSuccess();
                    // Posted sticky so that subscribers registering after this post still receive
                    // it; in this branch the activity is not finished and stays behind the record
                    // screen.
                    EventBus.getDefault().postSticky(_MessageBindChengSuccess);
                }

            }
        });
    }

    /**
     * 尝试打开蓝牙
     */
    @SuppressLint("MissingPermission")
    private void tryOpenBluetooth() {
        // 添加6.0以上动态权限校验，这里直接请求定位权限
        int checkCallPhonePermission = getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, getPackageName());
        // Without the location grant no scan starts; the dialog sends the user to the system
        // settings page instead.
        if (checkCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
            // With Bluetooth off, the bar holding the enable button is expanded instead of
            // scanning; scanning starts later from onActivityResult or from the Bluetooth
            // state-change event.
            if (!mBluetoothAdapter.isEnabled()) {
                Toast.makeText(SteelyardLinkActivity.this, "请打开蓝牙", Toast.LENGTH_SHORT).show();

                showOpenBluetoothArea();
            } else {
                // Results arrive on mLeScanCallback; the scan is stopped only by the Bluetooth-off
                // event or in onDestroy, so it keeps running while the result panel is shown.
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            }
        } else {
            showAskForPowerDialog("请先授予麦吉位置权限");
        }
    }

    /**
     * 提示去授权
     */
    private void showAskForPowerDialog(String words) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_center_remind_tip, null);
        CenterDialog dialog = new CenterDialog(this).builder(view);
        TextView tv_dialog_remind_tip_words = (TextView) view.findViewById(R.id.tv_dialog_remind_tip_words);
        Button btn_dialog_remind_tip_define = (Button) view.findViewById(R.id.btn_dialog_remind_tip_define);
        tv_dialog_remind_tip_words.setText(words);
        // Dismisses first, then opens the system app-info page so the user can grant location by
        // hand; the new grant takes effect only when tryOpenBluetooth runs again.
        btn_dialog_remind_tip_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                //跳转系统的应用信息界面，去手动打开权限
                PermissionPageUtils permissionPageUtils=new PermissionPageUtils(SteelyardLinkActivity.this);
                permissionPageUtils.jumpPermissionPage();
            }
        });
        dialog.show();
    }

    /**
     * 启动蓝牙之后自动回调
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ENABLE_BLUE) {
            // On cancel the enable bar stays expanded so the user can try again.
            if (resultCode == RESULT_OK) {
                Toast.makeText(SteelyardLinkActivity.this, "蓝牙开启成功", Toast.LENGTH_SHORT).show();
                // Once the user accepts the system dialog, scanning starts and the enable bar
                // collapses.
                mBluetoothAdapter.startLeScan(mLeScanCallback);
                closeOpenBluetoothArea();
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(SteelyardLinkActivity.this, "蓝牙开始失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showOpenBluetoothArea() {
        ViewWrapper viewWrapper = new ViewWrapper(ll_steelyard_link_scan_open_bluetooth);
        // ObjectAnimator calls the wrapper's height setter on every frame, growing the bar
        // linearly from 0 to 48dp over 300 ms; a plain View has no height setter to animate, hence
        // the wrapper.
        ObjectAnimator ll_person_center_bottom_change_shop = ObjectAnimator.ofInt(viewWrapper, "height", 0, DensityUtils.dp2px(this, 48));
        ll_person_center_bottom_change_shop.setInterpolator(new LinearInterpolator());
        AnimatorSet animSet = new AnimatorSet();  //动画集合
        animSet.play(ll_person_center_bottom_change_shop);  //添加动画
        animSet.setDuration(300);  //动画时间
        animSet.start();
    }

    private void closeOpenBluetoothArea() {
        ViewWrapper viewWrapper = new ViewWrapper(ll_steelyard_link_scan_open_bluetooth);
        // Reverse of showOpenBluetoothArea: it shrinks the bar from 48dp to 0 with the same 300 ms
        // linear timing.
        ObjectAnimator ll_person_center_bottom_change_shop = ObjectAnimator.ofInt(viewWrapper, "height", DensityUtils.dp2px(this, 48), 0);
        ll_person_center_bottom_change_shop.setInterpolator(new LinearInterpolator());
        AnimatorSet animSet = new AnimatorSet();  //动画集合
        animSet.play(ll_person_center_bottom_change_shop);  //添加动画
        animSet.setDuration(300);  //动画时间
        animSet.setInterpolator(new LinearInterpolator());  //线性变化
        animSet.start();
    }

    /**
     * The system calls this for each advertisement seen, often many times a second; the decoders
     * change views only through runOnUiThread, so this callback never touches views directly.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice mBluetoothDevice, int rssi, byte[] bytes) {
            Log.e("333","onLeScan: "+ bytes);
            if (bytes == null) {
                return;
            }
            // Each byte becomes two uppercase hex characters, so byte n sits at characters 2n and
            // 2n+1; e.g. bytes 8 and 9 are characters 16 to 20.
            String strScan = bytesToHex(bytes);
            Log.e("333","onLeScan: "+strScan);
            // Packets whose bytes 8 and 9 are 0x16 0xFF take this path; they need at least 24
            // bytes (48 characters), and their first 16 bytes are dropped before calculateWeight1
            // decodes the rest.
            if(strScan.length() >= 20 && strScan.substring(16,20).equals("16FF")){
                if (strScan.length() < 48) {
                    return;
                }
                strScan=strScan.substring(32,strScan.length());
                calculateWeight1(mBluetoothDevice, strScan);
            }
            // When strScan was shortened above, this test runs on the shortened text; otherwise it
            // checks byte 2 of the raw packet for 0xC0 and requires the 11 bytes calculateWeight
            // reads.
            if (strScan.length() >= 22 && strScan.substring(4, 6).equals("C0")) {
                calculateWeight(mBluetoothDevice, strScan);
            }
        }
    };

    /**
     * Decodes the shortened packet: characters 8 to 12 hold a 16-bit weight in hundredths, and the
     * lowest bit of byte 2 is the lock flag. Like calculateWeight, it records the sender address
     * before updating the views.
     */
    public void calculateWeight1(BluetoothDevice device, String strScan) {

        bluetoothDeviceName = device.getAddress();
        String weight_dot = strScan.substring(8, 12);
        String weight_10_dot = strScan.substring(12, 16);

        //take out "weight_dot and weight_10_dot"
        // take out "lock_str"

        int preLock = Integer.valueOf(weight_dot, 16);
        int postLock = Integer.valueOf(weight_10_dot, 16);
        // The last two decimal digits become the fraction: hex "04D2" is 1234, giving "12.34";
        // 1205 leaves remainder 5, so the ".0" branch gives "12.05" rather than "12.5".
        int realWeight = preLock % 100;
        String finalWeight_dot;

        if (realWeight < 10) {

            finalWeight_dot = String.valueOf(preLock / 100) + ".0" + String.valueOf(realWeight);
        } else {
            finalWeight_dot = String.valueOf(preLock / 100) + "." + String.valueOf(realWeight);
        }


        String finalWeight_10_dot = String.valueOf(postLock / 10) + "." + String.valueOf(postLock % 10);

        String lock_state = strScan.substring(4, 6);
        // The byte is padded to eight binary digits so that fixed string positions work; e.g. "C1"
        // is 193, which gives "11000001", and index 7, the lowest bit, is "1".
        String lock_state_1 = Integer.toBinaryString(Integer.valueOf(lock_state, 16));

        while (lock_state_1.length() < 8) {
            lock_state_1 = "0" + lock_state_1;
        }

        String lock_str = lock_state_1.substring(7, 8);
        runOnUiThread(new Runnable() {
            public void run() {
                ll_steelyard_link_ready.setVisibility(View.GONE);
                fl_steelyard_link_scan.setVisibility(View.GONE);
                ll_steelyard_link_result.setVisibility(View.VISIBLE);
                tv_steelyard_link_result_number.setText(finalWeight_dot);
                // A locked reading (lowest bit 1) shows the unit "KG"; an unlocked one clears the
                // unit and leaves only the number.
                if (lock_str.equals("1")) {
                    tv_steelyard_link_result_unit.setText("KG");
                } else if (lock_str.equals("0")) {
                    tv_steelyard_link_result_unit.setText("");
                }

            }
        });
    }


    /**
     * 通过广播数据来计算重量和锁定状态
     */
    public void calculateWeight(BluetoothDevice device, String strScan) {

        // Unlike calculateWeight1, this reads the untrimmed packet, and its flags byte is byte 10
        // (characters 20 to 22), which packs unit, accuracy and lock bits.
        bluetoothDeviceName = device.getAddress();
        String weight_dot = strScan.substring(8, 12);
        String weight_10_dot = strScan.substring(12, 16);

        Log.i("LeScanAA", strScan);
        //take out "weight_dot and weight_10_dot"
        // take out "lock_str"

        int preLock = Integer.valueOf(weight_dot, 16);
        int postLock = Integer.valueOf(weight_10_dot, 16);

        Log.i("LeScanBB", preLock + "===" + postLock);

        // Example: "09" is 9, padded to "00001001"; unit bits at string indices 3–4 are "01",
        // accuracy bits at 5–6 are "00", and the lock bit at 7 is "1", with indices counted from
        // the high bit.
        String lock_state = strScan.substring(20, 22);
        String lock_state_1 = Integer.toBinaryString(Integer.valueOf(lock_state, 16));

        while (lock_state_1.length() < 8) {
            lock_state_1 = "0" + lock_state_1;
        }

        Log.i("LeScanCC", lock_state_1);
        //take out "kg_str"

        String kg_str = lock_state_1.substring(3, 5);
        // Unit bits 00, 01, 10 and 11 select the labels KG, 斤, LB and ST:LB.
        if ("00".equals(kg_str)) {
            kg_str = "KG";
        } else if ("01".equals(kg_str)) {
            kg_str = "斤";
        } else if ("10".equals(kg_str)) {
            kg_str = "LB";
        } else if ("11".equals(kg_str)) {
            kg_str = "ST:LB";
        } else {
            kg_str = "";
        }

        //take out "accuracy_str"
        String final_weight;
        String accuracy_str = lock_state_1.substring(5, 7);
        // Accuracy 01 shows the raw integer (1234 gives "1234"), 10 shows two decimals (1234 gives
        // "12.34", 1205 gives "12.05"), and 00 or 11 shows one decimal (1234 gives "123.4"), which
        // needs no zero padding.
        if ("01".equals(accuracy_str)) {
            String weight = "";

            weight = preLock + "";

            final_weight = weight;

        } else if ("10".equals(accuracy_str)) {
            int realWeight = preLock % 100;
            if (realWeight < 10) {

                final_weight = String.valueOf(preLock / 100) + ".0" + String.valueOf(realWeight);
            } else {
                final_weight = String.valueOf(preLock / 100) + "." + String.valueOf(realWeight);
            }
        } else {
            final_weight = String.valueOf(preLock / 10) + "." + String.valueOf(preLock % 10);
        }

        // The Runnable below can only capture effectively final locals, and kg_str is reassigned
        // above, so the final label is copied here.
        String finalKg_str = kg_str;
        String finalWeight_10_dot = String.valueOf(postLock / 10) + "." + String.valueOf(postLock % 10);
        String lock_str = lock_state_1.substring(7, 8);
        // Every decoded packet replaces the scan panel with the result panel, so the shown number
        // keeps updating while the scale advertises.
        runOnUiThread(new Runnable() {
            public void run() {
                ll_steelyard_link_ready.setVisibility(View.GONE);
                fl_steelyard_link_scan.setVisibility(View.GONE);
                ll_steelyard_link_result.setVisibility(View.VISIBLE);

                tv_steelyard_link_result_number.setText(final_weight);
                if (lock_str.equals("1")) {
                    tv_steelyard_link_result_unit.setText(finalKg_str);
                } else if (lock_str.equals("0")) {
                    tv_steelyard_link_result_unit.setText("");
                }

            }
        });
    }

    /**
     * Lookup table indexed by a 4-bit value, so 10 maps to 'A' and 15 to 'F'.
     */
    static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    private static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF turns a negative Java byte into 0–255, so -1 becomes 255 and maps
            // to "FF" instead of giving a negative index.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    @Subscribe
    public void onEventMainThread(final BluetoothStateChangeEvent event) {
        if (event.getWhat().equals("bluetoothStateChange")) {
            if (event.getState() == 0) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                ll_steelyard_link_ready.setVisibility(View.GONE);
                ll_steelyard_link_result.setVisibility(View.GONE);
                fl_steelyard_link_scan.setVisibility(View.VISIBLE);

                showOpenBluetoothArea();
            } else if (event.getState() == 1) {
                closeOpenBluetoothArea();

                tryOpenBluetooth();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(final MessageChengRecordClose event) {
        finish();
    }

    /**
     * Must run before setListeners and before the layout-param change in onCreate, because both
     * use these fields.
     */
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
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // Stops the scan so that the callback no longer updates this activity's views after it is
        // destroyed.
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionHelper handles the result first; when it returns true the result belonged to
        // its own request and is not passed on.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            //权限请求结果，并已经处理了该回调
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public int getPermissionsRequestCode() {
        //设置权限请求requestCode，只有不跟onRequestPermissionsResult方法中的其他请求码冲突即可。
        return 10000;
    }

    @Override
    public String[] getPermissions() {
        // Only fine location is requested, the same permission tryOpenBluetooth checks before
        // scanning.
        return new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
        };
    }

    @Override
    public void requestPermissionsSuccess() {
        initViews();
    }

    @Override
    public void requestPermissionsFail() {

    }

    private void initViews() {

    }
}
