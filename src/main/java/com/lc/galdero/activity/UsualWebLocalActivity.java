/*
 * Loads the "url" intent extra into a plain WebView as soon as the screen is created, adding no
 * client, JavaScript setting or cookie handling of its own.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.lc.galdero.R;

public class UsualWebLocalActivity extends BaseActivity {

    public String url;
    private String tag = "UsualWebLocalActivity";
    private WebView wv_usual_web_local_content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_usual_web_local;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViews();
        url = getIntent().getStringExtra("url");
        // setViews must run first so the WebView field exists before the page is loaded.
        wv_usual_web_local_content.loadUrl(url);
        setListeners();
    }

    /**
     * 初始化页面控件
     */
    private void setViews() {
        wv_usual_web_local_content = (WebView) findViewById(R.id.wv_usual_web_local_content);
    }

    /**
     * 设置控件监听
     */
    private void setListeners() {

    }
}
