/*
 * Collects a feedback message, an optional contact number, one category from a server-loaded list
 * and picked media, then submits them in one or two network steps. onCreate binds the views,
 * requests storage and camera permissions, wires the listeners, builds the picture grid, registers
 * a receiver for preview deletions and loads the categories. On submit, the media paths are taken
 * from selectList. If there are any, uploadImageList sends them as one multipart request and
 * passes the returned ids to addOpinionFeedback; otherwise addOpinionFeedback is called with an
 * empty list. selectList is shared by the grid adapter, the picker result, the preview-delete
 * receiver and submit. typeId and typeName are shared by category loading, category clicks and the
 * request body.
 */
package com.lc.galdero.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.adapter.FeedTypeAdapter;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.bean.FeedBackTypeBean;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.customView.LoadingDialog;
import com.lc.galdero.customView.photo.ImageCaptureManager;
import com.lc.galdero.customView.pictureselector.FullyGridLayoutManager;
import com.lc.galdero.customView.pictureselector.GlideEngine;
import com.lc.galdero.customView.pictureselector.GridImageAdapter;
import com.lc.galdero.customView.pictureselector.GridSpacingItemNotBothDecoration;
import com.lc.galdero.customView.pictureselector.SelectorStytle;
import com.lc.galdero.eventbus.MessageFeedBackSuccess;
import com.lc.galdero.net.netapi.URLConstant;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseOutPutDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.file.UploadImageResData;
import com.lc.galdero.net.netbean.user.AdviceFeedbackReqData;
import com.lc.galdero.net.netsubscribe.CommunitySubscribe;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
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
import java.util.ArrayList;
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

/**
 * @ Description:意见反馈
 */
public class OpinionFeedbackActivity extends BaseActivity implements PermissionInterface {
    private static final int REQUEST_CAMERA_CODE = 10;
    private static final int REQUEST_PREVIEW_CODE = 20;

    /**
     * Prefix for every Log tag in this class; for example, the upload log tag becomes
     * "OpinionFeedbackActivity==uploadImageList".
     */
    private String tag = "OpinionFeedbackActivity";
    private ImageButton ib_opinion_feedback_back;
    private EditText et_opinion_feedback_words;
    private EditText et_phone_feedback;
    private Button btn_opinion_feedback_submit;
    private LinearLayout ll_opinion_feedback_finish;//反馈成功

    private ImageCaptureManager captureManager;//相机相关
    private LoadingDialog loadingDialog;
    private ArrayList<String> imagePaths = new ArrayList<>();//用来存放选择的图片路径的ArrayList
    private List<String> uploadImageIdList = new ArrayList<>();

    private String strType = "1";
    /**
     * The same list object is handed to feedTypeAdapter, so filling it and calling
     * notifyDataSetChanged is enough to show new categories. After a click, at most one entry is
     * marked selected.
     */
    private List<FeedBackTypeBean.FeedbackTypeBean> listType = new ArrayList<>();
    private PermissionHelper mPermissionHelper;//6.0权限问题
    private TextView tvEditNum; //字数限制
    private TextView tvMyFeedBack; //我的反馈
    private RecyclerView rvType;
    private FeedTypeAdapter feedTypeAdapter;

    /**
     * typeId stays 0 and typeName stays null until categories load or one is tapped, and
     * addOpinionFeedback sends them as they are.
     */
    private int typeId;//反馈类型id
    private String typeName;//反馈类型名称
    private String phoneNum;//联系电话

    @Override
    protected int getLayoutId() {
        return R.layout.activity_opinion_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setViews must run before setListeners and getMyFeedBackTyp, because they use the views
        // and feedTypeAdapter created there. loadingDialog is assigned before any submit click can
        // use it.
        setViews();
        mPermissionHelper = new PermissionHelper(this, this);
        mPermissionHelper.requestPermissions();
        loadingDialog = LoadingDialog.getInstance(this);
        setListeners();

        initPicSelect();
        getMyFeedBackTyp();

    }

    @Override
    protected void onDestroy() {
        // Uses the same action string that initPicSelect registered, so the receiver field is
        // released together with the activity.
        BroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position");
        super.onDestroy();
    }

