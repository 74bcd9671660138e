/*
 * Collects the user's sex and birthday on the first guide page and hands them on. onViewCreated
 * binds the views, fills the birthday label with today's date in year-month-day form, then
 * attaches the click handlers. The two sex options toggle the isGirl flag and their icons, and the
 * birthday label opens a date picker whose callback rewrites strBirthday. The next button copies
 * both values into the shared GuideActivity.userInfoData before posting a page-change event for
 * page 1 on the default EventBus.
 */
package com.lc.galdero.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;
import com.lc.galdero.R;
import com.lc.galdero.activity.GuideActivity;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.eventbus.GuidePageChangeEvent;
import com.lc.galdero.util.TimeUtils;

import org.greenrobot.eventbus.EventBus;

public class GuidePage01Fragment extends Fragment {

    private LinearLayout rl_page01_sex_girl, rl_page01_sex_boy;
    private ImageView iv_page01_sex_girl, iv_page01_sex_boy, iv2_page01_sex_girl, iv2_page01_sex_boy;
    private TextView tv_birthday_page01;
    private LinearLayout ll_page01_next;

    /**
     * Defaults to true, so pressing next without touching either option stores sex 0.
     */
    private boolean isGirl = true;
    /**
     * Replaced with today's date in onViewCreated, so next always sends a formatted date even if
     * the picker is never opened.
     */
    private String strBirthday = "";

    /**
     * Replaced by a new DatePicker on each birthday click, so only the latest one is kept here.
     */
    DatePicker picker;

    public GuidePage01Fragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_guide_page01, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setViews(view);

        // Must follow setViews, which assigns tv_birthday_page01.
        strBirthday = getCheckedDate(DateEntity.today().getYear(), DateEntity.today().getMonth(), DateEntity.today().getDay());
        tv_birthday_page01.setText(strBirthday);

        setListeners();
    }

    private void setListeners() {
        // Both handlers set both icons and both markers, so only the tapped option looks checked
        // whichever one was shown before.
        rl_page01_sex_girl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isGirl = true;
                iv_page01_sex_girl.setImageResource(R.mipmap.icon_guide_sex_girl_checked_yes);
                iv_page01_sex_boy.setImageResource(R.mipmap.icon_guide_sex_boy_checked_no);

                iv2_page01_sex_girl.setVisibility(View.VISIBLE);
                iv2_page01_sex_boy.setVisibility(View.INVISIBLE);
            }
        });
        rl_page01_sex_boy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isGirl = false;
                iv_page01_sex_girl.setImageResource(R.mipmap.icon_guide_sex_girl_checked_no);
                iv_page01_sex_boy.setImageResource(R.mipmap.icon_guide_sex_boy_checked_yes);

                iv2_page01_sex_girl.setVisibility(View.INVISIBLE);
                iv2_page01_sex_boy.setVisibility(View.VISIBLE);
            }
        });

        tv_birthday_page01.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                initTimePicker();
            }
        });

        ll_page01_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sex is encoded as 0 for the girl option and 1 for the boy option.
                GuideActivity.userInfoData.setSex(isGirl ? 0 : 1);
                GuideActivity.userInfoData.setBirth(strBirthday);

                GuidePageChangeEvent event = new GuidePageChangeEvent();
                // Target index 1 names the next guide page for whatever subscribes to this event.
                event.setTargetPage(1);
                EventBus.getDefault().post(event);
            }
        });
    }


    private void initTimePicker() {
        // 日期变化监听器
        OnDatePickedListener listener = new OnDatePickedListener() {

            @Override
            public void onDatePicked(int year, int month, int day) {
                // The picked date replaces strBirthday and the label in the same format as the
                // initial value, so next sends whatever was picked last.
                strBirthday = getCheckedDate(year, month, day);
                tv_birthday_page01.setText(strBirthday);
            }

        };

        picker = new DatePicker(getActivity());
        picker.setOnDatePickedListener(listener);
        picker.setBodyWidth(300);
        picker.setBackgroundColor(Color.WHITE);
        View headerView = picker.getHeaderView();
        headerView.setBackgroundColor(0xFFDDDDDD);

        DateWheelLayout wheelLayout = picker.getWheelLayout();
        wheelLayout.setDateMode(0);
        wheelLayout.setDateLabel("年", "月", "日");

        Integer.parseInt(TimeUtils.getTimeNum(TimeUtils.YEAR, false));
        // The upper bound is today, so no future birthday can be picked.
        wheelLayout.setRange(DateEntity.target(1949, 10, 1),
                DateEntity.today(),
                DateEntity.today());

        picker.show();
    }

    /**
     * Builds year-month-day text and zero-pads month and day below 10 to two digits; month 3 and
     * day 12 give "-03-12" after the year, while month 11 and day 5 give "-11-05". The year is
     * used as it is, with no padding.
     */
    private String getCheckedDate(int year, int month, int day) {
        String m;
        String d;
        if (month < 10) {
            m = "0" + month;
        } else {
            m = month + "";
        }
        if (day < 10) {
            d = "0" + day;
        } else {
            d = day + "";
        }
        String date = year + "-" + m + "-" + d;
        return date;
    }

    /**
     * Looks up every view this page uses; it must run before the birthday label is filled and
     * before setListeners, since both use these fields.
     */
    private void setViews(View view) {
        rl_page01_sex_girl = (LinearLayout) view.findViewById(R.id.rl_page01_sex_girl);
        iv_page01_sex_girl = (ImageView) view.findViewById(R.id.iv_page01_sex_girl);
        iv2_page01_sex_girl = (ImageView) view.findViewById(R.id.iv2_page01_sex_girl);
        rl_page01_sex_boy = (LinearLayout) view.findViewById(R.id.rl_page01_sex_boy);
        iv_page01_sex_boy = (ImageView) view.findViewById(R.id.iv_page01_sex_boy);
        iv2_page01_sex_boy = (ImageView) view.findViewById(R.id.iv2_page01_sex_boy);
        ll_page01_next = (LinearLayout) view.findViewById(R.id.ll_page01_next);
        tv_birthday_page01 = (TextView) view.findViewById(R.id.tv_birthday_page01);
    }

}
