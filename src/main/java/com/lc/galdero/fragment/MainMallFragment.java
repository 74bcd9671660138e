/*
 * Hosts two shop pages in a ViewPager under two title tabs and keeps title styling, the current
 * index and the child's ShowView call in step. onViewCreated finds the views, builds the pager,
 * marks tab 0 and then attaches the title click listeners. A title click and a swipe both end in
 * onPageSelected, which stores the index, restyles the titles and asks that child page to show its
 * views. When the tab itself becomes visible, setUserVisibleHint repeats that call for the stored
 * index and posts a MessageBottomDialog with position 2 on the default EventBus.
 */
package com.lc.galdero.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lc.galdero.R;
import com.lc.galdero.adapter.FixFragmentPagerAdapter;
import com.lc.galdero.eventbus.MessageBottomDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 商城tab：麦吉商城和积分商城两个子页面，放在ViewPager里切换
 */
public class MainMallFragment extends BaseFragment {

    private LinearLayout ll_main_mall_title_mjsc;           // 麦吉商城标题
    private TextView tv_main_mall_title_mjsc_name;
    private ImageView iv_main_mall_title_mjsc_marker;
    private LinearLayout ll_main_mall_title_jfsc;           // 积分商城标题
    private TextView tv_main_mall_title_jfsc_name;
    private ImageView iv_main_mall_title_jfsc_marker;
    private ViewPager vp_main_mall_content;                 // 子页面切换器

    private FixFragmentPagerAdapter fixFragmentPagerAdapter;
    /**
     * Index 0 is the first shop page and index 1 the points shop page, the same order the titles
     * and the switch cases use.
     */
    private List<Fragment> mListFragment = new ArrayList<>();
    /**
     * Stays 0 until a page is selected, so the first visible call shows page 0.
     */
    private int currentIndex = 0;                           // 当前ViewPager索引

    private MallMjscFragment mallMjscFragment;              // 麦吉商城
    private MallJfscFragment mallJfscFragment;              // 积分商城

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be found first, since initViewPager and initModuleTitleCheckedState use them.
        setViews(view);
        initViewPager();
        initModuleTitleCheckedState(0);
        setListeners();
    }

    /**
     * tab显示时，加载当前子页面的弹窗
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the fragment is attached; then a null context skips both the
        // child call and the event.
        if (!isVisibleToUser || getContext() == null) {
            return;
        }
        showChildView(currentIndex);

        // Posted every time this tab becomes visible, not only the first time.
        MessageBottomDialog messageBottomDialog = new MessageBottomDialog();
        messageBottomDialog.setPostion(2);
        EventBus.getDefault().post(messageBottomDialog);
    }

    private void setListeners() {
        ll_main_mall_title_mjsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setCurrentItem lets onPageSelected do the restyling, so title taps and swipes
                // share one path.
                vp_main_mall_content.setCurrentItem(0);
            }
        });
        ll_main_mall_title_jfsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vp_main_mall_content.setCurrentItem(1);
            }
        });
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // The child fragment manager makes this fragment the parent that both pages cast to.
        mallMjscFragment = new MallMjscFragment();
        mallJfscFragment = new MallJfscFragment();
        mListFragment.add(mallMjscFragment);
        mListFragment.add(mallJfscFragment);
        // Both pages are added before the adapter is built, which fixes their indexes 0 and 1.
        fixFragmentPagerAdapter = new FixFragmentPagerAdapter(getChildFragmentManager(), mListFragment);
        vp_main_mall_content.setAdapter(fixFragmentPagerAdapter);

        vp_main_mall_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stored so a later visibility call shows the page the user left, e.g. after
                // swiping to 1 and returning, ShowView runs on the points shop page.
                currentIndex = position;
                initModuleTitleCheckedState(position);
                showChildView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 显示子页面的弹窗和浮标；子页面的View还没创建时不调用
     */
    private void showChildView(int index) {
        // Indexes other than 0 and 1 do nothing.
        if (index == 0) {
            if (mallMjscFragment != null && mallMjscFragment.getView() != null) {
                mallMjscFragment.ShowView();
            }
        } else if (index == 1) {
            if (mallJfscFragment != null && mallJfscFragment.getView() != null) {
                mallJfscFragment.ShowView();
            }
        }
    }

    /**
     * 设置标题选中/未选效果
     *
     * @param index 0表示麦吉商城，1表示积分商城
     */
    private void initModuleTitleCheckedState(int index) {
        // Index 1, for example, gives the points shop title the checked style and a visible marker
        // and the other title the unchecked style; INVISIBLE keeps the marker's space so the
        // titles do not shift. Other indexes change nothing.
        switch (index) {
            //麦吉商城
            case 0:
                tv_main_mall_title_mjsc_name.setTextAppearance(getActivity(), R.style.text_style_module_checked_yes);
                iv_main_mall_title_mjsc_marker.setVisibility(View.VISIBLE);
                tv_main_mall_title_jfsc_name.setTextAppearance(getActivity(), R.style.text_style_module_checked_no);
                iv_main_mall_title_jfsc_marker.setVisibility(View.INVISIBLE);
                break;

            //积分商城
            case 1:
                tv_main_mall_title_mjsc_name.setTextAppearance(getActivity(), R.style.text_style_module_checked_no);
                iv_main_mall_title_mjsc_marker.setVisibility(View.INVISIBLE);
                tv_main_mall_title_jfsc_name.setTextAppearance(getActivity(), R.style.text_style_module_checked_yes);
                iv_main_mall_title_jfsc_marker.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setViews(View view) {
        ll_main_mall_title_mjsc = view.findViewById(R.id.ll_main_mall_title_mjsc);
        tv_main_mall_title_mjsc_name = view.findViewById(R.id.tv_main_mall_title_mjsc_name);
        iv_main_mall_title_mjsc_marker = view.findViewById(R.id.iv_main_mall_title_mjsc_marker);
        ll_main_mall_title_jfsc = view.findViewById(R.id.ll_main_mall_title_jfsc);
        tv_main_mall_title_jfsc_name = view.findViewById(R.id.tv_main_mall_title_jfsc_name);
        iv_main_mall_title_jfsc_marker = view.findViewById(R.id.iv_main_mall_title_jfsc_marker);
        vp_main_mall_content = view.findViewById(R.id.vp_main_mall_content);
    }

    /**
     * Views are set up in onViewCreated instead, so this hook stays empty.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    /**
     * Layout resource handed to the base class through this override.
     */
    @Override
    public int getLayoutRes() {
        return R.layout.fragment_main_mall;
    }
}
