/*
 * Shows nine health metrics, one HealthQuotaTermFragment per page in a swipeable pager, under a
 * horizontally scrolling row of radio tabs. Tabs and pages are kept in step both ways. Checking a
 * tab moves the pager to the matching index, and selecting a page checks its tab and scrolls the
 * tab row so that tab sits near the middle of the screen. The screen width is read once in
 * onCreate for that scrolling. Tab order, page order and the fragment type numbers 1 to 9 all line
 * up, so a new metric has to take the same position in each of them.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lc.galdero.R;
import com.lc.galdero.adapter.ViewPagerAdapter;
import com.lc.galdero.customView.CustomViewPager;
import com.lc.galdero.fragment.HealthQuotaTermFragment;
import com.lc.galdero.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:健康指标展示页
 * 包名：com.lc.galdero.activity
 */
public class HealthQuotaActivity extends BaseActivity
{
    private String tag = "HealthQuotaActivity";

    private ImageButton ib_health_quota_back;
    private HorizontalScrollView hsv_health_quota_title_parent;
    private RadioGroup rg_health_quota_title;
    private RadioButton rb_health_quota_title_zhifang;
    private RadioButton rb_health_quota_title_shuifen;
    private RadioButton rb_health_quota_title_jirou;
    private RadioButton rb_health_quota_title_kaluli;
    private RadioButton rb_health_quota_title_guge;
    private RadioButton rb_health_quota_title_shentinianling;
    private RadioButton rb_health_quota_title_neizangzhifang;
    private RadioButton rb_health_quota_title_bmi;
    private RadioButton rb_health_quota_title_danbaizhi;
    /**
     * A CustomViewPager rather than a plain ViewPager, because initViewPager calls its
     * setCanScroll.
     */
    private CustomViewPager vp_health_quota_content;

    private PagerAdapter mPagerAdapter;
    private List<Fragment> mListFragment = new ArrayList<>();

    /**
     * Each of these nine fragments is used only to fill mListFragment in initViewPager.
     */
    private HealthQuotaTermFragment healthQuotaZhifangFragment;
    private HealthQuotaTermFragment healthQuotaShuifenFragment;
    private HealthQuotaTermFragment healthQuotaJirouFragment;
    private HealthQuotaTermFragment healthQuotaKaluliFragment;
    private HealthQuotaTermFragment healthQuotaGugeFragment;
    private HealthQuotaTermFragment healthQuotaShentinianlingFragment;
    private HealthQuotaTermFragment healthQuotaNeizangzhifangFragment;
    private HealthQuotaTermFragment healthQuotaBmiFragment;
    private HealthQuotaTermFragment healthQuotaDanbaizhiFragment;

    /**
     * Used only in onPageSelected, to center the selected tab.
     */
    private int screenW;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must run first, because initViewPager and setListeners both use the bound views.
        setViews();

        // Read before initViewPager adds the page listener that uses it for the scroll offset.
        screenW = ScreenUtil.getScreenWidth(this);

