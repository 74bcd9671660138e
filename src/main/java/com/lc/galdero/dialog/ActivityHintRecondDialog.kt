/*
 * Shows a centered dialog with two choice buttons and a close icon, showing it as soon as it is
 * constructed. Each button dismisses the dialog and then reports its code, 1 or 2, to the listener
 * set through setOnConfirmListener. The close icon only dismisses and notifies no one. Callers
 * chain setOnConfirmListener onto the constructor result, so the listener is attached after the
 * dialog is already showing.
 */
package com.lc.galdero.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lc.galdero.R

class ActivityHintRecondDialog(context: Context?, type: Int) {

    private lateinit var mDialog: Dialog
    private lateinit var mView: View
    private var onConfirmClickListener: OnConfirmClickListener? = null
    private var mContext: Context? = null
    private var type: Int = 0
    private lateinit var logo_img:ImageView
    private lateinit var exit_img: ImageView
    private lateinit var text_1_tv:TextView
    private lateinit var text_2_tv:TextView
    private lateinit var btn_1:TextView
    private lateinit var btn_2:TextView
    /**
     * initLayout must finish before show, because it assigns mDialog.
     */
    init {
        this.mContext = context
        this.type = type
        initLayout(context)
        mDialog.show()
    }

    private fun initLayout(context: Context?) {
        // A null context throws here.
        mDialog = Dialog(context!!, R.style.DialogTheme)
        mView = View.inflate(context, R.layout.dialog_activity_hint_recond, null)
        mDialog.setContentView(mView)
        val window = mDialog.window
        //设置弹窗居中
        window!!.setGravity(Gravity.CENTER)
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        initView()
        initData()
    }

    private fun initView() {
        text_1_tv = mDialog.findViewById(R.id.text_1_tv)
        text_2_tv = mDialog.findViewById(R.id.text_2_tv)
        btn_1 = mDialog.findViewById(R.id.btn_1)
        btn_2 = mDialog.findViewById(R.id.btn_2)
        logo_img = mDialog.findViewById(R.id.logo_img)
        exit_img = mDialog.findViewById(R.id.exit_img)
        // Closing through this icon dismisses without calling the listener.
        exit_img.setOnClickListener { dialogDismiss() }

        btn_1.setOnClickListener (object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Dismiss happens first, so the listener sees a closed dialog; a listener must be
                // set, since the call asserts it is non-null.
                dialogDismiss()
                onConfirmClickListener!!.onConfirmClick( 1)
            }
        })
        btn_2.setOnClickListener (object : View.OnClickListener {
            override fun onClick(view: View?) {
                dialogDismiss()
                onConfirmClickListener!!.onConfirmClick( 2)
            }
        })

    }

    private fun initData() {

    }

    /**
     * The isShowing check makes calls after a button or the close icon has already dismissed the
     * dialog do nothing.
     */
    fun dialogDismiss() {
        if (mDialog.isShowing) {
            mDialog.dismiss()
        }
    }

    /**
     * Returns this for chaining onto the constructor.
     */
    fun setOnConfirmListener(onConfirmClickListener: OnConfirmClickListener): ActivityHintRecondDialog {
        this.onConfirmClickListener = onConfirmClickListener
        return this
    }


    interface OnConfirmClickListener {
        /**
         * Receives 1 from btn_1 and 2 from btn_2.
         */
        fun onConfirmClick(type: Int)
    }


}
