/*
 * Shows the signed-in user's profile and lets them edit the avatar, sex and birthday on this
 * screen. getUserInfo loads the profile into userInfo and initUserInfo fills the rows. The sex and
 * birthday dialogs send partial updates through UserSubscribe, and the avatar goes through
 * PictureSelector, then a multipart OkHttp upload, then updateHeadImage to save the returned URL.
 * Each successful change is posted on EventBus. The activity subscribes to UpdateUserInfoEvent and
 * SubmitUserInfoSuccessEvent itself, so its own posts and other screens' posts refresh the rows.
 * Registration happens in onCreate and is undone in onDestroy.
 */
package com.lc.galdero.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.customView.BottomslipDialog;
import com.lc.galdero.customView.CenterDialog;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lc.galdero.customView.LoadingDialog;
import com.lc.galdero.customView.pictureselector.GlideEngine;
import com.lc.galdero.customView.pictureselector.GridImageAdapter;
import com.lc.galdero.customView.pictureselector.SelectorStytle;
import com.lc.galdero.customView.wheelview.adapter.ArrayWheelAdapter;
import com.lc.galdero.customView.wheelview.widget.WheelView;
import com.lc.galdero.eventbus.SubmitUserInfoSuccessEvent;
import com.lc.galdero.eventbus.UpdateUserHeaderEvent;
import com.lc.galdero.eventbus.UpdateUserInfoEvent;
import com.lc.galdero.net.netapi.URLConstant;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.file.UploadImageResData;
import com.lc.galdero.net.netbean.login.TokenResDto;
import com.lc.galdero.net.netbean.user.UpdateUserInfoReqDto;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.lc.galdero.net.netbean.user.UserInfoResDto;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.PermissionHelper;
import com.lc.galdero.util.PermissionInterface;
import com.lc.galdero.util.PermissionPageUtils;
import com.lc.galdero.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.galdero.common.sp.SPInit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements PermissionInterface so that PermissionHelper can ask this screen which permissions to
 * request and with which request code, and can call it back when they are granted or refused.
 */
public class MyInformationActivity extends BaseActivity implements PermissionInterface {

