/*
 * Shows a question detail screen and, on opening, tells other listeners which list entry was
 * opened. onCreate binds the back button, reads the "position" extra, then after 500 ms posts a
 * MessageSelectHelpFeedBack on the default EventBus carrying that position, select status -1 and
 * no dialog. A private method builds a paged request and sends it through CommunitySubscribe,
 * parsing the JSON reply with Gson.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.eventbus.MessageSelectHelpFeedBack;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.BaseOutPutDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.community.ComRecsInputDto;
import com.lc.galdero.net.netbean.community.ComRecsOutputDto;
import com.lc.galdero.net.netsubscribe.CommunitySubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 问题详情
 */
public class QuestionsDetailActivity extends BaseActivity {

    private String tag = "MyFeedbackActivity";

    private ImageButton ibBack;//返回按钮

    /**
     * Holds 0 only until onCreate overwrites it from the intent.
     */
    private int position = 0;//得到跳转传递的参数信息

    Handler mHandler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_question_detail;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setViews must run before setListeners, because setListeners dereferences ibBack, which
        // is still null until setViews assigns it.
        setViews();
        setListeners();
        // Becomes -1 when the launching intent has no "position" extra. The runnable below reads
        // this field when it fires, not when it is posted.
        position = getIntent().getIntExtra("position", -1);
        // 延时发送状态更新消息
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MessageSelectHelpFeedBack msg = new MessageSelectHelpFeedBack();
                msg.setPosition(position);
                msg.setSelectStatus(-1);
                msg.setShowDialog(false);
                EventBus.getDefault().post(msg);
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void setListeners() {
        ibBack.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View view) {
                finish();
            }
        });

    }

    private void setViews() {
        ibBack = (ImageButton) findViewById(R.id.ib_back_question_detail);
    }

    /**
     * 获取我的反馈列表
     *
     * @param page 当前页码数
     */
    private void getMyFeedBackList(int page, int listRow, final boolean isRefush) {
        // The request wraps an empty activity name as the data and the given page and page size as
        // metadata.
        BaseInputDto baseInputDto = new BaseInputDto();
        ComRecsInputDto myFeedBackInputDto = new ComRecsInputDto();
        myFeedBackInputDto.setActName("");
        ReqMetaData metaData = new ReqMetaData();
        metaData.setPage(page);
        metaData.setSize(listRow);
        baseInputDto.setData(myFeedBackInputDto);
        baseInputDto.setMetaData(metaData);
        CommunitySubscribe.caseListForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getCaseList", result);
                // The anonymous TypeToken subclass keeps the nested generic type, so Gson can
                // build a list of ComRecsOutputDto instead of raw maps.
                Type getYoursType = new TypeToken<BaseOutPutDto<List<ComRecsOutputDto>>>() {
                }.getType();
                BaseOutPutDto<List<ComRecsOutputDto>> mData = new Gson().fromJson(result, getYoursType);
                int code = mData.getStatus().getValue();
            }

            @Override
            public void onFault(String errorMsg) {
                // A failure is only logged, with the error text appended.
                Log.i(tag + "==getCaseList", "网络错误：" + errorMsg);
            }
        }));
    }
}
