/*
 * Hosts four headway pages (progress, curve, calendar, stage) in a pager that cannot be swiped and
 * is driven by a radio group, and shows the save button only on the stage page. onCreate binds the
 * views first, then builds the pager and its adapter, then wires the listeners. The radio group
 * and the pager keep each other in step: checking a radio moves the pager, and selecting a page
 * checks the matching radio. The save button does not save anything itself; it publishes an event
 * on the default EventBus.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lc.galdero.R;
import com.lc.galdero.adapter.ViewPagerAdapter;
import com.lc.galdero.customView.CustomViewPager;
import com.lc.galdero.eventbus.SaveGalderoHeadwayClickEvent;
import com.lc.galdero.fragment.GalderoHeadwayCalendarFragment;
import com.lc.galdero.fragment.GalderoHeadwayCurveFragment;
import com.lc.galdero.fragment.GalderoHeadwayProgressFragment;
import com.lc.galdero.fragment.GalderoHeadwayStageFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GalderoHeadwayActivity extends BaseActivity {

    private ImageButton ib_galdero_headway_back;//返回
    private Button btn_galdero_headway_save;
    private CustomViewPager vp_galdero_headway_content;
    private RadioGroup rg_galdero_headway;
    private RadioButton rb_galdero_headway_progress;
    private RadioButton rb_galdero_headway_curve;
    private RadioButton rb_galdero_headway_calendar;
    private RadioButton rb_galdero_headway_stage;

    /**
     * Adapter over mListFragment; page indexes 0 to 3 follow the order in which initViewPager adds
     * the fragments.
     */
    private PagerAdapter mPagerAdapter;
    private String tag = "GalderoHeadwayActivity";

    private GalderoHeadwayProgressFragment galderoHeadwayProgressFragment;//进度
    private GalderoHeadwayCurveFragment galderoHeadwayCurveFragment;//曲线
    private GalderoHeadwayCalendarFragment galderoHeadwayCalendarFragment;//日历
    private GalderoHeadwayStageFragment galderoHeadwayStageFragment;//阶段展示

    /**
     * Pages in display order; the radio ids in setListeners and the positions in onPageSelected
     * both depend on this order.
     */
    private List<Fragment> mListFragment=new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_galdero_headway;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before the following lines touch them, or those fields would still
        // be null.
        setViews();
        // Hidden at start because page 0 is shown first and the save button belongs only to page
        // 3; the page listener added later is not called for the initial page, so this line sets
        // the first state.
        btn_galdero_headway_save.setVisibility(View.GONE);
        initViewPager();
        setListeners();
    }

    private void setListeners() {
        ib_galdero_headway_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The save is not done here. It is posted as an event tagged "saveGalderoHeadwayClick" for
        // whichever subscriber handles it.
        btn_galdero_headway_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveGalderoHeadwayClickEvent saveGalderoHeadwayClickEvent=new SaveGalderoHeadwayClickEvent();
                saveGalderoHeadwayClickEvent.setWhat("saveGalderoHeadwayClick");
                EventBus.getDefault().post(saveGalderoHeadwayClickEvent);
            }
        });
        rg_galdero_headway.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio to its page index, and an id not listed leaves the pager where
                // it is. For example, the calendar radio calls setCurrentItem(2), which fires
                // onPageSelected(2); that re-checks the same radio, so the two listeners settle
                // instead of looping.
                switch (checkedId) {
                    case R.id.rb_galdero_headway_progress:
                        vp_galdero_headway_content.setCurrentItem(0);
                        break;
                    case R.id.rb_galdero_headway_curve:
                        vp_galdero_headway_content.setCurrentItem(1);
                        break;
                    case R.id.rb_galdero_headway_calendar:
                        vp_galdero_headway_content.setCurrentItem(2);
                        break;
                    case R.id.rb_galdero_headway_stage:
                        vp_galdero_headway_content.setCurrentItem(3);
                        break;
                }
            }
        });
    }

    private void initViewPager(){
        // Pages therefore change only through setCurrentItem calls made from the radio group.
        vp_galdero_headway_content.setCanScroll(false);//设置不可以滑动viewpager
        galderoHeadwayProgressFragment = new GalderoHeadwayProgressFragment();
        galderoHeadwayCurveFragment = new GalderoHeadwayCurveFragment();
        galderoHeadwayCalendarFragment = new GalderoHeadwayCalendarFragment();
        galderoHeadwayStageFragment = new GalderoHeadwayStageFragment();
        mListFragment.add(galderoHeadwayProgressFragment);
        mListFragment.add(galderoHeadwayCurveFragment);
        mListFragment.add(galderoHeadwayCalendarFragment);
        mListFragment.add(galderoHeadwayStageFragment);

        // The adapter is built from mListFragment, so the list must be filled before this call.
        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mListFragment);
        vp_galdero_headway_content.setAdapter(mPagerAdapter);
        vp_galdero_headway_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the radio group matched to the page and toggles save: only position 3
                // (stage) shows it, and positions 0 to 2 hide it. A position outside 0..3 changes
                // nothing.
                if (position == 0) {
                    rb_galdero_headway_progress.setChecked(true);
                    btn_galdero_headway_save.setVisibility(View.GONE);
                } else if (position == 1) {
                    rb_galdero_headway_curve.setChecked(true);
                    btn_galdero_headway_save.setVisibility(View.GONE);
                } else if (position == 2) {
                    rb_galdero_headway_calendar.setChecked(true);
                    btn_galdero_headway_save.setVisibility(View.GONE);
                } else if (position == 3) {
                    rb_galdero_headway_stage.setChecked(true);
                    btn_galdero_headway_save.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Each id must exist in the layout from getLayoutId, otherwise findViewById returns null and
     * later calls on that field fail.
     */
    private void setViews() {
        ib_galdero_headway_back = (ImageButton) findViewById(R.id.ib_galdero_headway_back);
        btn_galdero_headway_save = (Button) findViewById(R.id.btn_galdero_headway_save);
        vp_galdero_headway_content = (CustomViewPager) findViewById(R.id.vp_galdero_headway_content);
        rg_galdero_headway = (RadioGroup) findViewById(R.id.rg_galdero_headway);
        rb_galdero_headway_progress = (RadioButton) findViewById(R.id.rb_galdero_headway_progress);
        rb_galdero_headway_curve = (RadioButton) findViewById(R.id.rb_galdero_headway_curve);
        rb_galdero_headway_calendar = (RadioButton) findViewById(R.id.rb_galdero_headway_calendar);
        rb_galdero_headway_stage = (RadioButton) findViewById(R.id.rb_galdero_headway_stage);
    }
}
