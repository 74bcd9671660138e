/*
 * Shows recipe labels as a row of radio buttons above a swipeable pager, with one fragment page
 * per label. onCreate reads an optional "type" extra, binds the views, puts a placeholder label
 * with an empty uuId first in the label list, and then requests all labels over the network. When
 * a response arrives with status 1, the fetched labels are appended after the placeholder. The
 * radio group and the pager are then built from that same list, so button i and page i always
 * refer to label i. Selecting a page checks the matching button, and types 4 and 5 jump to a later
 * page once the response has been handled.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.ViewPagerAdapter;
import com.lc.galdero.customView.BottomslipDialog;
import com.lc.galdero.customView.CustomViewPager;
import com.lc.galdero.fragment.CookbookRecommendLabelFragment;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.goods.LabelResData;
import com.lc.galdero.net.netsubscribe.DietSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/*
主要逻辑：
美食推荐可以包含多个食谱标签，这些标签是请求网络得到的，一开始先加入一个uuId为空、名称为“美食推荐”的标签。
一个viewpager包含多个fragment，每个标签对应一个fragment。
fragment拿到的参数是这个标签对应的uuId集合，uuId为空的标签传空集合。
 */
public class CookbookRecommendActivity extends BaseActivity {

    private ImageButton ib_cookbook_recom_back;
    private TextView tv_cookbook_recom_input;
    private ImageButton ib_cookbook_recom_sieve;
    private RadioGroup rg_cookbook_recom_label;
    private CustomViewPager vp_cookbook_recom_label;
    /**
     * Index 0 is always the placeholder and the fetched labels follow it. Radio button ids, click
     * targets, pages and fragments are all indices into this list.
     */
    private List<LabelResData> cookbookLabelList =new ArrayList<>();

