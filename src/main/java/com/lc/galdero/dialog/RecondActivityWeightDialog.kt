/*
 * Shows a bottom sheet where the user picks today's body weight on a ruler and sends it to the
 * server, or opens the scale pairing or scale recording screen. Constructing the object inflates
 * the layout, wires the views and shows the dialog at once. The ruler writes each scrolled value
 * into the weight text view, and the confirm tap reads that text back, converts it in 斤 mode and
 * passes it to recondWeight. recondWeight shows a shared loading dialog and posts the weight with
 * today's date. On status 1 it closes the sheet, updates the cached weight and calls the listener.
 */
package com.lc.galdero.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lc.galdero.MyApplication
import com.lc.galdero.R
import com.lc.galdero.activity.SteelyardLinkActivity
import com.lc.galdero.activity.SteelyardRecordActivity
import com.lc.galdero.base.dialog.LoadingDialog
import com.lc.galdero.customView.RulerView
import com.lc.galdero.fragment.MainFirstFragment
import com.lc.galdero.net.netbean.BaseDataResDto
import com.lc.galdero.net.netbean.user.RecordWeightReqDto
import com.lc.galdero.net.netbean.user.RecordWeightResData
import com.lc.galdero.net.netsubscribe.UserSubscribe
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub
import com.lc.galdero.util.Arith
import com.lc.galdero.util.TimeUtils
import com.lc.galdero.util.ToastUtils
import com.galdero.common.sp.SPInit

/**
 * mContext must be a non-null Activity, because initLayout and the click handlers dereference it
 * with !!.
 */
class RecondActivityWeightDialog(private var mContext: Activity?) {
    private var mDialog: Dialog? = null
    private var mView: View? = null
    private var confirm_tv: TextView? = null
    private var tv_page02_tizhong: TextView? = null
    private var rv_page02_tizhong: RulerView? = null
    private var tv_unit: TextView? = null
    private var tv1_dialog_jrtz_steelyard: TextView? = null
    private var tv2_dialog_jrtz_steelyard: TextView? = null
    private var btn_dialog_jrtz_defect: TextView? = null
    private var weight_scale_lay: LinearLayout? = null    //体重秤布局


    /**
     * Set through setOnConfirmListener and called only after a successful record, with the weight
     * string that was sent.
     */
    private var onConfirmClickListener: OnConfirmClickListener? = null
    init {
        initLayout(mContext)
        // The dialog is visible as soon as the constructor returns, so callers never call a show
        // method themselves.
        mDialog!!.show()
    }

    private fun initLayout(context: Context?) {
        mDialog = Dialog(context!!, R.style.DialogTheme)
        mView = View.inflate(context, R.layout.dialog_recond_weight, null)
        mDialog!!.setContentView((mView)!!)
        val window = mDialog!!.window
        // Bottom gravity, together with MATCH_PARENT width and WRAP_CONTENT height, makes the
        // dialog a full-width sheet sized to its content.
        window!!.setGravity(Gravity.BOTTOM)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // initView must run after setContentView, because every findViewById goes through mDialog.
        initView()
    }

