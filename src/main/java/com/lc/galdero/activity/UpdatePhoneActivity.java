/*
 * Lets the user replace the account's phone number by requesting a code for a new number and then
 * submitting the number with that code. onCreate wires the views, restores any running code
 * cooldown, loads the current avatar and number, and attaches the listeners. The cooldown is
 * shared through the time stored by SPInit, so reopening the screen within 60 seconds of a request
 * resumes the countdown instead of re-enabling the button. A successful change stores the returned
 * string as the new token, posts an UpdateUserInfoEvent and closes the screen.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lc.galdero.eventbus.UpdateUserInfoEvent;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.lc.galdero.net.netbean.user.UserInfoResDto;
import com.lc.galdero.net.netsubscribe.CommonSubscribe;
import com.lc.galdero.net.netsubscribe.LoginSubscribe;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;
import com.galdero.common.sp.SPInit;

import java.lang.reflect.Type;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class UpdatePhoneActivity extends BaseActivity {
    private ImageButton ib_update_phone_back;
    private CircleImageView civ_update_phone_header;
    private TextView tv_update_phone_number_old;
    private EditText et_update_phone_number, et_update_phone_verify;
    private Button btn_update_phone_code, btn_update_phone_confirm;

    /**
     * Holds the running cooldown, if any, so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;
    private String tag = "UpdatePhoneActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setViews has to run first, since every later step reads the view fields it fills.
        setViews();
        initGetCodeTime();
        getUserInfo();
        setListeners();
    }

    private void setListeners() {
        ib_update_phone_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        et_update_phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Confirm is enabled only while both fields are non-blank after trimming, so
                // whitespace alone keeps it disabled.
                if(!TextUtils.equals("", et_update_phone_number.getText().toString().trim()) && !TextUtils.equals("", et_update_phone_verify.getText().toString().trim())) {
                    btn_update_phone_confirm.setEnabled(true);
                } else {
                    btn_update_phone_confirm.setEnabled(false);
                }
            }
        });

        et_update_phone_verify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the number watcher, so an edit in either field re-checks both.
                if(!TextUtils.equals("", et_update_phone_number.getText().toString().trim()) && !TextUtils.equals("", et_update_phone_verify.getText().toString().trim())) {
                    btn_update_phone_confirm.setEnabled(true);
                } else {
                    btn_update_phone_confirm.setEnabled(false);
                }
            }
        });

        btn_update_phone_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An invalid number only shows a toast; no time is stored and no request is sent.
                if(!isMobileLegal(et_update_phone_number.getText().toString().trim())) {
                    ToastUtils.showShort(UpdatePhoneActivity.this, "手机号格式不正确");
                } else {
                    // The request time is stored before initGetCodeTime reads it back, so the
                    // distance there is about 0 and the full 60-second lockout starts at once,
                    // before the network reply.
                    SPInit.setLastUpdatePhoneCodeTime(System.currentTimeMillis(), UpdatePhoneActivity.this);
                    initGetCodeTime();
                    // The type value 3 is passed through to the request unchanged.
                    getVerificationCode(3, et_update_phone_number.getText().toString().trim());
                }
            }
        });

        btn_update_phone_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeats the non-blank check, because the button state is only updated when a
                // field's text changes.
                if (!TextUtils.equals("", et_update_phone_number.getText().toString().trim()) && !TextUtils.equals("", et_update_phone_verify.getText().toString().trim())) {
                    updatePhone(et_update_phone_number.getText().toString().trim(), et_update_phone_verify.getText().toString().trim());
                } else {
                    ToastUtils.showShort(UpdatePhoneActivity.this, "手机号和验证码不能为空");
                }
            }
        });
    }

    /**
     * Disables the code button for whatever is left of the 60 seconds after the stored request
     * time. Example: a request 20,000 ms ago gives a distance of 20000, so the timer runs 40,000
     * ms and first shows 39 or 40 seconds.
     */
    private void initGetCodeTime() {
        long lastTime;
        try {
            lastTime = SPInit.getLastUpdatePhoneCodeTime(this);
        } catch (Exception e) {
            // When the stored time cannot be read, it counts as a request made just now, giving a
            // full 60-second lockout.
            lastTime = System.currentTimeMillis();
        }
        long nowTime = System.currentTimeMillis();
        long distance = nowTime - lastTime;
        // A distance of 60 s or more leaves the button as it is. A negative distance, meaning a
        // stored time after the current clock, also starts no countdown.
        if (distance < 60000L && distance >= 0) {
            btn_update_phone_code.setEnabled(false);
            countDownTimer = new CountDownTimer(lastTime + 60000L - nowTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 39,999 ms remaining shows as 39 seconds.
                    long time = millisUntilFinished / 1000;
                    btn_update_phone_code.setText("重新获取（" + time + "秒）");
                }

                @Override
                public void onFinish() {
                    btn_update_phone_code.setEnabled(true);
                    btn_update_phone_code.setText("重新获取");
                }
            };
            countDownTimer.start();
        }
    }

    private void getUserInfo() {
        UserSubscribe.getUserInfoForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getUserInfo", result);
                UserInfoResDto baseDto = GsonUtils.fromJson(result, UserInfoResDto.class);
                // Only status 1 updates the header. Any other status, and onFault, only log and
                // leave the views as the layout set them.
                if (baseDto.getStatus().getValue() == 1) {
                    UserInfoResData data = baseDto.getData();
                    // A null or empty avatar URL falls back to the bundled default image;
                    // otherwise Glide loads the URL.
                    if (data.getHeadUrl() == null || TextUtils.equals("", data.getHeadUrl())) {
                        civ_update_phone_header.setImageResource(R.mipmap.user_header_default);
                    } else {
                        Glide.with(UpdatePhoneActivity.this).load(data.getHeadUrl()).into(civ_update_phone_header);
                    }
                    tv_update_phone_number_old.setText(data.getPhone());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getUserInfo", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * 验证手机格式
     */
    private boolean isMobileLegal(String number) {
        // Accepts exactly 11 digits with a leading 1; matches() checks the whole string, so "1"
        // plus ten digits passes and anything longer or shorter fails.
        String num = "[1][0-9]{10}";
        return Pattern.compile(num).matcher(number).matches();
    }

    private void getVerificationCode(int type, String number) {
        CommonSubscribe.getVerificationCodeForBody(type, number, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getVerificationCode", result);
                BaseResDto baseDto = GsonUtils.fromJson(result, BaseResDto.class);
                // Only status 1 counts as sent. The cooldown has already started whatever the
                // result.
                if (baseDto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(UpdatePhoneActivity.this, "已发送");
                } else {
                    ToastUtils.showShort(UpdatePhoneActivity.this, "发送失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getVerificationCode", "网络错误：" + errorMsg);
                ToastUtils.showShort(UpdatePhoneActivity.this, "发送失败，请稍后重试");
            }
        }));
    }

    /**
     * Submits the new number with its code. The reply's data is parsed as a String because on
     * success it is saved as the token.
     */
    private void updatePhone(String number, String code) {
        LoginSubscribe.updateTelForBody(number, code, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==updatePhone", result);
                // TypeToken keeps the generic parameter, so Gson reads data as a String rather
                // than a generic object.
                Type type = new TypeToken<BaseDataResDto<String>>() {
                }.getType();
                BaseDataResDto baseDto = new Gson().fromJson(result, type);
                if (baseDto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(UpdatePhoneActivity.this, "修改成功");
                } else if (baseDto.getStatus().getValue() == 3 || baseDto.getStatus().getValue() == 4 || baseDto.getStatus().getValue() == 5 || baseDto.getStatus().getValue() == 6) {
                    ToastUtils.showShort(UpdatePhoneActivity.this, baseDto.getStatus().getMessage());
                } else {
                    ToastUtils.showShort(UpdatePhoneActivity.this, "修改失败，请稍后重试或联系客服");
                }
                if (baseDto.getStatus().getValue() == 1) {
                    // The token returned by the server replaces the stored one before the event is
                    // posted and the screen closes.
                    SPInit.setToken((String) baseDto.getData(), UpdatePhoneActivity.this);
                    UpdateUserInfoEvent event = new UpdateUserInfoEvent();
                    event.setWhat("phone");
                    // The event carries the new number in its message, tagged "phone", for whoever
                    // subscribes.
                    event.setMessage(number);
                    EventBus.getDefault().post(event);
                    finish();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==updatePhone", "网络错误：" + errorMsg);
                ToastUtils.showShort(UpdatePhoneActivity.this, "修改失败，请稍后重试");
            }
        }));
    }

    private void setViews() {
        ib_update_phone_back = findViewById(R.id.ib_update_phone_back);
        civ_update_phone_header = findViewById(R.id.civ_update_phone_header);
        tv_update_phone_number_old = findViewById(R.id.tv_update_phone_number_old);
        et_update_phone_number = findViewById(R.id.et_update_phone_number);
        et_update_phone_verify = findViewById(R.id.et_update_phone_verify);
        btn_update_phone_code = findViewById(R.id.btn_update_phone_code);
        btn_update_phone_confirm = findViewById(R.id.btn_update_phone_confirm);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the button after the activity is
        // gone; the stored time survives, so the countdown resumes on the next visit.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
