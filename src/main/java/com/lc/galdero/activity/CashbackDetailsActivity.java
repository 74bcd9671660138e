/*
 * Shows cashback details for one order: the owner's avatar and nickname, the list of helpers, a
 * countdown to the end time and a share-again button. onCreate colours one phrase of the invite
 * label, reads orderId from the intent and starts two independent requests. One request fills
 * cashbackDetails and then the header, helper list and timer; the other fills orderDetails. The
 * share button needs both: it checks cashbackDetails and the end time, then showShareMy checks
 * orderDetails (fetching it again if missing) before it builds the OnekeyShare content. onDestroy
 * cancels the timer.
 */
package com.lc.galdero.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.lc.galdero.adapter.CashbackDetailsHelpListAdapter;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.order.ShareOrderHelpLog;
import com.lc.galdero.net.netbean.order.ShareOrderLogResData;
import com.lc.galdero.net.netbean.order.ShopingOrderResData;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.lc.galdero.net.netsubscribe.OrderSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 返现详情页
 */
public class CashbackDetailsActivity extends BaseActivity {

    private String tag = "CashbackDetailsActivity";

    // 控件声明
    private ImageButton ib_cashback_details_back;//返回按钮
    private CircleImageView civ_cashback_details_header;//股东头像
    private TextView tv_cashback_details_username;//股东昵称
    private TextView tv_cashback_details_invite;//邀请好友
    private TextView tv_cashback_details_end_time;//结束倒计时
    private Button btn_cashback_details_share_again;//再次分享按钮
    private RecyclerView rv_cashback_details_help_list;//股东与用户列表

    /**
     * Null until getCashbackDetails succeeds; the share button and initRemainTime both check it
     * before use.
     */
    private ShareOrderLogResData cashbackDetails;//返现详情数据
    private List<ShareOrderHelpLog> helpList;
    private CashbackDetailsHelpListAdapter cashbackDetailsHelpListAdapter;

    /**
     * Null until findOrderDetailsById succeeds; showShareMy requests it again while it is still
     * null.
     */
    private ShopingOrderResData orderDetails;//订单详情数据

    /**
     * Created only when the end time is still in the future; onDestroy cancels it and sets it to
     * null.
     */
    private CountDownTimer countDownTimer;//倒计时器

    private String orderId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cashback_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViews();

        String old = tv_cashback_details_invite.getText().toString();
        // Looks for the phrase in the label text from the layout; if it is absent, the text stays
        // unstyled.
        int startLastNum = old.indexOf("立返现金");
        if (startLastNum >= 0) {
            SpannableString builder = new SpannableString(old);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ff341f"));
            // The span covers the phrase's 4 characters, so a text where the phrase starts at
            // index 4 is coloured from 4 to 8. Flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE.
            builder.setSpan(redSpan, startLastNum, startLastNum + 4, 18);
            tv_cashback_details_invite.setText(new SpannableStringBuilder(builder));
        }

        // getStringExtra gives null when the intent has no such extra, and that value is then used
        // in both requests and the share URLs.
        orderId = getIntent().getStringExtra("orderId");

        helpList = new ArrayList<>();
        cashbackDetailsHelpListAdapter = new CashbackDetailsHelpListAdapter(CashbackDetailsActivity.this, helpList);
        rv_cashback_details_help_list.setLayoutManager(new LinearLayoutManager(CashbackDetailsActivity.this));
        rv_cashback_details_help_list.setAdapter(cashbackDetailsHelpListAdapter);

        //获取返现详情
        getCashbackDetails(orderId);

        //根据Id获取订单数据
        findOrderDetailsById(orderId);

        // Listeners are set while both requests may still be pending, which is why the share path
        // checks both fields for null.
        setListeners();

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick from writing to the label after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    private void setListeners() {

        // 返回按钮
        ib_cashback_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //再次分享按钮
        btn_cashback_details_share_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cashbackDetails == null) {
                    ToastUtils.showShort(CashbackDetailsActivity.this, "请稍后");
                    return;
                }

