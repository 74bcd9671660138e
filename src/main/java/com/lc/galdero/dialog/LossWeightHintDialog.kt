/*
 * Shows a centred, full-width hint dialog as soon as it is constructed. Its two text lines depend
 * on tempType: 1 gives the weight-rise message, 2 the no-change message, and any other value keeps
 * the layout's own text. Construction runs initLayout, which builds the Dialog and runs initView
 * to find views and attach click handlers, all before show. The action button dismisses and then
 * passes mContext and MyApplication.curUserInfo to SobotUtils.startSobot, while the close image
 * only dismisses.
 */
package com.lc.galdero.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.lc.galdero.MyApplication
import com.lc.galdero.R
import com.lc.galdero.sobot.SobotUtils

class LossWeightHintDialog(mContext: Activity?, tempType: Int) {
    private var mDialog: Dialog? = null
    private var mView: View? = null
    private var onConfirmClickListener: OnConfirmClickListener? = null
    private var text_1_tv: TextView? = null
    private var text_2_tv: TextView? = null
    private var btn_tv: TextView? = null
    private var exit_img: ImageView? = null
    private val type = tempType//1.体重上涨 2.体重无变化
    private var mContext: Activity? = mContext

    init {
        initLayout(mContext)
        // show comes after initLayout so the texts and listeners are already in place; a null
        // context has already failed at context!! inside initLayout.
        mDialog!!.show()
    }

    private fun initLayout(context: Context?) {
        mDialog = Dialog(context!!, R.style.DialogTheme)
        mView = View.inflate(context, R.layout.dialog_activity_hint1, null)
        mDialog!!.setContentView(mView!!)
        val window = mDialog!!.window!!
        // Gravity and width are applied after setContentView, so MATCH_PARENT widens the inflated
        // layout across the screen while the height wraps its content.
        window.setGravity(Gravity.CENTER)
        //设置窗口宽度为充满全屏
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initView()
        initData()
    }

    private fun initData() {
    }

    private fun initView() {
        text_1_tv = mDialog!!.findViewById(R.id.text_1_tv)
        text_2_tv = mDialog!!.findViewById(R.id.text_2_tv)
        btn_tv = mDialog!!.findViewById(R.id.btn_tv)
        exit_img = mDialog!!.findViewById(R.id.exit_img)
        // Uses the immutable type captured at construction, so the message cannot change after the
        // dialog is built.
        when (type) {
            1 -> {
                text_1_tv!!.setText("麦友，\n您今日体重上涨啦！")
                text_2_tv!!.setText("体重上涨，或许跟饮食有关；您可以去联系我们的专业指导人员，帮您分析体重上涨的原因，以免影响后续减重哦")
            }
            2 -> {
                text_1_tv!!.setText("麦友，\n您今日体重无变化")
                text_2_tv!!.setText("平台期、休息不好或女士处于经期，都是影响减重的因素哦~ 快去联系我们的专业指导人员，帮您分析体重上涨的原因吧")
            }
        }

        btn_tv!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Dismissal happens before the next screen starts, so the hint is already gone
                // when the user comes back.
                dialogDismiss()
                SobotUtils.startSobot(mContext, MyApplication.curUserInfo)
            }
        })
        exit_img!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialogDismiss()
            }
        })
    }

    /**
     * The isShowing guard makes repeat calls harmless, for example after a button has already
     * dismissed the dialog.
     */
    fun dialogDismiss() {
        if (mDialog!!.isShowing) {
            mDialog!!.dismiss()
        }
    }

    interface OnConfirmClickListener {
        fun onConfirmClick(type: Int)
    }

    fun setOnConfirmListener(onConfirmClickListener: OnConfirmClickListener?): LossWeightHintDialog {
        this.onConfirmClickListener = onConfirmClickListener
        return this
    }

}
