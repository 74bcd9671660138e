/*
 * Shows one article's detail page: its HTML body in a WebView, a strip of praiser avatars with a
 * count, a paged comment list, a bottom bar for share, collect and praise, and a comment composer
 * with an emoji panel. onCreate reads articleId and isToMain from the Intent, then starts separate
 * requests for the details, the praisers, the praise/collect flags and the first comment page;
 * each callback parses JSON with Gson and fills fields that the click handlers read later. The
 * composer switches between a collapsed bar and an expanded one, and commentType with commentId
 * decides whether a send targets the article or replies to a comment. Reply and delete requests
 * reach it as EventBus events. After a successful comment or delete, the paging is reset and the
 * list reloads, and the request_comment counter drops replies from older reloads.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.ArticleCommentAdapter;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lc.galdero.customView.emoji.DisplayUtils;
import com.lc.galdero.customView.emoji.EmojiKeyboard;
import com.lc.galdero.customView.emoji.EmotionPanelHelper;
import com.lc.galdero.customView.emoji.EomjiSource;
import com.lc.galdero.customView.emoji.InputMethodUtils;
import com.lc.galdero.customView.markedittext.MarkEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.lc.galdero.eventbus.ArticleCommentDeleteEvent;
import com.lc.galdero.eventbus.ArticleCommentSecondEvent;
import com.lc.galdero.eventbus.ArticleOperateEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseMetaResDto;
import com.lc.galdero.net.netbean.BaseOutPutDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.capital.FinancialDetailsResData;
import com.lc.galdero.net.netbean.common.ArticleCommentListResData;
import com.lc.galdero.net.netbean.common.ArticleCommentReqData;
import com.lc.galdero.net.netbean.common.IsPraiseOrCollectResData;
import com.lc.galdero.net.netbean.common.GalderoArticle;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.lc.galdero.net.netsubscribe.CommonSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 文章详情页
 */
public class ArticleDetailsActivity extends BaseActivity implements EmotionPanelHelper {

    /**
     * Prefix for every Log.i call; each method appends "==" and its own name.
     */
    private String tag = "ArticleDetailsActivity";

    /**
     * Scroll container for the page; only load-more is used, because initOverallRefresh turns
     * pull-down refresh off.
     */
    private SmartRefreshLayout srl_article_details_overall_refresh;

    private ImageButton ib_article_details_back;
    /**
     * Receives the article HTML once getArticleDetails gets status 1; it stays empty on any other
     * outcome.
     */
    private WebView wv_article_details_html;
    private LinearLayout ll_article_details_action_title;
    private LinearLayout ll_article_details_praise;
    /**
     * Holds at most six avatar views, rebuilt from scratch by initPraiserListHead each time the
     * praise list is fetched.
     */
    private LinearLayout ll_article_details_praise_head_parent;
    private TextView tv_article_details_praise_number;
    private RecyclerView rv_article_details_pinglun_list;

    /**
     * Collapsed composer bar shown while the user is not typing; its input and emoji controls swap
     * it for ll_article_details_say_whole.
     */
    private LinearLayout ll_article_details_say_out;
    private TextView tv_article_details_say_input_out;
    private ImageButton ib_article_details_say_biaoqing_out;
    /**
     * This bar has no text field of its own: its send button reads
     * et_article_details_say_input_whole, so a draft left in the expanded composer is what it
     * sends.
     */
    private Button btn_article_details_say_send_out;

    private TextView tv_article_details_bottom_zhuanfa;
    private TextView tv_article_details_bottom_shoucang;
    private TextView tv_article_details_bottom_dianzan;

    /**
     * Expanded composer; the blank view above it collapses it back to the short bar when tapped.
     */
    private LinearLayout ll_article_details_say_whole;
    private View view_article_details_say_whole_blank;
    /**
     * The only real text input on the page, shared by both send buttons, the IME send action and
     * the emoji keyboard.
     */
    private MarkEditText et_article_details_say_input_whole;
    private ImageButton ib_article_details_say_biaoqing_whole;
    private Button btn_article_details_say_send_whole;

    /**
     * Its visibility is the panel state that isEmotionPanelShowing reports; showing and hiding it
     * also switches the soft-input mode between ADJUST_PAN and ADJUST_RESIZE.
     */
    private LinearLayout ll_article_details_panel;//表情

    private ArticleCommentAdapter articleCommentAdapter;

    /**
     * The adapter holds this same list, so it is only changed in place with addAll and clear
     * followed by a notify; assigning a new list would leave the adapter on the old one.
     */
    private List<ArticleCommentListResData> commentList;//评论列表

    /**
     * Null until the details request succeeds; the share button does nothing while it is null.
     */
    private GalderoArticle articleDetails;//详情
    /**
     * Null until isPraiseOrCollect succeeds, and the collect and praise buttons ignore taps until
     * then. Later success callbacks flip its flags locally instead of fetching them again.
     */
    private IsPraiseOrCollectResData isPraiseOrCollectResData;//是否点赞或收藏
    /**
     * At most ten users, because getArticlePraiseList always asks for page 1 with size 10.
     */
    private List<UserInfoResData> articlePraiserList;//点赞列表
    private String articleId = "";//详情id
    /**
     * Total taken from the response metadata, so it can be larger than the number of avatars
     * shown.
     */
    private long praiseUserTotal = 0;//点赞总数

