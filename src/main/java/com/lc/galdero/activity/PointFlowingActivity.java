/*
 * Shows two fragment pages, gain first and cost second, in a pager kept in step with a two-button
 * radio group. onCreate must call setViews before initViewPager and setListeners, because both use
 * the views it looks up. Checking a button moves the pager to the matching page. Swiping to a page
 * checks the matching button, which fires the group listener again for the page already shown.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lc.galdero.R;
import com.lc.galdero.adapter.ViewPagerAdapter;
import com.lc.galdero.customView.CustomViewPager;
import com.lc.galdero.fragment.PointFlowingCostFragment;
import com.lc.galdero.fragment.PointFlowingGainFragment;

import java.util.ArrayList;
import java.util.List;

public class PointFlowingActivity extends BaseActivity {

    private String tag = "PointFlowingActivity";
    /**
     * 控件
     */
    private ImageButton ib_point_flowing_back;
    private RadioGroup rg_point_flowing_type;
    private RadioButton rb_point_flowing_type_gain;
    private RadioButton rb_point_flowing_type_cost;
    private CustomViewPager vp_point_flowing_content;
    /**
     * Fragments
     */
    private PointFlowingGainFragment pointFlowingGainFragment;
    private PointFlowingCostFragment pointFlowingCostFragment;
    /**
     * ViewPager
     */
    private PagerAdapter mPagerAdapter;
    /**
     * List order fixes the page index: gain is 0 and cost is 1. Both the radio listener and
     * onPageSelected hard-code that mapping.
     */
    private List<Fragment> mListFragment = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_point_flowing;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // Must come first, since later steps call methods on these fields.
        setViews();

        initViewPager();

        setListeners();

    }

    private void setListeners() {
        ib_point_flowing_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Maps the checked button to a page: gain goes to 0 and cost to 1. Any other id is
        // ignored.
        rg_point_flowing_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_point_flowing_type_gain:
                        vp_point_flowing_content.setCurrentItem(0);
                        break;
                    case R.id.rb_point_flowing_type_cost:
                        vp_point_flowing_content.setCurrentItem(1);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    private void initViewPager() {
        vp_point_flowing_content.setCanScroll(true);
        pointFlowingGainFragment = new PointFlowingGainFragment();
        pointFlowingCostFragment = new PointFlowingCostFragment();

        mListFragment.add(pointFlowingGainFragment);
        mListFragment.add(pointFlowingCostFragment);

        // The adapter gets the fragment manager and the two fragments in the order added above.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mListFragment);
        mPagerAdapter = viewPagerAdapter;
        vp_point_flowing_content.setAdapter(mPagerAdapter);
        vp_point_flowing_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // setChecked fires the group listener, which asks for the current page again.
                // Positions other than 0 and 1 change nothing.
                if (position == 0) {
                    rb_point_flowing_type_gain.setChecked(true);
                } else if (position == 1) {
                    rb_point_flowing_type_cost.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Looks up every control used by initViewPager and setListeners, so it must run before both.
     */
    private void setViews() {
        ib_point_flowing_back = (ImageButton) findViewById(R.id.ib_point_flowing_back);
        rg_point_flowing_type = (RadioGroup) findViewById(R.id.rg_point_flowing_type);
        rb_point_flowing_type_gain = (RadioButton) findViewById(R.id.rb_point_flowing_type_gain);
        rb_point_flowing_type_cost = (RadioButton) findViewById(R.id.rb_point_flowing_type_cost);
        vp_point_flowing_content = (CustomViewPager) findViewById(R.id.vp_point_flowing_content);
    }
}
