/*
 * Shows one order's details for the id passed in the launching intent and offers the actions that
 * fit its state. onCreate binds the views, hides every action bar and starts an asynchronous
 * fetch. A successful reply fills orderDetails, orderState and refundState, then initOrderState
 * and initOrderInfo choose the titles, the single visible bottom bar and the refund and after-sale
 * buttons. The goods list is then filled and each line gets its points share. Cancel,
 * confirm-receipt and delete post an OrderOperateEvent that this same screen receives, and it then
 * either closes or clears and reloads.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.adapter.OrderDetailsGoodsAdapter;
import com.lc.galdero.customView.BottomslipDialog;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.eventbus.CapitalChangeEvent;
import com.lc.galdero.eventbus.OrderOperateEvent;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.login.AreaInfo;
import com.lc.galdero.net.netbean.order.ShopingAddressResData;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderDetailsActivity extends BaseActivity {
	/**
	 * Used as the prefix of every Log.i tag here; the request name is appended, giving tags such
	 * as "OrderDetailsActivity==findOrderDetails".
	 */
	private String tag = "OrderDetailsActivity";
	private ImageButton ib_order_details_back;
	private TextView tv_order_details_top_title;
	private ImageView iv_order_details_top_icon;
	private TextView tv_order_details_top_info;
	private TextView tv_order_details_create_time;

	private TextView tv_order_details_receiver_name;
	private TextView tv_order_details_receiver_phone;
	private TextView tv_order_details_receiver_address;
	private TextView tv_order_details_number;

	private TextView tv_order_details_middle_state;
	private TextView tv_order_details_goods_number;

	private TextView tv_order_details_money_express;
	private TextView tv_order_details_money_total;

    private RecyclerView rv_order_details_goods_list;
    /**
     * The adapter is built over this same list object, so filling it and then calling
     * notifyDataSetChanged is how rows appear. It must be cleared before a reload, because the
     * success callback only appends.
     */
    private List<ShopingCartResData> shopingcartLogList;
    private OrderDetailsGoodsAdapter orderDetailsGoodsAdapter;


	private Button btn_order_details_refund;
	private Button btn_order_details_after_sale;

	private Button btn_order_details_bottom_daifukuan_cancel;
	private Button btn_order_details_bottom_daifukuan_pay;
	private LinearLayout ll_order_details_bottom_daifukuan;

	private Button btn_order_details_bottom_daifahuo_remind;
	private LinearLayout ll_order_details_bottom_daifahuo;

	private Button btn_order_details_bottom_yifahuo_express;
	private Button btn_order_details_bottom_yifahuo_received;
	private LinearLayout ll_order_details_bottom_yifahuo;

	private Button btn_order_details_bottom_yishouhuo_pingjia;
    private Button btn_order_details_bottom_yishouhuo_express;
    private Button btn_order_details_bottom_yishouhuo_delete;
	private LinearLayout ll_order_details_bottom_yishouhuo;

	private Button btn_order_details_bottom_yiqvxiao_delete;
	private LinearLayout ll_order_details_bottom_yiqvxiao;

	private Button btn_order_details_bottom_tuikuan_details;
	private LinearLayout ll_order_details_bottom_tuikuan;

	/**
	 * Static, so all instances share one value. Each onCreate and onResume sets it to this
	 * screen's id, and the button intents read this field. The event handler uses this
	 * screen's own intent id.
	 */
	public static String orderId;

	/**
	 * Null until the first fetch succeeds. The pay button and the pay-confirm button check for
	 * null and show a wait toast. initOrderState and initOrderInfo read it without a check, so
	 * they are only called after it has been assigned.
	 */
	private ShopingOrderResData orderDetails = null;
	private int orderState;//订单状态
	/**
	 * -1 means the order has no refund; any other value swaps the bottom bar for the refund bar in
	 * initOrderState, and values 0 to 5 also replace the top title.
	 */
	private int refundState;//退款单状态

	/**
	 * Created only for order states 0 and 2, and only when their deadline is still in the future;
	 * it is cancelled in onDestroy.
	 */
	private CountDownTimer countDownTimer;//倒计时

	/**
	 * 1 is balance, 2 is WeChat and 3 is Alipay, matching the branches of the confirm button in
	 * showChoosePayTypeDialog.
	 */
	private int payType=2;
	/**
	 * Set to true when any goods line has isActivityGoods equal to 1. Nothing in this class sets
	 * it back to false, so after a reload it keeps its earlier value.
	 */
	private boolean haveActivityGood=false;
    /**
     * Holds the reason currently ticked in the cancel dialog. It is reset to the first reason each
     * time the list is built and is sent as-is when the user confirms.
     */
    private String cancelOrderReason;//订单取消原因

	@Override
	protected int getLayoutId() {
		return R.layout.activity_order_details;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any request is made, so the events this screen posts after cancel,
		// confirm-receipt or delete reach onEventMainThread. It is matched by the unregister in
		// onDestroy.
		EventBus.getDefault().register(this);
		// Must run before any line that touches a view field; until then those fields are null.
		setViews();

		// Both buttons and all bottom bars start hidden, because nothing is known about the order
		// until the fetch answers.
		btn_order_details_refund.setVisibility(View.GONE);
		btn_order_details_after_sale.setVisibility(View.GONE);
		hideOperateArea();

		Intent intent = getIntent();
		// Written to the static field, so the button listeners use this screen's order. This
		// overwrites the value left by any other instance of this screen.
		orderId = intent.getStringExtra("orderId");

		shopingcartLogList = new ArrayList<>();
		orderDetailsGoodsAdapter = new OrderDetailsGoodsAdapter(this, shopingcartLogList);
		rv_order_details_goods_list.setLayoutManager(new LinearLayoutManager(this));
		rv_order_details_goods_list.setAdapter(orderDetailsGoodsAdapter);

		//根据id请求数据
		findOrderDetailsById(orderId);
		// The list was created empty just above and is only filled by the fetch callback. If the
		// reply has not arrived yet, the loop finds nothing and the isEmpty branch keeps both
		// buttons hidden. Their real visibility is decided again in onSuccess.
		for (int i = 0; i < shopingcartLogList.size(); i++) {
			if(shopingcartLogList.get(i).getGoods().getIsActivityGoods()==1){
				haveActivityGood=true;
				break;
			}
		}
		if(haveActivityGood||shopingcartLogList.isEmpty()){//活动商品不能申请退款售后
			btn_order_details_refund.setVisibility(View.GONE);
			btn_order_details_after_sale.setVisibility(View.GONE);
		}else{
			btn_order_details_refund.setVisibility(View.VISIBLE);
			btn_order_details_after_sale.setVisibility(View.VISIBLE);
		}
		// Listeners are attached last; they read fields such as orderDetails when clicked, not
		// when attached.
		setListeners();
	}

	private void setListeners() {
		ib_order_details_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		btn_order_details_refund.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The refund button and the after-sale button open the same screen with the same
				// extra.
				Intent intent = new Intent(OrderDetailsActivity.this, RefundTypeActivity.class);
				intent.putExtra("orderId", orderId);
				startActivity(intent);
			}
		});

		btn_order_details_after_sale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                Intent intent = new Intent(OrderDetailsActivity.this, RefundTypeActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
			}
		});


		btn_order_details_bottom_daifukuan_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
