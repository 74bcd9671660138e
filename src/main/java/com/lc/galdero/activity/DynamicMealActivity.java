/*
 * Shows one community post tied to a meal record. It sends two requests at the same time, one for
 * the meal details and one for the post details. From their results it fills the author header,
 * photo grid, calorie bar, nutrient ring chart and ingredient list. Once both requests have
 * succeeded, it turns on paged loading of the comment list. Follow, collect, praise and delete
 * results are broadcast as EventBus events that this screen also subscribes to, so its own buttons
 * change in the event handlers rather than in the request callbacks. A collapsed input bar and an
 * expanded editor with an emoji panel share one MarkEditText, and commentType plus commentId
 * decide which comment API a send goes to.
 */
package com.lc.galdero.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.adapter.DynamicCommentAdapter;
import com.lc.galdero.adapter.DynamicMealMaterialAdapter;
import com.lc.galdero.customView.AnnularChartView;
import com.lc.galdero.customView.CenterDialog;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lc.galdero.customView.emoji.DisplayUtils;
import com.lc.galdero.customView.emoji.EmojiKeyboard;
import com.lc.galdero.customView.emoji.EmotionPanelHelper;
import com.lc.galdero.customView.emoji.EomjiSource;
import com.lc.galdero.customView.emoji.InputMethodUtils;
import com.lc.galdero.customView.flowlayout.FlowLayoutAdapter;
import com.lc.galdero.customView.flowlayout.FlowLayoutScrollView;
import cn.jzvd.Jzvd;
import com.lc.galdero.customView.markedittext.FriendObject;
import com.lc.galdero.customView.markedittext.MarkEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.lc.galdero.eventbus.CapitalChangeEvent;
import com.lc.galdero.eventbus.CheckedFriendOrTopicEvent;
import com.lc.galdero.eventbus.CommentDeleteEvent;
import com.lc.galdero.eventbus.CommentSecondEvent;
import com.lc.galdero.eventbus.DynamicOrUserOperateEvent;
import com.lc.galdero.eventbus.UpdateUserHeaderEvent;
import com.lc.galdero.eventbus.UpdateUserInfoEvent;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.BaseOutPutDto;
import com.lc.galdero.net.netbean.BaseReqDto;
import com.lc.galdero.net.netbean.IdInputDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.capital.FinancialDetailsResData;
import com.lc.galdero.net.netbean.community.ComCommentMsgInputDto;
import com.lc.galdero.net.netbean.community.ComCommentOutputDto;
import com.lc.galdero.net.netbean.community.ComDetailOutputDto;
import com.lc.galdero.net.netbean.community.ComLabelOutputDto;
import com.lc.galdero.net.netbean.community.ComMsgBaseOutputDto;
import com.lc.galdero.net.netbean.community.ComRecsOutputDto;
import com.lc.galdero.net.netbean.community.ComReportInputDto;
import com.lc.galdero.net.netbean.file.UploadImageResData;
import com.lc.galdero.net.netbean.heat.HeatDietDetailReqData;
import com.lc.galdero.net.netbean.heat.HeatDietDetailResData;
import com.lc.galdero.net.netbean.heat.HeatFoodEntity;
import com.lc.galdero.net.netbean.heat.HeatInitDietResDto;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.lc.galdero.net.netsubscribe.CommunitySubscribe;
import com.lc.galdero.net.netsubscribe.HeatSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.Arith;
import com.lc.galdero.util.DensityUtils;
import com.lc.galdero.util.ScreenUtil;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 社区动态（食物详情）
 */
public class DynamicMealActivity extends BaseActivity implements EmotionPanelHelper {
    /**
     * Used as the log prefix and as the "fromPage" extra given to ChooseFriendActivity. The
     * CheckedFriendOrTopicEvent handler drops any event whose fromPage differs, so changing this
     * string changes which friend picks this screen accepts.
     */
    private String tag = "DynamicMealActivity";
    /**
     * Read from the "dietId" intent extra in onCreate and sent as the meal detail request key.
     * getStringExtra returns null when the extra is absent, so this can end up null.
     */
    private String dietId = "";
    /**
     * Read from the "dynamicId" intent extra. It keys the post detail, comment list, praise list,
     * share reward and delete calls, and it is compared against the ids carried by incoming
     * operate events.
     */
    private String dynamicId = "";
    /**
     * When this equals "comment", the first successful comment load scrolls the page down to the
     * comment section. Any other value, or null, leaves the scroll position alone.
     */
    private String oriSite;
    /**
     * Screen width in pixels, read once in onCreate.
     */
    private int screenW;
    /**
     * Width available to the photo grid: the screen width minus 30dp of horizontal margin. Every
     * image layout in initDietInfo derives its size from this value.
     */
    private int fileViewParentW;
    /**
     * One-shot flag. scrollScreen clears it, so later comment pages or reloads never scroll the
     * page again.
     */
    private boolean needScrollScreen = true;

    private ImageButton ib_dynamic_meal_back;
    private ImageButton ib_dynamic_meal_operate_more;

    private SmartRefreshLayout srl_dynamic_meal_overall_refresh;
    private ScrollView sv_dynamic_meal_whole;

    /**
     * Meal details from the server, read by initDietInfo and initRateInfo.
     */
    private HeatDietDetailResData dietDetails;
    /**
     * The two success flags sequence the parallel detail requests. Whichever request succeeds
     * second sees the other flag already set, then starts the comment paging and the first comment
     * load.
     */
    private boolean getDietDetails_success = false;
    /**
     * Post details. Several click handlers return early while this is null, so those actions do
     * nothing until the post request has succeeded.
     */
    private ComRecsOutputDto dynamicDetails;
    private boolean getDynamicDetails_success = false;
    /**
     * Formats the post publish time as year.month.day with dots.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

    private CircleImageView civ_dynamic_meal_head;
    private TextView tv_dynamic_meal_name;
    private Button btn_dynamic_meal_concern;
    private TextView tv_dynamic_meal_date;
    private TextView tv_dynamic_meal_place;
    private LinearLayout ll_dynamic_meal_hot;
    private ProgressBar pb_dynamic_meal_hot_rate;
    private TextView tv_dynamic_meal_hot_suggest;
    private TextView tv_dynamic_meal_hot_lack;
    private TextView tv_dynamic_meal_mood;
    private LinearLayout ll_dynamic_meal_file_parent;
    /**
     * In the single-image layout, an image whose height is more than this many times its width
     * counts as very tall.
     */
    private int MAX_W_H_RATIO = 3;
    /**
     * ImageViews of the inflated photo grid, in layout order. Position i receives image i in the
     * loading loop at the end of initDietInfo.
     */
    private List<ImageView> photoViewList = new ArrayList<>();
    private TextView tv_dynamic_meal_badge_01;
    private TextView tv_dynamic_meal_badge_02;
    private TextView tv_dynamic_meal_badge_03;
    private TextView tv_dynamic_meal_badge_04;

    private TextView tv_dynamic_meal_top;
    private TextView tv_dynamic_meal_gain_point;

    private TextView tv_dynamic_meal_material_hot;
    private DynamicMealMaterialAdapter dynamicMealMaterialAdapter;
    private RecyclerView rv_dynamic_meal_material_list;
    /**
     * The same list instance is handed to DynamicMealMaterialAdapter, so it is filled in place and
     * then followed by notifyDataSetChanged.
     */
    private List<HeatFoodEntity> materialList;

    private AnnularChartView acv_dynamic_meal_part_rate;
    private TextView tv_dynamic_meal_part_danbaizhi;
    private TextView tv_dynamic_meal_part_zhifang;
    private TextView tv_dynamic_meal_part_tanshui;
    private TextView tv_dynamic_meal_part_hot;

    private LinearLayout ll_dynamic_meal_action_title;
    private LinearLayout ll_dynamic_meal_praise;
    private LinearLayout ll_dynamic_meal_praise_head_parent;
    private TextView tv_dynamic_meal_praise_number;
    private RecyclerView rv_dynamic_meal_pinglun_list;

    private LinearLayout ll_dynamic_meal_say_out;
    private TextView tv_dynamic_meal_say_input_out;
    private ImageButton ib_dynamic_meal_say_biaoqing_out;
    private ImageButton ib_dynamic_meal_say_aite_out;
    private Button btn_dynamic_meal_say_send_out;
    private TextView tv_dynamic_meal_bottom_zhuanfa;
    private TextView tv_dynamic_meal_bottom_shoucang;
    private TextView tv_dynamic_meal_bottom_dianzan;
    private FrameLayout fl_dynamic_meal_operate;
    private CardView cv_dynamic_meal_operate_other;
    private Button btn_dynamic_meal_operate_concern;
    private Button btn_dynamic_meal_operate_report;
    private CardView cv_dynamic_meal_operate_self;
    private Button btn_dynamic_meal_operate_delete;
    // 评论相关
    // 动态评论数据
    private int page_comment = 1;
    /**
     * Page size sent with each comment request. A reply with fewer items than this marks the list
     * as fully loaded.
     */
    private int size_comment = 10;
    private int request_comment = 0; // 评论列表刷新批次，旧批次的返回结果将被忽略
    /**
     * Created only in getDynamicDetails, together with commentList. Comment loading must not run
     * before the post details have arrived.
     */
    private DynamicCommentAdapter dynamicCommentAdapter;
    private List<ComCommentOutputDto> commentList;
    /**
     * One of "commentDynamic", "commentComment" or "commentReply". The three send paths dispatch
     * on it, and any other value sends nothing.
     */
    private String commentType = "commentDynamic";
    /**
     * Id of the comment being answered. Comment events set it, and the comment-on-comment and
     * reply requests send it as their parent id.
     */
    private String commentId = "";
    private Map<String, String> atUserMap = new HashMap<>();


    /**
     * Post body from the details response. It holds ownership, collect and praise flags, share
     * data and labels, and the event handlers update its flags in place.
     */
    private ComMsgBaseOutputDto msg;
    /**
     * Author of the post. Its follow flag decides whether the follow buttons follow or unfollow.
     */
    private UserInfoResData user;
    /**
     * Users who praised the post. The praise events add or remove the current user here before the
     * head row and count are rebuilt.
     */
    private List<UserInfoResData> dynamicPraiserList;
    /**
     * Tracks whether the more-options overlay is open, so the same button can toggle it.
     */
    private boolean operateIsShow = false;

    private LinearLayout ll_dynamic_meal_say_whole;
    private View view_dynamic_meal_say_whole_blank;
    private MarkEditText et_dynamic_meal_say_input_whole;
    private ImageButton ib_dynamic_meal_say_aite_whole;
    private ImageButton ib_dynamic_meal_say_biaoqing_whole;
    private Button btn_dynamic_meal_say_send_whole;
    private LinearLayout ll_dynamic_meal_panel;

    // 表情键盘相关
    private Runnable mHideEmotionPanelTask = new Runnable() {
        @Override
        public void run() {
            hideEmotionPanel();
        }
    };

