/*
 * Shows one community dynamic, fetched by the id passed in the Intent, with its author, text,
 * media, labels, praisers and a paged comment list. The screen also lets the user follow the
 * author, collect, praise, share, report or delete the dynamic, and write comments. onCreate binds
 * views and starts getDynamicDetails; only its successful reply fills dynamicDetails, user and
 * msg, builds the comment adapter and loads the first comment page, so most handlers return early
 * until then. Network replies are parsed with Gson and checked for status value 1. Successful
 * follow, collect, praise and delete actions are posted over EventBus and applied in the
 * onEventMainThread handlers, so changes made on other screens update this one the same way.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lc.galdero.bean.TagBean;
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
import com.lc.galdero.customView.jzvd.MyJzvdStd;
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
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.BaseOutPutDto;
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
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.lc.galdero.net.netsubscribe.CommunitySubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.DensityUtils;
import com.lc.galdero.util.ScreenUtil;
import com.lc.galdero.util.ToastUtils;
import com.yc.video.player.VideoPlayer;
import com.yc.video.ui.view.BasisVideoController;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DynamicDetailsActivity extends BaseActivity implements EmotionPanelHelper {
    /**
     * Used as a log prefix and as the fromPage extra given to ChooseFriendActivity; the
     * CheckedFriendOrTopicEvent handler ignores picks whose fromPage differs from this value.
     */
    private String tag = "DynamicDetailsActivity";

    private ImageButton ib_dynamic_details_back;
    private ImageButton ib_dynamic_details_operate_more;
    private SmartRefreshLayout srl_dynamic_details_overall_refresh;
    private ScrollView sv_dynamic_details_whole;

    /**
     * Scroll target: when oriSite is "comment", scrollScreen moves the page to this view's top
     * after the first comment page arrives.
     */
    private LinearLayout ll_dynamic_details_action_title;


    private CircleImageView civ_dynamic_details_head;
    private TextView tv_dynamic_details_name;
    private Button btn_dynamic_details_concern;
    private TextView tv_dynamic_details_date;
    private TextView tv_dynamic_details_place;
    private TextView tv_dynamic_details_words;
    private LinearLayout ll_dynamic_details_file;
    private TextView tv_dynamic_details_badge_01;
    private TextView tv_dynamic_details_badge_02;
    private TextView tv_dynamic_details_badge_03;
    private TextView tv_dynamic_details_badge_04;
    private TextView tv_dynamic_details_top;
    private TextView tv_dynamic_details_gain_point;

    /**
     * The praise row; its head container is rebuilt with at most six avatars, and its count text
     * shows the full praiser list size.
     */
    private LinearLayout ll_dynamic_details_praise;
    private LinearLayout ll_dynamic_details_praise_head_parent;
    private TextView tv_dynamic_details_praise_number;

    /**
     * Holds the comment list; the adapter is attached only after the details load, because it
     * needs msg.getOfSelf().
     */
    private RecyclerView rv_dynamic_details_pinglun_list;
    private DynamicCommentAdapter dynamicCommentAdapter;



    /**
     * Compact comment bar, visible while the full bar is hidden; it has no editor of its own, so
     * its send button reads the full bar's MarkEditText.
     */
    private LinearLayout ll_dynamic_details_say_out;
    private TextView tv_dynamic_details_say_input_out;
    private ImageButton ib_dynamic_details_say_biaoqing_out;
    private ImageButton ib_dynamic_details_say_aite_out;
    private Button btn_dynamic_details_say_send_out;

    /**
     * Bottom action row; the collect and praise views are restyled by setDynamicCollectState and
     * setDynamicPraiseState.
     */
    private TextView tv_dynamic_details_bottom_zhuanfa;
    private TextView tv_dynamic_details_bottom_shoucang;
    private TextView tv_dynamic_details_bottom_dianzan;


    /**
     * Overlay menu: the self card (delete) or the other card (follow, report) is shown, chosen by
     * msg.getOfSelf(); tapping the overlay closes both.
     */
    private FrameLayout fl_dynamic_details_operate;
    private CardView cv_dynamic_details_operate_other;
    private Button btn_dynamic_details_operate_concern;
    private Button btn_dynamic_details_operate_report;
    private CardView cv_dynamic_details_operate_self;
    private Button btn_dynamic_details_operate_delete;


    /**
     * Full comment bar with the mention-aware editor, emoji and friend buttons; the blank view
     * above it collapses the bar when tapped.
     */
    private LinearLayout ll_dynamic_details_say_whole;
    private View view_dynamic_details_say_whole_blank;
    private MarkEditText et_dynamic_details_say_input_whole;
    private ImageButton ib_dynamic_details_say_biaoqing_whole;
    private ImageButton ib_dynamic_details_say_aite_whole;
    private Button btn_dynamic_details_say_send_whole;


    /**
     * Emoji panel container; its visibility is what isEmotionPanelShowing reports, and its height
     * can be set through updateEmotionPanelHeight.
     */
    private LinearLayout ll_dynamic_details_panel;



    /**
     * Read from the Intent in onCreate and used for the details, comment list, praise list, share
     * reward and delete requests, and to match incoming events.
     */
    private String dynamicId = "";
    /**
     * Only the value "comment" has an effect: it makes the first loaded comment page scroll into
     * view.
     */
    private String oriSite;
    /**
     * Null until getDynamicDetails succeeds; click handlers test this field before touching user
     * or msg.
     */
    private ComRecsOutputDto dynamicDetails;
    private UserInfoResData user;
    private ComMsgBaseOutputDto msg;
    private List<UserInfoResData> dynamicPraiserList;
    private List<ComCommentOutputDto> commentList;

    /**
     * One-shot flag: scrollScreen clears it, so only the first successful comment page can scroll
     * the screen.
     */
    private boolean needScrollScreen = true;

    /**
     * Formats msg.getPublishTime() as year.month.day with dots between the parts.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * Screen width in pixels, set in onCreate; fileViewParentW is derived from it.
     */
    private int screenW;
    /**
     * Width available to media: screen width minus 30dp; e.g. 1080 px at density 3 gives 1080 − 90
     * = 990 px.
     */
    private int fileViewParentW;
    /**
     * A single image whose height exceeds three times its width is drawn at half of
     * fileViewParentW wide.
     */
    private int MAX_W_H_RATIO = 3;
    /**
     * Image views of the inflated photo layout in file order; index j here must match index j of
     * msg.getFiles() for thumbnails and click indexes to line up.
     */
    private List<ImageView> photoViewList = new ArrayList<>();
    /**
     * Looked up in setViews, then replaced by the WebView inflated for a type 2 dynamic, which
     * loads the first file's URL.
     */
    private android.webkit.WebView webViewPlay;
    VideoPlayer videoPlayer;
    BasisVideoController controller;

    /**
     * Next comment page to request, starting at 1; load-more increments it and failed later pages
     * roll it back.
     */
    private int page_comment = 1;
    /**
     * Page size; a page with fewer items than this marks the list as having no more data.
     */
    private int size_comment = 10;
    private int request_comment = 0;//评论列表刷新批次，旧批次的返回结果将被忽略
    /**
     * Selects which send method runs: "commentDynamic", "commentComment" or "commentReply"; any
     * other value sends nothing.
     */
    private String commentType = "commentDynamic";
    /**
     * Target comment id for commentComment and commentReply, set from CommentSecondEvent.
     */
    private String commentId = "";
    private Map<String,String> atUserMap = new HashMap<>();

    /**
     * Mirrors whether the overlay menu is open, so the more button can toggle it.
     */
    private boolean operateIsShow = false;

    /**
     * Read from the Intent; when true, leaving this screen starts MainActivity once, after which
     * the flag is cleared.
     */
    private boolean isToMain = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any request starts so events posted by this screen's own callbacks
        // reach the handlers below; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // Binds every view field; everything below touches those fields, so this must come first.
        setViews();

        // Optional parts start hidden and initDynamicInfo shows the ones the loaded data calls
        // for; pull-to-refresh stays off here and in initOverallRefresh.
        srl_dynamic_details_overall_refresh.setEnableRefresh(false);
        btn_dynamic_details_concern.setVisibility(View.GONE);
        tv_dynamic_details_place.setVisibility(View.GONE);
        tv_dynamic_details_badge_01.setVisibility(View.GONE);
        tv_dynamic_details_badge_02.setVisibility(View.GONE);
        tv_dynamic_details_badge_03.setVisibility(View.GONE);
        tv_dynamic_details_badge_04.setVisibility(View.GONE);
        tv_dynamic_details_top.setVisibility(View.GONE);
        tv_dynamic_details_gain_point.setVisibility(View.GONE);

        // Menu overlay and both cards start hidden, matching operateIsShow = false.
        fl_dynamic_details_operate.setVisibility(View.GONE);
        cv_dynamic_details_operate_other.setVisibility(View.GONE);
        cv_dynamic_details_operate_self.setVisibility(View.GONE);

        Intent intent = getIntent();
        // A missing extra leaves dynamicId null; it is passed on to the details request as is.
        dynamicId = intent.getStringExtra("dynamicId");
        oriSite = intent.getStringExtra("oriSite");
        isToMain = intent.getBooleanExtra("isToMain",false);

        screenW = ScreenUtil.getScreenWidth(DynamicDetailsActivity.this);
        // Computed before getDynamicDetails so the media sizing in initDynamicInfo has a width to
        // work with.
        fileViewParentW = screenW - DensityUtils.dp2px(DynamicDetailsActivity.this,30);

        // Asynchronous: returns at once, and the rest of onCreate runs before any reply arrives.
        getDynamicDetails(dynamicId);

        DisplayUtils.init(DynamicDetailsActivity.this);
        initEmoji();
        InputMethodUtils.detectKeyboard(this,this);
        // Queues a hide of the emoji panel 500 ms later; showEmotionPanel removes this pending
        // task, so opening the panel sooner keeps it open.
        ll_dynamic_details_panel.postDelayed(mHideEmotionPanelTask, 500);

        // The layout listener only tracks and logs keyboard open and close changes.
        setKeyboardVisibilityListener();

        // Listeners are attached last, once views are bound, but they can fire before the details
        // load, hence their null checks.
        setListeners();
    }

    private void setListeners() {
        //返回键
        ib_dynamic_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With isToMain, the main screen is started before this one finishes.
                // onBackPressed does the same. Clearing the flag keeps onDestroy from starting it again.
                if (isToMain){
                    Intent intent1 = new Intent(DynamicDetailsActivity.this,MainActivity.class);
                    startActivity(intent1);
                    isToMain = false;
                }
                finish();
            }
        });

        //操作点击
        ib_dynamic_details_operate_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // msg is read below and is only set with dynamicDetails, so the menu does nothing
                // before the details load.
                if (dynamicDetails==null){
                    return;
                }
                // Open menu: hide the overlay and both cards. Closed menu: show the overlay and
                // one card.
                if (operateIsShow){
                    operateIsShow = false;
                    fl_dynamic_details_operate.setVisibility(View.GONE);
                    cv_dynamic_details_operate_self.setVisibility(View.GONE);
                    cv_dynamic_details_operate_other.setVisibility(View.GONE);
                }else {
                    operateIsShow = true;
                    fl_dynamic_details_operate.setVisibility(View.VISIBLE);
                    // The author gets the delete card; anyone else gets the follow and report
                    // card.
                    if (msg.getOfSelf()){
                        cv_dynamic_details_operate_self.setVisibility(View.VISIBLE);
                    }else {
                        cv_dynamic_details_operate_other.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        //用户
        civ_dynamic_details_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // user is null until the details load.
                if (user==null){
                    return;
                }
                Intent intent1 = new Intent(DynamicDetailsActivity.this,PersonHomepageActivity.class);
                intent1.putExtra("userId",user.getUserId());
                startActivity(intent1);
            }
        });
        btn_dynamic_details_concern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dynamicDetails==null){
                    return;
                }
                // Following yourself is refused with a toast and no request is made.
                if (msg.getOfSelf()){
                    ToastUtils.showShort(DynamicDetailsActivity.this,"不能关注自己");
                }else {
                    // The request is chosen from the cached follow flag; the flag and button text
                    // change only when the matching DynamicOrUserOperateEvent arrives.
                    if (user.getFollow()){
                        concernUserCancel(user.getUserId());
                    }else {
                        concernUser(user.getUserId());
                    }
                }
            }
        });

        //点赞人列表
        ll_dynamic_details_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works before the details load because it needs only dynamicId.
                Intent intent1 = new Intent(DynamicDetailsActivity.this, DynamicPraiseListActivity.class);
                intent1.putExtra("dynamicId", dynamicId);
                startActivity(intent1);
            }
        });

        //底部简版
        tv_dynamic_details_say_input_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the bar from the compact field resets the target to the dynamic itself,
                // dropping any comment target set by CommentSecondEvent.
                commentType = "commentDynamic";
                ll_dynamic_details_say_out.setVisibility(View.GONE);
                ll_dynamic_details_say_whole.setVisibility(View.VISIBLE);
                // The emoji panel is hidden so the keyboard, not the panel, fills the bottom.
                ll_dynamic_details_panel.setVisibility(View.GONE);
                showKeyboard(et_dynamic_details_say_input_whole);
            }
        });
        ib_dynamic_details_say_biaoqing_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focus moves to the full editor before the bar swaps and the panel opens.
                et_dynamic_details_say_input_whole.requestFocus();
                commentType = "commentDynamic";
                ll_dynamic_details_say_out.setVisibility(View.GONE);
                ll_dynamic_details_say_whole.setVisibility(View.VISIBLE);
                showEmotionPanel();
            }
        });
        ib_dynamic_details_say_aite_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentType = "commentDynamic";
                ll_dynamic_details_say_out.setVisibility(View.GONE);
                ll_dynamic_details_say_whole.setVisibility(View.VISIBLE);
                ll_dynamic_details_panel.setVisibility(View.GONE);
                showKeyboard(et_dynamic_details_say_input_whole);
                // The full bar opens first, so picked friends inserted by the
                // CheckedFriendOrTopicEvent handler land in a visible editor.
                Intent toFriendIntent = new Intent(DynamicDetailsActivity.this,ChooseFriendActivity.class);
                toFriendIntent.putExtra("fromPage", tag);
                startActivity(toFriendIntent);
            }
        });
        btn_dynamic_details_say_send_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty string is refused here; the trimmed check in
                // afterTextChanged changes button color only.
                if ("".equals(et_dynamic_details_say_input_whole.getText().toString())){
                    ToastUtils.showShort(DynamicDetailsActivity.this,"评论不能为空");
                }else {
                    if ("commentDynamic".equals(commentType)){
                        commentDynamic(et_dynamic_details_say_input_whole.getText().toString());
                    }else if ("commentComment".equals(commentType)){
                        commentComment(et_dynamic_details_say_input_whole.getText().toString());
                    }else if ("commentReply".equals(commentType)){
                        commentReply(et_dynamic_details_say_input_whole.getText().toString());
                    }
                    // The send methods read the editor synchronously to build their @ lists before
                    // returning, so clearing after the call keeps mentions; clearing first would
                    // send none.
                    et_dynamic_details_say_input_whole.setText("");
                    et_dynamic_details_say_input_whole.clearFocus();
                    ll_dynamic_details_say_out.setVisibility(View.VISIBLE);
                    ll_dynamic_details_say_whole.setVisibility(View.GONE);
                    hideKeyboard();
                }
            }
        });

        //底部
        tv_dynamic_details_bottom_zhuanfa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dynamicDetails==null){
                    return;
                }
                // Guarded because showShareMy reads msg for the share text, image and mini page.
                showShareMy();
            }
        });
        tv_dynamic_details_bottom_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dynamicDetails==null){
                    return;
                }
                // The request is chosen from the cached flag; the flag and view flip in the event
                // handler only after the server confirms.
                if (msg.getCollect()){
                    collectDynamicCancel(msg.getMsgId());
                }else {
                    collectDynamic(msg.getMsgId());
                }
            }
        });
        tv_dynamic_details_bottom_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dynamicDetails==null){
                    return;
                }
                // Same pattern as collect: the cached praise flag picks the request, and the event
                // handler updates the state and praiser heads.
                if (msg.getPraise()){
                    praiseDynamicCancel(msg.getMsgId());
                }else {
                    praiseDynamic(msg.getMsgId());
                }
            }
        });

        //操作栏
        fl_dynamic_details_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping outside a card closes the whole menu and resets the toggle flag.
                operateIsShow = false;
                fl_dynamic_details_operate.setVisibility(View.GONE);
                cv_dynamic_details_operate_self.setVisibility(View.GONE);
                cv_dynamic_details_operate_other.setVisibility(View.GONE);
            }
        });
        btn_dynamic_details_operate_concern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dynamicDetails==null){
                    return;
                }
                // The author cannot follow themselves; for others the menu closes before the
                // request is sent.
                if (msg.getOfSelf()){
                    ToastUtils.showShort(DynamicDetailsActivity.this,"不能关注自己");
                }else {
                    operateIsShow = false;
                    fl_dynamic_details_operate.setVisibility(View.GONE);
                    cv_dynamic_details_operate_other.setVisibility(View.GONE);

                    if (user.getFollow()){
                        concernUserCancel(user.getUserId());
                    }else {
                        concernUser(user.getUserId());
                    }
                }
            }
        });
        btn_dynamic_details_operate_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu closes before the reason dialog opens; the report uses msg's id.
                operateIsShow = false;
                fl_dynamic_details_operate.setVisibility(View.GONE);
                cv_dynamic_details_operate_other.setVisibility(View.GONE);

                showDynamicReportDialog(msg.getMsgId());
            }
        });
        btn_dynamic_details_operate_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                operateIsShow = false;
                fl_dynamic_details_operate.setVisibility(View.GONE);
                cv_dynamic_details_operate_self.setVisibility(View.GONE);

                // Deletion asks for confirmation first and sends dynamicId, not msg's id.
                showDeleteDynamicTipDialog(dynamicId);
            }
        });

        //完整版
        view_dynamic_details_say_whole_blank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapses the full bar without clearing the text, so a draft survives until the
                // next open.
                ll_dynamic_details_say_out.setVisibility(View.VISIBLE);
                ll_dynamic_details_say_whole.setVisibility(View.GONE);
                hideKeyboard();
            }
        });
        et_dynamic_details_say_input_whole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the editor hides the emoji panel so the keyboard can take its place.
                ll_dynamic_details_panel.setVisibility(View.GONE);
            }
        });
        et_dynamic_details_say_input_whole.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's send action sends; returning true consumes every editor
                // action, including ones that are ignored.
                if (i==EditorInfo.IME_ACTION_SEND){
                    if ("".equals(et_dynamic_details_say_input_whole.getText().toString())){
                        ToastUtils.showShort(DynamicDetailsActivity.this,"评论不能为空");
                    }else {
                        // Same dispatch as the send buttons: commentType picks the method, and an
                        // unknown type sends nothing but still clears the editor.
                        if ("commentDynamic".equals(commentType)){
                            commentDynamic(textView.getText().toString());
                        }else if ("commentComment".equals(commentType)){
                            commentComment(textView.getText().toString());
                        }else if ("commentReply".equals(commentType)){
                            commentReply(textView.getText().toString());
                        }
                        et_dynamic_details_say_input_whole.setText("");
                        et_dynamic_details_say_input_whole.clearFocus();
                        ll_dynamic_details_say_out.setVisibility(View.VISIBLE);
                        ll_dynamic_details_say_whole.setVisibility(View.GONE);
                        hideKeyboard();
                    }
                }
                return true;
            }
        });
        et_dynamic_details_say_input_whole.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty or whitespace-only text colors both send buttons #ff2a65; any other text
                // colors them #333333.
                if ("".equals(et_dynamic_details_say_input_whole.getText().toString().trim())){
                    btn_dynamic_details_say_send_out.setTextColor(Color.parseColor("#ff2a65"));
                    btn_dynamic_details_say_send_whole.setTextColor(Color.parseColor("#ff2a65"));
                }else {
                    btn_dynamic_details_say_send_out.setTextColor(Color.parseColor("#333333"));
                    btn_dynamic_details_say_send_whole.setTextColor(Color.parseColor("#333333"));
                }
            }
        });
        ib_dynamic_details_say_biaoqing_whole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the panel is open, the soft keyboard is toggled and the panel is hidden 200
                // ms later rather than at once; otherwise the panel opens and the keyboard is
                // hidden.
                if (isEmotionPanelShowing()) {
                    InputMethodUtils.toggleSoftInput(getCurrentFocus());
                    ll_dynamic_details_panel.postDelayed(mHideEmotionPanelTask, 200);
                } else {
                    showEmotionPanel();
                }
            }
        });
        ib_dynamic_details_say_aite_whole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks friends without changing commentType, so mentions can be added to a reply
                // already being composed.
                Intent toFriendIntent = new Intent(DynamicDetailsActivity.this,ChooseFriendActivity.class);
                toFriendIntent.putExtra("fromPage", tag);
                startActivity(toFriendIntent);
            }
        });
        btn_dynamic_details_say_send_whole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same checks and dispatch as the compact send button and the keyboard send
                // action.
                if ("".equals(et_dynamic_details_say_input_whole.getText().toString())){
                    ToastUtils.showShort(DynamicDetailsActivity.this,"评论不能为空");
                }else {
                    if ("commentDynamic".equals(commentType)){
                        commentDynamic(et_dynamic_details_say_input_whole.getText().toString());
                    }else if ("commentComment".equals(commentType)){
                        commentComment(et_dynamic_details_say_input_whole.getText().toString());
                    }else if ("commentReply".equals(commentType)){
                        commentReply(et_dynamic_details_say_input_whole.getText().toString());
                    }
                    et_dynamic_details_say_input_whole.setText("");
                    et_dynamic_details_say_input_whole.clearFocus();
                    ll_dynamic_details_say_out.setVisibility(View.VISIBLE);
                    ll_dynamic_details_say_whole.setVisibility(View.GONE);
                    hideKeyboard();
                }
            }
        });

    }

    /**
     * Sets up the emoji keyboard: six tab icons, pages of 3 rows by 7 columns (21 emoji each),
     * filled from EomjiSource, and bound to the full editor.
     */
    private void initEmoji() {
        List<Drawable> tips = new ArrayList<>();
        tips.add(getResources().getDrawable(R.drawable.icon_emoji_1));
        tips.add(getResources().getDrawable(R.drawable.icon_emoji_2));
        tips.add(getResources().getDrawable(R.drawable.icon_emoji_3));
        tips.add(getResources().getDrawable(R.drawable.icon_emoji_4));
        tips.add(getResources().getDrawable(R.drawable.icon_emoji_5));
        tips.add(getResources().getDrawable(R.drawable.icon_emoji_6));

        EmojiKeyboard ek = (EmojiKeyboard) this.findViewById(R.id.ek_dynamic_details);
        ek.setEditText(et_dynamic_details_say_input_whole);
        ek.setTips(tips);
        ek.setMaxLines(3);
        ek.setMaxColumns(7);
        ek.setLists(EomjiSource.getLists());
        ek.setIndicatorPadding(3);
        // Called after all the setters so the keyboard is built with the final settings.
        ek.init();
    }

    /**
     * Reports the panel as showing only while it is VISIBLE; INVISIBLE and GONE both count as
     * hidden.
     */
    @Override
    public boolean isEmotionPanelShowing() {
        return ll_dynamic_details_panel.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showEmotionPanel() {
        // Cancels the pending hide task queued in onCreate or by the emoji button, so it cannot
        // close the panel just opened.
        ll_dynamic_details_panel.removeCallbacks(mHideEmotionPanelTask);

        // While the panel is up the window pans instead of resizing; hideEmotionPanel sets resize
        // mode back.
        InputMethodUtils.updateSoftInputMethod(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        ll_dynamic_details_panel.setVisibility(View.VISIBLE);

        // The keyboard is hidden after the panel is visible, so the panel fills the space the
        // keyboard leaves.
        InputMethodUtils.hideKeyboard(getCurrentFocus());
    }

    /**
     * Does nothing when the panel is already GONE, so repeated calls from the delayed task do not
     * reset the soft input mode again.
     */
    @Override
    public void hideEmotionPanel() {
        if (ll_dynamic_details_panel.getVisibility() != View.GONE) {
            ll_dynamic_details_panel.setVisibility(View.GONE);

            InputMethodUtils.updateSoftInputMethod(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * Applies the height only when it differs, avoiding needless relayout; missing layout params
     * are skipped.
     */
    @Override
    public void updateEmotionPanelHeight(int height) {
        ViewGroup.LayoutParams params = ll_dynamic_details_panel.getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            ll_dynamic_details_panel.setLayoutParams(params);
        }
    }

    /**
     * Kept as one instance so the same Runnable can be posted and later removed in
     * showEmotionPanel.
     */
    private Runnable mHideEmotionPanelTask = new Runnable() {
        @Override
        public void run() {
            hideEmotionPanel();
        }
    };

    /**
     * Focus is requested first because showSoftInput acts on the focused view; SHOW_IMPLICIT asks
     * for the keyboard without forcing it.
     */
    private void showKeyboard(EditText editText){
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText,InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Uses the decor view's window token, so the keyboard closes whichever view holds focus.
     */
    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
    }

    /**
     * Builds a ShareSDK OnekeyShare from msg: the text is the title for type 3 and the content
     * otherwise; type 0, or a dynamic with no files, uses the bundled logo bitmap; types 1 and 3
     * use the first file's small URL and type 2 its video cover.
     */
    private void showShareMy() {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle("麦吉社区");
        oks.setTitleUrl(msg.getShareUrl());
        if (msg.getType()==3){
            oks.setText(msg.getTitle());
        }else {
            oks.setText(msg.getContent());
        }
        oks.setUrl(msg.getShareUrl());
        if (msg.getType()==0){
            oks.setImageData(((BitmapDrawable) getResources().getDrawable(R.mipmap.logo_about_us)).getBitmap());
        }else {
            if (msg.getFiles()==null||msg.getFiles().size()==0){
                oks.setImageData(((BitmapDrawable) getResources().getDrawable(R.mipmap.logo_about_us)).getBitmap());
            }else {
                if (msg.getType()==1){
                    oks.setImageUrl(msg.getFiles().get(0).getSmallUrl());
                }else if (msg.getType()==2){
                    oks.setImageUrl(msg.getFiles().get(0).getVideoCover());
                }else if (msg.getType()==3){
                    oks.setImageUrl(msg.getFiles().get(0).getSmallUrl());
                }
            }
        }

        // Platforms other than Wechat keep the title, text, URL and image set above.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                // WeChat shares open the mini program page
                if (platform.getName().equals(Wechat.NAME)) {
                    shareParams.setShareType(11);
                    shareParams.setWxUserName("YOUR_WX_MINI_PROGRAM_ORIGIN_ID");
                    shareParams.setWxPath(msg.getMiniPage());
                    shareParams.setWxMiniProgramType(0);
                }
            }
        });
        // Only a completed share reports to the server; errors and cancels are just logged.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.i("PlatformActionListener","====onComplete");
                shareDynamicFinish(dynamicId);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.i("PlatformActionListener","=====onError");
                platform.isClientValid();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.i("PlatformActionListener","====onCancel");
            }
        });
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Tells the server a share finished; when it answers status 1 with data, the points change is
     * broadcast as a CapitalChangeEvent (which 0, type 0) and shown in a centered toast. Null data
     * does nothing.
     */
    private void shareDynamicFinish(String id) {
        BaseInputDto<IdInputDto> baseInputDto = new BaseInputDto<>();
        IdInputDto inputDto = new IdInputDto();
        inputDto.setId(id);
        baseInputDto.setData(inputDto);
        CommunitySubscribe.shareDynamicFinishForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==shareDynamicFinish",result);
                Type type = new TypeToken<BaseOutPutDto<FinancialDetailsResData>>(){}.getType();
                BaseOutPutDto<FinancialDetailsResData> opDto = new Gson().fromJson(result,type);
                // Status 1 is the success value checked by every request in this screen.
                if (opDto.getStatus().getValue()==1){
                    if (opDto.getData()!=null){
                        FinancialDetailsResData changePoint = opDto.getData();

                        //更新账户金额
                        CapitalChangeEvent capitalChangeEvent = new CapitalChangeEvent();
                        capitalChangeEvent.setWhat("capitalChanged");
                        capitalChangeEvent.setWhich(0);
                        capitalChangeEvent.setType(0);
                        capitalChangeEvent.setChangeNum(changePoint.getChangeQuantity());
                        EventBus.getDefault().post(capitalChangeEvent);

                        //提示获得积分
                        showGainPointsToast("转发 积分：+"+changePoint.getChangeQuantity());
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==shareDynamicFinish","网络错误："+errorMsg);
            }
        }));
    }

    /**
     * Loads the dynamic and its praisers. On status 1 it stores the data, builds the adapter,
     * fills the page, sets up load-more and requests page 1 of the comments. Other statuses and
     * faults leave the fields null and show nothing.
     */
    private void getDynamicDetails(String dynamicId) {
        showProgress("加载中...");
        CommunitySubscribe.dynamicDetailsForBody(dynamicId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==getDynamicDetails",result);
                Type type = new TypeToken<BaseOutPutDto<ComDetailOutputDto>>(){}.getType();
                BaseOutPutDto<ComDetailOutputDto> opDto = new Gson().fromJson(result,type);
                // The progress dialog is hidden on both the success path and the fault path.
                hideProgress();
                if (opDto.getStatus().getValue() == 1){
                    // user and msg come from the same detail object; the adapter and
                    // initDynamicInfo below read them, so they are set first.
                    dynamicDetails = opDto.getData().getDetailMsg();
                    user = dynamicDetails.getUser();
                    msg = dynamicDetails.getMsg();
                    dynamicPraiserList = opDto.getData().getPraisers();

                    // The adapter keeps this list instance; later reloads clear and refill it
                    // instead of replacing it, so the adapter keeps seeing the rows.
                    commentList = new ArrayList<>();
                    dynamicCommentAdapter = new DynamicCommentAdapter(DynamicDetailsActivity.this,commentList,msg.getOfSelf());
                    rv_dynamic_details_pinglun_list.setLayoutManager(new LinearLayoutManager(DynamicDetailsActivity.this));
                    rv_dynamic_details_pinglun_list.setAdapter(dynamicCommentAdapter);

                    // Order matters: the adapter is in place before getDynamicCommentList can
                    // append rows and notify it.
                    initDynamicInfo();
                    initPraiserListHead();
                    initOverallRefresh();
                    // dynamicId is the field here, so the first page uses the id from the Intent.
                    getDynamicCommentList(dynamicId);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                Log.i(tag+"==getDynamicDetails","网络错误："+errorMsg);
            }
        }));
    }

    /**
     * Fills the header, text, media, labels and flags from user and msg. For types 1 and 2, a
     * missing or empty file list returns early and skips everything after the media section:
     * labels, top and point markers, praise count and the collect and praise states.
     */
    private void initDynamicInfo() {
        //填入数据
        //header
        if (user.getHeadUrl()!=null&&!"".equals(user.getHeadUrl())){
            // A null or empty head URL falls back to the default avatar.
            Glide.with(DynamicDetailsActivity.this).load(user.getHeadUrl()).into(civ_dynamic_details_head);
        }else {
            civ_dynamic_details_head.setImageResource(R.mipmap.user_header_default);
        }
        tv_dynamic_details_name.setText(user.getNickName());
        // One fixed nickname is drawn in the accent color #ff2a65; all others in #333333.
        if ("麦吉官方".equals(user.getNickName())){
            tv_dynamic_details_name.setTextColor(Color.parseColor("#ff2a65"));
        }else {
            tv_dynamic_details_name.setTextColor(Color.parseColor("#333333"));
        }
        // The follow button is hidden on the user's own dynamic; otherwise its text follows
        // user.getFollow().
        if (msg.getOfSelf()){
            btn_dynamic_details_concern.setVisibility(View.GONE);
        }else {
            btn_dynamic_details_concern.setVisibility(View.VISIBLE);
            setUserConcernState(user.getFollow());
        }
        // publishTime is read as epoch milliseconds.
        tv_dynamic_details_date.setText(sdf.format(new Date(msg.getPublishTime())));
        // Location appears only when showLocation is true and a location exists; province and city
        // are joined with no separator.
        if (msg.getShowLocation()&&msg.getLocation()!=null){
            tv_dynamic_details_place.setVisibility(View.VISIBLE);
            tv_dynamic_details_place.setText(msg.getLocation().getProvince()+msg.getLocation().getCity());
        }else {
            tv_dynamic_details_place.setVisibility(View.GONE);
            tv_dynamic_details_place.setText("");
        }
        //words
        if (msg.getType()!=3){
            // For every type except 3, the content is shown with each #…# pair colored; an empty
            // content hides the text view.
            String allText = msg.getContent();
            if ("".equals(allText)){
                tv_dynamic_details_words.setVisibility(View.GONE);
            }else {
                tv_dynamic_details_words.setVisibility(View.VISIBLE);
                //话题
                SpannableString dynamicContent = getColorString(allText,"#");
                // Wrapped in a builder so the spans from getColorString are kept in the text view.
                tv_dynamic_details_words.setText(new SpannableStringBuilder(dynamicContent));
            }
        }else {
            // Type 3 shows its title in bold here, while its body is rendered as HTML further
            // down.
            String allText = msg.getTitle();
            if ("".equals(allText)){
                tv_dynamic_details_words.setVisibility(View.GONE);
            }else {
                tv_dynamic_details_words.setVisibility(View.VISIBLE);
                SpannableString dynamicContent = new SpannableString(allText);
                dynamicContent.setSpan(new StyleSpan(Typeface.BOLD), 0, allText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_dynamic_details_words.setText(new SpannableStringBuilder(dynamicContent));
            }
        }

        //file
        if (msg.getType()==1){
            // A type 1 dynamic with a null file list returns here (see the method comment).
            if (msg.getFiles()==null){
                return;
            }
            final List<UploadImageResData> fileList = msg.getFiles();
            // Full-size URLs go to the picture browser; the thumbnails loaded below use the small
            // URLs.
            final ArrayList<String> urlList = new ArrayList<>();
            for (int j = 0; j < fileList.size(); j++) {
                urlList.add(fileList.get(j).getUrl());
            }
            // Each count from 1 to 9 has its own layout. The inflated root only holds the parent,
            // which is detached with removeView so it can be added to ll_dynamic_details_file,
            // since a view may have only one parent.
            if (fileList.size()==1){
                LinearLayout root01 = (LinearLayout)LayoutInflater.from(DynamicDetailsActivity.this).inflate(R.layout.item_recom_dynamic_part_photo_01,null).findViewById(R.id.ll_item_recom_dynamic_photo_01_root);
                LinearLayout par01 = (LinearLayout)root01.findViewById(R.id.ll_item_recom_dynamic_photo_01_parent);
                photoViewList.add((ImageView) root01.findViewById(R.id.cciv_item_recom_dynamic_photo_01_01));
                root01.removeView(par01);
                //按比例显示
                int w = fileList.get(0).getWidth();
                // Height is scaled from the original size, with width picked from the aspect
                // ratio: 400×1500 (taller than 3×) gives width 495 and height 1500·495/400 = 1856;
                // 800×600 (landscape) gives 594 and 445; 600×900 gives 495 and 742, all with
                // fileViewParentW = 990.
                int h = fileList.get(0).getHeight();
                if (h>MAX_W_H_RATIO*w){
                    w = fileViewParentW/2;
                    h = h*w/fileList.get(0).getWidth();
                }else if (h<w){
                    w = fileViewParentW*3/5;
                    h = h*w/fileList.get(0).getWidth();
                }else {
                    w = fileViewParentW/2;
                    h = h*w/fileList.get(0).getWidth();
                }
                // The computed size goes on the parent, so the image inside takes its bounds from
                // the layout file.
                LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) par01.getLayoutParams();
                par.height = h;
                par.width = w;
                par01.setLayoutParams(par);
                ll_dynamic_details_file.addView(par01);
            }else if (fileList.size()==2){
                LinearLayout root02 = (LinearLayout)LayoutInflater.from(DynamicDetailsActivity.this).inflate(R.layout.item_recom_dynamic_part_photo_02,null).findViewById(R.id.ll_item_recom_dynamic_photo_02_root);
                LinearLayout par02 = (LinearLayout)root02.findViewById(R.id.ll_item_recom_dynamic_photo_02_parent);
                photoViewList.add((ImageView) root02.findViewById(R.id.cciv_item_recom_dynamic_photo_02_01));
                photoViewList.add((ImageView) root02.findViewById(R.id.cciv_item_recom_dynamic_photo_02_02));
                root02.removeView(par02);
                //按比例显示
                LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) par02.getLayoutParams();
                // Two images: full width by a third of it, e.g. 990 × 330.
                par.width=fileViewParentW;
                par.height=fileViewParentW/3;
                par02.setLayoutParams(par);
                ll_dynamic_details_file.addView(par02);
            }else if (fileList.size()==3){
                LinearLayout root03 = (LinearLayout)LayoutInflater.from(DynamicDetailsActivity.this).inflate(R.layout.item_recom_dynamic_part_photo_03,null).findViewById(R.id.ll_item_recom_dynamic_photo_03_root);
                LinearLayout par03 = (LinearLayout)root03.findViewById(R.id.ll_item_recom_dynamic_photo_03_parent);
                photoViewList.add((ImageView) root03.findViewById(R.id.cciv_item_recom_dynamic_photo_03_01));
                photoViewList.add((ImageView) root03.findViewById(R.id.cciv_item_recom_dynamic_photo_03_02));
                photoViewList.add((ImageView) root03.findViewById(R.id.cciv_item_recom_dynamic_photo_03_03));
                root03.removeView(par03);
                //按比例显示
                LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) par03.getLayoutParams();
                // Three or four images: full width by two thirds, e.g. 990 × 660; five to nine
                // images use a square, 990 × 990.
                par.width=fileViewParentW;
                par.height=2*fileViewParentW/3;
                par03.setLayoutParams(par);
                ll_dynamic_details_file.addView(par03);
            }else if (fileList.size()==4){
                LinearLayout root04 = (LinearLayout) LayoutInflater.from(DynamicDetailsActivity.this).inflate(R.layout.item_recom_dynamic_part_photo_04, null).findViewById(R.id.ll_item_recom_dynamic_photo_04_root);
                LinearLayout par04 = (LinearLayout)root04.findViewById(R.id.ll_item_recom_dynamic_photo_04_parent);
                photoViewList.add((ImageView) root04.findViewById(R.id.cciv_item_recom_dynamic_photo_04_01));
                photoViewList.add((ImageView) root04.findViewById(R.id.cciv_item_recom_dynamic_photo_04_02));
                photoViewList.add((ImageView) root04.findViewById(R.id.cciv_item_recom_dynamic_photo_04_03));
                photoViewList.add((ImageView) root04.findViewById(R.id.cciv_item_recom_dynamic_photo_04_04));
                root04.removeView(par04);
                //按比例显示
                LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) par04.getLayoutParams();
                par.width=fileViewParentW;
                par.height=2*fileViewParentW/3;
                par04.setLayoutParams(par);
                ll_dynamic_details_file.addView(par04);
            }else if (fileList.size()==5){
                LinearLayout root05 = (LinearLayout)LayoutInflater.from(DynamicDetailsActivity.this).inflate(R.layout.item_recom_dynamic_part_photo_05,null).findViewById(R.id.ll_item_recom_dynamic_photo_05_root);
                LinearLayout par05 = (LinearLayout)root05.findViewById(R.id.ll_item_recom_dynamic_photo_05_parent);
                photoViewList.add((ImageView) root05.findViewById(R.id.cciv_item_recom_dynamic_photo_05_01));
                photoViewList.add((ImageView) root05.findViewById(R.id.cciv_item_recom_dynamic_photo_05_02));
                photoViewList.add((ImageView) root05.findViewById(R.id.cciv_item_recom_dynamic_photo_05_03));
                photoViewList.add((ImageView) root05.findViewById(R.id.cciv_item_recom_dynamic_photo_05_04));
                photoViewList.add((ImageView) root05.findViewById(R.id.cciv_item_recom_dynamic_photo_05_05));
                root05.removeView(par05);
                //按比例显示
                LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) par05.getLayoutParams();
                par.width=fileViewParentW;
                par.height=fileViewParentW;
                par05.setLayoutParams(par);
                ll_dynamic_details_file.addView(par05);
            }else if (fileList.size()==6){
                LinearLayout root06 = (LinearLayout)LayoutInflater.from(DynamicDetailsActivity.this).inflate(R.layout.item_recom_dynamic_part_photo_06,null).findViewById(R.id.ll_item_recom_dynamic_photo_06_root);
                LinearLayout par06 = (LinearLayout)root06.findViewById(R.id.ll_item_recom_dynamic_photo_06_parent);
                photoViewList.add((ImageView) root06.findViewById(R.id.cciv_item_recom_dynamic_photo_06_01));
                photoViewList.add((ImageView) root06.findViewById(R.id.cciv_item_recom_dynamic_photo_06_02));
                photoViewList.add((ImageView) root06.findViewById(R.id.cciv_item_recom_dynamic_photo_06_03));
                photoViewList.add((ImageView) root06.findViewById(R.id.cciv_item_recom_dynamic_photo_06_04));
                photoViewList.add((ImageView) root06.findViewById(R.id.cciv_item_recom_dynamic_photo_06_05));
                photoViewList.add((ImageView) root06.findViewById(R.id.cciv_item_recom_dynamic_photo_06_06));
                root06.removeView(par06);
                //按比例显示
                LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) par06.getLayoutParams();
                par.width=fileViewParentW;
                par.height=fileViewParentW;
                par06.setLayoutParams(par);
                ll_dynamic_details_file.addView(par06);
            }else if (fileList.size()==7){
                LinearLayout root07 = (LinearLayout)LayoutInflater.from(DynamicDetailsActivity.this).inflate(R.layout.item_recom_dynamic_part_photo_07,null).findViewById(R.id.ll_item_recom_dynamic_photo_07_root);
                LinearLayout par07 = (LinearLayout)root07.findViewById(R.id.ll_item_recom_dynamic_photo_07_parent);
                photoViewList.add((ImageView) root07.findViewById(R.id.cciv_item_recom_dynamic_photo_07_01));
                photoViewList.add((ImageView) root07.findViewById(R.id.cciv_item_recom_dynamic_photo_07_02));
                photoViewList.add((ImageView) root07.findViewById(R.id.cciv_item_recom_dynamic_photo_07_03));
                photoViewList.add((ImageView) root07.findViewById(R.id.cciv_item_recom_dynamic_photo_07_04));
                photoViewList.add((ImageView) root07.findViewById(R.id.cciv_item_recom_dynamic_photo_07_05));
                photoViewList.add((ImageView) root07.findViewById(R.id.cciv_item_recom_dynamic_photo_07_06));
                photoViewList.add((ImageView) root07.findViewById(R.id.cciv_item_recom_dynamic_photo_07_07));
                root07.removeView(par07);
                //按比例显示
                LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) par07.getLayoutParams();
                par.width=fileViewParentW;
                par.height=fileViewParentW;
                par07.setLayoutParams(par);
                ll_dynamic_details_file.addView(par07);
            }else if (fileList.size()==8){
                LinearLayout root08 = (LinearLayout)LayoutInflater.from(DynamicDetailsActivity.this).inflate(R.layout.item_recom_dynamic_part_photo_08,null).findViewById(R.id.ll_item_recom_dynamic_photo_08_root);
                LinearLayout par08 = (LinearLayout)root08.findViewById(R.id.ll_item_recom_dynamic_photo_08_parent);
                photoViewList.add((ImageView) root08.findViewById(R.id.cciv_item_recom_dynamic_photo_08_01));
                photoViewList.add((ImageView) root08.findViewById(R.id.cciv_item_recom_dynamic_photo_08_02));
                photoViewList.add((ImageView) root08.findViewById(R.id.cciv_item_recom_dynamic_photo_08_03));
                photoViewList.add((ImageView) root08.findViewById(R.id.cciv_item_recom_dynamic_photo_08_04));
                photoViewList.add((ImageView) root08.findViewById(R.id.cciv_item_recom_dynamic_photo_08_05));
                photoViewList.add((ImageView) root08.findViewById(R.id.cciv_item_recom_dynamic_photo_08_06));
                photoViewList.add((ImageView) root08.findViewById(R.id.cciv_item_recom_dynamic_photo_08_07));
                photoViewList.add((ImageView) root08.findViewById(R.id.cciv_item_recom_dynamic_photo_08_08));
                root08.removeView(par08);
                //按比例显示
                LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) par08.getLayoutParams();
                par.width=fileViewParentW;
                par.height=fileViewParentW;
                par08.setLayoutParams(par);
                ll_dynamic_details_file.addView(par08);
            }else if (fileList.size()==9){
                LinearLayout root09 = (LinearLayout)LayoutInflater.from(DynamicDetailsActivity.this).inflate(R.layout.item_recom_dynamic_part_photo_09,null).findViewById(R.id.ll_item_recom_dynamic_photo_09_root);
                LinearLayout par09 = (LinearLayout)root09.findViewById(R.id.ll_item_recom_dynamic_photo_09_parent);
                photoViewList.add((ImageView) root09.findViewById(R.id.cciv_item_recom_dynamic_photo_09_01));
                photoViewList.add((ImageView) root09.findViewById(R.id.cciv_item_recom_dynamic_photo_09_02));
                photoViewList.add((ImageView) root09.findViewById(R.id.cciv_item_recom_dynamic_photo_09_03));
                photoViewList.add((ImageView) root09.findViewById(R.id.cciv_item_recom_dynamic_photo_09_04));
                photoViewList.add((ImageView) root09.findViewById(R.id.cciv_item_recom_dynamic_photo_09_05));
                photoViewList.add((ImageView) root09.findViewById(R.id.cciv_item_recom_dynamic_photo_09_06));
                photoViewList.add((ImageView) root09.findViewById(R.id.cciv_item_recom_dynamic_photo_09_07));
                photoViewList.add((ImageView) root09.findViewById(R.id.cciv_item_recom_dynamic_photo_09_08));
                photoViewList.add((ImageView) root09.findViewById(R.id.cciv_item_recom_dynamic_photo_09_09));
                root09.removeView(par09);
                //按比例显示
                LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) par09.getLayoutParams();
                par.width=fileViewParentW;
                par.height=fileViewParentW;
                par09.setLayoutParams(par);
                ll_dynamic_details_file.addView(par09);
            }

            // The placeholder is shown while loading and also when a load fails.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.galdero_placeholder)
                    .error(R.mipmap.galdero_placeholder);
            // Binds file j to view j. getDynamicDetails runs once from onCreate, so photoViewList
            // holds only this layout's views.
            for (int j = 0; j < fileList.size(); j++) {
                Glide.with(DynamicDetailsActivity.this).load(fileList.get(j).getSmallUrl()).apply(options).into(photoViewList.get(j));

                // Copied into a final local so each click listener opens the browser at its own
                // index.
                final int finalJ = j;
                photoViewList.get(j).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(DynamicDetailsActivity.this,PictureBrowseActivity.class);
                        intent.putStringArrayListExtra("urlList",urlList);
                        intent.putExtra("oriPage", finalJ);
                        startActivity(intent);
                    }
                });
            }
        }else if (msg.getType()==2){
            // Type 2 plays through a WebView loading the first file's URL; a null or empty list
            // returns early (see the method comment).
            final List<UploadImageResData> fileList = msg.getFiles();
            if (fileList==null||fileList.size()==0){
                return;
            }

            LinearLayout rootVP = (LinearLayout) LayoutInflater.from(DynamicDetailsActivity.this).inflate(R.layout.slip_recom_dynamic_part_video, null).findViewById(R.id.ll_slip_recom_dynamic_video_root);
            webViewPlay = (android.webkit.WebView) rootVP.findViewById(R.id.web_view_dynamic_video_player);
            rootVP.removeView(webViewPlay);
            webViewPlay.loadUrl(fileList.get(0).getUrl());
            int w = fileList.get(0).getWidth();
            int h =  fileList.get(0).getHeight();
            // Height is scaled to full width: a 1280×720 video at width 990 gives 990·720/1280 =
            // 556 px in integer math.
            h = fileViewParentW*h/w;
            w = fileViewParentW;
            LinearLayout.LayoutParams vpPar = new LinearLayout.LayoutParams(w, h);
            webViewPlay.setLayoutParams(vpPar);
            webViewPlay.layout(0,0,w,h);
            ll_dynamic_details_file.addView(webViewPlay);
        }else if (msg.getType()==3){
            LinearLayout rootWeb = (LinearLayout) LayoutInflater.from(DynamicDetailsActivity.this).inflate(R.layout.slip_recom_dynamic_part_web, null).findViewById(R.id.ll_slip_recom_dynamic_web_root);
            WebView webView = (WebView)rootWeb.findViewById(R.id.wv_slip_recom_dynamic_web_html);
            rootWeb.removeView(webView);
            String content = msg.getContent();
            int cLeng = content.length();
            List<TagBean> tagBeanList = new ArrayList<>();
            boolean staOrEnd = true;
            int tempIndex = 0;
            // Finds # marks in pairs: the first of each pair is the start, the second the end. For
            // "a#b#c" the marks at 1 and 3 make one TagBean(1, 3); an unpaired last # is ignored.
            for (int i = 0; i < cLeng; i++) {
                int index=content.indexOf("#",i);
                if(index<0){
                    break;
                }
                // Moving i to the found # makes the loop's i++ search from just after it next
                // time.
                i = index;
                if (staOrEnd){
                    tempIndex=index;
                    staOrEnd=false;
                }else {
                    TagBean tb = new TagBean();
                    tb.setStartIndex(tempIndex);
                    tb.setEndIndex(index);
                    tagBeanList.add(tb);
                    staOrEnd= true;
                }
            }

            StringBuilder markHtml = new StringBuilder(content);

            // Inserted from the last pair backwards so earlier indexes stay valid. For "a#b#c":
            // "</font>" goes in at 4, then the opening tag at 1, giving a<font
            // color="#ff2a65">#b#</font>c.
            for (int j = tagBeanList.size()-1; j >= 0; j--) {
                markHtml.replace(tagBeanList.get(j).getEndIndex()+1,tagBeanList.get(j).getEndIndex()+1,"</font>");
                markHtml.replace(tagBeanList.get(j).getStartIndex(),tagBeanList.get(j).getStartIndex(),"<font color=\"#ff2a65\">");
            }
            // Images and videos in the HTML are capped at the WebView width.
            content = markHtml.toString().replaceAll("<img", "<img style=\"max-width: 100%;\"")
                    .replaceAll("<video", "<video style=\"max-width: 100%;\"");


            webView.getSettings().setDefaultTextEncodingName("UTF -8");
            //设置字体大小
            webView.getSettings().setDefaultFontSize(14);
            //load数据
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

            // The WebView is detached from its inflated holder above, so it can be added here.
            ll_dynamic_details_file.addView(webView);
        }

        //标签
        //badge
        float badgeRus = DensityUtils.dp2px(DynamicDetailsActivity.this,11f);
        // Up to four labels fill the four badges in order; extras are ignored, and unused badges
        // stay hidden from onCreate. Each bgColor must be a form Color.parseColor accepts, or it
        // throws IllegalArgumentException.
        List<ComLabelOutputDto> msgLabels = msg.getLabels();
        if (msgLabels==null||msgLabels.size()<1){
        }else {
            tv_dynamic_details_badge_01.setVisibility(View.VISIBLE);
            GradientDrawable gdb01 = new GradientDrawable();//创建drawable
            gdb01.setShape(GradientDrawable.RECTANGLE);
            gdb01.setGradientType(GradientDrawable.RECTANGLE);
            gdb01.setCornerRadius(badgeRus);
            // Each badge gets its own rounded rectangle with an 11dp radius and the label's color.
            gdb01.setColor(Color.parseColor(msgLabels.get(0).getBgColor()));
            tv_dynamic_details_badge_01.setBackground(gdb01);
            tv_dynamic_details_badge_01.setText(msgLabels.get(0).getLabelName());
        }
        if (msgLabels==null||msgLabels.size()<2){
        }else {
            tv_dynamic_details_badge_02.setVisibility(View.VISIBLE);
            GradientDrawable gdb01 = new GradientDrawable();//创建drawable
            gdb01.setShape(GradientDrawable.RECTANGLE);
            gdb01.setGradientType(GradientDrawable.RECTANGLE);
            gdb01.setCornerRadius(badgeRus);
            gdb01.setColor(Color.parseColor(msgLabels.get(1).getBgColor()));
            tv_dynamic_details_badge_02.setBackground(gdb01);
            tv_dynamic_details_badge_02.setText(msgLabels.get(1).getLabelName());
        }
        if (msgLabels==null||msgLabels.size()<3){
        }else {
            tv_dynamic_details_badge_03.setVisibility(View.VISIBLE);
            GradientDrawable gdb01 = new GradientDrawable();//创建drawable
            gdb01.setShape(GradientDrawable.RECTANGLE);
            gdb01.setGradientType(GradientDrawable.RECTANGLE);
            gdb01.setCornerRadius(badgeRus);
            gdb01.setColor(Color.parseColor(msgLabels.get(2).getBgColor()));
            tv_dynamic_details_badge_03.setBackground(gdb01);
            tv_dynamic_details_badge_03.setText(msgLabels.get(2).getLabelName());
        }
        if (msgLabels==null||msgLabels.size()<4){
        }else {
            tv_dynamic_details_badge_04.setVisibility(View.VISIBLE);
            GradientDrawable gdb01 = new GradientDrawable();//创建drawable
            gdb01.setShape(GradientDrawable.RECTANGLE);
            gdb01.setGradientType(GradientDrawable.RECTANGLE);
            gdb01.setCornerRadius(badgeRus);
            gdb01.setColor(Color.parseColor(msgLabels.get(3).getBgColor()));
            tv_dynamic_details_badge_04.setBackground(gdb01);
            tv_dynamic_details_badge_04.setText(msgLabels.get(3).getLabelName());
        }

        //top
        if (msg.getIsTop()==1){
            // The top marker shows only when isTop is exactly 1.
            tv_dynamic_details_top.setVisibility(View.VISIBLE);
        }else {
            tv_dynamic_details_top.setVisibility(View.GONE);
        }
        //gain point
        if (msg.getCanGetIntegral()){
            // The points marker follows msg.getCanGetIntegral().
            tv_dynamic_details_gain_point.setVisibility(View.VISIBLE);
        }else {
            tv_dynamic_details_gain_point.setVisibility(View.GONE);
        }
        // The count is the praiser list size, e.g. three praisers give "3点赞"; a null list leaves
        // the text unchanged.
        if (dynamicPraiserList!=null){
            tv_dynamic_details_praise_number.setText(dynamicPraiserList.size()+"点赞");
        }
        // The bottom bar is set from the server flags; later changes come through the event
        // handlers.
        setDynamicCollectState(msg.getCollect());
        setDynamicPraiseState(msg.getPraise());

    }

    /**
     * Colors text between paired occurrences of the given string, both delimiters included. The
     * search uses indexOf, so the string is taken literally, not as a regex. For "#tag# rest" with
     * "#", the span covers indexes 0 to 5 (end exclusive), that is "#tag#".
     */
    private SpannableString getColorString(String str,String regex){
        SpannableString ss = new SpannableString(str);

        boolean staOrEnd = true;
        int tempIndex = 0;
        for (int j = 0; j < str.length(); j++) {
            int index=str.indexOf(regex,j);
            if(index<0){
                break;
            }
            // Jumps to the match so the next search begins after it.
            j = index;
            if (staOrEnd){
                tempIndex=index;
                staOrEnd=false;
            }else {
                // The end is index+1 so the closing delimiter is colored too; INCLUSIVE_INCLUSIVE
                // lets text typed at either edge take the color.
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff2a65")), tempIndex, index+1, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
                staOrEnd= true;
            }
        }
        return ss;
    }

    /**
     * Watches global layouts to decide whether the soft keyboard is open: if the root height minus
     * the visible frame height is over 100dp, it counts as open.
     */
    private void setKeyboardVisibilityListener() {
        final View activityRoot = getWindow().getDecorView();
        if (activityRoot == null) {
            return;
        }
        ViewTreeObserver.OnGlobalLayoutListener keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            // Reused on each layout pass to avoid allocating a Rect each time.
            private final Rect r = new Rect();
            private final int visibleThreshold = DensityUtils.dp2px(DynamicDetailsActivity.this,100);

            @Override
            public void onGlobalLayout() {
                activityRoot.getWindowVisibleDisplayFrame(r);

                // e.g. root 2340 px and visible frame 1500 px give 840 px, above 300 px (100dp at
                // density 3), so the keyboard counts as open.
                boolean isOpen = (activityRoot.getRootView().getHeight()-r.height()) > visibleThreshold;

                Log.i("keyboardVisibility", "isOpen=" + isOpen + "  wasOpened=" + wasOpened);
                // Layout passes fire often; only a change of state gets past this point and is
                // recorded in wasOpened.
                if (isOpen == wasOpened) {
                    // Keyboard state has not changed
                    return;
                }

                wasOpened = isOpen;

                if (isOpen){
                    Log.i("keyboardVisibility", "showwwwwwwwww");
                }else {
                    Log.i("keyboardVisibility", "hideeeeeeeeee");
                }
            }
        };

        activityRoot.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    private void initVideoPlayer(MyJzvdStd myJzvdStd,String videoUrl, String smallImageUrl) {

        myJzvdStd.fullscreenButton.setVisibility(View.GONE);
        myJzvdStd.totalTimeTextView.setPadding(0, 0, 50, 0);
        myJzvdStd.setUp(videoUrl
                , "");
        Glide.with(DynamicDetailsActivity.this).load(smallImageUrl).into(myJzvdStd.thumbImageView);
    }

    /**
     * Adds one avatar per praiser, stopping after six. It only adds views, so callers rebuilding
     * the row must call removeAllViews first, as the praise event handlers do.
     */
    private void initPraiserListHead() {
        for (int i = 0; i < dynamicPraiserList.size(); i++) {
            if (i==6){
                break;
            }
            LinearLayout rootPraiser = (LinearLayout) LayoutInflater.from(DynamicDetailsActivity.this).inflate(R.layout.slip_dynamic_details_praise_user, null).findViewById(R.id.ll_dynamic_details_praise_user_bg);
            CircleImageView civHead = (CircleImageView)rootPraiser.findViewById(R.id.civ_dynamic_details_praise_user_header);
            // Detached from the inflated holder so the avatar can join the praise head row.
            rootPraiser.removeView(civHead);

            UserInfoResData praiser = dynamicPraiserList.get(i);
            if (praiser.getHeadUrl()!=null&&!"".equals(praiser.getHeadUrl())){
                Glide.with(DynamicDetailsActivity.this).load(praiser.getHeadUrl()).into(civHead);
            }else {
                civHead.setImageResource(R.mipmap.user_header_default);
            }
            // Avatars appear in list order, so a praiser appended by the praise event shows only
            // if the list had fewer than six entries.
            ll_dynamic_details_praise_head_parent.addView(civHead);
        }
    }

    /**
     * Sets up paging through the footer only: pull-to-refresh off, auto load-more on. Each
     * load-more increments page_comment and requests that page.
     */
    private void initOverallRefresh() {
        srl_dynamic_details_overall_refresh.setRefreshFooter(new CustomFooter(DynamicDetailsActivity.this));
        srl_dynamic_details_overall_refresh.setEnableRefresh(false);
        srl_dynamic_details_overall_refresh.setEnableAutoLoadMore(true);
        srl_dynamic_details_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refresh) {

                // Posted with no delay, so the request runs on a later pass of the message loop
                // rather than inside the callback.
                refresh.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page_comment+=1;
                        getDynamicCommentList(dynamicId);
                        // The footer is closed at once, not when the page arrives; the reply
                        // handler alone decides whether to mark no more data.
                        refresh.finishLoadMore();
                    }
                }, 0);
            }
        });
    }

    /**
     * Requests one page of comments for the given id with page_comment and size_comment as
     * metadata, and appends the rows to commentList on success.
     */
    private void getDynamicCommentList(String dynamicId) {
        BaseInputDto<IdInputDto> baseInputDto = new BaseInputDto<>();
        IdInputDto inputDto = new IdInputDto();
        inputDto.setId(dynamicId);
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(page_comment);
        reqMetaData.setSize(size_comment);
        baseInputDto.setData(inputDto);
        baseInputDto.setMetaData(reqMetaData);
        // Load-more asks for page 2 or later, so page 1 is a reload; older replies are dropped.
        if (page_comment == 1){
            request_comment++;
        }
        // The batch number is captured per call so the callbacks can tell whether a reload began
        // after this request was sent.
        final int request = request_comment;
        CommunitySubscribe.commentListForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==getDynamicCommentList",result);
                // Stale replies are dropped. For example, page 2 is in flight in batch 3, then a
                // new comment resets to page 1 as batch 4; the old page 2 reply carries 3 and is
                // discarded, so it is not appended to the fresh list.
                if (request != request_comment){
                    return;
                }
                Type type = new TypeToken<BaseOutPutDto<List<ComCommentOutputDto>>>(){}.getType();
                BaseOutPutDto<List<ComCommentOutputDto>> opDto = new Gson().fromJson(result,type);
                if (opDto.getStatus().getValue() == 1){
                    // Every loaded comment starts with its replies collapsed.
                    for (int i = 0; i < opDto.getData().size(); i++) {
                        opDto.getData().get(i).setReplyIsOpen(false);
                    }
                    // Appends to the list the adapter holds; reloads clear it before requesting,
                    // so only load-more adds to existing rows.
                    commentList.addAll(opDto.getData());
                    dynamicCommentAdapter.notifyDataSetChanged();
                    // A short page, e.g. 7 of 10, tells the footer there is nothing more to load.
                    if (opDto.getData().size()<size_comment){
                        srl_dynamic_details_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                    // Scrolls once, after the first successful page, when opened with oriSite
                    // "comment".
                    if (needScrollScreen){
                        scrollScreen();
                    }
                }else if (page_comment > 1){
                    page_comment--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==getDynamicCommentList","网络错误："+errorMsg);
                // Rolls back only for the current batch, so a stale fault cannot undo the page
                // counter of a newer reload.
                if (request == request_comment && page_comment > 1){
                    page_comment--;
                }
            }
        }));
    }

    /**
     * Clears the one-shot flag before checking oriSite, so no later page can scroll the screen.
     */
    private void scrollScreen(){
        needScrollScreen = false;
        if (oriSite!=null&&"comment".equals(oriSite)){
            // Posted so the scroll runs after the queued layout work, once the list rows have
            // given the title view its final top.
            sv_dynamic_details_whole.post(new Runnable() {
                @Override
                public void run() {
                    Log.i("postDelayed","==="+ll_dynamic_details_action_title.getTop());
                    sv_dynamic_details_whole.smoothScrollTo(0, ll_dynamic_details_action_title.getTop());
                }
            });
        }
    }

    /**
     * Shows a dialog of five fixed reasons; tapping one dismisses the dialog and sends that reason
     * text with the id.
     */
    private void showDynamicReportDialog(final String dynId) {
        final List<String> reasonList=new ArrayList<>();
        reasonList.add("骚扰信息");
        reasonList.add("虚假身份");
        reasonList.add("广告欺诈");
        reasonList.add("不当发言");
        reasonList.add("其他");

        View reportView = LayoutInflater.from(DynamicDetailsActivity.this).inflate(R.layout.dialog_center_dynamic_report,null);
        final CenterDialog reportCd = new CenterDialog(DynamicDetailsActivity.this).builder(reportView);
        FlowLayoutScrollView flsvReason = (FlowLayoutScrollView)reportView.findViewById(R.id.flsv_dialog_dynamic_report_reason);
        FlowLayoutAdapter<String> flowLayoutAdapter = new FlowLayoutAdapter<String>(reasonList) {
            @Override
            public void bindDataToView(ViewHolder holder, int position, String data) {
                holder.setText(R.id.tv_dialog_dynamic_report_reason_word, data);
            }

            @Override
            public int getItemLayoutID(int position, String data) {
                return R.layout.item_dialog_dynamic_report_reason;
            }

            @Override
            public void onItemClick(int position, String data) {
                reportCd.dismiss();
                dynamicReport(dynId,data);
            }
        };
        flsvReason.setAdapter(flowLayoutAdapter);
        reportCd.show();
    }

    /**
     * Sends the report. Status 1 shows a success toast, status 15 shows the server's message, and
     * any other status or a fault shows a failure toast.
     */
    private void dynamicReport(final String msgId,String reason) {
        BaseInputDto<ComReportInputDto> baseInputDto = new BaseInputDto<>();
        ComReportInputDto reportInputDto = new ComReportInputDto();
        reportInputDto.setMsgId(msgId);
        reportInputDto.setReportReason(reason);
        baseInputDto.setData(reportInputDto);
        CommunitySubscribe.dynamicReportForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==dynamicReport",result);
                Type type = new TypeToken<BaseOutPutDto<String>>(){}.getType();
                BaseOutPutDto<String> opDto = new Gson().fromJson(result,type);
                if (opDto.getStatus().getValue() == 1){
                    ToastUtils.showShort(DynamicDetailsActivity.this,"举报成功");
                }else if (opDto.getStatus().getValue() == 15){
                    ToastUtils.showShort(DynamicDetailsActivity.this,opDto.getMessage());
                }else {
                    ToastUtils.showShort(DynamicDetailsActivity.this,"举报失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==dynamicReport","网络错误："+errorMsg);
                ToastUtils.showShort(DynamicDetailsActivity.this,"举报失败，请稍后重试");
            }
        }));
    }

    /**
     * On status 1 it posts a concernUser event; the follow flag and both button labels change in
     * the event handler, which also lets other screens showing this user update.
     */
    private void concernUser(final String userId) {
        CommunitySubscribe.focusUserForBody(userId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==concernUser",result);
                Type type = new TypeToken<BaseOutPutDto<String>>(){}.getType();
                BaseOutPutDto<String> opDto = new Gson().fromJson(result,type);
                if (opDto.getStatus().getValue() == 1){
                    ToastUtils.showShort(DynamicDetailsActivity.this,"关注成功");
                    //关注用户成功
                    DynamicOrUserOperateEvent opEvent = new DynamicOrUserOperateEvent();
                    opEvent.setWhat("concernUser");
                    opEvent.setUserId(userId);
                    EventBus.getDefault().post(opEvent);
                }else {
                    ToastUtils.showShort(DynamicDetailsActivity.this,"关注失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==concernUser","网络错误："+errorMsg);
                ToastUtils.showShort(DynamicDetailsActivity.this,"关注失败，请稍后重试");
            }
        }));
    }

    /**
     * Mirror of concernUser: status 1 posts concernUserCancel, and the handler clears the follow
     * flag and relabels the buttons.
     */
    private void concernUserCancel(final String userId) {
        CommunitySubscribe.cancelFocusUserForBody(userId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==concernUserCancel",result);
                Type type = new TypeToken<BaseOutPutDto<String>>(){}.getType();
                BaseOutPutDto<String> opDto = new Gson().fromJson(result,type);
                if (opDto.getStatus().getValue() == 1){
                    ToastUtils.showShort(DynamicDetailsActivity.this,"取消关注成功");

                    DynamicOrUserOperateEvent opEvent = new DynamicOrUserOperateEvent();
                    opEvent.setWhat("concernUserCancel");
                    opEvent.setUserId(userId);
                    EventBus.getDefault().post(opEvent);
                }else {
                    ToastUtils.showShort(DynamicDetailsActivity.this,"取消关注失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==concernUserCancel","网络错误："+errorMsg);
                ToastUtils.showShort(DynamicDetailsActivity.this,"取消关注失败，请稍后重试");
            }
        }));
    }

    /**
     * Nothing is sent until the yes button is tapped; no only dismisses.
     */
    private void showDeleteDynamicTipDialog(final String id){
        View deleteView = LayoutInflater.from(DynamicDetailsActivity.this).inflate(R.layout.dialog_center_confirm_tip,null);
        final CenterDialog deleteCd =  new CenterDialog(DynamicDetailsActivity.this).builder(deleteView);
        TextView tvWords = (TextView)deleteView.findViewById(R.id.tv_dialog_confirm_tip_words);
        Button btnNo = (Button)deleteView.findViewById(R.id.btn_dialog_confirm_tip_no);
        Button btnYes = (Button)deleteView.findViewById(R.id.btn_dialog_confirm_tip_yes);
        tvWords.setText("确认删除该动态？");
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteCd.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request starts before the dialog closes; the dialog does not wait for the
                // reply.
                deleteDynamic(id);
                deleteCd.dismiss();
            }
        });
        deleteCd.show();
    }

    /**
     * On status 1 it posts a deleteDynamic event carrying the id; this screen's handler finishes
     * when the id matches dynamicId. No toast is shown on success.
     */
    private void deleteDynamic(final String id) {
        BaseInputDto<IdInputDto> baseInputDto = new BaseInputDto<>();
        IdInputDto idInputDto = new IdInputDto();
        idInputDto.setId(id);
        baseInputDto.setData(idInputDto);
        CommunitySubscribe.deleteDynamicForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==deleteDynamic",result);
                Type type = new TypeToken<BaseOutPutDto<String>>(){}.getType();
                BaseOutPutDto<String> opDto = new Gson().fromJson(result,type);
                if (opDto.getStatus().getValue() == 1){
                    DynamicOrUserOperateEvent opEvent = new DynamicOrUserOperateEvent();
                    opEvent.setWhat("deleteDynamic");
                    opEvent.setDynamicId(id);
                    EventBus.getDefault().post(opEvent);
                }else {
                    ToastUtils.showShort(DynamicDetailsActivity.this,"删除失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==deleteDynamic","网络错误："+errorMsg);
                ToastUtils.showShort(DynamicDetailsActivity.this,"删除失败，请稍后重试");
            }
        }));
    }

    /**
     * On status 1 it posts collectDynamic with the id passed in; the handler applies the change
     * only when that id equals dynamicId.
     */
    private void collectDynamic(final String id) {
        CommunitySubscribe.collectForBody(id, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==collectDynamic",result);
                Type type = new TypeToken<BaseOutPutDto<String>>(){}.getType();
                BaseOutPutDto<String> opDto = new Gson().fromJson(result,type);
                if (opDto.getStatus().getValue() == 1){
                    DynamicOrUserOperateEvent opEvent = new DynamicOrUserOperateEvent();
                    opEvent.setWhat("collectDynamic");
                    opEvent.setDynamicId(id);
                    EventBus.getDefault().post(opEvent);
                }else {
                    ToastUtils.showShort(DynamicDetailsActivity.this,"收藏失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==collectDynamic","网络错误："+errorMsg);
                ToastUtils.showShort(DynamicDetailsActivity.this,"收藏失败，请稍后重试");
            }
        }));
    }

    /**
     * Mirror of collectDynamic, posting collectDynamicCancel.
     */
    private void collectDynamicCancel(final String id) {
        CommunitySubscribe.cancelCollectForBody(id, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==collectDynamicCancel",result);
                Type type = new TypeToken<BaseOutPutDto<String>>(){}.getType();
                BaseOutPutDto<String> opDto = new Gson().fromJson(result,type);
                if (opDto.getStatus().getValue() == 1){
                    DynamicOrUserOperateEvent opEvent = new DynamicOrUserOperateEvent();
                    opEvent.setWhat("collectDynamicCancel");
                    opEvent.setDynamicId(id);
                    EventBus.getDefault().post(opEvent);
                }else {
                    ToastUtils.showShort(DynamicDetailsActivity.this,"取消收藏失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==collectDynamicCancel","网络错误："+errorMsg);
                ToastUtils.showShort(DynamicDetailsActivity.this,"取消收藏失败，请稍后重试");
            }
        }));
    }

    /**
     * The reply is parsed as points data. Status 1 posts praiseDynamic and, when data is present,
     * broadcasts the points change and shows a points toast.
     */
    private void praiseDynamic(final String id) {
        CommunitySubscribe.praiseForBody(id, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==praiseDynamic",result);
                Type type = new TypeToken<BaseOutPutDto<FinancialDetailsResData>>(){}.getType();
                BaseOutPutDto<FinancialDetailsResData> opDto = new Gson().fromJson(result,type);
                if (opDto.getStatus().getValue() == 1){
                    DynamicOrUserOperateEvent opEvent = new DynamicOrUserOperateEvent();
                    opEvent.setWhat("praiseDynamic");
                    opEvent.setDynamicId(id);
                    EventBus.getDefault().post(opEvent);

                    if (opDto.getData()!=null){
                        FinancialDetailsResData changePoint = opDto.getData();
                        //更新账户金额
                        CapitalChangeEvent capitalChangeEvent = new CapitalChangeEvent();
                        capitalChangeEvent.setWhat("capitalChanged");
                        capitalChangeEvent.setWhich(0);
                        capitalChangeEvent.setType(0);
                        capitalChangeEvent.setChangeNum(changePoint.getChangeQuantity());
                        EventBus.getDefault().post(capitalChangeEvent);
                        //提示获得积分
                        showGainPointsToast("点赞 积分：+"+changePoint.getChangeQuantity());
                    }
                }else {
                    ToastUtils.showShort(DynamicDetailsActivity.this,"点赞失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==praiseDynamic","网络错误："+errorMsg);
                ToastUtils.showShort(DynamicDetailsActivity.this,"点赞失败，请稍后重试");
            }
        }));
    }

    /**
     * Mirror of praiseDynamic without points: status 1 posts praiseDynamicCancel.
     */
    private void praiseDynamicCancel(final String id) {
        CommunitySubscribe.cancelPraiseForBody(id, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==praiseDynamicCancel",result);
                Type type = new TypeToken<BaseOutPutDto<String>>(){}.getType();
                BaseOutPutDto<String> opDto = new Gson().fromJson(result,type);
                if (opDto.getStatus().getValue() == 1){
                    DynamicOrUserOperateEvent opEvent = new DynamicOrUserOperateEvent();
                    opEvent.setWhat("praiseDynamicCancel");
                    opEvent.setDynamicId(id);
                    EventBus.getDefault().post(opEvent);
                }else {
                    ToastUtils.showShort(DynamicDetailsActivity.this,"取消点赞失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==praiseDynamicCancel","网络错误："+errorMsg);
                ToastUtils.showShort(DynamicDetailsActivity.this,"取消点赞失败，请稍后重试");
            }
        }));
    }

    /**
     * Keeps the header button and the menu button showing the same follow label.
     */
    private void setUserConcernState(boolean isFollow){
        if (isFollow){
            btn_dynamic_details_concern.setText("取消关注");
            btn_dynamic_details_operate_concern.setText("取消关注");
        }else {
            btn_dynamic_details_concern.setText("关注");
            btn_dynamic_details_operate_concern.setText("关注");
        }
    }

    /**
     * setCompoundDrawables uses the drawable's own bounds, so each icon gets bounds from its
     * minimum size before it is set.
     */
    private void setDynamicCollectState(boolean isCollect){
        if (isCollect){
            Drawable drawable = getResources().getDrawable(R.mipmap.commun_dyn_shoucang_light);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_dynamic_details_bottom_shoucang.setCompoundDrawables(drawable,null,null,null);
            tv_dynamic_details_bottom_shoucang.setText("已收藏");
            tv_dynamic_details_bottom_shoucang.setTextColor(Color.parseColor("#ff2a65"));
        }else {
            Drawable drawable = getResources().getDrawable(R.mipmap.commun_dyn_shoucang);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_dynamic_details_bottom_shoucang.setCompoundDrawables(drawable,null,null,null);
            tv_dynamic_details_bottom_shoucang.setText("收藏");
            tv_dynamic_details_bottom_shoucang.setTextColor(Color.parseColor("#c4d2cf"));
        }
    }

    /**
     * Same pattern as the collect state: icon, label and color switch together, with #ff2a65 for
     * on and #c4d2cf for off.
     */
    private void setDynamicPraiseState(boolean isPraise){
        if (isPraise){
            Drawable drawable = getResources().getDrawable(R.mipmap.commun_dyn_dianzan_light);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_dynamic_details_bottom_dianzan.setCompoundDrawables(drawable,null,null,null);
            tv_dynamic_details_bottom_dianzan.setText("已点赞");
            tv_dynamic_details_bottom_dianzan.setTextColor(Color.parseColor("#ff2a65"));
        }else {
            Drawable drawable = getResources().getDrawable(R.mipmap.commun_dyn_dianzan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_dynamic_details_bottom_dianzan.setCompoundDrawables(drawable,null,null,null);
            tv_dynamic_details_bottom_dianzan.setText("点赞");
            tv_dynamic_details_bottom_dianzan.setTextColor(Color.parseColor("#c4d2cf"));
        }
    }

    /**
     * Posts a comment on the dynamic (belongId is dynamicId, status 0) with the ids of
     * still-mentioned friends. On success it clears the draft and mentions, reloads the comments
     * from page 1, posts a comment event and shows any points earned; status 15 or 17 shows the
     * server's message.
     */
    private void commentDynamic(final String content) {
        List<String> atList = new ArrayList<>();
        for (Map.Entry<String,String> entry : atUserMap.entrySet()){
            String mapKey = entry.getKey();
            String mapValue = entry.getValue();
            // A substring test, so a shorter nickname matches inside a longer one: for "@Alice" in
            // the text, a picked user named "Al" also counts as mentioned.
            if (et_dynamic_details_say_input_whole.getText().toString().indexOf("@"+mapValue)!=-1){
                atList.add(mapKey);
            }
        }


        BaseInputDto<ComCommentMsgInputDto> baseInputDto = new BaseInputDto<>();
        ComCommentMsgInputDto commentDto = new ComCommentMsgInputDto();
        commentDto.setBelongId(dynamicId);
        commentDto.setContent(content);
        commentDto.setStatus(0);
        String[] atArr = atList.toArray(new String[atList.size()]);
        commentDto.setAtList(atArr);
        baseInputDto.setData(commentDto);
        CommunitySubscribe.commentMsgForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==commentDynamic",result);
                Type type = new TypeToken<BaseOutPutDto<FinancialDetailsResData>>(){}.getType();
                BaseOutPutDto<FinancialDetailsResData> opDto = new Gson().fromJson(result,type);
                if (opDto.getStatus().getValue() == 1){
                    atUserMap.clear();
                    et_dynamic_details_say_input_whole.setText("");
                    // Resetting to page 1 makes getDynamicCommentList start a new batch, so
                    // replies to older page requests are dropped.
                    page_comment=1;
                    size_comment=10;
                    // Re-enables the footer after an earlier short page marked the list as having
                    // no more data.
                    srl_dynamic_details_overall_refresh.resetNoMoreData();
                    // Cleared before the request because the success path appends.
                    commentList.clear();
                    getDynamicCommentList(dynamicId);

                    DynamicOrUserOperateEvent opEvent = new DynamicOrUserOperateEvent();
                    opEvent.setWhat("comment");
                    opEvent.setDynamicId(dynamicId);
                    EventBus.getDefault().post(opEvent);
                    if (opDto.getData()!=null){
                        FinancialDetailsResData changePoint = opDto.getData();
                        //更新账户金额
                        CapitalChangeEvent capitalChangeEvent = new CapitalChangeEvent();
                        capitalChangeEvent.setWhat("capitalChanged");
                        capitalChangeEvent.setWhich(0);
                        capitalChangeEvent.setType(0);
                        capitalChangeEvent.setChangeNum(changePoint.getChangeQuantity());
                        EventBus.getDefault().post(capitalChangeEvent);
                        //提示获得积分
                        showGainPointsToast("评论 积分：+"+changePoint.getChangeQuantity());
                    }
                }else if (opDto.getStatus().getValue()==15||opDto.getStatus().getValue()==17){
                    // These two statuses carry a message from the server, shown as is.
                    ToastUtils.showShort(DynamicDetailsActivity.this,opDto.getMessage());
                }else {
                    ToastUtils.showShort(DynamicDetailsActivity.this,"发送失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==commentDynamic","网络错误："+errorMsg);
                ToastUtils.showShort(DynamicDetailsActivity.this,"发送失败，请稍后重试");
            }
        }));
    }

    /**
     * Same flow as commentDynamic, but replies to the comment in commentId through its own
     * endpoint with status 2, and on success resets commentType so the next send targets the
     * dynamic.
     */
    private void commentComment(final String content) {
        List<String> atList = new ArrayList<>();
        for (Map.Entry<String,String> entry : atUserMap.entrySet()){
            String mapKey = entry.getKey();
            String mapValue = entry.getValue();
            if (et_dynamic_details_say_input_whole.getText().toString().indexOf("@"+mapValue)!=-1){
                atList.add(mapKey);
            }
        }

        BaseInputDto<ComCommentMsgInputDto> baseInputDto = new BaseInputDto<>();
        ComCommentMsgInputDto commentDto = new ComCommentMsgInputDto();
        commentDto.setBelongId(commentId);
        commentDto.setContent(content);
        commentDto.setStatus(2);
        String[] atArr = atList.toArray(new String[atList.size()]);
        commentDto.setAtList(atArr);
        baseInputDto.setData(commentDto);
        CommunitySubscribe.commentCommentForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==commentComment",result);
                Type type = new TypeToken<BaseOutPutDto<FinancialDetailsResData>>(){}.getType();
                BaseOutPutDto<FinancialDetailsResData> opDto = new Gson().fromJson(result,type);
                if (opDto.getStatus().getValue() == 1){
                    atUserMap.clear();
                    et_dynamic_details_say_input_whole.setText("");
                    commentType = "commentDynamic";
                    page_comment=1;
                    size_comment=10;
                    srl_dynamic_details_overall_refresh.resetNoMoreData();
                    commentList.clear();
                    getDynamicCommentList(dynamicId);

                    DynamicOrUserOperateEvent opEvent = new DynamicOrUserOperateEvent();
                    opEvent.setWhat("comment");
                    opEvent.setDynamicId(dynamicId);
                    EventBus.getDefault().post(opEvent);

                    if (opDto.getData()!=null){
                        FinancialDetailsResData changePoint = opDto.getData();
                        //更新账户金额
                        CapitalChangeEvent capitalChangeEvent = new CapitalChangeEvent();
                        capitalChangeEvent.setWhat("capitalChanged");
                        capitalChangeEvent.setWhich(0);
                        capitalChangeEvent.setType(0);
                        capitalChangeEvent.setChangeNum(changePoint.getChangeQuantity());
                        EventBus.getDefault().post(capitalChangeEvent);
                        //提示获得积分
                        showGainPointsToast("评论 积分：+"+changePoint.getChangeQuantity());
                    }
                }else if (opDto.getStatus().getValue()==15||opDto.getStatus().getValue()==17){
                    ToastUtils.showShort(DynamicDetailsActivity.this,opDto.getMessage());
                }else {
                    ToastUtils.showShort(DynamicDetailsActivity.this,"发送失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==commentComment","网络错误："+errorMsg);
                ToastUtils.showShort(DynamicDetailsActivity.this,"发送失败，请稍后重试");
            }
        }));
    }

    /**
     * Same flow as commentComment, sent to the reply endpoint with status 3; commentType is also
     * reset to "commentDynamic" on success.
     */
    private void commentReply(final String content) {
        List<String> atList = new ArrayList<>();
        for (Map.Entry<String,String> entry : atUserMap.entrySet()){
            String mapKey = entry.getKey();
            String mapValue = entry.getValue();
            if (et_dynamic_details_say_input_whole.getText().toString().indexOf("@"+mapValue)!=-1){
                atList.add(mapKey);
            }
        }

        BaseInputDto<ComCommentMsgInputDto> baseInputDto = new BaseInputDto<>();
        ComCommentMsgInputDto commentDto = new ComCommentMsgInputDto();
        commentDto.setBelongId(commentId);
        commentDto.setContent(content);
        commentDto.setStatus(3);
        String[] atArr = atList.toArray(new String[atList.size()]);
        commentDto.setAtList(atArr);
        baseInputDto.setData(commentDto);
        CommunitySubscribe.commentReplyForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==commentReply",result);
                Type type = new TypeToken<BaseOutPutDto<FinancialDetailsResData>>(){}.getType();
                BaseOutPutDto<FinancialDetailsResData> opDto = new Gson().fromJson(result,type);
                if (opDto.getStatus().getValue() == 1){
                    atUserMap.clear();
                    et_dynamic_details_say_input_whole.setText("");
                    commentType = "commentDynamic";
                    page_comment=1;
                    size_comment=10;
                    srl_dynamic_details_overall_refresh.resetNoMoreData();
                    commentList.clear();
                    getDynamicCommentList(dynamicId);

                    DynamicOrUserOperateEvent opEvent = new DynamicOrUserOperateEvent();
                    opEvent.setWhat("comment");
                    opEvent.setDynamicId(dynamicId);
                    EventBus.getDefault().post(opEvent);

                    if (opDto.getData()!=null){
                        FinancialDetailsResData changePoint = opDto.getData();
                        //更新账户金额
                        CapitalChangeEvent capitalChangeEvent = new CapitalChangeEvent();
                        capitalChangeEvent.setWhat("capitalChanged");
                        capitalChangeEvent.setWhich(0);
                        capitalChangeEvent.setType(0);
                        capitalChangeEvent.setChangeNum(changePoint.getChangeQuantity());
                        EventBus.getDefault().post(capitalChangeEvent);
                        //提示获得积分
                        showGainPointsToast("评论 积分：+"+changePoint.getChangeQuantity());
                    }
                }else if (opDto.getStatus().getValue()==15||opDto.getStatus().getValue()==17){
                    ToastUtils.showShort(DynamicDetailsActivity.this,opDto.getMessage());
                }else {
                    ToastUtils.showShort(DynamicDetailsActivity.this,"发送失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==commentReply","网络错误："+errorMsg);
                ToastUtils.showShort(DynamicDetailsActivity.this,"发送失败，请稍后重试");
            }
        }));
    }

    /**
     * Shows a short toast built from a custom layout, centered on screen with the given text.
     */
    private void showGainPointsToast(String point){
        Toast toast = new Toast(DynamicDetailsActivity.this);
        View gainPointsLayout = LayoutInflater.from(DynamicDetailsActivity.this).inflate(R.layout.toast_gain_points,null);
        TextView tvWords = (TextView)gainPointsLayout.findViewById(R.id.tv_toast_gain_points_words);
        tvWords.setText(point);
        toast.setView(gainPointsLayout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Deletes a comment; on status 1 it reloads the comments from page 1 with a new batch, as
     * after posting.
     */
    private void commentDelete(String id) {
        BaseInputDto<IdInputDto> baseInputDto = new BaseInputDto<>();
        IdInputDto idInputDto = new IdInputDto();
        idInputDto.setId(id);
        baseInputDto.setData(idInputDto);
        CommunitySubscribe.commentDeleteForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==commentDelete",result);
                Type type = new TypeToken<BaseOutPutDto<String>>(){}.getType();
                BaseOutPutDto<String> opDto = new Gson().fromJson(result,type);
                if (opDto.getStatus().getValue() == 1){
                    ToastUtils.showShort(DynamicDetailsActivity.this,"删除成功");
                    page_comment=1;
                    size_comment=10;
                    srl_dynamic_details_overall_refresh.resetNoMoreData();
                    commentList.clear();
                    getDynamicCommentList(dynamicId);
                }else {
                    ToastUtils.showShort(DynamicDetailsActivity.this,"删除失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==commentDelete","网络错误："+errorMsg);
                ToastUtils.showShort(DynamicDetailsActivity.this,"删除失败，请稍后重试");
            }
        }));
    }

    @Subscribe
    public void onEventMainThread(DynamicOrUserOperateEvent event) {
        String what = event.getWhat();
        // Follow events match on user id, so any screen's follow of this author updates the
        // buttons here.
        if (what.equals("concernUser")){
            //关注用户成功
            if (user==null){
                return;
            }
            if (event.getUserId().equals(user.getUserId())){
                user.setFollow(true);
                setUserConcernState(true);
            }
        }else if (what.equals("concernUserCancel")){
            //取消关注用户成功
            if (user==null){
                return;
            }
            if (event.getUserId().equals(user.getUserId())){
                user.setFollow(false);
                setUserConcernState(false);
            }
        }else if (what.equals("collectDynamic")){
            //收藏动态成功
            if (msg!=null&&event.getDynamicId().equals(dynamicId)){
                // Collect and praise events match on dynamicId and need msg loaded; before that
                // they are ignored.
                msg.setCollect(true);
                setDynamicCollectState(true);
            }
        }else if (what.equals("collectDynamicCancel")){
            //取消收藏动态成功
            if (msg!=null&&event.getDynamicId().equals(dynamicId)){
                msg.setCollect(false);
                setDynamicCollectState(false);
            }
        }else if (what.equals("praiseDynamic")){
            //点赞动态成功
            if (msg!=null&&event.getDynamicId().equals(dynamicId)){
                msg.setPraise(true);
                setDynamicPraiseState(true);

                // The current user is appended and the avatar row is rebuilt from scratch; once
                // six avatars show, only the count changes.
                if (MyApplication.curUserInfo!=null){
                    dynamicPraiserList.add(MyApplication.curUserInfo);
                    ll_dynamic_details_praise_head_parent.removeAllViews();
                    initPraiserListHead();
                    tv_dynamic_details_praise_number.setText(dynamicPraiserList.size()+"点赞");
                }

            }
        }else if (what.equals("praiseDynamicCancel")){
            //取消点赞动态成功
            if (msg!=null&&event.getDynamicId().equals(dynamicId)){
                msg.setPraise(false);
                setDynamicPraiseState(false);

                if (MyApplication.curUserInfo!=null){
                    // Removes only the first entry with the current user's id, then rebuilds the
                    // row and the count.
                    for (int i = 0; i < dynamicPraiserList.size(); i++) {
                        if (MyApplication.curUserInfo.getUserId().equals(dynamicPraiserList.get(i).getUserId())){
                            dynamicPraiserList.remove(i);
                            break;
                        }
                    }
                    ll_dynamic_details_praise_head_parent.removeAllViews();
                    initPraiserListHead();
                    tv_dynamic_details_praise_number.setText(dynamicPraiserList.size()+"点赞");
                }

            }
        }else if (what.equals("deleteDynamic")){
            //动态删除成功
            if (event.getDynamicId().equals(dynamicId)){
                // The dynamic is gone, so this screen closes; with isToMain set, onDestroy starts
                // MainActivity.
                finish();
            }
        }
    }

    /**
     * A nickname change applies only to the user's own dynamic, whose header shows that user.
     */
    @Subscribe
    public void onEventMainThread(UpdateUserInfoEvent event){
        if (event.getWhat().equals("nickname")){
            if (msg!=null&&msg.getOfSelf()){
                tv_dynamic_details_name.setText(event.getMessage());
            }
        }
    }

    /**
     * A header change is shown only on the user's own dynamic.
     */
    @Subscribe
    public void onEventMainThread(UpdateUserHeaderEvent event) {
        if (event.getWhat().equals("updateUserHeaderSuccess")) {
            if (msg!=null&&msg.getOfSelf()){
                Glide.with(DynamicDetailsActivity.this).load(event.getUrl()).into(civ_dynamic_details_head);
            }
        }
    }

    /**
     * Adds picked friends to the editor as @ objects and records them for the send methods. Events
     * from other pages' pickers are ignored through the fromPage check.
     */
    @Subscribe
    public void onEventMainThread(CheckedFriendOrTopicEvent event){
        if (!event.getFromPage().equals(tag)){
            return;
        }
        if ("checkedFriend".equals(event.getWhat())){
            List<UserInfoResData> userCheckedList = event.getUserCheckedList();
            for (int i = 0; i < userCheckedList.size(); i++) {
                FriendObject object = new FriendObject();
                object.setObjectRule("@");//设置规则
                object.setObjectText(userCheckedList.get(i).getNickName());//选中好友的名字
                et_dynamic_details_say_input_whole.setFriendObject(object);

                // Keyed by user id, so picking the same friend twice keeps one entry.
                atUserMap.put(userCheckedList.get(i).getUserId(),userCheckedList.get(i).getNickName());
            }
        }
    }

    /**
     * Switches the full bar to reply to a comment or to a reply; commentType and commentId stay
     * set until a successful reply or a compact-bar action resets them.
     */
    @Subscribe
    public void onEventMainThread(CommentSecondEvent event){
        String what = event.getWhat();
        if ("commentComment".equals(what)){
            //点击评论二级评论
            commentType = "commentComment";
            commentId = event.getId();
            ll_dynamic_details_say_out.setVisibility(View.GONE);
            ll_dynamic_details_say_whole.setVisibility(View.VISIBLE);
            ll_dynamic_details_panel.setVisibility(View.GONE);
            showKeyboard(et_dynamic_details_say_input_whole);
        }else if ("commentReply".equals(what)){
            //点击评论回复二级评论
            commentType = "commentReply";
            commentId = event.getId();
            ll_dynamic_details_say_out.setVisibility(View.GONE);
            ll_dynamic_details_say_whole.setVisibility(View.VISIBLE);
            ll_dynamic_details_panel.setVisibility(View.GONE);
            showKeyboard(et_dynamic_details_say_input_whole);
        }
    }

    /**
     * Comment deletions from the list go through commentDelete, which refreshes the list on
     * success.
     */
    @Subscribe
    public void onEventMainThread(CommentDeleteEvent event) {
        String what = event.getWhat();
        if ("commentDelete".equals(what)) {
            //点击评论二级评论删除
            commentDelete(event.getId());
        }
    }


    /**
     * Last keyboard state seen by the layout listener; it starts closed.
     */
    private boolean wasOpened = false;

    private int DIALOG_CALL_KEYBOARD = 101;
    private Handler dialogCallKeyboardHandler = new Handler(){
        @Override
        public void handleMessage(Message message) {
            if (message.what==DIALOG_CALL_KEYBOARD){
                showKeyboard(et_dynamic_details_say_input_whole);
            }
        }
    };


    /**
     * Lookups run after super.onCreate; a view missing from the inflated layout comes back null.
     */
    private void setViews(){
        ib_dynamic_details_back = (ImageButton)findViewById(R.id.ib_dynamic_details_back);
        ib_dynamic_details_operate_more = (ImageButton)findViewById(R.id.ib_dynamic_details_operate_more);
        srl_dynamic_details_overall_refresh = (SmartRefreshLayout)findViewById(R.id.srl_dynamic_details_overall_refresh);
        sv_dynamic_details_whole = (ScrollView)findViewById(R.id.sv_dynamic_details_whole);
        civ_dynamic_details_head = (CircleImageView)findViewById(R.id.civ_dynamic_details_head);
        tv_dynamic_details_name = (TextView)findViewById(R.id.tv_dynamic_details_name);
        btn_dynamic_details_concern = (Button) findViewById(R.id.btn_dynamic_details_concern);
        tv_dynamic_details_date = (TextView)findViewById(R.id.tv_dynamic_details_date);
        tv_dynamic_details_place = (TextView)findViewById(R.id.tv_dynamic_details_place);
        tv_dynamic_details_words = (TextView)findViewById(R.id.tv_dynamic_details_words);
        ll_dynamic_details_file = (LinearLayout)findViewById(R.id.ll_dynamic_details_file);
        tv_dynamic_details_badge_01 = (TextView)findViewById(R.id.tv_dynamic_details_badge_01);
        tv_dynamic_details_badge_02 = (TextView)findViewById(R.id.tv_dynamic_details_badge_02);
        tv_dynamic_details_badge_03 = (TextView)findViewById(R.id.tv_dynamic_details_badge_03);
        tv_dynamic_details_badge_04 = (TextView)findViewById(R.id.tv_dynamic_details_badge_04);
        tv_dynamic_details_top = (TextView)findViewById(R.id.tv_dynamic_details_top);
        tv_dynamic_details_gain_point = (TextView)findViewById(R.id.tv_dynamic_details_gain_point);

        ll_dynamic_details_action_title = (LinearLayout)findViewById(R.id.ll_dynamic_details_action_title);

        ll_dynamic_details_praise = (LinearLayout)findViewById(R.id.ll_dynamic_details_praise);
        ll_dynamic_details_praise_head_parent = (LinearLayout)findViewById(R.id.ll_dynamic_details_praise_head_parent);
        tv_dynamic_details_praise_number = (TextView)findViewById(R.id.tv_dynamic_details_praise_number);

        rv_dynamic_details_pinglun_list = (RecyclerView)findViewById(R.id.rv_dynamic_details_pinglun_list);

        ll_dynamic_details_say_out = (LinearLayout)findViewById(R.id.ll_dynamic_details_say_out);
        tv_dynamic_details_say_input_out = (TextView)findViewById(R.id.tv_dynamic_details_say_input_out);
        ib_dynamic_details_say_biaoqing_out = (ImageButton)findViewById(R.id.ib_dynamic_details_say_biaoqing_out);
        ib_dynamic_details_say_aite_out = (ImageButton)findViewById(R.id.ib_dynamic_details_say_aite_out);
        btn_dynamic_details_say_send_out = (Button)findViewById(R.id.btn_dynamic_details_say_send_out);

        tv_dynamic_details_bottom_zhuanfa = (TextView)findViewById(R.id.tv_dynamic_details_bottom_zhuanfa);
        tv_dynamic_details_bottom_shoucang = (TextView)findViewById(R.id.tv_dynamic_details_bottom_shoucang);
        tv_dynamic_details_bottom_dianzan = (TextView)findViewById(R.id.tv_dynamic_details_bottom_dianzan);

        fl_dynamic_details_operate = (FrameLayout)findViewById(R.id.fl_dynamic_details_operate);
        cv_dynamic_details_operate_other = (CardView)findViewById(R.id.cv_dynamic_details_operate_other);
        btn_dynamic_details_operate_concern = (Button)findViewById(R.id.btn_dynamic_details_operate_concern);
        btn_dynamic_details_operate_report = (Button)findViewById(R.id.btn_dynamic_details_operate_report);
        cv_dynamic_details_operate_self = (CardView)findViewById(R.id.cv_dynamic_details_operate_self);
        btn_dynamic_details_operate_delete = (Button)findViewById(R.id.btn_dynamic_details_operate_delete);

        ll_dynamic_details_say_whole = (LinearLayout)findViewById(R.id.ll_dynamic_details_say_whole);
        view_dynamic_details_say_whole_blank = (View)findViewById(R.id.view_dynamic_details_say_whole_blank);
        et_dynamic_details_say_input_whole = (MarkEditText)findViewById(R.id.et_dynamic_details_say_input_whole);
        ib_dynamic_details_say_biaoqing_whole = (ImageButton)findViewById(R.id.ib_dynamic_details_say_biaoqing_whole);
        ib_dynamic_details_say_aite_whole = (ImageButton)findViewById(R.id.ib_dynamic_details_say_aite_whole);
        btn_dynamic_details_say_send_whole = (Button)findViewById(R.id.btn_dynamic_details_say_send_whole);

        ll_dynamic_details_panel = (LinearLayout)findViewById(R.id.ll_dynamic_details_panel);

        // Replaced by the inflated WebView when a type 2 dynamic is shown.
        webViewPlay = (android.webkit.WebView)findViewById(R.id.web_view_dynamic_video_player);
    }

    /**
     * Pauses the player when present and releases every Jzvd video whenever the screen leaves the
     * foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer!=null){
            videoPlayer.pause();
        }
        Jzvd.releaseAllVideos();
    }

    /**
     * super.onBackPressed finishes the screen first; MainActivity is then started once, and
     * clearing isToMain keeps onDestroy from starting it again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isToMain){
            Intent intent1 = new Intent(DynamicDetailsActivity.this,MainActivity.class);
            startActivity(intent1);
            isToMain = false;
        }
        // Player and controller are notified only when they are non-null.
        if (videoPlayer!=null){
            videoPlayer.pause();
        }
        if (controller!=null){
            controller.onBackPressed();
        }
    }

    /**
     * EventBus keeps a reference to each registered subscriber, so unregistering stops posts from
     * reaching this destroyed activity. With isToMain still set and the screen finishing (not
     * recreated), it also starts MainActivity here when the back arrow or back key has not
     * already done so.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (isToMain && isFinishing()){
            Intent intent1 = new Intent(DynamicDetailsActivity.this,MainActivity.class);
            startActivity(intent1);
        }
        if (videoPlayer!=null){
            videoPlayer.pause();
        }
        if (controller!=null){
            controller.onBackPressed();
        }
    }
}