    private void setListeners() {
        //我的反馈
        tvMyFeedBack.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View view) {
                // Opens the list of the user's earlier feedback. This screen stays on the back
                // stack.
                Intent intent = new Intent(OpinionFeedbackActivity.this, MyFeedbackActivity.class);
                startActivity(intent);
            }
        });
        //返回键
        ib_opinion_feedback_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //提交按钮
        btn_opinion_feedback_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The paths are built from selectList, which both the grid's delete button and
                // the preview's delete shrink. List.remove(Object) drops only the first matching
                // entry.
                List<String> pathList = new ArrayList<>();
                // Each path prefers getAndroidQToPath and falls back to getPath when that is null,
                // the same rule used when onActivityResult rebuilds imagePaths.
                for (int i = 0; i < selectList.size(); i++) {
                    pathList.add(selectList.get(i).getAndroidQToPath() == null ? selectList.get(i).getPath() : selectList.get(i).getAndroidQToPath());
                }
                // One path equal to the literal "000000" is taken out before the emptiness check,
                // so it is neither counted as an image nor uploaded.
                if (pathList.contains("000000")) {
                    pathList.remove("000000");
                }
                // Either trimmed text or at least one path is enough to continue. For example, the
                // text "   " with no pictures trims to "" and pathList is empty, so the toast is
                // shown.
                if ("".equals(et_opinion_feedback_words.getText().toString().trim())&&pathList.size()==0) {
                    com.lc.galdero.util.ToastUtils.showShort(OpinionFeedbackActivity.this, "请先输入文字或图片");
                    return;
                }
                // Checked before the loading dialog appears, so an early return leaves no dialog
                // to dismiss.
                if (MyApplication.curUserInfo == null) {
                    com.lc.galdero.util.ToastUtils.showShort(OpinionFeedbackActivity.this, "请稍候重试");
                    return;
                }

                // The dialog cannot be cancelled while requests are in flight. The upload and
                // feedback callbacks dismiss it on their outcomes, except when an upload succeeds,
                // where it stays up through the feedback call.
                loadingDialog.setCancelable(false);
                loadingDialog.show("提交中...");
                if (pathList.size() != 0) {//先上传图片获取id
                    uploadImageList(pathList);//需要上传的图片集合
                } else {//直接发送意见反馈接口
                    // An empty id list makes addOpinionFeedback leave imgIds unset in the request.
                    addOpinionFeedback(new ArrayList<>());
                }
            }
        });

    }

    /**
     * 弹出提示框，解释需要权限，去应用市场引导开启权限
     */
    private void showAskForPowerDialog(String str) {
        //弹出dialog:提示权限
        View dialog_view = LayoutInflater.from(OpinionFeedbackActivity.this).inflate(R.layout.dialog_center_remind_tip, null);
        // Inflates the tip layout into a CenterDialog and shows str. The button closes the dialog
        // and then opens the app's permission page through PermissionPageUtils.
        CenterDialog exitDialog = new CenterDialog(OpinionFeedbackActivity.this).builder(dialog_view);
        TextView tvTipWords = dialog_view.findViewById(R.id.tv_dialog_remind_tip_words);
        Button btnDefine = dialog_view.findViewById(R.id.btn_dialog_remind_tip_define);
        tvTipWords.setText(str);
        //知道了:去应用市场引导开启权限
        btnDefine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                PermissionPageUtils permissionPageUtils = new PermissionPageUtils(OpinionFeedbackActivity.this);
                permissionPageUtils.jumpPermissionPage();
            }
        });
        exitDialog.show();
    }

    private void setViews() {
        ib_opinion_feedback_back = (ImageButton) findViewById(R.id.ib_opinion_feedback_back);
        et_opinion_feedback_words = (EditText) findViewById(R.id.et_opinion_feedback_words);
        et_phone_feedback = (EditText) findViewById(R.id.et_phone_feedback);
        btn_opinion_feedback_submit = (Button) findViewById(R.id.btn_opinion_feedback_submit);
        ll_opinion_feedback_finish = (LinearLayout) findViewById(R.id.ll_opinion_feedback_finish);
        tvEditNum = findViewById(R.id.tv_edit_num_fankui);
        tvMyFeedBack = findViewById(R.id.tv_my_fankui);
        rvType = findViewById(R.id.rv_type_feed);
        // Categories scroll in a single horizontal row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvType.setLayoutManager(linearLayoutManager);
        feedTypeAdapter = new FeedTypeAdapter(this, listType);
        rvType.setAdapter(feedTypeAdapter);
        feedTypeAdapter.setOnItemClickListener(new FeedTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // Single selection: every flag is cleared, then only the tapped one is set.
                // Tapping position 2 of three items leaves flags false, false, true. The id and
                // name are copied for the next submit.
                for (int i = 0; i < listType.size(); i++) {
                    listType.get(i).setSelect(false);
                }
                listType.get(position).setSelect(true);
                feedTypeAdapter.notifyDataSetChanged();
                typeId = listType.get(position).getId();
                typeName = listType.get(position).getTypeName();

            }
        });
        et_opinion_feedback_words.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the raw length. For example, pasting that takes the text from
                // 498 to 510 cuts it to the first 500 characters and moves the cursor to the end.
                // That setText fires this callback again with length 500, which only updates the
                // counter and does not truncate again.
                int length = s.length();
                tvEditNum.setText("" + length);
                if (length > 500) {
                    et_opinion_feedback_words.setText(s.toString().substring(0, 500));
                    //新的文本长度
                    et_opinion_feedback_words.setSelection(500);
                    com.lc.galdero.util.ToastUtils.showShort(OpinionFeedbackActivity.this, "输入字数已达上限");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 请求权限的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If the helper claims the result, it stops here. Any result it does not claim, such as
        // the storage request made in initPicSelect, goes on to super.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public int getPermissionsRequestCode() {
        // Request code 10000 keeps the helper's request apart from the request code 1 used in
        // initPicSelect.
        return 10000;
    }

    @Override
    public String[] getPermissions() {
        // Both permissions are requested together when the activity is created.
        return new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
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


    private GridImageAdapter adapter;

    /**
     * maxSelectNum caps both the picker and the grid. backCode is the request code that brings the
     * picker result to onActivityResult case 111.
     */
    private int maxSelectNum = 9;
    private int selectType = 1;
    private int backCode = 111;

    /**
     * onActivityResult replaces this list with a new object, which is why it hands the new list to
     * the adapter again. The picker's selectionMedia also reads this field each time it opens.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    private RecyclerView recyclerView;
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener=new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Opens the library picker for all media types in multi-select mode: between 1 and
            // maxSelectNum items, with a camera entry, preview and compression at quality 80. The
            // current selectList is passed in so earlier picks show as already selected. The
            // result returns to onActivityResult under backCode.
            PictureSelector.create(OpinionFeedbackActivity.this)
                    .openGallery(PictureMimeType.ofAll())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .theme(R.style.picture_WeChat_style)
                    .isWeChatStyle(true)
                    .setLanguage(0)//国际化语言
                    .setPictureStyle(SelectorStytle.getWeChatStyle(OpinionFeedbackActivity.this))
                    .setPictureCropStyle(SelectorStytle.getWeChatCropStyle(OpinionFeedbackActivity.this))
                    .setPictureWindowAnimationStyle(new PictureWindowAnimationStyle())
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .isOriginalImageControl(false)
                    .selectionMode(2)// 多选
                    .isSingleDirectReturn(true)
                    .previewImage(true)
                    .previewVideo(true)
                    .enablePreviewAudio(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .compress(true)
                    .compressQuality(80)
                    .synOrAsy(true)
                    .withAspectRatio(16, 9)
                    .hideBottomControls(true)
                    .isGif(true)
                    .freeStyleCropEnabled(true)
                    .circleDimmedLayer(false)
                    .showCropFrame(true)
                    .showCropGrid(true)
                    .openClickSound(false)
                    .selectionMedia(selectList)
                    .cutOutQuality(90)// 裁剪输出质量
                    .minimumCompressSize(100)
                    .forResult(backCode);
        }
    };
    private void initPicSelect(){
        recyclerView =  findViewById(R.id.rv_feedback);

        // Four columns with 8dp spacing converted to pixels for this screen.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        GridSpacingItemNotBothDecoration itemNotBothDecoration = new GridSpacingItemNotBothDecoration(4, ScreenUtils.dip2px(this, 8), true,false);
        recyclerView.addItemDecoration(itemNotBothDecoration);
        // The adapter gets the same selectList object and the same cap of 9, and its add tile
        // opens the picker listener above.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((position, v) -> {
            // Protects selectList.get on an empty list.
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                // The library maps the media's MIME string to a category number, and the switch
                // picks the preview by that number. The image preview gets the whole selectList
                // and the tapped position so the user can swipe between items. A delete there
                // comes back through broadcastReceiver.
                int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                switch (mimeType) {
                    case 2:
                        // 预览视频
                        PictureSelector.create(OpinionFeedbackActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case 3:
                        // 预览音频
                        PictureSelector.create(OpinionFeedbackActivity.this).externalPictureAudio(media.getPath());
                        break;
                    default:
                        // 预览图片
                        PictureSelector.create(OpinionFeedbackActivity.this)
                                .setPictureStyle(SelectorStytle.getWeChatStyle(OpinionFeedbackActivity.this))
                                .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                                .loadImageEngine(GlideEngine.createGlideEngine())// 图片加载引擎
                                .openExternalPreview(position, selectList);
                        break;
                }
            }
        });
        // The library cache of cropped and compressed files is cleared only when storage is
        // already granted. Otherwise storage is requested with code 1, and the cache is left as it
        // is.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // 清空图片缓存，包括裁剪、压缩后的图片
            PictureFileUtils.deleteAllCacheDirFile(this);
        } else {
            PermissionChecker.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        // Paired with the unregister call in onDestroy.
        BroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position");
    }




    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                // 外部预览删除按钮回调
                case "com.luck.picture.lib.action.delete_preview_position":
                    // The index comes from the preview's delete broadcast. It is checked against
                    // the adapter's item count before it is removed from selectList, which is the
                    // list the adapter holds. notifyItemRemoved updates just that cell.
                    int position = intent.getExtras().getInt("position");
                    ToastUtils.s(context, "delete image index:" + position);
                    if (position < adapter.getItemCount()) {
                        selectList.remove(position);
                        adapter.notifyItemRemoved(position);
                    }
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A result under request code 112 replaces the selection and caps the grid at one
                // item.
                case 112:
                    // The picker returns a new list. Assigning it and passing it to setList keeps
                    // the adapter and this field pointing at the same object.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    adapter.setList(selectList);
                    adapter.setSelectMax(1);
                    adapter.notifyDataSetChanged();
                    break;
                case 111:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    adapter.setList(selectList);
                    adapter.setSelectMax(maxSelectNum);
                    adapter.notifyDataSetChanged();
                    // imagePaths is rebuilt from scratch so it matches selectList in size and
                    // order. Only this branch refreshes imagePaths; submit builds its paths from
                    // selectList.
                    imagePaths.clear();
                    for (int i = 0; i < selectList.size(); i++) {
                        String filePath = selectList.get(i).getAndroidQToPath() == null ? selectList.get(i).getPath() : selectList.get(i).getAndroidQToPath();
                        imagePaths.add(filePath);
                    }
                    break;
            }
        }

    }

    /**
     * 上传图片
     * @param fileList 上传图片文件列表
     */
    public void uploadImageList(List<String> fileList) {
        // The user id only goes into the uploaded file names. When no user is logged in, the fixed
        // text "nullUserId" is used instead.
        String userId;
        if (MyApplication.curUserInfo != null) {
            userId = MyApplication.curUserInfo.getUserId();
        } else {
            userId = "nullUserId";
        }
        // Every part is labelled image/jpeg, whatever the file's real extension is.
        MediaType mediaType = MediaType.parse("image/jpeg");
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);

        for (int i = 0; i < fileList.size(); i++) {
            File file = new File(fileList.get(i));
            RequestBody perfileBody = MultipartBody.create(mediaType, file);
            // The name is "opinionImage_" + userId + "_" + millis + "_" + index + extension, for
            // example "opinionImage_u1_<millis>_2.png" for the third file "a.png". The index keeps
            // names apart within one request, since every file in the loop can get the same
            // millisecond. The extension is everything from the last "." onward, or empty when
            // the name has no ".".
            int dotIndex = file.getName().lastIndexOf(".");
            String fileName = "opinionImage_" + userId + "_" + System.currentTimeMillis() + "_" + i + (dotIndex >= 0 ? file.getName().substring(dotIndex) : "");

            // All files share the form field "uploadFiles" and differ only by their generated
            // names.
            bodyBuilder.addFormDataPart("uploadFiles", fileName, perfileBody);
        }
        MultipartBody requestBody = bodyBuilder.build();
        // The stored token is sent in the galderoToken header, and the whole multipart body is
        // posted to the image upload URL.
        Request request = new Request.Builder()
                .addHeader("galderoToken", SPInit.getToken(MyApplication.appContext))
                .url(URLConstant.UPLOAD_URL_IMAGE)
                .post(requestBody)
                .build();
        // A new client is built for each upload, with 60-second connect, write and read timeouts.
        OkHttpClient okClient = new OkHttpClient().newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写入超时时间
                .readTimeout(60, TimeUnit.SECONDS)//设置读取数据超时时间
                .build();//获取OkHttpClient对象
        Call call = okClient.newCall(request);

        // enqueue returns at once, and both callbacks run on an OkHttp background thread. That is
        // why the dialog and toast work is posted with runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A body that is not valid JSON makes Gson throw JsonParseException, which is
                // turned into null so the UI thread shows the generic failure.
                String resString = response.body().string();
                Log.i(tag + "==uploadImageList", resString);
                Type listType = new TypeToken<BaseDataResDto<List<UploadImageResData>>>() {
                }.getType();//指定返回的对象类型
                Gson gson = new Gson();
                BaseDataResDto<List<UploadImageResData>> parsed;
                try {
                    parsed = gson.fromJson(resString, listType);
                } catch (JsonParseException ex) {
                    parsed = null;
                }
                BaseDataResDto<List<UploadImageResData>> resBean = parsed;

                OpinionFeedbackActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A missing body object or missing status is treated as a failed upload.
                        if (resBean == null || resBean.getStatus() == null) {
                            loadingDialog.dismiss();
                            com.lc.galdero.util.ToastUtils.showShort(OpinionFeedbackActivity.this, "文件上传失败，请稍后重试或联系客服");
                            return;
                        }
                        // On status 1, the uuIds are collected in the order the server lists them
                        // and passed on. The dialog stays up until addOpinionFeedback finishes.
                        // Status 15 shows the server's own message, and any other status shows the
                        // generic text.
                        if (resBean.getStatus().getValue() == 1) {//上传图片成功：加id
                            List<String> idList = new ArrayList<>();

                            for (int i = 0; i < resBean.getData().size(); i++) {
                                idList.add(resBean.getData().get(i).getUuId());
                            }
                            addOpinionFeedback(idList);

                        } else if (resBean.getStatus().getValue() == 15) {
                            loadingDialog.dismiss();
                            com.lc.galdero.util.ToastUtils.showShort(OpinionFeedbackActivity.this, resBean.getMessage());
                        } else {
                            loadingDialog.dismiss();
                            com.lc.galdero.util.ToastUtils.showShort(OpinionFeedbackActivity.this, "文件上传失败，请稍后重试或联系客服");
                        }
                    }
                });

            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure or timeout. getMessage may be null, which String.valueOf turns
                // into the text "null".
                Log.i(tag + "==IOException", e.toString());
                Log.i(tag + "==IOException", String.valueOf(e.getMessage()));
                OpinionFeedbackActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        com.lc.galdero.util.ToastUtils.showShort(OpinionFeedbackActivity.this, "文件上传失败，请稍后重试");

                    }
                });

            }
        });

    }

    /**
     * Content is set only when the trimmed text is not blank, and imgIds only when the list is not
     * empty. Contact is always set, even when it is an empty string. typeId and typeName are
     * whatever the last load or click left.
     */
    private void addOpinionFeedback(List<String> imgIds) {
        BaseDataReqDto reqDto = new BaseDataReqDto();
        AdviceFeedbackReqData reqData = new AdviceFeedbackReqData();
        if (!"".equals(et_opinion_feedback_words.getText().toString().trim())) {
            reqData.setContent(et_opinion_feedback_words.getText().toString().trim());
        }

        if (imgIds.size() != 0) {
            reqData.setImgIds(imgIds);//图片
        }

        reqData.setTypeId(typeId);
        reqData.setTypeName(typeName);
        reqData.setContact(et_phone_feedback.getText().toString().trim());

        reqDto.setData(reqData);
        // The success callback receives the raw JSON, which is parsed into BaseResDto here.
        UserSubscribe.addOpinionFeedbackForBody(reqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==addOpinionFeedback", result);
                BaseResDto resBean = GsonUtils.fromJson(result, BaseResDto.class);
                loadingDialog.dismiss();
                // Status 1 shows a toast, posts MessageFeedBackSuccess on the default EventBus for
                // any subscribers, and closes the screen. Status 15 or 17 shows the server's
                // message. Any other status keeps the screen open with a generic message so the
                // user can retry.
                if (resBean.getStatus().getValue() == 1) {//提交成功
                    com.lc.galdero.util.ToastUtils.showShort(OpinionFeedbackActivity.this, "反馈成功！");
                    MessageFeedBackSuccess messageFeedBackSuccess = new MessageFeedBackSuccess();
                    EventBus.getDefault().post(messageFeedBackSuccess);
                    OpinionFeedbackActivity.this.finish();
                } else if (resBean.getStatus().getValue() == 15 || resBean.getStatus().getValue() == 17) {
                    com.lc.galdero.util.ToastUtils.showShort(OpinionFeedbackActivity.this, resBean.getMessage());
                } else {
                    com.lc.galdero.util.ToastUtils.showShort(OpinionFeedbackActivity.this, "反馈失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // The dialog is dismissed here too, so a network fault leaves the submit button
                // usable again.
                loadingDialog.dismiss();
                Log.i(tag + "==addOpinionFeedback", "网络错误：" + errorMsg);
                com.lc.galdero.util.ToastUtils.showShort(OpinionFeedbackActivity.this, "反馈失败，请稍后重试");
            }
        }));

    }
    /**
     * 获取反馈分类
     */
    private void getMyFeedBackTyp() {
        // Runs once, from onCreate. A second call would append the categories again, because
        // listType is never cleared.
        showProgress("加载中...");
        CommunitySubscribe.getFeedBackType(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getCaseList", result);
                Type type = new TypeToken<BaseOutPutDto<FeedBackTypeBean>>() {
                }.getType();//指定返回的对象类型
                Gson gson = new Gson();
                // When the status is 1, the categories are appended and the first one is selected
                // by default. So a submit without any tap uses the first category.
                BaseOutPutDto<FeedBackTypeBean> resBean = gson.fromJson(result, type);
                if (resBean.getStatus().getValue() == 1) {
                    listType.addAll(resBean.getData().getFeedbackType());
                    if (listType.size() != 0) {
                        typeId = listType.get(0).getId();
                        typeName = listType.get(0).getTypeName();
                        listType.get(0).setSelect(true);
                    }

                }
                // Runs whatever the status is. When loading does not succeed, the row stays empty,
                // typeId stays 0 and typeName stays null.
                feedTypeAdapter.notifyDataSetChanged();
                hideProgress();
            }

            @Override
            public void onFault(String errorMsg) {
                // On a network fault, the category row stays empty and only the progress indicator
                // is hidden.
                Log.i(tag + "==getCaseList", "网络错误：" + errorMsg);
                hideProgress();
            }
        }));

    }
}
