/*
 * Collects a new password twice for the phone number and verification code passed in by the
 * launching Intent, then sends them to the server through LoginSubscribe.updatePwdForBody.
 * onCreate binds the views, hides both eye buttons and reads the Intent extras before installing
 * listeners. Text watchers on both fields show each eye button while its field has text, and
 * enable the confirm button only when both fields are non-empty. One passwordIsVisible flag is
 * shared by both eye buttons, so clicking either switches both fields and both icons together. On
 * confirm the two entries are compared and pattern-checked before the request; a status of 1 saves
 * the returned token and opens MainActivity.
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

public class ResetPasswordActivity extends BaseActivity {

    /**
     * Prefix for the log tags written in updatePassword.
     */
    private String tag = "ResetPasswordActivity";

    private TextView tv_reset_password_cancel;//取消
    private TextView tv_reset_password_phone;//手机号码
    private EditText et_reset_password_first;//新密码
    private ImageButton ib_reset_password_first_visible;
    private EditText et_reset_password_again;//确认新密码
    private ImageButton ib_reset_password_again_visible;
    private Button btn_reset_password_confirm;//确定

    /**
     * Replaced in onCreate by the "phoneNumber" extra; getStringExtra returns null when the extra
     * is absent, so the empty initial value does not survive that case.
     */
    private String phoneNumber = "";
    /**
     * Replaced in onCreate by the "verifiCode" extra and sent unchanged as the request code.
     */
    private String verifiCode = "";

    /**
     * Shared by both eye buttons; true means both fields currently use the visible-password input
     * type.
     */
    private boolean passwordIsVisible = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run first, because every later statement dereferences the fields that setViews
        // assigns.
        setViews();

        //初始化
        ib_reset_password_first_visible.setVisibility(View.GONE);
        // Both eye buttons start hidden because both fields start empty; the watchers reveal them
        // once text is typed.
        ib_reset_password_again_visible.setVisibility(View.GONE);
        Intent intent = getIntent();
        phoneNumber = intent.getStringExtra("phoneNumber");
        verifiCode = intent.getStringExtra("verifiCode");
        tv_reset_password_phone.setText(phoneNumber);

        setListeners();
    }

    private void setListeners() {
        tv_reset_password_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        et_reset_password_first.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For example, deleting the last character leaves length 0 and hides the button
                // again.
                if (editable.toString().length() > 0) {
                    ib_reset_password_first_visible.setVisibility(View.VISIBLE);
                } else {
                    ib_reset_password_first_visible.setVisibility(View.GONE);
                }
                // Rechecked on every edit so the confirm button's enabled state follows both
                // fields.
                checkEdittextAllFill();
            }
        });

        ib_reset_password_first_visible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the shared flag, so if the other button has already revealed the text, a
                // click here hides both fields.
                if (passwordIsVisible) {
                    passwordIsVisible = false;
                    ib_reset_password_first_visible.setImageResource(R.mipmap.icon_input_visible_no);
                    et_reset_password_first.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//切换为隐藏密码

                    // Puts the cursor back at the end of the text after the input-type change;
                    // only the field whose button was clicked gets this.
                    et_reset_password_first.setSelection(et_reset_password_first.getText().toString().length());//光标跳转到最后

                    // The other field is switched as well so that both fields always share one
                    // visibility state.
                    ib_reset_password_again_visible.setImageResource(R.mipmap.icon_input_visible_no);
                    et_reset_password_again.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//切换为隐藏密码
                } else {
                    passwordIsVisible = true;
                    ib_reset_password_first_visible.setImageResource(R.mipmap.icon_input_visible_yes);
                    et_reset_password_first.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//切换为显示密码

                    et_reset_password_first.setSelection(et_reset_password_first.getText().toString().length());//光标跳转到最后

                    ib_reset_password_again_visible.setImageResource(R.mipmap.icon_input_visible_yes);
                    et_reset_password_again.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//切换为显示密码
                }
            }
        });

        et_reset_password_again.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 0) {
                    ib_reset_password_again_visible.setVisibility(View.VISIBLE);
                } else {
                    ib_reset_password_again_visible.setVisibility(View.GONE);
                }
                checkEdittextAllFill();
            }
        });

        // Mirror of the first button's handler with the two fields swapped; the two handlers must
        // be changed together to keep the shared state consistent.
        ib_reset_password_again_visible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (passwordIsVisible) {
                    passwordIsVisible = false;
                    ib_reset_password_again_visible.setImageResource(R.mipmap.icon_input_visible_no);
                    et_reset_password_again.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//切换为隐藏密码

                    et_reset_password_again.setSelection(et_reset_password_again.getText().toString().length());//光标跳转到最后

                    ib_reset_password_first_visible.setImageResource(R.mipmap.icon_input_visible_no);
                    et_reset_password_first.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//切换为隐藏密码
                } else {
                    passwordIsVisible = true;
                    ib_reset_password_again_visible.setImageResource(R.mipmap.icon_input_visible_yes);
                    et_reset_password_again.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//切换为显示密码

                    et_reset_password_again.setSelection(et_reset_password_again.getText().toString().length());//光标跳转到最后

                    ib_reset_password_first_visible.setImageResource(R.mipmap.icon_input_visible_yes);
                    et_reset_password_first.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//切换为显示密码
                }
            }
        });


        btn_reset_password_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both entries are trimmed, so leading and trailing spaces are dropped before the
                // comparison and the check, and the trimmed value is what gets sent.
                String newPass = et_reset_password_first.getText().toString().trim();
                String newPassAgain = et_reset_password_again.getText().toString().trim();
                // Equality is checked before the pattern, so "abc123" against "abc124" shows the
                // mismatch toast without the pattern being tested.
                if (!newPass.equals(newPassAgain)) {
                    ToastUtils.showShort(ResetPasswordActivity.this, "两次新密码不一致！");
                    return;
                }

                // Only newPass needs validating, since after the equality check newPassAgain holds
                // the same text.
                if (!isPasswordLegal(newPass)) {
                    ToastUtils.showShort(ResetPasswordActivity.this, "密码必须是六位及以上的字母、数字组合");
                    return;
                }

                // Written before the request is sent, whatever the request's outcome turns out to
                // be.
                SPInit.setLastLoginType("code",ResetPasswordActivity.this);//保存登录方式

                updatePassword(verifiCode, newPass, phoneNumber);

            }
        });
    }

    /**
     * Uses the untrimmed text, so a field holding only spaces enables the button; confirm then
     * trims it to an empty string, which fails the pattern check.
     */
    private void checkEdittextAllFill() {
        if ("".equals(et_reset_password_first.getText().toString()) || "".equals(et_reset_password_again.getText().toString())) {
            btn_reset_password_confirm.setEnabled(false);
        } else {
            btn_reset_password_confirm.setEnabled(true);
        }
    }

    /**
     * 判断密码合法性
     */
    private boolean isPasswordLegal(String pwd) {
        // Two lookaheads require at least one ASCII letter and at least one digit, and the body
        // allows only ASCII letters and digits, six or more of them; "abc123" passes, while
        // "abcdef" (no digit), "abc12" (five characters) and "abc_123" (underscore) fail.
        String length6Reg = "^(?=.*[a-zA-Z])(?=.*\\d)[a-zA-Z\\d]{6,}$";
        Pattern length6Pat = Pattern.compile(length6Reg);
        Matcher length6Mat = length6Pat.matcher(pwd);
        if (length6Mat.matches()) {
            return true;
        } else {
            return false;
        }
    }

    //更新密码
    private void updatePassword(String verificationCode, String newPassword, String phone) {
        // The request body carries the code from the Intent, the trimmed new password and the
        // phone number.
        AppUserUpdatePwdReqData appUserUpdatePwdReqData = new AppUserUpdatePwdReqData();
        appUserUpdatePwdReqData.setCode(verificationCode);
        appUserUpdatePwdReqData.setPwd(newPassword);
        appUserUpdatePwdReqData.setTel(phone);
        // The listener's onSuccess receives the raw response body as a string, and onFault
        // receives an error message.
        LoginSubscribe.updatePwdForBody(appUserUpdatePwdReqData, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // The anonymous TypeToken subclass keeps the generic argument, so Gson parses the
                // data field as a String.
                Type type = new TypeToken<BaseDataResDto<String>>() {
                }.getType();
                BaseDataResDto<String> dto = new Gson().fromJson(result, type);
                Log.i(tag + "==updatePassword", "status: " + dto.getStatus().getValue());
                // Status 1 saves the data field as the token, opens MainActivity and finishes this
                // screen; every other status leaves the user here to try again.
                if (dto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(ResetPasswordActivity.this, "密码设置成功");
                    SPInit.setToken(dto.getData(), ResetPasswordActivity.this);//保存token
                    Intent intent = new Intent(ResetPasswordActivity.this, MainActivity.class); //进入首页
                    startActivity(intent);
                    finish();
                } else if ((dto.getStatus().getValue() >= 3) && (dto.getStatus().getValue() <= 6)) {
                    // Statuses 3 through 6 inclusive show the message carried in the status
                    // object.
                    ToastUtils.showShort(ResetPasswordActivity.this, dto.getStatus().getMessage());
                } else if (dto.getStatus().getValue() == 13 || dto.getStatus().getValue() == 15) {
                    // Statuses 13 and 15 show the top-level message of the response instead of the
                    // status message.
                    ToastUtils.showShort(ResetPasswordActivity.this, dto.getMessage());
                } else {
                    // Any other status gets a generic failure toast.
                    ToastUtils.showShort(ResetPasswordActivity.this, "设置失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String message) {
                // The request failed before a response could be parsed; the failure is logged and
                // a retry toast shown, and the screen stays open.
                Log.i(tag + "==updatePassword", "网络错误：" + message);
                ToastUtils.showShort(ResetPasswordActivity.this, "设置失败，请稍后重试");
            }
        }));
    }

    /**
     * Looks up every widget by id; this must happen before any listener or initial state touches
     * these fields.
     */
    private void setViews() {
        tv_reset_password_cancel = findViewById(R.id.tv_reset_password_cancel);
        tv_reset_password_phone = findViewById(R.id.tv_reset_password_phone);
        et_reset_password_first = findViewById(R.id.et_reset_password_first);
        ib_reset_password_first_visible = findViewById(R.id.ib_reset_password_first_visible);
        et_reset_password_again = findViewById(R.id.et_reset_password_again);
        ib_reset_password_again_visible = findViewById(R.id.ib_reset_password_again_visible);
        btn_reset_password_confirm = findViewById(R.id.btn_reset_password_confirm);
    }
}
