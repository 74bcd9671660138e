/*
 * Runs an agent application as a stepped form inside one activity. Five page layouts share the
 * screen, and setCurrentPage shows at most one of them while recoloring three step markers. The
 * starting page comes from the "oriPage" extra. Page 01 leads to 02, where name, phone and WeChat
 * ID are checked and sent through DistributionSubscribe. A reply with status 1 posts an
 * AgentApplySubmitEvent on the default EventBus and moves to the pending page 03_onway; any other
 * reply only shows a toast and leaves the form on page 02. The result pages offer customer
 * service, the resell-code screen, or a return to the form.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.galdero.AppConstant;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.eventbus.AgentApplySubmitEvent;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.distribution.SubmitApplayReqData;
import com.lc.galdero.net.netsubscribe.DistributionSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.sobot.SobotUtils;
import com.lc.galdero.util.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class WantAgentActivity extends BaseActivity {

    /**
     * Log tag prefix, combined with "==submitApply" in the submit callbacks.
     */
    private String tag = WantAgentActivity.class.getSimpleName();

    /**
     * The page key passed in by the caller. In this file, pages 01, 03_fail and 03_success are
     * reachable only through this value.
     */
    private String oriPage = "";

    private ImageButton ib_want_agent_back;
    private TextView tv_want_agent_sign_01, tv_want_agent_sign_02, tv_want_agent_sign_03;

    private LinearLayout ll_want_agent_page_01;
    private Button btn_want_agent_page_01_commis;
    private Button btn_want_agent_page_01_next;

    private LinearLayout ll_want_agent_page_02;
    private EditText et_want_agent_page_02_name;
    private EditText et_want_agent_page_02_phone;
    private EditText et_want_agent_page_02_wechat;
    private Button btn_want_agent_page_02_submit;

    private LinearLayout ll_want_agent_page_03_onway;
    private Button btn_want_agent_page_03_onway_contact_kefu;

    private LinearLayout ll_want_agent_page_03_success;
    private Button btn_want_agent_page_03_success_create_code;

    private LinearLayout ll_want_agent_page_03_fail;
    private Button btn_want_agent_page_03_fail_submit_again;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViews();

        // When the extra is absent, this is null; setCurrentPage then hides every page and leaves
        // the step markers as the layout set them.
        oriPage = getIntent().getStringExtra("oriPage");

        setCurrentPage(oriPage);

        setListeners();
    }

    private void setListeners() {
        ib_want_agent_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_want_agent_page_01_commis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WantAgentActivity.this, CommissionRateActivity.class);
                startActivity(intent);
            }
        });

        btn_want_agent_page_01_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves forward to the form page. Nothing is checked here.
                setCurrentPage("02");
            }
        });

        btn_want_agent_page_02_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each field is trimmed first, so input made only of spaces counts as empty and
                // blocks the submit.
                if(     "".equals(et_want_agent_page_02_name.getText().toString().trim())
                    ||  "".equals(et_want_agent_page_02_phone.getText().toString().trim())
                    ||  "".equals(et_want_agent_page_02_wechat.getText().toString().trim())
                ){
                    ToastUtils.showShort(WantAgentActivity.this, "请输入完整资料！");
                    return;
                }

                // The phone number is checked only after all three fields are present, so an empty
                // form shows the completeness toast and not the format one.
                if(!isMobileLegal(et_want_agent_page_02_phone.getText().toString().trim())){
                    ToastUtils.showShort(WantAgentActivity.this, "手机号格式不正确");
                    return;
                }

                // The trimmed values are sent, and the same trimmed values travel on in the posted
                // event.
                submitApply(    et_want_agent_page_02_name.getText().toString().trim(),
                                et_want_agent_page_02_phone.getText().toString().trim(),
                                et_want_agent_page_02_wechat.getText().toString().trim()
                        );
            }
        });

        btn_want_agent_page_03_onway_contact_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Customer service needs the current user's info, so with no logged-in user the
                // tap does nothing and shows no message.
                if( MyApplication.curUserInfo == null ){
                    return;
                }

                // An analytics event is recorded before the customer-service screen opens.
                AppConstant.analytics_customer_service(WantAgentActivity.this,"我要做代理");
                SobotUtils.startSobot(WantAgentActivity.this, MyApplication.curUserInfo);
            }
        });

        btn_want_agent_page_03_success_create_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(WantAgentActivity.this, MyResellCodeActivity.class);
                startActivity(intent);

            }
        });

        btn_want_agent_page_03_fail_submit_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the form page. Because pages are only hidden and never cleared,
                // earlier input is still in the fields.
                setCurrentPage("02");
            }
        });

    }

    /**
     * Accepts exactly eleven digits beginning with 1, so "12345678901" matches, while "2345678901"
     * (too short) or a value with spaces or a leading "+" fails.
     */
    private boolean isMobileLegal(String mobiles) {
        Pattern p = Pattern.compile("^[1][0-9]{10}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    private void submitApply(String name, String phone, String wxNum){
        SubmitApplayReqData reqData = new SubmitApplayReqData();
        reqData.setName(name);
        reqData.setPhone(phone);
        reqData.setWxNum(wxNum);
        // The listener is wrapped in OnSuccessAndFaultSub, and onSuccess receives the raw response
        // body as a string, which is parsed below.
        DistributionSubscribe.submitApplyForBody(reqData, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==submitApply", result);
                // Only the status value decides the branch: 1 is handled as accepted, 15 as a
                // server message, and anything else as a generic failure.
                BaseResDto resDto = GsonUtils.fromJson(result, BaseResDto.class);
                if(resDto.getStatus().getValue() == 1){
                    // The event carries the submitted name, phone and WeChat ID, so any EventBus
                    // subscriber gets the values without a new request.
                    AgentApplySubmitEvent event = new AgentApplySubmitEvent();
                    event.setWhat("agentApplySubmitFinish");
                    event.setName(name);
                    event.setPhone(phone);
                    event.setWxNum(wxNum);
                    EventBus.getDefault().post(event);


                    ToastUtils.showShort(WantAgentActivity.this, "申请已提交");

                    // The form is left only on status 1; the page switch comes after the event
                    // post and the toast.
                    setCurrentPage("03_onway");

                }else if(resDto.getStatus().getValue() == 15){

                    // For status 15 the server's own message text is shown. Like the generic
                    // failure branch, it keeps page 02 and its input so the user can edit and
                    // resend.
                    ToastUtils.showShort(WantAgentActivity.this, resDto.getMessage());

                }else{

                    ToastUtils.showShort(WantAgentActivity.this, "提交失败，请稍后重试或联系客服");

                }
            }

            @Override
            public void onFault(String errorMsg) {
                // A network fault is logged and shown as a toast, and the page does not change.
                Log.i(tag + "==submitApply", "网络错误：" + errorMsg);
                ToastUtils.showShort(WantAgentActivity.this, "提交失败，请稍后重试");
            }
        }));
    }

    private void setCurrentPage(String curPage) {

        // Every page is hidden first so that at most one ends up visible; an unknown key leaves
        // all five hidden.
        ll_want_agent_page_01.setVisibility(View.GONE);
        ll_want_agent_page_02.setVisibility(View.GONE);
        ll_want_agent_page_03_onway.setVisibility(View.GONE);
        ll_want_agent_page_03_success.setVisibility(View.GONE);
        ll_want_agent_page_03_fail.setVisibility(View.GONE);

        if("01".equals(curPage)) {
            ll_want_agent_page_01.setVisibility(View.VISIBLE);
        }else if("02".equals(curPage)){
            ll_want_agent_page_02.setVisibility(View.VISIBLE);
        }else if("03_onway".equals(curPage)){
            ll_want_agent_page_03_onway.setVisibility(View.VISIBLE);
        }else if("03_fail".equals(curPage)){
            ll_want_agent_page_03_fail.setVisibility(View.VISIBLE);
        }else if("03_success".equals(curPage)){
            ll_want_agent_page_03_success.setVisibility(View.VISIBLE);
        }

        // Step markers fill in progressively: marker 1 takes the first color from page 01 on,
        // marker 2 from page 02 on, and marker 3 on all three result pages. Markers not yet
        // reached use the second color.
        if("01".equals(curPage)) {
            tv_want_agent_sign_01.setTextColor(Color.parseColor("#be59f5"));
            tv_want_agent_sign_02.setTextColor(Color.parseColor("#666666"));
            tv_want_agent_sign_03.setTextColor(Color.parseColor("#666666"));
        }else if("02".equals(curPage)) {
            tv_want_agent_sign_01.setTextColor(Color.parseColor("#be59f5"));
            tv_want_agent_sign_02.setTextColor(Color.parseColor("#be59f5"));
            tv_want_agent_sign_03.setTextColor(Color.parseColor("#666666"));
        }else if("03_onway".equals(curPage)) {
            tv_want_agent_sign_01.setTextColor(Color.parseColor("#be59f5"));
            tv_want_agent_sign_02.setTextColor(Color.parseColor("#be59f5"));
            tv_want_agent_sign_03.setTextColor(Color.parseColor("#be59f5"));
        }else if("03_fail".equals(curPage)) {
            tv_want_agent_sign_01.setTextColor(Color.parseColor("#be59f5"));
            tv_want_agent_sign_02.setTextColor(Color.parseColor("#be59f5"));
            tv_want_agent_sign_03.setTextColor(Color.parseColor("#be59f5"));
        }else if("03_success".equals(curPage)) {
            tv_want_agent_sign_01.setTextColor(Color.parseColor("#be59f5"));
            tv_want_agent_sign_02.setTextColor(Color.parseColor("#be59f5"));
            tv_want_agent_sign_03.setTextColor(Color.parseColor("#be59f5"));
        }
    }

    private void setViews() {

        // setViews must run before setCurrentPage and setListeners, since both dereference these
        // fields.
        ib_want_agent_back = this.findViewById(R.id.ib_want_agent_back);

        tv_want_agent_sign_01 = this.findViewById(R.id.tv_want_agent_sign_01);
        tv_want_agent_sign_02 = this.findViewById(R.id.tv_want_agent_sign_02);
        tv_want_agent_sign_03 = this.findViewById(R.id.tv_want_agent_sign_03);

        ll_want_agent_page_01 = this.findViewById(R.id.ll_want_agent_page_01);
        btn_want_agent_page_01_commis = this.findViewById(R.id.btn_want_agent_page_01_commis);
        btn_want_agent_page_01_next = this.findViewById(R.id.btn_want_agent_page_01_next);

        ll_want_agent_page_02 = this.findViewById(R.id.ll_want_agent_page_02);
        et_want_agent_page_02_name = this.findViewById(R.id.et_want_agent_page_02_name);
        et_want_agent_page_02_phone = this.findViewById(R.id.et_want_agent_page_02_phone);
        et_want_agent_page_02_wechat = this.findViewById(R.id.et_want_agent_page_02_wechat);
        btn_want_agent_page_02_submit = this.findViewById(R.id.btn_want_agent_page_02_submit);

        ll_want_agent_page_03_onway = this.findViewById(R.id.ll_want_agent_page_03_onway);
        btn_want_agent_page_03_onway_contact_kefu = this.findViewById(R.id.btn_want_agent_page_03_onway_contact_kefu);

        ll_want_agent_page_03_success = this.findViewById(R.id.ll_want_agent_page_03_success);
        btn_want_agent_page_03_success_create_code = this.findViewById(R.id.btn_want_agent_page_03_success_create_code);

        ll_want_agent_page_03_fail = this.findViewById(R.id.ll_want_agent_page_03_fail);
        btn_want_agent_page_03_fail_submit_again = this.findViewById(R.id.btn_want_agent_page_03_fail_submit_again);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_want_agent;
    }

}
