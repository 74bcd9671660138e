package com.lc.galdero.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lc.galdero.R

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
        // With no extras, title and content stay empty. The content text is read from the "url"
        // extra.
        val bundle = intent.getExtras()
        if(null != bundle){
            mTitle = bundle.getString("title","")
            mContent = bundle.getString("url","")
        }

        initView()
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
