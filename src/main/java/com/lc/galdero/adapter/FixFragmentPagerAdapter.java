/*
 * Pages a fixed list of fragments like ViewPagerAdapter, but leaves destroyItem empty, so a page
 * scrolled out of the pager's range is never detached and keeps its view.
 */
package com.lc.galdero.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * 固定页面的Fragment适配器：翻走的页面不销毁，切回时保持原状态
 */
public class FixFragmentPagerAdapter extends ViewPagerAdapter {

    public FixFragmentPagerAdapter(FragmentManager fm, List<Fragment> mFragments) {
        super(fm, mFragments);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // 不调用super，页面Fragment及其View一直保留
    }
}
