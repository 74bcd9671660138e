/*
 * Lets the user pick food items for one meal across three swipeable pages of fragments, then
 * reports back to the page that opened it. The opening intent supplies a meal number, which picks
 * the title, and an origin tag. The origin tag is kept in a static field and decides whose static
 * list of selected items is counted. The count is refreshed whenever a
 * CheckedMealMaterialUpdateEvent arrives over EventBus. The back button, the hardware back key and
 * the finish button all post a MealMaterialCheckFinishEvent carrying the origin tag before
 * closing, and the radio group and the pager are kept in step in both directions.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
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
import com.lc.galdero.eventbus.CheckedMealMaterialUpdateEvent;
import com.lc.galdero.eventbus.MealMaterialCheckFinishEvent;
import com.lc.galdero.fragment.MealMaterialCollectFragment;
import com.lc.galdero.fragment.MealMaterialCommonFragment;
import com.lc.galdero.fragment.MealMaterialCustomFragment;
import com.lc.galdero.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registers with EventBus in onCreate and unregisters in onDestroy, so it only hears update events
 * between those two calls.
 */
public class MealMaterialActivity extends BaseActivity {

    private String tag = "MealMaterialActivity";

    //标题
    private TextView tv_meal_material_title;

    //顶部完成按钮
    private Button btn_meal_material_finish;

    //查询食材按钮
    private TextView tv_meal_material_query;

    //常用、收藏、自定义范围标签
    private RadioGroup rg_meal_material_range;
    /**
     * These buttons are checked from the pager listener so that the highlighted tab follows
     * swipes.
     */
    private RadioButton rb_meal_material_range_common;
    private RadioButton rb_meal_material_range_collect;
    private RadioButton rb_meal_material_range_custom;

    //ViewPager，用于承载常用、收藏、自定义的fragment
    private CustomViewPager vp_meal_material_content;

    /**
     * Back button; clicking it posts the finish event and closes this screen.
     */
    private ImageButton ib_meal_material_back;

    //已添加食材数量textView
    private TextView tv_meal_material_checked_number;

    //MealMaterialCommonFragment，用于显示常用类型食材
    private MealMaterialCommonFragment mealMaterialCommonFragment;

    //MealMaterialCollectFragment，用于显示收藏类型食材
    private MealMaterialCollectFragment mealMaterialCollectFragment;

    //MealMaterialCustomFragment，用于显示自定义类型食材
    private MealMaterialCustomFragment mealMaterialCustomFragment;

    //存储常用、收藏、自定义fragment
    private List<Fragment> mListFragment = new ArrayList<Fragment>();

    //ViewPager适配器
    private PagerAdapter mPagerAdapter;

    //标识MealMaterialActivity是从哪个文件跳转过来的
    public static String from = "";


    /**
     * 已选择的食材种类数
     */
    private int checkedKindCount = 0;

    //which表示添加的是哪一餐的食材
    //1表示早餐
    //2表示午餐
    //3表示晚餐
    //4表示上午加餐
    //5表示下午加餐
    //6表示晚上加餐
    private int which;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //注册EventBus
        EventBus.getDefault().register(this);

        //1、设置ViewS
        setViews();

        //刚进入页面时隐藏已添加数量
        tv_meal_material_checked_number.setVisibility(View.GONE);

        //2、获取分发来的数据
        Intent intent = getIntent();
        // A missing extra gives 0, which matches none of the branches below, so the title then
        // keeps whatever text the layout gives it.
        which = intent.getIntExtra("which", 0);
        // Stored in a static field, so it is shared by every instance; it is compared against the
        // origin pages' tags, forwarded to the query screen and attached to every finish event.
        from = intent.getStringExtra("from");

        // Example: an intent carrying which = 5 fails the first four tests and sets the
        // afternoon-snack title.
        if (which == 1) {
            tv_meal_material_title.setText("添加早餐");
        } else if (which == 2) {
            tv_meal_material_title.setText("添加午餐");
        } else if (which == 3) {
            tv_meal_material_title.setText("添加晚餐");
        } else if (which == 4) {
            tv_meal_material_title.setText("添加上午加餐");
        } else if (which == 5) {
            tv_meal_material_title.setText("添加下午加餐");
        } else if (which == 6) {
            tv_meal_material_title.setText("添加晚上加餐");
        }

