/*
 * Shows a confirmation screen where the user exchanges points for the goods item passed in the
 * "goods" intent extra, choosing a quantity and a shipping address before submitting. onCreate
 * fills the goods section and then starts two independent requests: one loads the point balance
 * into myPoints, the other picks useShopingAddress from the address list. The quantity buttons
 * keep exchangeNum and costPoints in step. Submit checks the address, the loaded balance and
 * whether it is enough, then opens a bottom dialog that sends the exchange request. EventBus
 * events from the address screens replace or clear the chosen address, so the activity registers
 * in onCreate and unregisters in onDestroy.
 */
package com.lc.galdero.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.customView.BottomslipDialog;
import com.lc.galdero.customView.LimpidScrollView;
import com.lc.galdero.customView.LoadingDialog;
import com.lc.galdero.eventbus.AddressDeleteEvent;
import com.lc.galdero.eventbus.CapitalChangeEvent;
import com.lc.galdero.eventbus.CheckedAddressEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseMetaResDto;
import com.lc.galdero.net.netbean.capital.CapitalInfoResData;
import com.lc.galdero.net.netbean.coupons.IntegralExchangeGoodsReqData;
import com.lc.galdero.net.netbean.goods.GoodsResData;
import com.lc.galdero.net.netbean.login.AreaInfo;
import com.lc.galdero.net.netbean.order.ShopingAddressResData;
import com.lc.galdero.net.netbean.order.ShopingOrderResData;
import com.lc.galdero.net.netsubscribe.CapitalSubscribe;
import com.lc.galdero.net.netsubscribe.CouponsSubscribe;
import com.lc.galdero.net.netsubscribe.OrderSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.StatusBarUtil;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 赠品兑换确认页
 */
public class ConfirmOrderExchangeActivity extends BaseActivity {

    /**
     * Prefix for every log line here; each request appends its own suffix such as
     * "==getCapitalInfo".
     */
    private String tag = "ConfirmOrderExchangeActivity";

    /**
     * One loading dialog is shared by the address load and the exchange submit, and each of those
     * paths dismisses it on both success and fault.
     */
    private LoadingDialog ld;

    private ImageButton ib_confirm_exchange_back;
    private LimpidScrollView lsv_confirm_exchange_slide;
    private LinearLayout ll_confirm_exchange_address;
    private LinearLayout ll_confirm_exchange_address_info;
    private TextView tv_confirm_exchange_receive_name;
    private TextView tv_confirm_exchange_receive_phone;
    private TextView tv_confirm_exchange_receive_address;
    private TextView tv_confirm_exchange_address_null;
    private ImageView iv_confirm_exchange_goods_image;
    private TextView tv_confirm_exchange_goods_name;
    private TextView tv_confirm_exchange_goods_des;
    private TextView tv_confirm_exchange_goods_points;
    private TextView tv_confirm_exchange_goods_num;
    private ImageButton ib_confirm_exchange_edit_dowm;
    private TextView tv_confirm_exchange_edit_number;
    private ImageButton ib_confirm_exchange_edit_up;
    private TextView tv_confirm_exchange_edit_carry_type;
    private EditText et_confirm_exchange_edit_remarks;
    private TextView tv_confirm_exchange_total_points_middle;
    private TextView tv_confirm_exchange_total_points_bottom;

    private Button btn_confirm_exchange_submit;

    /**
     * Goods taken from the intent; the quantity buttons read its integral and stock, and the
     * exchange request reads its id.
     */
    private GoodsResData goodsDetails;
    /**
     * Total cost, kept equal to the goods' integral times exchangeNum; for example 120 points per
     * item and 3 items gives 360.
     */
    private int costPoints = 0;
    /**
     * -1 means the balance is not known yet; it stays -1 when the balance request fails or returns
     * a status other than 1, and submit treats it as not ready.
     */
    private int myPoints = -1;
    /**
     * Starts at 1, and the two quantity buttons keep it between 1 and the goods' stock volume.
     */
    private int exchangeNum = 1;
    /**
     * Null means no address is chosen; the address row click and the submit button both branch on
     * this.
     */
    private ShopingAddressResData useShopingAddress;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_order_exchange;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view lookups in setViews need this layout in place, so setContentView must come
        // before setViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order_exchange);
        // 修改状态栏字体颜色
        StatusBarUtil.setStatusBarMode(this, true, R.color.statusBarBackground);
        // Registers for CheckedAddressEvent and AddressDeleteEvent, which the address screens post
        // while this page stays open.
        EventBus.getDefault().register(this);
        setViews();
        // Hides both the address block and the no-address hint, so neither shows until the address
        // list response arrives.
        ll_confirm_exchange_address_info.setVisibility(View.GONE);
        tv_confirm_exchange_address_null.setVisibility(View.INVISIBLE);

