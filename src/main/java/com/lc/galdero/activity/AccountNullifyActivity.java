/*
 * Runs a two-step account cancellation screen. The user first picks one reason from a built-in
 * list, then switches to a confirmation panel where an agree toggle enables the cancel button.
 * onCreate must bind the views before building the reason rows and attaching listeners, because
 * both use those fields. The chosen reason and the agree flag are the only state the click
 * handlers share. A confirmed cancel sends the reason to the server; on success the screen posts
 * an event, opens the login/register screen and closes itself.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.galdero.R;
import com.lc.galdero.customView.LoadingDialog;
import com.lc.galdero.eventbus.AccountNullifyEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netsubscribe.LoginSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;
import com.galdero.common.sp.SPInit;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AccountNullifyActivity extends BaseActivity {

    /**
     * 日志标签
     */
    private String tag = "AccountNullifyActivity";

    // 返回按钮
    private ImageButton ib_account_nullify_back;
    // 原因选择区域
    private LinearLayout ll_account_nullify_reason;
    // 原因列表
    private LinearLayout ll_account_nullify_reason_list;
    // 提交原因按钮
    private Button btn_account_nullify_reason_submit;
    // 原因确认
    private LinearLayout ll_account_nullify_confirm;
    // 确认同意选择按钮
    private ImageButton ib_account_nullify_confirm_agree;
    // 确认注销按钮
    private Button btn_account_nullify_confirm_operate;

    // loading
    private LoadingDialog ld;
    // 原因
    private String accountNullifyReason = "";
    // 是否同意
    private boolean agreeAccountNullifyAgreement = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_nullify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setViews must run first: initAccountNullifyReasonList adds rows to
        // ll_account_nullify_reason_list and setListeners attaches handlers to the other bound
        // views, so either would hit null fields otherwise.
        setViews();
        this.ld = LoadingDialog.getInstance(this);
        // 初始化注销原因列表
        initAccountNullifyReasonList();
        setListeners();
    }

    private void setListeners() {
        ib_account_nullify_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_account_nullify_reason_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is not checked here, because accountNullifyReason already holds the
                // first entry set by initAccountNullifyReasonList; moving on without tapping any
                // row submits that default.
                ll_account_nullify_reason.setVisibility(View.GONE);
                ll_account_nullify_confirm.setVisibility(View.VISIBLE);
            }
        });
        ib_account_nullify_confirm_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the agree flag and keeps the checkbox icon, the button background and the
                // button's enabled state in step with it; two taps return all three to the
                // not-agreed look.
                if (agreeAccountNullifyAgreement) {
                    agreeAccountNullifyAgreement = false;
                    ib_account_nullify_confirm_agree.setImageResource(R.mipmap.icon_account_nullify_reason_checked_no);
                    btn_account_nullify_confirm_operate.setBackgroundResource(R.drawable.bg_btn_account_nullify_confirm_enable_no);
                    btn_account_nullify_confirm_operate.setEnabled(false);
                } else {
                    agreeAccountNullifyAgreement = true;
                    ib_account_nullify_confirm_agree.setImageResource(R.mipmap.icon_account_nullify_reason_checked_yes);
                    btn_account_nullify_confirm_operate.setBackgroundResource(R.drawable.bg_btn_account_nullify_confirm_enable_yes);
                    btn_account_nullify_confirm_operate.setEnabled(true);
                }
            }
        });
        btn_account_nullify_confirm_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rechecks the flag instead of relying on the button's enabled state, so no
                // request is sent unless the user has agreed.
                if (agreeAccountNullifyAgreement) {
                    accountNullify();
                }
            }
        });
    }

    /**
     * 初始化注销原因列表
     */
    private void initAccountNullifyReasonList() {
        // Builds one inflated row per reason string, in list order. Parallel lists of each row's
        // text view and check button let any row's handler reset every other row.
        List<String> list = new ArrayList<>();
        list.add("觉得这个App对我没有帮助");
        list.add("已有其他App使用");
        list.add("感觉这个App不够好");
        list.add("其他");
        // 默认选择第一项
        accountNullifyReason = list.get(0);
        List<TextView> accountNullifyReasonTvList = new ArrayList<>();
        List<ImageButton> accountNullifyReasonIbList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            View ll_reason_bg = LayoutInflater.from(AccountNullifyActivity.this).inflate(R.layout.slip_account_nullify_reason, null);
            LinearLayout ll_reason = ll_reason_bg.findViewById(R.id.ll_slip_account_nullify_reason_bg);
            ImageButton ib = ll_reason.findViewById(R.id.ib_slip_account_nullify_reason_checked);
            TextView tv = ll_reason.findViewById(R.id.tv_slip_account_nullify_reason_words);
            tv.setText(list.get(i));
            // Only the first row starts checked, which matches the default accountNullifyReason
            // taken from list.get(0) above.
            if (i == 0) {
                ib.setImageResource(R.mipmap.icon_account_nullify_reason_checked_yes);
            } else {
                ib.setImageResource(R.mipmap.icon_account_nullify_reason_checked_no);
            }
            accountNullifyReasonTvList.add(tv);
            accountNullifyReasonIbList.add(ib);
            final int finalI = i;
            // Gives single-choice behaviour: every check button is set unchecked, then the reason
            // is read from the text view at this row's captured index and only this row's button
            // is checked. For example, tapping the third row marks only index 2 as checked and
            // stores the text of the third entry.
            ib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int index = 0; index < accountNullifyReasonIbList.size(); index++) {
                        accountNullifyReasonIbList.get(index).setImageResource(R.mipmap.icon_account_nullify_reason_checked_no);
                    }
                    // 选择原因
                    accountNullifyReason = accountNullifyReasonTvList.get(finalI).getText().toString();
                    ib.setImageResource(R.mipmap.icon_account_nullify_reason_checked_yes);
                }
            });
            ll_account_nullify_reason_list.addView(ll_reason);
        }
    }

    /**
     * 注销账号
     */
    private void accountNullify() {
        // The dialog is made non-cancelable so it cannot be dismissed while the request is
        // pending; both the success and the fault callback dismiss it.
        ld.setCancelable(false);
        ld.show("正在清除账号信息，请稍后...");
        // The request body carries only the selected reason string as its data.
        BaseDataReqDto<String> accountNullifyReq = new BaseDataReqDto<>();
        accountNullifyReq.setData(accountNullifyReason);
        LoginSubscribe.accountNullifyForBody(accountNullifyReq, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==accountNullify", result);
                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                ld.dismiss();
                // Status 1 is handled as success, status 15 shows the message returned in the
                // response, and any other status shows a generic failure toast while the screen
                // stays open.
                if (baseResDto.getStatus().getValue() == 1) {
                    // Sets the token and steelyard preferences to empty strings, then posts an
                    // AccountNullifyEvent whose what is "accountNullify". AccountSetActivity
                    // matches that value and finishes itself, so after this screen finishes the
                    // user is left on the login/register screen.
                    SPInit.setToken("", AccountNullifyActivity.this);
                    SPInit.setSteelyard("", AccountNullifyActivity.this);
                    AccountNullifyEvent accountNullifyEvent = new AccountNullifyEvent();
                    accountNullifyEvent.setWhat("accountNullify");
                    EventBus.getDefault().post(accountNullifyEvent);
                    Intent intent = new Intent(AccountNullifyActivity.this, LoginRegisterActivity.class);
                    AccountNullifyActivity.this.startActivity(intent);
                    finish();
                } else if (baseResDto.getStatus().getValue() == 15) {
                    ToastUtils.showShort(AccountNullifyActivity.this, baseResDto.getMessage());
                } else {
                    ToastUtils.showShort(AccountNullifyActivity.this, "注销失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // A network failure only dismisses the dialog, logs the error and shows a toast;
                // the chosen reason and the agree state stay as they were, so the user can retry.
                ld.dismiss();
                Log.i(tag + "==accountNullify", "网络错误：" + errorMsg);
                ToastUtils.showShort(AccountNullifyActivity.this, "注销失败，请稍后重试");
            }
        }));
    }

    private void setViews() {
        ib_account_nullify_back = this.findViewById(R.id.ib_account_nullify_back);
        ll_account_nullify_reason = this.findViewById(R.id.ll_account_nullify_reason);
        ll_account_nullify_reason_list = this.findViewById(R.id.ll_account_nullify_reason_list);
        btn_account_nullify_reason_submit = this.findViewById(R.id.btn_account_nullify_reason_submit);
        ll_account_nullify_confirm = this.findViewById(R.id.ll_account_nullify_confirm);
        ib_account_nullify_confirm_agree = this.findViewById(R.id.ib_account_nullify_confirm_agree);
        btn_account_nullify_confirm_operate = this.findViewById(R.id.btn_account_nullify_confirm_operate);
    }
}
