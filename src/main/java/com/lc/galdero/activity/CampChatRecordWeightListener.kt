/*
 * Handles the server reply to a weight record submitted from CampChatActivity. On status 1 it
 * closes the bottom dialog, refreshes the user info and posts a SubmitUserInfoSuccessEvent to
 * EventBus subscribers. It then shows the success animation through ShowRecordWeightSuccessUtil,
 * with both listeners registered before showRecordWeightSuccessTip is called. The listeners
 * capture the parsed dto, so the fund page and share pages use this reply's data. Any other
 * status, or a network fault, only shows a toast.
 */
package com.lc.galdero.activity

import android.content.Intent

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lc.galdero.customView.BottomslipDialog
import com.lc.galdero.eventbus.SubmitUserInfoSuccessEvent
import com.lc.galdero.net.netbean.BaseDataResDto
import com.lc.galdero.net.netbean.user.RecordWeightResData
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener
import com.lc.galdero.util.ShowRecordWeightSuccessUtil
import com.lc.galdero.util.ToastUtils

import org.greenrobot.eventbus.EventBus

import java.lang.reflect.Type

class CampChatRecordWeightListener(private val activity: CampChatActivity, private val dialog: BottomslipDialog) :
    OnSuccessAndFaultListener {
    override fun onSuccess(result: String) {
        // An anonymous TypeToken subclass keeps the generic argument, so Gson can build
        // RecordWeightResData inside the wrapper instead of a plain map.
        val type: Type = object : TypeToken<BaseDataResDto<RecordWeightResData>>() {}.type
        val dto: BaseDataResDto<RecordWeightResData> = Gson().fromJson(result, type)
        // Only a status value of exactly 1 counts as success; any other value falls through to the
        // failure toast.
        if (dto.status.value == 1) {
            dialog.dismiss()
            activity.getUserInfo()
            val eventBean = SubmitUserInfoSuccessEvent()
            eventBean.what = "userInfoSubmitSuccess"
            EventBus.getDefault().post(eventBean)

            // 记录体重成功的动画效果
            val util = ShowRecordWeightSuccessUtil()
            // 领取押金回调
            util.setOnReceiveFundListener(object : ShowRecordWeightSuccessUtil.OnReceiveFundListener {
                override fun onReceiveFund() {
                    // The fund page opens only when the reply carries a non-empty url, yet only
                    // uuId is passed on, as the fundId extra.
                    if (dto.data.url != null && "" != dto.data.url) {

                        // 跳转到领取押金页面
                        val intent = Intent(activity, ReceiveFundActivity::class.java)
                        intent.putExtra("fundId", dto.data.uuId)
                        activity.startActivity(intent)
                    }
                }
            })

            // 动画dislog关闭后的回调
            util.setOnDialogCloseListener(object : ShowRecordWeightSuccessUtil.OnDialogCloseListener {
                override fun onDialogClose() {
                    // mType picks the share page opened after the animation closes. 0 opens the
                    // weight record page, and 1, 2 and 3 open the training pages, which also
                    // receive inTime. Any other value opens nothing.
                    if (activity.mType == 0) {
                        val intent = Intent(activity, ShareWeightRecordActivity::class.java)
                        intent.putExtra("loseWeight", dto.data.loseWeight)
                        activity.startActivity(intent)
                    }
                    if (activity.mType == 1) {
                        val intent = Intent(activity, ShareTrain48RecordActivity::class.java)
                        intent.putExtra("loseWeight", dto.data.loseWeight)
                        intent.putExtra("time", dto.data.inTime)
                        activity.startActivity(intent)
                    }
                    if (activity.mType == 2) {
                        val intent = Intent(activity, ShareTrain14RecordActivity::class.java)
                        intent.putExtra("loseWeight", dto.data.loseWeight)
                        intent.putExtra("time", dto.data.inTime)
                        activity.startActivity(intent)
                    }
                    if (activity.mType == 3) {
                        val intent = Intent(activity, ShareTrain2RecordActivity::class.java)
                        intent.putExtra("loseWeight", dto.data.loseWeight)
                        intent.putExtra("time", dto.data.inTime)
                        activity.startActivity(intent)
                    }
                }
            })
            util.showRecordWeightSuccessTip(activity, dto.data)
        } else {
            ToastUtils.showShort(activity, "记录失败，请稍后重试或联系客服")
        }
    }

    /**
     * A transport failure, as opposed to a reply with a status other than 1, gets a shorter
     * message without the contact-support hint.
     */
    override fun onFault(errorMsg: String) {
        ToastUtils.showShort(activity, "记录失败，请稍后重试")
    }

}
