/*
 * Shows one meal entry of a diet log and, on that entry's own day, lets the user edit it. The
 * screen loads the entry by the dietId extra and draws calorie intake against the advice figure, a
 * nutrient ring chart, a photo grid and the chosen foods. getDietDetails feeds everything: it
 * fills dietDetails, rateDate, netImageList and the static checkedMaterialList, then calls
 * initDietInfo, initRateInfo and initCheckedImageSizeViewStatus. Food changes arrive as EventBus
 * events from other screens and refresh the chart through getMaterialPart. Saving splits
 * selectList into server ids and local files, uploads any files with OkHttp, and then sends
 * everything through updateHeatDiet, which reloads the details on success.
 */
package com.lc.galdero.activity;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.adapter.HeatMealMaterialAdapter;
import com.lc.galdero.customView.AnnularChartView;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.customView.LoadingDialog;
import com.lc.galdero.customView.RoundProgressBar;
import com.lc.galdero.customView.photo.ImageCaptureManager;
import com.lc.galdero.customView.photo.SelectModel;
import com.lc.galdero.customView.photo.intent.PhotoPickerIntent;
import com.lc.galdero.customView.pictureselector.FullyGridLayoutManager;
import com.lc.galdero.customView.pictureselector.GlideEngine;
import com.lc.galdero.customView.pictureselector.GridImageAdapter;
import com.lc.galdero.customView.pictureselector.GridSpacingItemNotBothDecoration;
import com.lc.galdero.customView.pictureselector.SelectorStytle;
import com.lc.galdero.eventbus.CheckedMealMaterialUpdateEvent;
import com.lc.galdero.eventbus.DietUpdateFinishEvent;
import com.lc.galdero.eventbus.HeatMealCheckedDeleteEvent;
import com.lc.galdero.eventbus.MealMaterialCheckFinishEvent;
import com.lc.galdero.eventbus.MealMaterialNumberDefineEvent;
import com.lc.galdero.eventbus.MessageDeletePic;
import com.lc.galdero.net.netapi.URLConstant;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseReqDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.file.UploadImageResData;
import com.lc.galdero.net.netbean.heat.HeatDietDetailReqData;
import com.lc.galdero.net.netbean.heat.HeatDietDetailResData;
import com.lc.galdero.net.netbean.heat.HeatEditDietReqDto;
import com.lc.galdero.net.netbean.heat.HeatFoodEntity;
import com.lc.galdero.net.netbean.heat.HeatInitDietReqDto;
import com.lc.galdero.net.netbean.heat.HeatInitDietResDto;
import com.lc.galdero.net.netbean.heat.MealMaterialCheckedEntity;
import com.lc.galdero.net.netsubscribe.HeatSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.Arith;
import com.lc.galdero.util.DensityUtils;
import com.lc.galdero.util.PermissionHelper;
import com.lc.galdero.util.PermissionInterface;
import com.lc.galdero.util.PermissionPageUtils;
import com.lc.galdero.util.ScreenUtil;
import com.lc.galdero.util.StringUtils;
import com.lc.galdero.util.TimeUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.broadcast.BroadcastManager;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.tools.ToastUtils;
import com.galdero.common.sp.SPInit;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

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
import org.json.JSONArray;

/**
 * Implements PermissionInterface so that PermissionHelper can request getPermissions() under code
 * 10000 and report back through requestPermissionsSuccess or requestPermissionsFail.
 */
public class HeatCountMealActivity extends BaseActivity implements PermissionInterface {
    /**
     * Used as the log prefix, as the "from" extra given to MealMaterialActivity, and as the page
     * filter in the EventBus handlers. Events whose from or aimPage value differs from this string
     * are ignored.
     */
    public static String tag = "HeatCountMealActivity";
    private LoadingDialog ld;
    private PermissionHelper mPermissionHelper;
    private ImageButton ib_heat_meal_back;
    private TextView tv_heat_meal_title;
    private RoundProgressBar rpb_heat_meal_hot_rate;
    private LinearLayout ll_heat_meal_hot_info;
    private TextView tv_heat_meal_hot_info_lack;
    private TextView tv_heat_meal_hot_info_suggest;
    private TextView tv_heat_meal_hot_already_intake;
    private TextView tv_heat_meal_which;
    private TextView tv_heat_meal_hot_suggest;
    private TextView tv_heat_meal_hot_total;
    private EditText et_heat_meal_mood;
    private TextView tv_heat_meal_mood_input_length;
    private LinearLayout ll_heat_meal_photo_show_parent;
    private Button btn_heat_meal_image_edit;
    private RecyclerView rv_heat_meal_edit_image_list;
    private Button btn_heat_meal_image_add;
    private RecyclerView recyclerView;
    private RecyclerView rv_heat_meal_material_list;
    private AnnularChartView acv_heat_meal_part_rate;
    private TextView tv_heat_meal_part_danbaizhi;
    private TextView tv_heat_meal_part_zhifang;
    private TextView tv_heat_meal_part_tanshui;
    private TextView tv_heat_meal_part_hot;
    private LinearLayout ll_heat_meal_bottom;
    private Button btn_heat_meal_bottom_add_material;
    private Button btn_heat_meal_bottom_record;
    /**
     * A single image counts as tall when its height is more than this many times its width. For
     * example, 400x1300 is tall because 1300 > 1200, while 400x1200 is not.
     */
    private int MAX_W_H_RATIO = 3;
    /**
     * The pixel width available to the read-only photo grid. onCreate sets it to the screen width
     * minus 30dp. Every grid size in initDietInfo is a fraction of this value.
     */
    private int fileViewParentW;
    /**
     * Index i holds the view that shows imgDatas.get(i). initDietInfo clears the list before each
     * rebuild so that views from an earlier layout never shift these indices.
     */
    private List<ImageView> photoViewList = new ArrayList<>();//显示图片列表
    private HeatDietDetailResData dietDetails;
    private String dietId = "";
    private String dateStr = "";
    /**
     * The meal slot from the "which" extra, 0 when the extra is missing. Values 1 to 6 pick a
     * title. Values of 3 or less also turn on the advice and progress section. The value is the
     * key for the daily share prompt in SharedPreferences.
     */
    private int which;

    /**
     * True only when the "date" extra equals today formatted as yyyy-MM-dd. A null or differently
     * formatted date leaves the screen read-only.
     */
    private boolean canUpdate = false;//是否可编辑食材及图片
    /**
     * Replaced by the server list on each successful details load, but only when the server sends
     * a non-null list. ListAdapter delete buttons remove entries from it by uuid.
     */
    private List<UploadImageResData> netImageList = new ArrayList<>();//首次进入添加的网络图片id
    /**
     * Rebuilt in onActivityResult from the picker result. For each entry it prefers the Android Q
     * path, falling back to the plain path.
     */
    private ArrayList<String> localImagePathList = new ArrayList<>();//从编辑图片界面添加的本地图片路径
    /**
     * Rebuilt from scratch by loadAdapter each time: server images first, then local paths.
     */
    private ArrayList<DisplayImage> allDisplayImageList = new ArrayList<>();//所有显示图片列表
    private String todayStr;
    private ListAdapter listAdapter;
    /**
     * True means the editable image list and add button are shown instead of the read-only grid.
     * getDietDetails sets it from whether the entry has any server images, the edit button sets
     * it, and a successful save clears it.
     */
    private boolean editImage = false;//是否在修改图片

    private HeatMealMaterialAdapter heatMealMaterialAdapter;
    /**
     * Static, so it can be reached without an instance. onCreate assigns a fresh list each time
     * this screen is created and hands that same instance to heatMealMaterialAdapter, so every
     * change must be followed by notifyDataSetChanged on that adapter.
     */
    public static List<MealMaterialCheckedEntity> checkedMaterialList;//已选择食材列表
    /**
     * A scratch list shared by updateHeatDiet and getMaterialPart. Each clears it and refills it
     * from checkedMaterialList before sending a request.
     */
    private List<HeatInitDietReqDto> reqMaterialList = new ArrayList<>();
    private HeatInitDietResDto rateDate;//营养成分比例数据

    /**
     * The request code given to the PhotoPickerIntent started from ListAdapter's add tile.
     */
    private static final int REQUEST_CAMERA_CODE = 10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before setViews means events posted from here on reach this instance until
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Must run before any other step, since every later step reads the view fields it assigns.
        setViews();

        // All photo controls start hidden. They become visible only once
        // initCheckedImageSizeViewStatus runs after the details load, so no wrong set flashes
        // first.
        ll_heat_meal_photo_show_parent.setVisibility(View.GONE);
        btn_heat_meal_image_edit.setVisibility(View.GONE);
        rv_heat_meal_edit_image_list.setVisibility(View.GONE);
        btn_heat_meal_image_add.setVisibility(View.GONE);

        mPermissionHelper = new PermissionHelper(this, this);
        // The outcome comes back through onRequestPermissionsResult and then
        // requestPermissionsSuccess or requestPermissionsFail.
        mPermissionHelper.requestPermissions();

        ld = LoadingDialog.getInstance(HeatCountMealActivity.this);