    private PagerAdapter mPagerAdapter;
    /**
     * Filled by initViewPager in the same order as cookbookLabelList, so page i shows label i.
     */
    private List<Fragment> mListFragment=new ArrayList<>();
    /**
     * Stays 0 when there are no extras, and getInt also returns 0 when the key is absent. Only the
     * values 4 and 5 change behaviour, by choosing the starting page.
     */
    private int mType=0;
    private String tag="CookbookRecommendActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cookbook_recommend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mType=  bundle.getInt("type");
        }

        setViews();

        // The placeholder is added before the request, so it stays at index 0 and its fragment
        // gets an empty uuId list.
        LabelResData nullLabel=new LabelResData();
        nullLabel.setUuId("");
        nullLabel.setName("美食推荐");
        cookbookLabelList.add(nullLabel);
        // The request is asynchronous, so the radio group and pager stay empty until onSuccess
        // runs.
        findAllCookbookLabels();

        // Listeners are attached as soon as the request starts, so back, search and filter still
        // work if the labels never load.
        setListeners();
    }

    private void setListeners(){
        ib_cookbook_recom_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_cookbook_recom_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen without passing any extras.
                Intent intent=new Intent(CookbookRecommendActivity.this,CookbookQueryActivity.class);
                startActivity(intent);
            }
        });

        ib_cookbook_recom_sieve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSieveCookbookDialog();
            }
        });
    }

    /** 1。请求网络，得到全部的食谱标签 */
    private void findAllCookbookLabels() {
        DietSubscribe.findAllRecipeLabelsForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==cookbookLabels", result);
                // The TypeToken keeps the nested generic type, so Gson builds LabelResData
                // elements instead of generic maps.
                Type jsonType = new TypeToken<BaseDataResDto<List<LabelResData>>>() {}.getType();
                BaseDataResDto dataList = new Gson().fromJson(result, jsonType);
                // Only status value 1 builds the UI. With any other value the placeholder stays
                // alone, and no buttons or pages are created.
                if ( dataList.getStatus().getValue() ==1 ) {
                    cookbookLabelList.addAll((Collection) dataList.getData());
                    // This runs once for each successful response. The build step never clears the
                    // radio group or the fragment list, so a second call would append duplicates.
                    initCookbookLabelRadioGroup();
                }

                // Type 4 opens page 1 and type 5 opens page 2. Each requires more entries than the
                // index it opens, so the placeholder plus enough fetched labels exist and the index
                // is valid. When the status is not 1, the list still holds only the placeholder, and
                // nothing is selected.
                if(mType==4){
                    if(cookbookLabelList.size()>1)
                        vp_cookbook_recom_label.setCurrentItem(1);
                }else if(mType==5){
                    if(cookbookLabelList.size()>2)
                        vp_cookbook_recom_label.setCurrentItem(2);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // A failure is only logged, so the screen stays without labels or pages.
                Log.i(tag+"==cookbookLabels", "网络错误：" + errorMsg);
            }
        }));
    }

    /** 2。创建label的RadioGroup */
    private void initCookbookLabelRadioGroup() {
        for (int i = 0; i < cookbookLabelList.size(); i++) {
            // The label template is inflated once per label with no parent, which gives each entry
            // its own RadioButton.
            LinearLayout labelBg= (LinearLayout) LayoutInflater.from(CookbookRecommendActivity.this).inflate(R.layout.slip_cookbook_recommend_label, null)
                    .findViewById(R.id.ll_cookbook_recommend_label_bg);
            RadioButton labelName= (RadioButton) labelBg.findViewById(R.id.rb_cookbook_recommend_label_name);
            // A view can have only one parent, so the button must be detached from its inflated
            // layout before the radio group can take it.
            labelBg.removeView(labelName);
            // The view id equals the list index, so the button for label 2 gets id 2 and the group
            // can tell the buttons apart.
            labelName.setId(i);
            labelName.setText(cookbookLabelList.get(i).getName());
            // Only the placeholder button starts checked, which matches the pager opening on page
            // 0.
            if (i == 0) {
                labelName.setChecked(true);
            }
            final int index=i;
            labelName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking moves the pager, and the pager's page listener then checks this
                    // same button again.
                    vp_cookbook_recom_label.setCurrentItem(index);
                }
            });
            rg_cookbook_recom_label.addView(labelName);
        }
        /** 3。初始化viewpage */
        initViewPager();
    }

    /** 3。创建viewpage */
    private void initViewPager() {
        vp_cookbook_recom_label.setCanScroll(true);
        for (int i = 0; i < cookbookLabelList.size(); i++) {
            String labelUuId = cookbookLabelList.get(i).getUuId();
            ArrayList<String> labelUuIdList = new ArrayList<>();
            // The placeholder's empty uuId gives an empty list, and any other label gives a
            // one-element list. For example, "" becomes [] and "abc" becomes ["abc"].
            if (!"".equals(labelUuId)) {
                labelUuIdList.add(cookbookLabelList.get(i).getUuId());
            }
            CookbookRecommendLabelFragment fragment = CookbookRecommendLabelFragment.newInstance(labelUuIdList);
            mListFragment.add(fragment);
        }

        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mListFragment);
        vp_cookbook_recom_label.setAdapter(mPagerAdapter);
        // A limit of size minus 1 keeps every page alive, so 4 labels give a limit of 3 and all 4
        // fragments are retained. With only the placeholder the limit is 0, and ViewPager raises
        // any value below 1 to 1.
        vp_cookbook_recom_label.setOffscreenPageLimit(cookbookLabelList.size() - 1);
        vp_cookbook_recom_label.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // The child at this position is the button with the same index because the buttons
            // were added in list order. Checking it keeps the label row in step with swipes and
            // with the programmatic jumps for types 4 and 5.
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) rg_cookbook_recom_label.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Builds a bottom dialog from the filter layout, attaches click listeners to its stage, reset
     * and define buttons, and then shows it. A new view and a new dialog are created on each tap
     * of the filter button.
     */
    private void showSieveCookbookDialog() {
        View sieveCookbookView = LayoutInflater.from(CookbookRecommendActivity.this)
                .inflate(R.layout.dialog_bottomslip_cookbook_sieve, null);
        BottomslipDialog dialog = new BottomslipDialog(CookbookRecommendActivity.this)
                .builder(sieveCookbookView);

        // These lookups search the inflated dialog view, not the activity, because the buttons
        // exist only in the dialog layout.
        Button btnStage01 = (Button) sieveCookbookView.findViewById(R.id.btn_dialog_sieve_stage01);
        Button btnStage02 = (Button) sieveCookbookView.findViewById(R.id.btn_dialog_sieve_stage02);
        Button btnStage03 = (Button) sieveCookbookView.findViewById(R.id.btn_dialog_sieve_stage03);
        Button btnStage04 = (Button) sieveCookbookView.findViewById(R.id.btn_dialog_sieve_stage04);
        Button btnReset = (Button) sieveCookbookView.findViewById(R.id.btn_dialog_sieve_reset);
        Button btnDefine = (Button) sieveCookbookView.findViewById(R.id.btn_dialog_sieve_define);
        btnStage01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btnStage02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btnStage03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btnStage04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btnDefine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The dialog is shown only after all the buttons have their listeners attached.
        dialog.show();
    }

    /**
     * Must run before setListeners and before the network callback touches the radio group or the
     * pager, which is why onCreate calls it first.
     */
    private void setViews() {
        ib_cookbook_recom_back= (ImageButton) this. findViewById(R.id.ib_cookbook_recom_back);
        tv_cookbook_recom_input= (TextView) this.findViewById(R.id.tv_cookbook_recom_input);
        ib_cookbook_recom_sieve= (ImageButton)this. findViewById(R.id.ib_cookbook_recom_sieve);
        rg_cookbook_recom_label= (RadioGroup) this.findViewById(R.id.rg_cookbook_recom_label);
        vp_cookbook_recom_label= (CustomViewPager) this.findViewById(R.id.vp_cookbook_recom_label);

    }
}
