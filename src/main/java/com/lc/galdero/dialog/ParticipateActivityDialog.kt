/*
 * Bottom-anchored dialog that collects an execution date from the next three days plus a starting
 * weight, and passes both to OnConfirmClickListener on confirm. Construction builds the window,
 * subscribes to EventBus, finds views and attaches listeners, then labels the date buttons before
 * showing. The weight comes either from a nested RecondWeightDialog, opened by tapping the weight
 * text, or from a GetBeginWeightEvent. Both paths store the raw value in mCurrentWeight and
 * display it in kg or as a 斤 value, depending on the saved unit.
 */
package com.lc.galdero.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.lc.galdero.R
import com.lc.galdero.base.OnOneClickListener
import com.lc.galdero.eventbus.GetBeginWeightEvent
import com.lc.galdero.util.Arith
import com.lc.galdero.util.ToastUtils
import com.galdero.common.sp.SPInit

import java.text.SimpleDateFormat
import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Constructing this shows the dialog at the bottom of the screen and registers it with EventBus.
 * The instance stays subscribed until the dialog is dismissed, whether through dialogDismiss or
 * otherwise.
 */
class ParticipateActivityDialog(context: Context?) {
    private var mDialog: Dialog? = null

    private var mView: View? = null

    private var onConfirmClickListener: OnConfirmClickListener? = null

    private var mRgExecuteDate: RadioGroup? = null

    private var mRbTomorrow: RadioButton? = null
    private var mRbDayAfterTomorrow: RadioButton? = null
    private var mRbThreeDaysFromNow: RadioButton? = null
    private var mConfirmTv: TextView? = null
    /**
     * These hold yyyy-MM-dd strings filled by initData; mChoosedDate starts as mDateOne, so a
     * confirm without touching the radio group submits tomorrow.
     */
    private var mDateOne = ""
    private var mDateTwo = ""
    private var mDateThree = ""
    private var mChoosedDate = ""
    /**
     * Stored unconverted and passed as is to onConfirmClick; only mCurrentWeightTv shows the 斤
     * conversion.
     */
    var mCurrentWeight = ""
    var mHintChooseWeightTv: TextView? = null
    var mCurrentWeightTv: TextView? = null
    var mRecondWeightDialog: RecondWeightDialog? = null
    var mContext: Context? = context

    init {
        initLayout(context)
        mDialog!!.show()
    }

    private fun initLayout(context: Context?) {
        mDialog = Dialog(context!!, R.style.DialogTheme)
        mView = View.inflate(context, R.layout.dialog_participate_activity, null)
        mDialog!!.setContentView(mView!!)
        val window = mDialog!!.window!!
        window.setGravity(Gravity.BOTTOM)
        //设置窗口宽度为充满全屏
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        EventBus.getDefault().register(this)
        mDialog!!.setOnDismissListener {
            // The isRegistered guard matters because dialogDismiss unregisters first, and the
            // dismiss it then calls fires this listener.
            if (EventBus.getDefault().isRegistered(this@ParticipateActivityDialog)) {
                EventBus.getDefault().unregister(this@ParticipateActivityDialog)
            }
        }
        initView()
        initData()
    }

