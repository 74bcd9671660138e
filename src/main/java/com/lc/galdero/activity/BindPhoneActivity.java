/*
 * Binds a phone number to a user record passed in through the intent, using an SMS verification
 * code and an optional invite code. Sending a code saves the send time, and `initGetCodeTime`
 * turns that saved time into a 60-second cooldown, so the send button stays disabled even if the
 * screen is reopened. The confirm button is enabled only while the number and code fields are both
 * non-empty. On a status 1 response, `bindPhone` stores the returned token, posts a
 * `bindPhoneSuccess` event on the default EventBus and closes the screen. Every other outcome
 * shows a toast.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.customView.LoadingDialog;
import com.lc.galdero.eventbus.RegisterOrBindPhoneEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.login.AppUserBindTelReqData;
import com.lc.galdero.net.netbean.login.AppUserResData;
import com.lc.galdero.net.netsubscribe.CommonSubscribe;
import com.lc.galdero.net.netsubscribe.LoginSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;
import com.galdero.common.sp.SPInit;

import java.lang.reflect.Type;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneActivity extends BaseActivity {

    private TextView tv_bind_phone_cancel;
    private EditText et_bind_phone_number;
    private EditText et_bind_phone_verify;
    private Button btn_bind_phone_send_code;
    private EditText et_bind_phone_expand;
    private Button btn_bind_phone_confirm;

    /**
     * The running cooldown timer, or null when none has started. It is replaced each time
     * `initGetCodeTime` finds an active cooldown and is cancelled in `onDestroy`.
     */
    private CountDownTimer countDownTimer;

    private LoadingDialog ld;
    /**
     * The request payload, which the launching screen must supply under the extra key "data".
     * `bindPhone` writes the phone, code and invite code into this same object before sending it.
     */
    private AppUserBindTelReqData data;
    private String tag = "BindPhoneActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViews();
        data = (AppUserBindTelReqData) getIntent().getSerializableExtra("data");
        ld=LoadingDialog.getInstance(BindPhoneActivity.this);
        // Called at creation so that a code sent less than a minute ago, before the screen was
        // reopened, still keeps the send button locked for the rest of that minute.
        initGetCodeTime();
        setListeners();
    }

    private void setListeners() {
        tv_bind_phone_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_bind_phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both text fields share one check, so editing either field re-evaluates whether
                // confirm may be pressed.
                checkEdittextAllFill();
            }
        });

        et_bind_phone_verify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkEdittextAllFill();
            }
        });

        btn_bind_phone_send_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The format is checked before the timestamp is saved, so an invalid number never
                // starts a cooldown.
                if(!isMobileLegal(et_bind_phone_number.getText().toString().trim())){
                    ToastUtils.showShort(BindPhoneActivity.this, "手机号格式不正确");
                    return;
                }
                // The send time is saved before the request goes out, so the cooldown starts even
                // if the request later fails.
                SPInit.setLastBindPhoneCodeTime(System.currentTimeMillis(),BindPhoneActivity.this);
                initGetCodeTime();
                // The value 2 is passed as the verification code type for this flow.
                getVerificationCode(2, et_bind_phone_number.getText().toString().trim());
            }
        });

        btn_bind_phone_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog cannot be dismissed by the user, which blocks a second submit while
                // the request runs. Both callbacks in `bindPhone` dismiss it.
                ld.setCancelable(false);
                ld.show("请稍候...");
                bindPhone();
            }
        });
    }

    /**
     * Derives the remaining cooldown from the saved send time. For example, if the code was sent
     * 15,000 ms ago, the interval is 15,000, which is under 60,000, so a 45,000 ms timer starts
     * with a 1 s tick. If no cooldown is active, the button is left as it is.
     */
    private void initGetCodeTime() {
        long lastCodeTimeLong;
        try {
            lastCodeTimeLong = SPInit.getLastBindPhoneCodeTime(BindPhoneActivity.this);
        } catch (Exception e) {
            // If reading the saved time fails, the current time is used instead, so the interval
            // is 0 and a full 60-second lock starts.
            lastCodeTimeLong = System.currentTimeMillis();
        }
        final long lastCodeTime = lastCodeTimeLong;
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastCodeTime;
        // A negative interval, where the saved time is later than now, fails the `>= 0` test, so
        // no timer starts and the button stays usable.
        if (timeInterval < 60 * 1000 && timeInterval >= 0) {
            btn_bind_phone_send_code.setEnabled(false);
            countDownTimer = new CountDownTimer(lastCodeTime + 60 * 1000 - currentTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 44,999 ms remaining shows as 44 seconds.
                    long t = millisUntilFinished / 1000;
                    btn_bind_phone_send_code.setText("重新获取（" + t + "秒）");
                }

                @Override
                public void onFinish() {
                    // Re-enables sending once the minute has passed.
                    btn_bind_phone_send_code.setEnabled(true);
                    btn_bind_phone_send_code.setText("重新获取");
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * 判断手机号格式是否正确
     */
    private boolean isMobileLegal(String mobile) {
        // Accepts exactly 11 digits beginning with 1. Ten digits, twelve digits or a leading 2 all
        // fail.
        return Pattern.compile("^[1][0-9]{10}$").matcher(mobile).matches();
    }


    /**
     * 获取验证码，option 为验证码类型
     */
    private void getVerificationCode(int option, String mobile) {
        // Shows "sent" for status 1. Status 15 shows the server's top-level message, and any other
        // status shows a generic failure. A network fault only shows a toast and does not clear
        // the cooldown.
        CommonSubscribe.getVerificationCodeForBody(option, mobile, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getVerificationCode", result);
                BaseResDto dto = GsonUtils.fromJson(result, BaseResDto.class);
                if (dto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(BindPhoneActivity.this, "已发送");
                } else if (dto.getStatus().getValue() == 15) {
                    ToastUtils.showShort(BindPhoneActivity.this, dto.getMessage());
                } else {
                    ToastUtils.showShort(BindPhoneActivity.this, "发送失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getVerificationCode", "网络错误：" + errorMsg);
                ToastUtils.showShort(BindPhoneActivity.this, "发送失败，请稍后重试");
            }
        }));
    }


    /**
     * 绑定手机号，成功后保存返回的Token
     */
    private void bindPhone() {
        // Fills the shared `data` object from the trimmed inputs, wraps it in a `BaseDataReqDto`
        // and posts it.
        BaseDataReqDto<AppUserBindTelReqData> mReqDto = new BaseDataReqDto<AppUserBindTelReqData>();
        data.setTel(et_bind_phone_number.getText().toString().trim());
        data.setCode(et_bind_phone_verify.getText().toString().trim());
        // A non-empty expand field is the invite code.
        if(et_bind_phone_expand.getText().toString().trim()!=null&&!"".equals(et_bind_phone_expand.getText().toString().trim())){
            data.setDistributionNum(et_bind_phone_expand.getText().toString().trim());
        }
        mReqDto.setData(data);
        LoginSubscribe.bindTelForBody( mReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==bindPhone", result);
                ld.dismiss();
                // A `TypeToken` keeps the generic argument, so Gson builds `AppUserResData` for
                // the data field instead of a generic map.
                Type type = new TypeToken<BaseDataResDto<AppUserResData>>() {}.getType();
                BaseDataResDto<AppUserResData> mResDto = new Gson().fromJson(result, type);
                // The saved token is written before the success event is posted, so subscribers
                // that react to the event can already read it.
                if (mResDto.getStatus().getValue() == 1) {
                    SPInit.setToken((mResDto.getData()).getToken(), BindPhoneActivity.this);
                    RegisterOrBindPhoneEvent event = new RegisterOrBindPhoneEvent();
                    event.setWhat("bindPhoneSuccess");
                    EventBus.getDefault().post(event);
                    finish();
                } else if (mResDto.getStatus().getValue() == 15) {
                    ToastUtils.showShort(BindPhoneActivity.this, mResDto.getMessage());
                } else if(mResDto.getStatus().getValue()>=3&&mResDto.getStatus().getValue()<=6){
                    ToastUtils.showShort(BindPhoneActivity.this, mResDto.getStatus().getMessage());
                } else {
                    ToastUtils.showShort(BindPhoneActivity.this, "绑定失败，请稍后重试或联系客服");
                }

            }

            @Override
            public void onFault(String errorMsg) {
                ld.dismiss();
                Log.i(tag + "==bindPhone", "网络错误：" + errorMsg);
                ToastUtils.showShort(BindPhoneActivity.this, "绑定失败，请稍后重试");
            }
        }));
    }



    /**
     * 检查输入框是否都已填完
     */
    private void checkEdittextAllFill() {
        // This test does not trim, so a field holding only spaces enables confirm even though
        // `bindPhone` sends it trimmed to empty.
        if (!"".equals(et_bind_phone_number.getText().toString()) &&
                !"".equals(et_bind_phone_verify.getText().toString())) {
            btn_bind_phone_confirm.setEnabled(true);
        } else {
            btn_bind_phone_confirm.setEnabled(false);
        }
    }

    private void setViews() {
        tv_bind_phone_cancel = (TextView) findViewById(R.id.tv_bind_phone_cancel);
        et_bind_phone_number = (EditText) findViewById(R.id.et_bind_phone_number);
        et_bind_phone_verify = (EditText) findViewById(R.id.et_bind_phone_verify);
        btn_bind_phone_send_code = (Button) findViewById(R.id.btn_bind_phone_send_code);
        et_bind_phone_expand = (EditText) findViewById(R.id.et_bind_phone_expand);
        btn_bind_phone_confirm = (Button) findViewById(R.id.btn_bind_phone_confirm);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops further ticks from writing to the button after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }
}
