/*
 * Shows distribution records split into first- and second-level agent pages in a swipeable pager,
 * and lets the user pick a year and month for them. The radio group and the pager keep each other
 * in step: checking a button moves the pager, and selecting a page checks the matching button. The
 * date button opens a bottom dialog with two wheels. Confirming writes the chosen year and month
 * into the shared lookCal and posts a ResellLogTimeSelectedEvent carrying a "yyyy-MM" string on
 * EventBus. The activity stays registered on EventBus from onCreate until onDestroy, and it also
 * updates the date button text from SelectTimeFinishEvent.
 */
package com.lc.galdero.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.lc.galdero.customView.BottomslipDialog;
import com.lc.galdero.customView.CustomViewPager;
import com.lc.galdero.customView.wheelview.adapter.ArrayWheelAdapter;
import com.lc.galdero.customView.wheelview.widget.WheelView;
import com.lc.galdero.eventbus.ResellLogTimeSelectedEvent;
import com.lc.galdero.eventbus.SelectTimeFinishEvent;
import com.lc.galdero.fragment.ResellLogBranchFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 分销记录界面，按一二级代理和年月查看
 */
public class ResellLogActivity extends BaseActivity {

    // 页面显示
    private ImageButton ib_resell_log_back; // 返回按钮
    /**
     * Its text shows the chosen period as year and month after the dialog is confirmed, or the
     * time string from a SelectTimeFinishEvent.
     */
    private Button btn_resell_log_period; // 日期选择按钮
    private RadioGroup rg_resell_log_branch; // 分支层级选择按钮
    private RadioButton rb_resell_log_branch_level01; // 查看1级代理按钮
    private RadioButton rb_resell_log_branch_level02; // 查看2级代理按钮
    private CustomViewPager vp_resell_log_branch;   // 一二级代理的ViewPager
    private PagerAdapter mPagerAdapter;             // Fragment页面适配器;

    /**
     * Both wheels are looked up again each time the dialog is built, so they always refer to the
     * views of the newest dialog.
     */
    private WheelView wv_dialog_year_month_selector_year;   // 年份选择wheel
    private WheelView wv_dialog_year_month_selector_month;  // 月份选择wheel

    private ResellLogBranchFragment resellLogBranch01Fragment; // 一级对应的fragment
    private ResellLogBranchFragment resellLogBranch02Fragment; // 二级对应的fragment

    /**
     * Starts at the current time. After each confirm it holds the chosen year and month with the
     * day set to 1, and it also preselects the wheels when the dialog opens again.
     */
    private Calendar lookCal;   // 查看的时间

    /**
     * Order matters: index 0 is the level 1 fragment and index 1 is the level 2 fragment, matching
     * the positions used by setCurrentItem and onPageSelected.
     */
    private List<Fragment> mListFragment = new ArrayList<>(); // 承载一二级代理Fragment的List

    @Override
    protected int getLayoutId() {
        return R.layout.activity_resell_log;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration here is paired with the unregister in onDestroy, so the bus holds this
        // activity only while it is alive.
        EventBus.getDefault().register(this);

        setViews();
        // Must be set before the dialog can be opened, because both the confirm handler and the
        // wheel setup read it.
        lookCal = Calendar.getInstance(); // 初始化查看的日历
        initViewPager();
        setListeners();
    }