        Intent intent = getIntent();
        // dietId is sent as-is to the details and update requests. dateStr decides whether the
        // entry can be edited and travels with DietUpdateFinishEvent after a save.
        dietId = intent.getStringExtra("dietId");
        dateStr = intent.getStringExtra("date");
        which = intent.getIntExtra("which", 0);
        // Any which value outside 1 to 6, including the default 0, leaves the title text from the
        // layout unchanged.
        if (which == 1) {
            tv_heat_meal_title.setText("早餐记录");
        } else if (which == 2) {
            tv_heat_meal_title.setText("午餐记录");
        } else if (which == 3) {
            tv_heat_meal_title.setText("晚餐记录");
        } else if (which == 4) {
            tv_heat_meal_title.setText("上午加餐记录");
        } else if (which == 5) {
            tv_heat_meal_title.setText("下午加餐记录");
        } else if (which == 6) {
            tv_heat_meal_title.setText("晚上加餐记录");
        }
        // Builds today's date with the same yyyy-MM-dd pattern the date extra is compared with.
        // When they differ, the note field is disabled and the bottom bar with the add-food and
        // save buttons is hidden.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date();
        todayStr = simpleDateFormat.format(curDate);
        if (todayStr.equals(dateStr)) {
            canUpdate = true;
            ll_heat_meal_bottom.setVisibility(View.VISIBLE);
        } else {
            canUpdate = false;
            et_heat_meal_mood.setEnabled(false);
            ll_heat_meal_bottom.setVisibility(View.GONE);
        }
        // For example, on a 1080 px wide screen at density 3, 30dp is 90 px, so the grid gets 990
        // px.
        fileViewParentW = ScreenUtil.getScreenWidth(this) - DensityUtils.dp2px(this, 30);

