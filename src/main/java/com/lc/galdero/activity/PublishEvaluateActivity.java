/*
 * Shows one evaluation page per cart entry of an order passed in the intent, with a row of dots
 * that tracks the current page, and asks for storage and camera permissions. onCreate requests the
 * permissions, reads the order id and the serialized order into static fields, builds the pages
 * and dots from the order's cart list, and then fills a map from goods id to an evaluated flag
 * that starts at false. The static orderId, orderOutside and goodsIsEvaluatedMap can be read from
 * other classes and are overwritten each time the activity is created. Page selection keeps the
 * dots and curGoodsIndex in step.
 */
package com.lc.galdero.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lc.galdero.R;
import com.lc.galdero.adapter.ViewPagerAdapter;
import com.lc.galdero.customView.CustomViewPager;
import com.lc.galdero.fragment.GoodsEvaluateFragment;
import com.lc.galdero.net.netbean.order.ShopingCartResData;
import com.lc.galdero.net.netbean.order.ShopingOrderResData;
import com.lc.galdero.util.PermissionHelper;
import com.lc.galdero.util.PermissionInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishEvaluateActivity extends BaseActivity implements PermissionInterface {

    private String tag = "PublishEvaluateActivity";
    /**
     * Public and static, so it outlives this instance and is replaced by the next onCreate.
     */
    public static String orderId;
    public static ShopingOrderResData orderOutside;
    private List<ShopingCartResData> shopingcartLogList;
    /**
     * Rebuilt by initGoodsEvaMark on every onCreate; cart entries sharing a goods id collapse into
     * one key.
     */
    public static Map<String, Boolean> goodsIsEvaluatedMap;//goods id -> whether it has been evaluated
    /**
     * Starts at 0 to match the first dot being checked; setCheckedGoodsDot updates it on each page
     * change.
     */
    private int curGoodsIndex = 0;

    private ImageButton ib_publish_evaluate_back;
    private LinearLayout ll_publish_evaluate_goods_dots_parent;
    private CustomViewPager vp_publish_evaluate_shopingcart_log;

    private PagerAdapter mPagerAdapter;
    /**
     * Filled in cart-list order, so page i is the evaluation of cart entry i.
     */
    private List<Fragment> mListFragment = new ArrayList<>();

    private PermissionHelper mPermissionHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_evaluate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViews();

        mPermissionHelper = new PermissionHelper(this, this);
        // The request is only started here; its outcome arrives later through
        // onRequestPermissionsResult.
        mPermissionHelper.requestPermissions();

        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        // The "order" extra is dereferenced right below, so callers must pass it.
        orderOutside = (ShopingOrderResData) intent.getSerializableExtra("order");

        // This list drives the number of pages, the number of dots and the entries of
        // goodsIsEvaluatedMap.
        shopingcartLogList = orderOutside.getShopingCarts();

        initViewPager();
        initGoodsEvaMark();
        setListeners();
    }

    private void setListeners() {
        ib_publish_evaluate_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishEvaluateActivity.this.finish();
            }
        });
    }

    private void initGoodsEvaMark() {
        goodsIsEvaluatedMap = new HashMap<>();

        for (int i = 0; i < shopingcartLogList.size(); i++) {
            goodsIsEvaluatedMap.put(shopingcartLogList.get(i).getGoods().getUuId(), false);
        }

    }


    // one evaluation page per goods item
    private void initViewPager() {
        vp_publish_evaluate_shopingcart_log.setCanScroll(true);

        for (int i = 0; i < shopingcartLogList.size(); i++) {
            GoodsEvaluateFragment fragment = GoodsEvaluateFragment.newInstance(shopingcartLogList.get(i).getGoods());
            mListFragment.add(fragment);
        }

        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mListFragment);

        vp_publish_evaluate_shopingcart_log.setAdapter(mPagerAdapter);

        vp_publish_evaluate_shopingcart_log.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int goodsIndex) {
                setCheckedGoodsDot(goodsIndex);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        initGoodsDots();
    }


    // page indicator dots, the first one checked
    private void initGoodsDots() {
        for (int i = 0; i < shopingcartLogList.size(); i++) {

            LinearLayout dotlayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.slip_banner_dot, null);
            LinearLayout dots = (LinearLayout) dotlayout.findViewById(R.id.ll_banner_dot_bg);
            ImageView dot = (ImageView) dots.findViewById(R.id.iv_banner_dot);
            // A view can have only one parent, so the dot is detached from its inflated container
            // before being added to the dots row; otherwise addView would throw an
            // IllegalStateException.
            dots.removeView(dot);
            // With three cart entries the row starts as dark, light, light.
            if (i == 0) {
                dot.setImageResource(R.drawable.bg_oval_dot_666666);
            } else {
                dot.setImageResource(R.drawable.bg_oval_dot_cccccc);
            }

            ll_publish_evaluate_goods_dots_parent.addView(dot);
        }
    }

    /**
     * Every dot is reset to the light image first, then only the selected one is darkened;
     * selecting index 2 of three gives light, light, dark.
     */
    private void setCheckedGoodsDot(int curIndex) {
        curGoodsIndex = curIndex;
        for (int i = 0; i < ll_publish_evaluate_goods_dots_parent.getChildCount(); i++) {
            ImageView imageView = (ImageView) ll_publish_evaluate_goods_dots_parent.getChildAt(i);
            imageView.setImageResource(R.drawable.bg_oval_dot_cccccc);
        }

        ImageView imageView = (ImageView) ll_publish_evaluate_goods_dots_parent.getChildAt(curIndex);
        imageView.setImageResource(R.drawable.bg_oval_dot_666666);
    }

    private void setViews() {
        ib_publish_evaluate_back = (ImageButton) findViewById(R.id.ib_publish_evaluate_back);
        ll_publish_evaluate_goods_dots_parent = (LinearLayout) findViewById(R.id.ll_publish_evaluate_goods_dots_parent);
        vp_publish_evaluate_shopingcart_log = (CustomViewPager) findViewById(R.id.vp_publish_evaluate_shopingcart_log);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The helper returns true when it recognises the request code and has handled the result;
        // anything else goes to the superclass.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            // handled by the permission helper
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public int getPermissionsRequestCode() {
        // Passed to the helper as the request code, which onRequestPermissionsResult relies on it
        // recognising.
        return 10000;
    }

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    }

    @Override
    public void requestPermissionsSuccess() {
        initViews();
    }

    @Override
    public void requestPermissionsFail() {

    }

    private void initViews() {
    }
}
