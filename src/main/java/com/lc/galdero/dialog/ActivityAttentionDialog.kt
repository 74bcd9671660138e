/*
 * Shows a bottom-anchored, full-width dialog whose text comes from the network. The constructor
 * builds the dialog, wires the confirm button and starts the request keyed by the type value. It
 * then shows the dialog at once, so the text arrives later. The text replaces the layout's default
 * only when the response carries data. Confirm only dismisses the dialog.
 */
package com.lc.galdero.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lc.galdero.R
import com.lc.galdero.bean.BaseEasyBean
import com.lc.galdero.net.netbean.BaseInputDto

class ActivityAttentionDialog(context: Context?, type: Int) {
    private var mDialog: Dialog? = null
    private var mView: View? = null
    private var mContentTv: TextView? = null
    private var mConfirmTv: TextView? = null
    private var mContext: Context? = null
    private var mType = 0

    init {
        mContext = context
        mType = type
        initLayout(context)
        // show() runs after initLayout, so the request is already in flight when the dialog
        // appears.
        mDialog!!.show()
    }

    private fun initLayout(context: Context?) {
        mDialog = Dialog(context!!, R.style.DialogTheme)
        mView = View.inflate(context, R.layout.dialog_activity_attention, null)
        mDialog!!.setContentView(mView!!)
        val window = mDialog!!.window
        window!!.setGravity(Gravity.BOTTOM)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initView()
        initData()
    }

    private fun initView() {
        mContentTv = mDialog!!.findViewById(R.id.content_tv)
        mConfirmTv = mDialog!!.findViewById(R.id.confirm_tv)
        mConfirmTv!!.setOnClickListener { v: View? -> dialogDismiss() }
    }

    private fun initData() {
        val baseInputDto = BaseInputDto<Int>()
        baseInputDto.data = mType
        // The type is sent as the request body. A fault is ignored, which leaves the content text
        // as the layout set it.
        com.lc.galdero.net.netsubscribe.ComMessageSubscribe.getRoomItem(baseInputDto, com.lc.galdero.net.netutils.OnSuccessAndFaultSub(object : com.lc.galdero.net.netutils.OnSuccessAndFaultListener {
            override fun onSuccess(result: String) {
                val bean: BaseEasyBean = com.lc.galdero.net.netutils.GsonUtils.fromJson(result, BaseEasyBean::class.java)!!
                if (bean.data != null) {
                    mContentTv!!.text = bean.data
                }
            }

            override fun onFault(errorMsg: String) {}
        }))
    }

    fun dialogDismiss() {
        // The isShowing check lets dialogDismiss be called more than once without dismissing
        // twice.
        if (mDialog!!.isShowing) {
            mDialog!!.dismiss()
        }
    }
}
