/*
 * Builds and immediately shows a centered dialog telling the user their weight rose today (type 1)
 * or stayed the same (type 2), each with advice to contact support. The main button dismisses the
 * dialog, passes the context and a fixed label to AppConstant.analytics_customer_service, and
 * opens SobotUtils with MyApplication.curUserInfo. Only after that does it notify the optional
 * listener with type. The close image only dismisses and never reaches the listener.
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

import com.lc.galdero.AppConstant
import com.lc.galdero.MyApplication
import com.lc.galdero.R
import com.lc.galdero.sobot.SobotUtils

/**
 * description ：减重不理想弹窗
 */
class LossWeightBadDialog(
    //activity
    context: Activity,
    //类型 1-今日体重上涨
    //2-今日体重无变化
    type: Int
) {
    private lateinit var mDialog: Dialog
    private lateinit var mView: View
    private lateinit var mContext: Activity
    /**
     * Chooses the texts in initView and is passed unchanged to onConfirmClick; the constructor
     * overwrites the default 1.
     */
    private  var type : Int = 1
    private var text_1_tv : TextView? = null
    private var text_2_tv : TextView? = null
    private var btn_tv : TextView? = null
    private var exit_img : ImageView? = null
    fun dialogDismiss() {
        if (mDialog.isShowing) {
            mDialog.dismiss()
        }
    }

    private var onConfirmClickListener: OnConfirmClickListener? = null
    fun setOnConfirmListener(listener: OnConfirmClickListener): LossWeightBadDialog {
        onConfirmClickListener = listener
        return this
    }
    interface OnConfirmClickListener {
        fun onConfirmClick(type:Int)
    }
    private fun initLayout(mContext: Context) {
        mDialog = Dialog(mContext, R.style.DialogTheme)
        mView = View.inflate(mContext, R.layout.dialog_loss_weight_bad, null)
        mDialog.setContentView(mView)
        val mDialogWindow = mDialog.window
        mDialogWindow!!.setGravity(Gravity.CENTER)
        mDialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initView()
        initData()
    }

    private fun initView() {
        text_1_tv = mDialog.findViewById(R.id.text_1_tv);
        text_2_tv = mDialog.findViewById(R.id.text_2_tv);
        btn_tv = mDialog.findViewById(R.id.btn_tv);
        exit_img = mDialog.findViewById(R.id.exit_img);
        // Any type other than 1 or 2 leaves both text views with their layout text, although the
        // button still works.
        when(type){
            1->{
                text_1_tv!!.text = "麦友，\n您今日体重上涨啦！";
                text_2_tv!!.text = "体重上涨，或许跟饮食有关；您可以去联系我们的专业指导人员，帮您分析体重上涨的原因，以免影响后续减重哦";
            }

            2->{
                text_1_tv!!.text = "麦友，\n您今日体重无变化";
                text_2_tv!!.text = "平台期、休息不好或女士处于经期，都是影响减重的因素哦~ 快去联系我们的专业指导人员，帮您分析体重上涨的原因吧";
            }
        }
        // Dismissing first closes the dialog before the support screen starts. The listener runs
        // last and is skipped if none was set.
        btn_tv!!.setOnClickListener {
            dialogDismiss()
            AppConstant.analytics_customer_service(mContext,"减重不理想弹窗")
            SobotUtils.startSobot(mContext,MyApplication.curUserInfo)
            onConfirmClickListener?.onConfirmClick(type)
        }
        // The close image only dismisses, so the listener is notified only when the main button is
        // used.
        exit_img!!.setOnClickListener {
            dialogDismiss()
        }
    }

    private fun initData() {

    }

    /**
     * type is stored before initLayout because initView branches on it, and mContext is kept for
     * the support calls made by the button.
     */
    init {
        mContext = context
        this.type = type
        initLayout(context)
        mDialog.show()
    }
}
