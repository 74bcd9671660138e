/*
 * Shows a centred, full-width hint dialog that asks whether to rejoin a training camp, picks its
 * wording by type and reports which of its two buttons was tapped. The init block builds the
 * window, fills the views and shows the dialog at once. The caller then attaches a listener with
 * setOnConfirmListener, and this has to happen before any button is tapped. Either button
 * dismisses the dialog and then calls onConfirmClick, while the exit icon only dismisses it.
 */
package com.lc.galdero.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.lc.galdero.R

class CampHintDialog(context: Context?, type: Int) {
    private var mDialog: Dialog? = null
    private var mContext: Context? = null
    private var mView: View? = null
    private var onConfirmClickListener: OnConfirmClickListener? = null
    private var btn_1: TextView? = null
    private var btn_2: TextView? = null
    private var logo_img: ImageView? = null
    private var exit_img: ImageView? = null
    private var text_1_tv: TextView? = null
    private var text_2_tv: TextView? = null
    private var type = 0

    init {
        mContext = context
        this.type = type
        initLayout(context)
        mDialog!!.show()
    }

    private fun initLayout(context: Context?) {
        mDialog = Dialog(context!!, R.style.DialogTheme)
        mView = View.inflate(context, R.layout.dialog_activity_hint4, null)
        mDialog!!.setContentView(mView!!)
        val dialogWindow = mDialog!!.window
        dialogWindow!!.setGravity(Gravity.CENTER)
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        initView()
        initData()
    }

    private fun initView() {
        text_1_tv = mDialog!!.findViewById(R.id.text_1_tv)
        text_2_tv = mDialog!!.findViewById(R.id.text_2_tv)
        btn_1 = mDialog!!.findViewById(R.id.btn_1)
        btn_2 = mDialog!!.findViewById(R.id.btn_2)
        logo_img = mDialog!!.findViewById(R.id.logo_img)
        exit_img = mDialog!!.findViewById(R.id.exit_img)
        exit_img?.setOnClickListener { dialogDismiss() }
        // Types 1 to 3 share the logo and heading and differ only in the message, and types 3 and
        // 6 relabel btn_2; any other type keeps the layout's own texts and image.
        when (type) {
            1 -> {
                logo_img!!.setImageResource(R.mipmap.ic_48h_camp)
                text_1_tv!!.setText("麦吉提醒您")
                text_2_tv!!.setText("亲爱的麦友，系统检测到您曾经参加过48小时训练营，确定再次参加吗")
            }
            2 -> {
                logo_img!!.setImageResource(R.mipmap.ic_48h_camp)
                text_1_tv!!.setText("麦吉提醒您")
                text_2_tv!!.setText("亲爱的麦友，系统检测到您曾经参加过14天训练营，确定再次参加吗")
            }
            3 -> {
                logo_img!!.setImageResource(R.mipmap.ic_48h_camp)
                text_1_tv!!.setText("麦吉提醒您")
                text_2_tv!!.setText("亲爱的麦友，系统检测到您曾经参加过二阶训练营，确定再次参加吗")
                btn_2!!.setText("随便看看")
            }
            6 -> {
                btn_2!!.setText("随便看看")
            }
        }
        // Each button dismisses first and then calls back, so the listener runs with the dialog
        // already closed; btn_1 reports 1 and btn_2 reports 2.
        btn_1!!.setOnClickListener {
            dialogDismiss()
            onConfirmClickListener!!.onConfirmClick(1)
        }
        btn_2!!.setOnClickListener {
            dialogDismiss()
            onConfirmClickListener!!.onConfirmClick(2)
        }
    }

    fun dialogDismiss() {
        if (mDialog!!.isShowing) {
            mDialog!!.dismiss()
        }
    }

    interface OnConfirmClickListener {
        fun onConfirmClick(type: Int)
    }

    /**
     * Returns this for chaining onto the constructor; the listener is read only when a button is
     * tapped, so setting it after the dialog is shown still takes effect.
     */
    fun setOnConfirmListener(listener: OnConfirmClickListener?): CampHintDialog {
        onConfirmClickListener = listener
        return this
    }

    private fun initData() {}
}
