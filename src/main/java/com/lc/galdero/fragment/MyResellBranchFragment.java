/*
 * Shows one distribution level's summary figures and its latest commission entries, and opens the
 * member and log screens from them. The level comes in through the fragment arguments set by
 * newInstance, and getLevel reads it back for both server requests and for the member screen
 * extras. Once the view exists, setViews binds the widgets, getResellLevelData fills the three
 * counters, the list and adapter are built, getCommisGainList appends the first page, and
 * setListeners wires the taps. Both requests report back through OnSuccessAndFaultSub callbacks,
 * and those callbacks change views only when the response status value is 1.
 */
package com.lc.galdero.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.activity.ResellLogActivity;
import com.lc.galdero.activity.ResellUserActivity;
import com.lc.galdero.adapter.CommisGainDetailsAdapter;
import com.lc.galdero.net.netbean.distribution.DistributionLogListReqData;
import com.lc.galdero.net.netbean.distribution.DistributionLogListReqDto;
import com.lc.galdero.net.netbean.distribution.DistributionLogListResData;
import com.lc.galdero.net.netbean.distribution.DistributionLogListResDto;
import com.lc.galdero.net.netbean.distribution.DistributionSumResDto;
import com.lc.galdero.net.netsubscribe.DistributionSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;

import java.util.ArrayList;
import java.util.List;

public class MyResellBranchFragment extends Fragment {

    /**
     * Log tag prefix; each request appends its own name so success and fault lines can be told
     * apart.
     */
    private String tag = "MyResellBranchFragment";

    private LinearLayout ll_resell_branch_today_add, ll_resell_branch_total_person;
    private TextView tv_resell_branch_today_add, tv_resell_branch_total_person, tv_resell_branch_total_commis;
    private Button btn_resell_branch_commis_look_more;
    private RecyclerView rv_resell_branch_commis_gain_log;

    /**
     * Backing list shared with commisGainDetailsAdapter; responses append to it in place and then
     * notify the adapter, so it must not be replaced after the adapter is built.
     */
    private List<DistributionLogListResData> commisGainList;
    private CommisGainDetailsAdapter commisGainDetailsAdapter;

    /**
     * Page and size for the commission list request. Nothing in this class changes them, so only
     * page 1 with a size of 10 is requested here; the full log is reached through
     * ResellLogActivity.
     */
    private int page_commis = 1, size_commis = 10;

    /**
     * Stores the level under the "level" key, which getLevel reads back; creating the fragment
     * through this factory is what puts that key in its arguments.
     */
    public static MyResellBranchFragment newInstance(int level) {
        MyResellBranchFragment fragment = new MyResellBranchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("level", level);
        // 设置参数
        fragment.setArguments(bundle);
        return fragment;
    }

    //定义方法获取参数
    public int getLevel() {
        // Bundle.getInt returns 0 when the key is absent.
        return getArguments().getInt("level");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_resell_branch, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Widgets are bound first because both request callbacks write into them.
        setViews(view);
        getResellLevelData();
        // The list and adapter are created before getCommisGainList runs, because its success
        // callback appends to commisGainList and notifies the adapter.
        commisGainList = new ArrayList<>();
        commisGainDetailsAdapter = new CommisGainDetailsAdapter(getActivity(), commisGainList);
        rv_resell_branch_commis_gain_log.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_resell_branch_commis_gain_log.setAdapter(commisGainDetailsAdapter);
        rv_resell_branch_commis_gain_log.addItemDecoration(new CommonDivider(getActivity(), 6));
        getCommisGainList(page_commis, size_commis);
        setListeners();
    }

    private void setListeners() {
        btn_resell_branch_commis_look_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The log screen is opened without the level extra.
                Intent intent = new Intent(getActivity(), ResellLogActivity.class);
                startActivity(intent);
            }
        });

        // Both tiles open ResellUserActivity for this fragment's level; todayAdd is true here and
        // false in the total-members tile below, which is the only difference between them.
        ll_resell_branch_today_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ResellUserActivity.class);
                intent.putExtra("level", getLevel());
                intent.putExtra("todayAdd", true);
                startActivity(intent);
            }
        });

        ll_resell_branch_total_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ResellUserActivity.class);
                intent.putExtra("level", getLevel());
                intent.putExtra("todayAdd", false);
                startActivity(intent);
            }
        });
    }

    private void getResellLevelData() {
        DistributionLogListReqData distributionLogListReqData = new DistributionLogListReqData();
        distributionLogListReqData.setLevel(getLevel());
        // The summary request carries only the level, in a bare DistributionLogListReqData body.
        DistributionSubscribe.getDistributionSumForBody(distributionLogListReqData, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getResellLevelData", result);
                DistributionSumResDto dto = GsonUtils.fromJson(result, DistributionSumResDto.class);
                // Any status value other than 1 leaves the counters as they are.
                if (dto.getStatus().getValue() == 1) {
                    DistributionSumResDto.DistributionSumResData resData = dto.getData();
                    // Each figure is written only when present, so a null field keeps the text the
                    // layout already shows; concatenating with "" always hands setText a string.
                    if (resData.getTodayAddNum() != null) {
                        tv_resell_branch_today_add.setText(resData.getTodayAddNum() + "");
                    }

                    if (resData.getSumUser() != null) {
                        tv_resell_branch_total_person.setText(resData.getSumUser() + "");
                    }

                    if (resData.getSumMoney() != null) {
                        tv_resell_branch_total_commis.setText(resData.getSumMoney() + "");
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Faults are only logged; the counters keep their previous text.
                Log.i(tag + "==getResellLevelData", "网络错误：" + errorMsg);
            }
        }));
    }

    private void getCommisGainList(int page, int size) {
        // Unlike the summary request, this one wraps the level in a DistributionLogListReqDto that
        // also carries page and size.
        DistributionLogListReqDto dto = new DistributionLogListReqDto();
        DistributionLogListReqData data = new DistributionLogListReqData();
        data.setLevel(getLevel());
        dto.setData(data);
        dto.setPage(page);
        dto.setSize(size);
        DistributionSubscribe.getCommisGainListForBody(dto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getCommisGainList", result);
                DistributionLogListResDto dto = GsonUtils.fromJson(result, DistributionLogListResDto.class);
                if (dto.getStatus().getValue() == 1) {
                    // Entries are appended to what is already shown; a non-1 status or a fault
                    // leaves the list unchanged.
                    commisGainList.addAll(dto.getData());
                    commisGainDetailsAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getCommisGainList", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * Binds the widgets from fragment_my_resell_branch; it runs before any other method touches
     * these fields.
     */
    private void setViews(View view) {
        ll_resell_branch_today_add = view.findViewById(R.id.ll_resell_branch_today_add);
        ll_resell_branch_total_person = view.findViewById(R.id.ll_resell_branch_total_person);
        tv_resell_branch_today_add = view.findViewById(R.id.tv_resell_branch_today_add);
        tv_resell_branch_total_person = view.findViewById(R.id.tv_resell_branch_total_person);
        tv_resell_branch_total_commis = view.findViewById(R.id.tv_resell_branch_total_commis);
        btn_resell_branch_commis_look_more = view.findViewById(R.id.btn_resell_branch_commis_look_more);
        rv_resell_branch_commis_gain_log = view.findViewById(R.id.rv_resell_branch_commis_gain_log);
    }
}
