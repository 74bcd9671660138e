/*
 * Runs the withdrawal screen: on create it requests the user's two balances and which payout
 * channels (1 and 2) are bound, then shows the matching rows. Taps on the account rows and bound
 * channel rows set accountType and channelType, and the confirm button checks the amount against
 * the loaded balances. A valid tap does not send anything: it opens CheckPayPasswordActivity with
 * aim "cashout". The withdrawal request is only sent when a matching CheckPayPasswordEvent comes
 * back over EventBus, so this activity stays registered from onCreate until onDestroy.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.eventbus.BindCashoutChannelEvent;
import com.lc.galdero.eventbus.CapitalChangeEvent;
import com.lc.galdero.eventbus.CheckPayPasswordEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.capital.BindWinthdrawAccountResData;
import com.lc.galdero.net.netbean.capital.CapitalInfoResData;
import com.lc.galdero.net.netbean.capital.WithdrawReqData;
import com.lc.galdero.net.netsubscribe.CapitalSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CashierInputFilter;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @description
 *  ユーザーは現金を引き出すために使用します。
 */

public class CashoutActivity extends BaseActivity{

    /**
     * Prefix for Log.i tags; each request appends its own name, giving tags such as
     * "CashoutActivity==getCapitalInfo".
     */
    private String tag = "CashoutActivity";

    //戻る
    private ImageButton ib_cashout_back;

    //引き出しの金額を入力
    private EditText et_cashout_money_number_input;

    //引き出し可能の金額
    private TextView tv_cashout_enable_money;

    //分銷アカウント
    private LinearLayout ll_cashout_account_resell;

    /**
     * Shows the distribution balance as "￥ " plus the value once getCapitalInfo succeeds.
     */
    private TextView tv_cashout_account_resell_money;

    /**
     * Swapped between checked_yes and checked_no together with the cashback icon, so the two icons
     * always show opposite states after a tap.
     */
    private ImageView iv_cashout_account_resell_check;

    //返金アカウント
    private LinearLayout ll_cashout_account_cashback;

    /**
     * Shows the cashback balance as "￥ " plus the value once getCapitalInfo succeeds.
     */
    private TextView tv_cashout_account_cashback_money;

    private ImageView iv_cashout_account_cashback_check;

    //결제채널
    private LinearLayout ll_cashout_zhifubao_bind_yes;//결제채널-알리페이-연결됨
    private LinearLayout ll_cashout_zhifubao_bind_no;//결제채널-알리페이-연결되지 않음
    private LinearLayout ll_cashout_wechat_bind_yes;//결제채널-위쳇-연결됨
    private LinearLayout ll_cashout_wechat_bind_no;//결제채널-위쳇-연결되지 않음

    private ImageButton ib_cashout_zhifubao_checked;//결제채널-알리페이-선택되었다
    private ImageButton ib_cashout_wechat_checked;//결제채널-위쳇페이-선택되었다

    //引き出しボタン
    private Button btn_cashout_confirm_cashout;


    /**
     * Last successful capital response; it is null until the first load and is set back to null
     * after a successful withdrawal. The confirm button reads null as "not loaded yet".
     */
    private CapitalInfoResData capitalInfo;

    /**
     * Cached copies of the two balances taken from capitalInfo; they stay 0 until the first load,
     * so the available amount shows "0.0" before then.
     */
    private double cashbackAccount = 0;
    private double resellAccount = 0;

    /**
     * Sent unchanged as accountType in WithdrawReqData, and also picks which balance limit the
     * confirm button applies.
     */
    private int accountType = 1;    //引出のアカウントタイプ、1分銷、２返金
    /**
     * -1 means no channel chosen, and the confirm button refuses that state; only taps on a bound
     * channel row set it to 1 or 2.
     */
    private int channelType = -1;   //引き出し支払いチャネル 、1支付寶、２微信

    /**
     * Server list of channel entries, each with a type (1 or 2) and a bind flag; the
     * BindCashoutChannelEvent handler changes entries in place.
     */
    private List<BindWinthdrawAccountResData> bindList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cashout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the screens that post events back here can be opened, so bind and
        // password results reach this instance.
        EventBus.getDefault().register(this);

