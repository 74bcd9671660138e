/*
 * Shows the after-sale (refund) orders as a list. Each row gets the order number, a refund-state
 * label in two views, a cancel button, and a nested goods list backed by its own
 * MyOrderGoodsAdapter. Tapping a row opens RefundDetailsActivity for that order. Pressing cancel
 * opens a confirmation dialog. Confirming sends the cancel request through CapitalSubscribe, shows
 * a toast, and on success posts an OrderOperateEvent on EventBus; the adapter never adds, removes
 * or updates entries in orderList itself.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.activity.RefundDetailsActivity;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.eventbus.OrderOperateEvent;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.order.ShopingCartResData;
import com.lc.galdero.net.netbean.order.ShopingOrderResData;
import com.lc.galdero.net.netsubscribe.CapitalSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的订单-售后
 */
public class MyOrderAftersaleAdapter extends RecyclerView.Adapter<MyOrderAftersaleAdapter.MyViewHolder>{
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference and read on every bind, so whoever owns the list must keep it in step with
     * the rows shown.
     */
    private List<ShopingOrderResData> orderList;
    /**
     * Reassigned on every bind, so it only refers to the goods adapter of the row bound most
     * recently.
     */
    private MyOrderGoodsAdapter myOrderGoodsAdapter;

    public MyOrderAftersaleAdapter(Context context, List<ShopingOrderResData> orderList){
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.orderList = orderList;
    }
    @Override
    public MyOrderAftersaleAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_my_order_aftersale, parent,false));
    }
    @Override
    public void onBindViewHolder(MyOrderAftersaleAdapter.MyViewHolder holder, int position) {
        // Final, so the click listeners below capture the order at this position as it was when
        // the row was bound.
        final ShopingOrderResData curOrder = orderList.get(position);
        List<ShopingCartResData> shopingCarts = curOrder.getShopingCarts();
        holder.tv_item_order_aftersale_number.setText(curOrder.getOrderNo());
        //订单的退款状态
        if(curOrder.getRefundStatus() == 0){
            holder.tv_item_order_aftersale_state.setText("申请退款");
            holder.tv_item_order_aftersale_refund_state.setText("申请退款");
        }
        else if(curOrder.getRefundStatus() == 1){
            holder.tv_item_order_aftersale_state.setText("同意退款");
            holder.tv_item_order_aftersale_refund_state.setText("同意退款");
        }
        else if(curOrder.getRefundStatus() == 2){
            holder.tv_item_order_aftersale_state.setText("待退款");
            holder.tv_item_order_aftersale_refund_state.setText("待退款");
        }
        else if(curOrder.getRefundStatus() == 3){
            holder.tv_item_order_aftersale_state.setText("退款中");
            holder.tv_item_order_aftersale_refund_state.setText("退款中");
        }
        else if(curOrder.getRefundStatus() == 4){
            holder.tv_item_order_aftersale_state.setText("退款成功");
            holder.tv_item_order_aftersale_refund_state.setText("退款成功");
        }
        else if(curOrder.getRefundStatus() == 5){
            holder.tv_item_order_aftersale_state.setText("拒绝退款申请");
            holder.tv_item_order_aftersale_refund_state.setText("拒绝退款申请");
        }
        //是否显示"撤销退款申请"按钮
        if(curOrder.getRefundStatus() > 2){
            holder.btn_item_order_aftersale_cancel.setVisibility(View.GONE);
        }else{
            holder.btn_item_order_aftersale_cancel.setVisibility(View.VISIBLE);
        }
        // A new listener is set on every bind, replacing the one left on a recycled row, so the
        // click always targets the current order.
        holder.btn_item_order_aftersale_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancelRefundTipDialog(curOrder);
            }
        });
        //显示商品
        holder.rv_item_order_aftersale_goods_list.setHasFixedSize(true);
        // The order is passed along with its cart entries because the goods rows take their price
        // format and tap target from it.
        myOrderGoodsAdapter = new MyOrderGoodsAdapter(mContext,shopingCarts,curOrder);
        holder.rv_item_order_aftersale_goods_list.setLayoutManager(new LinearLayoutManager(mContext));
        holder.rv_item_order_aftersale_goods_list.setAdapter(myOrderGoodsAdapter);
        //item点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order's UuId goes under the extra key "orderId", the same key the goods rows
                // use.
                Intent intent = new Intent(mContext, RefundDetailsActivity.class);
                intent.putExtra("orderId",curOrder.getUuId());
                mContext.startActivity(intent);

            }
        });
    }
    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return orderList.size();
    }
    /**
     * Looks up the row's child views once when the holder is created, so binds don't repeat
     * findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_item_order_aftersale_number;
        private TextView tv_item_order_aftersale_state;
        private RecyclerView rv_item_order_aftersale_goods_list;
        private TextView tv_item_order_aftersale_refund_state;
        private Button btn_item_order_aftersale_cancel;

        public MyViewHolder(View view) {
            super(view);
            tv_item_order_aftersale_number = view.findViewById(R.id.tv_item_order_aftersale_number);
            tv_item_order_aftersale_state = view.findViewById(R.id.tv_item_order_aftersale_state);
            rv_item_order_aftersale_goods_list = view.findViewById(R.id.rv_item_order_aftersale_goods_list);
            tv_item_order_aftersale_refund_state = view.findViewById(R.id.tv_item_order_aftersale_refund_state);
            btn_item_order_aftersale_cancel = view.findViewById(R.id.btn_item_order_aftersale_cancel);
        }
    }
    /**
     * 确认撤销退款申请
     */
    private void showCancelRefundTipDialog(final ShopingOrderResData operateOrder){
        // Inflated without a parent and handed to CenterDialog; the tip text and both buttons are
        // then found inside this same view.
        View dialogview = LayoutInflater.from(mContext).inflate(R.layout.dialog_center_confirm_tip, null);
        final CenterDialog dialog = new CenterDialog(mContext).builder(dialogview);
        TextView tvTip = dialogview.findViewById(R.id.tv_dialog_confirm_tip_words);
        Button btnNo = dialogview.findViewById(R.id.btn_dialog_confirm_tip_no);
        Button btnYes = dialogview.findViewById(R.id.btn_dialog_confirm_tip_yes);
        tvTip.setText("确认撤销退款申请？");
        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is started before the dialog is dismissed; its outcome is reported
                // later through the listener in cancelRefundById.
                cancelRefundById(operateOrder);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * 撤销退款申请
     * @param operateOrder
     */
    private void cancelRefundById(final ShopingOrderResData operateOrder) {
        // Sends only the order's UuId; onSuccess receives the raw response text, which is parsed
        // below.
        CapitalSubscribe.cancelRefundForBody(operateOrder.getUuId(), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i("==cancelRefundById", result);
                BaseResDto r = GsonUtils.fromJson(result,BaseResDto.class);
                // A status value of 1 means the cancellation was accepted; any other value is
                // shown as a failure and posts no event.
                if(r.getStatus().getValue() == 1){
                    ToastUtils.showShort(mContext,"撤销成功");
                }else{
                    ToastUtils.showShort(mContext,"撤销失败，请稍后重试或联系客服");
                }
                if(r.getStatus().getValue() == 1){
                    // Only on success, an event tagged "cancelRefundOrder" carrying the order's
                    // UuId goes to the default EventBus, and subscribers must match on that tag.
                    OrderOperateEvent orderOperateEvent = new OrderOperateEvent();
                    orderOperateEvent.setWhat("cancelRefundOrder");
                    orderOperateEvent.setOrderId(operateOrder.getUuId());
                    EventBus.getDefault().post(orderOperateEvent);
                }
            }
            @Override
            public void onFault(String errorMsg) {
                // Network faults show a shorter message than server-reported failures and post no
                // event.
                Log.i("==cancelRefundById","网络错误："+errorMsg);
                ToastUtils.showShort(mContext,"撤销失败，请稍后重试");
            }
        }));
    }
}
