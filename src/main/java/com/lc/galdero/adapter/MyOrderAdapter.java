/*
 * Renders a list of shop orders as RecyclerView rows and runs the actions each row offers:
 * cancelling, paying, refunding, reminding the seller to ship, confirming receipt, deleting and
 * reviewing. onBindViewHolder picks which action panel to show from the order status and wires its
 * buttons. Each button either starts another activity with the order's uuid or opens a dialog
 * whose confirm button calls OrderSubscribe. Server replies are parsed with Gson and reported
 * through toasts. After a successful cancel, delete or receipt confirmation an EventBus event is
 * posted; the adapter never edits orderList or notifies itself.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.activity.ExpressDetailsActivity;
import com.lc.galdero.activity.OrderDetailsActivity;
import com.lc.galdero.activity.PublishEvaluateActivity;
import com.lc.galdero.activity.RefundTypeActivity;
import com.lc.galdero.activity.SetPayPasswordActivity;
import com.lc.galdero.customView.BottomslipDialog;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.eventbus.CapitalChangeEvent;
import com.lc.galdero.eventbus.OrderOperateEvent;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.order.ShopingCartResData;
import com.lc.galdero.net.netbean.order.ShopingOrderResData;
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

/**
 * One row per entry in orderList, each with its own nested goods list. The fields
 * cancelOrderReason and payType are shared by every row, because at most one dialog that uses them
 * is driven at a time.
 */
