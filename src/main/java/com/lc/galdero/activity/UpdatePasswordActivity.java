/*
 * Lets the user change their login password. setViews looks up the views and setListeners then
 * wires them, so the confirm button becomes clickable only while all three fields hold non-blank
 * text. On click, the handler checks the input locally. It then passes the old and new password to
 * updatePassword, which sends them through LoginSubscribe. A status of 1 in the JSON reply stores
 * the returned data through SPInit.setToken and closes the screen. Every other outcome shows a
 * toast and keeps the screen open so the user can retry.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.login.AppUserUpdatePwdReqData;
import com.lc.galdero.net.netsubscribe.LoginSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;
import com.galdero.common.sp.SPInit;

import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdatePasswordActivity extends BaseActivity {

    /**
     * Log tag prefix; each log call appends the method name, giving tags such as
     * "UpdatePasswordActivity==updatePassword".
     */
    private String tag = "UpdatePasswordActivity";

    private ImageButton ib_update_password_back;
    private EditText et_update_password_old;
    private EditText et_update_password_new_first;
    private EditText et_update_password_new_again;
    private Button btn_update_password_forget_old;
    private Button btn_update_password_confirm;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setListeners must follow setViews because every listener is attached to a field that
        // setViews fills; reversing them would throw a NullPointerException on the first
        // setOnClickListener call.
        setViews();
        setListeners();
    }

    private void setListeners() {
        ib_update_password_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //旧密码输入框内容实时监听
        et_update_password_old.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same three-field test is repeated in all three watchers, so an edit in any
                // field recomputes the button state; trim() makes whitespace-only text count as
                // empty, so "   " keeps the button disabled.
                if (!"".equals(et_update_password_old.getText().toString().trim())
                        &&!"".equals(et_update_password_new_first.getText().toString().trim())
                        &&!"".equals(et_update_password_new_again.getText().toString().trim())) {
                    btn_update_password_confirm.setEnabled(true);
                } else {
                    btn_update_password_confirm.setEnabled(false);
                }
            }
        });
        //新密码输入框内容实时监听
        et_update_password_new_first.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!"".equals(et_update_password_old.getText().toString().trim())
                        &&!"".equals(et_update_password_new_first.getText().toString().trim())
                        &&!"".equals(et_update_password_new_again.getText().toString().trim())) {
                    btn_update_password_confirm.setEnabled(true);
                } else {
                    btn_update_password_confirm.setEnabled(false);
                }
            }
        });
        //再次输入新密码输入框内容实时监听
        et_update_password_new_again.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!"".equals(et_update_password_old.getText().toString().trim())
                        &&!"".equals(et_update_password_new_first.getText().toString().trim())
                        &&!"".equals(et_update_password_new_again.getText().toString().trim())) {
                    btn_update_password_confirm.setEnabled(true);
                } else {
                    btn_update_password_confirm.setEnabled(false);
                }
            }
        });
        //忘记旧密码按钮
        btn_update_password_forget_old.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到设置密码
                Intent intent = new Intent(UpdatePasswordActivity.this,SetLoginPasswordActivity.class);
                startActivity(intent);
                // Finishing after launching the set-password screen removes this screen from the
                // back stack, so going back from there does not return here.
                finish();
            }
        });
        //确定按钮
        btn_update_password_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three values are trimmed, so leading and trailing spaces are neither
                // validated nor sent, e.g. " abc123 " is checked and sent as "abc123".
                String oldPassword = et_update_password_old.getText().toString().trim();
                String newPasswordFirst = et_update_password_new_first.getText().toString().trim();
                String newPasswordAgain = et_update_password_new_again.getText().toString().trim();
                //密码不能为空
                if ("".equals(oldPassword) || "".equals(newPasswordFirst) || "".equals(newPasswordAgain)) {
                    ToastUtils.showShort(UpdatePasswordActivity.this,"请填写完整！");
                    return;
                }
                //两次新密码不一致
                if (!newPasswordFirst.equals(newPasswordAgain)) {
                    ToastUtils.showShort(UpdatePasswordActivity.this,"两次新密码不一致！");
                    return;
                }
                //新密码不合法(至少六位且必须是字母和数字的组合)
                if (!isPasswordLegal(newPasswordFirst)) {
                    ToastUtils.showShort(UpdatePasswordActivity.this,"密码必须是六位及以上的字母、数字组合");
                    return;
                }
                //调用修改登录密码接口
                updatePassword(oldPassword,newPasswordFirst);
            }
        });
    }

    /**
     * 检查新密码是否合法（最少六位字母数字组合）
     * @param password
     * @return
     */
    private boolean isPasswordLegal(String password){
        // The two lookaheads demand at least one ASCII letter and one digit anywhere; the body
        // then allows only those characters, six or more: "abc123" passes, "abcdef" fails (no
        // digit), "abc12" fails (five characters), "abc_123" fails (underscore).
        String regex = "^(?=.*[a-zA-Z])(?=.*\\d)[a-zA-Z\\d]{6,}$";//规则
        Pattern pattern = Pattern.compile(regex);//生成一个表达式对象
        Matcher matcher = pattern.matcher(password);//生成一个匹配器对象
        boolean isMatchSuccess = matcher.matches();//开始认证输入的字符串是否满足设置的规则
        return isMatchSuccess;
    }

    /**
     * 调用修改登录密码接口
     * @param oldPwd
     * @param pwd
     */
    private void updatePassword(String oldPwd, String pwd) {
        // The old password is not checked locally; whether it is correct is decided only by the
        // status code that comes back in onSuccess.
        AppUserUpdatePwdReqData appUserUpdatePwdReqData = new AppUserUpdatePwdReqData();
        appUserUpdatePwdReqData.setOldPwd(oldPwd);
        appUserUpdatePwdReqData.setPwd(pwd);
        LoginSubscribe.updatePwdForBody(appUserUpdatePwdReqData, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson
                // reads the data field as a String rather than losing the type to erasure.
                Type type = new TypeToken<BaseDataResDto<String>>() {}.getType();//反射
                BaseDataResDto<String> baseDataResDto = new Gson().fromJson(result, type);
                //响应中含有新的token，只记录状态码
                Log.i(tag + "==updatePassword", "status：" + baseDataResDto.getStatus().getValue());
                // Status 1 is success; 11, 13 and 15 show the server's own message text; any other
                // value gets the generic failure toast.
                if (baseDataResDto.getStatus().getValue() == 1) {
                    //成功
                    ToastUtils.showShort(UpdatePasswordActivity.this, "修改成功");
                } else if (baseDataResDto.getStatus().getValue() == 11
                        || baseDataResDto.getStatus().getValue() == 13
                        || baseDataResDto.getStatus().getValue() == 15) {
                    ToastUtils.showShort(UpdatePasswordActivity.this, baseDataResDto.getMessage());
                } else {
                    ToastUtils.showShort(UpdatePasswordActivity.this, "修改失败，请稍后重试或联系客服");
                }
                // Only on status 1 is the response data saved through SPInit.setToken, before
                // finish; for every other status the fields stay filled so the user can edit and
                // resubmit.
                if (baseDataResDto.getStatus().getValue() == 1) {
                    //成功
                    SPInit.setToken(baseDataResDto.getData(), UpdatePasswordActivity.this);
                    finish();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==updatePassword", "网络错误：" + errorMsg);
                ToastUtils.showShort(UpdatePasswordActivity.this, "修改失败，请稍后重试");
            }
        }));
    }

    /**
     * Each id must exist in activity_update_password; a missing one leaves its field null, and
     * setListeners then fails on it.
     */
    private void setViews() {
        ib_update_password_back = findViewById(R.id.ib_update_password_back);
        et_update_password_old = findViewById(R.id.et_update_password_old);
        et_update_password_new_first = findViewById(R.id.et_update_password_new_first);
        et_update_password_new_again = findViewById(R.id.et_update_password_new_again);
        btn_update_password_forget_old = findViewById(R.id.btn_update_password_forget_old);
        btn_update_password_confirm = findViewById(R.id.btn_update_password_confirm);
    }
}
