/*
 * Records one meal for a date and a meal slot. onCreate fetches a suggested calorie figure and
 * then opens MealMaterialActivity straight away. Chosen ingredients come back as EventBus events
 * that edit the static checkedMaterialList, and each finished change asks the server for calorie
 * totals and a protein, fat and carbohydrate split. Pictures are picked through PictureSelector
 * into selectList, and their paths are mirrored in imagePaths. Submitting uploads any pictures as
 * an OkHttp multipart request, passes the returned ids to addHeatDiet, and on success shows a
 * dialog that opens a follow-up screen and finishes this one.
 */
package com.lc.galdero.activity;

import android.Manifest;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.adapter.MealRecordMaterialAdapter;
import com.lc.galdero.customView.AnnularChartView;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.customView.LoadingDialog;
import com.lc.galdero.customView.photo.ImageCaptureManager;
import com.lc.galdero.customView.photo.SelectModel;
import com.lc.galdero.customView.photo.intent.PhotoPickerIntent;
import com.lc.galdero.customView.photo.intent.PhotoPreviewIntent;
import com.lc.galdero.customView.pictureselector.FullyGridLayoutManager;
import com.lc.galdero.customView.pictureselector.GlideEngine;
import com.lc.galdero.customView.pictureselector.GridImageAdapter;
import com.lc.galdero.customView.pictureselector.GridSpacingItemNotBothDecoration;
import com.lc.galdero.customView.pictureselector.SelectorStytle;
import com.lc.galdero.eventbus.CheckedMealMaterialUpdateEvent;
import com.lc.galdero.eventbus.DietRecordFinishEvent;
import com.lc.galdero.eventbus.MealMaterialCheckFinishEvent;
import com.lc.galdero.eventbus.MealMaterialNumberDefineEvent;
import com.lc.galdero.eventbus.MealRecordCheckedDeleteEvent;
import com.lc.galdero.net.netapi.URLConstant;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseReqDto;
import com.lc.galdero.net.netbean.file.UploadImageResData;
import com.lc.galdero.net.netbean.heat.HeatDietReqDto;
import com.lc.galdero.net.netbean.heat.HeatInitDietReqDto;
import com.lc.galdero.net.netbean.heat.HeatInitDietResDto;
import com.lc.galdero.net.netbean.heat.MealMaterialCheckedEntity;
import com.lc.galdero.net.netsubscribe.HeatSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.Arith;
import com.lc.galdero.util.PermissionHelper;
import com.lc.galdero.util.PermissionInterface;
import com.lc.galdero.util.PermissionPageUtils;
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
import org.json.JSONException;
import org.json.JSONObject;

