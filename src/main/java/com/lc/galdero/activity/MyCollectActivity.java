/*
 * Shows the user's saved items as five lists (goods, material, cookbook, community, article), one
 * fragment per page of a pager, with a radio group kept in step with the page. A manage button
 * toggles an edit mode: it shows a bottom bar with select-all and delete, locks swiping and tab
 * changes, and posts an event naming the current list. Select-all and delete post further events
 * tagged with that same list name. The edit and select-all states live in public static flags that
 * any class can read, and an incoming item-unchecked event clears select-all. The activity stays
 * on the default EventBus from onCreate until onDestroy.
 */
package com.lc.galdero.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

import com.lc.galdero.R;
import com.lc.galdero.adapter.ViewPagerAdapter;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.customView.CustomViewPager;
import com.lc.galdero.eventbus.MyCollectAllCheckedClickEvent;
import com.lc.galdero.eventbus.MyCollectBatchDeleteEvent;
import com.lc.galdero.eventbus.MyCollectItemCheckedClickEvent;
import com.lc.galdero.eventbus.MyCollectManageStateChangeEvent;
import com.lc.galdero.fragment.MyCollectArticleFragment;
import com.lc.galdero.fragment.MyCollectCommunityFragment;
import com.lc.galdero.fragment.MyCollectCookbookFragment;
import com.lc.galdero.fragment.MyCollectGoodsFragment;
import com.lc.galdero.fragment.MyCollectMaterialFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的收藏Activity(我的 -> 我的收藏)
 *
 */

public class MyCollectActivity extends BaseActivity {

    private ImageButton ib_my_collect_back;
    private Button btn_my_collect_manage;
    private RadioGroup rg_my_collect;
    private RadioButton rb_my_collect_goods;
    private RadioButton rb_my_collect_material;
    private RadioButton rb_my_collect_cookbook;
    private RadioButton rb_my_collect_community;
    private RadioButton rb_my_collect_article;
    private CustomViewPager vp_my_collect_data;
    private LinearLayout ll_my_collect_bottom;
    private TextView tv_my_collect_check_all;
    private Button btn_my_collect_delete;