        //3、初始化已选数量，因为有可能在进入本Activity之前已经添加过一些食材，需要显示之前已经添加过的食材
        initCheckedMaterialCount();

        //4、初始化ViewPager，使其承载“常用”，“收藏”，“自定义”三个Fragment
        initViewPager();

        //绑定监听器
        setListeners();
    }

    /**
     * 绑定监听器
     */
    private void setListeners() {
        //1、返回按钮点击监听
        ib_meal_material_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //发出MealMaterialCheckFinishEvent，用以告知来源页面已经返回
                MealMaterialCheckFinishEvent mealMaterialCheckFinishEvent = new MealMaterialCheckFinishEvent();
                // All three exits build an event with the same two fields, so as set here the
                // event does not record which exit was used.
                mealMaterialCheckFinishEvent.setWhat("mealMaterialCheckFinish");
                mealMaterialCheckFinishEvent.setFrom(from);
                EventBus.getDefault().post(mealMaterialCheckFinishEvent);

                //结束本Activity
                finish();
            }
        });

        //2、右上角完成按钮点击监听
        btn_meal_material_finish.setOnClickListener(new View.OnClickListener() {
            // Reads checkedKindCount at click time, which initCheckedMaterialCount keeps current
            // as update events arrive.
            @Override
            public void onClick(View v) {
                //2.1、用户必须选择了食材，才能点击完成
                if (checkedKindCount == 0) {
                    //弹出Toast提醒
                    ToastUtils.showShort(MealMaterialActivity.this, "请先添加食材");
                    // With nothing chosen the screen stays open and no event is posted.
                    return;
                }

                //2.2、发出MealMaterialCheckFinishEvent，用以告知来源页面
                //用户已经点击完成按钮，可以做后续的事情了
                MealMaterialCheckFinishEvent mealMaterialCheckFinishEvent = new MealMaterialCheckFinishEvent();
                mealMaterialCheckFinishEvent.setWhat("mealMaterialCheckFinish");
                mealMaterialCheckFinishEvent.setFrom(from);
                EventBus.getDefault().post(mealMaterialCheckFinishEvent);

                //2.3、关闭本页面
                finish();


            }
        });

        //3、查询食材textView点击监听
        tv_meal_material_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the meal number and origin tag received in onCreate; this screen is not
                // finished, so it stays registered and keeps receiving count updates while the
                // query screen is on top.
                Intent intent = new Intent(MealMaterialActivity.this, MealMaterialQueryActivity.class);
                intent.putExtra("which", which);
                intent.putExtra("from", from);
                startActivity(intent);
            }
        });

        //4、常用，收藏，自定义范围改变之后的监听器
        rg_meal_material_range.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio id maps to the pager index of its fragment as added in initViewPager:
                // common 0, collect 1, custom 2.
                switch (checkedId) {
                    case R.id.rb_meal_material_range_common:
                        //跳转到“常用”fragment
                        vp_meal_material_content.setCurrentItem(0);
                        break;
                    case R.id.rb_meal_material_range_collect:
                        //跳转到“收藏”fragment
                        vp_meal_material_content.setCurrentItem(1);
                        break;
                    case R.id.rb_meal_material_range_custom:
                        //跳转到“自定义”fragment
                        vp_meal_material_content.setCurrentItem(2);
                        break;
                }
            }
        });
    }


    /**
     * 初始化ViewPager，使其承载“常用”，“收藏”，“自定义”三个Fragment
     */
    private void initViewPager() {
        //1、设置ViewPager是否可滑动
        vp_meal_material_content.setCanScroll(true);

        //2、为ViewPager绑定Adapter
        mealMaterialCommonFragment = new MealMaterialCommonFragment();
        mealMaterialCollectFragment = new MealMaterialCollectFragment();
        mealMaterialCustomFragment = new MealMaterialCustomFragment();

        // The order added here fixes the page indexes used by both listeners, so reordering these
        // lines means changing both the radio switch and onPageSelected.
        mListFragment.add(mealMaterialCommonFragment);
        mListFragment.add(mealMaterialCollectFragment);
        mListFragment.add(mealMaterialCustomFragment);

        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mListFragment);
        vp_meal_material_content.setAdapter(mPagerAdapter);

        //3、ViewPager页面改变监听器，滑动到不同的Fragment之后，需要切换相应的RadioButton使其处于被选中的状态
        vp_meal_material_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Mirrors the radio listener: when a swipe selects page 1, the collect button is
            // checked; checking a button that is already checked changes nothing, so the two
            // listeners do not keep triggering each other.
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    rb_meal_material_range_common.setChecked(true);
                } else if (position == 1) {
                    rb_meal_material_range_collect.setChecked(true);
                } else if (position == 2) {
                    rb_meal_material_range_custom.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化右上角已选数量标识，同时初始化完成字体颜色
     */
    private void initCheckedMaterialCount() {
        // If from matches neither origin tag, checkedKindCount keeps its previous value, which is
        // 0 the first time.
        if (from.equals(MealRecordActivity.tag)) {
            //从MealRecordActivity跳转而来，读取其已选择的食材数量
            checkedKindCount = MealRecordActivity.checkedMaterialList.size();
        } else if (from.equals(HeatCountMealActivity.tag)) {
            //从HeatCountMealActivity跳转而来，读取其已选择的食材数量
            checkedKindCount = HeatCountMealActivity.checkedMaterialList.size();
        }

        // Example: if the origin list holds 3 items, the badge reads 3 and becomes visible, and
        // the finish text switches to the highlight colour; with 0 the badge is hidden and the
        // finish text is greyed.
        tv_meal_material_checked_number.setText(checkedKindCount + "");
        if (checkedKindCount == 0) {
            tv_meal_material_checked_number.setVisibility(View.GONE);
            btn_meal_material_finish.setTextColor(Color.parseColor("#999999"));
        } else {
            tv_meal_material_checked_number.setVisibility(View.VISIBLE);
            btn_meal_material_finish.setTextColor(Color.parseColor("#be59f5"));

        }
    }


    /**
     * 接收已选择食材更新的通知
     */
    @Subscribe
    public void onEventMainThread(CheckedMealMaterialUpdateEvent checkedMealMaterialEvent) {
        // Only events with this what string are acted on, and the count is reread from the origin
        // list rather than taken from the event. Since @Subscribe sets no thread mode, EventBus
        // runs this on the thread that posted the event; the method name plays no part in that
        // choice.
        if (checkedMealMaterialEvent.getWhat().equals("checkedMealMaterialUpdate")) {
            //更新已选择食材的种类数
            initCheckedMaterialCount();

        }
    }


    /**
     * Handles the hardware back key the same way as the back button: posts the finish event with
     * the origin tag, then closes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下返回键，等同于点击了返回按钮
        if (keyCode == event.KEYCODE_BACK) {
            //发出MealMaterialCheckFinishEvent，用以告知来源页面已经返回
            MealMaterialCheckFinishEvent mealMaterialCheckFinishEvent = new MealMaterialCheckFinishEvent();
            mealMaterialCheckFinishEvent.setWhat("mealMaterialCheckFinish");
            mealMaterialCheckFinishEvent.setFrom(from);
            EventBus.getDefault().post(mealMaterialCheckFinishEvent);

            finish();

            return false;
        }
        // Any other key goes to the default handling.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 初始化视图
     */
    private void setViews() {
        // Looks up every view the other methods use; onCreate calls this before anything touches a
        // view, because these fields are null until then.
        ib_meal_material_back = (ImageButton) findViewById(R.id.ib_meal_material_back);

        tv_meal_material_title = (TextView) findViewById(R.id.tv_meal_material_title);

        btn_meal_material_finish = (Button) findViewById(R.id.btn_meal_material_finish);

        tv_meal_material_checked_number = (TextView) findViewById(R.id.tv_meal_material_checked_number);

        tv_meal_material_query = (TextView) findViewById(R.id.tv_meal_material_query);

        rg_meal_material_range = (RadioGroup) findViewById(R.id.rg_meal_material_range);
        rb_meal_material_range_common = (RadioButton) findViewById(R.id.rb_meal_material_range_common);
        rb_meal_material_range_collect = (RadioButton) findViewById(R.id.rb_meal_material_range_collect);
        rb_meal_material_range_custom = (RadioButton) findViewById(R.id.rb_meal_material_range_custom);

        vp_meal_material_content = (CustomViewPager) findViewById(R.id.vp_meal_material_content);
    }

    /**
     * Supplies the layout resource that holds the views looked up in setViews.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_meal_material;
    }


    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate; without it EventBus would keep a reference to
        // this finished screen and keep delivering events to it.
        super.onDestroy();

        //注销EventBus
        EventBus.getDefault().unregister(this);
    }
}
