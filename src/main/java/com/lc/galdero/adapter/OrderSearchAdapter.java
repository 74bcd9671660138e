/*
 * Binds each ShopingOrderResData in a search result list to a row: getStatus() picks the state
 * label and one action panel, then getRefundStatus() can overwrite the label and replace the
 * panels with the aftersale panel. Button taps open dialogs or start activities. Confirmed actions
 * call OrderSubscribe or CapitalSubscribe, parse the JSON reply, toast the outcome and, for
 * cancel, delete, confirm-receipt and refund withdrawal, post an OrderOperateEvent with the action
 * name and order uuid on the default EventBus when the status value is 1. Payment records the
 * user's choice in the shared payType field and then goes to PayUtils, AliPayUtils or, after a
 * password dialog, AccountPayUtils. The cancel dialog likewise keeps the checked reason in the
 * shared cancelOrderReason field until its yes button reads it.
 */
package com.lc.galdero.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.activity.ApplyRefundActivity;
import com.lc.galdero.activity.ExpressDetailsActivity;
import com.lc.galdero.activity.OrderDetailsActivity;
import com.lc.galdero.activity.PublishEvaluateActivity;
import com.lc.galdero.activity.RefundDetailsActivity;
import com.lc.galdero.activity.SetPayPasswordActivity;
import com.lc.galdero.customView.BottomslipDialog;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.eventbus.OrderOperateEvent;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.order.ShopingCartResData;
import com.lc.galdero.net.netbean.order.ShopingOrderResData;
import com.lc.galdero.net.netsubscribe.CapitalSubscribe;
import com.lc.galdero.net.netsubscribe.OrderSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.AccountPayUtils;
import com.lc.galdero.util.AliPayUtils;
import com.lc.galdero.util.PayUtils;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderSearchAdapter extends RecyclerView.Adapter<OrderSearchAdapter.MyViewHolder> {
    /**
     * Log tag prefix; each network callback appends "==" and the operation name, e.g.
     * "OrderSearchAdapter==remindSend". cancelRefundById logs without this prefix.
     */
    private String tag = "OrderSearchAdapter";

    /**
     * Used for inflating, toasts and starting activities; the balance and AliPayUtils payment
     * paths cast it to Activity, so they throw ClassCastException if the adapter was built with a
     * non-Activity context.
     */
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference as passed in; the adapter only reads positions and size and never adds,
     * removes or notifies, so any list change after an OrderOperateEvent has to be made and
     * notified outside this class.
     */
    private List<ShopingOrderResData> orderList;
    /**
     * Reassigned on every bind, so it only refers to the goods adapter of the most recently bound
     * row; each row's nested RecyclerView keeps its own instance.
     */
    private MyOrderGoodsAdapter myOrderGoodsAdapter;

    /**
     * Reason text shared between the cancel dialog's rows and its yes button;
     * initCancelOrderReasonList seeds it with the first reason and each row tap replaces it, so it
     * holds the text of the row currently checked.
     */
    private String cancelOrderReason;

    /**
     * Payment choice shared between the pay dialog's rows and its confirm button: 1 for the yue
     * row, 2 for the wechat row, 3 for the zhifubao row. showChoosePayTypeDialog resets it to 2 on
     * every open, so a choice from an earlier dialog never carries over.
     */
    private int payType = 2 ;


    public OrderSearchAdapter(Context context, List<ShopingOrderResData> orderList){
        // Only stores references; the inflater is created once here and reused for every row in
        // onCreateViewHolder.
        this.mContext = context ;
        this.mLayoutInflater = LayoutInflater.from(context) ;
        this.orderList = orderList ;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // lets the row's layout params resolve against it.
        View view = mLayoutInflater.inflate(R.layout.item_order_search, parent, false) ;
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final so the click listeners created below capture this bind's order; a later rebind of
        // the holder installs new listeners with the new order.
        final ShopingOrderResData curOrder = orderList.get(position) ;
        final List<ShopingCartResData> shopingCarts = curOrder.getShopingCarts() ;
        holder.tv_item_order_search_number.setText(curOrder.getOrderNo());
        // Holders are recycled, so all six status panels are hidden first and the switch shows at
        // most one; without this a row could keep the panel of the order it displayed before.
        holder.ll_item_order_search_operate_daifukuan.setVisibility(View.GONE);
        holder.ll_item_order_search_operate_daifahuo.setVisibility(View.GONE);
        holder.ll_item_order_search_operate_yifahuo.setVisibility(View.GONE);
        holder.ll_item_order_search_operate_yishouhuo.setVisibility(View.GONE);
        holder.ll_item_order_search_operate_yiqvxiao.setVisibility(View.GONE);
        holder.ll_item_order_search_operate_yipingjia.setVisibility(View.GONE);
        // Each case sets the label, shows one panel and wires only that panel's buttons; buttons
        // in hidden panels keep listeners from an earlier bind but cannot be tapped while GONE.
        switch (curOrder.getStatus()){
            case 0:
                holder.tv_item_order_search_state.setText("等待买家付款");
                holder.ll_item_order_search_operate_daifukuan.setVisibility(View.VISIBLE);
                //取消待付款单
                holder.btn_item_order_search_daifukuan_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling goes through the reason dialog; nothing is sent until its yes
                        // button is pressed.
                        showCancelOrderReasonDialog(curOrder);
                    }
                });
                //支付待付款单
                holder.btn_item_order_search_daifukuan_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored in the static MyApplication.curPayOrder before the dialog opens,
                        // so it is set even if the user then cancels the payment dialog.
                        MyApplication.curPayOrder = curOrder ;
                        showChoosePayTypeDialog(curOrder);
                    }
                });
                break;
            case 1:
                holder.tv_item_order_search_state.setText("买家已付款");
                holder.ll_item_order_search_operate_daifahuo.setVisibility(View.VISIBLE);
                //是否显示申请退款按钮（积分兑换的不可申请退款）
                if(curOrder.getPayType()==4){
                    holder.btn_item_order_search_daifahuo_applyRefund.setVisibility(View.GONE);
                }else {
                    holder.btn_item_order_search_daifahuo_applyRefund.setVisibility(View.VISIBLE);
                }
                //申请退款
                holder.btn_item_order_search_daifahuo_applyRefund.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the order's uuid travels in the intent as "orderId".
                        Intent intent = new Intent(mContext, ApplyRefundActivity.class);
                        intent.putExtra("orderId", curOrder.getUuId());
                        mContext.startActivity(intent);
                    }
                });
                //提醒发货
                holder.btn_item_order_search_daifahuo_remind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the reminder and toasts the result; unlike the other actions it
                        // posts no OrderOperateEvent.
                        remindSendByOrderId(curOrder.getUuId());
                    }
                });
                break;
            case 2:
                holder.tv_item_order_search_state.setText("卖家已发货");
                holder.ll_item_order_search_operate_yifahuo.setVisibility(View.VISIBLE);
                //查看物流
                holder.btn_item_order_search_yifahuo_express.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fetches the tracking number list first and opens ExpressDetailsActivity
                        // only if that request succeeds; the same helper serves statuses 2, 3, 5
                        // and 6.
                        getExpressNumListByOrderId(curOrder.getUuId());
                    }
                });
                //是否显示申请退款按钮（积分兑换的不可申请退款）
                if(curOrder.getPayType()==4){
                    holder.btn_item_order_search_yifahuo_applyRefund.setVisibility(View.GONE);
                }else {
                    holder.btn_item_order_search_yifahuo_applyRefund.setVisibility(View.VISIBLE);
                }
                //申请退款
                holder.btn_item_order_search_yifahuo_applyRefund.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ApplyRefundActivity.class) ;
                        intent.putExtra("orderId",curOrder.getUuId());
                        mContext.startActivity(intent);
                    }
                });
                //确认收货
                holder.btn_item_order_search_yifahuo_received.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirms receipt at once, with no confirmation dialog, unlike delete and
                        // refund withdrawal.
                        orderConfirmReceived(curOrder);
                    }
                });
                break;
            case 3:
                holder.tv_item_order_search_state.setText("交易成功");
                holder.ll_item_order_search_operate_yishouhuo.setVisibility(View.VISIBLE);
                //查看物流
                holder.btn_item_order_search_yishouhuo_express.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getExpressNumListByOrderId(curOrder.getUuId());
                    }
                });
                //删除订单
                holder.btn_item_order_search_yishouhuo_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delete is confirmed in a dialog first; statuses 3, 4, 5 and 6 all route
                        // through the same helper.
                        showDeleteOrderTipDialog(curOrder);
                    }
                });
                //评价
                holder.btn_item_order_search_yishouhuo_pingjia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // PublishEvaluateActivity receives both the uuid and the whole order;
                        // putExtra with an object only compiles because ShopingOrderResData is
                        // Serializable or Parcelable.
                        Intent intent = new Intent(mContext,PublishEvaluateActivity.class) ;
                        intent.putExtra("orderId",curOrder.getUuId());
                        intent.putExtra("order",curOrder);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case 4:
                holder.tv_item_order_search_state.setText("交易关闭");
                holder.ll_item_order_search_operate_yiqvxiao.setVisibility(View.VISIBLE);
                //删除订单
                holder.btn_item_order_search_yiqvxiao_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteOrderTipDialog(curOrder);
                    }
                });
                break;
            // Status 5 has no statements and falls through to 6, so both show the same label and
            // the yipingjia panel with logistics and delete.
            case 5:
                //已评价
            case 6:
                holder.tv_item_order_search_state.setText("交易成功");
                holder.ll_item_order_search_operate_yipingjia.setVisibility(View.VISIBLE);
                //查看物流
                holder.btn_item_order_search_yipingjia_express.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getExpressNumListByOrderId(curOrder.getUuId());
                    }
                });
                //删除订单
                holder.btn_item_order_search_yipingjia_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteOrderTipDialog(curOrder);
                    }
                });
                break;
            // Status -2 and any unlisted value clear the label and leave every status panel
            // hidden, since none was made visible above.
            case -2:
            default:
                holder.tv_item_order_search_state.setText("");
                break;
        }
        // A refund status from 0 to 5 overwrites the label the switch chose and shows the same
        // text in the separate refund view; -1 hides that view. For example, status 2 with refund
        // status 3 ends up labelled "退款中" in both views instead of "卖家已发货".
        if(curOrder.getRefundStatus()==-1){
            //隐藏退货状态提示
            holder.tv_item_order_search_refund_state.setVisibility(View.GONE);
            holder.tv_item_order_search_refund_state.setText("");
        }else if(curOrder.getRefundStatus()==0){
            holder.tv_item_order_search_refund_state.setVisibility(View.VISIBLE);
            holder.tv_item_order_search_refund_state.setText("申请退款");
            holder.tv_item_order_search_state.setText("申请退款");
        }else if(curOrder.getRefundStatus()==1){
            holder.tv_item_order_search_refund_state.setVisibility(View.VISIBLE);
            holder.tv_item_order_search_refund_state.setText("同意退款");
            holder.tv_item_order_search_state.setText("同意退款");
        }else if(curOrder.getRefundStatus()==2){
            holder.tv_item_order_search_refund_state.setVisibility(View.VISIBLE);
            holder.tv_item_order_search_refund_state.setText("待退款");
            holder.tv_item_order_search_state.setText("待退款");
        }else if(curOrder.getRefundStatus()==3){
            holder.tv_item_order_search_refund_state.setVisibility(View.VISIBLE);
            holder.tv_item_order_search_refund_state.setText("退款中");
            holder.tv_item_order_search_state.setText("退款中");
        }else if(curOrder.getRefundStatus()==4){
            holder.tv_item_order_search_refund_state.setVisibility(View.VISIBLE);
            holder.tv_item_order_search_refund_state.setText("退款成功");
            holder.tv_item_order_search_state.setText("退款成功");
        }else if(curOrder.getRefundStatus()==5){
            holder.tv_item_order_search_refund_state.setVisibility(View.VISIBLE);
            holder.tv_item_order_search_refund_state.setText("拒绝退款申请");
            holder.tv_item_order_search_state.setText("拒绝退款申请");
        }
        // Any refund status other than -1 replaces the order actions: the six panels are hidden
        // again, the aftersale panel appears only for refund status 0, 1 or 2, and the statis
        // layout is hidden. With refund status 4, for instance, the row shows no action panel at
        // all.
        if(curOrder.getRefundStatus()==-1){
            holder.ll_item_order_search_operate_aftersale.setVisibility(View.GONE);
            holder.ll_item_order_search_statis.setVisibility(View.VISIBLE);
        }else {
            holder.ll_item_order_search_operate_daifukuan.setVisibility(View.GONE);
            holder.ll_item_order_search_operate_daifahuo.setVisibility(View.GONE);
            holder.ll_item_order_search_operate_yifahuo.setVisibility(View.GONE);
            holder.ll_item_order_search_operate_yishouhuo.setVisibility(View.GONE);
            holder.ll_item_order_search_operate_yiqvxiao.setVisibility(View.GONE);
            holder.ll_item_order_search_operate_yipingjia.setVisibility(View.GONE);
            if(curOrder.getRefundStatus()>2){
                holder.ll_item_order_search_operate_aftersale.setVisibility(View.GONE);
            }else {
                holder.ll_item_order_search_operate_aftersale.setVisibility(View.VISIBLE);
            }
            holder.ll_item_order_search_statis.setVisibility(View.GONE);
            //取消售后服务
            holder.btn_item_order_search_aftersale_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCancelRefundTipDialog(curOrder);
                }
            });
        }
        // Sums getPurchaseQuantity over the order's cart lines; for lines of 2 and 3 the label
        // reads "共计5件商品". An empty list gives 0, while the loop needs getShopingCarts() to be
        // non-null.
        int totalQuantity = 0 ;
        for(int i = 0 ;i<shopingCarts.size();i++){
            totalQuantity+=shopingCarts.get(i).getPurchaseQuantity();
        }
        holder.tv_item_order_search_total_quantity.setText("共计"+totalQuantity+"件商品");
        // Pay type 4 orders show getIntegral() with the points suffix; every other pay type shows
        // getAmount() after the currency sign, formatted by plain string concatenation.
        if(curOrder.getPayType()==4){
            holder.tv_item_order_search_total_amount.setText(curOrder.getIntegral()+"积分");
        }else {
            holder.tv_item_order_search_total_amount.setText("￥ "+curOrder.getAmount());
        }
        // A fresh layout manager and goods adapter are attached on every bind, so the nested list
        // shows this order's lines even in a recycled holder; the order itself is passed alongside
        // its lines.
        holder.rv_item_order_search_goods_list.setHasFixedSize(true);
        myOrderGoodsAdapter = new MyOrderGoodsAdapter(mContext, shopingCarts,curOrder);
        holder.rv_item_order_search_goods_list.setLayoutManager(new LinearLayoutManager(mContext));
        holder.rv_item_order_search_goods_list.setAdapter(myOrderGoodsAdapter);
        // Tapping the row opens refund details when the refund status is anything but -1 and order
        // details when it is -1; both get only the uuid as "orderId".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(curOrder.getRefundStatus()!=-1){
                    Intent intent = new Intent(mContext, RefundDetailsActivity.class);
                    intent.putExtra("orderId",curOrder.getUuId());
                    mContext.startActivity(intent);
                }else {
                    Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                    intent.putExtra("orderId",curOrder.getUuId());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports whatever orderList holds at call time; because the list is shared, not copied,
        // the owner must notify the adapter after changing it.
        return orderList.size();
    }

    /**
     * 显示取消订单理由弹窗
     */
    private void showCancelOrderReasonDialog(final ShopingOrderResData operateOrder){
        // The reason rows are built before the yes button is wired, so cancelOrderReason already
        // holds the first reason if the user confirms without tapping a row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottomslip_cancel_order,null);
        final BottomslipDialog dialog = new BottomslipDialog(mContext).builder(view);
        LinearLayout reasonList = (LinearLayout)view.findViewById(R.id.ll_dialog_cancel_order_reason_list);
        Button yesButton = (Button)view.findViewById(R.id.btn_dialog_cancel_order_yes);
        initCancelOrderReasonList(reasonList);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismisses first, then sends whichever reason is checked at the moment of the
                // tap.
                cancelOrder(operateOrder,cancelOrderReason);
            }
        });
        dialog.show();
    }
    /**
     * 初始化取消订单理由列表
     */
    private void initCancelOrderReasonList(LinearLayout list){
        // Five fixed reasons; the first is checked by default and seeded into cancelOrderReason
        // below, so the check marks and the field agree from the start.
        final List<String> wordsList = new ArrayList<>() ;
        wordsList.add("我不想买了") ;
        wordsList.add("信息填写错误，重新拍") ;
        wordsList.add("卖家缺货") ;
        wordsList.add("同城交易") ;
        wordsList.add("其他原因") ;
        cancelOrderReason = wordsList.get(0);
        // Index-aligned lists: entry i of each belongs to reason row i, which lets a tap clear
        // every mark and then read the text of its own row.
        final List<TextView> cancelOrderReasonTvList = new ArrayList<>() ;
        final List<ImageButton> cancelOrderReasonIbList = new ArrayList<>() ;
        for(int i = 0 ; i < wordsList.size();i++){
            // Each row layout is inflated without a parent, and the view with id
            // ll_slip_cancel_order_reason_bg is what gets added to the dialog's list at the end of
            // the loop.
            LinearLayout cancelOrderReasonLayout = (LinearLayout)LayoutInflater.from(mContext)
                    .inflate(R.layout.slip_cancel_order_reason,null)
                    .findViewById(R.id.ll_slip_cancel_order_reason_bg);
            final TextView cancelOrderReasonTv = (TextView)cancelOrderReasonLayout.findViewById(R.id.tv_slip_cancel_order_reason_words);
            final ImageButton cancelOrderReasonIb = (ImageButton)cancelOrderReasonLayout.findViewById(R.id.ib_slip_cancel_order_reason_checked);
            cancelOrderReasonTv.setText(wordsList.get(i));
            if(i==0){
                cancelOrderReasonIb.setImageResource(R.mipmap.checked_yes);
            }else {
                cancelOrderReasonIb.setImageResource(R.mipmap.checked_no);
            }
            cancelOrderReasonTvList.add(cancelOrderReasonTv);
            cancelOrderReasonIbList.add(cancelOrderReasonIb);
            // A final copy of i, since the loop variable itself cannot be captured by the
            // listener.
            final int reasonIndex = i ;
            // Only the check button reacts to taps. It resets every mark to checked_no, records
            // this row's text and marks itself, so exactly one row is checked; tapping the third
            // row, for example, sets cancelOrderReason to "卖家缺货".
            cancelOrderReasonIb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for(int j = 0 ; j < cancelOrderReasonIbList.size() ; j ++){
                        cancelOrderReasonIbList.get(j).setImageResource(R.mipmap.checked_no);
                    }
                    cancelOrderReason = cancelOrderReasonTvList.get(reasonIndex).getText().toString() ;
                    cancelOrderReasonIb.setImageResource(R.mipmap.checked_yes);
                }
            });
            list.addView(cancelOrderReasonLayout);
        }
    }
    /**
     * 取消订单
     */
    private void cancelOrder(final ShopingOrderResData operateOrder, String cancelReason){
        // Sends the order uuid and reason. A status value of 1 toasts success and posts a
        // "cancelOrder" event with the uuid; any other value only toasts a failure, and a network
        // fault logs and toasts.
        OrderSubscribe.cancelOrderByIdForBody(operateOrder.getUuId(), cancelReason,
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==cancelOrder",result);
                // The TypeToken subclass keeps the generic argument that erasure would drop, so
                // Gson can build the data field as ShopingOrderResData rather than a map.
                Type type = new TypeToken<BaseDataResDto<ShopingOrderResData>>(){}.getType();
                BaseDataResDto<ShopingOrderResData> resDto = new Gson().fromJson(result,type) ;
                if(resDto.getStatus().getValue()==1){
                    ToastUtils.showShort(mContext,"取消成功");
                }else {
                    ToastUtils.showShort(mContext,"取消失败，请稍后重试或联系客服");
                }
                if(resDto.getStatus().getValue()==1){
                    OrderOperateEvent ooe = new OrderOperateEvent() ;
                    ooe.setWhat("cancelOrder");
                    ooe.setOrderId(operateOrder.getUuId());
                    EventBus.getDefault().post(ooe);
                }
            }
            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==cancelOrder","网络错误："+errorMsg);
                ToastUtils.showShort(mContext,"取消失败，请稍后重试");
            }
        }));
    }


    /**
     * 显示付款弹窗
     */
    private void showChoosePayTypeDialog(final ShopingOrderResData operateOrder) {
        // Reset on every open; the yue, wechat and zhifubao rows below each set payType and move
        // the single check mark to their own image.
        payType = 2 ;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottomslip_pay_type,null);
        final BottomslipDialog dialog = new BottomslipDialog(mContext).builder(view);
        LinearLayout yuePay = (LinearLayout)view.findViewById(R.id.ll_dialog_pay_type_yue) ;
        final ImageView iv_dialog_pay_type_yue = (ImageView)view.findViewById(R.id.iv_dialog_pay_type_yue) ;
        LinearLayout wechatPay = (LinearLayout)view.findViewById(R.id.ll_dialog_pay_type_wechat) ;
        final ImageView iv_dialog_pay_type_wechat = (ImageView)view.findViewById(R.id.iv_dialog_pay_type_wechat) ;
        LinearLayout zhifubaoPay = (LinearLayout)view.findViewById(R.id.ll_dialog_pay_type_zhifubao) ;
        final ImageView iv_dialog_pay_type_zhifubao = (ImageView)view.findViewById(R.id.iv_dialog_pay_type_zhifubao) ;
        Button cancel = (Button)view.findViewById(R.id.btn_dialog_pay_type_cancel) ;
        Button confirm = (Button)view.findViewById(R.id.btn_dialog_pay_type_confirm) ;
        yuePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1 ;
                iv_dialog_pay_type_yue.setImageResource(R.mipmap.checked_yes);
                iv_dialog_pay_type_wechat.setImageResource(R.mipmap.checked_no);
                iv_dialog_pay_type_zhifubao.setImageResource(R.mipmap.checked_no);
            }
        });
        wechatPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 2 ;
                iv_dialog_pay_type_yue.setImageResource(R.mipmap.checked_no);
                iv_dialog_pay_type_wechat.setImageResource(R.mipmap.checked_yes);
                iv_dialog_pay_type_zhifubao.setImageResource(R.mipmap.checked_no);
            }
        });
        zhifubaoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 3 ;
                iv_dialog_pay_type_yue.setImageResource(R.mipmap.checked_no);
                iv_dialog_pay_type_wechat.setImageResource(R.mipmap.checked_no);
                iv_dialog_pay_type_zhifubao.setImageResource(R.mipmap.checked_yes);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no user info in MyApplication the tap does nothing and the dialog stays
                // open.
                if(MyApplication.curUserInfo==null){
                    return;
                }
                // Balance payment needs a pay password. Without one the user gets a toast and
                // SetPayPasswordActivity, and this dialog stays open so they can choose again
                // afterwards.
                if(payType==1){
                    if(!MyApplication.curUserInfo.getSetPayPassword()){
                        ToastUtils.showShort(mContext,"请先设置支付密码");
                        Intent intent = new Intent(mContext, SetPayPasswordActivity.class);
                        mContext.startActivity(intent);
                        return;
                    }
                }
                // Dismissed only after the checks pass; payType then picks one of the three
                // payment routes.
                dialog.dismiss();
                if (payType == 1) {
                    showInputLoginPasswordDialog(operateOrder);
                } else if (payType == 2) {
                    // Both external routes receive the order amount and order number; AliPayUtils
                    // also takes the context cast to Activity.
                    PayUtils.weixinPayPrepare(operateOrder.getAmount(), operateOrder.getOrderNo());
                } else if (payType == 3) {
                    new AliPayUtils((Activity) mContext).aliPay_Server(operateOrder.getAmount(), operateOrder.getOrderNo());
                }
            }
        });
        dialog.show();
    }


    /**
     * 余额支付，输入支付密码弹窗
     */
    private void showInputLoginPasswordDialog(final ShopingOrderResData payOrder){
        // The password is trimmed, and an empty result keeps the dialog open with a prompt.
        // Otherwise the dialog closes and AccountPayUtils.accountPay receives the order number,
        // password and amount, in that order.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_center_check_pay_password,null);
        final CenterDialog dialog = new CenterDialog(mContext).builder(view);
        final EditText et_dialog_check_pay_password_input = (EditText) view.findViewById(R.id.et_dialog_check_pay_password_input);
        Button cancelButton = (Button)view.findViewById(R.id.btn_dialog_check_pay_password_cancel);
        Button confirmButton = (Button)view.findViewById(R.id.btn_dialog_check_pay_password_confirm);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = et_dialog_check_pay_password_input.getText().toString().trim();
                if("".equals(password)){
                    ToastUtils.showShort(mContext,"请输入密码");
                    return;
                }
                dialog.dismiss();
                new AccountPayUtils((Activity) mContext).accountPay(payOrder.getOrderNo(), password, payOrder.getAmount());
            }
        });
        dialog.show();
    }


    /**
     * 显示删除订单弹窗
     */
    private void showDeleteOrderTipDialog(final ShopingOrderResData operateOrder){
        // Shared confirm-tip layout, here with the delete question. Deletion is requested before
        // the dialog is dismissed, and its result arrives later through the callback.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_center_confirm_tip,null);
        final CenterDialog dialog = new CenterDialog(mContext).builder(view);
        TextView tipWords = (TextView)view.findViewById(R.id.tv_dialog_confirm_tip_words);
        Button cancelButton = (Button)view.findViewById(R.id.btn_dialog_confirm_tip_no);
        Button confirmButton = (Button)view.findViewById(R.id.btn_dialog_confirm_tip_yes);
        tipWords.setText("确认删除该订单？");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteOrdersByIdList(operateOrder);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * 删除订单(根据订单id列表)
     */
    private void deleteOrdersByIdList(final ShopingOrderResData operateOrder){
        // The endpoint takes a list of ids, so the single uuid is wrapped in a one-element list.
        List<String> idList = new ArrayList<>() ;
        idList.add(operateOrder.getUuId()) ;
        OrderSubscribe.deleteOrdersByIdListForBody(idList, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==deleteOrders",result);
                // BaseResDto has no generic data field, so the class-based GsonUtils.fromJson is
                // enough here.
                BaseResDto resDto = GsonUtils.fromJson(result,BaseResDto.class) ;
                if(resDto.getStatus().getValue()==1){
                    ToastUtils.showShort(mContext,"删除成功");
                }else {
                    ToastUtils.showShort(mContext,"删除失败，请稍后重试或联系客服");
                }
                // Only a status value of 1 posts a "deleteOrder" event; a failure toasts and posts
                // nothing.
                if(resDto.getStatus().getValue()==1){
                    OrderOperateEvent ooe = new OrderOperateEvent() ;
                    ooe.setWhat("deleteOrder");
                    ooe.setOrderId(operateOrder.getUuId());
                    EventBus.getDefault().post(ooe);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==deleteOrders","网络错误："+errorMsg);
                ToastUtils.showShort(mContext,"删除失败，请稍后重试");
            }
        }));
    }



    /**
     * 提醒发货
     */
    private void remindSendByOrderId(String orderId){
        OrderSubscribe.remindSendByOrderIdForBody(orderId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==remindSend",result);
                // Same check as the other calls: a status value of 1 means the reminder was
                // accepted.
                BaseResDto resDto = GsonUtils.fromJson(result,BaseResDto.class) ;
                if(resDto.getStatus().getValue()==1){
                    ToastUtils.showShort(mContext,"已提醒客服");
                }else {
                    ToastUtils.showShort(mContext,"提醒失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==remindSend","网络错误："+errorMsg);
                ToastUtils.showShort(mContext,"提醒失败，请稍后重试");
            }
        }));
    }


    /**
     * 跳转到物流详情页
     */
    private void getExpressNumListByOrderId(String orderId){
        OrderSubscribe.getExpressNumListByOrderIdForBody(orderId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==ExpressNumList",result);
                // Parsed as a list of tracking number strings, then copied into an ArrayList
                // because putStringArrayListExtra takes ArrayList; the cast below holds because
                // expressNumList is created as one.
                Type type = new TypeToken<BaseDataResDto<List<String>>>(){}.getType();
                BaseDataResDto<List<String>> resDto = new Gson().fromJson(result,type) ;
                // An empty list still opens ExpressDetailsActivity, with no numbers and
                // oriCheckedIndex 0; a status other than 1 opens nothing and toasts.
                if(resDto.getStatus().getValue()==1){
                    List<String> expressNumList = new ArrayList<>() ;
                    for(int i = 0 ; i < resDto.getData().size() ; i ++){
                        expressNumList.add(resDto.getData().get(i)) ;
                    }
                    Intent intent = new Intent(mContext, ExpressDetailsActivity.class) ;
                    // orderId is read inside the callback, so the parameter must stay effectively
                    // final.
                    intent.putExtra("orderId", orderId);
                    intent.putStringArrayListExtra("expressNumList", (ArrayList<String>)expressNumList) ;
                    intent.putExtra("oriCheckedIndex", 0) ;
                    mContext.startActivity(intent);
                }else {
                    ToastUtils.showShort(mContext,"操作失败，请稍后重试或联系客服");
                }
            }
            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==ExpressNumList","网络错误："+errorMsg);
                ToastUtils.showShort(mContext,"操作失败，请稍后重试");
            }
        }));
    }

    /**
     * 确认收货
     */
    private void orderConfirmReceived(final ShopingOrderResData operateOrder){
        OrderSubscribe.orderConfirmReceivedForBody(operateOrder.getUuId(), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==orderConfirmReceived",result);
                BaseResDto resDto = GsonUtils.fromJson(result,BaseResDto.class) ;
                // Here the "receivedOrder" event is posted inside the same success branch as the
                // toast, rather than in a second status check.
                if(resDto.getStatus().getValue()==1){
                    ToastUtils.showShort(mContext,"已确认收货");
                    OrderOperateEvent ooe2 = new OrderOperateEvent() ;
                    ooe2.setWhat("receivedOrder");
                    ooe2.setOrderId(operateOrder.getUuId());
                    EventBus.getDefault().post(ooe2);
                }else {
                    ToastUtils.showShort(mContext,"操作失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==orderConfirmReceived","网络错误："+errorMsg);
                ToastUtils.showShort(mContext,"操作失败，请稍后重试");
            }
        }));
    }

    /**
     * 显示取消退款申请提示
     */
    private void showCancelRefundTipDialog(final ShopingOrderResData operateOrder){
        // Same confirm-tip layout as the delete dialog, with the withdraw question; the request is
        // sent before the dialog is dismissed.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_center_confirm_tip,null);
        final CenterDialog dialog = new CenterDialog(mContext).builder(view);
        TextView tipWords = (TextView)view.findViewById(R.id.tv_dialog_confirm_tip_words);
        Button cancelButton = (Button)view.findViewById(R.id.btn_dialog_confirm_tip_no);
        Button confirmButton = (Button)view.findViewById(R.id.btn_dialog_confirm_tip_yes);
        tipWords.setText("确认撤销退款申请？");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelRefundById(operateOrder);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 撤销退款申请
     */
    private void cancelRefundById(final ShopingOrderResData operateOrder){
        // Goes through CapitalSubscribe rather than OrderSubscribe and passes the order uuid;
        // success posts a "cancelRefundOrder" event.
        CapitalSubscribe.cancelRefundForBody(operateOrder.getUuId(), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i("==cancelRefundById",result);
                BaseResDto resDto = GsonUtils.fromJson(result,BaseResDto.class) ;
                if(resDto.getStatus().getValue()==1){
                    ToastUtils.showShort(mContext,"撤销成功");
                }else {
                    ToastUtils.showShort(mContext,"撤销失败，请稍后重试或联系客服");
                }
                if(resDto.getStatus().getValue()==1){
                    OrderOperateEvent ooe = new OrderOperateEvent() ;
                    ooe.setWhat("cancelRefundOrder");
                    ooe.setOrderId(operateOrder.getUuId());
                    EventBus.getDefault().post(ooe);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i("==cancelRefundById","网络错误："+errorMsg);
                ToastUtils.showShort(mContext,"撤销失败，请稍后重试");
            }
        }));
    }
    /**
     * Inner holder that resolves every view once when the row is inflated, so onBindViewHolder
     * only sets text, visibility and listeners. Each order status has its own panel and buttons,
     * and the aftersale panel holds the refund withdraw button.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_item_order_search_number ;
        private TextView tv_item_order_search_state ;
        private RecyclerView rv_item_order_search_goods_list ;
        private TextView tv_item_order_search_refund_state ;
        private LinearLayout ll_item_order_search_statis ;
        private TextView tv_item_order_search_total_quantity ;
        private TextView tv_item_order_search_total_amount ;
        private LinearLayout ll_item_order_search_operate_daifukuan ;
        private LinearLayout ll_item_order_search_operate_daifahuo ;
        private LinearLayout ll_item_order_search_operate_yifahuo ;
        private LinearLayout ll_item_order_search_operate_yishouhuo ;
        private LinearLayout ll_item_order_search_operate_yiqvxiao ;
        private LinearLayout ll_item_order_search_operate_yipingjia ;
        private LinearLayout ll_item_order_search_operate_aftersale ;
        private Button btn_item_order_search_daifukuan_cancel ;
        private Button btn_item_order_search_daifukuan_pay ;
        private Button btn_item_order_search_daifahuo_applyRefund ;
        private Button btn_item_order_search_daifahuo_remind ;
        private Button btn_item_order_search_yifahuo_express ;
        private Button btn_item_order_search_yifahuo_applyRefund ;
        private Button btn_item_order_search_yifahuo_received ;
        private Button btn_item_order_search_yishouhuo_express ;
        private Button btn_item_order_search_yishouhuo_delete ;
        private Button btn_item_order_search_yishouhuo_pingjia ;
        private Button btn_item_order_search_yiqvxiao_delete ;
        private Button btn_item_order_search_yipingjia_express ;
        private Button btn_item_order_search_yipingjia_delete ;
        private Button btn_item_order_search_aftersale_cancel ;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Every lookup expects item_order_search to contain the id; a missing id leaves the
            // field null, and the first bind that touches it throws.
            tv_item_order_search_number = (TextView)itemView.findViewById(R.id.tv_item_order_search_number) ;
            tv_item_order_search_state = (TextView)itemView.findViewById(R.id.tv_item_order_search_state) ;
            rv_item_order_search_goods_list = (RecyclerView)itemView.findViewById(R.id.rv_item_order_search_goods_list) ;
            tv_item_order_search_refund_state = (TextView)itemView.findViewById(R.id.tv_item_order_search_refund_state) ;
            ll_item_order_search_statis = (LinearLayout)itemView.findViewById(R.id.ll_item_order_search_statis) ;
            tv_item_order_search_total_quantity = (TextView)itemView.findViewById(R.id.tv_item_order_search_total_quantity) ;
            tv_item_order_search_total_amount = (TextView)itemView.findViewById(R.id.tv_item_order_search_total_amount) ;
            ll_item_order_search_operate_daifukuan = (LinearLayout)itemView.findViewById(R.id.ll_item_order_search_operate_daifukuan) ;
            ll_item_order_search_operate_daifahuo = (LinearLayout)itemView.findViewById(R.id.ll_item_order_search_operate_daifahuo) ;
            ll_item_order_search_operate_yifahuo = (LinearLayout)itemView.findViewById(R.id.ll_item_order_search_operate_yifahuo) ;
            ll_item_order_search_operate_yishouhuo = (LinearLayout)itemView.findViewById(R.id.ll_item_order_search_operate_yishouhuo) ;
            ll_item_order_search_operate_yiqvxiao = (LinearLayout)itemView.findViewById(R.id.ll_item_order_search_operate_yiqvxiao) ;
            ll_item_order_search_operate_yipingjia = (LinearLayout)itemView.findViewById(R.id.ll_item_order_search_operate_yipingjia) ;
            ll_item_order_search_operate_aftersale = (LinearLayout)itemView.findViewById(R.id.ll_item_order_search_operate_aftersale) ;
            btn_item_order_search_daifukuan_cancel = (Button)itemView.findViewById(R.id.btn_item_order_search_daifukuan_cancel) ;
            btn_item_order_search_daifukuan_pay = (Button)itemView.findViewById(R.id.btn_item_order_search_daifukuan_pay) ;
            btn_item_order_search_daifahuo_applyRefund = (Button)itemView.findViewById(R.id.btn_item_order_search_daifahuo_applyRefund) ;
            btn_item_order_search_daifahuo_remind = (Button)itemView.findViewById(R.id.btn_item_order_search_daifahuo_remind) ;
            btn_item_order_search_yifahuo_express = (Button)itemView.findViewById(R.id.btn_item_order_search_yifahuo_express) ;
            btn_item_order_search_yifahuo_applyRefund = (Button)itemView.findViewById(R.id.btn_item_order_search_yifahuo_applyRefund) ;
            btn_item_order_search_yifahuo_received = (Button)itemView.findViewById(R.id.btn_item_order_search_yifahuo_received) ;
            btn_item_order_search_yishouhuo_express = (Button)itemView.findViewById(R.id.btn_item_order_search_yishouhuo_express) ;
            btn_item_order_search_yishouhuo_delete = (Button)itemView.findViewById(R.id.btn_item_order_search_yishouhuo_delete) ;
            btn_item_order_search_yishouhuo_pingjia = (Button)itemView.findViewById(R.id.btn_item_order_search_yishouhuo_pingjia) ;
            btn_item_order_search_yiqvxiao_delete = (Button)itemView.findViewById(R.id.btn_item_order_search_yiqvxiao_delete) ;
            btn_item_order_search_yipingjia_express = (Button)itemView.findViewById(R.id.btn_item_order_search_yipingjia_express) ;
            btn_item_order_search_yipingjia_delete = (Button)itemView.findViewById(R.id.btn_item_order_search_yipingjia_delete) ;
            btn_item_order_search_aftersale_cancel = (Button)itemView.findViewById(R.id.btn_item_order_search_aftersale_cancel) ;
        }
    }
}
