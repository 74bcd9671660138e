/*
 * Hosts a two-page search screen, dynamics and topics, and broadcasts a search start when the user
 * submits text. The typed text is kept in the static inputWords, which the text watcher updates on
 * every edit and the submit paths set again before posting a CommunSearchStartEvent through
 * EventBus. A RadioGroup and a CustomViewPager are kept in step in both directions: checking a
 * button moves the pager, and selecting a page checks the matching button. onCreate must bind
 * views before building the pager and listeners, which all use those fields.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lc.galdero.R;
import com.lc.galdero.adapter.ViewPagerAdapter;
import com.lc.galdero.customView.CustomViewPager;
import com.lc.galdero.eventbus.CommunSearchStartEvent;
import com.lc.galdero.fragment.CommunSearchDynamicFragment;
import com.lc.galdero.fragment.CommunSearchTopicFragment;
import com.lc.galdero.util.KeybordS;
import com.lc.galdero.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：搜索界面
 */
public class CommunitySearchActivity extends BaseActivity {

    /**
     * Static, so its value is reachable without a reference to this activity and stays after it
     * finishes; onCreate clears it so text from an earlier search screen does not carry over.
     */
    public static String inputWords = "";
    private CustomViewPager vp_commun_search;
    private RadioGroup rg_commun_search;
    private RadioButton rb_commun_search_dynamic,rb_commun_search_topic;
    private List<Fragment> mListFragment = new ArrayList<>();
    private PagerAdapter mPagerAdapter;
    private Button btn_commun_search_act;
    private ImageButton ib_commun_search_back;
    private EditText et_commun_search_input;

    private CommunSearchDynamicFragment communSearchDynamicFragment;
    private CommunSearchTopicFragment communSearchTopicFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViews();

        inputWords = "";

        initViewPager();
        setListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_community_search;
    }

    private void setListeners() {

        ib_commun_search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        et_commun_search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps inputWords current while typing, so it can hold text that has not been
                // submitted yet; it is trimmed, so input of only spaces yields an empty string.
                inputWords = et_commun_search_input.getText().toString().trim();
            }
        });

        et_commun_search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; returning true for every
                // action consumes it, so other editor actions do nothing here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏键盘
                    if("".equals(et_commun_search_input.getText().toString().trim())){
                        ToastUtils.showShort(CommunitySearchActivity.this,"请先输入搜索内容");
                    }else{
                        // inputWords is set before posting so it already holds the submitted text
                        // when the event goes out; the keyboard is closed last.
                        inputWords = et_commun_search_input.getText().toString().trim();
                        CommunSearchStartEvent communSearchStartEvent = new CommunSearchStartEvent();
                        communSearchStartEvent.setWhat("communSearchStart");
                        EventBus.getDefault().post(communSearchStartEvent);
                        KeybordS.closeKeybord(et_commun_search_input, CommunitySearchActivity.this);
                    }
                }
                return true;
            }
        });

        btn_commun_search_act.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check and sequence as the keyboard search action, so both ways of
                // submitting behave alike.
                if("".equals(et_commun_search_input.getText().toString().trim())){
                    ToastUtils.showShort(CommunitySearchActivity.this,"请先输入搜索内容");
                }else{
                    inputWords = et_commun_search_input.getText().toString().trim();
                    CommunSearchStartEvent communSearchStartEvent = new CommunSearchStartEvent();
                    communSearchStartEvent.setWhat("communSearchStart");
                    EventBus.getDefault().post(communSearchStartEvent);
                    KeybordS.closeKeybord(et_commun_search_input, CommunitySearchActivity.this);
                }
            }
        });

        rg_commun_search.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Radio ids map to pager indices that match the order fragments are added in
                // initViewPager: dynamics 0, topics 1.
                switch (checkedId) {
                    case R.id.rb_commun_search_dynamic:
                        vp_commun_search.setCurrentItem(0);
                        break;
                    case R.id.rb_commun_search_topic:
                        vp_commun_search.setCurrentItem(1);
                        break;

                }
            }
        });

    }

    private void initViewPager() {

        vp_commun_search.setCanScroll(true);

        communSearchDynamicFragment = new CommunSearchDynamicFragment();
        communSearchTopicFragment = new CommunSearchTopicFragment();

        // The add order fixes page indices: 0 is the dynamic search fragment and 1 the topic
        // fragment, which the radio switch and onPageSelected rely on.
        mListFragment.add(communSearchDynamicFragment);
        mListFragment.add(communSearchTopicFragment);

        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mListFragment);
        vp_commun_search.setAdapter(mPagerAdapter);
        vp_commun_search.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to a page checks its radio button, which fires onCheckedChanged and sets
                // the pager to the page it is already on, so the two listeners agree instead of
                // bouncing. Positions other than 0 and 1 are ignored.
                if(position == 0){
                    rb_commun_search_dynamic.setChecked(true);
                }else if(position == 1){
                    rb_commun_search_topic.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setViews() {
        ib_commun_search_back = findViewById(R.id.ib_commun_search_back);
        et_commun_search_input = findViewById(R.id.et_commun_search_input);
        btn_commun_search_act = findViewById(R.id.btn_commun_search_act);
        rg_commun_search = findViewById(R.id.rg_commun_search);
        rb_commun_search_dynamic = findViewById(R.id.rb_commun_search_dynamic);
        rb_commun_search_topic = findViewById(R.id.rb_commun_search_topic);
        vp_commun_search = findViewById(R.id.vp_commun_search);
    }


}
