/*
 * Runs the first-launch walkthrough: a swipeable pager of three full-screen images, a row of dots
 * showing the current page, and two buttons that lead to LoginRegisterActivity. onCreate binds the
 * views, hides the "use" button, fills resList, and then builds the pages and the dots from it, so
 * the pager and the dot row have the same count. Selecting a page moves the solid dot. On the last
 * page the dots are hidden and the "use" button is shown in their place.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lc.galdero.R;
import com.lc.galdero.adapter.ViewPagerAdapter;
import com.lc.galdero.customView.CustomViewPager;
import com.lc.galdero.fragment.LoadingPageFragment;

import java.util.ArrayList;
import java.util.List;

public class LoadingActivity extends BaseActivity {

    private CustomViewPager vp_loading_images;// 滑动加载图片
    private List<Fragment> mListFragment = new ArrayList<>();
    private PagerAdapter mPagerAdapter;
    private Button btn_loading_skip;// 跳过
    private LinearLayout ll_loading_dots_parent;
    private Button btn_loading_use;
    /**
     * Single source for the page count; initViewPager, initPageDots and the last-page check all
     * loop over or compare against its size.
     */
    private List<Integer> resList;// 图片资源id列表

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loading;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViews();
        // The "use" button starts hidden because the pager opens on page 0; onPageSelected reveals
        // it only on the last page.
        btn_loading_use.setVisibility(View.GONE);
        // resList has to be filled before initViewPager and initPageDots, since both build one
        // item per entry; with an empty list neither pages nor dots would exist.
        resList = new ArrayList<>();
        resList.add(R.mipmap.img_loading_content01);
        resList.add(R.mipmap.img_loading_content02);
        resList.add(R.mipmap.img_loading_content03);

        initViewPager();
        initPageDots();
        setListeners();
    }


    private void setListeners() {
        btn_loading_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping leads to the same place as finishing the walkthrough, and finish()
                // takes the walkthrough off the back stack.
                Intent intent = new Intent(LoadingActivity.this, LoginRegisterActivity.class);
                startActivity(intent);
                finish();
            }
        });

        btn_loading_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoadingActivity.this, LoginRegisterActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }


    private void initViewPager() {
        vp_loading_images.setCanScroll(true);
        for (int i = 0; i < resList.size(); i++) {
            // Only the final fragment gets true, e.g. i == 2 with three images.
            boolean isLast = i == resList.size() - 1 ;
            Fragment fragment = LoadingPageFragment.newInstance(resList.get(i), isLast);
            mListFragment.add(fragment);
        }
        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mListFragment);
        vp_loading_images.setAdapter(mPagerAdapter);

        vp_loading_images.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 页卡切换时，更新选中的圆点
                setCheckedPageDot(position);
                // With three images only position 2 counts as last; swiping back from it restores
                // the dots and hides the button again.
                if(position == resList.size() - 1 ) {
                    ll_loading_dots_parent.setVisibility(View.GONE);
                    btn_loading_use.setVisibility(View.VISIBLE);
                } else {
                    ll_loading_dots_parent.setVisibility(View.VISIBLE);
                    btn_loading_use.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initPageDots() {
        for (int i = 0; i < resList.size(); i++) {
            // Each dot comes from its own inflated template, so every pass produces a separate
            // ImageView.
            View view = LayoutInflater.from(this).inflate(R.layout.slip_loading_page_dot, null);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_loading_page_dot_bg);
            ImageView imageView = (ImageView) linearLayout.findViewById(R.id.iv_loading_page_dot);
            // The ImageView is detached from its template parent first, because Android throws
            // when a view that already has a parent is added to another ViewGroup.
            linearLayout.removeView(imageView);
            // The first dot starts solid to match the pager opening on page 0.
            if (i == 0) {
                imageView.setImageResource(R.drawable.bg_oval_dot_green_solid);
            } else {
                imageView.setImageResource(R.drawable.bg_oval_dot_green_hollow);
            }
            ll_loading_dots_parent.addView(imageView);
        }
    }

    private void setCheckedPageDot(int position) {
        // Every dot is reset to hollow, then the selected one is filled, so exactly one dot ends
        // up solid.
        for (int i = 0; i < ll_loading_dots_parent.getChildCount(); i++) {
            ImageView imageView = (ImageView) ll_loading_dots_parent.getChildAt(i);
            imageView.setImageResource(R.drawable.bg_oval_dot_green_hollow);
        }
        // Relies on dot index equal to page index, which holds because both come from resList in
        // the same order.
        ImageView imageView2 = (ImageView) ll_loading_dots_parent.getChildAt(position);
        imageView2.setImageResource(R.drawable.bg_oval_dot_green_solid);
    }


    private void setViews() {
        vp_loading_images = (CustomViewPager) findViewById(R.id.vp_loading_images);
        btn_loading_skip = (Button) findViewById(R.id.btn_loading_skip);
        ll_loading_dots_parent = (LinearLayout) findViewById(R.id.ll_loading_dots_parent);
        btn_loading_use = (Button) findViewById(R.id.btn_loading_use);
    }
}
