/*
 * Lists the users who praised one post, which is identified by the "dynamicId" Intent extra.
 * onCreate wires a vertical list with dividers to the dynamicPraiserList field, then requests the
 * post's details. The success callback copies the praisers out of those details into the list,
 * toggles an empty-state layout and writes the count into the title. The request runs once per
 * creation with no progress indicator or retry, and failures are only logged.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.DynamicDetailsPraiseUserAdapter;
import com.lc.galdero.net.netbean.BaseOutPutDto;
import com.lc.galdero.net.netbean.community.ComDetailOutputDto;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.lc.galdero.net.netsubscribe.CommunitySubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DynamicPraiseListActivity extends BaseActivity {

    private String tag = "DynamicPraiseListActivity";

    private ImageButton ib_dynamic_praise_list_back;
    private TextView tv_dynamic_praise_list_title;
    private RecyclerView rv_dynamic_praise_list_date;
    private LinearLayout ll_dynamic_praise_list_no_data_tip;

    private DynamicDetailsPraiseUserAdapter dynamicDetailsPraiseUserAdapter;

    private List<UserInfoResData> dynamicPraiserList;
    /**
     * Replaced in onCreate by the Intent extra; getStringExtra yields null when the extra is
     * absent, so this "" default does not survive creation.
     */
    private String dynamicId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_praise_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViews();

        Intent intent = getIntent();
        dynamicId = intent.getStringExtra("dynamicId");
        dynamicPraiserList = new ArrayList<>();
        // The adapter holds this list instance, and the callback fills it in place.
        dynamicDetailsPraiseUserAdapter = new DynamicDetailsPraiseUserAdapter(this, dynamicPraiserList);
        rv_dynamic_praise_list_date.setLayoutManager(new LinearLayoutManager(this));
        rv_dynamic_praise_list_date.setAdapter(dynamicDetailsPraiseUserAdapter);
        rv_dynamic_praise_list_date.addItemDecoration(new CommonDivider(this, LinearLayoutManager.VERTICAL));

        // The id is sent as the request body, and the response is parsed as the post's details, of
        // which only the praisers are used here.
        getDynamicDetails(dynamicId);

        setListeners();
    }

    private void setListeners() {
        ib_dynamic_praise_list_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getDynamicDetails(String body) {
        CommunitySubscribe.dynamicDetailsForBody(body, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getDynamicDetails", result);
                Type type = new TypeToken<BaseOutPutDto<ComDetailOutputDto>>() {
                }.getType();
                BaseOutPutDto<ComDetailOutputDto> baseOutPutDto = new Gson().fromJson(result, type);
                // Status 1 is the only value that touches the list, the empty tip or the title;
                // for any other status the screen keeps its initial state.
                if (baseOutPutDto.getStatus().getValue() == 1) {
                    // Both the data and its praisers can be absent; either case adds nothing,
                    // leaving the list empty so the tip below shows.
                    if (baseOutPutDto.getData() != null && baseOutPutDto.getData().getPraisers() != null) {
                        dynamicPraiserList.addAll(baseOutPutDto.getData().getPraisers());
                        dynamicDetailsPraiseUserAdapter.notifyDataSetChanged();
                    }

                    // Both branches set visibility explicitly, so after a successful response the
                    // tip always matches the list's emptiness.
                    if (dynamicPraiserList.size() == 0) {
                        ll_dynamic_praise_list_no_data_tip.setVisibility(View.VISIBLE);
                    } else {
                        ll_dynamic_praise_list_no_data_tip.setVisibility(View.GONE);
                    }

                    // Uses the list size after the append; for example, 3 praisers give "3人点赞",
                    // and an empty result gives "0人点赞".
                    tv_dynamic_praise_list_title.setText(dynamicPraiserList.size() + "人点赞");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // On failure the list stays empty, the tip keeps its layout default and the title
                // is unchanged.
                Log.i(tag + "==getDynamicDetails", "网络错误：" + errorMsg);
            }
        }));
    }

    private void setViews() {
        ib_dynamic_praise_list_back = (ImageButton) findViewById(R.id.ib_dynamic_praise_list_back);
        tv_dynamic_praise_list_title = (TextView) findViewById(R.id.tv_dynamic_praise_list_title);
        rv_dynamic_praise_list_date = (RecyclerView) findViewById(R.id.rv_dynamic_praise_list_date);
        ll_dynamic_praise_list_no_data_tip = (LinearLayout) findViewById(R.id.ll_dynamic_praise_list_no_data_tip);
    }
}
