/*
 * Shows the refund state of one order: onCreate reads the order id from the launching intent, sets
 * up a goods list and requests the order's refund details. When the reply has status 1, the
 * success callback stores the order and its refund record in fields. initRefundInfo then uses the
 * refund status to pick which panels to show and fills texts from the stored timestamps, leaving
 * the three-step progress bar to initRefundNodes. For statuses 1 and 2 a button opens a dialog
 * whose confirmed waybill number is uploaded with the same order id. Another button passes the
 * order id to RefundTypeActivity and closes this screen.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.lc.galdero.R;
import com.lc.galdero.adapter.OrderDetailsGoodsAdapter;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.order.ShopingCartResData;
import com.lc.galdero.net.netbean.order.ShopingOrderResData;
import com.lc.galdero.net.netbean.order.ShoppingOrderRefundResData;
import com.lc.galdero.net.netbean.order.UploudRefundNumReqData;
import com.lc.galdero.net.netsubscribe.OrderSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RefundDetailsActivity extends BaseActivity {

    private String tag = RefundDetailsActivity.class.getSimpleName();

    //返回按钮、填写退款物流信息按钮、修改申请、重新申请按钮
    private ImageButton ib_refund_details_back;
    /**
     * The express-number button is hidden in onCreate and is made visible again only by
     * initRefundInfo, for refund status 1 or 2.
     */
    private Button btn_refund_details_input_express_num, btn_refund_details_update_apply;
    //已申请、商家异议处理
    private LinearLayout ll_refund_details_yishenqing, ll_refund_details_discuss;
    //已申请、商家异议
    private TextView tv_refund_details_yishenqing_info;
    //退款状态
    private LinearLayout ll_refund_details_refund_state;
    //申请通过、退款中、退款成功
    private TextView tv_refund_details_refund_state;
    //最新进度时间
    private TextView tv_refund_details_newest_step_time;
    //退款总计、退款进度
    private LinearLayout ll_refund_details_total_money, ll_refund_details_plan;
    //退款总金额
    private TextView tv_refund_details_total_money;
    //退款进度有关
    private View view_refund_details_plan_line01, view_refund_details_plan_line02;
    /**
     * Suffixes 01 to 03 match steps 1 to 3 of initRefundNodes; the current step and the ones
     * before it switch to the light images.
     */
    private ImageView iv_refund_details_plan_node01, iv_refund_details_plan_node02, iv_refund_details_plan_node03;
    /**
     * Each holds the time of the matching step: blank for a step not yet reached, and "--:--" when
     * a reached step has no timestamp.
     */
    private TextView tv_refund_details_plan_time01, tv_refund_details_plan_time02, tv_refund_details_plan_time03;
    //商品列表
    private RecyclerView rv_refund_details_goods_list;

    //退款原因、退款金额、申请时间、退款编号
    private TextView tv_refund_details_refund_reason, tv_refund_details_refund_money, tv_refund_details_apply_time, tv_refund_details_refund_number;

    //该笔订单的数据
    private ShopingOrderResData orderDetails;
    /**
     * Refund record taken from orderDetails in the success callback; initRefundInfo and
     * initRefundNodes both read it, so neither may run before that callback sets it.
     */
    private ShoppingOrderRefundResData refundData;
    //订单id
    private String orderId;

    //该笔订单下的商品列表的数据
    private List<ShopingCartResData> shopingcartLogList = null;
    /**
     * Bound to shopingcartLogList, which the details callback fills in place before it notifies
     * the adapter.
     */
    private OrderDetailsGoodsAdapter orderDetailsGoodsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setViews must come first, because every view field stays null until it runs; the express
        // button is then hidden by default.
        setViews();

        //默认隐藏
        btn_refund_details_input_express_num.setVisibility(View.GONE);

        //获取上一个页面传过来的订单id
        orderId = getIntent().getStringExtra("orderId");

        //设置商品列表
        shopingcartLogList = new ArrayList<>();
        // The orderId read from the intent extra "orderId" is reused for the details query, the
        // waybill upload and the hand-off to RefundTypeActivity.
        orderDetailsGoodsAdapter = new OrderDetailsGoodsAdapter(this, shopingcartLogList);
        rv_refund_details_goods_list.setLayoutManager(new LinearLayoutManager(this));
        rv_refund_details_goods_list.setAdapter(orderDetailsGoodsAdapter);

        //根据订单id，查询订单详情
        findRefundDetailsById(orderId);

        // Listeners are attached after the request is sent; the actions they start use only
        // orderId and the dialog, not the reply data.
        setListeners();
    }

    /*
    设置点击监听事件
     */
    private void setListeners() {
        //返回按钮
        ib_refund_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //填写物流信息按钮
        btn_refund_details_input_express_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the waybill-number dialog built by showInputLoginPasswordDialog.
                showInputLoginPasswordDialog();
            }
        });

        //申请修改、重新申请按钮
        btn_refund_details_update_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the same orderId on and finishes this screen, so it is not left beneath
                // RefundTypeActivity in the back stack.
                Intent intent = new Intent(RefundDetailsActivity.this, RefundTypeActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                finish();
            }
        });
    }

    /*
    退款详情
     */
    private void findRefundDetailsById(String orderId) {
        // The reply is parsed only in onSuccess; a fault leaves every panel in the state the
        // layout and onCreate gave it.
        OrderSubscribe.findRefundOrderByIdForBody(orderId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==findRefundDetails", result);

                // A TypeToken subclass keeps the generic argument ShopingOrderResData, which a
                // plain class literal would lose to erasure, so Gson can build the nested data
                // object.
                Type orderDetailsResType = new TypeToken<BaseDataResDto<ShopingOrderResData>>() {
                }.getType();
                BaseDataResDto<ShopingOrderResData> orderDetailsResDto = new Gson().fromJson(result, orderDetailsResType);
                // Status 1 is the only case acted on; orderDetails and refundData must be assigned
                // before initRefundInfo runs, because it reads both.
                if (orderDetailsResDto.getStatus().getValue() == 1) {
                    orderDetails = orderDetailsResDto.getData();
                    refundData = orderDetails.getRefundData();

                    //设置退款信息
                    initRefundInfo();
                    //商品列表
                    orderDetailsGoodsAdapter.setPayType(orderDetails.getPayType());
                    // The pay type is set on the adapter before the list is filled and notified,
                    // so the rows that rebind already see it.
                    shopingcartLogList.addAll(orderDetails.getShopingCarts());
                    orderDetailsGoodsAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Only logged; there is no retry and no message to the user.
                Log.i(tag + "==findRefundDetails", "网络错误：" + errorMsg);
            }
        }));

    }

    /*
    根据退款状态，设置退款信息
     */
    private void initRefundInfo() {
        //根据退款状态，设置退款进度
        if (orderDetails.getRefundStatus() == 0) {
            // Refund status 0 hides the state, total and progress sections and leaves the applied
            // and dispute panels untouched.
            ll_refund_details_refund_state.setVisibility(View.GONE);
            ll_refund_details_total_money.setVisibility(View.GONE);
            ll_refund_details_plan.setVisibility(View.GONE);
        } else if (orderDetails.getRefundStatus() == 5) {
            // Status 5 hides the same sections and changes the applied panel's text to say the
            // request was rejected.
            ll_refund_details_refund_state.setVisibility(View.GONE);
            ll_refund_details_total_money.setVisibility(View.GONE);
            ll_refund_details_plan.setVisibility(View.GONE);
            //修改已申请、商家异议的提示信息
            tv_refund_details_yishenqing_info.setText("您的退款申请已被拒绝");
        } else {
            // The remaining statuses drop the applied and dispute panels and show a progress state
            // instead.
            ll_refund_details_yishenqing.setVisibility(View.GONE);
            ll_refund_details_discuss.setVisibility(View.GONE);

            // The header time uses a year-month-day pattern with Chinese unit characters, in the
            // default time zone, unlike the dash pattern used further down.
            SimpleDateFormat time = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            //根据退款状态进行设置
            if (orderDetails.getRefundStatus() == 1 || orderDetails.getRefundStatus() == 2) {
                //退款申请通过
                tv_refund_details_refund_state.setText("申请通过");
                //时间
                if (refundData.getStayRefundTime() == null) {
                    // A missing timestamp shows "--:--"; otherwise the value goes to Date as
                    // milliseconds since the epoch.
                    tv_refund_details_newest_step_time.setText("--:--");
                } else {
                    tv_refund_details_newest_step_time.setText(time.format(new Date(refundData.getStayRefundTime())));
                }
                //设置填写物流按钮
                btn_refund_details_input_express_num.setVisibility(View.VISIBLE);
                // Statuses 1 and 2 both map to step 1, the only case in which the waybill button
                // is shown.
                initRefundNodes(1);
            } else if (orderDetails.getRefundStatus() == 3) {
                // Status 3 shows the refunding label with the middle timestamp and maps to step 2.
                tv_refund_details_refund_state.setText("退款中");
                if (refundData.getRefundMiddleTime() == null) {
                    tv_refund_details_newest_step_time.setText("--:--");
                } else {
                    tv_refund_details_newest_step_time.setText(time.format(new Date(refundData.getRefundMiddleTime())));
                }
                initRefundNodes(2);
            } else if (orderDetails.getRefundStatus() == 4) {
                // Status 4 shows the success label with the finish timestamp and maps to step 3.
                tv_refund_details_refund_state.setText("退款成功");
                if (refundData.getRefundFinishTime() == null) {
                    tv_refund_details_newest_step_time.setText("--:--");
                } else {
                    tv_refund_details_newest_step_time.setText(time.format(new Date(refundData.getRefundFinishTime())));
                }
                initRefundNodes(3);
            }
        }
        // Filled for every status, including those whose total section was hidden above.
        tv_refund_details_total_money.setText("￥ " + refundData.getRefundManey());

        //退款信息
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        tv_refund_details_refund_reason.setText(refundData.getRefundReason());
        // Falls back to the order amount when the refund record carries none; for example, a null
        // refund amount and an order amount of 25 display "￥ 25".
        if (refundData.getRefundManey() == null) {
            tv_refund_details_refund_money.setText("￥ " + orderDetails.getAmount());
        } else {
            tv_refund_details_refund_money.setText("￥ " + refundData.getRefundManey());
        }
        if (refundData.getInTime() == null) {
            tv_refund_details_apply_time.setText("--:--");
        } else {
            tv_refund_details_apply_time.setText(time.format(new Date(refundData.getInTime())));
        }
        // The refund number line shows the order's number, not a value taken from the refund
        // record.
        tv_refund_details_refund_number.setText(orderDetails.getOrderNo());
    }

    /**
     * 设置退款节点
     * 1、申请成功，填写物流单号
     * 2、退款中
     * 3、退款成功
     *
     * @param flag 当前所处的退款节点
     */
    private void initRefundNodes(int flag) {
        // Progress times use the dash pattern, the same one used for the apply time in
        // initRefundInfo.
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Flag 1 lights only the first node, leaves both lines dark and fills only the first time;
        // a flag outside 1 to 3 changes nothing.
        if (flag == 1) {
            view_refund_details_plan_line01.setBackgroundResource(R.mipmap.node_line_dark);
            view_refund_details_plan_line02.setBackgroundResource(R.mipmap.node_line_dark);
            iv_refund_details_plan_node01.setImageResource(R.mipmap.node_common_light);
            iv_refund_details_plan_node02.setImageResource(R.mipmap.node_common_dark);
            iv_refund_details_plan_node03.setImageResource(R.mipmap.node_last_dark);
            //设置时间
            if (refundData.getInTime() == null) {
                tv_refund_details_plan_time01.setText("--:--");
            } else {
                tv_refund_details_plan_time01.setText(time.format(new Date(refundData.getInTime())));
            }
            tv_refund_details_plan_time02.setText("");
            tv_refund_details_plan_time03.setText("");
        } else if (flag == 2) {
            // Flag 2 lights the first line and the first two nodes, and fills the first two times.
            view_refund_details_plan_line01.setBackgroundResource(R.mipmap.node_line_light);
            view_refund_details_plan_line02.setBackgroundResource(R.mipmap.node_line_dark);
            iv_refund_details_plan_node01.setImageResource(R.mipmap.node_common_light);
            iv_refund_details_plan_node02.setImageResource(R.mipmap.node_common_light);
            iv_refund_details_plan_node03.setImageResource(R.mipmap.node_last_dark);
            //设置时间
            if (refundData.getInTime() == null) {
                tv_refund_details_plan_time01.setText("--:--");
            } else {
                tv_refund_details_plan_time01.setText(time.format(new Date(refundData.getInTime())));
            }
            if (refundData.getRefundMiddleTime() == null) {
                tv_refund_details_plan_time02.setText("--:--");
            } else {
                tv_refund_details_plan_time02.setText(time.format(new Date(refundData.getRefundMiddleTime())));
            }
            tv_refund_details_plan_time03.setText("");
        } else if (flag == 3) {
            // Flag 3 lights every line and node, using the separate last-node image for the third,
            // and fills all three times.
            view_refund_details_plan_line01.setBackgroundResource(R.mipmap.node_line_light);
            view_refund_details_plan_line02.setBackgroundResource(R.mipmap.node_line_light);
            iv_refund_details_plan_node01.setImageResource(R.mipmap.node_common_light);
            iv_refund_details_plan_node02.setImageResource(R.mipmap.node_common_light);
            iv_refund_details_plan_node03.setImageResource(R.mipmap.node_last_light);
            //设置时间
            if (refundData.getInTime() == null) {
                tv_refund_details_plan_time01.setText("--:--");
            } else {
                tv_refund_details_plan_time01.setText(time.format(new Date(refundData.getInTime())));
            }
            if (refundData.getRefundMiddleTime() == null) {
                tv_refund_details_plan_time02.setText("--:--");
            } else {
                tv_refund_details_plan_time02.setText(time.format(new Date(refundData.getRefundMiddleTime())));
            }
            if (refundData.getRefundFinishTime() == null) {
                tv_refund_details_plan_time03.setText("--:--");
            } else {
                tv_refund_details_plan_time03.setText(time.format(new Date(refundData.getRefundFinishTime())));
            }
        }
    }

    /*
    显示输入退货物流单号的弹窗
     */
    private void showInputLoginPasswordDialog() {
        // The inflated view is passed to CenterDialog's builder, and the input and buttons are
        // looked up on that same view, not on the activity.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_center_input_express_number, null);
        final CenterDialog dialog = new CenterDialog(this).builder(view);

        //输入框、取消按钮和确定按钮
        EditText et_dialog_express_number_input = view.findViewById(R.id.et_dialog_express_number_input);
        Button btn_dialog_express_number_cancel = view.findViewById(R.id.btn_dialog_express_number_cancel);
        Button btn_dialog_express_number_confirm = view.findViewById(R.id.btn_dialog_express_number_confirm);

        //设置确定和取消监听事件
        //取消
        btn_dialog_express_number_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        //确定
        btn_dialog_express_number_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is trimmed, so an entry of only spaces counts as empty.
                String expressNumber = et_dialog_express_number_input.getText().toString().trim();
                // An empty number shows a prompt and keeps the dialog open; otherwise the dialog
                // closes before the upload starts.
                if ("".equals(expressNumber)) {
                    ToastUtils.showShort(RefundDetailsActivity.this, "请输入运单号");
                } else {
                    dialog.dismiss();
                    //将物流单号上传
                    uploadExpressNumber(expressNumber);
                }
            }
        });

        dialog.show();
    }

    /*
    填写并上传物流单号
     */
    private void uploadExpressNumber(String expressNumber) {
        // The upload body wraps the order id and the waybill number in the data field of a
        // BaseDataReqDto.
        BaseDataReqDto baseDataReqDto = new BaseDataReqDto();
        UploudRefundNumReqData uploudRefundNumReqData = new UploudRefundNumReqData();
        uploudRefundNumReqData.setOrderId(orderId);
        uploudRefundNumReqData.setRefundNum(expressNumber);

        baseDataReqDto.setData(uploudRefundNumReqData);

        OrderSubscribe.uploudRefundNumberForBody(baseDataReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==uploadExpressNumber", result);

                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                // Either outcome only shows a toast; the page is not reloaded, so the displayed
                // state stays as first loaded.
                if (baseResDto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(RefundDetailsActivity.this, "已上传");
                } else {
                    ToastUtils.showShort(RefundDetailsActivity.this, "上传失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // A network fault is logged and shows a shorter retry message than a non-1 status
                // does.
                Log.i(tag + "==uploadExpressNumber", "网络错误：" + errorMsg);
                ToastUtils.showShort(RefundDetailsActivity.this, "上传失败，请稍后重试");
            }
        }));
    }

    /*
    初始化控件
     */
    private void setViews() {
        // Every id here must exist in activity_refund_details, because later code calls methods on
        // these fields without null checks.
        ib_refund_details_back = findViewById(R.id.ib_refund_details_back);
        ll_refund_details_yishenqing = findViewById(R.id.ll_refund_details_yishenqing);
        tv_refund_details_yishenqing_info = findViewById(R.id.tv_refund_details_yishenqing_info);
        btn_refund_details_update_apply = findViewById(R.id.btn_refund_details_update_apply);
        ll_refund_details_discuss = findViewById(R.id.ll_refund_details_discuss);
        ll_refund_details_refund_state = findViewById(R.id.ll_refund_details_refund_state);
        tv_refund_details_refund_state = findViewById(R.id.tv_refund_details_refund_state);
        tv_refund_details_newest_step_time = findViewById(R.id.tv_refund_details_newest_step_time);
        btn_refund_details_input_express_num = findViewById(R.id.btn_refund_details_input_express_num);
        ll_refund_details_total_money = findViewById(R.id.ll_refund_details_total_money);
        tv_refund_details_total_money = findViewById(R.id.tv_refund_details_total_money);
        ll_refund_details_plan = findViewById(R.id.ll_refund_details_plan);
        view_refund_details_plan_line01 = findViewById(R.id.view_refund_details_plan_line01);
        view_refund_details_plan_line02 = findViewById(R.id.view_refund_details_plan_line02);
        iv_refund_details_plan_node01 = findViewById(R.id.iv_refund_details_plan_node01);
        iv_refund_details_plan_node02 = findViewById(R.id.iv_refund_details_plan_node02);
        iv_refund_details_plan_node03 = findViewById(R.id.iv_refund_details_plan_node03);
        tv_refund_details_plan_time01 = findViewById(R.id.tv_refund_details_plan_time01);
        tv_refund_details_plan_time02 = findViewById(R.id.tv_refund_details_plan_time02);
        tv_refund_details_plan_time03 = findViewById(R.id.tv_refund_details_plan_time03);
        rv_refund_details_goods_list = findViewById(R.id.rv_refund_details_goods_list);
        tv_refund_details_refund_reason = findViewById(R.id.tv_refund_details_refund_reason);
        tv_refund_details_refund_money = findViewById(R.id.tv_refund_details_refund_money);
        tv_refund_details_apply_time = findViewById(R.id.tv_refund_details_apply_time);
        tv_refund_details_refund_number = findViewById(R.id.tv_refund_details_refund_number);
    }

}
