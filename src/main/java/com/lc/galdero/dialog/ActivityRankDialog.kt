/*
 * Defines a centered ranking dialog as a Dialog subclass, so its window setup runs in onCreate
 * when show() is first called, not when it is constructed.
 */
package com.lc.galdero.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import com.lc.galdero.R

/**
 * 活动排名
 */
class ActivityRankDialog constructor(val activity: Activity, val title:String, val list:ArrayList<String>) : Dialog(activity, R.style.DialogTheme),
    View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_activity_rank) //自定义弹窗内容

        //dialog基本样式
        val dialogWindow: Window? = this.window
        // 控制dialog显示的位置
        dialogWindow!!.attributes.gravity= Gravity.CENTER
        // Without a transparent window background, the layout's rounded corners would sit on the
        // theme's window background.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent) //使圆角背景显示出来
        // A tap outside the dialog dismisses it.
        setCanceledOnTouchOutside(true)
        initView()
    }

    /**
     * 初始化界面
     */
    private fun initView() {

    }

    override fun onClick(v: View?) {
    }





}
