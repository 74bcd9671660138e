/*
 * Asks for the payment password in a code-entry view and checks it with the server before handing
 * it back to the caller. onCreate binds views, reads the "aim" extra, focuses the input and
 * registers listeners. Once the code is complete, checkPayPassword sends it; if the server
 * confirms it, a CheckPayPasswordEvent carrying the password and aim is posted and the screen
 * closes with a slide-down animation. The caller learns the result only through that event.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.customView.squareEdittext.VerificationCodeView;
import com.lc.galdero.eventbus.CheckPayPasswordEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

public class CheckPayPasswordActivity extends BaseActivity {

    private String tag = "CheckPayPasswordActivity";

    private ImageButton ib_check_pay_password_close;  //关闭页面
    private VerificationCodeView vcv_check_pay_password_input;

    /**
     * Echoed back unchanged in the event, so the receiver can tell which action the check was for.
     * It is null if the extra is absent.
     */
    private String aim = "";  //想要达到的目标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViews();
        aim = getIntent().getStringExtra("aim");
        vcv_check_pay_password_input.focus();
        setListeners();
    }

    private void setListeners() {
        ib_check_pay_password_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Uses the same exit animation as a successful check, so both ways out look alike.
                overridePendingTransition(R.anim.activity_static_in,R.anim.activity_below_out);
            }
        });
        vcv_check_pay_password_input.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onTextChange(View view, String content) {

            }

            @Override
            public void onComplete(View view, String content) {
                //实现密码验证
                ToastUtils.showShort(CheckPayPasswordActivity.this,"正在验证");
                // content is the full code as entered, sent to the server as is.
                checkPayPassword(content);
            }
        });
    }

    private void checkPayPassword(String pwd){
        BaseDataReqDto<String> inputDto = new BaseDataReqDto<>();
        inputDto.setData(pwd);
        UserSubscribe.checkPayPasswordForBody(inputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String t) {
                Log.i(tag+"==checkPayPassword",t);
                Type jsonType = new TypeToken<BaseDataResDto<Boolean>>(){}.getType();
                BaseDataResDto<Boolean> dataDto = new Gson().fromJson(t, jsonType);
                // Status value 1 means the request was handled, and the boolean data then says
                // whether the password matched.
                if (dataDto.getStatus().getValue() == 1){
                    // 成功-查询验证密码
                    boolean yesOrNoResult = dataDto.getData();
                    if (yesOrNoResult){
                        CheckPayPasswordEvent event = new CheckPayPasswordEvent();
                        event.setWhat("checkPayPasswordRight");
                        event.setPassword(pwd);
                        event.setAim(aim);
                        // A plain, non-sticky post: only subscribers registered at this moment
                        // receive the password.
                        EventBus.getDefault().post(event);
                        finish();
                        overridePendingTransition(R.anim.activity_static_in,R.anim.activity_below_out);
                    }else {
                        ToastUtils.showShort(CheckPayPasswordActivity.this,"密码不正确");
                        // Clearing the input lets the user type the whole code again, which fires
                        // onComplete and a new check.
                        vcv_check_pay_password_input.setEmpty();
                    }
                }else if (dataDto.getStatus().getValue() == 15){
                    ToastUtils.showShort(CheckPayPasswordActivity.this,dataDto.getMessage());
                }else {
                    // 失败-弹 操作失败请稍后重试或联系客服
                    ToastUtils.showShort(CheckPayPasswordActivity.this,"操作失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==checkPayPassword","网络错误："+errorMsg);
                // On a network failure the entered code stays in place.
                ToastUtils.showShort(CheckPayPasswordActivity.this,"操作失败，请稍后重试");
            }
        }));
    }

    private void setViews(){
        ib_check_pay_password_close = (ImageButton) findViewById(R.id.ib_check_pay_password_close);
        vcv_check_pay_password_input = (VerificationCodeView) findViewById(R.id.vcv_check_pay_password_input);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_pay_password;
    }
}
