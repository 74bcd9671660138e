/*
 * Collects a real name, an Alipay account and a phone number, checks them locally, then opens
 * CheckPayPasswordActivity with aim bindZhifubao. When that screen posts a CheckPayPasswordEvent
 * with what checkPayPasswordRight and the same aim, the subscriber sends the bind request through
 * CapitalSubscribe. A status 1 reply posts a BindCashoutChannelEvent for channel 1 and closes the
 * screen. Other replies and network failures only show a toast and leave the form as it is.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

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

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Binds Alipay as a withdrawal channel. Steps: enter name, Alipay account and phone, then verify
 * the pay password in CheckPayPasswordActivity. The password result comes back as an event that
 * triggers bindCashoutChannel().
 */
public class BindZhifubaoActivity extends BaseActivity {

    private ImageButton ib_bind_zhifubao_back;
    private EditText et_bind_zhifubao_name;
    private EditText et_bind_zhifubao_account;
    private EditText et_bind_zhifubao_phone;
    private Button btn_bind_zhifubao_now;

    private String tag = "BindZhifubaoActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole lifetime, including while CheckPayPasswordActivity is on top,
        // so its result event reaches this screen. Unregistered in onDestroy().
        EventBus.getDefault().register(this);

        // setViews fills the fields that setListeners attaches to, so the two must run in this
        // order.
        setViews();
        setListeners();
    }

    private void setListeners() {
        ib_bind_zhifubao_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 三项都填写后才可点击绑定
        TextWatcher inputWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // All three fields share this watcher, so after any edit the button reflects all
                // three fields, not just the edited one; until the first edit the button keeps the
                // enabled state set in the layout.
                btn_bind_zhifubao_now.setEnabled(isInputComplete());
            }
        };
        et_bind_zhifubao_name.addTextChangedListener(inputWatcher);
        et_bind_zhifubao_account.addTextChangedListener(inputWatcher);
        et_bind_zhifubao_phone.addTextChangedListener(inputWatcher);

        btn_bind_zhifubao_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again on click because the button's enabled state is refreshed only on
                // text changes; an incomplete form shows the fill-in toast instead of going on.
                if (isInputComplete()) {
                    // The phone is validated only at click time and after the completeness check,
                    // so a bad format shows its own toast and the password screen is not opened.
                    if (!isMobileLegal(et_bind_zhifubao_phone.getText().toString().trim())) {
                        ToastUtils.showShort(BindZhifubaoActivity.this, "手机号格式不正确");
                        return;
                    }
                    Intent intent = new Intent(BindZhifubaoActivity.this, CheckPayPasswordActivity.class);
                    // This aim must match the one onEventMainThread() filters on, or the bind
                    // never runs.
                    intent.putExtra("aim", "bindZhifubao");
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_below_in, R.anim.activity_static_out);
                } else {
                    ToastUtils.showShort(BindZhifubaoActivity.this, "请输入完整信息");
                }
            }
        });
    }

    /**
     * Trimmed, so whitespace-only input counts as empty.
     */
    private boolean isInputComplete() {
        return !"".equals(et_bind_zhifubao_name.getText().toString().trim())
                && !"".equals(et_bind_zhifubao_account.getText().toString().trim())
                && !"".equals(et_bind_zhifubao_phone.getText().toString().trim());
    }

    /**
     * 判断手机号格式是否正确
     */
    private boolean isMobileLegal(String mobile) {
        // Accepts exactly 11 digits with 1 first: 13012345678 passes, while 1301234567 (ten
        // digits) and 23012345678 fail; callers pass the trimmed text.
        return Pattern.compile("^[1][0-9]{10}$").matcher(mobile).matches();
    }

    /**
     * 绑定支付宝提现渠道，在验证完支付密码后调用
     */
    private void bindCashoutChannel() {
        // Builds the request from the current field text, trimmed the same way as in
        // isInputComplete.
        BaseDataReqDto<UserBindWinthdrawAccountResData> mReqDto = new BaseDataReqDto<UserBindWinthdrawAccountResData>();
        UserBindWinthdrawAccountResData data = new UserBindWinthdrawAccountResData();
        // Channel type 1 is also posted as the event's channel, so the two must stay equal.
        data.setType(1);                                                                    //提现渠道类型，1为支付宝
        data.setRealName(et_bind_zhifubao_name.getText().toString().trim());               //真实姓名
        data.setAccount(et_bind_zhifubao_account.getText().toString().trim());             //支付宝账号
        data.setTel(et_bind_zhifubao_phone.getText().toString().trim());                   //绑定手机号
        mReqDto.setData(data);

        CapitalSubscribe.bindCashoutChannelForBody(mReqDto, (new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==bindCashoutChannel", result);
                // The raw reply is logged before parsing, so it is visible even if parsing fails;
                // the parsed BaseResDto is then branched on its numeric status value.
                BaseResDto dto = GsonUtils.fromJson(result, BaseResDto.class);
                if (dto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(BindZhifubaoActivity.this, "绑定完成");
                    BindCashoutChannelEvent event = new BindCashoutChannelEvent();
                    event.setWhat("bindCashoutChannelSuccess");
                    event.setChannel(1);
                    // Posted before finish() so that other registered subscribers learn of the new
                    // binding; this screen's own subscriber ignores it, because it only takes
                    // CheckPayPasswordEvent.
                    EventBus.getDefault().post(event);
                    finish();
                } else if (dto.getStatus().getValue() == 15) {
                    ToastUtils.showShort(BindZhifubaoActivity.this, dto.getMessage());
                } else {
                    ToastUtils.showShort(BindZhifubaoActivity.this, "绑定失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==bindCashoutChannel", "网络错误：" + errorMsg);
                ToastUtils.showShort(BindZhifubaoActivity.this, "绑定失败，请稍后重试");
            }
        })));
    }

    /**
     * No threadMode is given, so EventBus delivers the event on the posting thread; the method
     * name does not choose the thread.
     */
    @Subscribe
    public void onEventMainThread(CheckPayPasswordEvent event) {
        // Filters on both what and aim so password checks made for other purposes do not trigger a
        // bind.
        if ("checkPayPasswordRight".equals(event.getWhat()) && "bindZhifubao".equals(event.getAim())) {
            bindCashoutChannel();
        }
    }

    private void setViews() {
        ib_bind_zhifubao_back = (ImageButton) findViewById(R.id.ib_bind_zhifubao_back);
        et_bind_zhifubao_name = (EditText) findViewById(R.id.et_bind_zhifubao_name);
        et_bind_zhifubao_account = (EditText) findViewById(R.id.et_bind_zhifubao_account);
        et_bind_zhifubao_phone = (EditText) findViewById(R.id.et_bind_zhifubao_phone);
        btn_bind_zhifubao_now = (Button) findViewById(R.id.btn_bind_zhifubao_now);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; without it EventBus would keep a reference to
        // this finished screen and go on delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_zhifubao;
    }
}
