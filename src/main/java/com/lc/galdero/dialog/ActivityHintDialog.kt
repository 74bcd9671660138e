/*
 * Shows a bottom-anchored reminder dialog for one of three camp types and lets the user confirm
 * only after ticking an agreement box. Constructing it builds the window, binds the views,
 * requests reminder content for the type and shows the dialog at once, so callers chain
 * setOnConfirmListener onto the constructor result while the dialog is already visible. The
 * checkbox button flips mIsAgree, and isCheck reads it when confirm is tapped. The parsed reminder
 * response fills the content text and also supplies the agreement URL that the agreement link
 * opens in WebViewActivity.
 */
package com.lc.galdero.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.lc.galdero.R
import com.lc.galdero.activity.WebViewActivity
import com.lc.galdero.bean.RelatedRemindBean
import com.lc.galdero.net.netbean.BaseInputDto
import com.lc.galdero.net.netsubscribe.ComMessageSubscribe
import com.lc.galdero.net.netutils.GsonUtils
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub
import com.lc.galdero.util.ToastUtils

/**
 * The type picks the heading and the agreement title: 1, 2 and 3 each have one, and any other
 * value leaves mTitle empty and the heading as laid out.
 */
class ActivityHintDialog(context: Context?, type: Int) {

    private lateinit var mDialog: Dialog
    private lateinit var mView: View
    private var onConfirmClickListener: OnConfirmClickListener? = null
    /**
     * Replaced by the constructor argument in init before any view or request uses it.
     */
    private var mType: Int = 1
    /**
     * Passed as the "title" extra to WebViewActivity; it stays empty when the type is not 1, 2 or
     * 3.
     */
    private var mTitle: String = ""
    private lateinit var mHintTitleTv: TextView
    /**
     * Starts unticked, so confirm is blocked until the user taps the checkbox button at least
     * once.
     */
    private var mIsAgree: Boolean = false
    private lateinit var mTvRemindContent: TextView
    private lateinit var mAgreeIb: ImageButton
    private lateinit var mConfirmTv: TextView
    private lateinit var mTvUserAgreement: TextView
    /**
     * Stays null until a request succeeds; until then, taps on the agreement link do nothing.
     */
    private var mRelatedRemindBean: RelatedRemindBean? = null
    private var mContext: Context? = null

    /**
     * mType must be assigned before initLayout, because initData sends it as the request payload.
     */
    init {
        this.mContext = context
        this.mType = type
        initLayout(context)
        mDialog.show()
    }

    private fun initLayout(context: Context?) {
        // A null context throws here, so callers must pass a real one.
        mDialog = Dialog(context!!, R.style.DialogTheme)
        mView = View.inflate(context, R.layout.dialog_activity_hint, null)
        mDialog.setContentView(mView)
        val window = mDialog.window
        //设置弹窗在底部
        window!!.setGravity(Gravity.BOTTOM)
        // Full screen width, with height following the content, so the panel spans the bottom
        // edge.
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // initView runs first so the lateinit views are bound before any response callback writes
        // to mTvRemindContent.
        initView()
        initData()
    }

    private fun initView() {
        mTvRemindContent = mDialog.findViewById(R.id.tv_remind_content)
        mTvUserAgreement = mDialog.findViewById(R.id.tv_user_agreement)
        mHintTitleTv = mDialog.findViewById(R.id.hint_title_tv)
        mAgreeIb = mDialog.findViewById(R.id.ib_agree)
        mConfirmTv = mDialog.findViewById(R.id.confirm_tv)
        mAgreeIb.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Each tap flips the flag, and the icon is reset to match, so the image always
                // mirrors the state isCheck reads.
                mIsAgree = !mIsAgree
                mAgreeIb.setImageResource(if (mIsAgree) R.mipmap.ic_checked_yellow else R.mipmap.checked_no)
            }
        })
        // For example, type 2 sets the 14-day camp title and heading; other values match no
        // branch.
        when (mType) {
            1 -> {
                mTitle = "48小时训练营用户协议"
                mHintTitleTv.text = "麦友，您即将开启48小时急速体验，麦麦在这里有几点提醒："
            }
            2 -> {
                mTitle = "14天训练营用户协议"
                mHintTitleTv.text = "麦友，您即将开启14天减肥训练营，麦麦在这里有几点提醒："
            }
            3 -> {
                mTitle = "进阶训练营用户协议"
                mHintTitleTv.text = "麦友，您即将开启进阶减肥训练营，麦麦在这里有几点提醒："
            }
        }
        mTvUserAgreement.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val bundle = Bundle()
                // A tap before the response arrives, or after one with null data, is ignored
                // without feedback.
                if (mRelatedRemindBean != null) {
                    if (mRelatedRemindBean!!.data != null) {
                        bundle.putString("title", mTitle)
                        // The page URL is the instruction field of the reminder data.
                        bundle.putString("url", mRelatedRemindBean!!.data!!.instruction)
                        mContext!!.startActivity(
                            Intent(
                                mContext,
                                WebViewActivity::class.java
                            ).putExtras(bundle)
                        )
                    }
                }
            }
        })
        //确定
        mConfirmTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // If the box is unticked, isCheck shows a toast and the dialog stays open.
                if (isCheck()) {
                    // The dialog is dismissed before the listener runs; a listener must already be
                    // set, since the call asserts it is non-null.
                    dialogDismiss()
                    onConfirmClickListener!!.onConfirmClick()
                }
            }
        })
    }

    private fun initData() {
        val input = BaseInputDto<Any>()
        // The type is the request payload, so the server returns the reminders for that camp.
        input.data = mType
        ComMessageSubscribe.getRelatedRemind(
            input,
            OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
                override fun onSuccess(result: String) {
                    // Kept in the field so the agreement link can read the instruction URL later.
                    mRelatedRemindBean =
                        GsonUtils.fromJson(result, RelatedRemindBean::class.java)
                    if (mRelatedRemindBean!!.data != null) {
                        mTvRemindContent.text = mRelatedRemindBean!!.data!!.content
                    }
                }

                override fun onFault(errorMsg: String) {
                    // On failure the bean stays null, so the content keeps its layout text and the
                    // agreement link stays inert.
                    ToastUtils.showShort(mContext, "加载重要提醒失败")
                }
            })
        )
    }

    fun dialogDismiss() {
        // Checking isShowing makes repeat calls, such as one after confirm has already dismissed,
        // do nothing.
        if (mDialog.isShowing) {
            mDialog.dismiss()
        }
    }

    /**
     * Returns this so it can be chained onto the constructor.
     */
    fun setOnConfirmListener(onConfirmClickListener: OnConfirmClickListener): ActivityHintDialog {
        this.onConfirmClickListener = onConfirmClickListener
        return this
    }


    interface OnConfirmClickListener {
        fun onConfirmClick()
    }

    private fun isCheck(): Boolean {
        if (!mIsAgree) {
            ToastUtils.showShort(mContext, "请先阅读并同意用户协议")
            return false
        }
        return true
    }

}
