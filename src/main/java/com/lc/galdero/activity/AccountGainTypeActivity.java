/*
 * Shows the two income sources of the account balance and opens the matching record screen when
 * one is tapped: the resale-commission row opens ResellLogActivity and the order-cashback row
 * opens OrderCashbackLogActivity. Views are looked up first and listeners are attached after,
 * because the listeners are set on the looked-up fields.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lc.galdero.R;

/**
 * 账户收入类型界面：余额的两种来源，分销佣金和订单返现，各自进入对应的收入记录
 */
public class AccountGainTypeActivity extends BaseActivity {

    private ImageButton ib_account_gain_type_back;
    private LinearLayout ll_account_gain_type_resell;//分销佣金收入
    private LinearLayout ll_account_gain_type_cashback;//订单返现收入

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_gain_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViews();
        // setListeners must follow setViews; called first, it would dereference null fields and
        // throw a NullPointerException.
        setListeners();
    }

    private void setListeners() {
        ib_account_gain_type_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_account_gain_type_resell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到分销记录
                Intent intent = new Intent(AccountGainTypeActivity.this, ResellLogActivity.class);
                // Each tap starts a new record screen on top of this one, which stays in the back
                // stack, so pressing back returns here.
                startActivity(intent);
            }
        });

        ll_account_gain_type_cashback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到返现记录
                Intent intent = new Intent(AccountGainTypeActivity.this, OrderCashbackLogActivity.class);
                startActivity(intent);
            }
        });
    }

    private void setViews() {
        ib_account_gain_type_back = (ImageButton) findViewById(R.id.ib_account_gain_type_back);
        ll_account_gain_type_resell = (LinearLayout) findViewById(R.id.ll_account_gain_type_resell);
        ll_account_gain_type_cashback = (LinearLayout) findViewById(R.id.ll_account_gain_type_cashback);
    }
}
