/*
 * Builds and immediately shows a centered, full-width hint dialog with one confirm button. The
 * constructor stores type before building the layout. Tapping the button hands that same value
 * back to the listener and closes the dialog. The listener is optional and can be chained after
 * construction; without one, a tap only closes the dialog.
 */
package com.lc.galdero.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lc.galdero.R

/**
 * description ：通用提示弹窗
 */
class CommonHintDialog(
    //activity
    context: Activity,
    //类型
    type: Int
) {
   private lateinit var mDialog: Dialog
    private lateinit var mView: View
    private lateinit var mContext: Activity
    /**
     * Carries no meaning inside this class; it is only echoed back through onConfirmClick.
     */
    private var mType: Int = 0;
    private var mConfirmTv: TextView? = null
    fun dialogDismiss() {
        if (mDialog.isShowing) {
            mDialog.dismiss()
        }
    }

    /**
     * Optional: the click handler uses a safe call, so an unset listener is simply skipped.
     */
    private var onConfirmClickListener: OnConfirmClickListener? = null
    fun setOnConfirmListener(listener: OnConfirmClickListener): CommonHintDialog {
        onConfirmClickListener = listener
        return this
    }
    interface OnConfirmClickListener {
        fun onConfirmClick(type:Int)
    }
    private fun initLayout(mContext: Context) {
        mDialog = Dialog(mContext, R.style.DialogTheme)
        mView = View.inflate(mContext, R.layout.dialog_activity_hint2, null)
        mDialog.setContentView(mView)
        val mDialogWindow = mDialog.window
        mDialogWindow!!.setGravity(Gravity.CENTER)
        mDialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initView()
        initData()
    }

    private fun initView() {
        mConfirmTv = mDialog.findViewById(R.id.btn_tv)
        // The confirm button notifies onConfirmClickListener with the type, then closes the dialog.
        mConfirmTv!!.setOnClickListener {
            onConfirmClickListener?.onConfirmClick(mType)
            dialogDismiss()
        }
    }

    private fun initData() {

    }

    /**
     * mType is assigned before initLayout so the click handler captures the caller's value, and
     * show runs last, after every view has been wired.
     */
    init {
        mContext = context
        mType = type
        initLayout(context)
        mDialog.show()
    }
}
