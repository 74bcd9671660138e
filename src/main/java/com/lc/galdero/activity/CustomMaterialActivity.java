/*
 * Shows a form for adding a custom food: name, amount, unit and calories are required, and fat,
 * carbohydrate, dietary fiber, protein and a picture are optional. onCreate binds the views,
 * starts a permission request through PermissionHelper and wires the listeners. Tapping the photo
 * area checks storage and camera permission, then offers camera (result code 113) or gallery (111)
 * through PictureSelector. onActivityResult previews the first pick and uploads it with an OkHttp
 * multipart POST, and a successful upload stores the returned URL in mFile. The finish button
 * validates the fields and sends a HeatDefinedEntity through HeatSubscribe with mFile as the
 * picture; on status 1 it posts a CustomMaterialChangeEvent and closes.
 */
package com.lc.galdero.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.customView.BottomslipDialog;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.customView.CustomCornerImageView;
import com.lc.galdero.customView.pictureselector.GlideEngine;
import com.lc.galdero.customView.pictureselector.GridImageAdapter;
import com.lc.galdero.customView.pictureselector.SelectorStytle;
import com.lc.galdero.eventbus.CustomMaterialChangeEvent;
import com.lc.galdero.net.netapi.URLConstant;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseReqDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.file.UploadImageResData;
import com.lc.galdero.net.netbean.heat.HeatDefinedEntity;
import com.lc.galdero.net.netsubscribe.HeatSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.PermissionHelper;
import com.lc.galdero.util.PermissionInterface;
import com.lc.galdero.util.PermissionPageUtils;
import com.lc.galdero.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.galdero.common.sp.SPInit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements PermissionInterface so PermissionHelper can read the request code and permission list
 * from this activity and report back through requestPermissionsSuccess or requestPermissionsFail.
 */
public class CustomMaterialActivity extends BaseActivity implements PermissionInterface{

    /**
     * Log tag; the upload and add callbacks append "==uploadImage" or "==addCustomMaterial" to it.
     */
    private String tag="CustomMaterialActivity";

    private ImageButton ib_custom_material_back;
    private Button btn_custom_material_finish;

    /**
     * Required fields, checked in this order by the finish button: name, amount, unit, calories.
     */
    private EditText et_custom_material_name;
    private EditText et_custom_material_number;
    private EditText et_custom_material_unit;
    private EditText et_custom_material_hot;

    private LinearLayout ll_custom_material_photo;
    private CustomCornerImageView cciv_custom_material_photo_image;

    /**
     * Optional nutrient fields; each is put into the request only when its trimmed text is
     * non-empty.
     */
    private EditText et_custom_material_zhifang;
    private EditText et_custom_material_tanshui;
    private EditText et_custom_material_xianwei;
    private EditText et_custom_material_danbaizhi;

    /**
     * 打开系统相册的识别码
     */
    private static final int ALBUM_REQUEST_CODE = 101;
    /**
     * 打开系统相机的识别码
     */
    private static final int CAMERA_REQUEST_CODE = 102;
    /**
     * 裁剪图片
     */
    private static final int CROP_SMALL_PICTURE = 103;

    /**
     * Output file for the system camera intent, set each time getPicFromCamera runs.
     */
    private File tempFile;

    /**
     * Picture reference shared by upload and submit. It starts null, is cleared to "" when a new
     * image is picked, is set to the server URL when an upload succeeds, and getPath also fills it
     * with a local path when empty. The finish button sends it only when it is non-null and
     * non-empty.
     */
    private String mFile = null;

    //文件选择
    private RecyclerView recyclerView;

    /**
     * Selector settings rewritten by openPhoto and openCamera. backCode is the request code: 111
     * for gallery images, 112 for gallery video, 113 for the camera.
     */
    private int maxSelectNum = 9;
    private GridImageAdapter adapter;
    private int selectType = 1;
    private int backCode = 111;
    /**
     * Handed to the selector as the already-selected media and replaced by each selector result.
     */
    private List<LocalMedia> selectList = new ArrayList<>();


    /**
     * Last URL returned by a successful upload; addCustomMaterial takes a parameter of the same
     * name, which hides this field inside that method.
     */
    private String picUrl = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_material;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // setViews must come before setListeners, because every listener dereferences the view
        // fields it fills.
        super.onCreate(savedInstanceState);

