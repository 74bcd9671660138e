/*
 * Lets a user set a login password by typing it twice and sending it to the server. Two text
 * watchers keep the confirm button enabled only while both fields hold non-blank text. The click
 * handler then checks that the fields match and that the value passes isPasswordLegal before
 * calling setLoginPassword. On a success status the activity posts a SetLoginPasswordSuccessEvent
 * on the default EventBus and closes; any other outcome leaves it open with a toast so the user
 * can retry.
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

import com.lc.galdero.R;
import com.lc.galdero.eventbus.SetLoginPasswordSuccessEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netsubscribe.LoginSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：设置登录密码
 */
public class SetLoginPasswordActivity extends BaseActivity {

    /**
     * Prefix for the log lines written by setLoginPassword.
     */
    private String tag = "SetLoginPasswordActivity";
    private ImageButton ib_set_login_back;
    private EditText et_set_login_password_first;
    private EditText et_set_login_password_again;
    private Button btn_set_login_confirm;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_login_password;
    }

    /**
     * setViews must run before setListeners, because the listeners are attached to the views it
     * looks up; in the other order the first setOnClickListener would be called on a null field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViews();
        setListeners();
    }

    /**
     * 设置监听事件
     */
    private void setListeners() {
        ib_set_login_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_set_login_password_first.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Reads both fields rather than only s, so typing in either box re-evaluates the same
            // rule; text made only of spaces counts as empty after trim, so "   " keeps the button
            // disabled.
            @Override
            public void afterTextChanged(Editable s) {
                if (!"".equals(et_set_login_password_first.getText().toString().trim()) && !"".equals(et_set_login_password_again.getText().toString().trim())) {
                    btn_set_login_confirm.setEnabled(true);
                } else {
                    btn_set_login_confirm.setEnabled(false);
                }
            }
        });
        // Mirror of the first watcher; both are needed because the button state depends on
        // whichever field changed last.
        et_set_login_password_again.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!"".equals(et_set_login_password_first.getText().toString().trim()) && !"".equals(et_set_login_password_again.getText().toString().trim())) {
                    btn_set_login_confirm.setEnabled(true);
                } else {
                    btn_set_login_confirm.setEnabled(false);
                }
            }
        });
        btn_set_login_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so leading or trailing spaces are dropped before
                // comparing and sending; " abc123 " and "abc123" count as the same password.
                String pwdFirst = et_set_login_password_first.getText().toString().trim();
                String pwdAgain = et_set_login_password_again.getText().toString().trim();
                // Checks stop at the first failure: blank fields, then mismatch, then format. For
                // example "abc123" and "abc124" only produce the mismatch toast, and the regex is
                // never run.
                if (!"".equals(pwdFirst) && !"".equals(pwdAgain)) {
                    if (!pwdFirst.equals(pwdAgain)) {
                        ToastUtils.showShort(SetLoginPasswordActivity.this,"两次新密码不一致！");
                    } else {
                        if (!isPasswordLegal(pwdFirst)) {
                            ToastUtils.showShort(SetLoginPasswordActivity.this,"密码必须是六位及以上的字母、数字组合");
                        } else {
                            setLoginPassword(pwdFirst);
                        }
                    }
                } else {
                    ToastUtils.showShort(SetLoginPasswordActivity.this,"请填写完整！");
                }
            }
        });
    }

    /**
     * 密码是否合法
     */
    private boolean isPasswordLegal(String pwd) {
        // Requires at least one letter and one digit (the two lookaheads) and six or more
        // characters drawn only from ASCII letters and digits: "abc123" passes, "abcdef" fails for
        // lacking a digit, "ab12" is too short, and "abc 123" fails on the space.
        Pattern p = Pattern.compile("^(?=.*[a-zA-Z])(?=.*\\d)[a-zA-Z\\d]{6,}$");
        Matcher m = p.matcher(pwd);
        return m.matches();
    }

    /**
     * 设置登录密码
     */
    private void setLoginPassword(String pwdFirst) {
        BaseDataReqDto<String> body = new BaseDataReqDto<>();
        body.setData(pwdFirst);

        // The request body carries only the chosen password in its data field; both callbacks
        // report to the user, and only status 1 also notifies and closes.
        LoginSubscribe.initPwdForBody(body, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==setLoginPassword", result);
                BaseResDto resDto = GsonUtils.fromJson(result, BaseResDto.class);
                // Status value 1 shows a fixed success message and 15 shows the server's own
                // message; every other value falls through to a generic failure text.
                if (resDto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(SetLoginPasswordActivity.this, "设置密码成功");
                } else if (resDto.getStatus().getValue() == 15) {
                    ToastUtils.showShort(SetLoginPasswordActivity.this, resDto.getStatus().getMessage());
                } else {
                    ToastUtils.showShort(SetLoginPasswordActivity.this, "设置密码失败，请稍后重试或联系客服");
                }

                if (resDto.getStatus().getValue() == 1) {
                    //通知登录密码设置成功
                    SetLoginPasswordSuccessEvent setLoginPasswordSuccessEvent = new SetLoginPasswordSuccessEvent();
                    setLoginPasswordSuccessEvent.setWhat("setLoginPasswordSuccess");
                    // The event carries "setLoginPasswordSuccess" in its what field and is posted
                    // before finish closes the screen.
                    EventBus.getDefault().post(setLoginPasswordSuccessEvent);

                    finish();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Transport failures end here instead of in onSuccess; the activity stays open
                // with a retry message.
                Log.i(tag + "==setLoginPassword", "网络错误：" + errorMsg);
                ToastUtils.showShort(SetLoginPasswordActivity.this, "设置密码失败，请稍后重试");
            }
        }));
    }

    /**
     * 设置控件
     */
    private void setViews() {
        ib_set_login_back = (ImageButton) findViewById(R.id.ib_set_login_back);
        et_set_login_password_first = (EditText) findViewById(R.id.et_set_login_password_first);
        et_set_login_password_again = (EditText) findViewById(R.id.et_set_login_password_again);
        btn_set_login_confirm = (Button) findViewById(R.id.btn_set_login_confirm);
    }
}
