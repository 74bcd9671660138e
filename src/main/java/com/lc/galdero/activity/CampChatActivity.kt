/*
 * Runs a camp group-chat screen: it logs into EMClient with credentials from the launching intent,
 * then attaches an EaseChatFragment and reads the group announcement. Beside the chat it loads
 * knowledge videos, articles and a featured video for the intent's type value. It offers a task
 * bubble whose rows open diet, weight, sign-in, reading and viewing flows, and builds a weight
 * dialog that can also record a urine-ketone level. Fields set in initView (mType, mTitle,
 * isToMain) steer most later calls, and getUserInfo fills static user info that the task rows
 * read. EventBus events toggle the bottom menu, refresh lists or close the screen.
 */
package com.lc.galdero.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.bingoogolapple.transformerstip.TransformersTip
import cn.jiguang.dy.Protocol

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.easeui.evenbus.MessageEaseEmoj
import com.hyphenate.easeui.evenbus.MessageEaseExtend
import com.hyphenate.easeui.evenbus.MessageEaseKefu
import com.hyphenate.easeui.evenbus.MessageEaseKeybord
import com.hyphenate.easeui.evenbus.MessageTask
import com.hyphenate.easeui.modules.chat.EaseChatFragment
import com.hyphenate.easeui.widget.EaseTitleBar
import com.lc.galdero.AppConstant
import com.lc.galdero.MyApplication
import com.lc.galdero.R
import com.lc.galdero.adapter.ChatVideoKnowleageAdapter
import com.lc.galdero.adapter.GroupTaskAdapter
import com.lc.galdero.bean.ChatMainVideoBean
import com.lc.galdero.bean.ChatRoomKnowleageBean
import com.lc.galdero.bean.HaveRecepes
import com.lc.galdero.bean.LookNumStatisticsBean
import com.lc.galdero.bean.GalderoKnowleageBean
import com.lc.galdero.bean.TaskListBean
import com.lc.galdero.customView.BottomslipDialog
import com.lc.galdero.customView.CustomCornerImageView
import com.lc.galdero.customView.RulerView
import com.lc.galdero.customView.emoji.DisplayUtils
import cn.jzvd.Jzvd
import com.lc.galdero.customView.video.NewJzvdStd
import com.lc.galdero.dialog.ActivityAttentionDialog
import com.lc.galdero.dialog.ActivityHintRecondDialog
import com.lc.galdero.dialog.ActivityRankDialog2
import com.lc.galdero.dialog.BottomListDialog
import com.lc.galdero.dialog.ChatRoomNoticeDialog
import com.lc.galdero.dialog.RecommondGoodDialog
import com.lc.galdero.dialog.RecondActivityWeightDialog
import com.lc.galdero.eventbus.MessageCloseChatRoom
import com.lc.galdero.eventbus.MessageOutRoom
import com.lc.galdero.eventbus.MessagePageSelect
import com.lc.galdero.eventbus.MessageRefreshVedioList
import com.lc.galdero.fragment.MainFirstFragment
import com.lc.galdero.net.netbean.BaseDataReqDto
import com.lc.galdero.net.netbean.BaseDataResDto
import com.lc.galdero.net.netbean.BaseInputDto
import com.lc.galdero.net.netbean.BaseResDto
import com.lc.galdero.net.netbean.ReqMetaData
import com.lc.galdero.net.netbean.user.GetKetonuriaReqData
import com.lc.galdero.net.netbean.user.RecordWeightReqDto
import com.lc.galdero.net.netbean.user.UserInfoResDto
import com.lc.galdero.net.netbean.user.WeightChangeLogListData
import com.lc.galdero.net.netsubscribe.ComMessageSubscribe
import com.lc.galdero.net.netsubscribe.CommunitySubscribe
import com.lc.galdero.net.netsubscribe.UserSubscribe
import com.lc.galdero.net.netutils.GsonUtils
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub
import com.lc.galdero.sobot.SobotUtils
import com.lc.galdero.util.Arith
import com.lc.galdero.util.JsonUtils
import com.lc.galdero.util.ScreenUtil
import com.lc.galdero.util.ToastUtils
import com.galdero.common.sp.SPInit
import com.zackratos.ultimatebarx.ultimatebarx.bean.BarConfig

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as its own click, title-bar right-click and title-bar back listener, so each of those taps
 * ends in onClick, onRightClick or onBackPress below.
 */
class CampChatActivity : BaseActivity(), View.OnClickListener, EaseTitleBar.OnRightClickListener, EaseTitleBar.OnBackPressListener {
    /**
     * Null until loginSuccess runs; the unread-hint tap returns early while it is still null.
     */
    private var mChatFragment: EaseChatFragment? = null
    /**
     * Whether the recommendation panel is expanded; seeded from the isFirstIn extra and flipped by
     * the put_away_lay tap.
     */
    private var isOpen: Boolean = false
    /**
     * When true, leaving the room starts MainActivity; each exit path that starts it clears the
     * flag so onDestroy does not start it a second time.
     */
    private var isToMain: Boolean = false
    /**
     * The three panel flags are ORed by the EventBus handlers: the bottom menu shows only when the
     * keyboard, the extend panel and the emoji panel are all hidden.
     */
    private var isShowKeybord: Boolean = false
    private var isShowExtend: Boolean = false
    private var isShowEmoj: Boolean = false
    /**
     * Room type from the type extra; sent as request data for the room's video, article,
     * featured-video and recipe calls, and passed to the rank, attention and goods dialogs.
     */
    var mType: Int = 0
    /**
     * Unread count from the launching intent; above 10 it drives the hint bar, and it is the count
     * passed to moveToUnReadMessage.
     */
    private var unReadMessageNum: Int = 0
    /**
     * Room title; whether it contains 48小时, 二阶 or 14天 chooses the recipe button text, the recipe
     * action and the key under which the last shown group notice is saved.
     */
    private var mTitle: String = ""
    var inflater: LayoutInflater? = null
    private var mTextKonwleageList = ArrayList<GalderoKnowleageBean.Data>()//知识堂
    private var mVideoKnowleageList = ArrayList<ChatRoomKnowleageBean.Data>()//知识堂
    private var mRankList = ArrayList<String>()//排行
    /**
     * Built on first use in initView and bound to the same list object, so the loaders refresh it
     * by clearing and refilling mVideoKnowleageList and then notifying.
     */
    private val mChatVideoKnowleageAdapter by lazy { ChatVideoKnowleageAdapter(this, mVideoKnowleageList) }
    private var haveRecipes: Boolean = false
    /**
     * Chat login credentials from the username and password extras; loginIm stops with a toast if
     * either is empty.
     */
    private var mImUserName: String = ""
    private var mImPassword: String = ""
    /**
     * Replaced by the data from getRoomVideo; the featured-video tap plays it only when its
     * videoUrl is not empty.
     */
    private var mMainVideoData = ChatMainVideoBean.Data()

    /**
     * Announcement text fetched in getGroupNotice; empty until then, and forwarded to the
     * room-info and notice screens.
     */
    private var mGroupNoticeInfo: String = ""
    /**
     * Conversation id read from the conversationId extra; used as the group id for the
     * announcement fetch and for the info and notice screens.
     */
    private var groupId = ""