        setViews();

        //权限处理
        mPermissionHelper = new PermissionHelper(this, this);
        // The permission result comes back through onRequestPermissionsResult, which hands it to
        // this helper.
        mPermissionHelper.requestPermissions();

        setListeners();
    }

    /**
     * Assigned in onCreate, before any permission callback can arrive.
     */
    private PermissionHelper mPermissionHelper;

    private void setListeners(){
        ib_custom_material_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_custom_material_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and the first failure shows a toast and returns, so nothing
                // is sent until every required field passes.
                if("".equals(et_custom_material_name.getText().toString().trim())){
                    ToastUtils.showShort(CustomMaterialActivity.this, "食物名称不能为空");
                    return;
                }

                if("".equals(et_custom_material_number.getText().toString().trim())){
                    ToastUtils.showShort(CustomMaterialActivity.this, "数量不能为空");
                    return;
                }

                double amount;
                try{
                    // The amount is parsed only for validation; the trimmed text, not the double,
                    // is what goes into the request. Text such as "abc" ends here with a format
                    // toast.
                    amount = Double.parseDouble(et_custom_material_number.getText().toString().trim());
                }catch(NumberFormatException e){
                    ToastUtils.showShort(CustomMaterialActivity.this, "数量格式不正确");
                    return;
                }
                // "0", "0.0" and "00" all parse to zero and are rejected here.
                if(amount == 0){
                    ToastUtils.showShort(CustomMaterialActivity.this, "数量不能为0");
                    return;
                }

                if("".equals(et_custom_material_unit.getText().toString().trim())){
                    ToastUtils.showShort(CustomMaterialActivity.this, "单位不能为空");
                    return;
                }

                if("".equals(et_custom_material_hot.getText().toString().trim())){
                    ToastUtils.showShort(CustomMaterialActivity.this, "热量不能为空");
                    return;
                }

                // A non-empty mFile is sent as the picture; otherwise "" is passed, which makes
                // addCustomMaterial leave the picture unset.
                if(mFile != null && !"".equals(mFile)){
                    List<String> list = new ArrayList<>();
                    list.add(mFile);
                    addCustomMaterial(mFile);
                }else{
                    addCustomMaterial("");
                }

            }
        });

        // Filters the unit while it is typed, so only letters and CJK characters stay.
        et_custom_material_unit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When filtering changes the text, the filtered text replaces it. setText fires
                // this watcher again, but the already-filtered text maps to itself, so the second
                // pass changes nothing. For example, "kg2" becomes "kg" with a toast.
                String name_str=et_custom_material_unit.getText().toString();
                String newStr = stringFilter(name_str.toString());
                if(!name_str.equals(newStr)){
                    ToastUtils.showShort(CustomMaterialActivity.this, "单位只能输入中文和英文字母");
                    et_custom_material_unit.setText(newStr);
                    // setText moves the caret to the start, so it is put back at the end of the
                    // filtered text.
                    et_custom_material_unit.setSelection(newStr.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ll_custom_material_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permission is checked again on every tap rather than trusting the request made
                // in onCreate, because the user may have denied it then or revoked it later.
                PackageManager pkgManager = getPackageManager();

                // 存储读写权限
                boolean sdCardWritePermission =
                        pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

                // 相机权限
                boolean cameraPermission =
                        pkgManager.checkPermission(Manifest.permission.CAMERA, getPackageName()) == PackageManager.PERMISSION_GRANTED;

                // If either permission is missing, a dialog leads the user to the settings page
                // and no picker opens.
                if (!sdCardWritePermission || !cameraPermission) {
                    showAskForPowerDialog("请先授予麦吉存储、相机权限");
                    return;
                }

                showPictureSourceDialog();
            }
        });
    }

    /**
     * 输入只能是中文汉字和英文字母
     * @param str
     * @return
     * @throws PatternSyntaxException
     */
    private String stringFilter(String str)throws PatternSyntaxException {
        // Every character that is not an ASCII letter or in the range U+4E00 to U+9FA5 is removed,
        // so digits, spaces and punctuation are dropped. For example, "k g-2克" becomes "kg克".
        String regEx="[^a-zA-Z\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * Shows a centered dialog with the given message; its confirm button dismisses the dialog and
     * then opens the app's permission settings page.
     */
    private void showAskForPowerDialog(String data){
        View contentView= LayoutInflater.from(this).inflate(R.layout.dialog_center_remind_tip,null);
        CenterDialog centerDialog=new CenterDialog(this).builder(contentView);
        TextView tv_content=contentView.findViewById(R.id.tv_dialog_remind_tip_words);
        Button btn_define=contentView.findViewById(R.id.btn_dialog_remind_tip_define);
        tv_content.setText(data);
        btn_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerDialog.dismiss();

                PermissionPageUtils permissionPageUtils = new PermissionPageUtils(CustomMaterialActivity.this);
                permissionPageUtils.jumpPermissionPage();
            }
        });
        centerDialog.show();
    }

    /**
     * Bottom sheet with photograph, album and cancel buttons; each button dismisses the sheet
     * before it acts.
     */
    private void showPictureSourceDialog(){

        View contentView= LayoutInflater.from(this).inflate(R.layout.dialog_bottomslip_update_head,null);
        BottomslipDialog bottomslipDialog=new BottomslipDialog(this).builder(contentView);

        Button btn_dialog_update_head_photograph=(Button)contentView.findViewById(R.id.btn_dialog_update_head_photograph);
        Button btn_dialog_update_head_album=(Button)contentView.findViewById(R.id.btn_dialog_update_head_album);
        Button btn_dialog_update_head_cancel=(Button)contentView.findViewById(R.id.btn_dialog_update_head_cancel);

        btn_dialog_update_head_photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomslipDialog.dismiss();

                // The camera result arrives in onActivityResult with request code 113.
                openCamera(PictureMimeType.ofImage());
            }
        });

        btn_dialog_update_head_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomslipDialog.dismiss();

                // The gallery result arrives in onActivityResult with request code 111.
                openPhoto(PictureMimeType.ofImage());
            }
        });

        btn_dialog_update_head_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomslipDialog.dismiss();
            }
        });

        bottomslipDialog.show();
    }

    /**
     * Builds a system camera intent that writes its photo to a timestamped PNG in the external
     * storage root, requested with CAMERA_REQUEST_CODE.
     */
    private void getPicFromCamera() {
        tempFile = new File(Environment.getExternalStorageDirectory().getPath(), System.currentTimeMillis() + ".png");
        //隐式打开拍照的Activity，并且传入CAMERA_REQUEST_CODE作为标识码
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            Log.i(tag, uri.toString());
        } else {
            // Below API 24 a plain file URI is accepted.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    private void getPicFromAlbum() {
        // Opens the system picker limited to images; the result is requested with
        // ALBUM_REQUEST_CODE.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, ALBUM_REQUEST_CODE);
    }

    /**
     * 裁剪原始的图片
     */
    protected void startPhotoZoom(Uri uri) {
        if (uri == null) {
            Log.i(tag, "The uri is not exist.");
        }
        // Builds the system crop intent: a 1:1 frame scaled to 200x200. With return-data false the
        // cropped image is written to the file from getPath rather than returned as a bitmap
        // extra. The result is requested with CROP_SMALL_PICTURE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        //裁剪框的比例，1:1的正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //输出图片大小
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", false);
        //裁剪结果的输出文件
        File file = new File(getPath());
        // The parent folder is created first so the crop activity can write the output file.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, CROP_SMALL_PICTURE);
    }

    /**
     * Lazily builds a path of the form <external storage>/wode/customMaterial_<millis>.png and
     * keeps it in mFile, so repeated calls return the same path until mFile is cleared.
     */
    public String getPath() {
        if (mFile == null || "".equals(mFile)) {
            mFile = Environment.getExternalStorageDirectory() + "/wode/customMaterial_" + new Date().getTime()+ ".png";
        }
        return mFile;
    }

    /**
     * Writes the bitmap as a PNG in the external storage root and returns its absolute path, or
     * null if writing throws IOException. PNG is lossless, so the quality value of 100 has no
     * effect.
     */
    public String saveImage(String fileName, Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The caller passes a base name, and ".png" is added here.
        fileName = fileName + ".png";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    //选择图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The superclass is called first so that other result handlers still get the result.
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results are ignored. Only codes 111 (gallery image) and 113 (camera) are
        // handled here; 112 is not.
        if (resultCode == RESULT_OK) {
            if (requestCode == 111 || requestCode == 113) {
                selectList = PictureSelector.obtainMultipleResult(intent);
                // An empty result returns before selectList.get(0) could throw.
                if(selectList.size() == 0){
                    return;
                }

                String url;
                // Uses the compressed, then the cropped path when there is one, then the copied
                // path the selector provides on Android Q and later, and otherwise the original
                // path. Only the first selected item is used.
                if(selectList.get(0).isCompressed() && selectList.get(0).getCompressPath() != null){
                    url = selectList.get(0).getCompressPath();
                }else if(selectList.get(0).isCut() && selectList.get(0).getCutPath() != null){
                    url = selectList.get(0).getCutPath();
                }else if(selectList.get(0).getAndroidQToPath() == null){
                    url = selectList.get(0).getPath();
                }else{
                    url = selectList.get(0).getAndroidQToPath();
                }

                //显示所选图片
                Glide.with(this)
                        .load(url)
                        .into(cciv_custom_material_photo_image);

                // Clearing mFile drops the URL of any earlier upload, so the old picture is not
                // sent alongside the new preview.
                mFile = "";
                List<String> list = new ArrayList<>();
                list.add(url);
                // Only the chosen path is uploaded; the result sets mFile asynchronously.
                uploadImage(list);
            }
        }
    }

    //上传图片
    private void uploadImage(List<String> list){
        // The user id becomes part of each uploaded file name; "nullUserId" is used when no user
        // is logged in.
        String userId;
        if(MyApplication.curUserInfo != null){
            userId = MyApplication.curUserInfo.getUserId();
        }else{
            userId = "nullUserId";
        }
        // One media type is used for every file part.
        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpeg");
        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        requestBody.setType(MultipartBody.FORM);
        // Each path becomes one part of the multipart form, all under the field name
        // "uploadFiles".
        for (int i = 0; i < list.size(); i++) {
            File file = new File(list.get(i));
            RequestBody fileBody = RequestBody.create(MEDIA_TYPE_PNG, file);
            // The file's extension (dot included) is appended, or nothing when the name has no dot.
            // For user "42" and "a.png" this gives customMaterial_42_1712345678901.png.
            int dotIndex = file.getName().lastIndexOf(".");
            requestBody.addFormDataPart("uploadFiles", "customMaterial_" + userId + "_" + System.currentTimeMillis() + (dotIndex >= 0 ? file.getName().substring(dotIndex) : ""), fileBody);
        }
        RequestBody requestBodyPost = requestBody.build();
        // The request carries the stored token in the galderoToken header and goes to
        // URLConstant.UPLOAD_URL_IMAGE.
        Request requestBuild = new Request.Builder()
                .addHeader("galderoToken", SPInit.getToken(MyApplication.appContext))
                .url(URLConstant.UPLOAD_URL_IMAGE)
                .post(requestBodyPost)
                .build();
        OkHttpClient client = new OkHttpClient();
        // enqueue runs the call on an OkHttp background thread, so every toast and field write in
        // the callbacks is posted back with runOnUiThread.
        client.newCall(requestBuild).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CustomMaterialActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(CustomMaterialActivity.this, "文件上传失败，请稍后重试");
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and can be called only once, so the text is kept
                // for logging and parsing.
                String resString = response.body().string();
                Log.i(tag + "==uploadImage", resString);

                // The TypeToken keeps the generic type so that data is parsed into a List of
                // UploadImageResData. Malformed JSON is logged and leaves parsed null.
                Type responseType = new TypeToken<BaseDataResDto<List<UploadImageResData>>>() {}.getType();
                BaseDataResDto parsed = null;
                try {
                    parsed = new Gson().fromJson(resString, responseType);
                } catch (JsonParseException e) {
                    Log.i(tag + "==uploadImage", "parse error: " + e.getMessage());
                }
                // A final copy is needed so the Runnable below can capture it.
                final BaseDataResDto responseBean = parsed;
                CustomMaterialActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // null means the response could not be parsed. Status 1 is success, status
                        // 15 shows the server's own message, and any other status shows a generic
                        // failure toast.
                        if(responseBean == null){
                            ToastUtils.showShort(CustomMaterialActivity.this, "文件上传失败，请稍后重试或联系客服");
                        }else if(responseBean.getStatus().getValue() == 1){
                            // Only the first returned item's URL is used, matching the single file
                            // that was uploaded.
                            picUrl = ((List<UploadImageResData>)responseBean.getData()).get(0).getUrl();
                            // mFile is overwritten with the server URL only once the upload
                            // succeeds. Until then the finish button sends no picture, even
                            // though the preview already shows the new image.
                            mFile = picUrl;
                        }else if(responseBean.getStatus().getValue() == 15){
                            ToastUtils.showShort(CustomMaterialActivity.this, responseBean.getMessage());
                        }else{
                            ToastUtils.showShort(CustomMaterialActivity.this, "文件上传失败，请稍后重试或联系客服");
                        }
                    }
                });

            }
        });
    }

    /**
     * Builds the request from trimmed text. The four required fields are always set; each nutrient
     * is set only when non-empty, so blank ones stay unset rather than being sent as "". The
     * picture follows the same rule through the parameter.
     */
    private void addCustomMaterial(String picUrl){
        BaseReqDto baseReqDto = new BaseReqDto();
        HeatDefinedEntity heatDefinedEntity = new HeatDefinedEntity();

        heatDefinedEntity.setFoodName(et_custom_material_name.getText().toString().trim());
        heatDefinedEntity.setAmount(et_custom_material_number.getText().toString().trim());
        heatDefinedEntity.setUnit(et_custom_material_unit.getText().toString().trim());
        heatDefinedEntity.setHeat(et_custom_material_hot.getText().toString().trim());

        if(!"".equals(et_custom_material_zhifang.getText().toString().trim())){
            heatDefinedEntity.setFat(et_custom_material_zhifang.getText().toString().trim());
        }
        if(!"".equals(et_custom_material_tanshui.getText().toString().trim())){
            heatDefinedEntity.setCarbohydrate(et_custom_material_tanshui.getText().toString().trim());
        }
        if(!"".equals(et_custom_material_xianwei.getText().toString().trim())){
            heatDefinedEntity.setDietaryFiber(et_custom_material_xianwei.getText().toString().trim());
        }
        if(!"".equals(et_custom_material_danbaizhi.getText().toString().trim())){
            heatDefinedEntity.setProtein(et_custom_material_danbaizhi.getText().toString().trim());
        }

        if(!"".equals(picUrl)){
            heatDefinedEntity.setPicture(picUrl);
        }

        // The entity travels as the data of a BaseReqDto wrapper.
        baseReqDto.setData(heatDefinedEntity);
        HeatSubscribe.addDefinedForBody(baseReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==addCustomMaterial", result);
                // Parses the reply into BaseResDto; status 1 means added, and 15 carries a server
                // message to show.
                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                if(baseResDto.getStatus().getValue() == 1){
                    ToastUtils.showShort(CustomMaterialActivity.this, "添加成功");
                }else if(baseResDto.getStatus().getValue() == 15){
                    ToastUtils.showShort(CustomMaterialActivity.this, baseResDto.getMessage());
                }else{
                    ToastUtils.showShort(CustomMaterialActivity.this, "添加失败，请稍后重试或联系客服");
                }
                // On success the toast is shown first. An event with what "addCustomMaterial" is
                // then posted so any subscriber can refresh its list, and the screen closes.
                if(baseResDto.getStatus().getValue() == 1){
                    CustomMaterialChangeEvent customMaterialChangeEvent = new CustomMaterialChangeEvent();
                    customMaterialChangeEvent.setWhat("addCustomMaterial");
                    EventBus.getDefault().post(customMaterialChangeEvent);

                    finish();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==addCustomMaterial", "网络错误：" + errorMsg);
                ToastUtils.showShort(CustomMaterialActivity.this, "添加失败，请稍后重试");
            }
        }));
    }

    /**
     * Binds every field view; it must run before setListeners.
     */
    private void setViews(){
        ib_custom_material_back = (ImageButton) findViewById(R.id.ib_custom_material_back);
        btn_custom_material_finish = (Button) findViewById(R.id.btn_custom_material_finish);

        et_custom_material_name = (EditText) findViewById(R.id.et_custom_material_name);
        et_custom_material_number = (EditText) findViewById(R.id.et_custom_material_number);
        et_custom_material_unit = (EditText) findViewById(R.id.et_custom_material_unit);
        et_custom_material_hot = (EditText) findViewById(R.id.et_custom_material_hot);

        ll_custom_material_photo = (LinearLayout) findViewById(R.id.ll_custom_material_photo);
        cciv_custom_material_photo_image = (CustomCornerImageView) findViewById(R.id.cciv_custom_material_photo_image);

        et_custom_material_zhifang = (EditText) findViewById(R.id.et_custom_material_zhifang);
        et_custom_material_tanshui = (EditText) findViewById(R.id.et_custom_material_tanshui);
        et_custom_material_xianwei = (EditText) findViewById(R.id.et_custom_material_xianwei);
        et_custom_material_danbaizhi = (EditText) findViewById(R.id.et_custom_material_danbaizhi);

    }

    /**
     * 申请权限
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The helper consumes results for its own request code, and anything else goes on to the
        // superclass.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public int getPermissionsRequestCode() {
        // Request code the helper uses to tell its own permission results apart.
        return 10000;
    }

    @Override
    public String[] getPermissions() {
        // The two permissions requested at startup, the same pair checked again when the photo
        // area is tapped.
        return new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
    }

    @Override
    public void requestPermissionsSuccess() {
        // Called by the helper once both permissions are granted.
        initViews();
    }

    /**
     * A denial needs no action here, because the photo tap checks again and shows the settings
     * dialog.
     */
    @Override
    public void requestPermissionsFail() {
    }


    private void initViews() {
    }

    /**
     * An image type sets one picture and request code 111, and a video type sets code 112; any
     * other type keeps the previous values. The selector crops to 1:1 with a circular dimmed layer
     * and compresses at quality 80, skipping files under 100 KB. The current selectList is passed
     * in as already selected.
     */
    public void openPhoto(int type) {
        if (type == PictureMimeType.ofImage()) {
            maxSelectNum = 1;
            selectType = 1;
            backCode = 111;
        } else if (type == PictureMimeType.ofVideo()) {
            maxSelectNum = 1;
            selectType = 1;
            backCode = 112;
        }
        // The result returns to onActivityResult under backCode, where the compressed, cropped or
        // original path is chosen.
        PictureSelector.create(this)
                .openGallery(type)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_WeChat_style)//主题样式
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .setLanguage(0)// 设置语言
                .setPictureStyle(SelectorStytle.getWeChatStyle(this))// 动态自定义相册主题
                .setPictureCropStyle(SelectorStytle.getWeChatCropStyle(this))// 动态自定义裁剪主题
                .setPictureWindowAnimationStyle(new PictureWindowAnimationStyle())// 自定义相册启动退出动画
                .maxSelectNum(maxSelectNum) // 最大图片选择数量
                .minSelectNum(1) // 最小选择数量
                .imageSpanCount(4) // 每行显示个数
                .isOriginalImageControl(false)
                .selectionMode(selectType) //单选 还是 多选
                .isSingleDirectReturn(true)// 单选模式下是否直接返回
                .previewImage(true) // 是否可预览图片
                .previewVideo(true) // 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true) // 是否显示拍照按钮
                .isZoomAnim(true) // 图片列表点击 缩放效果
                .enableCrop(true)// 是否裁剪
                .compress(true) // 是否压缩
                .compressQuality(80) // 图片压缩后输出质量 0~ 100
                .synOrAsy(true) //同步true或异步false 压缩
                .withAspectRatio(1, 1) // 裁剪比例
                .hideBottomControls(true) // 是否隐藏uCrop工具栏
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(true) // 裁剪框是否可拖拽
                .circleDimmedLayer(true) // 是否圆形裁剪
                .showCropFrame(false) // 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false) // 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false) // 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .cutOutQuality(90) // 裁剪输出质量
                .minimumCompressSize(100) // 小于多少kb的图片不压缩
                .forResult(backCode);
        //结果回调onActivityResult code
    }

    /**
     * Opens the selector's own camera for images with a 1:1 circular crop, and returns under code
     * 113 to the same handling as gallery picks.
     */
    public void openCamera(int type) {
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
