/*
 * Shows one product review whose id arrives in the launching Intent: author avatar and nickname,
 * time, text, star rating, image grid, view, like and reply counts, and the reply thread. onCreate
 * binds the views, creates the image and reply lists that the two adapters share, starts the
 * asynchronous fetch and then attaches the listeners. The fetch callback appends into the shared
 * lists and draws the header and stars. A like flips local state only after the server confirms
 * it. A successful reply clears both lists and fetches again, so the screen is rebuilt from the
 * server's answer.
 */
package com.lc.galdero.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.GoodsEvaluateImageAdapter;
import com.lc.galdero.adapter.GoodsEvaluateReplyAdapter;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lc.galdero.net.netbean.BaseMetaResDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.file.UploadImageResData;
import com.lc.galdero.net.netbean.goods.GoodsComment;
import com.lc.galdero.net.netbean.goods.GoodsCommentComment;
import com.lc.galdero.net.netbean.goodsComment.GoodsCommentFindAllReqData;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.lc.galdero.net.netsubscribe.GoodsCommentSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品评价详情页面
 */
public class GoodsEvaluateDetailsActivity extends BaseActivity {

    /**
     * Prefix for every log line; each request appends its own suffix such as "==evaluateDetails".
     */
    private String tag = "GoodsEvaluateDetailsActivity";

    /**
     * Stays null until the first fetch returns status 1; the like click checks this before sending
     * anything.
     */
    private GoodsComment evaluateDetails;                   //存储当前查看的评价详情

    /**
     * Read from the "evaluateId" Intent extra and reused unchanged by the fetch, like and reply
     * requests.
     */
    private String evaluateId;                              //存储当前查看的评价ID
    /**
     * Author of the review, taken from the fetched details and read by initEvaluateInfo for the
     * avatar and nickname.
     */
    private UserInfoResData userInfo;
    /**
     * The same list instance is handed to the image adapter, so it must be changed in place
     * (addAll, clear) and never reassigned, or the grid stops seeing updates.
     */
    private List<UploadImageResData> imageList;
    private GoodsEvaluateImageAdapter goodsEvaluateImageAdapter;
    /**
     * Shared with the reply adapter in the same way as imageList; change it in place only.
     */
    private List<GoodsCommentComment> replyList;            //存储评论中评论列表对象数据集合
    private GoodsEvaluateReplyAdapter goodsEvaluateReplyAdapter;

    private ImageButton ib_evaluate_details_back;           //返回上一个页面
    private CircleImageView civ_item_goods_evaluate_header; //用户头像
    private TextView tv_evaluate_details_username;          //用户昵称
    private TextView tv_evaluate_details_time;              //评价时间
    private ImageView iv_evaluate_details_star_01;          //评价星级状态01
    private ImageView iv_evaluate_details_star_02;          //评价星级状态02
    private ImageView iv_evaluate_details_star_03;          //评价星级状态03
    private ImageView iv_evaluate_details_star_04;   	   //评价星级状态04
    private ImageView iv_evaluate_details_star_05; 		   //评价星级状态05
    private TextView tv_evaluate_details_words;             //用户文字评价内容
    private RecyclerView rv_evaluate_details_image_list;    //用户图片评价内容集合
    private TextView tv_evaluate_details_liulan_num; 	   //评价内容浏览数量
    private TextView tv_evaluate_details_dianzan_num;       //评价内容点赞数量
    private TextView tv_evaluate_details_pinglun_num; 	   //评价内容评论数量
    private RecyclerView rv_evaluate_details_reply_list;    //评价回复列表集合
    private LinearLayout ll_evaluate_details_bottom_reply;  //底部评论布局
    private EditText et_evaluate_details_bottom_input; 	   //回复评价输入框
    private Button btn_evaluate_details_bottom_send; 	   //回复评价按钮

