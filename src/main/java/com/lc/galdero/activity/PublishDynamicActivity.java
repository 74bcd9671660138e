/*
 * Builds and sends a post made of text with @-friend and #topic marks, plus either up to nine
 * pictures or one video. Media come from the PictureSelector gallery, whose results in
 * onActivityResult (request codes 111 and 112) set selectList, videoUrl and dynamicType, or from
 * an imgPath extra; a second grid keeps paths in imagePaths with a "000000" add-tile marker. The
 * publish button checks the input, uploads pictures or video as multipart with OkHttp, and from
 * the upload callback calls publishDynamic with the returned ids; text-only posts go straight to
 * publishDynamic. Friend and topic choices return as EventBus events filtered by the tag page
 * name, so the EventBus registration in onCreate pairs with the unregister in onDestroy. The emoji
 * panel, keyboard and function rows are switched through the EmotionPanelHelper callbacks and a
 * delayed hide task.
 */
package com.lc.galdero.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.customView.BottomslipDialog;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.customView.LoadingDialog;
import com.lc.galdero.customView.MyGridView;
import com.lc.galdero.customView.emoji.DisplayUtils;
import com.lc.galdero.customView.emoji.EmojiKeyboard;
import com.lc.galdero.customView.emoji.EmotionPanelHelper;
import com.lc.galdero.customView.emoji.EomjiSource;
import com.lc.galdero.customView.emoji.InputMethodUtils;
import com.lc.galdero.customView.markedittext.FriendObject;
import com.lc.galdero.customView.markedittext.MarkEditText;
import com.lc.galdero.customView.markedittext.TopicObject;
import com.lc.galdero.customView.photo.ImageCaptureManager;
import com.lc.galdero.customView.photo.SelectModel;
import com.lc.galdero.customView.photo.intent.PhotoPickerIntent;
import com.lc.galdero.customView.photo.intent.PhotoPreviewIntent;
import com.lc.galdero.customView.pictureselector.FullyGridLayoutManager;
import com.lc.galdero.customView.pictureselector.GlideEngine;
import com.lc.galdero.customView.pictureselector.GridImageAdapter;
import com.lc.galdero.customView.pictureselector.GridSpacingItemNotBothDecoration;
import com.lc.galdero.customView.pictureselector.SelectorStytle;
import com.lc.galdero.eventbus.CapitalChangeEvent;
import com.lc.galdero.eventbus.CheckedFriendOrTopicEvent;
import com.lc.galdero.eventbus.MessageDeletePic;
import com.lc.galdero.net.netapi.URLConstant;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseOutPutDto;
import com.lc.galdero.net.netbean.capital.FinancialDetailsResData;
import com.lc.galdero.net.netbean.community.ComActivityOutputDto;
import com.lc.galdero.net.netbean.community.ComPubComInputDto;
import com.lc.galdero.net.netbean.community.ComRecsOutputDto;
import com.lc.galdero.net.netbean.file.UploadImageResData;
import com.lc.galdero.net.netbean.user.UploadLocationReqDto;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.lc.galdero.net.netsubscribe.CommunitySubscribe;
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
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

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
 * The activity is passed as the helper to InputMethodUtils.detectKeyboard, which is why it
 * implements EmotionPanelHelper. It is also passed to PermissionHelper, which reads getPermissions
 * and getPermissionsRequestCode from it and reports back through requestPermissionsSuccess or
 * requestPermissionsFail.
 */
public class PublishDynamicActivity extends BaseActivity implements EmotionPanelHelper, PermissionInterface {

    /**
     * These request codes are passed by the gridView item click handler when it starts the multi
     * picker or the photo preview for the imagePaths grid.
     */
    private static final int REQUEST_CAMERA_CODE = 10;
    private static final int REQUEST_PREVIEW_CODE = 20;

    private static final int RECORD_VIDEO_CODE = 30;

    private Button btn_publish_dynamic_cancel, btn_publish_dynamic_record;
    private LinearLayout ll_publish_dynamic_topic;
    private LinearLayout ll_publish_dynamic_topic_no;
    private RelativeLayout rl_publish_dynamic_topic_yes;
    private RecyclerView rv_publish_dynamic_topic_list;
    private MarkEditText et_publish_dynamic_words;
    private LinearLayout ll_publish_dynamic_file;
    private TextView tv_publish_dynamic_place;
    private LinearLayout ll_publish_dynamic_function;
    private ImageButton ib_publish_dynamic_biaoqing, ib_publish_dynamic_aite, ib_publish_dynamic_huati,
            ib_publish_dynamic_arrow_down;

    private FrameLayout fl_publish_dynamic_video;
    private ImageView iv_publish_dynamic_video_cover;
    private ImageButton ib_publish_dynamic_video_del;

    private LinearLayout ll_publish_dynamic_panel;
    private LinearLayout ll_publish_dynamic_function_02;

    /**
     * The _02 buttons form a second function row whose click handlers repeat those of the first
     * row one for one.
     */
    private ImageButton ib_publish_dynamic_biaoqing_02, ib_publish_dynamic_aite_02, ib_publish_dynamic_huati_02, ib_publish_dynamic_arrow_down_02;

    private PermissionHelper mPermissionHelper;

    private LoadingDialog ld;

    /**
     * This value is both the log prefix and the fromPage extra given to the friend and topic
     * choosers. onEventMainThread drops any CheckedFriendOrTopicEvent whose fromPage differs, so
     * changing it changes which events this screen accepts.
     */
    private String tag = "PublishDynamicActivity";

    private MyGridView gridView;
    private GridAdapter gridAdapter;

    /**
     * This list backs GridAdapter. After loadAdapter its last entry is the "000000" marker that
     * renders as the add tile, so n real paths give size n+1 until GridAdapter trims a tenth
     * entry.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();

    private ImageCaptureManager captureManager;

    /**
     * This is the PictureSelector-based grid. initPicSelect builds it, and every branch that
     * replaces or extends selectList passes the new list to adapter through setList.
     */
    private RecyclerView recyclerView;

    private GridImageAdapter adapter;

    /**
     * openPhoto sets this to 9 for images and 1 for video. onAddPicClickListener reads the current
     * value, so after a video pick the add tile also opens the gallery with a limit of 1.
     */
    private int maxSelectNum = 9;

    /**
     * openPhoto sets this selection mode: 2 for images and 1 for video.
     */
    private int selectType = 1;

    /**
     * This is the gallery request code chosen by openPhoto. 111 makes onActivityResult take the
     * picture branch, and 112 takes the video branch.
     */
    private int backCode = 111;

    /**
     * Holds the media currently chosen. onActivityResult replaces it, initReceivePicture appends
     * to it, and the delete-preview broadcast removes entries by index. The publish click builds
     * its upload paths from this list.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Holds the local path of the chosen video; an empty string means no video. Only the 112
     * branch sets it, and the video delete button and the 111 branch clear it.
     */
    private String videoUrl = "";

