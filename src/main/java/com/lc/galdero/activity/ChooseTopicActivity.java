/*
 * Shows a list of hot topics fetched from the server, lets the user tick some of them, then hands
 * the ticked list back through EventBus. onCreate binds views, builds the adapter over two lists,
 * starts the network request and installs the click listeners; the request callback fills
 * topicList and refreshes the adapter. topicCheckedList is given to TopicAdapter as the same
 * object the confirm button later posts. The fromPage extra is copied into the event so a
 * subscriber can tell which screen opened this one.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.TopicAdapter;
import com.lc.galdero.eventbus.CheckedFriendOrTopicEvent;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.BaseOutPutDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.community.ComActivityOutputDto;
import com.lc.galdero.net.netsubscribe.CommunitySubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：选择话题
 */
public class ChooseTopicActivity extends BaseActivity {

    private String tag = "ChooseTopicActivity";

    private Button btn_choose_topic_confirm;
    private ImageButton ib_choose_topic_back;
    private RecyclerView rv_choose_topic_list;

    private TopicAdapter topicAdapter;

    private List<ComActivityOutputDto> topicList;
    /**
     * Created at field initialisation so it already exists when the adapter receives it in
     * onCreate; this same reference is later handed to the confirm event.
     */
    private List<ComActivityOutputDto> topicCheckedList = new ArrayList<>();

    private String fromPage;

    /**
     * Paging values for the request: the call asks for page 1 with 10 topics.
     */
    private int page_topic = 1;
    private int size_topic = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViews();

        // Null when the starting intent carries no such extra; the value is passed on as it is in
        // the confirm event.
        fromPage = getIntent().getStringExtra("fromPage");

        topicList = new ArrayList<>();
        topicAdapter = new TopicAdapter(ChooseTopicActivity.this,topicList,topicCheckedList);
        //创建线性布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(ChooseTopicActivity.this);
        rv_choose_topic_list.setLayoutManager(layoutManager);
        rv_choose_topic_list.setAdapter(topicAdapter);

        // Called only after the adapter is attached, because the asynchronous callback calls
        // notifyDataSetChanged on topicAdapter.
        getHotTopicList();


        setListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_topic;
    }

    private void setListeners() {

        ib_choose_topic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_choose_topic_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckedFriendOrTopicEvent checkedTopicEvent = new CheckedFriendOrTopicEvent();
                checkedTopicEvent.setWhat("checkedTopic");
                checkedTopicEvent.setFromPage(fromPage);
                // If nothing was ticked, the list given here is empty, and the screen closes right
                // after posting.
                checkedTopicEvent.setTopicCheckedList(topicCheckedList);
                EventBus.getDefault().post(checkedTopicEvent);
                finish();
            }
        });

    }

    /**
     * 获取热门话题
     */
    private void getHotTopicList() {
        BaseInputDto<String> inputData = new BaseInputDto<>();
        ReqMetaData metaData = new ReqMetaData();
        metaData.setPage(page_topic);
        metaData.setSize(size_topic);
        inputData.setMetaData(metaData);

        CommunitySubscribe.hotTopicListForBody(inputData, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==hotTopicList", result);
                Type type = new TypeToken<BaseOutPutDto<List<ComActivityOutputDto>>>() {
                }.getType();
                BaseOutPutDto<List<ComActivityOutputDto>> hotTopicInfo = new Gson().fromJson(result, type);
                // Only a status value of 1 adds items; any other status leaves the list unchanged,
                // and a network failure only reaches the log in onFault.
                if (hotTopicInfo.getStatus().getValue() == 1) {
                    for (int i = 0; i < hotTopicInfo.getData().size(); i++) {
                        // Each fetched topic is reset to unchecked before display, and results are
                        // appended to the existing list rather than replacing it.
                        hotTopicInfo.getData().get(i).setChecked(false);
                        topicList.add(hotTopicInfo.getData().get(i));
                    }
                    topicAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==hotTopicList", "网络错误：" + errorMsg);
            }
        }));
    }

    private void setViews() {
        ib_choose_topic_back = findViewById(R.id.ib_choose_topic_back);
        btn_choose_topic_confirm = findViewById(R.id.btn_choose_topic_confirm);
        rv_choose_topic_list = findViewById(R.id.rv_choose_topic_list);
    }

}
