/*
 * Runs the app's main screen: a four-page ViewPager switched by bottom radio buttons, with
 * push-notification routing, third-party SDK start-up, permission requests, an update prompt and a
 * Bluetooth LE scan that watches one saved device. onCreate registers with EventBus, starts the
 * SDKs, reads the launch extras and looks up views, then posts work that builds the pager,
 * attaches listeners, checks permissions and starts scanning. EventBus subscribers let other
 * screens switch pages, close this activity, refresh the area and badge counts, or restart the
 * scan. The version check runs either straight from askPermission or from the permission result.
 * onDestroy undoes the EventBus registration, the broadcast receiver and the scan.
 */
package com.lc.galdero.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseIM;
import com.king.app.updater.AppUpdater;
import com.king.app.updater.callback.UpdateCallback;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.adapter.FixFragmentPagerAdapter;
import com.lc.galdero.bean.JPushBean;
import com.lc.galdero.bean.Sign7Bean;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.customView.CustomViewPager;
import com.lc.galdero.customView.emoji.DisplayUtils;
import cn.jzvd.Jzvd;
import com.lc.galdero.customView.mprogressbar.MHorProgressBar;
import com.lc.galdero.customView.mprogressbar.OnProgressListener;
import me.leolin.shortcutbadger.ShortcutBadger;
import com.lc.galdero.customView.video.NewJzvdStd;
import com.lc.galdero.dialog.ActivityHintRecondDialog;
import com.lc.galdero.dialog.RecondActivityWeightDialog;
import com.lc.galdero.dialog.SignDialog;
import com.lc.galdero.eventbus.AccountNullifyEvent;
import com.lc.galdero.eventbus.AutoEnterSteelyardPageEvent;
import com.lc.galdero.eventbus.BluetoothStateChangeEvent;
import com.lc.galdero.eventbus.MainFragmentSwitchEvent;
import com.lc.galdero.eventbus.MainNavigationButtonClickEvent;
import com.lc.galdero.eventbus.MainShowPageEvent;
import com.lc.galdero.eventbus.MessageChengRecordClose;
import com.lc.galdero.eventbus.MessageCloseSplash;
import com.lc.galdero.eventbus.MessageGetArea;
import com.lc.galdero.eventbus.MessageGetMessageNum;
import com.lc.galdero.eventbus.MessageGetMessageNum_ChatRoom;
import com.lc.galdero.eventbus.MessageGetMessageNum_zhichi;
import com.lc.galdero.eventbus.MessagePageSelect;
import com.lc.galdero.eventbus.MessageSign7;
import com.lc.galdero.eventbus.UserLogoutEvent;
import com.lc.galdero.fragment.MainCommunityFragment;
import com.lc.galdero.fragment.MainFirstFragment;
import com.lc.galdero.fragment.MainMallFragment;
import com.lc.galdero.fragment.MainMyFragment;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.common.AppVersionInfoResData;
import com.lc.galdero.net.netsubscribe.CommonSubscribe;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.receiver.SobotUnReadMsgReceiver;
import com.lc.galdero.sobot.SobotSPUtil;
import com.lc.galdero.util.PermissionHelper;
import com.lc.galdero.util.PermissionInterface;
import com.lc.galdero.util.ToastUtils;
import com.lc.galdero.util.VersionUpdateUtil;
import com.galdero.common.sp.SPInit;
import com.sobot.chat.SobotApi;
import com.sobot.chat.listener.NewHyperlinkListener;
import com.sobot.chat.utils.LogUtils;
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX;
import com.zackratos.ultimatebarx.ultimatebarx.bean.BarConfig;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 用来显示主界面
 *
 */
public class MainActivity extends BaseActivity implements PermissionInterface, RadioGroup.OnCheckedChangeListener {
    private String tag = "MainActivity";
    private PermissionHelper mPermissionHelper;
    private RadioGroup rg_main;
    private RadioButton rb_main_first;
    private RadioButton rb_main_community;
    private RadioButton rb_main_mall;
    private RadioButton rb_main_my;
    /**
     * Holds the four fragments in mListFragment order. initViewPager turns its scrolling flag off,
     * so page changes come from the tab buttons and the EventBus subscribers below.
     */
    private CustomViewPager vp_main_content;
    private MainFirstFragment mainFirstFragment;
    private MainFirstFragment mainFirstFragmentNew;
    private MainCommunityFragment mainCommunityFragment;
    private MainMallFragment mainMallFragment;
    private MainMyFragment mainMyFragment;
    private FragmentManager fragmentManager;
    /**
     * each item of mListFragment represents an independently fragment
     */
    private List<Fragment> mListFragment = new ArrayList<Fragment>();

    private FixFragmentPagerAdapter fixFragmentPagerAdapter;
    private PagerAdapter mPagerAdapter;
    private ImageButton ib_main_add;
    /**
     * Created during construction on the UI thread, so posted runnables run on the main looper
     * after the current message. onCreateDelay uses it to defer pager setup until onCreate has
     * returned.
     */
    private Handler handler = new Handler();

    /**
     * Static index of the selected pager page, readable from other classes. It starts as the
     * launch "page" extra in onCreateDelay and is then updated on every onPageSelected.
     */
    public static int curPage;
    /**
     * A single dialog instance is reused across getSign7 results. The isAdded/isVisible/isRemoving
     * guard there keeps the same instance from being shown twice.
     */
    SignDialog signDialog = new SignDialog();
    private String splashUrl = "";
    /**
     * Starting page taken from the launch intent, defaulting to 0. Values 0 to 3 check the
     * matching tab in initViewPager. Any other value checks no tab but is still passed to
     * setCurrentItem.
     */
    private int page = 0;
    private ImageView img_loading_main;

    //推送相关
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";

    /**
     * Static area text from getArea. Only the first non-empty response is kept; later successes
     * return early while it is set.
     */
    public static String strArea;

    @Override
    protected int getLayoutId() {
        // Layout resource id handed to BaseActivity.
        return R.layout.activity_main;
    }