    private fun initView() {
        tv1_dialog_jrtz_steelyard = mDialog!!.findViewById(R.id.tv1_dialog_jrtz_steelyard)
        tv2_dialog_jrtz_steelyard = mDialog!!.findViewById(R.id.tv2_dialog_jrtz_steelyard)
        weight_scale_lay = mDialog!!.findViewById(R.id.weight_scale_lay)

        rv_page02_tizhong = mDialog!!.findViewById(R.id.rv_page02_tizhong)
        tv_page02_tizhong = mDialog!!.findViewById(R.id.tv_page02_tizhong)
        confirm_tv = mDialog!!.findViewById(R.id.confirm_tv)
        tv_unit = mDialog!!.findViewById(R.id.tv_unit)
        btn_dialog_jrtz_defect = mDialog!!.findViewById(R.id.btn_dialog_jrtz_defect)

        // INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
        btn_dialog_jrtz_defect!!.visibility = View.INVISIBLE
        //设置默认体重
        var weightnumber = 80f
        var userInfo = MyApplication.curUserInfo
        if (userInfo != null) {
            if (userInfo.currentWeight != null) {
                if ("" != userInfo.currentWeight) {
                    // A non-numeric currentWeight makes toFloat throw NumberFormatException, so
                    // the dialog fails to open.
                    weightnumber = userInfo.currentWeight.toFloat()
                }
            }
        }
        if ("" == SPInit.getSteelyard(mContext)) {    //如果没有绑定过体脂秤
            tv1_dialog_jrtz_steelyard!!.text = "立即绑定体脂秤"
            tv2_dialog_jrtz_steelyard!!.text = "你还没有绑定体脂秤哦"
        } else {
            tv1_dialog_jrtz_steelyard!!.text = "使用体脂秤记录"
            tv2_dialog_jrtz_steelyard!!.text = "使用体脂秤获取更多身体数据"
        }

        // For any stored unit other than 0 or 1, neither branch runs, so the ruler keeps its own
        // defaults and the text keeps its layout value.
        if (SPInit.getWeightUnit(mContext) == 0) {//公斤
            rv_page02_tizhong!!.setMinScale(20)
            rv_page02_tizhong!!.setMaxScale(200)
            tv_page02_tizhong!!.text = weightnumber.toString()
            tv_unit!!.text = "kg"
            rv_page02_tizhong!!.setUnit("kg")
            rv_page02_tizhong!!.setFirstScale(weightnumber)
        } else if (SPInit.getWeightUnit(mContext) == 1) {   //斤
            rv_page02_tizhong!!.setMinScale(40)
            rv_page02_tizhong!!.setMaxScale(400)
            // The same Arith.multiplys result sets both the label and the ruler's first position,
            // so the two start in agreement.
            tv_page02_tizhong!!.text = (Arith.multiplys(1, weightnumber, 2)).toString()
            tv_unit!!.text = "斤"
            rv_page02_tizhong!!.setUnit("斤")
            rv_page02_tizhong!!.setFirstScale((Arith.multiplys(1, weightnumber, 2)).toFloat())
        }
        // onEndResult does nothing, so only scrolling updates the text, and the text always holds
        // the last scrolled value that confirm will read.
        rv_page02_tizhong!!.setOnChooseResulterListener(object : RulerView.OnChooseResulterListener {
            override fun onEndResult(result: String) {
            }

            override fun onScrollResult(result: String) {
                tv_page02_tizhong!!.text = result

            }
        })

        //绑定体脂秤布局
        weight_scale_lay!!.setOnClickListener {
            // The sheet is dismissed before the next screen starts. The bound check is read again
            // at click time, and both target screens get type 2.
            dialogDismiss()
            if ("" == SPInit.getSteelyard(mContext)) {    //如果没有绑定过体脂秤
                var intent = Intent(mContext, SteelyardLinkActivity::class.java)
                mContext!!.startActivity(intent.putExtra("type", 2))
            } else {
                var intent = Intent(mContext, SteelyardRecordActivity::class.java)
                mContext!!.startActivity(intent.putExtra("type", 2))
            }
        }

        confirm_tv!!.setOnClickListener {
            // If the unit is neither 0 nor 1, weightnumber1 stays 0 and "0.0" is sent. Non-numeric
            // text makes toFloat throw.
            var weightnumber1 = 0f
            if (SPInit.getWeightUnit(mContext) == 0) {//公斤
                weightnumber1 = tv_page02_tizhong!!.text.toString().toFloat()
            } else if (SPInit.getWeightUnit(mContext) == 1) {   //斤
                // In 斤 mode the displayed text goes through Arith.divides before it is sent, while
                // kg mode sends the displayed number as it is.
                weightnumber1 = (Arith.divides(1, tv_page02_tizhong!!.text.toString().toFloat(), 2)).toFloat()
            }
            // Float.toString turns 65.5f into "65.5". The same string is sent and later handed to
            // the listener.
            recondWeight(weightnumber1.toString())
        }

    }