    /**
     * Set to 1 or 2 when the gallery returns pictures or video, and to 1 when a picture arrives by intent. zeroDynamicType
     * resets it to 0, as does an empty selection at publish time.
     */
    private int dynamicType = 0; // 动态类型（0-无文件，1-图片动态，2-视频动态）

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_dynamic;
    }

    /**
     * The order of steps matters. setViews binds every view and builds adapter before anything
     * uses them; initEmoji needs the bound text box; listeners are attached after the panels
     * exist. The received picture is added last, once adapter is ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration is needed before the friend or topic chooser can return a result, because
        // those results come back as events rather than activity results.
        EventBus.getDefault().register(this);

        setViews();

        mPermissionHelper = new PermissionHelper(this, this);
        // Asks for the four permissions listed in getPermissions. The grant result returns through
        // onRequestPermissionsResult, which hands it to the helper first.
        mPermissionHelper.requestPermissions();

        ld = LoadingDialog.getInstance(this);

        // 获取页面跳转的信息
        Intent intent = getIntent();
        String receiveTopic = intent.getStringExtra("topic");
        String receivePicture = intent.getStringExtra("imgPath");
        // Only a non-empty topic extra becomes a # mark in the text box; a null or empty one
        // leaves the box untouched.
        if (receiveTopic!=null){
            if (!"".equals(receiveTopic)) {
                TopicObject topicObject = new TopicObject();
                topicObject.setObjectRule("#");
                topicObject.setObjectText(receiveTopic);
                et_publish_dynamic_words.setTopicObject(topicObject);
            }
        }

        // 表情
        DisplayUtils.init(this);
        //初始化表情选择面板
        initEmoji();
        //表情键盘监听
        InputMethodUtils.detectKeyboard(this, this);
        //延迟隐藏表情面板
        ll_publish_dynamic_panel.postDelayed(mHideEmotionPanelTask, 300);

        // 图片选择器
        initPhotoPicker();

        // 设置事件监听
        setListeners();

        // 接收到要发布图片
        if (null!=receivePicture){
            // The outer null check lets equals run without a null receiver, and an empty path is
            // skipped. The call comes after setViews, so adapter and recyclerView already exist.
            if (!receivePicture.equals("")) {
                initReceivePicture(receivePicture);
            }
        }

    }

    /**
     * Wires every control once, from onCreate. The publish handler is the only entry into the
     * upload and publish chain.
     */
    private void setListeners() {
        // 点击取消按钮
        btn_publish_dynamic_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 点击发布按钮
        btn_publish_dynamic_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the upload paths, taking getAndroidQToPath when it is non-null and
                // getPath otherwise. For example, a media item with androidQToPath null and path
                // /a.jpg contributes /a.jpg.
                ArrayList<String> imageUrl = new ArrayList<>();
                for (int i = 0; i < selectList.size(); i++) {
                    if (selectList.get(i).getAndroidQToPath() == null) {
                        imageUrl.add(selectList.get(i).getPath());
                    } else {
                        imageUrl.add(selectList.get(i).getAndroidQToPath());
                    }
                }

                // 判空
                if ((selectList.size() == 0)) {
                    // An empty selection forces a text-only post, whatever type the last gallery
                    // result set.
                    dynamicType = 0;
                }
                // The post is refused only when the trimmed text, the path list and the video path
                // are all empty. Text made only of spaces counts as empty.
                if (("".equals(et_publish_dynamic_words.getText().toString().trim())) && (imageUrl.size() == 0) && ("".equals(videoUrl))) {
                    com.lc.galdero.util.ToastUtils.showShort(PublishDynamicActivity.this, "请先输入内容");
                    return;
                }

                // The user info must already be loaded, because the upload methods read its user
                // id to build file names.
                if (MyApplication.curUserInfo == null) {
                    com.lc.galdero.util.ToastUtils.showShort(PublishDynamicActivity.this, "请稍候重试");
                    return;
                }

                // 上传图片、视频
                ld.setCancelable(false);
                // The dialog is made non-cancelable and shown before any network call. The upload
                // and publish callbacks dismiss it on each outcome branch they handle, and on
                // picture or video upload success they leave it to publishDynamic.
                ld.show("提交中...");

                // 根据动态类型对图片进行操作
                if (dynamicType == 0) {
                    // Type 0 publishes text only. Types 1 and 2 fall back to text-only when the
                    // path list or the video path is empty; otherwise they upload first and
                    // publish from the upload callback.
                    publishDynamic(0, null, null);
                } else if (dynamicType == 1) {
                    if (imageUrl.size() == 0) {
                        publishDynamic(0, null, null);
                    } else {
                        uploadImageList(imageUrl);
                    }
                } else if (dynamicType == 2) {
                    if ("".equals(videoUrl)) {
                        publishDynamic(0, null, null);
                    } else {
                        uploadVideo(videoUrl);
                    }
                }
            }
        });

        // 点击编辑框
        et_publish_dynamic_words.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏表情选择框
                ll_publish_dynamic_panel.setVisibility(View.GONE);
                // Tapping the text box hides the emotion panel straight away. It skips the
                // soft-input mode change that hideEmotionPanel makes.
                ll_publish_dynamic_function.setVisibility(View.VISIBLE);
            }
        });

        // 点击选择文件
        ll_publish_dynamic_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 先判断权限
                PackageManager pkgManager = getPackageManager();

                // The file chooser opens only when storage write, microphone and camera are all
                // granted. Location, which getPermissions also asks for, is not checked here.
                boolean sdCardWritePermission = pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
                boolean recordPermission = pkgManager.checkPermission(Manifest.permission.RECORD_AUDIO, getPackageName()) == PackageManager.PERMISSION_GRANTED;
                boolean cameraPermission = pkgManager.checkPermission(Manifest.permission.CAMERA, getPackageName()) == PackageManager.PERMISSION_GRANTED;

                if (sdCardWritePermission && recordPermission && cameraPermission) {
                    showChooseDynamicFileDialog();
                } else {
                    // When a permission is missing, a dialog shows the given text, and its button
                    // opens the app's permission settings page.
                    showAskForPowerDialog("请先授予麦迹存储、相机、麦克风（或录音）权限");
                }

            }
        });

        tv_publish_dynamic_place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // 点击选择表情
        ib_publish_dynamic_biaoqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works as a toggle. When the panel is open, the keyboard is toggled back and the
                // panel is hidden 300 ms later through mHideEmotionPanelTask. If the user reopens
                // the panel within that delay, showEmotionPanel cancels the pending hide.
                if (isEmotionPanelShowing()) {
                    // 已经弹出了，那么关闭他.并且让下面的键盘可见
                    InputMethodUtils.toggleSoftInput(getCurrentFocus());
                    ll_publish_dynamic_panel.postDelayed(mHideEmotionPanelTask, 300);
                } else {
                    //弹出表情面板并且隐藏键盘
                    showEmotionPanel();
                }
            }
        });

        ib_publish_dynamic_aite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the friend chooser with fromPage set to tag. The choice comes back as a
                // CheckedFriendOrTopicEvent handled by onEventMainThread, not through
                // onActivityResult.
                Intent intent = new Intent(PublishDynamicActivity.this, ChooseFriendActivity.class);
                intent.putExtra("fromPage", tag);
                startActivity(intent);
            }
        });

        ib_publish_dynamic_huati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the topic chooser the same way as the friend chooser. Its result arrives
                // as a checkedTopic event.
                Intent intent = new Intent(PublishDynamicActivity.this, ChooseTopicActivity.class);
                intent.putExtra("fromPage", tag);
                startActivity(intent);
            }
        });

        // 点击向下箭头
        ib_publish_dynamic_arrow_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏所有
                ll_publish_dynamic_panel.setVisibility(View.GONE);
                ll_publish_dynamic_function.setVisibility(View.VISIBLE);

                // 键盘收回去
                InputMethodUtils.hideKeyboard(getCurrentFocus());
            }
        });

        // 点击视频删除
        ib_publish_dynamic_video_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the video path and returns to the no-file state through zeroDynamicType,
                // which makes the next publish text-only.
                videoUrl = "";
                // 隐藏视频区域
                fl_publish_dynamic_video.setVisibility(View.GONE);
                zeroDynamicType();
            }
        });

        // This button repeats the emoji toggle of the first row.
        ib_publish_dynamic_biaoqing_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEmotionPanelShowing()) {
                    // 已经弹出了，那么关闭他.并且让下面的键盘可见
                    InputMethodUtils.toggleSoftInput(getCurrentFocus());
                    ll_publish_dynamic_panel.postDelayed(mHideEmotionPanelTask, 300);
                } else {
                    //弹出表情面板并且隐藏键盘
                    showEmotionPanel();
                }
            }
        });

        ib_publish_dynamic_aite_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PublishDynamicActivity.this, ChooseFriendActivity.class);
                intent.putExtra("fromPage", tag);
                startActivity(intent);
            }
        });

        ib_publish_dynamic_huati_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PublishDynamicActivity.this, ChooseTopicActivity.class);
                intent.putExtra("fromPage", tag);
                startActivity(intent);
            }
        });

        ib_publish_dynamic_arrow_down_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏所有
                ll_publish_dynamic_panel.setVisibility(View.GONE);
                ll_publish_dynamic_function.setVisibility(View.VISIBLE);

                // 键盘收回去
                InputMethodUtils.hideKeyboard(getCurrentFocus());
            }
        });
    }

    // 显示接收到的图片
    private void initReceivePicture(String resPath) {
        // Wraps the incoming path in a LocalMedia, appends it to selectList and marks the post as
        // a picture post. One item is always added, so the size check below takes the else branch
        // here. setSelectMax(9) keeps the nine-picture cap.
        LocalMedia receiveMedia = new LocalMedia();
        receiveMedia.setPath(resPath);
        selectList.add(receiveMedia);
        adapter.setList(selectList);
        adapter.setSelectMax(9);
        adapter.notifyDataSetChanged();
        if (selectList.size() == 0) {
            //显示选择文件
            recyclerView.setVisibility(View.GONE);
            ll_publish_dynamic_file.setVisibility(View.VISIBLE);
        } else {
            //显示选择好的图片
            recyclerView.setVisibility(View.VISIBLE);
            ll_publish_dynamic_file.setVisibility(View.GONE);
        }
        // The type is set after the list update so that the publish click uploads this entry as an
        // image.
        dynamicType = 1;
    }

    //初始化表情框内容
    private void initEmoji() {
        // These six drawables become the keyboard's tips. The configuration below has to run after
        // setViews, because it attaches et_publish_dynamic_words, which is bound there; init is
        // called last, after every setter.
        List<Drawable> mTips = new ArrayList<>();
        mTips.add(getResources().getDrawable(R.drawable.icon_emoji_1));
        mTips.add(getResources().getDrawable(R.drawable.icon_emoji_2));
        mTips.add(getResources().getDrawable(R.drawable.icon_emoji_3));
        mTips.add(getResources().getDrawable(R.drawable.icon_emoji_4));
        mTips.add(getResources().getDrawable(R.drawable.icon_emoji_5));
        mTips.add(getResources().getDrawable(R.drawable.icon_emoji_6));

        EmojiKeyboard ek = findViewById(R.id.ek_publish_dynamic);

        // 配置编辑框
        ek.setEditText(et_publish_dynamic_words);
        // 配置tips
        ek.setTips(mTips);
        // 设置最大行和列
        ek.setMaxLines(3);
        ek.setMaxColumns(7);
        // 设置数据源
        ek.setLists(EomjiSource.getLists());
        // 显示位置
        ek.setIndicatorPadding(3);
        // 初始化
        ek.init();
    }

    /**
     * The panel's visibility is the only state used here; no separate flag is kept.
     */
    @Override
    public boolean isEmotionPanelShowing() {
        return ll_publish_dynamic_panel.getVisibility() == View.VISIBLE;
    }

    /**
     * Cancels a pending delayed hide first, so a hide queued by the toggle cannot close the panel
     * it is about to open. Switching to ADJUST_PAN before showing the panel keeps the window from
     * resizing for it, and the function row is hidden while the panel is up.
     */
    @Override
    public void showEmotionPanel() {
        ll_publish_dynamic_panel.removeCallbacks(mHideEmotionPanelTask);

        InputMethodUtils.updateSoftInputMethod(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ll_publish_dynamic_panel.setVisibility(View.VISIBLE);
        InputMethodUtils.hideKeyboard(getCurrentFocus());

        ll_publish_dynamic_function.setVisibility(View.GONE);
    }

    /**
     * Does nothing when the panel is already GONE, so repeated delayed calls are harmless.
     * Otherwise it reverses showEmotionPanel: the panel is hidden, ADJUST_RESIZE is restored and
     * the function row shows again.
     */
    @Override
    public void hideEmotionPanel() {
        if (ll_publish_dynamic_panel.getVisibility() != View.GONE) {
            ll_publish_dynamic_panel.setVisibility(View.GONE);
            InputMethodUtils.updateSoftInputMethod(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            ll_publish_dynamic_function.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Layout params are written only when the height actually changes, so the same height does not
     * trigger a new layout. When the panel has no layout params, the update is skipped.
     */
    @Override
    public void updateEmotionPanelHeight(int height) {
        ViewGroup.LayoutParams mPanelLayoutParams = ll_publish_dynamic_panel.getLayoutParams();
        if (mPanelLayoutParams != null && mPanelLayoutParams.height != height) {
            mPanelLayoutParams.height = height;
            ll_publish_dynamic_panel.setLayoutParams(mPanelLayoutParams);
        }
    }

    /**
     * A single shared Runnable is used so that removeCallbacks in showEmotionPanel can cancel the
     * exact instance that onCreate and the emoji toggles posted.
     */
    private Runnable mHideEmotionPanelTask = new Runnable() {
        @Override
        public void run() {
            hideEmotionPanel();
        }
    };

    /**
     * 权限申请提醒
     */
    private void showAskForPowerDialog(String words) {
        // The view is inflated without a parent and handed to CenterDialog. Its children are
        // looked up after show. The define button dismisses the dialog before jumping to the
        // permission page.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_center_remind_tip, null);
        CenterDialog centerDialog = new CenterDialog(PublishDynamicActivity.this).builder(dialogView);
        centerDialog.show();

        // 初始化组件
        TextView tv_dialog_remind_tip_words = dialogView.findViewById(R.id.tv_dialog_remind_tip_words);
        Button btn_dialog_remind_tip_define = dialogView.findViewById(R.id.btn_dialog_remind_tip_define);

        // 弹窗内容
        tv_dialog_remind_tip_words.setText(words);

        // 点击确定按钮
        btn_dialog_remind_tip_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                centerDialog.dismiss();
                PermissionPageUtils permissionPageUtils = new PermissionPageUtils(PublishDynamicActivity.this);
                permissionPageUtils.jumpPermissionPage();
            }
        });
    }


    // 选择动态文件
    private void showChooseDynamicFileDialog() {
        // Picture and video choices both go through openPhoto with the matching mime type, which
        // sets the selection limits and request code. Each button dismisses the dialog after
        // starting the gallery.
        View dialogView = LayoutInflater.from(PublishDynamicActivity.this).inflate(R.layout.dialog_bottomslip_dynamic_file, null);
        BottomslipDialog bottomslipDialog = new BottomslipDialog(PublishDynamicActivity.this).builder(dialogView);
        bottomslipDialog.show();

        Button btn_dialog_dynamic_file_picture = dialogView.findViewById(R.id.btn_dialog_dynamic_file_picture);
        Button btn_dialog_dynamic_file_video = dialogView.findViewById(R.id.btn_dialog_dynamic_file_video);
        Button btn_dialog_dynamic_file_cancel = dialogView.findViewById(R.id.btn_dialog_dynamic_file_cancel);

        // 点击选择图片
        btn_dialog_dynamic_file_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPhoto(PictureMimeType.ofImage());

                bottomslipDialog.dismiss();
            }
        });

        // 点击选择视频
        btn_dialog_dynamic_file_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPhoto(PictureMimeType.ofVideo());

                bottomslipDialog.dismiss();
            }
        });

        // 点击取消
        btn_dialog_dynamic_file_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomslipDialog.dismiss();
            }
        });

    }

    // 初始化图片选择
    private void initPhotoPicker() {
        // The column count is the screen width in pixels divided by densityDpi, which is the width
        // in whole inches, raised to at least 3. For example, 1080 px at 480 dpi gives 2, which
        // becomes 3.
        gridView = (MyGridView) findViewById(R.id.gridView);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int densityDpi = displayMetrics.widthPixels / displayMetrics.densityDpi;
        if (densityDpi < 3) {
            densityDpi = 3;
        }

        gridView.setNumColumns(densityDpi);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The "000000" entry is the add tile. Tapping it opens the multi picker with a
                // camera option, capped at 9 and seeded with imagePaths. Any other entry opens the
                // preview at its position.
                String str = (String) parent.getItemAtPosition(position);

                if ("000000".equals(str)) {
                    PhotoPickerIntent intent = new PhotoPickerIntent(PublishDynamicActivity.this);
                    intent.setSelectModel(SelectModel.MULTI);
                    intent.setShowCarema(true);
                    intent.setMaxTotal(9);

                    intent.setSelectedPaths(imagePaths);
                    startActivityForResult(intent, REQUEST_CAMERA_CODE);
                } else {
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(PublishDynamicActivity.this);
                    intent.setCurrentItem(position);
                    intent.setPhotoPaths(imagePaths);
                    startActivityForResult(intent, REQUEST_PREVIEW_CODE);
                }
            }
        });

        // The grid is seeded with the marker alone, so it starts with just the add tile.
        imagePaths.add("000000");
        gridAdapter = new GridAdapter(imagePaths);
        gridView.setAdapter(gridAdapter);
    }

    /**
     * Rebuilds imagePaths from paths with the marker moved to the end: a marker already in paths
     * is removed, then one is appended. For example, [a, 000000, b] becomes [a, b, 000000].
     * imagePaths is cleared before paths is read, so callers must pass a separate list, and a new
     * GridAdapter is set on every call.
     */
    private void loadAdapter(ArrayList<String> paths) {
        if (imagePaths != null && imagePaths.size() > 0) {
            imagePaths.clear();
        }
        if (paths.contains("000000")) {
            paths.remove("000000");
        }
        paths.add("000000");
        imagePaths.addAll(paths);

        gridAdapter = new GridAdapter(imagePaths);
        gridView.setAdapter(gridAdapter);
        try {
            // Logs the final list as JSON. The catch keeps a logging failure from reaching the
            // caller.
            Log.e("--", new JSONArray(imagePaths).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 重置动态类型 当前无图片和视频
    private void zeroDynamicType() {
        // Returns the screen to the no-file state: the type becomes 0, the gridView and video
        // areas are hidden and the file chooser row is shown. The video delete button calls it,
        // and so does the gridView delete when only the marker remains.
        dynamicType = 0;

        // 隐藏图片列表
        gridView.setVisibility(View.GONE);
        // 隐藏视频区域
        fl_publish_dynamic_video.setVisibility(View.GONE);
        // 显示选择文件
        ll_publish_dynamic_file.setVisibility(View.VISIBLE);
    }

    // 上传图片
    private void uploadImageList(List<String> filePaths) {
        // Sends every path in one multipart request, each under the repeated field name
        // uploadFiles. On status 1 it collects the returned uuIds in response order and publishes
        // a type-1 post with them.
        String userId = "nullUserId";
        if (MyApplication.curUserInfo != null) {
            userId = MyApplication.curUserInfo.getUserId();
        }
        // A single media type, image/jpeg, is used for every part.
        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpeg");
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        for (int i = 0; i < filePaths.size(); i++) {
            File file = new File(filePaths.get(i));
            RequestBody body = MultipartBody.create(MEDIA_TYPE_PNG, file);

            // The name is prefix_userId_millis_index plus the original extension. Example:
            // "dynamicImage_u1_1234_0.jpg". The index keeps names distinct within one batch that
            // shares a timestamp. A source name with no dot gets no extension.
            int dotIndex = file.getName().lastIndexOf(".");
            String fileName = "dynamicImage" + "_" + userId + "_" + System.currentTimeMillis() + "_" + i + (dotIndex >= 0 ? file.getName().substring(dotIndex) : "");

            builder.addFormDataPart("uploadFiles", fileName, body);
        }

        MultipartBody requestBody = builder.build();

        // The stored login token travels in the galderoToken header.
        Request request2 = new Request.Builder()
                .addHeader("galderoToken", SPInit.getToken(MyApplication.appContext))
                .url(URLConstant.UPLOAD_URL_IMAGE)
                .post(requestBody)
                .build();
        // A new client is built for each upload, with 60-second connect, write and read timeouts.
        // enqueue runs the call off the main thread, so both callbacks switch to runOnUiThread
        // before they touch views or the dialog.
        OkHttpClient httpClient = new OkHttpClient()
                .newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        final Call call = httpClient.newCall(request2);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure shows a picture upload failure toast after the dialog is
                // dismissed on the UI thread.
                Log.i(tag + "==uploadImageList", e.toString());
                Log.i(tag + "==uploadImageList", String.valueOf(e.getMessage()));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ld.dismiss();
                        com.lc.galdero.util.ToastUtils.showShort(PublishDynamicActivity.this, "图片上传失败，请稍后重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole reply is read as a string. A Gson parse error is logged and leaves
                // parsed null, and the UI branch reports that as an upload failure instead of
                // throwing.
                String result = response.body().string();
                Log.i(tag + "==uploadImageList", result);

                Type type = new TypeToken<BaseDataResDto<List<UploadImageResData>>>() {
                }.getType();
                Gson gson = new Gson();
                BaseDataResDto<List<UploadImageResData>> parsed = null;
                try {
                    parsed = gson.fromJson(result, type);
                } catch (JsonParseException e) {
                    Log.i(tag + "==uploadImageList", String.valueOf(e.getMessage()));
                }
                // The result is copied into a final local so the Runnable can capture it.
                final BaseDataResDto<List<UploadImageResData>> responseBean = parsed;

                PublishDynamicActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (responseBean == null) {
                            ld.dismiss();
                            com.lc.galdero.util.ToastUtils.showShort(PublishDynamicActivity.this, "文件上传失败，请稍后重试或联系客服");
                            return;
                        }
                        // Status 1 is success here, and the order of data becomes the order of
                        // imageIds. Status 15 shows the server's message and any other status a
                        // generic failure. The success path leaves the dialog open, because
                        // publishDynamic's callbacks dismiss it.
                        if (responseBean.getStatus().getValue() == 1) {
                            List<String> fileIds = new ArrayList<>();

                            for (int i = 0; i < responseBean.getData().size(); i++) {
                                fileIds.add(responseBean.getData().get(i).getUuId());
                            }

                            publishDynamic(1, fileIds, "");
                        } else {
                            // 上传失败
                            if (responseBean.getStatus().getValue() == 15) {
                                ld.dismiss();
                                com.lc.galdero.util.ToastUtils.showShort(PublishDynamicActivity.this, responseBean.getMessage());
                            } else {
                                ld.dismiss();
                                com.lc.galdero.util.ToastUtils.showShort(PublishDynamicActivity.this, "文件上传失败，请稍后重试或联系客服");
                            }
                        }
                    }
                });
            }
        });
    }

    // 上传视频
    private void uploadVideo(String videoPath) {
        String userId = "nullUserId";
        if (MyApplication.curUserInfo != null) {
            userId = MyApplication.curUserInfo.getUserId();
        }

        MediaType MEDIA_TYPE_PNG = MediaType.parse("file/*");
        File file = new File(videoPath);
        RequestBody body = MultipartBody.create(MEDIA_TYPE_PNG, file);

        int dotIndex = file.getName().lastIndexOf(".");
        String fileName = "dynamicVideo" + "_" + userId + "_" + System.currentTimeMillis() + (dotIndex >= 0 ? file.getName().substring(dotIndex) : "");

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("uploadFiles", fileName, body);
        MultipartBody requestBody = builder.build();

        Request request2 = new Request.Builder()
                .addHeader("galderoToken", SPInit.getToken(MyApplication.appContext))
                .url(URLConstant.UPLOAD_URL_VIDEO)
                .post(requestBody)
                .build();
        OkHttpClient httpClient = new OkHttpClient()
                .newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        final Call call = httpClient.newCall(request2);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(tag + "==uploadVideo", e.toString());
                Log.i(tag + "==uploadVideo", String.valueOf(e.getMessage()));
                PublishDynamicActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ld.dismiss();
                        com.lc.galdero.util.ToastUtils.showShort(PublishDynamicActivity.this, "视频上传失败，请稍后重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.i(tag + "==uploadVideo", result);

                Type type = new TypeToken<BaseDataResDto<List<UploadImageResData>>>() {
                }.getType();
                Gson gson = new Gson();
                BaseDataResDto<List<UploadImageResData>> parsed = null;
                try {
                    parsed = gson.fromJson(result, type);
                } catch (JsonParseException e) {
                    Log.i(tag + "==uploadVideo", String.valueOf(e.getMessage()));
                }
                final BaseDataResDto<List<UploadImageResData>> responseBean = parsed;

                PublishDynamicActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (responseBean == null) {
                            ld.dismiss();
                            com.lc.galdero.util.ToastUtils.showShort(PublishDynamicActivity.this, "文件上传失败，请稍后重试或联系客服");
                            return;
                        }
                        if (responseBean.getStatus().getValue() == 1) {
                            // Only element 0 of data is read, because a single file was sent.
                            String fileIds = responseBean.getData().get(0).getUuId();

                            publishDynamic(2, null, fileIds);
                        } else {
                            // 上传失败
                            if (responseBean.getStatus().getValue() == 15) {
                                ld.dismiss();
                                com.lc.galdero.util.ToastUtils.showShort(PublishDynamicActivity.this, responseBean.getMessage());
                            } else {
                                ld.dismiss();
                                com.lc.galdero.util.ToastUtils.showShort(PublishDynamicActivity.this, "文件上传失败，请稍后重试或联系客服");
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * Builds a TLS socket factory whose only trust manager is MyTrustManager, seeded with a new
     * SecureRandom. Any setup exception is printed and null is returned.
     */
    private SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory sSLSocketFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new MyTrustManager()}, new SecureRandom());
            sSLSocketFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sSLSocketFactory;
    }

    /**
     * @param type 动态类型（0-文字，1-图片，2-视频）
     */
    private void publishDynamic(int type, List<String> fileIds, String videoId) {

        // 获取@列表
        List<String> atUserIds = new ArrayList<>();
        // A chosen friend is tagged only if "@" plus their nickname still appears in the text at
        // publish time. For example, map {u7: Ann} with text "hi @Ann" gives atList [u7], while
        // "hi" gives []. The match is a substring match, so "@Anna" also counts for Ann.
        for (Map.Entry<String, String> entry : atUserMap.entrySet()) {
            String userId = entry.getKey();
            String userName = entry.getValue();
            if (et_publish_dynamic_words.getText().toString().indexOf("@" + userName) != -1 ) {
                atUserIds.add(userId);
            }
        }

        // imageIds is set only for type 1 and videoId only for type 2. fileIds must be non-null
        // whenever type is 1.
        ComPubComInputDto comPubComInputDto1 = new ComPubComInputDto();
        comPubComInputDto1.setContent(et_publish_dynamic_words.getText().toString());
        comPubComInputDto1.setType(type);
        if (type == 1) {
            comPubComInputDto1.setImageIds(fileIds.toArray(new String[fileIds.size()]));
        } else if (type==2) {
            comPubComInputDto1.setVideoId(videoId);
        }

        // A location is sent only when usePlace is true and place is non-null; otherwise
        // showLocation is false and no location is set.
        if (usePlace && (null!=place)) {
            comPubComInputDto1.setLocation(place);
            comPubComInputDto1.setShowLocation(true);
        } else {
            comPubComInputDto1.setShowLocation(false);
        }

        comPubComInputDto1.setOnlyMine(false);
        comPubComInputDto1.setAtList(atUserIds.toArray(new String[atUserIds.size()]));


        CommunitySubscribe.publishDynamicForBody(comPubComInputDto1, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==publishDynamic", result);
                // The dialog is dismissed before parsing. Status 1 shows success, 15 or 17 show
                // the server's message, and anything else shows a generic failure.
                ld.dismiss();
                Type type = new TypeToken<BaseOutPutDto<ComRecsOutputDto>>() {
                }.getType();
                Gson gson = new Gson();
                final BaseOutPutDto<ComRecsOutputDto> resDto = gson.fromJson(result, type);
                if (resDto.getStatus().getValue() == 1) {
                    com.lc.galdero.util.ToastUtils.showShort(PublishDynamicActivity.this, "发布成功");
                } else if (resDto.getStatus().getValue() == 15 || resDto.getStatus().getValue() == 17) {
                    com.lc.galdero.util.ToastUtils.showShort(PublishDynamicActivity.this, resDto.getMessage());
                } else {
                    com.lc.galdero.util.ToastUtils.showShort(PublishDynamicActivity.this, "发布失败，请稍后重试或联系客服");
                }

                // 获得积分
                if (resDto.getStatus().getValue() == 1) {
                    ComRecsOutputDto data = resDto.getData();
                    if (null != data.getFinancial()) {
                        FinancialDetailsResData finance = data.getFinancial();
                        CapitalChangeEvent capitalChangeEvent = new CapitalChangeEvent();
                        capitalChangeEvent.setWhat("capitalChanged");
                        capitalChangeEvent.setWhich(0);
                        capitalChangeEvent.setType(0);
                        capitalChangeEvent.setChangeNum(finance.getChangeQuantity());
                        EventBus.getDefault().post(capitalChangeEvent);

                        // For example, a change quantity of 5 shows text ending in "+5".
                        showGainPointsToast("发布动态 积分：+" + finance.getChangeQuantity());
                    }

                    Intent intent = new Intent(PublishDynamicActivity.this, MyPublishActivity.class);
                    startActivity(intent);
                    finish();
                }

            }

            @Override
            public void onFault(String errorMsg) {
                // A transport fault dismisses the dialog and shows a failure toast. The text and
                // selection stay as they were, so the user can tap publish again.
                ld.dismiss();
                Log.i(tag + "==publishDynamic", "网络错误：" + errorMsg);
                com.lc.galdero.util.ToastUtils.showShort(PublishDynamicActivity.this, "发布失败，请稍后重试");
            }
        }));
    }

    /**
     * Read only by publishDynamic, together with place, to decide whether a location is attached.
     */
    private boolean usePlace = false;

    // 提示发布成功获得积分Toast
    private void showGainPointsToast(String words) {
        // Builds a Toast from a custom layout, shown for the short duration and centered on screen
        // with no offset.
        Toast toast = new Toast(this);
        View view = LayoutInflater.from(this).inflate(R.layout.toast_gain_points, null);
        TextView tv_toast_gain_points_words = view.findViewById(R.id.tv_toast_gain_points_words);
        tv_toast_gain_points_words.setText(words);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Keyed by user id, so picking the same friend twice keeps one entry holding the latest
     * nickname. publishDynamic filters the entries against the final text.
     */
    private Map<String, String> atUserMap = new HashMap<>(); // <userId,userNickName>
    private UploadLocationReqDto place = null;

    @Subscribe
    public void onEventMainThread(CheckedFriendOrTopicEvent event) {
        // 是否属于本页事件
        if (!event.getFromPage().equals(tag)) {
            // Events from choosers that another screen opened carry a different fromPage and are
            // ignored here.
            return;
        }

        String what = event.getWhat();
        // Each checked friend adds an @ mark to the text box and an entry in atUserMap. Removing
        // the mark from the text later drops the user from atList at publish time.
        if ("checkedFriend".equals(what)) {
            List<UserInfoResData> userCheckedList = event.getUserCheckedList();
            for (int i = 0; i < userCheckedList.size(); i++) {
                FriendObject foo = new FriendObject();
                foo.setObjectRule("@");
                foo.setObjectText(userCheckedList.get(i).getNickName());
                et_publish_dynamic_words.setFriendObject(foo);
                atUserMap.put(userCheckedList.get(i).getUserId(), userCheckedList.get(i).getNickName());
            }

        } else if ("checkedTopic".equals(what)) {
            // Topics are only inserted as # marks. No topic id is kept, so a topic reaches the
            // server only as part of the content text.
            List<ComActivityOutputDto> topicCheckedList = event.getTopicCheckedList();
            for (int i = 0; i < topicCheckedList.size(); i++) {
                TopicObject too = new TopicObject();
                too.setObjectRule("#");
                too.setObjectText(topicCheckedList.get(i).getActName());
                et_publish_dynamic_words.setTopicObject(too);
            }

        }

    }

    private void initViews() {
    }

    /**
     * Binds every view field and ends with initPicSelect, so recyclerView and adapter exist once
     * this returns. onCreate relies on that before it adds a received picture.
     */
    private void setViews() {
        btn_publish_dynamic_cancel = (Button) findViewById(R.id.btn_publish_dynamic_cancel);
        btn_publish_dynamic_record = (Button) findViewById(R.id.btn_publish_dynamic_record);
        ll_publish_dynamic_topic = (LinearLayout) findViewById(R.id.ll_publish_dynamic_topic);
        ll_publish_dynamic_topic_no = (LinearLayout) findViewById(R.id.ll_publish_dynamic_topic_no);
        rl_publish_dynamic_topic_yes = (RelativeLayout) findViewById(R.id.rl_publish_dynamic_topic_yes);
        rv_publish_dynamic_topic_list = (RecyclerView) findViewById(R.id.rv_publish_dynamic_topic_list);
        et_publish_dynamic_words = (MarkEditText) findViewById(R.id.et_publish_dynamic_words);
        ll_publish_dynamic_file = (LinearLayout) findViewById(R.id.ll_publish_dynamic_file);
        tv_publish_dynamic_place = (TextView) findViewById(R.id.tv_publish_dynamic_place);
        ll_publish_dynamic_function = (LinearLayout) findViewById(R.id.ll_publish_dynamic_function);
        ib_publish_dynamic_biaoqing = (ImageButton) findViewById(R.id.ib_publish_dynamic_biaoqing);
        ib_publish_dynamic_aite = (ImageButton) findViewById(R.id.ib_publish_dynamic_aite);
        ib_publish_dynamic_huati = (ImageButton) findViewById(R.id.ib_publish_dynamic_huati);
        ib_publish_dynamic_arrow_down = (ImageButton) findViewById(R.id.ib_publish_dynamic_arrow_down);
        fl_publish_dynamic_video = (FrameLayout) findViewById(R.id.fl_publish_dynamic_video);
        iv_publish_dynamic_video_cover = (ImageView) findViewById(R.id.iv_publish_dynamic_video_cover);
        ib_publish_dynamic_video_del = (ImageButton) findViewById(R.id.ib_publish_dynamic_video_del);
        ll_publish_dynamic_panel = (LinearLayout) findViewById(R.id.ll_publish_dynamic_panel);

        ll_publish_dynamic_function_02 = (LinearLayout) findViewById(R.id.ll_publish_dynamic_function_02);
        ib_publish_dynamic_biaoqing_02 = (ImageButton) findViewById(R.id.ib_publish_dynamic_biaoqing_02);
        ib_publish_dynamic_aite_02 = (ImageButton) findViewById(R.id.ib_publish_dynamic_aite_02);
        ib_publish_dynamic_huati_02 = (ImageButton) findViewById(R.id.ib_publish_dynamic_huati_02);
        ib_publish_dynamic_arrow_down_02 = (ImageButton) findViewById(R.id.ib_publish_dynamic_arrow_down_02);

        initPicSelect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made at creation: EventBus from onCreate, and the
        // delete-preview receiver from initPicSelect, using the same action string.
        EventBus.getDefault().unregister(this);
        if (broadcastReceiver != null) {
            BroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver,
                    "com.luck.picture.lib.action.delete_preview_position");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        // PermissionHelper gets the first chance at the result. Only results it does not claim
        // reach the superclass.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permission, grantResults)) {
            //权限请求结果，并已经处理了该回调
            return;
        }
        super.onRequestPermissionsResult(requestCode, permission, grantResults);
    }

    @Override
    public int getPermissionsRequestCode() {
        // 10000 keeps this request apart from code 1, which initPicSelect uses for its own storage
        // request.
        return 10000;
    }

    @Override
    public String[] getPermissions() {
        // Location is requested along with the three permissions the file button checks.
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    }

    @Override
    public void requestPermissionsSuccess() {
        //权限请求用户已授权
        initViews();
    }

    @Override
    public void requestPermissionsFail() {
    }


    /**
     * Runs when the grid's add tile is tapped. It opens a gallery of all media types with the
     * current maxSelectNum, but with fixed multi-select (2) and request code 111, so the result
     * always goes to the picture branch of onActivityResult, whatever kinds of media are picked.
     * selectionMedia passes the current selectList.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(PublishDynamicActivity.this)
                    .openGallery(PictureMimeType.ofAll())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .theme(R.style.picture_WeChat_style)//主题样式设置
                    .isWeChatStyle(true)// 是否开启微信图片选择风格
                    .setLanguage(0)//设置语言
                    .setPictureStyle(SelectorStytle.getWeChatStyle(PublishDynamicActivity.this))// 动态自定义相册主题
                    .setPictureCropStyle(SelectorStytle.getWeChatCropStyle(PublishDynamicActivity.this))// 动态自定义裁剪主题
                    .setPictureWindowAnimationStyle(new PictureWindowAnimationStyle())  // 自定义相册启动退出动画
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .isOriginalImageControl(false)// 是否开启原图功能
                    .selectionMode(2)// 2 多选   or 1 单选
                    .isSingleDirectReturn(true)// 单选模式下是否直接返回
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(true)// 是否可预览视频
                    .enablePreviewAudio(true) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .compress(true)// 是否压缩
                    .compressQuality(80)// 压缩质量
                    .synOrAsy(true)// 同步或异步压缩
                    .withAspectRatio(16, 9)//裁剪比例
                    .hideBottomControls(true)// 是否显示uCrop工具栏
                    .isGif(true)// 是否显示gif图片
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .showCropFrame(true)// 是否显示裁剪矩形边框
                    .showCropGrid(true)// 是否显示裁剪矩形网格
                    .openClickSound(false)// 是否开启点击声音true or false
                    .selectionMedia(selectList)// 传入已选图片 List<LocalMedia> list
                    .cutOutQuality(90)// 裁剪后保存图片的质量 int
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩     int
                    .forResult(111);        //结果回调onActivityResult code
        }
    };

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles deletions made in the external preview. The removed index is read from the
            // "position" extra and removed from selectList only when it is below
            // adapter.getItemCount().
            String action = intent.getAction();
            switch (action) {
                case "com.luck.picture.lib.action.delete_preview_position":
                    // 外部预览时删除了图片，这里需要删除adapter内的数据
                    int position = intent.getExtras().getInt("position");
                    ToastUtils.s(context, "delete image index:" + position);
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

    @Subscribe
    public void deletePic(MessageDeletePic pic) {
        // Only brings visibility in line with the size of selectList: an empty list shows the file
        // chooser row and hides the grid, and otherwise the reverse.
        if (selectList.size() == 0) {
            //显示选择文件
            ll_publish_dynamic_file.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            //显示选择好的图片
            ll_publish_dynamic_file.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void initPicSelect() {
        recyclerView = findViewById(R.id.recycler_pic_select);
        // The grid has 4 columns with 8 dp spacing, converted to pixels by ScreenUtils.dip2px. The
        // adapter is capped at maxSelectNum, which is 9 at this point.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridSpacingItemNotBothDecoration(4, ScreenUtils.dip2px(this, 8), true, false));
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((position, v) -> {
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                // The preview is chosen from the code PictureMimeType.getMimeType returns: 2 and 3
                // take the external video and audio players, and any other code falls through to
                // the image preview starting at the tapped position.
                int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                switch (mimeType) {
                    case 2:
                        // 预览视频
                        PictureSelector.create(PublishDynamicActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case 3:
                        // 预览音频
                        PictureSelector.create(PublishDynamicActivity.this).externalPictureAudio(media.getPath());
                        break;
                    default:
                        // 预览照片
                        PictureSelector.create(PublishDynamicActivity.this)
                                .setPictureStyle(SelectorStytle.getWeChatStyle(PublishDynamicActivity.this))// 动态自定义相册主题
                                .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                                .openExternalPreview(position, selectList);
                        break;
                }
            }
        });
        // 清空图片缓存，包括裁剪、压缩后的图片
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtils.deleteAllCacheDirFile(this);
        } else {
            PermissionChecker.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        // broadcastReceiver is a field initializer, so it exists before this runs. onDestroy
        // unregisters it with the same action string.
        BroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                "com.luck.picture.lib.action.delete_preview_position");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return here, so selectList, videoUrl and dynamicType keep
        // their earlier values. Codes other than 111 and 112 pass through the switch with no
        // effect.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 111:
                // 图片选择结果回调
                // Choosing pictures clears any earlier video path, so a stale video cannot be
                // published with type 1.
                dynamicType = 1;
                videoUrl = "";
                // selectList is replaced rather than merged, so the adapter gets the new list
                // through setList below.
                selectList = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia media : selectList) {
                    Log.i("BaseFragment1", "压缩::" + media.getCompressPath());
                    Log.i("BaseFragment1", "原图::" + media.getPath());
                    Log.i("BaseFragment1", "裁剪::" + media.getCutPath());
                    Log.i("BaseFragment1", "是否开启原图::" + media.isOriginal());
                    Log.i("BaseFragment1", "原图路径::" + media.getOriginalPath());
                    Log.i("BaseFragment1", "Android Q 特有Path::" + media.getAndroidQToPath());
                }
                adapter.setList(selectList);
                adapter.setSelectMax(9);
                adapter.notifyDataSetChanged();
                if (selectList.size() == 0) {
                    //显示选择文件
                    recyclerView.setVisibility(View.GONE);
                    ll_publish_dynamic_file.setVisibility(View.VISIBLE);
                } else {
                    //显示选择好的图片
                    recyclerView.setVisibility(View.VISIBLE);
                    ll_publish_dynamic_file.setVisibility(View.GONE);
                }
                break;
            case 112:
                // 视频选择结果回调
                dynamicType = 2;
                // An empty result leaves videoUrl unchanged. Otherwise the path follows the same
                // getAndroidQToPath-first rule as the publish click. setSelectMax(1) limits the
                // grid to the single video.
                selectList = PictureSelector.obtainMultipleResult(data);
                adapter.setList(selectList);
                adapter.setSelectMax(1);
                adapter.notifyDataSetChanged();
                if (selectList.size() != 0) {
                    if (selectList.get(0).getAndroidQToPath() == null) {
                        videoUrl = selectList.get(0).getPath();
                    } else {
                        videoUrl = selectList.get(0).getAndroidQToPath();
                    }

                }
                if (selectList.size() == 0) {
                    //显示选择文件
                    recyclerView.setVisibility(View.GONE);
                    ll_publish_dynamic_file.setVisibility(View.VISIBLE);
                } else {
                    //显示选择好的图片
                    recyclerView.setVisibility(View.VISIBLE);
                    ll_publish_dynamic_file.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Sets maxSelectNum, selectType and backCode together before building the request. A mime type
     * that is neither image nor video leaves the earlier values in place. For example, video gives
     * 1, 1 and 112, so the result lands in the 112 branch. The values persist and also shape later
     * add-tile taps.
     */
    public void openPhoto(int pictureType){
        // 图片多选，视频单选
        if (pictureType == PictureMimeType.ofImage()) {
            maxSelectNum = 9;
            selectType = 2;
            backCode = 111;
        } else if (pictureType == PictureMimeType.ofVideo()) {
            maxSelectNum = 1;
            selectType = 1;
            backCode = 112;
        }

        PictureSelector.create(PublishDynamicActivity.this)
                .openGallery(pictureType)
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .theme(R.style.picture_WeChat_style)//主题样式设置
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .setLanguage(0)//设置语言
                .setPictureStyle(SelectorStytle.getWeChatStyle(PublishDynamicActivity.this))// 动态自定义相册主题
                .setPictureCropStyle(SelectorStytle.getWeChatCropStyle(PublishDynamicActivity.this))// 动态自定义裁剪主题
                .setPictureWindowAnimationStyle(new PictureWindowAnimationStyle())  // 自定义相册启动退出动画
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .isOriginalImageControl(false)// 是否开启原图功能
                .selectionMode(selectType)// 2 多选   or 1 单选
                .isSingleDirectReturn(true)// 单选模式下是否直接返回
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .compress(true)// 是否压缩
                .compressQuality(80)// 压缩质量
                .synOrAsy(true)// 同步或异步压缩
                .withAspectRatio(16, 9)//裁剪比例
                .hideBottomControls(true)// 是否显示uCrop工具栏
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音true or false
                .selectionMedia(selectList)// 传入已选图片 List<LocalMedia> list
                .cutOutQuality(90)// 裁剪后保存图片的质量 int
                .minimumCompressSize(100)// 小于多少kb的图片不压缩     int
                .forResult(backCode);        //结果回调onActivityResult code
    }

    // 使用系统默认的证书校验
    public static class MyTrustManager implements X509TrustManager {
        /**
         * A TrustManagerFactory initialised with a null KeyStore uses the platform's default
         * certificates, and the first X509TrustManager among its managers is returned. Setup
         * failures are wrapped in CertificateException, and a factory with no X509 manager also
         * throws, so each check either runs against the platform manager or throws.
         */
        private static X509TrustManager systemTrustManager() throws CertificateException {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            throw new CertificateException("No X509TrustManager available");
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // The platform manager is looked up again on each call; nothing is cached between
            // checks.
            systemTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Server chains are checked by the platform manager. Any CertificateException it
            // throws passes straight to the TLS handshake.
            systemTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * A BaseAdapter over the list it is given. It keeps that list's reference, which is
     * imagePaths, so its changes go to imagePaths.
     */
    private class GridAdapter extends BaseAdapter {
        private ArrayList<String> listUrls;
        private LayoutInflater inflater;

        public GridAdapter(ArrayList<String> listUrls) {
            this.listUrls = listUrls;
            // Drops the last entry when the size is 10. Because loadAdapter keeps the marker last,
            // nine pictures plus the marker make 10, so the add tile disappears once nine are
            // chosen. For example, [p1..p9, 000000] becomes [p1..p9].
            if (listUrls.size() == 10) {
                listUrls.remove(listUrls.size() - 1);
            }
            inflater = LayoutInflater.from(PublishDynamicActivity.this);
        }

        @Override
        public int getCount() {
            return listUrls.size();
        }

        @Override
        public String getItem(int position) {
            return listUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // convertView is reused through the ViewHolder tag, so the child views are looked up
            // only when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_publish_evaluate_image, parent, false);
                holder.image = (ImageView) convertView.findViewById(R.id.iv_item_publish_evaluate_image_pic);
                holder.delete = (ImageButton) convertView.findViewById(R.id.ib_item_publish_evaluate_image_del);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final String path = listUrls.get(position);

            // The marker row shows the add icon with its delete button hidden. Other rows load the
            // path with Glide and show the delete button.
            if (path.equals("000000")) {
                holder.image.setImageResource(R.mipmap.record_input_add_whole);
                // 隐藏删除按钮
                holder.delete.setVisibility(View.GONE);
            } else {
                // 显示图标
                Glide.with(PublishDynamicActivity.this).load(path).into(holder.image);
                // 显示删除按钮
                holder.delete.setVisibility(View.VISIBLE);

                // 点击删除
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the value captured when the row was bound. A copy is passed
                        // because loadAdapter clears imagePaths before reading its argument. If
                        // the marker had been trimmed at nine pictures, loadAdapter appends it
                        // again, so deleting brings the add tile back.
                        imagePaths.remove(position);
                        ArrayList<String> temp = new ArrayList<>();
                        temp.addAll(imagePaths);
                        loadAdapter(temp);

                        // Size 1 means only the marker is left, so the screen goes back to the
                        // no-file state.
                        if (imagePaths.size() == 1) {
                            // 重置为无动态文件状态
                            zeroDynamicType();
                        }
                    }
                });
            }

            return convertView;
        }

        /**
         * Holds the row's image and delete button so getView can reach them on recycled rows
         * without calling findViewById.
         */
        class ViewHolder {
            ImageView image;
            ImageButton delete;
        }

    }
}
