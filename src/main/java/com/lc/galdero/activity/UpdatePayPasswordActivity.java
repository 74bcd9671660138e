/*
 * Lets the user change a six-digit payment password. Edits to the three fields enable or disable
 * the confirm button. The confirm handler copies the trimmed input into the oldPassword,
 * newPasswordFirst and newPasswordAgain fields and checks that the new entries match and are six
 * digits. It then calls updatePayPassword, which reads those fields to build the request sent
 * through UserSubscribe. The activity stays registered on the default EventBus from onCreate until
 * onDestroy. During that time a posted SetPayPasswordSuccessEvent closes it. checkPayPassword
 * sends a single password to the server and reports a mismatch by toast.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.eventbus.SetPayPasswordSuccessEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.user.UpdatePayPasswordReqData;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UpdatePayPasswordActivity extends BaseActivity {

    /**
     * Log tag prefix; each log call appends the method name, e.g.
     * "UpdatePayPasswordActivity==updatePayPassword".
     */
    private String tag = "UpdatePayPasswordActivity";

    private ImageButton ib_update_pay_back;
    private EditText et_update_pay_password_old;
    private EditText et_update_pay_password_new_first;
    private EditText et_update_pay_password_new_again;
    private Button btn_update_pay_password_confirm;

    /**
     * Shared state between the confirm handler and updatePayPassword: the handler assigns these,
     * and updatePayPassword reads oldPassword and newPasswordFirst, so it must run only after that
     * assignment; newPasswordAgain serves only the match check.
     */
    private String oldPassword = "";
    private String newPasswordFirst = "";
    private String newPasswordAgain = "";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_pay_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the views exist is harmless because the subscriber only calls finish;
        // it pairs with unregister in onDestroy.
        EventBus.getDefault().register(this);
        setViews();
        setListeners();
    }

    private void setListeners() {
        ib_update_pay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //原密码输入框监听
        et_update_pay_password_old.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same three-field test runs in every watcher, so editing any field recomputes
                // the button state; whitespace-only text counts as empty because of trim().
                if (!"".equals(et_update_pay_password_old.getText().toString().trim())
                        &&!"".equals(et_update_pay_password_new_first.getText().toString().trim())
                        &&!"".equals(et_update_pay_password_new_again.getText().toString().trim())) {
                    btn_update_pay_password_confirm.setEnabled(true);
                } else {
                    btn_update_pay_password_confirm.setEnabled(false);
                }
            }
        });
        //新密码第一次输入框监听
        et_update_pay_password_new_first.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!"".equals(et_update_pay_password_old.getText().toString().trim())
                        &&!"".equals(et_update_pay_password_new_first.getText().toString().trim())
                        &&!"".equals(et_update_pay_password_new_again.getText().toString().trim())) {
                    btn_update_pay_password_confirm.setEnabled(true);
                } else {
                    btn_update_pay_password_confirm.setEnabled(false);
                }
            }
        });
        //新密码第二次输入框监听
        et_update_pay_password_new_again.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!"".equals(et_update_pay_password_old.getText().toString().trim())
                        &&!"".equals(et_update_pay_password_new_first.getText().toString().trim())
                        &&!"".equals(et_update_pay_password_new_again.getText().toString().trim())) {
                    btn_update_pay_password_confirm.setEnabled(true);
                } else {
                    btn_update_pay_password_confirm.setEnabled(false);
                }
            }
        });
        //确定按钮点击事件
        btn_update_pay_password_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //密码合法检测
                oldPassword = et_update_pay_password_old.getText().toString().trim();
                // There is no separate empty check here: an empty new password fails the six-digit
                // rule below, while the old password is sent exactly as trimmed.
                newPasswordFirst = et_update_pay_password_new_first.getText().toString().trim();
                newPasswordAgain = et_update_pay_password_new_again.getText().toString().trim();
                //两次新密码不一致
                if (!newPasswordFirst.equals(newPasswordAgain)) {
                    ToastUtils.showShort(UpdatePayPasswordActivity.this, "两次密码输入不一致！");
                    return;
                }
                //新密码不合法（不是6位纯数字）
                if (!isPayPasswordLegal(newPasswordFirst)) {
                    ToastUtils.showShort(UpdatePayPasswordActivity.this, "支付密码必须为6位纯数字！");
                    return;
                }
                //调用修改支付密码接口
                updatePayPassword();
            }
        });
    }


    /**
     * 检查新密码是否合法（6位纯数字）
     * @param password
     * @return
     */
    private boolean isPayPasswordLegal(String password){
        // Exactly six ASCII digits: "123456" passes; "12345", "1234567" and "12345a" fail.
        String regex = "^[0-9]{6}$";//规则
        Pattern pattern = Pattern.compile(regex);//生成一个表达式对象
        Matcher matcher = pattern.matcher(password);//生成一个匹配器对象
        boolean isMatchSuccess = matcher.matches();//开始认证输入的字符串是否满足设置的规则
        return isMatchSuccess;
    }

    /**
     * 检查原支付密码是否正确
     * @param payPassword
     */
    private void checkPayPassword(String payPassword) {
        // The password is wrapped directly as the request's data. A reply with status 1 and data
        // false shows the incorrect-password toast; status 1 with data true shows nothing. Any
        // other status shows the generic failure text.
        BaseDataReqDto<String> baseDataReqDto = new BaseDataReqDto<>();
        baseDataReqDto.setData(payPassword);
        UserSubscribe.checkPayPasswordForBody(baseDataReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==checkPayPassword", result);
                // The TypeToken keeps Boolean as the data type, so getData returns a Boolean for
                // the negation below.
                Type type = new TypeToken<BaseDataResDto<Boolean>>() {}.getType();//反射
                BaseDataResDto<Boolean> baseDataResDto = new Gson().fromJson(result,type);
                if (baseDataResDto.getStatus().getValue() == 1) {
                    //请求成功
                    if (!baseDataResDto.getData()) {
                        ToastUtils.showShort(UpdatePayPasswordActivity.this, "密码不正确");
                    }
                } else {
                    ToastUtils.showShort(UpdatePayPasswordActivity.this, "操作失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==checkPayPassword", "网络错误：" + errorMsg);
                ToastUtils.showShort(UpdatePayPasswordActivity.this, "操作失败，请稍后重试");
            }
        }));
    }

    /**
     * 修改支付密码接口
     */
    private void updatePayPassword() {
        // The request nests UpdatePayPasswordReqData inside BaseDataReqDto, whereas the
        // login-password flow passes its request object to the subscribe call directly.
        BaseDataReqDto<UpdatePayPasswordReqData> baseDataReqDto = new BaseDataReqDto<>();
        UpdatePayPasswordReqData updatePayPasswordReqData = new UpdatePayPasswordReqData();
        updatePayPasswordReqData.setOldPayPassword(oldPassword);
        updatePayPasswordReqData.setNewPayPassword(newPasswordFirst);
        baseDataReqDto.setData(updatePayPasswordReqData);
        UserSubscribe.updatePayPasswordForBody(baseDataReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==updatePayPassword", result);
                // Parsed as plain BaseResDto because only status and message are read from this
                // reply.
                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                // Only status 1 closes the screen; 13 and 15 show the server's message, and any
                // other value shows the generic failure text with the input kept for a retry.
                if (baseResDto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(UpdatePayPasswordActivity.this, "修改成功");
                    finish();
                }  else if (baseResDto.getStatus().getValue() == 13 || baseResDto.getStatus().getValue() == 15) {
                    ToastUtils.showShort(UpdatePayPasswordActivity.this, baseResDto.getMessage());
                } else {
                    ToastUtils.showShort(UpdatePayPasswordActivity.this, "修改失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Transport-level failures arrive here; the screen stays open and the fields keep
                // their values.
                Log.i(tag + "==updatePayPassword", "网络错误：" + errorMsg);
                ToastUtils.showShort(UpdatePayPasswordActivity.this, "修改失败，请稍后重试");
            }
        }));
    }

    /**
     * 设置支付密码成功
     * @param setPayPasswordSuccessEvent
     */
    @Subscribe
    public void onEventMainThread(SetPayPasswordSuccessEvent setPayPasswordSuccessEvent) {
        finish();
    }

    /**
     * Each id must exist in activity_update_pay_password; a missing one leaves its field null, and
     * setListeners fails on it.
     */
    private void setViews() {
        ib_update_pay_back = findViewById(R.id.ib_update_pay_back);
        et_update_pay_password_old = findViewById(R.id.et_update_pay_password_old);
        et_update_pay_password_new_first = findViewById(R.id.et_update_pay_password_new_first);
        et_update_pay_password_new_again = findViewById(R.id.et_update_pay_password_new_again);
        btn_update_pay_password_confirm = findViewById(R.id.btn_update_pay_password_confirm);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the bus would keep a reference to the destroyed activity and could still
        // deliver events that call finish on it.
        EventBus.getDefault().unregister(this);
    }
}
