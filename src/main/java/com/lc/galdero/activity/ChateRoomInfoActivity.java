/*
 * Shows a chat room's title, notice and a horizontal preview of its members. From here the user
 * can open the full member list, open the notice page, or leave the room. onCreate calls setViews
 * to bind views and click handlers, reads title, note, id and type from the intent, and fetches
 * members only when an id is present. getRoomNumber keeps the raw response in strRoomNumber, and
 * the member-list handlers forward it unchanged to ChatNumActivity, so that screen only shows
 * members once the request has returned. outChatRoom posts a sticky MessageOutRoom event and
 * closes the screen when the server reports success.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lc.galdero.R;
import com.lc.galdero.adapter.ChatRoomInfoAdapter;
import com.lc.galdero.base.actionbar.StatusUtils;
import com.lc.galdero.bean.ChatRoomNumberBean;
import com.lc.galdero.bean.BaseEasyBean;
import com.lc.galdero.eventbus.MessageOutRoom;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.chat.ChatRoomData;
import com.lc.galdero.net.netsubscribe.CommunitySubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChateRoomInfoActivity extends BaseActivity {
    private ImageButton ibBack;
    private TextView tvTitle;
    private TextView tvNum;
    private TextView tvGonggao;
    private ImageView imgMore;
    private RecyclerView recyclerView;
    private String tag = "ChateRoomInfoActivity";
    private ChatRoomInfoAdapter adapter;
    /**
     * Preview members for the horizontal strip. getRoomNumber adds at most five.
     */
    private List<ChatRoomNumberBean.DataBean> list = new ArrayList<>();
    private TextView tvOut;
    private LinearLayout llGonggao;
    private String strTitle = "";
    private String strNote = "";
    private String strId;
    /**
     * Raw JSON of the member response, passed on as the "number" extra. It stays "" until
     * getRoomNumber succeeds, and ChatNumActivity then shows no groups.
     */
    private String strRoomNumber = "";

    /**
     * Sent as the data when leaving the room and as the video type when fetching members. It is 0
     * when the intent has no "type" extra.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViews();
        StatusUtils.setStatusBarColor(this, getResources().getColor(R.color.text_f7f7f7));
        Intent intent = getIntent();
        strNote = intent.getStringExtra("note");
        strTitle = intent.getStringExtra("title");
        strId = intent.getStringExtra("id");
        type = intent.getIntExtra("type",0);
        tvTitle.setText(strTitle);
        tvGonggao.setText(strNote);
        // Without a group id no member request is made. The strip then stays empty and the count
        // text keeps whatever the layout sets.
        if (!TextUtils.isEmpty(strId)){
            getRoomNumber();
        }
    }

    protected void setViews(){
        ibBack = (ImageButton)findViewById(R.id.ib_back_chat_room_info);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = (TextView)findViewById(R.id.tv_title_chat_room_info);
        tvNum = (TextView)findViewById(R.id.tv_num_chat_room_info);
        tvGonggao = (TextView)findViewById(R.id.tv_gonggao_chat_room_info);
        imgMore = (ImageView)findViewById(R.id.img_more_chat_room_info);
        recyclerView = (RecyclerView)findViewById(R.id.rv_chat_room_info);
        tvOut = (TextView) findViewById(R.id.tv_out_room);
        llGonggao = (LinearLayout) findViewById(R.id.ll_gonggao_chat_room_info);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The horizontal orientation puts the preview members in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChatRoomInfoAdapter(this,list);
        recyclerView.setAdapter(adapter);
        // The item click, the count text and the more icon all open the same full member list. The
        // clicked position is not used.
        adapter.setOnItemClickListener(new ChatRoomInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(ChateRoomInfoActivity.this, ChatNumActivity.class);
                intent.putExtra("id", strId);
                intent.putExtra("number", strRoomNumber);
                startActivity(intent);
            }
        });

        tvNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChateRoomInfoActivity.this, ChatNumActivity.class);
                intent.putExtra("id", strId);
                intent.putExtra("number", strRoomNumber);
                startActivity(intent);
            }
        });

        imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChateRoomInfoActivity.this, ChatNumActivity.class);
                intent.putExtra("id", strId);
                intent.putExtra("number", strRoomNumber);
                startActivity(intent);
            }
        });

        tvOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outChatRoom();
            }
        });

        llGonggao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a fixed title, the notice text and the group id to
                // ChatNoticeInfoActivity.
                Bundle bundle=new Bundle();
                bundle.putString("title","群公告");
                bundle.putString("notice",strNote);
                bundle.putString("id",strId);
                Intent intent=new Intent(ChateRoomInfoActivity.this,ChatNoticeInfoActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    // 网络请求-退出聊天室
    private void outChatRoom(){
        showProgress("加载中...");
        BaseInputDto<Object> inputDto = new BaseInputDto<>();
        // The request body carries only type, with no group id.
        inputDto.setData(type);
        CommunitySubscribe.outChatRoomNew(inputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String t) {
                hideProgress();
                BaseEasyBean bean = new Gson().fromJson(t,BaseEasyBean.class);
                // A non-SUCCESS status only hides the progress dialog. The screen stays open and
                // no message is shown.
                if (bean.getStatus().equals("SUCCESS")){
                    ToastUtils.showShort(ChateRoomInfoActivity.this,"退出成功!");
                    // 发送出群消息
                    MessageOutRoom messageEvent= new MessageOutRoom();
                    // Posted sticky, so subscribers that register after this screen finishes still
                    // receive the leave notice.
                    EventBus.getDefault().postSticky(messageEvent);
                    finish();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getCaseList", "网络错误：" + errorMsg);
                hideProgress();
            }
        }));
    }

    // 网络请求-根据群id获取聊天室成员
    private void getRoomNumber(){
        showProgress("加载中...");
        BaseInputDto<ChatRoomData> inputDto = new BaseInputDto<>();
        ChatRoomData data = new ChatRoomData();
        data.setGroupId(strId);
        data.setVideoType(type);
        inputDto.setData(data);
        CommunitySubscribe.getRoomNumberNew(inputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String t) {
                hideProgress();
                // Stored before the status check, so even a non-SUCCESS body is forwarded to
                // ChatNumActivity, which checks the status again itself.
                strRoomNumber = t;
                ChatRoomNumberBean bean = new Gson().fromJson(t,ChatRoomNumberBean.class);
                if (bean.getStatus().equals("SUCCESS")){
                    int n = bean.getData().size();
                    // Caps the preview at five. With 8 members, the first 5 are appended and the
                    // heading still reads 8, because n is the full count.
                    if (n > 5){
                        for (int i = 0 ; i < 5 ; i++){
                            list.add(bean.getData().get(i));
                        }
                    }else {
                        list.addAll(bean.getData());
                    }
                    adapter.notifyDataSetChanged();
                    tvNum.setText("训练营成员（共"+n+"人）");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Failure is only logged and the progress hidden, so the strip stays empty.
                Log.i(tag + "==getCaseList", "网络错误：" + errorMsg);
                hideProgress();
            }
        }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_room_info;
    }
}
