package com.lc.galdero.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;

import com.galdero.common.sp.SPUtils;
import com.lc.galdero.R;
import com.lc.galdero.util.ToastUtils;

/**
 * 隐私设置页面
 */
public class PrivacyActivity extends BaseActivity {
    private String tag = "PrivacyActivity";

    private ImageButton ib_privacy_back; //点击退出

    private Switch sw_privacy_show_health; //控制个人主页是否公开身体数据
    private Switch sw_privacy_show_sex; //控制个人性别是否公开主页可见
    private Switch sw_privacy_find_me; //控制允许多少方式查找到我

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViews();

        // The switch is set before its listener is attached, so opening the page shows no
        // toast. It shows the saved choice, checked until the user changes it.
        sw_privacy_show_health.setChecked((Boolean) SPUtils.get(this, "showHealth", true));

        setListeners();
    }

    private void setListeners(){
        ib_privacy_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Saves the new state and reports it in a toast.
        sw_privacy_show_health.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtils.put(PrivacyActivity.this, "showHealth", isChecked);
                if (isChecked){
                    ToastUtils.showShort(PrivacyActivity.this , "yes");
                }else{
                    ToastUtils.showShort(PrivacyActivity.this , "no");
                }
            }
        });
    }

    private void setViews(){
        ib_privacy_back = findViewById(R.id.ib_privacy_back);
        sw_privacy_show_health = findViewById(R.id.sw_privacy_show_health);
        sw_privacy_show_sex = findViewById(R.id.sw_privacy_show_sex);
        sw_privacy_find_me = findViewById(R.id.sw_privacy_find_me);
    }
}
