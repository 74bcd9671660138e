/*
 * Shows account settings: it loads the user's phone number from the server, opens the change-phone
 * and account-cancellation screens, and reacts to EventBus events. It registers with the default
 * EventBus in onCreate and unregisters in onDestroy, so the two subscriber methods receive events
 * only between those calls. A phone update event rewrites the shown number. The cancellation event
 * closes this screen so it does not remain behind the login/register screen.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.galdero.R;
import com.lc.galdero.eventbus.AccountNullifyEvent;
import com.lc.galdero.eventbus.UpdateUserInfoEvent;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.lc.galdero.net.netbean.user.UserInfoResDto;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountSetActivity extends BaseActivity {

    /**
     * 日志标签
     */
    private String tag = "AccountSetActivity";

    // 返回按钮
    private ImageButton ib_account_set_back;
    // 更换手机号
    private LinearLayout ll_account_set_update_phone;
    // 手机号归属
    private TextView tv_account_set_phone_number;
    // 绑定QQ
    private LinearLayout ll_account_set_bind_qq;
    // QQ归属
    private TextView tv_account_set_qq_number;
    // 绑定微信
    private LinearLayout ll_account_set_bind_wechat;
    // 微信归属
    private TextView tv_account_set_wechat_number;
    // 绑定微博
    private LinearLayout ll_account_set_bind_weibo;
    // 微博归属
    private TextView tv_account_set_weibo_number;
    // 账号注销
    private LinearLayout ll_account_set_nullify;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before the request and the listeners are set up, so events posted from the
        // screens opened here reach this activity.
        EventBus.getDefault().register(this);
        setViews();
        getUserInfo();
        setListeners();
    }

    private void setListeners() {
        ib_account_set_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_account_set_update_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountSetActivity.this, UpdatePhoneActivity.class);
                AccountSetActivity.this.startActivity(intent);
            }
        });
        ll_account_set_nullify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountSetActivity.this, AccountNullifyActivity.class);
                AccountSetActivity.this.startActivity(intent);
            }
        });
    }

    private void getUserInfo() {
        // The phone text is filled only when the response status is 1; other statuses leave the
        // field unchanged, and network faults are only logged.
        UserSubscribe.getUserInfoForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getUserInfo", result);
                /** 请求数据转化 */
                UserInfoResDto userInfoResDto = GsonUtils.fromJson(result, UserInfoResDto.class);
                if (userInfoResDto.getStatus().getValue() == 1) {
                    UserInfoResData userInfoResData = userInfoResDto.getData();
                    tv_account_set_phone_number.setText(userInfoResData.getPhone());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getUserInfo", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * With no thread mode given, EventBus calls this on the posting thread, whatever the method's
     * name. The what value chooses the action: only "phone" replaces the shown number with the
     * event's message, while "nickname" and any other value do nothing. A null what would throw
     * from the string switch.
     */
    @Subscribe
    public void onEventMainThread(UpdateUserInfoEvent updateUserInfoEvent) {
        String subscribeMsg = updateUserInfoEvent.getWhat();
        switch (subscribeMsg) {
            case "nickname":
                break;
            case "phone":
                tv_account_set_phone_number.setText(updateUserInfoEvent.getMessage());
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(AccountNullifyEvent accountNullifyEvent) {
        // Only the "accountNullify" value, which AccountNullifyActivity posts after a successful
        // cancellation, closes this screen; getWhat must not return null here.
        if (accountNullifyEvent.getWhat().equals("accountNullify")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep a reference to
        // the destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    private void setViews() {
        ib_account_set_back = this.findViewById(R.id.ib_account_set_back);
        ll_account_set_update_phone = this.findViewById(R.id.ll_account_set_update_phone);
        tv_account_set_phone_number = this.findViewById(R.id.tv_account_set_phone_number);
        ll_account_set_bind_qq = this.findViewById(R.id.ll_account_set_bind_qq);
        tv_account_set_qq_number = this.findViewById(R.id.tv_account_set_qq_number);
        ll_account_set_bind_wechat = this.findViewById(R.id.ll_account_set_bind_wechat);
        tv_account_set_wechat_number = this.findViewById(R.id.tv_account_set_wechat_number);
        ll_account_set_bind_weibo = this.findViewById(R.id.ll_account_set_bind_weibo);
        tv_account_set_weibo_number = this.findViewById(R.id.tv_account_set_weibo_number);
        ll_account_set_nullify = this.findViewById(R.id.ll_account_set_nullify);
    }
}