    /**
     * 获取布局资源文件方法
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_evaluate_details;
    }

    /**
     * 页面创建方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard closed when the page opens, even though the layout contains an
        // input box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//始终隐藏键盘

        setViews();                                                                             //设置UI控件
        // The reply bar starts hidden; only initEvaluateInfo can show it, and only for a review
        // flagged as the viewer's own. Nothing in this class hides it again.
        ll_evaluate_details_bottom_reply.setVisibility(View.GONE);

        Intent intent = getIntent();
        // No default is applied, so a missing extra passes null on to every request.
        evaluateId = intent.getStringExtra("evaluateId");                                       //获取传递过来的评价ID

        // Both lists and adapters must exist before the fetch starts, because its callback appends
        // to the lists and notifies the adapters.
        imageList = new ArrayList<>();
        goodsEvaluateImageAdapter = new GoodsEvaluateImageAdapter(this, imageList);
        // Images are laid out as a three-column grid; seven images, for example, fill two full
        // rows and one image on a third row.
        rv_evaluate_details_image_list.setLayoutManager(new GridLayoutManager(this, 3));
        rv_evaluate_details_image_list.setAdapter(goodsEvaluateImageAdapter);
        replyList = new ArrayList<>();
        goodsEvaluateReplyAdapter = new GoodsEvaluateReplyAdapter(this, replyList);
        rv_evaluate_details_reply_list.setLayoutManager(new LinearLayoutManager(this));
        rv_evaluate_details_reply_list.setAdapter(goodsEvaluateReplyAdapter);

        // The fetch is asynchronous, so the listeners below are live before any data arrives; only
        // the like handler guards against that.
        findGoodsEvaluateDetailsById(evaluateId);                                       //根据评价ID，查询评价详情
        setListeners();                                                                         //设置监听事件
    }

    /**
     * 设置监听事件
     */
    private void setListeners(){
        //返回上一个页面按钮
        ib_evaluate_details_back.setOnClickListener(new View.OnClickListener() {
            /**
             * 返回按钮点击后执行的事件处理方法
             * @param view Android控件对象
             */
            @Override
            public void onClick(View view) {
                // Closes this page and returns to the previous one; no result is set.
                finish();
            }
        });

        //点赞按钮
        tv_evaluate_details_dianzan_num.setOnClickListener(new View.OnClickListener() {
            /**
             * 点赞按钮点击后执行的事件处理方法
             * @param view Android控件对象
             */
            @Override
            public void onClick(View view) {
                // Before the details load, the like success callback would have no state to flip,
                // so clicks are ignored until then.
                if (evaluateDetails == null){
                    return;
                }
                praiseEvaluate(evaluateId);                                             //给评价点赞
            }
        });

        //输入框发送回复消息
        et_evaluate_details_bottom_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            /**
             * 回复评价消息，发送输入框后执行的事件处理方法
             * @param textView Android控件对象
             * @param actionId Android控件动作ID
             * @param keyEvent Android控件按键事件对象
             */
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's Send action posts a reply. Other actions skip the block, but
                // true is still returned for every action, so all of them count as handled.
                if(actionId == EditorInfo.IME_ACTION_SEND) {
                    // The text is trimmed first, so input of only spaces reaches replyEvaluate as
                    // "" and is rejected there with a toast.
                    replyEvaluate(textView.getText().toString().trim());        //信息发送方法
                    // The box is emptied right away, before the server answers and whatever the
                    // outcome.
                    et_evaluate_details_bottom_input.setText("");
                    et_evaluate_details_bottom_input.clearFocus();
                    hideKeyboard();                                             //隐藏键盘
                }
                return true;
            }
        });

        //发送按钮
        btn_evaluate_details_bottom_send.setOnClickListener(new View.OnClickListener() {
            /**
             * 发送按钮点击后执行的事件处理方法
             * @param view Android控件对象
             */
            @Override
            public void onClick(View view) {
                // The button repeats the Send action path exactly: trim, send, clear, drop focus,
                // hide the keyboard.
                replyEvaluate(et_evaluate_details_bottom_input.getText().toString().trim());    //信息发送方法
                et_evaluate_details_bottom_input.setText("");
                et_evaluate_details_bottom_input.clearFocus();
                hideKeyboard();                                                                 //隐藏键盘
            }
        });
    }

    /**
     * 隐藏键盘方法
     */
    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token belongs to the whole window, so the keyboard closes whichever
        // view held focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);//隐藏键盘
    }

    /**
     * 根据评价ID，查询评价详情方法
     * @param cid 评价ID
     */
    private void findGoodsEvaluateDetailsById(String cid) {
        GoodsCommentSubscribe.findGoodsCommentByIdForBody(cid, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            /**
             * 根据评价ID，查询评价详情成功的回调
             * @param result 查询成功后返回的Json格式数据
             */
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==evaluateDetails", result);

                //解析Json格式数据
                Type type= new TypeToken<BaseMetaResDto<GoodsComment>>(){}.getType();
                BaseMetaResDto<GoodsComment> baseResDto = new Gson().fromJson(result, type);
                // Only status 1 updates the screen; any other status is ignored without a message.
                if (baseResDto.getStatus().getValue() == 1){
                    evaluateDetails = baseResDto.getData();                 //保存评价详情对象
                    userInfo = evaluateDetails.getUserInfo();               //保存评价人详情对象
                    // addAll appends to what is already there, which is why the reply path clears
                    // both lists before fetching again; without that, images and replies would
                    // appear twice.
                    imageList.addAll(evaluateDetails.getCommentImages());   //填充评论图片信息列表数据
                    goodsEvaluateImageAdapter.notifyDataSetChanged();                   //刷新评论图片列表适配器
                    // The grid shows only when there is at least one image; zero images hides it
                    // so it takes no space.
                    if (imageList.size()>0){
                        rv_evaluate_details_image_list.setVisibility(View.VISIBLE);
                    } else {
                        rv_evaluate_details_image_list.setVisibility(View.GONE);
                    }
                    replyList.addAll(evaluateDetails.getCommentComments());       //存储评价评论中的评论列表对象数据集合
                    goodsEvaluateReplyAdapter.notifyDataSetChanged();                   //刷新适配器数据
                    // The header is drawn after the lists are filled; it reads evaluateDetails and
                    // userInfo as set just above.
                    initEvaluateInfo();                                                 //初始化评价信息显示
                    initEvaluateStarValue(evaluateDetails.getStar());                   //初始化评价星级状态
                }
            }

            /**
             * 根据评价ID，查询评价详情失败的回调
             * @param msg 失败后返回的错误信息
             */
            @Override
            public void onFault(String msg) {
                // A network failure is only logged; the page keeps its empty views and shows no
                // toast.
                Log.i(tag+"==evaluateDetails", "网络错误："+msg);
            }
        }));
    }

    /**
     * 初始化评价信息显示方法
     */
    private void initEvaluateInfo(){
        // Pattern for the comment time: four-digit year, month-day, then a 24-hour clock with
        // seconds.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //显示发布者头像
        if (userInfo.getHeadUrl() != null){
            Glide.with(this).load(userInfo.getHeadUrl()).into(civ_item_goods_evaluate_header);
        }else {
            civ_item_goods_evaluate_header.setImageResource(R.mipmap.user_header_default);
        }

        tv_evaluate_details_username.setText(userInfo.getNickName());           //显示用户昵称

        // The review's comment date is shown through the pattern above.
        tv_evaluate_details_time.setText(formatter.format(evaluateDetails.getCommentDate()));       //显示评价时间

        //显示文字评价内容
        if(evaluateDetails.getContent() == null || "".equals(evaluateDetails.getContent())){
            tv_evaluate_details_words.setText("此用户暂无发表评论");
        } else {
            tv_evaluate_details_words.setText(evaluateDetails.getContent());
        }

        // Counts are shown with the suffix "次"; a view count of 12, for example, shows as "12次".
        tv_evaluate_details_liulan_num.setText(evaluateDetails.getLookUpNo()+"次");      //显示评价内容浏览数量

        tv_evaluate_details_pinglun_num.setText(evaluateDetails.getCommentVolume()+"次");          //显示评价内容评论数量

        //设置评价内容点赞状态和点赞数量
        setEvaluatePraiseStateAndNumber(tv_evaluate_details_dianzan_num, evaluateDetails.getThumbsUp(), evaluateDetails.getThumbsUpNo());

        // The bottom reply bar appears only when the server marks this review as the viewer's own.
        if (evaluateDetails.getMine()){
            ll_evaluate_details_bottom_reply.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化评价星级状态方法
     * @param star 评价星级
     */
    private void initEvaluateStarValue(int star) {

        // A rating of n lights stars 1 to n red and leaves the rest grey; for example, 3 gives
        // three red stars and two grey ones. Any value outside 1–5, including 0, leaves the icons
        // as the layout set them.
        if (star == 1){
            this.iv_evaluate_details_star_01.setImageResource(R.mipmap.publish_eva_star_red);
            this.iv_evaluate_details_star_02.setImageResource(R.mipmap.publish_eva_star_grey);
            this.iv_evaluate_details_star_03.setImageResource(R.mipmap.publish_eva_star_grey);
            this.iv_evaluate_details_star_04.setImageResource(R.mipmap.publish_eva_star_grey);
            this.iv_evaluate_details_star_05.setImageResource(R.mipmap.publish_eva_star_grey);
        } else if (star == 2){
            this.iv_evaluate_details_star_01.setImageResource(R.mipmap.publish_eva_star_red);
            this.iv_evaluate_details_star_02.setImageResource(R.mipmap.publish_eva_star_red);
            this.iv_evaluate_details_star_03.setImageResource(R.mipmap.publish_eva_star_grey);
            this.iv_evaluate_details_star_04.setImageResource(R.mipmap.publish_eva_star_grey);
            this.iv_evaluate_details_star_05.setImageResource(R.mipmap.publish_eva_star_grey);
        } else if (star == 3){
            this.iv_evaluate_details_star_01.setImageResource(R.mipmap.publish_eva_star_red);
            this.iv_evaluate_details_star_02.setImageResource(R.mipmap.publish_eva_star_red);
            this.iv_evaluate_details_star_03.setImageResource(R.mipmap.publish_eva_star_red);
            this.iv_evaluate_details_star_04.setImageResource(R.mipmap.publish_eva_star_grey);
            this.iv_evaluate_details_star_05.setImageResource(R.mipmap.publish_eva_star_grey);
        } else if (star == 4){
            this.iv_evaluate_details_star_01.setImageResource(R.mipmap.publish_eva_star_red);
            this.iv_evaluate_details_star_02.setImageResource(R.mipmap.publish_eva_star_red);
            this.iv_evaluate_details_star_03.setImageResource(R.mipmap.publish_eva_star_red);
            this.iv_evaluate_details_star_04.setImageResource(R.mipmap.publish_eva_star_red);
            this.iv_evaluate_details_star_05.setImageResource(R.mipmap.publish_eva_star_grey);
        } else if (star == 5){
            this.iv_evaluate_details_star_01.setImageResource(R.mipmap.publish_eva_star_red);
            this.iv_evaluate_details_star_02.setImageResource(R.mipmap.publish_eva_star_red);
            this.iv_evaluate_details_star_03.setImageResource(R.mipmap.publish_eva_star_red);
            this.iv_evaluate_details_star_04.setImageResource(R.mipmap.publish_eva_star_red);
            this.iv_evaluate_details_star_05.setImageResource(R.mipmap.publish_eva_star_red);
        }
    }

    /**
     * 设置评价内容点赞状态和点赞数量方法
     * @param view 显示点赞的控件
     * @param praiseState 是否已点赞
     * @param praiseNumber 点赞数量
     */
    private void setEvaluatePraiseStateAndNumber(TextView view, boolean praiseState, int praiseNumber){
        Drawable drawable;
        // A red thumb means the viewer has already liked the review; the plain icon means not yet
        // liked.
        if (praiseState){           //true->已点赞
            drawable = this.getResources().getDrawable(R.mipmap.dianzan_red);
        } else {                    //未点赞状态
            drawable = this.getResources().getDrawable(R.mipmap.dianzan);
        }
        // setCompoundDrawables uses the bounds already set on the drawable, so without this line
        // the icon would have zero size and not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(drawable, null, null, null);
        //防止点赞数量为负数
        if (praiseNumber<0){
            praiseNumber = 0;
        }
        view.setText(praiseNumber+"次");               //显示点赞数量
    }

    /**
     * 给评价点赞方法
     * @param cid 评价ID
     */
    private void praiseEvaluate(String cid) {
        // The same request is sent for liking and for unliking; the callback decides which one
        // happened from the local state.
        GoodsCommentSubscribe.praiseGoodsCommentByIdForBody(cid, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            /**
             * 给评价点赞成功的回调
             * @param result 点赞成功后返回的Json格式数据
             */
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==praiseEvaluate", result);

                //解析Json格式数据
                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                // On success the state is flipped locally and not fetched again. For example, not
                // liked with 4 likes becomes liked with 5, and a second success goes back to not
                // liked with 4.
                if (baseResDto.getStatus().getValue() == 1){
                    evaluateDetails.setThumbsUp(!evaluateDetails.getThumbsUp());        //保存他人评价点赞或取消点赞状态
                    if (evaluateDetails.getThumbsUp()){
                        evaluateDetails.setThumbsUpNo(evaluateDetails.getThumbsUpNo()+1);//保存他人评价点赞数量
                    } else {
                        evaluateDetails.setThumbsUpNo(evaluateDetails.getThumbsUpNo()-1);//保存他人评价点赞数量
                    }
                    setEvaluatePraiseStateAndNumber(tv_evaluate_details_dianzan_num, evaluateDetails.getThumbsUp(), evaluateDetails.getThumbsUpNo());//刷新点赞状态和数量
                } else {
                    // Any status other than 1 shows a generic failure toast and leaves the like
                    // state unchanged.
                    ToastUtils.showShort(GoodsEvaluateDetailsActivity.this, "点赞失败，请稍后重试或联系客服");
                }
            }

            /**
             * 给评价点赞失败的回调
             * @param msg 点赞失败后返回的错误信息
             */
            @Override
            public void onFault(String msg) {
                Log.i(tag+"==praiseEvaluate", "网络错误："+msg);
                // On a network failure the local state is untouched, so the icon and count stay as
                // they were before the click.
                ToastUtils.showShort(GoodsEvaluateDetailsActivity.this, "点赞失败，请稍后重试");
            }
        }));
    }

    /**
     * 回复评价方法
     * @param replyContent 回复内容
     */
    private void replyEvaluate(String replyContent) {
        // Only the exact empty string is rejected here; both callers trim first, so input made
        // only of whitespace is rejected too.
        if ("".equals(replyContent)){
            ToastUtils.showShort(this, "回复不能为空");
            return;
        }
        // The request carries just the review id and the reply text.
        GoodsCommentFindAllReqData req = new GoodsCommentFindAllReqData();
        req.setGcId(evaluateId);                  //请求参数：评价ID
        req.setContent(replyContent);          //请求参数：回复内容
        GoodsCommentSubscribe.replyGoodsCommentForBody(req, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            /**
             * 回复评价成功的回调
             * @param result 评价成功后返回的Json格式数据
             */
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==replyEvaluate", result);

                //解析Json格式数据
                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                if (baseResDto.getStatus().getValue() == 1){
                    // Both shared lists are emptied before fetching again, because the fetch
                    // callback appends. This rebuilds the images, replies and counts from the
                    // server.
                    imageList.clear();
                    replyList.clear();
                    findGoodsEvaluateDetailsById(evaluateId);
                } else if(baseResDto.getStatus().getValue() == 15 || baseResDto.getStatus().getValue() == 17) {
                    ToastUtils.showShort(GoodsEvaluateDetailsActivity.this, baseResDto.getMessage());
                }else {
                    ToastUtils.showShort(GoodsEvaluateDetailsActivity.this, "回复失败，请稍后重试或联系客服");
                }
            }

            /**
             * 回复评价失败的回调
             * @param msg 评价失败返回的错误信息
             */
            @Override
            public void onFault(String msg) {
                Log.i(tag+"==replyEvaluate", "网络错误："+msg);
                // The text was already cleared when the reply was sent, so after a network failure
                // the user has to type it again.
                ToastUtils.showShort(GoodsEvaluateDetailsActivity.this, "回复失败，请稍后重试");
            }
        }));
    }

    /**
     * 获取界面控件方法
     */
    private void setViews(){
        // Every view field is assigned here; onCreate calls this first because the adapters, the
        // visibility change and the listeners all use these fields.
        ib_evaluate_details_back = (ImageButton)findViewById(R.id.ib_evaluate_details_back);//返回上一个页面
        civ_item_goods_evaluate_header = (CircleImageView)findViewById(R.id.civ_item_goods_evaluate_header);//用户头像
        tv_evaluate_details_username = (TextView)findViewById(R.id.tv_evaluate_details_username);//用户昵称
        tv_evaluate_details_time = (TextView)findViewById(R.id.tv_evaluate_details_time);//评价时间
        iv_evaluate_details_star_01 = (ImageView)findViewById(R.id.iv_evaluate_details_star_01);//评价星级状态01
        iv_evaluate_details_star_02 = (ImageView)findViewById(R.id.iv_evaluate_details_star_02);//评价星级状态02
        iv_evaluate_details_star_03 = (ImageView)findViewById(R.id.iv_evaluate_details_star_03);//评价星级状态03
        iv_evaluate_details_star_04 = (ImageView)findViewById(R.id.iv_evaluate_details_star_04);//评价星级状态04
        iv_evaluate_details_star_05 = (ImageView)findViewById(R.id.iv_evaluate_details_star_05);//评价星级状态05
        tv_evaluate_details_words = (TextView)findViewById(R.id.tv_evaluate_details_words);//用户文字评价内容
        rv_evaluate_details_image_list = (RecyclerView)findViewById(R.id.rv_evaluate_details_image_list);//用户图片评价内容集合
        tv_evaluate_details_liulan_num = (TextView)findViewById(R.id.tv_evaluate_details_liulan_num);//评价内容浏览数量
        tv_evaluate_details_dianzan_num = (TextView)findViewById(R.id.tv_evaluate_details_dianzan_num);//评价内容点赞数量
        tv_evaluate_details_pinglun_num = (TextView)findViewById(R.id.tv_evaluate_details_pinglun_num);//评价内容评论数量
        rv_evaluate_details_reply_list = (RecyclerView)findViewById(R.id.rv_evaluate_details_reply_list);//评价回复列表集合
        ll_evaluate_details_bottom_reply = (LinearLayout)findViewById(R.id.ll_evaluate_details_bottom_reply);//底部评论布局
        et_evaluate_details_bottom_input = (EditText)findViewById(R.id.et_evaluate_details_bottom_input);//回复评价输入框
        btn_evaluate_details_bottom_send = (Button) findViewById(R.id.btn_evaluate_details_bottom_send);//回复评价按钮
    }
}