    private fun initData() {
        val format = SimpleDateFormat("MM月dd日")
        val format2 = SimpleDateFormat("yyyy-MM-dd")
        // A single calendar is advanced one day before each read, giving today+1, +2 and +3;
        // Calendar.add rolls month and year, so the last day of a month yields the 1st of the
        // next.
        var calendar: Calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, 1)
        mDateOne = format2.format(calendar.time)
        mRbTomorrow!!.setText(format.format(calendar.time) + "\n" + "明天")
        mChoosedDate = mDateOne
        calendar.add(Calendar.DATE, 1)
        mDateTwo = format2.format(calendar.time)
        mRbDayAfterTomorrow!!.setText(format.format(calendar.time) + "\n" + "后天")
        calendar.add(Calendar.DATE, 1)
        mDateThree = format2.format(calendar.time)
        // The third button gets only the MM月dd日 date, with no day-word line under it.
        mRbThreeDaysFromNow!!.setText(format.format(calendar.time))
    }


    private fun initView() {
        mRgExecuteDate = mDialog!!.findViewById(R.id.rg_execute_date)
        mHintChooseWeightTv = mDialog!!.findViewById(R.id.hint_choose_weight_tv)
        mCurrentWeightTv = mDialog!!.findViewById(R.id.current_weight_tv)
        mRbTomorrow = mDialog!!.findViewById(R.id.rb_tomorrow)
        mRbDayAfterTomorrow = mDialog!!.findViewById(R.id.rb_day_after_tomorrow)
        mRbThreeDaysFromNow = mDialog!!.findViewById(R.id.rb_three_days_from_now)
        mConfirmTv = mDialog!!.findViewById(R.id.confirm_tv)
        mRgExecuteDate!!.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Any other id leaves mChoosedDate as it was.
                when (checkedId) {
                    R.id.rb_tomorrow -> {
                        mChoosedDate = mDateOne
                    }
                    R.id.rb_day_after_tomorrow -> {
                        mChoosedDate = mDateTwo
                    }
                    R.id.rb_three_days_from_now -> {
                        mChoosedDate = mDateThree
                    }
                }
            }
        })
        mCurrentWeightTv!!.setOnClickListener(object : OnOneClickListener() {
            override fun onOneClickListener(v: View?) {
                // A new RecondWeightDialog is created on every tap, and the field keeps only the
                // latest one.
                mRecondWeightDialog = RecondWeightDialog(mContext)
                mRecondWeightDialog!!.setOnConfirmListener(object : RecondWeightDialog.OnConfirmClickListener {
                    override fun onConfirmClick(currentWeight: String) {
                        mCurrentWeight = currentWeight
                        val weightUnit = SPInit.getWeightUnit(mContext)
                        // Unit 0 appends kg to the raw string; unit 1 shows Arith.multiplys(1,
                        // value, 2) with 斤; any other unit leaves the text unchanged.
                        // currentWeight.toFloat() throws NumberFormatException on a non-numeric
                        // string.
                        if (weightUnit == 0) mCurrentWeightTv!!.text = "${currentWeight}kg"
                        else if (SPInit.getWeightUnit(mContext) == 1) mCurrentWeightTv!!.text = "${Arith.multiplys(1, currentWeight.toFloat(), 2)}斤"
                        // This path labels the value 初始体重, while onEventMainThread sets 当前体重.
                        if (currentWeight.length > 0) {
                            mHintChooseWeightTv!!.text = "初始体重:"
                        }
                    }
                })
            }
        })
        mConfirmTv!!.setOnClickListener(object : OnOneClickListener() {
            override fun onOneClickListener(v: View?) {
                // onConfirmClickListener!! requires setOnConfirmListener to have been called with
                // a non-null listener before the user confirms.
                if (isCheck()) onConfirmClickListener!!.onConfirmClick(mChoosedDate, mCurrentWeight)
            }
        })
    }

    /**
     * With no threadMode given, EventBus delivers on the posting thread, so this handler writes
     * TextViews on whatever thread posted the event.
     */
    @Subscribe()
    fun onEventMainThread(event: GetBeginWeightEvent) {
        val message = event.message
        // message is stored through toString, but the display below uses message itself; the
        // unit-1 branch passes it to Arith.multiplys without converting it to a float.
        mCurrentWeight = message.toString()
        if (mCurrentWeight.length > 0) {
            mHintChooseWeightTv!!.text = "当前体重:"
        }
        val weightUnit = SPInit.getWeightUnit(mContext)
        if (weightUnit == 0) mCurrentWeightTv!!.text = "${message}kg"
        else if (SPInit.getWeightUnit(mContext) == 1) mCurrentWeightTv!!.text = "${Arith.multiplys(1, message, 2)}斤"
    }


    fun dialogDismiss() {
        EventBus.getDefault().unregister(this)
        if (mDialog!!.isShowing) {
            mDialog!!.dismiss()
        }
    }

    interface OnConfirmClickListener {
        fun onConfirmClick(choosedDay: String, currentWeight: String)
    }

    fun setOnConfirmListener(onConfirmClickListener: OnConfirmClickListener?): ParticipateActivityDialog {
        this.onConfirmClickListener = onConfirmClickListener
        return this
    }

    private fun isCheck(): Boolean {
        // mChoosedDate is already set in initData, so it is normally the weight check that stops a
        // confirm.
        if (mChoosedDate.length == 0) {
            ToastUtils.showShort(mContext, "请选择执行日期")
            return false
        } else if (mCurrentWeightTv!!.text.toString().equals("")) {
            ToastUtils.showShort(mContext, "请先选择当前体重")
            return false
        }
        return true
    }

}
