/*
 * Displays the daily task list and reloads it each time the screen becomes visible. The list and
 * adapter are built once in onCreate. onStart empties them and requests the tasks again, and the
 * success callback replaces the list contents so the view reflects only the latest response.
 * Coming back from another screen therefore shows the server's current list.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.EarnPointTaskAdapter;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.user.TaskListResData;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EarnPointActivity extends BaseActivity {

    private String tag = "EarnPointActivity";

    private ImageButton ib_earn_point_back;
    private RecyclerView rv_earn_point_task_list;

    private EarnPointTaskAdapter earnPointTaskAdapter;

    /**
     * Shared by the adapter and the callback; it is changed in place and never reassigned after
     * onCreate.
     */
    private List<TaskListResData> taskList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_earn_point;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViews();

        taskList = new ArrayList<>();
        earnPointTaskAdapter = new EarnPointTaskAdapter(this, taskList);
        rv_earn_point_task_list.setLayoutManager(new LinearLayoutManager(this));
        rv_earn_point_task_list.setAdapter(earnPointTaskAdapter);

        setListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing before the request blanks the list while loading, instead of showing tasks from
        // the previous visit.
        taskList.clear();
        earnPointTaskAdapter.notifyDataSetChanged();
        getDailyTaskList();
    }

    private void setListeners() {
        ib_earn_point_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getDailyTaskList() {
        UserSubscribe.getDailyTaskListForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getDailyTaskList", result);
                Type type = new TypeToken<BaseDataResDto<List<TaskListResData>>>() {
                }.getType();
                BaseDataResDto<List<TaskListResData>> baseDataResDto = new Gson().fromJson(result, type);
                // Any status other than 1 leaves the list empty, since onStart already cleared it.
                if (baseDataResDto.getStatus().getValue() == 1) {
                    // Cleared again on success because two onStart calls can leave two requests in
                    // flight; appending both responses would list each task twice.
                    taskList.clear();
                    taskList.addAll(baseDataResDto.getData());
                    earnPointTaskAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // On failure the list stays empty until the next onStart.
                Log.i(tag + "==getDailyTaskList", "网络错误：" + errorMsg);
            }
        }));
    }

    private void setViews() {
        ib_earn_point_back = (ImageButton) findViewById(R.id.ib_earn_point_back);
        rv_earn_point_task_list = (RecyclerView) findViewById(R.id.rv_earn_point_task_list);
    }
}
