/*
 * Hosts a search box above four swipeable result pages (mall, material, cookbook, community) and
 * keeps a radio group in step with the visible page. The current query lives in the static
 * inputWords, which is updated on every edit and again when a search is triggered. Triggering a
 * search posts an EntireSearchStartEvent on the default EventBus and closes the keyboard, leaving
 * the searching itself to subscribers of that event. Radio taps move the pager and page changes
 * check the matching radio button, so both must use the same 0–3 index order.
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
import com.lc.galdero.eventbus.EntireSearchStartEvent;
import com.lc.galdero.fragment.EntireSearchCommunityFragment;
import com.lc.galdero.fragment.EntireSearchCookbookFragment;
import com.lc.galdero.fragment.EntireSearchMallFragment;
import com.lc.galdero.fragment.EntireSearchMaterialFragment;
import com.lc.galdero.util.KeybordS;
import com.lc.galdero.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EntireSearchActivity extends BaseActivity {

    private String tag = "EntireSearchActivity";

    /**
     * Static, so it can be read without a reference to this activity and outlives it; onCreate
     * resets it. It holds trimmed text, so "  soup " is stored as "soup".
     */
    public static String inputWords = "";

    private ImageButton ib_entire_search_back;
    private EditText et_entire_search_input;
    private Button btn_entire_search_act;
    private RadioGroup rg_entire_search;
    private RadioButton rb_entire_search_mall;
    private RadioButton rb_entire_search_material;
    private RadioButton rb_entire_search_cookbook;
    private RadioButton rb_entire_search_community;
    private CustomViewPager vp_entire_search;

    private PagerAdapter mPagerAdapter;
    private List<Fragment> mListFragment = new ArrayList<>();

    private EntireSearchMallFragment entireSearchMallFragment;
    private EntireSearchMaterialFragment entireSearchMaterialFragment;
    private EntireSearchCookbookFragment entireSearchCookbookFragment;
    private EntireSearchCommunityFragment entireSearchCommunityFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_entire_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViews();

        // Reset before the pages are created, so a new screen never starts with an earlier query.
        inputWords = "";
        initViewPager();

        setListeners();
    }

    private void setListeners() {
        ib_entire_search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_entire_search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                // Keeps inputWords current even if the user never presses search.
                inputWords = et_entire_search_input.getText().toString().trim();
            }
        });

        et_entire_search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Other editor actions skip the search but are still consumed, because the method
                // returns true for every action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is trimmed first, so input made only of spaces counts as empty and
                    // shows a toast instead of posting.
                    if (!"".equals(et_entire_search_input.getText().toString().trim())) {
                        inputWords = et_entire_search_input.getText().toString().trim();
                        // The event carries only the "entireSearchStart" marker and no query text;
                        // inputWords was set just before posting it.
                        EntireSearchStartEvent entireSearchStartEvent = new EntireSearchStartEvent();
                        entireSearchStartEvent.setWhat("entireSearchStart");
                        EventBus.getDefault().post(entireSearchStartEvent);
                        KeybordS.closeKeybord(et_entire_search_input, EntireSearchActivity.this);
                    } else {
                        ToastUtils.showShort(EntireSearchActivity.this, "请先输入搜索内容");
                    }
                }
                return true;
            }
        });

        btn_entire_search_act.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check and steps as the keyboard search action, so both entry points behave
                // alike.
                if (!"".equals(et_entire_search_input.getText().toString().trim())) {
                    inputWords = et_entire_search_input.getText().toString().trim();
                    EntireSearchStartEvent entireSearchStartEvent = new EntireSearchStartEvent();
                    entireSearchStartEvent.setWhat("entireSearchStart");
                    EventBus.getDefault().post(entireSearchStartEvent);
                    KeybordS.closeKeybord(et_entire_search_input, EntireSearchActivity.this);
                } else {
                    ToastUtils.showShort(EntireSearchActivity.this, "请先输入搜索内容");
                }
            }
        });

        rg_entire_search.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio button to its page index; an id not listed leaves the page
                // unchanged.
                switch (checkedId) {
                    case R.id.rb_entire_search_mall:
                        vp_entire_search.setCurrentItem(0);
                        break;
                    case R.id.rb_entire_search_material:
                        vp_entire_search.setCurrentItem(1);
                        break;
                    case R.id.rb_entire_search_cookbook:
                        vp_entire_search.setCurrentItem(2);
                        break;
                    case R.id.rb_entire_search_community:
                        vp_entire_search.setCurrentItem(3);
                        break;
                }
            }
        });
    }

    private void initViewPager() {
        vp_entire_search.setCanScroll(true);

        entireSearchMallFragment = new EntireSearchMallFragment();
        entireSearchMaterialFragment = new EntireSearchMaterialFragment();
        entireSearchCookbookFragment = new EntireSearchCookbookFragment();
        entireSearchCommunityFragment = new EntireSearchCommunityFragment();

        // The order of these adds defines page indices 0 to 3, which both listeners rely on.
        mListFragment.add(entireSearchMallFragment);
        mListFragment.add(entireSearchMaterialFragment);
        mListFragment.add(entireSearchCookbookFragment);
        mListFragment.add(entireSearchCommunityFragment);

        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mListFragment);

        vp_entire_search.setAdapter(mPagerAdapter);
        // With four pages, a limit of 3 keeps every page alive off screen, so switching tabs never
        // recreates a fragment and each page keeps its state.
        vp_entire_search.setOffscreenPageLimit(3);
        vp_entire_search.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Checking a radio button fires the group listener, which sets the same page
                // again, keeping the two controls in agreement.
                if (arg0 == 0) {
                    rb_entire_search_mall.setChecked(true);
                } else if (arg0 == 1) {
                    rb_entire_search_material.setChecked(true);
                } else if (arg0 == 2) {
                    rb_entire_search_cookbook.setChecked(true);
                } else if (arg0 == 3) {
                    rb_entire_search_community.setChecked(true);
                }
            }
        });
    }

    /**
     * Must run before initViewPager and setListeners, which both dereference these fields.
     */
    private void setViews() {
        ib_entire_search_back = findViewById(R.id.ib_entire_search_back);
        et_entire_search_input = findViewById(R.id.et_entire_search_input);
        btn_entire_search_act = findViewById(R.id.btn_entire_search_act);
        rg_entire_search = findViewById(R.id.rg_entire_search);
        rb_entire_search_mall = findViewById(R.id.rb_entire_search_mall);
        rb_entire_search_material = findViewById(R.id.rb_entire_search_material);
        rb_entire_search_cookbook = findViewById(R.id.rb_entire_search_cookbook);
        rb_entire_search_community = findViewById(R.id.rb_entire_search_community);
        vp_entire_search = findViewById(R.id.vp_entire_search);
    }
}
