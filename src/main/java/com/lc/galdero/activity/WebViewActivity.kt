/*
 * Hosts a WebView screen whose Intent extras decide what it shows: with type 1 the "url" extra is
 * loaded as an address, otherwise it is wrapped into an HTML page and rendered from a string.
 * initView must run before initData because it installs the settings and the WebViewClient before
 * any load starts. Back navigation, from the on-screen button or the hardware key, walks the
 * WebView history before leaving the screen. The lifecycle overrides pass resume, pause and
 * destroy on to the WebView.
 */
package com.lc.galdero.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.TextView
import com.lc.galdero.R
import kotlinx.android.synthetic.main.activity_usual_web.*

//常规 H5
class WebViewActivity:BaseActivity() {

    // Only 1 treats url as an address; any other value, including the default 0 when the extra is
    // missing, treats url as HTML body markup.
    private var type: Int = 0
    // Shown in the title view when non-empty, and compared with "wap" when a page finishes.
    private var title: String = ""
    private var url: String = ""

    override fun getLayoutId(): Int = R.layout.activity_usual_web

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView first, so settings and the client are in place before initData triggers a load.
        initView()
        initData()
    }

    private fun initView() {
        wv_usual_web_content.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        wv_usual_web_content.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET)
        //去掉右侧的滚动条
        wv_usual_web_content.isVerticalScrollBarEnabled = false
        val content_wv_settings = wv_usual_web_content.settings
        content_wv_settings.javaScriptEnabled = true
        // Wide viewport together with overview mode lets a page laid out wider than the screen
        // start zoomed out to fit it.
        content_wv_settings.useWideViewPort = true
        content_wv_settings.loadWithOverviewMode = true
        content_wv_settings.domStorageEnabled = true
        content_wv_settings.blockNetworkImage = false
        content_wv_settings.domStorageEnabled = true
        // mailto: and tel: links go to the system through ACTION_VIEW, and returning true stops
        // the WebView loading them itself; false lets every other link load in place.
        wv_usual_web_content.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                    return true
                }
                return false
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                if ("wap" == title) {
                    if (!TextUtils.isEmpty(view.title)) {

                    }
                }
            }
        }


        // Steps back through WebView history while there is any, and only then finishes the
        // activity.
        findViewById<ImageButton>(R.id.ib_back_web_activity).setOnClickListener {
            if (wv_usual_web_content.canGoBack()) {
                wv_usual_web_content.goBack()
            } else {
                finish()
            }
        }
    }
    private fun initData() {
        val params = intent
        val bundle = params.extras
        if (null != bundle) {
            type = bundle.getInt("type", 0)
            // The "" defaults keep url and title non-null when the extras lack these keys.
            url = bundle.getString("url","")
            title = bundle.getString("title","")

            // Example: type 0 with url "<p>Hi</p>" renders that paragraph in the generated page;
            // type 1 with an http address loads that address directly.
            if (type != 1) {
                if (title!!.isNotEmpty()) {
                    findViewById<TextView>(R.id.tv_title_web_activity).text =
                        title
                }

                if (url!!.isNotEmpty()) {
                    // An empty url leaves the WebView blank.
                    showH5Info(url!!)
                }
            } else {
                wv_usual_web_content.loadUrl(url)
            }
        }
    }

    fun showH5Info(url: String) {
        val htmlData = getHtmlData(url)
        // Loaded as utf-8 text/html with no base URL and no history URL.
        wv_usual_web_content.loadDataWithBaseURL(null, "$htmlData", "text/html", "utf-8", null)
    }

    // Adds a viewport fixed to device width with user scaling off, and CSS capping images at 100%
    // width with auto height, so wide images shrink to the screen and keep their aspect ratio.
    private fun getHtmlData(bodyHTML: String): String {
        val head = "<html>" +
                "<head> " +
                "<meta name=\"viewport\"" +
                " content=\"width=device-width, initial-scale=1.0, user-scalable=no\"><style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head>" + "<body>" + bodyHTML + "</body></html>"
        return head
    }


    override fun onResume() {
        super.onResume()
        // WebView.onResume and onPause exist only from Honeycomb on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            wv_usual_web_content.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            wv_usual_web_content.onPause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // resumeTimers acts on every WebView in the process, so timers stay running for any other
        // WebView after this one is destroyed.
        wv_usual_web_content.resumeTimers()
        wv_usual_web_content.destroy()
    }

    /**
     * 系统物理按键
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is consumed only while the WebView has history; otherwise default handling
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && wv_usual_web_content!!.canGoBack()) {
            wv_usual_web_content!!.goBack() // goBack()表示返回WebView的上一页面
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
