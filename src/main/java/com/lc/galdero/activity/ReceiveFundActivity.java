/*
 * Shows the screen where a user claims a weight-loss fund and then shares it, driven by one
 * details request keyed by the fundId extra. onCreate hides every section and calls
 * getShareWeightDetails; its reply sets shareWeightDetails, picks the claim or forward layout from
 * isBaseFund, and starts the countdown and fund display. In the claimed state, initFundInfo builds
 * the praise list and calls getFundUserHelpList to fill it. The three action buttons share
 * shareWeightDetails as their state: each checks it is loaded, checks the claim flag, and checks
 * the end time before it claims or opens the share sheet.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.lc.galdero.adapter.ReceiveFundHelpUserAdapter;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.user.RecordWeightResData;
import com.lc.galdero.net.netbean.user.ShareWeightDetailsData;
import com.lc.galdero.net.netbean.user.ShareWeightUserHelpList;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.Arith;
import com.lc.galdero.util.ToastUtils;
import com.galdero.common.sp.SPInit;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 领取基金界面
 */
public class ReceiveFundActivity extends BaseActivity {
    /**
     * Used as the prefix of every Log tag here, with the method name appended after "==".
     */
    private String tag = "ReceiveFundActivity";
    /**
     * Replaced in onCreate by the "fundId" extra, which is null if the extra is absent; it is sent
     * as the data of all three requests and embedded in both share links.
     */
    private String fundId = "";

    /**
     * Read from the "isWeight" extra in onCreate, defaulting to false when the extra is missing.
     */
    private boolean isWeight = false;

    private ImageButton ib_receive_fund_back;
    private Button btn_receive_fund_rule;

    private TextView tv_receive_fund_countdown_hour;
    private TextView tv_receive_fund_countdown_minute;
    private TextView tv_receive_fund_countdown_second;
    /**
     * Created only when the end time is still in the future, so it can be null; onDestroy cancels
     * it only if it exists.
     */
    private CountDownTimer countDownTimer;

    private LinearLayout ll_receive_fund_receive_now;
    private TextView tv_receive_fund_receive_now_lost_weight;
    private TextView tv_receive_fund_receive_now_base_money;              // 注意，这是未领取减肥基金时的基金金额

    private Button btn_receive_fund_receive_now;

    private LinearLayout ll_receive_fund_forward_first;
    private Button btn_receive_fund_forward_first;

    private LinearLayout ll_receive_fund_forward_again;
    private CircleImageView civ_receive_fund_forward_again_head;
    private TextView tv_receive_fund_forward_again_username;
    private TextView tv_receive_fund_forward_again_lost_weight;
    private TextView tv_receive_fund_forward_again_lost_weight_unit;
    private TextView tv_receive_fund_forward_again_base_money;
    private TextView tv_receive_fund_forward_again_help_money;
    private Button btn_receive_fund_forward_again;

    private LinearLayout ll_receive_fund_praise_list;
    private RecyclerView rv_receive_fund_praise_list;
    private TextView tv_receive_fund_praise_list_none;

    /**
     * Created fresh by initFundInfo in the claimed branch and handed to the adapter, so
     * getFundUserHelpList must only append to this same list object.
     */
    private List<ShareWeightUserHelpList> helpList;
    private ReceiveFundHelpUserAdapter receiveFundHelpUserAdapter;

    /**
     * Stays null until a details reply with status 1 arrives, which is why every click handler and
     * showShareMy checks it first.
     */
    private ShareWeightDetailsData shareWeightDetails;                  // 分享基金信息

    @Override
    protected int getLayoutId() {
        return R.layout.activity_receive_fund;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViews();
        // All four sections start hidden; only the details reply decides which of them become
        // visible.
        ll_receive_fund_receive_now.setVisibility(View.GONE);
        ll_receive_fund_forward_first.setVisibility(View.GONE);
        ll_receive_fund_forward_again.setVisibility(View.GONE);
        ll_receive_fund_praise_list.setVisibility(View.GONE);

        Intent intent = getIntent();
        fundId = intent.getStringExtra("fundId");
        isWeight = intent.getBooleanExtra("isWeight", false);

        // Listeners are attached after the request is issued, but every handler first checks for
        // loaded details, so early taps do nothing.
        getShareWeightDetails();

        setListeners();
    }

