/*
 * Lists knowledge articles for one type and opens a detail screen when one is tapped. The type
 * from newInstance is read back from the arguments and sent both to the adapter and to the
 * listRoomEdge request. onViewCreated wires an empty list into the adapter, sets the click handler
 * and then asks for data. On success that same list is cleared, refilled and the adapter notified.
 * Unlike the video list, a tap here starts an activity directly instead of posting an event.
 */
package com.lc.galdero.fragment;

import android.content.Intent;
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

import com.lc.galdero.R;
import com.lc.galdero.activity.GalderoKnowleageDetailActivity;
import com.lc.galdero.adapter.KnowleageListAdapter;
import com.lc.galdero.bean.GalderoKnowleageBean;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netsubscribe.ComMessageSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课堂页-干货Fragment：本阶段的知识文章列表，点击进入文章详情
 */
public class KeTang2Fragment extends Fragment {

    /**
     * Log tag prefix; each log line appends the request name after it.
     */
    private String tag = "KeTang2Fragment";

    private RecyclerView rv_ke_tang2_list;

    private List<GalderoKnowleageBean.Data> knowledgeList;
    private KnowleageListAdapter knowleageListAdapter;

    /**
     * Type is kept in the argument bundle, which the framework restores when it re-creates the
     * fragment.
     */
    public static KeTang2Fragment newInstance(String type) {
        KeTang2Fragment keTang2Fragment = new KeTang2Fragment();
        Bundle b = new Bundle();
        b.putString("type", type);
        keTang2Fragment.setArguments(b);
        return keTang2Fragment;
    }

    /**
     * Precondition: built through newInstance, which sets the arguments read here.
     */
    public String getType() {
        return getArguments().getString("type");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ke_tang2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv_ke_tang2_list = (RecyclerView) view.findViewById(R.id.rv_ke_tang2_list);
        // Never swapped for another list; the reply clears and refills this object and notifies
        // the adapter.
        knowledgeList = new ArrayList<>();
        knowleageListAdapter = new KnowleageListAdapter(getActivity(), knowledgeList, getType());
        rv_ke_tang2_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_ke_tang2_list.setAdapter(knowleageListAdapter);
        knowleageListAdapter.setOnItemClickListener(new KnowleageListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Bundle bundle = new Bundle();
                // Passes the row's title, introduce text under des, content and the long id as
                // extras; the detail screen must read the same keys.
                bundle.putString("title", knowledgeList.get(position).getTitle());
                bundle.putString("des", knowledgeList.get(position).getIntroduce());
                bundle.putString("content", knowledgeList.get(position).getContent());
                bundle.putLong("id", knowledgeList.get(position).getId());
                startActivity(new Intent(getActivity(), GalderoKnowleageDetailActivity.class).putExtras(bundle));
            }
        });
        // Called after the adapter is attached, so the reply has an adapter to notify.
        getKnowledgeList();
    }

    /**
     * 获取干货列表
     */
    private void getKnowledgeList() {
        BaseInputDto baseInputDto = new BaseInputDto();
        // The request body holds only the type string.
        baseInputDto.setData(getType());
        ComMessageSubscribe.listRoomEdge(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==listRoomEdge", result);
                GalderoKnowleageBean baseOutputDto = JsonUtils.stringToObject(result, GalderoKnowleageBean.class);
                // A null data list keeps the current rows; otherwise every row is replaced, e.g. 4
                // shown and 2 returned leaves 2.
                if (baseOutputDto.getData() != null) {
                    knowledgeList.clear();
                    knowledgeList.addAll(baseOutputDto.getData());
                    knowleageListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Failures are only logged and the shown rows stay.
                Log.i(tag + "==listRoomEdge", "网络错误：" + errorMsg);
            }
        }));
    }
}
