/*
 * Loads notice records for the conversation id passed in the intent and shows the first record's
 * image, group name, content, read count and time in fixed header views. onCreate binds the views,
 * then requests page 1 with size 10 only when an id is present. The reply is parsed with Gson into
 * a generic BaseOutPutDto and appended to list, and only element 0 of that list is displayed.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.bean.ChatNoticeBean;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.BaseOutPutDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netsubscribe.CommunitySubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.makeramen.roundedimageview.RoundedImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ChatNoticeInfoActivity extends BaseActivity {

    private ImageButton ib_chat_notice;
    private RoundedImageView imgHead;
    private TextView tvName, tvTime, tvNum, tvContent;
    private String tag = "ChatNoticeInfoActivity";

    /**
     * Page and size for the single request made in onCreate.
     */
    private int page = 1;
    private int page_size = 10;
    /**
     * Stays empty when the intent carries no id, in which case nothing is requested.
     */
    private String conversationId = "";

    /**
     * Accumulates every successful reply, while the views read only element 0.
     */
    private List<ChatNoticeBean> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_notice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViews();
        conversationId = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(conversationId)) {
            getNotice(page, page_size, true);
        }
    }

    protected void setViews() {
        ib_chat_notice = (ImageButton) findViewById(R.id.ib_chat_notice);
        ib_chat_notice.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                finish();
            }
        });

        imgHead = (RoundedImageView) findViewById(R.id.img_head_chat_notice);
        tvName = (TextView) findViewById(R.id.tv_name_chat_notice);
        tvTime = (TextView) findViewById(R.id.tv_time_chat_notice);
        tvNum = (TextView) findViewById(R.id.tv_num_chat_notice);
        tvContent = (TextView) findViewById(R.id.tv_content_chat_notice);
    }

    /**
     * When is_go_on is true the loading indicator is skipped, and onCreate passes true. The
     * conversation id goes in data and the paging in metaData.
     */
    private void getNotice(final int page, int page_size, boolean is_go_on) {
        if (!is_go_on) {
            showProgress("加载中...");
        }
        BaseInputDto dto = new BaseInputDto();
        ReqMetaData metaData = new ReqMetaData();
        metaData.setPage(page);
        metaData.setSize(page_size);
        dto.setData(conversationId);
        dto.setMetaData(metaData);
        CommunitySubscribe.getNotice(dto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getCaseList", result);
                // An anonymous TypeToken subclass keeps the generic type, so Gson can build the
                // ChatNoticeBean list inside the wrapper.
                Type type = new TypeToken<BaseOutPutDto<List<ChatNoticeBean>>>() {
                }.getType();
                BaseOutPutDto<List<ChatNoticeBean>> responses = new Gson().fromJson(result, type);

                if (responses.getStatus().getValue() == 1) {  //获取数据成功
                    list.addAll(responses.getData());

                    // With no records at all, the header views keep their layout defaults.
                    if (list.size() == 0) return;
                    Glide.with(ChatNoticeInfoActivity.this).load(list.get(0).getImgUrl()).into(imgHead);
                    tvContent.setText(list.get(0).getContent());
                    tvName.setText(list.get(0).getGroupName());
                    tvNum.setText(list.get(0).getReadNum()+"人已读");
                    // An empty time hides the text with INVISIBLE, which keeps its space in the
                    // layout.
                    if (TextUtils.isEmpty(list.get(0).getAddTime())) {
                        tvTime.setVisibility(View.INVISIBLE);
                    } else {
                        tvTime.setVisibility(View.VISIBLE);
                        tvTime.setText(list.get(0).getAddTime());
                    }

                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getCaseList", "网络错误：" + errorMsg);
                // Hides the indicator that getNotice shows when is_go_on is false.
                hideProgress();
            }
        }));
    }
}