    /**
     * Last keyboard state seen by the global layout listener. It is compared with each new
     * measurement so that only real changes are logged.
     */
    private boolean wasOpened = false;
    /**
     * Message code that makes dialogCallKeyboardHandler focus the expanded editor and show the
     * soft keyboard.
     */
    private int DIALOG_CALL_KEYBOARD = 101;
    /**
     * Created without an explicit Looper, so it is bound to the looper of the thread building the
     * activity, the main thread. Messages with any other code are ignored.
     */
    private Handler dialogCallKeyboardHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DIALOG_CALL_KEYBOARD) {
                showKeyboard(et_dynamic_meal_say_input_whole);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_meal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request is sent, so the events posted by this screen's own follow,
        // collect and praise calls reach it. The registration is undone in onDestroy.
        EventBus.getDefault().register(this);
        setViews();

        // 上下拉刷新
        srl_dynamic_meal_overall_refresh.setEnableRefresh(false);

        // 初始化部分布局的显示和隐藏
        btn_dynamic_meal_concern.setVisibility(View.GONE);

        // The place label, badges, pin label and points label start hidden. initDynamicInfo only
        // turns on the parts the post actually has, so a missing label simply stays hidden.
        tv_dynamic_meal_place.setVisibility(View.GONE);

        tv_dynamic_meal_badge_01.setVisibility(View.GONE);
        tv_dynamic_meal_badge_02.setVisibility(View.GONE);
        tv_dynamic_meal_badge_03.setVisibility(View.GONE);
        tv_dynamic_meal_badge_04.setVisibility(View.GONE);

        tv_dynamic_meal_top.setVisibility(View.GONE);
        tv_dynamic_meal_gain_point.setVisibility(View.GONE);

        // The options overlay and both of its cards start hidden, and operateIsShow starts false
        // to match.
        fl_dynamic_meal_operate.setVisibility(View.GONE);
        cv_dynamic_meal_operate_other.setVisibility(View.GONE);
        cv_dynamic_meal_operate_self.setVisibility(View.GONE);

        // 获取布局间传递的参数
        Intent intent = getIntent();
        dietId = intent.getStringExtra("dietId");
        dynamicId = intent.getStringExtra("dynamicId");
        oriSite = intent.getStringExtra("oriSite");

        // 屏幕宽度
        screenW = ScreenUtil.getScreenWidth(this);
        // Example: a 1080px-wide screen with density 3 gives 30dp = 90px, so the photo grid gets
        // 990px.
        fileViewParentW = screenW - DensityUtils.dp2px(this, 10 * 3);

        // 跟随饮食的食材列表
        materialList = new ArrayList<>();
        // The adapter is given materialList itself, so later addAll calls followed by
        // notifyDataSetChanged refresh the ingredient rows.
        dynamicMealMaterialAdapter = new DynamicMealMaterialAdapter(this, materialList);
        rv_dynamic_meal_material_list.setLayoutManager(new LinearLayoutManager(this));
        rv_dynamic_meal_material_list.setAdapter(dynamicMealMaterialAdapter);

        // 获取饮食和动态详情
        getDietDetails(dietId);
        getDynamicDetails(dynamicId);

        // 表情键盘相关初始化
        DisplayUtils.init(this);
        initEmoji();
        InputMethodUtils.detectKeyboard(this, this);
        // Hides the emoji panel 500 ms after creation through the cancellable task, unless
        // showEmotionPanel removes it first.
        ll_dynamic_meal_panel.postDelayed(mHideEmotionPanelTask, 500);

        // 检测键盘的弹出和收起
        setKeyboardVisibilityListener();

        // Listeners are attached last, after every view field and the adapters exist.
        setListeners();
    }

    // 点击事件
    private void setListeners() {
        // 返回
        ib_dynamic_meal_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 显示隐藏操作菜单
        ib_dynamic_meal_operate_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the post details arrive, msg is null, so the menu stays closed.
                if (dynamicDetails == null) {
                    return;
                }

                // The overlay toggles on each tap. Closing hides both cards, because only one of
                // them was shown.
                if (operateIsShow) {
                    // 隐藏
                    operateIsShow = false;
                    fl_dynamic_meal_operate.setVisibility(View.GONE);
                    cv_dynamic_meal_operate_self.setVisibility(View.GONE);
                    cv_dynamic_meal_operate_other.setVisibility(View.GONE);
                } else {
                    // 显示
                    operateIsShow = true;
                    fl_dynamic_meal_operate.setVisibility(View.VISIBLE);
                    // 显示自己（删除）或 其他人的操作菜单（关注、举报）
                    if (msg.getOfSelf()) {
                        cv_dynamic_meal_operate_self.setVisibility(View.VISIBLE);
                    } else {
                        cv_dynamic_meal_operate_other.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // 用户头像：进入个人主页
        civ_dynamic_meal_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // user is only set when the post details arrive, so the tap is ignored before
                // that.
                if (user == null) {
                    return;
                }

                Intent intent = new Intent(DynamicMealActivity.this, PersonHomepageActivity.class);
                // PersonHomepageActivity receives the author's id as the "userId" extra.
                intent.putExtra("userId", user.getUserId());
                startActivity(intent);
            }
        });

        // 关注或取消关注
        btn_dynamic_meal_concern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dynamicDetails == null) {
                    return;
                }

                // The follow button is hidden for an own post, but this check still stops a follow
                // request for it. The server call is chosen from the author's current follow flag,
                // which the concern events keep updated.
                if (msg.getOfSelf()) {
                    // 不能关注自己
                    ToastUtils.showShort(DynamicMealActivity.this, "不能关注自己");
                } else {
                    if (user.getFollow()) {
                        // 取消关注
                        concernUserCancel(user.getUserId());
                    } else {
                        // 关注
                        concernUser(user.getUserId());
                    }
                }
            }
        });

        // 点赞列表：点击跳转到点赞列表界面
        ll_dynamic_meal_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The praise list screen is opened with the post id from the intent, not the id
                // held in msg.
                Intent intent = new Intent(DynamicMealActivity.this, DynamicPraiseListActivity.class);
                intent.putExtra("dynamicId", dynamicId);
                startActivity(intent);
            }
        });

        // 评论
        /*
          以下4个操作将收起
          1、状态栏（未展开）
          2、表情面板
          3、@
          4、发送
         */
        // 点击收起状态栏输入框，展开评论框
        tv_dynamic_meal_say_input_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the collapsed bar always targets the post itself, which drops any reply
                // target left over from an earlier comment event.
                commentType = "commentDynamic";

                ll_dynamic_meal_say_out.setVisibility(View.GONE);
                ll_dynamic_meal_say_whole.setVisibility(View.VISIBLE);
                ll_dynamic_meal_panel.setVisibility(View.GONE);

                showKeyboard(et_dynamic_meal_say_input_whole);
            }
        });
        // 点击收起状态栏表情按钮，关闭状态栏，展开评论框，弹出并展开表情面板
        ib_dynamic_meal_say_biaoqing_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus goes to the expanded editor first, so the getCurrentFocus call in
                // showEmotionPanel finds it and the emoji keyboard inserts into it.
                et_dynamic_meal_say_input_whole.requestFocus();

                commentType = "commentDynamic";

                ll_dynamic_meal_say_out.setVisibility(View.GONE);
                ll_dynamic_meal_say_whole.setVisibility(View.VISIBLE);

                showEmotionPanel();
            }
        });
        // 点击收起状态栏@选择好友按钮，展开评论框，并跳转到选择好友的界面
        ib_dynamic_meal_say_aite_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentType = "commentDynamic";

                ll_dynamic_meal_say_out.setVisibility(View.GONE);
                ll_dynamic_meal_say_whole.setVisibility(View.VISIBLE);
                ll_dynamic_meal_panel.setVisibility(View.GONE);

                showKeyboard(et_dynamic_meal_say_input_whole);

                // The friend picker is told which page opened it. Its picks come back as a
                // CheckedFriendOrTopicEvent, which only this tag accepts.
                startActivity(new Intent(DynamicMealActivity.this, ChooseFriendActivity.class).putExtra("fromPage", tag));
            }
        });
        // 点击发送按钮（未展开状态下），向后台发送评论内容，并展开状态栏，收起评论框和键盘
        btn_dynamic_meal_say_send_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is rejected here, so text made of spaces is still
                // sent. The send-button colour, by contrast, uses the trimmed text.
                if ("".equals(et_dynamic_meal_say_input_whole.getText().toString())) {
                    ToastUtils.showShort(DynamicMealActivity.this, "评论不能为空");
                    return;
                }

                // Dispatches on commentType. An unrecognised value sends nothing, but the editor
                // is still cleared and collapsed below.
                if ("commentDynamic".equals(commentType)) {
                    // 评论动态
                    commentDynamic(et_dynamic_meal_say_input_whole.getText().toString());
                } else if ("commentComment".equals(commentType)) {
                    // 评论的评论
                    commentComment(et_dynamic_meal_say_input_whole.getText().toString());
                } else if ("commentReply".equals(commentType)) {
                    // 评论的回复
                    commentReply(et_dynamic_meal_say_input_whole.getText().toString());
                }

                // Clearing must come after the dispatch. The comment methods read the editor text
                // again to build the mention list, so clearing first would send no mentions.
                et_dynamic_meal_say_input_whole.setText("");
                et_dynamic_meal_say_input_whole.clearFocus();

                // Shows the collapsed bar again and hides the full editor, the same way the
                // blank-area tap does. commentType keeps its value until a comment succeeds or the
                // collapsed bar is tapped.
                ll_dynamic_meal_say_out.setVisibility(View.VISIBLE);
                ll_dynamic_meal_say_whole.setVisibility(View.GONE);

                hideKeyboard();
            }
        });
        // 分享
        tv_dynamic_meal_bottom_zhuanfa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs msg for its title, text, image and links, so the tap is ignored
                // until the post details have loaded.
                if (dynamicDetails == null) {
                    return;
                }

                showShareMy();
            }
        });
        // 收藏或取消收藏
        tv_dynamic_meal_bottom_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dynamicDetails == null) {
                    return;
                }

                // Chosen from the locally held collect flag. The flag and the button only flip
                // when the matching event comes back after a successful request, so a failed
                // request leaves both as they were.
                if (msg.getCollect()) {
                    // 已收藏，则取消收藏
                    collectDynamicCancel(msg.getMsgId());
                } else {
                    // 未收藏，则收藏
                    collectDynamic(msg.getMsgId());
                }
            }
        });
        // 点赞动态或取消动态点赞
        tv_dynamic_meal_bottom_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dynamicDetails == null) {
                    return;
                }

                // Same pattern as collect. A successful praise or unpraise posts an event, and the
                // handler then updates the flag, the button, the praiser heads and the count.
                if (msg.getPraise()) {
                    // 已点赞，则取消点赞
                    praiseDynamicCancel(msg.getMsgId());
                } else {
                    // 未点赞，则点赞
                    praiseDynamic(msg.getMsgId());
                }
            }
        });

        // 操作选项
        // 隐藏操作选项卡
        fl_dynamic_meal_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dim overlay itself closes the menu and hides whichever card was
                // open.
                operateIsShow = false;
                fl_dynamic_meal_operate.setVisibility(View.GONE);
                cv_dynamic_meal_operate_self.setVisibility(View.GONE);
                cv_dynamic_meal_operate_other.setVisibility(View.GONE);
            }
        });
        // 关注或取消关注
        btn_dynamic_meal_operate_concern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dynamicDetails == null) {
                    return;
                }

                // Menu version of the follow toggle. Unlike the header button, it also closes the
                // menu before sending the request.
                if (msg.getOfSelf()) {
                    // 不能关注自己
                    ToastUtils.showShort(DynamicMealActivity.this, "不能关注自己");
                } else {
                    operateIsShow = false;
                    fl_dynamic_meal_operate.setVisibility(View.GONE);
                    cv_dynamic_meal_operate_other.setVisibility(View.GONE);

                    if (user.getFollow()) {
                        // 取消关注
                        concernUserCancel(user.getUserId());
                    } else {
                        // 关注
                        concernUser(user.getUserId());
                    }
                }
            }
        });
        // 举报
        btn_dynamic_meal_operate_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the menu and opens the report-reason dialog for this post's msg id.
                operateIsShow = false;
                fl_dynamic_meal_operate.setVisibility(View.GONE);
                cv_dynamic_meal_operate_other.setVisibility(View.GONE);

                showDynamicReportDialog(msg.getMsgId());
            }
        });
        // 删除动态
        btn_dynamic_meal_operate_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the menu and asks for confirmation before deleting the post whose id came
                // from the intent.
                operateIsShow = false;
                fl_dynamic_meal_operate.setVisibility(View.GONE);
                cv_dynamic_meal_operate_self.setVisibility(View.GONE);

                showDeleteDynamicTipDialog(dynamicId);
            }
        });

        // 空白处收起键盘
        view_dynamic_meal_say_whole_blank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping outside the editor collapses it without sending. The typed text and
                // commentType are kept for the next time it opens.
                ll_dynamic_meal_say_out.setVisibility(View.VISIBLE);
                ll_dynamic_meal_say_whole.setVisibility(View.GONE);

                hideKeyboard();
            }
        });
        et_dynamic_meal_say_input_whole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap in the editor hides the emoji panel, so the soft keyboard takes its place.
                ll_dynamic_meal_panel.setVisibility(View.GONE);
            }
        });
        et_dynamic_meal_say_input_whole.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME action id 4 sends the comment. Returning true for every action consumes
                // it, so the IME performs no default handling.
                if (actionId == 4) {
                    if ("".equals(et_dynamic_meal_say_input_whole.getText().toString())) {
                        ToastUtils.showShort(DynamicMealActivity.this, "评论不能为空");
                        return true;
                    }

                    if ("commentDynamic".equals(commentType)) {
                        // 评论动态
                        commentDynamic(v.getText().toString());
                    } else if ("commentComment".equals(commentType)) {
                        // 评论的评论
                        commentComment(v.getText().toString());
                    } else if ("commentReply".equals(commentType)) {
                        // 评论的回复
                        commentReply(v.getText().toString());
                    }

                    // Same clearing and collapsing as the send buttons, and it also runs after the
                    // dispatch so the mention list can still be built from the text.
                    et_dynamic_meal_say_input_whole.setText("");
                    et_dynamic_meal_say_input_whole.clearFocus();

                    ll_dynamic_meal_say_out.setVisibility(View.VISIBLE);
                    ll_dynamic_meal_say_whole.setVisibility(View.GONE);

                    hideKeyboard();
                }

                return true;
            }
        });
        et_dynamic_meal_say_input_whole.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both send buttons switch between two colours depending on whether the trimmed
                // text is empty. This is purely visual; the send handlers do their own emptiness
                // check.
                if ("".equals(et_dynamic_meal_say_input_whole.getText().toString().trim())) {
                    btn_dynamic_meal_say_send_out.setTextColor(Color.parseColor("#ff2a65"));
                    btn_dynamic_meal_say_send_whole.setTextColor(Color.parseColor("#ff2a65"));
                } else {
                    btn_dynamic_meal_say_send_out.setTextColor(Color.parseColor("#333333"));
                    btn_dynamic_meal_say_send_whole.setTextColor(Color.parseColor("#333333"));
                }
            }
        });
        ib_dynamic_meal_say_biaoqing_whole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the panel is open, the soft input is toggled back on and the panel is hidden
                // 200 ms later through the same task that showEmotionPanel cancels. Otherwise the
                // panel opens and the keyboard closes.
                if (isEmotionPanelShowing()) {
                    InputMethodUtils.toggleSoftInput(getCurrentFocus());
                    ll_dynamic_meal_panel.postDelayed(mHideEmotionPanelTask, 200);
                } else {
                    showEmotionPanel();
                }
            }
        });
        ib_dynamic_meal_say_aite_whole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the expanded editor the friend picker opens directly, because the editor is
                // already visible.
                startActivity(new Intent(DynamicMealActivity.this, ChooseFriendActivity.class).putExtra("fromPage", tag));
            }
        });
        btn_dynamic_meal_say_send_whole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send from the expanded editor, following the same rules as the collapsed send
                // button: reject exactly empty text, dispatch on commentType, then clear and
                // collapse.
                if ("".equals(et_dynamic_meal_say_input_whole.getText().toString())) {
                    ToastUtils.showShort(DynamicMealActivity.this, "评论不能为空");
                    return;
                }

                if ("commentDynamic".equals(commentType)) {
                    // 评论动态
                    commentDynamic(et_dynamic_meal_say_input_whole.getText().toString());
                } else if ("commentComment".equals(commentType)) {
                    // 评论的评论
                    commentComment(et_dynamic_meal_say_input_whole.getText().toString());
                } else if ("commentReply".equals(commentType)) {
                    // 评论的回复
                    commentReply(et_dynamic_meal_say_input_whole.getText().toString());
                }

                // Cleared only after the dispatch, because commentDynamic, commentComment and
                // commentReply scan this text for "@nickname" mentions.
                et_dynamic_meal_say_input_whole.setText("");
                et_dynamic_meal_say_input_whole.clearFocus();

                ll_dynamic_meal_say_out.setVisibility(View.VISIBLE);
                ll_dynamic_meal_say_whole.setVisibility(View.GONE);

                hideKeyboard();
            }
        });
    }

    /**
     * Configures the EmojiKeyboard bound to the shared editor: six indicator drawables, up to 3
     * rows of indicators, 7 columns, the EomjiSource emoji lists and 3 units of indicator padding.
     * init must be the last call, after every setter.
     */
    private void initEmoji() {
        List<Drawable> mTips = new ArrayList<>();
        mTips.add(getResources().getDrawable(R.drawable.icon_emoji_1));
        mTips.add(getResources().getDrawable(R.drawable.icon_emoji_2));
        mTips.add(getResources().getDrawable(R.drawable.icon_emoji_3));
        mTips.add(getResources().getDrawable(R.drawable.icon_emoji_4));
        mTips.add(getResources().getDrawable(R.drawable.icon_emoji_5));
        mTips.add(getResources().getDrawable(R.drawable.icon_emoji_6));

        // Looked up here rather than in setViews, because only this method uses it.
        EmojiKeyboard emojiKeyboard = (EmojiKeyboard) findViewById(R.id.ek_dynamic_meal);
        //设置你的edittext
        emojiKeyboard.setEditText(et_dynamic_meal_say_input_whole);
        //设置表情盘小圆点的图标
        emojiKeyboard.setTips(mTips);
        //设置表情盘小圆点的最大行数
        emojiKeyboard.setMaxLines(3);
        //设置表情盘列数
        emojiKeyboard.setMaxColumns(7);
        //设置表情数据源
        emojiKeyboard.setLists(EomjiSource.getLists());
        //设置表情盘水平间隔
        emojiKeyboard.setIndicatorPadding(3);
        //最后真正调用初始化方法
        emojiKeyboard.init();
    }

    @Override
    public boolean isEmotionPanelShowing() {
        // The panel counts as showing exactly when its container is VISIBLE, so INVISIBLE and GONE
        // both count as hidden.
        return ll_dynamic_meal_panel.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showEmotionPanel() {
        // Cancels any pending delayed hide first. Otherwise the task posted in onCreate or by the
        // emoji toggle could close the panel right after it opens.
        ll_dynamic_meal_panel.removeCallbacks(mHideEmotionPanelTask);
        // The window's soft input mode is switched to 32 while the panel is up. hideEmotionPanel
        // switches it back to 16.
        InputMethodUtils.updateSoftInputMethod(this, 32);
        ll_dynamic_meal_panel.setVisibility(View.VISIBLE);
        // The keyboard is hidden after the panel becomes visible, so the panel takes the space the
        // keyboard leaves.
        InputMethodUtils.hideKeyboard(getCurrentFocus());
    }

    @Override
    public void hideEmotionPanel() {
        // Does nothing if the panel is already GONE, so calling it twice does not reset the soft
        // input mode a second time.
        if (ll_dynamic_meal_panel.getVisibility() != View.GONE) {
            ll_dynamic_meal_panel.setVisibility(View.GONE);
            InputMethodUtils.updateSoftInputMethod(this, 16);  //SOFT_INPUT_ADJUST_RESIZE
        }
    }

    @Override
    public void updateEmotionPanelHeight(int height) {
        // Resizes the panel to the given height. The lp check skips setLayoutParams when the
        // height is already equal, which avoids a needless relayout.
        ViewGroup.LayoutParams lp = ll_dynamic_meal_panel.getLayoutParams();
        if (lp != null && lp.height != height) {
            lp.height = height;
            ll_dynamic_meal_panel.setLayoutParams(lp);
        }
    }

    // 弹出键盘
    private void showKeyboard(EditText et) {
        // The editor must hold focus before showSoftInput, because the input method manager
        // attaches the keyboard to the focused view.
        et.requestFocus();

        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    // 隐藏键盘
    private void hideKeyboard() {
        // Uses the decor view's window token, so the keyboard closes whichever view in the window
        // has focus.
        InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    // 分享
    private void showShareMy() {
        // Builds the ShareSDK one-key share sheet from msg. Both the title link and the content
        // link use the post's share URL.
        OnekeyShare oks = new OnekeyShare();

        oks.setTitle("麦吉社区");
        oks.setTitleUrl(msg.getShareUrl());

        // For type 3 the share text is the post title; for every other type it is the post
        // content.
        if (msg.getType() == 3) {
            oks.setText(msg.getTitle());
        } else {
            oks.setText(msg.getContent());
        }

        oks.setUrl(msg.getShareUrl());

        // Type 0 always shares the bundled logo bitmap. Other types use their first file, and fall
        // back to the logo when there are no files.
        if (msg.getType() == 0) {
            oks.setImageData(((BitmapDrawable) getResources().getDrawable(R.mipmap.logo_about_us)).getBitmap());
        } else {
            if (msg.getFiles() != null && msg.getFiles().size() != 0) {
                // Type 1 uses the first file's small image URL, type 2 its video cover, and type 3
                // its small image URL. Any other type with files sets no image at all.
                if (msg.getType() == 1) {
                    // 图文
                    oks.setImageUrl(msg.getFiles().get(0).getSmallUrl());
                } else if (msg.getType() == 2) {
                    // 视频
                    oks.setImageUrl(msg.getFiles().get(0).getVideoCover());
                } else if (msg.getType() == 3) {
                    // 分享
                    oks.setImageUrl(msg.getFiles().get(0).getSmallUrl());
                }
            } else {
                // 没有files，取麦吉的logo
                oks.setImageData(((BitmapDrawable) getResources().getDrawable(R.mipmap.logo_about_us)).getBitmap());
            }
        }

        // Only for the WeChat platform, the share is changed to type 11, targets the fixed user
        // name set here, and opens the page path taken from msg.getMiniPage. Other platforms keep
        // the default parameters.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if (platform.getName().equals(Wechat.NAME)) {
                    paramsToShare.setShareType(11);
                    paramsToShare.setWxUserName("WX_MINI_PROGRAM_ORIGINAL_ID");  //“原始ID”
                    paramsToShare.setWxPath(msg.getMiniPage());
                    paramsToShare.setWxMiniProgramType(0);  // 0-正式版
                }
            }
        });

        // Only a completed share reports the share task to the server. Errors and cancels are just
        // logged.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.i("PlatformActionListener", "====onComplete");
                // 任务完成
                shareDynamicFinish(dynamicId);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.i("PlatformActionListener", "=====onError");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.i("PlatformActionListener", "====onCancel");
            }
        });

        oks.show(this);
    }

    // 完成分享任务
    private void shareDynamicFinish(final String id) {
        // Tells the server a share finished. On status 1 with data, it broadcasts the points
        // change and shows the points toast with the returned amount.
        BaseInputDto<IdInputDto> bid = new BaseInputDto<>();
        IdInputDto iid = new IdInputDto();
        iid.setId(id);
        bid.setData(iid);

        CommunitySubscribe.shareDynamicFinishForBody(bid, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==shareDynamicFinish", result);
                Type type = new TypeToken<BaseOutPutDto<FinancialDetailsResData>>() {
                }.getType();
                BaseOutPutDto<FinancialDetailsResData> bod = new Gson().fromJson(result, type);
                // If status is not 1, or data is null, nothing is posted or shown.
                if (bod.getStatus().getValue() == 1) {
                    if (bod.getData() != null) {
                        FinancialDetailsResData resData = bod.getData();

                        // 通知资金界面刷新积分
                        CapitalChangeEvent event = new CapitalChangeEvent();
                        event.setWhat("capitalChanged");
                        event.setWhich(0);  // 积分
                        event.setType(0);  // 赠送
                        event.setChangeNum(resData.getChangeQuantity());
                        EventBus.getDefault().post(event);

                        // 显示恭喜获得积分
                        showGainPointsToast("转发 积分：+" + resData.getChangeQuantity());
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==shareDynamicFinish", "网络错误：" + errorMsg);
            }
        }));
    }

    // 获取饮食详情
    private void getDietDetails(String dietId) {
        // Requests the meal details for the given id. A status other than 1, or a network fault,
        // only logs and leaves getDietDetails_success false, so the comment list is never
        // requested.
        BaseReqDto<HeatDietDetailReqData> breqd = new BaseReqDto<>();
        HeatDietDetailReqData rdd = new HeatDietDetailReqData();
        rdd.setDietId(dietId);
        breqd.setData(rdd);

        HeatSubscribe.dietDetailForBody(breqd, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getDietDetails", result);
                Type type = new TypeToken<BaseDataResDto<HeatDietDetailResData>>() {
                }.getType();
                BaseDataResDto<HeatDietDetailResData> BDRD = new Gson().fromJson(result, type);
                // On status 1 the data is stored and rendered before the flag is set, so by the
                // time comments start loading the meal part is already filled.
                if (BDRD.getStatus().getValue() == 1) {
                    // 成功
                    dietDetails = BDRD.getData();

                    // 控件填充饮食数据
                    initDietInfo();
                    // 三大营养元素对应的成分含量和总热量
                    initRateInfo();

                    // If the post details already succeeded, this callback is the second to
                    // finish, so it turns on load-more paging and requests page 1 of the comments.
                    getDietDetails_success = true;
                    if (getDynamicDetails_success) {
                        initOverallRefresh();
                        getDynamicCommentList(dynamicId);
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getDietDetails", "网络错误：" + errorMsg);
            }
        }));
    }

    // 布局填充
    private void initDietInfo() {
        // Fills the calorie bar, mood text, photo grid, total calories and ingredient list from
        // dietDetails.
        if (dietDetails == null) {
            return;
        }

        // 热量和饮食心情
        if (dietDetails.getAdviceHeat() != null && dietDetails.getIntakeHeat() != null) {
            ll_dynamic_meal_hot.setVisibility(View.VISIBLE);
            double advice = dietDetails.getAdviceHeat();
            double intake = dietDetails.getIntakeHeat();
            double lack = Arith.subtract(2, advice, intake);
            if (lack < 0) {
                lack = 0;
            }

            tv_dynamic_meal_hot_suggest.setText(advice + "千卡");
            tv_dynamic_meal_hot_lack.setText(lack + "千卡");

            int rate = (int) Arith.multiplys(2, Arith.divides(2, intake, advice), 100);
            if (rate < 0) {
                rate = 0;
            }
            if (rate > 100) {
                rate = 100;
            }
            pb_dynamic_meal_hot_rate.setProgress(rate);
        } else {
            ll_dynamic_meal_hot.setVisibility(View.GONE);
        }
        // A null content shows an empty mood line rather than the text "null".
        if (dietDetails.getContent() == null) {
            tv_dynamic_meal_mood.setText("");
        } else {
            tv_dynamic_meal_mood.setText(dietDetails.getContent());
        }

        // 饮食图片
        List<UploadImageResData> imgs = dietDetails.getImgDatas();
        if (imgs == null) {
            imgs = new ArrayList<>();
        }
        final ArrayList<String> urlList = new ArrayList<>();
        for (int i = 0; i < imgs.size(); i++) {
            urlList.add(imgs.get(i).getUrl());
        }
        // 根据图片数量，选择布局
        // 1、
        if (imgs.size() == 1) {
            // Every branch follows the same steps. Inflate the item layout without a parent, find
            // its inner container and image views, detach the container from its root, size it,
            // and add it to this screen's file parent.
            View view = LayoutInflater.from(this).inflate(R.layout.item_recom_dynamic_part_photo_01, null);
            LinearLayout ll_item_recom_dynamic_photo_01_root = (LinearLayout) view.findViewById(R.id.ll_item_recom_dynamic_photo_01_root);
            LinearLayout ll_item_recom_dynamic_photo_01_parent = (LinearLayout) ll_item_recom_dynamic_photo_01_root.findViewById(R.id.ll_item_recom_dynamic_photo_01_parent);
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_01_root.findViewById(R.id.cciv_item_recom_dynamic_photo_01_01));

            // Detaching is required because a view that already has a parent cannot be added to
            // another. The container keeps its LinearLayout params, which is why the cast to
            // LinearLayout.LayoutParams works.
            ll_item_recom_dynamic_photo_01_root.removeView(ll_item_recom_dynamic_photo_01_parent);
            int imgW = imgs.get(0).getWidth();
            int imgH = imgs.get(0).getHeight();
            int w = 0;
            int h = 0;
            // Single-image sizing, with height following the image's aspect ratio. Example with
            // fileViewParentW 1000: a 400x300 landscape image gets w 600 and h 450. A 100x400
            // image is more than 3 times taller than wide, so it gets w 500 and h 2000. A square
            // image gets w 500 and h 500.
            if (imgH > MAX_W_H_RATIO * imgW) {
                w = fileViewParentW / 2;
                h = w * imgH / imgW;
            } else if (imgH < imgW) {
                w = fileViewParentW * 3 / 5;
                h = w * imgH / imgW;
            } else {
                w = fileViewParentW / 2;
                h = w * imgH / imgW;
            }
            LinearLayout.LayoutParams elp = (LinearLayout.LayoutParams) ll_item_recom_dynamic_photo_01_parent.getLayoutParams();
            elp.height = h;
            elp.width = w;
            ll_item_recom_dynamic_photo_01_parent.setLayoutParams(elp);
            ll_dynamic_meal_file_parent.addView(ll_item_recom_dynamic_photo_01_parent);
        }
        // 2、
        else if (imgs.size() == 2) {
            // Two images use one full-width row whose height is a third of its width. Example:
            // 990px wide gives 330px high.
            View view = LayoutInflater.from(this).inflate(R.layout.item_recom_dynamic_part_photo_02, null);
            LinearLayout ll_item_recom_dynamic_photo_02_root = (LinearLayout) view.findViewById(R.id.ll_item_recom_dynamic_photo_02_root);
            LinearLayout ll_item_recom_dynamic_photo_02_parent = (LinearLayout) ll_item_recom_dynamic_photo_02_root.findViewById(R.id.ll_item_recom_dynamic_photo_02_parent);
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_02_root.findViewById(R.id.cciv_item_recom_dynamic_photo_02_01));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_02_root.findViewById(R.id.cciv_item_recom_dynamic_photo_02_02));

            ll_item_recom_dynamic_photo_02_root.removeView(ll_item_recom_dynamic_photo_02_parent);
            int w = fileViewParentW;
            int h = w / 3;
            LinearLayout.LayoutParams elp = (LinearLayout.LayoutParams) ll_item_recom_dynamic_photo_02_parent.getLayoutParams();
            elp.height = h;
            elp.width = w;
            ll_item_recom_dynamic_photo_02_parent.setLayoutParams(elp);
            ll_dynamic_meal_file_parent.addView(ll_item_recom_dynamic_photo_02_parent);
        }
        // 3、
        else if (imgs.size() == 3) {
            // Three images use full width and two thirds of it as height. Example: 990px wide
            // gives 660px high.
            View view = LayoutInflater.from(this).inflate(R.layout.item_recom_dynamic_part_photo_03, null);
            LinearLayout ll_item_recom_dynamic_photo_03_root = (LinearLayout) view.findViewById(R.id.ll_item_recom_dynamic_photo_03_root);
            LinearLayout ll_item_recom_dynamic_photo_03_parent = (LinearLayout) ll_item_recom_dynamic_photo_03_root.findViewById(R.id.ll_item_recom_dynamic_photo_03_parent);
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_03_root.findViewById(R.id.cciv_item_recom_dynamic_photo_03_01));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_03_root.findViewById(R.id.cciv_item_recom_dynamic_photo_03_02));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_03_root.findViewById(R.id.cciv_item_recom_dynamic_photo_03_03));

            ll_item_recom_dynamic_photo_03_root.removeView(ll_item_recom_dynamic_photo_03_parent);
            int w = fileViewParentW;
            int h = w * 2 / 3;
            LinearLayout.LayoutParams elp = (LinearLayout.LayoutParams) ll_item_recom_dynamic_photo_03_parent.getLayoutParams();
            elp.height = h;
            elp.width = w;
            ll_item_recom_dynamic_photo_03_parent.setLayoutParams(elp);
            ll_dynamic_meal_file_parent.addView(ll_item_recom_dynamic_photo_03_parent);
        }
        // 4、
        else if (imgs.size() == 4) {
            // Four images use the same full-width, two-thirds-height box as three images.
            View view = LayoutInflater.from(this).inflate(R.layout.item_recom_dynamic_part_photo_04, null);
            LinearLayout ll_item_recom_dynamic_photo_04_root = (LinearLayout) view.findViewById(R.id.ll_item_recom_dynamic_photo_04_root);
            LinearLayout ll_item_recom_dynamic_photo_04_parent = (LinearLayout) ll_item_recom_dynamic_photo_04_root.findViewById(R.id.ll_item_recom_dynamic_photo_04_parent);
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_04_root.findViewById(R.id.cciv_item_recom_dynamic_photo_04_01));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_04_root.findViewById(R.id.cciv_item_recom_dynamic_photo_04_02));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_04_root.findViewById(R.id.cciv_item_recom_dynamic_photo_04_03));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_04_root.findViewById(R.id.cciv_item_recom_dynamic_photo_04_04));

            ll_item_recom_dynamic_photo_04_root.removeView(ll_item_recom_dynamic_photo_04_parent);
            int w = fileViewParentW;
            int h = w * 2 / 3;
            LinearLayout.LayoutParams elp = (LinearLayout.LayoutParams) ll_item_recom_dynamic_photo_04_parent.getLayoutParams();
            elp.height = h;
            elp.width = w;
            ll_item_recom_dynamic_photo_04_parent.setLayoutParams(elp);
            ll_dynamic_meal_file_parent.addView(ll_item_recom_dynamic_photo_04_parent);
        }
        // 5、
        else if (imgs.size() == 5) {
            // Five images use a full-width square container. The six-, seven-, eight- and
            // nine-image branches below size their containers the same way.
            View view = LayoutInflater.from(this).inflate(R.layout.item_recom_dynamic_part_photo_05, null);
            LinearLayout ll_item_recom_dynamic_photo_05_root = (LinearLayout) view.findViewById(R.id.ll_item_recom_dynamic_photo_05_root);
            LinearLayout ll_item_recom_dynamic_photo_05_parent = (LinearLayout) ll_item_recom_dynamic_photo_05_root.findViewById(R.id.ll_item_recom_dynamic_photo_05_parent);
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_05_root.findViewById(R.id.cciv_item_recom_dynamic_photo_05_01));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_05_root.findViewById(R.id.cciv_item_recom_dynamic_photo_05_02));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_05_root.findViewById(R.id.cciv_item_recom_dynamic_photo_05_03));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_05_root.findViewById(R.id.cciv_item_recom_dynamic_photo_05_04));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_05_root.findViewById(R.id.cciv_item_recom_dynamic_photo_05_05));

            ll_item_recom_dynamic_photo_05_root.removeView(ll_item_recom_dynamic_photo_05_parent);
            int w = fileViewParentW;
            int h = w;
            LinearLayout.LayoutParams elp = (LinearLayout.LayoutParams) ll_item_recom_dynamic_photo_05_parent.getLayoutParams();
            elp.height = h;
            elp.width = w;
            ll_item_recom_dynamic_photo_05_parent.setLayoutParams(elp);
            ll_dynamic_meal_file_parent.addView(ll_item_recom_dynamic_photo_05_parent);
        }
        // 6、
        else if (imgs.size() == 6) {
            // Six images use a full-width square container; the inner layout places the six image
            // views.
            View view = LayoutInflater.from(this).inflate(R.layout.item_recom_dynamic_part_photo_06, null);
            LinearLayout ll_item_recom_dynamic_photo_06_root = (LinearLayout) view.findViewById(R.id.ll_item_recom_dynamic_photo_06_root);
            LinearLayout ll_item_recom_dynamic_photo_06_parent = (LinearLayout) ll_item_recom_dynamic_photo_06_root.findViewById(R.id.ll_item_recom_dynamic_photo_06_parent);
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_06_root.findViewById(R.id.cciv_item_recom_dynamic_photo_06_01));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_06_root.findViewById(R.id.cciv_item_recom_dynamic_photo_06_02));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_06_root.findViewById(R.id.cciv_item_recom_dynamic_photo_06_03));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_06_root.findViewById(R.id.cciv_item_recom_dynamic_photo_06_04));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_06_root.findViewById(R.id.cciv_item_recom_dynamic_photo_06_05));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_06_root.findViewById(R.id.cciv_item_recom_dynamic_photo_06_06));

            ll_item_recom_dynamic_photo_06_root.removeView(ll_item_recom_dynamic_photo_06_parent);
            int w = fileViewParentW;
            int h = w;
            LinearLayout.LayoutParams elp = (LinearLayout.LayoutParams) ll_item_recom_dynamic_photo_06_parent.getLayoutParams();
            elp.height = h;
            elp.width = w;
            ll_item_recom_dynamic_photo_06_parent.setLayoutParams(elp);
            ll_dynamic_meal_file_parent.addView(ll_item_recom_dynamic_photo_06_parent);
        }
        // 7、
        else if (imgs.size() == 7) {
            // Seven images use a full-width square container.
            View view = LayoutInflater.from(this).inflate(R.layout.item_recom_dynamic_part_photo_07, null);
            LinearLayout ll_item_recom_dynamic_photo_07_root = (LinearLayout) view.findViewById(R.id.ll_item_recom_dynamic_photo_07_root);
            LinearLayout ll_item_recom_dynamic_photo_07_parent = (LinearLayout) ll_item_recom_dynamic_photo_07_root.findViewById(R.id.ll_item_recom_dynamic_photo_07_parent);
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_07_root.findViewById(R.id.cciv_item_recom_dynamic_photo_07_01));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_07_root.findViewById(R.id.cciv_item_recom_dynamic_photo_07_02));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_07_root.findViewById(R.id.cciv_item_recom_dynamic_photo_07_03));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_07_root.findViewById(R.id.cciv_item_recom_dynamic_photo_07_04));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_07_root.findViewById(R.id.cciv_item_recom_dynamic_photo_07_05));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_07_root.findViewById(R.id.cciv_item_recom_dynamic_photo_07_06));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_07_root.findViewById(R.id.cciv_item_recom_dynamic_photo_07_07));

            ll_item_recom_dynamic_photo_07_root.removeView(ll_item_recom_dynamic_photo_07_parent);
            int w = fileViewParentW;
            int h = w;
            LinearLayout.LayoutParams elp = (LinearLayout.LayoutParams) ll_item_recom_dynamic_photo_07_parent.getLayoutParams();
            elp.height = h;
            elp.width = w;
            ll_item_recom_dynamic_photo_07_parent.setLayoutParams(elp);
            ll_dynamic_meal_file_parent.addView(ll_item_recom_dynamic_photo_07_parent);
        }
        // 8、
        else if (imgs.size() == 8) {
            // Eight images use a full-width square container.
            View view = LayoutInflater.from(this).inflate(R.layout.item_recom_dynamic_part_photo_08, null);
            LinearLayout ll_item_recom_dynamic_photo_08_root = (LinearLayout) view.findViewById(R.id.ll_item_recom_dynamic_photo_08_root);
            LinearLayout ll_item_recom_dynamic_photo_08_parent = (LinearLayout) ll_item_recom_dynamic_photo_08_root.findViewById(R.id.ll_item_recom_dynamic_photo_08_parent);
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_08_root.findViewById(R.id.cciv_item_recom_dynamic_photo_08_01));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_08_root.findViewById(R.id.cciv_item_recom_dynamic_photo_08_02));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_08_root.findViewById(R.id.cciv_item_recom_dynamic_photo_08_03));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_08_root.findViewById(R.id.cciv_item_recom_dynamic_photo_08_04));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_08_root.findViewById(R.id.cciv_item_recom_dynamic_photo_08_05));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_08_root.findViewById(R.id.cciv_item_recom_dynamic_photo_08_06));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_08_root.findViewById(R.id.cciv_item_recom_dynamic_photo_08_07));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_08_root.findViewById(R.id.cciv_item_recom_dynamic_photo_08_08));

            ll_item_recom_dynamic_photo_08_root.removeView(ll_item_recom_dynamic_photo_08_parent);
            int w = fileViewParentW;
            int h = w;
            LinearLayout.LayoutParams elp = (LinearLayout.LayoutParams) ll_item_recom_dynamic_photo_08_parent.getLayoutParams();
            elp.height = h;
            elp.width = w;
            ll_item_recom_dynamic_photo_08_parent.setLayoutParams(elp);
            ll_dynamic_meal_file_parent.addView(ll_item_recom_dynamic_photo_08_parent);
        }
        // 9、
        else if (imgs.size() == 9) {
            // Nine images use a full-width square container with nine image views.
            View view = LayoutInflater.from(this).inflate(R.layout.item_recom_dynamic_part_photo_09, null);
            LinearLayout ll_item_recom_dynamic_photo_09_root = (LinearLayout) view.findViewById(R.id.ll_item_recom_dynamic_photo_09_root);
            LinearLayout ll_item_recom_dynamic_photo_09_parent = (LinearLayout) ll_item_recom_dynamic_photo_09_root.findViewById(R.id.ll_item_recom_dynamic_photo_09_parent);
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_09_root.findViewById(R.id.cciv_item_recom_dynamic_photo_09_01));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_09_root.findViewById(R.id.cciv_item_recom_dynamic_photo_09_02));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_09_root.findViewById(R.id.cciv_item_recom_dynamic_photo_09_03));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_09_root.findViewById(R.id.cciv_item_recom_dynamic_photo_09_04));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_09_root.findViewById(R.id.cciv_item_recom_dynamic_photo_09_05));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_09_root.findViewById(R.id.cciv_item_recom_dynamic_photo_09_06));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_09_root.findViewById(R.id.cciv_item_recom_dynamic_photo_09_07));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_09_root.findViewById(R.id.cciv_item_recom_dynamic_photo_09_08));
            photoViewList.add((ImageView) ll_item_recom_dynamic_photo_09_root.findViewById(R.id.cciv_item_recom_dynamic_photo_09_09));

            ll_item_recom_dynamic_photo_09_root.removeView(ll_item_recom_dynamic_photo_09_parent);
            int w = fileViewParentW;
            int h = w;
            LinearLayout.LayoutParams elp = (LinearLayout.LayoutParams) ll_item_recom_dynamic_photo_09_parent.getLayoutParams();
            elp.height = h;
            elp.width = w;
            ll_item_recom_dynamic_photo_09_parent.setLayoutParams(elp);
            ll_dynamic_meal_file_parent.addView(ll_item_recom_dynamic_photo_09_parent);
        }
        // The same placeholder shows while each thumbnail loads and again if loading fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.galdero_placeholder)
                .error(R.mipmap.galdero_placeholder);
        // Loads image i's small URL into the i-th view of the grid just built. The index is
        // captured so a tap opens PictureBrowseActivity with all full-size URLs, starting at that
        // photo.
        for (int i = 0; i < imgs.size(); i++) {
            Glide.with(this).load(imgs.get(i).getSmallUrl()).apply(options).into(photoViewList.get(i));

            final int finalI = i;
            photoViewList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent picIntent = new Intent(DynamicMealActivity.this, PictureBrowseActivity.class);
                    picIntent.putStringArrayListExtra("urlList", urlList);
                    picIntent.putExtra("oriPage", finalI);
                    startActivity(picIntent);
                }
            });
        }

        // 饮食总热量
        if (dietDetails.getIntakeHeat() != null) {
            // The total eaten calories go into the ingredient header only when present; otherwise
            // the header keeps its layout text.
            tv_dynamic_meal_material_hot.setText(dietDetails.getIntakeHeat() + "千卡");
        }

        // 饮食食材
        materialList.addAll(dietDetails.getFoods());
        dynamicMealMaterialAdapter.notifyDataSetChanged();
    }

    // 初始化三大营养元素和总热量
    private void initRateInfo() {
        // Fills the total-calorie label, the three nutrient percentages and the ring chart. It
        // returns early when the meal, or its rate block, is missing.
        if (dietDetails == null) {
            return;
        }
        // 获取饮食的营养元素占比
        HeatInitDietResDto initDietResDto = dietDetails.getRate();
        if (initDietResDto == null) {
            return;
        }
        // The heat value is shown as a bare number, with no unit.
        tv_dynamic_meal_part_hot.setText(initDietResDto.getHeat() + "");

        float danbaizhi = initDietResDto.getProtein();
        float zhifang = initDietResDto.getFat();
        float tanshui = initDietResDto.getCarbohydrate();
        // Each nutrient fraction is multiplied by 100 through Arith.multiplys and shown with a
        // percent sign. Example: a protein value of 0.25 is shown as a percentage of 25.
        tv_dynamic_meal_part_danbaizhi.setText(Arith.multiplys(2, Float.valueOf(danbaizhi), Integer.valueOf(100)) + "%");
        tv_dynamic_meal_part_zhifang.setText(Arith.multiplys(2, Float.valueOf(zhifang), Integer.valueOf(100)) + "%");
        tv_dynamic_meal_part_tanshui.setText(Arith.multiplys(2, Float.valueOf(tanshui), Integer.valueOf(100)) + "%");

        // The three colours are matched by position to the values below, in the order protein,
        // fat, carbohydrate.
        acv_dynamic_meal_part_rate.setColors(new int[]{0xFFFF6353, 0xFFF3B613, 0xFF17D49C});
        float[] rate = new float[]{(float) Arith.multiplys(2, danbaizhi, 100)
                ,(float) Arith.multiplys(2, zhifang, 100)
                ,(float) Arith.multiplys(2, tanshui, 100)};
        acv_dynamic_meal_part_rate.setData(rate);
    }

    // 获取动态详情
    private void getDynamicDetails(String dynamicId) {
        // Requests the post details for the given id. On status 1 it stores the post, author and
        // praisers, creates the comment list and adapter, and fills the header, post info and
        // praiser heads.
        CommunitySubscribe.dynamicDetailsForBody(dynamicId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getDynamicDetails", result);
                Type type = new TypeToken<BaseOutPutDto<ComDetailOutputDto>>() {
                }.getType();
                BaseOutPutDto<ComDetailOutputDto> bodd = new Gson().fromJson(result, type);
                if (bodd.getStatus().getValue() == 1) {
                    // 成功
                    dynamicDetails = bodd.getData().getDetailMsg();
                    user = dynamicDetails.getUser();
                    msg = dynamicDetails.getMsg();
                    dynamicPraiserList = bodd.getData().getPraisers();
                    // The comment list and its adapter exist only from this point. The flag check
                    // below makes sure comments are only fetched once this has run.
                    commentList = new ArrayList<>();
                    // The adapter is told whether the current user owns the post.
                    dynamicCommentAdapter = new DynamicCommentAdapter(DynamicMealActivity.this, commentList, msg.getOfSelf());
                    rv_dynamic_meal_pinglun_list.setLayoutManager(new LinearLayoutManager(DynamicMealActivity.this));
                    rv_dynamic_meal_pinglun_list.setAdapter(dynamicCommentAdapter);

                    // 控件填充
                    initUserInfo();
                    initDynamicInfo();
                    // 点赞列表头像
                    initPraiserListHead();

                    // If the meal details already succeeded, this callback is the second to
                    // finish, so it turns on paging and requests page 1 of the comments.
                    getDynamicDetails_success = true;
                    if (getDietDetails_success) {
                        initOverallRefresh();
                        getDynamicCommentList(dynamicId);
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getDynamicDetails", "网络错误：" + errorMsg);
            }
        }));
    }

    // 动态发布者信息
    private void initUserInfo() {
        // Loads the author's avatar when the URL is present and non-empty; otherwise it shows the
        // default head image.
        if (user.getHeadUrl() != null && !"".equals(user.getHeadUrl())) {
            Glide.with(this).load(user.getHeadUrl()).into(civ_dynamic_meal_head);
        } else {
            civ_dynamic_meal_head.setImageResource(R.mipmap.user_header_default);
        }
        tv_dynamic_meal_name.setText(user.getNickName());
        // One fixed nickname is shown in the accent colour; every other name uses the normal text
        // colour.
        if ("麦吉官方".equals(user.getNickName())) {
            tv_dynamic_meal_name.setTextColor(Color.parseColor("#ff2a65"));
        } else {
            tv_dynamic_meal_name.setTextColor(Color.parseColor("#333333"));
        }

        // 关注状态
        // 首先判断是否为本人
        if (msg.getOfSelf()) {
            btn_dynamic_meal_concern.setVisibility(View.GONE);
        } else {
            btn_dynamic_meal_concern.setVisibility(View.VISIBLE);
            if (user.getFollow()) {
                // 取消关注
                setUserConcernState(true);
            } else {
                // 关注
                setUserConcernState(false);
            }
        }
    }

    // 动态信息
    private void initDynamicInfo() {
        // publishTime is passed to Date as epoch milliseconds and shown with the dot-separated
        // pattern.
        tv_dynamic_meal_date.setText(sdf.format(new Date(msg.getPublishTime())));
        // The place is shown only when the post allows it and has a location. The text is the
        // province followed directly by the city, with no separator.
        if (msg.getShowLocation() && msg.getLocation() != null) {
            tv_dynamic_meal_place.setVisibility(View.VISIBLE);
            tv_dynamic_meal_place.setText(msg.getLocation().getProvince() + msg.getLocation().getCity());
        } else {
            tv_dynamic_meal_place.setVisibility(View.GONE);
            tv_dynamic_meal_place.setText("");
        }

        // Corner radius shared by all four badge backgrounds.
        int radius = DensityUtils.dp2px(this, 11);
        // 标签部分
        List<ComLabelOutputDto> labelList = msg.getLabels();
        // Up to four labels fill badges 1 to 4 in order; labels beyond the fourth are not shown.
        // Each label's bgColor must be a string that Color.parseColor accepts.
        if (labelList != null && labelList.size() >= 1) {
            tv_dynamic_meal_badge_01.setVisibility(View.VISIBLE);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            gradientDrawable.setCornerRadius(radius);
            gradientDrawable.setColor(Color.parseColor(labelList.get(0).getBgColor()));
            tv_dynamic_meal_badge_01.setBackground(gradientDrawable);
            tv_dynamic_meal_badge_01.setText(labelList.get(0).getLabelName());
        }
        if (labelList != null && labelList.size() >= 2) {
            tv_dynamic_meal_badge_02.setVisibility(View.VISIBLE);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            gradientDrawable.setCornerRadius(radius);
            gradientDrawable.setColor(Color.parseColor(labelList.get(1).getBgColor()));
            tv_dynamic_meal_badge_02.setBackground(gradientDrawable);
            tv_dynamic_meal_badge_02.setText(labelList.get(1).getLabelName());
        }
        if (labelList != null && labelList.size() >= 3) {
            tv_dynamic_meal_badge_03.setVisibility(View.VISIBLE);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            gradientDrawable.setCornerRadius(radius);
            gradientDrawable.setColor(Color.parseColor(labelList.get(2).getBgColor()));
            tv_dynamic_meal_badge_03.setBackground(gradientDrawable);
            tv_dynamic_meal_badge_03.setText(labelList.get(2).getLabelName());
        }
        if (labelList != null && labelList.size() >= 4) {
            tv_dynamic_meal_badge_04.setVisibility(View.VISIBLE);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            gradientDrawable.setCornerRadius(radius);
            gradientDrawable.setColor(Color.parseColor(labelList.get(3).getBgColor()));
            tv_dynamic_meal_badge_04.setBackground(gradientDrawable);
            tv_dynamic_meal_badge_04.setText(labelList.get(3).getLabelName());
        }

        // The pin label is shown only when isTop is exactly 1.
        if (msg.getIsTop() == 1) {
            tv_dynamic_meal_top.setVisibility(View.VISIBLE);
        } else {
            tv_dynamic_meal_top.setVisibility(View.GONE);
        }
        // The points-available label follows the post's canGetIntegral flag.
        if (msg.getCanGetIntegral()) {
            tv_dynamic_meal_gain_point.setVisibility(View.VISIBLE);
        } else {
            tv_dynamic_meal_gain_point.setVisibility(View.GONE);
        }

        // The count comes from the size of the returned praiser list. The praise events keep it in
        // step by changing that list.
        tv_dynamic_meal_praise_number.setText(dynamicPraiserList.size() + "点赞");

        // The collect and praise buttons start from the post's own flags and are later changed
        // only by the matching events.
        setDynamicCollectState(msg.getCollect());
        setDynamicPraiseState(msg.getPraise());
    }

    /**
     * 检测键盘的弹出和收起
     */
    private void setKeyboardVisibilityListener() {
        // Watches global layouts to tell whether the soft keyboard is open. It only logs changes;
        // the emoji panel logic does not read it.
        final View activityRoot = getWindow().getDecorView();
        if (activityRoot == null) {
            return;
        }

        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // The Rect and the threshold are created once per listener and reused on every layout
            // pass.
            private final Rect r = new Rect();
            private final int visibleThreshold = DensityUtils.dp2px(DynamicMealActivity.this, 100);

            @Override
            public void onGlobalLayout() {
                activityRoot.getWindowVisibleDisplayFrame(r);

                // The keyboard counts as open when the root is taller than the visible frame by
                // more than 100dp. Example: root 2000px, visible 1200px, threshold 300px at
                // density 3: 800 > 300, so open.
                boolean isOpen = (activityRoot.getRootView().getHeight() - r.height()) > visibleThreshold;
                Log.i("keyboardVisibility", "isOpen=" + isOpen + "  wasOpened=" + wasOpened);
                // Layout passes without a state change return early, so the logs below fire only
                // on transitions.
                if (isOpen == wasOpened) {
                    // Keyboard state has not changed
                    return;
                }

                wasOpened = isOpen;

                if (isOpen) {
                    // Keyboard is opened
                    Log.i("keyboardVisibility", "showwwwwwwwww");
                } else {
                    // Keyboard is closed
                    Log.i("keyboardVisibility", "hideeeeeeeeee");
                }
            }
        };

        // The listener is never removed in the shown code, so it stays attached to this window's
        // view tree.
        activityRoot.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    // 点赞列表头像
    private void initPraiserListHead() {
        // Adds at most six praiser heads. It appends to whatever the row already holds, which is
        // why the praise event handlers clear the row before calling it.
        for (int i = 0; i < dynamicPraiserList.size(); i++) {
            if (i == 6) {
                return;
            }
            // Each head is inflated without a parent and then removed from its inflated wrapper,
            // so it can be added to the praise row; a view with a parent cannot be added
            // elsewhere.
            View view = LayoutInflater.from(this).inflate(R.layout.slip_dynamic_details_praise_user, null);
            LinearLayout ll_dynamic_details_praise_user_bg = (LinearLayout) view.findViewById(R.id.ll_dynamic_details_praise_user_bg);
            CircleImageView civ_dynamic_details_praise_user_header = (CircleImageView) ll_dynamic_details_praise_user_bg.findViewById(R.id.civ_dynamic_details_praise_user_header);
            ll_dynamic_details_praise_user_bg.removeView(civ_dynamic_details_praise_user_header);

            UserInfoResData praiser = dynamicPraiserList.get(i);
            // Same avatar rule as the author header: a non-empty URL is loaded, otherwise the
            // default head image is shown.
            if (praiser.getHeadUrl() != null && !"".equals(praiser.getHeadUrl())) {
                Glide.with(this).load(praiser.getHeadUrl()).into(civ_dynamic_details_praise_user_header);
            } else {
                civ_dynamic_details_praise_user_header.setImageResource(R.mipmap.user_header_default);
            }
            ll_dynamic_meal_praise_head_parent.addView(civ_dynamic_details_praise_user_header);
        }
    }

    // 上拉加载（评论列表）
    private void initOverallRefresh() {
        // Called once both detail requests have succeeded. It keeps pull-to-refresh off and turns
        // on automatic load-more with the custom footer.
        srl_dynamic_meal_overall_refresh.setRefreshFooter(new CustomFooter(this));
        srl_dynamic_meal_overall_refresh.setEnableRefresh(false);
        srl_dynamic_meal_overall_refresh.setEnableAutoLoadMore(true);
        srl_dynamic_meal_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next page is requested in a runnable posted with zero delay, so it runs
                // after the current dispatch. finishLoadMore is called right after the request
                // starts, not when it returns.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is raised before the request. If the request fails, the
                        // callbacks lower it again, so the next load-more retries the same page.
                        page_comment++;
                        getDynamicCommentList(dynamicId);

                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });
    }

    // 获取动态评论列表
    private void getDynamicCommentList(String dynamicId) {
        // Requests one page of comments for the post, sending page_comment and size_comment as
        // paging metadata.
        BaseInputDto<IdInputDto> bid = new BaseInputDto<>();
        IdInputDto iid = new IdInputDto();
        iid.setId(dynamicId);
        ReqMetaData rmd = new ReqMetaData();
        rmd.setPage(page_comment);
        rmd.setSize(size_comment);
        bid.setData(iid);
        bid.setMetaData(rmd);
        // Page 1 means a reload (load-more asks for 2 or later): reopen paging, drop old replies.
        if (page_comment == 1) {
            // Clears any earlier no-more-data state, so paging can continue after a reload such as
            // the one that follows a new comment.
            srl_dynamic_meal_overall_refresh.setNoMoreData(false);
            request_comment++;
        }
        // Captures this request's generation for the callbacks. Example: a page-2 request sent
        // under generation 2 is still pending when a new comment triggers a reload under
        // generation 3. The page-2 reply then fails the check and is dropped, rather than being
        // appended to the freshly cleared list.
        final int request = request_comment;

        CommunitySubscribe.commentListForBody(bid, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getDynamicCommentList", result);
                // Stale replies are logged but otherwise ignored, and page_comment is not touched.
                if (request != request_comment) {
                    return;
                }
                Type type = new TypeToken<BaseOutPutDto<List<ComCommentOutputDto>>>() {
                }.getType();
                BaseOutPutDto<List<ComCommentOutputDto>> bob = new Gson().fromJson(result, type);
                if (bob.getStatus().getValue() == 1) {
                    // 成功
                    for (int i = 0; i < bob.getData().size(); i++) {
                        ComCommentOutputDto comment = bob.getData().get(i);
                        comment.setReplyIsOpen(false);
                    }
                    // Pages are appended. Reloads clear commentList before requesting page 1, so a
                    // reload does not duplicate old items.
                    commentList.addAll(bob.getData());
                    dynamicCommentAdapter.notifyDataSetChanged();

                    // 到底了
                    if (bob.getData().size() < size_comment) {
                        srl_dynamic_meal_overall_refresh.finishLoadMoreWithNoMoreData();
                    }

                    // 滚动到评论位置
                    if (needScrollScreen) {
                        scrollScreen();
                    }
                } else if (page_comment > 1) {
                    page_comment--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getDynamicCommentList", "网络错误：" + errorMsg);
                if (request != request_comment) {
                    return;
                }
                // A network fault is handled the same way: later pages go back one, and page 1
                // stays at 1.
                if (page_comment > 1) {
                    page_comment--;
                }
            }
        }));
    }

    // 滚动到评论
    private void scrollScreen() {
        // Cleared before the oriSite check, so the scroll is attempted at most once even when
        // oriSite is not "comment".
        needScrollScreen = false;
        if (oriSite != null && "comment".equals(oriSite)) {
            // Posted to the ScrollView so it runs after the layout pass that includes the new
            // comments, when getTop of the section title is measured.
            sv_dynamic_meal_whole.post(new Runnable() {
                @Override
                public void run() {
                    Log.i("postDelayed", "===" + ll_dynamic_meal_action_title.getTop());
                    sv_dynamic_meal_whole.smoothScrollTo(0, ll_dynamic_meal_action_title.getTop());
                }
            });
        }
    }

    // 动态举报
    private void showDynamicReportDialog(final String dynId) {
        // The five reason strings become flow-layout chips. The tapped chip's text is sent to the
        // server as the report reason.
        final List<String> reasonList = new ArrayList<>();
        reasonList.add("骚扰信息");
        reasonList.add("虚假身份");
        reasonList.add("广告欺诈");
        reasonList.add("不当发言");
        reasonList.add("其他");

        View dialog_dynamic_report = LayoutInflater.from(this).inflate(R.layout.dialog_center_dynamic_report, null);
        // The dialog is built around the inflated view, so the views found in
        // dialog_dynamic_report belong to it.
        final CenterDialog centerDialog_dynamic_report = new CenterDialog(this).builder(dialog_dynamic_report);

        FlowLayoutScrollView flsv_dialog_dynamic_report_reason = (FlowLayoutScrollView) dialog_dynamic_report.findViewById(R.id.flsv_dialog_dynamic_report_reason);
        flsv_dialog_dynamic_report_reason.setAdapter(new FlowLayoutAdapter<String>(reasonList) {
            @Override
            public int getItemLayoutID(int position, String object) {
                return R.layout.item_dialog_dynamic_report_reason;
            }

            @Override
            public void bindDataToView(ViewHolder holder, int position, String object) {
                holder.setText(R.id.tv_dialog_dynamic_report_reason_word, object);
            }

            @Override
            public void onItemClick(int position, String object) {
                // The dialog closes first, then the report request goes out with the chosen
                // reason.
                centerDialog_dynamic_report.dismiss();

                // 举报
                dynamicReport(dynId, object);
            }
        });

        centerDialog_dynamic_report.show();
    }
    /**
     * Sends the report. Success and failure each show only a toast; no local state changes.
     */
    private void dynamicReport(String dynId, String reason) {
        BaseInputDto<ComReportInputDto> bid = new BaseInputDto<>();
        ComReportInputDto crid = new ComReportInputDto();
        crid.setMsgId(dynId);
        crid.setReportReason(reason);
        bid.setData(crid);

        CommunitySubscribe.dynamicReportForBody(bid, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==dynamicReport", result);
                Type type = new TypeToken<BaseOutPutDto<String>>() {
                }.getType();
                BaseOutPutDto<String> bod = new Gson().fromJson(result, type);
                if (bod.getStatus().getValue() == 1) {
                    // 成功
                    ToastUtils.showShort(DynamicMealActivity.this, "举报成功");
                } else {
                    // 失败
                    ToastUtils.showShort(DynamicMealActivity.this, "举报失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==dynamicReport", "网络错误：" + errorMsg);
                ToastUtils.showShort(DynamicMealActivity.this, "举报失败，请稍后重试");
            }
        }));
    }

    // 关注
    private void concernUser(final String userId) {
        // Follows a user. On status 1 it shows a toast and posts a concernUser event carrying the
        // id. The event handler, not this callback, sets the follow flag and the button labels.
        CommunitySubscribe.focusUserForBody(userId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==concernUser", result);
                Type type = new TypeToken<BaseOutPutDto<String>>() {
                }.getType();
                BaseOutPutDto<String> bos = new Gson().fromJson(result, type);
                if (bos.getStatus().getValue() == 1) {
                    // 成功
                    ToastUtils.showShort(DynamicMealActivity.this, "关注成功");

                    // Posted for every subscriber, including this screen, whose handler compares
                    // the id with the post author.
                    DynamicOrUserOperateEvent event = new DynamicOrUserOperateEvent();
                    event.setWhat("concernUser");
                    event.setUserId(userId);
                    EventBus.getDefault().post(event);
                } else {
                    // 失败
                    ToastUtils.showShort(DynamicMealActivity.this, "关注失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==concernUser", "网络错误：" + errorMsg);
                ToastUtils.showShort(DynamicMealActivity.this, "关注失败，请稍后重试");
            }
        }));
    }

    // 取消关注
    private void concernUserCancel(final String userId) {
        // Unfollows a user. It mirrors concernUser, posting concernUserCancel so the handler can
        // clear the follow flag and relabel the buttons.
        CommunitySubscribe.cancelFocusUserForBody(userId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==concernUserCancel", result);
                Type type = new TypeToken<BaseOutPutDto<String>>() {
                }.getType();
                BaseOutPutDto<String> bos = new Gson().fromJson(result, type);
                if (bos.getStatus().getValue() == 1) {
                    // 成功
                    ToastUtils.showShort(DynamicMealActivity.this, "取消关注成功");

                    DynamicOrUserOperateEvent event = new DynamicOrUserOperateEvent();
                    event.setWhat("concernUserCancel");
                    event.setUserId(userId);
                    EventBus.getDefault().post(event);
                } else {
                    // 失败
                    ToastUtils.showShort(DynamicMealActivity.this, "取消关注失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==concernUserCancel", "网络错误：" + errorMsg);
                ToastUtils.showShort(DynamicMealActivity.this, "取消关注失败，请稍后重试");
            }
        }));
    }

    // 删除动态
    private void showDeleteDynamicTipDialog(final String dynamicId) {
        // Confirmation dialog for deleting the post. "No" only dismisses it; "yes" sends the
        // delete and then dismisses.
        View dialog_tip = LayoutInflater.from(this).inflate(R.layout.dialog_center_confirm_tip, null);
        final CenterDialog centerDialog_tip = new CenterDialog(this).builder(dialog_tip);
        TextView tv_dialog_confirm_tip_words = (TextView) dialog_tip.findViewById(R.id.tv_dialog_confirm_tip_words);
        final Button btn_dialog_confirm_tip_no = (Button) dialog_tip.findViewById(R.id.btn_dialog_confirm_tip_no);
        final Button btn_dialog_confirm_tip_yes = (Button) dialog_tip.findViewById(R.id.btn_dialog_confirm_tip_yes);

        tv_dialog_confirm_tip_words.setText("确认删除该动态？");

        btn_dialog_confirm_tip_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerDialog_tip.dismiss();
            }
        });

        btn_dialog_confirm_tip_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete is sent before the dialog is dismissed. The screen closes later, only
                // if the deleteDynamic event arrives.
                deleteDynamic(dynamicId);
                centerDialog_tip.dismiss();
            }
        });

        centerDialog_tip.show();
    }
    /**
     * Deletes the post. On status 1 it posts deleteDynamic with the id, and this screen's handler
     * finishes the activity when the id matches its own. No toast is shown on success.
     */
    private void deleteDynamic(final String dynamicId) {
        BaseInputDto<IdInputDto> bid = new BaseInputDto<>();
        IdInputDto iid = new IdInputDto();
        iid.setId(dynamicId);
        bid.setData(iid);

        CommunitySubscribe.deleteDynamicForBody(bid, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==deleteDynamic", result);
                Type type = new TypeToken<BaseOutPutDto<String>>() {
                }.getType();
                BaseOutPutDto<String> bos = new Gson().fromJson(result, type);
                if (bos.getStatus().getValue() == 1) {
                    // 成功

                    DynamicOrUserOperateEvent event = new DynamicOrUserOperateEvent();
                    event.setWhat("deleteDynamic");
                    event.setDynamicId(dynamicId);
                    EventBus.getDefault().post(event);
                } else {
                    // 失败
                    ToastUtils.showShort(DynamicMealActivity.this, "删除失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==deleteDynamic", "网络错误：" + errorMsg);
                ToastUtils.showShort(DynamicMealActivity.this, "删除失败，请稍后重试");
            }
        }));
    }

    // 收藏动态
    private void collectDynamic(final String dynamicId) {
        // Collects the post. On status 1 it posts collectDynamic, and the handler marks msg as
        // collected and restyles the button.
        CommunitySubscribe.collectForBody(dynamicId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==collectDynamic", result);
                Type type = new TypeToken<BaseOutPutDto<String>>() {
                }.getType();
                BaseOutPutDto<String> bos = new Gson().fromJson(result, type);
                if (bos.getStatus().getValue() == 1) {
                    // 成功
                    DynamicOrUserOperateEvent event = new DynamicOrUserOperateEvent();
                    event.setWhat("collectDynamic");
                    event.setDynamicId(dynamicId);
                    EventBus.getDefault().post(event);
                } else {
                    // 失败
                    ToastUtils.showShort(DynamicMealActivity.this, "收藏失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==collectDynamic", "网络错误：" + errorMsg);
                ToastUtils.showShort(DynamicMealActivity.this, "收藏失败，请稍后重试");
            }
        }));
    }

    // 取消收藏
    private void collectDynamicCancel(final String dynamicId) {
        // Removes the collect. On status 1 it posts collectDynamicCancel, and the handler clears
        // the flag and restyles the button.
        CommunitySubscribe.cancelCollectForBody(dynamicId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==collectDynamicCancel", result);
                Type type = new TypeToken<BaseOutPutDto<String>>() {
                }.getType();
                BaseOutPutDto<String> bos = new Gson().fromJson(result, type);
                if (bos.getStatus().getValue() == 1) {
                    // 成功
                    DynamicOrUserOperateEvent event = new DynamicOrUserOperateEvent();
                    event.setWhat("collectDynamicCancel");
                    event.setDynamicId(dynamicId);
                    EventBus.getDefault().post(event);
                } else {
                    // 失败
                    ToastUtils.showShort(DynamicMealActivity.this, "取消收藏失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==collectDynamicCancel", "网络错误：" + errorMsg);
                ToastUtils.showShort(DynamicMealActivity.this, "取消收藏失败，请稍后重试");
            }
        }));
    }

    // 点赞动态
    private void praiseDynamic(final String dynamicId) {
        // Praises the post. The praise event is posted first; then, if the response carries data,
        // a points-change event follows and the points toast shows the returned amount.
        CommunitySubscribe.praiseForBody(dynamicId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==praiseDynamic", result);
                Type type = new TypeToken<BaseOutPutDto<FinancialDetailsResData>>() {
                }.getType();
                BaseOutPutDto<FinancialDetailsResData> bod = new Gson().fromJson(result, type);
                if (bod.getStatus().getValue() == 1) {
                    // 成功
                    DynamicOrUserOperateEvent event = new DynamicOrUserOperateEvent();
                    event.setWhat("praiseDynamic");
                    event.setDynamicId(dynamicId);
                    EventBus.getDefault().post(event);
                    if (bod.getData() != null) {
                        FinancialDetailsResData resData = bod.getData();

                        // 通知资金界面刷新积分
                        CapitalChangeEvent event2 = new CapitalChangeEvent();
                        event2.setWhat("capitalChanged");
                        event2.setWhich(0);  // 积分
                        event2.setType(0);  // 赠送
                        event2.setChangeNum(resData.getChangeQuantity());
                        EventBus.getDefault().post(event2);

                        // 显示恭喜获得积分
                        showGainPointsToast("点赞 积分：+" + resData.getChangeQuantity());
                    }
                } else {
                    // 失败
                    ToastUtils.showShort(DynamicMealActivity.this, "点赞失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==praiseDynamic", "网络错误：" + errorMsg);
                ToastUtils.showShort(DynamicMealActivity.this, "点赞失败，请稍后重试");
            }
        }));
    }

    // 取消点赞
    private void praiseDynamicCancel(final String dynamicId) {
        // Removes the praise. On status 1 it posts praiseDynamicCancel, and the handler clears the
        // flag and removes the current user from the praiser heads.
        CommunitySubscribe.cancelPraiseForBody(dynamicId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==praiseDynamicCancel", result);
                Type type = new TypeToken<BaseOutPutDto<String>>() {
                }.getType();
                BaseOutPutDto<String> bos = new Gson().fromJson(result, type);
                if (bos.getStatus().getValue() == 1) {
                    // 成功
                    DynamicOrUserOperateEvent event = new DynamicOrUserOperateEvent();
                    event.setWhat("praiseDynamicCancel");
                    event.setDynamicId(dynamicId);
                    EventBus.getDefault().post(event);
                } else {
                    // 失败
                    ToastUtils.showShort(DynamicMealActivity.this, "取消点赞失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==praiseDynamicCancel", "网络错误：" + errorMsg);
                ToastUtils.showShort(DynamicMealActivity.this, "取消点赞失败，请稍后重试");
            }
        }));
    }

    /**
     * Keeps the header button and the menu button labelled alike, so both always show the same
     * follow state.
     */
    private void setUserConcernState(boolean isConcerned) {
        if (isConcerned) {
            // 取消关注
            btn_dynamic_meal_concern.setText("取消关注");
            btn_dynamic_meal_operate_concern.setText("取消关注");
        } else {
            // 关注
            btn_dynamic_meal_concern.setText("关注");
            btn_dynamic_meal_operate_concern.setText("关注");
        }
    }

    /**
     * setCompoundDrawables draws a drawable using its own bounds, which is why each icon gets its
     * bounds set to its minimum size before being attached.
     */
    private void setDynamicCollectState(boolean isCollected) {
        if (isCollected) {
            Drawable drawable = getResources().getDrawable(R.mipmap.commun_dyn_shoucang_light);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_dynamic_meal_bottom_shoucang.setCompoundDrawables(drawable, null, null, null);
            tv_dynamic_meal_bottom_shoucang.setText("已收藏");
            tv_dynamic_meal_bottom_shoucang.setTextColor(Color.parseColor("#ff2a65"));
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.commun_dyn_shoucang);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_dynamic_meal_bottom_shoucang.setCompoundDrawables(drawable, null, null, null);
            tv_dynamic_meal_bottom_shoucang.setText("收藏");
            tv_dynamic_meal_bottom_shoucang.setTextColor(Color.parseColor("#c4d2cf"));
        }
    }

    /**
     * Same pattern as the collect state: a highlighted icon, label and accent colour when praised,
     * and a plain icon, label and grey text when not.
     */
    private void setDynamicPraiseState(boolean isPraised) {
        if (isPraised) {
            Drawable drawable = getResources().getDrawable(R.mipmap.commun_dyn_dianzan_light);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_dynamic_meal_bottom_dianzan.setCompoundDrawables(drawable, null, null, null);
            tv_dynamic_meal_bottom_dianzan.setText("已点赞");
            tv_dynamic_meal_bottom_dianzan.setTextColor(Color.parseColor("#ff2a65"));
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.commun_dyn_dianzan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_dynamic_meal_bottom_dianzan.setCompoundDrawables(drawable, null, null, null);
            tv_dynamic_meal_bottom_dianzan.setText("点赞");
            tv_dynamic_meal_bottom_dianzan.setTextColor(Color.parseColor("#c4d2cf"));
        }
    }

    // 评论动态
    private void commentDynamic(final String content) {
        // Builds the mention list from the editor text when the method is called. Example:
        // atUserMap {u1: "Ann", u2: "Bo"} with text "nice @Ann" gives [u1]. A picked friend whose
        // mention was deleted from the text is left out.
        List<String> atList = new ArrayList<>();
        for (Map.Entry<String, String> entry : atUserMap.entrySet()) {
            String atUserId = entry.getKey();
            String atUserName = entry.getValue();
            if (et_dynamic_meal_say_input_whole.getText().toString().indexOf("@" + atUserName) != -1) {
                atList.add(atUserId);
            }
        }

        // A comment on the post itself is sent with status 0, and the post id as its parent id.
        BaseInputDto<ComCommentMsgInputDto> bcmid = new BaseInputDto<>();
        ComCommentMsgInputDto cinputd = new ComCommentMsgInputDto();
        cinputd.setBelongId(dynamicId);
        cinputd.setContent(content);
        cinputd.setStatus(0);
        cinputd.setAtList(atList.toArray(new String[atList.size()]));
        bcmid.setData(cinputd);

        CommunitySubscribe.commentMsgForBody(bcmid, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==commentDynamic", result);
                Type type = new TypeToken<BaseOutPutDto<FinancialDetailsResData>>() {
                }.getType();
                BaseOutPutDto<FinancialDetailsResData> bod = new Gson().fromJson(result, type);
                if (bod.getStatus().getValue() == 1) {
                    // 成功
                    atUserMap.clear();
                    et_dynamic_meal_say_input_whole.setText("");
                    page_comment = 1;
                    size_comment = 10;
                    commentList.clear();
                    getDynamicCommentList(dynamicId);

                    if (bod.getData() != null) {
                        FinancialDetailsResData resData = bod.getData();

                        // 通知资金界面刷新积分
                        CapitalChangeEvent event = new CapitalChangeEvent();
                        event.setWhat("capitalChanged");
                        event.setWhich(0);  // 积分
                        event.setType(0);  // 赠送
                        event.setChangeNum(resData.getChangeQuantity());
                        EventBus.getDefault().post(event);

                        showGainPointsToast("评论 积分：+" + resData.getChangeQuantity());
                    }
                } else if (bod.getStatus().getValue() == 15 || bod.getStatus().getValue() == 17) {
                    ToastUtils.showShort(DynamicMealActivity.this, bod.getMessage());
                } else {
                    ToastUtils.showShort(DynamicMealActivity.this, "发送失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==commentDynamic", "网络错误：" + errorMsg);
                ToastUtils.showShort(DynamicMealActivity.this, "发送失败，请稍后重试");
            }
        }));
    }

    // 评论的评论
    private void commentComment(final String content) {
        // Same mention scan as commentDynamic. This request uses status 2 and the selected
        // commentId as its parent id.
        List<String> atList = new ArrayList<>();
        for (Map.Entry<String, String> entry : atUserMap.entrySet()) {
            String atUserId = entry.getKey();
            String atUserName = entry.getValue();
            if (et_dynamic_meal_say_input_whole.getText().toString().indexOf("@" + atUserName) != -1) {
                atList.add(atUserId);
            }
        }

        BaseInputDto<ComCommentMsgInputDto> bcmid = new BaseInputDto<>();
        ComCommentMsgInputDto cinputd = new ComCommentMsgInputDto();
        cinputd.setBelongId(commentId);
        cinputd.setContent(content);
        cinputd.setStatus(2);
        cinputd.setAtList(atList.toArray(new String[atList.size()]));
        bcmid.setData(cinputd);

        CommunitySubscribe.commentCommentForBody(bcmid, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==commentComment", result);
                Type type = new TypeToken<BaseOutPutDto<FinancialDetailsResData>>() {
                }.getType();
                BaseOutPutDto<FinancialDetailsResData> bod = new Gson().fromJson(result, type);
                if (bod.getStatus().getValue() == 1) {
                    // 成功
                    atUserMap.clear();
                    et_dynamic_meal_say_input_whole.setText("");
                    // After success, commentType goes back to commenting on the post, so the next
                    // send does not reply to the same comment again.
                    commentType = "commentDynamic";
                    page_comment = 1;
                    size_comment = 10;
                    commentList.clear();
                    getDynamicCommentList(dynamicId);

                    if (bod.getData() != null) {
                        FinancialDetailsResData resData = bod.getData();

                        // 通知资金界面刷新积分
                        CapitalChangeEvent event = new CapitalChangeEvent();
                        event.setWhat("capitalChanged");
                        event.setWhich(0);  // 积分
                        event.setType(0);  // 赠送
                        event.setChangeNum(resData.getChangeQuantity());
                        EventBus.getDefault().post(event);

                        showGainPointsToast("评论 积分：+" + resData.getChangeQuantity());
                    }
                } else if (bod.getStatus().getValue() == 15 || bod.getStatus().getValue() == 17) {
                    ToastUtils.showShort(DynamicMealActivity.this, bod.getMessage());
                } else {
                    ToastUtils.showShort(DynamicMealActivity.this, "发送失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==commentComment", "网络错误：" + errorMsg);
                ToastUtils.showShort(DynamicMealActivity.this, "发送失败，请稍后重试");
            }
        }));
    }

    // 评论的回复
    private void commentReply(final String content) {
        // A reply to a reply is sent with status 3 and the selected commentId as its parent id. In
        // every other respect it follows commentComment.
        List<String> atList = new ArrayList<>();
        for (Map.Entry<String, String> entry : atUserMap.entrySet()) {
            String atUserId = entry.getKey();
            String atUserName = entry.getValue();
            if (et_dynamic_meal_say_input_whole.getText().toString().indexOf("@" + atUserName) != -1) {
                atList.add(atUserId);
            }
        }

        BaseInputDto<ComCommentMsgInputDto> bcmid = new BaseInputDto<>();
        ComCommentMsgInputDto cinputd = new ComCommentMsgInputDto();
        cinputd.setBelongId(commentId);
        cinputd.setContent(content);
        cinputd.setStatus(3);
        cinputd.setAtList(atList.toArray(new String[atList.size()]));
        bcmid.setData(cinputd);

        CommunitySubscribe.commentReplyForBody(bcmid, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==commentReply", result);
                Type type = new TypeToken<BaseOutPutDto<FinancialDetailsResData>>() {
                }.getType();
                BaseOutPutDto<FinancialDetailsResData> bod = new Gson().fromJson(result, type);
                if (bod.getStatus().getValue() == 1) {
                    // 成功
                    atUserMap.clear();
                    et_dynamic_meal_say_input_whole.setText("");
                    // Resets commentType, clears the mentions, and reloads the comments from page
                    // 1, as commentComment does.
                    commentType = "commentDynamic";
                    page_comment = 1;
                    size_comment = 10;
                    commentList.clear();
                    getDynamicCommentList(dynamicId);

                    if (bod.getData() != null) {
                        FinancialDetailsResData resData = bod.getData();

                        // 通知资金界面刷新积分
                        CapitalChangeEvent event = new CapitalChangeEvent();
                        event.setWhat("capitalChanged");
                        event.setWhich(0);  // 积分
                        event.setType(0);  // 赠送
                        event.setChangeNum(resData.getChangeQuantity());
                        EventBus.getDefault().post(event);

                        showGainPointsToast("评论 积分：+" + resData.getChangeQuantity());
                    }
                } else if (bod.getStatus().getValue() == 15 || bod.getStatus().getValue() == 17) {
                    ToastUtils.showShort(DynamicMealActivity.this, bod.getMessage());
                } else {
                    ToastUtils.showShort(DynamicMealActivity.this, "发送失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==commentReply", "网络错误：" + errorMsg);
                ToastUtils.showShort(DynamicMealActivity.this, "发送失败，请稍后重试");
            }
        }));
    }

    // 恭喜获得积分
    private void showGainPointsToast(String tipMsg) {
        // A custom-view toast, shown centred for the short duration, with the given reward text.
        Toast gainPointsToast = new Toast(this);
        View toast_gain_points = LayoutInflater.from(this).inflate(R.layout.toast_gain_points, null);
        TextView tv_toast_gain_points_words = (TextView) toast_gain_points.findViewById(R.id.tv_toast_gain_points_words);
        tv_toast_gain_points_words.setText(tipMsg);
        gainPointsToast.setView(toast_gain_points);
        gainPointsToast.setDuration(Toast.LENGTH_SHORT);
        gainPointsToast.setGravity(Gravity.CENTER, 0, 0);
        gainPointsToast.show();
    }

    // 评论的删除
    private void commentDelete(final String commentId) {
        // Deletes one comment by id. On status 1 it reloads the whole comment list from page 1;
        // otherwise it only shows a failure toast.
        BaseInputDto<IdInputDto> bid = new BaseInputDto<>();
        IdInputDto iid = new IdInputDto();
        iid.setId(commentId);
        bid.setData(iid);

        CommunitySubscribe.commentDeleteForBody(bid, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==commentDelete", result);
                Type type = new TypeToken<BaseOutPutDto<String>>() {
                }.getType();
                BaseOutPutDto<String> bos = new Gson().fromJson(result, type);
                if (bos.getStatus().getValue() == 1) {
                    // 成功
                    ToastUtils.showShort(DynamicMealActivity.this, "删除成功");

                    // The reload resets the page and empties the list before requesting. The
                    // request generation is raised as well, so an older page still in flight is
                    // ignored.
                    page_comment = 1;
                    size_comment = 10;
                    commentList.clear();
                    getDynamicCommentList(dynamicId);
                } else {
                    // 失败
                    ToastUtils.showShort(DynamicMealActivity.this, "删除失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==commentDelete", "网络错误：" + errorMsg);
                ToastUtils.showShort(DynamicMealActivity.this, "删除失败，请稍后重试");
            }
        }));
    }

    /**
     * 订阅动态或用户的点击事件
     */
    @Subscribe
    public void onEventMainThread(DynamicOrUserOperateEvent event) {
        // Applies follow, collect, praise and delete results to this screen. Each case only acts
        // when the event's user or post id matches what is shown here.
        String operateName = event.getWhat();

        if (operateName.equals("concernUser")) {
            // 关注某个用户
            if (user == null) {
                return;
            }

            // Events for other users are ignored; only the post author's follow flag and the
            // button labels change.
            if (event.getUserId().equals(user.getUserId())) {
                // 已关注此人
                user.setFollow(true);
                setUserConcernState(true);
            }
        } else if (operateName.equals("concernUserCancel")) {
            // 取消关注某个用户
            if (user == null) {
                return;
            }

            if (event.getUserId().equals(user.getUserId())) {
                // 已取消关注此人
                user.setFollow(false);
                setUserConcernState(false);
            }
        } else if (operateName.equals("collectDynamic")) {
            // 收藏某个动态
            if (event.getDynamicId().equals(dynamicId)) {
                // 已收藏
                msg.setCollect(true);
                // The flag on msg is updated together with the button, so the next tap sends the
                // opposite request.
                setDynamicCollectState(true);
            }
        } else if (operateName.equals("collectDynamicCancel")) {
            // 取消收藏某个动态
            if (event.getDynamicId().equals(dynamicId)) {
                // 已取消收藏
                msg.setCollect(false);
                setDynamicCollectState(false);
            }
        } else if (operateName.equals("praiseDynamic")) {
            // 点赞某个动态
            if (event.getDynamicId().equals(dynamicId)) {
                // 已点赞
                msg.setPraise(true);
                setDynamicPraiseState(true);

                // The current user is added to the praiser list, and the head row is rebuilt from
                // scratch, because initPraiserListHead appends. If no current user is cached, only
                // the button changes.
                if (MyApplication.curUserInfo != null) {
                    dynamicPraiserList.add(MyApplication.curUserInfo);
                    ll_dynamic_meal_praise_head_parent.removeAllViews();
                    initPraiserListHead();
                    tv_dynamic_meal_praise_number.setText(dynamicPraiserList.size() + "点赞");
                }
            }
        } else if (operateName.equals("praiseDynamicCancel")) {
            // 取消点赞某个动态
            if (event.getDynamicId().equals(dynamicId)) {
                // 已取消点赞
                msg.setPraise(false);
                setDynamicPraiseState(false);

                if (MyApplication.curUserInfo != null) {
                    // Only the first entry whose user id matches the current user is removed.
                    // After that the head row and the count are rebuilt.
                    for (int i = 0; i < dynamicPraiserList.size(); i++) {
                        if (MyApplication.curUserInfo.getUserId().equals(dynamicPraiserList.get(i).getUserId())) {
                            dynamicPraiserList.remove(i);
                            break;
                        }
                    }
                    ll_dynamic_meal_praise_head_parent.removeAllViews();
                    initPraiserListHead();
                    tv_dynamic_meal_praise_number.setText(dynamicPraiserList.size() + "点赞");
                }
            }
        } else if (operateName.equals("deleteDynamic")) {
            // A matching delete closes the screen.
            if (event.getDynamicId().equals(dynamicId)) {
                finish();
            }
        }
    }

    /**
     * 订阅评论的评论和评论的回复的点击事件
     */
    @Subscribe
    public void onEventMainThread(CommentSecondEvent event) {
        // Sent when a comment or reply is chosen for answering. It stores the target comment id
        // and the matching commentType, then opens the expanded editor with the keyboard and the
        // emoji panel hidden.
        String operateName = event.getWhat();

        if ("commentComment".equals(operateName)) {
            commentType = "commentComment";
            commentId = event.getId();

            ll_dynamic_meal_say_out.setVisibility(View.GONE);
            ll_dynamic_meal_say_whole.setVisibility(View.VISIBLE);
            ll_dynamic_meal_panel.setVisibility(View.GONE);

            showKeyboard(et_dynamic_meal_say_input_whole);
        } else if ("commentReply".equals(operateName)) {
            commentType = "commentReply";
            commentId = event.getId();

            ll_dynamic_meal_say_out.setVisibility(View.GONE);
            ll_dynamic_meal_say_whole.setVisibility(View.VISIBLE);
            ll_dynamic_meal_panel.setVisibility(View.GONE);

            showKeyboard(et_dynamic_meal_say_input_whole);
        }
    }

    @Subscribe
    public void onEventMainThread(CommentDeleteEvent event) {
        // A comment delete request from the comment list goes straight to commentDelete, which
        // reloads the list on success.
        String operateName = event.getWhat();

        if ("commentDelete".equals(operateName)) {
            // 删除某条评论
            commentDelete(event.getId());
        }
    }

    @Subscribe
    public void onEventMainThread(UpdateUserInfoEvent event) {
        // A nickname change is applied to the author name only when the post belongs to the
        // current user.
        if (event.getWhat().equals("nickname")) {
            if (msg != null && msg.getOfSelf()) {
                tv_dynamic_meal_name.setText(event.getMessage());
            }
        }
    }

    @Subscribe
    public void onEventMainThread(UpdateUserHeaderEvent event) {
        // The new avatar URL replaces the author image only when the post belongs to the current
        // user.
        if (event.getWhat().equals("updateUserHeaderSuccess")) {
            if (msg != null && msg.getOfSelf()) {
                Glide.with(this).load(event.getUrl()).into(civ_dynamic_meal_head);
            }
        }
    }

    /**
     * 订阅选中好友或话题的事件
     */
    @Subscribe
    public void onEventMainThread(CheckedFriendOrTopicEvent event) {
        // Only picks made from this screen are used, matched by the tag passed as "fromPage".
        if (!event.getFromPage().equals(tag)) {
            return;
        }

        if ("checkedFriend".equals(event.getWhat())) {
            List<UserInfoResData> userCheckedList = event.getUserCheckedList();
            // Each picked friend is inserted into the editor as an "@" mention object and recorded
            // by user id. Picking the same user twice only replaces that user's nickname entry.
            for (int i = 0; i < userCheckedList.size(); i++) {
                FriendObject object = new FriendObject();
                object.setObjectRule("@");
                object.setObjectText(userCheckedList.get(i).getNickName());

                et_dynamic_meal_say_input_whole.setFriendObject(object);

                atUserMap.put(userCheckedList.get(i).getUserId(), userCheckedList.get(i).getNickName());
            }
        }
    }

    private void setViews() {
        // Binds every view field from the layout. It runs at the start of onCreate, because
        // everything after it uses these fields.
        ib_dynamic_meal_back = (ImageButton) findViewById(R.id.ib_dynamic_meal_back);
        ib_dynamic_meal_operate_more = (ImageButton) findViewById(R.id.ib_dynamic_meal_operate_more);

        srl_dynamic_meal_overall_refresh = (SmartRefreshLayout) findViewById(R.id.srl_dynamic_meal_overall_refresh);
        sv_dynamic_meal_whole = (ScrollView) findViewById(R.id.sv_dynamic_meal_whole);

        civ_dynamic_meal_head = (CircleImageView) findViewById(R.id.civ_dynamic_meal_head);
        tv_dynamic_meal_name = (TextView) findViewById(R.id.tv_dynamic_meal_name);
        btn_dynamic_meal_concern = (Button) findViewById(R.id.btn_dynamic_meal_concern);
        tv_dynamic_meal_date = (TextView) findViewById(R.id.tv_dynamic_meal_date);
        tv_dynamic_meal_place = (TextView) findViewById(R.id.tv_dynamic_meal_place);
        ll_dynamic_meal_hot = (LinearLayout) findViewById(R.id.ll_dynamic_meal_hot);
        pb_dynamic_meal_hot_rate = (ProgressBar) findViewById(R.id.pb_dynamic_meal_hot_rate);
        tv_dynamic_meal_hot_suggest = (TextView) findViewById(R.id.tv_dynamic_meal_hot_suggest);
        tv_dynamic_meal_hot_lack = (TextView) findViewById(R.id.tv_dynamic_meal_hot_lack);
        tv_dynamic_meal_mood = (TextView) findViewById(R.id.tv_dynamic_meal_mood);
        ll_dynamic_meal_file_parent = (LinearLayout) findViewById(R.id.ll_dynamic_meal_file_parent);
        tv_dynamic_meal_badge_01 = (TextView) findViewById(R.id.tv_dynamic_meal_badge_01);
        tv_dynamic_meal_badge_02 = (TextView) findViewById(R.id.tv_dynamic_meal_badge_02);
        tv_dynamic_meal_badge_03 = (TextView) findViewById(R.id.tv_dynamic_meal_badge_03);
        tv_dynamic_meal_badge_04 = (TextView) findViewById(R.id.tv_dynamic_meal_badge_04);

        tv_dynamic_meal_top = (TextView) findViewById(R.id.tv_dynamic_meal_top);
        tv_dynamic_meal_gain_point = (TextView) findViewById(R.id.tv_dynamic_meal_gain_point);

        tv_dynamic_meal_material_hot = (TextView) findViewById(R.id.tv_dynamic_meal_material_hot);
        rv_dynamic_meal_material_list = (RecyclerView) findViewById(R.id.rv_dynamic_meal_material_list);

        acv_dynamic_meal_part_rate = (AnnularChartView) findViewById(R.id.acv_dynamic_meal_part_rate);
        tv_dynamic_meal_part_danbaizhi = (TextView) findViewById(R.id.tv_dynamic_meal_part_danbaizhi);
        tv_dynamic_meal_part_zhifang = (TextView) findViewById(R.id.tv_dynamic_meal_part_zhifang);
        tv_dynamic_meal_part_tanshui = (TextView) findViewById(R.id.tv_dynamic_meal_part_tanshui);
        tv_dynamic_meal_part_hot = (TextView) findViewById(R.id.tv_dynamic_meal_part_hot);

        ll_dynamic_meal_action_title = (LinearLayout) findViewById(R.id.ll_dynamic_meal_action_title);
        ll_dynamic_meal_praise = (LinearLayout) findViewById(R.id.ll_dynamic_meal_praise);
        ll_dynamic_meal_praise_head_parent = (LinearLayout) findViewById(R.id.ll_dynamic_meal_praise_head_parent);
        tv_dynamic_meal_praise_number = (TextView) findViewById(R.id.tv_dynamic_meal_praise_number);
        rv_dynamic_meal_pinglun_list = (RecyclerView) findViewById(R.id.rv_dynamic_meal_pinglun_list);

        ll_dynamic_meal_say_out = (LinearLayout) findViewById(R.id.ll_dynamic_meal_say_out);
        tv_dynamic_meal_say_input_out = (TextView) findViewById(R.id.tv_dynamic_meal_say_input_out);
        ib_dynamic_meal_say_biaoqing_out = (ImageButton) findViewById(R.id.ib_dynamic_meal_say_biaoqing_out);
        ib_dynamic_meal_say_aite_out = (ImageButton) findViewById(R.id.ib_dynamic_meal_say_aite_out);
        btn_dynamic_meal_say_send_out = (Button) findViewById(R.id.btn_dynamic_meal_say_send_out);

        tv_dynamic_meal_bottom_zhuanfa = (TextView) findViewById(R.id.tv_dynamic_meal_bottom_zhuanfa);
        tv_dynamic_meal_bottom_shoucang = (TextView) findViewById(R.id.tv_dynamic_meal_bottom_shoucang);
        tv_dynamic_meal_bottom_dianzan = (TextView) findViewById(R.id.tv_dynamic_meal_bottom_dianzan);

        fl_dynamic_meal_operate = (FrameLayout) findViewById(R.id.fl_dynamic_meal_operate);
        cv_dynamic_meal_operate_other = (CardView) findViewById(R.id.cv_dynamic_meal_operate_other);
        btn_dynamic_meal_operate_concern = (Button) findViewById(R.id.btn_dynamic_meal_operate_concern);
        btn_dynamic_meal_operate_report = (Button) findViewById(R.id.btn_dynamic_meal_operate_report);
        cv_dynamic_meal_operate_self = (CardView) findViewById(R.id.cv_dynamic_meal_operate_self);
        btn_dynamic_meal_operate_delete = (Button) findViewById(R.id.btn_dynamic_meal_operate_delete);

        ll_dynamic_meal_say_whole = (LinearLayout) findViewById(R.id.ll_dynamic_meal_say_whole);
        view_dynamic_meal_say_whole_blank = findViewById(R.id.view_dynamic_meal_say_whole_blank);
        et_dynamic_meal_say_input_whole = (MarkEditText) findViewById(R.id.et_dynamic_meal_say_input_whole);
        ib_dynamic_meal_say_aite_whole = (ImageButton) findViewById(R.id.ib_dynamic_meal_say_aite_whole);
        ib_dynamic_meal_say_biaoqing_whole = (ImageButton) findViewById(R.id.ib_dynamic_meal_say_biaoqing_whole);
        btn_dynamic_meal_say_send_whole = (Button) findViewById(R.id.btn_dynamic_meal_say_send_whole);
        ll_dynamic_meal_panel = (LinearLayout) findViewById(R.id.ll_dynamic_meal_panel);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every Jzvd video player whenever the screen pauses.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus no longer delivers events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
