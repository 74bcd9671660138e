/*
 * Builds a dialog that plays a single video and shows it as soon as it is constructed. Each
 * constructor stores the URL (and, in the second one, a title), then calls initLayout, which
 * creates the centered, full-width dialog. initLayout then calls initView, which sizes the
 * NewJzvdStd player to screen width at 16:9, loads the URL, starts playback and wires the exit
 * image to dismiss.
 */
package com.lc.galdero.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.lc.galdero.R
import com.lc.galdero.customView.video.NewJzvdStd
import com.lc.galdero.util.ScreenUtil

class PlayVideoDialog {
    private var mContext: Context? = null
    private lateinit var mView: View
    private lateinit var mDialog: Dialog
    private var onConfirmClickListener: OnConfirmClickListener? = null
    private lateinit var mJcVideo: NewJzvdStd
    private lateinit var mExitImg: ImageView
    private var screenW:Int = 0
    private var mVideoUrl = ""
    private var mTitle = ""

    /**
     * The URL is assigned before initLayout because initView reads mVideoUrl when it starts
     * playback; mTitle keeps its default here.
     */
    constructor(context: Context?, videoUrl:String) {
        mContext = context
        mVideoUrl = videoUrl
        initLayout(context)
        mDialog.show()
    }

    constructor(context: Context?,videoUrl:String,title:String) {
        mContext = context
        mVideoUrl = videoUrl
        mTitle = title
        initLayout(context)
        mDialog.show()
    }

    private fun initLayout(context: Context?) {
        // The context must be non-null, since the !! throws a NullPointerException before any
        // dialog exists.
        mDialog = Dialog(context!!, R.style.DialogTheme)
        mDialog.apply {
            mView = View.inflate(
                context, R.layout.dialog_play_video, null
            )
            setContentView(mView)
            window!!.apply {
                setGravity(Gravity.CENTER)
                setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            // initView has to run after setContentView, because the findViewById lookups search
            // the inflated content view.
            initView()
            initData()
        }
    }

    private fun initView() {
        mJcVideo = mDialog.findViewById(R.id.jv_video)
        mExitImg = mDialog.findViewById(R.id.img_exit)
        screenW = ScreenUtil.getScreenWidth(mContext)
        // Integer math truncates the 16:9 height, e.g. a 1080-pixel-wide screen gives 1080*9/16 =
        // 607.
        val height = (screenW * 9)/16
        //得到视频控件的布局对象
        val params = RelativeLayout.LayoutParams(
            //宽度为屏幕的宽度
            screenW,
            //高度可以根据视频宽度和屏幕宽度的比例来设置,
            //假设视频原始的宽度是16，高度是9,为了配合这个比例，就是
            height
        )
        //将高度和宽度等属性都设置给视频控件
        mJcVideo.layoutParams = params
        // The player is set up with URL and title before startVideo so that playback has a source.
        mJcVideo.setUp(mVideoUrl,mTitle)
        mJcVideo.startVideo()
        mExitImg.setOnClickListener {
            dialogDismiss()
        }
    }

    private fun initData() {

    }

    /**
     * The isShowing check makes repeated calls, such as a second tap on the exit image, do
     * nothing.
     */
    fun dialogDismiss() {
        mDialog.apply {
            if (isShowing) dismiss()
        }
    }

    /**
     * 设置确定点击点击事件监听器
     */
    fun setOnConfirmListener(listener: OnConfirmClickListener): PlayVideoDialog {
        // Returns this so the setter can be chained right after construction.
        onConfirmClickListener = listener
        return this
    }

    interface OnConfirmClickListener {
        fun onConfirmClick(choosedDay: String, currentWeight: String)
    }
}
