/*
 * Hosts a WebView that shows a material detail page from the URL in the arguments, and bridges
 * page script to the app. Before loading, syncCookie replaces every WebView cookie with one
 * carrying the login token, scoped to the part of the URL before "pages". The page calls methods
 * on the object exposed as "jsObj" to share, open goods details, open same-host pages or an
 * external browser, post favorite events for materials, cookbooks and articles, or close the
 * activity. Any SSL error cancels the load.
 */
package com.lc.galdero.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.lc.galdero.R;
import com.lc.galdero.activity.GoodsDetailsActivity;
import com.lc.galdero.activity.UsualWebActivity;
import com.lc.galdero.eventbus.ArticleOperateEvent;
import com.lc.galdero.eventbus.CookbookOperateEvent;
import com.lc.galdero.eventbus.MaterialOperateEvent;
import com.lc.galdero.util.URLEncodeing;
import com.galdero.common.sp.SPInit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 食材详情页-web部分Fragment
 */
public class MaterialDetailWebFragment extends Fragment {

    private String tag = "MaterialDetailWebFragment";

    private WebView wv_material_detail_web_content;


    /**
     * newInstance构造方法、传参
     */
    public static MaterialDetailWebFragment newInstance(String url) {
        // The URL is kept in the arguments Bundle so it is still available when the fragment is
        // recreated.
        MaterialDetailWebFragment fragment = new MaterialDetailWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);