//				取消订单
                showCancelOrderReasonDialog();
			}
		});

		btn_order_details_bottom_daifukuan_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The pay button can be tapped before the fetch answers, so a null order is turned
				// away with a wait toast instead of opening the dialog.
				if(orderDetails==null){
					ToastUtils.showShort(OrderDetailsActivity.this,"请稍候");
					return;
				}
				// The loaded order is placed on MyApplication.curPayOrder before the pay-type
				// dialog opens.
				MyApplication.curPayOrder=orderDetails;
				showChoosePayTypeDialog();
			}
		});


		btn_order_details_bottom_daifahuo_remind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
//				提醒发货
				remindSendByOrderId();
			}
		});

		btn_order_details_bottom_yifahuo_express.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(OrderDetailsActivity.this, ExpressDetailsActivity.class);
				intent.putExtra("orderId", orderId);
				startActivity(intent);
			}
		});

		btn_order_details_bottom_yifahuo_received.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				orderConfirmReceived();
			}
		});


		btn_order_details_bottom_yishouhuo_pingjia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
//                发布评价
			    Intent intent = new Intent(OrderDetailsActivity.this, PublishEvaluateActivity.class);
			    intent.putExtra("orderId", orderId);
			    // The whole order object goes into the intent next to its id, so the evaluate
			    // screen gets the data loaded here.
			    intent.putExtra("order", orderDetails);
			    startActivity(intent);
			}
		});

        btn_order_details_bottom_yishouhuo_express.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OrderDetailsActivity.this, ExpressDetailsActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
            }
        });

        // Both delete buttons, in the received bar and the cancelled bar, open the same confirm
        // dialog.
        btn_order_details_bottom_yishouhuo_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
//                删除订单
                showDeleteOrderTipDialog();
            }
        });


        btn_order_details_bottom_yiqvxiao_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
//                删除订单
                showDeleteOrderTipDialog();
            }
        });


		btn_order_details_bottom_tuikuan_details.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
