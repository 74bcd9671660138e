/*
 * Shows commission figures, the agent-application entry and two branch lists for the user's
 * distribution account. onCreate builds a two-page ViewPager of MyResellBranchFragment at levels 1
 * and 2, kept in step with a radio group in both directions. It then starts two requests: one
 * fills the commission text views, the other stores applyInfo and decides which of the apply and
 * invite-code rows is visible. applyInfo is state shared by three parts: the apply-info reply, the
 * apply-row click, which reads it to choose the extra passed to WantAgentActivity, and the
 * AgentApplySubmitEvent subscriber, which updates it. A CapitalChangeEvent re-runs the commission
 * request. The other rows and buttons only start other activities.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.ViewPagerAdapter;
import com.lc.galdero.customView.MyViewPager;
import com.lc.galdero.eventbus.AgentApplySubmitEvent;
import com.lc.galdero.eventbus.CapitalChangeEvent;
import com.lc.galdero.fragment.MyResellBranchFragment;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.capital.CapitalInfoResData;
import com.lc.galdero.net.netbean.distribution.DistributionAgentApplyInfoResData;
import com.lc.galdero.net.netsubscribe.CapitalSubscribe;
import com.lc.galdero.net.netsubscribe.DistributionSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyResellActivity extends BaseActivity {
    /**
     * Prefix for the log lines written by both request callbacks.
     */
    private String tag = "MyResellActivity";
    private ImageButton ib_my_resell_back;
    private Button btn_my_resell_about_resell;
    private TextView tv_my_resell_commis_usable;
    private TextView tv_my_resell_commis_yesterday;
    private TextView tv_my_resell_commis_total;
    private LinearLayout ll_my_resell_apply_agent;
    private LinearLayout ll_my_resell_my_code;
    private TextView tv_my_resell_cashout_able;
    private Button btn_my_resell_cashout;
    private LinearLayout ll_my_resell_cashout_log;
    private RadioGroup rg_my_resell_branch;
    private RadioButton rb_my_resell_branch_level01;
    private RadioButton rb_my_resell_branch_level02;
    private MyViewPager vp_my_resell_branch;
    private PagerAdapter mPagerAdapter;
    /**
     * List order equals pager position: index 0 holds the level 1 fragment and index 1 the level 2
     * fragment. Both the radio listener and the page listener rely on this order.
     */
    private List<Fragment> mListFragment = new ArrayList<>();
    private MyResellBranchFragment myResellBranch01Fragment;
    private MyResellBranchFragment myResellBranch02Fragment;

    /**
     * Remains null until an apply-info reply with status 1 arrives. After that it is read by the
     * apply-row click and changed by the submit event.
     */
    private DistributionAgentApplyInfoResData applyInfo;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_resell;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers so that both @Subscribe methods below receive events until onDestroy.
        EventBus.getDefault().register(this);

        setViews();

        initViewPager();

        // Both requests are started one after the other without waiting. Each callback updates
        // only its own views.
        getAgentApplyInfo();
        getCapitalInfo();
        setListeners();

    }

    private void setListeners() {
        // 返回
        ib_my_resell_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 关于分销
        btn_my_resell_about_resell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent aboutResellIntent = new Intent(MyResellActivity.this, UsualWebActivity.class);
                aboutResellIntent.putExtra("url","https://static.example/docs/resell.html");
                startActivity(aboutResellIntent);
            }
        });

        // 申请代理 或 审核中
        ll_my_resell_apply_agent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Not applied → "01". Applied with status 0 → "03_onway". Status 2 → "03_fail".
                // Any other status leaves the click without effect.
                if (!applyInfo.getApply()){
                    Intent intent = new Intent(MyResellActivity.this, WantAgentActivity.class);
                    intent.putExtra("oriPage","01");
                    startActivity(intent);

                }else if (applyInfo.getStatus() == 0){
                    Intent intent = new Intent(MyResellActivity.this, WantAgentActivity.class);
                    intent.putExtra("oriPage","03_onway");
                    startActivity(intent);

                }else if (applyInfo.getStatus() == 2){
                    Intent intent = new Intent(MyResellActivity.this, WantAgentActivity.class);
                    intent.putExtra("oriPage","03_fail");
                    startActivity(intent);
                }

            }
        });

        // 我的邀请码
        ll_my_resell_my_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myResellCodeIntent = new Intent(MyResellActivity.this, MyResellCodeActivity.class);
                startActivity(myResellCodeIntent);

            }
        });

        // 提现
        btn_my_resell_cashout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cashoutIntent = new Intent(MyResellActivity.this, CashoutActivity.class);
                startActivity(cashoutIntent);
            }
        });

        // 提现记录
        ll_my_resell_cashout_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cashoutNotesIntent = new Intent(MyResellActivity.this, CashoutNotesActivity.class);
                startActivity(cashoutNotesIntent);
            }
        });

        // 分支Title切换
        rg_my_resell_branch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio id to its pager index. The index must match the order of
                // mListFragment.
                switch (checkedId) {
                    case R.id.rb_my_resell_branch_level01:
                        vp_my_resell_branch.setCurrentItem(0);
                        break;

                    case R.id.rb_my_resell_branch_level02:
                        vp_my_resell_branch.setCurrentItem(1);
                        break;

                    default:
                        break;
                }

            }
        });
    }

    // 初始化ViewPager
    private void initViewPager() {
        vp_my_resell_branch.setCanScroll(true);

        // Each fragment gets its branch level, 1 or 2, through newInstance.
        myResellBranch01Fragment = MyResellBranchFragment.newInstance(1);
        mListFragment.add(myResellBranch01Fragment);

        myResellBranch02Fragment = MyResellBranchFragment.newInstance(2);
        mListFragment.add(myResellBranch02Fragment);

        // The adapter gets the list after both fragments are added, so the pager starts with two
        // pages.
        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mListFragment);

        vp_my_resell_branch.setAdapter(mPagerAdapter);
        vp_my_resell_branch.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the radio group in step when the user swipes. The radio listener then asks
                // for the page already showing, so the round trip ends there.
                if (position == 0) {
                    rb_my_resell_branch_level01.setChecked(true);

                } else if (position == 1) {
                    rb_my_resell_branch_level02.setChecked(true);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // 获得资金相关信息
    private void getCapitalInfo() {
        // Needs no request body. It only writes the three commission text views and leaves them
        // unchanged on a fault.
        CapitalSubscribe.getCapitalInfoForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getCapitalInfo",result);
                Type type = new TypeToken<BaseDataResDto<CapitalInfoResData>>(){}.getType();
                BaseDataResDto<CapitalInfoResData> baseDataResDto = new Gson().fromJson(result,type);
                // A status other than 1 leaves whatever text was shown before.
                if (baseDataResDto.getStatus().getValue() == 1){
                    CapitalInfoResData capitalInfoResData = baseDataResDto.getData();
                    if (capitalInfoResData.getDistributionMoney() != null){
                        // The usable amount is shown without a currency sign, while yesterday and
                        // total get "￥". A null amount is shown as zero, so a null total displays
                        // as "￥0".
                        tv_my_resell_commis_usable.setText(capitalInfoResData.getDistributionMoney()+"");
                    }else {
                        tv_my_resell_commis_usable.setText("0");
                    }
                    if (capitalInfoResData.getDistributionYesterday() != null){
                        tv_my_resell_commis_yesterday.setText("￥"+capitalInfoResData.getDistributionYesterday());
                    }else {
                        tv_my_resell_commis_yesterday.setText("￥0");
                    }
                    if (capitalInfoResData.getDistributionTotal() != null){
                        tv_my_resell_commis_total.setText("￥"+capitalInfoResData.getDistributionTotal());
                    }else {
                        tv_my_resell_commis_total.setText("￥0");
                    }

                }

            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getCapitalInfo","网络错误："+errorMsg);

            }
        }));
    }

    // 获得代理申请信息
    private void getAgentApplyInfo() {
        // Both rows are hidden before the request, so neither shows until a successful reply. On a
        // fault or a status other than 1 they stay hidden.
        ll_my_resell_apply_agent.setVisibility(View.GONE);
        ll_my_resell_my_code.setVisibility(View.GONE);
        DistributionSubscribe.getAgentApplyInfoForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getAgentApplyInfo",result);
                Type type = new TypeToken<BaseDataResDto<DistributionAgentApplyInfoResData>>(){}.getType();
                BaseDataResDto<DistributionAgentApplyInfoResData> baseDataResDto = new Gson().fromJson(result,type);
                if (baseDataResDto.getStatus().getValue() == 1){
                    // Kept for the click handler and the submit event, not only for the visibility
                    // choice below.
                    applyInfo = baseDataResDto.getData();
                    if (!applyInfo.getApply()){
                        // Not yet applied: offer the apply row and hide the invite-code row.
                        // Statuses 0 and 2 get the same layout in the next branch.
                        ll_my_resell_apply_agent.setVisibility(View.VISIBLE);
                        ll_my_resell_my_code.setVisibility(View.GONE);

                    }else if (applyInfo.getStatus() == 0 || applyInfo.getStatus() == 2){
                        // 审核中或审核未通过时仍显示“申请代理”
                        ll_my_resell_apply_agent.setVisibility(View.VISIBLE);
                        ll_my_resell_my_code.setVisibility(View.GONE);

                    }else if (applyInfo.getStatus() == 1){
                        // Status 1 swaps the rows: the invite-code row appears and the apply row
                        // is hidden. Any other status changes neither row.
                        ll_my_resell_apply_agent.setVisibility(View.GONE);
                        ll_my_resell_my_code.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getAgentApplyInfo","网络错误："+errorMsg);

            }
        }));
    }

    // 接收用户资金信息变化的消息
    @Subscribe
    public void onEventMainThread(CapitalChangeEvent capitalChangeEvent) {
        // Every capital change simply re-runs the full capital request; the event's contents are
        // not read.
        getCapitalInfo();

    }

    // 接收代理申请的消息
    @Subscribe
    public void onEventMainThread(AgentApplySubmitEvent agentApplySubmitEvent) {
        // Only "agentApplySubmitFinish" is handled. applyInfo is updated in memory without a new
        // request: marked as applied with status 0 and given the submitted name, phone and wx
        // number, so the next apply-row tap passes "03_onway". Row visibility is left as it is.
        if (agentApplySubmitEvent.getWhat().equals("agentApplySubmitFinish")){
            // 更新代理申请信息
            applyInfo.setApply(true);
            applyInfo.setStatus(0);
            applyInfo.setName(agentApplySubmitEvent.getName());
            applyInfo.setPhone(agentApplySubmitEvent.getPhone());
            applyInfo.setWxNum(agentApplySubmitEvent.getWxNum());

        }

    }


    /**
     * Fills every view field. onCreate runs it before initViewPager, the requests and the
     * listeners use those fields.
     */
    private void setViews() {
        ib_my_resell_back = (ImageButton) findViewById(R.id.ib_my_resell_back);
        btn_my_resell_about_resell = (Button) findViewById(R.id.btn_my_resell_about_resell);
        tv_my_resell_commis_usable = (TextView) findViewById(R.id.tv_my_resell_commis_usable);
        tv_my_resell_commis_yesterday = (TextView) findViewById(R.id.tv_my_resell_commis_yesterday);
        tv_my_resell_commis_total = (TextView) findViewById(R.id.tv_my_resell_commis_total);
        ll_my_resell_apply_agent = (LinearLayout) findViewById(R.id.ll_my_resell_apply_agent);
        ll_my_resell_my_code = (LinearLayout) findViewById(R.id.ll_my_resell_my_code);
        tv_my_resell_cashout_able = (TextView) findViewById(R.id.tv_my_resell_cashout_able);
        btn_my_resell_cashout = (Button) findViewById(R.id.btn_my_resell_cashout);
        ll_my_resell_cashout_log = (LinearLayout) findViewById(R.id.ll_my_resell_cashout_log);
        rg_my_resell_branch = (RadioGroup) findViewById(R.id.rg_my_resell_branch);
        rb_my_resell_branch_level01 = (RadioButton) findViewById(R.id.rb_my_resell_branch_level01);
        rb_my_resell_branch_level02 = (RadioButton) findViewById(R.id.rb_my_resell_branch_level02);
        vp_my_resell_branch = (MyViewPager) findViewById(R.id.vp_my_resell_branch);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no events arrive after the activity is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
