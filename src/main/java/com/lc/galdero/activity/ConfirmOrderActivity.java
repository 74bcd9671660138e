/*
 * Builds the checkout screen for either one goods item bought directly or a set of shopping-cart
 * entries, and drives it from server price quotes. initOrder asks for the first quote. Each later
 * change to quantity, delivery, fund, points, coupon or address first updates a choice field, then
 * calls refreshOrder, which sends all current choices and re-renders the reply through
 * gainInitOrderResp. submitOrder sends the same choices plus pay type and remarks, then starts
 * balance, WeChat or Alipay payment. Payment results and address or coupon picks from other
 * screens arrive as EventBus events, which are registered in onCreate and unregistered in
 * onDestroy.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.lc.galdero.adapter.ConfirmOrderGoodsAdapter;
import com.lc.galdero.customView.BottomslipDialog;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.customView.FullScreenDialog;
import com.lc.galdero.customView.LimpidScrollView;
import com.lc.galdero.eventbus.AddressDeleteEvent;
import com.lc.galdero.eventbus.CapitalChangeEvent;
import com.lc.galdero.eventbus.CheckedAddressEvent;
import com.lc.galdero.eventbus.OrderOperateEvent;
import com.lc.galdero.eventbus.OrderPayEvent;
import com.lc.galdero.eventbus.UseOrReceiveTicketEvent;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseMetaResDto;
import com.lc.galdero.net.netbean.coupons.GetDiscountCouponListResData;
import com.lc.galdero.net.netbean.login.AreaInfo;
import com.lc.galdero.net.netbean.order.DeliveryResData;
import com.lc.galdero.net.netbean.order.OrderInitReqDto;
import com.lc.galdero.net.netbean.order.OrderRefreshReqDto;
import com.lc.galdero.net.netbean.order.OrderSubmitReqDto;
import com.lc.galdero.net.netbean.order.ShopingAddressResData;
import com.lc.galdero.net.netbean.order.ShopingCartResData;
import com.lc.galdero.net.netbean.order.ShopingOrderResData;
import com.lc.galdero.net.netbean.user.CapitalMainResData;
import com.lc.galdero.net.netsubscribe.OrderSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.AccountPayUtils;
import com.lc.galdero.util.AliPayUtils;
import com.lc.galdero.util.CommonDivider;
import com.lc.galdero.util.PayUtils;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The choice fields below (address, delivery, fund, points, coupon, quantity, pay type) are the
 * shared state that refreshOrder and submitOrder copy into their requests. shopingOrderInitResp
 * and capital hold the latest server reply that these choices are checked against.
 */
public class ConfirmOrderActivity extends BaseActivity {
    /**
     * Used as the prefix of every Log call here, followed by "==" and the name of the request
     * being logged.
     */
    private String tag = "ConfirmOrderActivity";

    /**
     * Its scroll-state callback takes focus off the remarks field and closes the keyboard.
     */
    private LimpidScrollView lsv_confirm_order_slide;

    private LinearLayout ll_confirm_order_address;
    private LinearLayout ll_confirm_order_address_info;
    private TextView tv_confirm_order_receive_name;
    private TextView tv_confirm_order_receive_phone;
    private TextView tv_confirm_order_receive_address;
    private TextView tv_confirm_order_address_null;            //无收货地址

    private RecyclerView rv_confirm_order_goods_list;

    /**
     * Quantity stepper row; onCreate hides it for cart orders, so only single-item orders can
     * change the quantity here.
     */
    private LinearLayout ll_confirm_order_edit_number;
    private ImageButton ib_confirm_order_edit_dowm;
    private TextView tv_confirm_order_edit_number;
    private ImageButton ib_confirm_order_edit_up;

    private LinearLayout ll_confirm_order_edit_carry;          //快递方式
    private TextView tv_confirm_order_edit_carry_type;
    private EditText et_confirm_order_edit_remarks;
    private TextView tv_confirm_order_money_pure_goods;
    private TextView tv_confirm_order_edit_carry_price;        //快递

    private LinearLayout ll_confirm_order_edit_jijin;
    private TextView tv_confirm_order_edit_jijin_des;
    private LinearLayout ll_confirm_order_edit_jifen;
    private TextView tv_confirm_order_edit_jifen_des;
    private LinearLayout ll_confirm_order_edit_yhq;
    private TextView tv_confirm_order_edit_yhq_des;

    private ImageButton ib_confirm_order_back;
    private LinearLayout ll_confirm_order_pay_yue;
    private ImageView iv_confirm_order_pay_yue;
    private LinearLayout ll_confirm_order_pay_wechat;
    private ImageView iv_confirm_order_pay_wechat;
    private LinearLayout ll_confirm_order_pay_zhifubao;
    private ImageView iv_confirm_order_pay_zhifubao;

    private TextView tv_confirm_order_total_amount;
    private TextView tv_confirm_order_money_real_pay;
    private Button btn_confirm_order_submit;

    /**
     * Assigned only in single mode, from the stock volume of the first returned cart entry. The up
     * button refuses to pass this value.
     */
    private int stockGoodsNum;                                //商品库存数量，限制数量框增加的范围

    private String orderType;                                 //订单类型,若为'single'为从商品详情直接购买，否则为购物车多个商品购买
    private String goodsId;
    /**
     * Sent only with the first init request; refreshes and submits use the uuIds of the cart
     * entries the server returned instead.
     */
    private List<String> shopingcartLogIdList_ori;            //购物车提交的id数据(ori)

    /**
     * Starts at 1 to match the fixed quantity the init request sends. Refresh requests carry it
     * only in single mode, and gainInitOrderResp echoes it into the number label.
     */
    private int curBuyGoodsNum = 1;                          //当前购买商品数量
    /**
     * Defaults to 2, so submit uses WeChat unless another pay row is tapped.
     */
    private int payType = 2;                                 //支付类型，1余额支付，2微信支付，3支付宝

    /**
     * Latest quote from the server, replaced on each successful init or refresh reply. Null until
     * the first success; the coupon row that reads it stays disabled until then.
     */
    private ShopingOrderResData shopingOrderInitResp = null;

    /**
     * Address whose id goes into refresh and submit requests. gainInitOrderResp fills it from the
     * quote only while it is null, so an address the user picked survives later refreshes.
     */
    private ShopingAddressResData useShopingAddress = null;
    private ConfirmOrderGoodsAdapter confirmOrderGoodsAdapter;

    /**
     * Null until a row in the delivery dialog is tapped. While null, refresh and submit requests
     * carry no delivery id.
     */
    private DeliveryResData useCarryType = null;
    /**
     * Holds the check image of each delivery row that was built, so a tap can uncheck them all
     * before checking the tapped row.
     */
    private List<ImageView> usableCarryTypeIbList = new ArrayList<>();
    /**
     * Replaced by each quote; while null, the delivery row only shows a toast.
     */
    private List<DeliveryResData> usableCarryTypeList;      //当前可使用的快递方式

