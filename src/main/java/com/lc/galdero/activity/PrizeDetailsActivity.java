/*
 * Shows one prize record chosen by the "prizeId" intent extra and lets the winner attach a
 * delivery address to it. onCreate binds the views, then asks the server whether a won prize still
 * lacks an address, which can open a blocking dialog. It then loads the prize record, and the
 * record's status decides whether the express block, the address button and the logistics log are
 * shown. Choosing an address goes through getMyShoppingAddressList, which opens either the address
 * editor or the address picker. The picker's choice comes back as a CheckedAddressEvent over
 * EventBus, and updatePrizeAddress sends it to the server and refreshes the receiver fields. The
 * activity stays registered with EventBus from onCreate until onDestroy.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.PrizeDetailsExpressLogAdapter;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.eventbus.CheckedAddressEvent;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseMetaResDto;
import com.lc.galdero.net.netbean.BaseReqDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.login.AreaInfo;
import com.lc.galdero.net.netbean.order.LogisticsInfo;
import com.lc.galdero.net.netbean.order.ShopingAddressResData;
import com.lc.galdero.net.netbean.user.LotteryAppUpdateAddrDto;
import com.lc.galdero.net.netbean.user.LotteryOrderAppDto;
import com.lc.galdero.net.netsubscribe.OrderSubscribe;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ScreenUtil;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PrizeDetailsActivity extends BaseActivity {

    private String tag = "PrizeDetailsActivity";
    /**
     * Read from the "prizeId" extra in onCreate; sent as the body of the detail request and as the
     * order id in updatePrizeAddress.
     */
    private String prizeId;

    private ImageButton ib_prize_details_back;
    private ImageView iv_prize_details_image;
    private TextView tv_prize_details_name;
    private LinearLayout ll_prize_details_express;
    private TextView tv_prize_details_express_number;
    private TextView tv_prize_details_receiver_name;
    private TextView tv_prize_details_receiver_phone;
    private Button btn_prize_details_choose_address;
    private TextView tv_prize_details_receiver_address;
    private RecyclerView rv_prize_details_logistics_log;

    private PrizeDetailsExpressLogAdapter prizeDetailsExpressLogAdapter;

    /**
     * Null until getPrizeDetails gets status 1; initExpressInfo reads it without a null check, so
     * it must only run after that assignment.
     */
    private LotteryOrderAppDto prizeDetails;
    /**
     * The same list instance is handed to the adapter, so initExpressInfo clears and refills it in
     * place; assigning a new list here would leave the adapter showing the old one.
     */
    private List<LogisticsInfo> logList;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_prize_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onEventMainThread receives the picker's result; it is paired with unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        setViews();
        // Hidden until the prize status is known; initExpressInfo shows it again only for status
        // 0.
        btn_prize_details_choose_address.setVisibility(View.GONE);
        Intent intent = getIntent();
        prizeId = intent.getStringExtra("prizeId");

        // square prize image as wide as the screen
        int screen_width = ScreenUtil.getScreenWidth(this);
        // For a screen 1080 pixels wide the image view becomes 1080 by 1080.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screen_width, screen_width);
        iv_prize_details_image.setLayoutParams(params);

        // Runs in parallel with getPrizeDetails below; both are asynchronous, so the dialog may
        // appear before or after the details are filled in.
        isWinnerNotSetAddress();

        logList = new ArrayList<>();
        // The adapter starts on the empty list; rows appear only when initExpressInfo fills
        // logList.
        prizeDetailsExpressLogAdapter = new PrizeDetailsExpressLogAdapter(this, logList);
        rv_prize_details_logistics_log.setLayoutManager(new LinearLayoutManager(this));
        rv_prize_details_logistics_log.setAdapter(prizeDetailsExpressLogAdapter);

        getPrizeDetails();

        setListeners();
    }

    private void setListeners() {
        ib_prize_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrizeDetailsActivity.this.finish();
            }
        });

        btn_prize_details_choose_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMyShoppingAddressList();
            }
        });
    }

    /**
     * Asks the server whether a prize was won without a delivery address and, if so, prompts for one.
     */
    private void isWinnerNotSetAddress() {
        // The dialog opens only when the status value is 1 and the data flag is true; any other
        // status and every network fault are only logged.
        UserSubscribe.isWinnerNotSetAddressForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==isWinnerNotSetAddress", result);
                Type jsonType = new TypeToken<BaseDataResDto<Boolean>>() {
                }.getType();
                BaseDataResDto<Boolean> resDto = new Gson().fromJson(result, jsonType);
                if (resDto.getStatus().getValue() == 1) {
                    if (resDto.getData()) {
                        showNoAddressDialog();
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==isWinnerNotSetAddress", "\u7f51\u7edc\u9519\u8bef\uff1a" + errorMsg);
            }
        }));
    }

    private void showNoAddressDialog() {
        // The dialog is made non-cancelable below, so its confirm button is the only way out, and
        // that button also starts the address lookup.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_center_no_address, null);
        CenterDialog dialog = new CenterDialog(this).builder(view);
        Button btn_dialog_no_address_confirm = view.findViewById(R.id.btn_dialog_no_address_confirm);
        btn_dialog_no_address_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getMyShoppingAddressList();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void getPrizeDetails() {
        BaseReqDto<String> reqDto = new BaseReqDto<>();
        reqDto.setData(prizeId);
        // The prize id goes in the data field of a BaseReqDto. On status 1 the record is stored,
        // the image loads only for a non-empty URL, and the status chooses the express layout. On
        // a fault only a log line is written and the views stay empty.
        UserSubscribe.lotteryDetailForBody(reqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getPrizeDetails", result);
                Type jsonType = new TypeToken<BaseDataResDto<LotteryOrderAppDto>>() {
                }.getType();
                BaseDataResDto<LotteryOrderAppDto> resDto = new Gson().fromJson(result, jsonType);
                if (resDto.getStatus().getValue() == 1) {
                    prizeDetails = resDto.getData();
                    if (prizeDetails.getPrizePicUrl() != null && !"".equals(prizeDetails.getPrizePicUrl())) {
                        Glide.with(PrizeDetailsActivity.this).load(prizeDetails.getPrizePicUrl()).into(iv_prize_details_image);
                    }

                    tv_prize_details_name.setText(prizeDetails.getPrizeName());

                    // Status -1 hides the whole express section; any other value, including 0,
                    // shows it and fills it.
                    if (prizeDetails.getStatus() == -1) {

                        ll_prize_details_express.setVisibility(View.GONE);

                    } else {

                        ll_prize_details_express.setVisibility(View.VISIBLE);
                        initExpressInfo();
                    }


                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getPrizeDetails", "\u7f51\u7edc\u9519\u8bef\uff1a" + errorMsg);
            }
        }));

    }

    /**
     * Each text field falls back to an empty string on null, so a field never keeps text from an
     * earlier fill.
     */
    private void initExpressInfo() {
        if (prizeDetails.getExpressNo() != null) {
            tv_prize_details_express_number.setText(prizeDetails.getExpressNo());
        } else {
            tv_prize_details_express_number.setText("");
        }

        // Runs after the express number is set, so for status 0 the fixed text replaces any
        // express number that came back.
        if (prizeDetails.getStatus() == 0) {
            tv_prize_details_express_number.setText("\u6682\u672a\u53d1\u8d27");
        }

        if (prizeDetails.getContactName() != null) {
            tv_prize_details_receiver_name.setText(prizeDetails.getContactName());
        } else {
            tv_prize_details_receiver_name.setText("");
        }

        if (prizeDetails.getContactMobile() != null) {
            tv_prize_details_receiver_phone.setText(prizeDetails.getContactMobile());
        } else {
            tv_prize_details_receiver_phone.setText("");
        }

        if (prizeDetails.getAddress() != null) {
            tv_prize_details_receiver_address.setText(prizeDetails.getAddress());
        } else {
            tv_prize_details_receiver_address.setText("");
        }

        // the address can only be chosen while status is 0
        if (prizeDetails.getStatus() == 0) {
            btn_prize_details_choose_address.setVisibility(View.VISIBLE);
        } else {
            btn_prize_details_choose_address.setVisibility(View.GONE);
        }

        // The log list is replaced only when both the logistics info and its data are non-null;
        // otherwise the previous entries stay on screen.
        if (prizeDetails.getLogisticsInfo() != null && prizeDetails.getLogisticsInfo().getData() != null) {
            logList.clear();
            logList.addAll(prizeDetails.getLogisticsInfo().getData());
            prizeDetailsExpressLogAdapter.notifyDataSetChanged();
        }
    }


    // opens the address editor when there is no address yet, otherwise the address picker
    private void getMyShoppingAddressList() {
        // Reached from the no-address dialog and from the choose-address button. A status other
        // than 1 shows one toast; a network fault logs and shows a shorter toast.
        OrderSubscribe.findAllShopingAddressForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getMyAddressList", result);
                Type jsonType = new TypeToken<BaseMetaResDto<java.util.List<ShopingAddressResData>>>() {
                }.getType();
                BaseMetaResDto<List<ShopingAddressResData>> resDto = new Gson().fromJson(result, jsonType);
                if (resDto.getStatus().getValue() == 1) {
                    // With no saved addresses the editor opens with operateType 3; with one or
                    // more, the manager opens with type "select", and its choice returns through
                    // onEventMainThread.
                    if (resDto.getData().size() == 0) {
                        Intent intent = new Intent(PrizeDetailsActivity.this, AddressEditActivity.class);
                        intent.putExtra("operateType", 3);
                        startActivity(intent);
                    } else {
                        Intent intent2 = new Intent(PrizeDetailsActivity.this, AddressManageActivity.class);
                        intent2.putExtra("type", "select");
                        startActivity(intent2);
                    }
                } else {
                    ToastUtils.showShort(PrizeDetailsActivity.this, "\u83b7\u53d6\u5730\u5740\u5217\u8868\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\u6216\u8054\u7cfb\u5ba2\u670d");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getMyAddressList", "\u7f51\u7edc\u9519\u8bef\uff1a" + errorMsg);
                ToastUtils.showShort(PrizeDetailsActivity.this, "\u83b7\u53d6\u5730\u5740\u5217\u8868\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            }
        }));

    }

    /**
     * Sends the address uuid with prizeId as the order id. On status 1 the receiver views are
     * filled from the local address object without reloading the prize, so prizeDetails and the
     * button visibility stay as they were.
     */
    private void updatePrizeAddress(ShopingAddressResData address) {

        BaseReqDto<LotteryAppUpdateAddrDto> reqDto = new BaseReqDto<>();
        LotteryAppUpdateAddrDto addrReq = new LotteryAppUpdateAddrDto();
        addrReq.setAddressId(address.getUuId());
        addrReq.setOrderId(prizeId);
        reqDto.setData(addrReq);
        UserSubscribe.updateLotteryAddressForBody(reqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==updatePrizeAddress", result);
                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                if (baseResDto.getStatus().getValue() == 1) {
                    AreaInfo areaInfo = address.getAreaInfo();
                    tv_prize_details_receiver_name.setText(address.getConsignee());
                    tv_prize_details_receiver_phone.setText(address.getTel());
                    // The parts are joined with no separator, so province "A", city "B", county
                    // "C" and address "D" display as "ABCD".
                    tv_prize_details_receiver_address.setText(areaInfo.getProvince() + areaInfo.getCity() + areaInfo.getCounty() + areaInfo.getAddress());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==updatePrizeAddress", "\u7f51\u7edc\u9519\u8bef\uff1a" + errorMsg);
            }
        }));

    }


    // receives the address chosen in the address picker
    @Subscribe
    public void onEventMainThread(CheckedAddressEvent event) {
        String what = event.getWhat();
        String message = event.getMessage();
        // Only the pair what "checkedAddress" and message "finish" triggers the update; every
        // other CheckedAddressEvent is ignored.
        if (what.equals("checkedAddress") && message.equals("finish")) {
            updatePrizeAddress(event.getAddress());
        }
    }

    /**
     * Must run before any code touches the view fields, which is why onCreate calls it straight
     * after super.onCreate.
     */
    private void setViews() {
        ib_prize_details_back = (ImageButton) findViewById(R.id.ib_prize_details_back);
        iv_prize_details_image = (ImageView) findViewById(R.id.iv_prize_details_image);
        tv_prize_details_name = (TextView) findViewById(R.id.tv_prize_details_name);
        ll_prize_details_express = (LinearLayout) findViewById(R.id.ll_prize_details_express);
        tv_prize_details_express_number = (TextView) findViewById(R.id.tv_prize_details_express_number);
        tv_prize_details_receiver_name = (TextView) findViewById(R.id.tv_prize_details_receiver_name);
        tv_prize_details_receiver_phone = (TextView) findViewById(R.id.tv_prize_details_receiver_phone);
        btn_prize_details_choose_address = (Button) findViewById(R.id.btn_prize_details_choose_address);
        tv_prize_details_receiver_address = (TextView) findViewById(R.id.tv_prize_details_receiver_address);
        rv_prize_details_logistics_log = (RecyclerView) findViewById(R.id.rv_prize_details_logistics_log);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the default EventBus would keep a reference to the destroyed activity and
        // keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
