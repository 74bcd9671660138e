/*
 * Shows food-material categories as a row of radio buttons, and labels as a row of tabs tied to a
 * swipeable pager with one fragment per label. Loading runs as a chain. onCreate fetches the
 * top-level categories; on success the radio buttons are built, the "全部" label and its page are
 * created and the pager is set up, and only then are the other labels fetched and appended as tabs
 * and pages. Tab index, labelList index and page index stay aligned, so tapping a tab or swiping a
 * page highlights the same position. Choosing a category stores its uuid in a static field and
 * posts a sticky event.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.lc.galdero.customView.CustomViewPager;
import com.lc.galdero.eventbus.MaterialClassifySearchChangeEvent;
import com.lc.galdero.fragment.MaterialClassifyLabelFragment;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.diet.FoodTypeLableResData;
import com.lc.galdero.net.netbean.diet.FoodTypeLableResDto;
import com.lc.galdero.net.netbean.goods.LabelResData;
import com.lc.galdero.net.netsubscribe.DietSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.DensityUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 食材分类界面
 */
public class MaterialClassifyActivity extends BaseActivity {
    private String tag = "MaterialClassifyActivity";

    /**
     * Public static, so other classes can read the current selection without a reference to this
     * activity; the values outlive the activity instance.
     */
    public static String curOneLevelClassifyId;
    public static String curUserInput;

    private ImageButton ib_material_classify_back;
    private ImageButton ib_material_classify_search;

    private RadioGroup rg_material_classify_type;

    private LinearLayout ll_material_classify_label_parent;
    private CustomViewPager vp_material_classify_label;

    private List<FoodTypeLableResData> oneLevelClassifyList;
    private PagerAdapter mPagerAdapter;
    /**
     * labelList, labelTvList and mListFragment grow in step, with entry i of each belonging to the
     * same label; index 0 is the "全部" entry, which is added first.
     */
    private List<LabelResData> labelList = new ArrayList<>();
    private List<LinearLayout> labelBgList = new ArrayList<>();
    private List<TextView> labelTvList = new ArrayList<>();
    private List<Fragment> mListFragment = new ArrayList<>();
    private String textColorChecked = "#be59f5";//选中标签时的字体颜色
    private String textColorUnchecked = "#9c9eaf";//未选中标签时的字体颜色


    @Override
    protected int getLayoutId() {
        return R.layout.activity_material_classify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViews();
        // Reset on each creation because static values remain from an earlier visit to this
        // screen.
        curOneLevelClassifyId = "";
        curUserInput = "";
        // The rest of the screen is built from this request's success callback; on failure only a
        // log line is written and the category and label rows stay empty.
        getMaterialOneLevelClassifyList();
        setListeners();
    }

