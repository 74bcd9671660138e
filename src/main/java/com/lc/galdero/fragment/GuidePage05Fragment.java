/*
 * Picks the current stage and day on the fifth guide page with two linked wheels, then submits the
 * collected user info. onViewCreated binds the views, fills the stage wheel with four entries and
 * the day wheel with 21 day entries, attaches the listeners, and then reads isBind from the
 * fragment arguments. Selecting a stage rebuilds the day list to that stage's length. The finish
 * button stores both wheel positions as 1-based stage and day in GuideActivity.userInfoData and
 * posts a SubmitUserInfoEvent that carries isBind and whose tag depends on the constructor type.
 */
package com.lc.galdero.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lc.galdero.R;
import com.lc.galdero.activity.GuideActivity;
import com.lc.galdero.customView.wheelview.adapter.ArrayWheelAdapter;
import com.lc.galdero.customView.wheelview.widget.WheelView;
import com.lc.galdero.eventbus.SubmitUserInfoEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GuidePage05Fragment extends Fragment {

    private WheelView wv_page05_stage, wv_page05_day;
    private LinearLayout ll_page05_finish;
    private boolean isBind = false;
    /**
     * A value of 1 makes finish post "beginmaiji"; any other value, including the default 0, posts
     * "submitUserInfo".
     */
    private int mType = 0;

    public GuidePage05Fragment() {
        // Required empty public constructor
    }

    public GuidePage05Fragment(int type) {
        mType = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_guide_page05, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setViews(view);
        initStageDayWheel();

        setListeners();

        // Expects arguments to be set on the fragment; the flag is only used when finish is
        // pressed, and that cannot happen before this line has run.
        isBind = getArguments().getBoolean("isBind");
    }

    private void setListeners() {
        wv_page05_stage.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<Object>() {
            @Override
            public void onItemSelected(int position, Object stage) {
                // Positions map to day counts: 0 gives 21, 1 and 2 give 150, and any other
                // position, such as the fourth stage at 3, gives 360. These must stay in step with
                // createStageList.
                int maxDays = 0;
                if (position == 0) {
                    maxDays = 21;
                } else if (position == 1) {
                    maxDays = 150;
                } else if (position == 2) {
                    maxDays = 150;
                } else {
                    maxDays = 360;
                }
                List<String>  dayList = createDayList (maxDays);
                int selectedDayIndex = wv_page05_day.getCurrentPosition();
                // If the day selected under a longer stage lies past the new list's end, the
                // selection is first moved to the new last index; for example, day index 100
                // becomes index 20 when switching to stage position 0.
                if (selectedDayIndex >= dayList.size()) {
                    wv_page05_day.setSelection(dayList.size() - 1);
                }
                wv_page05_day.resetDataFromTop(dayList);
            }
        });

        ll_page05_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wheel positions are 0-based, so stage and day are stored from 1; the first
                // entries give stage 1 and day 1, matching what the fourth page stores on its no
                // path.
                GuideActivity.userInfoData.setStage(wv_page05_stage.getCurrentPosition() + 1);
                GuideActivity.userInfoData.setDay(wv_page05_day.getCurrentPosition() + 1);

                SubmitUserInfoEvent event = new SubmitUserInfoEvent();
                if (mType == 1) {
                    event.setWhat("beginmaiji");
                } else {
                    event.setWhat("submitUserInfo");
                }
                event.setBind(isBind);
                EventBus.getDefault().post(event);
            }
        });
    }

    private void initStageDayWheel() {
        WheelView.WheelViewStyle style1 = new WheelView.WheelViewStyle();
        style1.textColor = Color.parseColor("#aeb0bf");
        style1.textSize = 14;
        style1.selectedTextColor = Color.parseColor("#bc55fb");
        style1.selectedTextSize = 15;
        style1.selectedTextBold = true;
        style1.holoBorderColor = Color.parseColor("#eeeeee");

        // A separate but identical style object is built for the day wheel.
        WheelView.WheelViewStyle style2 = new WheelView.WheelViewStyle();
        style2.textColor = Color.parseColor("#aeb0bf");
        style2.textSize = 14;
        style2.selectedTextColor = Color.parseColor("#bc55fb");
        style2.selectedTextSize = 15;
        style2.selectedTextBold = true;
        style2.holoBorderColor = Color.parseColor("#eeeeee");

        wv_page05_stage.setWheelAdapter(new ArrayWheelAdapter(getActivity()));
        wv_page05_stage.setSkin(WheelView.Skin.Holo);

        wv_page05_stage.setWheelData(createStageList());

        wv_page05_stage.setStyle(style1);

        wv_page05_stage.setSelection(0);

        wv_page05_day.setWheelAdapter(new ArrayWheelAdapter(getActivity()));
        wv_page05_day.setSkin(WheelView.Skin.Holo);

        // 21 matches the day count for stage position 0, which is selected just above.
        wv_page05_day.setWheelData(createDayList(21));

        wv_page05_day.setStyle(style2);

        wv_page05_day.setSelection(0);

    }

    private ArrayList<String> createStageList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("第一阶段");
        list.add("第二阶段");
        list.add("第三阶段");
        list.add("第四阶段");
        return list;
    }

    /**
     * Returns entries labelled 1 up to days, each with a day suffix; 21 yields 21 entries, and 0
     * or less yields an empty list.
     */
    private ArrayList<String> createDayList(int days) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 1; i <= days; i++) {
            list.add(i + "天");
        }
        return list;
    }

    private void setViews(View view) {
        wv_page05_stage = (WheelView) view.findViewById(R.id.wv_page05_stage);
        wv_page05_day = (WheelView) view.findViewById(R.id.wv_page05_day);
        ll_page05_finish = (LinearLayout) view.findViewById(R.id.ll_page05_finish);
    }
}
