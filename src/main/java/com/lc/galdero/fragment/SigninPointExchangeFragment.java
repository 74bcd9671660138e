/*
 * Shows the goods that can be bought with points as a two-column grid, loaded by one network
 * request. onCreateView hands the root view to the hosting SigninActivity at slot 0. onViewCreated
 * finds the views, builds the list and its adapter, and then asks for page 1 with 10 items. When a
 * reply reports success, its items are added to the list the adapter reads, and the no-data tip is
 * shown only while that list stays empty.
 */
package com.lc.galdero.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.activity.SigninActivity;
import com.lc.galdero.adapter.SigninPointExchangeAdapter;
import com.lc.galdero.net.netbean.BaseMetaResDto;
import com.lc.galdero.net.netbean.goods.GoodsResData;
import com.lc.galdero.net.netsubscribe.GoodsSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 签到页-积分兑换Fragment：可用积分兑换的商品（第一页）
 */
public class SigninPointExchangeFragment extends Fragment {

    private String tag = "SigninPointExchangeFragment";

    /**
     * Set in onCreateView by casting getActivity(), so this fragment must be hosted by a
     * SigninActivity or the cast throws ClassCastException.
     */
    private SigninActivity parentActivity;

    private RecyclerView rv_signin_point_exchange_list;
    private LinearLayout ll_signin_point_exchange_no_data_tip;//无数据提示

    /**
     * The same list object is given to the adapter, so rows added here appear after
     * notifyDataSetChanged; assigning a new list would leave the adapter on the old one.
     */
    private List<GoodsResData> goodsList;
    private SigninPointExchangeAdapter signinPointExchangeAdapter;

    /**
     * Passed as-is to the request, so the first load asks for page 1 with 10 items.
     */
    private int page_goods = 1;
    private int size_goods = 10;

    public SigninPointExchangeFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signin_point_exchange, container, false);
        // 将本fragment的根view存到父级activity，供ViewPager计算高度
        parentActivity = (SigninActivity) getActivity();
        // Slot 0 is this fragment's; SigninPointGainFragment registers its view at slot 1.
        parentActivity.setChildObjectForPosition(view, 0);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the adapter wiring below, which uses the RecyclerView found here.
        setViews(view);
        goodsList = new ArrayList<>();
        signinPointExchangeAdapter = new SigninPointExchangeAdapter(getActivity(), goodsList);
        rv_signin_point_exchange_list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rv_signin_point_exchange_list.setAdapter(signinPointExchangeAdapter);
        // The request starts only after the list and adapter exist, because the reply callback
        // adds to both.
        getExchangeGoodsList(page_goods, size_goods);
    }

    private void getExchangeGoodsList(int page, int size) {
        GoodsSubscribe.getExchangeGoodsListForBody(page, size, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getExchangeGoodsList", result);
                Type type = new TypeToken<BaseMetaResDto<List<GoodsResData>>>() {
                }.getType();
                BaseMetaResDto<List<GoodsResData>> baseMetaResDto = new Gson().fromJson(result, type);
                // A status value of 1 counts as success; any other value leaves the list and tip
                // as they were, and onFault only logs.
                if (baseMetaResDto.getStatus().getValue() == 1) {
                    // Null data adds nothing, so the list keeps its earlier rows. For example, a
                    // first reply with null or empty data leaves size 0 and shows the tip.
                    if (baseMetaResDto.getData() != null) {
                        goodsList.addAll(baseMetaResDto.getData());
                    }
                    signinPointExchangeAdapter.notifyDataSetChanged();
                    if (goodsList.size() == 0) {
                        ll_signin_point_exchange_no_data_tip.setVisibility(View.VISIBLE);
                    } else {
                        ll_signin_point_exchange_no_data_tip.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getExchangeGoodsList", "网络错误：" + errorMsg);
            }
        }));
    }

    private void setViews(View view) {
        rv_signin_point_exchange_list = (RecyclerView) view.findViewById(R.id.rv_signin_point_exchange_list);
        ll_signin_point_exchange_no_data_tip = (LinearLayout) view.findViewById(R.id.ll_signin_point_exchange_no_data_tip);
    }
}