        // The adapter receives this exact list object and canUpdate, so both must exist before
        // getDietDetails adds foods to the list.
        checkedMaterialList = new ArrayList<>();
        heatMealMaterialAdapter = new HeatMealMaterialAdapter(HeatCountMealActivity.this, checkedMaterialList, canUpdate);
        rv_heat_meal_material_list.setLayoutManager(new LinearLayoutManager(this));
        rv_heat_meal_material_list.setAdapter(heatMealMaterialAdapter);
        getDietDetails(dietId);
        setListeners();
        // Installs the grid layout manager and GridImageAdapter on rv_heat_meal_edit_image_list.
        // The edit button, the save button and onActivityResult all use that adapter field.
        initPicSelect();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_heat_count_meal;
    }

    private void setListeners() {
        ib_heat_meal_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_heat_meal_mood.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the characters currently in the note field after every change, including
                // text that initDietInfo sets from the server, and writes the count as plain
                // digits.
                int inputTextNum = et_heat_meal_mood.getText().toString().length();
                tv_heat_meal_mood_input_length.setText(inputTextNum + "");
            }
        });

        btn_heat_meal_image_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to edit mode by hand, which is the same state
                // initCheckedImageSizeViewStatus sets up when editImage is true. Here it is done
                // without the button-label logic.
                editImage = true;

                ll_heat_meal_photo_show_parent.setVisibility(View.GONE);
                btn_heat_meal_image_edit.setVisibility(View.GONE);
                rv_heat_meal_edit_image_list.setVisibility(View.VISIBLE);
                btn_heat_meal_image_add.setVisibility(View.VISIBLE);

                // Turns each server image into a LocalMedia so the picker grid can show it. The
                // mime type "http" marks it as already stored on the server, and fileName carries
                // the server uuid. The save button relies on both fields to send these back as ids
                // instead of uploading them.
                selectList.clear();
                for (int i = 0; i < netImageList.size(); i++) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(netImageList.get(i).getSmallUrl());
                    localMedia.setMimeType("http");
                    localMedia.setFileName(netImageList.get(i).getUuId());
                    selectList.add(localMedia);
                }
                adapter.setList(selectList);
                // Nine is the most photos a meal can hold. The same limit appears in openPhoto,
                // initCheckedImageSizeViewStatus and the ListAdapter add tile.
                adapter.setSelectMax(9);
                adapter.notifyDataSetChanged();
                // The list stays hidden when the entry has no server images. The add button shown
                // above is then the only photo control.
                if (selectList.size() == 0) {
                    rv_heat_meal_edit_image_list.setVisibility(View.GONE);
                } else {
                    rv_heat_meal_edit_image_list.setVisibility(View.VISIBLE);
                }
            }
        });

        btn_heat_meal_image_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager pm = getPackageManager();
                // Checks the two permissions directly with PackageManager at click time. A grant
                // made in system settings after the screen opened is therefore picked up.
                boolean permissionStoragePhoto = (pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", getPackageName()) == PackageManager.PERMISSION_GRANTED);
                boolean permissionCamera = (pm.checkPermission("android.permission.CAMERA", getPackageName()) == PackageManager.PERMISSION_GRANTED);
                // If either permission is missing, the dialog leads to the system permission page
                // and the picker is not opened.
                if (!permissionStoragePhoto || !permissionCamera) {
                    showAskForPowerDialog("请先授予麦吉存储、相机权限");
                    return;
                }
                openPhoto(PictureMimeType.ofImage());
            }
        });

        btn_heat_meal_bottom_add_material.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The material screen gets tag as "from". Its finish event then passes the from
                // filter in the MealMaterialCheckFinishEvent handler and triggers a nutrient
                // recalculation.
                Intent intent = new Intent(HeatCountMealActivity.this, MealMaterialActivity.class);
                intent.putExtra("from", tag);
                intent.putExtra("which", which);
                startActivity(intent);
            }
        });

        btn_heat_meal_bottom_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An entry cannot be saved without at least one food. Nothing is sent and the
                // loading dialog is not shown.
                if (checkedMaterialList.size() == 0) {
                    com.lc.galdero.util.ToastUtils.showShort(HeatCountMealActivity.this, "请选择食材");
                    return;
                }
                List<String> uploadImageList = new ArrayList<>();
                List<String> imageIdList = new ArrayList<>();
                // Sorts each grid entry by the "http" mime marker. Server images contribute their
                // uuid to imageIdList, and everything else is a local file to upload.
                int imageNum = selectList.size();
                for (int i = 0;i<imageNum;i++){
                    if(selectList.get(i).getMimeType().equals("http")){
                        imageIdList.add(selectList.get(i).getFileName());
                    }else{
                        // Prefers the Android Q copy path when the picker supplied one, falling
                        // back to the original path.
                        if(null == selectList.get(i).getAndroidQToPath()){
                            uploadImageList.add(selectList.get(i).getPath());
                        }else{
                            uploadImageList.add(selectList.get(i).getAndroidQToPath());
                        }
                    }
                }
                // There are three outcomes. With no photos, imgType 0 is sent with no ids. With
                // only server photos, imgType 1 is sent with those ids. When any local file
                // exists, the upload runs first, and its response calls updateHeatDiet with the
                // server ids followed by the new ids.
                if(uploadImageList.size() == 0) {
                    if(imageIdList.size() == 0) {
                        updateHeatDiet(0,null);
                    }else{
                        updateHeatDiet(1,imageIdList);
                    }
                }else{
                    uploadImageList(uploadImageList);
                }

                // The dialog is shown after the request is started. The update and upload
                // callbacks are the places that dismiss it, on both success and failure.
                ld.show("");
            }
        });
    }

    private void getDietDetails(String dietId) {
        // The request carries only the diet id. The reply holds the entry's foods, images,
        // content, heat figures and nutrient rates.
        BaseReqDto<HeatDietDetailReqData> baseReqDto = new BaseReqDto<>();
        HeatDietDetailReqData reqData = new HeatDietDetailReqData();
        reqData.setDietId(dietId);
        baseReqDto.setData(reqData);
        HeatSubscribe.dietDetailForBody(baseReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getDietDetails", result);
                Type dietDetailsType = new TypeToken<BaseDataResDto<HeatDietDetailResData>>() {
                }.getType();
                BaseDataResDto<HeatDietDetailResData> dietDetailsDto = new Gson().fromJson(result, dietDetailsType);
                // Only status 1 is handled. Any other status leaves the screen as it is, with no
                // message.
                if (dietDetailsDto.getStatus().getValue() == 1) {
                    dietDetails = dietDetailsDto.getData();
                    rateDate = dietDetails.getRate();

                    // The share screen opens at most once per meal slot per day. The last shown
                    // time is stored under the slot number, and the prompt appears only when
                    // TimeUtils.isSameDay says that time is not today. A details reload after
                    // saving on the same day does not open it again.
                    long lastUpdateTime = SPInit.getDietRecordShare(HeatCountMealActivity.this, "" + which);
                    long curTime = System.currentTimeMillis();
                    boolean isSameDay = TimeUtils.isSameDay(curTime, lastUpdateTime);//是否同一天？
                    if (!isSameDay) {
                        SPInit.setDietRecord(HeatCountMealActivity.this, "" + which, curTime);
                        Intent intent = new Intent(HeatCountMealActivity.this, ShareDietRecordActivity.class);
                        intent.putExtra("which", which);
                        intent.putExtra("dietDetails", new Gson().toJson(dietDetails));
                        intent.putExtra("rateDate", new Gson().toJson(rateDate));
                        startActivity(intent);
                    }

                    // A null image list from the server keeps the previous netImageList rather
                    // than clearing it.
                    if (dietDetails.getImgDatas() != null) {
                        netImageList = dietDetails.getImgDatas();
                    }
                    initDietInfo();//数据处理1：饮食状态
                    initRateInfo();//数据处理1：营养成分比例
                    // An entry without photos opens straight in edit mode so the add button is
                    // visible. An entry with photos starts in the read-only grid.
                    if (netImageList.size() == 0) {//状态处理1：图片状态
                        editImage = true;
                        initCheckedImageSizeViewStatus();
                    } else {
                        editImage = false;
                        initCheckedImageSizeViewStatus();
                    }

                    // Appends to checkedMaterialList without clearing it. A caller that reloads
                    // must clear the list first, as updateHeatDiet does, or each food would be
                    // listed twice.
                    List<HeatFoodEntity> foods = dietDetails.getFoods();
                    for (int i = 0; i < foods.size(); i++) {//数据处理1：已添加食材
                        HeatFoodEntity entity = foods.get(i);
                        MealMaterialCheckedEntity mealMaterialCheckedEntity = new MealMaterialCheckedEntity();
                        mealMaterialCheckedEntity.setId(entity.getFoodId());
                        mealMaterialCheckedEntity.setType(entity.getType());
                        // Converts the amount to float through its string form. For example, an
                        // amount of 150.0 becomes the text "150.0" and then 150.0f.
                        mealMaterialCheckedEntity.setNumber(Float.parseFloat(entity.getAmount() + ""));
                        mealMaterialCheckedEntity.setName(entity.getFoodName());
                        mealMaterialCheckedEntity.setImageUrl(entity.getPicture());
                        mealMaterialCheckedEntity.setHot(entity.getHeat());
                        mealMaterialCheckedEntity.setUnit(entity.getUnit());
                        mealMaterialCheckedEntity.setUnitNumber(entity.getUnitAmount());
                        mealMaterialCheckedEntity.setMaterialId(entity.getMaterialId());
                        mealMaterialCheckedEntity.setWebUrl(entity.getWebUrl());
                        mealMaterialCheckedEntity.setStatus(entity.getStatus());
                        checkedMaterialList.add(mealMaterialCheckedEntity);
                    }
                    // One notify after the loop redraws the whole food list. This works because
                    // the adapter holds the same list object.
                    heatMealMaterialAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // On a network fault nothing on screen changes, apart from the toast.
                Log.i(tag + "==getDietDetails", "网络错误：" + errorMsg);
                com.lc.galdero.util.ToastUtils.showShort(HeatCountMealActivity.this, "网络错误，请稍后重试");
            }
        }));
    }

    /**
     * Fills the heat header, the meal label, the note text and the read-only photo grid from
     * dietDetails. It must run only after dietDetails is set, and it can safely run again because
     * it clears the grid before rebuilding it.
     */
    private void initDietInfo() {
        double intakeHeat = dietDetails.getIntakeHeat();
        tv_heat_meal_hot_info_lack.setText(StringUtils.format1Dot(intakeHeat));
        // The advice section applies only to slots of 3 or less, which includes the default 0.
        // Higher slots hide it and reset the ring to 0 without animating.
        if (which <= 3) {
            ll_heat_meal_hot_info.setVisibility(View.VISIBLE);
            double adviceHeat = dietDetails.getAdviceHeat();
            double alreadyIntake = Arith.subtract(2, adviceHeat, intakeHeat);
            // Negative results from Arith.subtract are shown as 0.
            if (alreadyIntake < 0) {
                alreadyIntake = 0;
            }
            tv_heat_meal_hot_already_intake.setText(StringUtils.format1Dot(alreadyIntake));
            tv_heat_meal_hot_info_suggest.setText("建议" + StringUtils.format1Dot(adviceHeat) + "千卡");
            // The ring percentage is cut to an int and clamped between 0 and the bar's maximum, so
            // an intake far above the advice fills the ring exactly rather than overflowing it.
            int per = (int) Arith.multiplys(2, Arith.divides(2, intakeHeat, adviceHeat), 100);
            if (per < 0) {
                per = 0;
            }
            if (per > rpb_heat_meal_hot_rate.getMax()) {
                per = rpb_heat_meal_hot_rate.getMax();
            }
            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(rpb_heat_meal_hot_rate, "progress", 0, per);//"progress"是在RoundProgressBar中自定义的setProgress方法
            objectAnimator.setInterpolator(new LinearInterpolator());
            // The animation lasts 10 ms per percent. For example, per = 75 animates over 750 ms,
            // and per = 0 finishes at once.
            objectAnimator.setDuration(per * 1000 / 100);
            objectAnimator.start();
        } else {
            ll_heat_meal_hot_info.setVisibility(View.GONE);
            rpb_heat_meal_hot_rate.setProgress(0);
        }
        // The meal label follows the type the server reports, not the which extra that chose the
        // title. Types outside 1 to 6 leave the label unchanged.
        if(dietDetails.getType() == 1){
            tv_heat_meal_which.setText("早餐");
        } else if(dietDetails.getType() == 2){
            tv_heat_meal_which.setText("午餐");
        } else if(dietDetails.getType() == 3){
            tv_heat_meal_which.setText("晚餐");
        } else if(dietDetails.getType() == 4){
            tv_heat_meal_which.setText("上午加餐");
        } else if (dietDetails.getType() == 5){
            tv_heat_meal_which.setText("下午加餐");
        } else if (dietDetails.getType() == 6){
            tv_heat_meal_which.setText("晚上加餐");
        }
        // The advice label is cleared for higher slots so that no stale text from the layout
        // remains.
        if (which <= 3) {
            double adviceHeat = dietDetails.getAdviceHeat();
            tv_heat_meal_hot_suggest.setText("建议" + StringUtils.format1Dot(adviceHeat) + "千卡");
        } else {
            tv_heat_meal_hot_suggest.setText("");
        }
        tv_heat_meal_hot_total.setText(StringUtils.format1Dot(intakeHeat) + "千卡");
        // A null content is shown as an empty field. Either way the text watcher refreshes the
        // length counter.
        if (dietDetails.getContent() == null) {
            et_heat_meal_mood.setText("");
        } else {
            et_heat_meal_mood.setText(dietDetails.getContent());
        }
        // Clears both the container and the view list before rebuilding, so repeated calls after a
        // save do not stack layouts.
        ll_heat_meal_photo_show_parent.removeAllViews();
        photoViewList.clear();
        List<UploadImageResData> imgDatas = dietDetails.getImgDatas();
        if (imgDatas == null) {
            imgDatas = new ArrayList<>();
        }
        // The browser receives full-size URLs, while the grid thumbnails load the smaller URLs.
        ArrayList<String> urlList = new ArrayList<>();
        for (int i = 0; i < imgDatas.size(); i++) {
            urlList.add(imgDatas.get(i).getUrl());
        }
        // Each count from 1 to 9 has its own inflated layout. With no images nothing is added, and
        // the loop below does not run.
        if (imgDatas.size() == 1) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view01 = inflater.inflate(R.layout.item_recom_dynamic_part_photo_01, null);
            LinearLayout ll_01 = (LinearLayout) view01.findViewById(R.id.ll_item_recom_dynamic_photo_01_root);
            LinearLayout ll_01_inner = (LinearLayout) ll_01.findViewById(R.id.ll_item_recom_dynamic_photo_01_parent);
            ImageView img01 = (ImageView) ll_01.findViewById(R.id.cciv_item_recom_dynamic_photo_01_01);
            photoViewList.add(img01);
            // The inner layout is detached from its inflated root before being added, because
            // Android refuses to add a view that already has a parent.
            ll_01.removeView(ll_01_inner);

            int imgW = imgDatas.get(0).getWidth();
            int imgH = imgDatas.get(0).getHeight();
            int imgViewW = 0;
            int imgViewH = 0;
            // Tall images are half the grid width and keep their aspect ratio. For example, with a
            // 1000 px grid, a 400x1600 image gets 500x2000.
            if (imgH > imgW * MAX_W_H_RATIO) {//长图
                int divideNum = 2;//修改数值可修改长图比例
                imgViewW = fileViewParentW / divideNum;
                imgViewH = imgH * imgViewW / imgW;
            } else if (imgH < imgW) {//横图
                int multipleNum = 3;//修改分子数值可修改横图比例。
                int divideNum = 5;
                imgViewW = fileViewParentW * multipleNum / divideNum;
                imgViewH = imgH * imgViewW / imgW;
            } else {//方图
                int divideNum = 2;
                imgViewW = fileViewParentW / divideNum;
                imgViewH = imgH * imgViewW / imgW;
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_01_inner.getLayoutParams();
            layoutParams.height = imgViewH;
            layoutParams.width = imgViewW;
            ll_01_inner.setLayoutParams(layoutParams);
            ll_heat_meal_photo_show_parent.addView(ll_01_inner);
        } else if (imgDatas.size() == 2) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view02 = inflater.inflate(R.layout.item_recom_dynamic_part_photo_02, null);
            LinearLayout ll_02 = (LinearLayout) view02.findViewById(R.id.ll_item_recom_dynamic_photo_02_root);
            LinearLayout ll_02_inner = (LinearLayout) ll_02.findViewById(R.id.ll_item_recom_dynamic_photo_02_parent);
            ImageView img01 = (ImageView) ll_02.findViewById(R.id.cciv_item_recom_dynamic_photo_02_01);
            photoViewList.add(img01);
            ImageView img02 = (ImageView) ll_02.findViewById(R.id.cciv_item_recom_dynamic_photo_02_02);
            photoViewList.add(img02);
            ll_02.removeView(ll_02_inner);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_02_inner.getLayoutParams();
            // Two images share one strip: full width, a third as high. That is 1000x333 on a 1000
            // px grid.
            layoutParams.width = fileViewParentW;
            layoutParams.height = fileViewParentW / 3;
            ll_02_inner.setLayoutParams(layoutParams);
            ll_heat_meal_photo_show_parent.addView(ll_02_inner);
        } else if (imgDatas.size() == 3) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view03 = inflater.inflate(R.layout.item_recom_dynamic_part_photo_03, null);
            LinearLayout ll_03 = (LinearLayout) view03.findViewById(R.id.ll_item_recom_dynamic_photo_03_root);
            LinearLayout ll_03_inner = (LinearLayout) ll_03.findViewById(R.id.ll_item_recom_dynamic_photo_03_parent);
            ImageView img01 = (ImageView) ll_03.findViewById(R.id.cciv_item_recom_dynamic_photo_03_01);
            photoViewList.add(img01);
            ImageView img02 = (ImageView) ll_03.findViewById(R.id.cciv_item_recom_dynamic_photo_03_02);
            photoViewList.add(img02);
            ImageView img03 = (ImageView) ll_03.findViewById(R.id.cciv_item_recom_dynamic_photo_03_03);
            photoViewList.add(img03);
            ll_03.removeView(ll_03_inner);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_03_inner.getLayoutParams();
            // Three images, like four below, use a box two thirds as high as it is wide: 1000x666
            // on a 1000 px grid.
            layoutParams.width = fileViewParentW;
            layoutParams.height = fileViewParentW * 2 / 3;
            ll_03_inner.setLayoutParams(layoutParams);
            ll_heat_meal_photo_show_parent.addView(ll_03_inner);
        } else if (imgDatas.size() == 4) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view04 = inflater.inflate(R.layout.item_recom_dynamic_part_photo_04, null);
            LinearLayout ll_04 = (LinearLayout) view04.findViewById(R.id.ll_item_recom_dynamic_photo_04_root);
            LinearLayout ll_04_inner = (LinearLayout) ll_04.findViewById(R.id.ll_item_recom_dynamic_photo_04_parent);
            ImageView img01 = (ImageView) ll_04.findViewById(R.id.cciv_item_recom_dynamic_photo_04_01);
            photoViewList.add(img01);
            ImageView img02 = (ImageView) ll_04.findViewById(R.id.cciv_item_recom_dynamic_photo_04_02);
            photoViewList.add(img02);
            ImageView img03 = (ImageView) ll_04.findViewById(R.id.cciv_item_recom_dynamic_photo_04_03);
            photoViewList.add(img03);
            ImageView img04 = (ImageView) ll_04.findViewById(R.id.cciv_item_recom_dynamic_photo_04_04);
            photoViewList.add(img04);
            ll_04.removeView(ll_04_inner);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_04_inner.getLayoutParams();
            layoutParams.width = fileViewParentW;
            layoutParams.height = fileViewParentW * 2 / 3;
            ll_04_inner.setLayoutParams(layoutParams);
            ll_heat_meal_photo_show_parent.addView(ll_04_inner);
        } else if (imgDatas.size() == 5) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view05 = inflater.inflate(R.layout.item_recom_dynamic_part_photo_05, null);
            LinearLayout ll_05 = (LinearLayout) view05.findViewById(R.id.ll_item_recom_dynamic_photo_05_root);
            LinearLayout ll_05_inner = (LinearLayout) ll_05.findViewById(R.id.ll_item_recom_dynamic_photo_05_parent);
            ImageView img01 = (ImageView) ll_05.findViewById(R.id.cciv_item_recom_dynamic_photo_05_01);
            photoViewList.add(img01);
            ImageView img02 = (ImageView) ll_05.findViewById(R.id.cciv_item_recom_dynamic_photo_05_02);
            photoViewList.add(img02);
            ImageView img03 = (ImageView) ll_05.findViewById(R.id.cciv_item_recom_dynamic_photo_05_03);
            photoViewList.add(img03);
            ImageView img04 = (ImageView) ll_05.findViewById(R.id.cciv_item_recom_dynamic_photo_05_04);
            photoViewList.add(img04);
            ImageView img05 = (ImageView) ll_05.findViewById(R.id.cciv_item_recom_dynamic_photo_05_05);
            photoViewList.add(img05);
            ll_05.removeView(ll_05_inner);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_05_inner.getLayoutParams();
            // From five images up to nine, the block is square at the full grid width.
            layoutParams.width = fileViewParentW;
            layoutParams.height = fileViewParentW;
            ll_05_inner.setLayoutParams(layoutParams);
            ll_heat_meal_photo_show_parent.addView(ll_05_inner);
        } else if (imgDatas.size() == 6) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view06 = inflater.inflate(R.layout.item_recom_dynamic_part_photo_06, null);
            LinearLayout ll_06 = (LinearLayout) view06.findViewById(R.id.ll_item_recom_dynamic_photo_06_root);
            LinearLayout ll_06_inner = (LinearLayout) ll_06.findViewById(R.id.ll_item_recom_dynamic_photo_06_parent);
            ImageView img01 = (ImageView) ll_06.findViewById(R.id.cciv_item_recom_dynamic_photo_06_01);
            photoViewList.add(img01);
            ImageView img02 = (ImageView) ll_06.findViewById(R.id.cciv_item_recom_dynamic_photo_06_02);
            photoViewList.add(img02);
            ImageView img03 = (ImageView) ll_06.findViewById(R.id.cciv_item_recom_dynamic_photo_06_03);
            photoViewList.add(img03);
            ImageView img04 = (ImageView) ll_06.findViewById(R.id.cciv_item_recom_dynamic_photo_06_04);
            photoViewList.add(img04);
            ImageView img05 = (ImageView) ll_06.findViewById(R.id.cciv_item_recom_dynamic_photo_06_05);
            photoViewList.add(img05);
            ImageView img06 = (ImageView) ll_06.findViewById(R.id.cciv_item_recom_dynamic_photo_06_06);
            photoViewList.add(img06);
            ll_06.removeView(ll_06_inner);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_06_inner.getLayoutParams();
            layoutParams.width = fileViewParentW;
            layoutParams.height = fileViewParentW;
            ll_06_inner.setLayoutParams(layoutParams);
            ll_heat_meal_photo_show_parent.addView(ll_06_inner);
        } else if (imgDatas.size() == 7) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view07 = inflater.inflate(R.layout.item_recom_dynamic_part_photo_07, null);
            LinearLayout ll_07 = (LinearLayout) view07.findViewById(R.id.ll_item_recom_dynamic_photo_07_root);
            LinearLayout ll_07_inner = (LinearLayout) ll_07.findViewById(R.id.ll_item_recom_dynamic_photo_07_parent);
            ImageView img01 = (ImageView) ll_07.findViewById(R.id.cciv_item_recom_dynamic_photo_07_01);
            photoViewList.add(img01);
            ImageView img02 = (ImageView) ll_07.findViewById(R.id.cciv_item_recom_dynamic_photo_07_02);
            photoViewList.add(img02);
            ImageView img03 = (ImageView) ll_07.findViewById(R.id.cciv_item_recom_dynamic_photo_07_03);
            photoViewList.add(img03);
            ImageView img04 = (ImageView) ll_07.findViewById(R.id.cciv_item_recom_dynamic_photo_07_04);
            photoViewList.add(img04);
            ImageView img05 = (ImageView) ll_07.findViewById(R.id.cciv_item_recom_dynamic_photo_07_05);
            photoViewList.add(img05);
            ImageView img06 = (ImageView) ll_07.findViewById(R.id.cciv_item_recom_dynamic_photo_07_06);
            photoViewList.add(img06);
            ImageView img07 = (ImageView) ll_07.findViewById(R.id.cciv_item_recom_dynamic_photo_07_07);
            photoViewList.add(img07);
            ll_07.removeView(ll_07_inner);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_07_inner.getLayoutParams();
            layoutParams.width = fileViewParentW;
            layoutParams.height = fileViewParentW;
            ll_07_inner.setLayoutParams(layoutParams);
            ll_heat_meal_photo_show_parent.addView(ll_07_inner);
        } else if (imgDatas.size() == 8) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view08 = inflater.inflate(R.layout.item_recom_dynamic_part_photo_08, null);
            LinearLayout ll_08 = (LinearLayout) view08.findViewById(R.id.ll_item_recom_dynamic_photo_08_root);
            LinearLayout ll_08_inner = (LinearLayout) ll_08.findViewById(R.id.ll_item_recom_dynamic_photo_08_parent);
            ImageView img01 = (ImageView) ll_08.findViewById(R.id.cciv_item_recom_dynamic_photo_08_01);
            photoViewList.add(img01);
            ImageView img02 = (ImageView) ll_08.findViewById(R.id.cciv_item_recom_dynamic_photo_08_02);
            photoViewList.add(img02);
            ImageView img03 = (ImageView) ll_08.findViewById(R.id.cciv_item_recom_dynamic_photo_08_03);
            photoViewList.add(img03);
            ImageView img04 = (ImageView) ll_08.findViewById(R.id.cciv_item_recom_dynamic_photo_08_04);
            photoViewList.add(img04);
            ImageView img05 = (ImageView) ll_08.findViewById(R.id.cciv_item_recom_dynamic_photo_08_05);
            photoViewList.add(img05);
            ImageView img06 = (ImageView) ll_08.findViewById(R.id.cciv_item_recom_dynamic_photo_08_06);
            photoViewList.add(img06);
            ImageView img07 = (ImageView) ll_08.findViewById(R.id.cciv_item_recom_dynamic_photo_08_07);
            photoViewList.add(img07);
            ImageView img08 = (ImageView) ll_08.findViewById(R.id.cciv_item_recom_dynamic_photo_08_08);
            photoViewList.add(img08);
            ll_08.removeView(ll_08_inner);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_08_inner.getLayoutParams();
            layoutParams.width = fileViewParentW;
            layoutParams.height = fileViewParentW;
            ll_08_inner.setLayoutParams(layoutParams);
            ll_heat_meal_photo_show_parent.addView(ll_08_inner);
        } else if (imgDatas.size() == 9) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view09 = inflater.inflate(R.layout.item_recom_dynamic_part_photo_09, null);
            LinearLayout ll_09 = (LinearLayout) view09.findViewById(R.id.ll_item_recom_dynamic_photo_09_root);
            LinearLayout ll_09_inner = (LinearLayout) ll_09.findViewById(R.id.ll_item_recom_dynamic_photo_09_parent);
            ImageView img01 = (ImageView) ll_09.findViewById(R.id.cciv_item_recom_dynamic_photo_09_01);
            photoViewList.add(img01);
            ImageView img02 = (ImageView) ll_09.findViewById(R.id.cciv_item_recom_dynamic_photo_09_02);
            photoViewList.add(img02);
            ImageView img03 = (ImageView) ll_09.findViewById(R.id.cciv_item_recom_dynamic_photo_09_03);
            photoViewList.add(img03);
            ImageView img04 = (ImageView) ll_09.findViewById(R.id.cciv_item_recom_dynamic_photo_09_04);
            photoViewList.add(img04);
            ImageView img05 = (ImageView) ll_09.findViewById(R.id.cciv_item_recom_dynamic_photo_09_05);
            photoViewList.add(img05);
            ImageView img06 = (ImageView) ll_09.findViewById(R.id.cciv_item_recom_dynamic_photo_09_06);
            photoViewList.add(img06);
            ImageView img07 = (ImageView) ll_09.findViewById(R.id.cciv_item_recom_dynamic_photo_09_07);
            photoViewList.add(img07);
            ImageView img08 = (ImageView) ll_09.findViewById(R.id.cciv_item_recom_dynamic_photo_09_08);
            photoViewList.add(img08);
            ImageView img09 = (ImageView) ll_09.findViewById(R.id.cciv_item_recom_dynamic_photo_09_09);
            photoViewList.add(img09);
            ll_09.removeView(ll_09_inner);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_09_inner.getLayoutParams();
            layoutParams.width = fileViewParentW;
            layoutParams.height = fileViewParentW;
            ll_09_inner.setLayoutParams(layoutParams);
            ll_heat_meal_photo_show_parent.addView(ll_09_inner);
        }
        // Binds thumbnail i to view i. This relies on photoViewList having been filled in the same
        // order as imgDatas.
        for (int i = 0; i < imgDatas.size(); i++) {
            Glide.with(this).load(imgDatas.get(i).getSmallUrl()).into(photoViewList.get(i));
            // Copies the index into an effectively final local variable, which the anonymous click
            // listener needs in order to capture it. The viewer then opens at the tapped image.
            int position = i;
            photoViewList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HeatCountMealActivity.this, PictureBrowseActivity.class);
                    intent.putStringArrayListExtra("urlList", urlList);
                    intent.putExtra("oriPage", position);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Draws the nutrient labels and ring chart from rateDate. It returns early when rateDate is
     * null, so the previous figures stay on screen. getDietDetails and getMaterialPart call it
     * after replacing rateDate.
     */
    private void initRateInfo() {
        if (rateDate == null) {
            return;
        }
        double recordHot = rateDate.getHeat();
        tv_heat_meal_part_hot.setText(StringUtils.format1Dot(recordHot));
        float proteinRate = rateDate.getProtein();
        float fatRate = rateDate.getFat();
        float carbohydrateRate = rateDate.getCarbohydrate();
        tv_heat_meal_part_danbaizhi.setText(StringUtils.format1Dot(Arith.multiplys(2, proteinRate, 100)) + "%");
        tv_heat_meal_part_zhifang.setText(StringUtils.format1Dot(Arith.multiplys(2, fatRate, 100)) + "%");
        tv_heat_meal_part_tanshui.setText(StringUtils.format1Dot(Arith.multiplys(2, carbohydrateRate, 100)) + "%");

        // The colors are listed in the same order as the rates array below: protein, fat,
        // carbohydrate.
        acv_heat_meal_part_rate.setColors(new int[]{0xffff6353, 0xfff3b613, 0xff17d49c});
        float[] rates = new float[]{(float) Arith.multiplys(2, proteinRate, 100), (float) Arith.multiplys(2, fatRate, 100), (float) Arith.multiplys(2, carbohydrateRate, 100)};
        acv_heat_meal_part_rate.setData(rates);
    }

    /**
     * Sends every local image in one multipart POST. On success it hands the combined server ids
     * to updateHeatDiet on the UI thread. The loading dialog started by the save button stays up
     * until that update finishes, or is dismissed here on failure.
     */
    private void uploadImageList(List<String> uploadImageList) {
        String uuId = MyApplication.curUserInfo.getUserId();
        // Every part is labelled image/jpeg, whatever the file's extension.
        MediaType type = MediaType.parse("image/jpeg");
        //创建 RequestBody
        MultipartBody.Builder multiBuilder = new MultipartBody.Builder();
        multiBuilder.setType(MultipartBody.FORM);//表单形式
        for (int i = 0; i < uploadImageList.size(); i++) {
            File file = new File(uploadImageList.get(i));
            RequestBody imgBody = MultipartBody.create(type, file);
            // The part name has the form dietImage_<userId>_<millis>_<index><ext>, and the
            // extension keeps its dot, or is empty when the name has no dot. For example, the third
            // file photo.jpg ends in "_2.jpg". The index keeps names distinct when several files
            // share the same millisecond.
            int dotIndex = file.getName().lastIndexOf(".");
            multiBuilder.addFormDataPart("uploadFiles", "dietImage_" + uuId + "_" + System.currentTimeMillis() + "_" + i + (dotIndex >= 0 ? file.getName().substring(dotIndex) : ""), imgBody);
        }
        // The request carries the stored token in the galderoToken header. A new OkHttpClient with
        // 60-second connect, write and read timeouts is built for each upload.
        RequestBody multipartBody = multiBuilder.build();

        // 创建一个Request
        final Request request = new Request.Builder().addHeader("galderoToken", SPInit.getToken(MyApplication.appContext)).url(URLConstant.UPLOAD_URL_IMAGE).post(multipartBody).build();
        // new call
        Call call = new OkHttpClient().newBuilder().connectTimeout(60, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写入超时时间
                .readTimeout(60, TimeUnit.SECONDS).build().newCall(request);
        // OkHttp runs both callbacks off the main thread, so all dialog, toast and update work is
        // posted back with runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Covers connection failures and timeouts. Both the exception and its message are
                // logged before the user is told.
                Log.i(tag + "==IOException", e.toString());
                Log.i(tag + "==IOException", String.valueOf(e.getMessage()));

                HeatCountMealActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ld.dismiss();

                        com.lc.galdero.util.ToastUtils.showShort(HeatCountMealActivity.this, "文件上传失败，请稍后重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP code is not inspected. Success is decided only by the status inside the
                // JSON body, and the body is read once here.
                String result = response.body().string();
                Log.i(tag + "==uploadImageList", result);
                Type uploadType = new TypeToken<BaseDataResDto<List<UploadImageResData>>>() {
                }.getType();
                BaseDataResDto<List<UploadImageResData>> uploadDto = null;
                // A body that is not valid JSON leaves uploadDto null, which falls into the
                // failure branch below instead of crashing the callback.
                try {
                    uploadDto = new Gson().fromJson(result, uploadType);
                } catch (Exception e) {
                    Log.i(tag + "==uploadImageList", e.toString());
                }
                if (uploadDto != null && uploadDto.getStatus().getValue() == 1) {
                    // Server ids still kept in the edit grid come first, followed by the ids
                    // returned for the files just uploaded, in upload order.
                    List<String> allImageIdList = new ArrayList<>();
                    for (int i = 0; i < selectList.size(); i++) {
                        if ("http".equals(selectList.get(i).getMimeType())) {
                            allImageIdList.add(selectList.get(i).getFileName());
                        }
                    }
                    for (int i = 0; i < uploadDto.getData().size(); i++) {
                        allImageIdList.add(uploadDto.getData().get(i).getUuId());
                    }
                    // The dialog is not dismissed here. updateHeatDiet's own callbacks dismiss it
                    // once the save completes.
                    HeatCountMealActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateHeatDiet(1, allImageIdList);
                        }
                    });
                } else {
                    // Covers a null parse result and any status other than 1. The entry is not
                    // updated, and the local files stay in the grid so the user can try again.
                    HeatCountMealActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ld.dismiss();
                            com.lc.galdero.util.ToastUtils.showShort(HeatCountMealActivity.this, "文件上传失败，请稍后重试");
                        }
                    });
                }
            }
        });
    }

    /**
     * Saves the foods, the trimmed note text and the photo state for dietId. imgType 0 sends no
     * ids, and imgType 1 sends imgIdList as the full set of images to keep. A successful reply
     * reloads the details and tells other screens through DietUpdateFinishEvent.
     */
    private void updateHeatDiet(int imgType, List<String> imgIdList) {
        reqMaterialList.clear();
        for (int i = 0; i < checkedMaterialList.size(); i++) {
            HeatInitDietReqDto heatInitDietReqDto = new HeatInitDietReqDto();
            heatInitDietReqDto.setType(checkedMaterialList.get(i).getType());
            heatInitDietReqDto.setFoodId(checkedMaterialList.get(i).getId());
            // Widening the float amount to double keeps its binary value. 1.5f becomes 1.5, but
            // 0.1f becomes 0.10000000149011612.
            heatInitDietReqDto.setAmount(checkedMaterialList.get(i).getNumber() + 0.0d);
            reqMaterialList.add(heatInitDietReqDto);
        }
        BaseReqDto<HeatEditDietReqDto> baseReqDto = new BaseReqDto<>();
        HeatEditDietReqDto reqEditDietDto = new HeatEditDietReqDto();
        reqEditDietDto.setDietId(dietId);
        // Leading and trailing spaces are removed from the note before sending.
        reqEditDietDto.setContent(et_heat_meal_mood.getText().toString().trim());
        // With imgType 0, imgIds is never set on the request object.
        if (imgType == 1) {
            reqEditDietDto.setImgIds(imgIdList);//imgIds
        }
        reqEditDietDto.setFoods(reqMaterialList);
        reqEditDietDto.setImgType(imgType);
        baseReqDto.setData(reqEditDietDto);
        HeatSubscribe.updateDietLogForBody(baseReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==updateHeatDiet", result);
                // The dialog is dismissed before the status is checked, so it closes whatever the
                // outcome.
                ld.dismiss();
                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                // Statuses 15 and 17 show the server's own message. Any other status other than 1
                // shows a generic failure text.
                if (baseResDto.getStatus().getValue() == 1) {
                    com.lc.galdero.util.ToastUtils.showShort(HeatCountMealActivity.this, "记录完成");
                } else {
                    if (baseResDto.getStatus().getValue() == 15 || baseResDto.getStatus().getValue() == 17) {
                        com.lc.galdero.util.ToastUtils.showShort(HeatCountMealActivity.this, baseResDto.getMessage());
                    } else {
                        com.lc.galdero.util.ToastUtils.showShort(HeatCountMealActivity.this, "记录失败，请稍后重试或联系客服");
                    }
                }

                // Runs only on success. Clearing checkedMaterialList before getDietDetails
                // matters, because that callback appends every food from the server to the list.
                // Without the clear, each saved food would appear twice. localImagePathList and
                // selectList are emptied because the new local files are now stored as server images.
                if (baseResDto.getStatus().getValue() == 1) {
                    editImage = false;
                    localImagePathList.clear();
                    selectList.clear();
                    adapter.notifyDataSetChanged();
                    checkedMaterialList.clear();
                    getDietDetails(dietId);

                    // Carries the date and slot, so a listening screen can refresh that day's
                    // summary.
                    DietUpdateFinishEvent event = new DietUpdateFinishEvent();
                    event.setWhat("dietUpdateFinish");
                    event.setDateStr(dateStr);
                    event.setWhich(which);
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // A network fault leaves the local lists untouched, so pressing save again resends
                // the same data.
                ld.dismiss();
                Log.i(tag + "==updateHeatDiet", "网络错误：" + errorMsg);
                com.lc.galdero.util.ToastUtils.showShort(HeatCountMealActivity.this, "记录失败，请稍后重试");
            }
        }));
    }

    /**
     * One entry for the horizontal edit list. imgType 1 means a server image with netId and
     * netUrl, and imgType 2 means a local file in localPath.
     */
    public class DisplayImage {
        private int imgType;
        private String netId;
        private String netUrl;
        private String localPath;

        public int getImgType() {
            return imgType;
        }

        public void setImgType(int imgType) {
            this.imgType = imgType;
        }

        public String getNetId() {
            return netId;
        }

        public void setNetId(String netId) {
            this.netId = netId;
        }

        public String getNetUrl() {
            return netUrl;
        }

        public void setNetUrl(String netUrl) {
            this.netUrl = netUrl;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        @Override
        public String toString() {
            return "DisplayImage{" +
                    "imgType=" + imgType +
                    ", netId='" + netId + '\'' +
                    ", netUrl='" + netUrl + '\'' +
                    ", localPath='" + localPath + '\'' +
                    '}';
        }
    }

    /**
     * Rebuilds allDisplayImageList from netImageList and then localImagePathList, and installs a
     * fresh ListAdapter. It also sets a horizontal LinearLayoutManager on
     * rv_heat_meal_edit_image_list. That replaces the four-column grid and GridImageAdapter that
     * initPicSelect put on the same RecyclerView.
     */
    private void loadAdapter() {
        if (allDisplayImageList != null && allDisplayImageList.size() > 0) {
            allDisplayImageList.clear();
        }

        for (int i = 0; i < netImageList.size(); i++) {
            DisplayImage displayImage = new DisplayImage();
            displayImage.setImgType(1);
            displayImage.setNetId(netImageList.get(i).getUuId());
            displayImage.setNetUrl(netImageList.get(i).getSmallUrl());
            allDisplayImageList.add(displayImage);
        }
        for (int i = 0; i < localImagePathList.size(); i++) {
            DisplayImage displayImage = new DisplayImage();
            displayImage.setImgType(2);
            displayImage.setLocalPath(localImagePathList.get(i));
            allDisplayImageList.add(displayImage);
        }

        listAdapter = new ListAdapter(allDisplayImageList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_heat_meal_edit_image_list.setLayoutManager(linearLayoutManager);
        rv_heat_meal_edit_image_list.setAdapter(listAdapter);

        // Writes the rebuilt list to the log under the tag "--". Any exception is only printed.
        try {
            JSONArray jsonArray = new JSONArray(allDisplayImageList);
            Log.e("--", jsonArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter for DisplayImage rows. Its delete buttons remove images from netImageList or
     * localImagePathList and then call loadAdapter, which rebuilds the whole list and adapter from
     * those two lists.
     */
    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.MyViewHolder> {
        private ArrayList<DisplayImage> displayImageList;
        private LayoutInflater inflater;

        public ListAdapter(ArrayList<DisplayImage> displayImageList) {
            this.displayImageList = displayImageList;
            inflater = LayoutInflater.from(HeatCountMealActivity.this);
        }

        @Override
        public ListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_meal_record_image, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            DisplayImage curImage = displayImageList.get(position);
            // The delete listener is attached at bind time and captures that binding's position
            // and item.
            if (curImage.imgType == 1) {
                Glide.with(HeatCountMealActivity.this).load(curImage.getNetUrl()).into(holder.image);
                holder.delete.setVisibility(View.VISIBLE);
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry is removed by position and its uuid is dropped from
                        // netImageList. loadAdapter then clears and rebuilds allDisplayImageList
                        // from the source lists, so what stays on screen is decided by
                        // netImageList.
                        allDisplayImageList.remove(position);
                        for (int i = 0; i < netImageList.size(); i++) {
                            if (curImage.getNetId().equals(netImageList.get(i).getUuId())) {
                                netImageList.remove(i);
                                break;
                            }
                        }
                        loadAdapter();

                        initCheckedImageSizeViewStatus();
                    }
                });
            } else if (curImage.imgType == 2) {
                // A local entry whose path equals "000000" is drawn as the add icon with no delete
                // button. Tapping it opens the picker below.
                if (curImage.getLocalPath().equals("000000")) {
                    holder.image.setImageResource(R.mipmap.record_input_add_whole);
                    holder.delete.setVisibility(View.GONE);
                } else {
                    Glide.with(HeatCountMealActivity.this).load(curImage.getLocalPath()).into(holder.image);
                    holder.delete.setVisibility(View.VISIBLE);
                    holder.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            allDisplayImageList.remove(position);
                            for (int i = 0; i < localImagePathList.size(); i++) {
                                if (curImage.getLocalPath().equals(localImagePathList.get(i))) {
                                    localImagePathList.remove(i);
                                    break;
                                }
                            }
                            loadAdapter();

                            initCheckedImageSizeViewStatus();
                        }
                    });
                }
            }
            // Only the "000000" add entry reacts to a tap on the item itself. Tapping other items
            // does nothing here.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (curImage.getImgType() == 2 && "000000".equals(curImage.getLocalPath())) {
                        // The picker may add only as many photos as server images leave room for
                        // under nine. For example, 3 server images allow 6 local picks, with
                        // current local picks shown as already selected.
                        int total = 9 - netImageList.size();
                        PhotoPickerIntent intent = new PhotoPickerIntent(HeatCountMealActivity.this);
                        intent.setSelectModel(SelectModel.MULTI);
                        intent.setShowCarema(true); // 是否显示拍照
                        intent.setMaxTotal(total); // 最多选择照片数量
                        intent.setSelectedPaths(localImagePathList); // 已选中的照片地址， 用于回显选中状态

                        // onActivityResult acts only on request code 111, so a result under this
                        // code reaches only the superclass handler.
                        startActivityForResult(intent, REQUEST_CAMERA_CODE);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return displayImageList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            ImageView delete;

            public MyViewHolder(View view) {
                super(view);
                image = (ImageView) view.findViewById(R.id.iv_item_meal_record_image_pic);
                delete = (ImageView) view.findViewById(R.id.ib_item_meal_record_image_del);
            }
        }
    }

    /**
     * Chooses which photo controls are visible from editImage and selectList. An edit-mode label
     * change tells the user whether any picks exist yet. canUpdate is applied last and can hide
     * the editing controls chosen above.
     */
    private void initCheckedImageSizeViewStatus() {
        if (editImage) {
            ll_heat_meal_photo_show_parent.setVisibility(View.GONE);
            btn_heat_meal_image_edit.setVisibility(View.GONE);
            rv_heat_meal_edit_image_list.setVisibility(View.VISIBLE);
            btn_heat_meal_image_add.setVisibility(View.VISIBLE);
            if (selectList.size() == 0) {
                btn_heat_meal_image_add.setText("添加图片");
            } else {
                btn_heat_meal_image_add.setText("继续添加图片");
            }
            // At nine entries, the most openPhoto allows, the add button disappears.
            if (selectList.size() == 9) {
                btn_heat_meal_image_add.setVisibility(View.GONE);
            } else {
                btn_heat_meal_image_add.setVisibility(View.VISIBLE);
            }
        } else {
            ll_heat_meal_photo_show_parent.setVisibility(View.VISIBLE);
            btn_heat_meal_image_edit.setVisibility(View.VISIBLE);
            rv_heat_meal_edit_image_list.setVisibility(View.GONE);
            btn_heat_meal_image_add.setVisibility(View.GONE);
        }

        // On a past day every editing control is hidden. If such an entry has no photos, editImage
        // is true and the read-only grid was also hidden above, so no photo section shows at all.
        if (!canUpdate) {
            btn_heat_meal_image_edit.setVisibility(View.GONE);
            rv_heat_meal_edit_image_list.setVisibility(View.GONE);
            btn_heat_meal_image_add.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionHelper handles its own request code and returns true when it has done so.
        // Other codes, such as the code 1 storage request from initPicSelect, go on to the
        // superclass.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public String[] getPermissions() {
        return new String[]{
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA",
        };
    }

    @Override
    public int getPermissionsRequestCode() {
        // This code must differ from the code 1 used in initPicSelect so the two requests are not
        // confused.
        return 10000;
    }

    @Override
    public void requestPermissionsSuccess() {
        // Runs once PermissionHelper reports both permissions granted. initViews has an empty
        // body, so nothing on screen changes.
        initViews();
    }

    @Subscribe
    public void onEventMainThread(MessageDeletePic event) {
    }

    @Subscribe
    public void onEventMainThread(MealMaterialNumberDefineEvent event) {
        String eventType = event.getWhat();
        String aimPage = event.getAimPage();
        // Acts only on events addressed to this page. Events carrying another page name are
        // ignored.
        if (eventType.equals("mealMaterialNumberDefine") && aimPage.equals(tag)) {
            MealMaterialCheckedEntity checkedEntity = event.getCheckedEntity();
            float aimNumber = checkedEntity.getNumber();//最新选择使用数量
            // The first entry with the same type and id is removed, and the event's entity is
            // appended instead, so an edited food moves to the end of the list. If no entry
            // matches, the food is simply added.
            for (int i = 0; i < checkedMaterialList.size(); i++) {
                MealMaterialCheckedEntity entity = checkedMaterialList.get(i);
                if (entity.getType() == checkedEntity.getType() && checkedEntity.getId().equals(entity.getId())) {
                    checkedMaterialList.remove(i);
                    break;
                }
            }
            checkedEntity.setNumber(aimNumber);
            checkedMaterialList.add(checkedEntity);
            heatMealMaterialAdapter.notifyDataSetChanged();

            // Tells other screens that the shared checked list changed, after this screen has
            // updated it.
            CheckedMealMaterialUpdateEvent messageEvent = new CheckedMealMaterialUpdateEvent();
            messageEvent.setWhat("checkedMealMaterialUpdate");
            EventBus.getDefault().post(messageEvent);
        }
    }

    @Subscribe
    public void onEventMainThread(MealMaterialCheckFinishEvent event) {
        String eventType = event.getWhat();
        String from = event.getFrom();
        // Recalculates the nutrient rates only when the finish came from this page and at least
        // one food is chosen. With an empty list, the chart keeps its last values.
        if (eventType.equals("mealMaterialCheckFinish") && from.equals(tag)) {
            if (checkedMaterialList.size() == 0) {
                return;
            }
            getMaterialPart();
        }
    }

    @Subscribe
    public void onEventMainThread(HeatMealCheckedDeleteEvent event) {
        String eventType = event.getWhat();
        int type = event.getType();
        String id = event.getId();
        // Unlike the other handlers, this one checks only the event name and not a page, so a
        // delete posted from any screen changes this list. The nutrient chart is not recalculated
        // here.
        if (eventType.equals("heatMealCheckedDelete")) {
            for (int i = 0; i < checkedMaterialList.size(); i++) {
                MealMaterialCheckedEntity entity = checkedMaterialList.get(i);
                if (entity.getType() == type && id.equals(entity.getId())) {
                    checkedMaterialList.remove(i);
                    break;
                }
            }
            heatMealMaterialAdapter.notifyDataSetChanged();

            CheckedMealMaterialUpdateEvent messageEvent = new CheckedMealMaterialUpdateEvent();
            messageEvent.setWhat("checkedMealMaterialUpdate");
            EventBus.getDefault().post(messageEvent);
        }
    }

    /**
     * Sends the current foods and amounts, built the same way as in updateHeatDiet, to get fresh
     * nutrient rates without saving. Only a status 1 reply redraws the chart, and failures only
     * log.
     */
    private void getMaterialPart() {
        reqMaterialList.clear();
        for (int i = 0; i < checkedMaterialList.size(); i++) {
            HeatInitDietReqDto heatInitDietReqDto = new HeatInitDietReqDto();
            heatInitDietReqDto.setType(checkedMaterialList.get(i).getType());
            heatInitDietReqDto.setFoodId(checkedMaterialList.get(i).getId());
            heatInitDietReqDto.setAmount(checkedMaterialList.get(i).getNumber() + 0.0d);
            reqMaterialList.add(heatInitDietReqDto);
        }

        BaseReqDto<List<HeatInitDietReqDto>> baseReqDto = new BaseReqDto<>();
        baseReqDto.setData(reqMaterialList);
        HeatSubscribe.refreshDietLogForBody(baseReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getMaterialPart", result);
                Type rateType = new TypeToken<BaseDataResDto<HeatInitDietResDto>>() {
                }.getType();
                BaseDataResDto<HeatInitDietResDto> dietDetailsDto = new Gson().fromJson(result, rateType);
                if (dietDetailsDto.getStatus().getValue() == 1) {
                    rateDate = dietDetailsDto.getData();
                    initRateInfo();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getMaterialPart", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * Binds every view field from the layout. Each later method assumes these fields are set and
     * never checks them for null.
     */
    private void setViews() {
        ib_heat_meal_back = (ImageButton) findViewById(R.id.ib_heat_meal_back);
        tv_heat_meal_title = (TextView) findViewById(R.id.tv_heat_meal_title);
        rpb_heat_meal_hot_rate = (RoundProgressBar) findViewById(R.id.rpb_heat_meal_hot_rate);
        ll_heat_meal_hot_info = (LinearLayout) findViewById(R.id.ll_heat_meal_hot_info);
        tv_heat_meal_hot_info_lack = (TextView) findViewById(R.id.tv_heat_meal_hot_info_lack);
        tv_heat_meal_hot_info_suggest = (TextView) findViewById(R.id.tv_heat_meal_hot_info_suggest);
        tv_heat_meal_hot_already_intake = (TextView) findViewById(R.id.tv_heat_meal_hot_already_intake);
        tv_heat_meal_which = (TextView) findViewById(R.id.tv_heat_meal_which);
        tv_heat_meal_hot_suggest = (TextView) findViewById(R.id.tv_heat_meal_hot_suggest);
        tv_heat_meal_hot_total = (TextView) findViewById(R.id.tv_heat_meal_hot_total);
        et_heat_meal_mood = (EditText) findViewById(R.id.et_heat_meal_mood);
        tv_heat_meal_mood_input_length = (TextView) findViewById(R.id.tv_heat_meal_mood_input_length);
        ll_heat_meal_photo_show_parent = (LinearLayout) findViewById(R.id.ll_heat_meal_photo_show_parent);
        btn_heat_meal_image_edit = (Button) findViewById(R.id.btn_heat_meal_image_edit);
        rv_heat_meal_edit_image_list = (RecyclerView) findViewById(R.id.rv_heat_meal_edit_image_list);
        btn_heat_meal_image_add = (Button) findViewById(R.id.btn_heat_meal_image_add);
        rv_heat_meal_material_list = (RecyclerView) findViewById(R.id.rv_heat_meal_material_list);
        acv_heat_meal_part_rate = (AnnularChartView) findViewById(R.id.acv_heat_meal_part_rate);
        tv_heat_meal_part_danbaizhi = (TextView) findViewById(R.id.tv_heat_meal_part_danbaizhi);
        tv_heat_meal_part_zhifang = (TextView) findViewById(R.id.tv_heat_meal_part_zhifang);
        tv_heat_meal_part_tanshui = (TextView) findViewById(R.id.tv_heat_meal_part_tanshui);
        tv_heat_meal_part_hot = (TextView) findViewById(R.id.tv_heat_meal_part_hot);
        ll_heat_meal_bottom = (LinearLayout) findViewById(R.id.ll_heat_meal_bottom);
        btn_heat_meal_bottom_add_material = (Button) findViewById(R.id.btn_heat_meal_bottom_add_material);
        btn_heat_meal_bottom_record = (Button) findViewById(R.id.btn_heat_meal_bottom_record);
    }

    private void initViews() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate and the receiver registration in initPicSelect,
        // using the same action string. This way neither the bus nor the broadcast manager keeps
        // this finished screen.
        EventBus.getDefault().unregister(this);
        BroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position");
    }

    @Override
    public void requestPermissionsFail() {

    }


    /**
     * Shows a centered tip with the given message. Its only button closes the dialog and opens the
     * system permission page for this app.
     */
    private void showAskForPowerDialog(String message) {
        View dialogView = LayoutInflater.from(HeatCountMealActivity.this).inflate(R.layout.dialog_center_remind_tip, null);
        final CenterDialog dialog = new CenterDialog(this).builder(dialogView);

        TextView tv_dialog_remind_tip_words = (TextView) dialogView.findViewById(R.id.tv_dialog_remind_tip_words);
        Button btn_dialog_remind_tip_define = (Button) dialogView.findViewById(R.id.btn_dialog_remind_tip_define);

        tv_dialog_remind_tip_words.setText(message);
        btn_dialog_remind_tip_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //跳转手机设置界面APP权限页面
                PermissionPageUtils pageUtils = new PermissionPageUtils(HeatCountMealActivity.this);
                pageUtils.jumpPermissionPage();
            }
        });
        dialog.show();
    }


    // 图片多选基础选项 begin

    private static final int REQUEST_PREVIEW_CODE = 20;

    private ImageCaptureManager captureManager;

    private GridImageAdapter adapter;

    /**
     * openPhoto sets these three values together. Images get 9 picks, selection mode 2 and result
     * code 111. Video gets 1 pick, mode 1 and code 112. Any other media type keeps the previous
     * values.
     */
    private int maxSelectNum = 9;
    private int selectType = 1;
    private int backCode = 111;

    /**
     * Holds every entry in the picker grid, both server images marked with the "http" mime type
     * and local picks. onActivityResult replaces this field with a new list, so the adapter must
     * be handed the new list each time.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Handles the picker preview's delete action. It removes the entry at the given position from
     * selectList and the grid, but leaves localImagePathList as it is.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                // 外部预览删除按钮回调
                case "com.luck.picture.lib.action.delete_preview_position":
                    int position = intent.getExtras().getInt("position");
                    ToastUtils.s(context, "delete image index:" + position);
                    // Positions at or beyond the adapter's item count are ignored, so a stale
                    // index cannot remove the wrong entry or throw.
                    if (position < adapter.getItemCount()) {
                        selectList.remove(position);
                        adapter.notifyItemRemoved(position);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Opens the gallery for every media type, always in mode 2 with result code 111, with the
     * current selectList preselected. initPicSelect hands this listener to the adapter but also
     * calls setShowAdd(false).
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // 进入相册
            PictureSelector.create(HeatCountMealActivity.this)
                    .openGallery(PictureMimeType.ofAll())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .theme(R.style.picture_WeChat_style)//主题样式设置
                    .isWeChatStyle(true) //开启wechat风格
                    .setLanguage(0)//设置语言
                    .setPictureStyle(SelectorStytle.getWeChatStyle(HeatCountMealActivity.this))//动态自定义相册主题
                    .setPictureCropStyle(SelectorStytle.getWeChatCropStyle(HeatCountMealActivity.this))// 动态自定义裁剪主题
                    .setPictureWindowAnimationStyle(new PictureWindowAnimationStyle())// 自定义页面启动动画
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .isOriginalImageControl(false)
                    .selectionMode(2)// 多选模式
                    .isSingleDirectReturn(true)// 单选模式下是否直接返回 PictureConfig.SINGLE模式下有效
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(true)// 是否可预览视频 true or false
                    .enablePreviewAudio(true) // 是否可播放音频 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .compress(true)// 是否压缩 true or false
                    .compressQuality(80)// 图片压缩后输出质量 0~ 100
                    .synOrAsy(true)//同步true或异步false 压缩
                    .withAspectRatio(16, 9)// 比例 例如 16:9 3:2 3:4 3:5 等
                    .hideBottomControls(true)//是否隐藏uCrop工具栏 true or false
                    .isGif(true)//是否显示gif图片 true or false
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .showCropFrame(true)// 是否显示裁剪矩形边框 true or false
                    .showCropGrid(true)// 是否显示裁剪矩形网格 true or false
                    .openClickSound(false)// 是否开启点击声音 true or false
                    .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                    .cutOutQuality(90)// 裁剪输出质量
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(111);//结果回调onActivityResult code
        }
    };

    /**
     * Sets up the editable grid: four columns, 8dp spacing, selectList as data and nine as the
     * limit. A tap previews the entry according to its media type. It also clears the picker
     * cache, or asks for storage access first, and registers the preview-delete receiver that
     * onDestroy removes.
     */
    private void initPicSelect() {
        rv_heat_meal_edit_image_list.setVisibility(View.GONE);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
        rv_heat_meal_edit_image_list.setLayoutManager(manager);
        rv_heat_meal_edit_image_list.addItemDecoration(new GridSpacingItemNotBothDecoration(4, ScreenUtils.dip2px(this, 8), true, false));
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        adapter.setShowAdd(false);
        rv_heat_meal_edit_image_list.setAdapter(adapter);
        // The size check keeps a tap on an empty grid from reading selectList out of range.
        adapter.setOnItemClickListener((position, v) -> {
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                int mediaType = PictureMimeType.getMimeType(media.getMimeType());
                switch (mediaType) {
                    case 2:
                        // 预览视频
                        PictureSelector.create(HeatCountMealActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case 3:
                        // 预览音频
                        PictureSelector.create(HeatCountMealActivity.this).externalPictureAudio(media.getPath());
                        break;
                    default:
                        // 预览图片
                        PictureSelector.create(HeatCountMealActivity.this)
                                .setPictureStyle(SelectorStytle.getWeChatStyle(HeatCountMealActivity.this))
                                .isNotPreviewDownload(true)
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(position, selectList);
                        break;
                }
            }
        });

        // 有存储权限时清空选择器缓存，否则申请权限
        if (PermissionChecker.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PictureFileUtils.deleteAllCacheDirFile(this);
        } else {
            PermissionChecker.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        }

        // Registered here and unregistered in onDestroy with the same action string.
        BroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position");
    }

    /**
     * 打开图片选择器
     * @param mediaType  mediaType ： PictureMimeType.ofAll()、ofImage()、ofVideo()、ofAudio()
     */
    public void openPhoto(int mediaType) {
        // The mediaType value chooses the pick limit, selection mode and result code before the
        // gallery opens, so the result arrives in onActivityResult under backCode.
        if(mediaType == PictureMimeType.ofImage()){
            maxSelectNum = 9;
            selectType = 2;
            backCode = 111;
        }else  if(mediaType == PictureMimeType.ofVideo()){
            maxSelectNum = 1;
            selectType = 1;
            backCode = 112;
        }

        // 进入相册
        PictureSelector.create(HeatCountMealActivity.this)
                .openGallery(mediaType)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_WeChat_style)//主题样式设置
                .isWeChatStyle(true) //开启wechat风格
                .setLanguage(0)//设置语言
                .setPictureStyle(SelectorStytle.getWeChatStyle(HeatCountMealActivity.this))//动态自定义相册主题
                .setPictureCropStyle(SelectorStytle.getWeChatCropStyle(HeatCountMealActivity.this))// 动态自定义裁剪主题
                .setPictureWindowAnimationStyle(new PictureWindowAnimationStyle())// 自定义页面启动动画
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .isOriginalImageControl(false)
                .selectionMode(selectType)// 多选模式  PictureConfig.SINGLE / MULTIPLE
                .isSingleDirectReturn(true)// 单选模式下是否直接返回 PictureConfig.SINGLE模式下有效
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(true) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .compress(true)// 是否压缩 true or false
                .compressQuality(80)// 图片压缩后输出质量 0~ 100
                .synOrAsy(true)//同步true或异步false 压缩
                .withAspectRatio(16, 9)// 比例 例如 16:9 3:2 3:4 3:5 等
                .hideBottomControls(true)//是否隐藏uCrop工具栏 true or false
                .isGif(true)//是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(backCode);//结果回调onActivityResult code
    }

    /**
     * Only RESULT_OK with request code 111, the image result from openPhoto, is handled. Every
     * other combination, including a cancelled picker, changes nothing here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 111:
                        // 图片选择结果回调
                        selectList = PictureSelector.obtainMultipleResult(data);
                        for (LocalMedia media : selectList) {
                            Log.i("BaseFragment1", "压缩::" + media.getCompressPath());
                            Log.i("BaseFragment1", "原图::" + media.getPath());
                            Log.i("BaseFragment1", "裁剪::" + media.getCutPath());
                            Log.i("BaseFragment1", "是否开启原图::" + media.isOriginal());
                            Log.i("BaseFragment1", "原图路径::" + media.getOriginalPath());
                            Log.i("BaseFragment1", "Android Q 特有Path::" + media.getAndroidQToPath());
                        }
                        // The adapter must be given the new list because selectList now points to
                        // the picker's result object, not the list the adapter held before.
                        adapter.setList(selectList);
                        adapter.setSelectMax(9);
                        adapter.notifyDataSetChanged();

                        if (selectList.size() == 0) {
                            rv_heat_meal_edit_image_list.setVisibility(View.GONE);
                        } else {
                            rv_heat_meal_edit_image_list.setVisibility(View.VISIBLE);
                        }
                        // The local paths are rebuilt from the whole result, preferring the
                        // Android Q path as the save button does. Entries the picker returns with
                        // the "http" mime type therefore also contribute their URL here.
                        localImagePathList.clear();
                        for (int i = 0; i < selectList.size(); i++) {
                            if(null == selectList.get(i).getAndroidQToPath()){
                                localImagePathList.add(selectList.get(i).getPath());
                            }else {
                                localImagePathList.add(selectList.get(i).getAndroidQToPath());
                            }
                        }

                        initCheckedImageSizeViewStatus();
                        break;
                }
                break;
        }
    }

    // 图片多选基础选项 end
}
