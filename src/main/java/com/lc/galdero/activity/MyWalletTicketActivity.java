/*
 * Shows the user's tickets in three swipeable pages: unused, used and overdue. Each page is a
 * MyWalletTicketStateFragment created with state 1, 2 or 3. A RadioGroup and the ViewPager are
 * kept in step both ways: checking a radio button moves the pager, and selecting a page checks the
 * matching button. setViews must run before initViewPager and setListeners, since both use the
 * bound fields.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lc.galdero.R;
import com.lc.galdero.adapter.ViewPagerAdapter;
import com.lc.galdero.customView.CustomViewPager;
import com.lc.galdero.fragment.MyWalletTicketStateFragment;

import java.util.ArrayList;
import java.util.List;

public class MyWalletTicketActivity extends BaseActivity {

    private ImageButton ib_my_wallet_ticket_back;
    private Button btn_my_wallet_ticket_use_explain;
    private CustomViewPager vp_my_wallet_ticket;
    private RadioGroup rg_my_wallet_ticket;
    private RadioButton rb_my_wallet_ticket_unused;
    private RadioButton rb_my_wallet_ticket_used;
    private RadioButton rb_my_wallet_ticket_overdue;
    /**
     * The list order sets the page index, so index 0 is unused, 1 is used and 2 is overdue,
     * matching the radio buttons.
     */
    private List<Fragment> mListFragment = new ArrayList<>();
    private PagerAdapter mPagerAdapter;
    private boolean isToMain = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_wallet_ticket;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置控件
        setViews();
        // 初始化Viewpager
        initViewPager();
        // 设置监听
        setListeners();

    }

    private void setListeners() {
        // 返回按钮点击开始
        ib_my_wallet_ticket_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // RadioGroup切换监听
        rg_my_wallet_ticket.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Maps each radio button to its page index; other IDs are ignored.
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_my_wallet_ticket_unused: // 未使用
                        // Moving the pager fires onPageSelected, which checks this same button
                        // again. setChecked on an already checked button does not fire another
                        // change, so the two listeners do not loop.
                        vp_my_wallet_ticket.setCurrentItem(0);
                        break;
                    case R.id.rb_my_wallet_ticket_used: // 已使用
                        vp_my_wallet_ticket.setCurrentItem(1);
                        break;
                    case R.id.rb_my_wallet_ticket_overdue: // 已过期
                        vp_my_wallet_ticket.setCurrentItem(2);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 当ViewPager滑动，则触发其它UI控件的变化与之同步
     */
    private void initViewPager() {
        vp_my_wallet_ticket.setCanScroll(true);
        // The argument is the ticket state for the page: 1, 2 and 3 go to positions 0, 1 and 2,
        // which is position plus one.
        MyWalletTicketStateFragment fraUnused = MyWalletTicketStateFragment.newInstance(1);
        mListFragment.add(fraUnused);
        MyWalletTicketStateFragment fraUsed = MyWalletTicketStateFragment.newInstance(2);
        mListFragment.add(fraUsed);
        MyWalletTicketStateFragment fraOverdue = MyWalletTicketStateFragment.newInstance(3);
        mListFragment.add(fraOverdue);

        // The adapter serves the fragments from mListFragment in order, through the activity's
        // support fragment manager.
        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mListFragment);
        vp_my_wallet_ticket.setAdapter(mPagerAdapter);

        vp_my_wallet_ticket.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions outside 0 to 2 leave the radio buttons unchanged.
                if (position == 0) {
                    rb_my_wallet_ticket_unused.setChecked(true);
                } else if (position == 1) {
                    rb_my_wallet_ticket_used.setChecked(true);
                } else if (position == 2) {
                    rb_my_wallet_ticket_overdue.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setViews() {
        ib_my_wallet_ticket_back = findViewById(R.id.ib_my_wallet_ticket_back);
        btn_my_wallet_ticket_use_explain = findViewById(R.id.btn_my_wallet_ticket_use_explain);
        rg_my_wallet_ticket = findViewById(R.id.rg_my_wallet_ticket);
        rb_my_wallet_ticket_unused = findViewById(R.id.rb_my_wallet_ticket_unused);
        rb_my_wallet_ticket_used = findViewById(R.id.rb_my_wallet_ticket_used);
        rb_my_wallet_ticket_overdue = findViewById(R.id.rb_my_wallet_ticket_overdue);
        // The pager must be bound here before initViewPager sets its adapter and page listener.
        vp_my_wallet_ticket = findViewById(R.id.vp_my_wallet_ticket);
    }
}
