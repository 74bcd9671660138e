/*
 * Asks a yes/no question on the fourth guide page, stores the answer as isUse, and branches the
 * guide on it. "No" records 0 with stage 1 and day 1 and posts a SubmitUserInfoEvent tagged
 * "submitUserInfo" at once. "Yes" records 1 and posts a page-change event for page 4, leaving
 * stage and day for that page to fill.
 */
package com.lc.galdero.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lc.galdero.R;
import com.lc.galdero.activity.GuideActivity;
import com.lc.galdero.eventbus.GuidePageChangeEvent;
import com.lc.galdero.eventbus.SubmitUserInfoEvent;

import org.greenrobot.eventbus.EventBus;

public class
GuidePage04Fragment extends Fragment {

    private Button btn_page04_used_no, btn_page04_used_yes;

    public GuidePage04Fragment() {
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
        View view = inflater.inflate(R.layout.fragment_guide_page04, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setViews(view);

        setListeners();
    }

    private void setListeners() {
        btn_page04_used_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The no path sets stage and day itself to 1, the first stage and first day,
                // because it skips the page where they would be chosen.
                GuideActivity.userInfoData.setIsUse(0);
                GuideActivity.userInfoData.setStage(1);
                GuideActivity.userInfoData.setDay(1);

                SubmitUserInfoEvent event = new SubmitUserInfoEvent();
                event.setWhat("submitUserInfo");
                EventBus.getDefault().post(event);
            }
        });
        btn_page04_used_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stage and day are not set here; the page reached through index 4 supplies them.
                GuideActivity.userInfoData.setIsUse(1);

                GuidePageChangeEvent event = new GuidePageChangeEvent();
                event.setTargetPage(4);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Must run before setListeners, which dereferences both buttons.
     */
    private void setViews(View view) {
        btn_page04_used_no = (Button) view.findViewById(R.id.btn_page04_used_no);
        btn_page04_used_yes = (Button) view.findViewById(R.id.btn_page04_used_yes);

    }
}
