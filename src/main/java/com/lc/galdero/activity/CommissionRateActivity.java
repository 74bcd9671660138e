/*
 * Fetches the distribution commission rules once on creation and writes the first- and
 * second-level rates into two text views. onCreate binds views before the request, so the
 * asynchronous callback finds the TextView fields set, and the back button simply closes the
 * screen.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.distribution.DistributionFundRuleEntity;
import com.lc.galdero.net.netsubscribe.DistributionSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.Arith;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 描述：顾客分销-分销规则
 */
public class CommissionRateActivity extends BaseActivity {

    private String tag = "CommissionRateActivity";

    private ImageButton ib_commission_rate_back;
    private TextView tv_commission_rate_level_01;
    private TextView tv_commission_rate_level_02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setViews must run first, because getCommissionRate's callback and setListeners both use
        // the fields it assigns.
        setViews();
        getCommissionRate();
        setListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commission_rate;
    }

    private void setListeners() {

        ib_commission_rate_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void getCommissionRate() {
        DistributionSubscribe.getCommissionRateForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getCommissionRate", result);
                Type type = new TypeToken<BaseDataResDto<List<DistributionFundRuleEntity>>>() {
                }.getType();
                BaseDataResDto<List<DistributionFundRuleEntity>> commissionRateInfo = new Gson().fromJson(result, type);
                // Nothing is written unless status is 1; on a fault the rate views keep their
                // layout text and the error is only logged.
                if (commissionRateInfo.getStatus().getValue() == 1) {
                    int levels = commissionRateInfo.getData().size();
                    // Rules are matched by their level field rather than by position, so the list
                    // may arrive in any order; levels other than 1 and 2 are skipped, and if a
                    // level appears twice the later entry overwrites the earlier text. An empty
                    // list changes nothing.
                    for (int i = 0; i < levels; i++) {
                        if (commissionRateInfo.getData().get(i).getLevel() == 1) {
                            // Arith.multiplys receives 2, the rule's percentage and 100; its
                            // result is joined with a percent sign for display.
                            tv_commission_rate_level_01.setText(Arith.multiplys(2, commissionRateInfo.getData().get(i).getPercentage(), 100) + "%");
                        } else if (commissionRateInfo.getData().get(i).getLevel() == 2) {
                            tv_commission_rate_level_02.setText(Arith.multiplys(2, commissionRateInfo.getData().get(i).getPercentage(), 100) + "%");
                        }
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getCommissionRate", "网络错误：" + errorMsg);
            }
        }));
    }

    private void setViews() {
        ib_commission_rate_back = findViewById(R.id.ib_commission_rate_back);
        tv_commission_rate_level_01 = findViewById(R.id.tv_commission_rate_level_01);
        tv_commission_rate_level_02 = findViewById(R.id.tv_commission_rate_level_02);
    }

}