    @Override
    public int getPermissionsRequestCode() {
        // Request code reported through PermissionInterface. onRequestPermissionsResult lets
        // mPermissionHelper decide whether a result belongs to its request.
        return 10000;
    }

    private void initViews() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any other setup, so events posted during start-up (for example
        // MessageGetArea) reach this activity. onDestroy unregisters it.
        EventBus.getDefault().register(this);

        //初始化第三方服务
        initThirdService();

        //设置启动页传入的值
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, so splashUrl can become null here
        // despite its "" initial value.
        splashUrl = intent.getStringExtra("splashUrl");
        page = intent.getIntExtra("page", 0);

        // Looks up the views that the posted pager setup and setListeners use. It must run before
        // onCreateDelay's runnable executes.
        setViews();
        // Status bar is made transparent, drawn over by content (fitWindow false), with light mode
        // set.
        BarConfig b = BarConfig.Companion.newInstance().fitWindow(false).color(getResources().getColor(R.color.transparent)).light(true);
        UltimateBarX.with(this).config(b).applyStatusBar();

        // Half a second after creation, MessageCloseSplash is broadcast to any subscriber and the
        // area is requested once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MessageCloseSplash messageCloseSplash = new MessageCloseSplash();
                EventBus.getDefault().post(messageCloseSplash);

                getArea();
            }
        }, 500);

        // Push handling runs after onCreateDelay, so a detail screen opened from a notification is
        // started on top of this activity.
        onCreateDelay(savedInstanceState);

        //处理点击推送通知的点击事件
        handleOpenClick(intent);
    }

    /**
     * 复用已有实例时接收新的Intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Handles a notification tapped while this instance is reused. getIntent() is not
        // replaced, so the page and splashUrl extras are not read again.
        super.onNewIntent(intent);
        //处理点击推送通知的点击事件
        handleOpenClick(intent);
    }

    /**
     * 处理点击事件
     */
    private void handleOpenClick(Intent intent) {
        // Prefers the intent's data URI as the payload. When that is null or empty, it falls back
        // to the "JMessageExtra" string extra. If both are missing, null is passed on and
        // setJPushMessage does nothing.
        Log.d("JZVD", "用户点击打开了通知");
        String data_string = null;
        if (intent.getData() != null) {
            data_string = intent.getData().toString();
        }
        String jMessageExtra = "";
        if (TextUtils.isEmpty(data_string)) {
            if (intent.getExtras() != null) {
                jMessageExtra = intent.getExtras().getString("JMessageExtra");
                data_string = jMessageExtra;
            }
        }
        setJPushMessage(data_string);
    }

    /**
     * Parses a JSON payload whose n_extras object carries id, type and url, then opens the screen
     * for type "1" to "6"; any other type is ignored. A missing n_extras or type throws inside the
     * try and is only logged. Example: {"n_extras":{"type":"3","id":"42"}} opens
     * GoodsDetailsActivity with goodsId "42".
     */
    public void setJPushMessage(String data_string) {
        if (!TextUtils.isEmpty(data_string)) {
            try {
                JPushBean jPushBean = GsonUtils.fromJson(data_string, JPushBean.class);
                String id = jPushBean.getN_extras().getId();
                String type = jPushBean.getN_extras().getType();
                String url = jPushBean.getN_extras().getUrl();
                if (type.equals("1")) {
                    Intent intent = new Intent(MainActivity.this, ArticleDetailsActivity.class);
                    intent.putExtra("articleId", id);
                    startActivity(intent);
                } else if (type.equals("2")) {
                    Intent intent = new Intent(MainActivity.this, DynamicDetailsActivity.class);
                    intent.putExtra("dynamicId", id);
                    // Dynamic details are opened with oriSite "usual" to mark where they came
                    // from.
                    intent.putExtra("oriSite", "usual");
                    startActivity(intent);
                } else if (type.equals("3")) {
                    Intent intent = new Intent(MainActivity.this, GoodsDetailsActivity.class);
                    intent.putExtra("goodsId", id);
                    startActivity(intent);
                } else if (type.equals("4")) {
                    Intent intent = new Intent(MainActivity.this, CookbookDetailsActivity.class);
                    intent.putExtra("cookbookId", id);
                    startActivity(intent);
                } else if (type.equals("5")) {
                    Intent intent2 = new Intent(MainActivity.this, MyWalletTicketActivity.class);
                    startActivity(intent2);
                } else if (type.equals("6")) {
                    // Type "6" is the only branch that uses url. It opens a web page with an empty
                    // title and createRecipes set to 1.
                    Intent intent = new Intent(MainActivity.this, ActivityWebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("title", "");
                    bundle.putInt("createRecipes", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } catch (Exception e) {
                Log.e(tag, "setJPushMessage: " + data_string, e);
            }
        }
    }


    /**
     * 初始化第三方服务
     */
    private void initThirdService() {

        // Debug logging is on, and the registration ID is logged so the device can be matched to
        // push targets.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        Log.e("JPush_id", "=======initThirdService: " + JPushInterface.getRegistrationID(this));
        JAnalyticsInterface.init(this);

        //初始化智齿服务
        initZhichi();

        // Options passed to EaseIM. Leaving a chat room keeps its stored conversation messages.
        EMOptions options = new EMOptions();
        // 设置是否需要每次exitChatRoom时，需要删除群的所有会话（聊天）信息
        options.setDeleteMessagesAsExitChatRoom(false);

        //初始化IM SDK
        if (EaseIM.getInstance().init(this, options)) {
            EMClient.getInstance().setDebugMode(true);
        }
    }

    /*
     * 初始化智齿服务
     */
    private void initZhichi() {
        //开启sdk内部日志开关
        LogUtils.isDebug = true;
        //初始化智齿的AppKey和partnersId
        String sobot_appkey = SobotSPUtil.getStringData(MainActivity.this, "sobot_appkey", "");
        // The app key comes from SobotSPUtil and falls back to the built-in constant when it is
        // empty. partnerId defaults to "".
        SobotApi.initSobotSDK(MainActivity.this, TextUtils.isEmpty(sobot_appkey) ? "YOUR_SOBOT_APP_KEY" : sobot_appkey, SobotSPUtil.getStringData(MainActivity.this, "sobot_partnerId", ""));
        //智齿的平台标识和密钥
        SobotApi.initPlatformUnion(MainActivity.this, "2", "YOUR_SOBOT_PLATFORM_SECRET");
        //智齿的消息链接监听
        SobotApi.setNewHyperlinkListener(new NewHyperlinkListener() {
            @Override
            public boolean onUrlClick(String uri) {
                // Links containing "/pages/" are opened in the app and return true, so the SDK
                // does not handle them further. Other links return false and keep the SDK's
                // default handling. They are started from the application context, which is why
                // FLAG_ACTIVITY_NEW_TASK is required.
                if (uri.contains("/pages/")) {
                    if (uri.contains("/pages/galderoIntroDetail")) {
                        Intent intent = new Intent(MainActivity.this, UsualWebActivity.class);
                        intent.putExtra("url", uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getApp().startActivity(intent);
                    } else {
                        // Everything after the first "=" is taken as the goods id. Example:
                        // ".../pages/goods?id=88" gives "88". With no "=", indexOf returns -1,
                        // substring(0) returns the whole URI, and that becomes the id.
                        String goodId = uri.substring(uri.indexOf("=") + 1);
                        Intent intent = new Intent(MainActivity.this, GoodsDetailsActivity.class);
                        intent.putExtra("goodsId", goodId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getApp().startActivity(intent);
                    }
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean onPhoneClick(String phoneNums) {
                // Returning false for phone and email links leaves them to the SDK's default
                // behaviour.
                return false;
            }

            @Override
            public boolean onEmailClick(String emailAddress) {
                return false;
            }
        });
    }

    protected void onCreateDelay(Bundle savedInstanceState) {
        // Set now so curPage is correct even if setCurrentItem(page) fires no selection callback,
        // for example when page is already the current item 0.
        curPage = page;

        //智齿增加监听
        unReadMsgReceiver = new SobotUnReadMsgReceiver();
        IntentFilter filter_dynamic = new IntentFilter();
        filter_dynamic.addAction("sobot_unreadCountBrocast");
        filter_dynamic.addAction("sobot_notification_click");
        // The receiver listens for the two actions named in filter_dynamic. onDestroy unregisters
        // it when unReadMsgReceiver is non-null.
        registerReceiver(unReadMsgReceiver, filter_dynamic);
        //开启智齿的通知并设置通知图标
        SobotApi.setNotificationFlag(this, true, R.mipmap.logo_about_us, R.mipmap.logo_about_us);

        //给全局的设置一个值，表示可以打开登录页面
        MyApplication.canOpenLoginPage = true;

        // A zero delay still defers the pager, listeners, permission check and scan to a later
        // main-looper message, after onCreate and onNewIntent handling have finished.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initViewPager();
                setListeners();
                // The pager is made visible only after its adapter and listeners are in place.
                vp_main_content.setVisibility(View.VISIBLE);

                //请求权限
                askPermission();

                //获取蓝牙连接
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                //尝试开启蓝牙扫描
                tryStartBluetoothScan();
            }
        }, 0);
    }

    //点击设置监听器
    private void setListeners() {
        // Each tab button posts MainNavigationButtonClickEvent with its page index even when that
        // page is already showing, so subscribers can react to a repeated tap. It changes the page
        // only when the index differs. The three handlers below follow the same pattern with
        // indices 1, 2 and 3.
        rb_main_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainNavigationButtonClickEvent mainNavigationButtonClickEvent = new MainNavigationButtonClickEvent();
                mainNavigationButtonClickEvent.setWhat("mainNavigationButtonClick");
                mainNavigationButtonClickEvent.setIndex(0);
                EventBus.getDefault().post(mainNavigationButtonClickEvent);

                if (vp_main_content.getCurrentItem() != 0) {
                    vp_main_content.setCurrentItem(0);
                }
            }
        });
        rb_main_community.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainNavigationButtonClickEvent mainNavigationButtonClickEvent = new MainNavigationButtonClickEvent();
                mainNavigationButtonClickEvent.setWhat("mainNavigationButtonClick");
                mainNavigationButtonClickEvent.setIndex(1);
                EventBus.getDefault().post(mainNavigationButtonClickEvent);

                if (vp_main_content.getCurrentItem() != 1) {
                    vp_main_content.setCurrentItem(1);
                }
            }
        });
        rb_main_mall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainNavigationButtonClickEvent mainNavigationButtonClickEvent = new MainNavigationButtonClickEvent();
                mainNavigationButtonClickEvent.setWhat("mainNavigationButtonClick");
                mainNavigationButtonClickEvent.setIndex(2);
                EventBus.getDefault().post(mainNavigationButtonClickEvent);

                if (vp_main_content.getCurrentItem() != 2) {
                    vp_main_content.setCurrentItem(2);
                }
            }
        });
        rb_main_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainNavigationButtonClickEvent mainNavigationButtonClickEvent = new MainNavigationButtonClickEvent();
                mainNavigationButtonClickEvent.setWhat("mainNavigationButtonClick");
                mainNavigationButtonClickEvent.setIndex(3);
                EventBus.getDefault().post(mainNavigationButtonClickEvent);

                if (vp_main_content.getCurrentItem() != 3) {
                    vp_main_content.setCurrentItem(3);
                }
            }
        });
        // Opens MainAddActivity with a slide-in-from-below enter animation and a static exit
        // animation.
        ib_main_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MainAddActivity.class);
                startActivity(intent);
                MainActivity.this.overridePendingTransition(R.anim.activity_below_in, R.anim.activity_static_out);
            }
        });
        //要加载蒙版，阻止用户点击屏幕
        view_main_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only logs. Having a listener makes the cover consume taps instead of passing
                // them to views beneath it.
                Log.i(tag, "要加载蒙版，阻止用户点击屏幕");
            }
        });
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // Page changes then come only from the radio buttons and EventBus subscribers, which keeps
        // the pager and the checked button in step.
        vp_main_content.setCanScroll(false);
        mainFirstFragmentNew = new MainFirstFragment();
        mainCommunityFragment = new MainCommunityFragment();
        mainMallFragment = new MainMallFragment();
        mainMyFragment = new MainMyFragment();
        mListFragment.add(mainFirstFragmentNew);
        mListFragment.add(mainCommunityFragment);
        mListFragment.add(mainMallFragment);
        mListFragment.add(mainMyFragment);
        // The adapter is built over mListFragment with the support FragmentManager, so the list
        // order becomes the page order.
        fixFragmentPagerAdapter = new FixFragmentPagerAdapter(getSupportFragmentManager(),
                mListFragment);
        //将viewpager适配器与viewpager绑定
        vp_main_content.setAdapter(fixFragmentPagerAdapter);
        //保留全部页面
        vp_main_content.setOffscreenPageLimit(3);
        //页面切换时同步底部按钮的选中状态
        vp_main_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            // Keeps the bottom bar in step with page changes made through setCurrentItem from
            // events. Checking one RadioButton in the group unchecks the others. Indices outside 0
            // to 3 still update curPage.
            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    rb_main_first.setChecked(true);
                } else if (i == 1) {
                    rb_main_community.setChecked(true);
                } else if (i == 2) {
                    rb_main_mall.setChecked(true);
                } else if (i == 3) {
                    rb_main_my.setChecked(true);
                }
                curPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // The launch page is checked before the group's listener is attached below, so this
        // initial check does not reach onCheckedChanged.
        if (page == 0) {
            rg_main.check(R.id.rb_main_first);
        } else if (page == 1) {
            rg_main.check(R.id.rb_main_community);
        } else if (page == 2) {
            rg_main.check(R.id.rb_main_mall);
        } else if (page == 3) {
            rg_main.check(R.id.rb_main_my);
        }
        //设置进入应用时显示的界面:默认首页
        vp_main_content.setCurrentItem(page);
        //设置radiogroup的状态
        rg_main.setOnCheckedChangeListener(MainActivity.this);
    }

    /**
     * Checks all six permissions from getPermissions. When every one is granted, it reads the
     * installed version and asks the server for the latest one; otherwise PermissionHelper
     * requests them and the outcome arrives in onRequestPermissionsResult. If getVersionName
     * throws, getLastVersionInfo is skipped as well.
     */
    public void askPermission() {
        //询问READ_PHONE_STATE权限
        PackageManager pkManager = getPackageManager();
        // 权限判断
        boolean phoneStatePermission = (pkManager.checkPermission(Manifest.permission.READ_PHONE_STATE,
                getPackageName()) == PackageManager.PERMISSION_GRANTED);
        boolean locationPermission = (pkManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                getPackageName()) == PackageManager.PERMISSION_GRANTED);
        boolean writePermission = (pkManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                getPackageName()) == PackageManager.PERMISSION_GRANTED);
        boolean readPermission = (pkManager.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                getPackageName()) == PackageManager.PERMISSION_GRANTED);
        boolean audioPermission = (pkManager.checkPermission(Manifest.permission.RECORD_AUDIO,
                getPackageName()) == PackageManager.PERMISSION_GRANTED);
        boolean cameraPermission = (pkManager.checkPermission(Manifest.permission.CAMERA,
                getPackageName()) == PackageManager.PERMISSION_GRANTED);
        if (phoneStatePermission && locationPermission &&
                writePermission && readPermission &&
                audioPermission && cameraPermission) {
            try {
                //获取版本号和名称
                getVersionName();
                getLastVersionInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //请求权限
            mPermissionHelper = new PermissionHelper(this, this);
            mPermissionHelper.requestPermissions();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean checkGpsIsOpen() {
        LocationManager locationManager
                = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isOpen;
    }

    /**
     * cur* come from the installed package in getVersionName, and last* and downloadUrl from the
     * server response. showAppUpdateSuggestDialog's download uses downloadUrl.
     */
    private int curVersionCode;
    private int lastVersionCode;
    //版本名称
    private String curVersionName = "";
    private String lastVersionName = "";
    private String downloadUrl = "";

    /**
     * getPackageInfo on the app's own package name. Its NameNotFoundException is surfaced as the
     * declared Exception. versionCode is the int code compared with the server's code.
     */
    private void getVersionName() throws Exception {
        //获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        //获取当前应用的包信息
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        curVersionName = packInfo.versionName;
        curVersionCode = packInfo.versionCode;
    }

    /**
     * Sends data 1 in the request body. The update dialog appears only when the response status
     * value is 1, the data type is 1 and the server's code is higher. Example: server "105"
     * against installed 104 shows it; "104" does nothing. versionCode must be a decimal string, or
     * parseInt throws inside this callback.
     */
    private void getLastVersionInfo() {

        BaseDataReqDto<Integer> requestDto = new BaseDataReqDto<>();
        requestDto.setData(1);
        CommonSubscribe.getAppVersionInfoForBody(requestDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getLastVersionInfo", result);

                Type type = new TypeToken<BaseDataResDto<AppVersionInfoResData>>() {
                }.getType();
                BaseDataResDto<AppVersionInfoResData> baseDataResDto = new Gson().fromJson(result, type);
                if (baseDataResDto.getStatus().getValue() == 1) {
                    AppVersionInfoResData mData = baseDataResDto.getData();
                    if (mData.getType() == 1) {
                        downloadUrl = mData.getUrl();
                        lastVersionName = mData.getVersionName();
                        lastVersionCode = Integer.parseInt(mData.getVersionCode());
                        int isForce = mData.getIsForce();

                        //有新版本时提示更新
                        if (lastVersionCode > curVersionCode) {
                            showAppUpdateSuggestDialog(mData.getDescription(), isForce);
                        }
                    }
                }
            }

            @Override
            public void onFault(final String errorMsg) {
                Log.i(tag + "==getLastVersionInfo", "网络错误：" + errorMsg);
            }
        }));
    }

    private void showAppUpdateSuggestDialog(String description, int isForce) {
        // The dialog cannot be dismissed by back or an outside tap, so the user leaves it only
        // through the buttons.
        View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_center_app_update_suggest, null);
        CenterDialog dialog = new CenterDialog(MainActivity.this).builder(view);
        dialog.setCancelable(false);

        TextView tvWords = (TextView) view.findViewById(R.id.tv_dialog_app_update_suggest_words);
        Button btnNo = (Button) view.findViewById(R.id.btn_dialog_app_update_suggest_no);
        Button btnYes = (Button) view.findViewById(R.id.btn_dialog_app_update_suggest_yes);
        LinearLayout ll_update_content = (LinearLayout) view.findViewById(R.id.ll_update_content);

        MHorProgressBar pb = (MHorProgressBar) view.findViewById(R.id.mhprogress);
        TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
        LinearLayout ll_update_progress = (LinearLayout) view.findViewById(R.id.ll_update_progress);

        //变更内容
        String[] words = description.split("\n");
        for (int i = 0; i < words.length; i++) {
            TextView textView = new TextView(this);
            textView.setText(description.split("\n")[i]);
            textView.setTextColor(Color.parseColor("#484848"));
            Drawable drawable = getDrawable(R.mipmap.update_3);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setCompoundDrawablePadding(DisplayUtils.dp2px(5));
            textView.setPadding(0, 11, 0, 11);
            ll_update_content.addView(textView);
        }

        OnProgressListener pl = new OnProgressListener() {
            @Override
            public void moveStartProgress(float progress) {
            }

            @Override
            public void moveStopProgress(float progress) {
            }

            @Override
            public void setDurProgress(float progress) {
            }

            @Override
            public void durProgressChange(float progress) {
                //当前百分比 = 当前进度/最大进度
                float curPercent = 1.0f * (progress / pb.getMaxProgress() - 0.02f);
                float left_Margin = curPercent * pb.getRealProgressWidth() - tv_1.getWidth();
                //通过FrameLayout.LayoutParams设置中间的TextView
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tv_1.getLayoutParams();
                if (left_Margin > 0) {
                    params.leftMargin = (int) left_Margin;

                } else {
                    //间距小于0时贴在最左侧
                    params.leftMargin = 0;
                }
                //把参数设置给TextView
                tv_1.setLayoutParams(params);
                tv_1.setText((int) ((progress * 100) / pb.getMaxProgress()) + "%");
                // Exact float comparison, so only a value of precisely 100 percent triggers it.
                // finish() here resolves to the enclosing activity.
                if ((progress * 100) / pb.getMaxProgress() == 100) {
                    finish();
                }
            }
        };

        pb.setCanTouch(false);
        pb.setProgressListener(pl);

        tvWords.setText(description);
        // isForce 1 hides the No button so the update cannot be declined; 0 shows it. Other values
        // leave the layout's default visibility.
        if (isForce == 1) {
            btnNo.setVisibility(View.GONE);
        } else if (isForce == 0) {
            btnNo.setVisibility(View.VISIBLE);
        }

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Tapping Yes replaces itself with the progress area and starts AppUpdater on downloadUrl.
        // Download progress feeds the bar, whose listener moves the label.
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btnYes.setVisibility(View.GONE);
                ll_update_progress.setVisibility(View.VISIBLE);
                //这里对下载链接downloadUrl请求更新APP
                new AppUpdater(MainActivity.this, downloadUrl).setUpdateCallback(new UpdateCallback() {
                    @Override
                    public void onStart(String url) {
                    }

                    @Override
                    public void onProgress(long progress, long total, boolean isChange) {
                        // Converts bytes to a whole percentage with long division. Example: 512 of
                        // 2048 gives 25.
                        pb.setDurProgressWithAnim(progress * 100 / total);
                    }

                    @Override
                    public void onFinish(File file) {
                    }

                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onDownloading(boolean isDownloading) {
                    }

                    @Override
                    public void onCancel() {
                    }

                }).start();

            }
        });

        dialog.show();
    }

    /**
     * Uses one-based positions: 1 first, 2 community, 3 mall, 4 my. It hides every known fragment,
     * then shows the selected one or creates and adds it into fl_content_main. Other positions
     * only hide. commitAllowingStateLoss lets the commit go through after state has been saved
     * instead of throwing.
     */
    private void showFragment(int position) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        //第一步：隐藏fragment
        hideFragments(fragmentTransaction);

        switch (position) {
            case 1:
                if (mainFirstFragmentNew != null) {
                    fragmentTransaction.show(mainFirstFragmentNew);
                } else {
                    mainFirstFragmentNew = new MainFirstFragment();
                    fragmentTransaction.add(R.id.fl_content_main, mainFirstFragmentNew);
                }
                break;
            case 2:
                if (mainCommunityFragment != null) {
                    fragmentTransaction.show(mainCommunityFragment);
                } else {
                    mainCommunityFragment = new MainCommunityFragment();
                    fragmentTransaction.add(R.id.fl_content_main, mainCommunityFragment);
                }
                break;
            case 3:
                if (mainMallFragment != null) {
                    fragmentTransaction.show(mainMallFragment);
                } else {
                    mainMallFragment = new MainMallFragment();
                    fragmentTransaction.add(R.id.fl_content_main, mainMallFragment);
                }
                break;
            case 4:
                if (mainMyFragment != null) {
                    fragmentTransaction.show(mainMyFragment);
                } else {
                    mainMyFragment = new MainMyFragment();
                    fragmentTransaction.add(R.id.fl_content_main, mainMyFragment);
                }
                break;
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏Fragment
     */
    public void hideFragments(FragmentTransaction fragmentTransaction) {
        if (mainFirstFragment != null) {
            fragmentTransaction.hide(mainFirstFragment);
        }
        if (mainFirstFragmentNew != null) {
            fragmentTransaction.hide(mainFirstFragmentNew);
        }
        if (mainCommunityFragment != null) {
            fragmentTransaction.hide(mainCommunityFragment);
        }
        if (mainMallFragment != null) {
            fragmentTransaction.hide(mainMallFragment);
        }
        if (mainMyFragment != null) {
            fragmentTransaction.hide(mainMyFragment);
        }
    }

    /**
     * Acts only on what "mainShowPageHappen" with a pageCode starting "community", which moves the
     * pager to index 1; other codes are ignored.
     */
    @Subscribe
    public void onEventMainThread(final MainShowPageEvent mainShowPageEvent) {
        String what = mainShowPageEvent.getWhat();
        String pageCode = mainShowPageEvent.getPageCode();
        if (what.equals("mainShowPageHappen")) {
            if (pageCode.startsWith("community")) {
                //切换到圈子界面
                vp_main_content.setCurrentItem(1);
            }
        }
    }

    /**
     * pageCode is one-based, matching showFragment. The pager gets pageCode - 1. Example: 3
     * selects pager index 2 and explicitly checks the mall button.
     */
    @Subscribe
    public void onEventMainThread(final MainFragmentSwitchEvent mainFragmentSwitchEvent) {
        int pageCode = mainFragmentSwitchEvent.getPageCode();
        showFragment(pageCode);
        vp_main_content.setCurrentItem(pageCode-1);
        if (pageCode == 3) {
            rb_main_mall.setChecked(true);
        }
    }

    /**
     * Both logout and account-nullify events close this activity when their "what" string matches.
     */
    @Subscribe
    public void onEventMainThread(final UserLogoutEvent userLogoutEvent) {
        String what = userLogoutEvent.getWhat();
        if (what.equals("userLogout")) {
            finish();
        }
    }

    @Subscribe
    public void onEventMainThread(final AccountNullifyEvent accountNullifyEvent) {
        String what = accountNullifyEvent.getWhat();
        if (what.equals("accountNullify")) {
            finish();
        }
    }

    /**
     * Intentionally empty. Tab changes are driven by the per-button click listeners in
     * setListeners.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    /**
     * State 0 stops the LE scan using the same callback it was started with. State 1 retries
     * tryStartBluetoothScan, which rechecks permission and adapter state.
     */
    @Subscribe
    public void onEventMainThread(final BluetoothStateChangeEvent bluetoothStateChangeEvent) {
        String what = bluetoothStateChangeEvent.getWhat();
        if (what.equals("bluetoothStateChange")) {
            if (bluetoothStateChangeEvent.getState() == 0) { //蓝牙关闭
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            } else if (bluetoothStateChangeEvent.getState() == 1) { //蓝牙打开
                //尝试开启蓝牙扫描
                tryStartBluetoothScan();
            }
        }
    }

    /**
     * pageNum is a zero-based pager index, unlike MainFragmentSwitchEvent's one-based code.
     */
    @Subscribe
    public void onEventMainThread(final MessagePageSelect msg) {
        int pageNum = msg.getPageNum();
        vp_main_content.setCurrentItem(pageNum);
    }

    /**
     * Null until the posted runnable in onCreateDelay runs. It also stays null on devices without
     * Bluetooth, where getDefaultAdapter returns null.
     */
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * neverEnter stays true until tryEnterSteelyardPage first succeeds, and while true any
     * matching packet triggers an attempt. After that, canEnter allows one opening per cycle: each
     * opening clears it, and a packet whose low flag bit is 1 or whose value field is 0 sets it
     * again.
     */
    private boolean neverEnter = true;
    private boolean canEnter = true;
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {

            // Works on the upper-case hex form of the record, two characters per byte, so
            // character offset 2n is byte n. Only advertisements from the address saved by
            // SPInit.getSteelyard are examined. Both record formats below are tested, so one
            // packet can match both. The offsets assume records long enough for each substring.
            String sca_rcds = bytesToHex(scanRecord);
            if (device.getAddress().equals(SPInit.getSteelyard(MainActivity.this)) && !TextUtils.isEmpty(SPInit.getSteelyard(MainActivity.this))) {
                if (sca_rcds.substring(4, 6).equals("C0")) {//C0类型广播数据
                    if (neverEnter) {//第一次进入
                        tryEnterSteelyardPage();
                        return;
                    }
                    // Characters 8 to 11 are bytes 4 and 5 read as a big-endian number, for
                    // example "01F4" gives 500. Byte 10 is padded to eight binary digits and its
                    // last digit, the lowest bit, is taken. Example: "05" gives "101", then
                    // "00000101", then "1".
                    int steadyLine = Integer.valueOf(sca_rcds.substring(8, 12), 16);
                    String jud_data = Integer.toBinaryString(Integer.valueOf(sca_rcds.substring(20, 22), 16));
                    while (jud_data.length() < 8) {
                        jud_data = "0" + jud_data;
                    }
                    String judge_data = jud_data.substring(7, 8);
                    if (judge_data.equals("0") && steadyLine > 0) {
                        if (canEnter) {
                            tryEnterSteelyardPage();
                        }
                    } else if (judge_data.equals("1")) {
                        canEnter = true;
                    }
                    if (steadyLine == 0) {
                        canEnter = true;
                    }
                }
                if (sca_rcds.substring(16, 20).equals("16FF")) {//16FF类型广播数据
                    if (neverEnter) {//第一次进入
                        tryEnterSteelyardPage();
                        return;
                    }
                    // data_real skips the first 32 hex characters, which is 16 bytes. Its
                    // characters 8 to 11 are record bytes 20 and 21 as a big-endian value. Its
                    // characters 4 and 5 are record byte 18, whose lowest bit is taken as in the
                    // first format.
                    String data_real = sca_rcds.substring(32, sca_rcds.length());
                    int steadyLine = Integer.valueOf(data_real.substring(8, 12), 16);
                    String jud_data = Integer.toBinaryString(Integer.valueOf(data_real.substring(4, 6), 16));
                    while (jud_data.length() < 8) {
                        jud_data = "0" + jud_data;
                    }
                    String judge_data = jud_data.substring(7, 8);
                    if (judge_data.equals("0") && steadyLine > 0) {
                        if (canEnter) {
                            tryEnterSteelyardPage();
                        }
                    } else if (judge_data.equals("1")) {
                        canEnter = true;
                    }
                    if (steadyLine == 0) {
                        canEnter = true;
                    }
                }
            }
        }
    };

    /**
     * 尝试开启蓝牙扫描
     */
    private void tryStartBluetoothScan() {
        // Starts the LE scan only when fine location is granted, an adapter exists and it is
        // enabled; otherwise it silently does nothing. It is retried after permission results,
        // Bluetooth-on events and MessageChengRecordClose.
        boolean locationPermission = (getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                getPackageName()) == PackageManager.PERMISSION_GRANTED);

        if (mBluetoothAdapter == null) {
            return;
        }
        if (locationPermission) {
            //判断蓝牙功能是否打开
            if (mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            }
        }
    }

    /**
     * Upper-case digits, so the "C0" and "16FF" comparisons in onLeScan match.
     */
    final static char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Each byte becomes two characters, high nibble first. The & 0xFF stops sign extension.
     * Example: byte -64 gives v = 192, which becomes 'C' then '0'. An empty array gives "".
     */
    private static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    //尝试打开称重页面
    private void tryEnterSteelyardPage() {
        // Requires a current user with a non-empty weight and a positive activity count. When
        // these fail, neither flag changes, so the next matching packet tries again. On success
        // both scan flags are cleared before anything opens, the record screen starts if a saved
        // device string exists, and AutoEnterSteelyardPageEvent is posted.
        if (MyApplication.curUserInfo != null &&
                MyApplication.curUserInfo.getWeight() != null &&
                !"".equals(MyApplication.curUserInfo.getWeight()) &&
                MyApplication.activityCount > 0) {
            neverEnter = false;
            canEnter = false;
            if (!"".equals(SPInit.getSteelyard(MainActivity.this))) {
                Intent intent1 = new Intent(MainActivity.this, SteelyardRecordActivity.class);
                startActivity(intent1);
            }
            AutoEnterSteelyardPageEvent autoEnterSteelyardPageEvent = new AutoEnterSteelyardPageEvent();
            autoEnterSteelyardPageEvent.setWhat("autoEnterSteelyardPage");
            EventBus.getDefault().post(autoEnterSteelyardPageEvent);
        }
    }


    private SobotUnReadMsgReceiver unReadMsgReceiver;

    /**
     * Subscribed but intentionally empty.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onEventMainThread(final MessageSign7 messageSign7) {
    }

    /**
     * 区域接口
     */
    @org.greenrobot.eventbus.Subscribe
    public void onEventMainThread(final MessageGetArea messageGetArea) {
        getArea();
    }

    /**
     * Unread counts from three sources. Each event replaces only its own count, then the launcher
     * badge is set to the sum. Example: system 2, chat 1, support 0 gives 3; a chat event of 4
     * then gives 6.
     */
    private int numSystem = 0;
    private int numZhichi = 0;
    private int numChat = 0;
    private int numTotal = 0;

    @org.greenrobot.eventbus.Subscribe
    public void onEventMainThread(final MessageGetMessageNum messageGetMessageNum) {
        numSystem = messageGetMessageNum.getNum();
        numTotal = numSystem + numChat + numZhichi;
        ShortcutBadger.applyCount(this, numTotal);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEventMainThread(final MessageGetMessageNum_zhichi messageGetMessageNum_zhichi) {
        numZhichi = messageGetMessageNum_zhichi.getNum();
        numTotal = numSystem + numChat + numZhichi;
        ShortcutBadger.applyCount(this, numTotal);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEventMainThread(final MessageGetMessageNum_ChatRoom messageGetMessageNum_ChatRoom) {
        numChat = messageGetMessageNum_ChatRoom.getNum();
        numTotal = numSystem + numChat + numZhichi;
        ShortcutBadger.applyCount(this, numTotal);
    }

    /**
     * The scan restarts after MessageChengRecordClose arrives.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onEventMainThread(final MessageChengRecordClose messageChengRecordClose) {
        //尝试开启蓝牙扫描
        tryStartBluetoothScan();
    }

    private void setViews() {
        img_loading_main = (ImageView) findViewById(R.id.img_loading_main_page);
        // Starts the loading spinner in a later message: a full turn every 1.2 s around its
        // centre, at constant speed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RotateAnimation rotateAnimation = new RotateAnimation(
                        0, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                // A repeat count of -1 is Animation.INFINITE, so the spinner keeps turning until
                // the view or its animation is changed elsewhere.
                rotateAnimation.setRepeatCount(-1);
                rotateAnimation.setDuration(1200);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                img_loading_main.startAnimation(rotateAnimation);
            }
        }, 0);
        vp_main_content = (CustomViewPager) findViewById(R.id.vp_main_content);
        rg_main = (RadioGroup) findViewById(R.id.rg_main);
        rb_main_first = (RadioButton) findViewById(R.id.rb_main_first);
        rb_main_community = (RadioButton) findViewById(R.id.rb_main_community);
        rb_main_mall = (RadioButton) findViewById(R.id.rb_main_mall);
        rb_main_my = (RadioButton) findViewById(R.id.rb_main_my);

        ib_main_add = (ImageButton) findViewById(R.id.ib_main_add);

        view_main_cover = findViewById(R.id.view_main_cover);
    }

    public View view_main_cover;

    @Override
    protected void onDestroy() {
        // Teardown mirrors start-up: EventBus, the support-message receiver, the update helper and
        // the LE scan. The scan is stopped only when an adapter was obtained.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (unReadMsgReceiver != null) {
            unregisterReceiver(unReadMsgReceiver);
        }
        VersionUpdateUtil.stop();
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Runs only when mPermissionHelper accepts the result as its own; otherwise it defers to
        // super. Here the version check needs only storage write, whereas askPermission needs all
        // six permissions. Fine location alone is enough to start scanning.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            PackageManager pkManager = getPackageManager();
            // 权限判断
            boolean locationPermission = (pkManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                    getPackageName()) == PackageManager.PERMISSION_GRANTED);
            boolean writePermission = (pkManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    getPackageName()) == PackageManager.PERMISSION_GRANTED);
            if (locationPermission) {
                //尝试开启蓝牙扫描
                tryStartBluetoothScan();
            }
            if (writePermission) {
                //获取版本号和名称
                try {
                    getVersionName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //获取最新版本信息
                getLastVersionInfo();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Time of the previous back press, in milliseconds since the epoch, used for the 1500 ms
     * double-press window.
     */
    private long lastKeyBackDown = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A playing video leaving full screen consumes back first. Otherwise a press more than
        // 1500 ms after the last one only prompts, and a press within 1500 ms finishes. Example:
        // presses at 10000 and 11000 close the activity; presses at 10000 and 12000 prompt twice.
        // The camp hint is prompted at most once, because its flag is set before the dialog is
        // built.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //如果正在放视频，则是返回退出全屏
            if (Jzvd.backPress() || NewJzvdStd.backPress()) {
                return false;
            }
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastKeyBackDown > 1500) {
                // 如果再按一次退出应用
                if (SPInit.getIsJoinCamp(this) && !SPInit.getIsHintRecond(this)) {
                    //已加入训练营且未提示过记录时弹出提示
                    SPInit.setIsHintRecond(true, this);
                    ActivityHintRecondDialog activityHintRecondDialog = new ActivityHintRecondDialog(this
                            , 0);
                    activityHintRecondDialog.setOnConfirmListener(which -> {
                        if (which == 2) {
                            //立即添加
                            RecondActivityWeightDialog recondActivityWeightDialog = new RecondActivityWeightDialog(this);
                        }
                    });
                } else {
                    //其它情况则弹出再按一次退出提示
                    ToastUtils.showShort(this, "再按一次退出麦吉减肥法");
                }
            } else {
                finish();
            }
            lastKeyBackDown = currentTime;
            // Returns false in both branches, so the base class's default back handling does not
            // run for back presses.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public String[] getPermissions() {
        // The same six permissions askPermission checks one by one. PermissionHelper requests them
        // all together.
        return new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA};
    }

    @Override
    public void requestPermissionsSuccess() {
        //初始化基本控件
        initViews();
    }

    @Override
    public void requestPermissionsFail() {
    }

    /**
     * The response body is kept as a raw string in the static strArea. An empty response is
     * ignored, and failures are only logged.
     */
    private void getArea() {
        BaseInputDto<Object> inputDto = new BaseInputDto<>();
        UserSubscribe.getArea(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getArea", result);
                if (!TextUtils.isEmpty(result)) {
                    if (!TextUtils.isEmpty(strArea)) {
                        return;
                    }
                    strArea = result;
                }
            }

            @Override
            public void onFault(final String errorMsg) {
                Log.i(tag + "==getArea", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * 获取是否有未打卡的天数，以便弹窗提醒
     */
    private void getSign7() {
        // Acts only when the status value is 1. A new person with clocking on who has not joined
        // opens Sign7Activity, if a device is saved. A new person who has joined with clocking on
        // sees signDialog: uninterrupted with today not yet done passes the day count and weights,
        // and an interrupted streak passes only isInterrupt true.
        UserSubscribe.getSign7(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Type type = new TypeToken<BaseDataResDto<Sign7Bean>>() {
                }.getType();
                BaseDataResDto<Sign7Bean> baseDataResDto = new Gson().fromJson(result, type);
                if (baseDataResDto.getStatus().getValue() == 1) {
                    if (baseDataResDto.getData().getNewPersonStatus() == 1 && baseDataResDto.getData().getClockStatus() == 1
                            && baseDataResDto.getData().getPartakeStatus() == 0) {
                        if (!TextUtils.isEmpty(SPInit.getSteelyard(MainActivity.this))) {
                            Intent intent = new Intent(MainActivity.this, Sign7Activity.class);
                            startActivity(intent);
                        }
                    }
                    if (baseDataResDto.getData().getNewPersonStatus() == 1 && baseDataResDto.getData().getPartakeStatus() == 1
                            && baseDataResDto.getData().getClockStatus() == 1) {
                        if (baseDataResDto.getData().getInterruptStatus() == 0) {
                            if (baseDataResDto.getData().getTodayStatus() == 0) {
                                //未中断且今天未打卡时弹窗
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isInterrupt", false);
                                bundle.putInt("num", baseDataResDto.getData().getClockDay());
                                bundle.putDouble("curWeight", baseDataResDto.getData().getCurrentWeight());
                                bundle.putDouble("loseWeight", baseDataResDto.getData().getLoseWeight());
                                signDialog.setArguments(bundle);
                                if (!signDialog.isAdded() && !signDialog.isVisible() && !signDialog.isRemoving()) {
                                    signDialog.show(getSupportFragmentManager(), "0");
                                }
                            }
                        } else if (baseDataResDto.getData().getInterruptStatus() == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isInterrupt", true);
                            signDialog.setArguments(bundle);
                            if (!signDialog.isAdded() && !signDialog.isVisible() && !signDialog.isRemoving()) {
                                signDialog.show(getSupportFragmentManager(), "0");
                            }
                        }
                    }
                }
            }

            @Override
            public void onFault(final String errorMsg) {
            }
        }));
    }

    /**
     * Maps a push channel byte to a short name. Code 0, 7 and any unlisted value all give the
     * default "jpush".
     */
    private String getPushSDKName(byte whichPushSDK) {
        String name = "jpush";
        switch (whichPushSDK) {
            case 0:
                name = "jpush";
                break;
            case 1:
                name = "xiaomi";
                break;
            case 2:
                name = "huawei";
                break;
            case 3:
                name = "meizu";
                break;
            case 4:
                name = "oppo";
                break;
            case 5:
                name = "vivo";
                break;
            case 6:
                name = "asus";
                break;
            case 8:
                name = "fcm";
                break;
        }
        return name;
    }

    private void setStyleCustom() {

    }

}
