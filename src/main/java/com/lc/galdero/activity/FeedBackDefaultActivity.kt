/*
 * Shows a self-service feedback entry whose title and body text come from the starting intent's
 * extras. It then tells the help and feedback list which entry was opened by posting that entry's
 * position over EventBus.
 */
package com.lc.galdero.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lc.galdero.R
import com.lc.galdero.eventbus.MessageSelectHelpFeedBack
import org.greenrobot.eventbus.EventBus

/**
 * 自助反馈
 */
class FeedBackDefaultActivity : BaseActivity() {
    // 标题
    var mTitle : String = ""
    // 内容
    var mContent : String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_feed_back_default
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 获取数据
        var intent = getIntent()
        val bundle = intent.getExtras()
        if(null != bundle){
            mTitle = bundle.getString("title","")
            // The body text is read from the extra named url and shown as plain text in a
            // TextView; it is not loaded as a page.
            mContent = bundle.getString("url","")
        }

        // initView must run after the extras are read, because it copies mTitle and mContent into
        // the views only once.
        initView()

        // 告诉帮助与反馈列表看的是哪一条，让它显示“已解决/未解决”
        val selected = MessageSelectHelpFeedBack()
        // The position defaults to 0 when the extra is absent.
        selected.position = intent.getIntExtra("position", 0)
        EventBus.getDefault().post(selected)
    }

    private fun initView(){
        // 返回
        findViewById<ImageView>(R.id.back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        // 设置标题
        findViewById<TextView>(R.id.title_tv).text = mTitle

        // 设置内容
        findViewById<TextView>(R.id.content_tv).text = mContent
    }
}
