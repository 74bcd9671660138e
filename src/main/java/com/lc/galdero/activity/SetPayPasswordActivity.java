/*
 * Walks the user through setting a six-digit payment password in three panels of one layout, shown
 * one at a time by switching visibility: an SMS code check, a name and identity-number step, and
 * two matching password fields. Each panel's next button stays disabled until its fields are
 * non-blank. Each step stores what it needs in fields (phone, realName, idNumber,
 * payPasswordFirst) that setPayPassword finally sends. A 60-second resend lock is kept across
 * screen openings through a timestamp saved in SPInit. An SMS receiver registered in onCreate
 * fills the code field automatically until onDestroy unregisters it, and on server success the
 * cached user is flagged, a SetPayPasswordSuccessEvent is posted and the screen closes.
 */
package com.lc.galdero.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.eventbus.SetPayPasswordSuccessEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.common.CheckCodeReqData;
import com.lc.galdero.net.netbean.user.SetPayPasswordReqData;
import com.lc.galdero.net.netsubscribe.CommonSubscribe;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.receiver.SmsBroadcastReceiver;
import com.lc.galdero.util.CheckIdCard;
import com.lc.galdero.util.ToastUtils;
import com.galdero.common.sp.SPInit;

import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class SetPayPasswordActivity extends BaseActivity {
    /**
     * Prefix for every Log call in this screen; each call appends its method name after ==.
     */
    private String tag = "SetPayPasswordActivity";

    //返回按钮
    private ImageButton ib_set_pay_back;
    //输入验证码布局
    private LinearLayout ll_set_pay_verify_code;
    //手机号文本
    private TextView tv_set_pay_verify_code_phone;
    //输入验证码
    private EditText et_set_pay_verify_code_input;
    //获取验证码按钮
    private Button btn_set_pay_verify_code_get;
    //收不到验证码按钮
    private Button btn_set_pay_verify_code_not_receive;
    //下一步按钮
    private Button btn_set_pay_verify_code_next;

    //输入身份信息布局
    private LinearLayout ll_set_pay_identity_card;
    //真实姓名输入框
    private EditText et_set_pay_identity_code_name;
    //身份证件号码输入框
    private EditText et_set_pay_identity_code_number;
    //下一步按钮
    private Button btn_set_pay_identity_code_next;

    //输入支付密码布局
    private LinearLayout ll_set_pay_password_input;
    //第一次支付密码输入框
    private EditText et_set_pay_password_input_first;
    //第一次支付密码输入框的明文按钮
    private ImageButton ib_set_pay_password_input_first_visible;
    //第二次支付密码输入框
    private EditText et_set_pay_password_input_again;
    //第二次支付密码输入框的明文按钮
    private ImageButton ib_set_pay_password_input_again_visible;
    //确定按钮
    private Button btn_set_pay_password_input_confirm;

    /**
     * Set only when initGetCodeTime finds a send less than 60 s ago and stays null otherwise,
     * which is why onDestroy checks it before cancelling.
     */
    private CountDownTimer countDownTimer;

    /**
     * Created and registered in onCreate and unregistered in onDestroy; the two calls must stay
     * paired, since unregistering a receiver that was never registered throws.
     */
    private SmsBroadcastReceiver mSMSBroadcastReceiver;

    /**
     * Empty until onCreate copies the logged-in user's number; the get-code button refuses to send
     * while it is still empty.
     */
    private String phone = "";

    /**
     * Filled, together with idNumber, only after the identity step passes CheckIdCard.check; both
     * go unchanged into the setPayPassword request.
     */
    private String realName = "";

    private String idNumber = "";

    /**
     * Both values are read from the two password fields, trimmed, when confirm is pressed; only
     * the first is sent, and only after the two are found equal.
     */
    private String payPasswordFirst = "";
    private String payPasswordAgain = "";

    //密码输入框是否可见标志
    private boolean passwordIsVisible = false;

    /**
     * Layout holding all three step panels; it must contain every id that setViews looks up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pay_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setViews comes after super.onCreate because the view lookups need the layout already in
        // place, and before any text or listener is set on those views.
        super.onCreate(savedInstanceState);
        setViews();
        // Skipped when no user is cached, leaving phone empty and the masked number blank.
        if (MyApplication.curUserInfo != null) {
            phone = MyApplication.curUserInfo.getPhone();
            // Masks the middle of the number by replacing characters 3 to 6: an 11-digit number
            // keeps its first three and last four digits with four stars between. The number needs
            // at least three characters, or replace throws.
            StringBuilder stringBuilder = new StringBuilder(phone);
            stringBuilder.replace(3, 7, "****");
            tv_set_pay_verify_code_phone.setText(stringBuilder.toString());
        }
        // Restarts the resend countdown if a code was requested in the last 60 s, so reopening the
        // screen does not skip the wait.
        initGetCodeTime();

        //验证码自动填充
        IntentFilter intentFilter = new IntentFilter();
        // Listens for incoming SMS broadcasts; priority 1000 asks to receive them ahead of
        // lower-priority receivers.
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        intentFilter.setPriority(1000);
        mSMSBroadcastReceiver = new SmsBroadcastReceiver();
        // 设置监听
        mSMSBroadcastReceiver.setOnReceivedMessageListener(new SmsBroadcastReceiver.MessageListener() {
            @Override
            public void OnReceived(String message) {
                Log.e(tag + "==OnReceived", "1=" + message.length());
                // Writing into the code field fires its TextWatcher, which enables the next button
                // when a code was found; an empty result clears the field and disables the button.
                et_set_pay_verify_code_input.setText(getDynamicPassword(message));
            }
        });
        // 动态注册广播
        this.registerReceiver(mSMSBroadcastReceiver, intentFilter);
        // Requests both SMS permissions in one dialog when either is missing; the answer arrives
        // in onRequestPermissionsResult under REQUEST_PERMISSION_CODE.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS}, REQUEST_PERMISSION_CODE);
        }
        // Listeners are attached last, after the views exist and the timer state is restored.
        setListeners();
    }

    private void setListeners() {
        //返回按钮点击事件
        ib_set_pay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //验证码输入框监听
        et_set_pay_verify_code_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed, so a field holding only spaces counts as empty.
                if ("".equals(et_set_pay_verify_code_input.getText().toString().trim())) {
                    btn_set_pay_verify_code_next.setEnabled(false);
                } else {
                    btn_set_pay_verify_code_next.setEnabled(true);
                }
            }
        });
        //获取验证码按钮点击事件
        btn_set_pay_verify_code_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty phone no request is made and no timestamp is saved, so the button
                // stays usable.
                if ("".equals(phone)) {
                    ToastUtils.showShort(SetPayPasswordActivity.this, "未获取到手机号，请尝试重新登录");
                    return;
                }
                // The timestamp is saved before initGetCodeTime runs, so that it sees a send of 0
                // ms ago and starts a full 60000 ms countdown; swapping the two calls would read
                // the previous timestamp instead. The lock starts before the server answers, so a
                // failed send still waits out the minute.
                SPInit.setLastPayPasswordCodeTime(System.currentTimeMillis(), SetPayPasswordActivity.this);
                initGetCodeTime();
                // The first argument is passed through unchanged as the request's source value.
                getVerificationCode(1, phone);
            }
        });
        //收不到验证码按钮点击事件
        btn_set_pay_verify_code_not_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNotReceiveCodeDialog();
            }
        });
        //验证码下一步按钮点击事件
        btn_set_pay_verify_code_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showShort(SetPayPasswordActivity.this, "正在验证");
                // Sends the trimmed code for the phone shown on screen; moving to the identity
                // panel happens only in the server callback.
                checkVerificationCode(phone, et_set_pay_verify_code_input.getText().toString().trim());
            }
        });
        //身份信息布局事件
        ll_set_pay_identity_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the panel background dismisses the soft keyboard opened by the name or
                // number fields.
                hideKeyboard();
            }
        });
        //真实姓名输入框监听
        et_set_pay_identity_code_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both identity watchers apply the same two-field rule, so the button reflects
                // both fields whichever one changes.
                if ("".equals(et_set_pay_identity_code_name.getText().toString().trim()) || "".equals(et_set_pay_identity_code_number.getText().toString().trim())) {
                    btn_set_pay_identity_code_next.setEnabled(false);
                } else {
                    btn_set_pay_identity_code_next.setEnabled(true);
                }
            }
        });
        //身份证证号输入框监听
        et_set_pay_identity_code_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if ("".equals(et_set_pay_identity_code_name.getText().toString().trim()) || "".equals(et_set_pay_identity_code_number.getText().toString().trim())) {
                    btn_set_pay_identity_code_next.setEnabled(false);
                } else {
                    btn_set_pay_identity_code_next.setEnabled(true);
                }
            }
        });
        //身份信息下一步按钮点击事件
        btn_set_pay_identity_code_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a number accepted by CheckIdCard.check stores the trimmed name and number
                // and swaps to the password panel; otherwise the user stays on the identity panel.
                if (CheckIdCard.check(et_set_pay_identity_code_number.getText().toString().trim())) {
                    realName = et_set_pay_identity_code_name.getText().toString().trim();
                    idNumber = et_set_pay_identity_code_number.getText().toString().trim();
                    ll_set_pay_identity_card.setVisibility(View.GONE);
                    ll_set_pay_password_input.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showShort(SetPayPasswordActivity.this, "身份证号无效");
                }
            }
        });
        //第一次支付密码输入框的监听
        et_set_pay_password_input_first.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same two-field rule as the identity step: confirm is enabled only when both
                // password fields are non-blank.
                if ("".equals(et_set_pay_password_input_first.getText().toString().trim()) || "".equals(et_set_pay_password_input_again.getText().toString().trim())) {
                    btn_set_pay_password_input_confirm.setEnabled(false);
                } else {
                    btn_set_pay_password_input_confirm.setEnabled(true);
                }
            }
        });
        //第二次支付密码输入框的监听
        et_set_pay_password_input_again.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if ("".equals(et_set_pay_password_input_first.getText().toString().trim()) || "".equals(et_set_pay_password_input_again.getText().toString().trim())) {
                    btn_set_pay_password_input_confirm.setEnabled(false);
                } else {
                    btn_set_pay_password_input_confirm.setEnabled(true);
                }
            }
        });
        //第一次输入框的明文按钮点击事件
        ib_set_pay_password_input_first_visible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // passwordIsVisible is shared by both eye buttons, and each button updates both
                // fields and both icons, so the two fields always show the same mode whichever
                // button is tapped.
                if (passwordIsVisible) {
                    passwordIsVisible = false;
                    ib_set_pay_password_input_first_visible.setImageResource(R.mipmap.icon_input_visible_no);
                    ib_set_pay_password_input_again_visible.setImageResource(R.mipmap.icon_input_visible_no);
                    et_set_pay_password_input_first.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Changing the transformation method can move the cursor, so it is placed back
                    // at the end of the text.
                    et_set_pay_password_input_first.setSelection(et_set_pay_password_input_first.getText().toString().length());
                    et_set_pay_password_input_again.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_set_pay_password_input_again.setSelection(et_set_pay_password_input_again.getText().toString().length());
                } else {
                    passwordIsVisible = true;
                    ib_set_pay_password_input_first_visible.setImageResource(R.mipmap.icon_input_visible_yes);
                    ib_set_pay_password_input_again_visible.setImageResource(R.mipmap.icon_input_visible_yes);
                    et_set_pay_password_input_first.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_set_pay_password_input_first.setSelection(et_set_pay_password_input_first.getText().toString().length());
                    et_set_pay_password_input_again.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_set_pay_password_input_again.setSelection(et_set_pay_password_input_again.getText().toString().length());
                }
            }
        });
        //第二次输入框的明文按钮点击事件
        ib_set_pay_password_input_again_visible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle as the first button, kept identical so either button flips both
                // fields.
                if (passwordIsVisible) {
                    passwordIsVisible = false;
                    ib_set_pay_password_input_first_visible.setImageResource(R.mipmap.icon_input_visible_no);
                    ib_set_pay_password_input_again_visible.setImageResource(R.mipmap.icon_input_visible_no);
                    et_set_pay_password_input_first.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_set_pay_password_input_first.setSelection(et_set_pay_password_input_first.getText().toString().length());
                    et_set_pay_password_input_again.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_set_pay_password_input_again.setSelection(et_set_pay_password_input_again.getText().toString().length());
                } else {
                    passwordIsVisible = true;
                    ib_set_pay_password_input_first_visible.setImageResource(R.mipmap.icon_input_visible_yes);
                    ib_set_pay_password_input_again_visible.setImageResource(R.mipmap.icon_input_visible_yes);
                    et_set_pay_password_input_first.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_set_pay_password_input_first.setSelection(et_set_pay_password_input_first.getText().toString().length());
                    et_set_pay_password_input_again.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_set_pay_password_input_again.setSelection(et_set_pay_password_input_again.getText().toString().length());
                }
            }
        });
        //确定按钮点击事件
        btn_set_pay_password_input_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payPasswordFirst = et_set_pay_password_input_first.getText().toString().trim();
                payPasswordAgain = et_set_pay_password_input_again.getText().toString().trim();
                // Equality is checked before the format rule: 123456 and 123457 get the mismatch
                // message, while 12345 typed twice passes here and fails the next check.
                if (!payPasswordFirst.equals(payPasswordAgain)) {
                    ToastUtils.showShort(SetPayPasswordActivity.this, "两次密码输入不一致！");
                    return;
                }

                if (!isPayPasswordLegal(payPasswordFirst)) {
                    ToastUtils.showShort(SetPayPasswordActivity.this, "支付密码必须为6位纯数字！");
                    return;
                }

                // Reached only with two equal six-digit values.
                setPayPassword();
            }
        });
    }

    //检查支付密码是否合法
    private boolean isPayPasswordLegal(String password) {
        //支付密码必须为6位纯数字
        String phoneRegex = "^[0-9]{6}$";
        // The pattern is anchored, so matches requires the whole string to be exactly six ASCII
        // digits: 012345 passes, while 12345, 1234567 and an empty string fail.
        Pattern regex = Pattern.compile(phoneRegex);

        Matcher matcher = regex.matcher(password);

        return matcher.matches();
    }

    //初始化获取验证码时间
    private void initGetCodeTime() {
        // 最后一次发送支付密码验证码的时间
        long last_pay_password_code_timestamp;
        try {
            // Any exception while reading the stored time is treated as a send made just now,
            // which gives a full 60 s lock rather than none.
            last_pay_password_code_timestamp = SPInit.getLastPayPasswordCodeTime(this);
        } catch (Exception e) {
            last_pay_password_code_timestamp = System.currentTimeMillis();
        }
        long curTime = System.currentTimeMillis();
        // Starts a countdown only when the last request was under 60 s ago. The ">= 0" test skips a
        // stored time that lies in the future. Example: a code sent at T and the screen reopened
        // at T+15000 ms gives a 45000 ms timer.
        if (curTime - last_pay_password_code_timestamp < 60 * 1000 && curTime - last_pay_password_code_timestamp >= 0) {
            btn_set_pay_verify_code_get.setEnabled(false);
            // The timer length is the time left until 60 s after the last send; ticks fire every
            // 1000 ms.
            countDownTimer = new CountDownTimer(last_pay_password_code_timestamp + 60 * 1000 - curTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division rounds down: 44999 ms left shows 44 seconds.
                    long time = millisUntilFinished / 1000;
                    btn_set_pay_verify_code_get.setText("重新获取（" + time + "秒）");
                }

                @Override
                public void onFinish() {
                    // Re-enables sending once the lock has run out.
                    btn_set_pay_verify_code_get.setEnabled(true);
                    btn_set_pay_verify_code_get.setText("重新获取");
                }
            };
            countDownTimer.start();
        }
    }

    // 获取剪切板内容
    public String getCopy(Context context) {
        // Returns the text of the first clipboard item, or null when there is no clip or the clip
        // has no items.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            return clip.getItemAt(0).getText().toString();
        }
        return null;
    }

    //验证是否是6位数字
    private boolean isSixNumber(String s) {
        // Same anchored six-digit rule as isPayPasswordLegal: 654321 matches, 65432a does not.
        String phoneRegex = "^[0-9]{6}$";
        Pattern regex = Pattern.compile(phoneRegex);

        Matcher matcher = regex.matcher(s);

        return matcher.matches();
    }

    private void setPayPassword() {
        // The request wraps the three values gathered in earlier steps; the password sent is
        // payPasswordFirst, already checked equal to the second entry.
        BaseDataReqDto baseDataReqDto = new BaseDataReqDto<SetPayPasswordReqData>();
        SetPayPasswordReqData setPayPasswordReqData = new SetPayPasswordReqData();
        setPayPasswordReqData.setIdCard(idNumber);
        setPayPasswordReqData.setRealName(realName);
        setPayPasswordReqData.setPayPassword(payPasswordFirst);
        baseDataReqDto.setData(setPayPasswordReqData);
        UserSubscribe.setPayPasswordForBody(baseDataReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==setPayPassword", result);
                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                // Status value 1 is the only case treated as success; any other value shows the
                // failure toast and keeps the screen open with its entered values so the user can
                // retry.
                if (baseResDto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(SetPayPasswordActivity.this, "设置成功");
                    if (MyApplication.curUserInfo != null) {
                        // Updates the in-memory user so code reading curUserInfo sees the password
                        // as set without reloading it.
                        MyApplication.curUserInfo.setSetPayPassword(true);
                    }
                    SetPayPasswordSuccessEvent event = new SetPayPasswordSuccessEvent();
                    event.setWhat("setPayPasswordSuccess");
                    // Posted before finish so subscribers elsewhere learn of the change; the
                    // string given to setWhat labels this event.
                    EventBus.getDefault().post(event);
                    finish();
                } else {
                    ToastUtils.showShort(SetPayPasswordActivity.this, "设置失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // A network failure also keeps the screen open on the password panel.
                Log.i(tag + "==setPayPassword", "网络错误：" + errorMsg);
                ToastUtils.showShort(SetPayPasswordActivity.this, "设置失败，请稍后重试");
            }
        }));
    }

    private void getVerificationCode(int source, String phone) {
        // Only the send result is reported here; the resend countdown was already started by the
        // click handler, whatever this request returns.
        CommonSubscribe.getVerificationCodeForBody(source, phone, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getVerificationCode", result);
                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                if (baseResDto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(SetPayPasswordActivity.this, "验证码已发送");
                } else {
                    ToastUtils.showShort(SetPayPasswordActivity.this, "发送失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getVerificationCode", "网络错误：" + errorMsg);
                ToastUtils.showShort(SetPayPasswordActivity.this, "发送失败，请稍后重试");
            }
        }));
    }

    /**
     * 校验验证码
     *
     * @param tel  手机号
     * @param code 验证码
     */
    private void checkVerificationCode(String tel, String code) {
        //设置请求参数
        BaseDataReqDto baseDataReqDto = new BaseDataReqDto<>();
        // The raw BaseDataReqDto wraps the phone and the code typed by the user.
        CheckCodeReqData checkCodeReqData = new CheckCodeReqData();
        checkCodeReqData.setTel(tel);
        checkCodeReqData.setCode(code);
        baseDataReqDto.setData(checkCodeReqData);
        //发送Http请求
        CommonSubscribe.checkVerificationCodeForBody(baseDataReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==checkVerificationCode", result);
                // A TypeToken keeps the Boolean type argument, which a plain class literal would
                // lose to erasure, so data is parsed as a Boolean.
                Type type = new TypeToken<BaseDataResDto<Boolean>>() {
                }.getType();
                BaseDataResDto<Boolean> baseDataResDto = new Gson().fromJson(result, type);
                // Two levels decide the outcome: status 1 means the server handled the request,
                // and data true means the code matched; only both together move to the identity
                // panel.
                if (baseDataResDto.getStatus().getValue() == 1) {
                    if (baseDataResDto.getData()) {
                        ToastUtils.showShort(SetPayPasswordActivity.this, "验证通过");
                        ll_set_pay_verify_code.setVisibility(View.GONE);
                        ll_set_pay_identity_card.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtils.showShort(SetPayPasswordActivity.this, "验证码错误");
                    }
                } else {
                    ToastUtils.showShort(SetPayPasswordActivity.this, "验证失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==checkVerificationCode", "网络错误：" + errorMsg);
                ToastUtils.showShort(SetPayPasswordActivity.this, "验证失败，请稍后重试");
            }
        }));
    }

    /**
     * 验证码短信内容取得动态密码的实现
     */
    public String getDynamicPassword(String resource) {
        // The lookbehind and lookahead reject a digit on either side, so only a run of exactly six
        // digits matches: 1234567 yields nothing.
        Pattern continuousNumberPattern = Pattern.compile("(?<![0-9])([0-9]{6})(?![0-9])");  // 从短信内容中取出验证码的正则表达式。
        Matcher m = continuousNumberPattern.matcher(resource);
        String dynamicPassword = "";
        // The loop keeps the last match, so a message containing 111111 and later 222222 returns
        // 222222; with no match the empty string is returned.
        while (m.find()) {
            dynamicPassword = m.group();
            Log.i(tag + "==getDynamicPassword", "password found");
        }
        return dynamicPassword;
    }

    /**
     * Request code shared by the permission request in onCreate and the check in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_CODE = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // An empty result array means the request was interrupted before the user answered, so
            // no toast is shown.
            if (grantResults.length != 0) {
                // Only the first result, READ_SMS in the requested order, is examined; a refusal
                // just tells the user to type the code by hand.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) { // 禁止
                    ToastUtils.showShort(SetPayPasswordActivity.this, "您阻止了app读取您的短信，您可以自己手动输入验证码");
                }
            } else {
                Log.e("TAG", "获取权限");
            }
        }
    }

    private void showNotReceiveCodeDialog() {
        // Inflated without a parent; CenterDialog.builder takes the view, and the button is looked
        // up in that same view.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_center_set_pay_not_receive_code, null);
        CenterDialog dialog = new CenterDialog(this).builder(view);
        Button know = (Button) view.findViewById(R.id.btn_dialog_set_pay_not_receive_code_know);
        know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog only informs; dismissing it changes no state of the screen.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard hides whichever field has focus.
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    //设置控件
    private void setViews() {
        //返回按钮
        ib_set_pay_back = findViewById(R.id.ib_set_pay_back);
        //输入验证码布局
        ll_set_pay_verify_code = findViewById(R.id.ll_set_pay_verify_code);
        //手机号文本
        tv_set_pay_verify_code_phone = findViewById(R.id.tv_set_pay_verify_code_phone);
        //输入验证码
        et_set_pay_verify_code_input = findViewById(R.id.et_set_pay_verify_code_input);
        //获取验证码按钮
        btn_set_pay_verify_code_get = findViewById(R.id.btn_set_pay_verify_code_get);
        //收不到验证码按钮
        btn_set_pay_verify_code_not_receive = findViewById(R.id.btn_set_pay_verify_code_not_receive);
        //下一步按钮
        btn_set_pay_verify_code_next = findViewById(R.id.btn_set_pay_verify_code_next);

        //输入身份信息布局
        ll_set_pay_identity_card = findViewById(R.id.ll_set_pay_identity_card);
        //真实姓名输入框
        et_set_pay_identity_code_name = findViewById(R.id.et_set_pay_identity_code_name);
        //身份证件号码输入框
        et_set_pay_identity_code_number = findViewById(R.id.et_set_pay_identity_code_number);
        //下一步按钮
        btn_set_pay_identity_code_next = findViewById(R.id.btn_set_pay_identity_code_next);

        //输入支付密码布局
        ll_set_pay_password_input = findViewById(R.id.ll_set_pay_password_input);
        //第一次支付密码输入框
        et_set_pay_password_input_first = findViewById(R.id.et_set_pay_password_input_first);
        //第一次支付密码输入框的明文按钮
        ib_set_pay_password_input_first_visible = findViewById(R.id.ib_set_pay_password_input_first_visible);
        //第二次支付密码输入框
        et_set_pay_password_input_again = findViewById(R.id.et_set_pay_password_input_again);
        //第二次支付密码输入框的明文按钮
        ib_set_pay_password_input_again_visible = findViewById(R.id.ib_set_pay_password_input_again_visible);
        //确定按钮
        btn_set_pay_password_input_confirm = findViewById(R.id.btn_set_pay_password_input_confirm);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so its ticks stop updating the button after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Pairs with the registerReceiver call in onCreate; without it the receiver would outlive
        // the activity.
        this.unregisterReceiver(mSMSBroadcastReceiver);
        mSMSBroadcastReceiver = null;
    }
}
