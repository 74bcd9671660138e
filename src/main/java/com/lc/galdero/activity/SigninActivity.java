/*
 * Shows the daily sign-in page: the user's point balance, a seven-node sign-in plan with each
 * day's reward, a sign-in button, and a two-page pager for point exchange and point gain. onCreate
 * binds the views, then starts independent requests for the balance, today's sign-in status, the
 * reward table and the user's sign-in records. The last two fill signinDeploy and signinList, and
 * the response that completes both drives setLightUpNodeNumberAndDate, which lights and labels the
 * nodes. Pressing sign-in calls userSignin, which lights the next node, reads its reward back from
 * the label already drawn, and posts EventBus events so other screens refresh.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.evenbus.MessageTask;
import com.lc.galdero.R;
import com.lc.galdero.adapter.ViewPagerAdapter;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.customView.LoadingDialog;
import com.lc.galdero.customView.WrapHeightViewPager;
import com.lc.galdero.eventbus.CapitalChangeEvent;
import com.lc.galdero.eventbus.SubmitUserInfoSuccessEvent;
import com.lc.galdero.eventbus.UserSigninEvent;
import com.lc.galdero.fragment.SigninPointExchangeFragment;
import com.lc.galdero.fragment.SigninPointGainFragment;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.capital.CapitalInfoResData;
import com.lc.galdero.net.netbean.user.SignInDeployAllResDto;
import com.lc.galdero.net.netbean.user.UserSignListResDto;
import com.lc.galdero.net.netsubscribe.CapitalSubscribe;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 签到页面
 */
public class SigninActivity extends BaseActivity {
    private String tag = "SigninActivity";
    private ImageButton ib_signin_back; // 返回键
    private Button btn_signin_point_rule; // 积分说明按钮
    private TextView tv_signin_point_num; // 可用积分数
    private TextView tv_signin_today_score; // 今日签到可获得的积分值
    private Button btn_signin_now; // 立即签到按钮
    private Button btn_signin_already; // 已签到按钮
    // 签到计划的每日签到节点
    private ImageView iv_signin_node_day01, iv_signin_node_day02, iv_signin_node_day03, iv_signin_node_day04, iv_signin_node_day05, iv_signin_node_day06, iv_signin_node_day07;
    // 签到计划的每日节点积分数目
    private TextView tv_signin_node_point_day01, tv_signin_node_point_day02, tv_signin_node_point_day03, tv_signin_node_point_day04, tv_signin_node_point_day05, tv_signin_node_point_day06, tv_signin_node_point_day07;
    // 签到节点图片和积分数目的集合
    private List<ImageView> nodeIvList;
    private List<TextView> pointTvList;

    private RadioGroup rg_signin_point;
    private RadioButton rb_signin_point_exchange, rb_signin_point_gain; // 积分兑换&积分获取
    private WrapHeightViewPager vp_signin_point; // 显示分类fragment的viewpager
    private PagerAdapter mPagerAdapter; // viewpager显示的fragment的适配器
    private SigninPointExchangeFragment signinPointExchangeFragment; // 积分兑换fragment
    private SigninPointGainFragment signinPointGainFragment; // 积分获取fragment
    /**
     * Shared loader for the initial load and for the sign-in request; the shown text and the
     * cancelable flag are changed for each use.
     */
    private LoadingDialog ld;
    // 设置viewPager要显示的fragment
    private List<Fragment> mListFragment = new ArrayList<>();

