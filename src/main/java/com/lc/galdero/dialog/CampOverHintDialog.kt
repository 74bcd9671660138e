/*
 * Builds and immediately shows a centered, full-width completion dialog for the camp chosen by
 * type, comparing the original weight with the current one. The constructor stores its arguments
 * before calling initLayout, because initView reads type, orginWeight and currentWeight while it
 * fills the views. initView picks the heading, then switches the current-weight area on whether
 * currentWeight is empty, and finally formats both weights for the stored unit setting. The single
 * button tells the listener which of the two states applied and closes the dialog.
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

import com.lc.galdero.R
import com.lc.galdero.util.Arith
import com.galdero.common.sp.SPInit

/**
 * description ：训练营完成弹窗
 */
class CampOverHintDialog(
    //activity
    context: Activity,
    //类型 1-48小时享瘦体验
    //2-14天减肥训练营
    //3-二阶减肥训练营
    type: Int,
    orginWeight:String,
    currentWeight:String
) {
    private lateinit var mDialog: Dialog
    private lateinit var mView: View
    private lateinit var mContext: Activity
    private var orginWeight = ""
    private var currentWeight = ""
    private var arrow_img : ImageView? = null
    private var original_weight_tv : TextView? = null
    private var current_weight_tv : TextView? = null
    private var unit_tv : TextView? = null
    private var text_1_tv : TextView? = null
    private var btn_tv : TextView? = null
    private  var type : Int = 1
    /**
     * The isShowing check makes repeated calls harmless, for example after the button has already
     * closed the dialog.
     */
    fun dialogDismiss() {
        if (mDialog.isShowing) {
            mDialog.dismiss()
        }
    }

    /**
     * Null until setOnConfirmListener is called; the button handler in initView dereferences it
     * with !!, so a listener must be set before the user taps.
     */
    private var onConfirmClickListener: OnConfirmClickListener? = null
    fun setOnConfirmListener(listener: OnConfirmClickListener): CampOverHintDialog {
        onConfirmClickListener = listener
        return this
    }
    interface OnConfirmClickListener {
        //1---》没有当前体重，去记录体重
        //2---》已有当前体重
        fun onConfirmClick(type:Int)
    }
    private fun initLayout(mContext: Context) {
        mDialog = Dialog(mContext, R.style.DialogTheme)
        mView = View.inflate(mContext, R.layout.dialog_activity_hint3, null)
        mDialog.setContentView(mView)
        val mDialogWindow = mDialog.window
        mDialogWindow!!.setGravity(Gravity.CENTER)
        mDialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initView()
        initData()
    }

    private fun initView() {
        text_1_tv = mDialog.findViewById(R.id.text_1_tv);
        original_weight_tv = mDialog.findViewById(R.id.original_weight_tv);
        current_weight_tv = mDialog.findViewById(R.id.current_weight_tv);
        unit_tv = mDialog.findViewById(R.id.unit_tv);
        btn_tv = mDialog.findViewById(R.id.btn_tv);
        arrow_img = mDialog.findViewById(R.id.arrow_img);
        // A type outside 1..3 matches no branch, so the heading keeps whatever text the layout
        // gives it.
        when(type){
            1->{
                text_1_tv!!.text = "恭喜完成48小时享瘦体验";
            }
            2->{
                text_1_tv!!.text = "恭喜完成14天减肥训练营";
            }
            3->{
                text_1_tv!!.text = "恭喜完成二阶减肥训练营";
            }
        }
        // An empty currentWeight means no weight has been recorded yet: the view shows a smaller
        // prompt with the arrow, and the unit label is hidden.
        if(currentWeight.isEmpty()){
            current_weight_tv!!.textSize = 16.0f;
            current_weight_tv!!.text = "去记录";
            arrow_img!!.visibility = View.VISIBLE;
            unit_tv!!.visibility = View.GONE;
            btn_tv!!.text = "记录体重";
        }else{
            current_weight_tv!!.textSize = 23.0f;
            current_weight_tv!!.text = currentWeight;
            arrow_img!!.visibility = View.GONE;
            unit_tv!!.visibility = View.VISIBLE;
            btn_tv!!.text = "太棒了，谢谢";
        }
        // Unit setting 0 appends kg to the original weight. Setting 1 passes both weights through
        // Arith.multiplys and uses the 斤 label. Any other value leaves the original weight view
        // with its layout text.
        when(SPInit.getWeightUnit(mContext)){
            0->{
                original_weight_tv!!.text = "${orginWeight}kg";
                if(currentWeight.isNotEmpty()){
                    unit_tv!!.text = "kg";
                }
            }
            1->{
                // orginWeight must parse as a float here, or toFloat throws.
                original_weight_tv!!.text = "${Arith.multiplys(1, orginWeight.toFloat(), 2)}斤";
                if(currentWeight.isNotEmpty()){
                    current_weight_tv!!.text = Arith.multiplys(1, currentWeight.toFloat(), 2).toString();
                }
                // Set even when no current weight exists, but unit_tv is GONE in that case, so it
                // stays invisible.
                unit_tv!!.text = "斤";
            }
        }
        // The listener gets 2 when a current weight exists and 1 when it must still be recorded,
        // matching the interface comments. It is notified before the dialog is dismissed.
        btn_tv!!.setOnClickListener {
            if(currentWeight.isNotEmpty()){
                onConfirmClickListener!!.onConfirmClick(2)
            }else{
                onConfirmClickListener!!.onConfirmClick(1)
            }
            dialogDismiss()
        }
    }

    private fun initData() {

    }

    /**
     * Fields must be assigned before initLayout, since initView reads them. The dialog is shown
     * here, so a listener chained after the constructor is still set before any tap can happen.
     */
    init {
        mContext = context
        this.type = type
        this.orginWeight = orginWeight;
        this.currentWeight = currentWeight;
        initLayout(context)
        mDialog.show()
    }
}
