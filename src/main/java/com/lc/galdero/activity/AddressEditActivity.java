/*
 * Screen for creating or editing a shipping address. onCreate reads the operation type and, in
 * edit mode, the existing address from the launching Intent, and fills the form from it. Dialogs
 * let the user fill in the name and phone from a picked contact, choose province, city and county
 * on three linked wheels, pick a label, and toggle the default flag. These write shared fields
 * (provinceName, cityName, areaName, regionIsCheck, labelType, isDefault), which saveAddressInfo
 * reads after the save button's checks pass. After a successful save, types 1 and 2 post an
 * AddressSaveEvent and close; type 3 loads the address list and posts its first entry in a
 * CheckedAddressEvent.
 */
package com.lc.galdero.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.customView.BottomslipDialog;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.customView.wheelview.adapter.ArrayWheelAdapter;
import com.lc.galdero.customView.wheelview.bean.ProvinceBean;
import com.lc.galdero.customView.wheelview.widget.WheelView;
import com.lc.galdero.eventbus.AddressSaveEvent;
import com.lc.galdero.eventbus.CheckedAddressEvent;
import com.lc.galdero.eventbus.MessageGetArea;
import com.lc.galdero.net.netbean.BaseMetaResDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.login.AreaInfo;
import com.lc.galdero.net.netbean.order.ShopingAddressAddReqDto;
import com.lc.galdero.net.netbean.order.ShopingAddressResData;
import com.lc.galdero.net.netsubscribe.OrderSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.GetJsonDataUtil;
import com.lc.galdero.util.PermissionHelper;
import com.lc.galdero.util.PermissionInterface;
import com.lc.galdero.util.PermissionPageUtils;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加、编辑收货地址
 */
public class AddressEditActivity extends BaseActivity implements PermissionInterface{
    /**
     * Used as the prefix of every Log tag here, joined to the method name with "==", e.g.
     * "AddressEditActivity==saveAddressInfo".
     */
    private String tag = "AddressEditActivity";
    /**
     * Back
     * 返回
     */
    private ImageButton ib_address_edit_back;
    /**
     * Title
     * 标题
     */
    private TextView tv_address_edit_title;
    /**
     * Save
     * 保存地址按钮
     */
    private Button btn_address_edit_save;

    /**
     * Name
     * 收货人姓名
     */
    private EditText et_address_edit_name;
    /**
     * Contacts
     * 添加通讯录联系人
     */
    private ImageButton ib_address_edit_contacts;
    /**
     * Phone Number
     * 收货人手机号
     */
    private EditText et_address_edit_phone;
    /**
     * Area
     * 所在地区
     */
    private LinearLayout ll_address_edit_area;
    /**
     * Region
     * 地区名称
     */
    private TextView tv_address_edit_region;
    /**
     * Address Details
     * 详细地址
     */
    private EditText et_address_edit_details;
    /**
     * Label
     * 地址标签
     */
    private LinearLayout ll_address_edit_label;
    /**
     * Label Name
     * 地址标签名
     */
    private TextView tv_address_edit_label;
    /**
     * Default
     * 是否默认地址
     */
    private ImageButton ib_address_edit_default;

    /**
     * 通话录选择请求码
     */
    private static final int SELECT_CONTACT = 101;

    /**
     * operateType == 1（新增）  operateType == 2（编辑）
     */
    private int operateType;

    /**
     * 地址对象
     */
    private ShopingAddressResData inAddress;

    /**
     * 地址标签：0（未选择）、1（家）、2（公司）、3（学校）
     */
    private int labelType = 0;
    /**
     * 地址标签名
     */
    private String curLabelName;
    /**
     * 当前选中的地址标签
     */
    private int curLabelCode;
    /**
     * 是否是默认地址：false（不是默认）、true（是默认）
     */
    private boolean isDefault = false;

    /**
     * 选择地址弹出框
     */
    private BottomslipDialog dialog;
    /**
     * 滚轮控件（省、市、区）
     */
    private WheelView wv_dialog_address_region_province,wv_dialog_address_region_city,wv_dialog_address_region_area;
    /**
     * 省
     */
    private List<ProvinceBean> provinceItems = new ArrayList<>();
    /**
     * 市
     */
    private ArrayList<ArrayList<String>> cityItems = new ArrayList<>();
    /**
     * 区
     */
    private ArrayList<ArrayList<ArrayList<String>>> areaItems = new ArrayList<>();
    /**
     * 地区选择是否完整
     */
    private boolean regionIsCheck = false;

    /**
     * 所在地区收货地址对象
     */
    private AreaInfo inAreaInfo;

    /**
     * 省、市、区名称
     */
    private String provinceName = "",cityName = "",areaName = "",region = "";