        // Created before getMyShoppingAddressList, which shows it straight away.
        ld = LoadingDialog.getInstance(this);

        goodsDetails = (GoodsResData) getIntent().getSerializableExtra("goods");
        initGoodsInfo();
        // The balance and address requests run concurrently and can return in either order; submit
        // copes with a balance that has not arrived yet.
        getCapitalInfo();
        getMyShoppingAddressList();
        setListeners();
    }

    private void setListeners() {
        ib_confirm_exchange_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lsv_confirm_exchange_slide.addOnScrollListener(new LimpidScrollView.OnStateScrollListener() {
            @Override
            public void onScrollToBottom() {

            }

            @Override
            public void onScrollToTop() {

            }

            @Override
            public void onScrollStateChanged(LimpidScrollView scrollView, int scrollState) {
                // Only scroll states 1 and 2 take the remarks field's focus away and close the
                // keyboard; other states do nothing.
                if (scrollState == 1 || scrollState == 2) {
                    et_confirm_exchange_edit_remarks.clearFocus();
                    hideKeyboard();
                }
            }

            @Override
            public void onScroll(LimpidScrollView scrollView, int x, int y, int oldx, int oldy) {

            }
        });

        // With no address it opens AddressEditActivity with operateType 3, otherwise
        // AddressManageActivity in "select" mode; the chosen address comes back through
        // CheckedAddressEvent, not an activity result.
        ll_confirm_exchange_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (useShopingAddress == null) {
                    Intent intent = new Intent(ConfirmOrderExchangeActivity.this, AddressEditActivity.class);
                    intent.putExtra("operateType", 3);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ConfirmOrderExchangeActivity.this, AddressManageActivity.class);
                    intent.putExtra("type", "select");
                    startActivity(intent);
                }
            }
        });

        ib_confirm_exchange_edit_dowm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 is the floor, so the count cannot reach zero.
                if (exchangeNum == 1) {
                    ToastUtils.showShort(ConfirmOrderExchangeActivity.this, "数量已到最低");
                } else {
                    exchangeNum--;
                    tv_confirm_exchange_edit_number.setText(exchangeNum + "");
                    tv_confirm_exchange_goods_num.setText("x " + exchangeNum);
                    // The cost is recomputed from the unit integral instead of subtracting, and
                    // both totals on screen are updated together.
                    costPoints = goodsDetails.getIntegral() * exchangeNum;
                    tv_confirm_exchange_total_points_middle.setText(costPoints + "积分");
                    tv_confirm_exchange_total_points_bottom.setText(costPoints + "积分");
                }
            }
        });
        ib_confirm_exchange_edit_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ceiling is the stock volume; for example with stock 2, the count goes 1, 2
                // and a further press only shows the toast.
                if (exchangeNum >= goodsDetails.getStockVolume()) {
                    ToastUtils.showShort(ConfirmOrderExchangeActivity.this, "数量已达库存");
                } else {
                    exchangeNum++;
                    tv_confirm_exchange_edit_number.setText(exchangeNum + "");
                    tv_confirm_exchange_goods_num.setText("x " + exchangeNum);
                    costPoints = goodsDetails.getIntegral() * exchangeNum;
                    tv_confirm_exchange_total_points_middle.setText(costPoints + "积分");
                    tv_confirm_exchange_total_points_bottom.setText(costPoints + "积分");
                }
            }
        });
        btn_confirm_exchange_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: address first, then whether the balance has loaded, then
                // whether it covers the cost; for example a balance of 300 against a cost of 360
                // stops at the insufficient-points toast.
                if (useShopingAddress == null) {
                    ToastUtils.showShort(ConfirmOrderExchangeActivity.this, "请先填写收货地址");
                    Intent intent = new Intent(ConfirmOrderExchangeActivity.this, AddressEditActivity.class);
                    intent.putExtra("operateType", 3);
                    startActivity(intent);
                } else if (myPoints == -1) {
                    ToastUtils.showShort(ConfirmOrderExchangeActivity.this, "请稍后重试！");
                    // Asks for the balance again, so a later press can pass once the response has
                    // set myPoints.
                    getCapitalInfo();
                } else if (myPoints < costPoints) {
                    ToastUtils.showShort(ConfirmOrderExchangeActivity.this, "积分不足，请攒够积分后再来兑换哦～");
                } else {
                    showOrderExchangeConfirmDialog();
                }
            }
        });
    }

    /**
     * 初始化商品信息
     */
    private void initGoodsInfo() {
        // With no goods in the intent, the goods section keeps its layout defaults and costPoints
        // stays 0.
        if (goodsDetails == null) {
            return;
        }

        if (goodsDetails.getMainImage() == null) {
            iv_confirm_exchange_goods_image.setImageResource(R.mipmap.galdero_placeholder);
        } else {
            Glide.with(this).load(goodsDetails.getMainImage().getUrl()).into(iv_confirm_exchange_goods_image);
        }
        // Runs of two or more whitespace characters become one space before splitting on spaces;
        // the first word is the name, the second the description, and anything after is not shown.
        // For example "Cup  Blue 500ml" gives name "Cup" and description "Blue".
        String name = goodsDetails.getName().replaceAll("\\s{2,}", " ").trim();
        String[] splits = name.split(" ");
        if (splits.length >= 1) {
            tv_confirm_exchange_goods_name.setText(splits[0]);
        } else {
            tv_confirm_exchange_goods_name.setText("");
        }
        if (splits.length >= 2) {
            tv_confirm_exchange_goods_des.setText(splits[1]);
        } else {
            tv_confirm_exchange_goods_des.setText("");
        }
        tv_confirm_exchange_goods_points.setText(goodsDetails.getIntegral() + "积分");

        // Matches the starting exchangeNum of 1, so both totals begin at the price of one item.
        costPoints = goodsDetails.getIntegral();
        tv_confirm_exchange_total_points_middle.setText(costPoints + "积分");
        tv_confirm_exchange_total_points_bottom.setText(costPoints + "积分");
    }

    /**
     * 获取积分数量
     */
    private void getCapitalInfo() {
        // Fetches the user's capital info, whose integral field is the point balance.
        CapitalSubscribe.getCapitalInfoForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getCapitalInfo", result);
                // The TypeToken keeps the generic type so Gson can build the nested
                // CapitalInfoResData.
                Type type = new TypeToken<BaseDataResDto<CapitalInfoResData>>() {
                }.getType();
                BaseDataResDto<CapitalInfoResData> resDto = new Gson().fromJson(result, type);
                // Only a status value of 1 updates myPoints; any other status or a fault leaves
                // the previous value, which is -1 at first.
                if (resDto.getStatus().getValue() == 1) {
                    myPoints = resDto.getData().getIntegral();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getCapitalInfo", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * 获取我的地址列表
     */
    private void getMyShoppingAddressList() {
        // The page cannot be dismissed while the address list loads, because the address section
        // only becomes visible after the response.
        ld.setCancelable(false);
        ld.show("正在加载...");
        OrderSubscribe.findAllShopingAddressForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // Dismissed before parsing, so the dialog closes even when the status is not 1; in
                // that case both address views stay hidden.
                ld.dismiss();
                Log.i(tag + "==getMyAddressList", result);
                Type type = new TypeToken<BaseMetaResDto<List<ShopingAddressResData>>>() {
                }.getType();
                BaseMetaResDto<List<ShopingAddressResData>> resDto = new Gson().fromJson(result, type);
                if (resDto.getStatus().getValue() == 1) {
                    // An empty or missing list shows the no-address state with whatever
                    // useShopingAddress already holds, which is null after a deletion.
                    if (resDto.getData() == null || resDto.getData().size() == 0) {
                        initUsedShopingAddress();
                    } else {
                        // The first address with isDefault 1 wins and the loop returns at once;
                        // with none marked default, the first entry is used. For example with
                        // three addresses where only the second is default, the second is chosen.
                        for (int i = 0; i < resDto.getData().size(); i++) {
                            if (resDto.getData().get(i).getIsDefault() == 1) {
                                useShopingAddress = resDto.getData().get(i);
                                initUsedShopingAddress();
                                return;
                            }
                        }
                        useShopingAddress = resDto.getData().get(0);
                        initUsedShopingAddress();
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ld.dismiss();
                Log.i(tag + "==getMyAddressList", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * 初始化要邮寄的地址信息
     */
    private void initUsedShopingAddress() {
        // Switches between the filled address block and the no-address hint; the null branch also
        // resets the three text fields.
        if (useShopingAddress == null) {
            ll_confirm_exchange_address_info.setVisibility(View.GONE);
            tv_confirm_exchange_address_null.setVisibility(View.VISIBLE);
            tv_confirm_exchange_receive_name.setText("收件人：姓名");
            tv_confirm_exchange_receive_phone.setText("0000000000");
            tv_confirm_exchange_receive_address.setText("收货地址：省市县");
        } else {
            ll_confirm_exchange_address_info.setVisibility(View.VISIBLE);
            tv_confirm_exchange_address_null.setVisibility(View.GONE);
            AreaInfo areaInfo = useShopingAddress.getAreaInfo();
            tv_confirm_exchange_receive_name.setText("收件人：" + useShopingAddress.getConsignee());
            tv_confirm_exchange_receive_phone.setText(useShopingAddress.getTel());
            // Province, city, county and street are joined with no separators, in that order.
            tv_confirm_exchange_receive_address.setText("收货地址：" +
                    areaInfo.getProvince() +
                    areaInfo.getCity() +
                    areaInfo.getCounty() +
                    areaInfo.getAddress());
        }
    }

    /**
     * 确认弹出订单确认弹窗
     */
    private void showOrderExchangeConfirmDialog() {
        // The dialog shows the cost and the balance as it stands before any deduction.
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_bottomslip_order_exchange_confirm, null);
        final BottomslipDialog dialog = new BottomslipDialog(this).builder(contentView);
        TextView tv_dialog_exchange_confirm_pay = contentView.findViewById(R.id.tv_dialog_exchange_confirm_pay);
        TextView tv_dialog_exchange_confirm_balance = contentView.findViewById(R.id.tv_dialog_exchange_confirm_balance);
        Button btn_dialog_exchange_confirm_now = contentView.findViewById(R.id.btn_dialog_exchange_confirm_now);
        tv_dialog_exchange_confirm_pay.setText(costPoints + "");
        tv_dialog_exchange_confirm_balance.setText("账户积分剩余" + myPoints + "积分");
        btn_dialog_exchange_confirm_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom dialog closes first, then the non-cancelable loading dialog covers
                // the screen until the exchange request returns.
                dialog.dismiss();
                ld.setCancelable(false);
                ld.show("订单提交中...");
                pointsExchangeGoods();
            }
        });
        dialog.show();
    }

    /**
     * 积分兑换商品
     */
    private void pointsExchangeGoods() {
        // Called only after submit has checked that an address exists and the balance covers the
        // cost.
        BaseDataReqDto<IntegralExchangeGoodsReqData> reqDto = new BaseDataReqDto<>();
        IntegralExchangeGoodsReqData reqData = new IntegralExchangeGoodsReqData();
        reqData.setGoodsId(goodsDetails.getUuId());
        reqData.setAddressId(useShopingAddress.getUuId());
        reqData.setNum(exchangeNum);
        // The remark is set only when the trimmed text is non-blank; otherwise the field is left
        // unset in the request.
        if (!"".equals(et_confirm_exchange_edit_remarks.getText().toString().trim())) {
            reqData.setRemark(et_confirm_exchange_edit_remarks.getText().toString().trim());
        }
        reqDto.setData(reqData);

        CouponsSubscribe.pointsExchangeGoodsForBody(reqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==pointsExchangeGoods", result);
                ld.dismiss();
                Type type = new TypeToken<BaseDataResDto<ShopingOrderResData>>() {
                }.getType();
                BaseDataResDto<ShopingOrderResData> resDto = new Gson().fromJson(result, type);
                // On success it opens the success page with the returned order, tells other
                // screens the balance changed, and closes this page so it is not returned to.
                if (resDto.getStatus().getValue() == 1) {
                    ShopingOrderResData order = resDto.getData();
                    Intent intent = new Intent(ConfirmOrderExchangeActivity.this, ExchangeSuccessActivity.class);
                    intent.putExtra("order", order);
                    startActivity(intent);
                    CapitalChangeEvent event = new CapitalChangeEvent();
                    event.setWhat("capitalChanged");
                    event.setWhich(0);
                    event.setType(0);
                    // The change is the order's own integral from the server, made negative, not
                    // the local costPoints.
                    event.setChangeNum(order.getIntegral() * (-1));
                    EventBus.getDefault().post(event);
                    finish();
                } else {
                    // The page stays open with its quantity and address kept, so the user can
                    // press submit again.
                    ToastUtils.showShort(ConfirmOrderExchangeActivity.this, "兑换失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==pointsExchangeGoods", "网络错误：" + errorMsg);
                ld.dismiss();
                // A network fault gets its own toast, and all page state is kept for another
                // attempt.
                ToastUtils.showShort(ConfirmOrderExchangeActivity.this, "兑换失败，请稍后重试");
            }
        }));
    }

    private void hideKeyboard() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard closes no matter which view holds
        // focus.
        imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Acts only when what is "checkedAddress" and message is "finish", then swaps in the address
     * picked on the manage screen.
     */
    @Subscribe
    public void onEventMainThread(CheckedAddressEvent event) {
        String what = event.getWhat();
        String message = event.getMessage();
        if (what.equals("checkedAddress") && message.equals("finish")) {
            useShopingAddress = event.getAddress();
            initUsedShopingAddress();
        }
    }

    /**
     * Matters only when the deleted address is the one in use: it clears it, shows the no-address
     * state, and reloads the list to pick a new default or first entry.
     */
    @Subscribe
    public void onEventMainThread(AddressDeleteEvent event) {
        String what = event.getWhat();
        String message = event.getMessage();
        if (what.equals("addressDelete") && message.equals("success")) {
            // The null check comes first because the page may have no address chosen yet.
            if (useShopingAddress != null && event.getAddressId().equals(useShopingAddress.getUuId())) {
                useShopingAddress = null;
                initUsedShopingAddress();
                getMyShoppingAddressList();
            }
        }
    }

    /**
     * 注册控件
     */
    private void setViews() {
        ib_confirm_exchange_back = (ImageButton) findViewById(R.id.ib_confirm_exchange_back);
        lsv_confirm_exchange_slide = (LimpidScrollView) findViewById(R.id.lsv_confirm_exchange_slide);
        ll_confirm_exchange_address = (LinearLayout) findViewById(R.id.ll_confirm_exchange_address);
        ll_confirm_exchange_address_info = (LinearLayout) findViewById(R.id.ll_confirm_exchange_address_info);
        tv_confirm_exchange_receive_name = (TextView) findViewById(R.id.tv_confirm_exchange_receive_name);
        tv_confirm_exchange_receive_phone = (TextView) findViewById(R.id.tv_confirm_exchange_receive_phone);
        tv_confirm_exchange_receive_address = (TextView) findViewById(R.id.tv_confirm_exchange_receive_address);
        tv_confirm_exchange_address_null = (TextView) findViewById(R.id.tv_confirm_exchange_address_null);
        iv_confirm_exchange_goods_image = (ImageView) findViewById(R.id.iv_confirm_exchange_goods_image);
        tv_confirm_exchange_goods_name = (TextView) findViewById(R.id.tv_confirm_exchange_goods_name);
        tv_confirm_exchange_goods_des = (TextView) findViewById(R.id.tv_confirm_exchange_goods_des);
        tv_confirm_exchange_goods_points = (TextView) findViewById(R.id.tv_confirm_exchange_goods_points);
        tv_confirm_exchange_goods_num = (TextView) findViewById(R.id.tv_confirm_exchange_goods_num);
        ib_confirm_exchange_edit_dowm = (ImageButton) findViewById(R.id.ib_confirm_exchange_edit_dowm);
        tv_confirm_exchange_edit_number = (TextView) findViewById(R.id.tv_confirm_exchange_edit_number);
        ib_confirm_exchange_edit_up = (ImageButton) findViewById(R.id.ib_confirm_exchange_edit_up);
        tv_confirm_exchange_edit_carry_type = (TextView) findViewById(R.id.tv_confirm_exchange_edit_carry_type);
        et_confirm_exchange_edit_remarks = (EditText) findViewById(R.id.et_confirm_exchange_edit_remarks);
        tv_confirm_exchange_total_points_middle = (TextView) findViewById(R.id.tv_confirm_exchange_total_points_middle);
        tv_confirm_exchange_total_points_bottom = (TextView) findViewById(R.id.tv_confirm_exchange_total_points_bottom);
        btn_confirm_exchange_submit = (Button) findViewById(R.id.btn_confirm_exchange_submit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so events are no longer delivered to this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
