/*
 * Runs the settings screen. It binds each row to its screen, measures and clears a JCamera folder
 * on external storage, offers an update when the server's version code is higher than the
 * installed one, and logs the user out. onCreate has a fixed order: register on EventBus, bind
 * views, hide the update dot, measure the cache or ask for storage permission, read the installed
 * version, start the version request, then attach listeners. The click handlers read shared fields
 * that the measurement and the network callback fill in. cacheSize starts at -1, meaning not
 * measured yet, and lastVersionName stays empty until the server answers. onDestroy unregisters
 * from EventBus.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.king.app.updater.AppUpdater;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.customView.BottomslipDialog;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.eventbus.AccountNullifyEvent;
import com.lc.galdero.eventbus.UserLogoutEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.common.AppVersionInfoResData;
import com.lc.galdero.net.netsubscribe.CommonSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.PermissionHelper;
import com.lc.galdero.util.PermissionInterface;
import com.lc.galdero.util.PermissionPageUtils;
import com.lc.galdero.util.StorageCleanUtils;
import com.lc.galdero.util.ToastUtils;
import com.galdero.common.sp.SPInit;

import java.io.File;
import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @describe： 设置界面
 */

public class SetActivity extends BaseActivity implements PermissionInterface {
    /**
     * Package-private so that LogoutListener can build its log tag from it. Also used as the
     * prefix of the version-request log tag.
     */
    String tag = "SetActivity";
    private ImageButton ib_set_back;
    private LinearLayout ll_set_zhanghaoshezhi;
    private LinearLayout ll_set_anquanshezhi;
    private LinearLayout ll_set_tongyong;
    private LinearLayout ll_set_xiaoxitongzhi;
    private LinearLayout ll_set_yinsi;
    private LinearLayout ll_set_heimingdan;
    private LinearLayout ll_set_qingchuhuancun;
    private TextView tv_set_cache_amount;
    private LinearLayout ll_set_guanyuwomen;
    private LinearLayout ll_set_dangqianbanben;
    private ImageView iv_set_dangqianbanben_dot;
    private TextView tv_set_dangqianbanben_cur_version;
    private LinearLayout ll_set_shouhuodizhi;
    private Button btn_set_quit;

    /**
     * Holds three states. -1 means not measured yet, because permission was missing or the
     * measurement has not run. 0 means the folder is empty. Any other value is the size returned
     * by StorageCleanUtils.getFolderSize, and it enables the clear dialog.
     */
    double cacheSize = -1;
    private String curVersionName = "";
    /**
     * Stays empty until a reply with status 1 arrives. The version row treats an empty value as
     * "no answer yet" and requests again instead of comparing codes.
     */
    private String lastVersionName = "";
    /**
     * Compared as a plain int with lastVersionCode. If reading the package info fails, it stays 0.
     */
    private int curVersionCode;
    private int lastVersionCode;
    private String downloadUrl = "";
    private String updateInfo = "";
    private int isForce = 0;
    /**
     * Created in onCreate only when storage permission is missing at that moment.
     * onRequestPermissionsResult hands results to it.
     */
    private PermissionHelper mPermissionHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered first so that an AccountNullifyEvent posted while this screen is open closes
        // it. This must stay paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        // Every view field is null until this runs, so it must come before the dot, label and
        // listener code below.
        setViews();

        // Hidden until getLastVersionInfo reports a higher server version code.
        iv_set_dangqianbanben_dot.setVisibility(View.GONE);

        // 检查存储卡权限
        int checkResult = getPackageManager().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", getPackageName());
        boolean sdCardExistFlag = checkResult == PackageManager.PERMISSION_GRANTED;

        // If permission is granted, the size is measured at once. If not, a request is made, and
        // onRequestPermissionsResult measures after a grant. Until then cacheSize stays -1.
        if(sdCardExistFlag) {
            countCacheSize();
        } else {
            mPermissionHelper = new PermissionHelper(this,this);
            mPermissionHelper.requestPermissions();
        }

        // getPackageInfo can throw when the package is not found. The catch keeps onCreate going,
        // with curVersionName empty (label "V") and curVersionCode 0.
        try {
            getVersionName();
            tv_set_dangqianbanben_cur_version.setText("V" + curVersionName);   // 显示当前版本号

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns at once and fills the version fields later in a callback. The version row may be
        // tapped before that, which is why it checks lastVersionName.
        getLastVersionInfo();   // 获取最新版本信息

        // Attached last, so no click can reach a handler before the fields above are set up.
        setListeners();
    }

