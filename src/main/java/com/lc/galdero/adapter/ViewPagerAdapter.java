package com.lc.galdero.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment页面适配器：每页一个Fragment，按列表顺序显示
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    // Keeps the caller's list, so pages appended to it show after notifyDataSetChanged.
    private List<Fragment> mFragments;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> mFragments) {
        // The one-argument constructor keeps setUserVisibleHint calls, which the tab fragments use.
        super(fm);
        this.mFragments = mFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
