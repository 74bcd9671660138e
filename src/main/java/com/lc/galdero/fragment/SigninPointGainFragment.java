/*
 * Shows the daily tasks that earn points as a vertical list, and reloads them after the user signs
 * in. onCreateView hands the root view to the hosting SigninActivity at slot 1. onViewCreated
 * builds the list and adapter and sends the first request. Each UserSigninEvent on the default
 * EventBus sends the same request again, and each successful reply replaces the rows.
 */
package com.lc.galdero.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.activity.SigninActivity;
import com.lc.galdero.adapter.SigninPointGainAdapter;
import com.lc.galdero.eventbus.UserSigninEvent;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.user.TaskListResData;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 签到页-积分获取Fragment：每日可赚取积分的任务列表
 */
public class SigninPointGainFragment extends Fragment {

    private String tag = "SigninPointGainFragment";

    /**
     * Cast from getActivity() in onCreateView, so the host must be a SigninActivity.
     */
    private SigninActivity parentActivity;

    private RecyclerView rv_signin_point_gain_list;

    /**
     * Shared with the adapter by reference; it stays null until onViewCreated runs.
     */
    private List<TaskListResData> taskList;
    private SigninPointGainAdapter signinPointGainAdapter;

    public SigninPointGainFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. The two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signin_point_gain, container, false);
        // 将本fragment的根view存到父级activity，供ViewPager计算高度
        parentActivity = (SigninActivity) getActivity();
        // Slot 1 belongs to this fragment; SigninPointExchangeFragment uses slot 0.
        parentActivity.setChildObjectForPosition(view, 1);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv_signin_point_gain_list = (RecyclerView) view.findViewById(R.id.rv_signin_point_gain_list);
        // Created here rather than in onCreate, so an event that arrives between registration and
        // this point finds taskList null and is ignored by the handler.
        taskList = new ArrayList<>();
        // The adapter finishes its context for some tasks, so it is given the activity.
        signinPointGainAdapter = new SigninPointGainAdapter(getActivity(), taskList);
        rv_signin_point_gain_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_signin_point_gain_list.setAdapter(signinPointGainAdapter);
        getDailyTaskList();
    }

    private void getDailyTaskList() {
        UserSubscribe.getDailyTaskListForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getDailyTaskList", result);
                Type type = new TypeToken<BaseDataResDto<List<TaskListResData>>>() {
                }.getType();
                BaseDataResDto<List<TaskListResData>> baseDataResDto = new Gson().fromJson(result, type);
                // Only a status value of 1 updates the list; other statuses and network faults
                // leave the rows unchanged.
                if (baseDataResDto.getStatus().getValue() == 1) {
                    // Cleared on the reply, so a reload replaces the rows instead of appending.
                    taskList.clear();
                    // Null data leaves the list empty after the clear above, so the view shows no
                    // rows.
                    if (baseDataResDto.getData() != null) {
                        taskList.addAll(baseDataResDto.getData());
                    }
                    // The adapter reads the shared list, so this one call is enough to redraw
                    // every row.
                    signinPointGainAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getDailyTaskList", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * 签到成功：签到任务变为已完成，重新获取任务列表
     */
    @Subscribe
    public void onEventMainThread(UserSigninEvent event) {
        // Guards against events that come before onViewCreated has created the list and adapter,
        // which the reply callback would otherwise use.
        if (taskList != null) {
            getDailyTaskList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
