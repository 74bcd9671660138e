/*
 * Shows a web campaign page in a WebView and handles its join, support and video actions. onCreate
 * reads the launch extras into fields, binds the views and then configures and loads the page.
 * Both the native buttons and the page script share the camp state fields (type, attend, stateDay,
 * stateHours, stateStage), so a tab switch reported by the script changes what the join button
 * does. Joining goes through a chain of dialogs and then a server call that opens the camp chat.
 * The script reaches back through the "jsObj" bridge to share, open goods, open URLs, record
 * collections, build recipes and switch camp tabs.
 */
package com.lc.galdero.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.lc.galdero.AppConstant;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.bean.ActivityInfoBean;
import com.lc.galdero.bean.JoinCampBean;
import com.lc.galdero.dialog.ActivityConfirmDialog;
import com.lc.galdero.dialog.ActivityHintDialog;
import com.lc.galdero.dialog.CampHintDialog;
import com.lc.galdero.dialog.ParticipateActivityDialog;
import com.lc.galdero.eventbus.ArticleOperateEvent;
import com.lc.galdero.eventbus.CookbookOperateEvent;
import com.lc.galdero.eventbus.MaterialOperateEvent;
import com.lc.galdero.eventbus.MessageOutRoom;
import com.lc.galdero.eventbus.MessageSelectHelpFeedBack;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.common.JoinCampReqDto;
import com.lc.galdero.net.netsubscribe.ComMessageSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.sobot.SobotUtils;
import com.lc.galdero.util.JsonUtils;
import com.lc.galdero.util.ToastUtils;
import com.lc.galdero.util.URLEncodeing;
import com.galdero.common.sp.SPInit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Every page load passes through syncCookie, which sets the stored token as a cookie, and through
 * the WebViewClient, which sets the title and refuses pages with SSL errors.
 */
public class ActivityWebActivity extends BaseActivity {