    private List<ShopingCartResData> shopingcartLogList = null;

    /**
     * Asset data from the latest quote. Its fund, points and balance flags gate the fund row,
     * points row and balance payment, and its coupon list feeds usableTicketList.
     */
    private CapitalMainResData capital = null;               //资产

    private boolean useFund = false;                       //使用基金
    private boolean usePoints = false;                     //使用积分
    /**
     * Starts true, so the first refresh asks the server to apply a coupon. A "notUseTicket" event
     * sets it false and a "useTicketChecked" event sets it back to true.
     */
    private boolean useTicket = true;                      //使用已选中的优惠券
    /**
     * An empty string means no coupon is held. Only a non-empty id is sent as exchangeId.
     */
    private String useTicketId = "";                        //使用优惠券的id
    private double useTicketValue = 0.0;                       //使用优惠券的额度
    /**
     * Remembers the coupon type of the last quote that applied a coupon, so that declining it can
     * name that type in the toast. gainInitOrderResp clears it after a quote without a coupon.
     */
    private String couponType = "优惠券";

    /**
     * Set when WeChat payment starts; onResume hides the progress dialog and clears it.
     */
    private boolean goWechatPay = false;
    /**
     * type and discountCouponId come from the coupon-picker event and are sent with every refresh
     * and submit request that gets built, even while empty.
     */
    private String type = "";
    private String discountCouponId = "";
    /**
     * Delivery name from the latest quote, passed to the coupon picker.
     */
    private String delivery = "";

    private boolean isUseTicket = false;

    /**
     * Coupon list taken from capital. gainInitOrderResp appends one extra entry with an empty
     * exchange id to stand for using no coupon.
     */
    private List<GetDiscountCouponListResData> usableTicketList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below keep this order: register for events, bind the views, read the order
        // mode, bind the adapter, then request the first quote.
        super.onCreate(savedInstanceState);

        // Registered before any request is sent, so payment and address events posted later reach
        // the subscriber methods below.
        EventBus.getDefault().register(this);

        // Must run before any line below, since they all use the view fields it assigns.
        setViews();

        // Neither address view is shown until the first quote decides whether an address exists.
        ll_confirm_order_address_info.setVisibility(View.GONE);
        tv_confirm_order_address_null.setVisibility(View.INVISIBLE);

        Intent intent = getIntent();
        orderType = intent.getStringExtra("orderType");         //获取订单类型，若为'single',则是一次性购买
        // In single mode only a goods id is needed. Otherwise the cart entry ids are read and the
        // quantity stepper is hidden, because cart quantities are not edited here.
        if ("single".equals(orderType)) {
            goodsId = intent.getStringExtra("goodsId");
        } else {
            shopingcartLogIdList_ori = intent.getStringArrayListExtra("shopingcartLogIdList");
            ll_confirm_order_edit_number.setVisibility(View.GONE);
        }

        // The adapter keeps this list instance. gainInitOrderResp clears and refills it in place,
        // so the same reference must never be replaced.
        shopingcartLogList = new ArrayList<>();

        confirmOrderGoodsAdapter = new ConfirmOrderGoodsAdapter(this, shopingcartLogList);
        rv_confirm_order_goods_list.setLayoutManager(new LinearLayoutManager(this));
        rv_confirm_order_goods_list.setAdapter(confirmOrderGoodsAdapter);
        rv_confirm_order_goods_list.addItemDecoration(new CommonDivider(this, 1));

