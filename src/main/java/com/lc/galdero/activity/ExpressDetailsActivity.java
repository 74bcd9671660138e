/*
 * Shows an order's shipping details. On creation it binds the views, reads the order id from the
 * launching Intent and starts two separate asynchronous requests. The tracking-number response
 * builds one RadioButton tab and one ExpressDetailsLogFragment page per number, and shared indices
 * keep taps and swipes in step. The order response fills the receiver, order number and timestamp
 * header, then reveals the copy button. Each response writes only to its own views, so they can
 * arrive in either order.
 */
package com.lc.galdero.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.ViewPagerAdapter;
import com.lc.galdero.customView.MyViewPager;
import com.lc.galdero.fragment.ExpressDetailsLogFragment;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.login.AreaInfo;
import com.lc.galdero.net.netbean.order.ShopingAddressResData;
import com.lc.galdero.net.netbean.order.ShopingOrderResData;
import com.lc.galdero.net.netsubscribe.OrderSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @ description:  物流详情
 */
public class ExpressDetailsActivity extends BaseActivity {

    /**
     * Log prefix, suffixed per request so entries from the two calls can be told apart.
     */
    private String tag = "ExpressDetailsActivity";

    private ImageButton ib_express_details_back;//返回
    private TextView tv_express_details_receiver_name;//收货人姓名
    private TextView tv_express_details_receiver_phone;//收货人手机号
    private TextView tv_express_details_receiver_address;//收货地址
    private TextView tv_express_details_order_number;//订单编号
    private TextView tv_express_details_order_number_again;//订单编号(核对)
    private Button btn_express_details_order_number_copy;//订单编号(复制)
    private TextView tv_express_details_order_create_time;//下单时间
    private TextView tv_express_details_order_pay_time;//支付时间
    private RadioGroup rg_express_details;//单号组
    private MyViewPager vp_express_details;//详情滑动页面

    /**
     * Filled only by the tracking-number response. Index i in this list is also the RadioButton
     * id, the tab label number minus one and the ViewPager page position, so all three must keep
     * the same order.
     */
    private List<String> expressNumList = new ArrayList<>();//物流单号数组

    /**
     * Built in initViewPager in the same order as expressNumList. It is only ever appended to, so
     * the page set assumes initViewPager runs once.
     */
    private List<Fragment> mListFragment = new ArrayList<>();//滑块Fragment数组
    private PagerAdapter mPagerAdapter;//页面适配器

    private String orderId;

    /**
     * Null until a status-1 order response arrives. initOrderInfo dereferences this and
     * orderAddress, so it must only run after both are assigned.
     */
    private ShopingOrderResData orderDetails = null;//订单详情
    private ShopingAddressResData orderAddress = null;//收货地址

    @Override
    protected int getLayoutId() {
        // Layout holding every view id that setViews looks up.
        return R.layout.activity_express_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because every view field stays null until setViews assigns it.
        setViews();

        // Hidden until initOrderInfo has filled the order number, so the button cannot be tapped
        // while the copied text would still be unset.
        btn_express_details_order_number_copy.setVisibility(View.GONE);

        // Read from the "orderId" extra and passed unchanged to both requests.
        orderId = getIntent().getStringExtra("orderId");

        //查询物流滑块
        getExpressNumListByOrderId(orderId);
        //查询详情
        findOrderDetailsById(orderId);

        setListeners();
    }