    /**
     * Start URL from the "url" extra, loaded only when splashUrl is empty and also used as the
     * base host for isSameHost.
     */
    public String url;
    private WebView wv_usual_web_content;
    private FrameLayout fl_video_full_screen;
    private String tag = "UsualWebActivity";
    /**
     * When this is non-empty it takes the place of url both for the first load and for same-host
     * checks.
     */
    private String splashUrl = "";
    private String strTitle = "";
    private LinearLayout activity_lay;
    private ImageButton ib_back_web_activity;
    private TextView tv_title_web_activity;
    private TextView connect_service_tv;
    private TextView join_now_tv;
    /**
     * Sent back in the delayed MessageSelectHelpFeedBack event, and -1 when the extra is absent.
     */
    private int position;
    /**
     * Reads the same "type" extra as type but is never changed afterwards, so it records only
     * whether the activity bar was asked for at launch.
     */
    private int activityType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_usual_web;
    }

    private RelativeLayout rl_title_web_activity;
    /**
     * Camp kind: 1, 2 or 3 picks a camp, and 0 means a plain page whose title comes from the HTML.
     * setClickTap and the next-camp branch of the join flow change it while the page is open.
     */
    private int type = 0;
    /**
     * Join mode read by the join button: 2 opens the join dialogs at once, 1 first asks through
     * CampHintDialog, and any other value does nothing.
     */
    private int attend = 0;
    /**
     * stateHours, stateDay and stateStage are 1 when the user is already in camp 1, 2 or 3, which
     * gives the pairs type 1/stateHours, type 2/stateDay and type 3/stateStage.
     */
    private int stateDay = 0;
    private int stateHours = 0;
    private int stateStage = 0;
    /**
     * When 1, the activity bar is hidden, the "title" extra is shown and setRecipesId closes this
     * screen after it opens recipes.
     */
    private int createRecipes = 0;
    /**
     * Pages the join flow loads when the user moves on from camp 1 to camp 2 (secondUrl) or from
     * camp 2 to camp 3 (thirdUrl).
     */
    public String secondUrl;
    public String thirdUrl;
    /**
     * Chat credentials passed on to CampChatActivity when the user is already in the chosen camp,
     * and refreshed by getActivityInfo.
     */
    private String conversationId = "";
    private String username = "";
    private String password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be bound before anything else, because initView and setListeners use them
        // and would fail on null fields.
        setViews();
        url = getIntent().getStringExtra("url");
        type = getIntent().getIntExtra("type", 0);
        attend = getIntent().getIntExtra("attend", 0);
        stateDay = getIntent().getIntExtra("stateDay", 0);
        stateHours = getIntent().getIntExtra("stateHours", 0);
        stateStage = getIntent().getIntExtra("stateStage", 0);
        secondUrl = getIntent().getStringExtra("secondUrl");
        thirdUrl = getIntent().getStringExtra("thirdUrl");
        conversationId = getIntent().getStringExtra("conversationId");
        username = getIntent().getStringExtra("username");
        password = getIntent().getStringExtra("password");
        splashUrl = getIntent().getStringExtra("splashUrl");
        strTitle = getIntent().getStringExtra("title");
        position = getIntent().getIntExtra("position", -1);
        // Reads the same key as type a second time into a separate field.
        activityType = getIntent().getIntExtra("type", 0);
        createRecipes = getIntent().getIntExtra("createRecipes", 0);

        // initView must run after the extras are read, since it picks the title from type and
        // starts loading url or splashUrl.
        initView();

        setListeners();

        // This runs after initView, so for recipe pages it overrides the bar visibility that
        // initView set from activityType.
        if (createRecipes == 1) {
            activity_lay.setVisibility(View.GONE);
            tv_title_web_activity.setText(strTitle);
        }

    }

    /**
     * Both buttons read the camp fields when they are clicked, not when they are registered, so
     * later changes from setClickTap or getActivityInfo take effect.
     */
    private void setListeners() {
        // A single Bundle is shared by every click of the join button, and each chat launch writes
        // the same keys into it again.
        Bundle bundle = new Bundle();
        connect_service_tv.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                // Customer service needs the logged-in user, so until curUserInfo is loaded the
                // button only shows a toast.
                if (MyApplication.curUserInfo == null) {
                    ToastUtils.showShort(ActivityWebActivity.this, "请稍后重试！");
                } else {
                    AppConstant.analytics_customer_service(ActivityWebActivity.this.context, "活动页");
                    SobotUtils.startSobot(ActivityWebActivity.this.context, MyApplication.curUserInfo);
                }
            }
        });

        join_now_tv.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                // The user is already in the camp shown, for example type 2 with stateDay 1, so
                // the button goes straight to that camp's chat with the stored credentials.
                if (type == 1 && stateHours == 1 || type == 2 && stateDay == 1 || type == 3 && stateStage == 1) {
                    ToastUtils.showShort(context, "当前计划正在参加");
                    bundle.putString("conversationId", conversationId);
                    bundle.putString("title", strTitle);
                    bundle.putString("username", username);
                    bundle.putString("password", password);
                    bundle.putInt("chatType", 2);
                    bundle.putInt("type", type);

                    AppConstant.analytics_ChatRoomEntrance(context, "活动页");
                    startActivity(new Intent(context, CampChatActivity.class).putExtras(bundle));

                } else if ((type == 1 && (stateDay == 1 || stateStage == 1)) || (type == 2 && (stateHours == 1 || stateStage == 1)) || (type == 3 && (stateHours == 1 || stateDay == 1))) {
                    // Here the user is in a different camp, for example type 1 with stateDay 1, so
                    // joining is refused.
                    ToastUtils.showShort(context, "您正执行其他计划");
                } else {
                    // Not in any camp. With attend 2 the dialogs run in the order weight and date,
                    // then the hint for this type, then a confirm, and only the confirm calls the
                    // server.
                    if (attend == 2) {
                        ParticipateActivityDialog dialog = new ParticipateActivityDialog(context);

                        // The first dialog is dismissed only after the hint is confirmed, and the
                        // values it gave are passed on to the confirm dialog.
                        dialog.setOnConfirmListener((weight, date) -> {

                            new ActivityHintDialog(context, type).setOnConfirmListener(() -> {

                                dialog.dialogDismiss();
                                // The confirm callback gives date and then weight, while
                                // confrimJoinCamp expects weight and then date, which is why the
                                // order is swapped here.
                                new ActivityConfirmDialog(context, weight, date).setOnConfirmListener((date1, weight1) -> {
                                    confrimJoinCamp(weight1, date1, type);
                                });
                            });
                        });
                    } else if (attend == 1) {
                        // With attend 1 the hint first asks what to do: num 1 goes on into the
                        // same join chain, and any other value moves to the next camp page.
                        CampHintDialog dialog = new CampHintDialog(context, type);
                        dialog.setOnConfirmListener(num -> {
                            dialog.dialogDismiss();
                            if (num == 1) {
                                ParticipateActivityDialog dialog3 = new ParticipateActivityDialog(context);

                                dialog3.setOnConfirmListener((weight, date) -> {

                                    new ActivityHintDialog(context, type).setOnConfirmListener(() -> {

                                        dialog3.dialogDismiss();
                                        new ActivityConfirmDialog(context, weight, date).setOnConfirmListener((startDate, currentWeight) -> {
                                            confrimJoinCamp(currentWeight, startDate, type);
                                        });
                                    });
                                });
                            } else {
                                // Moving on loads the next page with a fresh cookie and sets type
                                // to match it, so the next click checks the new camp. Camp 3, or a
                                // missing URL, leaves the page as it is.
                                if (type == 1 && !TextUtils.isEmpty(secondUrl)) {
                                    syncCookie(secondUrl);
                                    wv_usual_web_content.loadUrl(secondUrl);
                                    type = 2;
                                } else if (type == 2 && !TextUtils.isEmpty(thirdUrl)) {
                                    syncCookie(thirdUrl);
                                    wv_usual_web_content.loadUrl(thirdUrl);
                                    type = 3;
                                }
                            }

                        });
                    }

                }
            }
        });

    }

    /**
     * The title is fixed by type 1 to 3. For type 0 it is left to onPageFinished.
     */
    private void initView() {
        if (type == 1) {
            tv_title_web_activity.setText(
                    "48小时训练营"
            );
        } else if (type == 2) {
            tv_title_web_activity.setText(
                    "14天速效减肥训练营"
            );
        } else if (type == 3) {
            tv_title_web_activity.setText(
                    "二阶段瘦身进阶营"
            );
        }
        // On API 21 and later, compatibility mode lets an HTTPS page load some HTTP content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            wv_usual_web_content.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        wv_usual_web_content.getSettings().setDomStorageEnabled(true);
        wv_usual_web_content.getSettings().setJavaScriptEnabled(true);//支持js脚本
        WebSettings webSettings = wv_usual_web_content.getSettings();
        //文件权限打开
        webSettings.setAllowFileAccess(true);

        // Exposes the bridge to page script under the name "jsObj". Pages opened outside this
        // activity do not have it.
        wv_usual_web_content.addJavascriptInterface(new JavaScriptinterface(this), "jsObj");
        // Each page end hides the progress, and only type 0 pages take the HTML title. Any SSL
        // error cancels the load, so the page stays unloaded.
        wv_usual_web_content.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgress();
                String title = view.getTitle();
                if (type == 0 && !TextUtils.isEmpty(title))
                    tv_title_web_activity.setText(title);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                hideProgress();
                handler.cancel();
            }
        });
        wv_usual_web_content.setWebChromeClient(new MyWebChromeClient());
        // Either URL gets its cookie set before loading, so the first request already carries the
        // token.
        if (!TextUtils.isEmpty(splashUrl)) {
            syncCookie(splashUrl);
            wv_usual_web_content.loadUrl(splashUrl);
        } else {
            syncCookie(url);
            wv_usual_web_content.loadUrl(url);
        }
        // Half a second after setup, a MessageSelectHelpFeedBack with this position, select status
        // -1 and showDialog false is posted on the default EventBus.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MessageSelectHelpFeedBack messageEvent = new MessageSelectHelpFeedBack();
                messageEvent.setPosition(position);
                messageEvent.setSelectStatus(-1);
                messageEvent.setShowDialog(false);
                EventBus.getDefault().post(messageEvent);
            }
        }, 500);

        // Camp launches show the join and service bar. setClickTap can also show it later.
        if (activityType != 0) {
            activity_lay.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Handles HTML5 fullscreen video by moving the player view into fl_video_full_screen and
     * hiding the WebView, then reversing that on exit.
     */
    private class MyWebChromeClient extends WebChromeClient {
        /**
         * Keeps the callback that the WebView passed in for the current custom view.
         */
        CustomViewCallback mCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            Log.i("ToVmp", "onShowCustomView");
            // fullScreen switches orientation on each call, so showing the video turns portrait
            // into landscape and hiding it turns it back.
            fullScreen();
            wv_usual_web_content.setVisibility(View.GONE);
            fl_video_full_screen.setVisibility(View.VISIBLE);
            fl_video_full_screen.addView(view);
            mCallback = callback;
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            Log.i("ToVmp", "onHideCustomView");
            // Same switch as on show, so the screen returns to the orientation it had before the
            // video.
            fullScreen();
            wv_usual_web_content.setVisibility(View.VISIBLE);
            fl_video_full_screen.setVisibility(View.GONE);
            fl_video_full_screen.removeAllViews();
            super.onHideCustomView();
        }
    }

    /**
     * Sets the token cookie only for URLs that contain "pages", and does nothing for any other
     * URL.
     */
    private void syncCookie(String url) {
        if (!url.contains("pages")) {
            return;
        }
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Every stored cookie is cleared first, so only the new token cookie is left for the
        // WebView.
        cookieManager.removeAllCookie();//移除
        // The cookie is set on the part of the URL before the first "pages". For example
        // "a/b/pages/c" sets it on "a/b/" with Path=/.
        cookieManager.setCookie(url.substring(0, url.indexOf("pages")), "galderoToken=" + SPInit.getToken(this) + ";Path=/");
        String newCookie = cookieManager.getCookie(url);
        // the cookie carries the login token, so only its presence is logged
        Log.i(tag + "==cookie", TextUtils.isEmpty(newCookie) ? "empty" : "set");
        // Flushes the cookie store so the token is in place before loadUrl is called.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Returns true only when target has a host that matches, ignoring case, the host of splashUrl
     * or, when that is empty, url.
     */
    private boolean isSameHost(String target) {
        String base = !TextUtils.isEmpty(splashUrl) ? splashUrl : url;
        if (TextUtils.isEmpty(base) || TextUtils.isEmpty(target)) {
            return false;
        }
        String host = Uri.parse(target).getHost();
        // A relative path such as "/x" has no host, so it returns false and is never treated as an
        // in-app link.
        return host != null && host.equalsIgnoreCase(Uri.parse(base).getHost());
    }

    /**
     * Builds a share from an "&"-joined list of key=value pairs and shows the share menu of the
     * share library.
     */
    private void showShareMy(String text) {

        Log.i("qyShare", text);
        // Each pair is split at its first "=", so the value keeps any later "=".
        // "title=A&text=B=C" gives title A and text B=C, and a repeated key keeps its last value.
        List<String> items = Arrays.asList(text.split("&"));
        final Map<String, String> paraMap = new HashMap<>();

        for (int i = 0; i < items.size(); i++) {
            // A pair without "=" gets indexOf -1, and substring then throws.
            paraMap.put(items.get(i).substring(0, items.get(i).indexOf("=")), items.get(i).substring(items.get(i).indexOf("=") + 1));
        }

        OnekeyShare shareMy = new OnekeyShare();
        shareMy.setTitle(paraMap.get("title"));
        // webpageUrl and thumbImage arrive URL-encoded and are decoded before use, while title and
        // text are used as given.
        shareMy.setTitleUrl(URLEncodeing.toURLDecoder(paraMap.get("webpageUrl")));
        shareMy.setText(paraMap.get("text"));
        shareMy.setUrl(URLEncodeing.toURLDecoder(paraMap.get("webpageUrl")));
        shareMy.setImageUrl(URLEncodeing.toURLDecoder(paraMap.get("thumbImage")));
        Log.i("qyShare=title", paraMap.get("title"));
        Log.i("qyShare=webpageUrl", URLEncodeing.toURLDecoder(paraMap.get("webpageUrl")));
        Log.i("qyShare=text", paraMap.get("text"));
        Log.i("qyShare=thumbImage", URLEncodeing.toURLDecoder(paraMap.get("thumbImage")));
        shareMy.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

                // Only the Wechat platform gets mini-program fields. Other platforms share the
                // plain title, text, URL and image set above.
                if (platform.getName().equals(Wechat.NAME)) {  //判断是否是微信
                    paramsToShare.setShareType(11);  //设置分享小程序类型
                    paramsToShare.setWxUserName(paraMap.get("userName"));  //设置当前app拥有的小程序原始id
                    paramsToShare.setWxPath(URLEncodeing.toURLDecoder(paraMap.get("path")));  //小程序页面路径
                    // miniProgramType must be a whole number, otherwise parseInt throws
                    // NumberFormatException.
                    paramsToShare.setWxMiniProgramType(Integer.parseInt(paraMap.get("miniProgramType")));

                    Log.i("qyShare=userName", paraMap.get("userName"));
                    Log.i("qyShare=path", URLEncodeing.toURLDecoder(paraMap.get("path")));
                    Log.i("qyShare=miniProgramType", paraMap.get("miniProgramType"));
                }
            }
        });

        shareMy.show(this);
    }

    //设置全屏回调
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the status bar by swapping FORCE_NOT_FULLSCREEN for FULLSCREEN, and
        // portrait swaps the two flags back. Any other orientation changes nothing.
        switch (newConfig.orientation) {
            //切换至横屏
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            //切换至竖屏
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            default:
                break;
        }

    }

    /**
     * Requests the opposite of the current orientation: portrait goes to landscape, and landscape
     * or any other state goes to portrait.
     */
    private void fullScreen() {
        if (this.getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Log.i("ToVmp", "横屏");
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Log.i("ToVmp", "竖屏");
        }
    }

    @Override
    protected void onDestroy() {
        //清除WebView
        if (wv_usual_web_content != null) {
            // The WebView is destroyed before super.onDestroy, while the activity is still valid.
            wv_usual_web_content.destroy();
        }
        super.onDestroy();

    }

    /**
     * Finds every view this activity uses. The back button just finishes the activity.
     */
    private void setViews() {
        rl_title_web_activity = findViewById(R.id.rl_title_web_activity);
        ib_back_web_activity = findViewById(R.id.ib_back_web_activity);
        tv_title_web_activity = findViewById(R.id.tv_title_web_activity);
        wv_usual_web_content = findViewById(R.id.wv_usual_web_content);
        fl_video_full_screen = findViewById(R.id.fl_video_full_screen);
        activity_lay = findViewById(R.id.activity_lay);
        connect_service_tv = findViewById(R.id.connect_service_tv);
        join_now_tv = findViewById(R.id.join_now_tv);

        ib_back_web_activity.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                finish();
            }
        });
    }

    /**
     * Sends the join request with the chosen weight, start date and camp type. On success it
     * closes this page and opens the camp chat.
     */
    private void confrimJoinCamp(String currentWeight, String startDate, int type) {
        showProgress("报名中...");
        JoinCampReqDto campReqDto = new JoinCampReqDto();
        JoinCampReqDto.JoinCampData joinCampData = campReqDto.new JoinCampData();
        joinCampData.setCurrentWeight(currentWeight);
        // The server expects a date-time, so the start date gets midnight added: a date D is sent
        // as "D 00:00:00".
        joinCampData.setStartTime(startDate + " 00:00:00");
        joinCampData.setType(type);
        campReqDto.setData(joinCampData);


        ComMessageSubscribe.addUserSlimPlan(campReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                JoinCampBean joinCampBean = JsonUtils.stringToObject(result, JoinCampBean.class);
                // With no data in the reply nothing happens, apart from the log below, and the
                // user stays on this page.
                if (joinCampBean.getData() != null) {

                    // finish() only marks this activity to close, so the startActivity call below
                    // still runs.
                    finish();
                    Bundle bundle = new Bundle();
                    bundle.putString("conversationId", joinCampBean.getData().getGroupId());
                    bundle.putString("title", joinCampBean.getData().getGroupName());
                    bundle.putString("username", joinCampBean.getData().getUsername());
                    bundle.putString("password", joinCampBean.getData().getPassword());
                    bundle.putInt("chatType", 2);
                    bundle.putInt("type", type);
                    bundle.putBoolean("isFirstIn", true);

                    AppConstant.analytics_ChatRoomEntrance(context, "活动页");
                    startActivity(new Intent(context, CampChatActivity.class).putExtras(bundle));
                    ToastUtils.showShort(context, "报名成功，进入训练营聊天室");
                    MessageOutRoom messageOutRoom = new MessageOutRoom();
                    // Posted as sticky, so a MessageOutRoom subscriber registered later still
                    // receives it.
                    EventBus.getDefault().postSticky(messageOutRoom);
                }
                Log.e("JZVD", "onSuccess: " + joinCampBean.toString());
            }

            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                Log.i("==getComMessageCount", "网络错误：" + errorMsg);
            }
        }));

    }

    /**
     * Gets the user's state for camp type from the server and then either opens that camp's chat
     * or stores the new state for the join button.
     */
    private void getActivityInfo(int type) {
        BaseInputDto baseInputDto = new BaseInputDto();
        baseInputDto.setData(type);

        ComMessageSubscribe.clickUserSlimPlan(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                ActivityInfoBean activityInfoBean = JsonUtils.stringToObject(result, ActivityInfoBean.class);
                Bundle bundle = new Bundle();
                if (activityInfoBean.getData() != null) {
                    SPInit.setAvatar(activityInfoBean.getData().getHeadUrl(), ActivityWebActivity.this);
                    SPInit.setNickname(activityInfoBean.getData().getNickname(), ActivityWebActivity.this);
                    // Same test as the join button, but on the fresh server values. Being in this
                    // camp sends the user through MiddleActivity to its chat.
                    if (type == 1 && activityInfoBean.getData().getStateHours() == 1 || type == 2 && activityInfoBean.getData().getStateDay() == 1 || type == 3 && activityInfoBean.getData().getStateStage() == 1) {

                        bundle.putString("conversationId", activityInfoBean.getData().getGroupId());
                        bundle.putString("title", activityInfoBean.getData().getGroupName());
                        bundle.putString("username", activityInfoBean.getData().getUsername());
                        bundle.putString("password", activityInfoBean.getData().getPassword());
                        bundle.putInt("chatType", 2);
                        bundle.putInt("type", type);
                        bundle.putInt("unReadMessageNum", 0);

                        // An empty group id gets a toast instead of the chat, and the activity
                        // finishes either way.
                        if (!activityInfoBean.getData().getGroupId().isEmpty()) {
                            startActivityForResult(new Intent(ActivityWebActivity.this, MiddleActivity.class).putExtras(bundle), 0);
                        } else {
                            ToastUtils.showShort(ActivityWebActivity.this, "群组无了");
                        }
                        finish();
                    } else {

                        bundle.putString("url", url);
                        bundle.putString("title", "");
                        bundle.putInt("type", type);
                        bundle.putInt("attend", activityInfoBean.getData().getAttend());
                        bundle.putInt("stateDay", activityInfoBean.getData().getStateDay());
                        bundle.putInt("stateHours", activityInfoBean.getData().getStateHours());
                        bundle.putInt("stateStage", activityInfoBean.getData().getStateStage());
                        bundle.putString("conversationId", activityInfoBean.getData().getGroupId());
                        bundle.putString("username", activityInfoBean.getData().getUsername());
                        bundle.putString("password", activityInfoBean.getData().getPassword());

                        // Not in this camp: the server state is copied into the fields, so the
                        // next join click decides on fresh values.
                        attend = activityInfoBean.getData().getAttend();
                        stateDay = activityInfoBean.getData().getStateDay();
                        stateHours = activityInfoBean.getData().getStateHours();
                        stateStage = activityInfoBean.getData().getStateStage();
                        username = activityInfoBean.getData().getUsername();
                        password = activityInfoBean.getData().getPassword();
                        conversationId = activityInfoBean.getData().getGroupId();
                    }
                } else {
                    // With no data, the message from the server is shown.
                    ToastUtils.showShort(ActivityWebActivity.this, activityInfoBean.getMessage());
                }


                Log.e("JZVD", "onSuccess: ");

            }

            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                Log.i(tag + "==getComMessageCount", "网络错误：" + errorMsg);
            }
        }));

    }

    /**
     * Bridge object registered as "jsObj". Its methods are called from page script on a WebView
     * thread, not the UI thread.
     */
    class JavaScriptinterface {

        Context context;
        public JavaScriptinterface(Context c) {
            context = c;
        }
        /**
         * Routes a path or URL sent by the page. The checks run in order, so the first rule that
         * matches wins, and input that matches none is only logged.
         */
        @JavascriptInterface
        public void androidHandler(String option) {
            Log.i(tag + "==routeUrl", option);
            // For a share, everything after the first "?" becomes the key=value list. With no "?",
            // indexOf gives -1 and the whole string is passed on.
            if (option.startsWith("/app/shareMiniProgram")) {

                showShareMy(option.substring(option.indexOf("?") + 1));

            } else if (option.startsWith("/page")) {

                // The goods id is the text after the first "=". For example "/page/goods?id=42"
                // opens goods "42".
                String goodsId = option.substring(option.indexOf("=") + 1);
                Intent intent = new Intent(ActivityWebActivity.this, GoodsDetailsActivity.class);
                intent.putExtra("goodsId", goodsId);
                startActivity(intent);
            } else if (isSameHost(option)) {
                // Links on the same host open in a new copy of this activity, which sets the
                // cookie again and has the bridge.
                Intent intent = new Intent(ActivityWebActivity.this, ActivityWebActivity.class);
                intent.putExtra("url", option);
                startActivity(intent);
            } else if (option.startsWith("http")) {
                // another site opens in the browser, without the login cookie and jsObj
                try {
                    // Opening a web URL can find no app to handle it, and then it is only logged.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(option)));
                } catch (ActivityNotFoundException e) {
                    Log.i(tag + "==routeUrl", "no activity for " + option);
                }
            }

        }

        /**
         * Sends a material collect or uncollect event on the default EventBus, using option as the
         * material id.
         */
        @JavascriptInterface
        public void androidCollectMaterial(String option, boolean collect) {
            MaterialOperateEvent eventBusMessage = new MaterialOperateEvent();
            if (collect) {
                eventBusMessage.setWhat("collectMaterial");
            } else {
                eventBusMessage.setWhat("collectMaterialCancel");
            }
            eventBusMessage.setMaterialId(option);
            EventBus.getDefault().post(eventBusMessage);

        }

        /**
         * Like androidCollectMaterial, but for cookbooks.
         */
        @JavascriptInterface
        public void androidCollectCookbook(String option, boolean collect) {
            CookbookOperateEvent eventBusMessage = new CookbookOperateEvent();
            if (collect) {
                eventBusMessage.setWhat("collectCookbook");
            } else {
                eventBusMessage.setWhat("collectCookbookCancel");
            }
            eventBusMessage.setCookbookId(option);
            EventBus.getDefault().post(eventBusMessage);

        }

        /**
         * Like androidCollectMaterial, but for articles.
         */
        @JavascriptInterface
        public void androidCollectArticle(String option, boolean collect) {
            ArticleOperateEvent eventBusMessage = new ArticleOperateEvent();
            if (collect) {
                eventBusMessage.setWhat("collectArticle");
            } else {
                eventBusMessage.setWhat("collectArticleCancel");
            }
            eventBusMessage.setArticleId(option);
            EventBus.getDefault().post(eventBusMessage);
        }

        /**
         * Lets the page close this screen.
         */
        @JavascriptInterface
        public void androidDestroy() {
            finish();

        }


        @JavascriptInterface  //必须要添加这个，类似于按钮的监听
        public void setRecipesId(int id) {

            // Ids 1 to 3 open recipe building for that camp, 4 and 5 open recipe suggestions, and
            // any other id is only logged.
            if (id == 1 || id == 2 || id == 3) {
                // Recipes are refused when the user is in a camp other than the current type,
                // using the same test as the join button.
                if (type == 1 && (stateDay == 1 || stateStage == 1) || type == 2 && (stateHours == 1 || stateStage == 1) || type == 3 && (stateHours == 1 || stateDay == 1)) {
                    ToastUtils.showShort(context, "您正执行其他计划，无法生成食谱！");
                    return;
                } else {
                    startActivity(new Intent(context, MyRecipesActivity.class).putExtra("type",id));
                    // A page opened only to create recipes closes once they open.
                    if(createRecipes == 1){
                        finish();
                    }
                }
            } else if (id == 4) {
                startActivity(new Intent(context, CookbookRecommendActivity.class).putExtra("type", 4));
            } else if (id == 5) {
                startActivity(new Intent(context, CookbookRecommendActivity.class).putExtra("type", 5));
            }
            Log.d("id", String.valueOf(id));
        }


        /**
         * Maps the tab the page reports to a camp type ("48" to 1, "14" to 2, "2" to 3) and then
         * loads that camp's state. An unknown id leaves type as it is.
         */
        @JavascriptInterface  //必须要添加这个，类似于按钮的监听
        public void setClickTap(String id) {
            // The three checks are separate ifs, but one string can equal only one of them, so at
            // most one request is sent.
            if (id.equals("48")) {
                type = 1;
                getActivityInfo(type);
            } if (id.equals("14")) {
                type = 2;
                getActivityInfo(type);
            } if (id.equals("2")) {
                type = 3;
                getActivityInfo(type);
            }
            // Views may only be changed on the UI thread, so showing the bar is posted there. It
            // happens for any id, even one with no match.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity_lay.setVisibility(View.VISIBLE);
                }
            });
        }

    }

}