        return fragment;
    }

    public String getUrl() {
        String url = getArguments().getString("url");
        return url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_material_detail_web, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setViews(view);//控件初始化

        Log.i(tag + "==importUrl", getUrl());

        // 从Android 5.0开始，WebView默认不允许加载Http与Https混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets some insecure subresources, such as images, load on an HTTPS
            // page instead of all being blocked.
            wv_material_detail_web_content.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 支持存储数据
        wv_material_detail_web_content.getSettings().setDomStorageEnabled(true);
        // 支持JS
        wv_material_detail_web_content.getSettings().setJavaScriptEnabled(true);
        // 支持文件读取
        wv_material_detail_web_content.getSettings().setAllowFileAccess(true);
        // Every @JavascriptInterface method of this object becomes callable from page script as
        // jsObj.methodName(...).
        wv_material_detail_web_content.addJavascriptInterface(new JavaScriptinterface(getActivity()), "jsObj");

        // 证书校验失败时拒绝加载
        wv_material_detail_web_content.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // There is no proceed path, so a page with a certificate error stays unloaded.
                handler.cancel();
            }
        });

        //同步webview cookies
        syncCookie(getUrl());

        // 加载web
        wv_material_detail_web_content.loadUrl(getUrl());

        // setListeners currently registers nothing.
        setListeners();
    }

    /**
     * 与H5同步本地app中的cookie
     *
     * @param url
     */
    private void syncCookie(String url) {
        // 首先将Cookie信息同步到WebView中
        CookieSyncManager.createInstance(this.getActivity());
        // CookieManager is one process-wide store shared by every WebView in the app.
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);
        // Clears every stored cookie, not only this site's, before the token cookie is added.
        cookieManager.removeAllCookie();

        // The token comes from SPInit. Path=/ makes the cookie go with requests to any path under
        // the domain URL.
        String cookie = "galderoToken=" + SPInit.getToken(this.getActivity()) + ";Path=/";
        String domainUrl = url.substring(0, url.indexOf("pages"));
        cookieManager.setCookie(domainUrl, cookie);
        // 只记录cookie是否已设置，不输出token
        String strcookies = cookieManager.getCookie(url);
        // Logs only whether any cookie exists for the URL, never its value.
        Log.i(tag + "==cookie", strcookies != null ? "已设置" : "未设置");

        // Flushes the cookie store through the legacy sync manager.
        CookieSyncManager.getInstance().sync();
    }

    class JavaScriptinterface {

        Context context;

        public JavaScriptinterface(Context c) {

            context = c;

        }

        /**
         * 用来跳转指定页面
         *
         * @param route
         */
        @JavascriptInterface
        public void androidHandler(String route) {
            // Page script calls this on the WebView's bridge thread, not the UI thread. The
            // branches are tested in order, and a route that matches none of them is ignored.
            Log.i(tag + "==routeUrl", route);

            if (route.startsWith("/app/shareMiniProgram")) {// 分享
                // Passes everything after the first "?", so "/app/shareMiniProgram?title=A&text=B"
                // yields "title=A&text=B".
                showShareMy(route.substring(route.indexOf("?") + 1));
            } else if (route.startsWith("/page")) {// 跳转商品详情页
                // Takes the text after the first "=", so "/pages/goods?goodsId=42" gives "42". Any
                // route starting with "/page", including "/pages...", lands here.
                String goodsId = route.substring(route.indexOf("=") + 1);
                Intent intent = new Intent(getContext(), GoodsDetailsActivity.class);
                intent.putExtra("goodsId", goodsId);
                startActivity(intent);
            } else if (Uri.parse(route).getHost() != null && Uri.parse(route).getHost().equalsIgnoreCase(Uri.parse(getUrl()).getHost())) {// 跳转通用web页（仅本站）
                Intent intent = new Intent(getContext(), UsualWebActivity.class);
                intent.putExtra("url", route);
                startActivity(intent);
            } else if (route.startsWith("http")) {// 其他站点用浏览器打开，不带登录cookie和jsObj
                try {
                    // If no app can handle ACTION_VIEW for the URL, the failure is only logged.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(route)));
                } catch (ActivityNotFoundException e) {
                    Log.i(tag + "==routeUrl", "no activity for " + route);
                }
            }
        }

        /**
         * 收藏/取消收藏食材
         *
         * @param materialId
         * @param currentStatus
         */
        @JavascriptInterface
        public void androidCollectMaterial(String materialId, boolean currentStatus) {
            // currentStatus true posts "collectMaterial" and false posts "collectMaterialCancel",
            // with the id passed through unchanged.
            MaterialOperateEvent materialOperateEvent = new MaterialOperateEvent();
            if (currentStatus) {
                materialOperateEvent.setWhat("collectMaterial");
            } else {
                materialOperateEvent.setWhat("collectMaterialCancel");
            }
            materialOperateEvent.setMaterialId(materialId);

            EventBus.getDefault().post(materialOperateEvent);
        }

        /**
         * 收藏/取消收藏食谱
         *
         * @param cookbookId
         * @param currentStatus
         */
        @JavascriptInterface
        public void androidCollectCookbook(String cookbookId, boolean currentStatus) {
            // Same mapping as for materials: true posts "collectCookbook" and false posts
            // "collectCookbookCancel".
            CookbookOperateEvent cookbookOperateEvent = new CookbookOperateEvent();
            if (currentStatus) {
                cookbookOperateEvent.setWhat("collectCookbook");
            } else {
                cookbookOperateEvent.setWhat("collectCookbookCancel");
            }
            cookbookOperateEvent.setCookbookId(cookbookId);

            EventBus.getDefault().post(cookbookOperateEvent);
        }

        /**
         * 收藏/取消收藏文章
         *
         * @param articleId
         * @param currentStatus
         */
        @JavascriptInterface
        public void androidCollectArticle(String articleId, boolean currentStatus) {
            // true posts "collectArticle" and false posts "collectArticleCancel".
            ArticleOperateEvent articleOperateEvent = new ArticleOperateEvent();
            if (currentStatus) {
                articleOperateEvent.setWhat("collectArticle");
            } else {
                articleOperateEvent.setWhat("collectArticleCancel");
            }
            articleOperateEvent.setArticleId(articleId);

            EventBus.getDefault().post(articleOperateEvent);
        }

        /**
         * 关闭当前页面
         */
        @JavascriptInterface
        public void androidDestroy() {
            // Finishes the host activity in response to the page's request.
            getActivity().finish();
        }

    }

    /**
     * 分享文章
     *
     * @param paramValues
     */
    private void showShareMy(String paramValues) {
        // Splits the query on "&" and each pair at its first "=". For example,
        // "title=Soup&path=%2Fp" maps title to "Soup" and path to "%2Fp". A pair without "=" makes
        // substring throw.
        List<String> paramList = Arrays.asList(paramValues.split("&"));

        Map<String, String> paraMap = new HashMap<>();
        for (int i = 0; i < paramList.size(); i++) {
            paraMap.put(paramList.get(i).substring(0, paramList.get(i).indexOf("=")), paramList.get(i).substring(paramList.get(i).indexOf("=") + 1));
        }

        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(paraMap.get("title"));
        // URL-valued params go through URLEncodeing.toURLDecoder; title and text are used exactly
        // as received.
        oks.setTitleUrl(URLEncodeing.toURLDecoder(paraMap.get("webpageUrl")));
        oks.setText(paraMap.get("text"));
        oks.setUrl(URLEncodeing.toURLDecoder(paraMap.get("webpageUrl")));
        oks.setImageUrl(URLEncodeing.toURLDecoder(paraMap.get("thumbImage")));

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // 微信小程序分享
                if (platform.getName().equals(Wechat.NAME)) {
                    // Only WeChat friends sharing is switched to mini-program parameters; other
                    // platforms keep the generic title, text, URL and image.
                    paramsToShare.setShareType(11);// 小程序分享类型
                    paramsToShare.setWxUserName(paraMap.get("userName"));
                    paramsToShare.setWxPath(URLEncodeing.toURLDecoder(paraMap.get("path")));
                    // parseInt throws NumberFormatException if miniProgramType is missing or not
                    // numeric.
                    paramsToShare.setWxMiniProgramType(Integer.parseInt(paraMap.get("miniProgramType")));
                }
            }
        });

        // 启动分享GUI
        oks.show(this.getActivity());
    }

    /**
     * Must run before the WebView settings in onViewCreated, which use this field.
     */
    private void setViews(View view) {
        wv_material_detail_web_content = (WebView) view.findViewById(R.id.wv_material_detail_web_content);
    }

    private void setListeners() {
    }
}
