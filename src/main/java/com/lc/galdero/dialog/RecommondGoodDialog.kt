/*
 * Shows a bottom dialog with a list of recommended goods for a given type, and opens a goods
 * detail screen when an item is tapped. Construction sets the type, sizes the window and builds
 * the list. It then sends the type to ComMessageSubscribe.listRoomGoods, and the response refills
 * the list the adapter shares. Tapping the title dismisses the dialog and calls the confirm
 * listener. Tapping exit dismisses and releases all Jzvd videos.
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
import com.lc.galdero.activity.GoodsDetailsActivity
import com.lc.galdero.adapter.RecommondGoodsAdapter
import com.lc.galdero.bean.RecommondGoodBean
import cn.jzvd.Jzvd
import com.lc.galdero.net.netbean.BaseInputDto
import com.lc.galdero.net.netsubscribe.ComMessageSubscribe
import com.lc.galdero.net.netutils.GsonUtils
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub
import com.lc.galdero.util.ToastUtils

class RecommondGoodDialog(context: Context?, type: Int) {
    private var mContext: Context?
    private lateinit var mView: View
    private lateinit var mDialog: Dialog
    private var onConfirmClickListener: OnConfirmClickListener? = null
    private lateinit var mRvList: RecyclerView
    /**
     * The adapter holds this same list object, so it is only ever cleared and refilled in place.
     * Replacing it would leave the adapter showing the old list.
     */
    private var mGoodsList = ArrayList<RecommondGoodBean.Data>()
    /**
     * Created on first use in initView, after init has already set mContext.
     */
    private val mGoodsAdapter: RecommondGoodsAdapter by lazy {
        RecommondGoodsAdapter(mContext, mGoodsList)
    }
    private lateinit var mTitleTv:TextView
    private lateinit var mExitImg: ImageView

    /**
     * Sent as the request payload in initData to pick which goods are listed.
     */
    private var mType = 0


    init {
        mContext = context
        mType = type
        initLayout(context)
        mDialog.show()
    }

    private fun initLayout(context: Context?) {
        mDialog = Dialog(context!!, R.style.DialogTheme)
        mDialog.apply {
            mView = View.inflate(
                context, R.layout.dialog_recommend_goods, null
            )
            setContentView(mView)
            window!!.apply {
                setGravity(Gravity.BOTTOM)
                // 弹窗高度为屏幕高度的 65%，宽度与屏幕同宽
                val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display = manager.defaultDisplay
                val lp = attributes
                // Height is 65% of the display, truncated, e.g. 2000 px gives 1300 px.
                lp.height = (display.height * 0.65).toInt()
                lp.width = display.width
                // The edited attributes are assigned back so the window applies the new size.
                attributes = lp
            }
            initView()
            initData()
        }
    }

    private fun initView() {
        mTitleTv = mDialog.findViewById(R.id.go_shop_tv)
        mExitImg = mDialog.findViewById(R.id.img_exit)
        mRvList = mDialog.findViewById(R.id.rv_list)
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        mRvList.layoutManager = manager
        mRvList.adapter = mGoodsAdapter
        mGoodsAdapter.setOnItemClickListener(object : RecommondGoodsAdapter.OnItemClickListener{
            override fun onItemClick(position: Int, view: View?) {
                val bundle = Bundle()
                // position indexes mGoodsList, the same list the adapter renders, so it selects
                // the tapped item's goodsId.
                bundle.putString("goodsId", mGoodsList[position].goodsId)
                mContext!!.startActivity(
                    Intent(
                        mContext,
                        GoodsDetailsActivity::class.java
                    ).putExtras(bundle)
                )
            }
        })
        mExitImg.setOnClickListener {
            dialogDismiss()
            // Stops any Jzvd players still running once the dialog closes.
            Jzvd.releaseAllVideos()
        }
        mTitleTv.setOnClickListener {
            dialogDismiss()
            // setOnConfirmListener must have been called before the title is tapped, otherwise the
            // !! throws.
            onConfirmClickListener!!.onConfirmClick()
        }
    }

    private fun initData() {
        val inputDto = BaseInputDto<Int>()
        // The type is wrapped in a BaseInputDto as the request body.
        inputDto.setData(mType)
        ComMessageSubscribe.listRoomGoods(
            inputDto,
            OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
                override fun onSuccess(result: String) {
                    val bean = GsonUtils.fromJson(result, RecommondGoodBean::class.java)
                    // A null data field leaves the currently shown list unchanged.
                    if(bean!!.data != null){
                        mGoodsList.clear()
                        // Null entries are dropped, and the clear-then-add replaces the whole list
                        // before the adapter is notified.
                        mGoodsList.addAll(bean.data!!.filterNotNull())
                        mGoodsAdapter.notifyDataSetChanged()
                    }
                }

                override fun onFault(errorMsg: String) {
                    // On failure, the list keeps its current contents and only a toast is shown.
                    ToastUtils.showShort(mContext, "加载商品列表失败，请重试")
                }
            })
        )
    }

    fun dialogDismiss() {
        mDialog.apply {
            if (isShowing) dismiss()
        }
    }

    /**
     * 设置确定点击点击事件监听器
     */
    fun setOnConfirmListener(listener: OnConfirmClickListener): RecommondGoodDialog {
        // Returns this so the listener can be set in a chain after construction.
        onConfirmClickListener = listener
        return this
    }

    interface OnConfirmClickListener {
        fun onConfirmClick()
    }
}