    private fun recondWeight(currentWeight: String) {
        // The loading dialog stays up until onSuccess or onFault calls hideProgress.
        showProgress("记录体重中...")
        var reqDto = RecordWeightReqDto()
        // RecordWeightReqData is an inner class, so it is created through the reqDto instance.
        var recordWeightReqData = reqDto.RecordWeightReqData()
        recordWeightReqData.currentWeight = currentWeight
        // The record date is the day of the device clock at send time.
        var formatDate = TimeUtils.getFormatDate(System.currentTimeMillis(), "yyyy-MM-dd")
        recordWeightReqData.recordTime = formatDate
        reqDto.data = recordWeightReqData
        UserSubscribe.recordWeightForBody(reqDto,
            OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
                // Only status value 1 shows the success toast, closes the dialog, updates the
                // cached weight, sets the record hint flag and notifies the confirm listener.
                override fun onSuccess(result: String) {
                    hideProgress()
                    // The anonymous TypeToken subclass keeps the generic argument, which Gson
                    // needs to fill data as RecordWeightResData rather than a map.
                    val type = object : TypeToken<BaseDataResDto<RecordWeightResData>>() {}.type
                    var listBeanBaseDataResDto = Gson().fromJson<BaseDataResDto<RecordWeightResData>>(result, type)
                    val status = listBeanBaseDataResDto.status
                    if (status.value == 1) {
                        ToastUtils.showShort(mContext, "记录成功")
                        dialogDismiss()
                        val userInfo = MainFirstFragment.userInfoData
                        // This updates MainFirstFragment.userInfoData, while initView reads its
                        // default weight from MyApplication.curUserInfo.
                        userInfo.currentWeight = currentWeight
                        SPInit.setIsHintRecond(true, mContext)
                        onConfirmClickListener?.onConfirmClick(currentWeight)

                        val userInfoData = listBeanBaseDataResDto.data
                        val records = userInfoData.records
                    } else {
                        // Any status other than 1 shows the same failure text as a fault, and the
                        // sheet stays open for another try.
                        ToastUtils.showShort(mContext, "记录体重失败，请重试")
                    }

                }

                // The loading dialog is hidden and the sheet stays open, so the user can confirm
                // again.
                override fun onFault(errorMsg: String) {
                    hideProgress()
                    ToastUtils.showShort(mContext, "记录体重失败，请重试")
                }

            })
        )
    }

    fun dialogDismiss() {
        // The isShowing check lets both the scale click and a successful record call this without
        // dismissing an already closed dialog.
        if (mDialog!!.isShowing) mDialog!!.dismiss()
    }

    /**
     * Returns this so the call can be chained on the constructor, for example
     * RecondActivityWeightDialog(activity).setOnConfirmListener(l).
     */
    fun setOnConfirmListener(listener: OnConfirmClickListener?): RecondActivityWeightDialog {
        this.onConfirmClickListener = listener
        return this
    }

    /**
     * Created lazily on the first showProgress and reused for every later request.
     */
    var loadingDialog: Dialog? = null

    fun showProgress(strContent: String?){
        // strContent is only used when the loading dialog is first created. Later calls show the
        // same dialog with its first text.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.createLoadingDialog(
                mContext, strContent
            )
            // The transparent resource replaces the window's default background.
            loadingDialog!!.window!!.setBackgroundDrawableResource(R.color.transparent)
            loadingDialog!!.show()
        } else {
            loadingDialog!!.show()
        }
    }

    fun hideProgress(){
        // Returns early when showProgress has never run, so calling hideProgress before any
        // request does nothing.
        if (loadingDialog == null) {
            return
        }
        loadingDialog!!.dismiss()
    }

    interface OnConfirmClickListener {
        fun onConfirmClick(currentWeight: String)
    }
}