    /**
     * Rows of the task bubble; their names must match the strings compared in onItemClick, since
     * rows are dispatched by name, not by position.
     */
    var taskList: ArrayList<TaskListBean.DataBean> = ArrayList()

    var taskAdapter: GroupTaskAdapter? = null
    /**
     * Rebuilt each time the group-task button is tapped.
     */
    var taskPopWindow: TransformersTip? = null

    /**
     * Root view of the most recent weight dialog; setNtjcChecked, setAllNtjcNotChecked and the
     * dialog's request callbacks read it, so they may run only after showWeightRecordDialog has
     * assigned it, or the lateinit access throws.
     */
    private lateinit var layout: View
    /**
     * Selected ketone tile, 1 to 4, or -1 for none; the confirm button records a ketone value only
     * when it is not -1.
     */
    private var ntjc_value = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run first: it reads the type, title and credentials from the intent that
        // loginIm and initData use.
        initView()
        loginIm()
        initData()
        // Pairs with the unregister in onDestroy; without it none of the @Subscribe handlers below
        // receive events.
        EventBus.getDefault().register(this)
        getUserInfo()
        getTaskList_2()
        // Default rows give the task bubble content; a successful getTaskList_2 reply clears
        // taskList and refills it from the server.
        taskList.add(TaskListBean.DataBean(true,"饮食记录"))
        taskList.add(TaskListBean.DataBean(true,"体重记录"))
        taskList.add(TaskListBean.DataBean(true,"打卡签到"))
        taskList.add(TaskListBean.DataBean(true,"阅读文章"))
        taskList.add(TaskListBean.DataBean(true,"观看视频"))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ease_chat
    }

    private fun initView() {
        inflater = LayoutInflater.from(this)
        // Every extra is optional; without extras the fields keep their defaults, so mType stays 0
        // and the credentials stay empty, which makes loginIm stop with a toast.
        val mExtras: Bundle? = intent.extras
        if (mExtras != null) {
            mType = mExtras.getInt("type")
            mTitle = mExtras.getString("title", "")
            mImUserName = mExtras.getString("username", "")
            mImPassword = mExtras.getString("password", "")
            unReadMessageNum = mExtras.getInt("unReadMessageNum")
            isOpen = mExtras.getBoolean("isFirstIn")
            isToMain = mExtras.getBoolean("isToMain", false)
            // The title checks run in order and a later match overwrites an earlier one: a title
            // containing both 48小时 and 二阶 ends with 查看食谱 on the button.
            if (mTitle.contains("48小时")) {
                findViewById<TextView>(R.id.my_recipes_tv).text = "我的食谱"
            }
            if (mTitle.contains("二阶")) {
                findViewById<TextView>(R.id.my_recipes_tv).text = "查看食谱"
            }
            if (mTitle.contains("14天")) {
                findViewById<TextView>(R.id.my_recipes_tv).text = "查看食谱"
            }
        }
        if (mTitle.isNotEmpty()) {
            findViewById<EaseTitleBar>(R.id.title_bar).setTitle(mTitle)
            findViewById<EaseTitleBar>(R.id.title_bar).isFocusable = true
            findViewById<EaseTitleBar>(R.id.title_bar).isFocusableInTouchMode = true
        }
        // Applies the same expanded look that the put_away_lay toggle sets, so entering with
        // isFirstIn starts with the panel open.
        if (isOpen) {
            findViewById<LinearLayout>(R.id.recommond_lay).visibility = View.VISIBLE
            findViewById<TextView>(R.id.put_away_tv).text = "收起"
            findViewById<ImageView>(R.id.pu_away_img).setImageResource(R.mipmap.ic_shouqi)
            findViewById<TextView>(R.id.put_away_tv).setTextColor(resources.getColor(R.color.color_666666))
        }

        // Shows the hint only for more than 10 unread messages: 11 shows 11条未读消息, while 10 or
        // fewer hides the hint.
        if (unReadMessageNum > 10) {
            findViewById<TextView>(R.id.hint_tv).text = "${unReadMessageNum}条未读消息"
            findViewById<TextView>(R.id.hint_tv).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.hint_tv).visibility = View.GONE
        }

        // The right image opens room info through onRightClick; the left back image is handled by
        // onBackPress.
        findViewById<EaseTitleBar>(R.id.title_bar).setRightImageResource(R.mipmap.chat_group)
        findViewById<EaseTitleBar>(R.id.title_bar).setTitlePosition(EaseTitleBar.TitlePosition.Center)
        findViewById<EaseTitleBar>(R.id.title_bar).setOnRightClickListener(this)
        findViewById<EaseTitleBar>(R.id.title_bar).setOnBackPressListener(this)
        findViewById<EaseTitleBar>(R.id.title_bar).setLeftImageResource(R.mipmap.ic_back)
        findViewById<EaseTitleBar>(R.id.title_bar).rightImage.visibility = View.VISIBLE
        findViewById<EaseTitleBar>(R.id.title_bar).titleMenu.visibility = View.GONE
        findViewById<EaseTitleBar>(R.id.title_bar).setRightTitle("退出")

        BarConfig.newInstance().fitWindow(true)

        // Horizontal list of knowledge videos; a tap plays the tapped item inline with type "3"
        // for the view-count request.
        var manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rv_knowleage_class_room).layoutManager = manager
        findViewById<RecyclerView>(R.id.rv_knowleage_class_room).adapter = mChatVideoKnowleageAdapter
        mChatVideoKnowleageAdapter.setOnItemClickListener(object : ChatVideoKnowleageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                initVideo("3", mVideoKnowleageList[position].id, mVideoKnowleageList[position].videoUrl, mVideoKnowleageList[position].title)
            }
        })

        // The reminder appears only for camp members whose saved hint flag is unset, and the flag
        // is saved before the dialog opens; choosing type 2 in it opens the weight-record dialog.
        val isJoinCamp = SPInit.getIsJoinCamp(this)
        if (isJoinCamp && !SPInit.getIsHintRecond(this)) {
            SPInit.setIsHintRecond(true, this)
            ActivityHintRecondDialog(this, 0).setOnConfirmListener(object : ActivityHintRecondDialog.OnConfirmClickListener {
                override fun onConfirmClick(type: Int) {
                    if (type == 2) {
                        RecondActivityWeightDialog(this@CampChatActivity)
                    }
                }
            })
        }

        // All these views route to onClick, which dispatches on the view id.
        findViewById<TextView>(R.id.tv_kefu).setOnClickListener(this)
        findViewById<TextView>(R.id.rank_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.attention_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.my_recipes_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.food_tv).setOnClickListener(this)
        findViewById<ImageView>(R.id.exit_img).setOnClickListener(this)
        findViewById<TextView>(R.id.galdero_knowleage_title_tv).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_recommond_video).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_recommond_knowledge).setOnClickListener(this)
        findViewById<TextView>(R.id.group_notice_tv).setOnClickListener(this)
        findViewById<ImageView>(R.id.close_notice_img).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.group_notice_lay).setOnClickListener(this)
        findViewById<TextView>(R.id.group_notice_bottom_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.hint_tv).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.put_away_lay).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_group_task).setOnClickListener(this)
    }

    /**
     * 易聊-登陆
     */
    private fun loginIm() {
        // Without credentials no chat fragment is attached and no announcement is fetched, while
        // the lists and tasks still load.
        if (mImUserName.isEmpty() || mImPassword.isEmpty()) {
            ToastUtils.showShort(this, "信息错误，请重试")
            return
        }
        // Both success and error code 200 lead to loginSuccess; any other error is only logged,
        // leaving the chat container empty.
        EMClient.getInstance().login(mImUserName, mImPassword, object : EMCallBack {
            override fun onSuccess() {
                loginSuccess()
            }

            override fun onError(code: Int, message: String) {
                if (code == 200) {
                    loginSuccess()
                } else {
                    Log.d("main", "登录聊天服务器失败！")
                }
            }

            override fun onProgress(progress: Int, status: String) {
            }
        })
    }

    /**
     * Attaches the chat fragment with every launch extra as its arguments, so it sees the same
     * conversation id that getGroupNotice reads. commitAllowingStateLoss lets the commit go
     * through even if the login callback arrives after state was saved. Afterwards it marks every
     * conversation read, not only this one.
     */
    private fun loginSuccess() {
        mChatFragment = EaseChatFragment()
        mChatFragment!!.setArguments(intent.extras)
        var supportFragmentManager = supportFragmentManager
        supportFragmentManager.beginTransaction().replace(R.id.container, mChatFragment!!, "chat").commitAllowingStateLoss()
        Log.d("main", "已经登录了")
        //获取群组公告
        getGroupNotice()
        //清除未读信息
        EMClient.getInstance().chatManager().markAllConversationsAsRead()
    }

    private fun logOutEasyIm() {
        EMClient.getInstance().logout(true, object : EMCallBack {
            override fun onSuccess() {
            }

            override fun onError(code: Int, message: String?) {
            }

            override fun onProgress(progress: Int, status: String?) {
            }
        })
    }

    /**
     * Fires three independent requests with the same mType payload; each fills its own list or
     * views on success and only logs on failure. setVedioNumn calls it again after a view is
     * counted, so the lists are cleared before each refill to avoid duplicates.
     */
    private fun initData() {
        //知识堂-视频
        var baseInputDto = BaseInputDto<Int>()
        baseInputDto.data = mType
        ComMessageSubscribe.listRoomVideoList(baseInputDto, OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(result: String) {
                val resultStruct = JsonUtils.stringToObject(result, ChatRoomKnowleageBean::class.java) as ChatRoomKnowleageBean
                if (resultStruct.data != null) {
                    mVideoKnowleageList.clear()
                    mVideoKnowleageList.addAll(resultStruct.data!!)
                    mChatVideoKnowleageAdapter.notifyDataSetChanged()
                }
                Log.e("data", "onSuccess: $resultStruct")
            }

            override fun onFault(errorMsg: String) {
                Log.i("==getComMessageCount", "网络错误：$errorMsg")
            }
        }))

        //知识堂-文章
        ComMessageSubscribe.listRoomEdge(baseInputDto, OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(result: String) {
                val resultStruct = JsonUtils.stringToObject(result, GalderoKnowleageBean::class.java) as GalderoKnowleageBean
                // Only the first two titles are shown: one result fills the first line, two or
                // more fill both, and an empty list leaves both lines unchanged, though the full
                // list is still kept for BottomListDialog.
                if (resultStruct.data != null) {
                    mTextKonwleageList.clear()
                    mTextKonwleageList.addAll(resultStruct.data!!)
                    if (resultStruct.data!!.size == 1) {
                        findViewById<TextView>(R.id.recommond_galdero_text1_tv).setText(resultStruct.data!![0].title)
                    } else if (resultStruct.data!!.size > 1) {
                        findViewById<TextView>(R.id.recommond_galdero_text1_tv).setText(resultStruct.data!![0].title)
                        findViewById<TextView>(R.id.recommond_galdero_text2_tv).setText(resultStruct.data!![1].title)
                    }
                }
                Log.e("data", "onSuccess: $resultStruct")
            }

            override fun onFault(errorMsg: String) {
                Log.i("==getComMessageCount", "网络错误：$errorMsg")
            }
        }))

        //推荐视频
        ComMessageSubscribe.getRoomVideo(baseInputDto, OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(result: String) {
                val resultStruct = JsonUtils.stringToObject(result, ChatMainVideoBean::class.java) as ChatMainVideoBean
                // The fetched data replaces mMainVideoData so a later featured-video tap plays
                // this item; its cover goes into the corner image through Glide.
                if (resultStruct.data != null) {
                    mMainVideoData = resultStruct.data!!
                    findViewById<TextView>(R.id.recommond_video_title_tv).setText(resultStruct.data!!.title)
                    findViewById<TextView>(R.id.recommond_video_text_tv).setText(resultStruct.data!!.introduce)
                    Glide.with(this@CampChatActivity)
                        .load(resultStruct.data!!.imgUrl)
                        .into(findViewById<CustomCornerImageView>(R.id.video_cover_cci))
                }
                Log.e("data", "onSuccess: $resultStruct")
            }

            override fun onFault(errorMsg: String) {
                Log.i("==getComMessageCount", "网络错误：$errorMsg")
            }
        }))
    }

    /**
     * Same video-list request as in initData, run alone when a MessageRefreshVedioList event
     * arrives.
     */
    private fun getVedioList() {
        var baseInputDto = BaseInputDto<Int>()
        baseInputDto.data = mType
        ComMessageSubscribe.listRoomVideoList(baseInputDto, OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(result: String) {
                val resultStruct = JsonUtils.stringToObject(result, ChatRoomKnowleageBean::class.java) as ChatRoomKnowleageBean
                if (resultStruct.data != null) {
                    mVideoKnowleageList.clear()
                    mVideoKnowleageList.addAll(resultStruct.data!!)
                    mChatVideoKnowleageAdapter.notifyDataSetChanged()
                }
                Log.e("data", "onSuccess: $resultStruct")
            }

            override fun onFault(errorMsg: String) {
                Log.i("==getComMessageCount", "网络错误：$errorMsg")
            }
        }))
    }

    /**
     * Opens the room info screen with the title, the fetched notice (empty if getGroupNotice has
     * not finished), the group id and the room type.
     */
    override fun onRightClick(view: View?) {
        val mIntent = Intent(this, ChateRoomInfoActivity::class.java)
        mIntent.putExtra("title", mTitle)
        mIntent.putExtra("note", mGroupNoticeInfo)
        mIntent.putExtra("id", groupId)
        mIntent.putExtra("type", mType)
        startActivity(mIntent)
    }

    /**
     * Title-bar back posts the sticky close event and finishes, starting MainActivity first when
     * isToMain is set; clearing the flag keeps onDestroy from starting it again.
     */
    override fun onBackPress(view: View?) {
        EventBus.getDefault().postSticky(MessageCloseChatRoom())
        if (isToMain) {
            startActivity(Intent(this, MainActivity::class.java))
            isToMain = false
            finish()
        } else {
            finish()
        }

    }

    override fun onDestroy() {
        // A sticky post keeps the close event for subscribers that register later; all players are
        // released so video stops with the screen.
        EventBus.getDefault().postSticky(MessageCloseChatRoom())
        NewJzvdStd.releaseAllVideos()
        // When the room was opened with isToMain, MainActivity is started on destroy so the user
        // does not fall out of the app, unless an exit path has already started it.
        if (isToMain) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(view: View) {
        // Filled only by the notice branch below.
        val bundle = Bundle()
        when (view.id) {
            R.id.rank_tv -> {
                // The rank dialog receives the title and type as fragment arguments.
                ActivityRankDialog2().let {
                    val args = Bundle()
                    args.putString("title", mTitle)
                    args.putInt("type", mType)
                    it.arguments = args
                    it.show(supportFragmentManager, "排行榜")
                }
            }
            R.id.attention_tv -> {
                ActivityAttentionDialog(this, mType)
            }
            // Both entries open the same list dialog with both lists; mode 1 is also what the
            // watch-video task row uses, mode 2 what the read-article row uses.
            R.id.galdero_knowleage_title_tv -> {
                BottomListDialog(this, 1, mVideoKnowleageList, mTextKonwleageList)
            }
            R.id.cl_recommond_knowledge -> {
                BottomListDialog(this, 2, mVideoKnowleageList, mTextKonwleageList)
            }
            // Each title kind has its own action: 48小时 checks for an existing recipe, 二阶 opens
            // recommendations with type 5, and 14天 with type 4. A title matching none does
            // nothing.
            R.id.my_recipes_tv -> {
                if (mTitle.contains("48小时")) {
                    haveRecipes()
                }
                if (mTitle.contains("二阶")) {
                    var intent = Intent(this, CookbookRecommendActivity::class.java)
                    intent.putExtra("type", 5)
                    startActivity(intent)
                }
                if (mTitle.contains("14天")) {
                    var intent = Intent(this, CookbookRecommendActivity::class.java)
                    intent.putExtra("type", 4)
                    startActivity(intent)
                }
            }
            // Hides the notice bar for this visit only; nothing is saved.
            R.id.close_notice_img -> {
                findViewById<RelativeLayout>(R.id.group_notice_lay).visibility = View.GONE
            }
            // Any part of the notice bar opens the full notice screen with the fetched text and
            // group id.
            R.id.group_notice_lay, R.id.group_notice_tv, R.id.group_notice_bottom_tv -> {
                bundle.putString("title", "群公告")
                bundle.putString("notice", mGroupNoticeInfo)
                bundle.putString("id", groupId)
                startActivity(Intent(this, ChatNoticeInfoActivity::class.java).putExtras(bundle))
            }
            // Before login finishes there is no fragment and the tap is ignored; afterwards the
            // chat jumps by the unread count and the hint hides.
            R.id.hint_tv -> {
                val chatFragment = mChatFragment ?: return
                chatFragment.moveToUnReadMessage(unReadMessageNum)
                findViewById<TextView>(R.id.hint_tv).visibility = View.GONE
            }
            // Releases every player and hides the inline video layer, the same steps onBackPressed
            // takes for an open player.
            R.id.exit_img -> {
                NewJzvdStd.releaseAllVideos()
                findViewById<LinearLayout>(R.id.video_lay).visibility = View.GONE
            }
            // Plays the featured video with type "1" for the view-count request; an empty url
            // shows a toast instead.
            R.id.cl_recommond_video -> {
                if (mMainVideoData.videoUrl.isNotEmpty()) {
                    initVideo("1", mMainVideoData.id, mMainVideoData.videoUrl, mMainVideoData.title)
                } else {
                    ToastUtils.showShort(this, "当前没有主视频")
                }
            }
            // Customer service opens only once getUserInfo has filled curUserInfo; before that the
            // tap does nothing.
            R.id.tv_kefu -> {
                if (MyApplication.curUserInfo != null) {
                    AppConstant.analytics_customer_service(context, "活动页")
                    SobotUtils.startSobot(this, MyApplication.curUserInfo)
                }
            }
            // Toggles the recommendation panel, switching the label between 收起 and 展开 along with
            // its colour and icon.
            R.id.put_away_lay -> {
                isOpen = !isOpen
                if (isOpen) {
                    findViewById<LinearLayout>(R.id.recommond_lay).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.put_away_tv).text = "收起"
                    findViewById<TextView>(R.id.put_away_tv).setTextColor(resources.getColor(R.color.color_666666))
                    findViewById<ImageView>(R.id.pu_away_img).setImageResource(R.mipmap.ic_shouqi)
                } else {
                    findViewById<LinearLayout>(R.id.recommond_lay).visibility = View.GONE
                    findViewById<TextView>(R.id.put_away_tv).text = "展开"
                    findViewById<TextView>(R.id.put_away_tv).setTextColor(resources.getColor(R.color.text_F77C1C))
                    findViewById<ImageView>(R.id.pu_away_img).setImageResource(R.mipmap.ic_zhankai)
                }
            }
            R.id.food_tv -> {
                // Confirming leaves the room for main page 2: directly with a page extra when
                // isToMain is set, otherwise by a sticky MessagePageSelect that an existing main
                // screen can pick up after this one finishes.
                RecommondGoodDialog(this, mType).setOnConfirmListener(object : RecommondGoodDialog.OnConfirmClickListener {
                    override fun onConfirmClick() {
                        if (isToMain) {
                            var intent = Intent(this@CampChatActivity, MainActivity::class.java)
                            intent.putExtra("page", 2)
                            startActivity(intent)
                            isToMain = false
                            this@CampChatActivity.finish()
                        } else {
                            val event = MessagePageSelect()
                            event.pageNum = 2
                            EventBus.getDefault().postSticky(event)
                            this@CampChatActivity.finish()
                        }
                    }
                })
            }
            R.id.tv_group_task -> {
                // The tip is rebuilt on every tap; the listener goes through the taskAdapter field
                // that the tip's initView assigns, and ?. skips it while that field is null.
                initTaskPopWindow(taskList)
                taskAdapter?.setOnItemClick(object: GroupTaskAdapter.OnItemClick{
                    override fun onItemClick(position: Int) {
                        // Rows are dispatched by exact task name. The diet row needs loaded user
                        // info with a non-empty weight, otherwise it asks for basic info and opens
                        // GuideActivity; these early returns skip dismissTip, so the bubble stays
                        // open.
                        if (taskList[position].taskName=="饮食记录"){
                            if (MyApplication.curUserInfo == null) {
                                ToastUtils.showShort(this@CampChatActivity, "请稍后")
                                return
                            }
                            if (MyApplication.curUserInfo.weight != null && "" != MyApplication.curUserInfo.weight) {
                                val intent = Intent(this@CampChatActivity, DietPeriodActivity::class.java)
                                intent.putExtra("isShare", true)
                                startActivity(intent)
                            }else{
                                ToastUtils.showShort(this@CampChatActivity,"请完善基础信息")
                                val intent = Intent(this@CampChatActivity, GuideActivity::class.java)
                                startActivity(intent)
                                return
                            }
                        }
                        if (taskList[position].taskName=="体重记录"){
                            // Starts the weight ruler at the stored current weight, which must
                            // parse as a float, or at 80 when no weight is known.
                            if (MainFirstFragment.userInfoData != null && MainFirstFragment.userInfoData.currentWeight != null && "" != MainFirstFragment.userInfoData.currentWeight) {
                                showWeightRecordDialog(MainFirstFragment.userInfoData.currentWeight.toFloat())
                            } else {
                                showWeightRecordDialog(80F)
                            }
                        }
                        if (taskList[position].taskName=="打卡签到"){
                            val intent = Intent(this@CampChatActivity, SigninActivity::class.java)
                            startActivity(intent)
                        }
                        if (taskList[position].taskName=="阅读文章"){
                            BottomListDialog(this@CampChatActivity, 2, mVideoKnowleageList, mTextKonwleageList)
                        }
                        if (taskList[position].taskName=="观看视频"){
                            BottomListDialog(this@CampChatActivity, 1, mVideoKnowleageList, mTextKonwleageList)
                        }
                        // Reached for every row except the diet-row guards that return early.
                        taskPopWindow?.dismissTip()
                    }
                })
                taskPopWindow?.show()
            }
        }
    }

    override fun onBackPressed() {
        // Each video layer gets the press before the screen closes; the sticky close event is
        // posted first, even when a player consumes the press.
        EventBus.getDefault().postSticky(MessageCloseChatRoom())
        if (Jzvd.backPress()) {
            return
        }
        if (NewJzvdStd.backPress()) {
            return
        }
        // An open inline player is hidden and released instead of leaving the screen.
        if (findViewById<LinearLayout>(R.id.video_lay).visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.video_lay).visibility = View.GONE
            NewJzvdStd.releaseAllVideos()
            return
        }
        // Starts MainActivity before the normal back handling finishes this screen, and clears the
        // flag so onDestroy does not start it again.
        if (isToMain) {
            startActivity(Intent(this, MainActivity::class.java))
            isToMain = false
        }
        super.onBackPressed()
    }

    /**
     * Keyboard, emoji and extend events each update their own flag and recompute the same rule.
     * Example: keyboard shown, emoji shown, keyboard hidden leaves the menu hidden, because
     * isShowEmoj is still true.
     */
    @Subscribe
    fun onEventMainThread(event: MessageEaseKeybord) {
        isShowKeybord = event.isKeybordShow
        if (isShowKeybord || isShowEmoj || isShowExtend) {
            findViewById<HorizontalScrollView>(R.id.bottom_menu_lay).visibility = View.GONE
        } else {
            findViewById<HorizontalScrollView>(R.id.bottom_menu_lay).visibility = View.VISIBLE
        }
    }

    /**
     * Same visibility rule as the keyboard handler, driven here by the emoji panel flag.
     */
    @Subscribe
    fun onEventMainThread(event: MessageEaseEmoj) {
        isShowEmoj = event.isEmojShow
        if (isShowKeybord || isShowEmoj || isShowExtend) {
            findViewById<HorizontalScrollView>(R.id.bottom_menu_lay).visibility = View.GONE
        } else {
            findViewById<HorizontalScrollView>(R.id.bottom_menu_lay).visibility = View.VISIBLE
        }
    }

    /**
     * Same visibility rule again, driven by the extend panel flag.
     */
    @Subscribe
    fun onEventMainThread(event: MessageEaseExtend) {
        isShowExtend = event.isExtendShow
        if (isShowKeybord || isShowEmoj || isShowExtend) {
            findViewById<HorizontalScrollView>(R.id.bottom_menu_lay).visibility = View.GONE
        } else {
            findViewById<HorizontalScrollView>(R.id.bottom_menu_lay).visibility = View.VISIBLE
        }
    }

    /**
     * Request from the chat fragment to open customer service; logs the same analytics event as
     * the tv_kefu tap before opening it with the current user info.
     */
    @Subscribe
    fun onEventMainThread(event: MessageEaseKefu) {
        AppConstant.analytics_customer_service(context, "活动页")
        SobotUtils.startSobot(Protocol.mContext, MyApplication.curUserInfo)
    }

    /**
     * Reloads only the knowledge video list, not the articles or the featured video.
     */
    @Subscribe
    fun onEventMainThread(event: MessageRefreshVedioList) {
        getVedioList()
    }

    /**
     * A task change refetches completion so the bubble rows and the red-dot image update.
     */
    @Subscribe
    fun onEventMainThread(event: MessageTask) {
        getTaskList_2()
    }

    /**
     * Closing from outside still goes through onDestroy, which starts MainActivity when isToMain
     * is set.
     */
    @Subscribe
    fun onEventMainThread(event: MessageOutRoom) {
        finish()
    }

    /**
     * 获取群公告
     */
    private fun getGroupNotice() {
        // Called from loginSuccess, so the announcement fetch runs on whatever thread runs the
        // login callback; only the view changes are posted with runOnUiThread.
        val mExtras: Bundle? = intent.extras
        groupId = ""
        if (mExtras != null) {
            groupId = mExtras.getString("conversationId", "")
        }
        // Without a conversation id the user gets a toast and mGroupNoticeInfo keeps its earlier
        // value.
        if (groupId.isNotEmpty()) {
            mGroupNoticeInfo = EMClient.getInstance().groupManager().fetchGroupAnnouncement(groupId)
            runOnUiThread {
                //公告与已保存的不同时弹出公告
                if (mTitle.contains("48小时") && SPInit.getChatNotice(this, "48小时") != mGroupNoticeInfo) {
                    val chatRoomNoticeDialog = ChatRoomNoticeDialog()
                    val bundle = Bundle()
                    bundle.putString("content", mGroupNoticeInfo)
                    chatRoomNoticeDialog.setArguments(bundle)
                    if (!TextUtils.isEmpty(mGroupNoticeInfo)) {
                        chatRoomNoticeDialog.show(supportFragmentManager, "notice")
                    }
                    SPInit.setChatNotice(mGroupNoticeInfo, "48小时", this)
                }
                if (mTitle.contains("二阶") && SPInit.getChatNotice(this, "二阶") != mGroupNoticeInfo) {
                    val chatRoomNoticeDialog = ChatRoomNoticeDialog()
                    val bundle = Bundle()
                    bundle.putString("content", mGroupNoticeInfo)
                    chatRoomNoticeDialog.setArguments(bundle)
                    if (!TextUtils.isEmpty(mGroupNoticeInfo)) {
                        chatRoomNoticeDialog.show(supportFragmentManager, "notice")
                    }
                    SPInit.setChatNotice(mGroupNoticeInfo, "二阶", this)
                }
                if (mTitle.contains("14天") && SPInit.getChatNotice(this, "14天") != mGroupNoticeInfo) {
                    val chatRoomNoticeDialog = ChatRoomNoticeDialog()
                    val bundle = Bundle()
                    bundle.putString("content", mGroupNoticeInfo)
                    chatRoomNoticeDialog.setArguments(bundle)
                    if (!TextUtils.isEmpty(mGroupNoticeInfo)) {
                        chatRoomNoticeDialog.show(supportFragmentManager, "notice")
                    }
                    SPInit.setChatNotice(mGroupNoticeInfo, "14天", this)
                }
                // Either way the top notice bar stays hidden; a non-empty notice is written into
                // group_notice_tv, while an empty one also hides the bottom notice line.
                if (mGroupNoticeInfo.isNotEmpty()) {
                    findViewById<RelativeLayout>(R.id.group_notice_lay).visibility = View.GONE
                    findViewById<TextView>(R.id.group_notice_tv).text = "群公告: $mGroupNoticeInfo"
                } else {
                    findViewById<RelativeLayout>(R.id.group_notice_lay).visibility = View.GONE
                    findViewById<TextView>(R.id.group_notice_bottom_tv).visibility = View.GONE
                }
            }
        } else {
            ToastUtils.showShort(this, "获取群组信息失败，请退出重试或联系客服")
        }
    }

    /**
     * Opens the inline player at 16:9 on the screen width minus 52 dp. Example: 936 px width gives
     * 936 * 9 / 16 = 526 px height, integer division dropping the .5. strType and id go on to
     * setVedioNumn to count the view.
     */
    private fun initVideo(strType: String, id: Long, url: String, title: String) {
        findViewById<LinearLayout>(R.id.video_lay).visibility = View.VISIBLE
        var leftVideoWidth = ScreenUtil.getScreenWidth(this) - DisplayUtils.dp2px(52)
        var leftVideoHeight = leftVideoWidth * 9 / 16
        var layoutParams = LinearLayout.LayoutParams(leftVideoWidth, leftVideoHeight)
        var mNewJzvdStd: NewJzvdStd = findViewById<NewJzvdStd>(R.id.jc_video)
        mNewJzvdStd.layoutParams = layoutParams
        mNewJzvdStd.setUp(url, title)
        mNewJzvdStd.startVideo()
        setVedioNumn(id, strType)
    }

    private fun haveRecipes() {
        // Shows progress until the check answers; an existing recipe opens MyRecipesActivity,
        // otherwise a web page titled 生成食谱 opens with the saved token in its query and
        // createRecipes set to 1.
        showProgress("加载中...")
        val baseInputDto = BaseInputDto<Int>()
        baseInputDto.data = mType
        ComMessageSubscribe.haveRecipes(baseInputDto, OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(result: String) {
                hideProgress()
                val resultStruct2 = JsonUtils.stringToObject(result, HaveRecepes::class.java) as HaveRecepes
                resultStruct2.isData
                if (resultStruct2.isData) {
                    val intent = Intent(this@CampChatActivity, MyRecipesActivity::class.java)
                    startActivity(intent)
                } else {
                    //生成食谱/更换食谱
                    val intent = Intent(this@CampChatActivity, ActivityWebActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("url", "https://image.app.example/indeChange/index.html?token=" + SPInit.getToken(this@CampChatActivity))
                    bundle.putString("title", "生成食谱")
                    bundle.putInt("createRecipes", 1)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
                Log.e("data", "onSuccess: $resultStruct2")
            }

            override fun onFault(errorMsg: String) {
                hideProgress()
                Log.i("==getComMessageCount", "网络错误：$errorMsg")
            }
        }))
    }

    private fun initTaskPopWindow(list: ArrayList<TaskListBean.DataBean>) {
        // The adapter binds the taskList field, so getTaskList_2's notifyDataSetChanged reaches an
        // open bubble. The tip uses a 12 dp vertical offset, dims the background and closes on a
        // touch outside it.
        val anchorView = this@CampChatActivity.findViewById<View>(R.id.tv_group_task)
        taskPopWindow = object : TransformersTip(anchorView, R.layout.dialog_bubble_group_task) {
            override fun initView(contentView: View) {
                val rvBubbleTask = contentView.findViewById<RecyclerView>(R.id.rv_bubble_group_task)
                rvBubbleTask.layoutManager = LinearLayoutManager(this@CampChatActivity)
                taskAdapter = GroupTaskAdapter(this@CampChatActivity, taskList)
                rvBubbleTask.adapter = taskAdapter
            }
        }
            .setTipGravity(129)
            .setTipOffsetXDp(0)
            .setTipOffsetYDp(12)
            .setBackgroundDimEnabled(true)
            .setDismissOnTouchOutside(true)
    }

    fun getUserInfo() {
        // Status 1 stores the user in both MainFirstFragment.userInfoData and
        // MyApplication.curUserInfo, which the task rows, the weight dialog and customer service
        // read; any other status or a failure leaves both as they were.
        UserSubscribe.getUserInfoForNull(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(result: String) {
                hideProgress()
                val userData = GsonUtils.fromJson<UserInfoResDto>(result, UserInfoResDto::class.java)
                val status = userData.getStatus()
                if (status.value == 1) {
                    MainFirstFragment.userInfoData = userData.getData()
                    MyApplication.curUserInfo = userData.getData()
                }
            }

            override fun onFault(errorMsg: String) {
                hideProgress()
                Log.i("==getUserInfo", "网络错误：$errorMsg")
            }
        }))

    }

    private fun showWeightRecordDialog(firstScale_kg: Float) {
        // Each call inflates a fresh dialog root into layout and resets the ketone choice to -1;
        // the dialog is shown only after every listener is wired and the status requests have been
        // started.
        ntjc_value = -1
        layout = LayoutInflater.from(this).inflate(R.layout.dialog_bottomslip_record_weight, null)
        val dialog = BottomslipDialog(this).builder(layout)

        // An empty saved steelyard value means no scale is bound: the header row and the scale
        // button then both lead to pairing, otherwise both lead to scale recording.
        if ("" == SPInit.getSteelyard(this)) {
            layout.findViewById<TextView>(R.id.tv1_dialog_jrtz_steelyard).text = "立即绑定体脂秤"
            layout.findViewById<TextView>(R.id.tv2_dialog_jrtz_steelyard).text = "你还没有绑定体脂秤哦"
        } else {
            layout.findViewById<TextView>(R.id.tv1_dialog_jrtz_steelyard).text = "使用体脂秤记录"
            layout.findViewById<TextView>(R.id.tv2_dialog_jrtz_steelyard).text = "使用体脂秤获取更多身体数据"
        }
        layout.findViewById<LinearLayout>(R.id.ll_dialog_jrtz_steelyard).setOnClickListener {
            dialog.dismiss()
            if ("" == SPInit.getSteelyard(this)) {
                val intent = Intent(this, SteelyardLinkActivity::class.java)
                startActivity(intent)
            } else {
                val intent = Intent(this, SteelyardRecordActivity::class.java)
                startActivity(intent)
            }
        }

        // Unit 0 uses a 20 to 200 ruler labelled kg and starts at firstScale_kg; unit 1 uses 40 to
        // 400 labelled 斤 and starts at the value from Arith.multiplys. Any other unit leaves the
        // ruler's range and start as the layout sets them.
        if (SPInit.getWeightUnit(this) == 0) {
            layout.findViewById<RulerView>(R.id.rv_dialog_jrtz_tizhong).minScale = 20
            layout.findViewById<RulerView>(R.id.rv_dialog_jrtz_tizhong).maxScale = 200
            layout.findViewById<TextView>(R.id.tv_dialog_jrtz_tizhong).text = firstScale_kg.toString() + ""
            layout.findViewById<TextView>(R.id.tv_dialog_jrtz_unit).text = "公斤"
            layout.findViewById<RulerView>(R.id.rv_dialog_jrtz_tizhong).unit = "kg"
            layout.findViewById<RulerView>(R.id.rv_dialog_jrtz_tizhong).firstScale = firstScale_kg
        } else if (SPInit.getWeightUnit(this) == 1) {
            layout.findViewById<RulerView>(R.id.rv_dialog_jrtz_tizhong).minScale = 40
            layout.findViewById<RulerView>(R.id.rv_dialog_jrtz_tizhong).maxScale = 400
            layout.findViewById<TextView>(R.id.tv_dialog_jrtz_tizhong).text = Arith.multiplys(1, firstScale_kg, 2).toFloat().toString() + ""
            layout.findViewById<TextView>(R.id.tv_dialog_jrtz_unit).text = "斤"
            layout.findViewById<RulerView>(R.id.rv_dialog_jrtz_tizhong).unit = "斤"
            layout.findViewById<RulerView>(R.id.rv_dialog_jrtz_tizhong).firstScale = Arith.multiplys(1, firstScale_kg, 2).toFloat()
        }

        // Only scrolling updates the shown number; the value recorded on confirm is read from the
        // ruler's currentScale.
        layout.findViewById<RulerView>(R.id.rv_dialog_jrtz_tizhong).setOnChooseResulterListener(object : RulerView.OnChooseResulterListener {
            override fun onEndResult(result: String) {
            }

            override fun onScrollResult(result: String) {
                layout.findViewById<TextView>(R.id.tv_dialog_jrtz_tizhong).text = result
            }
        })

        //绑定体脂秤记录
        layout.findViewById<Button>(R.id.btn_dialog_jrtz_steelyard).setOnClickListener {
            dialog.dismiss()
            if ("" == SPInit.getSteelyard(this)) {
                val intent = Intent(this, SteelyardLinkActivity::class.java)
                startActivity(intent)
            } else {
                val intent = Intent(this, SteelyardRecordActivity::class.java)
                startActivity(intent)
            }
        }
        // Sets the missing-record button's visibility from the server's answer.
        isLackRecordWeight()

        //查看缺失记录
        layout.findViewById<Button>(R.id.btn_dialog_jrtz_defect).setOnClickListener {
            dialog.dismiss()
            val intent = Intent(this, WeightCalendarActivity::class.java)
            startActivity(intent)
        }

        //查看尿酮说明
        layout.findViewById<Button>(R.id.btn_dialog_jrtz_ntjc_handbook).setOnClickListener {
            val intent = Intent(this, UsualWebActivity::class.java)
            intent.putExtra("url", "https://image.app.example/%E8%AF%B4%E6%98%8E/%E5%B0%BF%E9%85%AE.html")
            startActivity(intent)
        }

        // The ketone section appears only for users whose stage is 1; then today's recorded
        // ketone, if any, preselects a tile.
        if (MainFirstFragment.userInfoData != null && MainFirstFragment.userInfoData.stage == 1) {
            layout.findViewById<LinearLayout>(R.id.ll_dialog_jrtz_ntjc).visibility = View.VISIBLE
            getTodayKetonuria()
        } else {
            layout.findViewById<LinearLayout>(R.id.ll_dialog_jrtz_ntjc).visibility = View.GONE
        }
        // Each tile stores its number and repaints, so the last tapped tile is the one recorded.
        layout.findViewById<FrameLayout>(R.id.fl_dialog_jrtz_ntjc_01).setOnClickListener {
            ntjc_value = 1
            setNtjcChecked()
        }
        layout.findViewById<FrameLayout>(R.id.fl_dialog_jrtz_ntjc_02).setOnClickListener {
            ntjc_value = 2
            setNtjcChecked()
        }
        layout.findViewById<FrameLayout>(R.id.fl_dialog_jrtz_ntjc_03).setOnClickListener {
            ntjc_value = 3
            setNtjcChecked()
        }
        layout.findViewById<FrameLayout>(R.id.fl_dialog_jrtz_ntjc_04).setOnClickListener {
            ntjc_value = 4
            setNtjcChecked()
        }

        //确认记录
        layout.findViewById<Button>(R.id.btn_dialog_jrtz_confirm).setOnClickListener {
            // The ketone value goes in its own request, separate from the weight, which is sent
            // with today's date formatted as yyyy-MM-dd.
            if (ntjc_value != -1) {
                recordKetonuria()
            }
            val today: Date = Date()
            val format = SimpleDateFormat("yyyy-MM-dd")
            val date_str = format.format(today)
            var rulerResult = layout.findViewById<RulerView>(R.id.rv_dialog_jrtz_tizhong).currentScale
            // The weight is converted back from the display unit: unit 1 passes through
            // Arith.divides, and any unit other than 0 or 1 sends 0.
            if (SPInit.getWeightUnit(this) != 0) {
                if (SPInit.getWeightUnit(this) == 1) {
                    rulerResult = Arith.divides(2, rulerResult, 2).toFloat()
                } else {
                    rulerResult = 0F
                }
            }
            val result_str = "$rulerResult"
            recordWeight(result_str, date_str, dialog)
        }
        dialog.show()
    }

    //检查是否有未记录的体重
    private fun isLackRecordWeight() {
        // Data true shows the missing-record button and false makes it INVISIBLE, keeping its
        // space; failures and statuses other than 1 leave the layout's default.
        UserSubscribe.isLackRecordWeightForNull(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(result: String) {
                val resultType = object : TypeToken<BaseDataResDto<Boolean>>() {}.type
                val resultStruct = Gson().fromJson<Any>(result, resultType) as BaseDataResDto<Boolean>
                if (resultStruct != null) {
                    val status = resultStruct.status
                    if (status.value == 1) {
                        val isLack = resultStruct.data
                        if (isLack) {
                            layout.findViewById<Button>(R.id.btn_dialog_jrtz_defect).visibility = View.VISIBLE
                        } else {
                            layout.findViewById<Button>(R.id.btn_dialog_jrtz_defect).visibility = View.INVISIBLE
                        }
                    }
                }
            }

            override fun onFault(errorMsg: String) {}
        }))
    }

    //获取今天是否有尿酮
    private fun getTodayKetonuria() {
        // Asks for ketone records from 00:00:00 to 23:59:59 of today; the first entry's ketonuria
        // string is parsed as an int, so "3" selects tile 3, and an empty list leaves no tile
        // selected.
        val format = SimpleDateFormat("yyyy-MM-dd")
        val date = Date() //当前日期
        val user = GetKetonuriaReqData()
        user.startTime = format.format(date) + " 00:00:00"
        user.endTime = format.format(date) + " 23:59:59"
        UserSubscribe.getKetonuriaForBody(user, OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(result: String) {
                val resultType = object : TypeToken<BaseDataResDto<List<WeightChangeLogListData>>>() {}.type
                val resultStruct = Gson().fromJson<Any>(result, resultType) as BaseDataResDto<List<WeightChangeLogListData>>
                if (resultStruct != null) {
                    val status = resultStruct.status
                    if (status.value == 1) {
                        if (resultStruct.data != null) {
                            val ketonuriaList = resultStruct.data
                            if (ketonuriaList.size != 0) {
                                //显示今日尿酮
                                ntjc_value = Integer.valueOf(ketonuriaList[0].ketonuria)
                                setNtjcChecked()
                            }
                        }
                    }
                }
            }

            override fun onFault(errorMsg: String) {
            }
        }))
    }

    //设置尿酮状态
    private fun setNtjcChecked() {
        // Clears every tile first so only one shows as chosen; -1 or any value outside 1 to 4
        // changes nothing.
        if (ntjc_value == 1) {
            setAllNtjcNotChecked()
            layout.findViewById<FrameLayout>(R.id.fl_dialog_jrtz_ntjc_01).setBackgroundColor(Color.parseColor("#fafafa"))
            layout.findViewById<ImageView>(R.id.iv_dialog_jrtz_ntjc_checked_01).visibility = View.VISIBLE
        } else if (ntjc_value == 2) {
            setAllNtjcNotChecked()
            layout.findViewById<FrameLayout>(R.id.fl_dialog_jrtz_ntjc_02).setBackgroundColor(Color.parseColor("#fafafa"))
            layout.findViewById<ImageView>(R.id.iv_dialog_jrtz_ntjc_checked_02).visibility = View.VISIBLE
        } else if (ntjc_value == 3) {
            setAllNtjcNotChecked()
            layout.findViewById<FrameLayout>(R.id.fl_dialog_jrtz_ntjc_03).setBackgroundColor(Color.parseColor("#fafafa"))
            layout.findViewById<ImageView>(R.id.iv_dialog_jrtz_ntjc_checked_03).visibility = View.VISIBLE
        } else if (ntjc_value == 4) {
            setAllNtjcNotChecked()
            layout.findViewById<FrameLayout>(R.id.fl_dialog_jrtz_ntjc_04).setBackgroundColor(Color.parseColor("#fafafa"))
            layout.findViewById<ImageView>(R.id.iv_dialog_jrtz_ntjc_checked_04).visibility = View.VISIBLE
        }
    }

    //设置全部尿酮状态为未选中
    private fun setAllNtjcNotChecked() {
        // Resets all four tiles to a white background and hides their check marks.
        layout.findViewById<FrameLayout>(R.id.fl_dialog_jrtz_ntjc_01).setBackgroundColor(Color.parseColor("#ffffff"))
        layout.findViewById<FrameLayout>(R.id.fl_dialog_jrtz_ntjc_02).setBackgroundColor(Color.parseColor("#ffffff"))
        layout.findViewById<FrameLayout>(R.id.fl_dialog_jrtz_ntjc_03).setBackgroundColor(Color.parseColor("#ffffff"))
        layout.findViewById<FrameLayout>(R.id.fl_dialog_jrtz_ntjc_04).setBackgroundColor(Color.parseColor("#ffffff"))
        layout.findViewById<ImageView>(R.id.iv_dialog_jrtz_ntjc_checked_01).visibility = View.GONE
        layout.findViewById<ImageView>(R.id.iv_dialog_jrtz_ntjc_checked_02).visibility = View.GONE
        layout.findViewById<ImageView>(R.id.iv_dialog_jrtz_ntjc_checked_03).visibility = View.GONE
        layout.findViewById<ImageView>(R.id.iv_dialog_jrtz_ntjc_checked_04).visibility = View.GONE
    }

    //记录尿酮
    private fun recordKetonuria() {
        // Sends only the chosen tile number; on status 1 the highlight is reapplied, otherwise a
        // toast says the record failed.
        val user = BaseDataReqDto<Int>()
        user.data = ntjc_value

        UserSubscribe.recordKetonuriaForBody(user, OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(result: String) {
                val resultStruct2 = GsonUtils.fromJson(result, BaseResDto::class.java) as BaseResDto
                if (resultStruct2 != null) {
                    val status = resultStruct2.status
                    if (status.value == 1) {
                        setNtjcChecked()
                    } else {
                        ToastUtils.showShort(this@CampChatActivity, "记录失败，请稍后重试或联系客服")
                    }
                }
            }

            override fun onFault(errorMsg: String) {
                ToastUtils.showShort(this@CampChatActivity, "记录失败，请稍后重试")
            }
        }))
    }

    //记录体重
    private fun recordWeight(weight: String, date_str: String, dialog: BottomslipDialog) {
        // Wraps weight and date in the nested request data; the reply goes to
        // CampChatRecordWeightListener, which also receives the dialog.
        val user = RecordWeightReqDto()
        val userData = user.RecordWeightReqData()
        userData.currentWeight = weight
        userData.recordTime = date_str
        user.setData(userData)
        UserSubscribe.recordWeightForBody(user, OnSuccessAndFaultSub(CampChatRecordWeightListener(this, dialog)))
    }

    //修改视频播放数量
    private fun setVedioNumn(strId: Long, strType: String) {
        // Counts one view of the played item: type "1" for the featured video, "3" for list
        // videos, the id as uuId, with page 1 and size 10 metadata. Success reloads all three room
        // lists through initData.
        val baseInputDto = BaseInputDto<LookNumStatisticsBean>()
        val metaData = ReqMetaData()
        metaData.page = 1
        metaData.size = 10
        baseInputDto.metaData = metaData

        val lookNumStatisticsBean = LookNumStatisticsBean()
        lookNumStatisticsBean.type = strType
        lookNumStatisticsBean.uuId = strId
        baseInputDto.data = lookNumStatisticsBean
        CommunitySubscribe.setVedioNum(baseInputDto, OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(result: String) {
                //修改成功
                initData()
            }

            // A failed count only hides progress; the lists are not reloaded.
            override fun onFault(errorMsg: String) {
                hideProgress()
            }
        }))
    }

    //获取任务完成情况
    private fun getTaskList_2() {
        // Succeeds only on the status string SUCCESS; then the server list replaces taskList, the
        // bubble is notified, and the red-dot image shows if any task has isFlag false.
        val baseInputDto = BaseInputDto<ReqMetaData>()
        val metaData = ReqMetaData()
        metaData.page = 1
        metaData.size = 10
        CommunitySubscribe.getTaskList(baseInputDto, OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(result: String) {
                hideProgress()
                val mTaskBean = Gson().fromJson(result, TaskListBean::class.java)
                if (mTaskBean.status == "SUCCESS") {
                    taskList.clear()
                    taskList.addAll(mTaskBean.data)
                    taskAdapter?.notifyDataSetChanged()
                    // Example: flags true, true, false leave isCompleteFlag false, so the image
                    // shows; an empty list counts as complete and hides it.
                    var isCompleteFlag = true
                    for (i in taskList.indices) {
                        if (taskList[i].isFlag==false){
                            isCompleteFlag = false
                        }
                    }
                    if (isCompleteFlag){
                        findViewById<ImageView>(R.id.img_group_task).visibility = View.GONE
                    }else{
                        findViewById<ImageView>(R.id.img_group_task).visibility = View.VISIBLE
                    }
                }
            }

            override fun onFault(errorMsg: String) {
                hideProgress()
            }
        }))
    }
}