    /**
     * Reward for each sign-in day, indexed by day position from 0; null until its request
     * succeeds.
     */
    private List<SignInDeployAllResDto.SignInDeployAllResData> signinDeploy;
    /**
     * The user's sign-in records; its size is taken as the number of signed days and its first
     * entry as the latest one. Null until loaded.
     */
    private List<UserSignListResDto.UserSignListResData> signinList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setViews must run before initSigninPlannedNode, because the node lists copy the field
        // references at that moment; in the other order both lists would hold seven nulls.
        setViews();
        // Both buttons stay hidden until todaySigninOrNot answers with status 1; on any other
        // status or on a network fault neither is shown.
        btn_signin_now.setVisibility(View.GONE);
        btn_signin_already.setVisibility(View.GONE);
        getCapitalInfo();
        todaySigninOrNot();
        // The loader is created after the balance and status requests start; their callbacks never
        // touch ld, while the reward-table, record and sign-in callbacks do, and those are only
        // started below.
        ld = LoadingDialog.getInstance(this);
        ld.setCancelable(true);
        // Stays up until setLightUpNodeNumberAndDate runs with both lists loaded, or until either
        // list request fails.
        ld.show("加载中...");
        initSigninPlannedNode();    // 初始化签到计划的节点
        getSigninDeployAll();   // 获取签到规则列表
        getUserSigninList();   // 获取用户签到列表
        initViewPager();
        setListeners();
    }

    private void setListeners() {
        ib_signin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_signin_point_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SigninActivity.this, UsualWebActivity.class);
                intent.putExtra("url", "https://image.example/说明/积分规则.html");
                startActivity(intent);
            }
        });
        btn_signin_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Made non-cancelable while the sign-in request is pending; userSignin dismisses
                // it in both its success and fault callbacks.
                ld.setCancelable(false);
                ld.show("正在签到...");
                // 签到
                userSignin();
            }
        });

        // Radio group and pager mirror each other: checking a button moves the pager, and
        // onPageSelected checks the matching button. That re-enters this listener, but
        // setCurrentItem on the page already shown changes nothing, so the loop ends. Positions 0
        // and 1 must match the order in which initViewPager adds the fragments.
        rg_signin_point.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_signin_point_exchange: // 积分兑换
                        vp_signin_point.setCurrentItem(0);
                        break;
                    case R.id.rb_signin_point_gain: // 积分获取
                        vp_signin_point.setCurrentItem(1);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initViewPager() {
        // 添加页面数据
        // 初始化视图
        vp_signin_point.setCanScroll(true);
        // Exchange becomes page 0 and gain page 1; both listeners that map radio buttons to
        // positions rely on this order.
        signinPointExchangeFragment = new SigninPointExchangeFragment();
        signinPointGainFragment = new SigninPointGainFragment();
        mListFragment.add(signinPointExchangeFragment);
        mListFragment.add(signinPointGainFragment);
        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mListFragment); // adapter
        vp_signin_point.setAdapter(mPagerAdapter);
        // onPageSelected is the only callback with a body; it keeps the radio buttons in step with
        // swipes and asks the pager to resize for the newly selected page.
        vp_signin_point.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    rb_signin_point_exchange.setChecked(true);
                } else if (position == 1) {
                    rb_signin_point_gain.setChecked(true);
                }
                // 每次选择不同页后调用(自动调整ViewPager的高度)
                vp_signin_point.resetHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 把每个页面的View对象交给ViewPager保存
     */
    public void setChildObjectForPosition(View view, int position) {
        // Public, so callers outside this class can register each page's view by position;
        // resetHeight(position) in onPageSelected is the code here that later works per position.
        vp_signin_point.setObjectForPosition(view, position);
    }

    /**
     * Fetches the point balance; called on create and again after a successful sign-in.
     */
    private void getCapitalInfo() {
        CapitalSubscribe.getCapitalInfoForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getCapitalInfo", result);
                // The TypeToken subclass keeps the generic argument at runtime, so Gson builds a
                // CapitalInfoResData for data instead of a generic map.
                Type jsonType = new TypeToken<BaseDataResDto<CapitalInfoResData>>() {
                }.getType();
                BaseDataResDto<CapitalInfoResData> capitalInfo = new Gson().fromJson(result, jsonType);
                // Only status value 1 updates the balance; any other status leaves the text as the
                // layout set it, and a fault only logs.
                if (capitalInfo.getStatus().getValue() == 1) {
                    // Appending an empty string turns the value into a String, so the text
                    // overload of setText is used rather than any numeric one.
                    tv_signin_point_num.setText(capitalInfo.getData().getIntegral() + "");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getCapitalInfo", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * Decides which of the two sign-in buttons to show from the server's today flag.
     */
    private void todaySigninOrNot() {
        UserSubscribe.todaySigninOrNotForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==todaySigninOrNot", result);
                Type jsonType = new TypeToken<BaseDataResDto<Boolean>>() {
                }.getType();
                BaseDataResDto<Boolean> todaySigninOrNot = new Gson().fromJson(result, jsonType);
                // Any status other than 1 leaves both buttons hidden, as onCreate set them.
                if (todaySigninOrNot.getStatus().getValue() == 1) {
                    if (todaySigninOrNot.getData()) { // true今日已签到;false今日未签到
                        btn_signin_now.setVisibility(View.GONE);
                        btn_signin_already.setVisibility(View.VISIBLE);
                    } else {
                        btn_signin_now.setVisibility(View.VISIBLE);
                        btn_signin_already.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==todaySigninOrNot", "网络错误：" + errorMsg);
            }
        }));
    }

    // 签到规则列表
    private void getSigninDeployAll() {
        UserSubscribe.getSigninDeployAllForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==SigninDeployAll", result);
                SignInDeployAllResDto signinDeployAll = GsonUtils.fromJson(result, SignInDeployAllResDto.class);
                // Stored before the shared check; setLightUpNodeNumberAndDate returns at once
                // until signinList is also set, so the arrival order of the two responses does not
                // matter.
                signinDeploy = signinDeployAll.getData();
                setLightUpNodeNumberAndDate();
            }

            @Override
            public void onFault(String errorMsg) {
                // Dismissing here keeps the loader from staying up, since
                // setLightUpNodeNumberAndDate cannot pass its null check after this failure.
                ld.dismiss();
                Log.i(tag + "==SigninDeployAll", "网络错误：" + errorMsg);
            }
        }));
    }

    // 用户签到列表
    private void getUserSigninList() {
        UserSubscribe.getUserSigninListForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==SigninList", result);
                UserSignListResDto signinList = GsonUtils.fromJson(result, UserSignListResDto.class);
                // Qualified with SigninActivity.this because the local variable of the same name
                // shadows the field.
                SigninActivity.this.signinList = signinList.getData();
                setLightUpNodeNumberAndDate();
            }

            @Override
            public void onFault(String errorMsg) {
                // Same reason as the reward-table fault: without the records the nodes are never
                // drawn, so the loader is closed here.
                ld.dismiss();
                Log.i(tag + "==SigninList", "网络错误：" + errorMsg);
            }
        }));
    }

    // 用户签到
    private void userSignin() {
        UserSubscribe.userSigninForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==userSignin", result);
                ld.dismiss();
                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                // On status 1 the page switches to signed-in without reloading signinList, so the
                // node to light is computed from the record count loaded at start.
                if (baseResDto.getStatus().getValue() == 1) {
                    btn_signin_now.setVisibility(View.GONE);
                    btn_signin_already.setVisibility(View.VISIBLE);
                    // 签到成功后，点亮今日的签到节点
                    String point = "";
                    // A null list means the records request never succeeded; the buttons still
                    // switch but no node changes.
                    if (signinList != null) {
                        if (signinList.size() == 0) { // 首次签到时，点亮第一个节点
                            nodeIvList.get(0).setImageResource(R.drawable.signin_finish_yes);
                            // The label was written by setLightUpNodeNumberAndDate as a plus sign
                            // followed by that day's reward, so point carries the sign into the
                            // parse and the dialog below.
                            point = pointTvList.get(0).getText().toString();
                            pointTvList.get(0).setText(point);
                            pointTvList.get(0).setTextColor(Color.parseColor("#ffffff"));
                        } else {
                            // Seven or more records light index 6 again, the same day whose reward
                            // setLightUpNodeNumberAndDate showed after its cap.
                            if (signinList.size() >= 7) { // 已签满七天时，点亮最后一个节点
                                nodeIvList.get(nodeIvList.size() - 1).setImageResource(R.drawable.signin_finish_yes);
                                point = pointTvList.get(nodeIvList.size() - 1).getText().toString();
                                pointTvList.get(nodeIvList.size() - 1).setText(point);
                                pointTvList.get(nodeIvList.size() - 1).setTextColor(Color.parseColor("#ffffff"));
                            } else {
                                // Example: with three records loaded (days 1 to 3 signed), index
                                // 3, the fourth node, is lit; the list still holds three entries
                                // afterwards.
                                nodeIvList.get(signinList.size()).setImageResource(R.drawable.signin_finish_yes);
                                point = pointTvList.get(signinList.size()).getText().toString();
                                pointTvList.get(signinList.size()).setText(point);
                                pointTvList.get(signinList.size()).setTextColor(Color.parseColor("#ffffff"));
                            }
                        }
                    }
                    CapitalChangeEvent event = new CapitalChangeEvent();
                    event.setWhat("capitalChanged"); // （capitalChanged：资金变化了）
                    event.setWhich(0); // 积分
                    event.setType(0); // 增加
                    // point holds the label text written by setLightUpNodeNumberAndDate, such as
                    // "+10". Integer.parseInt accepts the leading plus sign and yields 10. point
                    // is still empty unless signinList had loaded; then no event is posted.
                    try {
                        event.setChangeNum(Integer.parseInt(point)); // 增加的积分数
                        EventBus.getDefault().post(event);
                    } catch (NumberFormatException e) {
                        Log.i(tag + "==userSignin", "积分数未知：" + point);
                    }

                    // 通知健康指标页面用户信息已变化
                    SubmitUserInfoSuccessEvent event1 = new SubmitUserInfoSuccessEvent();
                    event1.setWhat("userInfoSubmitSuccess");
                    event1.setWhere("HealthQuotaActivity");
                    // Posted whether or not the points parse above succeeded.
                    EventBus.getDefault().post(event1);

                    // 签到成功后调用
                    UserSigninEvent event2 = new UserSigninEvent();
                    event2.setWhat("userSigninSuccess");
                    EventBus.getDefault().post(event2);

                    // Refetches the balance so the header shows the points just added.
                    getCapitalInfo();
                    // 自定义的签到成功弹窗
                    showSigninSuccessDialog(point);
                    // 发送粘性的消息任务事件
                    MessageTask messageTask = new MessageTask();
                    // postSticky keeps the latest MessageTask in EventBus, so a subscriber that
                    // registers later still receives it when it registers.
                    EventBus.getDefault().postSticky(messageTask);
                } else {
                    // A non-1 status leaves the sign-in button visible, so the user can press it
                    // again.
                    ToastUtils.showShort(SigninActivity.this, "签到失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==userSignin", "网络错误：" + errorMsg);
                ld.dismiss();
                ToastUtils.showShort(SigninActivity.this, "签到失败，请稍后重试");
            }
        }));
    }

    private void showSigninSuccessDialog(String point) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_center_signin_success, null);
        // The CenterDialog returned by builder(view) is held in a final local so both click
        // listeners below can dismiss it.
        final CenterDialog dialog = new CenterDialog(this).builder(view);
        // 关闭按钮
        ImageButton ib_dialog_signin_success_close = (ImageButton) view.findViewById(R.id.ib_dialog_signin_success_close);
        // 获得积分提示文字
        TextView tv_dialog_signin_success_get_points = (TextView) view.findViewById(R.id.tv_dialog_signin_success_get_points);
        // 去积分兑换提示按钮
        Button btn_dialog_signin_success_go_jfsc = (Button) view.findViewById(R.id.btn_dialog_signin_success_go_jfsc);
        // With point "+10" this reads 积分+10 followed by the gift hint; when the records never
        // loaded, point is empty and no number appears.
        tv_dialog_signin_success_get_points.setText("积分" + point + "，积分可兑换礼品");

        ib_dialog_signin_success_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_dialog_signin_success_go_jfsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SigninActivity.this, ExchangeableGoodsActivity.class);
                startActivity(intent);
                // Dismissed after starting the exchange screen; this activity stays open beneath
                // it.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 设置点亮的节点数并显示对应的签到节点积分、今日签到积分值
     */
    private synchronized void setLightUpNodeNumberAndDate() {
        // synchronized serialises the two callers; the first response to arrive returns here, and
        // a call made after both fields are set does the drawing.
        if (signinList == null || signinDeploy == null) { // 必须等这两个列表都获取到才初始化控件
            return;
        }
        ld.dismiss();
        int nodeNum = signinList.size();
        boolean todaySignedOrNot = false;
        // 比较最近一次签到的日期与今天的日期
        if (signinList.size() != 0) {
            Date dateNow = new Date();
            // Only the first record's time is compared, so the list is taken to be newest first;
            // getInTime is passed to the Date constructor as epoch milliseconds.
            Date dateItem = new Date(signinList.get(0).getInTime());
            // Dates are compared as yyyy-MM-dd strings in the device's default time zone, so any
            // time on the same calendar day counts as today.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String format = sdf.format(dateNow);
            if (sdf.format(dateItem).equals(format)) { // 判断是否已经签到
                todaySignedOrNot = true;
            }
        }
        int index;
        // Example: four records with the newest made today give nodeNum 4 and index 3, today's
        // reward being the fourth entry; four records ending yesterday give index 4, the reward of
        // the fifth day still to be signed.
        if (todaySignedOrNot) { // 今日已签到时，今日的签到已计入列表
            index = nodeNum - 1;
        } else {
            index = nodeNum;
        }
        // The cap applies only when today is not signed yet: past the seventh day today's reward
        // stays the seventh (index 6), the node userSignin lights. A list already signed today is
        // not capped, so signinDeploy must then hold at least nodeNum entries.
        if (index > 6 && !todaySignedOrNot) {
            index = 6;
        }
        // Reads signinDeploy at index, so the reward table must be longer than index; after the
        // cap, seven entries cover every unsigned case.
        tv_signin_today_score.setText("+" + signinDeploy.get(index).getIntegral() + "积分");
        // 循环控件,根据数据点亮指定的节点、显示对应的积分数目
        for (int i = 0; i < nodeIvList.size(); i++) {
            // Nodes are lit purely by record count, so nine records light all seven.
            if (i < nodeNum) { // 点亮节点
                nodeIvList.get(i).setImageResource(R.drawable.signin_finish_yes);
            } else {
                nodeIvList.get(i).setImageResource(R.drawable.signin_finish_no);
            }
        }
        // 循环控件显示签到节点的积分数目
        for (int k = 0; k < pointTvList.size(); k++) {
            if (k < nodeNum) { // 已签到
                // Signed labels turn white and unsigned ones grey #999999; userSignin later
                // whitens only the one node it lights.
                pointTvList.get(k).setText("+" + signinDeploy.get(k).getIntegral());
                pointTvList.get(k).setTextColor(Color.parseColor("#ffffff"));
            } else { // 未签到
                // Example: with five reward entries, unsigned nodes at k = 5 and k = 6 both show
                // entry 4, the last one.
                if (k < signinDeploy.size()) { // 防止数组下标越界
                    pointTvList.get(k).setText("+" + signinDeploy.get(k).getIntegral());
                } else {
                    // 默认显示最后一个
                    pointTvList.get(k).setText("+" + signinDeploy.get(signinDeploy.size() - 1).getIntegral());
                }
                pointTvList.get(k).setTextColor(Color.parseColor("#999999"));
            }
        }
    }

    private void initSigninPlannedNode() {
        // Both lists hold the seven day views in order, so list index i is day i + 1; userSignin
        // and setLightUpNodeNumberAndDate index them by record count.
        nodeIvList = new ArrayList<>();
        nodeIvList.add(iv_signin_node_day01);
        nodeIvList.add(iv_signin_node_day02);
        nodeIvList.add(iv_signin_node_day03);
        nodeIvList.add(iv_signin_node_day04);
        nodeIvList.add(iv_signin_node_day05);
        nodeIvList.add(iv_signin_node_day06);
        nodeIvList.add(iv_signin_node_day07);
        pointTvList = new ArrayList<>();
        pointTvList.add(tv_signin_node_point_day01);
        pointTvList.add(tv_signin_node_point_day02);
        pointTvList.add(tv_signin_node_point_day03);
        pointTvList.add(tv_signin_node_point_day04);
        pointTvList.add(tv_signin_node_point_day05);
        pointTvList.add(tv_signin_node_point_day06);
        pointTvList.add(tv_signin_node_point_day07);
    }

    // 初始化控件
    private void setViews() {
        // Each cast must match the view type declared in activity_signin; vp_signin_point must be
        // a WrapHeightViewPager for setCanScroll, resetHeight and setObjectForPosition to exist.
        ib_signin_back = (ImageButton) findViewById(R.id.ib_signin_back); // 返回键
        btn_signin_point_rule = (Button) findViewById(R.id.btn_signin_point_rule); // 积分说明按钮
        tv_signin_point_num = (TextView) findViewById(R.id.tv_signin_point_num); // 可用积分数
        tv_signin_today_score = (TextView) findViewById(R.id.tv_signin_today_score); // 今日签到可获得的积分值
        btn_signin_now = (Button) findViewById(R.id.btn_signin_now); // 立即签到按钮
        btn_signin_already = (Button) findViewById(R.id.btn_signin_already); // 已签到按钮
        // 签到计划的每日签到节点
        iv_signin_node_day01 = (ImageView) findViewById(R.id.iv_signin_node_day01);
        iv_signin_node_day02 = (ImageView) findViewById(R.id.iv_signin_node_day02);
        iv_signin_node_day03 = (ImageView) findViewById(R.id.iv_signin_node_day03);
        iv_signin_node_day04 = (ImageView) findViewById(R.id.iv_signin_node_day04);
        iv_signin_node_day05 = (ImageView) findViewById(R.id.iv_signin_node_day05);
        iv_signin_node_day06 = (ImageView) findViewById(R.id.iv_signin_node_day06);
        iv_signin_node_day07 = (ImageView) findViewById(R.id.iv_signin_node_day07);
        // 签到计划的每日节点积分数目
        tv_signin_node_point_day01 = (TextView) findViewById(R.id.tv_signin_node_point_day01);
        tv_signin_node_point_day02 = (TextView) findViewById(R.id.tv_signin_node_point_day02);
        tv_signin_node_point_day03 = (TextView) findViewById(R.id.tv_signin_node_point_day03);
        tv_signin_node_point_day04 = (TextView) findViewById(R.id.tv_signin_node_point_day04);
        tv_signin_node_point_day05 = (TextView) findViewById(R.id.tv_signin_node_point_day05);
        tv_signin_node_point_day06 = (TextView) findViewById(R.id.tv_signin_node_point_day06);
        tv_signin_node_point_day07 = (TextView) findViewById(R.id.tv_signin_node_point_day07);

        rg_signin_point = (RadioGroup) findViewById(R.id.rg_signin_point);
        rb_signin_point_exchange = (RadioButton) findViewById(R.id.rb_signin_point_exchange); // 积分兑换
        rb_signin_point_gain = (RadioButton) findViewById(R.id.rb_signin_point_gain); // 积分获取
        vp_signin_point = (WrapHeightViewPager) findViewById(R.id.vp_signin_point); // 显示分类fragment的viewpager
    }
}
