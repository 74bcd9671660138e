/*
 * Shows a bottom-anchored dialog that lists either video knowledge items (type 1) or text
 * knowledge items (type 2) in a vertical RecyclerView. The init block does all the work: it stores
 * the lists, builds and sizes the window, wires the adapter for the type and shows the dialog, so
 * callers only construct it and may later call dialogDismiss. Tapping a video reports the view
 * with setVedioNumn, raises the item's view count locally and opens PlayVideoActivity. Tapping a
 * text item opens GalderoKnowleageDetailActivity with the item's fields. The exit icon dismisses
 * the dialog and releases every Jzvd player.
 */
package com.lc.galdero.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lc.galdero.R
import com.lc.galdero.activity.GalderoKnowleageDetailActivity
import com.lc.galdero.activity.PlayVideoActivity
import com.lc.galdero.adapter.TextKnowleageAdapter
import com.lc.galdero.adapter.VideoKnowleageAdapter
import com.lc.galdero.bean.ChatRoomKnowleageBean
import com.lc.galdero.bean.LookNumStatisticsBean
import com.lc.galdero.bean.GalderoKnowleageBean
import cn.jzvd.Jzvd
import com.lc.galdero.eventbus.MessageRefreshVedioList
import com.lc.galdero.net.netbean.BaseInputDto
import com.lc.galdero.net.netbean.ReqMetaData
import com.lc.galdero.net.netsubscribe.CommunitySubscribe
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub

import org.greenrobot.eventbus.EventBus

/**
 * type selects which list is shown: 1 uses videoList and 2 uses textList, while any other value
 * leaves the RecyclerView without an adapter.
 */
class BottomListDialog(context: Context?, type: Int, videoList: ArrayList<ChatRoomKnowleageBean.Data>?, textList: ArrayList<GalderoKnowleageBean.Data>?) {
    private var mDialog: Dialog? = null
    private var mContext: Context? = null
    private var mView: View? = null
    private var onConfirmClickListener: OnConfirmClickListener? = null
    private var mTitleTv: TextView? = null
    private var mExitImg: ImageView? = null
    private var mRvList: RecyclerView? = null
    private var mType = 0
    /**
     * Starts as an empty list, and init replaces it with videoList only when that argument is
     * non-null and non-empty, so the adapter always has a list to bind.
     */
    private var mVideoKnowleageList: ArrayList<ChatRoomKnowleageBean.Data> = arrayListOf()
    /**
     * Lazy so that the adapter is built on first access in initView, after init has swapped in the
     * caller's list and set mContext; an eager initializer would run before init and bind the
     * empty default list with a null context.
     */
    private val mVideoKnowleageAdapter: VideoKnowleageAdapter by lazy {
        VideoKnowleageAdapter(mContext, mVideoKnowleageList)
    }
    private var mTextKnowleageList: ArrayList<GalderoKnowleageBean.Data> = arrayListOf()
    private val mTextKnowleageAdapter: TextKnowleageAdapter by lazy {
        TextKnowleageAdapter(mContext, mTextKnowleageList)
    }

    init {
        mContext = context
        mType = type
        if (videoList != null && videoList.isNotEmpty()) {
            this.mVideoKnowleageList = videoList
        }
        if (textList != null && textList.isNotEmpty()) {
            this.mTextKnowleageList = textList
        }
        // Must come after the lists are assigned above, because initView is the first code to
        // touch the lazy adapters.
        initLayout(context)
        mDialog!!.show()
    }

    private fun initLayout(context: Context?) {
        mDialog = Dialog(context!!, R.style.DialogTheme)
        mView = View.inflate(context, R.layout.dialog_bottom_list, null)
        mDialog!!.setContentView(mView!!)
        val dialogWindow = mDialog!!.window
        dialogWindow!!.setGravity(Gravity.BOTTOM)
        // The window size comes from the default display: the height is 65% of it, so a 2000 px
        // tall display gives a 1300 px dialog, and the width matches the display.
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val lp = dialogWindow.attributes
        lp.height = (display.height * 0.65).toInt()
        lp.width = display.width
        dialogWindow.attributes = lp
        initView()
        initData()
    }