    /**
     * MainActivity中获取的地区数据
     */
    private String strJson = "";


    /**
     * The order of steps matters. The views are bound first because the edit prefill and the
     * listener setup both dereference the view fields. The extras are read before setListeners,
     * and the area JSON is captured last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before initEditAddressInfo and setListeners, which would otherwise hit null
        // view fields.
        setViews();

        //权限管理
        mPermissionHelper = new PermissionHelper(this, this);
        // Asks for the permissions returned by getPermissions (READ_CONTACTS), passing this
        // activity as the PermissionInterface. The outcome comes back through
        // onRequestPermissionsResult.
        mPermissionHelper.requestPermissions();

        Intent intent = getIntent();
        // A missing extra yields 0, which takes the else branch and shows the add title. Only 2
        // loads an existing address. The value 3 matters only later, in the success path of
        // saveAddressInfo.
        operateType = intent.getIntExtra("operateType",0);
        if (operateType == 2){
            inAddress = (ShopingAddressResData) intent.getSerializableExtra("address");

            // inAreaInfo must be set before initEditAddressInfo, which reads province, city,
            // county and street from it. saveAddressInfo later sends its uuId as the area-info id.
            inAreaInfo = inAddress.getAreaInfo();
            initEditAddressInfo();

            tv_address_edit_title.setText("编辑收货地址");
        }else {
            tv_address_edit_title.setText("添加收货地址");
        }

        setListeners();

        // Captured once here: the region dialog uses this snapshot, and strArea is not read again
        // in this class. If it is empty, the dialog falls back to the bundled province.json.
        strJson = MainActivity.strArea;
        if (TextUtils.isEmpty(strJson)){
            MessageGetArea area = new MessageGetArea();
            // postSticky keeps the event in EventBus, so a subscriber that registers later still
            // receives this request for area data.
            EventBus.getDefault().postSticky(area);
        }
    }

    /**
     * 设置监听
     */
    private void setListeners() {
        // 返回监听
        ib_address_edit_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves without sending anything. Unsaved form contents are discarded.
                finish();
            }
        });
        // 保存地址
        btn_address_edit_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: name, phone, region, details. The first failure shows
                // its toast and returns, so the user sees only one message per tap.
                if ("".equals(et_address_edit_name.getText().toString().trim())) {
                    ToastUtils.showShort(AddressEditActivity.this, "请先填写收货人姓名");
                    return;
                }
                // The phone is trimmed before matching, so " 12345678901 " passes, while
                // "+8612345678901" fails isMobileLegal.
                if (!isMobileLegal(et_address_edit_phone.getText().toString().trim())) {
                    ToastUtils.showShort(AddressEditActivity.this, "手机号格式不正确");
                    return;
                }
                // regionIsCheck is set only by the region dialog's confirm button or by the edit
                // prefill. Text in the form alone can never satisfy this check.
                if (!regionIsCheck) {
                    ToastUtils.showShort(AddressEditActivity.this, "请先选择所在地区");
                    return;
                }
                if ("".equals(et_address_edit_details.getText().toString().trim())) {
                    ToastUtils.showShort(AddressEditActivity.this, "请先填写详细地址");
                    return;
                }

                // Reaching here means all four checks passed. saveAddressInfo reads the same
                // fields again and does not validate them itself.
                saveAddressInfo();
            }
        });
        // 添加手机联系人
        ib_address_edit_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //1.检查读取通话录权限
                PackageManager pm = getPackageManager();
                // Checks the permission state at each tap, independently of the request made in
                // onCreate, so revoking it later is caught here.
                boolean isPermit = (PackageManager.PERMISSION_GRANTED ==
                        pm.checkPermission(android.Manifest.permission.READ_CONTACTS,getPackageName()))?true:false;
                if (!isPermit){
                    // Opens the explanatory dialog, whose button leads to the permission settings
                    // page. The contact picker is not started in this case.
                    showAskForPowerDialog("请先授予麦吉通讯录权限");
                    return;
                }

                Intent intent = new Intent(Intent.ACTION_PICK);
                // The phone data-row MIME type makes the picker return the URI of a single phone
                // entry. onActivityResult queries that URI for its number and display name.
                intent.setType("vnd.android.cursor.dir/phone_v2");
                AddressEditActivity.this.startActivityForResult(intent, SELECT_CONTACT);
            }
        });
        // 选择所在区域
        ll_address_edit_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The region dialog is built lazily on the first tap and reused afterwards.
                showAddressRegionDialog();
            }
        });
        // 地址标签
        ll_address_edit_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddressLabelDialog();
            }
        });
        // 设为默认
        ib_address_edit_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flips the local flag and its icon. The value is sent as 1 or 0 on save.
                if (isDefault){
                    isDefault = false;
                    ib_address_edit_default.setImageResource(R.mipmap.checked_no);
                }else {
                    isDefault = true;
                    ib_address_edit_default.setImageResource(R.mipmap.checked_yes);
                }
            }
        });
    }

    /**
     * 编辑地址数据初始化
     */
    private void initEditAddressInfo() {
        // Prefills the form from inAddress and inAreaInfo and marks the region as already chosen,
        // so an edit can be saved without reopening the region dialog. A label value other than 1,
        // 2 or 3 leaves the label text as the layout defines it.
        et_address_edit_name.setText(inAddress.getConsignee());
        et_address_edit_phone.setText(inAddress.getTel());
        provinceName = inAreaInfo.getProvince();
        cityName = inAreaInfo.getCity();
        areaName = inAreaInfo.getCounty();
        region = provinceName + " " + cityName + " " +areaName;
        tv_address_edit_region.setText(region);
        // #333333 is the dark colour used here for filled-in values. The label dialog switches
        // back to #999999 when no label is chosen.
        tv_address_edit_region.setTextColor(Color.parseColor("#333333"));
        regionIsCheck = true;
        et_address_edit_details.setText(inAreaInfo.getAddress());
        labelType = inAddress.getAddressLabel();
        if (labelType == 1){
            tv_address_edit_label.setText("家");
            tv_address_edit_label.setTextColor(Color.parseColor("#333333"));
        }else if (labelType == 2){
            tv_address_edit_label.setText("公司");
            tv_address_edit_label.setTextColor(Color.parseColor("#333333"));
        }else if (labelType == 3){
            tv_address_edit_label.setText("学校");
            tv_address_edit_label.setTextColor(Color.parseColor("#333333"));
        }
        // Only 1 counts as default; any other server value, including 0, shows the unchecked icon.
        if (inAddress.getIsDefault() == 1) {
            isDefault = true;
            ib_address_edit_default.setImageResource(R.mipmap.checked_yes);
        } else {
            isDefault = false;
            ib_address_edit_default.setImageResource(R.mipmap.checked_no);
        }
    }

    /**
     * 判断手机号
     * @param tel
     * @return
     */
    private boolean isMobileLegal(String tel) {
        // matches() needs the whole string to fit: a leading 1 followed by exactly ten digits.
        // "12345678901" passes. "1234567890" (10 digits) and "22345678901" fail. The pattern is
        // compiled again on each call.
        Pattern pattern = Pattern.compile("^[1][0-9]{10}$");
        Matcher matcher = pattern.matcher(tel);
        return matcher.matches();
    }

    /**
     * 询问开启权限
     */
    private void showAskForPowerDialog(String words){
        // Inflates and builds a new dialog on every call. Nothing is cached between calls.
        View contentView = LayoutInflater.from(AddressEditActivity.this).inflate(R.layout.dialog_center_remind_tip,null);
        final CenterDialog dialog = new CenterDialog(AddressEditActivity.this).builder(contentView);
        TextView tv_dialog_remind_tip_words = (TextView)contentView.findViewById(R.id.tv_dialog_remind_tip_words);
        Button btn_dialog_remind_tip_define = (Button)contentView.findViewById(R.id.btn_dialog_remind_tip_define);

        tv_dialog_remind_tip_words.setText(words);

        btn_dialog_remind_tip_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the jump, so it is not still showing when the user
                // comes back from settings.
                dialog.dismiss();
                // 跳转至麦吉设置权限
                PermissionPageUtils pagePermissions = new PermissionPageUtils(AddressEditActivity.this);
                pagePermissions.jumpPermissionPage();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed contact pick is handled. A cancelled picker returns another result code
        // and changes nothing.
        if (requestCode == SELECT_CONTACT && resultCode == RESULT_OK){
            if (data == null){
                return;
            }
            try {
                if (data.getData() != null) {
                    // The projection puts NUMBER at column 0 and DISPLAY_NAME at column 1,
                    // matching the getString indexes in the loop.
                    Cursor cursor=getContentResolver().query(data.getData(),new String[]{ ContactsContract.CommonDataKinds.Phone.NUMBER,ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                            null, null,null);

                    try {
                    // Each row overwrites both fields, so with several rows the last one wins. A
                    // normal single pick gives one row.
                    while(cursor.moveToNext())
                    {
                        String contactName=cursor.getString(1); // 		取得联系人	名字
                        // All spaces are removed from the name, not just leading and trailing
                        // ones.
                        contactName = contactName.replaceAll(" ","");
                        String phoneNumber=cursor.getString(0);  //取得电话号码
                        phoneNumber = phoneNumber.replaceAll(" ","");
                        phoneNumber = phoneNumber.replaceAll("-","");
                        // Keeps the last 11 characters, dropping any prefix. "+86 138-0000-0000"
                        // becomes "+8613800000000" (14 characters) after spaces and dashes are
                        // stripped, and substring(3) leaves "13800000000".
                        if (phoneNumber.length() > 11){
                            phoneNumber = phoneNumber.substring(phoneNumber.length() - 11, phoneNumber.length());
                        }
                        et_address_edit_name.setText(contactName);
                        et_address_edit_phone.setText(phoneNumber);
                    }
                    } finally {
                        // The finally block closes the cursor even when a row throws partway
                        // through the loop.
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                // Any failure in the query or the loop is only printed. Fields already set from
                // earlier rows keep their values.
                e.printStackTrace();
            }
        }
    }


    /**
     * 新增地址、保存地址
     */
    private void saveAddressInfo() {
        // The request data is a non-static inner class of the DTO, so it has to be created through
        // a DTO instance with requestDto.new.
        ShopingAddressAddReqDto requestDto = new ShopingAddressAddReqDto();
        ShopingAddressAddReqDto.ShopingAddressAddReqReqData requestData = requestDto.new ShopingAddressAddReqReqData();

        // The names and text come from the form and from the fields the dialogs wrote. The three
        // region codes are always the literal "000", and lat and lon are always 0.0.
        requestData.setAddress(et_address_edit_details.getText().toString().trim());
        requestData.setAddressLabel(labelType);
        requestData.setCity(cityName);
        requestData.setCityCode("000");
        requestData.setConsignee(et_address_edit_name.getText().toString().trim());
        requestData.setCounty(areaName);
        requestData.setCountyCode("000");
        // Uses the same 1/0 encoding that initEditAddressInfo reads back through getIsDefault().
        requestData.setIsDefault(isDefault?1:0);
        requestData.setLat(0.0);
        requestData.setLon(0.0);
        requestData.setProvince(provinceName);
        requestData.setProvinceCode("000");
        requestData.setTel(et_address_edit_phone.getText().toString().trim());
        // Type 2 sends the existing address id and area-info id. Any other type, including 3,
        // sends empty strings for both.
        if (operateType == 2){
            requestData.setShopingAddressId(inAddress.getUuId());
            requestData.setAreaInfoId(inAreaInfo.getUuId());
        }else {
            requestData.setAreaInfoId("");
            requestData.setShopingAddressId("");
        }

        requestDto.setData(requestData);

        // The call is asynchronous. Exactly one of the listener callbacks below handles the
        // outcome, so no code after this line depends on the result.
        OrderSubscribe.addOrUpdateAddressForBody(requestDto,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==saveAddressInfo",result);
                // A status value of 1 is the only success case. Any other value shows the failure
                // toast and leaves the form open for another try.
                BaseResDto baseResDto = GsonUtils.fromJson(result,BaseResDto.class);

                if (baseResDto.getStatus().getValue() == 1){
                    ToastUtils.showShort(AddressEditActivity.this,"保存成功");
                }else {
                    ToastUtils.showShort(AddressEditActivity.this,"保存失败，请稍后重试或联系客服");
                }

                // After success, types 1 and 2 broadcast "addressSave"/"success" and close the
                // screen. Type 3 instead fetches the address list, which closes the screen later.
                // Any other type stays open after the toast.
                if (baseResDto.getStatus().getValue() == 1){
                    // 创建或编辑收货地址回调
                    if (operateType == 1 || operateType == 2){
                        AddressSaveEvent event = new AddressSaveEvent();
                        event.setWhat("addressSave");
                        event.setMessage("success");
                        EventBus.getDefault().post(event);
                        finish();
                    }else if (operateType == 3){
                        getMyShoppingAddressList();
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==saveAddressInfo","网络错误："+errorMsg);
                ToastUtils.showShort(AddressEditActivity.this,"保存失败，请稍后重试");
            }
        }));
    }

    /**
     * 获取我的收货地址
     */
    private void getMyShoppingAddressList() {
        // Fetches all addresses and, on status 1 with a non-empty list, posts the first entry as
        // the checked address and closes. An empty list or any other status returns without
        // finishing.
        OrderSubscribe.findAllShopingAddressForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==getMyAddressList",result);

                // The anonymous TypeToken subclass captures the full generic type, so Gson builds
                // ShopingAddressResData objects instead of generic maps.
                Type type = new TypeToken<BaseMetaResDto<List<ShopingAddressResData>>>(){}.getType();
                BaseMetaResDto<List<ShopingAddressResData>> listBaseMetaResDto = new Gson().fromJson(result,type);

                if (listBaseMetaResDto.getStatus().getValue() == 1){
                    if (listBaseMetaResDto.getData().size() == 0){
                        return;
                    }
                    // This local variable shadows the inAddress field. The field itself is not
                    // changed.
                    ShopingAddressResData inAddress = listBaseMetaResDto.getData().get(0);
                    CheckedAddressEvent messageEvent = new CheckedAddressEvent();
                    messageEvent.setWhat("checkedAddress");
                    messageEvent.setMessage("finish");
                    messageEvent.setAddress(inAddress);
                    EventBus.getDefault().post(messageEvent);
                    finish();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Failures are only logged. The screen stays open even though the save before it
                // succeeded.
                Log.i(tag+"==getMyAddressList","网络错误："+errorMsg);
            }
        }));
    }

    /**
     * 显示修改标签Dialog
     */
    private void showAddressLabelDialog() {
        // curLabelCode is reset on every opening, so nothing starts ticked even when a label is
        // set. Confirming without a tap therefore clears labelType to 0.
        curLabelCode = 0 ;
        View contentView = LayoutInflater.from(AddressEditActivity.this).inflate(R.layout.dialog_bottomslip_address_label,null);
        final BottomslipDialog dialog = new BottomslipDialog(AddressEditActivity.this).builder(contentView);
        LinearLayout ll_dialog_address_label_home = (LinearLayout) contentView.findViewById(R.id.ll_dialog_address_label_home);
        LinearLayout ll_dialog_address_label_company = (LinearLayout) contentView.findViewById(R.id.ll_dialog_address_label_company);
        LinearLayout ll_dialog_address_label_school = (LinearLayout) contentView.findViewById(R.id.ll_dialog_address_label_school);

        final ImageView iv_dialog_address_label_home = (ImageView) contentView.findViewById(R.id.iv_dialog_address_label_home);
        final ImageView iv_dialog_address_label_company = (ImageView) contentView.findViewById(R.id.iv_dialog_address_label_company);
        final ImageView iv_dialog_address_label_school = (ImageView) contentView.findViewById(R.id.iv_dialog_address_label_school);
        ll_dialog_address_label_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row works as a single-choice toggle. All three icons are cleared first.
                // Tapping the current choice deselects it (code 0, empty name); otherwise that row
                // becomes the choice. Example: home gives 1, home again gives 0, then company
                // gives 2.
                iv_dialog_address_label_home.setImageResource(R.mipmap.checked_no);
                iv_dialog_address_label_company.setImageResource(R.mipmap.checked_no);
                iv_dialog_address_label_school.setImageResource(R.mipmap.checked_no);
                if (curLabelCode == 1){
                    curLabelCode = 0;
                    curLabelName = "";
                }else {
                    curLabelCode = 1;
                    curLabelName = "家";
                    iv_dialog_address_label_home.setImageResource(R.mipmap.checked_yes);
                }
            }
        });
        ll_dialog_address_label_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_dialog_address_label_home.setImageResource(R.mipmap.checked_no);
                iv_dialog_address_label_company.setImageResource(R.mipmap.checked_no);
                iv_dialog_address_label_school.setImageResource(R.mipmap.checked_no);
                if (curLabelCode == 2){
                    curLabelCode = 0;
                    curLabelName = "";
                }else {
                    curLabelCode = 2;
                    curLabelName = "公司";
                    iv_dialog_address_label_company.setImageResource(R.mipmap.checked_yes);
                }
            }
        });
        ll_dialog_address_label_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_dialog_address_label_home.setImageResource(R.mipmap.checked_no);
                iv_dialog_address_label_company.setImageResource(R.mipmap.checked_no);
                iv_dialog_address_label_school.setImageResource(R.mipmap.checked_no);
                if (curLabelCode == 3){
                    curLabelCode = 0;
                    curLabelName = "";
                }else {
                    curLabelCode = 3;
                    curLabelName = "学校";
                    iv_dialog_address_label_school.setImageResource(R.mipmap.checked_yes);
                }
            }
        });

        Button btn_dialog_address_label_cancel = (Button) contentView.findViewById(R.id.btn_dialog_address_label_cancel);
        Button btn_dialog_address_label_define = (Button) contentView.findViewById(R.id.btn_dialog_address_label_define);
        btn_dialog_address_label_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves labelType unchanged. The pending curLabelCode is dropped, since
                // the next opening resets it.
                dialog.dismiss();
            }
        });
        btn_dialog_address_label_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Commits the choice to labelType, which saveAddressInfo sends. Code 0 puts the
                // placeholder text back in grey #999999.
                labelType = curLabelCode;

                if (curLabelCode == 0){
                    tv_address_edit_label.setText("请选择");
                    tv_address_edit_label.setTextColor(Color.parseColor("#999999"));
                }else {
                    tv_address_edit_label.setText(curLabelName);
                    tv_address_edit_label.setTextColor(Color.parseColor("#333333"));
                }
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * 地址选择弹出框逻辑
     */
    private void showAddressRegionDialog() {

        // The dialog, its wheels and the region data are built only the first time. Later openings
        // show the same dialog, so the wheel positions persist.
        if (dialog == null) {
            View contentView = LayoutInflater.from(AddressEditActivity.this).inflate(R.layout.dialog_bottomslip_address_region,null);
            dialog = new BottomslipDialog(AddressEditActivity.this).builder(contentView);
            Button btn_dialog_address_region_cancel = (Button)contentView.findViewById(R.id.btn_dialog_address_region_cancel);
            Button btn_dialog_address_region_define = (Button)contentView.findViewById(R.id.btn_dialog_address_region_define);
            View view_bottom_dialog = (View)contentView.findViewById(R.id.view_bottom_dialog);
            view_bottom_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping this view closes the dialog like cancel, without changing the chosen
                    // region.
                    dialog.dismiss();
                }
            });
            wv_dialog_address_region_province = (WheelView) contentView.findViewById(R.id.wv_dialog_address_region_province);
            wv_dialog_address_region_city = (WheelView) contentView.findViewById(R.id.wv_dialog_address_region_city);
            wv_dialog_address_region_area = (WheelView) contentView.findViewById(R.id.wv_dialog_address_region_area);

            btn_dialog_address_region_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            btn_dialog_address_region_define.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The lists are rebuilt from provinceItems and indexed by the wheel positions.
                    // The province name selects that province's city list, and the city name
                    // selects the area list. Example: positions 2, 0, 1 give the third province,
                    // its first city, and the second area of that city.
                    provinceName = createProvinceDatas().get(wv_dialog_address_region_province.getCurrentPosition());
                    cityName = createCityDatas().get(createProvinceDatas().get(wv_dialog_address_region_province.getCurrentPosition())).get(wv_dialog_address_region_city.getCurrentPosition());
                    areaName = createAreaDatas().get(createCityDatas().get(createProvinceDatas().get(wv_dialog_address_region_province.getCurrentPosition())).get(wv_dialog_address_region_city.getCurrentPosition())).get(wv_dialog_address_region_area.getCurrentPosition());
                    // The three names are joined with single spaces, the same format the edit
                    // prefill uses, e.g. "A B C".
                    region = provinceName + " " + cityName + " " +areaName;
                    tv_address_edit_region.setText(region);
                    tv_address_edit_region.setTextColor(Color.parseColor("#333333"));
                    regionIsCheck = true;
                    dialog.dismiss();
                }
            });

            // Prefers the server JSON captured in onCreate. Only when it is empty is the bundled
            // province.json parsed.
            if(!TextUtils.isEmpty(strJson)){
                initJsonDataFromHttp(strJson);
            }else {
                initJsonData();
            }

            // Must run after the data is loaded, because every wheel reads provinceItems through
            // the create*Datas methods.
            initWheelView();
        }

        dialog.show();
    }

    /**
     * 解析省市区数据
     */
    private void initJsonData() {
        // Builds cityItems and areaItems with indexes that follow provinceItems: cityItems[i][j]
        // is city j of province i, and areaItems[i][j] is that city's areas.
        provinceItems.clear();
        cityItems.clear();
        areaItems.clear();

        GetJsonDataUtil mGetJsonDataUtil = new GetJsonDataUtil();
        String JsonData = mGetJsonDataUtil.getJson(this,"province.json");//获取province.json文件数据

        // parseData swallows errors and returns whatever it parsed, so this list may be short or
        // empty.
        ArrayList<ProvinceBean> jsonBean = parseData(JsonData);

        // The field now points at the parsed list. The clear above only emptied the previous list
        // object.
        provinceItems = jsonBean;

        /**
         * 添加所有城市数据
         */
        for (int i=0; i<jsonBean.size(); i++){

            ArrayList<String> cityItem = new ArrayList<>();
            /**
             * 该省所有市的区
             */
            ArrayList<ArrayList<String>> areaItemCity = new ArrayList<>();
            for (int j=0; j<jsonBean.get(i).getCity().size(); j++){
                cityItem.add(jsonBean.get(i).getCity().get(j).getName());
                /**
                 * 所有区
                 */
                ArrayList<String> areaItem = new ArrayList<>();

                // A null or empty area list gets one empty string, so every city keeps at least
                // one area row.
                if (jsonBean.get(i).getCity().get(j).getArea() == null ||
                        jsonBean.get(i).getCity().get(j).getArea().size()==0){
                    areaItem.add("");
                }else {
                    areaItem.addAll(jsonBean.get(i).getCity().get(j).getArea());
                }
                areaItemCity.add(areaItem);
            }
            cityItems.add(cityItem);
            areaItems.add(areaItemCity);
        }
    }

    /**
     * 拼接省市区数据
     * @param content
     */
    private void initJsonDataFromHttp(String content) {

        provinceItems.clear();
        cityItems.clear();
        areaItems.clear();

        // The content must be a JSON object whose "data" field holds the province array as text. A
        // parse error or a missing key leaves data empty.
        String data = "";
        try {
            JSONObject object = new JSONObject(content);
            data = object.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(TextUtils.isEmpty(data)){
            // Returning here leaves all three collections empty, so the wheels get no rows.
            return;
        }

        ArrayList<ProvinceBean> jsonBean = parseData(data);

        provinceItems = jsonBean;

        /**
         * 添加所有城市数据
         */
        for (int i=0; i<jsonBean.size(); i++){

            ArrayList<String> cityItem = new ArrayList<>();
            /**
             * 该省所有市的区
             */
            ArrayList<ArrayList<String>> areaItemCity = new ArrayList<>();
            for (int j=0; j<jsonBean.get(i).getCity().size(); j++){
                cityItem.add(jsonBean.get(i).getCity().get(j).getName());
                /**
                 * 所有区
                 */
                ArrayList<String> areaItem = new ArrayList<>();

                if (jsonBean.get(i).getCity().get(j).getArea() == null ||
                        jsonBean.get(i).getCity().get(j).getArea().size()==0){
                    areaItem.add("");
                }else {
                    areaItem.addAll(jsonBean.get(i).getCity().get(j).getArea());
                }
                areaItemCity.add(areaItem);
            }
            cityItems.add(cityItem);
            areaItems.add(areaItemCity);
        }
    }

    /**
     * Parses a JSON array of province objects, mapping each element to ProvinceBean with Gson. Any
     * exception, such as a non-object element making optJSONObject return null, stops the loop.
     * The provinces parsed so far are still returned.
     */
    public ArrayList<ProvinceBean> parseData(String result) {//Gson 解析
        ArrayList<ProvinceBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                ProvinceBean entity = gson.fromJson(data.optJSONObject(i).toString(), ProvinceBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * 初始化滚轮View
     */
    private void initWheelView() {

        // 初始化3个WheelView
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        // One style object is shared by all three wheels, so they render alike.
        style.selectedTextSize = 15;
        style.textSize = 14;
        style.selectedTextColor = Color.parseColor("#333333");
        style.textColor = Color.parseColor("#aeb0bf");
        style.selectedTextBold = true;
        style.holoBorderColor = Color.parseColor("#d2d2d2");

        // The province wheel holds the full name list, so its position equals the index into
        // provinceItems.
        wv_dialog_address_region_province.setWheelAdapter(new ArrayWheelAdapter<String>(this));
        wv_dialog_address_region_province.setSkin(WheelView.Skin.Holo);
        wv_dialog_address_region_province.setWheelData(createProvinceDatas());
        wv_dialog_address_region_province.setStyle(style);

        wv_dialog_address_region_city.setWheelAdapter(new ArrayWheelAdapter<String>(this)); // 文本数据源
        wv_dialog_address_region_city.setSkin(WheelView.Skin.Holo); // Holo皮肤
        // The city wheel starts with the city list of whichever province the province wheel
        // currently selects.
        wv_dialog_address_region_city.setWheelData(createCityDatas().get(createProvinceDatas().get(wv_dialog_address_region_province.getSelection())));
        wv_dialog_address_region_city.setStyle(style);

        // Joins the city wheel to the province wheel and hands over the map from province name to
        // city list, the same keys the confirm handler uses.
        wv_dialog_address_region_province.join(wv_dialog_address_region_city);
        wv_dialog_address_region_province.joinDatas(createCityDatas());

        wv_dialog_address_region_area.setWheelAdapter(new ArrayWheelAdapter<String>(this)); // 文本数据源
        wv_dialog_address_region_area.setSkin(WheelView.Skin.Holo); // Holo皮肤
        // The area wheel starts with the areas of the selected city, found by looking up province
        // name, then city list, then city name.
        wv_dialog_address_region_area.setWheelData(createAreaDatas().get(createCityDatas().get(createProvinceDatas().get(wv_dialog_address_region_province.getSelection())).get(wv_dialog_address_region_city.getSelection())));
        wv_dialog_address_region_area.setStyle(style);

        // Same linkage one level down: the city wheel is joined to the area wheel, with the map
        // from city name to area list.
        wv_dialog_address_region_city.join(wv_dialog_address_region_area);
        wv_dialog_address_region_city.joinDatas(createAreaDatas());
    }

    /**
     * 初始化省各项数据.
     *
     * @return
     */
    private List<String> createProvinceDatas() {
        // The names are in provinceItems order, so wheel position i maps to provinceItems.get(i).
        List<String> data = new ArrayList<>();

        for (int i = 0; i < provinceItems.size(); i++) {
            data.add(provinceItems.get(i).getName());
        }

        return data;
    }

    /**
     * 初始化市各项数据.
     *
     * @return
     */
    private HashMap<String, List<String>> createCityDatas() {
        // Maps each province name to its city names in order. A repeated province name keeps the
        // last one's cities. A new map is built on every call, and the confirm handler calls this
        // several times per tap.
        HashMap<String, List<String>> cityData = new HashMap<>();
        for (int i = 0; i < provinceItems.size(); i++) {
            ProvinceBean type2 = provinceItems.get(i);
            List < ProvinceBean.CityBean> city2 = type2.getCity();
            List<String> data2 = new ArrayList<>();
            for (int j = 0; j < city2.size(); j++) {
                data2.add(city2.get(j).getName());
            }

            cityData.put(type2.getName(), data2);
        }

        return cityData;
    }

    /**
     * 初始化区各项数据.
     *
     * @return
     */
    private HashMap<String, List<String>> createAreaDatas() {

        // Built fresh from provinceItems on each call, like the other two create methods.
        HashMap<String, List<String>> areaData = new HashMap<>();

        for (int i = 0; i < provinceItems.size(); i++) {
            List< ProvinceBean.CityBean> city2 = provinceItems.get(i).getCity();
            for (int j = 0; j < city2.size(); j++){
                // Keyed by city name across all provinces, so a repeated city name keeps the last
                // province's areas. A missing or empty area list gets one empty entry, like the
                // padded areaItems.
                List<String> area = city2.get(j).getArea();
                if (area == null || area.size() == 0) {
                    area = new ArrayList<>();
                    area.add("");
                }
                areaData.put(city2.get(j).getName(), area);
            }
        }

        return areaData;
    }

    @Override
    protected int getLayoutId() {
        // The layout resource this screen uses; setViews looks up its views by id.
        return R.layout.activity_address_edit;
    }

    /**
     * Binds every form view field. Other methods assume these are non-null, so this runs first in
     * onCreate.
     */
    private void setViews() {
        ib_address_edit_back = (ImageButton)findViewById(R.id.ib_address_edit_back);
        tv_address_edit_title = (TextView)findViewById(R.id.tv_address_edit_title);
        btn_address_edit_save = (Button)findViewById(R.id.btn_address_edit_save);
        et_address_edit_name = (EditText)findViewById(R.id.et_address_edit_name);
        ib_address_edit_contacts = (ImageButton)findViewById(R.id.ib_address_edit_contacts);
        et_address_edit_phone = (EditText)findViewById(R.id.et_address_edit_phone);
        ll_address_edit_area = (LinearLayout)findViewById(R.id.ll_address_edit_area);
        tv_address_edit_region = (TextView)findViewById(R.id.tv_address_edit_region);
        et_address_edit_details = (EditText)findViewById(R.id.et_address_edit_details);
        ll_address_edit_label = (LinearLayout)findViewById(R.id.ll_address_edit_label);
        tv_address_edit_label = (TextView)findViewById(R.id.tv_address_edit_label);
        ib_address_edit_default = (ImageButton)findViewById(R.id.ib_address_edit_default);
    }

    /**
     * Assigned in onCreate before any permission callback can arrive; the callback below
     * dereferences it.
     */
    private PermissionHelper mPermissionHelper;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The helper gets the first chance at the result. If it returns true, the result was its
        // own request and super is skipped.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            //权限请求结果，并已经处理了该回调
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * 10000 identifies this screen's permission request. It must differ from other request codes
     * in use, such as SELECT_CONTACT (101).
     */
    @Override
    public int getPermissionsRequestCode() {
        //设置权限请求requestCode，只有不跟onRequestPermissionsResult方法中的其他请求码冲突即可。
        return 10000;
    }

    /**
     * READ_CONTACTS is the only permission, needed by the contacts button.
     */
    @Override
    public String[] getPermissions() {
        //设置该界面所需的全部权限
        return new String[]{
                Manifest.permission.READ_CONTACTS
        };
    }

    @Override
    public void requestPermissionsSuccess() {
        // The contacts button checks the permission again on every tap, so this grant callback is
        // not what allows the picker to open.
        initViews();
    }

    @Override
    public void requestPermissionsFail() {

    }

    private void initViews() {

    }
}
