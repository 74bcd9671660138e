/*
 * Shows the tracking log for one shipment. The shipment number passed through newInstance is sent
 * to the order service once the view is created. A successful reply fills in the courier name, the
 * number and a vertical list of log entries. Nothing is requested again afterwards, and failures
 * are only logged.
 */
package com.lc.galdero.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.ExpressDetailsLogAdapter;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.order.LogisticsInfo;
import com.lc.galdero.net.netbean.order.LogisticsInfoResData;
import com.lc.galdero.net.netsubscribe.OrderSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ExpressDetailsLogFragment extends Fragment {

    //设备运行当前类标识
    private String tag = ExpressDetailsLogFragment.class.getSimpleName();

    private TextView tv_fragment_express_details_log_company;
    private TextView tv_fragment_express_details_log_number;

    private List<LogisticsInfo> logList;
    private ExpressDetailsLogAdapter expressDetailsLogAdapter;
    private RecyclerView rv_fragment_express_details_log_list;

    //使用Fragment传递数据的方法封装
    public static ExpressDetailsLogFragment newInstance(String num) {
        ExpressDetailsLogFragment fragment = new ExpressDetailsLogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("expressNum", num);
        fragment.setArguments(bundle);
        return fragment;
    }

    //获取传递过来的物流单号
    public String getExpressNum() {
        // Relies on the bundle set by newInstance being present.
        return getArguments().getString("expressNum");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_express_details_log, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //组件初始化
        setViews(view);

        logList = new ArrayList<>();
        // The adapter holds the same logList instance, so appending to the list and notifying the
        // adapter updates the rows.
        expressDetailsLogAdapter = new ExpressDetailsLogAdapter(getActivity(), logList);
        rv_fragment_express_details_log_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_fragment_express_details_log_list.setAdapter(expressDetailsLogAdapter);

        // Requests once each time the view is created. Each successful reply appends to the list
        // created just above.
        getExpressInfoByExpressNum();

        //组件设置监听器
        setListeners();
    }

    //根据物流订单号查询物流订单信息
    private void getExpressInfoByExpressNum() {
        OrderSubscribe.getExpressInfoByExpressNumForBody(getExpressNum(), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getExpressInfo", result);
                // The anonymous TypeToken subclass keeps the generic type, so Gson can build the
                // nested LogisticsInfoResData.
                Type type = new TypeToken<BaseDataResDto<LogisticsInfoResData>>() {
                }.getType();
                BaseDataResDto<LogisticsInfoResData> dto = new Gson().fromJson(result, type);
                // Views and the list change only when the status value is 1.
                if (dto.getStatus().getValue() == 1) {
                    tv_fragment_express_details_log_company.setText(dto.getData().getCourierName());
                    tv_fragment_express_details_log_number.setText(getExpressNum());

                    // The log entries sit in an inner data field of the reply's data and are
                    // appended to logList.
                    logList.addAll(dto.getData().getData());
                    expressDetailsLogAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // A failure is only logged; the text views and the list keep whatever they showed
                // before.
                Log.i(tag + "==getExpressInfo", "网络错误：" + errorMsg);
            }
        }));
    }

    //组件初始化
    private void setViews(View view) {
        tv_fragment_express_details_log_company = view.findViewById(R.id.tv_fragment_express_details_log_company);
        tv_fragment_express_details_log_number = view.findViewById(R.id.tv_fragment_express_details_log_number);

        rv_fragment_express_details_log_list = view.findViewById(R.id.rv_fragment_express_details_log_list);
    }

    //组件设置监听器
    private void setListeners() {

    }

}