    /**
     * Page numbers start at 1. Load-more increments this before asking, and a failed later page
     * decrements it, so the next load-more asks for the same page again.
     */
    private int page_comment = 1;//评论列表页码
    /**
     * A reply with fewer items than this ends paging; for example, 7 items against a size of 10
     * shows the no-more-data footer.
     */
    private int size_comment = 10;//评论列表每页数据个数
    /**
     * Incremented only when a page-1 request starts. Each request captures the current value, and
     * its callbacks return early if the value has moved on. Example: the first load captured 1,
     * then a posted comment triggers a reload that makes it 2, so the first load's late reply is
     * ignored and the rows are not added twice.
     */
    private int request_comment = 0;//评论列表刷新批次，旧批次的返回结果将被忽略

    /**
     * "commentArticle" sends type 0 with articleId, and "reply" sends type 1 with commentId. It is
     * set back to "commentArticle" when the composer opens from the short bar and after a comment
     * is posted.
     */
    private String commentType = "commentArticle";//判断回复评论类型
    /**
     * Set from a reply event; read only while commentType is "reply".
     */
    private String commentId = "";//被回复评论id

    /**
     * When true, leaving by the back arrow or the back key also starts MainActivity; comes from
     * the "isToMain" extra and defaults to false.
     */
    private boolean isToMain = false;//是否需要跳转到首页