    private fun initView() {
        mTitleTv = mDialog!!.findViewById(R.id.tv_title)
        mExitImg = mDialog!!.findViewById(R.id.img_exit)
        mRvList = mDialog!!.findViewById(R.id.rv_list)

        // Only type 1 overrides the title; type 2 keeps whatever title the layout defines.
        if (mType == 1) {
            mTitleTv!!.text = "麦吉知识课堂"
        }
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        mRvList!!.layoutManager = linearLayoutManager
        when (mType) {
            1 -> {
                mRvList!!.adapter = mVideoKnowleageAdapter
                mVideoKnowleageAdapter.setOnItemClickListener(object : VideoKnowleageAdapter.OnItemClickListener {
                    override fun onItemClick(position: Int, view: View?) {
                        // Sends the report with type code "3" and then updates the count shown
                        // locally without waiting for the report's result, so a realBrowse of "12"
                        // becomes "13" and the whole list is redrawn.
                        setVedioNumn(mVideoKnowleageList[position].id, "3")
                        mVideoKnowleageList[position].realBrowse = ((mVideoKnowleageList[position].realBrowse.toInt()+1).toString())
                        mVideoKnowleageAdapter.notifyDataSetChanged()
                        mContext!!.startActivity(Intent(mContext, PlayVideoActivity::class.java)
                                .putExtra("videoUrl", mVideoKnowleageList[position].videoUrl))
                    }
                })
            }
            2 -> {
                mRvList!!.adapter = mTextKnowleageAdapter
                mTextKnowleageAdapter.setOnItemClickListener(object : TextKnowleageAdapter.OnItemClickListener {
                    override fun onItemClick(position: Int, view: View?) {
                        // Passes the item's title, its introduce text under the key "des", its
                        // content and its id to the detail screen through a Bundle.
                        val bundle = Bundle()
                        bundle.putString("title",mTextKnowleageList[position].title)
                        bundle.putString("des",mTextKnowleageList[position].introduce)
                        bundle.putString("content",mTextKnowleageList[position].content)
                        bundle.putLong("id",mTextKnowleageList[position].id)
                        mContext!!.startActivity(Intent(mContext,GalderoKnowleageDetailActivity::class.java).putExtras(bundle))
                    }

                })
            }
        }
        mExitImg!!.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                dialogDismiss()
                Jzvd.releaseAllVideos()
            }
        })
    }

    /**
     * Dismisses only while the dialog is showing, so a second call does nothing.
     */
    fun dialogDismiss() {
        if (mDialog!!.isShowing) {
            mDialog!!.dismiss()
        }
    }

    interface OnConfirmClickListener {
        fun onConfirmClick(choosedDay: String, currentWeight: String)
    }

    /**
     * Returns this so the call can be chained onto the constructor, even though the dialog is
     * already showing by then.
     */
    fun setOnConfirmListener(listener: OnConfirmClickListener?): BottomListDialog {
        onConfirmClickListener = listener
        return this
    }

    private fun initData() {}

    //上报视频观看次数，成功后通知刷新视频列表
    private fun setVedioNumn(id: Long, type: String) {
        // The request carries paging metadata fixed at page 1 and size 10, plus a
        // LookNumStatisticsBean that holds the item id as uuId and the given type.
        val dto = BaseInputDto<LookNumStatisticsBean?>()
        val data = ReqMetaData()
        data.setPage(1)
        data.setSize(10)
        dto.setMetaData(data)
        val bean = LookNumStatisticsBean()
        bean.type = type
        bean.uuId = id
        dto.setData(bean)
        CommunitySubscribe.setVedioNum(
                dto, OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            // Posting the event as sticky means a subscriber that registers later still receives
            // the latest refresh request, and a fault posts nothing.
            override fun onSuccess(result: String) {
                val messageRefreshVedioList = MessageRefreshVedioList()
                EventBus.getDefault().postSticky(messageRefreshVedioList)
            }

            override fun onFault(errorMsg: String) {
            }
        }))
    }
}