    /**
     * True while edit mode and its bottom bar are shown. Being static, it outlives this activity
     * instance, which is why onCreate resets it. The manage-state event carries no on/off flag, so
     * this field is the only record of the new mode.
     */
    public static boolean bottomIsShow;
    /**
     * Select-all state, mirrored by the check icon on the select-all text. It is set true only by
     * tapping select-all. It is cleared by that same tap, by leaving edit mode, or by an
     * item-unchecked event.
     */
    public static boolean allChecked;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_collect;
    }

    /**
     * List order fixes the page indexes: 0 goods, 1 material, 2 cookbook, 3 community, 4 article.
     * Each index-to-name chain and both radio mappings below assume this order, so reordering here
     * means changing them all.
     */
    private List<Fragment> mListFragment = new ArrayList<>();
    private MyCollectGoodsFragment myCollectGoodsFragment;
    private MyCollectMaterialFragment myCollectMaterialFragment;
    private MyCollectCookbookFragment myCollectCookbookFragment;
    private MyCollectCommunityFragment myCollectCommunityFragment;
    private MyCollectArticleFragment myCollectArticleFragment;
    private PagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Events are received only between this registration and the unregister in onDestroy.
        EventBus.getDefault().register(this);

        // Must run first: every later step dereferences the views it looks up.
        setViews();

        ll_my_collect_bottom.setVisibility(View.GONE);
        // Reset both static flags, since a previous instance may have left them set.
        bottomIsShow = false;
        allChecked = false;
        // Swiping starts disabled here; only the manage button's exit branch calls
        // setCanScroll(true).
        initViewPager();
        setListeners();
    }

    private void setListeners() {
        ib_my_collect_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Toggles edit mode. Both branches flip the UI, set bottomIsShow before posting, and send
        // a MyCollectManageStateChangeEvent tagged with the current page's list name.
        btn_my_collect_manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomIsShow) {
                    // Leaving edit mode drops select-all and restores the unchecked icon, so the
                    // next entry starts with nothing selected.
                    allChecked = false;
                    Drawable drawable = getResources().getDrawable(R.mipmap.checked_no);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_my_collect_check_all.setCompoundDrawables(drawable, null, null, null);

                    bottomIsShow = false;
                    btn_my_collect_manage.setText("管理");
                    ll_my_collect_bottom.setVisibility(View.GONE);
                    vp_my_collect_data.setCanScroll(true);
                    // Re-enables every tab button that entering edit mode disabled.
                    for (int i = 0; i < rg_my_collect.getChildCount(); i++){
                        rg_my_collect.getChildAt(i).setEnabled(true);
                    }

                    int currentItem = vp_my_collect_data.getCurrentItem();

                    MyCollectManageStateChangeEvent event = new MyCollectManageStateChangeEvent();
                    event.setWhat("myCollectManageStateChange");
                    // Maps page index to list name, e.g. currentItem 2 gives "cookbook". An index
                    // outside 0 to 4 leaves which unset.
                    if (currentItem == 0) {
                        event.setWhich("goods");
                    } else if (currentItem == 1) {
                        event.setWhich("material");
                    } else if (currentItem == 2) {
                        event.setWhich("cookbook");
                    } else if (currentItem == 3) {
                        event.setWhich("community");
                    } else if (currentItem == 4){
                        event.setWhich("article");
                    }
                    EventBus.getDefault().post(event);
                } else {
                    bottomIsShow = true;
                    btn_my_collect_manage.setText("完成");
                    ll_my_collect_bottom.setVisibility(View.VISIBLE);
                    vp_my_collect_data.setCanScroll(false);
                    // Tabs are disabled so the list cannot change while a selection is pending.
                    for (int i = 0; i < rg_my_collect.getChildCount(); i++){
                        rg_my_collect.getChildAt(i).setEnabled(false);
                    }

                    int currentItem = vp_my_collect_data.getCurrentItem();
                    MyCollectManageStateChangeEvent event = new MyCollectManageStateChangeEvent();
                    event.setWhat("myCollectManageStateChange");
                    if (currentItem == 0) {
                        event.setWhich("goods");
                    } else if (currentItem == 1) {
                        event.setWhich("material");
                    } else if (currentItem == 2) {
                        event.setWhich("cookbook");
                    } else if (currentItem == 3) {
                        event.setWhich("community");
                    } else if (currentItem == 4){
                        event.setWhich("article");
                    }

                    EventBus.getDefault().post(event);
                }
            }
        });
        // Tapping a tab moves the pager to the matching index. onPageSelected then calls
        // setChecked(true) on the button that is already checked, which changes nothing, so the
        // two listeners do not call each other in a loop.
        rg_my_collect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_my_collect_goods:
                        vp_my_collect_data.setCurrentItem(0);
                        break;

                    case R.id.rb_my_collect_material:
                        vp_my_collect_data.setCurrentItem(1);
                        break;

                    case R.id.rb_my_collect_cookbook:
                        vp_my_collect_data.setCurrentItem(2);
                        break;

                    case R.id.rb_my_collect_community:
                        vp_my_collect_data.setCurrentItem(3);
                        break;

                    case R.id.rb_my_collect_article:
                        vp_my_collect_data.setCurrentItem(4);
                        break;

                }
            }
        });
        // Flips allChecked, swaps the icon, and posts the new state explicitly with the current
        // list name. A receiver therefore needs no static read to learn whether to select or
        // clear.
        tv_my_collect_check_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allChecked) {
                    allChecked = false;
                    Drawable drawable = getResources().getDrawable(R.mipmap.checked_no);
                    // setCompoundDrawables draws only within the drawable's bounds, so they are
                    // set to its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_my_collect_check_all.setCompoundDrawables(drawable, null, null, null);
                } else {
                    allChecked = true;
                    Drawable drawable = getResources().getDrawable(R.mipmap.checked_yes);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_my_collect_check_all.setCompoundDrawables(drawable, null, null, null);
                }
                int currentItem = vp_my_collect_data.getCurrentItem();
                MyCollectAllCheckedClickEvent event = new MyCollectAllCheckedClickEvent();
                event.setWhat("myCollectAllCheckedClick");
                if (currentItem == 0) {
                    event.setWhich("goods");
                } else if (currentItem == 1) {
                    event.setWhich("material");
                } else if (currentItem == 2) {
                    event.setWhich("cookbook");
                } else if (currentItem == 3) {
                    event.setWhich("community");
                } else if (currentItem == 4){
                    event.setWhich("article");
                }
                // Set after the toggle, so the event holds the value just chosen.
                event.setAllChecked(allChecked);

                EventBus.getDefault().post(event);
            }
        });
        btn_my_collect_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With everything selected, the list is emptied only after the user confirms in a
                // dialog. Otherwise only the picked items are deleted, with no confirmation: the
                // event goes out at once with clear=false.
                if (allChecked) {
                    /*
                    清空收藏列表
                     */
                    showClearCollectListTipDialog();
                } else {
                    int currentItem = vp_my_collect_data.getCurrentItem();
                    MyCollectBatchDeleteEvent event = new MyCollectBatchDeleteEvent();
                    event.setWhat("myCollectBatchDelete");
                    if (currentItem == 0) {
                        event.setWhich("goods");
                    } else if (currentItem == 1) {
                        event.setWhich("material");
                    } else if (currentItem == 2) {
                        event.setWhich("cookbook");
                    } else if (currentItem == 3) {
                        event.setWhich("community");
                    } else if (currentItem == 4){
                        event.setWhich("article");
                    }
                    // clear=false marks a selective delete; the dialog path sends true.
                    event.setClear(false);
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    private void initViewPager() {
        vp_my_collect_data.setCanScroll(false);
        myCollectGoodsFragment = new MyCollectGoodsFragment();
        myCollectMaterialFragment = new MyCollectMaterialFragment();
        myCollectCookbookFragment = new MyCollectCookbookFragment();
        myCollectCommunityFragment = new MyCollectCommunityFragment();
        myCollectArticleFragment = new MyCollectArticleFragment();

        mListFragment.add(myCollectGoodsFragment);
        mListFragment.add(myCollectMaterialFragment);
        mListFragment.add(myCollectCookbookFragment);
        mListFragment.add(myCollectCommunityFragment);
        mListFragment.add(myCollectArticleFragment);

        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mListFragment);
        vp_my_collect_data.setAdapter(mPagerAdapter);
        // Keeps the radio group in step with the page, e.g. page 3 checks the community button.
        vp_my_collect_data.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    rb_my_collect_goods.setChecked(true);
                } else if (position == 1) {
                    rb_my_collect_material.setChecked(true);
                } else if (position == 2) {
                    rb_my_collect_cookbook.setChecked(true);
                } else if (position == 3) {
                    rb_my_collect_community.setChecked(true);
                } else if (position == 4) {
                    rb_my_collect_article.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void showClearCollectListTipDialog() {
        // Inflated with no parent, and CenterDialog wraps it; the buttons are found inside this
        // view, not in the activity layout.
        View view = LayoutInflater.from(MyCollectActivity.this).inflate(R.layout.dialog_center_confirm_tip, null);
        final CenterDialog dialog = new CenterDialog(MyCollectActivity.this).builder(view);
        TextView tipWords;
        Button btnNo;
        Button btnYes;
        tipWords = (TextView) view.findViewById(R.id.tv_dialog_confirm_tip_words);
        btnNo = (Button) view.findViewById(R.id.btn_dialog_confirm_tip_no);
        btnYes = (Button) view.findViewById(R.id.btn_dialog_confirm_tip_yes);
        tipWords.setText("确定清空此收藏列表？");
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog; allChecked and the icon stay as they were.
                dialog.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the event is posted.
                dialog.dismiss();
                // The page is read when Yes is tapped. Delete sits in the bottom bar, which shows
                // only in edit mode, where tabs are disabled, so this matches the list shown when
                // delete was pressed.
                int currentItem = vp_my_collect_data.getCurrentItem();
                MyCollectBatchDeleteEvent event = new MyCollectBatchDeleteEvent();
                event.setWhat("myCollectBatchDelete");
                if (currentItem == 0) {
                    event.setWhich("goods");
                } else if (currentItem == 1) {
                    event.setWhich("material");
                } else if (currentItem == 2) {
                    event.setWhich("cookbook");
                } else if (currentItem == 3) {
                    event.setWhich("community");
                } else if (currentItem == 4){
                    event.setWhich("article");
                }
                // clear=true asks for the whole list to be emptied rather than just the picked
                // items.
                event.setClear(true);
                EventBus.getDefault().post(event);
            }
        });

        dialog.show();
    }

    /**
     * 我的收藏--接收 单个check钩子被点击 的消息，当有条目未选中的时候，要取消全选的钩子
     */
    @Subscribe
    public void onEventMainThread(final MyCollectItemCheckedClickEvent event) {
        String what = event.getWhat();
        // Only an unchecked item changes anything here. Checking the last remaining item never
        // sets allChecked back to true.
        if (!event.isItemChecked()) {
            allChecked = false;
            // Same icon reset as in the manage and select-all handlers, so the icon and allChecked
            // stay in agreement.
            final Drawable drawable = getResources().getDrawable(R.mipmap.checked_no);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_my_collect_check_all.setCompoundDrawables(drawable, null, null, null);
        }
    }

    private void setViews() {
        ib_my_collect_back = (ImageButton) findViewById(R.id.ib_my_collect_back);
        btn_my_collect_manage = (Button) findViewById(R.id.btn_my_collect_manage);
        rg_my_collect = (RadioGroup) findViewById(R.id.rg_my_collect);

        rb_my_collect_goods = (RadioButton) findViewById(R.id.rb_my_collect_goods);
        rb_my_collect_material = (RadioButton) findViewById(R.id.rb_my_collect_material);
        rb_my_collect_cookbook = (RadioButton) findViewById(R.id.rb_my_collect_cookbook);
        rb_my_collect_community = (RadioButton) findViewById(R.id.rb_my_collect_community);
        rb_my_collect_article = (RadioButton) findViewById(R.id.rb_my_collect_article);

        vp_my_collect_data = (CustomViewPager) findViewById(R.id.vp_my_collect_data);
        ll_my_collect_bottom = (LinearLayout) findViewById(R.id.ll_my_collect_bottom);
        tv_my_collect_check_all = (TextView) findViewById(R.id.tv_my_collect_check_all);
        btn_my_collect_delete = (Button) findViewById(R.id.btn_my_collect_delete);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus no longer delivers events to this destroyed instance.
        EventBus.getDefault().unregister(this);
    }

}
