/*
 * Builds and immediately shows a centred confirmation dialog for a chosen date and a weight. The
 * constructor stores both strings and inflates the layout. It fills the labels from the date, the
 * stored avatar and the stored weight unit, then wires the buttons. Callers attach an
 * OnConfirmClickListener through the chained setOnConfirmListener before the user taps confirm.
 * Confirm closes the dialog and hands back the original date and weight strings, not the displayed
 * ones.
 */
package com.lc.galdero.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lc.galdero.R
import de.hdodenhof.circleimageview.CircleImageView
import com.lc.galdero.util.Arith
import com.galdero.common.sp.SPInit

class ActivityConfirmDialog(context: Context?, date: String, weight: String) {
    private var mDialog: Dialog? = null
    private var mView: View? = null
    private var civ_photo_img: CircleImageView? = null
    private var date_tv: TextView? = null
    private var weight_tv: TextView? = null
    private var current_weight_unit_tv: TextView? = null
    private var execute_year_tv: TextView? = null
    private var cancel_tv: TextView? = null
    private var confirm_tv: TextView? = null
    private var mDate = ""
    private var mWeight = ""
    private var onConfirmClickListener: OnConfirmClickListener? = null
    private var mContext: Context? = null

    init {
        mContext = context
        mDate = date
        mWeight = weight
        initLayout(context)
        mDialog!!.show()
    }

    private fun initLayout(context: Context?) {
        mDialog = Dialog(context!!, R.style.DialogTheme)
        mView = View.inflate(context, R.layout.dialog_activity_confirm, null)
        mDialog!!.setContentView(mView!!)
        val window = mDialog!!.window
        window!!.setGravity(Gravity.CENTER)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initView()
        initData()
    }

    private fun initView() {
        civ_photo_img = mDialog!!.findViewById(R.id.civ_photo_img)
        date_tv = mDialog!!.findViewById(R.id.date_tv)
        weight_tv = mDialog!!.findViewById(R.id.weight_tv)
        current_weight_unit_tv = mDialog!!.findViewById(R.id.current_weight_unit_tv)
        execute_year_tv = mDialog!!.findViewById(R.id.execute_year_tv)
        cancel_tv = mDialog!!.findViewById(R.id.cancel_tv)
        confirm_tv = mDialog!!.findViewById(R.id.confirm_tv)
        // Date is expected as year-month-day
        val split = mDate.split("-".toRegex()).toTypedArray()
        // A date without exactly three hyphen-separated parts leaves both date labels as laid out.
        // With three parts, the first goes in the year label and the other two are joined with a
        // dot.
        if (split.size == 3) {
            execute_year_tv!!.text = "执行日期(" + split[0] + ")"
            date_tv!!.text = split[1] + "." + split[2]
        }
        // An empty stored avatar skips Glide, so the image view keeps its layout default.
        if (SPInit.getAvatar(mContext).length > 0) {
            Glide.with(mContext!!).load(SPInit.getAvatar(mContext)).into(civ_photo_img!!)
        }
        // Unit 0 shows kilograms, unit 1 shows jin (twice the kilogram value)
        if (SPInit.getWeightUnit(mContext) == 0) {
            weight_tv!!.text = mWeight
            current_weight_unit_tv!!.text = "当前体重(kg)"
        } else if (SPInit.getWeightUnit(mContext) == 1) {
            // toFloat throws NumberFormatException when mWeight is not a number. Any unit other
            // than 0 or 1 leaves both weight labels unset.
            weight_tv!!.text = Arith.multiplys(1, mWeight.toFloat(), 2).toString()
            current_weight_unit_tv!!.text = "当前体重(斤)"
        }
        cancel_tv!!.setOnClickListener { v: View? -> dialogDismiss() }
        confirm_tv!!.setOnClickListener { v: View? ->
            dialogDismiss()
            // The listener is required: a confirm tap before setOnConfirmListener throws on the !!
            // call.
            onConfirmClickListener!!.onConfirmClick(mDate, mWeight)
        }
    }

    private fun initData() {}
    fun dialogDismiss() {
        if (mDialog!!.isShowing) {
            mDialog!!.dismiss()
        }
    }

    /**
     * Returns this so the call can be chained onto the constructor, after the dialog is already
     * showing.
     */
    fun setOnConfirmListener(onConfirmClickListener: OnConfirmClickListener?): ActivityConfirmDialog {
        this.onConfirmClickListener = onConfirmClickListener
        return this
    }

    interface OnConfirmClickListener {
        fun onConfirmClick(choosedDay: String, currentWeight: String)
    }
}