        // initOrder disables the edit rows and the submit button, so listeners attached right
        // after cannot act before a quote arrives.
        initOrder();
        setListeners();
    }

    private void setListeners() {

        ib_confirm_order_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lsv_confirm_order_slide.addOnScrollListener(new LimpidScrollView.OnStateScrollListener() {
            @Override
            public void onScrollStateChanged(LimpidScrollView view, int scrollState) {
                // Scroll states 1 and 2 clear the remarks focus and hide the keyboard; any other
                // state is ignored.
                switch (scrollState) {
                    case 1:
                    case 2:
                        et_confirm_order_edit_remarks.clearFocus();
                        hideKeyboard();
                        break;
                }
            }

            @Override
            public void onScroll(LimpidScrollView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pastVisibleItems) {

            }

            @Override
            public void onScrollToBottom() {

            }

            @Override
            public void onScrollToTop() {

            }
        });
        // With no address yet, this opens the edit screen with operateType 3. Otherwise it opens
        // the manage screen in "select" mode, and the chosen address comes back as a
        // CheckedAddressEvent.
        ll_confirm_order_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (useShopingAddress == null) {
                    Intent intent = new Intent(ConfirmOrderActivity.this, AddressEditActivity.class);
                    intent.putExtra("operateType", 3);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ConfirmOrderActivity.this, AddressManageActivity.class);
                    intent.putExtra("type", "select");
                    startActivity(intent);
                }
            }
        });
        ib_confirm_order_edit_dowm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quantity stops at 1. For example, at 3 a tap makes it 2, and the refresh
                // sends a purchaseQuantity of 2.
                if (curBuyGoodsNum == 1) {
                    ToastUtils.showShort(ConfirmOrderActivity.this, "数量已到最低");
                } else {
                    curBuyGoodsNum--;
                    // The refresh is priced without fund and points, as the reset labels show;
                    // the coupon stays until the reply says which one applies.
                    useFund = false;
                    usePoints = false;
                    refreshOrder();
                    // Runs after refreshOrder has already copied the coupon id into its request,
                    // so that request still carries the coupon. Only the labels and the fields for
                    // later requests are reset here, and the reply can restore the coupon fields.
                    // clearCapitalUse also runs when refreshOrder returned early for lack of an
                    // address.
                    clearCapitalUse();
                }
            }
        });
        ib_confirm_order_edit_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quantity cannot pass the stock. For example, with a stock of 5 and a
                // quantity of 5, a tap only shows a toast.
                if (curBuyGoodsNum >= stockGoodsNum) {
                    ToastUtils.showShort(ConfirmOrderActivity.this, "数量已达库存");
                } else {
                    curBuyGoodsNum++;
                    useFund = false;
                    usePoints = false;
                    refreshOrder();
                    clearCapitalUse();
                }
            }
        });
        ll_confirm_order_edit_carry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (usableCarryTypeList == null) {
                    ToastUtils.showShort(ConfirmOrderActivity.this, "无可选择快递方式");
                } else if(checkActivityGood()){
                    ToastUtils.showShort(ConfirmOrderActivity.this, "活动商品无法选择！");
                } else {
                    showCheckCarryTypeListDialog();
                }
            }
        });
        ll_confirm_order_edit_jijin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // capital comes from the latest quote, and this row is enabled only after a quote
                // succeeded.
                if (!capital.getFundUsable()) {
                    ToastUtils.showShort(ConfirmOrderActivity.this, "无可用减肥基金！");
                } else if(checkActivityGood()){
                    ToastUtils.showShort(ConfirmOrderActivity.this, "活动商品无法使用！");
                }else {
                    showUsableFundDialog();
                }
            }
        });
        ll_confirm_order_edit_jifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!capital.getIntegralUsable()) {
                    ToastUtils.showShort(ConfirmOrderActivity.this, "无可用积分！");
                } else if(checkActivityGood()){
                    ToastUtils.showShort(ConfirmOrderActivity.this, "活动商品无法使用！");
                } else {
                    showUsablePointsDialog();
                }
            }
        });
        ll_confirm_order_edit_yhq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (useShopingAddress == null) {
                    ToastUtils.showShort(ConfirmOrderActivity.this, "请先添加地址信息！");
                } else if(checkActivityGood()){
                    ToastUtils.showShort(ConfirmOrderActivity.this, "活动商品无法使用！");
                } else {
                    // Passes the pure goods amount, the address id and the current delivery name
                    // to the coupon picker. The picked coupon comes back as a
                    // UseOrReceiveTicketEvent.
                    Intent intent = new Intent(ConfirmOrderActivity.this, UseTicketActivity.class);
                    intent.putExtra("amount", shopingOrderInitResp.getScAmount());
                    intent.putExtra("addressID", useShopingAddress.getUuId());
                    intent.putExtra("delivery", delivery);
                    startActivity(intent);
                }
            }
        });
        ll_confirm_order_pay_yue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three pay rows only set payType and swap the check icons; no refresh is
                // sent, so the quoted amount does not change with the pay method.
                payType = 1;
                iv_confirm_order_pay_yue.setImageResource(R.mipmap.checked_yes);
                iv_confirm_order_pay_wechat.setImageResource(R.mipmap.checked_no);
                iv_confirm_order_pay_zhifubao.setImageResource(R.mipmap.checked_no);
            }
        });
        ll_confirm_order_pay_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = 2;
                iv_confirm_order_pay_yue.setImageResource(R.mipmap.checked_no);
                iv_confirm_order_pay_wechat.setImageResource(R.mipmap.checked_yes);
                iv_confirm_order_pay_zhifubao.setImageResource(R.mipmap.checked_no);
            }
        });
        ll_confirm_order_pay_zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = 3;
                iv_confirm_order_pay_yue.setImageResource(R.mipmap.checked_no);
                iv_confirm_order_pay_wechat.setImageResource(R.mipmap.checked_no);
                iv_confirm_order_pay_zhifubao.setImageResource(R.mipmap.checked_yes);
            }
        });
        btn_confirm_order_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog is shown before the checks, so every exit path below that
                // does not go on to payment must hide it.
                showProgress("订单提交中...");
                if (MyApplication.curUserInfo == null) {
                    hideProgress();
                } else {
                    // Balance payment needs a pay password, so the user is sent to set one first
                    // and the order is not submitted.
                    if(payType == 1 && !MyApplication.curUserInfo.getSetPayPassword()){
                        ToastUtils.showShort(ConfirmOrderActivity.this,"请先设置支付密码");
                        Intent intent = new Intent(ConfirmOrderActivity.this, SetPayPasswordActivity.class);
                        startActivity(intent);
                        hideProgress();
                    }else{
                        submitOrder();
                    }
                }
            }
        });
    }

    /**
     * Requests the first quote and keeps the edit rows and the submit button disabled until a
     * reply with status 1 arrives. After a failed reply or a network fault they stay disabled.
     */
    private void initOrder() {
        showProgress("订单加载中...");

        ll_confirm_order_edit_carry.setEnabled(false);
        ll_confirm_order_edit_jijin.setEnabled(false);
        ll_confirm_order_edit_jifen.setEnabled(false);
        ll_confirm_order_edit_yhq.setEnabled(false);
        btn_confirm_order_submit.setEnabled(false);

        OrderInitReqDto orderInitReqDto = new OrderInitReqDto();
        // The request data is an inner class, so it is created through the outer request instance.
        OrderInitReqDto.OrderInitReqData data = orderInitReqDto.new OrderInitReqData();
        if ("single".equals(orderType)) {
            data.setGoodsId(goodsId);
            // The first quote in single mode is always for a quantity of 1, which matches the
            // starting value of curBuyGoodsNum.
            data.setPurchaseQuantity(1);
        } else {
            data.setShopingCartIds(shopingcartLogIdList_ori);
        }
        orderInitReqDto.setData(data);

        OrderSubscribe.initOrderForBody(orderInitReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                Log.i(tag + "==initOrder", result);

                Type type = new TypeToken<BaseDataResDto<ShopingOrderResData>>() {
                }.getType();
                BaseDataResDto<ShopingOrderResData> shopingOrderInitResData = (new Gson()).fromJson(result, type);
                // Status 1 applies the quote. Status 15 shows the server's own message, and any
                // other status shows a generic failure toast.
                if (shopingOrderInitResData.getStatus().getValue() == 1) {
                    shopingOrderInitResp = shopingOrderInitResData.getData();
                    // gainInitOrderResp may adopt the quote's address into useShopingAddress, so
                    // initUsedShopingAddress must run after it to render that address.
                    gainInitOrderResp();
                    initUsedShopingAddress();
                    // Runs after gainInitOrderResp has refilled the goods list that it counts.
                    statisticGoodsAmount();             //计算商品总件数
                    ll_confirm_order_edit_carry.setEnabled(true);
                    ll_confirm_order_edit_jijin.setEnabled(true);
                    ll_confirm_order_edit_jifen.setEnabled(true);
                    ll_confirm_order_edit_yhq.setEnabled(true);
                    btn_confirm_order_submit.setEnabled(true);
                } else if (shopingOrderInitResData.getStatus().getValue() == 15) {
                    ToastUtils.showShort(ConfirmOrderActivity.this, shopingOrderInitResData.getMessage());
                } else {
                    ToastUtils.showShort(ConfirmOrderActivity.this, "订单加载失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                Log.i(tag + "==initOrder", "网络错误：" + errorMsg);
                ToastUtils.showShort(ConfirmOrderActivity.this, "订单加载失败，请稍后重试");
            }
        }));
    }

    /**
     * Re-quotes the order from the current choice fields. Without an address it only shows a toast
     * and sends nothing, while choice fields the caller already changed keep their new values.
     */
    private void refreshOrder() {
        if (useShopingAddress == null) {
            ToastUtils.showShort(ConfirmOrderActivity.this, "请先填写收货地址");
            return;
        }

        newProgress("订单刷新中...");
        // As in initOrder, the rows and the submit button stay disabled until a status-1 reply
        // re-enables them.
        ll_confirm_order_edit_carry.setEnabled(false);
        ll_confirm_order_edit_jijin.setEnabled(false);
        ll_confirm_order_edit_jifen.setEnabled(false);
        ll_confirm_order_edit_yhq.setEnabled(false);
        btn_confirm_order_submit.setEnabled(false);

        OrderRefreshReqDto orderRefreshReqDto = new OrderRefreshReqDto();
        OrderRefreshReqDto.OrderRefreshReqData data = orderRefreshReqDto.new OrderRefreshReqData();
        List<String> shopingCartIds = new ArrayList<>();
        // Uses the uuIds of the entries from the last reply; in single mode these are the entries
        // the init reply returned for the goods id.
        for (int i = 0; i < shopingcartLogList.size(); i++) {
            shopingCartIds.add(shopingcartLogList.get(i).getUuId());
        }
        data.setShopingCartIds(shopingCartIds);
        // Quantity is sent only in single mode; cart orders keep the server's quantities.
        if ("single".equals(orderType)) {
            data.setPurchaseQuantity(curBuyGoodsNum);
        }
        data.setShopingAddressId(useShopingAddress.getUuId());
        if (useCarryType != null) {                //如果不为空
            data.setDeliveryId(useCarryType.getUuId());
        }
        data.setFundUsable(useFund);
        data.setIntegralUsable(usePoints);
        data.setCouponUsable(useTicket);
        data.setType(type);
        data.setDiscountCouponId(discountCouponId);
        // exchangeId is added only while a coupon id is held, whereas type and discountCouponId
        // are sent even when empty.
        if (!"".equals(useTicketId)) {
            data.setExchangeId(useTicketId);
        }
        orderRefreshReqDto.setData(data);

        OrderSubscribe.refreshOrderForBody(orderRefreshReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==refreshOrder", result);
                hideProgress();

                Type type = new TypeToken<BaseDataResDto<ShopingOrderResData>>() {
                }.getType();
                BaseDataResDto<ShopingOrderResData> shopingOrderInitResData = (new Gson()).fromJson(result, type);
                // Unlike initOrder, a successful refresh does not re-render the address; the
                // callers that change the address render it themselves before calling
                // refreshOrder.
                if (shopingOrderInitResData.getStatus().getValue() == 1) {
                    shopingOrderInitResp = shopingOrderInitResData.getData();
                    gainInitOrderResp();
                    statisticGoodsAmount();
                    ll_confirm_order_edit_carry.setEnabled(true);
                    ll_confirm_order_edit_jijin.setEnabled(true);
                    ll_confirm_order_edit_jifen.setEnabled(true);
                    ll_confirm_order_edit_yhq.setEnabled(true);
                    btn_confirm_order_submit.setEnabled(true);
                } else if (shopingOrderInitResData.getStatus().getValue() == 15) {
                    ToastUtils.showShort(ConfirmOrderActivity.this, shopingOrderInitResData.getMessage());
                } else {
                    ToastUtils.showShort(ConfirmOrderActivity.this, "订单刷新失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                Log.i(tag + "==refreshOrder", "网络错误：" + errorMsg);
                ToastUtils.showShort(ConfirmOrderActivity.this, "订单刷新失败，请稍后重试");
            }
        }));
    }

    /**
     * Applies shopingOrderInitResp to the fields and views; it is shared by the init and refresh
     * replies.
     */
    private void gainInitOrderResp() {
        // Shows the local quantity, not a value from the reply.
        tv_confirm_order_edit_number.setText("" + curBuyGoodsNum);              //商品数量

        // The server's address is adopted only when none is chosen, so a picked address is kept.
        if (useShopingAddress == null) {
            useShopingAddress = shopingOrderInitResp.getShopingAddress();
        }

        // Clears and refills the adapter's own list instead of replacing it, then tells the
        // adapter about the change.
        shopingcartLogList.clear();                                              //商品列表
        for (int i = 0; i < shopingOrderInitResp.getShopingCarts().size(); i++) {
            shopingcartLogList.add(shopingOrderInitResp.getShopingCarts().get(i));
        }
        confirmOrderGoodsAdapter.notifyDataSetChanged();

        // A single-mode order has one entry, so its goods stock becomes the upper limit for the up
        // button.
        if ("single".equals(orderType)) {
            stockGoodsNum = shopingcartLogList.get(0).getGoods().getStockVolume();
        }

        tv_confirm_order_money_pure_goods.setText("￥" + shopingOrderInitResp.getScAmount());   //商品金额

        usableCarryTypeList = shopingOrderInitResp.getDeliveryList();          //可用快递方式

        capital = shopingOrderInitResp.getCapitalMainResData();

        usableTicketList = capital.getCouponList();
        // The extra empty-id entry is appended only to a non-empty list. For example, two coupons
        // become three entries, and the last one stands for using no coupon.
        if (usableTicketList != null && usableTicketList.size() != 0) {
            GetDiscountCouponListResData noGetDiscountCouponListResData = new GetDiscountCouponListResData();
            noGetDiscountCouponListResData.setExchangeId("");  //不使用优惠券数据
            usableTicketList.add(noGetDiscountCouponListResData);
        }


        // initCarryTypeList compares this label text with each delivery name to decide which row
        // starts checked.
        tv_confirm_order_edit_carry_type.setText(shopingOrderInitResp.getDelivery());  //快递方式
        delivery = shopingOrderInitResp.getDelivery();
        tv_confirm_order_edit_carry_price.setText("￥" + shopingOrderInitResp.getDeliveryFee());
        tv_confirm_order_money_real_pay.setText("￥" + shopingOrderInitResp.getAmount());

        // Without an address, the delivery fee and the amount to pay show placeholder dashes
        // instead of the quoted values.
        if (useShopingAddress == null) {
            tv_confirm_order_edit_carry_price.setText("￥- -");
            tv_confirm_order_money_real_pay.setText("￥- -");
            ToastUtils.showShort(ConfirmOrderActivity.this, "收货地址为空");
        }


        // The server applied a coupon, so its id, value and type are adopted. For example, a
        // coupon worth 5.0 makes the label read "优惠券已减5.0元".
        if (shopingOrderInitResp.getExchangeId() != null && !"".equals(shopingOrderInitResp.getExchangeId())) {
            couponType = shopingOrderInitResp.getCouponType();
            useTicketId = shopingOrderInitResp.getExchangeId();                             //使用优惠券id
            useTicketValue = shopingOrderInitResp.getCoupon();                               //使用优惠券额度
            tv_confirm_order_edit_yhq_des.setText("优惠券已减" + useTicketValue + "元");
            // A free-shipping coupon shows its type name instead of an amount, and a toast states
            // which delivery it defaults to.
            if (!TextUtils.isEmpty(shopingOrderInitResp.getCouponType()) && shopingOrderInitResp.getCouponType().equals("免邮券")) {
                tv_confirm_order_edit_yhq_des.setText(shopingOrderInitResp.getCouponType());
                ToastUtils.showShort(this, "免邮券默认使用申通快递，其他快递方式暂不支持!");
            }
        } else {
            useTicketId = "";                             //使用优惠券id
            useTicketValue = 0;                           //使用优惠券额度
            tv_confirm_order_edit_yhq_des.setText("不使用优惠券");
            // The "not used" toast appears only when the user declined coupons, and it names the
            // type remembered from the last quote that had one.
            if (!useTicket) {
                if (!TextUtils.isEmpty(couponType) && couponType.equals("免邮券")) {
                    tv_confirm_order_edit_yhq_des.setText("不使用免邮券");
                    ToastUtils.showShort(this, "已取消使用免邮券");
                }

                if (!TextUtils.isEmpty(couponType) && couponType.equals("优惠券")) {
                    tv_confirm_order_edit_yhq_des.setText("不使用优惠券");
                    ToastUtils.showShort(this, "已取消使用优惠券");
                }
            }
            // Cleared here, so after a decline a later quote without a coupon shows no toast until
            // some quote has a coupon again.
            couponType="";
        }
    }

    /**
     * Resets the fund, points and coupon choices and their labels. useTicket, type and
     * discountCouponId are left as they were.
     */
    private void clearCapitalUse() {
        //重置资产使用
        useFund = false;
        usePoints = false;
        couponType = "";
        useTicketId = "";
        useTicketValue = 0;
        tv_confirm_order_edit_jijin_des.setText("不使用基金");
        tv_confirm_order_edit_jifen_des.setText("不使用积分");
        tv_confirm_order_edit_yhq_des.setText("不使用优惠券");
    }

    /**
     * Shows either the "no address" text or the receiver block. The full address is built by
     * joining province, city, county and street text with no separator.
     */
    private void initUsedShopingAddress() {
        if (useShopingAddress == null) {
            ll_confirm_order_address_info.setVisibility(View.GONE);
            tv_confirm_order_address_null.setVisibility(View.VISIBLE);
        } else {
            tv_confirm_order_address_null.setVisibility(View.GONE);
            ll_confirm_order_address_info.setVisibility(View.VISIBLE);

            AreaInfo createAreaInfo = useShopingAddress.getAreaInfo();

            tv_confirm_order_receive_name.setText("收件人：" + useShopingAddress.getConsignee());
            tv_confirm_order_receive_phone.setText(useShopingAddress.getTel());
            tv_confirm_order_receive_address.setText("收货地址：" + createAreaInfo.getProvince() + createAreaInfo.getCity() + createAreaInfo.getCounty() + createAreaInfo.getAddress());
        }
    }

    /**
     * Sums purchaseQuantity over the entries. For example, entries of 2 and 3 give "共计5件，".
     */
    private void statisticGoodsAmount() {
        int number = 0;
        for (int i = 0; i < shopingcartLogList.size(); i++) {
            number += shopingcartLogList.get(i).getPurchaseQuantity();
        }
        tv_confirm_order_total_amount.setText("共计" + number + "件，");              //商品总数
    }

    /**
     * True only when the order has exactly one entry and that goods item's activity flag is 1;
     * with two or more entries it returns false.
     */
    private boolean checkActivityGood() {
        return shopingcartLogList.size() == 1 && shopingcartLogList.get(0).getGoods().getIsActivityGoods() == 1;
    }

    /**
     * Builds a new full-screen dialog and new rows each time it is opened.
     */
    private void showCheckCarryTypeListDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bottomslip_check_carry_list, null);
        FullScreenDialog dialog = new FullScreenDialog(this).builder(view);

        ImageButton ib_dialog_check_carry_list_back = (ImageButton) view.findViewById(R.id.ib_dialog_check_carry_list_back);
        LinearLayout ll_dialog_check_carry_list = (LinearLayout) view.findViewById(R.id.ll_dialog_check_carry_list);

        ib_dialog_check_carry_list_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        initCarryTypeList(ll_dialog_check_carry_list, dialog);

        dialog.show();
    }

    /**
     * Adds one row per usable delivery method. Tapping a row checks it, stores that delivery as
     * useCarryType, refreshes the order and closes the dialog.
     */
    private void initCarryTypeList(LinearLayout carryTypeList, FullScreenDialog dialog) {
        for (int i = 0; i < usableCarryTypeList.size(); i++) {
            // Copied into a final local so the click listener can read this row's index.
            final int finalI = i;

            View view = LayoutInflater.from(ConfirmOrderActivity.this).inflate(R.layout.slip_check_carry, null);

            LinearLayout ll_slip_check_carry_bg = (LinearLayout) view.findViewById(R.id.ll_slip_check_carry_bg);
            LinearLayout ll_slip_check_carry_line = (LinearLayout) ll_slip_check_carry_bg.findViewById(R.id.ll_slip_check_carry_line);
            TextView tv_slip_check_carry_name = (TextView) ll_slip_check_carry_bg.findViewById(R.id.tv_slip_check_carry_name);
            TextView tv_slip_check_carry_price = (TextView) ll_slip_check_carry_bg.findViewById(R.id.tv_slip_check_carry_price);
            ImageView iv_slip_check_carry_use = (ImageView) ll_slip_check_carry_bg.findViewById(R.id.iv_slip_check_carry_use);

            tv_slip_check_carry_name.setText(usableCarryTypeList.get(i).getDelivery());
            tv_slip_check_carry_price.setText("￥" + usableCarryTypeList.get(i).getDeliveryFee());
            if(tv_confirm_order_edit_carry_type.getText().toString().equals(usableCarryTypeList.get(i).getDelivery())){
                iv_slip_check_carry_use.setImageResource(R.mipmap.checked_yes);
            } else {
                iv_slip_check_carry_use.setImageResource(R.mipmap.checked_no);
            }
            usableCarryTypeIbList.add(iv_slip_check_carry_use);

            ll_slip_check_carry_line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < usableCarryTypeIbList.size(); i++) {
                        usableCarryTypeIbList.get(i).setImageResource(R.mipmap.checked_no);
                    }
                    // The listener captures this row's own image, so after unchecking all the
                    // others only the tapped row ends up checked.
                    iv_slip_check_carry_use.setImageResource(R.mipmap.checked_yes);

                    //更新快递
                    useCarryType = usableCarryTypeList.get(finalI);
                    refreshOrder();
                    dialog.dismiss();
                }
            });
            carryTypeList.addView(ll_slip_check_carry_bg);
        }
    }

    /**
     * Shows the available fund, with the current choice checked. Tapping "use" or "not use" sets
     * useFund, updates the page label, refreshes the order and closes the dialog.
     */
    private void showUsableFundDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bottomslip_usable_fund, null);
        FullScreenDialog dialog = new FullScreenDialog(this).builder(view);

        ImageButton ib_dialog_usable_fund_back = (ImageButton) view.findViewById(R.id.ib_dialog_usable_fund_back);
        TextView tv_dialog_usable_fund_money = (TextView) view.findViewById(R.id.tv_dialog_usable_fund_money);
        LinearLayout ll_dialog_usable_fund_use = (LinearLayout) view.findViewById(R.id.ll_dialog_usable_fund_use);
        ImageView iv_dialog_usable_fund_use = (ImageView) view.findViewById(R.id.iv_dialog_usable_fund_use);
        LinearLayout ll_dialog_usable_fund_nonuse = (LinearLayout) view.findViewById(R.id.ll_dialog_usable_fund_nonuse);
        ImageView iv_dialog_usable_fund_nonuse = (ImageView) view.findViewById(R.id.iv_dialog_usable_fund_nonuse);

        // Shows the fund amount from the latest quote.
        tv_dialog_usable_fund_money.setText(capital.getFund() + "元");

        if (useFund) {
            iv_dialog_usable_fund_use.setImageResource(R.mipmap.checked_yes);
            iv_dialog_usable_fund_nonuse.setImageResource(R.mipmap.checked_no);
        } else {
            iv_dialog_usable_fund_nonuse.setImageResource(R.mipmap.checked_yes);
            iv_dialog_usable_fund_use.setImageResource(R.mipmap.checked_no);
        }

        ib_dialog_usable_fund_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ll_dialog_usable_fund_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                useFund = true;
                iv_dialog_usable_fund_use.setImageResource(R.mipmap.checked_yes);
                iv_dialog_usable_fund_nonuse.setImageResource(R.mipmap.checked_no);

                tv_confirm_order_edit_jijin_des.setText(capital.getFund() + "元");
                refreshOrder();
                dialog.dismiss();
            }
        });
        ll_dialog_usable_fund_nonuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                useFund = false;
                iv_dialog_usable_fund_nonuse.setImageResource(R.mipmap.checked_yes);
                iv_dialog_usable_fund_use.setImageResource(R.mipmap.checked_no);

                tv_confirm_order_edit_jijin_des.setText("不使用基金");
                refreshOrder();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same pattern as the fund dialog, but in a bottom dialog with no back button. It shows the
     * points and the discount they can buy, and sets usePoints.
     */
    private void showUsablePointsDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bottomslip_usable_points, null);
        BottomslipDialog dialog = new BottomslipDialog(this).builder(view);

        TextView tv_dialog_usable_points_money = (TextView) view.findViewById(R.id.tv_dialog_usable_points_money);
        ImageButton ib_dialog_usable_points_use = (ImageButton) view.findViewById(R.id.ib_dialog_usable_points_use);
        ImageButton ib_dialog_usable_points_nonuse = (ImageButton) view.findViewById(R.id.ib_dialog_usable_points_nonuse);

        tv_dialog_usable_points_money.setText(capital.getIntegral() + "积分可换取" + capital.getIntegralMoney() + "元优惠额");

        if (usePoints) {
            ib_dialog_usable_points_use.setImageResource(R.mipmap.checked_yes);
            ib_dialog_usable_points_nonuse.setImageResource(R.mipmap.checked_no);
        } else {
            ib_dialog_usable_points_nonuse.setImageResource(R.mipmap.checked_yes);
            ib_dialog_usable_points_use.setImageResource(R.mipmap.checked_no);
        }

        ib_dialog_usable_points_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                usePoints = true;
                ib_dialog_usable_points_use.setImageResource(R.mipmap.checked_yes);
                ib_dialog_usable_points_nonuse.setImageResource(R.mipmap.checked_no);

                tv_confirm_order_edit_jifen_des.setText(capital.getIntegral() + "积分可换取" + capital.getIntegralMoney() + "元优惠额");
                refreshOrder();
                dialog.dismiss();
            }
        });
        ib_dialog_usable_points_nonuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                usePoints = false;
                ib_dialog_usable_points_nonuse.setImageResource(R.mipmap.checked_yes);
                ib_dialog_usable_points_use.setImageResource(R.mipmap.checked_no);

                tv_confirm_order_edit_jifen_des.setText("不使用积分");
                refreshOrder();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Expects the caller to have shown the progress dialog already; each early return hides it.
     */
    private void submitOrder() {
        if (useShopingAddress == null) {
            ToastUtils.showShort(ConfirmOrderActivity.this, "请先填写收货地址");
            // Opens the same address edit screen, with operateType 3, that the address row uses
            // when no address exists.
            Intent intent = new Intent(ConfirmOrderActivity.this, AddressEditActivity.class);
            intent.putExtra("operateType", 3);
            startActivity(intent);
            hideProgress();
            return;
        }

        // Balance payment is refused when the latest quote's capital says the balance is not
        // usable.
        if (payType == 1 && !capital.getMoneyUsable()) {
            ToastUtils.showShort(ConfirmOrderActivity.this, "余额不足，请选用其他支付方式");
            hideProgress();
            return;
        }

        OrderSubmitReqDto orderSubmitReqDto = new OrderSubmitReqDto();
        OrderSubmitReqDto.OrderSubmitReqData data = orderSubmitReqDto.new OrderSubmitReqData();
        List<String> shopingCartIds = new ArrayList<>();
        for (int i = 0; i < shopingcartLogList.size(); i++) {
            shopingCartIds.add(shopingcartLogList.get(i).getUuId());
        }
        data.setShopingCartIds(shopingCartIds);
        data.setShopingAddressId(useShopingAddress.getUuId());
        if (useCarryType != null) {                //如果不为空
            data.setDeliveryId(useCarryType.getUuId());
        }
        // The remarks are trimmed, and the field text is sent only here, never with a refresh.
        data.setRemarks(et_confirm_order_edit_remarks.getText().toString().trim());
        data.setFundUsable(useFund);
        data.setIntegralUsable(usePoints);
        data.setCouponUsable(useTicket);
        // The coupon and delivery fields follow the same rules as in refreshOrder, so the
        // submitted order matches the last quote's choices.
        if (!"".equals(useTicketId)) {
            data.setExchangeId(useTicketId);
        }
        data.setPayType(payType);
        data.setType(type);
        data.setDiscountCouponId(discountCouponId);

        orderSubmitReqDto.setData(data);

        OrderSubscribe.submitOrderForBody(orderSubmitReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==submitOrder", result);

                Type type = new TypeToken<BaseDataResDto<ShopingOrderResData>>() {
                }.getType();
                BaseDataResDto<ShopingOrderResData> shopingOrderSubmitData = (new Gson()).fromJson(result, type);
                // On success the progress dialog stays up. It is hidden later by onResume after
                // WeChat, by the OrderPayEvent handler, or by the password dialog's cancel button.
                if (shopingOrderSubmitData.getStatus().getValue() == 1) {
                    // Tells other screens that fund, points or coupon balances may have changed.
                    if (useFund || usePoints || useTicket) {
                        CapitalChangeEvent capitalChangeEvent = new CapitalChangeEvent();
                        capitalChangeEvent.setWhat("capitalChange");
                        EventBus.getDefault().post(capitalChangeEvent);
                    }
                    // Stored globally because the OrderPayEvent handler later reads this order's
                    // uuId to open its details.
                    MyApplication.curPayOrder = shopingOrderSubmitData.getData();
                    OrderOperateEvent orderOperateEvent = new OrderOperateEvent();
                    orderOperateEvent.setWhat("submitOrder");
                    orderOperateEvent.setOrderId(MyApplication.curPayOrder.getUuId());
                    EventBus.getDefault().post(orderOperateEvent);
                    // Dispatches on payType: 1 asks for the pay password, 2 starts WeChat payment,
                    // and 3 starts Alipay, each with the order's amount and order number.
                    if (payType == 1) {
                        showInputPayPasswordDialog(shopingOrderSubmitData.getData());
                    } else if (payType == 2) {
                        // Set before leaving for WeChat, so that onResume knows to hide the
                        // progress dialog on return.
                        goWechatPay = true;
                        PayUtils.weixinPayPrepare(shopingOrderSubmitData.getData().getAmount(), shopingOrderSubmitData.getData().getOrderNo());
                    } else if (payType == 3) {                               //去支付宝支付
                        AliPayUtils aliPayUtils = new AliPayUtils(ConfirmOrderActivity.this);
                        aliPayUtils.aliPay_Server(shopingOrderSubmitData.getData().getAmount(), shopingOrderSubmitData.getData().getOrderNo());
                    }
                } else if (shopingOrderSubmitData.getStatus().getValue() == 15) {
                    hideProgress();
                    ToastUtils.showShort(ConfirmOrderActivity.this, shopingOrderSubmitData.getMessage());
                } else {
                    hideProgress();
                    ToastUtils.showShort(ConfirmOrderActivity.this, "订单提交失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                Log.i(tag + "==submitOrder", "网络错误：" + errorMsg);
                ToastUtils.showShort(ConfirmOrderActivity.this, "订单提交失败，请稍后重试");
            }
        }));
    }

    /**
     * Cancel hides the progress dialog and posts an accountPayResult with code 1, which the
     * OrderPayEvent handler routes to the order details. Confirm with empty trimmed input keeps
     * the dialog open; otherwise the order number, the input and the amount go to AccountPayUtils.
     */
    private void showInputPayPasswordDialog(ShopingOrderResData payOrder) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_center_check_pay_password, null);
        CenterDialog dialog = new CenterDialog(this).builder(view);

        EditText et_dialog_check_pay_password_input = (EditText) view.findViewById(R.id.et_dialog_check_pay_password_input);
        Button btn_dialog_check_pay_password_cancel = (Button) view.findViewById(R.id.btn_dialog_check_pay_password_cancel);
        Button btn_dialog_check_pay_password_confirm = (Button) view.findViewById(R.id.btn_dialog_check_pay_password_confirm);

        btn_dialog_check_pay_password_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideProgress();
                dialog.dismiss();
                ToastUtils.showShort(ConfirmOrderActivity.this, "余额支付已取消");
                OrderPayEvent orderPayEvent = new OrderPayEvent();
                orderPayEvent.setWhat("accountPayResult");
                orderPayEvent.setAccountPayCode(1);
                EventBus.getDefault().post(orderPayEvent);
            }
        });
        btn_dialog_check_pay_password_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String input = et_dialog_check_pay_password_input.getText().toString().trim();
                if ("".equals(input)) {
                    ToastUtils.showShort(ConfirmOrderActivity.this, "请输入密码");
                } else {
                    dialog.dismiss();
                    AccountPayUtils accountPayUtils = new AccountPayUtils(ConfirmOrderActivity.this);
                    accountPayUtils.accountPay(payOrder.getOrderNo(), input, payOrder.getAmount());
                }
            }
        });
        dialog.show();
    }

    /**
     * Called after the chosen address was deleted, to choose a replacement. With an empty or null
     * list, it only resets the asset choices and the address stays null. A status other than 1, or
     * a network fault, changes nothing.
     */
    private void getMyShoppingAddressList() {
        OrderSubscribe.findAllShopingAddressForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getMyAddressList", result);

                Type type = new TypeToken<BaseMetaResDto<List<ShopingAddressResData>>>() {
                }.getType();
                BaseMetaResDto<List<ShopingAddressResData>> shopingAddressResData = (new Gson()).fromJson(result, type);
                if (shopingAddressResData.getStatus().getValue() == 1) {
                    if (shopingAddressResData.getData() == null || shopingAddressResData.getData().size() == 0) {
                        clearCapitalUse();
                    } else {
                        for (int i = 0; i < shopingAddressResData.getData().size(); i++) {
                            // The first default address wins, and the return skips the fallback.
                            // For example, with addresses A and B where B is the default, B is
                            // chosen; with no default, A is chosen.
                            if (shopingAddressResData.getData().get(i).getIsDefault() == 1) {
                                useShopingAddress = shopingAddressResData.getData().get(i);
                                initUsedShopingAddress();
                                refreshOrder();
                                return;
                            }
                        }
                        useShopingAddress = shopingAddressResData.getData().get(0);
                        initUsedShopingAddress();
                        refreshOrder();
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getMyAddressList", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * Uses the decor view's window token, not the remarks field's own token, to close the
     * keyboard.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Acts only on what "checkedAddress" with message "finish": it adopts the picked address,
     * renders it and re-quotes the order.
     */
    @Subscribe
    public void onEventMainThread(CheckedAddressEvent checkedAddressEvent) {
        String msg = checkedAddressEvent.getWhat();
        String result = checkedAddressEvent.getMessage();
        if (msg.equals("checkedAddress") && result.equals("finish")) {
            useShopingAddress = checkedAddressEvent.getAddress();
            initUsedShopingAddress();
            refreshOrder();             //更新快递方式
        }
    }

    /**
     * Acts only when the deleted address is the one in use. It blanks the prices, shows the "no
     * address" state and fetches the list to pick another address.
     */
    @Subscribe
    public void onEventMainThread(AddressDeleteEvent addressDeleteEvent) {
        String msg = addressDeleteEvent.getWhat();
        String result = addressDeleteEvent.getMessage();
        if (msg.equals("addressDelete") && result.equals("success")) {
            if (useShopingAddress != null && addressDeleteEvent.getAddressId().equals(useShopingAddress.getUuId())) {
                tv_confirm_order_edit_carry_price.setText("￥- -");
                tv_confirm_order_money_real_pay.setText("￥- -");
                useShopingAddress = null;
                initUsedShopingAddress();
                getMyShoppingAddressList();
            }
        }
    }

    /**
     * "useTicketChecked" turns coupons on but re-quotes only when the picked id differs from the
     * held one. "notUseTicket" turns coupons off and re-quotes only when a coupon id was held.
     */
    @Subscribe
    public void onEventMainThread(UseOrReceiveTicketEvent useOrReceiveTicketEvent) {
        String msg = useOrReceiveTicketEvent.getWhat();
        if ("useTicketChecked".equals(msg)) {
            useTicket = true;
            // For example, a held id of "" and a picked id of "abc" differ, so the new id, value,
            // type and coupon id are stored and a refresh is sent.
            if (!useTicketId.equals(useOrReceiveTicketEvent.getUseTicketExchangeLogId())) {      //id不同，说明选择了不同的优惠券
                useTicketId = useOrReceiveTicketEvent.getUseTicketExchangeLogId();
                useTicketValue = useOrReceiveTicketEvent.getUseTicketValue();
                tv_confirm_order_edit_yhq_des.setText("优惠券已减" + useTicketValue + "元");

                type = useOrReceiveTicketEvent.getType();
                discountCouponId = useOrReceiveTicketEvent.getDiscountCouponId();
                refreshOrder();
            }
        } else if ("notUseTicket".equals(msg)) {        //不使用优惠券

            useTicket = false;

            if (!useTicketId.equals("")) {
                useTicketId = "";
                type = null;
                useTicketValue = 0;
                tv_confirm_order_edit_yhq_des.setText("不使用优惠券");
                refreshOrder();
            }
        }
    }

    /**
     * Hides the progress dialog for any payment event. Then, for balance, WeChat or Alipay
     * results, success opens the order list at page 0 and any other code opens the details of
     * MyApplication.curPayOrder; both paths finish this screen.
     */
    @Subscribe
    public void onEventMainThread(OrderPayEvent orderPayEvent) {
        hideProgress();
        String event = orderPayEvent.getWhat();
        if (event.equals("accountPayResult")) {             //余额支付结果
            // Balance and WeChat results count as success only on code 0.
            if (orderPayEvent.getAccountPayCode() == 0) {
                Intent intent = new Intent(this, MyOrderActivity.class);
                intent.putExtra("page", 0);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(this, OrderDetailsActivity.class);
                intent.putExtra("orderId", MyApplication.curPayOrder.getUuId());
                startActivity(intent);
                finish();
            }
        } else if (event.equals("wxPayResult")) {
            if (orderPayEvent.getWxPayCode() == 0) {
                Intent intent = new Intent(this, MyOrderActivity.class);
                intent.putExtra("page", 0);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(this, OrderDetailsActivity.class);
                intent.putExtra("orderId", MyApplication.curPayOrder.getUuId());
                startActivity(intent);
                finish();
            }
        } else if (event.equals("aliPayResult")) {
            // Only the code string "9000" opens the order list; any other Alipay code, including
            // null, opens the order details.
            if ("9000".equals(orderPayEvent.getAliPayCode())) {
                Intent intent = new Intent(this, MyOrderActivity.class);
                intent.putExtra("page", 0);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(this, OrderDetailsActivity.class);
                intent.putExtra("orderId", MyApplication.curPayOrder.getUuId());
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Binds every view field; onCreate calls it before anything that touches a view.
     */
    private void setViews() {
        ib_confirm_order_back = (ImageButton) findViewById(R.id.ib_confirm_order_back);
        lsv_confirm_order_slide = (LimpidScrollView) findViewById(R.id.lsv_confirm_order_slide);

        ll_confirm_order_address = (LinearLayout) findViewById(R.id.ll_confirm_order_address);
        ll_confirm_order_address_info = (LinearLayout) findViewById(R.id.ll_confirm_order_address_info);
        tv_confirm_order_receive_name = (TextView) findViewById(R.id.tv_confirm_order_receive_name);
        tv_confirm_order_receive_phone = (TextView) findViewById(R.id.tv_confirm_order_receive_phone);
        tv_confirm_order_receive_address = (TextView) findViewById(R.id.tv_confirm_order_receive_address);
        tv_confirm_order_address_null = (TextView) findViewById(R.id.tv_confirm_order_address_null);

        rv_confirm_order_goods_list = (RecyclerView) findViewById(R.id.rv_confirm_order_goods_list);

        ll_confirm_order_edit_number = (LinearLayout) findViewById(R.id.ll_confirm_order_edit_number);
        ib_confirm_order_edit_dowm = (ImageButton) findViewById(R.id.ib_confirm_order_edit_dowm);
        tv_confirm_order_edit_number = (TextView) findViewById(R.id.tv_confirm_order_edit_number);
        ib_confirm_order_edit_up = (ImageButton) findViewById(R.id.ib_confirm_order_edit_up);

        ll_confirm_order_edit_carry = (LinearLayout) findViewById(R.id.ll_confirm_order_edit_carry);
        tv_confirm_order_edit_carry_type = (TextView) findViewById(R.id.tv_confirm_order_edit_carry_type);
        et_confirm_order_edit_remarks = (EditText) findViewById(R.id.et_confirm_order_edit_remarks);
        tv_confirm_order_money_pure_goods = (TextView) findViewById(R.id.tv_confirm_order_money_pure_goods);
        tv_confirm_order_edit_carry_price = (TextView) findViewById(R.id.tv_confirm_order_edit_carry_price);

        ll_confirm_order_edit_jijin = (LinearLayout) findViewById(R.id.ll_confirm_order_edit_jijin);
        tv_confirm_order_edit_jijin_des = (TextView) findViewById(R.id.tv_confirm_order_edit_jijin_des);
        ll_confirm_order_edit_jifen = (LinearLayout) findViewById(R.id.ll_confirm_order_edit_jifen);
        tv_confirm_order_edit_jifen_des = (TextView) findViewById(R.id.tv_confirm_order_edit_jifen_des);
        ll_confirm_order_edit_yhq = (LinearLayout) findViewById(R.id.ll_confirm_order_edit_yhq);
        tv_confirm_order_edit_yhq_des = (TextView) findViewById(R.id.tv_confirm_order_edit_yhq_des);

        ll_confirm_order_pay_yue = (LinearLayout) findViewById(R.id.ll_confirm_order_pay_yue);
        iv_confirm_order_pay_yue = (ImageView) findViewById(R.id.iv_confirm_order_pay_yue);
        ll_confirm_order_pay_wechat = (LinearLayout) findViewById(R.id.ll_confirm_order_pay_wechat);
        iv_confirm_order_pay_wechat = (ImageView) findViewById(R.id.iv_confirm_order_pay_wechat);
        ll_confirm_order_pay_zhifubao = (LinearLayout) findViewById(R.id.ll_confirm_order_pay_zhifubao);
        iv_confirm_order_pay_zhifubao = (ImageView) findViewById(R.id.iv_confirm_order_pay_zhifubao);

        tv_confirm_order_total_amount = (TextView) findViewById(R.id.tv_confirm_order_total_amount);
        tv_confirm_order_money_real_pay = (TextView) findViewById(R.id.tv_confirm_order_money_real_pay);
        btn_confirm_order_submit = (Button) findViewById(R.id.btn_confirm_order_submit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the WeChat app resumes this screen, so the progress dialog left up by
        // submitOrder is hidden here once.
        if (goWechatPay) {
            hideProgress();
            goWechatPay = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so a destroyed screen no longer receives events.
        EventBus.getDefault().unregister(this);
    }
}