    /**
     * 事件监听
     */
    private void setListeners() {
        ib_resell_log_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_resell_log_period.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showYearMonthSelectorDialog();
            }
        });
        rg_resell_log_branch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the two level buttons is ignored.
                switch (checkedId) {
                    case R.id.rb_resell_log_branch_level01:
                        vp_resell_log_branch.setCurrentItem(0);
                        break;
                    case R.id.rb_resell_log_branch_level02:
                        vp_resell_log_branch.setCurrentItem(1);
                        break;
                }
            }
        });
    }

    /**
     * 初始化分代理viewPager
     */
    private void initViewPager() {
        vp_resell_log_branch.setCanScroll(true); // 滑动可用

        // fragment可以在循环初始化，但是为了逻辑清晰，这里做初始化重复处理
        // 1级代理
        resellLogBranch01Fragment = ResellLogBranchFragment.newInstance(1);
        mListFragment.add(resellLogBranch01Fragment); // 将Fragment添加到列表中，供适配器使用

        // 2级代理
        resellLogBranch02Fragment = ResellLogBranchFragment.newInstance(2);
        mListFragment.add(resellLogBranch02Fragment); // 将Fragment添加到列表中，供适配器使用

        // 添加Adapter
        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mListFragment);
        // The adapter receives the activity's fragment manager together with the two-item fragment
        // list built above.
        vp_resell_log_branch.setAdapter(mPagerAdapter);
        vp_resell_log_branch.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the radio buttons in step with swipes; any position other than 0 or 1 is
                // ignored.
                if (position == 0) {
                    rb_resell_log_branch_level01.setChecked(true);
                } else if(position == 1){
                    rb_resell_log_branch_level02.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 显示选择年月的dialog
     */
    private void showYearMonthSelectorDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_bottomslip_year_month_selector, null);
        final BottomslipDialog dialog = new BottomslipDialog(this).builder(contentView);

        Button confirmButton = contentView.findViewById(R.id.btn_dialog_year_month_selector_confirm);
        wv_dialog_year_month_selector_year = contentView.findViewById(R.id.wv_dialog_year_month_selector_year);
        wv_dialog_year_month_selector_month = contentView.findViewById(R.id.wv_dialog_year_month_selector_month);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, but the wheel positions can still be read
                // afterwards through the fields.
                dialog.dismiss();
                // 确定日历的时间，年，月
                lookCal.set(Calendar.DAY_OF_MONTH, 1);
                // The year wheel data starts at 2000, so position p maps to year 2000 + p; for
                // example, position 24 gives 2024.
                lookCal.set(Calendar.YEAR, wv_dialog_year_month_selector_year.getCurrentPosition() + 2000);
                // The month wheel holds 1..12 at positions 0..11, which already matches Calendar's
                // zero-based months, so no offset is needed.
                lookCal.set(Calendar.MONTH, wv_dialog_year_month_selector_month.getCurrentPosition());
                // Calendar.MONTH返回为0-11，所以有+1
                int year = lookCal.get(Calendar.YEAR);
                int month = lookCal.get(Calendar.MONTH) + 1;
                btn_resell_log_period.setText(year + "年" + month + "月");
                ResellLogTimeSelectedEvent event = new ResellLogTimeSelectedEvent();
                event.setWhat("resellLogTimeSelected");
                // Pads single-digit months so the string is always year, dash and two digits: year
                // 2024 with month 3 gives "2024-03", and month 11 gives "2024-11".
                if (month < 10) {
                    event.setTime(year + "-0" + month);
                } else {
                    event.setTime(year + "-" + month);
                }
                // Posted on the default EventBus; the what value "resellLogTimeSelected" lets
                // receivers tell this event apart from others.
                EventBus.getDefault().post(event);
            }
        });

        // 初始化wheel内容，及样式，上方是年份，下方是月份
        initYearMonthWheel();

        // Shown only after the wheels are filled, so the first display already has its data and
        // its selection.
        dialog.show();
    }

    /**
     * 初始化年份和月份wheel
     */
    private void initYearMonthWheel() {
        // WheelView样式
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        // One style object is shared by the year wheel and the month wheel.
        style.selectedTextColor = Color.parseColor("#333333");
        style.textColor = Color.GRAY;
        style.selectedTextSize = 20;
        style.selectedTextBold = true;
        style.holoBorderColor = Color.parseColor("#cccccc");

        // wheel设置
        wv_dialog_year_month_selector_year.setWheelAdapter(new ArrayWheelAdapter(this));
        wv_dialog_year_month_selector_year.setSkin(WheelView.Skin.Holo);
        wv_dialog_year_month_selector_year.setWheelData(createYearList());
        wv_dialog_year_month_selector_year.setStyle(style);
        wv_dialog_year_month_selector_year.setExtraText("年", Color.parseColor("#333333"), 40, 120, true);
        // Inverse of the year mapping in the confirm handler: year 2024 selects position 24. A
        // lookCal year before 2000 would give a negative position.
        wv_dialog_year_month_selector_year.setSelection(lookCal.get(Calendar.YEAR) - 2000);

        wv_dialog_year_month_selector_month.setWheelAdapter(new ArrayWheelAdapter(this));
        wv_dialog_year_month_selector_month.setSkin(WheelView.Skin.Holo);
        wv_dialog_year_month_selector_month.setWheelData(createMonthList());
        wv_dialog_year_month_selector_month.setStyle(style);
        wv_dialog_year_month_selector_month.setExtraText("月", Color.parseColor("#333333"), 40, 70, true);
        // The zero-based Calendar month selects the matching entry from 1..12, for example March
        // (2) selects position 2, which holds 3.
        wv_dialog_year_month_selector_month.setSelection(lookCal.get(Calendar.MONTH));
    }

    /**
     * 生成年份数据
     */
    private ArrayList<Integer> createYearList() {
        // Years run from 2000 through the current year inclusive, so the list has currentYear -
        // 1999 entries, for example 25 entries in 2024.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 2000; i <= currentYear; i++) {
            list.add(i);
        }
        return list;
    }

    /**
     * 生成1月到12月的数据
     */
    private ArrayList<Integer> createMonthList() {
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            list.add(i);
        }
        return list;
    }

    // -----------Event接收----------------

    @Subscribe
    public void onEventMainThread(SelectTimeFinishEvent event) {
        // Only events whose what is "selectTimeFinish" change the button, and the time string is
        // shown exactly as received.
        if (event.getWhat().equals("selectTimeFinish")) {
            btn_resell_log_period.setText(event.getTime());
        }
    }

    /**
     * 找到资源id
     */
    private void setViews() {
        ib_resell_log_back = findViewById(R.id.ib_resell_log_back);
        btn_resell_log_period = findViewById(R.id.btn_resell_log_period);
        rg_resell_log_branch = findViewById(R.id.rg_resell_log_branch);
        rb_resell_log_branch_level01 = findViewById(R.id.rb_resell_log_branch_level01);
        rb_resell_log_branch_level02 = findViewById(R.id.rb_resell_log_branch_level02);
        vp_resell_log_branch = findViewById(R.id.vp_resell_log_branch);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