public class MealRecordActivity extends BaseActivity implements PermissionInterface {
    /**
     * Serves as the log prefix and as this screen's identity in events: the "from" extra sent to
     * MealMaterialActivity and the from/aimPage values that the event handlers match against.
     */
    public static String tag = "MealRecordActivity";
    // 数据
    private String date_str = "";
    /**
     * Meal slot code taken from the "which" extra. Values 1 to 6 choose the title, 1 to 3 choose
     * the suggested calorie key, and the raw value is sent as the diet log type. Without the extra
     * it stays 0.
     */
    private int which = 0;
    /**
     * Scratch buffer that getMaterialPart and addHeatDiet both clear and refill from
     * checkedMaterialList before each request, so it only holds the latest snapshot.
     */
    private List<HeatInitDietReqDto> reqMaterialList = new ArrayList<>();
    /**
     * Static, so it outlives any one instance; onCreate replaces it with a new empty list each
     * time this screen starts.
     */
    public static List<MealMaterialCheckedEntity> checkedMaterialList;
    private MealRecordMaterialAdapter mealRecordMaterialAdapter;
    /**
     * Toggled by the checkbox button and read at submit time as the flag that syncs the meal to
     * the community.
     */
    private boolean mealAsDynamic = false;
    private LoadingDialog ld;
    //照片选择
    private ArrayList<String> imagePaths = new ArrayList<>();
    private ListAdapter listAdapter;
    /**
     * Request code for the PhotoPickerIntent started from the add tile of ListAdapter.
     */
    private static final int REQUEST_CAMERA_CODE = 10;
    /**
     * Request code for the PhotoPreviewIntent started when a picture in ListAdapter is tapped.
     */
    private static final int REQUEST_PREVIEW_CODE = 20;
    private ImageCaptureManager captureManager;
    // 操作
    private PermissionHelper mPermissionHelper;
    // 控件
    private ImageButton ib_meal_record_back;
    private TextView tv_meal_record_title, tv_meal_record_material_search, tv_meal_record_hot_suggest, tv_meal_record_hot_total,
            tv_meal_record_part_danbaizhi, tv_meal_record_part_zhifang, tv_meal_record_part_tanshui, tv_meal_record_part_hot,
            tv_meal_record_today_mood_input_length;
    private Button btn_meal_record_image_add, btn_meal_record_submit;
    private RecyclerView recyclerView, rv_meal_record_material_list, rv_meal_record_checked_image_list;
    private AnnularChartView acv_meal_record_part_ratio;
    private EditText et_meal_record_today_mood;
    private ImageButton ib_meal_record_as_dynamic;
    private LinearLayout ll_meal_record_as_dynamic;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_meal_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must happen before MealMaterialActivity is launched below, or ingredient
        // events posted from it would be missed; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Views are looked up first because everything after this line, including the picture grid
        // set up inside setViews, dereferences them.
        setViews();
        Intent intent = getIntent();
        // May be null when the caller sends no date; the blank check below covers both null and
        // empty.
        date_str = intent.getStringExtra("date");
        which = intent.getIntExtra("which", 0);
        // The helper asks for the storage and camera permissions listed in getPermissions; a grant
        // arrives through onRequestPermissionsResult and then requestPermissionsSuccess.
        mPermissionHelper = new PermissionHelper(this, this);
        mPermissionHelper.requestPermissions();
        ld = LoadingDialog.getInstance(this);
        if (date_str == null || "".equals(date_str)) {
            // Falls back to today, formatted as a four-digit year, two-digit month and two-digit
            // day joined by hyphens, because that string is later sent as the diet date and echoed
            // in DietRecordFinishEvent.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            date_str = sdf.format(new Date());
        }
        // The list must exist before the adapter is built and before any ingredient event arrives,
        // since every handler indexes into it.
        checkedMaterialList = new ArrayList<>();
        mealRecordMaterialAdapter = new MealRecordMaterialAdapter(this, checkedMaterialList);
        rv_meal_record_material_list.setLayoutManager(new LinearLayoutManager(this));
        rv_meal_record_material_list.setAdapter(mealRecordMaterialAdapter);
        // Maps slot codes to titles: 1 breakfast, 2 lunch, 3 dinner, 4 morning snack, 5 afternoon
        // snack, 6 evening snack. Any other value leaves the layout's title text unchanged.
        if (which == 1) {
            tv_meal_record_title.setText("早餐");
        } else if (which == 2) {
            tv_meal_record_title.setText("午餐");
        } else if (which == 3) {
            tv_meal_record_title.setText("晚餐");
        } else if (which == 4) {
            tv_meal_record_title.setText("上午加餐");
        } else if (which == 5) {
            tv_meal_record_title.setText("下午加餐");
        }else if (which == 6) {
            tv_meal_record_title.setText("晚上加餐");
        }
        // Runs asynchronously; the result only fills the suggestion label and does not block the
        // rest of setup.
        getSuggestHot();
        setListeners();
        // The ingredient picker opens at once. If the user finishes it with nothing chosen, the
        // MealMaterialCheckFinishEvent handler closes this screen, so it never shows an empty
        // meal.
        Intent intentForMealMaterial = new Intent(MealRecordActivity.this, MealMaterialActivity.class);
        intentForMealMaterial.putExtra("which", which);
        intentForMealMaterial.putExtra("from", tag);
        startActivity(intentForMealMaterial);
    }

    private void setViews() {
        ib_meal_record_back = findViewById(R.id.ib_meal_record_back);
        tv_meal_record_title = findViewById(R.id.tv_meal_record_title);
        tv_meal_record_material_search = findViewById(R.id.tv_meal_record_material_search);
        tv_meal_record_hot_suggest = findViewById(R.id.tv_meal_record_hot_suggest);
        tv_meal_record_hot_total = findViewById(R.id.tv_meal_record_hot_total);
        rv_meal_record_material_list = findViewById(R.id.rv_meal_record_material_list);
        acv_meal_record_part_ratio = findViewById(R.id.acv_meal_record_part_ratio);
        tv_meal_record_part_danbaizhi = findViewById(R.id.tv_meal_record_part_danbaizhi);
        tv_meal_record_part_zhifang = findViewById(R.id.tv_meal_record_part_zhifang);
        tv_meal_record_part_tanshui = findViewById(R.id.tv_meal_record_part_tanshui);
        tv_meal_record_part_hot = findViewById(R.id.tv_meal_record_part_hot);
        et_meal_record_today_mood = findViewById(R.id.et_meal_record_today_mood);
        tv_meal_record_today_mood_input_length = findViewById(R.id.tv_meal_record_today_mood_input_length);
        rv_meal_record_checked_image_list = findViewById(R.id.rv_meal_record_checked_image_list);
        btn_meal_record_image_add = findViewById(R.id.btn_meal_record_image_add);
        ll_meal_record_as_dynamic = findViewById(R.id.ll_meal_record_as_dynamic);
        ib_meal_record_as_dynamic = findViewById(R.id.ib_meal_record_as_dynamic);
        btn_meal_record_submit = findViewById(R.id.btn_meal_record_submit);
        // initPicSelect also registers the preview-delete broadcast receiver, which onDestroy
        // relies on being registered in order to unregister it.
        initPicSelect();// RecyclerView默认隐藏，等有了照片再显示
    }

    private void setListeners() {
        ib_meal_record_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without saving; nothing chosen here is sent until the submit button is
                // pressed.
                finish();
            }
        });
        tv_meal_record_material_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the same picker as onCreate does. Amounts picked again for an ingredient
                // already in the list are merged by the MealMaterialNumberDefineEvent handler
                // rather than duplicated.
                Intent intent = new Intent(MealRecordActivity.this, MealMaterialActivity.class);
                intent.putExtra("which", which);
                intent.putExtra("from", tag);
                startActivity(intent);
            }
        });
        et_meal_record_today_mood.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the full character count of the field after each edit; for
                // example, typing "ok!" displays "3".
                int input_length = et_meal_record_today_mood.getText().toString().length();
                tv_meal_record_today_mood_input_length.setText("" + input_length);
            }
        });
        btn_meal_record_image_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检测 存储卡权限和相机权限
                PackageManager pkgManager = getPackageManager();
                // 存储卡权限
                boolean sdCardWritePermission =
                        pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
                // 相机权限
                boolean cameraPermission =
                        pkgManager.checkPermission(Manifest.permission.CAMERA, getPackageName()) == PackageManager.PERMISSION_GRANTED;
                // Both the storage and camera permissions must be granted. Otherwise a dialog
                // explains this and its button jumps to the system permission page instead of
                // opening the picker.
                if (sdCardWritePermission && cameraPermission) {
                    // Opens image mode, so openPhoto sets a limit of 9, multi-select and result
                    // code 111, which is the code onActivityResult handles.
                    openPhoto(PictureMimeType.ofImage());
                } else {
                    showAskForPowerDialog("请先授予青禾存储、相机权限");
                }
            }
        });
        ib_meal_record_as_dynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the flag and its checkbox icon together so the picture always matches the
                // value submitted.
                if (mealAsDynamic) {
                    mealAsDynamic = false;
                    ib_meal_record_as_dynamic.setImageResource(R.mipmap.checked_no);
                } else {
                    mealAsDynamic = true;
                    ib_meal_record_as_dynamic.setImageResource(R.mipmap.checked_yes);
                }
            }
        });
        btn_meal_record_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A meal needs at least one ingredient; with an empty list the submit stops before
                // any network call or loading dialog.
                if (checkedMaterialList.size() == 0) {
                    com.lc.galdero.util.ToastUtils.showShort(MealRecordActivity.this, "请选择食材");
                    return;
                }
                // The paths are built from selectList, which both the grid's delete button and
                // the preview's delete shrink. remove(Object) drops only the first "000000"
                // add-tile entry.
                List<String> imageList = new ArrayList<>();
                for (int i = 0; i < selectList.size(); i++) {
                    imageList.add(selectList.get(i).getAndroidQToPath() == null ? selectList.get(i).getPath() : selectList.get(i).getAndroidQToPath());
                }
                if (imageList.contains("000000")) {
                    imageList.remove("000000");
                }
                // The dialog is made non-cancelable so it cannot be dismissed while the upload or
                // save is in flight. The upload's failure and non-success paths and both callbacks
                // of addHeatDiet dismiss it.
                ld.setCancelable(false);
                ld.show("提交中...");
                // With no pictures the upload is skipped and the log is saved directly with image
                // type 0 and no ids. Otherwise the upload's success path calls addHeatDiet with
                // type 1.
                if (imageList.size() == 0) {
                    addHeatDiet(mealAsDynamic, 0, null);
                } else {
                    uploadImageList(imageList);
                }
            }
        });
    }

    /**
     * 获取本餐建议热量
     */
    private void getSuggestHot() {
        HeatSubscribe.queryAdviceHeatForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getSuggestHot", result);
                // The payload is a JSON string inside the standard envelope, so Gson reads only
                // the envelope and org.json parses the data string below.
                Type type = new TypeToken<BaseDataResDto<String>>() {
                }.getType();
                BaseDataResDto<String> resDto = new Gson().fromJson(result, type);
                // Only status value 1 is acted on; any other status leaves the suggestion label as
                // the layout defined it.
                if (resDto.getStatus().getValue() == 1) {
                    try {
                        // The keys breakfast, lunch and dinner are read as doubles and
                        // concatenated, so a breakfast value of 400 for slot 1 displays
                        // "建议400.0千卡". Slots 4 to 6 get an empty label, and a missing key ends in
                        // the caught JSONException.
                        JSONObject json = new JSONObject(resDto.getData());
                        if (which == 1) {
                            tv_meal_record_hot_suggest.setText("建议" + json.getDouble("breakfast") + "千卡");
                        } else if (which == 2) {
                            tv_meal_record_hot_suggest.setText("建议" + json.getDouble("lunch") + "千卡");
                        } else if (which == 3) {
                            tv_meal_record_hot_suggest.setText("建议" + json.getDouble("dinner") + "千卡");
                        } else {
                            tv_meal_record_hot_suggest.setText("");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getSuggestHot", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * 计算食材占比
     */
    private void getMaterialPart() {
        // Cleared first so repeated calls never send stale or duplicate foods.
        reqMaterialList.clear();
        for (int i = 0; i < checkedMaterialList.size(); i++) {
            HeatInitDietReqDto heatInitDietReqDto = new HeatInitDietReqDto();
            heatInitDietReqDto.setType(checkedMaterialList.get(i).getType());
            heatInitDietReqDto.setFoodId(checkedMaterialList.get(i).getId());
            // The float goes through its string form before parsing, so 0.1f is sent as 0.1 rather
            // than the 0.10000000149011612 that widening the float to double directly would give.
            heatInitDietReqDto.setAmount(Double.parseDouble("" + checkedMaterialList.get(i).getNumber()));
            reqMaterialList.add(heatInitDietReqDto);
        }
        BaseReqDto<List<HeatInitDietReqDto>> req = new BaseReqDto<>();
        req.setData(reqMaterialList);
        // Asks the server to compute totals for the current selection only; nothing is saved by
        // this call.
        HeatSubscribe.refreshDietLogForBody(req, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getMaterialPart", result);
                Type type = new TypeToken<BaseDataResDto<HeatInitDietResDto>>() {
                }.getType();
                BaseDataResDto<HeatInitDietResDto> resDto = new Gson().fromJson(result, type);
                if (resDto.getStatus().getValue() == 1) {
                    HeatInitDietResDto responseBean = resDto.getData();
                    // A null total is shown as zero in both calorie labels rather than the text
                    // "null".
                    if (responseBean.getHeat() == null) {
                        tv_meal_record_hot_total.setText("0千卡");
                        tv_meal_record_part_hot.setText("0");
                    } else {
                        tv_meal_record_hot_total.setText(responseBean.getHeat() + "千卡");
                        tv_meal_record_part_hot.setText("" + responseBean.getHeat());
                    }
                    // If any one of the three nutrient values is missing, all percentages show 0%
                    // and the ring falls back to a single grey segment of value 100 so it still
                    // draws a full circle.
                    if (responseBean.getProtein() == null || responseBean.getFat() == null || responseBean.getCarbohydrate() == null) {
                        tv_meal_record_part_danbaizhi.setText("0%");
                        tv_meal_record_part_zhifang.setText("0%");
                        tv_meal_record_part_tanshui.setText("0%");
                        acv_meal_record_part_ratio.setColors(new int[]{0xffeeeeee});
                        float data[] = {100};
                        acv_meal_record_part_ratio.setData(data);
                    } else {
                        float danbaizhi = responseBean.getProtein().floatValue();
                        float zhifang = responseBean.getFat().floatValue();
                        float tanshui = responseBean.getCarbohydrate().floatValue();
                        // Each part is passed through Arith.multiplys(2, value, 100) and shown
                        // with a percent sign. The same three results feed the ring in protein,
                        // fat, carbohydrate order, matching the three colours set above.
                        tv_meal_record_part_danbaizhi.setText(Arith.multiplys(2, danbaizhi, 100) + "%");
                        tv_meal_record_part_zhifang.setText(Arith.multiplys(2, zhifang, 100) + "%");
                        tv_meal_record_part_tanshui.setText(Arith.multiplys(2, tanshui, 100) + "%");
                        acv_meal_record_part_ratio.setColors(new int[]{0xffff6353, 0xfff3b613, 0xff17d49c});
                        float data[] = {(float) Arith.multiplys(2, danbaizhi, 100), (float) Arith.multiplys(2, zhifang, 100), (float) Arith.multiplys(2, tanshui, 100)};
                        acv_meal_record_part_ratio.setData(data);
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getMaterialPart", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * 图片上传
     *
     * @param imagePathList 待上传图片绝对路径集合
     */
    private void uploadImageList(List<String> imagePathList) {
        // The placeholder id is used only when no user is logged in; it only affects the generated
        // file names.
        String userId = "nullUserId";
        if (MyApplication.curUserInfo != null) {
            userId = MyApplication.curUserInfo.getUserId();
        }
        // Every part is declared with this one media type, whatever the file's extension.
        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpeg");
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
        multipartBodyBuilder.setType(MultipartBody.FORM);
        for (int i = 0; i < imagePathList.size(); i++) {
            File file = new File(imagePathList.get(i));
            // OkHttp reads the file when the request body is written, so each path must still
            // point to a readable file at that moment.
            RequestBody fileBody = MultipartBody.create(MEDIA_TYPE_PNG, file);
            // For example, user "42", index 0 and "a.png" give "dietImage_42_<millis>_0.png". The
            // index keeps names distinct when several files share the same millisecond. The
            // extension is cut from the last '.', or is empty when the name has no '.'.
            int dotIndex = file.getName().lastIndexOf(".");
            String fileName = "dietImage_" + userId + "_" + System.currentTimeMillis() + "_" + i + "_" + (dotIndex >= 0 ? file.getName().substring(dotIndex) : "");
            // Every picture is added under the same form field, so the server receives them as one
            // repeated part.
            multipartBodyBuilder.addFormDataPart(
                    "uploadFiles",//后台接收图片流的参数名
                    fileName,
                    fileBody
            );
        }
        // The saved login token is sent as a header, and the multipart body built above becomes
        // the POST payload.
        Request request = new Request.Builder()
                .addHeader("galderoToken", SPInit.getToken(MyApplication.appContext))
                .url(URLConstant.UPLOAD_URL_IMAGE)
                .post(multipartBodyBuilder.build())
                .build();
        // A client with 60-second connect, write and read timeouts is built for each upload,
        // giving large pictures more time than the defaults.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        Call call = client.newCall(request);
        // OkHttp runs these callbacks on a background thread, so every dialog and toast change
        // below goes through runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(tag + "==IOException", e.toString());
                Log.i(tag + "==IOException", String.valueOf(e.getMessage()));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ld.dismiss();
                        com.lc.galdero.util.ToastUtils.showShort(MealRecordActivity.this, "文件上传失败，请稍后重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept as a string for both logging and
                // parsing.
                String result = response.body().string();
                Log.i(tag + "==uploadImageList", result);
                Type type = new TypeToken<BaseDataResDto<List<UploadImageResData>>>() {
                }.getType();
                BaseDataResDto<List<UploadImageResData>> parsedBean = null;
                // A malformed body is logged and leaves the parsed result null, which falls
                // through to the generic upload failure toast.
                try {
                    parsedBean = new Gson().fromJson(result, type);
                } catch (RuntimeException e) {
                    Log.i(tag + "==uploadImageList", e.toString());
                }
                final BaseDataResDto<List<UploadImageResData>> responseBean = parsedBean;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Status 1 gathers the returned ids in the server's order and saves the
                        // log with image type 1, leaving the loading dialog open until addHeatDiet
                        // finishes. Status 15 shows the server's own message, and anything else
                        // shows a generic failure.
                        if (responseBean != null && responseBean.getStatus().getValue() == 1) {
                            List<String> imageUuidList = new ArrayList<>();
                            for (int i = 0; i < responseBean.getData().size(); i++) {
                                imageUuidList.add(responseBean.getData().get(i).getUuId());
                            }
                            addHeatDiet(mealAsDynamic, 1, imageUuidList);
                        } else if (responseBean != null && responseBean.getStatus().getValue() == 15) {
                            ld.dismiss();
                            com.lc.galdero.util.ToastUtils.showShort(MealRecordActivity.this, responseBean.getMessage());
                        } else {
                            ld.dismiss();
                            com.lc.galdero.util.ToastUtils.showShort(MealRecordActivity.this, "文件上传失败，请稍后重试或联系客服");
                        }
                    }
                });
            }
        });
    }

    /**
     * 调用饭食记录
     *
     * @param asDynamic       是否同步动态到社区
     * @param imgType         图片类型 0无图片 1有图片
     * @param listImageUuuids 图片uuid集合
     */
    private void addHeatDiet(final boolean asDynamic, int imgType, List<String> listImageUuuids) {
        // Rebuilt from the live list so the saved foods match what is on screen at submit time,
        // not the last nutrient refresh.
        reqMaterialList.clear();
        for (int i = 0; i < checkedMaterialList.size(); i++) {
            HeatInitDietReqDto heatInitDietReqDto = new HeatInitDietReqDto();
            heatInitDietReqDto.setType(checkedMaterialList.get(i).getType());
            heatInitDietReqDto.setFoodId(checkedMaterialList.get(i).getId());
            heatInitDietReqDto.setAmount(Double.parseDouble("" + checkedMaterialList.get(i).getNumber()));
            reqMaterialList.add(heatInitDietReqDto);
        }
        BaseReqDto<HeatDietReqDto> req = new BaseReqDto<>();
        HeatDietReqDto heatDietReqDto = new HeatDietReqDto();
        heatDietReqDto.setDate(date_str);
        // The meal slot code goes straight into the request's type field.
        heatDietReqDto.setType(which);
        // The note is trimmed, so text made only of spaces is sent as an empty string.
        heatDietReqDto.setContent(et_meal_record_today_mood.getText().toString().trim());
        // Ids are attached only for image type 1; for type 0 the image id field is left unset.
        if (imgType == 1) {
            heatDietReqDto.setImgIds(listImageUuuids);
        }
        heatDietReqDto.setFoods(reqMaterialList);
        heatDietReqDto.setImgType(imgType);
        heatDietReqDto.setSyncCommunity(asDynamic);
        req.setData(heatDietReqDto);
        HeatSubscribe.addDietLogForBody(req, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==addHeatDiet", result);
                // The loading dialog is closed before parsing, so it closes even if the response
                // cannot be read.
                ld.dismiss();
                Type type = new TypeToken<BaseDataResDto<String>>() {
                }.getType();
                BaseDataResDto<String> resDto = new Gson().fromJson(result, type);
                // Status 1 is success, statuses 15 and 17 show the server's message, and anything
                // else shows a generic failure toast.
                if (resDto.getStatus().getValue() == 1) {
                    com.lc.galdero.util.ToastUtils.showShort(MealRecordActivity.this, "记录完成");
                } else if (resDto.getStatus().getValue() == 15 || resDto.getStatus().getValue() == 17) {
                    com.lc.galdero.util.ToastUtils.showShort(MealRecordActivity.this, resDto.getMessage());
                } else {
                    com.lc.galdero.util.ToastUtils.showShort(MealRecordActivity.this, "记录失败，请稍后重试或联系客服");
                }
                // On success the data string is parsed as JSON holding dietId, plus the community
                // dynamic id when syncing was requested. A JSONException skips both the dialog and
                // the finish event, leaving only the toast already shown.
                if (resDto.getStatus().getValue() == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(resDto.getData());
                        if (asDynamic) {
                            // 同步动态
                            String dietId = jsonObject.getString("dietId");
                            String dynamicId = jsonObject.getString("community");
                            showMealRecordSuccessDialog(asDynamic, dietId, dynamicId);
                        } else {
                            String dietId = jsonObject.getString("dietId");
                            showMealRecordSuccessDialog(asDynamic, dietId, "");
                        }
                        // 通知饮食记录完成
                        DietRecordFinishEvent dietRecordFinishEvent = new DietRecordFinishEvent();
                        dietRecordFinishEvent.setWhat("dietRecordFinish");
                        dietRecordFinishEvent.setDateStr(date_str);
                        dietRecordFinishEvent.setWhich(which);
                        EventBus.getDefault().post(dietRecordFinishEvent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ld.dismiss();
                Log.i(tag + "==addHeatDiet", "网络错误：" + errorMsg);
                com.lc.galdero.util.ToastUtils.showShort(MealRecordActivity.this, "记录失败，请稍后重试");
            }
        }));
    }

    /**
     * Pops a confirmation whose button leads to the next screen. With syncing on it opens
     * DynamicMealActivity with the diet and dynamic ids; otherwise it opens HeatCountMealActivity
     * with the diet id, date and slot. Either way this screen then finishes, so pressing back
     * later does not return to the filled form.
     */
    private void showMealRecordSuccessDialog(boolean asDynamic, String dietId, String dynamicId) {
        View centerView = LayoutInflater.from(this).inflate(R.layout.dialog_center_meal_record_success, null);
        CenterDialog dialog = new CenterDialog(this).builder(centerView);
        Button btn_dialog_meal_record_success_confirm = centerView.findViewById(R.id.btn_dialog_meal_record_success_confirm);
        btn_dialog_meal_record_success_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (asDynamic) {
                    // 同步动态
                    Intent intent = new Intent(MealRecordActivity.this, DynamicMealActivity.class);
                    intent.putExtra("dietId", dietId);
                    intent.putExtra("dynamicId", dynamicId);
                    intent.putExtra("oriSite", "usual");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MealRecordActivity.this, HeatCountMealActivity.class);
                    intent.putExtra("dietId", dietId);
                    intent.putExtra("date", date_str);
                    intent.putExtra("which", which);
                    startActivity(intent);
                }
                // 关闭当前界面
                finish();
            }
        });
        dialog.show();
    }

    /**
     * 初始化添加图片组件
     */
    private void initPhotoPicker() {
        // Binds ListAdapter to imagePaths in a horizontal row on the same RecyclerView that
        // initPicSelect configures as a grid, replacing that grid's layout manager and adapter.
        listAdapter = new ListAdapter(imagePaths);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_meal_record_checked_image_list.setLayoutManager(layoutManager);
        rv_meal_record_checked_image_list.setAdapter(listAdapter);
    }

    /**
     * 重新组织数据，刷新图片列表
     *
     * @param photos 待添加的图片列表
     */
    private void loadAdapter(ArrayList<String> photos) {
        // Clears imagePaths before copying in the new paths, so the caller must pass a separate
        // list; the delete handler copies imagePaths first for this reason.
        if (imagePaths != null && imagePaths.size() > 0) {
            imagePaths.clear();
        }
        imagePaths.addAll(photos);
        // A new adapter and layout manager are installed on every reload, so each row rebinds and
        // the positions captured by click listeners are fresh.
        listAdapter = new ListAdapter(imagePaths);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_meal_record_checked_image_list.setLayoutManager(layoutManager);
        rv_meal_record_checked_image_list.setAdapter(listAdapter);
        try {
            // Logs the current path list as a JSON array for debugging; a failure while logging is
            // swallowed.
            Log.e("--", new JSONArray(imagePaths).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选中图片之后对各视图控件状态进行更新
     */
    private void initCheckedImageSizeViewStatus() {
        // The button wording depends on whether any picture is already chosen.
        if (imagePaths.size() == 0) {
            btn_meal_record_image_add.setText("添加图片");
        } else {
            btn_meal_record_image_add.setText("继续添加图片");
        }
        // 达到最大值时，按钮消失
        if (imagePaths.size() == 9) {
            btn_meal_record_image_add.setVisibility(View.GONE);
        } else {
            btn_meal_record_image_add.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a message and, on confirm, dismisses itself and opens the app's permission settings
     * page through PermissionPageUtils.
     */
    private void showAskForPowerDialog(String msg) {
        View centerView = LayoutInflater.from(this).inflate(R.layout.dialog_center_remind_tip, null);
        CenterDialog dialog = new CenterDialog(this).builder(centerView);
        TextView tipWords = centerView.findViewById(R.id.tv_dialog_remind_tip_words);
        Button btnConfirm = centerView.findViewById(R.id.btn_dialog_remind_tip_define);
        tipWords.setText(msg);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new PermissionPageUtils(MealRecordActivity.this).jumpPermissionPage();
            }
        });
        dialog.show();
    }

    /**
     * Lists image paths where the value "000000" marks an add tile: it shows a plus icon with no
     * delete button and opens a multi-select picker limited to 9, with the camera on and the
     * current paths preselected. Any other entry loads its picture with Glide, can be deleted, and
     * opens a preview at its position when tapped.
     */
    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.MyViewHolder> {

        private LayoutInflater inflater;
        private ArrayList<String> listUrls;

        public ListAdapter(ArrayList<String> listUrls) {
            this.listUrls = listUrls;
            inflater = LayoutInflater.from(MealRecordActivity.this);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(
                    inflater.inflate(R.layout.item_meal_record_image, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // The path is captured per binding so the click handler below compares the value this
            // row was bound to, not whatever the list holds later.
            final String path = listUrls.get(position);
            if (path.equals("000000")) {
                holder.image.setImageResource(R.mipmap.record_input_add_whole);
                holder.delete.setVisibility(View.GONE);
            } else {
                Glide.with(MealRecordActivity.this).load(path).into(holder.image);
                holder.delete.setVisibility(View.VISIBLE);
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing by the bound position is sound because loadAdapter rebuilds the
                        // adapter afterwards, so every row is rebound with its new index.
                        imagePaths.remove(position);
                        // A copy is passed because loadAdapter clears imagePaths before adding,
                        // which would otherwise empty its own source.
                        ArrayList<String> photos = new ArrayList<>();
                        photos.addAll(imagePaths);
                        loadAdapter(photos);
                        initCheckedImageSizeViewStatus();
                    }
                });
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("000000".equals(path)) {
                        PhotoPickerIntent intent = new PhotoPickerIntent(MealRecordActivity.this);
                        intent.setSelectModel(SelectModel.MULTI);
                        intent.setShowCarema(true); // 是否显示拍照
                        intent.setMaxTotal(9); // 最多选择照片数量
                        // Passing the current paths lets the picker show which pictures are
                        // already selected.
                        intent.setSelectedPaths(imagePaths); // 已选中的照片地址， 用于回显选中状态
                        startActivityForResult(intent, REQUEST_CAMERA_CODE);
                    } else {
                        PhotoPreviewIntent intent = new PhotoPreviewIntent(MealRecordActivity.this);
                        intent.setCurrentItem(position);
                        intent.setPhotoPaths(imagePaths);
                        startActivityForResult(intent, REQUEST_PREVIEW_CODE);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return listUrls.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            ImageView delete;

            public MyViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.iv_item_meal_record_image_pic);
                delete = (ImageView) itemView.findViewById(R.id.ib_item_meal_record_image_del);
            }
        }
    }

    /**
     * Has no threadMode, so EventBus calls it on the thread that posted the event. Only
     * "mealMaterialNumberDefine" events aimed at this screen are handled.
     */
    @Subscribe
    public void onEventMainThread(MealMaterialNumberDefineEvent event) {
        String what = event.getWhat();
        String aimPage = event.getAimPage();
        if (what.equals("mealMaterialNumberDefine") && aimPage.equals(tag)) {
            MealMaterialCheckedEntity mealMaterialCheckedEntity = event.getCheckedEntity();
            float orgNumber = mealMaterialCheckedEntity.getNumber();
            // Stays 0 when the ingredient is new, so the stored number is just the incoming
            // amount.
            float exNumber = 0;
            for (int i = 0; i < checkedMaterialList.size(); i++) {
                MealMaterialCheckedEntity mealMaterialCheckedEntity1 = checkedMaterialList.get(i);
                // An ingredient matches on both type and id; the same id under a different type
                // counts as a different entry.
                if (mealMaterialCheckedEntity1.getType() == mealMaterialCheckedEntity.getType() && mealMaterialCheckedEntity.getId().equals(mealMaterialCheckedEntity1.getId())) {
                    // 该食材之前已经加入过选中食材列表
                    exNumber = mealMaterialCheckedEntity1.getNumber();
                    // The old entry is removed and the loop stops at the first match, so at most
                    // one earlier entry is merged.
                    checkedMaterialList.remove(i);
                    break;
                }
            }
            // The number becomes Arith.add(2, incoming, earlier), and the entry is appended, so a
            // re-picked ingredient moves to the end of the list.
            mealMaterialCheckedEntity.setNumber((float) Arith.add(2, orgNumber, exNumber));
            checkedMaterialList.add(mealMaterialCheckedEntity);
            mealRecordMaterialAdapter.notifyDataSetChanged();
            CheckedMealMaterialUpdateEvent checkedMealMaterialUpdateEvent = new CheckedMealMaterialUpdateEvent();
            checkedMealMaterialUpdateEvent.setWhat("checkedMealMaterialUpdate");
            // Tells other listeners that the selection changed, with no payload; they read the
            // shared list themselves.
            EventBus.getDefault().post(checkedMealMaterialUpdateEvent);
        }
    }

    @Subscribe
    public void onEventMainThread(MealMaterialCheckFinishEvent event) {
        String what = event.getWhat();
        String from = event.getFrom();
        // Only finish events sent from this screen's own picker session are handled.
        if (what.equals("mealMaterialCheckFinish") && from.equals(tag)) {
            // With nothing chosen the meal screen closes itself; otherwise the nutrient split is
            // recomputed for the new selection.
            if (checkedMaterialList.size() == 0) {
                finish();//直接退出
            } else {
                getMaterialPart();
            }
        }
    }

    /**
     * Unlike the other handlers, this one does not check a target page, so any
     * "mealRecordCheckedDelete" event removes the first entry with the matching type and id.
     */
    @Subscribe
    public void onEventMainThread(MealRecordCheckedDeleteEvent event) {
        String what = event.getWhat();
        int type = event.getType();
        String id = event.getId();
        if (what.equals("mealRecordCheckedDelete")) {
            for (int i = 0; i < checkedMaterialList.size(); i++) {
                MealMaterialCheckedEntity mealMaterialCheckedEntity = checkedMaterialList.get(i);
                if (mealMaterialCheckedEntity.getType() == type && id.equals(mealMaterialCheckedEntity.getId())) {
                    checkedMaterialList.remove(i);
                    break;
                }
            }
            mealRecordMaterialAdapter.notifyDataSetChanged();
            // The split is recomputed after every delete, even when the list has just become
            // empty.
            getMaterialPart();
            CheckedMealMaterialUpdateEvent checkedMealMaterialUpdateEvent = new CheckedMealMaterialUpdateEvent();
            checkedMealMaterialUpdateEvent.setWhat("checkedMealMaterialUpdate");
            EventBus.getDefault().post(checkedMealMaterialUpdateEvent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate and the receiver registered in initPicSelect, so
        // neither keeps a reference to this finished activity.
        EventBus.getDefault().unregister(this);
        BroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver,
                "com.luck.picture.lib.action.delete_preview_position");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The helper consumes results for its own request code; other codes, such as the one used
        // in initPicSelect, fall through to the default handling.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults))
        {
            //权限请求结果，并已经处理了该回调
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public int getPermissionsRequestCode() {
        return 10000;
    }

    @Override
    public String[] getPermissions() {
        // The same two permissions that the add-image button checks before opening the picker.
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    }

    @Override
    public void requestPermissionsSuccess() {
        // Runs after both permissions are granted through the helper.
        initViews();
    }

    @Override
    public void requestPermissionsFail() {
    }

    private void initViews() {
        // 涉及存储卡和照相机权限的初始化操作可放在这里
    }

    /**
     * Grid adapter over selectList created in initPicSelect; setList must be called again whenever
     * selectList is replaced.
     */
    private GridImageAdapter adapter;
    /**
     * Limit handed to the picker; openPhoto sets 9 for images and 1 for video before each launch.
     */
    private int maxSelectNum = 9;
    /**
     * Selection mode handed to the picker: openPhoto sets 2 for images and 1 for video.
     */
    private int selectType = 1;
    /**
     * Result code for the picker launch: 111 for images and 112 for video.
     */
    private int backCode = 111;

    private void initPicSelect() {
        // 暂时先隐藏
        rv_meal_record_checked_image_list.setVisibility(View.GONE);
        final int spanCount = 4;
        // A four-column vertical grid with 8 dp spacing, built from the library's layout manager
        // and decoration.
        final FullyGridLayoutManager manager = new FullyGridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false);
        rv_meal_record_checked_image_list.setLayoutManager(manager);
        rv_meal_record_checked_image_list.addItemDecoration(new GridSpacingItemNotBothDecoration(spanCount, ScreenUtils.dip2px(this, 8), true, false));
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        // The adapter's own add tile is turned off, so new pictures are added only through the
        // add-image button.
        adapter.setShowAdd(false);
        rv_meal_record_checked_image_list.setAdapter(adapter);
        // A tap previews by media kind: the picker's mime code 2 plays video, code 3 plays audio,
        // and anything else opens the image preview over selectList at the tapped index. The size
        // check skips taps when the list is empty.
        adapter.setOnItemClickListener((position, v) -> {
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                String pictureType = media.getMimeType();
                switch (PictureMimeType.getMimeType(pictureType)) {
                    case 2:
                        // 预览视频
                        PictureSelector.create(MealRecordActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case 3:
                        // 预览音频
                        PictureSelector.create(MealRecordActivity.this).externalPictureAudio(media.getPath());
                        break;
                    default:
                        // 预览图片
                        PictureSelector.create(MealRecordActivity.this)
                                .setPictureStyle(SelectorStytle.getWeChatStyle(MealRecordActivity.this))//主题样式
                                .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                                .openExternalPreview(position, selectList);
                        break;
                }
            }
        });
        // With storage permission the picker's cache directory is emptied; without it, permission
        // is requested with request code 1.
        if (PermissionChecker
                .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtils.deleteAllCacheDirFile(this);
        } else {
            PermissionChecker.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        // Listens for the picker's preview-delete action so a picture deleted inside the image
        // preview is also removed here.
        BroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                "com.luck.picture.lib.action.delete_preview_position");
    }

    /**
     * Field initializers run at construction, before onCreate, so this list and
     * onAddPicClickListener already exist when setViews calls initPicSelect, even though they are
     * declared below it.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * 点击添加图片
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            //图片选择器
            PictureSelector.create(MealRecordActivity.this)
                    .openGallery(PictureMimeType.ofAll())
                    .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                    .theme(R.style.picture_WeChat_style)// 主题样式
                    .isWeChatStyle(true)//是否开启微信图片选择风格
                    .setLanguage(0)// 主题国际化
                    .setPictureStyle(SelectorStytle.getWeChatStyle(MealRecordActivity.this))// 动态自定义相册主题
                    .setPictureCropStyle(SelectorStytle.getWeChatCropStyle(MealRecordActivity.this))// 动态自定义裁剪主题
                    .setPictureWindowAnimationStyle(new PictureWindowAnimationStyle())// 自定义相册出场动画
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .isOriginalImageControl(false)
                    .selectionMode(2)// 多选
                    .isSingleDirectReturn(true)// 单选模式下是否直接返回
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(true)// 是否可预览视频
                    .enablePreviewAudio(true) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击缩放效果
                    .compress(true)// 是否压缩
                    .compressQuality(80)// 图片压缩后输出质量 0~ 100
                    .synOrAsy(true)//同步true或异步false 压缩
                    .withAspectRatio(16, 9)// 裁剪比例
                    .hideBottomControls(true)// 是否隐藏uCrop工具栏
                    .isGif(true)// 是否显示gif图片
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(true)// 是否显示裁剪矩形边框
                    .showCropGrid(true)// 是否显示裁剪矩形网格
                    .openClickSound(false)// 是否开启点击声音
                    .selectionMedia(selectList)// 传入已选图片
                    .cutOutQuality(90)// 裁剪输出质量
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(111);
            //结果回调onActivityResult code
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 111 is handled here; openPhoto uses it for images and the add-picture listener
        // always uses it.
        if (resultCode == RESULT_OK && requestCode == 111) {
            // The picker's result replaces selectList with a new list object, which is why the
            // grid adapter is given the list again below.
            selectList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : selectList) {
                Log.i("BaseFragment1", "压缩::" + media.getCompressPath());
                Log.i("BaseFragment1", "原图::" + media.getPath());
                Log.i("BaseFragment1", "裁剪::"+ media.getCutPath());
                Log.i("BaseFragment1", "是否开启原图::"+ media.isOriginal());
                Log.i("BaseFragment1", "原图路径::"+ media.getOriginalPath());
                Log.i("BaseFragment1", "Android Q 特有Path::"+ media.getAndroidQToPath());
            }
            adapter.setList(selectList);
            adapter.setSelectMax(9);
            adapter.notifyDataSetChanged();
            // The grid shows only while at least one picture is selected.
            if (selectList.size() == 0) {
                rv_meal_record_checked_image_list.setVisibility(View.GONE);
            } else {
                rv_meal_record_checked_image_list.setVisibility(View.VISIBLE);
            }
            // 先清空原数据
            imagePaths.clear();
            for (int i = 0; i < selectList.size(); i++) {
                if (selectList.get(i).getAndroidQToPath() == null) {
                    imagePaths.add(selectList.get(i).getPath());
                } else {
                    imagePaths.add(selectList.get(i).getAndroidQToPath());
                }
            }
            initCheckedImageSizeViewStatus();
        }
    }

    /**
     * 打开相册选择图片或者视频
     *
     * @param type 类型：图片或者视频
     */
    public void openPhoto(int type) {
        // Image mode allows 9 items in multi-select with result code 111, and video mode allows 1
        // item with code 112. Any other type keeps whatever values the previous call left.
        if (type == PictureMimeType.ofImage()) {
            maxSelectNum = 9;
            selectType = 2;
            backCode = 111;
        } else if (type == PictureMimeType.ofVideo()) {
            maxSelectNum = 1;
            selectType = 1;
            backCode = 112;
        }
        // The picker compresses at quality 80 except for files under 100 KB, crops at 16:9 with a
        // draggable frame, and preselects selectList.
        PictureSelector.create(this)
                .openGallery(type)
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                .theme(R.style.picture_WeChat_style)// 主题样式
                .isWeChatStyle(true)//是否开启微信图片选择风格
                .setLanguage(0)// 主题国际化
                .setPictureStyle(SelectorStytle.getWeChatStyle(this))// 动态自定义相册主题
                .setPictureCropStyle(SelectorStytle.getWeChatCropStyle(this))// 动态自定义裁剪主题
                .setPictureWindowAnimationStyle(new PictureWindowAnimationStyle())// 自定义相册出场动画
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .isOriginalImageControl(false)
                .selectionMode(selectType)// 多选 or 单选
                .isSingleDirectReturn(true)// 单选模式下是否直接返回
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击缩放效果
                .compress(true)// 是否压缩
                .compressQuality(80)// 图片压缩后输出质量 0~ 100
                .synOrAsy(true)//同步true或异步false 压缩
                .withAspectRatio(16, 9)// 裁剪比例
                .hideBottomControls(true)// 是否隐藏uCrop工具栏
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 传入已选图片
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(backCode);//结果回调onActivityResult code
    }

    /**
     * Handles the picture library's preview-delete broadcast, whose extras carry the deleted
     * position, and drops that index from the grid.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both the hash comparison and the full string comparison below must match before the
            // position is read.
            if (action.hashCode() == 55418757) {
                if (action.equals("com.luck.picture.lib.action.delete_preview_position")) {
                    int position = intent.getExtras().getInt("position");
                    ToastUtils.s(context, "delete image index:" + position);
                    // Only positions below the adapter's item count are removed. selectList and
                    // imagePaths lose the same index so they stay aligned, and notifyItemRemoved
                    // animates just that cell.
                    if (position < adapter.getItemCount()) {
                        selectList.remove(position);
                        imagePaths.remove(position);
                        adapter.notifyItemRemoved(position);
                    }
                }
            }
        }
    };
}