        // Must run before any view field is used below, because the fields are null until
        // findViewById fills them.
        setViews();

        // All four channel rows start hidden; initBindState reveals one row per channel, so a
        // channel absent from the server list stays hidden.
        ll_cashout_zhifubao_bind_yes.setVisibility(View.GONE);
        ll_cashout_zhifubao_bind_no.setVisibility(View.GONE);
        ll_cashout_wechat_bind_yes.setVisibility(View.GONE);
        ll_cashout_wechat_bind_no.setVisibility(View.GONE);

        // The two requests run independently and their responses may arrive in either order;
        // neither depends on the other.
        getCapitalInfo();   //資金情報を取得

        isBindCashoutChannel();//結済方式を確認

        setListeners();
    }

    private void setListeners(){
        //戻る
        ib_cashout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //引き出しの金額を入力
        InputFilter[] filters = {new CashierInputFilter()};
        // The filter is applied to the amount field before the user can type.
        et_cashout_money_number_input.setFilters(filters);

        //払い戻す方式を選択-分銷アカウント
        ll_cashout_account_resell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching account also switches the available amount label to that account's
                // cached balance, so the label and the limit check below always refer to the same
                // account.
                accountType = 1;
                tv_cashout_enable_money.setText(resellAccount+"");
                iv_cashout_account_resell_check.setImageResource(R.mipmap.checked_yes);
                iv_cashout_account_cashback_check.setImageResource(R.mipmap.checked_no);
            }
        });

        //払い戻す方式を選択-返金アカウント
        ll_cashout_account_cashback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountType = 2;
                tv_cashout_enable_money.setText(cashbackAccount+"");
                iv_cashout_account_cashback_check.setImageResource(R.mipmap.checked_yes);
                iv_cashout_account_resell_check.setImageResource(R.mipmap.checked_no);
            }
        });

        //払い戻す方式を選択-アリペイ追加
        ll_cashout_zhifubao_bind_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without loaded user info the tap does nothing.
                if(MyApplication.curUserInfo == null) {
                    return;
                }

                // A channel can only be bound after a pay password exists, so the user is sent to
                // set one first.
                if(!MyApplication.curUserInfo.getSetPayPassword()) {
                    ToastUtils.showShort(CashoutActivity.this, "请先设置支付密码");
                    Intent intent = new Intent(CashoutActivity.this, SetPayPasswordActivity.class);
                    CashoutActivity.this.startActivity(intent);
                } else {
                    // The BindCashoutChannelEvent handler below is what turns this row into the
                    // bound row on this screen.
                    Intent intent = new Intent(CashoutActivity.this, BindZhifubaoActivity.class);
                    CashoutActivity.this.startActivity(intent);
                }
            }
        });

        //払い戻す方式を選択-ウィチャットを追加
        ll_cashout_wechat_bind_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MyApplication.curUserInfo == null) {
                    return;
                }

                if(!MyApplication.curUserInfo.getSetPayPassword()) {
                    ToastUtils.showShort(CashoutActivity.this, "请先设置支付密码");
                    Intent intent = new Intent(CashoutActivity.this, SetPayPasswordActivity.class);
                    CashoutActivity.this.startActivity(intent);
                } else {
                    Intent intent = new Intent(CashoutActivity.this, BindWechatActivity.class);
                    CashoutActivity.this.startActivity(intent);
                }
            }
        });

        //払い戻す方式を選択-アリペイ
        ll_cashout_zhifubao_bind_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The channel codes match the type values in bindList and the type sent in
                // WithdrawReqData.
                channelType = 1;
                ib_cashout_zhifubao_checked.setImageResource(R.mipmap.checked_yes);
                ib_cashout_wechat_checked.setImageResource(R.mipmap.checked_no);
            }
        });

        //払い戻す方式を選択-ウィチャットペイ
        ll_cashout_wechat_bind_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channelType = 2;
                ib_cashout_wechat_checked.setImageResource(R.mipmap.checked_yes);
                ib_cashout_zhifubao_checked.setImageResource(R.mipmap.checked_no);
            }
        });

        // 引き出しボタン
        btn_cashout_confirm_cashout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in a fixed order: user info, pay password, channel, non-empty
                // amount, amount above 0, capital loaded, then balance limits. The first check
                // that fails shows a message and ends the tap.
                if(MyApplication.curUserInfo == null) {
                    return;
                }

                //要留心支付密码是否设置了密码
                if(!MyApplication.curUserInfo.getSetPayPassword()) {
                    ToastUtils.showShort(CashoutActivity.this, "请先设置支付密码");
                    Intent intent = new Intent(CashoutActivity.this, SetPayPasswordActivity.class);
                    CashoutActivity.this.startActivity(intent);
                    return;
                }

                //払い戻す方式を選択したかどうか
                if(channelType == -1) {
                    ToastUtils.showShort(CashoutActivity.this, "请选择提现方式");
                    return;
                }

                //引き出しの金額を入力したかどうか
                String inputStr = "";
                // Trimmed, so an input of only spaces counts as empty.
                inputStr = et_cashout_money_number_input.getText().toString().trim();
                if("".equals(inputStr)) {
                    ToastUtils.showShort(CashoutActivity.this, "提现金额不能为空");
                    return;
                }

                //引き出しの金額は0を確認
                if(Double.parseDouble(inputStr)<=0){
                    ToastUtils.showShort(CashoutActivity.this, "提现金额必须大于0");
                    return;
                }



                //とりあえず資金情報が取得できるか確認
                if(capitalInfo == null) {
                    ToastUtils.showShort(CashoutActivity.this, "请稍后");
                    getCapitalInfo();   //資金情報を取得
                    return;
                }


                //引き出し金額はアカウントの残高以下か確認
                if(accountType == 1) {
                    //選択したアカウントは 分銷アカウント
                    if(Double.parseDouble(et_cashout_money_number_input.getText().toString().trim()) > resellAccount) {
                        ToastUtils.showShort(CashoutActivity.this, "分销账户余额不足");
                        return;
                    } else if(Double.parseDouble(et_cashout_money_number_input.getText().toString().trim()) < 200) {
                        ToastUtils.showShort(CashoutActivity.this, "分销账户每次至少提现200元");
                        return;
                    }

                } else if(accountType == 2) {
                    //選択したアカウントは返金アカウント
                    if(Double.parseDouble(et_cashout_money_number_input.getText().toString().trim()) > cashbackAccount) {
                        ToastUtils.showShort(CashoutActivity.this, "订单返现账户余额不足");
                        return;
                    }
                }



                //この提現活動を確定
                Intent intent = new Intent(CashoutActivity.this, CheckPayPasswordActivity.class);
                intent.putExtra("aim", "cashout");
                CashoutActivity.this.startActivity(intent);
                CashoutActivity.this.overridePendingTransition(R.anim.activity_below_in, R.anim.activity_static_out);
            }
        });
    }

    /**
     * @description
     *      資金情報を取得
     */
    private void getCapitalInfo() {
        // On status 1 it stores the data, copies both balances, updates both balance labels, and
        // refreshes the available amount for the current accountType. Any other status is ignored
        // without a message, and a network fault is only logged.
        CapitalSubscribe.getCapitalInfoForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==getCapitalInfo", result);
                // A TypeToken is needed because Gson cannot see the generic CapitalInfoResData
                // argument through erasure.
                Type type = new TypeToken<BaseDataResDto<CapitalInfoResData>>(){}.getType();
                BaseDataResDto<CapitalInfoResData> dataResDto = new Gson().fromJson(result,type);
                if(dataResDto.getStatus().getValue() == 1) {
                    capitalInfo = dataResDto.getData();

                    cashbackAccount = capitalInfo.getReturnMoney();
                    resellAccount = capitalInfo.getDistributionMoney();

                    tv_cashout_account_resell_money.setText("￥ "+resellAccount);
                    tv_cashout_account_cashback_money.setText("￥ "+cashbackAccount);

                    if(accountType == 1) {
                        tv_cashout_enable_money.setText(""+resellAccount);
                    } else if(accountType == 2) {
                        tv_cashout_enable_money.setText(""+cashbackAccount);
                    }

                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==getCapitalInfo", "网络错误："+errorMsg);
            }
        }));
    }

    /**
     * @description
     *      提現先バインドされたかどうか
     */
    private void isBindCashoutChannel() {
        // One request asks about both channel codes, 1 and 2, at once.
        BaseDataReqDto reqDto = new BaseDataReqDto<>();

        List<Integer> paramList = new ArrayList<>();
        paramList.add(1);
        paramList.add(2);

        reqDto.setData(paramList);

        CapitalSubscribe.isBindCashoutChannelForBody(reqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==isBindCashoutChannel", result);
                Type type = new TypeToken<BaseDataResDto<List<BindWinthdrawAccountResData>>>(){}.getType();
                BaseDataResDto<List<BindWinthdrawAccountResData>> dataResDto = new Gson().fromJson(result, type);
                if(dataResDto.getStatus().getValue() == 1) {
                    // The list is replaced as a whole and then drawn; on any other status the rows
                    // stay hidden.
                    bindList = dataResDto.getData();
                    initBindState();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==isBindCashoutChannel", "网络错误："+errorMsg);
            }
        }));
    }

    /**
     * @description
     * 結済の有無方式と表示方式のコントロール
     */
    private void initBindState() {
        // Each entry sets both rows of its channel so that exactly one of the pair is visible.
        // Other type values are skipped, and if a type repeats, the last entry wins.
        for(int i=0; i<bindList.size(); i++) {
            BindWinthdrawAccountResData accountResData = bindList.get(i);
            if(accountResData.getType() == 1) {
                if(accountResData.getBind()) {
                    ll_cashout_zhifubao_bind_yes.setVisibility(View.VISIBLE);
                    ll_cashout_zhifubao_bind_no.setVisibility(View.GONE);
                } else {
                    ll_cashout_zhifubao_bind_yes.setVisibility(View.GONE);
                    ll_cashout_zhifubao_bind_no.setVisibility(View.VISIBLE);
                }
            } else if(accountResData.getType() == 2) {
                if(accountResData.getBind()) {
                    ll_cashout_wechat_bind_yes.setVisibility(View.VISIBLE);
                    ll_cashout_wechat_bind_no.setVisibility(View.GONE);
                } else {
                    ll_cashout_wechat_bind_yes.setVisibility(View.GONE);
                    ll_cashout_wechat_bind_no.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * @description
     * 提現操作
     * @param password
     */
    private void accountCashout(String password) {
        // Builds the request from the current accountType and channelType, the amount field, and
        // the password that the password screen has already checked.
        BaseDataReqDto reqDto = new BaseDataReqDto<>();

        WithdrawReqData reqData = new WithdrawReqData();
        reqData.setAccountType(accountType);  //1分銷、2返金
        reqData.setType(channelType); //1支付宝、2微信
        // The amount is parsed from the field again at send time, so the value sent is whatever
        // the field holds when the password result arrives.
        reqData.setMoney(Double.parseDouble(et_cashout_money_number_input.getText().toString().trim()));
        reqData.setPassword(password);

        reqDto.setData(reqData);

        CapitalSubscribe.accountCashoutForBody(reqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==accountCashout", result);
                BaseResDto data = GsonUtils.fromJson(result, BaseResDto.class);
                // Status 1 clears capitalInfo, starts a reload, posts a CapitalChangeEvent, and
                // closes the screen. Status 15 shows the server's own message, and every other
                // status shows a generic failure.
                if(data.getStatus().getValue() == 1) {
                    ToastUtils.showShort(CashoutActivity.this, "提现成功，请注意核实资金到账情况");

                    // Cleared first, so any confirm before the reload finishes sees "not loaded"
                    // rather than the old balance.
                    CashoutActivity.this.capitalInfo = null;
                    getCapitalInfo();   //資金情報を取得

                    CapitalChangeEvent event = new CapitalChangeEvent();
                    event.setWhat("capitalChanged");
                    event.setWhich(2);

                    // The changeNum is the negated amount, so a withdrawal of 300 posts -300.0.
                    event.setType(2);   //引き出し
                    event.setChangeNum(-1*Double.parseDouble(et_cashout_money_number_input.getText().toString().trim()));
                    EventBus.getDefault().post(event);

                    //提現のこのページを終了
                    CashoutActivity.this.finish();
                } else if(data.getStatus().getValue() == 15) {
                    ToastUtils.showShort(CashoutActivity.this, data.getMessage());
                } else {
                    ToastUtils.showShort(CashoutActivity.this, "提现失败，请稍后重试或联系客服");
                }


            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==accountCashout", "网络错误："+errorMsg);
                ToastUtils.showShort(CashoutActivity.this, "提现失败，请稍后重试");
            }
        }));
    }

    @Subscribe
    public void onEventMainThread(BindCashoutChannelEvent bindCashoutChannelEvent) {
        // Marks the first entry of the bound channel as bound and redraws. Channel values other
        // than 1 and 2 change nothing.
        if(bindCashoutChannelEvent.getChannel() == 1) {
            for(int i=0; i<bindList.size(); i++) {
                BindWinthdrawAccountResData accountResData = bindList.get(i);
                if(accountResData.getType() == 1) {
                    accountResData.setBind(true);
                    break;
                }
            }
            initBindState();
        } else if(bindCashoutChannelEvent.getChannel() == 2) {
            for(int i=0; i<bindList.size(); i++) {
                BindWinthdrawAccountResData accountResData = bindList.get(i);
                if(accountResData.getType() == 2) {
                    accountResData.setBind(true);
                    break;
                }
            }
            initBindState();
        }

    }

    @Subscribe
    public void onEventMainThread(CheckPayPasswordEvent checkPayPasswordEvent) {
        // Only a correct-password result for aim "cashout" triggers the withdrawal; other results
        // posted on the bus are ignored here.
        if("checkPayPasswordRight".equals(checkPayPasswordEvent.getWhat())) {
            if("cashout".equals(checkPayPasswordEvent.getAim())) {
                accountCashout(checkPayPasswordEvent.getPassword());
            }
        }
    }

    /**
     * Each id must exist in activity_cashout; a missing view leaves its field null for the code
     * above.
     */
    private void setViews(){
        ib_cashout_back = (ImageButton) findViewById(R.id.ib_cashout_back);
        et_cashout_money_number_input = (EditText) findViewById(R.id.et_cashout_money_number_input);
        tv_cashout_enable_money = (TextView) findViewById(R.id.tv_cashout_enable_money);
        ll_cashout_account_resell = (LinearLayout) findViewById(R.id.ll_cashout_account_resell);
        tv_cashout_account_resell_money = (TextView) findViewById(R.id.tv_cashout_account_resell_money);
        iv_cashout_account_resell_check = (ImageView) findViewById(R.id.iv_cashout_account_resell_check);
        ll_cashout_account_cashback = (LinearLayout) findViewById(R.id.ll_cashout_account_cashback);
        tv_cashout_account_cashback_money = (TextView) findViewById(R.id.tv_cashout_account_cashback_money);
        iv_cashout_account_cashback_check = (ImageView) findViewById(R.id.iv_cashout_account_cashback_check);
        ll_cashout_zhifubao_bind_yes = (LinearLayout) findViewById(R.id.ll_cashout_zhifubao_bind_yes);
        ll_cashout_zhifubao_bind_no = (LinearLayout) findViewById(R.id.ll_cashout_zhifubao_bind_no);
        ll_cashout_wechat_bind_yes = (LinearLayout) findViewById(R.id.ll_cashout_wechat_bind_yes);
        ll_cashout_wechat_bind_no = (LinearLayout) findViewById(R.id.ll_cashout_wechat_bind_no);
        ib_cashout_zhifubao_checked = (ImageButton) findViewById(R.id.ib_cashout_zhifubao_checked);
        ib_cashout_wechat_checked = (ImageButton) findViewById(R.id.ib_cashout_wechat_checked);
        btn_cashout_confirm_cashout = (Button) findViewById(R.id.btn_cashout_confirm_cashout);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreate, so the bus drops this activity once it is
        // destroyed.
        super.onDestroy();

        //取消订阅
        EventBus.getDefault().unregister(this);
    }
}