//                跳转退款详情
			    Intent intent = new Intent(OrderDetailsActivity.this, RefundDetailsActivity.class);
			    intent.putExtra("orderId", orderId);
			    startActivity(intent);
			}
		});
	}


	/*****
	 * 隐藏操作栏
	 */
	private void hideOperateArea() {
		// Hides all six bottom bars. initOrderState then shows at most one, and the refund check
		// shows the refund bar after calling this again.
		ll_order_details_bottom_daifukuan.setVisibility(View.GONE);
		ll_order_details_bottom_daifahuo.setVisibility(View.GONE);
		ll_order_details_bottom_yifahuo.setVisibility(View.GONE);
		ll_order_details_bottom_yishouhuo.setVisibility(View.GONE);
		ll_order_details_bottom_yiqvxiao.setVisibility(View.GONE);
		ll_order_details_bottom_tuikuan.setVisibility(View.GONE);
	}


	/**
	 * 根据订单id查询订单详情
	 *
	 * @param orderId
	 */
	private void findOrderDetailsById(String orderId) {
		// The progress indicator is hidden in both callbacks, so every reply, success or failure,
		// clears it.
		showProgress("加载中...");
		OrderSubscribe.findOrderDetailsByIdForBody(orderId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
			@Override
			public void onSuccess(String result) {
				hideProgress();
				Log.i(tag + "==findOrderDetails", result);
				Type type = new TypeToken<BaseDataResDto<ShopingOrderResData>>() {
				}.getType();
				// The TypeToken keeps the generic argument, so Gson builds a ShopingOrderResData
				// for data instead of a plain map.
				BaseDataResDto<ShopingOrderResData> resDto = new Gson().fromJson(result, type);
				// Only status 1 updates the screen. Any other status hides the progress indicator
				// and shows nothing else.
				if (resDto.getStatus().getValue() == 1) {
					orderDetails = resDto.getData();
                    // Both states are cached in fields first, because initOrderState,
                    // initOrderInfo and the countdown callbacks read these fields instead of
                    // orderDetails.
                    orderState = orderDetails.getStatus();
                    refundState = orderDetails.getRefundStatus();
					// initOrderState runs first and sets the bars and titles; initOrderInfo then
					// fills the text and, for points orders, also hides the refund button.
					initOrderState();
					initOrderInfo();

                    // Appends to the list shared with the adapter. A reload through
                    // onEventMainThread clears it first, so lines are not doubled.
                    shopingcartLogList.addAll(orderDetails.getShopingCarts());
					for (int i = 0; i < shopingcartLogList.size(); i++) {
						if(shopingcartLogList.get(i).getGoods().getIsActivityGoods()==1){
							haveActivityGood=true;
							break;
						}

					}
					// Runs after initOrderState and initOrderInfo. Activity goods hide both buttons;
					// otherwise the after-sale button is shown, and the refund button keeps what
					// those methods set (none for unpaid, refunding or points orders).
					if(haveActivityGood){//活动商品不能申请退款售后
						btn_order_details_refund.setVisibility(View.GONE);
						btn_order_details_after_sale.setVisibility(View.GONE);
					}else{
						btn_order_details_after_sale.setVisibility(View.VISIBLE);
						if(orderState==4){//交易关闭的订单不能申请退款
							btn_order_details_refund.setVisibility(View.GONE);
						}
					}


					// Counts units, not lines. For example, two lines with quantities 2 and 3 give
					// totalNum 5 and the label "共计5件商品".
					int totalNum=0;
                    for (int i = 0; i < shopingcartLogList.size(); i++) {
						totalNum+=shopingcartLogList.get(i).getPurchaseQuantity();
					}
					tv_order_details_goods_number.setText("共计"+totalNum+"件商品");



					// The adapter gets the pay type together with a points value per line, so it
					// can tell points orders from cash orders.
					orderDetailsGoodsAdapter.setPayType(orderDetails.getPayType());
					for (int i = 0; i < shopingcartLogList.size(); i++) {
						if(orderDetails.getPayType()==4){
							if(orderDetails.getIntegral()==null||totalNum<=0){
								shopingcartLogList.get(i).setPoints(0);
							}else{
								shopingcartLogList.get(i).setPoints(orderDetails.getIntegral()/totalNum);
							}
						}else{
							shopingcartLogList.get(i).setPoints(-1);
						}
					}
					// One refresh after all lines have their points, so the list draws once with
					// final values.
					orderDetailsGoodsAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFault(String errorMsg) {
				// The screen keeps whatever it showed before; only a toast reports the failure.
				hideProgress();
				Log.i(tag + "==findOrderDetails", "网络错误：" + errorMsg);
				ToastUtils.showShort(OrderDetailsActivity.this, "加载失败，请稍后重试");
			}
		}));
	}

	/*****
	 * 根据订单状态更新界面
	 */
	private void initOrderState() {
		// States 5 and 6 set only the title, icon and middle text. They show no bottom bar and do
		// not change the refund button.
		if (orderState == 0) {
			tv_order_details_top_title.setText("待付款");
			iv_order_details_top_icon.setImageResource(R.mipmap.order_details_daifukuan_top_icon);
			ll_order_details_bottom_daifukuan.setVisibility(View.VISIBLE);
			tv_order_details_middle_state.setText("待付款");
			btn_order_details_refund.setVisibility(View.GONE);
		} else if (orderState == 1) {
			tv_order_details_top_title.setText("已付款");
			iv_order_details_top_icon.setImageResource(R.mipmap.order_details_yifukuan_top_icon);
			ll_order_details_bottom_daifahuo.setVisibility(View.VISIBLE);
			tv_order_details_middle_state.setText("配货中");
			btn_order_details_refund.setVisibility(View.VISIBLE);
		} else if (orderState == 2) {
			tv_order_details_top_title.setText("已发货");
			iv_order_details_top_icon.setImageResource(R.mipmap.order_details_yifahuo_top_icon);
			ll_order_details_bottom_yifahuo.setVisibility(View.VISIBLE);
			tv_order_details_middle_state.setText("已发货");
			btn_order_details_refund.setVisibility(View.VISIBLE);
		} else if (orderState == 3) {
			tv_order_details_top_title.setText("交易成功");
			iv_order_details_top_icon.setImageResource(R.mipmap.order_details_yishouhuo_top_icon);
			ll_order_details_bottom_yishouhuo.setVisibility(View.VISIBLE);
			tv_order_details_middle_state.setText("已收货");
			// Only state 3 makes the after-sale button visible at this point; onSuccess may change
			// it afterwards depending on activity goods.
			btn_order_details_after_sale.setVisibility(View.VISIBLE);
		} else if (orderState == 4) {
			tv_order_details_top_title.setText("交易关闭");
			iv_order_details_top_icon.setImageResource(R.mipmap.order_details_yiqvxiao_top_icon);
			ll_order_details_bottom_yiqvxiao.setVisibility(View.VISIBLE);
			tv_order_details_middle_state.setText("订单取消");
			btn_order_details_refund.setVisibility(View.GONE);
		}else if(orderState==5){
            tv_order_details_top_title.setText("交易成功");
            iv_order_details_top_icon.setImageResource(R.mipmap.order_details_yishouhuo_top_icon);
            tv_order_details_middle_state.setText("已评价");
        }else if(orderState==6){
            tv_order_details_top_title.setText("交易成功");
            iv_order_details_top_icon.setImageResource(R.mipmap.order_details_yishouhuo_top_icon);
            tv_order_details_middle_state.setText("交易完成");
        }

		// Any refund state overrides the order-state layout: every bar is hidden, only the refund
		// bar is shown, and the refund button is hidden. The title set above is kept unless
		// refundState is 0 to 5.
		if (refundState != -1) {
			hideOperateArea();
			ll_order_details_bottom_tuikuan.setVisibility(View.VISIBLE);
			tv_order_details_middle_state.setText("退款订单");
			btn_order_details_refund.setVisibility(View.GONE);
		}


		if (refundState == 0) {
			tv_order_details_top_title.setText("申请退款");
		} else if (refundState == 1) {
			tv_order_details_top_title.setText("同意退款");
		} else if (refundState == 2) {
			tv_order_details_top_title.setText("待退款");
		} else if (refundState == 3) {
			tv_order_details_top_title.setText("退款中");
		} else if (refundState == 4) {
			tv_order_details_top_title.setText("退款成功");
		} else if (refundState == 5) {
			tv_order_details_top_title.setText("拒绝退款申请");
		}

		//积分兑换的订单  不能申请退款
		if(orderDetails.getPayType()==4){
			btn_order_details_refund.setVisibility(View.GONE);
		}
	}


	/*****
	 * 显示订单具体信息
	 */
	private void initOrderInfo() {
		// The address line joins province, city, county and street text with no separators between
		// them.
		ShopingAddressResData shopingAddress = orderDetails.getShopingAddress();
		AreaInfo areaInfo = shopingAddress.getAreaInfo();
		tv_order_details_receiver_name.setText("收件人：" + shopingAddress.getConsignee());
		tv_order_details_receiver_phone.setText(shopingAddress.getTel());
		tv_order_details_receiver_address.setText("收货地址：" + areaInfo.getProvince() + areaInfo.getCity() +
				areaInfo.getCounty() + areaInfo.getAddress());
		tv_order_details_number.setText(orderDetails.getOrderNo());
		if (orderState == 0) {
			long createDate = orderDetails.getCreateDate();
			// The unpaid deadline is creation time plus 86,400,000 ms (24 hours). The product fits
			// in an int, so it is computed without overflow before being added to the long.
			long countEndDate = createDate + 24 * 60 * 60 * 1000;
			getRemainTime(countEndDate);
		} else if (orderState == 1) {
			tv_order_details_top_info.setText("你的包裹已整装待发");
		} else if (orderState == 2) {
			// Shipped orders count down to the send date plus 604,800,000 ms (7 days). This is
			// still below the int maximum of 2,147,483,647.
			long countEndDate = orderDetails.getSendDate() + 7 * 24 * 60 * 60 * 1000;//发货日 + 7天处理
			getRemainTime(countEndDate);
		} else if (orderState == 3) {
			tv_order_details_top_info.setText("");
		} else if (orderState == 4) {
			tv_order_details_top_info.setText(orderDetails.getCancelReason());
		}

		// Refund orders clear the info line whatever the order state wrote above.
		if(refundState !=-1){
			tv_order_details_top_info.setText("");
		}

		// Shows only year, month and day, separated by dots, in the device's default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
		Date date = new Date(orderDetails.getCreateDate());
		tv_order_details_create_time.setText(format.format(date));

		//积分兑换的订单
		if(orderDetails.getPayType()==4){
			tv_order_details_money_express.setText("免运费");
			tv_order_details_money_total.setText(orderDetails.getIntegral()+"积分");
			btn_order_details_refund.setVisibility(View.GONE);
		}else{
			tv_order_details_money_express.setText("￥ "+orderDetails.getDeliveryFee());
			tv_order_details_money_total.setText("￥ "+orderDetails.getAmount());
		}
	}


	/**
	 * 倒计时显示剩余时间
	 *
	 * @param countEndDate 截止日期（毫秒）
	 */
	private void getRemainTime(long countEndDate) {
		// The remaining time is the deadline minus the device's current clock, so a wrong device
		// clock shifts the countdown.
		long countStartDate = new Date().getTime();//当前时间 （毫秒）
		long countTime = countEndDate - countStartDate;
		// If the deadline has already passed, no timer is created and the info line keeps its
		// current text.
		if (countTime <= 0) {
			return;
		}
		countDownTimer = new CountDownTimer(countTime, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Splits the remaining milliseconds into parts. For example, 90,061,000 ms gives 1
				// day, 1 hour, 1 minute and 1 second. State 0 shows only hours and minutes,
				// because its deadline is normally no more than 24 hours away.
				long day = millisUntilFinished / (24 * 60 * 60 * 1000);
				long hour = millisUntilFinished % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);
				long minute = millisUntilFinished % (24 * 60 * 60 * 1000) % (60 * 60 * 1000) / (60 * 1000);
				long second = millisUntilFinished % (24 * 60 * 60 * 1000) % (60 * 60 * 1000) % (60 * 1000) / 1000;
				if (orderState == 0) {
					tv_order_details_top_info.setText("剩余" + hour + "小时" + minute + "分自动关闭");
				}else if(orderState == 2){
					tv_order_details_top_info.setText("剩余" + day + "天" + hour + "小时" + minute + "分自动确认收货");
				}
			}

			@Override
			public void onFinish() {
				// Only the text changes when the timer ends; the order is not fetched again.
				if (orderState == 0) {
					tv_order_details_top_info.setText("订单已自动关闭");
				}else if(orderState == 2){
					tv_order_details_top_info.setText("订单已自动确认收货");
				}
			}
		};
		countDownTimer.start();
	}


	/*****
	 * 取消订单  弹出选择原因弹窗
	 */
	private void showCancelOrderReasonDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_bottomslip_cancel_order, null);
		// The dialog is built over the inflated view, so the widgets found below come from that
		// same view.
		BottomslipDialog dialog = new BottomslipDialog(this).builder(view);
		LinearLayout ll_dialog_cancel_order_reason_list = view.findViewById(R.id.ll_dialog_cancel_order_reason_list);
		Button btn_dialog_cancel_order_yes = view.findViewById(R.id.btn_dialog_cancel_order_yes);
		//初始化可选的取消订单原因列表
		initCancelOrderReasonList(ll_dialog_cancel_order_reason_list);

		btn_dialog_cancel_order_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				// Uses the static orderId, not the intent extra.
				cancelOrder(orderId, cancelOrderReason);
			}
		});
		dialog.show();
	}

	/**
	 * Builds one row per fixed reason and keeps parallel lists of their texts and check icons.
	 * Only the check icon has a click listener, so tapping a row's text does nothing.
	 */
	private void initCancelOrderReasonList(LinearLayout ll_dialog_cancel_order_reason_list) {
		List<String> cancelOrderReasonList = new ArrayList<>();
		cancelOrderReasonList.add("我不想买了");
		cancelOrderReasonList.add("信息填写错误，重新拍");
		cancelOrderReasonList.add("卖家缺货");
		cancelOrderReasonList.add("同城交易");
		cancelOrderReasonList.add("其他原因");
		cancelOrderReason = cancelOrderReasonList.get(0);//默认选择

		List<TextView> cancelOrderReasonTvList = new ArrayList<>();//可选择的订单取消原因 文字列表
		List<ImageButton> cancelOrderReasonIbList = new ArrayList<>();//可选择的订单取消原因 ib列表

		for (int i = 0; i < cancelOrderReasonList.size(); i++) {
			LinearLayout ll_slip_cancel_order_reason_bg = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.slip_cancel_order_reason, null).findViewById(R.id.ll_slip_cancel_order_reason_bg);
			TextView tv_slip_cancel_order_reason_words = ll_slip_cancel_order_reason_bg.findViewById(
					R.id.tv_slip_cancel_order_reason_words);
			ImageButton ib_slip_cancel_order_reason_checked = ll_slip_cancel_order_reason_bg.findViewById(
					R.id.ib_slip_cancel_order_reason_checked);
			tv_slip_cancel_order_reason_words.setText(cancelOrderReasonList.get(i));
			// The first row starts checked, matching the default stored in cancelOrderReason.
			if (i == 0) {
				ib_slip_cancel_order_reason_checked.setImageResource(R.mipmap.checked_yes);
			} else {
				ib_slip_cancel_order_reason_checked.setImageResource(R.mipmap.checked_no);
			}
			cancelOrderReasonTvList.add(tv_slip_cancel_order_reason_words);
			cancelOrderReasonIbList.add(ib_slip_cancel_order_reason_checked);

			// The loop variable changes on every pass, so a copy is taken that the anonymous
			// listener can capture; Java only lets it capture effectively final locals.
			int index = i;
			ib_slip_cancel_order_reason_checked.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Every icon is unchecked first, then the tapped one is checked. This keeps
					// exactly one reason marked.
					for (int j = 0; j < cancelOrderReasonIbList.size(); j++) {
						cancelOrderReasonIbList.get(j).setImageResource(R.mipmap.checked_no);
					}
					cancelOrderReason = cancelOrderReasonTvList.get(index).getText().toString();
					ib_slip_cancel_order_reason_checked.setImageResource(R.mipmap.checked_yes);
				}
			});
			ll_dialog_cancel_order_reason_list.addView(ll_slip_cancel_order_reason_bg);
		}
	}

	/**
	 * 取消订单
	 *
	 * @param orderId
	 * @param cancelReason
	 */
	private void cancelOrder(String orderId, String cancelReason) {
		OrderSubscribe.cancelOrderByIdForBody(orderId, cancelReason, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
			@Override
			public void onSuccess(String result) {
				Log.i(tag + "==cancelOrder", result);
				Type type = new TypeToken<BaseDataResDto<ShopingOrderResData>>() {
				}.getType();
				BaseDataResDto<ShopingOrderResData> resDto = new Gson().fromJson(result, type);
				if (resDto.getStatus().getValue() == 1) {
					//通知订单已取消
					OrderOperateEvent orderOperateEvent = new OrderOperateEvent();
					orderOperateEvent.setWhat("cancelOrder");
					orderOperateEvent.setOrderId(orderId);
					// This screen is registered, so it receives this event itself. A matching id
					// with "cancelOrder" makes it finish.
					EventBus.getDefault().post(orderOperateEvent);

					//通知资金变化
					CapitalChangeEvent capitalChangeEvent = new CapitalChangeEvent();
					capitalChangeEvent.setWhat("capitalChange");
					EventBus.getDefault().post(capitalChangeEvent);
				} else if (resDto.getStatus().getValue() == 15) {
					ToastUtils.showShort(OrderDetailsActivity.this, resDto.getMessage());
				} else {
					ToastUtils.showShort(OrderDetailsActivity.this, "取消失败，请稍后重试或联系客服");
				}
			}

			@Override
			public void onFault(String errorMsg) {
				Log.i(tag + "==cancelOrder", "网络错误：" + errorMsg);
				ToastUtils.showShort(OrderDetailsActivity.this, "取消失败，请稍后重试");
			}
		}));
	}


	/*****
	 * 选择支付方式
	 */
	private void showChoosePayTypeDialog() {
        // Reset every time the dialog opens, so an earlier pick in a dismissed dialog does not
        // carry over.
        payType=2;
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_bottomslip_pay_type, null);
		BottomslipDialog dialog = new BottomslipDialog(this).builder(view);
		LinearLayout ll_dialog_pay_type_yue = view.findViewById(R.id.ll_dialog_pay_type_yue);
		ImageView iv_dialog_pay_type_yue = view.findViewById(R.id.iv_dialog_pay_type_yue);

		LinearLayout ll_dialog_pay_type_wechat = view.findViewById(R.id.ll_dialog_pay_type_wechat);
		ImageView iv_dialog_pay_type_wechat = view.findViewById(R.id.iv_dialog_pay_type_wechat);

		LinearLayout ll_dialog_pay_type_zhifubao = view.findViewById(R.id.ll_dialog_pay_type_zhifubao);
		ImageView iv_dialog_pay_type_zhifubao = view.findViewById(R.id.iv_dialog_pay_type_zhifubao);

		Button btn_dialog_pay_type_cancel = view.findViewById(R.id.btn_dialog_pay_type_cancel);
		Button btn_dialog_pay_type_confirm = view.findViewById(R.id.btn_dialog_pay_type_confirm);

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
				dialog.dismiss();
			}
		});
		btn_dialog_pay_type_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// curUserInfo is checked before getSetPayPassword is read on it in the next step.
				if(orderDetails==null||MyApplication.curUserInfo==null){
					ToastUtils.showShort(OrderDetailsActivity.this,"请稍候");
					return;
				}
				// Balance payment needs a pay password. Without one, the user is sent to set it
				// and the dialog stays open.
				if(payType == 1&& !MyApplication.curUserInfo.getSetPayPassword()){
					ToastUtils.showShort(OrderDetailsActivity.this,"请先设置支付密码");
					Intent intent =new Intent(OrderDetailsActivity.this, SetPayPasswordActivity.class);
					startActivity(intent);
					return;
				}
				// The dialog closes before payment starts. Each branch passes the order's amount
				// and order number to its payment helper.
				dialog.dismiss();
				if (payType == 1) {//余额支付
					showInputLoginPasswordDialog(orderDetails);
				} else if (payType == 2) {//微信支付
					PayUtils.weixinPayPrepare(orderDetails.getAmount(), orderDetails.getOrderNo());
				}else if (payType == 3) {//支付宝支付
					new AliPayUtils(OrderDetailsActivity.this).aliPay_Server(orderDetails.getAmount(), orderDetails.getOrderNo());
				}
			}
		});
		dialog.show();
	}

	/*****
	 * 输入支付密码弹窗
	 * @param payOrder
	 */
	private void showInputLoginPasswordDialog(ShopingOrderResData payOrder) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_center_check_pay_password, null);
		CenterDialog dialog = new CenterDialog(this).builder(view);
		EditText et_dialog_check_pay_password_input = view.findViewById(R.id.et_dialog_check_pay_password_input);
		Button btn_dialog_check_pay_password_cancel = view.findViewById(R.id.btn_dialog_check_pay_password_cancel);
		Button btn_dialog_check_pay_password_confirm = view.findViewById(R.id.btn_dialog_check_pay_password_confirm);

		btn_dialog_check_pay_password_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		btn_dialog_check_pay_password_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String password = et_dialog_check_pay_password_input.getText().toString().trim();
				if ("".equals(password)) {
					ToastUtils.showShort(OrderDetailsActivity.this, "请输入密码");
					return;
				}
				dialog.dismiss();
				new AccountPayUtils(OrderDetailsActivity.this).accountPay(payOrder.getOrderNo(), password,
						payOrder.getAmount());
			}
		});
		dialog.show();
	}

	/**
	 * 提醒发货
	 */
	private void remindSendByOrderId() {
		// Only shows a toast for the result; the order on screen is not reloaded.
		OrderSubscribe.remindSendByOrderIdForBody(orderId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
			@Override
			public void onSuccess(String result) {
				Log.i(tag + "==remindSend", result);
				BaseResDto resDto = GsonUtils.fromJson(result, BaseResDto.class);
				if (resDto.getStatus().getValue() == 1) {
					ToastUtils.showShort(OrderDetailsActivity.this, "已提醒客服");
				} else if (resDto.getStatus().getValue() == 15) {
					ToastUtils.showShort(OrderDetailsActivity.this, resDto.getMessage());
				} else {
					ToastUtils.showShort(OrderDetailsActivity.this, "提醒失败，请稍后重试或联系客服");
				}
			}

			@Override
			public void onFault(String errorMsg) {
				Log.i(tag + "==remindSend", "网络错误：" + errorMsg);
				ToastUtils.showShort(OrderDetailsActivity.this, "提醒失败，请稍后重试");
			}
		}));
	}


	/**
	 * 确认收货
	 */
	private void orderConfirmReceived() {
		OrderSubscribe.orderConfirmReceivedForBody(orderId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
			@Override
			public void onSuccess(String result) {
				Log.i(tag + "==orderConfirmReceived", result);
				BaseResDto resDto = GsonUtils.fromJson(result, BaseResDto.class);
				if (resDto.getStatus().getValue() == 1) {
					ToastUtils.showShort(OrderDetailsActivity.this, "已确认收货");

					//通知订单已确认收货
					OrderOperateEvent orderOperateEvent = new OrderOperateEvent();
					orderOperateEvent.setWhat("receivedOrder");
					orderOperateEvent.setOrderId(orderId);
					// The event carries the static orderId. Because "receivedOrder" is neither a
					// cancel nor a refund request, onEventMainThread takes its refresh branch and
					// reloads this order.
					EventBus.getDefault().post(orderOperateEvent);
				} else if (resDto.getStatus().getValue() == 15) {
					ToastUtils.showShort(OrderDetailsActivity.this, resDto.getMessage());
				} else {
					ToastUtils.showShort(OrderDetailsActivity.this, "操作失败，请稍后重试或联系客服");
				}
			}

			@Override
			public void onFault(String errorMsg) {
				Log.i(tag + "==orderConfirmReceived", "网络错误：" + errorMsg);
				ToastUtils.showShort(OrderDetailsActivity.this, "操作失败，请稍后重试");
			}
		}));
	}


	/*****
	 * 删除订单提示Dialog
	 */
	private void showDeleteOrderTipDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_center_confirm_tip, null);
		CenterDialog dialog = new CenterDialog(this).builder(view);
		TextView tv_dialog_tip_words = view.findViewById(R.id.tv_dialog_confirm_tip_words);
		Button btn_dialog_confirm_tip_no = view.findViewById(R.id.btn_dialog_confirm_tip_no);
		Button btn_dialog_confirm_tip_yes = view.findViewById(R.id.btn_dialog_confirm_tip_yes);

		tv_dialog_tip_words.setText("确认删除该订单？");
		btn_dialog_confirm_tip_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		btn_dialog_confirm_tip_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The request is started and then the dialog is dismissed; the result arrives in
				// the request's callbacks.
				deleteOrdersByIdList();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 删除订单
	 */
	private void deleteOrdersByIdList() {
		// The delete request takes a list of ids, here holding just this screen's order.
		List<String> orderIdList = new ArrayList<>();
		orderIdList.add(orderId);
		OrderSubscribe.deleteOrdersByIdListForBody(orderIdList, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
			@Override
			public void onSuccess(String result) {
				Log.i(tag + "==deleteOrder", result);
				BaseResDto resDto = GsonUtils.fromJson(result, BaseResDto.class);
				if (resDto.getStatus().getValue() == 1) {
					//通知订单已删除
					OrderOperateEvent orderOperateEvent = new OrderOperateEvent();
					orderOperateEvent.setWhat("deleteOrder");
					orderOperateEvent.setOrderId(orderId);
					// With EventBus's default posting mode, this post runs onEventMainThread
					// before finish is called. "deleteOrder" goes to its refresh branch there.
					EventBus.getDefault().post(orderOperateEvent);
					finish();
				} else if (resDto.getStatus().getValue() == 15) {
					ToastUtils.showShort(OrderDetailsActivity.this, resDto.getMessage());
				} else {
					ToastUtils.showShort(OrderDetailsActivity.this, "删除失败，请稍后重试或联系客服");
				}
			}

			@Override
			public void onFault(String errorMsg) {
				Log.i(tag + "==deleteOrder", "网络错误：" + errorMsg);
				ToastUtils.showShort(OrderDetailsActivity.this, "删除失败，请稍后重试");
			}
		}));
	}


	/**
	 * Handles only events whose id equals this screen's own intent extra, so events for other
	 * orders are ignored. Cancel and refund-request events close the screen. Any other event hides
	 * the buttons and bars, clears the list and fetches the order again, so the new reply rebuilds
	 * the whole screen.
	 */
	@Subscribe
	public void onEventMainThread(OrderOperateEvent orderOperateEvent) {
		String orderId = orderOperateEvent.getOrderId();
		String what = orderOperateEvent.getWhat();
		if (getIntent().getStringExtra("orderId").equals(orderId)) {
			if ("cancelOrder".equals(what)) {
				finish();
			} else if ("applyRefundOrder".equals(what)) {
				finish();
			} else {
				//刷新
				btn_order_details_refund.setVisibility(View.GONE);
				btn_order_details_after_sale.setVisibility(View.GONE);
				hideOperateArea();
				// Cleared before the fetch because the success callback appends to this list.
				shopingcartLogList.clear();
				findOrderDetailsById(getIntent().getStringExtra("orderId"));
			}
		}
	}

	/**
	 * Looks up every view field by id; findViewById returns null for an id missing from the
	 * current layout.
	 */
	private void setViews() {
		ib_order_details_back = (ImageButton) findViewById(R.id.ib_order_details_back);
		tv_order_details_top_title = (TextView) findViewById(R.id.tv_order_details_top_title);
		tv_order_details_top_info = (TextView) findViewById(R.id.tv_order_details_top_info);
		tv_order_details_create_time = (TextView) findViewById(R.id.tv_order_details_create_time);
		iv_order_details_top_icon = (ImageView) findViewById(R.id.iv_order_details_top_icon);
		tv_order_details_receiver_name = (TextView) findViewById(R.id.tv_order_details_receiver_name);
		tv_order_details_receiver_phone = (TextView) findViewById(R.id.tv_order_details_receiver_phone);
		tv_order_details_receiver_address = (TextView) findViewById(R.id.tv_order_details_receiver_address);
		tv_order_details_number = (TextView) findViewById(R.id.tv_order_details_number);



		rv_order_details_goods_list = (RecyclerView) findViewById(R.id.rv_order_details_goods_list);
		tv_order_details_middle_state = (TextView) findViewById(R.id.tv_order_details_middle_state);
		tv_order_details_goods_number = (TextView) findViewById(R.id.tv_order_details_goods_number);
		btn_order_details_refund = (Button) findViewById(R.id.btn_order_details_refund);
		btn_order_details_after_sale = (Button) findViewById(R.id.btn_order_details_after_sale);
		tv_order_details_money_express = (TextView) findViewById(R.id.tv_order_details_money_express);
		tv_order_details_money_total = (TextView) findViewById(R.id.tv_order_details_money_total);

		ll_order_details_bottom_daifukuan = (LinearLayout) findViewById(R.id.ll_order_details_bottom_daifukuan);
		btn_order_details_bottom_daifukuan_cancel =
				(Button) findViewById(R.id.btn_order_details_bottom_daifukuan_cancel);
		btn_order_details_bottom_daifukuan_pay = (Button) findViewById(R.id.btn_order_details_bottom_daifukuan_pay);

		ll_order_details_bottom_daifahuo = (LinearLayout) findViewById(R.id.ll_order_details_bottom_daifahuo);
		btn_order_details_bottom_daifahuo_remind =
				(Button) findViewById(R.id.btn_order_details_bottom_daifahuo_remind);

		ll_order_details_bottom_yifahuo = (LinearLayout) findViewById(R.id.ll_order_details_bottom_yifahuo);
		btn_order_details_bottom_yifahuo_express =
				(Button) findViewById(R.id.btn_order_details_bottom_yifahuo_express);
		btn_order_details_bottom_yifahuo_received =
				(Button) findViewById(R.id.btn_order_details_bottom_yifahuo_received);

		ll_order_details_bottom_yishouhuo = (LinearLayout) findViewById(R.id.ll_order_details_bottom_yishouhuo);
		btn_order_details_bottom_yishouhuo_pingjia =
				(Button) findViewById(R.id.btn_order_details_bottom_yishouhuo_pingjia);
		btn_order_details_bottom_yishouhuo_express =
                (Button) findViewById(R.id.btn_order_details_bottom_yishouhuo_express);
        btn_order_details_bottom_yishouhuo_delete =
                (Button) findViewById(R.id.btn_order_details_bottom_yishouhuo_delete);

		ll_order_details_bottom_yiqvxiao = (LinearLayout) findViewById(R.id.ll_order_details_bottom_yiqvxiao);
		btn_order_details_bottom_yiqvxiao_delete =
				(Button) findViewById(R.id.btn_order_details_bottom_yiqvxiao_delete);

		ll_order_details_bottom_tuikuan = (LinearLayout) findViewById(R.id.ll_order_details_bottom_tuikuan);
		btn_order_details_bottom_tuikuan_details =
				(Button) findViewById(R.id.btn_order_details_bottom_tuikuan_details);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Another instance of this screen may have changed the static field while this one was in
		// the background. Setting it again on resume makes the buttons act on this screen's order.
		orderId = getIntent().getStringExtra("orderId");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelled here so the timer no longer writes to this screen's views after it is
		// destroyed.
		if(countDownTimer!=null){
			countDownTimer.cancel();
			countDownTimer=null;
		}
		// Matches the register call in onCreate. Without it, EventBus would keep a reference to
		// this destroyed screen and keep delivering events to it.
		EventBus.getDefault().unregister(this);
	}
}
