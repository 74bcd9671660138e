/*
 * Takes height and weight from two ruler views on the second guide page. Scrolling a ruler mirrors
 * its reading into the matching label. When scrolling ends, a BMI check runs on both current
 * readings and may show an advice toast. The next button copies both rulers' currentScale values
 * as strings into GuideActivity.userInfoData and posts a page-change event for page 2.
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
import com.lc.galdero.util.Arith;
import com.lc.galdero.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class GuidePage02Fragment extends Fragment {
    private TextView tv_page02_shengao, tv_page02_tizhong;
    private RulerView rv_page02_shengao, rv_page02_tizhong;
    private LinearLayout ll_page02_next;

    public GuidePage02Fragment() {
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
        View view = inflater.inflate(R.layout.fragment_guide_page02, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setViews(view);

        setListeners();
    }

    private void setListeners() {
        // The label follows every scroll result, while the BMI check runs only from onEndResult.
        rv_page02_shengao.setOnChooseResulterListener(new RulerView.OnChooseResulterListener() {
            @Override
            public void onScrollResult(String result) {
                tv_page02_shengao.setText(result);
            }

            @Override
            public void onEndResult(String result) {
                calculateUserBMI();
            }
        });

        rv_page02_tizhong.setOnChooseResulterListener(new RulerView.OnChooseResulterListener() {
            @Override
            public void onScrollResult(String result) {
                tv_page02_tizhong.setText(result);
            }

            @Override
            public void onEndResult(String result) {
                calculateUserBMI();
            }
        });

        ll_page02_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are read from currentScale at press time, not from the labels, and are
                // turned into strings by concatenation.
                GuideActivity.userInfoData.setHeight(rv_page02_shengao.currentScale + "");
                GuideActivity.userInfoData.setWeight(rv_page02_tizhong.currentScale + "");

                GuidePageChangeEvent event = new GuidePageChangeEvent();
                event.setTargetPage(2);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Runs after either ruler settles and always uses both rulers' current values, so moving one
     * ruler rechecks against the other's unchanged reading.
     */
    private void calculateUserBMI() {
        float shengao = rv_page02_shengao.currentScale;
        float tizhong = rv_page02_tizhong.currentScale;
            // Height goes in with 100 as the divisor operand, and the square of that result
            // becomes the divisor for weight, giving the BMI form weight / (height / 100)².
            double _bmi = Arith.divides(2,shengao,100);
            double bmi = Arith.divides(2,tizhong,_bmi * _bmi);
            // A value below 12 shows the underweight advice, and 23.9 or above shows the
            // overweight advice; values such as 18 or 23.8 show nothing.
            if(bmi < 12){
                ToastUtils.showShort(getActivity(), "当前体重偏轻，建议你增重");
            }else if(bmi >= 23.9){
                ToastUtils.showShort(getActivity(), "当前体重偏重，建议你减重");
            }
    }

    /**
     * Must run before setListeners, which attaches listeners to these views.
     */
    private void setViews(View view) {
        tv_page02_shengao = (TextView) view.findViewById(R.id.tv_page02_shengao);
        rv_page02_shengao = (RulerView) view.findViewById(R.id.rv_page02_shengao);
        tv_page02_tizhong = (TextView) view.findViewById(R.id.tv_page02_tizhong);
        rv_page02_tizhong = (RulerView) view.findViewById(R.id.rv_page02_tizhong);
        ll_page02_next = (LinearLayout) view.findViewById(R.id.ll_page02_next);
    }
}
