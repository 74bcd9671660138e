/*
 * Shows the user's orders in five swipeable tabs, each a MyOrderTypeFragment, and keeps a row of
 * tab titles and count badges in step with them. onCreate finds the views, highlights and opens
 * the tab named by the "page" intent extra, builds the pager, requests counts per order status and
 * then wires the click handlers. Title clicks and pager swipes both go through setTypeChecked, so
 * the highlighted title follows the visible page. The count reply fills the badges, and an
 * OrderOperateEvent from EventBus clears them and asks again, which is why the activity registers
 * in onCreate and unregisters in onDestroy.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.ViewPagerAdapter;
import com.lc.galdero.customView.CustomViewPager;
import com.lc.galdero.eventbus.OrderOperateEvent;
import com.lc.galdero.fragment.MyOrderTypeFragment;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.order.ShopingOrderStatusCountResData;
import com.lc.galdero.net.netsubscribe.OrderSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyOrderActivity extends BaseActivity {

    /**
     * Prefix for the log lines written by findAllOrderStatusCount.
     */
    private String tag = "MyOrderActivity";

    private ImageButton ib_my_order_back;
    private LinearLayout ll_my_order_search;
    /**
     * The search and after-sale rows open other screens; the five tab rows select pager pages 0 to
     * 4 in the order listed here.
     */
    private LinearLayout ll_my_order_aftersale,ll_my_order_quanbu, ll_my_order_daifukuan, ll_my_order_daifahuo, ll_my_order_daishouhuo, ll_my_order_pingjia;

    /**
     * Tab titles, recolored by setTypeChecked so that only the selected one stands out.
     */
    private TextView tv_my_order_type_quanbu, tv_my_order_type_daifukuan,
            tv_my_order_type_daifahuo, tv_my_order_type_daishouhuo,
            tv_my_order_type_pingjia;
    /**
     * Count badges, all hidden by hideAllMarker and shown with a number only when the count reply
     * gives a nonzero count for them.
     */
    private TextView tv_my_order_marker_aftersale,tv_my_order_marker_quanbu, tv_my_order_marker_daifukuan,
            tv_my_order_marker_daifahuo, tv_my_order_marker_daishouhuo,
            tv_my_order_marker_pingjia;

    private CustomViewPager vp_my_order_data;
    private PagerAdapter mPagerAdapter;
    /**
     * Fragments in page order; an index into this list is both the pager position and the
     * checkIndex passed to setTypeChecked.
     */
    private List<Fragment> mListFragment=new ArrayList<Fragment>();
    /**
     * Page to open first, read from the intent; 0 selects the first tab.
     */
    private int defPage=0;

    /**
     * The argument given to each fragment is its page index minus one: -1 for the first page, then
     * 0 to 3 for pages 1 to 4.
     */
    private MyOrderTypeFragment myOrderTypeQuanbuFragment,
    myOrderTypeDaifukuanFragment,myOrderTypeDaifahuoFragment,
    myOrderTypeYifahuoFragment, myOrderTypePingjiaFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without it onEventMainThread never receives
        // OrderOperateEvent.
        EventBus.getDefault().register(this);
        // Must run first, since every later step dereferences the view fields it fills.
        setViews();

        // A caller opens a given tab by passing, for example, page=2; a missing extra gives 0.
        defPage=this.getIntent().getIntExtra("page",0);

        // Badges start hidden so none shows a blank or stale value before the count reply arrives.
        hideAllMarker();//需要根据请求返回获取变量
        setTypeChecked(defPage);

        initViewPager();
        // Placed after initViewPager because the pager has no pages to move to until its adapter
        // is set.
        vp_my_order_data.setCurrentItem(defPage);

        // Asynchronous; the badges change only inside its callback.
        findAllOrderStatusCount();

        setListeners();
    }

    /**
     * Each tab row does the same two steps: highlight its title, then move the pager. When the
     * page actually changes, setCurrentItem also fires onPageSelected, which applies the same
     * highlight again.
     */
    private void setListeners() {
        //返回上一级
        ib_my_order_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //进入订单搜索界面
        ll_my_order_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyOrderActivity.this, OrderSearchActivity.class);
                startActivity(intent);
            }
        });

        //进入售后订单
        ll_my_order_aftersale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyOrderActivity.this, MyOrderAftersaleActivity.class);
                startActivity(intent);
            }
        });

        ll_my_order_quanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTypeChecked(0);
                vp_my_order_data.setCurrentItem(0);
            }
        });

        ll_my_order_daifukuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTypeChecked(1);
                vp_my_order_data.setCurrentItem(1);
            }
        });

        ll_my_order_daifahuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTypeChecked(2);
                vp_my_order_data.setCurrentItem(2);
            }
        });

        ll_my_order_daishouhuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTypeChecked(3);
                vp_my_order_data.setCurrentItem(3);
            }
        });

        ll_my_order_pingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTypeChecked(4);
                vp_my_order_data.setCurrentItem(4);
            }
        });
    }

    /**
     * Resets all five titles to the unselected color, then recolors one. checkIndex 0 to 4 matches
     * the tab rows and pager positions; for example 3 highlights tv_my_order_type_daishouhuo, and
     * any value outside 0 to 4 leaves all five unselected.
     */
    private void setTypeChecked(int checkIndex) {
        tv_my_order_type_quanbu.setTextColor(Color.parseColor("#aeb0bf"));
        tv_my_order_type_daifukuan.setTextColor(Color.parseColor("#aeb0bf"));
        tv_my_order_type_daifahuo.setTextColor(Color.parseColor("#aeb0bf"));
        tv_my_order_type_daishouhuo.setTextColor(Color.parseColor("#aeb0bf"));
        tv_my_order_type_pingjia.setTextColor(Color.parseColor("#aeb0bf"));

        if(checkIndex==0){
            tv_my_order_type_quanbu.setTextColor(Color.parseColor("#bb54fb"));
        } else if(checkIndex==1){
            tv_my_order_type_daifukuan.setTextColor(Color.parseColor("#bb54fb"));
        } else if(checkIndex==2){
            tv_my_order_type_daifahuo.setTextColor(Color.parseColor("#bb54fb"));
        } else if(checkIndex==3){
            tv_my_order_type_daishouhuo.setTextColor(Color.parseColor("#bb54fb"));
        } else if(checkIndex==4){
            tv_my_order_type_pingjia.setTextColor(Color.parseColor("#bb54fb"));
        }
    }

    /**
     * Hides the after-sale badge and all five tab badges; findAllOrderStatusCount re-shows only
     * those with a nonzero count.
     */
    private void hideAllMarker() {
        //售后
        tv_my_order_marker_aftersale.setVisibility(View.GONE);

        //各项订单
        tv_my_order_marker_quanbu.setVisibility(View.GONE);
        tv_my_order_marker_daifukuan.setVisibility(View.GONE);
        tv_my_order_marker_daifahuo.setVisibility(View.GONE);
        tv_my_order_marker_daishouhuo.setVisibility(View.GONE);
        tv_my_order_marker_pingjia.setVisibility(View.GONE);
    }



    /**
     * Enables swiping, creates the five pages, hands them to the adapter, and adds a listener that
     * keeps the title highlight in step with swipes.
     */
    private void initViewPager() {
        vp_my_order_data.setCanScroll(true);//允许滑动

        //顶部导航的tab选择与viewPager联动
        myOrderTypeQuanbuFragment = MyOrderTypeFragment.newInstance(-1);
        myOrderTypeDaifukuanFragment = MyOrderTypeFragment.newInstance(0);
        myOrderTypeDaifahuoFragment = MyOrderTypeFragment.newInstance(1);
        myOrderTypeYifahuoFragment = MyOrderTypeFragment.newInstance(2);
        myOrderTypePingjiaFragment = MyOrderTypeFragment.newInstance(3);

        // The add order fixes page positions and must match the tab row indexes in setListeners
        // and setTypeChecked; reordering these lines would highlight the wrong title for a page.
        mListFragment.add(myOrderTypeQuanbuFragment);
        mListFragment.add(myOrderTypeDaifukuanFragment);
        mListFragment.add(myOrderTypeDaifahuoFragment);
        mListFragment.add(myOrderTypeYifahuoFragment);
        mListFragment.add(myOrderTypePingjiaFragment);

        mPagerAdapter=new ViewPagerAdapter(getSupportFragmentManager(),mListFragment);
        vp_my_order_data.setAdapter(mPagerAdapter);
        vp_my_order_data.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                setTypeChecked(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Requests order counts grouped by order status and by refund status, then updates the tab
     * badges and the after-sale badge from the reply.
     */
    private void findAllOrderStatusCount() {
        OrderSubscribe.findAllOrderStatusCountForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==findOrderCount",result);
                // The TypeToken keeps the full generic type so Gson builds a list of
                // ShopingOrderStatusCountResData rather than untyped maps.
                Type type=new TypeToken<BaseDataResDto<List<ShopingOrderStatusCountResData>>>(){}.getType();
                BaseDataResDto<List<ShopingOrderStatusCountResData>> resDto = new Gson().fromJson(result, type);
                // Only a status value of 1 updates the badges; any other value, like onFault,
                // leaves them as they are.
                if(resDto.getStatus().getValue()==1){
                    // Running total for the after-sale badge, summed over every row with a counted
                    // refund status.
                    int refundTotalNotShow=0;
                    for (int i=0;i<resDto.getData().size();i++){
                        ShopingOrderStatusCountResData countResData = resDto.getData().get(i);
                        // A row may carry an order status, a refund status or both; each is
                        // checked separately, so one row can feed a tab badge and the after-sale
                        // total.
                        if(countResData.getStatus()!=null){
                            //全部订单
                            switch (countResData.getStatus()){
                                case 0://待付款
                                    if(countResData.getCount()==0){
                                        tv_my_order_marker_daifukuan.setVisibility(View.GONE);
                                    }else{
                                        tv_my_order_marker_daifukuan.setVisibility(View.VISIBLE);
                                        // Concatenating with "" passes a string; setText with a
                                        // bare int would treat it as a string resource id.
                                        tv_my_order_marker_daifukuan.setText(""+countResData.getCount());
                                    }
                                    break;
                                case 1://待发货
                                    if(countResData.getCount()==0){
                                        tv_my_order_marker_daifahuo.setVisibility(View.GONE);
                                    }else{
                                        tv_my_order_marker_daifahuo.setVisibility(View.VISIBLE);
                                        tv_my_order_marker_daifahuo.setText(""+countResData.getCount());
                                    }
                                    break;
                                case 2://待收货
                                    if(countResData.getCount()==0){
                                        tv_my_order_marker_daishouhuo.setVisibility(View.GONE);
                                    }else{
                                        tv_my_order_marker_daishouhuo.setVisibility(View.VISIBLE);
                                        tv_my_order_marker_daishouhuo.setText(""+countResData.getCount());
                                    }
                                    break;
                                case 3://待评价
                                    if(countResData.getCount()==0){
                                        tv_my_order_marker_pingjia.setVisibility(View.GONE);
                                    }else{
                                        tv_my_order_marker_pingjia.setVisibility(View.VISIBLE);
                                        tv_my_order_marker_pingjia.setText(""+countResData.getCount());
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }

                        if(countResData.getRefundStatus()!=null){
                            //售后退款状态0、1、2计入售后角标
                            switch (countResData.getRefundStatus()){
                                case 0:
                                case 1:
                                    refundTotalNotShow+=countResData.getCount();
                                    break;
                                case 2:
                                    refundTotalNotShow+=countResData.getCount();
                                    break;
                                case 3:
                                    break;
                            }
                        }
                    }
                    //售后订单
                    if(refundTotalNotShow==0){
                        tv_my_order_marker_aftersale.setVisibility(View.GONE);
                    }else{
                        tv_my_order_marker_aftersale.setVisibility(View.VISIBLE);
                        tv_my_order_marker_aftersale.setText(""+refundTotalNotShow);
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Only logged; badges keep their current visibility, which after an event means
                // they all stay hidden.
                Log.i(tag+"==findOrderCount","网络错误："+errorMsg);
            }
        }));
    }

    @Subscribe
    public void onEventMainThread(OrderOperateEvent event) {
        hideAllMarker();

        findAllOrderStatusCount();
    }

    /**
     * Each cast assumes the layout declares that view type under the given id.
     */
    private void setViews() {
        ib_my_order_back = (ImageButton) findViewById(R.id.ib_my_order_back);
        ll_my_order_search = (LinearLayout) findViewById(R.id.ll_my_order_search);

        ll_my_order_aftersale = (LinearLayout)findViewById(R.id.ll_my_order_aftersale);
        tv_my_order_marker_aftersale = (TextView) findViewById(R.id.tv_my_order_marker_aftersale);

        ll_my_order_quanbu = (LinearLayout) findViewById(R.id.ll_my_order_quanbu);
        ll_my_order_daifukuan = (LinearLayout) findViewById(R.id.ll_my_order_daifukuan);
        ll_my_order_daifahuo = (LinearLayout) findViewById(R.id.ll_my_order_daifahuo);
        ll_my_order_daishouhuo = (LinearLayout) findViewById(R.id.ll_my_order_daishouhuo);
        ll_my_order_pingjia = (LinearLayout) findViewById(R.id.ll_my_order_pingjia);

        tv_my_order_type_quanbu = (TextView) findViewById(R.id.tv_my_order_type_quanbu);
        tv_my_order_type_daifukuan = (TextView) findViewById(R.id.tv_my_order_type_daifukuan);
        tv_my_order_type_daifahuo = (TextView) findViewById(R.id.tv_my_order_type_daifahuo);
        tv_my_order_type_daishouhuo = (TextView) findViewById(R.id.tv_my_order_type_daishouhuo);
        tv_my_order_type_pingjia = (TextView) findViewById(R.id.tv_my_order_type_pingjia);

        tv_my_order_marker_quanbu = (TextView) findViewById(R.id.tv_my_order_marker_quanbu);
        tv_my_order_marker_daifukuan = (TextView) findViewById(R.id.tv_my_order_marker_daifukuan);
        tv_my_order_marker_daifahuo = (TextView) findViewById(R.id.tv_my_order_marker_daifahuo);
        tv_my_order_marker_daishouhuo = (TextView) findViewById(R.id.tv_my_order_marker_daishouhuo);
        tv_my_order_marker_pingjia = (TextView) findViewById(R.id.tv_my_order_marker_pingjia);

        vp_my_order_data = (CustomViewPager) findViewById(R.id.vp_my_order_data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the destroyed activity no longer receives events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        // The layout whose views setViews looks up.
        return R.layout.activity_my_order;
    }
}
