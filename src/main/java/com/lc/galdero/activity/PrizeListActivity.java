/*
 * Lists the user's prizes and shows a placeholder when there are none. onCreate binds the views,
 * attaches an adapter to an empty list, requests the prizes once and then sets the back button.
 * The success callback appends the results to that same list, notifies the adapter and shows or
 * hides the placeholder from the resulting size.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.PrizeListAdapter;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.user.LotteryListAppDto;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PrizeListActivity extends BaseActivity {

    private String tag = "PrizeListActivity";

    private ImageButton ib_prize_list_back;
    private RecyclerView rv_prize_list_date;
    private LinearLayout ll_prize_list_no_data_tip;

    private PrizeListAdapter prizeListAdapter;
    /**
     * Shared with prizeListAdapter, so it is only ever changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<LotteryListAppDto> prizeList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prize_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViews();
        prizeList = new ArrayList<>();

        prizeListAdapter = new PrizeListAdapter(PrizeListActivity.this, prizeList);
        rv_prize_list_date.setLayoutManager(new LinearLayoutManager(PrizeListActivity.this));
        rv_prize_list_date.setAdapter(prizeListAdapter);
        rv_prize_list_date.addItemDecoration(new CommonDivider(PrizeListActivity.this, 12));

        getPrizeList();

        setListeners();
    }

    private void setListeners() {
        ib_prize_list_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrizeListActivity.this.finish();
            }
        });
    }

    private void getPrizeList() {
        // Results are appended to prizeList, which starts empty and is loaded once from onCreate.
        // The placeholder is updated only on status 1; on another status or a fault, the list and
        // the placeholder stay unchanged and only a log line is written.
        UserSubscribe.lotteryListForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getPrizeList", result);
                Type jsonType = new TypeToken<BaseDataResDto<List<LotteryListAppDto>>>() {
                }.getType();
                BaseDataResDto<List<LotteryListAppDto>> resDto = new Gson().fromJson(result, jsonType);
                if (resDto.getStatus().getValue() == 1) {
                    prizeList.addAll(resDto.getData());
                    prizeListAdapter.notifyDataSetChanged();

                    // For example, an empty data array leaves the size at 0 and shows the no-data
                    // tip; three prizes hide it.
                    if (prizeList.size() == 0) {
                        ll_prize_list_no_data_tip.setVisibility(View.VISIBLE);
                    } else {
                        ll_prize_list_no_data_tip.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getPrizeList", "\u7f51\u7edc\u9519\u8bef\uff1a" + errorMsg);
            }
        }));

    }

    /**
     * Must run before the adapter is attached in onCreate, because the fields are null until then.
     */
    private void setViews() {
        ib_prize_list_back = (ImageButton) findViewById(R.id.ib_prize_list_back);
        rv_prize_list_date = (RecyclerView) findViewById(R.id.rv_prize_list_date);
        ll_prize_list_no_data_tip = (LinearLayout) findViewById(R.id.ll_prize_list_no_data_tip);
    }
}
