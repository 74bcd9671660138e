/*
 * Security settings screen that routes the user to pay-password and login-password screens
 * according to flags on MyApplication.curUserInfo. Two panels share the screen:
 * ll_safety_set_pwd_type lists the password kinds, and ll_safety_set_channel_type offers remember
 * or forget choices for an existing pay password; the click handlers swap between them. The
 * activity is registered with EventBus from onCreate to onDestroy, and during that time a
 * SetLoginPasswordSuccessEvent marks the cached user as having a login password.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.eventbus.SetLoginPasswordSuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SafetySetActivity extends BaseActivity {
    private ImageButton ib_safety_set_back;//返回
    private LinearLayout ll_safety_set_pwd_type;//安全问题类别(支付密码、登录密码)
    private LinearLayout ll_safety_set_pwd_pay;//设置/修改支付密码
    private LinearLayout ll_safety_set_pwd_login;//设置/修改登录密码
    private LinearLayout ll_safety_set_channel_type;//支付密码(记住、忘记)
    private LinearLayout ll_safety_set_channel_remember;//记住支付密码
    private LinearLayout ll_safety_set_channel_forget;//忘记密码

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safety_set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; the subscriber method below only receives
        // events while registered.
        EventBus.getDefault().register(this);

        setViews();

        //初始化
        ll_safety_set_channel_type.setVisibility(View.GONE);

        setListeners();
    }

    private void setListeners() {
        ib_safety_set_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ll_safety_set_pwd_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no cached user the click does nothing.
                if (MyApplication.curUserInfo == null) {
                    return;
                }

                // When a pay password already exists, the remember/forget panel replaces the list
                // instead of leaving the screen; otherwise the set screen opens directly.
                if (MyApplication.curUserInfo.getSetPayPassword()) {
                    ll_safety_set_pwd_type.setVisibility(View.GONE);
                    ll_safety_set_channel_type.setVisibility(View.VISIBLE);
                } else {
                    Intent intent = new Intent(SafetySetActivity.this, SetPayPasswordActivity.class);
                    startActivity(intent);
                }
            }
        });

        ll_safety_set_pwd_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.curUserInfo == null) {
                    return;
                }
                // The login-password flag decides between the update screen and the first-time set
                // screen; the event handler below flips it to true.
                if (MyApplication.curUserInfo.getSetLoginPassword()) {
                    Intent intent = new Intent(SafetySetActivity.this, UpdatePasswordActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SafetySetActivity.this, SetLoginPasswordActivity.class);
                    startActivity(intent);
                }
            }
        });

        ll_safety_set_channel_remember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SafetySetActivity.this, UpdatePayPasswordActivity.class);
                startActivity(intent);
                // The panels are swapped back right after launching, so returning to this screen
                // shows the password list again.
                ll_safety_set_channel_type.setVisibility(View.GONE);
                ll_safety_set_pwd_type.setVisibility(View.VISIBLE);
            }
        });

        ll_safety_set_channel_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forgetting the pay password leads to the same screen as setting it for the first
                // time.
                Intent intent = new Intent(SafetySetActivity.this, SetPayPasswordActivity.class);
                startActivity(intent);
                ll_safety_set_channel_type.setVisibility(View.GONE);
                ll_safety_set_pwd_type.setVisibility(View.VISIBLE);
            }
        });
    }

    //成功设置登录密码
    @Subscribe
    public void onEventMainThread(SetLoginPasswordSuccessEvent event) {
        // Only events whose what equals "setLoginPasswordSuccess" update the flag, so a later
        // click on the login row opens UpdatePasswordActivity.
        if (event.getWhat().equals("setLoginPasswordSuccess")) {
            if (MyApplication.curUserInfo != null) {
                MyApplication.curUserInfo.setSetLoginPassword(true);
            }
        }
    }

    private void setViews() {
        ib_safety_set_back = findViewById(R.id.ib_safety_set_back);
        ll_safety_set_pwd_type = findViewById(R.id.ll_safety_set_pwd_type);
        ll_safety_set_pwd_pay = findViewById(R.id.ll_safety_set_pwd_pay);
        ll_safety_set_pwd_login = findViewById(R.id.ll_safety_set_pwd_login);
        ll_safety_set_channel_type = findViewById(R.id.ll_safety_set_channel_type);
        ll_safety_set_channel_remember = findViewById(R.id.ll_safety_set_channel_remember);
        ll_safety_set_channel_forget = findViewById(R.id.ll_safety_set_channel_forget);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
