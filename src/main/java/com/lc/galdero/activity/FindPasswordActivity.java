/*
 * Drives a two-step password recovery screen: the user types a mobile number, the server is asked
 * about it, a code is requested, and the code is checked before ResetPasswordActivity opens. The
 * time of the last code request and its number are saved through SPInit. initGetCodeTime reads
 * them back both at startup and after each send, so a window younger than 60 seconds carries over
 * when the screen is left and reopened. While that window runs, the phone panel is hidden, the
 * verify panel shows the saved number, and both send buttons stay disabled until the countdown
 * ends.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.common.CheckCodeReqData;
import com.lc.galdero.net.netsubscribe.CommonSubscribe;
import com.lc.galdero.net.netsubscribe.LoginSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;
import com.galdero.common.sp.SPInit;

import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPasswordActivity extends BaseActivity {
    private TextView tv_find_password_cancel;
    private LinearLayout ll_find_password_phone;
    private EditText et_find_password_phone_number;
    private TextView tv_find_password_register_no;
    private ImageButton ib_find_password_phone_number_clear;
    private Button btn_find_password_phone_send_code;
    private LinearLayout ll_find_password_verify;
    private TextView tv_find_password_verify_number;
    private EditText et_find_password_verify_code;
    private Button btn_find_password_verify_send_code;
    private Button btn_find_password_verify_check;
    /**
     * Set only when initGetCodeTime finds a request less than 60 seconds old; otherwise it stays
     * null, which onDestroy checks.
     */
    private CountDownTimer countDownTimer;
    private String tag = "FindPasswordActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViews();
        // Both start hidden; the phone watcher reveals the clear button and a status 4 reply
        // reveals the tip.
        tv_find_password_register_no.setVisibility(View.GONE);
        ib_find_password_phone_number_clear.setVisibility(View.GONE);
        // Runs before the listeners are attached so a countdown from an earlier visit resumes:
        // with a request saved 15 seconds ago, the verify panel opens at once and the timer runs
        // for the remaining 45 seconds.
        initGetCodeTime();

        setListeners();
    }

    private void setListeners() {
        //关闭当前页面
        tv_find_password_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //输入用户手机号码，监听内容变化
        et_find_password_phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also fires when the clear button empties the field, which hides the button
                // again.
                if (s.toString().length() > 0) {
                    ib_find_password_phone_number_clear.setVisibility(View.VISIBLE);
                } else {
                    ib_find_password_phone_number_clear.setVisibility(View.GONE);
                }

                // Only an entry of exactly 11 characters triggers the server check. Any other
                // length disables sending, so deleting one digit after a successful check locks
                // the button again. At 11 characters the button keeps its current state until the
                // reply arrives.
                if (s.toString().length() == 11) {
                    checkPhoneIsRegister(s.toString());
                } else {
                    btn_find_password_phone_send_code.setEnabled(false);
                }
            }
        });

        //清空用户输入的手机号码
        ib_find_password_phone_number_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_find_password_phone_number.setText("");
            }
        });

        //发送验证码
        btn_find_password_phone_send_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The watcher only counts characters, so the format check happens here: a 1
                // followed by exactly ten digits.
                if (!isMobileLegal(et_find_password_phone_number.getText().toString().trim())) {
                    ToastUtils.showShort(FindPasswordActivity.this, "手机号格式不正确");
                    return;
                }

                // The time and number must be saved before initGetCodeTime, which reads them back.
                // With the fresh time the difference is about zero, so it switches to the verify
                // panel, disables both send buttons and starts a full 60-second countdown. The
                // countdown starts before the server answers and is kept even if sending fails.
                SPInit.setLastFindPasswordCodeTime(System.currentTimeMillis(), FindPasswordActivity.this);
                SPInit.setLastFindPasswordPhoneNumber(et_find_password_phone_number.getText().toString().trim(), FindPasswordActivity.this);
                initGetCodeTime();
                getVerificationCode(1, et_find_password_phone_number.getText().toString().trim());
            }
        });

        //输入验证码，如果验证码不为空，则“验证”按钮可点击
        et_find_password_verify_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-emptiness is checked; the code's format is left to the server.
                if (s.toString().length() > 0) {
                    btn_find_password_verify_check.setEnabled(true);

                } else {
                    btn_find_password_verify_check.setEnabled(false);
                }
            }
        });

        //发送验证码
        btn_find_password_verify_send_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resends to the number shown on the verify panel, which initGetCodeTime filled
                // from the saved number, not from the phone field.
                if (!isMobileLegal(tv_find_password_verify_number.getText().toString().trim())) {
                    ToastUtils.showShort(FindPasswordActivity.this, "手机号格式不正确");
                    return;
                }

                SPInit.setLastFindPasswordCodeTime(System.currentTimeMillis(), FindPasswordActivity.this);
                SPInit.setLastFindPasswordPhoneNumber(tv_find_password_verify_number.getText().toString().trim(), FindPasswordActivity.this);
                initGetCodeTime();
                getVerificationCode(1, tv_find_password_verify_number.getText().toString().trim());
            }
        });

        //验证验证码
        btn_find_password_verify_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is checked against the displayed saved number, so the phone field's
                // current content plays no part here.
                checkVerificationCode(tv_find_password_verify_number.getText().toString().trim(), et_find_password_verify_code.getText().toString().trim());
            }
        });
    }

    /**
     * 验证手机号
     */
    private boolean isMobileLegal(String mobile) {
        // The pattern is anchored at both ends, so extra characters or an empty string fail;
        // callers trim spaces first.
        Pattern p = Pattern.compile("^[1][0-9]{10}$");
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    /**
     * 获取验证码时间初始化
     */
    private void initGetCodeTime() {
        long lastGetCodeTime;
        try {
            // If the saved time cannot be read, the current time is used instead. That gives a
            // difference of zero, and therefore a full 60-second lock with the verify panel shown.
            lastGetCodeTime = SPInit.getLastFindPasswordCodeTime(this);
        } catch (Exception e) {
            lastGetCodeTime = System.currentTimeMillis();
        }
        long curTime = System.currentTimeMillis();
        long diffTime;
        diffTime = curTime - lastGetCodeTime;
        // Outside the 60-second window nothing is changed, so the panels and buttons keep whatever
        // state the layout or the watchers gave them.
        if (diffTime < 60 * 1000) {
            btn_find_password_phone_send_code.setEnabled(false);
            btn_find_password_verify_send_code.setEnabled(false);
            ll_find_password_phone.setVisibility(View.GONE);
            ll_find_password_verify.setVisibility(View.VISIBLE);
            tv_find_password_verify_number.setText(SPInit.getLastFindPasswordPhoneNumber(this));
            // The length is the time left in the window: a request saved 20,000 ms ago gives
            // 20,000 + 60,000 - 40,000... that is, 60,000 - 20,000 = 40,000 ms, ticking once per
            // second.
            countDownTimer = new CountDownTimer(lastGetCodeTime + 60 * 1000 - curTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division drops the fraction, so 39,600 ms left is shown as 39
                    // seconds.
                    long nextSecond = millisUntilFinished / 1000;
                    btn_find_password_phone_send_code.setText("重新获取（" + nextSecond + "秒）");
                    btn_find_password_verify_send_code.setText("重新获取（" + nextSecond + "秒）");
                }

                @Override
                public void onFinish() {
                    // Re-enables both send buttons whatever the earlier phone check returned; the
                    // click handlers' format check still applies.
                    btn_find_password_phone_send_code.setEnabled(true);
                    btn_find_password_phone_send_code.setText("重新获取");
                    btn_find_password_verify_send_code.setEnabled(true);
                    btn_find_password_verify_send_code.setText("重新获取");
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * 请求接口：验证用户手机号是否已注册
     *
     * @param phoneNumber : 用户手机号
     */
    private void checkPhoneIsRegister(String phoneNumber) {
        BaseDataReqDto baseDataReqDto = new BaseDataReqDto();
        baseDataReqDto.setData(phoneNumber);
        // The reply arrives asynchronously and only touches the tip and the phone-panel send
        // button. A network fault is just logged, leaving both as they were.
        LoginSubscribe.checkPhoneRegisterForBody(baseDataReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==checkPhoneIsRegister", result);
                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                // Status 3 hides the tip and enables sending, and status 4 shows the tip and
                // disables sending. Any other status leaves both untouched.
                if (baseResDto.getStatus().getValue() == 3) {
                    tv_find_password_register_no.setVisibility(View.GONE);
                    btn_find_password_phone_send_code.setEnabled(true);
                } else if (baseResDto.getStatus().getValue() == 4) {
                    // The field may have been edited while the request was in flight, so the tip
                    // is shown only if it still holds 11 characters.
                    if (et_find_password_phone_number.getText().toString().length() == 11) {
                        tv_find_password_register_no.setVisibility(View.VISIBLE);
                        btn_find_password_phone_send_code.setEnabled(false);
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==checkPhoneIsRegister", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * 请求接口：获取验证码
     *
     * @param vcType      : 验证码类型
     * @param phoneNumber : 用户手机号
     */
    private void getVerificationCode(int vcType, String phoneNumber) {
        CommonSubscribe.getVerificationCodeForBody(vcType, phoneNumber, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getVerificationCode", result);
                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                // Only status 1 counts as sent; the countdown already running is kept either way.
                if (baseResDto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(FindPasswordActivity.this, "已发送");
                } else {
                    ToastUtils.showShort(FindPasswordActivity.this, "发送失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getVerificationCode", "网络错误：" + errorMsg);
                ToastUtils.showShort(FindPasswordActivity.this, "发送失败，请稍后重试");
            }
        }));
    }

    /**
     * 请求接口：验证验证码是否正确
     *
     * @param phoneNumber      : 用户手机号
     * @param verificationCode : 验证码
     */
    private void checkVerificationCode(String phoneNumber, String verificationCode) {
        BaseDataReqDto<CheckCodeReqData> baseDataReqDto = new BaseDataReqDto<>();
        CheckCodeReqData checkCodeReqData = new CheckCodeReqData();
        checkCodeReqData.setTel(phoneNumber);
        checkCodeReqData.setCode(verificationCode);
        baseDataReqDto.setData(checkCodeReqData);
        CommonSubscribe.checkVerificationCodeForBody(baseDataReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==checkVerificationCode", result);
                // Parses with the full generic type BaseDataResDto<Boolean> so getData() can be
                // used directly as a condition.
                Type baseDataResDto = new TypeToken<BaseDataResDto<Boolean>>() {
                }.getType();
                BaseDataResDto<Boolean> baseDataResDtoOfCheckVerificationCode = new Gson().fromJson(result, baseDataResDto);
                // Status 1 means the check ran, and the Boolean payload then decides: true opens
                // the reset screen, false reports a wrong code. Any other status reports a general
                // failure.
                if (baseDataResDtoOfCheckVerificationCode.getStatus().getValue() == 1) {
                    if (baseDataResDtoOfCheckVerificationCode.getData()) {
                        ToastUtils.showShort(FindPasswordActivity.this, "验证通过");
                        // The number and code are passed on under the keys phoneNumber and
                        // verifiCode. This activity is not finished, so it stays on the back
                        // stack.
                        Intent intent = new Intent(FindPasswordActivity.this, ResetPasswordActivity.class);
                        intent.putExtra("phoneNumber", phoneNumber);
                        intent.putExtra("verifiCode", verificationCode);
                        startActivity(intent);
                    } else {
                        ToastUtils.showShort(FindPasswordActivity.this, "验证码错误");
                    }
                } else {
                    ToastUtils.showShort(FindPasswordActivity.this, "验证失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==checkVerificationCode", "网络错误：" + errorMsg);
                ToastUtils.showShort(FindPasswordActivity.this, "验证失败，请稍后重试");
            }
        }));
    }

    /**
     * Must run before anything else in onCreate touches the views, since every view field is null
     * until assigned here.
     */
    private void setViews() {
        tv_find_password_cancel = findViewById(R.id.tv_find_password_cancel);
        ll_find_password_phone = findViewById(R.id.ll_find_password_phone);
        et_find_password_phone_number = findViewById(R.id.et_find_password_phone_number);
        tv_find_password_register_no = findViewById(R.id.tv_find_password_register_no);
        ib_find_password_phone_number_clear = findViewById(R.id.ib_find_password_phone_number_clear);
        btn_find_password_phone_send_code = findViewById(R.id.btn_find_password_phone_send_code);
        ll_find_password_verify = findViewById(R.id.ll_find_password_verify);
        tv_find_password_verify_number = findViewById(R.id.tv_find_password_verify_number);
        et_find_password_verify_code = findViewById(R.id.et_find_password_verify_code);
        btn_find_password_verify_send_code = findViewById(R.id.btn_find_password_verify_send_code);
        btn_find_password_verify_check = findViewById(R.id.btn_find_password_verify_check);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from updating the buttons of a destroyed screen.
        // The null check covers visits where no countdown was started.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
