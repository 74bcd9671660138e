/*
 * Collects the target weight from a ruler view on the third guide page and ends the step in one of
 * two ways. The ruler's scroll results are mirrored into a label. The next button stores the
 * ruler's currentScale as the target weight in GuideActivity.userInfoData. When the fragment was
 * built with isFirstGuide true, the button label shows a finish text and the press posts a
 * SubmitUserInfoEvent tagged "firstGuide"; otherwise the press posts a page-change event for page
 * 3.
 */
package com.lc.galdero.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lc.galdero.R;
import com.lc.galdero.activity.GuideActivity;
import com.lc.galdero.customView.RulerView;
import com.lc.galdero.eventbus.GuidePageChangeEvent;
import com.lc.galdero.eventbus.SubmitUserInfoEvent;

import org.greenrobot.eventbus.EventBus;

public class GuidePage03Fragment extends Fragment {

    private TextView tv_page03_target_tizhong;
    private RulerView rv_page03_target_tizhong;
    private LinearLayout ll_page03_next;
    private TextView goal_weight_tv;
    /**
     * False unless the one-argument constructor is given true; it is read in setViews and in the
     * next handler.
     */
    private Boolean mIsFirstGuide = false;

    public GuidePage03Fragment() {
        // Required empty public constructor
    }

    public GuidePage03Fragment(Boolean isFirstGuide) {
        mIsFirstGuide = isFirstGuide;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_guide_page03, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setViews(view);

        setListeners();
    }

    private void setListeners() {
        rv_page03_target_tizhong.setOnChooseResulterListener(new RulerView.OnChooseResulterListener() {
            @Override
            public void onScrollResult(String result) {
                tv_page03_target_tizhong.setText(result);
            }

            @Override
            public void onEndResult(String result) {
            }
        });

        ll_page03_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuideActivity.userInfoData.setTargetWeight(rv_page03_target_tizhong.currentScale + "");
                // Submits directly instead of advancing, so the pages after this one are skipped
                // in the first-guide flow.
                if (mIsFirstGuide) {
                    SubmitUserInfoEvent event = new SubmitUserInfoEvent();
                    event.setWhat("firstGuide");
                    EventBus.getDefault().post(event);
                } else {
                    GuidePageChangeEvent event = new GuidePageChangeEvent();
                    event.setTargetPage(3);
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    private void setViews(View view) {
        tv_page03_target_tizhong = (TextView) view.findViewById(R.id.tv_page03_target_tizhong);
        rv_page03_target_tizhong = (RulerView) view.findViewById(R.id.rv_page03_target_tizhong);
        ll_page03_next = (LinearLayout) view.findViewById(R.id.ll_page03_next);
        goal_weight_tv = (TextView) view.findViewById(R.id.goal_weight_tv);
        // Uses the same flag as the next handler, so the label and the action stay in step.
        if (mIsFirstGuide) {
            goal_weight_tv.setText("完成");
        }
    }
}