    /**
     * Each of the three action buttons applies the same guards in order: details loaded, then
     * claim state, then end time.
     */
    private void setListeners() {
        // 返回
        ib_receive_fund_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 规则
        btn_receive_fund_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReceiveFundActivity.this, UsualWebActivity.class);
                // The rule page opens in UsualWebActivity, which receives the page address through
                // the "url" extra.
                intent.putExtra("url", "https://image.fitapp.example/%E8%AF%B4%E6%98%8E/%E5%87%8F%E8%82%A5%E5%9F%BA%E9%87%91.html");
                startActivity(intent);
            }
        });
        // 领取状态——立即领取 按钮
        btn_receive_fund_receive_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareWeightDetails == null) {
                    return;
                }

                // isBaseFund 1 means the current user has already claimed, so a repeat request is
                // refused on the client.
                if (shareWeightDetails.getIsBaseFund() == 1) {
                    ToastUtils.showShort(ReceiveFundActivity.this, "已领取");
                    return;
                }

                // 判断领取基金的时间是否在领取终止时间前
                long endTime = shareWeightDetails.getEndTime();
                Date date = new Date();
                long currentMillis = date.getTime();
                // Compares wall-clock milliseconds with endTime, so a tap at exactly endTime
                // already counts as ended.
                if (currentMillis >= endTime) {
                    ToastUtils.showShort(ReceiveFundActivity.this, "已结束");
                    return;
                }

                // 当前未领取基金状态，可以领取
                receiveLostWeightFund();
            }
        });
        // 领取状态——我要转发 按钮
        btn_receive_fund_forward_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareWeightDetails == null) {
                    return;
                }

                // Sharing is only allowed after claiming; isBaseFund 0 means not claimed yet.
                if (shareWeightDetails.getIsBaseFund() == 0) {
                    ToastUtils.showShort(ReceiveFundActivity.this, "请先领取减肥基金");
                    return;
                }

                // 判断领取基金的时间是否在领取终止时间前
                long endTime = shareWeightDetails.getEndTime();
                Date date = new Date();
                long currentMillis = date.getTime();
                if (currentMillis >= endTime) {
                    ToastUtils.showShort(ReceiveFundActivity.this, "已结束");
                    return;
                }

                // 分享到微信好友,或者朋友圈
                showShareMy();
            }
        });
        // 转发状态——我要转发 按钮
        btn_receive_fund_forward_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareWeightDetails == null) {
                    return;
                }

                // Uses the same checks as the first forward button, and both open the same share
                // sheet.
                if (shareWeightDetails.getIsBaseFund() == 0) {
                    ToastUtils.showShort(ReceiveFundActivity.this, "请先领取减肥基金");
                    return;
                }

                // 判断领取基金的时间是否在领取终止时间前
                long endTime = shareWeightDetails.getEndTime();
                Date date = new Date();
                long currentMillis = date.getTime();
                if (currentMillis >= endTime) {
                    ToastUtils.showShort(ReceiveFundActivity.this, "已结束");
                    return;
                }

                // 分享到微信好友,或者朋友圈
                showShareMy();
            }
        });
    }

    /**
     * 获取分享减重基金详情
     */
    private void getShareWeightDetails() {
        BaseDataReqDto requestBean = new BaseDataReqDto();
        requestBean.setData(fundId);

        // The fundId is sent as the request data, and the JSON reply is parsed into
        // BaseDataResDto<ShareWeightDetailsData>.
        UserSubscribe.getShareWeightDetailsForBody(requestBean, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getShareWeightDetails", result);

                // An anonymous TypeToken subclass is needed here, because erasure would otherwise
                // lose the generic parameter that Gson needs.
                Type type = new TypeToken<BaseDataResDto<ShareWeightDetailsData>>() {
                }.getType();
                BaseDataResDto<ShareWeightDetailsData>  baseDataResDto = new Gson().fromJson(result, type);
                // Status 1 is success. Any other status leaves shareWeightDetails unchanged and
                // every section hidden.
                if (baseDataResDto.getStatus().getValue() == 1) {
                    shareWeightDetails = baseDataResDto.getData();

                    // State 0 shows the claim and first-forward sections; state 1 shows the
                    // forward-again and praise sections; any other value changes no visibility.
                    if (shareWeightDetails.getIsBaseFund() == 0) {
                        btn_receive_fund_receive_now.setText("立即领取");
                        ll_receive_fund_receive_now.setVisibility(View.VISIBLE);
                        ll_receive_fund_forward_first.setVisibility(View.VISIBLE);
                        ll_receive_fund_forward_again.setVisibility(View.GONE);
                        ll_receive_fund_praise_list.setVisibility(View.GONE);
                    } else if (shareWeightDetails.getIsBaseFund() == 1) {
                        btn_receive_fund_receive_now.setText("已领取");
                        ll_receive_fund_receive_now.setVisibility(View.GONE);
                        ll_receive_fund_forward_first.setVisibility(View.GONE);
                        ll_receive_fund_forward_again.setVisibility(View.VISIBLE);
                        ll_receive_fund_praise_list.setVisibility(View.VISIBLE);
                    }

                    // 初始化倒计时
                    initRemainTime(shareWeightDetails.getEndTime());
                    // 初始化基金信息
                    initFundInfo();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // A failure is only logged, and the sections stay hidden.
                Log.i(tag + "==getShareWeightDetails", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * 初始化领取基金剩余时间
     * @param endTime 领取终止时间（毫秒）
     */
    private void initRemainTime(long endTime) {
        Date date = new Date();
        long currentMillis = date.getTime();
        long remainMillis = endTime - currentMillis;    // 剩余的毫秒数
        // If the end time has passed, no timer is created and the labels keep whatever the layout
        // set.
        if (remainMillis <= 0) {     // 倒计时已结束
            return;
        }

        // The total is the remaining milliseconds and the tick interval is 1000 ms; CountDownTimer
        // delivers its callbacks on the thread that created it.
        countDownTimer = new CountDownTimer(remainMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 计算剩余毫秒数换算成相应的时分秒
                long rHour = millisUntilFinished/(1000 * 60 * 60);
                long restMills = millisUntilFinished-(rHour * (1000 * 60 * 60));
                long rMinute = restMills / (1000 * 60);
                restMills = restMills - rMinute * (1000 * 60);
                long rSecond = restMills / 1000;

                // Values are written without zero padding, for example "5", while onFinish writes
                // "00".
                tv_receive_fund_countdown_hour.setText(rHour + "");
                tv_receive_fund_countdown_minute.setText(rMinute + "");
                tv_receive_fund_countdown_second.setText(rSecond + "");
            }

            @Override
            public void onFinish() {
                // 倒计时结束，剩余时间设置为0
                tv_receive_fund_countdown_hour.setText("00");
                tv_receive_fund_countdown_minute.setText("00");
                tv_receive_fund_countdown_second.setText("00");
            }
        };
        countDownTimer.start();
    }

    /**
     * 初始化基金信息
     */
    private void initFundInfo() {
        // Fills the section that matches the claim state; in the claimed state it also sets up the
        // praise list and starts fetching it.
        if (shareWeightDetails == null) {
            return;
        }

        if (shareWeightDetails.getIsBaseFund() == 0) {
            // 当前用户尚未领取该基金
            if (shareWeightDetails.getLoseWeight() != null) {
                double loseWeight = shareWeightDetails.getLoseWeight();
                String weightUnit = "斤";
                // A stored weight-unit preference of 1 sends the value through Arith.multiplys
                // with 2 and 2 and labels it 斤; any other value shows it unchanged, labelled kg.
                if (SPInit.getWeightUnit(this) == 1) {      // 斤
                    loseWeight = Arith.multiplys(2,loseWeight,2);
                } else {    // 公斤
                    weightUnit = "kg";
                }
                tv_receive_fund_receive_now_lost_weight.setText("亲爱的乐瘦用户，本次减重记录为" + loseWeight + weightUnit + "，恭喜获得减肥基金：");
            }
            // 注意，这是未领取减肥基金时的基金金额
            tv_receive_fund_receive_now_base_money.setText(shareWeightDetails.getBaseFund() + "");
        } else if (shareWeightDetails.getIsBaseFund() == 1) {
            // 已领取减肥基金
            // 加载头像
            if (shareWeightDetails.getHeadUrl() != null && !"".equals(shareWeightDetails.getHeadUrl())) {
                Glide.with(this).load(shareWeightDetails.getHeadUrl()).into(civ_receive_fund_forward_again_head);
            } else {
                civ_receive_fund_forward_again_head.setImageResource(R.mipmap.user_header_default);
            }
            // 加载名称
            tv_receive_fund_forward_again_username.setText(shareWeightDetails.getNickname());
            // 加载减重数（斤保留两位小数）
            if (shareWeightDetails.getLoseWeight() != null) {
                double loseWeight = shareWeightDetails.getLoseWeight();
                // Same unit rule as the unclaimed branch, but here the non-1 label is 公斤 and goes
                // into a separate unit view.
                String weightUnit = "公斤";
                if (SPInit.getWeightUnit(this) == 1) {      // 斤
                    loseWeight = Arith.multiplys(2,loseWeight,2);
                    weightUnit = "斤";
                }
                tv_receive_fund_forward_again_lost_weight.setText(loseWeight + "");
                tv_receive_fund_forward_again_lost_weight_unit.setText(weightUnit);
            }
            // 加载减重基金金额
            if (shareWeightDetails.getBaseFund() != null) {
                tv_receive_fund_forward_again_base_money.setText(shareWeightDetails.getBaseFund() + "");
            }
            // 加载好友助力获得的基金金额
            if (shareWeightDetails.getHelpmMoney() != null) {
                tv_receive_fund_forward_again_help_money.setText(shareWeightDetails.getHelpmMoney() + "");
            }
            // 加载点赞列表
            helpList = new ArrayList<>();
            receiveFundHelpUserAdapter = new ReceiveFundHelpUserAdapter(this, helpList);
            rv_receive_fund_praise_list.setLayoutManager(new LinearLayoutManager(this));
            rv_receive_fund_praise_list.setAdapter(receiveFundHelpUserAdapter);

            getFundUserHelpList();
        }
    }

    /**
     * 领取减重基金
     */
    private void receiveLostWeightFund() {

        // Disabled while the request is in flight so repeated taps cannot send duplicate claims;
        // both callbacks enable it again.
        btn_receive_fund_receive_now.setEnabled(false);

        BaseDataReqDto requestBean = new BaseDataReqDto();
        requestBean.setData(fundId);

        UserSubscribe.receiveLostWeightFundForBody(requestBean, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                btn_receive_fund_receive_now.setEnabled(true);

                Log.i(tag + "==receiveLostWeightFund", result);

                Type type = new TypeToken<BaseDataResDto<RecordWeightResData>>() {
                }.getType();
                BaseDataResDto<RecordWeightResData>  baseDataResDto = new Gson().fromJson(result, type);
                if (baseDataResDto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(ReceiveFundActivity.this, "领取成功");
                    // Marks the local copy as claimed, so the claim button now refuses and the
                    // forward buttons now allow sharing. Only the button text changes here; the
                    // section visibility stays as it was.
                    shareWeightDetails.setIsBaseFund(1);
                    btn_receive_fund_receive_now.setText("已领取");

                } else if (baseDataResDto.getStatus().getValue() == 15) {
                    ToastUtils.showShort(ReceiveFundActivity.this, baseDataResDto.getMessage());

                } else {
                    // Any other status gets a generic failure toast.
                    ToastUtils.showShort(ReceiveFundActivity.this, "领取失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                btn_receive_fund_receive_now.setEnabled(true);

                Log.i(tag + "==receiveLostWeightFund", "网络错误：" + errorMsg);

                // A network failure is logged and also reported to the user with a toast.
                ToastUtils.showShort(ReceiveFundActivity.this, "领取失败，请稍后重试");
            }
        }));

    }

    /**
     * 获取分享减重基金点赞列表
     */
    private void getFundUserHelpList() {
        BaseDataReqDto requestBean = new BaseDataReqDto();
        requestBean.setData(fundId);

        // Asks for page 1 with a page size of 1000, so a single request returns up to 1000
        // helpers.
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(1);
        reqMetaData.setSize(1000);
        requestBean.setMetaData(reqMetaData);

        UserSubscribe.getFundUserHelpListForBody(requestBean, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getFundUserHelpList", result);

                Type type = new TypeToken<BaseDataResDto<List<ShareWeightUserHelpList>>>() {
                }.getType();
                BaseDataResDto<List<ShareWeightUserHelpList>>  baseDataResDto = new Gson().fromJson(result, type);
                // On status 1, a null data list is treated as empty. After notifying the adapter,
                // either the list or the "none" text is shown, depending on the final size.
                if (baseDataResDto.getStatus().getValue() == 1) {
                    if (baseDataResDto.getData() != null) {
                        helpList.addAll(baseDataResDto.getData());
                    }
                    receiveFundHelpUserAdapter.notifyDataSetChanged();

                    // 加载好友点赞列表（点赞列表）
                    if (helpList.size() == 0) {
                        rv_receive_fund_praise_list.setVisibility(View.GONE);
                        tv_receive_fund_praise_list_none.setVisibility(View.VISIBLE);
                    } else {
                        rv_receive_fund_praise_list.setVisibility(View.VISIBLE);
                        tv_receive_fund_praise_list_none.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getFundUserHelpList", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * 分享到微信
     *
     */
    private void showShareMy() {
        // With no details loaded, it shows a wait toast and fetches them again, then returns; the
        // user must tap again to share.
        if (shareWeightDetails == null) {
            ToastUtils.showShort(ReceiveFundActivity.this, "请稍候");
            getShareWeightDetails();
            return;
        }
        // With no share parameters, it returns silently and no sheet opens.
        if (shareWeightDetails.getParam() == null) {
            return;
        }
        // The web link and the mini-program page path carry the same fundId and hideHeader=1
        // query.
        final String path = "https://web.fitapp.example/pages/loseWeight/loseWeight2?uuId=" + fundId + "&hideHeader=1";
        final String miniPage = "/pages/loseWeight/loseWeight2?uuId=" + fundId + "&hideHeader=1";
        OnekeyShare oks = new OnekeyShare();
        // The share title also serves as the body text, and the parameter's bgImg supplies the
        // share image.
        oks.setTitle(shareWeightDetails.getParam().getTitle());
        oks.setTitleUrl(path);
        oks.setText(shareWeightDetails.getParam().getTitle());
        oks.setUrl(path);
        oks.setImageUrl(shareWeightDetails.getParam().getBgImg());
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // 微信朋友圈不做任何设置
                //判断是否是微信朋友
                if (platform.getName().equals(Wechat.NAME)) {
                    paramsToShare.setShareType(11);     // 小程序
                    paramsToShare.setWxUserName("gh_000000000000");       //小程序原始ID
                    paramsToShare.setWxPath(miniPage);//小程序页面路径
                    paramsToShare.setWxMiniProgramType(0);//小程序版本
                }
            }
        });

        oks.show(this);
    }

    /**
     * Binds every view field from the layout; it must run before any method that touches these
     * fields.
     */
    private void setViews() {
        ib_receive_fund_back = this.findViewById(R.id.ib_receive_fund_back);
        btn_receive_fund_rule = this.findViewById(R.id.btn_receive_fund_rule);

        tv_receive_fund_countdown_hour = this.findViewById(R.id.tv_receive_fund_countdown_hour);
        tv_receive_fund_countdown_minute = this.findViewById(R.id.tv_receive_fund_countdown_minute);
        tv_receive_fund_countdown_second = this.findViewById(R.id.tv_receive_fund_countdown_second);

        ll_receive_fund_receive_now = this.findViewById(R.id.ll_receive_fund_receive_now);
        tv_receive_fund_receive_now_lost_weight = this.findViewById(R.id.tv_receive_fund_receive_now_lost_weight);
        tv_receive_fund_receive_now_base_money = this.findViewById(R.id.tv_receive_fund_receive_now_base_money);
        btn_receive_fund_receive_now = this.findViewById(R.id.btn_receive_fund_receive_now);

        ll_receive_fund_forward_first = this.findViewById(R.id.ll_receive_fund_forward_first);
        btn_receive_fund_forward_first = this.findViewById(R.id.btn_receive_fund_forward_first);

        ll_receive_fund_forward_again = this.findViewById(R.id.ll_receive_fund_forward_again);
        civ_receive_fund_forward_again_head = this.findViewById(R.id.civ_receive_fund_forward_again_head);
        tv_receive_fund_forward_again_username = this.findViewById(R.id.tv_receive_fund_forward_again_username);
        tv_receive_fund_forward_again_lost_weight = this.findViewById(R.id.tv_receive_fund_forward_again_lost_weight);
        tv_receive_fund_forward_again_lost_weight_unit = this.findViewById(R.id.tv_receive_fund_forward_again_lost_weight_unit);
        tv_receive_fund_forward_again_base_money = this.findViewById(R.id.tv_receive_fund_forward_again_base_money);
        tv_receive_fund_forward_again_help_money = this.findViewById(R.id.tv_receive_fund_forward_again_help_money);
        btn_receive_fund_forward_again = this.findViewById(R.id.btn_receive_fund_forward_again);

        ll_receive_fund_praise_list = this.findViewById(R.id.ll_receive_fund_praise_list);
        rv_receive_fund_praise_list = this.findViewById(R.id.rv_receive_fund_praise_list);
        tv_receive_fund_praise_list_none = this.findViewById(R.id.tv_receive_fund_praise_list_none);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick from writing to the labels after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
