/*
 * Lets the user pick people they follow and returns the picks to the page that opened it. onCreate
 * binds views and reads the "fromPage" extra. It then hands userList and userCheckedList to
 * MentionUserAdapter before requesting one page of followed users. The finish button posts a
 * CheckedFriendOrTopicEvent with the checked list and closes. The activity never adds to
 * userCheckedList itself, so the posted list holds whatever the adapter has put there.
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
import com.lc.galdero.adapter.MentionUserAdapter;
import com.lc.galdero.eventbus.CheckedFriendOrTopicEvent;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.BaseOutPutDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.lc.galdero.net.netsubscribe.CommunitySubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseFriendActivity extends BaseActivity {

    private String tag = "ChooseFriendActivity";

    private ImageButton ib_choose_friend_back;  //返回按钮
    private Button btn_choose_friend_finish;    //完成按钮
    private RecyclerView rv_choose_friend_list; //好友列表
    private MentionUserAdapter mentionUserAdapter;  //好友列表适配器
    private List<UserInfoResData> userList;         //好友列表数据
    /**
     * Only page 1 with 10 entries is requested, since nothing here changes these values.
     */
    private int page_user=1,size_user=10;           //好友信息的分页数量
    /**
     * The same instance is shared with the adapter and posted in the event, so replacing it would
     * break the link between them.
     */
    private List<UserInfoResData> userCheckedList = new ArrayList<>();  //已选好友
    /**
     * Echoed in the event so the receiver can tell which screen asked for the selection.
     */
    private String fromPage;                                            //来自哪个页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViews();
        //初始化数据
        fromPage = getIntent().getStringExtra("fromPage");
        userList = new ArrayList<>();
        // Built before the request. Fetched rows are later appended into this same userList, so
        // the adapter sees them without being rebuilt.
        mentionUserAdapter = new MentionUserAdapter(ChooseFriendActivity.this,userList,userCheckedList);
        rv_choose_friend_list.setLayoutManager(new LinearLayoutManager(this));
        rv_choose_friend_list.setAdapter(mentionUserAdapter);
        concernUserList();
        setListeners();
    }

    private void setListeners() {
        ib_choose_friend_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_choose_friend_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送需要@的好友消息给发送信息页面
                CheckedFriendOrTopicEvent event = new CheckedFriendOrTopicEvent();
                event.setWhat("checkedFriend");
                event.setFromPage(fromPage);
                event.setUserCheckedList(userCheckedList);
                // Posted even when nothing is checked, in which case the list is empty.
                EventBus.getDefault().post(event);
                finish();
            }
        });
    }

    private void concernUserList() {
        BaseInputDto<Object> inputDto = new BaseInputDto<>();
        ReqMetaData metaData = new ReqMetaData();
        metaData.setPage(page_user);
        metaData.setSize(size_user);
        inputDto.setMetaData(metaData);
        CommunitySubscribe.focuserListForBody(inputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String t) {
                Log.i(tag+"==concernUserList",t);
                Type jsonType = new TypeToken<BaseOutPutDto<List<UserInfoResData>>>(){}.getType();
                BaseOutPutDto<List<UserInfoResData>> dataDto = new Gson().fromJson(t,jsonType) ;
                if (dataDto.getStatus().getValue() == 1){
                    //成功-获取我的关注
                    for (int i = 0;i<dataDto.getData().size();i++){
                        // Clears any checked flag from the response so every row starts unchecked.
                        dataDto.getData().get(i).setChecked(false);
                        userList.add(dataDto.getData().get(i));
                    }
                    // Refreshes once after the whole page is appended rather than once per row.
                    mentionUserAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Failure is only logged, leaving the list empty with no message to the user.
                Log.i(tag+"==concernUserList","网络错误："+errorMsg);
            }
        }));
    }

    private void setViews(){
        ib_choose_friend_back = (ImageButton) findViewById(R.id.ib_choose_friend_back);
        btn_choose_friend_finish = (Button) findViewById(R.id.btn_choose_friend_finish);
        rv_choose_friend_list = (RecyclerView) findViewById(R.id.rv_choose_friend_list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_friend;
    }
}
