/*
 * Hosts a WebView page described by intent extras, where a non-empty splashUrl is loaded instead
 * of url and a title extra decides whether the title bar shows. Before loading, syncCookie places
 * a token cookie for URLs containing "pages". JavaScriptinterface is registered as "jsObj", so
 * page script can share a mini program through OnekeyShare, open goods details, open another page,
 * post collect events on EventBus, or close the screen. MyWebChromeClient swaps the WebView for a
 * full-screen frame while a video plays and flips the orientation, and onConfigurationChanged sets
 * the matching window flags. When isToMain is set, leaving the screen starts MainActivity exactly
 * once.
 */
package com.lc.galdero.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.lc.galdero.R;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.eventbus.ArticleOperateEvent;
import com.lc.galdero.eventbus.CookbookOperateEvent;
import com.lc.galdero.eventbus.MaterialOperateEvent;
import com.lc.galdero.eventbus.MessageSelectHelpFeedBack;
import com.lc.galdero.util.URLEncodeing;
import com.galdero.common.sp.SPInit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UsualWebActivity extends BaseActivity {

    /**
     * The "url" extra; it is loaded only when splashUrl is empty, and in that case it is also the
     * origin that routes from the page are compared with.
     */
    public String url;
    private String tag = "UsualWebActivity";
    private RelativeLayout rl_title_web_activity;
    private WebView wv_usual_web_content;
    private ImageButton ib_back_web_activity;
    private TextView tv_title_web_activity;
    private FrameLayout fl_video_full_screen;

    /**
     * When non-empty, this replaces url both for loading and as the origin in same-origin checks;
     * TextUtils.isEmpty also treats a null extra as empty.
     */
    private String splashUrl = "";
    private String strTitle = "";
    /**
     * Forwarded in the delayed MessageSelectHelpFeedBack event; -1 when the intent lacks it.
     */
    private int position;
    private int activityType;
    /**
     * Set from the intent; the back button and back press clear it after starting MainActivity, so
     * onDestroy does not start a second one.
     */
    private boolean isToMain = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_usual_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViews();
        // Hidden again by onPageFinished or by the SSL error handler below.
        showProgress("网页加载中...");
        url = getIntent().getStringExtra("url");
        splashUrl = getIntent().getStringExtra("splashUrl");
        strTitle = getIntent().getStringExtra("title");
        position = getIntent().getIntExtra("position", -1);
        activityType = getIntent().getIntExtra("type", 1);
        isToMain = getIntent().getBooleanExtra("isToMain", false);
        // The title bar shows only when a non-empty title extra was passed.
        if (TextUtils.isEmpty(strTitle)) {
            rl_title_web_activity.setVisibility(View.GONE);
        } else {
            rl_title_web_activity.setVisibility(View.VISIBLE);
            tv_title_web_activity.setText(strTitle);
        }

        // setMixedContentMode only exists from API 21 on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            wv_usual_web_content.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        wv_usual_web_content.getSettings().setDomStorageEnabled(true);
        wv_usual_web_content.getSettings().setJavaScriptEnabled(true);
        wv_usual_web_content.getSettings().setAllowFileAccess(true);
        wv_usual_web_content.addJavascriptInterface(new JavaScriptinterface(this), "jsObj");
        wv_usual_web_content.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgress();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                hideProgress();
                handler.cancel();
            }
        });
        wv_usual_web_content.setWebChromeClient(new MyWebChromeClient());
        // The cookie is set for the same address that is then loaded, so the page's first request
        // can already carry the token.
        if (!TextUtils.isEmpty(splashUrl)) {
            syncCookie(splashUrl);
            wv_usual_web_content.loadUrl(splashUrl);
        } else {
            syncCookie(url);
            wv_usual_web_content.loadUrl(url);
        }
        setListeners();
        // Half a second after creation, posts the position from the intent with select status -1
        // and no dialog to any EventBus subscriber.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MessageSelectHelpFeedBack messageSelectHelpFeedBack = new MessageSelectHelpFeedBack();
                messageSelectHelpFeedBack.setPosition(position);
                messageSelectHelpFeedBack.setSelectStatus(-1);
                messageSelectHelpFeedBack.setShowDialog(false);
                EventBus.getDefault().post(messageSelectHelpFeedBack);
            }
        }, 500);
    }

    /**
     * 同步webview外部和内部浏览器的cookie
     */
    private void syncCookie(String url) {
        // Only URLs containing "pages" get the token; for any other URL the cookie store is left
        // untouched.
        if(!url.contains("pages")){
            return;
        }
        CookieSyncManager.createInstance(this);  //Create a singleton CookieSyncManager within a context
        CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
        cookieManager.setAcceptCookie(true); // Ensure that the browser accepts cookies
        // Clears every cookie in the WebView store first, so after this call the store holds only
        // the token cookie set below.
        cookieManager.removeAllCookie(); // Delete older cookies

        // The cookie domain is everything before the first "pages"; for a path like
        // .../shop/pages/detail it is the prefix ending in "shop/".
        String domain = url.substring(0, url.indexOf("pages"));
        // The token comes from SPInit.getToken, and Path=/ makes the cookie apply to every path
        // under that prefix.
        cookieManager.setCookie(domain,"galderoToken="+ SPInit.getToken(this)+";Path=/");

        CookieSyncManager.getInstance().sync(); // To get instant sync instead of waiting for the timer to trigger, use sync().
    }

    class JavaScriptinterface {
        Context context;

        public JavaScriptinterface(Context c) {
            context = c;
        }


        /**
         * 处理网页路由：分享小程序、跳转商品详情或打开新网页
         */
        @JavascriptInterface
        public void androidHandler(String routeUrl) {
            // Routes by prefix: share requests, goods pages, and then any other URL.
            Log.i(tag+"==routeUrl",routeUrl);
            if(routeUrl.startsWith("/app/shareMiniProgram")){
                // The part after the first "?" is handed on as a query string of key=value pairs.
                showShareMy(routeUrl.substring(routeUrl.indexOf("?")+1));
            }else if(routeUrl.startsWith("/page")){
                // The goods id is everything after the first "="; for "/pages/detail?id=42" it is
                // "42", and any later parameters stay attached.
                String goodsId = routeUrl.substring(routeUrl.indexOf("=")+1);
                Intent goodsDetail = new Intent(UsualWebActivity.this, GoodsDetailsActivity.class);
                goodsDetail.putExtra("goodsId",goodsId);
                startActivity(goodsDetail);
            }else{
                // Same-origin URLs open in a new instance of this screen with only a url extra, so
                // it has no title bar and no isToMain; other http or https URLs go to an outside
                // viewer, and any other scheme is ignored.
                Uri target = Uri.parse(routeUrl);
                String currentUrl = !TextUtils.isEmpty(splashUrl) ? splashUrl : url;
                if (isSameOrigin(target, currentUrl)) {
                    Intent intent = new Intent(UsualWebActivity.this,UsualWebActivity.class);
                    intent.putExtra("url",routeUrl);
                    startActivity(intent);
                } else if ("http".equalsIgnoreCase(target.getScheme()) || "https".equalsIgnoreCase(target.getScheme())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, target));
                    } catch (ActivityNotFoundException e) {
                        Log.i(tag + "==routeUrl", "no activity for " + routeUrl);
                    }
                }
            }
        }

        /**
         * 收藏 素材
         *
         * @param materialId
         */
        @JavascriptInterface
        public void androidCollectMaterial(String materialId, boolean isCollect) {
            // Posts "collectMaterial" or "collectMaterialCancel" with the id; subscribers
            // elsewhere do the actual work.
            MaterialOperateEvent materialOperateEvent = new MaterialOperateEvent();
            if (isCollect) {
                materialOperateEvent.setWhat("collectMaterial");
            } else {
                materialOperateEvent.setWhat("collectMaterialCancel");
            }
            materialOperateEvent.setMaterialId(materialId);
            EventBus.getDefault().post(materialOperateEvent);
        }

        /**
         * 收藏食谱
         *
         * @param cookbookId
         */
        @JavascriptInterface
        public void androidCollectCookbook(String cookbookId, boolean isCollect) {
            // Same pattern as the material event, with the cookbook id.
            CookbookOperateEvent cookbookOperateEvent = new CookbookOperateEvent();
            if (isCollect) {
                cookbookOperateEvent.setWhat("collectCookbook");
            } else {
                cookbookOperateEvent.setWhat("collectCookbookCancel");
            }
            cookbookOperateEvent.setCookbookId(cookbookId);
            EventBus.getDefault().post(cookbookOperateEvent);
        }

        /**
         * 收藏文章
         *
         * @param articleId
         */
        @JavascriptInterface
        public void androidCollectArticle(String articleId, boolean isCollect) {
            // Same pattern again, with the article id.
            ArticleOperateEvent articleOperateEvent = new ArticleOperateEvent();
            if (isCollect) {
                articleOperateEvent.setWhat("collectArticle");
            } else {
                articleOperateEvent.setWhat("collectArticleCancel");
            }
            articleOperateEvent.setArticleId(articleId);
            EventBus.getDefault().post(articleOperateEvent);
        }

        /**
         * 关闭页面
         */
        @JavascriptInterface
        public void androidDestroy() {
            // Lets the page close this screen; onDestroy still applies the isToMain rule.
            finish();
        }

        /**
         * 打印食谱ID
         */
        @JavascriptInterface
        public void setRecipesId(int recipesId) {
            Log.d("id", String.valueOf(recipesId));
        }

    }

    /**
     * Compares scheme and host only, without case and ignoring ports; a relative route such as
     * "/x" has no scheme and so returns false, and http against https on the same host also
     * returns false.
     */
    private boolean isSameOrigin(Uri target, String currentUrl) {
        if (target == null || TextUtils.isEmpty(currentUrl)) {
            return false;
        }
        Uri current = Uri.parse(currentUrl);
        String scheme = target.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        return target.getHost() != null && target.getHost().equalsIgnoreCase(current.getHost())
                && scheme.equalsIgnoreCase(current.getScheme());
    }

    private void showShareMy(String shareUrl) {
        Log.i("qyShare",shareUrl);
        // Splits the query on "&" and each pair at its first "="; for "title=A&path=%2Fp" the map
        // gets title→A and path→%2Fp, and a repeated key keeps its last value.
        List<String> pairs = Arrays.asList(shareUrl.split("&"));
        final Map<String, String> paraMap = new HashMap<>();
        for (int i = 0; i < pairs.size(); i++) {
            String key = pairs.get(i).substring(0, pairs.get(i).indexOf("="));
            String value = pairs.get(i).substring(pairs.get(i).indexOf("=") + 1);
            paraMap.put(key, value);
        }
        cn.sharesdk.onekeyshare.OnekeyShare oks = new cn.sharesdk.onekeyshare.OnekeyShare();
        oks.setTitle(paraMap.get("title"));
        // webpageUrl, thumbImage and path are URL-decoded before use, while title, text and
        // userName are used as received.
        oks.setTitleUrl(URLEncodeing.toURLDecoder(paraMap.get("webpageUrl")));
        oks.setText(paraMap.get("text"));
        oks.setUrl(URLEncodeing.toURLDecoder(paraMap.get("webpageUrl")));
        oks.setImageUrl(URLEncodeing.toURLDecoder(paraMap.get("thumbImage")));
        Log.i("qyShare=title",paraMap.get("title"));
        Log.i("qyShare=webpageUrl",URLEncodeing.toURLDecoder(paraMap.get("webpageUrl")));
        Log.i("qyShare=text",paraMap.get("text"));
        Log.i("qyShare=thumbImage",URLEncodeing.toURLDecoder(paraMap.get("thumbImage")));
        // Only the Wechat platform gets the mini-program fields; other platforms share the plain
        // title, text, link and image set above.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                if (platform.getName().equals(Wechat.NAME)) {
                    // 11：微信小程序分享类型
                    shareParams.setShareType(11);
                    shareParams.setWxUserName(paraMap.get("userName"));
                    shareParams.setWxPath(URLEncodeing.toURLDecoder(paraMap.get("path")));
                    // Integer.parseInt throws NumberFormatException when miniProgramType is
                    // missing or not numeric.
                    shareParams.setWxMiniProgramType(Integer.parseInt(paraMap.get("miniProgramType")));
                    Log.i("qyShare=userName",paraMap.get("userName"));
                    Log.i("qyShare=path",URLEncodeing.toURLDecoder(paraMap.get("path")));
                    Log.i("qyShare=miniProgramType",paraMap.get("miniProgramType"));
                }
            }
        });
        // 启动分享GUI
        oks.show(this);
    }

    private class MyWebChromeClient extends WebChromeClient {
        /**
         * Keeps the callback that came with the current custom view.
         */
        CustomViewCallback mCallback;

        /**
         * 全屏播放配置
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
            Log.i("ToVmp", "onShowCustomView");
            // Each call flips the orientation, so the show and hide calls together turn a portrait
            // screen to landscape and back.
            fullScreen();
            wv_usual_web_content.setVisibility(View.GONE);
            fl_video_full_screen.setVisibility(View.VISIBLE);
            // The video view lives in the full-screen frame until onHideCustomView removes it with
            // removeAllViews.
            fl_video_full_screen.addView(view);
            mCallback = customViewCallback;
            super.onShowCustomView(view, customViewCallback);
        }

        @Override
        public void onHideCustomView() {
            Log.i("ToVmp", "onHideCustomView");
            fullScreen();
            wv_usual_web_content.setVisibility(View.VISIBLE);
            fl_video_full_screen.setVisibility(View.GONE);
            fl_video_full_screen.removeAllViews();
            super.onHideCustomView();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape swaps force-not-fullscreen for fullscreen, and portrait swaps them back, so
        // the status bar hides only while sideways.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            default:

        }
    }

    private void fullScreen() {


        // Picks the opposite of the current orientation rather than a fixed one.
        if (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Log.i("ToVmp", "横屏");

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Log.i("ToVmp", "竖屏");
        }

    }

    @Override
    protected void onDestroy() {
        if (wv_usual_web_content != null) {
            // Destroys the WebView before super.onDestroy.
            wv_usual_web_content.destroy();
        }
        // isFinishing keeps this to a real exit, and a back path that has already cleared isToMain
        // skips it.
        if (isToMain && isFinishing()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; clearing the flag afterwards stops onDestroy from
        // starting MainActivity again.
        super.onBackPressed();
        if (isToMain) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            isToMain = false;
        }
    }

    private void setViews() {
        rl_title_web_activity = (RelativeLayout) findViewById(R.id.rl_title_web_activity);
        ib_back_web_activity = (ImageButton) findViewById(R.id.ib_back_web_activity);
        tv_title_web_activity = (TextView) findViewById(R.id.tv_title_web_activity);
        wv_usual_web_content = (WebView) findViewById(R.id.wv_usual_web_content);
        ib_back_web_activity.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                // Same rule as onBackPressed: start MainActivity once, clear the flag, then
                // finish.
                if (isToMain) {
                    Intent intent = new Intent(UsualWebActivity.this, MainActivity.class);
                    startActivity(intent);
                    isToMain = false;
                }
                finish();
            }
        });

        fl_video_full_screen = (FrameLayout) findViewById(R.id.fl_video_full_screen);
    }

    private void setListeners() {

    }

}