        initViewPager();
        setListeners();
    }

    private void setListeners()
    {
        ib_health_quota_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // Maps each tab id to a page index from 0 to 8; an unlisted id, such as -1 when no tab is
        // checked, leaves the page where it is.
        rg_health_quota_title.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // When onPageSelected checks a tab, this listener also runs and asks for the page
                // already shown. The pager is already on that page, so no further page change
                // follows and the two listeners do not keep calling each other.
                switch (checkedId)
                {
                    case R.id.rb_health_quota_title_zhifang:
                        vp_health_quota_content.setCurrentItem(0);
                        break;
                    case R.id.rb_health_quota_title_shuifen:
                        vp_health_quota_content.setCurrentItem(1);
                        break;
                    case R.id.rb_health_quota_title_jirou:
                        vp_health_quota_content.setCurrentItem(2);
                        break;
                    case R.id.rb_health_quota_title_kaluli:
                        vp_health_quota_content.setCurrentItem(3);
                        break;
                    case R.id.rb_health_quota_title_guge:
                        vp_health_quota_content.setCurrentItem(4);
                        break;
                    case R.id.rb_health_quota_title_shentinianling:
                        vp_health_quota_content.setCurrentItem(5);
                        break;
                    case R.id.rb_health_quota_title_neizangzhifang:
                        vp_health_quota_content.setCurrentItem(6);
                        break;
                    case R.id.rb_health_quota_title_bmi:
                        vp_health_quota_content.setCurrentItem(7);
                        break;
                    case R.id.rb_health_quota_title_danbaizhi:
                        vp_health_quota_content.setCurrentItem(8);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initViewPager()
    {
        // Swiping is allowed here, so pages change by swipe as well as by tab.
        vp_health_quota_content.setCanScroll(true); // 允许ViewPager滑动
        // The first argument is the page index plus one, so page 0 gets 1 and page 8 gets 9; the
        // second is the title for that metric.
        healthQuotaZhifangFragment = HealthQuotaTermFragment.newInstance(1, "脂肪");
        healthQuotaShuifenFragment = HealthQuotaTermFragment.newInstance(2, "水分");
        healthQuotaJirouFragment = HealthQuotaTermFragment.newInstance(3, "肌肉");
        healthQuotaKaluliFragment = HealthQuotaTermFragment.newInstance(4, "卡路里");
        healthQuotaGugeFragment = HealthQuotaTermFragment.newInstance(5, "骨骼");
        healthQuotaShentinianlingFragment = HealthQuotaTermFragment.newInstance(6, "身体年龄");
        healthQuotaNeizangzhifangFragment = HealthQuotaTermFragment.newInstance(7, "内脏脂肪");
        healthQuotaBmiFragment = HealthQuotaTermFragment.newInstance(8, "BMI");
        healthQuotaDanbaizhiFragment = HealthQuotaTermFragment.newInstance(9, "蛋白质");

        // Added in the same order as the tabs, which both listeners rely on.
        mListFragment.add(healthQuotaZhifangFragment);
        mListFragment.add(healthQuotaShuifenFragment);
        mListFragment.add(healthQuotaJirouFragment);
        mListFragment.add(healthQuotaKaluliFragment);
        mListFragment.add(healthQuotaGugeFragment);
        mListFragment.add(healthQuotaShentinianlingFragment);
        mListFragment.add(healthQuotaNeizangzhifangFragment);
        mListFragment.add(healthQuotaBmiFragment);
        mListFragment.add(healthQuotaDanbaizhiFragment);

        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mListFragment);
        vp_health_quota_content.setAdapter(mPagerAdapter); // 设置适配器

        vp_health_quota_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1)
            {

            }

            @Override
            public void onPageSelected(int page)
            {
                // There is one branch for each page from 0 to 8, so a new page needs its own
                // branch, or the previous tab stays checked.
                if (page == 0)
                {
                    rb_health_quota_title_zhifang.setChecked(true);
                }
                else if (page == 1)
                {
                    rb_health_quota_title_shuifen.setChecked(true);
                }
                else if (page == 2)
                {
                    rb_health_quota_title_jirou.setChecked(true);
                }
                else if (page == 3)
                {
                    rb_health_quota_title_kaluli.setChecked(true);
                }
                else if (page == 4)
                {
                    rb_health_quota_title_guge.setChecked(true);
                }
                else if (page == 5)
                {
                    rb_health_quota_title_shentinianling.setChecked(true);
                }
                else if (page == 6)
                {
                    rb_health_quota_title_neizangzhifang.setChecked(true);
                }
                else if (page == 7)
                {
                    rb_health_quota_title_bmi.setChecked(true);
                }
                else if (page == 8)
                {
                    rb_health_quota_title_danbaizhi.setChecked(true);
                }
                // 将选中的标题滚动到屏幕中间附近
                int left = rg_health_quota_title.getChildAt(page).getLeft() - screenW / 2;
                // The target is the tab's left edge minus half the screen width, clamped at 0.
                // With a 1080-pixel-wide screen, a tab at 900 gives 360, and a tab at 200 gives
                // -340, which becomes 0. getChildAt(page) assumes the group's children are the
                // nine tabs in page order.
                if (left < 0)
                {
                    left = 0;
                }
                // Only the horizontal offset changes; the vertical offset stays 0.
                hsv_health_quota_title_parent.smoothScrollTo(left, 0);
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {

            }
        });
    }

    private void setViews()
    {
        ib_health_quota_back = (ImageButton) findViewById(R.id.ib_health_quota_back);
        hsv_health_quota_title_parent = findViewById(R.id.hsv_health_quota_title_parent);
        rg_health_quota_title = findViewById(R.id.rg_health_quota_title);
        rb_health_quota_title_zhifang = (RadioButton) findViewById(R.id.rb_health_quota_title_zhifang);
        rb_health_quota_title_shuifen = (RadioButton) findViewById(R.id.rb_health_quota_title_shuifen);
        rb_health_quota_title_jirou = (RadioButton) findViewById(R.id.rb_health_quota_title_jirou);
        rb_health_quota_title_kaluli = (RadioButton) findViewById(R.id.rb_health_quota_title_kaluli);
        rb_health_quota_title_guge = (RadioButton) findViewById(R.id.rb_health_quota_title_guge);
        rb_health_quota_title_shentinianling = (RadioButton) findViewById(R.id.rb_health_quota_title_shentinianling);
        rb_health_quota_title_neizangzhifang = (RadioButton) findViewById(R.id.rb_health_quota_title_neizangzhifang);
        rb_health_quota_title_bmi = findViewById(R.id.rb_health_quota_title_bmi);
        rb_health_quota_title_danbaizhi = findViewById(R.id.rb_health_quota_title_danbaizhi);
        vp_health_quota_content = (CustomViewPager) findViewById(R.id.vp_health_quota_content);
    }

    /**
     * setViews looks up its ids in this layout, so each of them must be present in it.
     */
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_health_quota;
    }
}
