/*
 * Shows one feedback entry passed in as JSON under the intent extra content: its type name, text,
 * attached images in a four-column grid, and the contact value. onCreate parses the JSON with Gson
 * and binds each view. It hides the image label and grid when there are no images, and hides both
 * contact views when the contact is empty. Tapping an image opens PictureBrowseActivity with the
 * full URL list and the tapped position. The file also holds a helper that requests one page of
 * cases and parses the reply.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.GridImageLookAdapter;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.bean.MyFeedBackBean;
import com.lc.galdero.customView.pictureselector.FullyGridLayoutManager;
import com.lc.galdero.customView.pictureselector.GridSpacingItemNotBothDecoration;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.BaseOutPutDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.community.ComRecsInputDto;
import com.lc.galdero.net.netbean.community.ComRecsOutputDto;
import com.lc.galdero.net.netsubscribe.CommunitySubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.luck.picture.lib.tools.ScreenUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyFeedbackDetailActivity extends BaseActivity {

    /**
     * Fixed log tag string used by every log call in this class, not derived from the class.
     */
    private String tag = "MyFeedbackActivity";
    private ImageButton ibBack;
    private RecyclerView recyclerView;
    private GridImageLookAdapter adapter;
    private TextView tv_type_Feedback_detail;
    private TextView tv_content_Feedback_detail;
    private TextView tv0_contract_Feedback_detail;
    private TextView tv_contract_Feedback_detail;
    private TextView tv_img_feedback_detail;
    private MyFeedBackBean feedBackBean;
    private Gson gson = new Gson();
    /**
     * URLs of the entry's images. The same list is given to the adapter in setViews and again
     * after filling, and it is passed to the picture browser on tap.
     */
    private ArrayList<String> list = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_feedback_detail;
    }
    private String strContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setViews must run before the parsing below, which writes into the views and into the
        // adapter that setViews creates.
        setViews();
        // 点击监听
        setListeners();
        strContent = getIntent().getStringExtra("content");
        // With no content extra, nothing is bound and the views keep their layout defaults.
        if (!TextUtils.isEmpty(strContent)) {
            // Any exception while parsing or binding, such as malformed JSON, is logged and stops
            // binding at that point, leaving the remaining views unchanged.
            try {
                feedBackBean = gson.fromJson(strContent, MyFeedBackBean.class);
                tv_type_Feedback_detail.setText(feedBackBean.getTypeName());
                tv_content_Feedback_detail.setText(feedBackBean.getContent());
                if (feedBackBean.getImgs() != null) {
                    int size = feedBackBean.getImgs().size();
                    for (int i = 0; i < size; i++) {
                        list.add(feedBackBean.getImgs().get(i).getUrl());
                    }
                    // A present but empty image list hides the same views as a missing one, yet
                    // the adapter is still refreshed.
                    if (size == 0) {
                        tv_img_feedback_detail.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                } else {
                    tv_img_feedback_detail.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                }
                adapter.setOnItemClickListener(new GridImageLookAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View v) {
                        Intent i = new Intent(MyFeedbackDetailActivity.this, PictureBrowseActivity.class);
                        // The whole URL list goes with the tapped position, so the browser can
                        // start at that image and page through the others.
                        i.putStringArrayListExtra("urlList",  list);
                        i.putExtra("oriPage", position);
                        startActivity(i);
                    }
                });
                String contact = feedBackBean.getContact();
                // An empty or null contact hides both the label and the value views.
                if (TextUtils.isEmpty(contact)) {
                    tv0_contract_Feedback_detail.setVisibility(View.GONE);
                    tv_contract_Feedback_detail.setVisibility(View.GONE);
                } else {
                    tv_contract_Feedback_detail.setText(contact);
                }
            } catch (Exception e) {
                Log.e(tag, "Failed to bind feedback content", e);
            }
        }
    }

    private void setListeners() {
        // 回退按鈕
        ibBack.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                MyFeedbackDetailActivity.this.finish();
            }
        });

    }

    private void setViews() {
        //回退
        ibBack = (ImageButton) findViewById(R.id.ib_opinion_my_feedback_back);
        tv_type_Feedback_detail = (TextView) findViewById(R.id.tv_type_Feedback_detail);
        tv_content_Feedback_detail = (TextView) findViewById(R.id.tv_content_Feedback_detail);
        tv0_contract_Feedback_detail = (TextView) findViewById(R.id.tv0_contract_Feedback_detail);
        tv_contract_Feedback_detail = (TextView) findViewById(R.id.tv_contract_Feedback_detail);
        tv_img_feedback_detail = (TextView) findViewById(R.id.tv_img_feedback_detail);
        recyclerView = (RecyclerView) findViewById(R.id.rv_feedback_detail);
        // The four columns here match the span count given to the spacing decoration below.
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        // A spacing of 8 dp, converted to pixels by the picture-selector library's ScreenUtils.
        recyclerView.addItemDecoration(new GridSpacingItemNotBothDecoration(4, ScreenUtils.dip2px(this, 8), true, false));
        // The adapter starts with the still-empty list; onCreate fills it after parsing.
        adapter = new GridImageLookAdapter(this);
        adapter.setList(list);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Requests one page of cases with an empty actName and the given page and size. The reply is
     * logged and parsed into ComRecsOutputDto items, and faults are only logged.
     */
    private void getMyFeedBackList(int pageIn, int pageSize,boolean silent) {
        BaseInputDto<ComRecsInputDto> baseInputDto = new BaseInputDto<>();
        ComRecsInputDto comRecsInputDto = new ComRecsInputDto();
        comRecsInputDto.setActName("");
        ReqMetaData metaData = new ReqMetaData();
        metaData.setPage(pageIn);
        metaData.setSize(pageSize);
        baseInputDto.setData(comRecsInputDto);
        baseInputDto.setMetaData(metaData);
        CommunitySubscribe.caseListForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getCaseList", result);
                Type type = new TypeToken<BaseOutPutDto<List<ComRecsOutputDto>>>() {
                }.getType();
                BaseOutPutDto<List<ComRecsOutputDto>> output = new Gson().fromJson(result, type);
                output.getStatus().getValue();
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getCaseList", "网络错误：" + errorMsg);
            }
        }));
    }

}
