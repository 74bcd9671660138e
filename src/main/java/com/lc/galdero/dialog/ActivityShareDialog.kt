/*
 * Shows a bottom-anchored share panel with four options and displays it as soon as it is
 * constructed. Each option reports a fixed code to the listener set through setOnConfirmListener:
 * 0 for shequ_share_tv, 1 for weixin_share_tv, 2 for weix_circle_share_tv and 3 for
 * download_share_tv. Taps do not dismiss the panel, so the caller closes it with dialogDismiss
 * once it has handled the choice.
 */
package com.lc.galdero.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lc.galdero.R
import com.lc.galdero.base.OnOneClickListener

/**
 * The panel is already on screen when the constructor returns.
 */
class ActivityShareDialog(context: Context?) {

    private lateinit var mDialog: Dialog
    private lateinit var mView: View
    private var onConfirmClickListener: OnConfirmClickListener? = null
    private var mContext: Context? = null
    private lateinit var  shequ_share_tv:TextView
    private lateinit  var weixin_share_tv:TextView
    private lateinit  var weix_circle_share_tv: TextView
    private lateinit  var download_share_tv:TextView

    init {
        this.mContext = context
        initLayout(context)
        mDialog.show()
    }

    private fun initLayout(context: Context?) {
        // A null context throws here.
        mDialog = Dialog(context!!, R.style.DialogTheme)
        mView = View.inflate(context, R.layout.activity_share_dialog, null)
        mDialog.setContentView(mView)
        val window = mDialog.window
        //设置弹窗在底部
        window!!.setGravity(Gravity.BOTTOM)
        // Full width and content height, so the panel lies along the bottom edge.
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        initView()
        initData()
    }

    private fun initView() {
        shequ_share_tv = mDialog.findViewById(R.id.shequ_share_tv)
        weixin_share_tv = mDialog.findViewById(R.id.weixin_share_tv)
        weix_circle_share_tv = mDialog.findViewById(R.id.weix_circle_share_tv)
        download_share_tv = mDialog.findViewById(R.id.download_share_tv)

        // Clicks go through OnOneClickListener, which calls onOneClickListener with the tapped
        // view.
        shequ_share_tv.setOnClickListener ( object : OnOneClickListener() {
            override fun onOneClickListener(view: View) {
                // A listener must be set before any tap, since the call asserts it is non-null;
                // the panel stays open afterwards.
                onConfirmClickListener!!.onConfirmClick( 0)
            }
        })
        weixin_share_tv.setOnClickListener ( object : OnOneClickListener() {
            override fun onOneClickListener(view: View) {
                onConfirmClickListener!!.onConfirmClick( 1)
            }
        })
        weix_circle_share_tv.setOnClickListener ( object : OnOneClickListener() {
            override fun onOneClickListener(view: View) {
                onConfirmClickListener!!.onConfirmClick( 2)
            }
        })
        download_share_tv.setOnClickListener ( object : OnOneClickListener() {
            override fun onOneClickListener(view: View) {
                onConfirmClickListener!!.onConfirmClick( 3)
            }
        })
    }

    /**
     * Safe to call more than once, since the isShowing check makes extra calls do nothing.
     */
    fun dialogDismiss() {
        if (mDialog.isShowing) {
            mDialog.dismiss()
        }
    }

    /**
     * Returns this for chaining onto the constructor.
     */
    fun setOnConfirmListener(onConfirmClickListener: OnConfirmClickListener): ActivityShareDialog {
        this.onConfirmClickListener = onConfirmClickListener
        return this
    }


    interface OnConfirmClickListener {
        /**
         * The type is a code from 0 to 3 that identifies which option was tapped.
         */
        fun onConfirmClick(type: Int)
    }


    private fun initData() {

    }

}