    private void setListeners(){
        ib_material_classify_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ib_material_classify_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MaterialClassifyActivity.this, MaterialQueryActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 查询食材的一级分类列表
     */
    private void getMaterialOneLevelClassifyList(){
        DietSubscribe.getMaterialTypeLableForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String msg) {
                Log.i(tag + "==OneLevel", msg);
                FoodTypeLableResDto foodTypeLableResDto = GsonUtils.fromJson(msg,FoodTypeLableResDto.class);
                // Only a status value of 1 builds the screen; any other status leaves it empty.
                if (foodTypeLableResDto.getStatus().getValue() == 1) {
                    oneLevelClassifyList = foodTypeLableResDto.getData();
                    initOneLevelClassifyRadioGroup();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==OneLevel", "网络错误：" + errorMsg);

            }
        }));
    }

    private void initOneLevelClassifyRadioGroup(){
        //上方radioGroup按钮
        for (int i = 0; i < oneLevelClassifyList.size(); i++) {
            // Each button is inflated from its own layout and taken out of its wrapper below,
            // because a view that already has a parent cannot be added to the RadioGroup.
            LinearLayout llRadioButtonBg =  (LinearLayout)LayoutInflater.from(this).inflate(R.layout.slip_material_classify_type, null).findViewById(R.id.ll_material_classify_type_bg);
            RadioButton rbClassifyOneLevel = llRadioButtonBg.findViewById(R.id.rb_material_classify_type);

            llRadioButtonBg.removeView(rbClassifyOneLevel);

            // Ids 0 to n-1 let the RadioGroup track the checked button, and i is also the position
            // in oneLevelClassifyList.
            rbClassifyOneLevel.setId(i);
            rbClassifyOneLevel.setText(oneLevelClassifyList.get(i).getName());
            if(i==0){
                // The first category starts checked, matching the curOneLevelClassifyId set after
                // the loop.
                rbClassifyOneLevel.setChecked(true);
            }
            // Copied into an effectively final local so the click listener can capture this index.
            int finalI = i;
            rbClassifyOneLevel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    curOneLevelClassifyId = oneLevelClassifyList.get(finalI).getUuId();
                    MaterialClassifySearchChangeEvent materialClassifySearchChangeEvent = new MaterialClassifySearchChangeEvent();
                    materialClassifySearchChangeEvent.setWhat("searchChange");
                    materialClassifySearchChangeEvent.setMessage("oneLevelChange");
                    // A sticky post keeps the event stored, so subscribers that register later
                    // also receive the latest category change, not only those registered now.
                    EventBus.getDefault().postSticky(materialClassifySearchChangeEvent);
                }
            });
            rg_material_classify_type.addView(rbClassifyOneLevel);
        }
        if(oneLevelClassifyList!=null&&oneLevelClassifyList.size()>0){
            curOneLevelClassifyId = oneLevelClassifyList.get(0).getUuId();
        }
        // Order matters: the "全部" entry must be at index 0 of labelList before the other labels
        // are appended, and the pager adapter must exist before initMaterialLabel calls
        // notifyDataSetChanged on it.
        initMaterialLabel_ALL();
        initViewPager();
        findAllMaterialLabelList();

    }
    /**
     * 初始化食材标签-全部
     */
    private void initMaterialLabel_ALL() {
        LabelResData labelResDataAll = new LabelResData();
        labelResDataAll.setName("全部");
        labelResDataAll.setUuId("");
        labelList.add(labelResDataAll);

        // Converts 12 dp and 10 dp to pixels for the current screen density.
        int textPaddingVertical = DensityUtils.dp2px(this, 12);
        int textPaddingHorizontal = DensityUtils.dp2px(this, 10);
        LinearLayout llMaterialClassifyLabelBg =  (LinearLayout)LayoutInflater.from(this).inflate(R.layout.slip_material_classify_label, null).findViewById(R.id.ll_material_classify_label_bg);
        TextView tvMaterialClassifyLabelName = llMaterialClassifyLabelBg.findViewById(R.id.tv_material_classify_label_name);
        tvMaterialClassifyLabelName.setText("全部");
        // The "全部" tab starts in the checked style, matching the pager's first page.
        tvMaterialClassifyLabelName.setBackgroundResource(R.drawable.bg_material_classify_stage_blue);
        tvMaterialClassifyLabelName.setTextColor(Color.parseColor(textColorChecked));
        tvMaterialClassifyLabelName.setPadding(textPaddingHorizontal,textPaddingVertical,textPaddingHorizontal,textPaddingVertical);

        labelBgList.add(llMaterialClassifyLabelBg);
        labelTvList.add(tvMaterialClassifyLabelName);

        tvMaterialClassifyLabelName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tab click highlights the tab directly and moves the pager; swipes reach
                // setLabelChecked through onPageSelected instead.
                setLabelChecked(0);
                vp_material_classify_label.setCurrentItem(0);
            }
        });
        ll_material_classify_label_parent.addView(llMaterialClassifyLabelBg);
    }

    /**
     * 初始化viewPager
     */
    private void initViewPager(){
        vp_material_classify_label.setCanScroll(true);
        // The first page is built with the same uuid as labelList entry 0, which keeps page 0
        // paired with the "全部" tab.
        MaterialClassifyLabelFragment materialClassifyLabelFragment = MaterialClassifyLabelFragment.newInstance("");
        mListFragment.add(materialClassifyLabelFragment);
        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mListFragment);
        vp_material_classify_label.setAdapter(mPagerAdapter);
        vp_material_classify_label.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageSelected(int i) {
                // Keeps the highlighted tab in step with the page the user swiped to.
                setLabelChecked(i);
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * 选中标签
     * @param position 选中标签的下标
     */
    private void setLabelChecked(int position){
        // Unchecks every tab, then checks the one at position; position must be a valid index into
        // labelTvList, which holds one TextView per label.
        int textPaddingVertical = DensityUtils.dp2px(this, 12);
        int textPaddingHorizontal = DensityUtils.dp2px(this, 10);
        //状态置为false
        for (int i = 0; i < labelTvList.size(); i++) {
            labelTvList.get(i).setBackgroundResource(R.drawable.bg_material_classify_stage_grey);
            labelTvList.get(i).setTextColor(Color.parseColor(textColorUnchecked));
            // Padding is set again after each background change because a background drawable with
            // its own padding replaces the view's padding.
            labelTvList.get(i).setPadding(textPaddingHorizontal,textPaddingVertical,textPaddingHorizontal,textPaddingVertical);
        }
        //当前状态置为true
        labelTvList.get(position).setBackgroundResource(R.drawable.bg_material_classify_stage_blue);
        labelTvList.get(position).setTextColor(Color.parseColor(textColorChecked));
        labelTvList.get(position).setPadding(textPaddingHorizontal,textPaddingVertical,textPaddingHorizontal,textPaddingVertical);
    }





    /**
     * 获取所有食材标签列表
     */
    private void findAllMaterialLabelList() {
        DietSubscribe.findAllLabelsBySourceForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String msg) {
                Log.i(tag + "==findAllLabelList", msg);
                Type type = new TypeToken<BaseDataResDto<List<LabelResData>>>() {
                }.getType();
                BaseDataResDto<List<LabelResData>> baseResDataDto = new Gson().fromJson(msg, type);
                if (baseResDataDto.getStatus().getValue() == 1) {
                    // The fetched labels go after the "全部" entry already at index 0.
                    labelList.addAll(baseResDataDto.getData());
                    initMaterialLabel();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==findAllLabelList", "网络错误：" + errorMsg);

            }
        }));
    }
    /**
     * 初始化食材标签-其他
     */
    private void initMaterialLabel() {
        // Starts at 1 because index 0 already has its tab from initMaterialLabel_ALL and its page
        // from initViewPager.
        for (int i = 1; i < labelList.size(); i++) {
            LinearLayout llMaterialClassifyLabelBg =  (LinearLayout)LayoutInflater.from(this).inflate(R.layout.slip_material_classify_label, null).findViewById(R.id.ll_material_classify_label_bg);
            TextView tvMaterialClassifyLabelName = llMaterialClassifyLabelBg.findViewById(R.id.tv_material_classify_label_name);
            tvMaterialClassifyLabelName.setText(labelList.get(i).getName());

            labelBgList.add(llMaterialClassifyLabelBg);
            labelTvList.add(tvMaterialClassifyLabelName);

            int finalI = i;
            tvMaterialClassifyLabelName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLabelChecked(finalI);
                    // finalI is also the page index, because page i is created for labelList entry
                    // i in this same loop.
                    vp_material_classify_label.setCurrentItem(finalI);
                }
            });
            ll_material_classify_label_parent.addView(llMaterialClassifyLabelBg);

            MaterialClassifyLabelFragment materialClassifyLabelFragment = MaterialClassifyLabelFragment.newInstance(labelList.get(i).getUuId());
            mListFragment.add(materialClassifyLabelFragment);
        }
        // Tells the adapter that fragments were appended to mListFragment, the list it was
        // constructed with.
        mPagerAdapter.notifyDataSetChanged();
        // Keeps two pages on each side of the current page alive while swiping.
        vp_material_classify_label.setOffscreenPageLimit(2);
    }


    private void setViews(){
        ib_material_classify_back = findViewById(R.id.ib_material_classify_back);
        ib_material_classify_search = findViewById(R.id.ib_material_classify_search);
        rg_material_classify_type = findViewById(R.id.rg_material_classify_type);
        ll_material_classify_label_parent = findViewById(R.id.ll_material_classify_label_parent);
        vp_material_classify_label = findViewById(R.id.vp_material_classify_label);
    }

}
