/*
 * Drives a login screen that accepts either a phone number with an SMS code or a QQ, WeChat or
 * Weibo authorization through ShareSDK, and then routes the user onward. Typing a full-length
 * number triggers a server lookup that can reveal an extra field, whose text is sent as
 * distributionNum. The send-code button is throttled by a 60-second countdown whose start time is
 * stored in SPInit, so the countdown is restored when the screen is reopened. Each login path ends
 * in userLogin, whose status value decides between storing the token and fetching the profile,
 * opening BindPhoneActivity for third-party accounts, or only showing a message. The fields road,
 * loginType_third and platformDb carry state from a third-party button tap through the ShareSDK
 * callback into the login response, and EventBus events from other screens can close this one or
 * resume the profile step.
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.customView.LoadingDialog;
import com.lc.galdero.eventbus.MessageLogin12;
import com.lc.galdero.eventbus.RegisterOrBindPhoneEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.login.AppUserBindTelReqData;
import com.lc.galdero.net.netbean.login.AppUserLoginReqData;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.lc.galdero.net.netbean.user.UserInfoResDto;
import com.lc.galdero.net.netsubscribe.CommonSubscribe;
import com.lc.galdero.net.netsubscribe.LoginSubscribe;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.KeybordS;
import com.lc.galdero.util.ToastUtils;
import com.galdero.common.sp.SPInit;
import com.mob.MobSDK;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 登录/注册页面
 **/
