/*
 * Shows every chat-room member in alphabetical groups, with a side letter bar for jumping between
 * them. onCreate first calls setViews, which binds the views, attaches an adapter over the shared
 * group list and registers the letter-bar listener. If the "number" extra holds the member JSON
 * that ChateRoomInfoActivity received, onCreate then parses it, builds one GroupEntity per letter
 * A–Z from the pinyin initial of each nickname, and installs a fresh adapter and listener over the
 * filled list. The touch listener turns a letter index into a flat list position from the group
 * sizes, so the group order must match mLetters.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.widget.StickyHeaderLayout;
import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.Gson;
import com.lc.galdero.R;
import com.lc.galdero.adapter.ChildEntity;
import com.lc.galdero.adapter.GroupEntity;
import com.lc.galdero.adapter.GroupedListAdapter;
import com.lc.galdero.bean.ChatRoomNumberBean;
import com.lc.galdero.customView.LetterView;

import java.util.ArrayList;
import java.util.List;

public class ChatNumActivity extends BaseActivity {
    private ImageButton ibBack;
    private String tag = "ChateRoomInfoActivity";
    /**
     * Letter groups in A–Z order. A group's index here equals its letter's index in mLetters, and
     * the scroll calculation relies on that.
     */
    private ArrayList<GroupEntity> list = new ArrayList<>();
    private GroupedListAdapter adapter;
    private RecyclerView rvList;
    private StickyHeaderLayout stickyLayout;
    private LetterView mLetterView;
    private TextView mLetterTv;

    /**
     * Group keys in display order. A member whose pinyin initial is not one of these letters lands
     * in no group and is not shown.
     */
    private String[] mLetters = {"A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private String strRoomNumber = "";
    private List<ChatRoomNumberBean.DataBean> listC = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViews();
        strRoomNumber = getIntent().getStringExtra("number");
        // A missing or empty extra leaves the list empty, and the letter bar then only hides its
        // hint. This happens when the previous screen had no response yet.
        if (!TextUtils.isEmpty(strRoomNumber)) {
            ChatRoomNumberBean bean = new Gson().fromJson(strRoomNumber, ChatRoomNumberBean.class);
            if (bean.getStatus().equals("SUCCESS")){
                // Builds all 26 groups, empty ones included, so a group's index stays equal to its
                // letter's index. Each letter rescans the whole member list.
                int n = bean.getData().size();
                // 组
                for (int i = 0; i < mLetters.length; i++) {
                    List<ChildEntity> children = new ArrayList<>();
                        // 组中的每个条目
                        for (int j = 0; j < n; j++) {
                            char a1 = bean.getData().get(j).getNickName().charAt(0);
                            // The first character goes through pinyin and is upper-cased, so
                            // Chinese and Latin initials both compare against A–Z. For a Latin "b"
                            // this gives "B".
                            String pp = Pinyin.toPinyin(a1).toUpperCase();
                            char c = pp.charAt(0);
                            if (String.valueOf(c).equals(mLetters[i])) {
                                children.add(new ChildEntity(bean.getData().get(j).getNickName(), bean.getData().get(j).getHeadUrl()));
                            }
                        }
                        int m = children.size();
                        list.add(new GroupEntity(mLetters[i],mLetters[i]+"组尾部" , children));
                }
            }
            adapter = new GroupedListAdapter(this, list);
            rvList.setAdapter(adapter);

            mLetterView.setTouchListener(new LetterView.SlideTouchListener() {
                @Override
                public void onTouch(String letter, boolean isSlide, int index) {
                    // Any index past the last group only hides the hint. While the list is empty,
                    // this covers every index.
                    if (index > list.size()-1){
                        mLetterTv.setVisibility(View.GONE);
                        return;
                    }else {
                        if (isSlide){
                            mLetterTv.setVisibility(View.VISIBLE);
                            mLetterTv.setText(letter);

                            // 计算该字母分组在列表中的位置
                            int position = 0;
                            // Each earlier group adds its children plus one row. With 3 members
                            // under A and none under B, touching C (index 2) gives (3+1)+(0+1) =
                            // 5.
                            for (int i = 0; i < index; i++) {
                                position += list.get(i).getChildren().size() +1;
                            }
                            // 滚动RecyclerView到该位置
                            rvList.scrollToPosition(position);
                            ((LinearLayoutManager) rvList.getLayoutManager()).scrollToPositionWithOffset(position,0);
                        }else {
                            mLetterTv.setVisibility(View.GONE);
                        }

                    }
                }
            });
        }
    }

    /**
     * Must run before the rest of onCreate, which uses rvList and mLetterView.
     */
    protected void setViews(){
        ibBack = (ImageButton)findViewById(R.id.ib_back_chat_num);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rvList = findViewById(R.id.rv_list);
        stickyLayout = findViewById(R.id.sticky_layout);
        mLetterView = findViewById(R.id.letter_view);
        mLetterTv = findViewById(R.id.letter_tv);

        rvList.setLayoutManager(new LinearLayoutManager(this));
        // Attached over the still-empty list, so the RecyclerView has an adapter even when no
        // member data arrives.
        adapter = new GroupedListAdapter(this, list);
        rvList.setAdapter(adapter);

        mLetterView.setTouchListener(new LetterView.SlideTouchListener() {
            @Override
            public void onTouch(String letter, boolean isSlide, int index) {
                if (index > list.size()-1){
                    mLetterTv.setVisibility(View.GONE);
                    return;
                }else {
                    if (isSlide){
                        mLetterTv.setVisibility(View.VISIBLE);
                        mLetterTv.setText(letter);

                        // 计算该字母分组在列表中的位置
                        int position = 0;
                        for (int i = 0; i < index; i++) {
                            position += list.get(i).getChildren().size() +1;
                        }
                        // 滚动RecyclerView到该位置
                        rvList.scrollToPosition(position);
                        ((LinearLayoutManager) rvList.getLayoutManager()).scrollToPositionWithOffset(position,0);
                    }else {
                        mLetterTv.setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_num;
    }
}