    private void setListeners() {
        //返回
        ib_express_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //订单编号-复制
        btn_express_details_order_number_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies from the second order-number view, which initOrderInfo fills with the
                // same order number as the first.
                ClipData clip = ClipData.newPlainText("Label", tv_express_details_order_number_again.getText().toString());//参数一：标签名；参数二：文本
                clipboard.setPrimaryClip(clip);
                ToastUtils.showShort(ExpressDetailsActivity.this, "复制成功");
            }
        });
    }

    /**
     * 根据订单号查询物流滑块
     *
     * @param orderId
     */
    private void getExpressNumListByOrderId(String orderId) {
        // The body is parsed as a BaseDataResDto wrapping a string list. Status 1 stores the
        // numbers and builds the tabs and pages. Status 15 shows the server's own message, and any
        // other status shows a generic failure toast. Network faults are logged and toasted.
        OrderSubscribe.getExpressNumListByOrderIdForBody(orderId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==ExpressNumList", result);
                Type type = new TypeToken<BaseDataResDto<List<String>>>() {
                }.getType();
                BaseDataResDto<List<String>> baseResData = new Gson().fromJson(result, type);
                if (baseResData.getStatus().getValue() == 1) {

                    // addAll appends rather than replaces, which relies on this request being made
                    // once, from onCreate.
                    expressNumList.addAll(baseResData.getData());

                    initExpressNameRadioGroup();
                } else if (baseResData.getStatus().getValue() == 15) {
                    ToastUtils.showShort(ExpressDetailsActivity.this, baseResData.getMessage());
                } else {
                    ToastUtils.showShort(ExpressDetailsActivity.this, "获取物流信息失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==ExpressNumList", "网络错误：" + errorMsg);
                ToastUtils.showShort(ExpressDetailsActivity.this, "获取物流信息失败，请稍后重试");
            }
        }));
    }

    /**
     * 初始化运单滑块
     */
    private void initExpressNameRadioGroup(){
        // For example, two tracking numbers give a tab "运单1" with id 0 and a tab "运单2" with id 1,
        // and only the first starts checked.
        for (int i = 0; i < expressNumList.size(); i++) {
            View expressNameView = LayoutInflater.from(this).inflate(R.layout.slip_express_details_name, null);
            LinearLayout ll_express_details_name_bg = expressNameView.findViewById(R.id.ll_express_details_name_bg);//背景布局
            RadioButton rb_express_details_name = (RadioButton) ll_express_details_name_bg.findViewById(R.id.rb_express_details_name);//再单号滑块布局中获取名称控件
            // Detaching the button makes it a direct child of the RadioGroup. That matters because
            // RadioGroup only makes direct RadioButton children mutually exclusive. It also
            // matters because onPageSelected casts getChildAt(position) to RadioButton.
            ll_express_details_name_bg.removeView(rb_express_details_name);//将名称控件从父布局中移除出来

            rb_express_details_name.setId(i);//设置滑块ID
            rb_express_details_name.setText("运单" + (i + 1));//设置滑块文字
            if (i == 0) {
                rb_express_details_name.setChecked(true);//当为第一个滑块时，进入页面默认选中
            }
            // Copy of i that the anonymous listener can capture. Tapping tab i shows page i,
            // independent of the view id.
            final int finalI = i;
            rb_express_details_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vp_express_details.setCurrentItem(finalI);
                }
            });
            rg_express_details.addView(rb_express_details_name);//将名称控件加入到RadioGroup中
        }
        // Pages are created after the tabs so both counts match expressNumList.size().
        // onPageSelected relies on that when it indexes RadioGroup children by page position.
        initViewPager();
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {

        vp_express_details.setCanScroll(true);

        //遍历expressNumList数组，创建fragment
        for (int i = 0; i < expressNumList.size(); i++) {
            ExpressDetailsLogFragment expressDetailsLogFragment = ExpressDetailsLogFragment.newInstance(expressNumList.get(i));
            mListFragment.add(expressDetailsLogFragment);
        }

        // Receives mListFragment already filled, so the adapter starts with one page per tracking
        // number.
        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mListFragment);

        vp_express_details.setAdapter(mPagerAdapter);

        //监听ViewPager滑块事件
        vp_express_details.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Completes the two-way sync. Tab clicks move the pager, and swipes check the tab. For
            // example, swiping to position 1 checks child 1, labelled "运单2".
            @Override
            public void onPageSelected(int position) {
                //当viewPager切面的时候，设置RadioGroup中对应的position处为选中
                ((RadioButton) rg_express_details.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 查询订单详情
     */
    private void findOrderDetailsById(String orderId) {

        // Only status 1 is acted on. Other statuses are ignored silently, and faults are only
        // logged. In both cases the header stays empty and the copy button stays hidden.
        OrderSubscribe.findOrderDetailsByIdForBody(orderId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==findOrderDetails", result);
                Type type = new TypeToken<BaseDataResDto<ShopingOrderResData>>() {
                }.getType();
                BaseDataResDto<ShopingOrderResData> baseResData = new Gson().fromJson(result, type);
                if (baseResData.getStatus().getValue() == 1) {
                    orderDetails = baseResData.getData();
                    // The address comes from inside the order, so both fields are set together
                    // before initOrderInfo runs.
                    orderAddress = orderDetails.getShopingAddress();

                    //初始化订单信息
                    initOrderInfo();

                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==findOrderDetails", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * 初始化订单信息
     */
    private void initOrderInfo() {

        // Uses orderAddress and its AreaInfo without null checks, so the order response must
        // include both.
        AreaInfo areaInfo = orderAddress.getAreaInfo();

        tv_express_details_receiver_name.setText("收件人：" + orderAddress.getConsignee());
        tv_express_details_receiver_phone.setText(orderAddress.getTel());
        // Province, city, county and detail address are concatenated with no separators between
        // them.
        tv_express_details_receiver_address.setText("收货地址：" + areaInfo.getProvince() + areaInfo.getCity() + areaInfo.getCounty() + areaInfo.getAddress());

        tv_express_details_order_number.setText(orderDetails.getOrderNo());//订单号
        tv_express_details_order_number_again.setText(orderDetails.getOrderNo());
        // Shown only now that both order-number views hold text.
        btn_express_details_order_number_copy.setVisibility(View.VISIBLE);

        // Uses a 24-hour clock with seconds, formatted in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        //格式化下单时间
        tv_express_details_order_create_time.setText(simpleDateFormat.format(new Date(orderDetails.getCreateDate())));
        //格式化支付时间
        tv_express_details_order_pay_time.setText(simpleDateFormat.format(new Date(orderDetails.getPayDate())));
    }

    /**
     * Looks up every view field from the layout. All other methods assume these fields are
     * non-null afterwards.
     */
    private void setViews() {
        ib_express_details_back = (ImageButton) findViewById(R.id.ib_express_details_back);

        tv_express_details_receiver_name = (TextView) findViewById(R.id.tv_express_details_receiver_name);
        tv_express_details_receiver_phone = (TextView) findViewById(R.id.tv_express_details_receiver_phone);
        tv_express_details_receiver_address = (TextView) findViewById(R.id.tv_express_details_receiver_address);

        tv_express_details_order_number = (TextView) findViewById(R.id.tv_express_details_order_number);
        tv_express_details_order_number_again = (TextView) findViewById(R.id.tv_express_details_order_number_again);
        btn_express_details_order_number_copy = (Button) findViewById(R.id.btn_express_details_order_number_copy);

        tv_express_details_order_create_time = (TextView) findViewById(R.id.tv_express_details_order_create_time);
        tv_express_details_order_pay_time = (TextView) findViewById(R.id.tv_express_details_order_pay_time);

        rg_express_details = (RadioGroup) findViewById(R.id.rg_express_details);
        vp_express_details = (MyViewPager) findViewById(R.id.vp_express_details);
    }
}