    /**
     * Layout resource whose ids setViews looks up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_details;
    }

    /**
     * The order here matters: views are bound first, then articleId is read before any request
     * uses it, and commentList and its adapter are created before the first comment page can
     * arrive and be appended.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the comment rows' reply and delete events reach the two onEventMainThread handlers;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);

        setViews();

        final Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, and that null then goes out as the
        // data of every request.
        articleId = intent.getStringExtra("articleId");
        isToMain = intent.getBooleanExtra("isToMain",false);

        DisplayUtils.init(this);
        initEmoji();
        // This activity implements EmotionPanelHelper, whose show, hide and height methods below
        // drive the panel.
        InputMethodUtils.detectKeyboard(this, this);

        // Hides the panel after 500 ms so the page opens without it; showEmotionPanel removes this
        // callback, so an early emoji tap is not undone.
        ll_article_details_panel.postDelayed(mHideEmotionPanelTask, 500);

        //获取文章详情
        getArticleDetails();
        //获取点赞数据
        getArticlePraiseList();
        //获取是否点赞，收藏
        isPraiseOrCollect();

        //获取评论数据
        commentList = new ArrayList<>();
        // The adapter gets the same list reference that the callbacks later fill.
        articleCommentAdapter = new ArticleCommentAdapter(this, commentList);
        rv_article_details_pinglun_list.setLayoutManager(new LinearLayoutManager(this));
        rv_article_details_pinglun_list.setAdapter(articleCommentAdapter);
        initOverallRefresh();
        // Loads page 1, which also raises request_comment from 0 to 1.
        getArticleCommentList();

        setListeners();
    }

    //设置一系列监听
    private void setListeners() {
        //返回按钮
        ib_article_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity before finishing, and clears the flag so that onDestroy does
                // not start it a second time.
                if(isToMain){
                    Intent intent = new Intent(ArticleDetailsActivity.this, MainActivity.class);
                    startActivity(intent);
                    isToMain = false;
                }
                finish();
            }
        });
        //赞过的人列表按钮
        ll_article_details_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ArticleDetailsActivity.this,ArticlePraiseListActivity.class);
                intent.putExtra("articleId",articleId);
                startActivity(intent);
            }
        });
        //散唱输入框「输入评论」
        tv_article_details_say_input_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening from the short bar always targets the article, which drops any reply
                // mode set earlier by an event.
                commentType = "commentArticle";
                ll_article_details_say_out.setVisibility(View.GONE);
                ll_article_details_say_whole.setVisibility(View.VISIBLE);

                //隐藏表情布局
                ll_article_details_panel.setVisibility(View.GONE);
                //弹出输入键盘
                showKeyboard(et_article_details_say_input_whole);
            }
        });
        //散唱输入框「表情」
        ib_article_details_say_biaoqing_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Focuses the edit text first, so inserted emoji land in it and showEmotionPanel
                // hides the keyboard of the focused view.
                et_article_details_say_input_whole.requestFocus();
                commentType = "commentArticle";
                ll_article_details_say_out.setVisibility(View.GONE);
                ll_article_details_say_whole.setVisibility(View.VISIBLE);

                showEmotionPanel();
            }
        });
        //散唱输入框「发送」
        btn_article_details_say_send_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is rejected; text made only of spaces passes and is
                // sent.
                if("".equals(et_article_details_say_input_whole.getText().toString())){
                    ToastUtils.showShort(ArticleDetailsActivity.this,"评论不能为空");
                    return;
                }

                // articleComment reads commentType at call time, so a reply target set by an event
                // is used here.
                articleComment(et_article_details_say_input_whole.getText().toString());
                et_article_details_say_input_whole.setText("");
                et_article_details_say_input_whole.clearFocus();
                ll_article_details_say_out.setVisibility(View.VISIBLE);
                ll_article_details_say_whole.setVisibility(View.GONE);

                hideKeyboard();
            }
        });
        //转发按钮
        tv_article_details_bottom_zhuanfa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the title and image from articleDetails, so taps before the
                // details load do nothing.
                if(articleDetails == null){return;}
                showShareMy();
            }
        });
        //收藏按钮
        tv_article_details_bottom_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPraiseOrCollectResData == null){return;}

                // The button stays disabled until the request's success or fault callback enables
                // it again, so a second tap cannot start another toggle while one is in flight.
                // The current collect flag decides whether the request cancels or adds.
                tv_article_details_bottom_shoucang.setEnabled(false);
                if(isPraiseOrCollectResData.getCollect()){
                    collectArticleCancel();
                }else{
                    collectArticle();
                }
            }
        });
        //点赞按钮
        tv_article_details_bottom_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPraiseOrCollectResData == null){return;}

                // The same in-flight guard as for collect; the current praise flag decides whether
                // the request cancels or adds the praise.
                tv_article_details_bottom_dianzan.setEnabled(false);
                if(isPraiseOrCollectResData.getPraise()){
                    praiseArticleCancel();
                }else{
                    praiseArticle();
                }
            }
        });
        //点击空白处时让评论输入框隐藏
        view_article_details_say_whole_blank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Collapses the composer but keeps the typed text and commentType, so the short
                // bar's send button can still post that draft.
                ll_article_details_say_out.setVisibility(View.VISIBLE);
                ll_article_details_say_whole.setVisibility(View.GONE);

                hideKeyboard();

            }
        });
        //评论输入框「输入框」
        et_article_details_say_input_whole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text field hides the emoji panel so that the keyboard can take its
                // place.
                ll_article_details_panel.setVisibility(View.GONE);
            }
        });
        //评论输入框「输入框」
        et_article_details_say_input_whole.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action is consumed by returning true, including ones other than
                // send, so no default action runs.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                        if("".equals(et_article_details_say_input_whole.getText().toString())){
                            ToastUtils.showShort(ArticleDetailsActivity.this,"评论不能为空");
                            return true;
                        }

                        articleComment(v.getText().toString());
                        et_article_details_say_input_whole.setText("");
                        et_article_details_say_input_whole.clearFocus();

                        ll_article_details_say_out.setVisibility(View.VISIBLE);
                        ll_article_details_say_whole.setVisibility(View.GONE);

                        hideKeyboard();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        //评论输入框「输入框」
        et_article_details_say_input_whole.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed text decides the colour of both send buttons: empty text gives #ff2a65,
                // and any other text gives #333333. Both buttons change together because they send
                // the same text.
                if("".equals(et_article_details_say_input_whole.getText().toString().trim())){
                    btn_article_details_say_send_out.setTextColor(Color.parseColor("#ff2a65"));
                    btn_article_details_say_send_whole.setTextColor(Color.parseColor("#ff2a65"));
                }else{
                    btn_article_details_say_send_out.setTextColor(Color.parseColor("#333333"));
                    btn_article_details_say_send_whole.setTextColor(Color.parseColor("#333333"));
                }
            }
        });
        //评论输入框「表情」
        ib_article_details_say_biaoqing_whole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the panel is open, the keyboard is toggled on first and the panel hides 200
                // ms later, so the two overlap instead of leaving a gap. Otherwise the panel
                // opens, and showEmotionPanel hides the keyboard.
                if (isEmotionPanelShowing()) {

                    InputMethodUtils.toggleSoftInput(getCurrentFocus());

                    //先显示软键盘，再延迟隐藏表情面板
                    ll_article_details_panel.postDelayed(mHideEmotionPanelTask, 200);
                } else {
                    showEmotionPanel();
                }
            }
        });
        //评论输入框「发送」
        btn_article_details_say_send_whole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("".equals(et_article_details_say_input_whole.getText().toString())){
                    ToastUtils.showShort(ArticleDetailsActivity.this,"评论不能为空");
                    return;
                }

                articleComment(et_article_details_say_input_whole.getText().toString());
                et_article_details_say_input_whole.setText("");
                et_article_details_say_input_whole.clearFocus();
                ll_article_details_say_out.setVisibility(View.VISIBLE);
                ll_article_details_say_whole.setVisibility(View.GONE);

                hideKeyboard();
            }
        });


    }

    //表情组件
    private void initEmoji() {
        // Six tab icons, one for each emoji page set. Each page holds 3 rows of 7 columns, and
        // picked emoji go into et_article_details_say_input_whole. init runs last, after every
        // setter.
        List<Drawable> tipList = new ArrayList<>();  //tab的数据
        tipList.add(getResources().getDrawable(R.drawable.icon_emoji_1));  //  tab的数据
        tipList.add(getResources().getDrawable(R.drawable.icon_emoji_2));  //  tab的数据
        tipList.add(getResources().getDrawable(R.drawable.icon_emoji_3));  //  tab的数据
        tipList.add(getResources().getDrawable(R.drawable.icon_emoji_4));  //  tab的数据
        tipList.add(getResources().getDrawable(R.drawable.icon_emoji_5));  //  tab的数据
        tipList.add(getResources().getDrawable(R.drawable.icon_emoji_6));  //  tab的数据

        EmojiKeyboard emojiKeyboard = findViewById(R.id.ek_article_details);
        emojiKeyboard.setEditText(et_article_details_say_input_whole);
        emojiKeyboard.setTips(tipList);
        emojiKeyboard.setMaxLines(3);
        emojiKeyboard.setMaxColumns(7);
        emojiKeyboard.setLists(EomjiSource.getLists());
        emojiKeyboard.setIndicatorPadding(3);
        emojiKeyboard.init();
    }

    @Override
    public boolean isEmotionPanelShowing() {
        // Only VISIBLE counts as showing; INVISIBLE and GONE both report false.
        return ll_article_details_panel.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showEmotionPanel() {
        // Cancels any pending delayed hide first; without this, a hide posted earlier could close
        // the panel just after it opens.
        ll_article_details_panel.removeCallbacks(mHideEmotionPanelTask);
        InputMethodUtils.updateSoftInputMethod(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ll_article_details_panel.setVisibility(View.VISIBLE);
        InputMethodUtils.hideKeyboard(getCurrentFocus());
    }

    @Override
    public void hideEmotionPanel() {
        // The guard makes repeated calls do nothing, for example when the delayed task runs after
        // the panel is already gone, so the soft-input mode is not reset again.
        if (ll_article_details_panel.getVisibility() != View.GONE) {
            ll_article_details_panel.setVisibility(View.GONE);
            InputMethodUtils.updateSoftInputMethod(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void updateEmotionPanelHeight(int height) {
        // Applies the height only when layout params exist and the value differs, which avoids a
        // needless new layout.
        ViewGroup.LayoutParams layoutParams = ll_article_details_panel.getLayoutParams();
        if (layoutParams != null && layoutParams.height != height) {
            layoutParams.height = height;
            ll_article_details_panel.setLayoutParams(layoutParams);
        }
    }

    /**
     * One shared instance, because removeCallbacks matches the exact Runnable that was posted; a
     * new Runnable each time could never be cancelled.
     */
    private Runnable mHideEmotionPanelTask = new Runnable() {
        @Override
        public void run() {
            hideEmotionPanel();
        }
    };

