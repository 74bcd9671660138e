/*
 * Shows a one-line shipment status for an order and opens the full tracking screen when tapped.
 * The tracking number comes from the fragment arguments. Once the view exists, setViews binds the
 * row, getExpressInfoByExpressNum asks the server for the tracking data, and setListeners wires
 * the tap. Only a reply whose status value is 1 changes the row; faults are logged and leave the
 * layout's own text and icon.
 */
package com.lc.galdero.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.activity.ExpressDetailsActivity;
import com.lc.galdero.activity.OrderDetailsActivity;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.order.LogisticsInfoResData;
import com.lc.galdero.net.netsubscribe.OrderSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;

import java.lang.reflect.Type;

public class OrderDetailsExpressFragment extends Fragment {

    private String tag = "OrderDetailsExpressFragment";

    private LinearLayout ll_fragment_order_details_express;
    private ImageView iv_fragment_order_details_express_icon;
    private TextView tv_fragment_order_details_express_words;

    /**
     * Stores the tracking number under "expressNum" for getExpressNum to read back.
     */
    public static OrderDetailsExpressFragment newInstance(String expressNum) {
        OrderDetailsExpressFragment fragment = new OrderDetailsExpressFragment();
        Bundle bundle = new Bundle();
        bundle.putString("expressNum", expressNum);
        // 设置参数
        fragment.setArguments(bundle);
        return fragment;
    }

    //定义方法获取参数
    public String getExpressNum() {
        // Bundle.getString returns null if the key is missing.
        return getArguments().getString("expressNum");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_details_express, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setViews(view);
        getExpressInfoByExpressNum();
        setListeners();
    }

    private void setListeners() {
        ll_fragment_order_details_express.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ExpressDetailsActivity.class);
                // The details screen is keyed by the order id read from OrderDetailsActivity's
                // static field at tap time, not by the tracking number this fragment holds.
                intent.putExtra("orderId", OrderDetailsActivity.orderId);
                startActivity(intent);
            }
        });
    }

    private void getExpressInfoByExpressNum() {
        OrderSubscribe.getExpressInfoByExpressNumForBody(getExpressNum(), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getExpressInfo", result);
                Type type = new TypeToken<BaseDataResDto<LogisticsInfoResData>>() {
                }.getType();
                // The reply has two data levels: the outer one is the logistics record, and that
                // record's own data is the list of tracking entries.
                BaseDataResDto<LogisticsInfoResData> dto = new Gson().fromJson(result, type);
                if (dto.getStatus().getValue() == 1) {
                    // Only the first tracking entry is shown. An empty entry list keeps the layout
                    // text.
                    if (!dto.getData().getData().isEmpty()) {
                        tv_fragment_order_details_express_words.setText(dto.getData().getData().get(0).getContext());
                    }
                    // An ischeck value of 1 switches the row to the
                    // order_details_yishouhuo_express icon and green text; any other value keeps
                    // the layout's defaults.
                    if (dto.getData().getIscheck() == 1) {
                        iv_fragment_order_details_express_icon.setImageResource(R.mipmap.order_details_yishouhuo_express);
                        tv_fragment_order_details_express_words.setTextColor(Color.parseColor("#40c18c"));
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getExpressInfo", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * Binds the row, icon and text from fragment_order_details_express; it runs before the request
     * and the listener that use them.
     */
    private void setViews(View view) {
        ll_fragment_order_details_express = view.findViewById(R.id.ll_fragment_order_details_express);
        iv_fragment_order_details_express_icon = view.findViewById(R.id.iv_fragment_order_details_express_icon);
        tv_fragment_order_details_express_words = view.findViewById(R.id.tv_fragment_order_details_express_words);
    }
}
