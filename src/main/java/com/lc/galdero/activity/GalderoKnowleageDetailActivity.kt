/*
 * Displays a knowledge article: the title and introduction come from intent extras, and the
 * content extra is an HTML fragment wrapped into a full page and loaded into a WebView. Opening
 * the page also reports a view for the article id with type "2" through CommunitySubscribe, and a
 * successful report posts a MessageTask over EventBus. The on-screen back button and the hardware
 * back key both step back through the WebView history before closing the activity. The WebView is
 * paused, resumed and destroyed together with the activity.
 */
package com.lc.galdero.activity

import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.hyphenate.easeui.evenbus.MessageTask
import com.lc.galdero.R
import com.lc.galdero.base.actionbar.StatusUtils
import com.lc.galdero.bean.LookNumStatisticsBean
import com.lc.galdero.net.netbean.BaseInputDto
import com.lc.galdero.net.netbean.ReqMetaData
import com.lc.galdero.net.netsubscribe.CommunitySubscribe
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub

import org.greenrobot.eventbus.EventBus

/**
 * 知识详情
 */



class GalderoKnowleageDetailActivity : BaseActivity(){

    private var title = ""
    private var des = ""
    private var content = ""
    private  var   id_2 :Long= 0


    override fun getLayoutId(): Int {
        return R.layout.activity_galdero_konwlage_details
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusUtils.setFullToStatusBar(this)
        StatusUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_know))
        StatusUtils.setStatusBarDarkFont(this, true)
        StatusUtils.setMIUIStatusBarDarkFont(this, true)
        initView()
        initData()

    }




    private fun initView() {
        findViewById<ImageView>(R.id.back_img).setOnClickListener {
            if (findViewById<WebView>(R.id.wv_usual_web_content).canGoBack()) {
                findViewById<WebView>(R.id.wv_usual_web_content).goBack()

            } else {
                finish()
            }
        }
    }


    private fun initData() {

        val bundle = intent.extras
        // If the intent has no extras, nothing is shown and no view is reported; a missing id
        // reads as 0.
        bundle?.let {
            title = bundle.getString("title", "")
            des = bundle.getString("des", "")
            content = bundle.getString("content", "")
            id_2 = bundle.getLong("id")
            findViewById<TextView>(R.id.title_tv).text = title
            findViewById<TextView>(R.id.introduce_tv).text = des
            showH5Info(content)
            setVedioNumn(id_2,"2")
        }
    }


    @Suppress("DEPRECATION")
    fun showH5Info(url: String) {

        findViewById<WebView>(R.id.wv_usual_web_content).apply {
            // The fragment is loaded as inline data with a null base URL rather than fetched, even
            // though the parameter is named url.
            this.loadDataWithBaseURL(null, "" + this@GalderoKnowleageDetailActivity.getHtmlData(url), "text/html", "utf-8", null)

        }

    }

    /**
     * Wraps the fragment in a head holding a device-width viewport tag and a style that caps img
     * width at 100%, so wide images shrink to the screen. For example, "<p>a</p>" becomes the
     * head, then "<p>a</p>", then "</body></html>".
     */
    private fun getHtmlData(bodyHTML: String): String {
        val head =
            "<html><head> <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"><style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>"
        val end = "</body></html>"
        return head + bodyHTML + end
    }

    override fun onResume() {
        super.onResume()
        // The WebView onResume and onPause methods exist from API 11 (HONEYCOMB) onward, and this
        // check keeps the calls off older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            findViewById<WebView>(R.id.wv_usual_web_content).onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            findViewById<WebView>(R.id.wv_usual_web_content).onPause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<WebView>(R.id.wv_usual_web_content).apply {
            // resumeTimers reverses any process-wide WebView timer pause before this WebView is
            // destroyed.
            resumeTimers()
            destroy()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key, so the activity stays open while the WebView still
        // has history.
        if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<WebView>(R.id.wv_usual_web_content).canGoBack()) {
            findViewById<WebView>(R.id.wv_usual_web_content).goBack()//返回上一页面
            return true
        }
        return super.onKeyDown(keyCode, event)
    }



    private fun setVedioNumn(strId: Long,strType :String) {
        val dto: BaseInputDto<LookNumStatisticsBean> = BaseInputDto()
        val data = ReqMetaData()
        // The request wrapper carries paging metadata of page 1 and size 10 alongside the single
        // article reported.
        data.page = 1
        data.size = 10
        dto.metaData = data
        val reqData = LookNumStatisticsBean()
        reqData.type = strType
        reqData.uuId = strId
        dto.data = reqData
        CommunitySubscribe.setVedioNum(
            dto,
            OnSuccessAndFaultSub(
                object : OnSuccessAndFaultListener {
                    // The result body is ignored, and any success posts a new MessageTask to
                    // EventBus subscribers.
                    override fun onSuccess(result: String) {
                        val task = MessageTask()
                        EventBus.getDefault().post(task)
                    }

                    // A failed view report is dropped silently.
                    override fun onFault(errorMsg: String) {
                    }
                }
            )
        )
    }


}