    private void setListeners() {
        ib_set_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetActivity.this.finish();
            }
        });

        ll_set_zhanghaoshezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetActivity.this, AccountSetActivity.class);
                startActivity(intent);
            }
        });

        ll_set_anquanshezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetActivity.this, SafetySetActivity.class);
                startActivity(intent);
            }
        });

        ll_set_tongyong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetActivity.this, GenericActivity.class);
                startActivity(intent);
            }
        });

        ll_set_xiaoxitongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetActivity.this, MessageNotifyActivity.class);
                startActivity(intent);
            }
        });

        ll_set_yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetActivity.this, PrivacyActivity.class);
                startActivity(intent);
            }
        });

        ll_set_heimingdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetActivity.this, BlacklistActivity.class);
                startActivity(intent);
            }
        });

        // The permission is checked again on each tap because it can change while the screen is
        // open.
        ll_set_qingchuhuancun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 检查存储卡权限
                int checkResult = getPackageManager().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", getPackageName());
                boolean sdCardExistFlag = checkResult == PackageManager.PERMISSION_GRANTED;

                if (sdCardExistFlag) {
                    // At -1 the folder is measured now, on this thread. The label and cacheSize
                    // are updated before the tap ends, so the next tap sees 0 or a real size.
                    if (cacheSize == -1) {
                        ToastUtils.showShort(SetActivity.this, "请稍候，计算中...");

                        countCacheSize();

                    } else if (cacheSize == 0) {
                        ToastUtils.showShort(SetActivity.this, "无缓存可清理");
                    } else {
                        // 显示底部弹窗
                       showClearCacheDialog();
                    }
                } else {    // 没有存储权限时弹窗提示必须给予存储权限
                    // This dialog does not request the permission again. Its button opens the
                    // system permission page instead.
                    showAskForPowerDialog("请先授予麦吉存储权限");
                }

            }
        });

        ll_set_guanyuwomen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetActivity.this, AboutUsActivity.class);
                startActivity(intent);
            }
        });

        ll_set_dangqianbanben.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty name means no reply with status 1 has arrived, either because it is
                // still pending or it failed. The tap starts another request instead of comparing
                // codes.
                if ("".equals(lastVersionName)) {
                    ToastUtils.showShort(SetActivity.this, "请稍候");
                    getLastVersionInfo();   // 重新尝试获取最新版本信息
                } else {
                    // For example, a server code of 12 against an installed 11 leads to the update
                    // dialog if storage permission is granted. Equal codes, or a lower server
                    // code, show "already latest".
                    if (lastVersionCode > curVersionCode) { // 当前app安装版本小于服务器最新apk版本，提示更新

                        int checkResult = getPackageManager().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", getPackageName());  //    检查存储卡下载权限
                        boolean installFlag = checkResult == PackageManager.PERMISSION_GRANTED;

                        if (installFlag) {  //    在有读写权限的情况下，显示提示更新对话框
                            showAppUpdateSuggestDialog();
                        } else {
                            showAskForPowerDialog("请先授予麦吉存储权限");   //    弹窗提示必须给予存储权限
                        }

                    } else {
                        ToastUtils.showShort(SetActivity.this, "已经是最新版");
                    }
                }
            }
        });

        ll_set_shouhuodizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetActivity.this, AddressManageActivity.class);
                intent.putExtra("type", "look");
                startActivity(intent);
            }
        });

        btn_set_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout runs only after the user confirms in the dialog.
                showLogoutTipDialog();
            }
        });
    }

    /**
     *  计算缓存的大小并设置显示
     */
    private void countCacheSize() {
        // The path is the external storage root plus "JCamera", for example
        // /storage/emulated/0/JCamera. The folder is walked synchronously on the calling thread,
        // which here is the UI thread.
        cacheSize = StorageCleanUtils.getFolderSize(new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "JCamera"));

        // A size of exactly 0 shows a fixed "no cache" label. Any other size goes through
        // StorageCleanUtils.getFormatSize for display.
        if (cacheSize == 0) {
            tv_set_cache_amount.setText("无缓存");
        } else {
            tv_set_cache_amount.setText(StorageCleanUtils.getFormatSize(cacheSize));
        }
    }

    /**
     *  提醒授予需要的权限对话框
     */
    private void showAskForPowerDialog(String words) {
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_center_remind_tip, null);
        // builder(view) returns the dialog set up around the inflated layout, so the listeners
        // below attach to views inside that dialog.
        final CenterDialog dialog = new CenterDialog(SetActivity.this).builder(view);
        TextView tv_dialog_remind_tip_words = (TextView) view.findViewById(R.id.tv_dialog_remind_tip_words);
        Button btn_dialog_remind_tip_define = (Button) view.findViewById(R.id.btn_dialog_remind_tip_define);

        tv_dialog_remind_tip_words.setText(words);

        // 默认点击监听
        btn_dialog_remind_tip_define.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The dialog is dismissed first. Then the app's permission settings page opens,
                // where the user grants the permission by hand.
                new PermissionPageUtils(SetActivity.this).jumpPermissionPage();
            }
        });

        dialog.show();
    }

    /**
     *  底部弹窗对话框，提示是否清除缓存
     */
    private void showClearCacheDialog() {
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_bottomslip_clean_cache, null);
        final BottomslipDialog dialog = new BottomslipDialog(SetActivity.this).builder(view);
        Button btn_dialog_clean_cache_cancel = (Button) view.findViewById(R.id.btn_dialog_clean_cache_cancel);
        Button btn_dialog_clean_cache_confirm = (Button) view.findViewById(R.id.btn_dialog_clean_cache_confirm);

        // 取消点击监听
        btn_dialog_clean_cache_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 确定清除点击监听
        btn_dialog_clean_cache_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Deletes inside the same JCamera path that countCacheSize measures, so the two
                // must keep using the same path.
                StorageCleanUtils.deleteFolderFile(Environment.getExternalStorageDirectory().getPath() + File.separator + "JCamera", false);

                // Measuring again after the delete updates both the label and cacheSize. If the
                // folder is now empty, later taps show "nothing to clear".
                countCacheSize();   // 重新计算并显示缓存大小
            }
        });

        dialog.show();
    }

    /**
     *  获取当前版本名与版本号
     * @throws Exception
     */
    private void getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);

        // These are the name shown in the label and the integer code compared with the server's
        // code.
        curVersionName = packInfo.versionName;
        curVersionCode = packInfo.versionCode;
    }

    /**
     *  访问网络接口获取app最新版本信息
     */
    private void getLastVersionInfo() {
        // 初始化请求Dto
        BaseDataReqDto<Integer> dataDto = new BaseDataReqDto<>();
        dataDto.setData(1);

        // 请求获取接口
        CommonSubscribe.getAppVersionInfoForBody(dataDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getLastVersionInfo", result);
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds an
                // AppVersionInfoResData inside data instead of a generic map.
                Type resType = new TypeToken<BaseDataResDto<AppVersionInfoResData>>() {}.getType();
                BaseDataResDto<AppVersionInfoResData> resDto = new Gson().fromJson(result, resType);

                // Fields change only when the status is 1. Any other status, like a fault, leaves
                // the previous values, so an empty lastVersionName still sends the next tap back
                // to the request.
                if (resDto.getStatus().getValue() == 1) {
                    AppVersionInfoResData versionInfoData = resDto.getData();

                    isForce = versionInfoData.getIsForce();  // 是否强制更新
                    downloadUrl = versionInfoData.getUrl();
                    lastVersionName = versionInfoData.getVersionName();
                    // The server sends the code as a String. parseInt turns "12" into 12, and a
                    // non-numeric string throws out of this callback.
                    lastVersionCode = Integer.parseInt(versionInfoData.getVersionCode());   // 这个字段用于判断安卓app应用是否为最新版
                    updateInfo = resDto.getData().getDescription();

                    // The dot follows the same comparison as the version row. For example, a
                    // server code of 12 against an installed 11 shows it, and equal codes hide it.
                    if (lastVersionCode > curVersionCode) {
                        // 有新版本时显示提示标记
                        iv_set_dangqianbanben_dot.setVisibility(View.VISIBLE);
                    } else {
                        iv_set_dangqianbanben_dot.setVisibility(View.GONE);
                    }
                }
            }

            // Failures are silent here. The version row retries on tap while lastVersionName is
            // still empty.
            @Override
            public void onFault(String errorMsg) {
            }
        }));
    }

    /**
     *  提示更新版本
     */
    private void showAppUpdateSuggestDialog() {
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_center_app_update_suggest, null);
        final CenterDialog dialog = new CenterDialog(SetActivity.this).builder(view);
        Button btn_dialog_app_update_suggest_no = (Button) view.findViewById(R.id.btn_dialog_app_update_suggest_no);
        Button btn_dialog_app_update_suggest_yes = (Button) view.findViewById(R.id.btn_dialog_app_update_suggest_yes);
        TextView tv_dialog_app_update_suggest_words = (TextView) view.findViewById(R.id.tv_dialog_app_update_suggest_words);

        // Shows the server's description of the new version as the dialog text.
        tv_dialog_app_update_suggest_words.setText(updateInfo);

        // 取消点击监听
        btn_dialog_app_update_suggest_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // yes点击监听
        btn_dialog_app_update_suggest_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // downloadUrl comes from the last successful version reply. Passing it to
                // AppUpdater and calling start() hands the download over to that library.
                AppUpdater mAppUpdater = new AppUpdater(SetActivity.this, downloadUrl);
                mAppUpdater.start();
            }
        });

        dialog.show();
    }

    /**
     *  展示退出当前登录账号对话框
     */
    private void showLogoutTipDialog() {
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_center_confirm_tip, null);
        final CenterDialog dialog = new CenterDialog(SetActivity.this).builder(view);
        TextView tv_dialog_confirm_tip_words = (TextView) view.findViewById(R.id.tv_dialog_confirm_tip_words);
        Button btn_dialog_confirm_tip_no = (Button) view.findViewById(R.id.btn_dialog_confirm_tip_no);
        Button btn_dialog_confirm_tip_yes = (Button) view.findViewById(R.id.btn_dialog_confirm_tip_yes);

        tv_dialog_confirm_tip_words.setText("确定要退出当前账号？");

        /** 设置点击监听 **/
        btn_dialog_confirm_tip_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_dialog_confirm_tip_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                logout();
            }
        });

        dialog.show();
    }

    /**
     *  处理退出当前账号逻辑
     */
    private void logout() {
        // Logout is done locally with no server call. The stored token is set to an empty string,
        // the cached user is cleared, and other screens are told through a UserLogoutEvent.
        SPInit.setToken("", SetActivity.this);

        // A static field shared by the app. Clearing it stops other screens from reading the
        // logged-out user.
        MyApplication.curUserInfo = null;

        UserLogoutEvent event = new UserLogoutEvent();
        event.setWhat("userLogout");
        EventBus.getDefault().post(event);

        ToastUtils.showShort(this, "已成功退出登录");

        // 已登录过环信时退出环信
        if (EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().logout(true);
        }

        Intent intent = new Intent(SetActivity.this, LoginRegisterActivity.class);
        startActivity(intent);
        // Finishing after starting the login screen removes settings from the back stack.
        finish();
    }

    /**
     * Finishes only when the event's what equals "accountNullify". Other values are ignored, and a
     * null what throws.
     */
    @Subscribe
    public void onEventMainThread(AccountNullifyEvent event) {
        if(event.getWhat().equals("accountNullify")) {
            this.finish();
        }
    }

    /**
     *  初始化控件ID与实例的关联
     */
    private void setViews() {
        ib_set_back = (ImageButton) findViewById(R.id.ib_set_back);
        ll_set_zhanghaoshezhi = (LinearLayout) findViewById(R.id.ll_set_zhanghaoshezhi);
        ll_set_anquanshezhi = (LinearLayout) findViewById(R.id.ll_set_anquanshezhi);
        ll_set_tongyong = (LinearLayout) findViewById(R.id.ll_set_tongyong);
        ll_set_xiaoxitongzhi = (LinearLayout) findViewById(R.id.ll_set_xiaoxitongzhi);
        ll_set_yinsi = (LinearLayout) findViewById(R.id.ll_set_yinsi);
        ll_set_heimingdan = (LinearLayout) findViewById(R.id.ll_set_heimingdan);
        ll_set_qingchuhuancun = (LinearLayout) findViewById(R.id.ll_set_qingchuhuancun);
        tv_set_cache_amount = (TextView) findViewById(R.id.tv_set_cache_amount);
        ll_set_guanyuwomen = (LinearLayout) findViewById(R.id.ll_set_guanyuwomen);
        ll_set_dangqianbanben = (LinearLayout) findViewById(R.id.ll_set_dangqianbanben);
        iv_set_dangqianbanben_dot = (ImageView) findViewById(R.id.iv_set_dangqianbanben_dot);
        tv_set_dangqianbanben_cur_version = (TextView) findViewById(R.id.tv_set_dangqianbanben_cur_version);
        ll_set_shouhuodizhi = (LinearLayout) findViewById(R.id.ll_set_shouhuodizhi);
        btn_set_quit = (Button) findViewById(R.id.btn_set_quit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Paired with the register in onCreate, so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The helper returns true when it owns this request code. In that case the grant is
        // checked again, the cache is measured only if storage write was granted, and the method
        // returns without passing the result to super.
        if(mPermissionHelper.requestPermissionsResult(requestCode,permissions,grantResults)){
            //权限请求结果，并已经处理了该回调

            // 检查存储卡权限
            int checkResult = getPackageManager().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", getPackageName());
            boolean sdCardExistFlag = checkResult == PackageManager.PERMISSION_GRANTED;

            if(sdCardExistFlag) {
                countCacheSize();
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public int getPermissionsRequestCode() {
        // The code that PermissionHelper uses to match the permission result to its own request.
        return 10000;
    }

    @Override
    public String[] getPermissions() {
        // Only external storage write is requested, which both cache measurement and the update
        // download depend on.
        return new String[]{
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    @Override
    public void requestPermissionsSuccess() {
        initViews();
    }

    @Override
    public void requestPermissionsFail() {

    }

    private void initViews(){
    }
}
