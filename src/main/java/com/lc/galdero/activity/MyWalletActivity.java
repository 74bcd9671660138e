/*
 * Shows the user's wallet summary (account balance, fund and points) above a two-column grid of
 * recommended goods, and opens a detail screen for each row. onCreate binds the views, sends the
 * capital request, builds the grid and sends the goods request, and only then attaches the click
 * listeners. Both requests reply through callbacks that parse the JSON with Gson and change the
 * screen only when the status value is 1. The activity is registered on the default EventBus from
 * onCreate to onDestroy. While registered, a capital-change event re-runs the capital request and
 * a page-show event closes the screen.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.MallMjscGoodsAdapter;
import com.lc.galdero.eventbus.CapitalChangeEvent;
import com.lc.galdero.eventbus.MainShowPageEvent;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseMetaResDto;
import com.lc.galdero.net.netbean.capital.CapitalInfoResData;
import com.lc.galdero.net.netbean.goods.GoodsResData;
import com.lc.galdero.net.netsubscribe.CapitalSubscribe;
import com.lc.galdero.net.netsubscribe.GoodsSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ScreenUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//我的钱包页面
public class MyWalletActivity extends BaseActivity {
    /**
     * Prefix for every log line here, joined with the method name, e.g.
     * "MyWalletActivity==getCapitalInfo".
     */
    private String tag = "MyWalletActivity";

    private ImageButton ib_my_wallet_back;//返回
    private LinearLayout ll_my_wallet_account;
    private TextView tv_my_wallet_account_amount;
    private LinearLayout ll_my_wallet_fund;
    private TextView tv_my_wallet_fund_amount;
    private LinearLayout ll_my_wallet_point;
    private TextView tv_my_wallet_point_amount;
    private LinearLayout ll_my_wallet_ticket;

    private RecyclerView rv_my_wallet_recom_list;//推荐列表
    /**
     * Handed to the adapter at construction; the goods callback appends to this same list object
     * and then notifies the adapter, so the list must not be replaced by a new instance.
     */
    private List<GoodsResData> goodsList;
    private MallMjscGoodsAdapter mallMjscGoodsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册
        EventBus.getDefault().register(this);

        // Must run first: getCapitalInfo's callback and the grid setup below both dereference the
        // view fields it assigns.
        setViews();

        getCapitalInfo();//获取资金信息

        //初始化推荐列表
        int screenWidth = ScreenUtil.getScreenWidth(MyWalletActivity.this);//屏幕宽
        goodsList = new ArrayList<>();
        mallMjscGoodsAdapter = new MallMjscGoodsAdapter(MyWalletActivity.this, goodsList, screenWidth);
        // Span count 2 puts items in rows of two, so 5 goods fill 3 rows, the last one half full.
        rv_my_wallet_recom_list.setLayoutManager(new GridLayoutManager(MyWalletActivity.this, 2));//双排显示
        rv_my_wallet_recom_list.setAdapter(mallMjscGoodsAdapter);
        // Sent only after the adapter is attached, so the callback's notifyDataSetChanged reaches
        // a wired RecyclerView.
        findAllRecommendGoods();//查询所有的推荐商品

        // Both requests are asynchronous, so the listeners are live before either reply comes
        // back.
        setListeners();
    }

    private void setListeners() {
        //返回
        ib_my_wallet_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //账户余额
        ll_my_wallet_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWalletActivity.this, MyWalletAccountActivity.class);
                startActivity(intent);
            }
        });
        //减肥基金
        ll_my_wallet_fund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWalletActivity.this, MyWalletFundActivity.class);
                startActivity(intent);
            }
        });
        //积分
        ll_my_wallet_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWalletActivity.this, MyWalletPointActivity.class);
                startActivity(intent);
            }
        });
        //优惠券
        ll_my_wallet_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWalletActivity.this, MyWalletTicketActivity.class);
                startActivity(intent);
            }
        });
    }

    //查询用户资金记录
    private void getCapitalInfo() {
        // Sends a request with no body; the reply fills the three amount views, and a failure is
        // only logged, so the views keep whatever text they already had.
        CapitalSubscribe.getCapitalInfoForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(MyWalletActivity.this.tag + "==getCapitalInfo", result);
                // The anonymous TypeToken subclass keeps the generic argument that erasure would
                // drop, so Gson builds a CapitalInfoResData rather than a map.
                Type type = new TypeToken<BaseDataResDto<CapitalInfoResData>>() {
                }.getType();
                BaseDataResDto<CapitalInfoResData> dataResDto = new Gson().fromJson(result, type);
                // A status other than 1 is ignored silently, exactly like a network fault.
                if (dataResDto.getStatus().getValue() == 1) {
                    //请求成功，进行信息初始化
                    //账户余额
                    tv_my_wallet_account_amount.setText("" + dataResDto.getData().getMoney());
                    //减肥基金
                    tv_my_wallet_fund_amount.setText("" + dataResDto.getData().getFund());
                    //积分
                    tv_my_wallet_point_amount.setText("" + dataResDto.getData().getIntegral());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(MyWalletActivity.this.tag + "==getCapitalInfo", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * 查询所有推荐商品
     */
    private void findAllRecommendGoods() {
        // Appends the recommended goods rather than replacing them; onCreate calls it once per
        // activity instance.
        GoodsSubscribe.findAllRecommendGoodsForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(MyWalletActivity.this.tag + "==findAllRecommendGoods", result);
                Type type = new TypeToken<BaseMetaResDto<List<GoodsResData>>>() {
                }.getType();
                BaseMetaResDto<List<GoodsResData>> dataResDto = new Gson().fromJson(result, type);
                if (dataResDto.getStatus().getValue() == 1) {
                    goodsList.addAll(dataResDto.getData());
                    mallMjscGoodsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(MyWalletActivity.this.tag + "==findAllRecommendGoods", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * 订阅管理，订阅用户资源变更
     *
     * @param messageEvent
     */
    @Subscribe
    public void onEventMainThread(CapitalChangeEvent messageEvent) {
        //用户资源变更，修改信息
        getCapitalInfo();
    }

    /**
     * 某一界面跳转
     *
     * @param messageEvent
     */
    @Subscribe
    public void onEventMainThread(MainShowPageEvent messageEvent) {
        // Closes this screen for every MainShowPageEvent, without reading the event's contents.
        finish();
    }

    private void setViews() {
        ib_my_wallet_back = findViewById(R.id.ib_my_wallet_back);//返回
        ll_my_wallet_account = findViewById(R.id.ll_my_wallet_account);//账户余额
        tv_my_wallet_account_amount = findViewById(R.id.tv_my_wallet_account_amount);//账户余额数
        ll_my_wallet_fund = findViewById(R.id.ll_my_wallet_fund);//减肥基金
        tv_my_wallet_fund_amount = findViewById(R.id.tv_my_wallet_fund_amount);//减肥基金数
        ll_my_wallet_point = findViewById(R.id.ll_my_wallet_point);
        tv_my_wallet_point_amount = findViewById(R.id.tv_my_wallet_point_amount);
        ll_my_wallet_ticket = findViewById(R.id.ll_my_wallet_ticket);
        rv_my_wallet_recom_list = findViewById(R.id.rv_my_wallet_recom_list);//商品列表
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the activity from the bus so that later events are no longer delivered to it.
        EventBus.getDefault().unregister(this);
    }
}