                Date date = new Date();
                // Both sides are epoch milliseconds; once the current time reaches endTime,
                // sharing is refused.
                if (date.getTime() >= cashbackDetails.getEndTime()) {
                    ToastUtils.showShort(CashbackDetailsActivity.this, "助力已结束");
                } else {
                    showShareMy();
                }
            }
        });

    }

    /**
     * 获取返现详情
     *
     * @param orderId
     */
    private void getCashbackDetails(String orderId) {
        BaseDataReqDto<String> baseDataReqDto = new BaseDataReqDto<>();
        baseDataReqDto.setData(orderId);
        OrderSubscribe.findShareOrderHelpByIdForBody(baseDataReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getCashbackDetails", result);

                Type type = new TypeToken<BaseDataResDto<ShareOrderLogResData>>() {
                }.getType();
                BaseDataResDto<ShareOrderLogResData> baseDataResDto = new Gson().fromJson(result, type);
                // A status other than 1 leaves cashbackDetails null, so the header, list and timer
                // stay as laid out.
                if (baseDataResDto.getStatus().getValue() == 1) {
                    cashbackDetails = baseDataResDto.getData();
                    // Fills the header and the list before starting the countdown; initRemainTime
                    // also returns early if cashbackDetails is null.
                    initCashbackInfo();
                    initRemainTime(cashbackDetails.getEndTime());//初始化倒计时
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getCashbackDetails", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * 初始化返现详情信息
     */
    private void initCashbackInfo() {
        if (cashbackDetails == null) {
            return;
        }
        UserInfoResData userInfoResData = cashbackDetails.getUserInfo();
        // Glide is skipped for a null or empty head URL, which leaves whatever the image view
        // already shows.
        if (userInfoResData.getHeadUrl() != null && !"".equals(userInfoResData.getHeadUrl())) {
            Glide.with(CashbackDetailsActivity.this).load(userInfoResData.getHeadUrl()).into(civ_cashback_details_header);
        }
        tv_cashback_details_username.setText(userInfoResData.getNickName());

        if (cashbackDetails.getHelpList() != null) {
            // Rows are appended rather than replaced, which is enough because the details are
            // fetched only once, in onCreate.
            helpList.addAll(cashbackDetails.getHelpList());
            cashbackDetailsHelpListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化倒计时
     *
     * @param endTime 结束时间
     */
    private void initRemainTime(long endTime) {

        if (cashbackDetails == null) {
            return;
        }

        Date date = new Date();
        // Remaining milliseconds until the end; zero or less means no timer is started and the
        // label keeps its layout text.
        long time = endTime - date.getTime();
        if (time <= 0) {
            return;
        }

        // Ticks once a second over the remaining time.
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining milliseconds: 3,725,000 gives 1 hour, then 125,000 left
                // gives 2 minutes, then 5,000 gives 5 seconds, shown as "1 : 2 : 5 后结束". The parts
                // are not zero-padded, and hours can exceed 24.
                long hour = millisUntilFinished / (1000 * 60 * 60);
                millisUntilFinished = millisUntilFinished - hour * (1000 * 60 * 60);
                long minute = millisUntilFinished / (1000 * 60);
                millisUntilFinished = millisUntilFinished - minute * (1000 * 60);
                long second = millisUntilFinished / (1000);
                tv_cashback_details_end_time.setText(hour + " : " + minute + " : " + second + " 后结束");
            }

            @Override
            public void onFinish() {
                // Only the final text is zero-padded.
                tv_cashback_details_end_time.setText("00 : 00 : 00 后结束");
            }
        };
        countDownTimer.start();
    }

    /**
     * 根据Id获取订单数据
     *
     * @param orderId 订单Id
     */
    private void findOrderDetailsById(String orderId) {
        OrderSubscribe.findOrderDetailsByIdForBody(orderId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==findOrderDetails", result);
                Type type = new TypeToken<BaseDataResDto<ShopingOrderResData>>() {
                }.getType();
                BaseDataResDto<ShopingOrderResData> baseDataResDto = new Gson().fromJson(result, type);
                if (baseDataResDto.getStatus().getValue() == 1) {
                    orderDetails = baseDataResDto.getData();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==findOrderDetails", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * 分享
     */
    private void showShareMy() {
        // Without order data the user sees a toast, a new fetch starts and this call returns; the
        // user has to tap again once the data arrives.
        if (orderDetails == null) {
            ToastUtils.showShort(CashbackDetailsActivity.this, "请稍候");
            //根据Id获取订单数据
            findOrderDetailsById(orderId);
            return;
        }

        // The web URL and the mini-program path both carry orderId as uuId.
        String url = "https://web.shop.example/pages/orderPay/orderPayShare2?uuId=" + orderId + "&hideHeader=1";
        String mPagePath = "/pages/orderPay/orderPayShare2?uuId=" + orderId + "&hideHeader=1";
        // The share image is the small URL of the main image of the goods in the first
        // shopping-cart entry.
        String imageUrl = orderDetails.getShopingCarts().get(0).getGoods().getMainImage().getSmallUrl();

        OnekeyShare oks = new OnekeyShare();
        oks.setTitle("悦享减肥法，揭开吃不胖的秘密，和肥胖say  goodbye~");
        oks.setTitleUrl(url);
        oks.setText("悦享减肥法，揭开吃不胖的秘密，和肥胖say  goodbye~");
        oks.setUrl(url);
        oks.setImageUrl(imageUrl);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                // Only the Wechat platform gets the mini-program parameters; other platforms use
                // the title, text, URL and image set above.
                if (platform.getName().equals(Wechat.NAME)) {
                    shareParams.setShareType(11);//微信分享小程序的类型
                    shareParams.setWxUserName("YOUR_MINI_PROGRAM_ID");//填小程序原始id
                    shareParams.setWxPath(mPagePath);//填小程序页面路径
                    shareParams.setWxMiniProgramType(0);// 正式版:0，测试版:1，体验版:2
                }
            }
        });

        // Opens the share panel; the customize callback runs when a platform is chosen.
        oks.show(CashbackDetailsActivity.this);
    }

    /**
     * 找到控件id
     */
    private void setViews() {
        ib_cashback_details_back = (ImageButton) findViewById(R.id.ib_cashback_details_back);
        civ_cashback_details_header = (CircleImageView) findViewById(R.id.civ_cashback_details_header);
        tv_cashback_details_username = (TextView) findViewById(R.id.tv_cashback_details_username);
        tv_cashback_details_invite = (TextView) findViewById(R.id.tv_cashback_details_invite);
        tv_cashback_details_end_time = (TextView) findViewById(R.id.tv_cashback_details_end_time);
        btn_cashback_details_share_again = (Button) findViewById(R.id.btn_cashback_details_share_again);
        rv_cashback_details_help_list = (RecyclerView) findViewById(R.id.rv_cashback_details_help_list);
    }
}
