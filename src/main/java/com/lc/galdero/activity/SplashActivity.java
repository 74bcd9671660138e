/*
 * Launch screen that picks the app's next screen and may show a configurable ad first. On create
 * it shows a consent dialog if the user has not yet agreed. Otherwise it fetches the ad config and
 * starts the chat and customer-service SDKs straight away. The ad response fills sTime, strLink_Id
 * and screenType, then posts message 222 so the handler starts a one-second countdown. When the
 * countdown ends or the skip label is tapped, the user goes to first-run loading, login or main.
 * Tapping the ad picks a detail screen by screenType, and any MessageCloseSplash event posted over
 * EventBus finishes the screen.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseIM;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.bean.ActivityInfoBean;
import com.lc.galdero.bean.JoinCampBean;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.entity.SplashBeanEntity;
import com.lc.galdero.eventbus.MessageCloseSplash;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.user.UserInfoResDto;
import com.lc.galdero.net.netsubscribe.ComMessageSubscribe;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.sobot.SobotSPUtil;
import com.lc.galdero.util.JsonUtils;
import com.lc.galdero.util.ToastUtils;
import com.galdero.common.sp.SPInit;
import com.mob.MobSDK;
import com.sobot.chat.SobotApi;
import com.sobot.chat.listener.NewHyperlinkListener;
import com.sobot.chat.utils.LogUtils;
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX;
import com.zackratos.ultimatebarx.ultimatebarx.bean.BarConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SplashActivity extends BaseActivity {
    ImageView imgSplash;
    TextView tvTimeCount;
    /**
     * Countdown length in seconds: 3 by default, replaced in getAD by the server's secondNum with
     * a floor of 1. Each countdown tick lowers it by one.
     */
    int sTime = 3;
    boolean isBreak = false;//是否是点击了图片
    /**
     * Posted 300 ms after the user agrees in the consent dialog; the handler answers it by calling
     * getAD, which in turn starts the countdown.
     */
    private int HANDLER_MESSAGE_WHAT = 101;
    /**
     * Ad target taken from the ad config. While it is empty, taps on the ad image do nothing.
     * getActivityInfo also builds its web URL from it.
     */
    private String strLink_Id = "";
    /**
     * String code from the ad config, "1" to "8", that chooses which screen an ad tap opens.
     */
    private String screenType = "";
    private LinearLayout ll_bottom_splash;

    /**
     * Returns the same layout that onCreate also sets directly with setContentView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Makes the status bar transparent, and fitWindow(false) lets the content draw underneath
        // it.
        BarConfig config = BarConfig.Companion.newInstance();
        config.fitWindow(false);
        config.color(getResources().getColor(R.color.transparent));
        UltimateBarX.with(this).config(config).applyStatusBar();
        ll_bottom_splash = findViewById(R.id.ll_bottom_splash);
        imgSplash = findViewById(R.id.img_splash);
        tvTimeCount = findViewById(R.id.tv_splash_time_count_down);
        // The bottom bar and the skip label stay hidden until getAD decides whether to show them.
        ll_bottom_splash.setVisibility(View.GONE);
        tvTimeCount.setVisibility(View.GONE);
        // The skip label routes the same way as a finished countdown. OnOneClickListener is used
        // for it, as for the ad image.
        tvTimeCount.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View view) {
                // Clears the pending countdown tick and any queued messages, so the countdown
                // cannot route a second time after the skip.
                handler.removeCallbacksAndMessages(null);
                // On first run the flag is cleared before opening the loading screen, so later
                // launches go to login or main instead.
                if (SPInit.getIsFirstRun(SplashActivity.this)) {
                    SPInit.setIsFirstRun(false, SplashActivity.this);
                    Intent intent = new Intent(SplashActivity.this, LoadingActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // Without a signed agreement the stored token is wiped, so the empty-token
                    // check below sends the user to login.
                    if (!SPInit.getUserSignedAgreement(SplashActivity.this)) {
                        SPInit.setToken("", SplashActivity.this);
                    }
                    if ("".equals(SPInit.getToken(SplashActivity.this))) {
                        Intent intent = new Intent(SplashActivity.this, LoginRegisterActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
        // With a signed agreement the ad and SDKs start at once. Otherwise the dialog's agree
        // button does the same, reaching getAD through message 101.
        if (SPInit.getUserSignedAgreement(SplashActivity.this)) {
            getAD();
            initThirdService();
        } else {
            showReadStatementDialog();
        }
        // User info is requested whether or not the agreement is signed.
        getUserInfo();
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Called from onCreate or from the dialog's agree button, so both SDK setups run only after
     * the user has consented.
     */
    private void initThirdService() {
        initZhichi();//初始化智齿,获取智齿基本信息
        //初始化环信
        EMOptions options = new EMOptions();
        options.setDeleteMessagesAsExitChatRoom(false);
        // Chat debug mode is switched on only when EaseIM reports that init succeeded.
        if (EaseIM.getInstance().init(this, options)) {
            EMClient.getInstance().setDebugMode(true);
        }
    }

    /**
     * Shows the starting value, then posts a tick every 1000 ms. Example with sTime 3: the label
     * reads 3s, the ticks at 1, 2 and 3 seconds show 2s, 1s and 0s, and routing happens on the
     * third tick.
     */
    private void timeCountDown() {
        tvTimeCount.setText("跳过 " + sTime + "s");
        tvTimeCount.invalidate();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sTime--;
                tvTimeCount.setText("跳过 " + sTime + "s");
                tvTimeCount.invalidate();
                Log.e("倒计时", "run: " + sTime);
                // Routing matches the skip listener: first run goes to loading, an empty token to
                // login, and otherwise to main.
                if (sTime == 0) {
                    if (SPInit.getIsFirstRun(SplashActivity.this)) {
                        SPInit.setIsFirstRun(false, SplashActivity.this);
                        Intent intent = new Intent(SplashActivity.this, LoadingActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        if (!SPInit.getUserSignedAgreement(SplashActivity.this)) {
                            SPInit.setToken("", SplashActivity.this);
                        }
                        if ("".equals(SPInit.getToken(SplashActivity.this))) {
                            Intent intent = new Intent(SplashActivity.this, LoginRegisterActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
                // A new tick is scheduled only while time remains, so the chain stops by itself
                // after reaching zero.
                if (sTime > 0) {
                    // Posting on the same handler means removeCallbacksAndMessages(null) in the
                    // skip listener, the ad tap and onDestroy can cancel the chain.
                    handler.postDelayed(this::run, 1000);
                }
            }
        }, 1000);
    }

    /**
     * Glide options that cache every form of the image on disk and show the slogan image as
     * placeholder, on error, and when the URL is null.
     */
    public RequestOptions requestOptions =
            new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.img_splash_slogan)
                    .error(R.mipmap.img_splash_slogan)
                    .fallback(R.mipmap.img_splash_slogan);//url为空的时候,显示的图片

    /**
     * 展示阅读协议
     */
    private void showReadStatementDialog() {
        // The dialog cannot be dismissed by back or an outside tap, so the user must press agree
        // or refuse.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_center_read_statement, null);
        CenterDialog dialog = new CenterDialog(this).builder(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvContent = view.findViewById(R.id.tv_dialog_read_statement_content);
        Button btnAgree = view.findViewById(R.id.btn_dialog_read_statement_agree);
        Button btnRefuse = view.findViewById(R.id.btn_dialog_read_statement_refuse);
        // The text comes from the layout. Links are added only where the bracketed titles appear
        // in it, and indexOf finds only their first occurrence.
        String contentStr = tvContent.getText().toString();
        SpannableString spannableString = new SpannableString(contentStr);
        // 隐私政策
        if (contentStr.indexOf("《隐私政策》") >= 0) {
            int start = contentStr.indexOf("《隐私政策》");
            // The span covers the whole bracketed title. For example, a title of 6 characters
            // found at index 10 gives a span from 10 to 16.
            int end = contentStr.indexOf("《隐私政策》") + "《隐私政策》".length();
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(SplashActivity.this, UsualWebLocalActivity.class);
                    // The policy page is an HTML file bundled in the app's assets.
                    intent.putExtra("url", "file:///android_asset/app_privacy_policy.html");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Sets only the colour and does not call super, so the default link underline
                    // is not applied.
                    ds.setColor(Color.parseColor("#c45af3"));
                }
            }, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if (contentStr.indexOf("《用户协议》") >= 0) {
            int start = contentStr.indexOf("《用户协议》");
            int end = contentStr.indexOf("《用户协议》") + "《用户协议》".length();
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(SplashActivity.this, UsualWebLocalActivity.class);
                    intent.putExtra("url", "file:///android_asset/app_user_agreement.html");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#c45af3"));
                }
            }, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // Sets the pressed-link highlight to white.
        tvContent.setHighlightColor(Color.parseColor("#ffffff"));
        tvContent.setText(new SpannableStringBuilder(spannableString));
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 同意后的操作
                MobSDK.submitPolicyGrantResult(true, null);
                initThirdService();
                dialog.dismiss();
                // Storing the agreement makes later launches skip this dialog and take the direct
                // path in onCreate.
                SPInit.setUserSignedAgreement(true, SplashActivity.this);
                // The delayed message, not a direct call, is what leads to getAD and from there to
                // the countdown.
                handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_WHAT, 300);
            }
        });
        btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is stored on refusal, so the dialog appears again on the next launch.
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    private void enterApp() {
        // Reached only through message 222 in the handler.
        timeCountDown();
    }

    /**
     * From API 19 it hides the navigation and status bars with sticky immersive mode, so the bars
     * return only briefly after a swipe. API 12 to 18 take the older branch.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * The annotation keeps EventBus's default posting thread mode, so finish runs on whichever
     * thread posted the event.
     */
    @Subscribe
    public void onEventMainThread(MessageCloseSplash event) {
        finish();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so its
     * messages and runnables run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 101 is handled here. It then falls to the switch's default case, which does
            // nothing.
            if (msg.what == HANDLER_MESSAGE_WHAT) {
                getAD();
            }
            switch (msg.what) {
                // Message 111 is accepted but does nothing.
                case 111:
                    break;
                case 222:
                    enterApp();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending countdown tick and any queued messages, so nothing routes or starts
        // the countdown after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 点击加入
     */
    private void confrimJoinCamp(int mType) {
        // Shows progress while the join request runs; both callbacks hide it again.
        showProgress("进入中...");
        BaseInputDto<Integer> inputDto = new BaseInputDto<>();
        inputDto.setData(mType);
        ComMessageSubscribe.addUserSlimPlanNew(inputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                JoinCampBean jcBean = new Gson().fromJson(result, JoinCampBean.class);
                // On success the camp chat opens with the group id, name and login fields from the
                // response, and the splash is not finished here. Any other status restarts the
                // countdown through message 222.
                if (jcBean.getStatus().equals("SUCCESS")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("conversationId", jcBean.getData().getGroupId());
                    bundle.putString("title", jcBean.getData().getGroupName());
                    bundle.putString("username", jcBean.getData().getUsername());
                    bundle.putString("password", jcBean.getData().getPassword());
                    bundle.putInt("chatType", 2);
                    bundle.putInt("type", mType);
                    bundle.putBoolean("isFirstIn", true);
                    startActivity(new Intent(SplashActivity.this, CampChatActivity.class).putExtras(bundle));
                } else {
                    handler.sendEmptyMessageDelayed(222, 0);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                Log.i("==getComMessageCount", "网络错误：" + errorMsg);
                // A network failure also falls back to the countdown, so the user still leaves the
                // splash.
                handler.sendEmptyMessageDelayed(222, 0);
            }
        }));
    }

    private void getAD() {
        // Sends an input with no data set.
        BaseInputDto inputDto = new BaseInputDto();
        ComMessageSubscribe.getAD(inputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                SplashBeanEntity splashBeanEntity = JsonUtils.stringToObject(result, SplashBeanEntity.class);

                // Only screen status 1 shows the ad and countdown. Any other value routes at once
                // in the else branch.
                if (splashBeanEntity.getData().getScreenStatus() == 1) {
                    String imgSplash_Url = splashBeanEntity.getData().getImg();
                    strLink_Id = splashBeanEntity.getData().getLink();
                    screenType = splashBeanEntity.getData().getScreenType();
                    // Example: secondNum 0 gives 1, and 5 stays 5.
                    sTime = Math.max(1, splashBeanEntity.getData().getSecondNum());
                    // Glide refuses to load for a destroyed activity, so views are touched only
                    // while the activity is alive.
                    if (!isDestroy(SplashActivity.this)) {
                        //有启动图
                        if (!TextUtils.isEmpty(imgSplash_Url)) {
                            tvTimeCount.setVisibility(View.VISIBLE);
                            imgSplash.setVisibility(View.VISIBLE);
                            Glide.with(SplashActivity.this)
                                    .load(imgSplash_Url)
                                    .transition(new DrawableTransitionOptions().crossFade(500))
                                    .into(imgSplash);
                        } else {
                            tvTimeCount.setVisibility(View.VISIBLE);
                        }
                    }
                    // This listener reads strLink_Id and screenType from the fields when tapped,
                    // so it uses the values this response just stored.
                    imgSplash.setOnClickListener(new OnOneClickListener() {
                        @Override
                        protected void onOneClickListener(View view) {
                            if (!TextUtils.isEmpty(strLink_Id)) {//有配置地址
                                // The countdown is stopped before branching. Only screen type 7
                                // and a failed camp join start it again.
                                handler.removeCallbacksAndMessages(null);
                                if (!SPInit.getUserSignedAgreement(SplashActivity.this)) {
                                    SPInit.setToken("", SplashActivity.this);
                                }
                                // A logged-out tap does not open the ad target. It shows a toast
                                // and goes to login.
                                if ("".equals(SPInit.getToken(SplashActivity.this))) {//未登录
                                    ToastUtils.showShort(SplashActivity.this, "您未登录，请先去登录");
                                    Intent intent = new Intent(SplashActivity.this, LoginRegisterActivity.class);
                                    startActivity(intent);
                                    handler.removeMessages(111);
                                    finish();
                                } else {//已登录
                                    isBreak = true;
                                    // For types 1 to 5 and 8 the target opens with isToMain set
                                    // and the splash is not finished. The countdown was already
                                    // stopped above.
                                    if (screenType.equals("1")) {//跳转文章
                                        Intent intent = new Intent(SplashActivity.this, ArticleDetailsActivity.class);
                                        intent.putExtra("articleId", strLink_Id);
                                        intent.putExtra("isToMain", true);
                                        startActivity(intent);
                                    } else if (screenType.equals("2")) {//跳转动态
                                        Intent intent = new Intent(SplashActivity.this, DynamicDetailsActivity.class);
                                        intent.putExtra("dynamicId", strLink_Id);
                                        intent.putExtra("oriSite", "usual");
                                        intent.putExtra("isToMain", true);
                                        startActivity(intent);
                                    } else if (screenType.equals("3")) {//跳转商品
                                        Intent intent = new Intent(SplashActivity.this, GoodsDetailsActivity.class);
                                        intent.putExtra("goodsId", strLink_Id);
                                        intent.putExtra("isToMain", true);
                                        startActivity(intent);
                                    } else if (screenType.equals("4")) {//跳转菜谱
                                        Intent intent = new Intent(SplashActivity.this, CookbookDetailsActivity.class);
                                        intent.putExtra("cookbookId", strLink_Id);
                                        intent.putExtra("isToMain", true);
                                        startActivity(intent);
                                    } else if (screenType.equals("5")) {//跳转钱包
                                        Intent intent = new Intent(SplashActivity.this, MyWalletTicketActivity.class);
                                        intent.putExtra("isToMain", true);
                                        startActivity(intent);
                                    } else if (screenType.equals("6")) {//跳转活动页
                                        // The link picks the camp type. Example: a link containing
                                        // index2.html gives 3; a link matching none of the names
                                        // gives 0 and opens as a web page.
                                        int mType = 0;
                                        if (strLink_Id.contains("index.html")) {
                                            mType = 1;
                                        } else if (strLink_Id.contains("index1.html")) {
                                            mType = 2;
                                        } else if (strLink_Id.contains("index2.html")) {
                                            mType = 3;
                                        }
                                        if (mType != 0) {
                                            confrimJoinCamp(mType);//加入训练营
                                        } else {
                                            Intent intent = new Intent(SplashActivity.this, UsualWebActivity.class);
                                            intent.putExtra("splashUrl", strLink_Id);
                                            intent.putExtra("isToMain", true);
                                            startActivity(intent);
                                            finish();
                                        }
                                    } else if (screenType.equals("7")) {
                                        // 类型7不跳转
                                        handler.sendEmptyMessageDelayed(222, 0);
                                    } else if (screenType.equals("8")) {//跳转素材
                                        Intent intent = new Intent(SplashActivity.this, MaterialDetailsActivity.class);
                                        intent.putExtra("materialId", strLink_Id);
                                        intent.putExtra("isToMain", true);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                    });
                    // Starts the countdown as soon as the ad config is applied.
                    handler.sendEmptyMessageDelayed(222, 0);
                } else {
                    // Same login-or-main choice as the skip path, but done right away with no
                    // countdown and no first-run check.
                    if (!SPInit.getUserSignedAgreement(SplashActivity.this)) {
                        SPInit.setToken("", SplashActivity.this);
                    }
                    if ("".equals(SPInit.getToken(SplashActivity.this))) {
                        Intent intent = new Intent(SplashActivity.this, LoginRegisterActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // If the request fails, the skip label is shown and the countdown runs with the
                // current sTime.
                tvTimeCount.setVisibility(View.VISIBLE);
                handler.sendEmptyMessageDelayed(222, 0);
            }
        }));
    }

    private void initZhichi() {
        LogUtils.isDebug = true;
        // The key is read from the customer-service SDK's preferences, and a fixed key is used
        // when none is stored. The partner id defaults to empty.
        String appKey = SobotSPUtil.getStringData(this, "sobot_appkey", "");
        if (TextUtils.isEmpty(appKey)) {
            appKey = "YOUR_SOBOT_APP_KEY";
        }
        SobotApi.initSobotSDK(this, appKey,
                SobotSPUtil.getStringData(this, "sobot_partnerId", ""));
        SobotApi.initPlatformUnion(this, "2", "YOUR_SOBOT_PLATFORM_KEY");
        //智齿链接点击监听
        SobotApi.setNewHyperlinkListener(new NewHyperlinkListener() {
            @Override
            public boolean onUrlClick(String url) {
                // Only URLs containing /pages/ are handled here, and true tells the SDK the click
                // is consumed. Other URLs return false and are left to the SDK.
                if (url.contains("/pages/")) {
                    if (url.contains("/pages/galderoIntroDetail")) {//打开WebView
                        Intent intent = new Intent(SplashActivity.this, UsualWebActivity.class);
                        intent.putExtra("url", url);
                        // NEW_TASK is required because the screen is started from the application
                        // context, not from an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getApp().startActivity(intent);
                    } else {
                        // The goods id is everything after the first equals sign; for example, a
                        // URL ending in goods?id=42 gives 42. With no equals sign, indexOf returns
                        // -1 and the whole URL is used.
                        String goodsId = url.substring(url.indexOf("=") + 1);
                        Intent intent = new Intent(SplashActivity.this, GoodsDetailsActivity.class);
                        intent.putExtra("goodsId", goodsId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getApp().startActivity(intent);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public boolean onEmailClick(String email) {
                // Returning false leaves email and phone links to the SDK's own handling.
                return false;
            }

            @Override
            public boolean onPhoneClick(String phone) {
                return false;
            }
        });
    }

    /**
     * Asks the server for the camp state of the given type and stores the returned avatar and
     * nickname. It then opens the camp chat or the activity web page.
     */
    public void getActivityInfo(int type) {
        BaseInputDto inputDto = new BaseInputDto();
        inputDto.setData(type);
        ComMessageSubscribe.clickUserSlimPlan(inputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                ActivityInfoBean activityInfoBean = JsonUtils.stringToObject(result, ActivityInfoBean.class);
                Bundle bundle = new Bundle();
                if (activityInfoBean.getData() != null) {
                    SPInit.setAvatar(activityInfoBean.getData().getHeadUrl(), context);
                    SPInit.setNickname(activityInfoBean.getData().getNickname(), context);
                    // Since && binds tighter than ||, each type is checked only against its own
                    // flag. Example: type 2 with stateDay 1 opens the chat, whatever stateHours
                    // is.
                    if (type == 1 && activityInfoBean.getData().getStateHours() == 1 ||
                            type == 2 && activityInfoBean.getData().getStateDay() == 1 ||
                            type == 3 && activityInfoBean.getData().getStateStage() == 1) {
                        bundle.putString("conversationId", activityInfoBean.getData().getGroupId());
                        bundle.putString("title", activityInfoBean.getData().getGroupName());
                        bundle.putString("username", activityInfoBean.getData().getUsername());
                        bundle.putString("password", activityInfoBean.getData().getPassword());
                        bundle.putInt("chatType", 2);
                        bundle.putInt("type", type);
                        bundle.putBoolean("isToMain", true);
                        // With an empty group id a toast is shown and the splash stays open.
                        if (activityInfoBean.getData().getGroupId().isEmpty()) {
                            ToastUtils.showShort(context, "群组不存在");
                        } else {
                            startActivity(new Intent(context, CampChatActivity.class).putExtras(bundle));
                            finish();
                        }
                    } else {
                        // The page URL is the ad link, a question mark, then the stored token. For
                        // example, link L and token T give L?T.
                        bundle.putString("url", strLink_Id + "?" + SPInit.getToken(context));
                        bundle.putInt("type", type);
                        bundle.putInt("attend", activityInfoBean.getData().getAttend());
                        bundle.putInt("stateDay", activityInfoBean.getData().getStateDay());
                        bundle.putInt("stateHours", activityInfoBean.getData().getStateHours());
                        bundle.putInt("stateStage", activityInfoBean.getData().getStateStage());
                        bundle.putString("secondUrl", activityInfoBean.getData().getVideoUrl2());
                        bundle.putString("thirdUrl", activityInfoBean.getData().getVideoUrl3());
                        bundle.putString("conversationId", activityInfoBean.getData().getGroupId());
                        bundle.putString("username", activityInfoBean.getData().getUsername());
                        bundle.putString("password", activityInfoBean.getData().getPassword());
                        startActivity(new Intent(context, ActivityWebActivity.class).putExtras(bundle));
                        finish();
                    }
                } else {
                    // With no data, the server's message is shown as a toast.
                    ToastUtils.showShort(context, activityInfoBean.getMessage());
                }
                Log.e("JZVD", "onSuccess: ");
            }

            @Override
            public void onFault(String errorMsg) {
                // A failure is only logged; no screen is opened and the splash stays.
                Log.i("==getComMessageCount", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * 获取用户信息，存到全局
     */
    private void getUserInfo() {
        // Stores the user in the global MyApplication.curUserInfo only when the status value is 1.
        // Failures are ignored.
        UserSubscribe.getUserInfoForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                UserInfoResDto userInfoResDto = GsonUtils.fromJson(result, UserInfoResDto.class);
                if (userInfoResDto.getStatus().getValue() == 1) {
                    MyApplication.curUserInfo = userInfoResDto.getData();
                }
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }));
    }
}
