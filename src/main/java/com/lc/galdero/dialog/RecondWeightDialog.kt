/*
 * Shows a bottom-anchored weight-entry dialog with a scrolling ruler as soon as it is constructed.
 * The stored weight unit picks the ruler range and unit label, and the user's current weight (or
 * 80) seeds the ruler. Scrolling copies the ruler value into a text view, which confirm later
 * reads back, converts through Arith.divides when the unit is 1, and passes to the listener as a
 * string. The scale row instead dismisses and opens the bind or record activity, depending on
 * whether a steelyard is stored. Callers chain setOnConfirmListener after construction and before
 * any confirm tap.
 */
package com.lc.galdero.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.lc.galdero.MyApplication
import com.lc.galdero.R
import com.lc.galdero.activity.SteelyardLinkActivity
import com.lc.galdero.activity.SteelyardRecordActivity
import com.lc.galdero.customView.RulerView
import com.lc.galdero.util.Arith
import com.galdero.common.sp.SPInit

/**
 * The context must be non-null, since initLayout dereferences it with !!, and the dialog is
 * already visible when the constructor returns.
 */
class RecondWeightDialog(context: Context?) {
    private var mContext: Context? = null
    private lateinit var mDialog: Dialog
    private lateinit var mView: View
    /**
     * This is set only through setOnConfirmListener, so a confirm tap before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onConfirmClickListener: OnConfirmClickListener
    private lateinit var tv1_dialog_jrtz_steelyard: TextView
    private lateinit var tv2_dialog_jrtz_steelyard: TextView
    private lateinit var weight_scale_lay: LinearLayout
    private lateinit var rv_page02_tizhong: RulerView
    private lateinit var tv_page02_tizhong: TextView
    private lateinit var tv_unit: TextView
    private lateinit var confirm_tv: TextView


    init {
        mContext = context
        initLayout(context)
        mDialog.show()
    }

    interface OnConfirmClickListener {
        fun onConfirmClick(currentWeight: String)        // 确定
    }

    private fun initLayout(context: Context?) {
        mDialog = Dialog(context!!, R.style.DialogTheme)
        mView = View.inflate(context, R.layout.dialog_recond_weight, null)
        mDialog.setContentView(mView)
        // Bottom gravity with MATCH_PARENT width makes a full-width sheet at the screen bottom
        // whose height follows its content.
        val dialogWindow = mDialog.window!!
        dialogWindow.setGravity(Gravity.BOTTOM)
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        initView()
        initData()
    }

    private fun initView() {
        tv1_dialog_jrtz_steelyard = mDialog.findViewById(R.id.tv1_dialog_jrtz_steelyard)
        tv2_dialog_jrtz_steelyard = mDialog.findViewById(R.id.tv2_dialog_jrtz_steelyard)
        weight_scale_lay = mDialog.findViewById(R.id.weight_scale_lay)
        rv_page02_tizhong = mDialog.findViewById(R.id.rv_page02_tizhong)
        tv_page02_tizhong = mDialog.findViewById(R.id.tv_page02_tizhong)
        confirm_tv = mDialog.findViewById(R.id.confirm_tv)
        tv_unit = mDialog.findViewById(R.id.tv_unit)
        // This fallback is used when there is no user or the stored weight is null or empty; a
        // non-numeric stored weight makes toFloat throw.
        var defult = 80f
        if (null != MyApplication.curUserInfo && null != MyApplication.curUserInfo.currentWeight && "" != MyApplication.curUserInfo.currentWeight) {
            defult = MyApplication.curUserInfo.currentWeight.toFloat()
        }
        // 判断是否绑定了体脂秤，如果已经绑定，则显示"使用体脂秤记录"；反之显示 "立即绑定体脂秤"
        if ("" == SPInit.getSteelyard(mContext)) {
            tv1_dialog_jrtz_steelyard.text = "立即绑定体脂秤"
            tv2_dialog_jrtz_steelyard.text = "你还没有绑定体脂秤哦"
        } else {
            tv1_dialog_jrtz_steelyard.text = "使用体脂秤记录"
            tv2_dialog_jrtz_steelyard.text = "使用体脂秤获取更多身体数据"
        }

        // 设置当前 体重 刻度 大小和 位置
        if (0 == SPInit.getWeightUnit(
                mContext
            )
        ) {
            // Unit 0 is kg with a 20–200 ruler, seeded directly with the default weight.
            rv_page02_tizhong.setMinScale(20)
            rv_page02_tizhong.setMaxScale(200)
            tv_page02_tizhong.text = defult.toString() + ""
            tv_unit.text = "kg"
            rv_page02_tizhong.setUnit("kg")
            rv_page02_tizhong.setFirstScale(defult)
        } else if (1 == SPInit.getWeightUnit(
                mContext
            )
        ) {
            // Unit 1 is 斤 with a 40–400 ruler, and both the label and the ruler start from
            // Arith.multiplys(1, defult, 2); any other unit leaves the ruler at its own defaults.
            rv_page02_tizhong.setMinScale(40)
            rv_page02_tizhong.setMaxScale(400)
            tv_page02_tizhong.text = Arith.multiplys(1, defult, 2).toString() + ""
            tv_unit.text = "斤"
            rv_page02_tizhong.setUnit("斤")
            rv_page02_tizhong.setFirstScale(Arith.multiplys(1, defult, 2).toFloat())
        }
        rv_page02_tizhong.setOnChooseResulterListener(object : RulerView.OnChooseResulterListener {
            override fun onEndResult(result: String) {
            }

            // The label is the only record of the chosen weight, because the confirm handler
            // parses this text rather than asking the ruler.
            override fun onScrollResult(result: String) {
                tv_page02_tizhong.text = result
            }
        })


        // The dialog is dismissed before either activity starts, and both activities receive the
        // extra "type" set to 1.
        weight_scale_lay.setOnClickListener {
            dialogDismiss()
            if ("" == SPInit.getSteelyard(mContext)) {   // 立即绑定体脂秤
                mContext!!.startActivity(Intent(mContext, SteelyardLinkActivity::class.java).putExtra("type", 1))

            } else {     // 使用体脂秤记录
                mContext!!.startActivity(Intent(mContext, SteelyardRecordActivity::class.java).putExtra("type", 1))
            }
        }
        confirm_tv.setOnClickListener {
            dialogDismiss()
            var newWeightStr: Float

            // 斤需折算回公斤后再回传
            if (0 == SPInit.getWeightUnit(
                    mContext
                )
            ) {
                newWeightStr = tv_page02_tizhong.text.toString().toFloat()
            } else if (1 == SPInit.getWeightUnit(
                    mContext
                )
            ) {
                val jin = tv_page02_tizhong.text.toString().toFloat()
                newWeightStr = Arith.divides(1, jin, 2).toFloat()
            } else {
                // An unknown unit still calls the listener, with "0.0", instead of skipping the
                // callback.
                newWeightStr = 0f
            }
            onConfirmClickListener.onConfirmClick(newWeightStr.toString())

        }

    }


    /**
     * The isShowing guard lets both click handlers call this without checking state first.
     */
    fun dialogDismiss() {
        if (mDialog.isShowing) {
            mDialog.dismiss()
        }
    }


    private fun initData() {

    }

    /**
     * Returning this lets the call chain directly onto the constructor.
     */
    fun setOnConfirmListener(listener: OnConfirmClickListener): RecondWeightDialog {
        onConfirmClickListener = listener
        return this
    }

}
