/*
 * Lets a user log in with a phone number and password. Text watchers on both fields keep the login
 * button enabled only while both are non-empty, and show the clear and show-password buttons while
 * their field has text. Once the phone field holds 11 characters, they also ask the server whether
 * that number is registered. Tapping login disables the button, records the login type and sends
 * the request. The response callback re-enables the button, shows a toast chosen by status code,
 * and on success stores the token and opens MainActivity. A MessageLogin12 with num 1 is posted on
 * creation, and this activity finishes when it receives one with num 2.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.eventbus.MessageLogin12;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.login.AppUserLoginReqData;
import com.lc.galdero.net.netsubscribe.LoginSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.KeybordS;
import com.lc.galdero.util.ToastUtils;
import com.galdero.common.sp.SPInit;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginPasswordActivity extends BaseActivity {

    private TextView tv_login_password_find_password;
    private EditText et_login_password_phone;
    private TextView tv_login_password_register_no;
    private ImageButton ib_login_password_phone_clear;
    private EditText et_login_password_password;
    private ImageButton ib_login_password_password_visible;
    private Button btn_login_password_login;
    private TextView tv_login_password_verify_login;

    private String tag = "LoginPasswordActivity";
    /**
     * Starts false to match the hidden password input type; the toggle flips it and changes the
     * icon and the input type together.
     */
    private boolean passwordIsVisible = false;//记录密码框是否显示

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViews();
        // The hint and both helper buttons start hidden; the text watchers below show them once
        // their fields hold text.
        tv_login_password_register_no.setVisibility(View.GONE);
        ib_login_password_phone_clear.setVisibility(View.GONE);
        ib_login_password_password_visible.setVisibility(View.GONE);
        setListeners();

        // Announces creation to EventBus subscribers with num 1; onEventMainThread here acts only
        // on num 2, so this post does not finish this screen.
        MessageLogin12 messageLogin12 = new MessageLogin12();
        messageLogin12.setNum(1);
        EventBus.getDefault().post(messageLogin12);
    }

    private void setListeners() {
        tv_login_password_find_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginPasswordActivity.this, FindPasswordActivity.class);
                startActivity(intent);
            }
        });
        et_login_password_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    ib_login_password_phone_clear.setVisibility(View.VISIBLE);
                } else {
                    ib_login_password_phone_clear.setVisibility(View.GONE);
                }
                checkEdittextAllFill();
                // Only a length of exactly 11 triggers the server lookup. Any other length, such
                // as 10 after a deletion, hides the not-registered hint straight away.
                if (s.toString().length() == 11) {//检查手机号是否是已注册
                    checkPhoneIsRegister(s.toString());
                } else {
                    tv_login_password_register_no.setVisibility(View.GONE);
                }
            }
        });
        ib_login_password_phone_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged above, which hides this button,
                // disables login and hides the hint.
                et_login_password_phone.setText("");
            }
        });
        et_login_password_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    ib_login_password_password_visible.setVisibility(View.VISIBLE);
                } else {
                    ib_login_password_password_visible.setVisibility(View.GONE);
                }
                checkEdittextAllFill();
            }
        });
        ib_login_password_password_visible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch swaps the input type and then puts the cursor back at the end of the
                // current text.
                if (passwordIsVisible) {
                    passwordIsVisible = false;
                    ib_login_password_password_visible.setImageResource(R.mipmap.icon_input_visible_no);
                    et_login_password_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//设置密码输入
                    et_login_password_password.setSelection(et_login_password_password.getText().toString().length());
                } else {
                    passwordIsVisible = true;
                    ib_login_password_password_visible.setImageResource(R.mipmap.icon_input_visible_yes);
                    et_login_password_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//设置不是密码输入
                    et_login_password_password.setSelection(et_login_password_password.getText().toString().length());
                }
            }
        });

        btn_login_password_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeybordS.closeKeybord(et_login_password_password, LoginPasswordActivity.this);
                KeybordS.closeKeybord(et_login_password_phone, LoginPasswordActivity.this);
                // Stays disabled until a response or an error arrives; both callbacks in userLogin
                // re-enable it, so repeated taps cannot send overlapping requests.
                btn_login_password_login.setEnabled(false);
                // The login type is stored before the request, so it is recorded even if the login
                // fails. The call that follows sends only the trimmed phone and password, with the
                // other identifiers and the code passed as null.
                SPInit.setLastLoginType("password", LoginPasswordActivity.this);
                //登录请求
                userLogin(null, null, null,
                        et_login_password_phone.getText().toString().trim(), null,
                        et_login_password_password.getText().toString().trim());
            }
        });

        tv_login_password_verify_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginPasswordActivity.this, LoginRegisterActivity.class);
                startActivity(intent);
                // Finishes so the code-login screen replaces this one instead of stacking on top
                // of it.
                finish();
            }
        });
    }

    //检查登录的edittext是否全填写了
    private void checkEdittextAllFill() {
        // Checks the raw text, so a field of only spaces counts as filled even though the login
        // click later trims it to empty.
        if ("".equals(et_login_password_phone.getText().toString()) || "".equals(et_login_password_password.getText().toString())) {
            btn_login_password_login.setEnabled(false);
        } else {
            btn_login_password_login.setEnabled(true);
        }
    }

    //检查手机号是否已经注册了
    private void checkPhoneIsRegister(String phoneStr) {
        BaseDataReqDto<String> baseDataReqDto = new BaseDataReqDto<>();
        baseDataReqDto.setData(phoneStr);
        // The answer arrives asynchronously: status 3 hides the hint, status 4 may show it, and
        // any other status leaves the hint as it is.
        LoginSubscribe.checkPhoneRegisterForBody(baseDataReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==checkPhoneIsRegister", result);
                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                if (baseResDto.getStatus().getValue() == 3) {//已注册
                    tv_login_password_register_no.setVisibility(View.GONE);
                } else {
                    // Shows the hint only if the field still holds 11 characters when the answer
                    // arrives, because the user may have typed or deleted characters while the
                    // request was in flight.
                    if (baseResDto.getStatus().getValue() == 4 && et_login_password_phone.getText().toString().length() == 11) {//未注册
                        tv_login_password_register_no.setVisibility(View.VISIBLE);//显示未注册的提示
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // A network failure is only logged; the hint keeps its current state.
                Log.i(tag + "==checkPhoneIsRegister", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * Finishes on num 2; every other value, including the num 1 posted by onCreate, is ignored.
     */
    @Subscribe
    public void onEventMainThread(MessageLogin12 messageLogin12) {
        if (messageLogin12.getNum() == 2) {
            finish();
        }
    }

    /**
     * 用户登录
     */
    private void userLogin(String openId, String qqId, String wbId, String tel, String code, String pwd) {
        // Wraps all six credential fields in the request's data field; callers pass null for the
        // login methods they don't use.
        BaseDataReqDto<AppUserLoginReqData> baseDataReqDto = new BaseDataReqDto<>();
        AppUserLoginReqData appUserLoginReqData = new AppUserLoginReqData();
        appUserLoginReqData.setOpenId(openId);
        appUserLoginReqData.setQqId(qqId);
        appUserLoginReqData.setWbId(wbId);
        appUserLoginReqData.setTel(tel);
        appUserLoginReqData.setCode(code);
        appUserLoginReqData.setPwd(pwd);
        baseDataReqDto.setData(appUserLoginReqData);
        LoginSubscribe.loginForBody(baseDataReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                btn_login_password_login.setEnabled(true);
                // the response carries the login token, so it is not logged
                Log.i(tag + "==userLogin", "onSuccess");
                Type type = new TypeToken<BaseDataResDto<String>>() {
                }.getType();
                BaseDataResDto<String> baseDataResDto = new Gson().fromJson(result, type);
                // Toast by status: 1 means success, 4 shows the status message, 15 shows the
                // top-level message, the remaining 3, 5 and 6 show the status message (4 is caught
                // first), and anything else shows a generic failure. For example, status 5 fails
                // the first three tests and lands in the 3..6 branch.
                if (baseDataResDto.getStatus().getValue() == 1) {//登陆成功
                    ToastUtils.showShort(LoginPasswordActivity.this, "登录成功");
                } else if (baseDataResDto.getStatus().getValue() == 4) {
                    ToastUtils.showShort(LoginPasswordActivity.this, baseDataResDto.getStatus().getMessage());
                } else if (baseDataResDto.getStatus().getValue() == 15) {
                    ToastUtils.showShort(LoginPasswordActivity.this, baseDataResDto.getMessage());
                } else if (baseDataResDto.getStatus().getValue() >= 3 && baseDataResDto.getStatus().getValue() <= 6) {
                    ToastUtils.showShort(LoginPasswordActivity.this, baseDataResDto.getStatus().getMessage());
                } else {
                    ToastUtils.showShort(LoginPasswordActivity.this, "登录失败，请稍后重试或联系客服");
                }
                // Navigation is a second pass over the same status. Status 1 saves the returned
                // token and replaces this screen with MainActivity, and status 4 opens
                // LoginRegisterActivity while keeping this screen; any other status stays here.
                if (baseDataResDto.getStatus().getValue() == 1) {
                    SPInit.setToken(baseDataResDto.getData(), LoginPasswordActivity.this);
                    Intent intent = new Intent(LoginPasswordActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else if (baseDataResDto.getStatus().getValue() == 4) {
                    Intent intent = new Intent(LoginPasswordActivity.this, LoginRegisterActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Re-enabled so the user can retry after a network error.
                btn_login_password_login.setEnabled(true);
                Log.i(tag + "==userLogin", "网络错误：" + errorMsg);
                ToastUtils.showShort(LoginPasswordActivity.this, "登录失败，请稍后重试");
            }
        }));

    }

    /**
     * Binds every field from the layout; this must run before any listener or visibility call in
     * onCreate.
     */
    private void setViews() {
        tv_login_password_find_password = (TextView) findViewById(R.id.tv_login_password_find_password);
        et_login_password_phone = (EditText) findViewById(R.id.et_login_password_phone);
        tv_login_password_register_no = (TextView) findViewById(R.id.tv_login_password_register_no);
        ib_login_password_phone_clear = (ImageButton) findViewById(R.id.ib_login_password_phone_clear);
        et_login_password_password = (EditText) findViewById(R.id.et_login_password_password);
        ib_login_password_password_visible = (ImageButton) findViewById(R.id.ib_login_password_password_visible);
        btn_login_password_login = (Button) findViewById(R.id.btn_login_password_login);
        tv_login_password_verify_login = (TextView) findViewById(R.id.tv_login_password_verify_login);
    }
}