public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.MyViewHolder> {

    /**
     * Prefix for Log.i tags; each request appends its own suffix, e.g.
     * "MyOrderAdapter==cancelOrder".
     */
    private String tag = MyOrderAdapter.class.getSimpleName();
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * Reassigned on every bind, so it only ever refers to the goods adapter of the row bound last;
     * each row's RecyclerView keeps its own instance.
     */
    private MyOrderGoodsAdapter myOrderGoodsAdapter;

    /**
     * The caller's list reference is kept as is, so any change made to it elsewhere must be
     * followed by a notify call for the rows to refresh.
     */
    private List<ShopingOrderResData> orderList;

    /**
     * The reason picked in the cancel dialog. initCancelOrderReasonList resets it to the first
     * reason whenever the dialog opens, and the dialog's confirm button reads it.
     */
    private String cancelOrderReason;

    /**
     * The method picked in the pay dialog, read by its confirm button. showChoosePayTypeDialog
     * resets it to 2 each time it opens, so a choice from an earlier dialog is not carried over.
     */
    private int payType = 2;//支付类型 1余额支付 2微信支付 3支付宝支付

    /**
     * The context must be an Activity for the pay flows, because they cast it to Activity when
     * building AliPayUtils and AccountPayUtils.
     */
    public MyOrderAdapter(Context context, List<ShopingOrderResData> orderList) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.orderList = orderList;
    }


    @NonNull
    @Override
    public MyOrderAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent only for layout params and attachToRoot false, since
        // RecyclerView attaches the row itself.
        View view = mLayoutInflater.inflate(R.layout.item_my_order, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyOrderAdapter.MyViewHolder holder, int position) {
        // Captured by every click listener below, so a tap acts on the order this row was last
        // bound to.
        ShopingOrderResData curOrder = orderList.get(position);
        List<ShopingCartResData> shopingCarts = curOrder.getShopingCarts();

        holder.tv_item_my_order_number.setText(curOrder.getOrderNo());

        // Holders are recycled, so all six panels are hidden first. Otherwise a row that earlier
        // showed status 0 and is rebound to status 2 would show both panels.
        holder.ll_item_my_order_operate_daifukuan.setVisibility(View.GONE);
        holder.ll_item_my_order_operate_daifahuo.setVisibility(View.GONE);
        holder.ll_item_my_order_operate_yifahuo.setVisibility(View.GONE);
        holder.ll_item_my_order_operate_yishouhuo.setVisibility(View.GONE);
        holder.ll_item_my_order_operate_yiqvxiao.setVisibility(View.GONE);
        holder.ll_item_my_order_operate_yipingjia.setVisibility(View.GONE);


        // Exactly one panel becomes visible for statuses 0 to 6. Any other status blanks the state
        // text and leaves every panel hidden.
        switch (curOrder.getStatus()) {
            case 0: //订单状态：0待付款 1已付款(待发货) 2已发货 3已收货 4交易关闭 5、6交易完成
                holder.tv_item_my_order_state.setText("等待买家付款");
                holder.ll_item_my_order_operate_daifukuan.setVisibility(View.VISIBLE);
                holder.btn_item_my_order_daifukuan_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showCancelOrderReasonDialog(curOrder);
                    }
                });

                // Unpaid orders can be paid from the list. The order goes into the static
                // MyApplication.curPayOrder before the dialog opens, so it stays reachable outside
                // this adapter while payment runs.
                holder.btn_item_my_order_daifukuan_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyApplication.curPayOrder = curOrder;
                        showChoosePayTypeDialog(MyApplication.curPayOrder);
                    }
                });
                break;
            case 1:
                holder.tv_item_my_order_state.setText("买家已付款");
                holder.ll_item_my_order_operate_daifahuo.setVisibility(View.VISIBLE);
                //积分支付时不显示申请退款按钮
                if(curOrder.getPayType() == 4){
                    holder.btn_item_my_order_daifahuo_applyRefund.setVisibility(View.GONE);
                }else {
                    holder.btn_item_my_order_daifahuo_applyRefund.setVisibility(View.VISIBLE);
                }

                // The refund screen gets only the order uuid under "orderId". Whether this button
                // is shown is decided again after the switch.
                holder.btn_item_my_order_daifahuo_applyRefund.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, RefundTypeActivity.class);
                        intent.putExtra("orderId", curOrder.getUuId());
                        mContext.startActivity(intent);
                    }
                });

                holder.btn_item_my_order_daifahuo_remind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the order uuid is sent. The reply gives a toast and posts no event,
                        // so the row is not refreshed.
                        remindSendByOrderId(curOrder.getUuId());
                    }
                });

                break;
            case 2:
                holder.tv_item_my_order_state.setText("卖家已发货");
                holder.ll_item_my_order_operate_yifahuo.setVisibility(View.VISIBLE);
                // Shipped orders can open the tracking screen, apply for a refund or confirm
                // receipt.
                holder.btn_item_my_order_yifahuo_express.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ExpressDetailsActivity.class);
                        intent.putExtra("orderId", curOrder.getUuId());
                        mContext.startActivity(intent);
                    }
                });
                //积分支付时不显示申请退款按钮
                if(curOrder.getPayType() == 4){
                    holder.btn_item_my_order_yifahuo_applyRefund.setVisibility(View.GONE);
                }else {
                    holder.btn_item_my_order_yifahuo_applyRefund.setVisibility(View.VISIBLE);
                }
                holder.btn_item_my_order_yifahuo_applyRefund.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, RefundTypeActivity.class);
                        intent.putExtra("orderId", curOrder.getUuId());
                        mContext.startActivity(intent);
                    }
                });
                holder.btn_item_my_order_yifahuo_received.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming receipt is sent straight to the server with no confirmation
                        // dialog.
                        orderConfirmReceived(curOrder);
                    }
                });
                break;
            case 3:
                holder.tv_item_my_order_state.setText("交易成功");
                holder.ll_item_my_order_operate_yishouhuo.setVisibility(View.VISIBLE);
                holder.btn_item_my_order_yishouhuo_express.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ExpressDetailsActivity.class);
                        intent.putExtra("orderId", curOrder.getUuId());
                        mContext.startActivity(intent);
                    }
                });
                holder.btn_item_my_order_yishouhuo_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Completed orders can be deleted, but only after the confirmation dialog.
                        showDeleteOrderTipDialog(curOrder);
                    }
                });
                holder.btn_item_my_order_yishouhuo_pingjia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, PublishEvaluateActivity.class);
                        intent.putExtra("orderId", curOrder.getUuId());
                        // Besides the uuid, the whole order object goes in as an extra, which
                        // putExtra accepts only because ShopingOrderResData is Serializable or
                        // Parcelable.
                        intent.putExtra("order", curOrder);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case 4:
                holder.tv_item_my_order_state.setText("交易关闭");
                // Closed orders offer only deletion.
                holder.ll_item_my_order_operate_yiqvxiao.setVisibility(View.VISIBLE);
                holder.btn_item_my_order_yiqvxiao_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDeleteOrderTipDialog(curOrder);
                    }
                });
                break;
            // Statuses 5 and 6 share one panel and the same "交易成功" label as status 3, but have no
            // review button.
            case 5:
            case 6:
                holder.tv_item_my_order_state.setText("交易成功");
                holder.ll_item_my_order_operate_yipingjia.setVisibility(View.VISIBLE);
                holder.btn_item_my_order_yipingjia_express.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ExpressDetailsActivity.class);
                        intent.putExtra("orderId", curOrder.getUuId());
                        mContext.startActivity(intent);
                    }
                });
                holder.btn_item_my_order_yipingjia_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDeleteOrderTipDialog(curOrder);
                    }
                });
                break;
            default:
                holder.tv_item_my_order_state.setText("");
                break;
        }

        //含活动商品的订单不可申请退款
        List<ShopingCartResData> mGoodsList = new ArrayList<>();
        // Copies the carts into a new list before scanning; an order with no carts leaves
        // isActiviGoods false.
        mGoodsList.addAll(curOrder.getShopingCarts());
        boolean isActiviGoods = false;
        for (ShopingCartResData shopingCart : mGoodsList) {
            // Stops at the first cart whose goods carry activity flag 1, e.g. carts flagged 0, 1,
            // 0 stop on the second.
            if (shopingCart.getGoods().getIsActivityGoods() == 1) {
                isActiviGoods = true;
                break;
            }
        }
        // Runs after the switch, so this test sets the final visibility of both refund buttons and
        // overrides what cases 1 and 2 set. Both buttons are set even when their panel is hidden,
        // which has no visible effect because the parent panel is GONE.
        if (isActiviGoods || curOrder.getPayType() == 4) {
            holder.btn_item_my_order_daifahuo_applyRefund.setVisibility(View.GONE);
            holder.btn_item_my_order_yifahuo_applyRefund.setVisibility(View.GONE);
        } else {
            holder.btn_item_my_order_daifahuo_applyRefund.setVisibility(View.VISIBLE);
            holder.btn_item_my_order_yifahuo_applyRefund.setVisibility(View.VISIBLE);
        }

        // Maps refund status -1 to 5 to a label. -1 hides the view. A value outside that range
        // matches no branch, so the view keeps whatever it showed on its previous bind.
        if (curOrder.getRefundStatus() == -1) {// 退款状态，-1 表示无退款
            holder.tv_item_my_order_refund_state.setVisibility(View.GONE);
            holder.tv_item_my_order_refund_state.setText("");
        } else if (curOrder.getRefundStatus() == 0) {
            holder.tv_item_my_order_refund_state.setVisibility(View.VISIBLE);
            holder.tv_item_my_order_refund_state.setText("申请退款");
        } else if (curOrder.getRefundStatus() == 1) {
            holder.tv_item_my_order_refund_state.setVisibility(View.VISIBLE);
            holder.tv_item_my_order_refund_state.setText("同意退款");
        } else if (curOrder.getRefundStatus() == 2) {
            holder.tv_item_my_order_refund_state.setVisibility(View.VISIBLE);
            holder.tv_item_my_order_refund_state.setText("待退款");
        } else if (curOrder.getRefundStatus() == 3) {
            holder.tv_item_my_order_refund_state.setVisibility(View.VISIBLE);
            holder.tv_item_my_order_refund_state.setText("退款中");
        } else if (curOrder.getRefundStatus() == 4) {
            holder.tv_item_my_order_refund_state.setVisibility(View.VISIBLE);
            holder.tv_item_my_order_refund_state.setText("退款成功");
        } else if (curOrder.getRefundStatus() == 5) {
            holder.tv_item_my_order_refund_state.setVisibility(View.VISIBLE);
            holder.tv_item_my_order_refund_state.setText("拒绝退款申请");
        }

        // Sums purchase quantities across all carts, e.g. carts of 2 and 3 give "共计5件商品". An empty
        // cart list gives 0.
        int totalQuantity = 0;
        for (int index = 0; index < shopingCarts.size(); index++) {
            totalQuantity += shopingCarts.get(index).getPurchaseQuantity();
        }
        holder.tv_item_my_order_total_quantity.setText("共计" + totalQuantity + "件商品");
        //如果支付方式等于积分
        if (curOrder.getPayType() == 4) {
            // Points orders (pay type 4) show the integral count instead of a price; other orders
            // show "￥ " followed by the amount.
            holder.tv_item_my_order_total_amount.setText(curOrder.getIntegral() + "积分");
        } else {
            holder.tv_item_my_order_total_amount.setText("￥ " + curOrder.getAmount());
        }
        holder.rv_item_my_order_goods_list.setHasFixedSize(true);
        // A new goods adapter and layout manager are made on every bind, so a recycled row never
        // shows the previous order's goods.
        myOrderGoodsAdapter = new MyOrderGoodsAdapter(mContext, shopingCarts, curOrder);
        holder.rv_item_my_order_goods_list.setLayoutManager(new LinearLayoutManager(mContext));
        holder.rv_item_my_order_goods_list.setAdapter(myOrderGoodsAdapter);

        // Tapping anywhere else on the row opens the order detail screen for this uuid.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                intent.putExtra("orderId", curOrder.getUuId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per order; the nested goods lists are not counted here.
        return orderList.size();
    }

    /*选择取消理由*/
    private void showCancelOrderReasonDialog(ShopingOrderResData operateOrder) {
        // Inflated without a parent because BottomslipDialog supplies the window. The views are
        // looked up in this inflated tree, not in the row.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottomslip_cancel_order, null);
        BottomslipDialog bottomslipDialog = new BottomslipDialog(mContext).builder(inflate);


        LinearLayout ll_dialog_cancel_order_reason_list = inflate.findViewById(R.id.ll_dialog_cancel_order_reason_list);
        Button btn_dialog_cancel_order_yes = inflate.findViewById(R.id.btn_dialog_cancel_order_yes);

        // Must run before show so the reason rows exist and cancelOrderReason is reset to the
        // default.
        initCancelOrderReasonList(ll_dialog_cancel_order_reason_list);

        btn_dialog_cancel_order_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomslipDialog.dismiss();
                // Reads the shared field at tap time, so this is the last reason ticked, or the
                // first reason if none was tapped.
                cancelOrder(operateOrder, cancelOrderReason);
            }
        });
        bottomslipDialog.show();
    }

    private void initCancelOrderReasonList(LinearLayout ll_dialog_cancel_order_reason_list) {
        // Five fixed reasons. Their display order is also the index order that the check icons and
        // text views follow.
        List<String> listStr = new ArrayList<>();
        listStr.add("我不想买了");
        listStr.add("信息填写错误，重新拍");
        listStr.add("卖家缺货");
        listStr.add("同城交易");
        listStr.add("其他原因");
        // The first reason starts selected, matching the checked icon set on index 0 below.
        cancelOrderReason = listStr.get(0);

        List<TextView> cancelOrderReasonTvList = new ArrayList<>();
        List<ImageButton> cancelOrderReasonIbList = new ArrayList<>();
        for (int index = 0; index < listStr.size(); index++) {
            View viewItemCheckReject = LayoutInflater.from(mContext).inflate(R.layout.slip_cancel_order_reason, null);
            LinearLayout ll_slip_cancel_order_reason_bg = viewItemCheckReject.findViewById(R.id.ll_slip_cancel_order_reason_bg);
            TextView tv_slip_cancel_order_reason_words = ll_slip_cancel_order_reason_bg.findViewById(R.id.tv_slip_cancel_order_reason_words);
            ImageButton ib_slip_cancel_order_reason_checked = ll_slip_cancel_order_reason_bg.findViewById(R.id.ib_slip_cancel_order_reason_checked);
            tv_slip_cancel_order_reason_words.setText(listStr.get(index));
            if (index == 0) {
                ib_slip_cancel_order_reason_checked.setImageResource(R.mipmap.checked_yes);
            } else {
                ib_slip_cancel_order_reason_checked.setImageResource(R.mipmap.checked_no);
            }
            cancelOrderReasonTvList.add(tv_slip_cancel_order_reason_words);
            cancelOrderReasonIbList.add(ib_slip_cancel_order_reason_checked);

            // The loop variable is copied into a final local so the click listener can capture it.
            int finalIndex = index;
            ib_slip_cancel_order_reason_checked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the image button reacts to taps. It clears every icon and then ticks
                    // itself, so exactly one reason looks checked.
                    for (int index = 0; index < cancelOrderReasonIbList.size(); index++) {
                        cancelOrderReasonIbList.get(index).setImageResource(R.mipmap.checked_no);
                    }
                    // The reason is read from the row's TextView, which holds the same string as
                    // listStr at that index.
                    cancelOrderReason = cancelOrderReasonTvList.get(finalIndex).getText().toString();
                    ib_slip_cancel_order_reason_checked.setImageResource(R.mipmap.checked_yes);
                }
            });
            // Rows are appended in list order, so the first reason appears at the top of the
            // dialog.
            ll_dialog_cancel_order_reason_list.addView(ll_slip_cancel_order_reason_bg);
        }
    }

    /*取消订单*/
    private void cancelOrder(ShopingOrderResData operateOrder, String cancelOrderReason) {
        // The parameter hides the field of the same name; the value sent is the one the confirm
        // button passed in.
        String userOrderId = operateOrder.getUuId();
        OrderSubscribe.cancelOrderByIdForBody(
                userOrderId,
                cancelOrderReason,
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i(tag + "==cancelOrder", result);
                        // A TypeToken keeps the generic argument, which a plain class literal
                        // would lose, so Gson can build BaseDataResDto<ShopingOrderResData>.
                        Type type = new TypeToken<BaseDataResDto<ShopingOrderResData>>() {
                        }.getType();
                        BaseDataResDto<ShopingOrderResData> userOrderList = new Gson().fromJson(result, type);
                        // Status 1 is success. Status 15 shows the server's own message. Any other
                        // value gets a generic failure toast.
                        if (userOrderList.getStatus().getValue() == 1) {
                            ToastUtils.showShort(mContext, "取消成功");
                        } else if (userOrderList.getStatus().getValue() == 15) {
                            ToastUtils.showShort(mContext, userOrderList.getMessage());
                        } else {
                            ToastUtils.showShort(mContext, "取消失败，请稍后重试或联系客服");
                        }
                        // Only on success are two events posted: OrderOperateEvent "cancelOrder"
                        // with the order uuid, then CapitalChangeEvent "capitalChange". Nothing is
                        // posted on failure or fault.
                        if (userOrderList.getStatus().getValue() == 1) {
                            OrderOperateEvent orderOperateEvent = new OrderOperateEvent();
                            orderOperateEvent.setWhat("cancelOrder");
                            orderOperateEvent.setOrderId(operateOrder.getUuId());
                            EventBus.getDefault().post(orderOperateEvent);
                            CapitalChangeEvent capitalChangeEvent = new CapitalChangeEvent();
                            capitalChangeEvent.setWhat("capitalChange");
                            EventBus.getDefault().post(capitalChangeEvent);
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // Transport failures reach onFault, not onSuccess. They are logged and
                        // toasted, and no event is posted.
                        Log.i(tag + "==cancelOrder", "网络错误：" + errorMsg);
                        ToastUtils.showShort(mContext, "取消失败，请稍后重试");
                    }
                })
        );
    }

    /*选择支付方式*/
    private void showChoosePayTypeDialog(ShopingOrderResData operateOrder) {
        // Resets to WeChat (2) each time, so a confirm without any tap pays by WeChat.
        payType = 2;

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottomslip_pay_type, null);
        BottomslipDialog bottomslipDialog = new BottomslipDialog(mContext).builder(inflate);

        LinearLayout ll_dialog_pay_type_yue = inflate.findViewById(R.id.ll_dialog_pay_type_yue);
        ImageView iv_dialog_pay_type_yue = inflate.findViewById(R.id.iv_dialog_pay_type_yue);

        LinearLayout ll_dialog_pay_type_wechat = inflate.findViewById(R.id.ll_dialog_pay_type_wechat);
        ImageView iv_dialog_pay_type_wechat = inflate.findViewById(R.id.iv_dialog_pay_type_wechat);

        LinearLayout ll_dialog_pay_type_zhifubao = inflate.findViewById(R.id.ll_dialog_pay_type_zhifubao);
        ImageView iv_dialog_pay_type_zhifubao = inflate.findViewById(R.id.iv_dialog_pay_type_zhifubao);


        Button btn_dialog_pay_type_cancel = inflate.findViewById(R.id.btn_dialog_pay_type_cancel);
        Button btn_dialog_pay_type_confirm = inflate.findViewById(R.id.btn_dialog_pay_type_confirm);

        // Each option sets payType and moves the check mark to itself, so exactly one icon is
        // ticked: 1 is balance, 2 is WeChat, 3 is Alipay.
        ll_dialog_pay_type_yue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = 1;
                iv_dialog_pay_type_yue.setImageResource(R.mipmap.checked_yes);
                iv_dialog_pay_type_wechat.setImageResource(R.mipmap.checked_no);
                iv_dialog_pay_type_zhifubao.setImageResource(R.mipmap.checked_no);
            }
        });
        ll_dialog_pay_type_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = 2;
                iv_dialog_pay_type_yue.setImageResource(R.mipmap.checked_no);
                iv_dialog_pay_type_wechat.setImageResource(R.mipmap.checked_yes);
                iv_dialog_pay_type_zhifubao.setImageResource(R.mipmap.checked_no);
            }
        });
        ll_dialog_pay_type_zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = 3;
                iv_dialog_pay_type_yue.setImageResource(R.mipmap.checked_no);
                iv_dialog_pay_type_wechat.setImageResource(R.mipmap.checked_no);
                iv_dialog_pay_type_zhifubao.setImageResource(R.mipmap.checked_yes);
            }
        });

        btn_dialog_pay_type_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomslipDialog.dismiss();
            }
        });
        btn_dialog_pay_type_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no logged-in user the tap does nothing and the dialog stays open.
                if (MyApplication.curUserInfo == null) {
                    return;
                }
                if (payType == 1) {
                    // Balance payment needs a pay password. Without one the user is sent to set
                    // it, and the pay dialog stays open for a retry.
                    if (!MyApplication.curUserInfo.getSetPayPassword()) {
                        ToastUtils.showShort(mContext, "请先设置支付密码");
                        Intent intent = new Intent(mContext, SetPayPasswordActivity.class);
                        mContext.startActivity(intent);
                        return;
                    }
                }
                // Dismissed only after the checks above pass, then the chosen method runs. The
                // dialog handles no payment result.
                bottomslipDialog.dismiss();
                if (payType == 1) {
                    showInputLoginPasswordDialog(operateOrder);
                } else if (payType == 2) {
                    // WeChat payment is prepared from the order amount and number alone.
                    PayUtils.weixinPayPrepare(operateOrder.getAmount(), operateOrder.getOrderNo());
                } else if (payType == 3) {
                    // Needs mContext to be an Activity; the cast throws ClassCastException
                    // otherwise.
                    AliPayUtils aliPayUtils = new AliPayUtils((Activity) mContext);
                    aliPayUtils.aliPay_Server(operateOrder.getAmount(), operateOrder.getOrderNo());
                }
            }
        });
        bottomslipDialog.show();
    }

    /*输入支付密码*/
    private void showInputLoginPasswordDialog(ShopingOrderResData payOrder) {
        // Second step of balance payment, opened only after the pay dialog was confirmed with
        // payType 1.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_center_check_pay_password, null);
        CenterDialog centerDialog = new CenterDialog(mContext).builder(inflate);

        EditText et_dialog_check_pay_password_input = inflate.findViewById(R.id.et_dialog_check_pay_password_input);
        Button btn_dialog_check_pay_password_cancel = inflate.findViewById(R.id.btn_dialog_check_pay_password_cancel);
        Button btn_dialog_check_pay_password_confirm = inflate.findViewById(R.id.btn_dialog_check_pay_password_confirm);

        btn_dialog_check_pay_password_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                centerDialog.dismiss();
            }
        });

        btn_dialog_check_pay_password_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace is trimmed, so input of spaces only counts as empty, gives a toast
                // and keeps the dialog open.
                String payPassword = et_dialog_check_pay_password_input.getText().toString().trim();
                if ("".equals(payPassword)) {
                    ToastUtils.showShort(mContext, "请输入密码");
                    return;
                }
                centerDialog.dismiss();
                // The order number, password and amount go to AccountPayUtils; this adapter does
                // not see the payment result.
                AccountPayUtils accountPayUtils = new AccountPayUtils((Activity) mContext);
                accountPayUtils.accountPay(payOrder.getOrderNo(), payPassword, payOrder.getAmount());
            }
        });
        centerDialog.show();
    }

    /*确认删除订单时提示*/
    private void showDeleteOrderTipDialog(ShopingOrderResData operateOrder) {
        // Shared by the delete buttons of statuses 3, 4, 5 and 6.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_center_confirm_tip, null);
        CenterDialog centerDialog = new CenterDialog(mContext).builder(inflate);


        TextView tv_dialog_confirm_tip_words = inflate.findViewById(R.id.tv_dialog_confirm_tip_words);
        Button btn_dialog_confirm_tip_no = inflate.findViewById(R.id.btn_dialog_confirm_tip_no);
        Button btn_dialog_confirm_tip_yes = inflate.findViewById(R.id.btn_dialog_confirm_tip_yes);

        tv_dialog_confirm_tip_words.setText("确认删除该订单？");

        btn_dialog_confirm_tip_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                centerDialog.dismiss();
            }
        });

        btn_dialog_confirm_tip_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request starts before the dialog closes. Its result comes back
                // asynchronously as a toast.
                deleteOrdersByIdList(operateOrder);
                centerDialog.dismiss();
            }
        });

        centerDialog.show();
    }

    /*删除订单列表*/
    private void deleteOrdersByIdList(ShopingOrderResData operateOrder) {
        List<String> listId = new ArrayList<>();
        // The endpoint takes a list of ids, and this wraps the single order's uuid in one.
        listId.add(operateOrder.getUuId());

        OrderSubscribe.deleteOrdersByIdListForBody(listId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==deleteOrders", result);
                // Only status and message are read, so the untyped BaseResDto is enough here.
                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                if (baseResDto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(mContext, "删除成功");
                } else if (baseResDto.getStatus().getValue() == 15) {
                    ToastUtils.showShort(mContext, baseResDto.getMessage());
                } else {
                    ToastUtils.showShort(mContext, "删除失败，请稍后重试或联系客服");
                }
                // On success only, OrderOperateEvent "deleteOrder" with the uuid is posted;
                // removing the row is left to subscribers.
                if (baseResDto.getStatus().getValue() == 1) {
                    OrderOperateEvent orderOperateEvent = new OrderOperateEvent();
                    orderOperateEvent.setWhat("deleteOrder");
                    orderOperateEvent.setOrderId(operateOrder.getUuId());
                    EventBus.getDefault().post(orderOperateEvent);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==deleteOrders", "网络错误：" + errorMsg);
                ToastUtils.showShort(mContext, "删除失败，请稍后重试");
            }
        }));
    }

    /*提醒发货*/
    private void remindSendByOrderId(String orderId) {
        // Reminder results only produce toasts: status 1 confirms, status 15 shows the server
        // message, anything else shows a generic failure.
        OrderSubscribe.remindSendByOrderIdForBody(orderId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==remindSend", result);
                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                if (baseResDto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(mContext, "已提醒客服");
                } else if (baseResDto.getStatus().getValue() == 15) {
                    ToastUtils.showShort(mContext, baseResDto.getMessage());
                } else {
                    ToastUtils.showShort(mContext, "提醒失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==remindSend", "网络错误：" + errorMsg);
                ToastUtils.showShort(mContext, "提醒失败，请稍后重试");
            }
        }));
    }

    /*订单确认收货*/
    private void orderConfirmReceived(ShopingOrderResData operateOrder) {
        // Sends the order uuid to mark it received.
        OrderSubscribe.orderConfirmReceivedForBody(operateOrder.getUuId(), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==orderConfirmReceived", result);
                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                // Unlike cancel and delete, the event is posted inside the success branch itself:
                // OrderOperateEvent "receivedOrder" with the uuid.
                if (baseResDto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(mContext, "已确认收货");
                    OrderOperateEvent orderOperateEvent = new OrderOperateEvent();
                    orderOperateEvent.setWhat("receivedOrder");
                    orderOperateEvent.setOrderId(operateOrder.getUuId());
                    EventBus.getDefault().post(orderOperateEvent);
                } else if (baseResDto.getStatus().getValue() == 15) {
                    ToastUtils.showShort(mContext, baseResDto.getMessage());
                } else {
                    ToastUtils.showShort(mContext, "操作失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==orderConfirmReceived", "网络错误：" + errorMsg);
                ToastUtils.showShort(mContext, "操作失败，请稍后重试");
            }
        }));
    }

    /**
     * Looks up every row view once per inflation, so binding only sets text, visibility and
     * listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_item_my_order_number;
        private TextView tv_item_my_order_state;

        private RecyclerView rv_item_my_order_goods_list;

        private TextView tv_item_my_order_refund_state;

        private TextView tv_item_my_order_total_quantity;
        private TextView tv_item_my_order_total_amount;

        private LinearLayout ll_item_my_order_operate_daifukuan;
        private LinearLayout ll_item_my_order_operate_daifahuo;
        private LinearLayout ll_item_my_order_operate_yifahuo;
        private LinearLayout ll_item_my_order_operate_yishouhuo;
        private LinearLayout ll_item_my_order_operate_yiqvxiao;
        private LinearLayout ll_item_my_order_operate_yipingjia;

        private Button btn_item_my_order_daifukuan_cancel;
        private Button btn_item_my_order_daifukuan_pay;
        private Button btn_item_my_order_daifahuo_applyRefund;
        private Button btn_item_my_order_daifahuo_remind;
        private Button btn_item_my_order_yifahuo_express;
        private Button btn_item_my_order_yifahuo_applyRefund;
        private Button btn_item_my_order_yifahuo_received;
        private Button btn_item_my_order_yishouhuo_express;
        private Button btn_item_my_order_yishouhuo_delete;
        private Button btn_item_my_order_yishouhuo_pingjia;
        private Button btn_item_my_order_yiqvxiao_delete;
        private Button btn_item_my_order_yipingjia_express;
        private Button btn_item_my_order_yipingjia_delete;

        /**
         * Every panel and button for all statuses is found here, even though onBindViewHolder
         * shows only one panel at a time.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_item_my_order_number = itemView.findViewById(R.id.tv_item_my_order_number);
            tv_item_my_order_state = itemView.findViewById(R.id.tv_item_my_order_state);
            rv_item_my_order_goods_list = itemView.findViewById(R.id.rv_item_my_order_goods_list);
            tv_item_my_order_refund_state = itemView.findViewById(R.id.tv_item_my_order_refund_state);
            tv_item_my_order_total_quantity = itemView.findViewById(R.id.tv_item_my_order_total_quantity);
            tv_item_my_order_total_amount = itemView.findViewById(R.id.tv_item_my_order_total_amount);

            ll_item_my_order_operate_daifukuan = itemView.findViewById(R.id.ll_item_my_order_operate_daifukuan);
            ll_item_my_order_operate_daifahuo = itemView.findViewById(R.id.ll_item_my_order_operate_daifahuo);
            ll_item_my_order_operate_yifahuo = itemView.findViewById(R.id.ll_item_my_order_operate_yifahuo);
            ll_item_my_order_operate_yishouhuo = itemView.findViewById(R.id.ll_item_my_order_operate_yishouhuo);
            ll_item_my_order_operate_yiqvxiao = itemView.findViewById(R.id.ll_item_my_order_operate_yiqvxiao);
            ll_item_my_order_operate_yipingjia = itemView.findViewById(R.id.ll_item_my_order_operate_yipingjia);

            btn_item_my_order_daifukuan_cancel = itemView.findViewById(R.id.btn_item_my_order_daifukuan_cancel);
            btn_item_my_order_daifukuan_pay = itemView.findViewById(R.id.btn_item_my_order_daifukuan_pay);
            btn_item_my_order_daifahuo_applyRefund = itemView.findViewById(R.id.btn_item_my_order_daifahuo_applyRefund);
            btn_item_my_order_daifahuo_remind = itemView.findViewById(R.id.btn_item_my_order_daifahuo_remind);
            btn_item_my_order_yifahuo_express = itemView.findViewById(R.id.btn_item_my_order_yifahuo_express);
            btn_item_my_order_yifahuo_applyRefund = itemView.findViewById(R.id.btn_item_my_order_yifahuo_applyRefund);
            btn_item_my_order_yifahuo_received = itemView.findViewById(R.id.btn_item_my_order_yifahuo_received);
            btn_item_my_order_yishouhuo_express = itemView.findViewById(R.id.btn_item_my_order_yishouhuo_express);
            btn_item_my_order_yishouhuo_delete = itemView.findViewById(R.id.btn_item_my_order_yishouhuo_delete);
            btn_item_my_order_yishouhuo_pingjia = itemView.findViewById(R.id.btn_item_my_order_yishouhuo_pingjia);
            btn_item_my_order_yiqvxiao_delete = itemView.findViewById(R.id.btn_item_my_order_yiqvxiao_delete);
            btn_item_my_order_yipingjia_express = itemView.findViewById(R.id.btn_item_my_order_yipingjia_express);
            btn_item_my_order_yipingjia_delete = itemView.findViewById(R.id.btn_item_my_order_yipingjia_delete);
        }
    }
}
