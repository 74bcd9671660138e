/*
 * Links a WeChat account as a cash-out channel in three stages. First, ShareSDK WeChat
 * authorization supplies the `openId`. Next, after the name and phone fields are filled and
 * checked, the user is sent to `CheckPayPasswordActivity`. Finally, a `CheckPayPasswordEvent` on
 * EventBus carrying the `bindWechat` aim triggers the bind request. The activity registers with
 * EventBus in `onCreate` and unregisters in `onDestroy`, so the password result reaches it only
 * while it exists. On a status 1 response it posts a `BindCashoutChannelEvent` for channel 2 and
 * closes.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.lc.galdero.R;
import com.lc.galdero.eventbus.BindCashoutChannelEvent;
import com.lc.galdero.eventbus.CheckPayPasswordEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.capital.UserBindWinthdrawAccountResData;
import com.lc.galdero.net.netsubscribe.CapitalSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BindWechatActivity extends BaseActivity {

    private ImageButton ib_bind_wechat_back;
    private LinearLayout ll_bind_wechat_authorize;
    private ImageView iv_bind_wechat_auth_icon;
    private TextView tv_bind_wechat_auth_tips;
    private EditText et_bind_wechat_name;
    private EditText et_bind_wechat_phone;
    private Button btn_bind_wechat_now;

    private String tag = "BindWechatActivity";
    /**
     * Holds the WeChat user ID from authorization. It stays empty until `onComplete` runs, and the
     * bind button refuses to continue while it is empty.
     */
    private String openId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must come before the password screen opens, otherwise the confirmation
        // event would not be delivered here.
        EventBus.getDefault().register(this);

        setViews();
        setListeners();
    }

    private void setListeners() {
        ib_bind_wechat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_bind_wechat_authorize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取微信授权的openId
                getWechatOpenId();
            }
        });

        et_bind_wechat_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same trimmed check appears in both watchers, so the bind button is enabled
                // only when neither field is blank after trimming.
                if (!"".equals(et_bind_wechat_name.getText().toString().trim())
                        && !"".equals(et_bind_wechat_phone.getText().toString().trim())) {
                    btn_bind_wechat_now.setEnabled(true);
                } else {
                    btn_bind_wechat_now.setEnabled(false);
                }
            }
        });

        et_bind_wechat_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!"".equals(et_bind_wechat_name.getText().toString().trim())
                        && !"".equals(et_bind_wechat_phone.getText().toString().trim())) {
                    btn_bind_wechat_now.setEnabled(true);
                } else {
                    btn_bind_wechat_now.setEnabled(false);
                }
            }
        });

        btn_bind_wechat_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Authorization is checked first, so a missing `openId` is reported before any
                // field validation.
                if ("".equals(openId)) {
                    ToastUtils.showShort(BindWechatActivity.this, "请先获取微信授权");
                    return;
                }
                if (!"".equals(et_bind_wechat_name.getText().toString().trim())
                        && !"".equals(et_bind_wechat_phone.getText().toString().trim())){
                    if(!isMobileLegal(et_bind_wechat_phone.getText().toString().trim())){
                        ToastUtils.showShort(BindWechatActivity.this, "手机号格式不正确");
                        return;
                    }
                    // The password result comes back through `onEventMainThread`, not as an
                    // activity result. The "aim" extra is matched there to pick out this screen's
                    // request.
                    Intent intent = new Intent(BindWechatActivity.this, CheckPayPasswordActivity.class);
                    intent.putExtra("aim","bindWechat");
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_below_in, R.anim.activity_static_out);
                }else{
                    ToastUtils.showShort(BindWechatActivity.this,"请输入完整信息");
                    return;
                }
            }
        });
    }

    /**
     * The message code `mHandler` uses to mark a completed authorization.
     */
    public final int WECHAT_AUTH_SUCCESS = 1;

    /**
     * Created as a field with no explicit looper, so it binds to the thread that builds the
     * activity. Messages sent from the ShareSDK callback therefore update the views on that
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WECHAT_AUTH_SUCCESS) {
                iv_bind_wechat_auth_icon.setImageResource(R.mipmap.cashout_wchat);
                tv_bind_wechat_auth_tips.setText("已授权");
            }
        }
    };

    /**
     * Starts WeChat authorization through ShareSDK. The result reaches the listener below, which
     * stores the ID and signals `mHandler`.
     */
    private void getWechatOpenId() {
        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
        Log.d("ShareSDK", weChat + "==登录开始");

        // Client availability is only logged and does not stop the flow.
        if (weChat.isClientValid()) {
            Log.d("ShareSDK", weChat + "==客户端可用");
        }

        if (weChat.isAuthValid()) {
            Log.d("ShareSDK", weChat + "==已经授权过了");
            // An existing authorization is removed, so each tap asks the user to authorize again
            // rather than reusing the stored account.
            weChat.removeAccount(true);
        }

        weChat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("ShareSDK", "onComplete ---->  " + "登录成功");
                PlatformDb platDB = platform.getDb();//获取平台数据DB
                Log.i("ShareSDK==", platDB.getUserId());
                // The ID is stored before the message is sent, so `openId` is already set by the
                // time the UI shows the authorized state.
                openId = platDB.getUserId();

                Message message = new Message();
                message.what = WECHAT_AUTH_SUCCESS;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("ShareSDK", "onError ---->  " + "登录失败" + throwable.toString());
                Log.d("ShareSDK", "onError ---->  " + "登录失败" + throwable.getStackTrace().toString());
                Log.d("ShareSDK", "onError ---->  " + "登录失败" + throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.i("ShareSDK", "onCancel ---->  " + "登录取消");
            }
        });

        weChat.SSOSetting(false);
        // With a null argument, this requests authorization and user info for the current account.
        // The outcome arrives in the listener set above.
        weChat.showUser(null);
    }


    /**
     * 判断手机号格式是否正确
     */
    private boolean isMobileLegal(String mobile) {
        // Accepts exactly 11 digits beginning with 1. Ten digits or a leading 2 are rejected.
        return Pattern.compile("^[1][0-9]{10}$").matcher(mobile).matches();
    }


    /**
     * 绑定微信提现渠道，在验证完支付密码后调用
     */
    private void bindCashoutChannel() {
        // Builds the bind request from the trimmed name and phone and the stored `openId`. It runs
        // only after the password has been confirmed.
        BaseDataReqDto<UserBindWinthdrawAccountResData> mReqDto = new BaseDataReqDto<UserBindWinthdrawAccountResData>();
        UserBindWinthdrawAccountResData data = new UserBindWinthdrawAccountResData();
        data.setType(2);                                            //提现渠道类型，2为微信
        data.setRealName(et_bind_wechat_name.getText().toString().trim());                         //真实姓名
        data.setAccount(openId);                                    //微信提现渠道下保存微信的openId
        data.setTel(et_bind_wechat_phone.getText().toString().trim());                             //绑定手机号
        mReqDto.setData(data);

        CapitalSubscribe.bindCashoutChannelForBody(mReqDto, (new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==bindCashoutChannel", result);
                BaseResDto dto = GsonUtils.fromJson(result, BaseResDto.class);
                // Status 15 shows the server's own message, and any other non-1 status shows a
                // generic failure.
                if (dto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(BindWechatActivity.this, "绑定完成");
                } else if (dto.getStatus().getValue() == 15) {
                    ToastUtils.showShort(BindWechatActivity.this, dto.getMessage());
                } else {
                    ToastUtils.showShort(BindWechatActivity.this, "绑定失败，请稍后重试或联系客服");
                }
                // Only status 1 notifies other screens and closes this one. A failure leaves the
                // form open so the user can retry.
                if (dto.getStatus().getValue() == 1) {
                    BindCashoutChannelEvent event = new BindCashoutChannelEvent();
                    event.setWhat("bindCashoutChannelSuccess");
                    // The channel value matches the type 2 set on the request.
                    event.setChannel(2);
                    EventBus.getDefault().post(event);
                    finish();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==bindCashoutChannel", "网络错误：" + errorMsg);
                ToastUtils.showShort(BindWechatActivity.this, "绑定失败，请稍后重试");
            }
        })));
    }


    /**
     * With EventBus's default thread mode, this runs on the posting thread. The method name does
     * not choose the thread.
     */
    @Subscribe
    public void onEventMainThread(CheckPayPasswordEvent event) {
        // Both conditions are required, so a confirmed password meant for another screen does not
        // trigger a bind here.
        if ("checkPayPasswordRight".equals(event.getWhat())&&"bindWechat".equals(event.getAim())) {
            bindCashoutChannel();
        }
    }

    private void setViews() {
        ib_bind_wechat_back = (ImageButton) findViewById(R.id.ib_bind_wechat_back);
        ll_bind_wechat_authorize = (LinearLayout) findViewById(R.id.ll_bind_wechat_authorize);
        iv_bind_wechat_auth_icon = (ImageView) findViewById(R.id.iv_bind_wechat_auth_icon);
        tv_bind_wechat_auth_tips = (TextView) findViewById(R.id.tv_bind_wechat_auth_tips);
        et_bind_wechat_name = (EditText) findViewById(R.id.et_bind_wechat_name);
        et_bind_wechat_phone = (EditText) findViewById(R.id.et_bind_wechat_phone);
        btn_bind_wechat_now = (Button) findViewById(R.id.btn_bind_wechat_now);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in `onCreate`, so no event is delivered to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_wechat;
    }
}
