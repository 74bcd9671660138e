/*
 * Shows the user's point balance, today's point income and total points spent, loaded from a
 * capital-info request when the screen is created and loaded again whenever a CapitalChangeEvent
 * is posted on EventBus. onCreate binds the views in setViews before it calls getCapitalInfo and
 * setListeners, because both of them use the bound view fields. The activity registers with
 * EventBus in onCreate, unregisters in onDestroy, and finishes itself when a MainShowPageEvent
 * arrives. The buttons open a help web page, the point history list, the points mall and the page
 * about earning points.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.eventbus.CapitalChangeEvent;
import com.lc.galdero.eventbus.MainShowPageEvent;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.capital.CapitalInfoResData;
import com.lc.galdero.net.netsubscribe.CapitalSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyWalletPointActivity extends BaseActivity {
    /**
     * Used as the prefix of every log line this screen writes, so the request's logs can be told
     * apart.
     */
    private String tag = "MyWalletPointActivity";

    private ImageButton ib_my_wallet_point_back;
    private Button btn_my_wallet_point_use_explain;
    private TextView tv_my_wallet_point_surplus;
    private TextView tv_my_wallet_point_today_income;
    private TextView tv_my_wallet_point_total_cost;
    private Button btn_my_wallet_point_flowing_log;
    private LinearLayout ll_my_wallet_point_mall;
    private LinearLayout ll_my_wallet_point_gain;

    @Override
    protected int getLayoutId() {
        // The view IDs looked up in setViews must exist in this layout.
        return R.layout.activity_my_wallet_point;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册EventBus
        EventBus.getDefault().register(this);

        // 设置控件
        setViews();
        // 获取资产信息
        getCapitalInfo();
        // 设置监听
        setListeners();
    }

    private void setListeners() {
        // 返回按钮点击开始
        ib_my_wallet_point_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 使用说明按钮监听事件
        btn_my_wallet_point_use_explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWalletPointActivity.this, UsualWebActivity.class);
                // The help page address goes in the "url" extra, which is the key UsualWebActivity
                // is given for the page to open.
                intent.putExtra("url", "https://image.wallet.example/help/points.html");
                startActivity(intent);
            }
        });
        // 流水记录按钮监听事件
        btn_my_wallet_point_flowing_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWalletPointActivity.this, PointFlowingActivity.class);
                startActivity(intent);
            }
        });
        // 积分商城按钮监听事件
        ll_my_wallet_point_mall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWalletPointActivity.this, ExchangeableGoodsActivity.class);
                startActivity(intent);
            }
        });
        // 如何获取积分按钮监听事件
        ll_my_wallet_point_gain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWalletPointActivity.this, EarnPointActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 获取资产信息
     */
    private void getCapitalInfo() {
        // The listener gets the raw response string on success and an error message on failure.
        CapitalSubscribe.getCapitalInfoForNull(
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i(tag + "==getCapitalInfo", result);
                        // An anonymous TypeToken subclass keeps the full generic type, so Gson can
                        // build CapitalInfoResData inside the wrapper rather than a plain map.
                        Type type = new TypeToken<BaseDataResDto<CapitalInfoResData>>() {
                        }.getType();
                        BaseDataResDto<CapitalInfoResData> dto = new Gson().fromJson(result, type);
                        // Only a status value of 1 updates the screen; any other status leaves the
                        // previous text in place.
                        if (dto.getStatus().getValue() == 1) {
                            // Each field is checked on its own, so a missing field keeps its old
                            // text while the others update. For example, integralToday 5 and
                            // sumConsumeIntegral 20 show "+5" and "-20".
                            if (dto.getData().getIntegral() != null) {
                                tv_my_wallet_point_surplus.setText(dto.getData().getIntegral() + "");
                            }
                            if (dto.getData().getIntegralToday() != null) {
                                tv_my_wallet_point_today_income.setText("+" + dto.getData().getIntegralToday() + "");
                            }
                            if (dto.getData().getSumConsumeIntegral() != null) {
                                tv_my_wallet_point_total_cost.setText("-" + dto.getData().getSumConsumeIntegral() + "");
                            }
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // A failure is only logged, and the displayed numbers stay as they were.
                        Log.i(tag + "==getCapitalInfo", "网络错误：" + errorMsg);
                    }
                })
        );
    }

    @Subscribe
    public void onEventMainThread(CapitalChangeEvent capitalChangeEvent) {
        getCapitalInfo();
    }

    @Subscribe
    public void onEventMainThread(MainShowPageEvent event) {
        finish();
    }

    private void setViews() {
        ib_my_wallet_point_back = findViewById(R.id.ib_my_wallet_point_back);
        btn_my_wallet_point_use_explain = findViewById(R.id.btn_my_wallet_point_use_explain);
        tv_my_wallet_point_surplus = findViewById(R.id.tv_my_wallet_point_surplus);
        tv_my_wallet_point_today_income = findViewById(R.id.tv_my_wallet_point_today_income);
        tv_my_wallet_point_total_cost = findViewById(R.id.tv_my_wallet_point_total_cost);
        btn_my_wallet_point_flowing_log = findViewById(R.id.btn_my_wallet_point_flowing_log);
        ll_my_wallet_point_mall = findViewById(R.id.ll_my_wallet_point_mall);
        ll_my_wallet_point_gain = findViewById(R.id.ll_my_wallet_point_gain);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 解注册EventBus
        EventBus.getDefault().unregister(this);
    }
}