    private void showKeyboard(EditText view) {
        // The focus request comes first because showSoftInput shows the keyboard only for the view
        // that has focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideKeyboard() {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the decor view's window token so the keyboard hides no matter which view holds
        // focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    //获取文章详情
    private void getArticleDetails(){
        // Sends articleId as the data. On status 1 it stores the details and loads the HTML; any
        // other status is ignored without a message, and a fault is only logged.
        BaseDataReqDto baseDataReqDto = new BaseDataReqDto<>();
        baseDataReqDto.setData(articleId);

        CommonSubscribe.findArticleDetailsByIdForBody(baseDataReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==getArticleDetails",result);

                Type type = new TypeToken<BaseDataResDto<GalderoArticle>>(){}.getType();
                BaseDataResDto<GalderoArticle> resData = new Gson().fromJson(result,type);

                if(resData.getStatus().getValue() == 1){
                    articleDetails = resData.getData();

                    // Adds a max-width style to every img and video tag so media scale down to the
                    // WebView width; for example, <img src=a> becomes <img style="max-width:
                    // 100%;" src=a>.
                    String content = articleDetails.getContent().replaceAll("<img","<img style=\"max-width: 100%;\"").replaceAll("<video","<video style=\"max-width: 100%;\"");

                    wv_article_details_html.getSettings().setDefaultTextEncodingName("UTF -8");
                    // Loads the string as utf-8 HTML with no base URL and no history URL.
                    wv_article_details_html.loadDataWithBaseURL(null,content,"text/html","utf-8",null);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==getArticleDetails","网络错误："+errorMsg);
            }
        }));
    }

    //添加上拉加载刷新
    private void initOverallRefresh() {
        // The custom footer shows load-more progress. Pull-down refresh is disabled, and auto
        // load-more fires when the list is scrolled to its end.
        srl_article_details_overall_refresh.setRefreshFooter(new CustomFooter(ArticleDetailsActivity.this));
        srl_article_details_overall_refresh.setEnableRefresh(false);//屏蔽下拉刷新
        srl_article_details_overall_refresh.setEnableAutoLoadMore(true);

        srl_article_details_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {

                // finishLoadMore is called right after the request starts, not when its reply
                // comes back, so the footer closes before the new rows arrive.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page_comment++;
                        getArticleCommentList();
                        refreshlayout.finishLoadMore();
                    }
                },0);

            }
        });
    }

    //评论列表
    private void getArticleCommentList(){
        // page_comment and size_comment are read at call time, so callers set them before calling
        // this.
        BaseDataReqDto baseDataReqDto = new BaseDataReqDto<>();
        baseDataReqDto.setData(articleId);

        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(page_comment);
        reqMetaData.setSize(size_comment);
        baseDataReqDto.setMetaData(reqMetaData);
        // Load-more asks for page 2 or later, so page 1 is a reload; older replies are dropped.
        if(page_comment == 1){
            // Only a page-1 request starts a new batch; load-more pages share the batch of the
            // reload before them.
            request_comment++;
        }
        // Copied into a final local so the callbacks can compare it with request_comment when they
        // run.
        final int request = request_comment;

        CommonSubscribe.getArticleCommentListForBody(baseDataReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==getArticleCommentList",result);
                // A reply from an older batch is dropped before parsing, so it can neither add
                // rows nor change the page.
                if(request != request_comment){
                    return;
                }

                Type type = new TypeToken<BaseMetaResDto<List<ArticleCommentListResData>>>(){}.getType();
                BaseMetaResDto<List<ArticleCommentListResData>> resData = new Gson().fromJson(result,type);



                if(resData.getStatus().getValue() == 1){

                    for(int i = 0;i < resData.getData().size();i++){
                        // New rows always start with their replies collapsed.
                        resData.getData().get(i).setReplyIsOpen(false);
                    }

                    // Appends to the list; a reload depends on its caller having cleared
                    // commentList first, as articleComment and commentDelete do.
                    commentList.addAll(resData.getData());
                    articleCommentAdapter.notifyDataSetChanged();

                    // A page of exactly size_comment items leaves load-more on, so a last full
                    // page is followed by one more request that comes back short or empty.
                    if(resData.getData().size() < size_comment){
                        srl_article_details_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                }else if(page_comment > 1){
                    // A failed later page rolls the counter back so the next load-more retries it;
                    // page 1 is never decremented.
                    page_comment--;
                }



            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==getArticleCommentList","网络错误："+errorMsg);
                if(request != request_comment){
                    return;
                }
                // A network fault rolls back in the same way, but only for the current batch.
                if(page_comment > 1){
                    page_comment--;
                }
            }
        }));
    }

    //获取点赞列表
    private void getArticlePraiseList(){
        // Always page 1 with 10 users; the result feeds only the avatar strip and the total count.
        BaseDataReqDto baseDataReqDto = new BaseDataReqDto<>();
        baseDataReqDto.setData(articleId);

        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(1);
        reqMetaData.setSize(10);
        baseDataReqDto.setMetaData(reqMetaData);

        CommonSubscribe.getArticlePraiseListForBody(baseDataReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==getPraiseList",result);

                Type type = new TypeToken<BaseMetaResDto<List<UserInfoResData>>>(){}.getType();
                BaseMetaResDto<List<UserInfoResData>> resData = new Gson().fromJson(result,type);

                if(resData.getStatus().getValue() == 1){

                    articlePraiserList = resData.getData();
                    // The total comes from the response metadata, not from the list size.
                    praiseUserTotal = resData.getResMetaData().getTotal();

                    // Called on first load and again after every successful praise or unpraise, so
                    // the avatars follow the user's own action.
                    initPraiserListHead();

                    tv_article_details_praise_number.setText(praiseUserTotal+"点赞");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==getPraiseList","网络错误："+errorMsg);
            }
        }));
    }

    //设置点赞列表头像
    private void initPraiserListHead(){
        // Cleared before the null check, so a null list leaves the strip empty rather than stale.
        ll_article_details_praise_head_parent.removeAllViews();
        if(articlePraiserList == null){return;}
        for(int i = 0;i < articlePraiserList.size();i++){
            // Stops at index 6, so no more than six avatars (indices 0 to 5) are shown; with ten
            // users the loop returns on the seventh.
            if(i == 6){
                return;
            }

            View view = LayoutInflater.from(this).inflate(R.layout.slip_dynamic_details_praise_user,null);
            LinearLayout llBg = view.findViewById(R.id.ll_dynamic_details_praise_user_bg);
            CircleImageView head = llBg.findViewById(R.id.civ_dynamic_details_praise_user_header);

            // The avatar is detached from its inflated parent before being added to the strip,
            // because Android throws IllegalStateException when a view that already has a parent
            // is added elsewhere.
            llBg.removeView(head);

            UserInfoResData d = articlePraiserList.get(i);

            // A null or empty URL falls back to the default header image; otherwise Glide loads
            // the URL into the view.
            if(d.getHeadUrl() != null && !"".equals(d.getHeadUrl())) {
                Glide.with(this).load(d.getHeadUrl()).into(head);
            }else{
                head.setImageResource(R.mipmap.user_header_default);
            }

            ll_article_details_praise_head_parent.addView(head);

        }
    }

    //是否点赞，收藏
    private void isPraiseOrCollect(){
        // Sends articleId. On status 1 it stores the flags and repaints both buttons; failures are
        // only logged, which leaves the buttons inert.
        BaseDataReqDto baseDataReqDto = new BaseDataReqDto<>();
        baseDataReqDto.setData(articleId);

        CommonSubscribe.isPraiseOrCollectByIdForBody(baseDataReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==isPraiseOrCollect",result);

                Type type = new TypeToken<BaseDataResDto<IsPraiseOrCollectResData>>(){}.getType();
                BaseDataResDto<IsPraiseOrCollectResData> resData = new Gson().fromJson(result,type);

                if(resData.getStatus().getValue() == 1){
                    isPraiseOrCollectResData = resData.getData();

                    initIsPraiseAndCollectState();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==isPraiseOrCollect","网络错误："+errorMsg);
            }
        }));
    }

    //根据是否收藏，点赞设置样式
    private void initIsPraiseAndCollectState(){
        // The callbacks run before the flags arrive, so they return here without repainting.
        if(isPraiseOrCollectResData == null){return;}

        // setBounds is needed because setCompoundDrawables draws each drawable at its current
        // bounds, and a drawable with no bounds set would not show. Collected shows the light
        // icon, "已收藏" and #ff2a65; otherwise the plain icon, "收藏" and #c4d2cf.
        if(isPraiseOrCollectResData.getCollect()){
            Drawable dr = getResources().getDrawable(R.mipmap.commun_dyn_shoucang_light);
            dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
            tv_article_details_bottom_shoucang.setCompoundDrawables(dr,null,null,null);
            tv_article_details_bottom_shoucang.setText("已收藏");
            tv_article_details_bottom_shoucang.setTextColor(Color.parseColor("#ff2a65"));
        }else{
            Drawable dr = getResources().getDrawable(R.mipmap.commun_dyn_shoucang);
            dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
            tv_article_details_bottom_shoucang.setCompoundDrawables(dr,null,null,null);
            tv_article_details_bottom_shoucang.setText("收藏");
            tv_article_details_bottom_shoucang.setTextColor(Color.parseColor("#c4d2cf"));
        }

        // Praise uses the same scheme: the light icon, "已点赞" and #ff2a65 when praised, otherwise
        // the plain icon, "点赞" and #c4d2cf.
        if(isPraiseOrCollectResData.getPraise()){
            Drawable dr = getResources().getDrawable(R.mipmap.commun_dyn_dianzan_light);
            dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
            tv_article_details_bottom_dianzan.setCompoundDrawables(dr,null,null,null);
            tv_article_details_bottom_dianzan.setText("已点赞");
            tv_article_details_bottom_dianzan.setTextColor(Color.parseColor("#ff2a65"));
        }else{
            Drawable dr = getResources().getDrawable(R.mipmap.commun_dyn_dianzan);
            dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
            tv_article_details_bottom_dianzan.setCompoundDrawables(dr,null,null,null);
            tv_article_details_bottom_dianzan.setText("点赞");
            tv_article_details_bottom_dianzan.setTextColor(Color.parseColor("#c4d2cf"));
        }
    }

    //收藏
    private void collectArticle(){
        // Both callbacks enable the button again first. Status 1 flips the local flag, repaints
        // and posts an event; 15 shows the server's message; any other status, or a fault, shows a
        // fixed toast.
        BaseDataReqDto baseDataReqDto = new BaseDataReqDto<String>();
        baseDataReqDto.setData(articleId);

        CommonSubscribe.articleCollectForBody(baseDataReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                tv_article_details_bottom_shoucang.setEnabled(true);
                Log.i(tag+"==collectArticle",result);

                Type type = new TypeToken<BaseOutPutDto<String>>(){}.getType();
                BaseOutPutDto<String> resData = new Gson().fromJson(result,type);

                if(resData.getStatus().getValue() == 1){//收藏成功
                    isPraiseOrCollectResData.setCollect(true);
                    initIsPraiseAndCollectState();

                    ArticleOperateEvent articleOperateEvent = new ArticleOperateEvent();
                    articleOperateEvent.setWhat("collectArticle");
                    articleOperateEvent.setArticleId(articleId);

                    // Posts "collectArticle" with articleId on the default bus, so other screens
                    // showing this article can update.
                    EventBus.getDefault().post(articleOperateEvent);
                }else if(resData.getStatus().getValue() == 15){//文章下架
                    ToastUtils.showShort(ArticleDetailsActivity.this,resData.getMessage());
                }else{//收藏失败
                    ToastUtils.showShort(ArticleDetailsActivity.this,"收藏失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                tv_article_details_bottom_shoucang.setEnabled(true);
                Log.i(tag+"==collectArticle","网络错误："+errorMsg);

                ToastUtils.showShort(ArticleDetailsActivity.this,"收藏失败，请稍后重试");
            }
        }));
    }

    //取消收藏
    private void collectArticleCancel(){
        // Mirrors collectArticle but clears the flag and posts "collectArticleCancel"; the button
        // is enabled again on every outcome.
        BaseDataReqDto baseDataReqDto = new BaseDataReqDto<String>();
        baseDataReqDto.setData(articleId);

        CommonSubscribe.cancelArticleCollectForBody(baseDataReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                tv_article_details_bottom_shoucang.setEnabled(true);
                Log.i(tag+"==collectArticleCancel",result);

                Type type = new TypeToken<BaseOutPutDto<String>>(){}.getType();
                BaseOutPutDto<String> resData = new Gson().fromJson(result,type);

                if(resData.getStatus().getValue() == 1){//取消收藏成功
                    isPraiseOrCollectResData.setCollect(false);
                    initIsPraiseAndCollectState();

                    ArticleOperateEvent articleOperateEvent = new ArticleOperateEvent();
                    articleOperateEvent.setWhat("collectArticleCancel");
                    articleOperateEvent.setArticleId(articleId);

                    EventBus.getDefault().post(articleOperateEvent);
                }else if(resData.getStatus().getValue() == 15){//文章下架
                    ToastUtils.showShort(ArticleDetailsActivity.this,resData.getMessage());
                }else{//取消收藏失败
                    ToastUtils.showShort(ArticleDetailsActivity.this,"取消收藏失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                tv_article_details_bottom_shoucang.setEnabled(true);
                Log.i(tag+"==collectArticleCancel","网络错误："+errorMsg);

                ToastUtils.showShort(ArticleDetailsActivity.this,"取消收藏失败，请稍后重试");
            }
        }));
    }

    //点赞
    private void praiseArticle(){
        // Status 1 marks the article praised, repaints and fetches the praise list again, so the
        // avatar strip and total include this user. Unlike collect, it posts no event. Only the
        // status and message of the parsed response are read.
        BaseDataReqDto baseDataReqDto = new BaseDataReqDto<String>();
        baseDataReqDto.setData(articleId);

        CommonSubscribe.articlePraiseForBody(baseDataReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                tv_article_details_bottom_dianzan.setEnabled(true);
                Log.i(tag+"==praiseArticle",result);

                Type type = new TypeToken<BaseOutPutDto<FinancialDetailsResData>>(){}.getType();
                BaseOutPutDto<FinancialDetailsResData> resData = new Gson().fromJson(result,type);

                if(resData.getStatus().getValue() == 1){//点赞成功
                    isPraiseOrCollectResData.setPraise(true);
                    initIsPraiseAndCollectState();

                    //获取点赞列表
                    getArticlePraiseList();
                }else if(resData.getStatus().getValue() == 15){//文章下架
                    ToastUtils.showShort(ArticleDetailsActivity.this,resData.getMessage());
                }else{//点赞失败
                    ToastUtils.showShort(ArticleDetailsActivity.this,"点赞失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                tv_article_details_bottom_dianzan.setEnabled(true);
                Log.i(tag+"==praiseArticle","网络错误："+errorMsg);

                ToastUtils.showShort(ArticleDetailsActivity.this,"点赞失败，请稍后重试");
            }
        }));
    }

    //取消点赞
    private void praiseArticleCancel(){
        // Mirrors praiseArticle: status 1 clears the flag, repaints and fetches the praisers
        // again; 15 shows the server message.
        BaseDataReqDto baseDataReqDto = new BaseDataReqDto<String>();
        baseDataReqDto.setData(articleId);

        CommonSubscribe.cancelArticlePraiseForBody(baseDataReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                tv_article_details_bottom_dianzan.setEnabled(true);
                Log.i(tag+"==praiseArticleCancel",result);

                Type type = new TypeToken<BaseOutPutDto<String>>(){}.getType();
                BaseOutPutDto<String> resData = new Gson().fromJson(result,type);

                if(resData.getStatus().getValue() == 1){//取消点赞成功
                    isPraiseOrCollectResData.setPraise(false);
                    initIsPraiseAndCollectState();

                    //获取点赞列表
                    getArticlePraiseList();
                }else if(resData.getStatus().getValue() == 15){//文章下架
                    ToastUtils.showShort(ArticleDetailsActivity.this,resData.getMessage());
                }else{//取消点赞失败
                    ToastUtils.showShort(ArticleDetailsActivity.this,"取消点赞失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                tv_article_details_bottom_dianzan.setEnabled(true);
                Log.i(tag+"==praiseArticleCancel","网络错误："+errorMsg);

                ToastUtils.showShort(ArticleDetailsActivity.this,"取消点赞失败，请稍后重试");
            }
        }));
    }

    //分享按钮点击事件
    private void showShareMy() {
        // The web URL and the in-app path both carry articleId as uuId with hideHeader=1. The
        // title is used as both the share title and the text, and the image URL comes from
        // articleDetails.
        String url = "https://appweb.example/pages/galderoIntroDetail/galderoIntroDetail?uuId=" + articleId
                + "&hideHeader=1";
        String path = "/pages/galderoIntroDetail/galderoIntroDetail?uuId=" + articleId
                + "&hideHeader=1";
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(articleDetails.getTitle());
        oks.setTitleUrl(url);
        oks.setText(articleDetails.getTitle());
        oks.setUrl(url);
        oks.setImageUrl(articleDetails.getImg().getUrl());
        // Only a Wechat share is changed into a mini-program card that opens path; every other
        // platform shares the web URL.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if( platform.getName().equals(Wechat.NAME) ) {
                    paramsToShare.setShareType(11); //小程序类型
                    paramsToShare.setWxUserName("YOUR_MINI_PROGRAM_ID"); //必须为小程序原始ID
                    paramsToShare.setWxPath(path); //自定义的页面地址
                    paramsToShare.setWxMiniProgramType(0); //0-release版本，1-test版本，2-preview版本 ,默认为0
                }
            }
        });

        // Opens the share platform picker over this activity.
        oks.show(this);

    }

    //评论文章
    private void articleComment(String content){
        // The request fields follow commentType: the article id for a new comment, the comment id
        // for a reply. The content is always set.
        BaseDataReqDto baseDataReqDto = new BaseDataReqDto<>();
        ArticleCommentReqData articleCommentReqData = new ArticleCommentReqData();

        if(commentType.equals("commentArticle")) {
            articleCommentReqData.setType(0);
            articleCommentReqData.setArticleId(articleId);
        }else if(commentType.equals("reply")){
            articleCommentReqData.setType(1);
            articleCommentReqData.setCommentId(commentId);
        }
        articleCommentReqData.setContent(content);
        baseDataReqDto.setData(articleCommentReqData);

        CommonSubscribe.articleCommentForBody(baseDataReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==articleComment",result);

                Type type = new TypeToken<BaseOutPutDto<FinancialDetailsResData>>(){}.getType();
                BaseOutPutDto<FinancialDetailsResData> resData = new Gson().fromJson(result,type);

                // On success it clears the input, returns to article mode and reloads from page 1.
                // resetNoMoreData turns load-more back on, and clearing the list stops the new
                // page 1 from being appended after the old rows.
                if(resData.getStatus().getValue() == 1){//评论成功
                    et_article_details_say_input_whole.setText("");
                    commentType = "commentArticle";

                    //刷新评论
                    page_comment = 1;
                    size_comment = 10;
                    srl_article_details_overall_refresh.resetNoMoreData();
                    commentList.clear();

                    getArticleCommentList();

                }else if(resData.getStatus().getValue() == 15 || resData.getStatus().getValue() == 17){//文章下架
                    ToastUtils.showShort(ArticleDetailsActivity.this,resData.getMessage());
                }else{//评论失败
                    ToastUtils.showShort(ArticleDetailsActivity.this,"发送失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==articleComment","网络错误："+errorMsg);
                ToastUtils.showShort(ArticleDetailsActivity.this,"发送失败，请稍后重试");
            }
        }));
    }

    //删除评论
    private void commentDelete(String commentId){
        // Sends the comment id alone. On success it runs the same reset and reload as after
        // posting; any other status or a fault shows a failure toast.
        BaseDataReqDto baseDataReqDto = new BaseDataReqDto<>();
        baseDataReqDto.setData(commentId);

        CommonSubscribe.deleteArticleCommentForBody(baseDataReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==commentDelete",result);

                Type type = new TypeToken<BaseOutPutDto<String>>(){}.getType();
                BaseOutPutDto<String> resData = new Gson().fromJson(result,type);

                if(resData.getStatus().getValue() == 1){//删除成功
                    ToastUtils.showShort(ArticleDetailsActivity.this,"删除成功");

                    //重新获取评论数据
                    page_comment = 1;
                    size_comment = 10;
                    srl_article_details_overall_refresh.resetNoMoreData();
                    commentList.clear();

                    getArticleCommentList();
                }else{//删除失败
                    ToastUtils.showShort(ArticleDetailsActivity.this,"删除失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==commentDelete","网络错误："+errorMsg);
                ToastUtils.showShort(ArticleDetailsActivity.this,"删除失败，请稍后重试");
            }
        }));
    }

    //回复评论
    @Subscribe
    public void onEventMainThread(ArticleCommentSecondEvent event){
        // Only the "replyArticle" action is handled. It stores the target id, switches to reply
        // mode and opens the composer with the keyboard, so the next send posts type 1.
        if("replyArticle".equals(event.getWhat())){
            commentType = "reply";
            commentId = event.getId();

            ll_article_details_say_out.setVisibility(View.GONE);
            ll_article_details_say_whole.setVisibility(View.VISIBLE);

            //隐藏表情布局
            ll_article_details_panel.setVisibility(View.GONE);
            //弹出输入键盘
            showKeyboard(et_article_details_say_input_whole);
        }
    }

    //删除评论
    @Subscribe
    public void onEventMainThread(ArticleCommentDeleteEvent event){
        // Only the "articleCommentDelete" action is handled; the event's id is sent for deletion
        // with no prompt.
        if("articleCommentDelete".equals(event.getWhat())){
            commentDelete(event.getId());
        }
    }

    /**
     * Must run before any other code in onCreate touches a view, since every view field is null
     * until this runs.
     */
    private void setViews(){
        srl_article_details_overall_refresh = findViewById(R.id.srl_article_details_overall_refresh);
        ib_article_details_back = findViewById(R.id.ib_article_details_back);
        wv_article_details_html = findViewById(R.id.wv_article_details_html);
        ll_article_details_action_title = findViewById(R.id.ll_article_details_action_title);
        ll_article_details_praise = findViewById(R.id.ll_article_details_praise);
        ll_article_details_praise_head_parent = findViewById(R.id.ll_article_details_praise_head_parent);
        tv_article_details_praise_number = findViewById(R.id.tv_article_details_praise_number);
        rv_article_details_pinglun_list = findViewById(R.id.rv_article_details_pinglun_list);

        ll_article_details_say_out = findViewById(R.id.ll_article_details_say_out);
        tv_article_details_say_input_out = findViewById(R.id.tv_article_details_say_input_out);
        ib_article_details_say_biaoqing_out = findViewById(R.id.ib_article_details_say_biaoqing_out);
        btn_article_details_say_send_out = findViewById(R.id.btn_article_details_say_send_out);

        tv_article_details_bottom_zhuanfa = findViewById(R.id.tv_article_details_bottom_zhuanfa);
        tv_article_details_bottom_shoucang = findViewById(R.id.tv_article_details_bottom_shoucang);
        tv_article_details_bottom_dianzan = findViewById(R.id.tv_article_details_bottom_dianzan);

        ll_article_details_say_whole = findViewById(R.id.ll_article_details_say_whole);
        view_article_details_say_whole_blank = findViewById(R.id.view_article_details_say_whole_blank);
        et_article_details_say_input_whole = findViewById(R.id.et_article_details_say_input_whole);
        ib_article_details_say_biaoqing_whole = findViewById(R.id.ib_article_details_say_biaoqing_whole);
        btn_article_details_say_send_whole = findViewById(R.id.btn_article_details_say_send_whole);

        ll_article_details_panel = findViewById(R.id.ll_article_details_panel);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first; MainActivity is then started if needed,
        // and the flag is cleared so onDestroy does not start it again.
        super.onBackPressed();
       if(isToMain){
           startActivity(new Intent(this,MainActivity.class));
           isToMain = false;
       }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Unregisters from EventBus, pairing the register call in onCreate. If the flag is still
        // set while finishing, MainActivity is started here.
        EventBus.getDefault().unregister(this);
        if(isToMain && isFinishing()){
            startActivity(new Intent(this,MainActivity.class));
        }
    }
}