    /**
     * Prefix for every log line in this class; each call appends "==" and the method name, e.g.
     * "MyInformationActivity==getUserInfo".
     */
    private String tag = "MyInformationActivity";
    private ImageButton ib_my_infor_back;
    private LinearLayout ll_my_infor_header,ll_my_infor_nickname,ll_my_infor_sex,ll_my_infor_location,ll_my_infor_birthday;
    private CircleImageView civ_my_infor_header;
    private TextView tv_my_infor_nickname,tv_my_infor_sex,tv_my_infor_location,tv_my_infor_birthday;
    /**
     * Last profile returned by getUserInfo with status 1. It is null until that first response
     * arrives, so any reader must check for null first, as showDateSelectorDialog does.
     */
    private UserInfoResData userInfo;//用户信息
    /**
     * Working calendar shared by the birthday dialog. It is seeded from userInfo's birth, moved by
     * the wheel listeners, and read on confirm to get the millisecond value sent to the server.
     */
    private Calendar birthdayCal;//生日修改选择
    /**
     * Gives the year-month-day text used both for the birthday row and for the message of the
     * birthday event, e.g. 2000-03-05.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * These fields are repointed at freshly inflated wheels every time the dialog opens; the
     * listeners and the confirm button read them, so they always refer to the latest dialog.
     */
    private WheelView wv_dialog_date_selector_year,wv_dialog_date_selector_month,wv_dialog_date_selector_day;//生日年月日
    /**
     * Offset between year-wheel positions and years: position i means year 1900 + i. Selection in
     * initYearMonthWheel and reading on confirm both depend on this single value.
     */
    private int birthDayStartYear = 1900;//设置生日修改的开始年
    /**
     * Position 0 shows 女 and position 1 shows 男. This matches createSexList and the codes 0 and 1
     * that updateSex sends.
     */
    private WheelView wv_dialog_sex_choose;//性别
    private PermissionHelper mPermissionHelper;
    /**
     * Loading dialog held across the avatar upload and the profile update that follows it; each
     * result branch of uploadImage and updateHeadImage dismisses it.
     */
    private LoadingDialog ld;
    private File tempFile;
    private static final int ALBUM_REQUEST_CODE = 101;
    private static final int CAMERA_REQUEST_CODE = 102;
    private static final int CROP_SMALL_PICTURE = 103;
    private String mFile;
    private GridImageAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * openPhoto and openCamera overwrite maxSelectNum, selectType and backCode before each picker
     * launch. backCode becomes the request code that onActivityResult switches on.
     */
    private int maxSelectNum = 9;// 可选择图片的数量
    private int selectType = PictureConfig.SINGLE;//图片多选还是单选
    private int backCode = 111;
    /**
     * Latest picker result. openPhoto passes it back through selectionMedia, so the picker opens
     * with that selection, and onActivityResult reads only its first entry.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_information;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy, so the two @Subscribe handlers receive events only
        // while this activity exists.
        EventBus.getDefault().register(this);
        // Views must be bound before anything touches them; both the getUserInfo callback and the
        // listeners write to these fields.
        setViews();
        mPermissionHelper = new PermissionHelper(this, this);
        // Asks for storage and camera access when the screen opens. The avatar row still checks
        // both permissions again on each tap, because the user may have refused them.
        mPermissionHelper.requestPermissions();
        ld = LoadingDialog.getInstance(this);
        // Starts at the current time, so if no birth is ever loaded the date wheels open at
        // today's year, month and day.
        birthdayCal = Calendar.getInstance();
        // The request is asynchronous; the rows stay at their layout defaults until initUserInfo
        // runs in the success callback.
        getUserInfo();
        setListeners();
    }

    private void setListeners() {
        // Each editable row is tied to its editor: the avatar opens the picture source dialog, the
        // nickname opens another screen, and sex and birthday open wheel dialogs on this page. The
        // location row gets no listener, so it can only be viewed here.
        ib_my_infor_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        /** 修改头像 */
        ll_my_infor_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //存储权限、相机权限
                PackageManager permissionManager = getPackageManager();
                // Both permissions are checked by string name for this package through
                // PackageManager. The source dialog opens only when both are granted; otherwise
                // showAskForPowerDialog offers a route to the settings page.
                boolean hasSDCardPermission = (permissionManager.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", getPackageName()) == PackageManager.PERMISSION_GRANTED);
                boolean hasCameraPermission = (permissionManager.checkPermission("android.permission.CAMERA", getPackageName()) == PackageManager.PERMISSION_GRANTED);
                if (hasSDCardPermission && hasCameraPermission) {
                    showPictureSourceDialog();
                }
                else{
                    showAskForPowerDialog("请先授予麦吉存储、相机权限");
                }
            }
        });

        /** 修改昵称 */
        ll_my_infor_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The nickname is edited on a separate screen. This activity updates its nickname
                // text when an UpdateUserInfoEvent with what "nickname" reaches onEventMainThread.
                Intent intent = new Intent(MyInformationActivity.this,UpdateNicknameActivity.class);
                startActivity(intent);
            }
        });

        /** 修改性别 */
        ll_my_infor_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSexDialog();
            }
        });

        /** 修改生日 */
        ll_my_infor_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateSelectorDialog();
            }
        });
    }

    /** 获取用户信息 */
    private void getUserInfo(){
        // Also runs after a birthday is saved and on a SubmitUserInfoSuccessEvent. Only status 1
        // replaces userInfo and repaints the rows. Any other status leaves both the display and
        // userInfo unchanged, and network faults are only logged.
        UserSubscribe.getUserInfoForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getUserInfo", result);
                UserInfoResDto responseBean = GsonUtils.fromJson(result,UserInfoResDto.class);
                if(responseBean.getStatus().getValue()==1){
                    userInfo = responseBean.getData();
                    initUserInfo();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getUserInfo", "网络错误：" + errorMsg);
            }
        }));
    }

    /** 初始化用户信息 */
    private void initUserInfo(){
        // The avatar is loaded only for a non-null, non-empty URL, so an empty URL keeps whatever
        // image the view already shows. The text rows, by contrast, are cleared when their field
        // is null.
        if(userInfo.getHeadUrl()!=null&&!"".equals(userInfo.getHeadUrl())){
            Glide.with(MyInformationActivity.this).load(userInfo.getHeadUrl()).into(civ_my_infor_header);
        }
        if(userInfo.getNickName()!=null){
            tv_my_infor_nickname.setText(userInfo.getNickName());
        }
        else{
            tv_my_infor_nickname.setText("");
        }
        if(userInfo.getSex()!=null){
            // Code 0 shows 女 and any other non-null code shows 男, so a code of 2 would also
            // display 男.
            tv_my_infor_sex.setText(userInfo.getSex()==0?"女":"男");
        }
        else{
            tv_my_infor_sex.setText("");
        }
        // Location needs both the province and the city; if either is missing the row shows the
        // 无数据 placeholder. The two parts are joined with two spaces, so province A and city B give
        // "A  B".
        if(userInfo.getProvince()!=null&&userInfo.getCity()!=null){
            tv_my_infor_location.setText(userInfo.getProvince()+"  "+userInfo.getCity());
        }
        else{
            tv_my_infor_location.setText("无数据");
        }
        if(userInfo.getBirth()!=null){
            // Birth is in epoch milliseconds and is formatted through sdf in the device's default
            // time zone.
            tv_my_infor_birthday.setText(sdf.format(new Date(userInfo.getBirth())));
        }
        else{
            tv_my_infor_birthday.setText("");
        }

    }

    /** 时间选择器 */
    private void showDateSelectorDialog() {
        // userInfo is refreshed only by getUserInfo, which also runs after a birthday is saved
        // here, so the wheels open at the last loaded birth. With no birth they reuse whatever
        // birthdayCal last held, which starts as now.
        if(userInfo!=null&&userInfo.getBirth()!=null){
            // setTimeInMillis also copies birth's hour and minute into birthdayCal. Confirm later
            // changes only the year, month and day, so that time of day is kept in the value sent.
            birthdayCal.setTimeInMillis(userInfo.getBirth());
        }
        // A new view and a new dialog are built on every open, so each open starts from
        // birthdayCal and not from the wheels of an earlier dialog.
        View dateSelectorView = LayoutInflater.from(MyInformationActivity.this).inflate(R.layout.dialog_bottomslip_date_selector, null);
        BottomslipDialog dateSelectorDialog = new BottomslipDialog(MyInformationActivity.this).builder(dateSelectorView);
        Button btnDateSelectorCancel = dateSelectorView.findViewById(R.id.btn_dialog_date_selector_cancel);
        TextView tvDateSelectorTitle = dateSelectorView.findViewById(R.id.tv_dialog_date_selector_title);
        Button btnDateSelectorConfirm = dateSelectorView.findViewById(R.id.btn_dialog_date_selector_confirm);
        wv_dialog_date_selector_year = dateSelectorView.findViewById(R.id.wv_dialog_date_selector_year);
        wv_dialog_date_selector_month = dateSelectorView.findViewById(R.id.wv_dialog_date_selector_month);
        wv_dialog_date_selector_day = dateSelectorView.findViewById(R.id.wv_dialog_date_selector_day);
        tvDateSelectorTitle.setText("生日");
        btnDateSelectorCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateSelectorDialog.dismiss();
            }
        });
        btnDateSelectorConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateSelectorDialog.dismiss();
                // Wheel positions map to date fields as follows: year = 1900 + position, month =
                // position (Calendar months start at 0), and day = position + 1. For example,
                // positions 100, 2 and 4 give year 2000, March, day 5.
                birthdayCal.set(Calendar.YEAR,birthDayStartYear+wv_dialog_date_selector_year.getCurrentPosition());
                birthdayCal.set(Calendar.MONTH,wv_dialog_date_selector_month.getCurrentPosition());
                birthdayCal.set(Calendar.DAY_OF_MONTH,wv_dialog_date_selector_day.getCurrentPosition()+1);
                // The toast shows the same choice with month and day padded to two digits and no
                // separators, so the example above reads 20000305.
                int showYear = birthDayStartYear+wv_dialog_date_selector_year.getCurrentPosition();
                int showMonth = wv_dialog_date_selector_month.getCurrentPosition()+1;
                int showDay = wv_dialog_date_selector_day.getCurrentPosition()+1;
                String showMonthString = ""+showMonth;
                String showDayString = ""+showDay;
                if(showMonth<10){
                    showMonthString = "0"+showMonth;
                }
                if(showDay<10){
                    showDayString = "0"+showDay;
                }
                ToastUtils.showShort(MyInformationActivity.this,showYear+""+showMonthString+""+showDayString);
                // Sends the full millisecond time held in birthdayCal, including the time of day
                // it kept, not a midnight value.
                updateBirthday(birthdayCal.getTimeInMillis());
            }
        });
        wv_dialog_date_selector_year.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int index, Object o) {
                // Changing the year rebuilds the day list for the new year and the current month.
                // For example, going from 2000 to 2001 with February selected shrinks the list
                // from 29 days to 28. A selected day position at or past the new size, such as
                // position 28 (day 29), is first moved to the last position, 27.
                List<Integer> daysList = createDayList(birthDayStartYear+index,wv_dialog_date_selector_month.getCurrentPosition()+1);
                if(wv_dialog_date_selector_day.getCurrentPosition()>=daysList.size()){
                    wv_dialog_date_selector_day.setSelection(daysList.size()-1);
                    birthdayCal.set(Calendar.DAY_OF_MONTH,daysList.size()-1);
                }
                birthdayCal.set(Calendar.YEAR, birthDayStartYear +index);
                birthdayCal.set(Calendar.MONTH, wv_dialog_date_selector_month.getCurrentPosition());
                wv_dialog_date_selector_day.resetDataFromTop(daysList);
            }
        });
        wv_dialog_date_selector_month.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int index, Object o) {
                // The month index starts at 0, so index + 1 is the month number that createDayList
                // expects; index 3 is April and gives 30 days.
                List<Integer> daysList = createDayList(birthDayStartYear +wv_dialog_date_selector_year.getCurrentPosition(),index+1);
                if(wv_dialog_date_selector_day.getCurrentPosition()>=daysList.size()){
                    wv_dialog_date_selector_day.setSelection(daysList.size()-1);
                    birthdayCal.set(Calendar.DAY_OF_MONTH,daysList.size()-1);
                }
                birthdayCal.set(Calendar.YEAR, birthDayStartYear +wv_dialog_date_selector_year.getCurrentPosition());
                birthdayCal.set(Calendar.MONTH, index);
                wv_dialog_date_selector_day.resetDataFromTop(daysList);
            }
        });
        wv_dialog_date_selector_day.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int index, Object o) {
                // Day positions start at 0, so position 0 stores day 1.
                birthdayCal.set(Calendar.DAY_OF_MONTH,index+1);
            }
        });
        // Wheel data and starting positions come from birthdayCal as seeded above. The dialog is
        // shown only after every wheel is set up.
        initYearMonthWheel();
        dateSelectorDialog.show();
    }

    /** 初始化年月日的滚轮 */
    private void initYearMonthWheel() {
        // The three wheels share one style, and each is set to the entry matching birthdayCal:
        // year index = year − 1900, month index = Calendar month, day index = day − 1. For
        // example, 1995-07-14 selects 95, 6 and 13. The day list is built for birthdayCal's own
        // year and month, so its length fits that month.
        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.selectedTextColor = Color.parseColor("#333333");
        wheelViewStyle.textColor = Color.GRAY;
        wheelViewStyle.selectedTextSize = 20;
        wheelViewStyle.selectedTextBold = true;
        wheelViewStyle.holoBorderColor = Color.parseColor("#cccccc");
        wv_dialog_date_selector_year.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        wv_dialog_date_selector_year.setSkin(WheelView.Skin.Holo); // common皮肤
        wv_dialog_date_selector_year.setWheelData(createYearList()); // 数据集合
        wv_dialog_date_selector_year.setStyle(wheelViewStyle);
        wv_dialog_date_selector_year.setExtraText("年", Color.parseColor("#333333"), 40, 120,true);
        wv_dialog_date_selector_year.setSelection(birthdayCal.get(Calendar.YEAR)-birthDayStartYear);

        wv_dialog_date_selector_month.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        wv_dialog_date_selector_month.setSkin(WheelView.Skin.Holo); // common皮肤
        wv_dialog_date_selector_month.setWheelData(createMonthList()); // 数据集合
        wv_dialog_date_selector_month.setStyle(wheelViewStyle);
        wv_dialog_date_selector_month.setExtraText("月", Color.parseColor("#333333"), 40, 70,true);
        wv_dialog_date_selector_month.setSelection(birthdayCal.get(Calendar.MONTH));

        wv_dialog_date_selector_day.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        wv_dialog_date_selector_day.setSkin(WheelView.Skin.Holo); // common皮肤
        wv_dialog_date_selector_day.setWheelData(createDayList(birthdayCal.get(Calendar.YEAR),birthdayCal.get(Calendar.MONTH)+1)); // 数据集合
        wv_dialog_date_selector_day.setStyle(wheelViewStyle);
        wv_dialog_date_selector_day.setExtraText("日", Color.parseColor("#333333"), 40, 70,true);
        wv_dialog_date_selector_day.setSelection(birthdayCal.get(Calendar.DAY_OF_MONTH)-1);
    }

    /** 设置年的数据 */
    private ArrayList<Integer> createYearList() {
        // Years run from 1900 through the current year inclusive, so in year Y the list holds Y −
        // 1899 entries and its last index is Y − 1900.
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        ArrayList<Integer> yearList = new ArrayList<>();
        for (int i=birthDayStartYear;i<=nowYear;i++) {
            yearList.add(i);
        }
        return yearList;
    }

    /** 设置月的数据 */
    private ArrayList<Integer> createMonthList() {
        // Shows months as 1 to 12 while the positions run from 0 to 11, matching Calendar's month
        // numbering.
        ArrayList<Integer> monthList = new ArrayList<>();
        for (int i=1;i<13;i++) {
            monthList.add(i);
        }
        return monthList;
    }

    /** 适应于对应月份的日 **/
    private ArrayList<Integer> createDayList(int year_num,int month_num) {
        // Setting the day to 1 keeps the current day, say the 31st, from carrying a short month
        // over into the next one when the fields are resolved. getActualMaximum then gives that
        // month's length: year 2000, month 2 gives 29 days, and year 1900, month 2 gives 28.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DATE, 1);
        c.set(Calendar.YEAR,year_num);
        c.set(Calendar.MONTH, month_num-1);
        ArrayList<Integer> dayList = new ArrayList<>();
        for(int i=1;i<=c.getActualMaximum(Calendar.DAY_OF_MONTH);i++){
            dayList.add(i);
        }
        return dayList;
    }

    /** 修改用户生日 */
    private void updateBirthday(Long birthday){
        // Sends a partial update that holds only birth. The data object must be created through
        // reqDto because UpdateUserInfoReqData is a non-static inner class.
        UpdateUserInfoReqDto reqDto = new UpdateUserInfoReqDto();
        UpdateUserInfoReqDto.UpdateUserInfoReqData updateUserInfoReqData = reqDto.new UpdateUserInfoReqData();
        updateUserInfoReqData.setBirth(birthday);
        reqDto.setData(updateUserInfoReqData);
        UserSubscribe.updateUserInfoForBody(reqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==updateBirthday", result);
                BaseResDto responseBean = GsonUtils.fromJson(result,BaseResDto.class);
                // Status 1 shows a success toast, status 15 shows the server's own message, and
                // any other value shows a generic failure text.
                if(responseBean.getStatus().getValue()==1){
                    ToastUtils.showShort(MyInformationActivity.this,"修改成功");
                }
                else if(responseBean.getStatus().getValue()==15){
                    ToastUtils.showShort(MyInformationActivity.this,responseBean.getMessage());
                }
                else{
                    ToastUtils.showShort(MyInformationActivity.this,"修改失败，请稍后重试或联系客服");
                }
                // Only on success is the formatted date posted with what "birthday". This activity
                // is registered, so its own handler rewrites the birthday row, and getUserInfo
                // then reloads userInfo so the next dialog opens at the saved date.
                if(responseBean.getStatus().getValue()==1){
                    UpdateUserInfoEvent updateUserInfoEvent = new UpdateUserInfoEvent();
                    updateUserInfoEvent.setWhat("birthday");
                    updateUserInfoEvent.setMessage(sdf.format(new Date(birthday)));
                    EventBus.getDefault().post(updateUserInfoEvent);
                    getUserInfo();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==updateBirthday", "网络错误：" + errorMsg);
                ToastUtils.showShort(MyInformationActivity.this,"修改失败，请稍后重试");
            }
        }));
    }

    /** 性别选择 */
    private void showSexDialog() {
        // Like the date dialog, this builds a fresh view and CenterDialog on every open and
        // repoints wv_dialog_sex_choose at the new wheel.
        View sexView = LayoutInflater.from(MyInformationActivity.this).inflate(R.layout.dialog_center_sex_choose, null);
        CenterDialog sexDialog = new CenterDialog(MyInformationActivity.this).builder(sexView);
        wv_dialog_sex_choose = sexView.findViewById(R.id.wv_dialog_sex_choose);
        Button btnConfirm = sexView.findViewById(R.id.btn_dialog_sex_choose_confirm);
        Button btnCancel = sexView.findViewById(R.id.btn_dialog_sex_choose_cancel);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sexDialog.dismiss();
                // Position 0 sends code 0 with label 女 and position 1 sends code 1 with label 男;
                // any other position sends nothing.
                if(wv_dialog_sex_choose.getCurrentPosition()==0){
                    updateSex(0,"女");
                }
                else if(wv_dialog_sex_choose.getCurrentPosition()==1){
                    updateSex(1,"男");
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sexDialog.dismiss();
            }
        });
        initSexWheel();
        sexDialog.show();
    }

    /** 初始化性别滚轮 */
    private void initSexWheel() {
        // The wheel always starts on position 0 (女), whatever sex is stored in userInfo.
        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.selectedTextColor = Color.parseColor("#bb54fb");
        wheelViewStyle.textColor = Color.GRAY;
        wheelViewStyle.selectedTextSize = 15;
        wheelViewStyle.selectedTextBold = true;
        wheelViewStyle.holoBorderColor = Color.parseColor("#bb54fb");
        wv_dialog_sex_choose.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        wv_dialog_sex_choose.setSkin(WheelView.Skin.Holo); // common皮肤
        wv_dialog_sex_choose.setWheelData(createSexList()); // 数据集合
        wv_dialog_sex_choose.setStyle(wheelViewStyle);
        wv_dialog_sex_choose.setSelection(0);
    }

    /** 设置性别的数据 */
    private ArrayList<String> createSexList() {
        ArrayList<String> sexList = new ArrayList<>();
        sexList.add("女");
        sexList.add("男");
        return sexList;
    }

    /** 修改用户性别 */
    private void updateSex(int sex_int,String sex_string){
        // Sends a partial update that holds only sex. On success it posts the label with what
        // "sex", which this activity's handler shows. userInfo is not reloaded here, so it keeps
        // the old sex until the next getUserInfo.
        UpdateUserInfoReqDto reqDto = new UpdateUserInfoReqDto();
        UpdateUserInfoReqDto.UpdateUserInfoReqData updateUserInfoReqData = reqDto.new UpdateUserInfoReqData();
        updateUserInfoReqData.setSex(sex_int);
        reqDto.setData(updateUserInfoReqData);
        UserSubscribe.updateUserInfoForBody(reqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==updateSex", result);
                BaseResDto responseBean = GsonUtils.fromJson(result,BaseResDto.class);
                if(responseBean.getStatus().getValue()==1){
                    ToastUtils.showShort(MyInformationActivity.this,"修改成功");
                }
                else if(responseBean.getStatus().getValue()==15){
                    ToastUtils.showShort(MyInformationActivity.this,responseBean.getMessage());
                }
                else{
                    ToastUtils.showShort(MyInformationActivity.this,"修改失败，请稍后重试或联系客服");
                }
                if(responseBean.getStatus().getValue()==1){
                    UpdateUserInfoEvent updateUserInfoEvent = new UpdateUserInfoEvent();
                    updateUserInfoEvent.setWhat("sex");
                    updateUserInfoEvent.setMessage(sex_string);
                    EventBus.getDefault().post(updateUserInfoEvent);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==updateSex", "网络错误：" + errorMsg);
                ToastUtils.showShort(MyInformationActivity.this,"修改失败，请稍后重试");
            }
        }));
    }

    /** 申请权限对话框 */
    private void showAskForPowerDialog(String remindWords){
        // Shows the given message with one button. Pressing it closes the dialog and opens the
        // permission settings page through PermissionPageUtils.
        View askForPowerView = LayoutInflater.from(MyInformationActivity.this).inflate(R.layout.dialog_center_remind_tip, null);
        CenterDialog askForPowerDialog = new CenterDialog(MyInformationActivity.this).builder(askForPowerView);
        TextView tvRemindTipWords = askForPowerView.findViewById(R.id.tv_dialog_remind_tip_words);
        Button btnRemindTipDefine = askForPowerView.findViewById(R.id.btn_dialog_remind_tip_define);
        tvRemindTipWords.setText(remindWords);
        btnRemindTipDefine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                askForPowerDialog.dismiss();
                PermissionPageUtils permissionPageUtils = new PermissionPageUtils(MyInformationActivity.this);
                permissionPageUtils.jumpPermissionPage();
            }
        });
        askForPowerDialog.show();
    }

    /** 图片来源选择框 */
    private void showPictureSourceDialog(){
        // Both the camera and the album button request images only. Each button closes the sheet
        // before starting its picker, so returning from the picker lands back on the plain profile
        // screen.
        View updateHeadView = LayoutInflater.from(MyInformationActivity.this).inflate(R.layout.dialog_bottomslip_update_head, null);
        BottomslipDialog updateHeadDialog = new BottomslipDialog(MyInformationActivity.this).builder(updateHeadView);
        Button btnUpdateHeadPhotograph = updateHeadView.findViewById(R.id.btn_dialog_update_head_photograph);
        Button btnUpdateHeadAlbum = updateHeadView.findViewById(R.id.btn_dialog_update_head_album);
        Button btnUpdateHeadCancel = updateHeadView.findViewById(R.id.btn_dialog_update_head_cancel);
        btnUpdateHeadPhotograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateHeadDialog.dismiss();
                openCamera(PictureMimeType.ofImage());
            }
        });
        btnUpdateHeadAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateHeadDialog.dismiss();
                openPhoto(PictureMimeType.ofImage());
            }
        });
        btnUpdateHeadCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateHeadDialog.dismiss();
            }
        });
        updateHeadDialog.show();
    }


    /**
     * 从相机获取图片
     */
    private void getPicFromCamera() {
        // The target file is named by the current millisecond time and placed in the external
        // storage root. From API 24 a FileProvider content URI with authority packageName +
        // ".provider" and write permission is used, because file URIs cannot be shared with other
        // apps there; older versions get a plain file URI.
        tempFile = new File(Environment.getExternalStorageDirectory().getPath(), System.currentTimeMillis() + ".png");
        // 启动系统相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {
            cameraIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri mUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", tempFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
            Log.i(tag, mUri.toString());
        } else {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
    }

    /**
     * 从相册获取图片
     */
    private void getPicFromAlbum() {
        // Opens any app that can pick an image; its result comes back under ALBUM_REQUEST_CODE.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, ALBUM_REQUEST_CODE);
    }

    /**
     * 裁剪
     */
    protected void startPhotoZoom(Uri uri) {
        if (uri == null) {
            Log.i(tag, "The uri is not exist.");
        }
        // Asks the system crop activity for a square crop scaled to 200×200. The output is written
        // to the getPath file instead of being returned in the result intent, and missing parent
        // folders are created first.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        //输出是X方向的比例(截取部分的比例)
        intent.putExtra("aspectX", 1);
        //输出是Y方向的比例(截取部分的比例)
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高，切忌不要写反了
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", false);//设置为不返回数据
        File cropFile = new File(getPath());
        if (!cropFile.getParentFile().exists()) {
            cropFile.getParentFile().mkdirs();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        startActivityForResult(intent, CROP_SMALL_PICTURE);

    }

    public String getPath() {
        // Fixes the crop target, on first use, to header.png in a wode folder under external
        // storage, and caches it in mFile so later calls return the same path.
        if (mFile == null || "".equals(mFile)) {
            mFile = Environment.getExternalStorageDirectory() + "/wode/header.png";
        }
        return mFile;
    }

    public String saveImage(String bitmapName, Bitmap bmp) {
        // Writes bmp as a PNG at quality 100 to the external storage root as bitmapName + ".png".
        // It returns the absolute path, or null when writing throws an IOException.
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = bitmapName + ".png";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled picker or camera leaves the avatar and selectList
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 111 and 113 are the codes that openPhoto (image mode) and openCamera pass to
                // forResult. Other request codes do nothing here.
                case 111:
                case 113:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // An empty result returns early, so the get(0) calls below are never made on
                    // an empty list.
                    if(selectList.size()==0){
                        return;
                    }
                    // Android Q 有值时优先使用 getAndroidQToPath()
                    String headImageUrl = null;
                    // The first entry's path is chosen in this order: compressed path, cropped
                    // path, original path when there is no Android Q copy, and otherwise the
                    // Android Q copy. For example, an image that is both cropped and compressed
                    // uploads the compressed file.
                    if(selectList.get(0).isCompressed()&&selectList.get(0).getCompressPath()!=null){
                        headImageUrl = selectList.get(0).getCompressPath();
                    }
                    else if(selectList.get(0).isCut()&&selectList.get(0).getCutPath()!=null){
                        headImageUrl = selectList.get(0).getCutPath();
                    }
                    else if(selectList.get(0).getAndroidQToPath()==null){
                        headImageUrl = selectList.get(0).getPath();
                    }
                    else{
                        headImageUrl = selectList.get(0).getAndroidQToPath();
                    }
                    // The local file is shown at once as a preview, before the upload finishes; a
                    // failed upload leaves this preview in place.
                    Glide.with(MyInformationActivity.this).load(headImageUrl).into(civ_my_infor_header);
                    List<String> headPortraitStrings = new ArrayList<>();
                    headPortraitStrings.add(headImageUrl);
                    uploadImage(headPortraitStrings);
                    break;
            }
        }
    }

    /** 图片上传 */
    private void uploadImage( List<String> files) {
        // Made non-cancelable so the dialog stays up until one of the result branches dismisses
        // it.
        ld.setCancelable(false);
        ld.show("上传中...");
        // When MyApplication.curUserInfo is null, the literal nullUserId is put into the part name
        // instead of a user id.
        String userId = "nullUserId";
        if(MyApplication.curUserInfo!=null){
            userId = MyApplication.curUserInfo.getUserId();
        }
        // Every part is declared as image/jpeg, whatever the file's extension.
        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpeg");
        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        requestBody.setType(MultipartBody.FORM);
        // Each path becomes one form part named uploadFiles. OkHttp reads the file when the body
        // is written, not at this point.
        for (int i = 0; i < files.size(); i++) {
            File file = new File(files.get(i));
            RequestBody imageBody = RequestBody.create(MEDIA_TYPE_PNG, file);
            // The extension includes the dot, so "a.b.png" gives ".png" and the part becomes
            // headerImage_<userId>_<millis>.png. A name with no dot gets no extension.
            int dotIndex = file.getName().lastIndexOf(".");
            String fileType = dotIndex >= 0 ? file.getName().substring(dotIndex) : "";
            requestBody.addFormDataPart("uploadFiles", "headerImage_"+ userId +"_"+ System.currentTimeMillis()+fileType, imageBody);
        }
        MultipartBody multipartBody = requestBody.build();
        // The galderoToken header is read from SPInit each time a request is built, and the
        // request goes straight to URLConstant.UPLOAD_URL_IMAGE through OkHttp, not through
        // UserSubscribe.
        Request request = new Request.Builder()
                .addHeader("galderoToken", SPInit.getToken(MyApplication.appContext))
                .url(URLConstant.UPLOAD_URL_IMAGE)
                .post(multipartBody)
                .build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        // enqueue runs the call on an OkHttp worker thread, so both callbacks switch to
        // runOnUiThread before touching the dialog or showing toasts.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MyInformationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ld.dismiss();
                        ToastUtils.showShort(MyInformationActivity.this,"文件上传失败，请稍后重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reading and parsing stay on the worker thread. Any IOException or runtime parse
                // error is logged and leaves parsedBean null, and the UI block then treats a null
                // bean as a failure.
                Type beanType = new TypeToken<BaseDataResDto<List<UploadImageResData>>>(){}.getType();
                BaseDataResDto<List<UploadImageResData>> parsedBean = null;
                try {
                    final String strBean = response.body().string();
                    Log.i(tag + "==uploadImage", strBean);
                    parsedBean = new Gson().fromJson(strBean,beanType);
                } catch (IOException | RuntimeException e) {
                    Log.i(tag + "==uploadImage", "解析错误：" + e);
                }
                // Copied into a final local so the anonymous Runnable can capture it.
                final BaseDataResDto<List<UploadImageResData>> responseBean = parsedBean;
                MyInformationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs status 1 and a non-empty data list. Only the first item's
                        // URL is saved, and the loading dialog stays up until updateHeadImage
                        // finishes.
                        if(responseBean!=null&&responseBean.getStatus()!=null&&responseBean.getStatus().getValue()==1
                                &&responseBean.getData()!=null&&!responseBean.getData().isEmpty()){
                            //更新用户头像
                            updateHeadImage(responseBean.getData().get(0).getUrl());
                        }
                        else if(responseBean!=null&&responseBean.getStatus()!=null&&responseBean.getStatus().getValue()==15){
                            ld.dismiss();
                            ToastUtils.showShort(MyInformationActivity.this,responseBean.getMessage());
                        }
                        else{
                            ld.dismiss();
                            ToastUtils.showShort(MyInformationActivity.this,"文件上传失败，请稍后重试或联系客服");
                        }
                    }
                });
            }
        });
    }

    /** 修改用户头像 */
    private void updateHeadImage(String headUrl){
        // Saves the uploaded URL as the profile's head URL. The dialog is dismissed before the
        // result is parsed, so it closes on both success and failure. The reply is parsed as
        // TokenResDto, and only its status is read.
        UpdateUserInfoReqDto reqDto = new UpdateUserInfoReqDto();
        UpdateUserInfoReqDto.UpdateUserInfoReqData updateUserInfoReqData = reqDto.new UpdateUserInfoReqData();
        updateUserInfoReqData.setHeadUrl(headUrl);
        reqDto.setData(updateUserInfoReqData);
        UserSubscribe.updateUserInfoForBody(reqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==updateHeadImage", result);
                ld.dismiss();
                TokenResDto responseBean = GsonUtils.fromJson(result,TokenResDto.class);
                if(responseBean.getStatus().getValue()==1){
                    ToastUtils.showShort(MyInformationActivity.this,"上传成功");
                }
                else{
                    ToastUtils.showShort(MyInformationActivity.this,"上传失败，请稍后重试或联系客服");
                }

                // On success the avatar is reloaded from the server URL, replacing the local
                // preview, and the URL is posted as an UpdateUserHeaderEvent with what
                // "updateUserHeaderSuccess".
                if(responseBean.getStatus().getValue()==1){
                    Glide.with(MyInformationActivity.this).load(headUrl).into(civ_my_infor_header);
                    UpdateUserHeaderEvent updateUserHeaderEvent = new UpdateUserHeaderEvent();
                    updateUserHeaderEvent.setWhat("updateUserHeaderSuccess");
                    updateUserHeaderEvent.setUrl(headUrl);
                    EventBus.getDefault().post(updateUserHeaderEvent);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ld.dismiss();
                Log.i(tag + "==updateHeadImage", "网络错误：" + errorMsg);
                ToastUtils.showShort(MyInformationActivity.this,"上传失败，请稍后重试");
            }
        }));
    }


    /** 接收事件 */
    @Subscribe
    public void onEventMainThread(UpdateUserInfoEvent event) {
        // Receives profile edits posted by this or other screens. nickname, sex and birthday
        // replace their row text with the event's message, phone is accepted but changes nothing,
        // and any other what value is ignored.
        String what = event.getWhat();
        if (what.equals("nickname")) {//更改昵称
            tv_my_infor_nickname.setText(event.getMessage());
        }
        else if (what.equals("sex")) {//更改性别
            tv_my_infor_sex.setText(event.getMessage());
        }
        else if (what.equals("phone")) {
            // 本页不显示手机号
        }
        else if (what.equals("birthday")) {//更改生日
            tv_my_infor_birthday.setText(event.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate, so no further events reach this activity's views after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /** 接收事件 */
    @Subscribe
    public void onEventMainThread(SubmitUserInfoSuccessEvent event) {
        // Only what "userInfoSubmitSuccess" triggers a full reload through getUserInfo; any other
        // value is ignored.
        String what = event.getWhat();
        if (what.equals("userInfoSubmitSuccess")) {//更改成功
            getUserInfo();
        }
    }

    private void setViews() {
        // Binds every row and text view the listeners and initUserInfo use. ll_my_infor_location
        // is bound too, although no click listener is attached to it.
        ib_my_infor_back = (ImageButton) findViewById(R.id.ib_my_infor_back);
        ll_my_infor_header = (LinearLayout) findViewById(R.id.ll_my_infor_header);
        civ_my_infor_header = (CircleImageView) findViewById(R.id.civ_my_infor_header);
        ll_my_infor_nickname = (LinearLayout) findViewById(R.id.ll_my_infor_nickname);
        tv_my_infor_nickname = (TextView) findViewById(R.id.tv_my_infor_nickname);
        ll_my_infor_sex = (LinearLayout) findViewById(R.id.ll_my_infor_sex);
        tv_my_infor_sex = (TextView) findViewById(R.id.tv_my_infor_sex);
        ll_my_infor_location = (LinearLayout) findViewById(R.id.ll_my_infor_location);
        tv_my_infor_location = (TextView) findViewById(R.id.tv_my_infor_location);
        ll_my_infor_birthday = (LinearLayout) findViewById(R.id.ll_my_infor_birthday);
        tv_my_infor_birthday = (TextView) findViewById(R.id.tv_my_infor_birthday);
    }

    private void initViews() {

    }

    /*--------------------------------------------------权限--------------------------------------------------*/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionHelper sees the result first. When it reports that it has handled the result,
        // the call returns early and the superclass never gets it.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public String[] getPermissions() {
        // These are the same two permissions the avatar row checks before opening the picture
        // source dialog.
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
    }

    @Override
    public void requestPermissionsSuccess() {
        initViews();
    }

    @Override
    public void requestPermissionsFail() {

    }

    @Override
    public int getPermissionsRequestCode() {
        // Fixed request code handed to PermissionHelper for this screen's permission request.
        return 10000;
    }
    /*--------------------------------------------------权限--------------------------------------------------*/

    public void openPhoto(int pictureType) {
        // Image mode picks one item with result code 111, and video mode one item with 112; any
        // other type keeps the previous values of all three fields. The gallery then crops to 1:1
        // with a circular mask, compresses at quality 80 but skips files under 100 KB, writes
        // crops at quality 90, and returns as soon as one item is picked.
        if (pictureType == PictureMimeType.ofImage()) {
            maxSelectNum = 1;
            selectType = PictureConfig.SINGLE;// 单选
            backCode = 111;
        } else if (pictureType == PictureMimeType.ofVideo()) {
            maxSelectNum = 1;
            selectType = PictureConfig.SINGLE;// 单选
            backCode = 112;
        }
        // 进入相册
        PictureSelector.create(this)
                .openGallery(pictureType)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .theme(R.style.picture_WeChat_style)// 主题样式设置
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .setLanguage(0)// 设置语言
                .setPictureStyle(SelectorStytle.getWeChatStyle(this))// 动态自定义相册主题
                .setPictureCropStyle(SelectorStytle.getWeChatCropStyle(this))// 动态自定义裁剪主题
                .setPictureWindowAnimationStyle(new PictureWindowAnimationStyle())// 自定义相册启动退出动画
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .isOriginalImageControl(false)// 是否显示原图
                .selectionMode(selectType)// 多选 or 单选 or 单选带多拍
                .isSingleDirectReturn(true)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 放大效果
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .compressQuality(80)// 图片压缩后输出质量
                .synOrAsy(true)//同步true或异步false 压缩
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(true)// 是否隐藏uCrop工具栏
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(true)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(backCode);//结果回调onActivityResult code
    }

    public void openCamera(int pictureType) {
        // backCode is set before forResult reads it. The camera always captures an image with a
        // circular 1:1 crop, and the result reaches onActivityResult under 113, which is handled
        // like a gallery pick.
        backCode = 113;
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(true)
                .withAspectRatio(1, 1)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .forResult(backCode);
    }

}
