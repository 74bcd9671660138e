/*
 * Shows the page from the url argument in a WebView and connects it to native screens. The page
 * calls androidHandler through the jsObj interface with a route: an address-page route opens
 * AddressManageActivity in select mode, a route on the loaded URL's host opens UsualWebActivity,
 * and other http routes go to an outside viewer. The last route is kept in routeUrl; when a
 * CheckedAddressEvent arrives on the EventBus, sendInfoToJs appends the chosen address uuId to
 * that route and passes it to the page's jsHandler. The fragment registers with the EventBus in
 * onCreate and unregisters in onDestroy.
 */
package com.lc.galdero.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lc.galdero.R;
import com.lc.galdero.activity.AddressManageActivity;
import com.lc.galdero.activity.UsualWebActivity;
import com.lc.galdero.eventbus.CheckedAddressEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MjscWebFragment extends Fragment {

    private String tag = "MjscWebFragment";

    private WebView wv_mjsc_web_content;
    /**
     * Last route received from the page; sendInfoToJs builds its reply from it.
     */
    private String routeUrl;

    public static MjscWebFragment newInstance(String url) {
        MjscWebFragment mjscWebFragment = new MjscWebFragment();
        Bundle b = new Bundle();
        b.putString("url", url);
        mjscWebFragment.setArguments(b);
        return mjscWebFragment;
    }

    public String getUrl() {
        return getArguments().getString("url");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here pairs with the unregister in onDestroy, so events arrive for the
        // fragment's whole lifetime, even while it has no view.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mjsc_web, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setViews(view);
        wv_mjsc_web_content.getSettings().setDomStorageEnabled(true);
        // JavaScript must be on for the page to call jsObj and for sendInfoToJs to run jsHandler.
        wv_mjsc_web_content.getSettings().setJavaScriptEnabled(true);
        wv_mjsc_web_content.getSettings().setAllowFileAccess(true);
        wv_mjsc_web_content.addJavascriptInterface(new JavaScriptinterface(getActivity()), "jsObj");
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        wv_mjsc_web_content.setWebViewClient(new WebViewClient());
        wv_mjsc_web_content.loadUrl(getUrl());
        setListeners();
    }

    /**
     * 接收地址选择完成的 EventBus 事件
     */
    @Subscribe
    public void onEventMainThread(CheckedAddressEvent checkedAddressEvent) {
        String what = checkedAddressEvent.getWhat();
        String message = checkedAddressEvent.getMessage();
        // Both fields must match; any other CheckedAddressEvent is ignored.
        if (what.equals("checkedAddress") && message.equals("finish")) {
            sendInfoToJs(checkedAddressEvent.getAddress().getUuId());
        }
    }

    class JavaScriptinterface {
        Context c;

        /**
         * 注入JS回调
         */
        public JavaScriptinterface(Context c) {
            this.c = c;
        }

        /**
         * H5 JS调用
         */
        @JavascriptInterface
        public void androidHandler(String route) {
            // The route is saved before branching, so the address reply later goes back to this
            // route.
            routeUrl = route;
            Log.i(tag + "==parm", route);
            // Matched by prefix, so query parameters after the path still open address selection.
            if (route.startsWith("/pages/shopingAddress/shopingAddress")) {
                Intent intent = new Intent(getContext(), AddressManageActivity.class);
                intent.putExtra("type", "select");
                startActivity(intent);
            } else if (Uri.parse(route).getHost() != null && Uri.parse(route).getHost().equalsIgnoreCase(Uri.parse(getUrl()).getHost())) {
                Intent intent = new Intent(getContext(), UsualWebActivity.class);
                intent.putExtra("url", route);
                startActivity(intent);
            } else if (route.startsWith("http")) {// 其他站点用浏览器打开，不带登录cookie和jsObj
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(route)));
                } catch (ActivityNotFoundException e) {
                    // When no installed app can show the route, the failure is only logged.
                    Log.i(tag + "==routeUrl", "no activity for " + route);
                }
            }
        }
    }

    /**
     * 安卓向H5 传递参数
     */
    public void sendInfoToJs(String uuId) {
        String str = uuId;
        String url = "";
        // Example: a route ending in "?a=1" gets "&uuId=" plus the id appended, and a route with
        // no "?" gets "?uuId=" plus the id.
        if (routeUrl.contains("?")) {
            url = routeUrl + "&uuId=" + str;
        } else {
            url = routeUrl + "?uuId=" + str;
        }

        // The built URL is placed inside single quotes in a javascript: URL, which runs jsHandler
        // in the loaded page.
        wv_mjsc_web_content.loadUrl("javascript:jsHandler('" + url + "')");
    }

    private void setViews(View view) {
        wv_mjsc_web_content = view.findViewById(R.id.wv_mjsc_web_content);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no events reach the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void setListeners() {

    }
}