public class LoginRegisterActivity extends BaseActivity{
    private EditText et_login_register_phone;
    private ImageButton ib_login_register_phone_clear;
    private EditText et_login_register_verify;
    private Button btn_login_register_send_code;
    private LinearLayout ll_login_register_expand;
    private EditText et_login_register_expand;
    private Button btn_login_register_login;
    private TextView tv_login_register_password_login;
    private ImageButton ib_login_register_third_qq;
    private ImageButton ib_login_register_third_wechat;
    private ImageButton ib_login_register_third_weibo;
    private String tag = "LoginRegisterActivity";
    /**
     * Holds the countdown created by initGetCodeTime; onDestroy cancels and clears it so no tick
     * updates the button after the screen is gone.
     */
    private CountDownTimer countDownTimer;
    /**
     * Assigned in the ShareSDK onComplete callback before userLogin is called, then read again by
     * the login response to fill the bind-phone request, so it must still match the platform named
     * by road at that point.
     */
    private PlatformDb platformDb;
    private LoadingDialog ld;//加载动画
    /**
     * Mirrors the stored agreement flag loaded in onCreate; the phone login button and all three
     * third-party buttons return early with a toast while it is false.
     */
    private boolean agreeTreaty = false;//同意协议
    /**
     * Set to true by each third-party button and to false by the phone login button; the login
     * response uses it to decide whether status 4 opens BindPhoneActivity or only shows the server
     * message.
     */
    private boolean loginType_third = false;//第三方登录？
    private LinearLayout ll_login_register_last_use_qq;
    private LinearLayout ll_login_register_last_use_wechat;
    private LinearLayout ll_login_register_last_use_weibo;
    private ImageButton ib_login_register_treaty_agree;
    private TextView tv_login_register_user_agreement;
    private TextView tv_login_register_privacy_policy;
    /**
     * Read from the tokenInvalid intent extra, defaulting to false when the extra is absent; its
     * only use is the re-login toast below.
     */
    private boolean tokenInvalid = false;//token失效，需要重新登录
    //传递ShareSDK平台参数
    private String road = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_register;
    }

    /**
     * Order matters here: views are bound by setViews before anything touches them, the countdown
     * is restored before the listeners are attached, and the agreement flag is loaded from storage
     * last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //事件总线注册
        EventBus.getDefault().register(this);

        //获取控件
        setViews();

        //只有在输入过后出现清除按钮
        ib_login_register_phone_clear.setVisibility(View.GONE);

        //默认隐藏扩展输入框
        ll_login_register_expand.setVisibility(View.GONE);

        //加载动画
        ld = LoadingDialog.getInstance(LoginRegisterActivity.this);

        //显示上一次登录渠道
        initLastLoginTypeTip();

        //短信发送倒计时
        initGetCodeTime();

        //设置监听
        setListeners();

        //是否因token失效而需要重新登录
        tokenInvalid = getIntent().getBooleanExtra("tokenInvalid",false);
        if (tokenInvalid){
            ToastUtils.showShort(LoginRegisterActivity.this,"登录信息已失效，请重新登录");
        }

        //通知其他页面已进入登录页
        MessageLogin12 messageLogin12=new MessageLogin12();
        // Announces entry with number 2; this activity is already registered and receives its own
        // post, but its handler only reacts to number 1, so the post does not close it.
        messageLogin12.setNum(2);
        EventBus.getDefault().post(messageLogin12);

        //是否同意协议
        if (SPInit.getLoginAgreement(LoginRegisterActivity.this)){
            // Restores the agreement checkbox from storage, so a user who agreed on an earlier
            // visit does not have to tick it again.
            agreeTreaty = true;
            ib_login_register_treaty_agree.setImageResource(R.mipmap.icon_treaty_agree_yes);
        }else{
            agreeTreaty = false;
            ib_login_register_treaty_agree.setImageResource(R.mipmap.icon_treaty_agree_no);
        }

        //提交隐私协议授权结果
        MobSDK.submitPolicyGrantResult(true,null);
    }

    /**
     * Attaches all input and click handlers; must run after setViews because every handler
     * captures view fields that are null before that.
     */
    private void setListeners() {
        //输入手机号
        et_login_register_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //只有在输入过后出现清除按钮
                if (s.toString().length() > 0) {
                    ib_login_register_phone_clear.setVisibility(View.VISIBLE);
                } else{
                    ib_login_register_phone_clear.setVisibility(View.GONE);
                }

                //检查短信发送和提交按钮的可用性
                checkEdittextAllFill();

                //检查手机号是否已经注册
                if (s.toString().length() == 11) {
                    checkPhoneIsRegister(s.toString());
                } else {
                    et_login_register_expand.setText("");
                    ll_login_register_expand.setVisibility(View.GONE);
                }
            }
        });

        //清除电话号码
        ib_login_register_phone_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires afterTextChanged above, which hides this button,
                // disables login and hides the extra field.
                et_login_register_phone.setText("");
            }
        });

        //输入验证码
        et_login_register_verify.addTextChangedListener(new TextWatcher() {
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

        //发送验证码
        btn_login_register_send_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled immediately so repeated taps cannot start two sends; it is re-enabled
                // here only when validation fails, otherwise the countdown's onFinish re-enables
                // it a minute later.
                btn_login_register_send_code.setEnabled(false);
                //判断手机号是否合法
                if (!isMobileLegal(et_login_register_phone.getText().toString().trim())) {
                    ToastUtils.showShort(LoginRegisterActivity.this, "手机号格式不正确");
                    btn_login_register_send_code.setEnabled(true);
                    return;
                }
                //重置短信时间
                SPInit.setLastRegisterCodeTime(System.currentTimeMillis(), LoginRegisterActivity.this);
                initGetCodeTime();
                // The countdown is already running before the request goes out, so a failed send
                // still keeps the button locked for the full minute.
                getVerificationCode(2, et_login_register_phone.getText().toString().trim());
            }
        });

        //登录
        btn_login_register_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关闭所有键盘
                KeybordS.closeKeybord(et_login_register_expand, LoginRegisterActivity.this);
                KeybordS.closeKeybord(et_login_register_phone, LoginRegisterActivity.this);
                KeybordS.closeKeybord(et_login_register_verify, LoginRegisterActivity.this);
                //勾选用户协议
                if (!agreeTreaty){
                    ToastUtils.showShort(LoginRegisterActivity.this,"请先阅读并同意《用户协议》及《隐私政策》");
                    return;
                }
                //存储上一次登录方式
                SPInit.setLastLoginType("code", LoginRegisterActivity.this);
                initLastLoginTypeTip();
                //标志非第三方登录
                loginType_third = false;
                // Disabled until userLogin's onSuccess or onFault re-enables it, so a second
                // request cannot start while one is pending.
                btn_login_register_login.setEnabled(false);

                // Only the phone, code and distributionNum slots are filled; the third-party id
                // and password slots are null. The extra field is sent even while hidden, in which
                // case it has been cleared to empty text.
                userLogin(null, null, null, et_login_register_phone.getText().toString().trim(), et_login_register_verify.getText().toString().trim(), null, et_login_register_expand.getText().toString().trim());
            }
        });

        //前往手机号+密码登录
        tv_login_register_password_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginRegisterActivity.this, LoginPasswordActivity.class);
                startActivity(intent);
            }
        });

        //qq登录
        ib_login_register_third_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //勾选用户协议
                if (!agreeTreaty){
                    ToastUtils.showShort(LoginRegisterActivity.this,"请先阅读并同意《用户协议》及《隐私政策》");
                    return;
                }
                // The non-cancelable dialog stays up during ShareSDK authorization; onError and
                // onCancel dismiss it, and after success the login request's callbacks dismiss it.
                ld.setCancelable(false);
                ld.show("登录中...");
                loginType_third = true;
                // road must be set before loginThird, because onComplete reads it to choose which
                // id slot to send and then stores it as the last login type.
                road = "qq";
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                loginThird(qq);
            }
        });

        //微信登录
        ib_login_register_third_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //勾选用户协议
                if (!agreeTreaty){
                    ToastUtils.showShort(LoginRegisterActivity.this,"请先阅读并同意《用户协议》及《隐私政策》");
                    return;
                }
                ld.setCancelable(false);
                ld.show("登录中...");
                loginType_third = true;
                road = "wechat";
                // Same flow as QQ, with road "wechat" routing the platform user id into the openId
                // slot of the login request.
                Platform wx = ShareSDK.getPlatform(Wechat.NAME);
                loginThird(wx);
            }
        });

        //微博登录
        ib_login_register_third_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //勾选用户协议
                if (!agreeTreaty){
                    ToastUtils.showShort(LoginRegisterActivity.this,"请先阅读并同意《用户协议》及《隐私政策》");
                    return;
                }
                ld.setCancelable(false);
                ld.show("登录中...");
                loginType_third = true;
                road = "weibo";
                // Same flow again, with road "weibo" routing the platform user id into the wbId
                // slot.
                Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                loginThird(sina);
            }
        });

        //勾选协议
        ib_login_register_treaty_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the flag, its icon and the stored value together so the three stay in
                // step; onCreate reads the stored value back on the next visit.
                if (agreeTreaty){
                    agreeTreaty = false;
                    ib_login_register_treaty_agree.setImageResource(R.mipmap.icon_treaty_agree_no);
                    SPInit.setLoginAgreement(false,LoginRegisterActivity.this);
                }else{
                    agreeTreaty = true;
                    ib_login_register_treaty_agree.setImageResource(R.mipmap.icon_treaty_agree_yes);
                    SPInit.setLoginAgreement(true,LoginRegisterActivity.this);
                }
            }
        });

        //用户协议
        tv_login_register_user_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginRegisterActivity.this,UsualWebLocalActivity.class);
                // Opens a page bundled in the app's assets rather than a remote address.
                intent.putExtra("url","file:///android_asset/app_user_agreement.html");
                startActivity(intent);
            }
        });

        //隐私政策
        tv_login_register_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginRegisterActivity.this,UsualWebLocalActivity.class);
                intent.putExtra("url","file:///android_asset/app_privacy_policy.html");
                startActivity(intent);
            }
        });
    }

    //可视化上一次使用渠道
    private void initLastLoginTypeTip() {
        // All three hints are hidden first, so afterwards exactly one or none is visible;
        // INVISIBLE rather than GONE keeps each hint's space in the layout. A stored value other
        // than qq, wechat or weibo, such as "code" or nothing at all, leaves all three hidden.
        ll_login_register_last_use_qq.setVisibility(View.INVISIBLE);
        ll_login_register_last_use_wechat.setVisibility(View.INVISIBLE);
        ll_login_register_last_use_weibo.setVisibility(View.INVISIBLE);
        String lastLoginType = SPInit.getLastLoginType(LoginRegisterActivity.this);
        if ("qq".equals(lastLoginType)){
            ll_login_register_last_use_qq.setVisibility(View.VISIBLE);
        }else if ("wechat".equals(lastLoginType)){
            ll_login_register_last_use_wechat.setVisibility(View.VISIBLE);
        }else if ("weibo".equals(lastLoginType)){
            ll_login_register_last_use_weibo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * EditText是否有内容
     */
    private void checkEdittextAllFill() {
        // Compares untrimmed text, so spaces count as content; the phone format is not checked
        // here, only the send-code button checks it.
        if ("".equals(et_login_register_phone.getText().toString()) || "".equals(et_login_register_verify.getText().toString())) {
            btn_login_register_login.setEnabled(false);
        } else {
            btn_login_register_login.setEnabled(true);
        }
    }

    /**
     * 手机号格式验证
     * @param mobiles
     */
    private boolean isMobileLegal(String mobiles) {
        // Matches exactly 11 digits with a leading 1: a 1 followed by ten digits passes, while ten
        // digits in total or a leading 2 fail.
        Pattern p = Pattern.compile("^[1][0-9]{10}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 初始化获取短信时间
     */
    private void initGetCodeTime() {
        long timeSend = 0;
        try {
            // If reading the stored time throws, the current time is used instead, which gives an
            // elapsed time of 0 and therefore a full 60-second lock.
            timeSend = SPInit.getLastRegisterCodeTime(LoginRegisterActivity.this);
        } catch (Exception e) {
            timeSend = System.currentTimeMillis();
        }
        long timeNow = System.currentTimeMillis();
        long timeTemp = timeNow - timeSend;
        // Only an elapsed time in the range 0 to just under 60000 ms starts a countdown; for
        // example, a send 15000 ms ago gives a 45000 ms timer ticking each second. A negative
        // value, as when the stored time is ahead of the clock, or anything a minute or older
        // leaves the button as it is.
        if (timeTemp < 60 * 1000&&timeTemp>=0) {
            btn_login_register_send_code.setEnabled(false);
            countDownTimer = new CountDownTimer(timeSend + 60 * 1000 - timeNow, 1000) {
                @Override
                public void onTick(long l) {
                    // Integer division truncates, so 44500 ms remaining is shown as 44 seconds.
                    long s = l / 1000;
                    btn_login_register_send_code.setText("重新获取（" + s + "秒）");
                }

                @Override
                public void onFinish() {
                    btn_login_register_send_code.setEnabled(true);
                    btn_login_register_send_code.setText("重新获取");
                }
            };
            countDownTimer.start();
        }else{
            Log.e("短信发送不在60s内", "initGetCodeTime: ");
        }
    }

    /**
     * 检测当前输入手机号是否已经注册
     */
    private void checkPhoneIsRegister(String phone) {
        // Sends the number wrapped in the common request envelope; the response only toggles the
        // extra field and never blocks login.
        BaseDataReqDto<String> baseDataReqDto = new BaseDataReqDto<>();
        baseDataReqDto.setData(phone);
        LoginSubscribe.checkPhoneRegisterForBody(baseDataReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==checkPhoneIsRegister",result);
                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                // Status value 3 clears and hides the extra field, value 4 clears and shows it;
                // any other value leaves the field unchanged.
                if (baseResDto.getStatus().getValue() == 3){
                    et_login_register_expand.setText("");
                    ll_login_register_expand.setVisibility(View.GONE);
                }else if(baseResDto.getStatus().getValue() == 4){
                    // The length is checked again because the user may have edited the number
                    // while the request was pending; a number that is no longer 11 characters must
                    // not reveal the field.
                    if (et_login_register_phone.getText().toString().length()==11){
                        et_login_register_expand.setText("");
                        ll_login_register_expand.setVisibility(View.VISIBLE);
                    }
                }
            }
            @Override
            public void onFault(String errorMsg) {
                // A network failure is only logged, so the extra field keeps whatever state it had
                // before the lookup.
                Log.i(tag+"==checkPhoneIsRegister","网络错误："+errorMsg);
            }
        }));

    }

    /**
     * 获取短信
     */
    private void getVerificationCode(int smsType, String telephoneNumber) {
        // Requests a code with smsType 2 for the trimmed number; the response only produces a
        // toast, since the caller has already started the countdown.
        CommonSubscribe.getVerificationCodeForBody(smsType, telephoneNumber, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==getVerificationCode",result);
                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                if (baseResDto.getStatus().getValue() == 1){
                    ToastUtils.showShort(LoginRegisterActivity.this,"短信已发送");
                }else {
                    ToastUtils.showShort(LoginRegisterActivity.this,"发送失败，请稍后重试或联系客服");
                }
            }
            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==getVerificationCode","网络错误："+errorMsg);
                ToastUtils.showShort(LoginRegisterActivity.this,"发送失败，请稍后重试");
            }
        }));
    }

    /**
     * 第三方登录mob
     * @param platform
     */
    private void loginThird(Platform platform) {
        Log.d("ShareSDK",platform+"==登录开始");
        //true为客户端可用
        if (platform.isClientValid()){
            Log.d("ShareSDK",platform+"==客户端可用");
        }
        //true为授权过了
        if (platform.isAuthValid()){
            Log.d("ShareSDK",platform+"==已经授权过了");
            // Clearing an existing authorization makes showUser below ask for a new one instead of
            // reusing the stored account.
            platform.removeAccount(true);//清除授权
        }
        // The listener must be set before showUser, because that call starts the request whose
        // outcome arrives in these callbacks.
        platform.setPlatformActionListener(new PlatformActionListener() {
            //登录成功
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("ShareSDK", "onComplete ----> "+" 登录成功");
                // Kept in a field because the login response handler later reads the id, name and
                // icon again to build the bind-phone request.
                platformDb = platform.getDb();
                Log.i("ShareSDK=="+road,platformDb.getUserId());
                // road selects which of the first three userLogin slots receives the platform user
                // id; the phone, code, password and distributionNum slots stay null.
                if ("wechat".equals(road)){
                    userLogin(platformDb.getUserId(),null,null,null,null,null,null);
                }else if ("qq".equals(road)){
                    userLogin(null,platformDb.getUserId(),null,null,null,null,null);
                }else if ("weibo".equals(road)){
                    userLogin(null,null,platformDb.getUserId(),null,null,null,null);
                }
                //存储上一次登录方式
                SPInit.setLastLoginType(road, LoginRegisterActivity.this);
                initLastLoginTypeTip();
            }
            //登录失败
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Only the dialog is reset; loginType_third stays true until the phone login
                // button is tapped.
                ld.dismiss();
                Log.d("ShareSDK", "onError ----> "+" 登录失败"+throwable.toString());
                Log.d("ShareSDK", "onError ----> "+" 登录失败"+throwable.getStackTrace().toString());
                Log.d("ShareSDK", "onError ----> "+" 登录失败"+throwable.getMessage());
            }
            //取消登陆
            @Override
            public void onCancel(Platform platform, int i) {
                ld.dismiss();
                Log.i("ShareSDK", "onCancel ----> "+" 登录取消");
            }
        });
        // Passing null starts authorization and the user lookup; the results come back through the
        // listener set above.
        platform.showUser(null);
    }

    /**
     * App 终端用户登录
     * @param wxOpenId
     * @param qqId
     * @param wbId
     * @param telphone
     * @param code
     * @param pwd
     * @param distributionNum
     */
    private void userLogin(String wxOpenId,String qqId,String wbId,String telphone, String code, String pwd,String distributionNum) {
        // Every argument is copied into the request as given, nulls included, so each caller
        // chooses the login mode by which slots it fills.
        BaseDataReqDto<AppUserLoginReqData> baseDataReqDto = new BaseDataReqDto<>();
        AppUserLoginReqData appUserLoginReqData = new AppUserLoginReqData();
        appUserLoginReqData.setOpenId(wxOpenId);
        appUserLoginReqData.setQqId(qqId);
        appUserLoginReqData.setWbId(wbId);
        appUserLoginReqData.setTel(telphone);
        appUserLoginReqData.setCode(code);
        appUserLoginReqData.setPwd(pwd);
        appUserLoginReqData.setDistributionNum(distributionNum);
        baseDataReqDto.setData(appUserLoginReqData);

        LoginSubscribe.loginForBody(baseDataReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                //响应中含有token，不记录原文
                Log.i(tag+"==userLogin","收到登录响应");
                // The dialog and login button are reset in both onSuccess and onFault, so any
                // response or fault returns the screen to an interactive state.
                ld.dismiss();
                btn_login_register_login.setEnabled(true);
                // The TypeToken keeps the generic type, so data is parsed as a String, which is
                // stored as the token when the status is 1.
                Type type = new TypeToken<BaseDataResDto<String>>(){}.getType();
                BaseDataResDto<String> baseDataResDto = new Gson().fromJson(result,type);
                // Branch order matters: 4 is tested before the 3 to 6 range, so only 3, 5 and 6
                // reach that range branch. For example, 5 shows the status message, 15 shows the
                // top-level message, and 7 shows the generic failure text.
                if (baseDataResDto.getStatus().getValue() == 1){
                    ToastUtils.showShort(LoginRegisterActivity.this,"登录成功");
                }else if(baseDataResDto.getStatus().getValue() == 4){
                    if (loginType_third){
                        ToastUtils.showShort(LoginRegisterActivity.this,"请绑定手机号");
                    }else{
                        ToastUtils.showShort(LoginRegisterActivity.this,baseDataResDto.getStatus().getMessage());
                    }
                }else if(baseDataResDto.getStatus().getValue() == 15){
                    ToastUtils.showShort(LoginRegisterActivity.this,baseDataResDto.getMessage());
                }else if  (baseDataResDto.getStatus().getValue() >= 3 && baseDataResDto.getStatus().getValue() <= 6){//3到6区间的有message
                    ToastUtils.showShort(LoginRegisterActivity.this,baseDataResDto.getStatus().getMessage());
                }else{
                    ToastUtils.showShort(LoginRegisterActivity.this,"登录失败，请稍后重试或联系客服");
                }
                // A second chain handles navigation after the toast: status 1 stores the token and
                // continues to getUserInfo, while status 4 after a third-party authorization opens
                // BindPhoneActivity.
                if (baseDataResDto.getStatus().getValue() == 1){
                    SPInit.setToken(baseDataResDto.getData(),LoginRegisterActivity.this);
                    getUserInfo();

                }else if (baseDataResDto.getStatus().getValue() == 4&&loginType_third){
                    AppUserBindTelReqData appUserBindTelReqData = new AppUserBindTelReqData();
                    // Only the id slot matching road is filled, while nickname and head url come
                    // from the same platformDb in each case; platformDb is populated here because
                    // onComplete assigns it before calling userLogin.
                    if ("wechat".equals(road)){
                        appUserBindTelReqData.setOpenId(platformDb.getUserId());
                        appUserBindTelReqData.setNickName(platformDb.getUserName());
                        appUserBindTelReqData.setHeadUrl(platformDb.getUserIcon());
                    }else if ("qq".equals(road)){
                        appUserBindTelReqData.setQqId(platformDb.getUserId());
                        appUserBindTelReqData.setNickName(platformDb.getUserName());
                        appUserBindTelReqData.setHeadUrl(platformDb.getUserIcon());
                    }else if ("weibo".equals(road)){
                        appUserBindTelReqData.setWbId(platformDb.getUserId());
                        appUserBindTelReqData.setNickName(platformDb.getUserName());
                        appUserBindTelReqData.setHeadUrl(platformDb.getUserIcon());
                    }
                    Intent intent = new Intent(LoginRegisterActivity.this,BindPhoneActivity.class);
                    // The request object travels as an intent extra, which this putExtra overload
                    // accepts only for Serializable or Parcelable types.
                    intent.putExtra("data",appUserBindTelReqData);
                    startActivity(intent);
                }
            }
            @Override
            public void onFault(String errorMsg) {
                ld.dismiss();
                btn_login_register_login.setEnabled(true);
                Log.i(tag+"==userLogin","网络错误："+errorMsg);
                ToastUtils.showShort(LoginRegisterActivity.this,"登录失败，请稍后重试");
            }
        }));
    }

    /**
     * 获取用户个人信息，根据是否含有体重信息判断新老用户
     */
    private void getUserInfo() {
        // Called after a token has been stored, either from a status-1 login or from a bind-phone
        // success event.
        UserSubscribe.getUserInfoForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==getUserInfo",result);
                UserInfoResDto baseResDto = GsonUtils.fromJson(result, UserInfoResDto.class);
                if (baseResDto.getStatus().getValue() == 1){
                    UserInfoResData data = baseResDto.getData();
                    // A null or empty weight opens GuideActivity with isFirstGuide true and keeps
                    // this screen open; any other weight opens MainActivity and finishes this
                    // screen. A status other than 1 or a fault does nothing beyond logging,
                    // leaving the user here with the token already stored.
                    if (data.getWeight()==null || data.getWeight().equals("")){
                        Intent intent =  new Intent(LoginRegisterActivity.this, GuideActivity.class)
                                .putExtra("isFirstGuide",true);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(LoginRegisterActivity.this,MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==getUserInfo","网络错误："+errorMsg);
            }
        }));
    }

    @Subscribe
    public void onEventMainThread(RegisterOrBindPhoneEvent event) {
        String what = event.getWhat();
        event.getMessage();
        if (what.equals("registerSuccess")){
            startActivity(new Intent(this,MainActivity.class));
            finish();
        }else if (what.equals("bindPhoneSuccess")){
            getUserInfo();
        }
    }

    /**
     * Number 1 from any poster closes this screen; the number 2 that this screen posts in onCreate
     * is ignored.
     */
    @Subscribe
    public void onEventMainThread(MessageLogin12 messageLogin12) {
        int num = messageLogin12.getNum();
        if(num==1){
            finish();
        }
    }

    /**
     * Binds every view field with a cast matching its declared type; it must run before
     * setListeners and any other code that touches these fields.
     */
    private void setViews() {
        et_login_register_phone = (EditText) findViewById(R.id.et_login_register_phone);
        ib_login_register_phone_clear = (ImageButton) findViewById(R.id.ib_login_register_phone_clear);
        et_login_register_verify = (EditText) findViewById(R.id.et_login_register_verify);
        btn_login_register_send_code = (Button) findViewById(R.id.btn_login_register_send_code);
        ll_login_register_expand = (LinearLayout) findViewById(R.id.ll_login_register_expand);
        et_login_register_expand = (EditText) findViewById(R.id.et_login_register_expand);
        btn_login_register_login = (Button) findViewById(R.id.btn_login_register_login);
        tv_login_register_password_login = (TextView) findViewById(R.id.tv_login_register_password_login);
        ib_login_register_third_qq = (ImageButton) findViewById(R.id.ib_login_register_third_qq);
        ib_login_register_third_wechat = (ImageButton) findViewById(R.id.ib_login_register_third_wechat);
        ib_login_register_third_weibo = (ImageButton) findViewById(R.id.ib_login_register_third_weibo);
        ll_login_register_last_use_qq = (LinearLayout) findViewById(R.id.ll_login_register_last_use_qq);
        ll_login_register_last_use_wechat = (LinearLayout) findViewById(R.id.ll_login_register_last_use_wechat);
        ll_login_register_last_use_weibo = (LinearLayout) findViewById(R.id.ll_login_register_last_use_weibo);
        ib_login_register_treaty_agree = (ImageButton) findViewById(R.id.ib_login_register_treaty_agree);
        tv_login_register_user_agreement = (TextView) findViewById(R.id.tv_login_register_user_agreement);
        tv_login_register_privacy_policy = (TextView) findViewById(R.id.tv_login_register_privacy_policy);
    }

    @Override
    protected void onDestroy() {
        // Unregistering matches the register call in onCreate, so EventBus stops delivering to a
        // destroyed activity; cancelling the timer stops ticks from updating the button.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer=null;
        }
    }
}
